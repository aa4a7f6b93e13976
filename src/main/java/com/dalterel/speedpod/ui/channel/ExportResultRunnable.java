/*
 * Shows a long toast on the owner's context: a non-null file gives its absolute path, which is the
 * source media file ExportTask copied, and null reports failure.
 */
package com.dalterel.speedpod.ui.channel;

import android.widget.Toast;

import java.io.File;

final class ExportResultRunnable implements Runnable {

  
  ExportResultRunnable(ExportTask task, File file) {
    this.task = task;
    this.file = file;
  }

  public final void run() {
    if (file != null) {
      Toast.makeText(task.owner.context, "Export Complete:" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(task.owner.context, "Export Failed", Toast.LENGTH_LONG).show();
    }
  }

  final ExportTask task;
  private final File file;
}

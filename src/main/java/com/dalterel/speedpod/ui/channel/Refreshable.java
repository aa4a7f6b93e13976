/*
 * Redraw hook that the download and encode runnables call after updates.
 */
package com.dalterel.speedpod.ui.channel;

public interface Refreshable {
  public void refresh();
}

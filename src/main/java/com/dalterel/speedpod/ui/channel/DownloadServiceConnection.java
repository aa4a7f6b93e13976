package com.dalterel.speedpod.ui.channel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalterel.speedpod.service.IDownloadService;

/**
 * Hands the bound download service to the owning adapter once the connection is up.
 */
final class DownloadServiceConnection implements ServiceConnection {
  DownloadServiceConnection(ChannelItemListAdapter owner) {
    this.owner = owner;
  }

  public final void onServiceDisconnected(ComponentName classname) {

  }

  /**
   * The binder is cast straight to IDownloadService, so the bound service must return a binder of
   * that type.
   */
  public final void onServiceConnected(ComponentName name, IBinder service) {
    owner.downloadService = (IDownloadService) service;
  }

  final ChannelItemListAdapter owner;
}

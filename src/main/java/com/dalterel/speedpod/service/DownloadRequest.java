/*
 * One queued download: the item and channel it concerns, the download setting, the
 * DownloadStrategy class name, the list position, and the lower-level tasks added through addTask.
 */
package com.dalterel.speedpod.service;

import java.util.ArrayList;
import java.util.List;

public final class DownloadRequest {
	// チャンネルのID
	private String channelGuid;
	// アイテムのID
	private String itemGuid;
	/**
	 * The channel's download setting passed to requestDownload.
	 */
	private int downloadSetting;
	// 使う DownloadStrategy のクラス名
	private String strategyClassName;
	// リスト内の位置
	private int position=Integer.MIN_VALUE;
	/**
	 * Holds common.androiddev.download.DownloadRequest tasks, a different class with the same
	 * simple name; cancelDownload cancels each of them.
	 */
	private List tasks = new ArrayList();

	
	public final String getChannelGuid() {
		return channelGuid;
	}

	
	

	public final void setDownloadSetting(int downloadSetting) {
		this.downloadSetting = downloadSetting;
	}


	public final void addTask(common.androiddev.download.DownloadRequest task) {
		tasks.add(task);
	}
	
	public final void setChannelGuid(String val) {
		this.channelGuid = val;
	}


	public final String getItemGuid() {
		return itemGuid;
	}
	
	public final void setPosition(int pos) {
		this.position = pos;
	}

	public final void setItemGuid(String guid) {
		this.itemGuid = guid;
	}

	public final int getDownloadSetting() {
		return downloadSetting;
	}


	public final void setStrategyClassName(String val) {
		this.strategyClassName = val;
	}

	public final int getPosition() {
		return position;
	}


	public final String getStrategyClassName() {
		return this.strategyClassName;
	}

	
	/**
	 * Returns the live list, not a copy.
	 */
	public final List getTasks() {
		return tasks;
	}


}

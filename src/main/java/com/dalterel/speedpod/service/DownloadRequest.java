package com.dalterel.speedpod.service;

import java.util.ArrayList;
import java.util.List;

/**
 * One queued download: target IDs, file path, list position, and the tasks that do the work.
 */
public final class DownloadRequest {
	// チャンネルのID
	private String channelGuid;
	// アイテムのID
	private String itemGuid;
	/**
	 * The binder stores the resource ID passed in requestDownload here.
	 */
	private int progress;
	// ファイルパス
	private String filePath;
	// リスト内の位置
	private int position=Integer.MIN_VALUE;
	/**
	 * Tasks added here are the ones cancelDownload cancels.
	 */
	private List tasks = new ArrayList();

	
	public final String getChannelGuid() {
		return channelGuid;
	}

	
	

	public final void setProgress(int progress) {
		this.progress = progress;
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

	public final int getProgress() {
		return progress;
	}


	public final void setFilePath(String val) {
		this.filePath = val;
	}

	public final int getPosition() {
		return position;
	}


	public final String getFilePath() {
		return this.filePath;
	}

	
	public final List getTasks() {
		return tasks;
	}


}

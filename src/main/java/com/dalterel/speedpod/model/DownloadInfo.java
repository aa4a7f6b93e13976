/*
 * Mutable holder for one download's progress: the channel and item it belongs to, the final and
 * temporary file paths, byte counts, an error message, an image path and the item title. Every
 * field goes through plain accessors with no checks, so a value stays null or 0 until it is set.
 */
package com.dalterel.speedpod.model;

public final class DownloadInfo {
	/**
	 * An int state code that this class only stores; it defaults to 0.
	 */
	private int state;
	private String channelGuid;
	private String itemGuid;
	private String filePath;
	private String tempPath;
	private long downloadedBytes;
	private String errorMessage;
	private long totalBytes;
	private String imagePath;
	private String itemTitle;


	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setTotalBytes(long val) {
		this.totalBytes = val;
	}

	public final void setChannelGuid(String val) {
		this.channelGuid = val;
	}

	public final String getChannelGuid() {
		return channelGuid;
	}

	
	/**
	 * Stores the bytes received so far; nothing ties it to totalBytes, so callers must keep the
	 * two consistent.
	 */
	public final void setDownloadedBytes(long downloadedSize) {
		this.downloadedBytes = downloadedSize;
	}

	public final void setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
	}
	

	public final String getItemGuid() {
		return itemGuid;
	}
	
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getFilePath() {
		return filePath;
	}
	
	public final void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public final String getTempPath() {
		return tempPath;
	}
	

	public final void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final void setImagePath(String path) {
		this.imagePath = path;
	}

	public final long getTotalBytes() {
		return totalBytes;
	}

	public final long getDownloadedBytes() {
		return downloadedBytes;
	}

	public final String getImagePath() {
		return imagePath;
	}

	public final String getItemTitle() {
		return itemTitle;
	}

	public final void setItemTitle(String val) {
		this.itemTitle = val;
	}

}

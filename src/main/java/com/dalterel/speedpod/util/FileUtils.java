/*
 * Builds file paths for downloaded channel content inside the directories StorageDirs creates, and
 * provides helpers for media type checks, size text and Base64-based file names. A file name comes
 * from the part of the enclosure URL after its last '/', or the whole URL if it has no '/'.
 */
package com.dalterel.speedpod.util;

import rss.parser.model.Enclosure;

import android.content.Context;

import com.dalterel.speedpod.model.ChannelItem;

import java.io.File;

public final class FileUtils {
	
	public static File getDownloadFile(Context ctx, String enclosureURL, String channelTitle) {
		
		String fileName = enclosureURL.substring(enclosureURL.lastIndexOf("/") + 1);
		File dir = StorageDirs.getResourcesDir(ctx, channelTitle);
		return new File(dir, fileName);
	}
	
	/**
	 * The name is the item id, '_', and the encoded URL name cut to 200 characters, followed by an
	 * extension chosen from type; item 12 with audio/mpeg becomes 12_<encoded>.mp3 in the
	 * channel's audio folder. An unlisted type leaves dir null, so File yields only the bare name
	 * with no extension.
	 */
	public static File getMediaFile(Context ctx, ChannelItem item, String channelTitle, String enclosureURL, String type) {
		String fileName = enclosureURL.substring(enclosureURL.lastIndexOf("/") + 1);
		fileName = FileUtils.encodeFileName(fileName, 200);
		fileName = String.valueOf(item.getId()) + "_" + fileName;
		
		File dir = null;
		
		if ("audio/mpeg".equals(type)) {
			dir = StorageDirs.getAudioDir(ctx, channelTitle);
			fileName += ".mp3";
		} else if ("video/mp4".equals(type) || "video/MP4V-ES".equals(type)) {
			dir = StorageDirs.getVideoDir(ctx, channelTitle);
			fileName += ".mp4";
		} else if ("video/m4v".equals(type) || "video/M4V-ES".equalsIgnoreCase(type)) {
			dir = StorageDirs.getVideoDir(ctx, channelTitle);
			fileName += ".m4v";
		} else if ("video/x-m4v".equals(type)) {
			dir = StorageDirs.getVideoDir(ctx, channelTitle);
			fileName += ".m4v";
		}
		
		return new File(dir, fileName);
	}

	/**
	 * Accepts the same types getMediaFile maps; only video/M4V-ES is compared case-insensitively.
	 */
	public static boolean isMediaMimeType(Enclosure enc) {
		return "audio/mpeg".equals(enc.getType()) || "video/mp4".equals(enc.getType()) 
				|| "video/MP4V-ES".equals(enc.getType()) || "video/m4v".equals(enc.getType()) 
				|| "video/x-m4v".equals(enc.getType()) || "video/M4V-ES".equalsIgnoreCase(enc.getType());
	}
	
	/**
	 * The thresholds are strict, so 1024 prints "1024B" and 1536 prints "1.50KB"; the decimal
	 * separator follows the default locale.
	 */
	public static String formatSize(long sz) {
		if (sz > 1024 * 1024)
			return String.format("%.2fMB", (sz / (1024 * 1024f)));
		if (sz > 1024)
			return String.format("%.2fKB", (sz / 1024f));
		
		return String.format("%dB", sz);
	}

	// Base64 of the name without '=' and '/', cut to maxLength characters
	public static String encodeFileName(String fileName, int maxLength) {
		String res = Base64Encoder.encodeBase64(fileName);
		res = res.replaceAll("=", "");
		// Removing '/' keeps the result to one path segment; '+' is left in.
		res = res.replaceAll("/", "");
		if (res.length()> maxLength)
			res = res.substring(0, maxLength);
		return res;
	}
}

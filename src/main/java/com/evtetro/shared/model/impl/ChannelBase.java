/*
 * Holds a channel's descriptive strings and its modification time as a mutable bean; setters store
 * values unchecked, so any string may be null and lastModified is 0 until set.
 */
package com.evtetro.shared.model.impl;

import com.evtetro.shared.codec.JsonEntity;

/**
 * Shared channel fields. Not Serializable: the Parcelable subclass is passed to putExtra.
 */
public class ChannelBase implements JsonEntity {
	/**
	 * The strings are protected so subclasses can use them directly, while lastModified is private
	 * and reached only through its accessors.
	 */
	protected String guid;
	protected String title;
	protected String link;
	protected String language;
	protected String imageLink;
	private long lastModified;

	public ChannelBase() {

	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}

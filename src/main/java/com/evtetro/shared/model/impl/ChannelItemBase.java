/*
 * Holds one episode's strings and published time as a mutable bean whose setters store values
 * unchecked, so any field may be null or zero until set; the id is not stored but computed from
 * the guid on each call.
 */
package com.evtetro.shared.model.impl;

import com.evtetro.shared.codec.JsonEntity;

/**
 * Shared episode fields, also sent to the server through ModelJson. Not Serializable: the
 * Parcelable subclass is passed to putExtra.
 */
public class ChannelItemBase implements JsonEntity {
	/**
	 * Only these five are protected for subclasses; the rest are private and go through accessors.
	 */
	protected String guid;
	protected String channelGuid;
	protected String title;
	protected String link;
	protected String language;
	private String description;
	private String content;
	private String author;
	private String imageLink;
	private long publishedTime;

	public ChannelItemBase() {

	}

	/**
	 * Derived from the guid, so it stays the same after a database or Parcel round trip.
	 */
	public int getId() {
		// A null guid gives 0; otherwise it is String.hashCode, so "ab" gives 97*31+98 = 3105, and
		// two different guids may share an id.
		return guid == null ? 0 : guid.hashCode();
	}

	public String getGuid() {
		return guid;
	}

	/**
	 * Changing the guid changes getId too.
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getChannelGuid() {
		return channelGuid;
	}

	public void setChannelGuid(String channelGuid) {
		this.channelGuid = channelGuid;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public long getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}
}

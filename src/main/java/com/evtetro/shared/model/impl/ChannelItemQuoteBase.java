/*
 * Holds one quote posted in a channel: its own guid, the channel's guid, the author's nickname and
 * avatar, the text, a numeric time and a language, as a Gson-serializable JsonEntity.
 */
package com.evtetro.shared.model.impl;

import com.evtetro.shared.codec.JsonEntity;

import java.io.Serializable;

public class ChannelItemQuoteBase implements JsonEntity, Serializable {
	public static final int QUOTE_MAX_LENGTH = 400;
    /**
     * The two guid fields are protected so subclasses can reach them directly; the other fields go
     * through the accessors.
     */
    protected String guid;
    protected String channelGuid;
    private String authorNickname;
    private String authorAvator;
    private String quote;
    private long time;
    private String language;

	public ChannelItemQuoteBase() {

    }

    public String getAuthorNickname() {
		return authorNickname;
	}

	public void setAuthorNickname(String authorNickname) {
		this.authorNickname = authorNickname;
	}

	public String getAuthorAvator() {
		return authorAvator;
	}

	public void setAuthorAvator(String authorAvator) {
		this.authorAvator = authorAvator;
	}

    public String getQuote() {
		return quote;
	}
	
	public void setQuote(String quote) {
		this.quote = quote;
	}
	
		/**
		 * Copies all seven fields into a new instance, but the return type is Object, so callers
		 * must cast to ChannelItemQuoteBase to use it.
		 */
		public Object getBase() {
			ChannelItemQuoteBase base = new ChannelItemQuoteBase();
			base.setAuthorNickname(authorNickname);
			base.setAuthorAvator(authorAvator);
			base.setChannelGuid(channelGuid);
			base.setGuid(guid);
			base.setQuote(quote);
			base.setLanguage(language);
			base.setTime(time);
			return base;
		}

    public String getGuid() {
		return guid;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public void setChannelGuid(String channelGuid) {
		this.channelGuid = channelGuid;
	}
	
	public String getChannelGuid() {
		return this.channelGuid;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}

}

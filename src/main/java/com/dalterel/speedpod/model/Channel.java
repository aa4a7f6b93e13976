/*
 * Carries one feed channel's metadata and per-channel settings, and moves it between Android
 * components as a Parcelable. guid, title, link, language and imageLink are inherited from
 * ChannelBase; the rest live here. writeToParcel and the private Parcel constructor handle the
 * same 22 values in one fixed order, and ChannelCreator reaches that constructor for CREATOR.
 * createHandler turns the stored handler class name into the ChannelItemLoader for the channel's
 * items, while getCategory, getDownloadSetting and getDownloadOption read loader, rate and
 * extraData under other names.
 */
package com.dalterel.speedpod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetro.shared.model.impl.ChannelBase;
import com.dalterel.speedpod.callback.ChannelLoader;
import com.dalterel.speedpod.callback.ChannelItemLoader;

public class Channel extends ChannelBase implements Parcelable {
	

	private String summary;
	private String author;
	private String pubDate;
	private String subtitle;
	private String keywords;
	private String mainCategory;
	private String subCategory;
	private long pubTime;
	private int episodeCount=0;
	private int position=0;
	private long lastPlayed=0;
	/**
	 * status, rate and schedule start at 1, while the counters and times start at 0; a copy
	 * rebuilt from a parcel takes the sender's values instead.
	 */
	private int status=1;
	private int rate=1;
	private String loader;		
	private String exloader;	
	private String description;
	private int schedule=1;
	private long lastOpen=0;
	
	/**
	 * Fully qualified class name used by createHandler; null or an empty string makes
	 * createHandler return a new ChannelLoader.
	 */
	private String handlerClass;
	private String extraData;

	public Channel() {
		
	}

	
	public final String getPubDate() {
		return pubDate;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setPubTime(long val) {
		this.pubTime = val;
	}	
	

	public final void setPubDate(String val) {
		this.pubDate = val;
	}	
	
	

	/**
	 * チャンネルの投稿日
	 * @return 投稿日
	 */
	public final long getPubTime() {
		return pubTime;
	}
	
	public final void setEpisodeCount(int val) {
		this.episodeCount = val;
	}
	
	public final void setLastPlayed(long val) {
		this.lastPlayed = val;
	}
	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}
		
	
	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setLastOpen(long val) {
		this.lastOpen = val;
	}
	
	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	public final String getKeywords() {
		return keywords;
	}
	
	public final void setRate(int val) {
		this.rate = val;
	}


	public final void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}


	
	public final String getMainCategory() {
		return mainCategory;
	}


	public final void setSchedule(int val) {
		this.schedule = val;
	}


	public final void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	
	public final String getSubCategory() {
		return subCategory;
	}

	


	public final void setLoader(String loader) {
		this.loader = loader;
	}

	


	public final int getPosition() {
		return position;
	}

	
	public final void setExloader(String exloader) {
		this.exloader = exloader;
	}
	
	

			
	public final int getEpisodeCount() {
		return episodeCount;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	
	

	public final long getLastPlayed() {
		return lastPlayed;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	
	public final int getStatus() {
		return status;
	}
	

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final int getRate() {
		return rate;
	}
	

	public final void setHandlerClass(String val) {
		this.handlerClass = val;
	}


	public final int getSchedule() {
		return schedule;
	}
	

	public final void setExtraData(String val) {
		
		this.extraData = val;
	}

	public final long getLastOpen() {
		
		return lastOpen ;
	}
	
	

	public final String getLoader() {
		return loader;
	}


	public final String getExloader() {
		return exloader;
	}

	
	public final String getDescription() {
		return description;
	}


	public final String getAuthor() {
		return author;
	}


	public final String getSummary() {
		return summary;
	}


	public final String getHandlerClass() {
		return handlerClass;
	}


	public final String getExtraData() {
		return extraData;
	}

	/**
	 * The catalogue's grouping key: channels.xml's mainCategory, stored through setLoader.
	 */
	public final String getCategory() {
		return loader;
	}

	/**
	 * Passed as the download request's setting; 1 (the default rate) lets media download.
	 */
	public final int getDownloadSetting() {
		return rate;
	}

	/**
	 * DownloadStrategy class name for this channel (channels.xml's extra); null gives the default.
	 */
	public final String getDownloadOption() {
		return extraData;
	}


	/**
	 * Builds a new loader on every call. For example, handlerClass "x.MyLoader" is loaded with
	 * Class.forName and instantiated through its no-argument constructor; if the class is missing,
	 * cannot be instantiated or is not a ChannelItemLoader, the result is null, so callers must
	 * check for it.
	 */
	public final ChannelItemLoader createHandler() {
		ChannelItemLoader ret=null;
		if(this.handlerClass != null && this.handlerClass.length() > 0) {
			Object o =null;
			try {
				// newInstance needs an accessible no-argument constructor; any failure is caught
				// below, printed, and leaves ret null.
				o = Class.forName(this.handlerClass).newInstance();
				// A class that is not a ChannelItemLoader leaves the result null rather than
				// throwing.
				if(o instanceof ChannelItemLoader) {
					ret =((ChannelItemLoader) o);
					
				}
			}catch(Exception ex) {
				ex.printStackTrace();
			}
			
		} else {
			ret = new ChannelLoader();
		}
		return ret;
	}

	



	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags mask is 0.
		return 0;
	}

	
	/**
	 * Reads values in exactly the order writeToParcel writes them; adding, removing or moving a
	 * field on one side only shifts every later read onto the wrong value.
	 */
	private Channel(Parcel in) {
		
		this.guid = in.readString();
		this.title = in.readString();
		this.link = in.readString();
		this.pubDate = in.readString();
		this.pubTime = in.readLong();
		this.language = in.readString();
		this.subtitle = in.readString();
		this.keywords = in.readString();
		this.mainCategory = in.readString();
		this.subCategory = in.readString();
		
		this.imageLink = in.readString();
		this.episodeCount=in.readInt();
		this.position=in.readInt();
		this.lastPlayed=in.readLong();
		
		this.status=in.readInt();
		this.rate=in.readInt();
		this.schedule=in.readInt();
		this.lastOpen=in.readLong();
		// description, author and summary are neither read here nor written by writeToParcel, so
		// they are null in any copy built from a parcel.
		this.loader = in.readString();
		this.exloader = in.readString();
		this.handlerClass = in.readString();
		this.extraData = in.readString();
		
	}		

	// used by ChannelCreator
	Channel(Parcel in, byte marker) {
		// The byte only gives ChannelCreator a package-visible overload distinct from the private
		// constructor; its value is ignored.
		this(in);
	}
	
	/**
	 * Writes 22 values and does not consult flags; null strings are allowed, since
	 * Parcel.writeString accepts null and readString returns it.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(guid);
		out.writeString(title);
		out.writeString(link);
		out.writeString(pubDate);
		out.writeLong(pubTime);
		out.writeString(language);
		out.writeString(subtitle);
		out.writeString(keywords);
		out.writeString(mainCategory);
		out.writeString(subCategory);
		out.writeString(imageLink);
		out.writeInt(episodeCount);
		out.writeInt(position);
		out.writeLong(lastPlayed);
		out.writeInt(status);
		out.writeInt(rate);
		out.writeInt(schedule);
		out.writeLong(lastOpen);
		out.writeString(loader);
		out.writeString(exloader);
		out.writeString(handlerClass);
		out.writeString(extraData);
		
	}
	
	
	/**
	 * Android looks up this public static field by the name CREATOR to rebuild a Channel from a
	 * parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ChannelCreator();
}

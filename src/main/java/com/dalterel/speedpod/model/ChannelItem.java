/*
 * Carries one feed item and its enclosures, and moves them between components as a Parcelable.
 * Several base-class accessors store into this class's own fields, so their values survive
 * parcelling. The enclosure list travels as a single string: serializeMedias flattens it on write
 * and parseMedias rebuilds it on read. writeToParcel and the private Parcel constructor handle the
 * same 16 values in one order, and ChannelItemCreator calls that constructor for CREATOR.
 */
package com.dalterel.speedpod.model;

import rss.parser.model.Enclosure;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetro.shared.model.impl.ChannelItemBase;

import java.util.ArrayList;
import java.util.List;

public class ChannelItem extends ChannelItemBase implements Parcelable {

	private String pubDate;
	private String subtitle;
	private String keywords;
	private String mainCategory;
	private String subCategory;
	private String cover;
	/**
	 * Starts at 0, unlike Channel's status, which starts at 1.
	 */
	private int status=0;
	private int position=0;
	private String loader;
	/**
	 * Holds Enclosure objects; stays null until addMedia or parseMedias adds the first one, so
	 * getMediaList can return null.
	 */
	private List mediaList;
	
	private long pubTime;
			
	public ChannelItem() {
		
	}
	
	private ChannelItem(Parcel in) {
		this.guid = in.readString();
		this.channelGuid = in.readString();
		this.title = in.readString();
		this.link = in.readString();
		this.pubDate = in.readString();
		this.pubTime = in.readLong();
		this.language = in.readString();
		this.subtitle = in.readString();
		this.keywords = in.readString();
		this.mainCategory = in.readString();
		this.subCategory = in.readString();
		this.loader = in.readString();
		this.cover = in.readString();
		// Rebuilds mediaList from the flattened string; writeToParcel always writes the non-null
		// result of serializeMedias here.
		this.parseMedias(in.readString());
		this.status=in.readInt();
		this.position=in.readInt();
	}

	// used by ChannelItemCreator
	ChannelItem(Parcel in, byte marker) {
		this(in);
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
	
	/**
	 * Creates the list on first use and appends; duplicates are kept.
	 */
	public final void addMedia(Enclosure m) {
		if(mediaList == null) {
			mediaList = new ArrayList();
		}
		mediaList.add(m);
	}

	public final void setPubDate(String val) {
		this.pubDate = val;
	}	
	
	

	/**
	 * アイテムの投稿日
	 * @return 投稿日
	 */
	public final long getPubTime() {
		return pubTime;
	}
	

	public final void setStatus(int status) {
		this.status = status;
	}

	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}
	

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	public final String getKeywords() {
		return keywords;
	}
	


	public final void setMainCategory(String mainCategory) {
		this.mainCategory = mainCategory;
	}


	
	public final String getMainCategory() {
		return mainCategory;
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

	public final String getLoader() {
		return loader;
	}

	public final void setCover(String val) {
		this.cover = val;
	}
	

	public final int getPosition() {
		return position;
	}

	
	/**
	 * Appends to any existing list rather than replacing it. For example,
	 * "a.mp3,1200,audio/mpeg>>b.mp4,300,video/mp4" yields two enclosures. An entry without exactly
	 * three comma-separated tokens, such as a URL that itself holds a comma, is skipped. An empty
	 * string splits into one empty entry, which is skipped, so mediaList stays null.
	 */
	public final void parseMedias(String mediaStr) {
		String[] vals = mediaStr.split(">>");
		for(String val :vals) {
			String[] tokens =  val.split(",");
			if(tokens.length == 3) {
				Enclosure e = new Enclosure();
				e.setUrl(tokens[0]);
				// A length that is not a valid int throws NumberFormatException, which is not
				// caught here, so one bad entry stops the whole parse.
				e.setLength(Integer.valueOf(tokens[1]));
				e.setType(tokens[2]);
				addMedia(e);
			}
		}
	}

	/**
	 * アイテムのカバー画像
	 * @return カバー画像
	 */
	public final String getCover() {
		return cover;
	}
	
	public final List getMediaList() {
		return mediaList;
	}

	// The base accessors the feed loader uses keep their values in the fields stored and parcelled
	// here: publishedTime in pubTime, imageLink in cover, description in pubDate ("desc"), author in
	// subtitle ("author").
	@Override
	public final long getPublishedTime() {
		return pubTime;
	}

	@Override
	public final void setPublishedTime(long val) {
		this.pubTime = val;
	}

	@Override
	public final String getImageLink() {
		return cover;
	}

	@Override
	public final void setImageLink(String val) {
		this.cover = val;
	}

	@Override
	public final String getDescription() {
		return pubDate;
	}

	@Override
	public final void setDescription(String val) {
		this.pubDate = val;
	}

	@Override
	public final String getAuthor() {
		return subtitle;
	}

	@Override
	public final void setAuthor(String val) {
		this.subtitle = val;
	}
	
	public final int getStatus() {
		return status;
	}

			
	/**
	 * Inverse of parseMedias: each enclosure becomes url,length,type, and entries are joined by >>
	 * with no trailing separator. Two enclosures give
	 * "a.mp3,1200,audio/mpeg>>b.mp4,300,video/mp4"; no media gives an empty string, never null.
	 */
	public final String serializeMedias() {
		StringBuilder sb = new StringBuilder();
		if(mediaList != null) {
			for(int i=0;i<mediaList.size();i++) {
				Enclosure e =(Enclosure) mediaList.get(i);
				sb.append(e.getUrl()).append(",").append(e.getLength()).append(",").append(e.getType());
				if(i < mediaList.size()-1) {
					sb.append(">>");
				}
			}
		}
		return sb.toString();
	}	

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes in the order the private constructor reads; a change on one side needs the same
	 * change on the other.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(guid);
		out.writeString(channelGuid);
		out.writeString(title);
		out.writeString(link);
		out.writeString(pubDate);
		out.writeLong(pubTime);
		out.writeString(language);
		out.writeString(subtitle);
		out.writeString(keywords);
		out.writeString(mainCategory);
		out.writeString(subCategory);
		out.writeString(loader);
		out.writeString(cover);
		out.writeString(serializeMedias());
		out.writeInt(status);
		out.writeInt(position);
	}
	
	
	
	/**
	 * Android looks this field up by the name CREATOR to rebuild ChannelItem objects.
	 */
	public static final Parcelable.Creator CREATOR = new ChannelItemCreator();

}

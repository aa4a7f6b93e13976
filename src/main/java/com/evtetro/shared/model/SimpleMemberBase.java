/*
 * Holds a member's profile as a Gson-serializable JsonEntity, with string constants that
 * MemberActionTask uses as SharedPreferences keys for the stored name, nickname and avatar.
 */
package com.evtetro.shared.model;

import com.evtetro.shared.codec.JsonEntity;

import java.io.Serializable;

public class SimpleMemberBase implements JsonEntity, Serializable {
	
	public final static String NICKNAME = "SimpleMember.Nickname";
	public final static String AVATOR = "SimpleMember.Avator";
	public final static String NAME = "SimpleMember.Name";

	private String name;
	private String nickName;
	private String avator;
	private String twitterId;
	private String facebookId;
	private String primaryLocale;
	
	public SimpleMemberBase() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getTwitterId() {
		return twitterId;
	}
	
	public void setTwitterId(String twitterId) {
		this.twitterId = twitterId;
	}

	/**
	 * Copies name, nickname, avatar and locale into a new instance; the Twitter and Facebook ids
	 * are left null, so Gson omits them when the copy is serialized.
	 */
	public SimpleMemberBase getBase() {

		SimpleMemberBase base = new SimpleMemberBase();
		base.setName(name);
		base.setNickName(nickName);
		base.setAvator(avator);
		base.setPrimaryLocale(primaryLocale);
		return base;
	}

	public String getFacebookId() {
		return facebookId;
	}
	
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getPrimaryLocale() {
      return primaryLocale;
	}

	public void setPrimaryLocale(String primaryLocale) {
      this.primaryLocale = primaryLocale;
	}

	/**
	 * Takes the text before the first underscore, e.g. "en_US" gives "en"; a locale without an
	 * underscore such as "fr" is returned whole, and a null locale gives null.
	 */
	public String getPrimaryLanguage() {
		String primaryLanguage = null;
		if (primaryLocale != null) {
			if (primaryLocale.contains("_")) {
				String[] items = primaryLocale.split("_");
				primaryLanguage = items[0];
				items = null;
			} else {
				primaryLanguage = primaryLocale;
			}
		}
		return primaryLanguage;
	}
}

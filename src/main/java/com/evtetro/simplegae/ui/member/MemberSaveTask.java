/*
 * Prepares a profile save in the background. It fetches the avatar at url, from the temp-directory
 * cache when present, and decodes it into avatarBitmap. Only if that bitmap is at most 250 by 250
 * does it build a member with the name, nickname, avatar URL and device locale and pass it to
 * saveProfile, marked as an avatar change.
 */
package com.evtetro.simplegae.ui.member;

import android.graphics.BitmapFactory;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.util.AppStorage;
import com.evtetro.simplegae.util.HttpUtil;

import java.io.File;
import java.util.Locale;

final class MemberSaveTask implements Runnable {
	private final String url;
	private final String name;
	private final String nickName;
	final EditAccountBase account;
	
	MemberSaveTask(EditAccountBase account, String url, String name, String nickName) {
		this.account = account;
		this.url = url;
		this.name = name;
		this.nickName = nickName;
	}
	
	@Override
	public final void run() {
		File tmpdir = AppStorage.getTmpDir(account.context);
		String filename = url.substring(url.lastIndexOf("/") + 1);
		File cacheFile = new File(tmpdir, filename);
		File tmpFile = cacheFile.exists() ? cacheFile : HttpUtil.downloadToFile(url, cacheFile);
		// When no file comes back from the download, nothing is saved and no error is shown.
		if (tmpFile != null) {
			try {
				account.avatarBitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
				// A file that does not decode gives a null bitmap, so this check throws, and the
				// error toast is posted instead of saving.
				if (account.avatarBitmap.getWidth() > 250 ||
						account.avatarBitmap.getHeight() > 250) {
					throw new Exception();
				}
				SimpleMemberBase member = new SimpleMemberBase();
				member.setName(name);
				member.setNickName(nickName);
				member.setAvator(url);
				// Locale.toString gives the language and country joined by an underscore, such as
				// en_US.
				member.setPrimaryLocale(Locale.getDefault().toString());
				account.saveProfile(member,
						SimpleMemberBase.AVATOR);
			} catch (Exception e) {
				account.uiHandler.post(new MemberSaveErrorTask(this));
			}}
		}
}

/*
 * Walks a channel item's media enclosures on a worker thread and, for each image, posts an
 * ArticleImageRunnable to the handler, so the article view shows the image on the handler's
 * thread. Relative image paths are resolved against the channel's images directory and turned into
 * file URLs. Image files that are not found are skipped.
 */
package com.dalterel.speedpod.ui.article;

import rss.parser.model.Enclosure;

import android.content.Context;
import android.os.Handler;

import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.util.StorageDirs;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

public final class ArticleImageLoader implements Runnable {

	ChannelItem channelItem;
	Handler handler;
	Context context;
	ArticleView articleView;
	
	public ArticleImageLoader(ArticleView articleView, Context context, ChannelItem channelItem, Handler handler) {
		this.context = context;
		this.channelItem = channelItem;
		this.handler = handler;
		this.articleView = articleView; 
	}
	/**
	 * Each image enclosure is posted on its own, in list order; enclosures of any other type get
	 * no action.
	 */
	public void run() {
		if (channelItem.getMediaList() != null) {
			List<Enclosure> list = channelItem.getMediaList();
			for (Enclosure e : list) {
				String src =  e.getUrl();
				String format = e.getType();
				if ("image".equals(format))  {
					// Any URL not starting with "http" (which also covers "https") is taken as a
					// file name in the channel's images directory; for example "a.jpg" becomes a
					// file URL for that directory's a.jpg.
					if (!src.startsWith("http")) {
						//resolve this as a file: URL.
						
						File storedImage = new File(StorageDirs.getImagesDir(context,channelItem.getChannelGuid()),src);
						if (!storedImage.exists()) {
							//skip this one.
							continue;
						}
						try {
							src = "file://" + storedImage.toURL().getPath();
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
							continue;
						}
					}					
					handler.post(new ArticleImageRunnable(this,articleView,src));
				} else if ("audio/mpeg".equals(format)) {
					
				}
			}
		}
		
	}

}

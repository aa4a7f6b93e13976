/*
 * Array adapter for a list of channels, where each entry is a HashMap whose "Channel" key holds
 * the channel. getView fills a reused ChannelListViewHolder and sends clicks through listener objects
 * that call back into the static onChannelClick and the ItemActionListener callback. loadImage
 * shows images for rows: it sets badges on indicator views and cached or locally decoded
 * thumbnails on other views. When no local file exists it starts a background ImageLoadTask, whose
 * result ChannelListImageLoadCallback posts back through the handler.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalterel.speedpod.DrawableIds;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.util.FileUtils;

import common.androiddev.download.ImageLoadTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ChannelListAdapter extends ArrayAdapter {
    Handler handler;
    ItemActionListener callback;
    Context context;

    private List channels;

    ChannelActions channelListener;
    /**
     * Decoded thumbnails keyed by image URL; entries are added only after a local file decodes,
     * and nothing shown removes them.
     */
    private HashMap imageCache = new HashMap();

    private final LayoutInflater inflater;

    public ChannelListAdapter(Context context, Handler handler, List objects, int textViewResourceId, ItemActionListener callback, ChannelActions channelActions) {
        super(context, textViewResourceId, objects);

        inflater = LayoutInflater.from(context);
        this.channels = objects;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        this.channelListener = channelActions;
    }

    /**
     * Decodes a file into a thumbnail of about 120x90. The first pass reads only the bounds, the
     * second decodes with a sample size, and the result is then scaled. Any Throwable, including
     * running out of memory, gives null, which loadImage turns into the no-image drawable.
     */
    private synchronized Bitmap decodeThumbnail(String path) {
        Bitmap bitmap;

        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Worked example, 480x360: max(4,4)=4; 480/4=120 and 360/4=90 are not above the
            // limits; the final decrement gives 3. For 240x90: max(2,1)=2, decremented to 1. An
            // image smaller than 120x90 gives 0, which becomes 1.
            int max = Math.max(options.outWidth / 120, options.outHeight / 90);
            if (max > 0) {
                while (options.outWidth / max > 120) {
                    max++;
                }
                while (options.outHeight / max > 90) {
                    max++;
                }
                max--;
            } else {
                max = 1;
            }
            Options options2 = new Options();
            options2.inJustDecodeBounds = false;
            options2.inSampleSize = max;
            bitmap = BitmapFactory.decodeFile(path, options2);
            // With a sample size of 1 the decoded bitmap is used as is. Otherwise a portrait image
            // is scaled to 120 wide and any other image to 90 high, keeping the aspect ratio.
            if (max != 1) {
                float f;
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    f = 120.0f / ((float) bitmap.getWidth());
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) * f), (int) (f * ((float) bitmap.getHeight())), true);
                } else {
                    f = 90.0f / ((float) bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) * f), (int) (f * ((float) bitmap.getHeight())), true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Passes the clicked channel to the ChannelActions listener given to the constructor.
     */
    static void onChannelClick(ChannelListAdapter adapter, Channel channel) {
        adapter.channelListener.onChannelClick(channel);
        if (channel.getEpisodeCount() != 2) {
            channel.getEpisodeCount();
        }
    }

    /**
     * Resets the view to the placeholder first, so a reused view never keeps an old image.
     * Indicator views treat the url argument as a flag: "true" shows the badge. On other views, a
     * cached URL reuses its bitmap; an empty URL shows no-image; a regular local file is decoded
     * and cached; otherwise a background thread downloads the image into that file. A null url
     * falls to the cache branch, and since nothing stores a null key, the view gets a null bitmap.
     */
    public final synchronized void loadImage(ImageView view, String url, String channelGuid) {
        Bitmap decBmp = null;
        view.setImageResource(DrawableIds.placeholder);
        if (view.getId() == IdResources.audioIndicator) {
            if ("true".equals(url)) {
                view.setImageResource(DrawableIds.audioBadge);
            } else {
                view.setImageResource(DrawableIds.placeholder);
            }
        } else if (view.getId() == IdResources.videoIndicator) {
            if ("true".equals(url)) {
                view.setImageResource(DrawableIds.videoBadge);
            } else {
                view.setImageResource(DrawableIds.placeholder);
            }
        } else if (!this.imageCache.containsKey(url) && url != null) {
            try {
                if (url.length() > 0) {
                    // channelGuid is passed along to FileUtils.getDownloadFile to find where this URL's
                    // image is stored locally.
                    File file = FileUtils.getDownloadFile(context, url, channelGuid);
                    if (!file.exists() || !file.isFile()) {
                        new Thread(new ImageLoadTask(this.context, new ChannelListImageLoadCallback(this, view), view, url, file)).start();
                    } else if ((decBmp = decodeThumbnail(file.getAbsolutePath())) != null) {
                        view.setImageBitmap(decBmp);
                        this.imageCache.put(url, decBmp);
                    } else {
                        view.setImageResource(DrawableIds.noImage);
                    }
                } else {
                    view.setImageResource(DrawableIds.noImage);
                }
            } catch (Exception e) {
                view.setImageResource(DrawableIds.noImage);
            }
        } else {
            view.setImageBitmap((Bitmap) this.imageCache.get(url));
        }
    }

    @Override
    public View getView(int position, View inView, ViewGroup parent) {
        View theView;
        ChannelListViewHolder viewHolder;
        if (inView == null) {
            theView = inflater.inflate(LayoutIds.channelRow, null);
            viewHolder = new ChannelListViewHolder(this);
            viewHolder.title = (TextView) theView.findViewById(IdResources.title);
            viewHolder.summary = (TextView) theView.findViewById(IdResources.summary);
            viewHolder.detail = (TextView) theView.findViewById(IdResources.date);
            viewHolder.downloadButton = (ImageButton) theView.findViewById(IdResources.downloadButton);
            viewHolder.deleteButton = (ImageButton) theView.findViewById(IdResources.deleteButton);
            viewHolder.audioIndicator = (ImageView) theView.findViewById(IdResources.audioIndicator);
            viewHolder.image = (ImageView) theView.findViewById(IdResources.channelImage);
            viewHolder.videoIndicator = (ImageView) theView.findViewById(IdResources.videoIndicator);
            viewHolder.progressBar = (ProgressBar) theView.findViewById(IdResources.progress);
            viewHolder.ratingBar = (RatingBar) theView.findViewById(IdResources.rating);
            theView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelListViewHolder) inView.getTag();
            theView = inView;
        }
        // Only the "Channel" key of the entry map is read here.
        HashMap channelInfo = (HashMap) getItem(position);
        Channel channel = (Channel) channelInfo.get("Channel");
        String title = channel.getTitle();
        String pubDate = channel.getPubDate();
        // The publish date text is cut to 40 characters; null becomes an empty string.
        if (pubDate != null && pubDate.length() > 40) {
            pubDate = pubDate.substring(0, 40);
        } else if (pubDate == null) {
            pubDate = "";
        }
        viewHolder.title.setText(title);
        viewHolder.summary.setText(pubDate);
        viewHolder.detail.setText("");
        if (channel.getImageLink() != null) {
            loadImage(viewHolder.image, channel.getImageLink(), channel.getGuid());
        } else {
            loadImage(viewHolder.image, "", "");
        }
        // Both indicator views get "", which is not "true", so they show the placeholder.
        loadImage(viewHolder.audioIndicator, "", "");
        loadImage(viewHolder.videoIndicator, "", "");
        int numEps = channel.getEpisodeCount();
        // Same three-way choice as the item rows, using the episode count: 2 shows download, 1
        // shows progress, any other value shows delete.
        if (numEps == 2) {
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        } else if (numEps == 1) {
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        // The download button notifies the ItemActionListener; the delete button and a tap on the
        // row both go to onChannelClick.
        viewHolder.downloadButton.setOnClickListener(new RefreshClickListener(this));
        viewHolder.deleteButton.setOnClickListener(new ChannelDeleteButtonListener(this, channel, viewHolder, title, pubDate, channelInfo));
        theView.setOnClickListener(new ChannelRowClickListener(this, channel, viewHolder, title, pubDate, channelInfo));
        viewHolder.ratingBar.setRating(channel.getPosition());
        return theView;
    }
}

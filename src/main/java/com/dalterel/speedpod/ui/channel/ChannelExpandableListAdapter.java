/*
 * Binds a two-level list: group rows show a title and an icon, and each child row shows one
 * Channel with cover art, pub date, rating and a button set chosen by its episode count. A cover
 * image comes from an in-memory map keyed by image link, else from a downloaded file decoded to a
 * thumbnail, else from a background ImageLoadTask whose callback posts through uiHandler. Child
 * rows keep a ChannelRowHolder as the view's tag, so recycled rows skip view lookups, while each
 * bind builds fresh click listeners for the current channel. loadImage and decodeThumbnail are
 * synchronized on the adapter.
 */
package com.dalterel.speedpod.ui.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SimpleExpandableListAdapter;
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
import java.util.Map;

public final class ChannelExpandableListAdapter extends SimpleExpandableListAdapter {


  /**
   * Kept for getGroupView, which reads text under groupFromKeys[0] into view groupToIds[0] and
   * puts the icon in groupToIds[1], so groupToIds needs at least two ids.
   */
  private String[] groupFromKeys;
  private int[] groupToIds;
  private List groups;
  private List children;
  private final LayoutInflater inflater;
  private Context context;
  /**
   * Decoded cover thumbnails keyed by image link, read and written only inside the synchronized
   * loadImage.
   */
  private HashMap bitmapCache = new HashMap();
  /**
   * Handler that ImageLoadCallback posts finished bitmaps through.
   */
  Handler uiHandler;
  ItemActionListener actionListener;
  ChannelActions channelActions;

  public ChannelExpandableListAdapter(Context context, List groupData, int groupLayout,
                             String[] groupFrom, int[] groupTo, List childData, int childLayout,
                             String[] childFrom, int[] childTo, Handler uiHandler,
                             ItemActionListener actionListener, ChannelActions channelActions) {
    super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom,
        childTo);
    this.groups = groupData;
    this.groupFromKeys = groupFrom;
    this.groupToIds = groupTo;
    this.inflater = LayoutInflater.from(context);
    this.children = childData;
    this.context = context;
    this.uiHandler = uiHandler;
    this.actionListener = actionListener;
    this.channelActions = channelActions;
  }

  /**
   * Builds a thumbnail near 120x90 in three steps: a bounds-only decode, a sampled decode, then an
   * exact rescale.
   */
  private synchronized Bitmap decodeThumbnail(String path) {

    Bitmap resultBitmap;
    try {
      // Decode image size
      int tw = 120; // expected thumbnail width
      int th = 90; // expected thumbnail height

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);

      // Example: a 1200x900 image gives max(10, 10) = 10; neither loop runs, since 1200/10 = 120
      // and 900/10 = 90 fit, and the decrement leaves sample size 9, so the sampled bitmap is no
      // smaller than the box before the final rescale.
      int scale = Math.max((options.outWidth / tw), (options.outHeight / th));

      // An image smaller than 120x90 in both directions gives scale 0 and is decoded at full size
      // with no rescale.
      if (scale > 0) {
        while ((options.outWidth / scale) > tw) {
          scale++;
        }
        while ((options.outHeight / scale) > th) {
          scale++;
        }
        scale--;
      } else
        scale = 1;
      // Decode with inSampleSize
      BitmapFactory.Options options2 = new BitmapFactory.Options();
      options2.inJustDecodeBounds = false;
      options2.inSampleSize = scale;
      resultBitmap = BitmapFactory.decodeFile(path, options2);

      // A portrait bitmap is rescaled to 120 wide and any other to 90 high, keeping the aspect
      // ratio; when the decrement leaves 1, as for a 240x90 image, this step is skipped and the
      // full 240x90 decode is returned.
      if (scale != 1) {
        if (resultBitmap.getWidth() < resultBitmap.getHeight()) {
          float scaleVal = (float) tw / (float) resultBitmap
              .getWidth();

          resultBitmap =
              Bitmap.createScaledBitmap(resultBitmap, (int) (resultBitmap.getWidth() * scaleVal),
                  (int) (resultBitmap.getHeight() * scaleVal), true);
        } else {
          float scaleVal = (float) th / (float) resultBitmap
              .getHeight();

          resultBitmap =
              Bitmap.createScaledBitmap(resultBitmap, (int) (resultBitmap.getWidth() * scaleVal),
                  (int) (resultBitmap.getHeight() * scaleVal), true);


        }
      }
    } catch (Throwable ex) {
      // Any Throwable, including running out of memory, yields null, which loadImage turns into
      // the no_image drawable.
      ex.printStackTrace();
      resultBitmap = null;
    }
    return resultBitmap;
  }

  /**
   * Fills one ImageView: status and marker icons get their on drawable only for the link "true".
   * Other views use the cached bitmap, a decoded local file, or a background ImageLoadTask given
   * the target file and an ImageLoadCallback.
   */
  private synchronized void loadImage(ImageView imageView, String imageLink, String channelGuid) {

    // Clearing to blank first keeps a recycled view from showing its previous image while the new
    // one loads.
    imageView.setImageResource(DrawableIds.blank);
    // The view is tagged with the link it now shows, so a late download for an earlier link is
    // dropped.
    imageView.setTag(imageLink);

    if (imageView.getId() == IdResources.status_icon) {
      if ("true".equals(imageLink)) {
        imageView.setImageResource(DrawableIds.status_on);
      } else {
        imageView.setImageResource(DrawableIds.blank);
      }
      return;
    } else if (imageView.getId() == IdResources.marker_icon) {
      if ("true".equals(imageLink)) {
        imageView.setImageResource(DrawableIds.marker_on);
      } else {
        imageView.setImageResource(DrawableIds.blank);
      }
      return;
    } else if (!bitmapCache.containsKey(imageLink) && imageLink != null) {

      try {
        // An empty link shows no_image without touching the file system.
        if (imageLink.length() > 0) {
          File dlFile = FileUtils.getDownloadFile(context, imageLink, channelGuid);
          if (dlFile.exists() && dlFile.isFile()) {

            // Only successful decodes are cached, so a file that fails to decode is tried again on
            // the next bind.
            Bitmap bm = decodeThumbnail(dlFile.getAbsolutePath());
            if (bm != null) {
              imageView.setImageBitmap(bm);
              bitmapCache.put(imageLink, bm);
            } else {
              imageView.setImageResource(DrawableIds.no_image);
            }

          } else {
            final ImageLoadCallback callback = new ImageLoadCallback(this, imageView, imageLink);
            final ImageLoadTask loadTask =
                new ImageLoadTask(context, callback, imageView, imageLink, dlFile);
            // Each miss starts its own thread, and the callback posts a non-null result to
            // uiHandler.
            new Thread(loadTask).start();
          }
        } else {
          imageView.setImageResource(DrawableIds.no_image);
        }
      } catch (Exception ex) {
        // Any exception while resolving or decoding the file shows no_image.
        imageView.setImageResource(DrawableIds.no_image);
      }
    } else {
      imageView.setImageBitmap((Bitmap) bitmapCache.get(imageLink));
    }
  }

  // Hands the channel to the channel actions.
  static void onChannelClick(ChannelExpandableListAdapter adapter, Channel channel) {
    adapter.channelActions.onChannelClick(channel);
    if (channel.getEpisodeCount() != 2) {
      channel.getEpisodeCount();
    }
  }

  /**
   * Reuses the ChannelRowHolder tagged on a recycled convertView; otherwise it inflates a row,
   * looks up its views once and tags the new holder.
   */
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
    ChannelRowHolder holder;

    if (null != convertView) {
      holder = (ChannelRowHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(LayoutIds.channel_row, null);

      holder = new ChannelRowHolder(this);
      holder.titleView = (TextView) convertView.findViewById(IdResources.title);
      holder.subtitleView = (TextView) convertView.findViewById(IdResources.subtitle);
      holder.detailView = (TextView) convertView.findViewById(IdResources.detail);
      holder.doneButton = (ImageButton) convertView.findViewById(IdResources.done_button);
      holder.startButton = (ImageButton) convertView.findViewById(IdResources.start_button);
      holder.statusIcon = (ImageView) convertView.findViewById(IdResources.status_icon);
      holder.coverView = (ImageView) convertView.findViewById(IdResources.cover_image);
      holder.markerIcon = (ImageView) convertView.findViewById(IdResources.marker_icon);
      holder.progressBar = (ProgressBar) convertView.findViewById(IdResources.progress);
      holder.ratingBar = (RatingBar) convertView.findViewById(IdResources.rating);
      convertView.setTag(holder);
    }

    HashMap childData =
        (HashMap) getChild(groupPosition, childPosition);

    // Each child map must hold its Channel under the key "Channel".
    final Channel channelItem = (Channel) childData.get("Channel");

    String title = channelItem.getTitle();

    String pubDate = channelItem.getPubDate();
    // Pub dates longer than 40 characters keep their first 40, and null becomes empty, so setText
    // and the listeners always get a string.
    if (pubDate != null && pubDate.length() > 40) {
      pubDate = pubDate.substring(0, 40);
    } else if (pubDate == null){
      pubDate = "";
    }

    holder.titleView.setText(title);
    holder.subtitleView.setText(pubDate);
    holder.detailView.setText("");

    // A null image link is replaced by "", which loadImage shows as no_image.
    if (channelItem.getImageLink() != null) {
      loadImage(holder.coverView, channelItem.getImageLink(), channelItem.getGuid());
    } else {
      loadImage(holder.coverView, "", "");
    }

    // Passing "" leaves the status and marker icons blank on every bind.
    loadImage(holder.statusIcon, "", "");
    loadImage(holder.markerIcon, "", "");

    // Episode count 2 shows only the done button, 1 only the progress bar, and any other value
    // only the start button.
    if (channelItem.getEpisodeCount() == 2) {
      holder.doneButton.setVisibility(View.VISIBLE);
      holder.startButton.setVisibility(View.GONE);
      holder.progressBar.setVisibility(View.GONE);
    } else if (channelItem.getEpisodeCount() == 1) {
      holder.doneButton.setVisibility(View.GONE);
      holder.startButton.setVisibility(View.GONE);
      holder.progressBar.setVisibility(View.VISIBLE);
    } else {
      channelItem.getEpisodeCount();
      holder.doneButton.setVisibility(View.GONE);
      holder.startButton.setVisibility(View.VISIBLE);
      holder.progressBar.setVisibility(View.GONE);
    }

    // Listeners are rebuilt on each bind so a recycled row acts on the channel it now shows.
    holder.doneButton.setOnClickListener(new DoneClickListener(this));

    holder.startButton.setOnClickListener(new ChannelButtonClickListener(this, channelItem, holder, title, pubDate,
        childData));

    convertView.setOnClickListener(new ChannelClickListener(this, channelItem, holder, title, pubDate,
        childData));

    // The rating bar shows the channel's getPosition value.
    holder.ratingBar.setRating(channelItem.getPosition());

    return convertView;
  }

  /**
   * Binds a group row from its map: text from groupFromKeys[0], and an icon from the file at
   * CATEGORY_IMAGE_FILE when it exists. If that file is absent, a background ImageLoadTask is
   * started for CATEGORY_IMAGE_LINK with that file; if no path is set, no_image is shown.
   */
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

    if (null == convertView) {
      convertView = newGroupView(false, parent);
    }
    Map groupData = (Map) groups.get(groupPosition);

    String[] groupFrom = this.groupFromKeys;
    int[] groupTo = this.groupToIds;

    TextView textView = (TextView) convertView.findViewById(groupTo[0]);
    if (textView != null) {
      String text = (String) groupData.get(groupFrom[0]);
      textView.setText(text);
    }
      ImageView imageView = (ImageView) convertView.findViewById(groupTo[1]);
      if (null != imageView) {
        Object iconPathObj = groupData.get("CATEGORY_IMAGE_FILE");
        // Tagged with the image link, the same way loadImage tags cover views.
        imageView.setTag(groupData.get("CATEGORY_IMAGE_LINK"));
        if (iconPathObj != null) {
          File iconFile = new File((String) iconPathObj);
          if (iconFile.exists() && iconFile.isFile()) {
            imageView.setImageURI(Uri.fromFile(new File((String) iconPathObj)));
          } else {
            String imageLink = (String) groupData.get("CATEGORY_IMAGE_LINK");
            // A recycled group view drops its old icon while this one loads.
            imageView.setImageResource(DrawableIds.blank);

            final ImageLoadCallback callback =
                new ImageLoadCallback(this, imageView, imageLink);
            final ImageLoadTask loadTask =
                new ImageLoadTask(context, callback, imageView, imageLink, iconFile);
            new Thread(loadTask).start();

          }
        } else {
          imageView.setImageResource(DrawableIds.no_image);
        }
      } 
    return convertView;
  }
  
}

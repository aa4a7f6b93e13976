/*
 * Builds the rows of a channel-item list and routes taps on them to open, download, cancel, play
 * and export actions. Each list entry is a HashMap holding "ChannelItem", "Channel" and an
 * optional "progress". getView binds a row through a reused ChannelItemViewHolder and attaches
 * listener objects that call back into the static helpers here. Download work goes through the
 * remote IDownloadService, which stays null until bound, so every use checks for null first. The
 * encode receiver registered in the constructor, the download receiver and the service binding
 * added by resume are all released together by pause.
 */
package com.dalterel.speedpod.ui.channel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalterel.speedpod.AppStrings;
import com.dalterel.speedpod.ArrayIds;
import com.dalterel.speedpod.DrawableIds;
import com.dalterel.speedpod.IdResources;
import com.dalterel.speedpod.LayoutIds;
import com.dalterel.speedpod.database.ChannelItemDao;
import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.service.DownloadRequest;
import com.dalterel.speedpod.service.DownloadService;
import com.dalterel.speedpod.service.IDownloadService;
import com.dalterel.speedpod.ui.article.ArticleView;
import com.dalterel.speedpod.ui.article.VideoPlayer;
import com.dalterel.speedpod.util.FileUtils;

import rss.parser.model.Enclosure;

import common.androiddev.audio.ui.Controller;

import java.io.File;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class ChannelItemListAdapter extends ChannelListAdapter {
   private final LayoutInflater inflater2;

   FragmentActivity activity;
   Controller player;
   IDownloadService downloadService;

   BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
   Handler handler2;
   /**
    * Absolute path of the media file that getView marks with the playing icon; while it is null no
    * row matches.
    */
   String encodingFile = null;
   /**
    * The same list handed to the superclass, so getItem and this field see the same entries.
    */
   List items;

   Context context2;
   ItemActionListener itemActionListener;
   private EncodeProgressReceiver encodeReceiver;
   private HashMap progressByGuid = new HashMap();
   Refreshable refreshable;
   private ServiceConnection downloadConnection = new DownloadServiceConnection(this);

   public ChannelItemListAdapter(FragmentActivity activity, Refreshable refreshListener, Context context, Handler handler, List objects, int textViewResourceId, ItemActionListener callback,
         Controller controller, ChannelActions channelActions) {
      super(context, handler, objects, textViewResourceId, callback, channelActions);
      this.activity = activity;
      this.refreshable = refreshListener;
      this.inflater2 = LayoutInflater.from(context);
      this.items = objects;
      this.context2 = context;
      this.handler2 = handler;
      this.itemActionListener = callback;
      this.player = controller;

      // Registers for "EncodeService.ACTION" broadcasts on the activity; pause must unregister
      // it, or the activity keeps a reference to this adapter.
      if (this.encodeReceiver == null) {
         this.encodeReceiver = new EncodeProgressReceiver(this, (byte) 0);
         activity.registerReceiver(this.encodeReceiver, new IntentFilter("EncodeService.ACTION"));
      }

   }

   /**
    * Shows exactly one of three controls by status: status 2 shows the download button, status 1
    * the progress bar, and any other value the delete button.
    */
   private static void updateRowButtons(ChannelItem item, ChannelItemViewHolder holder) {
      if(item.getStatus() == 2) {
         holder.downloadButton.setVisibility(View.VISIBLE);
         holder.deleteButton.setVisibility(View.GONE);
         holder.progressBar.setVisibility(View.GONE);
      } else if(item.getStatus() == 1) {
         holder.downloadButton.setVisibility(View.GONE);
         holder.deleteButton.setVisibility(View.GONE);
         holder.progressBar.setVisibility(View.VISIBLE);
      } else {
         holder.downloadButton.setVisibility(View.GONE);
         holder.deleteButton.setVisibility(View.VISIBLE);
         holder.progressBar.setVisibility(View.GONE);
      }

   }

   // Opens a downloaded item, queues a new download, or offers to cancel a running one
   static void handleDownloadClick(ChannelItemListAdapter adapter, Channel channel, ChannelItem item, ChannelItemViewHolder holder, int position) {
      // Status 2: raise the item's rating, then open ArticleView with the whole item as an extra.
      if(item.getStatus() == 2) {
         adapter.markListened(item);
         Intent intent = new Intent(adapter.context2, ArticleView.class);
         intent.putExtra("com.dalterel.speedpod.ChannelItem", item);
         adapter.context2.startActivity(intent);
      } else if(item.getStatus() != 1) {
         // The status change and the database write happen under the DAO lock, so other holders of
         // that lock never see one without the other. Setting status 1 before the request makes
         // updateRowButtons show the progress bar at once.
         synchronized (ChannelItemDao.getLock()) {
            item.setStatus(1);
            ChannelItemDao.updateItemState(adapter.context2, item, item.getChannelGuid(), true);
         }

         try {
            if(adapter.downloadService != null) {
               // If the service is not bound yet, no request is sent, but the item stays at status
               // 1 in the database.
               adapter.downloadService.requestDownload(item.getGuid(), channel.getGuid(), channel.getDownloadSetting(), position, channel.getDownloadOption());
            }
         } catch (RemoteException e) {
            e.printStackTrace();
         }

         updateRowButtons(item, holder);
      } else if(item.getStatus() == 1) {
         // Status 1: decide whether the item really sits in the service's queue before offering to
         // cancel.
         boolean queued = false;

         try {
            if(adapter.downloadService != null) {
               List queueList = adapter.downloadService.getQueueList();
               // Linear scan of the queue, matching entries to the item by guid.
               for(int i = 0; i < queueList.size(); i++) {
                  DownloadRequest entry = (DownloadRequest)queueList.get(i);
                  if(item.getGuid().equals(entry.getItemGuid())) {
                     queued = true;
                     break;
                  }
               }
            }
         } catch (RemoteException e) {
            // A remote failure counts as "not queued", so the next branch may reset the item.
            e.printStackTrace();
            queued = false;
         }

         // Queued: ask for confirmation, and CancelDownloadListener does the cancelling. Not
         // queued while the service is bound: the item is marked as running but nothing is
         // fetching it, so status goes back to 0 and the row shows the delete button again.
         if(queued) {
            (new AlertDialog.Builder(adapter.context2)).setIcon(DrawableIds.alertIcon).setTitle(AppStrings.cancelDownloadTitle)
                  .setMessage(AppStrings.cancelDownloadMessage)
                  .setPositiveButton(AppStrings.ok, new CancelDownloadListener(adapter, item, channel, position))
                  .setNegativeButton(AppStrings.cancel, new NoOpClickListener(adapter)).show();
         } else if(adapter.downloadService != null) {
            synchronized (ChannelItemDao.getLock()) {
               item.setStatus(0);
               ChannelItemDao.updateItemState(adapter.context2, item, item.getChannelGuid(), true);
            }
         }

         // Runs in both branches so the list redraws with the new status.
         adapter.refreshable.refresh();
      }

   }

   /**
    * Plays an enclosure only if its file already exists locally. The path comes from the file's
    * URL form, so VideoPlayer gets a URL-style path rather than the raw file path. A missing file
    * or any exception does nothing except log.
    */
   static void startPlayback(ChannelItemListAdapter adapter, ChannelItem item, Enclosure enclosure) {
      try {
         File file = FileUtils.getMediaFile(adapter.context2, item, item.getChannelGuid(), enclosure.getUrl(), enclosure.getType());
         if(file.exists()) {
            try {
               String path = file.toURL().getPath();
               Intent intent = new Intent(adapter.context2, VideoPlayer.class);
               intent.putExtra("com.dalterel.speedpod.video.path", path);
               adapter.context2.startActivity(intent);
            } catch (MalformedURLException e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The item's position field serves as its rating, capped at 5: 3 becomes 4, and 5 stays 5. The
    * change is saved right away, and getView shows the same field on the rating bar.
    */
   final void markListened(ChannelItem item) {
      int rating = item.getPosition();
      item.setPosition(rating < 5 ? rating + 1 : rating);
      ChannelItemDao.updateItem(this.context2, item, item.getChannelGuid());
   }

   /**
    * startService comes before bindService, so the service is started and keeps running after
    * unbind. The download receiver is registered here, so call this
    * once per pause.
    */
   public final void resume() {
      Intent intent = new Intent(this.context2, DownloadService.class);
      this.activity.startService(intent);
      this.activity.bindService(intent, this.downloadConnection, Context.BIND_AUTO_CREATE);
      IntentFilter filter = new IntentFilter();
      filter.addAction(DownloadService.ACTION);
      this.activity.registerReceiver(this.downloadReceiver, filter);
   }

   /**
    * Starts over for a channel's list: forgets the progress kept by guid and binds again as resume
    * does.
    */
   public final void reset() {
      this.progressByGuid.clear();
      resume();
   }

   /**
    * Shows the item menu built from ArrayIds.itemMenuOptions; FormatChoiceListener receives the
    * choice together with this item.
    */
   protected final void showItemMenu(ChannelItem item) {
      (new AlertDialog.Builder(this.context2)).setTitle(AppStrings.itemMenuTitle).setItems(ArrayIds.itemMenuOptions, new FormatChoiceListener(this, item)).show();
   }

   /**
    * Starts ExportTask for the item with a single empty-string argument.
    */
   protected final void startExport(ChannelItem item, String value) {
      (new ExportTask(this, item, value)).execute(new String[]{""});
   }

   /**
    * Each call has its own try block, so one that throws (no binding or receiver registered yet)
    * does not keep the later ones from running.
    */
   public final void pause() {
      try {
         this.activity.unbindService(this.downloadConnection);
      } catch (Exception e) {
      }
      try {
         this.activity.unregisterReceiver(this.downloadReceiver);
      } catch (Exception e) {
      }
      try {
         this.activity.unregisterReceiver(this.encodeReceiver);
      } catch (Exception e) {
      }

   }

   /**
    * Asks the bound remote service to release itself; this does nothing when the service is not
    * bound.
    */
   public final void release() {
      try {
         if(this.downloadService != null) {
            this.downloadService.releaseService();
         }
      } catch (RemoteException e) {
         e.printStackTrace();
      }

   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      ChannelItemViewHolder holder;
      View rowView;
      // A new row is inflated and its widgets are looked up once, then cached in the tag; reused
      // rows take their widgets from the tag.
      if(convertView == null) {
         rowView = this.inflater2.inflate(LayoutIds.channelItemRow, null);
         holder = new ChannelItemViewHolder(this);
         holder.titleView = (TextView)rowView.findViewById(IdResources.title);
         holder.subtitleView = (TextView)rowView.findViewById(IdResources.date);
         holder.detailView = (TextView)rowView.findViewById(IdResources.size);
         holder.labelView = (TextView)rowView.findViewById(IdResources.label);
         holder.downloadButton = (ImageButton)rowView.findViewById(IdResources.downloadButton);
         holder.deleteButton = (ImageButton)rowView.findViewById(IdResources.deleteButton);
         holder.audioIndicator = (ImageView)rowView.findViewById(IdResources.audioIndicator);
         holder.actionButton = (ImageButton)rowView.findViewById(IdResources.channelImage);
         holder.playStateView = (ImageView)rowView.findViewById(IdResources.playState);
         holder.videoIndicator = (ImageView)rowView.findViewById(IdResources.videoIndicator);
         holder.progressBar = (ProgressBar)rowView.findViewById(IdResources.progress);
         holder.ratingBar = (RatingBar)rowView.findViewById(IdResources.rating);
         rowView.setTag(holder);
      } else {
         rowView = convertView;
         holder = (ChannelItemViewHolder)convertView.getTag();
      }

      HashMap row = (HashMap)this.getItem(position);
      ChannelItem channelItem = (ChannelItem)row.get("ChannelItem");
      Channel channel = (Channel)row.get("Channel");
      // A row without a "progress" key resets to 0, so a reused view does not show the bar left
      // from an earlier item.
      if(row.containsKey("progress")) {
         Integer progress = (Integer)row.get("progress");
         holder.progressBar.setProgress(progress.intValue());
      } else {
         holder.progressBar.setProgress(0);
      }

      String title = channelItem.getTitle();
      String pubDate = channelItem.getPubDate();
      holder.titleView.setText(title);
      holder.detailView.setText("");
      holder.detailView.setVisibility(View.VISIBLE);
      holder.labelView.setText("");
      DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

      try {
         // Formats the item's publish time as epoch milliseconds; any failure blanks the subtitle.
         holder.subtitleView.setText(dateFormat.format(new Date(channelItem.getPubTime())));
      } catch (Exception e) {
         holder.subtitleView.setText("");
      }

      if(channel.getImageLink() != null && channel.getImageLink().length() > 0) {
         this.loadImage(holder.actionButton, channel.getImageLink(), channel.getGuid());
      } else {
         // An empty URL makes loadImage show the no-image drawable on the button.
         this.loadImage(holder.actionButton, "", channelItem.getChannelGuid());
      }

      // Default play icon; the audio branch below swaps it when this item's file is the one
      // playing.
      holder.playStateView.setImageResource(DrawableIds.playIcon);
      updateRowButtons(channelItem, holder);
      // New listeners are created on every bind so each one captures this row's current item and
      // position; a reused view would otherwise act on the previous item.
      holder.downloadButton.setOnClickListener(new ChannelItemClickListener(this, channelItem));
      holder.deleteButton.setOnClickListener(new DownloadClickListener(this, channel, channelItem, holder, title, pubDate, row, position));
      rowView.setOnClickListener(new QueueClickListener(this, channel, channelItem, holder, title, pubDate, row, position));
      rowView.setOnLongClickListener(new ItemLongClickListener(this, channel, channelItem));
      holder.ratingBar.setRating(channelItem.getPosition());
      holder.actionButton.setOnClickListener(new ListenClickListener(this, channelItem));
      // Both indicators are hidden first, so a reused row shows only what this item's enclosures
      // turn on.
      holder.audioIndicator.setVisibility(View.GONE);
      holder.videoIndicator.setVisibility(View.GONE);
      // Enclosures are checked in order. The first audio/mpeg one fills the row and returns, so
      // any enclosures after it are ignored. A video enclosure fills the row but the loop
      // continues, so a later audio enclosure can still replace its size and indicator.
      if(channelItem.getMediaList() != null && channelItem.getMediaList().size() > 0) {
         for(Enclosure enclosure : (List<Enclosure>)channelItem.getMediaList()) {
            try {
               File mediaFile;
               if("audio/mpeg".equals(enclosure.getType())) {
                  // The declared length is preferred; with a length of 0 or less, the size of the
                  // downloaded file is shown if the file exists.
                  if(enclosure.getLength() > 0) {
                     holder.detailView.setText(FileUtils.formatSize(enclosure.getLength()));
                  } else {
                     mediaFile = FileUtils.getMediaFile(this.context2, channelItem, channel.getGuid(), enclosure.getUrl(), enclosure.getType());
                     if(mediaFile != null && mediaFile.exists()) {
                        holder.detailView.setText(FileUtils.formatSize(mediaFile.length()));
                     }
                  }

                  if(channelItem.getLoader() != null) {
                     holder.labelView.setText(channelItem.getLoader());
                  }

                  mediaFile = FileUtils.getMediaFile(this.context2, channelItem, channel.getGuid(), enclosure.getUrl(), enclosure.getType());
                  // Compares absolute paths with encodingFile to mark the item that is now playing.
                  if(mediaFile != null && mediaFile.getAbsolutePath().equals(this.encodingFile)) {
                     holder.playStateView.setImageResource(DrawableIds.playingIcon);
                  }

                  holder.audioIndicator.setVisibility(View.VISIBLE);
                  return rowView;
               }

               // Only these video types go on; "video/M4V-ES" alone is matched ignoring case, and
               // every other type is skipped.
               if(!"video/mp4".equals(enclosure.getType()) && !"video/MP4V-ES".equals(enclosure.getType()) && !"video/m4v".equals(enclosure.getType())
                     && !"video/M4V-ES".equalsIgnoreCase(enclosure.getType()) && !"video/x-m4v".equals(enclosure.getType())) {
                  continue;
               }

               if(enclosure.getLength() > 0) {
                  holder.detailView.setText(FileUtils.formatSize(enclosure.getLength()));
               } else {
                  mediaFile = FileUtils.getMediaFile(this.context2, channelItem, channel.getGuid(), enclosure.getUrl(), enclosure.getType());
                  if(mediaFile != null && mediaFile.exists()) {
                     holder.detailView.setText(FileUtils.formatSize(mediaFile.length()));
                  }
               }

               if(channelItem.getLoader() != null) {
                  holder.labelView.setText(channelItem.getLoader());
               }

               holder.audioIndicator.setVisibility(View.GONE);
               holder.videoIndicator.setVisibility(View.VISIBLE);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return rowView;
      }

      // An item with no enclosures shows neither button nor size text.
      holder.downloadButton.setVisibility(View.GONE);
      holder.deleteButton.setVisibility(View.GONE);
      holder.detailView.setVisibility(View.GONE);
      return rowView;
   }
}

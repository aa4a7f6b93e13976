/*
 * Plays an episode when tapped, scanning its enclosures in order. The first audio/mpeg enclosure
 * that has a local file, while a player exists, is played, marked listened and shared, and then
 * the scan ends. Video enclosures are marked listened and started, but the scan continues; other
 * types and nulls are skipped.
 */
package com.dalterel.speedpod.ui.channel;

import android.view.View;

import com.dalterel.speedpod.model.Channel;
import com.dalterel.speedpod.model.ChannelItem;
import com.dalterel.speedpod.ui.ChannelMainActivity;
import com.dalterel.speedpod.util.FileUtils;

import rss.parser.model.Enclosure;

import java.io.File;
import java.util.List;

final class ListenClickListener implements android.view.View.OnClickListener {

  ListenClickListener(ChannelItemListAdapter owner, ChannelItem item) {
    this.owner = owner;
    this.item = item;
  }

  public final void onClick(View v) {
    if (item.getMediaList() != null) {
      for (Enclosure enclosure : (List<Enclosure>) item.getMediaList()) {
        if (enclosure == null) {
          continue;
        }

        boolean isAudio = false;
        boolean isVideo = false;

        try {

          // Only the M4V-ES comparison ignores case; every other type must match exactly, so
          // "Audio/MPEG" counts as neither audio nor video.
          if ("audio/mpeg".equals(enclosure.getType())) {
            isAudio = true;
          } else if ("video/mp4".equals(enclosure.getType())) {
            isVideo = true;
          } else if ("video/MP4V-ES".equals(enclosure.getType())) {
            isVideo = true;
          } else if ("video/m4v".equals(enclosure.getType())) {
            isVideo = true;
          } else if ("video/M4V-ES".equalsIgnoreCase(enclosure.getType())) {
            isVideo = true;
          } else if ("video/x-m4v".equals(enclosure.getType())) {
            isVideo = true;
          }


          if (isAudio) {
            File file =
                FileUtils.getMediaFile(owner.context, item, item.getChannelGuid(), enclosure.getUrl(),
                    enclosure.getType());

            // With no downloaded file or no player, this enclosure is passed over and the next one
            // is tried.
            if (!file.exists() || owner.player == null) {
              continue;
            }
            try {
              owner.player.setFile(file);
              owner.player.play(true);
              owner.markListened(item);
            } catch (Error err) {
              err.printStackTrace();
            }

          } else {
            if (isVideo) {
              owner.markListened(item);
              ChannelItemListAdapter.startPlayback(owner, item, enclosure);
            }
            // Videos and other types move on to the next enclosure without sharing.
            continue;
          }

        } catch (Exception ex) {
          ex.printStackTrace();
          continue;
        }

        // Sharing needs the channel extra on the activity intent and an activity that is a
        // ChannelMainActivity; any exception here is dropped because playback has already begun.
        try {
          Channel selectedChannel =
            (Channel) owner.activity.getIntent().getParcelableExtra("com.dalterel.speedpod.Channel");
          ChannelMainActivity channelActivity = (ChannelMainActivity) owner.activity;
          String channelTitle = selectedChannel.getTitle();
          // Example: a 60-character channel title keeps its first 45 characters, and the item
          // title is cut to 55 the same way.
          if (channelTitle.length() > 45) {
            channelTitle = channelTitle.substring(0, 45);
          }
        String title = item.getTitle();
        if (title.length() > 55) {
          title = title.substring(0, 55);
        }
        channelActivity.shareMessage("Now Listening " + channelTitle + ": " +
            title + " http://share.example/app");
        } catch (Exception e) {
          
        }

        // Reached only after an audio enclosure has played, so later enclosures are ignored.
        return;
      }
    }
  }

  final ChannelItemListAdapter owner;
  private final ChannelItem item;
}

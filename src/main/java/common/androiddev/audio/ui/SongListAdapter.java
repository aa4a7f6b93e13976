/*
 * Expandable list adapter for albums and their songs. Group rows show album text fields and album
 * art taken from each group map. Child rows show the song title and duration, and their clicks are
 * wired through DataClickListener. It overrides both view builders of SimpleExpandableListAdapter
 * but still passes the same data to the superclass, which it relies on for getChild and
 * newGroupView.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.androiddev.audio.DrawableIds;
import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;

public final class SongListAdapter
extends SimpleExpandableListAdapter {
    /**
     * Set in the constructor but never read.
     */
    private HashMap childrenCache;
    private List childData;
    private Context context;
    private List groups;
    private String[] groupFrom;
    private int[] groupTo;
    private final LayoutInflater inflater;
    /**
     * Stored for click handling on child rows; DataClickListener is given this adapter and the
     * clicked child map.
     */
    MapCallback childClickCallback;
    private Handler handler;

    /**
     * groupFrom and groupTo are parallel: the text key groupFrom[i] fills the view groupTo[i].
     */
    public SongListAdapter(Context context, List groupData, int groupLayout, String[] groupFrom, int[] groupTo, List childList, int childLayout, String[] childFrom, int[] childTo, Handler handler, MapCallback mapCallback) {
        super(context, groupData, groupLayout, groupFrom, groupTo, childList, childLayout, childFrom, childTo);
        this.childrenCache = new HashMap();
        this.groups = groupData;
        this.groupFrom = groupFrom;
        this.groupTo = groupTo;
        this.inflater = LayoutInflater.from(context);
        this.childData = childList;
        this.context = context;
        this.handler = handler;
        this.childClickCallback = mapCallback;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        TabViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The TabViewHolder kept in
        // the view's tag saves repeated findViewById lookups.
        if (view == null) {
            view = this.inflater.inflate(LayoutIds.songListChild, null);
            holder = new TabViewHolder(this);
            holder.titleView = (TextView)view.findViewById(ViewIds.songTitle);
            holder.subtitleView = (TextView)view.findViewById(ViewIds.songDuration);
            view.setTag(holder);
        } else {
            holder = (TabViewHolder)view.getTag();
        }
        // Child maps must be HashMaps, or this cast throws.
        HashMap child = (HashMap)this.getChild(groupPosition, childPosition);
        // The listener is set again on every bind because a recycled view may still hold the
        // listener for another song.
        view.setOnClickListener(new DataClickListener(this, child));
        String item = (String)child.get("SONG_TITLE");
        // A null title or duration leaves whatever text the recycled view already showed.
        if (item != null) {
            holder.titleView.setText(item);
        }
        item = (String)child.get("SONG_DURATION");
        if (item != null) {
            holder.subtitleView.setText(item);
        }
        return view;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = this.newGroupView(false, parent);
        }
        Map group = (Map)this.groups.get(groupPosition);
        // The loop stops before the last groupTo entry. For example, with three entries it fills
        // the text views at indexes 0 and 1 only.
        int lastIndex = this.groupTo.length - 1;
        // The last target view holds the album art, the others are text fields.
        for (int i = 0; i < lastIndex; ++i) {
            TextView textView = (TextView)view.findViewById(this.groupTo[i]);
            if (textView == null) continue;
            textView.setText((String)group.get(this.groupFrom[i]));
        }
        // Index 2 is the image slot, so the image lookup only matches the last entry when groupTo
        // has exactly three entries.
        ImageView imageView = (ImageView)view.findViewById(this.groupTo[2]);
        if (imageView != null) {
            Object albumArt = group.get("ALBUM_ART");
            if (albumArt != null) {
                // ALBUM_ART holds a file path string, which is turned into a file Uri. When it is
                // absent, the default drawable is shown.
                imageView.setImageURI(Uri.fromFile(new File((String)albumArt)));
            } else {
                imageView.setImageResource(DrawableIds.defaultAlbumArt);
            }
        }
        return view;
    }
}

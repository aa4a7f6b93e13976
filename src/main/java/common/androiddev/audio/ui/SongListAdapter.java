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
     * Declared and set here, but never read in the code shown.
     */
    private HashMap childrenCache;
    private List childData;
    private Context context;
    private List groups;
    private String[] groupFrom;
    private int[] groupTo;
    private final LayoutInflater inflater;
    MapCallback childClickCallback;
    private Handler handler;

    public SongListAdapter(Context context, List groupData, int n, String[] string, int[] nArray, List childList, int n2, String[] string2, int[] nArray2, Handler handler, MapCallback mapCallback) {
        super(context, groupData, n, string, nArray, childList, n2, string2, nArray2);
        this.childrenCache = new HashMap();
        this.groups = groupData;
        this.groupFrom = string;
        this.groupTo = nArray;
        this.inflater = LayoutInflater.from(context);
        this.childData = childList;
        this.context = context;
        this.handler = handler;
        this.childClickCallback = mapCallback;
    }

    @Override
    public final View getChildView(int n, int n2, boolean bl, View view, ViewGroup viewGroup) {
        TabViewHolder tabViewHolder2;
        if (view == null) {
            view = this.inflater.inflate(LayoutIds.songListChild, null);
            // A new holder is made only for a freshly inflated row, and recycled rows reuse the
            // one in their tag.
            tabViewHolder2 = new TabViewHolder(this);
            tabViewHolder2.titleView = (TextView)view.findViewById(ViewIds.songTitle);
            tabViewHolder2.subtitleView = (TextView)view.findViewById(ViewIds.songDuration);
            view.setTag(tabViewHolder2);
        } else {
            tabViewHolder2 = (TabViewHolder)view.getTag();
        }
        HashMap child = (HashMap)this.getChild(n, n2);
        // A new listener is attached on every bind, so a recycled row clicks through to its
        // current child.
        view.setOnClickListener(new DataClickListener(this, child));
        String item = (String)child.get("SONG_TITLE");
        // A missing title or duration leaves the old text of a recycled row in place.
        if (item != null) {
            tabViewHolder2.titleView.setText(item);
        }
        item = (String)child.get("SONG_DURATION");
        if (item != null) {
            tabViewHolder2.subtitleView.setText(item);
        }
        return view;
    }

    @Override
    public final View getGroupView(int n, boolean bl, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.newGroupView(false, viewGroup);
        }
        Map group = (Map)this.groups.get(n);
        String[] stringArray = this.groupFrom;
        int[] nArray = this.groupTo;
        int n2 = nArray.length;
        int n3 = n2 - 1;
        // The last target view holds the album art, the others are text fields.
        for (int i = 0; i < n3; ++i) {
            TextView textView = (TextView)view.findViewById(nArray[i]);
            if (textView == null) continue;
            String string = (String)group.get(stringArray[i]);
            textView.setText(string);
        }
        // Index 2 is fixed, so this assumes exactly three target views, with the art last.
        ImageView imageView = (ImageView)view.findViewById(nArray[2]);
        if (imageView != null) {
            Object object = group.get("ALBUM_ART");
            if (object != null) {
                // ALBUM_ART must be a file path string, since it is cast and wrapped in a file
                // URI.
                imageView.setImageURI(Uri.fromFile(new File((String)object)));
            } else {
                imageView.setImageResource(DrawableIds.defaultAlbumArt);
            }
        }
        return view;
    }
}

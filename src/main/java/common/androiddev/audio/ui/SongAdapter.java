/*
 * Binds song rows in a list. Each entry is a Map read by SONG_TITLE, SONG_DURATION, ALBUM_ART and
 * STATE. The STATE value, written by ProgressRefreshRunnable, decides whether the playing icon
 * shows. Clicking a row hands its Map to the SongSelectListener through a SongClickListener, which
 * reads the adapter's listener field.
 */
package common.androiddev.audio.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import common.androiddev.audio.DrawableIds;
import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class SongAdapter extends ArrayAdapter
{
  private Context               context;
  private List                  songs;
  /**
   * Package-visible so SongClickListener can reach it on click.
   */
  SongSelectListener            listener;
  private final LayoutInflater  inflater;

  public SongAdapter(Context context, List songs, SongSelectListener listener, int resource)
  {
    super(context, resource, songs);
    this.inflater = LayoutInflater.from(context);
    this.songs    = songs;
    this.context  = context;
    this.listener = listener;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    SongViewHolder viewHolder;

    // A song_row is inflated only when no recycled view is offered. Its four child views are
    // looked up once and kept in a holder set as the view's tag.
    if (view == null)
    {
      view = this.inflater.inflate(LayoutIds.song_row, null);
      viewHolder = new SongViewHolder(this);
      viewHolder.titleView       = (TextView)view.findViewById(ViewIds.title);
      viewHolder.durationView    = (TextView)view.findViewById(ViewIds.duration);
      viewHolder.albumArtView    = (ImageView)view.findViewById(ViewIds.song_art);
      viewHolder.playingIndicator = (ImageView)view.findViewById(ViewIds.playing_icon);
      view.setTag(viewHolder);
    }
    else
    {
      viewHolder = (SongViewHolder)view.getTag();
    }
    // This is the same list given to the superclass, so songs appended to it appear after
    // notifyDataSetChanged.
    Map song = (Map)this.songs.get(position);
    viewHolder.titleView.setText((CharSequence)song.get("SONG_TITLE"));
    viewHolder.durationView.setText((CharSequence)song.get("SONG_DURATION"));
    // ALBUM_ART holds a file path. Without it, the default drawable is set, which also clears art
    // left on a reused row.
    Object albumArt = song.get("ALBUM_ART");
    if (albumArt != null)
      viewHolder.albumArtView.setImageURI(Uri.fromFile(new File((String)albumArt)));
    else
      viewHolder.albumArtView.setImageResource(DrawableIds.default_art);
    // A new listener per bind keeps a recycled row tied to the song it now shows.
    view.setOnClickListener(new SongClickListener(this, song));
    // The icon shows only when STATE equals play; a null or wait value hides it. INVISIBLE keeps
    // the row's layout space, and setting visibility on every bind resets recycled rows.
    if ((song.get("STATE") != null) && (((String)song.get("STATE")).equals("play")))
    { viewHolder.playingIndicator.setVisibility(View.VISIBLE); }
    else
    { viewHolder.playingIndicator.setVisibility(View.INVISIBLE); }
    return view;
  }
}

/*
 * Binds artist rows in a list, reusing the album_row layout. Each entry is a Map read by ARTIST
 * and ALBUM_ART. Clicking a row hands that Map to the ArtistSelectListener through an
 * ArtistClickListener, which reads the adapter's listener field.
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

public final class ArtistAdapter
  extends ArrayAdapter
{
  private             List                      artists;
  private             Context                   context;
  /**
   * Package-visible so ArtistClickListener can reach it on click.
   */
  ArtistSelectListener listener;
  private final       LayoutInflater            inflater;

  public ArtistAdapter(Context context, List artists, ArtistSelectListener listener, int resource)
  {
    super(context, resource, artists);
    this.inflater = LayoutInflater.from(context);
    this.artists = artists;
    this.context = context;
    this.listener = listener;
  }

  public final View getView(int position, View view, ViewGroup viewGroup)
  {
    ArtistViewHolder artistViewHolder;

    // A row is inflated only when no recycled view is offered. Its children are looked up once and
    // kept in a holder set as the view's tag.
    if (view == null)
    {
      view = this.inflater.inflate(LayoutIds.album_row, null);
      artistViewHolder = new ArtistViewHolder(this);
      artistViewHolder.titleView     = (TextView)view.findViewById(ViewIds.title);
      artistViewHolder.subtitleView  = (TextView)view.findViewById(ViewIds.subtitle);
      artistViewHolder.artView       = (ImageView)view.findViewById(ViewIds.album_art);
      view.setTag(artistViewHolder);
    }
    else
    {
      artistViewHolder = (ArtistViewHolder)view.getTag();
    }
    // This is the same list given to the superclass, so rows added to it appear after
    // notifyDataSetChanged.
    Map artist = (Map)this.artists.get(position);
    artistViewHolder.titleView.setText((CharSequence)artist.get("ARTIST"));
    // The subtitle is cleared on every bind, so a recycled row never keeps older text.
    artistViewHolder.subtitleView.setText("");
    Object albumArt = artist.get("ALBUM_ART");
    // A missing ALBUM_ART path falls back to the default drawable, which also replaces stale art
    // on a reused row.
    if (albumArt != null)
      artistViewHolder.artView.setImageURI(Uri.fromFile(new File((String)albumArt)));
    else
      artistViewHolder.artView.setImageResource(DrawableIds.default_art);
    // A new listener per bind keeps a recycled row tied to the artist it now shows.
    view.setOnClickListener(new ArtistClickListener(this, artist));
    return view;
  }
}

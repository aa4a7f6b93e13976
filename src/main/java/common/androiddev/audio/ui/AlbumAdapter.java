/*
 * Binds album rows in a list. Each entry of the given list is a Map read by the keys ALBUM_TITLE,
 * ALBUM_ARTIST and ALBUM_ART, and getView fills a row from it. Clicking a row hands that Map to
 * the AlbumSelectListener through an AlbumClickListener, which reads the adapter's listener field.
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

public final class AlbumAdapter extends ArrayAdapter
{
  private             List                     albums;
  private             Context                  context;
  /**
   * Package-visible so AlbumClickListener can reach it when a row is clicked.
   */
  AlbumSelectListener listener;
  private final       LayoutInflater           inflater;

  public AlbumAdapter(Context context, List albums, AlbumSelectListener listener, int resource)
  {
    super(context, resource, albums);
    this.inflater = LayoutInflater.from(context);
    this.albums = albums;
    this.context = context;
    this.listener = listener;
  }

  public final View getView(int position, View view, ViewGroup viewGroup)
  {
    AlbumViewHolder albumViewHolder;
    // A row is inflated only when the list offers no recycled view. Its child views are looked up
    // once and kept in a holder stored as the view's tag, so reuse skips findViewById.
    if (view == null)
    {
      view = this.inflater.inflate(LayoutIds.album_row, null);
      albumViewHolder = new AlbumViewHolder(this);
      albumViewHolder.titleView  = (TextView)view.findViewById(ViewIds.title);
      albumViewHolder.artistView = (TextView)view.findViewById(ViewIds.subtitle);
      albumViewHolder.artView    = (ImageView)view.findViewById(ViewIds.album_art);
      view.setTag(albumViewHolder);
    }
    else
    {
      albumViewHolder = (AlbumViewHolder)view.getTag();
    }
    // This is the same list given to the superclass, so items appended to it appear after
    // notifyDataSetChanged.
    Map album = (Map)this.albums.get(position);
    albumViewHolder.titleView.setText((CharSequence)album.get("ALBUM_TITLE"));
    albumViewHolder.artistView.setText((CharSequence)album.get("ALBUM_ARTIST"));
    Object albumArt = album.get("ALBUM_ART");
    // ALBUM_ART holds a file path. When it is absent, the default drawable is set, which also
    // replaces art left from a recycled row.
    if (albumArt != null)
      albumViewHolder.artView.setImageURI(Uri.fromFile(new File((String)albumArt)));
    else
      albumViewHolder.artView.setImageResource(DrawableIds.default_art);
    // A new listener is set on every bind, so a recycled row reports the album it now shows.
    view.setOnClickListener(new AlbumClickListener(this, album));
    return view;
  }
}

package com.dalterel.speedpod.ui.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery adapter that builds each image from a remote URL; the position itself serves as both
 * item and id.
 */
public final class ImageUrlAdapter extends BaseAdapter {

  private List<String> urls = new ArrayList<String>();

  private Context context;

  public ImageUrlAdapter(Context context) {
    this.context = context;
  }

  public String getUrl(int idx) {
    return this.urls.get(idx);
  }

  public void addUrl(String url) {
    urls.add(url);
  }

  public int getCount() {
    return this.urls.size();
  }

  /**
   * Returns the position, not the URL; use getUrl to read the address.
   */
  public Object getItem(int position) {
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * Every call builds a new ImageView, so convertView is never reused; the bitmap is fetched and
   * decoded off the UI thread and set once loaded.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView iv = new ImageView(this.context);
    new ImageUrlLoadTask(this, iv).execute(this.urls.get(position));
    iv.setAdjustViewBounds(true);
    iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
        Gallery.LayoutParams.WRAP_CONTENT));
    return iv;
  }
}

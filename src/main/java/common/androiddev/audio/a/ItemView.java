/*
 * A frame layout that inflates the item_view layout into itself, then fills the label text and the
 * picture.
 */
package common.androiddev.audio.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.ViewIds;

public final class ItemView extends FrameLayout {
	LayoutInflater inflater = null;

	public ItemView(Context ctx, final String label, final Drawable picture, final int type) {
		super(ctx);
		// The inflater comes from the application context. Inflating with this frame as root
		// attaches the layout as a child and returns the frame.
		inflater = (LayoutInflater) ctx.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.item_view, this);
		((TextView) view.findViewById(ViewIds.itemLabel)).setText(label);
		((ImageView) view.findViewById(ViewIds.itemPicture)).setImageDrawable(picture);
		// Types 1 to 3 set the frame's padding to zero, and any other type keeps its default
		// padding.
		switch (type) {
		case 1:
			setPadding(0, 0, 0, 0);
			break;
		case 2:
			setPadding(0, 0, 0, 0);
			break;
		case 3:
			setPadding(0, 0, 0, 0);
			break;
		default:
			break;
		}
	}
}

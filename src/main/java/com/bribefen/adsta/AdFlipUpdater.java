/*
 * Runs on the AdView's handler and shows a newly rendered ad by setting it on the hidden one of
 * the flipper's two children, then flipping to it with the fade animations set in AdView.init.
 */
package com.bribefen.adsta;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class AdFlipUpdater implements Runnable {
    final AdFetchTask parent;
    private final Bitmap bitmap;

    AdFlipUpdater(final AdFetchTask task, final Bitmap bitmap) {
            this.parent = task;
            this.bitmap = bitmap;
    }

    @Override
    public final void run() {
            // With child 0 displayed, index is 1; the bitmap held for that child is recycled and
            // replaced, so bitmaps keeps holding exactly what each child shows.
            final int index = 1 - parent.owner.adFlipper.getDisplayedChild();
            ((ImageView)parent.owner.adFlipper.getChildAt(index)).setImageBitmap(bitmap);
            parent.owner.bitmaps[index].recycle();
            parent.owner.bitmaps[index] = bitmap;
            parent.owner.adFlipper.showNext();
            parent.owner.adFlipper.setVisibility(View.VISIBLE);
    }
}

/*
 * On click, moves the play control activity's task to the background. With false, the move only
 * happens when the activity is its task's root.
 */
package common.androiddev.audio.ui;

import android.view.View;

final class BackButtonListener implements View.OnClickListener
{
    
    final PlayControlActivity activity;

    BackButtonListener(PlayControlActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.moveTaskToBack(false);
    }
    
}

/*
 * Saves a newly chosen tempo ratio to the app preferences as its enum ordinal. It uses the same
 * output speed key that XSpeedPlayer writes from its speed seek bar.
 */
package common.androiddev.audio.ui;

import android.content.SharedPreferences;

import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.a.AppConfig;

final class SpeedChangeListener implements OutputTypeListener
{
    final MediaControllerBaseFragment fragment;

    SpeedChangeListener(MediaControllerBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onOutputTypeChanged(TempoRatio ratio)
    {
        SharedPreferences.Editor editor = AppConfig.getPreferences(this.fragment.activity).edit();
        // Stored by ordinal, so reordering the TempoRatio constants changes what saved values
        // mean.
        editor.putInt("xspeedplayer.pref.outputspeed", ratio.ordinal());
        editor.commit();
    }
}

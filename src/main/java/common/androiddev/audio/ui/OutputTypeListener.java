/*
 * Callback that OutputModeListener calls on each registered listener with the newly chosen
 * TempoRatio.
 */
package common.androiddev.audio.ui;

import common.androiddev.audio.TempoRatio;

public interface OutputTypeListener {
    void onOutputTypeChanged(TempoRatio ratio);
}

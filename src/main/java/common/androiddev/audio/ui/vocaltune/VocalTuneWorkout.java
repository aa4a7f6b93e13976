/*
 * Fragment that shows five workout modes and lets the user choose one. onCreate starts and binds
 * the encode service and writes an output-type preference. onCreateView fills each mode row from
 * parallel resource arrays and makes the row clickable. A row click saves the mode index to
 * preferences and opens a description dialog, whose OK button calls ModeSelectionListener to send
 * the mode to the bound service. onDestroy unbinds and releases the service.
 */
package common.androiddev.audio.ui.vocaltune;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import common.androiddev.audio.DrawableIds;
import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.StringIds;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.EncodeService;
import common.androiddev.audio.service.IEncodeService;
import common.androiddev.audio.vocal.VocalMode;

public class VocalTuneWorkout
extends Fragment implements View.OnClickListener {
    /**
     * The static arrays are parallel and indexed by mode. modeCount comes from buttonIds, so every
     * other array needs at least that many entries.
     */
    private static int[] buttonIds = new int[]{ViewIds.workoutMode1, ViewIds.workoutMode2, ViewIds.workoutMode3, ViewIds.workoutMode4, ViewIds.workoutMode5};
    private static int[] descriptionIds = new int[]{StringIds.workoutModeDescription1, StringIds.workoutModeDescription2, StringIds.workoutModeDescription3, StringIds.workoutModeDescription4, StringIds.workoutModeDescription5};
    private static int[] iconIds;
    private static int[] labelIds;
    private static int modeCount;
    private static int[] titleIds;
    protected FragmentActivity activity;
    protected Context appContext;
    /**
     * Filled per index in onCreateView; onClick matches the clicked view against modeViews to find
     * the mode.
     */
    private ImageButton[] modeButtons;
    private View[] modeViews;

    static {
        iconIds = new int[]{DrawableIds.workoutModeIcon1, DrawableIds.workoutModeIcon2, DrawableIds.workoutModeIcon3, DrawableIds.workoutModeIcon4, DrawableIds.workoutModeIcon5};
        titleIds = new int[]{StringIds.workoutModeTitle1, StringIds.workoutModeTitle2, StringIds.workoutModeTitle3, StringIds.workoutModeTitle4, StringIds.workoutModeTitle5};
        labelIds = new int[]{StringIds.workoutModeLabel1, StringIds.workoutModeLabel2, StringIds.workoutModeLabel3, StringIds.workoutModeLabel4, StringIds.workoutModeLabel5};
        modeCount = VocalTuneWorkout.buttonIds.length;
    }

    public VocalTuneWorkout() {
        // Sized from modeCount, which the static initializer sets before any instance exists.
        this.modeViews = new View[VocalTuneWorkout.modeCount];
        this.modeButtons = new ImageButton[VocalTuneWorkout.modeCount];
        this.service = null;
        this.serviceConnection = new WorkoutServiceConnection(this);
    }

    /**
     * Null until WorkoutServiceConnection receives the binder, so calls made earlier must check
     * it.
     */
    IEncodeService service;
    private ServiceConnection serviceConnection;

    @Override
    public void onClick(View view) {
        int mode = 0;
        // A linear search over the rows; a view that is not a mode row falls through without any
        // effect.
        while (mode < VocalTuneWorkout.modeCount) {
            if (view == this.modeViews[mode]) {
                SharedPreferences.Editor editor = AppConfig.getPreferences(this.getActivity().getApplicationContext()).edit();
                // The mode is saved as soon as the row is clicked, even if the dialog is dismissed
                // without pressing OK.
                editor.putInt("xtune.tune.mode", mode);
                editor.commit();
                Resources resources = this.getActivity().getApplicationContext().getResources();
                String title;
                // mode starts at 0 in the loop, so the plain-title branch is never reached.
                if (mode >= 0) {
                    title = String.format("%s : %s", resources.getText(StringIds.vocalTune), resources.getText(VocalMode.fromIndex(mode).getTitleId()));
                } else {
                    title = String.format("%s", resources.getText(StringIds.vocalTune));
                }
                // The description comes from descriptionIds by the same index, followed by a
                // shared note.
                String message = String.format("%s\n\n%s", resources.getText(descriptionIds[mode]), resources.getText(StringIds.workoutModeNote));
                new AlertDialog.Builder(this.getActivity()).setPositiveButton("OK", new ModeSelectionListener(this, mode)).setTitle(title).setMessage(message).show();
                break;
            }
            ++mode;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this.getActivity();
        this.appContext = this.activity.getApplicationContext();
        SharedPreferences preferences = AppConfig.getPreferences(this.appContext);
        SharedPreferences.Editor editor = preferences.edit();
        // This value is written on every creation and overwrites any earlier stored value.
        editor.putInt("xspeedplayer.pref.outputtype", 2);
        editor.commit();
        Intent serviceIntent = new Intent(this.appContext, EncodeService.class);
        // The service is started as well as bound, so it can keep running after the unbind in
        // onDestroy. Flag 1 is Context.BIND_AUTO_CREATE.
        this.appContext.startService(serviceIntent);
        this.appContext.bindService(serviceIntent, this.serviceConnection, 1);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.vocalTuneWorkout, viewGroup, false);
        for (int i = 0; i < modeCount; ++i) {
            this.modeViews[i] = view.findViewById(buttonIds[i]);
            // Each mode row contains its own icon, title and label views, all found with the same
            // ids inside the row.
            this.modeButtons[i] = (ImageButton) this.modeViews[i].findViewById(ViewIds.workoutModeIcon);
            this.modeButtons[i].setImageResource(iconIds[i]);
            ((TextView) this.modeViews[i].findViewById(ViewIds.workoutModeTitle)).setText(titleIds[i]);
            ((TextView) this.modeViews[i].findViewById(ViewIds.workoutModeLabel)).setText(labelIds[i]);
            // The click listener goes on the row container, and onClick compares against
            // modeViews, not modeButtons.
            this.modeViews[i].setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Both the unbind and the release sit inside a catch-all. A null service throws at
            // releaseService and is silently caught.
            this.appContext.unbindService(this.serviceConnection);
            try {
                this.service.releaseService();
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        } catch (Exception exception) {
        }
    }
}

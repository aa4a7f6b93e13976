/*
 * Runs the playback screen for one audio file. It reads the file path and an optional cache flag
 * from the launching intent, gives the file to the Controller found inside the media controller
 * fragment, then starts and binds EncodeService. The SeekBar chooses a TempoRatio by its ordinal.
 * Both the bar and the controller's output-type callback save that ordinal under
 * "xspeedplayer.pref.outputspeed", which keeps the two in step. The encodeService field is never
 * assigned in this class, and updateEncodingState does nothing while it is null. The static
 * handlers at the end lock or unlock the speed controls and refresh the controller.
 */
package common.androiddev.audio.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.StringIds;
import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.EncodeService;
import common.androiddev.audio.service.IEncodeService;

import java.io.File;

public class PlayControlActivity extends FragmentActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, OutputTypeListener {

    /**
     * Looked up inside the media controller fragment's view in onCreate, and this activity is
     * added as its listener; it holds the current file and output speed.
     */
    Controller controller;
    SeekBar seekBar;
    private TextView speedLabel;
    /**
     * Registered for "EncodeService.ACTION" in onCreate and unregistered in onDestroy.
     */
    private final PlayBroadcastReceiver progressReceiver = new PlayBroadcastReceiver(this);
    /**
     * Created while the activity is constructed on the main thread, so anything posted to it runs
     * there.
     */
    final Handler handler = new Handler();

    private File file = null;
    /**
     * Stays false unless the launching intent carries the "xspeedplayer.enable.cache" extra.
     */
    boolean cacheEnabled = false;

    IEncodeService encodeService = null;

    /**
     * The same instance must be passed to bindService and to unbindService, or the unbind does not
     * match the binding.
     */
    private ServiceConnection serviceConnection = new PlayServiceConnection(
            this);

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it is the first step after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_play_control);
        View v = findViewById(ViewIds.back_button);
        v.setOnClickListener(new BackButtonListener(this));
        // The fragment comes from the layout, so it only exists after setContentView; the
        // Controller is a view inside it.
        MediaControllerFragment fragment = (MediaControllerFragment) getSupportFragmentManager().findFragmentById(
                ViewIds.media_controller_fragment);
        View view = fragment.getView();
        controller = (Controller) view.findViewById(ViewIds.controller);
        controller.addListener(this);
        seekBar = (SeekBar) findViewById(ViewIds.speed_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        speedLabel = (TextView) findViewById(ViewIds.speed_label);
        // The seek bar listener is already attached, so if this value differs from the bar's
        // current one, onProgressChanged fires, sets the same ratio back on the controller and
        // saves it.
        seekBar.setProgress(controller.getOutputSpeed().ordinal());
        speedLabel.setText(controller.getOutputSpeed().getNameId());
        if (getIntent().hasExtra("xspeedplayer.enable.cache")) {
            cacheEnabled = getIntent()
                    .getBooleanExtra("xspeedplayer.enable.cache", false);
        }
        IntentFilter filter = new IntentFilter("EncodeService.ACTION");
        registerReceiver(progressReceiver, filter);
        // The launching intent must carry this extra, because new File(null) throws
        // NullPointerException.
        String filename = getIntent().getStringExtra(
                "common.androiddev.audio.ui.PlayControlActivity.file");
        file = new File(filename);
        controller.setFile(file);
        startEncodeService();
        try {
            // ServiceConnection callbacks are delivered later on the main thread, so encodeService
            // is still null here and this call returns without doing anything.
            updateEncodingState(null);
        } catch (RemoteException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any failure while unregistering, unbinding or releasing is logged instead of rethrown,
        // so teardown always reaches the end of this method.
        try {
            unregisterReceiver(progressReceiver);
            // Unbinds through the application context because startEncodeService bound through
            // that same context.
            getApplicationContext().unbindService(serviceConnection);
            try {
                encodeService.releaseService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("XSpeedPlayer", "" + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity before default handling. Every other key returns
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() is not updated here, so the new intent is passed to updateEncodingState
        // directly. The service is started and bound again before the new file is taken.
        startEncodeService();
        try {
            String filename = intent
                    .getStringExtra("common.androiddev.audio.ui.PlayControlActivity.file");
            file = new File(filename);
            controller.setFile(file);
            updateEncodingState(intent);
        } catch (RemoteException e) {
        }
    }

    @Override
    public final void onOutputTypeChanged(TempoRatio ratio) {
        SharedPreferences prefs = AppConfig.getPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("xspeedplayer.pref.outputspeed", ratio.ordinal());
        editor.commit();
        // Moving the bar triggers onProgressChanged when the value changes, which saves the same
        // ordinal a second time and sets the ratio on the controller.
        seekBar.setProgress(ratio.ordinal());
        speedLabel.setText(ratio.getNameId());
    }

    @Override
    public void onProgressChanged(SeekBar sk, int progress, boolean fromUser) {
        if (sk == seekBar) {
            // Progress is used directly as an index into TempoRatio.values(), so the bar's range
            // must not exceed the enum size. For example, progress 0 selects the first constant.
            TempoRatio ratio = TempoRatio.values()[progress];
            controller.setOutputSpeed(ratio);
            speedLabel.setText(ratio.getNameId());
            SharedPreferences prefs = AppConfig.getPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("xspeedplayer.pref.outputspeed", progress);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the encoding notification whenever this screen comes to the front.
        manager.cancel(StringIds.encode_notification);
    }

    @Override
    public void onStartTrackingTouch(SeekBar sk) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar sk) {
    }

    private void startEncodeService() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, EncodeService.class);
        // Starting the service before binding keeps it running after the unbind in onDestroy.
        // BIND_AUTO_CREATE creates it if it is not already running.
        context.startService(intent);
        context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Syncs the controls with the service: isEncoding() returns null when idle, else an array with
     * the file at index 0 and a paused flag at index 2.
     */
    void updateEncodingState(Intent intent) throws RemoteException {
        String filename;
        if (encodeService != null) {
            String[] encoding = encodeService.isEncoding();
            if (encoding != null) {
                boolean paused = Boolean.parseBoolean(encoding[2]);
                filename = encoding[0];
                // Once the service reports work, the intent must be non-null, since its file extra
                // is compared with the service's file.
                if (!filename.equals(intent.getStringExtra("common.androiddev.audio.ui.PlayControlActivity.file"))) {
                    // The service is working on a different file, so local playback stops and the
                    // playing state follows the paused flag.
                    controller.stop(true);
                    if (!paused) {
                        controller.setPlaying(false);
                    } else {
                        controller.setPlaying(true);
                    }
                } else {
                    // The service is busy with this same file, so the speed panel is hidden and
                    // the bar locked until an encode event unlocks them.
                    if (!paused) {
                        findViewById(ViewIds.speed_panel).setVisibility(View.GONE);
                        controller.setPlaying(false);
                        seekBar.setEnabled(false);
                    }
                }
            }
        }
    }

    // Hides the speed panel and locks the speed bar.
    void disableSpeedControls() {
        findViewById(ViewIds.speed_panel).setVisibility(View.GONE);
        seekBar.setEnabled(false);
    }

    // Unlocks the speed bar and shows the speed panel again.
    void enableSpeedControls() {
        seekBar.setEnabled(true);
        findViewById(ViewIds.speed_panel).setVisibility(View.VISIBLE);
    }

    /**
     * Has the same end state as enableSpeedControls: the bar enabled and the panel visible.
     */
    void resetSpeedControls() {
        seekBar.setEnabled(true);
        findViewById(ViewIds.speed_panel).setVisibility(View.VISIBLE);
    }

    /**
     * Broadcast handlers (EncodeEventRunnable): the speed is locked while the service works,
     * unlocked when it ends or fails; a ready cache file lets the bar sync with the service.
     */
    static void onEncodeProgress(PlayControlActivity activity) {
        activity.disableSpeedControls();
    }

    static void onEncodeFinished(PlayControlActivity activity) {
        activity.enableSpeedControls();
    }

    static void onEncodeFailed(PlayControlActivity activity) {
        activity.resetSpeedControls();
    }

    static void onCacheUpdated(PlayControlActivity activity) {
        activity.controller.refresh();
    }

}

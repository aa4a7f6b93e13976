/*
 * Lets the user pick an input audio file and an output folder, choose WAV, MP3 or play mode and a
 * tempo, and start or stop an encode through the bound EncodeService. onCreate reads the input
 * file from the launch intent, starts and binds the service, and registers for its broadcasts.
 * onCreateView builds the views, takes the Controller from the media controller fragment, and
 * restores quality, output folder and format from preferences. The seek bars, buttons and file
 * dialogs save their choices back to those preferences. Static callbacks switch the encode button
 * as broadcast events arrive, and onDestroy unregisters, unbinds and releases the service.
 */
package common.androiddev.audio.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.StringIds;
import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.EncodeService;
import common.androiddev.audio.service.IEncodeService;
import common.androiddev.filedialog.FileDialog;

import java.io.File;

/**
 * 入力ファイルを再生速度を変えて再生、またはWAV/MP3へエンコードするフラグメント。
 */
public class XSpeedPlayer extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Keys for preferences and intent extras. P_OUTPUT_SPEED holds the same text that
     * SpeedChangeListener writes, so the two must stay equal.
     */
    private static final String P_ENABLE_CACHE = "xspeedplayer.enable.cache";
    private static final String P_INPUT_DIRNAME = "xspeedplayer.input.dirname";
    private static final String P_INPUT_DIR = "xspeedplayer.pref.inputdir";
    private static final String P_OUTPUT_TYPE = "xspeedplayer.pref.outputtype";
    private static final String P_OUTPUT_DIR = "xspeedplayer.pref.outputdir";
    private static final String P_OUTPUT_QUALITY = "xspeedplayer.pref.outputquality";
    private static final String P_OUTPUT_SPEED = "xspeedplayer.pref.outputspeed";
    /**
     * The FileDialog returns its chosen path under this extra, for both the input file and the
     * output folder.
     */
    private static final String EXT_IN_FILE_NAME = "common.androiddev.filedialog.RESULT_PATH";
    private View rootView;

    private Button inputButton, outputButton, wavButton, mp3Button, playButton;
    /**
     * Reads start encode while idle and stop encode while the service encodes. Clicking it either
     * starts a new encode or stops the running one.
     */
    Button         encodeButton;
    private TextView fileNameText;
    TextView       speedLabel;
    /**
     * Its progress is a TempoRatio ordinal, in both directions.
     */
    SeekBar        speedSeekBar;
    private File                 inputFile;
    private File                 outputDir;
    private TextView             outputDirText;
    private SeekBar              qualitySeekBar;
    /**
     * MP3 quality, taken as is from qualitySeekBar's progress and passed to startEncode; it stays
     * 0 until the bar reports a change.
     */
    private int                  quality;
    /**
     * Taken from the media controller fragment's view in onCreateView and null before that, which
     * is why setInputFile checks it.
     */
    private Controller           controller;
    private View                 mediaControllerView;
    protected FragmentActivity   activity;
    protected Context            appContext, activityContext;
    /**
     * Set from the intent extra in onCreateView; it stays false when the extra is absent.
     */
    boolean                      cacheEnabled = false;
    /**
     * Null until onCreateView applies the saved or default format. An encode is not started while
     * it is null.
     */
    private AudioFormat          outputFormat;
    private UpdateListener       mainTabListener;
    /**
     * Registered in onCreate for the service's broadcasts and unregistered in onDestroy, both on
     * activityContext.
     */
    private final PlayerEncodeReceiver encodeReceiver = new PlayerEncodeReceiver(this);
    /**
     * Null from construction until the bound interface is assigned. onCreateView disables the
     * encode button while it is null, and onCacheUpdated enables the button.
     */
    IEncodeService               encodeService;
    private ServiceConnection    connection;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    final Handler                handler           = new Handler();
    
    public XSpeedPlayer()
    {
        inputFile = null;
        outputFormat = null;
        quality = 0;
        mainTabListener = null;
        encodeService = null;
        // Created up front so onCreate can bind with it right away.
        connection = new PlayerServiceConnection(this);
    }

    /**
     * Selects one mode button and shows only the panels that mode needs. WAV shows the output
     * panel, MP3 adds the quality panel, and Play hides both and shows the media controller.
     * rootView and mediaControllerView must exist, so this is only valid from onCreateView on.
     */
    private void setOutputFormat(AudioFormat format)
    {
        outputFormat = format;
        if(format == AudioFormat.Wav){
            mp3Button.setSelected(false);
            wavButton.setSelected(true);
            playButton.setSelected(false);
            rootView.findViewById(ViewIds.quality_panel).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.output_panel).setVisibility(View.VISIBLE);
            mediaControllerView.findViewById(ViewIds.controller).setVisibility(View.GONE);
        }else if(format == AudioFormat.Mp3){
            mp3Button.setSelected(true);
            wavButton.setSelected(false);
            playButton.setSelected(false);
            rootView.findViewById(ViewIds.quality_panel).setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.output_panel).setVisibility(View.VISIBLE);
            mediaControllerView.findViewById(ViewIds.controller).setVisibility(View.GONE);
        }else if(format == AudioFormat.Play){
            mp3Button.setSelected(false);
            wavButton.setSelected(false);
            playButton.setSelected(true);
            rootView.findViewById(ViewIds.quality_panel).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.output_panel).setVisibility(View.GONE);
            mediaControllerView.findViewById(ViewIds.controller).setVisibility(View.VISIBLE);
        }
        SharedPreferences pref = AppConfig.getPreferences(appContext);
        SharedPreferences.Editor editor = pref.edit();
        // Saved as an ordinal; onCreateView maps it back through values() with a range check.
        editor.putInt(P_OUTPUT_TYPE, outputFormat.ordinal());
        editor.commit();
    }
    
    /**
     * Accepts the intent's file only if its name ends in mp3, Mp3, MP3 or m3u and it exists as a
     * regular file. For an MP3, a path equal to the current input is skipped. A new path becomes
     * the input, and if the bound service is encoding some other file, that encode is stopped.
     */
    final void loadInputFromIntent()
    {
        if(activity.getIntent().hasExtra("xspeedplayer.input.filename")){
            String filename = activity.getIntent().getStringExtra("xspeedplayer.input.filename");
            // The case check covers exactly these spellings, so "song.mP3" matches neither branch
            // and the intent is ignored.
            if(filename.endsWith("mp3") || filename.endsWith("Mp3") || filename.endsWith("MP3")){
                File file = new File(filename);
                if(file.exists() && file.isFile()){
                    // Absolute paths are compared, so a relative and an absolute name for the same
                    // location count as unchanged.
                    if(inputFile == null || !file.getAbsolutePath().equals(inputFile.getAbsolutePath())){
                        setInputFile(file);
                        try {
                            if(encodeService != null){
                                // A non-null result means an encode is running; element 0 is its
                                // input path and element 2 its paused flag as text.
                                String[] encoding = encodeService.isEncoding();
                                if(encoding != null){
                                    boolean paused = Boolean.parseBoolean(encoding[2]);
                                    String curr = encoding[0];
                                    String newFile = activity.getIntent().getStringExtra("xspeedplayer.input.filename");
                                    // Only a different file stops the running encode; the old
                                    // paused state is then carried over to the new file.
                                    if(!curr.equals(newFile)){
                                        stopEncoding();
                                        setInputFile(new File(newFile));
                                        if(paused==false){
                                            controller.setPlaying(false);
                                        }else{
                                            controller.setPlaying(true);
                                        }
                                    }
                                }
                            }
                        } catch (RemoteException e) {
                        }
                    }
                }
            }else if(filename.endsWith("m3u")){
                File file = new File(filename);
                if(file.exists() && file.isFile()){
                    setInputFile(file);
                }
            }
        }
    }
    
    /**
     * Order matters: the controller gets the file before the field and label change. A null file
     * throws at getName(). Before onCreateView (the call from onCreate) only the field is set;
     * onCreateView then shows the intent's file.
     */
    public final void setInputFile(File file)
    {
        if (controller == null) {
            inputFile = file;
            return;
        }
        controller.setFile(file);
        inputFile = file;
        fileNameText.setText(file.getName());
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Registers this fragment's callback with the host only if the host's list is empty, so it
        // is skipped when another listener is already there. The cast requires the host to be a
        // MainTabActivity.
        super.onActivityCreated(savedInstanceState);
        
        mainTabListener = new PlayerCallbackImpl(this);
        
        if(((MainTabActivity)activity).tabListeners.size()==0)
            ((MainTabActivity)activity).tabListeners.add(mainTabListener);
    }
    
    /**
     * Request code 0 is the input file dialog and 1 the output folder dialog, matching onClick;
     * other codes and non-OK results are ignored. A returned path is used only if it exists with
     * the expected kind, file or folder, and its folder is then saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String filename = data.getStringExtra(EXT_IN_FILE_NAME);
                if (filename != null) {
                    File file = new File(filename);
                    if (file.exists() && file.isFile()) {
                        setInputFile(file);
                        pref = AppConfig.getPreferences(appContext);
                        editor = pref.edit();
                        // Saves the input file's folder so the next input dialog opens there.
                        editor.putString(P_INPUT_DIR, file.getParentFile().getAbsolutePath());
                        editor.commit();
                    }
                }
            }
        } else if (requestCode == 1) { // 出力ディレクトリ選択の結果
            if (resultCode == Activity.RESULT_OK) {
                String filename = data.getStringExtra(EXT_IN_FILE_NAME);
                if (filename != null) {
                    File file = new File(filename);
                    if (file.exists() && file.isDirectory()) {
                        // The folder is kept for the next encode, shown, and saved so that
                        // onCreateView restores it later.
                        outputDir = file;
                        outputDirText.setText(outputDir.getAbsolutePath());
                        pref = AppConfig.getPreferences(appContext);
                        editor = pref.edit();
                        editor.putString(P_OUTPUT_DIR, outputDir.getAbsolutePath());
                        editor.commit();
                    }
                }
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Read once per click for the saved dialog start folders.
        SharedPreferences pref = AppConfig.getPreferences(appContext);
        if (v == inputButton) {
            Intent intent = new Intent(appContext, FileDialog.class);
            intent.putExtra("common.androiddev.filedialog.SELECTION_MODE", 1);
            // The dialog starts at the saved input folder only if that folder still exists;
            // otherwise no start path is passed.
            if(pref.contains(P_INPUT_DIR)){
                String inputdir = pref.getString(P_INPUT_DIR, "");
                File dir = new File(inputdir);
                if(dir.exists() && dir.isDirectory()){
                    intent.putExtra("common.androiddev.filedialog.START_PATH", inputdir);
                }
            }
            this.startActivityForResult(intent, 0);
        }else if (v == this.wavButton) {
            setOutputFormat(AudioFormat.Wav);
        }else if (v == this.mp3Button) {
            setOutputFormat(AudioFormat.Mp3);
        }else if (v == this.playButton) {
            setOutputFormat(AudioFormat.Play);
        } else if (v == outputButton) {
            Intent intent = new Intent(appContext, FileDialog.class);
            intent.putExtra("common.androiddev.filedialog.SELECTION_MODE", 0);
            // Same rule for the output folder dialog: a saved folder that is gone is not passed.
            if(pref.contains(P_OUTPUT_DIR)){
                String outputdir = pref.getString(P_OUTPUT_DIR, "");
                File dir = new File(outputdir);
                if(dir.exists() && dir.isDirectory()){
                    intent.putExtra("common.androiddev.filedialog.START_PATH", outputdir);
                }
            }
            this.startActivityForResult(intent, 1);

            // エンコード開始ボタンの押下処理。エンコード中でなければエンコードを開始し、
            // 既に開始されていれば、それを中断する。
        } else if (v == encodeButton) {
            // A null result from isEncoding means the service is idle, so the click starts an
            // encode; any other result stops the running one.
            try {
                String[] encoding = encodeService.isEncoding();
                if(encoding==null){
                    //エンコード処理を開始する。
                    if(inputFile != null && outputDir != null && outputFormat != null){
                        try {
                            TempoRatio speed = controller.getOutputSpeed();
                            // The last extension is dropped; a name without a dot is kept whole.
                            // Example: "talk.mp3" at 1.5x becomes "talk_xSpeed_<label>.<ext>".
                            String basename = inputFile.getName().replaceFirst("\\.[^.]*$", "");
                            // The output name is built from the input's base name, the tempo label
                            // and the format's extension, placed inside outputDir.
                            File outputFile = new File(outputDir, 
                                    String.format("%s_xSpeed_%s.%s", basename, speed.getLabel(), outputFormat.getExtension()));
                            // The format goes as its ordinal and the tempo as numerator and
                            // denominator. The button switches to stop only after startEncode
                            // returns without a RemoteException.
                            encodeService.startEncode(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(),
                                    outputFormat.ordinal(), speed.getNumerator(), speed.getDenominator(), quality, true);
                            encodeButton.setText(StringIds.stop_encode);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    stopEncoding();
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }

        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The activity and both contexts are set first, because loadInputFromIntent and the
        // service calls below depend on them.
        activity = getActivity();
        appContext = activity.getApplicationContext();
        activityContext = activity;
        
        // Runs before onCreateView, so the views are not built yet: only the input file is kept.
        loadInputFromIntent();
        
        Intent playIntent = new Intent(appContext, EncodeService.class);
        // The service is started as well as bound, so it keeps running after onDestroy unbinds;
        // BIND_AUTO_CREATE creates it if needed.
        appContext.startService(playIntent);
        appContext.bindService(playIntent, connection, Context.BIND_AUTO_CREATE);
        // Broadcasts are registered on the activity context, and onDestroy unregisters them from
        // that same context.
        IntentFilter filter = new IntentFilter("EncodeService.ACTION");
        activityContext.registerReceiver(encodeReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The controller lives in a separate media controller fragment, which must already be
        // attached for findFragmentById to return it: MainTabActivity adds it to its container.
        rootView = inflater.inflate(LayoutIds.xspeed_player, container, false);

        SharedPreferences pref = AppConfig.getPreferences(appContext);
        speedLabel = (TextView) rootView.findViewById(ViewIds.speed_text);
        fileNameText = (TextView) rootView.findViewById(ViewIds.file_name_text);
        inputButton = (Button) rootView.findViewById(ViewIds.input_button);
        inputButton.setOnClickListener(this);
        outputButton = (Button) rootView.findViewById(ViewIds.output_button);
        outputButton.setOnClickListener(this);
        wavButton = (Button) rootView.findViewById(ViewIds.wav_button);
        wavButton.setOnClickListener(this);
        mp3Button = (Button) rootView.findViewById(ViewIds.mp3_button);
        mp3Button.setOnClickListener(this);
        playButton = (Button) rootView.findViewById(ViewIds.play_button);
        playButton.setOnClickListener(this);
        encodeButton = (Button) rootView.findViewById(ViewIds.encode_button);
        encodeButton.setOnClickListener(this);
        // While the service is not bound yet, encoding stays disabled; onCacheUpdated is the
        // handler here that enables the button.
        if(encodeService==null){
            encodeButton.setEnabled(false);
        }
        MediaControllerFragment mediaControllerFragment = (MediaControllerFragment) 
        activity.getSupportFragmentManager().findFragmentById(ViewIds.mediaControllerContainer);
        mediaControllerView = mediaControllerFragment.getView();
        // メディア連携パネル内のコントローラ
        controller = (Controller) mediaControllerFragment.getView().findViewById(ViewIds.controller);
        speedSeekBar = (SeekBar) rootView.findViewById(ViewIds.speed_seek_bar);
        speedSeekBar.setOnSeekBarChangeListener(this);
        qualitySeekBar = (SeekBar) rootView.findViewById(ViewIds.quality_seek_bar);
        qualitySeekBar.setOnSeekBarChangeListener(this);
        
        // Setting the bar to a different saved value fires onProgressChanged, which sets quality
        // and writes the value back.
        if (pref.contains(P_OUTPUT_QUALITY)) {
            int savedQuality = pref.getInt(P_OUTPUT_QUALITY, 0);
            qualitySeekBar.setProgress(savedQuality);
        }
        
        // The bar position equals the controller's TempoRatio ordinal. If that moves the bar,
        // onProgressChanged sets the same ratio on the controller again and saves it.
        speedSeekBar.setProgress(controller.getOutputSpeed().ordinal());
        speedLabel.setText(controller.getOutputSpeed().getNameId());
        controller.addListener(new PlayerStateListenerImpl(this));
        pref = AppConfig.getPreferences(appContext);
        // The output folder comes from, in order, the intent extra, the saved preference, then
        // AppConfig.audioDir. Any named path that is not an existing folder falls back to
        // audioDir; for example, a saved folder that was deleted yields audioDir.
        if (activity.getIntent().hasExtra(P_INPUT_DIRNAME)) {
            String filename = activity.getIntent().getStringExtra(P_INPUT_DIRNAME);
            File file = new File(filename);
            if(file.exists() && file.isDirectory()){
                outputDir = file;
            }else{
                outputDir = AppConfig.audioDir;
            }
        } else if (pref.contains(P_OUTPUT_DIR)) {
            String outputdir = pref.getString(P_OUTPUT_DIR, null);
            if (outputdir != null) {
                File file = new File(outputdir);
                if (file.exists() && file.isDirectory()) {
                    outputDir = file;
                } else {
                    outputDir = AppConfig.audioDir;
                }
            } else {
                outputDir = AppConfig.audioDir;
            }
        } else {
            outputDir = AppConfig.audioDir;
        }
        outputDirText = (TextView) rootView.findViewById(ViewIds.output_dir_text);
        outputDirText.setText(outputDir.getAbsolutePath());
        
        // Repeats the intent check from loadInputFromIntent now that the controller and label
        // exist, so the file reaches the controller and is shown. No running encode is checked
        // here.
        if(activity.getIntent().hasExtra("xspeedplayer.input.filename")){
            String filename = activity.getIntent().getStringExtra("xspeedplayer.input.filename");
            if(filename.endsWith("mp3") || filename.endsWith("Mp3") || filename.endsWith("MP3")){
                File file = new File(filename);
                if(file.exists() && file.isFile()){
                    setInputFile(file);
                }
            }else if(filename.endsWith("m3u")){
                File file = new File(filename);
                if(file.exists() && file.isFile()){
                    setInputFile(file);
                }
            }
        }
        
        // No saved value, or a saved ordinal at or beyond AudioFormat.values().length, selects
        // WAV. This call comes after mediaControllerView is set, which setOutputFormat needs.
        if (pref.contains(P_OUTPUT_TYPE)) {
            int type = pref.getInt(P_OUTPUT_TYPE, 0);
            if (type < AudioFormat.values().length) {
                setOutputFormat(AudioFormat.values()[type]);
            } else {
                setOutputFormat(AudioFormat.Wav);
            }
        } else {
            setOutputFormat(AudioFormat.Wav);
        }
        
        // When the extra is present its value replaces the default; when absent, cacheEnabled
        // keeps its current value.
        if(activity.getIntent().hasExtra(P_ENABLE_CACHE)){
            cacheEnabled = activity.getIntent().getBooleanExtra(P_ENABLE_CACHE, false);
        }
        
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Removes the tab listener, then unregisters the receiver, unbinds, and releases the
        // service. An exception at any step is logged and skips the steps after it; for example, a
        // failed unregister also skips the unbind.
        super.onDestroy();

        ((MainTabActivity)activity).tabListeners.remove(mainTabListener);
        
        try {
            this.activityContext.unregisterReceiver(encodeReceiver);
            appContext.unbindService(connection);
            try {
                encodeService.releaseService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("xSpeedPlayer", "" + e.getMessage());
        }

    }

    @Override
    public void onPause()
    {
        // Any Throwable from the superclass is printed and not passed on.
        try {
            super.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both seek bars, whether moved by the user or by setProgress, and saves each change
     * at once with commit. Speed progress indexes TempoRatio.values(), so the bar's maximum must
     * not exceed the last index; progress 2, for example, selects the third ratio.
     */
    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean fromUser)
    {
        if (seek == speedSeekBar) {
            TempoRatio ratio = TempoRatio.values()[progress];
            controller.setOutputSpeed(ratio);
            speedLabel.setText(ratio.getNameId());
            SharedPreferences pref = AppConfig.getPreferences(appContext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(P_OUTPUT_SPEED, progress);
            editor.commit();
        } else if (seek == qualitySeekBar) {
            quality = progress;
            SharedPreferences pref = AppConfig.getPreferences(appContext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(P_OUTPUT_QUALITY, progress);
            editor.commit();
        }
    }

    @Override
    public void onResume()
    {
        // Clears the encode notification each time the fragment returns to the front. It must use
        // the same id as the code that posts it.
        super.onResume();
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(StringIds.encode_notification);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    /**
     * Asks the service to stop, and resets the button label only if that call did not throw a
     * RemoteException.
     */
    private void stopEncoding()
    {
        try {
            encodeService.stopEncode(true);
            encodeButton.setText(StringIds.start_encode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast handlers (PlayerEncodeRunnable): while the service encodes or plays the button
     * stops it; when it ends or fails the button starts again; a ready cache file enables it.
     */
    static void onEncodeProgress(XSpeedPlayer player)
    {
        player.encodeButton.setText(StringIds.stop_encode);
    }

    static void onEncodeFinished(XSpeedPlayer player)
    {
        player.encodeButton.setText(StringIds.start_encode);
    }

    static void onEncodeFailed(XSpeedPlayer player)
    {
        player.encodeButton.setText(StringIds.start_encode);
    }

    static void onCacheUpdated(XSpeedPlayer player)
    {
        player.encodeButton.setEnabled(true);
    }
    
}

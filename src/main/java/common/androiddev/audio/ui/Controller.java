/*
 * Puts the player's controls on screen and sends each press or seek bar drag to a remote
 * IEncodeService: start an encode for playback, stop, pause, bookmark, and set or clear repeat
 * points. setService must come before any control, play or refresh reaches the service, and
 * setFile must come before play, or play does nothing. Seek bar values are positions multiplied by
 * scale, which updateMax and setProgressScaled set and currentPosition divides back out. A speed
 * change is stored and then passed to every OutputTypeListener. Intents given to postUpdate run
 * later on the thread that built the view.
 */
package common.androiddev.audio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import common.androiddev.audio.IdRes;
import common.androiddev.audio.LayoutIds;
import common.androiddev.audio.StringIds;
import common.androiddev.audio.TempoRatio;
import common.androiddev.audio.ViewIds;
import common.androiddev.audio.a.AppConfig;
import common.androiddev.audio.service.IEncodeService;
import common.androiddev.audio.service.PlayerState;
import common.androiddev.audio.vocal.VocalMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Controller extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Factor between positions and seek bar units: 1 normally, 10 when the last duration was under
	 * 100. updateMax, setProgressScaled and currentPosition must all use the same value.
	 */
	int scale = 1;
	/**
	 * Built on the thread that creates the view, so runnables from postUpdate run on that thread.
	 */
	final Handler handler = new Handler();
	/**
	 * Starts null and is filled only by setService.
	 */
	IEncodeService service = null;
	ImageButton playButton;
	ImageButton stopButton;
	ImageButton pauseButton;
	ImageButton bookmarkButton;
	ImageButton repeatAButton;   // and start of repeating.
	ImageButton repeatBButton;   // and end of repeating.
	ImageButton repeatToggleButton;  // and toggle the repeating.
	SeekBar seekBar;
	private ImageButton outputButton;
	private ImageButton tuneButton;
	/**
	 * Source file for startPlayback; while it is null, play and the play button do nothing, and
	 * refresh may take it from the service's current file.
	 */
	private File file = null;
	/**
	 * Its numerator and denominator are passed to startEncode as the playback tempo.
	 */
	TempoRatio outputSpeed = TempoRatio.S1;
	private boolean bookmarkVisible = false;
	/**
	 * Raw list of OutputTypeListener; addListener keeps out entries that are equal to one already
	 * added.
	 */
	List listeners = new ArrayList();
	/**
	 * While true, playFrom and onStartTrackingTouch return without acting.
	 */
	boolean tracking = false;
	private Context context;
	
	public Controller(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		// Inflated with no parent, then added with full width and content height, so the layout
		// params set here are the ones that apply.
		View view = LayoutInflater.from(this.context).inflate(LayoutIds.controller, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// play button.
		playButton = (ImageButton) view.findViewById(ViewIds.playButton);
		playButton.setOnClickListener(this);
		// The transport and repeat buttons start disabled until refresh enables them; the tune
		// button stays enabled throughout.
		playButton.setEnabled(false);
		// stop button.
		stopButton = (ImageButton) view.findViewById(ViewIds.stopButton);
		stopButton.setOnClickListener(this);
		stopButton.setEnabled(false);
		// pause button.
		pauseButton = (ImageButton) view.findViewById(ViewIds.pauseButton);
		pauseButton.setOnClickListener(this);
		pauseButton.setEnabled(false);			
		// bookmark button.
		bookmarkButton = (ImageButton) view.findViewById(ViewIds.bookmarkButton);
		bookmarkButton.setOnClickListener(this);
		bookmarkButton.setEnabled(false);	
		// repeat A button.
		repeatAButton = (ImageButton) view.findViewById(ViewIds.repeatAButton);
		repeatAButton.setOnClickListener(this);
		repeatAButton.setEnabled(false);	
		// repeat B button.
		repeatBButton = (ImageButton) view.findViewById(ViewIds.repeatBButton);
		repeatBButton.setOnClickListener(this);
		repeatBButton.setEnabled(false);	
		// repeat toggle button.
		repeatToggleButton = (ImageButton) view.findViewById(ViewIds.repeatToggleButton);
		repeatToggleButton.setOnClickListener(this);
		repeatToggleButton.setEnabled(false);	
		// seekbar.
		seekBar = (SeekBar) view.findViewById(ViewIds.seekBar);
		// Max stays 0 until updateMax supplies a duration.
		seekBar.setMax(0);
		seekBar.setOnSeekBarChangeListener(this);
		// output button.
		outputButton = (ImageButton) view.findViewById(ViewIds.outputButton);
		// Hidden until showBookmark makes it visible.
		outputButton.setVisibility(View.GONE);
		outputButton.setOnClickListener(this);	
		// tune button.
		tuneButton = (ImageButton) view.findViewById(ViewIds.tuneButton);
		tuneButton.setOnClickListener(this);
	}
	
	/**
	 * scale を更新
	 * @param duration Durationミリ秒
	 * @return 更新後の scale の値
	 */
	int updateScale(int duration) {
		// Reset on every call so the factor depends only on this duration: 50 gives 10, 5000 gives
		// 1.
		scale = 1;
		if (duration < 100) {
			scale = 10;
		}
		return scale;
	}
	
	/**
	 * シークバーの progress を指定値の scale 倍に設定します。
	 * update scale val.
	 * @param val progress “seconds”
	 * @param duration Durationミリ秒
	 */
	void setProgressScaled(int val, int duration) {
		// A val of 0 or less changes neither scale nor progress. With val 30 and duration 60,
		// scale becomes 10 and progress 300.
		if (val > 0) {
			updateScale(duration);
			seekBar.setProgress(val * scale);
		}
	}
	
	/**
	 * シークバーの max を指定値の scale 倍に設定します。
	 * @param max Durationミリ秒
	 */
	void updateMax(int max) {
		// Scale must be updated before setMax so max and later progress values share the same
		// factor. Example: max 50 gives a seek bar max of 500.
		updateScale(max);
		seekBar.setMax(max * scale);
	}
	
	/**
	 * onStartTrackingTouch passes 0 here; a remote failure is only logged.
	 */
	void setRepeatAInterval(int seconds) {
		try {
			this.service.setRepeatAinSec(seconds);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 現在位置を取得します。
	 * @return 単位：ミリ秒
	 */
	final int currentPosition() {
		// Integer division undoes the scaling, so with scale 10 a progress of 305 gives 30.
		return seekBar.getProgress() / scale;
	}

	/**
	 * 指定位置から再生
	 * @param position 単位：ミリ秒
	 */
	void playFrom(int position) {
		// The wait runs on a new thread; this controller and the position are handed to
		// PrepareWaiter.
		if (!this.tracking) {
			new Thread(new PrepareWaiter(this, position)).start();
		}
	}

	/**
	 * 再生開始
	 */
	private void startPlayback(boolean toPlay) {
		// Read once into a local so the whole method works on the same file even if setFile runs
		// meanwhile.
		File nowFile = this.file;
		try {
			// 再生ファイルが設定されているか？
			if (nowFile != null) {
				// Null means the service has nothing loaded, so the code goes straight to
				// startEncode.
				String pattern = service.getNowFile();
				// 既に別ファイルが再生されているか？
				if (pattern != null && !nowFile.getAbsolutePath().equals(pattern)) {
					// リピート設定クリア
					try {
						// Repeat points belong to the old file, so they are cleared in the service
						// and on all three buttons.
						service.clearRepeat();
						this.repeatAButton.setSelected(false);
						this.repeatBButton.setSelected(false);
						this.repeatToggleButton.setSelected(false);
					} catch (RemoteException e) {
						// Fail
						e.printStackTrace();
					}
					try {
						// 再生/一時停止中か？
						if (service.getState() == PlayerState.STARTED.ordinal()
								|| service.getState() == PlayerState.PAUSE.ordinal()) {
							// 停止中にする
							stop(false);
						}
					} catch (RemoteException e) {
						// Fail
						e.printStackTrace();
					}
					// 再生準備完了を待つ
					while (service.getState() != PlayerState.PREPARED.ordinal()) {
						// Polls every 100 ms on the calling thread, which is the UI thread for a
						// play button click, until the service reports PREPARED. A RemoteException
						// from getState leaves the loop through the outer catch.
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
				// 再生開始
				File outputFile = new File(AppConfig.tempDir, "temp");
				// Output goes to the file "temp" in AppConfig.tempDir. toPlay is passed through,
				// so play(false) still starts the encode.
				service.startEncode(
						nowFile.getAbsolutePath(), 
						outputFile.getAbsolutePath(), 
						AudioFormat.Play.ordinal(), 
						outputSpeed.getNumerator(), 
						outputSpeed.getDenominator(), 
						0,
						toPlay);
				// 停止ボタンを再生状態にする
				setPlaying(false);
			}
		} catch (RemoteException e) {
			// Fail
			e.printStackTrace();
		}
	}
	
	/**
	 * Enables play, shows the play button instead of pause, and moves the seek bar back to 0.
	 */
	final void resetProgress() {
		// 再生ボタンを有効化
		playButton.setEnabled(true);
		// 一時停止ボタンを再生状態にする
		setPlaying(true);
		// シークバーの位置を先頭に戻す
		seekBar.setProgress(0);
	}
	
	/**
	 * サービスと同期を取ります。
	 * State Manager
	 */
	void syncState() {
		try {
			// The service's int state is mapped by ordinal, so its numbering must match
			// PlayerState. States not listed below, such as PREPARED, leave the buttons unchanged.
			PlayerState state = PlayerState.values()[service.getState()];
			if (state == PlayerState.STARTED) {
				// 停止ボタンを再生状態にする
				setPlaying(false);
			} else if (state == PlayerState.STOPPED) {
				// 再生ボタンを有効化
				resetProgress();
			} else if (state == PlayerState.INITIALIZED) {
				// 再生ボタンを有効化
				resetProgress();
			} else if (state == PlayerState.PAUSE) {
				// 一時停止ボタンを再生状態にする
				setPlaying(true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return リピートON/OFF
	 */
	private boolean toggleRepeat() {
		try {
			// Returns the new repeat state; a remote failure returns false, so the toggle button
			// ends up deselected.
			return this.service.toggleRepeat();
		} catch (RemoteException e) {
			// Fail
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * The button is deselected only after the service call succeeds.
	 */
	final void clearRepeatA() {
		try {
			this.service.clearRepeatA();
			this.repeatAButton.setSelected(false);
		} catch (RemoteException e) {
			// Fail
			e.printStackTrace();
		}
	}
	
	final void clearRepeatB() {
		try {
			this.service.clearRepeatB();
			this.repeatBButton.setSelected(false);
		} catch (RemoteException e) {
			// Fail
			e.printStackTrace();
		}
	}
	
	public final void showBookmark() {
		// Makes the output speed button visible; the bookmark button is left as it is.
		bookmarkVisible = true;
		if (bookmarkVisible) {
			outputButton.setVisibility(View.VISIBLE);
		}
		else {
			outputButton.setVisibility(View.GONE);
		}
	}

	public final void postUpdate(Context context, Intent intent) {
		// The intent is wrapped in an EncodeIntentHandler and run on the handler's thread, not on
		// the caller's thread.
		this.handler.post(new EncodeIntentHandler(this, context, intent));
	}

	public final void setOutputSpeed(TempoRatio ratio) {
		// Stored before listeners are called, so getOutputSpeed already returns the new ratio
		// inside a listener. Listeners run in the order they were added.
		this.outputSpeed = ratio;
		if (listeners.size() > 0) {
			Iterator i = listeners.iterator();
			while (i.hasNext()) {
				OutputTypeListener listener = (OutputTypeListener) i.next();
				listener.onOutputTypeChanged(outputSpeed);
			}
		}
	}

	public final void setService(IEncodeService service) {
		this.service = service;
	}

	public final void addListener(OutputTypeListener listener) {
		// contains uses equals, so adding the same listener twice registers it once.
		if (!this.listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void setFile(File song) {
		this.file = song;
	}

	public final void play(boolean toPlay) {
		startPlayback(toPlay);
	}

	public final void refresh() {
		// The tune button is not touched here because the constructor never disabled it.
		this.playButton.setEnabled(true);
		this.stopButton.setEnabled(true);
		this.pauseButton.setEnabled(true);
		this.bookmarkButton.setEnabled(true);
		this.repeatAButton.setEnabled(true);
		this.repeatBButton.setEnabled(true);
		this.repeatToggleButton.setEnabled(true);
		// With a file set, only the state is synced. Otherwise the service's current file is
		// adopted before syncing. If the service has none, the buttons are enabled but their play
		// or pause look is left as it is.
		if (this.file != null) {
			try {
				syncState();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				String nowFile = this.service.getNowFile();
				if (nowFile != null) {
					file = new File(nowFile);
					syncState();
				}
			} catch (RemoteException e) {
				// Fail
				e.printStackTrace();
			}
		}
	}

	/**
	 * true gives the paused or stopped look (play shown, pause hidden); false gives the playing
	 * look.
	 */
	public final void setPlaying(boolean isPause) {
		if (isPause) {
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
		}
		else {
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
		}
	}

	public final TempoRatio getOutputSpeed() {
		return this.outputSpeed;
	}

	public final void stop(boolean notify) {
		// The buttons switch to the stopped look only if stopEncode succeeds; notify is passed to
		// the service unchanged.
		try {
			this.service.stopEncode(notify);
			setPlaying(true);
		} catch (RemoteException e) {
			// Fail
			e.printStackTrace();
		}			
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by reference against the fields set in the constructor.
		if (v == playButton) {
			startPlayback(true);
		} else if (v == stopButton) {
			stop(true);
		} else if (v == pauseButton) {
			try {
				service.pause();
				setPlaying(true);
			} catch (RemoteException e) {
				// Fail
				e.printStackTrace();
			}			
		} else if (v == bookmarkButton) {
			try {
				service.bookmark();
			} catch (RemoteException e) {
				// Fail
				e.printStackTrace();
			}			
		} else if (v == repeatAButton) {
			// Selection reflects whether the point is set: the button is selected only when
			// setRepeatA returns true, and a second press clears the point.
			if (!repeatAButton.isSelected()) {
				try {
					if (service.setRepeatA())
						repeatAButton.setSelected(true);
				} catch (RemoteException e) {
					// Fail
					e.printStackTrace();
				}
			}
			else {
				clearRepeatA();
			}
		} else if (v == repeatBButton) {
			if (!repeatBButton.isSelected()) {
				try {
					if (service.setRepeatB())
						repeatBButton.setSelected(true);
				} catch (RemoteException e) {
					// Fail
					e.printStackTrace();
				}
			}
			else {
				clearRepeatB();
			}
		} else if (v == repeatToggleButton) {
			if (toggleRepeat()) {
				this.repeatToggleButton.setSelected(true);
			}
			else {
				this.repeatToggleButton.setSelected(false);
			}
		} else if (v == outputButton) {
			// The title reads "label : current speed"; choices come from IdRes.speeds and are
			// handled by OutputModeListener.
			Resources res = context.getResources();
			String title = String.format("%s : %s", res.getText(StringIds.outputSpeed),
					res.getText(outputSpeed.getNameId()));

			new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setItems(IdRes.speeds, new OutputModeListener(this)).show();
		} else if (v == tuneButton) {
			Resources res = context.getResources();
			SharedPreferences prefs = AppConfig.getPreferences(context);
			// The default is 4 when nothing is stored; a negative stored index leaves the current
			// mode out of the title.
			int tuneMode = prefs.getInt("xtune.tune.mode", 4);
					
			String title = String.format("%s", res.getText(StringIds.tuneMode));
			if (tuneMode >= 0) {
				title = String.format("%s : %s", res.getText(StringIds.tuneMode),
						res.getText(VocalMode.fromIndex(tuneMode).getLabelId()));
			}
			
			new AlertDialog.Builder(this.getContext())
			.setTitle(title)
			.setItems(IdRes.tune_modes, new VocalTuneModeListener(this)).show();
		}	
	}

	/**
	 * シークバーの位置が変更された時に呼び出されます。
	 * @param bar シークバー
	 * @param progress ミリ秒
	 * @param fromUser ユーザによる変更か？
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

	}

	/**
	 * タッチイベントのシークバーの位置が変更された時に呼び出されます。
	 * @param bar シークバー
	 */
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// Starting a drag clears both repeat points and the repeat interval, and stops active or
		// paused playback without notify, so releasing can restart from the new spot.
		if (!this.tracking) {
			clearRepeatA();
			clearRepeatB();
			setRepeatAInterval(0);
			try {				
				// 再生中か？
				if (service.getState() == PlayerState.STARTED.ordinal()
						|| service.getState() == PlayerState.PAUSE.ordinal()) {
					// 一度停止する
					stop(false);
				}
			} catch (RemoteException e) {
				// Fail
				e.printStackTrace();
			}
		}
    }

	/**
	 * タッチイベントのシークバーの位置が変更された時に呼び出されます。
	 * @param bar シークバー
	 */
	@Override
	public synchronized void onStopTrackingTouch(SeekBar bar) {
		// 再生
		int position = currentPosition();
		// A position of 0 does not restart playback: with scale 10, a progress of 5 gives 0, so
		// dragging fully left leaves playback stopped.
		if (position > 0) {
			playFrom(position);
		}
	}
}

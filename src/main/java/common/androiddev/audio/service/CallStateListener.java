/*
 * Phone call watcher that EncodeService registers: when the phone rings, a running job is marked
 * paused. The off-hook and idle states change nothing.
 */
package common.androiddev.audio.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final EncodeService service;
	
	CallStateListener(final EncodeService service) {
		this.service = service;
	}
	
	@Override
	public final void onCallStateChanged(final int state, final String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// Only the shared state field changes; the audio track is not touched here.
			if (this.service.state == PlayerState.STARTED) this.service.state = PlayerState.PAUSE;
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		}
	}
}

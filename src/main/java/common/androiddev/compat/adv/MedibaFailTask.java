package common.androiddev.compat.adv;

/**
 * Posted when the mediba banner fails: moves the rotation to the next network.
 */
final class MedibaFailTask implements Runnable {

	final MedibaAdListener listener;

	MedibaFailTask(MedibaAdListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.requestAd();
	}
}

package common.androiddev.compat.adv;

/**
 * Posted when the mediba banner fails: moves the rotation to the next network.
 */
final class MedibaFailTask implements Runnable {

	final PoweredActivity$adDemoListener listener;

	MedibaFailTask(PoweredActivity$adDemoListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.requestAd();
	}
}

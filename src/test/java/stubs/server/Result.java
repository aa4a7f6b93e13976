package stubs.server;

import com.evtetro.simplegae.async.ActionCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An ActionCallback that a test can wait on. */
public final class Result implements ActionCallback {
	private final CountDownLatch done = new CountDownLatch(1);
	public volatile Boolean success;
	public volatile Object value;

	@Override
	public void onSuccess(Object results) {
		value = results;
		success = true;
		done.countDown();
	}

	@Override
	public void onFailure() {
		success = false;
		done.countDown();
	}

	/** True on success, false on failure; fails the test when no answer comes. */
	public boolean await() throws InterruptedException {
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("no callback");
		}
		return success;
	}
}

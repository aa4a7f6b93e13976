package stubs.server;

import com.evtetro.simplegae.util.SetupConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app's server stand-in on a free loopback port and points SetupConfig at it. */
public final class AppServer {
	public final HttpServer server;
	public final AppApi api;
	/**
	 * Read during construction, before the constructor overwrites them, so stop can put them back.
	 */
	private final boolean oldForceDebug = SetupConfig.forceDebug;
	private final String oldServerUrl = SetupConfig.serverUrl;

	private AppServer() throws IOException {
		// Port 0 lets the system pick a free port; the actual port is read back from getAddress
		// for the URL below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The API keeps its files in a fresh temporary directory.
		api = AppApi.install(server, Files.createTempDirectory("appapi").toFile());
		server.start();
		SetupConfig.forceDebug = true;
		SetupConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static AppServer start() throws IOException {
		return new AppServer();
	}

	/** Runs the main looper until the condition holds (worker threads answer meanwhile). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives the condition 20 seconds before the wait fails.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling each round delivers results that worker threads posted to the main looper,
			// which the condition may depend on.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A short pause between checks so the loop does not spin while background work runs.
			Thread.sleep(20);
		}
	}

	public void stop() {
		server.stop(0);
		SetupConfig.forceDebug = oldForceDebug;
		SetupConfig.serverUrl = oldServerUrl;
	}
}

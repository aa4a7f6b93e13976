// Stand-in for the servers the app talks to (podcast hosts: feeds and media files) on loopback:
// serves a folder (stubs/www) over HTTP with the JDK's com.sun.net.httpserver.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class LocalServer {
	public static final int PORT = 8089;
	public static final String BASE_URL = "http://127.0.0.1:" + PORT;
	public static final String DEFAULT_ROOT = "stubs/www";

	private static HttpServer server;

	private LocalServer() {
	}

	/**
	 * Starts the server on 127.0.0.1:8089 serving stubs/www, unless something already listens
	 * there (another test JVM may share it). Returns the base URL.
	 */
	public static synchronized String ensureStarted() {
		if (server == null) {
			try {
				start(new File(DEFAULT_ROOT), PORT);
			} catch (BindException e) {
				// already served by another process
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return BASE_URL;
	}

	public static synchronized HttpServer start(File root, int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		registerContexts(s, root);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "LocalServer");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		server = s;
		return s;
	}

	/** Every path the server answers: the files under the root and the app's API. */
	private static void registerContexts(HttpServer s, File root) {
		s.createContext("/", new FileHandler(root));
		AppApi.install(s, new File(System.getProperty("java.io.tmpdir"), "speedpod-uploads"));
	}

	public static void main(String[] args) throws IOException {
		File root = new File(args.length > 0 ? args[0] : DEFAULT_ROOT);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		start(root, port);
		System.out.println("Serving " + root.getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
	}

	/** GET of files under the root; 404 for anything missing. */
	static final class FileHandler implements HttpHandler {
		private final File root;

		FileHandler(File root) {
			this.root = root;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				File f = new File(root, path).getCanonicalFile();
				if (path.contains("..") || !f.isFile()) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				ex.getResponseHeaders().set("Content-Type", type(f.getName()));
				ex.sendResponseHeaders(200, f.length());
				try (OutputStream out = ex.getResponseBody()) {
					Files.copy(f.toPath(), out);
				}
			} finally {
				ex.close();
			}
		}

		private static String type(String name) {
			if (name.endsWith(".xml") || name.endsWith(".rss")) return "application/rss+xml";
			if (name.endsWith(".mp3")) return "audio/mpeg";
			if (name.endsWith(".png")) return "image/png";
			if (name.endsWith(".jpg")) return "image/jpeg";
			if (name.endsWith(".json")) return "application/json";
			return "application/octet-stream";
		}
	}
}

package common.androiddev.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import stubs.server.LocalServer;

public class DownloaderTest {

	private static DownloadRequest request(String url, File file) {
		DownloadRequest request = new DownloadRequest();
		request.setUrl(url);
		request.setFile(file);
		return request;
	}

	@Test
	public void aCancelledDownloadLeavesNoFileAndReturnsNone() throws Exception {
		File file = File.createTempFile("download", ".png");
		DownloadRequest request = request(LocalServer.ensureStarted() + "/images/english.png", file);
		request.cancel();
		assertNull(Downloader.download(request, null, 0));
		assertFalse(file.exists());
	}

	@Test
	public void aWriteRefusedAtTheEndIsNoDownload() {
		// /dev/full takes the 179 bytes into the buffer and refuses them on flush, as a full disk does
		File full = new File("/dev/full") {
			@Override // a failed download deletes its file: the device stays
			public boolean delete() {
				return false;
			}
		};
		assertNull(Downloader.download(request(LocalServer.ensureStarted() + "/images/english.png", full), null, 0));
	}
}

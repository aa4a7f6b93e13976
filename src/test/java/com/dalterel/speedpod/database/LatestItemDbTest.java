/*
 * Checks LatestItemDb's ring of 50 latest-item slots. recordDownload stores a DownloadInfo in the
 * slot named by the next-id counter and advances the counter, wrapping from 50 to 1. The test
 * reads a row back field by field, fills the ring past its end and checks the stored count.
 */
package com.dalterel.speedpod.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalterel.speedpod.model.DownloadInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatestItemDbTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Writes a latest-item row the way ChannelItemDownloader does after a download. */
	private void recordDownload(String itemGuid, String title, long savedAt) {
		DownloadInfo di = new DownloadInfo();
		int id = LatestItemDb.getNextItemId(ctx);
		// DownloadInfo's fields carry other data here: state is the slot number, filePath the item
		// guid, errorMessage the description, tempPath the title and downloadedBytes the time it
		// was saved.
		di.setState(id);
		di.setChannelGuid("chA");
		di.setFilePath(itemGuid);
		di.setErrorMessage("desc " + title);
		di.setImagePath("img");
		di.setTotalBytes(1000L);
		di.setTempPath(title);
		di.setDownloadedBytes(savedAt);
		LatestItemDb.saveItem(ctx, di);
		int nextId = id + 1;
		// Wrap-around: after slot 50 the next id is 1.
		if (nextId > 50) {
			nextId = 1;
		}
		LatestItemDb.setNextItemId(ctx, nextId);
	}

	/**
	 * The row stored in the given slot, or null if no row has that state.
	 */
	private DownloadInfo slot(List items, int slot) {
		for (Object o : items) {
			if (((DownloadInfo) o).getState() == slot) {
				return (DownloadInfo) o;
			}
		}
		return null;
	}

	@Test
	public void readerSeesWhatTheDownloaderWroteAndSlotsRotateAfterFifty() {
		assertEquals(1, LatestItemDb.getNextItemId(ctx));
		assertEquals(0, LatestItemDb.getLatestItemCount(ctx));
		recordDownload("item-1", "One", 100L);

		DownloadInfo row = (DownloadInfo) LatestItemDb.getLatestItems(ctx).get(0);
		// the fields LatestItemLoadTask and LatestItemDateComparator read
		assertEquals("item-1", row.getFilePath());
		assertEquals("chA", row.getChannelGuid());
		assertEquals(100L, row.getDownloadedBytes());
		assertEquals("One", row.getTempPath());
		assertEquals("desc One", row.getErrorMessage());
		assertEquals("img", row.getImagePath());
		assertEquals(1000L, row.getTotalBytes());
		assertEquals(1, row.getState());

		// Downloads 2 to 51: item-2 to item-50 fill slots 2 to 50, item-51 wraps into slot 1 and
		// replaces item-1, and the counter ends at 2, so there are still 50 rows.
		for (int i = 2; i <= 51; i++) {
			recordDownload("item-" + i, "T" + i, 100L + i);
		}
		List items = LatestItemDb.getLatestItems(ctx);
		assertEquals(50, items.size());
		assertEquals("item-51", slot(items, 1).getFilePath());
		assertEquals("item-2", slot(items, 2).getFilePath());
		assertEquals(2, LatestItemDb.getNextItemId(ctx));

		// The count is stored on its own and is not derived from the rows, so it reads 50 only
		// after being set.
		LatestItemDb.setLatestItemCount(ctx, items.size());
		assertEquals(50, LatestItemDb.getLatestItemCount(ctx));
	}
}

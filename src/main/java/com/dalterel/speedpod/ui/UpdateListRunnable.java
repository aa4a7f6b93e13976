/*
 * Passes a finished LoadItemsTask's item list to its fragment's updateItems.
 */
package com.dalterel.speedpod.ui;

final class UpdateListRunnable implements Runnable {

	final LoadItemsTask task;

	UpdateListRunnable(LoadItemsTask loadTask) {
		task = loadTask;
	}

	public final void run() {
		task.fragment.updateItems(task.items);
	}

}

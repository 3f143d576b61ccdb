package com.obmelor;

final class ReportTask implements Runnable {
	final AdTaskManager manager;

	ReportTask(AdTaskManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Calls these two AdTaskManager statics in this order and uses no result.
		AdTaskManager.getOfferListCallback(manager);
		AdTaskManager.getCurrentData(manager);
	}

}

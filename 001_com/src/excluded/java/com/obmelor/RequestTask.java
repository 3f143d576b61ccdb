package com.obmelor;

final class RequestTask implements Runnable {
	final AdTaskManager manager;

	RequestTask(AdTaskManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		AdTaskManager.getLastRequestTime(manager);
		AdTaskManager.getCallback(manager);
	}

}

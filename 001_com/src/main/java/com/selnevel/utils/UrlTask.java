package com.selnevel.utils;

/**
 * A request task for one URL (HttpGetTask, HttpPostTask), run on TaskQueue's threads.
 */
public abstract class UrlTask implements Runnable {
	private final String url;

	public UrlTask(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public abstract void run();
}

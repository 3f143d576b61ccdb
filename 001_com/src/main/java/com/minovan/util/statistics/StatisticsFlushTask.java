/*
 * Timer job that resends every cached statistics record on each period, running on the timer's
 * thread.
 */
package com.minovan.util.statistics;

import java.util.TimerTask;

class StatisticsFlushTask extends TimerTask {
	final StatisticsSender sender;

	StatisticsFlushTask(StatisticsSender outer) {
		sender = outer;
	}

	public void run() {
		StatisticsCache.getInstance().sendAllCached();
	}
}

/*
 * Runnable that carries out one periodic job for DailyWorksService, picked by matching the action
 * string given at construction against four action names. An action that matches none of them only
 * produces the log line. The hourly branch runs the day task and schedules the next hourly alarm
 * from inside the run itself.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.image.ImageCacheManager;
import com.jaltelio.QDReader.service.download.ChapterFileCache;
import com.jaltelio.QDReader.data.AppSettings;
import com.jaltelio.QDReader.emoji.logger;

final class DailyWorkTask implements Runnable
{
	final DailyWorksService service;
	private String action;

	public DailyWorkTask(DailyWorksService service, String action)
	{
		this.service = service;
		this.action = action;
	}

	@Override
	public final void run()
	{
		logger.log("DailyWorksService", "run:" + this.action);

		// nothing to do for the daily action
		if (("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_DAY".equals(this.action)));
		else if ("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_MIN".equals(this.action))
		{
			// The per-minute action only trims the image cache.
			ImageCacheManager.trimCache();
		}else if ("com.jaltelio.QDReader.DailyWorksService.ACTION_ONE_HOUR".equals(this.action))
		{
			DailyWorksService.runDayTask(this.service);
			DailyWorksService.scheduleOneHourAlarm(this.service);
			ImageCacheManager.refreshCache();
		}else if ("com.jaltelio.QDReader.DailyWorksService.ACTION_DELAY".equals(this.action))
		{
			// Decodes the stored value, adds 600000, and writes it back encoded with the
			// application's clientTimeKey, so each delay action adds to the previous total.
			long clientTime = ChapterFileCache.decodeLongFromString(AppSettings.getString("SettingClientTime", ""));
			long c = clientTime + 600000L;
			String settingClientTime = ChapterFileCache.encryptLongValue(this.service.application.clientTimeKey, c);
			AppSettings.putString("SettingClientTime", settingClientTime);
		}
	}
}

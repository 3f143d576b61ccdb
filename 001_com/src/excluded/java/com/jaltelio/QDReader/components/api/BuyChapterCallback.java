/*
 * Receives the asynchronous reply to a purchase started by BuyApi.buyChapterSigned, updates
 * purchase-related settings in QDConfig, records statistics and forwards the outcome to a
 * BuyResultListener. Transport failures arrive in onError. A delivered reply is judged by its JSON
 * Result field: 0 is success, and any other value goes to the listener as a failure with the JSON
 * Message. If the response or its JSON is null, neither listener method is called.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.report.EventTracker;

import org.json.JSONObject;

final class BuyChapterCallback extends QDHttpCallback
{
	/**
	 * Set by the caller before the request was built; each tracking call reports the time elapsed
	 * since then.
	 */
	final long startTime;
	/**
	 * Holds the beginner flag that BuyApi passes in this position.
	 */
	final boolean freeRead;
	final String chapterIds;
	final long bookId;
	final String statSource;
	final BuyResultListener listener;

	/**
	 * Arguments arrive in the order listener, start time, flag, chapter ids, book id, source,
	 * matching the call in BuyApi.
	 */
	BuyChapterCallback(BuyResultListener buyresultlistener, long l, boolean flag, String s, long l1, String s1)
	{
		listener = buyresultlistener;
		startTime = l;
		freeRead = flag;
		chapterIds = s;
		bookId = l1;
		statSource = s1;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
	}

	@Override
	public void onError(QDHttpResp qdhttpresp)
	{
		super.onError(qdhttpresp);
		// The listener gets the transport code and error message. EventTracker gets the same code
		// as its error text.
		listener.onFailure(qdhttpresp.getCode(), qdhttpresp.getErrorMessage());
		EventTracker.track(false, System.currentTimeMillis() - startTime, -1, String.valueOf(qdhttpresp.getCode()), "DEV_BuyChapter");
	}

	@Override
	public void onSuccess(QDHttpResp qdhttpresp)
	{
		super.onSuccess(qdhttpresp);
		if (qdhttpresp != null)
		{
			JSONObject jsonobj = qdhttpresp.getJson();
			if (jsonobj != null)
			{
				// A missing Result field defaults to -1 and so takes the failure branch.
				int resultCode = jsonobj.optInt("Result", -1);
				if (resultCode == 0)
				{
					// On success, a free-read purchase sets SettingFreeRead to "2" and skips the
					// per-book count.
					if (freeRead)
						QDConfig.getInstance().SetSetting("SettingFreeRead", "2");
					else // 非免费阅读，如果是购买单章，记录该本书的单章购买次数
					{
						// "5" splits into one element and is counted; "5,6" splits into two and is
						// not.
						if (chapterIds != null && chapterIds.split(",").length == 1)
							BuyApi.recordBookBuyCount(bookId);
					}
					if (chapterIds != null)
						QDConfig.getInstance().SetSetting("SettingLastBuyChapter", String.valueOf(chapterIds.split(",").length));
					listener.onSuccess(qdhttpresp.getJson().toString());
					StatTracker.trackEvent("qd_BuyChapterSuccess", false, 
							new EventParam(20161017, String.valueOf(bookId)), new EventParam(20161024, statSource), new EventParam(20162012, String.valueOf(0)));
					EventTracker.track(true, System.currentTimeMillis() - startTime, -1, "", "DEV_BuyChapter");
				} else
				{
					// Result -405 on a free-read purchase also sets SettingFreeRead to "2" before
					// the failure is reported.
					if (resultCode == -405 && freeRead)
						QDConfig.getInstance().SetSetting("SettingFreeRead", "2");
					String message = qdhttpresp.getJson().optString("Message");
					EventTracker.track(false, System.currentTimeMillis() - startTime, -1, message, "DEV_BuyChapter");
					listener.onFailure(resultCode, message);
				}
			}
		}
	}
}

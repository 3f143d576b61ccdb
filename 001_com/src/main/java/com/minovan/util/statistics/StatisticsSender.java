/*
 * Chooses, per network code, whether a statistics record is only cached, posted at once, or left
 * for a periodic timer, and posts batches as a URL-encoded layainfo form field. Results go to a
 * handler on the main looper, which clears confirmed records from StatisticsCache.
 */
package com.minovan.util.statistics;

import android.content.Context;
import android.os.Handler;

import com.minovan.util.statistics.StatisticalEventMgr.ActExtType;
import com.selnevel.utils.HttpUtils;
import com.selnevel.utils.JsConfig;
import com.selnevel.utils.StaticConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;

public class StatisticsSender {
	public static String sendUrl;
	private static StatisticsSender instance = null;
	private Context appContext = null;
	//关闭的标识，为 true 时发送后释放单例
	private static boolean closeRequested = false;

	private Handler handler;

	private static Timer flushTimer;

	//当前是否直接发送（此时不启用定时发送）
	private boolean flushing;

	static {
		// The URL is read once, when the class loads.
		sendUrl = StaticConfig.getInstance().getConfig().webStatistics;
	}

	private StatisticsSender() {
		handler = new StatisticsMessageHandler(this, StatisticalEventMgr.getContext().getMainLooper());
	}

	public static StatisticsSender getInstance() {
		if (instance == null) {
			instance = new StatisticsSender();
		}
		return instance;
	}

	/***
	 * 发送调用，会根据当前的网络类型进行不同的处理
	 * @param param 发送的参数
	 * @param sendType 当前的网络类型，取值同 PMNetworkReceiver.getNetworkType
	 * @param extType 事件类型
	 */
	public void dispatch(String param, int sendType, ActExtType extType) {
		// With statistics switched off, the record is neither cached nor sent.
		if (!JsConfig.getInstance().getStoreConfig().isOpenDataStatistics())
			return;

		// Code 5 has no case, so records sent on an unknown network are neither cached nor sent.
		switch (sendType) {
		case 0: //无网络，只缓存
			StatisticsCache.getInstance().save(param);
			break;
		case 1: //wifi
			// The first wifi event, or the first one after a timer-driven mobile event, stops the
			// timer and flushes the whole cache once.
			if (!flushing) {
				stopFlushTimer();

				//将以前缓存的数据都发送过来
				StatisticsCache.getInstance().sendAllCached();
				flushing = true;
			}
			//当前的数据进行缓存并发送
			StatisticsCache.getInstance().save(param);
			post(param);

			break;
		case 2:
		case 3:
		case 4: //移动网络
			//先存储，下载支付立即发送，其余由定时器发送；发送成功后从缓存中删除
			StatisticsCache.getInstance().save(param);
			// DOWNLOAD_PAY is posted at once. Other mobile events start the timer if it is not
			// already running.
			if (extType == ActExtType.EXT_DOWNLOAD_PAY) {
				post(param);
			} else {
				startFlushTimer();
				flushing = false;
			}
			break;
		}

		// The flush timer is static and keeps running after the singleton is dropped.
		if (closeRequested && instance != null) {
			instance = null;
		}
	}

	/***
	 * 数据发送的行动
	 * @param param 要发送的统计数据，多条以逗号分隔
	 */
	public void post(String param) {
		String dstr = "[" + param + "]";
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		try {
			params.add(new BasicNameValuePair("layainfo", URLEncoder.encode(dstr, "utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils.postAsync(sendUrl, params, handler);
	}

	private void startFlushTimer() {
		if (flushTimer == null) {
			flushTimer = new Timer("StatisticsCacheSend");
			// The first run is immediate, then it repeats at the configured cellular interval; a
			// timer that already exists is left as is.
			flushTimer.schedule(new StatisticsFlushTask(this), 0, JsConfig.getInstance().getStoreConfig().getCellularCommitInterval());
		}
	}

	private void stopFlushTimer() {
		if (flushTimer != null) {
			flushTimer.cancel();
			// A cancelled Timer cannot be scheduled again, so it is cleared and startFlushTimer
			// can create a new one.
			flushTimer = null;
		}
	}
}

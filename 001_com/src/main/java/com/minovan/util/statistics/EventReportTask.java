/*
 * Processes one statistics event off the main thread. doInBackground turns the positional
 * parameters into a JSON-like record and hands it to StatisticsSender.dispatch. onPostExecute then
 * resets StatisticalEventMgr when the event name is closeCenter. The parameter order must match
 * the execute call in StatisticalEventMgr.report.
 */
package com.minovan.util.statistics;

import android.os.AsyncTask;

import com.minovan.util.statistics.StatisticalEventMgr.ActExtType;

import java.util.ArrayList;

class EventReportTask extends AsyncTask {
	final StatisticalEventMgr manager;

	EventReportTask(StatisticalEventMgr outer) {
		manager = outer;
	}

	/**
	 * 在后台构造统计数据并发送
	 * @param params act、ct、扩展参数、事件类型、网络类型和其他参数项
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return buildAndSend(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	/***
	 * 发送数据进行采集
	 * @param params act、ct、扩展参数、事件类型、网络类型和其他参数项
	 * @return 事件名
	 */
	@SuppressWarnings("unchecked")
	protected String buildAndSend(Object... params) {
		String act = (String) params[0];
		// ct and the network type arrive boxed and are parsed back from their text.
		long ct = Long.parseLong(params[1].toString());
		String extParam = (String) params[2];
		ActExtType extType = (ActExtType) params[3];
		int netType = Integer.parseInt(params[4].toString());
		ArrayList<String> pmParams = (ArrayList<String>) params[5];

		//构造ext参数并进行发送
		String extParams = manager.buildExtParams(extParam, extType, pmParams);

		String uid = "\"uid\" :";
		uid += "\"\"";
		String acts = "\"act\":\"" + act + "\"";
		String cts = "\"ct\":\"" + ct + "\"";
		String version = "\"version\":\"" + manager.packageInfo.versionName + "\"";
		String sp = "\"spId\":\"" + StatisticalEventMgr.spId + "\"";

		//根据设备的不同，需要将需要采集的部分信息都采集起来
		//base params
		String ext = "\"ext\":{\"os\":\"android\"" + "," + manager.macParam + "," + manager.phoneModelParam + ","
				+ manager.imsiParam + "," + manager.resolutionParam + "," + manager.osVersionParam + "," + manager.imeiParam;
		if (extParams != null && extParams.length() != 0)
			ext = ext + "," + extParams;

		ext = ext + "," + sp;
		ext = ext + "}";

		// Result shape: {"uuid":..,"uid" :"","act":"open","ct":"123","ext":{"os":"android",device
		// fields,event fields,"spId":..},"version":..}. The ct string is what StatisticsCache
		// later uses as its key.
		String echoParams = "{" + manager.uuidParam + "," + uid + "," + acts + "," + cts + "," + ext + "," + version + "}";
		StatisticsSender sender = StatisticsSender.getInstance();
		sender.dispatch(echoParams, netType, extType);
		// The event name is returned so the main-thread step can check it for closeCenter.
		return "" + params[0];
	}

	/***
	 * 处理结果，事件为 closeCenter 时重置统计管理器
	 * @param result 事件名
	 */
	protected void handleResult(String result) {
		super.onPostExecute(result);
		if (result.equals("closeCenter"))
			StatisticalEventMgr.reset();
	}
}

/*
 * Receives send results on the main looper and removes confirmed records from the cache; any other
 * message leaves records cached for the next flush.
 */
package com.minovan.util.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLDecoder;

class StatisticsMessageHandler extends Handler {
	final StatisticsSender sender;

	StatisticsMessageHandler(StatisticsSender outer, Looper l) {
		super(l);
		sender = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			/*收到发送结果，成功时从缓存中删除已发送的项
			* 
			* */
			String s = msg.obj.toString();
			String[] params = s.split("&");

			//判断是不是发送正确
			if (params.length > 0 && params[0] != null && params[0].length() != 0) {
				// A first field of 1 marks success. The second field is URL-decoded and read as a
				// JSON array whose ct values are removed.
				if (params[0].equals("1") && params[1] != null && params[1].length() != 0) {
					String ct = URLDecoder.decode(params[1]);
					//从缓存中删去这个项
					StatisticsCache.getInstance().removeCached(ct);
				}
			}

			break;
		default:
			break;
		}
	}
}

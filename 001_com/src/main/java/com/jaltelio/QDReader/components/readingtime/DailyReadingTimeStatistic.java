/*
 * Measures how long one book stays open in the reader and stores that time per day, sending each
 * day's records to a statistics endpoint. The constructor and onResume start the clock. accumulate
 * adds the time since the last page mark to a running total and moves the mark forward. onPause
 * accumulates, saves a ReadingRecord through ReadTimeStatistic and may report, then stops counting
 * until onResume. When accumulate finds the calendar day has changed, it saves and reports the
 * pending time and restarts the day at local midnight.
 */
package com.jaltelio.QDReader.components.readingtime;

import android.content.Context;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.ReadingRecord;
import com.jaltelio.QDReader.components.sqlite.ReadTimeStatistic;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Base64Encoder2;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public class DailyReadingTimeStatistic {
	private Context mContext;
	private boolean mPaused;
	/**
	 * Day key for saved records and the base for every same-day check; it is set to now on
	 * construction and resume, and to local midnight on rollover.
	 */
	private long mReadStartTime;
	/**
	 * Milliseconds gathered since the last save; checkAndReport clears it each time it runs.
	 */
	private long mTotalTime;
	/**
	 * Mark from which the next accumulate call measures elapsed time.
	 */
	private long mPageStartTime;
	private String mBookTitle;
	private int mBookId;
	private long mChapterId;
	private int mSourceType;

	public DailyReadingTimeStatistic(Context context, BookInfo bookItem) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}

		if (bookItem == null) {
			throw new RuntimeException("bookItem is null");
		}

		this.mContext = context;
		this.mReadStartTime = this.mPageStartTime = System.currentTimeMillis();

		// Source type 0 marks a "qd" book (compared ignoring case); any other value gives 1, which
		// is sent in every report line.
		mSourceType = bookItem.sourceType.equalsIgnoreCase("qd") ? 0 : 1;
		this.mBookId = (int) bookItem.bookId;
		// For source 0 the record's second field takes qdBookId; otherwise it repeats the book id.
		this.mChapterId = mSourceType == 0 ? bookItem.qdBookId : this.mBookId;
		this.mBookTitle = bookItem.bookName;

		QDLog.d("DailyReadingTimeStatistic init mReadStartTime:" + formatTime(mReadStartTime));
	}

	/**
	 * 更新累计时间
	 */
	public void accumulate() {
		// While paused no time is added, so the gap between onPause and onResume is never counted.
		if (!this.mPaused) {
			long startToEnd = System.currentTimeMillis() - this.mPageStartTime;
			// Caps a single step at 3 minutes: a page left open for 10 minutes (600000 ms) adds
			// only 180000.
			this.mTotalTime += Math.min(startToEnd, 180000L);
			this.mPageStartTime = System.currentTimeMillis();

			QDLog.d("DailyReadingTimeStatistic time mTotalTime:" + this.mTotalTime + " mPageStartTime:"
					+ formatTime(this.mPageStartTime));

			// Compares now with the day key, so the first accumulate after midnight saves the old
			// day's time and starts a new day.
			if (!DateUtil.isSameDay(System.currentTimeMillis(), this.mReadStartTime)) {
				rollOverDay();
			}
		}
	}

	private void rollOverDay() {
		// Saves under the old day key and forces a report; reportToServer then sees that key on an
		// earlier day and drops that day's table instead of posting.
		checkAndReport(true);

		Calendar calendar = Calendar.getInstance(); // 此时获取的是系统当前时间
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Midnight of the current day, so the new day's record starts at 00:00:00.000 in local
		// time.
		this.mReadStartTime = calendar.getTimeInMillis();

		QDLog.d("DailyReadingTimeStatistic changeDay mReadStartTime:" + formatTime(this.mReadStartTime));
	}

	/**
	 * 保存记录并检查是否上传
	 * 
	 * @param forceUpdate
	 *            是否强制上传
	 */
	private void checkAndReport(boolean forceUpdate) {
		QDLog.d("DailyReadingTimeStatistic checkReport mTotalTime:" + this.mTotalTime);

		ReadingRecord record = new ReadingRecord(this.mBookId, this.mChapterId, this.mBookTitle);
		record.startTime = this.mReadStartTime;
		// The stored total is capped at 86400000 ms, one full day.
		record.totalTime = Math.min(this.mTotalTime, 86400000L);

		// Saving before the count check means getRecordCount already includes this record.
		ReadTimeStatistic.saveReadRecord(this.mReadStartTime, record);

		// 累计阅读时间达到3分钟或记录数达到30条就上报
		if (forceUpdate || this.mTotalTime >= 180000L
				|| ReadTimeStatistic.getRecordCount(this.mReadStartTime) >= 30L) {
			reportToServer();
		}

		// Cleared even when nothing was sent, because the time is already stored under the day
		// key.
		this.mTotalTime = 0;
	}

	/**
	 * 上报每日阅读时间
	 */
	private void reportToServer() {
		// Copied into a final local so the callback checks the day this request was built for,
		// even if mReadStartTime changes meanwhile.
		final long readStartTime = this.mReadStartTime;

		// 已跨天时丢弃该日记录
		if (!DateUtil.isSameDay(System.currentTimeMillis(), readStartTime)) {
			ReadTimeStatistic.dropReadTable(readStartTime);
			return;
		}

		QDLog.d("DailyReadingTimeStatistic report mReadStartTime:" + formatTime(readStartTime));

		ArrayList<ReadingRecord> result = ReadTimeStatistic.getReadBooks(readStartTime);

		StringBuilder builder = new StringBuilder(256);

		for (ReadingRecord record : result) {
			// Each record becomes seven comma-joined fields: book id, a literal 0, source type,
			// name, total time, start time and a fixed activity name.
			builder.append(record.qdBookId).append(",").append("0").append(",").append(this.mSourceType).append(",")
					.append(record.bookName).append(",").append(record.totalTime).append(",").append(record.startTime)
					.append(",").append("QDReaderActivity");
			// With two or more records the separator follows every record, the last one too
			// (A^||^B^||^); a single record gets none.
			if (result.size() > 1) {
				builder.append("^||^");
			}
		}

		// The joined text is turned into bytes in the platform default charset and then
		// Base64-encoded into the multiPart form field.
		String multiPart = Base64Encoder2.encode(builder.toString().getBytes());

		String url = Urls.getStatisticsDailyReadingUrl();
		QDHttp qdHttp = new QDHttp();
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("multiPart", multiPart));
		paramsList.add(new BasicNameValuePair("uid", QDUserManager.getInstance().getGUID()));
		paramsList.add(new BasicNameValuePair("guid", QDUserManager.getInstance().getDeviceGuid()));
		paramsList.add(new BasicNameValuePair("qimei", AppConfig.getQimei()));
		// The post runs through a callback and only success is handled, so a failed post leaves
		// the saved records unchanged.
		qdHttp.postForm(mContext, url, paramsList, new QDHttpCallback() {
			{
				if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
					System.out.print(AntiLazyLoad.class);
				}
			}

			@Override
			public void onSuccess(QDHttpResp resp) {
				QDLog.d("DailyReadingTimeStatistic report success mReadStartTime:" + formatTime(readStartTime));

				if (DateUtil.isSameDay(System.currentTimeMillis(), readStartTime)) {
					ReadTimeStatistic.hasRecord(readStartTime);
				} else {
					ReadTimeStatistic.dropReadTable(readStartTime);
				}
			}
		});
	}

	public void onResume() {
		// Resuming moves the day key to the current instant, not to midnight.
		this.mReadStartTime = this.mPageStartTime = System.currentTimeMillis();
		this.mPaused = false;

		QDLog.d("DailyReadingTimeStatistic onResume mReadStartTime:" + formatTime(this.mReadStartTime));
	}

	public void onPause() {
		accumulate();
		checkAndReport(false);

		this.mPaused = true;

		QDLog.d("DailyReadingTimeStatistic onPause");
	}

	public void onDestroy() {
		this.mContext = null;

		QDLog.d("DailyReadingTimeStatistic onDestory");
	}

	private String formatTime(long time) {
		// Used only in log lines; prints the raw millis then the local date, for example
		// "(0)1970-01-01 ..." in the default zone.
		return "(" + time + ")" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}

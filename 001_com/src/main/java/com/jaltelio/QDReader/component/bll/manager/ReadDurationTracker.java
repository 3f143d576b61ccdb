/*
 * Measures how long a book is read, then stores and uploads that time. The reader screen drives it
 * through onPageTurn, onHeartbeat, onPause and onResume. The first three of these call
 * accumulateReadTime, which adds the time since the page start to mTotalTime, capped at three
 * minutes per page. It then calls saveReadDuration, which writes a ReadDurationItem through
 * ReadDurationDao, resets the period and, for a logged-in user, may call reportReadDuration to
 * post the stored rows and delete them on success. While paused nothing accumulates, and onResume
 * restarts both clocks so the paused gap is not counted; mergeLegacyReadDuration is a separate
 * static one-time import of older statistics tables.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.db.BaseDatabase;
import com.jaltelio.QDReader.core.db.CacheTableDao;
import com.jaltelio.QDReader.core.db.DatabaseFactory;
import com.jaltelio.QDReader.core.crypto.ByteEncoder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.ReadDurationDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.readduration.ReadDurationItem;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReadDurationTracker {
    /**
     * Marks the start of the current save period: it becomes the StartTime of stored items and
     * drives the day-change check, and it is reset after each save that stores time and on resume.
     */
    private long mReadStartTime;  // Reading start time
    private long mPageStartTime;  // Current page reading start time
    /**
     * Milliseconds already counted for the current page, capped at three minutes; only a page turn
     * resets it to 0, so heartbeats on one page keep adding to it.
     */
    private long mPageStayTime;   // Current page stay time
    private boolean mPaused;      // If has been paused
    private int mReadType;        // Tracking Type
    private long mBookId;         // Book Id
    private String mBookName;     // Book Name
    private long mChapterId;   //Current reading chapter ID
    /**
     * Set while a report request is in flight so that another report call returns at once; cleared
     * when the payload is empty and in both callbacks.
     */
    private boolean mReporting;    // Read duration reporting status
    /**
     * Milliseconds accumulated since the last save; zeroed only after a save that stored a
     * positive time.
     */
    private long mTotalTime;      // Total time
    /**
     * Passed unchanged to ReadDurationDao.insertReadDuration with every stored item.
     */
    private boolean mUploadImmediately;    //Upload immediately flag
    private Context mContext;

    /**
     * 构造函数
     * @param type 统计类型
     * @param bookId 书籍ID
     */
    public ReadDurationTracker(Context context, int type, long bookId, long chapterId, String bookName, boolean isUploadImmediately) {
        AppMethodBeat.i(126008);
        mContext = context;
        mReadType = type;
        mBookId = bookId;
        mChapterId = chapterId;
        mBookName = bookName;
        mUploadImmediately = isUploadImmediately;
        mPaused = false;

        // Both clocks start from the same instant, so the first accumulation measures from
        // construction.
        long currentTimestamp = System.currentTimeMillis();
        setReadStartTime(currentTimestamp);
        setPageStartTime(currentTimestamp);
        AppMethodBeat.o(126008);
    }

    /**
     * 设置当页阅读开始时间
     * @param currentMillis 当前(毫秒)
     */
    private void setPageStartTime(long currentMillis) {
        AppMethodBeat.i(126054);
        mPageStartTime = currentMillis;
        Logger.d("ReadDuration", "当页阅读的开始时间更变为: mPageStartTime:" + formatTime(mPageStartTime));
        AppMethodBeat.o(126054);
    }

    /**
     * 设置停留时间
     * @param mills 当前(毫秒)
     */
    private void setPageStayTime(long mills) {
        AppMethodBeat.i(126062);
        mPageStayTime = mills;
        Logger.d("ReadDuration", "当页停留更变为: mPageStayTime:" + mPageStayTime);
        AppMethodBeat.o(126062);
    }

    /**
     * 设置阅读开始时间
     * @param currentMillis 当前(毫秒)
     */
    private void setReadStartTime(long currentMillis) {
        AppMethodBeat.i(126044);
        mReadStartTime = currentMillis;
        Logger.d("ReadDuration", "阅读开始时间更变为: mReadStartTime:" + formatTime(mReadStartTime));
        AppMethodBeat.o(126044);
    }

    /**
     * 将阅读时长统计存入数据库
     * @param forceUpload 是否强制上传至服务器
     */
    private void saveReadDuration(boolean forceUpload) {
        AppMethodBeat.i(126152);
        //如果记录不是今天的, 强制上报
        if (!DateUtil.isSameDay(System.currentTimeMillis(), mReadStartTime)) {
            Logger.d("ReadDuration", "检查上报时, mReadStartTime" + formatTime(mReadStartTime) + "不是今天," +
                    " 这笔记录跨天了, 上报更变为强制");
            forceUpload = true;  //切換至强制上報
        }

        ReadDurationItem item = new ReadDurationItem(mBookId, mChapterId, mBookName);
        item.StartTime = mReadStartTime;
        //谨防TotalTime异常导致存入阅读时长过大
        item.TotalTime = mTotalTime > DateUtils.DAY_IN_MILLIS ? DateUtils.DAY_IN_MILLIS : mTotalTime;
        Logger.d("ReadDuration", "要存入的阅读开始时间:" + item.StartTime + ' ' + formatTime(item.StartTime));
        Logger.d("ReadDuration", "要存入的阅读时长:" + item.TotalTime);

        // Zero or negative time stores nothing and returns before the reset below, so
        // mReadStartTime and mTotalTime keep their values.
        if (item.TotalTime <= 0) {  //检测到时长不合法
            Logger.d("ReadDuration", "mTotalTime不合法, 不做计算");
            AppMethodBeat.o(126152);
            return;
        }

        // 保存阅读时长进入数据库
        ReadDurationDao.insertReadDuration(QDUserManager.getInstance().getUserId(), item, mUploadImmediately);

        //已登录时, 强制上报或时长达到30分钟则上报
        if (QDUserManager.getInstance().isLoggedIn()) {
            Logger.d("ReadDuration", "用户已登录,检查上抛");
            // With mTotalTime at 40 minutes the report is sent even when forceUpload is false; at
            // 20 minutes only a forced or day-crossing call sends it.
            if (forceUpload || mTotalTime >= 30 * DateUtils.MINUTE_IN_MILLIS) {
                reportReadDuration();
            }
        } else {
            Logger.d("ReadDuration", "用户未登录,不上抛");
        }

        // 重置计时周期
        mTotalTime = 0;
        setReadStartTime(System.currentTimeMillis());
        AppMethodBeat.o(126152);
    }

    /**
     * 合并旧数据库中的数据
     */
    public static void mergeLegacyReadDuration() {
        AppMethodBeat.i(126289);
        // The flag is written as 1 at the end whether or not any import below failed, because each
        // try block only prints its exception; later calls then return here.
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMergeReadDuration", "0")) == 1) {
            AppMethodBeat.o(126289);
            return;
        }

        if (!QDUserManager.getInstance().isLoggedIn()) {
            AppMethodBeat.o(126289);
            return;
        }

        long uid = QDUserManager.getInstance().getUserId();

        // The import goes ahead only if a file named ReadingStatistic exists in the user's folder
        // under the book path; the tables themselves are read from DatabaseFactory.getDatabase for
        // the user.
        File databaseFile = new File(StoragePaths2.getBookPath() + uid, "ReadingStatistic");
        if (!databaseFile.exists()) {
            AppMethodBeat.o(126289);
            return;
        }

        Cursor c = null;
        BaseDatabase db = null;

        // Only today's daily table is imported: its name is reading followed by the current date
        // as yyyyMMdd digits.
        String readingTableName = "reading" + Integer
                .valueOf((new SimpleDateFormat("yyyyMMdd")).format(new Date(System.currentTimeMillis())));

        try {
            ArrayList<ReadDurationItem> items = new ArrayList<>();
            db = DatabaseFactory.getDatabase(QDUserManager.getInstance().getUserId(), 0);
            c = db.query(readingTableName, null, null, null, null, null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    ReadDurationItem item = new ReadDurationItem(c);
                    items.add(item);
                }

                // Rows are saved in one batch after the whole cursor is read, so an exception
                // partway through the read saves none of them.
                ReadDurationDao.saveReadDurationDetails(QDUserManager.getInstance().getUserId(), items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        try {
            c = db.query("book_read_time", null, null,
                    null, null, null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    int bookId = c.getInt(c.getColumnIndex("BookId"));
                    long qdBookId = c.getLong(c.getColumnIndex("QDBookId"));
                    String bookName = c.getString(c.getColumnIndex("BookName"));
                    // The legacy ReadDate is converted by DateUtil.formatCompactDate and then
                    // parsed as a Long before being saved, together with the current time, as that
                    // book's day duration.
                    String month = DateUtil.formatCompactDate(c.getLong(c.getColumnIndex("ReadDate")));
                    long total = c.getInt(c.getColumnIndex("TotalTime"));

                    ReadDurationDao.saveDayDuration(bookId, qdBookId, bookName, System.currentTimeMillis(),
                            Long.valueOf(month), CacheTableDao.forUser(uid), total);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        try {
            c = db.query("total_read_time", null, null,
                    null, null, null, null);

            if (c != null) {
                while (c.moveToNext()) {
                    // The totals table goes through the same ReadDate conversion, and each row is
                    // saved with the current time and its TotalTime.
                    String month = DateUtil.formatCompactDate(c.getLong(c.getColumnIndex("ReadDate")));
                    long total = c.getLong(c.getColumnIndex("TotalTime"));
                    long shelfBookTime = c.getLong(c.getColumnIndex("ShelfBookTime"));

                    ReadDurationDao.saveTotalReadTime(System.currentTimeMillis(), Long.valueOf(month),
                            CacheTableDao.forUser(uid), total, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        QDConfig.getInstance().SetSetting("SettingMergeReadDuration", "1");
        AppMethodBeat.o(126289);
    }

    /**
     * 累积阅读时长
     * @param type 累积类型
     */
    private void accumulateReadTime(int type) {
        AppMethodBeat.i(126110);
        // Nothing is added or saved while paused; this is why onPause accumulates before it sets
        // the flag.
        if (mPaused) {
            AppMethodBeat.o(126110);
            return; //如果暫停了, 便不統計時間
        }

        // Once the page has been counted for three minutes, further time on it adds nothing until
        // a page turn resets mPageStayTime.
        if (mPageStayTime >= 3 * DateUtils.MINUTE_IN_MILLIS) {  //页面停留时间已达上限3分钟
            Logger.d("ReadDuration", "当前页面停留时间超过了3分钟");
            mTotalTime += 0;
        } else {
            long pageReadTime = System.currentTimeMillis() - mPageStartTime;
            Logger.d("ReadDuration", "本页,本次又读了" + Long.toString(pageReadTime));

            // Example: 150 s already counted plus 60 s of new time reaches 210 s, so only 30 s is
            // added and the page is marked full at 180 s.
            if (mPageStayTime + pageReadTime >= 3 * DateUtils.MINUTE_IN_MILLIS) { //加入新的时间已到达3分钟
                Logger.d("ReadDuration", "当前页面停留时间, 加入新的时间达到了3分钟");
                mTotalTime += 3 * DateUtils.MINUTE_IN_MILLIS - mPageStayTime;
                setPageStayTime(3 * DateUtils.MINUTE_IN_MILLIS);
            } else { //加入新的时间未到达3分钟
                Logger.d("ReadDuration", "当前页面停留时间, 加入新的时间未达到3分钟");
                setPageStayTime(mPageStayTime + pageReadTime);
                mTotalTime += pageReadTime;
            }
        }

        Logger.d("ReadDuration", "本次阅读 mTotalTime:" + mTotalTime / 1000 + "秒 " + "mPageStartTime:" + formatTime(mPageStartTime));

        // A page turn starts a fresh page; a pause leaves both values for onResume; a heartbeat
        // restarts the interval but keeps the page's counted time, so the cap still applies.
        switch (type) {
            case 0: //翻页時進來的周期 --- 更新开始阅读时间
                setPageStartTime(System.currentTimeMillis());
                setPageStayTime(0);
                break;
            case 1: //onPause時進來的周期
                break;
            case 2: //心跳進來的周期, 只更新当页开始时间
                setPageStartTime(System.currentTimeMillis());
                break;
        }

        //入库/上报 部分
        switch (type) {
            case 0: //翻頁進來的周期
                Logger.d("ReadDuration", "翻页调用time, 检查上报");
                // A page turn saves only on a day change or at 30 minutes, and otherwise time
                // keeps accumulating; saveReadDuration(true) then also reports if the user is
                // logged in.
                if (!DateUtil.isSameDay(System.currentTimeMillis(), mReadStartTime) ||
                        mTotalTime >= 30 * DateUtils.MINUTE_IN_MILLIS) {
                    Logger.d("ReadDuration", "翻页调用time, 跨天或者发现连续阅读时间超过30分钟,"
                            + "强制写入数据库并上抛");
                    saveReadDuration(true);
                }
                break;

            case 1: //OnPause進來的周期
                Logger.d("ReadDuration", "onPause调用time, 检查上报,是否设置了onPause是强制写入数据库并上抛");
                saveReadDuration(true);  //強制上報
                break;

            case 2:
                Logger.d("ReadDuration", "3分钟心跳调用time, 写入一次数据库, 但不强制上抛");
                // A heartbeat always stores the period, and it reports only if the period crossed
                // a day or reached 30 minutes.
                saveReadDuration(false);
                break;
        }
        AppMethodBeat.o(126110);
    }

    /**
     * 上传阅读时长到服务器
     */
    private void reportReadDuration() {
        // Uploads every row that getAllReadDurations returns for the user, not only this tracker's
        // book. Each row becomes one comma-separated record of QDBookId, 0, this tracker's
        // mReadType, BookName, TotalTime, StartTime and QDReaderActivity.
        AppMethodBeat.i(126210);
        if (mReporting) {  //正在上報
            AppMethodBeat.o(126210);
            return;
        }
        mReporting = true;

        //获取还没有上传的阅读时长记录
        ArrayList<ReadDurationItem> items = ReadDurationDao.getAllReadDurations(QDUserManager.getInstance().getUserId());
        StringBuilder requestDataBuilder = new StringBuilder();

        for (ReadDurationItem item : items) {
            //跳过異常數據
            if (item.StartTime < 0) {
                continue;
            }

            requestDataBuilder.append(item.QDBookId); //book id
            requestDataBuilder.append(",");
            requestDataBuilder.append(0);
            requestDataBuilder.append(",");
            requestDataBuilder.append(mReadType);
            requestDataBuilder.append(",");
            requestDataBuilder.append(item.BookName);
            requestDataBuilder.append(",");
            requestDataBuilder.append(item.TotalTime);
            requestDataBuilder.append(",");
            requestDataBuilder.append(item.StartTime);
            requestDataBuilder.append(",");
            requestDataBuilder.append("QDReaderActivity");
            // The separator follows every record, the last one included, whenever the fetched list
            // has two or more rows: two rows give A^||^B^||^, and one row gives just A.
            if (items.size() > 1) {
                requestDataBuilder.append("^||^"); // multi
            }
        }

        // When nothing is left after skipping, no request is made; mReporting must be cleared
        // here, or every later call would return early.
        if (requestDataBuilder.length() == 0) {  //如果没有任何阅读时长要上传,则不做任何动作
            mReporting = false;
            AppMethodBeat.o(126210);
            return;
        }

        final String requestData = requestDataBuilder.toString();
        Logger.d("ReadDuration", "multiPart -> " + requestData);

        // The payload is turned into bytes with the platform default charset and encoded by
        // ByteEncoder, then posted as the multiPart parameter.
        String multiPart = ByteEncoder.encode(requestData.getBytes());

        String postUrl = Urls.getReadDurationReportUrl();
        QDHttpClient qdHttpClient = new QDHttpClient.Builder().build();
        ContentValues params = new ContentValues();
        params.put("multiPart", multiPart);
        params.put("uid", QDUserManager.getInstance().getGUID());
        params.put("guid", QDUserManager.getInstance().getYWGuid());
        params.put("qimei", DeviceProfile.getQimei());

        // The request is asynchronous: mReporting stays true until one of the callbacks runs.
        qdHttpClient.post(mContext.toString(), postUrl, params, new ResultCallback() {
            @Override
            public void onError(final QDHttpResp qdHttpResp) {
                AppMethodBeat.i(109247);
                mReporting = false;
                AppMethodBeat.o(109247);
            }

            @Override
            public void onSuccess(final QDHttpResp qdHttpResp) {
                AppMethodBeat.i(109246);
                mReporting = false;

                Logger.d("ReadDuration", "report read duration success");
                // Removes the rows read for this payload; rows stored since then are kept.
                CacheTableDao db = CacheTableDao.getInstance(QDUserManager.getInstance().getUserId());
                for (ReadDurationItem item : items) {
                    // Each sent item is matched on the three values QDBookId, StartTime and
                    // TotalTime together.
                    db.delete(CacheTableDao.getTableName(), "QDBookId=? and StartTime=? and TotalTime=?", new String[]{
                            String.valueOf(item.QDBookId), String.valueOf(item.StartTime), String.valueOf(item.TotalTime)});
                }
                AppMethodBeat.o(109246);
            }
        });
        AppMethodBeat.o(126210);
    }

    /**
     * 格式化时间
     * @param ms 毫秒
     * @return 格式化的时间字符串
     */
    private String formatTime(long ms) {
        AppMethodBeat.i(126297);
        // Gives the millisecond value in parentheses followed by the local date and time in
        // yyyy-MM-dd HH:mm:ss form; it is used only in log lines.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = "(" + ms + ")" + format.format(new Date(ms));
        AppMethodBeat.o(126297);
        return formatted;
    }

    public void onDestroy() {
        AppMethodBeat.i(126036);
        // Only the Context reference is dropped; no time is accumulated or saved here.
        mContext = null;
        Logger.d("ReadDuration", "onDestroy");
        AppMethodBeat.o(126036);
    }

    /**
     * 翻页
     */
    public void onPageTurn() {
        AppMethodBeat.i(126029);
        // Type 0 counts the page just left, starts the next page from zero, and saves only on a
        // day change or at 30 minutes.
        accumulateReadTime(0);
        AppMethodBeat.o(126029);
    }

    /**
     * Commit interval heartbeat data
     */
    public void onHeartbeat() {
        AppMethodBeat.i(126031);
        // Type 2 counts the time and always stores the period, keeping the page's counted time.
        accumulateReadTime(2);
        AppMethodBeat.o(126031);
    }

    /**
     * On Pause
     */
    public void onPause() {
        AppMethodBeat.i(126025);
        // Type 1 must run before mPaused is set, because accumulateReadTime returns immediately
        // when paused; it always stores the period and forces a report.
        accumulateReadTime(1);
        mPaused = true;
        Logger.d("ReadDuration", "onPause");
        AppMethodBeat.o(126025);
    }

    /**
     * On Resume
     */
    public void onResume() {
        AppMethodBeat.i(126018);
        long currentTime = System.currentTimeMillis();
        // Restarting both clocks here leaves out the paused time; mPageStayTime is kept, so the
        // page's three-minute cap carries over.
        setReadStartTime(currentTime);
        setPageStartTime(currentTime);
        mPaused = false;
        Logger.d("ReadDuration", "onResume mReadStartTime:" + formatTime(mReadStartTime));
        AppMethodBeat.o(126018);
    }


}

/*
 * Collects report JSON objects, stores them through the persistence layer and uploads them in
 * batches to the configured report server. Enqueue, flush and delete requests run as tasks on the
 * single ReportDBHandler thread, which owns the in-memory buffer mReportsList. Uploads and bulk
 * deletes run as FLUSH_QUEUE and DELETE_REPORTS messages on the Worker's own network thread.
 * Immediate-priority reports are stored at once, while others are buffered until the flush cache
 * size is reached. Each upload pass sends stored batches until none remain or one fails, and
 * mRetryTime, shared by both threads, bounds the delayed retries after a failure.
 */
package com.ixlefen.push.event.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixlefen.push.YWPushSDK;
import com.ixlefen.push.event.exceptions.ConnectErrorException;
import com.ixlefen.push.event.exceptions.ResponseErrorException;
import com.ixlefen.push.event.report.disk.IPersistData;
import com.ixlefen.push.event.report.disk.db.ReportDbDao;
import com.ixlefen.push.ipv6.IPv6Interceptor;
import com.ixlefen.push.util.AESUtil;
import com.ixlefen.push.util.Base64Encoder;
import com.ixlefen.push.util.YWPushLog;
import com.ixlefen.push.util.YWUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "IfStatementWithIdenticalBranches", "WeakerAccess"})
public class ProcessReports {
    private static final String TAG = "ProcessReports";
    private static final int FLUSH_QUEUE = 1;
    private static final int DELETE_REPORTS = 2;
    // This IV and the key below are passed to AESUtil.encrypt to compute the sign field of every
    // upload body.
    public static final String ENCRYPT_AES_VECTOR = "AES_IV_HERE_0000";
    public static final String SECRET_KEY = "SECRET_KEY_HERE_";
    public static final String CHARSET_UTF8 = "UTF-8";

    private Context mContext;
    // Holds reports of non-immediate priority that are waiting to be stored. It is a plain list,
    // and the shown code touches it only from tasks on the database thread.
    private List<JSONObject> mReportsList;
    private Worker mWorker;
    // Counts the retries left after a failed upload. Immediate-priority enqueue sets it on the
    // database thread and reportData decrements it on the network thread, so it is atomic. At
    // zero, a failure ends the pass with no retry.
    private AtomicInteger mRetryTime;
    // These debug-only counters track enqueued reports and uploads the server accepted, and are
    // logged together as a rate.
    private AtomicInteger pushCount;
    private AtomicInteger arriveCount;
    private IPv6Interceptor mIPv6Interceptor;

    private static volatile ProcessReports instance = null;
    private final IPersistData mPersistData;
    // Sets the number of retries granted after an immediate report, and is also the base of the
    // retry delay in reportData.
    private static final int MAX_RETRY_TIME = 2;

    // Starts the network worker thread at once and gives the interceptor one mapping from the
    // report host to its IPv6 host name.
    private ProcessReports(Context context) {
        mReportsList = new ArrayList<>();
        mRetryTime = new AtomicInteger(0);
        pushCount = new AtomicInteger(0);
        arriveCount = new AtomicInteger(0);
        mContext = context;
        mPersistData = ReportDbDao.getInstance();
        mWorker = new Worker();
        final HashMap<String, String> v6ipHostMap = new HashMap<>();
        v6ipHostMap.put("report.example", "reportv6.example");
        mIPv6Interceptor = new IPv6Interceptor(v6ipHostMap);
    }

    // Uses double-checked lazy creation, so only the first caller's context is kept. It locks on
    // ReportManager.class, the same monitor that ReportDBHandler uses.
    public static ProcessReports getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ProcessReports(context);
                }
            }
        }
        return instance;
    }

    // Returns true only when a server URL is set, a network is available and YWReportAPI's network
    // policy allows uploading.
    private boolean checkCondition() {
        if (TextUtils.isEmpty(YWReportAPI.getInstance().getServerUrl())) {
            return false;
        }

        if (!YWUtil.isNetworkAvailable(mContext)) {
            return false;
        }

        if (!YWReportAPI.getInstance().isSuitableNetPolicy()) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("all")
    private static byte[] getBytes(InputStream inputStream) throws IOException {
        byte[] buffer = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] byteBuffer = new byte[8192];
            byteArrayOutputStream = new ByteArrayOutputStream();
            for (int len; (len = inputStream.read(byteBuffer)) != -1; ) {
                byteArrayOutputStream.write(byteBuffer, 0, len);
            }
            byteArrayOutputStream.flush();
            buffer = byteArrayOutputStream.toByteArray();
        } finally {
            YWUtil.close(byteArrayOutputStream);
        }
        return buffer;
    }

    // Runs one upload pass on the network thread. It repeatedly takes a stored batch, signs and
    // posts it, and deletes it on success, looping while the deletion returns a positive
    // deleteRet.
    void reportData() {
        try {
            if (!checkCondition()) {
                return;
            }
        } catch (Exception e) {
            // a failed condition check does not stop the upload
            YWPushLog.printStackTrace(e);
        }

        int deleteRet = 1;
        while (deleteRet > 0) {

            String[] data;
            if (YWPushSDK.isAPIDebug()) {
                data = mPersistData.generateDataString(50);
            } else {
                data = mPersistData.generateDataString(50);
            }
            // If no batch is returned, the pass ends.
            if (data == null) {
                return;
            }
            String msgText = "";
            // data[0] identifies the batch for deletion and data[1] is the content sent.
            String mMessageId = data[0];
            String content = data[1];
            String reports = null;
            String encrypt;
            try {
                try {
                    // The body is the compressed content in Base64, and the sign is the AES
                    // encryption of its last 8 characters, or of the whole string when it is
                    // shorter. For example, a 20-character body is signed from its characters 12
                    // to 19.
                    reports = Base64Encoder.encode(YWUtil.compressData(content, CHARSET_UTF8));
                    int len = reports.length();
                    encrypt = AESUtil.encrypt(len >= 8 ? reports.substring(len - 8, len) : reports, SECRET_KEY, ENCRYPT_AES_VECTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                    encrypt = null;
                }
                if (!TextUtils.isEmpty(reports) && !TextUtils.isEmpty(encrypt)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("reports", reports);
                    jsonObject.put("sign", encrypt);
                    jsonObject.put("timeStamp", System.currentTimeMillis());

                    if (YWPushSDK.isAPIDebug()) {
                        YWPushLog.i(TAG, "wait report: " + jsonObject.toString());
                    }

                    final String serverUrl = YWReportAPI.getInstance().getServerUrl();
                    // Hands the URL, the body and this instance to the interceptor. The catches
                    // below treat ResponseErrorException and ConnectErrorException from it as
                    // retryable failures.
                    mIPv6Interceptor.interceptor(serverUrl, jsonObject.toString(), this);
                } else {
                    // A batch that cannot be encoded or signed is deleted rather than retried, and
                    // the pass ends.
                    mRetryTime.set(0);
                    mPersistData.deleteReports(mMessageId);
                    return;
                }
            } catch (ResponseErrorException e) {
                msgText = "Response error: " + e.getMessage();
                if (!TextUtils.isEmpty(msgText)) {
                    YWPushLog.i(TAG, msgText);
                }
                // With no retries left, the batch stays stored for a later pass.
                if (mRetryTime.get() <= 0) {
                    return;
                }
                // Schedules a new pass after (MAX_RETRY_TIME - times) seconds, replacing any
                // pending one. From a count of 2, the first failure waits 1000 ms, the second
                // waits 2000 ms, and a third ends with no retry.
                int times = mRetryTime.decrementAndGet();
                if (times >= 0) {
                    Message message = Message.obtain();
                    message.what = FLUSH_QUEUE;
                    long delayTime = (MAX_RETRY_TIME - times) * 1000;
                    mWorker.clearAndRunMessageDelay(message, delayTime);
                    YWPushLog.i(TAG, "retry once with count: " + (times + 1) + "time: " + delayTime);
                }
                // Leaves the loop before the deletion below, so the failed batch is kept.
                break;
            } catch (JSONException e) {
                msgText = "JSONException: " + e.getMessage();
                if (!TextUtils.isEmpty(msgText)) {
                    YWPushLog.i(TAG, msgText);
                }
                // A JSONException while building the body drops this batch, and the loop goes on
                // only if the deletion returned a positive count.
                mRetryTime.set(0);
                deleteRet = mPersistData.deleteReports(mMessageId);
                continue;
            } catch (ConnectErrorException e) {
                msgText = "Connect error: " + e.getMessage();
                if (!TextUtils.isEmpty(msgText)) {
                    YWPushLog.i(TAG, msgText);
                }
                if (mRetryTime.get() <= 0) {
                    return;
                }

                int times = mRetryTime.decrementAndGet();
                if (times >= 0) {
                    Message message = Message.obtain();
                    message.what = FLUSH_QUEUE;
                    long delayTime = (MAX_RETRY_TIME - times) * 1000;
                    mWorker.clearAndRunMessageDelay(message, delayTime);
                    YWPushLog.i(TAG, "retry once with count: " + (times + 1) + "time: " + delayTime);
                }
                break;
            } catch (Exception e) {
                msgText = e.getMessage();
                if (!TextUtils.isEmpty(msgText)) {
                    YWPushLog.i(TAG, msgText);
                }
                if (mRetryTime.get() <= 0) {
                    return;
                }

                int times = mRetryTime.decrementAndGet();
                if (times >= 0) {
                    Message message = Message.obtain();
                    message.what = FLUSH_QUEUE;
                    long delayTime = (MAX_RETRY_TIME - times) * 1000;
                    mWorker.clearAndRunMessageDelay(message, delayTime);
                    YWPushLog.i(TAG, "retry once with count: " + (times + 1) + "time: " + delayTime);
                }
                break;
            } catch (Error e) {
                // An Error deletes the batch before propagating, so the batch is not resent on the
                // next pass.
                mRetryTime.set(0);
                mPersistData.deleteReports(mMessageId);
                throw e;
            }
            // Success resets the retry budget, so later failures get no retry until an immediate
            // report sets it again.
            mRetryTime.set(0);
            deleteRet = mPersistData.deleteReports(mMessageId);
        }
    }

    @SuppressWarnings("all")
    public void postReport(String requestURL, String content) throws ResponseErrorException, ConnectErrorException {
        HttpURLConnection conn = null;
        BufferedOutputStream output = null;
        InputStream input = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            if (conn == null) {
                throw new ConnectErrorException("connection is null!");
            }

            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("content-type", "application/json; charset=utf-8");
            output = new BufferedOutputStream(conn.getOutputStream());
            output.write(content.getBytes("UTF-8"));
            output.flush();

            try {
                // HttpURLConnection throws FileNotFoundException for statuses such as 404, and the
                // error stream then holds the server's body.
                input = conn.getInputStream();
            } catch (FileNotFoundException exception) {
                YWPushLog.printStackTrace(exception);
                input = conn.getErrorStream();
            }
            byte[] rawResponse = getBytes(input);
            input.close();
            input = null;
            String response = new String(rawResponse, "UTF-8");

            int responseCode = conn.getResponseCode();
            // The code stays -1 when the body is not JSON or has no code field, and that counts as
            // a failure.
            int code = -1;
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.optInt("code", -1);
            } catch (JSONException e) {
                YWPushLog.printStackTrace(e);
            }
            if (YWPushSDK.isAPIDebug()) {
                if (responseCode == 200 && code == 0) {
                    arriveCount.getAndIncrement();
                    YWPushLog.i(TAG, "valid report: " + content);
                } else {
                    YWPushLog.i(TAG, "invalid report: " + content);
                    YWPushLog.i(TAG, String.format(Locale.CHINA, "ret code: %s", responseCode));
                    YWPushLog.i(TAG, String.format(Locale.CHINA, "ret_response: %s", response));
                }
                YWPushLog.i(TAG, "rate: " + arriveCount.get() + ":" + pushCount.get() + "___" + content);
            }
            if (responseCode != 200 || code != 0) {
                throw new ResponseErrorException(String.format("report fail with response %s", response));
            }
        } catch (IOException ioe) {
            ConnectErrorException connectErrorException = new ConnectErrorException(ioe);
            throw connectErrorException;
        } finally {
            // Closes both streams and disconnects on every path, including the thrown ones.
            YWUtil.close(output, input);
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    // Clears the buffer on the database thread, then has the network thread wipe all stored
    // reports. Posting it to the database thread orders it after enqueue tasks posted earlier.
    void deleteReports() {
        ReportDBHandler.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                mReportsList.clear();
                Message m = Message.obtain();
                m.what = DELETE_REPORTS;
                mWorker.runMessage(m);
            }
        });
    }

    void flushData() {
        flushDataDelay(0);
    }

    // On the database thread, first stores the buffered reports so the pass can see them. It then
    // schedules a pass after flushTime ms, unless a pass is already queued.
    void flushDataDelay(final long flushTime) {
        ReportDBHandler.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                syncData();
                Message m = Message.obtain();
                m.what = FLUSH_QUEUE;
                mWorker.runMessageDelay(m, flushTime);
            }
        });
    }

    // Queues a report on the database thread. Priority FLUSH_QUEUE stores it at once, grants
    // MAX_RETRY_TIME retries and starts a pass immediately. Any other priority buffers it until
    // the flush cache size is reached, then stores the whole buffer.
    void enqueueReport(final int priority, final JSONObject msg) {
        ReportDBHandler.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                if (YWPushSDK.isAPIDebug()) {
                    pushCount.getAndIncrement();
                    if (FLUSH_QUEUE == priority) {
                        YWPushLog.i(TAG, "pushCount: " + pushCount.get() + " right now");
                    } else {
                        YWPushLog.i(TAG, "pushCount: " + pushCount.get());
                    }
                }

                int ret;
                if (FLUSH_QUEUE == priority) {
                    ret = mPersistData.addJSON(msg);
                    mRetryTime.set(MAX_RETRY_TIME);
                } else {
                    mReportsList.add(msg);
                    if (mReportsList.size() < YWReportAPI.getInstance().getFlushCacheSize())
                        return;

                    ret = mPersistData.addJSON(mReportsList);
                    // The buffer is kept when storing fails, so it is tried again when the next
                    // report arrives.
                    if (ret > 0) {
                        mReportsList.clear();
                    }
                }

                Message m = Message.obtain();
                m.what = FLUSH_QUEUE;
                if (FLUSH_QUEUE == priority) {
                    mWorker.runMessage(m);
                } else {
                    // A pass starts now when the store returns -2 or a result above the bulk size,
                    // and otherwise after the flush interval. The delayed case merges with any
                    // pass already queued.
                    if (ret == -2) {
                        mWorker.runMessage(m);
                    } else if (ret > YWReportAPI.getInstance().getFlushBulkSize()) {
                        mWorker.runMessage(m);
                    } else {
                        long delayTime = YWReportAPI.getInstance().getFlushIntervalTime();
                        mWorker.runMessageDelay(m, delayTime);
                    }
                }
            }
        });
    }

    // Moves buffered reports to storage and clears the buffer only when addJSON returns a positive
    // result. Exceptions are logged and never thrown.
    void syncData() {
        try {
            if (mReportsList.isEmpty()) {
                return;
            }

            int ret = mPersistData.addJSON(mReportsList);
            if (ret > 0) {
                mReportsList.clear();
            }
        } catch (Exception e) {
            YWPushLog.printStackTrace(e);
        }
    }

    // Owns the network HandlerThread, where messages run one at a time, so upload passes and bulk
    // deletes never overlap.
    private class Worker {
        private Handler mNetHandler;

        Worker() {
            HandlerThread mThread = new HandlerThread("ReportNetHandlerThread", Thread.MIN_PRIORITY);
            mThread.start();
            mNetHandler = new NetHandler(mThread.getLooper());
        }

        private class NetHandler extends Handler {
            @SuppressLint("HandlerLeak")
            public NetHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case FLUSH_QUEUE:
                            reportData();
                            break;

                        case DELETE_REPORTS:
                            mPersistData.deleteAllReports();
                            break;
                    }
                } catch (Exception e) {
                    YWPushLog.printStackTrace(e);
                }
            }
        }

        void runMessage(Message msg) {
            if (mNetHandler == null) {
                YWPushLog.i(TAG, "worker has not been init safely");
                return;
            }

            mNetHandler.sendMessage(msg);
        }

        /**
         * Skips sending when a message of the same kind is already queued, so repeated delayed
         * flushes merge into one.
         */
        void runMessageDelay(Message msg, long delayTime) {
            if (mNetHandler == null) {
                YWPushLog.i(TAG, "worker has not been init safely");
                return;
            }

            if (mNetHandler.hasMessages(msg.what))
                return;

            mNetHandler.sendMessageDelayed(msg, delayTime);
        }

        /**
         * Removes any queued message of the same kind before scheduling, so a retry replaces a
         * pending flush.
         */
        void clearAndRunMessageDelay(Message msg, long delayTime) {
            if (mNetHandler == null) {
                YWPushLog.i(TAG, "worker has not been init safely");
                return;
            }

            mNetHandler.removeMessages(msg.what);
            mNetHandler.sendMessageDelayed(msg, delayTime);
        }
    }
}

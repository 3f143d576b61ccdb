/*
 * Receives batches of stored issues from DataReporter through upload and sends them to the server,
 * holding a batch back until allowReport is called. Each batch is joined into a JSON array string,
 * passed through OmgNative.e, and sent by a ReportIssueTask queued on APMTaskHandler. The server
 * response then drives DataReportHandler.uploadSucess or uploadFailed for that batch's key.
 */
package com.qq.reader.apm.datareporter;

import app.jni.omg.OmgNative;

import android.content.Context;

import com.iget.datareporter.IReport;
import com.qq.reader.apm.async.listener.APMProtocalTaskListener;
import com.qq.reader.apm.async.task.APMTaskHandler;
import com.qq.reader.apm.async.task.basic.APMProtocalTask;
import com.qq.reader.apm.async.task.sub.ReportIssueTask;
import com.qq.reader.apm.log.YAPMLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultReportImp implements IReport {

    private static final String TAG = "YAPM.DefaultReportImp";
    private Context context;
    /**
     * Written by allowReport and read by upload, both under the instance lock.
     */
    private volatile boolean allowReport;
    /**
     * Key and data of the batch held back while reporting is not allowed. Only the latest batch is
     * kept, since each held-back upload overwrites both fields.
     */
    private volatile long waitingKey;
    private volatile byte[][] waitingData;

    public DefaultReportImp(Context context) {
        this.context = context;
    }

    private void reportToServer(final long key, String data) {
        ReportIssueTask issueReportTask = new ReportIssueTask(context, new APMProtocalTaskListener() {
            @Override
            public void onConnectionError(APMProtocalTask a_task, Exception a_cause) {
                YAPMLog.info(TAG, "ReaderIssueReportTask ,onConnectionError");
                DataReportHandler.getInstance().uploadFailed(key);
            }

            @Override
            public void onConnectionRecieveData(APMProtocalTask a_task, String a_str) {
                YAPMLog.info(TAG, "ReaderIssueReportTask ,onConnectionRecieveData:" + a_str);
                // code 为 0 表示上报成功
                try {
                    JSONObject jsonObject = new JSONObject(a_str);
                    // optInt yields 0 when code is missing or not a number, so such a response
                    // also counts as success. Any other code, or a body that does not parse, marks
                    // the key failed.
                    int res = jsonObject.optInt("code");
                    if (res == 0) {
                        DataReportHandler.getInstance().uploadSucess(key);
                    } else {
                        DataReportHandler.getInstance().uploadFailed(key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DataReportHandler.getInstance().uploadFailed(key);
                }
            }
        }, data);
        APMTaskHandler.getInstance().addTask(issueReportTask);
    }

    /**
     * Calls upload while already holding the lock, which the reentrant synchronized block inside
     * upload allows. Since the flag is now true, the held batch is sent rather than held again,
     * and then cleared.
     */
    public synchronized void allowReport() {
        allowReport = true;
        if (waitingData != null) {
            upload(waitingKey, waitingData);
            waitingKey = 0;
            waitingData = null;
        }
    }

    @Override
    public void upload(long reportKey, byte[][] data) {
        synchronized (this) {
            if (!allowReport) {
                waitingKey = reportKey;
                waitingData = data;

                YAPMLog.warn(TAG, "Developer not allow to report data\uff0cwaiting. key is [%d]", reportKey);
                return;
            }
        }
        // Joining two entries {"a":1} and {"b":2} gives [{"a":1},{"b":2}], with commas placed only
        // between entries.
        if (data.length > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for (int i = 0; i < data.length; i++) {
                byte[] datum = data[i];
                builder.append(new String(datum));
                if (i != (data.length - 1)) {
                    builder.append(",");
                }
            }
            builder.append("]");
            YAPMLog.info(TAG, "size:%s", data.length);
            YAPMLog.info(TAG, builder.toString());
            reportToServer(reportKey, OmgNative.e(builder.toString()));
        } else {
            DataReportHandler.getInstance().uploadSucess(reportKey);
        }
    }
}

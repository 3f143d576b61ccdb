/*
 * Sends stored reading-time reports to a statistics endpoint. uploadReadTime fetches reports from
 * ReadTimeReport and has buildPayload serialise them into a bracketed list. It posts that text as
 * the form field chapterReadTimeInfo, and on success hands the same reports to
 * ReadTimeReport.saveReports. The per-instance uploading flag stops calls from overlapping: it is
 * set before the query and cleared when no reports are found or in either callback.
 */
package com.jaltelio.QDReader.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.readtime.ReadTimeReport;
import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.jaltelio.QDReader.component.util.locallog.LocalLogUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readtimestatisticssdk.entity.ReportEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ReadTimeUploader {
    private boolean uploading = false;

    /**
     * Joins each report's toString output with commas inside brackets, so three reports give
     * [r1,r2,r3] and an empty list gives []. The result is valid JSON only if every toString is a
     * JSON value.
     */
    private String buildPayload(List<ReportEntity> reports) {
        AppMethodBeat.i(7773);
        StringBuilder json = new StringBuilder();
        json.append("[");
        int reportSize = reports.size();

        for (int i = 0; i < reportSize; i++) {
            ReportEntity report = reports.get(i);
            json.append(report.toString());
            if (i != reportSize - 1) {
                json.append(",");
            }
        }

        json.append("]");

        String result = json.toString();
        AppMethodBeat.o(7773);
        return result;
    }

    public void uploadReadTime(final Context context, long syncMaxID) {
        AppMethodBeat.i(7756);
        // While a post is in flight, further calls return without querying or sending anything.
        if (!this.uploading) {
            this.uploading = true;
            // syncMaxID and 100 are passed straight through to queryReports; a null or empty
            // result clears the flag below.
            final List<ReportEntity> reports = ReadTimeReport.queryReports(syncMaxID, 100);
            if (reports != null && reports.size() > 0) {

                String payload = this.buildPayload(reports);
                Logger.d("packll", "payload = " + payload);
                if (TextUtils.isEmpty(payload)) {
                    AppMethodBeat.o(7756);
                    return;
                }

                QDHttpClient newClient = new QDHttpClient.Builder().build();
                ContentValues contentValues = new ContentValues();
                contentValues.put("chapterReadTimeInfo", payload);
                // The URL is the druid host followed by the fixed statistics path; the callbacks
                // below run once the request finishes.
                newClient.post(context.toString(), ApiHosts.getDruidHost() + "argus/api/v2/common/statistics/readingtime", contentValues, new ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(7851);

                        for (ReportEntity report : reports) {
                            Logger.d("ReadTimeUploadUtil", report.toString());
                        }

                        Logger.d("ReadTimeUploadUtil", "-----------------------");

                        // saveReports is reached only on a successful response; onError just
                        // clears the flag, so no report is saved after a failed post.
                        ReadTimeReport.saveReports(reports);
                        ReadTimeUploader.this.uploading = false;

                        JSONObject jsonObj = qdHttpResp.toJsonObject();
                        // optLong returns 0 when Result is absent, so only a present, non-zero
                        // Result writes a timestamped line with the raw response to the local log.
                        if (jsonObj != null && jsonObj.optLong("Result") != 0L) {
                            SimpleDateFormat simpleFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
                            String msg = String.format("%s : %s", simpleFormat.format(new Date()), qdHttpResp.getData());
                            LocalLogUtil.getInstance(0).log(msg);
                        }
                        AppMethodBeat.o(7851);
                    }

                    @Override
                    public void onError(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(7856);
                        // Clearing the flag here lets the next call retry the upload.
                        ReadTimeUploader.this.uploading = false;
                        AppMethodBeat.o(7856);
                    }
                });
            } else {
                this.uploading = false;
            }
        }

        AppMethodBeat.o(7756);
    }
}

/*
 * Receives Matrix plugin callbacks: lifecycle events are only logged, while each reported Issue is
 * handed to APMTaskHandler as a short task. That task builds a ResultIssue, logs it, passes it to
 * the optional issue listener and then to DataReportHandler, in that order.
 */
package com.qq.reader.apm.matrix.listener;

import android.content.Context;

import androidx.annotation.Nullable;

import com.qq.reader.apm.async.task.APMTaskHandler;
import com.qq.reader.apm.async.task.basic.APMShortTask;
import com.qq.reader.apm.datareporter.DataReportHandler;
import com.qq.reader.apm.datareporter.IIssueListener;
import com.qq.reader.apm.log.YAPMLog;
import com.qq.reader.apm.model.ResultIssue;
import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.plugin.PluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MatrixPluginListenerImpl implements PluginListener {

    private static final String TAG = "YAPM.MatrixPluginListener";

    /**
     * Passed into every ResultIssue built from a reported issue.
     */
    private Context context = null;

    @Nullable
    private IIssueListener mIssueListener = null;

    public MatrixPluginListenerImpl(Context context) {
        this.context = context;
    }

    /**
     * Conversion and reporting run inside a queued task rather than on the thread that reported
     * the issue.
     */
    private void convertIssue(final Issue issue) {
        AppMethodBeat.i(52283);
        APMShortTask task = new APMShortTask() {

            @Override
            public void run() {
                AppMethodBeat.i(52244);
                ResultIssue result = null;
                // If the ResultIssue constructor throws, result stays null and null is still
                // passed to the listener and the reporter; if only the logging throws, the built
                // result is passed on.
                try {
                    result = new ResultIssue(context, issue);
                    // The regex matches a literal backslash followed by n in the encoded JSON and
                    // replaces it with a real newline plus tabs for readable log output.
                    YAPMLog.error(TAG, "\n" + result.toEncodedJsonString().replaceAll("\\\\n", "\n\t\t\t"));
                } catch (Exception e) {
                    e.printStackTrace();
                    YAPMLog.error(TAG, e.getMessage());
                }
                if (mIssueListener != null) {
                    mIssueListener.onReportIssue(result);
                }
                onConvertFinished(result);
                AppMethodBeat.o(52244);
            }
        };
        APMTaskHandler.getInstance().addTask(task);
        AppMethodBeat.o(52283);
    }

    private void onConvertFinished(ResultIssue result) {
        AppMethodBeat.i(52285);
        DataReportHandler.getInstance().report(result);
        AppMethodBeat.o(52285);
    }

    @Override
    public void onDestroy(Plugin plugin) {
        AppMethodBeat.i(52274);
        YAPMLog.info(TAG, plugin.getTag() + " plugin is destroyed");
        AppMethodBeat.o(52274);
    }

    @Override
    public void onInit(Plugin plugin) {
        AppMethodBeat.i(52257);
        YAPMLog.info(TAG, plugin.getTag() + " plugin is inited");
        AppMethodBeat.o(52257);
    }

    @Override
    public void onReportIssue(Issue issue) {
        AppMethodBeat.i(52279);
        convertIssue(issue);
        AppMethodBeat.o(52279);
    }

    @Override
    public void onStart(Plugin plugin) {
        AppMethodBeat.i(52263);
        YAPMLog.info(TAG, plugin.getTag() + " plugin is started");
        AppMethodBeat.o(52263);
    }

    @Override
    public void onStop(Plugin plugin) {
        AppMethodBeat.i(52267);
        YAPMLog.info(TAG, plugin.getTag() + " plugin is stopped");
        AppMethodBeat.o(52267);
    }

    /**
     * Replaces any earlier listener; null stops listener notifications.
     */
    public void setIssueListener(@Nullable IIssueListener mIssueListener) {
        this.mIssueListener = mIssueListener;
    }
}

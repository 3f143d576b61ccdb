/*
 * Turns page benchmark reports into Matrix issues. init installs a reporter in ReporterRegistry,
 * and its report method builds a JSON object for each page event, tags it and passes it to
 * onDetectIssue. Normal and blank pages carry an error code, and cold and hot launches carry a
 * type and an elapsed time. start and stop only run the base class and log, so reports keep
 * flowing whether or not the plugin is started. The remaining overrides forward to Plugin inside
 * AppMethodBeat enter/exit pairs.
 */
package com.qq.reader.apm.pagebenchmark;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.plugin.PluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.util.MatrixLog;
import com.ixlefen.pagebenchmark.ReporterRegistry;
import com.ixlefen.pagebenchmark.util.DebugLog2;
import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel;
import com.ixlefen.pagebenchmark.report.PageBenchmarkReporter;
import com.ixlefen.pagebenchmark.status.YWPageBenchmarkReportType;

import org.json.JSONException;
import org.json.JSONObject;

public class PageBenchmarkPlugin extends Plugin {
    private static final String TAG = "PageBenchmarkPlugin";

    /**
     * Values written to the "error" field: 0 for a NORMAL report, 1 for a BLANK report.
     */
    public static final int TYPE_PAGE_NORMAL = 0;
    public static final int TYPE_PAGE_NONSENSE = 1;

    /**
     * Values written to the "type" field: 1 for COLD_LAUNCH_TIME, 2 for HOT_LAUNCH_TIME.
     */
    public static final int TYPE_CODE_LAUNCH = 1;
    public static final int TYPE_HOT_LAUNCH = 2;

    @Override
    public String getTag() {
        AppMethodBeat.i(53506);
        // Unlike NetPlugin, the tag comes from the base class.
        String tag = super.getTag();
        AppMethodBeat.o(53506);
        return tag;
    }

    @Override
    public void destroy() {
        AppMethodBeat.i(53505);
        super.destroy();
        AppMethodBeat.o(53505);
    }

    @Override
    public Application getApplication() {
        AppMethodBeat.i(53499);
        Application application = super.getApplication();
        AppMethodBeat.o(53499);
        return application;
    }

    @Override
    public JSONObject getJsonInfo() {
        AppMethodBeat.i(53526);
        JSONObject jsonInfo = super.getJsonInfo();
        AppMethodBeat.o(53526);
        return jsonInfo;
    }

    @Override
    public int getStatus() {
        AppMethodBeat.i(53510);
        int status = super.getStatus();
        AppMethodBeat.o(53510);
        return status;
    }

    @Override
    public void init(Application application, PluginListener listener) {
        AppMethodBeat.i(53496);
        super.init(application, listener);

        // The reporter is installed only when init runs, and it calls back into this plugin
        // instance through PageBenchmarkPlugin.this.
        ReporterRegistry.setReporter(new PageBenchmarkReporter() {
            @Override
            public void report(@Nullable String pageName, @NonNull YWPageBenchmarkReportType type,
                               @Nullable YWPageBenchmarkReportModel model) {
                AppMethodBeat.i(53481);
                try {
                    JSONObject obj;
                    // Stays null for an unknown type, and a null issue skips the reporting step
                    // below.
                    Issue issue = null;
                    switch (type) {
                        // A normal page has no model fields, so the content is just {"page": name,
                        // "error": 0}.
                        case NORMAL:
                            obj = new JSONObject();
                            obj.put("page", pageName);
                            obj.put("error", TYPE_PAGE_NORMAL);
                            issue = new Issue(obj);
                            issue.setTag(PageBenchmarkPluginInfo.TAG_PAGE_NONSENSE);
                            break;
                        case BLANK:
                            obj = new JSONObject();
                            obj.put("page", pageName);
                            obj.put("error", TYPE_PAGE_NONSENSE);
                            // The model is nullable. Without it a blank page gives {"page": name,
                            // "error": 1}, and with it the http and business error codes are
                            // added.
                            if (model != null) {
                                obj.put("http", model.getHttpErrorCode());
                                obj.put("business", model.getBusinessErrorCode());
                            }
                            issue = new Issue(obj);
                            issue.setTag(PageBenchmarkPluginInfo.TAG_PAGE_NONSENSE);
                            break;
                        case COLD_LAUNCH_TIME:
                            obj = new JSONObject();
                            obj.put("page", pageName);
                            // Launch reports use "type" instead of "error". If the model is null,
                            // "elapse" is left out, giving {"page": name, "type": 1}.
                            obj.put("type", TYPE_CODE_LAUNCH);
                            if (model != null) {
                                obj.put("elapse", model.getCodeLaunchTime());
                            }
                            issue = new Issue(obj);
                            issue.setTag(PageBenchmarkPluginInfo.TAG_PAGE_TIME);
                            break;
                        case HOT_LAUNCH_TIME:
                            obj = new JSONObject();
                            obj.put("page", pageName);
                            obj.put("type", TYPE_HOT_LAUNCH);
                            if (model != null) {
                                // Same shape as the cold case, with type 2 and the hot launch
                                // time.
                                obj.put("elapse", model.getHotLaunchTime());
                            }
                            issue = new Issue(obj);
                            issue.setTag(PageBenchmarkPluginInfo.TAG_PAGE_TIME);
                            break;
                        default:
                            // An unknown type is logged and produces no issue.
                            MatrixLog.w(TAG, "unknown pagebenchmark report type : [%s], name : [%s]",
                                    type, pageName);
                            break;
                    }

                    if (issue != null) {
                        // Content is checked before toString so the debug log cannot throw on a
                        // null.
                        if (issue.getContent() != null) {
                            DebugLog2.log("report content: " + issue.getContent().toString());
                        }

                        // Goes through this class's onDetectIssue override, so the issue is traced
                        // and then handled by Plugin.
                        PageBenchmarkPlugin.this.onDetectIssue(issue);
                    }
                } catch (JSONException e) {
                    // A JSONException from any put ends this report with no issue sent; execution
                    // still reaches the exit marker below.
                    e.printStackTrace();
                }
                // Reached both after the switch and after a caught JSONException, keeping this
                // id's enter/exit pair matched.
                AppMethodBeat.o(53481);
            }
        });

        MatrixLog.i(TAG, "init");
        AppMethodBeat.o(53496);
    }

    @Override
    public boolean isForeground() {
        AppMethodBeat.i(53509);
        boolean foreground = super.isForeground();
        AppMethodBeat.o(53509);
        return foreground;
    }

    @Override
    public boolean isPluginDestroyed() {
        AppMethodBeat.i(53516);
        boolean pluginDestroyed = super.isPluginDestroyed();
        AppMethodBeat.o(53516);
        return pluginDestroyed;
    }

    @Override
    public boolean isPluginStarted() {
        AppMethodBeat.i(53511);
        boolean pluginStarted = super.isPluginStarted();
        AppMethodBeat.o(53511);
        return pluginStarted;
    }

    @Override
    public boolean isPluginStopped() {
        AppMethodBeat.i(53513);
        boolean pluginStopped = super.isPluginStopped();
        AppMethodBeat.o(53513);
        return pluginStopped;
    }

    @Override
    public boolean isSupported() {
        AppMethodBeat.i(53519);
        boolean supported = super.isSupported();
        AppMethodBeat.o(53519);
        return supported;
    }

    @Override
    public void onDetectIssue(Issue issue) {
        AppMethodBeat.i(53497);
        super.onDetectIssue(issue);
        AppMethodBeat.o(53497);
    }

    @Override
    public void onForeground(boolean isForeground) {
        AppMethodBeat.i(53508);
        super.onForeground(isForeground);
        AppMethodBeat.o(53508);
    }

    @Override
    public void start() {
        AppMethodBeat.i(53502);
        super.start();
        // Nothing is started here, because the reporter set up in init already delivers reports.
        if (!isSupported()) {
            MatrixLog.e(TAG, "PageBenchmarkPlugin start, PageBenchmarkPlugin is not supported, just return");
            AppMethodBeat.o(53502);
            return;
        }
        MatrixLog.i(TAG, "start");

        AppMethodBeat.o(53502);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(53504);
        super.stop();

        // Stop only logs; the reporter stays installed in ReporterRegistry.
        if (!isSupported()) {
            MatrixLog.e(TAG, "PageBenchmarkPlugin stop, PageBenchmarkPlugin is not supported, just return");
            AppMethodBeat.o(53504);
            return;
        }
        MatrixLog.i(TAG, "stop");

        AppMethodBeat.o(53504);
    }

    @Override
    public void unSupportPlugin() {
        AppMethodBeat.i(53524);
        super.unSupportPlugin();
        AppMethodBeat.o(53524);
    }
}

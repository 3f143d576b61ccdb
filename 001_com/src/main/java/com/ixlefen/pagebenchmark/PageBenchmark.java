package com.ixlefen.pagebenchmark;

import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel;
import com.ixlefen.pagebenchmark.report.PageBenchmarkReporter;
import com.ixlefen.pagebenchmark.status.YWPageBenchmarkReportType;
import com.ixlefen.pagebenchmark.util.DebugLog2;

/**
 * Benchmarks one page: it observes the page's lifecycle (through PageBenchmark_LifecycleAdapter)
 * and hands its results to the reporter in ReporterRegistry.
 * <ul>
 * <li>The clock starts when the page is created; when the page comes back after a pause, it starts
 * again and the next load counts as a hot launch.</li>
 * <li>h(isCache) / g(model): the page showed its content: a NORMAL report, then the time since the
 * clock started, as a cold launch (first show) or a hot launch (after a pause, or from cache).</li>
 * <li>f() / blank(model): the page failed to show its content: a BLANK report.</li>
 * <li>restart(): the page loads again; the clock starts again.</li>
 * <li>A page paused before it showed anything is reported BLANK as well.</li>
 * </ul>
 */
public class PageBenchmark implements LifecycleObserver {

    private final String name;
    private long startTime;
    private boolean hot;
    private boolean shown;
    private boolean paused;

    public PageBenchmark(String name, @Nullable LifecycleOwner lifecycleOwner) {
        this.name = name;
        this.startTime = SystemClock.uptimeMillis();
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public String getName() {
        return name;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (paused) {
            paused = false;
            hot = true;
            shown = false;
            startTime = SystemClock.uptimeMillis();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (!paused && !shown) {
            report(YWPageBenchmarkReportType.BLANK, null);
            shown = true;
        }
        paused = true;
    }

    /** The page failed to show its content. */
    public void f() {
        blank(null);
    }

    /** The page starts loading again (e.g. a reload): its clock restarts and nothing is shown yet. */
    protected void restart() {
        shown = false;
        startTime = SystemClock.uptimeMillis();
    }

    /** The page failed to show its content: a BLANK report that carries model (its error code/message). */
    protected void blank(@Nullable YWPageBenchmarkReportModel model) {
        shown = true;
        report(YWPageBenchmarkReportType.BLANK, model);
    }

    /** The page showed its content; extra carries the caller's codes and extras. */
    public void g(@Nullable YWPageBenchmarkReportModel extra) {
        reportShown(extra != null ? extra : new YWPageBenchmarkReportModel(), false);
    }

    /** The page showed its content, from cache when isCache. */
    public void h(boolean isCache) {
        reportShown(new YWPageBenchmarkReportModel(), isCache);
    }

    private void reportShown(YWPageBenchmarkReportModel model, boolean isCache) {
        shown = true;
        report(YWPageBenchmarkReportType.NORMAL, model);
        long elapse = SystemClock.uptimeMillis() - startTime;
        if (hot || isCache) {
            model.setHotLaunchTime(elapse);
            report(YWPageBenchmarkReportType.HOT_LAUNCH_TIME, model);
        } else {
            model.setCodeLaunchTime(elapse);
            report(YWPageBenchmarkReportType.COLD_LAUNCH_TIME, model);
        }
    }

    private void report(YWPageBenchmarkReportType type, @Nullable YWPageBenchmarkReportModel model) {
        DebugLog2.log("page " + name + " report " + type);
        PageBenchmarkReporter reporter = ReporterRegistry.getReporter();
        if (reporter != null) {
            reporter.report(name, type, model);
        }
    }
}

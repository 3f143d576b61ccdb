/*
 * Fetches a report page address from the server for a report type, an item id and a mark, then
 * opens it from the activity passed to the constructor. The activity is held weakly for navigation
 * and also serves as the lifecycle provider the request is bound to. Login is checked before the
 * request and again before opening, leading to QDLoginActivity or BaseActivity.login. Addresses
 * with an app scheme prefix go to ActionUrlProcess, and others open in QDBrowserActivity.
 */
package com.jaltelio.QDReader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.rx.QDObserver;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class ReportH5Util {
    private WeakReference<Activity> activityRef;
    private LifecycleProvider<ActivityEvent> lifecycleProvider;
    /**
     * Holds the last address received from the server; it is set in onNext just before being
     * opened.
     */
    private String reportUrl;

    public ReportH5Util(final RxAppCompatActivity activity) {
        AppMethodBeat.i(7914);
        this.activityRef = new WeakReference<>(activity);
        this.lifecycleProvider = activity;
        AppMethodBeat.o(7914);
    }

    public boolean isUserLoggedIn() {
        AppMethodBeat.i(7971);
        boolean isLogined = QDUserManager.getInstance().isLoggedIn();
        AppMethodBeat.o(7971);
        return isLogined;
    }

    /**
     * Does nothing if the activity has already been collected.
     */
    public void goToLogin() {
        AppMethodBeat.i(7987);
        final Activity activity = activityRef.get();
        if (activity != null) {
            Intent i = new Intent();
            i.setClass(activity, QDLoginActivity.class);
            activity.startActivity(i);
        }
        AppMethodBeat.o(7987);
    }

    @SuppressLint("CheckResult")
    public void requestReport(final int reportType, final long itemId, final long mark) {
        AppMethodBeat.i(7937);
        if (!isUserLoggedIn()) {
            goToLogin();
            AppMethodBeat.o(7937);
            return;
        }

        // Stops if the activity has been collected, because the request needs it for lifecycle
        // binding and navigation.
        if (activityRef == null || activityRef.get() == null) {
            AppMethodBeat.o(7937);
            return;
        }

        // The request runs on the io scheduler and its result comes back on the main thread, where
        // an activity can be started. bindToLifecycle ties the subscription to the activity's
        // lifecycle.
        RetrofitManager.getServiceN().getReportUrl(reportType, itemId, mark)
            .compose(lifecycleProvider.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new QDObserver<ServerResponse<JSONObject>>() {
                @Override
                public void onNext(ServerResponse<JSONObject> response) {
                    AppMethodBeat.i(8003);
                    super.onNext(response);

                    // A response without Url gives an empty string, which openReportUrl ignores as
                    // blank.
                    reportUrl = response.data.optString("Url", "");
                    openReportUrl(reportUrl);
                    AppMethodBeat.o(8003);
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    AppMethodBeat.i(8011);
                    super.onError(e);
                    // After the QDObserver handling, errors are only logged here and nothing
                    // further is shown.
                    Logger.e(e.toString());
                    AppMethodBeat.o(8011);
                }
            });

        AppMethodBeat.o(7937);
    }

    public void openReportUrl(final String url) {
        AppMethodBeat.i(7966);
        if (StringUtils2.isBlank(url)) {
            AppMethodBeat.o(7966);
            return;
        }

        // Checks again because the activity may have been collected, or may have started
        // finishing, while the request ran.
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            AppMethodBeat.o(7966);
            return;
        }

        if (activity instanceof BaseActivity && !((BaseActivity) activity).isLogin()) {
            ((BaseActivity) activity).login();
            AppMethodBeat.o(7966);
            return;
        }

        if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
            ActionUrlProcess.process(activity, Uri.parse(url));
        } else {
            String openUrl = url;
            if (openUrl.toLowerCase().startsWith("http://")) {
                openUrl = "https://" + openUrl.substring("http://".length());
            }

            Intent i = new Intent();
            i.setClass(activity, QDBrowserActivity.class);
            i.putExtra("Url", openUrl);
            activity.startActivity(i);
        }
        AppMethodBeat.o(7966);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {
    }
}

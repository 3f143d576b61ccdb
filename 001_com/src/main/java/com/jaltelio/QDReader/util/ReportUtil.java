/*
 * Drives a report flow for one activity. reportWithExtras checks login, stores the report type and
 * ids in shared fields, then shows a reason list. The list comes from a per-type cache, or is
 * fetched through BookListApi.getReportReasons with a local fallback of five reasons. Picking a
 * reason checks network and login, then sends the reason text with the stored type and ids through
 * BookListApi.submitReport. apiCallback turns the reply into a toast, a login redirect or a
 * dismissed dialog. The activity is held weakly, so steps that need it stop once it is gone, and
 * isSubmitting blocks a second submit until a reply arrives or the dialog closes.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportUtil {

    /**
     * Weak, so this helper does not keep the activity alive. Once it is cleared, getString returns
     * an empty string and the dialog, toast, login and submit steps are skipped.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Server reason lists keyed by report type. Only a successful, non-empty fetch is stored, so
     * the local fallback list is never cached and a later report of the same type fetches again.
     */
    private SparseArray<List<ReportKeyValuePair>> reasonCache;
    /**
     * Dialog from the latest showReasonDialog call; each call replaces it, and dismissReasonDialog
     * acts only on this one.
     */
    private CommonOpListDialog reasonDialog;
    /**
     * Called by dismissReasonDialog only when it actually closes a dialog that is showing.
     */
    private DismissListener dismissListener;
    /**
     * Set when a reason is submitted. It is cleared by both reply paths of apiCallback and by the
     * dialog's dismiss listener, so taps made while a request is pending are dropped.
     */
    private boolean isSubmitting;

    /**
     * The next two fields hold the type and ids being worked on. Each dialog puts back the values
     * it opened with before submitReport reads them.
     */
    private int reportType;
    private long[] reportIds;


    /**
     * Shared by every submitReport call. A Result of -2 opens login and leaves the dialog open. A
     * Result of 0, or any other value, shows the server message, or a local fallback string when
     * that message is blank, and then dismisses the dialog.
     */
    private JsonHttpCallback apiCallback = new JsonHttpCallback() {
        @Override
        protected boolean isLogoutHandled() {
            AppMethodBeat.i(7650);
            goToLogin();
            AppMethodBeat.o(7650);
            return true;
        }

        @Override
        public void onFailed(QDHttpResp quTuResp, String msg) {
            AppMethodBeat.i(7645);
            isSubmitting = false;

            // Prefers the server's error text; with no response object or a blank message, a local
            // string is shown instead.
            if(quTuResp !=null && !StringUtils2.isBlank(quTuResp.getErrorMessage())){
                showToast(quTuResp.getErrorMessage());
            }else {
                showToast(getString(R.string.cmd));
            }
            dismissReasonDialog();
            AppMethodBeat.o(7645);
        }

        @Override
        public void onJsonSuccess(JSONObject rootJson, String traceId, int errorCode) {
            AppMethodBeat.i(7632);
            isSubmitting = false;
            // A missing Result reads as -1, which takes the failure branch rather than the login
            // one.
            int result = rootJson.optInt("Result", -1);
            String message = rootJson.optString("Message", "");
            if (result == 0) {
                if(StringUtils2.isBlank(message)){
                    message = getString(R.string.cme);
                }
                showToast(message);
                dismissReasonDialog();
            } else if (result == -2) {
                goToLogin();
            } else {
                if(StringUtils2.isBlank(message)){
                    message = getString(R.string.cmc);
                }
                showToast(message);
                dismissReasonDialog();
            }
            AppMethodBeat.o(7632);
        }
    };


    /**
     * Keeps only a weak reference to the activity; the reason cache starts empty and lasts as long
     * as this instance.
     */
    public ReportUtil(Activity activity) {
        AppMethodBeat.i(7816);
        activityRef = new WeakReference<>(activity);
        reasonCache = new SparseArray<>();
        AppMethodBeat.o(7816);
    }

    /**
     * Same as reportWithExtras with all three extras null.
     */
    public void report(@ReportType int type, long[] ids) {
        AppMethodBeat.i(7823);
        reportWithExtras(type, ids, null, null, null);
        AppMethodBeat.o(7823);
    }

    /**
     * Reports two ids under the fixed type 42; for example, reportPair(7, 9) submits the ids [7,
     * 9].
     */
    public void reportPair(long id1, long id2) {
        AppMethodBeat.i(8012);
        report(42, new long[]{id1, id2});
        AppMethodBeat.o(8012);
    }

    /**
     * A book comment, reported under the caller's type with the book and comment ids. The book
     * type does not go into the report.
     */
    public void reportComment(long bookId, int bookType, long commentId, @ReportType int type) {
        report(type, new long[]{bookId, commentId});
    }

    /**
     * A reply to a book comment, reported the same way as the comment.
     */
    public void reportReply(long bookId, int bookType, long replyId, @ReportType int type) {
        report(type, new long[]{bookId, replyId});
    }

    /**
     * When the user is logged out, only the login screen opens and nothing is stored. Otherwise
     * the type and ids overwrite the shared fields before any dialog or fetch, so a newer call
     * replaces a pending one. A cached list for the type opens the dialog at once; without one,
     * the reasons are fetched.
     */
    public void reportWithExtras(@ReportType int type, long[] ids, String extra1, String extra2, String extra3) {
        AppMethodBeat.i(7843);
        if (!isLoggedIn()) {
            goToLogin();
            AppMethodBeat.o(7843);
            return;
        }

        this.reportType = type;
        this.reportIds = ids;

        // 优先使用缓存
        if (reasonCache != null && reasonCache.indexOfKey(type) >= 0) {
            List<ReportKeyValuePair> cachedList = reasonCache.get(type);
            showReasonDialog(cachedList);
        } else {
            loadReasons();
        }
        AppMethodBeat.o(7843);
    }
    /**
     * Only a dialog that is still showing is dismissed and reported to dismissListener; a null or
     * already closed dialog is ignored.
     */
    private void dismissReasonDialog() {
        AppMethodBeat.i(8112);
        if (reasonDialog != null && reasonDialog.isShowing()) {
            reasonDialog.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
        AppMethodBeat.o(8112);
    }
    /**
     * Fallback reasons with ids 1 to 5, used when the server returns an error or an empty Data
     * array. The texts come from string resources, so each is empty if the activity is gone.
     */
    private List<ReportKeyValuePair> buildReasonList() {
        AppMethodBeat.i(8130);
        List<ReportKeyValuePair> reasonList = new ArrayList<>();
        reasonList.add(new ReportKeyValuePair(1, getString(R.string.c0h)));
        reasonList.add(new ReportKeyValuePair(2, getString(R.string.c0l)));
        reasonList.add(new ReportKeyValuePair(3, getString(R.string.c0k)));
        reasonList.add(new ReportKeyValuePair(4, getString(R.string.c0j)));
        reasonList.add(new ReportKeyValuePair(5, getString(R.string.c0m)));
        AppMethodBeat.o(8130);
        return reasonList;
    }
    /**
     * Resolves the string against the live activity and returns an empty string once the activity
     * has been collected.
     */
    private String getString(@StringRes int id, Object... formatArgs) {
        AppMethodBeat.i(8150);
        Activity activity = activityRef.get();
        if (activity == null) {
            AppMethodBeat.o(8150);
            return "";
        }
        String text = activity.getString(id, formatArgs);
        AppMethodBeat.o(8150);
        return text;
    }
    /**
     * Sends the reason text with the reportType and reportIds fields, which the click handler has
     * just restored; the reply goes to apiCallback. If the activity is gone, nothing is sent.
     */
    private void submitReport(final String content, final int reasonId) {
        AppMethodBeat.i(8092);
        Activity activity = activityRef.get();
        if (activity == null) {
            AppMethodBeat.o(8092);
            return;
        }

        BookListApi.submitReport(activity,reportType, reportIds, content,apiCallback);
        AppMethodBeat.o(8092);
    }

    /**
     * Snapshots the type and ids before the asynchronous fetch and writes them back on success.
     * The dialog it opens therefore uses the values this fetch started with, even if another
     * report call changed the fields meanwhile. A failed fetch only shows the message and opens no
     * dialog.
     */
    private void loadReasons() {
        AppMethodBeat.i(8034);
        Activity activity = activityRef.get();
        if (activity == null) {
            AppMethodBeat.o(8034);
            return;
        }

        final int type = reportType;
        final long[] ids = reportIds;
        BookListApi.getReportReasons(activity,reportType,new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp quTuResp, String msg) {
                AppMethodBeat.i(7787);
                String tipMsg = msg;
                QDToast.show(activityRef.get(), tipMsg, Toast.LENGTH_SHORT);
                AppMethodBeat.o(7787);
            }

            @Override
            public void onJsonSuccess(JSONObject rootJson, String traceId, int errorCode) {
                AppMethodBeat.i(7782);
                reportType = type;
                reportIds = ids;
                int jsonCode = rootJson.optInt("Result", -1);
                String jsonMessage = rootJson.optString("Message", "");
                JSONArray jsonArray = rootJson.optJSONArray("Data");

                // Server reasons are used only when Result is 0 and Data has at least one entry;
                // for example, Result 0 with an empty array falls back to the local list.
                if (jsonCode == 0 && jsonArray != null && jsonArray.length() > 0) {
                    // 解析JSON数组
                    List<ReportKeyValuePair> keyValuePairList = ReportKeyValuePair.resolveJsonArray(
                            jsonArray,
                            "ReasonId",
                            "Reason"
                    );

                    // 缓存数据
                    reasonCache.put(type, keyValuePairList);

                    // 显示举报原因
                    showReasonDialog(keyValuePairList);
                } else {
                    // 服务端返回空数据或错误，使用本地数据
                    List<ReportKeyValuePair> localList = buildReasonList();
                    showReasonDialog(localList);
                }
                AppMethodBeat.o(7782);
            }
        });
        AppMethodBeat.o(8034);
    }

    /**
     * Does nothing for a null or empty list. titles and reasonIds are filled in the same order, so
     * a tapped position selects both a text and its id, and the current type and ids are copied
     * for the click listener.
     */
    private void showReasonDialog(final List<ReportKeyValuePair> keyValuePairList) {
        AppMethodBeat.i(8076);
        if (keyValuePairList == null || keyValuePairList.isEmpty()) {
            AppMethodBeat.o(8076);
            return;
        }
        final List<CommonOpListItem> titles = new ArrayList<>();
        final List<Integer> reasonIds = new ArrayList<>();
        // 转换为 CommonOpListItem 列表
        for (ReportKeyValuePair keyValuePair : keyValuePairList) {
            titles.add(new CommonOpListItem(keyValuePair.getDesc()));
            reasonIds.add(keyValuePair.getId());
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            AppMethodBeat.o(8076);
            return;
        }

        final int dialogType = reportType;
        final long[] dialogIds = reportIds;
        reasonDialog = new CommonOpListDialog(activity);
        reasonDialog.setTitle(getString(R.string.bqt));
        reasonDialog.setItems(titles);
        reasonDialog.setDismissOnClick(false);  // 提交后才消失

        reasonDialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppMethodBeat.i(7669);
                // Valid positions run from 0 to titles.size() - 1, and anything else shows an
                // error toast. Network and login are checked on every tap, before the submit
                // guard.
                if (position >= 0 && position <= titles.size() - 1) {
                    // 检查网络
                    if (!NetworkUtils2.isNetworkAvailable()) {
                        showToast(ErrorCode.getResultMessage(-10004));
                        AppMethodBeat.o(7669);
                        return;
                    }

                    // 检查登录
                    if (!isLoggedIn()) {
                        goToLogin();
                        AppMethodBeat.o(7669);
                        return;
                    }
                    // 提交举报
                    if (position < titles.size() && !isSubmitting) {
                        isSubmitting = true;
                        reportType = dialogType;
                        reportIds = dialogIds;
                        submitReport(titles.get(position).text, reasonIds.get(position));
                    }
                    AppMethodBeat.o(7669);
                    return;
                }
                showToast(getString(R.string.c0r));
                AppMethodBeat.o(7669);
            }
        });

        // Closing the dialog by any means lets the next tap submit again.
        reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppMethodBeat.i(7419);
                isSubmitting = false;
                AppMethodBeat.o(7419);
            }
        });

        reasonDialog.show();
        AppMethodBeat.o(8076);

    }


    /**
     * Blank messages and a collected activity both result in no toast.
     */
    private void showToast(String message) {
        AppMethodBeat.i(8105);
        if (StringUtils2.isBlank(message)) {
            AppMethodBeat.o(8105);
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            QDToast.show(activity, message, Toast.LENGTH_SHORT);
        }
        AppMethodBeat.o(8105);
    }
    /**
     * Reads the login state from QDUserManager on each call, so it reflects logins that happen
     * after construction.
     */
    public boolean isLoggedIn() {
        AppMethodBeat.i(8134);
        boolean loggedIn = QDUserManager.getInstance().isLoggedIn();
        AppMethodBeat.o(8134);
        return loggedIn;
    }
    /**
     * Starts QDLoginActivity with an explicit intent from the held activity; does nothing once the
     * activity is gone.
     */
    public void goToLogin() {
        AppMethodBeat.i(8143);
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, QDLoginActivity.class);
            activity.startActivity(intent);
        }
        AppMethodBeat.o(8143);
    }

    public interface DismissListener {
        void onDismiss();
    }
    /**
     * Has no members and source retention, so it only marks int parameters and places no limit on
     * their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {}
}

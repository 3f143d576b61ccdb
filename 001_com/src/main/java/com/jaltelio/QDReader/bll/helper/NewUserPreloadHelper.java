/*
 * Fetches the starter books recommended for a user who signs in by phone, stores them locally with
 * their recommendation text, and then opens the main screen. start decides whether to send the
 * request, and requestPreloadBooks sends it at most once per helper instance.
 * handlePreloadResponse parses the reply and falls back to loadLocalPreloadBooks whenever the
 * reply is blank, empty or unparseable; that method reads a bundled asset chosen by site type.
 * Both paths write the same two settings, preview book ids and the new-book string, and send a
 * completion broadcast. detach clears the held activity, so callbacks that arrive later store data
 * but skip navigation.
 */
package com.jaltelio.QDReader.bll.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.ReadingPreferenceApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.DeeplinkManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.presenter.FreeAreaPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过手机号获取登录的新用户推荐书籍的下载和推荐理由的保存工具类
 */
public class NewUserPreloadHelper {

    /**
     * Cleared by detach. openMainGroup checks it for null, but requestPreloadBooks passes
     * activity.toString() to the request and so needs it to be non-null.
     */
    private Activity activity;
    /**
     * Set once the request has been sent. A later start on this instance that reaches the request
     * path then neither sends a request nor navigates.
     */
    private boolean requested = false;
    /**
     * Optional deep link handed to the main screen; it stays null with the one-argument
     * constructor.
     */
    private String pageUrl;

    public NewUserPreloadHelper(Activity mActivity, String url) {
        this(mActivity);
        pageUrl = url;
    }

    public NewUserPreloadHelper(Activity mActivity) {
        activity = mActivity;
    }

    /**
     * 解析请求返回的数据并写入DB
     */
    protected void handlePreloadResponse(String returnData, String failedReason) {
        AppMethodBeat.i(8330);
        // A blank body, which the request callbacks pass for failed or errored responses, goes
        // straight to the bundled books with the given reason.
        if (StringUtils2.isBlank(returnData)) {
            loadLocalPreloadBooks(failedReason);
            AppMethodBeat.o(8330);
            return;
        }
        try {
            JSONObject json = new JSONObject(returnData);
            JSONObject data = json.optJSONObject("Data");
            JSONArray books = data.optJSONArray("Books");
            // An empty Books array also uses the bundled list. A missing Data or Books makes the
            // following calls throw, and the catch below routes that to the same fallback.
            if (books != null && books.length() == 0) {
                loadLocalPreloadBooks(failedReason);
                AppMethodBeat.o(8330);
                return;
            }
            StringBuffer bookids = new StringBuffer();
            String libaoStr = "";
            // The loop walks from the last book to the first, and only index 0 skips the trailing
            // comma. E.g. books A, B, C give bookids "C,B,A".
            for (int i = books.length() - 1; i >= 0; i--) {
                JSONObject book = books.optJSONObject(i);
                if (book.optInt("IsNewBook") == 1) {
                    // Each new book adds its id followed by '='. E.g. new books 12 then 34 in the
                    // array, walked in reverse, give "34=12=".
                    libaoStr += book.optString("BookId") + "=";
                }
                if (i == 0) {
                    bookids.append(book.optString("BookId"));
                } else {
                    bookids.append(book.optString("BookId")).append(",");
                }
                // blockingGet waits for each save to finish before that book's recommendation
                // extra is set and the next book is handled.
                QDBookManager.getInstance().addBookFromJsonWithSync(book, false, false).blockingGet();
                QDBookManager.getInstance().setBookExtraAsync(book.optLong("BookId"), "Recommendation", book.optString("Recommendation"));
            }
            // The settings are written only after every book has been stored, and the preview ids
            // are reloaded from them straight away.
            QDConfig.getInstance().SetSetting("SettingPreViewBookIds", bookids.toString());
            QDBookManager.getInstance().reloadPreviewBookIds();
            QDConfig.getInstance().SetSetting("liBaoStr", libaoStr);
            // By the time the broadcast goes out, the books and both settings are already in place
            // for its receivers.
            sendPreloadCompleteBroadcast();
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("OKR_NewUserPreloadBook")
                    .setPdt("1011").setPdid("1")
                    .buildCol());
        } catch (Exception e) {
            // Any failure part-way through, possibly after some books were stored, falls back to
            // the bundled list, which then writes both settings from the asset.
            Logger.exception(e);
            loadLocalPreloadBooks(failedReason);
            AppMethodBeat.o(8330);
            return;
        }
        AppMethodBeat.o(8330);
    }

    /**
     * 未强制请求且已设置站点类型时直接进入首页，否则请求预加载书籍
     *
     * @param newState 是否强制请求
     * @param phone    登录的手机号
     */
    public void start(boolean newState, String phone) {
        AppMethodBeat.i(8276);
        // A request is sent when it is forced or when no site type has been chosen, that is, the
        // setting still holds its default "-1". Otherwise the main screen opens at once.
        boolean boolState = newState || "-1".equalsIgnoreCase(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "-1"));
        if (!boolState) {
            openMainGroup(pageUrl);
            AppMethodBeat.o(8276);
            return;
        }
        requestPreloadBooks(phone);
        AppMethodBeat.o(8276);
    }

    /**
     * 解绑当前持有的Activity
     */
    public void detach() {
        activity = null;
    }

    /**
     * 通过手机号获取登录的新用户推荐书籍的下载和推荐理由的保存
     *
     * @param phone 登录的手机号
     */
    private void requestPreloadBooks(String phone) {
        AppMethodBeat.i(8283);
        if (!requested) {
            // Parsing and storing happen in beforeSuccess whether or not the reply is flagged
            // successful. onSuccess only navigates, while onError both loads the fallback and
            // navigates.
            UserApi.loadUserByPhone(activity.toString(), phone, new ResultCallback() {
                @Override
                public void beforeSuccess(QDHttpResp resp) {
                    AppMethodBeat.i(8212);
                    super.beforeSuccess(resp);
                    if (resp.isSuccess()) {
                        handlePreloadResponse(resp.getData(), "");
                    } else {
                        // A reply not flagged as successful is treated like a blank body, with
                        // return_empty as the tracked reason.
                        handlePreloadResponse(null, "return_empty");
                    }
                    AppMethodBeat.o(8212);
                }

                @Override
                public void onError(QDHttpResp resp) {
                    AppMethodBeat.i(8231);
                    // A null response is reported with the reason timeout; otherwise its error
                    // message is used.
                    handlePreloadResponse(null, resp == null ? "timeout" : resp.getErrorMessage());
                    openMainGroup(pageUrl);
                    AppMethodBeat.o(8231);
                }

                @Override
                public void onSuccess(QDHttpResp resp) {
                    AppMethodBeat.i(8220);
                    openMainGroup(pageUrl);
                    AppMethodBeat.o(8220);
                }
            });
            // The flag is set as soon as loadUserByPhone returns, not when the reply arrives, so a
            // second call during a slow request sends nothing.
            requested = true;
        }
        AppMethodBeat.o(8283);
    }

    /**
     * 本地读取预加载的书籍列表
     *
     * @param failReason 请求本地数据的原因
     */
    private void loadLocalPreloadBooks(String failReason) {
        AppMethodBeat.i(8363);
        try {
            // Site type 1 reads the f asset and any other value reads the m asset. An unreadable
            // asset gives an empty string, whose parsing throws into the catch.
            int siteType = QDUserManager.getInstance().getSiteType();
            String returnData;
            if (siteType == 1) {
                byte[] preBooks = FileUtil.readAsset(ApplicationContext.getInstance(), "preloadbook_f.txt");
                returnData = (preBooks != null) ? new String(preBooks) : "";
            } else {
                byte[] preBooks = FileUtil.readAsset(ApplicationContext.getInstance(), "preloadbook_m.txt");
                returnData = (preBooks != null) ? new String(preBooks) : "";
            }
            JSONArray books = new JSONObject(returnData).optJSONObject("Data").optJSONArray("Books");
            StringBuffer bookids = new StringBuffer();
            String libaoStr = "";
            // Same reverse walk, id string and new-book string as in handlePreloadResponse. Here,
            // though, each book is saved as a BookItem through saveBookWithOptions.
            for (int i = books.length() - 1; i >= 0; i--) {
                JSONObject book = books.optJSONObject(i);
                if (book.optInt("IsNewBook") == 1) {
                    libaoStr += book.optString("BookId") + "=";
                }
                if (i == 0) {
                    bookids.append(book.optString("BookId"));
                } else {
                    bookids.append(book.optString("BookId")).append(",");
                }
                QDBookManager.getInstance()
                        .saveBookWithOptions(new BookItem(book), false, false, false)
                        .blockingGet();
                QDBookManager.getInstance()
                        .setBookExtraAsync(book.optLong("BookId"), "Recommendation", book.optString("Recommendation"));
            }
            // After all bundled books are saved, a shelf sync starts with a null argument, before
            // the settings are written.
            BookShelfSyncManager.getInstance().syncAsync(null);
            QDConfig.getInstance().SetSetting("SettingPreViewBookIds", bookids.toString());
            QDBookManager.getInstance().reloadPreviewBookIds();
            QDConfig.getInstance().SetSetting("liBaoStr", libaoStr);
            sendPreloadCompleteBroadcast();
        } catch (Exception e) {
            Logger.exception(e);
        }
        // This tracking event carries pdid 0 and the failure reason, and it is sent even when
        // reading or parsing the asset failed.
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_NewUserPreloadBook")
                .setPdt("1011").setPdid("0")
                .setEx1(failReason)
                .buildCol());
        AppMethodBeat.o(8363);
    }

    /**
     * 发送完成预加载书籍的广播
     */
    private void sendPreloadCompleteBroadcast() {
        AppMethodBeat.i(8387);
        Intent customIntent = new Intent("com.jaltelio.QDReader.ACTION_PREBOOKS_LOAD_COMPLETE");
        // Uses the application context rather than the held activity, so the broadcast is still
        // sent after detach.
        ApplicationContext.getInstance().getApplicationContext().sendBroadcast(customIntent);
        AppMethodBeat.o(8387);
    }

    /**
     * 进入首页并结束当前页面
     */
    private void openMainGroup(final String pageUrl) {
        AppMethodBeat.i(8381);
        // The flag is set on every call, even when no navigation follows.
        QDConfig.getInstance().SetSetting("isActiveAdd", "YES");
        // Navigation is skipped when the helper is detached or the activity is already the main
        // screen.
        if (activity != null && !(activity instanceof MainGroupActivity)) {
            Intent intent = new Intent(activity, MainGroupActivity.class);
            // The deep link is attached and tracked only when it is non-empty.
            if (!TextUtils.isEmpty(pageUrl)) {
                intent.setData(Uri.parse(pageUrl));
                DeeplinkManager.INSTANCE.trackDeeplinkJump(pageUrl);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.bk, R.anim.bl);
            // The current activity finishes after the main screen is started, with the custom
            // transition set in between.
            activity.finish();
        }
        AppMethodBeat.o(8381);
    }


    /**
     * Sends the chosen site type and tag. onStart calls login on the activity, and either error
     * form shows a toast. On success a fixed string is shown, then the callback, when one is
     * given, receives null.
     */
    public void applyReadingPreference(
            final BaseActivity baseActivity,
            int siteTypeId,
            String sortUserTag,
            final FreeAreaPresenter.FreeAreaCallback callback) {

        AppMethodBeat.i(8394);
        ReadingPreferenceApi.setReadingPreference(baseActivity, siteTypeId, sortUserTag, new ReadingPreferenceApi.PreferenceCallBack() {

            @Override
            public void onError(String resultError) {
                AppMethodBeat.i(8237);
                QDToast.show(baseActivity, resultError, 0);
                AppMethodBeat.o(8237);
            }

            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(8247);
                // A null response shows nothing; otherwise the toast text is looked up from the
                // error code.
                if (response != null) {
                    QDToast.show(baseActivity, ErrorCode.getResultMessage(response.getErrorCode()), 0);
                }
                AppMethodBeat.o(8247);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(8251);
                baseActivity.login();
                AppMethodBeat.o(8251);
            }

            @Override
            public void onSuccess() {
                AppMethodBeat.i(8232);
                QDToast.show(baseActivity, baseActivity.getString(R.string.or), 0);
                if (callback != null) {
                    callback.onSuccess(null);
                }
                AppMethodBeat.o(8232);
            }
        });
        AppMethodBeat.o(8394);
    }

}

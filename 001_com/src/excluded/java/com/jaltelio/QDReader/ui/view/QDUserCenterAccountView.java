/*
 * Shows the user's account rows in a pull-to-refresh list and keeps them in step with the server.
 * loadAccountInfo is the entry point: offline, it keeps or builds default rows and toasts. Online,
 * it requests account info, whose cache, success, logout, error and re-login callbacks each update
 * accountInfo or the rows and then usually call refreshAdapter. The same load also requests user
 * info and registers a login callback that reports check-in status. refreshAdapter pushes the
 * shared accountInfo, userInfo and accountItems into a lazily created adapter. setData turns the
 * server's AccountInfoList into rows with divider flags.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.AccountApi;
import com.jaltelio.QDReader.component.api.AccountInfoCallback;
import com.jaltelio.QDReader.component.api.LoginCallback;
import com.jaltelio.QDReader.component.api.LoginManager;
import com.jaltelio.QDReader.component.api.UserInfoApi;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.entity.AccountInfo;
import com.jaltelio.QDReader.component.entity.AccountItem;
import com.jaltelio.QDReader.component.entity.MessageItem;
import com.jaltelio.QDReader.component.msg.MessageManager;
import com.jaltelio.QDReader.component.statistics.StatisticsHelper;
import com.jaltelio.QDReader.bll.helper.RemoteNotifyHelp;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.UpdateCheckInStatusCallback;
import com.jaltelio.QDReader.ui.adapter.UserCenterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDUserCenterAccountView extends QDRefreshLayout {
    /**
     * Rows shown by the adapter, replaced by setData when a server list arrives or by the four
     * default rows when none exist.
     */
    List<AccountItem> accountItems = new ArrayList();
    /**
     * Last account response received from cache or network; a null response keeps the previous
     * value.
     */
    JSONObject accountInfo;
    /**
     * Set asynchronously by requestUserInfo and passed to the adapter only on the next
     * refreshAdapter call.
     */
    AccountInfo userInfo;
    private UserCenterAdapter adapter;
    MainGroupActivity activity;
    private UpdateCheckInStatusCallback updateCheckInCallback;
    public UnreadMsgCountListener unreadMsgCountListener;
    private String sourceTag = "newusercenter";
    /**
     * A pull-to-refresh passes true for both loading and forceToast, so the offline toast always
     * appears.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            QDUserCenterAccountView.this.loadAccountInfo(true, true);
        }
    };
    /**
     * Both outcomes refresh the check-in status; on success with a logged-in user, two notify
     * types are added through RemoteNotifyHelp.
     */
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess() {
            QDUserCenterAccountView.this.updateCheckInStatus();
            RemoteNotifyHelp help = null;
            if (LoginManager.getInstance().isLoggedIn()) {
                if (help == null) {
                    help = new RemoteNotifyHelp(QDUserCenterAccountView.this.activity.getApplicationContext());
                }

                help.addType(RemoteNotifyHelp.RemoteNotify.TYPE_ADDCHECKAWARD.getValue());
                help.addType(RemoteNotifyHelp.RemoteNotify.TYPE_NEWUSER_NO_CHECK_IN_SEVENTH.getValue());
            }

        }

        @Override
        public void onError(String message) {
            QDUserCenterAccountView.this.updateCheckInStatus();
        }
    };
    /**
     * Start time of the current load; each network callback except onCache reports the elapsed
     * milliseconds to StatisticsHelper.
     */
    long loadStartTime;

    public QDUserCenterAccountView(Context context) {
        super(context);
        // The context must be a MainGroupActivity, whose reLogin onReLogin calls.
        // refreshAdapter(false) creates and attaches the adapter before any data exists.
        this.activity = (MainGroupActivity) context;
        this.setOnRefreshListener(this.refreshListener);
        this.refreshAdapter(false);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDUserCenterAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (MainGroupActivity) context;
        this.setOnRefreshListener(this.refreshListener);
        this.refreshAdapter(false);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * loading goes to the adapter on each refresh; forceToast makes the offline toast show even
     * when rows already exist.
     */
    public void loadAccountInfo(final boolean loading, boolean forceToast) {
        boolean noItems = true;
        this.setRefreshing(true);
        this.loadStartTime = System.currentTimeMillis();
        String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        if (!NetworkUtil.isNetworkAvailable()) {
            this.setRefreshing(false);
            // Offline with rows present, nothing is rebuilt and the toast shows only if forced.
            // Offline with no rows, the four default rows are built and shown, and the toast
            // always appears.
            if (this.accountItems != null && this.accountItems.size() >= 1) {
                noItems = false;
            } else {
                this.buildDefaultAccountItems();
                this.refreshAdapter(loading);
            }

            if (forceToast || noItems) {
                QDToast.show(this.activity, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getToastPosition(this.activity));
            }
        } else {
            // noItems changes only on the offline path, so here it is still true and the flag
            // passed is simply !loading.
            AccountApi.getAccountInfo(this.getContext(), siteTypeId, !loading && noItems, new AccountInfoCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    if (json != null) {
                        QDUserCenterAccountView.this.accountInfo = json;
                    }

                    if (QDUserCenterAccountView.this.accountInfo != null) {
                        QDUserCenterAccountView.this.setData(QDUserCenterAccountView.this.accountInfo.optJSONArray("AccountInfoList"));
                    }
                    QDUserCenterAccountView.this.setRefreshing(false);
                    QDUserCenterAccountView.this.refreshAdapter(loading);
                    StatisticsHelper.report(true, System.currentTimeMillis() - QDUserCenterAccountView.this.loadStartTime, -1L, null, "DEV_UserShow");
                }

                @Override
                public void onLoginOut(JSONObject json) {
                    QDToast.show(QDUserCenterAccountView.this.activity, ErrorCode.getResultMessage(-20030), false, TextMeasureUtil.getToastPosition(QDUserCenterAccountView.this.activity));
                    // After a logout, existing rows are kept and the defaults are built only when
                    // there are none.
                    if (QDUserCenterAccountView.this.accountItems == null || QDUserCenterAccountView.this.accountItems.size() < 1) {
                        QDUserCenterAccountView.this.buildDefaultAccountItems();
                    }

                    QDUserCenterAccountView.this.setRefreshing(false);
                    QDUserCenterAccountView.this.refreshAdapter(loading);
                    StatisticsHelper.report(false, System.currentTimeMillis() - QDUserCenterAccountView.this.loadStartTime, -1L, "onLoginOut", "DEV_UserShow");
                }

                @Override
                public void onError(String message) {
                    QDUserCenterAccountView.this.setRefreshing(false);
                    QDUserCenterAccountView.this.refreshAdapter(loading);
                    QDToast.show(QDUserCenterAccountView.this.activity, message, false, TextMeasureUtil.getToastPosition(QDUserCenterAccountView.this.activity));
                    StatisticsHelper.report(false, System.currentTimeMillis() - QDUserCenterAccountView.this.loadStartTime, -1L, message, "DEV_UserShow");
                }

                @Override
                public void onReLogin() {
                    QDToast.show(QDUserCenterAccountView.this.activity, ErrorCode.getResultMessage(-20030), false, TextMeasureUtil.getToastPosition(QDUserCenterAccountView.this.activity));
                    QDUserCenterAccountView.this.setRefreshing(false);
                    QDUserCenterAccountView.this.activity.reLogin();
                    StatisticsHelper.report(false, System.currentTimeMillis() - QDUserCenterAccountView.this.loadStartTime, -1L, "onReLogin", "DEV_UserShow");
                }

                @Override
                public void onCache(JSONObject json) {
                    if (json != null) {
                        QDUserCenterAccountView.this.accountInfo = json;
                    }

                    // Cached data is parsed only when it has AccountInfoList, so a cache entry
                    // without it leaves the current rows.
                    if (QDUserCenterAccountView.this.accountInfo != null && QDUserCenterAccountView.this.accountInfo.has("AccountInfoList")) {
                        QDUserCenterAccountView.this.setData(QDUserCenterAccountView.this.accountInfo.optJSONArray("AccountInfoList"));
                    }

                    QDUserCenterAccountView.this.setRefreshing(false);
                    QDUserCenterAccountView.this.refreshAdapter(loading);
                }
            });
            // The user-info request and the login-callback registration run with every online
            // load.
            this.requestUserInfo();
            LoginManager.getInstance().registerLoginCallback(this.getContext(), this.loginCallback);
        }

    }

    final void updateCheckInStatus() {
        // The callback gets true when nobody is logged in and false otherwise; with no callback
        // set, nothing happens.
        if (!LoginManager.getInstance().isLogin()) {
            if (this.updateCheckInCallback != null) {
                this.updateCheckInCallback.onStatusChanged(true);
            }
        } else if (this.updateCheckInCallback != null) {
            this.updateCheckInCallback.onStatusChanged(false);
        }

    }

    private void refreshAdapter(boolean loading) {
        // The adapter is created on the first call, which the constructors make.
        if (this.adapter == null) {
            this.adapter = new UserCenterAdapter(this.activity);
            this.setAdapter(this.adapter);
        }

        if (this.accountInfo != null) {
            this.adapter.setJsonInfo(this.accountInfo);
        }

        // userInfo is passed even when null, whereas accountInfo is passed only when present.
        this.adapter.setAccountInfo(this.userInfo);
        this.adapter.setLoading(loading);
        // Items and notifyDataChanged are applied only for a non-empty list, so an empty list
        // leaves the adapter's previous rows.
        if (this.accountItems != null && this.accountItems.size() > 0) {
            this.adapter.setItems(this.accountItems);
            this.adapter.notifyDataChanged();
        }

    }

    final void buildDefaultAccountItems() {
        this.accountItems = new ArrayList();
        this.accountItems.add(new AccountItem("drawable/usercenter_level_icon", this.getStringById(R.string.member_level_text), "Level", Urls.getLevelUrl().replace("https://", "QDReader://"), 1));
        this.accountItems.add(new AccountItem("drawable/usercenter_score_icon", this.getStringById(R.string.score_level_text), "Score", Urls.getScoreUrl().replace("https://", "QDReader://"), 0));
        this.accountItems.add(new AccountItem("drawable/usercenter_huizhang_icon", this.getStringById(R.string.badge_text), "Huizhang", Urls.getBadgeUrl().replace("https://", "QDReader://"), 0));
        this.accountItems.add(new AccountItem("drawable/usercenter_level_icon", this.getStringById(R.string.yueli_level_text), "Yueli", "QDReader://m.bookapp.example/yueli?_viewmode=1", 0));
    }

    private String getStringById(int resId) {
        // Returns an empty string when there is no activity, so the default rows can still be
        // built.
        return this.activity == null ? "" : this.activity.getString(resId);
    }

    final void setData(JSONArray array) {
        // A null array leaves the current rows untouched; otherwise the rows are replaced even if
        // parsing then fails.
        if (array != null) {
            this.accountItems = new ArrayList();
            List list = new ArrayList();

            try {
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject itemJson = array.getJSONObject(i);
                    AccountItem item = new AccountItem(itemJson);
                    // Each row keeps its position in the server list.
                    item.index = i;
                    list.add(item);
                }

                // Example with three items where the third has sectionStyle 1: item 0 keeps its
                // divider, item 1 loses it because the next item starts a section, and item 2
                // loses it and is marked isLast.
                for (int i = 0; i < list.size(); ++i) {
                    AccountItem item = (AccountItem) list.get(i);
                    if (i == list.size() - 1) {
                        item.showDivider = false;
                        item.isLast = true;
                    }

                    // no divider before an item that starts a new section
                    if (i < list.size() - 1 && ((AccountItem) list.get(i + 1)).sectionStyle == 1) {
                        item.showDivider = false;
                    }

                    this.accountItems.add(item);
                }
            } catch (Exception e) {
                // A failure in the first loop leaves accountItems as the empty new list, because
                // rows are copied over only in the second loop.
                Logger.exception(e);
            }
        }

    }

    public void setUpdateCheckInStatusCallBack(UpdateCheckInStatusCallback callback) {
        this.updateCheckInCallback = callback;
    }

    public void loadCheckInTask() {
        (new CheckInTask(this)).execute(new Integer[]{Integer.valueOf(0)});
    }

    /**
     * Counts the messages whose MessageManager status is 0.
     */
    private int countUnread(ArrayList<MessageItem> messages) {
        int count = 0;

        for (int i = 0; i < messages.size(); ++i) {
            MessageItem message = (MessageItem) messages.get(i);
            if (MessageManager.getInstance().getStatus(message.msgId) == 0) {
                ++count;
            }
        }

        return count;
    }

    public void setUnreadMsgCountListener(UnreadMsgCountListener listener) {
        this.unreadMsgCountListener = listener;
    }

    private void requestUserInfo() {
        // Only a Result of 0 with a Data array sets userInfo, built from the array's first
        // element; errors keep the previous value.
        UserInfoApi.getUserInfo(this.activity, this.sourceTag, -1L, new HttpCallback() {
            @Override
            public void onSuccess(QDHttpResp resp) {
                JSONObject json = resp.getJsonObject();
                if (json != null) {
                    if (json.optInt("Result", -1) == 0) {
                        JSONArray data = json.optJSONArray("Data");
                        if (data != null) {
                            JSONObject first = data.optJSONObject(0);
                            QDUserCenterAccountView.this.userInfo = new AccountInfo(first, 3);
                        }
                    }
                }
            }

            @Override
            public void onError(QDHttpResp resp) {
            }
        });
    }
}

/*
 * Builds and runs the action sheet for one bookshelf entry. A single layout holds rows for
 * subscribe, update notices, pin to top, share, circle, tipping, voting, red packets, download,
 * move, rename and delete. showEditPanel shows the dialog, then picks one bind method by the
 * book's Type string to hide, dim or fill those rows. Online QD books then fetch live data, which
 * replaces bookItem and fills badges, fan info and switch states; comic and audio books fetch
 * detail that decides whether download is enabled. Row clicks go through onClick and switch
 * toggles through the check listeners. Local-book and category deletes run on the IO pool and
 * report back as messages 2001 and 2003 through handler into handleMessage, which notifies the
 * EditListener.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dev.component.pag.PAGWrapperView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.textview.QDUIBubbleTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.component.api.ReadingApi;
import com.jaltelio.QDReader.component.api.SettingsApi2;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.manager.BookApiManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.filter.callback.SimpleActionListener;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AudioDetailItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfActivityItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.MonthTicketTip;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfCategoryEditActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfGroupActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.NewFansListActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.share.ShareCardActivity;
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架更多操作Dialog
 */
public class BookShelfEditDialog extends AutoTrackerDialog implements View.OnClickListener, Handler.Callback {
    /**
     * Page name passed to the tracking base class, and reused as the source name for the share and
     * interact dialogs.
     */
    private String sourcePage;
    /**
     * Resource entry names of rows that onClick refuses while teenager mode is on. They are
     * matched case-insensitively against the clicked view's resource name, so moveLayout and
     * localMoveLayout are blocked but share, circle and delete are not.
     */
    private final static String[] blockedLayoutNames = new String[]{"dashang_layout", "yuepiao_layout", "tuijian_layout", "moveLayout"
            , "localMoveLayout", "download_layout", "hongbao_layout"};
    private BaseActivity activity;
    private BookShelfItem bookShelfItem;
    private BookItem bookItem;
    /**
     * Read once from the shelf item; when set, bindQdBook dims the download row.
     */
    private boolean isFreeBook;
    /**
     * Rollback target for the subscribe switch: failures set the switch to the negation of this
     * value. Nothing in this class assigns it after this line, so every rollback checks the
     * switch.
     */
    private boolean initialDingyueChecked = false;

    private TextView bookNameText;
    private TextView fansValueText;
    private TextView fansRankText;
    private TextView authorText;
    private ImageView activityImage;
    private TextView activityTitle;
    private TextView activitySubtitle;
    private View fansLayout;

    private QDUIBubbleTextView monthTicketBubble;//月票
    private QDUITagView monthTicketTip;
    private QDUIBubbleTextView recommendBubble;//推荐
    private QDUIBubbleTextView redPacketBubble;//红包
    private TextView circleNewPostText;
    private ImageView circleNewPostIcon;
    private PAGWrapperView pagIcon;
    /**
     * Built with this dialog as its callback. deleteBookTask and deleteCategoryCheck post their
     * results through it from the IO pool so that handleMessage handles them.
     */
    private ActivityHandler handler;
    private EditListener listener;
    private View bookView;
    private QDUIBookCoverView bookCover;
    private View updateNoticeLayout;
    private View dingyueLayout;
    private View downloadLayout;
    private View shareLayout;
    private View chatLayout;
    private View dashangLayout;
    private View yuepiaoLayout;
    private View recommendLayout;
    private View hongbaoLayout;
    private View deleteLayout;
    private View moveLayout;
    private View showTopLayout;
    private View localRenameLayout;
    private View localShowTopLayout;
    private View localMoveLayout;
    private View localDeleteLayout;
    private View activityLayout;
    private QDUIBaseLoadingView loadingBar;
    private QDUIBaseLoadingView downloadLoadingBar;
    private ImageView downloadStateIcon;
    private SwitchCompat updateNoticeSwitch;
    private SwitchCompat dingyueSwitch;
    private SwitchCompat showTopSwitch;
    private SwitchCompat localShowTopSwitch;
    private QDUserTagView userTagView;
    /**
     * Snapshot taken in the constructor from the stored IsOffline extra; later writes of that
     * extra by loadCircleNewPost do not change it. It gates whether bindQdBook reads categoryId
     * and whether saveCategoryId writes.
     */
    private boolean isOffline = false;

    /**
     * Stored QDCategoryId extra, read by the bind methods; saveCategoryId writes the server value
     * only while this is still empty.
     */
    private String categoryId;
    /**
     * Created once by initCallbacks and handed to the rename dialog, so a finished rename
     * refreshes the hosting shelf screen.
     */
    private SimpleActionListener refreshCallback;
    private View shareNewDot;
    /**
     * Kept so that a second tap cannot open another interact dialog while one is still showing.
     */
    private InteractActionDialog interactDialog;

    public void setStatistics(BookStatistics statistics) {

    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public BookShelfEditDialog(Context context, BookShelfItem item, String sourcePageName) {
        // The context is cast to BaseActivity, so a context of any other type throws
        // ClassCastException here. item must be non-null because getBookItem and isFreebook are
        // called on it. The offline flag and the refresh callback are prepared before any view
        // exists.
        super(context,sourcePageName);
        sourcePage  = sourcePageName;
        activity = (BaseActivity) context;
        this.bookShelfItem = item;
        bookItem = item.getBookItem();
        isFreeBook = item.isFreebook();
        isOffline = isBookOffline();
        handler = new ActivityHandler(BookShelfEditDialog.this);
        initCallbacks();
    }

    private boolean isBookOffline() {
        // A book counts as offline only when its stored IsOffline extra, keyed by the local _Id,
        // is exactly "1"; with no bookItem the book counts as online.
        if (bookItem != null) {
            return "1".equals(QDBookManager.getInstance().getBookExtra(bookItem._Id, "IsOffline"));
        }
        return false;
    }

    public String getStringRes(int id) {
        return mContext.getString(id);
    }

    @Override
    protected View getView() {
        // Inflates the sheet and caches every view that the bind and update methods touch. All of
        // those methods read these fields, so they must run only after this method has assigned
        // them.
        mView = mInflater.inflate(R.layout.dialog_bookshelf_edit, null);
        bookView = mView.findViewById(R.id.book);
        bookCover = mView.findViewById(R.id.book_cover);
        bookNameText = (TextView) mView.findViewById(R.id.bookNameTxt);
        authorText = (TextView) mView.findViewById(R.id.tvAuthorName);
        fansValueText = mView.findViewById(R.id.fans_value);
        fansRankText = mView.findViewById(R.id.fans_rank);
        authorText = (TextView) mView.findViewById(R.id.tvAuthorName);
        updateNoticeLayout = mView.findViewById(R.id.updateNoticeLayout);
        dingyueLayout = mView.findViewById(R.id.dingyueLayout);
        activityLayout = mView.findViewById(R.id.rl_activity);
        updateNoticeSwitch = mView.findViewById(R.id.tbUpdateNotice);
        dingyueSwitch = mView.findViewById(R.id.tbDingYue);
        showTopSwitch = mView.findViewById(R.id.tbShowTop);
        localShowTopSwitch = mView.findViewById(R.id.tbLocalShowTop);
        downloadLayout = mView.findViewById(R.id.download_layout);
        deleteLayout = mView.findViewById(R.id.deleteLayout);
        moveLayout = mView.findViewById(R.id.moveLayout);
        showTopLayout = mView.findViewById(R.id.showTopLayout);
        shareLayout = mView.findViewById(R.id.share_layout);
        chatLayout = mView.findViewById(R.id.chatLayout);
        dashangLayout = mView.findViewById(R.id.dashang_layout);
        yuepiaoLayout = mView.findViewById(R.id.yuepiao_layout);
        recommendLayout = mView.findViewById(R.id.tuijian_layout);
        userTagView = mView.findViewById(R.id.userTagView);
        shareNewDot = mView.findViewById(R.id.viewShareNew);
        if (shareNewDot != null) {
            // The share new-dot shows only for a plain QD book while the
            // SettingFirstWatchChapterSahreOnMiniCard setting is "1", which is its default.
            // onClick writes "0" on the first share tap, which hides the dot on later opens.
            if (isPlainQdBook() && "1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchChapterSahreOnMiniCard", "1"))) {
                shareNewDot.setVisibility(View.VISIBLE);
            } else {
                shareNewDot.setVisibility(View.GONE);
            }
        }

        monthTicketBubble = mView.findViewById(R.id.bubble_yp);
        FontHelper.applyFont(monthTicketBubble);
        monthTicketTip = mView.findViewById(R.id.yuepiaoTip);
        recommendBubble = (QDUIBubbleTextView) mView.findViewById(R.id.bubble_tj);
        FontHelper.applyFont(recommendBubble);
        redPacketBubble = mView.findViewById(R.id.bubble_hb);
        FontHelper.applyFont(redPacketBubble);
        circleNewPostText = mView.findViewById(R.id.txvCircleNewPostCount);
        FontHelper.applyFont(circleNewPostText);
        circleNewPostIcon = mView.findViewById(R.id.imgCircleNewPostCount);
        activityImage = mView.findViewById(R.id.iv_activity);
        activityTitle = mView.findViewById(R.id.tv_activity_title);
        activitySubtitle = mView.findViewById(R.id.tv_activity_subtitle);
        fansLayout = mView.findViewById(R.id.layoutFans);
        localRenameLayout = mView.findViewById(R.id.localRenameLayout);
        localShowTopLayout = mView.findViewById(R.id.localShowTopLayout);
        localMoveLayout = mView.findViewById(R.id.localMoveLayout);
        localDeleteLayout = mView.findViewById(R.id.localDeleteLayout);
        loadingBar = mView.findViewById(R.id.mLoadingBar);
        loadingBar.playAnimationStyle(1);
        downloadLoadingBar = mView.findViewById(R.id.mDownloadLoadingBar);
        downloadLoadingBar.playAnimationStyle(1);
        downloadStateIcon = mView.findViewById(R.id.icon_xz);
        hongbaoLayout = mView.findViewById(R.id.hongbao_layout);

        // The activity row starts hidden. bindQdBook shows it only when the shelf item carries an
        // activity item, and updateActivityEntry backs off while it is visible.
        activityLayout.setVisibility(View.GONE);
        pagIcon = (PAGWrapperView) mView.findViewById(R.id.icon_yp);
        // Each switch gets its own listener. bindChatBook later swaps showTopSwitch for the
        // chat-specific switch, which uses chatTopCheckListener.
        dingyueSwitch.setOnCheckedChangeListener(dingyueCheckListener);
        updateNoticeSwitch.setOnCheckedChangeListener(updateNoticeCheckListener);
        showTopSwitch.setOnCheckedChangeListener(showTopCheckListener);
        localShowTopSwitch.setOnCheckedChangeListener(localShowTopCheckListener);

        activityLayout.setOnClickListener(this);

        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        localDeleteLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        localMoveLayout.setOnClickListener(this);
        showTopLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        dashangLayout.setOnClickListener(this);
        yuepiaoLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        hongbaoLayout.setOnClickListener(this);
        localRenameLayout.setOnClickListener(this);

        bookView.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        // 青少年模式禁止点击关注操作
        if (activity.isTeenagerModeOn()) {
            dingyueSwitch.setEnabled(false);
            updateNoticeSwitch.setEnabled(false);
        } else {
            dingyueSwitch.setEnabled(true);
            updateNoticeSwitch.setEnabled(true);
        }

        return mView;
    }

    /**
     * Handles a press on the subscribe switch. Without login it opens login, flips the switch back
     * and closes the sheet; without network it toasts and flips back; for a missing or offline
     * book it toasts and closes. Turning the switch on only opens the confirmation from
     * showDeleteConfirm, and the request is sent from its confirm button. Turning it off calls
     * setDingyueSubscription(true) directly.
     */
    CompoundButton.OnCheckedChangeListener dingyueCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     final boolean isChecked) {
            // Only presses count. The rollback setChecked calls in this class and the state that
            // updateFansInfo loads change the switch without a press; they must not resend a
            // request, so they are only tracked and dropped.
            if (!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                return;
            }
            if (!activity.isLogin()) {
                activity.login();
                dingyueSwitch.setChecked(!isChecked);
                dismiss();
            } else {
                if (!NetworkUtils2.isNetworkAvailable()) {
                    QDToast.show(activity, ErrorCode.getResultMessage(-10004), false);
                    dingyueSwitch.setChecked(!isChecked);
                    AppClickTracker.trackView(buttonView);
                    return;
                }

                if (bookItem == null || bookItem.isOffline()) {
                    QDToast.show(activity, activity.getString(R.string.ue), false);
                    dismiss();
                } else {
                    if (isChecked) {
                        showDeleteConfirm();
                    } else {
                        setDingyueSubscription(true);
                    }
                }
            }
            AppClickTracker.trackView(buttonView);
        }
    };
    /**
     * The checked state is not used. toggleTop decides between pin and unpin from bookItem.IsTop
     * and sets the switch itself once the result arrives.
     */
    CompoundButton.OnCheckedChangeListener showTopCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                return;
            }
            toggleTop(showTopSwitch);
            AppClickTracker.trackView(buttonView);
        }
    };
    /**
     * Installed by bindChatBook, after showTopSwitch has been reassigned to the chat switch, so
     * toggleTop acts on the control that was pressed.
     */
    CompoundButton.OnCheckedChangeListener chatTopCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                return;
            }
            toggleTop(showTopSwitch);
            AppClickTracker.trackView(buttonView);
        }
    };
    CompoundButton.OnCheckedChangeListener localShowTopCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                return;
            }
            toggleTop(localShowTopSwitch);
            AppClickTracker.trackView(buttonView);
        }
    };
    /**
     * Turning notices on while system notifications are blocked opens the notification settings
     * instead and unchecks the switch, and no request is sent. That branch acts only when mContext
     * is an Activity. Every other press goes to setUpdateNotice.
     */
    CompoundButton.OnCheckedChangeListener updateNoticeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                return;
            }
            if (isChecked && !PushNotifyHelper.isNotificationEnabled(activity)) {
                if (mContext instanceof Activity) {
                    PushNotifyHelper.openNotificationSettings((Activity) mContext);
                    buttonView.setChecked(false);
                }
            } else {
                setUpdateNotice(isChecked);
            }
            AppClickTracker.trackView(buttonView);
        }
    };

    private void setDingyueSubscription(boolean isChecked) {
        // Sends the change through SettingsApi2.c with the negated flag:
        // setDingyueSubscription(true) passes false, and the confirm path's
        // setDingyueSubscription(false) passes true. On Result 0 it toasts R.string.a30 when
        // isChecked is true, otherwise the server Message. An error, an unparsable reply or a
        // non-zero Result flips the switch to the rollback value, and a 401 error also opens
        // login.
        if (!activity.isLogin()) {
            activity.login();
            dingyueSwitch.setChecked(!initialDingyueChecked);
            return;
        }
        SettingsApi2.c(activity, bookItem.QDBookId, !isChecked, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                dingyueSwitch.setChecked(!initialDingyueChecked);
                if (error.getErrorCode() == 401) {
                    activity.login();
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jo = result.toJsonObject();
                if (jo == null) {
                    dingyueSwitch.setChecked(!initialDingyueChecked);
                    return;
                }
                int mResult = jo.optInt("Result");
                if (mResult == 0) {
                    if (isChecked) {
                        QDToast.show(mContext, R.string.a30, true);
                    } else {
                        QDToast.show(mContext, jo.optString("Message"), true);
                    }
                } else {
                    QDToast.show(mContext, jo.optString("Message"), false);
                    dingyueSwitch.setChecked(!initialDingyueChecked);
                }
            }
        });
    }

    private void showDeleteConfirm() {
        // Closes the sheet first, then shows a two-button tip. Confirm sends the request through
        // onUnsubscribeConfirm; the cancel button and the dialog's third listener both put the
        // subscribe switch back to unchecked.
        dismiss();
        TipDialogHelper2.showTipDialogWithCancel(activity,
                activity.getResources().getString(R.string.o9), activity
                        .getResources().getString(R.string.o8), activity
                        .getResources().getString(R.string.b4a), activity.getResources().getString(R.string.btf),
                (dialogInterface, i) -> onUnsubscribeConfirm(dialogInterface, i),
                (dialogInterface, i) -> onKeepSubscribeCancel(dialogInterface, i),
                dialogInterface -> {
                    resetDingyueSwitch(dialogInterface);
                }
        );
    }

    private void resetDingyueSwitch(DialogInterface dialogInterface) {
        // Takes the dialog interface only to fit the listener signature; it always unchecks the
        // switch.
        dingyueSwitch.setChecked(false);
    }

    private void onKeepSubscribeCancel(DialogInterface dialogInterface, int i) {
        dingyueSwitch.setChecked(false);
        AppClickTracker.onDialogClick(dialogInterface, i);
    }

    private void onUnsubscribeConfirm(DialogInterface dialogInterface, int i) {
        setDingyueSubscription(false);
        AppClickTracker.onDialogClick(dialogInterface, i);
    }

    private void showLoadError(String errorMsg) {
        // Called when the book-data request fails. The spinner gives way to the subscribe switch
        // again, and the fan texts and the tag row stay hidden.
        QDToast.show(mContext, errorMsg, false);

        loadingBar.setVisibility(View.GONE);
        dingyueSwitch.setVisibility(View.VISIBLE);
        fansValueText.setVisibility(View.GONE);
        fansRankText.setVisibility(View.GONE);

        userTagView.setVisibility(View.GONE);
    }

    private void loadCircleNewPost() {
        // Fetches live book data through UserApi.d and spreads it over the sheet. While the
        // request runs, the spinner takes the subscribe switch's place and the pin row is dimmed
        // so it cannot be toggled with stale state; both are restored on error and on success.
        loadingBar.setVisibility(View.VISIBLE);
        dingyueSwitch.setVisibility(View.INVISIBLE);
        setEnabledWithAlpha(showTopLayout,false);

        if (bookItem == null) {
            return;
        }

        // The last-seen circle time comes from the CircleNewPostLastTime extra and falls back to
        // "1" when none is stored.
        String lastTime = QDBookManager.getInstance().getBookExtra(bookItem._Id, "CircleNewPostLastTime");
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "1";
        }
        UserApi.d(activity.toString(), bookItem.QDBookId, lastTime, new UserApi.JsonCallback() {

            @Override
            public void onError(String msg) {
                showLoadError(msg);
                setEnabledWithAlpha(showTopLayout,true);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadingBar.setVisibility(View.GONE);
                dingyueSwitch.setVisibility(View.VISIBLE);
                setEnabledWithAlpha(showTopLayout,true);
                if (result != null) {
                    // Fan info and switch states are applied from the whole reply before the
                    // Result check below; updateFansInfo does its own check.
                    updateFansInfo(result);
                    String message = result.optString("Message");
                    int mResult = result.optInt("Result");

                    // A Message equal to R.string.cah marks the book offline in storage and skips
                    // all Data parsing, so the enable flags at the end use the old bookItem.
                    if (message != null && activity.getString(R.string.cah).equals(message)) {
                        QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "1");
                    } else {
                        // A non-zero Result toasts and returns before the vote, tip and red-packet
                        // rows are enabled, so those rows keep the state the bind method gave
                        // them.
                        if (mResult != 0) {
                            QDToast.show(activity, message, false);
                            return;
                        }
                        JSONObject data = result.optJSONObject("Data");
                        // The fresh BookItem built from Data replaces bookItem. The local row id,
                        // pin state, publication and sale flags, group and BookMode are copied
                        // from the old item, so the replacement keeps these shelf-side values;
                        // toggleTop and setBookTop read _Id and IsTop later.
                        BookItem newBook = new BookItem(data);
                        newBook._Id = bookItem._Id;
                        newBook.IsTop = bookItem.IsTop;
                        newBook.IsPublication = bookItem.IsPublication;
                        newBook.IsJingPai = bookItem.IsJingPai;
                        newBook.WholeSale = bookItem.WholeSale;
                        newBook.CategoryId = bookItem.CategoryId;     //分组id替换
                        int bookMode = bookItem.BookMode;
                        bookItem = newBook;
                        bookItem.BookMode = bookMode;

                        // Stores the refreshed offline state, from getOffline of the new item,
                        // under the local id.
                        QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", String.valueOf(bookItem.getOffline()));

                        saveCategoryId(data);
                        updateCircleNewPost(data);
                        updateTicketBadges(data);
                        updateActivityEntry(data);
                        updateUserTags(data);
                    }
                }

                // Each row is enabled only when its server flag is exactly 1. setYuepiaoEnabled
                // still forces the vote row off for series and publication books.
                setYuepiaoEnabled(bookItem.EnableVoteMonth == 1);
                setDashangEnabled(bookItem.EnableDonate == 1);
                setHongbaoEnabled(bookItem.EnableHongBao == 1);
            }
        });
    }

    private void saveCategoryId(JSONObject data) {
        // Writes the server CategoryId as the QDCategoryId extra, keyed by the reply's BookId. It
        // does so only for an online book whose stored categoryId is still empty and whose server
        // value is not "0", so an existing local value is never overwritten here.
        if (data == null) {
            return;
        }

        if (!isOffline) {
            String tempSetID = data.optString("CategoryId");
            if (TextUtils.isEmpty(categoryId) && !"0".equals(tempSetID)) {
                QDBookManager.getInstance().setBookExtraAsync(data.optInt("BookId"), "QDCategoryId", tempSetID);
            }
        }
    }

    private void updateCircleNewPost(JSONObject result) {
        // Shows either a count or a bare dot for new circle posts. With Count 12, the text shows
        // 12 formatted by NumberFormatter.formatWithLimit with limit 3, and the dot is hidden.
        // With Count 0 and HasNew 1, only the dot shows. A missing NewPostCount key hides both.
        if (result == null || !result.has("NewPostCount")) {
            circleNewPostText.setVisibility(View.GONE);
            circleNewPostIcon.setVisibility(View.GONE);
            return;
        }
        JSONObject pObj = result.optJSONObject("NewPostCount");
        if (pObj != null) {
            int count = pObj.optInt("Count");
            boolean hasNew = pObj.optInt("HasNew") == 1;
            String currentTime = String.valueOf(pObj.optLong("CurrentTime"));
            if (count <= 0) {
                circleNewPostText.setVisibility(View.GONE);
                circleNewPostIcon.setVisibility(hasNew ? View.VISIBLE : View.GONE);
            } else {
                circleNewPostText.setText(NumberFormatter.formatWithLimit(count, "", 3));
                circleNewPostText.setVisibility(View.VISIBLE);
                circleNewPostIcon.setVisibility(View.GONE);
            }
        }
    }

    private void updateActivityEntry(JSONObject result) {
        // Does nothing while the shelf-item activity row is visible, so that entry wins over the
        // server one. When the server's Activity has Enable 1, the ipone stub row shows ToastMsg
        // and opens ActionUrl on click, the shelf activity row turns INVISIBLE, and an exposure
        // event is tracked.
        if (activityLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // 活动
        if (result != null && result.has("Activity")) {
            JSONObject activityObj = result.optJSONObject("Activity");
            if (activityObj != null) {
                final int enable = activityObj.optInt("Enable"); // 是否显示活动的开关(1,enable)
                final String toastString = activityObj.optString("ToastMsg"); // 活动名的描述
                final String url = activityObj.optString("ActionUrl"); // 活动url
                if (enable == 1) {
                    View stubView = mView.findViewById(R.id.ipone);
                    activityLayout.setVisibility(View.INVISIBLE);
                    stubView.setVisibility(View.VISIBLE);
                    stubView.setOnClickListener(v -> openActivityUrl(url, v));
                    TextView activityTips = mView.findViewById(R.id.txtIPOne);
                    activityTips.setText(toastString);
                    AutoTracker.trackExposure(new AutoTrackerItem.Builder()
                            .setPn("QDBookShelfPagerFragment")
                            .setCol("shelfiphone")
                            .setDid(String.valueOf(bookItem.QDBookId))
                            .setDt("1")
                            .buildCol());
                }
            }
        }
    }

    private void openActivityUrl(String url, View view) {
        // Opens the URL inside the app and records a click with the same page, column and book id
        // as the exposure sent by updateActivityEntry.
        activity.openInternalUrl(url);

        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn("QDBookShelfPagerFragment")
                .setCol("shelfiphone")
                .setBtn("ipone")
                .setDid(String.valueOf(bookItem.QDBookId))
                .setDt("1")
                .buildClick());

        AppClickTracker.trackView(view);
    }

    private void updateTicketBadges(JSONObject result) {
        // Sets the vote, recommend and red-packet badges from the reply; a null reply changes
        // nothing. A double-ticket book plays the PAG animation on the vote icon, and any other
        // book forces the icon to its placeholder.
        if (result == null) {
            return;
        }

        if (bookItem != null && bookItem.IsDoubleTicket == 1) {
            pagIcon.setForcePlaceHolder(false);
            pagIcon.setFilePathAndFlush("pag/double_ticket_bmp.pag");
            pagIcon.setRepeatCount(-1);

        } else {
            pagIcon.setForcePlaceHolder(true);
        }

        // A tip label beats a number. MonthTicket 3 with a MonthTicketTip of IsTip 1 and non-empty
        // text shows the tip. The same count with IsTip 0 or empty text shows a bubble reading 3.
        // A count of 0 or less, or a missing key, hides both.
        if (result.has("MonthTicket")) {
            int mYuepiao = result.optInt("MonthTicket");
            JSONObject object = result.optJSONObject("MonthTicketTip");
            MonthTicketTip tip = null;
            if (object != null) {
                tip = new MonthTicketTip(object);
            }

            //是Tip
            if (mYuepiao > 0 && tip != null && tip.getIsTip() == 1 && !TextUtils.isEmpty(tip.getText())) {
                monthTicketBubble.setVisibility(View.GONE);
                monthTicketTip.setVisibility(View.VISIBLE);
                monthTicketTip.setText(tip.getText());
            } else if (mYuepiao > 0) {
                monthTicketTip.setVisibility(View.GONE);
                monthTicketBubble.setVisibility(View.VISIBLE);
                monthTicketBubble.setText(String.valueOf(mYuepiao));
            } else {
                monthTicketBubble.setVisibility(View.GONE);
                monthTicketTip.setVisibility(View.GONE);
            }
        } else {
            monthTicketBubble.setVisibility(View.GONE);
            monthTicketTip.setVisibility(View.GONE);
        }

        // The recommend count shows only when all three ticket keys exist, and FreeType picks
        // which one to read. 0 reads TicketAvallableMM, 1 reads TicketAvailableMain, 2 and 3 both
        // read TicketAvallableWX, and any other type counts as 0. For example, FreeType 2 with
        // TicketAvallableWX 5 shows a bubble reading 5.
        if (result.has("TicketAvailableMain") && result.has("TicketAvallableMM") && result.has("TicketAvallableWX")) {
            int freeType = result.optInt("FreeType");
            int mTuijian;
            if (freeType == 0) {
                mTuijian = result.optInt("TicketAvallableMM");
            } else if (freeType == 1) {
                mTuijian = result.optInt("TicketAvailableMain");
            } else if (freeType == 2) {
                mTuijian = result.optInt("TicketAvallableWX");
            } else if (freeType == 3) {
                mTuijian = result.optInt("TicketAvallableWX");
            } else {
                mTuijian = 0;
            }
            if (mTuijian > 0) {
                recommendBubble.setVisibility(View.VISIBLE);
                recommendBubble.setText(String.valueOf(mTuijian));
            } else {
                recommendBubble.setVisibility(View.GONE);
            }
        } else {
            recommendBubble.setVisibility(View.GONE);
        }

        // The red-packet count is capped for display: 150 shows as 99, 42 stays 42, and 0 or less
        // hides the bubble.
        if (result.has("RedPacketCount")) {
            int mHongbao = result.optInt("RedPacketCount");
            if (mHongbao > 0) {
                if (mHongbao > 99) {
                    mHongbao = 99;
                }
                redPacketBubble.setVisibility(View.VISIBLE);
                redPacketBubble.setText(String.valueOf(mHongbao));
            } else {
                redPacketBubble.setVisibility(View.GONE);
            }
        } else {
            redPacketBubble.setVisibility(View.GONE);
        }
    }

    private void updateUserTags(JSONObject result) {
        // Sets the tags only when the reply has TitleInfoList; otherwise the tag view keeps its
        // current state, which the bind methods set to GONE.
        if (result.has("TitleInfoList")) {
            JSONArray array = result.optJSONArray("TitleInfoList");
            List<UserTag> tags = UserTag.parseFromJSONArray(array);
            userTagView.setUserTags(tags);
        }
    }

    private boolean isPlainQdBook() {
        // True for a book whose Type is exactly "qd" (case-sensitive) and which is not a
        // publication. The same test decides the share new-dot and which share path shareBook
        // takes.
        return bookItem != null && "qd".equals(bookItem.Type) && !bookItem.isPublication();
    }

    private void updateFansInfo(JSONObject result) {
        // Fills the fan row and both switch states from the reply. A non-zero Result hides the tag
        // view and stops here, and a missing Data or MyFansInfo object also stops early.
        if (result == null) {
            return;
        }
        dingyueSwitch.setVisibility(View.VISIBLE);
        int mResult = result.optInt("Result");
        String message = result.optString("Message");
        if (message != null && activity.getString(R.string.cah).equals(message)) {
            QDBookManager.getInstance().setBookExtraAsync(bookItem._Id, "IsOffline", "1");
        }


        if (mResult != 0) {
            userTagView.setVisibility(View.GONE);
            return;
        }
        JSONObject data = result.optJSONObject("Data");
        if (data == null) return;

        JSONObject fansObj = data.optJSONObject("MyFansInfo");
        if (null == fansObj) return;

        int Rank = fansObj.optInt("FansRank");

        int Amount = fansObj.optInt("Amount");
        int FansLevel = fansObj.optInt("FansLevel");
        String RankName = fansObj.optString("RankName");
        // Only ranks 1 to 500 are shown. Rank 37 is formatted into R.string.bka, while 0, negative
        // ranks and 501 or more hide the text.
        if (Rank > 500 || Rank <= 0) {
            fansRankText.setVisibility(View.GONE);
        } else {
            fansRankText.setVisibility(View.VISIBLE);

            fansRankText.setText(String.format(getStringRes(R.string.bka), Rank));
        }
        // A positive amount shows the number followed by R.string.akf. Otherwise the text stays
        // visible but holds R.string.d94 when logged in, or an empty string when not.
        if (Amount > 0) {
            fansValueText.setVisibility(View.VISIBLE);
            fansValueText.setText(Amount + getStringRes(R.string.akf));
        } else {
            fansValueText.setVisibility(View.VISIBLE);
            String fansText = activity.isLogin() ? getStringRes(R.string.d94) : "";
            fansValueText.setText(fansText);
        }

        // These setChecked calls happen without a press, so the check listeners drop them and no
        // request is sent.
        if (data.optInt("IsBookAutoBuy") == 1) {
            dingyueSwitch.setChecked(true);
        } else {
            dingyueSwitch.setChecked(false);
        }

        if (data.optInt("IsBookUpdateNotice") == 1) {
            updateNoticeSwitch.setChecked(true);
        } else {
            updateNoticeSwitch.setChecked(false);
        }
    }

    private void setYuepiaoEnabled(boolean enable) {
        // Series and publication books override the server flag: the vote row is dimmed and both
        // month-ticket badges are hidden.
        if (bookItem != null && (bookItem.isSeriesBook() || bookItem.isPublication())) {
            enable = false;
            monthTicketBubble.setVisibility(View.GONE);
            monthTicketTip.setVisibility(View.GONE);
        }
        setEnabledWithAlpha(yuepiaoLayout, enable);
    }

    private void setDashangEnabled(boolean enable) {
        setEnabledWithAlpha(dashangLayout, enable);
    }

    private void setHongbaoEnabled(boolean enable) {
        setEnabledWithAlpha(hongbaoLayout, enable);
    }

    public void setEnabledWithAlpha(View view, boolean bEnable) {
        // Enables a row at full opacity or disables it at 0.6 alpha, and does the same for its
        // direct children only; deeper descendants keep their own state. A null view is ignored.
        if (view != null) {
            if (bEnable) {
                view.setAlpha(1f);
                view.setEnabled(true);
                if (view instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) view;
                    int count = vp.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = vp.getChildAt(i);
                        if (child != null) {
                            child.setAlpha(1f);
                            child.setEnabled(true);
                        }
                    }
                }
            } else {
                view.setAlpha(0.6f);
                view.setEnabled(false);
                if (view instanceof ViewGroup) {
                    ViewGroup vp = (ViewGroup) view;
                    int count = vp.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = vp.getChildAt(i);
                        if (child != null) {
                            child.setAlpha(0.6f);
                            child.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    private void loadAudioDetail() {
        // Fetches audio detail through ReadingApi.loadReadingHistory to decide whether download is
        // enabled. bindAudioBook dims the download row beforehand, and the spinner replaces the
        // download icon until the reply arrives.
        downloadLoadingBar.setVisibility(View.VISIBLE);
        downloadStateIcon.setVisibility(View.GONE);
        ReadingApi.loadReadingHistory(activity, bookItem.QDBookId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                downloadLoadingBar.setVisibility(View.GONE);
                downloadStateIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                downloadLoadingBar.setVisibility(View.GONE);
                downloadStateIcon.setVisibility(View.VISIBLE);
                if (result != null && result.isSuccess()) {
                    try {
                        Type type = new TypeToken<ServerResponse<AudioDetailItem>>() {
                        }.getType();
                        Gson gson = new Gson();
                        ServerResponse<AudioDetailItem> response = gson.fromJson(result.getData(), type);
                        if (response.code == 0) {
                            AudioDetailItem item = response.data;
                            if (item != null) {
                                // Download stays dimmed while a limit period is active, that is,
                                // when IsLimit is 1 and the current epoch milliseconds lie between
                                // LimitStart and LimitEnd inclusive. Outside that window, or when
                                // IsLimit is not 1, the shelf item records whether ChargeType is 2
                                // and download is enabled.
                                boolean isInLimitTime = false;
                                if (item.getIsLimit() == 1) {
                                    long currentTime = System.currentTimeMillis();
                                    isInLimitTime = (currentTime >= item.getLimitStart()) && (currentTime <= item.getLimitEnd());
                                }
                                if (!isInLimitTime) {
                                    if (bookShelfItem != null) {
                                        bookShelfItem.setAudioWholeBook(item.getChargeType() == 2);
                                    }
                                    setEnabledWithAlpha(downloadLayout, true);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Receives results posted through handler. Code 2001 comes from deleteBookTask: the sheet
        // closes and, on success, the listener removes the item. A QD book with a positive id
        // whose subscribe switch is still checked then gets the confirmDeleteBook prompt. Code
        // 2003 comes from deleteCategoryCheck and removes the item only on success. Returning
        // false lets the Handler's own handling run as well.
        switch (msg.what) {
            case 2001://单书
                dismiss();
                int resultCode = msg.arg1;
                if (resultCode == 1) {
                    QDToast.show(activity, activity.getResources().getString(R.string.aca), true);
                    if (bookShelfItem != null && listener != null) {
                        listener.delete(bookShelfItem);
                    }
                    if (bookItem != null && bookItem.QDBookId > 0 && dingyueSwitch.isChecked() && "qd".equalsIgnoreCase(bookItem.Type)) {
                        confirmDeleteBook(bookItem.QDBookId);
                    }
                } else {
                    QDToast.show(activity, activity.getResources().getString(R.string.ac6), false);
                }
                break;
            case 2003://分组
                if (msg.arg1 == 1 && listener != null) {
                    listener.delete(bookShelfItem);
                }
                break;
        }
        return false;
    }

    private void showDeleteTip(DialogInterface dialogInterface, int which) {
        // Left-button path of confirmDeleteBook: closes that prompt and shows a one-button notice
        // instead.
        dialogInterface.dismiss();
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        builder.setButtonType(0);
        builder.setTitle(activity.getString(R.string.yf));
        builder.setOkText(activity.getString(R.string.db4));
        builder.create(false).show();
    }

    private void confirmDeleteBook(long bookId) {
        // Offered after a local delete of a subscribed QD book, and only when logged in.
        // Auto-dismiss is off, so after the right button the prompt stays open until
        // deleteBookOnServer succeeds and dismisses it; on failure it stays up for another try.
        if (!activity.isLogin()) {
            return;
        }
        //弹窗
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        builder.setButtonType(1);
        builder.setTitle(activity.getString(R.string.yg));
        builder.setLeftText(activity.getString(R.string.d8n));
        builder.setLeftListener((dialogInterface, which) -> showDeleteTip(dialogInterface, which));
        builder.setRightText(activity.getString(R.string.asn));
        builder.setAutoDismiss(false);
        builder.setRightListener((dialogInterface, which) -> deleteBookOnServer(bookId, dialogInterface, which));
        builder.create(false).show();
    }

    //删除
    private void deleteBookOnServer(long bookId, final DialogInterface dialog, int which) {
        // Sends SettingsApi2.c with false for the book id, the same call that
        // setDingyueSubscription(true) makes. Only a parsed reply with Result 0 counts as success,
        // which toasts and closes the prompt. Errors, unparsable replies and other Results toast
        // R.string.ask and keep the prompt open.
        SettingsApi2.c(activity, bookId, false, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(mContext, activity.getString(R.string.ask), false);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                boolean isSuccess = false;
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    int mResult = json.optInt("Result");
                    if (mResult == 0) {
                        QDToast.show(mContext, activity.getString(R.string.cxu), true);
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    dialog.dismiss();
                } else {
                    QDToast.show(mContext, activity.getString(R.string.ask), false);
                }
            }
        });
    }

    private void deleteLocalBook(int which) {
        // The chosen index is ignored. The list from showLocalDeleteDialog2 has a single entry, so
        // any pick deletes.
        deleteLocalBookAsync();
    }

    private void showLocalDeleteDialog2() {
        // A one-entry op list whose text is R.string.c5f in the zm skin colour. onClick shows it
        // and then closes this sheet.
        CommonOpListItem item1 = new CommonOpListItem(getStringRes(R.string.c5f), SkinManager2.getColorWithContext(activity, R.color.zm));
        List<CommonOpListItem> opListItems = new ArrayList<>();
        opListItems.add(item1);

        final CommonOpListDialog dialog = new CommonOpListDialog(activity);
        dialog.setItems(opListItems);
        dialog.setOnItemClickListener((which) -> deleteLocalBook(which));
        dialog.show();
    }

    private void shareBook() {
        // Requires login; otherwise it opens login and closes. Comic and audio books get the share
        // sheet with one extra card item that opens ShareCardActivity with the same share type, 25
        // for comic and 24 for audio. newDialog books fetch title, text, link and image from the
        // share API and share them as a web page. Plain QD books open chapter share, and every
        // other type, QD publications included, shares a mini program.
        if (!((BaseActivity) mContext).isLogin()) {
            ((BaseActivity) mContext).login();
            dismiss();
        } else {
            if (bookItem != null) {
                if ("comic".equals(bookItem.Type)) {
                    ShareItem item = new ShareItem();
                    item.BookId = bookItem.QDBookId;
                    item.ShareType = 25;
                    item.shareOption = "1,2,3,5";
                    item.wxMiniProgramIntent = true;
                    ShareDialogBuilder dialog = new ShareDialogBuilder(mContext, item, true);
                    dialog.setSourceName(sourcePage);
                    List<ShareMoreItem> shareMoreItems = new ArrayList<>();
                    shareMoreItems.add(new ShareMoreItem(R.drawable.al0, mContext.getResources().getString(R.string.hq), 8));
                    dialog.setExtraItems(shareMoreItems);
                    dialog.setShareExtraItemClickListener((view, storageEntry, index) -> {
                        shareComicCard(dialog, view, storageEntry, index);
                    });
                    dialog.show();
                } else if ("audio".equals(bookItem.Type)) {
                    ShareItem item = new ShareItem();
                    item.BookId = bookItem.QDBookId;
                    item.ShareType = 24;
                    item.shareOption = "1,2,3,5";
                    item.wxMiniProgramIntent = true;
                    ShareDialogBuilder dialog = new ShareDialogBuilder(mContext, item, true);
                    dialog.setSourceName(sourcePage);
                    List<ShareMoreItem> shareMoreItems = new ArrayList<>();
                    shareMoreItems.add(new ShareMoreItem(R.drawable.al0, mContext.getResources().getString(R.string.hq), 8));
                    dialog.setExtraItems(shareMoreItems);
                    dialog.setShareExtraItemClickListener((view, storageEntry, index) -> {
                        shareAudioCard(dialog, view, storageEntry, index);
                    });
                    dialog.show();
                } else if ("newDialog".equals(bookItem.Type)) {
                    // The reply is observed on the main thread because the success path shows UI;
                    // an error toasts the server message before the base handling runs.
                    RetrofitManager.getShareApi()
                            .getNewDialogInfo(bookItem.QDBookId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new QDBaseObserver<JSONObject>() {
                                @Override
                                protected boolean onHandleError(int code, String message) {
                                    QDToast.show(activity, message, false);
                                    return super.onHandleError(code, message);
                                }

                                @Override
                                protected void onHandleSuccess(JSONObject data) {
                                    String imgUrl = data.optString("ImageUrl", "");
                                    String Title = data.optString("Title", "");
                                    String Url = data.optString("Url", "");
                                    String Desc = data.optString("Desc", "");
                                    ShareHelper.shareWebPage(activity, Title, Desc, Url, imgUrl, 34);
                                }
                            });
                } else {
                    boolean isQDBook = "qd".equals(bookItem.Type);
                    if (isQDBook && !bookItem.isPublication()) {
                        NavigationHelper.openChapterShare(activity, bookItem.QDBookId, 0L);
                    } else {
                        ShareHelper.shareMiniProgram(activity, bookItem.QDBookId, sourcePage, isQDBook);
                    }
                }
            }
        }
    }

    private void shareAudioCard(ShareDialogBuilder dialog, View view, ShareMoreItem storageEntry, int index) {
        // Extra-item click: opens the share card for this audio book and closes the share sheet.
        // The clicked view, item and index are not read.
        ShareCardActivity.start(mContext, "" + bookItem.QDBookId, 24);
        dialog.dismiss();
    }

    private void shareComicCard(ShareDialogBuilder dialog, View view, ShareMoreItem storageEntry, int index) {
        // Same as shareAudioCard, but with the comic share type.
        ShareCardActivity.start(mContext, "" + bookItem.QDBookId, 25);
        dialog.dismiss();
    }

    private void startDownload() {
        // Checks network and the download manager before handing the shelf item to the listener,
        // which does the downloading. A book that is already downloading only gets the R.string.vo
        // toast.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(activity, ErrorCode.getResultMessage(-10004), false);
            return;
        }

        if (QDBookDownloadManager.getInstance().isDownloading(bookItem.QDBookId)) {
            QDToast.show(activity,
                    activity.getString(R.string.vo), 1);
        } else {
            if (listener != null) {
                listener.onDownloadRequested(bookShelfItem);
            }
        }
    }

    private void onCategoryOption(int which) {
        // Index 0 of the showMoreOptions list edits the category, and index 1 opens the delete
        // confirmation list; any other index does nothing.
        if (which == 0) {
            editCategory();
        } else if (which == 1) {
            showCategoryOptions();
        }
    }

    private void editCategory() {
        // Opens the category editor with request code 1034 on the host Activity, so the host's
        // onActivityResult gets the outcome, not this dialog. Nothing happens when the shelf item
        // has no category item.
        CategoryItem categoryItem = bookShelfItem.getCategoryItem();
        if (categoryItem != null) {
            Intent intent = new Intent(mContext, BookShelfCategoryEditActivity.class);
            intent.putExtra("categoryId", categoryItem.Id);
            intent.putExtra("categoryName", categoryItem.Name);
            ((Activity) mContext).startActivityForResult(intent, 1034);
            ((Activity) mContext).overridePendingTransition(R.anim.bx, R.anim.an);
        }
    }

    private void showCategoryOptions() {
        // A one-item confirmation list titled R.string.bzl; picking the item deletes the category.
        List<CommonOpListItem> opListItems = new ArrayList<>();
        opListItems.add(new CommonOpListItem(mContext.getResources().getString(R.string.yk), SkinManager2.getColor(R.color.zm)));
        final CommonOpListDialog dialog = new CommonOpListDialog(mContext);
        dialog.setTitle(mContext.getResources().getString(R.string.bzl));
        dialog.setItems(opListItems);
        dialog.setOnItemClickListener(this::updateCategoryAsync);
        dialog.show();
    }

    private void updateCategoryAsync(int which) {
        // The index is ignored. The delete is submitted to the IO pool because
        // CategoryManager.deleteCategory is called synchronously there, and the outcome returns as
        // message 2003.
        final CategoryItem categoryItem = bookShelfItem.getCategoryItem();
        if (categoryItem != null) {
            ThreadPools.getIoPool().submit(() -> {
                deleteCategoryCheck(categoryItem);
            });
        }
    }

    private void setUpdateNotice(boolean isChecked) {
        // Sends the notice change and rolls the switch back on any failure. Login is checked here
        // through QDUserManager rather than activity.isLogin. Turning on calls submitBookIds with
        // the book id and type, and turning off calls submitBookIdList. A failure restores the
        // previous state, then opens login for code 401 or toasts the error otherwise.
        boolean isNetAvailable = NetworkUtils2.isNetworkAvailable();
        if (!isNetAvailable) {
            QDToast.show(activity, ErrorCode.getResultMessage(-10004), false);
            updateNoticeSwitch.setChecked(!isChecked);
            return;
        }

        if (!QDUserManager.getInstance().isLoggedIn()) {
            activity.login();
            updateNoticeSwitch.setChecked(!isChecked);
            return;
        }

        long bookId = bookItem.QDBookId;

        if (isChecked) {
            BookApiManager.getInstance().submitBookIds(activity, String.valueOf(bookId), bookItem.Type, new BookApiManager.ResultCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    QDToast.show(activity, R.string.b4c, true);
                }

                @Override
                public void onFailure(String error, int code) {
                    updateNoticeSwitch.setChecked(false);
                    if (code == 401) {
                        activity.login();
                    } else {
                        QDToast.show(activity, error, false);
                    }
                }
            });
        } else {
            BookApiManager.getInstance().submitBookIdList(activity, String.valueOf(bookId), new BookApiManager.ResultCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    QDToast.show(activity, R.string.btj, false);
                }

                @Override
                public void onFailure(String error, int code) {
                    updateNoticeSwitch.setChecked(true);
                    if (code == 401) {
                        activity.login();
                    } else {
                        QDToast.show(activity, error, false);
                    }
                }
            });
        }
    }

    private void toggleTop(final SwitchCompat buttonView) {
        // Decides from bookItem.IsTop, not from the switch. A pinned book (IsTop 1) is unpinned
        // with state 2 and handled by onUnpinResult. An unpinned book inside a group (CategoryId
        // not 0) first closes the sheet and asks. An unpinned book outside any group is pinned
        // straight away by setBookTop.
        if (bookItem != null) {
            if (bookItem.IsTop == 1) {
                QDBookManager.getInstance().setBookTopAsync(bookItem._Id, 2, bookItem.Type)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            onUnpinResult(buttonView, s);
                        });
            } else {
                if (bookItem.CategoryId != 0) {
                    dismiss();
                    // The cancel button gets no listener; the dismiss listener, restoreTopState,
                    // sets the switch back to the stored pin state.
                    TipDialogHelper2.showTipDialogWithCancel(mContext
                            , mContext.getString(R.string.cii), null, mContext.getString(R.string.db6), mContext.getString(R.string.btf)
                            , (dialogInterface, i) -> onPinConfirm(buttonView, dialogInterface, i)
                            , null
                            , dialogInterface -> restoreTopState(buttonView, dialogInterface));
                    return;
                }
                setBookTop(buttonView);
            }
        }
    }

    private void restoreTopState(SwitchCompat buttonView, DialogInterface dialogInterface) {
        // Uses bookItem.IsTop as the source of truth for the switch.
        buttonView.setChecked(bookItem.IsTop == 1);
    }

    private void onPinConfirm(SwitchCompat buttonView, DialogInterface dialogInterface, int i) {
        setBookTop(buttonView);
        AppClickTracker.onDialogClick(dialogInterface, i);
    }

    private void onPinResult(SwitchCompat buttonView, Boolean s) throws Exception {
        // A true result checks the switch, toasts, notifies the listener, starts a shelf sync and
        // closes the sheet. A false result toasts R.string.bbm and closes without touching the
        // switch.
        if (s) {
            buttonView.setChecked(true);
            QDToast.show(mContext, mContext.getString(R.string.w8), true);
        } else {
            QDToast.show(mContext, activity.getString(R.string.bbm), false);
            dismiss();
        }
        //返回成功的结果即认为置顶成功
        if (s) {
            if (listener != null) {
                listener.onTopStateChanged();
            }
            BookShelfSyncManager.getInstance().syncAsync(null);
            dismiss();
        }
    }

    /**
     * A true result unchecks, notifies, syncs and dismisses. A false result restores the switch,
     * shows the failure toast and dismisses.
     */
    private void onUnpinResult(SwitchCompat buttonView, Boolean s) throws Exception {
        if (!s) {
            buttonView.setChecked(true);
            QDToast.show(mContext, activity.getString(R.string.bbm), false);
            dismiss();
            return;
        }
        buttonView.setChecked(false);
        QDToast.show(mContext, mContext.getString(R.string.vh), true);
        if (listener != null) {
            listener.onTopStateChanged();
        }
        BookShelfSyncManager.getInstance().syncAsync(null);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every row click. In teenager mode, a row whose resource name is in
        // blockedLayoutNames only shows the teenager toast. Every path tracks the click exactly
        // once, either before its early return or at the bottom.
        int id = v.getId();
        if (activity.isTeenagerModeOn()) {
            boolean isBlockedView = false;
            for (String blockedViewName : blockedLayoutNames) {
                if (ViewNameUtil.getResourceName(activity, id).equalsIgnoreCase(blockedViewName)) {
                    isBlockedView = true;
                    break;
                }
            }
            if (isBlockedView) {
                activity.showTeenagerErrorToast();
                AppClickTracker.trackView(v);
                return;
            }
        }
        if (id == R.id.share_layout || id == R.id.icon_share) {
            if (bookItem != null && !bookItem.isOffline()) {
                shareBook();
                dismiss();
            } else {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            }
            // The first share tap clears the first-share flag for plain QD books, and the
            // type-specific dot preference is cleared for audio, comic and chat books. Both happen
            // whether or not sharing actually started.
            if (isPlainQdBook() && "1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchChapterSahreOnMiniCard", "1"))) {
                QDConfig.getInstance().SetSetting("SettingFirstWatchChapterSahreOnMiniCard", "0");
            }
            String bookType = bookItem != null ? bookItem.Type : null;
            if ("audio".equals(bookType)) {
                PreferenceUtils.setBoolean(activity, "SettingAudioShareDot", false);
            } else if ("comic".equals(bookType)) {
                PreferenceUtils.setBoolean(activity, "SettingComicShareDot", false);
            } else if ("newDialog".equals(bookType)) {
                PreferenceUtils.setBoolean(activity, "SettingChatShareDot", false);
            }

        } else if (id == R.id.rl_activity) {
            // The shelf-item activity row opens its ActionUrl through openUrl, while the server
            // activity entry uses openInternalUrl. An empty URL does nothing and leaves the sheet
            // open.
            BookShelfActivityItem item = bookShelfItem.getActivityItem();
            if (item != null && !TextUtils.isEmpty(item.getActionUrl())) {
                activity.openUrl(item.getActionUrl());
                dismiss();
            }
        } else if (id == R.id.book) {
            // QD books open the lost-book page when offline and the detail page otherwise; audio
            // and comic books open their own detail activities. Type is compared case-sensitively
            // here, so any other type does nothing and the sheet stays open.
            if (bookItem == null) {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            } else if (bookItem.Type.equals("qd")) {
                if (bookItem.isOffline()) {
                    activity.showLostBook(bookItem.QDBookId, bookItem.BookName);
                } else {
                    showBookDetail();
                }
                dismiss();
            } else if (bookItem.Type.equals("audio")) {
                QDAudioDetailActivity.start(mContext, bookItem.QDBookId);
                dismiss();
            } else if (bookItem.Type.equals("comic")) {
                DalsaTorDetailActivity.start(mContext, String.valueOf(bookItem.QDBookId));
                dismiss();
            }
        } else if (id == R.id.chatLayout) {  //圈子
            if (bookItem == null || bookItem.isOffline()) {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            } else {
                openBookCircle();
                dismiss();
            }
            // The circle first-watch flag is cleared on the first tap even when the book was
            // offline.
            if ("1".equals(QDConfig.getInstance().GetSetting("SettingFirstWatchCircleOnMiniCard", "1"))) {
                QDConfig.getInstance().SetSetting("SettingFirstWatchCircleOnMiniCard", "0");
            }
        } else if (id == R.id.dashang_layout) {
            // The tip, vote, recommend and red-packet rows share the same offline guard and open
            // one interact dialog on different tabs; see showInteractDialog.
            if (bookItem == null || bookItem.isOffline()) {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            } else {
                showInteractDialog("ds");
            }
        } else if (id == R.id.yuepiao_layout) {
            if (bookItem == null || bookItem.isOffline()) {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            } else {
                showInteractDialog("yp");
            }
        } else if (id == R.id.tuijian_layout) {
            if (bookItem == null || bookItem.isOffline()) {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            } else {
                showInteractDialog("tj");
            }
        } else if (id == R.id.deleteLayout || id == R.id.localDeleteLayout) {
            showLocalDeleteDialog2();
            dismiss();
            QDBookManager bookManager = QDBookManager.getInstance();
            bookManager.isPreviewBook(bookItem == null ? "" : String.valueOf(bookItem.QDBookId));
        } else if (id == R.id.moveLayout || id == R.id.localMoveLayout) {
            moveToCategory();
        } else if (id == R.id.localRenameLayout) {
            showRenameDialog();
            dismiss();
        } else if (id == R.id.download_layout) {
            if (bookItem == null) {
                QDToast.show(activity, activity.getString(R.string.bag), false);
            } else {
                // Comic and audio books may download even when marked offline; other types must be
                // online. The sheet closes in every case.
                int qdBookType = bookItem.getQDBookType();
                if (qdBookType == QDBookType.COMIC.getValue() || qdBookType == QDBookType.AUDIO.getValue()) {
                    startDownload();
                } else if (bookItem.isOffline()) {
                    QDToast.show(activity, activity.getString(R.string.bag), false);
                } else {
                    startDownload();
                }
            }
            dismiss();
        } else if (id == R.id.fans_help) {
            // 做粉丝帮助页
            activity.openInternalUrl(Urls.getFansHelpUrl(), true);
        } else if (id == R.id.hongbao_layout) {
            if (bookItem == null || bookItem.isOffline()) {
                QDToast.show(activity, activity.getString(R.string.ue), false);
                dismiss();
            } else {
                showInteractDialog("hb");
            }
        } else if (id == R.id.layoutFans) {
            openFansList();
            dismiss();
        }

        AppClickTracker.trackView(v);
    }

    private void showRenameDialog() {
        // The rename dialog receives refreshCallback, so a successful rename closes this sheet and
        // reloads the host shelf.
        new BookShelfUpdateBookNameDialog(mContext,bookItem,refreshCallback).showRenameDialog();
    }

    private void initCallbacks() {
        // Creates refreshCallback lazily. The constructor calls this, so the callback exists
        // before any rename dialog is built.
        if (refreshCallback == null) {
            refreshCallback = () -> refreshShelf();
        }
    }

    private void refreshShelf() {
        // Closes the sheet and asks the host to reload: MainGroupActivity refreshes its bookshelf,
        // BookShelfGroupActivity restarts its refresh, and any other host is left as it is.
        dismiss();
        if (mContext instanceof MainGroupActivity) {
            MainGroupActivity mainGroupActivity = (MainGroupActivity) mContext;
            mainGroupActivity.refreshBookShelf();
        } else if (mContext instanceof BookShelfGroupActivity) {
            BookShelfGroupActivity groupActivity = (BookShelfGroupActivity) mContext;
            groupActivity.onRestartRefresh();
        }
    }

    private void openFansList() {
        // Needs a book and a login; without login it opens login and keeps the sheet open.
        if (bookItem == null) {
            return;
        }
        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        NewFansListActivity.start(activity, bookItem.QDBookId, bookItem.BookName);
    }

    private void deleteCategoryCheck(CategoryItem categoryItem) {
        // Runs on the IO pool from updateCategoryAsync and only posts the outcome: message 2003
        // with arg1 1 on success and 0 otherwise.
        boolean success = false;
        success = CategoryManager.getInstance().deleteCategory(categoryItem.Id);

        Message msg = new Message();
        msg.what = 2003;
        msg.arg1 = success ? 1 : 0;
        handler.sendMessage(msg);
    }

    private void openBookCircle() {
        // Hides both new-post badges before navigating, then opens the circle tab for the book id
        // and type with post id 0.
        if (bookItem == null) {
            return;
        }

        circleNewPostText.setVisibility(View.GONE);
        circleNewPostIcon.setVisibility(View.GONE);

            NavigationHelper.openCirclePostTab(mContext, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE
                    , bookItem.QDBookId, bookItem.getQDBookType());
    }

    private void moveToCategory() {
        // Passes this single item to QDBookManager.setShelfItems, then opens the move dialog with
        // the current group id. That id is the shelf item's category id when it has one, else the
        // book's CategoryId, else 0.
        ArrayList<BookShelfItem> list = new ArrayList<>();
        list.add(bookShelfItem);
        int categoryId = 0;
        if (bookShelfItem.getCategoryItem() == null) {
            BookItem item = bookShelfItem.getBookItem();
            if (item != null) {
                categoryId = item.CategoryId;
            }
        } else {
            categoryId = bookShelfItem.getCategoryItem().Id;
        }
        QDBookManager.getInstance().setShelfItems(list);
        BookShelfMoveBookDialog.startBookShelfMoveBookDialog((Activity) mContext, categoryId);
        dismiss();
    }

    private void showInteractDialog(String type) {
        // Only QD books qualify; other types get the R.string.b_s toast. Type "pj" opens the book
        // circle instead. Any other type builds an InteractActionDialog for the book with chapter
        // 0, closes this sheet and opens the dialog on a tab chosen by type: tj 1, yp 2, ds 3, hb
        // 4, anything else 0.
        if (bookItem == null) {
            return;
        }
        if (!bookItem.Type.equals("qd")) {
            QDToast.show(mContext, activity.getString(R.string.b_s), 5000);
            return;
        }
        if (!activity.isLogin()) {
            activity.login();
            dismiss();
            return;
        }
        if (type.equals("pj")) {
            NavigationHelper.openCirclePostTab(mContext, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE
                    , bookItem.QDBookId, bookItem.getQDBookType());
        } else {
            if (interactDialog != null && interactDialog.isShowing()) {
                return;
            }
            InteractActionDialog.Companion.Builder builder = InteractActionDialog.Companion.newBuilder();
            builder.setBookId(bookItem.QDBookId);
            builder.setBookName(bookItem.BookName);
            builder.setPageSource(sourcePage);
            builder.setChapterId(0L);
            interactDialog = builder.build(mContext);
            dismiss();
            int pos;
            switch (type) {
                case "yp":
                    pos = 2;
                    break;
                case "tj":
                    pos = 1;
                    break;
                case "ds":
                    pos = 3;
                    break;
                case "hb":
                    pos = 4;
                    break;
                default:
                    pos = 0;
                    break;
            }
            interactDialog.show(pos);
        }
    }

    private void bindQdBook() {
        // Fills the sheet for a QD book: name, author, small cover, the optional shelf activity
        // row, pin state and stored categoryId, then dims rows by book kind before loading live
        // data. A publication dims voting, plus subscribe and notice when sold as jingpai or
        // wholesale. The red-packet row follows SettingHasHongBao. A series book dims subscribe,
        // voting and red packets, and a free book dims download.
        if (bookItem == null) {
            return;
        }
        BookDisplayHelper.fillBookDisplayFields(mContext, bookItem);
        bookNameText.setText(bookItem.BookName);
        authorText.setText(bookItem.Author);
        bookCover.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(bookItem.QDBookId), 1, DensityUtil.dpToPx(4.0F), 1), new ArrayList<>());
        BookShelfActivityItem item = bookShelfItem.getActivityItem();
        if (item != null) {
            activityLayout.setVisibility(View.VISIBLE);
            String title = "";
            String subTitle = "";
            if (!TextUtils.isEmpty(item.getTitle())) {
                title = item.getTitle();
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                subTitle = item.getContent();
            }
            activityTitle.setText(title);
            activitySubtitle.setText(subTitle);
            if (item.getImage() != null && !TextUtils.isEmpty(item.getImage())) {
                YWImageLoader.loadCircleCrop(activityImage, item.getImage());
            }
        }
        if (!isOffline) {
            categoryId = QDBookManager.getInstance().getBookExtra(bookItem.QDBookId, "QDCategoryId");
        }
        if (bookItem.IsTop == 1) {
            showTopSwitch.setChecked(true);
        } else {
            showTopSwitch.setChecked(false);
        }

        mView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.VISIBLE);

        if (bookItem.isPublication()) {
            fansLayout.setVisibility(View.GONE);
            setEnabledWithAlpha(yuepiaoLayout, false);
            if (bookItem.isJingPai() || bookItem.isWholeSale()) {
                setEnabledWithAlpha(dingyueLayout, false);
                setEnabledWithAlpha(updateNoticeLayout, false);
            }
        }

        // SettingHasHongBao must parse as an integer; its default "0" dims the row, and
        // loadCircleNewPost may enable it again from EnableHongBao.
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingHasHongBao", "0")) == 1) {
            setEnabledWithAlpha(hongbaoLayout, true);
        } else {
            setEnabledWithAlpha(hongbaoLayout, false);
        }

        if (bookItem != null && bookItem.isSeriesBook()) {
            setEnabledWithAlpha(dingyueLayout, false);
            setEnabledWithAlpha(yuepiaoLayout, false);
            setEnabledWithAlpha(hongbaoLayout, false);
        }

        if (isFreeBook) {
            setEnabledWithAlpha(downloadLayout, false);
        }
        shareLayout.setVisibility(View.VISIBLE);

        downloadLayout.setVisibility(View.VISIBLE);
        // Both branches hide the tag view and fan texts until the reply arrives and then start
        // loadCircleNewPost, which shows the spinner again.
        if (!activity.isLogin()) {
            userTagView.setVisibility(View.GONE);
            fansRankText.setVisibility(View.GONE);
            fansValueText.setVisibility(View.GONE);
            if (bookItem != null && bookItem.isPublication()) {
                fansLayout.setVisibility(View.GONE);
            }
            loadingBar.setVisibility(View.GONE);
            loadCircleNewPost();
        } else {
            userTagView.setVisibility(View.GONE);
            fansRankText.setVisibility(View.GONE);
            fansValueText.setVisibility(View.GONE);
            loadCircleNewPost();
        }
    }

    private void bindChatBook() {
        // Chat books hide the first and third button rows, download, fans and the more arrow, and
        // use a separate pin switch in its own container. showTopSwitch is reassigned to that
        // switch, so toggleTop and the pin callbacks update it. The share dot follows
        // SettingChatShareDot, which defaults to true.
        mView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.GONE);
        mView.findViewById(R.id.bottom_btn_layout3).setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);

        fansLayout.setVisibility(View.GONE);
        bookNameText.setText(bookItem.BookName);
        authorText.setText(bookItem.Author);
        mView.findViewById(R.id.ivBookMore).setVisibility(View.GONE);
        showTopSwitch = mView.findViewById(R.id.tbShowTopForChat);
        mView.findViewById(R.id.tbShowTopForChatContainer).setVisibility(View.VISIBLE);
        showTopSwitch.setOnCheckedChangeListener(chatTopCheckListener);
        ChatCoversCache.INSTANCE.bindBookCover(bookItem.QDBookId, bookCover);
        if (bookItem.IsTop == 1) {
            showTopSwitch.setChecked(true);
        } else {
            showTopSwitch.setChecked(false);
        }
        categoryId = QDBookManager.getInstance().getBookExtra(bookItem.QDBookId, "QDCategoryId");
        //点状红点
        if (PreferenceUtils.getBoolean(activity, "SettingChatShareDot", true)) {
            shareNewDot.setVisibility(View.VISIBLE);
        } else {
            shareNewDot.setVisibility(View.INVISIBLE);
        }
        ChatCoversCache.INSTANCE.bindBookCover(bookItem.QDBookId, bookCover);
    }

    private void bindComicBook() {
        // Comic books use the medium cover and hide the first button row and fans. Update notices
        // are dimmed when BookStatus is "2", and subscribe is always dimmed. Download stays dimmed
        // until loadComicDetail decides.
        mView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.GONE);
        fansLayout.setVisibility(View.GONE);
        bookNameText.setText(bookItem.BookName);
        authorText.setText(bookItem.Author);
        bookCover.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getMediumCoverUrl(bookItem.QDBookId), 3, DensityUtil.dpToPx(4.0F), 1), new ArrayList<>());

        if (bookItem.IsTop == 1) {
            showTopSwitch.setChecked(true);
        } else {
            showTopSwitch.setChecked(false);
        }

        setEnabledWithAlpha(updateNoticeLayout, !"2".equals(bookItem.BookStatus));
        setEnabledWithAlpha(dingyueLayout, false);
        setEnabledWithAlpha(downloadLayout, false);
        categoryId = QDBookManager.getInstance().getBookExtra(bookItem.QDBookId, "QDCategoryId");
        loadComicDetail();
        if (PreferenceUtils.getBoolean(activity, "SettingComicShareDot", true)) {
            shareNewDot.setVisibility(View.VISIBLE);
        } else {
            shareNewDot.setVisibility(View.INVISIBLE);
        }
        // Sets the notice switch from the reply's Data field, where 1 means on; failures leave the
        // switch as it is. The change is programmatic, so updateNoticeCheckListener sends no
        // request.
        BookApiManager.getInstance().fetchBookInfo(mContext, bookItem.QDBookId, new BookApiManager.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                final int isAuto = result.optInt("Data");
                updateNoticeSwitch.setChecked(isAuto == 1);
            }

            @Override
            public void onFailure(String error, int code) {
            }
        });
    }

    private void bindAudioBook() {
        // Audio books use the audio cover and dim notices and subscribe. Download stays dimmed
        // until loadAudioDetail decides, and the share dot follows SettingAudioShareDot.
        mView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.GONE);
        fansLayout.setVisibility(View.GONE);
        bookNameText.setText(bookItem.BookName);
        authorText.setText(bookItem.Author);
        bookCover.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getAudioCoverUrl(bookItem.QDBookId), 2, DensityUtil.dpToPx(4.0F), 1), new ArrayList<>());

        if (bookItem.IsTop == 1) {
            showTopSwitch.setChecked(true);
        } else {
            showTopSwitch.setChecked(false);
        }

        setEnabledWithAlpha(updateNoticeLayout, false);
        setEnabledWithAlpha(dingyueLayout, false);
        if (PreferenceUtils.getBoolean(activity, "SettingAudioShareDot", true)) {
            shareNewDot.setVisibility(View.VISIBLE);
        } else {
            shareNewDot.setVisibility(View.INVISIBLE);
        }
        setEnabledWithAlpha(downloadLayout, false);
        categoryId = QDBookManager.getInstance().getBookExtra(bookItem.QDBookId, "QDCategoryId");
        loadAudioDetail();
    }

    private void loadComicDetail() {
        // Comic counterpart of loadAudioDetail. With Discount 1 and the current time between
        // DiscountStart and DiscountEnd inclusive, download stays dimmed. Otherwise the shelf item
        // records whether BuyType is 2 and download is enabled; errors and parse failures leave it
        // dimmed.
        downloadLoadingBar.setVisibility(View.VISIBLE);
        downloadStateIcon.setVisibility(View.GONE);
        ComicBookApi.loadComicDetail(activity, String.valueOf(bookItem.QDBookId), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                downloadLoadingBar.setVisibility(View.GONE);
                downloadStateIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                downloadLoadingBar.setVisibility(View.GONE);
                downloadStateIcon.setVisibility(View.VISIBLE);
                if (result != null && result.isSuccess()) {
                    try {
                        Type type = new TypeToken<ServerResponse<ComicBase>>() {
                        }.getType();
                        ServerResponse<ComicBase> response = new Gson().fromJson(result.getData(), type);
                        if (response.code == 0) {
                            ComicBase item = response.data;
                            if (item != null) {
                                boolean isInDiscountTime = false;
                                if (item.getDiscount() == 1) {
                                    long currentTime = System.currentTimeMillis();
                                    isInDiscountTime = (currentTime >= item.getDiscountstart()) && (currentTime <= item.getDiscountend());
                                }
                                if (!isInDiscountTime) {
                                    if (bookShelfItem != null) {
                                        bookShelfItem.setComicWholeBook(item.getBuyType() == 2);
                                    }
                                    setEnabledWithAlpha(downloadLayout, true);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public void showEditPanel() {
        // Entry point. A shelf item that is not a single book gets the two-option list from
        // showMoreOptions instead of this sheet. A single item with neither a book nor a book list
        // does nothing. Otherwise the dialog is made transparent and shown, and the bind step runs
        // after show(); the bind methods read views that getView assigns. Type "qd" is matched
        // case-sensitively, while audio, comic and newDialog are matched case-insensitively. Any
        // other type is bound as a local book.
        if(!bookShelfItem.isSingleBook()) {
            showMoreOptions();
            return;
        }


        if (bookShelfItem.getBookItem() == null && bookShelfItem.getBookItems() == null) {
            return;
        }

        setTransparent(true);

        show();

        if (bookItem != null) {
            if (bookItem.Type.equals("qd")) {
                bindQdBook();
            } else if (bookItem.Type.equalsIgnoreCase("audio")) {
                bindAudioBook();
            } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                bindComicBook();
            } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                bindChatBook();
            } else {
                bindLocalBook();
            }
        }
    }

    private void bindLocalBook() {
        // Local books swap all online rows and their dividers for the local row (rename, pin, move
        // and delete). They also show a fixed author text, a drawable cover and the local pin
        // switch state.
        mView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.GONE);
        mView.findViewById(R.id.bottom_btn_layout2).setVisibility(View.GONE);
        mView.findViewById(R.id.bottomLayout2BelowLine).setVisibility(View.GONE);
        mView.findViewById(R.id.bottom_btn_layout3).setVisibility(View.GONE);
        mView.findViewById(R.id.bottomLayout3BelowLine).setVisibility(View.GONE);
        mView.findViewById(R.id.bottom_btn_local_layout).setVisibility(View.VISIBLE);
        fansLayout.setVisibility(View.GONE);
        mView.findViewById(R.id.ivBookMore).setVisibility(View.GONE);
        bookNameText.setText(bookItem.BookName);
        authorText.setText(activity.getString(R.string.wj));
        bookCover.setImageResource(R.drawable.aso);
        if (bookItem.IsTop == 1) {
            localShowTopSwitch.setChecked(true);
        } else {
            localShowTopSwitch.setChecked(false);
        }
    }

    private void showMoreOptions(){
        // Group options: index 0 (R.string.bzw) edits the category and index 1 (R.string.yk) asks
        // to delete it, both through onCategoryOption.
        List<CommonOpListItem> opListItems = new ArrayList<>();
        opListItems.add(new CommonOpListItem(mContext.getResources().getString(R.string.bzw)));
        opListItems.add(new CommonOpListItem(mContext.getResources().getString(R.string.yk)));
        final CommonOpListDialog dialog = new CommonOpListDialog(mContext);
        dialog.setItems(opListItems);
        dialog.setOnItemClickListener((which) -> onCategoryOption(which));
        dialog.show();
    }
    private void deleteLocalBookAsync() {
        // Returns quietly when there is no bookItem. Otherwise deleteBookTask runs on the IO pool
        // and posts message 2001 when done.
        if (bookItem == null) {
            return;
        }

        // the type check has no effect; the book is deleted for every type
        if (!bookItem.Type.endsWith("qd")) {
            bookItem.Type.endsWith("audio");
        }
        ThreadPools.getIoPool().submit(() -> {
            deleteBookTask();
        });
    }

    @Override
    public void show() {
        // After the dialog is shown, it also records the book exposure and the inherited
        // impression event.
        super.show();

        trackBookExposure();

        handleImpressionEvent();
    }

    private void trackBookExposure() {
        // Registers the book id for the dialog tag, plus a SingleTrackerItem carrying the book id
        // and IsChecked for the listed row and switch ids. With no bookItem nothing is tracked.
        if (bookItem == null) {
            return;
        }
        Map<String, Object> statParams = new HashMap<>();
        statParams.put("qdBookId", bookItem.QDBookId);
        configActivityData(getTag(), statParams);
        int[] viewIds = new int[]{R.id.share_layout,
                R.id.rl_activity
                ,R.id.book
                ,R.id.chatLayout
                ,R.id.dashang_layout
                ,R.id.yuepiao_layout
                ,R.id.tuijian_layout
                ,R.id.deleteLayout
                ,R.id.download_layout
                ,R.id.moveLayout
                ,R.id.fans_help
                ,R.id.hongbao_layout
                ,R.id.layoutFans
                ,R.id.tbShowTopForChat
                ,R.id.tbAutoBuy
                ,R.id.tbDingYue
                ,R.id.tbUpdateNotice
                ,R.id.tbShowTop};
        SingleTrackerItem singleTrackerItem = new SingleTrackerItem(String.valueOf(bookItem.QDBookId));
        singleTrackerItem.setIsChecked(String.valueOf(bookItem.IsChecked));
        configLayoutData(viewIds, singleTrackerItem);
    }

    private void setBookTop(final SwitchCompat buttonView) {
        // Pins with state 1 on the local _Id, where toggleTop uses 2 to unpin. The result is
        // observed on the main thread because onPinResult updates the switch and toasts.
        QDBookManager.getInstance().setBookTopAsync(bookItem._Id, 1, bookItem.Type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    onPinResult(buttonView, s);
                });
    }

    private void deleteBookTask() {
        // Runs on the IO pool. It deletes the single book through BookDisplayHelper.deleteBooks
        // with a source label, then posts message 2001 for handleMessage with arg1 1 on success
        // and 0 otherwise.
        List<BookItem> items = new ArrayList<>();
        items.add(bookItem);
        boolean success = BookDisplayHelper.deleteBooks(items, "BookShelfEditDialog-单本书删除");
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2001;
            msg.arg1 = success ? 1 : 0;
            handler.sendMessage(msg);
        }
    }

    private void showBookDetail() {
        // QD books open details built from the whole item; audio books open only when Adid is
        // positive, using that id. onClick reaches this method only for QD books.
        if ("qd".equalsIgnoreCase(bookItem.Type)) {
            ReportHelper2.getInstance().track(activity.getString(R.string.bas));
            ShowBookDetailItem item = new ShowBookDetailItem(bookItem);
            activity.showBookDetail(item);
        } else if ("audio".equalsIgnoreCase(bookItem.Type) && bookItem.Adid > 0L) {
            ReportHelper2.getInstance().track(activity.getString(R.string.bas));
            ShowBookDetailItem item = new ShowBookDetailItem(bookItem.Adid);
            activity.showBookDetail(item);
        }
    }

    /**
     * Callbacks to the shelf screen: onTopStateChanged after a successful pin or unpin,
     * onDownloadRequested from startDownload, and delete after a successful local-book or category
     * delete.
     */
    public interface EditListener {
        void onTopStateChanged();

        void onDownloadRequested(BookShelfItem bookShelfItem);

        void delete(BookShelfItem bookShelfItem);
    }

    @Override
    protected String getDialogName() {
        // Fixed name reported to the tracking base class.
        return "BookShelfEditDialog";
    }
}

/*
 * Runs a screen of hourly red packets: loadData fetches the square payload, rebuilds the header
 * item and mHongBaoList, and binds both to the adapter. After the first successful load, a Timer
 * calls loadTotalAmount every second to refresh only the header total. onPause cancels that Timer
 * and onRestart rebuilds it. Grabbing goes through a reusable dialog: startToGrabHourHongBao
 * checks network and login, then grabHourHongBao calls the API, and its listener may send the flow
 * through a captcha dialog or a phone-bind check before trying again. The flags mLoading,
 * mLoadingAmount and mGrabing keep these requests from overlapping.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.api.CheckInManager;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoReceivedItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareHeaderItem;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.adapter.HourHongBaoSquareAdapter;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.viewholder.redpacket.BaseRedPacketViewHolder;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HourHongBaoSquareActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Backs the adapter's content rows. Each successful load clears and refills it in place, so
     * the adapter always holds the same list instance.
     */
    private ArrayList<HourHongBaoBaseItem> mHongBaoList;
    /**
     * Created on the first load and updated on later ones. Between loads, the poll and a
     * successful grab change its total amount and left grab count locally.
     */
    private HourHongBaoSquareHeaderItem mHeaderItem;
    private QDRecyclerView mRecyclerView;
    private QDSuperRefreshLayout mRefreshLayout;
    private ActivityHandler mHandler = new ActivityHandler(null);
    /**
     * Rule page URL from the last load. The right title button opens it only when it is not blank.
     */
    private String mRuleUrl;
    /**
     * Built lazily by showOpenHourHongBaoDialog and then reused. The three view fields below come
     * from its layout, so they stay null until the dialog is first built, which is why the helpers
     * null-check them.
     */
    private BaseDialog mOpenHongBaoDialog;
    private QDUIBaseLoadingView mLoadingAnimationView;
    private TextView mOpenHongBaoDialogTitleTv;
    private TextView mOpenHongBaoDialogActionBtn;
    /**
     * HTML OpenNotice from the last load. showUnopenedDialog shows it only when it is not blank.
     */
    private String mUnopenedNoticeStr;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private HourHongBaoSquareAdapter mRefreshLayoutAdapter;
    /**
     * True while a square request is in flight. It stops a second loadData and makes the amount
     * poll skip, so a poll result cannot overwrite a header that is being rebuilt.
     */
    private boolean mLoading;
    /**
     * True while an amount poll is pending, so a slow response does not stack with the next timer
     * tick.
     */
    private boolean mLoadingAmount;
    /**
     * Set only when onPause cancels a running Timer, so onRestart knows it must create a new one.
     */
    private boolean mRestartTimer;
    /**
     * Guards grabHourHongBao against re-entry. Every listener callback resets it.
     */
    private boolean mGrabing;
    /**
     * Copy of the header's left grab count, decremented locally after each grab. It decides the
     * back-press prompt and which dialog the open button shows.
     */
    private int mLeftGrabTimes;

    private void notifyAdapterChanged() {
        mRefreshLayoutAdapter.notifyDataSetChanged();
    }

    /**
     * Notifies position 0 only when the layout is not loading and the adapter has at least one
     * row, so a header refresh never lands on an empty adapter or in the middle of a reload.
     */
    private void refreshHeaderItem() {
        if (!mRefreshLayout.getIsLoading() && mRefreshLayoutAdapter != null && mRefreshLayoutAdapter.getItemCount() > 0) {
            mRefreshLayoutAdapter.notifyHeaderItemChanged(0);
        }
    }

    /**
     * With grabs left and the stored flag still "0", shows a two-button prompt and sets the flag
     * to "1" first. This method never resets the flag, so the prompt appears once per reset of
     * that setting; in every other case the screen just finishes.
     */
    private void backProcess() {
        if (mLeftGrabTimes > 0 && "0".equals(QDConfig.getInstance().GetSetting("SettingTodayLeaveRedPacketTip", "0"))) {
            QDConfig.getInstance().SetSetting("SettingTodayLeaveRedPacketTip", "1");
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
            builder.setButtonType(1);
            builder.setTitle(getString(R.string.avq));
            builder.setSubtitle(getString(R.string.aw3));
            builder.setLeftText(getString(R.string.d8n));
            builder.setRightText(getString(R.string.b8_));
            // The left button dismisses and finishes. The right button opens the grab dialog
            // instead of leaving.
            builder.setLeftListener((dialog, which) -> onBackConfirmLeave(dialog, which));
            builder.setRightListener((dialog, which) -> onBackConfirmOpenDialog(dialog, which));
            builder.setOnDismissListener(dialog -> {

            });
            builder.setWidth(DensityUtil.dpToPx(290.0F));
            builder.build().show();
        } else {
            finish();
        }
    }

    /**
     * The first call creates the adapter and attaches it to the layout. Later calls push the new
     * data into the existing adapter and post a full refresh.
     */
    private void bindViews() {
        if (mRefreshLayoutAdapter == null) {
            mRefreshLayoutAdapter = new HourHongBaoSquareAdapter(this, this);
            mRefreshLayoutAdapter.setHeaderData(mHeaderItem);
            mRefreshLayoutAdapter.setContentData(mHongBaoList);
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        } else {
            mRefreshLayoutAdapter.setHeaderData(mHeaderItem);
            mRefreshLayoutAdapter.setContentData(mHongBaoList);
            notifyDataSetChanged();
        }
    }

    /**
     * Reached from the grab listener's onCancel. A positive bind result restarts the grab through
     * onBindPhoneResult.
     */
    private void checkBindPhone() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        QDSafeBindUtils.checkSafePhoneBind(this, (isSafePhoneBind, resp) -> {
            onBindPhoneResult(isSafePhoneBind, resp);
        });
    }

    /**
     * Auto-opens the grab dialog only if it was never built, the header exists with a non-negative
     * total and at least one grab left, and the stored open time is not today. For example, the
     * default "0" parses to 0, which isToday rejects, so the dialog opens.
     */
    private void checkFirstInAndOpenDialog() {
        if (mOpenHongBaoDialog == null && mHeaderItem != null && mHeaderItem.getTotalAmount() >= 0 && mHeaderItem.getLeftGrabTimes() > 0) {
            String lastCheckInTime = QDConfig.getInstance().GetSetting("SettingAutoGrabHourHongBaoTime", "0");
            boolean isOpen = true;
            if (StringUtils2.isAllDigits(lastCheckInTime)) {
                try {
                    // A digit string too long for a long throws here. The exception is logged and
                    // isOpen stays true.
                    isOpen = !isToday(Long.valueOf(lastCheckInTime));
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            if (isOpen) {
                showOpenHourHongBaoDialog();
                CheckInManager.getInstance().setCheckInTime("1");
            }
        }
    }

    /**
     * Reuses the existing list instead of replacing it, so the reference the adapter holds stays
     * valid.
     */
    private void clearData() {
        if (mHongBaoList == null) {
            mHongBaoList = new ArrayList<>();
        } else {
            mHongBaoList.clear();
        }
    }

    /**
     * Lets the header holder at position 0 release its resources before destruction. Any exception
     * is logged rather than thrown.
     */
    private void releaseHeaderViewHolder() {
        try {
            if (mRecyclerView != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null && holder instanceof BaseRedPacketViewHolder) {
                    ((BaseRedPacketViewHolder) holder).onRecycle();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Stops the loading indicator before dismissing. The dismiss listener also calls
     * showGrabing(false), which then finds the dialog already hidden.
     */
    private void dismissOpenHourHongBaoDialog() {
        if (mOpenHongBaoDialog != null && mOpenHongBaoDialog.isShowing()) {
            showGrabing(false);
            mOpenHongBaoDialog.dismiss();
        }
    }

    /**
     * The result comes back to onActivityResult under request code 11001, where a true
     * large-packet flag shows the appraise dialog.
     */
    private void goToHourHongBaoDetail(long hongBaoId, long hongBaoPid) {
        Intent intent = new Intent(this, GetHourHongBaoResultActivity.class);
        intent.putExtra("HongbaoId", hongBaoId);
        intent.putExtra("HongbaoPid", hongBaoPid);
        intent.putExtra("AddBook", true);
        startActivityForResult(intent, 11001);
    }

    private void grabHourHongBao(String sig, String sessid, String captForToken) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (mGrabing){
            return;
        }
        // The flag and the disabled button are set before the request, so a fast second tap cannot
        // start another grab.
        mGrabing = true;
        showGrabing(true);
        if (mOpenHongBaoDialogActionBtn != null) {
            mOpenHongBaoDialogActionBtn.setEnabled(false);
        }
        HourHongBaoApi.l(this, sig, sessid, captForToken, new HourHongBaoApi.HourHongBaoActionListener() {
            @Override
            public void onCancel() {
                // Closes the dialog and runs the phone-bind check. If binding is confirmed, that
                // check starts the grab again.
                mGrabing = false;
                showGrabing(false);
                dismissOpenHourHongBaoDialog();
                checkBindPhone();
            }

            @Override
            public void onResult(boolean isSuccess, int code, String message) {
                mGrabing = false;
                showGrabing(false);
                // On success, shows the server message and resets the dialog to its default title
                // with an enabled button.
                if (isSuccess) {
                    showToast(message);
                    setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
                } else {
                    String title;
                    switch (code) {
                        // Both branches use the message as the title, falling back to the default
                        // string when it is blank, and disable the button. Code -3000005 also uses
                        // a different drawable and sets the header status to 1.
                        case -3000005:
                            title = StringUtils2.isBlank(message) ? getString(R.string.as7) : message;
                            setOpenHourHongBaoDialogTitleAndBtn(title, "", R.drawable.aoc, false);
                            if (mHeaderItem != null) {
                                mHeaderItem.setStatus(1);
                            }
                            break;
                        default:
                            title = StringUtils2.isBlank(message) ? getString(R.string.as7) : message;
                            setOpenHourHongBaoDialogTitleAndBtn(title, "", R.drawable.aod, false);
                            break;
                    }
                }
            }

            @Override
            public void onShare(String sig, String tlsAppId, String captForToken) {
                // Clears the guard but leaves the indicator running. showSliderVerifyDialog either
                // shows a captcha or resets the button.
                mGrabing = false;
                showSliderVerifyDialog(sig, tlsAppId, captForToken);
            }

            @Override
            public void onProgress(long hongBaoId, long hongBaoPid) {
                // Stores a setting keyed by the current compact date. It then updates the header
                // before any reload, opens the detail screen, reloads (skipped if a load is
                // already running), and closes the dialog.
                String settingName = "SettingRedEnvelopeGrabActionRecord" + DateUtil.formatCompactDate(System.currentTimeMillis());
                QDConfig.getInstance().SetSetting(settingName, "1");
                mGrabing = false;
                // For example, 2 left becomes 1 and is shown at once; the next successful loadData
                // replaces it with the server's count.
                mLeftGrabTimes = mLeftGrabTimes - 1;
                if(mHeaderItem != null){
                    mHeaderItem.setLeftGrabTimes(mLeftGrabTimes);
                    if(mRefreshLayoutAdapter != null){
                        mRefreshLayoutAdapter.setHeaderData(mHeaderItem);
                        mRefreshLayoutAdapter.notifyHeaderItemChanged(0);
                    }
                }
                goToHourHongBaoDetail(hongBaoId, hongBaoPid);
                loadData();
                dismissOpenHourHongBaoDialog();
            }

            @Override
            public void onLogin() {
                // Resets the button to its default enabled state before login, so the user can tap
                // again after signing in.
                mGrabing = false;
                showGrabing(false);
                setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
                login();
            }
        });
    }

    /**
     * The first run is 1 s after scheduling, then every 1 s, on the Timer's own thread.
     * loadTotalAmount's guards skip a tick while a load or poll is pending or the error view is
     * showing.
     */
    private void initTimerTask() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // 循环查询当前正在发放的红包金额
                loadTotalAmount();
            }
        };
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Wires the back and right title buttons to onClick, and pull-to-refresh to loadData.
     */
    private void initViews() {
        LinearLayout titleBarLayout = findViewById(R.id.layoutTitleBar);
        titleBarLayout.setFitsSystemWindows(true);
        titleBarLayout.setBackgroundColor(SkinManager2.getColor(R.color.zm));
        QDActionBarView actionBarView = findViewById(R.id.viewActionBar);
        actionBarView.setActionBarColor(SkinManager2.getColor(R.color.zm));
        actionBarView.setStyle(0);
        ImageView imgView = actionBarView.getBackIv();
        if (imgView != null) {
            DrawableTintHelper.setTintedDrawable(this, imgView, R.drawable.vector_zuojiantou, R.color.y0);
        }
        actionBarView.setTitle(getString(R.string.daf));
        actionBarView.setBackButtonOnClickListener(this);
        actionBarView.setRightTextviewStr(getString(R.string.at9));
        actionBarView.setRightTvButtonOnClickListener(this);
        mRefreshLayout = findViewById(R.id.qdRefreshRecycleView);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(SkinManager2.getColor(R.color.zm));
        mRefreshLayout.setHeaderBackground(colorDrawable);
        mRefreshLayout.setRefreshStyle(2);
        mRecyclerView = mRefreshLayout.getQDRecycleView();
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRefreshLayout.setOnRefreshListener(() -> loadData());
    }

    /**
     * True once the current time reaches the header's open time. Always false before any header
     * exists.
     */
    private boolean isOpening() {
        return mHeaderItem != null && System.currentTimeMillis() >= mHeaderItem.getOpenTime();
    }

    /**
     * Reads year, month and day for the given instant, then reuses the same Time for the current
     * instant and compares all three. For example, two instants an hour apart within one day give
     * true.
     */
    private boolean isToday(long timestamp) {
        Time time = new Time();
        time.switchTimezone("GMT+8");
        time.set(timestamp);
        int currYear = time.year;
        int currMonth = time.month;
        int currMonDay = time.monthDay;
        time.set(System.currentTimeMillis());
        return currYear == time.year && currMonth == time.month && currMonDay == time.monthDay;
    }

    /**
     * Without a network, shows the error state right away. Otherwise mLoading blocks overlapping
     * loads until a callback clears it.
     */
    private void loadData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (mLoading) {
            return;
        }
        mLoading = true;
        HourHongBaoApi.getSquareData(this, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp resp, String message) {
                // A failure with no response only stops the refresh and clears the flag, with no
                // error shown.
                mRefreshLayout.setRefreshing(false);
                mLoading = false;
                if (resp != null) {
                    String errorMsg = ErrorCode.getResultMessage(resp.getErrorCode());
                    showToast(errorMsg);
                    mRefreshLayout.setLoadingError(errorMsg);
                }
            }

            @Override
            public void onJsonSuccess(JSONObject json, String msg, int status) {
                mRefreshLayout.setRefreshing(false);
                // Success needs Result 0 and a Data object. Otherwise Message, defaulting to "",
                // becomes both the toast and the error text.
                int code = json.optInt("Result", -1);
                JSONObject dataObj = json.optJSONObject("Data");
                if (code != 0 || dataObj == null) {
                    String errorMsg = json.optString("Message", "");
                    showToast(errorMsg);
                    mRefreshLayout.setLoadingError(errorMsg);
                } else {
                    // The list is rebuilt with ad items first, then received items. Each item gets
                    // its index within its own array.
                    clearData();
                    if (mHeaderItem == null) {
                        mHeaderItem = new HourHongBaoSquareHeaderItem(dataObj);
                    } else {
                        mHeaderItem.update(dataObj);
                    }
                    mLeftGrabTimes = mHeaderItem.getLeftGrabTimes();
                    mRuleUrl = dataObj.optString("RuleUrl", "");
                    JSONArray adArray = dataObj.optJSONArray("AdHongbao");
                    if (adArray != null && adArray.length() > 0) {
                        for (int i = 0; i < adArray.length(); i++) {
                            mHongBaoList.add(new HourHongBaoSquareAdItem(adArray.optJSONObject(i), i));
                        }
                    }
                    JSONArray hbArray = dataObj.optJSONArray("MineHongbao");
                    if (hbArray != null && hbArray.length() > 0) {
                        for (int i = 0; i < hbArray.length(); i++) {
                            JSONObject itemObj = hbArray.optJSONObject(i);
                            // Null entries in MineHongbao are skipped. The last-one flag is tied
                            // to the array length, not to the items actually added.
                            if(itemObj != null){
                                HourHongBaoBaseItem item = new HourHongBaoReceivedItem(itemObj, i);
                                item.setIsLastOne(i == hbArray.length() - 1);
                                mHongBaoList.add(item);
                            }
                        }
                    } else {
                        // A missing or empty array still adds one item built from null, so the
                        // list always has at least one received row after a load.
                        mHongBaoList.add(new HourHongBaoReceivedItem(null, 0));
                    }
                    mUnopenedNoticeStr = dataObj.optString("OpenNotice", "");
                    // The poll Timer starts only after the first successful load. Later loads keep
                    // the running Timer.
                    if (mTimer == null) {
                        initTimerTask();
                    }
                    bindViews();
                    // Runs after binding, so an auto-opened dialog sees the fresh header and grab
                    // count.
                    checkFirstInAndOpenDialog();
                }
                // Reached on both the error branch and the success branch, so the guard is always
                // released.
                mLoading = false;
            }
        });
    }

    /**
     * Called from the Timer thread each second, and updates only the header total.
     */
    private void loadTotalAmount() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        // Skips the poll during a full load, while a previous poll is pending, while the error
        // view shows, or before the adapter exists.
        if (mLoading || mLoadingAmount || (mRefreshLayout != null && mRefreshLayout.isErrorViewShowing()) || mRefreshLayoutAdapter == null) {
            return;
        }
        mLoadingAmount = true;
        HourHongBaoApi.getTotalAmount(this, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp resp, String message) {
                mLoadingAmount = false;
            }

            @Override
            public void onJsonSuccess(JSONObject json, String msg, int status) {
                int code = json.optInt("Result", -1);
                if (code == 0) {
                    JSONObject dataObj = json.optJSONObject("Data");
                    // Checks mLoading again, because a full load may have started while this poll
                    // was in flight. A missing Count sets the total to 0.
                    if (!mLoading && dataObj != null && mHeaderItem != null) {
                        mHeaderItem.setTotalAmount(dataObj.optInt("Count", 0));
                        mRefreshLayoutAdapter.setHeaderData(mHeaderItem);
                        notifyHeaderItemChanged();
                    }
                }
                mLoadingAmount = false;
            }
        });
    }
    
    /**
     * Posting runs the adapter notify on the view's UI thread after the current pass. A failure to
     * post is logged.
     */
    private void notifyDataSetChanged() {
        try {
            mRefreshLayout.post(() -> notifyAdapterChanged());
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Posts the header refresh to the UI thread whichever thread calls it, which matters for the
     * poll callback.
     */
    private void notifyHeaderItemChanged() {
        try {
            mRefreshLayout.post(() -> refreshHeaderItem());
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void onBackConfirmLeave(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void onBackConfirmOpenDialog(DialogInterface dialog, int which) {
        showOpenHourHongBaoDialog();
        dialog.dismiss();
    }

    /**
     * A false result does nothing, and the response object is not used.
     */
    private void onBindPhoneResult(boolean success, JSONObject resp) {
        if (success) {
            startToGrabHourHongBao();
        }
    }

    /**
     * The captcha closed without a verdict, so show a toast and let the user tap grab again.
     */
    private void onCaptchaDismissed(DialogInterface dialog) {
        showToast(getString(R.string.btv));
        setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
    }

    /**
     * ret 0 passes ticket and randstr as sig and sessid, with the token from onShare, into a
     * second grab. ret -1001 and every other value show different toasts and reset the button.
     */
    private void onCaptchaVerifyResult(String captForToken, JSONObject data) {
        int ret = data.optInt("ret", -1);
        if (ret == 0) {
            String sig = data.optString("ticket");
            String sessid = data.optString("randstr");
            grabHourHongBao(sig, sessid, captForToken);
        } else if (ret == -1001) {
            showToast(getString(R.string.cq7));
            setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
        } else {
            showToast(getString(R.string.btv));
            setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
        }
    }

    /**
     * The send screen returns under request code 1014, which makes onActivityResult reload the
     * square.
     */
    private void onConfirmSendHongBao(DialogInterface dialog, int which) {
        sendHourHongBao();
        dialog.dismiss();
        AppClickTracker.onDialogClick(dialog, which);
    }

    private void onOpenDialogDismissed(DialogInterface dialog) {
        showGrabing(false);
    }

    private void sendHourHongBao() {
        Intent intent = new Intent(this, SendHourHongBaoActivity.class);
        startActivityForResult(intent, 1014);
    }

    /**
     * Null checks are needed because these views exist only after the grab dialog is first built.
     */
    private void setOpenHourHongBaoDialogTitleAndBtn(String title, String btnStr, int btnDrawableId, boolean btnEnabled) {
        if (mOpenHongBaoDialogTitleTv != null) {
            mOpenHongBaoDialogTitleTv.setText(title);
        }
        if (mOpenHongBaoDialogActionBtn != null) {
            mOpenHongBaoDialogActionBtn.setText(btnStr);
            mOpenHongBaoDialogActionBtn.setBackgroundDrawable(ContextCompat.getDrawable(this, btnDrawableId));
            mOpenHongBaoDialogActionBtn.setEnabled(btnEnabled);
        }
    }

    /**
     * Does nothing until the dialog exists. With the dialog hidden, it only replays the animation.
     * On false it hides the spinner but leaves the button text empty, so callers restore the text
     * through setOpenHourHongBaoDialogTitleAndBtn.
     */
    private void showGrabing(boolean isGrabing) {
        if (mOpenHongBaoDialog == null || mOpenHongBaoDialogActionBtn == null) {
            return;
        }
        if (!mOpenHongBaoDialog.isShowing()) {
            if (mLoadingAnimationView != null) {
                mLoadingAnimationView.playAnimationStyle(2);
            }
            return;
        }
        if (isGrabing) {
            mOpenHongBaoDialogActionBtn.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.xe));
            mOpenHongBaoDialogActionBtn.setText("");
            mLoadingAnimationView.setVisibility(View.VISIBLE);
            mLoadingAnimationView.playAnimationStyle(2);
        } else {
            mLoadingAnimationView.setVisibility(View.GONE);
            mLoadingAnimationView.stopAnimation();
        }
    }

    /**
     * Builds the dialog once, but every call resets the title and button to their defaults. The
     * open time is stored only when the dialog is actually shown, and checkFirstInAndOpenDialog
     * reads it to avoid auto-opening again the same day.
     */
    private void showOpenHourHongBaoDialog() {
        if (mOpenHongBaoDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_hourhongbao, null);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.sl));
            view.findViewById(R.id.ivClose).setOnClickListener(this);
            mOpenHongBaoDialogTitleTv = view.findViewById(R.id.tvTitle);
            mOpenHongBaoDialogActionBtn = view.findViewById(R.id.tvGrabHbButton);
            FontHelper.applyFont(mOpenHongBaoDialogActionBtn);
            mOpenHongBaoDialogActionBtn.setOnClickListener(this);
            mLoadingAnimationView = view.findViewById(R.id.loading_animation_view);
            mOpenHongBaoDialog = new BaseDialog(this) {
                @Override
                protected View getView() {
                    return view;
                }
            };
            mOpenHongBaoDialog.setTransparent(true);
            mOpenHongBaoDialog.setOnDismissListener(dialog -> {
                onOpenDialogDismissed(dialog);
            });
        }
        setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
        if (!mOpenHongBaoDialog.isShowing()) {
            mOpenHongBaoDialog.showAtCenter(DensityUtil.dpToPx(290.0F));
            mOpenHongBaoDialog.setNightViewRadius(24);
            QDConfig.getInstance().SetSetting("SettingAutoGrabHourHongBaoTime", String.valueOf(System.currentTimeMillis()));
        }
    }

    private void showSliderVerifyDialog(String sig, String tlsAppId, String captForToken) {
        // A blank sig cannot start a captcha, so show a toast, stop the indicator and re-enable
        // the button.
        if (StringUtils2.isBlank(sig)) {
            showToast(getString(R.string.cxg));
            showGrabing(false);
            setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
        } else {
            try {
                TCaptchaDialog dialog = new TCaptchaDialog(this, true, di -> {
                    onCaptchaDismissed(di);
                }, tlsAppId, json -> {
                    onCaptchaVerifyResult(captForToken, json);
                }, null);
                dialog.show();
            } catch (Exception e) {
                // If building the captcha dialog fails, the error is reported under a fixed key
                // and the button is reset so the user can retry.
                MonitorUtil.upload("tcaptch_init_error", e);
                showGrabing(false);
                setOpenHourHongBaoDialogTitleAndBtn(getString(R.string.as7), getString(R.string.b4_), R.drawable.xe, true);
            }
        }
    }

    private void showUnopenedDialog() {
        // Shows nothing when the notice is blank. The positive button goes on to the send screen,
        // and the negative one only dismisses.
        if (!StringUtils2.isBlank(mUnopenedNoticeStr)) {
            TipDialogHelper2.showTipDialog(this,
                    getString(R.string.c6e),
                    Html.fromHtml(mUnopenedNoticeStr),
                    getString(R.string.bt7),
                    getString(R.string.xr),
                    (dialog, which) -> {
                        onConfirmSendHongBao(dialog, which);
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        AppClickTracker.onDialogClick(dialog, which);
                    });
        }
    }

    /**
     * Entered from the grab button and after a successful bind check. Without a login it starts
     * login and sends no request.
     */
    private void startToGrabHourHongBao() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(ErrorCode.getResultMessage(-10004));
            return;
        }
        if (!isLogin()) {
            login();
            return;
        }
        // Starts without verification values. A captcha round supplies them later through
        // onCaptchaVerifyResult.
        grabHourHongBao("", "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100, 1014 and 9001 reload the square. Code 11001 checks the large-packet
        // flag only when the result is OK and data is present.
        if (requestCode == 100) {
            loadData();
        } else if (requestCode == 1014 || requestCode == 9001) {
            loadData();
        } else {
            if (resultCode == Activity.RESULT_OK && requestCode == 11001 && data != null) {
                boolean largeHongbaoShowed = data.getBooleanExtra("GetHourHongBaoResultActivity_key_is_large_hongbao", false);
                if (largeHongbaoShowed) {
                    AppraiseDialogHelper.showAppraiseDialog(this, AppraiseDialogHelper.redPacketSquareKey);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid clicks are still tracked but otherwise ignored.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tvBackBtn:
                backProcess();
                break;
            case R.id.tvRightBtn:
                if (!StringUtils2.isBlank(mRuleUrl)) {
                    openInternalUrl(mRuleUrl);
                }
                break;
            case R.id.tvOpenButton:
                // With no grabs left and before the open time, shows the notice dialog instead of
                // the grab dialog.
                if (mLeftGrabTimes <= 0 && !isOpening()) {
                    showUnopenedDialog();
                } else {
                    showOpenHourHongBaoDialog();
                }
                break;
            case R.id.ivClose:
                dismissOpenHourHongBaoDialog();
                break;
            case R.id.tvGrabHbButton:
                startToGrabHourHongBao();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_common_layout);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        setTransparent(true);
        initViews();
        // The loading state is shown before the first request, so the list area is never blank
        // while waiting.
        mRefreshLayout.showLoading();
        loadData();
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        // Releases the header holder and cancels the Timer and task, so no poll fires after
        // destruction.
        releaseHeaderViewHolder();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLoadingAnimationView != null) {
            mLoadingAnimationView.stopAnimation();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes to backProcess, which either prompts or finishes, instead of
        // the superclass default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backProcess();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is paused and records that the Timer must be rebuilt.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mRestartTimer = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the Timer only when onPause cancelled one. A screen that never loaded data has
        // no Timer and gets none here.
        if (mRestartTimer && mTimer == null) {
            initTimerTask();
            mRestartTimer = false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled. Returning false lets the Handler run its own handleMessage.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes window focus changes to the method-trace library.
        AppMethodBeat.at(this, hasFocus);
    }
}

/*
 * Runs the privacy settings screen. It shows system permission status labels, a page-privacy
 * toggle kept in sync with the server through QDHttpClient, and recommend (type 1) and ad (type 2)
 * switches kept in sync through Retrofit. Unless teenager mode is on, creation pulls the
 * page-privacy value and the switch list. The list fills mStatus, which initSwitch reconciles with
 * stored preferences before setSwitchUI shows it. A user tap on a switch is filtered by isPressed
 * and the switch is put back at once; the new value sticks only after setSwitch succeeds and
 * setItemCheck writes both the view and the preference.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.config.ServerConfig;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.SwitchItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the four permission rows; every other view gets its own
 * lambda listener.
 */
public class QDPrivateStatSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlPhoneState;
    private RelativeLayout mRlReadWrite;
    private RelativeLayout mRlCamera;
    private RelativeLayout mRlRecord;
    private RelativeLayout mRlPersonalInfo;
    private RelativeLayout mRlAllowAd;
    private SwitchCompat mScAllowAd;
    private RelativeLayout mRlAllowRecommend;
    private SwitchCompat mScAllowRecommend;
    private SwitchCompat privateStatToggleBtn;
    private TextView mTvPhoneState;
    private TextView mTvRW;
    private TextView mTvCamera;
    private TextView mTvRecord;
    /**
     * 页面隐私设置状态 0 :关闭 2:开启
     */
    private int pagePrivacy;

    /**
     * 用户在进入activity
     */
    private int finalPagePrivacy;

    private TextView mTvBottom;
    // 状态列表 key为1 是推荐；为2 是广告；
    private final HashMap<Integer, Integer> mStatus = new HashMap<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, QDPrivateStatSettingActivity.class));
    }

    /**
     * Use this when the caller must learn of page-privacy changes: finish sets RESULT_OK only if
     * the value changed.
     */
    public static void startForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, QDPrivateStatSettingActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_private_setting);
        setTitle(getResources().getString(R.string.czz));
        // This starts the async pulls before initView runs. The Retrofit results come through the
        // main-thread scheduler, so their callbacks, which read view fields, run after onCreate
        // has returned.
        checkTeenagerMode();
        initView();
        configLayoutData(new int[]{R.id.scAllowRecommend}, new SingleTrackerItem());
        configActivityData(this, new HashMap<>());
        HashMap<String, Object> params = new HashMap<>();
        configLayoutData(getResIdArr("cbxPrivateStat"), params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed in onResume so the labels reflect changes the user made in the system screen
        // that onClick opens.
        initPermissionState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 together with RESULT_OK triggers a re-fetch of both server states.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pullState();
            getSwitchList();
        }
    }

    /**
     * 初始化页面控件状态
     */
    private void initPermissionState() {
        // With a default of true, both switches show as on until initSwitch or setItemCheck writes
        // a preference.
        mScAllowRecommend.setChecked(PreferenceUtils.getBoolean(this, "SettingAllowRecommend", true));
        mScAllowAd.setChecked(PreferenceUtils.getBoolean(this, "SettingAllowAdv", true));
        //读写手机存储权限
        mTvRW.setText(getSettingText(PermissionUtils.hasStoragePermission(this)));
        //获取手机状态权限
        mTvPhoneState.setText(getSettingText(PermissionUtils.hasPhoneStatePermission(this)));
        //相机权限
        mTvCamera.setText(getSettingText(PermissionUtils.hasCameraPermission(this)));
        //录音权限
        mTvRecord.setText(getSettingText(PermissionUtils.hasRecordAudioPermission(this)));
    }

    private String getSettingText(boolean state) {
        // A granted permission maps to R.string.cze and a missing one to R.string.bge.
        return state ? getResources().getString(R.string.cze) : getResources().getString(R.string.bge);
    }

    private void openRecommendManage(View v) {
        startActivity(new Intent(this, RecommendManageActivity.class));
        AppClickTracker.trackView(v);
    }

    private void onRecommendSwitchChanged(CompoundButton btn, boolean checked) {
        // isPressed is false for programmatic setChecked calls (setItemCheck, setSwitchUI and the
        // reverts below), so those calls only track the view and never send another server
        // request.
        if (!btn.isPressed()) {
            AppClickTracker.trackView(btn);
            return;
        }
        // A logged-out user sees the switch forced off and is sent to login; nothing is sent to
        // the server.
        if (!isLogin()) {
            mScAllowRecommend.setChecked(false);
            login();
            AppClickTracker.trackView(btn);
            return;
        }
        // The switch returns to its old position right away. Turning it off goes through the
        // confirm dialog (status 2), while turning it on sends status 1 directly with errors
        // shown.
        if (!checked) {
            mScAllowRecommend.setChecked(true);
            showConfirmDialog(1);
        } else {
            mScAllowRecommend.setChecked(false);
            setSwitch(1, 1, true);
        }

        AppClickTracker.trackView(btn);
    }



    /**
     * Same flow as onRecommendSwitchChanged, using business type 2 and the ad switch.
     */
    private void onAdvSwitchChanged(CompoundButton btn, boolean checked) {
        if (!btn.isPressed()) {
            AppClickTracker.trackView(btn);
            return;
        }
        if (!isLogin()) {
            mScAllowAd.setChecked(false);
            login();
            AppClickTracker.trackView(btn);
            return;
        }
        if (!checked) {
            mScAllowAd.setChecked(true);
            showConfirmDialog(2);
        } else {
            mScAllowAd.setChecked(false);
            setSwitch(2, 1, true);
        }

        AppClickTracker.trackView(btn);
    }



    /**
     * Until page privacy has been pulled, this listener only checks network and login; pullState
     * replaces it with one that also writes to the server.
     */
    private void onPrivateStatChanged(CompoundButton btn, boolean checked) {
        if (!btn.isPressed()) {
            AppClickTracker.trackView(btn);
            return;
        }
        checkNenEnable();
        AppClickTracker.trackView(btn);
    }





    private void onPersonalInfoClicked(View v) {

        goToPersonalInfoExport();
        AppClickTracker.trackView(v);
    }




    /**
     * A type of 1 selects the recommend texts; any other value selects the ad texts.
     */
    private void showConfirmDialog(int type) {
        String title = "";
        String message = "";
        if (type == 1) {
            title = getResources().getString(R.string.acx);
            message = getResources().getString(R.string.acw);
        } else {
            title = getResources().getString(R.string.acv);
            message = getResources().getString(R.string.acu);
        }
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(title);
        builder.setSubtitle(message);
        builder.setSubtitleGravity(Gravity.CENTER_HORIZONTAL);
        builder.setRightText(getResources().getString(R.string.a8e));
        builder.setLeftText(getResources().getString(R.string.a8f));
        // Only the right button sends the change: it sends status 2 for this type with errors
        // shown.
        builder.setRightListener((dialog, which) -> onSwitchConfirmed(type, dialog, which));
        builder.setLeftListener((dialog, which) -> onSwitchCanceled(dialog, which));


        QDUICommonTipDialog dialog = builder.build();
        // Not cancelable, so back or an outside tap cannot close the dialog; only one of its two
        // buttons can.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onSwitchConfirmed(int type, DialogInterface dialog, int which) {
        dialog.dismiss();
        setSwitch(type, 2, true);
    }

    private void onSwitchCanceled(DialogInterface dialog, int which) {
        // Cancelling leaves the switch checked, as it was put back before the dialog opened.
        dialog.dismiss();
    }



    /**
     * Posts the current pagePrivacy (0 or 2) with caching and compression off. Without a network
     * it shows the error toast, unchecks the toggle and sends nothing.
     */
    private void updateState() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            privateStatToggleBtn.setChecked(false);
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("pagePrivacy", pagePrivacy);

        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        //不压缩设置
        builder.setCompressed(false);

        builder.build()
                .post(this.toString(), Urls.Q6(), cv, new ResultCallback() {
                    // A success leaves the toggle where the user put it; no re-pull follows.
                    @Override
                    public void onSuccess(QDHttpResp result) {
                        //成功不刷新
                    }

                    @Override
                    public void onError(QDHttpResp result) {
                        // Shows the server's Message field. A null response, or a body with no
                        // JSON, is ignored silently.
                        if (null == result) return;
                        JSONObject json = result.toJsonObject();
                        if (null == json) return;
                        QDToast.show(QDPrivateStatSettingActivity.this, json.optString("Message"), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Returns true only when the network is unavailable. If the user is not logged in, it unchecks
     * the toggle and starts login but still returns false, so pullState's listener goes on to set
     * pagePrivacy and call updateState.
     */
    private boolean checkNenEnable() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showToast(ErrorCode.getResultMessage(-10004));
            privateStatToggleBtn.setChecked(false);
            return true;
        }

        if (!isLogin()) {
            privateStatToggleBtn.setChecked(false);
            login();
        }

        return false;
    }

    /**
     * Reads page privacy from the server. On success it stores the value in both pagePrivacy and
     * finalPagePrivacy, sets and enables the toggle, and installs the listener that writes changes
     * back.
     */
    private void pullState() {
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        //不压缩设置
        builder.setCompressed(false);

        builder.build()
                .get(this.toString(), Urls.i7(), new ResultCallback() {

                    @Override
                    public void onSuccess(QDHttpResp result) {
                        if (null == result) return;
                        JSONObject json = result.toJsonObject();
                        if (null == json) return;
                        JSONObject data = json.optJSONObject("Data");
                        if (null == data) return;

                        // optInt yields 0 when Pageprivacy is missing, which reads as off; any
                        // nonzero value checks the toggle.
                        pagePrivacy = data.optInt("Pageprivacy");
                        finalPagePrivacy = pagePrivacy;

                        if (0 == pagePrivacy)
                            privateStatToggleBtn.setChecked(false);
                        else
                            privateStatToggleBtn.setChecked(true);

                        privateStatToggleBtn.setEnabled(true);
                        //开启页面隐私设置功能监听
                        privateStatToggleBtn.setOnCheckedChangeListener((btn, checked) -> {
                            if (!btn.isPressed()) {
                                AppClickTracker.trackView(btn);
                                return;
                            }
                            if (!checkNenEnable()) {
                                pagePrivacy = checked ? 2 : 0;

                                updateState();
                            }
                            AppClickTracker.trackView(btn);
                        });
                    }

                    @Override
                    public void onError(QDHttpResp result) {
                        if (null == result) return;
                        JSONObject json = result.toJsonObject();
                        if (null == json) return;

                        QDToast.show(QDPrivateStatSettingActivity.this, json.optString("Message"), Toast.LENGTH_SHORT);
                        // On error the toggle is unchecked, but pagePrivacy and finalPagePrivacy
                        // keep their previous values.
                        privateStatToggleBtn.setChecked(false);
                    }

                    @Override
                    public void onLogin() {
                        super.onLogin();
                    }
                });
    }



    @Override
    public void finish() {
        // finalPagePrivacy holds the value from the last successful pullState. Toggling from 0 to
        // 2 returns RESULT_OK, while toggling back to 0 before leaving keeps the default result.
        if (pagePrivacy != finalPagePrivacy) {
            setResult(RESULT_OK);
        }

        super.finish();
    }

    private void checkAllowAdv() {
        // Stores the ad switch's visible state; setItemCheck calls this only after the server has
        // accepted the change.
        PreferenceUtils.setBoolean(QDPrivateStatSettingActivity.this, "SettingAllowAdv", mScAllowAd.isChecked());
    }

    private void checkAllowRecommend() {
        PreferenceUtils.setBoolean(QDPrivateStatSettingActivity.this, "SettingAllowRecommend", mScAllowRecommend.isChecked());
        try {
            // Posts LabelParam 112 after every recommend write; an exception from posting is
            // printed and does not stop the flow.
            BusHolder.getBus().post(new LabelParam(112));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void checkTeenagerMode() {
        // With teenager mode on, an error view is shown and neither server pull runs, so the
        // switches keep the preference values set in onResume.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getResources().getString(R.string.czz));
        } else {
            pullState();//拉取页面隐私设置状态
            getSwitchList();
        }
    }


    /**
     * Reconciles server state with local state for each type. Status 1 or 2 from the server
     * overwrites the preference (1 gives true, 2 gives false). Status 0 pushes the local
     * preference to the server silently (true sends 1, false sends 2). A type missing from the
     * list (-1) is left alone.
     */
    private void initSwitch() {
        int recommend = getStatus(1);
        if (recommend >= 1) {
            PreferenceUtils.setBoolean(QDPrivateStatSettingActivity.this, "SettingAllowRecommend", recommend == 1);
        }
        int ad = getStatus(2);
        if (ad >= 1) {
            PreferenceUtils.setBoolean(QDPrivateStatSettingActivity.this, "SettingAllowAdv", ad == 1);
        }

        if (recommend == 0) {
            setSwitch(1, PreferenceUtils.getBoolean(QDPrivateStatSettingActivity.this, "SettingAllowRecommend", true) ? 1 : 2, false);
        }
        if (ad == 0) {
            setSwitch(2, PreferenceUtils.getBoolean(QDPrivateStatSettingActivity.this, "SettingAllowAdv", true) ? 1 : 2, false);
        }

        // Views update now for types with status 1 or 2; types pushed with status 0 update only
        // when their setSwitch succeeds.
        setSwitchUI();
    }

    private int getStatus(int type) {
        Integer status = mStatus.get(type);
        // -1 separates a type the server did not report from one it reported as 0.
        return status == null ? -1 : status;
    }

    /**
     * Writes both the view and the preference. Any status other than 1 unchecks the switch, and
     * types other than 1 and 2 are ignored.
     */
    private void setItemCheck(int type, int status) {
        if (type == 1) {//推荐
            mScAllowRecommend.setChecked(status == 1);
            checkAllowRecommend();
        }
        if (type == 2) {//广告
            mScAllowAd.setChecked(status == 1);
            checkAllowAdv();
        }
    }

    /**
     * Unlike setItemCheck, this leaves preferences untouched and skips statuses other than 1 and
     * 2.
     */
    private void setSwitchUI() {
        int recommend = getStatus(1);
        int ad = getStatus(2);
        if (recommend == 1) {
            mScAllowRecommend.setChecked(true);
        } else if (recommend == 2) {
            mScAllowRecommend.setChecked(false);
        }
        if (ad == 1) {
            mScAllowAd.setChecked(true);
        } else if (ad == 2) {
            mScAllowAd.setChecked(false);
        }
    }

    /**
     * On success it records the status in mStatus and applies it through setItemCheck. The
     * subscription is bound to the activity lifecycle and observed on the main thread because the
     * callback touches views.
     */
    private void setSwitch(int type, int status, boolean showErr) {
        RetrofitManager.getServiceL0()
                .setSwitch(type, status)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<JSONObject>() {
                    @Override
                    protected void onHandleSuccess(JSONObject obj) {
                        mStatus.put(type, status);
                        setItemCheck(type, status);
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String msg) {
                        // Returns the negation of showErr, so user-started calls (showErr true)
                        // and silent syncs from initSwitch give QDBaseObserver opposite answers.
                        return !showErr;
                    }
                });
    }

    /**
     * Feeds every reported status into mStatus before initSwitch runs; entries already in mStatus
     * for types absent from the list remain.
     */
    private void getSwitchList() {
        RetrofitManager.getServiceL0()
                .getSwitchList(1)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<List<SwitchItem>>() {
                    @Override
                    protected void onHandleSuccess(List<SwitchItem> data) {
                        for (SwitchItem item : data) {
                            // A later item with the same biz type overwrites an earlier one.
                            mStatus.put(item.getBizType(), item.getStatus());
                        }
                        initSwitch();
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String msg) {
                        // Always returns true, leaving mStatus and the switches unchanged.
                        return true;
                    }
                });
    }

    /**
     * 权限状态修改
     */
    @Override
    public void onClick(View v) {
        // Every permission row opens this app's system details page, where the permissions are
        // changed. A failure to start that page is logged, and the click is still tracked.
        try {//camera/phoneState权限
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(v);
    }

    private void initView() {
        LinearLayout llContainer = findViewById(R.id.llPermissionContainer);
        mTvBottom = findViewById(R.id.tvBottom);
        mRlPhoneState = findViewById(R.id.rlPhoneState);
        mRlReadWrite = findViewById(R.id.rlReadWrite);
        mRlCamera = findViewById(R.id.rlCamera);
        mRlRecord = findViewById(R.id.rlRecord);
        mRlPersonalInfo = findViewById(R.id.rlPersonalInfo);
        mRlPhoneState.setOnClickListener(this);
        mRlReadWrite.setOnClickListener(this);
        mRlCamera.setOnClickListener(this);
        mRlRecord.setOnClickListener(this);
        mRlPersonalInfo.setOnClickListener(v -> onPersonalInfoClicked(v));

        if (ScreenUtil.shouldHidePhoneState()) {//隐藏获取手机状态权限区域
            mRlPhoneState.setVisibility(View.GONE);
        }


        //推荐协议
        mRlAllowRecommend = findViewById(R.id.rlAllowRecommend);
        mScAllowRecommend = findViewById(R.id.scAllowRecommend);


        //页面隐私设置sc默认为关闭
        privateStatToggleBtn = findViewById(R.id.cbxPrivateStat);
        privateStatToggleBtn.setChecked(false);
        // This is the first listener; pullState swaps it out once the server value arrives.
        privateStatToggleBtn.setOnCheckedChangeListener((btn, checked) -> onPrivateStatChanged(btn,checked));

        mRlAllowRecommend.setOnClickListener(v -> openRecommendManage(v));
        mScAllowRecommend.setOnCheckedChangeListener((btn, checked) -> onRecommendSwitchChanged(btn, checked));

        //广告关闭
        mRlAllowAd = findViewById(R.id.rlAllowAd);
        mScAllowAd = findViewById(R.id.scAllowAd);
        mRlAllowAd.setOnClickListener(v -> openAdvManage(v));
        mScAllowAd.setOnCheckedChangeListener((btn, checked) -> onAdvSwitchChanged(btn, checked));

        TextView recommendTipView = findViewById(R.id.tvAllowRecommendTip);
        SpannableString recommendTipString=new SpannableString(getString(R.string.lc));
        RecommendPolicySpan recommendPolicySpan =new RecommendPolicySpan(this);
        // The span covers the last 4 characters of the tip text, so the string needs at least 4
        // characters or setSpan rejects the range.
        recommendTipString.setSpan(recommendPolicySpan,recommendTipString.length() - 4, recommendTipString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the span receive clicks; without it, a tap on the link
        // does nothing.
        recommendTipView.setMovementMethod(LinkMovementMethod.getInstance());
        recommendTipView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        recommendTipView.setText(recommendTipString);

        TextView adTipView = findViewById(R.id.tvAllowAdTip);
        SpannableString adTipString=new SpannableString(getString(R.string.l0));
        AdPolicySpan adPolicySpan =new AdPolicySpan(this);
        // Same layout as the recommend tip: the ad policy link covers the last 4 characters.
        adTipString.setSpan(adPolicySpan,adTipString.length() - 4, adTipString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adTipView.setMovementMethod(LinkMovementMethod.getInstance());
        adTipView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        adTipView.setText(adTipString);

        //检查页面隐私设置前提条件
        if (!isLogin()) {
            // The toggle was already set off above; it stays off until pullState succeeds.
            privateStatToggleBtn.setChecked(false);
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            // Opening the page without a network shows this toast even before any request is made.
            showToast(ErrorCode.getResultMessage(-10004));
            privateStatToggleBtn.setChecked(false);
        }

        mTvPhoneState = findViewById(R.id.tvPhoneState);
        mTvRW = findViewById(R.id.tvRW);
        mTvCamera = findViewById(R.id.tvCamera);
        mTvRecord = findViewById(R.id.tvRecord);


        /*透明底部协议描述*/
        SpannableStringBuilder spannable = new SpannableStringBuilder(getResources().getString(R.string.czv));
        UserAgreementSpan userAgreementSpan=new UserAgreementSpan(this);
        // Here the agreement link covers the last 6 characters of the bottom text.
        spannable.setSpan(userAgreementSpan, spannable.length() - 6, spannable.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvBottom.setMovementMethod(LinkMovementMethod.getInstance());
        mTvBottom.setHighlightColor(getResources().getColor(android.R.color.transparent)); // 设置点击后的颜色为透明，否则会一直出现高亮
        mTvBottom.setText(spannable);
    }

    private void openAdvManage(View v) {
        startActivity(new Intent(this, AdvManageActivity.class));
        AppClickTracker.trackView(v);
    }


    private void goToPersonalInfoExport() {
        // A logged-out user is sent to login, and the export page opens only when logged in.
        if (!isLogin()) {
            login();
            return;
        }
        String url = ServerConfig.userInfoUrl;
        if (DeviceProfile.getInstance().useBackupDomain()) {
            //备用域名
            url = ServerConfig.userInfoBackupUrl;
        }
        // Query values come from DeviceProfile's getCacheSize, getThreadCount and getPoolSize,
        // appended to the primary or backup URL chosen above.
        url += "?appid=" + DeviceProfile.getInstance().getCacheSize() +
                "&areaid=" + DeviceProfile.getInstance().getThreadCount() +
                "&appidType=" + DeviceProfile.getInstance().getPoolSize();
        openInternalUrl(url);
    }
    /**
     * Non-static inner class, so each subclass instance needs an enclosing activity, supplied
     * through activity.super() in the span constructors.
     */
    public abstract class NoUnderlineLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置文字颜色
            ds.setColor(getResources().getColor(R.color.e7));
            // 去除下划线
            ds.setUnderlineText(false);
        }
    }
}

/*
 * Shows the upgrade prompt as a fixed-width, dialog-styled activity driven by the UpgradeStrategy
 * that launch serialises into the intent. onCreate runs bindView, initData and initEvent in that
 * order, because initData writes into the views that bindView finds. The positive button's action
 * depends on dialogStatus, a small state machine: download may first move to a network-check state
 * when not on Wi-Fi, and install hands the APK path and MD5 to UpgradePresenter. Closing, back
 * (when the upgrade is not forced) and install clear the shared GlobalValues.isRunning flag, while
 * startDownload finishes the activity without changing that flag.
 */
package com.tencent.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.demo.upgrade.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.core.ReportManager;
import com.tencent.upgrade.core.UpgradePresenter;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.NetworkTypeUtil;
import com.tencent.upgrade.util.SizeUtil;
import com.tencent.upgrade.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新弹框界面
 */
public class UpgradeDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key; the strategy travels through the intent as a Serializable.
     */
    private static final String KEY_STRATEGY = "key_strategy";
    /**
     * The status values also serve as keys into buttonTextMap, so each state shows its own
     * positive-button label.
     */
    public static final int STATUS_DOWNLOAD = 0;
    public static final int STATUS_INSTALL = 1;
    /**
     * Private because this state is entered only from checkNetworkTypeAndUpgrade when the device
     * is not on Wi-Fi.
     */
    private static final int STATUS_NETWORK_CHECK = 2;
    private static final String TAG = "UpgradeDialogActivity";

    private TextView titleTv;
    private TextView contentTv;
    private TextView positiveBtnTv;
    private ImageView closeIv;

    private UpgradeStrategy strategy;
    private int dialogStatus;
    private UpgradePresenter presenter;
    private boolean isForceUpgrade = false;
    /**
     * Shared singleton state: this class reads silenceMode and clears isRunning.
     */
    private GlobalValues values = GlobalValues.instance;

    /**
     * Maps each dialog status to its positive-button label. initData fills it before the first
     * lookup.
     */
    private Map<Integer, String> buttonTextMap = new HashMap<>();


    public static void launch(Context context, UpgradeStrategy strategy) {
        AppMethodBeat.i(45022);
        Intent intent = new Intent(context, UpgradeDialogActivity.class);
        intent.putExtra(KEY_STRATEGY, strategy);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppMethodBeat.o(45022);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(45024);
        super.onCreate(savedInstanceState);
        // Starts with a transparent window background; onStart later replaces it with the dialog
        // shape drawable.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.layout_upgrade_dialog);
        bindView();
        initData();
        initEvent();
        AppMethodBeat.o(45024);
    }

    private void bindView() {
        AppMethodBeat.i(45025);
        setContentView(R.layout.layout_upgrade_dialog);
        closeIv = findViewById(R.id.upgrade_dialog_close_btn);
        titleTv = findViewById(R.id.upgrade_title);
        contentTv = findViewById(R.id.upgrade_content);
        positiveBtnTv = findViewById(R.id.btn_positive);
        AppMethodBeat.o(45025);
    }

    private void initData() {
        AppMethodBeat.i(45028);
        buttonTextMap.put(STATUS_DOWNLOAD, "立即更新");
        buttonTextMap.put(STATUS_INSTALL, "立即安装");
        buttonTextMap.put(STATUS_NETWORK_CHECK, "确定");

        // The activity must be started through launch with a non-null strategy, because the lines
        // below dereference it.
        strategy = (UpgradeStrategy) getIntent().getSerializableExtra(KEY_STRATEGY);
        // In silence mode the dialog starts in STATUS_INSTALL, so the first tap installs instead
        // of downloading. For example, silenceMode true shows the install label.
        dialogStatus = GlobalValues.instance.silenceMode ? STATUS_INSTALL : STATUS_DOWNLOAD;
        presenter = new UpgradePresenter();

        titleTv.setText(strategy.getClientInfo().getTitle());
        contentTv.setText(strategy.getClientInfo().getDescription());
        positiveBtnTv.setText(buttonTextMap.get(dialogStatus));
        // An update strategy of 2 sets isForceUpgrade. This hides the close icon here and makes
        // onBackPressed ignore the back key.
        isForceUpgrade = strategy.getUpdateStrategy() == 2;
        if (isForceUpgrade) {
            closeIv.setVisibility(View.GONE);
        }
        AppMethodBeat.o(45028);
    }

    private void initEvent() {
        AppMethodBeat.i(45031);
        positiveBtnTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        AppMethodBeat.o(45031);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(45033);
        Window window = getWindow();
        if (window != null) {
            // The width is fixed at 270dp converted to pixels for the screen density, and the
            // height wraps the content. Both are applied before super.onStart.
            int width = SizeUtil.dp2px(this, 270.0F);
            window.setBackgroundDrawableResource(R.drawable.dcl_upgrade_shape_dialog);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
        AppMethodBeat.o(45033);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(45036);
        // For a forced upgrade the dialog stays open on back. Otherwise isRunning is cleared
        // before the default back handling finishes the activity.
        if (!isForceUpgrade) {
            values.isRunning = false;
            super.onBackPressed();
        } else {
            LogUtil.d(TAG, "forced upgrade, dialog dismiss fail");
        }
        AppMethodBeat.o(45036);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(45043);
        int id = v.getId();
        if (R.id.upgrade_dialog_close_btn == id) {
            cancelUpgrade();
        } else if (R.id.btn_positive == id) {
            // One button with three behaviours, chosen by dialogStatus. For example, in DOWNLOAD
            // on mobile data the first tap switches to NETWORK_CHECK, and a second tap in that
            // state starts the download.
            switch (dialogStatus) {
                case STATUS_DOWNLOAD:
                    checkNetworkTypeAndUpgrade();
                    break;
                case STATUS_INSTALL:
                    install();
                    break;
                case STATUS_NETWORK_CHECK:
                    startDownload();
                    break;
            }
        }
        // Both buttons are reported to the click tracker after their action has run.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(45043);
    }

    private void cancelUpgrade() {
        AppMethodBeat.i(45046);
        // Reports the cancel, clears isRunning so the flag no longer reads as running, and closes
        // the dialog.
        ReportManager.reportCancel();
        values.isRunning = false;
        finish();
        AppMethodBeat.o(45046);
    }

    private void install() {
        AppMethodBeat.i(45044);
        ApkBasicInfo apkBasicInfo = strategy.getApkBasicInfo();
        String apkMd5 = apkBasicInfo.getApkMd5();
        String path = StringUtil.getDefaultApkPath(apkBasicInfo);
        // isRunning is cleared before the install is handed off. The activity is not finished
        // here, so the dialog remains on screen.
        values.isRunning = false;
        presenter.installApk(path, apkMd5);
        AppMethodBeat.o(45044);
    }

    private void checkNetworkTypeAndUpgrade() {
        AppMethodBeat.i(45049);
        // Prompt user update confirmation via WIFI state
        boolean isWifi = NetworkTypeUtil.isConnectWifi();
        // On Wi-Fi the download starts at once. Otherwise the title, content and button are
        // rewritten to ask for confirmation, and the dialog waits in NETWORK_CHECK.
        if (isWifi) {
            startDownload();
        } else {
            titleTv.setText("检测到当前在非Wifi环境");
            contentTv.setText("非Wifi环境下载需要消耗流量,是否继续下载?");
            dialogStatus = STATUS_NETWORK_CHECK;
            positiveBtnTv.setText(buttonTextMap.get(dialogStatus));
        }
        AppMethodBeat.o(45049);
    }

    private void startDownload() {
        AppMethodBeat.i(45052);
        LogUtil.d(TAG, "start download");
        // The second argument is passed as false. The activity finishes right after handing off
        // the download and leaves isRunning as it was.
        presenter.startDownload(strategy.getApkBasicInfo(), false);
        finish();
        AppMethodBeat.o(45052);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

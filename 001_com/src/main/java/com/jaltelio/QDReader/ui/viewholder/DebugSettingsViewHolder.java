/*
 * Builds a developer settings panel from one inflated layout, where every control routes its
 * clicks through this holder's single onClick, which dispatches on the view id. The constructor
 * finds each view, attaches the listener and sets labels from current state: QDConfig settings,
 * ServerConfig bounds, and static flags on UedasUidFetcher and AutoTracker. Handlers write that
 * same shared state directly, so a change is seen by any other code reading those statics or
 * settings. Other handlers open edit or choice dialogs, send HTTP requests, start activities or
 * reconfigure the login bridge. Each click ends with AppClickTracker.trackView, and the one early
 * return calls it first.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTrackerHandler;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.component.api.ReaderFlagApi;
import com.jaltelio.QDReader.component.api.SyncApi;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.report.UedasUidFetcher;
import com.jaltelio.QDReader.component.share.WeChatShare;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.config.ServerConfig;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PinyinUtils;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.ReaderFlags;
import com.jaltelio.QDReader.ui.activity.QDDebugActionActivity;
import com.jaltelio.QDReader.ui.activity.ReadTimeTestPage;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.ixlefen.ywlogin.HostType;
import com.ixlefen.ywlogin.LoginBridge;

import java.io.File;
import java.io.IOException;

/**
 * Holder for the debug panel. It keeps the views it relabels and the speed values last stored in
 * QDConfig, and it acts as the click listener for all of its controls.
 */
public class DebugSettingsViewHolder extends BaseViewHolder implements View.OnClickListener {
    private Context context;
    private TextView strictModeButton;
    private TextView shareDbButton;
    private TextView deleteDataButton;
    private TextView cmfuTrackerSwitch;
    private TextView cloudButton;
    private TextView cloudResultView;
    private TextView adModeButton;
    private TextView androidIdButton;
    private TextView qimeiButton;
    private TextView imeiButton;
    private TextView actionUrlButton;

    /**
     * Labels for the four ad test modes, indexed by adModeIndex, so the index must stay within 0
     * to 3.
     */
    private String[] adModeLabels = new String[] {"关闭广告测试", "文字测试", "图片测试", "图文测试"};
    /**
     * Static, so the chosen mode outlives this holder. A new holder shows the label for whatever
     * index an earlier one left.
     */
    private static int adModeIndex = 0;
    private EditText scrollSpeedInput;
    private EditText startSpeedInput;
    /**
     * Cached copy of the stored setting. A submit writes only when the field text differs from it,
     * and it changes only after a successful write.
     */
    private String defaultScrollSpeed;
    private String defaultStartSpeed;
    private TextView speedSubmitButton;
    private TextView loginSdkSwitch;
    /**
     * Starts false in every new holder. It is flipped before each startLoginSdk call, so the first
     * click passes true and selects the OA login host.
     */
    private boolean useOaLogin = false;
    private EditText startTimeInput;
    private EditText endTimeInput;
    private TextView cmfuKeyChangeButton;
    private TextView cmfuKeyCheckView;
    private EditText cmfuKeyInput;
    private TextView autoTrackSwitch;
    private TextView autoTrackLogSwitch;

    /**
     * Wires every control in the layout to this listener and fills each label from the state it
     * controls, so the panel opens showing current values.
     */
    public DebugSettingsViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Both speeds are read when the holder is built, with "1.0" as the fallback. Later
        // submits compare against these values, which each save updates.
        defaultScrollSpeed = QDConfig.getInstance().GetSetting("recyceview_speed_scroll", "1.0");
        defaultStartSpeed = QDConfig.getInstance().GetSetting("recyceview_speed_start", "1.0");
        cloudButton = itemView.findViewById(R.id.clould);
        cloudButton.setOnClickListener(this);
        cloudResultView = itemView.findViewById(R.id.cloud_result);
        // The result line stays on its placeholder until the requestCloudConfig callback replaces
        // it.
        cloudResultView.setText(this.context.getString(R.string.ab0) + ":" + "未获取");

        strictModeButton = itemView.findViewById(R.id.debug_setting_strict_mode);
        strictModeButton.setOnClickListener(this);

        adModeButton = itemView.findViewById(R.id.debug_setting_ad_mode);
        adModeButton.setText(adModeLabels[adModeIndex]);
        adModeButton.setOnClickListener(this);

        shareDbButton = itemView.findViewById(R.id.debug_setting_share_db);
        shareDbButton.setOnClickListener(this);

        deleteDataButton = itemView.findViewById(R.id.debug_setting_del);
        deleteDataButton.setOnClickListener(this);

        itemView.findViewById(R.id.debug_setting_newuser_test).setOnClickListener(this);

        itemView.findViewById(R.id.debug_setting_newuser).setOnClickListener(this);

        cmfuTrackerSwitch = itemView.findViewById(R.id.debug_cmfutracker_switch);
        cmfuTrackerSwitch.setOnClickListener(this);

        scrollSpeedInput = itemView.findViewById(R.id.recyceview_speed_scroll);
        startSpeedInput = itemView.findViewById(R.id.recyceview_speed_start);
        qimeiButton = itemView.findViewById(R.id.txQImei);
        qimeiButton.setOnClickListener(this);
        itemView.findViewById(R.id.txQImei36).setOnClickListener(this);
        imeiButton = itemView.findViewById(R.id.txImei);
        imeiButton.setOnClickListener(this);

        androidIdButton = itemView.findViewById(R.id.txAndroidId);
        androidIdButton.setOnClickListener(this);

        speedSubmitButton = itemView.findViewById(R.id.recyceview_speed_submit);
        speedSubmitButton.setOnClickListener(this);

        scrollSpeedInput.setText(defaultScrollSpeed);
        startSpeedInput.setText(defaultStartSpeed);

        loginSdkSwitch = itemView.findViewById(R.id.login_sdk_switch);
        loginSdkSwitch.setOnClickListener(this);

        actionUrlButton = itemView.findViewById(R.id.debug_action_url);
        actionUrlButton.setOnClickListener(this);

        strictModeButton.setText(this.context.getString(R.string.abd));
        shareDbButton.setText(this.context.getString(R.string.abm));
        deleteDataButton.setText(this.context.getString(R.string.aay));
        cmfuKeyCheckView = itemView.findViewById(R.id.debug_check_cmfutracker_key);
        cmfuKeyInput = itemView.findViewById(R.id.debug_cmfutracker_key);
        cmfuKeyChangeButton = itemView.findViewById(R.id.debug_check_cmfutracker_key_change);
        cmfuKeyChangeButton.setOnClickListener(this);
        cmfuKeyInput.setHint("请输入需要转换EventId的名称");

        // Clearing the field puts the check line back to its heading. Non-empty text is converted
        // only on an editor action or a press of the change button.
        cmfuKeyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    cmfuKeyCheckView.setText("CMFUTracker Key Check");
                }
            }
        });

        cmfuKeyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search action and IME_NULL, which a hardware Enter key reports.
                // Returning true consumes the event, and any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    updateCmfuKeyCheck();
                    return true;
                }
                return false;
            }
        });

        // The label reflects the static flag at the moment of binding and changes again only
        // through toggleCmfuTracker.
        if (UedasUidFetcher.enabled) {
            cmfuTrackerSwitch.setText("CMFUTracker 开关：打开");
        } else {
            cmfuTrackerSwitch.setText("CMFUTracker 开关：关闭");
        }

        autoTrackSwitch = itemView.findViewById(R.id.txvAutoPointTrack);
        autoTrackSwitch.setOnClickListener(this);
        if (AutoTracker.isEnabled()) {
            autoTrackSwitch.setText("AutoTracker 开关：打开");
        } else {
            autoTrackSwitch.setText("AutoTracker 开关：关闭");
        }

        autoTrackLogSwitch = itemView.findViewById(R.id.txvAutoPointTrackLog);
        autoTrackLogSwitch.setOnClickListener(this);

        // Integer.valueOf throws NumberFormatException if the stored setting is not an integer.
        // The value "0" means off, and any other integer means on.
        int isOpenAutoTrackLog = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAutoTrackLog", "0"));
        if (isOpenAutoTrackLog == 0) {
            autoTrackLogSwitch.setText("自动埋点上报日志：关闭");
        } else {
            autoTrackLogSwitch.setText("自动埋点上报日志：打开");
        }

        itemView.findViewById(R.id.reset_book_sync_servertime).setOnClickListener(this);
        itemView.findViewById(R.id.change_mini_program_share_type).setOnClickListener(this);
        itemView.findViewById(R.id.change_mini_program_share_image_type).setOnClickListener(this);

        startTimeInput = itemView.findViewById(R.id.startTime);
        endTimeInput = itemView.findViewById(R.id.endTime);
        // Seeded from the static lower bound, and the watcher below writes every edit straight
        // back to it.
        startTimeInput.setText(String.valueOf(ServerConfig.minBoxLevel));
        startTimeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke reparses the whole text, so typing "12" sets 1 and then 12. Text
                // that cannot be parsed, such as "" or "-", is logged, and the static keeps its
                // last parsed value.
                if (s != null) {
                    try {
                        ServerConfig.minBoxLevel = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
        });
        // Same write-through as the start field, but for the upper bound. Nothing here checks that
        // the lower bound is at most the upper bound.
        endTimeInput.setText(String.valueOf(ServerConfig.maxBoxLevel));
        endTimeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    try {
                        ServerConfig.maxBoxLevel = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            }
        });

        itemView.findViewById(R.id.switch_to_new_epub_engine).setOnClickListener(this);
        itemView.findViewById(R.id.readTimeTest).setOnClickListener(this);
        itemView.findViewById(R.id.logout).setOnClickListener(this);
    }

    /**
     * Shows which login host the last startLoginSdk call used, so it must run after useOaLogin has
     * been flipped.
     */
    private void refreshLoginSdkLabel() {
        if (!useOaLogin) {
            loginSdkSwitch.setText(context.getString(R.string.ab_));
        } else {
            loginSdkSwitch.setText(context.getString(R.string.aba));
        }
    }

    /**
     * Flips the persisted setting and AutoTrackerHandler together so that the stored value and the
     * runtime post-log flag agree. Any non-zero stored value counts as on and becomes "0".
     */
    private void toggleAutoTrackLog() {
        int isOpenAutoTrackLog = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingAutoTrackLog", "0"));
        if (isOpenAutoTrackLog == 0) {
            QDConfig.getInstance().SetSetting("SettingAutoTrackLog", "1");
            AutoTrackerHandler.setIsPostLog(true);
            autoTrackLogSwitch.setText("自动埋点上报日志：打开");
        } else {
            QDConfig.getInstance().SetSetting("SettingAutoTrackLog", "0");
            AutoTrackerHandler.setIsPostLog(false);
            autoTrackLogSwitch.setText("自动埋点上报日志：关闭");
        }
    }

    /**
     * Reads the current state from AutoTracker rather than from a field, so the label stays
     * correct even if something else changed the flag.
     */
    private void toggleAutoTracker() {
        if (AutoTracker.isEnabled()) {
            AutoTracker.setEnabled(false);
            autoTrackSwitch.setText("AutoTracker 开关：关闭");
        } else {
            AutoTracker.setEnabled(true);
            autoTrackSwitch.setText("AutoTracker 开关：打开");
        }
    }

    /**
     * Runs the input text through PinyinUtils.getPinyin and shows the result after a fixed prefix.
     * Both the editor action and the change button call it.
     */
    private void updateCmfuKeyCheck() {
        String s = cmfuKeyInput.getText().toString();
        String pinyin = PinyinUtils.getPinyin(s);
        cmfuKeyCheckView.setText("CMFUTracker Key:  " + pinyin);
    }

    /**
     * Writes the public static flag directly and updates the label in the same branch so the two
     * stay in step.
     */
    private void toggleCmfuTracker() {
        if (UedasUidFetcher.enabled) {
            UedasUidFetcher.enabled = false;
            cmfuTrackerSwitch.setText("CMFUTracker 开关：关闭");
        } else {
            UedasUidFetcher.enabled = true;
            cmfuTrackerSwitch.setText("CMFUTracker 开关：打开");
        }
    }

    /**
     * Single-choice list checked at the current WeChatShare.shareScene. Tapping an item stores its
     * index, 0 or 1, into that static at once, and no confirm step follows.
     */
    private void showShareImageTypeDialog() {
        new AlertDialog.Builder(context).setSingleChoiceItems(new String[] {"正式环境", "OA环境"},
                WeChatShare.shareScene, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WeChatShare.shareScene = which;
                        AppClickTracker.onDialogClick(dialog, which);
                    }
                }).show();
    }

    /**
     * Same pattern as the scene dialog, storing an index from 0 to 2 into
     * WeChatShare.miniProgramType.
     */
    private void showShareTypeDialog() {
        new AlertDialog.Builder(context).setSingleChoiceItems(new String[] {"正式版本", "开发版本", "体验版本"},
                WeChatShare.miniProgramType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WeChatShare.miniProgramType = which;
                        AppClickTracker.onDialogClick(dialog, which);
                    }
                }).show();
    }

    /**
     * Sets the ReaderFlagApi refresh flag before starting the version check, so the load it
     * triggers sees the flag. The callback passed to checkVersionAndLoad shows a toast, rewrites
     * the result line, and returns null.
     */
    private void requestCloudConfig() {
        ReaderFlagApi.setNeedRefresh(true);
        AppConfig.INSTANCE.checkVersionAndLoad(() -> {
            Toast.makeText(context, context.getString(R.string.ce3), Toast.LENGTH_LONG).show();
            String string = context.getString(R.string.ce3);
            String text = context.getString(R.string.ab0) + ":" + string;
            cloudResultView.setText(text);
            return null;
        });
    }

    /** Non-numeric text gives NaN, which no speed check accepts. */
    private static float parseSpeed(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            // Every comparison with NaN is false, so `speed > 0` rejects any text that
            // Float.parseFloat cannot read.
            return Float.NaN;
        }
    }

    /**
     * Launches the debug action screen from the context this holder was built with.
     */
    private void openDebugActionPage() {
        Intent intent = new Intent(context, QDDebugActionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds one ContentValues holding the device IMEI, type 1 and the user id taken from the
     * token. It posts those values to six endpoints on the given host in a fixed order, each
     * tagged with context.toString().
     */
    private void requestLoginInfoCleanup(String host) {
        String imei = DeviceProfile.getInstance().getImei();
        long userId = DeviceProfile.getUserIdFromToken();
        ContentValues contentValues = new ContentValues();
        contentValues.put("imei", imei);
        contentValues.put("type", Integer.valueOf(1));
        contentValues.put("userId", Long.valueOf(userId));

        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCompressed(false);
        QDHttpClient qdHttpClient = builder.build();
        String tag = context.toString();
        qdHttpClient.post(tag, host + "/Atom.axd/Api/Index/GetLoginInfoListByDevice", contentValues, null);
        qdHttpClient.post(tag, host + "/Atom.axd/Api/Index/DeleteLoginInfoByUserId", contentValues, null);
        qdHttpClient.post(tag, host + "/Atom.axd/Api/Index/GetLoginInfoListByUserId", contentValues, null);
        qdHttpClient.post(tag, host + "/Atom.axd/Api/Index/GetDeviceListByUserId", contentValues, null);
        qdHttpClient.post(tag, host + "/Atom.axd/Api/Index/DeleteLoginInfoByImeiAndUserId", contentValues, null);
        qdHttpClient.post(tag, host + "/Atom.axd/Api/Index/DeleteAllByImei", contentValues, null);

        // Shown once the six post calls have returned, without checking any response.
        QDToast.show(context, "已发起请求", 1);
    }

    /**
     * The listener captures the builder so it can read the typed text when confirm is pressed. If
     * the builder has no edit field, nothing is saved, but the dialog is still dismissed.
     */
    private void showAndroidIdDialog() {
        QDAlertDialogBuilder dialog = TipDialogHelper2.showEditDialog(context, "", "", "输入你的AndroidId", "确定", "取消");
        dialog.setPositiveButton(R.string.bsi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog.getEditText() != null) {
                    String s = dialog.getEditTextText();
                    // Saves the entered text as the test Android id under the "AndroidId_Test"
                    // setting. An empty entry is stored as well.
                    QDConfig.getInstance().SetSetting("AndroidId_Test", s);
                }
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });

        dialog.setNegativeButton(R.string.btf, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
    }

    /**
     * Same edit-dialog pattern as the Android id dialog, saving the entry under "IMEI_Test".
     */
    private void showImeiDialog() {
        QDAlertDialogBuilder dialog = TipDialogHelper2.showEditDialog(context, "", "", "输入你的IMEI", "确定", "取消");
        dialog.setPositiveButton(R.string.bsi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog.getEditText() != null) {
                    String s = dialog.getEditTextText();
                    QDConfig.getInstance().SetSetting("IMEI_Test", s);
                }
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
        dialog.setNegativeButton(R.string.btf, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
    }

    /**
     * Besides storing the entry under "QMEI_Test_36", confirm marks the qimei as changed in
     * ReaderFlagApi and then calls SyncApi.a().
     */
    private void showQmei36Dialog() {
        QDAlertDialogBuilder dialog = TipDialogHelper2.showEditDialog(context, "", "", "输入你的QMEI36", "确定", "取消");
        dialog.setPositiveButton(R.string.bsi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog.getEditText() != null) {
                    String s = dialog.getEditTextText();
                    QDConfig.getInstance().SetSetting("QMEI_Test_36", s);
                    ReaderFlagApi.setQimeiChanged(true);
                    SyncApi.a();
                }
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
        dialog.setNegativeButton(R.string.btf, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
    }

    /**
     * Same flow as the 36 variant, but it stores the entry under "QMEI_Test".
     */
    private void showQmeiDialog() {
        QDAlertDialogBuilder dialog = TipDialogHelper2.showEditDialog(context, "", "", "输入你的QMEI", "确定", "取消");
        dialog.setPositiveButton(R.string.bsi, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog.getEditText() != null) {
                    String s = dialog.getEditTextText();
                    QDConfig.getInstance().SetSetting("QMEI_Test", s);
                    ReaderFlagApi.setQimeiChanged(true);
                    SyncApi.a();
                }
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
        dialog.setNegativeButton(R.string.btf, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AppClickTracker.onDialogClick(dialogInterface, i);
            }
        });
    }

    /**
     * Compares the id with each control in turn, and the first match wins. Each path then reaches
     * the trackView call at the end, except the speed submit return, which tracks on its own.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clould) {
            requestCloudConfig();
        } else if (v.getId() == R.id.debug_setting_strict_mode) {

            // The thread policy applies to the calling thread and logs disk reads, disk writes and
            // network access. The VM policy logs leaked SQLite objects and kills the process when
            // it finds one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                        .detectDiskWrites().detectNetwork()
                        .penaltyLog().build());

                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                        .penaltyLog().penaltyDeath().build());
                QDToast.show(context, context.getString(R.string.abn), 0);
            }
        } else if (v.getId() == R.id.debug_setting_ad_mode) {
            try {
                // Advances the mode in the cycle 0, 1, 2, 3, 0 and shows the matching label. For
                // example, from 3 one click returns to 0 and "关闭广告测试".
                if (adModeIndex == 0) {
                    adModeIndex = 1;
                    adModeButton.setText(adModeLabels[1]);
                } else if (adModeIndex == 1) {
                    adModeIndex = 2;
                    adModeButton.setText(adModeLabels[2]);
                } else if (adModeIndex == 2) {
                    adModeIndex = 3;
                    adModeButton.setText(adModeLabels[3]);
                } else if (adModeIndex == 3) {
                    adModeIndex = 0;
                    adModeButton.setText(adModeLabels[0]);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else if (v.getId() == R.id.debug_setting_share_db) {
            try {
                // Copies the reader root into the temp folder under the root directory, then
                // offers that copy through an ACTION_SEND chooser. If the copy is missing
                // afterwards, a toast is shown instead. Any exception is only logged.
                File file = new File(StoragePaths2.getReaderRootPath());
                File file2 = new File(StoragePaths2.getRootDir() + "temp/QDReader");
                FileUtil.copyFile(file, file2, true);
                if (file2.exists()) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.abm));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.abm));
                    emailIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.abm)));
                } else {
                    Toast.makeText(context, context.getString(R.string.ab7), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Logger.exception(e);
            }
        } else if (v.getId() == R.id.debug_setting_del) {
            // Runtime.exec starts `rm -r` on the root directory and does not wait for it. The
            // uninstall request below therefore starts whether the removal has finished, failed or
            // was skipped because the directory was missing.
            File file = new File(StoragePaths2.getRootDir());
            if (file.exists()) {
                String command = "rm -r " + file.getAbsolutePath();
                Runtime runtime = Runtime.getRuntime();
                try {
                    runtime.exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // ACTION_DELETE with a package URI asks the system to show the uninstall prompt for
            // that package.
            Uri packageURI = Uri.parse("package:com.jaltelio.QDReader");
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            context.startActivity(uninstallIntent);
        } else if (v.getId() == R.id.clould) {
            requestCloudConfig();
        } else if (v.getId() == R.id.recyceview_speed_submit) {
            // The scroll field is handled before the start field, so a changed scroll speed is
            // saved even when the start speed then returns early.
            String str_speed = "";
            String str_start_speed = "";
            if (scrollSpeedInput.getText() != null) {
                str_speed = scrollSpeedInput.getText().toString();
                if (str_speed != null && str_speed.length() > 0) {
                    // Comparison is against the last stored value.
                    if (!defaultScrollSpeed.equals(str_speed)) {
                        float speed = parseSpeed(str_speed);
                        Logger.d("recyceview_speed_scroll: [ " + speed + " ] ");
                        // Only speeds in (0, 1] are stored. For example, "0.5" is saved, while "0"
                        // or "1.5" are dropped without a message, and so is non-numeric text.
                        if (speed > 0 && speed <= 1) {
                            boolean state = QDConfig.getInstance().SetSetting("recyceview_speed_scroll", str_speed);
                            Logger.d("recyceview_speed_scroll insert : [ " + speed + " ] " + state);
                            if (state) {
                                defaultScrollSpeed = str_speed;
                                Toast.makeText(context, context.getString(R.string.abk), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            if (startSpeedInput.getText() != null) {
                str_start_speed = startSpeedInput.getText().toString();
                if (str_start_speed != null && str_start_speed.length() > 0) {
                    // An unchanged start speed ends the click here, and it calls trackView first
                    // because the return skips the call at the end. For example, with scroll "0.5"
                    // and start "1.0" both stored, editing only scroll to "0.7" saves it and then
                    // returns here.
                    if (defaultStartSpeed.equals(str_start_speed)) {
                        AppClickTracker.trackView(v);
                        return;
                    }
                    float start_speed = parseSpeed(str_start_speed);
                    Logger.d("recyceview_speed_start: [ " + start_speed + " ] ");
                    // Uses the same (0, 1] range as the scroll speed: "0.8" is saved, while "2" or
                    // "abc" are ignored without a message.
                    if (start_speed > 0 && start_speed <= 1) {
                        boolean state = QDConfig.getInstance().SetSetting("recyceview_speed_start", str_start_speed);
                        Logger.d("recyceview_speed_start insert : [ " + start_speed + " ] " + state);
                        // The cached default moves only after a successful write, so a failed
                        // write is tried again on the next submit.
                        if (state) {
                            defaultStartSpeed = str_start_speed;
                            Toast.makeText(context, context.getString(R.string.abl), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.recyceview_speed_submit) {
            String str_speed = "";
            String str_start_speed = "";
            if (scrollSpeedInput.getText() != null) {
                str_speed = scrollSpeedInput.getText().toString();
                if (str_speed != null && str_speed.length() > 0) {
                    if (!defaultScrollSpeed.equals(str_speed)) {
                        float speed = Float.parseFloat(str_speed);
                        Logger.d("recyceview_speed_scroll: [ " + speed + " ] ");
                        if (speed > 0 && speed <= 1) {
                            boolean state = QDConfig.getInstance().SetSetting("recyceview_speed_scroll", str_speed);
                            Logger.d("recyceview_speed_scroll insert : [ " + speed + " ] " + state);
                            if (state) {
                                Toast.makeText(context, context.getString(R.string.abk), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            if (speedSubmitButton.getText() != null) {
                str_start_speed = speedSubmitButton.getText().toString();
                if (str_start_speed != null && str_start_speed.length() > 0) {
                    if (defaultStartSpeed.equals(str_start_speed)) {
                        AppClickTracker.trackView(v);
                        return;
                    }
                    float start_speed = Float.parseFloat(str_start_speed);
                    Logger.d("recyceview_speed_start: [ " + start_speed + " ] ");
                    if (start_speed > 0 && start_speed <= 1) {
                        boolean state = QDConfig.getInstance().SetSetting("recyceview_speed_start", str_start_speed);
                        Logger.d("recyceview_speed_start insert : [ " + start_speed + " ] " + state);
                        if (state) {
                            Toast.makeText(context, context.getString(R.string.abl), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.login_sdk_switch) {
            // Flips first so that startLoginSdk receives the new mode, then relabels the button.
            useOaLogin = !useOaLogin;
            startLoginSdk(useOaLogin);
            refreshLoginSdkLabel();
        } else if (v.getId() == R.id.debug_action_url) {
            openDebugActionPage();
        } else if (v.getId() == R.id.txQImei) {
            showQmeiDialog();
        } else if (v.getId() == R.id.txQImei36) {
            showQmei36Dialog();
        } else if (v.getId() == R.id.txImei) {
            showImeiDialog();
        } else if (v.getId() == R.id.txAndroidId) {
            showAndroidIdDialog();
        } else if (v.getId() == R.id.debug_cmfutracker_switch) {
            toggleCmfuTracker();
        } else if (v.getId() == R.id.debug_check_cmfutracker_key_change) {
            updateCmfuKeyCheck();
        } else if (v.getId() == R.id.debug_setting_newuser_test) {
            // Both cleanup buttons send the same six requests and differ only in the host passed
            // in.
            requestLoginInfoCleanup("http://test-g.example");
        } else if (v.getId() == R.id.debug_setting_newuser) {
            requestLoginInfoCleanup("http://test-l.example");
        } else if (v.getId() == R.id.txvAutoPointTrack) {
            toggleAutoTracker();
        } else if (v.getId() == R.id.txvAutoPointTrackLog) {
            toggleAutoTrackLog();
        } else if (v.getId() == R.id.reset_book_sync_servertime) {
            // Zeroes the stored last sync and last refresh times and clears the fixed-book flag.
            // The toast then asks the user to pull down to refresh the shelf.
            QDUserManager.getInstance().saveLastSyncTime(0);
            QDUserManager.getInstance().saveLastRefreshBaseInfoTime(0);
            QDUserManager.getInstance().saveLastRefreshUpdateInfoTime(0);
            QDUserManager.getInstance().saveHasFixedBookInfo(false);
            QDToast.show(context, "重置ServerTime成功，请重新下拉刷新书架", true);
        } else if (v.getId() == R.id.change_mini_program_share_type) {
            showShareTypeDialog();
        } else if (v.getId() == R.id.change_mini_program_share_image_type) {
            showShareImageTypeDialog();
        } else if (v.getId() == R.id.switch_to_new_epub_engine) {
            // Flips the static engine flag, and each direction shows its own toast.
            if (ReaderFlags.enabledA) {
                ReaderFlags.enabledA = false;
                QDToast.show(context, "已切换到老版Epub引擎了~~", true);
            } else {
                ReaderFlags.enabledA = true;
                QDToast.show(context, "已切换到新版Epub引擎了,退出应用后重新进入即可恢复到老的引擎~~", true);
            }
        } else if (v.getId() == R.id.logout) {
            // Logs out through the application context, empties the token cookie and stores
            // "LoginFailed" under "SettingLoginFailed", in that order.
            QDLoginManager.logout(ApplicationContext.getInstance());
            CookieHelper.getInstance().setCmfuToken("");
            QDConfig.getInstance().SetSetting("SettingLoginFailed", "LoginFailed");
            QDToast.show(context, "已模拟登出", 1);
        } else if (v.getId() == R.id.readTimeTest) {
            Intent intent = new Intent(context, ReadTimeTestPage.class);
            context.startActivity(intent);
        }
        // Reached by every branch except the early return in the speed submit path, which records
        // the click itself.
        AppClickTracker.trackView(v);
    }

    /**
     * 启动登录sdk
     */
    public void startLoginSdk(boolean isTestEnv) {

        // Gathers device fields from DeviceProfile into ContentValues for LoginBridge. appid and
        // areaid take the values of getCacheSize and getThreadCount as they stand.
        int app_id = DeviceProfile.getInstance().getCacheSize();
        int area_id = DeviceProfile.getInstance().getThreadCount();
        String source = DeviceProfile.getInstance().getApkSource();
        String imei = DeviceProfile.getInstance().getImei();
        String qimei = DeviceProfile.getQimei();
        String clientVersion = String.valueOf(DeviceProfile.getInstance().getVersionCode());
        // Brand and model joined by an underscore. For example, brand "Google" with model "Pixel
        // 7" gives "Google_Pixel 7".
        String deviceType = DeviceProfile.getInstance().getBrand() + "_" + DeviceProfile.getInstance().getModel();
        // No separator follows "Android". For example, OS "13", version name "7.9.0" and code 900
        // give "Android13_7.9.0_900".
        String osVersion =
                "Android" + DeviceProfile.getInstance().getOsVersion() + "_" + DeviceProfile.getInstance().getVersionName()
                        + "_" + DeviceProfile.getInstance().getVersionCode();

        ContentValues values = new ContentValues();
        values.put("appid", app_id);
        values.put("areaid", area_id);
        values.put("source", source);
        values.put("imei", imei);
        values.put("qimei", qimei);
        values.put("version", clientVersion);
        values.put("devicetype", deviceType);
        values.put("osversion", osVersion);
        values.put("sdkversion", "120");
        // The flag chooses the host type: true selects OAPTLOGIN, and false selects PTLOGIN.
        LoginBridge.setLoginParams(context, values, isTestEnv ? HostType.OAPTLOGIN : HostType.PTLOGIN);
    }
}

/*
 * Backs a debug settings panel. The constructor builds paths under the external storage root,
 * reads the two stored list speeds and registers itself as click listener on eight views, and
 * onClick then dispatches on the clicked view's id. The actions are: refreshing the cloud config
 * (the result returns through CloudConfigCallback), enabling StrictMode, cycling an ad test mode,
 * sharing a copy of the database, deleting the login files and the data directory, saving the two
 * speeds, toggling the login SDK debug flag and opening the debug action screen. The delete action
 * shares three static flags with deleteTrackedFile and deleteRecursively: onClick resets them, the
 * helpers set them, and onClick reads them to choose a toast. The ad mode index is also static, so
 * every holder shows and advances the same mode.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.QDDebugActionActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RequestTimestamps;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.file.FileUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.YwLoginHelper;

import java.io.File;

public class DebugSettingsHolder extends BaseItemViewHolder implements View.OnClickListener {
    /**
     * Full paths computed once in the constructor. The two login paths also serve as the keys that
     * fileTypeOf matches against.
     */
    private String sdcardPath;
    private String loginDbPath;
    private String loginDbJournalPath;
    private String qdReaderDirPath;
    /**
     * Package-visible so CloudConfigCallback can load strings and show toasts through it.
     */
    Context context;
    private TextView strictModeButton;
    private TextView adModeButton;
    private TextView shareDbButton;
    private TextView deleteButton;
    private TextView cloudButton;
    private EditText scrollSpeedEdit;
    private EditText startSpeedEdit;
    private TextView speedSubmitButton;
    private TextView actionUrlButton;
    private TextView loginSdkSwitch;

    /**
     * Package-visible so CloudConfigCallback can write the refresh result into it.
     */
    TextView cloudResult;

    /**
     * The leading slash lets the name be appended straight onto the storage root path.
     */
    public static String loginDbFileName = "/qd-login-data.db";
    public static String loginDbJournalFileName = "/qd-login-data.db-journal";

    private String scrollSpeedSetting;
    private String startSpeedSetting;
    /**
     * Static, so the chosen mode outlives any single holder and is shared by all of them. Only the
     * values 0 to 3 are ever assigned, and they index adModeTitles.
     */
    private static int adModeIndex = 0;
    /**
     * Four labels, one for each ad test mode, selected by adModeIndex.
     */
    private String[] adModeTitles = new String[]{"关闭广告测试", "文字测试", "图片测试", "图文测试"};

    /**
     * Starts false for each new holder, so the first toggle initialises the login SDK in debug
     * mode.
     */
    private boolean loginSdkDebug = false;

    /**
     * Outcome flags for the delete action. They are static because the static deleteRecursively
     * writes dataDirDeleted.
     */
    static boolean loginDbDeleted;
    static boolean loginJournalDeleted;
    static boolean dataDirDeleted;

    /**
     * The context is kept for strings, toasts and activity launches. Each view lookup below is
     * used immediately, so the layout must contain every one of these ids.
     */
    public DebugSettingsHolder(View view, Context context) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        // All three paths derive from this root; for example, the login db path is the root
        // followed by loginDbFileName.
        sdcardPath = Environment.getExternalStorageDirectory().getPath();
        loginDbPath = sdcardPath + loginDbFileName;
        loginDbJournalPath = sdcardPath + loginDbJournalFileName;
        qdReaderDirPath = sdcardPath + "/QDReader";

        // Both speeds default to "1.0" and are kept as strings. Submit compares the edited text
        // against these values, which are read here and updated after each save.
        scrollSpeedSetting = QDConfig.getInstance().GetSetting("recyceview_speed_scroll", "1.0");
        startSpeedSetting = QDConfig.getInstance().GetSetting("recyceview_speed_start", "1.0");

        cloudButton = (TextView) view.findViewById(R.id.clould);
        cloudButton.setOnClickListener(this);
        cloudResult = (TextView) view.findViewById(R.id.cloud_result);

        strictModeButton = (TextView) view.findViewById(R.id.debug_setting_strict_mode);
        strictModeButton.setOnClickListener(this);

        adModeButton = (TextView) view.findViewById(R.id.debug_setting_ad_mode);
        // Shows the title for the shared static mode, so the label matches the last mode chosen,
        // even if an earlier holder chose it.
        adModeButton.setText(adModeTitles[adModeIndex]);
        adModeButton.setOnClickListener(this);

        shareDbButton = (TextView) view.findViewById(R.id.debug_setting_share_db);
        shareDbButton.setOnClickListener(this);
        deleteButton = (TextView) view.findViewById(R.id.debug_setting_del);
        deleteButton.setOnClickListener(this);
        scrollSpeedEdit = (EditText) view.findViewById(R.id.recyceview_speed_scroll);
        startSpeedEdit = (EditText) view.findViewById(R.id.recyceview_speed_start);
        speedSubmitButton = (TextView) view.findViewById(R.id.recyceview_speed_submit);
        speedSubmitButton.setOnClickListener(this);
        // The edit fields start with the stored values, so submitting without changes saves
        // nothing: each text equals its cached setting.
        scrollSpeedEdit.setText(scrollSpeedSetting);
        startSpeedEdit.setText(startSpeedSetting);
        loginSdkSwitch = (TextView)view.findViewById(R.id.login_sdk_switch);
        loginSdkSwitch.setOnClickListener(this);
        actionUrlButton = (TextView)view.findViewById(R.id.debug_action_url);
        actionUrlButton.setOnClickListener(this);
        strictModeButton.setText(context.getString(R.string.debug_open_strict));
        shareDbButton.setText(context.getString(R.string.debug_share_file));
        deleteButton.setText(context.getString(R.string.debug_clear));
    }

    @Override
    public void onClick(View v) {
        // Each branch tests the clicked view's id, and only the first matching branch runs.
        if (v.getId() == R.id.clould) {
            fetchCloudConfig();
        } else if (v.getId() == R.id.debug_setting_strict_mode) {
            // StrictMode arrived in API 9. Below that, nothing happens, not even the toast.
            if (Build.VERSION.SDK_INT >= 9) {
                // The thread policy only logs disk reads, disk writes and network access on the
                // calling thread. For a click handler that is the main thread.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .penaltyLog()
                        .build());
                // Unlike the thread policy, the VM policy kills the process once a leaked SQLite
                // object is detected, after logging it.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .penaltyLog()
                        .penaltyDeath()
                        .build());
                QDToast.Show(context, context.getString(R.string.debug_strict_opened), Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.debug_setting_ad_mode) {
            try {
                // Steps 0 to 1 to 2 to 3 and then wraps to 0, relabelling the button each time;
                // for example, a click at 3 shows the title at index 0.
                if (adModeIndex == 0) {
                    adModeIndex = 1;
                    adModeButton.setText(adModeTitles[adModeIndex]);
                } else if (adModeIndex == 1) {
                    adModeIndex = 2;
                    adModeButton.setText(adModeTitles[adModeIndex]);
                } else if (adModeIndex == 2) {
                    adModeIndex = 3;
                    adModeButton.setText(adModeTitles[adModeIndex]);
                } else if (adModeIndex == 3) {
                    adModeIndex = 0;
                    adModeButton.setText(adModeTitles[adModeIndex]);
                }
            } catch (Exception e) {
                QDLog.exception(e);
            }
        } else if (v.getId() == R.id.debug_setting_share_db) {
            // Any failure while copying or sharing is logged and swallowed, so the click shows
            // nothing further.
            try {
                // The database is copied to a fixed path under the storage root's temp directory,
                // and the copy, not the original, is what gets shared.
                File file = new File(PathConfig.getDbPath());
                File copyFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/QDReader");
                FileUtil.copyFile(file, copyFile,true);
                // Checking that the copy exists decides between opening the share chooser and
                // showing the file-not-exists toast.
                if (copyFile.exists()) {
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(copyFile));
                    it.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.debug_share_file));
                    it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.debug_share_file));
                    it.setType("text/plain");
                    context.startActivity(Intent.createChooser(it, context.getString(R.string.debug_share_file)));
                } else {
                    Toast.makeText(context, context.getString(R.string.debug_file_not_exist), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                QDLog.exception(ex);
            }
        } else if (v.getId() == R.id.debug_setting_del) {
            // The flags are reset first so the results of an earlier run cannot make this run look
            // successful.
            loginDbDeleted = false;
            loginJournalDeleted = false;
            dataDirDeleted = false;
            // Each call sets its flag when the file is removed or was already absent. A failed
            // delete leaves the flag false.
            deleteTrackedFile(loginDbPath);
            deleteTrackedFile(loginDbJournalPath);
            File dataDir = new File(qdReaderDirPath);
            if (dataDir.exists()) {
                deleteRecursively(dataDir);// get rid of deeper sub directories
            } else {
                dataDirDeleted = true;// dir doesn't exist, no need to delete data under it
            }
            // The success toast needs all three flags. For example, if the login db remains, the
            // not-deleted toast shows even though the directory is gone.
            if (loginDbDeleted && loginJournalDeleted && dataDirDeleted) {
                Toast.makeText(context, context.getString(R.string.debug_file_deleted), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.debug_not_delete), Toast.LENGTH_LONG).show();
            }
            // Whatever the outcome, the system uninstall screen for the app's own package opens
            // next.
            Uri packageURI = Uri.parse("package:com.jaltelio.QDReader");
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            // Launched from the holder's context right after the toast is queued.
            context.startActivity(uninstallIntent);
        } else if (v.getId() == R.id.clould) {
            fetchCloudConfig();
        } else if (v.getId() == R.id.recyceview_speed_submit) {
            // 滚动速度
            if (scrollSpeedEdit.getText() != null) {
                // Empty text, or text equal to the last stored value, is skipped. Only values in
                // (0, 1] are stored, e.g. "0.5" is saved while "0" or "1.5" is ignored.
                // Non-numeric text is ignored too.
                String scrollStr = scrollSpeedEdit.getText().toString();
                if (scrollStr != null && scrollStr.length() > 0) {
                    // The check compares text, not numbers: "0.50" differs from a stored "0.5", so
                    // it is parsed and saved again.
                    if (!scrollSpeedSetting.equals(scrollStr)) {
                        // Parsed only to check the range. The value stored is the text as typed.
                        float f = parseSpeed(scrollStr);
                        QDLog.d("recyceview_speed_scroll: [ " + f + " ] ");
                        if (f > 0 && f <= 1) {
                            // The cached setting changes only when the store reports success, so a
                            // failed save is tried again on the next submit.
                            boolean rs = QDConfig.getInstance().SetSetting("recyceview_speed_scroll", scrollStr);
                            QDLog.d("recyceview_speed_scroll insert : [ " + f + " ] " + rs);
                            if (rs) {
                                // Once the cache is updated, pressing submit again with the same
                                // text does nothing.
                                scrollSpeedSetting = scrollStr;
                                Toast.makeText(context, context.getString(R.string.debug_setting_scroll_speed_succed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            // 启动速度
            if (startSpeedEdit.getText() != null) {
                // The start speed follows the same rules as the scroll speed but is checked
                // independently. One click can save either value, both or neither, and each save
                // shows its own toast.
                String speedStr = startSpeedEdit.getText().toString();

                if (speedStr != null && speedStr.length() > 0) {
                    if (!startSpeedSetting.equals(speedStr)) {
                        float f = parseSpeed(speedStr);
                        QDLog.d("recyceview_speed_start: [ " + f + " ] ");
                        if (f > 0 && f <= 1) {
                            boolean rs = QDConfig.getInstance().SetSetting("recyceview_speed_start", speedStr);
                            QDLog.d("recyceview_speed_start insert : [ " + f + " ] " + rs);

                            if (rs) {
                                startSpeedSetting = speedStr;
                                Toast.makeText(context, context.getString(R.string.debug_setting_speed_succed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.recyceview_speed_submit) {
            // 滚动速度
            if (scrollSpeedEdit.getText() != null) {
                String scrollStr = scrollSpeedEdit.getText().toString();
                if (scrollStr != null && scrollStr.length() > 0) {
                    if (!scrollSpeedSetting.equals(scrollStr)) {
                        float f = Float.parseFloat(scrollStr);
                        QDLog.d("recyceview_speed_scroll: [ " + f + " ] ");
                        if (f > 0 && f <= 1) {
                            boolean rs = QDConfig.getInstance().SetSetting("recyceview_speed_scroll", scrollStr);
                            QDLog.d("recyceview_speed_scroll insert : [ " + f + " ] " + rs);
                            if (rs) {
                                Toast.makeText(context, context.getString(R.string.debug_setting_scroll_speed_succed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            // 启动速度
            if (speedSubmitButton.getText() != null) {
                String speedStr = speedSubmitButton.getText().toString();
                if (speedStr != null && speedStr.length() > 0) {
                    if (!startSpeedSetting.equals(speedStr)) {
                        float f = Float.parseFloat(speedStr);
                        QDLog.d("recyceview_speed_start: [ " + f + " ] ");
                        if (f > 0 && f <= 1) {
                            boolean rs = QDConfig.getInstance().SetSetting("recyceview_speed_start", speedStr);
                            QDLog.d("recyceview_speed_start insert : [ " + f + " ] " + rs);
                            if (rs) {
                                Toast.makeText(context, context.getString(R.string.debug_setting_speed_succed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.login_sdk_switch) {
            // Flips the flag, re-initialises the login SDK with the new value right away, then
            // relabels the switch to match.
            loginSdkDebug = !loginSdkDebug;
            startLogin(loginSdkDebug);
            updateLoginSdkText();
        } else if (v.getId() == R.id.debug_action_url) {
            openActionActivity();
        }
    }

    /**
     * The label mirrors loginSdkDebug and has to be refreshed after every change to it.
     */
    private void updateLoginSdkText(){
        if(!loginSdkDebug){
            loginSdkSwitch.setText(context.getString(R.string.debug_login_sdk));
        }else{
            loginSdkSwitch.setText(context.getString(R.string.debug_login_sdk_debug));
        }
    }

    /**
     * Returns NaN instead of throwing for text such as "abc". Every comparison with NaN is false,
     * so the callers' range test rejects it.
     */
    private static float parseSpeed(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private void openActionActivity(){
        Intent intent = new Intent(context, QDDebugActionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads orientation, theme, app id, channel, imei and qdid from AppConfig and passes them,
     * together with the debug flag, to YwLoginHelper.init. The qdid is turned into a string first.
     */
    public void startLogin(boolean isDebug) {
        int orientation = AppConfig.getInstance().getOrientation();
        int theme = AppConfig.getInstance().getTheme();
        String appId = AppConfig.getInstance().getAppId();
        String channel = AppConfig.getInstance().getChannel();
        String imei = AppConfig.getImei();
        String qdid = String.valueOf(AppConfig.getInstance().getQdid());
        YwLoginHelper.init(context, orientation, theme, appId, channel, imei, qdid, isDebug);
    }

    /**
     * File kinds returned by fileTypeOf. A value of 0 means neither login file, and
     * deleteTrackedFile then sets no flag.
     */
    private static final int LOGIN_DB = 1;
    private static final int LOGIN_DB_JOURNAL = 2;

    /**
     * Sets the matching login flag when the path is missing, is not a regular file, or is deleted
     * successfully. An exception is reported in a toast that names the path.
     */
    private void deleteTrackedFile(String filePath) {
        File file = new File(filePath);
        int fileType = fileTypeOf(filePath);
        try {
            if (file.isFile() && file.exists()) {
                if (file.delete()) {
                    switch (fileType) {
                        case LOGIN_DB:
                            loginDbDeleted = true;
                            break;
                        case LOGIN_DB_JOURNAL:
                            loginJournalDeleted = true;
                            break;
                    }
                }
            } else {
                switch (fileType) {
                    case LOGIN_DB:
                        loginDbDeleted = true;
                        break;
                    case LOGIN_DB_JOURNAL:
                        loginJournalDeleted = true;
                        break;
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, filePath + context.getString(R.string.debug_exception), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Depth first: children go before their directory, because File.delete cannot remove a
     * non-empty directory. Any argument that is not a file, even a missing path, ends with
     * dataDirDeleted set to whether the path is gone afterwards.
     */
    public static void deleteRecursively(final File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be listed. In that case, as
                // with an empty directory, only a plain delete is tried before returning.
                if (null == files || 0 == files.length) {
                    file.delete();
                    // Records whether this empty or unlistable directory is gone, then returns
                    // without visiting anything.
                    dataDirDeleted = !file.exists();
                    return;
                }
                for (File child : files) {
                    deleteRecursively(child);
                }
                file.delete();
            }
            // 所有文件目录删除完毕，视为QDReader目录删除完毕
            dataDirDeleted = !file.exists();
        }
    }

    private void fetchCloudConfig() {
        // The callback wraps this holder so the refresh result can reach its cloudResult view and
        // toasts.
        RequestTimestamps.setConfRequestTime(true);
        CloudConfig.getInstance().refresh(context, new CloudConfigCallback(this));
    }

    /**
     * Compares ignoring case against the two login paths. Any other path yields 0.
     */
    private int fileTypeOf(String filePath) {
        return filePath.equalsIgnoreCase(loginDbPath) ? LOGIN_DB :
                (filePath.equalsIgnoreCase(loginDbJournalPath) ? LOGIN_DB_JOURNAL : 0);
    }
}

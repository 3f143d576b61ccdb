/*
 * Shows a debug settings screen hosted by DebugActivity. Its button labels mirror the static base
 * URLs in Urls and StatTracker, the ad mode and the login SDK mode, and two edit fields hold the
 * recyceview speed settings read from QDConfig. onCreateView finds the views and registers one
 * shared DebugClickListener, which calls back into this class to refresh labels, delete the login
 * files and the QDReader folder, and start a cloud config fetch. Deletion results are kept in
 * static flags, and the paths they use are built in onCreate.
 */
package com.jaltelio.QDReader.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RequestTimestamps;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.io.File;

public class DebugSettingFragment extends Fragment {

    Button urlButton;
    Button strictModeButton;
    Button adModeButton;
    Button shareDbButton;
    Button deleteButton;

    /**
     * Set by deleteLoginFile and deleteRecursively and read by the delete click; being static,
     * they keep their values across fragment instances for the life of the process.
     */
    static boolean loginDbDeleted;
    static boolean loginJournalDeleted;
    static boolean debugDirDeleted;

    /**
     * Static index into adModeNames, 0 to 3, so the chosen ad mode survives the fragment being
     * recreated; DebugClickListener advances it.
     */
    static int adModeIndex = 0;
     /**
      * Appended directly to the external storage path, so each name starts with a slash.
      */
     public static String loginDbFileName = "/qd-login-data.db";
     public static String loginDbJournalFileName = "/qd-login-data.db-journal";

    Button normalButton;
    EditText normalEditText;
    Button urlNormalButton;
    Button urlPayButton;
    Button urlLoginButton;
    Button urlLogButton;
    Button statsToastButton;
    Button urlMButton;
    Button urlDruidButton;
    Button urlH5Button;
    EditText scrollSpeedEditText;
    EditText startSpeedEditText;
    Button speedSubmitButton;
    Button loginSdkSwitchButton;

    /**
     * Written by CloudConfigCallback with the refresh result.
     */
    TextView cloudResultView;

    //        统计接口地址
    final static String[] logUrls = { //
            "http://stats.reader.example/statgzip.aspx", //
            "http://203.0.113.10:8012/statgzip.aspx"//
    };
    /**
     * Each array goes whole into an AlertDialog list; the tapped index picks the string written
     * back into Urls or StatTracker, so entry order is list order.
     */
    final static String[] normalUrls = {//
    "http://test3g.api.reader.example:9002/", //
            "http://test4g.api.reader.example/", //
            "http://4g.api.reader.example/", //
    };
    //    pay
    final static String[] payUrls = {//
    "http://test3g.api.reader.example:9002/", //
            "http://test4g.api.reader.example:8080/", //
            "http://3g.api.reader.example/",//
    };

    // login
    final static String[] loginUrls = { //
            "http://test.acs.reader.example/", //
            "http://testnew.www.reader.example:8080/", //
            "https://acs.reader.example/", //
            "https://vnntest.api.reader.example/", //
    };
    final static String[] mUrls = {//
            "http://weixintest.api.reader.example/", //
            "http://mtest.api.reader.example/", //
            "http://m.reader.example/", //
            "http://test3g.api.reader.example:8897/", //
    };
    final static String[] druidUrls = {//
     "http://test3g.api.reader.example:9002/", //
            "http://test4g.api.reader.example/", //
            "http://4g.api.reader.example/", //
            "http://druid.api.reader.example/", //
            "http://jtestg.api.reader.example/", //
            "http://jtest.api.reader.example/", //

    };

    final static String[] h5Urls = {//
            "http://h5.api.reader.example/",//
            "http://h5big5.api.reader.example/",//
            "http://jtest.api.reader.example/",
            "http://jtestg.api.reader.example/",
            "http://test4g.api.reader.example/", //
            "http://test3g.api.reader.example:9002/",
    };

    /**
     * Indexed by adModeIndex; its four entries match the four states of the click cycle.
     */
    String[] adModeNames = {"关闭广告测试", "文字测试", "图片测试", "图文测试"};

    String externalStorageDir;
    String loginDbPath;
    String loginJournalPath;
    String qdReaderDirPath;
    /**
     * Set in onAttach and used by the login SDK switch.
     */
    DebugActivity debugActivity;
    /**
     * Per instance and false at start, so a recreated fragment shows Release until toggled again.
     */
    boolean loginSdkDebug = false;

    public DebugSettingFragment() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity is not a DebugActivity.
        debugActivity = (DebugActivity) activity;
    }

    /**
     * create handy variables.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds absolute paths once; with a storage path of /sdcard, loginDbPath is
        // /sdcard/qd-login-data.db and qdReaderDirPath is /sdcard/QDReader.
        externalStorageDir = Environment.getExternalStorageDirectory().getPath();
        loginDbPath = externalStorageDir + loginDbFileName;
        loginJournalPath = externalStorageDir + loginDbJournalFileName;
        qdReaderDirPath = externalStorageDir + "/QDReader";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.debug_setting_fragment, container, false);
        urlButton = (Button) view.findViewById(R.id.debug_setting_url);
        strictModeButton = (Button) view.findViewById(R.id.debug_setting_strict_mode);
        adModeButton = (Button) view.findViewById(R.id.debug_setting_ad_mode);
        shareDbButton = (Button) view.findViewById(R.id.debug_setting_share_db);
        deleteButton = (Button) view.findViewById(R.id.debug_setting_del);
        
        normalButton = (Button) view.findViewById(R.id.normal_button);
        normalEditText = (EditText) view.findViewById(R.id.normal_edittext);
        urlNormalButton = (Button) view.findViewById(R.id.url_normal);
        urlPayButton = (Button) view.findViewById(R.id.url_pay);
        urlLoginButton = (Button) view.findViewById(R.id.url_login);
        urlLogButton = (Button) view.findViewById(R.id.url_log);
        statsToastButton = (Button) view.findViewById(R.id.cmfutracker);
        urlMButton = (Button) view.findViewById(R.id.url_m);
        urlDruidButton = (Button) view.findViewById(R.id.url_Druid);
        urlH5Button = (Button) view.findViewById(R.id.url_H5);
        scrollSpeedEditText = (EditText) view.findViewById(R.id.recyceview_speed_scroll);
        startSpeedEditText = (EditText) view.findViewById(R.id.recyceview_speed_start);
        speedSubmitButton = (Button) view.findViewById(R.id.recyceview_speed_submit);

        // Both settings default to "1.0"; the loaded strings are kept so the submit handler can
        // skip a value that did not change.
        speedScrollValue = QDConfig.getInstance().GetSetting("recyceview_speed_scroll", "1.0");
        speedStartValue = QDConfig.getInstance().GetSetting("recyceview_speed_start", "1.0");
        scrollSpeedEditText.setText(speedScrollValue);
        startSpeedEditText.setText(speedStartValue);

        //loginsdk debug / release
        loginSdkSwitchButton = (Button) view.findViewById(R.id.login_sdk_switch);
        // Needs loginSdkSwitchButton, which the line above assigns.
        refreshSdkButtonText();

        // Every button shares the one clickListener, which tells them apart by view id.
        speedSubmitButton.setOnClickListener(clickListener);
        normalButton.setOnClickListener(clickListener);
        urlNormalButton.setOnClickListener(clickListener);
        urlPayButton.setOnClickListener(clickListener);
        urlLoginButton.setOnClickListener(clickListener);
        urlLogButton.setOnClickListener(clickListener);
        statsToastButton.setOnClickListener(clickListener);
        urlMButton.setOnClickListener(clickListener);
        urlDruidButton.setOnClickListener(clickListener);
        urlH5Button.setOnClickListener(clickListener);
        loginSdkSwitchButton.setOnClickListener(clickListener);

        // for cloud config test
        View cloudBtn = view.findViewById(R.id.clould);
        cloudBtn.setOnClickListener(clickListener);
        cloudResultView = (TextView) view.findViewById(R.id.cloud_result);

        // Shows the name for the static adModeIndex, so a mode picked earlier appears again.
        adModeButton.setText(adModeNames[adModeIndex]);

        strictModeButton.setOnClickListener(clickListener);
        adModeButton.setOnClickListener(clickListener);
        shareDbButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        // Runs last, once every view it labels has been found.
        refreshButtonTexts();

        return view;
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreateView
     * registers it, even though it is declared further down.
     */
    final View.OnClickListener clickListener = new DebugClickListener(this);
    String speedScrollValue;
    String speedStartValue;

    final void fetchCloudConfig() {
        // The request time flag is set before the refresh starts; CloudConfigCallback then reports
        // into cloudResultView.
        RequestTimestamps.setConfRequestTime(true);
        CloudConfig.getInstance().refresh(getActivity(), new CloudConfigCallback(this));
    }

    /**
     * Returns 1 for the login database path, 2 for its journal and 0 otherwise, comparing
     * case-insensitively.
     */
    private int getFileKind(String filePath) {
        int kind = 0;
        if (filePath.equalsIgnoreCase(loginDbPath)) {
            kind = 1;
        } else if (filePath.equalsIgnoreCase(loginJournalPath)) {
            kind = 2;
        }
        return kind;
    }

    /**
     * Deletes one file and sets the matching static flag if the delete succeeds or the file is
     * missing. A kind 0 path sets no flag, and a failed delete leaves the flag unchanged. An
     * exception shows a long toast naming the path.
     */
    void deleteLoginFile(String filePath) {
        File file = new File(filePath);
        int kind = getFileKind(filePath);
        boolean deleteResult = false;
        try {
            if (file.isFile() && file.exists()) {
                deleteResult = file.delete();
                if (deleteResult) {
                    switch (kind) {
                        case 1:
                            loginDbDeleted = true;
                            break;
                        case 2:
                            loginJournalDeleted = true;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                switch (kind) {
                    case 1:
                        loginDbDeleted = true;
                        break;
                    case 2:
                        loginJournalDeleted = true;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), filePath + "-发生异常，删除文件失败！", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Deletes plain files directly. For a directory it deletes the children depth first and then
     * the directory itself, since File.delete only removes an empty directory.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                // 条件为真，说明文件夹为空。可以直接删除
                if (files == null || files.length == 0) {
                    file.delete();
                    debugDirDeleted = true;
                    return;
                }
                for (File subFile : files) {
                    deleteRecursively(subFile);
                }
                file.delete();
            }
            // Reached for any path that is not a plain file, including one that does not exist,
            // and set whatever File.delete returned.
            debugDirDeleted = true;
        }

    }

    @Override
    public void onResume() {
        // Relabels after super.onResume() so the buttons show the current static Urls and StatTracker
        // values.
        super.onResume();
        refreshButtonTexts();
    }

    /**
     * Reads the static values of StatTracker and Urls, so it shows changes made from anywhere, and
     * it needs the views from onCreateView. It also overwrites normalEditText with
     * Urls.apiBaseUrl, replacing any unsubmitted text.
     */
    final void refreshButtonTexts() {
        if (StatTracker.trackEvent) {
            statsToastButton.setText("显示统计toast");
        } else {
            statsToastButton.setText("隐藏显示统计toast");
        }

        normalEditText.setText(Urls.apiBaseUrl);

        urlNormalButton.setText(Urls.fourGBaseUrl);
        urlPayButton.setText(Urls.threeGBaseUrl);
        urlLoginButton.setText(Urls.acsBaseUrl);
        urlLogButton.setText(StatTracker.getStatUrl());
        urlMButton.setText(Urls.mobileBaseUrl);

        // The Druid button and normalEditText both show Urls.apiBaseUrl, the field that
        // normal_button and the Druid dialog write.
        urlDruidButton.setText(Urls.apiBaseUrl);
        urlH5Button.setText(Urls.h5BaseUrl);

        strictModeButton.setText("打开StrictMode");
        shareDbButton.setText("分享QDReader文件");
        deleteButton.setText("一键三清");

    }

    /**
     * The label follows loginSdkDebug: false shows Release, true shows Debug.
     */
    final void refreshSdkButtonText() {

        if (!loginSdkDebug) {
            loginSdkSwitchButton.setText("LoginSDK Release");
        } else {
            loginSdkSwitchButton.setText("LoginSDK Debug");
        }
    }


}

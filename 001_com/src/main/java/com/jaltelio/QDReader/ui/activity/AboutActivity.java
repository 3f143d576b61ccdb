package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.locallog.LocalLogUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ContextMapper;
import com.jaltelio.QDReader.core.util.ZipUtils;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.database.dao.BookTable;
import com.jaltelio.QDReader.bridge.UiExampleLauncher;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.AndroidNewVersionInfoBean;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.widget.QDLabelView;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.jaltelio.QDReader.util.CoverageUtil;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.jaltelio.QDReader.util.UpgradeHelper;
import com.yw.baseutil.EmulatorDetector;
import com.ixlefen.component.imageloader.ImageLoaderHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener, Handler.Callback
{
    /**
     * Message codes that handleMessage turns into sharing ZIP_FILE_PATH (success) or into one of
     * two short toasts.
     */
    private static final int UPLOAD_SUCCESS = 1;
    private static final int UPLOAD_FAIL = -1;
    private static final int UPLOAD_NO_SIZE = -2;
    
    /**
     * Fixed zip path built once at class load; handleMessage shares it on UPLOAD_SUCCESS and
     * onActivityResult deletes it for request code 4005.
     */
    private static final String ZIP_FILE_PATH = StoragePaths2.getRootDir() + "QDReader" + ".zip";
    
    private TextView version;
    private QDLabelView checkNetView;
    private QDLabelView sendCrashLogView;
    
    private Intent intent;
    private ImageView appIcon;
    private TextView tvCopyRight;
    private QDLabelView checkVersionView;
    /**
     * Created in onCreate, and its close listener redraws the version label from the cached bean;
     * cleared in onDestroy.
     */
    private UpdateDialogController mAutoUpdateImpl;
    /**
     * Created in onCreate before any icon tap can post to it; holds the debug-counter reset and
     * the delayed coverage report until onDestroy removes them.
     */
    private ActivityHandler handler;
    /**
     * Cached version response; stays null until a successful response arrives, and while null
     * updateVersion changes nothing.
     */
    private AndroidNewVersionInfoBean newVersionInfoBean;
    private QDLabelView serviceView;
    private QDLabelView privacyView;
    private QDLabelView sdkView;
    private QDLabelView childPrivacyView;
    /**
     * Count of quick icon taps in debug builds; mDebugClickRunnable sets it back to 0 after a
     * one-second pause.
     */
    private int mClickTimes = 0;
    /**
     * Written by packageErrorLogs on the IO thread and read by shareErrorLog on the UI thread;
     * null until the first packaging runs.
     */
    private String sendErrorLogZipPath = null;
    /**
     * Kept as one instance so that removeCallbacks in onIconClickCount can cancel the reset
     * already waiting.
     */
    private Runnable mDebugClickRunnable = () -> resetClickCount();
    
    private void resetClickCount() {
        this.mClickTimes = 0;
    }
    
    /**
     * Depends on packageErrorLogs having set sendErrorLogZipPath first; it is reached only through
     * runOnUiThread after a successful zip.
     */
    private void shareErrorLog() {
        QDToast.show(this, "开始分享错误的日志文件", Toast.LENGTH_LONG);
        ContextMapper.shareFile(new File(sendErrorLogZipPath), this);
    }
    
    /**
     * Close-listener target: redraws the label from the cached newVersionInfoBean without sending
     * a new request.
     */
    private void refreshVersion() {
        updateVersion();
    }
    
    /**
     * Runs on the IO pool: collects diagnostic files into a list, zips them to a new timestamped
     * path and posts either the share or a failure toast to the UI thread.
     */
    private void packageErrorLogs() {
        File crashFile = null;
        // Crash logs are taken from getLogPath first; getLogDir is searched only when that gives
        // null or an empty array.
        File[] crashFiles = new File(StoragePaths2.getLogPath()).listFiles((path, name) -> name.startsWith("crash_"));
        if (crashFiles == null || crashFiles.length == 0) {
            crashFiles = new File(StoragePaths2.getLogDir()).listFiles((path, name) -> name.startsWith("crash_"));
        }
        long maxFileDate = 0;
        if (crashFiles != null && crashFiles.length > 0) {
            // Keeps the crash file with the largest number after the last underscore, e.g.
            // crash_a_100 and crash_b_250 give crash_b_250; a name whose suffix fails to parse
            // counts as 0 and, since maxFileDate starts at 0, is never picked.
            for (File f : crashFiles) {
                String fileName = f.getName();
                long date = 0;
                try {
                    date = Long.parseLong(fileName.substring(fileName.lastIndexOf("_") + 1));
                } catch (Exception e) {
                }
                if (date > maxFileDate) {
                    maxFileDate = date;
                    crashFile = f;
                }
            }
        }
        
        // The name carries the current time down to the second, so each packaging writes a new
        // file instead of overwriting the last one.
        sendErrorLogZipPath = StoragePaths2.getRootDir() + "QDReader" + "_Log_" + DateUtil.formatDate(new Date().getTime(), "yyyy-MM-dd_hh-mm-ss") + ".zip";
        List<File> errorFiles = new ArrayList<>();
        // The database file named QDReader is always the first entry and is added without an
        // existence check.
        errorFiles.add(ApplicationContext.getInstance().getDatabasePath("QDReader"));
        
        long uid = QDUserManager.getInstance().getUserId();
        // Only the folder named after the current user id is used; from the first match, files
        // ending in .qd or .qd-journal are added.
        File[] bookPaths = new File(StoragePaths2.getBookPath()).listFiles((path, name) -> name.equals(String.valueOf(uid)));
        
        if (bookPaths != null && bookPaths.length > 0) {
            File[] bookFiles = bookPaths[0].listFiles((path, name) -> name.endsWith(".qd") || name.endsWith(".qd-journal"));
            if (bookFiles != null && bookFiles.length > 0) {
                List<File> bookFileList = Arrays.asList(bookFiles);
                errorFiles.addAll(bookFileList);
            }
        }
        
        if (crashFile != null) {
            errorFiles.add(crashFile);
        }
        
        // Optional files are added only when they exist, so a missing one just leaves the zip
        // smaller.
        String serverBookshelfPath = StoragePaths2.getLogPath() + "/server_bookshelf.json";
        File bookShelfListFile = new File(serverBookshelfPath);
        if (bookShelfListFile.exists()) {
            errorFiles.add(bookShelfListFile);
        }
        
        // The database bookshelf rows are written to a JSON file in the log directory first, and
        // that file is added only if saving produced it.
        ArrayList<BookShelfItem> bookShelfItems = BookShelfManager.getAllShelfItems();
        String dbBookshelfPath = StoragePaths2.getLogPath() + "/db_bookshelf.json";
        QDBookManager.getInstance().saveShelfToFile(bookShelfItems, dbBookshelfPath);
        File dbBookshelfFile = new File(dbBookshelfPath);
        if (dbBookshelfFile.exists()) {
            errorFiles.add(dbBookshelfFile);
        }
        
        // The user's book rows from BookTable are dumped to JSON in the same way before being
        // added.
        ArrayList<BookItem> bookItems = BookTable.queryBookPage(QDUserManager.getInstance().getUserId(), -1, 0, 50000, true);
        String dbBookListPath = StoragePaths2.getLogPath() + "/db_booklist.json";
        QDBookManager.getInstance().saveBooksToFile(bookItems, dbBookListPath);
        File dbBookListFile = new File(dbBookListPath);
        if (dbBookListFile.exists()) {
            errorFiles.add(dbBookListFile);
        }
        
        String path = EmulatorDetector.getFilesDirPath(ApplicationContext.getInstance()) + "log/emulator.txt";
        File file = new File(path);
        if (file.exists()) {
            errorFiles.add(file);
        }
        
        // Adds every file in the xlog directory whose name starts with qdXlog.
        File[] xlogFiles = new File(StoragePaths2.getXlogPath()).listFiles(xlogFile -> xlogFile.getName().startsWith("qdXlog"));
        if (xlogFiles != null && xlogFiles.length > 0) {
            List<File> bookFileList = Arrays.asList(xlogFiles);
            errorFiles.addAll(bookFileList);
        }
        
        // A failed zip is logged, removed and reported to the user, and nothing is shared.
        try {
            ZipUtils.zipFiles(errorFiles, sendErrorLogZipPath);
        } catch (IOException e) {
            e.printStackTrace();
            deleteZipData(sendErrorLogZipPath);
            runOnUiThread(() -> QDToast.show(this, "日志文件打包失败", Toast.LENGTH_LONG));
            return;
        }
        // Posted to the UI thread because this method runs on the IO pool.
        runOnUiThread(() -> {
            shareErrorLog();
        });
        
    }
    
    private void reportCoverage() {
        CoverageUtil.upload(this);
    }
    
    /**
     * Removes the file only when it exists; the boolean result of delete is not checked.
     */
    private void deleteZipData(String path) {
        File deleteFile = new File(path);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }
    
    /**
     * The request is bound to the activity lifecycle and delivered on the main thread; on error
     * the trace is only printed, so the label keeps its layout state.
     */
    @SuppressLint("CheckResult")
    private void getVersionNew() {
        RetrofitManager.getServiceN().getNewVersion().compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onVersionResponse(response), throwable -> throwable.printStackTrace());
    }
    
    /**
     * Release builds get only a long press that uploads local logs and returns early; debug builds
     * get a tap counter for the debug settings and a long press that opens UI examples.
     */
    private void initDebug() {
        // 初始化调试代码
        if (!DeviceProfile.getInstance().isDebug()) {
            appIcon.setOnLongClickListener(v -> onIconLongClickLogs(v));
            return;
        }
        appIcon.setOnClickListener(v -> onIconClickCount(v));
        appIcon.setOnLongClickListener(v -> onIconLongClickDebug(v));
    }
    
    private void initWidget() {
        version = findViewById(R.id.version_code);
        appIcon = findViewById(R.id.splash_logo_img);
        tvCopyRight = findViewById(R.id.tvCopyRight);
        checkNetView = findViewById(R.id.checkNetView);
        sendCrashLogView = findViewById(R.id.sendCrashLogView);
        checkVersionView = findViewById(R.id.checkVersionView);
        serviceView = findViewById(R.id.serviceView);
        privacyView = findViewById(R.id.privacyView);
        sdkView = findViewById(R.id.sdkView);
        childPrivacyView = findViewById(R.id.childPrivacyView);
        
        // Visibility uses the static DeviceProfile.isDebugMode, a separate check from
        // getInstance().isDebug() used elsewhere here.
        checkVersionView.setVisibility(DeviceProfile.isDebugMode() ? View.GONE : View.VISIBLE);
        // Each red dot is read under the same key that onLabelClick later writes for that label.
        serviceView.setRedDotVisible(PrivacyManager.hasVersionUpdate("pre_service_version"));
        privacyView.setRedDotVisible(PrivacyManager.hasVersionUpdate("pre_privacy_version"));
        sdkView.setRedDotVisible(PrivacyManager.hasVersionUpdate("pre_sdk_version"));
        childPrivacyView.setRedDotVisible(PrivacyManager.hasVersionUpdate("pre_child_privacy_version"));
        
        checkNetView.setOnClickListener(this);
        sendCrashLogView.setOnClickListener(this);
        checkVersionView.setOnClickListener(this);
        serviceView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        sdkView.setOnClickListener(this);
        childPrivacyView.setOnClickListener(this);
        
        // Produces "<app name> <versionName>(Build <buildNumber><suffix>)", where the R.string.zp
        // suffix appears only in debug builds.
        StringBuilder verNumber = new StringBuilder();
        verNumber.append(ActivityHelper.getAppName(this)).append(" ")
            .append(DeviceProfile.getInstance().getVersionName()).append("(");
        verNumber.append("Build ").append(DeviceProfile.getInstance().getBuildNumber()).
            append(DeviceProfile.getInstance().isDebug() ? this.getString(R.string.zp) : "").append(")");
        version.setText(verNumber.toString());
        ImageLoaderHelper.getRequestManager(this).load(ContextCompat.getDrawable(this, R.drawable.about_icon))
            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtil.dpToPx(8))))
            .into(appIcon);
        tvCopyRight.setText(String.format(getResources().getString(R.string.a8p), DateUtil.currentYear()));
    }
    
    private static void onClearCoverageClick(View source) {
        CoverageUtil.clearCoverage();
    }
    
    private void onUploadCoverageClick(View source) {
        uploadCoverageFile();
    }
    
    /**
     * Stores the current privacy version under the label's key before opening the page in-app.
     */
    private void onLabelClick(String key, String url) {
        PrivacyManager.saveVersion(key, PrivacyManager.getPrivacyVersion());
        openInternalUrl(url, false, false, true);
    }
    
    /**
     * Each tap submits a new packaging job, because the file and database work must stay off the
     * UI thread.
     */
    private void shareCrashLogData() {
        ThreadPools.getIoPool().submit(() -> {
            packageErrorLogs();
        });
    }
    
    /**
     * The bean is cached only for a successful response with non-null data; the cast expects that
     * data to be an AndroidNewVersionInfoBean.
     */
    private void onVersionResponse(ServerResponse response) throws Exception {
        if (response.isSuccess() && response.getData() != null) {
            newVersionInfoBean = (AndroidNewVersionInfoBean) response.getData();
            updateVersion();
        }
    }
    
    /**
     * Sets the label and its tag. With current code 120: server "125" and a compatible APK gives
     * tag 0 (install); "125" and not compatible gives tag 1 (download dialog); "120" gives tag -1
     * with the up-to-date text; an empty code becomes 0 and also gives tag -1, but the right-hand
     * value is left as it was.
     */
    private void updateVersion() {
        if (newVersionInfoBean == null) {
            return;
        }
        
        int currentVersionCode = DeviceProfile.getInstance().getVersionCode();
        // An empty code becomes 0; a non-numeric code throws NumberFormatException here.
        int versionCode = TextUtils.isEmpty(newVersionInfoBean.getVersionCode()) ? 0 :
            Integer.parseInt(newVersionInfoBean.getVersionCode());
        String versionName = newVersionInfoBean.getVersionName();
        
        if (versionCode > 0 && versionCode > currentVersionCode) {
            if (AutoUpdate.isApkCompatible(versionCode)) {
                checkVersionView.setRedDotVisible(true);
                checkVersionView.setLeftValue(getString(R.string.d1b) + versionName);
                checkVersionView.setRightValue(getString(R.string.ade));
                checkVersionView.setTag(0);
            } else {
                checkVersionView.setRedDotVisible(true);
                checkVersionView.setLeftValue(getString(R.string.b0n) + versionName);
                checkVersionView.setRightValue(getString(R.string.b8c));
                checkVersionView.setTag(1);
            }
        } else if (versionCode > 0 && versionCode == currentVersionCode) {
            checkVersionView.setRedDotVisible(false);
            checkVersionView.setLeftValue(getString(R.string.b0m));
            checkVersionView.setRightValue(getString(R.string.d0f));
            checkVersionView.setTag(-1);
        } else {
            checkVersionView.setRedDotVisible(false);
            checkVersionView.setLeftValue(getString(R.string.b0m));
            checkVersionView.setTag(-1);
        }
    }
    
    /**
     * The upload runs 4000 ms after the dump call, through the handler, so onDestroy cancels it if
     * the screen closes first.
     */
    private void uploadCoverageFile() {
        CoverageUtil.dumpCoverage(this);
        handler.postDelayed(() -> reportCoverage(), 4000);
    }
    
    /**
     * Returns false, so the long click is not consumed.
     */
    private boolean onIconLongClickLogs(View v) {
        LocalLogUtil.uploadLocalLogs(this);
        return false;
    }
    
    /**
     * Each tap cancels the waiting reset, so only taps less than one second apart add up: ten taps
     * bring the count to 10, and the eleventh opens the debug settings and resets it to 0.
     */
    private void onIconClickCount(View source) {
        // 调试页面进入
        handler.removeCallbacks(mDebugClickRunnable);
        if (mClickTimes >= 10) {
            startActivity(new Intent(this, QDDebugSettingActivity.class));
            mClickTimes = 0;
        } else {
            mClickTimes++;
            handler.postDelayed(mDebugClickRunnable, 1000);
        }
    }
    
    private boolean onIconLongClickDebug(View v) {
        UiExampleLauncher.launchUiExample(this);
        return false;
    }
    
    /**
     * Returns false for any other code, so the message is left unhandled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == UPLOAD_SUCCESS) {
            File zipFile = new File(ZIP_FILE_PATH);
            if (zipFile.exists()) {
                ContextMapper.shareFile(zipFile, this);
            }
            return true;
        } else if (msg.what == UPLOAD_FAIL) {
            QDToast.show(this, R.string.cmx, Toast.LENGTH_SHORT);
            return true;
        } else if (msg.what == UPLOAD_NO_SIZE) {
            QDToast.show(this, R.string.cmy, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4005:
                deleteZipData(ZIP_FILE_PATH);
                if (sendErrorLogZipPath != null) {
                    deleteZipData(sendErrorLogZipPath);
                }
                QDToast.show(this, R.string.cmz, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.checkNetView: { // 网络检查
                intent = new Intent();
                intent.setClass(this, CheckNetworkActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.sendCrashLogView: // 分享错误日志
                shareCrashLogData();
                break;
            case R.id.checkVersionView: { // 版本更新
                // The tag is null until updateVersion sets it, so taps before a version response
                // do nothing.
                Integer tag = (Integer) v.getTag();
                if (tag == null) {
                    return;
                }
                
                // Tag 0 installs the downloaded APK, tag 1 opens the update dialog only when both
                // download URL and version code are present, and any other tag shows a toast.
                if (tag == 0) {
                    AutoUpdate.tryInstallApk(mAutoUpdateImpl);
                } else if (tag == 1) {
                    if (newVersionInfoBean != null) {
                        if (!TextUtils.isEmpty(newVersionInfoBean.getDownloadUrl()) &&
                            !TextUtils.isEmpty(newVersionInfoBean.getVersionCode())) {
                            int versionCode = Integer.parseInt(newVersionInfoBean.getVersionCode());
                            String content = TextUtils.isEmpty(newVersionInfoBean.getContent())
                                ? "" :
                                newVersionInfoBean.getContent();
                            mAutoUpdateImpl.showNewVersionDialog(this, content,
                                newVersionInfoBean.getDownloadUrl(), versionCode);
                        }
                    }
                } else {
                    QDToast.show(this, R.string.bih, Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.serviceView:
                // Each agreement label saves its version key through onLabelClick and hides its
                // own red dot at once.
                onLabelClick("pre_service_version", Urls.F5());
                serviceView.setRedDotVisible(false);
                break;
            case R.id.privacyView:
                onLabelClick("pre_privacy_version", "https://acts.reader.example/pact/pact20211029.html");
                privacyView.setRedDotVisible(false);
                break;
            case R.id.sdkView:
                onLabelClick("pre_sdk_version", "https://acts.reader.example/pact/sdk_table.html");
                sdkView.setRedDotVisible(false);
                break;
            case R.id.childPrivacyView:
                onLabelClick("pre_child_privacy_version", "https://acts.reader.example/pact/young_pact20210928.html");
                childPrivacyView.setRedDotVisible(false);
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_about);
        setTitle(String.format(getString(R.string.k8), ActivityHelper.getAppName(this)));
        
        handler = new ActivityHandler(this);
        initWidget();
        initDebug();
        
        mAutoUpdateImpl = new UpdateDialogController(this);
        mAutoUpdateImpl.setDialogCloseListener(() -> refreshVersion());
        
        getVersionNew();
        UpgradeHelper.INSTANCE.checkUpgradeIfNeeded();
        configActivityData(this, new HashMap<>());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mAutoUpdateImpl.clear();
    }
}

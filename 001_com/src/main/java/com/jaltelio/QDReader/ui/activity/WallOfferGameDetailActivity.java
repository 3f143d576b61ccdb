/*
 * Shows the detail page of one offer-wall game, chosen by the id in the launching intent, and
 * drives one main button through loading, reward claim, download, install and launch. loadData
 * fetches the detail JSON, and displayView fills the views and copies the task fields into fields
 * that onClick reads later: package name, download URL, stage and type flags. A started and bound
 * WallOfferGameDownLoadService runs the downloads. Its progress comes back through a broadcast
 * receiver, which updates the button text, m_pActionStep and downloadStatus. onClick picks its
 * action from m_pActionStep. After the installer opens, a background thread polls the package
 * manager until the game is installed or onResume sets forceBreakThread.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.service.WallOfferGameDownLoadService;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for both download views itself; mBtnDownload1 carries all status text, while
 * mBtnDownload2 is only enabled and disabled alongside it.
 */
@Deprecated
public class WallOfferGameDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mAppIcon;
    private TextView mAppNameTextView;
    private TextView mAppShortDescTextView;
    private TextView descTextView;
    private TextView mAppPointTextView;
    private LinearLayout mSrcollLayout;
    private View mBtnDownload2;
    private TextView mBtnDownload1;
    private TextView type;

    /**
     * Current user id, read once in onCreate and passed to the service with each download request.
     */
    private long userid;
    /**
     * Game id from the launching intent, 0 when absent. It builds the request URLs, serves as the
     * String key into the service's maps and filters incoming broadcasts.
     */
    private int id;
    private int apkid;
    /**
     * 1 marks an installable package; for types other than 208, any other value opens mUrl in the
     * in-app browser instead.
     */
    private int isapk;
    /**
     * Task type from the detail JSON; the value 208 selects a separate branch in onClick.
     */
    private int itypeid;
    /**
     * Task status from the JSON; status 0 together with bstage 0 makes onClick call startTask.
     */
    private int status;
    private String packagename;
    private String desc;
    /**
     * Set before the claim request is sent, so with bstage 2 only the first click in step 1 calls
     * getMoney. Later clicks fall through to download or launch, whatever the claim's outcome.
     */
    private boolean hasGetMoney = false;
    private String mUrl;
    private String mDownUrl;
    /**
     * Stage from the detail JSON. 2 turns the button into a claim action and 3 shows fixed reward
     * text with the type hidden. 0 and 1 select their own branches in onClick.
     */
    private int bstage;
    private String itaskid;
    /**
     * Button state read by onClick, values 0 to 3. It is written only through changeStep, from the
     * load callback, displayView, the broadcast receiver, downloadProcess, onClick and the install
     * poll.
     */
    private int m_pActionStep = 0;
    /**
     * Stop flag for the install polling thread. startInstall clears it before starting the thread
     * and onResume sets it, so returning to this page ends any running poll.
     */
    private Boolean forceBreakThread = false;

    /**
     * Service task id of the current download, taken from the progress map or the latest broadcast
     * and passed to deleteDownload by cancel.
     */
    private int taskid;
    private String appName;
    /**
     * Code of the last broadcast action: 0 progress, 1 failed, 2 complete, 3 start, 4 deleted, 5
     * paused, 6 reclick, 7 preStart, 8 OnlyOne. In step 2 a click cancels only for 0 or 3.
     */
    private int downloadStatus;
 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method for the Matrix trace, and every
        // early return calls o first so the pairs stay matched.
        AppMethodBeat.i(16953);
        super.onCreate(savedInstanceState);

        showToolbar(true);
        setContentView(R.layout.walloffer_game_detail_activity);
        setTitle(getResources().getString(R.string.ls));
        // Read before anything else because loadData and every later request and broadcast filter
        // depend on it.
        id = getIntent().getIntExtra("id", 0);

        Intent i = new Intent(this, WallOfferGameDownLoadService.class);
        userid = QDUserManager.getInstance().getUserId();

        // The service is both started and bound: starting keeps it alive apart from this
        // activity's binding, while binding delivers mService through conn asynchronously, so
        // mService can still be null when the first detail response arrives.
        try {
            startService(i);
            bindService(i, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.exception(e);
        }
        initView();
        setOnClickListener();
        // Step 0 until a detail response arrives, so an early click just reloads.
        changeStep(0);
        loadData();
        
        configActivityData(this, new HashMap<>());

        AppMethodBeat.o(16953);
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(16959);
        super.onStart();

        // The receiver lives from onStart until onDestroy, so progress broadcasts keep updating
        // the views while the page is stopped; failures of either call are only logged.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.GAMEDOWN_PROGESS");

        try {
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16959);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(16970);
        super.onDestroy();
        try{
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16970);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        AppMethodBeat.i(17017);
        mAppIcon = findViewById(R.id.icon);
        mAppNameTextView = findViewById(R.id.name);
        mAppShortDescTextView = findViewById(R.id.shortDesc);
        mAppPointTextView = findViewById(R.id.number);
        mSrcollLayout = findViewById(R.id.scroll_layout);
        mBtnDownload2 = findViewById(R.id.mBtnDownload2);
        mBtnDownload1 = findViewById(R.id.mBtnDownload1);
        type = findViewById(R.id.type);
        descTextView = findViewById(R.id.detail_description);
        AppMethodBeat.o(17017);
    }

    /**
     * 设置监听器
     */
    private void setOnClickListener() {
        AppMethodBeat.i(17022);
        mBtnDownload1.setOnClickListener(this);
        mBtnDownload2.setOnClickListener(this);
        AppMethodBeat.o(17022);
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        AppMethodBeat.i(17000);
        // Both views stay disabled and the label shows the loading text until the response
        // arrives; displayView or showError enables them again.
        mBtnDownload1.setEnabled(false);
        mBtnDownload2.setEnabled(false);
        mBtnDownload1.setText(getString(R.string.bq4));
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(this.toString(), Urls.X2(id), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(20761);
                showError(error.getErrorMessage());
                AppMethodBeat.o(20761);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(20757);
                // The step moves to 1 on any successful response, before the body is checked, so a
                // refused or unparsable body also leaves the button in step 1.
                changeStep(1);
                JSONObject object = result.toJsonObject();
                if (object == null) {
                    showError(result.getErrorMessage());
                    AppMethodBeat.o(20757);
                    return;
                }

                // Only ReturnCode 1 counts as success; a missing code defaults to -1 and is
                // handled as an error.
                if (object.optInt("ReturnCode", -1) != 1) {
                    showError(object.optString("ReturnMessage", ""));
                    AppMethodBeat.o(20757);
                    return;
                }

                JSONObject object1 = object.optJSONObject("ReturnData");

                WallOfferGameDetailActivity.this.displayView(object1);
                AppMethodBeat.o(20757);
            }

            // Shows the message as a toast, enables both views and restores the button label.
            private void showError(String msg) {
                AppMethodBeat.i(20770);
                QDToast.show(WallOfferGameDetailActivity.this, msg, false);
                mBtnDownload1.setEnabled(true);
                mBtnDownload2.setEnabled(true);
                mBtnDownload1.setText(R.string.a3o);
                AppMethodBeat.o(20770);
            }
        });
        AppMethodBeat.o(17000);
    }

    /**
     * 展示数据
     * @param data object
     */
    private void displayView(JSONObject data) {
        AppMethodBeat.i(17194);
        mBtnDownload1.setEnabled(true);
        mBtnDownload2.setEnabled(true);
        // optInt yields 0 when bstage is missing, which sends onClick down the bstage == 0
        // branches.
        bstage = data.optInt("bstage");
        try {
            // The icon is the first entry of the sicon array; a missing array makes optJSONArray
            // return null, and the resulting exception is only logged.
            YWImageLoader.loadImage(mAppIcon, data.optJSONArray("sicon").optString(0));
        } catch (Exception e) {
            Logger.exception(e);
        }
        appName = data.optString("sbagname");
        mAppNameTextView.setText(appName);
        mAppShortDescTextView.setText(data.optString("sintroduction"));
        try {
            YWImageLoader.loadImage(mAppIcon, data.optJSONArray("sicon").optString(0));
        } catch (Exception e) {
            Logger.exception(e);
        }
        // wood stays -1 when the first task or its signprize.wood is missing, and is then shown as
        // the text -1.
        int wood = -1;
        JSONObject jsonTask = null;
        try {
            // Only the first element of the task array is used. A missing or empty array throws
            // and leaves jsonTask null, which skips every task field below.
            jsonTask = data.optJSONArray("task").getJSONObject(0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (jsonTask != null) {

            try {
                wood = jsonTask.getJSONObject("signprize").getInt("wood");
            } catch (Exception e) {
                Logger.exception(e);
            }
            // optString returns an empty string, not null, for missing keys, so mUrl and mDownUrl
            // become empty rather than null when absent.
            mUrl = jsonTask.optString("game_url");
            mDownUrl = jsonTask.optString("download");

            apkid = jsonTask.optInt("iobject");
            itypeid = jsonTask.optInt("itypeid");
            itaskid = jsonTask.optString("itaskid");
            packagename = jsonTask.optString("package");
            isapk = jsonTask.optInt("isapk");
            desc = jsonTask.optString("desc");
            status = jsonTask.optInt("status");

            descTextView.setText(desc);

            // The width of descTextView is known only after layout, so line splitting waits for
            // the next global layout pass.
            descTextView.getViewTreeObserver().addOnGlobalLayoutListener(new AutoSplitLayoutListener());

            // Stage 3 replaces the reward number with fixed text and hides the prize type.
            if (bstage == 3) {
                mAppPointTextView.setText(R.string.d0t);
                type.setVisibility(View.GONE);
                type.setText("");
            } else {
                type.setVisibility(View.VISIBLE);
                // Prize types 1 to 6 map to labels, with 5 and 6 sharing one; any other value
                // keeps whatever text the type view already held.
                switch (jsonTask.optInt("iprizetype")) {
                    case 1:
                        type.setText(R.string.d25);
                        break;
                    case 2:
                        type.setText(R.string.b21);
                        break;
                    case 3:
                        type.setText(R.string.b2l);
                        break;
                    case 4:
                        type.setText(R.string.a4a);
                        break;
                    case 5:
                    case 6:
                        type.setText(R.string.apz);
                        break;
                }
                // Concatenating with an empty string passes text, because setText(int) would treat
                // the number as a resource id.
                mAppPointTextView.setText("" + wood);
            }
        }

        // This default label is replaced below if the service reports a download or a finished
        // file for this id.
        if (bstage == 2) {
            mBtnDownload1.setText(R.string.b8u);
        } else {
            mBtnDownload1.setText(R.string.b2z);
        }

        // These checks need mService and are skipped whenever the binding has not yet delivered
        // it.
        if (mService != null && mService.getDownloadTaskMap() != null && mService.getDownloadProcessMap() != null && mService.getDownloadProcessMap().size() > 0) {
            //下载中
            if (mService.getDownloadProcessMap().containsKey(String.valueOf(id))) {
                // Progress entries are keyed by the id as a String. For example, id 42 reads key
                // "42", and progress 30 shows as "30%" inside the formatted label.
                WallOfferGameDownLoadService.ProgressInfo info = mService.getDownloadProcessMap().get(String.valueOf(id));
                mBtnDownload1.setText(String.format(getString(R.string.cot), info.progress + "%"));
                taskid = info.taskId;
                changeStep(2);
            }

        }

        // This check runs after the progress check, so when the package is not installed, step 3
        // or step 1 set here overrides the step 2 above.
        if (mService != null && mService.getDownloadTaskMap() != null) {
            //已下载
            if (mService.getDownloadTaskMap().size() > 0 && mService.getDownloadTaskMap().containsKey(String.valueOf(id))) {
                Boolean isInstalled = checkAPKInThreadInstalled(packagename);
                // If the package is already installed, nothing changes here and the step stays as
                // set earlier.
                if (!isInstalled) {
                    //还未安装
                    File file = getApkFile(appName);
                    // getApkFile returns null for a name that resolves outside the game directory,
                    // and that case is handled like a deleted file.
                    if (file != null && file.exists()) {
                        mBtnDownload1.setText(getString(R.string.cos));
                        changeStep(3);
                    } else {
                        //已删除
                        mBtnDownload1.setText(getString(R.string.b2z));
                        changeStep(1);
                    }
                }
            }
        }

        // Screenshots are optional; without the spictures array the gallery is left as it is.
        JSONArray arrays = data.optJSONArray("spictures");
        if (arrays == null) {
            AppMethodBeat.o(17194);
            return;
        }
        int len = arrays.length();
        String[] picurls = new String[len];

        for (int i = 0; i < len; i++) {
            picurls[i] = arrays.optString(i);
        }
        refreshImgs(picurls);
        AppMethodBeat.o(17194);
    }

    private void changeStep(int actionStep) {
        m_pActionStep = actionStep;
    }

    /**
     * Views already in mSrcollLayout are kept; each URL inflates and appends one more gallery
     * item.
     */
    private void refreshImgs(String[] imgurls) {
        AppMethodBeat.i(17234);
        for (int i = 0; i < imgurls.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.walloffer_game_detail_gallery_item, null);
            ImageView iconImageView = view.findViewById(R.id.gallery_icon);
            
            int padding = getResources().getDimensionPixelSize(R.dimen.mt);
            // Only the first item has no left padding, so the R.dimen.mt gap appears between items
            // and not before the first.
            if (i == 0) {
                view.setPadding(0, 0, 0, 0);
            } else {
                view.setPadding(padding, 0, 0, 0);
            }
            mSrcollLayout.addView(view);
            YWImageLoader.loadImage(iconImageView, imgurls[i]);
        }
        AppMethodBeat.o(17234);
    }

    /**
     * Runs once. It removes itself before calling setText, because the new text triggers another
     * layout pass that would otherwise call it again.
     */
    private class AutoSplitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {

        @Override
        public void onGlobalLayout() {
            AppMethodBeat.i(18845);
            descTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            String s = autoSplitText(descTextView);
            // An empty result keeps the original text.
            if(!TextUtils.isEmpty(s)) {
                descTextView.setText(s);
            }
            AppMethodBeat.o(18845);
        }
    }

    /**
     * Converts ASCII to full-width forms. Space 32 becomes 12288 (U+3000), and every other char
     * below 127 is shifted by 65248; for example 'A' (65) becomes 65313, the full-width 'Ａ'. Chars
     * 127 and above stay unchanged.
     */
    private String ToSBC(String input) {
        AppMethodBeat.i(17027);
        //半角转全角：
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {//半角空格
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)    //其他符号都转换为全角
                c[i] = (char) (c[i] + 65248);
        }
        String returnString = new String(c);
        AppMethodBeat.o(17027);
        return returnString;
    }

    /**
     * Inserts hard line breaks where the text would wrap. It measures with the view's own Paint,
     * so the widths match the font actually drawn.
     */
    private String autoSplitText(final TextView tv) {
        AppMethodBeat.i(17081);
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Worked example with width 100 and every char 30 px: "abcd" measures 120, so this
                // loop runs. a, b and c bring the sum to 90, and d makes 120, so a break is
                // appended, the sum resets and cnt steps back so d is measured again. The result
                // is "abc\nd".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            // Every source line gets a trailing break, which keeps the original line structure.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        String result = sbNewText.toString();
        AppMethodBeat.o(17081);
        return result;
    }

    /**
     * Listens for the service's progress action and ignores broadcasts for other games by
     * comparing the id extra with this page's id.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(18376);
            Bundle extra = intent.getExtras();
            // getInt returns 0 when the id extra is missing, which matches only a page opened
            // without an id.
            int id = extra.getInt("id");
            if (id != WallOfferGameDetailActivity.this.id) {
                AppMethodBeat.o(18376);
                return;
            }
            if (!extra.containsKey("action")) {
                AppMethodBeat.o(18376);
                return;
            }

            String act = extra.getString("action");
            if (TextUtils.isEmpty(act)) {
                AppMethodBeat.o(18376);
                return;
            }
            // Action names are matched exactly as written, and unknown actions change nothing.
            if (act.equals("Progess")) {
                //下载中
                Logger.e("下载中...");
                mBtnDownload1.setEnabled(true);
                changeStep(2);
                downloadStatus = 0;
                taskid = extra.getInt("taskid");
                // Progress is an int percentage; for example, 45 shows as "45%" inside the
                // formatted label.
                int progess = extra.getInt("Progess");
                mBtnDownload1.setText(String.format(getString(R.string.cot), progess + "%"));
            } else if (act.equals("Failed")) {
                taskid = extra.getInt("taskid");
                mBtnDownload1.setEnabled(true);
                //下载失败
                downloadStatus = 1;
                changeStep(1);
                QDToast.show(WallOfferGameDetailActivity.this, getString(R.string.ctt), 1);
                mBtnDownload1.setText(getString(R.string.b2z));
            } else if (act.equals("Complete")) {
                taskid = extra.getInt("taskid");
                mBtnDownload1.setEnabled(true);
                //下载完成
                downloadStatus = 2;
                // Completion moves to step 3 and immediately opens the installer through
                // startInstall.
                changeStep(3);
                QDToast.show(WallOfferGameDetailActivity.this, getString(R.string.cts), 1);
                startInstall(WallOfferGameDetailActivity.this.id);
                mBtnDownload1.setText(getString(R.string.cos));
            } else if (act.equals("Start")) {
                //开始下载
                Logger.e("Start");
                changeStep(2);
                downloadStatus = 3;
                taskid = extra.getInt("taskid");
                mBtnDownload1.setEnabled(true);
                mBtnDownload1.setText(String.format(getString(R.string.cot), "0%"));
            } else if (act.equals("Del") || act.equals("Pause")) {
                // Delete and pause both return to step 1 with the step 1 label, differing only in
                // the recorded status.
                changeStep(1);
                if (act.equals("Del")) {
                    Logger.e("Del");
                    //删除下载任务
                    downloadStatus = 4;
                }
                if (act.equals("Pause")) {
                    Logger.e("Pause");
                    //暂停下载任务
                    downloadStatus = 5;
                }
                mBtnDownload1.setEnabled(true);
                mBtnDownload1.setText(getString(R.string.b2z));
            } else if (act.equals("reclick")) {
                // reclick only records the status and leaves the step and the label as they are.
                if (act.equals("reclick")) {
                    downloadStatus = 6;
                }
                Logger.e("reclick");
            } else if (act.equals("preStart")) {
                if (act.equals("preStart")) {
                    //请求下载
                    downloadStatus = 7;
                }
                // While the request is prepared the button is disabled, and only a later broadcast
                // or reload enables it again.
                mBtnDownload1.setEnabled(false);
                Logger.e("请求下载");
                mBtnDownload1.setText(getString(R.string.bq4));
            } else if (act.equals("OnlyOne")) {
                // OnlyOne resets to step 1 and shows a toast but keeps the current label and
                // enabled state.
                changeStep(1);
                downloadStatus = 8;
                Logger.e("OnlyOne");
                QDToast.show(WallOfferGameDetailActivity.this, getString(R.string.cov), 1);
            }
            AppMethodBeat.o(18376);
        }

    };

    /**
     * Claims the reward through Urls.Y2 with second argument 2 and itaskid from the task JSON.
     * Success and failure both end in showMoneyDialog, and success also sets RESULT_OK with the
     * id.
     */
    private void getMoney() {
        AppMethodBeat.i(17417);
        QDHttpClient httpClient = new QDHttpClient.Builder().build();
        // Set before the request, so the next click does not retry a failed claim.
        hasGetMoney = true;

        httpClient.get(this.toString(), Urls.Y2(id, 2, itaskid), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(18826);
                showError(error.getErrorMessage());
                AppMethodBeat.o(18826);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(18800);
                super.onStart();
                // Disables the button while the claim request is in flight.
                mBtnDownload1.setEnabled(false);
                mBtnDownload1.setText(getString(R.string.bq4));
                AppMethodBeat.o(18800);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(18820);
                JSONObject object = result.toJsonObject();
                if (object == null) {
                    showError(result.getErrorMessage());
                    AppMethodBeat.o(18820);
                    return;
                }

                if (object.optInt("ReturnCode", -1) != 1) {
                    showError(object.optString("ReturnMessage", ""));
                    AppMethodBeat.o(18820);
                    return;
                }

                // After a claim, the reward line switches to the fixed stage-3 text and the button
                // returns to the step 1 label.
                mAppPointTextView.setText(R.string.d0t);
                type.setText("");
                mBtnDownload1.setEnabled(true);
                mBtnDownload1.setText(R.string.b2z);

                Intent intent = new Intent();
                intent.putExtra("id", id);
                setResult(RESULT_OK, intent);

                showMoneyDialog(getString(R.string.b8r));
                AppMethodBeat.o(18820);
            }

            private void showError(String msg) {
                AppMethodBeat.i(18832);
                mBtnDownload1.setEnabled(true);
                mBtnDownload1.setText(R.string.b2z);
                showMoneyDialog(msg);
                AppMethodBeat.o(18832);
            }
        });

        AppMethodBeat.o(17417);
    }

    private void downloadProcess() {
        AppMethodBeat.i(17369);
        // Requires the bound service; while mService is null, the click does nothing.
        if (mService == null) {
            AppMethodBeat.o(17369);
            return;
        }
        // Deletion happens on both paths below, even when the user then declines the confirmation
        // dialog.
        deleteOldApkFile();
        // On Wi-Fi the download starts at once. Otherwise a confirmation dialog starts it only
        // from the listener-bearing button, and the other button has no listener.
        if (NetworkUtils2.isWifiAvailable()) {
                changeStep(2);
                mService.startDownload(id, appName, mDownUrl, packagename, apkid, userid);
        } else {
            TipDialogHelper2.showTipDialog(WallOfferGameDetailActivity.this, getResources().getString(R.string.chb), getResources().getString(R.string.bj4), getResources().getString(R.string.b3g), getResources().getString(R.string.csm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppMethodBeat.i(19567);
                    changeStep(2);
                    mService.startDownload(id, appName, mDownUrl, packagename, apkid, userid);
                    AppClickTracker.onDialogClick(dialog,which);
                    AppMethodBeat.o(19567);
                }
            }, null);
        }
        AppMethodBeat.o(17369);
    }

    private void download() {
        AppMethodBeat.i(17348);
        // Checks general connectivity first; without a network it shows the message for error code
        // -10004 and leaves the step unchanged.
        if (NetworkUtils2.isNetworkAvailable()) {
            downloadProcess();
        } else {
            QDToast.show(WallOfferGameDetailActivity.this, ErrorCode.getResultMessage(-10004), 1);
        }
        AppMethodBeat.o(17348);
    }

    private DownloadTask apiInstallIng;
    WallOfferGameDownLoadService mService;
    /**
     * Stores the service taken from its local binder; the cast expects the service to return a
     * WallOfferGameDownLoadService.LocalBinder.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppMethodBeat.i(19059);
            mService = ((WallOfferGameDownLoadService.LocalBinder) service).getService();
            AppMethodBeat.o(19059);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Takes the package name as a parameter so the polling thread can check the GameItem's
     * package. An unknown package raises NameNotFoundException, which is printed and yields false.
     */
    private Boolean checkAPKInThreadInstalled(String packageName) {
        AppMethodBeat.i(17245);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Boolean isInstalled = false;
            AppMethodBeat.o(17245);
            return isInstalled;
        } else {
            Boolean isInstalled = true;
            AppMethodBeat.o(17245);
            return isInstalled;
        }
    }

    /**
     * Same lookup as checkAPKInThreadInstalled, but for the packagename field from the detail
     * JSON.
     */
    private Boolean checkAPKInstalled() {
        AppMethodBeat.i(17254);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Boolean isInstalled = false;
            AppMethodBeat.o(17254);
            return isInstalled;
        } else {
            Boolean isInstalled = true;
            AppMethodBeat.o(17254);
            return isInstalled;
        }
    }
    
    private void deleteOldApkFile() {
        AppMethodBeat.i(17263);
        File file = getApkFile(appName);
        if (file != null && file.exists()) {
            file.delete();
        }
        AppMethodBeat.o(17263);
    }

    /**
     * Builds the game path plus name plus ".apk" and returns null when the canonical path leaves
     * the game directory or cannot be resolved. For example, name "../x" resolves into the parent
     * directory and is rejected.
     */
    private File getApkFile(String name) {
        String basePath = StoragePaths2.getGamePath();
        File file = new File(basePath + name + ".apk");
        try {
            String base = new File(basePath).getCanonicalPath();
            // The trailing separator stops a sibling directory whose name merely starts with the
            // same prefix from passing the startsWith check.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Used when the game is already installed. It builds a DownloadTask carrying apkid, the
     * package name and the user id in the builder slots shown, and only calls reportCancel on it;
     * the task is not started here.
     */
    private void skipDownloadAndInstallTask() {
        AppMethodBeat.i(17278);
        DownloadTask.DownloadTaskBuilder builder = new DownloadTask.DownloadTaskBuilder();
        builder.setPriority(1);
        builder.setSourceType(apkid);
        builder.setSavePath(packagename);
        builder.setFileSize(userid);
        DownloadTask task = builder.build();
        task.setDebug(DeviceProfile.getInstance().isDebug());
        task.reportCancel();
        AppMethodBeat.o(17278);
    }
    
    /**
     * Looks up the service's task and game item for sourceId, pauses the task, opens the system
     * installer for the item's file and starts a poll. If either map lacks the id or getApkFile
     * rejects the name, nothing happens, and any exception is logged.
     */
    private void startInstall(int sourceId) {
        AppMethodBeat.i(17211);
        try {
            if (mService != null && mService.getDownloadTaskMap() != null && mService.getDownloadTaskMap().size() > 0) {
                apiInstallIng = mService.getDownloadTaskMap().get(String.valueOf(sourceId));

                if ( apiInstallIng != null && mService.getGameItemMap() != null && mService.getGameItemMap().size() > 0) {
                    final WallOfferGameDownLoadService.GameItem item = mService.getGameItemMap().get(String.valueOf(sourceId));
                    // The file name comes from the service's GameItem, not from this page's
                    // appName.
                    final File apkFile = item != null ? getApkFile(item.apkName) : null;
                    if (apkFile != null) {
                        apiInstallIng.pause();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Cleared before the poll starts; onResume sets it again when the user
                        // returns from the installer.
                        setBreakThread(false);

                        String filePath = apkFile.getPath();

                        Logger.e("save_path", String.valueOf(filePath));
                        Uri uri;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(new File(filePath));
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        } else {
                            String packageName = ApplicationContext.getInstance().getPackageName();
                            // getUriForFile resolves this authority, the app package plus
                            // ".provider", to the app's FileProvider.
                            String authority = new StringBuilder(packageName).append(".provider").toString();
                            uri = FileProvider.getUriForFile(ApplicationContext.getInstance(), authority, new File(filePath));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        }

                        startActivity(intent);
                        // Polls every 500 ms whether item.packageName is installed. On success it
                        // stops the captured task and resets the button through changeStepRunnable
                        // on the UI thread, since views must not be touched from this thread.
                        new Thread(new Runnable() {

                            private Boolean running = true;
                            // Captures apiInstallIng at construction, so a later startInstall that
                            // reassigns the field does not change the task this thread stops.
                            private DownloadTask downloadTask = apiInstallIng;

                            @Override
                            public void run() {
                                AppMethodBeat.i(19410);
                                while (running && !forceBreakThread) {
                                    if (checkAPKInThreadInstalled(item.packageName)) {
                                        running = false;
                                        if (downloadTask != null) {
                                            downloadTask.stop();
                                        }
                                        Logger.e("程序安装成功");
                                        runOnUiThread(changeStepRunnable);

                                        break;
                                    } else {
                                        Logger.e("程序安装中");
                                    }
                                    try {
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                        Logger.exception(e);
                                    }
                                }
                                AppMethodBeat.o(19410);
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(17211);
    }

    private void setBreakThread(Boolean value) {
        this.forceBreakThread = value;
    }


    /**
     * Returns the page to step 1 once the poll sees the package installed.
     */
    Runnable changeStepRunnable = new Runnable() {
        public void run() {
            AppMethodBeat.i(18431);
            changeStep(1);
            mBtnDownload1.setText(R.string.b2z);
            AppMethodBeat.o(18431);
        }
    };

    /**
     * Runs only for bstage 0. It reports the task start through Urls.Y2 with second argument 1 and
     * an empty task id, ignores the response, and onClick continues without waiting for it.
     */
    private void startTask() {
        AppMethodBeat.i(17388);
        if (bstage == 0) {
            QDHttpClient httpClient = new QDHttpClient.Builder().build();
            httpClient.get(this.toString(), Urls.Y2(id, 1, ""), new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                }

                @Override
                public void onSuccess(QDHttpResp result) {
                }
            });
        }
        AppMethodBeat.o(17388);
    }

    /**
     * Asks the service to delete the download identified by id and the last known taskid;
     * exceptions are only logged.
     */
    private void cancel() {
        AppMethodBeat.i(17339);
        try {
            Logger.e("taskid", String.valueOf(taskid));
            if (mService != null) {
                mService.deleteDownload(id, taskid);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(17339);
    }

    /**
     * One-button centred dialog, used both for a successful claim and for claim errors.
     */
    private void showMoneyDialog(String info) {
        AppMethodBeat.i(17430);
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.chb));
        builder.setMessage(info);
        builder.setNeutralButton(getString(R.string.bsi), null);
        builder.showCenter();

        AppMethodBeat.o(17430);
    }
 
    private void startHTMl5Game() {
        AppMethodBeat.i(17399);
        // mUrl is null only before displayView sets it, since optString yields "" for a missing
        // key.
        if (mUrl == null) {
            AppMethodBeat.o(17399);
            return;
        }
        Intent intent = new Intent(this, GameBrowserActivity.class);
        intent.putExtra("isShowTop", false);
        intent.putExtra("Url", mUrl);
        // Started for a result so that onActivityResult reloads the details when the browser
        // closes.
        startActivityForResult(intent, 0);
        AppMethodBeat.o(17399);
    }
    
    private void startAPKGame() {
        AppMethodBeat.i(17378);
        try {
            // Any exception while resolving or starting the launch intent ends in the long toast
            // instead of a crash.
            startActivity(getPackageManager().getLaunchIntentForPackage(packagename));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.cow), Toast.LENGTH_LONG).show();
        }
        AppMethodBeat.o(17378);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(16980);
        super.onResume();
        Logger.e("onResume");
        // Every return to the page resets the step to 0 and refetches the details, so installs,
        // downloads and claims made meanwhile are read again. Setting the break flag ends any
        // install poll still running.
        changeStep(0);
        loadData();
        setBreakThread(true);
        AppMethodBeat.o(16980);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(16987);
        super.onPause();
        Logger.e("onPause");
        AppMethodBeat.o(16987);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(17335);
        if (view.getId() == R.id.btnBack) {
            finish();
        } else if (view.getId() == R.id.mBtnDownload1 || view.getId() == R.id.mBtnDownload2) {
            Logger.e(String.valueOf(m_pActionStep == 2));
            if (m_pActionStep == 0) {//数据未加载
                loadData();
            } else if (m_pActionStep == 1) {//尚未下载
                // In stage 2 the first click claims the reward; after that, the same step falls
                // through to the download or launch logic below.
                if (bstage == 2 && !hasGetMoney) {
                    getMoney();
                } else {
                    // startTask only reports the start and does not block the choice below.
                    if (status == 0 && bstage == 0) {
                        startTask();
                    }
                    // Type 208 with stage 0 or 1 also reports a cancel task through
                    // skipDownloadAndInstallTask before launching an installed game; any other
                    // stage just launches or downloads.
                    if (itypeid == 208) {
                        if (bstage == 0 || bstage == 1) {
                            if (checkAPKInstalled()) {
                                skipDownloadAndInstallTask();
                                startAPKGame();
                            } else {
                                download();
                            }
                        } else {
                            if (checkAPKInstalled()) {
                                startAPKGame();
                            } else {
                                download();
                            }
                        }
                    } else {
                        // For other types, isapk decides between the installed or downloaded
                        // package and the HTML5 game at mUrl.
                        if (isapk == 1) {
                            if (checkAPKInstalled()) {
                                startAPKGame();
                            } else {
                                download();
                            }
                        } else {
                            startHTMl5Game();
                        }
                    }
                }
            } else if (m_pActionStep == 2) {//下载中
                // Only statuses 0 (progress) and 3 (start) cancel; with any other status, a click
                // in step 2 does nothing.
                if (downloadStatus == 0 || downloadStatus == 3) {
                    cancel();
                }
            } else if (m_pActionStep == 3) {//下载完成 
                // The file is checked again because it may have been removed since step 3 was
                // reached; startInstall itself uses the GameItem's name.
                File apkFile = getApkFile(appName);
                if (apkFile != null && apkFile.exists()) {
                    startInstall(id);
                } else {
                    //已删除
                    changeStep(1);
                    mBtnDownload1.setText(getString(R.string.b2z));
                    QDToast.show(this, getString(R.string.cou), 1);
                }

            }
        }

        // Click tracking runs for every click, whichever branch ran.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(17335);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(17409);
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, whatever the request code or result.
        loadData();
        AppMethodBeat.o(17409);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

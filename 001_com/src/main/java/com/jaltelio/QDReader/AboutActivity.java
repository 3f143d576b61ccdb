/*
 * "About" screen. It shows the app version and build, offers entry points for rating in an app
 * market, feedback, a network check and the terms and acknowledgement pages, and shows the update
 * state. updateVersionStatus stores a state tag of 0, 1 or 2 on the check-version row, and onClick
 * reads that tag to choose between installing a downloaded APK, prompting an update or checking
 * for one. The status is rebuilt whenever the UpdateDialogController's dialog closes, and the
 * controller is cleared in onDestroy.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CheckNetworkActivity;
import com.jaltelio.QDReader.ui.activity.IntroActivity;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 * 手机端的“关于起点”页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView	backButton;
    private TextView	titleText;
    private TextView	checkUpdateText, checkUpdateMoreText;
    private RelativeLayout	givePraiseLayout, newUserIntroLayout, feedbackLayout, checkNetLayout, checkNewVersionLayout;
    private TextView	versionCodeText,termsPolicyText;
    private RelativeLayout	specialDisclaimerLayout;
    private SmallDotsView updateIcon;
    
    private Intent intent;
    
    private UpdateDialogController updateManager;
    /**
     * Handler on the main thread, passed to AutoUpdate.checkUpdate.
     */
    Handler handler = new Handler();
    int counter = 0;
    Runnable delayedTask = new ClearAboutFlagRunnable(this);

    public AboutActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        initTitleBar();
        initViews();
        updateVersionStatus();
        // The splash logo gets a click listener only in debug builds.
        bindSplashLogo();
        updateManager = new UpdateDialogController(this);
        // When the update dialog closes, the row text and icon are recomputed, so a download or
        // install started from the dialog shows up here.
        updateManager.setDialogCloseListener(() -> updateVersionStatus());
    }
    
    private void bindSplashLogo() {
        if (AppConfig.getInstance().isDebug()) {
            findViewById(R.id.splash_logo_img).setOnClickListener(new SplashLogoClickListener(this));
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateManager.clear();
    }
    
    private void initTitleBar() {
        backButton = (TextView) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.about_qidian));
        backButton.setOnClickListener(this);
    }
    
    private void initViews() {
        versionCodeText = (TextView) findViewById(R.id.version_code);

        givePraiseLayout = (RelativeLayout) findViewById(R.id.give_praise_layout);
        newUserIntroLayout = (RelativeLayout) findViewById(R.id.new_user_intro_layout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        checkNetLayout = (RelativeLayout) findViewById(R.id.check_net_layout);
        checkNewVersionLayout = (RelativeLayout) findViewById(R.id.Check_new_version_layout);
        termsPolicyText = (TextView) findViewById(R.id.tiaokuan_zhengce_txt);
        specialDisclaimerLayout = (RelativeLayout) findViewById(R.id.tebie_mingxie);
        
        checkUpdateText = (TextView) findViewById(R.id.jianchagengxin);
        checkUpdateMoreText = (TextView) findViewById(R.id.jianchagengxin_more);
        updateIcon = (SmallDotsView) findViewById(R.id.gengxin_icon);

        // 给各按钮绑定响应事件
        givePraiseLayout.setOnClickListener(this);
        newUserIntroLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkNetLayout.setOnClickListener(this);
        checkNewVersionLayout.setOnClickListener(this);
        specialDisclaimerLayout.setOnClickListener(this);
        termsPolicyText.setOnClickListener(this);
        
        // 设置起点版本，以及是否是测试版本
        String qidianVersionString = getString(R.string.qidian_read) + " " + AppConfig.getInstance().getVersionName() + "(Build "
                + AppConfig.getInstance().getBuildNumber() + (AppConfig.getInstance().isDebug() ? getString(R.string.ceshiban) : "") + ")";
        versionCodeText.setText(qidianVersionString);
        
        // The intro row is hidden, and a GONE view receives no clicks, so its onClick case is not
        // reached from this layout.
        newUserIntroLayout.setVisibility(View.GONE);
    }
    
    /**
     * Order of checks: an APK already downloaded gets tag 0 (install), a newer remote versionCode
     * than the installed one gets tag 1 (upgrade), and anything else gets tag 2 (already latest).
     * onClick relies on this having run, because it unboxes the tag as an Integer.
     */
    final void updateVersionStatus() {
        if (AutoUpdate.isApkDownloaded()) {
            checkNewVersionLayout.setTag(0);
            updateIcon.setVisibility(View.VISIBLE);
            checkUpdateText.setText(getString(R.string.yizhunbeihaoxinban) + AutoUpdate.versionName);
            checkUpdateMoreText.setText(R.string.diancianzhuang);
        } else if (AutoUpdate.versionCode > DeviceProfile.getInstance().getVersionCode()) {
            checkNewVersionLayout.setTag(1);
            updateIcon.setVisibility(View.VISIBLE);
            checkUpdateText.setText(getString(R.string.jianchedaoxinbanben) + AutoUpdate.versionName);
            checkUpdateMoreText.setText(R.string.lijishengji);
        } else {
            checkNewVersionLayout.setTag(2);
            updateIcon.setVisibility(View.GONE);
            checkUpdateText.setText(getString(R.string.jiancha_gengxin));
            checkUpdateMoreText.setText(R.string.yishizuixinban);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack: {
                finish();
                break;
            }
            case R.id.give_praise_layout:{
                    String url1 = "market://details?id="+getPackageName();
                    intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url1);
                    intent.setData(uri);
                    try {
                        startActivity(intent);
                    } catch (Exception localException) {
                        QDToast.Show(this, getResources().getString(R.string.meiyou_yingyongshichang), Toast.LENGTH_SHORT,DisplayUtil.getToastOffset(this));
                    }
            }
                break;
            case R.id.new_user_intro_layout: {
                intent = new Intent();
                intent.setClass(AboutActivity.this, IntroActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.feedback_layout: {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, SubmitFeedBackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.check_net_layout: {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, CheckNetworkActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.Check_new_version_layout: {
                // Tag values come from updateVersionStatus: 0 installs the downloaded APK, 1
                // prompts an upgrade, and any other value runs an update check with user feedback
                // turned on.
                int tag = (Integer) v.getTag();
                if (tag == 0) {
                    AutoUpdate.tryInstallApk(updateManager);
                } else if (tag == 1) {
                    AutoUpdate.promptUpdate(this, updateManager);
                } else {
                    AutoUpdate.checkUpdate(AboutActivity.this, updateManager, handler, true);
                }
                break;
            }
            case R.id.tebie_mingxie:
                // The acknowledgement and terms pages both open through openInternalUrl with the
                // same flag values.
                openInternalUrl(Urls.getGratitudeUrl(), false, false, true);
                break;
            case R.id.tiaokuan_zhengce_txt:
                openInternalUrl(Urls.getMregisterPactUrl(), false, false, true);
                break;
            
            default:
                
                break;
        }
    }

    
    
}

/*
 * Runs either the first-run guidance screen or the reading-preference reset screen, chosen by the
 * "Type" extra read in onCreate. Once the teenager-mode check passes, the title bar is laid out
 * and go2Fragment puts either the new-user login fragment (index 0) or the reading-preference
 * fragment (index 1) into one container. mType, deeplinkUrl and the two fragment fields are shared
 * by all the callbacks. Login requests from the fragments go to the presenter inherited from the
 * base class. Leaving the guide by close, skip, back, a cancelled result or a WeChat login failure
 * goes through directFinish, which opens the main screen or preloads books behind a loading
 * dialog.
 */
package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.NewUserPreloadHelper;
import com.jaltelio.QDReader.component.api.ReadingPreferenceApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.fragment.NewUserGuideLoginFragment;
import com.jaltelio.QDReader.ui.fragment.QDLoginBaseFragment;
import com.jaltelio.QDReader.ui.fragment.ReadingPreferenceSettingFragment;
import com.jaltelio.QDReader.ui.presenter.QDLoginPresenter;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class GuidanceActivity extends QDLoginBaseActivity implements View.OnClickListener, QDLoginBaseFragment.LoginEventListener {
    /**
     * Values of the "Type" extra. Guide (0) shows the close text and starts on the login fragment
     * unless already logged in. Reset (1) shows the back arrow and always starts on the preference
     * fragment. Reset-finish (2) also shows the back arrow and makes directFinish only call
     * finish().
     */
    public static int TYPE_GUIDE = 0; //引导页
    public static int TYPE_RESET = 1; //重置页
    public static int TYPE_RESET_FINISH = 2; //重置完成后关闭页面
    /**
     * Created on first use by go2Fragment(0) and reused afterwards; activity results, keyboard
     * height and login errors are passed on to it whenever it exists.
     */
    private NewUserGuideLoginFragment mNewUserGuideLoginFragment;
    private FragmentManager mFragmentManager;
    private ImageView mBackIv;
    private TextView mCloseTv;
    /**
     * Both created on first use by getPreloadedBooks; onDestroy dismisses the dialog and detaches
     * the helper.
     */
    private LoadingDialog mLoadingDialog;
    private NewUserPreloadHelper mPreloadHelper;
    private RelativeLayout mTitleLayout;
    /**
     * getIntentExtra overwrites this before any view or fragment setup reads it.
     */
    private int mType = TYPE_GUIDE;
    private ReadingPreferenceSettingFragment mReadingPreferenceSettingFragment;
    private String fromSource;
    /**
     * Starts as the intent's "DeeplinkUrl"; a non-empty value passed to go2Fragment replaces it.
     * It goes to the fragments, the main screen and the preload helper, and onPause saves it.
     */
    private String deeplinkUrl;

    /**
     * Common exit from the guide. When logged in it first reports the reading preference, then it
     * either closes or moves on.
     */
    private void directFinish() {
        AppMethodBeat.i(22468);
        if (isLogin()) {
            // When an active site type was added, the user's site type is reported; otherwise -1
            // is sent and the stored active site type is cleared.
            if (QDUserManager.getInstance().isActiveAdded()) {
                ReadingPreferenceApi.e(this, QDUserManager.getInstance().getSiteType(), "", null);
            } else {
                ReadingPreferenceApi.e(this, -1, "", null);
                QDUserManager.getInstance().clearActiveSiteType();
            }
        }
        if (mType == TYPE_RESET_FINISH) {
            finish();
        } else {
            // Trained, returning or freshman users go straight to the main group with the
            // deeplink; everyone else waits for the preloaded books.
            if (QDAppConfigHelper.getIsNewUserTrained() || QDAppConfigHelper.isBackUser() || QDAppConfigHelper.getFreshMan()) {
                NavigationHelper.openMainGroup(this, true, true, "", deeplinkUrl);
            } else {
                getPreloadedBooks();
            }
        }
        AppMethodBeat.o(22468);
    }

    /**
     * Has to run before checkTeenagerMode, because initView, initTitleState and initFragment all
     * branch on mType.
     */
    private void getIntentExtra() {
        AppMethodBeat.i(22348);
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("Type", TYPE_GUIDE); //默认是引导页样式
            fromSource = intent.getStringExtra("fromSource");
            deeplinkUrl = intent.getStringExtra("DeeplinkUrl");
        } else {
            // With no intent the guide style is used and fromSource and deeplinkUrl stay null.
            mType = TYPE_GUIDE;
        }
        AppMethodBeat.o(22348);
    }

    /**
     * Repeated calls reuse the same dialog and helper. The message is shown only if the dialog is
     * not already visible, but start is called again on every call.
     */
    private void getPreloadedBooks() {
        AppMethodBeat.i(22501);
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.showMessage(getString(R.string.c_0));
        }
        if (mPreloadHelper == null) {
            mPreloadHelper = new NewUserPreloadHelper(this, deeplinkUrl);
        }
        mPreloadHelper.start(true, "");
        AppMethodBeat.o(22501);
    }

    /**
     * The manager must be set before go2Fragment, which returns without doing anything while it is
     * null.
     */
    private void initFragment() {
        AppMethodBeat.i(22385);
        mFragmentManager = getSupportFragmentManager();


        // For example, a logged-in user opening the guide skips the login fragment and lands on
        // the preference fragment, the same as in reset mode.
        if (mType == TYPE_RESET || isLogin()) {
            go2Fragment(1);
        } else {
            go2Fragment(0);
        }
        AppMethodBeat.o(22385);
    }

    private void initTitleState() {
        AppMethodBeat.i(22379);
        if (mType == TYPE_RESET || mType == TYPE_RESET_FINISH) {
            mBackIv.setVisibility(View.VISIBLE);
            mCloseTv.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the back arrow's layout space in guide mode, unlike the GONE close
            // text in the other modes.
            mBackIv.setVisibility(View.INVISIBLE);
            mCloseTv.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(22379);
    }

    private void initView() {
        AppMethodBeat.i(22368);
        TextView tvPageTitle = findViewById(R.id.tvPageTitle);
        // The title text is shown only in reset mode; the other modes leave it empty.
        tvPageTitle.setText(mType == TYPE_RESET ? getString(R.string.d2x) : "");

        mTitleLayout = findViewById(R.id.rltTitleLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // Moves the title bar down by the status-bar height so it starts below the status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        mTitleLayout.setLayoutParams(layoutParams);


        mBackIv = findViewById(R.id.ivBack);
        mCloseTv = findViewById(R.id.tvClose);
        mBackIv.setOnClickListener(this);
        mCloseTv.setOnClickListener(this);

        // Called last because it needs mBackIv and mCloseTv to be bound.
        initTitleState();
        AppMethodBeat.o(22368);
    }

    /**
     * Like loginByOneKey, loginByPhoneCode and loginByQQ, this passes the fragment's request to
     * the inherited presenter and does nothing when there is none.
     */
    @Override
    public void authorizeByWX() {
        AppMethodBeat.i(22513);
        if (mPresenter != null) {
            mPresenter.authorizeByWX();
        }
        AppMethodBeat.o(22513);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(22290);
        // In teenager mode only the error view is shown. No views are bound and mFragmentManager
        // stays null, so later go2Fragment calls return early.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.d2x));
        } else {
            setTransparent(true);
            StatusBarUtil.setStatusBarDarkMode(this, true);
            initView();
            initFragment();
        }
        AppMethodBeat.o(22290);
    }

    /**
     * Passing "" keeps the stored deeplinkUrl.
     */
    public void go2Fragment(int id) {
        AppMethodBeat.i(22392);
        go2Fragment(id, "");
        AppMethodBeat.o(22392);
    }

    @Override
    public void hideLoginMethodDialog() {
        AppMethodBeat.i(22509);
        dismissDialog();
        AppMethodBeat.o(22509);
    }

    @Override
    public void loginByOneKey() {
        AppMethodBeat.i(22531);
        if (mPresenter != null) {
            mPresenter.loginByOneKey();
        }
        AppMethodBeat.o(22531);
    }

    /**
     * Starts without a request code, so no result from that screen comes back through
     * onActivityResult.
     */
    @Override
    public void loginByOther() {
        AppMethodBeat.i(22524);
        Intent intent = new Intent(this, QDAccountLoginActivity.class);
        intent.putExtra("needVerifyPhone", false);
        startActivity(intent);
        AppMethodBeat.o(22524);
    }

    @Override
    public void loginByPhoneCode(String prefix, String key, String pwd) {
        AppMethodBeat.i(22538);
        if (mPresenter != null) {
            mPresenter.loginByPhoneCode(prefix, key, pwd);
        }
        AppMethodBeat.o(22538);
    }

    @Override
    public void loginByQQ() {
        AppMethodBeat.i(22516);
        if (mPresenter != null) {
            mPresenter.loginByQQ();
        }
        AppMethodBeat.o(22516);
    }

    @Override
    public boolean needVerifyBind() {
        return false;
    }

    /**
     * The login fragment sees every result first. After that, reset mode closes when request 100
     * is not RESULT_OK. In guide mode, request 101 or 11101 with resultCode 0 (RESULT_CANCELED)
     * leaves through directFinish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22306);
        super.onActivityResult(requestCode, resultCode, data);
        if (mNewUserGuideLoginFragment != null) {
            mNewUserGuideLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mType == TYPE_RESET && requestCode == 100) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }

        if (mType == TYPE_GUIDE) {
            if (requestCode == 101 || requestCode == 11101) {
                if (resultCode == 0) {
                    directFinish();
                }
            }
        }
        AppMethodBeat.o(22306);
    }

    /**
     * The back arrow only hands back handling to the preference fragment and does nothing if that
     * fragment was never created. tvSkip is not looked up here; go2Fragment registers this
     * activity with the login fragment through setViewClickListener. Every click is tracked after
     * it is handled.
     */
    @Override
    public void onClick(View view) {
        AppMethodBeat.i(22448);
        int i = view.getId();
        if (i == R.id.ivBack) {
            if (mReadingPreferenceSettingFragment != null) {
                mReadingPreferenceSettingFragment.doBackProcess();
            }

        } else if (i == R.id.tvClose || i == R.id.tvSkip) {
            directFinish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22448);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22278);
        super.onCreate(savedInstanceState);
        // Content and intent extras are set up before checkTeenagerMode builds the views that read
        // mType.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_guidance);
        getIntentExtra();
        checkTeenagerMode();
        AppMethodBeat.o(22278);
    }

    /**
     * Clears the pending privacy dialog and closes the loading dialog. The preload helper is
     * detached but the field keeps it.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22321);
        PrivacyManager.clearPendingDialog();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mPreloadHelper != null) {
            mPreloadHelper.detach();
        }
        super.onDestroy();
        AppMethodBeat.o(22321);
    }

    /**
     * Each return path calls AppMethodBeat.o first, so the i/o pair stays balanced.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(22487);
        // In guide mode back leaves through directFinish only after privacy is agreed; otherwise
        // it does nothing. super is not called here, so its back handling is skipped either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && mType == TYPE_GUIDE) {
            if (PrivacyManager.isPrivacyAgreed(this)) {
                directFinish();
            }
            AppMethodBeat.o(22487);
            return false;
        } else if (mType == TYPE_RESET && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mReadingPreferenceSettingFragment != null) {
                mReadingPreferenceSettingFragment.doBackProcess();
                AppMethodBeat.o(22487);
                return false;
            } else {
                boolean onKeyDown = super.onKeyDown(keyCode, event);
                AppMethodBeat.o(22487);
                return onKeyDown;
            }

        } else {
            boolean onKeyDown = super.onKeyDown(keyCode, event);
            AppMethodBeat.o(22487);
            return onKeyDown;
        }
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int keyboardOrientation) {
        AppMethodBeat.i(22576);
        super.onKeyboardHeightChanged(keyboardHeight, keyboardOrientation);
        if (mNewUserGuideLoginFragment != null) {
            // A height above zero is passed on as the keyboard being shown.
            mNewUserGuideLoginFragment.setKeyBoardHeight(keyboardHeight, keyboardHeight > 0);
        }
        AppMethodBeat.o(22576);
    }

    @Override
    protected void onLoginComplete() {
        AppMethodBeat.i(22333);
        super.onLoginComplete();
        if (mReadingPreferenceSettingFragment != null) {
            mReadingPreferenceSettingFragment.onLoginComplete();
        }
        AppMethodBeat.o(22333);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(22314);
        super.onPause();
        // Marks the guide as interrupted every time it pauses. An empty deeplink leaves any
        // previously saved URL in place, and nothing in this class clears the flag.
        if (mType == TYPE_GUIDE) {//只在引导页的时候处理这个杀进程的逻辑
            PreferenceUtils.setBoolean(this, "SettingGuidanceKillProcess", true);
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                PreferenceUtils.setString(this, "SettingDeeplinkActionUrlByKillProcess", deeplinkUrl);
            }
        }
        AppMethodBeat.o(22314);
    }

    @Override
    public void onQDLoginError(String message) {
        AppMethodBeat.i(22342);
        super.onQDLoginError(message);
        if (mNewUserGuideLoginFragment != null) {
            mNewUserGuideLoginFragment.onQDLoginError(message);
        }
        AppMethodBeat.o(22342);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(22566);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request 11003 the app finishes its post-privacy setup on this thread and then loads
        // runtime config on the IO pool. If phone-state permission is still denied, a click event
        // is posted at once.
        if (requestCode == 11003) {
            QDApplication application = (QDApplication) ApplicationContext.getInstance();
            if (application != null) {
                application.initAfterPrivacy();
                ThreadPools.getIoPool().submit(application::initRuntimeConfig);
            }

            boolean isContainsPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED;
            if (isContainsPhone) {
                AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                        .setPn(getTag())
                        .setBtn("btnExit")
                        .setDt("15")
                        .setDid(String.valueOf(2))
                        .setInstantPost(true)
                        .buildClick();
                AutoTracker.track(autoTrackerItem);
            }
        }
        AppMethodBeat.o(22566);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(22326);
        super.onResume();
        // Checked on every resume; onDestroy clears any dialog still pending.
        PrivacyManager.showPrivacyIfNeeded(this);
        AppMethodBeat.o(22326);
    }

    @Override
    protected void onWXLoginFailure() {
        AppMethodBeat.i(22546);
        super.onWXLoginFailure();
        // A failed WeChat login leaves the guide the same way close does.
        directFinish();
        AppMethodBeat.o(22546);
    }

    @Override
    public void showLoginMethodDialog(String content) {
        AppMethodBeat.i(22505);
        showDialog(content);
        AppMethodBeat.o(22505);
    }

    /**
     * When deeplinkUrl is not empty it replaces the stored value before the arguments are built.
     * Arguments are set only when a fragment is first created, so a later URL does not reach a
     * fragment that already exists. Ids other than 0 and 1 change nothing on screen.
     */
    public void go2Fragment(int id, String deeplinkUrl) {
        AppMethodBeat.i(22441);
        if (mFragmentManager == null) {
            AppMethodBeat.o(22441);
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            AppMethodBeat.o(22441);
            return;
        }
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            this.deeplinkUrl = deeplinkUrl;
        }
        if (id == 0) {
            if (mNewUserGuideLoginFragment == null) {
                mNewUserGuideLoginFragment = new NewUserGuideLoginFragment();
                mNewUserGuideLoginFragment.setListener(this, fromClassName);
                Bundle bundle = new Bundle();
                bundle.putString("DeeplinkUrl", this.deeplinkUrl);
                mNewUserGuideLoginFragment.setArguments(bundle);
                mNewUserGuideLoginFragment.setViewClickListener(this);
            }
            // The login fragment uses the same animations for enter and pop; the preference
            // fragment below uses different pop animations.
            fragmentTransaction.setCustomAnimations(R.anim.bk, R.anim.bl,
                    R.anim.bk, R.anim.bl);
            fragmentTransaction.replace(R.id.frmContainer,
                    mNewUserGuideLoginFragment);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, at the cost of losing it if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
            // The login page hides the title bar and uses a dark navigation bar; the preference
            // page shows the title bar with an animation and uses a white one.
            mTitleLayout.setVisibility(View.GONE);
            setNavigationBarColor(this, Color.parseColor("#3b5181"));

        } else if (id == 1) {
            if (mReadingPreferenceSettingFragment == null) {
                mReadingPreferenceSettingFragment = new ReadingPreferenceSettingFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", this.mType);
                bundle2.putString("DeeplinkUrl", this.deeplinkUrl);
                bundle2.putString("fromSource", fromSource);

                mReadingPreferenceSettingFragment.setArguments(bundle2);
            }
            fragmentTransaction.setCustomAnimations(R.anim.bk, R.anim.bl,
                    R.anim.bm, R.anim.bn);
            fragmentTransaction.replace(R.id.frmContainer,
                    mReadingPreferenceSettingFragment);
            fragmentTransaction.commitAllowingStateLoss();

            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.r));
            setNavigationBarColor(this, Color.parseColor("#ffffff"));
        }
        AppMethodBeat.o(22441);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Passes each focus change on to Matrix tracing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

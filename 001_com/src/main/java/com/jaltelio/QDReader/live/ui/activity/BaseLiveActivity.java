/*
 * Supplies shared setup for live-streaming screens: it installs a skin-aware layout inflater,
 * keeps the screen on, starts a keyboard-height popup, creates a loading dialog and optionally
 * listens for connectivity broadcasts. onCreate builds these objects, onResume attaches this
 * activity as the keyboard listener, and onDestroy releases them. Skin changes are reapplied to
 * inflated views and passed on to fragments. Login goes through LiveProxy, and the outcome comes
 * back through onActivityResult to the onLoginStart, onLoginComplete and onLoginCancel hooks that
 * subclasses override.
 */
package com.jaltelio.QDReader.live.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qd.component.skin.attr.SkinValue;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.live.LiveProxy;
import com.jaltelio.QDReader.live.ui.views.dialog.LiveLoadingDialog;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yw.networkmonitor.receiver.NetworkStateChangeReceiver;

import app.skin.Skinnable;
import app.skin.SkinLayoutInflater;
import app.skin.SkinManager3;
import app.keyboard.KeyboardHeightListener;
import app.keyboard.KeyboardHeightPopup;

import java.util.List;

/**
 * 直播相关的基类Activity
 */
public class BaseLiveActivity extends RxAppCompatActivity implements KeyboardHeightListener, Skinnable, SkinManager3.SkinChangeListener, NetworkStateChangeReceiver.NetworkChangeListener {

    /**
     * Holds the runtime subclass's simple name, not this base class's name.
     */
    protected String tag = getClass().getSimpleName();
    private KeyboardHeightPopup keyboardHeightProvider;

    protected SkinLayoutInflater mSkinInflaterFactory;
    /**
     * Stays null unless needNetWorkStateListen returned true during onCreate.
     */
    private NetworkStateChangeReceiver receiver;
    private LiveLoadingDialog liveLoadingDialog;


    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {

    }

    @Override
    public boolean applySkin() {
        return true;
    }

    /**
     * Does nothing when applySkin returned false at creation, because the inflater factory is then
     * null.
     */
    public void dynamicAddView(View view, List<SkinValue> skinValues) {
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.applySkinAttrs(this, view, skinValues);
        }
    }

    //启动监听键盘弹出的效果
    private void startKeyboardMonitor() {
        keyboardHeightProvider.show();
    }

    public boolean isLogin() {
        return isLogin(false);
    }

    public String getTag() {
        return tag;
    }

    /**
     * The return value depends only on QDUserManager; the flag only controls the toast. For
     * example, with showToastInfo true and the setting still at its default "0", no toast is shown
     * and the logged-in state is returned.
     */
    public boolean isLogin(boolean showToastInfo) {
        if (showToastInfo) {
            String status = QDConfig.getInstance().GetSetting("SettingLoginFailed", "0");
            if ("LoginFailed".equals(status)) {
                QDToast.show(this, ErrorCode.getResultMessage(-20030), false, TextMeasureUtil.getToastOffset(this));
            }
        }

        return QDUserManager.getInstance().isLoggedIn();
    }

    /**
     * Subclasses override this to get connectivity callbacks; it is read in both onCreate and
     * onDestroy, so it must return the same value for the activity's whole lifetime or the
     * receiver's register and unregister calls won't pair up.
     */
    public boolean needNetWorkStateListen() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The factory must be set before super.onCreate, because a LayoutInflater accepts only one
        // factory and AppCompat installs its own during onCreate when none is set.
        if (applySkin()) {
            mSkinInflaterFactory = new SkinLayoutInflater(this);
            LayoutInflaterCompat.setFactory2(super.getLayoutInflater(), mSkinInflaterFactory);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        keyboardHeightProvider = new KeyboardHeightPopup(this);
        // Posting to the decor view delays showing the popup until the window is attached and has
        // a token.
        getWindow().getDecorView().post(this::startKeyboardMonitor);
        liveLoadingDialog = new LiveLoadingDialog(this);

        if (needNetWorkStateListen()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkStateChangeReceiver(this);
            receiver.setNetworkChangeListener(this);
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 额外加入的皮肤
     *
     * @param tag     SkinType
     * @param attrIds int
     */
    public void dynamicAddView(View view, String tag, int attrIds) {
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.applySkinAttr(this, view, tag, attrIds);
        }
    }

    protected void onLoginStart() {
    }


    protected void onLoginComplete() {
    }

    protected void onLoginCancel() {
    }

    @Override
    public void onDestroy() {
        // Dismissing the loading dialog here keeps it from outliving the activity's window.
        super.onDestroy();
        keyboardHeightProvider.release();
        hideLoading();
        // The null check covers the case where onCreate did not get as far as creating the
        // receiver.
        if (needNetWorkStateListen() && receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHeightProvider.setListener(this);
    }

    @Override
    public void onSkinChange() {
        if (mSkinInflaterFactory != null) {
            mSkinInflaterFactory.applySkin();
        }

        // Only fragments held directly by this manager are notified; child fragments nested inside
        // them are not reached by this loop.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();

        if (fragmentList != null && fragmentList.size() > 0) {

            for (Fragment fragment : fragmentList) {
                if (fragment instanceof SkinManager3.SkinChangeListener) {
                    ((SkinManager3.SkinChangeListener) fragment).onSkinChange();
                }
            }
        }
    }

    @Override
    public void onNetWorkStateChange(String type) {
    }

    /**
     * The dialog is null only before onCreate has run.
     */
    public void showLoading() {
        if (liveLoadingDialog != null) {
            liveLoadingDialog.showAtCenter();
        }

    }

    public void hideLoading() {
        if (liveLoadingDialog != null) {
            liveLoadingDialog.dismiss();
        }
    }

    public void login() {
        onLoginStart();
        // The result is expected back through onActivityResult, which ends the login with
        // onLoginComplete or onLoginCancel.
        LiveProxy.login(this);
    }


    /*******************************************************************
     *  结果返回
     ******************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled: RESULT_OK calls onLoginComplete and any other result
        // calls onLoginCancel, while other request codes pass through untouched.
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK) {
                    onLoginComplete();
                } else {
                    onLoginCancel();
                }
                break;
            }

        }
    }
}

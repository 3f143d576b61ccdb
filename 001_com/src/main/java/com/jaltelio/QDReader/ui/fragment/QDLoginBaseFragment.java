/*
 * Builds the shared login screen and leaves each real login method to subclasses. `onViewInject`
 * calls `initViews`, which wires the views, shows a loading dialog through the listener and starts
 * the phone auto-login check. The check's callback then shows either the one-key view (success) or
 * the phone-code view (error). Every login button goes through `checkPrivacy`, which runs the
 * action or shows a tip above the privacy checkbox. `setListener` and `showPhoneLoginPrivacy` must
 * be called before the view is injected, because `initViews` reads both.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dev.component.pag.PAGWrapperView;
import com.qd.ui.component.helper.DisplayUtils;
import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper;
import com.jaltelio.QDReader.bll.helper.LoginTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.LoginBaseView;
import com.jaltelio.QDReader.ui.view.LoginOneKeyView;
import com.jaltelio.QDReader.ui.view.LoginPhoneView;
import com.jaltelio.QDReader.ui.view.PrivacyView;
import com.jaltelio.QDReader.util.PackageChecker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.response.PhoneLoginResult;

import com.qd.ui.component.util.ColorUtil;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public abstract class QDLoginBaseFragment extends BasePagerFragment implements View.OnClickListener, LoginBaseView.LoginEventListener {

    private static final String FRAGMENT_ONE_KEY = "FragmentOneKeyLogin";
    private static final String FRAGMENT_PHONE = "FragmentPhoneLogin";
    /**
     * Page name used in every tracking event; it switches between the one-key and phone names as
     * the visible view changes.
     */
    protected String pageName = FRAGMENT_PHONE;
    private LoginOneKeyView vOneKeyLogin;
    private LoginPhoneView vPhoneLogin;
    private ImageView ivTipNewUser;
    private PrivacyView privacyView;
    private PAGWrapperView bgPag;
    private FrameLayout privacyLayout;
    private LinearLayout contentLogin;
    /**
     * Result code from the auto-login check, passed to `setAgreementMode`; -1 means no one-key
     * result, both at start and after switching to phone login.
     */
    private int operator= -1;
    private View loginLayout;
    private String fromIntent;//从哪个页面跳转过来
    protected View.OnClickListener mOuterClickListener;
    protected LoginEventListener iLoginEventListener;

    /**
     * Result of `checkPhoneAutoLogin` started in `initViews`. Both branches hide the loading
     * dialog, show exactly one of the two login views and track the page. It reads
     * `showPrivacyPhoneLogin` only when called, so the later field declaration is fine.
     */
    LoginCallbackAdapter defaultYWCallback = new LoginCallbackAdapter() {
        @Override
        public void onPhoneCanAutoLogin(@NonNull PhoneLoginResult result) {
            AppMethodBeat.i(25685);
            super.onPhoneCanAutoLogin(result);
            pageName = FRAGMENT_ONE_KEY;
            if (iLoginEventListener != null) {
                iLoginEventListener.hideLoginMethodDialog();
            }
            operator = result.getResultCode();
            vOneKeyLogin.setVisibility(View.VISIBLE);
            vOneKeyLogin.setData(result);
            vPhoneLogin.setVisibility(View.GONE);
            initNewUserImg();
            // The agreement text follows the one-key result code, so it can differ from the
            // default set with `operator` -1.
            privacyView.setAgreementMode(result.getResultCode(), 1, showPrivacyPhoneLogin);
            AutoTracker.trackPage(new AutoTrackerItem.Builder().setPn(pageName).setPdt("15").setPdid(fromIntent).buildPage());
            AppMethodBeat.o(25685);
        }



        @Override
        public void onError(int errorCode, String msg) {
            AppMethodBeat.i(25665);
            super.onError(errorCode, msg);
            pageName = FRAGMENT_PHONE;
            if (iLoginEventListener != null) {
                iLoginEventListener.hideLoginMethodDialog();
            }
            vPhoneLogin.setVisibility(View.VISIBLE);
            vOneKeyLogin.setVisibility(View.GONE);
            initNewUserImg();
            AutoTracker.trackPage(new AutoTrackerItem.Builder().setPn(pageName).setPdt("15").setPdid(fromIntent).buildPage());
            AppMethodBeat.o(25665);
        }
    };
    private boolean showPrivacyPhoneLogin = false;

    private void showPrivacyTipPopup() {
        if (activity == null) return;
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(activity);
        builder.setOutsideTouchable2(true);
        builder.setArrowWidth(DensityUtil.dpToPx(8.0F));
        builder.setPadding(DensityUtil.dpToPx(12.0F), 0, DensityUtil.dpToPx(12.0F), 0);
        builder.setBackgroundColor(ColorUtil.getThemeColor(R.color.ti));
        builder.setTitle(activity.getResources().getString(R.string.bqp));
        builder.setTextColor(ColorUtil.getThemeColor(R.color.y0));
        QDUIPopupWindow qdUiPopupWindow = builder.build();
        qdUiPopupWindow.setAnimationStyle(R.style.x3);
        qdUiPopupWindow.setFocusable(false);
        qdUiPopupWindow.showAbove(privacyView.getCheckBox());
    }

    /**
     * The action runs when the checkbox is checked, or when `showPrivacyPhoneLogin` is true and
     * `v` is not the one-key login button. Otherwise the keyboard is hidden and the tip appears
     * 200ms later. For example, with `showPrivacyPhoneLogin` false and the box unchecked, a tap on
     * the QQ button only shows the tip.
     */
    private void checkPrivacy(@NonNull Runnable run, @NonNull View v) {
        boolean canRun = !(!showPrivacyPhoneLogin || v == vOneKeyLogin.findViewById(R.id.btnLogin));
        canRun = canRun || privacyView.isChecked();
        if (canRun) {
            run.run();
        } else {
            KeyboardUtil.hideKeyboard(vPhoneLogin);
            v.postDelayed(() -> showPrivacyTipPopup(), 200);
        }
    }

    private void togglePrivacyCheckBox(View view) {
        QDCircleCheckBox checkBox = privacyView.getCheckBox();
        checkBox.setCheck(!checkBox.isChecked());
        AppClickTracker.trackView(view);
    }

    private void onPrivacyCheckChanged(QDCircleCheckBox buttonView, boolean isChecked) {
        // The phone view follows the checkbox only when `showPrivacyPhoneLogin` is false; the
        // one-key view always follows it.
        if (!showPrivacyPhoneLogin) {
            vPhoneLogin.onCheckChanged(isChecked);
        }
        vOneKeyLogin.onCheckChanged(isChecked);
    }

    /**
     * Uses measured view heights plus 64dp of spacing, so it is meaningful only after layout;
     * before layout the views report 0.
     */
    private int getContentHeight() {
        return privacyView.getHeight() + DensityUtil.dpToPx(64.0F) + loginLayout.getHeight() + vPhoneLogin.getHeight();
    }

    /**
     * 手机验证码登录
     *
     * @param phone
     * @param pwd
     */
    private void dispatchPhoneCodeLogin(String phone, String countryCode, String pwd) {
        loginByPhoneCode(phone, countryCode, pwd);
    }

    private void initNewUserImg() {
        // The new-user hint is changed only while `isQDLogin(false)` returns false, and then shown
        // or hidden by the app config flag.
        if (!isQDLogin(false)) {
            ivTipNewUser.setVisibility(QDAppConfigHelper.getFreshManDefaultTrue() ? View.VISIBLE : View.GONE);
        }
    }

    private void loginWeChatPre() {
        // Three guards return early, in order: a surviving activity, the messaging package being
        // installed, and a network connection. Each failure after the first shows a long toast.
        if (!isActivitySurviving()) {
            return;
        }
        if (!PackageChecker.getInstance().isPackageInstalled(activity, "com.tencent.mm")) {
            QDToast.show(activity, getString(R.string.cqd), Toast.LENGTH_LONG);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(activity, ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
            return;
        }
        loginByWeChat();
    }

    protected void initViews(View rootView) {
        privacyLayout = rootView.findViewById(R.id.privacyLayout);
        vOneKeyLogin = rootView.findViewById(R.id.vOneKeyLogin);
        vOneKeyLogin.setEventListener(this);
        vPhoneLogin = rootView.findViewById(R.id.vPhoneLogin);
        vPhoneLogin.setEventListener(this);
        ivTipNewUser = rootView.findViewById(R.id.ivTipNewUser);

        privacyView = rootView.findViewById(R.id.privacyView);
        loginLayout = rootView.findViewById(R.id.loginLayout);
        contentLogin = rootView.findViewById(R.id.contentLogin);
        bgPag = rootView.findViewById(R.id.bgPag);
        // The agreement mode and phone view start from the `showPrivacyPhoneLogin` value set
        // before injection, with `operator` still -1.
        privacyView.setAgreementMode(operator, 1, showPrivacyPhoneLogin);
        vPhoneLogin.onCheckChanged(showPrivacyPhoneLogin);
        privacyLayout.setOnClickListener(this::togglePrivacyCheckBox);
        privacyView.getCheckBox().setOnCheckedChangeListener(this::onPrivacyCheckChanged);

        // Each entry view is optional in the layout, so each one is null-checked before this
        // fragment becomes its click handler.
        View tvSkip = rootView.findViewById(R.id.tvSkip);
        if (tvSkip != null) {
            tvSkip.setOnClickListener(this);
        }

        tvSkip = rootView.findViewById(R.id.tvWechat);
        if (tvSkip != null) {
            tvSkip.setOnClickListener(this);
        }

        tvSkip = rootView.findViewById(R.id.tvQQ);
        if (tvSkip != null) {
            tvSkip.setOnClickListener(this);
        }

        tvSkip = rootView.findViewById(R.id.tvLogin);
        if (tvSkip != null) {
            tvSkip.setOnClickListener(this);
        }

        // A badge marks the last login method: 1 phone, 3 WeChat, 2 QQ; any other value shows no
        // badge.
        int latestLoginType = LoginFlowHelper.getLatestLoginType();
        switch (latestLoginType) {
            case 1:
                rootView.findViewById(R.id.tagPhone).setVisibility(View.VISIBLE);
                break;
            case 3:
                rootView.findViewById(R.id.tagWeixin).setVisibility(View.VISIBLE);
                break;
            case 2:
                rootView.findViewById(R.id.tagQQ).setVisibility(View.VISIBLE);
                break;

        }


        // The dialog is shown before the auto-login check starts; both callback branches hide it.
        if (iLoginEventListener != null) {
            iLoginEventListener.showLoginMethodDialog(getResources().getString(R.string.das));
        }
        LoginFlowHelper.checkPhoneAutoLogin(activity, defaultYWCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host activity to be a BaseActivity; any other host throws a
        // ClassCastException here.
        activity = (BaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip:
                if (mOuterClickListener != null) {
                    mOuterClickListener.onClick(v);
                }
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(pageName).setBtn("btnSkip").buildClick());
                break;
            case R.id.tvWechat:
                // Each login entry is tracked even when `checkPrivacy` blocks the action.
                checkPrivacy(this::loginWeChatPre, v);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(pageName).setBtn("btnWeChat").buildClick());
                break;
            case R.id.tvQQ:
                checkPrivacy(this::loginByQQ, v);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(pageName).setBtn("btnQQ").buildClick());
                break;
            case R.id.tvLogin:
                checkPrivacy(this::loginByOthers, v);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(pageName).setBtn("btnOther").buildClick());
                break;
        }
        // Runs for every click, including ids not matched above.
        AppClickTracker.trackView(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onOneKeyLoginClick( View v) {
        // Tracking comes before the privacy check, so a blocked tap is still recorded.
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(pageName).setBtn("btnOneKey").buildClick());
        checkPrivacy(this::loginByOneKey, v);
    }

    @Override
    public final void onPhoneLoginClick(View v, String phone,String code, String pwd) {
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(pageName).setBtn("btnLogin").buildClick());
        checkPrivacy(() -> dispatchPhoneCodeLogin(phone, code, pwd), v);
    }

    public void onQDLoginError(String error) {
        // Both views' buttons are reset whichever one is visible, so neither is left in a busy
        // state.
        vOneKeyLogin.resetLoginButton();
        vPhoneLogin.resetLoginButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // `bgPag` is null until `initViews` runs, so playback starts only once the view exists.
        if (bgPag != null) {
            bgPag.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bgPag != null) {
            bgPag.stopPlayback();
        }
    }

    @Override
    public void onSwitchPhoneLogin(@NotNull View v) {
        pageName = FRAGMENT_PHONE;
        // Resets to -1 so the agreement text drops the one-key result and matches phone login.
        operator = -1;
        vPhoneLogin.setVisibility(View.VISIBLE);
        vOneKeyLogin.setVisibility(View.GONE);
        privacyView.setAgreementMode(operator, 1, showPrivacyPhoneLogin);
        AutoTracker.trackPage(new AutoTrackerItem.Builder().setPn(pageName).setPdt("15").setPdid(fromIntent).buildPage());
    }

    @Override
    public void onVerifyClick( @NotNull View v) {
        // The click and the send failure report the same code 8, so failures can be paired with
        // entry clicks.
        LoginTracker.trackLoginEntrance(8);
    }

    @Override
    public void onVerifySendFailed( @NotNull View v,  String networkError) {
        LoginTracker.trackLoginFailed(8, "phoneCodeError" + " " + networkError);
    }

    @Override
    public void onViewInject(View rootView) {
        initViews(rootView);
    }

    /**
     * The login steps below are supplied by subclasses and are reached only through
     * `checkPrivacy`.
     */
    protected abstract void loginByOneKey();

    protected abstract void loginByOthers();

    protected abstract void loginByPhoneCode(String phone,String countryCode, String pwd);

    protected abstract void loginByQQ();

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void loginByWeChat();

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Activity data is configured with an empty map each time the page becomes visible,
            // before the parent is notified.
            configActivityData(QDLoginBaseFragment.this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    /**
     * When the keyboard opens, the content shifts up by the keyboard height if at least 120dp of
     * free space would remain; otherwise it shifts only enough to leave 120dp. For example, screen
     * 2000px, content 1000px, keyboard 700px and 120dp = 360px: 300 is not more than 360, so the
     * shift is -(2000-1000-360) = -640. Closing the keyboard resets the shift to 0.
     */
    public void setKeyBoardHeight(int keyboardHeight, boolean open) {
        if (open) {
            int screenHeight = DisplayUtils.getScreenSize(activity)[1];
            if ((screenHeight - getContentHeight()) - keyboardHeight > DensityUtil.dpToPx(120.0F)) {
                contentLogin.setTranslationY(-keyboardHeight);
            } else {
                int translationY = screenHeight - getContentHeight() - DensityUtil.dpToPx(120.0F);
                contentLogin.setTranslationY(-translationY);
            }
        } else {
            contentLogin.setTranslationY(0);
        }
    }

    public void setListener(LoginEventListener listener,String intentString) {
        iLoginEventListener = listener;
        // Null becomes "" so page tracking always gets a non-null source id.
        fromIntent =intentString ==null?"":intentString;
    }

    public void setViewClickListener(View.OnClickListener listener) {
        mOuterClickListener = listener;
    }

    public void showPhoneLoginPrivacy(boolean show) {
        // Read by `initViews`, `checkPrivacy`, `onPrivacyCheckChanged` and the auto-login
        // callback, so set it before the view is injected.
        showPrivacyPhoneLogin = show;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_login;
    }

    /**
     * Callbacks to the host; in this class only `showLoginMethodDialog` and
     * `hideLoginMethodDialog` are called, around the auto-login check.
     */
    public interface LoginEventListener {
        void showLoginMethodDialog(String msg);

        void hideLoginMethodDialog();

        void authorizeByWX();

        void loginByOneKey();

        void loginByOther();

        void loginByPhoneCode(String phone, String countryCode, String pwd);

        void loginByQQ();
    }
}

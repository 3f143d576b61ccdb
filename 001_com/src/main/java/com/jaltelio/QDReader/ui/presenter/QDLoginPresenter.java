/*
 * Presenter for a login screen that turns each user action into one login route: Weixin, QQ,
 * one-key phone, phone code, account, or one of three web logins started through LoginBridge. Most
 * routes first pass a shared 200 ms click guard, report an entrance code to LoginTracker, and tell
 * the view that login started. The final sign-in is handed to a LoginFlowHelper, which reports
 * back through the LoginDialogListener methods; these relay to the view only while it is still
 * attached. Timing fields let the Weixin and QQ paths log how long authorization took.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.bll.helper.LoginFlowHelper;
import com.jaltelio.QDReader.bll.helper.LoginTracker;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.repository.entity.AccountRecord;
import com.jaltelio.QDReader.repository.entity.UnionLoginItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RegisterActivity;
import com.jaltelio.QDReader.ui.contract.IQDLoginContract;
import com.jaltelio.QDReader.ui.contract.RedPacketViewMarker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.response.LoginResponse;

import java.util.List;

public class QDLoginPresenter extends BasePresenter<IQDLoginContract.View> implements RedPacketViewMarker, LoginFlowHelper.LoginDialogListener {

    /**
     * Type code stored by loginBySina, loginByBaidu or loginByAli (4, 6 or 5) and read later by
     * loginByWebComplete, so the most recent web launch decides the type sent with the returned
     * key.
     */
    private int mWebLoginType;
    /**
     * Created lazily by initCallBack and reused by loginByQQ and loginByQQComplete, so both the
     * request and the completion see the same loginStartTime.
     */
    private QDLoginManager.QQLoginCallBack qqLoginCallBack;

    /**
     * Set when Weixin authorization starts; read by the Weixin error callback and by loginByWX to
     * log the elapsed milliseconds.
     */
    private long wxLoginAuthorStart;  //为了统计微信登录时间

    public QDLoginPresenter(IQDLoginContract.View currentView, ActivityHandler mHandler) {
        AppMethodBeat.i(11874);
        // The view must be attached before getView() is called on the next lines.
        attachView(currentView);

        qdLoginUtil = new LoginFlowHelper(currentView.getActivity());
        // Whether the helper's login is enabled comes from the view's needVerifyBind answer, read
        // once at construction.
        qdLoginUtil.setLoginEnabled(getView().needVerifyBind());
        qdLoginUtil.setDialogListener(this);
        qdLoginUtil.setLoginHandler(mHandler);
        AppMethodBeat.o(11874);
    }

    private LoginFlowHelper qdLoginUtil;

    public void authorizeByWX() {
        AppMethodBeat.i(11962);
        if (checkFastClick()) {
            AppMethodBeat.o(11962);
            return;
        }
        LoginTracker.trackLoginEntrance(3);

        wxLoginAuthorStart = System.currentTimeMillis();
        if (getView() != null) {
            getView().onQDLoginStart();
        }
        QDLoginManager.getInstance().loginByWeixin(new QDLoginManager.WeiXinLoginErrorListener() {
            @Override
            public void onError(int errnoCode, String msg) {
                AppMethodBeat.i(11959);
                if (isViewAttached()) {
                    if (getView() != null) {
                        getView().onWXAuthorizeError(errnoCode, msg);
                    }


                }
                LoginTracker.trackLoginFailed(3, msg);
                LoginTracker.trackAuthorLogin(3, false, msg, System.currentTimeMillis() - wxLoginAuthorStart);
                AppMethodBeat.o(11959);
            }
        });
        AppMethodBeat.o(11962);
    }

    /**
     * Shared by every guarded entry point, so a tap on one login button within 200 ms of an
     * accepted tap on another is also dropped.
     */
    private long lastClickTime = 0;

    //防快速点击
    private boolean checkFastClick() {
        // A click is dropped when it comes under 200 ms after the last accepted one; dropped
        // clicks do not move lastClickTime. Example: accepted at 1000, a tap at 1150 gives 150 and
        // is rejected, a tap at 1250 gives 250 and becomes the new reference. Because
        // lastClickTime starts at 0, the first click passes.
        AppMethodBeat.i(11913);
        long currentClickTime = System.currentTimeMillis();
        long elapsedTimeFromLastClick = currentClickTime - lastClickTime;
        if (elapsedTimeFromLastClick < 200) {
            AppMethodBeat.o(11913);
            return true;
        }
        lastClickTime = currentClickTime;
        AppMethodBeat.o(11913);
        return false;
    }


    /**
     * The anonymous callback keeps its own start time, set in onStart, so onError and onSuccess
     * can log the authorization duration under tracking code 2.
     */
    private void initCallBack() {
        AppMethodBeat.i(11889);
        qqLoginCallBack = new QDLoginManager.QQLoginCallBack() {

            private long loginStartTime = 0; //为了统计QQ登录时间

            @Override
            public void onError(String s, int code) {
                AppMethodBeat.i(12207);
                if (isViewAttached() && getView() != null) {
                    getView().onQQLoginError(code, s);
                }
                LoginTracker.trackLoginFailed(2, s);
                LoginTracker.trackAuthorLogin(2, false, s, System.currentTimeMillis() - loginStartTime);
                AppMethodBeat.o(12207);
            }

            @Override
            public void onSuccess(String accessToken, String openId, String unionId) {
                AppMethodBeat.i(12195);
                // On QQ success the open id and access token go to the helper, which finishes the
                // sign-in and later reports through onSuccess or onError.
                if (qdLoginUtil != null) {
                    qdLoginUtil.loginWithOpenId(openId, accessToken);
                }
                LoginTracker.trackAuthorLogin(2, true, "success", System.currentTimeMillis() - loginStartTime);
                AppMethodBeat.o(12195);
            }

            @Override
            public void onStart() {
                AppMethodBeat.i(12186);
                loginStartTime = System.currentTimeMillis();
                if (isViewAttached() && getView() != null) {
                    getView().onQDLoginStart();
                }
                AppMethodBeat.o(12186);
            }
        };
        AppMethodBeat.o(11889);
    }


    @Override
    public void detachView() {
        AppMethodBeat.i(11885);
        // Listeners on the helper are cleared after the base detach so that late results from a
        // pending login no longer reach this presenter; the shared login manager is then told to
        // release its current process.
        super.detachView();

        if (qdLoginUtil != null) {
            qdLoginUtil.setDialogListener(null);
            qdLoginUtil.setPhoneCodeListener(null);
        }
        QDLoginManager.getInstance().releaseLoginProcess();
        AppMethodBeat.o(11885);
    }

    @Override
    public void onDialogDismiss() {
        AppMethodBeat.i(12068);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginDialogDismiss();
        }
        AppMethodBeat.o(12068);
    }

    @Override
    public void onDialogStartToShow() {
        AppMethodBeat.i(12064);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginDialogStartToShow();
        }
        AppMethodBeat.o(12064);
    }

    @Override
    public void onError(String errMsg) {
        AppMethodBeat.i(12050);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginError(errMsg);
        }
        // The failure is tracked under the helper's current loginType, which is why the one-key
        // path sets type 7 before calling here.
        LoginTracker.trackLoginFailed(qdLoginUtil.loginType, errMsg);
        AppMethodBeat.o(12050);
    }

    @Override
    public void onMultiError() {
        AppMethodBeat.i(12056);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginMultiError();
        }
        // Failures reported as multiple errors are tracked under code 0, not under the helper's
        // loginType.
        LoginTracker.trackLoginFailed(0, "onMultiError");
        AppMethodBeat.o(12056);
    }

    @Override
    public void onPublishMessage(String message) {
        AppMethodBeat.i(12078);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginPublishMessage(message);
        }
        AppMethodBeat.o(12078);
    }

    @Override
    public void onSuccess(boolean isNewUser) {
        AppMethodBeat.i(12040);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginSuccess(isNewUser);
        }

        LoginTracker.trackLoginSucceed(qdLoginUtil.loginType);
        AppMethodBeat.o(12040);
    }

    /**
     * Opens the registration screen with request code 100, which identifies its result when it
     * returns to the activity.
     */
    public void signIn() {
        AppMethodBeat.i(12033);
        if (isViewAttached()) {
            if (getView() != null) {
                Activity context = getView().getActivity();
                Intent intent = new Intent();
                intent.setClass(context, RegisterActivity.class);
                context.startActivityForResult(intent, 100);
            }
        }
        AppMethodBeat.o(12033);
    }

    public void loginComplete() {

    }

    /**
     * Unlike the other entry points, this one has no click guard and reports no entrance.
     */
    public void loginByMobile() {
        AppMethodBeat.i(11955);
        if (isViewAttached() && getView() != null) {
            qdLoginUtil.tryPhoneAutoLogin(getView().getActivity());
        }
        AppMethodBeat.o(11955);
    }

    /**
     * 一键手机登录入口
     */
    public void loginByOneKey() {
        AppMethodBeat.i(11926);
        if (checkFastClick()) {
            AppMethodBeat.o(11926);
            return;
        }
        LoginTracker.trackLoginEntrance(7);
        if (isViewAttached() && getView() != null) {
            getView().onQDLoginStart();

            /** 手机账号登录 **/
            if (getView() instanceof BaseActivity) {
                LoginBridge.startPhoneAutoLogin((Activity) getView(), new LoginCallbackAdapter() {
                    @Override
                    public void onError(int code, String s) {
                        AppMethodBeat.i(11919);
                        super.onError(code, s);
                        // Sets type 7 first so that onError tracks the failure under the one-key
                        // route.
                        qdLoginUtil.setLoginType(7);
                        QDLoginPresenter.this.onError(s);


                        AppMethodBeat.o(11919);
                    }

                    @Override
                    public void onPhoneAutoLogin(LoginResponse loginResponse) {
                        AppMethodBeat.i(11935);
                        super.onPhoneAutoLogin(loginResponse);
                        // The key and guid from the phone auto-login response complete the sign-in
                        // through the helper.
                        qdLoginUtil.loginWithYwKey(loginResponse.ywKey, loginResponse.ywGuid);
                        Logger.d("packll", "onPhoneAutoLogin ywGuid = " + loginResponse.ywGuid);
                        AppMethodBeat.o(11935);
                    }
                });
            }
        }
        AppMethodBeat.o(11926);
    }

    public void loginByPhoneCode(String userName, String pwd, String sn) {
        AppMethodBeat.i(11940);
        if (checkFastClick()) {
            AppMethodBeat.o(11940);
            return;
        }
        // Shows the login-start state, then passes the user name, password and sn together to the
        // helper; no entrance is tracked on this path.
        if (qdLoginUtil != null && getView() != null) {
            getView().onQDLoginStart();
            qdLoginUtil.loginWithSecondaryCredentials(userName, pwd, sn);
        }
        AppMethodBeat.o(11940);
    }

    public void loginByAccount(String userName, String pwd) {
        AppMethodBeat.i(11900);
        if (checkFastClick()) {
            AppMethodBeat.o(11900);
            return;
        }
        // Tracks entrance code 0, then asks the helper to send a phone login code for the given
        // user name and password.
        LoginTracker.trackLoginEntrance(0);
        if (qdLoginUtil != null) {
            qdLoginUtil.sendPhoneLoginCode(userName, pwd);
        }
        AppMethodBeat.o(11900);
    }

    public void loginByQQ() {
        AppMethodBeat.i(11984);
        if (checkFastClick()) {
            AppMethodBeat.o(11984);
            return;
        }
        LoginTracker.trackLoginEntrance(2);
        if (isViewAttached()) {
            if (qqLoginCallBack == null) {
                initCallBack();
            }
            if (getView() != null) {
                BaseActivity activity = getView().getActivity();
                // Sends the QQ request from the view's activity; the result comes back through
                // loginByQQComplete with the returned intent.
                QDLoginManager.getInstance().sendQQLoginRequest(activity, qqLoginCallBack);
            }
        }
        AppMethodBeat.o(11984);
    }

    /**
     * Creates the callback if needed, since this can be the first QQ call on this presenter.
     */
    public void loginByQQComplete(Intent intent) {
        AppMethodBeat.i(11993);
        if (qqLoginCallBack == null) {
            initCallBack();
        }
        QDLoginManager.getInstance().loginByQQ(intent, qqLoginCallBack);
        AppMethodBeat.o(11993);
    }

    public void loginBySina() {
        AppMethodBeat.i(12002);
        if (checkFastClick()) {
            AppMethodBeat.o(12002);
            return;
        }
        if (isViewAttached() && getView() != null) {
            mWebLoginType = 4;
            // The second argument selects the web login kind (1 here, 2 for Baidu, 3 for Ali), and
            // the app id and area id come from DeviceProfile; the returned key arrives through
            // loginByWebComplete.
            LoginBridge.startWebLogin(getView().getActivity(), 1, DeviceProfile.getInstance().getAppId(), DeviceProfile.getInstance().getAreaId());
        }
        AppMethodBeat.o(12002);
    }

    public void loginByBaidu() {
        AppMethodBeat.i(12022);
        if (checkFastClick()) {
            AppMethodBeat.o(12022);
            return;
        }
        if (isViewAttached() && getView() != null) {
            mWebLoginType = 6;
            LoginBridge.startWebLogin(getView().getActivity(), 2, DeviceProfile.getInstance().getAppId(), DeviceProfile.getInstance().getAreaId());
        }
        AppMethodBeat.o(12022);
    }

    public void loginByAli() {
        AppMethodBeat.i(12012);
        if (checkFastClick()) {
            AppMethodBeat.o(12012);
            return;
        }
        if (isViewAttached() && getView() != null) {
            mWebLoginType = 5;
            LoginBridge.startWebLogin(getView().getActivity(), 3, DeviceProfile.getInstance().getAppId(), DeviceProfile.getInstance().getAreaId());
        }
        AppMethodBeat.o(12012);
    }

    public List<AccountRecord> getAccounts() {
        AppMethodBeat.i(12083);
        List<AccountRecord> records = LoginFlowHelper.getAccountRecords();
        AppMethodBeat.o(12083);
        return records;
    }

    public boolean deleteAccount(AccountRecord accountRecord) {
        AppMethodBeat.i(12089);
        // Returns whatever the static helper reports for removing the stored account record.
        boolean result = LoginFlowHelper.removeAccountRecord(accountRecord);
        AppMethodBeat.o(12089);
        return result;
    }

    /**
     * Receives the authorization code from the Weixin authorization started in authorizeByWX. It
     * first logs authorization success with the time since wxLoginAuthorStart, then exchanges the
     * code for a token.
     */
    public void loginByWX(String responseCode) {

        AppMethodBeat.i(11969);
        LoginTracker.trackAuthorLogin(3, true, "success", System.currentTimeMillis() - wxLoginAuthorStart);

        QDLoginManager.getInstance().requestWeixinToken(responseCode, new QDLoginManager.WeiXinLoginCallBack() {
            @Override
            public void onLoginStart() {
                AppMethodBeat.i(12147);
                // A fresh rich page cache is created as the Weixin login begins.
                QDRichPageCache.getInstance().createCache();
                AppMethodBeat.o(12147);
            }

            @Override
            public void onLoginFinish() {
                AppMethodBeat.i(12157);
                if (getView() != null) {
                    Activity activity = getView().getActivity();
                    if (activity != null) {
                        //进入少模
                        QDTeenagerHelper.queryTeenagerStatus(integer -> {
                            AppMethodBeat.i(12162);
                            QDTeenagerHelper.enterCommonMode(activity, integer);
                            AppMethodBeat.o(12162);
                            return null;
                        });
                    }
                }
                AppMethodBeat.o(12157);
            }

            @Override
            public void onLoginResult(boolean success) {
            }

            @Override
            public void onAuthSuccess(String authCode, String state) {
                AppMethodBeat.i(12142);
                // The auth code and state from the token exchange go to the helper, which
                // completes the sign-in.
                if (qdLoginUtil != null)
                    qdLoginUtil.loginWithThirdPartyCode(authCode, state);
                AppMethodBeat.o(12142);
            }

            @Override
            public void onLoginError(int statusCode, String msg, String wxResultJson) {
                AppMethodBeat.i(12107);
                if (isViewAttached() && getView() != null) {
                    // The trailing true is passed with every token error reported from this
                    // callback.
                    getView().onWXTokenCallBack(statusCode, msg, true);
                }
                AppMethodBeat.o(12107);
            }

        });
        AppMethodBeat.o(11969);
    }

    /**
     * Completes a web login with the key and guid it returned, tagged with the type code stored by
     * the last web login launch.
     */
    public void loginByWebComplete(String ywKey, long ywGuid) {
        AppMethodBeat.i(11947);
        if (qdLoginUtil != null) {
            qdLoginUtil.loginWithYwKeyAndType(ywKey, ywGuid, mWebLoginType);
        }
        AppMethodBeat.o(11947);
    }


    public List<UnionLoginItem> getUnionLoginItems() {
        AppMethodBeat.i(12096);
        // Returns null when there is no helper, so callers must handle a null list.
        if (qdLoginUtil != null) {
            List<UnionLoginItem> result = qdLoginUtil.getUnionLoginItems();
            AppMethodBeat.o(12096);
            return result;
        } else {
            AppMethodBeat.o(12096);
            return null;
        }
    }
}

/*
 * Handles login by account and password. The constructor attaches the view, builds a LoginModel
 * from that view's activity and registers this presenter as the model's callback. Success, errors,
 * dialog show and dismiss, and messages then come back through the callback methods declared here.
 * The login, callback and detach methods all have native bodies.
 */
package com.ixlefen.ywlogin.ui.presenter;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.contract.ILoginContract;
import com.jaltelio.QDReader.recombooklist.BasePresenter;
import com.ixlefen.ywlogin.ui.model.LoginModel;

import shellsuperv.vmppro;

/**
 * 账号密码登录
 */
public class LoginPresenter extends BasePresenter<ILoginContract.View> implements ILoginContract.Presenter, LoginModel.ILoginCallBack {

    /**
     * Set in the constructor, bound to the view's activity, with this presenter as its callback.
     */
    private LoginModel qdLoginUtil;

    // Registers the native implementations of this class's methods
    static {
        vmppro.init(1696);
        vmppro.init(1695);
        vmppro.init(1694);
        vmppro.init(1693);
        vmppro.init(1692);
        vmppro.init(1691);
        vmppro.init(1690);
        vmppro.init(1689);
        vmppro.init(1688);
        vmppro.init(1687);
        vmppro.init(1686);
    }

    public LoginPresenter(ILoginContract.View qdLoginView) {
        // Matrix trace enter and exit marks with the same id wrap the constructor body, so both
        // must stay paired around any added code.
        AppMethodBeat.i(53147);
        super.attachView(qdLoginView);
        qdLoginUtil = new LoginModel(qdLoginView.getActivity());
        // The callback must be registered after the model exists so that model results reach
        // onSuccess, onError and the other handlers of this presenter.
        qdLoginUtil.setCallBack(this);
        AppMethodBeat.o(53147);
    }

    @Override
    public native void loginByAccount(String account, String password);

    @Override
    public native void loginByWebComplete(String encryptedSsoToken, long vcode);

    @Override
    public native void onSuccess(boolean isNewUser);

    @Override
    public native void onError(String msg);

    @Override
    public native void onMultiError();

    @Override
    public native void loginComplete();

    @Override
    public native void onDialogStartToShow();

    @Override
    public native void onDialogDismiss();

    @Override
    public native void onPublishMessage(String message);

    @Override
    public native String getAccounts();

    @Override
    public native void detachView();
}

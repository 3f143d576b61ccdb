package com.ixlefen.ywlogin.ui.contract;

import com.ixlefen.ywlogin.ui.activity.BaseActivity;

/**
 * The account-and-password sign-in screen and its presenter.
 */
public interface ILoginContract {

    interface View {
        /** The screen's activity, which the sign-in model works on. */
        BaseActivity getActivity();
    }

    interface Presenter {
        void loginByAccount(String account, String password);

        void loginByWebComplete(String encryptedSsoToken, long vcode);

        void loginComplete();

        String getAccounts();
    }
}

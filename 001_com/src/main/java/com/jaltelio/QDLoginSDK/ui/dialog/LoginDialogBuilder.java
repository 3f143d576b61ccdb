package com.jaltelio.QDLoginSDK.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The sign-in dialog of one login platform, opened from the login screen; its result goes to the
 * given Callback.
 * Stand-in: the sign-in service is not part of this build, so the dialog only tells the user that
 * sign-in is not available, and no token comes back.
 */
public final class LoginDialogBuilder {

    /** Receives the sign-in token of the dialog. */
    public interface Callback {
        void onLoginResult(String token);
    }

    private final Activity activity;
    private final Callback callback;
    private final int platform;

    private LoginDialogBuilder(Activity activity, Callback callback, int platform) {
        this.activity = activity;
        this.callback = callback;
        this.platform = platform;
    }

    public static LoginDialogBuilder create(Activity activity, Callback callback, int platform) {
        return new LoginDialogBuilder(activity, callback, platform);
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("登录服务不可用")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

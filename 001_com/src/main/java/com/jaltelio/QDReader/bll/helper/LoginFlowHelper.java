/*
 * Drives the app's sign-in flows on top of the LoginBridge SDK and keeps the list of previously
 * used accounts. Each public login method first sets loginType, then calls the SDK with
 * LoginResultHandler. On success that handler passes the returned ywKey and ywGuid to
 * QDLoginRegistHandler.loginWithYwAccount, which reports back to LoginCompletionHandler. That
 * handler saves the account record, may offer phone binding, stores the latest login type and
 * notifies the LoginDialogListener. An image-code dialog is shown whenever the SDK asks for a
 * verify code. Set the dialog listener and handler before starting a login, because the completion
 * handler reads them when the result arrives.
 */
package com.jaltelio.QDReader.bll.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.component.user.QDLoginRegistHandler;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.abtest.AbTestHelper;
import com.jaltelio.QDReader.bus.BasicParam;
import com.jaltelio.QDReader.repository.entity.AccountRecord;
import com.jaltelio.QDReader.repository.entity.UnionLoginItem;
import com.jaltelio.QDReader.repository.entity.config.AcsSelfLoginInfoBean;
import com.jaltelio.QDReader.repository.entity.config.AcsSelfLoginItemsBean;
import com.jaltelio.QDReader.ui.activity.RegisterActivity;
import com.jaltelio.QDReader.ui.dialog.BindPhoneDialog;
import com.jaltelio.QDReader.util.EditTextHelper;
import com.jaltelio.QDReader.util.NumberParser;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.richtext.emoji.manager.QDEmojiManager;
import com.qq.reader.apm.YAPM;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;
import com.ixlefen.ywlogin.LoginBridge;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.authflow.LoginValidator;
import com.ixlefen.ywlogin.response.LoginResponse;
import com.ixlefen.ywlogin.response.PhoneLoginResult;
import com.ixlefen.ywlogin.response.StatusResponse;
import com.ixlefen.ywlogin.response.UserInfo2;
import com.ixlefen.ywlogin.ui.helper.LoginHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods that open with AppMethodBeat.i call AppMethodBeat.o with the same number before every
 * return. Keep that pairing when adding exits.
 */
public class LoginFlowHelper {
    /**
     * Receives LoginBridge callbacks for every SDK-driven login started by this helper; it reads
     * and writes this helper's fields.
     */
    private LoginResultHandler loginResultHandler;
    /**
     * Created once per helper; it holds the activity and this helper only through weak references.
     */
    private LoginCompletionHandler loginCompletionHandler;
    /**
     * Code most recently reported by onSendPhoneCode; it is kept here and also passed on to
     * phoneCodeListener.
     */
    private String phoneCode;
    private LoginDialogListener dialogListener;
    private QDAlertDialogBuilder loginDialog;
    private Activity activity;
    /**
     * Checked when the validate WebView is tapped. Nothing in this class assigns it, so the tap
     * reloads the image URL.
     */
    private LoginValidator validateCallback;
    /**
     * Token from onVerifyCodeLogin; onValidateConfirmClick sends it together with the code the
     * user typed.
     */
    private String verifyCode;
    /**
     * Set by each entry method before the SDK call: 0 phone code, 1 account, 8 secondary account,
     * 2 open id, 3 third-party code, 7 ywKey. The value -1 means no login has started. The result
     * handlers read it later, so it must be set first.
     */
    public int loginType = -1;
    /**
     * Assigned only when the image dialog is built; onVerifyCodeLogin reloads it when the dialog
     * is already showing.
     */
    private WebView validateWebView;
    private PhoneCodeListener phoneCodeListener;
    private InputMethodManager inputMethodManager;
    /**
     * Set by the open-id and third-party-code logins and never cleared. After a later login of
     * another type succeeds, this earlier value is still written to preferences.
     */
    private String thirdPartyOpenId = "";
    /**
     * Remembered by sendPhoneLoginCode so that a later image-code confirmation can resend the same
     * number.
     */
    private String countryCode = "";
    private String phoneNumber = "";

    /**
     * Must be given a live activity: its input method service is fetched here, and the dialog is
     * built from it.
     */
    public LoginFlowHelper(Activity activity) {
        AppMethodBeat.i(8133);
        loginEnabled = true;
        unionLoginItems = new ArrayList<>();
        this.activity = activity;
        loginResultHandler = new LoginResultHandler();
        loginCompletionHandler = new LoginCompletionHandler(activity, this);
        loginDialog = new QDAlertDialogBuilder(activity);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        AppMethodBeat.o(8133);
    }

    /**
     * Cancel button of the image-code dialog. It reports the cancel to the listener as an error
     * string, then closes the dialog if it is open.
     */
    private void handleValidateCancel(View view) {
        AppMethodBeat.i(8476);
        if (this.dialogListener != null) {
            this.dialogListener.onError(this.activity.getString(R.string.b_w));
        }
        if (loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(8476);
    }

    /**
     * Editor-action handler for the code field. NEXT clears the field's focus, and DONE hides the
     * keyboard; both return true to consume the action. Any other action returns false, so the
     * default handling runs.
     */
    private boolean onEditorAction(EditText editText, TextView textView, int actionId, KeyEvent event) {
        AppMethodBeat.i(8470);
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            editText.clearFocus();
            AppMethodBeat.o(8470);
            return true;
        } else {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }
                AppMethodBeat.o(8470);
                return true;
            }
            AppMethodBeat.o(8470);
            return false;
        }
    }

    /**
     * Runs on every focus change, whether focus is gained or lost, and forces the dialog's soft
     * keyboard to stay visible.
     */
    private void onValidateFocusChanged(View v, boolean hasFocus) {
        AppMethodBeat.i(8466);
        if (loginDialog != null && loginDialog.getDialog().getWindow() != null) {
            loginDialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        AppMethodBeat.o(8466);
    }

    /**
     * One list instance reused by getUnionLoginItems, which clears and refills it on each call.
     */
    private List<UnionLoginItem> unionLoginItems;

    /**
     * Starts true; when false, isAutoLoginAllowed blocks the phone-binding offer after a
     * successful login.
     */
    private boolean loginEnabled;

    /**
     * Callbacks for the screen hosting the login. The completion handler calls onSuccess, onError,
     * onMultiError and onPublishMessage. The image-code dialog calls onDialogStartToShow,
     * onDialogDismiss and onError on cancel.
     */
    public interface LoginDialogListener {
        void onDialogDismiss();

        void onDialogStartToShow();

        void onError(String message);

        void onMultiError();

        void onPublishMessage(String message);

        void onSuccess(boolean isPhoneBind);
    }

    public interface PhoneCodeListener {
        void onSuccess(String phoneCode);
    }

    /**
     * Offers phone binding for the signed-in account. It sets the shared UserInfo2 flags (bind
     * mode on, auto-login and check mode off) before LoginBridge.checkPhoneBind, so the SDK runs
     * in bind mode. PhoneAutoBindCallback decides what follows. It returns silently when the
     * activity or its application is null.
     */
    public static void startPhoneAutoBind(Activity activity, int loginType, ContentValues authPageValues, QDLoginManager.SimpleLoginListener listener, LoginCallbackAdapter callback) {
        AppMethodBeat.i(8443);
        if (activity == null || activity.getApplication() == null) {
            AppMethodBeat.o(8443);
            return;
        }
        UserInfo2.getInstance().setAuthPageValues(authPageValues);
        UserInfo2.getInstance().setPhoneBindMode(true);
        UserInfo2.getInstance().setAutoLoginMode(false);
        UserInfo2.getInstance().setCheckMode(false);
        LoginBridge.checkPhoneBind(UserInfo2.getInstance().getAppId(), UserInfo2.getInstance().getAreaId(), new PhoneAutoBindCallback(callback, activity, authPageValues, listener, loginType));
        AppMethodBeat.o(8443);
    }

    /**
     * Asks the SDK whether one-tap phone login is possible, with a three-second limit. The
     * AtomicBoolean lets only the first of timeout, error or success reach the callback. If the
     * activity is finishing when the SDK answers, the answer is dropped without setting the flag.
     * In that case the timeout still fires after 3000 ms with onError(-1, "time out").
     */
    public static void checkPhoneAutoLogin(Activity activity, LoginCallbackAdapter callback) {
        AppMethodBeat.i(8455);
        AtomicBoolean calledBack = new AtomicBoolean(false);
        ActivityHandler handler = new ActivityHandler(Looper.getMainLooper(), null);
        handler.postDelayed(() -> {
            AppMethodBeat.i(8457);
            if (!calledBack.getAndSet(true)) {
                callback.onError(-1, "time out");
            }
            AppMethodBeat.o(8457);
        }, 3 * 1000L);
        LoginBridge.checkAutoLogin(activity, new LoginCallbackAdapter() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                AppMethodBeat.i(8269);
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    AppMethodBeat.o(8269);
                    return;
                }
                if (!calledBack.getAndSet(true)) {
                    callback.onError(errorCode, errorMessage);
                    // The timeout has not run yet, so it is cancelled here to keep it from firing
                    // after the answer.
                    handler.removeCallbacksAndMessages(null);
                }
                AppMethodBeat.o(8269);
            }

            @Override
            public void onPhoneCanAutoLogin(@NonNull PhoneLoginResult result) {
                AppMethodBeat.i(8279);
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    AppMethodBeat.o(8279);
                    return;
                }
                if (!calledBack.getAndSet(true)) {
                    callback.onPhoneCanAutoLogin(result);
                    handler.removeCallbacksAndMessages(null);
                }
                AppMethodBeat.o(8279);
            }
        });
        AppMethodBeat.o(8455);
    }

    /**
     * Moves the account to the front of the saved list. remove uses AccountRecord.equals, so an
     * equal entry already present is dropped before the new one is inserted at index 0, which
     * keeps the list free of duplicates.
     */
    private static void saveAccountRecord(@NonNull AccountRecord accountRecord) {
        AppMethodBeat.i(8223);
        List<AccountRecord> records = getAccountRecords();
        records.remove(accountRecord);
        records.add(0, accountRecord);
        saveAccountRecords(records);
        AppMethodBeat.o(8223);
    }

    /**
     * Stores the records as a JSON array of {"Account", "HeadImage"} objects under
     * "SettingUserAccounts", overwriting the old value. A null head URL is written as "", and a
     * record whose JSON cannot be built is left out.
     */
    private static void saveAccountRecords(List<AccountRecord> accountRecords) {
        AppMethodBeat.i(8252);
        JSONArray jsonArray = new JSONArray();
        int n = accountRecords.size();
        for (int i = 0; i < n; i++) {
            AccountRecord account = accountRecords.get(i);
            JSONObject accountJson = new JSONObject();
            try {
                accountJson.put("Account", (account).account);
                String userHeadUrl = account.userHeadUrl;
                if (userHeadUrl == null) {
                    userHeadUrl = "";
                }
                accountJson.put("HeadImage", userHeadUrl);
                jsonArray.put(accountJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        QDConfig.getInstance().SetSetting("SettingUserAccounts", jsonArray.toString());
        AppMethodBeat.o(8252);
    }

    /**
     * Builds and shows the image verify-code dialog. The WebView shows the URL, and a tap reloads
     * it. The OK button stays disabled until the field holds at least one character. Nothing
     * happens if the activity is finishing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showImageValidateDialog(String url) {
        AppMethodBeat.i(8366);
        if (activity.isFinishing()) {
            AppMethodBeat.o(8366);
            return;
        }
        View imgVaildView = LayoutInflater.from(activity).inflate(R.layout.view_login_image_validate, null);
        EditText editText = imgVaildView.findViewById(R.id.image_validate_edittext);
        validateWebView = imgVaildView.findViewById(R.id.mValidateCodeWebView);
        final TextView ok = imgVaildView.findViewById(R.id.ok);
        final TextView cancel = imgVaildView.findViewById(R.id.cancel);
        if (loginDialog == null) {
            loginDialog = new QDAlertDialogBuilder(activity);
        }
        // The content view is replaced on the existing builder, so a retry reuses the same dialog
        // object.
        loginDialog.addCustomView(imgVaildView);
        loginDialog.getDialog().setOnDismissListener(this::onValidateDialogDismiss);
        loginDialog.showCenter();
        if (dialogListener != null) {
            dialogListener.onDialogStartToShow();
        }

        // Starts disabled; the TextWatcher below turns it on and off as the field's length moves
        // between 0 and more than 0.
        ok.setEnabled(false);
        validateWebView.loadUrl(url);
        validateWebView.setOnTouchListener((v, event) -> onValidateWebViewTouch(url, editText, v, event));

        ok.setOnClickListener(v -> onValidateConfirmClick(editText, v));

        cancel.setOnClickListener(v -> handleValidateCancel(v));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8104);
                ok.setEnabled(s.length() > 0);
                AppMethodBeat.o(8104);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(editText, v, actionId, event));
        editText.setOnFocusChangeListener((v, hasFocus) -> onValidateFocusChanged(v, hasFocus));
        EditTextHelper.moveCursorToEnd(editText);
        AppMethodBeat.o(8366);
    }

    // Converts a comma-separated account setting into the JSON array format.
    private static void migrateAccountSettings() {
        AppMethodBeat.i(8278);
        // A stored value that already parses as a JSON array is left unchanged. Otherwise "a,b"
        // becomes [{"Account":"a"},{"Account":"b"}]. A value made only of commas, such as ",,",
        // splits into zero parts and is stored as "".
        String accountSetting = QDConfig.getInstance().GetSetting("SettingUserAccounts", "");
        if (TextUtils.isEmpty(accountSetting)) {
            AppMethodBeat.o(8278);
            return;
        }
        try {
            new JSONArray(accountSetting);
        } catch (JSONException e) {
            String[] accounts = accountSetting.split(",");
            if (accounts.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String account : accounts) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Account", account);
                        jsonArray.put(json);
                    } catch (JSONException ex) {
                        // 忽略异常
                    }
                }
                QDConfig.getInstance().SetSetting("SettingUserAccounts", jsonArray.toString());
            } else {
                QDConfig.getInstance().SetSetting("SettingUserAccounts", "");
            }
        }
        AppMethodBeat.o(8278);
    }

    /**
     * Settings for the SDK's phone auth page: the current ywguid and ywkey, the app logo, colors
     * and drawable names. The colors are converted with ColorHelper.toShortHex(…, 6) and the
     * drawables are given by file name. startPhoneAutoBind and phoneAutoLogin both use this set.
     */
    private static ContentValues buildAuthPageValues(Activity activity) {
        AppMethodBeat.i(8432);
        ContentValues authPageValues = new ContentValues();
        authPageValues.put("ywguid", QDUserManager.getInstance().getYWGuid());
        authPageValues.put("ywkey", QDUserManager.getInstance().getYWKey());
        authPageValues.put("extra_key_app_logo_res_id", R.drawable.ct_qd_app_logo);
        authPageValues.put("extra_key_app_logo_res_file_name", "ct_qd_app_logo");
        authPageValues.put("extra_key_themeNormalColor", ColorHelper.toShortHex(ContextCompat.getColor(activity, R.color.zm), 6));
        authPageValues.put("extra_key_disableColor", ColorHelper.toShortHex(ContextCompat.getColor(activity, R.color.a24), 6));
        authPageValues.put("extra_key_immersiveStatusBar", true);
        authPageValues.put("extra_key_checkbox_select", false);
        authPageValues.put("extra_key_change_btn_text_color", ColorHelper.toShortHex(ContextCompat.getColor(activity, R.color.a2a), 6));
        authPageValues.put("extra_key_agreement_name_color", ColorHelper.toShortHex(ContextCompat.getColor(activity, R.color.zm), 6));
        authPageValues.put("extra_key_auth_page_login_btn_drawable_file_name", "ct_qd_bg_login");
        authPageValues.put("extra_key_checkbox_drawable_normal", "circle_checkbox_unselect");
        authPageValues.put("extra_key_checkbox_drawable_selected", "circle_checkbox_select");
        AppMethodBeat.o(8432);
        return authPageValues;
    }

    /**
     * Opens the register screen at ScreenIndex 1 for a result with request code 110, which returns
     * to the calling activity's onActivityResult.
     */
    private static void openRegisterActivity(Activity activity) {
        AppMethodBeat.i(8407);
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        intent.putExtra("ScreenIndex", 1);
        activity.startActivityForResult(intent, 110);
        AppMethodBeat.o(8407);
    }

    /**
     * Returns true only when an equal record was in the stored list and the list was saved again
     * without it. A null record or a missing one returns false and writes nothing.
     */
    public static boolean removeAccountRecord(@Nullable AccountRecord accountRecord) {
        AppMethodBeat.i(8213);
        if (accountRecord == null) {
            AppMethodBeat.o(8213);
            return false;
        }
        List<AccountRecord> records = getAccountRecords();
        if (records.contains(accountRecord)) {
            records.remove(accountRecord);
            saveAccountRecords(records);
            AppMethodBeat.o(8213);
            return true;
        }
        AppMethodBeat.o(8213);
        return false;
    }

    /**
     * Always returns a new, modifiable list, and never null. Legacy comma-separated values are
     * migrated first. Entries that are not objects, or that have an empty "Account", are skipped.
     * If the stored text is not valid JSON the list comes back empty.
     */
    @NonNull
    public static List<AccountRecord> getAccountRecords() {
        AppMethodBeat.i(8201);
        migrateAccountSettings();
        List<AccountRecord> accountRecords = new ArrayList<>();
        String accountSetting = QDConfig.getInstance().GetSetting("SettingUserAccounts", "");
        if (TextUtils.isEmpty(accountSetting)) {
            AppMethodBeat.o(8201);
            return accountRecords;
        }
        try {
            JSONArray jsonArray = new JSONArray(accountSetting);
            int n = jsonArray.length();
            for (int i = 0; i < n; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                String account = json.optString("Account", "");
                String userHeadUrl = json.optString("HeadImage", "");
                if (!TextUtils.isEmpty(account)) {
                    accountRecords.add(new AccountRecord(account, userHeadUrl));
                }
            }
        } catch (JSONException e) {
            AppMethodBeat.o(8201);
            return accountRecords;
        }
        AppMethodBeat.o(8201);
        return accountRecords;
    }

    /**
     * Reads the login type saved after the last successful login. It returns -1 when the setting
     * is missing or is not an integer.
     */
    public static int getLatestLoginType() {
        AppMethodBeat.i(8289);
        String loginType = QDConfig.getInstance().GetSetting("LatestLoginType", "-1");
        int rel = -1;
        try {
            rel = Integer.parseInt(loginType);
        } catch (Exception e) {
            // 忽略异常
        }
        AppMethodBeat.o(8289);
        return rel;
    }


    /**
     * Callbacks from LoginBridge for the logins started with loginResultHandler.
     */
    private class LoginResultHandler implements LoginCallback {

        /**
         * Forwards the error as "message(code)", for example "bad request(-20006)". The code
         * -20006 also uploads a "login_json_error" monitor event with the message.
         */
        @Override
        public void onError(int errCode, String message) {
            AppMethodBeat.i(8242);
            if (dialogListener != null) {
                dialogListener.onError(message + "(" + errCode + ")");
            }
            if (errCode == -20006) {
                HashMap<String, String> params = new HashMap<>();
                params.put("message", message);
                MonitorUtil.uploadWithParams("login_json_error", params);
            }
            AppMethodBeat.o(8242);
        }

        @Override
        public void onSendPhoneCode(String code) {
            AppMethodBeat.i(8291);
            phoneCode = code;
            if (phoneCodeListener != null) {
                phoneCodeListener.onSuccess(code);
            }
            AppMethodBeat.o(8291);
        }

        /**
         * The SDK asks for an image code. The token is kept for the confirm step. If the dialog is
         * showing, its WebView loads the new URL; otherwise the dialog is built. An empty URL does
         * nothing beyond storing the token.
         */
        @Override
        public void onVerifyCodeLogin(String vertifyCode, String webUrl) {
            AppMethodBeat.i(8265);
            verifyCode = vertifyCode;
            if (!TextUtils.isEmpty(webUrl)) {
                if (loginDialog != null && (loginDialog == null || loginDialog.isShowing())) {
                    validateWebView.loadUrl(webUrl);
                } else {
                    showImageValidateDialog(webUrl);
                }
            }
            AppMethodBeat.o(8265);
        }

        @Override
        public void onAutoCheckLoginStatus(int loginStatus, String statusText, JSONObject resultJson) {
        }

        /**
         * Finishes an SDK login by handing data.ywKey and data.ywGuid to the app's own account
         * login. This happens only for types 0, 1, 2, 3 and 8; any other loginType, or a response
         * without "data", stops here. optLong gives 0 when ywGuid is missing.
         */
        @Override
        public void onSuccess(JSONObject responseJson) {
            AppMethodBeat.i(8218);
            if (responseJson != null) {
                JSONObject loginReusltJson = responseJson.optJSONObject("data");
                if (loginReusltJson != null) {

                    String ywKey = loginReusltJson.optString("ywKey");
                    long ywGuid = loginReusltJson.optLong("ywGuid");

                    if (loginType == 1 || loginType == 0 || loginType == 2 || loginType == 3 || loginType == 8) {
                        QDLoginRegistHandler.loginWithYwAccount(ywKey, ywGuid, "", loginCompletionHandler);
                    }
                }
            }
            AppMethodBeat.o(8218);
        }

        @Override
        public void onPhoneBind() {
        }

        @Override
        public void onPhoneIsBind(boolean bind) {
        }

        @Override
        public void onTeenagerStatus(StatusResponse response) {

        }

        @Override
        public void onGetPhoneArea(JSONArray areaJson) {

        }

        @Override
        public void onPhoneAutoBind() {
        }

    }


    /**
     * Receives the app-level login result. On success it saves the account, may chain phone
     * binding and notifies the listener at most once with bind=true. On failure it counts repeated
     * password-type errors.
     */
    private static class LoginCompletionHandler implements QDLoginManager.SimpleLoginListener {
        private WeakReference<LoginFlowHelper> loginFlowRef;
        private WeakReference<Activity> activityRef;
        private LoginDialogListener listener;
        /**
         * Counts consecutive failures whose message equals string k_; a success resets it to 0.
         */
        private int errorCount = 0;
        /**
         * Saved as the account name on success; only sendPhoneLoginCode sets it in this class.
         */
        private String account;
        private ActivityHandler handler;
        private boolean useNewLoginFlow;
        /**
         * Becomes true after the first notifySuccess(true) with a listener present, and blocks
         * every later success notification from this handler.
         */
        private boolean successNotified;

        @Override
        public void onLoginStart() {

        }

        /**
         * After login, looks up the teenager status and applies the mode to the activity if it has
         * not been collected.
         */
        @Override
        public void onLoginFinish() {
            AppMethodBeat.i(8205);
            Activity activity = activityRef.get();
            if (activity != null) {
                QDTeenagerHelper.queryTeenagerStatus(teenagerStatus -> {
                    AppMethodBeat.i(8225);
                    QDTeenagerHelper.changeTeenagerMode(activity, teenagerStatus);
                    AppMethodBeat.o(8225);
                    return null;
                });
            }
            AppMethodBeat.o(8205);
        }

        /**
         * Stored for postSuccessEvent, which posts bus event 701 when this is true and 702 when it
         * is false.
         */
        @Override
        public void onLoginResult(boolean useNewLoginFlow) {
            this.useNewLoginFlow = useNewLoginFlow;
        }

        /**
         * Code 0 is the success path, despite the method name. Any other code is reported to the
         * listener, in a way that depends on the message and the code.
         */
        @Override
        public void onLoginError(int code, String message, String json) {
            AppMethodBeat.i(8167);
            // Account saving and the success notice happen only when a listener is set. The steps
            // after that block run on every success, with or without a listener.
            if (code == 0) {
                if (listener != null) {
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String headImage = jsonObject.optString("HeadImage");
                            // The head image comes from the result JSON's "HeadImage". If the JSON
                            // is missing or cannot be parsed, the record is saved with an empty
                            // head URL.
                            saveAccountRecord(new AccountRecord(account, headImage));
                        } catch (JSONException e) {
                            saveAccountRecord(new AccountRecord(account, ""));
                        }
                    } else {
                        saveAccountRecord(new AccountRecord(account, ""));
                    }
                    LoginFlowHelper flowHelper = loginFlowRef.get();
                    // Phone binding is offered only for types 0, 2 and 3 while loginEnabled is
                    // true, and only while the helper is still referenced. Every other case
                    // reports success right away.
                    if (isAutoLoginAllowed(flowHelper)) {
                        startPhoneAutoBind(flowHelper.activity, flowHelper.loginType, buildAuthPageValues(flowHelper.activity), this, new LoginCallbackAdapter() {
                            @Override
                            public void onPhoneAutoBind() {
                                AppMethodBeat.i(8329);
                                if (handler != null) {
                                    handler.post(() -> afterPhoneAutoBind());
                                } else {
                                    notifySuccess(true);
                                }
                                AppMethodBeat.o(8329);
                            }

                            private void afterPhoneAutoBind() {
                                AppMethodBeat.i(8358);
                                notifySuccess(true);
                                AppMethodBeat.o(8358);
                            }

                            @Override
                            public void onPhoneAutoBindCancel(int errorCode, String errorMessage) {
                                AppMethodBeat.i(8345);
                                if (handler != null) {
                                    handler.post(() -> afterPhoneAutoBindCancel());
                                } else {
                                    notifySuccess(true);
                                }
                                AppMethodBeat.o(8345);
                            }

                            private void afterPhoneAutoBindCancel() {
                                AppMethodBeat.i(8352);
                                notifySuccess(true);
                                AppMethodBeat.o(8352);
                            }

                            @Override
                            public void onPhoneBind() {
                                AppMethodBeat.i(8332);
                                if (handler != null) {
                                    handler.post(() -> afterPhoneBind());
                                } else {
                                    notifySuccess(true);
                                }
                                AppMethodBeat.o(8332);
                            }

                            private void afterPhoneBind() {
                                AppMethodBeat.i(8357);
                                notifySuccess(true);
                                AppMethodBeat.o(8357);
                            }

                            @Override
                            public void onError(int errCode, String message) {
                                AppMethodBeat.i(8335);
                                Logger.e(message);
                                AppMethodBeat.o(8335);
                            }
                        });
                    } else {
                        notifySuccess(true);
                    }
                }
                // A success breaks the run of failures, so the five-failure count starts again.
                errorCount = 0;
                if (loginFlowRef.get() != null) {
                    // Saved so that getLatestLoginType can return this login's type later. The
                    // open id is stored only when it is not blank.
                    QDConfig.getInstance().SetSetting("LatestLoginType", String.valueOf(loginFlowRef.get().loginType));
                    if (!StringUtils2.isBlank(loginFlowRef.get().thirdPartyOpenId)) {
                        PreferenceUtils.setString(ApplicationContext.getInstance(), "THIRD_PARTY_LOGIN_OPEN_ID", loginFlowRef.get().thirdPartyOpenId);
                    }
                }
                // App-wide steps after every successful login: a broadcast, a refresh of the A/B
                // data and of the emoji data, video-upload setup when the app is a QDApplication,
                // and a new APM user id taken from the ywGuid.
                Intent intent = new Intent("com.reader.live.login.success");
                ApplicationContext.getInstance().getApplicationContext().sendBroadcast(intent);
                AbTestHelper.requestABData2(null);
                QDEmojiManager.getInstance().requestUpdate(true);
                Application app = ApplicationContext.getInstance();
                if (app instanceof QDApplication) {
                    ((QDApplication) app).initVodUpload();
                }
                YAPM.updateUid(NumberParser.parseLong(QDUserManager.getInstance().getYWGuid()));
            } else {
                // Failures are dropped once the activity has been collected.
                Activity activity = activityRef.get();
                if (activity == null) {
                    AppMethodBeat.o(8167);
                    return;
                }
                if (activity.getString(R.string.k_).equals(message)) {
                    // For example, the first five such failures each call onError and raise the
                    // count to 5. The sixth finds 5, calls onMultiError instead and resets the
                    // count to 0.
                    if (errorCount == 5) {
                        if (listener != null) {
                            listener.onMultiError();
                        }
                        errorCount = 0;
                        AppMethodBeat.o(8167);
                        return;
                    }
                    errorCount++;
                    if (listener != null) {
                        listener.onError(message);
                    }
                } else if (code == 1003) {
                    if (listener != null) {
                        listener.onPublishMessage(activity.getString(R.string.baa));
                    }
                } else {
                    if (listener != null) {
                        listener.onError(message);
                    }
                }
            }
            AppMethodBeat.o(8167);
        }

        /**
         * Decides whether phone binding follows a success. It is false for a collected helper,
         * when loginEnabled is false, and for any type other than 0, 2 or 3; for example type 1 or
         * 7 goes straight to notifySuccess.
         */
        private boolean isAutoLoginAllowed(LoginFlowHelper flowHelper) {
            AppMethodBeat.i(8179);
            if (flowHelper == null) {
                AppMethodBeat.o(8179);
                return false;
            }
            if (!flowHelper.loginEnabled) {
                AppMethodBeat.o(8179);
                return false;
            }
            boolean allowed = false;
            switch (flowHelper.loginType) {
                case 0:
                case 2:
                case 3:
                    allowed = true;
                    break;
                default:
                    break;
            }
            AppMethodBeat.o(8179);
            return allowed;
        }

        /**
         * Notifies the listener of success at most once. With a handler set, the call is posted to
         * it and also posts the bus event. Without a handler the listener is called directly and
         * no bus event is sent. Nothing is sent and the flag stays false when the listener is
         * null.
         */
        private void notifySuccess(boolean bind) {
            AppMethodBeat.i(8191);
            if (successNotified) {
                AppMethodBeat.o(8191);
                return;
            }
            if (listener != null) {
                Handler handler = this.handler;
                if (handler != null) {
                    handler.post(() -> postSuccessEvent(bind));
                } else {
                    listener.onSuccess(bind);
                }
                // Only a bind=true notice locks out later calls; a false one could be followed by
                // another.
                if (bind) {
                    successNotified = true;
                }
            }
            AppMethodBeat.o(8191);
        }

        // The event code depends on the login flow reported by the login manager.
        private void postSuccessEvent(boolean bind) {
            AppMethodBeat.i(8239);
            BusHolder.getBus().post(new BasicParam(useNewLoginFlow ? 701 : 702));
            listener.onSuccess(bind);
            AppMethodBeat.o(8239);
        }

        public void setHandler(ActivityHandler handler) {
            this.handler = handler;
        }

        public void setListener(LoginDialogListener listener) {
            this.listener = listener;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        /**
         * Weak references let the activity and the helper be collected while the SDK and login
         * manager still hold this listener.
         */
        private LoginCompletionHandler(Activity activity, LoginFlowHelper flowHelper) {
            AppMethodBeat.i(8157);
            activityRef = new WeakReference<>(activity);
            loginFlowRef = new WeakReference<>(flowHelper);
            AppMethodBeat.o(8157);
        }
    }


    /**
     * Any tap that ends (ACTION_UP) on the WebView reloads the image URL when no validate callback
     * is set. Returning false leaves the touch to the WebView. The code field then takes focus so
     * the user can type.
     */
    private boolean onValidateWebViewTouch(String url, EditText editText, View v, MotionEvent event) {
        AppMethodBeat.i(8493);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (validateCallback != null) {

                validateCallback.setValidateCallback(loginResultHandler);
            } else {
                validateWebView.loadUrl(url);
            }
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        AppMethodBeat.o(8493);
        return false;
    }

    /**
     * Only a phone-code login (type 0) resubmits. It sends the stored country code, number and SDK
     * token with the code the user typed. The dialog closes in every case, so for other types the
     * confirm only dismisses it.
     */
    private void onValidateConfirmClick(EditText editText, View v) {
        AppMethodBeat.i(8485);
        String vertifyCode = editText.getText().toString().trim();
        if (loginType == 0) {
            LoginBridge.loginWithValidateCode(activity, countryCode, phoneNumber, verifyCode, vertifyCode, loginResultHandler);
        }
        if (loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(8485);
    }

    private void onValidateDialogDismiss(DialogInterface dialog) {
        AppMethodBeat.i(8497);
        if (dialogListener != null) {
            dialogListener.onDialogDismiss();
        }
        AppMethodBeat.o(8497);
    }

    /**
     * Drops this helper's reference to the activity; the completion handler keeps only its weak
     * reference.
     */
    public void releaseActivity() {
        activity = null;
    }

    /**
     * Result of checkPhoneBind. An error or an already-bound account ends as onPhoneAutoBindCancel
     * on the given callback. An unbound account leads to the BindPhoneDialog.
     */
    static final class PhoneAutoBindCallback extends LoginCallbackAdapter {
        final LoginCallbackAdapter callback;
        final Activity activity;
        final ContentValues values;
        final QDLoginManager.SimpleLoginListener loginListener;
        final int loginType;

        PhoneAutoBindCallback(LoginCallbackAdapter callback, Activity activity, ContentValues values, QDLoginManager.SimpleLoginListener loginListener, int loginType) {
            this.callback = callback;
            this.activity = activity;
            this.values = values;
            this.loginListener = loginListener;
            this.loginType = loginType;
        }

        @Override
        public void onError(int errCode, String message) {
            AppMethodBeat.i(8277);
            super.onError(errCode, message);
            if (callback != null) {
                callback.onPhoneAutoBindCancel(errCode, message);
            }
            AppMethodBeat.o(8277);
        }

        /**
         * For an unbound account, it checks whether one-tap login is possible, so that the dialog
         * can offer the detected number.
         */
        @Override
        public void onPhoneIsBind(boolean isBind) {
            AppMethodBeat.i(8287);
            super.onPhoneIsBind(isBind);
            if (isBind) {
                if (callback != null) {
                    callback.onPhoneAutoBindCancel(21003, "当前账号已绑定手机号，无需再次绑定");
                }
            } else {
                LoginBridge.checkAutoLogin(activity, new BindPhoneDialogCallback());
            }
            AppMethodBeat.o(8287);
        }

        /**
         * Shows a 290 dp BindPhoneDialog in both outcomes. An error passes a null result, which
         * means no auto-detected phone; success passes the result.
         */
        private class BindPhoneDialogCallback extends LoginCallbackAdapter {
            @Override
            public void onError(int errCode, String message) {
                AppMethodBeat.i(8367);
                super.onError(errCode, message);
                BindPhoneDialog dialog = new BindPhoneDialog(activity, null, values, callback, loginListener, loginType);
                dialog.setWidth(DensityUtil.dpToPx(290.0F));
                dialog.showAtCenter();
                AppMethodBeat.o(8367);
            }

            @Override
            public void onPhoneCanAutoLogin(@NonNull PhoneLoginResult result) {
                AppMethodBeat.i(8378);
                super.onPhoneCanAutoLogin(result);
                BindPhoneDialog dialog = new BindPhoneDialog(activity, result, values, callback, loginListener, loginType);
                dialog.setWidth(DensityUtil.dpToPx(290.0F));
                dialog.showAtCenter();
                AppMethodBeat.o(8378);
            }
        }
    }

    /**
     * Tries one-tap phone login on the given activity. If the SDK cannot auto-login, or the
     * one-tap login fails, the register screen opens. On success the returned key and guid go
     * through the app login with the completion handler. loginType is not changed here, so the
     * completion handler sees its current value.
     */
    public void tryPhoneAutoLogin(Activity activity) {
        AppMethodBeat.i(8389);
        LoginBridge.checkAutoLogin(activity, new LoginCallbackAdapter() {
            @Override
            public void onPhoneCanAutoLogin(@NonNull PhoneLoginResult result) {
                AppMethodBeat.i(8258);
                LoginHelper.phoneAutoLogin(activity, buildAuthPageValues(activity), new LoginCallbackAdapter() {
                    @Override
                    public void onPhoneAutoLogin(LoginResponse responseJson) {
                        AppMethodBeat.i(8299);
                        QDLoginRegistHandler.loginWithYwAccount(responseJson.ywKey, responseJson.ywGuid, "", loginCompletionHandler);
                        AppMethodBeat.o(8299);
                    }

                    @Override
                    public void onError(int errCode, String message) {
                        AppMethodBeat.i(8306);
                        openRegisterActivity(activity);
                        AppMethodBeat.o(8306);
                    }
                });
                AppMethodBeat.o(8258);
            }

            @Override
            public void onError(int errCode, String message) {
                AppMethodBeat.i(8262);
                openRegisterActivity(activity);
                AppMethodBeat.o(8262);
            }
        });
        AppMethodBeat.o(8389);
    }

    /**
     * Logs in with an existing key, without the SDK. Type 7 skips the phone-binding offer on
     * success.
     */
    public void loginWithYwKey(String ywKey, long ywGuid) {
        AppMethodBeat.i(8397);
        loginType = 7;
        QDLoginRegistHandler.loginWithYwAccount(ywKey, ywGuid, "", loginCompletionHandler);
        AppMethodBeat.o(8397);
    }

    /**
     * Password login through the SDK (type 1). The completion handler's account is not updated
     * here.
     */
    public void loginWithCredentials(String account, String pwd, String ywkey) {
        AppMethodBeat.i(8156);
        loginType = 1;
        LoginBridge.loginByAccount(ywkey, account, pwd, loginResultHandler);
        AppMethodBeat.o(8156);
    }

    /**
     * Same SDK call as loginWithCredentials, but recorded as type 8. Like type 1, it goes on to
     * the app login in LoginResultHandler.onSuccess and skips the binding offer.
     */
    public void loginWithSecondaryCredentials(String account, String pwd, String ywkey) {
        AppMethodBeat.i(8164);
        loginType = 8;
        LoginBridge.loginByAccount(ywkey, account, pwd, loginResultHandler);
        AppMethodBeat.o(8164);
    }

    /**
     * Starts a phone-code login (type 0). The country code and number are kept for a possible
     * image-code confirmation. The SDK reply arrives in onSendPhoneCode or onVerifyCodeLogin.
     */
    public void sendPhoneLoginCode(String countryCode, String phone) {
        AppMethodBeat.i(8145);
        this.countryCode = countryCode;
        this.phoneNumber = phone;
        loginType = 0;
        if (loginCompletionHandler != null) {
            // The phone number is what the completion handler records as the account for this
            // login.
            loginCompletionHandler.setAccount(phone);
        }
        LoginBridge.sendPhoneCode(activity, countryCode, phone, loginResultHandler);
        AppMethodBeat.o(8145);
    }

    /**
     * Open-id login (type 2); the open id is also kept for storage after success.
     */
    public void loginWithOpenId(String appkey, String openId) {
        AppMethodBeat.i(8149);
        loginType = 2;
        thirdPartyOpenId = openId;
        LoginBridge.loginByOpenId(appkey, openId, loginResultHandler);
        AppMethodBeat.o(8149);
    }

    /**
     * The same listener serves the image dialog and the completion handler, so one call wires
     * both.
     */
    public void setDialogListener(LoginDialogListener dialogListener) {
        AppMethodBeat.i(8376);
        this.dialogListener = dialogListener;
        if (loginCompletionHandler != null) {
            loginCompletionHandler.setListener(dialogListener);
        }
        AppMethodBeat.o(8376);
    }

    /**
     * With a handler set, success notices and bind outcomes are posted to it instead of being
     * called directly.
     */
    public void setLoginHandler(ActivityHandler myHandler) {
        AppMethodBeat.i(8380);
        if (loginCompletionHandler != null) {
            loginCompletionHandler.setHandler(myHandler);
        }
        AppMethodBeat.o(8380);
    }

    public void setPhoneCodeListener(PhoneCodeListener phoneCodeListener) {
        this.phoneCodeListener = phoneCodeListener;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Only affects whether phone binding is offered after a successful login.
     */
    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    /**
     * Like loginWithYwKey, but the caller chooses the type, which decides whether phone binding is
     * offered and which type is saved as the latest.
     */
    public void loginWithYwKeyAndType(String ywKey, long ywGuid, int loginType) {
        AppMethodBeat.i(8174);
        this.loginType = loginType;
        QDLoginRegistHandler.loginWithYwAccount(ywKey, ywGuid, "", loginCompletionHandler);
        AppMethodBeat.o(8174);
    }

    /**
     * Third-party code login (type 3). The code is stored in thirdPartyOpenId and is written to
     * preferences after success.
     */
    public void loginWithThirdPartyCode(String appKey, String thirdPartyCode) {
        AppMethodBeat.i(8181);
        loginType = 3;
        thirdPartyOpenId = thirdPartyCode;
        LoginBridge.loginByThirdPartyCode(appKey, thirdPartyCode, loginResultHandler);
        AppMethodBeat.o(8181);
    }

    /**
     * Rebuilds and returns the shared list: "mobile" first, then the configured providers in
     * config order. The caller gets the field itself, so the next call changes the list it holds.
     */
    public List<UnionLoginItem> getUnionLoginItems() {
        AppMethodBeat.i(8340);
        AcsSelfLoginInfoBean UnionLoginItemsBean = QDAppConfigHelper.getUnionLoginItems();
        boolean isOfficial = DeviceProfile.getInstance().isOfficialPackage();
        List<AcsSelfLoginItemsBean> itemsBean = (UnionLoginItemsBean != null && UnionLoginItemsBean.getItems() != null) ? UnionLoginItemsBean.getItems() : null;
        if (unionLoginItems.size() > 0) unionLoginItems.clear();
        UnionLoginItem item;
        item = new UnionLoginItem();
        item.Key = "mobile";
        item.resId = R.drawable.aw5;
        unionLoginItems.add(item);
        if (itemsBean != null && itemsBean.size() > 0) {
            for (int i = 0; i < itemsBean.size(); i++) {
                AcsSelfLoginItemsBean bean = itemsBean.get(i);
                item = new UnionLoginItem();
                item.Key = bean.getKey();
                switch (item.Key) {
                    case "alipay":
                        item.resId = R.drawable.aw2;
                        break;
                    case "qq":
                        item.resId = R.drawable.aw7;
                        break;
                    case "weixin":
                        // "weixin" is left out entirely on the official package.
                        if (!isOfficial)
                            item.resId = R.drawable.aw8;
                        else
                            continue;
                        break;
                    case "baidu":
                        item.resId = R.drawable.aw3;
                        break;
                    case "sina":
                        item.resId = R.drawable.aw9;
                        break;
                    // Keys with no icon case are still added, with resId left as created.
                    default:
                        break;
                }
                unionLoginItems.add(item);
            }
        }
        List<UnionLoginItem> list = unionLoginItems;
        AppMethodBeat.o(8340);
        return list;
    }

}

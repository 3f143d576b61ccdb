/*
 * Runs an SMS check in a dialog: the user asks for a code, types it, and submits it. Tapping the
 * get-code label calls MessageApi.sendSmsCode. A zero "Result" stores the returned session id in
 * QDConfig, registers smsReceiver once and starts DailyWorksService with the phone. The service's
 * broadcasts of remaining seconds drive a countdown on the label. Submitting reads the stored
 * session id back and sends it with the typed code through MessageApi.a; success dismisses the
 * dialog and unregisters the receiver, while a rejection shows an error under the input.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.service.DailyWorksService;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class SmsValidateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Created in the constructor and registered only after the first successful code request;
     * broadcasts are ignored unless this dialog's phone equals DailyWorksService.getUserPhone().
     */
    BroadcastReceiver smsReceiver;
    private Context activity;
    private EditText codeInput;
    private TextView getCodeView;
    private View divider;
    private TextView errorView;
    private TextView contentView;
    private String message;
    private String phone;
    /**
     * Last "Time" value received; a value above zero shows the countdown, zero or less restores
     * the label.
     */
    private int countdownSeconds;
    /**
     * Built on the first startService call and reused for every later one, so each start carries
     * the same action and "UserPhone" extra.
     */
    private Intent serviceIntent;
    /**
     * Guards registration so repeated code requests register the receiver once, and cancel does
     * not unregister a receiver that was never registered.
     */
    private boolean receiverRegistered;
    private QDUIButton submitButton;
    private QDUIButton cancelButton;

    public SmsValidateDialog(Context context, String message, String userPhoneNumber) {
        super(context);
        AppMethodBeat.i(24900);
        receiverRegistered = false;
        // Receives the remaining countdown seconds from DailyWorksService
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppMethodBeat.i(24967);
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    // Example: a bundle with Time=45 for the same phone shows the countdown with
                    // "45" and disables the label; Time=0 re-enables it with the reset text.
                    if (phone.equals(DailyWorksService.getUserPhone())) {
                        countdownSeconds = bundle.getInt("Time");
                        if (countdownSeconds > 0) {
                            startCountdown(String.valueOf(countdownSeconds));
                        } else {
                            resetCodeButton();
                        }

                    }
                }
                AppMethodBeat.o(24967);
            }
        };
        this.activity = context;
        this.message = message;
        phone = userPhoneNumber;
        setNightViewRadius(12);
        AppMethodBeat.o(24900);
    }

    private void showKeyboard() {
        AppMethodBeat.i(25019);
        InputMethodManager imm = (InputMethodManager) this.codeInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput is skipped when the input method service is not available.
        if (imm != null) {
            imm.showSoftInput(this.codeInput, 0);
        }
        AppMethodBeat.o(25019);
    }

    private void startService() {
        AppMethodBeat.i(24956);
        try {
            // The intent is only assembled when null, so later requests skip the bundle setup.
            if (null == serviceIntent) {
                serviceIntent = new Intent(activity, DailyWorksService.class);
                serviceIntent.setAction("com.jaltelio.QDReader.DailyWorksService.COMMAND_HONGBAO_SMS");
                Bundle bundle = new Bundle();
                bundle.putString("UserPhone", phone);
                serviceIntent.putExtras(bundle);
            }
            // Any exception from starting the service is logged and swallowed, so the dialog keeps
            // running and the label keeps its current state.
            activity.startService(serviceIntent);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(24956);
    }

    private void requestValidateCode(final Context context) {
        AppMethodBeat.i(24942);
        // Clears a previous rejection's error text and divider colour before each new request.
        errorView.setVisibility(View.GONE);
        divider.setBackgroundResource(com.jaltelio.QDReader.R.color.a24);

        MessageApi.sendSmsCode(context, DeviceProfile.getInstance().getUserId(), new com.jaltelio.QDReader.framework.network.qd.ResultCallback() {

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(24852);
                try {
                    JSONObject json = qdHttpResp.toJsonObject();
                    Logger.e("json:", String.valueOf(json));
                    if (null != json) {
                        // Zero is the only result treated as success; "Data" becomes the session
                        // id that the submit branch reads back.
                        if (json.optInt("Result") == 0) {
                            QDConfig.getInstance().SetSetting("SettingSmsValidateSessionId", json.optString("Data"));
                            // Registering before startService lets the service's broadcasts reach
                            // the receiver from the start, and the flag keeps repeated taps from
                            // registering it twice.
                            if (!receiverRegistered) {
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.jaltelio.QDReader.DailyWorksService.ACTION_HONGBAO_SMS");
                                activity.registerReceiver(smsReceiver, intentFilter);
                                receiverRegistered = true;
                            }
                            startService();
                        } else {
                            // A non-zero result toasts the server's "Message" and re-enables the
                            // label so the user can request again.
                            QDToast.show(activity, json.optString("Message"), Toast.LENGTH_SHORT);
                            resetCodeButton();
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                    // A parse failure is routed to onError, which shows the response's error
                    // message as a toast.
                    onError(qdHttpResp);
                }
                AppMethodBeat.o(24852);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(24854);
                QDToast.show(activity, error.getErrorMessage(), false);
                AppMethodBeat.o(24854);
            }
        });
        AppMethodBeat.o(24942);
    }

    /**
     * Re-enables the label with the retry text; used when the countdown reaches zero or a request
     * is rejected.
     */
    private void resetCodeButton() {
        AppMethodBeat.i(24970);
        getCodeView.setText(activity.getString(com.jaltelio.QDReader.R.string.avm));
        getCodeView.setEnabled(true);
        AppMethodBeat.o(24970);
    }

    /**
     * Initial label state, applied once while the view is built.
     */
    private void showDefaultCodeButton() {
        AppMethodBeat.i(24978);
        getCodeView.setText(activity.getString(com.jaltelio.QDReader.R.string.avi));
        getCodeView.setEnabled(true);
        AppMethodBeat.o(24978);
    }

    /**
     * Inserts the seconds into the cc1 format string and disables the label so no new request can
     * start during the countdown.
     */
    private void startCountdown(String message) {
        AppMethodBeat.i(24966);
        getCodeView.setText(String.format(activity.getString(com.jaltelio.QDReader.R.string.cc1), message));
        getCodeView.setEnabled(false);
        AppMethodBeat.o(24966);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24934);
        View view = mInflater.inflate(com.jaltelio.QDReader.R.layout.dialog_sms_validate, null);
        submitButton = view.findViewById(com.jaltelio.QDReader.R.id.btnRight);
        cancelButton = view.findViewById(com.jaltelio.QDReader.R.id.btnLeft);
        codeInput = view.findViewById(com.jaltelio.QDReader.R.id.edit_validate_code);
        getCodeView = view.findViewById(com.jaltelio.QDReader.R.id.tv_get_validate_code);
        contentView = view.findViewById(com.jaltelio.QDReader.R.id.text_content);
        contentView.setText(message);
        divider = view.findViewById(com.jaltelio.QDReader.R.id.divider);
        errorView = view.findViewById(com.jaltelio.QDReader.R.id.tv_error);
        showDefaultCodeButton();
        getCodeView.setOnClickListener(this);
        // Submit starts disabled; the watcher below keeps it in step with whether the input holds
        // any text.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        codeInput.requestFocus();
        // post defers showKeyboard until the queued message runs, after the view is attached,
        // because showSoftInput generally has no effect on a view that is not yet in a window.
        codeInput.post(() -> showKeyboard());
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(24619);
                // Example: typing one digit enables submit; deleting the last character disables
                // it again.
                if (s.length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                AppMethodBeat.o(24619);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AppMethodBeat.o(24934);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24994);
        switch (v.getId()) {
            case com.jaltelio.QDReader.R.id.btnLeft:
                // Cancel unregisters the receiver after dismissing, so countdown broadcasts stop
                // reaching this dialog.
                dismiss();
                unregisterSmsReceiver();
                break;
            case com.jaltelio.QDReader.R.id.iv_close:
                dismiss();
                unregisterSmsReceiver();
                break;
            case com.jaltelio.QDReader.R.id.tv_get_validate_code:
                requestValidateCode(activity);
                break;
            case com.jaltelio.QDReader.R.id.btnRight:
                // Session id saved by the last successful code request; an empty string is sent if
                // none was saved.
                String sessionId = QDConfig.getInstance().GetSetting("SettingSmsValidateSessionId", "");
                MessageApi.a(activity, codeInput.getText().toString(), sessionId, new com.jaltelio.QDReader.framework.network.qd.ResultCallback() {
                    @Override
                    public void onSuccess(QDHttpResp qdHttpResp) {
                        AppMethodBeat.i(24184);
                        try {
                            JSONObject json = qdHttpResp.toJsonObject();
                            Logger.e("json:", String.valueOf(json));
                            if (null != json) {
                                // A zero result ends the flow through onValidateSuccess.
                                if (json.optInt("Result") == 0) {
                                    onValidateSuccess();
                                } else {
                                    // The server's message is shown when present, otherwise the
                                    // avf string. The divider switches to the zm colour, and both
                                    // reset on the next code request.
                                    String message = json.optString("Message");
                                    errorView.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(message)) {
                                        errorView.setText(com.jaltelio.QDReader.R.string.avf);
                                    } else {
                                        errorView.setText(message);
                                    }
                                    divider.setBackgroundResource(com.jaltelio.QDReader.R.color.zm);
                                }
                            }
                        } catch (Exception e) {
                            Logger.exception(e);
                            onError(qdHttpResp);
                        }
                        AppMethodBeat.o(24184);
                    }

                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(24192);
                        QDToast.show(activity, error.getErrorMessage(), false);
                        AppMethodBeat.o(24192);
                    }
                });
                break;
            default:
                break;
        }
        // Every click, including ids not matched above, is passed to the click tracker after the
        // switch.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24994);
    }

    /**
     * Toasts the cc2 text, dismisses, then unregisters the receiver if the flag shows it is
     * registered, logging any failure.
     */
    public void onValidateSuccess() {
        AppMethodBeat.i(25008);
        QDToast.show(activity, activity.getResources().getString(com.jaltelio.QDReader.R.string.cc2), Toast.LENGTH_SHORT);
        dismiss();
        if (receiverRegistered) {
            try {
                activity.unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(25008);
    }

    /**
     * Clears the flag after trying, so a second call does nothing even if the unregister failed.
     */
    private void unregisterSmsReceiver() {
        if (receiverRegistered) {
            try {
                activity.unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                Logger.exception(e);
            }
            receiverRegistered = false;
        }
    }

    /**
     * Shows a centred, 290dp-wide transparent dialog with the platform dialog animation; touches
     * outside do not dismiss it.
     */
    @Override
    public void showAtCenter() {
        AppMethodBeat.i(24907);
        this.touchDismiss(false);
        setGravity(Gravity.CENTER);
        setWidth(DensityUtil.dpToPx(290.0F));
        setTransparent(true);
        setWindowAnimations(android.R.style.Animation_Dialog);
        show(0, 0);
        AppMethodBeat.o(24907);
    }
}

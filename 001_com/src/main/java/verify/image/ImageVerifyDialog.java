/*
 * Shows an image verification code in a WebView, collects the typed answer, and then either passes
 * it to a LoginValidator or retries a phone login with it. The constructor stores the phone, area
 * code, ticket, URL and result listener, and initViews wires the layout. Tapping the image reloads
 * it, OK submits the answer, and Cancel reports an error and closes. mode and validator choose the
 * path: mode 2 with a validator sends both refresh and submit through the validator, and otherwise
 * the stored URL and LoginClient are used. dismiss destroys the WebView.
 */
package verify.image;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixlefen.ywlogin.R;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.authflow.LoginClient;
import com.ixlefen.ywlogin.authflow.LoginValidator;
import com.ixlefen.ywlogin.callback.BaseLoginCallback;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;

import org.json.JSONObject;

public class ImageVerifyDialog extends Dialog {
    /**
     * Only the value 2 changes behaviour; any other value, including the default 1, uses the phone
     * login path. This field and validator are public and are not set by the constructor.
     */
    public int mode = 1;
    public LoginCallback listener;
    public LoginValidator validator;
    public WebView webView;
    public TextView okButton;
    public TextView cancelButton;
    public EditText validateEdit;
    /**
     * ticket and url are replaced together when the validator delivers a new image in doValidate.
     * The next submit then pairs the answer with the image currently shown.
     */
    public String ticket;
    public String url;
    public String phone;
    public String areaCode;

    public ImageVerifyDialog(Context context, String phone, String areaCode, String ticket, String url, LoginCallback listener) {
        super(context, R.style.slider_dialog);
        this.ticket = ticket;
        this.listener = listener;
        this.url = url;
        this.phone = phone;
        this.areaCode = areaCode;
        initViews();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void initViews() {
        if (getWindow() != null) {
            // Together with requestFocus on the input, this raises the soft keyboard as the dialog
            // opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.ywlogin_dialog_verify_image);
        validateEdit = findViewById(R.id.image_validate_edittext);
        validateEdit.requestFocus();

        okButton = findViewById(R.id.ok);
        cancelButton = findViewById(R.id.cancel);

        webView = findViewById(R.id.mValidateCodeWebView);
        // The load is posted to the view's message queue rather than run during construction, so
        // it happens after the current UI-thread work finishes.
        webView.post(new Runnable() {
            @Override
            public void run() {
                ImageVerifyDialog.this.webView.loadUrl(url);
            }
        });
        removeJavascriptInterfaces(webView);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting a finger on the image refreshes it. In mode 2 this only registers a
                // callback, and the new image loads when the validator calls doValidate with a
                // fresh URL and ticket.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mode == 2 && validator != null) {
                        validator.setValidateCallback(new LoginCallbackAdapter() {

                            @Override
                            public void doValidate(LoginValidator requestSenderPresenter, String url, String ticket) {
                                validator = requestSenderPresenter;
                                ImageVerifyDialog.this.url = url;
                                ImageVerifyDialog.this.ticket = ticket;
                                webView.loadUrl(url);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        webView.loadUrl(url);
                    }
                }
                // Returning false leaves the touch unconsumed, so the WebView still handles it
                // normally.
                return false;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String validateCode = validateEdit.getText().toString();
                if (TextUtils.isEmpty(validateCode)) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mode == 2 && validator != null) {
                    // On this path an error only shows a toast and leaves the dialog open; nothing
                    // here dismisses it on success.
                    validator.validateWithCallback(ticket, validateEdit.getText().toString(), new LoginCallbackAdapter() {

                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(areaCode)) {
                    // Errors show as toasts and keep the dialog open for another try. Success, or
                    // a switch to verify-code login, hands over to the listener and closes the
                    // dialog.
                    LoginClient.getInstance().loginWithImageCode(getContext(), phone, areaCode, ticket, validateCode, new LoginCallbackAdapter() {
                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(@NonNull JSONObject json) {
                            if (listener != null) {
                                listener.onSuccess(json);
                            }
                            dismiss();
                        }

                        @Override
                        public void onVerifyCodeLogin(String verifyTitle, String verifyInfo) {
                            // A BaseLoginCallback is given the phone and area code along with the
                            // title and info; other listeners receive only the title and info.
                            if (listener instanceof BaseLoginCallback) {
                                ((BaseLoginCallback) listener).loginWithVerifyCode(phone, areaCode, verifyTitle, verifyInfo);
                            } else if (listener != null) {
                                listener.onVerifyCodeLogin(verifyTitle, verifyInfo);
                            }
                            dismiss();
                        }
                    });
                } else if (listener != null) {
                    // Reached when the validator path does not apply and the phone or area code is
                    // empty; the dialog stays open.
                    listener.onError(-20011, "不支持的图片验证码登录方式");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel is reported as error -20009 before closing, so a listener learns that
                    // the flow ended without a result.
                    listener.onError(-20009, getContext().getString(R.string.ywlogin_quxiaoyanzheng));
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, so the window is gone before the WebView is destroyed. The
        // null check and the cleared field make a second dismiss skip the teardown.
        super.dismiss();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    // 移除系统默认注入的 JS 接口
    public final void removeJavascriptInterfaces(WebView webView) {
        // removeJavascriptInterface exists from API level 11 (HONEYCOMB) onward, so older releases
        // skip the removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}

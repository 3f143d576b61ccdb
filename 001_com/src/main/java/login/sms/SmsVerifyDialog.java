/*
 * Shows a fixed-width dialog where the user asks for an SMS code for a given session key and then
 * submits it. The send button starts a 120-second countdown: a Timer posts a tick each second to
 * the handler, which updates or resets the button. The send button also asks SmsVerifyHelper to
 * post the session. Submitting checks that the trimmed code is not empty, disables the submit
 * button and passes the code to the helper. A failure posts message 10001 to re-enable the button,
 * and a success dismisses the dialog. The Context is held weakly, and every view method stops
 * early once it is gone.
 */
package login.sms;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ColorRes2;
import com.ixlefen.ywlogin.IdRes2;
import com.ixlefen.ywlogin.LayoutRes2;
import com.ixlefen.ywlogin.LoginBridge;
import com.jaltelio.QDReader.color3.StringRes2;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.callback.LoginCallbackAdapter;
import com.ixlefen.ywlogin.mta.YWLoginMtaUtil;
import com.ixlefen.ywlogin.sms.SmsSubmitCallback;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 短信验证的对话框
 */
public class SmsVerifyDialog extends Dialog {
    public TextView tipsText;
    public WeakReference<Context> contextRef;
    public ImageView closeButton;
    public TextView submitButton;
    public TextView sendSmsButton;
    public EditText codeInput;
    public String sessionKey;
    public String tipsMessage;
    /**
     * Seconds left on the resend countdown. The value 120 means idle, and requestSmsCode starts a
     * new countdown only when the field holds exactly that value.
     */
    public int countdownSeconds = 120;
    /**
     * Timer created by the latest startCountdown. stopCountdown cancels it but leaves the field
     * set, so a second cancel has no effect.
     */
    public Timer countdownTimer;
    /**
     * Message code for a countdown tick. The only other code the handler reacts to is 10001, which
     * is sent after a failed submit.
     */
    public int countdownMessage = 10000;
    public LoginCallback callback;
    public float density;
    /**
     * Built with a callback and no Looper, so it runs on the Looper of the thread that constructs
     * the dialog. Timer ticks from the background thread reach the views only through here.
     */
    public Handler handler =
            new Handler(new Handler.Callback() {
                {
                    AppMethodBeat.i(65996);
                    AppMethodBeat.o(65996);
                }

                @Override
                public boolean handleMessage(Message msg) {
                    AppMethodBeat.i(65997);
                    // Once the Context has been collected, messages are dropped without touching
                    // any view.
                    if (contextRef == null||contextRef.get()==null){
                        AppMethodBeat.o(65997);
                        return false;
                    }
                    if(msg.what==countdownMessage){
                        // Example trace: starting from 120, the first tick shows 119. At 9 the
                        // text gains a leading zero as "09". The tick that arrives while the count
                        // is 1 resets it to 120 and ends the countdown.
                        if (countdownSeconds > 1) {
                            countdownSeconds -= 1;
                            // The resource text contains a "%1$" marker, which is replaced here by
                            // the remaining count as at least two digits.
                            sendSmsButton.setText(contextRef.get().getString(StringRes2.ywlogin_chongxinfasong)
                                    .replace("%1$", countdownSeconds < 10 ? "0"
                                            + countdownSeconds : countdownSeconds + ""));
                        } else {
                            countdownSeconds = 120;
                            sendSmsButton.setClickable(true);
                            sendSmsButton.setText(contextRef.get().getString(StringRes2.ywlogin_duanxinyanzhengma));
                            sendSmsButton.setTextColor( contextRef
                                    .get().getResources()
                                    .getColor( ColorRes2.ywlogin_dialog_gray));
                            // Without stopping the timer, further ticks would keep decrementing
                            // the freshly reset 120.
                            stopCountdown();
                        }
                    }else if (msg.what == 10001){
                        submitButton.setText(contextRef.get().getString(StringRes2.ywlogin_tijiao));
                        submitButton.setClickable(true);
                    }
                    AppMethodBeat.o(65997);
                    return false;
                }
            });

    /**
     * The session key and tip text must be stored before initViews runs, because it shows the tip.
     * The Context is kept only through a weak reference.
     */
    public SmsVerifyDialog(Context context, int themeResId,String sessionKey,String tipsMessage) {
        super(context, themeResId);
        AppMethodBeat.i(66070);
        this.sessionKey = sessionKey;
        this.tipsMessage = tipsMessage;
        contextRef =new WeakReference<>(context);
        initViews();
        AppMethodBeat.o(66070);
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Also ends the countdown, so no tick updates the views after a cancel.
     */
    @Override
    public void cancel() {
        AppMethodBeat.i(66074);
        super.cancel();
        stopCountdown();
        AppMethodBeat.o(66074);
    }

    /**
     * Inflates the layout, binds views and listeners, and sizes the window. If the Context is
     * already gone it returns first and leaves every view field null.
     */
    public void initViews() {
        AppMethodBeat.i(66072);
        if (contextRef==null||contextRef.get()==null){
            AppMethodBeat.o(66072);
            return;
        }
        setContentView(LayoutRes2.ywlogin_dialog_verify_sms);

        closeButton = (ImageView) findViewById(IdRes2.imgClose);
        submitButton = (TextView) findViewById(IdRes2.tvSubmit);
        sendSmsButton = (TextView) findViewById(IdRes2.tvSendSms);
        codeInput = (EditText) findViewById(IdRes2.edtCode);
        tipsText = (TextView) findViewById(IdRes2.tvTips);
        tipsText.setText(tipsMessage);
        //按钮背景色 根据外部传进来的参数做出改变
        if ( LoginBridge.getLoginParams() != null ) {
            //提交按钮背景色
            Object submitBtnBgColorObj = LoginBridge.getLoginParams().get(
                    "submitBtnBgColor");
            //提交按钮字体色
            Object submitBtnTextColorObj = LoginBridge.getLoginParams().get(
                    "submitBtnTextColor" );

            // The values are passed as strings to Color.parseColor, for example "#3366FF".
            // parseColor throws IllegalArgumentException for a format it does not recognise.
            if ( submitBtnBgColorObj != null ) {
                submitButton.setBackgroundColor( Color.parseColor( submitBtnBgColorObj.toString() ) );
            }
            if ( submitBtnTextColorObj != null ) {
                submitButton.setTextColor( Color.parseColor( submitBtnTextColorObj.toString() ) );
            }
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            {
                AppMethodBeat.i(65998);
                AppMethodBeat.o(65998);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(65999);
                submitCode();
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(65999);
            }
        });
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            {
                AppMethodBeat.i(66000);
                AppMethodBeat.o(66000);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(66001);
                requestSmsCode();
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(66001);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            {
                AppMethodBeat.i(66002);
                AppMethodBeat.o(66002);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(66004);
                // Analytics are reported only when the current login was started as a password
                // login.
                if(YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
                    YWLoginMtaUtil.reportAction("yw_login_action_smsCode", "4", "星河账号登录- 触发短信验证码校验,用户取消验证");
                }
                // Dismissing stops the countdown before the callback is told of the cancellation
                // with code 14002.
                dismiss();
                if (callback != null) {
                    callback.onError(14002, "取消验证");
                }
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(66004);
            }
        });
        WindowManager m = getWindow().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        m.getDefaultDisplay().getMetrics(displayMetrics); // 为获取屏幕密度
        density = displayMetrics.density;

        // Converts 280 dp to pixels, so a density of 2.0 gives 560 px. The height wraps the
        // content.
        int dialogwidth = (int) (280 * density);//设置对话框的宽度为 280dp

        //设置对话框宽度和高度
        WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参值
        params.width = dialogwidth; // 宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        getWindow().setAttributes(params);

        AppMethodBeat.o(66072);
    }

    /**
     * Every dismissal, including the one after a successful submit, ends the countdown timer.
     */
    @Override
    public void dismiss() {
        AppMethodBeat.i(66073);
        super.dismiss();
        stopCountdown();
        AppMethodBeat.o(66073);
    }

    /**
     * 请求短信验证码
     */
    public final void requestSmsCode(){
        AppMethodBeat.i(66078);
        // Only a press while idle starts the countdown, and the button is then made unclickable
        // for its duration.
        if(countdownSeconds==120){
            startCountdown();
            sendSmsButton.setClickable(false);
        }
        if (YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
            YWLoginMtaUtil.reportAction("yw_login_action_get_smsCode", "1", "星河账号登录- 触发短信验证码校验,用户点击获取验证码触发");
        }

        // The session is posted whatever the countdown state. The callbacks only report analytics,
        // so a failure neither changes the UI nor ends the countdown.
        SmsVerifyHelper.getInstance().submitSession(sessionKey, new LoginCallbackAdapter(){
            @Override
            public void onError(int err_code, String err_msg) {
                AppMethodBeat.i(66018);
                super.onError(err_code, err_msg);
                if (YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
                    YWLoginMtaUtil.reportActionError("yw_login_action_get_smsCode","3", err_code, "星河账号登录- 触发短信验证码校验,用户点击获取验证码失败");
                }
                AppMethodBeat.o(66018);
            }

            @Override
            public void onSuccess(@NonNull JSONObject ret) {
                AppMethodBeat.i(66016);
                if (YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
                    YWLoginMtaUtil.reportAction("yw_login_action_get_smsCode", "2", "星河账号登录- 触发短信验证码校验,用户点击获取验证码成功");
                }
                AppMethodBeat.o(66016);
            }
        });
        AppMethodBeat.o(66078);
    }

    /**
     * Validates the code and hands it to the helper. The submit button stays disabled until a
     * failure message arrives or the dialog closes.
     */
    public void submitCode() {
        AppMethodBeat.i(66077);
        if (contextRef==null||contextRef.get()==null){
            AppMethodBeat.o(66077);
            return;
        }
        // Input made only of whitespace counts as empty, so it only shows a toast and nothing is
        // sent.
        if (codeInput.getText().toString().trim().length() <= 0) {
            Toast.makeText(contextRef.get(),
                    contextRef.get().getString(StringRes2.ywlogin_shuruduanxinyanzhengma),
                    Toast.LENGTH_SHORT).show();
        }else{
            // 需要提交验证码
            submitButton.setClickable(false);
            submitButton.setText(contextRef.get().getString(StringRes2.ywlogin_tijiaozhong));
            // The SmsSubmitCallback drives this dialog's UI, while callback, which may be null, is
            // passed on to receive the login result.
            SmsVerifyHelper.getInstance().submitSmsCode(sessionKey, codeInput.getText().toString().trim(), callback, new SmsSubmitCallback(){
                {
                    AppMethodBeat.i(66023);
                    AppMethodBeat.o(66023);
                }

                @Override
                public void onFailed() {
                    AppMethodBeat.i(66028);
                    if( YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
                        YWLoginMtaUtil.reportActionError("yw_login_action_smsCode", "3", 10001L, "账号登录触发风控后进行验证码登录，失败");
                    }
                    // Restores the button through the handler, so the view update runs on the
                    // handler's Looper thread.
                    handler.sendEmptyMessage( 10001 );
                    AppMethodBeat.o(66028);
                }

                @Override
                public void onSuccess(String err_code, String err_msg) {
                    AppMethodBeat.i(66024);
                    if( YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
                        YWLoginMtaUtil.reportAction("yw_login_action_smsCode", "2", "账号登录触发风控后进行验证码登录，成功");
                    }
                    // Success closes the dialog, which also stops the countdown.
                    dismiss();
                    AppMethodBeat.o(66024);
                }

                @Override
                public void cancel() {
                    AppMethodBeat.i(66031);
                    if( YWLoginMtaUtil.StartType.PWD_LOGIN == YWLoginMtaUtil.currentStartType){
                        YWLoginMtaUtil.reportAction("yw_login_action_smsCode", "4", "账号登录触发风控后进行验证码登录，取消");
                    }
                    AppMethodBeat.o(66031);
                }
            });
        }
        AppMethodBeat.o(66077);
    }

    /**
     * 开始计时
     */
    public void startCountdown(){
        AppMethodBeat.i(66075);
        if (contextRef==null||contextRef.get()==null){
            AppMethodBeat.o(66075);
            return;
        }
        // Shows the full 120 seconds at once, since the first tick comes one second later.
        sendSmsButton.setText(contextRef.get().getString(StringRes2.ywlogin_chongxinfasong).replace("%1$", 120+""));
        sendSmsButton.setClickable(false);
        sendSmsButton.setTextColor(contextRef.get()
                .getResources().getColor(ColorRes2.ywlogin_gray_hint));
        // A new Timer is created on each start. After a 1000 ms delay it fires every 1000 ms, and
        // each run posts countdownMessage to the handler.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            {
                AppMethodBeat.i(66009);
                AppMethodBeat.o(66009);
            }

            @Override
            public void run() {
                AppMethodBeat.i(66011);
               handler.sendEmptyMessage(countdownMessage);
                AppMethodBeat.o(66011);
            }
        }, 1000L, 1000L);
        AppMethodBeat.o(66075);
    }

    /**
     * Cancels the current timer if there is one. Calling it again, or before any start, has no
     * effect.
     */
    public void stopCountdown(){
        AppMethodBeat.i(66076);
        if (countdownTimer != null){
            countdownTimer.cancel();
        }
        AppMethodBeat.o(66076);
    }
}

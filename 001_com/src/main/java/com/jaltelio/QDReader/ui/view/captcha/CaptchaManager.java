/*
 * Runs two kinds of captcha challenge and reports the outcome either through a CaptchaCallback or
 * as an RxJava stream. showSliderVerify opens a SliderCaptchaDialog for a script address and maps
 * its success, error and cancel events onto the callback. showTencentCaptcha and
 * createCaptchaObservable open a TCaptchaDialog and read the "ret", "ticket" and "randstr" fields
 * of its JSON result. verifyWithCaptcha puts createCaptchaObservable into a request chain, so a
 * response carrying a chosen code starts the captcha and then a follow-up request built from its
 * ticket. Toasts go through showToast, which skips blank text.
 */
package com.jaltelio.QDReader.ui.view.captcha;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.listener.CaptchaListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public class CaptchaManager {
    /**显示滑动验证码*/
    final void showSliderVerify(Context context, String js, CaptchaCallback callback){
        AppMethodBeat.i(9143);
        if (StringUtils2.isBlank(js)) {
            showMessage(ApplicationContext.getInstance().getString(R.string.cxg));
            // The early return repeats the closing AppMethodBeat.o call, so each i call has a
            // matching o call on both paths.
            AppMethodBeat.o(9143);
            return;
        }
        SliderCaptchaDialog dialog = new SliderCaptchaDialog(context, R.style.xb,  js);
        // Each listener event dismisses the dialog itself before reporting, and a verification
        // error always reports code -1 rather than a code from the challenge.
        dialog.setListener(new CaptchaListener() {
            @Override
            public void onVerifySuccess(String ticket, String randStr) {
                AppMethodBeat.i(9119);
                dialog.dismiss();
                if (callback != null) {
                    callback.onSuccess(ticket, randStr);
                }
                AppMethodBeat.o(9119);
            }

            @Override
            public void onVerifyError() {
                AppMethodBeat.i(9131);
                dialog.dismiss();
                showMessage(ApplicationContext.getInstance().getString(R.string.cq7));
                if (callback != null) {
                    callback.onFailure(-1);
                }
                AppMethodBeat.o(9131);
            }

            @Override
            public void cancel() {
                AppMethodBeat.i(9140);
                dialog.dismiss();
                showMessage(ApplicationContext.getInstance().getString(R.string.btv));
                if (callback != null) {
                    callback.onCancel();
                }
                AppMethodBeat.o(9140);
            }

        });
        // Touching outside the dialog cancels it, which runs the cancel listener below, so the
        // callback also gets onCancel this way and not only from the listener's cancel event.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener((DialogInterface dialogInterface)->{
                AppMethodBeat.i(9250);
                // 用户取消验证
                dialogInterface.dismiss();
                showToast(ApplicationContext.getInstance().getString(R.string.btv));
                if (callback != null) {
                    callback.onCancel();
                }
                AppMethodBeat.o(9250);

        });
        dialog.show();
        AppMethodBeat.o(9143);
    }

    /**
     * 前往登录
     */
    final void startLogin(Context context) {
        AppMethodBeat.i(9178);
        Intent login = new Intent();
        login.setClass(context, QDLoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(login, 100);
        } else {
            context.startActivity(login);
        }
        AppMethodBeat.o(9178);
    }

    /**
     * Package-visible route to showToast, which CaptchaRequestCallback uses to show server error
     * messages.
     */
    static void showMessage(String msg) {
        AppMethodBeat.i(9259);
        showToast(msg);
        AppMethodBeat.o(9259);
    }

    public interface CaptchaCallback {
        void onSuccess(String ticket, String randstr);

        void onFailure(int errorCode);

        void onCancel();
    }

    /**
     * Holds a passed captcha. The private constructor means only this class creates instances, and
     * it takes randStr before ticket.
     */
    public static class CaptchaResult{
        public String randStr;
        public String ticket;

        private CaptchaResult(String randStr, String ticket) {
            this.randStr = randStr;
            this.ticket = ticket;
        }
    }
    /**用于rxjava的captcha操作*/
    public static <T> ObservableTransformer<ServerResponse<T>,ServerResponse<T>> verifyWithCaptcha(Context context, String json, int code, final Function<CaptchaResult, ObservableSource<ServerResponse<T>>> ac){
        AppMethodBeat.i(9159);
        ObservableTransformer<ServerResponse<T>, ServerResponse<T>> theResult = (Observable<ServerResponse<T>> upstream)-> {
            AppMethodBeat.i(9221);
            Observable<ServerResponse<T>> serverResponseObservable = upstream.flatMap((ServerResponse<T> serverResponse) -> {
                AppMethodBeat.i(9227);
                if (serverResponse.code == code) {
                    Observable<ServerResponse<T>> captchaObservable = CaptchaManager.createCaptchaObservable(context, json).flatMap(ac);
                    AppMethodBeat.o(9227);
                    return captchaObservable;
                }
                Observable<ServerResponse<T>> serverResponseObservable1 = Observable.just(serverResponse);
                AppMethodBeat.o(9227);
                return serverResponseObservable1;
            });
            AppMethodBeat.o(9221);
            return serverResponseObservable;
        };
        AppMethodBeat.o(9159);
        return theResult;

    }
    /**将captcha操作包装成rxjava可操作的Observable*/
    public static Observable<CaptchaResult> createCaptchaObservable(Context context, String json){
        AppMethodBeat.i(9163);
        Observable<CaptchaResult> captchaResultObservable = Observable.<CaptchaResult>create(emitter -> {
            AppMethodBeat.i(9188);
            try {
                new TCaptchaDialog(context, true,
                        (DialogInterface dialog) -> {
                    AppMethodBeat.i(9214);
                    emitter.onError(new Exception(context.getString(R.string.btv)));
                    AppMethodBeat.o(9214);
                }, json,
                        (JSONObject resultSet) -> {
                    AppMethodBeat.i(9205);
                    int number = resultSet.optInt("ret", -1);
                    if (number == 0) {
                        String ticket = resultSet.optString("ticket");
                        String randstr = resultSet.optString("randstr");
                        emitter.onNext(new CaptchaResult(randstr, ticket));
                        emitter.onComplete();
                    } else if (number == -1001) {
                        emitter.onError(new Exception(context.getString(R.string.cq7)));
                    } else {
                        emitter.onError(new Exception(context.getString(R.string.btv)));
                    }
                    AppMethodBeat.o(9205);
                }, null).show();
            } catch (Exception e) {
                emitter.onError(e);
            }
            AppMethodBeat.o(9188);
        }).subscribeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(9163);
        return captchaResultObservable;

    }

    /**展示腾讯验证码*/
    public static void showTencentCaptcha(Context context, String json, CaptchaCallback callback) {
        AppMethodBeat.i(9155);
        try {
           new TCaptchaDialog(context, true,
                    (DialogInterface dialog) -> {
                        AppMethodBeat.i(9242);
                        // 用户取消验证
                        showToast(ApplicationContext.getInstance().getString(R.string.btv));
                        if (callback != null) {
                            callback.onCancel();
                        }
                        AppMethodBeat.o(9242);
                }, json,
                    (JSONObject resultSet) -> {
                        AppMethodBeat.i(9238);
                        int number = resultSet.optInt("ret", -1);
                        if (number == 0) {
                            String ticket = resultSet.optString("ticket");
                            String randstr = resultSet.optString("randstr");
                            if (callback != null) {
                                callback.onSuccess(ticket, randstr);
                            }
                        } else if (number == -1001) {
                            showToast(ApplicationContext.getInstance().getString(R.string.cq7));
                            if (callback != null) {
                                callback.onFailure(number);
                            }
                        } else {
                            showToast(ApplicationContext.getInstance().getString(R.string.btv));
                            if (callback != null) {
                                callback.onFailure(number);
                            }
                        }
                        AppMethodBeat.o(9238);
                }, null).show();
        } catch (Exception e) {
            MonitorUtil.uploadException("tcaptch_init_error", e);
            if (callback != null) {
                callback.onCancel();
            }
        }
        AppMethodBeat.o(9155);
    }

    /**
     * Blank text is dropped, so an empty server message never produces an empty toast.
     */
    private static void showToast(String description) {
        AppMethodBeat.i(9168);
        if(!StringUtils2.isBlank(description)) {
            QDToast.show(ApplicationContext.getInstance(), description, 1);
        }
        AppMethodBeat.o(9168);
    }
}

/*
 * Asks the comment-config API either whether the user has a safe phone bound, or whether they pass
 * a safety check for a type, item, type id and chapter, and reports the answer to a
 * CommentResultListener. Both checks first send a BaseActivity whose user is not logged in to
 * login, and then return with no request and no callback. Replies are read from their Result,
 * Message and Data fields. A non-zero Result shows a tip dialog or a toast, while a failed check
 * tells the listener false and then shows a LimitDialog. The shorter checkSafeVerify overloads
 * only fill the missing ids with 0 and end in the full method.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.widget.Toast;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.CreateRecomBookListActivity;
import com.jaltelio.QDReader.ui.dialog.LimitDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

@Deprecated
public class QDSafeBindUtils {

    /**
     * Source-only marker for the int check type, which is forwarded unchanged to
     * CommentConfigApi.b.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SafeCheckType {
    }


    // 简单封装一个接口，只需要知道是否检测到验证
    public static void checkSafePhoneBind(final Context context, final CommentConfigApi.CommentResultListener listener) {
        AppMethodBeat.i(7735);
        // Only a BaseActivity can be checked for login; any other Context goes straight to the
        // request.
        if (context instanceof BaseActivity && !((BaseActivity) context).isLogin()) {
            ((BaseActivity) context).login();
            AppMethodBeat.o(7735);
            return;
        }

        CommentConfigApi.a(context, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // The listener hears false before the error toast, and it also hears false when
                // error is null.
                AppMethodBeat.i(7794);
                if (listener != null) {
                    listener.onCommentResult(false, null);
                }
                if (error != null) {
                    QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_LONG);
                }
                AppMethodBeat.o(7794);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(7840);
                // A null response or body returns without calling the listener. The same is true
                // of a non-zero Result and of missing Data below, so in those cases the listener
                // is never called.
                if (result == null) {
                    AppMethodBeat.o(7840);
                    return;
                }

                if (result.toJsonObject() == null) {
                    AppMethodBeat.o(7840);
                    return;
                }

                // Result defaults to -1 when the key is absent, so a body without it is handled as
                // a failure.
                int code = result.toJsonObject().optInt("Result", -1);
                String message = result.toJsonObject().optString("Message", "");
                if (code != 0) {
                    switch (code) {
                        // -64006 gets a one-button tip dialog with the server message as its
                        // subtitle. Every other non-zero code gets a short toast of the message.
                        case -64006: {
                            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                            builder.setButtonType(0);
                            builder.setOkText(context.getString(R.string.crz));
                            builder.setTitle(context.getString(R.string.re));
                            builder.setSubtitle(message);
                            final QDUICommonTipDialog dialog = builder.build();
                            dialog.show();
                            break;
                        }
                        default:
                            QDToast.show(context, message, false);
                            break;
                    }

                    AppMethodBeat.o(7840);
                    return;
                }

                JSONObject dataobject = result.toJsonObject().optJSONObject("Data");
                if (dataobject == null) {
                    AppMethodBeat.o(7840);
                    return;
                }

                // 判断是否通过 1:通过，其他：未通过
                int passed = dataobject.optInt("HasSafePhone");

                // Any HasSafePhone value but 1 counts as not bound. This includes the 0 that
                // optInt returns when the key is absent.
                if (passed == 1) {
                    if (listener != null) {
                        listener.onCommentResult(true, dataobject);
                    }
                } else {
                    if (listener != null) {
                        listener.onCommentResult(false, dataobject);
                    }

                    // The LimitDialog is built with type 1. Dismissing it finishes the screen only
                    // when the context is a CreateRecomBookListActivity.
                    final Context dialogContext = context;
                    LimitDialog dialog = new LimitDialog(dialogContext, 1, dataobject);
                    dialog.setOnDismissListener(dialog1 -> {
                        AppMethodBeat.i(7846);
                        if (dialogContext instanceof CreateRecomBookListActivity) {
                            ((CreateRecomBookListActivity) dialogContext).finish();
                        }
                        AppMethodBeat.o(7846);
                    });
                    dialog.show();
                }

                AppMethodBeat.o(7840);
            }
        });

        AppMethodBeat.o(7735);
    }

    /**
     * Checks with itemId, typeId and chapterId all set to 0.
     */
    public static void checkSafeVerifySimple(final Context context, @SafeCheckType int type, final CommentConfigApi.CommentResultListener listener) {
        AppMethodBeat.i(7740);
        checkSafeVerifyByItem(context, type, 0, listener);
        AppMethodBeat.o(7740);
    }

    /**
     * Passes typeId and chapterId as 0.
     */
    public static void checkSafeVerifyByItem(final Context context, @SafeCheckType int type, long itemId, final CommentConfigApi.CommentResultListener listener) {
        AppMethodBeat.i(7771);
        checkSafeVerifyByType(context, type, itemId, 0, listener);
        AppMethodBeat.o(7771);
    }

    /**
     * Passes chapterId as 0.
     */
    public static void checkSafeVerifyByType(final Context context, @SafeCheckType int type, long itemId, long typeId, final CommentConfigApi.CommentResultListener listener) {
        AppMethodBeat.i(7774);
        checkSafeVerify(context, type, itemId, typeId, 0, listener);
        AppMethodBeat.o(7774);
    }

    public static void checkSafeVerify(final Context context, @SafeCheckType int type, long itemId, long typeId, long chapterId, final CommentConfigApi.CommentResultListener listener) {
        AppMethodBeat.i(7783);
        if (context instanceof BaseActivity && !((BaseActivity) context).isLogin()) {
            ((BaseActivity) context).login();
            AppMethodBeat.o(7783);
            return;
        }

        // Unlike the phone-bind check, this one sends the type and all three ids with the request.
        CommentConfigApi.b(context, type, itemId, typeId, chapterId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(7420);
                if (error != null) {
                    // A 401 error also sends a BaseActivity to login. Then the toast is shown
                    // whenever error is not null, and the listener is told false in every error
                    // case.
                    if (error.getErrorCode() == 401 && context instanceof BaseActivity) {
                        ((BaseActivity) context).login();
                    }

                    QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_LONG);
                }

                if (listener != null) {
                    listener.onCommentResult(false, null);
                }
                AppMethodBeat.o(7420);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(7456);
                if (result == null) {
                    AppMethodBeat.o(7456);
                    return;
                }

                if (result.toJsonObject() == null) {
                    AppMethodBeat.o(7456);
                    return;
                }

                int code = result.toJsonObject().optInt("Result", -1);
                String message = result.toJsonObject().optString("Message", "");
                if (code != 0) {
                    switch (code) {
                        case -64006: {
                            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                            builder.setButtonType(0);
                            builder.setOkText(context.getString(R.string.crz));
                            builder.setTitle(context.getString(R.string.re));
                            builder.setSubtitle(message);
                            final QDUICommonTipDialog dialog = builder.build();
                            dialog.show();
                            break;
                        }
                        default:
                            QDToast.show(context, message, false);
                            break;
                    }

                    AppMethodBeat.o(7456);
                    return;
                }

                JSONObject dataobject = result.toJsonObject().optJSONObject("Data");
                if (dataobject == null) {
                    AppMethodBeat.o(7456);
                    return;
                }

                // 判断是否通过 1:通过，0：未通过
                int passed = dataobject.optInt("Passed");

                // A missing Passed reads as 0 and fails the check. Values other than 0 and 1
                // produce no callback and no dialog.
                if (passed == 1) {
                    if (listener != null) {
                        listener.onCommentResult(true, dataobject);
                    }
                } else if (passed == 0) {
                    if (listener != null) {
                        listener.onCommentResult(false, dataobject);
                    }
                    // This uses a type 2 LimitDialog and, unlike the phone-bind case, sets no
                    // dismiss handling.
                    new LimitDialog(context, 2, dataobject).show();
                }

                AppMethodBeat.o(7456);
            }
        });

        AppMethodBeat.o(7783);
    }
}

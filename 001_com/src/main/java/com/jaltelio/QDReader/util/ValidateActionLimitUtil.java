/*
 * Runs a server-side action check for a type plus optional book, role and object ids, and reports
 * the outcome through ActionLimitCallback. validateActionWithParams first requires a network and,
 * for a BaseActivity context, a logged-in user, then skips the call if the same type is already
 * pending. requestValidation passes the ids and an anonymous callback to CommentConfigApi.b. That
 * callback reads the reply in order: top-level Passed, then each Permission entry, then each
 * Limits entry, and the first failure decides the outcome. The static pendingType is shared by all
 * callers and reset to -1 on every outcome.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.LimitDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateActionLimitUtil {
    /**
     * Type of the check in flight, or -1 when none, tracked once for the whole process. A second
     * call with the same type is ignored until a reply arrives, while a call with a different type
     * replaces it and goes ahead.
     */
    static int pendingType = -1;

    /**
     * At most one method runs per reply: null data, error -64006 and the logout path call none of
     * them. The traceId argument receives the raw json string passed to onSuccess.
     */
    public interface ActionLimitCallback {

        void onPassed(String traceId, JSONObject data);

        void onPermissionDenied(String traceId, JSONArray Permission, JSONObject data);

        void onAllPassed(String traceId, JSONObject data);

        void onLimitsFailed(String traceId, JSONArray limits, JSONObject data);

        void onError(int code, String msg);
    }

        /**
         * Ids sent with the check; any field left at 0 is sent as 0, the same as passing no
         * params.
         */
        public static class ActionLimitParams {
        public long bookId = 0;
        public long roleId = 0;
        public long objId = 0;
    }

    /**
     * 简单 API：没有额外参数
     */
    public static void validateAction(final Context context, @SafeCheckType final int type,
                                      final ActionLimitCallback callback) {
        AppMethodBeat.i(7421);
        validateActionWithParams(context, type, null, callback);
        AppMethodBeat.o(7421);
    }

    /**
     * 带参数的安全校验
     */
    public static void validateActionWithParams(final Context context, @SafeCheckType final int type,
                                                @Nullable final ActionLimitParams params,
                                                final ActionLimitCallback callback) {
        AppMethodBeat.i(7446);
        // Without a network, a long toast shows and nothing is sent; pendingType is cleared so the
        // next call is not blocked.
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(context, ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
            pendingType = -1;
            AppMethodBeat.o(7446);
            return;
        }

        // Only a BaseActivity context is checked for login; any other context goes straight to the
        // duplicate check.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (!activity.isLogin()) {
                activity.login();
                pendingType = -1;
                AppMethodBeat.o(7446);
                return;
            }
        }

        // With the same type already pending, the call is dropped without any callback.
        if (pendingType == type) {
            AppMethodBeat.o(7446);
            return;
        }
        pendingType = type;

        long bookId = 0;
        long roleId = 0;
        long objId = 0;
        if (params != null) {
            bookId = params.bookId;
            roleId = params.roleId;
            objId = params.objId;
        }

        requestValidation(context, type, bookId, roleId, objId, callback);
        AppMethodBeat.o(7446);
    }

    /**
     * Also called again from the LimitDialog listener with the same arguments; that path skips the
     * network, login and duplicate checks of validateActionWithParams.
     */
    static void requestValidation(final Context context, final int type,
                                   long bookId, long roleId, long objId,
                                   final ActionLimitCallback callback) {
        AppMethodBeat.i(7453);
        CommentConfigApi.b(context, type, bookId, roleId,
                objId,
                new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String json, int errorCode) {
                AppMethodBeat.i(7655);
                if (data == null) {
                    pendingType = -1;
                    AppMethodBeat.o(7655);
                    return;
                }

                // 优先判断顶层 Passed=1，直接通过
                boolean topPassed = data.optInt("Passed", 0) == 1;
                // A missing top-level Passed reads as 0, so the Permission and Limits arrays are
                // then checked.
                if (topPassed) {
                    if (callback != null) {
                        callback.onPassed(json, data);
                    }
                    pendingType = -1;
                    AppMethodBeat.o(7655);
                    return;
                }

                // 遍历 Permission 数组
                JSONArray permissionArray = data.optJSONArray("Permission");
                int permissionLength = (permissionArray == null) ? 0 : permissionArray.length();
                // Null entries are skipped. The first entry whose Passed is not 1, where a missing
                // key counts as 0, sends the whole array to onPermissionDenied and ends the check,
                // so Limits is never read. Example: Permission [{Passed:1},{Passed:0}] stops at
                // index 1.
                for (int i = 0; i < permissionLength; i++) {
                    JSONObject item = permissionArray.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.optInt("Passed", 0) != 1) {
                        if (callback != null) {
                            callback.onPermissionDenied(json, permissionArray, data);
                        }
                        pendingType = -1;
                        AppMethodBeat.o(7655);
                        return;
                    }
                }

                // 遍历 Limits 数组
                JSONArray limits = data.optJSONArray("Limits");
                int limitsLength = (limits == null) ? 0 : limits.length();
                // Same rule as Permission; an absent or empty Limits array, like an absent
                // Permission array, counts as passed.
                for (int i = 0; i < limitsLength; i++) {
                    JSONObject item = limits.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.optInt("Passed", 0) != 1) {
                        if (callback != null) {
                            callback.onLimitsFailed(json, limits, data);
                        }
                        // Type 9 only gets onLimitsFailed. Any other type also opens a LimitDialog
                        // built from the reply data, and for type 24 a listener re-runs the check
                        // when the dialog reports submitted, needRecheck and record type 24.
                        if (type != 9) {
                            LimitDialog dialog = new LimitDialog(context,
                                    2, data);
                            if (type == 24) {
                                dialog.setCallback(new LimitDialog.LimitResultListener() {
                                    @Override
                                    public void onResult(boolean submitted, boolean needRecheck,
                                                         int recordType) {
                                        AppMethodBeat.i(8016);
                                        // The re-run also needs a non-null callback; without one,
                                        // nothing is requested.
                                        if (submitted && needRecheck && recordType == 24) {
                                            if (callback != null) {
                                                requestValidation(context, type,
                                                        bookId, roleId, objId, callback);
                                            }
                                        }
                                        AppMethodBeat.o(8016);
                                    }
                                });
                            }
                            dialog.showWithType(type);
                        }
                        pendingType = -1;
                        AppMethodBeat.o(7655);
                        return;
                    }
                }

                // Reached when top-level Passed is not 1 and no Permission or Limits entry failed;
                // onPassed is used only when the top-level flag alone passes.
                if (callback != null) {
                    callback.onAllPassed(json, data);
                }
                pendingType = -1;
                AppMethodBeat.o(7655);
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                AppMethodBeat.i(7674);
                // Codes -2 and 401 open login for a BaseActivity context and still fall through,
                // so onError runs for them too.
                if (errorCode == -2 || errorCode == 401) {
                    if (context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) context;
                        activity.login();
                    }
                }
                // For -64006, a tip dialog with the server description as its subtitle is shown
                // instead of calling onError.
                if (errorCode == -64006) {
                    QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                    builder.setButtonType(0);
                    builder.setOkText(context.getString(R.string.crz));
                    builder.setTitle(context.getString(R.string.re));
                    builder.setSubtitle(errorDesc);
                    QDUICommonTipDialog dialog = builder.build();
                    dialog.show();
                } else {
                    if (callback != null) {
                        callback.onError(errorCode, errorDesc);
                    }
                }
                pendingType = -1;
                AppMethodBeat.o(7674);
            }

            @Override
            public boolean onLogout() {
                AppMethodBeat.i(7683);
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    activity.login();
                }
                QDToast.show(context, ErrorCode.getResultMessage(401), Toast.LENGTH_LONG);
                pendingType = -1;
                AppMethodBeat.o(7683);
                return true;
            }
        });
        AppMethodBeat.o(7453);
    }

    /**
     * Has no members and source retention, so it marks the type parameter without restricting its
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SafeCheckType {
    }
}

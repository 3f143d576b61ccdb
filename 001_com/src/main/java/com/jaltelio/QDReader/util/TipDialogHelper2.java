/*
 * Static helpers that build and show the app's dialogs: a tracked two-button tip dialog, an alert
 * with up to two messages, one- and two-field edit dialogs, a dialog hosting a LoginErrorView, and
 * an SmsValidateDialog built from a server JSON reply. The three tip-dialog variants all call
 * showTipDialogImpl with an empty tracking code. They differ only in the cancel listener and
 * tracker item they pass. Most methods return early for a finishing BaseActivity, and the
 * builder-returning ones then return null, so callers must check for it.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.LoginErrorView;
import com.jaltelio.QDReader.ui.dialog.SmsValidateDialog;
import com.jaltelio.QDReader.ui.dialog.StringResultCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

@Deprecated
public final class TipDialogHelper2 {
    public static <T extends CharSequence> void showTipDialog(Context context, T title, T message, T okText, T cancelText, final DialogInterface.OnClickListener rightListener, final DialogInterface.OnClickListener leftListener) {
        AppMethodBeat.i(7527);
        showTipDialogImpl(context, "", title, message, okText, cancelText, rightListener, leftListener, null, true, null);
        AppMethodBeat.o(7527);
    }

    /**
     * Same as showTipDialog, but cancelListener runs when the dialog is cancelled.
     */
    public static <T extends CharSequence> void showTipDialogWithCancel(Context context, T title, T message, T okText, T cancelText, final DialogInterface.OnClickListener rightListener, final DialogInterface.OnClickListener leftListener, DialogInterface.OnCancelListener cancelListener) {
        AppMethodBeat.i(7564);
        showTipDialogImpl(context, "", title, message, okText, cancelText, rightListener, leftListener, cancelListener, true, null);
        AppMethodBeat.o(7564);
    }

    /**
     * Same as showTipDialog, but singleTrackerItem is passed on to ExposureTracker.
     */
    public static <T extends CharSequence> void showTipDialogWithTracker(Context activity, T title, T message, T okText, T cancelText, final DialogInterface.OnClickListener rightListener, final DialogInterface.OnClickListener leftListener, SingleTrackerItem singleTrackerItem) {
        AppMethodBeat.i(7539);
        showTipDialogImpl(activity, "", title, message, okText, cancelText, rightListener, leftListener, null, true, singleTrackerItem);
        AppMethodBeat.o(7539);
    }

    /**
     * Builds a QDUICommonTipDialog through a tracking layout inflater, shows it, and then
     * registers it with ExposureTracker under qdcodeString.
     */
    public static <T extends CharSequence> void showTipDialogImpl(Context activity, String qdcodeString, T title, T message, T okText, T cancelText, final DialogInterface.OnClickListener rightListener, final DialogInterface.OnClickListener leftListener, DialogInterface.OnCancelListener cancelListener, boolean useActivityContext, SingleTrackerItem singleTrackerItem) {
        AppMethodBeat.i(7615);
        // Only a finishing BaseActivity is refused; any other context goes on to build the dialog.
        if ((activity instanceof BaseActivity) && ((BaseActivity) activity).isFinishing()) {
            AppMethodBeat.o(7615);
            return;
        }
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity, TrackingLayoutInflater.from(activity));
        // Button type is 1 only when both texts are given, e.g. ok "Yes" and cancel "No"; if
        // either text is null the type is 0.
        builder.setButtonType((okText != null && cancelText != null) ? 1 : 0);
        // Null texts become empty strings, so the builder never receives null.
        builder.setTitle(title == null ? "" : title);
        builder.setSubtitle(message == null ? "" : message);
        builder.setLeftText(cancelText == null ? "" : cancelText);
        builder.setRightText(okText == null ? "" : okText);
        builder.setOkText(okText == null ? "" : okText);
        builder.setOnCancelListener(cancelListener);
        // The wrappers let callers pass null listeners; a tap then reaches no caller code.
        builder.setLeftListener((dialog, which) -> {
            AppMethodBeat.i(7759);
            if (leftListener != null) {
                leftListener.onClick(dialog, which);
            }
            AppMethodBeat.o(7759);
        });
        builder.setRightListener((dialog, which) -> {
            AppMethodBeat.i(7751);
            if (rightListener != null) {
                rightListener.onClick(dialog, which);
            }
            AppMethodBeat.o(7751);
        });
        builder.setOnDismissListener(dialog -> {

        });

        QDUICommonTipDialog additionsDialog = builder.build();
        additionsDialog.show();
        // Runs after show and passes the dialog's ids from getIds() together with the tracking
        // code and tracker item.
        ExposureTracker.trackDialog(additionsDialog, qdcodeString, null, additionsDialog.getIds(), singleTrackerItem);
        AppMethodBeat.o(7615);
    }

    /**
     * Shows a centred alert with up to two messages, each skipped when it is null or empty. text3
     * labels the positive button and goes with leftListener; text4 labels the negative button and
     * goes with rightListener.
     */
    public static <T extends CharSequence> QDAlertDialogBuilder showInputDialog(Context context, T title, T text,
                                                                               T text2, T text3, T text4,
                                                                               DialogInterface.OnClickListener leftListener,
                                                                               DialogInterface.OnClickListener rightListener) {
        AppMethodBeat.i(7643);
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isFinishing()) {
            AppMethodBeat.o(7643);
            return null;
        }
        QDAlertDialogBuilder qdAlertDialogBuilder = new QDAlertDialogBuilder(context);
        qdAlertDialogBuilder.setTitle(title);
        if (text != null && text.length() > 0) {
            qdAlertDialogBuilder.setMessage(text);
        }
        if (text2 != null && text2.length() > 0) {
            qdAlertDialogBuilder.setSecondaryMessage(text2);
        }
        // Width is converted from dp to pixels, e.g. 270 dp becomes 810 px at density 3.
        qdAlertDialogBuilder.setWidth(DensityUtil.dpToPx(270.0F));
        qdAlertDialogBuilder.setPositiveButton(text3, leftListener);
        qdAlertDialogBuilder.setNegativeButton(text4, rightListener);
        qdAlertDialogBuilder.showCenter();
        AppMethodBeat.o(7643);
        return qdAlertDialogBuilder;
    }


    /**
     * Shows a centred one-field edit dialog with focus on the field. Both buttons get null
     * listeners, so callers work with the input through the returned builder.
     */
    public static QDAlertDialogBuilder showEditDialog(Context context, String title, String text, String hint, String positiveText, String negativeText) {
        AppMethodBeat.i(7666);
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isFinishing()) {
            AppMethodBeat.o(7666);
            return null;
        }
        QDAlertDialogBuilder alertDialogBuilder = new QDAlertDialogBuilder(context);
        EditText editText = alertDialogBuilder.getEditText();
        // An empty or null title hides the title area instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            alertDialogBuilder.hideTitle();
        } else {
            alertDialogBuilder.setTitle(title);
        }
        // Prefilled text takes the place of the hint; the hint is used only when text is
        // empty.
        if (TextUtils.isEmpty(text)) {
            alertDialogBuilder.setEditTextHint(hint);
        } else {
            editText.setText(text);
        }
        // Runs after the text is set so the caret lands after any prefill, e.g. "abc" puts it at
        // index 3.
        EditTextHelper.moveCursorToEnd(editText);
        alertDialogBuilder.setPositiveButton(positiveText, null);
        alertDialogBuilder.setNegativeButton(negativeText, null);
        alertDialogBuilder.focusEditText();
        alertDialogBuilder.showCenter();
        AppMethodBeat.o(7666);
        return alertDialogBuilder;
    }

    /**
     * Two-field version of showEditDialog. Each field's text and hint are tested with
     * StringUtils2.isBlank instead of TextUtils.isEmpty. Unlike showEditDialog, a hint is applied
     * even when the field also gets text.
     */
    public static QDAlertDialogBuilder showEditDialogWithHints(Context context, String title, String text, String text2, String hint, String hint2) {
        AppMethodBeat.i(7709);
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isFinishing()) {
            AppMethodBeat.o(7709);
            return null;
        }

        QDAlertDialogBuilder alertDialogBuilder = new QDAlertDialogBuilder(context);
        EditText editText = alertDialogBuilder.getEditText();
        EditText editText2 = alertDialogBuilder.getEditText2();
        if (TextUtils.isEmpty(title)) {
            alertDialogBuilder.hideTitle();
        } else {
            alertDialogBuilder.setTitle(title);
        }
        if (!StringUtils2.isBlank(text)) {
            alertDialogBuilder.setEditText(text);
        }
        if (!StringUtils2.isBlank(text2)) {
            editText2.setText(text2);
        }
        if (!StringUtils2.isBlank(hint)) {
            alertDialogBuilder.setEditTextHint(hint);
        }
        if (!StringUtils2.isBlank(hint2)) {
            alertDialogBuilder.setEditText2Hint(hint2);
        }
        // Both carets are moved only after the texts are set, so each one lands after its own
        // prefill.
        EditTextHelper.moveCursorToEnd(editText);
        EditTextHelper.moveCursorToEnd(editText2);
        alertDialogBuilder.setPositiveButton("", null);
        alertDialogBuilder.setNegativeButton("", null);
        alertDialogBuilder.focusEditText();
        alertDialogBuilder.showCenter();
        AppMethodBeat.o(7709);
        return alertDialogBuilder;
    }

    /**
     * The LoginErrorView receives the builder it lives in and is added as the dialog's custom view
     * before show.
     */
    public static void showNoticeDialog(Context context) {
        AppMethodBeat.i(7738);
        QDAlertDialogBuilder alertDialogBuilder = new QDAlertDialogBuilder(context);
        LoginErrorView errorView = new LoginErrorView(context, alertDialogBuilder);
        alertDialogBuilder.addCustomView(errorView);
        alertDialogBuilder.show();
        AppMethodBeat.o(7738);
    }

    /**
     * Reads "Message" and "Data"."UserPhone" from the server reply and shows an SmsValidateDialog
     * with them. The callback hears only of dismissal and receives the string "onDismiss".
     */
    public static void showMessageDialog(Context context, JSONObject jSONObject, String errMsg, final String str, final StringResultCallback callBack) {
        AppMethodBeat.i(7732);
        String serverMessage = jSONObject.optString("Message");
        // A missing or empty Message falls back to the R.string.avl resource.
        if (TextUtils.isEmpty(serverMessage)) {
            serverMessage = context.getString(R.string.avl);
        }

        String phoneNum = "";
        JSONObject object = jSONObject.optJSONObject("Data");
        // Without a Data object the phone number stays empty, e.g. {"Message":"x"} gives "".
        if (object != null) {
            phoneNum = object.optString("UserPhone");
        }
        SmsValidateDialog smsValidateDialog = new SmsValidateDialog(context, serverMessage, phoneNum);
        smsValidateDialog.setOnDismissListener(dialogInterface -> {
            AppMethodBeat.i(7743);
            // callBack may be null, and then dismissal reports nothing.
            if (callBack != null) {
                callBack.onResult("onDismiss");
            }
            AppMethodBeat.o(7743);
        });

        smsValidateDialog.showAtCenter();
        AppMethodBeat.o(7732);
    }
}

package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The confirm dialog a web page asks for before it spends the balance on a card
 * (QDAppApiPlugin.showCardAlert): a title, the price line and, when the balance is short, the
 * balance line with a button that opens the recharge page. It is the common tip dialog with its
 * two bottom buttons: the left one cancels, the right one runs the right listener.
 */
public class CardAlertDialog {

    private final Context context;
    private String titleText;
    private CharSequence contentText;
    private String subText;
    private String buttonText;
    private Function0<Unit> leftListener;
    private Function0<Unit> rightListener;
    private QDUICommonTipDialog dialog;

    public CardAlertDialog(Context context) {
        this.context = context;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;
    }

    /** The line under the price, shown only when set (the balance when it is too low). */
    public void setSubText(String subText) {
        this.subText = subText;
    }

    /** The right button's text; without it the button reads as a plain confirm. */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /** Either listener may be null; the dialog closes after a tap on either button. */
    public void setClickListeners(Function0<Unit> left, Function0<Unit> right) {
        this.leftListener = left;
        this.rightListener = right;
    }

    /**
     * The action of the button that goes with the balance line: the balance is too low for the
     * card, so the recharge page opens and the dialog closes.
     */
    public void performButtonAction() {
        QDRechargeActivity.start(context, "");
        dismiss();
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private QDUICommonTipDialog build() {
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
        // Type 1: the left and right buttons at the bottom.
        builder.setButtonType(1);
        builder.setTitle(titleText);
        if (contentText != null) {
            builder.setSpannableContent(contentText instanceof SpannableString
                    ? (SpannableString) contentText : new SpannableString(contentText));
        }
        if (!TextUtils.isEmpty(subText)) {
            builder.setSubtitle(subText);
        }
        builder.setLeftText(context.getString(R.string.quxiao));
        builder.setRightText(TextUtils.isEmpty(buttonText) ? context.getString(R.string.queding) : buttonText);
        builder.setLeftListener((d, which) -> {
            d.dismiss();
            if (leftListener != null) {
                leftListener.invoke();
            }
        });
        builder.setRightListener((d, which) -> {
            d.dismiss();
            if (rightListener != null) {
                rightListener.invoke();
            }
        });
        return builder.build();
    }
}

/*
 * Holds the view references and the order, price, coupon and charge state that its dialog
 * subclasses share, with helpers for login, opening the recharge page and showing queued toasts.
 * bindViews reads the quick-charge, waiting and loading views from mView when mView is set, and
 * showLoadingState and setRechargeBarVisible then switch those views between their loading and
 * content looks. Toasts placed in toastQueue are shown by showNextToast at least two seconds
 * apart, with retries posted on uiHandler; cancelToastCallbacks and release remove pending
 * retries. isOperationAllowed and canUseChapterCard answer from the flag and chapter-card fields
 * alone.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.ReaderPayType;
import com.jaltelio.QDReader.repository.entity.ChapterCard;
import com.jaltelio.QDReader.repository.entity.bookorder.BatchOrderItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class RechargeDialogBase extends BaseDialog {

    /**
     * Runs the delayed toast retries. showNextToast dereferences it whenever a toast comes within
     * two seconds of the previous one, while cancelToastCallbacks tolerates null.
     */
    protected ActivityHandler uiHandler;
    protected RechargeBarView rechargeBar;
    protected RelativeLayout activityLayout;
    protected RelativeLayout balanceLayout;
    protected RelativeLayout discountLayout;
    protected TextView totalText;
    protected TextView tipText;
    protected TextView payText;
    protected TextView couponAmountText;
    protected TextView statusText;
    protected TextView priceText;
    protected TextView activityText;
    protected TextView originPriceText;
    protected TextView balanceText;
    protected TextView discountText;
    protected TextView couponText;
    protected TextView descText;
    protected LinearLayout contentLayout;
    protected LinearLayout payInfoContainer;
    protected LinearLayout couponContainer;
    protected TextView hintText;
    protected QuickChargeView quickChargeView;
    protected OperatingWaitingView waitingView;
    protected QDUIBaseLoadingView loadingView;
    protected boolean canBuyBatch;
    /**
     * Set true while showNextToast works through the queue; it returns to false only when the
     * queue is found empty.
     */
    protected boolean isToastShowing = false;

    /**
     * First-in, first-out list of pending toast texts; index 0 is the next to show and is removed
     * only after it is shown.
     */
    protected ArrayList<String> toastQueue = new ArrayList<>();
    /**
     * Wall-clock time in ms of the last queued toast shown; with the starting value 0 the first
     * queued toast shows at once.
     */
    protected long lastToastTime = 0L;
    protected BatchOrderItem firstOrderItem;
    /** Price of the current selection and the account balance, in points. */
    protected int totalPrice;
    protected int balance;
    /** The "more chapters" tip of the selection list (selection_more_tip_tv). */
    protected TextView remainText;
    protected LinearLayout loadingLayout;
    protected BatchOrderItem secondOrderItem;
    protected BatchOrderItem thirdOrderItem;
    protected BatchOrderItem fourthOrderItem;
    protected int retryCount = 0;
    protected long startTime = 0L;
    protected String sourceTag;
    protected String trackingTag;
    protected int couponCount = -1;
    protected int couponIndex = -1;
    protected int lastResult = -1;
    protected int retryDelay = 0;
    protected int couponType = -1;
    protected int minChapterAmount = 0;
    protected int maxRechargeAmount = 0;
    protected int recordCount = 0;
    protected int errorCount = 0;
    protected int minPriceLimit = -1;
    protected int showCount;
    protected int pendingState;
    protected int paymentType = 0;
    protected int pendingToastCount = 0;
    protected int minAmount;
    protected int chapterCount;
    protected long chapterId;
    protected long orderId;
    protected long userId;
    protected boolean isLoading = false;
    protected boolean hasPendingPay = false;
    protected boolean autoRecharge = true;
    protected boolean chargeBlocked = false;
    protected boolean isCharging = false;
    /**
     * Once true, canUseChapterCard answers false whatever the card holds.
     */
    protected boolean cardUsed = false;
    public boolean autoTrack = false;
    public boolean isRechargeSupported = false;
    protected ChapterCard chapterCard;

    public RechargeDialogBase(Context context) {
        super(context);
        AppMethodBeat.i(24319);
        this.mContext = context;
        AppMethodBeat.o(24319);
    }

    /**
     * True only when no payment is pending, no charge is running and isRechargeSupported is false;
     * any one of the three blocks it.
     */
    protected boolean isOperationAllowed() {
        return !hasPendingPay && !isCharging && !isRechargeSupported;
    }

    /**
     * Every condition must hold: the card is not yet used, minChapterAmount is positive, a card is
     * present and reports itself usable, and its total is at least minChapterAmount. With a
     * minimum of 50, a usable card totalling 50 passes and one totalling 49 fails; with a minimum
     * of 0 the answer is always false.
     */
    protected boolean canUseChapterCard() {
        AppMethodBeat.i(24470);
        boolean cardUsed = false;
        if (!this.cardUsed && minChapterAmount > 0 && chapterCard != null && chapterCard.canUseChapterCard() && chapterCard.getTotalAmount() >= minChapterAmount) {
            cardUsed = true;
        }
        AppMethodBeat.o(24470);
        return cardUsed;
    }

    /**
     * True only when paymentType is 1 and ReaderPayType.isPayTypeTwo also holds; the default
     * paymentType of 0 gives false.
     */
    protected boolean isPointsPayment() {
        AppMethodBeat.i(24463);
        boolean result = paymentType == 1 && ReaderPayType.isPayTypeTwo();
        AppMethodBeat.o(24463);
        return result;
    }

    /**
     * Fire-and-forget entry point, in contrast to onRechargeClick, which asks for a result with
     * request code 119.
     */
    public void rechargeWithSource(String source) {
        AppMethodBeat.i(24407);
        startRecharge(source, -999);
        AppMethodBeat.o(24407);
    }

    /**
     * A null context does nothing. Any request code other than -999 needs an Activity context to
     * start the page for a result; with a plain Context nothing opens.
     */
    private void startRecharge(String payType, int requestCode) {
        AppMethodBeat.i(24420);
        if (mContext == null) {
            AppMethodBeat.o(24420);
            return;
        }
        // -999 opens the recharge page without waiting for a result
        if (requestCode == -999) {
            QDRechargeActivity.start(mContext, "");
        } else if (mContext instanceof Activity) {
            QDRechargeActivity.startActivityForResult((Activity) mContext, "", requestCode);
        }
        AppMethodBeat.o(24420);
    }

    /**
     * Called by the delayed retry: it shows the captured text, drops the queue head, records the
     * time and then carries on with the next entry.
     */
    private void showQueuedToast(String message) {
        AppMethodBeat.i(24481);
        QDToast.show(mContext, message, 1);
        toastQueue.remove(0);
        lastToastTime = System.currentTimeMillis();
        showNextToast();
        AppMethodBeat.o(24481);
    }

    protected String getStringRes(int resId) {
        AppMethodBeat.i(24402);
        String string = mContext.getString(resId);
        AppMethodBeat.o(24402);
        return string;
    }

    /**
     * Has no base behaviour: a subclass whose code calls getView must override it, or the call
     * throws AbstractMethodError.
     */
    protected View getView() {
        throw new AbstractMethodError();
    }

    /**
     * Starts the recharge page for a result with request code 119 when the host is an Activity, so
     * the host's onActivityResult receives the outcome.
     */
    protected void onRechargeClick() {
        AppMethodBeat.i(24404);
        startRecharge("BatchOrderDialog", 119);
        AppMethodBeat.o(24404);
    }

    /**
     * Puts the shared views into their loading look: the hint, quick-charge and waiting views are
     * hidden, the loading animation is shown, and both recharge bar texts use the r7 format with a
     * " -- " placeholder. hintText and the views from bindViews are used without null checks, so
     * both must be set first.
     */
    protected void showLoadingState() {
        AppMethodBeat.i(24349);
        String hint = getStringRes(R.string.qi) + "," + getStringRes(R.string.qj);
        SpannableString span = new SpannableString(hint);
        int hintLength = hint.length();
        span.setSpan(new TextAppearanceSpan(mContext, R.style.xd), 7, hintLength, 33);
        hintText.setText(hint);
        hintText.setVisibility(View.GONE);
        quickChargeView.setVisibility(View.GONE);
        waitingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        if (rechargeBar != null) {
            rechargeBar.setDeepText(String.format(mContext.getString(R.string.r7), " -- "));
            rechargeBar.setLightText(String.format(mContext.getString(R.string.r7), " -- "));
        }
        if (rechargeBar != null) {
            rechargeBar.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(24349);
    }

    /**
     * Does nothing while mView is null, so the three views stay null until it runs with mView set;
     * after finding them it starts loading animation style 1.
     */
    protected void bindViews() {
        AppMethodBeat.i(24358);
        if (mView != null) {
            quickChargeView = mView.findViewById(R.id.quick_charge_view);
            waitingView = mView.findViewById(R.id.charge_loading);
            loadingView = mView.findViewById(R.id.loading_animation_view);
            loadingView.playAnimationStyle(1);
        }
        AppMethodBeat.o(24358);
    }

    /**
     * A null context or a context that is not an Activity counts as finishing and returns true.
     */
    public boolean isActivityFinishing() {
        AppMethodBeat.i(24436);
        if (mContext == null || !(mContext instanceof Activity)) {
            AppMethodBeat.o(24436);
            return true;
        }
        boolean finishing = ((Activity) mContext).isFinishing();
        AppMethodBeat.o(24436);
        return finishing;
    }

    public boolean isUserLoggedIn() {
        AppMethodBeat.i(24422);
        boolean result = QDUserManager.getInstance().isLoggedIn();
        AppMethodBeat.o(24422);
        return result;
    }

    /**
     * When the context is a BaseActivity, login starts for a result with request code 100; any
     * other context starts it plainly, and a null context does nothing.
     */
    public void startLoginActivity() {
        AppMethodBeat.i(24431);
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, QDLoginActivity.class);
            if (mContext instanceof BaseActivity) {
                ((Activity) mContext).startActivityForResult(intent, 100);
            } else {
                mContext.startActivity(intent);
            }
        }
        AppMethodBeat.o(24431);
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending Runnable and message on uiHandler,
     * including the toast retries.
     */
    public void cancelToastCallbacks() {
        AppMethodBeat.i(24474);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(24474);
    }

    /**
     * The name the batch order dialogs and their hosts use for cancelToastCallbacks: subclasses
     * override it to undo their registrations and then call super.
     */
    public void release() {
        cancelToastCallbacks();
    }

    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    /**
     * Toggles the content layout. Hiding does only that; showing also resets both recharge bar
     * texts to the " -- " placeholder, disables the bar's action and hides the quick-charge view.
     */
    protected void setRechargeBarVisible(boolean visible) {
        AppMethodBeat.i(24387);
        contentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if (rechargeBar != null) {
                rechargeBar.setDeepText(String.format(mContext.getString(R.string.r7), " -- "));
                rechargeBar.setLightText(String.format(mContext.getString(R.string.r7), " -- "));
            }
            if (rechargeBar != null) {
                rechargeBar.setActionEnable(false);
            }
            if (rechargeBar != null) {
                rechargeBar.setVisibility(View.VISIBLE);
            }
            quickChargeView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(24387);
    }

    // Shows queued toasts one by one, at least two seconds apart
    public void showNextToast() {
        AppMethodBeat.i(24455);
        try {
            isToastShowing = true;
            long now = System.currentTimeMillis();
            if (toastQueue.size() <= 0) {
                isToastShowing = false;
                AppMethodBeat.o(24455);
                return;
            }
            String toastMessage = toastQueue.get(0);
            // When more than 2000 ms have passed, the toast is shown, removed and the method
            // recurses, so a burst drains in order. With lastToastTime still 0 the first toast
            // shows immediately; the next one then finds under 2000 ms elapsed and is deferred.
            if (now - lastToastTime > 2000) {
                QDToast.show(mContext, toastMessage, 1);
                toastQueue.remove(0);
                lastToastTime = now;
                showNextToast();
            } else {
                // Otherwise a retry is posted a full 2000 ms out instead of for the remaining gap.
                // The text is captured now, and showQueuedToast removes index 0 when the retry
                // fires.
                uiHandler.postDelayed(() -> showQueuedToast(toastMessage), 2000L);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(24455);
    }

}

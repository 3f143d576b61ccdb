/*
 * Shows the new-user gift card. findView wires the button and builds the letter and card
 * backgrounds once. bindView switches on the item's type and status, and a button tap starts
 * UserGiftActivity when the network is available. A type-0 item shows the letter, an animated card
 * and a button whose state follows the gift's status. Any other type hides the letter and pulls
 * the row up with a negative bottom margin. Each non-null bind records the resulting award type as
 * a view tag and in a tracking event.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailGiftItem;
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;

public class NewUserTrainingDetailGiftUnreceivedViewHolder extends NewUserTrainingDetailBaseViewHolder {
    private static final String TAG = "NewUserTrainingDetailActivity";
    private ImageView ivLetter;
    /**
     * Set on the first type-0 bind, so the card animation plays at most once per holder, even
     * across rebinds.
     */
    private boolean mShowAnimation;
    /**
     * The row's original bottom margin, captured before the first negative margin is applied. It
     * stays null until then.
     */
    private Integer mBottomMargin;
    private QDUIButton qButton;
    private TextView tvDesc;
    private View vCard;
    private View vLetter;

    public NewUserTrainingDetailGiftUnreceivedViewHolder(View itemView, OnDataChangedListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(16386);
        this.vLetter = this.mView.findViewById(R.id.layoutLetter);
        this.ivLetter = (ImageView) this.mView.findViewById(R.id.ivLetter);
        this.vCard = this.mView.findViewById(R.id.layoutCard);
        this.tvDesc = (TextView) this.mView.findViewById(R.id.tvDesc);
        FontHelper.applyFont(this.tvDesc);
        this.qButton = (QDUIButton) this.mView.findViewById(R.id.qBtn);
        if (this.qButton.getTextView() != null) {
            FontHelper.applyFontStyle(this.qButton.getTextView(), 1);
        }
        // Keeps full opacity when disabled. The disabled look comes from the 0.3 text alpha set in
        // bindView instead.
        this.qButton.setChangeAlphaWhenDisable(false);
        // Only the button is given this listener, so onClick is reached through qButton.
        this.qButton.setOnClickListener(this);
        TextView tvName = (TextView) this.mView.findViewById(R.id.layoutTopTitle).findViewById(R.id.tvTag);
        FontHelper.applyFont(tvName);
        tvName.setText(getString(R.string.cuk));
        setViewBackgroundResource(tvName, R.drawable.apv);
        setViewBackgroundResource(this.mView, R.drawable.y2);
        setImageViewResource((ImageView) this.mView.findViewById(R.id.ivRoundBg), R.drawable.ap1);
        setImageViewResource((ImageView) this.mView.findViewById(R.id.ivQDGirl), R.drawable.ap0);
        // Letter background: a rounded, bordered fill is layered over a base drawable and inset
        // 3dp on every side, so the base shows around it as a frame. The fill has a fixed 9dp
        // radius, with auto radius off, and a 1dp border.
        RoundDrawable vUnReceiveBg = new RoundDrawable();
        vUnReceiveBg.setGradientColors(new int[]{ContextCompat.getColor(this.mContext, R.color.a3b)});
        vUnReceiveBg.setBorder(DensityUtils.dpToPx(1.0f), ColorStateList.valueOf(ContextCompat.getColor(this.mContext, R.color.b2)));
        vUnReceiveBg.setCornerRadius(DensityUtils.dpToPx(9.0f));
        vUnReceiveBg.setAutoRadius(false);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{ContextCompat.getDrawable(this.mContext, R.drawable.y1), vUnReceiveBg});
        int padding = DensityUtils.dpToPx(3.0f);
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        this.vLetter.setBackgroundDrawable(layerDrawable);
        setImageViewResource(this.ivLetter, R.drawable.apz);
        setImageViewResource((ImageView) this.mView.findViewById(R.id.ivCardBg), R.drawable.aox);
        AppMethodBeat.o(16386);
    }

    @Override
    public void bindView(NewUserTrainingDetailBaseItem item, boolean isLastOne) {
        AppMethodBeat.i(16444);
        bindView((NewUserTrainingDetailGiftItem) item, isLastOne);
        AppMethodBeat.o(16444);
    }

    public void bindView(NewUserTrainingDetailGiftItem item, boolean isLastOne) {
        AppMethodBeat.i(16417);
        if (item != null) {
            if (item.getType() == 0) {
                this.vLetter.setVisibility(View.VISIBLE);
                // Restores the margin saved by an earlier bind of another type, since a recycled
                // holder may still carry the -100dp value.
                if (this.mBottomMargin != null && this.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams()).bottomMargin = this.mBottomMargin;
                }
                this.tvDesc.setText(String.format(getString(R.string.a9y), Integer.valueOf(item.getFreeDays())));
                showAnimation();
                // Status 1 disables the button, dims its text and sets award type 1. Any other
                // status enables the button at full opacity with award type 0.
                if (item.getStatus() == 1) {
                    // already received
                    this.qButton.setEnabled(false);
                    this.qButton.setText(getString(R.string.czj));
                    this.qButton.getTextView().setAlpha(0.3f);
                    this.awardType = 1;
                } else {
                    this.qButton.setEnabled(true);
                    this.qButton.setText(getString(R.string.c9z));
                    this.qButton.getTextView().setAlpha(1.0f);
                    this.awardType = 0;
                }
                this.qButton.setTag(item);
            } else {
                this.vLetter.setVisibility(View.GONE);
                if (this.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // Saved only once, so later binds of this type do not capture -100dp as the
                    // original margin.
                    if (this.mBottomMargin == null) {
                        this.mBottomMargin = ((ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams()).bottomMargin;
                    }
                    ((ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams()).bottomMargin = DensityUtils.dpToPx(-100.0f);
                }
                this.awardType = 1;
            }
            // The tag and the tracking event both carry awardType, so they agree after each bind.
            // A null item skips both, leaving the earlier values.
            this.mView.setTag(R.id.tag_award, Integer.valueOf(this.awardType));
            AutoTracker.track(new AutoTrackerItem.Builder().setPn("NewUserTrainingDetailActivity")
                    .setPdt("8").setPdid(String.valueOf(this.awardType)).setCol("newuser_award").buildCol());
        }
        AppMethodBeat.o(16417);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16429);
        if (view.getId() == R.id.qBtn) {
            acquireFreeReading();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16429);
    }

    private void acquireFreeReading() {
        AppMethodBeat.i(16437);
        // With no network, a toast shows the message for error code -10004 and the gift screen is
        // not opened.
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            showToast(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(16437);
            return;
        }
        // Requires mContext to be an Activity; any other context throws ClassCastException here.
        UserGiftActivity.start((Activity) this.mContext, true);
        AppMethodBeat.o(16437);
    }

    private void showAnimation() {
        AppMethodBeat.i(16425);
        if (this.mShowAnimation) {
            AppMethodBeat.o(16425);
        } else {
            // The flag is set before the animation starts, so a rebind during the one-second run
            // does not restart it.
            this.mShowAnimation = true;
            AnimatorSet set = new AnimatorSet();
            set.setDuration(1000);
            // The card starts 20dp lower, rises to its place, drops 6dp and settles back at 0,
            // with the moves spread over 1000 ms.
            set.play(ObjectAnimator.ofFloat(this.vCard, "translationY", new float[]{(float) DensityUtils.dpToPx(20.0f), 0.0f, (float) DensityUtils.dpToPx(6.0f), 0.0f}));
            set.start();
            AppMethodBeat.o(16425);
        }
    }
}

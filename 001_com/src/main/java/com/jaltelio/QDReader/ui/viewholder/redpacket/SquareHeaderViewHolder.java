/*
 * Drives the header of the red-packet square: a scrolling message strip, the capped total amount,
 * and an open button whose look depends on grabs left, the open time and status. updateHeader
 * picks one of three states: grabs left, a countdown before opening, or opened. In the opened
 * state, status 0 keeps the button enabled and any other status disables it with the after-open
 * text. OpenCountdown redraws the button each second and applies the opened state on finish.
 * isCounting records whether a timer is live, so an update does not start a second one.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.component.ui.other.BarrageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoBaseItem;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareHeaderItem;

import java.text.DecimalFormat;

public class SquareHeaderViewHolder extends BaseRedPacketViewHolder implements Handler.Callback {

    private View layoutMessageLoop;
    private BarrageView barrageView;
    private TextView totalAmountView;
    private TextView openButton;
    private TextView openButtonText;
    ImageView redPacketIcon;
    TextView redPacketNumView;

    /**
     * A value of 0 keeps the button active after opening. OpenCountdown.onFinish also reads it, so
     * it uses the latest update's value.
     */
    private int status;
    /**
     * True while a countdown runs. It is cleared on finish or cancel so updateHeader knows to
     * start a new one.
     */
    private boolean isCounting;

    private DecimalFormat amountFormat;
    private String beforeOpenText;
    private String afterOpenText;
    private OpenCountdown openCountdown;
    private long openTimeLeft;

    public SquareHeaderViewHolder(View itemView,View.OnClickListener clickListener) {
        super(itemView);
        // openButton is already set here because the base constructor calls findView before this
        // line.
        openButton.setOnClickListener(clickListener);
    }

    @Override
    protected void findView() {
        layoutMessageLoop = mView.findViewById(R.id.layoutMessageLoop);
        barrageView = mView.findViewById(R.id.barrageView);
        // The strip shows one item at a time in text color #ffeac6. Its callbacks reach
        // handleMessage below, which handles none of them.
        barrageView.setCallBack(this);
        barrageView.setShowType(1);
        barrageView.setShowItemNum(1);
        barrageView.setColor(Color.parseColor("#ffeac6"));
        barrageView.setHasItemBackground(false);
        totalAmountView = mView.findViewById(R.id.tvTotalAmount);
        FontHelper.applyNumberFont(totalAmountView);
        openButton = mView.findViewById(R.id.tvOpenButton);
        openButton.setLineSpacing(0F, 1.1F);
        openButtonText = mView.findViewById(R.id.tvOpenButtonTxt);
        redPacketIcon = mView.findViewById(R.id.imgRedPacketNum);
        redPacketNumView = mView.findViewById(R.id.tvRedPacketNum);
        FontHelper.applyTitleFont(openButtonText);
        amountFormat = new DecimalFormat(",##0");
    }

    @Override
    public void bind(HourHongBaoBaseItem item) {

    }

    @Override
    public void onRecycle() {
        // Stops both animations. Clearing isCounting makes the next updateHeader start a new
        // countdown instead of leaving the old text.
        if(barrageView != null) {
            barrageView.stopScroll();
        }
        if(openCountdown != null){
            openCountdown.cancel();
            isCounting = false;
        }
    }

    public void updateHeader(HourHongBaoSquareHeaderItem item){
        if(item == null)
            return;
        status = item.getStatus();
        beforeOpenText = item.getBeforeOpenStr();
        afterOpenText = item.getAfterOpenStr();

        // A null or empty message list hides the strip and stops scrolling. Visibility is changed
        // only when it differs from the target.
        if(item.getMarqueeMessage() != null && item.getMarqueeMessage().size() > 0){
            if(layoutMessageLoop.getVisibility() != View.VISIBLE) {
                layoutMessageLoop.setVisibility(View.VISIBLE);
            }
            barrageView.setData(item.getMarqueeMessage());
            barrageView.startScroll();
        }else{
            if(layoutMessageLoop.getVisibility() != View.GONE) {
                layoutMessageLoop.setVisibility(View.GONE);
            }
            barrageView.stopScroll();
        }

        // The cap is written back into the item, and negative totals print as 0. For example,
        // 1234567890 shows as "999,999,999" and -5 shows as "0".
        if(item.getTotalAmount() > 999999999){
            item.setTotalAmount(999999999);
        }
        totalAmountView.setText(amountFormat.format(Math.max(0,item.getTotalAmount())));

        // Milliseconds until opening, from the item's open time minus the device clock. A positive
        // value means not yet open.
        openTimeLeft = item.getOpenTime() - System.currentTimeMillis();
        // Remaining grabs take priority over the countdown. A running countdown is cancelled so
        // it cannot overwrite the grab label.
        if(item.getLeftGrabTimes() > 0){
            if(openCountdown != null){
                openCountdown.cancel();
                isCounting = false;
            }
            openButton.setBackgroundResource(R.drawable.xe);
            openButton.setEnabled(true);
            openButton.setText("");
            openButtonText.setText(getString(R.string.bom));
            redPacketIcon.setVisibility(View.VISIBLE);
            redPacketNumView.setVisibility(View.VISIBLE);
            redPacketNumView.setText(String.format(getString(R.string.avv), item.getLeftGrabTimes()));
        }else {
            redPacketIcon.setVisibility(View.GONE);
            redPacketNumView.setVisibility(View.GONE);
            if(openTimeLeft > 0){//未开赏
                // A timer is created and started only when none is running. While it runs, later
                // updates with a new open time do not restart it.
                if(openCountdown == null){
                    // With a 1000 ms interval, onTick redraws the countdown once per second.
                    openCountdown = new OpenCountdown(openTimeLeft, 1000);
                    openCountdown.start();
                    isCounting = true;
                }else if(!isCounting){
                    // The previous timer finished or was cancelled, so a new one is started.
                    openCountdown = new OpenCountdown(openTimeLeft, 1000);
                    openCountdown.start();
                    isCounting = true;
                }
                // The button text is left for onTick to fill; only the label beside the button is
                // cleared.
                openButton.setBackgroundResource(R.drawable.xe);
                openButton.setEnabled(true);
                openButtonText.setText("");
            }else{//已开赏，无抢的次数
                if(openCountdown != null){
                    openCountdown.cancel();
                    isCounting = false;
                }
                // Gives the same two outcomes as OpenCountdown.onFinish, applied directly because
                // the open time has already passed.
                if(status == 0) {
                    openButton.setBackgroundResource(R.drawable.xe);
                    openButton.setEnabled(true);
                    openButton.setText("");
                    openButtonText.setText(getString(R.string.bom));
                }else{
                    openButton.setBackgroundResource(R.drawable.xe);
                    openButton.setText(afterOpenText);
                    openButton.setEnabled(false);
                    openButtonText.setText("");
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled here.
        return false;
    }

    /**
     * As an inner class, its callbacks read the holder's current status and texts and write its
     * button views and isCounting.
     */
    private class OpenCountdown extends CountDownTimer2{

        public OpenCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isCounting = false;
            if(status == 0) {
                openButton.setBackgroundResource(R.drawable.xe);
                openButton.setText("");
                openButton.setEnabled(true);
                openButtonText.setText(getString(R.string.bom));
            }else{
                openButton.setBackgroundResource(R.drawable.xe);
                openButton.setText(afterOpenText);
                openButton.setEnabled(false);
                openButtonText.setText("");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String countdownStr = DateUtil.formatCountdown(millisUntilFinished);
            // Shows two lines: the before-open text, then the remaining time from
            // DateUtil.formatCountdown in bold.
            openButton.setText(Html.fromHtml(String.format("%1$s<br><b>%2$s</b>",beforeOpenText,countdownStr)));
            openButtonText.setText("");
            isCounting = true;
        }
    }
}

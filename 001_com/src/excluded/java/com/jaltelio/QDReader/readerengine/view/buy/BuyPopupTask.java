/*
 * Shows a small hint popup placed relative to a ChapterBuyView's auto-buy toggle.
 * ChapterBuyView.scheduleNextPopup posts it with a 500 ms delay, and it reads the owner's
 * activity, user setting and toggle position only when it runs.
 */
package com.jaltelio.QDReader.readerengine.view.buy;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.readerengine.LayoutIds;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

class BuyPopupTask implements Runnable {
    final ChapterBuyView owner;

    BuyPopupTask(ChapterBuyView context) {
        this.owner = context;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // The task runs 500 ms after being posted, so the activity may already be finishing by
        // then; in that case nothing is inflated or shown.
        if (!this.owner.activity.isFinishing()) {
            View popView = LayoutInflater.from(this.owner.activity).inflate(LayoutIds.book_buy_next_popu_layout, null);
            QDPopupWindow popup = new QDPopupWindow(popView, -2, -2);
            popup.setContentView(popView);
            popup.setFocusable(false);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.update();
            int top = this.owner.autoBuyCheckbox.getTop();
            // When the reader is not full screen, the top of the window's visible display frame is
            // added so the position is counted from the top of the decor view.
            if (this.owner.userSetting.getFullScreen() == 0) {
                Rect frame = new Rect();
                this.owner.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                top += frame.top;
            }
            // Adds each ancestor's top until a parent is not a View, which gives the toggle's
            // vertical position.
            View parent = (View) this.owner.autoBuyCheckbox.getParent();
            while (parent != null) {
                top += parent.getTop();
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            // Example: a decor height of 1920 and an accumulated top of 1580 give a y offset of
            // 1920 - 1580 + 3 = 343; the x offset is 13 dp converted to pixels.
            popup.showAtLocation(this.owner.activity.getWindow().getDecorView(), 83, DensityUtil.dip2px(this.owner.activity, 13.0f), (this.owner.activity.getWindow().getDecorView().getHeight() - top) + 3);
        }
    }
}

/*
 * Shows a native ad image as a full-screen popup when the dialog manager calls show, and releases
 * the ad when the popup closes. The image is moved into a NativeAdContainer, and the ad SDK binds
 * that container with the image as its only clickable view. Each close path ends in the popup's
 * dismiss listener: the close button, dismiss() and outside touches. That listener runs the
 * manager's callback, destroys the ad data and notifies the BKTCallback.
 */
package com.jaltelio.QDReader.bll.helper;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.ui.activity.QDDialogManager;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

class AdPopupDialogListener implements QDDialogManager.ShowAble {
    final AdImageLoadListener outer;

    /**
     * Set by show. dismiss() returns false while it is still null.
     */
    private AutoTrackerPopupWindow popupWindow;

    AdPopupDialogListener(AdImageLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public boolean show(String slot, @NonNull Runnable dismissCallback) {
        AppMethodBeat.i(8293);
        View view = LayoutInflater.from(outer.baseActivity).inflate(R.layout.pop_splash_bkt, null);
        NativeAdContainer adContainer = new NativeAdContainer(outer.baseActivity);
        ImageView splashImg = view.findViewById(R.id.imgBKT);

        // wrap the image in the ad container so the ad SDK can track it
        ViewGroup.LayoutParams vp = splashImg.getLayoutParams();
        // The parent and size are read before the image is detached, because getParent no longer
        // returns the old parent after removeView.
        ViewGroup vg = (ViewGroup) splashImg.getParent();
        vg.removeView(splashImg);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(vp.width, vp.height);
        adContainer.addView(splashImg, lp2);
        // Index 0 makes the container the parent's first child, so any later siblings draw over
        // it.
        vg.addView(adContainer, 0, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        final AutoTrackerPopupWindow popupWindow = new AutoTrackerPopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.popupWindow = popupWindow;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);

        YWImageLoader.loadRoundImage(splashImg, outer.adData.getImgUrl(), 10);

        // Dismissing here triggers the dismiss listener below, which does the cleanup.
        view.findViewById(R.id.imgClose).setOnClickListener(v -> {
            AppMethodBeat.i(8313);
            popupWindow.dismiss();
            AppClickTracker.trackView(v);
            AppMethodBeat.o(8313);
        });

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(splashImg);
        outer.adData.bindAdToView(outer.baseActivity, adContainer, null, clickableViews);
        outer.adData.setNativeAdEventListener(new NativeAdEventListener(this));

        // Copied into locals so the dismiss lambda captures the ad data and the callback directly.
        NativeUnifiedADData adDataListener = outer.adData;
        BKTHelper.BKTCallback listener = outer.listener;
        popupWindow.setOnDismissListener(() -> {
            AppMethodBeat.i(8310);
            // The manager's callback runs first, then the ad is destroyed, then the BKTCallback is
            // told.
            dismissCallback.run();
            adDataListener.destroy();
            if (listener != null) {
                listener.onDismiss();
            }
            AppMethodBeat.o(8310);
        });
        popupWindow.showAtLocation(outer.baseActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // This report is sent as soon as the popup is shown; NativeAdEventListener.onADExposed
        // sends nothing.
        AutoTrackerItem item = new AutoTrackerItem.Builder().setPn("FindFragment")
                .setSpdt("8").setSpdid("GDTAD")
                .setCol("bkt").setEx5("YOUR_GDT_POS_ID").buildCol();
        AutoTracker.reportItem(item);
        AppMethodBeat.o(8293);
        return true;
    }

    @Override
    public boolean dismiss() {
        AppMethodBeat.i(8300);
        // Returns true only if a popup was on screen. Its dismiss listener then cleans up, so a
        // second call returns false.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            AppMethodBeat.o(8300);
            return true;
        }
        AppMethodBeat.o(8300);
        return false;
    }
}

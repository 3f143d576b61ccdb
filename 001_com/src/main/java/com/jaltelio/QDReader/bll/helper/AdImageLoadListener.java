/*
 * Glide listener for preloading an ad image. A failed load tells the BKTCallback to dismiss, and a
 * successful one queues an AdPopupDialogListener with the activity's dialog manager. That popup
 * later reads this object's callback, activity and ad data fields to build itself.
 */
package com.jaltelio.QDReader.bll.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.qq.e.tg.nativ.NativeUnifiedADData;
import com.tencent.matrix.trace.core.AppMethodBeat;

final class AdImageLoadListener implements RequestListener {

    /**
     * May be null; both this class and AdPopupDialogListener check it before calling it.
     */
    final BKTHelper.BKTCallback listener;
    final BaseActivity baseActivity;
    final NativeUnifiedADData adData;

    AdImageLoadListener(BKTHelper.BKTCallback outer, BaseActivity baseActivity, NativeUnifiedADData adData) {
        this.listener = outer;
        this.baseActivity = baseActivity;
        this.adData = adData;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // AppMethodBeat.i and .o bracket each method with one id for the Matrix method tracer, and
        // every return path closes with the same id.
        AppMethodBeat.i(8337);
        if (listener != null) {
            listener.onDismiss();
        }
        AppMethodBeat.o(8337);
        // Returning false lets Glide carry on with its own failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(8354);
        // The raw interface passes an Object, so this cast throws ClassCastException if the
        // resource is not a Drawable.
        boolean isReady = onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(8354);
        return isReady;
    }

    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource
            , boolean isFirstResource) {
        AppMethodBeat.i(8348);
        baseActivity.getDialogManager().add(1800, new AdPopupDialogListener(this), 2);
        AppMethodBeat.o(8348);
        return false;
    }
}

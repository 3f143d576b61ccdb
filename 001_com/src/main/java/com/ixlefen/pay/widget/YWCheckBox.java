/*
 * Builds a check box from two inflated images, one for checked and one for unchecked, with a
 * private boolean holding the real state. A finished tap reaches toggle, which flips the state
 * through the animated path. That path plays a short scale-up on the image just shown and reports
 * the new state to the listener. setCheck changes the state silently, while setCheckAnimation uses
 * the animated, notifying path. All four state changers return early when the state already
 * matches, so repeated calls neither animate nor notify twice.
 */
package com.ixlefen.pay.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlefen.pay.PayResourceIds;
import com.ixlefen.pay.core.util.PayLogger;
import com.ixlefen.pay.skin.ColorResolver;

public class YWCheckBox extends RelativeLayout {
    private ImageView checkImg,uncheckImg;
    private boolean checked=false;
    private OnCheckedChangeListener listener;
    private Handler handler;
    private View rootView;
    private Context context;
    private LayoutInflater inflater;

    public YWCheckBox(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public YWCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    /**
     * Creates the inflater on first use, inflates the layout into this view and fetches both
     * images. The checked image takes its background from ColorResolver, so it follows the current
     * skin. Any exception is logged rather than thrown, so construction itself does not fail.
     */
    private void init(){
        try {
            if (context != null&&inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            rootView = inflater.inflate(PayResourceIds.LayoutRes2.yw_pay_checkbox_layout, this, true);
            checkImg = (ImageView) rootView.findViewById(PayResourceIds.IdRes2.ywpay_checkImg);
            checkImg.setBackgroundDrawable(ColorResolver.getCheckDrawable(getContext()));
            uncheckImg = (ImageView) rootView.findViewById(PayResourceIds.IdRes2.ywpay_unCheckImg);
        }catch(Exception e){
            PayLogger.log(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled box consumes nothing. DOWN must return true or the later UP would not be
        // delivered here. The state flips only on UP, so a press that ends in CANCEL is consumed
        // without toggling.
        if(isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    toggle();
                    return true;
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return false;
            }
        }
        return false;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener=listener;
    }

    private void toggle(){
        if(checked){
            uncheckWithAnimation();
        }else{
            checkWithAnimation();
        }
    }

    /**
     * Changes the state without animation and without calling the listener. For example,
     * setCheck(true) on an already checked box does nothing at all.
     */
    public void setCheck(boolean check){
        if(check){
            showChecked();
        }else{
            showUnchecked();
        }
    }

    /**
     * Behaves like a user tap toward the given state: it animates and notifies the listener, but
     * only if the state actually changes.
     */
    public void setCheckAnimation(boolean check){
        if(check){
            checkWithAnimation();
        }else{
            uncheckWithAnimation();
        }
    }

    private void showChecked(){
        if(!checked) {
            checked = true;
            checkImg.setVisibility(VISIBLE);
            uncheckImg.setVisibility(GONE);
        }
    }

    private void showUnchecked(){
        if(checked) {
            checked = false;
            checkImg.setVisibility(GONE);
            uncheckImg.setVisibility(VISIBLE);
        }
    }


    /**
     * checked is updated before the listener runs, so a listener that queries or changes this box
     * sees the new state.
     */
    private void checkWithAnimation(){
        if(!checked) {
            checked = true;
            checkImg.setVisibility(VISIBLE);
            uncheckImg.setVisibility(GONE);
            playScaleAnimation(checkImg);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    private void uncheckWithAnimation(){
        if(checked) {
            checked = false;
            checkImg.setVisibility(GONE);
            uncheckImg.setVisibility(VISIBLE);
            playScaleAnimation(uncheckImg);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    /**
     * The handler is created lazily on the first animation and then reused. new Handler() binds to
     * the looper of the calling thread. The animation scales from 80% to 100% around the view's
     * own center (pivot 0.5, 0.5 relative to self) over 150 ms. It is posted, so it starts on a
     * later pass of the message loop, after the visibility switch has been applied.
     */
    private void playScaleAnimation(final ImageView view){
        if(handler==null){
            handler=new Handler();
        }
        Animation animation=new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF,0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(animation);
            }
        });

    }

    /**
     * Receives the new state after an animated change caused by a tap or by setCheckAnimation.
     * setCheck never triggers it.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(YWCheckBox buttonView,boolean isChecked);
    }
}

/*
 * A checkbox built from an inflated layout that holds a checked and an unchecked ImageView; each
 * state change shows one image and hides the other. A touch release toggles the state with a short
 * scale animation and a listener call. setCheckAnimation does the same on request, and setCheck
 * switches with neither. Every change method returns at once when the box already holds the
 * requested state, so the listener hears only real changes.
 */
package com.jaltelio.QDReader.framework.widget.checkbox;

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

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

public class QDCheckBox
  extends RelativeLayout
{
  private ImageView checkedImage;
  /**
   * Starts false without touching the images, so until the first change the layout's own
   * visibilities decide what shows.
   */
  private boolean checked = false;
  private Context context;
  /**
   * Created on the first animation; new Handler() binds to the looper of the thread making that
   * call.
   */
  private Handler handler;
  private LayoutInflater inflater;
  private OnCheckedChangeListener listener;
  private View rootView;
  private ImageView uncheckedImage;
  
  public QDCheckBox(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AppMethodBeat.i(119453);
    this.context = paramContext;
    // initView must run first, since addView needs the rootView it creates; the AttributeSet
    // reaches only the superclass, so no custom attributes are read.
    initView();
    addView(this.rootView);
    AppMethodBeat.o(119453);
  }
  
  private void checkAnimated()
  {
    AppMethodBeat.i(119485);
    if (this.checked)
    {
      AppMethodBeat.o(119485);
      return;
    }
    this.checked = true;
    this.checkedImage.setVisibility(View.VISIBLE);
    this.uncheckedImage.setVisibility(View.GONE);
    playScaleAnimation(this.checkedImage);
    if (this.listener != null) {
      this.listener.onCheckedChanged(this, this.checked);
    }
    AppMethodBeat.o(119485);
  }
  
  private void checkWithoutAnimation()
  {
    AppMethodBeat.i(119473);
    if (this.checked)
    {
      AppMethodBeat.o(119473);
      return;
    }
    this.checked = true;
    this.checkedImage.setVisibility(View.VISIBLE);
    this.uncheckedImage.setVisibility(View.GONE);
    AppMethodBeat.o(119473);
  }
  
  private void initView()
  {
    AppMethodBeat.i(119459);
    if ((this.context != null) && (this.inflater == null)) {
      this.inflater = LayoutInflater.from(this.context);
    }
    // With a null parent the root's own layout_ parameters are dropped, and addView later gives it
    // RelativeLayout's defaults.
    this.rootView = this.inflater.inflate(LayoutRes2.qd_checkbox_layout, null);
    this.checkedImage = ((ImageView)this.rootView.findViewById(ViewIds.checkImg));
    this.uncheckedImage = ((ImageView)this.rootView.findViewById(ViewIds.unCheckImg));
    AppMethodBeat.o(119459);
  }
  
  private void playScaleAnimation(final ImageView paramImageView)
  {
    AppMethodBeat.i(119499);
    if (this.handler == null) {
      this.handler = new Handler();
    }
    // Grows from 80% to 110% around the image centre (pivot type 1 is RELATIVE_TO_SELF) over 150
    // ms; fillAfter is unset, so the image returns to normal size at the end.
    final Animation localAnimation = new ScaleAnimation(0.8F, 1.1F, 0.8F, 1.1F, 1, 0.5F, 1, 0.5F);
    localAnimation.setDuration(150L);
    // Posting runs the animation from a later message on the handler's looper instead of inside
    // the current call.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(76731);
        paramImageView.startAnimation(localAnimation);
        AppMethodBeat.o(76731);
      }
    });
    AppMethodBeat.o(119499);
  }
  
  private void toggle()
  {
    AppMethodBeat.i(119465);
    if (this.checked) {
      uncheckAnimated();
    } else {
      checkAnimated();
    }
    AppMethodBeat.o(119465);
  }
  
  private void uncheckAnimated()
  {
    AppMethodBeat.i(119491);
    if (!this.checked)
    {
      AppMethodBeat.o(119491);
      return;
    }
    this.checked = false;
    this.checkedImage.setVisibility(View.GONE);
    this.uncheckedImage.setVisibility(View.VISIBLE);
    playScaleAnimation(this.uncheckedImage);
    if (this.listener != null) {
      this.listener.onCheckedChanged(this, this.checked);
    }
    AppMethodBeat.o(119491);
  }
  
  private void uncheckWithoutAnimation()
  {
    AppMethodBeat.i(119476);
    if (!this.checked)
    {
      AppMethodBeat.o(119476);
      return;
    }
    this.checked = false;
    this.checkedImage.setVisibility(View.GONE);
    this.uncheckedImage.setVisibility(View.VISIBLE);
    AppMethodBeat.o(119476);
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  /**
   * A disabled box returns false and leaves the event unconsumed. Returning true on DOWN keeps the
   * rest of the gesture coming here, and UP toggles wherever the finger is lifted, since no bounds
   * check is made.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    AppMethodBeat.i(119462);
    if (!isEnabled())
    {
      AppMethodBeat.o(119462);
      return false;
    }
    boolean bool;
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
    case MotionEvent.ACTION_CANCEL: 
      bool = true;
      break;
    case MotionEvent.ACTION_UP: 
      toggle();
      bool = true;
      break;
    default: 
      bool = false;
    }
    AppMethodBeat.o(119462);
    return bool;
  }
  
  public void setCheck(boolean paramBoolean)
  {
    AppMethodBeat.i(119468);
    if (paramBoolean)
    {
      checkWithoutAnimation();
      AppMethodBeat.o(119468);
      return;
    }
    uncheckWithoutAnimation();
    AppMethodBeat.o(119468);
  }
  
  public void setCheckAnimation(boolean paramBoolean)
  {
    AppMethodBeat.i(119470);
    if (paramBoolean)
    {
      checkAnimated();
      AppMethodBeat.o(119470);
      return;
    }
    uncheckAnimated();
    AppMethodBeat.o(119470);
  }
  
  /**
   * One listener at a time: a later call replaces it, and null stops notifications.
   */
  public void setOnCheckedChangeListener(OnCheckedChangeListener paramOnCheckedChangeListener)
  {
    this.listener = paramOnCheckedChangeListener;
  }
  
  /**
   * Called after the images are switched, with the new state.
   */
  public static abstract interface OnCheckedChangeListener
  {
    public abstract void onCheckedChanged(QDCheckBox paramQDCheckBox, boolean paramBoolean);
  }
}

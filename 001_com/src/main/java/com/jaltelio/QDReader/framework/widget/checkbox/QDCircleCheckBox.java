/*
 * A checkbox built from an inflated circle layout that holds a checked and an unchecked ImageView,
 * showing one and hiding the other to match a boolean flag. Each image and its tint colour can
 * come from XML attributes when the box is inflated, or from setters later. A touch release
 * toggles the state with a scale animation and a listener call. setCheckAnimation does the same on
 * request, and setCheck switches without animation but still notifies. The change helpers return
 * at once when the state already matches, so only setCheck can report a state that did not change.
 */
package com.jaltelio.QDReader.framework.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.qd.ui.component.util.DrawableTintHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.StyleableRes;
import app.resources.ViewIds;

public class QDCircleCheckBox
  extends RelativeLayout
{
  private ImageView checkedImage;
  /**
   * Starts false without touching the images, so the layout's visibilities show until the first
   * change.
   */
  private boolean checked = false;
  private Context context;
  private Handler handler;
  private LayoutInflater inflater;
  private CircleCheckedChangeListener listener;
  private View rootView;
  private ImageView uncheckedImage;
  
  /**
   * Boxes built in code skip attribute parsing and keep the layout's images until the setters run.
   */
  public QDCircleCheckBox(Context paramContext)
  {
    super(paramContext);
    AppMethodBeat.i(82092);
    this.context = paramContext;
    initView();
    addView(this.rootView);
    AppMethodBeat.o(82092);
  }
  
  public QDCircleCheckBox(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AppMethodBeat.i(82094);
    this.context = paramContext;
    initView();
    // Attributes are read after initView because they are applied to the ImageViews it finds.
    initAttributes(paramContext, paramAttributeSet);
    addView(this.rootView);
    AppMethodBeat.o(82094);
  }
  
  private void checkAnimated()
  {
    AppMethodBeat.i(82160);
    if (this.checked)
    {
      AppMethodBeat.o(82160);
      return;
    }
    this.checked = true;
    this.checkedImage.setVisibility(View.VISIBLE);
    this.uncheckedImage.setVisibility(View.GONE);
    playScaleAnimation(this.checkedImage);
    if (this.listener != null) {
      this.listener.onCheckedChanged(this, this.checked);
    }
    AppMethodBeat.o(82160);
  }
  
  private void checkWithoutAnimation()
  {
    AppMethodBeat.i(82148);
    if (this.checked)
    {
      AppMethodBeat.o(82148);
      return;
    }
    this.checked = true;
    this.checkedImage.setVisibility(View.VISIBLE);
    this.uncheckedImage.setVisibility(View.GONE);
    AppMethodBeat.o(82148);
  }
  
  private void initAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    AppMethodBeat.i(82108);
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableRes.QDCircleCheckBox);
    if (localTypedArray != null)
    {
      try
      {
        // -1 marks an absent attribute; a tint is read only after its image has loaded, so a tint
        // given without an image is ignored.
        int i = localTypedArray.getResourceId(StyleableRes.QDCircleCheckBox_circle_checkedImg, -1);
        if (i != -1)
        {
          Drawable localDrawable = AppCompatResources.getDrawable(getContext(), i);
          if (localDrawable != null)
          {
            this.checkedImage.setImageDrawable(localDrawable);
            // -1 also means no tint here, so opaque white, whose int value is -1, cannot be chosen
            // as a tint.
            int j = localTypedArray.getColor(StyleableRes.QDCircleCheckBox_circle_checkedTintColor, -1);
            if (j != -1) {
              // The drawable is set before tinting, because the helper receives the ImageView
              // rather than the drawable.
              DrawableTintHelper.tintViewDrawable(this.checkedImage, j);
            }
          }
        }
        // An exception while loading the checked image also skips this unchecked step, but
        // anything already applied stays.
        i = localTypedArray.getResourceId(StyleableRes.QDCircleCheckBox_circle_uncheckedImg, -1);
        if (i != -1)
        {
          Drawable localDrawable = AppCompatResources.getDrawable(getContext(), i);
          if (localDrawable != null)
          {
            this.uncheckedImage.setImageDrawable(localDrawable);
            int j = localTypedArray.getColor(StyleableRes.QDCircleCheckBox_circle_uncheckedTintColor, -1);
            if (j != -1) {
              DrawableTintHelper.tintViewDrawable(this.uncheckedImage, j);
            }
          }
        }
      }
      // Bad attribute values are ignored; the layout's default images stay
      catch (Exception localException) {}
      catch (Throwable localThrowable)
      {
        // Throwables that are not Exceptions still recycle the array before rethrowing; ordinary
        // exceptions reach the recycle below.
        localTypedArray.recycle();
        AppMethodBeat.o(82108);
        throw localThrowable;
      }
      localTypedArray.recycle();
    }
    AppMethodBeat.o(82108);
  }
  
  private void initView()
  {
    AppMethodBeat.i(82098);
    if ((this.context != null) && (this.inflater == null)) {
      this.inflater = LayoutInflater.from(this.context);
    }
    // A null parent drops the root's layout_ parameters, and addView later assigns RelativeLayout
    // defaults.
    this.rootView = this.inflater.inflate(LayoutRes2.qd_circle_checkbox_layout, null);
    this.checkedImage = ((ImageView)this.rootView.findViewById(ViewIds.checkImg));
    this.uncheckedImage = ((ImageView)this.rootView.findViewById(ViewIds.unCheckImg));
    AppMethodBeat.o(82098);
  }
  
  private void playScaleAnimation(final ImageView paramImageView)
  {
    AppMethodBeat.i(82172);
    // new Handler() binds to the looper of the thread that makes the first animation call.
    if (this.handler == null) {
      this.handler = new Handler();
    }
    // Scales from 80% to 110% around the centre (type 1 is RELATIVE_TO_SELF) over 150 ms, then
    // returns to normal size because fillAfter is unset.
    final Animation localAnimation = new ScaleAnimation(0.8F, 1.1F, 0.8F, 1.1F, 1, 0.5F, 1, 0.5F);
    localAnimation.setDuration(150L);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(100816);
        paramImageView.startAnimation(localAnimation);
        AppMethodBeat.o(100816);
      }
    });
    AppMethodBeat.o(82172);
  }
  
  private void toggle()
  {
    AppMethodBeat.i(82132);
    if (this.checked) {
      uncheckAnimated();
    } else {
      checkAnimated();
    }
    AppMethodBeat.o(82132);
  }
  
  private void uncheckAnimated()
  {
    AppMethodBeat.i(82167);
    if (!this.checked)
    {
      AppMethodBeat.o(82167);
      return;
    }
    this.checked = false;
    this.checkedImage.setVisibility(View.GONE);
    this.uncheckedImage.setVisibility(View.VISIBLE);
    playScaleAnimation(this.uncheckedImage);
    if (this.listener != null) {
      this.listener.onCheckedChanged(this, this.checked);
    }
    AppMethodBeat.o(82167);
  }
  
  private void uncheckWithoutAnimation()
  {
    AppMethodBeat.i(82152);
    if (!this.checked)
    {
      AppMethodBeat.o(82152);
      return;
    }
    this.checked = false;
    this.checkedImage.setVisibility(View.GONE);
    this.uncheckedImage.setVisibility(View.VISIBLE);
    AppMethodBeat.o(82152);
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  /**
   * Disabled boxes leave events unconsumed; consuming DOWN keeps the gesture here so that UP can
   * toggle, with no check of where the finger lifts.
   */
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    AppMethodBeat.i(82128);
    if (!isEnabled())
    {
      AppMethodBeat.o(82128);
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
    AppMethodBeat.o(82128);
    return bool;
  }
  
  public void setCheck(boolean paramBoolean)
  {
    AppMethodBeat.i(82139);
    if (paramBoolean) {
      checkWithoutAnimation();
    } else {
      uncheckWithoutAnimation();
    }
    // The listener is called even when the state did not change, and it receives paramBoolean;
    // that equals checked here because each helper leaves the flag at the requested value. For
    // example, setCheck(true) on a box that is already checked still reports true.
    if (this.listener != null) {
      this.listener.onCheckedChanged(this, paramBoolean);
    }
    AppMethodBeat.o(82139);
  }
  
  public void setCheckAnimation(boolean paramBoolean)
  {
    AppMethodBeat.i(82142);
    if (paramBoolean)
    {
      checkAnimated();
      AppMethodBeat.o(82142);
      return;
    }
    uncheckAnimated();
    AppMethodBeat.o(82142);
  }
  
  public void setCheckImg(Drawable paramDrawable)
  {
    AppMethodBeat.i(82115);
    if (this.checkedImage != null) {
      this.checkedImage.setImageDrawable(paramDrawable);
    }
    AppMethodBeat.o(82115);
  }
  
  public void setCheckTintColor(int paramInt)
  {
    AppMethodBeat.i(82121);
    // -1 is skipped as the no-tint value, the same rule the attribute parser follows.
    if ((this.checkedImage != null) && (paramInt != -1)) {
      DrawableTintHelper.tintViewDrawable(this.checkedImage, paramInt);
    }
    AppMethodBeat.o(82121);
  }
  
  /**
   * One listener at a time: a later call replaces it, and null stops callbacks.
   */
  public void setOnCheckedChangeListener(CircleCheckedChangeListener paramCircleCheckedChangeListener)
  {
    this.listener = paramCircleCheckedChangeListener;
  }
  
  public void setUnCheckImg(Drawable paramDrawable)
  {
    AppMethodBeat.i(82118);
    if (this.uncheckedImage != null) {
      this.uncheckedImage.setImageDrawable(paramDrawable);
    }
    AppMethodBeat.o(82118);
  }
  
  public void setUnCheckTintColor(int paramInt)
  {
    AppMethodBeat.i(82124);
    if ((this.uncheckedImage != null) && (paramInt != -1)) {
      DrawableTintHelper.tintViewDrawable(this.uncheckedImage, paramInt);
    }
    AppMethodBeat.o(82124);
  }
  
  /**
   * Receives the box and the reported state; a call from setCheck can repeat the current state.
   */
  public static abstract interface CircleCheckedChangeListener
  {
    public abstract void onCheckedChanged(QDCircleCheckBox paramQDCircleCheckBox, boolean paramBoolean);
  }
}

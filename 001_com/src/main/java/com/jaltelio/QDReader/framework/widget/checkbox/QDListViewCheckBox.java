/*
 * A list-row checkbox that shows a checked or an unchecked ImageView according to a flag, with its
 * images taken from XML attributes or setters. It has no listener, so callers read the state
 * through isChecked. A touch release toggles the state with a 200 ms scale-in, and then
 * RelativeLayout's own touch handling decides the return value. setCheckAnimation animates on
 * request, and setCheck switches silently. The change helpers return at once when the state
 * already matches.
 */
package com.jaltelio.QDReader.framework.widget.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

public class QDListViewCheckBox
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
  private View rootView;
  private ImageView uncheckedImage;
  
  public QDListViewCheckBox(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    AppMethodBeat.i(92487);
    this.context = paramContext;
    initView();
    // Must follow initView, because the attributes are applied to the ImageViews it finds.
    initAttributes(paramContext, paramAttributeSet);
    addView(this.rootView);
    AppMethodBeat.o(92487);
  }
  
  private void checkAnimated()
  {
    AppMethodBeat.i(92573);
    if (this.checked)
    {
      AppMethodBeat.o(92573);
      return;
    }
    this.checked = true;
    this.checkedImage.setVisibility(View.VISIBLE);
    this.uncheckedImage.setVisibility(View.GONE);
    playScaleAnimation(this.checkedImage);
    AppMethodBeat.o(92573);
  }
  
  private void checkWithoutAnimation()
  {
    AppMethodBeat.i(92557);
    if (this.checked)
    {
      AppMethodBeat.o(92557);
      return;
    }
    this.checked = true;
    this.checkedImage.setVisibility(View.VISIBLE);
    this.uncheckedImage.setVisibility(View.GONE);
    AppMethodBeat.o(92557);
  }
  
  private void initAttributes(Context paramContext, AttributeSet paramAttributeSet)
  {
    AppMethodBeat.i(92507);
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, StyleableRes.QDListViewCheckBox);
    if (localTypedArray != null)
    {
      try
      {
        // -1 marks an absent attribute; the checked image is used as given, with no tint.
        int i = localTypedArray.getResourceId(StyleableRes.QDListViewCheckBox_checkedImg, -1);
        if (i != -1)
        {
          Drawable localDrawable = AppCompatResources.getDrawable(getContext(), i);
          if (localDrawable != null) {
            this.checkedImage.setImageDrawable(localDrawable);
          }
        }
        i = localTypedArray.getResourceId(StyleableRes.QDListViewCheckBox_uncheckedImg, -1);
        if (i != -1)
        {
          Drawable localDrawable = AppCompatResources.getDrawable(getContext(), i);
          if (localDrawable != null)
          {
            // setTint exists only from API 21, so older devices show the unchecked image in its
            // own colour; newer ones tint it with surface_gray_300 before it is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              localDrawable.setTint(ResourceHub.getColorValueFor(getContext(), ColorResources.surface_gray_300));
            }
            this.uncheckedImage.setImageDrawable(localDrawable);
          }
        }
      }
      // Bad attribute values are ignored; the layout's default images stay
      catch (Exception localException) {}
      catch (Throwable localThrowable)
      {
        // Throwables that are not Exceptions still recycle the array before rethrowing; ordinary
        // exceptions reach the recycle below, and any image already set stays.
        localTypedArray.recycle();
        AppMethodBeat.o(92507);
        throw localThrowable;
      }
      localTypedArray.recycle();
    }
    AppMethodBeat.o(92507);
  }
  
  private void initView()
  {
    AppMethodBeat.i(92522);
    if ((this.context != null) && (this.inflater == null)) {
      this.inflater = LayoutInflater.from(this.context);
    }
    // Inflates the same layout resource as QDCheckBox; a null parent drops the root's layout_
    // parameters until addView assigns defaults.
    this.rootView = this.inflater.inflate(LayoutRes2.qd_checkbox_layout, null);
    this.checkedImage = ((ImageView)this.rootView.findViewById(ViewIds.checkImg));
    this.uncheckedImage = ((ImageView)this.rootView.findViewById(ViewIds.unCheckImg));
    AppMethodBeat.o(92522);
  }
  
  private void playScaleAnimation(final ImageView paramImageView)
  {
    AppMethodBeat.i(92588);
    if (this.handler == null) {
      // Bound to the main looper, so the animation starts on the UI thread whichever thread
      // triggers it.
      this.handler = new Handler(Looper.getMainLooper());
    }
    // Grows from 60% to full size around the centre (type 1 is RELATIVE_TO_SELF) over 200 ms,
    // ending at normal size so nothing jumps when it finishes.
    final Animation localAnimation = new ScaleAnimation(0.6F, 1.0F, 0.6F, 1.0F, 1, 0.5F, 1, 0.5F);
    localAnimation.setDuration(200L);
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(124912);
        paramImageView.startAnimation(localAnimation);
        AppMethodBeat.o(124912);
      }
    });
    AppMethodBeat.o(92588);
  }
  
  private void toggle()
  {
    AppMethodBeat.i(92536);
    if (this.checked) {
      uncheckAnimated();
    } else {
      checkAnimated();
    }
    AppMethodBeat.o(92536);
  }
  
  private void uncheckAnimated()
  {
    AppMethodBeat.i(92580);
    if (!this.checked)
    {
      AppMethodBeat.o(92580);
      return;
    }
    this.checked = false;
    this.checkedImage.setVisibility(View.GONE);
    this.uncheckedImage.setVisibility(View.VISIBLE);
    playScaleAnimation(this.uncheckedImage);
    AppMethodBeat.o(92580);
  }
  
  private void uncheckWithoutAnimation()
  {
    AppMethodBeat.i(92563);
    if (!this.checked)
    {
      AppMethodBeat.o(92563);
      return;
    }
    this.checked = false;
    this.checkedImage.setVisibility(View.GONE);
    this.uncheckedImage.setVisibility(View.VISIBLE);
    AppMethodBeat.o(92563);
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    AppMethodBeat.i(92526);
    // UP toggles before super runs, whether or not the box is enabled, and super's result is
    // returned. An UP only arrives if DOWN was consumed, which View's handling does when the box
    // is clickable.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
      toggle();
    }
    boolean bool = super.onTouchEvent(paramMotionEvent);
    AppMethodBeat.o(92526);
    return bool;
  }
  
  public void setCheck(boolean paramBoolean)
  {
    AppMethodBeat.i(92543);
    if (paramBoolean) {
      checkWithoutAnimation();
    } else {
      uncheckWithoutAnimation();
    }
    AppMethodBeat.o(92543);
  }
  
  public void setCheckAnimation(boolean paramBoolean)
  {
    AppMethodBeat.i(92551);
    if (paramBoolean)
    {
      checkAnimated();
      AppMethodBeat.o(92551);
      return;
    }
    uncheckAnimated();
    AppMethodBeat.o(92551);
  }
  
  /**
   * Takes a drawable resource id and replaces any image set from XML, untinted.
   */
  public void setCheckImg(int paramInt)
  {
    AppMethodBeat.i(92593);
    this.checkedImage.setImageResource(paramInt);
    AppMethodBeat.o(92593);
  }
  
  /**
   * The replacement does not get the gray tint that initAttributes applies, so it shows in its own
   * colour.
   */
  public void setUnCheckImg(int paramInt)
  {
    AppMethodBeat.i(92594);
    this.uncheckedImage.setImageResource(paramInt);
    AppMethodBeat.o(92594);
  }
}

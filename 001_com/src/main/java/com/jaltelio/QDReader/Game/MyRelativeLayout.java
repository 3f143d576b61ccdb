/*
 * A RelativeLayout that, each time a touch event reaches it, asks the attached ViewPager not to
 * intercept, so gestures inside it stay with its children instead of paging; without setViewPager
 * it acts as a plain RelativeLayout.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout
{
  private ViewPager viewPager;

  public MyRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public void setViewPager(ViewPager paramViewPager)
  {
    this.viewPager = paramViewPager;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // The request is repeated on every event because a parent clears the disallow flag when a new
    // gesture starts with ACTION_DOWN.
    if (this.viewPager != null)
      this.viewPager.requestDisallowInterceptTouchEvent(true);
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.viewPager != null)
      this.viewPager.requestDisallowInterceptTouchEvent(true);
    return super.onInterceptTouchEvent(paramMotionEvent);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.viewPager != null)
      this.viewPager.requestDisallowInterceptTouchEvent(true);
    return super.onTouchEvent(paramMotionEvent);
  }
}

/*
 * A horizontal pager that installs a ComicScroller through reflection and watches touches in
 * onInterceptTouchEvent to tell single taps from double taps. A touch-down within 300 ms of the
 * previous one starts a double tap, and the touch-up that follows consumes it. Any other touch-up
 * posts a SingleTapRunnable with the tap's x position, to run 100 ms later. turnPageByPosition
 * sends an x position to the left-half or right-half listener call. tapState and pointerCount are
 * read through static accessors.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.jaltelio.QDReader.comic.ui.view.ComicPageListener;
import com.jaltelio.QDReader.comic.widget.ComicScroller;
import com.jaltelio.QDReader.core.util.Logger;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class MyPortraitViewPager
  extends ViewPager
{
  private Context context;
  private boolean doubleTapped;
  private long lastTapTime;
  private ComicPageListener pageTurner;
  private int pageWidth;
  private int pointerCount;
  private ComicScroller scroller = null;
  /**
   * Set to 0 by resetTapState, to 1 on a touch-down or move, and to 2 when a touch-down completes
   * a double tap.
   */
  private int tapState;
  
  static void resetTapState(MyPortraitViewPager this0)
  {
    this0.tapState = 0;
  }
  
  static int getTapState(MyPortraitViewPager this0)
  {
    return this0.tapState;
  }
  
  static int getPointerCount(MyPortraitViewPager this0)
  {
    return this0.pointerCount;
  }
  
  public MyPortraitViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    try
    {
      // replace ViewPager's private scroller with a custom one
      Field declaredField = ViewPager.class.getDeclaredField("mScroller");
      declaredField.setAccessible(true);
      this.scroller = new ComicScroller(this.context, new AccelerateInterpolator());
      this.scroller.setup();
      declaredField.set(this, this.scroller);
      return;
    }
    catch (Exception e)
    {
      // If the lookup or the assignment fails, the exception is printed and the constructor still
      // completes, leaving ViewPager's default scroller in use.
      e.printStackTrace();
    }
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    // Masking with 0xFF drops the pointer-index bits, so the cases are MotionEvent action codes: 0
    // down, 1 up, 2 move, 3 cancel, 4 outside, 5 pointer down.
    switch (paramMotionEvent.getAction() & 0xFF)
    {
    // Cancel, outside and unknown actions leave the tap state unchanged.
    case 3: 
    case 4: 
    default: 
      break;
    case 0: 
      this.tapState = 1;
      this.pointerCount = paramMotionEvent.getPointerCount();
      // a second touch-down within 300 ms counts as a double tap
      if (paramMotionEvent.getEventTime() - this.lastTapTime < 300L)
      {
        this.doubleTapped = true;
        this.tapState = 2;
      }
      // Stored after the comparison so the next touch-down is measured from this one. For example,
      // downs at 1000 and 1250 ms are 250 ms apart, which is under 300, so the second one is a
      // double tap.
      this.lastTapTime = paramMotionEvent.getEventTime();
      break;
    case 1: 
      // The up that ends a double tap clears the flag and returns false without calling the
      // superclass, so the pager does not intercept that gesture.
      if (this.doubleTapped)
      {
        Logger.log("double tap");
        this.doubleTapped = false;
        return bool;
      }
      float x = paramMotionEvent.getX();
      // The x position is read now and passed by value to the runnable, which runs 100 ms after
      // this up event.
      postDelayed(new SingleTapRunnable(this, x), 100L);
      break;
    case 2: 
      // A move lowers a tapState of 2 to 1, but doubleTapped stays set.
      this.tapState = 1;
      break;
    case 5: 
      // A second finger going down updates the count that getPointerCount reports.
      this.pointerCount = paramMotionEvent.getPointerCount();
    }
    // Every path except a double-tap up leaves the intercept decision to ViewPager.
    return super.onInterceptTouchEvent(paramMotionEvent);
  }
  
  static void turnPageByPosition(MyPortraitViewPager this0, float paramFloat)
  {
    // The left half of the view width goes to onShow and the right half to onHide. This uses integer
    // division, so a width of 1081 splits at 540.
    if (this0.pageTurner == null)
      return;
    if (paramFloat < this0.getWidth() / 2)
    {
      // Reached only when a listener is set. The listener is read into a local before
      // $OOOOOOOOOOOOO() runs, and that call's result goes to onHide in the other branch but not
      // to onShow.
      ComicPageListener listener = this0.pageTurner;
      this0.$OOOOOOOOOOOOO();
      listener.onShow(0);
    }
    else
    {
      this0.pageTurner.onHide(this0.$OOOOOOOOOOOOO(), 0);
    }
  }
}

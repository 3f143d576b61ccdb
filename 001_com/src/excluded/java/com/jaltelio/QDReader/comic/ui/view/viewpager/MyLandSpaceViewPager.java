/*
 * A vertical pager that keeps lock, animation, drag and pending-page flags and installs its own
 * pageScroller as its page-change listener. Static accessors take the pager as an argument, so
 * pageScroller and other classes in the package can read and write those private flags. Touch
 * events go straight to the superclass.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@Deprecated
public class MyLandSpaceViewPager
  extends VerticalViewPager
{
  private boolean animating;
  private boolean dragging;
  private boolean locked;
  private ViewPagerMarker listener;
  /**
   * Starts at -1, and getPendingPage returns -1 until setPendingPage stores another value.
   */
  private int pendingPage = -1;
  /**
   * Built with a reference to this pager and installed by the constructor, so it receives page
   * changes from the moment the pager exists.
   */
  public ViewPager.OnPageChangeListener pageScroller = new PagerChangeListener(this);
  
  static void setLocked(MyLandSpaceViewPager this0, boolean locked)
  {
    this0.locked = locked;
  }
  
  static boolean isLocked(MyLandSpaceViewPager this0)
  {
    return this0.locked;
  }
  
  static void setAnimating(MyLandSpaceViewPager this0, boolean animating)
  {
    this0.animating = animating;
  }
  
  static boolean isAnimating(MyLandSpaceViewPager this0)
  {
    return this0.animating;
  }
  
  static boolean isDragging(MyLandSpaceViewPager this0)
  {
    return this0.dragging;
  }
  
  static void setDragging(MyLandSpaceViewPager this0, boolean dragging)
  {
    this0.dragging = dragging;
  }
  
  static int getPendingPage(MyLandSpaceViewPager this0)
  {
    return this0.pendingPage;
  }
  
  static void setPendingPage(MyLandSpaceViewPager this0, int pendingPage)
  {
    this0.pendingPage = pendingPage;
  }
  
  public MyLandSpaceViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Field initializers run after super() returns, so pageScroller is already non-null when it is
    // registered here.
    setOnPageChangeListener(this.pageScroller);
  }
  
  static ViewPagerMarker getListener(MyLandSpaceViewPager this0)
  {
    return this0.listener;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    event.getAction();
    return super.onTouchEvent(event);
  }
}

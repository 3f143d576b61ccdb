/*
 * A vertical layout that holds a header view above a QDRecyclerView and acts as the list's
 * nested-scrolling parent, so vertical drags move the header before the list moves. scrollBy keeps
 * its own scrollY between 0 and headerHeight (88dp). onNestedPreScroll consumes drags while the
 * header is partly shown or the list is at its top. onStopNestedScroll hides a header left
 * part-way with a timed animation. While scrolling is disabled or that animation runs, every
 * pre-scroll is consumed so the list stays still. The header and list are found by id on first
 * use.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.content.Context;
import android.os.CountDownTimer;
import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.QDRecyclerView;

public class BookShelfContainerLayout extends LinearLayout
  implements NestedScrollingParent
{
  /**
   * 88dp in pixels, set together with the header lookup; it is the upper bound of scrollY in
   * scrollBy.
   */
  private int headerHeight;
  protected boolean scrollEnabled = true;
  /**
   * Set by animateHeaderHide while the hide timer runs; while true, onNestedPreScroll consumes
   * every drag.
   */
  boolean animating;
  private CountDownTimer scrollTimer;
  /**
   * Pixels per timer tick for the header hide, computed in animateHeaderHide.
   */
  int scrollStep;
  View headerView;
  QDRecyclerView recyclerView;

  public BookShelfContainerLayout(Context paramContext)
  {
    super(paramContext);
    if (Boolean.FALSE.booleanValue())
      System.out.println(Predicate.class);
  }

  public BookShelfContainerLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    if (Boolean.FALSE.booleanValue())
      System.out.println(Predicate.class);
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    initHeader();
    initRecyclerView();
  }

  private void initHeader()
  {
    if (this.headerView == null)
    {
      this.headerView = findViewById(R.id.headerView);
      this.headerHeight = DensityUtil.dip2px(getContext(), 88.0F);
    }
  }

  private void initRecyclerView()
  {
    if (this.recyclerView == null)
      this.recyclerView = ((QDRecyclerView)findViewById(R.id.recyclerView));
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // On every measure pass, before super.onMeasure, the list's layout-param height is written
    // from a value its layout manager gives, so this LinearLayout measures the list at that
    // height.
    initRecyclerView();
    if (this.recyclerView != null)
    {
      RecyclerView.LayoutManager localLayoutManager = this.recyclerView.getLayoutManager();
      if (localLayoutManager != null)
      {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.recyclerView.getLayoutParams();
        if (localLayoutParams != null)
          localLayoutParams.height = localLayoutManager.z();
      }
    }
    super.onMeasure(paramInt1, paramInt2);
  }

  public void cancelScrollTimer()
  {
    if (this.scrollTimer != null)
    {
      // CountDownTimer.cancel does not call onFinish, so it is called here so the finish step
      // still runs. The timer is then dropped and built again on the next animateHeaderHide.
      this.scrollTimer.cancel();
      this.scrollTimer.onFinish();
      this.scrollTimer = null;
    }
  }

  @Override
  public boolean onStartNestedScroll(View paramView1, View paramView2, int paramInt)
  {
    // Accepts only vertical nested scrolls, since bit 2 is SCROLL_AXIS_VERTICAL.
    return (paramInt & 0x2) != 0;
  }

  @Override
  public void onNestedScrollAccepted(View paramView1, View paramView2, int paramInt)
  {
  }

  @Override
  public void onStopNestedScroll(View paramView)
  {
    initHeader();
    // Runs only for a visible header stopped part-way. For example, headerHeight 264 and scrollY
    // 100 pass 164, the distance still to hide.
    if ((this.headerView != null) && (getScrollY() > 0) && (getScrollY() < this.headerHeight) && (this.headerView.getVisibility() == 0))
      animateHeaderHide(this.headerHeight - getScrollY());
  }

  @Override
  public void onNestedScroll(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
  }

  @Override
  public void onNestedPreScroll(View paramView, int paramInt1, int paramInt2, int[] paramArrayOfInt)
  {
    if ((this.scrollEnabled) && (!this.animating))
    {
      initHeader();
      // scrolling up while the header is still partly shown
      if ((paramInt2 > 0) && (getScrollY() < (isHeaderVisible() ? this.headerHeight : 0)))
      {
        QDLog.d("BookShelfContainerLayout", "consumed dy @149");
        // Example with the header visible and headerHeight 264: scrollY 100 and dy 30 move to 130
        // and consume all 30. dy 200 is clamped by scrollBy to 164 but is still reported as fully
        // consumed.
        scrollBy(0, paramInt2);
        paramArrayOfInt[1] = paramInt2;
      }
      else
      {
        // With the header visible this runs once scrollY has reached headerHeight. The header is
        // set GONE and the offset is undone, so the list sits at the top with no header. This dy
        // is not consumed and goes on to the list.
        if ((paramInt2 > 0) && (getScrollY() >= (isHeaderVisible() ? 0 : this.headerHeight)) && (this.headerView != null))
        {
          hideHeader();
          scrollBy(0, -this.headerHeight);
        }
        // scrolling down with the list already at its top
        if ((paramInt2 < 0) && (getScrollY() < (isHeaderVisible() ? this.headerHeight : 0)) && (this.recyclerView != null) && (!this.recyclerView.canScrollVertically(-1)))
        {
          QDLog.d("BookShelfContainerLayout", "consumed dy @175");
          // Only reachable with the header visible. When the header is GONE the bound is 0 and
          // scrollY is never negative, so the list keeps the drag.
          scrollBy(0, paramInt2);
          paramArrayOfInt[1] = paramInt2;
        }
      }
    }
    else
    {
      QDLog.d("BookShelfContainerLayout", "Consumed All !");
      // Scrolling is disabled or the hide animation is running, so the whole dy is claimed and the
      // child list does not move.
      paramArrayOfInt[1] = paramInt2;
    }
  }

  @Override
  public boolean onNestedFling(View paramView, float paramFloat1, float paramFloat2, boolean paramBoolean)
  {
    // The parent claims flings while the header is visible, so the list flings only once the
    // header is gone.
    return isHeaderVisible();
  }

  @Override
  public boolean onNestedPreFling(View paramView, float paramFloat1, float paramFloat2)
  {
    QDLog.d("BookShelfContainerLayout", "onNestedPreFling    mScrollEnable = " + this.scrollEnabled + "    mAnimation = " + this.animating);
    return isHeaderVisible();
  }

  @Override
  public int getNestedScrollAxes()
  {
    // 2 is SCROLL_AXIS_VERTICAL, matching onStartNestedScroll.
    return 2;
  }

  @Override
  public boolean canScrollVertically(int paramInt)
  {
    // Reports the list's position, not this layout's header offset, so callers see whether the
    // list itself is at its top.
    return (this.recyclerView != null) && (this.recyclerView.canScrollVertically(paramInt));
  }

  @Override
  public void scrollBy(int paramInt1, int paramInt2)
  {
    // keep the scroll offset between 0 and the header height
    int i = getScrollY();
    if ((paramInt2 > 0) && (i + paramInt2 >= this.headerHeight))
      paramInt2 = this.headerHeight - i;
    // Example with headerHeight 264: scrollY 250 and dy 30 become 14, and scrollY 20 and dy -50
    // become -20.
    super.scrollBy(paramInt1, (paramInt2 < 0) && (i + paramInt2 <= 0) ? -i : paramInt2);
  }

  public void scrollListTo(int paramInt)
  {
    initRecyclerView();
    if (this.recyclerView != null)
      this.recyclerView.scrollToItem(paramInt);
  }

  /**
   * The timer is 200 ms with 10 ms ticks and is created once. scrollStep is (list top - distance
   * left) / 20 in integer division; for example, top 264 and 164 left give 5. A positive step
   * starts the timer, resets the list and disables it. Otherwise the header is hidden at once and
   * the offset reset.
   */
  private void animateHeaderHide(int paramInt)
  {
    if (this.scrollTimer == null)
      this.scrollTimer = new HeaderHideTimer(this, 200L, 10L);
    initRecyclerView();
    if (this.recyclerView != null)
    {
      this.scrollStep = ((this.recyclerView.getTop() - paramInt) / 20);
      if (this.scrollStep > 0)
      {
        this.animating = true;
        this.scrollTimer.start();
        if (this.recyclerView != null)
        {
          this.recyclerView.scrollTo(0, 0);
          setRecyclerViewScrollable(false);
        }
      }
      else if (this.headerView != null)
      {
        hideHeader();
        scrollTo(0, 0);
      }
    }
  }

  /**
   * Callers check headerView for null first. GONE (8) takes the header out of layout, so the list
   * moves up into its place.
   */
  final void hideHeader()
  {
    this.headerView.setVisibility(8);
    ActionTracker.track("", false);
  }

  final void setRecyclerViewScrollable(boolean paramBoolean)
  {
    initRecyclerView();
    if (this.recyclerView != null)
      this.recyclerView.setEnabled(paramBoolean);
  }

  /**
   * With false, onNestedPreScroll consumes every dy and the list is disabled through setEnabled.
   */
  public void setScrollEnable(boolean paramBoolean)
  {
    this.scrollEnabled = paramBoolean;
    setRecyclerViewScrollable(paramBoolean);
  }

  private boolean isHeaderVisible()
  {
    initHeader();
    // Only VISIBLE (0) counts, so an INVISIBLE header is treated like a GONE one.
    return (this.headerView != null) && (this.headerView.getVisibility() == 0);
  }
}

/*
 * Pull-to-refresh header for the bookshelf that shows an icon and a hint text and tracks the
 * gesture in a state field. As the pull grows it switches hints, and past 1.4 it sets
 * readyToRefresh. onRefreshing then either finishes the parent refresh at once, when that flag is
 * set and the bookshelf header is hidden, or starts an endless icon spin. The CompleteCallBack
 * gets initViews when refreshing starts. onComplete ends the spin and, after a refresh that began
 * here, passes readyToRefresh to applyRefreshing.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.materialrefreshlayout.MaterialHeaderView;
import com.jaltelio.QDReader.widget.materialrefreshlayout.MaterialRefreshLayout;

public class BookShelfLoadingView extends MaterialHeaderView
{
  /**
   * -1 before attach, 0 attached, 1 complete, 2 released, 3 pulling and 5 refreshing. onRefreshing
   * acts only from 3, and onComplete calls back only from 5.
   */
  private int state = -1;
  private ValueAnimator rotateAnimator;
  private ImageView iconView;
  private TextView textView;
  private boolean readyToRefresh = false;
  private CompleteCallBack completeCallback;

  public BookShelfLoadingView(Context paramContext)
  {
    super(paramContext);
    initView(paramContext);
    defaultStyle = false;
    if (Boolean.FALSE.booleanValue())
      System.out.println(Predicate.class);
  }

  public BookShelfLoadingView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
    defaultStyle = false;
    if (Boolean.FALSE.booleanValue())
      System.out.println(Predicate.class);
  }

  public BookShelfLoadingView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext);
    defaultStyle = false;
    if (Boolean.FALSE.booleanValue())
      System.out.println(Predicate.class);
  }

  private void initView(Context paramContext)
  {
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.bookshelf_loading_view, this, true);
    this.iconView = ((ImageView)localView.findViewById(R.id.ivLoading));
    this.textView = ((TextView)localView.findViewById(R.id.tvLoadingTxt));
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    this.state = 0;
  }

  @Override
  public void onComplete(MaterialRefreshLayout paramMaterialRefreshLayout)
  {
    QDLog.d("BookShelfLoadingView", "onComplete");
    // The callback fires only after onRefreshing ran (state 5), so completions of refreshes not
    // started from a pull do not call applyRefreshing.
    if ((this.state == 5) && (this.completeCallback != null))
      this.completeCallback.applyRefreshing(this.readyToRefresh);
    if ((this.rotateAnimator != null) && (this.rotateAnimator.isRunning()))
      this.rotateAnimator.end();
    this.state = 1;
  }

  @Override
  public void onRelease(MaterialRefreshLayout paramMaterialRefreshLayout)
  {
    this.state = 2;
  }

  @Override
  public void onPull(MaterialRefreshLayout paramMaterialRefreshLayout, float paramFloat)
  {
    this.state = 3;
    // Cleared on every pull update and set again only past 1.4, so the last update before release
    // decides it. For example, 0.8 shows the first hint, 1.2 the second, and 1.6 sets the flag
    // and, with the header hidden, shows the third. A value of 0 or below also falls into the
    // second branch.
    this.readyToRefresh = false;
    this.iconView.setImageResource(R.drawable.v680_icon_pull);
    if ((0.0F < paramFloat) && (paramFloat <= 1.0F))
      this.textView.setText(getText(R.string.xiala_shuaxin));
    else if (paramFloat <= 1.4F)
      this.textView.setText(getText(R.string.songshou_shuaxin));
    else
    {
      // pulled past the refresh point
      if (isHeaderHidden())
        this.textView.setText(getText(R.string.chakangengduo));
      this.readyToRefresh = true;
    }
  }

  @Override
  public void onRefreshing(MaterialRefreshLayout paramMaterialRefreshLayout)
  {
    // Ignored unless a pull is in progress (state 3), so a repeated call does nothing.
    if (this.state == 3)
    {
      if (this.completeCallback != null)
        this.completeCallback.initViews();
      QDLog.d("BookShelfLoadingView", "onRefreshing");
      boolean bool = isHeaderHidden();
      if ((this.readyToRefresh) && (bool))
      {
        ((MaterialRefreshLayout)getParent()).finishRefresh();
        ActionTracker.track("", false);
      }
      else
      {
        this.iconView.setImageResource(R.drawable.v680_icon_refresh);
        this.textView.setText(getText(R.string.jiazaizhong_shenglue));
        if (this.rotateAnimator == null)
        {
          // Built once: a 0 to 360 degree spin every 700 ms, repeated forever (-1 is INFINITE),
          // and ended in onComplete.
          this.rotateAnimator = ObjectAnimator.ofFloat(this.iconView, "rotation", new float[] { 0.0F, 360.0F });
          this.rotateAnimator.setDuration(700L);
          this.rotateAnimator.setRepeatCount(-1);
        }
        this.rotateAnimator.start();
        if (!this.readyToRefresh)
          ActionTracker.track(bool ? "" : "", false);
        else
          ActionTracker.track("", false);
      }
      // Both branches move to 5, so the following onComplete will call applyRefreshing.
      this.state = 5;
    }
  }

  private boolean isHeaderHidden()
  {
    // True only when the parent is a View whose R.id.headerView exists and is not VISIBLE; a
    // missing header or non-View parent gives false.
    ViewParent localViewParent = getParent();
    boolean bool;
    if ((localViewParent instanceof View))
    {
      View localView = ((View)localViewParent).findViewById(R.id.headerView);
      bool = (localView != null) && (localView.getVisibility() != 0);
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  private String getText(int paramInt)
  {
    return getResources() == null ? "" : getResources().getString(paramInt);
  }

  public void setCompleteCallBack(CompleteCallBack paramCompleteCallBack)
  {
    this.completeCallback = paramCompleteCallBack;
  }

  public boolean isReadyToRefresh()
  {
    return this.readyToRefresh;
  }
}

/*
 * Serves as a pull-to-refresh header for the smartrefresh layout. While the user drags, onMoving
 * swaps a small circle image according to the pull percent. On release, startLoadingAnimation
 * hides the circle and loops a Lottie animation, and when the state returns to None the circle is
 * shown again and the animation layout hidden. refreshStyle selects one of two sets of frames and
 * animations: value 2 picks one set and any other value the other.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshKernel;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDCircleRefreshHeader extends FrameLayout implements RefreshHeader
{
  private ImageView circleImage;
  private FrameLayout smallCircleLayout;
  private FrameLayout animationViewLayout;
  protected LottieAnimationView lottieView;
  private Drawable backgroundDrawable;
  /**
   * The value is read each time a frame or animation is chosen, so changing it affects the next
   * frame or start rather than an animation already playing.
   */
  private int refreshStyle;
  /**
   * Scale by default. The refresh layout reads this through getSpinnerStyle.
   */
  private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;

  public QDCircleRefreshHeader(Context context, int refreshStyle)
  {
    super(context);
    AppMethodBeat.i(12995);
    this.refreshStyle = refreshStyle;
    initViews(context);
    AppMethodBeat.o(12995);
  }

  private void initViews(Context context)
  {
    AppMethodBeat.i(13004);
    // Inflating with a null parent drops the root's XML layout_ attributes; addView then gives the
    // view the container's default params.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_lottie_circle_loading, null);
    this.lottieView = ((LottieAnimationView)view.findViewById(R.id.animation_view));
    this.circleImage = ((ImageView)view.findViewById(R.id.small_red_circle));
    this.smallCircleLayout = ((FrameLayout)view.findViewById(R.id.small_red_circle_layout));
    this.animationViewLayout = ((FrameLayout)view.findViewById(R.id.animation_view_layout));
    addView(view);
    AppMethodBeat.o(13004);
  }

  public void startLoadingAnimation()
  {
    AppMethodBeat.i(13028);
    this.animationViewLayout.setVisibility(View.VISIBLE);
    // The progress is reset to 0 so every start plays from the first frame. Looping keeps the
    // animation running until onStateChanged hides its layout.
    this.lottieView.setAnimation(this.refreshStyle == 2 ? R.raw.n : R.raw.m);
    this.lottieView.loop(true);
    this.lottieView.setProgress(0.0F);
    this.lottieView.playAnimation();
    this.smallCircleLayout.setVisibility(View.GONE);
    AppMethodBeat.o(13028);
  }

  @Override
  @NonNull
  public SpinnerStyle getSpinnerStyle()
  {
    return this.spinnerStyle;
  }

  @Override
  @NonNull
  public View getView()
  {
    // The header draws itself; the refresh layout places this object directly.
    return this;
  }

  @Override
  public boolean isSupportHorizontalDrag()
  {
    return false;
  }

  @Override
  public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success)
  {
    AppMethodBeat.i(13070);
    Log.d("lin", "onFinish");
    AppMethodBeat.o(13070);
    // Only logs and returns 0.
    return 0;
  }

  @Override
  public void onHorizontalDrag(float percentX, int offsetX, int offsetMax)
  {
  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight)
  {
  }

  // Shows the circle frame that matches the current pull progress.
  @Override
  public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
  {
    // Each band is 0.108125 wide. After the first two branches, each test only checks that percent
    // is positive plus an upper bound, because failing the earlier branches already sets the lower
    // bound. For example, 0.15 falls in the second band and gets ae0 or ac6. Exactly 0.108125
    // fails both strict tests and lands in the third band. A percent of 0 or less fails every k *
    // percent > 0 check and reaches the last else, as does anything from 1.621875 up.
    AppMethodBeat.i(13058);
    if ((percent > 0.0F) && (percent < 0.108125F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ads : R.drawable.aby);
    else if ((percent > 0.108125F) && (percent < 0.21625F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae0 : R.drawable.ac6);
    else if ((2.0F * percent > 0.0F) && (percent < 0.324375F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae1 : R.drawable.ac7);
    else if ((3.0F * percent > 0.0F) && (percent < 0.4325F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae2 : R.drawable.ac8);
    else if ((4.0F * percent > 0.0F) && (percent < 0.540625F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae3 : R.drawable.ac9);
    else if ((5.0F * percent > 0.0F) && (percent < 0.64875F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae4 : R.drawable.ac_);
    else if ((6.0F * percent > 0.0F) && (percent < 0.75687504F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae5 : R.drawable.aca);
    else if ((7.0F * percent > 0.0F) && (percent < 0.865F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae6 : R.drawable.acb);
    else if ((8.0F * percent > 0.0F) && (percent < 0.973125F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ae7 : R.drawable.acc);
    else if ((9.0F * percent > 0.0F) && (percent < 1.08125F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.adt : R.drawable.abz);
    else if ((10.0F * percent > 0.0F) && (percent < 1.189375F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.adu : R.drawable.ac0);
    else if ((11.0F * percent > 0.0F) && (percent < 1.2975F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.adv : R.drawable.ac1);
    else if ((12.0F * percent > 0.0F) && (percent < 1.405625F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.adw : R.drawable.ac2);
    else if ((13.0F * percent > 0.0F) && (percent < 1.5137501F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.adx : R.drawable.ac3);
    else if ((14.0F * percent > 0.0F) && (percent < 1.621875F))
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.ady : R.drawable.ac4);
    else
      this.circleImage.setImageResource(this.refreshStyle == 2 ? R.drawable.adz : R.drawable.ac5);
    AppMethodBeat.o(13058);
  }

  @Override
  public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight)
  {
    AppMethodBeat.i(13062);
    // Release is the only place in this class that starts the loading animation.
    startLoadingAnimation();
    AppMethodBeat.o(13062);
  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight)
  {
    AppMethodBeat.i(13066);
    Log.d("lin", "onStartAnimator");
    AppMethodBeat.o(13066);
  }

  @Override
  public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState)
  {
    AppMethodBeat.i(13082);
    // Other state changes leave the views as they are; only None brings back the circle and hides
    // the animation.
    if (newState == RefreshState.None)
    {
      this.smallCircleLayout.setVisibility(View.VISIBLE);
      this.animationViewLayout.setVisibility(View.GONE);
    }
    AppMethodBeat.o(13082);
  }

  public void setBackgroudDrawable(Drawable drawable)
  {
    AppMethodBeat.i(13015);
    // Keeps the drawable as well as applying it as the view background.
    this.backgroundDrawable = drawable;
    setBackgroundDrawable(drawable);
    AppMethodBeat.o(13015);
  }

  @Override
  public void setPrimaryColors(int... colors)
  {
  }

  public void setRefreshStyle(int refreshStyle)
  {
    this.refreshStyle = refreshStyle;
  }

  public void setSpinnerStyle(SpinnerStyle spinnerStyle)
  {
    this.spinnerStyle = spinnerStyle;
  }
}

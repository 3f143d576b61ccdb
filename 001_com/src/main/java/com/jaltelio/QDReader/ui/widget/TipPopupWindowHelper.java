/*
 * Shows a tip bubble as a PopupWindow. Each show call inflates a fresh tip layout, adds the
 * caller's content view, turns on the up or down arrow so its centre sits at arrowCenterX, then
 * opens the window at absolute coordinates. Pointing up, the popup's top-left goes at (x, y).
 * Pointing down, the popup is placed above y using the given content height, the measured layout
 * height, or 80dp as a fallback. onClick only forwards the clicked view to the click tracker.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TipPopupWindowHelper
  implements View.OnClickListener
{
  ImageView arrowDown;
  ImageView arrowUp;
  private LinearLayout contentView;
  private Context context;
  private PopupWindow.OnDismissListener dismissListener;
  private LayoutInflater inflater;
  private PopupWindow popupWindow;

  public TipPopupWindowHelper(Context context)
  {
    this.context = context;
  }

  @Override
  public void onClick(View view)
  {
    AppMethodBeat.i(12741);
    AppClickTracker.trackView(view);
    AppMethodBeat.o(12741);
  }

  public void show(View parent, boolean pointUp, int width, int contentHeight, int arrowCenterX, int y, int x, View content)
  {
    AppMethodBeat.i(12766);
    // Without a context nothing can be inflated, so the call returns without showing anything.
    if (this.context == null)
    {
      AppMethodBeat.o(12766);
      return;
    }
    this.inflater = TrackingLayoutInflater.from(this.context);
    View rootView = this.inflater.inflate(R.layout.pop_window_tip_layout, null);
    rootView.findViewById(R.id.clAnimationRoot);
    this.contentView = ((LinearLayout)rootView.findViewById(R.id.linContentview));
    this.arrowUp = ((ImageView)rootView.findViewById(R.id.ivArrowUp));
    this.arrowDown = ((ImageView)rootView.findViewById(R.id.ivArrowDown));
    // Added with MATCH_PARENT width and WRAP_CONTENT height. The content view must not already
    // have a parent, so reusing it across show calls requires detaching it first.
    this.contentView.addView(content, new LinearLayout.LayoutParams(-1, -2));
    // The arrow's left margin is measured from the popup's left edge x, minus half the arrow
    // width: arrowCenterX 200, x 50 and an arrow width of 24 give 200 - 50 - 12 = 138.
    if (pointUp)
    {
      this.arrowUp.setVisibility(View.VISIBLE);
      this.arrowDown.setVisibility(View.GONE);
      ((ConstraintLayout.LayoutParams)this.arrowUp.getLayoutParams()).leftMargin = (arrowCenterX - x - this.arrowUp.getLayoutParams().width / 2);
    }
    else
    {
      this.arrowUp.setVisibility(View.GONE);
      this.arrowDown.setVisibility(View.VISIBLE);
      ((ConstraintLayout.LayoutParams)this.arrowDown.getLayoutParams()).leftMargin = (arrowCenterX - x - this.arrowDown.getLayoutParams().width / 2);
    }
    // A new PopupWindow is created on each call; the one previously held in this field is not
    // dismissed here.
    this.popupWindow = new PopupWindow(rootView);
    this.popupWindow.setWidth(width);
    // -2 is WRAP_CONTENT.
    this.popupWindow.setHeight(-2);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setTouchable(true);
    this.popupWindow.setOutsideTouchable(true);
    // A non-null background, together with outside touchability, lets touches outside the window
    // dismiss it.
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // A stored dismiss listener is attached only when it is non-null.
    if (this.dismissListener != null)
      this.popupWindow.setOnDismissListener(this.dismissListener);
    try
    {
      if (pointUp)
      {
        // Gravity 0 places the popup's top-left corner at (x, y).
        this.popupWindow.showAtLocation(parent, 0, x, y);
      }
      else
      {
        // Place the popup above y, using the given or measured content height
        int showY = y - DensityUtil.dpToPx(80.0F);
        if (contentHeight > 0)
        {
          showY = y - contentHeight;
        }
        else
        {
          // measure(0, 0) measures UNSPECIFIED in both directions to get the layout's natural
          // height: y 900 and a height of 240 give showY 660.
          rootView.measure(0, 0);
          int measuredHeight = rootView.getMeasuredHeight();
          if (measuredHeight > 0)
            showY = y - measuredHeight;
        }
        this.popupWindow.showAtLocation(parent, 0, x, showY);
      }
    }
    catch (Exception exception)
    {
      Logger.exception(exception);
    }
    AppMethodBeat.o(12766);
  }

  /**
   * Shortcut for an upward arrow, passing contentHeight 0, which the upward branch does not use.
   */
  public void showArrowUp(View parent, int width, int arrowCenterX, int y, int x, View content)
  {
    AppMethodBeat.i(12758);
    show(parent, true, width, 0, arrowCenterX, y, x, content);
    AppMethodBeat.o(12758);
  }
}

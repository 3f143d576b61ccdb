/*
 * Segmented control with two or three tabs, built from TextViews in this LinearLayout. setTabText
 * must be called first: it stores the labels and calls updateTabs, which sets up the tabs'
 * colours, padding and click handlers. Each style setter saves its value and rebuilds only once
 * labels exist. Selection is held in each TextView's selected state, which drives the text
 * ColorStateList. A click on an unselected tab selects only that tab and reports its position to
 * the TabViewClickListener. A centre TextView always exists and is hidden when there are two
 * labels, while the right tab always shows the last label.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDTabView
  extends LinearLayout
{
  /**
   * Corner radius of the outer background; loadDimensions reads it from the same dimension
   * resource as verticalPadding.
   */
  private float cornerRadius;
  /**
   * Set by setTabBackground. While it is true, updateTabs leaves each tab's background alone
   * instead of applying the default drawable.
   */
  private boolean customBackground;
  private int horizontalPadding;
  private TextView leftTab;
  private TabViewClickListener onTabViewClickListener;
  private TextView rightTab;
  private int selectedColor;
  /**
   * Holds the resource id R.color.a3b until a setter replaces it; getTextColor treats that id as
   * meaning no custom colour was given.
   */
  private int selectedTextColor;
  private TextView centerTab;
  /**
   * Labels in display order, with length 2 or 3 as setTabText enforces. Null until then, and the
   * setters check for that before rebuilding.
   */
  private String[] tabTexts;
  private float tabTextSize;
  private int unselectedColor;
  private int unselectedTextColor;
  private int verticalPadding;
  private float strokeWidth;
  
  @TargetApi(11)
  public QDTabView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(12809);
    this.selectedTextColor = R.color.a3b;
    this.unselectedTextColor = R.color.a3b;
    this.customBackground = false;
    loadDimensions();
    AppMethodBeat.o(12809);
  }
  
  public QDTabView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AppMethodBeat.i(12802);
    this.selectedTextColor = R.color.a3b;
    this.unselectedTextColor = R.color.a3b;
    this.customBackground = false;
    loadDimensions();
    AppMethodBeat.o(12802);
  }
  
  /**
   * Outer frame: a stroke in selectedColor, truncated to whole pixels, around a fill that is
   * unselectedColor with three tabs and selectedColor with two. Requires tabTexts to be set.
   */
  private GradientDrawable getBackGround()
  {
    AppMethodBeat.i(12872);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setStroke((int)this.strokeWidth, this.selectedColor);
    int color;
    if (this.tabTexts.length == 3) {
      color = this.unselectedColor;
    } else {
      color = this.selectedColor;
    }
    drawable.setColor(color);
    drawable.setCornerRadius(this.cornerRadius);
    AppMethodBeat.o(12872);
    return drawable;
  }
  
  /**
   * ColorStateList entries match in order, so a selected tab gets the first colour and any other
   * enabled tab gets the second. If either custom text colour still holds the sentinel, the
   * selected text uses unselectedColor and the other text uses selectedColor.
   */
  private ColorStateList getTextColor()
  {
    AppMethodBeat.i(12927);
    int[] colors;
    if ((this.selectedTextColor == R.color.a3b) || (this.unselectedTextColor == R.color.a3b)) {
      colors = new int[] { this.unselectedColor, this.selectedColor };
    } else {
      colors = new int[] { this.selectedTextColor, this.unselectedTextColor };
    }
    ColorStateList colorStateList = new ColorStateList(new int[][] { { android.R.attr.state_selected }, { android.R.attr.state_enabled } }, colors);
    AppMethodBeat.o(12927);
    return colorStateList;
  }
  
  /**
   * Reads the sizes in pixels from dimension resources, along with the two fill colours. Runs from
   * both constructors, before any tabs exist.
   */
  private void loadDimensions()
  {
    AppMethodBeat.i(12813);
    this.horizontalPadding = getResources().getDimensionPixelSize(R.dimen.jh);
    this.verticalPadding = getResources().getDimensionPixelSize(R.dimen.l5);
    this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.gl);
    this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.l5);
    this.tabTextSize = getResources().getDimensionPixelSize(R.dimen.wr);
    if ((getContext() instanceof Activity)) {
      this.unselectedColor = ContextCompat.getColor(getContext(), R.color.ct);
    }
    this.selectedColor = ContextCompat.getColor(getContext(), R.color.a2a);
    this.unselectedColor = ContextCompat.getColor(getContext(), R.color.zm);
    AppMethodBeat.o(12813);
  }
  
  /**
   * Rebuilds the whole control from the current fields. The three TextViews are created once and
   * reused, and their click listeners are replaced on each call.
   */
  private void updateTabs()
  {
    AppMethodBeat.i(12862);
    try
    {
      setBackgroundDrawable(getBackGround());
      if (this.leftTab == null) {
        this.leftTab = new TextView(getContext());
      }
      if (this.centerTab == null) {
        this.centerTab = new TextView(getContext());
      }
      if (this.rightTab == null) {
        this.rightTab = new TextView(getContext());
      }
      // -1 is MATCH_PARENT. Zero width with weight 1 makes the visible tabs share the width
      // equally, and the same params object is set on all three tabs.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
      this.leftTab.setLayoutParams(layoutParams);
      this.rightTab.setLayoutParams(layoutParams);
      this.centerTab.setLayoutParams(layoutParams);
      this.leftTab.setSingleLine();
      this.centerTab.setSingleLine();
      this.rightTab.setSingleLine();
      this.leftTab.setText(this.tabTexts[0]);
      this.centerTab.setText(this.tabTexts[1]);
      // With two labels the right tab gets tabTexts[1], the same text as the hidden centre tab.
      TextView textView = this.rightTab;
      String[] texts = this.tabTexts;
      textView.setText(texts[(texts.length - 1)]);
      this.leftTab.setTextColor(getTextColor());
      this.rightTab.setTextColor(getTextColor());
      this.centerTab.setTextColor(getTextColor());
      this.leftTab.setGravity(Gravity.CENTER);
      this.centerTab.setGravity(Gravity.CENTER);
      this.rightTab.setGravity(Gravity.CENTER);
      this.leftTab.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
      this.centerTab.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
      this.rightTab.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
      this.leftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
      this.rightTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
      this.centerTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
      if (!this.customBackground)
      {
        this.leftTab.setBackgroundResource(R.drawable.xh);
        this.centerTab.setBackgroundResource(R.drawable.xh);
        this.rightTab.setBackgroundResource(R.drawable.xh);
      }
      // Every rebuild moves the selection back to the left tab. Calling a style setter after the
      // user picked another tab therefore resets it, without a listener callback.
      this.leftTab.setSelected(true);
      this.rightTab.setSelected(false);
      this.centerTab.setSelected(false);
      // Removing the children first keeps them in left, centre, right order. It also avoids adding
      // a view that already has this parent, which addView rejects with an exception.
      removeAllViews();
      addView(this.leftTab);
      addView(this.centerTab);
      if (this.tabTexts.length == 2) {
        // With the centre tab gone, the weight space is split between the two remaining tabs.
        this.centerTab.setVisibility(View.GONE);
      } else {
        this.centerTab.setVisibility(View.VISIBLE);
      }
      addView(this.rightTab);
      invalidate();
      this.leftTab.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AppMethodBeat.i(12683);
          // A click on the tab that is already selected is only tracked, and the listener is not
          // called.
          if (QDTabView.this.leftTab.isSelected())
          {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(12683);
            return;
          }
          QDTabView.this.leftTab.setSelected(true);
          QDTabView.this.centerTab.setSelected(false);
          QDTabView.this.rightTab.setSelected(false);
          if (QDTabView.this.onTabViewClickListener != null) {
            QDTabView.this.onTabViewClickListener.onTabViewClick(QDTabView.this.leftTab, 0);
          }
          AppClickTracker.trackView(view);
          AppMethodBeat.o(12683);
        }
      });
      this.centerTab.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AppMethodBeat.i(12783);
          if (QDTabView.this.centerTab.isSelected())
          {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(12783);
            return;
          }
          QDTabView.this.centerTab.setSelected(true);
          QDTabView.this.leftTab.setSelected(false);
          QDTabView.this.rightTab.setSelected(false);
          if (QDTabView.this.onTabViewClickListener != null) {
            QDTabView.this.onTabViewClickListener.onTabViewClick(QDTabView.this.centerTab, 1);
          }
          AppClickTracker.trackView(view);
          AppMethodBeat.o(12783);
        }
      });
      this.rightTab.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AppMethodBeat.i(12465);
          if (QDTabView.this.rightTab.isSelected())
          {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(12465);
            return;
          }
          QDTabView.this.rightTab.setSelected(true);
          QDTabView.this.centerTab.setSelected(false);
          QDTabView.this.leftTab.setSelected(false);
          if (QDTabView.this.onTabViewClickListener != null) {
            // Reports tabTexts.length - 1, so the right tab is position 1 with two labels and
            // position 2 with three.
            QDTabView.this.onTabViewClickListener.onTabViewClick(QDTabView.this.rightTab, QDTabView.this.tabTexts.length - 1);
          }
          AppClickTracker.trackView(view);
          AppMethodBeat.o(12465);
        }
      });
      AppMethodBeat.o(12862);
      return;
    }
    catch (Exception exception)
    {
      // An exception during the rebuild is logged here and not rethrown, so callers cannot tell
      // that it happened.
      Logger.exception(exception);
      AppMethodBeat.o(12862);
    }
  }
  
  public TextView getCenterTab()
  {
    return this.centerTab;
  }
  
  public TextView getLeftTab()
  {
    return this.leftTab;
  }
  
  public TextView getRightTab()
  {
    return this.rightTab;
  }
  
  /**
   * Checks the left tab, then the centre tab, and returns 2 in every other case. It reads leftTab
   * without a null check, so setTabText must have run first.
   */
  public int getSelectedTab()
  {
    AppMethodBeat.i(12821);
    if (this.leftTab.isSelected())
    {
      AppMethodBeat.o(12821);
      return 0;
    }
    if (this.centerTab.isSelected())
    {
      AppMethodBeat.o(12821);
      return 1;
    }
    AppMethodBeat.o(12821);
    return 2;
  }
  
  /**
   * Takes a dimension resource id, not a pixel value; the same holds for setVerticalPadding and
   * setTabTextSize.
   */
  public void setHorizontalPadding(int dimenId)
  {
    AppMethodBeat.i(12850);
    this.horizontalPadding = getResources().getDimensionPixelSize(dimenId);
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12850);
  }
  
  public void setOnTabViewClickListener(TabViewClickListener listener)
  {
    this.onTabViewClickListener = listener;
  }
  
  /**
   * Takes a colour value, used for the frame stroke, the two-tab fill and the fallback text
   * colours.
   */
  public void setSelectedColor(int color)
  {
    AppMethodBeat.i(12843);
    this.selectedColor = color;
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12843);
  }
  
  /**
   * Index 0 selects the left tab, 1 the centre tab, and tabTexts.length - 1 the right tab. With
   * two labels, index 1 marks both the hidden centre tab and the right tab, so getSelectedTab then
   * returns 1. The null checks make this a no-op before the tabs exist, and no listener is called.
   */
  public void setSelectedTab(int index)
  {
    AppMethodBeat.i(12824);
    TextView textView = this.leftTab;
    boolean rightSelected = false;
    boolean selected;
    if (textView != null)
    {
      if (index == 0) {
        selected = true;
      } else {
        selected = false;
      }
      textView.setSelected(selected);
    }
    textView = this.centerTab;
    if (textView != null)
    {
      if (index == 1) {
        selected = true;
      } else {
        selected = false;
      }
      textView.setSelected(selected);
    }
    textView = this.rightTab;
    selected = rightSelected;
    if (textView != null)
    {
      if (index == this.tabTexts.length - 1) {
        selected = true;
      }
      textView.setSelected(selected);
    }
    AppMethodBeat.o(12824);
  }
  
  /**
   * The custom text colours take effect only when both are set; while either still holds the
   * sentinel, getTextColor ignores them.
   */
  public void setSelectedTextColor(int color)
  {
    AppMethodBeat.i(12833);
    this.selectedTextColor = color;
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12833);
  }
  
  /**
   * Each tab needs its own Drawable instance, so the centre and right tabs get copies made from
   * the drawable's constant state. Ignored before setTabText. Afterwards customBackground stays
   * true, so later rebuilds keep these backgrounds.
   */
  public void setTabBackground(Drawable drawable)
  {
    AppMethodBeat.i(12840);
    if (this.tabTexts != null)
    {
      Drawable centerDrawable = drawable.getConstantState().newDrawable();
      Drawable rightDrawable = drawable.getConstantState().newDrawable();
      this.leftTab.setBackgroundDrawable(drawable);
      this.centerTab.setBackgroundDrawable(centerDrawable);
      this.rightTab.setBackgroundDrawable(rightDrawable);
      this.customBackground = true;
      updateTabs();
    }
    AppMethodBeat.o(12840);
  }
  
  /**
   * Accepts only 2 or 3 labels and throws IllegalStateException otherwise. The array is kept as
   * the same reference, and the tabs are rebuilt immediately.
   */
  public void setTabText(String[] texts)
  {
    AppMethodBeat.i(12826);
    if ((texts.length > 3) || (texts.length < 2))
    {
      IllegalStateException exception = new IllegalStateException("tab页只允许有2项或3项");
      AppMethodBeat.o(12826);
      throw exception;
    }
    this.tabTexts = texts;
    updateTabs();
    AppMethodBeat.o(12826);
  }
  
  public void setTabTextSize(int dimenId)
  {
    AppMethodBeat.i(12830);
    this.tabTextSize = getResources().getDimensionPixelSize(dimenId);
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12830);
  }
  
  public void setUnSelectedColor(int color)
  {
    AppMethodBeat.i(12845);
    this.unselectedColor = color;
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12845);
  }
  
  public void setUnselectedTextColor(int color)
  {
    AppMethodBeat.i(12836);
    this.unselectedTextColor = color;
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12836);
  }
  
  public void setVerticalPadding(int dimenId)
  {
    AppMethodBeat.i(12852);
    this.verticalPadding = getResources().getDimensionPixelSize(dimenId);
    if (this.tabTexts != null) {
      updateTabs();
    }
    AppMethodBeat.o(12852);
  }
  
  /**
   * position is 0 for the left tab, 1 for the centre tab and tabTexts.length - 1 for the right
   * tab.
   */
  public static abstract interface TabViewClickListener
  {
    public abstract void onTabViewClick(View view, int position);
  }
}

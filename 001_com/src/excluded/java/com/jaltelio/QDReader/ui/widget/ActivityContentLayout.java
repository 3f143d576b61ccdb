/*
 * A LinearLayout that holds the activity it was created in, a ThumbPageView and a Rect, and hands
 * drawing to the parent unchanged.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.ThumbPageView;

public final class ActivityContentLayout extends LinearLayout
{
   BaseActivity activity;
   ThumbPageView callback;
   Rect bounds;

   public ActivityContentLayout(Context paramContext, ThumbPageView paramThumbPageView)
   {
       super(paramContext);
       Rect localRect = new Rect();
       this.bounds = localRect;
       // The Context must be a BaseActivity. Any other context throws ClassCastException here,
       // before the view is usable.
       this.activity = ((BaseActivity)paramContext);
       this.callback = paramThumbPageView;
   }

   /**
    * Only calls super, so children draw exactly as in a plain LinearLayout.
    */
   @Override
   protected final void dispatchDraw(Canvas paramCanvas)
   {
       super.dispatchDraw(paramCanvas);
   }
}

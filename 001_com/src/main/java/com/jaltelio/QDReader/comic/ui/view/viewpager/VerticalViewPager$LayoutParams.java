/*
 * Layout parameters for VerticalViewPager children. The no-argument form fills the parent both
 * ways, since -1 is MATCH_PARENT, and the XML form reads gravity from the pager's layout
 * attributes.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class VerticalViewPager$LayoutParams extends ViewGroup.LayoutParams
{
	public int gravity;
	int childIndex;
	boolean isDecor;
	public boolean needsMeasure;
	int position;
	float weight = 0.0F;

	public VerticalViewPager$LayoutParams()
	{
		super(-1, -1);
	}

	public VerticalViewPager$LayoutParams(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, VerticalViewPager.getLayoutAttrs());
		// Index 0 of getLayoutAttrs holds gravity, and the default 48 is Gravity.TOP. The array
		// must be recycled after reading.
		this.gravity = localTypedArray.getInteger(0, 48);
		localTypedArray.recycle();
	}
}

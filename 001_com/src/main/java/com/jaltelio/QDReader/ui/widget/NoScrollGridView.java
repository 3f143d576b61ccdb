/*
 * Grid view whose height is measured from all its rows rather than bounded so that it scrolls.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView{

	public NoScrollGridView(Context context) {
		super(context);
	}
	
	public NoScrollGridView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	public NoScrollGridView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Shifted by two because a measure spec packs its mode into the top two bits, leaving 30
		// bits for the size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);		
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

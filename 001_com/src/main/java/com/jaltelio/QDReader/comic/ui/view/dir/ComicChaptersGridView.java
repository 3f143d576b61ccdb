/*
 * Grid that measures to the full height of its content instead of a bounded height.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ComicChaptersGridView extends GridView {

	public ComicChaptersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 
	 * 通过覆盖此方法来重新定义View需要的大小
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode. Passing it with AT_MOST lets GridView size itself to all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

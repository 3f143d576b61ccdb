/*
 * Draws a horizontal line along the bottom edge of each child currently attached to a
 * RecyclerView, in a color fixed at construction. The lines are drawn in onDrawOver, after the
 * items, and no offsets are reserved, so each line sits on top of the item's bottom pixels.
 */
package com.ixlefen.pay.widget.listview;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

@SuppressLint("ResourceAsColor")
public class RecyleViewItemDivider extends RecyclerView.ItemDecoration {
	private int mItemColor;
	Paint paint=new Paint();
	
	public RecyleViewItemDivider(int color) {
		// -1 selects the default grey. Because -1 is also opaque white as an ARGB int, white
		// cannot be requested.
		mItemColor = color == -1 ? Color.parseColor("#dcdcdc") : color;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
		paint.setColor(mItemColor);
		
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			c.drawLine(child.getLeft(), child.getBottom(),
					child.getRight(), child.getBottom(), paint);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
	}
}

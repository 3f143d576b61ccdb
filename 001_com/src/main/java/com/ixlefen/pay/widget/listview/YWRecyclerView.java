/*
 * RecyclerView that can keep its last item in view when its bottom edge moves. onMeasure records
 * whether the last adapter position is visible. If locking is on, onLayout posts a scroll to the
 * last item when the bottom has changed while that was true. It relies on setLayoutManager having
 * been given a GridLayoutManager.
 */
package com.ixlefen.pay.widget.listview;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class YWRecyclerView extends RecyclerView {

	public YWRecyclerView(Context context) {
		super(context);
	}

	public YWRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public YWRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private GridLayoutManager layoutManager;
	private int lastBottom;
	private boolean isAtLastItem;
	private Handler handler = new Handler();

	public void setLayoutManager(GridLayoutManager layout) {
		super.setLayoutManager(layout);
		layoutManager = layout;
	}

	private boolean lockInLast = false;

	public void setLockInLast(boolean lockInLast) {
		this.lockInLast = lockInLast;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// With 10 items and position 9 visible, this is true. An empty adapter gives -1 == -1,
		// which is also true.
		if (layoutManager != null) isAtLastItem = layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Keep the last item in view when the height changes while it was visible
		if (lockInLast) {
			if (b != lastBottom && isAtLastItem) {
				// Cleared so that only one scroll is posted until the next measure sets it again.
				isAtLastItem = false;
				// Posted rather than run directly, so the scroll happens after the current layout
				// pass finishes.
				handler.post(new Runnable() {
					@Override
					public void run() {
						layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
					}
				});
			}
		}
		lastBottom = b;
	}


}

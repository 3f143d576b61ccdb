/*
 * Pull-to-refresh container that wraps a single-column YWRecyclerView inside a FrameLayout. The
 * constructors cast the context to Activity and call initView, which tints the spinner from the
 * theme and adds the lazily inflated list. canChildScrollUp asks that list, so a pull starts a
 * refresh only when the list is at its top. setRefreshing delays showing the spinner by 200 ms,
 * and touch interception stops the parent from taking vertical drags.
 */
package com.ixlefen.pay.widget.listview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ixlefen.pay.R;

public class YWRefreshRecyclerView extends SwipeRefreshLayout {
	
	Activity activity;

	YWRecyclerView recyclerView;
	RefreshAdapter adapter;
	GridLayoutManager layoutManager;
	FrameLayout frameLayout;

	private RecyleViewItemDivider divider;
	private boolean lockInLast = false;

	public YWRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		initView();
	}

	public YWRefreshRecyclerView(Context context) {
		super(context);
		activity = (Activity) context;
		initView();
	}

	public YWRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		activity = (Activity) context;
		initView();
	}

	@Override 
	public void setVerticalScrollBarEnabled(boolean enabled) {
		// Until initView has created the list, the flag applies to this layout itself.
		if(recyclerView!=null){
			recyclerView.setVerticalScrollBarEnabled(enabled);
		}else {
			super.setVerticalScrollBarEnabled(enabled);
		}
	}

	protected View initRecyclerView(Context context) {
		if (recyclerView == null) {
			// Inflated only once, so later calls return the same instance. The layout's root must
			// be a YWRecyclerView for this cast to succeed.
			recyclerView = (YWRecyclerView) LayoutInflater.from(context).inflate(R.layout.yw_pay_recycler_view, null);
			recyclerView.setVerticalScrollBarEnabled(false);
			recyclerView.setFadingEdgeLength(0);
			recyclerView.setHasFixedSize(false);
			layoutManager = new GridLayoutManager(context, 1);
			recyclerView.setLayoutManager(layoutManager);
		}
		return recyclerView;
	}
	
	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	private void initView() {
		//默认颜色
		TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.ywpay_main_color});
		@ColorInt
		int color = typedArray.getColor(0, Color.parseColor("#d23e3b"));
		typedArray.recycle();
		setColorSchemeColors(color);
		frameLayout = new FrameLayout(activity);
		frameLayout.addView(initRecyclerView(activity));
		addView(frameLayout);
	}

	private void setRefreshingInternal(boolean refreshing){
		super.setRefreshing(refreshing);
	}

	public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
		// Only a RefreshAdapter is stored for getAdapter. Any other adapter is still attached to
		// the list, but getAdapter keeps returning the previous value.
		if (adapter instanceof RefreshAdapter) this.adapter = (RefreshAdapter) adapter;
		if (recyclerView != null) recyclerView.setAdapter(adapter);
	}

	public RefreshAdapter getAdapter(){
		return adapter;
	}

	public void setProgressPosition(float distance){
		// The end target is the distance plus 64 dp in pixels. With density 2 and a distance of
		// 100, the spinner stops at 228 px.
		setProgressViewEndTarget(false,(int) (distance+64* getResources().getDisplayMetrics().density));
	}

	public void setDivider(int color) {
		if (recyclerView != null) {
			divider = new RecyleViewItemDivider(color);
			recyclerView.addItemDecoration(divider);
		}
	}

	protected View getScrollView() {
		return initRecyclerView(activity);
	}

	@Override
	public boolean canChildScrollUp() {
		// Direction -1 checks upward scrolling, so true means the list is not at its top and a
		// pull scrolls the list instead of refreshing.
		return ViewCompat.canScrollVertically(getScrollView(), -1);
	}

	public void setRefreshEnable(boolean enable){
		setEnabled(enable);
	}

	public boolean getIsLoading(){
		// Reports the last value passed to setRefreshing, which can be true before the spinner is
		// shown.
		return refreshing;
	}

	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// Rechecks the flag, so a call to setRefreshing(false) within the 200 ms means the
			// spinner never appears.
			if (refreshing){
				setRefreshingInternal(true);
			}
		}
	};
	protected boolean refreshing = false;
	@Override
	public void setRefreshing(boolean refreshing) {
		View view = initRecyclerView(activity);
		view.setVisibility(VISIBLE);
		this.refreshing = refreshing;
        if(refreshing == false) {
            super.setRefreshing(false);
        }
        // Show the refresh indicator only if still refreshing after a short delay
        else {
			postDelayed(refreshRunnable, 200);
        }
	}

	private float lastTouchY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = ev.getY();
		} else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A move of more than 10 px from the down point tells the parent to stop intercepting,
			// so the drag stays with this view and the list.
			if (Math.abs(ev.getY() - lastTouchY) > 10) {
				ViewParent viewPager = getParent();
				if(viewPager != null) {
					viewPager.requestDisallowInterceptTouchEvent(true);
					return super.onInterceptTouchEvent(ev);
				}
			}
		} else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			ViewParent viewPager = getParent();
			if(viewPager != null) {
				// Releases that request when the gesture ends, so the parent can intercept the
				// next one.
				viewPager.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setLockInLast(boolean lockInLast) {
		this.lockInLast = lockInLast;
		// Forwarded to the list, which performs the scrolling to the last item.
		if (recyclerView != null) recyclerView.setLockInLast(lockInLast);
	}
}

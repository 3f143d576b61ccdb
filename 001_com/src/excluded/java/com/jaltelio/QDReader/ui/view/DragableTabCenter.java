/*
 * Combines a header strip of tab titles with a DragableSpace pager, both inflated from one layout;
 * init casts the Context, so it must be a BaseActivity. addTab appends a title entry and its page
 * in the same call, so header index and page index always match. Swipes reach pageChangeListener,
 * and header clicks reach tabClickListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.BitmapUtil;

/**
 * 可拖动的标签页中心组件
 * 
 */
public class DragableTabCenter extends LinearLayout {
	BaseActivity activity;
	public DragableSpace dragSpace;
	HorizontalScrollView scrollView;
	ViewClickCallback tabChangeListener;
	LinearLayout tabHeader;
	LayoutInflater inflater;
	
    /**
     * Pixel sizes read from dimension resources in init: tabWidth and lineHeight size the
     * underline bitmap, and tabPadding pads each title on both sides.
     */
    private int lineHeight;
    private int textSize;
    private int tabPadding;
    private int tabWidth;

	/**
	 * Both listeners are built during field initialisation, before any constructor body runs, so
	 * init can hand pageChangeListener to dragSpace.
	 */
	TabSelectListener pageChangeListener = new DragableTabSelectListener(this);
	OnClickListener tabClickListener = new TabClickListener(this);

	public DragableTabCenter(Context context) {
		super(context);
		init(context);
	}

	public DragableTabCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		
		textSize = activity.getResources().getDimensionPixelSize(R.dimen.textsize_16);
		tabWidth = activity.getResources().getDimensionPixelSize(R.dimen.length_55);
		lineHeight = activity.getResources().getDimensionPixelSize(R.dimen.length_4);
		tabPadding = activity.getResources().getDimensionPixelSize(R.dimen.length_10);
		
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutparams);

		RelativeLayout viewcenter = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.dragabletabcenter, null);
		addView(viewcenter);
		
		scrollView = (HorizontalScrollView) viewcenter
				.findViewById(R.id.dragabletab_scrollview);
		dragSpace = (DragableSpace) viewcenter
				.findViewById(R.id.dragableSpace);
		
		dragSpace.setOnPageChangeListener(pageChangeListener);
		tabHeader = (LinearLayout) viewcenter.findViewById(R.id.dragabletab_header);
	}
	
	/**
	 * Fills a new ARGB_8888 bitmap of the given size with one opaque colour, so each call
	 * allocates a fresh bitmap; addTab uses it for every tab's underline.
	 */
	public final Drawable createColorDrawable(int width, int height)
    {
        Bitmap bitmap = BitmapUtil.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.argb(255, 203, 11, 62));
        return new BitmapDrawable(getResources(), bitmap);
    }

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final void setOnTabChangeListener(ViewClickCallback viewclickcallback) {
		tabChangeListener = viewclickcallback;
	}

	public final boolean hasTabs() {
		// Counts pages, not header entries; addTab keeps the two counts equal.
		return dragSpace.getChildCount() > 0;
	}

	public final int getCurrentTab() {
		return dragSpace.getCurrentItem();
	}

	/**
	 * An out-of-range index yields null from getChildAt.
	 */
	public final View getPageView(int i) {
		return dragSpace.getChildAt(i);
	}

	public final void addTab(String s, View view) {
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout linearlayout = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.dragabletabcenter_header, null);
		// The tag is the index this entry will have once added, e.g. 2 for the third tab, because
		// getChildCount is read before addView.
		linearlayout.setTag(Integer.valueOf(tabHeader.getChildCount()));
		
		TextView textview = (TextView) linearlayout.findViewById(R.id.hudong_title);
		textview.setPadding(tabPadding, 0, tabPadding, 0);
		textview.setText(s);
		
		ImageView imageview = (ImageView) linearlayout.findViewById(R.id.red_line);
		Drawable drawable = createColorDrawable(tabWidth, lineHeight);
		imageview.setBackgroundDrawable(drawable);
		
		// Only the first tab added starts selected, with a disabled title, dark text and a visible
		// underline; later tabs get grey text and an underline that is invisible (4) but still
		// keeps its space.
		if (tabHeader.getChildCount() != 0) {
			textview.setEnabled(true);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textview.setTextColor(0xff999999);
		    imageview.setVisibility(4);
		} else {
			textview.setEnabled(false);
			imageview.setVisibility(0);
			textview.setTextColor(0xff333333);
		}
			
		tabHeader.addView(linearlayout, layoutparams);
		linearlayout.setOnClickListener(tabClickListener);
		// The page is added after its header entry, so header index i and page index i stay
		// paired.
		dragSpace.addView(view);
	}

	public final void setCurrentTab(int i) {
      // setCurrentItem animates to the page over 500 ms and notifies the page listener only if the
      // index changes.
      if(dragSpace != null)
          dragSpace.setCurrentItem(i);
	}
}

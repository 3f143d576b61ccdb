/*
 * Provides a horizontally scrolling tab strip tied to a ViewPager. Each page title is split on "#"
 * into a time line and a description line. bindTabs stores the text id and listener, then attaches
 * the pager, which builds one inflated tab per page. That step happens only if both the tab layout
 * and indicator drawable attributes were supplied. The pager gets pageChangeListener, and clicks
 * go through TabClickListener. Drawing paints a background band, then an indicator behind the
 * selected tab's description that slides toward the next tab by positionOffset.
 * scrollToSelectedTab uses the same rectangle to keep the indicator away from the strip's edges.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;

/**
 * 
 * 与 ViewPager 联动、可横向滚动的秒杀 Tab View
 * 
 */
public class QDViewPagerSecondKillTabView extends HorizontalScrollView {

	LinearLayout tabContainer;
	private LinearLayout.LayoutParams tabLayoutParams;
	ViewPager viewPager;
	int tabCount;
	private Paint indicatorPaint;
	/**
	 * Created with a reference to this view and registered on the pager by setViewPager.
	 */
	private final TabPageChangeListener pageChangeListener = new TabPageChangeListener(this, null);
	SecondKillTabListener tabListener;
	int selectedIndex = 0;
	/**
	 * Read by computeIndicatorRect as the fraction of the way from selectedIndex to the next tab;
	 * 0 places the indicator exactly on the selected tab.
	 */
	float positionOffset = 0;
	private int indicatorColor;
	private int indicatorTextColor = 0;
	private int normalTimeTextColor = 0;
	private int normalDescTextColor = 0;

	private int tabBackgroundColor = 0;

	/**
	 * Given in dp here and turned into pixels in the constructor.
	 */
	private int scrollEdgeOffset = 100;

	/**
	 * The last horizontal scroll applied, so an unchanged target is not scrolled again.
	 */
	private int scrollPosition = 0;

	private Drawable indicatorDrawable;

	private int indicatorResId = 0;

	private int tabLayoutResId = 0;

	private int textViewId = 0;

	/**
	 * A value of 0 keeps the widths from the tab layout; a positive value forces both text lines
	 * to that width.
	 */
	private int tabWidth = 0;
	/**
	 * Pixels cut from the bottom of the background band, applied only when an indicator drawable
	 * is present.
	 */
	private int indicatorTipAngleHeight = 0;
	private LayoutInflater inflater;
	private TabItem[] tabViews;
	private Rect tempRect;
	private Rect indicatorRect;

	public QDViewPagerSecondKillTabView(Context context) {
		this(context, null);
		// 永不执行，仅保留对 Predicate 的引用
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDViewPagerSecondKillTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDViewPagerSecondKillTabView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Must run before the paint is set up below, because it supplies indicatorColor.
		readAttributes(context, attrs);
		this.inflater = LayoutInflater.from(context);

		this.tabViews = new TabItem[3];
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = new TabItem(getContext());
		}
		this.tempRect = new Rect();
		this.indicatorRect = new Rect();
		// Stretches the tab row to the viewport when the tabs are narrower. It also clears the
		// skip-drawing flag that ViewGroups set by default, so this view's own drawing runs.
		setFillViewport(true);
		setWillNotDraw(false);
		this.tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tabContainer);
		// Example: at a display density of 2, the 100 dp margin becomes 200 px.
		this.scrollEdgeOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollEdgeOffset, getResources()
						.getDisplayMetrics());
		this.tabLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(this.indicatorColor);
		indicatorPaint.setStyle(Paint.Style.FILL);
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	/**
	 * The listener and text id are stored before setViewPager because that call builds the tabs
	 * immediately.
	 */
	public void bindTabs(SecondKillTabListener tabListener, int textViewId,
			ViewPager viewPager) {
		setTextViewIdInTabItem(textViewId);
		setParent(tabListener);
		setViewPager(viewPager);
	}
	
	/**给小题内容固定宽度*/
	public void bindTabsWithWidth(SecondKillTabListener tabListener, int textViewId,
			ViewPager viewPager , int txvWidth) {
		setTxvWidth(txvWidth);
		bindTabs(tabListener, textViewId, viewPager);
	}
	
	public void setIndicatorTipAngleHeight(int indicatorTipAngleHeight) {
		this.indicatorTipAngleHeight = indicatorTipAngleHeight;
	}

	/**
	 * Every tab must contain both text views. The selected tab takes the given colour, and the
	 * others get the colours recorded from the most recently created tab.
	 */
	public void updateTabTextColor(int position,int selectedColor){
		for(int i=0; i<tabContainer.getChildCount(); i++){
			ViewGroup viewGroup = (ViewGroup)tabContainer.getChildAt(i);
			TextView timeText = (TextView) viewGroup.findViewById(R.id.tv_item_tab_time);
			TextView descText = (TextView) viewGroup.findViewById(R.id.tv_item_tab_desc);
			if(position==i){
				timeText.setTextColor(selectedColor);
				descText.setTextColor(selectedColor);
			}else{
				timeText.setTextColor(normalTimeTextColor);
				descText.setTextColor(normalDescTextColor);
			}
		}
	}
	
	public void setIndicatorTextColor(int indicatorTextColor) {
		this.indicatorTextColor = indicatorTextColor;
	}
	
	private void setTextViewIdInTabItem(int textViewId) {
		this.textViewId = textViewId;
	} 
	
	public void setTxvWidth(int txvWidth) {
		this.tabWidth = txvWidth;
	}

	/**
	 * Reads indices 0, 1 and 2 of the styleable. The colour default 0xFF0000 has a zero alpha
	 * byte, so it draws nothing.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray ta = obtainStyledAttributes(context, attrs,
				R.styleable.QDViewPagerTabView);
		if (ta != null) {
			try {
				// 得到布局文件ID
				tabLayoutResId = ta.getResourceId(0, 0);
				// Indicator跟背景图
				indicatorResId = ta.getResourceId(1, 0);
				// 得到背景颜色
				indicatorColor = ta.getColor(2, 0xFF0000);
			} finally {
				ta.recycle();
			}
		}
	}

	protected TypedArray obtainStyledAttributes(Context context,
			AttributeSet attrs, int[] attrsId) {
		// Uses no default style attribute or resource.
		return context.obtainStyledAttributes(attrs, attrsId, 0, 0);
	}

	private void setViewPager(ViewPager viewPagerParam) {
		// Without both resources the strip stays empty: no pager is stored and tabCount stays 0,
		// so only the background band is drawn.
		if ((tabLayoutResId == 0) || (indicatorResId == 0)){
			return;
		}
		ViewGroup customLayout = null;
		try {
			indicatorDrawable = getResources().getDrawable(indicatorResId);
			// 先取得布局文件
			customLayout = (ViewGroup) inflater.inflate(tabLayoutResId, this,
					false);
		} catch (Exception e) {

			return;
		}

		this.viewPager = viewPagerParam;

		if (this.viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		// This single-listener setter replaces whatever listener the pager had before.
		this.viewPager.setOnPageChangeListener(pageChangeListener);

		this.populateTabs();
	}

	/**
	 * Requires a pager to have been set. Example: the title "10:00#Now" gives a time of "10:00"
	 * and a description of "Now"; a title without "#" keeps the layout's own text.
	 */
	public void populateTabs() {
		this.tabContainer.removeAllViews();
		this.tabCount = this.viewPager.getAdapter().getCount();

		for (int i = 0; i < this.tabCount; i++) {
			CharSequence pageTitle = this.viewPager.getAdapter().getPageTitle(i);
			String[] strTemp = pageTitle.toString().split("#");
			addTabView(i, createTabView(strTemp));
		}

	}
	
	private View createTabView(String[] strTemp){
		// 先取得布局文件
		View customLayout = View.inflate(this.getContext(),
				tabLayoutResId, null);
		TextView timeText = (TextView) customLayout.findViewById(R.id.tv_item_tab_time);
		TextView descText = (TextView) customLayout.findViewById(R.id.tv_item_tab_desc);
		if(tabWidth>0){
			ViewGroup.LayoutParams paramsT=timeText.getLayoutParams();
			ViewGroup.LayoutParams paramsD=descText.getLayoutParams();
			paramsT.width = tabWidth;
			paramsD.width = tabWidth;
			timeText.setLayoutParams(paramsT);
			descText.setLayoutParams(paramsD);
		}
		// Overwritten for every tab created, so the last tab's colours become the normal colours
		// used by updateTabTextColor.
		normalTimeTextColor = timeText.getCurrentTextColor();
		normalDescTextColor = descText.getCurrentTextColor();
		tabBackgroundColor = customLayout.getDrawingCacheBackgroundColor();
		indicatorTextColor = normalTimeTextColor;
		if(strTemp.length>1){
			timeText.setText(strTemp[0]);
			descText.setText(strTemp[1]);
			timeText.setGravity(Gravity.CENTER);
			descText.setGravity(Gravity.CENTER);
		}
		return customLayout;
	}

	private void setParent(SecondKillTabListener tabListener) {
		this.tabListener = tabListener;

	}

	private void addTabView(int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new TabClickListener(this,
				position));
		// Tabs are inserted at their page index, so container child i matches page i.
		this.tabContainer.addView(tabView, position, this.tabLayoutParams); // 添加某个位置
	}

	/**
	 * The indicator spans the description view horizontally and the whole tab vertically. Example:
	 * current text at 40..100 and next at 160..220 with an offset of 0.25 gives 70..130, before
	 * the left padding is added.
	 */
	private void computeIndicatorRect(Rect rect) {

		ViewGroup currentTabView = (ViewGroup) this.tabContainer
				.getChildAt(this.selectedIndex);
		TextView nullTextView = (TextView) currentTabView
				.findViewById(R.id.tv_item_tab_desc);
		float curTabLeft = currentTabView.getLeft() + nullTextView.getLeft();
		float curTabRight = curTabLeft + nullTextView.getWidth();

		if ((positionOffset > 0) && selectedIndex < tabCount - 1) {

			ViewGroup nextTabView = (ViewGroup) this.tabContainer
					.getChildAt(this.selectedIndex + 1);
			nullTextView = (TextView) nextTabView
					.findViewById(R.id.tv_item_tab_desc);
			float nextTabLeft = nextTabView.getLeft() + nullTextView.getLeft();
			float nextTabRight = nextTabLeft + nullTextView.getWidth();
			curTabLeft = (curTabLeft * ((float) 1 - positionOffset))
					+ (positionOffset * nextTabLeft);
			curTabRight = (curTabRight * ((float) 1 - positionOffset))
					+ (positionOffset * nextTabRight);
		}

		rect.set((int) curTabLeft + getPaddingLeft(), currentTabView.getTop()
				- getPaddingTop(), (int) curTabRight + getPaddingLeft(),
				currentTabView.getBottom() + getPaddingBottom());

	}

	final int getScrollRange() {
		// Example: a 900 px row in a 400 px view without padding can scroll by 500; the range is 0
		// when the row fits.
		return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth()
				- getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
	}

	final void scrollToSelectedTab(int position, int positionOffset) {

		if (tabCount == 0) {
			return;
		}

		computeIndicatorRect(tempRect);

		int newScrollPosition = scrollPosition;

		// Example: with an edge margin of 100, a width of 400 and scrollX 0, an indicator right
		// edge of 450 passes 300, so the strip scrolls to 150.
		if (tempRect.left < getScrollX() + scrollEdgeOffset) {
			newScrollPosition = tempRect.left - scrollEdgeOffset;
		} else if (tempRect.right > getScrollX() + getWidth()
				- scrollEdgeOffset) {
			newScrollPosition = tempRect.right - getWidth() + scrollEdgeOffset;
		}

		if (newScrollPosition != scrollPosition) {
			scrollPosition = newScrollPosition;
			scrollTo(newScrollPosition, 0);
		}

	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Fills the band first and then draws the indicator before super.dispatchDraw, so both sit
		// behind the tab views.
		indicatorRect.set(0, -getPaddingTop(), getWidth(), getHeight() - (this.indicatorDrawable == null ? 0 : indicatorTipAngleHeight));
		canvas.drawRect(indicatorRect, indicatorPaint);
		if (tabCount == 0) {
			return;
		}
		computeIndicatorRect(tempRect);

		if (this.indicatorDrawable != null) {

			this.indicatorDrawable.setBounds(tempRect);
			this.indicatorDrawable.draw(canvas);
		}

		super.dispatchDraw(canvas);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

}

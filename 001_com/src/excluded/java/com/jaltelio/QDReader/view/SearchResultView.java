/*
 * Shows search results on a ViewPager with a works page (SearchItemView) and, unless the launching
 * source hides it, a book-list page (SearchBookListView), with tab labels above. The hosting
 * context must be a QDSearchActivity. Its source decides which pages exist, and its keyword,
 * search mode and last content are read and written here. search() runs a works search and returns
 * to page 0, while the book-list page searches only when it is selected. SearchItemView reports
 * filter changes through onSearchChanged, which rebuilds the request content and searches again.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.widget.IndexIndicator;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResultView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener ,SearchChangeListener{
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private TextView worksTab;
	private TextView bookListTab;
	private LinearLayout tabLayout;
	private int colorNormal;
	private int colorSelected;
	private String keyword;
	private int colorHint;
	private QDSearchActivity searchActivity;
	private String source = "";
	IndexIndicator indexIndicator;
	
	/**
	 * Pages in pager order: index 0 is works and index 1 is book lists when present;
	 * SearchPagerAdapter is built from this view.
	 */
	ArrayList<View> pageViews = new ArrayList<View>(); // 分页
	SearchItemView itemView;
	SearchBookListView bookListView;
    
    int tabIndex;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public SearchResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public SearchResultView(Context context) {
		super(context);
		initView(context);
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	private void initView(Context context) {
		
		// The cast throws ClassCastException unless this view lives inside a QDSearchActivity.
		searchActivity = (QDSearchActivity)context;
		source  = searchActivity.source;
		colorNormal = context.getResources().getColor(R.color.color_4a4a4a);
		colorSelected = context.getResources().getColor(R.color.color_d23e3b);
		colorHint = context.getResources().getColor(R.color.color_9b9b9b);
		
		LayoutInflater.from(context).inflate(R.layout.search_results_view, this,
				true);
		viewPager = (ViewPager)findViewById(R.id.viewpager );
		tabLayout = (LinearLayout)findViewById(R.id.tab_layout);
		worksTab = (TextView)findViewById(R.id.works);
		bookListTab = (TextView)findViewById(R.id.book_list);
		indexIndicator = (IndexIndicator)findViewById(R.id.index_indicator);
		
		worksTab.setText(getResources().getString(R.string.zuopin));
		bookListTab.setText(getResources().getString(R.string.shudan));
		itemView = new SearchItemView(context, source);
		pageViews.add(itemView);
		
		// For these two sources only the works page exists: tabs and indicator are hidden, the
		// book-list tab is disabled and the works page shows books only. bookListView then stays
		// null, which later methods check.
		if("QDRecomBookListAddBookActivity".equals(source)||
				"BookStoreFilter".equals(source)){
			tabLayout.setVisibility(View.GONE);
			indexIndicator.setVisibility(View.GONE);
			bookListTab.setEnabled(false);
			itemView.setShowBookOnly(true);
		}else{
			tabLayout.setVisibility(View.VISIBLE);
			indexIndicator.setVisibility(View.VISIBLE);
			bookListTab.setEnabled(true);
			//书单
			bookListView = new SearchBookListView(context);
			pageViews.add(bookListView);
		}

		pagerAdapter = new SearchPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// With only two pages, an offscreen limit of 1 keeps both pages created.
		viewPager.setOffscreenPageLimit(1);
		viewPager.a(this);
		viewPager.setPageTransformer(true, new SearchPageChangeListener(this));
		viewPager.setCurrentItem(0);
		
		indexIndicator.setIndicatorStyle(DensityUtil.dip2px(context, 56),
				DensityUtil.dip2px(context, 5), 0xffbe0000);
		
		worksTab.setOnClickListener(this);
		bookListTab.setOnClickListener(this);
		
		itemView.setOnchangedListener(this);

	}
	
	/**
	 * Centres the indicator at a quarter of the given width using integer division; for 720 it
	 * sets centerX to 180.
	 */
	public void setIndexIndicatorWith(int indicatorWidth){
		int offset = (indicatorWidth/2)/2;
		indexIndicator.setCenterX(offset); 
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Recolours the tab labels. Each time page 1 is selected it runs a fresh book-list search with
	 * the stored keyword, which restarts that list at page 1.
	 */
	@Override
	public void onPageSelected(int index) {
		if ( index == 0) {
			worksTab.setTextColor(colorSelected);
			bookListTab.setTextColor(colorNormal);
		} else if ( index == 1) {
			worksTab.setTextColor(colorNormal);
			bookListTab.setTextColor(colorSelected);
			if(bookListView != null) bookListView.search(this.keyword);
		}
	}

	/**
	 * keyword is stored for the book-list page, while content is what the works page actually
	 * sends. The works page is cleared and shows loading before the new search goes out. The pager
	 * then returns to page 0 and the activity is told the search started.
	 */
	public void search(String keyword,String content) {
		this.keyword = keyword;
		itemView.setSearchType(1);
		itemView.clearData();
		itemView.showLoading();
		itemView.search(content);
		viewPager.setCurrentItem(0);
		searchActivity.onSearchStarted();
	}

	@Override
	public void onClick(View v) {
		// Each tab click moves the pager to its page and records a tracking event.
		if (v.getId() == R.id.works) { // 作品
			viewPager.setCurrentItem(0);
			ActionTracker.track("", false);
		} else if (v.getId()==R.id.book_list) { // 书单
			viewPager.setCurrentItem(1);
			ActionTracker.track("", false);
		}
	}

	public void setType(int type) {
		if (itemView != null) {
			itemView.setSearchType(type);
		}
	}

	/**
	 * Clears the data on both pages without starting a new search; bookListView is null when the
	 * source hid that tab.
	 */
	public void refresh() {
		if (itemView != null) {
			itemView.clearData();
		}
		if (bookListView != null) {
			bookListView.clearBooks();
		}
	}

	/**
	 * Appends the activity's encoded keyword as &key= to content, so content c with keyword ab
	 * becomes c&key=ab, and an empty keyword adds nothing. The raw content is saved in the
	 * activity and search mode is set to 1 before the combined url is searched.
	 */
	@Override
	public void onSearchChanged(String content) {
		String rst = TextUtils.isEmpty(searchActivity.keyword)? "":"&key=" + URLEncoder.encode(searchActivity.keyword);
		String url =content+rst;
		searchActivity.lastSearchContent = content; //记录上次搜索关键字
		searchActivity.setSearchMode(1);
		search(searchActivity.keyword, url);
	}
	
	/**
	 * Affects only the works page.
	 */
	public void setNeedReset(boolean isReset){
		itemView.setNeedReset(isReset);
	}
	
}

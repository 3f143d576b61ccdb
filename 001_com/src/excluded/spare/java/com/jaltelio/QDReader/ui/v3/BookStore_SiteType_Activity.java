/*
 * Shows one book-store category as a swipeable pager with a scrollable strip of tabs above it.
 * onCreate reads the category id and name from the intent, starts the pager with a single
 * BookStoreRecommendView, sets a SiteTypeResultListener as its dataCallback and asks it for data.
 * buildTabs then adds one more page for each extra entry in categories, builds one tab per entry
 * when there are two or more, and selects page 0. Selecting a screen records that tab's tabId,
 * scrolls the strip to the tab and logs an event. highlightTab colours the tab labels and shows
 * the underline only under the chosen tab.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreRecommendView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStore_SiteType_Activity extends BookStoreActivity{
	
	public int categoryId = 0;
	public int tabId = 0; 
	
	LinearLayout rootLayout = null;
	String categoryName = null;
	String pendingName = null;
	int currentIndex = 0;
	 
	
	JSONArray categories ;
	
	HorizontalScrollView categoryScroll ;
	
	LinearLayout categoryLayout; 
	
	QDViewPager viewPager;
	LayoutInflater inflater ;
	private List tabHolders = new ArrayList();
	SiteTypePagerAdapter tabScroller ; 
	ArrayList views ;
	private int selectedTextColor;
	private int normalTextColor;
	
	public LoadingDialog pagerController;
	private BookStoreRecommendView tabView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		selectedTextColor = getResources().getColor(R.color.btn_black);
		normalTextColor = getResources().getColor(R.color.bst_top_text);
		
		// The extras default to 0 and null when absent; a null name leaves the back label's text
		// as it is in the layout.
		categoryId = getIntent().getIntExtra("CCID" , 0);
		categoryName = getIntent().getStringExtra("Name");
		trackEvent("BookStore_SiteType", "", "", String.valueOf(categoryId), "", BookStorePage.pageName);
		LinearLayout.LayoutParams rootViewPara = new LinearLayout.LayoutParams(-1,-1 ) ;
		rootLayout = new LinearLayout(this) ;
		rootLayout.setOrientation(LinearLayout.VERTICAL) ;
		rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
		
		setContentView(R.layout.bookstore_sitetype_layout);
		LinearLayout.LayoutParams rootLayout = new LinearLayout.LayoutParams(-1 ,-2) ;
		TextView categoryNameText = (TextView) this.findViewById(R.id.btnBack) ;
		if(categoryName != null)
			categoryNameText.setText(categoryName);
		categoryNameText.setOnClickListener(new BookStoreFinishClickListener(this));
		
		categoryScroll = (HorizontalScrollView) findViewById(R.id.scrollView) ;
		
		categoryLayout = (LinearLayout) categoryScroll.findViewById(R.id.booksview_activity_top_category) ;
		
		viewPager = (QDViewPager) findViewById(R.id.viewPager);
		if(pagerController == null){
			// The dialog is created only once, then shown with an empty message while the first
			// page loads.
			pagerController = new LoadingDialog(this, (byte) 0) ;
		}
		pagerController.showMessage("");
		
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		views = new ArrayList();
		tabView = new BookStoreRecommendView(this, viewPager);
		views.add(tabView);
		// The callback is set before requestData so the listener is in place when the first result
		// comes back.
		tabView.dataCallback = new SiteTypeResultListener(this);
		tabScroller = new SiteTypePagerAdapter(this) ;
		viewPager.setAdapter(tabScroller);
		tabView.requestData();
	}
	
	Handler handler = new SiteTypeHandler(this);
	
	static void buildTabs(BookStore_SiteType_Activity ins){
		// one page per extra category; the first page already exists
		if(ins.categories != null && ins.categories.length() > 1){ 
			// For example, 3 categories run this loop for i = 1 and 2, adding two views, so the
			// pager holds 3 pages.
			for(int i=1;i< ins.categories.length() ; i++){
				BookStoreRecommendView v = new BookStoreRecommendView(ins, ins.viewPager) ;
				ins.views.add(v);
			}
		}
		// With zero or one category the strip is hidden and no tabs are built. Otherwise the strip
		// is cleared first, so tabHolders and its children stay index-aligned with categories.
		if(ins.categories != null && ins.categories.length() >1){
			ins.categoryScroll.setVisibility(View.VISIBLE) ;
			ins.tabHolders.clear() ; 
			ins.categoryLayout.removeAllViews() ;
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1) ; 
			params.weight = 1 ;
			for(int i=0; i< ins.categories.length() ;i++){
				
				JSONObject tab = ins.categories.optJSONObject(i) ;
				LinearLayout tabItem = (LinearLayout) ins.inflater.inflate(R.layout.bookstore_paihang_titleitem, null) ; 
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,-1) ;
				params1.weight = 1 ; 
				TextView itemName = (TextView) tabItem.findViewById(R.id.group_title) ;
				ImageView line = (ImageView) tabItem.findViewById(R.id.imgLine) ; 
			
				// The holder's position in tabHolders equals the tab index i, which highlightTab
				// relies on.
				BookStoreSiteTypeHolder holder = new BookStoreSiteTypeHolder(ins, (byte) 0); 
				holder.label = itemName ; 
				holder.icon = line ;
				ins.tabHolders.add(holder) ;

				itemName.setText(tab.optString("Name")); 
				 
				
				// The tag is set on the label and read back by updateTabSelection through the tab
				// item's first child, so the label has to be that child in the item layout.
				SiteTypeTab p = new SiteTypeTab(ins, (byte) 0) ;
				p.index = i ; 
				p.tabId = tab.optInt("TabId") ;
				p.name = tab.optString("Name");
				itemName.setTag(p) ;
				ins.categoryLayout.addView(tabItem,params1) ;
				// Tab 0 starts out highlighted, matching the selectScreen(0) call below.
				if(i == 0){
					line.setVisibility(View.VISIBLE);
					itemName.setTextColor(ins.selectedTextColor);
				}else{
					line.setVisibility(View.INVISIBLE);
				}
				itemName.setOnClickListener(new TabClickListener(ins));
			}
			
		}else{
			ins.categoryScroll.setVisibility(View.GONE) ;
		}
		// selectScreen(0) runs before notifyDataSetChanged, so the pager moves and the strip
		// scrolls before the adapter is told about the new pages.
		ins.selectScreen(0) ; 
		ins.tabScroller.notifyDataSetChanged() ;
		
		
	 
	}
	
	@Override
	public final void selectScreen(int screenIndex) {
		 
		
		// Does nothing until viewPager has been bound in onCreate.
		if(viewPager != null){
			updateTabSelection(screenIndex);
			viewPager.setCurrentItem(screenIndex, true) ;
		}
		
	}
	
	@Override
	public final void updateTabSelection(int screenIndex) {
		// The second test is always true once the first passes, so this runs only when the strip
		// holds more than one tab. screenIndex must be a valid child index, or s is null.
		if(categoryLayout != null && (categoryLayout == null || categoryLayout.getChildCount() > 1) ){
			LinearLayout s = (LinearLayout) this.categoryLayout.getChildAt(screenIndex);
			SiteTypeTab sty = (SiteTypeTab) s.getChildAt(0).getTag() ;
			this.tabId = sty.tabId ;
			// The loop only scrolls the strip; text colours and underlines are left to
			// highlightTab.
			for(int i=0 ; i< categoryLayout.getChildCount() ; i++){
				
				LinearLayout v = (LinearLayout) categoryLayout.getChildAt(i) ;
				v.getChildAt(0) ;
				
				if(i == screenIndex){
					// keep the selected tab in view with a small margin on its left
					int scrollX = (int) (v.getLeft() - 100 );
					// For example, a tab whose left edge is at 250 scrolls the strip to 150, while
					// one at 60 gives -40, which is clamped to 0.
					if(scrollX < 0)scrollX = 0 ;
					
					categoryScroll.smoothScrollTo(scrollX, 0);
					
					
				}
			}
			trackEvent("BookStore_SiteType", String.valueOf(this.categoryId), "", String.valueOf(screenIndex),"", BookStorePage.pageName );
			
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.debug("----------onRestart---------BookStore_SiteType_Activity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity; any other key returns false without calling super.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}
	
	static void highlightTab(BookStore_SiteType_Activity ins , int currentIndex){
		// An index outside the tab range leaves every tab unhighlighted and in the normal colour.
		for(int i=0 ; i< ins.tabHolders.size() ; i++){
			if(i == currentIndex){
				((BookStoreSiteTypeHolder)ins.tabHolders.get(i)).icon.setVisibility(View.VISIBLE) ;
				((BookStoreSiteTypeHolder)ins.tabHolders.get(i)).label.setTextColor(ins.selectedTextColor) ;
			}else{
				((BookStoreSiteTypeHolder)ins.tabHolders.get(i)).icon.setVisibility(View.INVISIBLE) ;
				((BookStoreSiteTypeHolder)ins.tabHolders.get(i)).label.setTextColor(ins.normalTextColor) ;
			}
		}
	}
	
}

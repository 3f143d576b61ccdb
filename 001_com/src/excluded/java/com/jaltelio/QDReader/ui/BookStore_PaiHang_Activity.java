/*
 * Shows a ranking screen. onCreate turns two JSON arrays from the launching Intent into drawer
 * entries grouped by name, and flags the entry whose TopId matches the requested one. It then
 * builds the drawer list, a QDViewPager of BookListView pages and a loading dialog. setupPageViews
 * creates the first page and starts loading it. renderTabs runs once tabArray is set: it adds one
 * page for each further tab, rebuilds the tab strip and selects tab 0. Selecting a tab goes
 * through selectScreen, which calls getString2 to copy the tab's TopId into topId and scroll the
 * strip before moving the pager.
 */
package com.jaltelio.QDReader.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookListView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "HandlerLeak" }) public class BookStore_PaiHang_Activity extends BookStoreActivity  {

	/**
	 * 文字大小
	 */
	private int textSizeNormal;
	// Pixel sizes resolved from dimension resources in onCreate.
	private int textSizeLarge;
	private int lengthLarge;
	private int lengthMedium;

	/**
	 * top label的容器
	 */
	LinearLayout tabContainer;

	// Ranking id being shown. It starts as the Intent's TopId, or -1 if that is absent, and
	// getString2 replaces it with the selected tab's TopId.
	public int topId = -1;
	String title = null;
	// Tab definitions, each read for Name and TopId. renderTabs builds extra pages and a tab strip
	// only when this has more than one entry.
	public JSONArray tabArray;
	private String rankJson;
	private String groupJson;


	LayoutInflater inflater;

	LinearLayout tabLayout = null;
	private int selectedTextColor;
	private int normalTextColor;
	// ViewHolders in tab order, so index i here matches child i of tabContainer and the index
	// updateTabColors receives.
	private List tabViews =new ArrayList();
	private List allItems =new ArrayList();
	// Group keys in insertion order. When the rank JSON parses, its entries come first under
	// noKeyName, so loadTabItems flattens them before the named groups.
	private List groupNames=new ArrayList();
	private Map itemsByGroup=new HashMap();
	private List itemList = new ArrayList();
	private BookListView pageView;
	private String showDrawerSetting = "NO";
	private boolean drawerHandled = false;
	// Position in allItems of the first entry whose url equals topId. It stays 0 when nothing
	// matches.
	private int selectedIndex;

	public LoadingDialog loadingDialog;
	ActivateRunnable pageAdapter;
	ArrayList pageViews;

	HorizontalScrollView categoryScroll;
	QDViewPager viewPager2;
	private DrawerLayout drawerLayout;
	private TextView backButton;
	private ImageView moreImage;
	private ListView drawerList;

	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		selectedTextColor = getResources().getColor(R.color.btn_black);
		normalTextColor = getResources().getColor(R.color.bst_top_text);
		
		//从Intent中取出数据
		title=this.getIntent().getStringExtra("Name");
		topId=this.getIntent().getIntExtra("TopId", -1);
		rankJson=this.getIntent().getStringExtra("jsonArrayStrOne");
		groupJson=this.getIntent().getStringExtra("jsonArrayStr");

		textSizeNormal = getResources().getDimensionPixelSize(R.dimen.textsize4);
		textSizeLarge = getResources().getDimensionPixelSize(R.dimen.textsize3);
		lengthLarge = getResources().getDimensionPixelSize(R.dimen.length_41_5);
		lengthMedium = getResources().getDimensionPixelSize(R.dimen.length_27);

		// The stored setting replaces the field's initial NO, and becomes YES when nothing is
		// stored.
		showDrawerSetting = SettingsStore.getString("SettingShowPaiHangDrawer", "YES");
		try
		{
			// Each rank entry keeps its TopId as the holder's url. The entry equal to the
			// requested topId is flagged loaded, e.g. topId 5 flags the entry with TopId "5".
			JSONArray jsonArrayOne = new JSONArray(rankJson);
			List drawerItemsOne = new ArrayList();
			for (int i = 0; i < jsonArrayOne.length(); i ++) {
				ShareInfoHolder holder = new ShareInfoHolder();
				String tmpTopId = jsonArrayOne.optJSONObject(i).optString("TopId");
				holder.setTitle(jsonArrayOne.optJSONObject(i).optString("Name"));
				holder.setUrl(tmpTopId);
				if (String.valueOf(topId).equals(tmpTopId))
					holder.setLoaded(true);
				drawerItemsOne.add(holder);
			}
			// Rank entries go under a fixed key so they share the group map with the named groups.
			groupNames.add("noKeyName");
			itemsByGroup.put("noKeyName", drawerItemsOne);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Group parsing, and the flattening in loadTabItems, run only when the group string is
		// non-empty.
		if (!groupJson.equals(""))
		{
			try{
				JSONArray jsonArray = new JSONArray(groupJson);
				for (int x = 0 ; x < jsonArray.length(); x++)
				{
					JSONObject json = jsonArray.optJSONObject(x);
					String name=json.optString("Name");
					groupNames.add(name);
					JSONArray jsonOne = json.optJSONArray("Data");
					List drawerItems = new ArrayList();
					{
						ShareInfoHolder holder = new ShareInfoHolder();
						holder.setTitle(name);
						holder.setUrl("-1");
						drawerItems.add(holder);
					}
					for (int i = 0; i < jsonOne.length(); i ++) {
						JSONObject jsonTmp = jsonOne.optJSONObject(i);
						ShareInfoHolder holder = new ShareInfoHolder();
						String tmpTopId = jsonTmp.optString("TopId");
						holder.setTitle(jsonTmp.optString("Name"));
						holder.setUrl(tmpTopId);
						if (String.valueOf(topId).equals(tmpTopId))
							holder.setLoaded(true);
						drawerItems.add(holder);
					}
					itemsByGroup.put(name, drawerItems);
				}
				loadTabItems();
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
    	// The findViewById lookups below need this layout set first.
    	setContentView(R.layout.bookstore_paihang_activity_layout);
    	
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerList = (ListView) findViewById(R.id.rightDrawer);
		PaiHangAdapter drawerAdapter = new PaiHangAdapter();
    	drawerList.setAdapter(drawerAdapter);
    	// Only posts a runnable to handler9, so its work runs later rather than inside this call.
    	loadPageViews();
    	// Set the list's click listener
    	drawerList.setOnItemClickListener(new SearchSource(drawerAdapter));
    	
    	backButton = (TextView) findViewById(R.id.btnBack);
    	backButton.setText(title);
    	
    	moreImage = (ImageView) findViewById(R.id.moreText);
    	moreImage.setOnClickListener(new PaiHangButtonClickListener());
    	
    	backButton.setOnClickListener(new MessageHandler());

		categoryScroll = (HorizontalScrollView)findViewById(R.id.scrollView);
		tabContainer = (LinearLayout) categoryScroll.findViewById(R.id.booksview_activity_top_category);
		categoryScroll.setId(999);

		viewPager2 = (QDViewPager)findViewById(R.id.viewPage);
		// Created once and shown with an empty message while the first page loads.
		if(loadingDialog==null){
			loadingDialog= new LoadingDialog(this, (byte) 0);
		}
		loadingDialog.showMessage("");
		setupPageViews();
	}
    
    /*
     * 初始化ViewPager及第一个页面
     */
    private void setupPageViews() {	  
	   	 // The page list starts with one page, loaded at once. renderTabs later appends a page for
	   	 // each tab after the first.
	   	 viewPager2.setOnPageChangeListener(new RankingPageChangeListener());
			pageViews = new ArrayList();
   		pageView = new BookListView(BookStore_PaiHang_Activity.this);
   	   	pageView.setFooter("pageIndex");
   		pageViews.add(pageView); 
   		pageView.adView = new AdLoadListener();
        pageAdapter = new ActivateRunnable();
		viewPager2.setAdapter(pageAdapter);
		pageView.loadFirstPage();
    }

    /**
     * 标记抽屉已处理，并操作抽屉
     */
	static void handleDrawer(BookStore_PaiHang_Activity activity) {
		// The flag is set even when no drawer layout exists yet.
		activity.drawerHandled = true;
		if (activity.drawerLayout != null) {
			activity.drawerLayout.closeDrawers();
		}
	}

    private void loadPageViews()
    {
		handler9.post(new PaiHangScrollRunnable());
    }
    /**
     * 汇总所有分组的抽屉项，并定位当前选中项
     */
     private void loadTabItems() {
         for (int i = 0; i < groupNames.size(); i ++)
         {
        	 // Groups are joined in groupNames order, header holders included, giving one flat
        	 // list.
        	 allItems.addAll((Collection)itemsByGroup.get(groupNames.get(i)));

         }
         for (int j = 0; j < allItems.size(); j ++)
         {
        	// The first match wins. With topId -1 a group header, whose url is "-1", can match.
        	if (((ShareInfoHolder) allItems.get(j)).getUrl().equals(String.valueOf(topId)))
        	{
        		selectedIndex = j;
        		break;
        	}
         }
     }
     
     /**
      *  创建各标签页面及标签栏
      */ 
	 static void  renderTabs(final BookStore_PaiHang_Activity activity) {
      	 // Page 0 already exists from setupPageViews, so pages are added only for tabs 1 onward.
      	 // For example, 4 tabs add 3 pages with top info "1" to "3".
      	 if (activity.tabArray!=null&&activity.tabArray.length()>1){
	       	 for(int i=1;i<activity.tabArray.length();i++){
	       		 BookListView pageView = new BookListView(activity);
	       		 pageView.setFooter("pageIndex");
	       		 pageView.setTopInfo("paiHang", String.valueOf(i));
	       		 activity.pageViews.add(pageView);
	       	 }
	       }else{
	       	   // With zero or one tab, the single existing page gets top info "-1".
	       	   BookListView pageView = activity.pageView;
	      	   pageView.setTopInfo("paiHang", "-1");
	       }

	       if (activity.tabArray!=null&&activity.tabArray.length()>1){
			   activity.tabViews.clear();
		   	   //标签栏
			   if(activity.tabArray.length()>6){
				   activity.categoryScroll.setFillViewport(false);
	   		   }else{
	   			   activity.categoryScroll.setFillViewport(true);
	   		   }
			   activity.categoryScroll.setVisibility(View.VISIBLE);
			   activity.tabContainer.removeAllViews();
			   //Tab按钮宽度参数
			   final LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			   scrollLp.weight=1;
			   for(int i=0;i<activity.tabArray.length();i++){
				   JSONObject jsonTab = activity.tabArray.optJSONObject(i);
				   LinearLayout item = (LinearLayout) activity.inflater.inflate(R.layout.bookstore_paihang_titleitem, null);
				   TextView textPageTitle = (TextView) item.findViewById(R.id.group_title);
				   ImageView line = (ImageView) item.findViewById(R.id.imgLine);
				   ViewHolder viewHolder = activity.new ViewHolder();
				   viewHolder.title = textPageTitle;
				   viewHolder.icon = line;
				   activity.tabViews.add(viewHolder);
				   textPageTitle.setText(jsonTab.optString("Name"));
				   
				   // getString2 reads this tag from the first child of the tab layout and expects
				   // it to be this title view.
				   PaiHangItemTag tag = activity.new PaiHangItemTag();
				   tag.position = i;
				   tag.key = jsonTab.optInt("TopId");
				   tag.label = jsonTab.optString("Name");
				   textPageTitle.setTag(tag);
				   
				   activity.tabContainer.addView(item, scrollLp);
				   // Only tab 0 starts highlighted, matching the selectScreen(0) call at the end.
				   if(i == 0){
					   line.setVisibility(View.VISIBLE);
					   textPageTitle.setTextColor(activity.selectedTextColor);
				   }else{
					   line.setVisibility(View.INVISIBLE);
				   }
				   textPageTitle.setOnClickListener(activity.new  PaiHangItemClickListener());
			   }
		   }else {
			   activity.categoryScroll.setVisibility(View.GONE);
		   }
	
		   // The adapter is refreshed after pageViews holds its final set of pages.
		   activity.pageAdapter.refresh();
		   activity.handler9.post(activity.new TabScrollRunnable());
		   // The highlight runs 300 ms after this point, after the scroll runnable posted just
		   // before it.
		   activity.handler9.postDelayed(activity.new TabHighlightRunnable(), 300);

		   // Tab 0 is selected whenever at least one tab exists, including the single-tab case
		   // where the strip is hidden.
		   if ((activity.tabArray != null && activity.tabArray.length() > 0))
			   activity.selectScreen(0);
	}
    
	 /**
	  * 高亮选中的标签，其余标签恢复普通样式
	  */
	 static void updateTabColors(BookStore_PaiHang_Activity activity, int index) {
			// index must follow tabViews order. An out-of-range index leaves every tab in the
			// plain style.
			for (int i = 0; i < activity.tabViews.size(); i++) {
				if (i == index) {	
					((ViewHolder) activity.tabViews.get(i)).icon.setVisibility(android.view.View.VISIBLE);     
					((ViewHolder) activity.tabViews.get(i)).title.setTextColor(activity.selectedTextColor);
				}else{
					((ViewHolder) activity.tabViews.get(i)).icon.setVisibility(android.view.View.INVISIBLE);   
					((ViewHolder) activity.tabViews.get(i)).title.setTextColor(activity.normalTextColor);
				}
			}
		}

	 
	 /*
	  * 用于投递界面任务的Handler
	  */
		Handler handler9 = new PaiHangHandler(this);
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean bRet = false;
			// Back closes the screen. Any other key returns false without reaching the superclass
			// handler.
			if ( keyCode == KeyEvent.KEYCODE_BACK){
				finish();
				bRet = true;
			}
			return bRet;
		}
	 
	 
		@Override
		public final void selectScreen(int pageSub) {
			// Tab state and topId are updated before the pager moves, with animation.
			if (viewPager2 != null) {
				getString2(pageSub);
				
				viewPager2.setCurrentItem(pageSub, true);
			}
		}
		
		@Override
		public final void getString2(int pageSub) {
			// Does nothing when the strip, the child at pageSub or its first child is missing,
			// e.g. before renderTabs has filled the strip.
			if(tabContainer!=null&&tabContainer.getChildAt(pageSub)!=null&&((LinearLayout)tabContainer.getChildAt(pageSub)).getChildAt(0)!=null)
			{
				topId = ((PaiHangItemTag)((LinearLayout)tabContainer.getChildAt(pageSub)).getChildAt(0).getTag()).key;
				for (int i = 0; i < tabContainer.getChildCount(); i++) {
					LinearLayout ll = (LinearLayout) tabContainer.getChildAt(i);
					TextView tv = (TextView) ll.getChildAt(0);
					if (i == pageSub) {
						// Scrolls so the chosen tab sits 100 px from the left edge, clamped at 0.
						// A tab at left 80 gives -20 and scrolls to 0, and one at left 450 scrolls
						// to 350.
						int tabscrollto = ll.getLeft() - 100;
					
						if (tabscrollto < 0) {
							tabscrollto = 0;
						}
						
						categoryScroll.smoothScrollTo(tabscrollto, 0);
					}
				}
			}
		}
		

		
		
    }

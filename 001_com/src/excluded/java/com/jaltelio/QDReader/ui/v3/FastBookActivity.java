/*
 * Shows the fast-book screen: a banner gallery set as the list header, above a pull-to-refresh
 * book list with a footer, plus a popup menu for each book. onCreate wires the views and
 * listeners, then calls loadData, which sends the fast-book request only while bookListData is
 * still null. renderGallery and renderBookList are static, take the activity and read its
 * galleryData and bookListData fields, which loadData does not fill itself. showBookMenu indexes
 * topBooks, so renderBookList must have run before a menu is opened.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.database.http.HttpHelper;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.comicdownload.ActivityHelper;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.channel.ChannelSection;
import com.jaltelio.QDReader.update.BookDataLoader;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * loadData overrides a supertype method and returns without requesting once bookListData is set,
 * so repeat calls only reuse the loader.
 */
public class FastBookActivity extends BaseActivity implements ChannelSection{
	
	PullToRefreshListView bookListView;
	public FastBookCallback bannerAdapter;
	public JSONArray bookListData;
	private StateViewController imageLoadTask;
	
	private List<View> galleryItems = new ArrayList<View>();
	private ViewPager galleryPagerAdapter;
	
	boolean noImageMode, noImageSetting;
	
	
	/**
	 * Page handed to createDotsBitmap as the highlighted dot; starts on the first page.
	 */
	int currentPage = 0;
	private QDViewPager galleryPager;
	LinearLayout loadingView, footerView;
	LayoutInflater inflater;
	View galleryView;
	TextView toTopView;
	
	private ImageView pointIndicator;
	private ImageView leftArrow, rightArrow;
	
	/** 顶部的书 */
	ArrayList<ChapterDetail> topBooks = new ArrayList<ChapterDetail>();
	/** 全部书 */
	ArrayList<ChapterDetail> bookModels = new ArrayList<ChapterDetail>();
	
	/** 临时存放书 json数据 */
	JSONObject currentItem = null,  pageData;
	
	/** 临时存放书 Model */
	ChapterDetail currentBook;
	
	/**
	 * List indexes where the second and third GroupId runs begin; 0 means not yet set, which works
	 * because renderBookList can record no group change at index 0.
	 */
	int secondGroupPos=0, thirdGroupPos=0;
	
	/** Number of group changes seen while building the book list */
	int groupCount = 0;
	
	BannerPagerAdapter galleryAdapter;
	
	/** 快本详情 》推荐 Adapter */
	BookListAdapter recommendAdapter;
	
	/** 快本详情 》快本 Helper */
	public ActivityHelper recommendHelper;
	
	ImageLoader imageLoader;

	private TextView titleView;
	
	String requestUrl;
	
	/**
	 * Handler built around this activity by FastBookHandler.
	 */
	Handler handler = new FastBookHandler(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 请求无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);			
		setContentView(R.layout.bookstore_fast_book);		

		titleView = (TextView)this.findViewById(R.id.title_fast_book);
		
		imageLoader = new ImageLoader(FastBookActivity.this);
		recommendHelper = new ActivityHelper(FastBookActivity.this);
		
		inflater = LayoutInflater.from(this);
		
		loadingView = (LinearLayout) this.findViewById(R.id.bookstore_loading);
		galleryView = (LinearLayout)inflater.inflate(R.layout.bookstore_sitetype_gallery, null);
		galleryPager = (QDViewPager)galleryView.findViewById(R.id.myGallery);
		galleryPager.setAdapter(galleryPagerAdapter);
		pointIndicator = (ImageView)galleryView.findViewById(R.id.point);
		leftArrow = (ImageView)galleryView.findViewById(R.id.left_arrow);
		rightArrow = (ImageView)galleryView.findViewById(R.id.right_arrow);
		
		bookListView = (PullToRefreshListView)this.findViewById(R.id.lstRecommendlist);
		// Header and footer are attached here, before renderBookList sets the list adapter.
		bookListView.addHeaderView(galleryView); 
		noImageMode=false;
		
		footerView = (LinearLayout)inflater.inflate(R.layout.bookstore_recomend_footer, null);
		bookListView.addFooterView(footerView);
		
		toTopView = (TextView)footerView.findViewById(R.id.to_top);
		// Kept invisible until renderBookList processes an entry and shows it.
		footerView.setVisibility(View.INVISIBLE);
		
		titleView.setText("快本");
		
		// Runs before the listeners below are attached.
		loadData();
		
		titleView.setOnClickListener(new CloseClickListener2(this));
		leftArrow.setOnClickListener(new PrevPageClickListener(this));
		rightArrow.setOnClickListener(new NextPageClickListener(this));
		
		galleryPager.setOnPageChangeListener(new PageChangeListener(this));
		footerView.setOnClickListener(new ScrollToTopClickListener(this));
		
		bookListView.setRefreshListener(new FastBookRefreshListener(this));
	
	}

	static void renderGallery(FastBookActivity activity) {
		activity.galleryView.setVisibility(View.VISIBLE);
		// Gallery pages are built only on the first call, while galleryAdapter is null; later
		// calls go straight to update().
		if(activity.galleryAdapter==null)  {
			activity.galleryAdapter = new BannerPagerAdapter(activity);
			activity.galleryItems.removeAll(activity.galleryItems);
			for(int i=0; i<activity.galleryData.length(); i++){
				JSONObject galleryItemData = null;
				try {
					galleryItemData = activity.galleryData.getJSONObject(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops at the first entry that can't be read as an object, so entries after it
				// get no page.
				if( galleryItemData==null )
					break;
					
				RelativeLayout galleryItem = (RelativeLayout) activity.inflater.inflate(R.layout.recommend_gallery_item, null);
				ImageView galleryImage = (ImageView) galleryItem.findViewById(R.id.recommend_header_cover);								
				TextView  book_infor = (TextView )galleryItem.findViewById(R.id.book_infor);
				TextView  book_name  = (TextView )galleryItem.findViewById(R.id.book_name);
				TextView  book_author  = (TextView )galleryItem.findViewById(R.id.book_author);
				// Strips "<br>" tags from the description.
				book_infor.setText(galleryItemData.optString("Description").replaceAll("<br>", ""));
				book_name.setText(galleryItemData.optString("BookName"));
				// The author line gets a "/著" suffix when non-empty; otherwise it is GONE so the
				// layout closes the gap.
				if (galleryItemData.optString("AuthorName")!=null&& galleryItemData.optString("AuthorName").length()>0) {
					book_author.setVisibility(View.VISIBLE);
					book_author.setText(galleryItemData.optString("AuthorName")+"/著");		
				}else {
					book_author.setVisibility(View.GONE);
				}
				String Url="";				
				// Covers load when the setting is "0" or the device is on Wi-Fi (checked below);
				// with "1" they are hidden off Wi-Fi.
				final boolean showNoImage = SettingsStore.getSetting("SettingBookStoreNoImage", "0").equalsIgnoreCase("0");							
				// optInt returns 0 for a missing BookId, which sends the entry to the BookStatus
				// branch.
				long BookId= galleryItemData.optInt("BookId");
				if (BookId>0) {
					if (showNoImage||HttpHelper.isWifi(activity)){
						galleryImage.setVisibility(View.VISIBLE);
						// Ids from 50000000 up, e.g. 60000000, use ApiUrls.bookCoverUrl plus
						// "bookid=60000000"; smaller ids, e.g. 123, use a fixed image-host path
						// with the id as both folder and file name.
						if (BookId>=50000000) {
							Url=ApiUrls.bookCoverUrl+"bookid="+BookId;
						} else {
							Url="http://image.reader.example/books/"+BookId+"/"+BookId+".jpg";
						}
						activity.imageLoader.loadImage(Url, galleryImage, null ,new FastBookImageCallback(activity, galleryItem, book_infor, book_name, book_author));
					}else {
						galleryImage.setVisibility(View.GONE);
					}
				} else {
					// Without a book id, BookStatus is passed to displayImage as the image
					// address; if it is empty, the image view keeps its layout state.
					if (galleryItemData.optString("BookStatus")!=null&& galleryItemData.optString("BookStatus").length()>0)
					{
						if (showNoImage||HttpHelper.isWifi(activity)){
							galleryImage.setVisibility(View.VISIBLE);
							activity.imageLoader.displayImage(galleryItemData.optString("BookStatus"), galleryImage);
						}else {
							galleryImage.setVisibility(View.GONE);
						}
					}
				}
				activity.galleryItems.add(galleryItem);
			}

			activity.galleryPager.setBannerAdapter(activity.galleryAdapter);
			// Dots are drawn at 20dp, one per galleryData entry, with currentPage highlighted.
			activity.pointIndicator.setImageBitmap(activity.createDotsBitmap(activity.dpToPx(20.0F), activity.galleryData.length(), activity.currentPage));
		}
		
		activity.galleryAdapter.update();
	}

	static void renderBookList(FastBookActivity activity) {
		activity.bookListView.setVisibility(View.VISIBLE);
		
		// With no data the list is only made visible.
		if(activity.bookListData != null){
			
			// Both lists are cleared first so a second render does not duplicate books.
			activity.bookModels.clear(); activity.topBooks.clear();
			
			for (int i = 0; i < activity.bookListData.length(); i++) {
				
				activity.currentItem = activity.bookListData.optJSONObject(i);
				
				// ChapterDetail fields are reused as book slots: status holds BookId (read back by
				// showBookMenu), sortOrder GroupId, index OrderIdEx, bookId IsShowCover, size and
				// updateTime the read and recommend totals.
				activity.currentBook = new ChapterDetail();
				activity.currentBook.status = activity.currentItem.optInt("BookId");
				activity.currentBook.tag =activity.currentItem.optString("BookName");
				activity.currentBook.volumeName = activity.currentItem.optString("Description");
				activity.currentBook.sortOrder = activity.currentItem.optInt("GroupId");
				activity.currentBook.prevUrl =activity.currentItem.optString("GroupName");
				activity.currentBook.index = activity.currentItem.optInt("OrderIdEx");
				activity.currentBook.bookId =  activity.currentItem.optInt("IsShowCover");
				activity.currentBook.lastUrl = activity.currentItem.optString("CategoryName");
				activity.currentBook.chapterName =activity.currentItem.optString("AuthorName");
				activity.currentBook.flags =activity.currentItem.optInt("WholeSale");
				activity.currentBook.size = activity.currentItem.optLong("BssReadTotal");
				activity.currentBook.updateTime = activity.currentItem.optLong("BssRecomTotal");

				activity.bookModels.add(activity.currentBook);
				// Entries with OrderIdEx 1 also go into topBooks as the same object held in
				// bookModels.
				if(activity.currentItem.optInt("OrderIdEx")==1){
					activity.topBooks.add(activity.currentBook);					
				}
				// Counts GroupId changes against the previous entry: GroupIds 5,5,7,7,9 raise
				// groupCount at i=2 and i=4, setting secondGroupPos 2 and thirdGroupPos 4.
				if (i > 0) {
					if (activity.bookListData.optJSONObject(i - 1).optInt("GroupId") != activity.currentBook.sortOrder) {
						activity.groupCount++;
					}
				}
				if (activity.groupCount==1&&activity.secondGroupPos == 0) {
					activity.secondGroupPos = i;
					Logger.d("set sencond:" + activity.secondGroupPos);
				}
				if (activity.groupCount==2&&activity.thirdGroupPos == 0) {
					activity.thirdGroupPos = i;
					Logger.d("set third:" + activity.thirdGroupPos);
				}
				// The adapter is created and attached on the first entry, then only notified on
				// later ones.
				if (activity.recommendAdapter == null) {
					activity.recommendAdapter = new BookListAdapter(activity);
					activity.recommendAdapter.refresh();
					activity.bookListView.setAdapter(activity.recommendAdapter);
				}

				activity.recommendAdapter.notifyDataSetChanged();
				// The footer becomes visible with the back-to-top text once any entry exists.
				activity.footerView.setVisibility(View.VISIBLE);
				activity.toTopView.setVisibility(View.VISIBLE);
				activity.toTopView.setText(activity.getString(R.string.huidaodingbu));
			}
		}
	}

	/**
	 * Opens ShowBookActivity with the id passed as the int extra "QDBookId".
	 */
	public final void getString2(int bookId){
		Intent bookIntent = new Intent();				
		
		bookIntent.putExtra("QDBookId", bookId);
		bookIntent.setClass(FastBookActivity.this, ShowBookActivity.class);			
		startActivity(bookIntent);
	}
	
	BookDataLoader requestHelper;
	
	JSONArray galleryData;
	
	@Override
	public final void loadData() {
		
		// The loader is created once and reused on later calls.
		if(this.requestHelper==null) requestHelper = new BookDataLoader(this);
		
		if(bookListData == null){
			// noImageSetting is true only when the setting is "1"; renderGallery reads the same
			// key.
			final boolean showNoImage = SettingsStore.getSetting("SettingBookStoreNoImage", "0").equalsIgnoreCase("1");			
			if(!showNoImage){
				noImageSetting=false;
			}else {
				noImageSetting=true;
			}			
			
			// The request URL carries the app's session id as the sid parameter.
			requestUrl = ApiUrls.fastBookUrl + "?sid=" + this.app.sid;
		
			FastBookRequest imageRequest = new FastBookRequest(this);
			// The same URL, request object and loading view go to both the StateViewController and
			// HttpRequest2.request.
			imageLoadTask = new StateViewController(requestUrl, imageRequest, loadingView);
			HttpRequest2.request(requestUrl, imageRequest, loadingView, true);
		} 
	}

	public final void dismissMenu() {
		// morePopup exists only after showBookMenu has run.
		if(this.morePopup!=null) morePopup.dismiss();
	}
	
	/**
	 * bookIndexInRecommendList indexes topBooks, not the whole list.
	 */
	static void showBookMenu(final FastBookActivity ctx, View parentView, int bookIndexInRecommendList){
		final View menuView = ctx.inflater.inflate(R.layout.bookstore_complete_view_item_menu, null);
		View readBtn = menuView.findViewById(R.id.book_list_item_menu_read);
		TextView addToShelfBtn = (TextView) menuView.findViewById(R.id.book_list_item_add_shelf);
		
		readBtn.setOnClickListener(ctx.menuClickListener);
		addToShelfBtn.setOnClickListener(ctx.menuClickListener);
		
		// Looks the book up by the BookId kept in status and the current user; a stored book with
		// any updateNotify other than -100 gets a disabled button with the already-on-shelf text.
		Book book = BookQuery.getBook(ctx.topBooks.get(bookIndexInRecommendList).status, ctx.app.getUserId());
		if (book != null&&book.updateNotify!=-100) {
			addToShelfBtn.setEnabled(false);
			addToShelfBtn.setText(R.string.yijiaru_shujia);
		}
		
		// Both buttons share one listener, so the index in their tags tells it which book was
		// chosen.
		readBtn.setTag(bookIndexInRecommendList);
		addToShelfBtn.setTag(bookIndexInRecommendList);
		
		ctx.morePopup = new PopupWindow(menuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ctx.morePopup.setOutsideTouchable(true);
		ctx.morePopup.setAnimationStyle(R.style.book_more_menu_popop_ani);
		// A transparent ColorDrawable gives the popup a background that draws nothing.
		ColorDrawable dw = new ColorDrawable(0);
		ctx.morePopup.setBackgroundDrawable(dw);
		
		ctx.morePopup.update();
		// The negative offset of length_53 moves the popup up so it overlaps the row it hangs
		// from.
		ctx.morePopup.showAsDropDown(parentView, 0, (int)-ctx.getResources().getDimension(R.dimen.length_53));
	}
	
	/**
	 * Replaced on each showBookMenu call; dismissMenu closes the most recent one.
	 */
	PopupWindow  morePopup;

	/** 快本详情 》快本 用户点击事件 */
	View.OnClickListener menuClickListener = new BookListClickListener(this);

	ArrayList<ChapterDetail> recommendList = new ArrayList<ChapterDetail>();
	
	private View.OnClickListener footerClickListener = new BookGroupClickListener(this);
	
	
	ArrayList<ChapterDetail> extraBooks = new ArrayList<ChapterDetail>();

	ChapterDetail selectedBook = null;
	
	View.OnClickListener topClickListener = new GetBookClickListener(this);

	private int selectedIndex;
}

/*
 * Builds a user's profile page: a header with name, follow counts, background and avatar, plus a
 * works list and badge images for author-type users, above a paged list of that user's posts.
 * onCreate binds the header and footer views, attaches the adapter and the pull-to-refresh and
 * load-more listeners, then requests the profile by userId. updateProfile fills the header from
 * profileJson and then requests the first list page. onPageLoaded appends pageArray to
 * contentArray. profileJson and pageArray must be assigned before the method that reads them runs,
 * and the static accessors give the helper classes access to private state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BookListAdapter;
import com.jaltelio.QDReader.database.HttpCallback;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ListViewWithBg;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.BitmapUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansHomeActivity extends BaseActivity {
	
	/**
	 * Holds every post loaded so far. onPageLoaded creates it lazily and appends each page to the
	 * end; nothing in this class clears it.
	 */
	JSONArray contentArray;
	/**
	 * Overwritten from MFUserType in updateProfile; only the value 1 shows the works block and
	 * badge images.
	 */
	public int userType=2;
	
	/**
	 * Read from the "weiboUserId" extra. Without that extra it stays null, and string
	 * concatenation then puts the text "null" into every request URL.
	 */
	public String userId;
	/**
	 * One-based page number sent as PageIndex; this class never changes it, so each loadFansList
	 * call asks for the same page.
	 */
	public int pageIndex = 1;
	/**
	 * Sent as PageSize and also compared with the returned page length to decide whether the
	 * load-more footer is shown.
	 */
	public final int pageSize = 10;
	public final int firstPage = 1;
	
	//metrics
	private int minHeaderHeight;
	/**
	 * Pixel sizes from dimension resources, passed to the list as the header's minimum and maximum
	 * heights.
	 */
	private int maxHeaderHeight;
	
	View headerView;
	ListViewWithBg weiboList;
	LinearLayout footerLayout;
	/**
	 * The same callback instance is handed to both StateViewController and HttpRequest2, so both
	 * routes deliver results to the same place.
	 */
	HttpCallback responseCallback = new FansListCallback(this);
	public BookListAdapter adapter;
	LayoutInflater inflater;
	LinearLayout loadingLayout;	
	/**
	 * Most recently received page; it must be non-null before onPageLoaded runs, because that
	 * method reads its length first.
	 */
	JSONArray pageArray;
	/**
	 * Profile response; updateProfile dereferences it without a null check, so it must be set
	 * first.
	 */
	JSONObject profileJson;
	TextView nameText;
	TextView achievementText;
	TextView fansCountText;
	TextView actionCountText;
	TextView updateText;
	TextView introText;
	TextView emptyTipText;
	ImageView headImage;
	RelativeLayout worksLayout;
	TextView bookCountText;
	LinearLayout worksContainer;
	TextView footerNameText;
	ImageView bgImage;
	LinearLayout editLayout;
	ImageView refreshLoading;
	TextView addActionBtn;
	ImageView authLevel1Image;
	ImageView authLevel2Image;
	ImageView authLevel3Image;
	ImageView authLevel0Image;
	RelativeLayout authorIntroLayout;
	LinearLayout splitLine;
	String authorDesc;
	String nickName;
	
	String authLevelUrl;
	String daShenUrl;
	String authorLevelUrl;
	String baseUrl;
	/**
	 * Taken from IsFollow: 0 and 1 show the follow button with different text and icon, and 2
	 * hides it, shows the edit layout and sets mutualFollow.
	 */
	int followState;
	
	private ImageLoader imageLoader;
	String strListURL;
	/**作者的id**/
	String authorId;
	TextView backBtn;
		
	private LoadingDialog loadingDialog;
	private StateViewController stateViewController;
	
	/**
	 * Passed to the adapter on every page load, so a change takes effect on the next onPageLoaded.
	 */
	private boolean mutualFollow = false;
	
	View.OnClickListener clickListener = new OnClickListener2(this);
	
	/**
	 * Static accessor for the package's helper classes; it returns the controller created by the
	 * latest loadFansList call, or null before the first one.
	 */
	static StateViewController getStateViewController(FansHomeActivity activity) {
		return activity.stateViewController;
	}
	
	static LoadingDialog getLoadingDialog(FansHomeActivity activity) {
		return activity.loadingDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to be called before setContentView, otherwise the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 		
		setContentView(R.layout.fans_home_layout);		
		minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.length_220);
		maxHeaderHeight = getResources().getDimensionPixelSize(R.dimen.length_350);
		imageLoader = new ImageLoader(this);
		inflater = LayoutInflater.from(this);	
		loadingDialog = new LoadingDialog(this, (byte) 0);
		Intent intent = getIntent();
		if(intent.hasExtra("weiboUserId")){
			userId = intent.getStringExtra("weiboUserId");
		}
		
		weiboList = (ListViewWithBg)findViewById(R.id.weibo_list);		
		// Inflated with no parent, so the list positions it through setHeaderView rather than
		// layout params from a parent.
		headerView = (LinearLayout)inflater.inflate(R.layout.fans_home_header_layout, null);		
		loadingLayout = (LinearLayout)findViewById(R.id.body_loading);
		emptyTipText = (TextView)headerView.findViewById(R.id.empty_tip);
		achievementText = (TextView)headerView.findViewById(R.id.cheng_jiu);
		fansCountText = (TextView)headerView.findViewById(R.id.fans_count);
		actionCountText = (TextView)headerView.findViewById(R.id.action_count);
		headImage = (ImageView)headerView.findViewById(R.id.head_show);
		nameText = (TextView)headerView.findViewById(R.id.fans_name);
		worksLayout = (RelativeLayout)headerView.findViewById(R.id.author_works_show);
		worksContainer = (LinearLayout)headerView.findViewById(R.id.works_layout);
		bookCountText = (TextView)headerView.findViewById(R.id.book_count);
		bgImage = (ImageView)headerView.findViewById(R.id.user_bg);
		editLayout = (LinearLayout)headerView.findViewById(R.id.weibo_edit_layout);	
		refreshLoading = (ImageView)headerView.findViewById(R.id.refresh_loading);
		splitLine = (LinearLayout)headerView.findViewById(R.id.splite_line);
		backBtn = (TextView)findViewById(R.id.back_btn);
		addActionBtn = (TextView)findViewById(R.id.add_action);
		addActionBtn.setVisibility(View.GONE);
		
		weiboList.setHeaderHeights(minHeaderHeight, maxHeaderHeight, maxHeaderHeight);
		weiboList.setHeaderView(headerView);
		
		footerLayout = (LinearLayout)inflater.inflate(R.layout.weibo_list_footer, null);
		footerNameText =(TextView)footerLayout.findViewById(R.id.weibo_footer_name);
		footerNameText.setVisibility(View.GONE);
		weiboList.addFooterView(footerLayout);
		
		authLevel1Image =(ImageView)headerView.findViewById(R.id.author_leve1);
		authLevel2Image =(ImageView)headerView.findViewById(R.id.author_leve2);
		authLevel3Image = (ImageView)headerView.findViewById(R.id.author_leve3);
		authLevel0Image = (ImageView)headerView.findViewById(R.id.author_leve0);
		authorIntroLayout = (RelativeLayout)headerView.findViewById(R.id.authorIntroLayout);
		updateText = (TextView)headerView.findViewById(R.id.gengxin);
		introText = (TextView)headerView.findViewById(R.id.jianjie);
		
		weiboList.setRefreshHeader(new PullRefreshHeader(this));
		weiboList.setLoadListener(new LoadMoreListener(this));
		
		if(adapter==null){
			adapter = new BookListAdapter(this, 1);
			weiboList.setAdapter(adapter);
		}
		
		achievementText.setOnClickListener(clickListener);
		fansCountText.setOnClickListener(clickListener);
		addActionBtn.setOnClickListener(clickListener);
		worksLayout.setOnClickListener(clickListener);
		actionCountText.setOnClickListener(clickListener);				
		authorIntroLayout.setOnClickListener(clickListener);
		
		String userDetailURL = ApiUrls.userInfoUrl + "?userid=" + userId ;
		Log.e("user",""+userDetailURL+"...");
		// The profile request shows loadingLayout while it runs, unlike the list request, which
		// passes no loading view.
		HttpRequest2.load(userDetailURL, new LoadCallback(this), loadingLayout, true);
		
		backBtn.setOnClickListener(new finishBtnListener(this));
		footerLayout.setOnClickListener(new FooterClickListener(this));
		editLayout.setOnClickListener(new WeiboClickListener(this));
	}
	
	/**
	 * Fills the header from profileJson and finishes by requesting the first list page, so the
	 * list is always fetched after the profile. Calling it again adds the book rows a second time,
	 * because worksContainer is never emptied.
	 */
	static void updateProfile(FansHomeActivity activity) {
		activity.followState = activity.profileJson.optInt("IsFollow");
		activity.addActionBtn.setVisibility(View.VISIBLE);
		if(activity.followState==0){
			activity.addActionBtn.setText(activity.getString(R.string.guanzhu));
			activity.editLayout.setVisibility(View.GONE);
			activity.mutualFollow = false;
			activity.addActionBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_action_icon, 0, 0, 0);
		}
		else if(activity.followState==1){
			activity.addActionBtn.setText(activity.getString(R.string.yi_guanzhu));
			activity.editLayout.setVisibility(View.GONE);
			activity.mutualFollow = false;
			activity.addActionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		else if(activity.followState==2){
			activity.addActionBtn.setVisibility(View.GONE);
			activity.editLayout.setVisibility(View.VISIBLE);
			activity.mutualFollow = true;
		}
		// optString turns a JSON null into the text "null", so that string is filtered out. A
		// missing key gives "", which passes the check and shows an empty update line.
		if(activity.profileJson.has("AuthorUpdate") && activity.profileJson.optString("AuthorUpdate")!=null && !"null".equals(activity.profileJson.optString("AuthorUpdate"))){
			activity.updateText.setVisibility(View.VISIBLE);
			activity.updateText.setText(activity.profileJson.optString("AuthorUpdate"));
			activity.splitLine.setVisibility(View.VISIBLE);
		}else{
			activity.splitLine.setVisibility(View.GONE);
			activity.updateText.setVisibility(View.GONE);
		}
		activity.nickName = activity.profileJson.optString("NickName");
		activity.authorDesc = activity.profileJson.optString("AuthorDesc");
		// Same "null" filter as above. A missing AuthorDesc gives "", which still shows the intro
		// layout.
		if(activity.authorDesc!=null && !"null".equals(activity.authorDesc)){
			activity.authorIntroLayout.setVisibility(View.VISIBLE);
			activity.introText.setText(activity.authorDesc);
		}else{
			activity.authorIntroLayout.setVisibility(View.GONE);
		}
		
		
		activity.imageLoader.load(activity.profileJson.optString("UserGround"), activity.bgImage);
		
		activity.nameText.setText(activity.profileJson.optString("NickName"));
		// The profile must contain a FansCountInfo object; optJSONObject returns null without it
		// and the optInt call then fails.
		activity.fansCountText.setText(activity.getString(R.string.guanzhuta)+"("+activity.profileJson.optJSONObject("FansCountInfo").optInt("BefollowCnt")+")");
		activity.actionCountText.setText(activity.getString(R.string.taguanzhu)+"("+activity.profileJson.optJSONObject("FansCountInfo").optInt("FollowCnt")+")");
		
		// The locally cached image is used as the avatar only when followState is 2; in every
		// other case RealImageUrl is loaded from the network.
		Bitmap img = null;
		if(activity.app.imageCache!=null){
			String path = activity.app.imageCache.getImagePath(activity.app);
			if(path!=null && path.length()>0){
				img = BitmapUtil.getBitmap(path);
			}
		}
		if(img!=null && activity.followState==2){
			activity.headImage.setImageBitmap(img);
		}
		else {
			activity.imageLoader.load(activity.profileJson.optString("RealImageUrl"), activity.headImage);
		}
		activity.userType = activity.profileJson.optInt("MFUserType");
		activity.authorId = activity.profileJson.optString("AuthorId");
		activity.achievementText.setText(activity.getString(R.string.chengjiu));
		if(activity.userType == 1){
			activity.worksLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(activity.profileJson.has("MFBookInfo")){
				activity.worksLayout.setVisibility(View.VISIBLE);
				JSONArray books = activity.profileJson.optJSONArray("MFBookInfo");
				// At most three books are drawn; for example, 5 books set the text to 共5本 and
				// render indexes 0 to 2.
				int bookCount = books.length();
				activity.bookCountText.setText("共" + bookCount + "本");
				int bookloop = bookCount;
				if(bookloop>3){
					bookloop = 3;
				}
				for(int i=0; i<bookloop; i++){
					JSONObject bookObj = books.optJSONObject(i);
					LinearLayout item = new LinearLayout(activity);
					// Each book gets its own horizontal wrapper, which is the clickable row and
					// carries the selector background.
					activity.worksContainer.addView(item, params);
					item.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout bookItem = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.weibo_item_type1_layout, null);
					item.addView(bookItem, params);
					
					ImageView coverImage = (ImageView)bookItem.findViewById(R.id.book_cover_type1);
					TextView bookName = (TextView)bookItem.findViewById(R.id.book_name_type1);
					TextView bookAuthor = (TextView)bookItem.findViewById(R.id.book_author_type1);
					TextView bookCategory = (TextView)bookItem.findViewById(R.id.book_category_type1);
					
					item.setBackgroundResource(R.drawable.item_click_selector_bg);
					if(bookObj!=null && bookObj.has("BookName")){
						bookName.setVisibility(View.VISIBLE);
						bookName.setText(bookObj.optString("BookName"));
					}
					else{
						bookName.setVisibility(View.GONE);
					}
					
					if(bookObj!=null && bookObj.has("AuthorName")){
						bookAuthor.setVisibility(View.VISIBLE);
						bookAuthor.setText(bookObj.optString("AuthorName") + " 著");
					}
					else{
						bookAuthor.setVisibility(View.GONE);
					}
					
					if(bookObj!=null && bookObj.has("BookType")){
						bookCategory.setVisibility(View.VISIBLE);
						bookCategory.setText(bookObj.optString("BookType"));
					}	
					else{
						bookCategory.setVisibility(View.GONE);
					}
					
					if(bookObj!=null && bookObj.has("ImageUrl")){
						activity.imageLoader.load(bookObj.optString("ImageUrl"), coverImage);
					}
					// bookObj is dereferenced here without the null check used above; a missing
					// BookId gives 0, which is still passed to the listener.
					int bookId = bookObj.optInt("BookId");
					item.setOnClickListener(new ShowBookDetailListener(activity, bookId));
				}
			}
			// Author-type profiles must include the AuthorAuthLevel, DaShenInfo and
			// AuthorLevelInfo objects. Each empty URL hides its badge image instead of loading it.
			activity.authLevelUrl = activity.profileJson.optJSONObject("AuthorAuthLevel").optString("AuthLevelUrl");
			if(activity.authLevelUrl!=null && activity.authLevelUrl.length()>0){
				activity.imageLoader.load(activity.authLevelUrl, activity.authLevel1Image);
			}else{
				activity.authLevel1Image.setVisibility(View.GONE);
			}															
																
			activity.daShenUrl = activity.profileJson.optJSONObject("DaShenInfo").optString("DaShenUrl");
			if(activity.daShenUrl!=null && activity.daShenUrl.length()>0){
				activity.imageLoader.load(activity.daShenUrl, activity.authLevel2Image);
			}else{
				activity.authLevel2Image.setVisibility(View.GONE);
			}
			activity.authorLevelUrl = activity.profileJson.optJSONObject("AuthorLevelInfo").optString("AuthorLevelUrl");
			if(activity.authorLevelUrl!=null && activity.authorLevelUrl.length()>0){
				activity.imageLoader.load(activity.authorLevelUrl, activity.authLevel3Image);
			}else{
				activity.authLevel3Image.setVisibility(View.GONE);
			}				
				            
			activity.baseUrl = activity.profileJson.optJSONObject("AuthorAuthLevel").optString("BaseUrl");
			if(activity.baseUrl!=null && activity.baseUrl.length()>0){
				activity.imageLoader.load(activity.baseUrl, activity.authLevel0Image);
			}else{
				activity.authLevel0Image.setVisibility(View.GONE);
			}				
				                           
		}
		else{
			activity.worksLayout.setVisibility(View.GONE);		
		}
		activity.loadFansList();
	}
	
	/**
	 * Static entry point so the helper listeners can trigger a list request.
	 */
	static void requestFansList(FansHomeActivity activity) {
		activity.loadFansList();
	}
	
	private void loadFansList(){
		// For userId 42 on page 1 the query becomes ?userid=42&PageIndex=1&type=1&PageSize=10.
		strListURL = ApiUrls.userWeiboListUrl + "?userid=" + userId + "&PageIndex=" + pageIndex + "&type=1" + "&PageSize=" + pageSize;
		Log.e("strListURL",""+strListURL+"...");	
		// A fresh controller is created for each request and replaces the previous one, keeping
		// this URL and the shared callback together.
		stateViewController = new StateViewController(strListURL, responseCallback, loadingLayout);
		// No loading view is passed here, so the list request shows no body loading indicator.
		HttpRequest2.load(strListURL, responseCallback, null, true);
	}
	
	protected final void onPageLoaded(){
		// A short page (for example 7 of 10) hides the footer. A full page of exactly 10 shows
		// "load more", even when no further items exist.
		if(pageArray.length()<pageSize){
			footerLayout.setVisibility(View.GONE);
			footerNameText.setVisibility(View.GONE);
		}else{
			footerLayout.setVisibility(View.VISIBLE);
			footerNameText.setVisibility(View.VISIBLE);
			footerNameText.setText(getString(R.string.dianji_jiazai_more));
			footerLayout.setClickable(true);
		}
				
		if(contentArray == null){
			contentArray = new JSONArray();
		}
		
		for(int i=0;i<pageArray.length();i++){
			contentArray.put(pageArray.optJSONObject(i));
		}
		
		// The adapter always gets the whole accumulated array, not just the new page, followed by
		// a full refresh.
		adapter.setData(contentArray);
		adapter.setMutualFollow(mutualFollow);
		adapter.notifyDataSetChanged();
		// The empty tip depends on the running total, so it stays hidden once any page has
		// returned items.
		if(contentArray.length()>0){
			emptyTipText.setVisibility(View.GONE);
		}else{
			emptyTipText.setVisibility(View.VISIBLE);
		}
	}
	
	// Sends a follow request of the given type, or asks the user to log in first.
	static void requestFollow(FansHomeActivity activity, int type) {
		if(!isLoggedIn()){
			activity.login();
		}else{
			activity.loadingDialog.showMessage("");
			// The type is sent as fType, and the same value goes to the callback so it can tell
			// which action finished.
			HttpRequest2.load(ApiUrls.followUrl + "?fType=" + type + "&subUserId=" + activity.userId, new FollowRequestCallback(activity, type), null, true);
		}
	}
		
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent sender) { 
		// Only result code 124 with a "content" extra reloads the list; with that code the
		// returned intent must be non-null. Other results are ignored and the superclass method is
		// not called.
		if(resultCode==124 && sender.hasExtra("content")){
			weiboList.refreshList();
		}
		
	} 
}

/*
 * Shows one post with its author, text, referenced books and praise info above a list of replies,
 * and lets the user write a reply with text and emoji. onCreate finds the views and adds a header
 * view holding the post to the reply list. It then starts two requests: one for the reply list and
 * one for the post detail. The static methods that take the activity as an argument let the
 * listener and callback classes reach its fields. bindWeiboDetail reads weiboJson, bindPraiseInfo
 * reads detailJson and parseReplies reads replyList, so each of those fields must be set before
 * its method runs. Sending and deleting replies are further requests, each built with this
 * activity and a callback.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.EmojiAdapter;
import com.jaltelio.QDReader.bookstore.SharePanel;
import com.jaltelio.QDReader.database.HttpCallback;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.message.EmojiImageSpan;
import com.jaltelio.QDReader.message.MessageCallback;
import com.jaltelio.QDReader.message.MsgPullToRefreshListView;
import com.jaltelio.QDReader.message.TextViewForMessage;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.share.SharePopup;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so that taps in the emoji grid come back to onItemClick.
 */
public class WeiboDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Post JSON read by bindWeiboDetail; while it is null that method binds nothing.
	 */
	JSONObject weiboJson;
	int weiboType;
	String bookNameList;
	Button replySubmitButton;
	EditText replyEditText;
	private GridView emojiGridView;
	LayoutInflater inflater;
	private ImageLoader imageLoader;
	private final int noId = -1;
	int weiboId;
	/**
	 * Comma-separated BookIds gathered by bindWeiboDetail. It starts empty and is not reset there,
	 * so every call appends to what is already here.
	 */
	String bookIds ="";
	private LinearLayout replyInputLayout;
	MsgPullToRefreshListView replyListView;
	LinearLayout loadingView;
	private int screenHeight;
	/**
	 * Height given to the emoji grid, set in onCreate to 38 percent of the screen height.
	 */
	private int editorMaxHeight;
	private View backButton;
	private EmojiAdapter emojiAdapter;
	ReplyListAdapter replyListAdapter;
	LinearLayout.LayoutParams itemLayoutParams;
	//微博相关的变量
	ImageView fansAvatar;
	TextView fansNameText;
	TextViewForMessage contentText;
	TextView timeText;
	TextView repostFromText;
	TextView replyCountText;
	ImageView praiseIcon;
	TextView repostText;
	TextView weiboPraiseText;
	TextView praiseUserText;
	TextView deleteText;
	/**
	 * Reply items that parseReplies appends to. This class never clears it, so each parsed batch
	 * adds to the earlier ones.
	 */
	ArrayList replyItems = new ArrayList();
	LinearLayout praiseUserLayout;
	/**
	 * Its tag holds the drawable id of the icon it currently shows, and is set together with the
	 * image.
	 */
	private ImageView faceButton;
	SharePanel sharePanel;
	//与按钮事件相关的变量
	private LoadingDialog replyPoster ;
	private Animation shakeAnimation;
	//图文混排相关
	private StateViewController detailLoader;
	//下面存放作品评论的headerView
	LinearLayout containerLayout;
	View praiseHeaderView ;
	
	/**
	 * Holds the post's ReviewCount, which is shown in replyCountText.
	 */
	int praiseCount;
	String bookNames;
	
	//分享的url
	public String shareUrl;
	public String weiboUrl;

	public SharePopup shareHelper;
	
	JSONArray replyList;
	ReplyItem replyItem;
	JSONObject replyJson;
	JSONObject detailJson;
	
	/**
	 * submitReply compares the input with this and refuses to send the same text again.
	 */
	public String lastReplyText;
	public String pendingReplyText;//当前要发出去的回复
	public Bitmap avatarBitmap;
	
	InputMethodManager inputMethodManager;
	int praiseTotal;
	String praiseUser;
	
	
	/**
	 * BookId of the first referenced book, or 0, set by bindWeiboDetail.
	 */
	int firstBookId =0;

	/**
	 * Static getters like this one expose private fields to the listener and callback classes that
	 * receive the activity.
	 */
	static ImageLoader getImageLoader(WeiboDetailsActivity weiboDetailsActivity) {
		return weiboDetailsActivity.imageLoader;
	}

	static ImageView getFaceButton(WeiboDetailsActivity weiboDetailsActivity) {
		return weiboDetailsActivity.faceButton;
	}

	static GridView getEmojiGridView(WeiboDetailsActivity weiboDetailsActivity) {
		return weiboDetailsActivity.emojiGridView;
	}

	static StateViewController getDetailLoader(WeiboDetailsActivity weiboDetailsActivity) {
		return weiboDetailsActivity.detailLoader;
	}

	static LoadingDialog getReplyPoster(WeiboDetailsActivity weiboDetailsActivity) {
		return weiboDetailsActivity.replyPoster;
	}

	static Animation getShakeAnimation(WeiboDetailsActivity weiboDetailsActivity) {
		return weiboDetailsActivity.shakeAnimation;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestFeature must be called before setContentView, otherwise the window throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.weibo_details_layout);
		
		sharePanel = new SharePanel(WeiboDetailsActivity.this, -1);
		
		//拿到微博的id
		weiboId = getIntent().getIntExtra("weiboId", weiboId);
		
		itemLayoutParams =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		inflater = LayoutInflater.from(WeiboDetailsActivity.this);
		imageLoader = new ImageLoader(this);
		//点击评论按钮时候加载提示
		replyPoster = new LoadingDialog(WeiboDetailsActivity.this, (byte) 0);
		//动画
		shakeAnimation = AnimationUtils.loadAnimation(WeiboDetailsActivity.this, R.anim.scale_animation);
		shakeAnimation.setFillAfter(true);
		
		replyListView = (MsgPullToRefreshListView)findViewById(R.id.reply_list);
		// Inflated without a parent and added as a non-selectable header, so the post scrolls
		// together with the replies.
		praiseHeaderView = (LinearLayout) inflater.inflate(R.layout.weibo_details_header, null);
		//为reply_list添加header
		replyListView.addHeaderView(praiseHeaderView,null,false);
		
		//微博显示相关的变量
		containerLayout =(LinearLayout)praiseHeaderView.findViewById(R.id.container_layout);
		fansNameText = (TextView)praiseHeaderView.findViewById(R.id.fans_name);
		fansAvatar  = (ImageView)praiseHeaderView.findViewById(R.id.fans_touxiang);
		contentText = (TextViewForMessage) praiseHeaderView.findViewById(R.id.content);
		timeText = (TextView)praiseHeaderView.findViewById(R.id.send_time);
		replyCountText = (TextView) praiseHeaderView.findViewById(R.id.reply_count);
		praiseIcon = (ImageView)praiseHeaderView.findViewById(R.id.praise_image);
		
		repostText = (TextView) praiseHeaderView.findViewById(R.id.repost);
		deleteText = (TextView) praiseHeaderView.findViewById(R.id.delete);
		weiboPraiseText=(TextView) praiseHeaderView.findViewById(R.id.weibo_praise);
		praiseUserText=(TextView) praiseHeaderView.findViewById(R.id.praise_user);
		praiseUserLayout=(LinearLayout) praiseHeaderView.findViewById(R.id.praise_user_layout);
		repostFromText =(TextView)praiseHeaderView.findViewById(R.id.repost_from);
		
		//底部的回复框
		replySubmitButton = (Button) findViewById(R.id.weibo_reply_submit);
		replyEditText = (EditText) findViewById(R.id.weibo_reply_edittext);
		replyInputLayout = (LinearLayout) findViewById(R.id.reply_input_layout1);
		faceButton = (ImageView) findViewById(R.id.faceBt);
		// The tag starts out matching the icon set in the layout; resetFaceIcon later sets the
		// image and the tag together in the same way.
		faceButton.setTag(Integer.valueOf(R.drawable.v5_biaoqing));
		loadingView = (LinearLayout)findViewById(R.id.weibo_loading);
		//后退按钮
		backButton = findViewById(R.id.back_btn);
		
		//回复列表的触摸回调
		replyListView.setTouchCallback(touchCallback);
		
		//列表往下拉的时候是否加载更多评论
		replyListView.setRefreshListener(new WeiboDetailsRefreshListener(WeiboDetailsActivity.this));
		//主要用来请求回复
		loadReplyPage(weiboId, 3);
		//主要用来加载微博详情的
		weiboUrl = ApiUrls.WEIBO_URL+"?tid=" + weiboId + "&otype=3"; 
		// The controller and the direct request below share the same URL and the same callback.
		detailLoader =new StateViewController(weiboUrl, dataListener,loadingView);
		HttpRequest2.request(weiboUrl,dataListener,null,true);
		
		//主要用来处理emoji表情图标的点击，输入框获取焦点的点击，
		emojiGridView = (GridView) findViewById(R.id.emoji_content_gridview);
		emojiAdapter = new EmojiAdapter(WeiboDetailsActivity.this);
		emojiGridView.setAdapter(emojiAdapter);
		emojiGridView.setOnItemClickListener(this);
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		// Worked example: a screen 1920 pixels high gives 1920 * 0.38 = 729.6, which the int cast
		// truncates to 729.
		editorMaxHeight = (int)(screenHeight * 0.38);
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		//设置表情网格的高度为指定高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emojiGridView.getLayoutParams();
		params.height = editorMaxHeight;
		emojiGridView.setLayoutParams(params);
		//输入框的触摸监听
		replyEditText.setOnTouchListener(new EmojiPanelTouchListener(WeiboDetailsActivity.this));
		
		//绑定按钮事件
		backButton.setOnClickListener(clickListener);
		replySubmitButton.setOnClickListener(clickListener);
		faceButton.setOnClickListener(clickListener);
		replyEditText.setOnClickListener(clickListener);
		repostText.setOnClickListener(clickListener);
		replyCountText.setOnClickListener(clickListener);
		deleteText.setOnClickListener(clickListener);
		
		replyEditText.setOnEditorActionListener(new SoftInputEditorActionListener(WeiboDetailsActivity.this));
					
	}
	/**
	 * Instance field initializers run at construction, before onCreate. So clickListener,
	 * touchCallback and dataListener are already set when onCreate hands them out, even though
	 * dataListener is declared further down.
	 */
	private View.OnClickListener clickListener = new WeiboToolbarClickListener(WeiboDetailsActivity.this);
	private MessageCallback touchCallback = new ReplyBoxHider(WeiboDetailsActivity.this);
	
	/**
	 * Puts the face button back to the emoji icon and then schedules ShowSoftInputRunnable.
	 */
	static void resetFaceIcon(WeiboDetailsActivity weiboDetailsActivity) {
		weiboDetailsActivity.faceButton.setImageResource(R.drawable.v5_biaoqing);
		weiboDetailsActivity.faceButton.setTag(Integer.valueOf(R.drawable.v5_biaoqing));

		// Even a zero delay defers the runnable until the current message on this thread's queue
		// has finished, instead of running it inline.
		new Handler().postDelayed(new ShowSoftInputRunnable(weiboDetailsActivity), 0);
	}

	/**
	 * 隐藏键盘
	 */
	static void hideKeyboard(WeiboDetailsActivity weiboDetailsActivity) {
		// peekDecorView returns null when the window has no decor yet; in that case there is no
		// token and nothing is hidden.
		View currentFocus = weiboDetailsActivity.getWindow().peekDecorView();
		if (currentFocus != null) {
			InputMethodManager inputManager = (InputMethodManager) weiboDetailsActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
					0);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open emoji grid; only when the grid is not visible does the
		// activity handle back normally.
		if (emojiGridView.getVisibility() == View.VISIBLE) {
			emojiGridView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	public final void parseReplies()
	  {
	    // replyList must be set before this call. replyJson and replyItem are fields reused for
	    // each entry, so after the loop they hold the last entry.
	    for (int i = 0; i < this.replyList.length(); i++)
	    {
	      this.replyJson = this.replyList.optJSONObject(i);
	      this.replyItem = new ReplyItem();
	      this.replyItem.avatarUrl = this.replyJson.optString("RealImageUrl");
	      this.replyItem.userName = this.replyJson.optString("NickName");
	      this.replyItem.time = this.replyJson.optString("CreateDate");
	      this.replyItem.content = this.replyJson.optString("Content");
	      this.replyItem.userId = this.replyJson.optInt("UserId");
	      this.replyItems.add(this.replyItem);
	    }
	    // Refreshes the list once after all entries are added, not once per entry.
	    refreshReplyAdapter();
	  }
	static void submitReply(WeiboDetailsActivity weiboDetailsActivity) {
		// When nobody is logged in, this opens login and sends nothing.
		if (!isLoggedIn())
			weiboDetailsActivity.startLogin();
		else {
			String replyContent = weiboDetailsActivity.replyEditText.getText().toString();
			// Empty input, or the same text as lastReplyText, shakes the box and shows a toast
			// instead of sending.
			if ((replyContent.length() <= 0)
					|| (replyContent.equals(weiboDetailsActivity.lastReplyText))) {
				weiboDetailsActivity.startAnimation(weiboDetailsActivity.replyEditText);
				Toast.makeText(
						weiboDetailsActivity,
						weiboDetailsActivity.getResources().getString(
								R.string.qingshuru_pinglun),
						Toast.LENGTH_SHORT).show();
			} else {
				weiboDetailsActivity.inputMethodManager.hideSoftInputFromWindow(
						weiboDetailsActivity.replyEditText.getWindowToken(), 0);
				// The text is stored before the request starts, because ReplySubmitCallback only
				// receives the activity.
				weiboDetailsActivity.pendingReplyText = replyContent;
				String replyUrl = ApiUrls.WEIBO_URL;
				// Shows the loading dialog with an empty message while the request is open.
				weiboDetailsActivity.replyPoster.showMessage("");
				HttpRequest2.request(replyUrl, new ReplySubmitCallback(weiboDetailsActivity), null);
			}
			
		}
	}
	static void bindWeiboDetail(WeiboDetailsActivity weiboDetailsActivity) {
			// Defaults to the text of an empty JSON array, so a post without ReferBookList
			// produces no book rows.
			String referTwitterUserName ="[]";
			if (weiboDetailsActivity.weiboJson != null){
				weiboDetailsActivity.weiboType = weiboDetailsActivity.weiboJson.optInt("Type");
			    // With no logged-in user, the delete link keeps the visibility it already had;
			    // otherwise it is shown only to the post's own author.
			    if (weiboDetailsActivity.app.loginUser != null) {
			    	if (weiboDetailsActivity.app.loginUser.userId == weiboDetailsActivity.weiboJson.optLong("UserId"))
			    		weiboDetailsActivity.deleteText.setVisibility(View.VISIBLE);
			    	else
			    		weiboDetailsActivity.deleteText.setVisibility(View.GONE);
			    }
			    try{
			    	weiboDetailsActivity.imageLoader.loadImage(weiboDetailsActivity.weiboJson.optString("RealImageUrl"), weiboDetailsActivity.fansAvatar);
			    	weiboDetailsActivity.fansNameText.setText(weiboDetailsActivity.weiboJson.optString("NickName"));
			    	// CreateDate must be the decimal text of a long. Otherwise Long.valueOf throws
			    	// NumberFormatException, which is not a JSONException and so passes through
			    	// the catch below.
			    	weiboDetailsActivity.timeText.setText(TimeUtil.formatTime(Long.valueOf(weiboDetailsActivity.weiboJson.optString("CreateDate")).longValue()));
			    	weiboDetailsActivity.contentText.setEmojiText(weiboDetailsActivity.weiboJson.optString("Content"));
			    	weiboDetailsActivity.praiseCount = weiboDetailsActivity.weiboJson.optInt("ReviewCount");
			    	weiboDetailsActivity.replyCountText.setText(String.valueOf(weiboDetailsActivity.praiseCount));
			         
			    	weiboDetailsActivity.repostText.setText(weiboDetailsActivity.weiboJson
			    			.optString("RepostCount"));
			    	// The repost line shows only when the key exists and its value is not empty.
			    	if(weiboDetailsActivity.weiboJson.has("ReferTwitterUserName")&&
			    			weiboDetailsActivity.weiboJson.optString("ReferTwitterUserName").length() >0){
			    		weiboDetailsActivity.repostFromText.setVisibility(View.VISIBLE);
			    		weiboDetailsActivity.repostFromText.setText("转发自  "+weiboDetailsActivity.weiboJson.optString("ReferTwitterUserName"));
			    	}else{
			    		weiboDetailsActivity.repostFromText.setVisibility(View.GONE);
			    	}
			    	if (weiboDetailsActivity.weiboJson.has("ReferBookList")){
			    		referTwitterUserName =  weiboDetailsActivity.weiboJson.optString("ReferBookList").toString();
			    	}
			           // This constructor throws JSONException when ReferBookList is not valid
			           // JSON array text. The catch then skips every line below, including the
			           // share fields.
			           JSONArray referTwitterUserNameJsonArray = new JSONArray(referTwitterUserName);
			           // Old rows are removed only when there are new ones, so an empty list
			           // leaves the container as it was.
			           if(referTwitterUserNameJsonArray.length()>0&&weiboDetailsActivity.containerLayout!=null)
			           {
			        	   weiboDetailsActivity.containerLayout.removeAllViews();
			           }
			           StringBuffer sb = new StringBuffer();
			           for (int i = 0; i < referTwitterUserNameJsonArray.length(); i++)
			           {	     
			        	   JSONObject referTwitterUserNameJson = referTwitterUserNameJsonArray.optJSONObject(i);
			        	   LinearLayout weiboItemLinear = new LinearLayout(weiboDetailsActivity);
			        	   if(weiboDetailsActivity.containerLayout!=null){
			        		   weiboDetailsActivity.containerLayout.addView(weiboItemLinear, weiboDetailsActivity.itemLayoutParams);
			        	   }
			        	   // Orientation 1 is LinearLayout.VERTICAL.
			        	   weiboItemLinear.setOrientation(1);
			        	   weiboItemLinear.setBackgroundResource(R.drawable.item_click_selector_bg);
			        	   LinearLayout linearLayout = (LinearLayout)weiboDetailsActivity.getLayoutInflater().inflate(R.layout.weibo_item_type6_layout, null);
			        	   weiboItemLinear.addView(linearLayout, weiboDetailsActivity.itemLayoutParams);

			        	   ImageView img = (ImageView)linearLayout.findViewById(R.id.book_cover_type6);
			        	   //此处的bookName即指的微博内的书名
			        	   TextView bookName = (TextView)linearLayout.findViewById(R.id.book_name_type6);
			        	   TextView bookAuthor = (TextView)linearLayout.findViewById(R.id.book_author_type6);
			        	   TextView top = (TextView)linearLayout.findViewById(R.id.top_type6);

			        	   if (referTwitterUserNameJson.has("BookName")) {
			        		   bookName.setVisibility(View.VISIBLE);
			        		   bookName.setText(referTwitterUserNameJson.optString("BookName"));
			        	   } else {
			        		   bookName.setVisibility(View.GONE);
			        	   }
			        	   if (referTwitterUserNameJson.has("AuthorName")) {
			        		   bookAuthor.setVisibility(View.VISIBLE);
			        		   bookAuthor.setText(referTwitterUserNameJson.optString("AuthorName")
			        				   + " 著");
			        	   } else {
			        		   bookAuthor.setVisibility(View.GONE);
			        	   }
			        	   // Shown when either key exists. BookDesc is used when it is non-empty;
			        	   // otherwise BookRank is shown, which may itself be empty.
			        	   if (referTwitterUserNameJson.has("BookDesc") || referTwitterUserNameJson.has("BookRank")) {
			        		   top.setVisibility(View.VISIBLE);
							if (referTwitterUserNameJson.optString("BookDesc") != null
									&& referTwitterUserNameJson.optString("BookDesc").length() > 0) {
								top.setText(referTwitterUserNameJson.optString("BookDesc"));
							} else {
								top.setText(referTwitterUserNameJson.optString("BookRank"));
						}
			        	   } else {
			        		   top.setVisibility(View.GONE);
			        	   }
			        	   // Without ImageUrl, the cover keeps whatever the inflated layout shows.
			        	   if (referTwitterUserNameJson.has("ImageUrl"))
			        		   weiboDetailsActivity.imageLoader.loadImage(referTwitterUserNameJson.optString("ImageUrl"),
			        				   img);
			        	   // Both the cover and the whole row open the book. Entries without a
			        	   // BookId get no click listener and add nothing to bookIds.
			        	   if((referTwitterUserNameJson!=null)&&referTwitterUserNameJson.has("BookId")){
			        		   int referBookId= referTwitterUserNameJson.optInt("BookId");
			        		   weiboDetailsActivity.bindBookClick(img,referBookId );
				        	   weiboDetailsActivity.bindBookClick(weiboItemLinear, referBookId);
				        	   
				        	   // Only the first id goes in without a comma; for ids 12 then 34,
				        	   // bookIds goes "" to "12" to "12,34".
				        	   if(weiboDetailsActivity.bookIds.length()>0){
				        		   weiboDetailsActivity.bookIds =weiboDetailsActivity.bookIds+","+referBookId;
				        	   }else{
				        		   weiboDetailsActivity.bookIds =weiboDetailsActivity.bookIds+referBookId;
				        	   }
			        	   }
			        	  // Missing names become empty through optString, giving 《》(作者：). Entries
			        	  // are joined by commas, with none after the last one.
			        	  sb.append("《"+referTwitterUserNameJson.optString("BookName")+"》"+"(作者："+referTwitterUserNameJson.optString("AuthorName")+")");
			           	   if (i != referTwitterUserNameJsonArray.length() - 1)
			           		   sb.append(",");
			           }
			           weiboDetailsActivity.bookNameList = sb.toString();
			           // This value is replaced by the second shareUrl assignment further down.
			           weiboDetailsActivity.shareUrl = ShareUrlBuilder.shareBookUrl+"ids="+weiboDetailsActivity.bookIds;
			           // This takes the BookId of the first referenced book, or 0 if there is no
			           // such entry or it has none.
			           JSONObject firstBookJson = referTwitterUserNameJsonArray.optJSONObject(0);
			           weiboDetailsActivity.firstBookId = firstBookJson != null ? firstBookJson.optInt("BookId") : 0;
			           //微博的分享
			           weiboDetailsActivity.shareUrl = ShareUrlBuilder.buildShareUrlWithMessage(weiboDetailsActivity.bookIds, weiboDetailsActivity.weiboJson.optString("Content"));
			           weiboDetailsActivity.bookNames =  ShareUrlBuilder.buildShareUrl( weiboDetailsActivity.weiboJson.optString("Content"));
			       
			        }catch(JSONException e){
			      	  e.printStackTrace();
			        }
			        // Set after the try, so the avatar opens the fans home even when parsing
			        // failed partway through.
			        weiboDetailsActivity.fansAvatar.setOnClickListener(new OpenFansHomeListener(weiboDetailsActivity));
			 }
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//表情序号从1开始
		int itemIndex = position+1;
		// Loads the bitmap for the 1-based emoji index.
		Bitmap bitmap = EmojiAdapter.getEmojiBitmap(this, itemIndex);
		int mTextSize = (int) replyEditText.getPaint().getTextSize();
		BitmapDrawable localBitmapDrawable = new BitmapDrawable(bitmap);
		// The image is as wide as the input text size and sits from 3 to size + 5, so 40-pixel
		// text gives a 40 by 42 image.
		localBitmapDrawable.setBounds(0, 3, mTextSize, mTextSize + 5);
		EmojiImageSpan localImageSpan = new EmojiImageSpan(localBitmapDrawable);
		// The emoji is stored as a text tag such as [fn=7], and the span draws the image over that
		// text.
		String str = "[fn=" + itemIndex + "]";
		SpannableString ss = new SpannableString(str);
		// The span covers the whole tag, whose length depends on the digit count: [fn=7] is 6
		// characters, [fn=12] is 7 and [fn=123] is 8.
		if (itemIndex < 10) {
			ss.setSpan(localImageSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (itemIndex >= 10 && itemIndex < 100) {
			ss.setSpan(localImageSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else {
			ss.setSpan(localImageSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Inserted at the cursor only if the total stays within 200 characters. For example, with
		// 195 characters typed, [fn=12] (7) would make 202, so it is silently dropped.
		if (ss.length() + replyEditText.getText().length() <= 200) {
			replyEditText.getText().insert(replyEditText.getSelectionStart(), ss);
		}
		
	}
	/**
	 * Opens the book with the given id when the view is tapped.
	 */
	private void bindBookClick(View view ,int bookId)
	{	view.setOnClickListener(new OpenBookClickListener(WeiboDetailsActivity.this,bookId));
	}
   HttpCallback dataListener = new WeiboDetailCallback(WeiboDetailsActivity.this);
	/**
	 * Static route to refreshReplyAdapter for the helper classes.
	 */
	static void refreshReplies(WeiboDetailsActivity weiboDetailsActivity) {
		weiboDetailsActivity.refreshReplyAdapter();
		
	}
	
	private void refreshReplyAdapter() {
		// The adapter is created and attached only on the first refresh; later calls just notify
		// it that replyItems changed.
		if (replyListAdapter == null) {
			replyListAdapter = new ReplyListAdapter(this, (byte) 0);
			replyListView.setAdapter(replyListAdapter);
		}
		replyListAdapter.notifyDataSetChanged();
	}
	/**
	 * page and type go only into the ReplyListRequest callback; the URL is the same for every
	 * page.
	 */
	public final void loadReplyPage(int page ,int type){
		String replyUrl = ApiUrls.WEIBO_REPLY_LIST_URL;
		HttpRequest2.request(replyUrl , new ReplyListRequest(this, page, type), null);
	}

	/**
	 * Binds the praise users, the praise count and the praise icon from detailJson, which must be
	 * set first.
	 */
	static void bindPraiseInfo(WeiboDetailsActivity weiboDetailsActivity) {
		weiboDetailsActivity.praiseUser = weiboDetailsActivity.detailJson
				.optString("PraiseUser");
		// Hides the praise users row when PraiseUser is missing or empty.
		if (weiboDetailsActivity.praiseUser != null
				&& weiboDetailsActivity.praiseUser.length() > 0) {
			weiboDetailsActivity.praiseUserLayout.setVisibility(View.VISIBLE);
			weiboDetailsActivity.praiseUserText.setText(weiboDetailsActivity.praiseUser);

		} else {
			weiboDetailsActivity.praiseUserLayout.setVisibility(View.GONE);

		}

		// detailJson must contain a TwitterInfo object, because the result of optJSONObject is
		// used here without a null check.
		weiboDetailsActivity.praiseTotal = weiboDetailsActivity.detailJson
				.optJSONObject("TwitterInfo").optInt("PraiseCount");
		weiboDetailsActivity.weiboPraiseText
				.setText(String.valueOf(weiboDetailsActivity.praiseTotal));
		// IsPraise 0 shows the cancel_vote icon and any other value the vote icon; the tag records
		// which drawable is shown.
		if (weiboDetailsActivity.detailJson.optJSONObject("TwitterInfo").optInt(
				"IsPraise") == 0) {
			weiboDetailsActivity.praiseIcon
					.setImageResource(R.drawable.v5_cancel_vote);
			weiboDetailsActivity.praiseIcon.setTag(Integer
					.valueOf(R.drawable.v5_cancel_vote));
		} else {
			weiboDetailsActivity.praiseIcon
					.setImageResource(R.drawable.v5_icon_booklist_vote);
			weiboDetailsActivity.praiseIcon.setTag(Integer
					.valueOf(R.drawable.v5_icon_booklist_vote));
		}
		// The listener receives the post id, the count view and the same detailJson object that
		// was bound above.
		weiboDetailsActivity.praiseIcon.setOnClickListener(new PraiseToggleListener(weiboDetailsActivity,
				weiboDetailsActivity.weiboId,weiboDetailsActivity.weiboPraiseText,weiboDetailsActivity.detailJson));

	}
	
	//删除回复
	public final void deleteReply(int position){
		// position is passed, together with the activity, to DeleteRequest; the reply list itself
		// is not changed here.
		String url = ApiUrls.WEIBO_DELETE_REPLY_URL;
		HttpRequest2.request(url, new DeleteRequest(this, position), null);
	}
	/**
	 * Lets the helper classes read string resources through the activity.
	 */
	static String getStringById(WeiboDetailsActivity weiboDetailsActivity, int resId)
	{
		return weiboDetailsActivity.getResources().getString(resId);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only hands the result to the base class; this activity adds no handling of its own.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}

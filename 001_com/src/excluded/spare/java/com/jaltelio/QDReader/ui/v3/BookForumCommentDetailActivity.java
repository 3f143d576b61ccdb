/*
 * Shows one book-forum review, passed in as a serialized BookComment, together with its paged
 * replies. onCreate finishes the activity if no review arrives; otherwise it fetches the reply
 * list through HttpRequest2, with CommentDetailCallback handling the response. Posting replies,
 * voting and refreshing run as tasks queued with submitTask, and those tasks read and update
 * package-visible state here: replies, adapter, footerView and the paging fields. A four-entry
 * popup supplies preset reply texts to onClick, and updateList redraws the list after each load.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.model.BookComment;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.core.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.UpdateChecker;
import com.jaltelio.QDReader.update.UpdateLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookForumCommentDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Assigned to this in onCreate. getStringRes depends on it, so string lookups fail before
	 * onCreate runs.
	 */
	BookForumCommentDetailActivity activity;
	LayoutInflater inflater;
	ListView commentListView;
	TextView footerNameView;
	LinearLayout footerView;
	LinearLayout loadingLayout;
	BookForumCommentAdapter adapter;
	/**
	 * Acts as the loaded flag: while non-null, loadDetail sends no request.
	 */
	JSONArray replies;
	BookComment comment;
	JSONObject extraComment;
	
	/**
	 * Sent as PageIndex and LastPostId on every reply-list request.
	 */
	int pageIndex = 1;
	long lastPostId=0;
	boolean noImage;
	private int bookId;
	
	UpdateChecker updateChecker;
	private LoadingDialog loadingDialog;
	private UpdateLoader updateLoader;
	
	Handler handler = new CommentHandler(BookForumCommentDetailActivity.this);


	/**
	 * The adapter is created and attached once, then notified on each call. false drops the footer
	 * from the list, and true shows it.
	 */
	public final void updateList(boolean hideFooter)
	{
		if(adapter==null){
			adapter = new BookForumCommentAdapter(this, (byte) 0);
			commentListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		if(!hideFooter)
		{
			commentListView.removeFooterView(footerView);
		}else{
			footerView.setVisibility(View.VISIBLE);
		}
		
	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		updateLoader=new UpdateLoader(activity);
		setContentView(R.layout.bookstore_comment_detail);

		findViewById(R.id.btnBack).setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);
		commentListView = (ListView) findViewById(R.id.commentlist);
		inflater = LayoutInflater.from(this);
		footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		// Added before setAdapter, since older ListView versions ignore footers added afterwards.
		commentListView.addFooterView(footerView);
		footerNameView = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		
		try {
			// A missing extra gives null, and a wrong type throws ClassCastException, which the
			// catch absorbs. Either way comment stays null and the activity finishes.
			comment = (BookComment) getIntent().getSerializableExtra("commentBean");
			bookId = getIntent().getIntExtra("QDBookId", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (comment == null) {
			finish();
			return;
		}
		
		footerView.setOnClickListener(new CommentRefreshClickListener(this));
		loadDetail();
	}
	
	public void initHeadDate(View view)
	{
	}

	/**
	 * Example: reviewId 7, pageIndex 2, lastPostId 55 gives
	 * "?ReviewId=7&PageIndex=2&LastPostId=55" after reviewListUrl.
	 */
	public final void loadDetail() {
		if (updateChecker == null)
			updateChecker = new UpdateChecker(activity);
		if (replies != null)
			return;
		// Only the value "1", compared ignoring case, hides images.
		String noImageValue = SettingsStore.getString("SettingBookStoreNoImage", "0");
		if (noImageValue.equalsIgnoreCase("1"))
			noImage = true;
		else
			noImage = false;
		HttpRequest2.get(ApiUrls.reviewListUrl+"?ReviewId="+comment.reviewId+ "&PageIndex=" + pageIndex+"&LastPostId="+lastPostId, new CommentDetailCallback(activity),  loadingLayout, true);

	}
	
	Html.ImageGetter imageGetter = new CommentImageGetter2(this);
	
	/**
	 * Static so that other classes can queue CommentDetailLoader on a specific activity.
	 */
	static void  loadCommentList(BookForumCommentDetailActivity activity){
		activity.submitTask(new CommentDetailLoader(activity));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
			
		case R.id.bookstore_comment1:
		case R.id.bookstore_comment2:
		case R.id.bookstore_comment3:
		case R.id.bookstore_comment4:
			// The preset text of the tapped entry becomes the reply body, and an empty entry only
			// prompts the user.
			String reply = ((TextView) view).getText().toString();
			int reviewId = comment.reviewId;
			if (reply.length() <= 0) {
				ReviewVoteTask.show(activity, getStringRes(activity,R.string.qing_shuru_fabiaopinglun), Toast.LENGTH_SHORT);
			} else {
				// Created lazily and kept for later posts.
				if (loadingDialog == null)
					loadingDialog = new LoadingDialog(activity);
				loadingDialog.showMessage(getStringRes(activity,R.string.zhengzai_fabiao_pinglun));
				submitTask(new CommentDetailLoadTask(this, reviewId, reply));
			}
			// Closed after every entry tap, whether or not posting started.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		}
	}

	PopupWindow popupWindow;

	public final void voteReview(int pageIndex, int voteCount, int reviewId) {
		// Voting again on a review already marked isVote only shows a toast. Otherwise
		// ReviewVoteTask is queued with the given page, count and review id.
		try {
			// Already voted: only tell the user
			if (comment.isVote) {
				Toast.makeText(activity, getStringRes(activity,R.string.yijing_touguopiao), Toast.LENGTH_SHORT).show();
				comment.isVote=true;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		submitTask(new ReviewVoteTask(this, pageIndex, voteCount, reviewId));

	}

	public void ShowMoreMenu(View anchor) {
		if (!isFinishing()) {
			View view = inflater.inflate(R.layout.bookstore_comment_review_more, null);
			view.findViewById(R.id.bookstore_comment1).setOnClickListener(this);
			view.findViewById(R.id.bookstore_comment2).setOnClickListener(this);
			view.findViewById(R.id.bookstore_comment3).setOnClickListener(this);
			view.findViewById(R.id.bookstore_comment4).setOnClickListener(this);
			popupWindow = new PopupWindow(view);
			popupWindow.setWidth(dpToPx(120.0F));
			popupWindow.setHeight(dpToPx(200.0F));
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			// An empty background lets touches outside the popup close it on older platforms.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] locations = new int[2];
			anchor.getLocationInWindow(locations);
			try {
				// Shown at the top-right, dpToPx(30) pixels below the anchor's top in window
				// coordinates. Any exception is ignored and the menu stays hidden.
				popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, locations[1] + dpToPx(30.0F));
				popupWindow.update();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refresh runs only for request 100 when the result carries an "isRefrensh" extra,
		// whatever the resultCode.
		if (requestCode == 100) {
			if (data != null && data.hasExtra("isRefrensh")) {
				submitTask(new CommentLoadTask(this));
			}
		}
	}

	/**
	 * Lets helper classes fetch strings, routed through the private overload and the activity
	 * field.
	 */
	static String getStringRes(BookForumCommentDetailActivity bookForumCommentDetail, int resId) {
		return bookForumCommentDetail.getStringRes(resId);
	}
	
	private String getStringRes(int resId) {
		return activity.getString(resId);
	}	
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}

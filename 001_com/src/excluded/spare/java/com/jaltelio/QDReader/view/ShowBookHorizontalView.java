/*
 * Shows one titled horizontal strip of books from a JSONArray, with an optional more label and
 * bottom divider. bindData stores the group name, source id, target class and book id, decides
 * visibility, reports exposure for one group type and attaches a fresh BookHorizontalAdapter built
 * with this view. onClick reads those same stored fields to choose which screen to open, so
 * bindData has to run before clicks mean anything. The view starts hidden and only bindData can
 * make it visible.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.AuthorWritedBooksActivity;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.BookLastPageActivity;
import com.jaltelio.QDReader.BookLastPageBookShortageActivity;
import com.jaltelio.QDReader.BookListActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ShowBookActivity;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONArray;

public class ShowBookHorizontalView extends LinearLayout implements View.OnClickListener{

	TextView titleText;
	TextView moreTextView;
	View bottomLine;
	QDHorizontalRecyclerView bookListView;

	LayoutInflater inflater;
	BaseActivity activity;

	JSONArray bookArray;
	String sourceId;
	String groupName;
	Class<?> targetClass;
	int bookId;
	String addfrom = "";
	/**
	 * Sent as the BookType extra when opening the shortage screen; it stays "-1" unless
	 * setBookType is called.
	 */
	private String bookType = "-1";

	BookHorizontalAdapter bookAdapter;

	boolean showMore = false;

	View.OnClickListener bookItemClickListener = new BookItemClickListener(this);

	private BookScrollListener scrollListener;
	private ImageView nextAuthorImage;

	/**
	 * Unlike SearchKeyView's two-argument form, this constructor also builds the views, so both
	 * constructors end with the same layout; the context must be a BaseActivity.
	 */
	public ShowBookHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
		initViews();
	}

	public void setAddfrom(String addfrom){this.addfrom = addfrom;}
	public String getAddfrom(){return addfrom;}
	
	public ShowBookHorizontalView(Context context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.activity = (BaseActivity) context;
		initViews();
	}


	/**
	 * Casts the float width measured with tv's own paint to int, dropping the fraction, so the
	 * text size and typeface of tv decide the result.
	 */
	final int textWidth(TextView tv, String text) {
		int textWidth = (int) measureTextWidth(tv, text);

		return textWidth;
	}

	private float measureTextWidth(TextView tv, String msg) {
		float width = tv.getPaint().measureText(msg);
		return width;
	}

	private void initViews(){
		this.setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(activity);
		// Inflating with attachToRoot true puts the layout's children directly under this
		// LinearLayout, which is why findViewById on this finds them.
		inflater.inflate(R.layout.showbook_horizontal_layout, this, true);
		titleText = (TextView) this.findViewById(R.id.horizontal_title_text);
		moreTextView = (TextView) this.findViewById(R.id.horizontal_more_textview);
		bookListView = (QDHorizontalRecyclerView) this
				.findViewById(R.id.horizontal_book_list);
		bottomLine = this.findViewById(R.id.bottom_line);

		nextAuthorImage = (ImageView) findViewById(R.id.next_author_others) ;

		HorizontalLayoutManager layoutManager = new HorizontalLayoutManager(this,activity);


		layoutManager.b(0);


		bookListView.setLayoutManager(layoutManager);
		scrollListener = new BookScrollListener(this);
		bookListView.a(scrollListener);
		// The whole strip is clickable and handled by onClick, which decides per target and group
		// whether a tap leads anywhere.
		setOnClickListener(this);
		// Hidden until bindData decides there is something to show.
		this.setVisibility(View.GONE);
	}

	/**
	 * Sets the list height in pixels; params are reassigned only when the value differs, since
	 * setLayoutParams requests a new layout each time.
	 */
	public void setReallyHeight(int reallyHeight) {
		ViewGroup.LayoutParams params = bookListView.getLayoutParams();
		if(reallyHeight != params.height) {
			params.height = reallyHeight;
			bookListView.setLayoutParams(params);
		}

	}

	public void setBookType(String bookType){
		this.bookType = bookType;
	}

	public void bindData(String groupName, String sourceId, JSONArray arr,
						 boolean showMore, Class<?> targetClass, int bookId,
						 boolean showBottomLine) {

		titleText.setText(groupName);		
		bookArray = arr;
		this.sourceId = sourceId;
		this.groupName = groupName;
		this.targetClass = targetClass;
		this.bookId = bookId;
		// With no books, an author group stays visible with only its title row so the author link
		// remains reachable; every other group hides the whole view and returns before the more
		// label, divider and adapter are touched.
		if(bookArray == null || bookArray.length() == 0 ){
			if(groupName.endsWith(getResources().getString(R.string.bookauthor_title)) && bookListView != null){
				bookListView.setVisibility(View.GONE);
				setVisibility(View.VISIBLE);
			}else {
				this.setVisibility(View.GONE);
				return;
			}
		}else {
			setVisibility(VISIBLE);
		}
		// For this group each book with algorithm info is written as info|bookId followed by a
		// dash, and the final dash is cut before reporting. Example: entries (a1, 10) and (b2, 20)
		// give a1|10-b2|20; when no entry has algorithm info nothing is reported.
		if(this.groupName.endsWith(getResources().getString(R.string.shuyouhaikanguo))){
			  int len = arr.length();
			  StringBuilder bookIds = new StringBuilder();
			  for(int i=0;i<len;i++){
					ShowBookDetailItem item = new ShowBookDetailItem(arr.optJSONObject(i));
					if(!TextUtils.isEmpty(item.mAlgInfo)){
						bookIds.append(item.mAlgInfo).append("|").append(item.mQDBookId).append("-");
					}
			  }
			String isExp = bookIds.toString();
			if(!TextUtils.isEmpty(isExp)){
				isExp = isExp.substring(0,isExp.length()-1);
				activity.reportExposure("", "", isExp, "recommend", "");
			}
		}
		if(showMore){
			moreTextView.setVisibility(View.VISIBLE);
		}else{
			moreTextView.setVisibility(View.GONE);
		}
		if(showBottomLine){
			bottomLine.setVisibility(View.VISIBLE);
		}else
			bottomLine.setVisibility(View.GONE);

		bookAdapter = new BookHorizontalAdapter(this);
		bookListView.setAdapter(bookAdapter);
		// Only author groups make the title row itself clickable; other groups rely on the
		// listener set on the whole view.
		if(this.groupName.endsWith(getResources().getString(R.string.bookauthor_title))){
			findViewById(R.id.horizontal_title).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Dispatch is by the targetClass given to bindData: the last-page target opens the
		// shortage screen for bookId, the book-detail target branches on the group name suffix,
		// and any other target returns without starting anything.
		if (targetClass == BookLastPageActivity.class) {
			intent.setClass(activity, BookLastPageBookShortageActivity.class);
			intent.putExtra("", bookId);
			intent.putExtra("BookType", bookType);
			activity.trackClick("", String.valueOf(bookId), false);
		} else if (targetClass == ShowBookActivity.class) {
			// A tap on the author title or the whole strip opens a book list from the author-books
			// URL when sourceId is blank, otherwise the author's page keyed by sourceId; it
			// returns early so the shared extras below are not added.
			if(groupName.endsWith(getResources().getString(R.string.bookauthor_title)) && (v.getId() == R.id.horizontal_title || v == this) ){
				if(StringUtil2.isBlank(sourceId)){
					intent.setClass(activity, BookListActivity.class);
					intent.putExtra("From", "ShowBookMain");
					intent.putExtra("Url", Urls.getAuthorBooksUrl(bookId));
					intent.putExtra("GroupName",
							getResources().getString(R.string.zuozhehaixieguo));
					intent.putExtra("Source", "ShowBookMain");
					activity.startActivity(intent);
					activity.trackClick("", "", false);
				}else{
					intent.setClass(activity, AuthorWritedBooksActivity.class);
					intent.putExtra("AuthorId", sourceId);
					activity.startActivity(intent);
					activity.trackClick("", "", false);
				}
				return;
			}
			if(groupName.endsWith(getResources().getString(R.string.shuyouhaikanguo))){
				intent.setClass(activity, BookListActivity.class);
				activity.trackClick("", "", false);
			}
			if(groupName.endsWith(getResources().getString(R.string.tongleituijian))){
				intent.setClass(activity, BookListActivity.class);
				activity.trackClick("", "", false);
			}
		} else {
			return;
		}
		// The branches that fall through share these extras, with sourceId passed as the list URL.
		intent.putExtra("From", "ShowBookMain");
		intent.putExtra("Url", sourceId);
		intent.putExtra("GroupName", groupName);
		intent.putExtra("Source", "ShowBookMain");
		activity.startActivity(intent);
	}
}

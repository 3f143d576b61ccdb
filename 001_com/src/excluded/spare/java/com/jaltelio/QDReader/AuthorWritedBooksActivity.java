/*
 * Shows the books an author has published in a refreshable list, using the AuthorId and AuthorName
 * passed in the starting intent. onCreate reads those extras, sets up the views and starts a load
 * through AuthorApi, whose callback object holds this activity. The scroll and refresh listeners
 * also get this activity; applyScrollOffset moves the header image and the name title as the list
 * scrolls. showBooks fills the adapter.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.jaltelio.QDReader.adapter.AuthorBooksAdapter;
import com.jaltelio.QDReader.components.api.AuthorApi;
import com.jaltelio.QDReader.components.entity.AuthorBook;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.List;

public class AuthorWritedBooksActivity extends BaseActivity implements View.OnClickListener{
	QDRefreshRecyclerView recyclerView;
	private TextView backButton;//返回按钮
	
	private String authorId;
	String authorName;
	private AuthorBooksAdapter booksAdapter;//作家已发布的书本Adapter
	Context context;
	
	
	private QDImageView authorBackImage;
	TextView headNameText;
	private int scrollOffset;
	
	private View authView;

	public AuthorWritedBooksActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * Static bridge that lets code outside the class pass a book list to the private showBooks.
	 */
	static void access$600(AuthorWritedBooksActivity activity, List list) {
		activity.showBooks(list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_writedbooks_activity);
		context = this;
		// Must run before loadBooks. If the AuthorId extra is missing, authorId stays null and is
		// passed to the API as null.
		readIntentExtras();//获取传入的参数
		if (tintManager != null)
			tintManager.setStatusBarTintEnabled(false);
		
		authView = (View) findViewById(R.id.auth_1);
		// Top padding equals the status bar height, which is 0 when tintManager is null.
		authView.setPadding(0, getStatusBarHeight(), 0, 0);
		backButton = (TextView) findViewById(R.id.fixedhead_back);//返回按钮
		backButton.setOnClickListener(this);
		
		authorBackImage = (QDImageView) findViewById(R.id.authorback);
		authorBackImage.setImageResource(R.drawable.slice);
		
		headNameText = (TextView) findViewById(R.id.head_name);
		recyclerView = (QDRefreshRecyclerView) findViewById(R.id.mQDRefreshRecyclerView);
		recyclerView.setBackgroundColor(0xFFF6F6F6);
		recyclerView.setOnQDScrollListener(new AuthorBooksScrollListener(this));
		recyclerView.setOnRefreshListener(new AuthorBooksRefreshListener(this));
		// The refresh spinner shows right away, because the first load starts without any user
		// pull.
		recyclerView.setRefreshing(true);
		
		loadBooks();
	}
	
	public int getStatusBarHeight(){
        return tintManager != null ? tintManager.getConfig().getStatusBarHeight(): 0;
    }
	
	/**
	 * The offset is added to a running total. The image moves up at half the scroll speed, capped
	 * at maxOffset. Once the total passes maxOffset, the name slides in from 50dp below, clamped
	 * to 0..50dp. For example, with maxOffset 300 and 50dp = 150px, a total of 400 moves the image
	 * by -200 and the name by 150-100 = 50; at 450 or more the name sits at 0.
	 */
	public void applyScrollOffset(int offset) {
        scrollOffset += offset;
        int cor = (int) (scrollOffset * 0.5);
        int maxOffset = getResources().getDimensionPixelSize(R.dimen.length_132) - getStatusBarHeight();
        if (cor > maxOffset) {
        	ViewHelper.setTranslationY(authorBackImage, -maxOffset);
        } else {
        	ViewHelper.setTranslationY(authorBackImage, -cor);
        }
        if(scrollOffset > maxOffset) {
            int move = DisplayUtil.dip2px(this, 50.0F);
            int cor1 = move - (scrollOffset - maxOffset);
            if (cor1 < 0) cor1 = 0;
            if(cor1 > move) cor1 = move;
            ViewHelper.setTranslationY(headNameText, cor1);
            headNameText.setVisibility(View.VISIBLE);
        } else {
            headNameText.setVisibility(View.GONE);
        }
    }
	
	
	private void readIntentExtras() {//读取传入的作者信息
		Intent intent = getIntent();
		
		if( intent.hasExtra("AuthorId") ){
			authorId = intent.getStringExtra("AuthorId");
		}
		if(intent.hasExtra("AuthorName")){
			authorName = intent.getStringExtra("AuthorName");
		}
		
	}
	
	/**
	 * 获取  作家已发布的书本
	 */
	final void loadBooks() {
		AuthorApi.getWrittenBooks(context, authorId, new AuthorBooksLoadCallback(this));
	}
	
	private void showBooks(List<AuthorBook> books){
		// Clears the light gray background set in onCreate once data arrives.
		recyclerView.setBackgroundColor(0);
		// The adapter is created on the first load only; later loads, such as refreshes, swap its
		// data and notify it.
		if(booksAdapter == null){
			booksAdapter = new AuthorBooksAdapter(context);
			booksAdapter.setData(books);
			recyclerView.setAdapter(booksAdapter);
		}else{
			booksAdapter.setData(books);
			booksAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}
	}
}

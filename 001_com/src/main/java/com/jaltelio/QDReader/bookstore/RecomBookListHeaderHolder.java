/*
 * Shows the header of a recommended book list: its name, description, tag, owner, a horizontal
 * strip of books and a collect button with a count. The caller supplies state through the setters,
 * then calls refreshList to bind the strip. Taps on the strip, tag area or name open the detail
 * screen. Taps on the collect area start a guarded add or remove request through BookListApi,
 * whose callbacks write the result back into this holder's package-visible fields.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.adapter.BookListItemAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.components.entity.BookListBook;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

public class RecomBookListHeaderHolder extends BaseItemViewHolder implements View.OnClickListener {
	private View rootView;
	public long bookListId;
	/**
	 * Set through setListState; when it is 1, removing the list from favorites is refused with a
	 * warning toast.
	 */
	private int listState;
	/**
	 * 1 means the list is already collected and 0 means it is not; the click handler only acts on
	 * these two values.
	 */
	public int collectType;
	long collectCount; //收藏数量
	/**
	 * Guards against repeated taps: set before a request starts, and cleared on the login and
	 * warning paths and by both result callbacks.
	 */
	boolean collecting = false; //是否正在收藏
	private RelativeLayout tagLayout;
	private RelativeLayout collectLayout;
	BaseActivity activity;
	public TextView bookListNameView;
	public TextView descriptionView;
	public ImageView reserveButtonImage;
	public TextView reserveCountView;
	public TextView headTagView;
	public TextView userNameView;
	public TextView listCountView;
	public QDImageView userAvatarView;
	private QDHorizontalRecyclerView bookListRecycler;
	private BookListItemAdapter bookListAdapter;
	private List<BookListBook> bookListItems;
	BookList bookListInfo;

	public RecomBookListHeaderHolder(Context context, View item) {
		super(item);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// The context must be a BaseActivity; the cast throws ClassCastException otherwise.
		activity = (BaseActivity) context;
		rootView = item;

		headTagView = (TextView) rootView.findViewById(R.id.txvHeadTag);
		bookListRecycler = (QDHorizontalRecyclerView) rootView.findViewById(R.id.viewBookList);
		bookListNameView = (TextView) rootView.findViewById(R.id.txvBookListName);
		bookListNameView.setOnClickListener(this);
		reserveCountView = (TextView) rootView.findViewById(R.id.txvReserveCount);
		descriptionView = (TextView) rootView.findViewById(R.id.txvBookDescription);
		reserveButtonImage = (ImageView) rootView.findViewById(R.id.imgReserveBtg);

		collectLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCollect);
		collectLayout.setOnClickListener(this);
		userNameView = (TextView) rootView.findViewById(R.id.txvUserName);
		listCountView = (TextView) rootView.findViewById(R.id.txtListCount);
		userAvatarView = (QDImageView) rootView.findViewById(R.id.imgUser);
		bookListRecycler.setOnClickListener(this);

		tagLayout = (RelativeLayout) rootView.findViewById(R.id.layoutTag2);
		tagLayout.setOnClickListener(this);

		LinearLayoutManager llm = new LinearLayoutManager(activity);
		llm.setOrientation(LinearLayoutManager.HORIZONTAL);
		bookListRecycler.setLayoutManager(llm);
		// The horizontal strip cannot take focus.
		bookListRecycler.setFocusable(false);
	}

	public void setBookListItems(List<BookListBook> bookList) {
		bookListItems = bookList;
	}

	public void setBookListInfo(BookList info) {
		bookListInfo = info;
	}

	public void setListState(int collect, int state, long listId) {
		collectType = collect;
		bookListId = listId;
		listState = state;
	}

	public void setCollectCount(long count) {
		collectCount = count;
	}

	/** 绑定数据刷新列表 */
	public void refreshList() {
		// The adapter is created once and then reused; later calls push the new list id and items
		// and call notifyDataSetChanged instead of replacing the adapter.
		if (bookListAdapter == null) {
			bookListAdapter = new BookListItemAdapter(activity);
			bookListAdapter.setBookList(bookListItems);
			bookListAdapter.setListId(bookListId);
			bookListRecycler.setAdapter(bookListAdapter);
		} else {
			bookListAdapter.setListId(bookListId);
			bookListAdapter.setBookList(bookListItems);
			bookListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// Built on every click from the current bookListId, so both the detail-open event and the
		// later favorite event report the tapped list.
		EventParam eventParam = new EventParam(20161023, String.valueOf(bookListId));

		if (view.getId() == R.id.viewBookList || view.getId() == R.id.layoutTag2 || view.getId() == R.id.txvBookListName) {
			openRecomBookListDetail();
			StatTracker.trackEvent("qd_Q04", false, eventParam);

		} else if (view.getId() == R.id.layoutCollect) {
			// Without a network the tap only shows the error message and leaves collecting
			// untouched.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				QDToast.Show(activity, ErrorCode.getResultMessage(-10004), 1);

			} else if (!collecting) {
				// Set before the branches below, so a second tap while a request is pending fails
				// the !collecting check and does nothing.
				collecting = true;
				if (collectType == 1) { //已收藏
					if (!QDUserManager.getInstance().isLoggedIn()) {
						activity.login();
						collecting = false;
					} else if (listState == 1) {
						QDToast.Show(activity, activity.getString(R.string.collect_wrn), 1);
						collecting = false;
					} else { //取消收藏
						// Passes the current collectType of 1; BookListCollectCallbackForward then
						// clears the flag and decrements the count.
						BookListApi.changeCollectState(activity, bookListId, 1, new BookListCollectCallbackForward(this));
					}
				} else if (collectType == 0) { //未收藏
					if (!QDUserManager.getInstance().isLoggedIn()) {
						activity.login();
						collecting = false;
					} else { //收藏
						// Same call with the current collectType of 0; BookListFavCallback
						// receives eventParam so its success event carries the list id.
						BookListApi.changeCollectState(activity, bookListId, 0, new BookListFavCallback(this, eventParam));
					}
				}
			}
		}
	}

	private void openRecomBookListDetail() {
		Intent intent = new Intent();
		intent.putExtra("RecomBookListId", bookListId);
		intent.setClass(activity, RecomBookListDetailActivity.class);
		// Started for a result with request code 5001, so the activity's onActivityResult receives
		// the outcome under that code.
		activity.startActivityForResult(intent, 5001);
	}
}

/*
 * Lists recommended book lists of one listType with pull-to-refresh and load-more, fetching 20 per
 * page. loadData checks the network and the loading flag, then calls RecomBookListApi with the
 * current pageIndex and the filter from the hosting RecomBookListWholeActivity; a
 * RecomRequestCallback receives the result. parseBooks, appendBooks and updateAdapter turn the
 * JSON into BookList objects and merge them into books, advancing pageIndex. Finally the list is
 * shown, or an empty first page is reported to the host.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RecomBookListWholeActivity;
import com.jaltelio.QDReader.adapter.BookListWholeAdapter;
import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecomBookListWholeView extends QDRefreshRecyclerView {
	private BookListWholeAdapter adapter;
	private List<BookList> books;
	private OnPageChangeListener callback;
	/**
	 * Only the Context-and-type constructor sets listType; the XML constructors keep 2.
	 */
	private int listType = 2;
	private int pageSize = 20;
	/**
	 * The next page to request, starting at 1; appendBooks advances it after each non-empty page.
	 */
	private int pageIndex = 1;
	
	/**
	 * Set just before a request and checked by loadData to refuse overlapping loads; loadData
	 * never clears it, so it stays blocked until the flag is set back to false.
	 */
	boolean loading = false;

	public RecomBookListWholeView(Context context, int listType) {
		super(context);
		this.listType = listType;
		initView();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public RecomBookListWholeView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public RecomBookListWholeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	private void initView() {
		this.setBackgroundColor(this.mContext.getResources().getColor(
				R.color.app_background_white));
		
		setOnRefreshListener(new RecomRefreshListener(this));
		setLoadMoreListener(new RecomLoadMoreListener(this));

		setmIsEmpty(false);
		adapter = new BookListWholeAdapter(this.mContext, "RecomBookListWholeView");
		setAdapter(adapter);

		// callback is set only when the context implements OnPageChangeListener; updateAdapter
		// uses it to show the empty view.
		if (this.mContext instanceof OnPageChangeListener) {
			callback = (OnPageChangeListener) this.mContext;
		}
	}

	/**
	 * @param clearAll
	 *            是否是刷新全部
	 */
	public void loadData(boolean clearAll) {
		// Fails early with the ErrorCode message for -10004 only when neither the general nor the
		// Wi-Fi check reports a connection.
		if (!NetworkUtil.isNetworkAvailable(mContext) && !NetworkUtil.isWifiAvailable(mContext)) {
			this.setLoadingError(ErrorCode
					.getResultMessage(-10004));
			return;
		}

		if (loading) {
			QDLog.d("RecomBookListWholeView", "Loading Data now, please wait.");
			return;
		}
		// A full refresh restarts at page 1, re-enables load more and scrolls to the top before
		// requesting.
		if (clearAll) {
			pageIndex = 1;
			setLoadMoreComplete(false);
			scrollToPosition(0);
		}
		// The spinner runs only for a full refresh, not for next-page loads.
		this.setRefreshing(clearAll);
		
		// The cast requires the host context to be a RecomBookListWholeActivity.
		String filter = ((RecomBookListWholeActivity)this.mContext).getFilterIdsText();
		QDLog.d("RecomBookListWholeView", "filter parameter：" +filter);
		loading = true;
		RecomBookListApi.getBookLists(
				this.mContext,
				clearAll ? false : true,
						pageSize, pageIndex, listType,filter, new RecomRequestCallback(this,clearAll));
	}

	/**
	 * Returns null, not an empty list, for a null or empty array; appendBooks treats null and
	 * empty alike. Null elements are skipped, and missing fields take the given defaults, such as
	 * Type -1. The first three ThreeBookIds fill the first, second and third ids, with -1 for any
	 * missing slot.
	 */
	List<BookList> parseBooks(JSONArray array) {
		List<BookList> list = null;
		if (null != array && array.length() >= 1) {
			// parse data
			list = new ArrayList<BookList>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject bookObj = array.optJSONObject(i);
				if (null == bookObj)
					continue;
				BookList book = new BookList();
				book.setId(bookObj.optLong("", -1));
				book.setName(bookObj.optString("Name", ""));
				book.setDescription(bookObj.optString("Des", ""));
				book.setOwnerIconUrl(bookObj.optString("OwnerIconUrl", ""));
				book.setOwnerName(bookObj.optString("OwnerName", ""));
				book.setBookCount(bookObj.optInt("BookCount", 0));
				book.setCollectCount(bookObj.optInt("CollectCount"));
				book.setType(bookObj.optInt("Type", -1));
				book.setLabel(bookObj.optString("Label", ""));
				JSONArray digits = bookObj.optJSONArray("ThreeBookIds");
				if (digits != null) {
					book.setSecondBookId(digits.optInt(1, -1));
					book.setFirstBookId(digits.optInt(0, -1));
					book.setThirdBookId(digits.optInt(2, -1));
				}
				list.add(book);
			}
		}
		return list;
	}

	/**
	 * Example: with pageIndex 1, a refresh that returns 20 items clears books, adds the 20 and
	 * moves pageIndex to 2. A null or empty page marks load more complete and leaves pageIndex
	 * unchanged.
	 */
	void appendBooks(boolean clearAll, List<BookList> list) {
		if (this.books == null)
			this.books = new ArrayList<BookList>();
		if (clearAll) {
			this.books.clear();
		}

		if (list == null || list.size() == 0) {//所有页数加载结束
			setLoadMoreComplete(true);
		} else {
			this.books.addAll(list);
			// Next page
			++pageIndex;
		}
	}

	/**
	 * Stops the spinner first. pageIndex can still be 1 here only when the first page came back
	 * empty. In that case, with no books and no empty view showing, the host's showEmptyView is
	 * called and the adapter is left untouched. Otherwise books goes to the adapter, creating one
	 * if needed.
	 */
	final void updateAdapter() {
		this.setRefreshing(false);
		
		if (callback != null && pageIndex == 1
				&& (this.books == null || this.books.isEmpty()) && !isEmptyViewShown()) {
			callback.showEmptyView();
		} else if (adapter == null){
			adapter = new BookListWholeAdapter(mContext, "RecomBookListWholeView");
			adapter.setData(this.books);
			setAdapter(adapter);
		} else {
			adapter.setData(this.books);
			adapter.notifyDataSetChanged();
		}
	}
}

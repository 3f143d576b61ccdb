/*
 * Shows a paged, pull-to-refreshable list of recommended book lists. init picks a list id from the
 * stored site type, registers refresh and load-more handlers, and loads page 1. requestBookList
 * fetches one page, parses it with parseBookList and either replaces or extends bookList. It then
 * rebinds the single adapter. The loading flag and the server's TotalCount decide whether another
 * page may be requested.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.QDRecomBookActionTopActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookListAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.BookListEntity;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDRecomTopActionView extends QDRefreshRecyclerView {
	private QDRecomBookActionTopActivity activity;
	private int siteTypeSeid;
	private BookListAdapter adapter;
	List<BookListEntity> bookList = new ArrayList<BookListEntity>();
	/**
	 * Page numbers start at 1; every non-append request resets the page to 1.
	 */
	int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Set before each request and cleared on both error callbacks and on every reply.
	 */
	boolean loading = false;

	public QDRecomTopActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.activity = (QDRecomBookActionTopActivity) context;
		init();
		// 永不执行，仅保留对 Predicate 的引用
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public QDRecomTopActionView(Context context) {
		super(context);
		this.activity = (QDRecomBookActionTopActivity) context;
		init();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			QDRecomTopActionView.this.reloadBooks(false);
		}
	};

	private void init() {
		int siteType = Integer.parseInt(QDConfig
				.getInstance().GetSetting("SettingSiteTypeId", String.valueOf(0)));
		// Site types other than 0 and 1 leave siteTypeSeid at 0 unless setSeid is called.
		if (siteType == 1) {
			this.siteTypeSeid = 16;
		} else if (siteType == 0) {
			this.siteTypeSeid = 1;
		}
		setOnRefreshListener(this.refreshListener);
		setLoadMoreListener(new QDRefreshRecyclerView.LoadMoreListener() {
			@Override
			public void loadMore() {
				// Load-more is ignored while a refresh is showing; the page number is advanced
				// before the request so that it asks for the next page.
				if (!isRefreshing()) {
					QDRecomTopActionView.this.pageIndex = (1 + QDRecomTopActionView.this.pageIndex);
					requestBookList(true, false);
				}
			}
		});
		requestBookList(false, false);
	}

	/**
	 * Called with false by pull-to-refresh, so a refresh always starts again at page 1.
	 */
	private void reloadBooks(boolean append) {
		requestBookList(append, false);
	}

	/**
	 * Takes effect on the next request only; nothing is reloaded here.
	 */
	public void setSeid(int siteTypeSeid) {
		this.siteTypeSeid = siteTypeSeid;
	}

	public void requestBookList(final boolean append, boolean needCommSeid) {

		// While a request is pending, further calls are dropped unless needCommSeid forces one
		// through. Every response, parsable or not, and both error callbacks clear loading and
		// the spinner.
		if ((!this.loading) || (needCommSeid)) {
			this.loading = true;
			// Only a fresh load resets paging, re-enables load-more and shows the spinner; appends
			// rely on the load-more footer.
			if (!append) {
				this.pageIndex = 1;
				setLoadMoreComplete(false);
				setRefreshing(true);
			}
			// Sends the page number, list id, page size of 20 and a fixed type value of 2.
			BookListApi.getBookList(getContext(), this.pageIndex,
					this.siteTypeSeid, this.pageSize, 2,
					new QDHttpCallBack(0, this) {

						public void onConnectionError(String url, String error) {
							QDRecomTopActionView.this.setRefreshing(false);
							QDRecomTopActionView.this.loading = false;
						}

						public void onHttpError(String url, int errorCode, String errorMessage) {
							QDRecomTopActionView.this.setRefreshing(false);
							QDRecomTopActionView.this.loading = false;
						}

						public void onHttpResponse(String url, String result) {
							JSONObject jo = null;
							try {
								jo = new JSONObject(result);
							} catch (JSONException e2) {
								// 解析失败时 jo 保持为 null
								QDRecomTopActionView.this.setRefreshing(false);
								QDRecomTopActionView.this.loading = false;
							}
							if (jo != null) {
								
								// The old list is cleared only after the reply parses, so a
								// refresh that fails keeps the books already shown.
								if (!append) {
									QDRecomTopActionView.this.bookList.clear();
								}
								
								try {
									int code = jo.getInt("Result");
									if (code == 0) 
									{
										// A missing TotalCount reads as 0, so any reply without it
										// ends paging.
										int totalCount = jo.optInt("TotalCount");
										
										List<BookListEntity> bookList = parseBookList(jo);
										if (bookList != null) {
											addBooks(bookList);
										}
										// Example: with TotalCount 45, pages give 20, 40 and then
										// 45 books, and load-more switches off only after the
										// third page.
										if (QDRecomTopActionView.this.bookList.size() < totalCount) {
											setLoadMoreComplete(false);
										} else {
											setLoadMoreComplete(true);
										}
									} else {
										// A non-zero Result ends paging without adding anything.
										setLoadMoreComplete(true);
									}
								} catch (JSONException e) {
									// A missing "Result" lands here with the list already cleared
									// on a fresh load, and the empty text and adapter refresh
									// below still run.
									QDLog.exception(e);
								}
								

								if (QDRecomTopActionView.this.bookList.size() < 1) {
									setEmptyText(QDRecomTopActionView.this.getContext()
											.getString(R.string.noData));
								}
								QDRecomTopActionView.this.setRefreshing(false);
								QDRecomTopActionView.this.refreshAdapter();
								QDRecomTopActionView.this.loading = false;
							}
						}
					});
		}
	}	
	

	/**
	 * Returns null when the reply or its "Data" object is missing. It returns an empty list when
	 * "Data" has no usable "BookList", so callers treat null and empty alike.
	 */
	private static List<BookListEntity> parseBookList(JSONObject result) {
		BookListEntity sb = null;
		List<BookListEntity> bl = null;
		List<BookListEntity> books = new ArrayList<BookListEntity>();
		if (result != null) {
			JSONObject jo = result.optJSONObject("Data");
			if (jo != null) {
				JSONArray ja = jo.optJSONArray("BookList");
				if (ja != null) {
					if (ja.length() > 0) {
						for (int i = 0; i < ja.length(); ++i) {
							JSONObject obj = ja.optJSONObject(i);
							if (obj != null) {
								sb = new BookListEntity();
								sb.id = obj.optLong("Id");
								sb.collectCount = obj.optLong("CollectCount");
								sb.description = obj.optString("Des");
								sb.name =obj.optString("Name");
								sb.ownerIconUrl =obj.optString("OwnerIconUrl");
								// "Type" is read twice, once as text for typeText and once as a
								// number for type.
								sb.typeText =obj.optString("Type");
								sb.ownerName =obj.optString("OwnerName");
								sb.type =obj.optInt("Type");
								sb.label =obj.optString("Label");
								sb.bookCount =obj.optLong("BookCount");
								sb.position =obj.optInt("Pos");
								
								JSONArray threeBookIds = obj.optJSONArray("ThreeBookIds");
								if (threeBookIds != null && threeBookIds.length() > 0) 
								{
									// Each id gets its own book object, taken from a freshly built
									// entity; afterwards sb.threeBook refers to the last one
									// added.
									for (int j = 0; j < threeBookIds.length(); j++) 
									{
										// 每个 ID 使用新建实体自带的书目对象
										sb.threeBook = new BookListEntity().threeBook;
										try 
										{
											// When an id cannot be read as a long, the object is
											// still added, keeping whatever bookId the new entity
											// started with.
											sb.threeBook.bookId = threeBookIds.getLong(j);
										} catch (JSONException e) 
										{
											e.printStackTrace();
										}
										sb.threeBooks.add(sb.threeBook);
									}
								}
								books.add(sb);
							}
						}
					}
				}
				// 只要有 Data 节点就返回列表（可能为空）
				bl = books;
			}
		}
		return bl;
	}

	private void addBooks(List<BookListEntity> list) {
		for (int i = 0; i < list.size(); i++) {
			this.bookList.add(list.get(i));
		}
	}

	/**
	 * The first call creates and attaches the adapter; later calls hand it the same bookList
	 * instance and redraw.
	 */
	final void refreshAdapter() {
		if (this.adapter == null) {
			this.adapter = new BookListAdapter(getContext());
			this.adapter.setData(this.bookList);
			setAdapter(this.adapter);
		} else {
			this.adapter.setData(this.bookList);
			this.adapter.notifyDataSetChanged();
		}
	}

	

}

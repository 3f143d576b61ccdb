/*
 * Runs a keyword search for book lists in a refreshable recycler view and pages through the
 * results. search() resets to page 1 and builds the base url from the encoded keyword.
 * loadNextPage() adds a pageNumber parameter to that url. Both go through requestBooks(), which
 * sends a cached QDHttp GET whose response goes to a SearchRequestCallback built with this view
 * and the two flags. refreshAdapter() hands the shared books list and keyword to the adapter, and
 * parseBooks() turns a JSON array into BookListItem entries.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.SearchBookListAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.BookListItem;
import com.jaltelio.QDReader.core.network.QDHttp;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBookListView extends QDRefreshRecyclerView {
    private Context context;
    private SearchBookListAdapter adapter;
    String keyword;
    String url;
    List<BookListItem> books = new ArrayList<BookListItem>();
    List<BookListItem> pendingBooks = new ArrayList<BookListItem>();
    
    /**
     * One-based page counter; page 1 is treated as a fresh load that drives the pull-to-refresh
     * spinner.
     */
    int page = 1;
    
    public SearchBookListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public SearchBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public SearchBookListView(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    
    /**
     * Shared setup for every constructor: background colour, no top padding on the empty layout,
     * pull-to-refresh on, and an empty view with the no-result text and icon. The refresh and
     * load-more listeners get a reference to this view.
     */
    private void initView(Context context) {
    	this.context = context;
    	this.setBackgroundColor(0xffffffff);
    	setEmptyLayoutPadingTop(0);
    	this.setRefreshEnable(true);
    	
    	this.setEmptyView(this.context.getString(R.string.search_no_data_txt2),
    			R.drawable.search_result_empty_icon, false);
    	
    	setOnRefreshListener(new SearchRefreshListener(this));
		setLoadMoreListener(new SearchBookListLoadMoreListener(this));
    }
    
    /**
     * Starts a new search. It resets page to 1 and rebuilds url, which loadNextPage later extends.
     * A null or empty keyword passes an empty query part instead of key=.
     */
    public void search(String keyword) {
    	setmIsEmpty(false);
    	this.keyword = keyword;
    	page = 1;
        url = Urls.getSearchBookListUrl(TextUtils.isEmpty(this.keyword) ? "" : "key=" + URLEncoder.encode(this.keyword));
        
        // Clears any earlier all-pages-loaded state so the new result set can page again.
        setLoadMoreComplete(false);
		requestBooks(url, true, false);
    }
    
    /**
     * Only the first page toggles the refresh spinner; later pages leave it as it is.
     */
    void setLoading(boolean loading){
		if (page <= 1) {
			this.setRefreshing(loading);
		}
	}
    /**
     * clearAll marks a fresh search, and pageCount is true only for next-page loads, which keep
     * the load-more state unchanged. A null url stops the spinner and returns without sending a
     * request.
     */
    private void requestBooks(final String url, final boolean clearAll,
			final boolean pageCount) {
		if (!pageCount) {
			setLoadMoreComplete(false);
        }
    	if(null==url){
			setLoading(false);
			return;
		}
		if(page == 1){
			this.setRefreshing(true);
		}
		QDHttp qdHttp = new QDHttp();
		qdHttp.setUseCache(true);
		// Background refresh is on only when clearAll is false, that is, for next-page loads.
		qdHttp.setBackgroundRefresh(clearAll ? false:true);
        qdHttp.get(getContext(), url, new SearchRequestCallback(this,clearAll,pageCount));
	}
    
    /**
     * On the first call it creates and attaches the adapter. Later calls only pass the current
     * keyword and books again. Both paths end with a notify.
     */
    final void refreshAdapter() {
    	if(adapter == null){
    		adapter = new SearchBookListAdapter(context);
    		adapter.setKeyword(keyword); //关键字
			adapter.setData(books);   //数据
	    	setAdapter(adapter);
    	}else{
    		adapter.setKeyword(keyword);
			adapter.setData(books);
    	}
		adapter.notifyDataSetChanged();
	}

    /**
     * Returns an empty list, never null, for a null or empty array. Each element becomes a
     * BookListItem with itemType 8, and missing fields fall to the optX defaults of 0 or empty
     * string. ThreeBookIds is copied element by element, so an absent array gives an empty id
     * list.
     */
    public static List<BookListItem> parseBooks(final String keyword, JSONArray items) {
		List<BookListItem> list = new ArrayList<BookListItem>();
		if (items != null && items.length() > 0) {
			for(int i=0;i<items.length();i++){
				JSONObject jobj = items.optJSONObject(i);
				BookListItem book = new BookListItem();
				book.itemType = 8;
				book.bookListId = jobj.optLong("");//书单id
				book.ownerUserId = jobj.optLong("OwnerUserId");
				book.name = jobj.optString("Name");
				book.ownerName = jobj.optString("OwnerName");
				book.label = jobj.optString("Label");
				JSONArray elements = jobj.optJSONArray("ThreeBookIds");
				List<Long> ids = new ArrayList<Long>();
				if(elements != null){
					for(int bid=0; bid< elements.length();bid++){
						ids.add(elements.optLong(bid));
					}
				}
				book.bookIds = ids;
				book.bookCount = jobj.optInt("BookCount");
				book.collectCount = jobj.optInt("CollectCount");
				book.type = jobj.optInt("Type");
				book.description = jobj.optString("Des");
				list.add(book);
			}
		}
		return list;
	}
    
    /**
     * Builds the page url from the unchanged base url, using & when it already has a query and ?
     * otherwise. For example, with page 1 and a url containing ?key=x, the next call requests
     * ...&pageNumber=2.
     */
    public void loadNextPage(){
    	if(url.length()==0)return;
    	page++;
        String url1 = this.url.indexOf("?")>0? url+"&pageNumber="+page : url+"?pageNumber="+page;
    	requestBooks(url1, false, true);
    }
    
    /**
     * Empties books in place and, if an adapter exists, clears the empty flag and notifies it.
     * Does nothing when the list is already empty.
     */
    public void clearBooks(){
    	if(this.books != null && this.books.size() > 0){
	    	this.books.clear();
	    	if(adapter != null){
	        	setmIsEmpty(false);
	        	adapter.notifyDataSetChanged();
	        }
    	}
    }
}

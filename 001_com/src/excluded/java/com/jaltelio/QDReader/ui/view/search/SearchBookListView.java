/*
 * Shows the book lists that match a search keyword in a refreshable list, fetched page by page
 * over HTTP. search and the pull-to-refresh listener build a base request URL from the encoded
 * keyword and request page one. The load-more listener calls loadNextPage, which appends a
 * pageNumber parameter to that stored URL. SearchBookListView$3 handles each response: it parses
 * it with parseBookList, merges it into bookList and calls refreshAdapter. pageNumber, requestUrl,
 * keyWord and both lists are package-visible so those listener classes can update them directly.
 */
package com.jaltelio.QDReader.ui.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.entity.BookListItem;
import com.jaltelio.QDReader.framework.network.qd.HttpRequestBuilder;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.adapter.SearchBookListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBookListView extends QDRefreshLayout
{
  /**
   * Results of every loaded page so far; this same list object is handed to the adapter.
   */
  List<BookListItem> bookList = new ArrayList();
  private Context context;
  /**
   * 1-based index of the last page requested.
   */
  int pageNumber = 1;
  /**
   * Base search URL without any page parameter.
   */
  String requestUrl;
  private SearchBookListAdapter adapter;
  String keyWord;
  /**
   * Parsed items of the most recent response only.
   */
  List<BookListItem> tempBookList = new ArrayList();

  // Lets the listener classes call the private requestBooks.
  static void callRequestBooks(SearchBookListView view, String url, boolean refresh, boolean loadMore)
  {
    view.requestBooks(url, refresh, loadMore);
  }

  public SearchBookListView(Context context)
  {
    super(context);
    init(context);
    // Never true at runtime; only keeps a reference to Predicate.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  public SearchBookListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  public SearchBookListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  private void init(Context context)
  {
    this.context = context;
    // -1 is 0xFFFFFFFF, opaque white.
    setBackgroundColor(-1);
    setEmptyLayoutPadingTop(0);
    setRefreshEnable(true);
    setEmptyData(this.context.getString(com.jaltelio.QDReader.R.string.search_no_data_txt2), com.jaltelio.QDReader.R.drawable.search_result_empty_icon, false);
    setOnRefreshListener(new SearchBookListView$1(this));
    setOnLoadMoreListener(new SearchBookListView$2(this));
  }

  /**
   * Starts a new search: stores the keyword, rebuilds requestUrl, resets paging and fetches page
   * one with refresh set, so the old results are cleared once the response arrives.
   */
  public void search(String keyWord)
  {
    setIsEmpty(false);
    this.keyWord = keyWord;
    String query = TextUtils.isEmpty(this.keyWord) ? "" : "key=" + URLEncoder.encode(this.keyWord);
    this.requestUrl = Urls.getSearchBookListUrl(query);
    this.pageNumber = 1;
    setLoadMoreComplete(false);
    requestBooks(this.requestUrl, true, false);
  }

  private void setLoading(boolean loading)
  {
    // Only the first page drives the top refresh indicator, so loading later pages leaves it
    // alone.
    if (this.pageNumber <= 1)
      setRefreshing(loading);
  }

  private void requestBooks(String url, boolean refresh, boolean loadMore)
  {
    // A request that is not load-more turns load-more back on after an earlier empty page switched
    // it off.
    if (!loadMore)
      setLoadMoreComplete(false);
    // A null URL only stops the first-page indicator; nothing is sent.
    if (url == null)
    {
      setLoading(false);
      return;
    }
    if (this.pageNumber == 1)
      setRefreshing(true);
    // The cache is used only when refresh is false, so load-more pages may come from cache while
    // search and pull-to-refresh always go to the network.
    new HttpRequestBuilder().setAutoRetry(true).setUseCache(refresh ^ true).build().get(getContext().toString(), url, new SearchBookListView$3(this, refresh, loadMore));
  }

  final void refreshAdapter()
  {
    // The adapter is created on the first successful response; later calls only rebind the keyword
    // and the data.
    if (this.adapter == null)
    {
      this.adapter = new SearchBookListAdapter(this.context);
      this.adapter.setKeyWord(this.keyWord);
      this.adapter.setData(this.bookList);
      setAdapter(this.adapter);
    }
    else
    {
      this.adapter.setKeyWord(this.keyWord);
      this.adapter.setData(this.bookList);
    }
    this.adapter.notifyDataChanged();
  }

  public static List<BookListItem> parseBookList(String keyWord, JSONArray array)
  {
    // Null or empty input yields an empty list. Missing fields fall back to the opt* defaults (0
    // or an empty string), and a missing ThreeBookIds array gives an empty bookIds list.
    ArrayList result = new ArrayList();
    if ((array != null) && (array.length() > 0))
    {
      for (int i = 0; i < array.length(); i++)
      {
        JSONObject item = array.optJSONObject(i);
        BookListItem bookListItem = new BookListItem();
        bookListItem.itemType = 8;
        bookListItem.bookListId = item.optLong("Id");
        bookListItem.ownerUserId = item.optLong("OwnerUserId");
        bookListItem.bookListName = item.optString("Name");
        bookListItem.ownerName = item.optString("OwnerName");
        bookListItem.label = item.optString("Label");
        bookListItem.ownerIconUrl = item.optString("OwnerIconUrl");
        JSONArray bookIdArray = item.optJSONArray("ThreeBookIds");
        ArrayList bookIds = new ArrayList();
        if (bookIdArray != null)
          for (int j = 0; j < bookIdArray.length(); j++)
            bookIds.add(Long.valueOf(bookIdArray.optLong(j)));
        bookListItem.bookIds = bookIds;
        bookListItem.bookCount = item.optInt("BookCount");
        bookListItem.collectCount = item.optInt("CollectCount");
        bookListItem.bookListType = item.optInt("Type");
        bookListItem.description = item.optString("Des");
        result.add(bookListItem);
      }
    }
    return result;
  }

  public void loadNextPage()
  {
    // Expects requestUrl to have been set by search or a refresh; an empty URL means there is no
    // search to page through.
    if (this.requestUrl.length() == 0)
      return;
    this.pageNumber = (1 + this.pageNumber);
    String url;
    // Example: "list?key=a" at page 1 becomes "list?key=a&pageNumber=2"; a URL without '?' gets
    // "?pageNumber=2" instead.
    if (this.requestUrl.indexOf("?") > 0)
      url = this.requestUrl + "&" + "pageNumber=" + this.pageNumber;
    else
      url = this.requestUrl + "?" + "pageNumber=" + this.pageNumber;
    requestBooks(url, false, true);
  }

  public void clearBookList()
  {
    // Does nothing when the list is already empty; the adapter is notified only if it was ever
    // created.
    if ((this.bookList != null) && (this.bookList.size() > 0))
    {
      this.bookList.clear();
      if (this.adapter != null)
      {
        setIsEmpty(false);
        this.adapter.notifyDataChanged();
      }
    }
  }
}

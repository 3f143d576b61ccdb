/*
 * Hosts the search result screen: a refreshable list plus a filter toolbar, driven by the
 * SearchItemPresenter it receives through setPresenter. Two flows fill the shared displayList that
 * the adapter shows. In the keyword suggestion flow, loadDataByKeyword loads associated books,
 * then associated words, and onAssociateCompleted merges them with mergeResults. In the full
 * result flow, requestSearch passes a URL to the presenter, and onSearchCompleted puts filterBooks
 * before searchResults. searchContentType picks getSearchBookUrl (0) or getSearchComicUrl (1), and
 * searchType decides whether refresh, load-more and the toolbar are enabled. loadingMore is set on
 * each request and tells the result callbacks whether to append or replace, and whether a failure
 * rolls back pageIndex.
 */
package com.jaltelio.QDReader.ui.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.entity.BookListItem;
import com.jaltelio.QDReader.component.report.Analytics;
import com.jaltelio.QDReader.component.report.AnalyticsParam;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.adapter.SearchItemAdapter;
import com.jaltelio.QDReader.ui.contract.BasePresenter;
import com.jaltelio.QDReader.ui.contract.BaseView;
import com.jaltelio.QDReader.ui.presenter.SearchItemPresenter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchItemView extends LinearLayout
  implements BaseView
{
  /**
   * Associated words from the latest keyword lookup; new results are copied into this list rather
   * than replacing it.
   */
  private List<BookListItem> associateResults = new ArrayList();
  private QDSearchFilterToolBar filterToolBar;
  /**
   * Associated books; onAssociateBooksLoaded replaces this reference outright.
   */
  private List<BookListItem> bookResults = new ArrayList();
  /**
   * Caller tag; "BookStoreFilter" and the two add-book activity names change behaviour further
   * down.
   */
  private String clickFrom = "";
  private Context context;
  /**
   * The list handed to the adapter; it is rebuilt in place so the adapter keeps the same object.
   */
  private List<BookListItem> displayList = new ArrayList();
  private List<BookListItem> filterBooks = new ArrayList();
  /**
   * Ensures the filter panel opens automatically at most once per view for BookStoreFilter.
   */
  private boolean filterLoaded = false;
  /**
   * When non-empty, used instead of the params-based book URL as the base for searches.
   */
  String filterUrl = "";
  private SearchItemAdapter adapter;
  String keyWord = "";
  /**
   * Only its first item is merged into the suggestion list.
   */
  private List<BookListItem> inResultAssociate = new ArrayList();
  /**
   * Whether the request in flight is a load-more page.
   */
  private boolean loadingMore;
  /**
   * 1-based page counter. It is incremented before a next-page request and rolled back when that
   * request fails.
   */
  int pageIndex = 1;
  String params = "";
  private SearchItemPresenter presenter;
  /**
   * Results gathered across the pages of a full search.
   */
  private List<BookListItem> searchResults = new ArrayList();
  /**
   * 0 means suggestion mode, with refresh and load-more disabled; any other value enables them.
   */
  private int searchType;
  int searchContentType;
  private boolean showBookOnly = false;
  /**
   * Package-visible so the listener classes can drive it.
   */
  QDRefreshLayout refreshLayout;

  public SearchItemView(Context context)
  {
    super(context);
    this.context = context;
    init();
    // Never true at runtime; only keeps a reference to Predicate.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  public SearchItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  /**
   * Stores clickFrom before init so the filter toolbar receives it; a later setClickFromTag does
   * not update the toolbar.
   */
  public SearchItemView(Context context, String clickFrom)
  {
    super(context);
    this.context = context;
    this.clickFrom = clickFrom;
    init();
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  private void init()
  {
    // 1 is LinearLayout.VERTICAL.
    setOrientation(1);
    LayoutInflater.from(this.context).inflate(R.layout.search_item_view, this, true);
    // The new presenter is not kept here; the presenter field is set only through setPresenter.
    new SearchItemPresenter(this.context, this);
    this.filterLoaded = false;
    this.refreshLayout = ((QDRefreshLayout)findViewById(R.id.recycler_view));
    this.filterToolBar = ((QDSearchFilterToolBar)findViewById(R.id.filter_toolbar));
    this.filterToolBar.setClickFromString(this.clickFrom);
    // -1 is opaque white.
    setBackgroundColor(-1);
    this.refreshLayout.setProgressPosition(DensityUtil.dp2px(20.0F));
    this.refreshLayout.setOnRefreshListener(new SearchItemView$1(this));
    this.refreshLayout.setOnLoadMoreListener(new SearchItemView$2(this));
  }

  /**
   * Rebuilds the base URL as a refresh would, then increments pageIndex and adds it as a
   * parameter. Example: filterUrl "f?a=1", keyword "x y" and page 1 give
   * "f?a=1&key=x+y&pageIndex=2". Unlike a refresh, the key parameter is always added.
   */
  public void loadNextPage()
  {
    String url;
    if (this.searchContentType == 0)
    {
      if (this.filterUrl.length() == 0)
        url = Urls.getSearchBookUrl(this.params + "&" + "key=" + URLEncoder.encode(this.keyWord));
      else
        url = this.filterUrl + "&" + "key=" + URLEncoder.encode(this.keyWord);
    }
    else if (this.searchContentType == 1)
      url = Urls.getSearchComicUrl("keyword=" + URLEncoder.encode(this.keyWord));
    else
      url = "";
    // Any other content type stops here without changing pageIndex.
    if (url.length() == 0)
      return;
    this.pageIndex = (1 + this.pageIndex);
    String pageUrl;
    if (url.indexOf("?") > 0)
      pageUrl = url + "&" + "pageIndex=" + this.pageIndex;
    else
      pageUrl = url + "?" + "pageIndex=" + this.pageIndex;
    requestSearch(pageUrl, false, true);
  }

  /**
   * Type 0 turns off refresh, load-more and the toolbar. Any other type turns refresh and
   * load-more on, and shows the toolbar only if there are results.
   */
  public void setSearchType(int searchType)
  {
    this.searchType = searchType;
    if (searchType == 0)
    {
      this.refreshLayout.setRefreshEnable(false);
      this.refreshLayout.setLoadMoreEnable(false);
      setFilterToolBarStatus(false);
      return;
    }
    this.refreshLayout.setRefreshEnable(true);
    this.refreshLayout.setLoadMoreEnable(true);
    setFilterToolBarStatus(true);
  }

  /**
   * Hides the toolbar (GONE, 8) for content type 1 or when visible is false. When visible is true,
   * it is shown (VISIBLE, 0) only while displayList has items.
   */
  private void setFilterToolBarStatus(boolean visible)
  {
    if (this.filterToolBar == null)
      return;
    if (this.searchContentType == 1)
    {
      this.filterToolBar.setVisibility(8);
      return;
    }
    if (visible)
    {
      if (this.displayList.size() > 0)
      {
        this.filterToolBar.setVisibility(0);
        return;
      }
      this.filterToolBar.setVisibility(8);
      return;
    }
    this.filterToolBar.setVisibility(8);
  }

  /**
   * Re-queries a given URL as neither refresh nor load-more, so the page-one indicator shows and
   * the results replace the current ones.
   */
  public void refreshSearch(String url)
  {
    requestSearch(url, false, false);
  }

  /**
   * Sets the suggestion-mode empty text, then starts the lookup. For type 0 it loads associated
   * books, passing false as the second argument when called from either add-book activity; that
   * callback then loads associated words. For type 1 it loads associated words directly.
   */
  private void showEmptyAndLoad(String keyWord)
  {
    this.refreshLayout.setEmptyData(this.context.getString(R.string.search_no_data_txt1), R.drawable.search_result_empty_icon, false);
    switch (this.searchContentType)
    {
    case 0:
    {
      boolean addBook = ("QDRecomBookListAddBookActivity".equals(this.clickFrom)) || ("QDBookListAddBookActivity".equals(this.clickFrom));
      this.presenter.loadAssociateBooks(keyWord, !addBook);
      break;
    }
    case 1:
      this.presenter.loadAssociateWords(keyWord, this.searchContentType);
      break;
    default:
      break;
    }
  }

  /**
   * Sends one analytics event listing tagged items as tag|id pairs joined by '-'. For example,
   * tags A and B with ids 1 and 2 give "A|1-B|2". Untagged items are skipped, and nothing is sent
   * if no item is tagged.
   */
  private void reportResults(List<BookListItem> list)
  {
    if ((list == null) || (list.size() == 0))
      return;
    StringBuilder builder = new StringBuilder();
    for (BookListItem item : list)
    {
      if (TextUtils.isEmpty(item.reportTag))
        continue;
      builder.append(item.reportTag);
      builder.append("|");
      builder.append(item.reportId);
      builder.append("-");
    }
    String report = builder.toString();
    if (TextUtils.isEmpty(report))
      return;
    // Drops the trailing '-' left by the loop.
    report = report.substring(0, report.length() - 1);
    Analytics.report("qd_T_04", false, new AnalyticsParam[] { new AnalyticsParam(20161024, report), new AnalyticsParam(20162009, "search") });
  }

  /**
   * Builds the suggestion list in this order: the books, then the first in-result associate, then
   * every associate, then a closing item if anything was added. The books are all listed, or, when
   * there are several and showAllBooks is false, only the first plus a summary item with their
   * count. Example: 3 books, 1 in-result associate and 2 associates without showAllBooks give 6
   * items: the first book, a summary showing "3", the in-result item, two associates and the
   * closing item.
   */
  private List<BookListItem> mergeResults(List<BookListItem> books, List<BookListItem> associates, List<BookListItem> inResult, boolean showAllBooks)
  {
    ArrayList result = new ArrayList();
    if (books != null)
      if (books.size() > 1)
      {
        if (showAllBooks)
        {
          result.addAll(books);
        }
        else
        {
          result.add(books.get(0));
          BookListItem moreItem = new BookListItem();
          moreItem.itemType = 4;
          moreItem.title = String.format(this.context.getString(R.string.search_more_text), new Object[] { String.valueOf(books.size()) });
          result.add(moreItem);
        }
      }
      else
        result.addAll(books);
    if ((inResult != null) && (inResult.size() > 0))
      result.add(inResult.get(0));
    result.addAll(associates);
    if (result.size() > 0)
    {
      BookListItem moreResultItem = new BookListItem();
      moreResultItem.itemType = 12;
      moreResultItem.title = this.context.getString(R.string.search_more_searchresult);
      result.add(moreResultItem);
    }
    return result;
  }

  /**
   * Only page one drives the refresh indicator, so load-more requests leave it alone.
   */
  private void setLoading(boolean loading)
  {
    if (this.pageIndex <= 1)
      this.refreshLayout.setRefreshing(loading);
  }

  /**
   * Sends a search through the presenter, passing the keyword separately from the URL. It resets
   * load-more unless this is a load-more request and switches the empty text to the result-mode
   * message. A null URL only stops the page-one indicator. The indicator is switched on here only
   * when neither refresh nor loadMore is set, and loadingMore is recorded for the callbacks.
   */
  public void requestSearch(String url, boolean refresh, boolean loadMore)
  {
    if (!loadMore)
      this.refreshLayout.setLoadMoreComplete(false);
    this.refreshLayout.setEmptyLayoutPadingTop(0);
    this.refreshLayout.setEmptyData(this.context.getString(R.string.search_no_data_txt2), R.drawable.search_result_empty_icon, false);
    if (url == null)
    {
      setLoading(false);
      return;
    }
    if ((!refresh) && (!loadMore))
      setLoading(true);
    this.loadingMore = loadMore;
    this.presenter.search(this.keyWord, url, this.searchContentType);
  }

  /**
   * Feeds the response JSON and keyword to the toolbar, redraws it, then shows it if there are
   * results.
   */
  public void bindFilterToolBar(String keyWord, JSONObject json)
  {
    this.filterToolBar.setJsonObject(json);
    this.filterToolBar.setKeyWord(keyWord);
    this.filterToolBar.updateView();
    setFilterToolBarStatus(true);
  }

  public void loadDataByKeyword(String keyWord)
  {
    showEmptyAndLoad(keyWord);
  }

  /**
   * Does nothing when the list is empty; the adapter is notified only if it exists.
   */
  public void clearDisplayList()
  {
    if ((this.displayList != null) && (this.displayList.size() > 0))
    {
      this.displayList.clear();
      if (this.adapter != null)
      {
        this.refreshLayout.setIsEmpty(false);
        this.adapter.notifyDataChanged();
      }
    }
  }

  public void resetPage()
  {
    this.pageIndex = 1;
  }

  /**
   * Re-merges the suggestion sources with every book listed instead of the summary item. Needs the
   * adapter that an earlier updateAdapter created.
   */
  public void rebuildDisplayList()
  {
    if ((this.displayList != null) && (this.displayList.size() > 0))
      this.displayList.clear();
    if (this.displayList != null)
      this.displayList.addAll(mergeResults(this.bookResults, this.associateResults, this.inResultAssociate, true));
    this.adapter.setData(this.displayList);
    this.adapter.notifyDataChanged();
  }

  /**
   * Picks the analytics event from searchType and content type. In result mode (searchType 1) the
   * event also depends on whether displayList is empty; other combinations send nothing.
   */
  private void reportSearchShow()
  {
    AnalyticsParam param = new AnalyticsParam(20161025, this.keyWord);
    if (this.searchType == 1)
    {
      if (this.searchContentType == 0)
        Analytics.report(this.displayList.isEmpty() ? "qd_P_Searchnoresult" : "qd_P_Searchresult", false, new AnalyticsParam[] { param });
      else if (this.searchContentType == 1)
        Analytics.report(this.displayList.isEmpty() ? "qd_P_Searchnoresult_comic" : "qd_P_Searchresult_comic", false, new AnalyticsParam[] { param });
    }
    else if (this.searchType == 0)
    {
      if (this.searchContentType == 0)
        Analytics.report("qd_P_Searchassociate", false, new AnalyticsParam[] { param });
      else if (this.searchContentType == 1)
        Analytics.report("qd_P_Searchassociate__comic", false, new AnalyticsParam[] { param });
    }
  }

  public void setShowBookOnly(boolean showBookOnly)
  {
    this.showBookOnly = showBookOnly;
  }

  public void setOnchangedListener(FilterChangedListener listener)
  {
    if (this.filterToolBar != null)
      this.filterToolBar.setOnChangedListener(listener);
  }

  public void setNeedReset(boolean needReset)
  {
    if (this.filterToolBar != null)
      this.filterToolBar.setNeedReset(needReset);
  }

  @Override
  public void onSearchLoaded(JSONObject json)
  {
    this.presenter.parseSearchResult(json, this.keyWord, this.searchContentType);
  }

  /**
   * Rolls back a failed load-more so the next attempt asks for the same page: pageIndex goes from
   * 2 to 3, the request fails, it returns to 2, and the retry requests page 3 again.
   */
  @Override
  public void onSearchError(String message)
  {
    if (this.loadingMore)
      this.pageIndex = (this.pageIndex - 1);
    this.refreshLayout.setLoadingError(message);
  }

  /**
   * Filter books are taken only on a first-page load; load-more pages keep the existing ones. A
   * null or empty list clears them.
   */
  @Override
  public void onFilterBooksLoaded(List<BookListItem> list)
  {
    if (!this.loadingMore)
    {
      this.filterBooks.clear();
      if ((list != null) && (list.size() > 0))
        this.filterBooks.addAll(list);
    }
  }

  /**
   * On load-more, the page is appended unless all its items are already present, and an empty page
   * switches load-more off. Otherwise the list replaces the earlier results. In every case the
   * items are reported and the refresh indicator stops.
   */
  @Override
  public void onSearchResultsLoaded(List<BookListItem> list)
  {
    if (this.loadingMore)
    {
      if (list.size() > 0)
      {
        if (!this.searchResults.containsAll(list))
          this.searchResults.addAll(list);
      }
      else
        this.refreshLayout.setLoadMoreComplete(true);
    }
    else
    {
      if (this.searchResults.size() > 0)
        this.searchResults.clear();
      this.searchResults.addAll(list);
    }
    reportResults(list);
    this.refreshLayout.setRefreshing(false);
  }

  /**
   * Builds displayList as the filter books followed by the search results, and binds the toolbar
   * only for type 0. From BookStoreFilter with no results, it only reports and shows a toast,
   * leaving the list and toolbar unchanged.
   */
  @Override
  public void onSearchCompleted(JSONObject json)
  {
    if ((this.searchResults != null) && (this.searchResults.size() == 0) && (this.clickFrom.equals("BookStoreFilter")))
    {
      Analytics.report("qd_P_Searchnoresult", false, new AnalyticsParam[] { new AnalyticsParam(20161025, this.keyWord) });
      QDToast.show(this.context, this.context.getString(R.string.search_no_data_txt), 1);
      return;
    }
    if (this.displayList.size() > 0)
      this.displayList.clear();
    this.displayList.addAll(this.filterBooks);
    this.displayList.addAll(this.searchResults);
    if (this.searchContentType == 0)
      bindFilterToolBar(this.keyWord, json);
    reportSearchShow();
    updateAdapter();
  }

  @Override
  public void onResultListLoaded(JSONObject json)
  {
    this.presenter.parseResultList(json, this.keyWord, this.searchContentType);
  }

  @Override
  public void onResultListError(String message)
  {
  }

  @Override
  public void onBookListLoaded(JSONObject json)
  {
    this.presenter.parseBookList(json, this.keyWord, this.showBookOnly, this.searchContentType);
  }

  @Override
  public void onBookListError(String message)
  {
  }

  /**
   * Stores the books by reference and chains the associated-word lookup, so for type 0 words are
   * looked up after books.
   */
  @Override
  public void onAssociateBooksLoaded(List<BookListItem> list)
  {
    this.bookResults = list;
    this.presenter.loadAssociateWords(this.keyWord, this.searchContentType);
  }

  /**
   * Replaces associateResults with the new list, and a null list just empties it. A non-empty list
   * also sends an analytics event.
   */
  @Override
  public void onAssociateWordsLoaded(List<BookListItem> list)
  {
    if ((this.associateResults != null) && (this.associateResults.size() > 0))
      this.associateResults.clear();
    if ((this.associateResults != null) && (list != null))
    {
      this.associateResults.addAll(list);
      reportResults(list);
      if (list.size() > 0)
        Analytics.report("qd_P_Searchassociate_inresult", false, new AnalyticsParam[] { new AnalyticsParam(20161025, this.keyWord) });
    }
  }

  /**
   * Replaces inResultAssociate; a null list just empties it.
   */
  @Override
  public void onInResultAssociateLoaded(List<BookListItem> list)
  {
    if ((this.inResultAssociate != null) && (this.inResultAssociate.size() > 0))
      this.inResultAssociate.clear();
    if ((this.inResultAssociate != null) && (list != null))
      this.inResultAssociate.addAll(list);
  }

  /**
   * Shows the suggestion view using the summary form of mergeResults, then reports analytics and
   * updates the adapter.
   */
  @Override
  public void onAssociateCompleted()
  {
    if (this.displayList.size() > 0)
      this.displayList.clear();
    this.displayList.addAll(mergeResults(this.bookResults, this.associateResults, this.inResultAssociate, false));
    reportSearchShow();
    updateAdapter();
  }

  public void updateAdapter()
  {
    // Any failure during the update is logged, not thrown.
    try
    {
      // Empty results switch on the empty state, but the adapter is still set or refreshed below.
      if ((this.displayList == null) || (this.displayList.size() == 0))
        this.refreshLayout.setIsEmpty(true);
      // The first call attaches a new adapter, which is notified explicitly only when the list is
      // empty.
      if (this.adapter == null)
      {
        this.adapter = new SearchItemAdapter(this.context, this);
        this.adapter.setData(this.displayList);
        this.refreshLayout.setAdapter(this.adapter);
        if (this.displayList.size() == 0)
          this.adapter.notifyDataChanged();
      }
      else
      {
        this.adapter.setData(this.displayList);
        this.adapter.notifyDataChanged();
      }
      // For BookStoreFilter, the filter panel opens automatically once, after the first update.
      if ((!this.filterLoaded) && (this.clickFrom.equals("BookStoreFilter")))
      {
        this.filterToolBar.showFilterPanel();
        this.filterLoaded = true;
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
  }

  public void setKeyWord(String keyWord)
  {
    this.keyWord = keyWord;
  }

  /**
   * Either add-book caller turns showBookOnly on, while other tags leave it as it was. The filter
   * toolbar keeps the tag given at construction.
   */
  public void setClickFromTag(String clickFrom)
  {
    this.clickFrom = clickFrom;
    if (("QDRecomBookListAddBookActivity".equals(clickFrom)) || ("QDBookListAddBookActivity".equals(clickFrom)))
      this.showBookOnly = true;
  }

  public void setSearchContentType(int searchContentType)
  {
    this.searchContentType = searchContentType;
  }

  public void setFilterUrl(String filterUrl)
  {
    this.filterUrl = filterUrl;
  }

  public void setParams(String params)
  {
    this.params = params;
  }

  /**
   * The only place presenter is assigned; a presenter of any other type fails the cast.
   */
  @Override
  public void setPresenter(BasePresenter basePresenter)
  {
    this.presenter = ((SearchItemPresenter)basePresenter);
  }
}

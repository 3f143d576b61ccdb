/*
 * Loads and shows a paged square of book lists. Construction sets the background and the refresh
 * and load-more listeners, then requests the square's sections for the site type stored in the
 * settings. Results arrive through SiteTypeCallback and BookListPageCallback, which receive this
 * view. bindAdapter first runs filterSections, which splits bookListResult.sectionList by type and
 * sets hasSections, then passes bookLists, bookListResult and hasSections to a single
 * RecomBookListAdapter. parseBookLists turns a JSON object's "Data" array into BookListEntity
 * objects. Paging state is pageIndex, which loadData resets and loadNextPage advances.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.QDRecomSquareActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.adapter.RecomBookListAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.BookListEntity;
import com.jaltelio.QDReader.components.entity.BookListResult;
import com.jaltelio.QDReader.components.entity.BookListSection;
import com.jaltelio.QDReader.core.config.QDConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书单广场
 */
public class QDRecomBookListSquareView extends QDRefreshRecyclerView {
    /**
     * The context must be a QDRecomSquareActivity or the constructor throws ClassCastException.
     */
    private QDRecomSquareActivity activity;

    /**
     * Replaced in requestSiteType by the stored setting before the sections request is sent.
     */
    private int siteTypeId = 0;
    /**
     * One-based: a plain load sets it to 1, and loadNextPage raises it before each load-more
     * request.
     */
    int pageIndex = 1;
    /**
     * Sent unchanged with every page request.
     */
    private int pageSize = 20;

    /**
     * Not initialized here; addBookLists appends to it, so it must already hold a list when that
     * runs.
     */
    List<BookListEntity> bookLists;
    List<BookListEntity> cachedBookLists;
    BookListResult bookListResult;

    /**
     * Created on the first bindAdapter call and reused by every later call.
     */
    private RecomBookListAdapter adapter;

    public QDRecomBookListSquareView(Context context) {
        super(context);
        activity = (QDRecomSquareActivity) context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDRecomBookListSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (QDRecomSquareActivity) context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.app_background_white));
        setOnRefreshListener(onRefreshListener);
        setLoadMoreListener(new LoadMoreListener3(this));
        // The section request starts as soon as the view is constructed.
        requestSiteType();
    }

    /**
     * Initialized before initView runs, since field initializers run before the constructor body.
     */
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener = new RefreshListener3(this);

    /**
     * filterSections runs first so that hasSections is current before the adapter receives it.
     */
    final void bindAdapter() {
        filterSections();

        // Mode 0 and all three values are set in both branches. Only the first call attaches the
        // adapter; later calls refresh it with notifyDataSetChanged().
        if (adapter == null) {
            adapter = new RecomBookListAdapter(getContext());
            adapter.setMode(0);   //设置类型为默认
            adapter.setBookLists(bookLists);
            adapter.setBookListResult(bookListResult);
            adapter.setHasSections(hasSections);
            setAdapter(adapter);
        } else {
            adapter.setMode(0);
            adapter.setBookLists(bookLists);
            adapter.setBookListResult(bookListResult);
            adapter.setHasSections(hasSections);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 剔除List中的section对象，处理到单独的经典分表
     */
    private List<BookListSection> leadingItems = new ArrayList<>();
    /**
     * Holds the type-5 sections. filterSections clears and refills it together with leadingItems,
     * and updateSectionFlag reads both sizes.
     */
    private List<BookListSection> trailingItems = new ArrayList<>();

    /**
     * Stays false until filterSections runs with a non-null bookListResult.
     */
    private boolean hasSections = false;

    /**
     * Types 1 to 4 go to leadingItems, type 5 goes to trailingItems, and other types are ignored.
     * When the leading count is odd, its last item is removed from bookListResult.sectionList but
     * stays in leadingItems. For example, 3 leading sections leave 2 in sectionList while
     * updateSectionFlag still counts 3. Both lists are rebuilt on every call, and sectionList must
     * be non-null.
     */
    public void filterSections() {

        // With no result, both lists and hasSections keep the values from the previous call.
        if (bookListResult != null) {
            if (trailingItems != null) {
                trailingItems.clear();
            }
            if (leadingItems != null) {
                leadingItems.clear();
            }

            // Sections are copied in their sectionList order, so the last leading item is the last
            // type 1 to 4 section in the list.
            for (int i = 0; i < bookListResult.sectionList.size(); i++) {
                if (bookListResult.sectionList.get(i).type == 1 || bookListResult.sectionList.get(i).type == 2 ||
                        bookListResult.sectionList.get(i).type == 3 || bookListResult.sectionList.get(i).type == 4) {
                    leadingItems.add(bookListResult.sectionList.get(i));
                } else if (bookListResult.sectionList.get(i).type == 5) {
                    trailingItems.add(bookListResult.sectionList.get(i));
                }
            }

            // The odd-count test already covers a single item. remove(Object) deletes the first
            // element equal to that section, for example the fifth of 5 leading sections.
            if ((leadingItems != null && leadingItems.size() % 2 == 1 && leadingItems.size() != 0) || (leadingItems.size() == 1)) {
                //经典分表末位出现单独一个时将其移除
                bookListResult.sectionList.remove(leadingItems.get(leadingItems.size() - 1));
            }

            // Runs after the removal but counts leadingItems, which still holds the removed
            // section.
            updateSectionFlag();
        }
    }

    /**
     * 更新section是否有的标记：靠左的不少于2个，或靠右的不少于1个，才有section
     */
    private void updateSectionFlag() {
        // For example, 1 leading and 0 trailing gives false, while 2 leading or 1 trailing gives
        // true.
        if (leadingItems.size() < 2 && trailingItems.size() < 1) {
            hasSections = false;
        } else {
            hasSections = true;
        }
    }

    /**
     * 添加bookList
     */
    private void addBookLists(List<BookListEntity> bookListList) {
        // Appends in order after the existing entries; earlier pages stay in place.
        for (int i = 0; i < bookListList.size(); ++i) {
            bookLists.add(bookListList.get(i));
        }
    }

    /**
     * After page 1 the next load-more asks for page 2; a failed request does not step pageIndex
     * back.
     */
    private void loadNextPage(final boolean isLoadMore) {
        pageIndex++;
        loadData(isLoadMore);
    }

    public void requestSiteType() {
        // Stored as text with a default of "1"; a non-numeric value makes parseInt throw
        // NumberFormatException.
        String siteTypeStr = QDConfig.getInstance().GetSetting("SettingSiteTypeId", String.valueOf(1));
        siteTypeId = Integer.parseInt(siteTypeStr);
        // The refresh indicator starts before the sections request is sent.
        setRefreshing(true);
        BookListApi.getSquareSections(getContext(), siteTypeId, new SiteTypeCallback(this));
    }

    /**
     * 书单广场加载数据
     */
    public void loadData(final boolean isLoadMore) {
        // A plain load restarts at page 1; load-more sends the current pageIndex, which
        // loadNextPage increments first.
        if (!isLoadMore) {
            pageIndex = 1;
        }
        // The selected type id is read from the activity on every call, so a change there applies
        // to the next page.
        BookListApi.getSquareBookLists(getContext(), pageIndex, pageSize, activity.getSelectedTypeId(), new BookListPageCallback(this, isLoadMore));
    }

    /**
     * 解析书单列表，object为空时返回null
     */
    private static List<BookListEntity> parseBookLists(JSONObject object) {
        // Returns null only for a null object; an object without a non-empty "Data" array gives an
        // empty list.
        List<BookListEntity> list;
        if (object == null) {
            list = null;
        } else {
            list = new ArrayList<>();
            JSONArray array = object.optJSONArray("Data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    BookListEntity entity = new BookListEntity();
                    // The opt getters return 0 or empty text for missing keys instead of throwing.
                    entity.id = item.optLong("id");
                    entity.isCollect = item.optInt("isCollect");
                    entity.collectCount = item.optLong("collectCount");
                    entity.bookCount = item.optLong("bookCount");
                    entity.description = item.optString("des");
                    entity.name = item.optString("name");
                    entity.authorHeadImg = item.optString("authorHeadImg");
                    entity.bookListType = item.optString("bookListType");
                    entity.authorName = item.optString("authorName");
                    entity.bookListTypeId = item.optInt("bookListTypeId");
                    // Reads the same "bookListType" key as bookListType, so both fields hold the
                    // same text.
                    entity.bookListTypeName = item.optString("bookListType");
                    entity.isSelfCreate = item.optInt("isSelfCreate");
                    // Reads the same "bookCount" key as bookCount.
                    entity.totalBookCount = item.optLong("bookCount");
                    JSONArray books = item.optJSONArray("books");
                    if (books != null && books.length() > 0) {
                        for (int j = 0; j < books.length(); j++) {
                            JSONObject bookObject = books.optJSONObject(j);
                            // 每本书使用一个新的书籍对象
                            entity.book = new BookListEntity().book;
                            entity.book.bookId = bookObject.optInt("bookId");
                            entity.book.bookName = bookObject.optString("bookName");
                            entity.books.add(entity.book);
                        }
                    }
                    // An entity is added even when it has no "books" array.
                    list.add(entity);
                }
            }
        }
        return list;
    }
}

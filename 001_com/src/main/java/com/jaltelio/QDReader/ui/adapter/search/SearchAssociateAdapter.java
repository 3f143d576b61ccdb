/*
 * Drives the search suggestion list, where each SearchItem's Type picks both the row's view holder
 * and what a tap on it does. Holders report taps to onClickItem, and the two "more" row kinds
 * report to clickMore, which forwards to an AdapterActionListener supplied by the host. When the
 * adapter is built with a QDSearchActivity, it captures that activity's source page tag,
 * recommended book list id and label id. At click time these decide whether a tap hands the chosen
 * book back to the calling screen through setResult and finish, or opens a detail, reader, audio,
 * comic, book list or web page. setData and setKeyword must be called before rows are bound.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.activity.AudioPlayActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListEditOrAddBookActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.BookAssociateViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.BookNameViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.ComicNameViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.MoreAssociateViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.MoreTxtViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.RedeemCodeViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.SearchAssociateAuthorViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.SearchAssociateBookListViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.SearchAssociateBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchassociate.SearchAssociateBookshelfViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONObject;

public class SearchAssociateAdapter extends QDRecyclerViewAdapter implements MoreAssociateViewHolder.MoreClickListener, BaseSearchViewHolder.OnItemClickListener {
    /**
     * These four values are compared, ignoring case, with SearchItem.BookType, and only for Type 0
     * items in onClickItem.
     */
    private static final String BOOK_TYPE_AUDIO = "audio";
    private static final String BOOK_TYPE_CHAT = "newDialog";
    private static final String BOOK_TYPE_COMIC = "comic";
    private static final String BOOK_TYPE_QD = "qd";
    /**
     * Copied onto each item and holder at bind time.
     */
    private String keyword;
    /**
     * Optional. clickMore does nothing while it is null.
     */
    private AdapterActionListener mAdapterActionListener;
    /**
     * The book-detail and add-book paths cast this to BaseActivity without checking, so they need
     * a BaseActivity context.
     */
    private Context mContext;
    private List<SearchItem> mData;
    /**
     * Stays 0 unless the context is a QDSearchActivity. A value above 100 makes a book pick ask
     * the server before the add-book result is returned.
     */
    private int mLabelId;
    /**
     * Sent to BookNetApi.b in loadBookType. It is 0 unless the context is a QDSearchActivity.
     */
    private long mRecomBookListId;
    /**
     * Null for other contexts. The tag comparisons in onClickItem call equals on the constant, so
     * a null tag matches none of them and the tap falls through to Type-based handling.
     */
    private String mSourcePageTag;

    public interface AdapterActionListener {
        void goSearch();

        void onShowAllBookShelf();
    }

    public SearchAssociateAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14122);
        this.mContext = context;
        // Only a QDSearchActivity supplies these three values. Any other context leaves them at
        // null, 0 and 0.
        if (context instanceof QDSearchActivity) {
            this.mSourcePageTag = ((QDSearchActivity) context).getFromSource();
            this.mRecomBookListId = ((QDSearchActivity) context).getRecomBookListId();
            this.mLabelId = ((QDSearchActivity) context).getLabelId();
        }
        AppMethodBeat.o(14122);
    }

    public void setAdapterActionListener(AdapterActionListener adapterActionListener) {
        this.mAdapterActionListener = adapterActionListener;
    }

    @Override
    public void clickMore(int type) {
        AppMethodBeat.i(14212);
        // 5 and 9 are the view types whose holders get this adapter as their more-click listener
        // in onCreateContentItemViewHolder. Any other value is ignored.
        if (type == 5) {
            if (this.mAdapterActionListener != null) {
                this.mAdapterActionListener.onShowAllBookShelf();
            }
        } else if (type == 9 && this.mAdapterActionListener != null) {
            this.mAdapterActionListener.goSearch();
        }
        AppMethodBeat.o(14212);
    }

    @Override
    protected int getContentItemCount() {
        int i;
        AppMethodBeat.i(14129);
        if (this.mData == null) {
            i = 0;
        } else {
            i = this.mData.size();
        }
        AppMethodBeat.o(14129);
        return i;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14195);
        // A null list or an out-of-range position returns 0, the same as a null item, so such a
        // row would get the type-0 bookshelf holder. For example, position 7 in a 5-item list
        // gives 0.
        if (this.mData == null || position < 0 || position >= this.mData.size()) {
            AppMethodBeat.o(14195);
            return 0;
        }
        int type = 0;
        SearchItem searchItem = this.mData.get(position);
        if (searchItem != null) {
            // Type is used directly as the view type, so any Type value not handled in
            // onCreateContentItemViewHolder gets the placeholder holder.
            type = searchItem.Type;
        }
        AppMethodBeat.o(14195);
        return type;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14387);
        SearchItem item = getSearchItem(position);
        AppMethodBeat.o(14387);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(14182);
        // mData is indexed directly here, so this must only run for positions below
        // getContentItemCount.
        SearchItem searchItem = this.mData.get(pos);
        // Unknown types get an empty placeholder holder, which has nothing to bind.
        if (searchItem == null || !(holder instanceof BaseSearchViewHolder)) {
            AppMethodBeat.o(14182);
            return;
        }
        searchItem.Pos = pos;
        searchItem.keyword = this.keyword;
        BaseSearchViewHolder baseSearchViewHolder = (BaseSearchViewHolder) holder;
        baseSearchViewHolder.setKeyword2(this.keyword);
        baseSearchViewHolder.setPosition(pos);
        baseSearchViewHolder.setSearchItem(searchItem);
        baseSearchViewHolder.bindView();
        // The click listener is set again on every bind, so a recycled holder routes taps to
        // onClickItem.
        baseSearchViewHolder.setOnItemClickListener(this);
        // Only the row second from the end hides its dividing line. With 6 items that is position
        // 4, and the last row is left alone.
        if (pos == this.mData.size() - 2) {
            baseSearchViewHolder.hideDividingLine();
        }
        AppMethodBeat.o(14182);
    }

    @Override
    public void onClickItem(int position) {
        AppMethodBeat.i(14277);
        SearchItem searchItem = getSearchItem(position);
        if (searchItem == null) {
            AppMethodBeat.o(14277);
            return;
        }
        if (searchItem.Type == 26) {
            if (this.mContext instanceof QDSearchActivity) {
                ((QDSearchActivity) this.mContext).searchAlias(((QDSearchActivity) this.mContext).getKeyWord(), false);
            }
            AppMethodBeat.o(14277);
            return;
        } else if (searchItem.Type == 4) {
            gotoBookList(searchItem);
            AppMethodBeat.o(14277);
            return;
        } else {
            ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(searchItem);
            // When the recommendation list is picking a book, a label id above 100 goes through
            // the server check in loadBookType. Otherwise the add-book result is returned at once
            // with an empty warning and -1. For example, label 101 makes the call, and label 100
            // does not.
            if ("QDRecomBookListAddBookActivity".equals(this.mSourcePageTag)) {
                if (this.mLabelId > 100) {
                    loadBookType(showBookDetailItem);
                } else {
                    gotoAddBookPage(showBookDetailItem, "", -1);
                }
            } else if ("QDBookListAddBookActivity".equals(this.mSourcePageTag) || "SendHourHongBaoActivity".equals(this.mSourcePageTag) || "QDUserDynamicPublishActivity".equals(this.mSourcePageTag)) {
                returnAddBookActivity(searchItem);
            } else if (searchItem.Type == 19) {
                QDAudioDetailActivity.start(ctx, searchItem.AudioId);
                AppMethodBeat.o(14277);
                return;
            } else if (searchItem.Type == 23) {
                gotoChat(searchItem);
                AppMethodBeat.o(14277);
                return;
            } else if (searchItem.Type == 18) {
                DalsaTorDetailActivity.start(ctx, String.valueOf(searchItem.CmId));
                AppMethodBeat.o(14277);
                return;
            } else if (searchItem.Type != 0) {
                ReportHelper2.getInstance().track("搜索");
                ((BaseActivity) this.mContext).showBookDetail(showBookDetailItem);
            } else if (BOOK_TYPE_QD.equalsIgnoreCase(searchItem.BookType)) {
                // The book's screen cover URL is handed to the image loader before the reader
                // starts.
                YWImageLoader.preloadImage(ctx, BookCoverUrls.getScreenCoverUrl(searchItem.BookId));
                readBook(searchItem);
            } else if (BOOK_TYPE_AUDIO.equalsIgnoreCase(searchItem.BookType)) {
                AudioPlayActivity.start(ctx, searchItem.BookId, 0L);
            } else if (BOOK_TYPE_COMIC.equalsIgnoreCase(searchItem.BookType)) {
                ComicHelper.getInstance().openComic(this.ctx, String.valueOf(searchItem.BookId));
            } else if (BOOK_TYPE_CHAT.equalsIgnoreCase(searchItem.BookType)) {
                gotoChat(searchItem);
            }
        }
        AppMethodBeat.o(14277);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder;
        AppMethodBeat.i(14154);
        View view;
        // Types 1 and 3 share BookAssociateViewHolder. Types 19, 23, 18 and 26 reuse the same
        // autocomplete layout, each with its own holder class.
        if (type == 0) {
            view = this.mInflater.inflate(R.layout.search_bookshelf_list_item, parent, false);
            viewHolder = new SearchAssociateBookshelfViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 1 || type == 3) {
            view = this.mInflater.inflate(R.layout.search_bookstore_autocomplete_item, parent, false);
            viewHolder = new BookAssociateViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 19) {
            view = this.mInflater.inflate(R.layout.search_bookstore_autocomplete_item, parent, false);
            viewHolder = new SearchAssociateBookViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 23) {
            view = this.mInflater.inflate(R.layout.search_bookstore_autocomplete_item, parent, false);
            viewHolder = new BookNameViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 18) {
            view = this.mInflater.inflate(R.layout.search_bookstore_autocomplete_item, parent, false);
            viewHolder = new ComicNameViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 2) {
            view = this.mInflater.inflate(R.layout.search_autocomplete_author, parent, false);
            viewHolder = new SearchAssociateAuthorViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 4) {
            view = this.mInflater.inflate(R.layout.search_booklist_auto_item, parent, false);
            viewHolder = new SearchAssociateBookListViewHolder(view);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 5) {
            view = this.mInflater.inflate(R.layout.search_more_layout, parent, false);
            viewHolder = new MoreTxtViewHolder(view);
            ((MoreTxtViewHolder) viewHolder).setMoreClickListener(this);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 9) {
            view = this.mInflater.inflate(R.layout.search_more_result_layout, parent, false);
            viewHolder = new MoreAssociateViewHolder(view);
            ((MoreAssociateViewHolder) viewHolder).setMoreClickListener(this);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else if (type == 26) {
            view = this.mInflater.inflate(R.layout.search_bookstore_autocomplete_item, parent, false);
            viewHolder = new RedeemCodeViewHolder(view);
            ((RedeemCodeViewHolder) viewHolder).setOnItemClickListener(this);
            AppMethodBeat.o(14154);
            return viewHolder;
        } else {
            // Unknown type: an empty placeholder view
            viewHolder = new BaseViewHolder(new View(this.ctx));
            AppMethodBeat.o(14154);
            return viewHolder;
        }
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setData(List<SearchItem> data) {
        this.mData = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchItem getSearchItem(int position) {
        AppMethodBeat.i(14221);
        if (this.mData == null) {
            AppMethodBeat.o(14221);
            return null;
        } else if (position <= -1 || position >= this.mData.size()) {
            AppMethodBeat.o(14221);
            return null;
        } else {
            SearchItem searchItem = this.mData.get(position);
            AppMethodBeat.o(14221);
            return searchItem;
        }
    }

    private void returnAddBookActivity(SearchItem searchItem) {
        AppMethodBeat.i(14362);
        // When ctx is null or not a BaseActivity, nothing happens and the search screen stays
        // open.
        if (this.ctx != null && (this.ctx instanceof BaseActivity)) {
            Intent intent = new Intent();
            intent.putExtra("BookId", searchItem.BookId);
            intent.putExtra("BookName", searchItem.BookName);
            intent.putExtra("AuthorName", searchItem.AuthorName);
            intent.putExtra("CategoryName", searchItem.CategoryName);
            intent.putExtra("BookStatus", searchItem.BookStatus);
            intent.putExtra("IsPublication", searchItem.IsPublication);
            ((BaseActivity) this.ctx).setResult(1011, intent);
            ((BaseActivity) this.ctx).finish();
        }
        AppMethodBeat.o(14362);
    }

    private void gotoChat(SearchItem searchItem) {
        AppMethodBeat.i(14302);
        // The host is chosen by DeviceProfile.isTestEnv(), and BookId is appended to the end as
        // the bookId query value. The result is opened through ctx cast to BaseActivity.
        String url = DeviceProfile.isTestEnv() ? "https://oahuameng.jaltelio.com/read?bookId=" : "https://huameng.jaltelio.com/read?bookId=";
        url = url + searchItem.BookId;
        ((BaseActivity) this.ctx).openInternalUrl(url);
        AppMethodBeat.o(14302);
    }

    private void loadBookType(final ShowBookDetailItem showBookDetailItem) {
        AppMethodBeat.i(14307);
        // The request is asynchronous. A failure, or a response without "Data", falls back to the
        // add-book result with an empty warning and -1, while a null jsonObject leaves the screen
        // open with no navigation.
        BookNetApi.b(this.ctx, this.mRecomBookListId, this.mLabelId, showBookDetailItem.mQDBookId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject jsonObject, String responseMessage, int retCode) {
                AppMethodBeat.i(14098);
                if (jsonObject != null) {
                    JSONObject jsonData = jsonObject.optJSONObject("Data");
                    if (jsonData == null) {
                        SearchAssociateAdapter.this.gotoAddBookPage(showBookDetailItem, "", -1);
                        AppMethodBeat.o(14098);
                        return;
                    }
                    // optInt yields 0 when the key is missing, and optString yields an empty
                    // string, so a partial Data object still returns a result.
                    int isSameCategoryBook = jsonData.optInt("isSameCategoryBook");
                    SearchAssociateAdapter.this.gotoAddBookPage(showBookDetailItem, jsonData.optString("warningMessage"), isSameCategoryBook);
                }
                AppMethodBeat.o(14098);
            }

            @Override
            public void onFailed(QDHttpResp errorResp, String error) {
                AppMethodBeat.i(14108);
                SearchAssociateAdapter.this.gotoAddBookPage(showBookDetailItem, "", -1);
                AppMethodBeat.o(14108);
            }
        });
        AppMethodBeat.o(14307);
    }

    /**
     * isSameCategoryBook is -1 whenever no server answer was used. The result goes back with code
     * 1 along with the current label id, and the search screen then finishes.
     */
    private void gotoAddBookPage(ShowBookDetailItem item, String warningMessage, int isSameCategoryBook) {
        AppMethodBeat.i(14336);
        Intent intent = new Intent(this.mContext, QDRecomBookListEditOrAddBookActivity.class);
        intent.putExtra("recomBookListItemId", item.mQDBookId);
        intent.putExtra("recomBookListItemName", item.mBookName);
        intent.putExtra("recomBookListItemAuthor", item.mAuthor);
        intent.putExtra("isSameCategoryBook", isSameCategoryBook);
        intent.putExtra("warnMessage", warningMessage);
        intent.putExtra("labelId", this.mLabelId);
        ((BaseActivity) this.mContext).setResult(1, intent);
        ((BaseActivity) this.mContext).finish();
        AppMethodBeat.o(14336);
    }

    private void readBook(SearchItem searchItem) {
        AppMethodBeat.i(14319);
        // A null item starts nothing.
        if (searchItem != null) {
            Intent intent = new Intent();
            intent.setClass(this.ctx, QDReaderActivity.class);
            intent.putExtra("QDBookId", searchItem.BookId);
            this.ctx.startActivity(intent);
        }
        AppMethodBeat.o(14319);
    }

    private void gotoBookList(SearchItem searchItem) {
        AppMethodBeat.i(14379);
        if (searchItem != null) {
            // The book list detail page is opened with the item's BookListId.
            Logger.d("跳转书单");
            Intent intent = new Intent();
            intent.setClass(this.ctx, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", searchItem.BookListId);
            this.ctx.startActivity(intent);
        }
        AppMethodBeat.o(14379);
    }
}

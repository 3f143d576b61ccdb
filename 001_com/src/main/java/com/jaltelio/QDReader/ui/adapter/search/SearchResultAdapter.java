/*
 * Feeds a RecyclerView with search results, mapping each SearchItem's Type to a view holder. When
 * there are no results and the hot-key flag is set, it shows a two-row fallback instead: an
 * empty-state row and a hot-words row. Binding writes position, keyword and column back into each
 * item and sends exposure reports, and click handling and the holders later read those same
 * values. Clicks are routed by the source page read from the hosting QDSearchActivity at
 * construction. Picking a book for a list ends the activity with a result intent, while ordinary
 * searches open a detail page or an in-app URL by item type.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListEditOrAddBookActivity;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.card.HotWordsViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.AdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.AuthorViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.BookSearchViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.BookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.ComicSearchViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.QDSearchTagZoneViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.QDSearchUserViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.RedeemViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果
 */

public class SearchResultAdapter extends QDRecyclerViewAdapter implements QDBookItemComponent.BookItemViewHolder.ItemClickListener, BaseSearchViewHolder.OnItemClickListener {

    /**
     * Stays null unless the host is a QDSearchActivity, in which case onClickItem falls to its
     * default branch that opens detail pages.
     */
    private String mSourcePageTag;

    private View.OnClickListener mOnHotKeyListener;

    /**
     * Held by reference as passed to setData; binding writes Pos, keyword, Col and ex1 into these
     * same items.
     */
    private List<SearchItem> mData;
    /**
     * Never null: setHotKeys clears and refills this list in place.
     */
    private List<SearchKeyItem> mHotKeys = new ArrayList<>();

    private String mKeyWord;

    /**
     * When true and there is no data, the list shows two rows (types 20 and 21) instead of
     * nothing.
     */
    private boolean mEnableHotKeys;

    private RedeemViewHolder.RedeemListener iRedeemClick;
    private Context mContext;
    /**
     * Both stay 0 unless the host is a QDSearchActivity; a label id above 100 makes a picked book
     * go through a server check before returning.
     */
    private long mRecomBookListId;
    private int mLabelId;

    public SearchResultAdapter(Context context) {
        super(context);
        mContext = context;
        // Only a QDSearchActivity host supplies the source tag, list id and label id; any other
        // context leaves the defaults.
        if (context instanceof QDSearchActivity) {
            QDSearchActivity actv = (QDSearchActivity)context;
            mSourcePageTag = actv.getFromSource();
            mRecomBookListId = actv.getRecomBookListId();
            mLabelId = actv.getLabelId();
        }
    }

    @Override
    protected int getContentItemViewType(int index) {
        // Rows inside the data range use the item's own Type, and a null item gives 0, which
        // becomes an empty placeholder view. Example with no data and hot keys enabled: the count
        // is 2, so index 0 maps to 20 (empty-state layout) and index 1 to 21 (hot words).
        if (mData != null && index >= 0 && index < mData.size()) {
            SearchItem item = mData.get(index);
            return item != null ? item.Type : 0;
        } else if (mEnableHotKeys && mHotKeys != null && !mHotKeys.isEmpty()) {
            //其他情况，原数据为空
            return index == 0 ? 20 : 21;
        }
        return 0;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The fallback rows return before touching mData, which may be null or empty while they
        // are shown.
        if (holder instanceof HotWordsViewHolder) {
            HotWordsViewHolder _holder = (HotWordsViewHolder) holder;
            _holder.setClickListener(mOnHotKeyListener);
            _holder.showHotWords(null, mHotKeys, false);
            return;
        } else if (holder instanceof SimpleViewHolder) {
            return;
        }

        SearchItem item = mData.get(position);
        if (item == null) {
            return;
        }
        // These writes must come before the reports below, which read Pos and Col from the item,
        // and before the holder binding, which receives this same item.
        item.Pos = position;
        item.keyword = mKeyWord;
        if (TextUtils.isEmpty(item.Col)) {
            item.Col = "result";
        }
        BookStoreItem bookStoreItem = item.mBookStoreItem;
        // An item whose book entry has both a non-blank RoleName and RolePosition is relabelled to
        // the "zhida" column with ex1 set to 1, replacing whatever Col it had.
        if (bookStoreItem != null) {
            if (!StringUtil.isBlank(bookStoreItem.RoleName) && !StringUtil.isBlank(item.mBookStoreItem.RolePosition)) {
                item.Col = "zhida";
                item.ex1 = 1;
            }
        }
        // Rows created for types 10 and 13 bind from the item's nested BookStoreItem rather than
        // from the SearchItem itself.
        if (holder instanceof QDBookItemComponent.BookItemViewHolder) {
            QDBookItemComponent.bindBookItem(holder, item.mBookStoreItem, position, 0);
        }

        // The holder gets keyword, item and position before bindView so it renders with them; this
        // adapter is then registered as its click receiver.
        if (holder instanceof BaseSearchViewHolder) {
            BaseSearchViewHolder baseHolder = (BaseSearchViewHolder) holder;
            baseHolder.setKeyword2(mKeyWord);
            baseHolder.setSearchItem(item);
            baseHolder.setPosition(position);
            baseHolder.bindView();
            baseHolder.setOnItemClickListener(this);
        }

        // Exposure reporting runs on every bind, so an item is reported again each time its row is
        // rebound; items with Did of 0 or less send none.
        if (item.Did > 0) {
            AutoTracker.report(new AutoTrackerItem.Builder()
                    .setPn("SearchResultContentFragment")
                    .setPdt("17")
                    .setDt(String.valueOf(item.Dt))
                    .setDid(String.valueOf(item.Did))
                    .setSpdt("16")
                    .setPdid("1")
                    .setSpdid(String.valueOf(item.Spdid))
                    .setCol(item.Col)
                    .setAlgid(item.AlgInfo)
                    .setKeyword(mKeyWord)
                    .setPos(String.valueOf(item.Pos))
                    .setEx4(item.sp)
                    .buildCol());
        }

        if (holder instanceof AdViewHolder) {
            AutoTracker.report(new AutoTrackerItem.Builder()
                    .setPn("SearchResultContentFragment")
                    .setCol("yonghuad")
                    .setDt("5")
                    .setDid(item.adUrl)
                    .setPdid("1")
                    .setSpdt("16")
                    .setSpdid("6")
                    .setKeyword(mKeyWord)
                    .setEx2("android_research_user")
                    .buildCol());
        }

        // For type 27 the report carries the item's RedeemBookType and BookId; for type 28 it uses
        // the fixed type "15" and an empty id.
        if (item.Type == 27 || item.Type == 28) {
            String dt = item.Type == 27 ? String.valueOf(item.RedeemBookType) : "15";
            String did = item.Type == 27 ? "" + item.BookId : "";
            AutoTracker.report(new AutoTrackerItem.Builder()
                    .setPn("SearchResultContentFragment")
                    .setCol("exchange")
                    .setDt(dt)
                    .setDid(did)
                    .setKeyword(mKeyWord)
                    .buildCol());
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Types 10 and 13 share the book item component, differing only in the mode passed (5
        // versus 6), and both register this adapter as their click listener.
        if (viewType == 10) {
            QDBookItemComponent.BookItemViewHolder holder = QDBookItemComponent.createViewHolder(mContext, parent, 5, null);
            holder.setItemClickListener(this);
            return holder;
        } else if (viewType == 13) {
            QDBookItemComponent.BookItemViewHolder holder = QDBookItemComponent.createViewHolder(mContext, parent, 6, null);
            holder.setItemClickListener(this);
            return holder;
        } else if (viewType == 18) { //漫画
            View view = mInflater.inflate(R.layout.search_author_writed_books_item, parent, false);
            return new ComicSearchViewHolder(view);
        } else if (viewType == 19) { //听书
            View view = mInflater.inflate(R.layout.search_result_audio_item, parent, false);
            return new BookViewHolder(view);
        } else if (viewType == 23) { //盟
            View view = mInflater.inflate(R.layout.search_result_chat_item, parent, false);
            return new BookSearchViewHolder(view);
        } else if (viewType == 24) { //用户
            View view = mInflater.inflate(R.layout.search_result_user_item, parent, false);
            return new QDSearchUserViewHolder(view);
        } else if (viewType == 25) { //用户广告
            View view = mInflater.inflate(R.layout.search_result_user_ad_item, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == 11) { //书城作者
            View view = mInflater.inflate(R.layout.search_bookstore_author_viewholder, parent, false);
            return new AuthorViewHolder(view);
        } else if (viewType == 14) {
            // Types 14, 15, 16, 17 and 22 all reuse the same layout and holder class.
            View view = mInflater.inflate(R.layout.search_category_hit_item, parent, false);
            return new QDSearchTagZoneViewHolder(view);
        } else if (viewType == 16) { //tag
            View view = mInflater.inflate(R.layout.search_category_hit_item, parent, false);
            return new QDSearchTagZoneViewHolder(view);
        } else if (viewType == 15) { //tag
            View view = mInflater.inflate(R.layout.search_category_hit_item, parent, false);
            return new QDSearchTagZoneViewHolder(view);
        } else if (viewType == 17) { //tag
            View view = mInflater.inflate(R.layout.search_category_hit_item, parent, false);
            return new QDSearchTagZoneViewHolder(view);
        }
        else if (viewType == 20) {
            View view = mInflater.inflate(R.layout.search_empty, parent, false);
            return new SimpleViewHolder(view);
        } else if (viewType == 21) {
            View view = mInflater.inflate(R.layout.search_key_view, parent, false);
            return new HotWordsViewHolder(view, "SearchResultContentFragment",  mKeyWord);
        }
        else if (viewType == 22) { //tag
            View view = mInflater.inflate(R.layout.search_category_hit_item, parent, false);
            return new QDSearchTagZoneViewHolder(view);
        }
        else if (viewType == 27 || viewType == 28) { //兑换码
            // Both variants share one layout. The height set here, 120dp for 27 and 98dp for 28,
            // replaces the layout's own value. The layout params exist because the inflate call is
            // given the parent.
            View view = mInflater.inflate(R.layout.search_result_redeem_code, parent, false);
            if (viewType == 27) {
                view.getLayoutParams().height= DensityUtil.dpToPx(120.0F);
            } else {
                view.getLayoutParams().height = DensityUtil.dpToPx(98.0F);
            }
            RedeemViewHolder holder = new RedeemViewHolder(view, viewType);
            // The listener is read from the field when the row is created, so
            // setIRedeemClickListener must be called before these rows are built for them to
            // receive it.
            holder.setRedeemListener(iRedeemClick);
            return holder;
        } else {
            // Any other type, including 0 from a null item, gets a bare View so the list still has
            // a row to bind.
            return new BaseViewHolder(new View(mContext));
        }
    }

    /**
     * Stores the list without copying and triggers no refresh; the caller must notify the adapter.
     */
    public void setData(List<SearchItem> data) {
        mData = data;
    }

    /**
     * A null list keeps the previous hot keys. Each entry records its index as Pos and the current
     * mKeyWord, so setKeyWord must run first for the keyword to be attached. For example,
     * ["a","b"] yields Pos 0 and 1, both with Col "hotword".
     */
    public void setHotKeys(List<String> data) {
        if (data != null) {
            mHotKeys.clear();

            for (int i = 0; i < data.size(); i++) {
                SearchKeyItem item = new SearchKeyItem();
                item.Key = data.get(i);
                item.Type = 0;
                item.Pos = i;
                item.Col = "hotword";
                item.KeyWord = mKeyWord;
                mHotKeys.add(item);
            }
        }
    }

    public void setIRedeemClickListener(RedeemViewHolder.RedeemListener iClickListener) {
        iRedeemClick = iClickListener;
    }

    @Override
    public Object getItem(int index) {
        return getItem_2(index);
    }

    public SearchItem getItem_2(int index) {
        if (mData == null) {
            return null;
        }
        // Returns null rather than throwing for negative or too-large indexes, which lets
        // onClickItem ignore positions with no item.
        return (index > -1 && index < mData.size()) ? mData.get(index) : null;
    }

    @Override
    protected int getContentItemCount() {
        // Data takes precedence: one or more results gives their count. With none, the hot-key
        // fallback gives exactly 2 rows; otherwise the count is 0.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        } else if (mEnableHotKeys && mHotKeys != null && !mHotKeys.isEmpty()) {
            return 2;
        }
        return 0;
    }

    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }

    public void setOnHotKeyListener(View.OnClickListener listener) {
        mOnHotKeyListener = listener;
    }

    public void showHotKeysWhenDataIsEmpty(boolean show) {
        mEnableHotKeys = show;
    }

    @Override
    public void onClickItem(int position) {
        SearchItem item = getItem_2(position);
        if (item == null) return;
        ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(item);
        // Picking for a recommended book list: a label id above 100 first asks the server whether
        // the book fits the category, while any other returns at once with an empty warning and
        // -1.
        if ("QDRecomBookListAddBookActivity".equals(mSourcePageTag)) {
            if (mLabelId > 100) {
                loadBookType(showBookDetailItem);
            } else {
                gotoAddBookPage(showBookDetailItem, "", -1);
            }
        } else if ("QDBookListAddBookActivity".equals(mSourcePageTag) || "SendHourHongBaoActivity".equals(mSourcePageTag) ||
                "QDUserDynamicPublishActivity".equals(mSourcePageTag)) {

            // Comic and audio entries keep their ids in other fields, so they are copied into
            // BookId before the result intent reads it. Comics also copy their name into BookName.
            // This mutates the shared item in mData.
            if (item.Type == 18) { //漫画
                item.BookId = item.CmId; //漫画id
                item.BookName = item.ComicName; //漫画名
            } else if (item.Type == 19) { //听书id
                item.BookId = item.AudioId;
            }
            returnAddBookActivity(item);
        }
        else {

            //漫画
            if (item.Type == 18) {
                DalsaTorDetailActivity.start(ctx, String.valueOf(item.CmId));
                return;
            } else if (item.Type == 19) { //听书
                QDAudioDetailActivity.start(ctx, item.AudioId);
                return;
            }
            else if (item.Type == 23) {  //盟
                // The host for type 23 pages depends on the test-environment flag, and the book id
                // is appended as the bookId query parameter.
                String url;
                if (AppConfig.isTestEnv()) {
                    url = "https://oahuameng.jaltelio.com/read?bookId=" + item.BookId;
                } else {
                    url = "https://huameng.jaltelio.com/read?bookId=" + item.BookId;
                }
                ((BaseActivity)ctx).openInternalUrl(url);
                return;
            }
            else if (item.Type == 24) { //用户
                // User rows open the home page for AuthorId and report the click using the Pos and
                // keyword stored on the item during binding.
                NavigationHelper.openUserHomePage(mContext, item.AuthorId);
                AutoTracker.reportClick(new AutoTrackerItem.Builder().setPn("SearchResultContentFragment")
                        .setPdt("17")
                        .setPdid("1")
                        .setCol("result")
                        .setPos(String.valueOf(item.Pos))
                        .setDt("21")
                        .setSpdt("16")
                        .setSpdid("6")
                        .setKeyword(item.keyword)
                        .setDid(String.valueOf(item.AuthorId))
                        .setBtn("detail")
                        .buildClick());
                return;
            }
            else if (item.Type == 25) { //用户广告
                ((BaseActivity)ctx).openInternalUrl(item.adAction);
                // The click report follows the navigation and identifies the ad by adUrl, as the
                // exposure report sent during binding does.
                AutoTracker.reportClick(new AutoTrackerItem.Builder().setPn("SearchResultContentFragment")
                        .setPdt("17")
                        .setPdid("1")
                        .setCol("yonghuad")
                        .setPos(String.valueOf(item.Pos))
                        .setDt("5")
                        .setEx2("android_research_user")
                        .setSpdt("16")
                        .setSpdid("6")
                        .setKeyword(item.keyword)
                        .setDid(String.valueOf(item.adUrl))
                        .setBtn("detail")
                        .buildClick());
                return;
            }

            // Types not handled above, such as ordinary book rows, reach this default path and
            // open the detail page from the ShowBookDetailItem built earlier.
            ReportHelper2.getInstance().track("搜索");
            ((BaseActivity) mContext).showBookDetail(showBookDetailItem);
        }


    }

    private void loadBookType(ShowBookDetailItem item) {
        // Both outcomes end in gotoAddBookPage, which finishes the activity; a failed request
        // behaves like the path with no check.
        BookNetApi.b(ctx, mRecomBookListId, mLabelId, item.mQDBookId, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp error, String errorMessage) {
                gotoAddBookPage(item, "", -1);
            }

            @Override
            public void onJsonSuccess(JSONObject data, String errorMessags, int errorCode) {
                // A null body does nothing and leaves the page open. A missing Data object gives
                // -1 and an empty warning; a Data object without isSameCategoryBook gives 0 from
                // optInt.
                if (data != null) {
                    JSONObject dataObj = data.optJSONObject("Data");
                    int isSameCategoryBook = dataObj != null ? dataObj.optInt("isSameCategoryBook") : -1;
                    String warningMessage = dataObj != null ? dataObj.optString("warningMessage") : "";
                    gotoAddBookPage(item, warningMessage, isSameCategoryBook);
                }
            }
        });
    }

    private void gotoAddBookPage(ShowBookDetailItem item, String warningMessage, int isSameCategoryBook) {
        // The intent carries the book's id, name and author along with the check result and label
        // id. Result code 1 is set on the host before it finishes, so mContext must be a
        // BaseActivity here.
        Intent intent = new Intent(mContext, QDRecomBookListEditOrAddBookActivity.class);
        intent.putExtra("recomBookListItemId", item.mQDBookId);
        intent.putExtra("recomBookListItemName", item.mBookName);
        intent.putExtra("recomBookListItemAuthor", item.mAuthor);
        intent.putExtra("isSameCategoryBook", isSameCategoryBook);
        intent.putExtra("warnMessage", warningMessage);
        intent.putExtra("labelId", mLabelId);
        ((BaseActivity) mContext).setResult(1, intent);
        ((BaseActivity) mContext).finish();
    }


    /**
     * 添加书籍到书单页
     *
     * @param item
     */
    private void returnAddBookActivity(SearchItem item) {
        // Only a BaseActivity host can return a result, so with any other context this call does
        // nothing; the result code used is 1011, unlike the 1 set by gotoAddBookPage.
        if (ctx != null && ctx instanceof BaseActivity) {
            Intent intent = new Intent();
            intent.putExtra("BookId", item.BookId);
            intent.putExtra("BookName", item.BookName);
            intent.putExtra("AuthorName", item.AuthorName);
            intent.putExtra("CategoryName", item.CategoryName);
            intent.putExtra("BookStatus", item.BookStatus);
            intent.putExtra("IsPublication", item.IsPublication);
            ((BaseActivity) ctx).setResult(1011, intent);
            ((BaseActivity) ctx).finish();
        }
    }
}

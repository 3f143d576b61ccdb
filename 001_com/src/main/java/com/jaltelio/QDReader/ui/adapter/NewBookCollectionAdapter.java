/*
 * Builds the new-book collection page as a RecyclerView of mixed sections, where each
 * FictionSelectionItem's Type picks both the row layout and the holder class.
 * getContentItemViewType returns that Type, onCreateContentItemViewHolder maps it to one of eight
 * holders, and onBindContentItemViewHolder hands each holder the item plus the listener, handler
 * or site id it needs. The listener, handler and site id are kept by their setters and only reach
 * a holder when it is next bound, so they should be set before setData triggers a refresh. addBook
 * stores a book on the IO pool and reports the result to the ActivityHandler as a Message.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionBookItem;
import com.jaltelio.QDReader.repository.entity.FictionSelectionItem;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionAuthorRecommendHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionBetHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionInvestHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionAdHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionBookListHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionSubTitleListHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionNoticeHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.CollectionExchangeHolder;
import com.jaltelio.QDReader.ui.viewholder.newbookcollection.ExchangeHandler;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class NewBookCollectionAdapter extends QDRecyclerViewAdapter {
    /**
     * Not null at any point: it starts empty and setData only replaces it with a non-null list.
     */
    private ArrayList<FictionSelectionItem> mList;
    /**
     * Built from the constructor's context and used to inflate every row layout.
     */
    private LayoutInflater mInflater;
    /**
     * Receives the add-book result messages built in saveBookAndNotify.
     */
    private ActivityHandler mHandler;
    /**
     * Shared by exchange and bet rows and handed over at bind time.
     */
    private View.OnClickListener onExchangeListener;
    //作者推荐交互处理
    private ExchangeHandler mExchangeHandler;
    /**
     * Given to book-list rows on bind; stays 0 until setCurrentSiteId is called.
     */
    private int currentSiteId;

    public void setAuthorRecommendExchangeHandler(ExchangeHandler handler) {
        mExchangeHandler = handler;
    }

    public NewBookCollectionAdapter(Context context, ActivityHandler activityHandler) {
        super(context);
        AppMethodBeat.i(14646);
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mHandler = activityHandler;
        AppMethodBeat.o(14646);
    }

    /**
     * @param bookInfo 要添加的书籍信息
     * */
    private void saveBookAndNotify(FictionSelectionBookItem bookInfo) {
        // Runs on a worker thread from addBook, since the store call below blocks until the add
        // completes.
        AppMethodBeat.i(14796);
        Message message = new Message();
        // The handler tells this result apart from other messages by this fixed what value.
        message.what = 626;
        // The record is typed "qd" with category 0; a null or empty author, name or status becomes
        // an empty string so the stored record holds no null text.
        BookItem item = new BookItem();
        item.Type = "qd";
        item.QDBookId = bookInfo.bookId;
        item.CategoryId = 0;
        item.Author = TextUtils.isEmpty(bookInfo.authorName) ? "" : bookInfo.authorName;
        item.BookName = TextUtils.isEmpty(bookInfo.bookName) ? "" : bookInfo.bookName;
        item.BookStatus = TextUtils.isEmpty(bookInfo.bookStatus) ? "" : bookInfo.bookStatus;
        // blockingGet waits for the add to finish and returns its boolean result.
        boolean ret = QDBookManager.getInstance().addBook(item, false).blockingGet();
        // arg1 carries 0 on success and -1 on failure, while obj carries the original book info so
        // the handler knows which book the result is for.
        if (ret)
            message.arg1 = 0;
        else
            message.arg1 = -1;
        message.obj = bookInfo;
        mHandler.sendMessage(message);
        AppMethodBeat.o(14796);
    }


    public void addBook(FictionSelectionBookItem bookInfo) {
        AppMethodBeat.i(14767);
        // Submitting to the IO pool keeps the blocking store call off the caller's thread; addBook
        // returns at once and the result arrives later as a handler message.
        ThreadPools.getIoPool().submit(() -> saveBookAndNotify(bookInfo));
        AppMethodBeat.o(14767);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14657);
        int size = mList.size();
        AppMethodBeat.o(14657);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14665);
        // Inside the list the item's Type is used directly as the view type; positions outside it
        // fall back to the base class type.
        if (position > -1 && position < mList.size()) {
            FictionSelectionItem actionData = mList.get(position);
            int ret = actionData.Type;
            AppMethodBeat.o(14665);
            return ret;
        }
        int ret = super.getContentItemViewType(position);
        AppMethodBeat.o(14665);
        return ret;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14772);
        FictionSelectionItem ret = getItem_2(position);
        AppMethodBeat.o(14772);
        return ret;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14747);
        // Reads the list without a range check; a null entry leaves the holder untouched.
        FictionSelectionItem item = mList.get(position);
        if (item == null) {
            AppMethodBeat.o(14747);
            return;
        }
        // For each holder type the setters run before bindView, so bindView sees this row's item
        // and the adapter's current listener or site id.
        if (holder instanceof CollectionSubTitleListHolder) {
            CollectionSubTitleListHolder viewHolder = (CollectionSubTitleListHolder) holder;
            viewHolder.setSelectionItem(item);
            viewHolder.bindView();
        }
        if (holder instanceof CollectionBookListHolder) {
            CollectionBookListHolder bookListHolder = (CollectionBookListHolder) holder;
            bookListHolder.setSelectionItem(item);
            bookListHolder.setSiteId(currentSiteId);
            bookListHolder.bindView();
        }
        if (holder instanceof CollectionExchangeHolder) {
            CollectionExchangeHolder exchangeHolder = (CollectionExchangeHolder) holder;
            exchangeHolder.setSelectionItem(item);
            exchangeHolder.setExchangeClickListener(onExchangeListener);
            exchangeHolder.bindView();
        }
        if (holder instanceof CollectionInvestHolder) {
            CollectionInvestHolder entranceHolder = (CollectionInvestHolder) holder;
            entranceHolder.setSelectionItem(item);
            entranceHolder.bindView();
        }
        if (holder instanceof CollectionNoticeHolder) {
            CollectionNoticeHolder noticeHolder = (CollectionNoticeHolder) holder;
            noticeHolder.setSelectionItem(item);
            noticeHolder.bindView();
        }
        //广告位
        if (holder instanceof CollectionAdHolder) {
            CollectionAdHolder adHolder = (CollectionAdHolder) holder;
            adHolder.setSelectionItem(item);
            adHolder.bindView();
        }
        if (holder instanceof CollectionBetHolder) {
            CollectionBetHolder betHolder = (CollectionBetHolder) holder;
            betHolder.setExchangeClickListener(onExchangeListener);
            betHolder.setFictionItem(item);
            betHolder.bindView();
        }
        //作者推荐
        if (holder instanceof CollectionAuthorRecommendHolder) {
            CollectionAuthorRecommendHolder authorRecommendHolder = (CollectionAuthorRecommendHolder) holder;
            // Author recommend rows take the data first and the handler after, with no separate
            // bindView call.
            authorRecommendHolder.bindData(item);
            authorRecommendHolder.setExchangeHandler(mExchangeHandler);
        }
        AppMethodBeat.o(14747);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14709);
        // Mapping: 0 subtitle list, 1 book list, 2 exchange, 3 invest, 7 notice, 4 ad, 5 bet, 6
        // author recommend; for example an item with Type 7 becomes a CollectionNoticeHolder on
        // item_fiction_top_notice.
        if (viewType == 0) {
            View itemView = mInflater.inflate(R.layout.item_fiction_rinse, parent, false);
            CollectionSubTitleListHolder subTitleHolder = new CollectionSubTitleListHolder(itemView);
            AppMethodBeat.o(14709);
            return subTitleHolder;
        }
        if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.item_fiction_nominate, parent, false);
            CollectionBookListHolder bookListHolder = new CollectionBookListHolder(itemView);
            AppMethodBeat.o(14709);
            return bookListHolder;
        }
        if (viewType == 2) {
            View itemView = mInflater.inflate(R.layout.item_fiction_wandering, parent, false);
            CollectionExchangeHolder exchangeHolder = new CollectionExchangeHolder(itemView);
            AppMethodBeat.o(14709);
            return exchangeHolder;
        }
        if (viewType == 3) {
            View itemView = mInflater.inflate(R.layout.item_fiction_invest, parent, false);
            CollectionInvestHolder entranceHolder = new CollectionInvestHolder(itemView);
            AppMethodBeat.o(14709);
            return entranceHolder;
        }
        if (viewType == 7) {
            View itemView = mInflater.inflate(R.layout.item_fiction_top_notice, parent, false);
            CollectionNoticeHolder noticeHolder = new CollectionNoticeHolder(itemView);
            AppMethodBeat.o(14709);
            return noticeHolder;
        }
        if (viewType == 4) {
            View itemView = mInflater.inflate(R.layout.item_fiction_ad, parent, false);
            CollectionAdHolder adHolder = new CollectionAdHolder(itemView);
            AppMethodBeat.o(14709);
            return adHolder;
        }
        if (viewType == 5) {
            View itemView = mInflater.inflate(R.layout.item_fiction_bet, parent, false);
            CollectionBetHolder betHolder = new CollectionBetHolder(itemView);
            AppMethodBeat.o(14709);
            return betHolder;
        }
        if (viewType == 6) {
            View itemView = mInflater.inflate(R.layout.item_fiction_author_recommend, parent, false);
            CollectionAuthorRecommendHolder authorRecommendHolder = new CollectionAuthorRecommendHolder(itemView);
            AppMethodBeat.o(14709);
            return authorRecommendHolder;
        }
        // Any other view type yields null.
        AppMethodBeat.o(14709);
        return null;
    }

    public void setCurrentSiteId(int siteId) {
        currentSiteId = siteId;
    }

    public void setData(ArrayList<FictionSelectionItem> list) {
        AppMethodBeat.i(14653);
        // A null list keeps the current rows, but notifyDataSetChanged still runs, so the view
        // rebinds with the old data.
        if (list != null) {
            mList = list;
        }
        notifyDataSetChanged();
        AppMethodBeat.o(14653);
    }

    public void setOnExchangeListener(View.OnClickListener listener) {
        onExchangeListener = listener;
    }

    public FictionSelectionItem getItem_2(int position) {
        AppMethodBeat.i(14757);
        // Returns null outside 0 to size minus 1: with 3 items, position 3 or -1 gives null.
        if(position > -1 && position < mList.size()) {
            FictionSelectionItem item = mList.get(position);
            AppMethodBeat.o(14757);
            return item;
        }else {
            AppMethodBeat.o(14757);
            return null;
        }
    }
}

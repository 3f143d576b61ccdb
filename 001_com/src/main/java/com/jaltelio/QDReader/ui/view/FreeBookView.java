package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreSmartCoverItem;
import com.jaltelio.QDReader.repository.entity.ClassicsBook;
import com.jaltelio.QDReader.repository.entity.FreeAreaViewItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.contract.IFreeAreaContract;
import com.jaltelio.QDReader.ui.presenter.FreeAreaPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One site's page of the free area (FreeAreaActivity: sId 0 male, 1 female): the sections that
 * FreeAreaPresenter loads (seckill, limit free, classics, first-read, recommended groups, the ad
 * slot and the cover bar), shown as a section title row followed by the section's books. A title
 * row with an action URL opens it; a book row opens the book's detail. A limit-free section counts
 * its remaining time down in its title row while the page is resumed. Pulling down reloads.
 */
public class FreeBookView extends QDSuperRefreshLayout implements IFreeAreaContract.View, SwipeRefreshLayout.OnRefreshListener {

    private static final int ROW_TITLE = 1;
    private static final int ROW_BOOK = 2;
    private static final int ROW_COVER = 3;

    private FreeAreaPresenter presenter;
    private final FreeAreaAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int sId;
    private boolean resumed;
    /** Uptime at which the current data arrived; limit-free times count down from it. */
    private long loadedAt;

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            if (resumed && adapter.hasCountdown()) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public FreeBookView(Context context) {
        super(context);
        presenter = new FreeAreaPresenter(context, this);
        adapter = new FreeAreaAdapter(context);
        setIsEmpty(false);
        setAdapter(adapter);
        setOnRefreshListener(this);
    }

    public void setSId(int sId) {
        this.sId = sId;
    }

    public void loadData() {
        showLoading();
        presenter.getDataList(sId);
    }

    @Override
    public void onRefresh() {
        presenter.getDataList(sId);
    }

    /** Starts the limit-free countdown again. */
    public void resume() {
        resumed = true;
        handler.removeCallbacks(countdownTick);
        if (adapter.hasCountdown()) {
            handler.postDelayed(countdownTick, 1000L);
        }
    }

    /** Stops the limit-free countdown while the page is not shown. */
    public void pause() {
        resumed = false;
        handler.removeCallbacks(countdownTick);
    }

    /** Stops the countdown and detaches this view from the presenter. */
    public void destroy() {
        pause();
        presenter.detachView();
    }

    @Override
    public void setPresenter(Object presenter) {
        if (presenter instanceof FreeAreaPresenter) {
            this.presenter = (FreeAreaPresenter) presenter;
        }
    }

    @Override
    public void onSuccess(List<FreeAreaViewItem> list) {
        setRefreshing(false);
        loadedAt = SystemClock.uptimeMillis();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        if (resumed) {
            resume();
        }
    }

    @Override
    public void onError(QDHttpResp errorResp) {
        setRefreshing(false);
        setLoadingError(errorResp != null ? errorResp.getErrorMessage() : "");
    }

    /**
     * The ad of the ad slot (ItemType 6), read as the ad requests' answers are read elsewhere
     * (QDADItem FROM_GLOBAL_AD): its picture and action URL fill the slot.
     */
    @Override
    public void onLoadADSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            onLoadADError();
            return;
        }
        QDADItem ad = new QDADItem(jsonObject, QDADItem.FROM_GLOBAL_AD);
        adapter.setAd(ad.ADImage, ad.ActionUrl);
        adapter.notifyDataSetChanged();
    }

    /** Without an ad the slot shows nothing. */
    @Override
    public void onLoadADError() {
        adapter.setAd(null, null);
        adapter.notifyDataSetChanged();
    }

    private void openActionUrl(String actionUrl) {
        if (!TextUtils.isEmpty(actionUrl)) {
            ActionUrlProcess.process(getContext(), Uri.parse(actionUrl));
        }
    }

    /** "HH:mm:ss" left of {@code totalMillis}, counted from the time the data arrived. */
    private String remainingText(long totalMillis) {
        long left = Math.max(0L, totalMillis - (SystemClock.uptimeMillis() - loadedAt)) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
    }

    /** One row of the list: a section title, a book or a cover (or the ad) picture. */
    private static final class Row {
        final int type;
        final FreeAreaViewItem section;
        final BookStoreItem book;
        final String picUrl;
        final String actionUrl;

        Row(int type, FreeAreaViewItem section, BookStoreItem book, String picUrl, String actionUrl) {
            this.type = type;
            this.section = section;
            this.book = book;
            this.picUrl = picUrl;
            this.actionUrl = actionUrl;
        }
    }

    private class FreeAreaAdapter extends QDRecyclerViewAdapter<Row> {
        private final List<Row> rows = new ArrayList<>();
        private List<FreeAreaViewItem> items = new ArrayList<>();
        private String adPicUrl;
        private String adActionUrl;

        FreeAreaAdapter(Context context) {
            super(context);
        }

        void setData(List<FreeAreaViewItem> items) {
            this.items = items != null ? items : new ArrayList<FreeAreaViewItem>();
            buildRows();
        }

        void setAd(String picUrl, String actionUrl) {
            adPicUrl = picUrl;
            adActionUrl = actionUrl;
            buildRows();
        }

        boolean hasCountdown() {
            for (FreeAreaViewItem item : items) {
                if (isLimitSection(item) && item.LimitFreeTime > 0) {
                    return true;
                }
            }
            return false;
        }

        private boolean isLimitSection(FreeAreaViewItem item) {
            return item.ItemType == FreeAreaViewItem.ITEM_TYPE_LIMIT
                    || item.ItemType == FreeAreaViewItem.ITEM_TYPE_PUBLICATION_LIMIT;
        }

        private void buildRows() {
            rows.clear();
            for (FreeAreaViewItem item : items) {
                if (item.ItemType == FreeAreaViewItem.ITEM_TYPE_COVER) {
                    if (item.CoverList != null) {
                        for (BookStoreSmartCoverItem cover : item.CoverList) {
                            rows.add(new Row(ROW_COVER, item, null, cover.Pic, cover.ActionUrl));
                        }
                    }
                    continue;
                }
                if (item.ItemType == FreeAreaViewItem.ITEM_TYPE_FREE_AD) {
                    if (!TextUtils.isEmpty(adPicUrl)) {
                        rows.add(new Row(ROW_COVER, item, null, adPicUrl, adActionUrl));
                    }
                    continue;
                }
                if (!TextUtils.isEmpty(item.Title) && (item.ShowTitle || item.ItemType != FreeAreaViewItem.ITEM_TYPE_BOOK_LIST)) {
                    rows.add(new Row(ROW_TITLE, item, null, null, item.ActionUrl));
                }
                addBooks(item, item.BookList);
                if (item.Book != null) {
                    rows.add(new Row(ROW_BOOK, item, item.Book, null, null));
                }
                addClassics(item, item.CurrentClassics);
                addClassics(item, item.NextClassics);
            }
        }

        private void addClassics(FreeAreaViewItem item, ClassicsBook classics) {
            if (classics == null) {
                return;
            }
            if (!TextUtils.isEmpty(classics.Title) && !classics.Title.equals(item.Title)) {
                FreeAreaViewItem titleOnly = new FreeAreaViewItem();
                titleOnly.Title = classics.Title;
                rows.add(new Row(ROW_TITLE, titleOnly, null, null, null));
            }
            addBooks(item, classics.Book);
        }

        private void addBooks(FreeAreaViewItem item, List<BookStoreItem> books) {
            if (books == null) {
                return;
            }
            for (BookStoreItem book : books) {
                if (book != null) {
                    rows.add(new Row(ROW_BOOK, item, book, null, null));
                }
            }
        }

        @Override
        protected int getContentItemCount() {
            return rows.size();
        }

        @Override
        public int getContentItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == ROW_TITLE) {
                return new RowHolder(inflater.inflate(R.layout.item_free_area_title, parent, false));
            }
            if (viewType == ROW_COVER) {
                return new RowHolder(inflater.inflate(R.layout.item_free_area_cover, parent, false));
            }
            return new RowHolder(inflater.inflate(R.layout.item_free_area_book, parent, false));
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final Row row = rows.get(position);
            RowHolder holder = (RowHolder) viewHolder;
            if (row.type == ROW_TITLE) {
                holder.tvTitle.setText(row.section.Title);
                String subTitle = row.section.SubTitle == null ? "" : row.section.SubTitle;
                if (isLimitSection(row.section) && row.section.LimitFreeTime > 0) {
                    subTitle = TextUtils.isEmpty(subTitle) ? remainingText(row.section.LimitFreeTime)
                            : subTitle + " " + remainingText(row.section.LimitFreeTime);
                }
                holder.tvSubTitle.setText(subTitle);
                holder.tvMore.setVisibility(TextUtils.isEmpty(row.actionUrl) ? View.GONE : View.VISIBLE);
                holder.itemView.setOnClickListener(TextUtils.isEmpty(row.actionUrl) ? null : v -> openActionUrl(row.actionUrl));
            } else if (row.type == ROW_COVER) {
                GlideLoaderUtil.loadImage(holder.ivImage, row.picUrl);
                holder.itemView.setOnClickListener(v -> openActionUrl(row.actionUrl));
            } else {
                final BookStoreItem book = row.book;
                GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, book.BookId, holder.ivImage, 0, 0);
                holder.tvTitle.setText(book.BookName);
                holder.tvAuthor.setText(book.AuthorName);
                holder.tvSubTitle.setText(book.Description);
                holder.itemView.setOnClickListener(v -> QDBookDetailActivity.start(v.getContext(), book.BookId));
            }
        }
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvSubTitle;
        final TextView tvMore;
        final TextView tvAuthor;
        final ImageView ivImage;

        RowHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvMore = itemView.findViewById(R.id.tvMore);
            tvAuthor = itemView.findViewById(R.id.tvAuthor);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }
}

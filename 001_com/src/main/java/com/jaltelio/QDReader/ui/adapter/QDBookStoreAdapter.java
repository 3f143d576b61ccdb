/*
 * Builds a mixed book store page from a list of BookStoreDynamicItem, where each item's ItemType
 * chooses the layout and view holder. Type 8 rows are plain book items bound through
 * QDBookItemComponent, with this adapter as their dislike listener, so a successful dislike
 * removes the row. Every other listed type is a BookStoreBaseViewHolder subclass that is unbound
 * and rebound on each bind. Limited-time rows run a countdown timer that is kept both in mTimers
 * and on the row's itemView tag. This lets a recycled row cancel its old timer before starting a
 * new one, and lets detachView stop every timer at once.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent;
import com.jaltelio.QDReader.ui.viewholder.bookstore.AdGridViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.AdImageViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookGridSectionViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookListSectionViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreCoverViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreFreeReadViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreGroupViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreLimitViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreSpecialViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreTopicBannerViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.ClassicsViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.DynamicDescViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.GuidanceViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.RecommendViewHolder;

import java.util.ArrayList;

public class QDBookStoreAdapter extends QDRecyclerViewAdapter implements QDBookItemComponent.BookItemViewHolder.DislikeListener {
    /**
     * Set by setData and returned by getSexType; binding does not use it.
     */
    private int mSID;
    private String tag;
    private int siteId;
    /**
     * Timers that have been started and not yet removed; detachView cancels all of them in one
     * pass.
     */
    private ArrayList<LimitCountdownTimer> mTimers = new ArrayList<>();
    private ArrayList<BookStoreDynamicItem> mData = new ArrayList<>();
    /**
     * Passed unchanged to each holder constructor.
     */
    private String mPosition = null;

    public QDBookStoreAdapter(Context ctx, String tag) {
        super(ctx);
        this.tag = tag;
    }

    /**
     * Forwards the remaining milliseconds on each tick to the limit holder, and 0 on finish, so
     * the holder's last display is the zero state.
     */
    private class LimitCountdownTimer extends CountDownTimer2 {

        private BookStoreLimitViewHolder viewHolder;

        public LimitCountdownTimer(BookStoreLimitViewHolder vh, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.viewHolder = vh;
        }

        @Override
        public void onFinish() {
            if (viewHolder != null) {
                viewHolder.updateCountdown(0);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (viewHolder != null) {
                viewHolder.updateCountdown(millisUntilFinished);
            }
        }
    }

    private void startTimer(BookStoreLimitViewHolder vh, long countDownDuration) {
        try {
            // The tag holds the timer from an earlier bind of this recycled row. Cancelling it
            // stops that timer from writing into the same holder, which now shows another item.
            LimitCountdownTimer timer = (LimitCountdownTimer) vh.itemView.getTag();
            if (timer != null) {
                timer.cancel();
                int index = mTimers.indexOf(timer);
                // The old timer is removed from mTimers only if it is tracked; the tag is replaced
                // below either way.
                if (index > -1) {
                    mTimers.remove(timer);
                    vh.itemView.setTag(null);
                }
            }
            // Ticks every 1000 ms, so a 90000 ms duration gives about 90 updates before onFinish.
            timer = new LimitCountdownTimer(vh, countDownDuration, 1000);
            vh.itemView.setTag(timer);
            timer.start();
            mTimers.add(timer);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Cancels every tracked timer and empties the list; rows bound after this start fresh timers
     * through startTimer.
     */
    public void detachView() {
        try {
            if (mTimers != null && mTimers.size() > 0) {
                for (LimitCountdownTimer timer : mTimers) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
                mTimers.clear();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    protected int getContentItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A null list or an out-of-range position gives type 0.
        if (mData != null && position >= 0 && position < mData.size()) {
            return mData.get(position).ItemType;
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Each ItemType maps to one layout and holder. Type 11 and types 21, 24 and 25 share the
        // bookstore_limit layout, and the last constructor argument is false for 11 and true for
        // the others. A type not listed here gets null.
        if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.bookstore_dynamic_recommend, parent, false);
            RecommendViewHolder vh = new RecommendViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 2) {
            View itemView = mInflater.inflate(R.layout.bookstore_dynamic_button, parent, false);
            AdGridViewHolder vh = new AdGridViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 3) {
            View itemView = mInflater.inflate(R.layout.bookstore_smart_topic, parent, false);
            BookStoreTopicBannerViewHolder vh = new BookStoreTopicBannerViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 4) {
            View itemView = mInflater.inflate(R.layout.view_bookstore_banner, parent, false);
            BookStoreCoverViewHolder vh = new BookStoreCoverViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 5) {
            View itemView = mInflater.inflate(R.layout.bookstore_smart_topicarea, parent, false);
            BookStoreSpecialViewHolder vh = new BookStoreSpecialViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 6) {
            View itemView = mInflater.inflate(R.layout.bookstore_dynamic_desc, parent, false);
            DynamicDescViewHolder vh = new DynamicDescViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 7) {
            View itemView = mInflater.inflate(R.layout.bookstore_dynamic_single_pic, parent, false);
            AdImageViewHolder vh = new AdImageViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 9) {
            View itemView = mInflater.inflate(R.layout.bookstore_recommend_introduce, parent, false);
            GuidanceViewHolder vh = new GuidanceViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 8) {
            // Uses style 4 with the stat tag. Registering this adapter as the dislike listener
            // routes a successful dislike to remove.
            QDBookItemComponent.BookItemViewHolder vh = QDBookItemComponent.createViewHolder(ctx, parent,
                    4, tag);
            vh.setDislikeListener(this);
            return vh;
        } else if (viewType == 12) {
            View itemView = mInflater.inflate(R.layout.bookstore_smart_book_item, parent, false);
            BookListSectionViewHolder vh = new BookListSectionViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 11) {
            View itemView = mInflater.inflate(R.layout.bookstore_limit, parent, false);
            BookStoreLimitViewHolder vh = new BookStoreLimitViewHolder(itemView, mPosition, false);
            return vh;
        } else if (viewType == 13) {
            View itemView = mInflater.inflate(R.layout.bookstore_group, parent, false);
            BookStoreGroupViewHolder vh = new BookStoreGroupViewHolder(itemView, mPosition);
            return vh;
        } else if (viewType == 21 ||
                viewType == 24 ||
                viewType == 25) {
            View itemView = mInflater.inflate(R.layout.bookstore_limit, parent, false);
            BookStoreLimitViewHolder vh = new BookStoreLimitViewHolder(itemView, mPosition, true);
            return vh;
        } else if (viewType == 22) {
            View itemView = mInflater.inflate(R.layout.bookstore_classics, parent, false);
            ClassicsViewHolder vh = new ClassicsViewHolder(this, itemView, mPosition);
            return vh;
        } else if (viewType == 23) {
            View itemView = mInflater.inflate(R.layout.bookstore_free_read, parent, false);
            BookStoreFreeReadViewHolder vh = new BookStoreFreeReadViewHolder(this, itemView, mPosition);
            return vh;
        } else if (viewType == 31) {
            View itemView = mInflater.inflate(R.layout.bookstore_rank, parent, false);
            BookGridSectionViewHolder vh = new BookGridSectionViewHolder(itemView, mPosition);
            return vh;
        }
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookStoreDynamicItem item = mData.get(position);
        // A null entry leaves the row showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        if (getContentItemViewType(position) == 8) {
            QDBookItemComponent.bindBookItem(holder, item.RecommendItem, position, siteId);
        } else {
            // The stat prefix is set and the old content unbound before each bind, so a recycled
            // holder starts from a cleared state.
            BookStoreBaseViewHolder vh = (BookStoreBaseViewHolder) holder;
            vh.setStatPrefix(tag);
            vh.unbind();
            vh.bind(item, position, siteId);
            vh.bindView2(position);
        }
        if (holder instanceof BookStoreLimitViewHolder) {
            BookStoreDynamicItem limitItem = item;
            // Remaining time is LimitEnd minus now, clamped at 0. For example, a LimitEnd 45000 ms
            // ahead gives a 45000 ms timer, while a LimitEnd in the past gives 0.
            long countDownDuration = limitItem.LimitEnd - System.currentTimeMillis();
            if (countDownDuration < 0) {
                countDownDuration = 0;
            }
            if (countDownDuration > 0) {
                // only the limited-free card types run a countdown
                if (item.ItemType == 21 ||
                        item.ItemType == 24 ||
                        item.ItemType == 25) {
                    startTimer((BookStoreLimitViewHolder) holder, countDownDuration);
                }
            } else {
                // An expired row drops any timer left from an earlier bind, so that timer can no
                // longer overwrite the zero shown next.
                Object oldTimer = holder.itemView.getTag();
                if (oldTimer instanceof LimitCountdownTimer) {
                    ((LimitCountdownTimer) oldTimer).cancel();
                    mTimers.remove(oldTimer);
                    holder.itemView.setTag(null);
                }
                ((BookStoreLimitViewHolder) holder).updateCountdown(0);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return getBookStoreItem(position);
    }

    public int getSexType() {
        return mSID;
    }

    /**
     * Calls onRecycle on each base holder currently attached to the layout manager. Type 8 rows
     * and rows not attached are skipped.
     */
    public void onFragmentVisibilityChangedToUser(RecyclerView mRecyclerView) {
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View itemView = layoutManager.getChildAt(i);
            if (itemView != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(itemView);
                if (vh instanceof BookStoreBaseViewHolder) {
                    ((BookStoreBaseViewHolder) vh).onRecycle();
                }
            }
        }

    }

    /**
     * The list is kept by reference, so any change to it must be followed by a notify from the
     * caller. sid and siteId take effect on the next bind.
     */
    public void setData(ArrayList<BookStoreDynamicItem> data, int sid, int siteId) {
        mData = data;
        mSID = sid;
        this.siteId = siteId;
    }

    @Override
    public void onDisLikeSuccess(int position) {
        // The position comes from the book item holder's dislike callback.
        remove(position);
    }

    public void onAddBookShelfSuccess(int position) {
        remove(position);
    }

    /**
     * Position -1 means the last item: with 5 items, remove(-1) removes position 4. The removal is
     * announced before mData changes, and then every remaining row is rebound so that holders
     * receive their new positions. Positions out of range do nothing.
     */
    public void remove(int position) {
        try {
            if (position == -1 && getItemCount() > 0) {
                position = getItemCount() - 1;
            }
            if (position > -1 && position < getItemCount()) {
                notifyContentItemRemoved(position);
                mData.remove(position);
                notifyItemRangeChanged(0, mData.size());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Returns the row's RecommendItem, or null when no list is set or the position is past the
     * end. getItem returns this item rather than the dynamic item.
     */
    public BookStoreItem getBookStoreItem(int position) {

        BookStoreItem bookStoreItem = null;
        if (mData != null && position < mData.size()) {
            bookStoreItem = mData.get(position).RecommendItem;
        }
        return bookStoreItem;
    }
}

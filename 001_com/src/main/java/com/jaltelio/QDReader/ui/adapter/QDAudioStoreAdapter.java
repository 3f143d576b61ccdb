/*
 * Adapts a list of AudioStoreDynamicItem entries into a RecyclerView whose rows use several
 * layouts, each picked from the item's view type code. setSquareItems supplies the list,
 * getContentItemViewType reads the code, onCreateContentItemViewHolder builds the matching holder,
 * and onBindContentItemViewHolder hands the item to that holder. A type 21 row with a future end
 * time drives one shared countdown timer held in mTimer; the bind step replaces that timer and
 * detachView cancels it. Clicks on the type 1 row reach the ActivityHandler, when one is set, as
 * an empty message with what 0.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AudioStoreDynamicItem;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioRankSectionHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioStoreBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioStoreBannerViewHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioStoreBookListViewHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioStoreButtonsViewHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioStoreSectionHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioStoreSpecialViewHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioTicketHolder;

import java.util.ArrayList;

/**
 * 听书商城列表适配器<br>
 */
public class QDAudioStoreAdapter extends QDRecyclerViewAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<AudioStoreDynamicItem> squareItems;
    private ActivityHandler mHandler;
    private View mRecyclerView;
    private String tag;
    /**
     * The one live countdown. Only one can exist, so binding a newer type 21 row stops the
     * countdown of an earlier one.
     */
    private GroupCountDownTimer mTimer;

    /**
     * Shared by every type 1 holder. It posts message 0 to mHandler when a handler is set, and
     * records the click in either case.
     */
    private View.OnClickListener welfareOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (mHandler != null)
            {
                mHandler.sendEmptyMessage(0);
            }
            AppClickTracker.trackView(view);
        }
    };

    public QDAudioStoreAdapter(Context context, View recyclerView, String tag)
    {
        super(context);
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        mInflater = LayoutInflater.from(context);
        this.tag = tag;
    }

    /**
     * Stops and drops the countdown so no more ticks reach a holder; it does nothing when no timer
     * is running.
     */
    public void detachView() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected int getContentItemCount()
    {
        // Zero until setSquareItems has supplied a list.
        return squareItems != null ? squareItems.size() : 0;
    }

    @Override
    protected int getContentItemViewType(int position)
    {
        AudioStoreDynamicItem item = squareItems.get(position);
        // A null entry maps to type 0, so it gets the banner holder.
        return item != null ? item.getViewType() : 0;
    }

    public void setHandler(ActivityHandler handler)
    {
        this.mHandler = handler;
    }

    /**
     * Maps each view type code to a holder class and a layout. Types 11 and 21 build the same
     * holder class and differ only in the boolean passed to it; any other code yields null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int type)
    {
        if (type == 0) {
            AudioStoreBannerViewHolder bannerHolder = new AudioStoreBannerViewHolder(mContext, mInflater.inflate(R.layout.audiostore_item_ad, viewGroup, false), mRecyclerView, tag);
            return bannerHolder;
        }
        else if (type == 2) {
            AudioStoreButtonsViewHolder listHolder = new AudioStoreButtonsViewHolder(mInflater.inflate(R.layout.bookstore_dynamic_button, viewGroup, false), tag);
            return listHolder;
        }
        else  if (type == 1) {
            AudioTicketHolder rightsHolder = new AudioTicketHolder(ctx, mInflater.inflate(R.layout.item_audio_square_welfare, viewGroup, false), tag);
            rightsHolder.setClickListener(welfareOnclickListener);
            return rightsHolder;
        }
        else if (type == 11) {
            AudioStoreBookListViewHolder groupListHolder = new AudioStoreBookListViewHolder(ctx, mInflater.inflate(R.layout.audiostore_item_group, viewGroup, false), false, tag);
            return groupListHolder;
        } else if (type == 21) {
            AudioStoreBookListViewHolder groupListHolder = new AudioStoreBookListViewHolder(ctx, mInflater.inflate(R.layout.audiostore_item_group, viewGroup, false), true, tag);
            return groupListHolder;
        }
        else if (type == 12){
            AudioStoreSectionHolder singleListHolder = new AudioStoreSectionHolder(mInflater.inflate(R.layout.bookstore_smart_book_item, viewGroup, false), tag);
            return singleListHolder;
        }
        else if (type == 22) {
            AudioStoreSpecialViewHolder specialListHolder = new AudioStoreSpecialViewHolder(mInflater.inflate(R.layout.bookstore_smart_topicarea, viewGroup, false), tag);
            return specialListHolder;
        }
        else if (type == 23) {
            AudioRankSectionHolder specialListHolder = new AudioRankSectionHolder(ctx, mInflater.inflate(R.layout.audiostore_item_rank, viewGroup, false), tag);
            return specialListHolder;
        }
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Every holder built above is cast to AudioStoreBaseViewHolder here, so each one must
        // extend it.
        AudioStoreBaseViewHolder h = (AudioStoreBaseViewHolder)holder;
        AudioStoreDynamicItem item = squareItems.get(position);
        h.setDynamicItem(item);
        h.bindView();
        if (h instanceof AudioStoreBookListViewHolder) {
            // Remaining time in milliseconds, clamped at zero. An end time 5000 ms from now gives
            // 5000; an end time already passed gives a negative value, which becomes 0.
            long endTime = item.getEndTime() - System.currentTimeMillis();
            long timeDistance = endTime < 0 ? 0 : endTime;
            if (timeDistance > 0) {
                // Only type 21 rows start a countdown. A type 11 row with time left gets no
                // countdown update here.
                if (item.getViewType() == 21) {
                    // The previous timer is cancelled first because the field holds only one, and
                    // an uncancelled timer would keep updating its old holder.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // Ticks every 1000 ms. With 5000 ms left, the holder is updated about once a
                    // second until onFinish shows 0.
                    mTimer = new GroupCountDownTimer((AudioStoreBookListViewHolder) holder, timeDistance, 1000);
                    mTimer.start();
                }
            } else {
                // The timer is stopped only if it drives this same holder; a timer for another row
                // keeps running.
                if (mTimer != null && mTimer.holder == holder) {
                    mTimer.cancel();
                    mTimer = null;
                }
                ((AudioStoreBookListViewHolder) holder).updateCountdown(0);
            }
        }
    }

    /**
     * Stores the reference only; this call redraws nothing.
     */
    public void setSquareItems(ArrayList<AudioStoreDynamicItem> squareItems)
    {
        this.squareItems = squareItems;
    }

    @Override
    public AudioStoreDynamicItem getItem(int i)
    {
        // Returns null only when no list was set. An index outside the list throws from
        // ArrayList.get.
        return squareItems != null ? squareItems.get(i) : null;
    }

    /**
     * Passes each tick's remaining milliseconds to one holder and shows 0 when the countdown ends.
     */
    private class GroupCountDownTimer extends CountDownTimer2 {
        private AudioStoreBookListViewHolder holder;

        public GroupCountDownTimer(AudioStoreBookListViewHolder holder, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        @Override
        public void onFinish() {
            if (holder != null) {
                holder.updateCountdown(0);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (holder != null) {
                holder.updateCountdown(millisUntilFinished);
            }
        }
    }
}

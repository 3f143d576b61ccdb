/*
 * Shows check-in cards in a list, one CheckInCardViewHolder per CheckInCardData, and passes each
 * card's user actions to whichever CheckInDialogs support callback is set. setData replaces the
 * list and the share flag. updateCheckInCard and updateRewardInfoByAD change single cards in place
 * and rebind only those positions. Each holder gets a listener that passes the action flag,
 * position, card and extra args to dispatchAction, which picks the callback by flag and skips it
 * when it is unset. Every bind of a non-null card also reports a column exposure through
 * AutoTracker.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData;
import com.jaltelio.QDReader.repository.entity.checkin.RewardsListInfo;
import com.jaltelio.QDReader.ui.viewholder.CheckInCardViewHolder;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class CheckInCardDialogAdapter extends RecyclerView.Adapter implements IDataAdapter, CheckInDialogs.CheckInCardUpdater {
    private List<CheckInCardData> mCardDataList;
    private CheckInDialogs.ActionSupport mActionSupport;
    private CheckInDialogs.ShareSupport mShareSupport;
    private CheckInDialogs.CheckInSupport mCheckInSupport;
    private CheckInDialogs.RecheckInSupport mRecheckInSupport;
    /**
     * Holds the RewardVideoAdSupport given to setVideoCheckInSupport; action flag 6 calls it.
     */
    private CheckInDialogs.RewardVideoAdSupport mVideoCheckInSupport;
    /**
     * Holds the VideoCheckInSupport given to setRewardVideoAdSupport; action flag 3 calls it.
     */
    private CheckInDialogs.VideoCheckInSupport mRewardVideoAdSupport;
    /**
     * Passed to each holder's bind, and passed inverted to the share callback.
     */
    private boolean isShare = false;

    public void setActionSupport(CheckInDialogs.ActionSupport mActionSupport) {
        this.mActionSupport = mActionSupport;
    }

    public void setCheckInSupport(CheckInDialogs.CheckInSupport mCheckInSupport) {
        this.mCheckInSupport = mCheckInSupport;
    }

    public void setRecheckInSupport(CheckInDialogs.RecheckInSupport recheckInSupport) {
        this.mRecheckInSupport = recheckInSupport;
    }

    public void setShareSupport(CheckInDialogs.ShareSupport mShareSupport) {
        this.mShareSupport = mShareSupport;
    }

    public void setVideoCheckInSupport(CheckInDialogs.RewardVideoAdSupport videoCheckInSupport) {
        this.mVideoCheckInSupport = videoCheckInSupport;
    }

    public void setRewardVideoAdSupport(CheckInDialogs.VideoCheckInSupport rewardVideoAdSupport) {
        this.mRewardVideoAdSupport = rewardVideoAdSupport;
    }

    @Override
    public void updateRewardInfoByAD(int position, RewardsListInfo rewardsListInfo) {
        AppMethodBeat.i(13352);
        // Ignores null or empty reward info and out-of-range positions. Otherwise it marks the
        // existing card object with setHasVideoCheckIn(1), replaces its rewards and rebinds that
        // row.
        if (rewardsListInfo != null && rewardsListInfo.getRewardsBeans() != null && !rewardsListInfo.getRewardsBeans().isEmpty() && position >= 0 && position < getItemCount()) {
            CheckInCardData checkInCardData = mCardDataList.get(position);
            checkInCardData.setHasVideoCheckIn(1);
            checkInCardData.setRewards(rewardsListInfo.getRewardsBeans());
            notifyItemChanged(position);
        }
        AppMethodBeat.o(13352);
    }

    @Override
    public void updateCheckInCard(int position, CheckInCardData cardData) {
        AppMethodBeat.i(13356);
        // Replaces the card at that position in the caller's list. An unmodifiable list would
        // throw UnsupportedOperationException here.
        if (cardData != null && position >= 0 && position < getItemCount()) {
            mCardDataList.set(position, cardData);
            notifyItemChanged(position);
        }
        AppMethodBeat.o(13356);
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13410);
        CheckInCardData checkInCardData = getItemData(position);
        AppMethodBeat.o(13410);
        return checkInCardData;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(13363);
        // A null list counts as zero cards, which also makes the position checks in the update
        // methods fail safely.
        int size = mCardDataList == null ? 0 : mCardDataList.size();
        AppMethodBeat.o(13363);
        return size;
    }

    public CheckInCardData getItemData(int position) {
        AppMethodBeat.i(13371);
        CheckInCardData checkInCardData = null;
        // Returns null, instead of throwing, when there is no list or the position is out of
        // range.
        if (mCardDataList != null && position >= 0 && position < mCardDataList.size()) {
            checkInCardData = mCardDataList.get(position);
        }
        AppMethodBeat.o(13371);
        return checkInCardData;
    }

    public void setData(List<CheckInCardData> items, boolean isShare) {
        AppMethodBeat.i(13377);
        this.isShare = isShare;
        // The list is kept by reference, so later updates write into the caller's list.
        mCardDataList = items;
        notifyDataSetChanged();
        AppMethodBeat.o(13377);
    }

    public void onBindViewHolder(@NonNull CheckInCardViewHolder holder, int position) {
        AppMethodBeat.i(13359);
        // Null entries are skipped: the holder is neither bound nor tracked and keeps whatever it
        // showed before.
        CheckInCardData cardData = mCardDataList.get(position);
        if (cardData != null) {
            holder.bind(cardData, isShare);
            // Built again on every bind, so rebinding after an update or after scrolling reports
            // the card again. Per card it carries the card type, the action URL and the show-ad
            // value.
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("QDCheckInDialogFragment")
                    .setPdt("36")
                    .setPdid(String.valueOf(cardData.getCardType()))
                    .setDt("5")
                    .setDid(cardData.getActionUrl())
                    .setSpdt("15")
                    .setSpdid(String.valueOf(cardData.getShowAd()))
                    .setCol("ckeckin_card")
                    .setEx1("41")
                    .setEx2("YOUR_AD_POSITION_ID")
                    .buildCol();
            AutoTracker.trackColumn(autoTrackerItem);
        }
        AppMethodBeat.o(13359);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13403);
        // The cast holds because onCreateViewHolder only creates CheckInCardViewHolder instances.
        onBindViewHolder((CheckInCardViewHolder) holder, position);
        AppMethodBeat.o(13403);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(13407);
        CheckInCardViewHolder checkInCardViewHolder = createCheckInCardViewHolder(parent, viewType);
        AppMethodBeat.o(13407);
        return checkInCardViewHolder;
    }

    @NonNull
    public CheckInCardViewHolder createCheckInCardViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(13340);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_check_in_card, parent, false
        );
        CheckInCardViewHolder holder = new CheckInCardViewHolder(view);
        // The position and card come from the holder's callback, not from a lookup in this
        // adapter.
        holder.setListener((type, position, data, args) -> dispatchAction(type, position, data, args));
        AppMethodBeat.o(13340);
        return holder;
    }

    /**
     * Flags not listed do nothing, and unset callbacks are skipped. cardData is dereferenced for
     * flags 1 and 3 when their callback is set.
     */
    private void dispatchAction(int flag, int position, CheckInCardData cardData, Object... args) {
        AppMethodBeat.i(13444);
        switch (flag) {
            case 1: {
                if (mActionSupport != null) {
                    mActionSupport.onAction(cardData.getActionUrl());
                }
                break;
            }

            case 4: {
                if (mCheckInSupport != null) {
                    mCheckInSupport.checkIn(position, cardData);
                }
                break;
            }

            case 5: {
                if (mRecheckInSupport != null) {
                    mRecheckInSupport.recheckIn(position, cardData);
                }
                break;
            }

            case 2: {  //分享
                if (mShareSupport != null) {
                    Bitmap snapshot = null;
                    // An optional snapshot in args[0]; any non-Bitmap value there makes the cast
                    // throw ClassCastException.
                    if (args != null && args.length > 0) {
                        snapshot = (Bitmap) args[0];
                    }
                    mShareSupport.share(cardData, snapshot, !isShare);
                }
                break;
            }

            case 6: {
                if (mVideoCheckInSupport != null) {
                    mVideoCheckInSupport.showRewardVideoAd(position, cardData);
                }
                break;
            }

            case 3: {
                if (mRewardVideoAdSupport != null) {
                    // Also passes the card's date as a separate argument.
                    mRewardVideoAdSupport.videoCheckIn(position, cardData, cardData.getDate());
                }
                break;
            }
        }
        AppMethodBeat.o(13444);
    }



}

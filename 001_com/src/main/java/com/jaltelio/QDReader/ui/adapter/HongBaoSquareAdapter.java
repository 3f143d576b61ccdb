/*
 * Drives the red-packet square list. One fixed header row comes first, holding an optional ad
 * grid, an hourly entry with a live countdown, an optional reward-video card and the empty-state
 * text. After it comes one row for each HongBaoSquareItem in the list given at construction. The
 * owner supplies the hour entry, ads, reward video and its click listener through setters, and the
 * header picks them up only when it is next bound. Taps on the hour entry, a row or a cover all go
 * through one shared listener, which dispatches on view id. The adapter keeps the header holder so
 * recycle() can stop its countdown along with clearing pending handler messages.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.HongBaoRewardVideo;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareHourEntryItem;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GetHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.HourHongBaoSquareActivity;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2;
import com.jaltelio.QDReader.util.EllipsisHelper;
import com.jaltelio.QDReader.util.HongBaoDiscussHelper;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HongBaoSquareAdapter extends QDRecyclerViewAdapter implements Handler.Callback {
    private List<HongBaoSquareItem> lists; //红包列表
    private HongBaoSquareHourEntryItem hongBaoSquareHourEntryItem; //整点红包信息
    /**
     * Uses this adapter as its Handler.Callback; recycle() removes any pending callbacks and
     * messages from it.
     */
    private ActivityHandler mHandler;
    private ArrayList<BookStoreAdItem> ads; //广告信息
    /**
     * Set once in the constructor to the screen width minus a fixed 214dp, in pixels; each row
     * shares this between its time text and the user name.
     */
    private int screenWidth; //用户名与时间可用宽度
    private HongBaoRewardVideo mRewardVideo; //激励视频信息
    private View.OnClickListener mShowRewardVideoListener; //展示激励视频回调
    private RecyclerScrollListener mImpressionScrollListener; //曝光滚动监听
    /**
     * Created on the first header bind that has an hour entry, then reused. The pattern ",##0"
     * groups thousands and drops decimals, e.g. 12345 becomes 12,345 where the locale groups with
     * a comma.
     */
    private DecimalFormat mDecimalFormat;

    /**
     * Set to the most recently created header holder, so recycle() can cancel its countdown.
     */
    private TopicViewHolder mTopicHolder;

    public HongBaoSquareAdapter(Context context, List<HongBaoSquareItem> lists) {
        super(context);
        AppMethodBeat.i(13280);
        mHandler = new ActivityHandler(this);
        this.lists = lists;
        screenWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(214.0F);
        AppMethodBeat.o(13280);
    }

    //上报广告曝光
    private void reportAdColumns(ArrayList items){
        AppMethodBeat.i(13499);
        // Only a BaseActivity host records column data. The key is the host's simple class name
        // plus "_AD", e.g. a host named Foo gives Foo_AD.
        if (ctx instanceof BaseActivity) {
            ((BaseActivity)ctx).configColumnData(ctx.getClass().getSimpleName() + "_AD", items);
        }
        AppMethodBeat.o(13499);
    }

    /**
     * Shared by the hour-entry layout and by each row's root and cover image; onItemClick tells
     * them apart by view id.
     */
    View.OnClickListener onClickListener = v -> onItemClick(v);

    private void onItemClick(View view) {
        AppMethodBeat.i(13492);
        int id = view.getId();
        if (id == R.id.layoutHourHongBao) {
            Intent i = new Intent(ctx, HourHongBaoSquareActivity.class);
            ctx.startActivity(i);
        } else if (id == R.id.iv_book_pic) {
            // The cover's tag holds the book id set during the content bind. A tag that does not
            // parse as a long is printed and ignored, and no screen opens.
            if (view.getTag() != null) {
                try {
                    long bookId = Long.parseLong(view.getTag().toString());
                    goToBookDetialActivity(bookId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (id == R.id.layoutRoot) {
            // Row roots carry their item under the R.id.glide_uri tag key, set in
            // onBindViewHolderContent.
            goDiscussAreaActivity((HongBaoSquareItem) view.getTag(R.id.glide_uri));
        }
        // Tracked for every click, whichever branch ran and even when nothing opened.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13492);
    }
    
    private void onRewardVideoClick(View view){
        AppMethodBeat.i(13506);
        // Forwards only when the video flag is 1 and a listener has been set. It is attached only
        // on header binds where mRewardVideo was non-null.
        if(mRewardVideo.getVideoEnable() == 1 && mShowRewardVideoListener != null){
            mShowRewardVideoListener.onClick(view);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13506);
    }

    private void goDiscussAreaActivity(HongBaoSquareItem item) {
        AppMethodBeat.i(13459);
        // Logged-out users are sent to login instead. A status of -1 opens the result screen for
        // that packet; any other status opens the packet through HongBaoDiscussHelper with the
        // host's class name.
        if (((BaseActivity) ctx).isLogin()) {
            if (item.getStatus() == -1) {
                GetHongBaoResultActivity.start(ctx,item.getHongbaoId(),true);
            } else {
                HongBaoDiscussHelper mHongBaoDiscussHelper = new HongBaoDiscussHelper();
                mHongBaoDiscussHelper.showHongBaoWithFlag(ctx,item.getHongbaoId(),1,true,ctx.getClass().getSimpleName(),null);
            }
        } else {
            ((BaseActivity) ctx).login();
        }
        AppMethodBeat.o(13459);
    }

    private void goToBookDetialActivity(long bookId) {
        AppMethodBeat.i(13462);
        ShowBookDetailItem item = new ShowBookDetailItem(bookId);
        ((BaseActivity) ctx).showBookDetail(item);
        AppMethodBeat.o(13462);
    }

    public void addImpressScrollListener(RecyclerView rv){
        AppMethodBeat.i(13445);
        // Created once and then reused, so every RecyclerView passed in shares the same listener.
        // Each batch of items it reports goes to reportAdColumns.
        if(mImpressionScrollListener == null){
            mImpressionScrollListener = new RecyclerScrollListener(items -> {
                reportAdColumns(items);
            });
        }
        rv.addOnScrollListener(mImpressionScrollListener);
        AppMethodBeat.o(13445);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13425);
        // A null list counts as empty, which also makes the header show its empty-state text.
        int i = lists == null ? 0 : lists.size();
        AppMethodBeat.o(13425);
        return i;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13310);
        // Content rows are always ItemViewHolder, because onCreateContentItemViewHolder creates
        // only that type.
        onBindViewHolderContent((ItemViewHolder) holder, position);
        AppMethodBeat.o(13310);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13301);
        View v = mInflater.inflate(R.layout.item_hongbao_square, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);
        AppMethodBeat.o(13301);
        return holder;
    }

    @Override
    public int getHeaderItemCount() {
        // There is always exactly one header, even with no items, so its empty-state text can
        // show.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13305);
        View v = mInflater.inflate(R.layout.item_hongbao_topic, parent, false);
        // Storing the holder lets recycle() cancel its countdown; creating another header replaces
        // the stored reference.
        TopicViewHolder holder = mTopicHolder = new TopicViewHolder(v);
        AppMethodBeat.o(13305);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13420);
        TopicViewHolder holder1 = (TopicViewHolder) holder;

        // The grid gets one column per ad, so all ads sit in a single row, e.g. three ads give a
        // span count of 3.
        if (ads != null && ads.size() > 0) {
            holder1.adRecyclerView.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager = (GridLayoutManager) holder1.adRecyclerView.getLayoutManager();
            layoutManager.setSpanCount(ads.size());
            if (holder1.adAdapter != null) {
                holder1.adAdapter.setData(ads);
            }
        } else {
            holder1.adRecyclerView.setVisibility(View.GONE);
        }

        if (hongBaoSquareHourEntryItem != null) {
            holder1.hourEntryLayout.setVisibility(View.VISIBLE);

            if (mDecimalFormat == null) {
                mDecimalFormat = new DecimalFormat(",##0");
            }
            // Negative totals are clamped to 0 before formatting.
            holder1.amountText.setText(mDecimalFormat.format(Math.max(0L ,hongBaoSquareHourEntryItem.getTotalAmount())));
            // Each header bind restarts the countdown from the entry's start time.
            holder1.updateCountdown(hongBaoSquareHourEntryItem.getStartTime());
        } else {
            holder1.hourEntryLayout.setVisibility(View.GONE);
        }

        // The click listener is attached even while the hour layout is hidden.
        holder1.hourEntryLayout.setOnClickListener(onClickListener);
        
        if(mRewardVideo != null){
            holder1.rewardVideoLayout.setVisibility(View.VISIBLE);
            // A flag of 1 shows the card fully opaque with its active button text. Any other value
            // dims the image to half opacity, disables the image and the button, and shows the end
            // text.
            if(mRewardVideo.getVideoEnable() == 1){
                holder1.rewardPicImage.setAlpha(1.0f);
                holder1.rewardPicImage.setEnabled(true);
                holder1.rewardGoButton.setEnabled(true);
                holder1.rewardGoButton.setText(mRewardVideo.getButtonText());
            }else{
                holder1.rewardPicImage.setAlpha(0.5f);
                holder1.rewardPicImage.setEnabled(false);
                holder1.rewardGoButton.setEnabled(false);
                holder1.rewardGoButton.setText(mRewardVideo.getButtonEnd());
            }
            holder1.rewardBookNameText.setText(mRewardVideo.getTitle());
            holder1.rewardContentText.setText(mRewardVideo.getSubTitle());
            holder1.rewardUserNameText.setText(mRewardVideo.getDesc());
            holder1.rewardTypeText.setText(holder1.itemView.getResources().getString(R.string.bp2));

            // The whole header row takes the video click, not only the card; onRewardVideoClick
            // ignores taps while the video is disabled.
            holder1.itemView.setOnClickListener(v -> {
                onRewardVideoClick(v);
            });

            holder1.rewardPicImage.setImageResource(R.drawable.afr);
            // A column event is reported on every header bind that has a reward video, not just
            // the first.
            AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder()
                    .setPn("HongBaoSquareActivity")
                    .setCol("gdt")
                    .setEx1("41")
                    .setEx2("YOUR_GDT_POSITION_ID")
                    .buildCol();
            AutoTracker.trackColumn(autoTrackerItem);
        }else{
            holder1.rewardVideoLayout.setVisibility(View.GONE);
        }
        
        // Whether the empty state shows depends only on the content count; the top drawable is
        // cleared whenever the text is hidden.
        if (getContentItemCount() == 0) {
            holder1.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.v7_ic_empty_recharge_or_subscript, 0, 0);
            holder1.emptyText.setVisibility(View.VISIBLE);
        } else {
            holder1.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder1.emptyText.setVisibility(View.GONE);
        }

        AppMethodBeat.o(13420);
    }

    public void onBindViewHolderContent(ItemViewHolder holder, int position) {
        AppMethodBeat.i(13362);
        // A null entry skips all binding, so a recycled holder keeps whatever it showed last.
        HongBaoSquareItem item = lists.get(position);
        if (item != null) {
            // The book id tag is read back by onItemClick when the cover is tapped.
            holder.bookPicImage.setTag(item.getBookId());

            //红包类型
            if (item.getType() == 2) {
                // Type 2 and type 1 each have their own label; any other type falls back to a
                // third label.
                holder.typeText.setText(ctx.getString(R.string.clq));
            } else if (item.getType() == 1) {
                holder.typeText.setText(ctx.getString(R.string.d2o));
            } else {
                holder.typeText.setText(ctx.getString(R.string.bnf));
            }

            //红包状态
            holder.goButton.setChangeAlphaWhenDisable(false);
            // Statuses -1, -3 and -2 each show their own label on a disabled button in state 1,
            // and any other status enables it in state 0. Alpha change on disable is switched off
            // just above, so the disabled look comes from the button state.
            if (item.getStatus() == -1) {
                holder.goButton.setText(ctx.getString(R.string.lg));
                holder.goButton.setEnabled(false);
                holder.goButton.setButtonState(1); //设置停用状态
            } else if (item.getStatus() == -3) {
                holder.goButton.setText(ctx.getString(R.string.lh));
                holder.goButton.setEnabled(false);
                holder.goButton.setButtonState(1); //设置停用状态
            } else if (item.getStatus() == -2) {
                holder.goButton.setText(ctx.getString(R.string.li));
                holder.goButton.setEnabled(false);
                holder.goButton.setButtonState(1); //设置停用状态
            } else {
                holder.goButton.setText(ctx.getString(R.string.arq));
                holder.goButton.setEnabled(true);
                holder.goButton.setButtonState(0);
            }


            YWImageLoader.loadImage(holder.bookPicImage, BookCoverUrls.getScreenCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            // A null or empty name is shown as an empty string.
            holder.bookNameText.setText(item.getBookName() == null || TextUtils.isEmpty(item.getBookName()) ?"" : item.getBookName());
            holder.contentText.setText(item.getHongBaoMessage() == null || TextUtils.isEmpty(item.getHongBaoMessage()) ? "" : item.getHongBaoMessage());

            String hongBaoTime = " · " + TimeUtil.formatTime(item.getTimeCreate());
            float timeLength = holder.timeText.getPaint().measureText(hongBaoTime);
            holder.timeText.setText(hongBaoTime);

            // The name gets whatever width the measured time text leaves. E.g. with screenWidth at
            // 500px and the time text at 120px, nickLength is 380, so a name wider than 380px is
            // ellipsized to fit and a narrower one is shown whole.
            int nickLength = screenWidth - (int) timeLength;
            float nameTextLength = holder.userNameText.getPaint().measureText(item.getUserName());
            if (nickLength < nameTextLength) {
                holder.userNameText.setText(EllipsisHelper.getInstance().ellipsize(nickLength, item.getUserName(), holder.userNameText));
            } else {
                holder.userNameText.setText(item.getUserName());
            }


            // Storing the item under a tag key lets onItemClick hand it to goDiscussAreaActivity.
            holder.rootLayout.setTag(R.id.glide_uri, item);
            holder.rootLayout.setOnClickListener(onClickListener);
            holder.bookPicImage.setOnClickListener(onClickListener);
        }
        AppMethodBeat.o(13362);
    }


    /**
     * Call this when the host goes away. It drops pending handler messages and stops the header
     * timer, so the timer no longer writes to the header's button.
     */
    public void recycle() {
        AppMethodBeat.i(13469);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mTopicHolder != null){
            mTopicHolder.cancelCountdown();
        }
        AppMethodBeat.o(13469);
    }

    /**
     * Returning false leaves every message to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    /**
     * Holds the views of one item_hongbao_square row, looked up once when the row is created.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        ImageView bookPicImage;
        TextView bookNameText;
        TextView contentText;
        TextView timeText;
        TextView userNameText;
        TextView typeText;
        QDUIButton goButton;

        ItemViewHolder(View view) {
            super(view);
            AppMethodBeat.i(13471);
            rootLayout = view.findViewById(R.id.layoutRoot);
            bookPicImage = (ImageView) view.findViewById(R.id.iv_book_pic);
            contentText = (TextView) view.findViewById(R.id.tv_book_content);
            bookNameText = (TextView) view.findViewById(R.id.tv_book_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            goButton = (QDUIButton) view.findViewById(R.id.tv_go);
            userNameText = (TextView) view.findViewById(R.id.tv_user_name);
            typeText = (TextView) view.findViewById(R.id.tvType);
            AppMethodBeat.o(13471);
        }
    }

    public View.OnClickListener getShowRewardVideoListener() {
        return mShowRewardVideoListener;
    }

    /**
     * Like the other setters below, this only stores the value; the header shows it when it is
     * next bound.
     */
    public void setHongBaoSquareHourEntryItem(HongBaoSquareHourEntryItem item){
        this.hongBaoSquareHourEntryItem = item;
    }

    public void setAds(ArrayList<BookStoreAdItem> ads) {
        this.ads = ads;
    }

    public void setRewardVideo(HongBaoRewardVideo video){
        this.mRewardVideo = video;
    }

    public void setShowRewardVideoListener(View.OnClickListener listener){
        this.mShowRewardVideoListener = listener;
    }

    /**
     * Holds the header's views and its countdown state; the adapter keeps the latest instance in
     * mTopicHolder.
     */
    private class TopicViewHolder extends RecyclerView.ViewHolder {
        RecyclerView adRecyclerView;
        BookStoreDynamicRecommendAdapter adAdapter;
        View hourEntryLayout;
        View rewardVideoLayout;
        TextView amountText;
        TextView bottomButton;
        TextView rewardBookNameText;
        private TextView emptyText;
        TextView rewardContentText;
        ImageView rewardPicImage;
        TextView rewardUserNameText;
        TextView rewardTypeText;
        QDUIButton rewardGoButton;

        /**
         * Countdown state: the running timer, whether it is ticking, and the milliseconds that
         * were left when it was last started.
         */
        CountdownTimer countDownTimer;
        boolean isCountingDown;
        long remainingMillis;

        TopicViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13592);
            ImageView topicImage = (ImageView) itemView.findViewById(R.id.iv_topic);
            adRecyclerView = (RecyclerView) itemView.findViewById(R.id.ll_ad);
            // Starts with one column; onBindHeaderItemViewHolder resets the span count to the
            // number of ads.
            GridLayoutManager manager = new GridLayoutManager(ctx, 1);
            adRecyclerView.setLayoutManager(manager);
            // Nested scrolling is off so the inner grid does not take scroll gestures from the
            // outer list.
            adRecyclerView.setNestedScrollingEnabled(false);
            adRecyclerView.addItemDecoration(new GridSpacingDecoration2(DensityUtil.dpToPx(16.0F)));
            adAdapter = new BookStoreDynamicRecommendAdapter(ctx);
            adRecyclerView.setAdapter(adAdapter);

            hourEntryLayout = itemView.findViewById(R.id.layoutHourHongBao);
            ImageView ivBackground = hourEntryLayout.findViewById(R.id.ivBackground);
            // If decoding the background or building the border throws, the exception is logged
            // and a fallback image is used; the border is then not set.
            try {
                Bitmap bitmap = BitmapUtil.decodeResource(ctx.getResources(), R.drawable.aqa);
                ivBackground.setImageDrawable(new BitmapDrawable(bitmap));

                View vBorder = hourEntryLayout.findViewById(R.id.vBackground);
                vBorder.setBackgroundDrawable(new RoundedBorderDrawable(ContextCompat.getColor(ctx,R.color.oe),
                        DensityUtil.dpToPx(1.0F),ContextCompat.getColor(ctx,R.color.oe),DensityUtil.dpToPx(4.0F)));
            } catch (Exception e) {
                Logger.exception(e);
                ivBackground.setImageResource(R.drawable.wg);
            }
            amountText = (TextView) hourEntryLayout.findViewById(R.id.tvAmount);
            FontHelper.applyNumberFont(amountText);
            bottomButton = (TextView) hourEntryLayout.findViewById(R.id.tvBottomBtn);
            
            emptyText = (TextView) itemView.findViewById(R.id.tvEmpty);
            
            rewardVideoLayout = itemView.findViewById(R.id.hongbaoRewardVideo);
            // The reward card looks up the same view ids that ItemViewHolder uses, and its time
            // view is hidden.
            rewardPicImage = rewardVideoLayout.findViewById(R.id.iv_book_pic);
            rewardBookNameText = rewardVideoLayout.findViewById(R.id.tv_book_name);
            rewardContentText = rewardVideoLayout.findViewById(R.id.tv_book_content);
            rewardUserNameText = rewardVideoLayout.findViewById(R.id.tv_user_name);
            rewardVideoLayout.findViewById(R.id.tv_time).setVisibility(View.GONE);
            rewardTypeText = rewardVideoLayout.findViewById(R.id.tvType);
            rewardGoButton = rewardVideoLayout.findViewById(R.id.tv_go);
            AppMethodBeat.o(13592);
        }


        /**
         * Starts a 1-second countdown to a future startTime, replacing any countdown already
         * running so the latest deadline is shown. A present or past startTime cancels it and
         * shows the after text.
         */
        void updateCountdown(long startTime) {
            AppMethodBeat.i(13613);
            // E.g. a start time 90,000 ms ahead starts a fresh timer ticking every 1000 ms. A
            // start time already 5,000 ms past gives -5000, so any old timer is cancelled and the
            // after text shows at once.
            remainingMillis = startTime - System.currentTimeMillis();

            if(remainingMillis > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountdownTimer(remainingMillis, 1000);
                countDownTimer.start();
                isCountingDown = true;
            }
            else{
                if(countDownTimer != null){
                    countDownTimer.cancel();
                    isCountingDown = false;
                }
                bottomButton.setText(hongBaoSquareHourEntryItem == null ? "" : hongBaoSquareHourEntryItem.getAfterStr());
            }
            AppMethodBeat.o(13613);
        }

        void cancelCountdown() {
            AppMethodBeat.i(13619);
            if(countDownTimer != null){
                countDownTimer.cancel();
                isCountingDown = false;
            }
            AppMethodBeat.o(13619);
        }

        /**
         * Gives the nested timer explicit access to the adapter's current hour entry.
         */
        final HongBaoSquareAdapter getOuterAdapter() {
            return HongBaoSquareAdapter.this;
        }

        /**
         * Writes the before text and the remaining time to bottomButton on each tick, and switches
         * it to the after text when it finishes.
         */
        class CountdownTimer extends CountDownTimer2{
            public CountdownTimer(long millisFuture, long countDownInterval) {
                super(millisFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(13596);
                bottomButton.setText(getOuterAdapter().hongBaoSquareHourEntryItem == null ? "" : hongBaoSquareHourEntryItem.getAfterStr());
                isCountingDown = false;
                AppMethodBeat.o(13596);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(13606);
                String duration = DateUtil.formatCountdown(millisUntilFinished);
                // String.format joins the before text and the formatted duration with one space; a
                // null entry gives an empty before text followed by that space.
                bottomButton.setText(String.format("%1$s %2$s", getOuterAdapter().hongBaoSquareHourEntryItem == null ? "" : hongBaoSquareHourEntryItem.getBeforeStr(), duration));
                isCountingDown = true;
                AppMethodBeat.o(13606);
            }
        }
    }

    @Override
    public HongBaoSquareItem getItem(int position) {
        AppMethodBeat.i(13437);
        // Positions outside the content range give null, as does any position when the list is
        // null or empty.
        if(position > -1 && position < getContentItemCount()){
            HongBaoSquareItem item = lists.get(position);
            AppMethodBeat.o(13437);
            return item;
        }
        AppMethodBeat.o(13437);
        return null;
    }
}

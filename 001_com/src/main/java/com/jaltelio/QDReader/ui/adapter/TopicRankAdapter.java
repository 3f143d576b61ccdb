/*
 * Shows a topic ranking as a RecyclerView list with one header row and one row per ranked topic.
 * setData keeps a TopicRankEntity and its list of rank items. The header binder reads the entity's
 * banner and its rank title and update time, and the content binder reads items by content
 * position. Tapping a row opens that topic by id, and tapping the banner follows its action URL;
 * each tap also sends a click event through AutoTracker. Exposure events are sent when rows are
 * bound and when the banner image loads. Each method opens with AppMethodBeat.i and calls
 * AppMethodBeat.o with the same id on every return path.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.TopicRankEntity;
import com.jaltelio.QDReader.repository.entity.TopicRankItem;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TopicRankAdapter
        extends QDRecyclerViewAdapter
{
    /**
     * Holds the whole response from setData. It stays null until setData gets an entity whose
     * topic rank is non-null, and the header binder returns early while it is null.
     */
    private TopicRankEntity mTopicRankEntity;
    /**
     * Starts as an empty list, so counts are zero before setData. After that it is whatever list
     * the entity's topic rank holds, which may be null; this is why the count, bind and lookup
     * methods check for null.
     */
    private List<TopicRankItem> mTopicRankItems;

    public TopicRankAdapter(Context paramContext)
    {
        super(paramContext);
        AppMethodBeat.i(13781);
        this.mTopicRankItems = new ArrayList();
        AppMethodBeat.o(13781);
    }

    /**
     * Navigates first, then records the click event with the topic id as its did value, then
     * passes the tapped view to AppClickTracker.
     */
    private void onItemClick(TopicRankItem paramTopicRankItem, View paramView)
    {
        AppMethodBeat.i(13859);
        NavigationHelper.openTopicGather(this.ctx, paramTopicRankItem.getTopicId());
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("TopicRankActivity").setCol("huati").setBtn("huatiClickBtn").setDt("53").setDid(String.valueOf(paramTopicRankItem.getTopicId())).buildClick());
        AppClickTracker.trackView(paramView);
        AppMethodBeat.o(13859);
    }

    /**
     * Only the banner view is wired to this, and its listener is set only when the banner and its
     * image URL are present, so mTopicRankEntity and getTopicBanner() are non-null here. The
     * action URL, not the image URL, is parsed and handed to ActionUrlProcess.
     */
    private void onBannerClick(View paramView)
    {
        AppMethodBeat.i(13867);
        ActionUrlProcess.process(this.ctx, Uri.parse(this.mTopicRankEntity.getTopicBanner().getTopicBannerActionUrl()));
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("TopicRankActivity").setCol("banner").setBtn("bannerClickBtn").buildClick());
        AppClickTracker.trackView(paramView);
        AppMethodBeat.o(13867);
    }

    protected int getContentItemCount()
    {
        AppMethodBeat.i(13798);
        int i;
        if (this.mTopicRankItems != null) {
            i = this.mTopicRankItems.size();
        } else {
            i = 0;
        }
        AppMethodBeat.o(13798);
        return i;
    }

    /**
     * There is always exactly one header row, holding the banner and rank title, placed ahead of
     * the content rows.
     */
    public int getHeaderItemCount()
    {
        return 1;
    }

    /**
     * Delegates to getTopicRankItem, so the position is treated as a direct index into the rank
     * items.
     */
    public Object getItem(int paramInt)
    {
        AppMethodBeat.i(13847);
        TopicRankItem localTopicRankItem = getTopicRankItem(paramInt);
        AppMethodBeat.o(13847);
        return localTopicRankItem;
    }

    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        AppMethodBeat.i(13836);
        ContentViewHolder localViewHolder = (ContentViewHolder)paramViewHolder;
        // A null list or a null entry returns early, leaving the holder with whatever it last
        // showed.
        if ((this.mTopicRankItems == null) || (this.mTopicRankItems.get(paramInt) == null))
        {
            AppMethodBeat.o(13836);
            return;
        }
        final TopicRankItem localTopicRankItem = this.mTopicRankItems.get(paramInt);
        // The top three ranks get a highlighted style
        if (paramInt < 3)
        {
            // Rows qualify by list position, not by getRankNum(), so positions 0, 1 and 2 get the
            // gradient whatever rank numbers they carry.
            localViewHolder.layoutNum.setBackgroundGradientColor(SkinManager2.getColor(R.color.nz), SkinManager2.getColor(R.color.o0));
            localViewHolder.tvNum.setTextColor(this.ctx.getResources().getColor(R.color.pk));
            localViewHolder.tvScore.setTextColor(SkinManager2.getColor(R.color.a0g));
        }
        else
        {
            // Lower rows must reset every colour the top-three branch sets, because a recycled
            // holder may arrive still styled from a top-three row.
            localViewHolder.layoutNum.setBackgroundColor(0);
            localViewHolder.tvNum.setTextColor(SkinManager2.getColor(R.color.a2a));
            localViewHolder.tvScore.setTextColor(SkinManager2.getColor(R.color.a28));
        }
        localViewHolder.tvNum.setText(String.valueOf(localTopicRankItem.getRankNum()));
        FontHelper.applyFont(localViewHolder.tvNum);
        // Names longer than 10 characters are cut. A 12-character name keeps its first 10
        // characters plus "..." before being formatted into R.string.bum. A name of 10 or fewer
        // characters, or an empty or null one, is formatted as it is.
        if ((!TextUtils.isEmpty(localTopicRankItem.getTopicName())) && (localTopicRankItem.getTopicName().length() > 10)) {
            localViewHolder.tvTopic.setText(String.format(this.ctx.getResources().getString(R.string.bum), new Object[] { localTopicRankItem.getTopicName().substring(0, 10) + "..." }));
        } else {
            localViewHolder.tvTopic.setText(String.format(this.ctx.getResources().getString(R.string.bum), new Object[] { localTopicRankItem.getTopicName() }));
        }
        // The user count is shortened by NumberFormatter.formatChinese and placed into
        // R.string.byz.
        localViewHolder.tvScore.setText(String.format(this.ctx.getResources().getString(R.string.byz), new Object[] { NumberFormatter.formatChinese(localTopicRankItem.getUserCount().longValue()) }));
        // A new listener is attached on each bind and captures this row's item, so a recycled view
        // opens the topic it currently shows.
        localViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                TopicRankAdapter.this.onItemClick(localTopicRankItem, paramAnonymousView);
            }
        });
        // Runs on every bind, so a row that scrolls out and back in is reported again.
        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("TopicRankActivity").setCol("huati").setDt("53").setDid(String.valueOf(localTopicRankItem.getTopicId())).buildCol());
        AppMethodBeat.o(13836);
    }

    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        AppMethodBeat.i(13830);
        // Nothing is bound before setData has stored an entity, so the inflated header stays as
        // laid out.
        if (this.mTopicRankEntity == null)
        {
            AppMethodBeat.o(13830);
            return;
        }
        HeaderViewHolder localViewHolder = (HeaderViewHolder)paramViewHolder;
        // The banner is shown only when it exists and has a non-empty image URL. Otherwise it is
        // hidden and gets no new click listener.
        if ((this.mTopicRankEntity.getTopicBanner() != null) && (!TextUtils.isEmpty(this.mTopicRankEntity.getTopicBanner().getTopicBannerImgUrl())))
        {
            localViewHolder.ivBanner.setVisibility(View.VISIBLE);
            YWImageLoader.loadImage(localViewHolder.ivBanner, this.mTopicRankEntity.getTopicBanner().getTopicBannerImgUrl(), 0, 0, 0, 0, new ImageLoadListener2()
            {
                public void onSuccess(@NotNull Drawable paramAnonymousDrawable)
                {
                    AppMethodBeat.i(13529);
                    // Banner exposure is recorded only after the image loads; a failed load
                    // records nothing.
                    AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn("TopicRankActivity").setCol("banner").buildCol());
                    AppMethodBeat.o(13529);
                }

                public void onFail(@NotNull String paramAnonymousString) {}
            });
            localViewHolder.ivBanner.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View paramAnonymousView)
                {
                    TopicRankAdapter.this.onBannerClick(paramAnonymousView);
                }
            });
        }
        else
        {
            localViewHolder.ivBanner.setVisibility(View.GONE);
        }
        // Title and update time are filled only when the rank block is present.
        if (this.mTopicRankEntity.getTopicRank() != null)
        {
            localViewHolder.tvRankTitle.setText(this.mTopicRankEntity.getTopicRank().getRankTitle());
            localViewHolder.tvRankUpdateTime.setText(this.mTopicRankEntity.getTopicRank().getRankUpdateTime());
        }
        AppMethodBeat.o(13830);
    }

    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        AppMethodBeat.i(13808);
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View localView = LayoutInflater.from(this.ctx).inflate(R.layout.item_topicrank_content, paramViewGroup, false);
        ContentViewHolder localViewHolder = new ContentViewHolder(localView);
        AppMethodBeat.o(13808);
        return localViewHolder;
    }

    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        AppMethodBeat.i(13804);
        View localView = LayoutInflater.from(this.ctx).inflate(R.layout.item_topicrank_header, paramViewGroup, false);
        HeaderViewHolder localViewHolder = new HeaderViewHolder(localView);
        AppMethodBeat.o(13804);
        return localViewHolder;
    }

    /**
     * An entity that is null or has no topic rank is ignored, and the previous data stays. No
     * notify call is made here.
     */
    public void setData(TopicRankEntity paramTopicRankEntity)
    {
        AppMethodBeat.i(13791);
        if ((paramTopicRankEntity != null) && (paramTopicRankEntity.getTopicRank() != null))
        {
            this.mTopicRankEntity = paramTopicRankEntity;
            this.mTopicRankItems = paramTopicRankEntity.getTopicRank().getTopicRankItems();
            AppMethodBeat.o(13791);
            return;
        }
        AppMethodBeat.o(13791);
    }

    /**
     * Returns null when there is no list. Otherwise List.get throws IndexOutOfBoundsException for
     * a position outside the items.
     */
    public TopicRankItem getTopicRankItem(int paramInt)
    {
        AppMethodBeat.i(13842);
        TopicRankItem localTopicRankItem;
        if (this.mTopicRankItems != null) {
            localTopicRankItem = this.mTopicRankItems.get(paramInt);
        } else {
            localTopicRankItem = null;
        }
        AppMethodBeat.o(13842);
        return localTopicRankItem;
    }

    /**
     * Views for one ranked topic row, looked up once at creation so that binding does not search
     * the layout again.
     */
    static class ContentViewHolder
            extends RecyclerView.ViewHolder
    {
        QDUIRoundFrameLayout layoutNum;
        TextView tvNum;
        TextView tvScore;
        TextView tvTopic;

        public ContentViewHolder(View paramView)
        {
            super(paramView);
            AppMethodBeat.i(14455);
            this.layoutNum = ((QDUIRoundFrameLayout)paramView.findViewById(R.id.layout_num));
            this.tvNum = ((TextView)paramView.findViewById(R.id.tv_num));
            this.tvTopic = ((TextView)paramView.findViewById(R.id.tv_topic));
            this.tvScore = ((TextView)paramView.findViewById(R.id.tv_score));
            AppMethodBeat.o(14455);
        }
    }

    /**
     * Views of the single header row: banner image, rank title and update time.
     */
    static class HeaderViewHolder
            extends RecyclerView.ViewHolder
    {
        QDUIRoundImageView ivBanner;
        TextView tvRankTitle;
        TextView tvRankUpdateTime;

        public HeaderViewHolder(View paramView)
        {
            super(paramView);
            AppMethodBeat.i(15097);
            this.ivBanner = ((QDUIRoundImageView)paramView.findViewById(R.id.iv_banner));
            this.tvRankTitle = ((TextView)paramView.findViewById(R.id.tv_rank_title));
            this.tvRankUpdateTime = ((TextView)paramView.findViewById(R.id.tv_rank_updatetime));
            AppMethodBeat.o(15097);
        }
    }
}

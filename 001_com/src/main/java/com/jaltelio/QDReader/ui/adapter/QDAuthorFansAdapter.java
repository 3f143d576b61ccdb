/*
 * Shows a grid of fans, each with a circular avatar and a name, below an optional header row that
 * opens an action URL. The header exists only when setActionText and setActionUrl both received
 * non-blank strings; setList supplies the fans. Tapping a fan opens QDHomePageInfoActivity with
 * that fan's user id, and tapping the header passes the URL to ActionUrlProcess.
 * getExpectLineHeight measures one item layout once and caches the result for later calls.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDAuthorFansItem;
import com.jaltelio.QDReader.ui.activity.QDHomePageInfoActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class QDAuthorFansAdapter extends QDRecyclerViewAdapter
{
    private static final String TAG = QDAuthorFansAdapter.class.getSimpleName();
    /**
     * Marks mExpectLineHeight as not yet measured. A measured height is never negative, so this
     * value cannot clash with a real height.
     */
    private static final int UNKNOWN_VALUE = -1;
    private List<QDAuthorFansItem> items;
    private String actionUrl;
    private String actionText;

    protected LayoutInflater mInflater;
    private int mExpectLineHeight = UNKNOWN_VALUE;
    private Context mContext;

    public QDAuthorFansAdapter(Context context)
    {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Passes the fan's id as the long extra "UserId" and starts the activity from the adapter's
     * context.
     */
    private void openPersonalActivity(long userId)
    {
        Intent intent = new Intent(mContext, QDHomePageInfoActivity.class);
        intent.putExtra("UserId", userId);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentItemCount()
    {
        return items == null ? 0 : items.size();
    }

    /**
     * Measures once per adapter. The first call inflates and measures an item; later calls return
     * the cached value even if a different root is passed.
     */
    public int getExpectLineHeight(ViewGroup root)
    {
        if (mExpectLineHeight == UNKNOWN_VALUE)
        {
            // Inflate a throwaway item view to measure the height of a single item.
            View v = mInflater.inflate(R.layout.v7_homepage_author_fans_grid_item, root, false);
            DisplayMetrics metrics = root.getResources().getDisplayMetrics();
            int widthSpec = metrics.widthPixels;
            int heightSpec = metrics.heightPixels;
            // AT_MOST lets the item take its wrapped size but caps it at the screen size. On a
            // 1080x1920 screen, for example, the width cannot exceed 1080 px and the height cannot
            // exceed 1920 px.
            v.measure(View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                    heightSpec, View.MeasureSpec.AT_MOST));

            mExpectLineHeight = v.getMeasuredHeight();
            Logger.d(TAG, "calculate expect line height:" + mExpectLineHeight);
        }

        return mExpectLineHeight;
    }

    @Override
    public int getHeaderItemCount()
    {
        // One header row when both strings are non-blank, none otherwise, so a blank URL alone is
        // enough to drop the header.
        return !StringUtils2.isBlank(actionText) && !StringUtils2.isBlank(actionUrl) ? 1 : 0;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the adapter position, so it belongs to the slot rather than to the fan shown
        // in it.
        return position;
    }

    protected void goToActionUrl(String actionUrl)
    {
        try
        {
            // Any exception raised while handling the URL is logged, and the tap then has no
            // further effect.
            ActionUrlProcess.process(ctx, Uri.parse(actionUrl));
        }
        catch (Exception e)
        {
            Logger.exception(e);
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        FansViewHolder authorFansViewHolder = (FansViewHolder) viewHolder;

        // getItem gives null when no list is set. In that case the holder keeps whatever it last
        // showed.
        final QDAuthorFansItem item = getItem(position);
        if (item == null) return;

        // The divider shows for content positions 0 to 3 and is hidden from position 4 on.
        if (position > 3)
        {
            authorFansViewHolder.divideView.setVisibility(View.GONE);
        }
        else authorFansViewHolder.divideView.setVisibility(View.VISIBLE);

        // R.drawable.alv serves both as the placeholder and as the image shown when loading fails.
        YWImageLoader.loadCircleCrop(authorFansViewHolder.avatarView, item.mFansImg,
                R.drawable.alv, R.drawable.alv);
        authorFansViewHolder.nameView.setText(item.mFansName);
        // The listener captures the item bound here, so a tap opens that fan's page until the row
        // is bound again.
        authorFansViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openPersonalActivity(item.mUserId);
                AppClickTracker.trackView(view);
            }
        });
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // A blank text becomes an empty title.
        headerViewHolder.titleView.setText(StringUtils2.isBlank(actionText) ? "" : actionText);
        headerViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goToActionUrl(actionUrl);
                AppClickTracker.trackView(v);
            }
        });
    }

    /**
     * Every content row uses the same grid item layout; the int argument is not read.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup group, int position)
    {
        View mLinearView = mInflater.inflate(R.layout.v7_homepage_author_fans_grid_item, group,
                false);
        FansViewHolder authorFansViewHolder = new FansViewHolder(mLinearView);
        return authorFansViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup group, int position)
    {
        View view = mInflater.inflate(R.layout.v7_author_fans_header_item, group, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
        return headerViewHolder;
    }

    public void setActionText(String actionText)
    {
        this.actionText = actionText;
    }

    public void setActionUrl(String actionUrl)
    {
        this.actionUrl = actionUrl;
    }

    /**
     * Stores the reference without notifying the adapter.
     */
    public void setList(List<QDAuthorFansItem> items)
    {
        this.items = items;
    }

    @Override
    public QDAuthorFansItem getItem(int position)
    {
        return items == null ? null : items.get(position);
    }

    class HeaderViewHolder extends BaseViewHolder
    {
        public TextView titleView;

        public HeaderViewHolder(View view)
        {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    class FansViewHolder extends BaseViewHolder
    {
        public ImageView avatarView;
        public TextView nameView;
        /**
         * Private, but the enclosing adapter's bind step still reads it through inner class
         * access.
         */
        private View divideView;

        public FansViewHolder(View view)
        {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.imgFans);
            nameView = (TextView) view.findViewById(R.id.tvTitle);
            divideView = view.findViewById(R.id.divide);
        }
    }
}

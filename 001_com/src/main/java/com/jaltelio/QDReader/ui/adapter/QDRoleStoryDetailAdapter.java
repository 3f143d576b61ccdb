/*
 * Drives a RecyclerView that shows one role's stories in a book as a vertical timeline. Above the
 * stories sits an optional single header row with two avatar grids: one for masters and one for
 * contributors. The header lists come from setHeadData and the stories from setStoryItems; both
 * methods only keep the references and do not refresh the view themselves. Each story row's view
 * type is a timeline position computed from its index and the item count, and the holder uses it
 * to hide timeline lines. Taps on rows open the reader, like the story through the host activity,
 * or, on long press, open a report menu.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryDetailActivity;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.dialog.RoleStoryContributeDialog;
import com.jaltelio.QDReader.ui.widget.QDTimeLineView;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The header counts as one row ahead of the content rows. Content positions passed to the bind and
 * getItem methods are treated as indexes into mStoryItems.
 */
public class QDRoleStoryDetailAdapter extends QDRecyclerViewAdapter {
    private List<RoleStoryItem> mStoryItems;

    /**
     * Built eagerly in the constructor; the contributor click handler rebuilds it if it is ever
     * null.
     */
    private RoleStoryContributeDialog mContributeDialog;
    private List<UserInfo> mMasterList;
    private List<UserInfo> mContributorList;
    private long mBookId;
    private long mRoleId;
    /**
     * The same Context, cast to BaseActivity so it can start activities and be checked for the
     * detail activity type.
     */
    private BaseActivity mContext;

    /**
     * Created on the first long press and reused afterwards; each long press refills its items and
     * listener.
     */
    protected OperateBarPopup mItemOptionPopWindow;

    public QDRoleStoryDetailAdapter(Context context, long bookId, long roleId) {
        super(context);
        // Any context that is not a BaseActivity fails here with a ClassCastException.
        mContext = (BaseActivity) context;
        mBookId = bookId;
        mRoleId = roleId;

        mContributeDialog = new RoleStoryContributeDialog(mContext, bookId, roleId);
    }

    @Override
    protected int getContentItemCount() {
        return mStoryItems != null ? mStoryItems.size() : 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The view type is a timeline position, not a layout choice. It reaches ContentViewHolder
        // as its position argument, so holders are only recycled among rows that need the same
        // lines hidden.
        return QDTimeLineView.getLinePosition(position, getContentItemCount());
    }

    @Override
    public int getHeaderItemCount() {
        // The header is shown when either list is non-null, even if it is empty; in that case both
        // sections bind as GONE and the header row shows neither grid.
        return (mMasterList == null && mContributorList == null) ? 0 : 1;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        RoleStoryItem item = getItem(position);
        if (item != null) {
            // Blank titles, chapter names and contents are shown as empty text rather than
            // whatever blank value the item holds.
            viewHolder.tvStoryName.setText((StringUtils2.isBlank(item.getTitle())) ? "" : item.getTitle());
            viewHolder.tvChapterName.setText((StringUtils2.isBlank(item.getChapterName())) ? "" : item.getChapterName());
            viewHolder.tvStoryContent.setText((StringUtils2.isBlank(item.getContent())) ? "" : item.getContent());
            viewHolder.tvChapterName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the reader at this story's chapter. The listener captures this item,
                    // so it is replaced on every bind to avoid a recycled row opening a stale
                    // chapter.
                    Intent intent = new Intent(mContext, QDReaderActivity.class);
                    intent.putExtra("QDBookId", mBookId);
                    intent.putExtra("ChapterId", item.getChapterId());
                    intent.putExtra("FromSource", "bookinfo");
                    mContext.startActivity(intent);
                    AppClickTracker.trackView(v);
                }
            });
            viewHolder.tvLikeCount.setText(NumberFormatter.formatCount(item.getLikeCount(), mContext.getString(R.string.d8h)));
            // Only an isLike value of exactly 1 counts as liked; any other value takes the unliked
            // icon and colour.
            if (item.getIsLike() == 1) {
                viewHolder.ivLike.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(mContext, R.drawable.vector_zanhou, R.color.zm));
                viewHolder.tvLikeCount.setTextColor(ctx.getResources().getColor(R.color.zm));
            } else {
                viewHolder.ivLike.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(mContext, R.drawable.vector_zan, R.color.a28));
                viewHolder.tvLikeCount.setTextColor(ctx.getResources().getColor(R.color.a28));
            }
            viewHolder.ivLike.setOnClickListener(v -> likeStory(item, v));
            // Returning true from handleItemLongClick consumes the long press, so no click follows
            // it.
            viewHolder.layoutStory.setOnLongClickListener(v -> handleItemLongClick(item, v));
        }
    }

    private void likeStory(RoleStoryItem item, View view) {
        // Liking is delegated to the host activity; under any other BaseActivity the tap only
        // records the click.
        if (mContext instanceof QDRoleStoryDetailActivity) {
            ((QDRoleStoryDetailActivity) mContext).doLike(item);
        }
        AppClickTracker.trackView(view);
    }

    private boolean handleItemLongClick(RoleStoryItem item, View view) {
        doReport(item, view);
        return true;
    }

    private void doReport(RoleStoryItem item, View targetView) {
        if (item == null) {
            return;
        }
        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = new OperateBarPopup(mContext);
        }
        ArrayList<String> menus = new ArrayList<String>();
        // The menu has a single entry, so the clicked position is ignored and any selection
        // reports this item's story.
        menus.add(mContext.getString(R.string.c0f)); // 举报
        mItemOptionPopWindow.populateItems(menus, 0, new OperateBarPopup.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Drops taps that come too quickly after the previous one, so a double tap does
                // not send two reports.
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                reportStory(item.getStoryId());
            }
        });

        mItemOptionPopWindow.showAboveView(targetView);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        if (mMasterList != null && mMasterList.size() > 0) {
            viewHolder.masterLayout.setVisibility(View.VISIBLE);
            viewHolder.masterFlowLayout.setRowSpacing(DensityUtil.dpToPx(8.0F));
            viewHolder.masterFlowLayout.setChildSpacing(DensityUtil.dpToPx(8.0F));
            // Avatars are rebuilt from scratch on every bind. Without clearing first, rebinding
            // the header would append a second set.
            viewHolder.masterFlowLayout.removeAllViews();
            // At most nine master avatars are shown; extra entries are ignored.
            for (int i = 0; i < mMasterList.size() && i < 9; i++) {
                UserInfo item = mMasterList.get(i);
                ImageView imageView = new ImageView(mContext);
                YWImageLoader.loadCircleCrop(imageView, item.UserIcon, R.drawable.alv, R.drawable.alv);
                viewHolder.masterFlowLayout.addView(imageView);
                // The size is set only after addView, because an ImageView created in code has no
                // layout params until its parent assigns default ones.
                imageView.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.k5);
                imageView.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.k5);
                imageView.setOnClickListener(v -> openUserProfile(item, v));
            }
        } else {
            viewHolder.masterLayout.setVisibility(View.GONE);
        }

        if (mContributorList != null && mContributorList.size() > 0) {
            viewHolder.contributorLayout.setVisibility(View.VISIBLE);
            viewHolder.contributorFlowLayout.setRowSpacing(DensityUtil.dpToPx(8.0F));
            viewHolder.contributorFlowLayout.setChildSpacing(DensityUtil.dpToPx(8.0F));
            viewHolder.contributorFlowLayout.removeAllViews();
            // The contributor grid has at most 18 slots. Slot 17 is only reached when the list has
            // 18 or more entries. For example, 25 contributors give 17 avatars plus the contribute
            // entry, and the 18th user is not shown. With 10 contributors there are 10 avatars and
            // no entry.
            for (int i = 0; i < mContributorList.size() && i < 18; i++) {
                final UserInfo item = mContributorList.get(i);
                // This is a copy of the loop counter, because the click handler is an anonymous
                // class and can only capture effectively final locals.
                final int index = i;
                ImageView imageView = new ImageView(mContext);
                // the last slot is an entry to the contribute dialog instead of an avatar
                if (i == 17) {
                    imageView.setImageResource(R.drawable.at9);
                } else {
                    YWImageLoader.loadCircleCrop(imageView, item.UserIcon, R.drawable.alv, R.drawable.alv);
                }
                viewHolder.contributorFlowLayout.addView(imageView);
                imageView.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.k5);
                imageView.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.k5);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (index == 17) {
                            if (mContributeDialog == null) {
                                mContributeDialog = new RoleStoryContributeDialog(mContext, mBookId, mRoleId);
                            }
                            mContributeDialog.show();
                        } else {
                            NavigationHelper.openUserHomePage(mContext, item.UserId);
                        }
                        AppClickTracker.trackView(v);
                    }
                });
            }
        } else {
            viewHolder.contributorLayout.setVisibility(View.GONE);
        }
    }

    private void openUserProfile(UserInfo item, View v) {
        NavigationHelper.openUserHomePage(mContext, item.UserId);
        AppClickTracker.trackView(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Every content row uses the same layout whatever its view type; the type only affects the
        // timeline lines.
        View view = mInflater.inflate(R.layout.item_book_role_story_vertical, parent, false);
        ContentViewHolder holder = new ContentViewHolder(view, viewType);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_role_story_detail_head, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Either argument may be null; a null list hides its section, and non-null master and
     * contributor lists both null switches the header off.
     */
    public void setHeadData(List<UserInfo> master, List<UserInfo> contributor) {
        mMasterList = master;
        mContributorList = contributor;
    }

    /**
     * This keeps the caller's list itself, so later changes to that list show up on the next bind
     * or count.
     */
    public void setStoryItems(List<RoleStoryItem> items) {
        mStoryItems = items;
    }

    private void reportStory(long storyId) {
        ReportH5Util reportH5Util = new ReportH5Util(mContext);
        // Reports are keyed by story and role. The first argument is a fixed code passed through
        // unchanged.
        reportH5Util.requestReport(104, storyId, mRoleId);
    }

    @Override
    public RoleStoryItem getItem(int position) {
        // With no list set this returns null; otherwise an index past the end throws from
        // List.get.
        return mStoryItems != null ? mStoryItems.get(position) : null;
    }

    /**
     * These views are looked up once per inflated header and filled in by
     * onBindHeaderItemViewHolder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        QDUIFlowLayout masterFlowLayout, contributorFlowLayout;
        LinearLayout contributorLayout, masterLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            masterFlowLayout = (QDUIFlowLayout) itemView.findViewById(R.id.banzhu_flow_layout);
            contributorFlowLayout = (QDUIFlowLayout) itemView.findViewById(R.id.tougao_flow_layout);
            contributorLayout = (LinearLayout) itemView.findViewById(R.id.tougao_layout);
            masterLayout = (LinearLayout) itemView.findViewById(R.id.banzhu_layout);
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        QDTimeLineView timeLineView;
        TextView tvStoryName, tvChapterName, tvStoryContent, tvLikeCount;
        QDUIRoundRelativeLayout layoutStory;
        ImageView ivLike;

        /**
         * The position parameter is the view type from getContentItemViewType, not an adapter
         * position.
         */
        public ContentViewHolder(View itemView, int position) {
            super(itemView);
            timeLineView = (QDTimeLineView) itemView.findViewById(R.id.time_marker);
            tvStoryName = (TextView) itemView.findViewById(R.id.tvStoryName);
            tvChapterName = (TextView) itemView.findViewById(R.id.tvStoryChapterName);
            tvStoryContent = (TextView) itemView.findViewById(R.id.tvStoryContent);
            layoutStory = (QDUIRoundRelativeLayout) itemView.findViewById(R.id.layoutStory);
            tvLikeCount = (TextView) itemView.findViewById(R.id.likeCount);
            ivLike = (ImageView) itemView.findViewById(R.id.ivLike);

            // Runs once per holder, because the line visibility depends only on the view type the
            // holder was created for.
            timeLineView.hideLines(position);
        }
    }
}

/*
 * Backs the admin management list: one header row followed by one row per admin. For the author,
 * the header shows a tappable notice to reset the lowest fans level plus the level text. For other
 * users, it shows a formatted level notice when the level is not blank. It also shows the admin
 * count against the maximum. Admin rows show avatar, name and fans level, and only the author sees
 * the remove button. Taps go to an AdminActionListener that is set only when the context is a
 * DiscussAreaManageActivity. The setters do not redraw; call refresh or showWidgets afterwards.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.entity.msg.FansUser;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.activity.DiscussAreaManageActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscussAreaManageViewAdapter extends QDRecyclerViewAdapter {
    /**
     * Starts empty; the constructor replaces it only with a non-null list, while setAdminList may
     * store null, which the null checks below handle.
     */
    private List<FansUser> mAdminList = new ArrayList<FansUser>();// 圈主，版主列表
    private AdminActionListener mInterface;
    private Context mContext;
    /**
     * Null until setLowestFansLevel is called.
     */
    private String mLowestFansLevel;
    /**
     * Defaults to 0, so the count line is drawn as "n of 0" unless a value is set; a negative
     * value leaves the count view untouched.
     */
    private int mMaxAdminNum;
    private boolean mIsAuthor = true;    // 是否为作者
    /**
     * When false, both header and rows are collapsed with GONE while the item count stays the
     * same.
     */
    private boolean mShow = true;        // 是否显示界面控件

    /**
     * Receives header and row taps; calls are skipped when no listener was found.
     */
    public interface AdminActionListener {
        void resetLowestFansLevel();

        void removeAdmin(FansUser fansUser);
    }

    private static class HeaderViewHolder extends BaseViewHolder {
        LinearLayout headerLayout;
        RelativeLayout authorNoticeView; // 重置最低粉丝等级的提示
        TextView fansLevelView;          // 显示粉丝等级的TextView
        TextView adminNumView;           // 当前管理员数量文字提示
        TextView adminNoticeView;        // 普通管理员：最低粉丝等级的提示

        HeaderViewHolder(View root) {
            super(root);
            headerLayout = (LinearLayout) root.findViewById(R.id.manage_header_linearlayout);
            authorNoticeView = (RelativeLayout) root.findViewById(R.id.notice_for_author);
            fansLevelView = (TextView) root.findViewById(R.id.fans_level_textview);
            adminNoticeView = (TextView) root.findViewById(R.id.notice_for_admin);
            adminNumView = (TextView) root.findViewById(R.id.admin_num_textview);
        }
    }

    private static class AdminViewHolder extends BaseViewHolder {
        RelativeLayout container;
        ImageView avatarView;
        TextView nameView;
        TextView levelView;
        TextView removeView;

        AdminViewHolder(View root) {
            super(root);
            container = (RelativeLayout) root.findViewById(R.id.admin_item_relativelayout);
            avatarView = (ImageView) root.findViewById(R.id.icon_qdimageview);
            nameView = (TextView) root.findViewById(R.id.name_textview);
            levelView = (TextView) root.findViewById(R.id.level_textview);
            removeView = (TextView) root.findViewById(R.id.remove_textview);
        }
    }

    public DiscussAreaManageViewAdapter(Context context, boolean isAuthor) {
        // Passes null, so the default empty list is kept.
        this(context, isAuthor, null);
    }

    public DiscussAreaManageViewAdapter(Context context, boolean isAuthor, List<FansUser> adminList) {
        super(context);
        mContext = context;
        mIsAuthor = isAuthor;
        // Assumes DiscussAreaManageActivity implements AdminActionListener, or the cast throws.
        // Any other context leaves mInterface null, and taps only get tracked.
        if (context instanceof DiscussAreaManageActivity) {
            mInterface = (AdminActionListener) context;
        }
        if (adminList != null) {
            // Stored by reference, so the count and rows follow later changes to the caller's list
            // after a refresh.
            mAdminList = adminList;
        }
    }

    @Override
    public int getHeaderItemCount() {
        // One header row always exists; hiding is done through visibility, not through the count.
        return 1;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because header holders only come from onCreateHeaderItemViewHolder.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
        if (mShow) {
            headerViewHolder.headerLayout.setVisibility(View.VISIBLE);
            if (mIsAuthor) {
                headerViewHolder.authorNoticeView.setVisibility(View.VISIBLE);
                headerViewHolder.authorNoticeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInterface != null) {
                            mInterface.resetLowestFansLevel();
                        }
                        // The click is tracked whether or not a listener handled it.
                        AppClickTracker.trackView(v);
                    }
                });
                headerViewHolder.adminNoticeView.setVisibility(View.GONE);
                // A null level sets empty text.
                headerViewHolder.fansLevelView.setText(mLowestFansLevel);
            } else {
                headerViewHolder.authorNoticeView.setVisibility(View.GONE);
                // When the level is blank, adminNoticeView's visibility is left as the layout or
                // an earlier bind set it.
                if (!StringUtils2.isBlank(mLowestFansLevel)) {
                    headerViewHolder.adminNoticeView.setVisibility(View.VISIBLE);
                    headerViewHolder.adminNoticeView.setText(String.format(mContext.getString(R.string.af8), mLowestFansLevel));
                }
            }
            if (mMaxAdminNum > -1) {
                // Example: with 3 admins and a maximum of 5, af3 is formatted with 3 and 5.
                headerViewHolder.adminNumView.setText(String.format(mContext.getString(R.string.af3), mAdminList == null ? 0 : mAdminList.size(), mMaxAdminNum));
                headerViewHolder.adminNumView.setVisibility(View.VISIBLE);
            }
        } else {
            headerViewHolder.headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentItemCount() {
        return mAdminList == null ? 0 : mAdminList.size();
    }

    @Override
    public Object getItem(int position) {
        return getAdminAt(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.discuss_area_manage_header_view, parent, false);
        return new HeaderViewHolder(root);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.discuss_admin_listview_item, parent, false);
        return new AdminViewHolder(root);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdminViewHolder adminViewHolder = (AdminViewHolder)holder;
        if (mShow) {
            adminViewHolder.container.setVisibility(View.VISIBLE);
            // Returns early without filling the views if the position is stale, leaving a recycled
            // row's old content visible.
            if (mAdminList == null || mAdminList.size() == 0 || position > mAdminList.size() - 1) {
                return;
            }
            // Captured as final so the remove listener removes the admin bound at this moment.
            final FansUser user = getAdminAt(position);
            if (user == null) {
                return;
            }
            // The same drawable serves as placeholder and error image.
            YWImageLoader.loadCircleCrop(adminViewHolder.avatarView, user.getHeadImage(), R.drawable.alv, R.drawable.alv);
            adminViewHolder.nameView.setText(user.getUserName());
            adminViewHolder.levelView.setText(user.getFansLevel());
            adminViewHolder.removeView.setVisibility(mIsAuthor ? View.VISIBLE : View.GONE);
            adminViewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterface != null) {
                        mInterface.removeAdmin(user);
                    }
                    AppClickTracker.trackView(v);
                }
            });
        } else {
            adminViewHolder.container.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row, including the header, so setter changes become visible.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify; follow with refresh.
     */
    public void setAdminList(List<FansUser> list) {
        mAdminList = list;
    }

    public void setLowestFansLevel(String level) {
        this.mLowestFansLevel = level;
    }

    public void setMaxAdminNum(int num) {
        this.mMaxAdminNum = num;
    }

    /**
     * 设置是否显示界面控件
     * @param show true:显示列表数据；false:不显示。
     * */
    public void showWidgets(boolean show) {
        mShow = show;
        refresh();
    }

    /**
     * Returns null only when the list is null; out-of-range positions throw, so callers
     * bound-check first as onBindContentItemViewHolder does.
     */
    public FansUser getAdminAt(int position) {
        return mAdminList == null ? null : mAdminList.get(position);
    }

}

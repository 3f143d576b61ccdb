/*
 * Shows a column's comments in a RecyclerView, with a detail card as the single header row once a
 * header item is set. setCommentList swaps the list and refreshes. Each bound row gets tap
 * handlers that open the writer's page and long-press handlers that open a popup. In the popup,
 * the reply action starts SpecialColumnCommentReplyActivity; the other action goes back through
 * the ListItemOpListener with an op code. That code depends on whether the logged-in user wrote
 * the comment or is the column's author. cursorId reaches the header and every row until
 * clearCursor sets it to -1.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialColumnCommentsItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnCommentReplyActivity;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnDetailViewHolder;
import com.jaltelio.QDReader.ui.viewholder.SpecialColumnCommentViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SpecialColumnCommentsListAdapter extends QDRecyclerViewAdapter {
    /**
     * setCommentList keeps the caller's list as given, and content positions index straight into
     * it.
     */
    private List<SpecialColumnCommentsItem> commentList;
    private ListItemOpListener mCustomListItemOpListener;
    private View.OnClickListener mOnClickListener;
    private SpecialColumnItem mHeaderDetail;
    private long autherId;
    /**
     * Passed unchanged into every header and row bind. clearCursor sets it to -1, the same value
     * SpecialColumnDetailAdapter passes in this slot.
     */
    private long cursorId;
    /**
     * Replaced by a new window on each showPopwindow call; the popup's click handlers dismiss
     * whichever window is current.
     */
    AutoTrackerPopupWindow mPopWindow;
    /**
     * Inflated once on first use and then reused, so its text, visibility, tag and listeners are
     * overwritten on every show.
     */
    View contentView;

    public SpecialColumnCommentsListAdapter(Context context, long authorId,
                                            long commentId, View.OnClickListener onClickListener) {
        super(context);
        this.mOnClickListener = onClickListener;
        this.autherId = authorId;
        this.cursorId = commentId;
    }

    /**
     * Does not refresh the list, so rows already bound keep the old cursor until they are bound
     * again.
     */
    public void clearCursor() {
        this.cursorId = -1;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14946);
        int count = commentList == null ? 0 : commentList.size();
        AppMethodBeat.o(14946);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        // One header row exists exactly when a header detail has been set; otherwise the list
        // starts with the first comment.
        return mHeaderDetail == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15039);
        SpecialColumnCommentsItem item = getItem_2(position);
        AppMethodBeat.o(15039);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14981);
        // position is used directly as an index into commentList. The listeners below capture it,
        // so they act on the row's position at bind time.
        final SpecialColumnCommentsItem item = getItem_2(position);
        if (item == null) {
            // The early return still pairs AppMethodBeat.i with its matching o, as every exit in
            // this file does.
            AppMethodBeat.o(14981);
            return;
        }
        SpecialColumnCommentViewHolder viewHolder = (SpecialColumnCommentViewHolder) holder;
        viewHolder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14069);
                // A positive corAuthorId sends the tap to that author's home page; zero or a
                // negative value falls back to the writer's user page. The name view below repeats
                // the same rule.
                if (item.corAuthorId > 0) {
                    NavigationHelper.openAuthorHomePage(ctx, item.corAuthorId);
                } else {
                    NavigationHelper.openUserHomePage(ctx, item.userId);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14069);
            }
        });
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14868);
                if (item.corAuthorId > 0) {
                    NavigationHelper.openAuthorHomePage(ctx, item.corAuthorId);
                } else {
                    NavigationHelper.openUserHomePage(ctx, item.userId);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14868);
            }
        });
        // The body and the whole row open the same popup. Returning true consumes the long press,
        // so no click follows it.
        viewHolder.bodyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppMethodBeat.i(15143);
                showPopwindow(v, position);
                AppMethodBeat.o(15143);
                return true;
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppMethodBeat.i(14060);
                showPopwindow(v, position);
                AppMethodBeat.o(14060);
                return true;
            }
        });
        viewHolder.bindData(item, position, 0, cursorId);
        AppMethodBeat.o(14981);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14940);
        if (holder instanceof SpecialColumnDetailViewHolder) {
            ((SpecialColumnDetailViewHolder) holder).bindDetail(mHeaderDetail, cursorId);
        }
        AppMethodBeat.o(14940);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14970);
        View view = mInflater.inflate(R.layout.item_special_list_comment, parent, false);
        SpecialColumnCommentViewHolder viewHolder = new SpecialColumnCommentViewHolder(view);
        AppMethodBeat.o(14970);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14931);
        View view = mInflater.inflate(R.layout.item_comment_header_card, parent, false);
        SpecialColumnDetailViewHolder holder = new SpecialColumnDetailViewHolder(view, mOnClickListener);
        AppMethodBeat.o(14931);
        return holder;
    }

    public void setCommentList(List<SpecialColumnCommentsItem> commentList) {
        AppMethodBeat.i(14954);
        this.commentList = commentList;
        notifyDataSetChanged();
        AppMethodBeat.o(14954);
    }

    public void setCustomListItemOpListener(ListItemOpListener customListItemOpListener) {
        this.mCustomListItemOpListener = customListItemOpListener;
    }

    public void setHeaderDetail(SpecialColumnItem headerDetail) {
        // Does not call notifyDataSetChanged, so the header count changes on screen only at the
        // next refresh, such as setCommentList.
        this.mHeaderDetail = headerDetail;
    }

    public void showPopwindow(View anchor, final int position) {
        AppMethodBeat.i(15033);
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.view_comment_popwindow_down, null);
        }
        TextView tvOprate = contentView.findViewById(R.id.tvOprate);
        TextView tvRecomment = contentView.findViewById(R.id.tvRecomment);
        long userId = getItem_2(position).userId;
        // Compares the logged-in user id with the comment writer's id and with the author id given
        // to the constructor.
        boolean isSelf = QDUserManager.getInstance().getUserId() == userId;
        boolean isAuthor = QDUserManager.getInstance().getUserId() == autherId;
        // If neither matches, the tag is "1" and the label is c0f; if either matches, the tag is
        // "0" and the label is c5e. For example, the column author long-pressing someone else's
        // comment gets tag "0", with the reply option shown.
        if (!isSelf && !isAuthor) {
            tvOprate.setText(ctx.getString(R.string.c0f));
            tvRecomment.setVisibility(View.VISIBLE);
            contentView.setTag("1");
        } else {
            tvOprate.setText(ctx.getString(R.string.c5e));
            contentView.setTag("0");
        }
        // The reply option's final visibility depends only on whether the comment is the user's
        // own, and it overrides the value set just above.
        if (isSelf) {
            tvRecomment.setVisibility(View.GONE);
        } else {
            tvRecomment.setVisibility(View.VISIBLE);
        }
        tvOprate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14739);
                // The tag written above chooses op code 0 or 1 for the listener.
                // mCustomListItemOpListener must be set before this runs.
                Object o = contentView.getTag();
                if (o != null) {
                    int type = Integer.parseInt(o.toString());
                    if (type == 0) {
                        mCustomListItemOpListener.onListItemOp(v, 0, 0, position);
                    } else if (type == 1) {
                        mCustomListItemOpListener.onListItemOp(v, 1, 0, position);
                    }
                }
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14739);
            }
        });

        tvRecomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(14398);
                String prefix = ctx.getResources().getString(R.string.ax1) + "@";
                String userName = getItem_2(position).nickName;
                // Builds the label from the prefix, "@", the trimmed nickname with every line
                // break removed, and a trailing space. For example, the nickname " Ann\n" gives
                // prefix + "@Ann ".
                String labelText = prefix + userName.trim().replaceAll("[\\n\\r]*", "") + " ";
                // Casts ctx to Activity, so the adapter must be created with an Activity context.
                // The quoted text is the pressed comment's "nickname:content".
                SpecialColumnCommentReplyActivity.start((Activity) ctx, getItem_2(position).columnId,
                        true, getItem_2(position).nickName + ":" + getItem_2(position).content,
                        labelText, getItem_2(position).commentId);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(14398);
            }
        });

        int[] locations = new int[2];
        anchor.getLocationOnScreen(locations);
        // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, and the
        // centring below needs that size. For an anchor at x=100 that is 400 wide and a popup 200
        // wide, x = 100 + 200 - 100 = 200.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();
        mPopWindow = new AutoTrackerPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showArrow(3, R.drawable.aqv, R.drawable.aqv);
        mPopWindow.setPopupSize(DensityUtil.dpToPx(4.0F), 1);
        // centre the popup over the anchor view
        mPopWindow.showAtLocation(anchor, 0,
                locations[0] + anchor.getWidth() / 2 - measuredWidth / 2,
                locations[1] + anchor.getHeight() / 2 - measuredHeight / 2);
        AppMethodBeat.o(15033);
    }

    /**
     * Returns null when the list is null or empty; otherwise List.get throws for a position
     * outside the list.
     */
    public SpecialColumnCommentsItem getItem_2(int position) {
        AppMethodBeat.i(14964);
        if (commentList != null && commentList.size() > 0) {
            SpecialColumnCommentsItem item = commentList.get(position);
            AppMethodBeat.o(14964);
            return item;
        } else {
            AppMethodBeat.o(14964);
            return null;
        }
    }
}

/*
 * Backs the role-relation list in QDRoleRelationDetailActivity with a header, relation rows and a
 * footer. The header shows the role name and the current related-role filter, and tapping it asks
 * the activity to open the filter. Content items are regular relation rows, or an empty
 * placeholder layout when a RoleRelation reports view type 1. setRoleRelations supplies all list
 * data and ids before binding. Rows forward actions to the activity: like, delete your own
 * relation, open the comment screen, and long-press to report through a shared popup that sends
 * logged-out users to login first.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.role.RoleRelation;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONObject;

public class RoleRelationAdapter extends QDRecyclerViewAdapter {
    private static final int ROLE_RELATE_EMPTY = 2;
    private static final int ROLE_RELATE_ITEM = 1;
    /**
     * Set only in the constructor. Login checks, login, like refresh, deletion, URL opening and
     * the filter dialog all go through this activity.
     */
    private QDRoleRelationDetailActivity mActivity;
    private long mBookId;
    private long mRoleId;
    /**
     * mBookId, mRoleId and mRelateRoleId are written only by setRoleRelations. An mRelateRoleId of
     * 0 means no related-role filter, which changes the header label and whether a header row
     * exists for an empty list.
     */
    private long mRelateRoleId;
    private String mRoleName;
    private String mRoleRelationName;
    private List<RoleRelation> mRoleRelations;
    /**
     * Built lazily on the first qualifying long press and then reused for every row; each show
     * re-targets its click listener to the pressed relation.
     */
    private QDUIPopupWindow mReportPopupWindow;

    public RoleRelationAdapter(Context context)
    {
        super(context);
        AppMethodBeat.i(14903);
        // The cast throws ClassCastException unless the adapter is created with a
        // QDRoleRelationDetailActivity as its context.
        mActivity = ((QDRoleRelationDetailActivity) context);
        AppMethodBeat.o(14903);
    }

    /**
     * Views of one regular relation row, looked up once when the holder is created so binding only
     * sets text, icons, visibility and listeners.
     */
    static class RelationViewHolder extends RecyclerView.ViewHolder
    {
        TextView commentCountText;
        ImageView changeIcon;
        TextView changeText;
        TextView contentText;
        ImageView commentIcon;
        TextView likeCountText;
        RelativeLayout likeLayout;
        TextView rankText;
        TextView relationText;
        ImageView moreIcon;
        ImageView newIcon;
        TextView officialText;
        ImageView likeIcon;

        public RelationViewHolder(View paramView)
        {
            super(paramView);
            AppMethodBeat.i(14776);
            rankText = ((TextView)paramView.findViewById(R.id.tvRank));
            changeIcon = ((ImageView)paramView.findViewById(R.id.ivChange));
            changeText = ((TextView)paramView.findViewById(R.id.tvChange));
            relationText = ((TextView)paramView.findViewById(R.id.tvRelation));
            contentText = ((TextView)paramView.findViewById(R.id.tvContent));
            commentCountText = ((TextView)paramView.findViewById(R.id.tvComment));
            likeCountText = ((TextView)paramView.findViewById(R.id.tvLike));
            moreIcon = ((ImageView)paramView.findViewById(R.id.ivMore));
            newIcon = ((ImageView)paramView.findViewById(R.id.iv_new));
            officialText = ((TextView)paramView.findViewById(R.id.tvOfficial));
            commentIcon = ((ImageView)paramView.findViewById(R.id.ivComment));
            likeIcon = ((ImageView)paramView.findViewById(R.id.ivLike));
            RelativeLayout commentLayout = ((RelativeLayout)paramView.findViewById(R.id.layoutComment));
            likeLayout = ((RelativeLayout)paramView.findViewById(R.id.layoutLike));
            AppMethodBeat.o(14776);
        }
    }

    /**
     * The placeholder layout has nothing to fill, so onBindContentItemViewHolder does no work for
     * this holder type.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public EmptyViewHolder(View paramView)
        {
            super(paramView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        TextView relationNameText;
        TextView roleNameText;
        RelativeLayout relationLayout;

        public HeaderViewHolder(View paramView)
        {
            super(paramView);
            AppMethodBeat.i(14402);
            relationNameText = ((TextView)paramView.findViewById(R.id.tvRelationName));
            roleNameText = ((TextView)paramView.findViewById(R.id.tvRoleName));
            relationLayout = ((RelativeLayout)paramView.findViewById(R.id.relationLayout));
            AppMethodBeat.o(14402);
        }
    }

    /**
     * Handles a tap on the report popup. It first dismisses the popup, then either opens the
     * relation's tip-off URL or starts login, and it always returns false.
     */
    private boolean onTipOffSelected(RoleRelation relation, QDUIPopupWindow qdUIPopupWindow, PopupItem popupItem, int position) {
        AppMethodBeat.i(15099);
        qdUIPopupWindow.dismiss();
        if (mActivity.isLogin()) {
            mActivity.openInternalUrl(relation.getTipOffActionUrl());
        } else {
            Intent intent = new Intent();
            intent.setClass(mActivity, QDLoginActivity.class);
            BaseParam localTxtWriterIssueHolder;
            // The tip-off URL is posted on the bus only when it is not blank. The post happens
            // before the login screen starts, so the event already carries the URL by the time
            // login begins.
            if (!StringUtils2.isBlank(relation.getTipOffActionUrl())) {
                localTxtWriterIssueHolder = new TextHolder(10);
                localTxtWriterIssueHolder.setArgs(new Object[]{relation.getTipOffActionUrl()});
                BusHolder.getBus().post(localTxtWriterIssueHolder);
            }
            // Started for a result on the activity, so the result comes back to
            // QDRoleRelationDetailActivity and not to this adapter.
            mActivity.startActivityForResult(intent, 2008);
        }
        AppMethodBeat.o(15099);
        return false;
    }

    private boolean showReportPopup(RoleRelation roleRelation, View view) {
        AppMethodBeat.i(15078);
        // No report popup is offered for official relations or for relations the current user
        // created. In both cases the method returns before building or showing anything.
        if ((roleRelation.getIsOfficial() == 1) || (roleRelation.getUserId() == QDUserManager.getInstance().getUserId())){
            AppMethodBeat.o(15078);
            return false;
        } else {
            if (mReportPopupWindow == null) {
                QDUIPopupWindow.Builder localBuilder = new QDUIPopupWindow.Builder(view.getContext());
                localBuilder.setDirection(1);
                localBuilder.setDividerEnabled(false);
                localBuilder.setTheme(1);
                localBuilder.setArrowSpacing(DensityUtil.dpToPx(-36.0F));
                localBuilder.setTitle(mActivity.getString(R.string.c0f));
                localBuilder.setOutsideTouchable2(true);
                mReportPopupWindow = localBuilder.build();
            }
            // A popup already on screen from another row is closed before being re-targeted and
            // shown above the newly pressed view.
            if (mReportPopupWindow.isShowing()) {
                mReportPopupWindow.dismiss();
            }
            // The listener is replaced on every show, so a tap always reports the relation that
            // was long-pressed last, not the one from the popup's first use.
            mReportPopupWindow.setItemClickListener((qdUIPopupWindow1, popupItem, i) -> onTipOffSelected(roleRelation, qdUIPopupWindow1, popupItem, i));
            // The method returns false after showing the popup. That value becomes the long-click
            // listener's result, which by the Android contract marks the event as not consumed.
            mReportPopupWindow.showAbove(view);
            AppMethodBeat.o(15078);
            return false;
        }
    }

    private void doLike(RoleRelation relation) {
        RoleRelation localRoleRelation = relation;
        AppMethodBeat.i(15051);
        // A null relation is ignored silently, with no toast and no request.
        if (relation == null) {
            AppMethodBeat.o(15051);
            return;
        }
        // A logged-out user is sent through the activity's login flow, and the like is not retried
        // afterwards.
        if (!mActivity.isLogin()) {
            mActivity.login();
            AppMethodBeat.o(15051);
            return;
        }
        // An already-liked relation only shows a toast and sends no request. Because of this, the
        // status computed below is always 1 by the time the request is made.
        if (localRoleRelation.getIsLike() == 1) {
            QDToast.show(mActivity, mActivity.getString(R.string.chp), 0);
            AppMethodBeat.o(15051);
            return;
        }
        // The request carries this adapter's mRoleId and the relation's id. The callback methods
        // run later and report back only through the activity or a toast.
        CommonApi.setLikeStatus(mActivity, 101,
                mRoleId, localRoleRelation.getRelationId(), localRoleRelation.getIsLike() == 1 ? 0 : 1, new ResultCallback() {
                    public void onError(QDHttpResp qdHttpResp)
                    {
                        AppMethodBeat.i(14340);
                        QDToast.show(mActivity, qdHttpResp.getErrorMessage(), 0);
                        AppMethodBeat.o(14340);
                    }

                    public void onSuccess(QDHttpResp qdHttpResp)
                    {
                        AppMethodBeat.i(14333);
                        JSONObject localJSONObject = qdHttpResp.toJsonObject();
                        // An unparseable response body is dropped without any message to the user.
                        if (localJSONObject == null)
                        {
                            AppMethodBeat.o(14333);
                            return;
                        }
                        // A Result of 0 counts as success, and the activity is told to refresh
                        // this relation's like state. Any other Result shows the server's Message
                        // text as a toast.
                        if (localJSONObject.optInt("Result") == 0)
                        {
                            mActivity.onLikeStatusChange(relation);
                            AppMethodBeat.o(14333);
                            return;
                        }
                        QDToast.show(mActivity, localJSONObject.optString("Message"), 0);
                        AppMethodBeat.o(14333);
                    }
                });
        AppMethodBeat.o(15051);
    }

    protected int getContentItemCount()
    {
        AppMethodBeat.i(14920);
        int i;
        // A list that has not been set yet counts as zero content items instead of failing.
        if (mRoleRelations != null) {
            i = mRoleRelations.size();
        } else {
            i = 0;
        }
        AppMethodBeat.o(14920);
        return i;
    }

    protected int getContentItemViewType(int paramInt)
    {
        AppMethodBeat.i(14944);
        RoleRelation localRoleRelation = getRelationItem(paramInt);
        // Only an item whose own view type is 1 maps to the placeholder type 1. Every other item,
        // including a null one, maps to 0, the regular row.
        if ((localRoleRelation != null) && (localRoleRelation.getViewType() == 1)) {
            AppMethodBeat.o(14944);
            return 1;
        }
        AppMethodBeat.o(14944);
        return 0;
    }

    public int getHeaderItemCount()
    {
        AppMethodBeat.i(14934);
        int i;
        // The header is hidden only when no filter is set, the list is non-null and the list is
        // empty. For example, mRelateRoleId 0 with an empty list gives 0 headers, while a filter
        // id with an empty list, or a null list, gives 1.
        if ((mRelateRoleId != 0L) || (mRoleRelations == null) || (mRoleRelations.size() != 0)) {
            i = 1;
        } else {
            i = 0;
        }
        AppMethodBeat.o(14934);
        return i;
    }

    public Object getItem(int paramInt)
    {
        AppMethodBeat.i(15054);
        // Delegates to getRelationItem, so positions are content indexes and a null list yields
        // null.
        RoleRelation localRoleRelation = getRelationItem(paramInt);
        AppMethodBeat.o(15054);
        return localRoleRelation;
    }

    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppMethodBeat.i(15005);
        // Only type 0 rows are bound here, and placeholder rows are left as inflated. Every
        // regular-row field below is set on every bind, so a recycled holder keeps no state from
        // its previous item.
        if (getContentItemViewType(position) == 0) {
            RelationViewHolder viewHolder = (RelationViewHolder)holder;
            // Reads the list directly, not through getRelationItem, so mRoleRelations must be
            // non-null whenever a content row is bound.
            RoleRelation roleRelation = mRoleRelations.get(position);
            if (roleRelation == null) {
                AppMethodBeat.o(15005);
                return;
            }
            // Rows with a blank name show an empty string rather than any text left over from a
            // recycled view.
            viewHolder.officialText.setVisibility(roleRelation.getIsOfficial() == 1 ? View.VISIBLE : View.GONE);
            viewHolder.relationText.setText(StringUtils2.isBlank(roleRelation.getName()) ? "" : roleRelation.getName());
            viewHolder.contentText.setText(roleRelation.getRoleName() + " x " + roleRelation.getRelateRoleName());
            viewHolder.commentCountText.setText(NumberFormatter.formatChinese(roleRelation.getCommentCount()));
            viewHolder.likeCountText.setText(NumberFormatter.formatChinese(roleRelation.getLikeCount()));
            viewHolder.likeCountText.setTextColor(roleRelation.getIsLike() == 1 ? ContextCompat.getColor(mActivity, R.color.zm) : ContextCompat.getColor(mActivity, R.color.a28));
            // rank 9999 marks a relation without a ranking yet, shown with the "new" icon
            if (roleRelation.getRank() == 9999) {
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.newIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.newIcon.setVisibility(View.GONE);
                FontHelper.applyFont(viewHolder.rankText);
                // Single-character ranks are zero-padded. Rank 5 shows "05", and rank 12 shows
                // "12".
                viewHolder.rankText.setText(String.valueOf(roleRelation.getRank()).length() == 1 ?
                        "0" + String.valueOf(roleRelation.getRank()) : String.valueOf(roleRelation.getRank()));
            }
            viewHolder.commentIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_pinglun_new, R.color.a28));
            if (roleRelation.getIsLike() == 1) {
                viewHolder.likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_zanhou, R.color.zm));
            } else {
                viewHolder.likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_zan, R.color.a28));
            }

            // Falling and rising ranks share the up-arrow drawable, which is rotated 180 degrees
            // for a negative trend. The rotation is reset to 0 otherwise so recycled views don't
            // stay flipped.
            viewHolder.changeIcon.setRotation(roleRelation.getRankTrend() < 0 ? 180F : 0F);
            if (roleRelation.getRankTrend() > 0) {
                viewHolder.changeText.setText(String.valueOf(Math.abs(roleRelation.getRankTrend())));
                viewHolder.changeText.setTextColor(ContextCompat.getColor(mActivity, R.color.zm));
                viewHolder.changeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_jiantou_shang, R.color.zm));
            } else if (roleRelation.getRankTrend() < 0) {
                viewHolder.changeText.setText(String.valueOf(Math.abs(roleRelation.getRankTrend())));
                viewHolder.changeText.setTextColor(ContextCompat.getColor(mActivity, R.color.fl));
                viewHolder.changeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_jiantou_shang, R.color.fl));
            } else {
                // With no rank change the count text is cleared and a line icon is shown. The text
                // color is left unchanged since there is no text to color.
                viewHolder.changeText.setText(null);
                viewHolder.changeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_line, R.color.a26));
            }
            // The more icon appears only on the user's own relations, with a 16dp right margin on
            // the like area. Other rows reset that margin to 0. The cast assumes the like area's
            // parent is a LinearLayout.
            if (roleRelation.getUserId() == QDUserManager.getInstance().getUserId()) {
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) viewHolder.likeLayout.getLayoutParams()).setMargins(0,0,DensityUtil.dpToPx(16F),0);
            } else {
                viewHolder.moreIcon.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) viewHolder.likeLayout.getLayoutParams()).setMargins(0,0,0,0);
            }
            // Listeners are reattached on each bind so they capture the relation now shown by this
            // holder, not the one from before recycling.
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppMethodBeat.i(13539);
                    doLike(roleRelation);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(13539);
                }
            });
            viewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppMethodBeat.i(13452);
                    // The ownership check is repeated at click time, so delRelate is only
                    // requested for the current user's own relation.
                    if (roleRelation.getUserId() == QDUserManager.getInstance().getUserId()) {
                        mActivity.delRelate(view, roleRelation);
                    }
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(13452);
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppMethodBeat.i(13634);
                    if (roleRelation != null) {
                        // The comment screen gets the adapter's book, role and filter ids plus
                        // this relation's id. It also gets the same "role x related role" title
                        // that the row displays.
                        QDRoleRelationCommentActivity.start(mActivity, mBookId, mRoleId, mRelateRoleId, roleRelation.getRelationId(), roleRelation.getName(), roleRelation.getRoleName() + " x " + roleRelation.getRelateRoleName());
                    }
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(13634);
                }
            });

            viewHolder.itemView.setOnLongClickListener(view -> showReportPopup(roleRelation, view));
        }
        AppMethodBeat.o(15005);
    }

    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        AppMethodBeat.i(15025);
        super.onBindFooterItemViewHolder(paramViewHolder, paramInt);
        // Runs after the base class binds the footer, so this code only adjusts the load-more info
        // text's visibility.
        if ((paramViewHolder instanceof LoadMoreViewHolder)) {
            TextView localTextView = ((LoadMoreViewHolder)paramViewHolder).getLoadMoreView().getInfoText();
            // The info text changes only when the list holds exactly one item. It is hidden when
            // that item is the placeholder and shown when it is a real relation; all other list
            // sizes leave it as the base binding set it.
            if ((mRoleRelations != null) && (mRoleRelations.size() == 1))
            {
                RoleRelation localRoleRelation = mRoleRelations.get(0);
                int i;
                if ((localRoleRelation != null) && (localRoleRelation.getViewType() == 1)) {
                    i = View.GONE;
                } else {
                    i = View.VISIBLE;
                }
                localTextView.setVisibility(i);
            }
        }
        AppMethodBeat.o(15025);
    }

    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppMethodBeat.i(14988);
        HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
        TextView localTextView = headerViewHolder.roleNameText;
        Object localObject1;
        // Blank names become an empty string so the header never shows text left from an earlier
        // bind.
        if (StringUtils2.isBlank(mRoleName)) {
            localObject1 = "";
        } else {
            localObject1 = mRoleName;
        }
        localTextView.setText((String)localObject1);
        // Without a filter the header shows a fixed string resource; with a filter it shows the
        // relation name passed to setRoleRelations.
        if (mRelateRoleId == 0L) {
            headerViewHolder.relationNameText.setText(mActivity.getString(R.string.cea));
        } else {
            localTextView = headerViewHolder.relationNameText;
            if (StringUtils2.isBlank(mRoleRelationName)) {
                localObject1 = "";
            } else {
                localObject1 = mRoleRelationName;
            }
            localTextView.setText((String)localObject1);
        }
        // Tapping the relation area asks the activity to open its related-role filter. The null
        // check only guards the activity reference.
        headerViewHolder.relationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppMethodBeat.i(14043);
                if (mActivity != null) {
                    mActivity.showFilterRoleRelate();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(14043);
            }
        });
        AppMethodBeat.o(14988);
    }

    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        AppMethodBeat.i(14973);
        // Type 1 inflates the placeholder and type 0 inflates a regular row, matching
        // getContentItemViewType. Any other type returns null.
        if (paramInt == 1) {
            View view = mInflater.inflate(R.layout.item_role_relation_empty, paramViewGroup, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
            AppMethodBeat.o(14973);
            return emptyViewHolder;
        }
        if (paramInt == 0) {
            View view = mInflater.inflate(R.layout.item_role_relation_list, paramViewGroup, false);
            RelationViewHolder relationViewHolder = new RelationViewHolder(view);
            AppMethodBeat.o(14973);
            return relationViewHolder;
        }
        AppMethodBeat.o(14973);
        return null;
    }

    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        AppMethodBeat.i(14953);
        View view = mInflater.inflate(R.layout.item_role_relation_head, paramViewGroup, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
        AppMethodBeat.o(14953);
        return headerViewHolder;
    }

    /**
     * Stores new data and ids but does not notify the RecyclerView, so the rows and header change
     * only after the adapter is refreshed.
     */
    public void setRoleRelations(long bookId, long roleId, long filterRelateRoleId, String roleName, String relationName, List<RoleRelation> roleRelations)
    {
        mBookId = bookId;
        mRoleId = roleId;
        // The list is kept by reference, so later changes to the caller's list are what the
        // adapter reads on its next bind.
        mRoleRelations = roleRelations;
        mRelateRoleId = filterRelateRoleId;
        mRoleName = roleName;
        mRoleRelationName = relationName;
    }

    public RoleRelation getRelationItem(int position)
    {
        AppMethodBeat.i(15032);
        RoleRelation localRoleRelation;
        // A null list yields null. Otherwise List.get is used directly, which throws
        // IndexOutOfBoundsException for a position outside the list.
        if (mRoleRelations != null) {
            localRoleRelation = (RoleRelation)mRoleRelations.get(position);
        } else {
            localRoleRelation = null;
        }
        AppMethodBeat.o(15032);
        return localRoleRelation;
    }
}

/*
 * Shows a role's relations as a ranked list inside a custom LinearLayout, or an empty state when
 * there are none. The host calls bindData to supply the book id, role id, role name and
 * RoleRelationInfo; the click handlers read these fields later, so clicks before binding use zero
 * ids and null info. Tapping a row opens the comment screen, and the like button calls the like
 * API, then changes that row's model in place and redraws. The owner's more menu leads to a delete
 * sheet, and a long press on another user's non-official row opens a report popup. Header, add and
 * picture clicks all go through onClick, and each one logs a tracking event.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.role.RoleRelation;
import com.jaltelio.QDReader.repository.entity.role.RoleRelationInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationDetailActivity;
import com.jaltelio.QDReader.ui.activity.RoleRelationCreateActivity;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.util.QDSafeBindUtils;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoleRelationView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private RelativeLayout titleLayout;
    /**
     * Shown when at least one relation exists; bindData toggles it opposite to emptyLayout.
     */
    private LinearLayout bottomLayout;//有数据时显示
    private RelativeLayout addRelationLayout;
    private RelativeLayout relationPicLayout;
    private RelativeLayout emptyLayout;
    private TextView moreText;
    private TextView titleText;
    private QDUIButton emptyButton;
    /**
     * bindData refills this list with clear and addAll instead of reassigning it, because this
     * instance is the one handed to the adapter at construction.
     */
    private List<RoleRelation> relations = new ArrayList<>();
    private long roleId;
    private String roleName;
    private BaseRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private long bookId;
    /**
     * Created lazily on the first more-menu request and reused afterwards.
     */
    protected OperateBarPopup actionDialog;
    private RoleRelationInfo relationInfo;
    /**
     * Report popup, built once on the first qualifying long press and reused; only its click
     * listener is replaced per press.
     */
    private QDUIPopupWindow popupWindow;

    public RoleRelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflating context must be a BaseActivity; any other context fails this cast at
        // construction.
        activity = (BaseActivity) context;
        initViews();
    }

    /**
     * The menu holds a single entry, so position is ignored and any selection leads to the delete
     * confirmation; ClickGuard drops rapid repeat taps so a double tap does not open two sheets.
     */
    private void onMenuItemSelected(RoleRelation relation, int position) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        showDeleteConfirm(relation.getRelationId());
    }

    /**
     * The adapter delivers the row model as Object; the subtitle passed on is built like the row's
     * content text, e.g. roles "A" and "B" give "A x B".
     */
    private void onItemClick(View view, Object object, int position) {
        RoleRelation relation = (RoleRelation) object;
        if (relation != null) {
            QDRoleRelationCommentActivity.start(activity, bookId, roleId, relation.getRelateRoleId(), relation.getRelationId(), relation.getName(), relation.getRoleName() + " x " + relation.getRelateRoleName());
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("RoleRecordPageFragment")
                    .setPdt("18")
                    .setPdid(String.valueOf(roleId))
                    .setCol("role_relation_comment")
                    .setBtn("rootView")
                    .buildClick());
        }
    }

    /**
     * Only a true verification result opens the create screen, with request code 2006 for the
     * host's result handling; false does nothing here.
     */
    private void onSafeBindResult(boolean result, JSONObject jsonObject) {
        if (result) {//已绑定
            RoleRelationCreateActivity.startForResult(activity, bookId, roleId, roleName, 2006);
        }
    }

    /**
     * A logged-out user is sent to login and no sheet appears; the relation id is captured by the
     * sheet's listener for the later delete.
     */
    private void showDeleteConfirm(long relationid) {
        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(activity);
        String deleteText = activity.getString(R.string.c60);
        builder.addItemWithState(deleteText, false, true);
        // The sheet has one item, so any item click deletes without checking position or text.
        builder.setOnItemClickListener((dialog, view, position, text) -> deleteRelation(relationid, dialog, view, position, text));
        BottomSheetDialog sheetDialog = builder.create();
        sheetDialog.show();
    }

    /**
     * The sheet is dismissed before the request, so it closes even if the call fails.
     */
    private void deleteRelation(long relationid, BottomSheetDialog dialog, View view, int position, String text) {
        dialog.dismiss();
        BookRoleApi.unfollowRole(activity, roleId, relationid, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(activity, error.getErrorMessage(), 0);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                // A response that doesn't parse to JSON is dropped with no toast.
                JSONObject json = result.toJsonObject();
                if (json == null) {
                    return;
                }
                // Result 0 means success: a toast is shown and TextHolder(5) is posted on the bus,
                // but relations is not edited here, so the row stays until bindData runs again.
                int code = json.optInt("Result");
                if (code == 0) {
                    QDToast.show(activity, activity.getString(R.string.aca), 0);
                    BusHolder.getBus().post(new TextHolder(5));
                } else {
                    QDToast.show(activity, json.optString("Message"), 0);
                }
            }
        });
    }

    /**
     * Inflation attaches the layout to this view, so the returned view is this layout itself and
     * all lookups search it.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_role_relation, this, true);
        titleLayout = view.findViewById(R.id.rl_title);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        addRelationLayout = view.findViewById(R.id.addRelationLayout);
        relationPicLayout = view.findViewById(R.id.relationPicLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyLayout = view.findViewById(R.id.empty_layout);
        moreText = view.findViewById(R.id.tv_more);
        final ImageView arrowView = view.findViewById(R.id.ivArrow);
        titleText = view.findViewById(R.id.tv_title);
        emptyButton = view.findViewById(R.id.tvEmpty);
        // Divider is one unit thick in the z2 skin colour and inset at both ends by the length_16
        // dimension.
        DividerDecoration itemDecoration = new DividerDecoration(activity, 1,
                getResources().getDimensionPixelSize(R.dimen.je), SkinManager2.getColorWithContext(activity, R.color.z2));
        itemDecoration.setStartOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        itemDecoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        recyclerView.addItemDecoration(itemDecoration);
        // Nested scrolling is off so the list does not scroll on its own and flings are left to
        // the enclosing scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
        (adapter = new BaseRecyclerAdapter<RoleRelation>(activity, R.layout.item_role_relation, relations) {
            @Override
            public void convert(final BaseViewHolder holder, int position, final RoleRelation relation) {
                final TextView tvRank = (TextView) holder.getView(R.id.tvRank);
                final TextView tvTrend = (TextView) holder.getView(R.id.tvChange);
                final TextView tvRelation = (TextView) holder.getView(R.id.tvRelation);
                final TextView tvContent = (TextView) holder.getView(R.id.tvContent);
                final TextView tvComment = (TextView) holder.getView(R.id.tvComment);
                final ImageView ivNew = (ImageView) holder.getView(R.id.iv_new);
                final ImageView ivMore = (ImageView) holder.getView(R.id.ivMore);
                final RelativeLayout likeLayout = (RelativeLayout) holder.getView(R.id.likeLayout);
                final TextView tvLike = (TextView) holder.getView(R.id.tvLike);
                final ImageView ivLike = (ImageView) holder.getView(R.id.ivLike);
                FontHelper.applyFont(tvComment);
                FontHelper.applyFont(tvLike);
                // The official tag appears only when isOfficial is exactly 1.
                holder.setVisable(R.id.tvOfficial, relation.getIsOfficial() == 1 ? View.VISIBLE : View.GONE);
                tvRelation.setText(StringUtils2.isBlank(relation.getName()) ? "" : relation.getName());
                tvContent.setText(relation.getRoleName() + " x " + relation.getRelateRoleName());
                tvComment.setText(NumberFormatter.formatChinese(relation.getCommentCount()));
                tvLike.setText(NumberFormatter.formatChinese(relation.getLikeCount()));
                tvLike.setTextColor(relation.getIsLike() == 1 ? SkinManager2.getColorWithContext(activity, R.color.zm) : SkinManager2.getColorWithContext(activity, R.color.a28));
                FontHelper.applyFont(tvRank);
                // Single-digit ranks are zero-padded, e.g. rank 7 gives "07" and rank 12 stays
                // "12".
                tvRank.setText(String.valueOf(relation.getRank()).length() == 1 ? "0" + relation.getRank() : String.valueOf(relation.getRank()));
                // Rank 9999 hides the number and shows the new icon instead; other ranks show the
                // padded number.
                if (relation.getRank() == 9999) {//new
                    tvRank.setVisibility(View.GONE);
                    ivNew.setVisibility(View.VISIBLE);
                } else {
                    tvRank.setVisibility(View.VISIBLE);
                    ivNew.setVisibility(View.GONE);
                    com.jaltelio.QDReader.component.fonts.FontHelper.applyFont(tvRank);
                    tvRank.setText(String.valueOf(relation.getRank()).length() == 1 ? "0" + relation.getRank() : String.valueOf(relation.getRank()));
                }
                // Once liked, the like area is disabled, so a liked row cannot send another like
                // request from this view.
                likeLayout.setEnabled(relation.getIsLike() == 1 ? false : true);
                // Each bind replaces the listener so it captures this row's current model, not one
                // from a recycled holder.
                likeLayout.setOnClickListener((v) -> onLikeClick(relation, v));

                if (relation.getIsLike() == 1) {
                    com.qd.ui.component.util.DrawableTintHelper.setTintedDrawable(activity, ivLike, R.drawable.vector_zanhou, R.color.zm);
                } else {
                    com.qd.ui.component.util.DrawableTintHelper.setTintedDrawable(activity, ivLike, R.drawable.vector_zan, R.color.a28);
                }
                // A positive trend shows its size in the zm colour with the atm icon, a negative
                // one its absolute value in fl with auh, e.g. -3 shows "3"; zero clears the text
                // and shows at3, all icons sized 14 dp square.
                if (relation.getRankTrend() > 0) {
                    tvTrend.setText(String.valueOf(Math.abs(relation.getRankTrend())));
                    tvTrend.setTextColor(SkinManager2.getColorWithContext(activity, R.color.zm));
                    Drawable drawableLeft = ContextCompat.getDrawable(activity, R.drawable.atm);
                    drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(14), DensityUtil.dpToPx(14));
                    tvTrend.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (relation.getRankTrend() < 0) {
                    tvTrend.setText(String.valueOf(Math.abs(relation.getRankTrend())));
                    tvTrend.setTextColor(SkinManager2.getColorWithContext(activity, R.color.fl));
                    Drawable drawableLeft = ContextCompat.getDrawable(activity, R.drawable.auh);
                    drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(14), DensityUtil.dpToPx(14));
                    tvTrend.setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    tvTrend.setText(null);
                    Drawable drawableLeft = ContextCompat.getDrawable(activity, R.drawable.at3);
                    drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(14), DensityUtil.dpToPx(14));
                    tvTrend.setCompoundDrawables(drawableLeft, null, null, null);
                }
                // The more icon is visible only on rows whose author id equals the signed-in
                // user's id.
                if (relation.getUserId() == QDUserManager.getInstance().getUserId()) {
                    ivMore.setVisibility(View.VISIBLE);
                } else {
                    ivMore.setVisibility(View.GONE);
                }
                ivMore.setOnClickListener((v) -> onMoreClick(relation, v));
                holder.itemView.setOnLongClickListener(v -> onItemLongClick(relation, v));
            }
        }).setOnItemClickListener((view1, object, position) -> onItemClick(view1, object, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        emptyButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        addRelationLayout.setOnClickListener(this);
        relationPicLayout.setOnClickListener(this);
    }

    /**
     * The tracking Did is read before the asynchronous request finishes, so it reflects the state
     * at tap time: 2 if already liked, otherwise 1.
     */
    private void onLikeClick(RoleRelation role, View view) {
        toggleLike(role);
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("RoleRecordPageFragment")
                .setPdt("18")
                .setPdid(String.valueOf(roleId))
                .setCol("add_role_relation_like")
                .setBtn("tvLike")
                .setDt("15")
                .setDid(String.valueOf(role.getIsLike() == 1 ? 2 : 1))
                .buildClick());
        AppClickTracker.trackView(view);
    }

    /**
     * 点赞角色关系
     *
     * @param role 角色关系
     */
    private void toggleLike(RoleRelation role) {
        // A null role is ignored; a logged-out user is sent to login and no request is made.
        if (role == null) return;
        if (!activity.isLogin()) {
            activity.login();
            return;
        }
        // Sends 0 when the row is currently liked and 1 otherwise, with the fixed type 101 and
        // this view's role id.
        CommonApi.likeRelation(activity, 101, roleId, role.getRelationId(), role.getIsLike() == 1 ? 0 : 1, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(activity, error.getErrorMessage(), 0);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject json = result.toJsonObject();
                if (json == null) {
                    return;
                }
                int code = json.optInt("Result");
                if (code == 0) {
                    // On Result 0 the model is flipped and its count raised by one, then the whole
                    // list is redrawn so the row picks up the new icon, colour and disabled state.
                    role.setIsLike(role.getIsLike() == 1 ? 0 : 1);
                    role.setLikeCount(role.getLikeCount() + 1);
                    adapter.notifyDataSetChanged();
                } else {
                    QDToast.show(activity, json.optString("Message"), 0);
                }
            }
        });
    }

    /**
     * Ids and name are stored before the null check so click handlers still have them when info is
     * null.
     */
    public void bindData(long bookId, long roleId, RoleRelationInfo info, String roleName) {
        this.relationInfo = info;
        this.bookId = bookId;
        this.roleId = roleId;
        this.roleName = roleName;
        // Null info shows the empty state and disables the header; the title text and previous
        // rows are left as they were, but the list is hidden.
        if (info == null) {
            moreText.setVisibility(GONE);
            titleLayout.setEnabled(false);
            bottomLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            return;
        }
        titleText.setText(StringUtils2.isBlank(info.getTitle())?"":info.getTitle());
        // Fills the an2 format string with the total count from info, which may differ from the
        // size of the shown list.
        moreText.setText(String.format(activity.getString(R.string.an2), this.relationInfo.getTotalCount()));
        List<RoleRelation> list = info.getRelationList();
        // A null or empty list falls into the same empty state as null info, and also blanks the
        // more text.
        if (list != null && list.size() > 0) {
            relations.clear();
            relations.addAll(list);
            bottomLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
            titleLayout.setEnabled(true);
            moreText.setVisibility(VISIBLE);
        } else {
            moreText.setText("");
            moreText.setVisibility(GONE);
            titleLayout.setEnabled(false);
            bottomLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * Uses the single delete entry from string c5e; populateItems is called on every request so
     * the callback captures the role whose icon was tapped.
     */
    public void showMoreMenu(View anchor, RoleRelation role) {
        if (role == null) return;
        if (actionDialog == null) {
            actionDialog = new OperateBarPopup(activity);
        }
        ArrayList<String> menuItems = new ArrayList<String>();
        menuItems.add(activity.getString(R.string.c5e));

        actionDialog.populateItems(menuItems, 0, position -> onMenuItemSelected(role, position));
        actionDialog.showAboveView(anchor);
    }

    /**
     * 更多按钮点击
     */
    private void onMoreClick(RoleRelation role, View view) {
        // Checks ownership again even though the icon is only shown to the owner; the click is
        // tracked either way.
        if (role.getUserId() == QDUserManager.getInstance().getUserId()) {
            showMoreMenu(view, role);
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Official rows and the user's own rows get no popup; every branch returns false.
     */
    private boolean onItemLongClick(RoleRelation entity, View view) {
        if (entity.getIsOfficial() == 1 || entity.getUserId() == QDUserManager.getInstance().getUserId()){
            return false;
        }else {
            if (popupWindow == null) {
                QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(view.getContext());
                builder.setDirection(1);
                builder.setDividerEnabled(false);
                builder.setTheme(1);
                builder.setArrowSpacing(DensityUtil.dpToPx(-36));
                builder.setTitle(activity.getString(R.string.c0f));
                builder.setOutsideTouchable2(true);
                popupWindow = builder.build();
            }
            // A popup already showing for another row is dismissed so it can be re-anchored above
            // the pressed row.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The listener is replaced on each press so the report targets the row pressed last.
            popupWindow.setItemClickListener((qdUIPopupWindow, item, position) -> onTipOffSelected(entity, qdUIPopupWindow, item, position));
            popupWindow.showAbove(view);
        }
        return false;
    }

    /**
     * A logged-in user opens the row's report URL directly.
     */
    private boolean onTipOffSelected(RoleRelation entity, QDUIPopupWindow qdUIPopupWindow, PopupItem item, int position) {
        qdUIPopupWindow.dismiss();
        if (activity.isLogin()) {
            activity.openInternalUrl(entity.getTipOffActionUrl());
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, QDLoginActivity.class);
            // For a logged-out user, a non-blank report URL is posted first as TextHolder(10)
            // carrying the URL; login is then started with request code 2008.
            if (!StringUtils2.isBlank(entity.getTipOffActionUrl())) {
                BaseParam holder = new TextHolder(10);
                holder.setArgs(new Object[]{entity.getTipOffActionUrl()});
                BusHolder.getBus().post(holder);
            }
            activity.startActivityForResult(intent, 2008);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the four views registered in initViews reach this switch, and trackView at the end
        // runs for each of them.
        switch (view.getId()) {
            case R.id.rl_title : {
                QDRoleRelationDetailActivity.start(activity, bookId, roleId, roleName);
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("RoleRecordPageFragment")
                        .setPdt("18")
                        .setPdid(String.valueOf(roleId))
                        .setCol("role_relation_title")
                        .setBtn("rl_title")
                        .setDid("guanxi")
                        .setDt("15")
                        .buildClick());
                break;
            }
            case R.id.addRelationLayout :
            case R.id.tvEmpty :{
                // Both the add row and the empty-state button go through safe verification of type
                // 6 and open the create screen only through onSafeBindResult; tracking always
                // reports the add row's button name.
                QDSafeBindUtils.checkSafeVerifyByType(activity, 6, bookId, roleId, (result, json)-> onSafeBindResult(result, json));
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("RoleRecordPageFragment")
                        .setPdt("18")
                        .setPdid(String.valueOf(roleId))
                        .setCol("add_role_relation")
                        .setBtn("addRelationLayout")
                        .buildClick());
                break;
            }
            case R.id.relationPicLayout: {
                // The map opens only when bound info and its map URL are both non-null, but the
                // click is tracked regardless.
                if (relationInfo != null && relationInfo.getRelationMapActionUrl() != null) {
                    activity.openInternalUrl(relationInfo.getRelationMapActionUrl());
                }
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("RoleRecordPageFragment")
                        .setPdt("18")
                        .setPdid(String.valueOf(roleId))
                        .setCol("role_relation_photo")
                        .setBtn("relationPicLayout")
                        .buildClick());
                break;
            }
        }
        AppClickTracker.trackView(view);
    }
}

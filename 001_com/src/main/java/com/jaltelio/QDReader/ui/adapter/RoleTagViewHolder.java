/*
 * Binds one role tag row (name, like count, like state and status badge) and handles the actions
 * behind it: liking, the "more" popup with its dislike and report-or-delete entries, and deletion
 * through a bottom sheet. bindData wires the like icon to the hosting activity and the more icon
 * to showPopupMenu, which builds a new popup each time and stores it in popupWindow.
 * LikeToggleListener and LikeToggleCallback read context and popupWindow directly. A deletion
 * removes the row from whichever of RoleTagCreateAdapter or RoleTagListAdapter owns the holder.
 * The context must be a BaseActivity, and liking works only inside RoleTagCreateActivity or
 * RoleTagListActivity.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagCreateActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagListActivity;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class RoleTagViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used only to remove the row after a delete; any other adapter type is left unchanged.
     */
    private QDRecyclerViewAdapter adapter;
    private TextView likeCountView;
    private TextView tagNameView;
    private ImageView moreView;
    private ImageView likeView;
    private QDUITagView statusView;

    /**
     * Visible to the package so the popup's click handlers can toast, log in and notify the
     * activity through it; it is the BaseActivity passed to the constructor.
     */
    Context context;
    private View popupView;
    /**
     * Replaced on every showPopupMenu call, so it refers to the most recent popup; it is null
     * until the first one opens.
     */
    AutoTrackerPopupWindow popupWindow;

    public RoleTagViewHolder(BaseActivity baseActivity, View view, QDRecyclerViewAdapter recyclerViewAdapter) {
        super(view);
        AppMethodBeat.i(13607);
        context = baseActivity;
        adapter = recyclerViewAdapter;
        tagNameView = (TextView) view.findViewById(R.id.tv_role_tag);
        likeCountView = (TextView) view.findViewById(R.id.likeCount);
        moreView = (ImageView) view.findViewById(R.id.iv_more);
        likeView = (ImageView) view.findViewById(R.id.ivLike);
        statusView = (QDUITagView) view.findViewById(R.id.status);
        AppMethodBeat.o(13607);
    }

    private void showDeleteDialog(RoleTagItem roleTagItem, int i) {
        AppMethodBeat.i(13708);
        if (roleTagItem == null) {
            AppMethodBeat.o(13708);
            return;
        }
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(context);
        // The sheet has a single entry, and the click listener ignores the index, so any item
        // click runs the delete.
        builder.addItemWithState(context.getString(R.string.c5u), false, true);
        builder.setOnItemClickListener((bottomSheetDialog, view, index, str) -> deleteTag(roleTagItem, i,
            bottomSheetDialog, view, index, str));
        builder.create().show();
        AppMethodBeat.o(13708);
    }

    private void onLikeClick(RoleTagItem roleTagItem, View view) {
        AppMethodBeat.i(13747);
        Context context2 = this.context;
        // Liking is handed to the activity; under any other host the click is only tracked.
        if (context2 instanceof RoleTagCreateActivity) {
            ((RoleTagCreateActivity) context2).setTagLikeStatus(view, roleTagItem);
        } else if (context2 instanceof RoleTagListActivity) {
            ((RoleTagListActivity) context2).setTagLikeStatus(view, roleTagItem);
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(13747);
    }

    private void onMoreClick(RoleTagItem roleTagItem, int i, View view) {
        AppMethodBeat.i(13739);
        // Only a disliked status (-1) is passed on; 1 and 0 both become 0, so a toggle from this
        // popup sends -1 unless the tag is already disliked.
        showPopupMenu(roleTagItem.getLikeStatus() == -1 ? roleTagItem.getLikeStatus() : 0, roleTagItem, view,
            this.moreView, i);
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(13739);
    }

    private void deleteTag(RoleTagItem roleTagItem, int i, BottomSheetDialog bottomSheetDialog, View view, int i2,
        String str) {
        AppMethodBeat.i(13717);
        // The index i is the one captured when the row was bound, and it is the row removed on
        // success.
        BookRoleApi.deleteRole(this.context, roleTagItem.getRoleId(), roleTagItem.getTagId(), new ResultCallback() {

            @Override
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(14046);
                QDToast.show(RoleTagViewHolder.this.context, qDHttpResp.getErrorMessage(), 0);
                AppMethodBeat.o(14046);
            }

            @Override
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(14036);
                JSONObject jSONObjectData = qDHttpResp.toJsonObject();
                // On Result 0 the popup and sheet close and the row is removed; any other Result
                // shows the server's Message and leaves both open.
                if (jSONObjectData.optInt("Result") == 0) {
                    if (RoleTagViewHolder.this.popupWindow != null && RoleTagViewHolder.this.popupWindow.isShowing()) {
                        RoleTagViewHolder.this.popupWindow.dismiss();
                    }
                    bottomSheetDialog.dismiss();
                    if (RoleTagViewHolder.this.adapter instanceof RoleTagCreateAdapter) {
                        ((RoleTagCreateAdapter) RoleTagViewHolder.this.adapter).remove(i);
                    } else if (RoleTagViewHolder.this.adapter instanceof RoleTagListAdapter) {
                        ((RoleTagListAdapter) RoleTagViewHolder.this.adapter).remove(i);
                    }
                } else {
                    QDToast.show(RoleTagViewHolder.this.context, jSONObjectData.optString("Message"), 0);
                }
                AppMethodBeat.o(14036);
            }
        });
        AppMethodBeat.o(13717);
    }

    private void onReportClick(RoleTagItem roleTagItem, int i, View view) {
        AppMethodBeat.i(13730);
        // The tag's Guid is compared, ignoring case, with the current user's id to decide
        // ownership; showPopupMenu makes the same check to label this entry, so the label and the
        // action agree.
        if (roleTagItem != null) {
            // The author of the tag may delete it, anyone else may report it
            if (QDUserManager.getInstance().getYWGuid().equalsIgnoreCase(String.valueOf(roleTagItem.getGuid()))) {
                showDeleteDialog(roleTagItem, i);
            } else {
                PopupWindow popupWindow2 = this.popupWindow;
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    this.popupWindow.dismiss();
                }
                // The popup closes before the report page opens, while the delete path keeps it
                // open until the delete succeeds.
                new ReportH5Util((BaseActivity) this.context).requestReport(108, roleTagItem.getTagId(),
                    roleTagItem.getRoleId());
            }
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(13730);
    }

    public void bindData(RoleTagItem roleTagItem, int i) {
        AppMethodBeat.i(13642);
        if (roleTagItem != null) {
            String str = "";
            this.tagNameView.setText(TextUtils.isEmpty(roleTagItem.getTagName()) ? str : roleTagItem.getTagName());
            this.likeCountView.setText(NumberFormatter.formatCount(roleTagItem.getLikes(), String.valueOf(0)));
            // Status 1 means liked and uses the highlighted icon and colour; each branch sets both
            // icon and colour, so a recycled row drops its old look.
            if (roleTagItem.getLikeStatus() == 1) {
                this.likeView.setImageDrawable(
                    DrawableTintHelper.getTintedDrawableByRes(this.context, R.drawable.vector_zanhou, R.color.zm));
                this.likeCountView.setTextColor(ContextCompat.getColor(this.context, R.color.zm));
            } else {
                this.likeView.setImageDrawable(
                    DrawableTintHelper.getTintedDrawableByRes(this.context, R.drawable.vector_zan, R.color.a28));
                this.likeCountView.setTextColor(ContextCompat.getColor(this.context, R.color.a28));
            }
            // Status 0 shows the status tag; any other value hides it.
            if (roleTagItem.getStatus() == 0) {
                this.statusView.setVisibility(View.VISIBLE);
            } else {
                this.statusView.setVisibility(View.GONE);
            }
            // Listeners are reset on each bind so they capture this item and position, not those
            // of the row's previous use.
            this.likeView.setOnClickListener(view -> onLikeClick(roleTagItem, view));
            this.moreView.setOnClickListener(view -> onMoreClick(roleTagItem, i, view));
        }
        AppMethodBeat.o(13642);
    }

    public void showPopupMenu(int i, RoleTagItem roleTagItem, View view, ImageView imageView, int i2) {
        AppMethodBeat.i(13697);
        this.popupView = LayoutInflater.from(this.context).inflate(R.layout.v7_role_tag_pop_view, null);
        TextView textView = (TextView) this.popupView.findViewById(R.id.tvDisLike);
        TextView textView2 = (TextView) this.popupView.findViewById(R.id.tvReport);
        // The toggle entry's label depends only on whether the tag is already disliked (-1).
        if (i == 0) {
            textView.setText(this.context.getResources().getString(R.string.xz));
        } else {
            textView.setText(this.context.getResources().getString(R.string.bti));
        }
        if (QDUserManager.getInstance().getYWGuid().equalsIgnoreCase(String.valueOf(roleTagItem.getGuid()))) {
            textView2.setText(this.context.getResources().getString(R.string.c5e));
        } else {
            textView2.setText(this.context.getResources().getString(R.string.c0f));
        }
        textView.setOnClickListener(new LikeToggleListener(this, roleTagItem, i));
        textView2.setOnClickListener(view0 -> onReportClick(roleTagItem, i2, view0));
        // Screen position of the clicked view; together with the measured size it sets the popup
        // origin, e.g. an anchor at 900,400, a 48-pixel icon and a 300×120 popup place it at 600,
        // 400 + 24 - 60 = 364.
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // Measuring with unspecified specs gives the popup's natural size, which is needed to
        // place it before it is shown.
        this.popupView.measure(0, 0);
        int measuredWidth = this.popupView.getMeasuredWidth();
        int measuredHeight = this.popupView.getMeasuredHeight();
        // -2 is WRAP_CONTENT for both width and height.
        this.popupWindow = new AutoTrackerPopupWindow(this.popupView, -2, -2);
        this.popupWindow.showArrow(1, R.drawable.aqw, R.drawable.aqw);
        this.popupWindow.setPopupSize(DensityUtil.dpToPx(4.0f), 1);
        // Being outside-touchable and focusable lets a tap outside the window or the back key
        // dismiss it.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.bindPointConfig();
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Left of the anchor, vertically centred on the "more" icon
        this.popupWindow.showAtLocation(view, 0, iArr[0] - measuredWidth,
            iArr[1] + (imageView.getHeight() / 2) - (measuredHeight / 2));
        AppMethodBeat.o(13697);
    }
}

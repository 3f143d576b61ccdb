/*
 * Shows the author header of a column detail page, or one diarist entry, in the avatar, name,
 * extra text, tag view and follow button that come from the rich-text creator base. Both bindView
 * overloads store the shown user's id in userId, which the follow click and the unfollow dialog
 * later send. A follow tap takes one of two paths. With a base callback set, it calls the base
 * follow() with the column's author id. Without one, it either calls requestFavorColumnAuthor
 * directly or first opens a reusable confirm dialog, and a successful request stores the new state
 * in mtype and repaints the button through updateButtonState.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.repository.entity.SpecialDiaristItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextCreatorViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class SpecialColumnDetailAuthorViewHolder extends RichTextCreatorViewHolder<SpecialColumnDetailItem> {
    /**
     * Local follow state, set to the requested state after each successful request, where 1 means
     * followed. It is separate from mType, which comes from the constructor or the bound diarist's
     * follow field.
     */
    int mtype = 0;
    /**
     * Set by the constructor and overwritten by bindView(SpecialDiaristItem) with the raw follow
     * value; onFollowClick reads it to choose between a direct request and the confirm dialog.
     */
    int mType;
    /**
     * Created on the first showCancelAttention call and kept, so later calls reuse the same dialog
     * and its listeners.
     */
    QDAlertDialogBuilder dialog;

    public SpecialColumnDetailAuthorViewHolder(View view, Context context, int mType) {
        super(view, context);
        this.mType = mType;
    }

    private void onFollowClick(View v) {
        AppMethodBeat.i(15716);
        if (callback != null) {
            // Nothing is sent while the callback reports a request in progress or when there is no
            // column item, so repeated taps during a request are dropped.
            if (!callback.isRequest() && item.getSpecialColumnItem() != null) {
                follow(ctx, item.getSpecialColumnItem().authorId);
            }
        } else {
            // Example: mType 1 always requests directly; mType 0 with mtype 0 also requests
            // directly, with target 1; mType 0 with mtype 1 opens the confirm dialog instead.
            if (mType == 1 || mtype != 1) {
                requestFavorColumnAuthor(userId);
            } else {
                showCancelAttention();
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15716);
    }

    private void onAuthorClick(SpecialColumnItem itemData, View v) {
        AppMethodBeat.i(15703);
        // A positive corAuthorId opens the author home page; 0 or a negative value falls back to
        // the user home page for authorId.
        if (itemData.corAuthorId > 0){
            NavigationHelper.openAuthorHomePage(ctx, itemData.corAuthorId);
        } else {
            NavigationHelper.openUserHomePage(ctx, itemData.authorId);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15703);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15664);
        // With no column item nothing is bound, so the views keep whatever an earlier bind left.
        SpecialColumnItem itemData = item.getSpecialColumnItem();
        if (itemData != null) {
            // Stored so that the follow click and the confirm dialog request for this author.
            userId = itemData.authorId;
            ivHeadImg.setProfilePicture(itemData.authorHeadImg);
            ivHeadImg.loadPicture(itemData.frameId, itemData.frameUrl);

            ivHeadImg.setOnClickListener(v -> onAuthorClick(itemData, v));

            // A null name leaves the previous text in place; otherwise surrounding whitespace is
            // trimmed.
            if (itemData.authorName != null){
                tvAuthorName.setText(itemData.authorName.trim());
            }
            tvExtra.setVisibility(View.VISIBLE);
            tvExtra.setText(TimeUtil.formatTime(itemData.updateTime));

            // Uses the inherited isShowFollow and isFollow as they stand; this overload does not
            // compute them.
            followBtn.setVisibility(isShowFollow ? View.VISIBLE : View.GONE);
            followBtn.setButtonState(isFollow ? 1 : 0);
            vTagView.setUserTags(itemData.userTagList);
        }
        AppMethodBeat.o(15664);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(15624);
        super.initView();
        // Set once at view creation, so every later bind reuses this listener, which reads the
        // current item and userId at click time.
        followBtn.setOnClickListener(v -> onFollowClick(v));
        AppMethodBeat.o(15624);
    }

    /**
     * 关注/取消关注专栏作者
     */
    public void requestFavorColumnAuthor(long authorId) {
        AppMethodBeat.i(15676);
        // Only a BaseActivity context is checked: a logged-out user gets the login flow and no
        // request; any other context goes straight to the request.
        if (ctx instanceof BaseActivity && !((BaseActivity) ctx).isLogin()) {
            ((BaseActivity) ctx).login();
            AppMethodBeat.o(15676);
            return;
        }
        // Flips the local state: mtype 1 asks for 0, and any other value asks for 1. It is final
        // so onSuccess stores exactly the state that was requested.
        final int targetType = mtype == 1 ? 0 : 1;
        SpecialColumnApi.favorColumnAuthor(ctx, authorId, targetType, new ResultCallback() {
                    @Override
                    public void onError(QDHttpResp resp) {
                        AppMethodBeat.i(15585);
                        // On error only a toast appears; mtype and the button stay unchanged.
                        QDToast.show(ctx, ctx.getString(R.string.ajd), 0);
                        AppMethodBeat.o(15585);
                    }

                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(15603);
                        if (ctx == null) {
                            AppMethodBeat.o(15603);
                            return;
                        }
                        JSONObject json = result.toJsonObject();
                        // A Result of 0 counts as success; a missing body or field yields -1 and
                        // counts as failure.
                        int status = json != null ? json.optInt("Result", -1) : -1;
                        if (status == 0) {
                            mtype = targetType;
                            updateButtonState(mtype);
                        } else if (json != null) {
                            QDToast.show(ctx, json.optString("Message"), 0);
                        }
                        AppMethodBeat.o(15603);
                    }
                });
        AppMethodBeat.o(15676);
    }

    public void showCancelAttention() {
        AppMethodBeat.i(15636);
        if (dialog == null) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.view_popwindow_attention, null);
            dialog = new QDAlertDialogBuilder(ctx);
            view.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15602);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15602);
                }
            });
            view.findViewById(R.id.tvCancelAtt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(15670);
                    // This dialog is reached only when mtype is 1, so this request asks for state
                    // 0; the dialog closes at once, before the response.
                    requestFavorColumnAuthor(userId);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15670);
                }
            });
            QDAlertDialogBuilder qDAlertDialogBuilder = dialog;
            qDAlertDialogBuilder.addCustomView(view);
            qDAlertDialogBuilder.show();
        }
        dialog.show();
        AppMethodBeat.o(15636);
    }

    /**
     * 修改按钮状态
     * @param type  1 是已关注
     */
    public void updateButtonState(int type){
        AppMethodBeat.i(15684);
        // Any value other than 1, including negatives, shows the unfollowed state.
        if (type == 1){
            followBtn.setButtonState(1);
        } else {
            followBtn.setButtonState(0);
        }
        AppMethodBeat.o(15684);
    }

    public void bindView(SpecialDiaristItem itemData){
        AppMethodBeat.i(15698);
        userId = itemData.userId;
        ivHeadImg.setProfilePicture(itemData.headImage);
        ivHeadImg.loadPicture(itemData.frameId, itemData.frameUrl);
        tvAuthorName.setText(itemData.nickName);
        // The extra line is filled from a format string with the column count; unlike bindView()
        // it does not set the view's visibility.
        tvExtra.setText(String.format(ctx.getString(R.string.blp),itemData.columnCount));

        // The follow button is shown only when the diarist's userId differs from the logged-in
        // user's id.
        isShowFollow = itemData.userId != QDUserManager.getInstance().getUserId();
        isFollow = itemData.follow == 1;
        // Only mType takes the server value; mtype is untouched. Example: follow 1 with mtype 0
        // sends a direct request with target 1 on the next tap.
        mType = itemData.follow;
        followBtn.setVisibility(isShowFollow ? View.VISIBLE : View.GONE);
        followBtn.setButtonState(isFollow ? 1 : 0);
        vTagView.setUserTags(itemData.userTagList);
        vTagView.setUserTextColor(tvAuthorName);
        AppMethodBeat.o(15698);
    }
}

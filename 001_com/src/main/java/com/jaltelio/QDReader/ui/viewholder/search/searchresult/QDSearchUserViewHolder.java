/*
 * Binds a user result row with avatar and frame, follower count, subtitle, user tags and a follow
 * button, and handles following from that button. Tapping the row forwards the holder's position
 * to the shared listener. Tapping the follow button either asks for confirmation in a bottom sheet
 * when followState is 1, or goes straight to follow. follow checks login through the hosting
 * BaseActivity, records a tracking event, then calls MicroBlogApi.a and posts a bus event on
 * success. The button's look is set only in bindView, from searchItem.followState.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.ixlefen.ywlogin.ui.utils.ToastUtils;

import app.skin.SkinManager2;

import org.json.JSONObject;

/**
 * 用户列表
 */
public class QDSearchUserViewHolder extends BaseSearchViewHolder implements View.OnClickListener {

    private LinearLayout rootLayout;
    private QDUIProfilePictureView userIconView;
    private TextView userNameView;
    private TextView subtitleView;
    private TextView followCountView;
    private QDUserTagView userTagView;
    private QDUIButton followButton;

    public QDSearchUserViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root);
        userIconView = itemView.findViewById(R.id.usericon);
        userNameView = itemView.findViewById(R.id.username);
        subtitleView = itemView.findViewById(R.id.subtitle);
        followCountView = itemView.findViewById(R.id.followCount);
        userTagView = itemView.findViewById(R.id.userTagView);
        followButton = itemView.findViewById(R.id.followBtn);
        itemView.findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    public void bindView() {
        if (searchItem == null) {
            return;
        }
        userIconView.setProfilePicture(searchItem.userIcon);
        userIconView.loadPicture(searchItem.frameId, searchItem.frameUrl);
        // The count line is shown only for a positive count, written as the formatChinese value
        // followed by a fixed suffix.
        long followCount = searchItem.followCount;
        if (followCount > 0) {
            followCountView.setVisibility(View.VISIBLE);
            followCountView.setText(String.format("%s人关注", NumberFormatter.formatChinese(followCount)));
        } else {
            followCountView.setVisibility(View.GONE);
        }
        String subtitle = searchItem.Description;
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
        // Row height follows the content. It is 96dp when the follow count is nonzero and the
        // subtitle is non-empty, and 72dp otherwise. The existing layout params are changed in
        // place.
        if (followCount != 0 && !TextUtils.isEmpty(subtitle)) {
            rootLayout.getLayoutParams().height = DensityUtil.dpToPx(96);
        } else {
            rootLayout.getLayoutParams().height = DensityUtil.dpToPx(72);
        }
        userTagView.setUserTags(searchItem.userTag);

        followButton.setNormalTextColor(SkinManager2.getColor(R.color.y0));
        // followState 1 gets the vector_gouxuan icon on the a24 background, and every other state
        // gets vector_add on zm. Both icons are tinted y0, the same color as the button text set
        // above.
        if (searchItem.followState == 1) {
            followButton.setIcon(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_gouxuan, R.color.y0));
            followButton.setBackgroundColor(SkinManager2.getColor(R.color.a24));
        } else {
            followButton.setIcon(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_add, R.color.y0));
            followButton.setBackgroundColor(SkinManager2.getColor(R.color.zm));
        }

        if (TextUtils.isEmpty(keyword)) {
            userNameView.setText(searchItem.AuthorName);
        } else {
            String realName = searchItem.AuthorName;
            if (realName.contains(keyword)) {
                DateUtil.highlightKeyword(realName, keyword, userNameView);
            } else {
                userNameView.setText(searchItem.AuthorName);
            }
        }
        // Reattached on each bind; onFollowClick reads searchItem at the moment of the tap.
        followButton.setOnClickListener(v -> onFollowClick(v));
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Only a BaseActivity context can report login, so any other context counts as logged out.
     */
    private boolean isLogin() {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isLogin();
        }
        return false;
    }

    /**
     * When not logged in, goLogin is called and nothing is sent. Otherwise the flag is true
     * exactly when the state is 1, so an already-followed user is sent with true. The tracking
     * event's Ex1 is "0" for a nonzero state and "1" for state 0, and the event is skipped when no
     * item is bound.
     */
    private void follow(int followState, long userId) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        boolean follow = followState == 1;
        if (searchItem != null) {
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("SearchResultContentFragment")
                    .setPdt("17")
                    .setPdid("1")
                    .setCol("result")
                    .setPos(String.valueOf(searchItem.Pos))
                    .setDt("21")
                    .setSpdt("16")
                    .setSpdid("6")
                    .setEx1(followState != 0 ? "0" : "1")
                    .setKeyword(searchItem.keyword)
                    .setDid(String.valueOf(searchItem.AuthorId))
                    .setBtn("detail")
                    .buildClick()
            );
        }
        // On success, a BaseParam with code 802 when the flag was true, or 801 otherwise, is
        // posted to the bus with the user id as its only param. Nothing here updates the row
        // itself. Errors are shown as a toast, and onLogout returns false.
        MicroBlogApi.a(context, userId, follow, new QDHttpCallbackForData<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, String message, int code) {
                BaseParam baseParam = new BaseParam(follow ? 802 : 801);
                baseParam.setParams(new Object[]{userId});
                BusHolder.getBus().post(baseParam);
            }

            @Override
            public void onError(int errorCode, String erroMessage) {
                ToastUtils.showToast(erroMessage);
            }

            @Override
            public boolean onLogout() {
                return false;
            }
        });
    }

    /**
     * A followed user (state 1) must confirm in a bottom sheet with a single item, while any other
     * state calls follow at once. The click is tracked in both cases, before any choice is made in
     * the sheet.
     */
    private void onFollowClick(View v) {
        int followState = searchItem.followState;
        if (followState == 1) {
            BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(context);
            builder.setDeclare(context.getString(R.string.xu));
            builder.addItemWithState(context.getString(R.string.xt), false, true);
            builder.setOnItemClickListener((dialog, view, pos, tag) -> onUnfollowConfirm(dialog, view, pos, tag));
            BottomSheetDialog dialog = builder.create();
            dialog.show();
        } else {
            follow(followState, searchItem.AuthorId);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Runs when the sheet's item is tapped. It reads the current followState and AuthorId again,
     * and dismisses the dialog only after follow has been started.
     */
    private void onUnfollowConfirm(BottomSheetDialog dialog, View v, int pos, String tag) {
        follow(searchItem.followState, searchItem.AuthorId);
        dialog.dismiss();
    }

    /**
     * Does nothing for a context that is not a BaseActivity, so in that case a follow tap ends
     * without any request.
     */
    private void goLogin() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).login();
        }
    }

}

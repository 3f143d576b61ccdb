/*
 * Shows the author row of a rich-text item: the avatar with its frame, the name, user tags and an
 * optional follow button. The host sets isShowFollow, isFollow and the request callback through
 * setters, and bindView reads them. A follow tap posts bus event 812 at once, while an unfollow
 * first asks for confirmation in a bottom sheet and then posts 813. Both paths flip isFollow and
 * the button state right away, without waiting for the result of the request. An avatar tap opens
 * the user's home page.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.NavigationHelper;

public class RichTextCreatorViewHolder<T extends RichTextItem> extends RichTextBaseViewHolder<T> implements View.OnClickListener {

    /**
     * Follow taps do nothing while this is null or while it reports that a request is in progress.
     */
    protected RequestStateCallback callback;
    protected boolean isFollow;
    protected boolean isShowFollow;
    protected QDUIProfilePictureView ivHeadImg;
    protected TextView tvAuthorName;
    protected TextView tvExtra;
    protected QDUserTagView vTagView;
    protected QDUIButton followBtn;
    protected long userId;

    public RichTextCreatorViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        ivHeadImg = mView.findViewById(R.id.ivHeadImg);
        tvAuthorName = mView.findViewById(R.id.tvAuthorName);
        tvExtra = mView.findViewById(R.id.tvExtra);
        vTagView = mView.findViewById(R.id.layoutLabel);
        followBtn = mView.findViewById(R.id.btnFollow);

        ivHeadImg.setOnClickListener(this);
        // Needs the item to have a user; the tap is logged even when nothing else happens.
        followBtn.setOnClickListener((view) -> {
            if (callback != null && !callback.isRequest() && item.getUserItem() != null) {
                follow(ctx, item.getUserItem().UserId);
            }
            AppClickTracker.trackView(view);
        });
    }

    /**
     * Hides the follow button by default, and bindView shows it again only when isShowFollow is
     * true.
     */
    @Override
    protected void adjustView() {
        tvExtra.setVisibility(View.GONE);
        mView.findViewById(R.id.btnFollow).setVisibility(View.GONE);
    }

    @Override
    public void bindView() {
        if (item == null || item.getUserItem() == null) {
            return;
        }
        // The button state is set only when the button is visible: 1 means following and 0 means
        // not following.
        followBtn.setVisibility(isShowFollow ? View.VISIBLE : View.GONE);
        if (isShowFollow) {
            followBtn.setButtonState(isFollow ? 1 : 0);
        }
        UserInfo user = item.getUserItem();
        ivHeadImg.setProfilePicture(user.UserIcon);
        ivHeadImg.loadPicture(user.FrameId, user.FrameUrl);
        // A blank user name is shown as an empty string.
        tvAuthorName.setText(StringUtils2.isBlank(user.UserName) ? "" : user.UserName);
        vTagView.setUserTags(user.UserTagList);
        // The tag view also sets the colour of the name text.
        vTagView.setUserTextColor(tvAuthorName);
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the last one is logged but ignored.
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        if (v == ivHeadImg) {
            openPersonalActivity();
        }
        AppClickTracker.trackView(v);
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setRequestStateCallback(RequestStateCallback callback) {
        this.callback = callback;
    }

    protected void openPersonalActivity() {
        if (item == null || item.getUserItem() == null) {
            return;
        }
        NavigationHelper.openUserHomePage(ctx,  item.getUserItem().UserId);
    }

    /**
     * Choosing the branch by isFollow means a tap toggles between following and unfollowing.
     */
    protected void follow(final Context context, final long userId) {
        if (isFollow) {
            BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(context);
            builder.setDeclare(context.getString(R.string.xu));
            builder.addItemWithState(context.getString(R.string.xt), false, true);
            builder.setOnItemClickListener((dialog, view, pos, tag) -> onUnfollowConfirmed(userId, dialog, view, pos, tag));
            builder.create().show();
        } else {
            BaseParam param = new BaseParam(812);
            param.setArgs(new Object[]{userId});
            BusHolder.getBus().post(param);
            // Flipped at once, so the button shows the new state before the bus handler answers.
            isFollow = !isFollow;
            followBtn.setButtonState(isFollow ? 1 : 0);
        }
    }

    /**
     * Called for any item in the sheet, and the sheet holds only the single unfollow item added in
     * follow.
     */
    private void onUnfollowConfirmed(long userId, BottomSheetDialog dialog, View view, int position, String tag) {
        BaseParam param = new BaseParam(813);
        param.setArgs(new Object[]{userId});
        BusHolder.getBus().post(param);
        isFollow = !isFollow;
        followBtn.setButtonState(isFollow ? 1 : 0);
        dialog.dismiss();
    }
}

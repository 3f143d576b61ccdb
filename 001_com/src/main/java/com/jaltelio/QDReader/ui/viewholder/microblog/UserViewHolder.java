/*
 * Binds one user entry in a list: avatar, name, tags, two info lines, a follow button and, for the
 * entry at index 0, a title bar. findView caches the views, initClickListeners wires them, and
 * bindData fills them from a MicroBlogBaseUser and stores tags that the click paths read back.
 * Avatar and name clicks are handled here and open the user's home page; the title button and the
 * follow-button container report to the listener passed in.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

public class UserViewHolder extends QDCommonListBaseViewHolder {

    protected View titleBarLayout;
    protected TextView titleView;
    protected ImageView titleButton;
    protected ImageView headImageView;
    protected QDUserTagView userTagView;
    protected QDUIButton followButton;
    protected FrameLayout rightButtonContainer;
    protected TextView userNameView;
    protected TextView infoView;
    protected TextView info2View;
    private View.OnClickListener clickListener;

    public UserViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        // The listener must be stored before initClickListeners runs, because that method reads
        // it; it also needs the views that findView assigns.
        this.clickListener = clickListener;
        initClickListeners();
    }

    protected void initClickListeners() {
        titleButton.setOnClickListener(clickListener);
        rightButtonContainer.setOnClickListener(clickListener);
        headImageView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
    }

    @Override
    protected void findView() {
        titleBarLayout = itemView.findViewById(R.id.layoutTitleBar);
        titleView = itemView.findViewById(R.id.tvTitle);
        titleButton = itemView.findViewById(R.id.ivTitleBtn);
        headImageView = itemView.findViewById(R.id.ivHeadImg);
        followButton = itemView.findViewById(R.id.tvRightBtn);
        followButton.setText(getString(R.string.at2));
        rightButtonContainer = itemView.findViewById(R.id.vRightBtn);
        userNameView = itemView.findViewById(R.id.tvUserName);
        userTagView = itemView.findViewById(R.id.userTagView);
        infoView = itemView.findViewById(R.id.tvInfo);
        info2View = itemView.findViewById(R.id.tvInfo2);
    }

    @Override
    public void onClick(View v) {
        // The user ID tag comes from bindData; before any bind it is null, and the click is only
        // tracked.
        if ((v == headImageView || v == userNameView) && v.getTag(R.id.tag_user_id) != null) {
            NavigationHelper.openUserHomePage(getContext(), (Long) v.getTag(R.id.tag_user_id));
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void bindData(int pos, Object dataObj) {
        if (dataObj != null) {
            MicroBlogBaseUser userInfo = (MicroBlogBaseUser) dataObj;
            // The title bar, with its title and the user type tagged on the title button for the
            // external listener, shows only for the entry at index 0.
            if (userInfo.getIndex() == 0) {
                titleView.setText(userInfo.getTitle());
                titleButton.setTag(userInfo.getType());
                titleBarLayout.setVisibility(View.VISIBLE);
            } else {
                titleBarLayout.setVisibility(View.GONE);
            }
            YWImageLoader.loadCircleCrop(headImageView, userInfo.getUserIcon(), R.drawable.alv, R.drawable.alv);
            userNameView.setText(userInfo.getUserName());
            userTagView.setUserTags(userInfo.getUserTagList());
            infoView.setText(userInfo.getInformation());
            // Blank popularity clears the line. With no information line, the popularity stands
            // alone. Otherwise it is prefixed with the afe string: information "Author" and
            // popularity "500" give afe's text followed by "500".
            if (StringUtils2.isBlank(userInfo.getPopularity())) {
                info2View.setText("");
            } else {
                info2View.setText(StringUtils2.isBlank(userInfo.getInformation()) ?
                        userInfo.getPopularity() :
                        String.format("%1$s%2$s", getString(R.string.afe), userInfo.getPopularity()));
            }
            // Followed users get a check icon and text in a28; others get an add icon and text in
            // zm. The background is a27 in both cases, and the button text stays as set in
            // findView.
            if (userInfo.isBeChased()) {
                followButton.setNormalTextColor(SkinManager2.getColor(R.color.a28));
                followButton.setIcon(DrawableTintHelper.getTintedDrawableByRes(getContext(), R.drawable.vector_gouxuan_new, R.color.a28));
                followButton.setBackgroundColor(SkinManager2.getColor(R.color.a27));
            } else {
                followButton.setNormalTextColor(SkinManager2.getColor(R.color.zm));
                followButton.setIcon(DrawableTintHelper.getTintedDrawableByRes(getContext(), R.drawable.vector_add, R.color.zm));
                followButton.setBackgroundColor(SkinManager2.getColor(R.color.a27));
            }
            // The whole user object goes on the container, whose clicks reach the external
            // listener; the user ID goes on the avatar and name for onClick.
            rightButtonContainer.setTag(dataObj);
            headImageView.setTag(R.id.tag_user_id, userInfo.getUserId());
            userNameView.setTag(R.id.tag_user_id, userInfo.getUserId());
        }
    }
}

package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDonatorsInfo;
import com.ixlefen.component.imageloader.YWImageLoader;

/**
 * The donate row of a donate-type post (type 21): the post author's avatar, the donate text and
 * how many readers have donated. The adapter hands in the circle, post and post type it belongs to.
 */
public class RewardViewHolder extends RichTextBaseViewHolder<RichTextItem> {
    private final long circleId;
    private final long postId;
    private final int postType;
    private QDUIRoundImageView avatarView;
    private TextView donateTextView;
    private TextView donatorsView;
    private TextView timeView;

    public RewardViewHolder(View view, Context context, long circleId, long postId, int postType) {
        super(view, context);
        this.circleId = circleId;
        this.postId = postId;
        this.postType = postType;
    }

    @Override
    protected void initView() {
        avatarView = mView.findViewById(R.id.mUserIcon);
        donateTextView = mView.findViewById(R.id.user_name);
        donatorsView = mView.findViewById(R.id.user_reward);
        timeView = mView.findViewById(R.id.rewardtime);
    }

    @Override
    public void bindView() {
        if (item == null) {
            return;
        }
        RewardItemEntity reward = item.getRewardItemEntity();
        if (reward == null) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        if (avatarView != null) {
            YWImageLoader.loadImage(avatarView, reward.PostUserIcon, R.drawable.alv, R.drawable.alv);
        }
        if (donateTextView != null) {
            donateTextView.setText(reward.DonateTxt);
        }
        PostDonatorsInfo donators = reward.Donators;
        if (donatorsView != null) {
            int count = donators != null ? donators.getCount() : 0;
            donatorsView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            donatorsView.setText(String.valueOf(count));
        }
        if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }
    }
}

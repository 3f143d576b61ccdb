/*
 * Plays a post's embedded video from a cover image. bindView parses the item's video JSON into
 * VideoInfo, sizes the cover to the screen width minus 32dp while keeping the video's proportions,
 * loads the cover with Glide, sets the description and wires the click. It also shows or hides an
 * unlock overlay from the reward entity. onClick reads the VideoInfo from the last bind: status 3
 * shows a toast and stops, and otherwise a non-blank URL opens QDVideoActivity and logs a play
 * click tagged with the postId given at construction.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.ui.activity.QDVideoActivity;
import com.jaltelio.richtext.model.VideoInfo;

public class RichTextVideoViewHolder extends RichTextBaseViewHolder implements View.OnClickListener {
    private ImageView coverImage;
    private TextView descText;
    private LinearLayout videoLayout;
    /**
     * Shared between bindView and onClick. It holds the last bound item's parsed info, or null
     * when parsing failed.
     */
    private VideoInfo videoInfo;
    private long postId;

    public RichTextVideoViewHolder(View itemView, Context context, long postId) {
        super(itemView, context);
        this.postId = postId;
    }

    @Override
    protected void initView() {
        coverImage = mView.findViewById(R.id.videoCoverImg);
        descText = mView.findViewById(R.id.videoDecTxv);
        videoLayout = mView.findViewById(R.id.video_all_layout);
    }

    @Override
    public void bindView() {
        if (item == null) {
            return;
        }

        videoInfo = VideoInfo.parse(item.getRickVideoJsonString());

        if (videoInfo != null) {
            // Despite its name, ratio holds the video width as a float, and the zero check
            // prevents dividing by it. For example, on a 1080px screen at 3x density the width is
            // 1080 - 96 = 984px; a 1920x1080 video gives 1080 / 1920 = 0.5625, so the height is
            // (int) 553.5 = 553px.
            float ratio = videoInfo.getVideoWidth() * 1.0f;
            if (ratio != 0) {
                int targetHeight = (int) ((DeviceProfile.getInstance().getScreenWidth() - DensityUtil.dpToPx(32f)) * (videoInfo.getVideoHeight() / ratio));
                coverImage.getLayoutParams().height = targetHeight;
                // A Glide failure is logged and swallowed, so the description and click wiring
                // below still run.
                try {
                    Glide.with(ctx).load(videoInfo.getVideoCover())
                            .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.wg))
                            .thumbnail(0.3f).into(coverImage);
                } catch (Exception e) {
                    Logger.exception(e);
                }
                descText.setText(videoInfo.getVideoDesc());

                // The listener is attached only when the width is nonzero. Otherwise this bind
                // does not touch the listener.
                videoLayout.setOnClickListener(this);
            }
        }
        LinearLayout unLockLayout = mView.findViewById(R.id.layout_unlock);
        if (item.getRewardItemEntity() != null) {
            RewardItemEntity rewardItemEntity = item.getRewardItemEntity();
            // The overlay shows Words formatted into the c19 string, and only for a positive
            // reward height.
            if (item.getRewardHeight() > 0) {//上锁
                int words = rewardItemEntity.Words;
                unLockLayout.setVisibility(View.VISIBLE);
                TextView totalCountView = mView.findViewById(R.id.tv_total_count);
                String formatText = String.format(ctx.getString(R.string.c19),words);
                totalCountView.setText(formatText);
            } else {//解锁
                unLockLayout.setVisibility(View.GONE);
            }

            // A DisplayType of 1 disables the video layout; with no reward entity it is
            // re-enabled.
            if (rewardItemEntity.DisplayType == 1) {
                videoLayout.setEnabled(false);
            } else {
                videoLayout.setEnabled(true);
            }

        } else {
            unLockLayout.setVisibility(View.GONE);
            videoLayout.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (videoInfo != null) {
            // Status 3 shows the cod string as a toast, tracks the tap and returns before any
            // playback.
            if (videoInfo.getVideoStatus() == 3) {
                QDToast.show(ctx, ctx.getString(R.string.cod), 1);
                AppClickTracker.trackView(view);
                return;
            }
            String videoUrl = videoInfo.getVideoUrl();
            // A blank URL neither starts playback nor logs the play click.
            if (!StringUtils2.isBlank(videoUrl)) {
                QDVideoActivity.start(ctx, videoUrl, videoInfo.getVideoDesc(), 0);

                //圈子帖子视频播放
                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                        .setPn("CirclePostDetailActivity")
                        .setBtn("imgVideo")
                        .setPdt("25")
                        .setPdid(String.valueOf(postId))
                        .buildClick()
                );
            }
        }
        // Reached for every path except status 3, which tracks the tap itself before returning.
        AppClickTracker.trackView(view);
    }
}

/*
 * Renders the header of a paragraph's comment list: optional quoted text, a role name, a
 * horizontal row of selectable audio-role chips and a scrolling reward banner. The host sets the
 * ids through setBookAndChapterIds, the selected index and both listeners, then calls
 * bindVoiceInfo and bindRewardBanner. Chip clicks go back through AudioRoleListener with the
 * chip's position; banner clicks go through RewardBannerListener and are tracked with the
 * inherited book and chapter ids.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.BindViewCallBack;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.image.BitmapLoader;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.repository.entity.chaptercomment.ParagraphRewardInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AudioRoleListViewHolder extends BaseCommentViewHolder {

    /**
     * Receives the clicked chip's role id and its index in the rendered row, which counts the
     * prepended default chip.
     */
    public interface AudioRoleListener {
        void onRoleSelected(long roleId, int position);
    }

    /**
     * Notified when a banner item is clicked; when none is set, clicks do nothing and are not
     * tracked.
     */
    public interface RewardBannerListener {
        void onBannerClick();
    }

    /**
     * Index into the rendered row, default chip included, that renderRoles highlights; it is read
     * during bindVoiceInfo, so it must be set before that call. Defaults to 0, the default chip.
     */
    private int selectedRoleIndex;
    private TextView headerText;
    private TextView roleNameText;
    private HorizontalScrollView voiceScrollView;
    private LinearLayout voiceListLayout;
    private QDUIScrollBanner rewardBanner;
    private AudioRoleListener audioRoleListener;
    private RewardBannerListener rewardBannerListener;

    public AudioRoleListViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15846);
        headerText = view.findViewById(R.id.header);
        roleNameText = view.findViewById(R.id.showRoleName);
        voiceScrollView = view.findViewById(R.id.scrollVoiceList);
        voiceListLayout = view.findViewById(R.id.voiceList);
        rewardBanner = view.findViewById(R.id.scrollBanner);
        AppMethodBeat.o(15846);
    }

    /**
     * Builds an unselected chip with 12sp centered text, 12dp side padding and a rounded
     * single-color background; the click lambda captures this position and bean, so each chip
     * reports its own index.
     */
    @NotNull
    private TextView createRoleView(int position, NewParagraphCommentListBean.AudioRoleBean roleBean) {
        AppMethodBeat.i(15905);
        TextView textView = new TextView(headerText.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12f);
        textView.setTextColor(SkinManager2.getColor(R.color.a2a));
        textView.setPadding(
                DensityUtil.dpToPx(12f),
                0,
                DensityUtil.dpToPx(12f),
                0
        );
        RoundDrawable background = new RoundDrawable();
        background.setGradientColors(new int[]{SkinManager2.getColor(R.color.a27)});
        textView.setBackground(background);
        textView.setText(roleBean.getAudioRoleName());
        textView.setOnClickListener(v -> onRoleClick(roleBean, position, v));
        AppMethodBeat.o(15905);
        return textView;
    }

    /**
     * Rebuilds the chip row from scratch; clearing first keeps a rebind from stacking duplicate
     * chips.
     */
    private void renderRoles(List<NewParagraphCommentListBean.AudioRoleBean> roleList) {
        AppMethodBeat.i(15895);
        voiceListLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(28f)
        );
        // A default chip with role id 0 and a string-resource name is inserted at the front of the
        // caller's list, which is modified in place; because the check reads the first id, a
        // second pass over the same list adds no second default. Example: ids 5 and 9 become 0, 5,
        // 9 at positions 0, 1, 2. An empty list gets no default and renders nothing.
        if (roleList.size() > 0 && roleList.get(0).getAudioRoleId() != 0) {
            NewParagraphCommentListBean.AudioRoleBean defaultRole = new NewParagraphCommentListBean.AudioRoleBean();
            defaultRole.setAudioRoleId(0L);
            defaultRole.setAudioRoleName(headerText.getContext().getString(R.string.brq));
            roleList.add(0, defaultRole);
        }
        // One LayoutParams object with 4dp side margins serves every chip; the chip at
        // selectedRoleIndex is highlighted, and an out-of-range index highlights none.
        for (int i = 0; i < roleList.size(); i++) {
            TextView roleView = createRoleView(i, roleList.get(i));
            layoutParams.leftMargin = DensityUtil.dpToPx(4f);
            layoutParams.rightMargin = DensityUtil.dpToPx(4f);
            voiceListLayout.addView(roleView, layoutParams);
            if (i == selectedRoleIndex) {
                highlightRole(roleView);
            }
        }
        AppMethodBeat.o(15895);
    }

    /**
     * Forwards the role id and position to the listener from setAudioRoleListener, which must be
     * set before any chip is clicked; the click is then reported to AppClickTracker.
     */
    private void onRoleClick(NewParagraphCommentListBean.AudioRoleBean roleBean, int position, View view) {
        AppMethodBeat.i(15913);
        audioRoleListener.onRoleSelected(roleBean.getAudioRoleId(), position);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15913);
    }

    /**
     * The banner's data and position are not used; one click event is tracked with the ids from
     * setBookAndChapterIds.
     */
    private void onRewardBannerClick(View view, Object data, int position) {
        AppMethodBeat.i(15922);
        if (rewardBannerListener != null) {
            rewardBannerListener.onBannerClick();
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("NewParagraphCommentListActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setCol("paragraph_list_reward_banner")
                    .setChapid(String.valueOf(chapterId))
                    .setBtn("bannerLayout")
                    .buildClick());
        }
        AppMethodBeat.o(15922);
    }

    /**
     * Swaps in a background of the highlight color at alpha 38 of 255, about 15 percent, while the
     * text takes the same color at full strength.
     */
    private void highlightRole(TextView textView) {
        AppMethodBeat.i(15910);
        RoundDrawable background = new RoundDrawable();
        background.setGradientColors(new int[]{SkinManager2.getColor(R.color.zm)});
        background.setAlpha(38);
        textView.setBackground(background);
        textView.setTextColor(SkinManager2.getColor(R.color.zm));
        AppMethodBeat.o(15910);
    }

    public void setSelectedRoleIndex(int index) {
        selectedRoleIndex = index;
    }

    /**
     * The header hides only when the text is exactly the fixed prefix followed by a non-breaking
     * space, with nothing quoted after it; any other value is shown.
     */
    public void bindVoiceInfo(String voiceText, String roleName, List<NewParagraphCommentListBean.AudioRoleBean> roleList) {
        AppMethodBeat.i(15863);
        if ("原文:\u00A0".equals(voiceText)) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(voiceText);
        }

        if (TextUtils.isEmpty(roleName)) {
            roleNameText.setVisibility(View.GONE);
        } else {
            roleNameText.setVisibility(View.VISIBLE);
            roleNameText.setText(roleName);
        }

        // A null role list leaves the scroll view's visibility and existing chips as they were; a
        // non-null one, even empty, makes the row visible.
        if (roleList != null) {
            voiceScrollView.setVisibility(View.VISIBLE);
            renderRoles(roleList);
        }
        AppMethodBeat.o(15863);
    }

    public void bindRewardBanner(List<ParagraphRewardInfo> rewardList) {
        AppMethodBeat.i(15877);
        // The chapter is looked up for the inherited bookId and chapterId, so setBookAndChapterIds
        // must run first.
        ChapterItem chapterItem = QDChapterManager.getInstance(bookId, true).getChapterById(chapterId);
        // The banner shows only for a non-empty list on a chapter that is found and is not an
        // extend chapter; otherwise it is hidden and nothing is tracked. Each qualifying bind
        // tracks one column exposure.
        if (rewardList != null && rewardList.size() > 0 && chapterItem != null && !chapterItem.isExtendChapter()) {
            rewardBanner.setVisibility(View.VISIBLE);
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("NewParagraphCommentListActivity")
                    .setPdt("1")
                    .setPdid(String.valueOf(bookId))
                    .setCol("paragraph_list_reward_banner")
                    .setChapid(String.valueOf(chapterId))
                    .buildCol());

            rewardBanner.createView((context, parent, viewType) -> {
                AppMethodBeat.i(15925);
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_paragraph_reward_tip, parent, false);
                AppMethodBeat.o(15925);
                return itemView;
            }).bindView(new BindViewCallBack() {
                @Override
                public void bindView(View view, Object item, int position) {
                    AppMethodBeat.i(15843);
                    // The reward is read from rewardList by position rather than from the item
                    // argument, so the banner's positions must follow that list's order.
                    ParagraphRewardInfo rewardInfo = rewardList.get(position);
                    QDUIRoundImageView avatarImage = view.findViewById(R.id.ivUserHead);
                    TextView contentText = view.findViewById(R.id.tvContent);
                    ImageView emojiImage = view.findViewById(R.id.ivEmoji);

                    contentText.setText(rewardInfo.getContent());
                    // The emoji shows only when BitmapLoader returns a bitmap; the avatar hides
                    // for a blank head image and otherwise loads with one drawable as both
                    // placeholder and error image.
                    Bitmap emojiBitmap = BitmapLoader.load(view.getContext(), rewardInfo.getIcon());
                    if (emojiBitmap != null) {
                        emojiImage.setVisibility(View.VISIBLE);
                        emojiImage.setImageBitmap(emojiBitmap);
                    } else {
                        emojiImage.setVisibility(View.GONE);
                    }

                    if (StringUtils2.isBlank(rewardInfo.getHeadImage())) {
                        avatarImage.setVisibility(View.GONE);
                    } else {
                        avatarImage.setVisibility(View.VISIBLE);
                        YWImageLoader.loadImage(avatarImage, rewardInfo.getHeadImage(), R.drawable.alv, R.drawable.alv);
                    }
                    AppMethodBeat.o(15843);
                }
            }).setOnClickBannerListener((view, item, position) -> onRewardBannerClick(view, item, position)).execute(rewardList);
        } else {
            rewardBanner.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15877);
    }

    public void setRewardBannerListener(RewardBannerListener listener) {
        rewardBannerListener = listener;
    }

    public void setAudioRoleListener(AudioRoleListener listener) {
        audioRoleListener = listener;
    }
}

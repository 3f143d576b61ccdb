/*
 * Renders the main rich-text body of a post. The item's text is turned into spans, with linked
 * books, by RichTextUtil, then passed through span processing and the emoji helper. A movement
 * method is set so the spans react to taps. Each link span found is reported to AutoTracker as a
 * column record carrying the post and circle ids. The root height is then fixed to the reward
 * height or left to wrap, and an unlock overlay is shown or hidden. Span taps come back through
 * onElementClick, which opens a user page, an action URL, a topic or an internal link and logs the
 * matching click events. onViewHolderRecycled clears the emoji text when the holder is recycled.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTElementType;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTLinkBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.RichContentTextView;
import com.jaltelio.richtext.RichTextMovementMethod;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper;
import com.jaltelio.richtext.span.LinkSpan;
import com.jaltelio.richtext.util.RichTextHelper;
import com.ixlefen.ywlogin.ui.R;

public class RichTextContentViewHolder extends RichTextBaseViewHolder {
    protected RichContentTextView contentText;
    protected ViewGroup rootLayout;
    
    public RichTextContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        contentText = mView.findViewById(com.jaltelio.QDReader.R.id.retText);
        rootLayout = mView.findViewById(com.jaltelio.QDReader.R.id.layoutRoot);
        LinearLayout unLockLayout = mView.findViewById(com.jaltelio.QDReader.R.id.layout_unlock);
    }

    @Override
    public void bindView() {
        if (item != null) {
            String text = item.getText();

            if (ctx != null) {
                Resources resources = ctx.getResources();
                // Text made only of "<br>" tags gets no bottom padding. For example, "<br><br>"
                // becomes "" (length 0), so the bottom padding is 0, while any other text gets the
                // "he" dimension at both top and bottom.
                if (text.replace("<br>", "").length() <= 0) {
                    contentText.setPadding(resources.getDimensionPixelSize(R.dimen.length_16), resources.getDimensionPixelSize(com.jaltelio.QDReader.R.dimen.he),
                            resources.getDimensionPixelSize(R.dimen.length_16), 0);
                } else {
                    contentText.setPadding(resources.getDimensionPixelSize(R.dimen.length_16), resources.getDimensionPixelSize(com.jaltelio.QDReader.R.dimen.he),
                            resources.getDimensionPixelSize(R.dimen.length_16), resources.getDimensionPixelSize(com.jaltelio.QDReader.R.dimen.he));
                }
            }

            // Font padding is dropped and 8dp of extra line spacing is added, so line gaps come
            // from the spacing value alone.
            contentText.setIncludeFontPadding(false);
            contentText.setLineSpacing(DensityUtil.dpToPx(8.0F), 1f);
            // A transparent highlight color stops a tapped span from showing a colored highlight.
            contentText.setHighlightColor(ApplicationContext.getInstance().getResources().getColor(android.R.color.transparent));
            // Span taps are routed to onElementClick through the lambda. The item's linked book
            // list is passed so book references become spans too.
            SpannableStringBuilder spanBuilder = RichTextUtil.buildRichTextWithBooks(
                    contentText,
                    text,
                    element -> onElementClick(element),
                    true,
                    true,
                    true,
                    item.getLinkBookItemList()
            );
            // Spans are processed on the builder before the emoji helper puts it into the view.
            // The movement method set afterwards is what lets the spans receive taps.
            RichTextHelper.processSpans(spanBuilder, contentText);
            EmojiTextHelper.setEmojiText(contentText, spanBuilder, true);
            contentText.setMovementMethod(RichTextMovementMethod.getInstance());
            // Every LinkSpan across the whole built text is collected, so each inserted link is
            // tracked once per bind.
            LinkSpan[] linkSpanArray = spanBuilder.getSpans(0, spanBuilder.length(), LinkSpan.class);
            if (linkSpanArray != null && linkSpanArray.length > 0) {
                for (LinkSpan linkSpan: linkSpanArray) {
                    // A span whose JSON lacks "LinkUrl" is tracked with an empty id.
                    String link = linkSpan.getJson().optString("LinkUrl", "");
                    AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                            .setPn("CirclePostDetailActivity")
                            .setPdt("25")
                            .setPdid(String.valueOf(item.postId))
                            .setCol("activityurl")
                            .setDt("5")
                            .setDid(link)
                            .setSpdt("24")
                            .setSpdid(String.valueOf(item.circleId))
                            .buildCol());
                }
            }

            // Falling back to WRAP_CONTENT resets any fixed height left from an earlier binding of
            // a rewarded item.
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            if (item.getRewardHeight() > 0) {
               layoutParams.height =  item.getRewardHeight();
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            rootLayout.setLayoutParams(layoutParams);
            LinearLayout unLockLayout = mView.findViewById(com.jaltelio.QDReader.R.id.layout_unlock);
            // The overlay appears only for a reward entity with a positive reward height, and
            // shows Words formatted into the c19 string. A DisplayType of 1 disables the text
            // view; every other case re-enables it.
            if (item.getRewardItemEntity()!= null) {
                RewardItemEntity rewardItemEntity = item.getRewardItemEntity();

                if (item.getRewardHeight() > 0) {
                    int words = rewardItemEntity.Words;
                    unLockLayout.setVisibility(View.VISIBLE);
                    TextView totalCountView = mView.findViewById(com.jaltelio.QDReader.R.id.tv_total_count);
                    totalCountView.setText(String.format(ctx.getString(com.jaltelio.QDReader.R.string.c19), words));
                } else {
                    unLockLayout.setVisibility(View.GONE);
                }
                if (rewardItemEntity.DisplayType == 1) {
                    contentText.setEnabled(false);
                } else {
                    contentText.setEnabled(true);
                }
            } else {
                contentText.setEnabled(true);
                unLockLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewHolderRecycled() {
        // Passing null as the text clears the emoji content when the holder is recycled.
        EmojiTextHelper.setEmojiTextInternal(contentText, null, false, TextView.BufferType.SPANNABLE, true);
    }

    /**
     * Branches are tried in order: an At element goes first, then any RTActionElement, then a
     * topic, then a link. The link branch runs only when the context is a BaseActivity. A null
     * element is ignored.
     */
    private void onElementClick(IRTBaseElement rtBaseElement) {
        if (rtBaseElement == null) return;
        if (rtBaseElement.getElementType() == RTElementType.At) {
            NavigationHelper.openUserHomePage(ctx, ((RTAtBean)rtBaseElement).getUserId());
        } else if (rtBaseElement instanceof RTActionElement) {
            ActionUrlProcess.process(ctx, Uri.parse(((RTActionElement)rtBaseElement).getActionUrl()));
        } else if (rtBaseElement.getElementType() == RTElementType.QDTopic) {
            // The topic id both opens the topic page and becomes the tracked did.
            long buriedTopicId =  ((RTTopicBean)rtBaseElement).getTopicId();
            NavigationHelper.openTopicGather(ctx, buriedTopicId);
            //圈子话题点击
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn("CirclePostDetailActivity")
                    .setPdt("24")
                    .setPdid(Long.toString(item.circleId))
                    .setDt("53")
                    .setDid(Long.toString(buriedTopicId))
                    .setBtn("retText")
                    .setSpdt("25")
                    .setSpdid(Long.toString(item.postId))
                    .buildClick()
            );
        } else if (rtBaseElement.getElementType() == RTElementType.QDLink && ctx instanceof BaseActivity) {
            // The same link URL is opened inside the app and then recorded as the tracked did.
            String linkUrl = ((RTLinkBean)rtBaseElement).getLinkUrl();
            ((BaseActivity) ctx).openInternalUrl(linkUrl);
            //插入链接点击
            AutoTracker.trackClick(new AutoTrackerItem.Builder()
                    .setPn("CirclePostDetailActivity")
                    .setPdt("25")
                    .setPdid(Long.toString(item.postId))
                    .setCol("activityurl")
                    .setBtn("insertLinkIv")
                    .setDt("5")
                    .setDid(linkUrl)
                    .setSpdt("24")
                    .setSpdid(String.valueOf(item.circleId))
                    .buildClick()
            );
        }
        // This runs after the navigation branches, so an At tap both opens the user page and logs
        // this event. Emoji taps log the event with the "layoutGif" button name, and At taps with
        // "layoutAt".
        if (rtBaseElement.getElementType() == RTElementType.At || rtBaseElement.getElementType() == RTElementType.QDEmoji) {
            AutoTracker.trackClickEvent(new AutoTrackerItem.Builder().setPn("CirclePostDetailActivity").setPdt("25")
                    .setBtn(rtBaseElement.getElementType() == RTElementType.QDEmoji ? "layoutGif" : "layoutAt")
                    .setPdid(String.valueOf(item.getPostId())).setDid("").setDt("")
                    .setSpdid(String.valueOf(item.getCircleId())).setSpdt("24").buildClick());
        }
    }
}

/*
 * Binds a card entry of a rich-text post into a card layout. It loads the card image, picks a
 * badge drawable from the pair of category (role or subject card) and tier (SSR, SR or R), and
 * fills the title, source and button text. It then sizes the card and shows or hides an unlock
 * overlay from the item's reward entity. Taps on the image open the card's action URL, and taps on
 * the button or card body open the button's action URL, but only for a logged-in user; otherwise
 * login is started. bindView reads the views that initView looks up, so initView must have run
 * first.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextCardItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

public class RichTextCardViewHolder extends RichTextBaseViewHolder implements View.OnClickListener {
    private ImageView cardImage;
    private ImageView cardTypeImage;
    private TextView cardTitle;
    private TextView cardSource;
    private QDUIButton actionButton;
    private View cardLayout;
    /**
     * Only affects the fallback card height when the item has no reward height: 72dp when true,
     * 88dp when false. It must be set before bindView to take effect.
     */
    private boolean compact = false;

    public RichTextCardViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        cardImage = mView.findViewById(R.id.ivCard);
        cardTypeImage = mView.findViewById(R.id.ivCardType);
        cardTitle = mView.findViewById(R.id.tvTitle);
        cardSource = mView.findViewById(R.id.tvDesc);
        actionButton = mView.findViewById(R.id.tvBottomBtn);
        // All three clickable views share this holder as their listener, and onClick tells them
        // apart by view id.
        cardImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        cardLayout = mView.findViewById(R.id.layoutCard);
        cardLayout.setOnClickListener(this);

        LinearLayout unLockLayout = mView.findViewById(R.id.layout_unlock);
    }

    @Override
    public void bindView() {
        // type 20 is a card item
        if (item == null || item.getType() != 20) {
            return;
        }

        // The cast relies on items of type 20 being RichTextCardItem instances.
        RichTextCardItem richCardItem = (RichTextCardItem) item;

        // The same drawable serves as both the placeholder and the error image.
        YWImageLoader.loadImage(cardImage, richCardItem.getImageUrl(), R.drawable.a8h, R.drawable.a8h);

        // The badge depends on category and tier together, for six drawables in all. If the
        // category or tier matches none of these branches, cardTypeImage is left showing whatever
        // image it already had.
        if ((((RichTextCardItem) item).getCardCategoryType()) == CardType.ROLE_CARD) {//角色卡
            if (richCardItem.getCardType() == RichTextCardItem.CARD_TYPE_SSR) {
                cardTypeImage.setImageResource(R.drawable.adf);//SSR
            } else if (richCardItem.getCardType() == RichTextCardItem.CARD_TYPE_SR) {
                cardTypeImage.setImageResource(R.drawable.ade);//SR
            } else if (richCardItem.getCardType() == RichTextCardItem.CARD_TYPE_R) {
                cardTypeImage.setImageResource(R.drawable.add);//R
            }
        } else if ((((RichTextCardItem) item).getCardCategoryType()) == CardType.SUBJECT_CARD) {// 题材卡
            if (richCardItem.getCardType() == RichTextCardItem.CARD_TYPE_SSR) {
                cardTypeImage.setImageResource(R.drawable.ada);//SSR
            } else if (richCardItem.getCardType() == RichTextCardItem.CARD_TYPE_SR) {
                cardTypeImage.setImageResource(R.drawable.adb);//SR
            } else if (richCardItem.getCardType() == RichTextCardItem.CARD_TYPE_R) {
                cardTypeImage.setImageResource(R.drawable.adc);//R
            }
        }

        cardTitle.setText(richCardItem.getCardName());
        cardSource.setText(richCardItem.getSourceName());
        actionButton.setText(richCardItem.getBtnText());

        // A positive reward height wins: a reward height of 300 sets the card to 300px. Otherwise
        // the height is 88dp, or 72dp when compact, converted to pixels by DensityUtil.
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        if (item.getRewardHeight() > 0) {
            layoutParams.height = item.getRewardHeight();
        } else {
            layoutParams.height = DensityUtil.dpToPx(compact ? 72.0F : 88.0F);
        }
        cardLayout.setLayoutParams(layoutParams);

        LinearLayout unLockLayout = mView.findViewById(R.id.layout_unlock);
        // The overlay is shown only when there is a reward entity and the reward height is
        // positive, and its count text formats the entity's Words into the c19 string. With no
        // reward entity the overlay is hidden and the card is re-enabled, so a recycled holder
        // does not keep an earlier item's state.
        if (item.getRewardItemEntity() != null) {
            RewardItemEntity rewardItemEntity = item.getRewardItemEntity();
            if (item.getRewardHeight() > 0) {
                int words = rewardItemEntity.Words;
                unLockLayout.setVisibility(View.VISIBLE);
                TextView totalCountView = mView.findViewById(R.id.tv_total_count);
                totalCountView.setText(String.format(ctx.getString(R.string.c19), words));
            } else {
                unLockLayout.setVisibility(View.GONE);
            }

            // Only the card body is disabled here; the image and the button keep their own
            // listeners.
            if (rewardItemEntity.DisplayType == 1) {
                cardLayout.setEnabled(false);
            } else {
                cardLayout.setEnabled(true);
            }
        } else {
            unLockLayout.setVisibility(View.GONE);
            cardLayout.setEnabled(true);
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCard:
                // The context is cast to BaseActivity to check login. When logged out, login is
                // started instead of opening the URL.
                if (((BaseActivity) ctx).isLogin()) {
                    if (item instanceof  RichTextCardItem) {
                        ActionUrlProcess.process(ctx, Uri.parse(((RichTextCardItem) item).getCardActionUrl()));
                    }
                } else {
                    ((BaseActivity)ctx).login();
                }
                break;
            // The button and the card body fall through to the same branch, so both open the
            // button action URL.
            case R.id.tvBottomBtn:
            case R.id.layoutCard:
                if (((BaseActivity) ctx).isLogin()) {
                    if (item instanceof RichTextCardItem) {
                        ActionUrlProcess.process(ctx, Uri.parse(((RichTextCardItem) item).getBtnActionUrl()));
                    }
                } else {
                    ((BaseActivity)ctx).login();
                }
                break;
            default:
                break;

        }
        // Every click is tracked, whatever branch was taken, including ids that match no case.
        AppClickTracker.trackView(view);
    }
}

/*
 * Shows a post's label button, an essence button and an award button. bindView writes the label
 * name and stores the action URLs in the buttons' tags. The essence button is wired only when the
 * item is essence and has a label. The award button shows only when the reward list is non-empty.
 * onClick drops rapid repeat taps, and otherwise parses the tapped button's tag as a URI and hands
 * it to ActionUrlProcess.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.QDKeyPair;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;

public class RichTextLableViewHolder<T extends RichTextItem> extends RichTextBaseViewHolder implements View.OnClickListener {
    protected QDUIButton tvLabel;
    protected QDUIButton btnAward;
    protected QDUIButton btnEssence;

    public RichTextLableViewHolder(View itemView) {
        super(itemView);
    }

    public RichTextLableViewHolder(View itemView, Context ctx) {
        super(itemView, ctx);
    }

    @Override
    protected void initView() {
        tvLabel = mView.findViewById(R.id.tvLabel);
        btnAward = mView.findViewById(R.id.btnAward);
        btnEssence = mView.findViewById(R.id.btnEssence);
    }

    @Override
    public void bindView() {
        if (item == null) {
            return;
        }

        QDKeyPair labelItem = item.getLabelItem();
        if (labelItem != null) {
            tvLabel.setText(labelItem.getName());
            tvLabel.setOnClickListener(this);
            // The view tag carries the URL to onClick, so text, listener and tag are always set
            // together.
            tvLabel.setTag(labelItem.getActionUrl());
            btnEssence.setVisibility(item.isEssence() ? View.VISIBLE : View.GONE);
            if (item.isEssence()) {
                btnEssence.setOnClickListener(this);
                btnEssence.setTag(labelItem.getEssenceActionUrl());
            } else {
                // The listener is removed and the tag blanked, so a recycled holder cannot open an
                // earlier item's essence URL.
                btnEssence.setOnClickListener(null);
                btnEssence.setTag("");
            }
        } else {
            // With no label, both buttons lose their listeners and tags. btnEssence's visibility
            // is left as it was.
            tvLabel.setText("");
            tvLabel.setOnClickListener(null);
            tvLabel.setTag("");
            btnEssence.setOnClickListener(null);
            btnEssence.setTag("");
        }

        // Each link in the chain is null-checked, so a missing bean, a missing list or an empty
        // list all hide the award button.
        if (item.getPostRewardBean() != null && item.getPostRewardBean().getRewardList() != null && item.getPostRewardBean().getRewardList().size() > 0) {
            btnAward.setVisibility(View.VISIBLE);
        } else {
            btnAward.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are still tracked but never open a URL.
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        if (v.getId() == R.id.tvLabel || v.getId() == R.id.btnEssence) {
            // Only the label and essence buttons open a URL. The award button's taps are only
            // tracked.
            if (v.getTag() != null) {
                ActionUrlProcess.process(ctx, Uri.parse(v.getTag().toString()));
            }
        }
        AppClickTracker.trackView(v);
    }
}

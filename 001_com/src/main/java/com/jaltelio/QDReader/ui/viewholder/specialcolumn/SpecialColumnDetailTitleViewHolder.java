/*
 * Shows the column title and an optional topic label. When the detail item has a linked-book list,
 * book mentions in the title become clickable spans, and action elements open their URL through
 * ActionUrlProcess. A usable topic name shows the label, which opens the topic details page with
 * the column's topicId.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicDetailsActivity;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextTitleViewHolder;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpecialColumnDetailTitleViewHolder extends RichTextTitleViewHolder<SpecialColumnDetailItem> {

    public SpecialColumnDetailTitleViewHolder(View view, Context context) {
        super(view, context);
    }

    private void onElementClick(IRTBaseElement element) {
        AppMethodBeat.i(15673);
        // Only action elements are handled; for them the URL is parsed to a Uri and passed on, and
        // any other element type is ignored.
        if (element instanceof RTActionElement) {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(((RTActionElement) element).getActionUrl()));
        }
        AppMethodBeat.o(15673);
    }

    private void onTopicClick(SpecialColumnItem itemData, View v) {
        AppMethodBeat.i(15666);
        if (itemData != null && ctx != null){
            Intent intent = new Intent(ctx, SpecialColumnTopicDetailsActivity.class);
            // The topic details page reads the topic id from the "topicId" extra.
            intent.putExtra("topicId", itemData.topicId);
            ctx.startActivity(intent);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15666);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15655);
        SpecialColumnItem itemData = item.getSpecialColumnItem();
        if (itemData != null) {
            // Any non-null list, even an empty one, takes the span path; null falls back to plain
            // text.
            if (item.getLinkBookItemList() != null) {
                SpannableString spannableString = new SpannableString(itemData.title);
                // LinkMovementMethod lets the text view pass taps to the clickable spans; without
                // it the linked books would not respond.
                tvTitle.setMovementMethod(LinkMovementMethod.getInstance());

                RichTextUtil.linkBooks(itemView.getContext(),
                        spannableString,
                        item.getLinkBookItemList(),
                        this::onElementClick);
                tvTitle.setText(spannableString);
            } else {
                tvTitle.setText(itemData.title);
            }

            // A null, empty or literal "null" topic name hides the label, so no topic listener is
            // active.
            if (itemData.topicTitleName != null && itemData.topicTitleName.length() >0 && !itemData.topicTitleName.equals("null")){
                tvTopicTitle.setText(itemData.topicTitleName);
                tvTopicTitle.setVisibility(View.VISIBLE);
                tvTopicTitle.setOnClickListener(v -> onTopicClick(itemData, v));
            } else {
                tvTopicTitle.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(15655);
    }
}

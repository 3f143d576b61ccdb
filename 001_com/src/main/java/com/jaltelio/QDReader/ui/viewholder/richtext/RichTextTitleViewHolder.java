/*
 * Shows a post title in the typeface chosen by FontHelper, with 1.1x line spacing. Blank text
 * hides it. When the item has a linked book list, the text is wrapped in a SpannableString whose
 * book spans call onElementClick on tap, and that method acts only on RTActionElement instances,
 * opening their action URL. adjustView always hides the topic title view.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.richtext.RichTextUtil;

public class RichTextTitleViewHolder<T extends RichTextItem> extends RichTextBaseViewHolder<T> {
    protected MessageTextView tvTitle;
    protected TextView tvTopicTitle;

    public RichTextTitleViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        tvTitle = mView.findViewById(R.id.tvTitle);
        tvTitle.setLineSpacing(0, 1.1f);
        FontHelper.applyTypeface(tvTitle);

        tvTopicTitle = mView.findViewById(R.id.tvTopicTitle);
    }

    @Override
    protected void adjustView() {
        tvTopicTitle.setVisibility(View.GONE);
    }

    @Override
    public void bindView() {
        // A null item becomes empty text, so it hides the title rather than failing.
        String text = item == null ? "" : item.getText();
        if (StringUtils2.isBlank(text)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            if (item.getLinkBookItemList() != null) {
                SpannableString spannableString = new SpannableString(text);
                RichTextUtil.linkBooks(ctx, spannableString, item.getLinkBookItemList(), element -> onElementClick(element));
                // The movement method is set only once per view and kept across binds. Without it
                // the book spans would not respond to taps.
                if (tvTitle.getMovementMethod() == null) {
                    tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
                }
                tvTitle.setText(spannableString);
            } else {
                tvTitle.setText(text);
            }
        }
    }

    private void onElementClick(IRTBaseElement rtBaseElement) {
        if (rtBaseElement instanceof RTActionElement) {
            ActionUrlProcess.process(ctx, Uri.parse(((RTActionElement)rtBaseElement).getActionUrl()));
        }
    }
}

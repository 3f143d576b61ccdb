/*
 * Renders one HTML rich-text block of a column article in a RichContentTextView, turning
 * linked-book references into clickable spans. initView finds the text view, bindView converts and
 * shows the inherited item's text, and taps on action elements are routed to ActionUrlProcess.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTActionElement;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBaseViewHolder;
import com.jaltelio.richtext.RichContentTextView;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.html.SpannedHtmlConverter;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.R;

public class SpecialColumnRichTextViewHolder extends RichTextBaseViewHolder {
    protected RichContentTextView contentTextView;
    public SpecialColumnRichTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(15604);
        contentTextView = mView.findViewById(com.jaltelio.QDReader.R.id.retText);
        AppMethodBeat.o(15604);
    }

    private void onActionElementClick(IRTBaseElement element) {
        AppMethodBeat.i(15631);
        // Only action elements are handled; their action URL is parsed into a Uri and passed on
        // with the item view's context.
        if (element instanceof RTActionElement) {
            ActionUrlProcess.process(itemView.getContext(), Uri.parse(((RTActionElement) element).getActionUrl()));
        }
        AppMethodBeat.o(15631);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15625);
        if (item != null) {
            String content = item.getText();
            // Underlines are stripped while the HTML is converted, and the result is wrapped so
            // book links can be added to the same spannable.
            SpannableString spannableString = new SpannableString(SpannedHtmlConverter.parseHtmlStrippingUnderline(content, contentTextView));
            if (item.getLinkBookItemList() != null) {
                // The link movement method lets clickable spans in the text receive taps; it is
                // set only when link items exist.
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                RichTextUtil.linkBooks(
                        itemView.getContext(),
                        spannableString,
                        item.getLinkBookItemList(),
                        element -> onActionElementClick(element));
            }
            contentTextView.setText(spannableString);
            if (this.ctx != null) {
                Resources res = ctx.getResources();
                // Text made only of <br> tags counts as empty. For example, "<br><br>" gets bottom
                // padding 0, while any other content gets the he dimension on both top and bottom.
                // The horizontal length_16 padding comes from the imported login-module R class.
                if (content.replace("<br>", "").length() > 0) {
                    contentTextView.setPadding(res.getDimensionPixelSize(R.dimen.length_16), res.getDimensionPixelSize(com.jaltelio.QDReader.R.dimen.he), res.getDimensionPixelSize(R.dimen.length_16), res.getDimensionPixelSize(com.jaltelio.QDReader.R.dimen.he));
                } else {
                    contentTextView.setPadding(res.getDimensionPixelSize(R.dimen.length_16), res.getDimensionPixelSize(com.jaltelio.QDReader.R.dimen.he), res.getDimensionPixelSize(R.dimen.length_16), 0);
                }
            }
            contentTextView.setLineSpacing(0, 1.3f);
        }
        AppMethodBeat.o(15625);
    }
}

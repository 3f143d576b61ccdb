/*
 * Renders one of the user's own comments or replies in a list row and sends taps on the row and on
 * the share and delete controls to one listener supplied by the caller. bindData switches on the
 * item type. Type 1 is reply mode: it hides the chapter quote and share controls and shows an
 * optional title. Any other type shows the chapter name, an optional quote and the share controls.
 * The bound item is stored as the tag on the row, the share text and the delete text, so the
 * shared listener can tell which item was tapped.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.CommentMineSubItem;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CommentMineSubViewHolder extends QDCommonListBaseViewHolder {
    /**
     * Recomputed from the item type on every bind; it is true only for type 1.
     */
    private boolean isReplyMode;
    private View.OnClickListener clickListener;
    private TextView typeText;
    private TextView titleText;
    private QDUITagView auditTag;
    private MessageTextView contentText;
    private View chapterQuoteLayout;
    private QDUICollapsedTextView chapterQuoteText;
    private TextView infoText;
    private TextView shareText;
    private ImageView shareIcon;
    private TextView deleteText;
    private ImageView deleteIcon;

    public CommentMineSubViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        AppMethodBeat.i(15374);
        this.clickListener = clickListener;
        // This call needs findView to have filled the share and delete fields already, because
        // otherwise the setOnClickListener calls would throw a NullPointerException.
        bindClickListeners();
        AppMethodBeat.o(15374);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(15396);
        this.typeText = mView.findViewById(R.id.tvType);
        this.titleText = mView.findViewById(R.id.tvTitle);
        this.auditTag = mView.findViewById(R.id.tvTag);
        this.contentText = mView.findViewById(R.id.tvContent);
        // The extra line spacing is the pixel value of 2dp minus 2, and the multiplier stays at 1.
        // For example, where dpToPx(2) returns 6, the extra spacing is 4 px.
        this.contentText.setLineSpacing(DensityUtil.dpToPx(2F) - 2, 1f);
        this.chapterQuoteLayout = mView.findViewById(R.id.layoutChapterQuote);
        // The quote text view is looked up inside the quote layout, so that layout must exist in
        // the row.
        this.chapterQuoteText = chapterQuoteLayout.findViewById(R.id.tvChapterQuote);
        this.infoText = mView.findViewById(R.id.tvInfo);
        this.shareText = mView.findViewById(R.id.tvShare);
        this.shareIcon = mView.findViewById(R.id.ivShare);
        this.deleteText = mView.findViewById(R.id.tvDelete);
        this.deleteIcon = mView.findViewById(R.id.ivDelete);
        AppMethodBeat.o(15396);
    }

    private void bindClickListeners() {
        AppMethodBeat.i(15405);
        // One listener serves the row and all four share and delete controls, so it has to tell
        // them apart by the view it receives.
        mView.setOnClickListener(clickListener);

        shareText.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);
        deleteIcon.setOnClickListener(clickListener);
        AppMethodBeat.o(15405);
    }

    /**
     * 为避免重复刷新，仅在可见性变化时设置
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        AppMethodBeat.i(15481);
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        AppMethodBeat.o(15481);
    }

    @Override
    public void bindData(int position, Object data) {
        AppMethodBeat.i(15478);
        // A null item leaves the row as it was, old tags included.
        if (data != null) {
            CommentMineSubItem item = (CommentMineSubItem) data;
            isReplyMode = (item.getType() == 1);

            // Reply mode shows a fixed string resource in the type label; otherwise the label
            // shows the chapter name.
            typeText.setText(isReplyMode ? getString(R.string.cgm) : item.getChapterName());
            contentText.setText(item.getContent());
            // The info line joins the formatted time, a separator string, a count and a unit
            // string. The count is the reply count in reply mode and the favour count otherwise,
            // and %3$d requires an integer count.
            infoText.setText(String.format("%1$s%2$s%3$d%4$s", TimeUtil.formatTime(item.getDate()), getString(R.string.afe), (isReplyMode ? item.getReplyCount() : item.getFavorCount()), getString(isReplyMode ? R.string.blw : R.string.d8h)));
            if (isReplyMode) {
                setVisibilityIfChanged(chapterQuoteLayout, View.GONE);
                setVisibilityIfChanged(shareText, View.GONE);
                setVisibilityIfChanged(shareIcon, View.GONE);
                // A blank title hides the title view, so the row does not keep an empty line for
                // it.
                if (StringUtils2.isBlank(item.getTitle())) {
                    setVisibilityIfChanged(titleText, View.GONE);
                } else {
                    setVisibilityIfChanged(titleText, View.VISIBLE);
                    titleText.setText(item.getTitle());
                }
            } else {
                setVisibilityIfChanged(titleText, View.GONE);
                if (StringUtils2.isBlank(item.getChapterQuote())) {
                    setVisibilityIfChanged(chapterQuoteLayout, View.GONE);
                } else {
                    setVisibilityIfChanged(chapterQuoteLayout, View.VISIBLE);
                    // 去掉引用内容头部的空白字符
                    chapterQuoteText.setText(item.getChapterQuote().replaceAll("^\\s+", ""));
                }
                setVisibilityIfChanged(shareText, View.VISIBLE);
                setVisibilityIfChanged(shareIcon, View.VISIBLE);
            }
            UGCAuditInfoBean auditInfoBean = item.getAuditInfoBean();
            // The audit tag shows only for an item whose audit info exists and is not yet audited.
            // Status 1 and status 2 each get their own colour and label, and any other status
            // hides the tag. If the tag's drawable or text view is null, its visibility is left as
            // it was.
            if (auditInfoBean != null && !auditInfoBean.isAudited()) {
                RoundDrawable roundDrawable = auditTag.getRoundButtonDrawable();
                TextView textView = auditTag.getTextView();
                if(roundDrawable != null && textView != null) {
                    auditTag.setVisibility(View.VISIBLE);
                    if(auditInfoBean.getStatus() == 1) {
                        // The border and the text take the same colour resource, so the outline
                        // and the label always match.
                        roundDrawable.setBorder(1, ColorStateList.valueOf(getColor(R.color.zm)));
                        textView.setTextColor(getColor(R.color.zm));
                        textView.setText(getString(R.string.cpx));
                    } else if(auditInfoBean.getStatus() == 2) {
                        roundDrawable.setBorder(1, ColorStateList.valueOf(getColor(R.color.fw)));
                        textView.setTextColor(getColor(R.color.fw));
                        textView.setText(getString(R.string.a2v));
                    } else {
                        auditTag.setVisibility(View.GONE);
                    }
                }
            } else {
                auditTag.setVisibility(View.GONE);
            }

            // Tags are refreshed on every bind because rows are reused, and the click listener
            // reads them to find the item.
            mView.setTag(item);
            shareText.setTag(item);
            deleteText.setTag(item);
        }
        AppMethodBeat.o(15478);
    }
}

/*
 * Shows a text card with an optional quote icon. Long text either starts collapsed with an expand
 * label or is clipped to a fixed number of lines. The expanded flag lives on the data bean, so a
 * rebind after the user expands keeps the full text showing. bindView picks the style from the
 * bean's canExpanded and isExpanded flags before setting the text. The text view's expand callback
 * updates the bean and switches to the unlimited fixed style.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.drawable.StringResourceIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.biz.ContentTextBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * feed流可折叠文本卡片，可显示引号图标
 */
public class ContentCollapsedTextWidget extends BaseFeedWidget<ContentTextBean> {
    private QDUICollapsedTextView tvText;
    private ImageView ivQuote;
    /**
     * Set to 3 in findView. It is used as the collapsed height and as the clip height for text
     * that cannot expand.
     */
    private int maxLines;//默认展示3行

    public ContentCollapsedTextWidget(Context context) {
        super(context);
    }

    public ContentCollapsedTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    /**
     * Only an expand event is handled; a collapse event or a missing bean changes nothing.
     */
    private void setExpandedState(boolean isExpand) {
        AppMethodBeat.i(45757);
        if (isExpand && (widgetBean != null) && (widgetBean.getDataBean() != null)){
            widgetBean.getDataBean().setExpanded(isExpand);
            showFixedStyle(Integer.MAX_VALUE);
        }
        AppMethodBeat.o(45757);
    }

    private void showExtensibleStyle() {
        AppMethodBeat.i(45750);
        // Max lines stay unlimited so the full text can be laid out, while the collapsed-lines
        // setting limits the visible part to maxLines until the text is expanded.
        tvText.setMaxLines(Integer.MAX_VALUE);
        tvText.setCollapsedLines(maxLines);
        tvText.setEllipsize(null);
        tvText.setExpandedText(getResources().getString(StringResourceIds.zhankai));
        tvText.setCollapsedText("");
        tvText.setExpanded(false);
        AppMethodBeat.o(45750);
    }

    /**
     * Shows at most maxLine lines ending with an ellipsis, with both labels empty, so passing
     * Integer.MAX_VALUE shows all the text. The widget itself becomes the text view's click
     * handler.
     */
    private void showFixedStyle(int maxLine) {
        AppMethodBeat.i(45752);
        tvText.setMaxLines(maxLine);
        tvText.setCollapsedLines(maxLine);
        tvText.setEllipsize(TextUtils.TruncateAt.END);
        tvText.setExpandedText("");
        tvText.setCollapsedText("");
        tvText.setExpanded(true);
        tvText.setOnClickListener(this);
        AppMethodBeat.o(45752);
    }

    @Override
    public void bindView(int position) {
        AppMethodBeat.i(45746);
        super.bindView(position);
        if (widgetBean != null) {
            if(widgetBean.getDataBean() == null) {
                AppMethodBeat.o(45746);
                return;
            }
            ivQuote.setVisibility(widgetBean.getDataBean().getShowQuote() ? View.VISIBLE : View.GONE);

            // Expandable text that is already expanded shows in full, expandable text not yet
            // expanded shows collapsed, and all other text is clipped to maxLines.
            if (widgetBean.getDataBean().canExpanded()) {
                if (widgetBean.getDataBean().isExpanded()) {
                    showFixedStyle(Integer.MAX_VALUE);
                } else {
                    showExtensibleStyle();
                }
            } else {
                showFixedStyle(maxLines);
            }

            tvText.setText(widgetBean.getDataBean().getText());
        }
        AppMethodBeat.o(45746);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(45736);
        ivQuote = findViewById(ViewIds.ivQuote);
        tvText = findViewById(ViewIds.tvText);
        // The listener is set once here, so setExpandedState receives expand events for every
        // later bind.
        tvText.setExpandedListener(isExpand -> setExpandedState(isExpand));

        maxLines = 3;
        AppMethodBeat.o(45736);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_text_layout;
    }
}

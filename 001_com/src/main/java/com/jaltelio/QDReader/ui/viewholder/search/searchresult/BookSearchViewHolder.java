/*
 * Fills one book row of a search result list from the inherited searchItem and keyword, and
 * reports taps back through the inherited listener. The constructor looks up every child view once
 * and makes the holder the row's click handler. bindView then rewrites those views for the current
 * item, so it must run after searchItem is set and again on each reuse. The title, the
 * author/category/status line and the description are matched against keyword, and matching text
 * goes to DateUtil.setHighlightText instead of plain setText.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private QDUIBookCoverView coverView;
    private TextView nameView;
    private TextView baseInfoView;
    private TextView orderInfoView;
    private TextView descriptionView;
    private TextView statusView;
    private TextView playCountView;
    private ImageView signView;
    private View rootView;
    private View dividingLine;

    public BookSearchViewHolder(View itemView) {
        super(itemView);
        // Each method opens with AppMethodBeat.i and closes with AppMethodBeat.o using the same
        // id; keep that pairing when adding exits.
        AppMethodBeat.i(16152);
        coverView = itemView.findViewById(R.id.audio_item_cover);
        nameView = itemView.findViewById(R.id.audio_item_name);
        baseInfoView = itemView.findViewById(R.id.book_base_info);
        orderInfoView = itemView.findViewById(R.id.book_order_info);
        descriptionView = itemView.findViewById(R.id.audio_item_description);
        statusView = itemView.findViewById(R.id.audio_status);
        playCountView = itemView.findViewById(R.id.tvPlayCount);
        signView = itemView.findViewById(R.id.isSign);
        this.rootView = itemView;
        this.dividingLine = itemView.findViewById(R.id.dividing_line);
        // The whole row is the click target, and onClick reports only the holder's position, not
        // which view was hit.
        this.rootView.setOnClickListener(this);
        AppMethodBeat.o(16152);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16198);

        // Everything that reads searchItem sits inside this check; when it is null, only the tag
        // below is written.
        if (searchItem != null) {
            //图片
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(searchItem.bookCover, 1, DensityUtil.dpToPx(4.0F), 2));

            FontHelper.applyFont(playCountView);

            // An empty keyword skips matching. Otherwise the title is highlighted only when it
            // contains the keyword verbatim, because String.contains is case-sensitive.
            if (TextUtils.isEmpty(keyword)) {
                nameView.setText(this.searchItem.BookName);
            } else {
                if (this.searchItem.BookName.contains(keyword)) {
                    DateUtil.setHighlightText(this.searchItem.BookName, keyword, nameView);
                } else {
                    nameView.setText(this.searchItem.BookName);
                }
            }

            // Only the value 1 shows the sign icon; any other value, including 0, hides it.
            if (this.searchItem.isSign == 1) {
                signView.setVisibility(View.VISIBLE);
            } else {
                signView.setVisibility(View.GONE);
            }

            // Parts are joined in the fixed order author, category, status, and category and
            // status each get defaultText in front. For example, author "A", category "C" and no
            // status give "A" + defaultText + "C"; an item with no author starts with defaultText.
            StringBuilder sb1 = new StringBuilder();
            if (!"".equals(this.searchItem.AuthorName) && this.searchItem.AuthorName != null) {
                sb1.append(this.searchItem.AuthorName);
            } else {
                Logger.d("no AuthorName");
            }

            if (!"".equals(this.searchItem.CategoryName) && this.searchItem.CategoryName != null) {
                sb1.append(defaultText);
                sb1.append(this.searchItem.CategoryName);
            } else {
                Logger.d("no CategoryName");
            }

            if (!"".equals(this.searchItem.BookStatus) && this.searchItem.BookStatus != null) {
                sb1.append(defaultText);
                sb1.append(this.searchItem.BookStatus);
            } else {
                Logger.d("no BookStatus");
            }

            String result = sb1.toString();

            // Unlike the title, this has no empty-keyword check: "x".contains("") is true, so with
            // an empty keyword the line always goes through setHighlightText.
            if (result.contains(keyword)) {
                DateUtil.setHighlightText(result, keyword, baseInfoView);
            } else {
                baseInfoView.setText(result);
            }
            //订阅量
            StringBuilder sb2 = new StringBuilder();
            // Only one count is shown, picked by priority: non-blank ExtValues first, then a
            // nonzero StaticScore run through NumberFormatter.formatChinese, then a nonzero
            // SectionCount; with none of them the view gets an empty string. For example, blank
            // ExtValues, StaticScore 0 and SectionCount 12 give defaultText followed by the
            // R.string.ang text filled with "12".
            if (this.searchItem.ExtValues != null && !StringUtils2.isBlank(this.searchItem.ExtValues)) {
                sb2.append(defaultText);
                sb2.append(this.searchItem.ExtValues);
            } else if (this.searchItem.StaticScore != 0L) {
                sb2.append(defaultText);
                sb2.append(String.format(context.getString(R.string.ao1), NumberFormatter.formatChinese(this.searchItem.StaticScore)));
            } else if (this.searchItem.SectionCount != 0) {
                sb2.append(defaultText);
                sb2.append(String.format(context.getString(R.string.ang), String.valueOf(this.searchItem.SectionCount)));
            }

            orderInfoView.setText(sb2.toString());
            // The status view shows only when QDBookManager reports this BookId as available; it
            // is hidden otherwise, so a reused row does not carry the flag over.
            if (QDBookManager.getInstance().isBookAvailable(this.searchItem.BookId)) {
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }
            //设置行间距
            descriptionView.setLineSpacing(0.0F, 1.1F);

            // The keyword test runs on the untrimmed description, but the trimmed text is what
            // gets shown or highlighted.
            if (TextUtils.isEmpty(keyword)) {
                descriptionView.setText(this.searchItem.Description.trim());
            } else {
                if (this.searchItem.Description.contains(keyword)) {
                    DateUtil.setHighlightText(this.searchItem.Description.trim(), keyword, descriptionView);
                } else {
                    descriptionView.setText(this.searchItem.Description.trim());
                }
            }

            dividingLine.setVisibility(View.VISIBLE);
        }
        // The tag is set even when searchItem is null, so it always matches the latest bind.
        rootView.setTag(searchItem);

        AppMethodBeat.o(16198);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16134);

        if (this.listener != null) {
            // The listener receives only the index, not the item, so it must look the item up
            // itself; tracking below runs whether or not a listener is set.
            this.listener.onClickItem(position);
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(16134);
    }
}

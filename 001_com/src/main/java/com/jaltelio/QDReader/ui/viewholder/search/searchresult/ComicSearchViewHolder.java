/*
 * Fills one comic row of a search result list from searchItem and keyword, keeping the author in
 * its own view and adding an extra tag to the info line. The constructor resolves every child view
 * once and makes the row its own click handler. bindView rewrites the row on each reuse. The cover
 * URL is derived from the comic id rather than read from a cover field. The audio and comic icons,
 * recommend rate, status and gap views are hidden on every bind.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ComicSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private QDUIBookCoverView coverView;
    private TextView nameView;
    private ImageView audioIcon;
    private ImageView comicIcon;
    private TextView authorView;
    private TextView baseInfoView;
    private TextView orderInfoView;
    private TextView descriptionView;
    private TextView statusView;
    private TextView recommendRateView;
    private View rootView;
    private View dividingLine;
    private View gapView;

    public ComicSearchViewHolder(View itemView) {
        super(itemView);

        AppMethodBeat.i(16125);
        coverView = itemView.findViewById(R.id.bookstore_booklist_item_cover);
        nameView = itemView.findViewById(R.id.bookstore_booklist_item_name);

        audioIcon = itemView.findViewById(R.id.bookstore_booklist_item_audio);
        comicIcon = itemView.findViewById(R.id.bookstore_booklist_item_comic);

        authorView = itemView.findViewById(R.id.book_base_author);
        baseInfoView = itemView.findViewById(R.id.book_base_info);
        orderInfoView = itemView.findViewById(R.id.book_order_info);
        descriptionView = itemView.findViewById(R.id.bookstore_booklist_item_description);
        statusView = itemView.findViewById(R.id.bookstore_booklist_bookstatus);
        recommendRateView = itemView.findViewById(R.id.recommendRate);
        this.rootView = itemView;
        this.dividingLine = itemView.findViewById(R.id.dividing_line);
        this.gapView = itemView.findViewById(R.id.gap);
        // A tap anywhere on the root view reaches onClick, which reports only the holder's
        // position.
        this.rootView.setOnClickListener(this);

        AppMethodBeat.o(16125);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16158);

        // When searchItem is null only the tag below is written. The cover comes from
        // BookCoverUrls.getMediumCoverUrl(CmId), so it depends on CmId rather than on a cover URL
        // in the result.
        if (searchItem != null) {
            //图片
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getMediumCoverUrl(searchItem.CmId),
                    3, DensityUtil.dpToPx(4.0F), 1));

            // The recommend rate and the audio and comic icons are set GONE on each bind; this
            // holder never shows them.
            recommendRateView.setVisibility(View.GONE);

            // An empty keyword shows ComicName plainly; otherwise the name is highlighted only on
            // an exact, case-sensitive substring match.
            if (TextUtils.isEmpty(keyword)) {
                nameView.setText(this.searchItem.ComicName);
            } else {
                if (this.searchItem.ComicName.contains(keyword)) {
                    DateUtil.setHighlightText(this.searchItem.ComicName, keyword,
                            nameView);
                } else {
                    nameView.setText(this.searchItem.ComicName);
                }
            }

            audioIcon.setVisibility(View.GONE);
            comicIcon.setVisibility(View.GONE);

            StringBuilder sb1 = new StringBuilder();
            // The author goes to its own view rather than into sb1. When it is missing, the view
            // is cleared to an empty string so a reused row does not keep the previous author.
            if (!"".equals(this.searchItem.AuthorName) && this.searchItem.AuthorName != null) {
                if (this.searchItem.AuthorName.contains(keyword)) {
                    DateUtil.setHighlightText(this.searchItem.AuthorName, keyword, authorView);
                } else {
                    authorView.setText(this.searchItem.AuthorName);
                }
            } else {
                Logger.d("no AuthorName");
                authorView.setText("");
            }

            if (!"".equals(this.searchItem.CategoryName) && this.searchItem.CategoryName != null) {
                // The separator before the category depends on the author being non-blank, because
                // the author is not in sb1; status and ExtraTag always get defaultText in front.
                // For example, no author, category "C", status "S" and tag "T" give "C" +
                // defaultText + "S" + defaultText + "T". With no author and no category, the line
                // starts with defaultText.
                if (!StringUtils2.isBlank(this.searchItem.AuthorName)) {
                    sb1.append(defaultText);
                }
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

            if (!"".equals(this.searchItem.ExtraTag) && this.searchItem.ExtraTag != null) {
                sb1.append(defaultText);
                sb1.append(this.searchItem.ExtraTag);
            } else {
                Logger.d("no ExtraTag");
            }

            String result = sb1.toString();

            // There is no empty-keyword guard here: any string contains "", so with an empty
            // keyword the whole info line is passed to setHighlightText.
            if (result.contains(keyword)) {
                DateUtil.setHighlightText(result, keyword, baseInfoView);
            } else {
                baseInfoView.setText(result);
            }
            //订阅量
            StringBuilder sb2 = new StringBuilder();
            // Only one count is shown: non-blank ExtValues first, else a nonzero StaticScore
            // formatted by NumberFormatter.formatChinese into R.string.ao1, else a nonzero
            // SectionCount into R.string.ang, else nothing. For example, null ExtValues and
            // StaticScore 5000 give defaultText plus the ao1 text filled with formatChinese(5000).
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
            // The status view is always hidden for comics; no availability lookup is made.
            statusView.setVisibility(View.GONE);

            //设置行间距
            descriptionView.setLineSpacing(0.0F, 1.1F);

            // Intro, not Description, feeds this view; the match is tested on the untrimmed text
            // while the trimmed text is displayed.
            if (TextUtils.isEmpty(keyword)) {
                descriptionView.setText(this.searchItem.Intro.trim());
            } else {
                if (this.searchItem.Intro.contains(keyword)) {
                    DateUtil.setHighlightText(this.searchItem.Intro.trim(), keyword, descriptionView);
                } else {
                    descriptionView.setText(this.searchItem.Intro.trim());
                }
            }

            // The divider is shown and the gap hidden on each bind, so row spacing does not depend
            // on the item.
            dividingLine.setVisibility(View.VISIBLE);
            gapView.setVisibility(View.GONE);
        }
        // This is set outside the null check, so a null item also replaces a previous tag.
        rootView.setTag(searchItem);

        AppMethodBeat.o(16158);
    }


    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16109);

        if (this.listener != null) {
            // Only the row index goes to the listener; the click is tracked even when no listener
            // is set.
            this.listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);

        AppMethodBeat.o(16109);
    }

}

/*
 * Binds an audio-book result row and forwards taps to the shared listener with the holder's
 * position. bindView fills the name, a base-info line of author, category and status, and an
 * order-info line taken from extra values, score or section count, and highlights the keyword
 * where it appears. The bound item is stored as the item view's tag and set to null when nothing
 * is bound, so code holding the view can read the current item from it.
 */
package com.jaltelio.QDReader.ui.viewholder.search.searchresult;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;

/**
 * 有声书
 */
public class BookViewHolder extends BaseSearchViewHolder implements View.OnClickListener {

    private View itemView2;
    private QDUIBookCoverView coverView;
    private TextView nameView;
    private TextView baseInfoView;
    private TextView orderInfoView;
    private TextView statusView;
    private TextView descriptionView;
    private View dividingLine;
    private RelativeLayout playCountLayout;

    public BookViewHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.audio_item_cover);
        nameView = itemView.findViewById(R.id.audio_item_name);
        baseInfoView = itemView.findViewById(R.id.book_base_info);
        orderInfoView = itemView.findViewById(R.id.book_order_info);
        descriptionView = itemView.findViewById(R.id.audio_item_description);
        statusView = itemView.findViewById(R.id.audio_status);
        TextView tvPlayCount = itemView.findViewById(R.id.tvPlayCount);
        playCountLayout = itemView.findViewById(R.id.playCountLayout);
        itemView2 = itemView;
        dividingLine = itemView.findViewById(R.id.dividing_line);
        itemView2.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        // Hidden before the null check, so the play-count block is hidden in every case, including
        // a bind with no item.
        playCountLayout.setVisibility(View.GONE);
        if (searchItem == null) {
            itemView2.setTag(null);
            return;
        }
        // The cover URL is derived from AudioId.
        coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(searchItem.AudioId), 2, DensityUtil.dpToPx(4), 2));
        if (TextUtils.isEmpty(keyword)) {
            nameView.setText(searchItem.BookName);
        } else {
            String realName = searchItem.BookName;
            if (realName.contains(keyword)) {
                DateUtil.highlightKeyword(realName, keyword, nameView);
            } else {
                nameView.setText(searchItem.BookName);
            }
        }
        // Each part is skipped when it is null or empty, and separators are added only before
        // category and status. With no author, category C and status S, the line is defaultText +
        // C + defaultText + S, so it starts with a separator.
        StringBuilder builder = new StringBuilder();
        if (!"".equals(searchItem.AuthorName) && searchItem.AuthorName != null) {
            builder.append(searchItem.AuthorName);
        } else {
            Logger.d("no AuthorName");
        }
        if (!"".equals(searchItem.CategoryName) && searchItem.CategoryName != null) {
            builder.append(defaultText).append(searchItem.CategoryName);
        } else {
            Logger.d("no CategoryName");
        }
        if (!"".equals(searchItem.BookStatus) && searchItem.BookStatus != null) {
            builder.append(defaultText).append(searchItem.BookStatus);
        } else {
            Logger.d("no BookStatus");
        }
        String baseInfo = builder.toString();
        if (baseInfo.contains(keyword)) {
            DateUtil.highlightKeyword(baseInfo, keyword, baseInfoView);
        } else {
            baseInfoView.setText(baseInfo);
        }

        // Only one extra piece is shown, prefixed by defaultText. Non-blank ExtValues wins.
        // Otherwise a nonzero StaticScore is formatted with formatChinese into the ao1 template,
        // or else a nonzero SectionCount goes into the ang template. If none applies, the text is
        // set to an empty string, replacing any earlier value.
        builder = new StringBuilder();
        if (searchItem.ExtValues != null && !StringUtils2.isBlank(searchItem.ExtValues)) {
            builder.append(defaultText);
            builder.append(searchItem.ExtValues);
        } else {
            if (searchItem.StaticScore != 0) {
                builder.append(defaultText);
                builder.append(String.format(context.getString(R.string.ao1), NumberFormatter.formatChinese(searchItem.StaticScore)));
            } else if (searchItem.SectionCount != 0) {
                builder.append(defaultText);
                builder.append(String.format(context.getString(R.string.ang), String.valueOf(searchItem.SectionCount)));
            }
        }
        orderInfoView.setText(builder.toString());

        statusView.setVisibility(View.GONE);

        descriptionView.setLineSpacing(0, 1.1f);

        // The match is checked on the raw description, while the trimmed text is what gets shown
        // or highlighted.
        if (TextUtils.isEmpty(keyword)) {
            descriptionView.setText(searchItem.Description.trim());
        } else {
            String description = searchItem.Description.trim();
            if (searchItem.Description.contains(keyword)) {
                DateUtil.highlightKeyword(description, keyword, descriptionView);
            } else {
                descriptionView.setText(searchItem.Description.trim());
            }
        }
        dividingLine.setVisibility(View.VISIBLE);
        itemView2.setTag(searchItem);
    }

    @Override
    public void onClick(View v) {
        // A null listener skips the callback, and the click is tracked either way.
        if (listener != null) {
            listener.onClickItem(position);
        }
        AppClickTracker.trackView(v);
    }
}

/*
 * Shows one book in the weekly missed-books message list and opens its detail page when the row is
 * tapped. The click listener is attached once in the constructor and gets its target from the
 * row's tag. bindItem fills the text and cover, toggles optional fields by whether their values
 * are present, and writes that tag.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.repository.entity.MissBookWeekItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class MissBookWeekViewHolder extends BaseViewHolder {
    View itemView;
    View.OnClickListener clickListener;
    ImageView coverImage;
    TextView bookNameText, authorText, descriptionText;
    TextView categoryText, statusText, wordsText;

    public MissBookWeekViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16552);
        // A null tag means the bound item had no positive BookId, so the tap is only recorded and
        // no detail page opens. The context must be a BaseActivity for the cast to work.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15867);
                ShowBookDetailItem bookDetailItem = (ShowBookDetailItem) v.getTag();
                if (bookDetailItem != null) {
                    ReportHelper2.getInstance().track("消息—每周错过的书");
                    ((BaseActivity) v.getContext()).showBookDetail(bookDetailItem);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15867);
            }
        };
        coverImage = itemView.findViewById(R.id.img_cover);
        bookNameText = itemView.findViewById(R.id.txt_bookname);
        authorText = itemView.findViewById(R.id.txt_author);
        descriptionText = itemView.findViewById(R.id.txt_description);
        categoryText = itemView.findViewById(R.id.txt_category);
        statusText = itemView.findViewById(R.id.txt_status);
        wordsText = itemView.findViewById(R.id.txt_words);
        this.itemView = itemView;

        itemView.setOnClickListener(clickListener);
        AppMethodBeat.o(16552);
    }

    public void bindItem(MissBookWeekItem item) {
        AppMethodBeat.i(16596);
        // A null item returns early and leaves the earlier binding, including the tag, untouched.
        if (item == null) {
            AppMethodBeat.o(16596);
            return;
        }
        // The cover loads with no placeholder, so the previous image can stay visible until the
        // new one arrives.
        YWImageLoader.loadImage(coverImage, item.PicUrl);
        authorText.setText(item.Author);
        bookNameText.setText(item.BookName);

        if (item.CategoryName == null || "".equals(item.CategoryName)) {
            categoryText.setVisibility(View.GONE);
        } else {
            categoryText.setVisibility(View.VISIBLE);
        }

        if (item.BookStatus == null || "".equals(item.BookStatus)) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
        }
        // The word count is hidden when it is not positive or when its formatted text is null or
        // empty. For example, a WordsCount of 0 hides the view even before it is formatted.
        if (DateUtil.formatWordCount(item.WordsCount) == null
                || "".equals(DateUtil.formatWordCount(item.WordsCount))
                || item.WordsCount <= 0) {
            wordsText.setVisibility(View.GONE);
        } else {
            wordsText.setVisibility(View.VISIBLE);
        }
        // Category, word and status text are set only for non-empty values, so hidden views keep
        // earlier text. An empty description clears the description text.
        if (!(item.CategoryName == null || "".equals(item.CategoryName))) {
            categoryText.setText(item.CategoryName);
        }
        if (item.WordsCount > 0) {
            wordsText.setText(DateUtil.formatWordCount(item.WordsCount));
        }
        if (!(item.BookStatus == null || "".equals(item.BookStatus))) {
            statusText.setText(item.BookStatus);
        }

        if (!(item.Description == null || "".equals(item.Description))) {
            descriptionText.setText(item.Description);
        } else {
            descriptionText.setText("");
        }

        // The tag is written only for a positive BookId. Otherwise the tag is cleared.
        if (item.BookId > 0) {
            // This tag is what the constructor's listener reads, so only items with a positive
            // BookId become clickable.
            ShowBookDetailItem detailItem = new ShowBookDetailItem(item);
            itemView.setTag(detailItem);
        } else {
            itemView.setTag(null);
        }
        AppMethodBeat.o(16596);
    }
}

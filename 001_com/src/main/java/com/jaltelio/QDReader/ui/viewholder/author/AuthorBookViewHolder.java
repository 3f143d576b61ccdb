/*
 * Fills one author-book list row with a cover, the name, a joined tag line and the trimmed
 * description, and makes the whole row open the book detail screen. The constructor looks up the
 * four child views once. Each bindBook call refills them from the bean and installs a new click
 * listener, so a recycled row opens the book it was last bound to.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.homepage.AuhtorBookListBean;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public class AuthorBookViewHolder extends BaseViewHolder {
    private QDUIBookCoverView bookCover;
    private TextView bookName;
    private TextView bookTag;
    private TextView bookDes;


    public AuthorBookViewHolder(View itemView) {
        super(itemView);
        bookCover = itemView.findViewById(R.id.bookListItemImg);
        bookName = itemView.findViewById(R.id.bookName);
        bookTag = itemView.findViewById(R.id.bookTag);
        bookDes = itemView.findViewById(R.id.bookDes);
    }

    public void bindBook(AuhtorBookListBean bean) {
        // The cover URL comes only from the book id, and the 4dp value is converted to pixels for
        // the current screen density before it is passed to the cover widget.
        bookCover.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bean.getBookId()), 1, DensityUtil.dp2px(4.0F), 1));
        bookName.setText(bean.getBookName());
        // The formatted word count has a string resource appended to it, and the result is the
        // third part of the joined tag line.
        String statusText = NumberFormatter.formatChinese(bean.getWordsCount()) + bookTag.getContext().getResources().getString(R.string.dd2);
        bookTag.setText(DateUtil.joinTags(bean.getCategoryName(), bean.getBookStatus(), statusText));
        // A blank description is shown as empty text. Any other description has its surrounding
        // whitespace trimmed.
        bookDes.setText(StringUtils2.isBlank(bean.getDescription()) ? "" : bean.getDescription().trim());
        // The lambda captures this call's bean, so rebinding the row replaces the target book.
        itemView.setOnClickListener(v -> {
            ShowBookDetailItem detailItem = new ShowBookDetailItem(bean);
            QDBookDetailActivity.start(v.getContext(), detailItem);
            AppClickTracker.trackView(v);
        });
    }
}

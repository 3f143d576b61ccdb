/*
 * Binds one entry of a book ranking list and opens the matching detail screen on tap. bindData
 * stores the item, sizes and fills the cover by book type (comic, audio or other), builds a
 * numbered title and an info line, and stores a ShowBookDetailItem as the root view's tag. The
 * click listener is attached once in the constructor and reads the stored item and that tag. Only
 * the three-argument constructor sets the context that bindData needs to resolve strings.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.RankingBookItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorDetailActivity;
import com.jaltelio.QDReader.ui.activity.ShowBookForNotQdActivity;
import com.jaltelio.QDReader.ui.view.AudioPlayCountView;

import java.util.ArrayList;

public class RankingBookViewHolder extends BaseViewHolder {
    private Context context;
    private RelativeLayout layoutRoot;
    private QDUIBookCoverView bookCoverView;
    private AudioPlayCountView audioInfoView;
    private TextView bookNameView;
    private TextView authorView;
    private TextView infoView;
    private TextView tagView;
    private TextView numView;
    /**
     * Stays empty when only the single-argument constructor is used; it is sent to the report
     * tracker only on taps on non-comic, non-audio books.
     */
    private String reportKey = "";
    /**
     * Holds the last bound item; the click listener reads this field, so a tap always acts on the
     * most recent bindData call.
     */
    private RankingBookItem bookItem;
    private int itemPadding;
    private int comicCoverWidth;
    private int audioCoverWidth;

    /**
     * Delegates view lookup to the single-argument constructor first, then stores the report key
     * and the context used for string resources.
     */
    public RankingBookViewHolder(Context context, View itemView, String reportKey) {
        this(itemView);
        this.reportKey = reportKey;
        this.context = context;
    }

    /**
     * Called alone, this leaves context null, and bindData then fails when it resolves separator
     * and unit strings.
     */
    public RankingBookViewHolder(View itemView) {
        super(itemView);
        layoutRoot = itemView.findViewById(R.id.layoutRoot);
        bookCoverView = (QDUIBookCoverView) itemView.findViewById(R.id.ivBookCover);
        audioInfoView = (AudioPlayCountView) itemView.findViewById(R.id.layoutAudioInfo);
        bookNameView = (TextView) itemView.findViewById(R.id.tvBookName);
        authorView = (TextView) itemView.findViewById(R.id.tvAuthor);
        infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        tagView = (TextView) itemView.findViewById(R.id.tvTag);
        numView = (TextView) itemView.findViewById(R.id.tvNum);
        // Instance field initializers run right after super(), so clickListener already exists
        // here even though its declaration is further down.
        layoutRoot.setOnClickListener(clickListener);
        // The dp sizes are converted to pixels once per holder, not on every bind.
        itemPadding = DensityUtil.dpToPx(8.0F);
        comicCoverWidth = DensityUtil.dpToPx(42.0F);
        audioCoverWidth = DensityUtil.dpToPx(56.0F);
    }

    public void bindData(RankingBookItem item, int position) {
        if (item == null) return;
        this.bookItem = item;
        // Only the first row gets top padding, and every row gets double right padding. With 8dp:
        // position 0 gets an 8dp top, other rows get 0, and all rows get a 16dp right.
        mView.setPadding(0, position == 0 ? itemPadding : 0, itemPadding * 2, 0);

        // The cast requires the cover's parent to be a FrameLayout; any other parent throws a
        // ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bookCoverView.getLayoutParams();
        // Only the width changes per type: comics and other books use 42dp and audio uses 56dp.
        // The height from the layout is kept. Comics use the medium cover URL, audio the small one
        // and other books the screen one.
        if (bookItem.getBookType() == QDBookType.COMIC.getValue()) {
            lp.width = comicCoverWidth;
            bookCoverView.setLayoutParams(lp);
            bookCoverView.setCoverSize(lp.width, lp.height);
            bookCoverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(
                            BookCoverUrls.getMediumCoverUrl(bookItem.getBookId()),
                            3,
                            DensityUtil.dpToPx(4.0F),
                            1)
                    , new ArrayList<>());
            // Every branch hides the audio info view, so a recycled row never keeps it visible.
            audioInfoView.setVisibility(View.GONE);
        } else if (bookItem.getBookType() == QDBookType.AUDIO.getValue()) {
            lp.width = audioCoverWidth;
            bookCoverView.setLayoutParams(lp);
            bookCoverView.setCoverSize(lp.width, lp.height);
            bookCoverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(
                            BookCoverUrls.getSmallCoverUrl(bookItem.getBookId()),
                            2,
                            DensityUtil.dpToPx(4.0F),
                            2)
                    , new ArrayList<>());
            audioInfoView.setVisibility(View.GONE);
        } else {
            lp.width = comicCoverWidth;
            bookCoverView.setLayoutParams(lp);
            bookCoverView.setCoverSize(lp.width, lp.height);
            bookCoverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(
                            BookCoverUrls.getScreenCoverUrl(bookItem.getBookId()),
                            1,
                            DensityUtil.dpToPx(4.0F),
                            1)
                    , new ArrayList<>());
            audioInfoView.setVisibility(View.GONE);
        }

        // Example: top number 3 and name "X" give "3. X"; a blank name gives "3. ".
        bookNameView.setText(String.format("%1$d. %2$s", bookItem.getTopNo(), StringUtils2.isBlank(bookItem.getBookName()) ? "" : bookItem.getBookName()));

        // Collects the category and word count for infoView. The author name goes to its own view
        // but still decides whether separators are added.
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils2.isBlank(bookItem.getCategoryName())) {
            // This throws a NullPointerException if getAuthorName() returns null.
            if (bookItem.getAuthorName().length() > 0) {
                stringBuilder.append(context.getResources().getString(R.string.afe));
            }
            stringBuilder.append(item.getCategoryName());
        }

        // Each book type shares the same formatted count but gets its own unit string appended.
        String info = "";
        if (bookItem.getBookType() == QDBookType.COMIC.getValue()) {
            info = String.format("%1$s%2$s", NumberFormatter.formatChinese(bookItem.getTotalWords()), context.getResources().getString(R.string.awa));
        } else if (bookItem.getBookType() == QDBookType.AUDIO.getValue()) {
            info = String.format("%1$s%2$s", NumberFormatter.formatChinese(bookItem.getTotalWords()), context.getResources().getString(R.string.b0f));
        } else {
            info = String.format("%1$s%2$s", NumberFormatter.formatChinese(bookItem.getTotalWords()), context.getResources().getString(R.string.dd2));
        }
        if (!StringUtils2.isBlank(info)) {
            // Example: with author "A" and category "C", the text becomes separator, "C",
            // separator, count. With an empty author and a blank category it is only the count.
            if (bookItem.getAuthorName().length() > 0 || stringBuilder.length() > 0) {
                stringBuilder.append(context.getResources().getString(R.string.afe));
            }
            stringBuilder.append(info);
        }

        authorView.setText(bookItem.getAuthorName());
        infoView.setText(stringBuilder);

        // The tag text appears only on the first row; the number appears on every row that has an
        // extra name.
        if (!StringUtils2.isBlank(bookItem.getExtraName())) {
            if (position == 0) {
                tagView.setText(bookItem.getExtraName());
            } else {
                tagView.setText("");
            }
            numView.setVisibility(View.VISIBLE);
            numView.setText(NumberFormatter.formatThousands(bookItem.getExtraValue()));
        } else {
            tagView.setText("");
            numView.setVisibility(View.GONE);
        }

        // This tag is what the click listener reads for books that are neither comic nor audio.
        ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(bookItem.getBookId());
        showBookDetailItem.Sp = this.bookItem.getSp();
        layoutRoot.setTag(showBookDetailItem);
    }

    /**
     * One instance per holder, created with the field. It branches on the stored bookItem type,
     * and only the non-comic, non-audio path uses the view tag and sends the report key.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layoutRoot) {
                // The comic detail screen takes the book id as a String, while the audio screen
                // takes the numeric id.
                if (bookItem.getBookType() == QDBookType.COMIC.getValue()) {
                    DalsaTorDetailActivity.start(v.getContext(), String.valueOf(bookItem.getBookId()));
                } else if (bookItem.getBookType() == QDBookType.AUDIO.getValue()) {
                    QDAudioDetailActivity.start(v.getContext(), bookItem.getBookId());
                } else {
                    ReportHelper2.getInstance().track(reportKey);
                    ShowBookDetailItem showBookDetailItem = (ShowBookDetailItem) v.getTag();
                    if (showBookDetailItem != null) {
                        if (showBookDetailItem.IsOutBook == 1) {
                            openNotQdBookDetail(v.getContext(), showBookDetailItem);
                        } else {
                            // This cast requires the row's context to be a BaseActivity; any other
                            // context throws a ClassCastException.
                            BaseActivity activity = (BaseActivity) v.getContext();
                            activity.showBookDetail(showBookDetailItem);
                        }
                    }
                }
            }
            // Tracking runs for every click, whichever branch was taken.
            AppClickTracker.trackView(v);
        }
    };

    /**
     * Starts the detail screen for books whose tag item has IsOutBook == 1. The whole item is
     * passed under the "ShowBookDetailItem" extra, which putExtra accepts only because the type is
     * Serializable or Parcelable.
     */
    private void openNotQdBookDetail(Context context, ShowBookDetailItem item) {
        if (item != null) {
            Intent intent = new Intent(context, ShowBookForNotQdActivity.class);
            intent.putExtra("ShowBookDetailItem", item);
            context.startActivity(intent);
        }
    }
}

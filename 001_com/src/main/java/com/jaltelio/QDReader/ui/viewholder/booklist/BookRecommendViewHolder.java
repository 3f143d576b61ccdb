/*
 * Shows one recommended book in a horizontal row that fits four covers across. The constructor
 * sizes the cover from the screen width once. Callers then set the item, book type, read-count
 * format and also-read label before calling bindView, which picks the cover URL by the item's type
 * and chooses which description line to show.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.ixlefen.ywlogin.ui.R;

public class BookRecommendViewHolder extends RecyclerView.ViewHolder {

    Context context;
    public RelativeLayout rootLayout;
    QDUIBookCoverView coverView;
    TextView nameView;
    TextView descView;
    ImageView levelView;
    int coverWidth;
    int coverHeight;
    private int bookType;
    String readCountFormat;
    private String alsoReadLabel;
    BookRecommendItem item;

    /**
     * The spacing dimen comes from the imported R class. Ids and strings use com.jaltelio.QDReader.R
     * explicitly.
     */
    public BookRecommendViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        int horizontalSpace = this.context.getResources().getDimensionPixelSize(R.dimen.length_16);
        // Four covers with five gaps between and around them. Example: a width of 1080 and a
        // 48-pixel gap give (1080 - 240) / 4 = 210 wide and 210 * 4 / 3 = 280 tall.
        coverWidth = (ScreenUtil.getScreenWidth() - horizontalSpace * (4 + 1)) / 4;
        coverHeight = coverWidth * 4 / 3;

        rootLayout = itemView.findViewById(com.jaltelio.QDReader.R.id.layoutRoot);
        coverView = itemView.findViewById(com.jaltelio.QDReader.R.id.horizontal_view_item_cover);
        nameView = itemView.findViewById(com.jaltelio.QDReader.R.id.horizontal_view_item_name);
        descView = itemView.findViewById(com.jaltelio.QDReader.R.id.horizontal_view_item_desc);
        levelView = itemView.findViewById(com.jaltelio.QDReader.R.id.iv_book_lvl);

        // Sets the layout params directly and also tells the cover view its size, so both use the
        // same computed box.
        coverView.getLayoutParams().width = coverWidth;
        coverView.getLayoutParams().height = coverHeight;
        coverView.setCoverSize(coverWidth, coverHeight);
    }

    public void bindView() {
        // Type 1 with the screen-size URL is the default; comics use the medium URL with type 3,
        // and audio books use the small URL with type 2.
        int type = 1;
        String url = BookCoverUrls.getScreenCoverUrl(item.getBookId());
        if (item.getBookType() == QDBookType.COMIC.getValue()) {
            url = BookCoverUrls.getMediumCoverUrl(item.getBookId());
            type = 3;
        } else if (item.getBookType() == QDBookType.AUDIO.getValue()) {
            url = BookCoverUrls.getSmallCoverUrl(item.getBookId());
            type = 2;
        }

        coverView.setWidget(new QDUIBookCoverView.BookInfo2(
                url,
                type,
                DensityUtil.dpToPx(4.0F),
                1));
        // The item is kept as the cover's tag so that it can be read back from the view.
        coverView.setTag(item);
        nameView.setText(item.getBookName());

        // A null or empty read-count format chooses between the also-read line and the word count;
        // otherwise the format is filled with the read total.
        if (TextUtils.isEmpty(readCountFormat)) {
            // The also-read percent is shown only for text books whose label equals the b4p
            // string, and the percent is appended with a % sign.
            if (bookType == QDBookType.TEXT.getValue() && context.getString(com.jaltelio.QDReader.R.string.b4p).equals(alsoReadLabel)) {
                descView.setText(context.getString(com.jaltelio.QDReader.R.string.cwq, item.getAlsoReadPercent() + "%"));
                descView.setVisibility(View.VISIBLE);
            }else {
                descView.setText(String.format("%1$s%2$s",
                        NumberFormatter.formatChinese(item.getWordsCount()),
                        context.getString(com.jaltelio.QDReader.R.string.dd2)));
                // A word count of zero or less hides the line.
                descView.setVisibility(item.getWordsCount() > 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            descView.setText(String.format(readCountFormat, NumberFormatter.formatChinese(item.getBssReadTotal())));
            // Likewise, a read total of zero or less hides the line.
            descView.setVisibility(item.getBssReadTotal() > 0 ? View.VISIBLE : View.GONE);
        }
        LevelImageHelper.setLevelImage(levelView, item.getBookLevel());
    }

    public void setAlsoReadLabel(String alsoReadLabel) {
        this.alsoReadLabel = alsoReadLabel;
    }

    public void setItem(BookRecommendItem item) {
        this.item = item;
    }

    public void setReadCountFormat(String readCountFormat) {
        this.readCountFormat = readCountFormat;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }
}

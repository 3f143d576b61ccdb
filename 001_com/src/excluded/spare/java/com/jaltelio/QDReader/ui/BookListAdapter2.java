/*
 * Backs the auto-buy list. Each row reads one JSON object from the activity's books array by
 * position and ticks its checkbox when that position is in selectedBooks. It then loads the cover
 * by BookId and fills a three-line info text. Row views are reused through a BookViewHolder stored
 * on the row's tag.
 */
package com.jaltelio.QDReader.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class BookListAdapter2 extends BaseAdapter {
    final AutoBuyActivity activity;

    final LayoutInflater inflater;

    /**
     * Uses the pattern yyyy-MM-dd HH:mm:ss in the device's default locale and time zone, with one
     * instance per adapter.
     */
    SimpleDateFormat dateFormat;

    public BookListAdapter2(AutoBuyActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public final int getCount() {
        // Reads books directly, so it relies on refreshBookList having checked that books is
        // non-null before building the adapter.
        return activity.books.length();
    }

    @Override
    public final Object getItem(int position) {
        // Items are the row positions themselves, matching how the selection is stored.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder viewHolder;
        // A fresh row is inflated and its child views looked up once; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.batchbookitem, null);
            viewHolder = new BookViewHolder((byte) 0);
            TextView nameView = (TextView) convertView.findViewById(R.id.bookName);
            viewHolder.nameText = nameView;
            ImageView listIconView = (ImageView) convertView.findViewById(R.id.bookListIcon);
            viewHolder.bookListIcon = listIconView;
            ImageView bookIconView = (ImageView) convertView.findViewById(R.id.icon_book);
            viewHolder.bookIcon = bookIconView;
            CheckBox checkBoxView = (CheckBox) convertView.findViewById(R.id.cbxBatchSelect);
            viewHolder.checkBox = checkBoxView;
            TextView authorView = (TextView) convertView.findViewById(R.id.bookAuthor);
            viewHolder.authorText = authorView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookViewHolder) convertView.getTag();
        }
        try {
            // The checkbox state is set on every bind because a recycled row may still show
            // another position's tick.
            if (activity.selectedBooks.contains(Integer.valueOf(position))) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            JSONObject book = activity.books.getJSONObject(position);
            String bookName = book.getString("BookName");
            TextView nameText = viewHolder.nameText;
            nameText.setText(bookName);
            ImageView bookIcon = viewHolder.bookIcon;
            // icon_book is hidden on every bind; the cover goes into bookListIcon instead.
            bookIcon.setVisibility(8);

            ImageLoader coverLoader = AutoBuyActivity.getCoverLoader(activity);
            int bookId = book.getInt("BookId");
            ImageView bookListIcon = viewHolder.bookListIcon;
            coverLoader.loadCover(bookId, bookListIcon);
            TextView authorText = viewHolder.authorText;
            authorText.setVisibility(0);
            StringBuilder builder = new StringBuilder();
            String authorLabel = AutoBuyActivity.getResourceString(activity, R.string.zuozheming_maohao);
            StringBuilder withAuthorLabel = builder.append(authorLabel);
            String authorName = book.getString("AuthorName");
            // Author, last VIP chapter name and update time each follow their resource label. They
            // are separated by CR LF and all go into authorText.
            StringBuilder withAuthor = withAuthorLabel.append(authorName).append("\r\n");
            String chapterLabel = AutoBuyActivity.getResourceString(activity, R.string.zuixing_zhangjie_maohao);
            StringBuilder withChapterLabel = withAuthor.append(chapterLabel);
            String chapterName = book.getString("LastVipUpdateChapterName");
            StringBuilder withChapter = withChapterLabel.append(chapterName).append("\r\n");
            String timeLabel = AutoBuyActivity.getResourceString(activity, R.string.gengxin_shijian_maohao);
            StringBuilder withTimeLabel = withChapter.append(timeLabel);
            // The time is taken as epoch milliseconds: 86400000, for example, formats as one day
            // after 1970-01-01 00:00:00, shifted by the local zone.
            long updateTime = book.getLong("LastVipChapterUpdateTime");
            Date updateDate = new Date(updateTime);
            String formattedDate = dateFormat.format(updateDate);
            String info = withTimeLabel.append(formattedDate).toString();
            TextView infoText = viewHolder.authorText;
            infoText.setText(info);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}

package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.BookCategoryItem;
import com.jaltelio.QDReader.ui.activity.BookLibraryActivity;
import com.jaltelio.QDReader.ui.activity.QDBookStoreActivity;

import java.util.List;

/**
 * Grid of book categories of one site: each cell shows the category's cover, name and book
 * count, and a tap opens the category (its store page when it has one, else the library
 * filtered by the category).
 */
public class BookCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<BookCategoryItem> items;
    private int siteId;

    public BookCategoryAdapter(Context context, List<BookCategoryItem> items, int siteId) {
        this.context = context;
        this.items = items;
        this.siteId = siteId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gridview_category_right_item, parent, false);
        }
        final BookCategoryItem item = (BookCategoryItem) getItem(position);
        if (item != null) {
            QDUIBookCoverView coverView = view.findViewById(R.id.ivCover);
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(item.getImageUrl(), 1, DensityUtil.dpToPx(4.0F), 1));
            ((TextView) view.findViewById(R.id.tvCategoryName)).setText(TextUtils.isEmpty(item.getCategoryName()) ? "" : item.getCategoryName());
            ((TextView) view.findViewById(R.id.tvCategoryCount)).setText(String.format(context.getString(R.string.cwk), NumberFormatter.formatThousands(item.getTotalCount())));
            view.setOnClickListener(v -> {
                if (item.getPageId() > 0) {
                    QDBookStoreActivity.start(context, item.getPageId(), item.getCategoryId());
                } else {
                    BookLibraryActivity.start(context, siteId, String.format("categoryid=%1$d", item.getCategoryId()));
                }
            });
        }
        return view;
    }
}

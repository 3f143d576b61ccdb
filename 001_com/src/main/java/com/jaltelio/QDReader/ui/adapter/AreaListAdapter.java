package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.AreaBook;
import com.jaltelio.QDReader.component.entity.AreaItem;
import com.jaltelio.QDReader.component.entity.CoverItem;
import com.jaltelio.QDReader.component.entity.TopicAreaItem;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;

import java.util.ArrayList;

/**
 * The rows of an area list, one per AreaItem, drawn by its type: covers and topic pictures side
 * by side (1, 7), topic and description lines (2, 3), a group's books one a row under the group
 * header (4) or all in one row (5), and ad pictures (6). Taps open the row's action url, or the
 * book with the page's stat id as its statistics parameter. The refresh layout is the list's host.
 */
public class AreaListAdapter extends QDRecyclerViewAdapter<AreaItem> {
    private final Context context;
    private final String statId;
    private ArrayList<AreaItem> items = new ArrayList<>();

    public AreaListAdapter(Context context, QDRefreshLayout refreshLayout, String statId) {
        super(context);
        this.context = context;
        this.statId = statId;
    }

    /** A null list shows no rows. This method does not notify the adapter. */
    public void setData(ArrayList<AreaItem> items) {
        this.items = items != null ? items : new ArrayList<AreaItem>();
    }

    @Override
    protected int getContentItemCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public AreaItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(viewType == 1 || viewType == 7 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LinearLayout row = (LinearLayout) viewHolder.itemView;
        row.removeAllViews();
        AreaItem item = items.get(position);
        switch (item.type) {
            case 1:
                if (item.covers != null) {
                    for (CoverItem cover : item.covers) {
                        addPicture(row, cover.picUrl, cover.actionUrl);
                    }
                }
                break;
            case 2:
            case 3:
                addHeader(row, item.title, null, item.type == 2 ? item.actionUrl : null);
                break;
            case 4:
                if (item.showHeader) {
                    addHeader(row, item.groupName, item.subTitle, item.actionUrl);
                }
                addBook(row, item.book);
                break;
            case 5:
                addHeader(row, item.groupName, item.subTitle, item.actionUrl);
                if (item.books != null) {
                    for (AreaBook book : item.books) {
                        addBook(row, book);
                    }
                }
                break;
            case 6:
                addPicture(row, item.picUrl, item.actionUrl);
                break;
            case 7:
                if (item.topics != null) {
                    for (TopicAreaItem topic : item.topics) {
                        addPicture(row, topic.picUrl, topic.actionUrl);
                    }
                }
                break;
        }
    }

    private void addPicture(LinearLayout row, String picUrl, final String actionUrl) {
        View view = mInflater.inflate(R.layout.item_free_area_cover, row, false);
        if (row.getOrientation() == LinearLayout.HORIZONTAL) {
            view.setLayoutParams(new LinearLayout.LayoutParams(0, view.getLayoutParams().height, 1));
        }
        GlideLoaderUtil.loadImage((ImageView) view.findViewById(R.id.ivImage), picUrl);
        view.setOnClickListener(v -> openActionUrl(actionUrl));
        row.addView(view);
    }

    private void addHeader(LinearLayout row, String title, String subTitle, final String actionUrl) {
        View view = mInflater.inflate(R.layout.item_free_area_title, row, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvSubTitle)).setText(subTitle == null ? "" : subTitle);
        view.findViewById(R.id.tvMore).setVisibility(TextUtils.isEmpty(actionUrl) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(TextUtils.isEmpty(actionUrl) ? null : v -> openActionUrl(actionUrl));
        row.addView(view);
    }

    private void addBook(LinearLayout row, final AreaBook book) {
        if (book == null) {
            return;
        }
        View view = mInflater.inflate(R.layout.item_free_area_book, row, false);
        GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, book.BookId, (ImageView) view.findViewById(R.id.ivImage), 0, 0);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(book.BookName);
        ((TextView) view.findViewById(R.id.tvAuthor)).setText(book.AuthorName);
        ((TextView) view.findViewById(R.id.tvSubTitle)).setText(book.Description);
        view.setOnClickListener(v -> QDBookDetailActivity.start(v.getContext(), book.BookId, statId));
        row.addView(view);
    }

    private void openActionUrl(String actionUrl) {
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }
        try {
            ActionUrlProcess.process(context, Uri.parse(actionUrl));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}

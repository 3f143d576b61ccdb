package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.SecondKillItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One seckill session's page: its books, one a row, each opening the book's detail.
 */
public class SecondKillViewpagerItemView extends FrameLayout {
    private RecyclerView recyclerView;
    private List<BookStoreItem> books = new ArrayList<>();

    public SecondKillViewpagerItemView(Context context, SecondKillItem item) {
        super(context);
        if (item != null && item.Data != null) {
            for (BookStoreItem book : item.Data) {
                if (book != null) {
                    books.add(book);
                }
            }
        }
        LayoutInflater.from(context).inflate(R.layout.layout_second_kill_viewpager_view, this, true);
        recyclerView = findViewById(R.id.qdRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_area_book, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final BookStoreItem book = books.get(position);
                View row = holder.itemView;
                GlideLoaderUtil.loadCover(GlideLoaderUtil.CoverType.BOOK, book.BookId, (ImageView) row.findViewById(R.id.ivImage), 0, 0);
                ((TextView) row.findViewById(R.id.tvTitle)).setText(book.BookName);
                ((TextView) row.findViewById(R.id.tvAuthor)).setText(book.AuthorName);
                ((TextView) row.findViewById(R.id.tvSubTitle)).setText(book.Description);
                row.setOnClickListener(v -> QDBookDetailActivity.start(v.getContext(), book.BookId));
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        });
    }

    /** Drops the page's list before the page is thrown away. */
    public void recycle() {
        recyclerView.setAdapter(null);
        books.clear();
    }
}

/*
 * Shows a category's books in a RecyclerView through the header/footer base adapter, with an
 * optional single header bound to the category info followed by one row per book. Callers set the
 * category and book list, then call refresh so the view re-queries counts and rebinds, because the
 * setters alone do not notify.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.CategoryHeadHolder;
import com.jaltelio.QDReader.bookstore.BookStoreItemHolder;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.components.entity.BookListInfo;

import java.util.List;

public class BookCategoryAdapter extends HeaderFooterRecyclerAdapter {

	private BaseActivity activity;
	private List<BookEntity> items;
	private BookListInfo category;
	/**
	 * Read only when a row holder is created, so changing it affects newly created rows, not ones
	 * already bound.
	 */
	private boolean showBookStatus = true;
	private String sourceTag = "";

	public BookCategoryAdapter(Context context, String sourceTag) {
		super(context);
		// The context must be a BaseActivity, since any other context fails this cast at
		// construction.
		this.activity = (BaseActivity) context;
		this.sourceTag = sourceTag;
	}

	public void setItems(List<BookEntity> items) {
		this.items = items;
	}
	
	public void setCategory(BookListInfo category) {
		this.category = category;
	}
	
	public void setShowBookStatus(boolean showBookStatus) {
		this.showBookStatus = showBookStatus;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	protected int getHeaderCount() {
		// The header exists only when a category has been set, so with no category the list starts
		// directly with books.
		return category == null ? 0 : 1;
	}

	@Override
	protected int getDataCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		View v = layoutInflater.inflate(R.layout.book_store_category_detail_head, null);
		return new CategoryHeadHolder(v);
	}
	
	@Override
	protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View v = layoutInflater.inflate(R.layout.book_list_item, null);
		// Each row holder receives the status flag and source tag once, at creation time.
		return new BookStoreItemHolder(v, showBookStatus, sourceTag);
	}
	
	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
		CategoryHeadHolder viewHolder = (CategoryHeadHolder)holder;
		viewHolder.bind(category);
	}
	
	@Override
	protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		BookStoreItemHolder viewHolder = (BookStoreItemHolder)holder;
		viewHolder.bindBook(items.get(position));
	}

}

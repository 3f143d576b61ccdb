/*
 * Lists label groups, choosing each row's layout from the group's own type field rather than from
 * the display mode. Type 2 rows use the grid layout with a TagListHolder, type 1 rows use the
 * in-line layout with a GridItemHolder, and any other type gets a bare placeholder view that
 * binding skips. The clamped display mode and the adapter itself are handed to the holders at bind
 * time.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.bookstore.GridItemHolder;
import com.jaltelio.QDReader.bookstore.TagListHolder;
import com.jaltelio.QDReader.components.entity.BookListLabelGroup;

import java.util.ArrayList;

public class BookLabelAdapter extends HeaderFooterRecyclerAdapter {
	public static int TYPE_LINE = 1;
	public static int TYPE_GRID = 2;
	public static int TYPE_LARGE = 3;
	private ArrayList<BookListLabelGroup> items;
	int displayMode = 1;

	public BookLabelAdapter(Context context) {
		super(context);
		// Sets the initial click state in the base adapter.
		setClickedPosition(1);
		setItemClicked(false);
	}

	public void setItems(ArrayList<BookListLabelGroup> items) {
		// A null argument leaves an empty list, so counts and view types read zero instead of
		// failing.
		this.items = new ArrayList<BookListLabelGroup>();
		if (items != null)
			this.items = items;
	}

	// 显示模式限制在 1 到 3 之间
	public void checkViewType(int mode) {
		// For example, 0 becomes 1, 7 becomes 3 and 2 stays 2.
		if (mode < 1) {
			displayMode = 1;
		}else if(mode > 3) {
			displayMode = 3;
		} else
			displayMode = mode;
	}

	@Override
	protected int getDataViewType(int position) {
		// Positions outside the list map to type 0, which produces the placeholder holder.
		return items == null || !(position >= 0 && position < items.size()) ? 0 : items.get(position).type;
	}

	@Override
	protected int getDataCount() {
		return items == null || items.size() <= 0 ? 0 : items.size();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		BaseItemViewHolder holder = null;
		if (viewType == 2) {
			View v = layoutInflater.inflate(R.layout.book_list_label_in_grid_layout, parent, false);
			holder = new TagListHolder(v);
		} else if (viewType == 1) {
			View v = layoutInflater.inflate(R.layout.book_list_label_in_line_layout, parent, false);
			holder = new GridItemHolder(v);
		} else {
			holder = new BaseItemViewHolder(new View(mContext));
		}

		return holder;
	}

	@Override
	protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only the two label holders bind, and the placeholder matches neither check, so it stays
		// empty.
		if (holder != null) {
			if (holder instanceof TagListHolder) {
				TagListHolder viewHolder = (TagListHolder) holder;
				if (items != null && items.size() > 0) {
					viewHolder.bindTags(items.get(position), displayMode, this);
				}

			}

			if (holder instanceof GridItemHolder) {
				GridItemHolder viewHolder = (GridItemHolder) holder;
				if (items != null && items.size() > 0) {
					viewHolder.bindItem(items.get(position).labels, displayMode, this);
				}
			}
		}
	}
}

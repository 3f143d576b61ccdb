/*
 * Shows one of two recommended-book lists, picked by the adapter-wide itemType rather than per
 * row. TYPE_SIMPLE uses simpleItems with BookListHolder2, and TYPE_SHORT_DETAIL uses detailItems
 * with RankedBookListHolder. The item type decides the count, the holder created and which list
 * binding reads, so it should be set before the list is shown. Both bind calls pass the row
 * position and the stored source id.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.bookstore.BookListHolder2;
import com.jaltelio.QDReader.bookstore.RankedBookListHolder;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailBookItem;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookAdapter extends BaseRecyclerAdapter {
	public static int TYPE_SIMPLE = 0;
	public static int TYPE_SHORT_DETAIL = 1;
	private List<BookListLastWeekDetailItem> simpleItems;
	private List<BookListLastWeekDetailBookItem> detailItems;
	/**
	 * Starts at -1, which matches neither type, so the count is 0 until setItemType is called.
	 */
	private int itemType = -1;
	private int sourceId = 0;

	public RecommendBookAdapter(Context context) {
		super(context);

	}

	public void setSimpleItems(ArrayList<BookListLastWeekDetailItem> items) {
		// A null argument leaves an empty list rather than null.
		this.simpleItems = new ArrayList<BookListLastWeekDetailItem>();
		if (items != null)
			this.simpleItems = items;
	}

	public void setDetailItems(ArrayList<BookListLastWeekDetailBookItem> items) {
		this.detailItems = new ArrayList<BookListLastWeekDetailBookItem>();
		if (items != null)
			this.detailItems = items;
	}

	/**
	 * Only stores the source id that each bind passes on to the row holder.
	 */
	public void checkViewType(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setItemType(int type) {
		this.itemType = type;
	}

	@Override
	protected int getDataCount() {
		if (itemType == TYPE_SIMPLE) {
			return simpleItems != null ? simpleItems.size() : 0;
		} else if (itemType == TYPE_SHORT_DETAIL) {
			return detailItems != null ? detailItems.size() : 0;
		}

		return 0;
	}

	/**
	 * viewType is ignored, so every row gets the holder for the current itemType, or a bare
	 * placeholder view for any other value.
	 */
	@Override
	protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
		BaseItemViewHolder holder = null;
		if (itemType == TYPE_SIMPLE) {
			View v = layoutInflater.inflate(R.layout.recom_book_list_simple_layout, parent, false);
			holder = new BookListHolder2(v);
		} else if (itemType == TYPE_SHORT_DETAIL) {
			View v = layoutInflater.inflate(R.layout.recom_book_list_short_detail_book_layout, parent, false);
			holder = new RankedBookListHolder(v);
		} else {
			holder = new BaseItemViewHolder(new View(mContext));
		}

		return holder;
	}

	@Override
	protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder's class, fixed at creation by itemType, selects which list is read at this
		// position.
		if (holder != null) {
			if (holder instanceof BookListHolder2) {
				BookListHolder2 viewHolder = (BookListHolder2) holder;
				if (simpleItems != null && simpleItems.size() > 0) {
					viewHolder.bind(simpleItems.get(position), position, sourceId);
				}

			}

			if (holder instanceof RankedBookListHolder) {
				RankedBookListHolder viewHolder = (RankedBookListHolder) holder;
				if (detailItems != null && detailItems.size() > 0) {
					viewHolder.bind(detailItems.get(position), position, sourceId);
				}
			}
		}
	}

}

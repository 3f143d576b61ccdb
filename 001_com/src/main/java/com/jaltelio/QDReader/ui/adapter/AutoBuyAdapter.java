/*
 * Backs a list of books, given as a JSON array, where each row shows cover, name, author and the
 * latest VIP chapter update and carries a selection checkbox. Selection is held in two places:
 * checkedStates by row index and selectedBookIds by book id. Both are changed only by a row's
 * click listener. Each toggle is pushed to the AutoBuyView: its cancel control is enabled while
 * anything is selected, and its choose text depends on whether every row is selected.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.checkbox.QDListViewCheckBox;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.view.AutoBuyView;
import com.jaltelio.QDReader.ui.viewholder.BookListViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBuyAdapter extends BaseAdapter implements ListAdapter {
	private Context context;

	private JSONArray data;

	/**
	 * Book ids of the selected rows, in the order they were checked; a non-empty list enables the
	 * cancel control.
	 */
	public ArrayList<Long> selectedBookIds;

	/**
	 * Checked flag per row index. The constructor sets false for every index so getView can
	 * restore the checkbox of a recycled row.
	 */
	public SparseBooleanArray checkedStates;

	private AutoBuyView autoBuyView;

	public AutoBuyAdapter(Context context, JSONArray array, AutoBuyView autoBuyView) {
		this.autoBuyView = autoBuyView;
		this.context = context;
		this.data = array;
		this.checkedStates = new SparseBooleanArray();
		for (int i = 0; i < array.length(); i++) {
			checkedStates.put(i, false);
		}
		this.selectedBookIds = new ArrayList<Long>();
	}

	/**
	 * Enables cancel in the AutoBuyView only while at least one book id is selected.
	 */
	public void updateCancelState() {
		if (selectedBookIds.size() > 0) {
			autoBuyView.setCancleEnabled(true);
		} else {
			autoBuyView.setCancleEnabled(false);
		}
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		BookListViewHolder holder = null;

		// A new row inflates the layout and stores its holder as the tag; a recycled row reuses
		// that holder.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_autobuy, null);
				holder = new BookListViewHolder(view);
				view.setTag(holder);
		} else {
			holder = (BookListViewHolder) view.getTag();
		}
		try {
			// the last row has no divider
			if(i == data.length() - 1) {
				holder.dividerLayout.setVisibility(View.GONE);
			}else{
				holder.dividerLayout.setVisibility(View.VISIBLE);
			}
			JSONObject jObj = data.optJSONObject(i);
			if (jObj != null) {
				YWImageLoader.loadImage(holder.iconView, com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(jObj.optLong("BookId")));
				holder.nameView.setText(jObj.optString("BookName"));
				holder.authorView.setText(jObj.optString("Author"));
				long updateTime = jObj.optLong("LastVipChapterUpdateTime");
				holder.updateTimeView.setText(String.format(context.getString(R.string.aok),
						DateUtil.formatDate(updateTime), jObj.optString("LastVipUpdateChapterName")));
				holder.selectCheckBox.setCheck(checkedStates.get(i));
			}
		} catch (Exception e) {
			Logger.exception(e);
		}

		// A fresh listener capturing this row's index i is attached on every bind, so a recycled
		// view always acts on the row it currently shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QDListViewCheckBox checkedListView = (QDListViewCheckBox) v.findViewById(R.id.cbxBatchSelect);
				// The checkbox is flipped first and then read back, so isChecked below gives the
				// new state.
				checkedListView.setCheckAnimation(!checkedListView.isChecked());
				if (checkedListView.isChecked()) {
					checkedStates.put(i, true);
					selectedBookIds.add(data.optJSONObject(i).optLong("BookId"));
					updateCancelState();
				} else {
					checkedStates.put(i, false);
					JSONObject unchecked = data.optJSONObject(i);
					if (unchecked != null) {
						selectedBookIds.remove(Long.valueOf(unchecked.optLong("BookId")));
					}
					updateCancelState();
				}
				// With 5 rows, 5 selected ids pick the yq string and 4 pick the bs6 string.
				if (selectedBookIds.size() < data.length()) {
					autoBuyView.setChooseText(context.getResources().getString(R.string.bs6));
				} else {
					autoBuyView.setChooseText(context.getResources().getString(R.string.yq));
				}
				AppClickTracker.trackView(v);
			}
		});
		// Runs on every bind so the cancel control matches the current selection after a redraw.
		updateCancelState();
		return view;
	}

}

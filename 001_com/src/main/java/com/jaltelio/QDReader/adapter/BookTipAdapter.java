/*
 * Shows tip options from a JSON array, each row giving a price and a count, with one row
 * highlighted as selected. Tapping a row only reports its index through TipClickListener to the
 * OnTipSelectedListener. The highlight moves only when setSelectedIndex is called, which also
 * rebinds all rows. setData replaces the array without notifying the view.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.CountViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookTipAdapter extends RecyclerView.Adapter {
	private JSONArray data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row 0 is highlighted until setSelectedIndex changes it.
	 */
	private int selectedIndex = 0;
	int normalColor;
	int selectedColor;
	/**
	 * One shared listener serves every row and finds the row from the position tag set in
	 * bindItem.
	 */
	private View.OnClickListener itemClickListener = new TipClickListener(this); // 点击某个item的点击监听
	OnTipSelectedListener listener;

	public BookTipAdapter(Context context, JSONArray data) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		// Colours are resolved once here and reused on every bind.
		loadColors();
	}

	private void loadColors() {
		normalColor = context.getResources().getColor(R.color.color_4a4a4a);
		selectedColor = context.getResources().getColor(R.color.color_d43c33);
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	public CountViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.booklist_tip_list_item, parent, false);
		v.setOnClickListener(itemClickListener);

		return new CountViewHolder(v);
	}

	public void bindItem(CountViewHolder holder, int position) {
		// The tag is set even when data is missing, so a click always reports the current
		// position.
		holder.itemView.setTag(position);
		if (data != null) {
			// optJSONObject yields null for a missing or non-object entry, and such rows skip the
			// text update.
			JSONObject json = data.optJSONObject(position);
			if (json != null) {
				// For {"price":"10","text":"3"} the rows read "10" followed by the dian_one
				// string, and "x3". Missing keys give empty strings through optString.
				String text = json.optString("price") + context.getString(R.string.dian_one);
				holder.countView.setText(text);
				text = "x" + json.optString("text");
				holder.flowerCountView.setText(text);
			}
		}

		// Selection sets both the layout's selected state and the text colours in either branch,
		// so recycled rows are reset.
		if (position == selectedIndex) {
			holder.itemLayout.setSelected(true);
			holder.countView.setTextColor(selectedColor);
			holder.flowerCountView.setTextColor(selectedColor);
		} else {
			holder.itemLayout.setSelected(false);
			holder.countView.setTextColor(normalColor);
			holder.flowerCountView.setTextColor(normalColor);
		}
	}

	@Override
	public int getItemCount() {
		return data != null ? data.length() : 0;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		return createItemViewHolder(viewgroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		bindItem((CountViewHolder) viewholder, i);

	}

	public void setListener(OnTipSelectedListener listener) {
		this.listener = listener;
	}
}

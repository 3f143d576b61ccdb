package com.jaltelio.QDReader.test;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the refresh-list test screen: as many numbered rows as the screen's pageSize.
 */
class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final QDRefreshRecyclerViewTest activity;

	RecyclerAdapter(Context context, QDRefreshRecyclerViewTest activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(textView) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText("item " + position);
	}

	@Override
	public int getItemCount() {
		return activity.pageSize;
	}
}

package com.jaltelio.QDReader.test;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The cells of the refresh-grid test screen: as many numbered cells as the screen's pageSize.
 */
class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final QDRefreshRecyclerGridViewTest activity;

	GridAdapter(Context context, QDRefreshRecyclerGridViewTest activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(context);
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
		return new RecyclerView.ViewHolder(textView) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(String.valueOf(position));
	}

	@Override
	public int getItemCount() {
		return activity.pageSize;
	}
}

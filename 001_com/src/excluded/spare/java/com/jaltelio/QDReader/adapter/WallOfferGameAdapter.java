/*
 * Lists wall-offer games, binding each row's icon, name, description and reward, and opening a
 * detail screen when a row is tapped. Rows are tagged with their position. onClick reads that tag
 * back, and openGameDetail turns it into the game id passed to the detail activity, which is
 * started for a result. The header count is 0, and a header view, once built, is kept so
 * getHeaderView can return it.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.WallOfferGameDetailActivity;
import com.jaltelio.QDReader.WallOfferGameMainActivity;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.view.WallOfferGameItem;

import java.util.List;

public class WallOfferGameAdapter extends HeaderFooterRecyclerAdapter implements View.OnClickListener {

	private WallOfferGameMainActivity activity;
	private TextView headerView;

	private List<WallOfferGameItem> items;

	public WallOfferGameAdapter(Context context) {
		super(context);
		// The context must be a WallOfferGameMainActivity, which is used for views, tracking and
		// starting the detail screen.
		activity = (WallOfferGameMainActivity) context;
	}

	public void setItems(List<WallOfferGameItem> items) {
		this.items = items;
	}

	@Override
	protected int getHeaderCount() {
		return 0;
	}

	public WallOfferGameItem checkViewType(int position) {
		return items != null ? items.get(position) : null;
	}

	public View getHeaderView() {
		// Null until onCreateHeaderViewHolder has built the header.
		return headerView != null ? headerView : null;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	protected int getDataCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		headerView = new TextView(activity);
		// The header is a blank TextView 39dp tall, converted to pixels for the current screen
		// density.
		headerView.setHeight(DensityUtil.dip2px(activity, 39.0F));
		return new BaseItemViewHolder(headerView);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
		View v = layoutInflater.inflate(R.layout.walloffer_game_list_item, null);
		return new WallOfferGameViewHolder(this, v);
	}

	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
		WallOfferGameViewHolder viewHolder = (WallOfferGameViewHolder) holder;
		WallOfferGameItem entity = checkViewType(position);
		if (entity != null) {
			viewHolder.icon.setImageUrl(entity.iconUrl);
			viewHolder.name.setText(entity.name);
			viewHolder.description.setText(entity.description);
			viewHolder.downloadLayout.setTag(position);
			
			// Status 3 replaces the reward number with the yiwancheng label and clears the type
			// text.
			if (entity.status == 3) {
				viewHolder.number.setText(R.string.yiwancheng);
				viewHolder.type.setText("");
			} else {
				viewHolder.number.setText("" + entity.reward);
				// Reward types 5 and 6 share one label, and any value outside 1 to 6 leaves the
				// type text unchanged.
				switch (entity.rewardType) {
				case 1:
					viewHolder.type.setText(R.string.youxibi);
					break;
				case 2:
					viewHolder.type.setText(R.string.jifen);
					break;
				case 3:
					viewHolder.type.setText(R.string.jingyanzhi);
					break;
				case 4:
					viewHolder.type.setText(R.string.choujiangdaoju);
					break;
				case 5:
				case 6:
					viewHolder.type.setText(R.string.game_qidianbi);
					break;
				default:
					break;
				}
			}
			
			// The tag lets onClick map the tapped row back to its index in items.
			viewHolder.layout.setTag(position);
			viewHolder.layout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download) {
			
		} else if (v.getId() == R.id.mMainLayout) {
			openGameDetail(((Integer) v.getTag()).intValue());
		}
	}

	private void openGameDetail(int position) {
		// Only positions below the list size open a detail screen, and any other position is
		// ignored.
		if (items.size() >= 0 && position < items.size()) {
			// Records the tracking event before the detail screen is launched.
			activity.CmfuTracker("qd_D18", false);
			Intent intent = new Intent();
			intent.setClass(activity, WallOfferGameDetailActivity.class);
			// The detail screen receives the game's id under the "id" extra, and 112 is the
			// request code for the result.
			intent.putExtra("id", items.get(position).id);
			activity.startActivityForResult(intent, 112);// 跳转页面
		}
	}
}

/*
 * Shows the book list square section: a horizontal RecyclerView of banners under a title bar with
 * three links. The caller sets data with setSquareData. bindData then installs a two-column grid
 * whose span sizes come from SquareSpanSizeLookup. refreshAdapter binds the banners through a
 * SquareAdAdapter that is created once and reused. Each title link logs a statistics event and
 * starts its own activity.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.RecomBookListWholeActivity;
import com.jaltelio.QDReader.adapter.SquareAdAdapter;
import com.jaltelio.QDReader.components.entity.BookListHomeData;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookListLabelActivity;
import com.jaltelio.QDReader.ui.activity.QDBookListLastWeekDetailActivity;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;

public class SquareSectionHolder extends BaseItemViewHolder implements View.OnClickListener {
	private BaseActivity activity;
	public QDHorizontalRecyclerView squareRecycler;
	public View gapView;
	private SquareAdAdapter squareAdapter;
	/**
	 * Package-visible because SquareSpanSizeLookup reads banners from it whenever the grid sizes
	 * an item, so it must stay set while the grid is in use.
	 */
	BookListHomeData squareData;
	private View titleView;
	public TextView latestView;
	public TextView actionView;
	public TextView tagView;

	public SquareSectionHolder(Context context, View item) {
		super(item);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		activity = (BaseActivity) context;

		squareRecycler = (QDHorizontalRecyclerView) item.findViewById(R.id.viewSquareAd);
		gapView = item.findViewById(R.id.layoutGap);
		titleView = item.findViewById(R.id.viewSqaureTitle);
		latestView = (TextView) titleView.findViewById(R.id.txvForLatest);
		latestView.setOnClickListener(this);
		actionView = (TextView) titleView.findViewById(R.id.txvForAction);
		actionView.setOnClickListener(this);
		tagView = (TextView) titleView.findViewById(R.id.txvForBiaoqian);
		tagView.setOnClickListener(this);
	}

	public void setSquareData(BookListHomeData data) {
		squareData = data;
	}

	public void bindData() {
		if (squareData != null) {
			// Does nothing when no data has been set; banners itself must be non-null or size()
			// throws NullPointerException.
			setupGrid(squareData.banners.size());
		}
	}

	public void refreshAdapter() {
		if (squareAdapter == null) {
			squareAdapter = new SquareAdAdapter(activity);
			squareAdapter.setSquareData(squareData);
			squareRecycler.setAdapter(squareAdapter);
		} else {
			squareAdapter.setSquareData(squareData);
			squareAdapter.notifyDataSetChanged();
		}
		// Runs after both branches, so it applies to a newly created adapter and to a reused one
		// alike.
		squareAdapter.checkViewType(0);
	}

	private void setupGrid(int count) {
		// Two columns: depending on SquareSpanSizeLookup, a banner spans both columns or only one.
		final GridLayoutManager gridlmgr = new GridLayoutManager(activity, 2);
		// Each pass installs a fresh lookup on the same manager and sets it again, so the end
		// state matches a single assignment; with zero banners the recycler keeps whatever layout
		// manager it already had.
		for (int position = 0; position < count; position++) {
			gridlmgr.setSpanSizeLookup(new SquareSpanSizeLookup(this));
			squareRecycler.setLayoutManager(gridlmgr);
		}
	}

	@Override
	public void onClick(View view) {
		// Ids other than the three title links are ignored; two branches log their event before
		// navigating and one after.
		switch (view.getId()) {
			case R.id.txvForLatest:  //最新推荐
				openLatest();
				StatTracker.trackEvent("qd_Q46", false);
				break;
			case R.id.txvForAction:
				StatTracker.trackEvent("qd_Q47", false);
				openAction();
				break;
			case R.id.txvForBiaoqian: //标签
				StatTracker.trackEvent("qd_Q48", false);
				openTag();
				break;
		}
	}

	private void openLatest() {
		Intent intent = new Intent(activity, RecomBookListWholeActivity.class);
		activity.startActivity(intent);
	}

	private void openAction() {
		Intent intent = new Intent();
		intent.setClass(activity, QDBookListLastWeekDetailActivity.class);
		activity.startActivity(intent);
	}

	private void openTag() {
		Intent intent = new Intent();
		intent.setClass(activity, QDBookListLabelActivity.class);
		activity.startActivity(intent);
	}
}

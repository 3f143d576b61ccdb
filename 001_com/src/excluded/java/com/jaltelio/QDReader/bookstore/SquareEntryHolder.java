/*
 * Binds three tappable text entries in a square entry row and sends each tap to a different
 * screen, plus a statistics event. The constructor casts the context to BaseActivity and registers
 * this holder as the click listener of all three views. onClick therefore tells them apart only by
 * view id. The best-new entry starts QDRecomSquareActivity, the recommendation entry opens the URL
 * from AppConfigManager through the activity, and the third entry starts HongBaoSquareActivity.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoSquareActivity;
import com.jaltelio.QDReader.QDRecomSquareActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.AppConfigManager;

public class SquareEntryHolder extends BaseItemViewHolder implements View.OnClickListener {
	public BaseActivity activity;
	public View rootView;
	public TextView recomView;
	public TextView bestNewView;
	public TextView mineView;

	public SquareEntryHolder(View item, Context context) {
		super(item);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// The context must be a BaseActivity, otherwise this cast throws ClassCastException;
		// openUri and the activity launches below depend on it.
		activity = (BaseActivity) context;
		rootView = item;

		bestNewView = (TextView) rootView.findViewById(R.id.layoutBookBestNew);
		recomView = (TextView) rootView.findViewById(R.id.layoutBookRecom);
		mineView = (TextView) rootView.findViewById(R.id.layoutBookMine);
		bestNewView.setOnClickListener(this);
		recomView.setOnClickListener(this);
		mineView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Two branches send their event after navigating and the recommendation branch sends it
		// before; a view id matching none of the three does nothing.
		if (view.getId() == R.id.layoutBookBestNew) {
			openRecomSquare();
			StatTracker.trackEvent("qd_C131",false);
		} else if (view.getId() == R.id.layoutBookRecom) {
			StatTracker.trackEvent("qd_C129",false);
			activity.openUri(AppConfigManager.getInstance().getRecomUrl());
		} else if (view.getId() == R.id.layoutBookMine) {
			HongBaoSquareActivity.start(activity);
			StatTracker.trackEvent("qd_C_hongbao",false);
		}
	}

	private void openRecomSquare() {
		Intent intent = new Intent();
		intent.setClass(activity, QDRecomSquareActivity.class);
		activity.startActivity(intent);
	}
}

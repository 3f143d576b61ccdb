/*
 * Shows one offer-wall offer on a detail screen and passes clicks back to the offer wall. onCreate
 * reads an AOWObject from the "Model" intent extra. It fills the header, the task list, the
 * description and a horizontal row of screenshots from that offer. It then wires one shared click
 * listener to the back button, the get-app button and the download area. startOfferClick is the
 * static path by which a click reaches DMOfferWall.doTaskClick.
 */
package com.jaltelio.QDReader.duomeng;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;
import cn.dm.android.model.AOWObject;
import cn.dm.android.model.Task;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDImageView;

import java.util.ArrayList;
import java.util.List;

public class DuoMengDetailActivity extends BaseActivity {

	DuoMengDetailActivity activity;

	TextView nameView;
	QDImageView iconView;
	RelativeLayout downloadLayout;
	TextView deepDescView;
	LinearLayout deepDescLayout;
	TextView descView;
	TextView downloadSizeView;
	TextView shortDescView;
	TextView pointsView;

	AOWObject offer;

	TextView getAppButton;
	LayoutInflater inflater;
	View backButton;
	/**
	 * Created at field initialization with this activity, so one listener instance serves all
	 * three clickable views wired at the end of onCreate.
	 */
	private android.view.View.OnClickListener clickListener = new DetailClickListener(this);
	private LinearLayout scrollLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_dianle_detail_activity);
		activity = this;
		inflater = LayoutInflater.from(activity);
		backButton = findViewById(R.id.btnBack);
		iconView = (QDImageView) findViewById(R.id.icon);
		getAppButton = (TextView) findViewById(R.id.get_app_btn);

		nameView = (TextView) findViewById(R.id.name);
		downloadSizeView = (TextView) findViewById(R.id.download_size);
		pointsView = (TextView) findViewById(R.id.number);
		downloadLayout = (RelativeLayout) findViewById(R.id.download);

		deepDescLayout = (LinearLayout) findViewById(R.id.dianle_detail_deep_desc_layout);
		deepDescView = (TextView) findViewById(R.id.dianle_detail_deep_desc);

		scrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);

		descView = (TextView) findViewById(R.id.dianle_detail_desc);
		shortDescView = (TextView) findViewById(R.id.shortDesc);

		Intent i = getIntent();
		// Without the extra, offer stays null: the offer views keep their layout content, but the
		// click listeners and the tracking call below still run.
		if (i.hasExtra("Model")) {
			offer = (AOWObject) i.getSerializableExtra("Model");
		}
		
		if (offer != null) {
			iconView.loadImageByUrl(offer.logo, null);
			nameView.setText(offer.name);
			downloadSizeView.setText(offer.size);
			shortDescView.setText(offer.texts);
			pointsView.setText("+" + String.valueOf(offer.point));

			// The task block is shown only when the offer has at least one task; otherwise it is
			// set to GONE, so it takes no space instead of sitting there empty.
			if (offer.tasks.size() > 0) {
				deepDescView.setVisibility(View.VISIBLE);
				deepDescView.setText(buildTaskText());
			} else {
				deepDescView.setVisibility(View.GONE);
			}
			descView.setText(Html.fromHtml(offer.desc.replaceAll("<br />", "\r\n")));

			// The screenshot field holds a single bracketed, quoted string, so it is split into
			// separate URLs first, and each URL becomes one gallery image.
			loadGallery(splitScreenshots(offer.screenshot));
		}

		backButton.setOnClickListener(clickListener);
		getAppButton.setOnClickListener(clickListener);
		downloadLayout.setOnClickListener(clickListener);

		this.trackEvent("DuoMengSplendidView", "", "", "DuoMengDetailActivity", "",
				this.accountConfig.trackId);
	}

	/**
	 * Joins the offer's tasks in order, one per line, each as its description, then its point
	 * count, then the qidianbi string, with nothing between them. No newline follows the last
	 * task, so two tasks give desc1 + 5 + unit + newline + desc2 + 10 + unit. An empty task list
	 * gives an empty string.
	 */
	private String buildTaskText() {
		StringBuffer taskDesc = new StringBuffer();
		List<Task> mTaskList = new ArrayList<Task>();// 所有活动任务
		mTaskList.addAll(offer.tasks);
		if (mTaskList.size() > 0) {
			for (int i = 0; i < mTaskList.size(); i++) {
				Task mTaskItem = mTaskList.get(i);
				taskDesc.append(mTaskItem.getDesc() + mTaskItem.getPoint() + activity.getString(R.string.qidianbi));
				if (i != mTaskList.size() - 1) {
					taskDesc.append("\n");
				}
			}
		}

		return taskDesc.toString();
	}

	/**
	 * Adds one inflated gallery item per URL to scrollLayout, in array order. The first item has
	 * no left padding, and each later one gets the length_5 dimension as a left gap, so the items
	 * are spaced with no leading gap. An empty array adds nothing.
	 */
	private void loadGallery(String[] strings) {
		for (int i = 0; i < strings.length; i++) {
			View view = inflater.inflate(R.layout.v5_dianle_detail_gallery_item, null);
			QDImageView galleryIcon = (QDImageView) view.findViewById(R.id.gallery_icon);

			int padding = this.getResources().getDimensionPixelSize(R.dimen.length_5);
			if (i == 0) {
				view.setPadding(0, 0, 0, 0);
			} else {
				view.setPadding(padding, 0, 0, 0);
			}

			scrollLayout.addView(view);

			// The image load starts after the item is already attached to scrollLayout.
			galleryIcon.loadImageByUrl((String) strings[i], null);
		}
	}

	/**
	 * Static so other classes in the package can reach it with the activity. A null offer is
	 * ignored; otherwise the offer wall singleton for this activity performs the task click.
	 */
	static void startOfferClick(DuoMengDetailActivity activity, AOWObject offerObject) {
		if (offerObject != null) {
			DMOfferWall mOfferWall = DMOfferWall.getInstance(activity.activity);
			mOfferWall.doTaskClick(activity.activity, offerObject);
		}
	}

	// 将原来jsonString格式的string[]解析成真实的string[]
	private static String[] splitScreenshots(Object screenshot) {
		// Casts the value to String, so any other type throws ClassCastException. It splits on
		// every comma and strips every backslash, square bracket and double quote from each piece,
		// so ["a.png","b.png"] yields a.png and b.png. A URL that contains a comma would come out
		// as two pieces.
		String[] array = ((String) screenshot).split(",");
		String[] result = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			array[i] = array[i].replaceAll("[\\\\\\[\\]\"]", "");
			result[i] = array[i];
		}
		return result;
	}

}

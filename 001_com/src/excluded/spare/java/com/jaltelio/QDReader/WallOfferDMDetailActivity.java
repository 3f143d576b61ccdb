package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dm.android.model.AOWObject;
import cn.dm.android.model.Task;

import com.jaltelio.QDReader.components.offerwall.OfferWallHelper;
import com.jaltelio.QDReader.core.util.ArrayUtils;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.ArrayList;
import java.util.List;

public class WallOfferDMDetailActivity extends BaseActivity implements View.OnClickListener {

	private AOWObject offer;
	private QDImageView iconView;
	private TextView nameView;
	private TextView sizeView;
	private TextView shortDescView;
	private TextView pointView;
	private View taskDescLayout;
	private TextView taskDescView;
	private LinearLayout galleryLayout;
	private TextView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walloffer_detail_activity);

		Intent intent = getIntent();
		if (intent.hasExtra("Model")) {
			offer = (AOWObject) intent.getSerializableExtra("Model");
		}

		iconView = (QDImageView) findViewById(R.id.icon);
		nameView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.download_size);
		shortDescView = (TextView) findViewById(R.id.shortDesc);
		pointView = (TextView) findViewById(R.id.number);
		taskDescView = (TextView) findViewById(R.id.mDeepTaskDescTextView);
		detailView = (TextView) findViewById(R.id.detail_description);
		taskDescLayout = findViewById(R.id.mDeepTaskDescLayout);
		galleryLayout = (LinearLayout) findViewById(R.id.scroll_layout);

		if (offer != null) {
			iconView.setImageUrl(offer.logo);
			nameView.setText(offer.name);
			sizeView.setText(offer.size);
			shortDescView.setText(offer.texts);
			pointView.setText("+" + String.valueOf(offer.point));

			if (offer.tasks.size() > 0) {
				taskDescLayout.setVisibility(View.VISIBLE);
				taskDescView.setText(buildTaskText());
			} else {
				taskDescLayout.setVisibility(View.GONE);
			}

			detailView.setText(Html.fromHtml(offer.desc.replaceAll("", "\r\n")));
			addGalleryImages(ArrayUtils.toStringArray((Object) offer.screenshot));
		}

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.mBtnDownload1).setOnClickListener(this);
		findViewById(R.id.mBtnDownload2).setOnClickListener(this);
	}

	private void addGalleryImages(String[] screenshots) {
		for (int i = 0; i < screenshots.length; i++) {
			View galleryItem = LayoutInflater.from(this).inflate(R.layout.walloffer_detail_gallery_item, null);
			QDImageView galleryIcon = (QDImageView) galleryItem.findViewById(R.id.gallery_icon);

			int padding = getResources().getDimensionPixelSize(R.dimen.length_5);
			if (i == 0) {
				galleryItem.setPadding(0, 0, 0, 0);
			} else {
				galleryItem.setPadding(padding, 0, 0, 0);
			}

			galleryLayout.addView(galleryItem);
			galleryIcon.setImageUrl(screenshots[i]);
		}
	}

	private CharSequence buildTaskText() {
		StringBuffer buf = new StringBuffer();

		List<Task> taskList = new ArrayList<Task>();
		taskList.addAll(offer.tasks);

		if (taskList.size() > 0) {
			for (int j = 0; j < taskList.size(); j++) {
				Task t = taskList.get(j);
				buf.append(t.getDesc() + t.getPoint() + getString(R.string.qidianbi));
				if (j != taskList.size() - 1) {
					buf.append("\n");
				}
			}
		}
		return buf.toString();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}

		if (v.getId() == R.id.mBtnDownload1 || v.getId() == R.id.mBtnDownload2) {
			OfferWallHelper.startDownload(this, offer);
		}
	}
}

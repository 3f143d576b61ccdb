/*
 * Shows one group's images in a grid, filled from the ImageScanActivity that hosts it. refresh
 * copies the activity's title and child list into the title and the grid, the back control returns
 * the activity to view 0, and taps on grid items go to ImageFolderItemClickListener.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.ImageScanActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.adapter.ImageGridAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.readerengine.view.content.Refreshable;

public class ImageFolderView extends RelativeLayout implements View.OnClickListener, Refreshable {
	ImageScanActivity activity;
	private TextView titleView;
	private GridView folderGrid;
	ImageGridAdapter folderAdapter;
	
	public ImageFolderView(Context context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// The context must be an ImageScanActivity, or the cast throws ClassCastException.
		activity = ((ImageScanActivity) context);
		initView();
	}

	private void initView() {
		LayoutInflater.from(activity).inflate(R.layout.show_image_activity, this, true);
		this.titleView = ((TextView) findViewById(R.id.mGroupTitle));
		this.folderGrid = ((GridView) findViewById(R.id.child_grid));
		findViewById(R.id.mLoginBack).setOnClickListener(this);
		this.folderGrid.setOnItemClickListener(new ImageFolderItemClickListener(this));
	}

	@Override
	public void refresh() {
		this.titleView.setText(this.activity.getmTitle());
		// The adapter is created on the first refresh and reused afterwards, with only its paths
		// replaced.
		if (this.folderAdapter == null) {
			this.folderAdapter = new ImageGridAdapter(this.activity, this.folderGrid);
		}
		this.folderAdapter.setPaths(this.activity.getmChildList());
		// Setting the adapter again on each refresh makes the grid rebuild from the new paths.
		this.folderGrid.setAdapter(this.folderAdapter);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.mLoginBack) {
			activity.goToView(0);
		}
	}
}

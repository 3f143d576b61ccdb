/*
 * Opens the images of a tapped folder: the URL of the TicketInfo at the tapped position is the
 * folder key into the view's folderMap, and the activity is given that folder and its paths before
 * page 1 is shown.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.components.entity.TicketInfo;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

class ImageScanItemClickListener implements AdapterView.OnItemClickListener {

    final ImageScanView view;

    ImageScanItemClickListener(ImageScanView imageScanView)
	{
		view = imageScanView;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long l)
	{
		String folder = ((TicketInfo) this.view.folderAdapter.getItems().get(i)).getUrl();
		// paths is null when folderMap has no entry for the key.
		List<String> paths = (this.view.folderMap.get(folder));
		this.view.activity.setCurrentFolder(folder);
		this.view.activity.setCurrentImages(paths);
		this.view.activity.showPage(1);
	}
}

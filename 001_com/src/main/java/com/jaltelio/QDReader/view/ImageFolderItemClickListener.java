/*
 * Opens a tapped folder: the path at the tapped position in the folder adapter becomes the
 * activity's image path, then the activity switches to view 2. Items can be tapped only after
 * ImageFolderView.refresh has set the adapter.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ImageFolderItemClickListener implements AdapterView.OnItemClickListener {
    final ImageFolderView view;

    ImageFolderItemClickListener(ImageFolderView imageFolderView) {
        view = imageFolderView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        String folder = view.folderAdapter.getPaths().get(position);
        view.activity.setmImagePath(folder);
        view.activity.goToView(2);
    }
}

/*
 * Receives the result of a folder scan for ImageScanView and ends its refreshing state in both
 * cases: loaded folders replace the view's folderMap and are shown, while an error hides the
 * content and shows the message.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.api.ImageFolderCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.HashMap;
import java.util.List;

class ImageScanDataCallback implements ImageFolderCallback {
    final ImageScanView view;

    ImageScanDataCallback(ImageScanView imageScanView) {
        view = imageScanView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoaded(HashMap<String, List<String>> data) {
        view.setRefreshing(false);
        // Clearing first keeps folders from an earlier scan out of the new result.
        if (view.folderMap.size() > 0) {
            view.folderMap.clear();
        }
        view.folderMap.putAll(data);
        view.showFolders();
    }

    @Override
    public void onError(String errorMessage) {
        view.setRefreshing(false);
        // 8 and 0 are View.GONE and View.VISIBLE.
        view.contentLayout.setVisibility(8);
        view.errorView.setVisibility(0);
        view.errorView.setText(errorMessage);}
}

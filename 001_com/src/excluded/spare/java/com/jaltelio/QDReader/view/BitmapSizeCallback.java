/*
 * Once the bitmap has loaded, sizes imageView to the bitmap and then reveals adView.
 */
package com.jaltelio.QDReader.view;

import android.graphics.Bitmap;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.BitmapLoadCallback;

class BitmapSizeCallback implements BitmapLoadCallback {

    final AdView adView;
    final QDScaleImageView imageView;

    BitmapSizeCallback(AdView view, QDScaleImageView imgView) {
        this.adView = view;
        this.imageView = imgView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The pixel size is passed through unchanged, e.g. a 640x100 bitmap gives
        // setImageSize(640, 100), and only afterwards does adView become visible.
        imageView.setImageSize(bitmap.getWidth(), bitmap.getHeight());
        adView.setVisibility(View.VISIBLE);
    }
}

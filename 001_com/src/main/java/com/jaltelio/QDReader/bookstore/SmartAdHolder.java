/*
 * Shows one bookstore ad image. The click listener is attached once in the constructor and handled
 * by SmartAdClickListener. bindData, called after bindItem, loads the image from item.imageUrl on
 * each bind.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class SmartAdHolder extends BookstoreBaseHolder {

    QDImageView adImage;//广告图像

    View.OnClickListener clickListener = new SmartAdClickListener(this);

    public SmartAdHolder(View itemView, String pageName) {
        super(itemView,pageName);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        adImage = (QDImageView) itemView.findViewById(R.id.bookstore_smart_ad_image);
        adImage.setOnClickListener(clickListener);
    }

    @Override
    public void bindData() {
        //广告中间图像
        adImage.setImageUrl(item.imageUrl);
    }
}

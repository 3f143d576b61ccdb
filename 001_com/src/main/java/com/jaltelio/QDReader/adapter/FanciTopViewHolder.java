/*
 * Caches the three child views of a fanci_top row. FanciTopAdapter stores it as the row's tag, so
 * the views are looked up only once for each inflated row.
 */
package com.jaltelio.QDReader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

class FanciTopViewHolder {
    QDImageView topImage;
    TextView topText;
    ImageView badgeImage;

    FanciTopViewHolder() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}

/*
 * Holds the icon and label of one share grid cell. It is filled by the adapter on first inflation
 * and stored in the cell's tag, so recycled cells skip findViewById.
 */
package com.jaltelio.QDReader.view.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.dialog.ShareDialog;

public class ShareOptionViewHolder {

    final ShareDialog shareDialog ;

    public ShareOptionViewHolder(ShareDialog dialog) {
        shareDialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public ImageView icon;
    public TextView label;

}

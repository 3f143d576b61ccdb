/*
 * Caches the icon and label of one share grid cell as the view's tag, so ShareOptionAdapter2 can
 * rebind recycled cells without new lookups.
 */
package com.jaltelio.QDReader.view.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ShareOptionHolder
{
    public ImageView icon;
    public TextView label;
    final ShareGridDialog dialog;

    public ShareOptionHolder(ShareGridDialog dialog) {
        this.dialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}

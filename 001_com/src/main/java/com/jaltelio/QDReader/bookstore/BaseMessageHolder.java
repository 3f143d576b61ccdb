/*
 * Base for message row holders that are plain objects, not RecyclerView view holders: subclasses
 * look up their views in bindViews and may add per-position work in bindExtra. The three public
 * view fields declared here are never assigned by this class.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public abstract class BaseMessageHolder {
    public QDImageView coverView;
    public TextView titleView;
    public TextView subtitleView;

    public BaseMessageHolder(){
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    abstract void bindViews(View view);

    abstract void bindExtra(View v, int position);
}

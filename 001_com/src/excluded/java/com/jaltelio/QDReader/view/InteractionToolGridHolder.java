/*
 * Caches the three text views of one grid cell, found by id once when the cell is inflated, so the
 * grid adapter can refill recycled cells without repeating the lookups; the adapter builds it for
 * both of its cell layouts with the same three ids.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionToolGridHolder {
    final InteractionToolContentView view;
    public TextView numView;
    public TextView typeView;
    public  TextView infoView;


    public InteractionToolGridHolder(InteractionToolContentView view, View itemView){
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.numView = (TextView) itemView.findViewById(R.id.num_view);
        this.typeView = (TextView) itemView.findViewById(R.id.type_view);
        this.infoView = (TextView) itemView.findViewById(R.id.info_view);
    }
}

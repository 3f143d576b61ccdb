/*
 * Base RecyclerView holder for the bookstore rows, keeping its own reference to the row view and
 * returning it from getItemView.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BaseItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder{

    /**
     * Set to the same view passed to the ViewHolder constructor.
     */
    protected View itemView;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.itemView = itemView;
    }

    public View getItemView(){
        return itemView;
    }
}

/*
 * Looks up the count, flower count and layout views of one recycler row once in the constructor,
 * so the adapter can set them directly.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class CountViewHolder extends RecyclerView.ViewHolder {
    public TextView countView;
    public TextView flowerCountView;
    /**
     * This public field hides the base class's itemView of the same name; the constructor points
     * it at the same view passed to super.
     */
    public View itemView;
    public RelativeLayout itemLayout;

    public CountViewHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.itemView = itemView;
        this.countView = (TextView) itemView.findViewById(R.id.count);
        this.flowerCountView = (TextView) itemView.findViewById(R.id.flower_count);
        this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
    }
}

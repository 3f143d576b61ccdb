/*
 * Holds the cover, title, tip and hot marker views of one category cell. The constructor hands the
 * row view to the bindViews override, which fills every field. The bindExtra hook is empty, so
 * nothing here depends on its position argument.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

public class CategoryViewHolder extends BaseMessageHolder {
    public TextView categoryView;
    public TextView tipView;
    public QDImageView coverView2;
    public ImageView hotView;
    public LinearLayout itemLayout;

    /**
     * This constructor passes no view to a superclass constructor, so bindViews is the only place
     * the fields are set.
     */
    public CategoryViewHolder(View paramView) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bindViews(paramView);
    }
    @Override
    void bindViews(View paramView) {
        this.itemLayout = ((LinearLayout) paramView.findViewById(R.id.item));
        this.coverView2 = ((QDImageView) paramView.findViewById(R.id.cover));
        this.categoryView = ((TextView) paramView.findViewById(R.id.category));
        this.tipView = ((TextView) paramView.findViewById(R.id.tip));
        this.hotView = ((ImageView) paramView.findViewById(R.id.hot));
    }

    @Override
    void bindExtra(View paramView, int paramInt) {

    }

}

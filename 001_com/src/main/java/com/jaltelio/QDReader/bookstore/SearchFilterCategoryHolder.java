/*
 * Holds the layout, text, icon and arrow views of one category entry in a search filter, looked up
 * once from the given view. It is a plain object rather than a RecyclerView holder, and callers
 * set its public fields directly.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class SearchFilterCategoryHolder {
    public RelativeLayout categoryLayout;
    public TextView categoryText;
    public ImageView categoryIcon;
    public ImageView categoryArrow;

    public SearchFilterCategoryHolder(View view) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        bindViews(view);
    }

    /**
     * Private and called only from the constructor, so the fields are filled exactly once per
     * holder.
     */
    private void bindViews(View vi) {
        categoryLayout = (RelativeLayout) vi.findViewById(R.id.search_filter_category_layout);
        categoryText = (TextView) vi.findViewById(R.id.search_filter_category_text);
        categoryIcon = (ImageView) vi.findViewById(R.id.search_filter_category_icon);
        categoryArrow = (ImageView) vi.findViewById(R.id.search_filter_category_arrow);
    }


}

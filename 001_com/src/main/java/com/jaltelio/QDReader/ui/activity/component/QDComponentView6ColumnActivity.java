/*
 * Shows two side-by-side columns of three book covers each, built from a fixed class-level list of
 * two items. onCreate binds the left and right containers and caption views, then passes each list
 * entry with its index to setBookListContent. That method sizes the cover images from the screen
 * width, loads each cover by the numeric id parsed from the item's semicolon-separated Content,
 * and writes ShowName under the column.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.DiscoveryChildItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class QDComponentView6ColumnActivity extends BaseActivity {

    /**
     * Filled once by the static block and shared by every instance; entry 0 feeds the left column
     * and entry 1 the right.
     */
    static ArrayList<DiscoveryChildItem> findItems = new ArrayList<>();
    private LinearLayout mContainerLeftLayout;
    private TextView mDescriptionLeft;

    private LinearLayout mContainerRightLayout;
    private TextView mDescriptionRight;

    static {
        DiscoveryChildItem itemLeft = new DiscoveryChildItem();
        itemLeft.Content = "3312701;2579383;3508134";
        itemLeft.ShowName = "军文，科幻文";

        DiscoveryChildItem itemRight = new DiscoveryChildItem();
        itemRight.Content = "1011149560;1011115825;2718601";
        itemRight.ShowName = "小众幼苗，就决定是你了";

        findItems.add(itemLeft);
        findItems.add(itemRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showToolbar(true);
        setContentView(R.layout.activity_component_view_6);
        setTitle("6列");
        setSubTitle("6 Column");

        mContainerLeftLayout = (LinearLayout) findViewById(R.id.container_left_layout);
        mDescriptionLeft = (TextView) findViewById(R.id.description_left_tv);
        mContainerRightLayout = (LinearLayout) findViewById(R.id.container_right_layout);
        mDescriptionRight = (TextView) findViewById(R.id.description_right_tv);
        // Must run after the findViewById calls above, since setBookListContent writes into those
        // fields.
        for (int i = 0; i < findItems.size(); i++) {
            setBookListContent(i, findItems.get(i));
        }
        configActivityData(this, new HashMap<>());
    }

    private void setBookListContent(int index, DiscoveryChildItem findData) {
        // Only indices 0 and 1 have a column, so any further entry, or a null item, is skipped.
        if (index > 1 || findData == null) {
            return;
        }

        LinearLayout layout = index == 0 ? mContainerLeftLayout : mContainerRightLayout;

        // Two columns side by side, each holding three covers
        int itemWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(16.0F) * 3) / 2;
        // Worked example at 1080 px wide and 3 px per dp: (1080 - 48*3)/2 = 468 per column, then
        // (468 - 12*2)/3 = 148 per cover, and the next line gives 148*4/3 = 197 high, with integer
        // division throughout.
        itemWidth = (itemWidth - DensityUtil.dp2px(4.0F) * 2) / 3;
        int itemHeight = itemWidth * 4 / 3;

        // Clears earlier covers so that a repeated call for the same column does not stack images.
        layout.removeAllViews();

        long id;
        String[] ids = findData.Content.split(";");
        for (String idStr : ids) {
            // A segment that is not a whole number, such as the empty one between ";;", makes
            // parseLong throw NumberFormatException.
            id = Long.parseLong(idStr);
            Logger.d("bookId:" + id);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            GlideLoaderUtil.loadCoverWithPlaceholder(GlideLoaderUtil.CoverType.BOOK, id, imageView, 0, 0, R.drawable.defaultcover);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layout.addView(imageView, layoutParams);
            layout.setTag(findData);
        }

        TextView textView = index == 0 ? mDescriptionLeft : mDescriptionRight;
        textView.setText(findData.ShowName);
    }
}

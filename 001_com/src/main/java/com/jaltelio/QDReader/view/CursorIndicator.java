package com.jaltelio.QDReader.view;

import android.app.Activity;
import android.widget.ImageView;

import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;

/**
 * The name the offer-wall main screen uses for the tab cursor ({@link BuyTabIndicator}): it puts
 * the cursor image under the selected one of tabCount equal tabs, and shows or hides that image.
 */
public class CursorIndicator extends BuyTabIndicator {
    private final ImageView cursor;

    public CursorIndicator(Activity activity, ImageView cursor, int tabCount, int index) {
        super(activity, cursor, tabCount, index);
        this.cursor = cursor;
    }

    public void setVisibility(int visibility) {
        cursor.setVisibility(visibility);
    }
}

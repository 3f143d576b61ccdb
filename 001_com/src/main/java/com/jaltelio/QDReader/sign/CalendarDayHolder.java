/*
 * Holds a week-grid cell's views, reached through the cell's tag by the click listener.
 */
package com.jaltelio.QDReader.sign;

import android.widget.ImageView;
import android.widget.TextView;

public final class CalendarDayHolder {
    public ImageView buqianImage;
    public TextView dayText;
    public TextView levelText;
}

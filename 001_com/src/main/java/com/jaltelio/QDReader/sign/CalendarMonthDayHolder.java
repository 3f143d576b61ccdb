package com.jaltelio.QDReader.sign;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One day cell of the check-in calendar grid, kept as the cell's tag: the day number (whose tag is
 * the day's sign data), the member-level label and the make-up sign icon.
 */
final class CalendarMonthDayHolder {
	TextView dayText;
	TextView levelText;
	ImageView makeupIcon;
}

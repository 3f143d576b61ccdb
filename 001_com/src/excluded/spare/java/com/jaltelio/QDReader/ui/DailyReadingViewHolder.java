/*
 * Plain holder for one row's cover image, text views and two layouts, plus the owning
 * DailyReadingActivity. Only the activity is set at construction; every view field starts null.
 */
package com.jaltelio.QDReader.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDImageView;

public final class DailyReadingViewHolder
{
  QDImageView coverView;
  TextView titleView;
  TextView authorView;
  TextView categoryView;
  TextView statusView;
  TextView descView;
  TextView wordCountView;
  TextView tipView;
  TextView extraView;
  LinearLayout actionLayout;
  LinearLayout infoLayout;
  final DailyReadingActivity activity;
  TextView dateView;
  TextView priceView;
  TextView tagView;

  public DailyReadingViewHolder(DailyReadingActivity activity)
  {
    this.activity = activity;
  }
}

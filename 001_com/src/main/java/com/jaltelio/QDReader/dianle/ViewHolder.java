/*
 * Keeps the views of one list row so an adapter can reuse them without looking each one up again.
 */
package com.jaltelio.QDReader.dianle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder
{
  public TextView actionText;
  public RelativeLayout container;
  public ImageView icon;
  public TextView priceView;
  public ImageView statusIcon;
  public TextView subtitleView;
  public TextView titleView;
}

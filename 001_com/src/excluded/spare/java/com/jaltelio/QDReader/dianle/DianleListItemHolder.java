/*
 * Caches the child views of one list row so the adapter can rebind a recycled row without finding
 * them again; DianleListAdapter stores it as the row's tag.
 */
package com.jaltelio.QDReader.dianle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.widget.QDImageView;

final class DianleListItemHolder
{
  public RelativeLayout download;
  public TextView downloadSize;
  public QDImageView icon;
  public TextView name;
  public TextView number;
  public ImageView downloadIcon;
  public TextView text;
}

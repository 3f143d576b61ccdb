/*
 * Closes the owning DianleActivity by calling finish on it when the attached view is clicked.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final DianleActivity activity;
  
  CloseClickListener(DianleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}

/*
 * Back-button listener that closes the owning DianleActivity by calling finish on any click.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

//结束Activity点击监听器
final class FinishClickListener implements View.OnClickListener {
    final DianleActivity activity;
    
    FinishClickListener(DianleActivity activity) {
    	this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
      activity.finish();
    }
}

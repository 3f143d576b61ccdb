/*
 * Click listener whose onClick does nothing; it only keeps the DetailAdapter passed at
 * construction.
 */
package com.jaltelio.QDReader.dianle;

import android.view.View;

//空点击监听器
final class EmptyClickListener implements View.OnClickListener {
	final DetailAdapter adapter;
	
    EmptyClickListener(DetailAdapter adapter) {
    	this.adapter = adapter;
    }

    @Override
	public final void onClick(View view) {
    }
}

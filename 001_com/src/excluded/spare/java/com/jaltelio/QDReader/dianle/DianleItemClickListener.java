/*
 * Opens the detail activity for the clicked row, passing its item as the Model extra and starting
 * it for a result with request code 126.
 */
package com.jaltelio.QDReader.dianle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class DianleItemClickListener implements View.OnClickListener
{

	final DianleListAdapter adapter;
	final DianleAppDetail item;

	DianleItemClickListener(DianleListAdapter adapter, DianleAppDetail item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(adapter.host.activity, DianleDetailActivity.class);
		Bundle localBundle = new Bundle();
		// putSerializable needs DianleAppDetail to be Serializable; the detail activity reads the
		// item back under the same key.
		localBundle.putSerializable("Model", item);
		localIntent.putExtras(localBundle);
		adapter.host.activity.startActivityForResult(localIntent, 126);
	}
}

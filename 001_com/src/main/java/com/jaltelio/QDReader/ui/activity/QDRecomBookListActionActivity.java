/*
 * Hosts a fixed screen: the toolbar is shown, the layout activity_recom_booklist_action supplies
 * every view, and the title is taken from R.string.baq.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class QDRecomBookListActionActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AppMethodBeat.i(18610);
		super.onCreate(savedInstanceState);
		showToolbar(true);
		setContentView(R.layout.activity_recom_booklist_action);
		setTitle(getString(R.string.baq));
		configActivityData(this, new HashMap<>());
		AppMethodBeat.o(18610);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}
}

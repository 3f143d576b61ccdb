/*
 * Test screen that inflates bitmap_test, attaches a click handler to the bigcount_bitmap view, and
 * registers with the shared event bus for its lifetime. The fixed image path on external storage
 * and the Handler are package-visible for helper classes.
 */
package com.jaltelio.QDReader.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.qd.ui.component.helper.StatusBarHelper2;

public class BitmapTestActivity extends Activity {

	Handler handler = new Handler();
	String imagePath = "/sdcard/ceshi/c.jpg";
	public BitmapTestActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper2.apply(this, false);
		setContentView(R.layout.bitmap_test);


		// The listener receives the activity, so it can reach imagePath and handler.
		findViewById(R.id.bigcount_bitmap).setOnClickListener(new BitmapClickListener( this));
		
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, pairing the registration in onCreate so the bus
		// keeps no reference to a destroyed activity.
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
}

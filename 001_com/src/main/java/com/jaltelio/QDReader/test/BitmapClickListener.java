package com.jaltelio.QDReader.test;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

/**
 * The button of the bitmap test screen: reads the size of the screen's test image off the main
 * thread (bounds only, no pixels) and shows it, or that the file could not be read.
 */
class BitmapClickListener implements View.OnClickListener {
	private final BitmapTestActivity activity;

	BitmapClickListener(BitmapTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String path = activity.imagePath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				final String text = options.outWidth > 0
						? path + ": " + options.outWidth + " x " + options.outHeight
						: path + ": not readable";
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}

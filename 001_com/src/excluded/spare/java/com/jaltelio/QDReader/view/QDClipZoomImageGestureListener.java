/*
 * Toggles zoom on double tap in a QDClipZoomImageView. Below maxScale it animates up to maxScale;
 * otherwise it animates back down to minScale. The zoom is centred on the tap point.
 */
package com.jaltelio.QDReader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDClipZoomImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	final QDClipZoomImageView view;
	QDClipZoomImageGestureListener(QDClipZoomImageView view)
	{
		super();
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// While a scale animation runs, the tap is consumed and ignored, so animations never
		// overlap.
		if (view.scaling) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		if (view.getScale() < QDClipZoomImageView.maxScale) {
			// The first step is posted 16 ms later, about one frame at 60 fps. Setting scaling
			// rejects later taps until the runnable clears the flag.
			view.postDelayed(new QDClipZoomImageScaleRunnable(view, QDClipZoomImageView.maxScale, x, y), 16);
			view.scaling = true;
		} else {
			view.postDelayed(new QDClipZoomImageScaleRunnable(view, view.minScale, x, y), 16);
			view.scaling = true;
		}
		return true;
	}
}

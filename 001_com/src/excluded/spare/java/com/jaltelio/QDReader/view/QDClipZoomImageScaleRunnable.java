/*
 * Animates the image matrix of a QDClipZoomImageView toward a target scale around a fixed focus
 * point. It takes one multiplicative step every 16 ms and clears the view's scaling flag when
 * done.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class QDClipZoomImageScaleRunnable implements Runnable {// 缩放的区间
	final QDClipZoomImageView view;
	private float stepScale;
	private float targetScale;
	private float focusX;
	private float focusY;

	public QDClipZoomImageScaleRunnable(QDClipZoomImageView view, float targetScale, float focusX, float focusY) {
		this.view = view;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		this.targetScale = targetScale;
		this.focusX = focusX;
		this.focusY = focusY;
		// Zooming in grows the image by 7% per frame and zooming out shrinks it by 7%. Going from
		// 1.0 to 2.0 takes 11 steps, since 1.07^11 ≈ 2.10.
		if (view.getScale() < this.targetScale)// 每次图片缩放时候的相对大小
		{
			this.stepScale = 1.07f;
		} else {
			this.stepScale = 0.93f;
		}
	}

	@Override
	public void run() {
		view.matrix.postScale(stepScale, stepScale, focusX, focusY);
		view.updateMatrix();
		view.setImageMatrix(view.matrix);
		float currentScale = view.getScale();
		// Steps continue while the current scale has not yet reached the target in the step's
		// direction.
		if ((stepScale > 1.0f && currentScale < targetScale) || (stepScale < 1.0f && targetScale < currentScale)) {
			// 当状态根据stepScale运行时,如果小于指定状态,则继续执行
			view.postDelayed(this, 16);
		} else {
			// 当达到某个状态
			float scale = targetScale / currentScale;
			// The last step usually overshoots, so the factor targetScale/currentScale lands
			// exactly on the target. For example, 2.10 is corrected by 2.0/2.10 ≈ 0.952.
			view.matrix.postScale(scale, scale, focusX, focusY);
			view.updateMatrix();
			view.setImageMatrix(view.matrix);
			view.scaling = false;
		}
	}
}

/*
 * Draws a shadow bitmap that follows an anchor view as it moves, tinted by a color filter built
 * from a brightness value, with a dark overlay in night mode. setShadow stores the bitmap, the
 * anchor and the window's top offset, and marks the bounds as stale. onDraw then sizes and filters
 * the drawable once, and on each frame shifts it by the anchor's position in the window.
 */
package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ColorFilterUtil;

/**
 * 书籍详情封面上层
 */
public class BookDetailTopView extends View {
	public QDImageView imageView;
	private View anchorView;
	private Drawable shadowDrawable;
	/**
	 * Top of the window's visible frame. It is subtracted so that anchor positions, which are in
	 * window coordinates, line up with the content area.
	 */
	private int windowTop;
	private ColorMatrixColorFilter filter;
	/**
	 * False means onDraw must recompute the drawable's bounds and filter on its next call;
	 * setShadow and configuration changes reset it.
	 */
	private boolean isLayout = false;
	private int nightMode = 0;

	public BookDetailTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		BaseApplication.getInstance();
		nightMode = QDThemeManager.getNightMode();
	}

	public BookDetailTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BaseApplication.getInstance();
		nightMode = QDThemeManager.getNightMode();
	}

	public BookDetailTopView(Context context) {
		super(context);
		BaseApplication.getInstance();
		nightMode = QDThemeManager.getNightMode();
	}

	public final void setShadow(Bitmap bitmap, View anchorView, float brightness) {
		Rect rect = new Rect();
		// The view's context must be an Activity, or this cast throws.
		Activity act = (Activity) this.getContext();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		windowTop = rect.top;
		shadowDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
		this.anchorView = anchorView;
		this.filter = ColorFilterUtil.createColorFilter(brightness);
		invalidate();
		isLayout = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		this.isLayout = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (anchorView == null || shadowDrawable == null)
				return;
			if (!isLayout) {
				isLayout = true;
				shadowDrawable.setBounds(0, 0, anchorView.getWidth(), (anchorView.getHeight() + this.getHeight()));
				if (filter != null)
					shadowDrawable.setColorFilter(filter);
			}
			int[] location = new int[2];
			anchorView.getLocationInWindow(location);
			int h = this.getHeight();
			int translateY;
			int offset = windowTop;
			// Take a view height of 300 and a windowTop of 50. An anchor at y 500 gives 150, which
			// becomes 0. An anchor at y 200 gives -150, which is kept, since 200 is not below 350
			// minus an anchor height of 200. An anchor at y 100 passes that check, so the shift is
			// capped at -200, the anchor height.
			translateY = location[1] - h - offset;
			if (translateY < 0) {
				if (location[1] < this.getHeight() + windowTop - anchorView.getHeight())
					translateY = -anchorView.getHeight();
			} else {
				translateY = 0;
			}
			canvas.translate(0, translateY);
			shadowDrawable.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			if (this.imageView != null)
				this.imageView.invalidate();
		}
		// nightMode is read only in the constructors, so this overlay does not follow a theme
		// switch made after the view is created.
		if (nightMode != 0)
			canvas.drawColor(0x99000000);
	}
}

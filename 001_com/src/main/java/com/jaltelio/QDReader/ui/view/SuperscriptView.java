/*
 * Draws its text slanted like a corner ribbon. initSlant derives a rotation angle, offsets and a
 * size from a 50 dp square, and onMeasure uses that size. SuperscriptAnimation reads these values
 * through the static getters. The animation is attached whenever the view becomes visible and is
 * attached again after each layout.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Visibility-changes will apply a slanting animation to the view.
 */
public class SuperscriptView extends TextView {
	private float angle;
	private float offsetX;
	private float offsetY;
	private int height;
	private int width;
	private Animation slantAnimation = new SuperscriptAnimation(this);

	static float getOffsetY(SuperscriptView view) {
		return view.offsetY;
	}

	static float getOffsetX(SuperscriptView view) {
		return view.offsetX;
	}

	static float getAngle(SuperscriptView view) {
		return view.angle;
	}

	static int getSlantWidth(SuperscriptView view) {
		return view.width;
	}

	static int getSlantHeight(SuperscriptView view) {
		return view.height;
	}

	public SuperscriptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSlant();
	}

	public SuperscriptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlant();
	}

	public SuperscriptView(Context context) {
		super(context);
		initSlant();
	}

	@Override
	public void setVisibility(int visibility) {
		// Attaches the slant only when the view becomes visible; every other state drops it.
		setAnimation(visibility == VISIBLE ? slantAnimation : null);
		super.setVisibility(visibility);
	}

	/**
	 * Set up the slanting animation.
	 */
	private void initSlant() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float heightDp = 50f;
		float widthDp = 50f;
		int heightPx = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, widthDp, metrics));
		int widthPx = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, heightDp, metrics));
		double diagonal = Math.sqrt(Math.pow(widthPx, 2)
				+ Math.pow(heightPx, 2));
		// For a square, sin is about 0.7071 and the angle is -45 degrees. At 100 px per side,
		// height is 71, width is 141, offsetX is -50 and offsetY is 50.
		double sin = heightPx / diagonal;
		angle = -(float) Math.toDegrees(Math.asin(sin));
		height = Math.round((float) (widthPx * sin));
		double heightSin = heightPx * sin;
		offsetX = -(float) (widthPx / diagonal * heightSin);
		offsetY = (float) (sin * heightSin);
		
		width = Math.round((float) diagonal);
		
		// Filling before and after keeps the slant applied outside the animation's run, so the
		// text stays slanted.
		slantAnimation.setFillBefore(true);
		slantAnimation.setFillAfter(true);
		slantAnimation.setFillEnabled(true);
		startAnimation(slantAnimation);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the computed ribbon size whenever both values are positive, ignoring the parent's
		// constraints.
		if (height > 0 && width > 0) {
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int visibility = getVisibility();
		// Clearing the animation and setting the visibility again attaches the slant anew after
		// every layout.
		setAnimation(null);
		setVisibility(visibility);
	}
}

/*
 * Builds an intro page that places eight images at positions scaled to the screen size, then shows
 * them one after another. The constructor reads the display size into half-width and half-height
 * values. onFinishInflate uses these halves to give each image fixed margins, gathers the images
 * in order, and queues one delayed task per image on the IntroActivity's handler. popIn is the
 * scale-and-fade effect for a single image.
 */
package com.jaltelio.QDReader.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.IntroActivity;
import com.jaltelio.QDReader.R;

import java.util.ArrayList;
import java.util.List;

public class IndexOneView extends RelativeLayout
{
	private ImageView imgOne;
	private ImageView imgTwo;
	private ImageView imgThree;
	private ImageView imgFour;
	private ImageView imgFive;
	private ImageView imgSix;
	private ImageView imgSeven;
	private ImageView imgEight;
	/**
	 * Holds the eight images in the order they are queued, which sets their reveal order.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private IntroActivity activity;
	/**
	 * Half of the display size in pixels, read once in the constructor; every image margin is a
	 * fraction of these values.
	 */
	private int halfWidth = 0;
	private int haflHeight = 0;

	// Shows the image while scaling it up from its center and fading it in
	static void popIn(ImageView view)
	{
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(false);
		// Scales from 0 to full size about the image's own center (pivot 0.5, 0.5 relative to
		// self).
		Animation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scale.setDuration(600L);
		scale.setInterpolator(new AnticipateOvershootInterpolator());
		set.addAnimation(scale);
		AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
		fade.setDuration(600L);
		set.addAnimation(fade);
		view.startAnimation(set);
	}

	public IndexOneView(Context context) {
		this(context, null);
	}

	public IndexOneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = ((IntroActivity)context);
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division, so on an odd width such as 1081 the half is 540.
		this.halfWidth = (metrics.widthPixels / 2);
		this.haflHeight = (metrics.heightPixels / 2);
	}

	@Override
	protected void onFinishInflate()
	{
		this.imgOne = ((ImageView)findViewById(R.id.imgOne));
		this.imgTwo = ((ImageView)findViewById(R.id.imgTwo));
		this.imgThree = ((ImageView)findViewById(R.id.imgThree));
		this.imgFour = ((ImageView)findViewById(R.id.imgFour));
		this.imgFive = ((ImageView)findViewById(R.id.imgFive));
		this.imgSix = ((ImageView)findViewById(R.id.imgSix));
		this.imgSeven = ((ImageView)findViewById(R.id.imgSeven));
		this.imgEight = ((ImageView)findViewById(R.id.imgEight));
		// -2 is WRAP_CONTENT for both sides. These new params carry no layout rules, so each image
		// is placed only by its left and top margins from the layout's top-left corner.
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
		// Multiplying before dividing keeps integer precision. On a 1080×1920 display the halves
		// are 540 and 960, so the left margin is 11*540/20 = 297 and the top margin is 18*960/20 =
		// 864.
		localLayoutParams1.setMargins(11 * this.halfWidth / 20, 18 * this.haflHeight / 20, 0, 0);
		this.imgOne.setLayoutParams(localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.setMargins(8 * this.halfWidth / 20, 14 * this.haflHeight / 20, 0, 0);
		this.imgTwo.setLayoutParams(localLayoutParams2);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams3.setMargins(16 * this.halfWidth / 20, 25 * this.haflHeight / 40, 0, 0);
		this.imgThree.setLayoutParams(localLayoutParams3);
		RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams4.setMargins(23 * this.halfWidth / 16, 13 * this.haflHeight / 20, 0, 0);
		this.imgFour.setLayoutParams(localLayoutParams4);
		RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams5.setMargins(23 * this.halfWidth / 16, 17 * this.haflHeight / 20, 0, 0);
		this.imgFive.setLayoutParams(localLayoutParams5);
		RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams6.setMargins(17 * this.halfWidth / 16, 43 * this.haflHeight / 40, 0, 0);
		this.imgSix.setLayoutParams(localLayoutParams6);
		RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams7.setMargins(23 * this.halfWidth / 16, 46 * this.haflHeight / 40, 0, 0);
		this.imgSeven.setLayoutParams(localLayoutParams7);
		RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams8.setMargins(6 * this.halfWidth / 20, 44 * this.haflHeight / 40, 0, 0);
		this.imgEight.setLayoutParams(localLayoutParams8);
		this.imageViews.add(this.imgOne);
		this.imageViews.add(this.imgTwo);
		this.imageViews.add(this.imgThree);
		this.imageViews.add(this.imgFour);
		this.imageViews.add(this.imgFive);
		this.imageViews.add(this.imgSix);
		this.imageViews.add(this.imgSeven);
		this.imageViews.add(this.imgEight);
		// Starts the staggered reveal as soon as the children are found and placed.
		animateImagesIn();
	}

	private void animateImagesIn()
	{
		int i = 1;
		// The index i runs from 1 to the list size. Image i is posted with a delay of i*200 ms, so
		// the first runs at 200 ms and the eighth at 1600 ms.
		while (i <= this.imageViews.size())
		{
			ImageView localImageView = this.imageViews.get(i - 1);
		    activity.handler.postDelayed(new ImageFadeInTask(this,localImageView), i * 200);
			i++;
		}
		
		
	}

	/**
	 * IDs of this page's two text views and its eight images.
	 */
	public static int[] getViewIds()
	{
		return new int[] { R.id.index_text, R.id.index_text_two, 
				R.id.imgOne, R.id.imgTwo,
				R.id.imgThree, R.id.imgFour,
				R.id.imgFive, R.id.imgSix,
				R.id.imgSeven, R.id.imgEight };
	}

	public final int getViewId()
	{
		return getId();
	}
}

/*
 * Builds an intro page whose night image stays hidden until a delayed fade-in is triggered.
 * startNightAnimation acts only on its first call. It posts a task to the IntroActivity's handler
 * 1.2 s later, and showNightImage makes the image visible and fades it in over 1.7 s with a
 * listener attached.
 */
package com.jaltelio.QDReader.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.IntroActivity;
import com.jaltelio.QDReader.R;

public class IndexThreeView extends RelativeLayout
{
	/**
	 * Set on the first startNightAnimation call and never cleared, so the night animation is
	 * scheduled at most once per view.
	 */
	boolean started = false;
	ImageView nightImage;
	private IntroActivity activity;

	// Shows the night image with a fade-in
	static void showNightImage(IndexThreeView view) {
		view.nightImage.setVisibility(View.VISIBLE);
		Animation animation = new AlphaAnimation(0.0F, 1.0F);
		animation.setDuration(1700L);
		animation.setAnimationListener(new NightAnimationListener(view));
		view.nightImage.startAnimation(animation);
	}

	public IndexThreeView(Context context) {
		this(context, null);
	}

	public IndexThreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = ((IntroActivity) context);
	}

	@Override
	protected void onFinishInflate() {
		nightImage = ((ImageView) findViewById(R.id.nightImg));
		// 8 is View.GONE, so the image also takes no layout space until it is shown.
		nightImage.setVisibility(8);
	}

	public final void startNightAnimation() {
		if (started)
			return;
		started = true;
		// The task goes on the activity's handler with a 1200 ms delay.
		activity.handler.postDelayed(new NightAnimationTask(this), 1200L);
	}

	public static int[] getViewIds() {
		return new int[] { R.id.index_text, R.id.index_text_two };
	}

	public final int getViewId() {
		return getId();
	}
}

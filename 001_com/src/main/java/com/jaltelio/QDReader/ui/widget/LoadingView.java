/*
 * Builds a loading panel from one of two layouts, loops its frame animation, and shows a random
 * quote from an asset file. Every constructor runs initView. It inflates the layout, finds the
 * child views, restyles them when themeChange is set, takes the animation from the image
 * background, posts the start task, picks a quote, and adds the inflated view. The handler is
 * created with the view and receives the posted start task.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.util.FileUtil;

import java.util.Random;

/**
 * 进度条
 */
@SuppressLint("NewApi")
public class LoadingView extends LinearLayout {
	private LinearLayout layoutRoot;
	private ImageView loadingImage;
	private TextView loadingText;
	private TextView famousWordText;
	private AnimationDrawable loadingAnimation;
	private Context context;
	private Handler handler = new LoadingHandler(this);
	private String[] famousWords;
	/**
	 * This must be set before initView runs, since it picks the layout; only the constructor that
	 * takes a theme flag sets it.
	 */
	private boolean themeChange;

	static AnimationDrawable getLoadingAnimation(LoadingView view) {
		return view.loadingAnimation;
	}

	public LoadingView(Context context) {
		super(context);
		initView(context);
	}

	public LoadingView(Context context, int type, boolean themeChange) {
		super(context);
		this.themeChange = themeChange;
		initView(context);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public final void setLoadingText(String loadingText){
		if(this.loadingText != null)
			this.loadingText.setText(loadingText);
	}
	
	private void initView(Context context) {
		loadingAnimation = new AnimationDrawable();
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = null;
		// Because the root passed to inflate is null, the inflated root's own layout_ attributes
		// are dropped, and addView later gives it this LinearLayout's default layout parameters.
		if(!themeChange)
			view = inflater.inflate(R.layout.loading_dialog_layout, null);
		else
			view = inflater.inflate(R.layout.theme_change_loading_dialog_layout, null);
		layoutRoot = (LinearLayout) view.findViewById(R.id.layoutRoot);
		loadingImage = (ImageView) view.findViewById(R.id.loadingImageView);
		loadingText = (TextView) view.findViewById(R.id.loadingTextView);
		famousWordText = (TextView) view.findViewById(R.id.famousWordText);
		if(themeChange){
			// The setting must parse as an integer, or NumberFormatException escapes the
			// constructor. A value of 1 gets the day background and dark text; any other value
			// gets the night background and light text.
			if(Integer.parseInt(SettingsStore
					.getSetting("SettingIsNight", "0"))==1){
				layoutRoot.setBackgroundResource(R.drawable.loading_bg_day);
				loadingText.setTextColor(Color.parseColor("#333333"));	
				famousWordText.setTextColor(Color.parseColor("#333333"));
			}else{
				layoutRoot.setBackgroundResource(R.drawable.loading_bg_night);
				loadingText.setTextColor(Color.parseColor("#999999"));	
				famousWordText.setTextColor(Color.parseColor("#999999"));	
			}
		}
		// This replaces the placeholder created at the start of initView. The loadingImageView
		// background in the layout must be an AnimationDrawable, or the cast fails.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		// With one-shot off, the frames repeat until stopAnimation is called.
		loadingAnimation.setOneShot(false);
		startAnimationDelayed();
		showRandomFamousWord();
		addView(view);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

	}

	public final void showRandomFamousWord() {
		try {
			// The asset is read and split on '|' only on the first call; later calls reuse the
			// cached array.
			if (this.famousWords == null) {
				String content = new String(FileUtil.readAssetFile(this.context, "mingju.txt"));
				this.famousWords = content.split("\\|");
			}
			Random random = new Random();
			int i = random.nextInt(famousWords.length);
			String sSentence = this.famousWords[i];
			String s = "";
			// Quotes of up to 8 characters are shown whole. Quotes of 9 or 10 characters also stay
			// on one line. Longer quotes get a line break after the 10th character, so a
			// 14-character quote becomes 10 characters, a newline, then 4.
			if (sSentence.length() <= 8) {
				s = sSentence;
			} else {
				StringBuffer buffer = new StringBuffer(sSentence);
				if (buffer.length() > 10) {
					s = buffer.insert(10, "\n").toString();
				} else {
					s = buffer.toString();
				}
			}
			famousWordText.setText(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startAnimationDelayed() {
		// Posting moves the start to a later turn of the handler's message loop instead of running
		// it during construction.
		this.handler.post(new StartAnimationTask(this));
	}

	public final void stopAnimation() {
		loadingAnimation.stop();
	}

}

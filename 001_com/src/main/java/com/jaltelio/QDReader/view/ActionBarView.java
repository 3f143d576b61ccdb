/*
 * Custom action bar made of a back button, a title and one right-hand item that is either text or
 * an image. The attribute constructor reads title, rightText and rightDrawable, then inflates
 * action_bar_layout into this FrameLayout and fills the children. Text takes priority over the
 * image: while rightText is non-empty, image setters are ignored. Long titles are given a fixed
 * width of 70% of the screen.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

/**
 * 包含ActionBar的自定义控件，代替系统控件式样, 包括书名、一个左侧返回按钮、右侧按钮，
 * 通过布局的attribute自定义各个属性值， 右侧可以是文字，也可以是图片类型，
 * 若是两者都定义，则默认文字为准
 */
public class ActionBarView extends FrameLayout {
	private String title;
	private String rightText;
	private Drawable rightDrawable;
	private TextView backTextView, rightTextView, titleView;
	private ImageView rightImageView;

	public ActionBarView(Context context) {
		// Delegates to the attribute constructor with null attributes, so all inflation happens
		// there.
		this(context, null);
		 if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			 System.out.print(AntiLazyLoad.class);
			}
	}

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// obtain styles from attribute
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ViewStyleables.ActionBar);

		// Reads the title, the right text and the right drawable of ViewStyleables.ActionBar.
		title = typedArray.getString(R.styleable.ActionBar_title);
		try {
			// A missing drawable resource is logged and treated as no drawable, so construction
			// does not fail.
			rightDrawable = typedArray.getDrawable(R.styleable.ActionBar_rightDrawable);
		} catch (Resources.NotFoundException e) {
			QDLog.exception(e);
			rightDrawable = null;
		}
		rightText = typedArray.getString(R.styleable.ActionBar_rightText);

		// Recycled once all three values are read. initViews only uses the copied fields.
		typedArray.recycle();
		// init controllers
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attached to this view, so the findViewById calls below find the inflated children.
		inflater.inflate(R.layout.action_bar_layout, this, true);
		backTextView = (TextView) findViewById(R.id.bar_backTV);
		titleView = (TextView) findViewById(R.id.bar_title);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			ellipsizeTitle(titleView);
		}

		rightTextView = (TextView) findViewById(R.id.bar_right_tv);
		rightImageView = (ImageView) findViewById(R.id.bar_right_image);

		// 显示文字或图片的右边按钮
		if (!TextUtils.isEmpty(rightText)) {
			setRightTVStr(rightText);
		} else if (rightDrawable != null) {
			// 记住 设置顺序 一定是 字符串 图片
			setRightImageDrawable(rightDrawable);
		}
	}

	/**
	 * 设置右标题字符串
	 */
	public void setRightTVStr(String _str) {
		// Storing the text makes later image setters no-ops. Passing an empty string shows an
		// empty text view and allows images again.
		rightText = _str;
		rightTextView.setVisibility(VISIBLE);
		rightImageView.setVisibility(GONE);
		rightTextView.setText(_str);
	}

	/**
	 * 设置右标题图片
	 */
	public void setRightImageDrawable(int _id) {
		// 文字优先， “”怎设置为无文字；空文字即不显示文字
		if (TextUtils.isEmpty(rightText)) {
			rightTextView.setVisibility(GONE);
			rightImageView.setVisibility(VISIBLE);
			// The visibility switch has already happened, so a missing resource leaves the image
			// view showing whatever drawable it had before.
			try {
				rightImageView.setImageDrawable(getResources().getDrawable(
						_id));
			} catch (Resources.NotFoundException e) {
				QDLog.exception(e);
			}
		}
	}

	public void setRightImageDrawable(Drawable drawable) {
		// 文字优先” ”为不显示文字
		if (TextUtils.isEmpty(rightText)) {
			rightTextView.setVisibility(GONE);
			rightImageView.setVisibility(VISIBLE);
			rightImageView.setImageDrawable(drawable);
		}
	}

	/**
	 * 标题字符太长 缩短一点
	 */
	private void ellipsizeTitle(TextView titleView) {
		// Measures the text with the view's own paint. Example: on a 1080 px wide screen the limit
		// is 1080 * 7 / 10 = 756, so an 800 px title is fixed to 756 px. Shorter later titles keep
		// any width already set. The cast requires the title's parent in the layout to be a
		// RelativeLayout.
		String text = titleView.getText().toString();
		Rect bounds = new Rect();
		Paint textPaint = titleView.getPaint();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int textWidth = bounds.width();
		int screenWith = getResources().getDisplayMetrics().widthPixels;
		if (textWidth >= (screenWith * 7 / 10)) {
			int titleWidth = screenWith * 7 / 10;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView
					.getLayoutParams();
			params.width = titleWidth;
			titleView.setLayoutParams(params);
		}
	}

	/**
	 * set title
	 */
	public void setTitle(String _title) {
		// A null or empty title is ignored and the current text stays.
		if (titleView != null && !TextUtils.isEmpty(_title)) {
			titleView.setText(_title);
			ellipsizeTitle(titleView);
		}
	}

	/**
	 * set back button and event
	 */
	public void setBackButOnClickListener(OnClickListener l) {
		backTextView.setOnClickListener(l);
	}

	/**
	 * set the listener on the back button and on the visible right item
	 */
	public void setClildOnClickListener(OnClickListener l) {
		// Only right items that are visible at call time get the listener, so call this after
		// choosing text or image.
		backTextView.setOnClickListener(l);
		if (rightTextView.getVisibility() == View.VISIBLE) {
			rightTextView.setOnClickListener(l);
		}
		if (rightImageView.getVisibility() == View.VISIBLE) {
			rightImageView.setOnClickListener(l);
		}
	}
}

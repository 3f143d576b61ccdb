/*
 * A placeholder panel for pages with no content. The constructor inflates a fixed layout of icon,
 * title, content, button and reload views into this view, then applies XML attributes through the
 * same chained setters that callers use. A numeric page type picks which of the title, button and
 * reload rows are visible. With auto-centering on, the first layout pass while shown may stretch
 * this view to fill an enclosing ListView below its position; it then skips that layout and one
 * draw, and requests a fresh layout.
 */
package com.ixlefen.readercore.paragraphcomment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlefen.readercore.ColorRes2;
import com.ixlefen.readercore.IdRes2;
import com.ixlefen.readercore.LayoutRes2;
import com.ixlefen.readercore.StyleableRes;

public class EmptyView extends LinearLayout {

	private Context context;

	private TextView titleView;
	private TextView contentView;
	private TextView buttonView;
	private TextView reloadView;
	private ImageView iconView;
	private View containerView;
	private boolean autoCenter = false;

	/**
	 * Cleared by the first centering attempt made while shown, so the ListView search runs at most
	 * once per instance.
	 */
	private boolean needsCentering = true;
	private int defaultType = 0;

	/**
	 * Hop budget for the ancestor walk. It starts at the direct parent and climbs at most four
	 * further levels, and it is never reset.
	 */
	private int parentDepthLeft = 4;
	/**
	 * Set when new heights were written. onLayout then skips the stale pass, and the next onDraw
	 * clears it and requests layout instead of drawing.
	 */
	private boolean centeredInList = false;

	public EmptyView(Context context) {
		this(context, null);

	}

	public EmptyView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		initViews();

		readAttributes(attrs);

		setGravity(Gravity.CENTER);
		// Android's setOnClickListener marks the view clickable even for a null listener, so taps
		// on the empty page are consumed rather than passed to views underneath.
		setOnClickListener(null);

		if (getBackground() == null) {
			setBackgroundResource(ColorRes2.common_backgraound_white);
		}
	}

	private void initViews() {
		// Passing this as root attaches the inflated layout and returns the root itself, so
		// containerView refers to this EmptyView.
		containerView = View.inflate(context, LayoutRes2.empty_page_container, this);
		contentView = (TextView) findViewById(IdRes2.empty_page_content);
		titleView = (TextView) findViewById(IdRes2.empty_page_content_title);
		buttonView = (TextView) findViewById(IdRes2.empty_page_button);
		reloadView = (TextView) findViewById(IdRes2.empty_page_reload);
		iconView = (ImageView) findViewById(IdRes2.empty_page_icon);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableRes.EmptyPage, 0, 0);

		try {
			// -1 means the attribute is absent. setPageType is then skipped and the layout's own
			// visibilities stay.
			int pageType = ta.getInt(StyleableRes.EmptyPage_qrType, -1);

			String contentText = ta.getString(StyleableRes.EmptyPage_contentText);

			String contentTitle = ta.getString(StyleableRes.EmptyPage_contentTitle);

			String reloadText = ta.getString(StyleableRes.EmptyPage_reloadText);

			String buttonText = ta.getString(StyleableRes.EmptyPage_buttonText);

			Drawable icon = ta.getDrawable(StyleableRes.EmptyPage_mIcon);

			boolean autoCenter = ta.getBoolean(StyleableRes.EmptyPage_autoCenterInListView, false);

			if (pageType != -1) {
				setPageType(pageType);
			}
			setContentText(contentText);
			setTitleText(contentTitle);
			setReloadText(reloadText);
			setButtonText(buttonText);

			if (icon == null) {
				iconView.setVisibility(GONE);
			} else {
				iconView.setVisibility(VISIBLE);
				setIcon(icon);
			}
			setAutoCenter(autoCenter);
		} finally {
			ta.recycle();
		}
	}

	public EmptyView setPageType(int type) {
		// Cases 0 to 5 only toggle title, button and reload. For example, type 4 shows button and
		// title and hides reload. The default case forces content and icon visible and leaves the
		// other three unchanged.
		switch (type) {
			case 0:
				buttonView.setVisibility(GONE);
				reloadView.setVisibility(GONE);
				titleView.setVisibility(GONE);
				break;
			case 1:
				titleView.setVisibility(VISIBLE);
				buttonView.setVisibility(GONE);
				reloadView.setVisibility(GONE);
				break;
			case 2:
				reloadView.setVisibility(VISIBLE);
				titleView.setVisibility(GONE);
				buttonView.setVisibility(GONE);
				break;
			case 3:
				buttonView.setVisibility(VISIBLE);
				reloadView.setVisibility(GONE);
				titleView.setVisibility(GONE);
				break;
			case 4:
				buttonView.setVisibility(VISIBLE);
				titleView.setVisibility(VISIBLE);
				reloadView.setVisibility(GONE);
				break;
			case 5:
				titleView.setVisibility(GONE);
				buttonView.setVisibility(GONE);
				reloadView.setVisibility(VISIBLE);
				// Type 5 is the only case that changes a text color, and nothing here restores it
				// on a later type change.
				reloadView.setTextColor(getResources().getColor(ColorRes2.text_color_c401));
				break;
			default:
				contentView.setVisibility(VISIBLE);
				iconView.setVisibility(VISIBLE);
		}
		return this;
	}

	public EmptyView setIcon(Drawable icon) {
		iconView.setVisibility(VISIBLE);
		iconView.setImageDrawable(icon);
		return this;
	}

	/**
	 * Unlike the other text setters, this one also drives visibility.
	 */
	public EmptyView setContentText(CharSequence contentText) {
		// Empty text hides the content view; later non-empty text makes it visible again.
		if (TextUtils.isEmpty(contentText)) {
			contentView.setVisibility(GONE);
		} else {
			contentView.setText(contentText);
			contentView.setVisibility(VISIBLE);
		}
		return this;
	}

	public EmptyView setTitleText(CharSequence titleText) {
		titleView.setText(titleText);
		return this;
	}

	public EmptyView setButtonText(CharSequence buttonText) {
		buttonView.setText(buttonText);
		return this;
	}

	public EmptyView setReloadText(CharSequence reloadText) {
		reloadView.setText(reloadText);
		return this;
	}

	public EmptyView setAutoCenter(boolean autoCenter) {
		this.autoCenter = autoCenter;
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// While this view or an ancestor is hidden or detached, the height is forced to exactly
		// zero so the panel takes no space.
		super.onMeasure(widthMeasureSpec, !isShown() ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (autoCenter && needsCentering) {
			centerInListView();
			if (centeredInList) {
				return;
			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (centeredInList) {
			centeredInList = false;
			requestLayout();
		} else {
			super.onDraw(canvas);
		}
	}

	// Walks up a few parents to find an enclosing ListView and stretches this view to fill the space below it.
	private void centerInListView() {
		if (isShown()) {
			needsCentering = false;

			// Accumulates the tops of this view and each intermediate parent to get the offset
			// inside the ListView. For example, a top of 40 inside a parent at 100 gives 140; with
			// an 800 px list, newHeight is 660.
			int calculatedTop = getTop();

			View lastParent = (View) getParent();

			while (!(lastParent instanceof ListView) && parentDepthLeft > 0) {
				calculatedTop += lastParent.getTop();
				lastParent = (View) lastParent.getParent();
				parentDepthLeft--;
			}

			if (lastParent instanceof ListView) {
				int newHeight = lastParent.getMeasuredHeight() - calculatedTop;
				// Heights only grow. If the space left is smaller than the current measured
				// height, nothing changes and layout proceeds normally.
				if (newHeight >= getMeasuredHeight()) {
					getLayoutParams().height = newHeight;
					containerView.getLayoutParams().height = newHeight;
					setMinimumHeight(newHeight);

					centeredInList = true;
				}
			}
		}
	}

}

/*
 * Popup that shows an image's alt text in a scrollable text view sized to its content. The
 * one-argument constructor inflates the layout and sets up the window, while the two-argument one
 * only calls the parent and leaves context and views unset. setAltText relies on the fields that
 * the first constructor fills.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class QDReadImageAltPopupWindow extends QDPopupWindow {
	private Context context;
	private View contentView;
	private TextView altText;
	private ScrollView scrollView;

	public QDReadImageAltPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDReadImageAltPopupWindow(Context context) {
		super(context);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(false);
		contentView = LayoutInflater.from(this.context).inflate(R.layout.read_img_alt_popup_window_layout, null);
		altText = (TextView) contentView.findViewById(R.id.txvImgAlt);
		scrollView = (ScrollView) contentView.findViewById(R.id.svAlt);
		setContentView(contentView);
	}

	public final void setAltText(String text) {
		altText.setText(text);
		// Texts over 300 characters get a fixed 200 dp scroll height with 10 dp margins and
		// padding, so long alt text scrolls instead of growing the popup; shorter text keeps the
		// layout's own sizing.
		if (text.length() > 300) {
			int i = DensityUtil.dip2px(context, 10.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 200.0F));
			params.topMargin = i;
			params.bottomMargin = i;
			params.leftMargin = i;
			params.rightMargin = i;
			scrollView.setPadding(i, i, i, i);
			scrollView.setLayoutParams(params);
		}
	}
}

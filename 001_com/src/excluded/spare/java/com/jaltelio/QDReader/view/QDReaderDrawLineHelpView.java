/*
 * Full-size overlay that inflates the line-drawing help layout into itself and gives the layout's
 * OK button a HelpOkClickListener built with this view. setPopupWindow stores a popup window on a
 * package-visible field for other code; the view itself never reads it.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class QDReaderDrawLineHelpView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;

	private LinearLayout helpLayout;

	QDPopupWindow popupWindow;

	public QDReaderDrawLineHelpView(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initView();
	}

	public QDReaderDrawLineHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		initView();
	}

	public final void setPopupWindow(QDPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	private void initView() {
		// Inflating with a null parent drops the layout root's own parameters, so the explicit
		// fill-parent parameters below set its size.
		helpLayout = (LinearLayout) inflater.inflate(
				R.layout.text_read_drawline_help_view, null);
		helpLayout.findViewById(R.id.btnok)
				.setOnClickListener(new HelpOkClickListener(this));
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(helpLayout, layoutParams);
	}
}

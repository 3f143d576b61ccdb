package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class TextReadDrawLineHelpView extends LinearLayout {

	private BaseActivity activity;
	LayoutInflater inflater;
	LinearLayout rootLayout;
	private QDPopupWindow popupWindow;

	static QDPopupWindow getPopupWindow(TextReadDrawLineHelpView view) {
		return view.popupWindow;
	}

	public TextReadDrawLineHelpView(Context context) {
		super(context);
		// The context must be a BaseActivity; any other Context throws ClassCastException here.
		activity=(BaseActivity) context;
		inflater = (LayoutInflater) LayoutInflater.from(activity);
		initView();
	}

	public TextReadDrawLineHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity=(BaseActivity) context;
		inflater = (LayoutInflater) LayoutInflater.from(activity);
		initView();
	}

	public final void setPopupWindow(QDPopupWindow pw) {
		popupWindow = pw;
	}

	private void initView() {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.text_read_drawline_help_view, null);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(rootLayout, lp);
		
		// The listener receives this view, not the window. getPopupWindow returns null until
		// setPopupWindow has been called.
		OnClickListener cancelListener = new HelpOkClickListener(this);
		rootLayout.findViewById(R.id.btnok).setOnClickListener(cancelListener);
	}

}

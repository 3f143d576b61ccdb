/*
 * Defines a relative-layout bar that, when built from XML, adds one horizontal LinearLayout pinned
 * to its right edge as a child container. It also keeps a click listener constructed around
 * itself, and a callback field that other package code reads through a static accessor.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class QDActionBar extends RelativeLayout implements View.OnClickListener {

	public QDActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}

	public QDActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}

	private LinearLayout container;
	
	private void initView(){
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		
		// -1 equals RelativeLayout.TRUE, so this pins the container to the parent's right edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
		addView(container, params);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	private OnClickListener clickListener = new ActionBarClickListener(
			this);

	private PanelTag callback;

	static PanelTag getCallback(QDActionBar bar) {
		return bar.callback;
	}
}

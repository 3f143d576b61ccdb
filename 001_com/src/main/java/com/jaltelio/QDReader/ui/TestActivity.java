/*
 * Builds a screen in code: a full-width, 300-pixel-tall layout holding a colour picker whose
 * listener is given that same layout to act on.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDColorPickerView;

public class TestActivity extends BaseActivity {
	private QDColorPickerView colorPicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				300));
		
		colorPicker = new QDColorPickerView(this);
		colorPicker.setListener(new ColorPickerListener(this, layout));
		layout.addView(colorPicker);
		setContentView(layout);
	}
}

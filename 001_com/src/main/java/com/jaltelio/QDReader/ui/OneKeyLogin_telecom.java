/*
 * Compound view holding an icon and a label, inflated from onekey_login_telecom when built from
 * XML attributes.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

/*一键登录中的第三个按钮*/
public class OneKeyLogin_telecom extends LinearLayout{
	private TextView label;
	private ImageView icon;
	/**
	 * This constructor skips inflation, so icon and label stay null.
	 */
	public OneKeyLogin_telecom(Context context) {
		super(context);
	}
	public OneKeyLogin_telecom(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.onekey_login_telecom,this,true);
		icon=(ImageView)findViewById(R.id.imageview_three_onekey_login);
		label=(TextView)findViewById(R.id.textview_three_onekey_login);
	}
}

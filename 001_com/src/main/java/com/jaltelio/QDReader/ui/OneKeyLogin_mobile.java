/*
 * Compound view holding an icon and a label, inflated from onekey_login_mobile when built from XML
 * attributes.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

/*一键登录中的第二个按钮*/
public class OneKeyLogin_mobile extends LinearLayout{
	private ImageView icon;
	private TextView label;
	/**
	 * This constructor skips inflation, so icon and label stay null.
	 */
	public OneKeyLogin_mobile(Context context) {
		super(context);
	}
	public OneKeyLogin_mobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.onekey_login_mobile,this,true);
		icon=(ImageView)findViewById(R.id.imageview_two_onekey_login);
		label=(TextView)findViewById(R.id.textview_two_onekey_login);
	}

}

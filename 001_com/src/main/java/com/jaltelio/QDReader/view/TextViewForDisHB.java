/*
 * Marks parts of a TextView's text as clickable two-character spans and enables link handling only
 * when at least one span was placed; each span is a ContentClickSpan built with this view, and the
 * listener set through setListener is kept on the view beside them.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.widget.TextViewForDisHB.RedPacketClickListener;

public class TextViewForDisHB extends TextView {
	RedPacketClickListener listener ;

	public TextViewForDisHB(Context context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	public TextViewForDisHB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewForDisHB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(RedPacketClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Null content leaves the current text untouched. Each search starts one past the previous
	 * hit, the first at index 1, and every hit gets a span covering it and the next character; the
	 * loop ends when indexOf returns -1.
	 */
	public void setContent(String content) {
		if(content!=null) {
			SpannableString ss=new SpannableString(content);    
			
			boolean isContain = false ;
			int subStart = 0 ;
			while(true) {
				subStart = subStart +1 ;
				subStart = content.indexOf("", subStart) ;
				if(subStart<0) {
					break ;
				}
				isContain = true ;
				ContentClickSpan clickableSpan = new ContentClickSpan(this);  
				ss.setSpan(clickableSpan, subStart, subStart+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// LinkMovementMethod is what lets clickable spans receive taps; text without spans
			// keeps the default movement.
			if(isContain) {
				// 设置TextView可点击  
				super.setMovementMethod(LinkMovementMethod.getInstance());
			}
			super.setText(ss); 
		}
	}

}

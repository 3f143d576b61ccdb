/*
 * A white "continue reading" bar for the activity's last-read book. It starts hidden (GONE), and
 * initViews builds its three children in code: an icon on the left, the text "continue reading"
 * plus the book name to the icon's right, and an arrow on the right. One click listener serves the
 * text, the arrow and the whole bar. Nothing here makes the bar visible, so callers must change
 * its visibility after calling initViews.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * 继续阅读View
 */
public class ContinueReadView extends RelativeLayout
{
	BaseActivity activity;
	
	ImageView iconView;
	TextView continueText;
	ImageView arrowIcon;
	Book lastReadBook;
	
	/**
	 * A single listener instance, shared by three click targets.
	 */
	private OnClickListener clickListener = new ContinueReadClickListener(this);
	
	public ContinueReadView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.activity = (BaseActivity) context;
		
		this.setBackgroundColor(0xFFFFFFFF);
		this.setVisibility(View.GONE);
	}
	
	public void initViews()
	{
		
		// Clearing first lets initViews run again without stacking duplicate children.
		this.removeAllViews();
		
		// The book's name is read later without a null check, so getLastReadBook must return a
		// book here.
		this.lastReadBook = this.activity.getLastReadBook();
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		this.iconView = new ImageView(this.activity);
		
		this.iconView.setImageResource(R.drawable.continue_read_icon);
		
		// FILL_PARENT equals -1, the value RelativeLayout treats as true for boolean rules such as
		// CENTER_VERTICAL.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.FILL_PARENT);
		
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.FILL_PARENT);
		
		iconView.setPadding(10, 10, 10, 10);
		
		// An alpha of 0x11 gives 17/255, about 7% opacity, a faint grey tint.
		iconView.setBackgroundColor(0X11e6e6e6);
		
		// This fixed id is what the text's RIGHT_OF rule below anchors to.
		iconView.setId(999);
		
		this.addView(this.iconView, layoutParams);
		
		this.continueText = new TextView(this.activity);
		
		LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		textLayoutParams.addRule(RelativeLayout.RIGHT_OF, 999);
		
		textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.FILL_PARENT);
		
		this.continueText.setBackgroundColor(0X11e6e6e6);
		
		this.continueText.setText(this.activity.getString(R.string.jixuyuedu_kongge) + this.lastReadBook.bookName);
		
		this.continueText.setOnClickListener(this.clickListener);
		
		this.addView(this.continueText, textLayoutParams);
		
		this.arrowIcon = new ImageView(this.activity);
		
		this.arrowIcon.setId(1000);
		
		this.arrowIcon.setImageResource(R.drawable.v4_right_arrow);
		
		LayoutParams arrowIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		arrowIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.FILL_PARENT);
		
		arrowIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.FILL_PARENT);
		
		arrowIcon.setPadding(10, 10, 10, 10);
		
		arrowIcon.setBackgroundColor(0X11e6e6e6);
		
		this.addView(this.arrowIcon, arrowIconLayoutParams);
		
		arrowIcon.setOnClickListener(this.clickListener);
		
		this.setOnClickListener(this.clickListener);
		
	}
}

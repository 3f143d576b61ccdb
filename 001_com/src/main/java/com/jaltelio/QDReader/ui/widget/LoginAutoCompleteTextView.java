/*
 * Auto-complete field that shows its suggestion drop-down even when empty: filtering is allowed at
 * any text length and runs again whenever focus changes, so focusing the field lists suggestions
 * at once.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class LoginAutoCompleteTextView extends AutoCompleteTextView {  
public LoginAutoCompleteTextView(Context context) {  
	  super(context);  
	 }  
	  
	 public LoginAutoCompleteTextView(Context context, AttributeSet attrs,  
	   int defStyle) {  
	  super(context, attrs, defStyle);  
	 }  
	  
	 public LoginAutoCompleteTextView(Context context, AttributeSet attrs) {  
	  super(context, attrs);  
	 }  
	  
	 @Override  
	 public boolean enoughToFilter() {  
	  return true;//输入为空时也进行过滤  
	 }  
	  
	 @Override  
	 protected void onFocusChanged(boolean focused, int direction,  
	   Rect previouslyFocusedRect) {  
	  super.onFocusChanged(focused, direction, previouslyFocusedRect);  
	  // Runs after the base focus handling, and also on focus loss, with the current text.
	  performFiltering(getText(), 0);//焦点变化时立即过滤，显示下拉提示  
	 }  
}

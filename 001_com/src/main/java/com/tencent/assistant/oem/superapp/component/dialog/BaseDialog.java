/*
 * Provides the shared window setup for the SDK dialogs: no title, transparent background, and a
 * width of 86.5% of the display. Subclasses build their views in createContentView, which onCreate
 * calls. onCreate first runs on the first show, so setAttributeSetter and setStyleHolder must be
 * called before show(). Subclasses read both holders without null checks.
 */
package com.tencent.assistant.oem.superapp.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog{
	
	//父容器上下文
	protected Context context;
	
	//菜单显示样式
	protected DialogStyleHolder styleHolder;
	
	//菜单动态属性
	protected DialogAttributeSetter attributeSetter;
	

	public BaseDialog(final Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * requestWindowFeature comes before addContentView because the window feature must be
	 * requested before content is added. The transparent window background lets the subclass's own
	 * background show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window mWindow = getWindow();
		mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		addContentView(createContentView(), new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
	}
	
	
	/**
	 * The width is set after super.show() so it overrides the window's defaults; e.g. a
	 * 1080px-wide display gives (int)(1080*0.865)=934px.
	 */
	@Override
	public void show() {
		super.show();
		Window dialogWindow=getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.865f);
		dialogWindow.setAttributes(layoutParams);
	}
	
	public void setAttributeSetter(DialogAttributeSetter setter){
		this.attributeSetter = setter;
	}
	
	public DialogAttributeSetter getAttributeSetter(){
		return attributeSetter;
	}
	
	public void setStyleHolder(DialogStyleHolder holder){
		this.styleHolder = holder;
	}

	/**
	 * 创建自定义类型 View视图
	 * @return
	 */
	protected abstract View createContentView();
	
	/**
	 * Returns "" when no attribute setter is attached.
	 */
	public String getPageId(){
		return attributeSetter!=null ? attributeSetter.pageId : "";
	}
	
}

package com.minovan.util;

import android.view.View;

/**
 * 用来进行页面事件进行响应
 * */
public interface PageEventListener {

	/**
	 * 视图的事件回调
	 * @param view  触发事件的视图
	 * @param event 事件类型
	 * @param isDown 是否为按下
	 * @param param 传入的参数
	 * */
	void onViewEvent(View view, int event, boolean isDown, Object param);

	/**
	 * 显示出来
	 * */
	void onShow();

	/***
	 * 被隐藏掉
	 */
	void onHide();

	/***
	 * 页面隐藏并从内存中删去
	 */
	void onDismiss();

	/***
	 * 进度反馈
	 * @param prog 进度
	 */
	void onProgress(float prog);
}

/*
 * Applies a loaded image resource as a background, to the view the registry yields, or else to the
 * stored container; start, failure and clear events leave the background as it was.
 */
package com.alipay.android.mini.uielement;

import android.view.ViewGroup;

import image.ImageLoadTarget;

/**
 * 某个View容器的背景更新器
 *
 */
final class BackgroundSetter extends ImageLoadTarget {
	final ViewRegistry registry;
	final ViewGroup group;

	/**
	 * 使用指定注册表和容器实例初始化背景设置器
	 * 
	 * @param viewRegistry
	 *            View注册表
	 * @param viewGroup
	 *            View容器实例
	 */
	BackgroundSetter(ViewRegistry viewRegistry, ViewGroup viewGroup) {
		this.registry = viewRegistry;
		this.group = viewGroup;
	}

	@Override
	public final void onResourceReady(int resId) {
		if (ViewRegistry.findView(this.registry) != null) {
			ViewRegistry.findView(this.registry).setBackgroundResource(resId);
		} else {
			this.group.setBackgroundResource(resId);
		}
	}

	@Override
	public final void onLoadStarted() {
		// ignore

	}

	@Override
	public final void onLoadFailed() {
		// ignore

	}

	@Override
	public final void onLoadCleared() {
		// ignore

	}
}

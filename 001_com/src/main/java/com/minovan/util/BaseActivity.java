/*
 * Activity whose asset manager, resources and theme can be swapped. Each getter returns the
 * matching protected field when it is set, and the platform's own object otherwise, so
 * replacements work only once a subclass or caller fills those fields.
 */
package com.minovan.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * 活动基础类，用于替换资源。设置了资源管理器、资源或主题时优先返回它们，否则使用父类的。
 */
public class BaseActivity extends Activity {
	protected AssetManager assetManager;
	protected Resources resources;
	protected Resources.Theme theme;
	private boolean overrideResources = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AssetManager getAssets() {
		return (null == assetManager) ? super.getAssets() : assetManager;
	}

	@Override
	public Resources getResources() {
		return (null == resources) ? super.getResources() : resources;
	}

	@Override
	public Resources.Theme getTheme() {
		return (null == theme) ? super.getTheme() : theme;
	}

}

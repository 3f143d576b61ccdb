/*
 * Renders an embedded web page. parseJson reads width, height and alt text. bindView sizes the
 * WebView from them, enables JavaScript, routes links and downloads through helper objects, and
 * loads the element's value as a URL.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.android.mini.util.MiniUtils;

import common.ResourceLookup;

import org.json.JSONObject;

/**
 * WebView元素
 *
 */
public final class WebViewElement extends ClickableElement {

	private String width;
	private String height;
	private String description;

	@Override
	protected final void bindView(final Activity activity, View object) {
		WebView webView = (WebView) object;
		// -1 and -2 equal LayoutParams.MATCH_PARENT and WRAP_CONTENT, so an empty width fills the
		// parent and an empty height wraps the content.
		int realWidth = TextUtils.isEmpty(width) ? -1 : MiniUtils.parseWidth(width, activity);
		int realHeight = TextUtils.isEmpty(height) ? -2 : MiniUtils.parseHeight(height, activity);

		// The inflated view's existing layout params are changed in place, not replaced.
		ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
		layoutParams.height = realHeight;
		layoutParams.width = realWidth;

		webView.setContentDescription(description);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new UrlOverrideClient(this));
		webView.setDownloadListener(new WebDownloadListener(this, activity));
		if (this.getValue() != null) {
			// A null value leaves the WebView with nothing loaded.
			webView.loadUrl(this.getValue().toString());
		}
	}

	protected WebViewElement() {
		// nothing
	}

	@Override
	public final void parseJson(JSONObject json) {
		super.parseJson(json);

		this.height = json.optString("height");
		this.width = json.optString("width");
		// The alt attribute becomes the content description read by accessibility services.
		this.description = json.optString("alt");

	}

	@Override
	protected final int getLayoutId() {
		return ResourceLookup.getResourceId("mini_ui_webview", "layout");
	}

	@Override
	public final int getViewId() {
		return 0;
	}

	@Override
	public final JSONObject toJson() {
		return createJson();
	}

	@Override
	public final void reset() {
		super.reset();
		// nothing
	}
}

/*
 * Describes one button look: a label, an alternate label, a background asset name and a color
 * string; resolveText picks the label.
 */
package com.tencent.assistant.oem.superapp.component;

import android.content.Context;

class ButtonResource {
    public String text;
    public String altText; // 备用字符串
    public String bgAssets;
    public String textColor;
    boolean useAltText;
	public String resolveText(Context context) {
		return (useAltText ? altText : text);
	}
}

package com.qd.ui.component.widget.roundwidget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 渐变方向
 */
@Retention(RetentionPolicy.SOURCE)
public @interface QDUIGradientOrientation {
}

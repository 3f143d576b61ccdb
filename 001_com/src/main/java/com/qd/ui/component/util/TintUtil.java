package com.qd.ui.component.util;

/**
 * DrawableTintUtil under the name the book detail screens use.
 */
public class TintUtil extends DrawableTintUtil {
}

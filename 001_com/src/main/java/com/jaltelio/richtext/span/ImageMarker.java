/*
 * Empty marker interface; VerticalCenterImageSpan implements it to tag image spans.
 */
package com.jaltelio.richtext.span;

public interface ImageMarker {
}

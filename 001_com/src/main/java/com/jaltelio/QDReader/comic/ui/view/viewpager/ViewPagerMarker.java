/*
 * Empty marker interface that declares no methods or constants.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

public interface ViewPagerMarker {}

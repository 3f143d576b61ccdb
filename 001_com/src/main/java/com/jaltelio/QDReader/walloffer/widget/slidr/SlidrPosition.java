package com.jaltelio.QDReader.walloffer.widget.slidr;

/**
 * The screen edge a swipe-back starts from.
 */
public enum SlidrPosition {
  LEFT
}

package com.jaltelio.QDReader.walloffer.widget.slidr;

/**
 * Handle of an attached swipe-back.
 */
public interface SlidrInterface {
  /** No swipe-back starts from now on. */
  void lock();
}

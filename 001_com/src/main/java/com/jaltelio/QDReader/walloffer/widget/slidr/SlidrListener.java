package com.jaltelio.QDReader.walloffer.widget.slidr;

/**
 * Told when the screen has been slid away.
 */
public interface SlidrListener {
  void onSlideClosed();
}

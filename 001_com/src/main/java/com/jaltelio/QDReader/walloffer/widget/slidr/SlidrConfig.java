package com.jaltelio.QDReader.walloffer.widget.slidr;

/**
 * How a screen's swipe-back behaves: the edge it starts from, how far from that edge (px) a touch
 * may start it, whether it is on, and who is told when the screen is slid away.
 */
public class SlidrConfig {
  SlidrPosition position = SlidrPosition.LEFT;
  SlidrListener listener;
  boolean enabled;
  int edgeSize;
}

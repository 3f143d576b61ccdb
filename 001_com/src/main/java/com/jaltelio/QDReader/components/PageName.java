package com.jaltelio.QDReader.components;

/**
 * Pages that the page-flow statistics name as an event's source and target.
 */
public enum PageName {
  DMMain,
  DianleMain
}

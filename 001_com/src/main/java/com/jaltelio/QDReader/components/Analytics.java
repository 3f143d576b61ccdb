package com.jaltelio.QDReader.components;

/**
 * Stand-in for the page-flow statistics of the offer-wall screens (a stat service, which is not
 * rebuilt): the report server cannot be had here, so a reported step is dropped.
 */
public final class Analytics {

  private Analytics() {
  }

  public static void report(PageName fromPage, PageName toPage, String action1, String action2) {
  }
}

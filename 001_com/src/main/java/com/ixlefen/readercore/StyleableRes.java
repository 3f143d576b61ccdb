/*
 * Pairs the EmptyPage array with seven index constants into it: EmptyPage_contentText is 2, so
 * EmptyPage[EmptyPage_contentText] is 2130968863, and renumbering or reordering either side breaks
 * that pairing.
 */
package com.ixlefen.readercore;

public final class StyleableRes
{
  public static final int EmptyPage_autoCenterInListView = 0;
  public static final int EmptyPage_buttonText = 1;
  public static final int EmptyPage_contentText = 2;
  public static final int EmptyPage_contentTitle = 3;
  public static final int EmptyPage_mIcon = 4;
  public static final int EmptyPage_qrType = 5;
  public static final int EmptyPage_reloadText = 6;
  public static final int[] EmptyPage = { 2130968647, 2130968741, 2130968863, 2130968864, 2130969355, 2130969709, 2130969737 };
  
  public StyleableRes() {}
}

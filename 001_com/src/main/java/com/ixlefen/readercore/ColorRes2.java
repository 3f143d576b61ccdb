/*
 * Holds named int constants only: the final class has no state or methods, and each field is a
 * compile-time constant copied into every class that reads it, so a changed value reaches those
 * readers only once they are recompiled.
 */
package com.ixlefen.readercore;

public final class ColorRes2
{
  /**
   * Fields run in ASCII order of name, and each value is larger than the one before, ending with
   * white_night_color.
   */
  public static final int arror_paint_color = 2131099693;
  public static final int common_backgraound_white = 2131100265;
  public static final int common_divider = 2131100268;
  public static final int listview_footer_fail_color = 2131100450;
  public static final int listview_footer_normal_color = 2131100451;
  public static final int note_line_color = 2131100554;
  public static final int note_paint_color = 2131100555;
  public static final int note_remark_color = 2131100556;
  public static final int text_color_c101 = 2131100745;
  public static final int text_color_c102 = 2131100746;
  public static final int text_color_c103 = 2131100747;
  public static final int text_color_c104 = 2131100748;
  public static final int text_color_c301 = 2131100749;
  public static final int text_color_c401 = 2131100751;
  public static final int translucent = 2131100757;
  public static final int white = 2131100789;
  public static final int white_night_color = 2131100806;
}

/*
 * Ten named int constants, inlined into readers at compile time.
 */
package com.ixlefen.readercore;

public final class StringRes2
{
  public static final int app_name = 2131821011;
  public static final int no_sd_space = 2131823677;
  public static final int reader_select_max = 2131824159;
  public static final int sd_error = 2131824448;
  /**
   * The six xlistview fields are consecutive, running from 2131825524 for the footer error hint to
   * 2131825529 for the header last-time entry.
   */
  public static final int xlistview_footer_hint_errordata = 2131825524;
  public static final int xlistview_footer_hint_nonedata = 2131825525;
  public static final int xlistview_header_hint_loading = 2131825526;
  public static final int xlistview_header_hint_normal = 2131825527;
  public static final int xlistview_header_hint_ready = 2131825528;
  public static final int xlistview_header_last_time = 2131825529;
}

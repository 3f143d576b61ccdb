/*
 * Holds named int constants in a final, stateless class; each is a compile-time constant inlined
 * into classes that read it, with names in ASCII order and values rising alongside them.
 */
package com.ixlefen.readercore;

public final class DrawableRes2
{
  public static final int arrow_down = 2131230884;
  public static final int arrow_up = 2131230886;
  public static final int common_alert_icon = 2131231342;
  public static final int empty01 = 2131231443;
  public static final int img_border = 2131231888;
  public static final int note_tag = 2131232106;
  public static final int progress_loading = 2131232188;
  public static final int pulldown_loading = 2131232197;
  public static final int pulldown_loading_80x80 = 2131232198;
  /**
   * The four read_page_note_others fields span 2131232246 to 2131232249; the plain name's night
   * variant comes last because include_mine sorts before night, so a day form and its night form
   * are not always adjacent.
   */
  public static final int read_page_note_others = 2131232246;
  public static final int read_page_note_others_include_mine = 2131232247;
  public static final int read_page_note_others_include_mine_night = 2131232248;
  public static final int read_page_note_others_night = 2131232249;
  public static final int reading_note_bg = 2131232267;
  public static final int section_comment = 2131232413;
  public static final int section_comment_arrow_down = 2131232414;
  public static final int section_comment_arrow_up = 2131232415;
  public static final int section_comment_bottom = 2131232416;
  public static final int section_popup_edit_rd_bk = 2131232417;
  /**
   * Here the night variant directly follows its base name, since appending _night sorts
   * immediately after it: select_arrow_down is 2131232422 and select_arrow_down_night is
   * 2131232423.
   */
  public static final int select_arrow_down = 2131232422;
  public static final int select_arrow_down_night = 2131232423;
  public static final int select_arrow_line = 2131232424;
  public static final int select_arrow_up = 2131232425;
  public static final int select_arrow_up_night = 2131232426;
  public static final int select_btn_arrow = 2131232427;
  public static final int select_btn_down = 2131232428;
  public static final int select_btn_down_night = 2131232429;
  public static final int select_handle_start = 2131232430;
  public static final int toastbg = 2131232560;
}

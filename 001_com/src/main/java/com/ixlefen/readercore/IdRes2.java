/*
 * Holds named int constants only; the final class keeps no state, and each static final int field
 * is inlined into reading classes at compile time, so changed values reach them only on
 * recompilation.
 */
package com.ixlefen.readercore;

public final class IdRes2
{
  /**
   * RedPacketTitleText comes first and has the smallest value because ordering is by character
   * code, where capital R sorts before every lowercase letter.
   */
  public static final int RedPacketTitleText = 2131296299;
  public static final int btn_cancel = 2131297008;
  public static final int btn_send = 2131297034;
  /**
   * buttonText comes before buttonTitleText because e sorts before i after the shared buttonT
   * prefix, and their values are consecutive, 2131297052 and 2131297053.
   */
  public static final int buttonText = 2131297052;
  public static final int buttonTitleText = 2131297053;
  public static final int default_loading_text = 2131297510;
  public static final int default_progress = 2131297511;
  public static final int empty_page_button = 2131297677;
  public static final int empty_page_content = 2131297678;
  public static final int empty_page_content_title = 2131297679;
  public static final int empty_page_icon = 2131297680;
  public static final int empty_page_reload = 2131297681;
  public static final int et_content = 2131297724;
  public static final int fl_list = 2131297855;
  public static final int ll_container = 2131299757;
  public static final int ll_input = 2131299765;
  public static final int ll_root_view = 2131299769;
  public static final int ll_top = 2131299771;
  /**
   * load_container and load_more come before loading_failed_layout because the underscore sorts
   * before the letter i.
   */
  public static final int load_container = 2131299777;
  public static final int load_more = 2131299778;
  public static final int loading_failed_layout = 2131299791;
  public static final int loading_layout = 2131299793;
  public static final int note_content = 2131300318;
  public static final int popup_note_downarrow = 2131300470;
  public static final int popup_note_uparrow = 2131300471;
  public static final int reloadText = 2131300754;
  public static final int scroll = 2131300965;
  public static final int singleText = 2131301126;
  public static final int titleText = 2131301567;
  public static final int toast_icon = 2131301584;
  public static final int toast_msg = 2131301585;
  public static final int tv_guide_text = 2131302735;
  public static final int tv_ref = 2131302787;
  public static final int tv_text = 2131302842;
  public static final int webpage_popupmenu_listview = 2131303271;
  /**
   * The four xlistview_footer fields take 2131303295 to 2131303298, and the six header fields
   * continue directly from 2131303299 to 2131303304, so the block has no gaps.
   */
  public static final int xlistview_footer_content = 2131303295;
  public static final int xlistview_footer_divider = 2131303296;
  public static final int xlistview_footer_hint_textview = 2131303297;
  public static final int xlistview_footer_progressbar = 2131303298;
  public static final int xlistview_header_arrow = 2131303299;
  public static final int xlistview_header_content = 2131303300;
  public static final int xlistview_header_hint_textview = 2131303301;
  public static final int xlistview_header_progressbar = 2131303302;
  public static final int xlistview_header_text = 2131303303;
  public static final int xlistview_header_time = 2131303304;
}

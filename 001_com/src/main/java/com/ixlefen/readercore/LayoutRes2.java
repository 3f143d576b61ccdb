/*
 * Nine named int constants in a final, stateless class, sorted by name with ascending values;
 * being compile-time constants, they are inlined into callers, which need recompiling after any
 * change.
 */
package com.ixlefen.readercore;

public final class LayoutRes2
{
  public static final int bookstore_section_comment_popup = 2131493219;
  public static final int empty_page_container = 2131493457;
  public static final int localstore_loading = 2131494239;
  public static final int note_dialog_item_layout = 2131494414;
  public static final int note_dialog_layout = 2131494415;
  public static final int page_popup_container = 2131494437;
  public static final int reader_toast_layout = 2131494551;
  public static final int xlistview_footer = 2131494991;
  public static final int xlistview_header = 2131494992;
}

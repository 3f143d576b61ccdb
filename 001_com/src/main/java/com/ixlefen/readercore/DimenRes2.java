/*
 * Supplies named int constants and nothing else, in a final class with no state or methods. Every
 * field is a static final int with a literal value, so the compiler inlines it into each reader,
 * and edits here take effect there only after those readers are rebuilt.
 */
package com.ixlefen.readercore;

public final class DimenRes2
{
  /**
   * Fields are ordered by name as a string, not by any number inside the name, and values ascend
   * in that same order; common_divider_height_thin sits just before the common_dp run because di
   * sorts before dp.
   */
  public static final int common_divider_height_thin = 2131165274;
  public static final int common_dp_1 = 2131165275;
  public static final int common_dp_10 = 2131165276;
  public static final int common_dp_11 = 2131165277;
  /**
   * String ordering puts common_dp_110 between common_dp_11 and common_dp_12, and its value
   * 2131165278 falls between theirs, 2131165277 and 2131165279; in the same way common_dp_196
   * follows common_dp_19.
   */
  public static final int common_dp_110 = 2131165278;
  public static final int common_dp_12 = 2131165279;
  public static final int common_dp_13 = 2131165280;
  public static final int common_dp_14 = 2131165281;
  public static final int common_dp_15 = 2131165282;
  public static final int common_dp_16 = 2131165283;
  public static final int common_dp_17 = 2131165284;
  public static final int common_dp_18 = 2131165285;
  public static final int common_dp_19 = 2131165286;
  public static final int common_dp_196 = 2131165287;
  public static final int common_dp_2 = 2131165288;
  public static final int common_dp_20 = 2131165289;
  public static final int common_dp_23 = 2131165290;
  public static final int common_dp_24 = 2131165291;
  public static final int common_dp_25 = 2131165292;
  public static final int common_dp_28 = 2131165293;
  public static final int common_dp_3 = 2131165294;
  public static final int common_dp_30 = 2131165295;
  public static final int common_dp_34 = 2131165296;
  public static final int common_dp_35 = 2131165297;
  public static final int common_dp_36 = 2131165298;
  public static final int common_dp_4 = 2131165299;
  public static final int common_dp_40 = 2131165300;
  public static final int common_dp_48 = 2131165301;
  public static final int common_dp_5 = 2131165302;
  public static final int common_dp_50 = 2131165303;
  public static final int common_dp_52 = 2131165304;
  public static final int common_dp_55 = 2131165305;
  public static final int common_dp_6 = 2131165306;
  public static final int common_dp_60 = 2131165307;
  public static final int common_dp_62 = 2131165308;
  public static final int common_dp_7 = 2131165309;
  public static final int common_dp_8 = 2131165310;
  public static final int common_dp_80 = 2131165311;
  public static final int common_dp_82 = 2131165312;
  public static final int common_dp_88 = 2131165313;
  public static final int common_dp_9 = 2131165314;
  public static final int common_dp_96 = 2131165315;
  /**
   * The eight empty_page fields take consecutive values from 2131165405 to 2131165412, one step
   * per name in alphabetical order.
   */
  public static final int empty_page_bottom_padding = 2131165405;
  public static final int empty_page_button_margin = 2131165406;
  public static final int empty_page_icon_margin_bottom = 2131165407;
  public static final int empty_page_icon_width_height = 2131165408;
  public static final int empty_page_left_right_padding = 2131165409;
  public static final int empty_page_line_space = 2131165410;
  public static final int empty_page_text_margin = 2131165411;
  public static final int empty_page_top_padding = 2131165412;
  public static final int listview_fopter_tips_tx_size = 2131165741;
  public static final int loading_icon_80x80 = 2131165744;
  public static final int share_tip_window_height = 2131166024;
  public static final int share_tip_window_width = 2131166025;
  /**
   * text_size_class_n holds 2131166037 plus n for each n from 1 to 5, so the five values are
   * consecutive.
   */
  public static final int text_size_class_1 = 2131166038;
  public static final int text_size_class_2 = 2131166039;
  public static final int text_size_class_3 = 2131166040;
  public static final int text_size_class_4 = 2131166041;
  public static final int text_size_class_5 = 2131166042;
  /**
   * The toast fields sort max before min and height before width, giving 2131166063 through
   * 2131166067 with toast_padding_bottom last.
   */
  public static final int toast_max_height = 2131166063;
  public static final int toast_max_width = 2131166064;
  public static final int toast_min_height = 2131166065;
  public static final int toast_min_width = 2131166066;
  public static final int toast_padding_bottom = 2131166067;
}

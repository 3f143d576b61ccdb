/*
 * Declares int identifiers for string resources, one public static final constant per name, for
 * code that looks strings up by id. Every value is a compile-time constant, so javac copies it
 * into each caller's bytecode. After a value changes here, every class that reads it must be
 * recompiled or it keeps the old number. In this listing the values strictly rise in declaration
 * order, so no two names share an id.
 */
package app.resources;

/**
 * Holds only static constants and cannot be extended. Reading one of these constants does not
 * trigger class initialization, because constant reads are inlined.
 */
public final class StringIds {

  /**
   * The first 27 entries form a contiguous run sorted by name, from 2131820910 here to 2131820936
   * at abc_toolbar_collapse_description (2131820936 - 2131820910 + 1 = 27).
   */
  public static final int abc_action_bar_home_description = 2131820910;

  public static final int abc_action_bar_up_description = 2131820911;

  public static final int abc_action_menu_overflow_description = 2131820912;

  public static final int abc_action_mode_done = 2131820913;

  public static final int abc_activity_chooser_view_see_all = 2131820914;

  public static final int abc_activitychooserview_choose_application = 2131820915;

  public static final int abc_capital_off = 2131820916;

  public static final int abc_capital_on = 2131820917;

  public static final int abc_menu_alt_shortcut_label = 2131820918;

  public static final int abc_menu_ctrl_shortcut_label = 2131820919;

  public static final int abc_menu_delete_shortcut_label = 2131820920;

  public static final int abc_menu_enter_shortcut_label = 2131820921;

  public static final int abc_menu_function_shortcut_label = 2131820922;

  public static final int abc_menu_meta_shortcut_label = 2131820923;

  public static final int abc_menu_shift_shortcut_label = 2131820924;

  public static final int abc_menu_space_shortcut_label = 2131820925;

  public static final int abc_menu_sym_shortcut_label = 2131820926;

  public static final int abc_prepend_shortcut_label = 2131820927;

  public static final int abc_search_hint = 2131820928;

  public static final int abc_searchview_description_clear = 2131820929;

  public static final int abc_searchview_description_query = 2131820930;

  public static final int abc_searchview_description_search = 2131820931;

  public static final int abc_searchview_description_submit = 2131820932;

  public static final int abc_searchview_description_voice = 2131820933;

  public static final int abc_shareactionprovider_share_with = 2131820934;

  public static final int abc_shareactionprovider_share_with_application = 2131820935;

  public static final int abc_toolbar_collapse_description = 2131820936;

  /**
   * The values jump from 2131820936 to 2131821011 here, so an id cannot be computed from a
   * neighbouring entry; each constant must be referred to by name.
   */
  public static final int app_name = 2131821011;

  public static final int appbar_scrolling_view_behavior = 2131821012;

  public static final int baocun_tupian = 2131821117;

  public static final int baocun_yuantu = 2131821118;

  public static final int baocunchenggong = 2131821119;

  /**
   * baocunshibai is 2131821121 while baocunchenggong above it is 2131821119, a step of two rather
   * than one, so neighbouring ids are not always consecutive.
   */
  public static final int baocunshibai = 2131821121;

  public static final int baocunzhi_xitongxiangce = 2131821122;

  public static final int bottom_sheet_behavior = 2131821410;

  public static final int bottomsheet_action_expand_halfway = 2131821411;

  public static final int character_counter_content_description = 2131821565;

  public static final int character_counter_overflowed_content_description = 2131821566;

  public static final int character_counter_pattern = 2131821567;

  public static final int chip_text = 2131821661;

  public static final int clear_text_end_icon_content_description = 2131821765;

  public static final int click_reload = 2131821769;

  public static final int copy_success_command = 2131821850;

  public static final int create_share_command = 2131821877;

  public static final int dianjichongshi = 2131822076;

  /**
   * Names with digits after the underscore, such as email_126, email_139 and email_163, sort
   * before the lettered email_ names, which is why email_foxmail follows at 2131822191.
   */
  public static final int email_126 = 2131822187;

  public static final int email_139 = 2131822188;

  public static final int email_163 = 2131822189;

  public static final int email_foxmail = 2131822191;

  public static final int email_gmail = 2131822192;

  public static final int email_live = 2131822193;

  public static final int email_msn = 2131822194;

  public static final int email_outlook = 2131822195;

  public static final int email_qq = 2131822196;

  /**
   * email_qq at 2131822196 and email_sina at 2131822198 skip a value, while email_sina through
   * email_yeah take five consecutive ids, 2131822198 to 2131822202.
   */
  public static final int email_sina = 2131822198;

  public static final int email_sohu = 2131822199;

  public static final int email_tom = 2131822200;

  public static final int email_yahoo = 2131822201;

  public static final int email_yeah = 2131822202;

  public static final int error_icon_content_description = 2131822225;

  public static final int exposed_dropdown_menu_content_description = 2131822243;

  public static final int fab_transformation_scrim_behavior = 2131822251;

  public static final int fab_transformation_sheet_behavior = 2131822252;

  public static final int hide_bottom_view_on_scroll_behavior = 2131822709;

  public static final int icon_content_description = 2131822888;

  public static final int item_view_role_description = 2131822950;

  public static final int loading_msg = 2131823327;

  /**
   * The material_ entries run without gaps from 2131823389 to 2131823403, fifteen ids for fifteen
   * names in alphabetical order.
   */
  public static final int material_clock_display_divider = 2131823389;

  public static final int material_clock_toggle_content_description = 2131823390;

  public static final int material_hour_selection = 2131823391;

  public static final int material_hour_suffix = 2131823392;

  public static final int material_minute_selection = 2131823393;

  public static final int material_minute_suffix = 2131823394;

  public static final int material_slider_range_end = 2131823395;

  public static final int material_slider_range_start = 2131823396;

  public static final int material_timepicker_am = 2131823397;

  public static final int material_timepicker_clock_mode_description = 2131823398;

  public static final int material_timepicker_hour = 2131823399;

  public static final int material_timepicker_minute = 2131823400;

  public static final int material_timepicker_pm = 2131823401;

  public static final int material_timepicker_select_time = 2131823402;

  public static final int material_timepicker_text_input_mode_description = 2131823403;

  /**
   * The mtrl_ block is the longest unbroken run in this table: 35 names mapped to 2131823513
   * through 2131823547, each one greater than the entry before it.
   */
  public static final int mtrl_badge_numberless_content_description = 2131823513;

  public static final int mtrl_chip_close_icon_content_description = 2131823514;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131823515;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131823516;

  public static final int mtrl_picker_a11y_next_month = 2131823517;

  public static final int mtrl_picker_a11y_prev_month = 2131823518;

  public static final int mtrl_picker_announce_current_selection = 2131823519;

  public static final int mtrl_picker_cancel = 2131823520;

  public static final int mtrl_picker_confirm = 2131823521;

  public static final int mtrl_picker_date_header_selected = 2131823522;

  public static final int mtrl_picker_date_header_title = 2131823523;

  public static final int mtrl_picker_date_header_unselected = 2131823524;

  public static final int mtrl_picker_day_of_week_column_header = 2131823525;

  public static final int mtrl_picker_invalid_format = 2131823526;

  public static final int mtrl_picker_invalid_format_example = 2131823527;

  public static final int mtrl_picker_invalid_format_use = 2131823528;

  public static final int mtrl_picker_invalid_range = 2131823529;

  public static final int mtrl_picker_navigate_to_year_description = 2131823530;

  public static final int mtrl_picker_out_of_range = 2131823531;

  public static final int mtrl_picker_range_header_only_end_selected = 2131823532;

  public static final int mtrl_picker_range_header_only_start_selected = 2131823533;

  public static final int mtrl_picker_range_header_selected = 2131823534;

  public static final int mtrl_picker_range_header_title = 2131823535;

  public static final int mtrl_picker_range_header_unselected = 2131823536;

  public static final int mtrl_picker_save = 2131823537;

  public static final int mtrl_picker_text_input_date_hint = 2131823538;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131823539;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131823540;

  public static final int mtrl_picker_text_input_day_abbr = 2131823541;

  public static final int mtrl_picker_text_input_month_abbr = 2131823542;

  public static final int mtrl_picker_text_input_year_abbr = 2131823543;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131823544;

  public static final int mtrl_picker_toggle_to_day_selection = 2131823545;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131823546;

  public static final int mtrl_picker_toggle_to_year_selection = 2131823547;

  /**
   * Because all values are distinct compile-time constants, any group of them can serve as case
   * labels in one switch without a duplicate-label compile error. Examples are open_qq, open_wb
   * and open_wx at 2131823715 to 2131823717.
   */
  public static final int open_qq = 2131823715;

  public static final int open_wb = 2131823716;

  public static final int open_wx = 2131823717;

  public static final int password_toggle_content_description = 2131823738;

  public static final int path_password_eye = 2131823739;

  public static final int path_password_eye_mask_strike_through = 2131823740;

  public static final int path_password_eye_mask_visible = 2131823741;

  public static final int path_password_strike_through = 2131823742;

  /**
   * quguangguang (2131824048) and quxiao (2131824064) are sixteen apart, so names adjacent in this
   * listing need not have adjacent ids.
   */
  public static final int quguangguang = 2131824048;

  public static final int quxiao = 2131824064;

  public static final int recycler_view_loading_more_empty = 2131824261;

  public static final int recycler_view_loading_more_txt = 2131824262;

  public static final int recycler_view_no_data = 2131824263;

  /**
   * search_menu_title, select_role and set_role_cover are ordered by name but spaced 18 and 20
   * apart (2131824461, 2131824479, 2131824499), so there is no fixed step between entries.
   */
  public static final int search_menu_title = 2131824461;

  public static final int select_role = 2131824479;

  public static final int set_role_cover = 2131824499;

  public static final int shezhiwangluo = 2131824627;

  /**
   * The srl_ entries cover seventeen consecutive ids, 2131824829 to 2131824845.
   * srl_component_falsify and srl_content_empty come first, then the footer names, then the header
   * names, following the alphabetical order of their suffixes.
   */
  public static final int srl_component_falsify = 2131824829;

  public static final int srl_content_empty = 2131824830;

  public static final int srl_footer_failed = 2131824831;

  public static final int srl_footer_finish = 2131824832;

  public static final int srl_footer_loading = 2131824833;

  public static final int srl_footer_nothing = 2131824834;

  public static final int srl_footer_pulling = 2131824835;

  public static final int srl_footer_refreshing = 2131824836;

  public static final int srl_footer_release = 2131824837;

  public static final int srl_header_failed = 2131824838;

  public static final int srl_header_finish = 2131824839;

  public static final int srl_header_loading = 2131824840;

  public static final int srl_header_pulling = 2131824841;

  public static final int srl_header_refreshing = 2131824842;

  public static final int srl_header_release = 2131824843;

  public static final int srl_header_secondary = 2131824844;

  public static final int srl_header_update = 2131824845;

  /**
   * This value, 2131824848, is three above srl_header_update at 2131824845, so the srl_ run cannot
   * be extended by counting past its end.
   */
  public static final int status_bar_notification_info_overflow = 2131824848;

  public static final int tupian_guoda_tishi2 = 2131825161;

  public static final int tupianshushangxiantishi = 2131825162;

  public static final int videoshangxiantishi = 2131825271;

  /**
   * Toward the end the gaps widen: wancheng at 2131825293 and xuanze at 2131825535 are 242 apart.
   */
  public static final int wancheng = 2131825293;

  public static final int xuanze = 2131825535;

  public static final int zanting = 2131826023;

  public static final int zhengzaibaocun = 2131826138;

  /**
   * zhu holds the largest value, 2131826179, and abc_action_bar_home_description the smallest,
   * 2131820910, so every constant here lies between the two.
   */
  public static final int zhu = 2131826179;
}

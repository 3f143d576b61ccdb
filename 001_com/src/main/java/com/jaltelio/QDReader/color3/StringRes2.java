/*
 * Maps symbolic names to fixed int identifiers and holds no behaviour of its own: there are no
 * methods, only public static final int fields that other code reads by name. Most fields carry
 * their value in the declaration, so they are compile-time constants that javac copies into every
 * class that reads them. The 29 fields declared without an initializer get their values in the
 * static block at the end, at class initialization, and are not constants in that sense. Read top
 * to bottom, the values climb in step with the names' character order, with gaps where numbers are
 * not named here.
 */
package com.jaltelio.QDReader.color3;

/**
 * Being final, the class cannot be subclassed, and with no constructor declared Java supplies a
 * public no-argument one; an instance would carry no state, because every member is static.
 * Nothing in the class enforces that two fields hold distinct values or that new values follow the
 * existing order; a maintainer adding a field must keep both by hand.
 */
public final class StringRes2 {
    /**
     * A field like this, final with a constant initializer, is a constant variable: javac inlines
     * 2131820544 into each class that reads ADD_BOOK_ERROR, so changing the number here only
     * reaches callers once they are recompiled. ALREADY_SYNC_BOOKSHELF follows at 2131820545, one
     * higher.
     */
    public static final int ADD_BOOK_ERROR = 2131820544;
    public static final int ALREADY_SYNC_BOOKSHELF = 2131820545;
    public static final int ALREADY_UPDATE_CHAPTER_LIST = 2131820546;
    /**
     * The run breaks here: ALREADY_UPDATE_CHAPTER_LIST is 2131820546 and BOOKMARK_SYNC_FAIL is
     * 2131820563, a gap of 17. The sixteen numbers in between belong to no field in this class, so
     * picking one for a new entry means checking that the same number is not used as an identifier
     * elsewhere.
     */
    public static final int BOOKMARK_SYNC_FAIL = 2131820563;
    /**
     * BOOKMARK_SYNC_FAIL (2131820563) comes before BOOK_CHAPTER_DOWNLOAD_ERROR_COUNT_0
     * (2131820564) because names are compared character by character. At the fifth character, 'M'
     * is code 77 and '_' is code 95, so "BOOKM" sorts first. The values follow that same order.
     */
    public static final int BOOK_CHAPTER_DOWNLOAD_ERROR_COUNT_0 = 2131820564;
    public static final int CREATE_BOOK_INFO_ERROR = 2131820588;
    public static final int DUPLICATE_BOOKSHELF = 2131820631;
    /**
     * The three EPUB_ names take 2131820637 to 2131820639. The ERROR_ names below continue
     * straight on from 2131820640 to 2131820653, fourteen values with no gaps, so an insertion
     * inside this block cannot be fitted into a free number without reordering.
     */
    public static final int EPUB_DECRYPTION_ERROR = 2131820637;
    public static final int EPUB_DRM_FULL = 2131820638;
    public static final int EPUB_DRM_IMEI_EMPTY = 2131820639;
    public static final int ERROR_AUTHORIZATION = 2131820640;
    public static final int ERROR_BOOK_FORBID = 2131820641;
    public static final int ERROR_EMPTY_URL = 2131820642;
    public static final int ERROR_ENTITY_IS_NULL = 2131820643;
    public static final int ERROR_FORBIDDEN = 2131820644;
    public static final int ERROR_JSON = 2131820645;
    public static final int ERROR_NOT_FOUND = 2131820646;
    public static final int ERROR_NO_CHAPTERITEM = 2131820647;
    public static final int ERROR_NO_CONNECTION = 2131820648;
    public static final int ERROR_NO_LOGIN = 2131820649;
    public static final int ERROR_NO_USERID = 2131820650;
    public static final int ERROR_POST_DATA_NULL = 2131820651;
    public static final int ERROR_SOCKET_TIMEOUT = 2131820652;
    public static final int ERROR_UNSUPPORT_ENCODING = 2131820653;
    /**
     * EXCEPTION_OKHTTP_SSL_HANDSHAKE takes 2131820654, the next number after
     * ERROR_UNSUPPORT_ENCODING. The GET_ entries then jump to 2131820661, a gap of seven.
     */
    public static final int EXCEPTION_OKHTTP_SSL_HANDSHAKE = 2131820654;
    public static final int GET_BOOK_LIST_ERROR = 2131820661;
    public static final int GET_CATEGORY_LIST_ERROR = 2131820662;
    /**
     * IO_ERROR (2131820677) and JSON_ERROR (2131820682) are five apart. Numbers between them have
     * no name in this class.
     */
    public static final int IO_ERROR = 2131820677;
    public static final int JSON_ERROR = 2131820682;
    /**
     * The LOGIN_ names fill 2131820683 through 2131820691, nine values in a row. The shared prefix
     * groups them only by position in the list. Nothing in the code links them.
     */
    public static final int LOGIN_FAIL_CMFU = 2131820683;
    public static final int LOGIN_FAIL_ECARD = 2131820684;
    public static final int LOGIN_FAIL_EKEY = 2131820685;
    public static final int LOGIN_FAIL_MOBILE = 2131820686;
    public static final int LOGIN_FAIL_MOBILE_VALIDATE = 2131820687;
    public static final int LOGIN_FAIL_NO_NEXT = 2131820688;
    public static final int LOGIN_FAIL_PWD = 2131820689;
    public static final int LOGIN_OUT = 2131820690;
    public static final int LOGIN_PARAM_ERROR = 2131820691;
    /**
     * NOT_EXIST_BOOK (2131820729) is separated from LOGIN_PARAM_ERROR (2131820691) by 38. The jump
     * to QQ_QUICK_LOGIN_ERR (2131820798) is 69.
     */
    public static final int NOT_EXIST_BOOK = 2131820729;
    public static final int QQ_QUICK_LOGIN_ERR = 2131820798;
    public static final int REGIST_FAIL = 2131820799;
    public static final int SET_LAST_SYNC_BOOK_SHELF_TIME_ERROR = 2131820835;
    /**
     * The three SQLITE_ names take 2131820836 to 2131820838. They are plain ints like every other
     * field, so the compiler would accept one passed where any other identifier from this class is
     * expected.
     */
    public static final int SQLITE_ERROR = 2131820836;
    public static final int SQLITE_INSERT_ERROR = 2131820837;
    public static final int SQLITE_UPDATE_ERROR = 2131820838;
    public static final int SYNC_BOOKSHELF_ERROR = 2131820840;
    public static final int SYNC_BOOKSHELF_SUCCESS = 2131820841;
    public static final int UPDATE_BOOK_ERROR = 2131820874;
    public static final int UPDATE_CHAPTER_LIST_TIMELIMIT_ERROR = 2131820875;
    /**
     * VIP_CHAPTER_EXPIRETIME_ERROR (2131820883) is the last all-uppercase name. The lowercase
     * names start at 2131820910, so the numbering keeps rising across the case change. Uppercase
     * letters (65 to 90) sort before lowercase ones (97 to 122), and that is why every capitalised
     * name sits above the lowercase ones.
     */
    public static final int VIP_CHAPTER_DECRYPT_ERROR = 2131820882;
    public static final int VIP_CHAPTER_EXPIRETIME_ERROR = 2131820883;
    /**
     * The abc_ prefix block runs without gaps from 2131820910 to 2131820936, 27 values for 27
     * fields. Its last entry, abc_toolbar_collapse_description, is followed by anquan_quick_pay at
     * 2131821002.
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
    public static final int anquan_quick_pay = 2131821002;
    /**
     * No initializer here, so this is a blank final that the static block sets to 2131821011. That
     * falls between anquan_quick_pay (2131821002) and appbar_scrolling_view_behavior (2131821012).
     * It is not a constant variable: callers read the field at run time instead of inlining it,
     * and it cannot serve as a switch case label or an annotation value.
     */
    public static final int app_name;
    /**
     * appbar_scrolling_view_behavior holds 2131821012, one above the value that app_name gets
     * later. Because of that, the app_name declaration above keeps the numeric order even though
     * its value appears only in the static block.
     */
    public static final int appbar_scrolling_view_behavior = 2131821012;
    public static final int auto_play_switch_change = 2131821099;
    /**
     * Also a blank final, assigned 2131821106 in the static block, one below baijin (2131821107).
     * Unlike a read of a constant variable, reading this field from another class forces
     * StringRes2 to be initialized first, which runs the whole static block.
     */
    public static final int baidu_fenxiang_chenggong;
    public static final int baijin = 2131821107;
    public static final int baocun_tupian = 2131821117;
    public static final int baocun_yuantu = 2131821118;
    public static final int baocunchenggong = 2131821119;
    public static final int baocunshibai = 2131821121;
    public static final int baocunzhi_xitongxiangce = 2131821122;
    public static final int beijinyan = 2131821216;
    /**
     * The booktype_ names take eight consecutive values, 2131821402 to 2131821409.
     * bottom_sheet_behavior follows directly at 2131821410.
     */
    public static final int booktype_audio = 2131821402;
    public static final int booktype_chuban = 2131821403;
    public static final int booktype_comic = 2131821404;
    public static final int booktype_local = 2131821405;
    public static final int booktype_local_book = 2131821406;
    public static final int booktype_nansheng = 2131821407;
    public static final int booktype_nvsheng = 2131821408;
    public static final int booktype_wangwen = 2131821409;
    /**
     * bottom_sheet_behavior (2131821410) precedes bottomsheet_action_expand_halfway (2131821411).
     * At the seventh character, '_' (95) sorts before 's' (115), even though "bottomsheet" is the
     * shorter prefix.
     */
    public static final int bottom_sheet_behavior = 2131821410;
    public static final int bottomsheet_action_expand_halfway = 2131821411;
    public static final int bu = 2131821422;
    /**
     * camera and camera_descrip are adjacent, 2131821467 and 2131821468. The same
     * base-name-then-_descrip pairing recurs for imei, location, mike, photo and storage, each
     * pair taking consecutive numbers.
     */
    public static final int camera = 2131821467;
    public static final int camera_descrip = 2131821468;
    /**
     * The three character_counter_ entries take 2131821565 to 2131821567. The charge_ entries
     * below are spread out: 2131821581, 2131821589, 2131821603 and 2131821618, gaps of 8, 14 and
     * 15.
     */
    public static final int character_counter_content_description = 2131821565;
    public static final int character_counter_overflowed_content_description = 2131821566;
    public static final int character_counter_pattern = 2131821567;
    public static final int charge_channel_paypal = 2131821581;
    public static final int charge_channel_weixin = 2131821589;
    public static final int charge_paypal = 2131821603;
    public static final int charge_weixin = 2131821618;
    public static final int chip_text = 2131821661;
    public static final int clear_text_end_icon_content_description = 2131821765;
    public static final int click_reload = 2131821769;
    public static final int click_to_download = 2131821770;
    public static final int copy_success_command = 2131821850;
    public static final int create_share_command = 2131821877;
    public static final int cunchu = 2131821887;
    public static final int daimayichang = 2131821910;
    public static final int dashen = 2131821963;
    public static final int delete_download_task = 2131822015;
    public static final int dialog_title = 2131822051;
    public static final int dianhua = 2131822066;
    public static final int dianjichongshi = 2131822076;
    public static final int dingyue_dianbi_tip = 2131822103;
    public static final int dingyue_wordpag_tip = 2131822107;
    public static final int divider_dot = 2131822136;
    public static final int download_game_failed = 2131822155;
    public static final int download_game_pause = 2131822156;
    public static final int download_game_wait = 2131822157;
    public static final int download_task_exist = 2131822161;
    public static final int duihuaxiaoshuo = 2131822180;
    /**
     * The email_ names run from 2131822187 to 2131822202 but skip two numbers. email_163 is
     * 2131822189 and email_foxmail is 2131822191, so 2131822190 is missing. email_qq is 2131822196
     * and email_sina is 2131822198, so 2131822197 is missing. Those numbers are named nowhere in
     * this class.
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
    public static final int email_sina = 2131822198;
    public static final int email_sohu = 2131822199;
    public static final int email_tom = 2131822200;
    public static final int email_yahoo = 2131822201;
    public static final int email_yeah = 2131822202;
    public static final int error_icon_content_description = 2131822225;
    public static final int exposed_dropdown_menu_content_description = 2131822243;
    public static final int fab_transformation_scrim_behavior = 2131822251;
    public static final int fab_transformation_sheet_behavior = 2131822252;
    public static final int failure = 2131822282;
    public static final int fen = 2131822341;
    public static final int fenzhong = 2131822375;
    public static final int fenzhonghou = 2131822377;
    public static final int fenzhongyiqian = 2131822378;
    public static final int fenzu = 2131822380;
    public static final int finish_download_task = 2131822393;
    public static final int format_dialog_get_title = 2131822411;
    public static final int format_fans_serial_number = 2131822424;
    public static final int from_android = 2131822490;
    public static final int from_ios = 2131822491;
    /**
     * fuzhidaojianqieban and the next field are both blank finals, set to 2131822500 and
     * 2131822501 in the static block. They fit between from_ios (2131822491) and
     * game_download_downloading (2131822518).
     */
    public static final int fuzhidaojianqieban;
    public static final int fuzhilianjie;
    /**
     * The game_download_ names take eight consecutive values, 2131822518 to 2131822525.
     * download_game_failed, download_game_pause and download_game_wait above (2131822155 to
     * 2131822157) are separate fields with separate values, despite similar names.
     */
    public static final int game_download_downloading = 2131822518;
    public static final int game_download_failed = 2131822519;
    public static final int game_download_init = 2131822520;
    public static final int game_download_join = 2131822521;
    public static final int game_download_pause = 2131822522;
    public static final int game_download_success = 2131822523;
    public static final int game_download_unwifi = 2131822524;
    public static final int game_download_wait = 2131822525;
    public static final int ganggang = 2131822528;
    public static final int geyuehou = 2131822582;
    public static final int geyueqian = 2131822583;
    /**
     * The gt3_ names run from 2131822621 to 2131822633, thirteen consecutive values.
     * gt3_request_net_erroe keeps its spelling as declared; renaming it would break every class
     * that refers to it by name.
     */
    public static final int gt3_geetest_analyzing = 2131822621;
    public static final int gt3_geetest_checking = 2131822622;
    public static final int gt3_geetest_click = 2131822623;
    public static final int gt3_geetest_closed = 2131822624;
    public static final int gt3_geetest_http_error = 2131822625;
    public static final int gt3_geetest_http_timeout = 2131822626;
    public static final int gt3_geetest_pass = 2131822627;
    public static final int gt3_geetest_please_verify = 2131822628;
    public static final int gt3_geetest_success = 2131822629;
    public static final int gt3_geetest_support = 2131822630;
    public static final int gt3_geetest_try_again = 2131822631;
    public static final int gt3_request_data_error = 2131822632;
    public static final int gt3_request_net_erroe = 2131822633;
    public static final int helphongbaomsgsilent_notice = 2131822701;
    public static final int hide_bottom_view_on_scroll_behavior = 2131822709;
    /**
     * The hms_ block is the second-longest gap-free run here: thirty fields from 2131822714 to
     * 2131822743. Adding a name inside it without renumbering its neighbours would break the
     * rising order.
     */
    public static final int hms_abort = 2131822714;
    public static final int hms_abort_message = 2131822715;
    public static final int hms_base_google = 2131822716;
    public static final int hms_base_vmall = 2131822717;
    public static final int hms_bindfaildlg_message = 2131822718;
    public static final int hms_bindfaildlg_title = 2131822719;
    public static final int hms_cancel = 2131822720;
    public static final int hms_check_failure = 2131822721;
    public static final int hms_check_no_update = 2131822722;
    public static final int hms_checking = 2131822723;
    public static final int hms_confirm = 2131822724;
    public static final int hms_download_failure = 2131822725;
    public static final int hms_download_no_space = 2131822726;
    public static final int hms_download_retry = 2131822727;
    public static final int hms_downloading = 2131822728;
    public static final int hms_downloading_loading = 2131822729;
    public static final int hms_downloading_new = 2131822730;
    public static final int hms_gamebox_name = 2131822731;
    public static final int hms_install = 2131822732;
    public static final int hms_install_message = 2131822733;
    public static final int hms_push_channel = 2131822734;
    public static final int hms_push_google = 2131822735;
    public static final int hms_push_vmall = 2131822736;
    public static final int hms_retry = 2131822737;
    public static final int hms_update = 2131822738;
    public static final int hms_update_continue = 2131822739;
    public static final int hms_update_message = 2131822740;
    public static final int hms_update_message_new = 2131822741;
    public static final int hms_update_nettype = 2131822742;
    public static final int hms_update_title = 2131822743;
    public static final int hongbao_count = 2131822757;
    public static final int hua = 2131822802;
    public static final int huode_chenghao = 2131822846;
    public static final int huoquchajianshibai = 2131822876;
    public static final int icon_content_description = 2131822888;
    /**
     * imei (2131822895) and imei_descrip (2131822896) form one of the base/_descrip pairs.
     * init_fail at 2131822909 comes next.
     */
    public static final int imei = 2131822895;
    public static final int imei_descrip = 2131822896;
    public static final int init_fail = 2131822909;
    public static final int item_view_role_description = 2131822950;
    /**
     * The four jg_channel_name_p_ fields take 2131822951 to 2131822954, ordered default, high,
     * low, min by their names rather than by any ranking the names suggest.
     */
    public static final int jg_channel_name_p_default = 2131822951;
    public static final int jg_channel_name_p_high = 2131822952;
    public static final int jg_channel_name_p_low = 2131822953;
    public static final int jg_channel_name_p_min = 2131822954;
    public static final int jintian_shijian = 2131823052;
    public static final int kaiqiweizhi = 2131823104;
    public static final int lianzai = 2131823214;
    public static final int lifecycle_not_matched = 2131823229;
    public static final int lingqushibai = 2131823267;
    public static final int liulianxiazai = 2131823285;
    public static final int loading_msg = 2131823327;
    public static final int location = 2131823339;
    public static final int location_descrip = 2131823340;
    /**
     * The material_ names fill 2131823389 through 2131823403, fifteen values. The mtrl_ block that
     * follows starts at 2131823513, 110 higher.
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
    public static final int meiyouchajian = 2131823422;
    public static final int mianfeikanshufuli = 2131823477;
    public static final int miao = 2131823480;
    public static final int mike = 2131823481;
    public static final int mike_descrip = 2131823482;
    /**
     * The mtrl_ block runs without gaps from 2131823513 to 2131823547, thirty-five fields. Because
     * 'm','t' sorts after 'm','i', the mike and miao entries above come first.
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
    public static final int neirongshenhezhong_tishi = 2131823574;
    public static final int network_error = 2131823577;
    public static final int network_error2 = 2131823578;
    public static final int nian = 2131823640;
    public static final int nianhou = 2131823642;
    public static final int nianqian = 2131823643;
    public static final int nianyueriformat = 2131823644;
    public static final int no = 2131823660;
    /**
     * no_picture_or_no_pormission keeps its spelling as declared. Its value 2131823674 lies
     * between no (2131823660) and no_sd_space (2131823677).
     */
    public static final int no_picture_or_no_pormission = 2131823674;
    public static final int no_sd_space = 2131823677;
    public static final int open_qq = 2131823715;
    public static final int open_wb = 2131823716;
    public static final int open_wx = 2131823717;
    public static final int password_toggle_content_description = 2131823738;
    public static final int path_password_eye = 2131823739;
    public static final int path_password_eye_mask_strike_through = 2131823740;
    public static final int path_password_eye_mask_visible = 2131823741;
    public static final int path_password_strike_through = 2131823742;
    /**
     * photo, photo_cancel and photo_descrip take 2131823774 to 2131823776. photo_cancel falls
     * inside the base/_descrip pair because "c" sorts before "d".
     */
    public static final int photo = 2131823774;
    public static final int photo_cancel = 2131823775;
    public static final int photo_descrip = 2131823776;
    public static final int push_cat_body = 2131823839;
    public static final int push_cat_head = 2131823840;
    public static final int qiantian = 2131823891;
    public static final int qiantian_shijian = 2131823892;
    public static final int qidianrenzheng = 2131823909;
    public static final int qingzai_shuping_xia_fenxiang = 2131823973;
    public static final int queding = 2131824030;
    public static final int quguangguang = 2131824048;
    public static final int quxiao = 2131824064;
    public static final int quxiaoyanzheng = 2131824080;
    /**
     * recycler_view_ entries (2131824261 to 2131824263) come before recyclerview_old_version_tips
     * (2131824264). At the ninth character, '_' (95) sorts before 'v' (118).
     */
    public static final int recycler_view_loading_more_empty = 2131824261;
    public static final int recycler_view_loading_more_txt = 2131824262;
    public static final int recycler_view_no_data = 2131824263;
    public static final int recyclerview_old_version_tips = 2131824264;
    public static final int register_error = 2131824273;
    public static final int register_success = 2131824278;
    public static final int ri = 2131824361;
    public static final int rigeng = 2131824366;
    public static final int sd_error = 2131824448;
    public static final int search_menu_title = 2131824461;
    public static final int select_role = 2131824479;
    public static final int set_role_cover = 2131824499;
    public static final int share_baidu = 2131824557;
    /**
     * Blank finals and compile-time constants are interleaved through the share_ block.
     * share_baidu (2131824557) has its value here, while share_book_title (2131824558) gets its
     * value in the static block. A switch over these ids can use share_baidu as a case label but
     * not share_book_title.
     */
    public static final int share_book_title;
    public static final int share_chuansongmen;
    public static final int share_donate_des;
    public static final int share_donate_title;
    public static final int share_fail;
    public static final int share_mark_title;
    /**
     * share_more holds 2131824568 in the declaration. It is flanked by share_mark_title
     * (2131824567) and share_paragraph_title (2131824569), both assigned in the static block, so
     * finding a field's value in this region means checking both places.
     */
    public static final int share_more = 2131824568;
    public static final int share_paragraph_title;
    public static final int share_pyq;
    public static final int share_qq;
    public static final int share_qq_toast;
    public static final int share_queren;
    /**
     * share_qzone (2131824574) lies between share_queren (2131824573) and share_red_pocket
     * (2131824575), both static-block fields. Numbers 2131824560, 2131824561, 2131824565 and
     * 2131824566 are not named in this block.
     */
    public static final int share_qzone = 2131824574;
    public static final int share_red_pocket;
    public static final int share_sina;
    public static final int share_to_baidu;
    /**
     * share_to_pyq through share_to_sina take 2131824578 to 2131824580 as constants. 2131824581
     * has no field, and share_to_wechat takes 2131824582.
     */
    public static final int share_to_pyq = 2131824578;
    public static final int share_to_qq = 2131824579;
    public static final int share_to_sina = 2131824580;
    public static final int share_to_wechat = 2131824582;
    public static final int share_tuijianpiao;
    public static final int share_vote_des;
    public static final int share_vote_title;
    /**
     * share_wechat (2131824587) is a constant. share_wechat_toast and the names after it up to
     * share_yue_piao (2131824588 to 2131824592) come from the static block. share_zfb (2131824593)
     * is again a constant.
     */
    public static final int share_wechat = 2131824587;
    public static final int share_wechat_toast;
    public static final int share_weibo_share_extra;
    public static final int share_weibo_toast;
    public static final int share_weixin;
    public static final int share_yue_piao;
    public static final int share_zfb = 2131824593;
    public static final int share_zhengzai_jiazai;
    public static final int shengming = 2131824605;
    public static final int shezhiwangluo = 2131824627;
    public static final int shi = 2131824629;
    public static final int shudanzhu = 2131824728;
    public static final int shujibucunzai = 2131824734;
    public static final int shuliang_dian = 2131824736;
    public static final int shuliang_guanzhu = 2131824738;
    public static final int shuliang_pianzhuanlan = 2131824739;
    public static final int shuliang_shoucang = 2131824740;
    public static final int shuliang_shuxianhua = 2131824741;
    public static final int shuliang_zuopinfensi = 2131824742;
    /**
     * The srl_ names fill 2131824829 to 2131824845, seventeen consecutive values. The footer
     * entries come before the header entries because "f" sorts before "h".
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
    public static final int status_bar_notification_info_overflow = 2131824848;
    public static final int storage = 2131824855;
    public static final int storage_descrip = 2131824856;
    public static final int success = 2131824864;
    public static final int system_default_channel = 2131824881;
    public static final int tian = 2131824922;
    public static final int tianhou = 2131824923;
    public static final int tianqian = 2131824948;
    public static final int tts_fial_retry = 2131825119;
    public static final int tuishuhao = 2131825156;
    public static final int tupian_guoda_tishi2 = 2131825161;
    public static final int tupianshushangxiantishi = 2131825162;
    public static final int uncompleted_game_download_task = 2131825169;
    /**
     * unread_up_100 (2131825176) sorts before unread_up_50 (2131825177) because names are compared
     * as text. '1' (49) is lower than '5' (53), whatever the numbers mean.
     */
    public static final int unread_up_100 = 2131825176;
    public static final int unread_up_50 = 2131825177;
    public static final int update_within_10_day = 2131825189;
    public static final int update_within_30_day = 2131825190;
    /**
     * The upsdk_ block runs without gaps from 2131825201 to 2131825224, twenty-four fields.
     * upsdk_store_url sorts after upsdk_storage_utils because "store_" differs from "stora" at the
     * fifth character, 'e' after 'a'.
     */
    public static final int upsdk_app_dl_installing = 2131825201;
    public static final int upsdk_app_download_info_new = 2131825202;
    public static final int upsdk_app_size = 2131825203;
    public static final int upsdk_app_version = 2131825204;
    public static final int upsdk_cancel = 2131825205;
    public static final int upsdk_checking_update_prompt = 2131825206;
    public static final int upsdk_choice_update = 2131825207;
    public static final int upsdk_connect_server_fail_prompt_toast = 2131825208;
    public static final int upsdk_detail = 2131825209;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131825210;
    public static final int upsdk_install = 2131825211;
    public static final int upsdk_no_available_network_prompt_toast = 2131825212;
    public static final int upsdk_ota_app_name = 2131825213;
    public static final int upsdk_ota_cancel = 2131825214;
    public static final int upsdk_ota_force_cancel_new = 2131825215;
    public static final int upsdk_ota_notify_updatebtn = 2131825216;
    public static final int upsdk_ota_title = 2131825217;
    public static final int upsdk_storage_utils = 2131825218;
    public static final int upsdk_store_url = 2131825219;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131825220;
    public static final int upsdk_third_app_dl_install_failed = 2131825221;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131825222;
    public static final int upsdk_update_check_no_new_version = 2131825223;
    public static final int upsdk_updating = 2131825224;
    public static final int user_center_toast_huoqushibai = 2131825234;
    public static final int video_report_switch_change = 2131825270;
    public static final int videoshangxiantishi = 2131825271;
    public static final int wan = 2131825291;
    public static final int wanben = 2131825292;
    public static final int wancheng = 2131825293;
    public static final int wanzi = 2131825304;
    public static final int weidu = 2131825322;
    public static final int weiduguo = 2131825323;
    public static final int weitongguohuakuaiyanzheng = 2131825335;
    public static final int weixing_low_version = 2131825341;
    public static final int weixing_not_exisits = 2131825342;
    public static final int weizhi = 2131825347;
    public static final int weizhishuoming = 2131825349;
    public static final int wifixiazai = 2131825358;
    public static final int wozhidaole = 2131825401;
    public static final int xiaoshi = 2131825453;
    public static final int xiaoshihou = 2131825455;
    public static final int xiaoshiqian = 2131825456;
    public static final int xiazai = 2131825465;
    public static final int xiazaiyuyinbao = 2131825472;
    public static final int xinren_zhuanxiang_fuli = 2131825491;
    public static final int xuanze = 2131825535;
    public static final int yes = 2131825610;
    public static final int yi = 2131825611;
    public static final int yidu = 2131825652;
    public static final int yiduwan = 2131825654;
    public static final int yifenzhongyinei = 2131825657;
    public static final int yiguoqi = 2131825665;
    public static final int yiqiangwan = 2131825705;
    public static final int yizaishujia = 2131825744;
    public static final int you_have = 2131825753;
    public static final int youchajian = 2131825756;
    public static final int yue = 2131825791;
    public static final int yuepianganyan = 2131825841;
    /**
     * The ywlogin_ block is the longest gap-free run in the class: 108 fields from 2131825886 to
     * 2131825993. ywpay_app_name continues at 2131825994 with no break across the prefix change.
     */
    public static final int ywlogin_account_pwd_error = 2131825886;
    public static final int ywlogin_agentweb_cancel = 2131825887;
    public static final int ywlogin_agentweb_default_page_error = 2131825888;
    public static final int ywlogin_agentweb_download = 2131825889;
    public static final int ywlogin_agentweb_honeycomblow = 2131825890;
    public static final int ywlogin_agentweb_leave = 2131825891;
    public static final int ywlogin_agentweb_leave_app_and_go_other_page = 2131825892;
    public static final int ywlogin_agentweb_tips = 2131825893;
    public static final int ywlogin_agreement_default1 = 2131825894;
    public static final int ywlogin_agreement_default1_url = 2131825895;
    public static final int ywlogin_agreement_default2 = 2131825896;
    public static final int ywlogin_agreement_default2_url = 2131825897;
    public static final int ywlogin_agreement_pre = 2131825898;
    public static final int ywlogin_auth_privacy = 2131825899;
    public static final int ywlogin_auth_privacy_text = 2131825900;
    public static final int ywlogin_auth_privacy_title = 2131825901;
    public static final int ywlogin_bind = 2131825902;
    public static final int ywlogin_chongxinfasong = 2131825903;
    public static final int ywlogin_click_image_refresh = 2131825904;
    public static final int ywlogin_crop_cancel = 2131825905;
    public static final int ywlogin_crop_done = 2131825906;
    public static final int ywlogin_crop_pick_error = 2131825907;
    public static final int ywlogin_crop_saving = 2131825908;
    public static final int ywlogin_crop_wait = 2131825909;
    public static final int ywlogin_defalut_phone_area = 2131825910;
    public static final int ywlogin_dialog_sms_verify_tips_model = 2131825911;
    public static final int ywlogin_duanxinyanzhengma = 2131825912;
    public static final int ywlogin_get_phone_code = 2131825913;
    public static final int ywlogin_loading_msg = 2131825914;
    public static final int ywlogin_login = 2131825915;
    public static final int ywlogin_login_auto_title = 2131825916;
    public static final int ywlogin_login_cancel = 2131825917;
    public static final int ywlogin_login_loading = 2131825918;
    public static final int ywlogin_login_title_txt = 2131825919;
    public static final int ywlogin_login_title_txt_zhong = 2131825920;
    public static final int ywlogin_login_username_password_error_01 = 2131825921;
    public static final int ywlogin_login_username_password_error_02 = 2131825922;
    public static final int ywlogin_login_username_password_error_04 = 2131825923;
    public static final int ywlogin_login_waitting_txt = 2131825924;
    public static final int ywlogin_logined = 2131825925;
    public static final int ywlogin_monitor_password_btn_appeal = 2131825926;
    public static final int ywlogin_monitor_password_btn_confirm = 2131825927;
    public static final int ywlogin_monitor_password_btn_next = 2131825928;
    public static final int ywlogin_monitor_password_change_desc = 2131825929;
    public static final int ywlogin_monitor_password_change_success = 2131825930;
    public static final int ywlogin_monitor_password_change_title = 2131825931;
    public static final int ywlogin_monitor_password_close_desc = 2131825932;
    public static final int ywlogin_monitor_password_confirm_title = 2131825933;
    public static final int ywlogin_monitor_password_error = 2131825934;
    public static final int ywlogin_monitor_password_forget = 2131825935;
    public static final int ywlogin_monitor_password_input_new_title = 2131825936;
    public static final int ywlogin_monitor_password_input_title = 2131825937;
    public static final int ywlogin_monitor_password_not_equals = 2131825938;
    public static final int ywlogin_monitor_password_open_desc = 2131825939;
    public static final int ywlogin_monitor_password_set_title = 2131825940;
    public static final int ywlogin_monitor_status_appeal_title = 2131825941;
    public static final int ywlogin_monitor_status_btn_close = 2131825942;
    public static final int ywlogin_monitor_status_btn_open = 2131825943;
    public static final int ywlogin_monitor_status_desc_default = 2131825944;
    public static final int ywlogin_monitor_status_opened_title = 2131825945;
    public static final int ywlogin_monitor_status_unopened_title = 2131825946;
    public static final int ywlogin_msg_compress_failed = 2131825947;
    public static final int ywlogin_msg_crop_canceled = 2131825948;
    public static final int ywlogin_msg_crop_failed = 2131825949;
    public static final int ywlogin_msg_operation_canceled = 2131825950;
    public static final int ywlogin_multi_login_error_text = 2131825951;
    public static final int ywlogin_nickname_edit_hint = 2131825952;
    public static final int ywlogin_other_phone = 2131825953;
    public static final int ywlogin_password_edit_hint = 2131825954;
    public static final int ywlogin_phone_area_title = 2131825955;
    public static final int ywlogin_phone_auto_bind = 2131825956;
    public static final int ywlogin_phone_auto_login = 2131825957;
    public static final int ywlogin_phone_bind = 2131825958;
    public static final int ywlogin_phone_code_null = 2131825959;
    public static final int ywlogin_phone_login = 2131825960;
    public static final int ywlogin_phone_quick_login = 2131825961;
    public static final int ywlogin_please_input_phone = 2131825962;
    public static final int ywlogin_please_input_phone_code = 2131825963;
    public static final int ywlogin_qidian_tongxingzheng = 2131825964;
    public static final int ywlogin_qingshuruyanzhengma = 2131825965;
    public static final int ywlogin_queding = 2131825966;
    public static final int ywlogin_quxiao = 2131825967;
    public static final int ywlogin_quxiaodenglu = 2131825968;
    public static final int ywlogin_quxiaoyanzheng = 2131825969;
    public static final int ywlogin_search_password = 2131825970;
    public static final int ywlogin_send_code_less_time = 2131825971;
    public static final int ywlogin_service_provider = 2131825972;
    public static final int ywlogin_shuruduanxinyanzhengma = 2131825973;
    public static final int ywlogin_skip = 2131825974;
    public static final int ywlogin_tianxieyanzhengma = 2131825975;
    public static final int ywlogin_tijiao = 2131825976;
    public static final int ywlogin_tijiaozhong = 2131825977;
    public static final int ywlogin_tip_compress = 2131825978;
    public static final int ywlogin_tip_compress_failed = 2131825979;
    public static final int ywlogin_tip_no_camera = 2131825980;
    public static final int ywlogin_tip_permission_camera = 2131825981;
    public static final int ywlogin_tip_permission_camera_storage = 2131825982;
    public static final int ywlogin_tip_permission_storage = 2131825983;
    public static final int ywlogin_tip_tips = 2131825984;
    public static final int ywlogin_tip_type_not_image = 2131825985;
    public static final int ywlogin_use_other_phone_bind = 2131825986;
    public static final int ywlogin_use_other_phone_login = 2131825987;
    public static final int ywlogin_username_edit_hint = 2131825988;
    public static final int ywlogin_web_error_tip1 = 2131825989;
    public static final int ywlogin_web_error_tip2 = 2131825990;
    public static final int ywlogin_web_error_tip3 = 2131825991;
    public static final int ywlogin_yanzhengshixiao = 2131825992;
    public static final int ywlogin_zhengzai_jiazai = 2131825993;
    /**
     * The ywpay_ names take ten consecutive values, 2131825994 to 2131826003. zanting follows at
     * 2131826023.
     */
    public static final int ywpay_app_name = 2131825994;
    public static final int ywpay_pay_cancel = 2131825995;
    public static final int ywpay_pay_exception = 2131825996;
    public static final int ywpay_pay_fail = 2131825997;
    public static final int ywpay_pay_order_success = 2131825998;
    public static final int ywpay_pay_success = 2131825999;
    public static final int ywpay_qq_not_installed_or_supported = 2131826000;
    public static final int ywpay_union_not_installed = 2131826001;
    public static final int ywpay_wx_not_installed = 2131826002;
    public static final int ywpay_wx_not_ver_supported = 2131826003;
    public static final int zanting = 2131826023;
    public static final int zhengdianhongbao_morenshuming = 2131826126;
    public static final int zhengdianhongbao_morenzuozhe = 2131826127;
    public static final int zhengzaibaocun = 2131826138;
    /**
     * zhifubao_error and zhifubao_update_error are the last blank finals, set to 2131826155 and
     * 2131826156. zhu, which follows, has 2131826179 in its declaration.
     */
    public static final int zhifubao_error;
    public static final int zhifubao_update_error;
    public static final int zhu = 2131826179;
    public static final int zhuanlanzhu = 2131826198;
    public static final int zi = 2131826217;
    public static final int zuojia = 2131826269;
    public static final int zuotian = 2131826303;
    /**
     * zuotian_shijian, 2131826304, ends the list. From ADD_BOOK_ERROR at 2131820544 the values
     * span 5760. The top value is still 15657343 below Integer.MAX_VALUE (2147483647), so every
     * value fits in an int.
     */
    public static final int zuotian_shijian = 2131826304;

    // Assigned at class initialization rather than as compile-time constants
    static {
        // Each blank final must be assigned exactly once before this block ends. Dropping a line
        // makes the compiler reject the class, since the field would not be definitely assigned,
        // and assigning a field twice is rejected too. The JVM runs the block once per class
        // loader, and its class-initialization locking guarantees that other threads see these
        // values after initialization completes.
        app_name = 2131821011;
        baidu_fenxiang_chenggong = 2131821106;
        fuzhidaojianqieban = 2131822500;
        fuzhilianjie = 2131822501;
        // The share_ assignments follow declaration order, so their values rise from 2131824558 to
        // 2131824594 in this block too. Order inside the block does not matter for correctness,
        // because no assignment reads another field.
        share_book_title = 2131824558;
        share_chuansongmen = 2131824559;
        share_donate_des = 2131824562;
        share_donate_title = 2131824563;
        share_fail = 2131824564;
        share_mark_title = 2131824567;
        share_paragraph_title = 2131824569;
        share_pyq = 2131824570;
        share_qq = 2131824571;
        share_qq_toast = 2131824572;
        share_queren = 2131824573;
        share_red_pocket = 2131824575;
        share_sina = 2131824576;
        share_to_baidu = 2131824577;
        share_tuijianpiao = 2131824584;
        share_vote_des = 2131824585;
        share_vote_title = 2131824586;
        share_wechat_toast = 2131824588;
        share_weibo_share_extra = 2131824589;
        share_weibo_toast = 2131824590;
        share_weixin = 2131824591;
        share_yue_piao = 2131824592;
        share_zhengzai_jiazai = 2131824594;
        // The block's last two assignments give the zhifubao fields adjacent numbers. Any new
        // blank final declared above also needs a line in this block, or compilation fails.
        zhifubao_error = 2131826155;
        zhifubao_update_error = 2131826156;
    }
}

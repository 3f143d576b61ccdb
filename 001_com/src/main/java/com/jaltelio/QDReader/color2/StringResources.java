/*
 * Holds a flat table of int ids as static final fields, with no methods and no behaviour beyond
 * class initialization. Most fields carry their value in the declaration, so they are compile-time
 * constants that javac copies into any class that reads them. The rest are blank finals that get
 * their values in the static block at the end. Values rise strictly in declaration order, and
 * declarations are sorted by name with the upper-case names first. The values leave gaps, so not
 * every number in the covered span belongs to a field here.
 */
package com.jaltelio.QDReader.color2;

/**
 * String resource ids.
 */
public final class StringResources {
    /**
     * Compile-time constant. A caller compiled against 2131820544 keeps that number in its own
     * class file, so changing the value here has no effect on that caller until it is recompiled
     * too.
     */
    public final static int ADD_BOOK_ERROR = 2131820544;

    /**
     * Values step by one from ADD_BOOK_ERROR through ALREADY_UPDATE_CHAPTER_LIST (2131820544,
     * 2131820545, 2131820546), then jump to 2131820563, so neighbouring fields need not hold
     * neighbouring values.
     */
    public final static int ALREADY_SYNC_BOOKSHELF = 2131820545;

    public final static int ALREADY_UPDATE_CHAPTER_LIST = 2131820546;

    /**
     * BOOKMARK_SYNC_FAIL sorts before BOOK_CHAPTER_DOWNLOAD_ERROR_COUNT_0 because 'M' comes before
     * '_' in character order, and its value 2131820563 is likewise one below 2131820564.
     */
    public final static int BOOKMARK_SYNC_FAIL = 2131820563;

    public final static int BOOK_CHAPTER_DOWNLOAD_ERROR_COUNT_0 = 2131820564;

    public final static int CREATE_BOOK_INFO_ERROR = 2131820588;

    /**
     * The value here is 43 above CREATE_BOOK_INFO_ERROR (2131820588 to 2131820631), so a new name
     * sorted between them can take a value from that gap and still keep the order.
     */
    public final static int DUPLICATE_BOOKSHELF = 2131820631;

    public final static int EPUB_DECRYPTION_ERROR = 2131820637;

    public final static int EPUB_DRM_FULL = 2131820638;

    public final static int EPUB_DRM_IMEI_EMPTY = 2131820639;

    /**
     * ERROR_AUTHORIZATION through ERROR_UNSUPPORT_ENCODING are 14 fields on the unbroken run
     * 2131820640 to 2131820653. EXCEPTION_OKHTTP_SSL_HANDSHAKE continues the run at 2131820654.
     */
    public final static int ERROR_AUTHORIZATION = 2131820640;

    public final static int ERROR_BOOK_FORBID = 2131820641;

    public final static int ERROR_EMPTY_URL = 2131820642;

    public final static int ERROR_ENTITY_IS_NULL = 2131820643;

    public final static int ERROR_FORBIDDEN = 2131820644;

    /**
     * ERROR_JSON (2131820645) and JSON_ERROR (2131820682) are separate fields with different
     * values, so swapping one for the other changes which id a caller gets.
     */
    public final static int ERROR_JSON = 2131820645;

    /**
     * ERROR_NOT_FOUND (2131820646) sorts ahead of ERROR_NO_CHAPTERITEM (2131820647) because 'T'
     * comes before '_'. The values follow the same order.
     */
    public final static int ERROR_NOT_FOUND = 2131820646;

    public final static int ERROR_NO_CHAPTERITEM = 2131820647;

    public final static int ERROR_NO_CONNECTION = 2131820648;

    public final static int ERROR_NO_LOGIN = 2131820649;

    public final static int ERROR_NO_USERID = 2131820650;

    public final static int ERROR_POST_DATA_NULL = 2131820651;

    public final static int ERROR_SOCKET_TIMEOUT = 2131820652;

    public final static int ERROR_UNSUPPORT_ENCODING = 2131820653;

    public final static int EXCEPTION_OKHTTP_SSL_HANDSHAKE = 2131820654;

    public final static int GET_BOOK_LIST_ERROR = 2131820661;

    public final static int GET_CATEGORY_LIST_ERROR = 2131820662;

    public final static int IO_ERROR = 2131820677;

    public final static int JSON_ERROR = 2131820682;

    /**
     * The seven LOGIN_FAIL_ fields take 2131820683 to 2131820689 in name order. LOGIN_OUT and
     * LOGIN_PARAM_ERROR continue at 2131820690 and 2131820691.
     */
    public final static int LOGIN_FAIL_CMFU = 2131820683;

    public final static int LOGIN_FAIL_ECARD = 2131820684;

    public final static int LOGIN_FAIL_EKEY = 2131820685;

    public final static int LOGIN_FAIL_MOBILE = 2131820686;

    public final static int LOGIN_FAIL_MOBILE_VALIDATE = 2131820687;

    public final static int LOGIN_FAIL_NO_NEXT = 2131820688;

    public final static int LOGIN_FAIL_PWD = 2131820689;

    public final static int LOGIN_OUT = 2131820690;

    public final static int LOGIN_PARAM_ERROR = 2131820691;

    public final static int NOT_EXIST_BOOK = 2131820729;

    public final static int QQ_QUICK_LOGIN_ERR = 2131820798;

    public final static int REGIST_FAIL = 2131820799;

    /**
     * SET_LAST_SYNC_BOOK_SHELF_TIME_ERROR (2131820835) is directly followed by the three SQLITE_
     * fields at 2131820836 to 2131820838.
     */
    public final static int SET_LAST_SYNC_BOOK_SHELF_TIME_ERROR = 2131820835;

    public final static int SQLITE_ERROR = 2131820836;

    public final static int SQLITE_INSERT_ERROR = 2131820837;

    public final static int SQLITE_UPDATE_ERROR = 2131820838;

    /**
     * SYNC_BOOKSHELF_ERROR and SYNC_BOOKSHELF_SUCCESS are 2131820840 and 2131820841. No field here
     * holds 2131820839, which lies between them and the SQLITE_ run.
     */
    public final static int SYNC_BOOKSHELF_ERROR = 2131820840;

    public final static int SYNC_BOOKSHELF_SUCCESS = 2131820841;

    public final static int UPDATE_BOOK_ERROR = 2131820874;

    public final static int UPDATE_CHAPTER_LIST_TIMELIMIT_ERROR = 2131820875;

    public final static int VIP_CHAPTER_DECRYPT_ERROR = 2131820882;

    /**
     * This is the last upper-case name and the largest upper-case value, 2131820883. The
     * lower-case names start 27 higher at 2131820910.
     */
    public final static int VIP_CHAPTER_EXPIRETIME_ERROR = 2131820883;

    /**
     * The abc_ fields form one unbroken run of 27 values, 2131820910 through 2131820936, in name
     * order.
     */
    public final static int abc_action_bar_home_description = 2131820910;

    public final static int abc_action_bar_up_description = 2131820911;

    public final static int abc_action_menu_overflow_description = 2131820912;

    public final static int abc_action_mode_done = 2131820913;

    public final static int abc_activity_chooser_view_see_all = 2131820914;

    public final static int abc_activitychooserview_choose_application = 2131820915;

    public final static int abc_capital_off = 2131820916;

    public final static int abc_capital_on = 2131820917;

    public final static int abc_menu_alt_shortcut_label = 2131820918;

    public final static int abc_menu_ctrl_shortcut_label = 2131820919;

    public final static int abc_menu_delete_shortcut_label = 2131820920;

    public final static int abc_menu_enter_shortcut_label = 2131820921;

    public final static int abc_menu_function_shortcut_label = 2131820922;

    public final static int abc_menu_meta_shortcut_label = 2131820923;

    public final static int abc_menu_shift_shortcut_label = 2131820924;

    public final static int abc_menu_space_shortcut_label = 2131820925;

    public final static int abc_menu_sym_shortcut_label = 2131820926;

    public final static int abc_prepend_shortcut_label = 2131820927;

    public final static int abc_search_hint = 2131820928;

    public final static int abc_searchview_description_clear = 2131820929;

    public final static int abc_searchview_description_query = 2131820930;

    public final static int abc_searchview_description_search = 2131820931;

    public final static int abc_searchview_description_submit = 2131820932;

    public final static int abc_searchview_description_voice = 2131820933;

    public final static int abc_shareactionprovider_share_with = 2131820934;

    public final static int abc_shareactionprovider_share_with_application = 2131820935;

    public final static int abc_toolbar_collapse_description = 2131820936;

    public final static int anquan_quick_pay = 2131821002;

    /**
     * app_name (2131821011) sorts before appbar_scrolling_view_behavior (2131821012) because '_'
     * comes before 'b'.
     */
    public final static int app_name = 2131821011;

    public final static int appbar_scrolling_view_behavior = 2131821012;

    public final static int auto_play_switch_change = 2131821099;

    public final static int baijin = 2131821107;

    public final static int baocun_tupian = 2131821117;

    public final static int baocun_yuantu = 2131821118;

    public final static int baocunchenggong = 2131821119;

    public final static int baocunshibai = 2131821121;

    public final static int baocunzhi_xitongxiangce = 2131821122;

    public final static int beijinyan = 2131821216;

    /**
     * Blank final with no initializer, so it is not a constant variable. Readers compile to a
     * field read rather than a copy of 2131821402, so this value can change without recompiling
     * them. It also cannot serve as a switch case label, which needs a constant expression.
     */
    public final static int booktype_audio;

    public final static int booktype_chuban;

    public final static int booktype_comic;

    /**
     * booktype_local (2131821405) sits between the blank finals booktype_comic (2131821404) and
     * booktype_nansheng (2131821407). The run 2131821402 to 2131821409 mixes both kinds of field.
     */
    public final static int booktype_local = 2131821405;

    public final static int booktype_local_book = 2131821406;

    /**
     * Reading this field from another class first triggers initialization of this class. Reading
     * an initialized neighbour such as booktype_local does not, because its value is inlined at
     * compile time.
     */
    public final static int booktype_nansheng;

    public final static int booktype_nvsheng;

    public final static int booktype_wangwen = 2131821409;

    public final static int bottom_sheet_behavior = 2131821410;

    public final static int bottomsheet_action_expand_halfway = 2131821411;

    public final static int bu = 2131821422;

    /**
     * Set to 2131821467 in the static block. camera_descrip gets the next value, 2131821468.
     */
    public final static int camera;

    public final static int camera_descrip;

    /**
     * The three character_counter_ fields take 2131821565 to 2131821567 without gaps.
     */
    public final static int character_counter_content_description = 2131821565;

    public final static int character_counter_overflowed_content_description = 2131821566;

    public final static int character_counter_pattern = 2131821567;

    /**
     * The charge_channel_ names sort before charge_paypal because 'c' comes before 'p'. Their
     * values, 2131821581 and 2131821589, are lower than 2131821603 to match.
     */
    public final static int charge_channel_paypal = 2131821581;

    public final static int charge_channel_weixin = 2131821589;

    public final static int charge_paypal = 2131821603;

    public final static int charge_weixin = 2131821618;

    public final static int chip_text = 2131821661;

    public final static int clear_text_end_icon_content_description = 2131821765;

    public final static int click_reload = 2131821769;

    public final static int click_to_download = 2131821770;

    public final static int copy_success_command = 2131821850;

    public final static int create_share_command = 2131821877;

    /**
     * Blank final set to 2131821887 in the static block. That value falls between
     * create_share_command (2131821877) and daimayichang (2131821910), which keeps the rising
     * order.
     */
    public final static int cunchu;

    public final static int daimayichang = 2131821910;

    public final static int dashen = 2131821963;

    public final static int delete_download_task = 2131822015;

    public final static int dialog_title = 2131822051;

    /**
     * Blank final set to 2131822066, between dialog_title (2131822051) and dianjichongshi
     * (2131822076).
     */
    public final static int dianhua;

    public final static int dianjichongshi = 2131822076;

    /**
     * dingyue_dianbi_tip and dingyue_wordpag_tip are both blank finals, set to 2131822103 and
     * 2131822107.
     */
    public final static int dingyue_dianbi_tip;

    public final static int dingyue_wordpag_tip;

    public final static int divider_dot = 2131822136;

    /**
     * The download_game_ fields are 2131822155 to 2131822157. download_task_exist jumps to
     * 2131822161.
     */
    public final static int download_game_failed = 2131822155;

    public final static int download_game_pause = 2131822156;

    public final static int download_game_wait = 2131822157;

    public final static int download_task_exist = 2131822161;

    public final static int duihuaxiaoshuo;

    /**
     * The email_ fields run from 2131822187 to 2131822202 but skip 2131822190 and 2131822197.
     * Names that start with digits sort before those that start with letters.
     */
    public final static int email_126 = 2131822187;

    public final static int email_139 = 2131822188;

    public final static int email_163 = 2131822189;

    public final static int email_foxmail = 2131822191;

    public final static int email_gmail = 2131822192;

    public final static int email_live = 2131822193;

    public final static int email_msn = 2131822194;

    public final static int email_outlook = 2131822195;

    public final static int email_qq = 2131822196;

    public final static int email_sina = 2131822198;

    public final static int email_sohu = 2131822199;

    public final static int email_tom = 2131822200;

    public final static int email_yahoo = 2131822201;

    public final static int email_yeah = 2131822202;

    public final static int error_icon_content_description = 2131822225;

    public final static int exposed_dropdown_menu_content_description = 2131822243;

    public final static int fab_transformation_scrim_behavior = 2131822251;

    public final static int fab_transformation_sheet_behavior = 2131822252;

    public final static int failure = 2131822282;

    /**
     * fen is 2131822341. The fenzhong names take 2131822375, 2131822377 and 2131822378, and fenzu
     * is a blank final at 2131822380.
     */
    public final static int fen = 2131822341;

    public final static int fenzhong = 2131822375;

    public final static int fenzhonghou = 2131822377;

    public final static int fenzhongyiqian = 2131822378;

    public final static int fenzu;

    public final static int finish_download_task = 2131822393;

    public final static int format_dialog_get_title = 2131822411;

    /**
     * Blank final set to 2131822424, above format_dialog_get_title (2131822411) and below
     * from_android (2131822490).
     */
    public final static int format_fans_serial_number;

    public final static int from_android = 2131822490;

    public final static int from_ios = 2131822491;

    /**
     * The eight game_download_ fields occupy 2131822518 through 2131822525 in name order.
     */
    public final static int game_download_downloading = 2131822518;

    public final static int game_download_failed = 2131822519;

    public final static int game_download_init = 2131822520;

    public final static int game_download_join = 2131822521;

    public final static int game_download_pause = 2131822522;

    public final static int game_download_success = 2131822523;

    public final static int game_download_unwifi = 2131822524;

    public final static int game_download_wait = 2131822525;

    public final static int ganggang = 2131822528;

    public final static int geyuehou = 2131822582;

    public final static int geyueqian = 2131822583;

    /**
     * The 13 gt3_ fields form the run 2131822621 to 2131822633. The name gt3_request_net_erroe is
     * kept as it stands.
     */
    public final static int gt3_geetest_analyzing = 2131822621;

    public final static int gt3_geetest_checking = 2131822622;

    public final static int gt3_geetest_click = 2131822623;

    public final static int gt3_geetest_closed = 2131822624;

    public final static int gt3_geetest_http_error = 2131822625;

    public final static int gt3_geetest_http_timeout = 2131822626;

    public final static int gt3_geetest_pass = 2131822627;

    public final static int gt3_geetest_please_verify = 2131822628;

    public final static int gt3_geetest_success = 2131822629;

    public final static int gt3_geetest_support = 2131822630;

    public final static int gt3_geetest_try_again = 2131822631;

    public final static int gt3_request_data_error = 2131822632;

    public final static int gt3_request_net_erroe = 2131822633;

    public final static int helphongbaomsgsilent_notice = 2131822701;

    public final static int hide_bottom_view_on_scroll_behavior = 2131822709;

    /**
     * The 30 hms_ fields form the unbroken run 2131822714 to 2131822743.
     */
    public final static int hms_abort = 2131822714;

    public final static int hms_abort_message = 2131822715;

    public final static int hms_base_google = 2131822716;

    public final static int hms_base_vmall = 2131822717;

    public final static int hms_bindfaildlg_message = 2131822718;

    public final static int hms_bindfaildlg_title = 2131822719;

    public final static int hms_cancel = 2131822720;

    public final static int hms_check_failure = 2131822721;

    public final static int hms_check_no_update = 2131822722;

    public final static int hms_checking = 2131822723;

    public final static int hms_confirm = 2131822724;

    public final static int hms_download_failure = 2131822725;

    public final static int hms_download_no_space = 2131822726;

    public final static int hms_download_retry = 2131822727;

    public final static int hms_downloading = 2131822728;

    public final static int hms_downloading_loading = 2131822729;

    public final static int hms_downloading_new = 2131822730;

    public final static int hms_gamebox_name = 2131822731;

    public final static int hms_install = 2131822732;

    public final static int hms_install_message = 2131822733;

    public final static int hms_push_channel = 2131822734;

    public final static int hms_push_google = 2131822735;

    public final static int hms_push_vmall = 2131822736;

    public final static int hms_retry = 2131822737;

    public final static int hms_update = 2131822738;

    public final static int hms_update_continue = 2131822739;

    public final static int hms_update_message = 2131822740;

    public final static int hms_update_message_new = 2131822741;

    public final static int hms_update_nettype = 2131822742;

    public final static int hms_update_title = 2131822743;

    public final static int hongbao_count = 2131822757;

    public final static int hua = 2131822802;

    public final static int huode_chenghao = 2131822846;

    public final static int huoquchajianshibai = 2131822876;

    public final static int icon_content_description = 2131822888;

    /**
     * imei and imei_descrip are blank finals at 2131822895 and 2131822896. init_fail, also blank,
     * follows at 2131822909.
     */
    public final static int imei;

    public final static int imei_descrip;

    public final static int init_fail;

    public final static int item_view_role_description = 2131822950;

    /**
     * The four jg_channel_name_p_ fields take 2131822951 to 2131822954 in the alphabetical order
     * default, high, low, min.
     */
    public final static int jg_channel_name_p_default = 2131822951;

    public final static int jg_channel_name_p_high = 2131822952;

    public final static int jg_channel_name_p_low = 2131822953;

    public final static int jg_channel_name_p_min = 2131822954;

    public final static int jintian_shijian = 2131823052;

    /**
     * Blank final at 2131823104. lianzai, lingqushibai and liulianxiazai below are also blank
     * finals, at 2131823214, 2131823267 and 2131823285.
     */
    public final static int kaiqiweizhi;

    public final static int lianzai;

    public final static int lifecycle_not_matched = 2131823229;

    public final static int lingqushibai;

    public final static int liulianxiazai;

    public final static int loading_msg = 2131823327;

    public final static int location = 2131823339;

    public final static int location_descrip = 2131823340;

    /**
     * The 15 material_ fields occupy 2131823389 through 2131823403.
     */
    public final static int material_clock_display_divider = 2131823389;

    public final static int material_clock_toggle_content_description = 2131823390;

    public final static int material_hour_selection = 2131823391;

    public final static int material_hour_suffix = 2131823392;

    public final static int material_minute_selection = 2131823393;

    public final static int material_minute_suffix = 2131823394;

    public final static int material_slider_range_end = 2131823395;

    public final static int material_slider_range_start = 2131823396;

    public final static int material_timepicker_am = 2131823397;

    public final static int material_timepicker_clock_mode_description = 2131823398;

    public final static int material_timepicker_hour = 2131823399;

    public final static int material_timepicker_minute = 2131823400;

    public final static int material_timepicker_pm = 2131823401;

    public final static int material_timepicker_select_time = 2131823402;

    public final static int material_timepicker_text_input_mode_description = 2131823403;

    public final static int meiyouchajian = 2131823422;

    public final static int mianfeikanshufuli = 2131823477;

    public final static int miao = 2131823480;

    /**
     * Blank final at 2131823481, immediately after miao (2131823480), which has an initializer.
     * mike_descrip follows at 2131823482.
     */
    public final static int mike;

    public final static int mike_descrip;

    /**
     * The 35 mtrl_ fields form the run 2131823513 to 2131823547, the longest unbroken run before
     * the ywlogin_ fields.
     */
    public final static int mtrl_badge_numberless_content_description = 2131823513;

    public final static int mtrl_chip_close_icon_content_description = 2131823514;

    public final static int mtrl_exceed_max_badge_number_content_description = 2131823515;

    public final static int mtrl_exceed_max_badge_number_suffix = 2131823516;

    public final static int mtrl_picker_a11y_next_month = 2131823517;

    public final static int mtrl_picker_a11y_prev_month = 2131823518;

    public final static int mtrl_picker_announce_current_selection = 2131823519;

    public final static int mtrl_picker_cancel = 2131823520;

    public final static int mtrl_picker_confirm = 2131823521;

    public final static int mtrl_picker_date_header_selected = 2131823522;

    public final static int mtrl_picker_date_header_title = 2131823523;

    public final static int mtrl_picker_date_header_unselected = 2131823524;

    public final static int mtrl_picker_day_of_week_column_header = 2131823525;

    public final static int mtrl_picker_invalid_format = 2131823526;

    public final static int mtrl_picker_invalid_format_example = 2131823527;

    public final static int mtrl_picker_invalid_format_use = 2131823528;

    public final static int mtrl_picker_invalid_range = 2131823529;

    public final static int mtrl_picker_navigate_to_year_description = 2131823530;

    public final static int mtrl_picker_out_of_range = 2131823531;

    public final static int mtrl_picker_range_header_only_end_selected = 2131823532;

    public final static int mtrl_picker_range_header_only_start_selected = 2131823533;

    public final static int mtrl_picker_range_header_selected = 2131823534;

    public final static int mtrl_picker_range_header_title = 2131823535;

    public final static int mtrl_picker_range_header_unselected = 2131823536;

    public final static int mtrl_picker_save = 2131823537;

    public final static int mtrl_picker_text_input_date_hint = 2131823538;

    public final static int mtrl_picker_text_input_date_range_end_hint = 2131823539;

    public final static int mtrl_picker_text_input_date_range_start_hint = 2131823540;

    public final static int mtrl_picker_text_input_day_abbr = 2131823541;

    public final static int mtrl_picker_text_input_month_abbr = 2131823542;

    public final static int mtrl_picker_text_input_year_abbr = 2131823543;

    public final static int mtrl_picker_toggle_to_calendar_input_mode = 2131823544;

    public final static int mtrl_picker_toggle_to_day_selection = 2131823545;

    public final static int mtrl_picker_toggle_to_text_input_mode = 2131823546;

    public final static int mtrl_picker_toggle_to_year_selection = 2131823547;

    public final static int neirongshenhezhong_tishi = 2131823574;

    public final static int network_error = 2131823577;

    /**
     * network_error2 (2131823578) comes right after network_error (2131823577), because a name
     * sorts before any longer name that starts with it.
     */
    public final static int network_error2 = 2131823578;

    /**
     * nian is 2131823640, and nianhou and nianqian are 2131823642 and 2131823643. No field holds
     * 2131823641.
     */
    public final static int nian = 2131823640;

    public final static int nianhou = 2131823642;

    public final static int nianqian = 2131823643;

    public final static int nianyueriformat = 2131823644;

    public final static int no = 2131823660;

    /**
     * Blank final at 2131823674, between no (2131823660) and no_sd_space (2131823677).
     */
    public final static int no_picture_or_no_pormission;

    public final static int no_sd_space = 2131823677;

    public final static int open_qq = 2131823715;

    public final static int open_wb = 2131823716;

    public final static int open_wx = 2131823717;

    public final static int password_toggle_content_description = 2131823738;

    /**
     * The path_password_ fields take 2131823739 to 2131823742, directly after
     * password_toggle_content_description (2131823738).
     */
    public final static int path_password_eye = 2131823739;

    public final static int path_password_eye_mask_strike_through = 2131823740;

    public final static int path_password_eye_mask_visible = 2131823741;

    public final static int path_password_strike_through = 2131823742;

    public final static int photo = 2131823774;

    public final static int photo_cancel = 2131823775;

    public final static int photo_descrip = 2131823776;

    public final static int push_cat_body = 2131823839;

    public final static int push_cat_head = 2131823840;

    public final static int qiantian = 2131823891;

    public final static int qiantian_shijian = 2131823892;

    public final static int qidianrenzheng = 2131823909;

    public final static int qingzai_shuping_xia_fenxiang = 2131823973;

    public final static int queding = 2131824030;

    public final static int quguangguang = 2131824048;

    /**
     * quxiao and quxiaoyanzheng are blank finals at 2131824064 and 2131824080.
     */
    public final static int quxiao;

    public final static int quxiaoyanzheng;

    /**
     * The recycler_view_ names sort before recyclerview_old_version_tips because '_' comes before
     * 'v'. Their values 2131824261 to 2131824263 sit just below its 2131824264.
     */
    public final static int recycler_view_loading_more_empty = 2131824261;

    public final static int recycler_view_loading_more_txt = 2131824262;

    public final static int recycler_view_no_data = 2131824263;

    public final static int recyclerview_old_version_tips = 2131824264;

    /**
     * register_error is 2131824273 and register_success is 2131824278, so the values between them
     * are unused here.
     */
    public final static int register_error = 2131824273;

    public final static int register_success = 2131824278;

    public final static int ri = 2131824361;

    public final static int rigeng = 2131824366;

    public final static int sd_error = 2131824448;

    public final static int search_menu_title = 2131824461;

    public final static int select_role = 2131824479;

    public final static int set_role_cover = 2131824499;

    public final static int shengming;

    public final static int shezhiwangluo = 2131824627;

    public final static int shi = 2131824629;

    public final static int shudanzhu = 2131824728;

    /**
     * Blank final at 2131824734. The shuliang_ fields follow at 2131824736, then 2131824738 to
     * 2131824742, so 2131824737 is unused.
     */
    public final static int shujibucunzai;

    public final static int shuliang_dian = 2131824736;

    public final static int shuliang_guanzhu = 2131824738;

    public final static int shuliang_pianzhuanlan = 2131824739;

    public final static int shuliang_shoucang = 2131824740;

    public final static int shuliang_shuxianhua = 2131824741;

    public final static int shuliang_zuopinfensi = 2131824742;

    /**
     * The 17 srl_ fields run from 2131824829 to 2131824845. Two lead the group, followed by seven
     * footer names and eight header names.
     */
    public final static int srl_component_falsify = 2131824829;

    public final static int srl_content_empty = 2131824830;

    public final static int srl_footer_failed = 2131824831;

    public final static int srl_footer_finish = 2131824832;

    public final static int srl_footer_loading = 2131824833;

    public final static int srl_footer_nothing = 2131824834;

    public final static int srl_footer_pulling = 2131824835;

    public final static int srl_footer_refreshing = 2131824836;

    public final static int srl_footer_release = 2131824837;

    public final static int srl_header_failed = 2131824838;

    public final static int srl_header_finish = 2131824839;

    public final static int srl_header_loading = 2131824840;

    public final static int srl_header_pulling = 2131824841;

    public final static int srl_header_refreshing = 2131824842;

    public final static int srl_header_release = 2131824843;

    public final static int srl_header_secondary = 2131824844;

    public final static int srl_header_update = 2131824845;

    public final static int status_bar_notification_info_overflow = 2131824848;

    /**
     * storage and storage_descrip are blank finals at 2131824855 and 2131824856. success, also
     * blank, is 2131824864.
     */
    public final static int storage;

    public final static int storage_descrip;

    public final static int success;

    public final static int system_default_channel = 2131824881;

    /**
     * tian and tianhou are adjacent at 2131824922 and 2131824923, but tianqian jumps to
     * 2131824948.
     */
    public final static int tian = 2131824922;

    public final static int tianhou = 2131824923;

    public final static int tianqian = 2131824948;

    public final static int tts_fial_retry = 2131825119;

    public final static int tuishuhao = 2131825156;

    public final static int tupian_guoda_tishi2 = 2131825161;

    public final static int tupianshushangxiantishi = 2131825162;

    public final static int uncompleted_game_download_task = 2131825169;

    /**
     * unread_up_100 (2131825176) comes before unread_up_50 (2131825177) because the digit '1'
     * sorts before '5'.
     */
    public final static int unread_up_100;

    public final static int unread_up_50;

    /**
     * update_within_10_day and update_within_30_day are blank finals at 2131825189 and 2131825190.
     */
    public final static int update_within_10_day;

    public final static int update_within_30_day;

    /**
     * The 24 upsdk_ fields form the run 2131825201 to 2131825224.
     */
    public final static int upsdk_app_dl_installing = 2131825201;

    public final static int upsdk_app_download_info_new = 2131825202;

    public final static int upsdk_app_size = 2131825203;

    public final static int upsdk_app_version = 2131825204;

    public final static int upsdk_cancel = 2131825205;

    public final static int upsdk_checking_update_prompt = 2131825206;

    public final static int upsdk_choice_update = 2131825207;

    public final static int upsdk_connect_server_fail_prompt_toast = 2131825208;

    public final static int upsdk_detail = 2131825209;

    public final static int upsdk_getting_message_fail_prompt_toast = 2131825210;

    public final static int upsdk_install = 2131825211;

    public final static int upsdk_no_available_network_prompt_toast = 2131825212;

    public final static int upsdk_ota_app_name = 2131825213;

    public final static int upsdk_ota_cancel = 2131825214;

    public final static int upsdk_ota_force_cancel_new = 2131825215;

    public final static int upsdk_ota_notify_updatebtn = 2131825216;

    public final static int upsdk_ota_title = 2131825217;

    public final static int upsdk_storage_utils = 2131825218;

    public final static int upsdk_store_url = 2131825219;

    public final static int upsdk_third_app_dl_cancel_download_prompt_ex = 2131825220;

    public final static int upsdk_third_app_dl_install_failed = 2131825221;

    public final static int upsdk_third_app_dl_sure_cancel_download = 2131825222;

    public final static int upsdk_update_check_no_new_version = 2131825223;

    public final static int upsdk_updating = 2131825224;

    public final static int user_center_toast_huoqushibai = 2131825234;

    public final static int video_report_switch_change = 2131825270;

    public final static int videoshangxiantishi = 2131825271;

    public final static int wan = 2131825291;

    /**
     * Blank final at 2131825292, placed between wan (2131825291) and wancheng (2131825293), which
     * both have initializers. This shows that the two kinds of field share one sequence.
     */
    public final static int wanben;

    public final static int wancheng = 2131825293;

    public final static int wanzi = 2131825304;

    public final static int weidu = 2131825322;

    public final static int weiduguo;

    /**
     * This field and the six after it, weixing_low_version through wozhidaole, are consecutive
     * blank finals. Their values are 2131825335, 2131825341, 2131825342, 2131825347, 2131825349,
     * 2131825358 and 2131825401.
     */
    public final static int weitongguohuakuaiyanzheng;

    public final static int weixing_low_version;

    public final static int weixing_not_exisits;

    public final static int weizhi;

    public final static int weizhishuoming;

    public final static int wifixiazai;

    public final static int wozhidaole;

    /**
     * xiaoshi is 2131825453, and xiaoshihou and xiaoshiqian are 2131825455 and 2131825456.
     */
    public final static int xiaoshi = 2131825453;

    public final static int xiaoshihou = 2131825455;

    public final static int xiaoshiqian = 2131825456;

    /**
     * xiazai and xiazaiyuyinbao are blank finals at 2131825465 and 2131825472.
     */
    public final static int xiazai;

    public final static int xiazaiyuyinbao;

    public final static int xinren_zhuanxiang_fuli = 2131825491;

    public final static int xuanze = 2131825535;

    /**
     * yes is 2131825610 and yi is 2131825611.
     */
    public final static int yes = 2131825610;

    public final static int yi = 2131825611;

    public final static int yidu = 2131825652;

    /**
     * Blank final at 2131825654. yiguoqi and yiqiangwan, also blank, follow at 2131825665 and
     * 2131825705.
     */
    public final static int yiduwan;

    public final static int yifenzhongyinei = 2131825657;

    public final static int yiguoqi;

    public final static int yiqiangwan;

    public final static int yizaishujia = 2131825744;

    public final static int you_have = 2131825753;

    public final static int youchajian = 2131825756;

    public final static int yue = 2131825791;

    public final static int yuepianganyan = 2131825841;

    /**
     * The 108 ywlogin_ fields form one unbroken run from 2131825886 to 2131825993, the longest in
     * the table.
     */
    public final static int ywlogin_account_pwd_error = 2131825886;

    public final static int ywlogin_agentweb_cancel = 2131825887;

    public final static int ywlogin_agentweb_default_page_error = 2131825888;

    public final static int ywlogin_agentweb_download = 2131825889;

    public final static int ywlogin_agentweb_honeycomblow = 2131825890;

    public final static int ywlogin_agentweb_leave = 2131825891;

    public final static int ywlogin_agentweb_leave_app_and_go_other_page = 2131825892;

    public final static int ywlogin_agentweb_tips = 2131825893;

    public final static int ywlogin_agreement_default1 = 2131825894;

    public final static int ywlogin_agreement_default1_url = 2131825895;

    public final static int ywlogin_agreement_default2 = 2131825896;

    public final static int ywlogin_agreement_default2_url = 2131825897;

    public final static int ywlogin_agreement_pre = 2131825898;

    public final static int ywlogin_auth_privacy = 2131825899;

    public final static int ywlogin_auth_privacy_text = 2131825900;

    public final static int ywlogin_auth_privacy_title = 2131825901;

    public final static int ywlogin_bind = 2131825902;

    public final static int ywlogin_chongxinfasong = 2131825903;

    public final static int ywlogin_click_image_refresh = 2131825904;

    public final static int ywlogin_crop_cancel = 2131825905;

    public final static int ywlogin_crop_done = 2131825906;

    public final static int ywlogin_crop_pick_error = 2131825907;

    public final static int ywlogin_crop_saving = 2131825908;

    public final static int ywlogin_crop_wait = 2131825909;

    public final static int ywlogin_defalut_phone_area = 2131825910;

    public final static int ywlogin_dialog_sms_verify_tips_model = 2131825911;

    public final static int ywlogin_duanxinyanzhengma = 2131825912;

    public final static int ywlogin_get_phone_code = 2131825913;

    public final static int ywlogin_loading_msg = 2131825914;

    public final static int ywlogin_login = 2131825915;

    public final static int ywlogin_login_auto_title = 2131825916;

    public final static int ywlogin_login_cancel = 2131825917;

    public final static int ywlogin_login_loading = 2131825918;

    public final static int ywlogin_login_title_txt = 2131825919;

    public final static int ywlogin_login_title_txt_zhong = 2131825920;

    public final static int ywlogin_login_username_password_error_01 = 2131825921;

    public final static int ywlogin_login_username_password_error_02 = 2131825922;

    /**
     * The names jump from _02 to _04, but the values do not: _01, _02 and _04 hold 2131825921,
     * 2131825922 and 2131825923.
     */
    public final static int ywlogin_login_username_password_error_04 = 2131825923;

    public final static int ywlogin_login_waitting_txt = 2131825924;

    public final static int ywlogin_logined = 2131825925;

    public final static int ywlogin_monitor_password_btn_appeal = 2131825926;

    public final static int ywlogin_monitor_password_btn_confirm = 2131825927;

    public final static int ywlogin_monitor_password_btn_next = 2131825928;

    public final static int ywlogin_monitor_password_change_desc = 2131825929;

    public final static int ywlogin_monitor_password_change_success = 2131825930;

    public final static int ywlogin_monitor_password_change_title = 2131825931;

    public final static int ywlogin_monitor_password_close_desc = 2131825932;

    public final static int ywlogin_monitor_password_confirm_title = 2131825933;

    public final static int ywlogin_monitor_password_error = 2131825934;

    public final static int ywlogin_monitor_password_forget = 2131825935;

    public final static int ywlogin_monitor_password_input_new_title = 2131825936;

    public final static int ywlogin_monitor_password_input_title = 2131825937;

    public final static int ywlogin_monitor_password_not_equals = 2131825938;

    public final static int ywlogin_monitor_password_open_desc = 2131825939;

    public final static int ywlogin_monitor_password_set_title = 2131825940;

    public final static int ywlogin_monitor_status_appeal_title = 2131825941;

    public final static int ywlogin_monitor_status_btn_close = 2131825942;

    public final static int ywlogin_monitor_status_btn_open = 2131825943;

    public final static int ywlogin_monitor_status_desc_default = 2131825944;

    public final static int ywlogin_monitor_status_opened_title = 2131825945;

    public final static int ywlogin_monitor_status_unopened_title = 2131825946;

    public final static int ywlogin_msg_compress_failed = 2131825947;

    public final static int ywlogin_msg_crop_canceled = 2131825948;

    public final static int ywlogin_msg_crop_failed = 2131825949;

    public final static int ywlogin_msg_operation_canceled = 2131825950;

    public final static int ywlogin_multi_login_error_text = 2131825951;

    public final static int ywlogin_nickname_edit_hint = 2131825952;

    public final static int ywlogin_other_phone = 2131825953;

    public final static int ywlogin_password_edit_hint = 2131825954;

    public final static int ywlogin_phone_area_title = 2131825955;

    public final static int ywlogin_phone_auto_bind = 2131825956;

    public final static int ywlogin_phone_auto_login = 2131825957;

    public final static int ywlogin_phone_bind = 2131825958;

    public final static int ywlogin_phone_code_null = 2131825959;

    public final static int ywlogin_phone_login = 2131825960;

    public final static int ywlogin_phone_quick_login = 2131825961;

    public final static int ywlogin_please_input_phone = 2131825962;

    public final static int ywlogin_please_input_phone_code = 2131825963;

    public final static int ywlogin_qidian_tongxingzheng = 2131825964;

    public final static int ywlogin_qingshuruyanzhengma = 2131825965;

    public final static int ywlogin_queding = 2131825966;

    public final static int ywlogin_quxiao = 2131825967;

    public final static int ywlogin_quxiaodenglu = 2131825968;

    public final static int ywlogin_quxiaoyanzheng = 2131825969;

    public final static int ywlogin_search_password = 2131825970;

    public final static int ywlogin_send_code_less_time = 2131825971;

    public final static int ywlogin_service_provider = 2131825972;

    public final static int ywlogin_shuruduanxinyanzhengma = 2131825973;

    public final static int ywlogin_skip = 2131825974;

    public final static int ywlogin_tianxieyanzhengma = 2131825975;

    public final static int ywlogin_tijiao = 2131825976;

    public final static int ywlogin_tijiaozhong = 2131825977;

    public final static int ywlogin_tip_compress = 2131825978;

    public final static int ywlogin_tip_compress_failed = 2131825979;

    public final static int ywlogin_tip_no_camera = 2131825980;

    public final static int ywlogin_tip_permission_camera = 2131825981;

    public final static int ywlogin_tip_permission_camera_storage = 2131825982;

    public final static int ywlogin_tip_permission_storage = 2131825983;

    public final static int ywlogin_tip_tips = 2131825984;

    public final static int ywlogin_tip_type_not_image = 2131825985;

    public final static int ywlogin_use_other_phone_bind = 2131825986;

    public final static int ywlogin_use_other_phone_login = 2131825987;

    public final static int ywlogin_username_edit_hint = 2131825988;

    public final static int ywlogin_web_error_tip1 = 2131825989;

    public final static int ywlogin_web_error_tip2 = 2131825990;

    public final static int ywlogin_web_error_tip3 = 2131825991;

    public final static int ywlogin_yanzhengshixiao = 2131825992;

    public final static int ywlogin_zhengzai_jiazai = 2131825993;

    /**
     * The 10 ywpay_ fields continue directly from the last ywlogin_ value, covering 2131825994 to
     * 2131826003.
     */
    public final static int ywpay_app_name = 2131825994;

    public final static int ywpay_pay_cancel = 2131825995;

    public final static int ywpay_pay_exception = 2131825996;

    public final static int ywpay_pay_fail = 2131825997;

    public final static int ywpay_pay_order_success = 2131825998;

    public final static int ywpay_pay_success = 2131825999;

    public final static int ywpay_qq_not_installed_or_supported = 2131826000;

    public final static int ywpay_union_not_installed = 2131826001;

    public final static int ywpay_wx_not_installed = 2131826002;

    public final static int ywpay_wx_not_ver_supported = 2131826003;

    public final static int zanting = 2131826023;

    /**
     * The two zhengdianhongbao_ fields are 2131826126 and 2131826127. zhengzaibaocun follows at
     * 2131826138.
     */
    public final static int zhengdianhongbao_morenshuming = 2131826126;

    public final static int zhengdianhongbao_morenzuozhe = 2131826127;

    public final static int zhengzaibaocun = 2131826138;

    public final static int zhu = 2131826179;

    public final static int zhuanlanzhu = 2131826198;

    public final static int zi = 2131826217;

    public final static int zuojia = 2131826269;

    public final static int zuotian = 2131826303;

    /**
     * 2131826304 is the largest value in the table and still below Integer.MAX_VALUE (2147483647),
     * so every id fits in a positive int.
     */
    public final static int zuotian_shijian = 2131826304;

    // Assigned at class init, so these ids are not inlined as compile-time constants
    static {
        // Each blank final must be definitely assigned exactly once by the end of this block, or
        // the class does not compile. A field declared above without a value needs a line here,
        // and a second assignment to the same field is also a compile error.
        booktype_audio = 2131821402;
        booktype_chuban = 2131821403;
        booktype_comic = 2131821404;
        booktype_nansheng = 2131821407;
        booktype_nvsheng = 2131821408;
        // No assignment here reads another field, so reordering these lines would not change any
        // value. They follow the declaration order, which keeps the two lists easy to compare.
        camera = 2131821467;
        camera_descrip = 2131821468;
        cunchu = 2131821887;
        dianhua = 2131822066;
        dingyue_dianbi_tip = 2131822103;
        dingyue_wordpag_tip = 2131822107;
        duihuaxiaoshuo = 2131822180;
        fenzu = 2131822380;
        // The value set here, 2131822424, must stay between its declared neighbours' values to
        // keep the table rising. The compiler does not check that order.
        format_fans_serial_number = 2131822424;
        imei = 2131822895;
        imei_descrip = 2131822896;
        init_fail = 2131822909;
        kaiqiweizhi = 2131823104;
        lianzai = 2131823214;
        lingqushibai = 2131823267;
        liulianxiazai = 2131823285;
        mike = 2131823481;
        mike_descrip = 2131823482;
        // This value is read on every access rather than copied into callers, because the field is
        // a blank final assigned here.
        no_picture_or_no_pormission = 2131823674;
        quxiao = 2131824064;
        quxiaoyanzheng = 2131824080;
        shengming = 2131824605;
        shujibucunzai = 2131824734;
        storage = 2131824855;
        storage_descrip = 2131824856;
        // success gets 2131824864, between storage_descrip (2131824856) and system_default_channel
        // (2131824881).
        success = 2131824864;
        unread_up_100 = 2131825176;
        unread_up_50 = 2131825177;
        update_within_10_day = 2131825189;
        update_within_30_day = 2131825190;
        wanben = 2131825292;
        weiduguo = 2131825323;
        weitongguohuakuaiyanzheng = 2131825335;
        weixing_low_version = 2131825341;
        weixing_not_exisits = 2131825342;
        weizhi = 2131825347;
        weizhishuoming = 2131825349;
        wifixiazai = 2131825358;
        wozhidaole = 2131825401;
        xiazai = 2131825465;
        xiazaiyuyinbao = 2131825472;
        yiduwan = 2131825654;
        yiguoqi = 2131825665;
        // This block runs once, while the JVM initializes the class. Another thread that reads one
        // of these fields during that time waits until initialization finishes, so it sees the
        // assigned values.
        yiqiangwan = 2131825705;
    }

}

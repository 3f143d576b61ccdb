package com.ixlefen.push;

public final class R {
  private R() {}

  public static final class color {
    public static final int emui_color_gray_1 = 2131100345;

    public static final int emui_color_gray_10 = 2131100346;

    public static final int emui_color_gray_7 = 2131100347;

    public static final int upsdk_blue_text_007dff = 2131100776;

    public static final int upsdk_category_button_select_pressed = 2131100777;

    public static final int upsdk_white = 2131100778;

    private color() {}
  }

  public static final class dimen {
    public static final int emui_master_body_2 = 2131165413;

    public static final int emui_master_subtitle = 2131165414;

    public static final int margin_l = 2131165748;

    public static final int margin_m = 2131165749;

    public static final int margin_xs = 2131165750;

    private dimen() {}
  }

  public static final class drawable {
    public static final int jpush_ic_action_cancle = 2131231937;

    public static final int jpush_ic_action_close = 2131231938;

    public static final int jpush_ic_action_close2 = 2131231939;

    public static final int jpush_ic_richpush_actionbar_back = 2131231940;

    public static final int jpush_ic_richpush_actionbar_divider = 2131231941;

    public static final int jpush_richpush_btn_selector = 2131231942;

    public static final int jpush_richpush_progressbar = 2131231943;

    public static final int upsdk_btn_emphasis_normal_layer = 2131232594;

    public static final int upsdk_cancel_bg = 2131232595;

    public static final int upsdk_cancel_normal = 2131232596;

    public static final int upsdk_cancel_pressed_bg = 2131232597;

    public static final int upsdk_third_download_bg = 2131232598;

    public static final int upsdk_update_all_button = 2131232599;

    private drawable() {}
  }

  public static final class id {
    public static final int action = 2131296359;

    public static final int actionbarLayoutId = 2131296385;

    public static final int allsize_textview = 2131296476;

    public static final int appsize_textview = 2131296498;

    public static final int banner_body = 2131296612;

    public static final int banner_content_root = 2131296613;

    public static final int banner_image = 2131296614;

    public static final int banner_image_only = 2131296615;

    public static final int banner_root = 2131296616;

    public static final int banner_text_container = 2131296617;

    public static final int banner_title = 2131296618;

    public static final int cancel_bg = 2131297086;

    public static final int cancel_imageview = 2131297088;

    public static final int content_layout = 2131297407;

    public static final int content_textview = 2131297409;

    public static final int divider = 2131297579;

    public static final int download_info_progress = 2131297605;

    public static final int enable_service_text = 2131297691;

    public static final int fullWebView = 2131297915;

    public static final int hms_message_text = 2131298100;

    public static final int hms_progress_bar = 2131298101;

    public static final int hms_progress_text = 2131298102;

    public static final int imgRichpushBtnBack = 2131298299;

    public static final int imgView = 2131298321;

    public static final int layout_version_2 = 2131299554;

    public static final int name_layout = 2131300268;

    public static final int name_textview = 2131300269;

    public static final int popLayoutId = 2131300461;

    public static final int pushPrograssBar = 2131300516;

    public static final int push_notification_banner_icon = 2131300517;

    public static final int push_notification_banner_img = 2131300518;

    public static final int push_notification_banner_layout = 2131300519;

    public static final int push_notification_big_icon = 2131300520;

    public static final int push_notification_content = 2131300521;

    public static final int push_notification_content_one_line = 2131300522;

    public static final int push_notification_date = 2131300523;

    public static final int push_notification_dot = 2131300524;

    public static final int push_notification_fb_content = 2131300525;

    public static final int push_notification_fb_content_no_like1 = 2131300526;

    public static final int push_notification_fb_content_no_like2 = 2131300527;

    public static final int push_notification_fb_content_no_like3 = 2131300528;

    public static final int push_notification_fb_content_no_like4 = 2131300529;

    public static final int push_notification_for_bottom_margin = 2131300530;

    public static final int push_notification_header_expand = 2131300531;

    public static final int push_notification_header_neg_fb = 2131300532;

    public static final int push_notification_layout_lefttop = 2131300533;

    public static final int push_notification_layout_time = 2131300534;

    public static final int push_notification_main_layout = 2131300535;

    public static final int push_notification_null = 2131300536;

    public static final int push_notification_small_icon = 2131300537;

    public static final int push_notification_style_1 = 2131300538;

    public static final int push_notification_style_1_banner_icon = 2131300539;

    public static final int push_notification_style_1_big_icon = 2131300540;

    public static final int push_notification_style_1_content = 2131300541;

    public static final int push_notification_style_1_date = 2131300542;

    public static final int push_notification_style_1_main_layout = 2131300543;

    public static final int push_notification_style_1_title = 2131300544;

    public static final int push_notification_style_default = 2131300545;

    public static final int push_notification_sub_title = 2131300546;

    public static final int push_notification_title = 2131300547;

    public static final int push_root_view = 2131300548;

    public static final int rlRichpushTitleBar = 2131300849;

    public static final int scroll_layout = 2131300975;

    public static final int size_layout = 2131301131;

    public static final int third_app_dl_progress_text = 2131301510;

    public static final int third_app_dl_progressbar = 2131301511;

    public static final int third_app_warn_text = 2131301512;

    public static final int tvRichpushTitle = 2131302403;

    public static final int v21 = 2131303074;

    public static final int version_layout = 2131303118;

    public static final int version_textview = 2131303119;

    public static final int wvPopwin = 2131303291;

    private id() {}
  }

  public static final class layout {
    public static final int activity_endisable_service = 2131492992;

    public static final int activity_push_proxy = 2131493045;

    public static final int hms_download_progress = 2131493587;

    public static final int jpush_inapp_banner = 2131494151;

    public static final int jpush_popwin_layout = 2131494152;

    public static final int jpush_webview_layout = 2131494153;

    public static final int push_notification = 2131494464;

    public static final int push_notification_large = 2131494465;

    public static final int push_notification_middle = 2131494466;

    public static final int upsdk_app_dl_progress_dialog = 2131494704;

    public static final int upsdk_ota_update_view = 2131494705;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131821011;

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

    public static final int jg_channel_name_p_default = 2131822951;

    public static final int jg_channel_name_p_high = 2131822952;

    public static final int jg_channel_name_p_low = 2131822953;

    public static final int jg_channel_name_p_min = 2131822954;

    public static final int push_cat_body = 2131823839;

    public static final int push_cat_head = 2131823840;

    public static final int system_default_channel = 2131824881;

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

    private string() {}
  }

  public static final class style {
    public static final int JPushTheme = 2131886346;

    public static final int MyDialogStyle = 2131886362;

    public static final int upsdkDlDialog = 2131887004;

    private style() {}
  }
}

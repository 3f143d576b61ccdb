/*
 * Maps each name to one fixed int value, with every value held in a static field of a single final
 * holder class that has no methods and no instance state. Most fields are compile-time constants,
 * which javac copies into each class that reads them, so changing a value here only reaches
 * callers once they are recompiled. Nineteen fields are blank finals that the static initializer
 * at the end fills in, so readers fetch those from this class at run time. Reading down the list,
 * each value is larger than the one before it, so no two fields share a value. There are gaps
 * where numbers never appear.
 */
package com.jaltelio.QDReader.color;

/**
 * Being final blocks subclassing. Every member is static, so an instance would hold nothing. The
 * largest value, 2147483647 minus 2131233852, leaves 16249795 of headroom below Integer.MAX_VALUE,
 * so every value fits in a plain int.
 */
public final class DrawableRes2 {
    /**
     * From here through abc_vector_test the values rise by exactly one per field, 2131230777 up to
     * 2131230862, which is 86 fields with no gap. For example, abc_btn_check_material is
     * 2131230780, three above this first entry.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230777;
    public static final int abc_action_bar_item_background_material = 2131230778;
    public static final int abc_btn_borderless_material = 2131230779;
    public static final int abc_btn_check_material = 2131230780;
    public static final int abc_btn_check_material_anim = 2131230781;
    /**
     * The _000 and _015 suffixes are sorted as text, and their values follow that order. This one
     * is 2131230782 and the next is 2131230783.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230782;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230783;
    public static final int abc_btn_colored_material = 2131230784;
    public static final int abc_btn_default_mtrl_shape = 2131230785;
    public static final int abc_btn_radio_material = 2131230786;
    public static final int abc_btn_radio_material_anim = 2131230787;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230788;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230789;
    /**
     * The 00001 and 00012 suffixes are only name text. The values simply continue the run,
     * 2131230790 then 2131230791.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230790;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230791;
    public static final int abc_cab_background_internal_bg = 2131230792;
    public static final int abc_cab_background_top_material = 2131230793;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230794;
    public static final int abc_control_background_material = 2131230795;
    public static final int abc_dialog_material_background = 2131230796;
    public static final int abc_edit_text_material = 2131230797;
    public static final int abc_ic_ab_back_material = 2131230798;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230799;
    public static final int abc_ic_clear_material = 2131230800;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230801;
    public static final int abc_ic_go_search_api_material = 2131230802;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230803;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230804;
    public static final int abc_ic_menu_overflow_material = 2131230805;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230806;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230807;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230808;
    public static final int abc_ic_search_api_material = 2131230809;
    /**
     * The three star sizes take consecutive values in name order: 16dp is 2131230810, 36dp is
     * 2131230811 and 48dp is 2131230812. The half-star trio repeats the pattern at 2131230813 to
     * 2131230815.
     */
    public static final int abc_ic_star_black_16dp = 2131230810;
    public static final int abc_ic_star_black_36dp = 2131230811;
    public static final int abc_ic_star_black_48dp = 2131230812;
    public static final int abc_ic_star_half_black_16dp = 2131230813;
    public static final int abc_ic_star_half_black_36dp = 2131230814;
    public static final int abc_ic_star_half_black_48dp = 2131230815;
    public static final int abc_ic_voice_search_api_material = 2131230816;
    public static final int abc_item_background_holo_dark = 2131230817;
    public static final int abc_item_background_holo_light = 2131230818;
    public static final int abc_list_divider_material = 2131230819;
    public static final int abc_list_divider_mtrl_alpha = 2131230820;
    public static final int abc_list_focused_holo = 2131230821;
    public static final int abc_list_longpressed_holo = 2131230822;
    public static final int abc_list_pressed_holo_dark = 2131230823;
    public static final int abc_list_pressed_holo_light = 2131230824;
    /**
     * The _dark and _light pairs always take adjacent values, dark first. Here dark is 2131230825
     * and light is 2131230826.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230825;
    public static final int abc_list_selector_background_transition_holo_light = 2131230826;
    public static final int abc_list_selector_disabled_holo_dark = 2131230827;
    public static final int abc_list_selector_disabled_holo_light = 2131230828;
    public static final int abc_list_selector_holo_dark = 2131230829;
    public static final int abc_list_selector_holo_light = 2131230830;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230831;
    public static final int abc_popup_background_mtrl_mult = 2131230832;
    public static final int abc_ratingbar_indicator_material = 2131230833;
    public static final int abc_ratingbar_material = 2131230834;
    public static final int abc_ratingbar_small_material = 2131230835;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230836;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230837;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230838;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230839;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230840;
    public static final int abc_seekbar_thumb_material = 2131230841;
    public static final int abc_seekbar_tick_mark_material = 2131230842;
    public static final int abc_seekbar_track_material = 2131230843;
    public static final int abc_spinner_mtrl_am_alpha = 2131230844;
    public static final int abc_spinner_textfield_background_material = 2131230845;
    public static final int abc_switch_thumb_material = 2131230846;
    public static final int abc_switch_track_mtrl_alpha = 2131230847;
    public static final int abc_tab_indicator_material = 2131230848;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230849;
    public static final int abc_text_cursor_material = 2131230850;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230851;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230852;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230853;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230854;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230855;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230856;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230857;
    public static final int abc_textfield_default_mtrl_alpha = 2131230858;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230859;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230860;
    public static final int abc_textfield_search_material = 2131230861;
    /**
     * This closes the first unbroken run at 2131230862. The next value, 2131230898, skips 35
     * numbers that are not used anywhere in this class.
     */
    public static final int abc_vector_test = 2131230862;
    /**
     * avd_hide_password and avd_show_password are adjacent at 2131230898 and 2131230899.
     * background_bw_white_shape then skips 2131230900 and takes 2131230901.
     */
    public static final int avd_hide_password = 2131230898;
    public static final int avd_show_password = 2131230899;
    public static final int background_bw_white_shape = 2131230901;
    /**
     * The value jumps by 93 over the previous field, from 2131230901 to 2131230994. The three
     * bg_circle_ fields are not contiguous either: 2131230994, 2131230995, then 2131230998.
     */
    public static final int bg_circle_20ffffff = 2131230994;
    public static final int bg_circle_66000000 = 2131230995;
    public static final int bg_circle_ffffff = 2131230998;
    /**
     * From here the bg_ entries are widely spaced, for example 2131231029, 2131231041 and then
     * 2131231087. A name's position in the list cannot be turned into its value by adding an
     * offset.
     */
    public static final int bg_comic_toolbar_selector = 2131231029;
    public static final int bg_f6fbf2_radius3 = 2131231041;
    /**
     * The two search rank backgrounds are adjacent, book at 2131231087 and tag at 2131231088.
     */
    public static final int bg_new_search_book_rank = 2131231087;
    public static final int bg_new_search_tag_rank = 2131231088;
    public static final int bg_reload_border = 2131231117;
    public static final int bg_send_barrage = 2131231130;
    /**
     * bg_shade_ed424b at 2131231131 is one above bg_send_barrage. The two bg_shape_ entries then
     * skip ahead to 2131231135 and 2131231138.
     */
    public static final int bg_shade_ed424b = 2131231131;
    public static final int bg_shape_3b3f47_radius_2 = 2131231135;
    public static final int bg_shape_ed424b_radius_2 = 2131231138;
    public static final int bg_ui_bottom_edit = 2131231160;
    public static final int bg_white_radius8 = 2131231170;
    /**
     * The btn_ checkbox and radio fields form an unbroken run from 2131231233 to 2131231240. The
     * blank final bubble_ctrl_icon continues it with 2131231241, set in the static initializer.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231233;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231234;
    public static final int btn_checkbox_unchecked_mtrl = 2131231235;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231236;
    public static final int btn_radio_off_mtrl = 2131231237;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231238;
    public static final int btn_radio_on_mtrl = 2131231239;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231240;
    /**
     * This is a blank final, so javac requires exactly one assignment in the static initializer
     * and rejects the class if that assignment is missing or repeated. It is not a constant
     * variable, so it cannot serve as a switch case label or an annotation element value. Its
     * value, 2131231241, is one above the field just before it.
     */
    public static final int bubble_ctrl_icon;
    /**
     * This is also a blank final. Its value of 2131231242 is set in the static initializer and
     * keeps the list ascending.
     */
    public static final int bubble_delete_icon;
    /**
     * This literal sits between blank finals, and its value 2131231260 still lies between theirs:
     * 2131231242 above it and 2131231262 below it. The ascending order holds across both kinds of
     * field.
     */
    public static final int bubble_shape_bg = 2131231260;
    /**
     * This blank final gets 2131231262 in the static initializer, which skips 2131231261. Nothing
     * in this class uses the skipped number.
     */
    public static final int bubble_switch_icon;
    /**
     * check_active at 2131231293 and check_non at 2131231298 are five apart. The values then go
     * 2131231300, 2131231302, 2131231309, 2131231310.
     */
    public static final int check_active = 2131231293;
    public static final int check_non = 2131231298;
    public static final int checkbox_agree = 2131231300;
    public static final int checkbox_selector = 2131231302;
    public static final int circle_checkbox_select = 2131231309;
    public static final int circle_checkbox_unselect = 2131231310;
    /**
     * An unbroken run of five starts here, from 2131231336 to 2131231340, and ends at command.
     */
    public static final int color_pickerview_button = 2131231336;
    public static final int color_pickerview_saturation = 2131231337;
    public static final int comic_read_menu_progressbar_bg = 2131231338;
    public static final int comic_top_bg_shape = 2131231339;
    public static final int command = 2131231340;
    /**
     * After a gap, the ct_ fields run without a break from 2131231351 to 2131231355.
     * cpb_background_blue sits just before them at 2131231347.
     */
    public static final int cpb_background_blue = 2131231347;
    public static final int ct_account_login_loading = 2131231351;
    public static final int ct_arrow_back = 2131231352;
    public static final int ct_bg_login_btn = 2131231353;
    public static final int ct_check_box_normal = 2131231354;
    public static final int ct_check_box_selected = 2131231355;
    /**
     * The vertical variant is one above the plain one: 2131231370 and 2131231371.
     */
    public static final int dash_line = 2131231370;
    public static final int dash_line_vertical = 2131231371;
    /**
     * From here through dialog_bg_rect_8rd there are 13 consecutive values, 2131231382 to
     * 2131231394. That run includes the blank final defaultcover at 2131231384.
     */
    public static final int default_face_del_icon = 2131231382;
    public static final int default_loading = 2131231383;
    /**
     * This blank final is assigned 2131231384 in the static initializer. That value falls between
     * default_loading at 2131231383 and defaultcover_roundrect at 2131231385.
     */
    public static final int defaultcover;
    public static final int defaultcover_roundrect = 2131231385;
    public static final int defaultcover_square = 2131231386;
    public static final int defaultcover_v640 = 2131231387;
    public static final int design_bottom_navigation_item_background = 2131231388;
    public static final int design_fab_background = 2131231389;
    public static final int design_ic_visibility = 2131231390;
    public static final int design_ic_visibility_off = 2131231391;
    public static final int design_password_eye = 2131231392;
    public static final int design_snackbar_background = 2131231393;
    public static final int dialog_bg_rect_8rd = 2131231394;
    /**
     * The six download_ fields are consecutive, from 2131231425 to 2131231430.
     */
    public static final int download_app_icon = 2131231425;
    public static final int download_game_cancel_icon = 2131231426;
    public static final int download_game_file_icon = 2131231427;
    public static final int download_game_pause_icon = 2131231428;
    public static final int download_game_progress_bar = 2131231429;
    public static final int download_game_resume_icon = 2131231430;
    public static final int edittext_cursor_drawable = 2131231441;
    /**
     * expand_collapse_icon at 2131231445 is followed by the two face_emoji_del_ico_ fields at
     * 2131231446 and 2131231447. The misspelled name is kept exactly as written.
     */
    public static final int expand_collapse_icon = 2131231445;
    public static final int face_emoji_del_ico_dafeult = 2131231446;
    public static final int face_emoji_del_ico_pressed = 2131231447;
    /**
     * fastscroll__ with a double underscore sorts before fastscroller_, and the values agree:
     * 2131231459, 2131231460, then 2131231461.
     */
    public static final int fastscroll__default_bubble = 2131231459;
    public static final int fastscroll__default_handle = 2131231460;
    public static final int fastscroller_handledrawable = 2131231461;
    /**
     * The four game_ fields are consecutive, from 2131231480 to 2131231483.
     */
    public static final int game_default_logo = 2131231480;
    public static final int game_download_app_progress = 2131231481;
    public static final int game_ic_notification_close = 2131231482;
    public static final int game_selector_round_solid_blue_button = 2131231483;
    /**
     * The gt3 and gt_one_login fields form one unbroken run of 20 values, from 2131231538 to
     * 2131231557.
     */
    public static final int gt3_dialog_shape = 2131231538;
    public static final int gt3_lin_bg_shape = 2131231539;
    public static final int gt3_lin_click_shape = 2131231540;
    public static final int gt3_lin_file_shape = 2131231541;
    public static final int gt3_lin_success_shape = 2131231542;
    public static final int gt3_lin_wait_shape = 2131231543;
    public static final int gt3_new_bind_logo = 2131231544;
    public static final int gt3_new_error = 2131231545;
    public static final int gt3logo = 2131231546;
    public static final int gt_one_login_bg = 2131231547;
    public static final int gt_one_login_btn = 2131231548;
    public static final int gt_one_login_btn_normal = 2131231549;
    public static final int gt_one_login_btn_pressed = 2131231550;
    public static final int gt_one_login_btn_unchecked = 2131231551;
    public static final int gt_one_login_btn_unchecked_normal = 2131231552;
    public static final int gt_one_login_btn_unchecked_pressed = 2131231553;
    public static final int gt_one_login_checked = 2131231554;
    public static final int gt_one_login_ic_chevron_left_black = 2131231555;
    public static final int gt_one_login_logo = 2131231556;
    public static final int gt_one_login_unchecked = 2131231557;
    /**
     * ic_arraw is used exactly as spelled. The values run 2131231574 to 2131231577, then skip two
     * and resume at 2131231580.
     */
    public static final int ic_arraw = 2131231574;
    public static final int ic_arrow_down = 2131231575;
    public static final int ic_arrow_up = 2131231576;
    public static final int ic_audio_lock = 2131231577;
    /**
     * The nine loading frames have single-digit suffixes, so name order and number order agree.
     * Frame N equals 2131231579 + N. For example, frame 9 is 2131231579 + 9 = 2131231588.
     */
    public static final int ic_book_loading1 = 2131231580;
    public static final int ic_book_loading2 = 2131231581;
    public static final int ic_book_loading3 = 2131231582;
    public static final int ic_book_loading4 = 2131231583;
    public static final int ic_book_loading5 = 2131231584;
    public static final int ic_book_loading6 = 2131231585;
    public static final int ic_book_loading7 = 2131231586;
    public static final int ic_book_loading8 = 2131231587;
    public static final int ic_book_loading9 = 2131231588;
    /**
     * This is a jump of 55 past ic_book_loading9, from 2131231588 to 2131231643.
     */
    public static final int ic_clock_black_24dp = 2131231643;
    /**
     * This is a blank final set to 2131231645. The ic_comic_ group spans 2131231645 to 2131231659
     * with 2131231650 absent, which gives 14 fields. Nine of them are blank finals and five are
     * literals.
     */
    public static final int ic_comic_eye_gray;
    public static final int ic_comic_eye_red;
    /**
     * The two light fields are literals at 2131231647 and 2131231648, sitting between the eye
     * blank finals and loading_error at 2131231649.
     */
    public static final int ic_comic_light_high = 2131231647;
    public static final int ic_comic_light_low = 2131231648;
    /**
     * The five blank finals from here take 2131231649, then 2131231651 to 2131231654. 2131231650
     * is skipped.
     */
    public static final int ic_comic_loading_error;
    public static final int ic_comic_menu_auto_buy;
    public static final int ic_comic_menu_auto_buy_selected;
    public static final int ic_comic_menu_update;
    public static final int ic_comic_menu_update_selected;
    /**
     * These three literals continue the ic_comic_ sequence at 2131231655, 2131231656 and
     * 2131231657. Then the two switch blank finals take 2131231658 and 2131231659.
     */
    public static final int ic_comic_read_menu_seekbar_thumb = 2131231655;
    public static final int ic_comic_report = 2131231656;
    public static final int ic_comic_slice = 2131231657;
    /**
     * This blank final gets 2131231658, and its _port partner gets 2131231659. _land sorts first,
     * so it has the lower value.
     */
    public static final int ic_comic_switch_land;
    public static final int ic_comic_switch_port;
    /**
     * This is a jump of 20 past ic_comic_switch_port, from 2131231659 to 2131231679.
     */
    public static final int ic_duihua = 2131231679;
    public static final int ic_gift_readtime = 2131231688;
    public static final int ic_keyboard_arrow_left_white_36dp = 2131231690;
    public static final int ic_keyboard_black_24dp = 2131231691;
    public static final int ic_launcher = 2131231693;
    /**
     * ic_more_dot at 2131231700 starts an unbroken run of five that ends with
     * ic_mtrl_chip_close_circle at 2131231704.
     */
    public static final int ic_more_dot = 2131231700;
    public static final int ic_mtrl_checked_circle = 2131231701;
    public static final int ic_mtrl_chip_checked_black = 2131231702;
    public static final int ic_mtrl_chip_checked_circle = 2131231703;
    public static final int ic_mtrl_chip_close_circle = 2131231704;
    /**
     * The suffixes sort as text, so 1 is followed by 10 through 16 and only then by 2 through 9.
     * ic_red_point1 is 2131231718 and ic_red_point10 is 2131231719, but ic_red_point2 is
     * 2131231726. So point N is not 2131231717 + N once N reaches 2.
     */
    public static final int ic_red_point1 = 2131231718;
    public static final int ic_red_point10 = 2131231719;
    public static final int ic_red_point11 = 2131231720;
    public static final int ic_red_point12 = 2131231721;
    public static final int ic_red_point13 = 2131231722;
    public static final int ic_red_point14 = 2131231723;
    public static final int ic_red_point15 = 2131231724;
    public static final int ic_red_point16 = 2131231725;
    /**
     * ic_red_point2 to ic_red_point9 follow from 2131231726, so point N here is 2131231724 + N.
     * For example, point 9 is 2131231733, which closes the 16 red values.
     */
    public static final int ic_red_point2 = 2131231726;
    public static final int ic_red_point3 = 2131231727;
    public static final int ic_red_point4 = 2131231728;
    public static final int ic_red_point5 = 2131231729;
    public static final int ic_red_point6 = 2131231730;
    public static final int ic_red_point7 = 2131231731;
    public static final int ic_red_point8 = 2131231732;
    public static final int ic_red_point9 = 2131231733;
    public static final int ic_share_black_24dp = 2131231769;
    /**
     * The white points follow the same text order as the red ones. ic_white_point1 is 2131231804,
     * the 10 to 16 suffixes take 2131231805 to 2131231811, and ic_white_point2 is 2131231812.
     */
    public static final int ic_white_point1 = 2131231804;
    public static final int ic_white_point10 = 2131231805;
    public static final int ic_white_point11 = 2131231806;
    public static final int ic_white_point12 = 2131231807;
    public static final int ic_white_point13 = 2131231808;
    public static final int ic_white_point14 = 2131231809;
    public static final int ic_white_point15 = 2131231810;
    public static final int ic_white_point16 = 2131231811;
    /**
     * For suffixes 2 to 9, white point N equals 2131231810 + N. For example, point 9 is
     * 2131231819.
     */
    public static final int ic_white_point2 = 2131231812;
    public static final int ic_white_point3 = 2131231813;
    public static final int ic_white_point4 = 2131231814;
    public static final int ic_white_point5 = 2131231815;
    public static final int ic_white_point6 = 2131231816;
    public static final int ic_white_point7 = 2131231817;
    public static final int ic_white_point8 = 2131231818;
    public static final int ic_white_point9 = 2131231819;
    public static final int ic_ywlogin_phone = 2131231830;
    public static final int icon_notification = 2131231876;
    public static final int icon_title_back = 2131231884;
    /**
     * img_indicator at 2131231892 is followed by the img_tag_ fields at 2131231894 to 2131231897.
     * 2131231893 is unused.
     */
    public static final int img_indicator = 2131231892;
    public static final int img_tag_gif = 2131231894;
    public static final int img_tag_gif_white = 2131231895;
    public static final int img_tag_long_bitmap = 2131231896;
    public static final int img_tag_video = 2131231897;
    public static final int index_guide_textbg = 2131231899;
    public static final int isb_indicator_rounded_corners = 2131231909;
    public static final int isb_indicator_square_corners = 2131231910;
    public static final int item_bg_f5f7fa_corner_3 = 2131231912;
    public static final int iv_more_dot = 2131231930;
    /**
     * The seven jpush_ fields are one unbroken run, from 2131231937 to 2131231943.
     */
    public static final int jpush_ic_action_cancle = 2131231937;
    public static final int jpush_ic_action_close = 2131231938;
    public static final int jpush_ic_action_close2 = 2131231939;
    public static final int jpush_ic_richpush_actionbar_back = 2131231940;
    public static final int jpush_ic_richpush_actionbar_divider = 2131231941;
    public static final int jpush_richpush_btn_selector = 2131231942;
    public static final int jpush_richpush_progressbar = 2131231943;
    /**
     * The login_ fields run 2131231991 to 2131231994, skip 2131231995 to 2131231998, and continue
     * at 2131231999 and 2131232000. login_usercenter_clear_icon at 2131232003 leaves out
     * 2131232002.
     */
    public static final int loading = 2131231983;
    public static final int login_account_icon = 2131231991;
    public static final int login_btn_blue_disabled = 2131231992;
    public static final int login_btn_blue_normal = 2131231993;
    public static final int login_btn_blue_press = 2131231994;
    public static final int login_hide_pwd_icon = 2131231999;
    public static final int login_secret_icon = 2131232000;
    public static final int login_show_pwd_icon = 2131232001;
    public static final int login_usercenter_clear_icon = 2131232003;
    /**
     * The main and mainred fields are six consecutive values, from 2131232010 to 2131232015.
     */
    public static final int main_red_btn_selector = 2131232010;
    public static final int main_white_btn_selector = 2131232011;
    public static final int mainred_btn = 2131232012;
    public static final int mainred_disabled = 2131232013;
    public static final int mainred_normal = 2131232014;
    public static final int mainred_press = 2131232015;
    /**
     * The material_ fields are consecutive, from 2131232017 to 2131232026, which is ten values.
     */
    public static final int material_cursor_drawable = 2131232017;
    public static final int material_ic_calendar_black_24dp = 2131232018;
    public static final int material_ic_clear_black_24dp = 2131232019;
    public static final int material_ic_edit_black_24dp = 2131232020;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232021;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232022;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232023;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232024;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232025;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232026;
    /**
     * The midpage_ fields are 15 consecutive values, from 2131232029 to 2131232043.
     */
    public static final int midpage_default_qd = 2131232029;
    public static final int midpage_defaultcover_square = 2131232030;
    public static final int midpage_img_indicator = 2131232031;
    public static final int midpage_shape_bg_14000000 = 2131232032;
    public static final int midpage_shape_bg_14ffffff = 2131232033;
    public static final int midpage_shape_circle_black = 2131232034;
    public static final int midpage_shape_circle_white = 2131232035;
    public static final int midpage_shape_frame_dbc091 = 2131232036;
    public static final int midpage_vector_comment_midpage = 2131232037;
    public static final int midpage_vector_donate = 2131232038;
    public static final int midpage_vector_favor = 2131232039;
    public static final int midpage_vector_favor_1 = 2131232040;
    public static final int midpage_vector_share = 2131232041;
    public static final int midpage_vector_xiasanjiao_nopadding = 2131232042;
    public static final int midpage_video_title = 2131232043;
    /**
     * From here through multi_choice_selected, 13 fields run without a break, 2131232057 to
     * 2131232069. That run includes both the _night variant and the mtrl_ group.
     */
    public static final int msg_xiaoxi_combin_shape = 2131232057;
    public static final int msg_xiaoxi_combin_shape_night = 2131232058;
    public static final int mtrl_dialog_background = 2131232059;
    public static final int mtrl_dropdown_arrow = 2131232060;
    public static final int mtrl_ic_arrow_drop_down = 2131232061;
    public static final int mtrl_ic_arrow_drop_up = 2131232062;
    public static final int mtrl_ic_cancel = 2131232063;
    public static final int mtrl_ic_error = 2131232064;
    public static final int mtrl_popupmenu_background = 2131232065;
    public static final int mtrl_popupmenu_background_dark = 2131232066;
    public static final int mtrl_tabs_default_indicator = 2131232067;
    public static final int multi_choice = 2131232068;
    public static final int multi_choice_selected = 2131232069;
    public static final int navigation_empty_icon = 2131232075;
    /**
     * newface_1 at 2131232100 stands alone. The notification fields that follow form an unbroken
     * run of 12, from 2131232107 to 2131232118.
     */
    public static final int newface_1 = 2131232100;
    public static final int notification_action_background = 2131232107;
    public static final int notification_bg = 2131232108;
    public static final int notification_bg_low = 2131232109;
    public static final int notification_bg_low_normal = 2131232110;
    public static final int notification_bg_low_pressed = 2131232111;
    public static final int notification_bg_normal = 2131232112;
    public static final int notification_bg_normal_pressed = 2131232113;
    public static final int notification_icon_background = 2131232114;
    public static final int notification_template_icon_bg = 2131232115;
    public static final int notification_template_icon_low_bg = 2131232116;
    public static final int notification_tile_bg = 2131232117;
    public static final int notify_panel_notification_icon_bg = 2131232118;
    /**
     * These three are spread out at 2131232177, 2131232187 and 2131232190.
     */
    public static final int post_list_mask = 2131232177;
    public static final int progress_defined = 2131232187;
    public static final int progressbar_bg = 2131232190;
    /**
     * qd_ values skip numbers: 2131232201, then 2131232203 and 2131232204, then 2131232207 up to
     * 2131232212.
     */
    public static final int qd_alertdialog_edittext_bg = 2131232201;
    public static final int qd_button_grey_nostroke_selector = 2131232203;
    public static final int qd_button_grey_selector = 2131232204;
    public static final int qd_dialog_background = 2131232207;
    public static final int qd_dialog_button_bg = 2131232208;
    public static final int qd_dialog_button_bg_new_red = 2131232209;
    public static final int qd_dialog_button_bg_new_trans = 2131232210;
    public static final int qd_imageview_stoke = 2131232211;
    public static final int qd_list_item_bg = 2131232212;
    /**
     * This starts an unbroken run of 17 values, from 2131232217 to 2131232233. It covers
     * qdprogressbar_circle, the qdreader_tts_ fields and the qdtoast_ fields.
     */
    public static final int qdprogressbar_circle = 2131232217;
    public static final int qdreader_tts_btn_bg = 2131232218;
    public static final int qdreader_tts_btn_bg_red = 2131232219;
    public static final int qdreader_tts_notification_close = 2131232220;
    public static final int qdreader_tts_notification_next = 2131232221;
    public static final int qdreader_tts_notification_next_off = 2131232222;
    public static final int qdreader_tts_notification_next_on = 2131232223;
    public static final int qdreader_tts_notification_pause = 2131232224;
    public static final int qdreader_tts_notification_play = 2131232225;
    public static final int qdreader_tts_notification_play_off = 2131232226;
    public static final int qdreader_tts_notification_play_on = 2131232227;
    public static final int qdtoast_background_42 = 2131232228;
    public static final int qdtoast_background_6 = 2131232229;
    public static final int qdtoast_background_night_42 = 2131232230;
    public static final int qdtoast_background_night_6 = 2131232231;
    public static final int qdtoast_failure = 2131232232;
    public static final int qdtoast_sucess = 2131232233;
    /**
     * ranking_add_title at 2131232238 is followed by a jump of 101 to retry_btn_default at
     * 2131232339.
     */
    public static final int ranking_add_title = 2131232238;
    public static final int retry_btn_default = 2131232339;
    public static final int retry_btn_press = 2131232340;
    public static final int retry_btn_selector = 2131232341;
    /**
     * The two round_16_ fields are adjacent at 2131232364 and 2131232365.
     * round_red500_photo_pick_selector then jumps to 2131232396.
     */
    public static final int round_16_f5f7fa_bg = 2131232364;
    public static final int round_16_fff5f5_bg = 2131232365;
    public static final int round_red500_photo_pick_selector = 2131232396;
    /**
     * The plain, _night and thumb seekbar fields take 2131232418, 2131232419 and 2131232420.
     */
    public static final int seekbar_bg = 2131232418;
    public static final int seekbar_bg_night = 2131232419;
    public static final int seekbar_thumb = 2131232420;
    public static final int shape_seekbar_dot = 2131232475;
    public static final int side_bar_background = 2131232497;
    public static final int subscribe_user = 2131232523;
    public static final int subscribe_user_night = 2131232524;
    /**
     * The three swipeback shadows and t_window_bg form a run of four, from 2131232532 to
     * 2131232535.
     */
    public static final int swipeback_shadow_bottom = 2131232532;
    public static final int swipeback_shadow_left = 2131232533;
    public static final int swipeback_shadow_right = 2131232534;
    public static final int t_window_bg = 2131232535;
    public static final int tag_switch_thumb_shape = 2131232548;
    public static final int tag_switch_track_selector = 2131232549;
    public static final int tcaptcha_white_bg = 2131232553;
    public static final int test_custom_background = 2131232554;
    /**
     * The dark and light tooltip frames are adjacent at 2131232564 and 2131232565.
     */
    public static final int tooltip_frame_dark = 2131232564;
    public static final int tooltip_frame_light = 2131232565;
    /**
     * The ui_ fields and umcsdk_load_dot_white run together from 2131232588 to 2131232591. The six
     * upsdk_ fields then take 2131232594 to 2131232599.
     */
    public static final int ui_shape_red_oval = 2131232588;
    public static final int ui_switch_thumb_shape = 2131232589;
    public static final int ui_switch_track_selector = 2131232590;
    public static final int umcsdk_load_dot_white = 2131232591;
    public static final int upsdk_btn_emphasis_normal_layer = 2131232594;
    public static final int upsdk_cancel_bg = 2131232595;
    public static final int upsdk_cancel_normal = 2131232596;
    public static final int upsdk_cancel_pressed_bg = 2131232597;
    public static final int upsdk_third_download_bg = 2131232598;
    public static final int upsdk_update_all_button = 2131232599;
    /**
     * These values are widely spaced: user_default is 2131232606, then the v5_ fields are
     * 2131232619, 2131232625, 2131232626, 2131232629 and 2131232639.
     */
    public static final int user_default = 2131232606;
    public static final int v5_checked = 2131232619;
    public static final int v5_qdtoast_bg = 2131232625;
    public static final int v5_qdtoast_bg_light = 2131232626;
    public static final int v5_read_refresh_icon = 2131232629;
    public static final int v5_unchecked = 2131232639;
    /**
     * The three v640_share_ fields are consecutive, from 2131232650 to 2131232652.
     */
    public static final int v640_share_qq = 2131232650;
    public static final int v640_share_wechat = 2131232651;
    public static final int v640_share_weibo = 2131232652;
    /**
     * v686_close sorts before v6_nav_shandow because the character 8 comes before the underscore.
     * The values agree, 2131232707 then 2131232743.
     */
    public static final int v686_close = 2131232707;
    public static final int v6_nav_shandow = 2131232743;
    public static final int v6_public_bottom_bg = 2131232747;
    /**
     * The v7_ic_ fields are far apart: 2131232886, 2131232911, 2131232931, 2131232937, 2131232984
     * and 2131233041.
     */
    public static final int v7_ic_gengduo_huise = 2131232886;
    public static final int v7_ic_jubao_hongse = 2131232911;
    public static final int v7_ic_no_network = 2131232931;
    public static final int v7_ic_pinglun_huise = 2131232937;
    public static final int v7_ic_weixuanzhong_huise = 2131232984;
    public static final int v7_ic_zuojiantou_huise = 2131233041;
    /**
     * The six v7_switch_thumb_ fields are consecutive, from 2131233117 to 2131233122. The 18dp
     * group comes before the 20dp group.
     */
    public static final int v7_switch_thumb_18dp_a3abb8_shape = 2131233117;
    public static final int v7_switch_thumb_18dp_ed424b_shape = 2131233118;
    public static final int v7_switch_thumb_18dp_selector = 2131233119;
    public static final int v7_switch_thumb_20dp_a3abb8_shape = 2131233120;
    public static final int v7_switch_thumb_20dp_ed424b_shape = 2131233121;
    public static final int v7_switch_thumb_20dp_selector = 2131233122;
    /**
     * The vector_ fields begin here at 2131233132. The first break in their numbering is
     * 2131233141, between vector_arrow and vector_arrow_left.
     */
    public static final int vector_add_voice = 2131233132;
    public static final int vector_agree_red = 2131233133;
    public static final int vector_aixin_kongxin = 2131233134;
    public static final int vector_aixin_shixin = 2131233135;
    public static final int vector_alert = 2131233136;
    public static final int vector_anli_hui = 2131233137;
    public static final int vector_anli_red = 2131233138;
    public static final int vector_anniu_example = 2131233139;
    public static final int vector_arrow = 2131233140;
    public static final int vector_arrow_left = 2131233142;
    public static final int vector_arrow_padding = 2131233143;
    public static final int vector_arrow_red_right = 2131233144;
    public static final int vector_arrow_right = 2131233145;
    public static final int vector_audio = 2131233146;
    public static final int vector_audio_lock = 2131233148;
    public static final int vector_baiyin_baoxiang = 2131233149;
    public static final int vector_banquan = 2131233150;
    public static final int vector_bantanceng = 2131233151;
    public static final int vector_bao = 2131233152;
    /**
     * This blank final gets 2131233153, and vector_barrage_open gets 2131233154. Both fit between
     * vector_bao at 2131233152 and the literal 2131233155 that follows.
     */
    public static final int vector_barrage_close;
    public static final int vector_barrage_open;
    public static final int vector_bg_mark_share_content_style_1 = 2131233155;
    public static final int vector_bianji = 2131233156;
    public static final int vector_biaoqian = 2131233159;
    public static final int vector_biaoqian_example = 2131233161;
    public static final int vector_biaoqing = 2131233162;
    public static final int vector_biaoqing_jusang = 2131233163;
    public static final int vector_biaoqing_weixiao = 2131233164;
    public static final int vector_biaoti = 2131233165;
    public static final int vector_biyan = 2131233166;
    public static final int vector_black_corner = 2131233167;
    public static final int vector_blur_palette = 2131233168;
    public static final int vector_bofang = 2131233169;
    public static final int vector_bofang_mian = 2131233170;
    public static final int vector_bold = 2131233171;
    public static final int vector_book = 2131233172;
    public static final int vector_book_add = 2131233173;
    public static final int vector_book_added = 2131233174;
    public static final int vector_book_detail_play = 2131233175;
    public static final int vector_book_grade_top_border_bg = 2131233176;
    public static final int vector_book_honor_current_grade = 2131233177;
    /**
     * The five honor grades run from 2131233178 to 2131233182, so grade N is 2131233177 + N.
     * vector_book_honor_current_grade holds 2131233177 itself.
     */
    public static final int vector_book_honor_grade_1 = 2131233178;
    public static final int vector_book_honor_grade_2 = 2131233179;
    public static final int vector_book_honor_grade_3 = 2131233180;
    public static final int vector_book_honor_grade_4 = 2131233181;
    public static final int vector_book_honor_grade_5 = 2131233182;
    /**
     * This is a jump of six past vector_book_honor_grade_5, from 2131233182 to 2131233188.
     */
    public static final int vector_browser = 2131233188;
    public static final int vector_cai = 2131233189;
    public static final int vector_caihou = 2131233190;
    public static final int vector_changpian = 2131233194;
    public static final int vector_charge_point = 2131233195;
    public static final int vector_charu_tupian = 2131233196;
    public static final int vector_check = 2131233197;
    public static final int vector_check_red = 2131233198;
    public static final int vector_checkbox_check = 2131233199;
    public static final int vector_checkbox_disable = 2131233200;
    public static final int vector_checkbox_uncheck = 2131233201;
    public static final int vector_checkin = 2131233202;
    public static final int vector_chengweizuojia = 2131233203;
    public static final int vector_chouka = 2131233204;
    public static final int vector_circle_collect = 2131233207;
    public static final int vector_circle_collect_success = 2131233208;
    public static final int vector_circle_post = 2131233212;
    public static final int vector_circle_share = 2131233213;
    public static final int vector_clear = 2131233214;
    public static final int vector_clock = 2131233215;
    public static final int vector_close = 2131233216;
    public static final int vector_close_filled = 2131233217;
    public static final int vector_close_light = 2131233218;
    public static final int vector_close_notification = 2131233219;
    public static final int vector_close_small = 2131233220;
    public static final int vector_coin = 2131233222;
    public static final int vector_combine = 2131233223;
    public static final int vector_combined = 2131233224;
    public static final int vector_comment_clear = 2131233227;
    public static final int vector_daka = 2131233228;
    public static final int vector_daka_shixin = 2131233229;
    public static final int vector_daohang = 2131233230;
    public static final int vector_daoru = 2131233231;
    public static final int vector_dengji = 2131233232;
    public static final int vector_dibu_anniu = 2131233234;
    public static final int vector_dibu_gongjulan = 2131233235;
    public static final int vector_dislike_empty = 2131233236;
    public static final int vector_dislike_full = 2131233237;
    public static final int vector_donw_arrow_wild = 2131233238;
    public static final int vector_download = 2131233239;
    /**
     * The vector_drawable_ fields follow in name order at 2131233240 to 2131233246. The
     * paihangbang group comes first.
     */
    public static final int vector_drawable_paihangbang_chuban = 2131233240;
    public static final int vector_drawable_paihangbang_manhua = 2131233241;
    public static final int vector_drawable_paihangbang_nansheng = 2131233242;
    public static final int vector_drawable_paihangbang_nvsheng = 2131233243;
    public static final int vector_drawable_paihangbang_tingshu = 2131233244;
    public static final int vector_drawable_vote_pic = 2131233245;
    public static final int vector_drawable_xiasanjiaoxing = 2131233246;
    public static final int vector_duanping_dakai = 2131233247;
    public static final int vector_duanping_guanbi = 2131233248;
    public static final int vector_duihao = 2131233249;
    public static final int vector_duihua = 2131233250;
    public static final int vector_duoxuan_xuanzhong = 2131233252;
    public static final int vector_emoji = 2131233254;
    public static final int vector_emoji_preview_pop_bg = 2131233255;
    public static final int vector_empty = 2131233256;
    public static final int vector_extend_chapter = 2131233257;
    public static final int vector_fabu = 2131233258;
    public static final int vector_fanhui = 2131233260;
    public static final int vector_fans = 2131233261;
    public static final int vector_fanye_fanzhen_huise = 2131233262;
    public static final int vector_fanye_fugai_huise = 2131233263;
    public static final int vector_fanye_gunping_huise = 2131233264;
    public static final int vector_fanye_shangxia_huise = 2131233265;
    public static final int vector_fanye_wu_huise = 2131233266;
    public static final int vector_fegefu = 2131233267;
    public static final int vector_fenduankongzhi = 2131233268;
    public static final int vector_fenxiang = 2131233270;
    public static final int vector_fenxiang_card = 2131233271;
    public static final int vector_fenxiang_tongyong = 2131233272;
    public static final int vector_fenzu = 2131233273;
    public static final int vector_fight_rank_text = 2131233274;
    public static final int vector_flag = 2131233278;
    public static final int vector_follow_book = 2131233279;
    public static final int vector_follow_column = 2131233280;
    public static final int vector_follow_image = 2131233281;
    public static final int vector_follow_left = 2131233282;
    public static final int vector_follow_paixu = 2131233283;
    public static final int vector_follow_text = 2131233284;
    public static final int vector_footprints_audio = 2131233287;
    public static final int vector_footprints_comment = 2131233288;
    public static final int vector_footprints_mark = 2131233289;
    public static final int vector_free_read = 2131233290;
    public static final int vector_fuza = 2131233292;
    public static final int vector_gengduo = 2131233294;
    public static final int vector_gift = 2131233295;
    public static final int vector_gonggao = 2131233296;
    public static final int vector_gou = 2131233297;
    public static final int vector_gou_gray = 2131233298;
    public static final int vector_gou_quan = 2131233299;
    public static final int vector_gou_read = 2131233300;
    public static final int vector_gou_read_red = 2131233301;
    public static final int vector_goumai = 2131233302;
    public static final int vector_gouxuan = 2131233303;
    public static final int vector_gouxuan_new = 2131233304;
    public static final int vector_guajian = 2131233306;
    public static final int vector_guanbi = 2131233307;
    public static final int vector_guanbi_shixin = 2131233308;
    public static final int vector_guanbi_small = 2131233309;
    public static final int vector_guanli = 2131233311;
    public static final int vector_guanxi = 2131233312;
    public static final int vector_guanxitu = 2131233313;
    public static final int vector_guanyu = 2131233314;
    public static final int vector_history = 2131233316;
    public static final int vector_hongbao = 2131233318;
    public static final int vector_hongbao_head = 2131233319;
    public static final int vector_hot = 2131233320;
    public static final int vector_hua = 2131233322;
    public static final int vector_huaban = 2131233323;
    public static final int vector_huaban_you = 2131233324;
    public static final int vector_huangjin_baoxiang = 2131233325;
    public static final int vector_huiyuan = 2131233327;
    public static final int vector_huodong = 2131233328;
    public static final int vector_huore = 2131233329;
    public static final int vector_image_preview = 2131233344;
    public static final int vector_img_list_icon = 2131233346;
    public static final int vector_jiahao = 2131233348;
    public static final int vector_jiangbei = 2131233349;
    public static final int vector_jianhao = 2131233350;
    public static final int vector_jianpan = 2131233351;
    public static final int vector_jianpan_common = 2131233352;
    public static final int vector_jiantou_juzhong = 2131233353;
    public static final int vector_jiantou_shang = 2131233354;
    public static final int vector_jiantou_xia = 2131233355;
    public static final int vector_jiantou_you = 2131233356;
    public static final int vector_jiarushudan = 2131233357;
    public static final int vector_jiarushujia = 2131233358;
    public static final int vector_jiazai = 2131233359;
    public static final int vector_jichu = 2131233360;
    public static final int vector_jinggao = 2131233362;
    public static final int vector_jinghao = 2131233363;
    public static final int vector_jingyan = 2131233364;
    public static final int vector_jinzhi = 2131233365;
    public static final int vector_jubao = 2131233366;
    public static final int vector_juese_zhuli = 2131233367;
    public static final int vector_juesezhuli = 2131233368;
    public static final int vector_kouweipianhao = 2131233369;
    public static final int vector_lianjie = 2131233370;
    public static final int vector_liebiaomoshi = 2131233371;
    public static final int vector_limit_gift = 2131233373;
    public static final int vector_line = 2131233374;
    public static final int vector_lishijulu = 2131233376;
    public static final int vector_listen = 2131233377;
    public static final int vector_liulan = 2131233378;
    public static final int vector_liulanjilu = 2131233379;
    public static final int vector_liuyan = 2131233380;
    public static final int vector_liwu = 2131233391;
    public static final int vector_loading_circle = 2131233392;
    public static final int vector_login_edit = 2131233393;
    public static final int vector_login_more = 2131233394;
    public static final int vector_login_qq = 2131233395;
    public static final int vector_login_wechat = 2131233396;
    public static final int vector_lost_book = 2131233397;
    public static final int vector_lujing = 2131233398;
    public static final int vector_lv = 2131233399;
    public static final int vector_manhua = 2131233400;
    /**
     * vector_manhua at 2131233400 starts a run of seven that ends with vector_media_sound at
     * 2131233406.
     */
    public static final int vector_media_pause = 2131233401;
    public static final int vector_media_pause_notification = 2131233402;
    public static final int vector_media_play = 2131233403;
    public static final int vector_media_play_notification = 2131233404;
    public static final int vector_media_silence = 2131233405;
    public static final int vector_media_sound = 2131233406;
    public static final int vector_mianzi = 2131233410;
    public static final int vector_mic = 2131233411;
    /**
     * The vector_midpage_ values run from 2131233412 to 2131233418, skip 2131233419, and resume
     * from 2131233420 to 2131233426.
     */
    public static final int vector_midpage_apply = 2131233412;
    public static final int vector_midpage_card_full_screen = 2131233413;
    public static final int vector_midpage_card_full_screen_1 = 2131233414;
    public static final int vector_midpage_card_zuosanjiao = 2131233415;
    public static final int vector_midpage_danmaku = 2131233416;
    public static final int vector_midpage_danmaku_disabled = 2131233417;
    public static final int vector_midpage_flag = 2131233418;
    public static final int vector_midpage_pause = 2131233420;
    public static final int vector_midpage_pause_video = 2131233421;
    public static final int vector_midpage_play = 2131233422;
    public static final int vector_midpage_play_audio = 2131233423;
    public static final int vector_midpage_replay = 2131233424;
    public static final int vector_midpage_vote_choose = 2131233425;
    public static final int vector_midpage_vote_choose_wrong = 2131233426;
    public static final int vector_more_dot = 2131233427;
    public static final int vector_more_horizental = 2131233428;
    public static final int vector_more_shu = 2131233429;
    public static final int vector_mtz_close = 2131233430;
    public static final int vector_mulu = 2131233431;
    public static final int vector_new = 2131233432;
    public static final int vector_new_user_fail = 2131233434;
    public static final int vector_new_user_finish = 2131233435;
    public static final int vector_newbook_ding_icon = 2131233456;
    public static final int vector_newbook_empty_bet = 2131233457;
    public static final int vector_next_15s = 2131233459;
    public static final int vector_next_chapter = 2131233460;
    public static final int vector_next_section = 2131233461;
    public static final int vector_night = 2131233462;
    public static final int vector_not_agree = 2131233463;
    /**
     * The ten digit fields are consecutive, so digit N is 2131233464 + N. For example, vector_num7
     * is 2131233471. vector_numx follows at 2131233474.
     */
    public static final int vector_num0 = 2131233464;
    public static final int vector_num1 = 2131233465;
    public static final int vector_num2 = 2131233466;
    public static final int vector_num3 = 2131233467;
    public static final int vector_num4 = 2131233468;
    public static final int vector_num5 = 2131233469;
    public static final int vector_num6 = 2131233470;
    public static final int vector_num7 = 2131233471;
    public static final int vector_num8 = 2131233472;
    public static final int vector_num9 = 2131233473;
    public static final int vector_numx = 2131233474;
    /**
     * The two sort variants that follow are adjacent: jiang is 2131233477 and sheng is 2131233478.
     */
    public static final int vector_paixu = 2131233476;
    public static final int vector_paixu_jiang = 2131233477;
    public static final int vector_paixu_sheng = 2131233478;
    public static final int vector_pause = 2131233479;
    public static final int vector_pause_center = 2131233480;
    public static final int vector_peiyin = 2131233481;
    public static final int vector_phone = 2131233482;
    public static final int vector_piliangdingyue = 2131233484;
    public static final int vector_pinglun = 2131233485;
    public static final int vector_pinglun_new = 2131233486;
    public static final int vector_pk_bg = 2131233487;
    public static final int vector_play = 2131233490;
    public static final int vector_play_audio = 2131233491;
    public static final int vector_play_btn = 2131233492;
    public static final int vector_play_center = 2131233493;
    public static final int vector_play_on_card = 2131233494;
    public static final int vector_play_on_find_card = 2131233495;
    public static final int vector_post = 2131233496;
    public static final int vector_pre_15s = 2131233497;
    public static final int vector_pre_chapter = 2131233498;
    public static final int vector_pre_section = 2131233499;
    public static final int vector_qd_logo = 2131233500;
    public static final int vector_qdtoast_failure = 2131233501;
    public static final int vector_qdtoast_success = 2131233502;
    public static final int vector_qiandai = 2131233504;
    public static final int vector_qidian_logo = 2131233505;
    public static final int vector_qq = 2131233508;
    public static final int vector_quesheng = 2131233510;
    public static final int vector_question_mark = 2131233512;
    public static final int vector_quotation = 2131233513;
    public static final int vector_quotation_solid = 2131233514;
    public static final int vector_rank_left = 2131233516;
    public static final int vector_rank_right = 2131233517;
    /**
     * The vector_read_ fields form one unbroken run of 33 values, from 2131233518 to 2131233550.
     */
    public static final int vector_read_bookmark_close = 2131233518;
    public static final int vector_read_bookmark_open = 2131233519;
    public static final int vector_read_comment = 2131233520;
    public static final int vector_read_dingyue_close = 2131233521;
    public static final int vector_read_dingyue_open = 2131233522;
    public static final int vector_read_download = 2131233523;
    public static final int vector_read_faduanping = 2131233524;
    public static final int vector_read_fanhui = 2131233525;
    public static final int vector_read_fanyedonghua = 2131233526;
    public static final int vector_read_fenxiang = 2131233527;
    public static final int vector_read_fontface = 2131233528;
    public static final int vector_read_fontsize_high = 2131233529;
    public static final int vector_read_fontsize_low = 2131233530;
    public static final int vector_read_gengduo = 2131233531;
    public static final int vector_read_guanbi = 2131233532;
    public static final int vector_read_hengpingmoshi = 2131233533;
    public static final int vector_read_huyanmoshi = 2131233534;
    /**
     * The _close variant here is 2131233535, one above its plain partner at 2131233534. The plain
     * name sorts first because it is a prefix of the other.
     */
    public static final int vector_read_huyanmoshi_close = 2131233535;
    public static final int vector_read_light_high = 2131233536;
    public static final int vector_read_light_low = 2131233537;
    public static final int vector_read_mulu = 2131233538;
    public static final int vector_read_report = 2131233539;
    public static final int vector_read_role = 2131233540;
    public static final int vector_read_search = 2131233541;
    public static final int vector_read_setting = 2131233542;
    public static final int vector_read_stop = 2131233543;
    public static final int vector_read_tingshu = 2131233544;
    public static final int vector_read_tixing_close = 2131233545;
    public static final int vector_read_tixing_open = 2131233546;
    public static final int vector_read_xiazai = 2131233547;
    public static final int vector_read_yejian = 2131233548;
    public static final int vector_read_youjiantou = 2131233549;
    public static final int vector_read_zidongyuedu = 2131233550;
    public static final int vector_recharge_bg = 2131233552;
    public static final int vector_rectangle = 2131233553;
    public static final int vector_red_point = 2131233554;
    public static final int vector_reffer_day = 2131233555;
    public static final int vector_refresh = 2131233556;
    public static final int vector_renwu = 2131233557;
    public static final int vector_revert = 2131233559;
    public static final int vector_reward = 2131233560;
    public static final int vector_right_arrow = 2131233561;
    public static final int vector_rili = 2131233562;
    public static final int vector_role_majia = 2131233564;
    public static final int vector_rongyu = 2131233565;
    public static final int vector_round_pink = 2131233566;
    public static final int vector_sanjiao = 2131233568;
    public static final int vector_sanjiao45 = 2131233569;
    public static final int vector_saoyisao = 2131233571;
    public static final int vector_save_img = 2131233572;
    public static final int vector_scroller = 2131233573;
    public static final int vector_search_yuepiao = 2131233575;
    public static final int vector_separator = 2131233576;
    public static final int vector_setting = 2131233578;
    public static final int vector_shaixuan = 2131233579;
    public static final int vector_shanchu = 2131233580;
    public static final int vector_shang = 2131233581;
    public static final int vector_shangchuan = 2131233582;
    public static final int vector_shanghou = 2131233583;
    public static final int vector_shanghua_yindao = 2131233584;
    public static final int vector_shangjiantou = 2131233586;
    public static final int vector_shangyinhao = 2131233587;
    public static final int vector_share = 2131233588;
    public static final int vector_share_circle = 2131233589;
    public static final int vector_share_dark = 2131233590;
    public static final int vector_share_dynimac = 2131233591;
    public static final int vector_share_report = 2131233592;
    public static final int vector_shedingji = 2131233593;
    public static final int vector_shengri = 2131233594;
    public static final int vector_shengri_shixin = 2131233595;
    public static final int vector_shezhi = 2131233596;
    public static final int vector_shezhi_example = 2131233597;
    public static final int vector_shitu = 2131233598;
    public static final int vector_shoucang = 2131233599;
    public static final int vector_shoucang_shixin = 2131233600;
    public static final int vector_shouji = 2131233601;
    public static final int vector_shu = 2131233602;
    public static final int vector_shu_search = 2131233603;
    public static final int vector_shuaxin = 2131233604;
    public static final int vector_shuaxin_new = 2131233605;
    public static final int vector_shudan = 2131233606;
    public static final int vector_shudan_search = 2131233607;
    public static final int vector_shujia = 2131233608;
    public static final int vector_shujia_chenggong = 2131233609;
    public static final int vector_shupingmoshi = 2131233610;
    public static final int vector_shurukuang = 2131233611;
    public static final int vector_shuxiangqing = 2131233612;
    /**
     * vector_sixin at 2131233613 and vector_skip_chapter at 2131233614 are adjacent. Then
     * 2131233615 is skipped before vector_sort.
     */
    public static final int vector_sixin = 2131233613;
    public static final int vector_skip_chapter = 2131233614;
    public static final int vector_sort = 2131233616;
    public static final int vector_sousuo = 2131233617;
    public static final int vector_speed = 2131233618;
    public static final int vector_stamp = 2131233619;
    public static final int vector_story = 2131233622;
    public static final int vector_sun = 2131233625;
    public static final int vector_suoding = 2131233627;
    public static final int vector_tag = 2131233628;
    public static final int vector_tanchu = 2131233629;
    public static final int vector_tanchuang = 2131233630;
    public static final int vector_text_fold = 2131233631;
    public static final int vector_text_fold_dark = 2131233632;
    public static final int vector_text_gray = 2131233633;
    /**
     * The three vector_tianjia fields take 2131233642 to 2131233644, after a jump of nine from
     * vector_text_gray at 2131233633.
     */
    public static final int vector_tianjia = 2131233642;
    public static final int vector_tianjia_guanxi = 2131233643;
    public static final int vector_tianjia_xiao = 2131233644;
    public static final int vector_tiaozhengshunxu = 2131233645;
    public static final int vector_time = 2131233647;
    public static final int vector_timing = 2131233648;
    public static final int vector_tingshu = 2131233649;
    public static final int vector_tingzhi = 2131233650;
    public static final int vector_tingzhi_icon = 2131233651;
    public static final int vector_tongren_left = 2131233655;
    public static final int vector_tongyong = 2131233656;
    public static final int vector_tongzhi = 2131233657;
    public static final int vector_top_bg = 2131233658;
    public static final int vector_tougao = 2131233661;
    public static final int vector_toupiao = 2131233662;
    public static final int vector_tuichuyuedu = 2131233663;
    public static final int vector_tuijian = 2131233664;
    public static final int vector_tupian = 2131233665;
    public static final int vector_tupian_liekai = 2131233666;
    public static final int vector_tupian_pingbi = 2131233667;
    public static final int vector_tupian_shibai = 2131233668;
    public static final int vector_tuqiang = 2131233669;
    public static final int vector_tuqiangmoshi = 2131233670;
    public static final int vector_union = 2131233671;
    public static final int vector_upload_cloud = 2131233673;
    public static final int vector_user = 2131233674;
    public static final int vector_video_icon = 2131233676;
    public static final int vector_video_list_icon = 2131233677;
    public static final int vector_video_tag = 2131233678;
    public static final int vector_voice = 2131233679;
    public static final int vector_voice_head_icon = 2131233680;
    public static final int vector_voice_lookfor = 2131233681;
    public static final int vector_voice_type = 2131233682;
    public static final int vector_vote_add = 2131233683;
    public static final int vector_vote_delete = 2131233684;
    public static final int vector_vs = 2131233685;
    public static final int vector_wancheng = 2131233686;
    public static final int vector_wancheng_shixin = 2131233687;
    public static final int vector_wechat = 2131233688;
    public static final int vector_wechat_moment = 2131233689;
    public static final int vector_weibo = 2131233690;
    public static final int vector_weijiesuo = 2131233691;
    public static final int vector_weiwancheng = 2131233692;
    public static final int vector_weiwancheng_shixin = 2131233693;
    public static final int vector_wen = 2131233694;
    public static final int vector_wenzi = 2131233695;
    public static final int vector_wodeguanzhu = 2131233696;
    public static final int vector_woguanzhu = 2131233697;
    /**
     * The three vector_xiajiantou variants are consecutive, from 2131233699 to 2131233701.
     */
    public static final int vector_xiajiantou = 2131233699;
    public static final int vector_xiajiantou_shixin = 2131233700;
    public static final int vector_xiajiantou_thin = 2131233701;
    public static final int vector_xiangguanzuopin = 2131233703;
    public static final int vector_xianmian = 2131233704;
    public static final int vector_xiaoka = 2131233705;
    public static final int vector_xiaoka_shixin = 2131233706;
    public static final int vector_xiaotouming = 2131233708;
    public static final int vector_xiaotouming_shixin = 2131233709;
    public static final int vector_xiaoxi = 2131233710;
    public static final int vector_xiaoxi_yikai = 2131233711;
    public static final int vector_xiazai = 2131233712;
    public static final int vector_xiazhankai_da = 2131233713;
    public static final int vector_xiepinglun = 2131233714;
    public static final int vector_xinghua = 2131233716;
    public static final int vector_xingxing = 2131233717;
    public static final int vector_xingzhuangjiehe = 2131233718;
    public static final int vector_xinsousuo = 2131233719;
    public static final int vector_xinxitiao = 2131233720;
    public static final int vector_xuanzekuang_weixuanze = 2131233721;
    public static final int vector_xuanzekuang_xuanzhong = 2131233722;
    public static final int vector_xuanzhong_shixin = 2131233723;
    public static final int vector_yanse = 2131233724;
    public static final int vector_yanzhengma = 2131233725;
    public static final int vector_yaoqingyouli = 2131233726;
    public static final int vector_yejianmoshi = 2131233727;
    public static final int vector_yichu = 2131233728;
    public static final int vector_yidongliuliang_close = 2131233729;
    public static final int vector_yidongliuliang_open = 2131233730;
    public static final int vector_yijibiaoti = 2131233731;
    public static final int vector_yiru = 2131233733;
    public static final int vector_yiwen = 2131233734;
    public static final int vector_yiwen_shixin = 2131233735;
    public static final int vector_yizaishujia = 2131233736;
    public static final int vector_yonghu = 2131233737;
    public static final int vector_yonghu_search = 2131233738;
    public static final int vector_youjiantou = 2131233739;
    public static final int vector_youjiantou_grey_300 = 2131233740;
    public static final int vector_youjiantou_juyou = 2131233741;
    public static final int vector_youxi = 2131233742;
    /**
     * vector_yue at 2131233744 leaves out 2131233743, which lies between it and vector_youxi.
     */
    public static final int vector_yue = 2131233744;
    public static final int vector_yuedu = 2131233745;
    public static final int vector_yuedu_di = 2131233746;
    public static final int vector_yuedu_di_ding = 2131233747;
    public static final int vector_yuedu_ding = 2131233748;
    public static final int vector_yuedu_moren = 2131233749;
    public static final int vector_yuepiao = 2131233750;
    public static final int vector_yuepiao_caise = 2131233751;
    public static final int vector_yun = 2131233752;
    public static final int vector_yuyin = 2131233753;
    public static final int vector_zan = 2131233754;
    public static final int vector_zanhou = 2131233755;
    public static final int vector_zhengyan = 2131233756;
    public static final int vector_zhenrentingshu = 2131233757;
    public static final int vector_zhiding = 2131233758;
    public static final int vector_zhifubao = 2131233759;
    public static final int vector_zhuanfa = 2131233762;
    public static final int vector_zijian = 2131233771;
    public static final int vector_zuoclose = 2131233772;
    public static final int vector_zuojiaganyan = 2131233773;
    public static final int vector_zuojiantou = 2131233774;
    /**
     * video_start at 2131233782 is directly below the blank final vip_comic_screenshot_select,
     * which gets 2131233783 in the static initializer.
     */
    public static final int video_start = 2131233782;
    /**
     * This blank final gets 2131233783, the last value assigned in the static initializer and the
     * highest among the blank finals.
     */
    public static final int vip_comic_screenshot_select;
    /**
     * weibosdk_common_shadow_top skips three numbers to reach 2131233787. weibosdk_empty_failed
     * follows at 2131233788.
     */
    public static final int weibosdk_common_shadow_top = 2131233787;
    public static final int weibosdk_empty_failed = 2131233788;
    public static final int xiazai_huise = 2131233796;
    /**
     * The ywlogin_ fields run unbroken to the end of the list, 47 values from 2131233806 to
     * 2131233852. The last of them is the largest value in the class.
     */
    public static final int ywlogin_back = 2131233806;
    public static final int ywlogin_bg_get_code = 2131233807;
    public static final int ywlogin_bg_monitor_btn = 2131233808;
    public static final int ywlogin_bg_monitor_edit = 2131233809;
    public static final int ywlogin_bg_unicom_dialog_theme = 2131233810;
    public static final int ywlogin_bg_web_error_retry = 2131233811;
    public static final int ywlogin_close = 2131233812;
    public static final int ywlogin_cpb_background_red = 2131233813;
    public static final int ywlogin_cpb_background_white = 2131233814;
    public static final int ywlogin_crop_divider = 2131233815;
    public static final int ywlogin_crop_ic_cancel = 2131233816;
    public static final int ywlogin_crop_ic_done = 2131233817;
    public static final int ywlogin_crop_selectable_background = 2131233818;
    public static final int ywlogin_crop_texture = 2131233819;
    public static final int ywlogin_crop_tile = 2131233820;
    public static final int ywlogin_edit_bg_border = 2131233821;
    public static final int ywlogin_edit_text_cursor = 2131233822;
    public static final int ywlogin_loading_rectangle_shape = 2131233823;
    public static final int ywlogin_loading_round = 2131233824;
    public static final int ywlogin_login_btn_blue = 2131233825;
    public static final int ywlogin_login_btn_normal = 2131233826;
    public static final int ywlogin_login_btn_red = 2131233827;
    public static final int ywlogin_login_btn_red_btn = 2131233828;
    public static final int ywlogin_login_btn_red_disabled = 2131233829;
    public static final int ywlogin_login_btn_red_normal = 2131233830;
    public static final int ywlogin_login_btn_red_press = 2131233831;
    public static final int ywlogin_login_btn_white_disabled = 2131233832;
    public static final int ywlogin_login_btn_white_normal = 2131233833;
    public static final int ywlogin_login_btn_white_press = 2131233834;
    public static final int ywlogin_login_btn_white_selector = 2131233835;
    public static final int ywlogin_login_dropdown_bg = 2131233836;
    public static final int ywlogin_login_dropdown_selected = 2131233837;
    public static final int ywlogin_login_dropdown_selector = 2131233838;
    public static final int ywlogin_login_edit_bg = 2131233839;
    public static final int ywlogin_login_icon_white_selector = 2131233840;
    public static final int ywlogin_login_icon_white_selector_night = 2131233841;
    public static final int ywlogin_login_red_disabled = 2131233842;
    public static final int ywlogin_login_red_press = 2131233843;
    public static final int ywlogin_login_white_btn_selector = 2131233844;
    public static final int ywlogin_navigation_top_icon_bg_day = 2131233845;
    public static final int ywlogin_qd_alertdialog_edittext_bg = 2131233846;
    public static final int ywlogin_qd_button_grey_selector = 2131233847;
    public static final int ywlogin_qd_dialog_background = 2131233848;
    public static final int ywlogin_qd_dialog_button_bg = 2131233849;
    public static final int ywlogin_selector_negative_bg = 2131233850;
    public static final int ywlogin_selector_postive_bg = 2131233851;
    /**
     * This is the last literal constant. The fields after it get their values from the static
     * initializer, not from initializers on their declarations.
     */
    public static final int ywlogin_top_navigation_icon_bg = 2131233852;

    // Assigned at class initialization, so these are not inlined as compile-time constants.
    static {
        // The JVM runs these assignments once, during class initialization. Any read from another
        // class first triggers that initialization, so it sees the final value and not the default
        // 0.
        bubble_ctrl_icon = 2131231241;
        // 2131231242 follows bubble_ctrl_icon's value by one.
        bubble_delete_icon = 2131231242;
        // 2131231262 leaves 2131231261 unused and stays above bubble_shape_bg's 2131231260.
        bubble_switch_icon = 2131231262;
        // 2131231384 lies between default_loading's 2131231383 and defaultcover_roundrect's
        // 2131231385.
        defaultcover = 2131231384;
        // The two eye values, 2131231645 and 2131231646, precede the literal ic_comic_light_high
        // at 2131231647.
        ic_comic_eye_gray = 2131231645;
        ic_comic_eye_red = 2131231646;
        // 2131231649 follows ic_comic_light_low at 2131231648.
        ic_comic_loading_error = 2131231649;
        // This resumes at 2131231651 and leaves out 2131231650. The remaining menu fields follow
        // one apart, up to 2131231654.
        ic_comic_menu_auto_buy = 2131231651;
        ic_comic_menu_auto_buy_selected = 2131231652;
        ic_comic_menu_update = 2131231653;
        ic_comic_menu_update_selected = 2131231654;
        // The _land and _port pair take 2131231658 and 2131231659, after the literal
        // ic_comic_slice at 2131231657.
        ic_comic_switch_land = 2131231658;
        ic_comic_switch_port = 2131231659;
        // The barrage pair, 2131233153 and 2131233154, fills the gap between vector_bao and
        // vector_bg_mark_share_content_style_1.
        vector_barrage_close = 2131233153;
        vector_barrage_open = 2131233154;
        // 2131233783 follows video_start's 2131233782 and stays below weibosdk_common_shadow_top
        // at 2131233787.
        vip_comic_screenshot_select = 2131233783;
    }
}

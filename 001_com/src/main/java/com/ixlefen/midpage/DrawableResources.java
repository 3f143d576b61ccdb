/*
 * Maps drawable resource names to fixed int identifiers, one public static final int per name, and
 * each field's doc comment gives the matching @drawable reference. The class has no methods or
 * state. The numbers are what Android calls such as Resources.getDrawable,
 * ContextCompat.getDrawable and ImageView.setImageResource take. Values rise strictly in
 * declaration order, from 2131230777 (abc_ab_share_pack_mtrl_alpha) to 2131233422
 * (vector_midpage_play). That range lies between the color range and the id range used by the
 * sibling classes in this package.
 */
package com.ixlefen.midpage;

/**
 * Each field is a compile-time constant, so readers get the literal inlined and can switch on it,
 * and a changed value only reaches callers after they are rebuilt. Each number has to equal the
 * identifier the packaged resource table assigns to that name. The numbering is dense inside some
 * runs and jumps between them. The fifteen midpage_ fields occupy 2131232029 through 2131232043
 * with no holes, and the twelve notification fields (from notification_action_background through
 * notify_panel_notification_icon_bg) occupy 2131232107 through 2131232118. By contrast,
 * abc_vector_test (2131230862) is followed directly by midpage_default_qd (2131232029), a jump of
 * 1167. Because of these jumps, no offset from a neighbouring field can be used to compute a
 * value.
 */
public final class DrawableResources {
    /**
     * @drawable/abc_ab_share_pack_mtrl_alpha
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230777;
    /**
     * @drawable/abc_action_bar_item_background_material
     */
    public final static int abc_action_bar_item_background_material = 2131230778;
    /**
     * @drawable/abc_btn_borderless_material
     */
    public final static int abc_btn_borderless_material = 2131230779;
    /**
     * @drawable/abc_btn_check_material
     */
    public final static int abc_btn_check_material = 2131230780;
    /**
     * @drawable/abc_btn_check_to_on_mtrl_000
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230782;
    /**
     * @drawable/abc_btn_check_to_on_mtrl_015
     */
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230783;
    /**
     * @drawable/abc_btn_colored_material
     */
    public final static int abc_btn_colored_material = 2131230784;
    /**
     * @drawable/abc_btn_default_mtrl_shape
     */
    public final static int abc_btn_default_mtrl_shape = 2131230785;
    /**
     * @drawable/abc_btn_radio_material
     */
    public final static int abc_btn_radio_material = 2131230786;
    /**
     * @drawable/abc_btn_radio_to_on_mtrl_000
     */
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230788;
    /**
     * @drawable/abc_btn_radio_to_on_mtrl_015
     */
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230789;
    /**
     * @drawable/abc_btn_switch_to_on_mtrl_00001
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230790;
    /**
     * @drawable/abc_btn_switch_to_on_mtrl_00012
     */
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230791;
    /**
     * @drawable/abc_cab_background_internal_bg
     */
    public final static int abc_cab_background_internal_bg = 2131230792;
    /**
     * @drawable/abc_cab_background_top_material
     */
    public final static int abc_cab_background_top_material = 2131230793;
    /**
     * @drawable/abc_cab_background_top_mtrl_alpha
     */
    public final static int abc_cab_background_top_mtrl_alpha = 2131230794;
    /**
     * @drawable/abc_control_background_material
     */
    public final static int abc_control_background_material = 2131230795;
    /**
     * @drawable/abc_dialog_material_background
     */
    public final static int abc_dialog_material_background = 2131230796;
    /**
     * @drawable/abc_edit_text_material
     */
    public final static int abc_edit_text_material = 2131230797;
    /**
     * @drawable/abc_ic_ab_back_material
     */
    public final static int abc_ic_ab_back_material = 2131230798;
    /**
     * @drawable/abc_ic_arrow_drop_right_black_24dp
     */
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230799;
    /**
     * @drawable/abc_ic_clear_material
     */
    public final static int abc_ic_clear_material = 2131230800;
    /**
     * @drawable/abc_ic_commit_search_api_mtrl_alpha
     */
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230801;
    /**
     * @drawable/abc_ic_go_search_api_material
     */
    public final static int abc_ic_go_search_api_material = 2131230802;
    /**
     * @drawable/abc_ic_menu_copy_mtrl_am_alpha
     */
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230803;
    /**
     * @drawable/abc_ic_menu_cut_mtrl_alpha
     */
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230804;
    /**
     * @drawable/abc_ic_menu_overflow_material
     */
    public final static int abc_ic_menu_overflow_material = 2131230805;
    /**
     * @drawable/abc_ic_menu_paste_mtrl_am_alpha
     */
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230806;
    /**
     * @drawable/abc_ic_menu_selectall_mtrl_alpha
     */
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230807;
    /**
     * @drawable/abc_ic_menu_share_mtrl_alpha
     */
    public final static int abc_ic_menu_share_mtrl_alpha = 2131230808;
    /**
     * @drawable/abc_ic_search_api_material
     */
    public final static int abc_ic_search_api_material = 2131230809;
    /**
     * @drawable/abc_ic_star_black_16dp
     */
    public final static int abc_ic_star_black_16dp = 2131230810;
    /**
     * @drawable/abc_ic_star_black_36dp
     */
    public final static int abc_ic_star_black_36dp = 2131230811;
    /**
     * @drawable/abc_ic_star_black_48dp
     */
    public final static int abc_ic_star_black_48dp = 2131230812;
    /**
     * @drawable/abc_ic_star_half_black_16dp
     */
    public final static int abc_ic_star_half_black_16dp = 2131230813;
    /**
     * @drawable/abc_ic_star_half_black_36dp
     */
    public final static int abc_ic_star_half_black_36dp = 2131230814;
    /**
     * @drawable/abc_ic_star_half_black_48dp
     */
    public final static int abc_ic_star_half_black_48dp = 2131230815;
    /**
     * @drawable/abc_ic_voice_search_api_material
     */
    public final static int abc_ic_voice_search_api_material = 2131230816;
    /**
     * @drawable/abc_item_background_holo_dark
     */
    public final static int abc_item_background_holo_dark = 2131230817;
    /**
     * @drawable/abc_item_background_holo_light
     */
    public final static int abc_item_background_holo_light = 2131230818;
    /**
     * @drawable/abc_list_divider_mtrl_alpha
     */
    public final static int abc_list_divider_mtrl_alpha = 2131230820;
    /**
     * @drawable/abc_list_focused_holo
     */
    public final static int abc_list_focused_holo = 2131230821;
    /**
     * @drawable/abc_list_longpressed_holo
     */
    public final static int abc_list_longpressed_holo = 2131230822;
    /**
     * @drawable/abc_list_pressed_holo_dark
     */
    public final static int abc_list_pressed_holo_dark = 2131230823;
    /**
     * @drawable/abc_list_pressed_holo_light
     */
    public final static int abc_list_pressed_holo_light = 2131230824;
    /**
     * @drawable/abc_list_selector_background_transition_holo_dark
     */
    public final static int abc_list_selector_background_transition_holo_dark = 2131230825;
    /**
     * @drawable/abc_list_selector_background_transition_holo_light
     */
    public final static int abc_list_selector_background_transition_holo_light = 2131230826;
    /**
     * @drawable/abc_list_selector_disabled_holo_dark
     */
    public final static int abc_list_selector_disabled_holo_dark = 2131230827;
    /**
     * @drawable/abc_list_selector_disabled_holo_light
     */
    public final static int abc_list_selector_disabled_holo_light = 2131230828;
    /**
     * @drawable/abc_list_selector_holo_dark
     */
    public final static int abc_list_selector_holo_dark = 2131230829;
    /**
     * @drawable/abc_list_selector_holo_light
     */
    public final static int abc_list_selector_holo_light = 2131230830;
    /**
     * @drawable/abc_menu_hardkey_panel_mtrl_mult
     */
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230831;
    /**
     * @drawable/abc_popup_background_mtrl_mult
     */
    public final static int abc_popup_background_mtrl_mult = 2131230832;
    /**
     * @drawable/abc_ratingbar_indicator_material
     */
    public final static int abc_ratingbar_indicator_material = 2131230833;
    /**
     * @drawable/abc_ratingbar_material
     */
    public final static int abc_ratingbar_material = 2131230834;
    /**
     * @drawable/abc_ratingbar_small_material
     */
    public final static int abc_ratingbar_small_material = 2131230835;
    /**
     * @drawable/abc_scrubber_control_off_mtrl_alpha
     */
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230836;
    /**
     * @drawable/abc_scrubber_control_to_pressed_mtrl_000
     */
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230837;
    /**
     * @drawable/abc_scrubber_control_to_pressed_mtrl_005
     */
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230838;
    /**
     * @drawable/abc_scrubber_primary_mtrl_alpha
     */
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230839;
    /**
     * @drawable/abc_scrubber_track_mtrl_alpha
     */
    public final static int abc_scrubber_track_mtrl_alpha = 2131230840;
    /**
     * @drawable/abc_seekbar_thumb_material
     */
    public final static int abc_seekbar_thumb_material = 2131230841;
    /**
     * @drawable/abc_seekbar_tick_mark_material
     */
    public final static int abc_seekbar_tick_mark_material = 2131230842;
    /**
     * @drawable/abc_seekbar_track_material
     */
    public final static int abc_seekbar_track_material = 2131230843;
    /**
     * @drawable/abc_spinner_mtrl_am_alpha
     */
    public final static int abc_spinner_mtrl_am_alpha = 2131230844;
    /**
     * @drawable/abc_spinner_textfield_background_material
     */
    public final static int abc_spinner_textfield_background_material = 2131230845;
    /**
     * @drawable/abc_switch_thumb_material
     */
    public final static int abc_switch_thumb_material = 2131230846;
    /**
     * @drawable/abc_switch_track_mtrl_alpha
     */
    public final static int abc_switch_track_mtrl_alpha = 2131230847;
    /**
     * @drawable/abc_tab_indicator_material
     */
    public final static int abc_tab_indicator_material = 2131230848;
    /**
     * @drawable/abc_tab_indicator_mtrl_alpha
     */
    public final static int abc_tab_indicator_mtrl_alpha = 2131230849;
    /**
     * @drawable/abc_text_cursor_material
     */
    public final static int abc_text_cursor_material = 2131230850;
    /**
     * @drawable/abc_text_select_handle_left_mtrl_dark
     */
    public final static int abc_text_select_handle_left_mtrl_dark = 2131230851;
    /**
     * @drawable/abc_text_select_handle_left_mtrl_light
     */
    public final static int abc_text_select_handle_left_mtrl_light = 2131230852;
    /**
     * @drawable/abc_text_select_handle_middle_mtrl_dark
     */
    public final static int abc_text_select_handle_middle_mtrl_dark = 2131230853;
    /**
     * @drawable/abc_text_select_handle_middle_mtrl_light
     */
    public final static int abc_text_select_handle_middle_mtrl_light = 2131230854;
    /**
     * @drawable/abc_text_select_handle_right_mtrl_dark
     */
    public final static int abc_text_select_handle_right_mtrl_dark = 2131230855;
    /**
     * @drawable/abc_text_select_handle_right_mtrl_light
     */
    public final static int abc_text_select_handle_right_mtrl_light = 2131230856;
    /**
     * @drawable/abc_textfield_activated_mtrl_alpha
     */
    public final static int abc_textfield_activated_mtrl_alpha = 2131230857;
    /**
     * @drawable/abc_textfield_default_mtrl_alpha
     */
    public final static int abc_textfield_default_mtrl_alpha = 2131230858;
    /**
     * @drawable/abc_textfield_search_activated_mtrl_alpha
     */
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230859;
    /**
     * @drawable/abc_textfield_search_default_mtrl_alpha
     */
    public final static int abc_textfield_search_default_mtrl_alpha = 2131230860;
    /**
     * @drawable/abc_textfield_search_material
     */
    public final static int abc_textfield_search_material = 2131230861;
    /**
     * @drawable/abc_vector_test
     */
    public final static int abc_vector_test = 2131230862;
    /**
     * @drawable/midpage_default_qd
     */
    public final static int midpage_default_qd = 2131232029;
    /**
     * @drawable/midpage_defaultcover_square
     */
    public final static int midpage_defaultcover_square = 2131232030;
    /**
     * @drawable/midpage_img_indicator
     */
    public final static int midpage_img_indicator = 2131232031;
    /**
     * @drawable/midpage_shape_bg_14000000
     */
    public final static int midpage_shape_bg_14000000 = 2131232032;
    /**
     * @drawable/midpage_shape_bg_14ffffff
     */
    public final static int midpage_shape_bg_14ffffff = 2131232033;
    /**
     * @drawable/midpage_shape_circle_black
     */
    public final static int midpage_shape_circle_black = 2131232034;
    /**
     * @drawable/midpage_shape_circle_white
     */
    public final static int midpage_shape_circle_white = 2131232035;
    /**
     * @drawable/midpage_shape_frame_dbc091
     */
    public final static int midpage_shape_frame_dbc091 = 2131232036;
    /**
     * @drawable/midpage_vector_comment_midpage
     */
    public final static int midpage_vector_comment_midpage = 2131232037;
    /**
     * @drawable/midpage_vector_donate
     */
    public final static int midpage_vector_donate = 2131232038;
    /**
     * @drawable/midpage_vector_favor
     */
    public final static int midpage_vector_favor = 2131232039;
    /**
     * @drawable/midpage_vector_favor_1
     */
    public final static int midpage_vector_favor_1 = 2131232040;
    /**
     * @drawable/midpage_vector_share
     */
    public final static int midpage_vector_share = 2131232041;
    /**
     * @drawable/midpage_vector_xiasanjiao_nopadding
     */
    public final static int midpage_vector_xiasanjiao_nopadding = 2131232042;
    /**
     * @drawable/midpage_video_title
     */
    public final static int midpage_video_title = 2131232043;
    /**
     * @drawable/notification_action_background
     */
    public final static int notification_action_background = 2131232107;
    /**
     * @drawable/notification_bg
     */
    public final static int notification_bg = 2131232108;
    /**
     * @drawable/notification_bg_low
     */
    public final static int notification_bg_low = 2131232109;
    /**
     * @drawable/notification_bg_low_normal
     */
    public final static int notification_bg_low_normal = 2131232110;
    /**
     * @drawable/notification_bg_low_pressed
     */
    public final static int notification_bg_low_pressed = 2131232111;
    /**
     * @drawable/notification_bg_normal
     */
    public final static int notification_bg_normal = 2131232112;
    /**
     * @drawable/notification_bg_normal_pressed
     */
    public final static int notification_bg_normal_pressed = 2131232113;
    /**
     * @drawable/notification_icon_background
     */
    public final static int notification_icon_background = 2131232114;
    /**
     * @drawable/notification_template_icon_bg
     */
    public final static int notification_template_icon_bg = 2131232115;
    /**
     * @drawable/notification_template_icon_low_bg
     */
    public final static int notification_template_icon_low_bg = 2131232116;
    /**
     * @drawable/notification_tile_bg
     */
    public final static int notification_tile_bg = 2131232117;
    /**
     * @drawable/notify_panel_notification_icon_bg
     */
    public final static int notify_panel_notification_icon_bg = 2131232118;
    /**
     * @drawable/tooltip_frame_dark
     */
    public final static int tooltip_frame_dark = 2131232564;
    /**
     * @drawable/tooltip_frame_light
     */
    public final static int tooltip_frame_light = 2131232565;
    /**
     * @drawable/vector_midpage_play
     */
    public final static int vector_midpage_play = 2131233422;
}

/*
 * Holds int constants in the form of Android's generated R.anim identifiers, which code passes to
 * APIs that take an anim resource id, such as AnimationUtils.loadAnimation or
 * overridePendingTransition. The values are bound to the compiled resource table: each must equal
 * the id that table gives its resource. Otherwise a lookup loads a different animation or throws
 * Resources.NotFoundException. The class is final and has only static fields, so it is used
 * through the class name.
 */
package com.jaltelio.QDReader.res;

public final class AnimRes {
    /**
     * Constants are listed in name order and their values rise with that order. There are gaps,
     * such as the one from 2130771979 to 2130771990, so values between two neighbours belong to no
     * constant here and a missing id cannot be inferred by counting.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The anim_zoom pair starts after a gap of ten values following the last abc_ entry.
     */
    public static final int anim_zoom_enter = 2130771990;
    public static final int anim_zoom_exit = 2130771991;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771995;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771996;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771997;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771998;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771999;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130772000;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772001;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772002;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772003;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772004;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772005;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772006;
    public static final int custom_grab = 2130772008;
    public static final int custom_release = 2130772009;
    public static final int default_gallery_in = 2130772010;
    public static final int default_gallery_out = 2130772011;
    public static final int design_bottom_sheet_slide_in = 2130772012;
    public static final int design_bottom_sheet_slide_out = 2130772013;
    public static final int design_snackbar_in = 2130772014;
    public static final int design_snackbar_out = 2130772015;
    public static final int dialog_enter = 2130772016;
    public static final int dialog_exit = 2130772017;
    public static final int fastscroll__default_hide = 2130772019;
    public static final int fastscroll__default_show = 2130772020;
    public static final int fragment_close_enter = 2130772021;
    public static final int fragment_close_exit = 2130772022;
    public static final int fragment_fade_enter = 2130772023;
    public static final int fragment_fade_exit = 2130772024;
    public static final int fragment_fast_out_extra_slow_in = 2130772025;
    public static final int fragment_open_enter = 2130772026;
    public static final int fragment_open_exit = 2130772027;
    public static final int gallery_anim_in = 2130772028;
    public static final int gallery_anim_out = 2130772029;
    /**
     * loading_round sits between two gaps in the numbering, so neither of its neighbours is one
     * step away.
     */
    public static final int loading_round = 2130772035;
    public static final int mtrl_bottom_sheet_slide_in = 2130772038;
    public static final int mtrl_bottom_sheet_slide_out = 2130772039;
    public static final int mtrl_card_lowers_interpolator = 2130772040;
    /**
     * No constant holds 2130772048, so popup_exit is two steps above popup_enter_alpha_100ms, not
     * one.
     */
    public static final int popup_enter = 2130772045;
    public static final int popup_enter_alpha = 2130772046;
    public static final int popup_enter_alpha_100ms = 2130772047;
    public static final int popup_exit = 2130772049;
    public static final int popup_exit_alpha = 2130772050;
    public static final int reader_menu_bottom_enter = 2130772056;
    public static final int reader_menu_bottom_exit = 2130772057;
    public static final int reader_menu_enter_alpha = 2130772058;
    public static final int reader_menu_exit_alpha = 2130772059;
    public static final int reader_menu_more_enter = 2130772060;
    public static final int reader_menu_more_exit = 2130772061;
    public static final int reader_menu_top_enter_repeat = 2130772062;
    /**
     * The ywlogin entries form the last consecutive run and end at the highest value in the class.
     */
    public static final int ywlogin_dialog_enter = 2130772071;
    public static final int ywlogin_dialog_exit = 2130772072;
    public static final int ywlogin_empty = 2130772073;
    public static final int ywlogin_slide_in_bottom = 2130772074;
    public static final int ywlogin_slide_in_left = 2130772075;
    public static final int ywlogin_slide_in_right = 2130772076;
    public static final int ywlogin_slide_in_top = 2130772077;
    public static final int ywlogin_slide_out_bottom = 2130772078;
    public static final int ywlogin_slide_out_left = 2130772079;
    public static final int ywlogin_slide_out_right = 2130772080;
    public static final int ywlogin_slide_out_top = 2130772081;
    public static final int ywlogin_translate_dialog_in = 2130772082;
    public static final int ywlogin_translate_dialog_out = 2130772083;
}

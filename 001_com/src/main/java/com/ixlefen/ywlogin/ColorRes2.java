/*
 * Flat table of named int constants with no behaviour of its own. The values only ascend from top
 * to bottom, following the alphabetical order of the names, and some neighbours skip numbers
 * between them.
 */
package com.ixlefen.ywlogin;

/**
 * Declared final with only static final int fields, so each value is a compile-time constant
 * copied into every class that reads it. Editing a number here changes nothing in classes compiled
 * earlier.
 */
public final class ColorRes2 {
    /**
     * Each dark and light pair in this table sits on adjacent numbers, with the dark one lower by
     * one. For example, 2131099652 and 2131099653 appear just below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
    public static final int abc_background_cache_hint_selector_material_light = 2131099653;
    public static final int abc_btn_colored_borderless_text_material = 2131099654;
    public static final int abc_btn_colored_text_material = 2131099655;
    /**
     * A gap follows: 2131099656 is followed by 2131099659, so two numbers are skipped.
     */
    public static final int abc_color_highlight_material = 2131099656;
    public static final int abc_hint_foreground_material_dark = 2131099659;
    public static final int abc_hint_foreground_material_light = 2131099660;
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    public static final int abc_primary_text_material_dark = 2131099663;
    public static final int abc_primary_text_material_light = 2131099664;
    public static final int abc_search_url_text = 2131099665;
    public static final int abc_search_url_text_normal = 2131099666;
    public static final int abc_search_url_text_pressed = 2131099667;
    public static final int abc_search_url_text_selected = 2131099668;
    public static final int abc_secondary_text_material_dark = 2131099669;
    public static final int abc_secondary_text_material_light = 2131099670;
    public static final int abc_tint_btn_checkable = 2131099671;
    public static final int abc_tint_default = 2131099672;
    public static final int abc_tint_edittext = 2131099673;
    public static final int abc_tint_seek_thumb = 2131099674;
    public static final int abc_tint_spinner = 2131099675;
    public static final int abc_tint_switch_track = 2131099676;
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    public static final int background_floating_material_dark = 2131099697;
    public static final int background_floating_material_light = 2131099698;
    public static final int background_material_dark = 2131099700;
    public static final int background_material_light = 2131099701;
    public static final int bright_foreground_disabled_material_dark = 2131099758;
    public static final int bright_foreground_disabled_material_light = 2131099759;
    public static final int bright_foreground_inverse_material_dark = 2131099760;
    public static final int bright_foreground_inverse_material_light = 2131099761;
    public static final int bright_foreground_material_dark = 2131099762;
    public static final int bright_foreground_material_light = 2131099763;
    public static final int button_material_dark = 2131099766;
    public static final int button_material_light = 2131099767;
    /**
     * The jump from 2131099767 to 2131100322 is the widest in the table, yet the name order is
     * still kept.
     */
    public static final int dim_foreground_disabled_material_dark = 2131100322;
    public static final int dim_foreground_disabled_material_light = 2131100323;
    public static final int dim_foreground_material_dark = 2131100324;
    public static final int dim_foreground_material_light = 2131100325;
    public static final int error_color_material_dark = 2131100348;
    public static final int error_color_material_light = 2131100349;
    public static final int foreground_material_dark = 2131100356;
    public static final int foreground_material_light = 2131100357;
    /**
     * These ten entries run on consecutive numbers from 2131100405 to 2131100414, with no gaps.
     */
    public static final int gt_one_login_bg_color = 2131100405;
    public static final int gt_one_login_btn_normal_color = 2131100406;
    public static final int gt_one_login_btn_pressed_color = 2131100407;
    public static final int gt_one_login_btn_unchecked_normal_color = 2131100408;
    public static final int gt_one_login_btn_unchecked_pressed_color = 2131100409;
    public static final int gt_one_login_nav_color = 2131100410;
    public static final int gt_one_login_nav_text_color = 2131100411;
    public static final int gt_one_login_number_color = 2131100412;
    public static final int gt_one_login_slogan_text_color = 2131100413;
    public static final int gt_one_login_switch_text_color = 2131100414;
    /**
     * Numbering picks up directly after the previous block, at 2131100415.
     */
    public static final int highlighted_text_material_dark = 2131100415;
    public static final int highlighted_text_material_light = 2131100416;
    public static final int material_blue_grey_800 = 2131100464;
    public static final int material_blue_grey_900 = 2131100465;
    public static final int material_blue_grey_950 = 2131100466;
    public static final int material_deep_teal_200 = 2131100468;
    public static final int material_deep_teal_500 = 2131100469;
    /**
     * Ordering is by string, not by numeric suffix: material_grey_100, 300, 50 and 600 take
     * 2131100471 to 2131100474 in that order.
     */
    public static final int material_grey_100 = 2131100471;
    public static final int material_grey_300 = 2131100472;
    public static final int material_grey_50 = 2131100473;
    public static final int material_grey_600 = 2131100474;
    public static final int material_grey_800 = 2131100475;
    public static final int material_grey_850 = 2131100476;
    public static final int material_grey_900 = 2131100477;
    public static final int notification_action_color_filter = 2131100557;
    public static final int notification_icon_bg_color = 2131100558;
    public static final int primary_dark_material_dark = 2131100617;
    public static final int primary_dark_material_light = 2131100618;
    public static final int primary_material_dark = 2131100619;
    public static final int primary_material_light = 2131100620;
    public static final int primary_text_default_material_dark = 2131100624;
    public static final int primary_text_default_material_light = 2131100625;
    public static final int primary_text_disabled_material_dark = 2131100626;
    public static final int primary_text_disabled_material_light = 2131100627;
    public static final int ripple_material_dark = 2131100678;
    public static final int ripple_material_light = 2131100679;
    public static final int secondary_text_default_material_dark = 2131100696;
    public static final int secondary_text_default_material_light = 2131100697;
    public static final int secondary_text_disabled_material_dark = 2131100698;
    public static final int secondary_text_disabled_material_light = 2131100699;
    public static final int switch_thumb_disabled_material_dark = 2131100724;
    public static final int switch_thumb_disabled_material_light = 2131100725;
    public static final int switch_thumb_material_dark = 2131100726;
    public static final int switch_thumb_material_light = 2131100727;
    public static final int switch_thumb_normal_material_dark = 2131100728;
    public static final int switch_thumb_normal_material_light = 2131100729;
    public static final int tooltip_background_dark = 2131100754;
    public static final int tooltip_background_light = 2131100755;
    /**
     * The last block spans 2131100819 to 2131100861 with gaps, for example 2131100824 followed by
     * 2131100839.
     */
    public static final int ywlogin_black = 2131100819;
    public static final int ywlogin_browser_top_title_bg = 2131100820;
    public static final int ywlogin_colorAccent = 2131100821;
    public static final int ywlogin_colorPrimary = 2131100822;
    public static final int ywlogin_colorPrimaryDark = 2131100823;
    public static final int ywlogin_color_2e2d32 = 2131100824;
    public static final int ywlogin_dialog_bg = 2131100839;
    public static final int ywlogin_dialog_blue = 2131100840;
    public static final int ywlogin_dialog_gray = 2131100841;
    public static final int ywlogin_dialog_red = 2131100842;
    public static final int ywlogin_dialog_red_disable = 2131100843;
    public static final int ywlogin_dialog_red_pressed = 2131100844;
    public static final int ywlogin_dialog_white_disable = 2131100845;
    public static final int ywlogin_dialog_white_pressed = 2131100846;
    public static final int ywlogin_gray_hint = 2131100849;
    public static final int ywlogin_ripple_pressed_color = 2131100853;
    public static final int ywlogin_top_icon_bg_press = 2131100856;
    public static final int ywlogin_transparent = 2131100857;
    public static final int ywlogin_white = 2131100861;
}

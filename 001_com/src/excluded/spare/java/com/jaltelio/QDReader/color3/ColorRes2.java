/*
 * Declares a table of int constants that give fixed 32-bit numbers to names; no method is
 * declared, so the class only supplies values that code elsewhere reads by name. Every value has
 * 0x7f06 as its upper 16 bits, and the lower 16 bits rise as the names run in character-code
 * order, with gaps where numbers are skipped. Most fields are compile-time constants, whose values
 * are copied into each class that uses them when that class is compiled. Two fields are blank
 * finals set by the static initializer at the end, so reads of those go through the field at run
 * time and first cause this class to be initialized.
 */
package com.jaltelio.QDReader.color3;

/**
 * Holds no instance fields and declares no constructor, so the compiler adds a public no-argument
 * one; an instance would carry no state, and every use goes through static access such as
 * ColorRes2.white.
 */
public final class ColorRes2 {
	/**
	 * Values follow name order. abc_background_cache_hint_selector_material_dark sorts before its
	 * _light partner because 'd' comes before 'l', so the pair gets 0x7f060004 and 0x7f060005. No
	 * field in the class has a lower value than this one.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f060004;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f060005;
	public static final int abc_btn_colored_borderless_text_material = 0x7f060006;
	public static final int abc_btn_colored_text_material = 0x7f060007;
	public static final int abc_color_highlight_material = 0x7f060008;
	public static final int abc_decor_view_status_guard = 0x7f060009;
	public static final int abc_decor_view_status_guard_light = 0x7f06000a;
	/**
	 * The same dark-before-light rule gives each _dark/_light pair two adjacent numbers. Here the
	 * _dark field is 0x7f06000b and the _light field is 0x7f06000c.
	 */
	public static final int abc_hint_foreground_material_dark = 0x7f06000b;
	public static final int abc_hint_foreground_material_light = 0x7f06000c;
	public static final int abc_primary_text_disable_only_material_dark = 0x7f06000d;
	public static final int abc_primary_text_disable_only_material_light = 0x7f06000e;
	public static final int abc_primary_text_material_dark = 0x7f06000f;
	public static final int abc_primary_text_material_light = 0x7f060010;
	/**
	 * A name sorts before every longer name that starts with it. So abc_search_url_text gets
	 * 0x7f060011, ahead of its _normal, _pressed and _selected variants at 0x7f060012, 0x7f060013
	 * and 0x7f060014.
	 */
	public static final int abc_search_url_text = 0x7f060011;
	public static final int abc_search_url_text_normal = 0x7f060012;
	public static final int abc_search_url_text_pressed = 0x7f060013;
	public static final int abc_search_url_text_selected = 0x7f060014;
	public static final int abc_secondary_text_material_dark = 0x7f060015;
	public static final int abc_secondary_text_material_light = 0x7f060016;
	public static final int abc_tint_btn_checkable = 0x7f060017;
	public static final int abc_tint_default = 0x7f060018;
	public static final int abc_tint_edittext = 0x7f060019;
	public static final int abc_tint_seek_thumb = 0x7f06001a;
	public static final int abc_tint_spinner = 0x7f06001b;
	public static final int abc_tint_switch_track = 0x7f06001c;
	/**
	 * Values are distinct but not contiguous. After accent_material_light at 0x7f06001e the next
	 * field is 0x7f060020, and no field holds 0x7f06001f. A field's value therefore cannot be
	 * worked out by adding one to its neighbour's.
	 */
	public static final int accent_material_dark = 0x7f06001d;
	public static final int accent_material_light = 0x7f06001e;
	public static final int androidx_core_ripple_material_light = 0x7f060020;
	public static final int androidx_core_secondary_text_default_material_light = 0x7f060021;
	/**
	 * Shade suffixes compare as text, not as numbers. aquamarin_400 and aquamarin_50 differ first
	 * at '4' versus '5', and aquamarin_50 is a prefix of aquamarin_500. So aquamarin_50 takes
	 * 0x7f060027, between aquamarin_400 at 0x7f060026 and aquamarin_500 at 0x7f060028, rather than
	 * coming first in the scale.
	 */
	public static final int aquamarin_100 = 0x7f060023;
	public static final int aquamarin_200 = 0x7f060024;
	public static final int aquamarin_300 = 0x7f060025;
	public static final int aquamarin_400 = 0x7f060026;
	public static final int aquamarin_50 = 0x7f060027;
	public static final int aquamarin_500 = 0x7f060028;
	public static final int aquamarin_600 = 0x7f060029;
	public static final int aquamarin_700 = 0x7f06002a;
	public static final int aquamarin_800 = 0x7f06002b;
	public static final int aquamarin_900 = 0x7f06002c;
	/**
	 * The numbers jump from aquamarin_900 at 0x7f06002c to 0x7f06002f here. The background_ fields
	 * then run without gaps up to 0x7f060035.
	 */
	public static final int background_bw_white = 0x7f06002f;
	public static final int background_bw_white_a80 = 0x7f060030;
	public static final int background_floating_material_dark = 0x7f060031;
	public static final int background_floating_material_light = 0x7f060032;
	public static final int background_gray_50 = 0x7f060033;
	public static final int background_material_dark = 0x7f060034;
	public static final int background_material_light = 0x7f060035;
	/**
	 * black gets 0x7f06003f and sorts ahead of black_262421 because it is a prefix of it. In the
	 * black_alpha_ run, black_alpha_2 (0x7f060045) comes after black_alpha_16 (0x7f060044) and
	 * before black_alpha_24 (0x7f060046), again because the digits compare one character at a
	 * time.
	 */
	public static final int black = 0x7f06003f;
	public static final int black_262421 = 0x7f060040;
	public static final int black_alpha_0 = 0x7f060041;
	public static final int black_alpha_10 = 0x7f060042;
	public static final int black_alpha_12 = 0x7f060043;
	public static final int black_alpha_16 = 0x7f060044;
	public static final int black_alpha_2 = 0x7f060045;
	public static final int black_alpha_24 = 0x7f060046;
	public static final int black_alpha_32 = 0x7f060047;
	public static final int black_alpha_36 = 0x7f060048;
	public static final int black_alpha_4 = 0x7f060049;
	public static final int black_alpha_48 = 0x7f06004a;
	public static final int black_alpha_60 = 0x7f06004b;
	public static final int black_alpha_70 = 0x7f06004c;
	public static final int black_alpha_8 = 0x7f06004d;
	public static final int black_alpha_80 = 0x7f06004e;
	public static final int black_alpha_90 = 0x7f06004f;
	/**
	 * The ten blue_ shades take the ten consecutive values 0x7f060050 to 0x7f060059. As with the
	 * other scales, blue_50 sits between blue_400 and blue_500 in both name and value.
	 */
	public static final int blue_100 = 0x7f060050;
	public static final int blue_200 = 0x7f060051;
	public static final int blue_300 = 0x7f060052;
	public static final int blue_400 = 0x7f060053;
	public static final int blue_50 = 0x7f060054;
	public static final int blue_500 = 0x7f060055;
	public static final int blue_600 = 0x7f060056;
	public static final int blue_700 = 0x7f060057;
	public static final int blue_800 = 0x7f060058;
	public static final int blue_900 = 0x7f060059;
	/**
	 * The two blue_alpha_ fields follow the scale at 0x7f06005a and 0x7f06005b. The next field,
	 * bright_foreground_disabled_material_dark, jumps to 0x7f06006e.
	 */
	public static final int blue_alpha_16 = 0x7f06005a;
	public static final int blue_alpha_48 = 0x7f06005b;
	public static final int bright_foreground_disabled_material_dark = 0x7f06006e;
	public static final int bright_foreground_disabled_material_light = 0x7f06006f;
	public static final int bright_foreground_inverse_material_dark = 0x7f060070;
	public static final int bright_foreground_inverse_material_light = 0x7f060071;
	public static final int bright_foreground_material_dark = 0x7f060072;
	public static final int bright_foreground_material_light = 0x7f060073;
	/**
	 * burlywood (0x7f060075) sorts between the bright_ and button_ names because 'u' falls between
	 * 'r' and 'u'-then-'t'. No field holds 0x7f060074.
	 */
	public static final int burlywood = 0x7f060075;
	public static final int button_material_dark = 0x7f060076;
	public static final int button_material_light = 0x7f060077;
	public static final int bw_black = 0x7f060078;
	public static final int bw_white = 0x7f060079;
	/**
	 * The four cardview_ fields run from 0x7f06007b to 0x7f06007e. The next field,
	 * checkbox_themeable_attribute_color, is 0x7f060081.
	 */
	public static final int cardview_dark_background = 0x7f06007b;
	public static final int cardview_light_background = 0x7f06007c;
	public static final int cardview_shadow_end_color = 0x7f06007d;
	public static final int cardview_shadow_start_color = 0x7f06007e;
	public static final int checkbox_themeable_attribute_color = 0x7f060081;
	/**
	 * The digit strings in the color_ names do not appear in their values. For example,
	 * color_ffffff holds 0x7f06025b, so these fields cannot be used to recover the digits written
	 * in a name.
	 */
	public static final int color_003B5181 = 0x7f06008a;
	public static final int color_005790df = 0x7f06008b;
	public static final int color_00b9fb = 0x7f06008f;
	public static final int color_00cf3c5f = 0x7f060090;
	public static final int color_00fafafa = 0x7f060092;
	public static final int color_0d808080 = 0x7f06009d;
	public static final int color_14000000 = 0x7f0600a3;
	/**
	 * Digits sort before letters, so color_14000000 (0x7f0600a3) precedes color_14FFFFFF
	 * (0x7f0600a4). Both come before color_16161a because '4' is less than '6'.
	 */
	public static final int color_14FFFFFF = 0x7f0600a4;
	public static final int color_16161a = 0x7f0600a5;
	public static final int color_191919 = 0x7f0600af;
	public static final int color_1A6DA2ED = 0x7f0600b0;
	public static final int color_1a1a1a = 0x7f0600b2;
	public static final int color_1a5790df = 0x7f0600b3;
	public static final int color_30ff2020 = 0x7f0600ca;
	public static final int color_333333 = 0x7f0600cf;
	public static final int color_335790df = 0x7f0600d0;
	public static final int color_336DA2ED = 0x7f0600d1;
	public static final int color_393939 = 0x7f0600d8;
	public static final int color_3a3f48 = 0x7f0600db;
	public static final int color_3b3f47 = 0x7f0600dd;
	public static final int color_3fc300 = 0x7f0600e2;
	public static final int color_47FF9399 = 0x7f0600f0;
	public static final int color_4A4A4A = 0x7f0600f2;
	public static final int color_4c70ff = 0x7f0600f9;
	public static final int color_4ced424b = 0x7f0600fa;
	public static final int color_5790df = 0x7f060107;
	public static final int color_5985de = 0x7f060109;
	public static final int color_6194d1 = 0x7f060113;
	public static final int color_6a6a6a = 0x7f060120;
	public static final int color_803b3f47 = 0x7f060130;
	public static final int color_80ffffff = 0x7f060134;
	public static final int color_95b09d = 0x7f060142;
	public static final int color_99ffffff = 0x7f06014a;
	public static final int color_9b9b9b = 0x7f06014c;
	/**
	 * Uppercase letters sort before lowercase ones. color_9b9b9b (0x7f06014c) precedes
	 * color_C8C8C8 (0x7f06014f), and that run of uppercase names ends at color_FFA633
	 * (0x7f060163). Only then do lowercase names start, at color_aa232e (0x7f060172).
	 */
	public static final int color_C8C8C8 = 0x7f06014f;
	public static final int color_F07F2C = 0x7f060157;
	public static final int color_F0A92C = 0x7f060158;
	public static final int color_FAD464 = 0x7f06015d;
	public static final int color_FFA633 = 0x7f060163;
	public static final int color_aa232e = 0x7f060172;
	public static final int color_bda482 = 0x7f060194;
	public static final int color_cac8f7 = 0x7f06019e;
	public static final int color_cd63ff = 0x7f0601aa;
	public static final int color_d23e3b_night = 0x7f0601b0;
	public static final int color_d2d3d5 = 0x7f0601b2;
	public static final int color_dadada = 0x7f0601be;
	public static final int color_dbc091 = 0x7f0601c0;
	public static final int color_dbdbdb = 0x7f0601c3;
	public static final int color_e0e0e0 = 0x7f0601ca;
	public static final int color_e2e3e5 = 0x7f0601cc;
	/**
	 * The base name color_e5353e (0x7f0601d0) comes before its _alpha variants, which take
	 * 0x7f0601d1 to 0x7f0601d6. Within them, alpha5 sorts after alpha20 and before alpha50, so
	 * color_e5353e_alpha5 is 0x7f0601d4.
	 */
	public static final int color_e5000000 = 0x7f0601cf;
	public static final int color_e5353e = 0x7f0601d0;
	public static final int color_e5353e_alpha0 = 0x7f0601d1;
	public static final int color_e5353e_alpha10 = 0x7f0601d2;
	public static final int color_e5353e_alpha20 = 0x7f0601d3;
	public static final int color_e5353e_alpha5 = 0x7f0601d4;
	public static final int color_e5353e_alpha50 = 0x7f0601d5;
	public static final int color_e5353e_alpha80 = 0x7f0601d6;
	public static final int color_ed424b = 0x7f0601e0;
	public static final int color_edd79d = 0x7f0601e4;
	public static final int color_f3260b = 0x7f0601fa;
	public static final int color_f5f5f5 = 0x7f0601ff;
	public static final int color_f7e4b5 = 0x7f060204;
	public static final int color_f83a3a = 0x7f060207;
	public static final int color_f8daa7 = 0x7f060209;
	public static final int color_fc000000 = 0x7f06021e;
	public static final int color_fc3945 = 0x7f06021f;
	public static final int color_fc3c48 = 0x7f060220;
	/**
	 * The _alpha_40 variant follows its base name directly: color_fc3c48 is 0x7f060220 and
	 * color_fc3c48_alpha_40 is 0x7f060221.
	 */
	public static final int color_fc3c48_alpha_40 = 0x7f060221;
	public static final int color_ff1a1a = 0x7f060226;
	public static final int color_ff4d55 = 0x7f060229;
	public static final int color_ff6857 = 0x7f060230;
	public static final int color_ff824d = 0x7f060234;
	public static final int color_ffb158 = 0x7f06023b;
	public static final int color_ffc800 = 0x7f06023f;
	public static final int color_ffd482 = 0x7f060240;
	public static final int color_ffe6e7 = 0x7f060244;
	public static final int color_fff7ad = 0x7f060251;
	public static final int color_ffffff = 0x7f06025b;
	/**
	 * color_night_bg (0x7f060261) comes after every hex-style color_ name because 'n' is greater
	 * than 'f'. color_primary and color_primary_dark follow at 0x7f060263 and 0x7f060264.
	 */
	public static final int color_night_bg = 0x7f060261;
	public static final int color_primary = 0x7f060263;
	public static final int color_primary_dark = 0x7f060264;
	public static final int common_color_gray0 = 0x7f06026a;
	public static final int common_color_gray400 = 0x7f06026b;
	public static final int custom_bubble_color = 0x7f06026d;
	public static final int custom_handle_color = 0x7f06026e;
	/**
	 * The cyan_ scale takes 0x7f06026f to 0x7f060278 with no gaps. cyan_50 sits at 0x7f060273,
	 * between cyan_400 and cyan_500.
	 */
	public static final int cyan_100 = 0x7f06026f;
	public static final int cyan_200 = 0x7f060270;
	public static final int cyan_300 = 0x7f060271;
	public static final int cyan_400 = 0x7f060272;
	public static final int cyan_50 = 0x7f060273;
	public static final int cyan_500 = 0x7f060274;
	public static final int cyan_600 = 0x7f060275;
	public static final int cyan_700 = 0x7f060276;
	public static final int cyan_800 = 0x7f060277;
	public static final int cyan_900 = 0x7f060278;
	/**
	 * The design_ fields form one unbroken run of 38 values, from 0x7f06027c to 0x7f0602a1. The
	 * dark-default names come before the plain default names because "dark" sorts before
	 * "default".
	 */
	public static final int design_bottom_navigation_shadow_color = 0x7f06027c;
	public static final int design_box_stroke_color = 0x7f06027d;
	public static final int design_dark_default_color_background = 0x7f06027e;
	public static final int design_dark_default_color_error = 0x7f06027f;
	public static final int design_dark_default_color_on_background = 0x7f060280;
	public static final int design_dark_default_color_on_error = 0x7f060281;
	public static final int design_dark_default_color_on_primary = 0x7f060282;
	public static final int design_dark_default_color_on_secondary = 0x7f060283;
	public static final int design_dark_default_color_on_surface = 0x7f060284;
	public static final int design_dark_default_color_primary = 0x7f060285;
	public static final int design_dark_default_color_primary_dark = 0x7f060286;
	public static final int design_dark_default_color_primary_variant = 0x7f060287;
	public static final int design_dark_default_color_secondary = 0x7f060288;
	public static final int design_dark_default_color_secondary_variant = 0x7f060289;
	public static final int design_dark_default_color_surface = 0x7f06028a;
	public static final int design_default_color_background = 0x7f06028b;
	public static final int design_default_color_error = 0x7f06028c;
	public static final int design_default_color_on_background = 0x7f06028d;
	public static final int design_default_color_on_error = 0x7f06028e;
	public static final int design_default_color_on_primary = 0x7f06028f;
	public static final int design_default_color_on_secondary = 0x7f060290;
	public static final int design_default_color_on_surface = 0x7f060291;
	public static final int design_default_color_primary = 0x7f060292;
	public static final int design_default_color_primary_dark = 0x7f060293;
	public static final int design_default_color_primary_variant = 0x7f060294;
	public static final int design_default_color_secondary = 0x7f060295;
	public static final int design_default_color_secondary_variant = 0x7f060296;
	public static final int design_default_color_surface = 0x7f060297;
	public static final int design_error = 0x7f060298;
	public static final int design_fab_shadow_end_color = 0x7f060299;
	public static final int design_fab_shadow_mid_color = 0x7f06029a;
	public static final int design_fab_shadow_start_color = 0x7f06029b;
	public static final int design_fab_stroke_end_inner_color = 0x7f06029c;
	public static final int design_fab_stroke_end_outer_color = 0x7f06029d;
	public static final int design_fab_stroke_top_inner_color = 0x7f06029e;
	public static final int design_fab_stroke_top_outer_color = 0x7f06029f;
	public static final int design_icon_tint = 0x7f0602a0;
	public static final int design_snackbar_background_color = 0x7f0602a1;
	/**
	 * The dim_foreground_ fields carry on directly from the design_ run at 0x7f0602a2 to
	 * 0x7f0602a5. After them the values jump to 0x7f0602b8.
	 */
	public static final int dim_foreground_disabled_material_dark = 0x7f0602a2;
	public static final int dim_foreground_disabled_material_light = 0x7f0602a3;
	public static final int dim_foreground_material_dark = 0x7f0602a4;
	public static final int dim_foreground_material_light = 0x7f0602a5;
	public static final int emphasis_orange_red_500 = 0x7f0602b8;
	public static final int emui_color_gray_1 = 0x7f0602b9;
	public static final int emui_color_gray_10 = 0x7f0602ba;
	public static final int emui_color_gray_7 = 0x7f0602bb;
	public static final int error_color_material_dark = 0x7f0602bc;
	public static final int error_color_material_light = 0x7f0602bd;
	public static final int foreground_material_dark = 0x7f0602c4;
	public static final int foreground_material_light = 0x7f0602c5;
	/**
	 * The gold_ scale occupies 0x7f0602c6 to 0x7f0602cf, in the same text order as the other
	 * scales. gold_50 is 0x7f0602ca.
	 */
	public static final int gold_100 = 0x7f0602c6;
	public static final int gold_200 = 0x7f0602c7;
	public static final int gold_300 = 0x7f0602c8;
	public static final int gold_400 = 0x7f0602c9;
	public static final int gold_50 = 0x7f0602ca;
	public static final int gold_500 = 0x7f0602cb;
	public static final int gold_600 = 0x7f0602cc;
	public static final int gold_700 = 0x7f0602cd;
	public static final int gold_800 = 0x7f0602ce;
	public static final int gold_900 = 0x7f0602cf;
	/**
	 * Each gradient_ pair lists _end before _start because 'e' is less than 's'. For example,
	 * gradient_blue_500_end is 0x7f0602d2 and gradient_blue_500_start is 0x7f0602d3.
	 */
	public static final int gradient_auqamarin_500_end = 0x7f0602d0;
	public static final int gradient_auqamarin_500_start = 0x7f0602d1;
	public static final int gradient_blue_500_end = 0x7f0602d2;
	public static final int gradient_blue_500_start = 0x7f0602d3;
	public static final int gradient_green_500_end = 0x7f0602d4;
	public static final int gradient_green_500_start = 0x7f0602d5;
	public static final int gradient_orange_red_500_end = 0x7f0602d6;
	public static final int gradient_orange_red_500_start = 0x7f0602d7;
	/**
	 * gradient_orange_red_500_end and _start (0x7f0602d6, 0x7f0602d7) come before
	 * gradient_orange_red_end and _start (0x7f0602d8, 0x7f0602d9) because '5' is less than 'e'.
	 */
	public static final int gradient_orange_red_end = 0x7f0602d8;
	public static final int gradient_orange_red_start = 0x7f0602d9;
	public static final int gradient_pink_500_end = 0x7f0602da;
	public static final int gradient_pink_500_start = 0x7f0602db;
	public static final int gradient_purple_500_end = 0x7f0602dc;
	public static final int gradient_purple_500_start = 0x7f0602dd;
	public static final int gradient_red_500_end = 0x7f0602de;
	public static final int gradient_red_500_start = 0x7f0602df;
	public static final int gradient_red_end = 0x7f0602e0;
	public static final int gradient_red_start = 0x7f0602e1;
	public static final int gradient_yellow_500_end = 0x7f0602e2;
	public static final int gradient_yellow_500_start = 0x7f0602e3;
	/**
	 * gray_20 falls between gray_100 and gray_200, at 0x7f0602e5. Each suffixed name follows its
	 * base: gray_800_alpha_60 (0x7f0602ee) follows gray_800, and the three gray_900_a fields
	 * follow gray_900 (0x7f0602f0).
	 */
	public static final int gray_100 = 0x7f0602e4;
	public static final int gray_20 = 0x7f0602e5;
	public static final int gray_200 = 0x7f0602e6;
	public static final int gray_300 = 0x7f0602e7;
	public static final int gray_400 = 0x7f0602e8;
	public static final int gray_50 = 0x7f0602e9;
	public static final int gray_500 = 0x7f0602ea;
	public static final int gray_600 = 0x7f0602eb;
	public static final int gray_700 = 0x7f0602ec;
	public static final int gray_800 = 0x7f0602ed;
	public static final int gray_800_alpha_60 = 0x7f0602ee;
	public static final int gray_850 = 0x7f0602ef;
	public static final int gray_900 = 0x7f0602f0;
	public static final int gray_900_a60 = 0x7f0602f1;
	public static final int gray_900_a70 = 0x7f0602f2;
	public static final int gray_900_a80 = 0x7f0602f3;
	/**
	 * The ten fields sharing this prefix take the consecutive values 0x7f0602f5 to 0x7f0602fe. The
	 * two highlighted_text_ fields then continue at 0x7f0602ff and 0x7f060300.
	 */
	public static final int gt_one_login_bg_color = 0x7f0602f5;
	public static final int gt_one_login_btn_normal_color = 0x7f0602f6;
	public static final int gt_one_login_btn_pressed_color = 0x7f0602f7;
	public static final int gt_one_login_btn_unchecked_normal_color = 0x7f0602f8;
	public static final int gt_one_login_btn_unchecked_pressed_color = 0x7f0602f9;
	public static final int gt_one_login_nav_color = 0x7f0602fa;
	public static final int gt_one_login_nav_text_color = 0x7f0602fb;
	public static final int gt_one_login_number_color = 0x7f0602fc;
	public static final int gt_one_login_slogan_text_color = 0x7f0602fd;
	public static final int gt_one_login_switch_text_color = 0x7f0602fe;
	public static final int highlighted_text_material_dark = 0x7f0602ff;
	public static final int highlighted_text_material_light = 0x7f060300;
	/**
	 * These seven fields skip some shade numbers, yet their values still run 0x7f060301 to
	 * 0x7f060307 with no gaps. The values follow only the listed names, not the shade numbers
	 * inside them.
	 */
	public static final int honor_bw_black = 0x7f060301;
	public static final int honor_gold_200 = 0x7f060302;
	public static final int honor_gold_300 = 0x7f060303;
	public static final int honor_gold_50 = 0x7f060304;
	public static final int honor_gold_500 = 0x7f060305;
	public static final int honor_gold_700 = 0x7f060306;
	public static final int honor_gold_900 = 0x7f060307;
	public static final int isb_selector_tick_marks_color = 0x7f060309;
	public static final int isb_selector_tick_texts_color = 0x7f06030a;
	public static final int item_pressed_color = 0x7f06030b;
	/**
	 * main_nav_bg_color jumps to 0x7f06032a from item_pressed_color at 0x7f06030b. That is one of
	 * the widest gaps in the table.
	 */
	public static final int main_nav_bg_color = 0x7f06032a;
	public static final int material_blue = 0x7f06032f;
	public static final int material_blue_grey_800 = 0x7f060330;
	public static final int material_blue_grey_900 = 0x7f060331;
	public static final int material_blue_grey_950 = 0x7f060332;
	public static final int material_cursor_color = 0x7f060333;
	public static final int material_deep_teal_200 = 0x7f060334;
	public static final int material_deep_teal_500 = 0x7f060335;
	public static final int material_green = 0x7f060336;
	/**
	 * The material_grey_ names sort as text: 100, 300, 50, 600, 800, 850, 900. They get 0x7f060337
	 * through 0x7f06033d in that order.
	 */
	public static final int material_grey_100 = 0x7f060337;
	public static final int material_grey_300 = 0x7f060338;
	public static final int material_grey_50 = 0x7f060339;
	public static final int material_grey_600 = 0x7f06033a;
	public static final int material_grey_800 = 0x7f06033b;
	public static final int material_grey_850 = 0x7f06033c;
	public static final int material_grey_900 = 0x7f06033d;
	public static final int material_on_background_disabled = 0x7f06033e;
	public static final int material_on_background_emphasis_high_type = 0x7f06033f;
	public static final int material_on_background_emphasis_medium = 0x7f060340;
	public static final int material_on_primary_disabled = 0x7f060341;
	public static final int material_on_primary_emphasis_high_type = 0x7f060342;
	public static final int material_on_primary_emphasis_medium = 0x7f060343;
	public static final int material_on_surface_disabled = 0x7f060344;
	public static final int material_on_surface_emphasis_high_type = 0x7f060345;
	public static final int material_on_surface_emphasis_medium = 0x7f060346;
	public static final int material_on_surface_stroke = 0x7f060347;
	public static final int material_red = 0x7f060348;
	public static final int material_slider_active_tick_marks_color = 0x7f060349;
	public static final int material_slider_active_track_color = 0x7f06034a;
	public static final int material_slider_halo_color = 0x7f06034b;
	public static final int material_slider_inactive_tick_marks_color = 0x7f06034c;
	public static final int material_slider_inactive_track_color = 0x7f06034d;
	public static final int material_slider_thumb_color = 0x7f06034e;
	public static final int material_timepicker_button_background = 0x7f06034f;
	public static final int material_timepicker_button_stroke = 0x7f060350;
	public static final int material_timepicker_clock_text_color = 0x7f060351;
	public static final int material_timepicker_clockface = 0x7f060352;
	public static final int material_timepicker_modebutton_tint = 0x7f060353;
	public static final int material_yellow = 0x7f060354;
	/**
	 * The mtrl_ fields form one unbroken run of 51 values, from 0x7f060356 to 0x7f060388. Within
	 * it, each selector or tint name keeps its place by character order alone.
	 */
	public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060356;
	public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f060357;
	public static final int mtrl_bottom_nav_item_tint = 0x7f060358;
	public static final int mtrl_bottom_nav_ripple_color = 0x7f060359;
	public static final int mtrl_btn_bg_color_selector = 0x7f06035a;
	public static final int mtrl_btn_ripple_color = 0x7f06035b;
	public static final int mtrl_btn_stroke_color_selector = 0x7f06035c;
	public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f06035d;
	public static final int mtrl_btn_text_btn_ripple_color = 0x7f06035e;
	public static final int mtrl_btn_text_color_disabled = 0x7f06035f;
	public static final int mtrl_btn_text_color_selector = 0x7f060360;
	public static final int mtrl_btn_transparent_bg_color = 0x7f060361;
	public static final int mtrl_calendar_item_stroke_color = 0x7f060362;
	public static final int mtrl_calendar_selected_range = 0x7f060363;
	public static final int mtrl_card_view_foreground = 0x7f060364;
	public static final int mtrl_card_view_ripple = 0x7f060365;
	public static final int mtrl_chip_background_color = 0x7f060366;
	public static final int mtrl_chip_close_icon_tint = 0x7f060367;
	public static final int mtrl_chip_surface_color = 0x7f060368;
	public static final int mtrl_chip_text_color = 0x7f060369;
	public static final int mtrl_choice_chip_background_color = 0x7f06036a;
	public static final int mtrl_choice_chip_ripple_color = 0x7f06036b;
	public static final int mtrl_choice_chip_text_color = 0x7f06036c;
	public static final int mtrl_error = 0x7f06036d;
	public static final int mtrl_fab_bg_color_selector = 0x7f06036e;
	public static final int mtrl_fab_icon_text_color_selector = 0x7f06036f;
	public static final int mtrl_fab_ripple_color = 0x7f060370;
	public static final int mtrl_filled_background_color = 0x7f060371;
	public static final int mtrl_filled_icon_tint = 0x7f060372;
	public static final int mtrl_filled_stroke_color = 0x7f060373;
	public static final int mtrl_indicator_text_color = 0x7f060374;
	public static final int mtrl_navigation_item_background_color = 0x7f060375;
	public static final int mtrl_navigation_item_icon_tint = 0x7f060376;
	public static final int mtrl_navigation_item_text_color = 0x7f060377;
	public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060378;
	public static final int mtrl_on_surface_ripple_color = 0x7f060379;
	public static final int mtrl_outlined_icon_tint = 0x7f06037a;
	public static final int mtrl_outlined_stroke_color = 0x7f06037b;
	public static final int mtrl_popupmenu_overlay_color = 0x7f06037c;
	public static final int mtrl_scrim_color = 0x7f06037d;
	public static final int mtrl_tabs_colored_ripple_color = 0x7f06037e;
	public static final int mtrl_tabs_icon_color_selector = 0x7f06037f;
	public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060380;
	public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060381;
	public static final int mtrl_tabs_ripple_color = 0x7f060382;
	public static final int mtrl_text_btn_text_color_selector = 0x7f060383;
	public static final int mtrl_textinput_default_box_stroke_color = 0x7f060384;
	public static final int mtrl_textinput_disabled_color = 0x7f060385;
	public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060386;
	public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060387;
	public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060388;
	/**
	 * navBarBackground_bw_white (0x7f060389) contains an uppercase 'B', but only its first
	 * character matters against mtrl_. 'n' is greater than 'm', so it follows the whole mtrl_ run.
	 */
	public static final int navBarBackground_bw_white = 0x7f060389;
	public static final int notification_action_color_filter = 0x7f06038d;
	public static final int notification_icon_bg_color = 0x7f06038e;
	public static final int notification_material_background_media_default_color = 0x7f06038f;
	public static final int onImage_black_alpha_36 = 0x7f060390;
	public static final int onImage_black_alpha_60 = 0x7f060391;
	public static final int onImage_black_alpha_90 = 0x7f060392;
	public static final int onImage_bw_white = 0x7f060393;
	public static final int onImage_white_alpha_16 = 0x7f060394;
	public static final int onImage_white_alpha_36 = 0x7f060395;
	public static final int onImage_white_alpha_70 = 0x7f060396;
	/**
	 * orange_red_100 (0x7f0603a1) follows orange_900 (0x7f0603a0), because after "orange_" the
	 * character '9' is less than 'r'.
	 */
	public static final int orange_100 = 0x7f060397;
	public static final int orange_200 = 0x7f060398;
	public static final int orange_300 = 0x7f060399;
	public static final int orange_400 = 0x7f06039a;
	public static final int orange_50 = 0x7f06039b;
	public static final int orange_500 = 0x7f06039c;
	public static final int orange_600 = 0x7f06039d;
	public static final int orange_700 = 0x7f06039e;
	public static final int orange_800 = 0x7f06039f;
	public static final int orange_900 = 0x7f0603a0;
	public static final int orange_red_100 = 0x7f0603a1;
	public static final int orange_red_200 = 0x7f0603a2;
	public static final int orange_red_300 = 0x7f0603a3;
	public static final int orange_red_400 = 0x7f0603a4;
	public static final int orange_red_50 = 0x7f0603a5;
	public static final int orange_red_500 = 0x7f0603a6;
	public static final int orange_red_600 = 0x7f0603a7;
	public static final int orange_red_700 = 0x7f0603a8;
	public static final int orange_red_800 = 0x7f0603a9;
	public static final int orange_red_900 = 0x7f0603aa;
	/**
	 * The orange_red_alpha_ suffixes sort as 10, 12, 16, 24, 32, 36, 4, 48, 60, 70, 8, 80, 90. So
	 * orange_red_alpha_4 is 0x7f0603b1 and orange_red_alpha_8 is 0x7f0603b5.
	 */
	public static final int orange_red_alpha_10 = 0x7f0603ab;
	public static final int orange_red_alpha_12 = 0x7f0603ac;
	public static final int orange_red_alpha_16 = 0x7f0603ad;
	public static final int orange_red_alpha_24 = 0x7f0603ae;
	public static final int orange_red_alpha_32 = 0x7f0603af;
	public static final int orange_red_alpha_36 = 0x7f0603b0;
	public static final int orange_red_alpha_4 = 0x7f0603b1;
	public static final int orange_red_alpha_48 = 0x7f0603b2;
	public static final int orange_red_alpha_60 = 0x7f0603b3;
	public static final int orange_red_alpha_70 = 0x7f0603b4;
	public static final int orange_red_alpha_8 = 0x7f0603b5;
	public static final int orange_red_alpha_80 = 0x7f0603b6;
	public static final int orange_red_alpha_90 = 0x7f0603b7;
	/**
	 * The outline_ and overlay_ fields run from 0x7f0603b9 to 0x7f0603bd. outline_ comes first
	 * because 'u' is less than 'v'.
	 */
	public static final int outline_black_alpha_4 = 0x7f0603b9;
	public static final int outline_black_alpha_8 = 0x7f0603ba;
	public static final int overlay_black_alpha_36 = 0x7f0603bb;
	public static final int overlay_black_alpha_60 = 0x7f0603bc;
	public static final int overlay_black_alpha_90 = 0x7f0603bd;
	public static final int pink_100 = 0x7f0603be;
	public static final int pink_200 = 0x7f0603bf;
	public static final int pink_300 = 0x7f0603c0;
	public static final int pink_400 = 0x7f0603c1;
	public static final int pink_50 = 0x7f0603c2;
	public static final int pink_500 = 0x7f0603c3;
	public static final int pink_600 = 0x7f0603c4;
	public static final int pink_700 = 0x7f0603c5;
	public static final int pink_800 = 0x7f0603c6;
	public static final int pink_900 = 0x7f0603c7;
	/**
	 * The primary_ names group by their next word: "dark" before "material" before "red" before
	 * "text". They span 0x7f0603c9 to 0x7f0603d3.
	 */
	public static final int primary_dark_material_dark = 0x7f0603c9;
	public static final int primary_dark_material_light = 0x7f0603ca;
	public static final int primary_material_dark = 0x7f0603cb;
	public static final int primary_material_light = 0x7f0603cc;
	public static final int primary_red_300 = 0x7f0603cd;
	public static final int primary_red_50 = 0x7f0603ce;
	public static final int primary_red_500 = 0x7f0603cf;
	public static final int primary_text_default_material_dark = 0x7f0603d0;
	public static final int primary_text_default_material_light = 0x7f0603d1;
	public static final int primary_text_disabled_material_dark = 0x7f0603d2;
	public static final int primary_text_disabled_material_light = 0x7f0603d3;
	public static final int purple_100 = 0x7f0603d4;
	public static final int purple_200 = 0x7f0603d5;
	public static final int purple_300 = 0x7f0603d6;
	public static final int purple_400 = 0x7f0603d7;
	public static final int purple_50 = 0x7f0603d8;
	public static final int purple_500 = 0x7f0603d9;
	public static final int purple_600 = 0x7f0603da;
	public static final int purple_700 = 0x7f0603db;
	public static final int purple_800 = 0x7f0603dc;
	public static final int purple_900 = 0x7f0603dd;
	public static final int qdtoast_bg_color = 0x7f0603de;
	public static final int qdtoast_text_color = 0x7f0603df;
	public static final int radiobutton_themeable_attribute_color = 0x7f0603e0;
	/**
	 * red_800_alpha_80 (0x7f0603f5) sits between red_800 (0x7f0603f4) and red_900 (0x7f0603f6),
	 * because a name is followed directly by its own extensions.
	 */
	public static final int red_100 = 0x7f0603ec;
	public static final int red_200 = 0x7f0603ed;
	public static final int red_300 = 0x7f0603ee;
	public static final int red_400 = 0x7f0603ef;
	public static final int red_50 = 0x7f0603f0;
	public static final int red_500 = 0x7f0603f1;
	public static final int red_600 = 0x7f0603f2;
	public static final int red_700 = 0x7f0603f3;
	public static final int red_800 = 0x7f0603f4;
	public static final int red_800_alpha_80 = 0x7f0603f5;
	public static final int red_900 = 0x7f0603f6;
	/**
	 * The red_alpha_ fields use the same suffix order as orange_red_alpha_ and run 0x7f0603f7 to
	 * 0x7f060403. red_alpha_4 is 0x7f0603fd.
	 */
	public static final int red_alpha_10 = 0x7f0603f7;
	public static final int red_alpha_12 = 0x7f0603f8;
	public static final int red_alpha_16 = 0x7f0603f9;
	public static final int red_alpha_24 = 0x7f0603fa;
	public static final int red_alpha_32 = 0x7f0603fb;
	public static final int red_alpha_36 = 0x7f0603fc;
	public static final int red_alpha_4 = 0x7f0603fd;
	public static final int red_alpha_48 = 0x7f0603fe;
	public static final int red_alpha_60 = 0x7f0603ff;
	public static final int red_alpha_70 = 0x7f060400;
	public static final int red_alpha_8 = 0x7f060401;
	public static final int red_alpha_80 = 0x7f060402;
	public static final int red_alpha_90 = 0x7f060403;
	public static final int ripple_material_dark = 0x7f060406;
	public static final int ripple_material_light = 0x7f060407;
	/**
	 * The nine scrim_ fields take 0x7f060409 to 0x7f060411. Their names differ only in the colour
	 * word, so their order follows that word.
	 */
	public static final int scrim_auqamarin_500_alpha_12 = 0x7f060409;
	public static final int scrim_blue_500_alpha_12 = 0x7f06040a;
	public static final int scrim_green_500_alpha_12 = 0x7f06040b;
	public static final int scrim_orange_500_alpha_12 = 0x7f06040c;
	public static final int scrim_orange_red_500_alpha_12 = 0x7f06040d;
	public static final int scrim_pink_500_alpha_12 = 0x7f06040e;
	public static final int scrim_purple_500_alpha_12 = 0x7f06040f;
	public static final int scrim_red_500_alpha_12 = 0x7f060410;
	public static final int scrim_yellow_500_alpha_12 = 0x7f060411;
	public static final int secondary_blue_100 = 0x7f060414;
	public static final int secondary_blue_300 = 0x7f060415;
	public static final int secondary_blue_50 = 0x7f060416;
	public static final int secondary_blue_500 = 0x7f060417;
	public static final int secondary_text_default_material_dark = 0x7f060418;
	public static final int secondary_text_default_material_light = 0x7f060419;
	public static final int secondary_text_disabled_material_dark = 0x7f06041a;
	public static final int secondary_text_disabled_material_light = 0x7f06041b;
	/**
	 * shadow_black_alpha_16 (0x7f06041e) precedes shadow_black_alpha_8 (0x7f06041f), because '1'
	 * is less than '8'.
	 */
	public static final int segmentation_black_alpha_4 = 0x7f06041c;
	public static final int segmentation_black_alpha_8 = 0x7f06041d;
	public static final int shadow_black_alpha_16 = 0x7f06041e;
	public static final int shadow_black_alpha_8 = 0x7f06041f;
	public static final int sheetBackground_bw_white = 0x7f060420;
	public static final int sheetBackground_gray_50 = 0x7f060421;
	/**
	 * The surface_ run is complete only with the value the static initializer gives
	 * surface_gray_900. surface_gray_700 is 0x7f060431, the initializer sets 0x7f060432, and
	 * surface_gray_900_alpha_80 is 0x7f060433.
	 */
	public static final int surface_bw_white = 0x7f060429;
	public static final int surface_gray_100 = 0x7f06042a;
	public static final int surface_gray_200 = 0x7f06042b;
	public static final int surface_gray_300 = 0x7f06042c;
	public static final int surface_gray_400 = 0x7f06042d;
	public static final int surface_gray_50 = 0x7f06042e;
	public static final int surface_gray_500 = 0x7f06042f;
	public static final int surface_gray_50_alpha_50 = 0x7f060430;
	public static final int surface_gray_700 = 0x7f060431;
	/**
	 * Declared with no initializer, so this is a blank final. The static initializer must assign
	 * it exactly once; the compiler rejects the class if that assignment is removed or repeated.
	 */
	public static final int surface_gray_900;
	public static final int surface_gray_900_alpha_80 = 0x7f060433;
	public static final int switch_thumb_disabled_material_dark = 0x7f060434;
	public static final int switch_thumb_disabled_material_light = 0x7f060435;
	public static final int switch_thumb_material_dark = 0x7f060436;
	public static final int switch_thumb_material_light = 0x7f060437;
	public static final int switch_thumb_normal_material_dark = 0x7f060438;
	public static final int switch_thumb_normal_material_light = 0x7f060439;
	/**
	 * The tertiary_ fields all end in _400 and take 0x7f06043c to 0x7f060444, ordered by their
	 * colour word.
	 */
	public static final int tertiary_aquamarin_400 = 0x7f06043c;
	public static final int tertiary_blue_400 = 0x7f06043d;
	public static final int tertiary_cyan_400 = 0x7f06043e;
	public static final int tertiary_orange_400 = 0x7f06043f;
	public static final int tertiary_orange_red_400 = 0x7f060440;
	public static final int tertiary_pink_400 = 0x7f060441;
	public static final int tertiary_purple_400 = 0x7f060442;
	public static final int tertiary_red_400 = 0x7f060443;
	public static final int tertiary_yellow_400 = 0x7f060444;
	public static final int test_mtrl_calendar_day = 0x7f060445;
	public static final int test_mtrl_calendar_day_selected = 0x7f060446;
	/**
	 * text_9b9b9b_color (0x7f060447) precedes text_nine_color (0x7f060451), because '9' is less
	 * than 'n'.
	 */
	public static final int text_9b9b9b_color = 0x7f060447;
	public static final int text_nine_color = 0x7f060451;
	public static final int tooltip_background_dark = 0x7f060452;
	public static final int tooltip_background_light = 0x7f060453;
	public static final int translucent_background = 0x7f060456;
	/**
	 * Also a blank final without a constant value. The static initializer gives it 0x7f060458,
	 * which places it after translucent_background (0x7f060456) and before the next field at
	 * 0x7f060468, in keeping with name order.
	 */
	public static final int transparent;
	public static final int upsdk_blue_text_007dff = 0x7f060468;
	public static final int upsdk_category_button_select_pressed = 0x7f060469;
	public static final int upsdk_white = 0x7f06046a;
	public static final int v7_switch_track_selector = 0x7f060472;
	/**
	 * white gets 0x7f060475. The white_alpha_ fields skip 0x7f060477 between alpha_0 and alpha_10,
	 * and skip 0x7f06047f between alpha_4 and alpha_48.
	 */
	public static final int white = 0x7f060475;
	public static final int white_alpha_0 = 0x7f060476;
	public static final int white_alpha_10 = 0x7f060478;
	public static final int white_alpha_12 = 0x7f060479;
	public static final int white_alpha_16 = 0x7f06047a;
	public static final int white_alpha_24 = 0x7f06047b;
	public static final int white_alpha_32 = 0x7f06047c;
	public static final int white_alpha_36 = 0x7f06047d;
	public static final int white_alpha_4 = 0x7f06047e;
	public static final int white_alpha_48 = 0x7f060480;
	public static final int white_alpha_60 = 0x7f060481;
	public static final int white_alpha_70 = 0x7f060482;
	public static final int white_alpha_8 = 0x7f060483;
	public static final int white_alpha_80 = 0x7f060484;
	public static final int white_alpha_90 = 0x7f060485;
	/**
	 * The yellow_ scale takes 0x7f060487 to 0x7f060490, with yellow_50 at 0x7f06048b, between
	 * yellow_400 and yellow_500.
	 */
	public static final int yellow_100 = 0x7f060487;
	public static final int yellow_200 = 0x7f060488;
	public static final int yellow_300 = 0x7f060489;
	public static final int yellow_400 = 0x7f06048a;
	public static final int yellow_50 = 0x7f06048b;
	public static final int yellow_500 = 0x7f06048c;
	public static final int yellow_600 = 0x7f06048d;
	public static final int yellow_700 = 0x7f06048e;
	public static final int yellow_800 = 0x7f06048f;
	public static final int yellow_900 = 0x7f060490;
	/**
	 * This name sorts ahead of the ywlogin_ names because '_' is less than 'l'. It takes
	 * 0x7f060491, just below the first ywlogin_ value.
	 */
	public static final int yw_mid_page_color_f5f7fa = 0x7f060491;
	/**
	 * The ywlogin_ fields form one unbroken run of 44 values, from 0x7f060492 to 0x7f0604bd.
	 * Within it, the uppercase 'A' and 'P' in colorAccent and colorPrimary sort before the
	 * lowercase '_c' names that follow.
	 */
	public static final int ywlogin_agentweb_select_color = 0x7f060492;
	public static final int ywlogin_black = 0x7f060493;
	public static final int ywlogin_browser_top_title_bg = 0x7f060494;
	public static final int ywlogin_colorAccent = 0x7f060495;
	public static final int ywlogin_colorPrimary = 0x7f060496;
	public static final int ywlogin_colorPrimaryDark = 0x7f060497;
	public static final int ywlogin_color_2e2d32 = 0x7f060498;
	public static final int ywlogin_color_333333 = 0x7f060499;
	public static final int ywlogin_color_4a4a4a = 0x7f06049a;
	public static final int ywlogin_color_6194d1 = 0x7f06049b;
	public static final int ywlogin_color_7a7a7a = 0x7f06049c;
	public static final int ywlogin_color_aa232e = 0x7f06049d;
	public static final int ywlogin_color_d43c33 = 0x7f06049e;
	public static final int ywlogin_color_e6e6e6 = 0x7f06049f;
	public static final int ywlogin_cpb_blue_state_selector = 0x7f0604a0;
	public static final int ywlogin_cpb_red_state_selector = 0x7f0604a1;
	public static final int ywlogin_cpb_wite_state_selector = 0x7f0604a2;
	public static final int ywlogin_crop_button_bar = 0x7f0604a3;
	public static final int ywlogin_crop_button_text = 0x7f0604a4;
	public static final int ywlogin_crop_selector_focused = 0x7f0604a5;
	public static final int ywlogin_crop_selector_pressed = 0x7f0604a6;
	public static final int ywlogin_dialog_bg = 0x7f0604a7;
	public static final int ywlogin_dialog_blue = 0x7f0604a8;
	public static final int ywlogin_dialog_gray = 0x7f0604a9;
	public static final int ywlogin_dialog_red = 0x7f0604aa;
	public static final int ywlogin_dialog_red_disable = 0x7f0604ab;
	public static final int ywlogin_dialog_red_pressed = 0x7f0604ac;
	public static final int ywlogin_dialog_white_disable = 0x7f0604ad;
	public static final int ywlogin_dialog_white_pressed = 0x7f0604ae;
	public static final int ywlogin_edit_text_bottom_line_focus = 0x7f0604af;
	public static final int ywlogin_edit_text_bottom_line_normal = 0x7f0604b0;
	public static final int ywlogin_gray_hint = 0x7f0604b1;
	public static final int ywlogin_monitor_status_opened_title = 0x7f0604b2;
	public static final int ywlogin_monitor_theme_disable_color_default = 0x7f0604b3;
	public static final int ywlogin_monitor_theme_normal_color_default = 0x7f0604b4;
	public static final int ywlogin_ripple_pressed_color = 0x7f0604b5;
	public static final int ywlogin_text_enable = 0x7f0604b6;
	public static final int ywlogin_text_nine_color = 0x7f0604b7;
	public static final int ywlogin_top_icon_bg_press = 0x7f0604b8;
	public static final int ywlogin_transparent = 0x7f0604b9;
	public static final int ywlogin_user_center_half_red = 0x7f0604ba;
	public static final int ywlogin_user_center_hint_text_color = 0x7f0604bb;
	public static final int ywlogin_user_center_red = 0x7f0604bc;
	/**
	 * This is the highest value in the class, 0x7f0604bd. Any field whose name sorts after this
	 * one would, by the order kept here, need a larger value.
	 */
	public static final int ywlogin_white = 0x7f0604bd;

	// Assigned here rather than inline, so these are not compile-time constants.
	static {
		// 0x7f060432 is the one number missing between surface_gray_700 and
		// surface_gray_900_alpha_80, so this assignment keeps the surface_ run without gaps.
		surface_gray_900 = 0x7f060432;
		// 0x7f060458 keeps transparent between its neighbours in name order, and no other field in
		// the class shares this value.
		transparent = 0x7f060458;
	}
}

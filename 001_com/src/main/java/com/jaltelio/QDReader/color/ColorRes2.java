/*
 * Holds a flat table of named int ids for colors as public static final fields that callers read
 * directly; there are no methods and no instance state. Most fields have a constant initializer,
 * so the compiler copies each value into every class that reads it. The six blank finals filled in
 * by the static block at the end are different: reading them goes through the field and first runs
 * this class's initialization. Names run in character-code order, and the values rise strictly
 * with them, so no two fields share a number.
 */
package com.jaltelio.QDReader.color;

/**
 * No constructor is declared, so Java gives this class a public no-argument one. No instance is
 * ever needed, since every field is static, and final stops any subclass from adding members under
 * this type.
 */
public final class ColorRes2 {
    /**
     * Every value here is a positive int well below Integer.MAX_VALUE (2147483647). The smallest
     * is 2131099652 on this field and the largest is 2131100861 on the last field, a span of 1209.
     * Two ids can therefore be compared with == or subtracted without any overflow.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
    public static final int abc_background_cache_hint_selector_material_light = 2131099653;
    /**
     * A constant initializer like this one makes the field a compile-time constant. A class that
     * reads it stores the literal 2131099654 rather than a field access, so changing the number
     * here leaves such callers holding the old value until they are recompiled as well.
     */
    public static final int abc_btn_colored_borderless_text_material = 2131099654;
    public static final int abc_btn_colored_text_material = 2131099655;
    public static final int abc_color_highlight_material = 2131099656;
    /**
     * Fields with constant initializers may serve as switch case labels or annotation arguments,
     * because both require compile-time constants. The six fields assigned in the static block
     * below cannot be used in either place, and the compiler rejects a case label that names one
     * of them.
     */
    public static final int abc_decor_view_status_guard = 2131099657;
    public static final int abc_decor_view_status_guard_light = 2131099658;
    public static final int abc_hint_foreground_material_dark = 2131099659;
    public static final int abc_hint_foreground_material_light = 2131099660;
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    public static final int abc_primary_text_material_dark = 2131099663;
    public static final int abc_primary_text_material_light = 2131099664;
    /**
     * These four fields take 2131099665 through 2131099668 in a row. The bare abc_search_url_text
     * sorts first because a name that is a prefix of another comes before it; _normal, _pressed
     * and _selected then follow by their next character.
     */
    public static final int abc_search_url_text = 2131099665;
    public static final int abc_search_url_text_normal = 2131099666;
    public static final int abc_search_url_text_pressed = 2131099667;
    public static final int abc_search_url_text_selected = 2131099668;
    public static final int abc_secondary_text_material_dark = 2131099669;
    public static final int abc_secondary_text_material_light = 2131099670;
    /**
     * The six abc_tint fields are one apart, from 2131099671 to 2131099676. Each one's order comes
     * from the character after abc_tint_, so btn_checkable sorts before default, and edittext
     * before seek_thumb.
     */
    public static final int abc_tint_btn_checkable = 2131099671;
    public static final int abc_tint_default = 2131099672;
    public static final int abc_tint_edittext = 2131099673;
    public static final int abc_tint_seek_thumb = 2131099674;
    public static final int abc_tint_spinner = 2131099675;
    public static final int abc_tint_switch_track = 2131099676;
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    /**
     * Values are not always one apart. accent_material_light is 2131099678 and this field is
     * 2131099680, so code must never reach a neighbouring entry by adding an offset to another
     * field's id.
     */
    public static final int androidx_core_ripple_material_light = 2131099680;
    public static final int androidx_core_secondary_text_default_material_light = 2131099681;
    /**
     * The ten aquamarin fields hold 2131099683 to 2131099692. Because names compare one character
     * at a time, aquamarin_50 (2131099687) lands after aquamarin_400 (2131099686) rather than
     * first, so sorting these ids numerically does not give the suffixes in numeric order.
     */
    public static final int aquamarin_100 = 2131099683;
    public static final int aquamarin_200 = 2131099684;
    public static final int aquamarin_300 = 2131099685;
    public static final int aquamarin_400 = 2131099686;
    public static final int aquamarin_50 = 2131099687;
    public static final int aquamarin_500 = 2131099688;
    public static final int aquamarin_600 = 2131099689;
    public static final int aquamarin_700 = 2131099690;
    public static final int aquamarin_800 = 2131099691;
    public static final int aquamarin_900 = 2131099692;
    /**
     * There is no initializer here; the static block assigns 2131099695. That falls between
     * aquamarin_900 (2131099692) and background_bw_white_a80 (2131099696), keeping the rising
     * order. Another class's first read of this field triggers initialization of this class
     * instead of using an inlined literal.
     */
    public static final int background_bw_white;
    public static final int background_bw_white_a80 = 2131099696;
    public static final int background_floating_material_dark = 2131099697;
    public static final int background_floating_material_light = 2131099698;
    public static final int background_gray_50 = 2131099699;
    public static final int background_material_dark = 2131099700;
    public static final int background_material_light = 2131099701;
    public static final int barrage_bg = 2131099702;
    public static final int barrage_emoji_bg = 2131099703;
    /**
     * The value jumps by 8 here, from barrage_emoji_bg at 2131099703 to 2131099711. That is
     * another case where neighbouring names are not neighbouring numbers.
     */
    public static final int black = 2131099711;
    public static final int black_262421 = 2131099712;
    /**
     * The fifteen black_alpha fields run from 2131099713 to 2131099727 in character order of their
     * suffixes. black_alpha_2 (2131099717) therefore follows black_alpha_16 (2131099716), and
     * black_alpha_4 (2131099721) follows black_alpha_36 (2131099720).
     */
    public static final int black_alpha_0 = 2131099713;
    public static final int black_alpha_10 = 2131099714;
    public static final int black_alpha_12 = 2131099715;
    public static final int black_alpha_16 = 2131099716;
    public static final int black_alpha_2 = 2131099717;
    public static final int black_alpha_24 = 2131099718;
    public static final int black_alpha_32 = 2131099719;
    public static final int black_alpha_36 = 2131099720;
    public static final int black_alpha_4 = 2131099721;
    public static final int black_alpha_48 = 2131099722;
    public static final int black_alpha_60 = 2131099723;
    public static final int black_alpha_70 = 2131099724;
    public static final int black_alpha_8 = 2131099725;
    public static final int black_alpha_80 = 2131099726;
    public static final int black_alpha_90 = 2131099727;
    /**
     * The ten blue shade fields take 2131099728 to 2131099737, with blue_50 at 2131099732 after
     * blue_400. blue_alpha_16 and blue_alpha_48 continue at 2131099738 and 2131099739, because the
     * letter a sorts after every digit.
     */
    public static final int blue_100 = 2131099728;
    public static final int blue_200 = 2131099729;
    public static final int blue_300 = 2131099730;
    public static final int blue_400 = 2131099731;
    public static final int blue_50 = 2131099732;
    public static final int blue_500 = 2131099733;
    public static final int blue_600 = 2131099734;
    public static final int blue_700 = 2131099735;
    public static final int blue_800 = 2131099736;
    public static final int blue_900 = 2131099737;
    public static final int blue_alpha_16 = 2131099738;
    public static final int blue_alpha_48 = 2131099739;
    /**
     * The six bright_foreground fields fill 2131099758 to 2131099763. Within each pair the _dark
     * name sorts before _light, so the dark id is always the lower one by exactly 1.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099758;
    public static final int bright_foreground_disabled_material_light = 2131099759;
    public static final int bright_foreground_inverse_material_dark = 2131099760;
    public static final int bright_foreground_inverse_material_light = 2131099761;
    public static final int bright_foreground_material_dark = 2131099762;
    public static final int bright_foreground_material_light = 2131099763;
    public static final int burlywood = 2131099765;
    public static final int button_material_dark = 2131099766;
    public static final int button_material_light = 2131099767;
    /**
     * bw_black (2131099768) and bw_white (2131099769) are separate ids from black (2131099711) and
     * white (2131100789). Comparing ids with == therefore treats these as four distinct entries.
     */
    public static final int bw_black = 2131099768;
    public static final int bw_white = 2131099769;
    public static final int cardview_dark_background = 2131099771;
    public static final int cardview_light_background = 2131099772;
    public static final int cardview_shadow_end_color = 2131099773;
    public static final int cardview_shadow_start_color = 2131099774;
    public static final int checkbox_themeable_attribute_color = 2131099777;
    /**
     * Names with capital letters sort by character code, and upper case comes before lower case.
     * color_14000000 (2131099811) precedes color_14FFFFFF (2131099812), and color_1A6DA2ED
     * (2131099824) precedes color_1a1a1a (2131099826).
     */
    public static final int color_003B5181 = 2131099786;
    public static final int color_005790df = 2131099787;
    public static final int color_00b9fb = 2131099791;
    public static final int color_00cf3c5f = 2131099792;
    public static final int color_00fafafa = 2131099794;
    public static final int color_0d808080 = 2131099805;
    public static final int color_14000000 = 2131099811;
    public static final int color_14FFFFFF = 2131099812;
    public static final int color_16161a = 2131099813;
    public static final int color_191919 = 2131099823;
    public static final int color_1A6DA2ED = 2131099824;
    public static final int color_1a1a1a = 2131099826;
    public static final int color_1a5790df = 2131099827;
    public static final int color_252525 = 2131099835;
    public static final int color_30ff2020 = 2131099850;
    public static final int color_333333 = 2131099855;
    public static final int color_335790df = 2131099856;
    public static final int color_336DA2ED = 2131099857;
    public static final int color_393939 = 2131099864;
    public static final int color_3a3f48 = 2131099867;
    public static final int color_3b3f47 = 2131099869;
    public static final int color_3fc300 = 2131099874;
    public static final int color_47FF9399 = 2131099888;
    public static final int color_4A4A4A = 2131099890;
    public static final int color_4c70ff = 2131099897;
    public static final int color_4ced424b = 2131099898;
    public static final int color_5790df = 2131099911;
    public static final int color_5985de = 2131099913;
    public static final int color_6194d1 = 2131099923;
    public static final int color_6a6a6a = 2131099936;
    /**
     * This is a blank final that the static block sets to 2131099949. It sits between color_6a6a6a
     * (2131099936) and color_803b3f47 (2131099952), so the listing's rising order still holds even
     * though the number appears only further down.
     */
    public static final int color_7f7f7f;
    public static final int color_803b3f47 = 2131099952;
    public static final int color_808080 = 2131099953;
    public static final int color_80ffffff = 2131099956;
    public static final int color_95b09d = 2131099970;
    public static final int color_99ffffff = 2131099978;
    public static final int color_9b9b9b = 2131099980;
    public static final int color_C8C8C8 = 2131099983;
    /**
     * The capitalised names color_F07F2C (2131099991) through color_FFA633 (2131100003) all come
     * before color_aa232e (2131100018), because upper-case letters sort ahead of lower-case ones.
     */
    public static final int color_F07F2C = 2131099991;
    public static final int color_F0A92C = 2131099992;
    public static final int color_FAD464 = 2131099997;
    public static final int color_FFA633 = 2131100003;
    public static final int color_aa232e = 2131100018;
    public static final int color_bai = 2131100049;
    public static final int color_bda482 = 2131100052;
    public static final int color_cac8f7 = 2131100062;
    public static final int color_cd63ff = 2131100074;
    public static final int color_d23e3b_night = 2131100080;
    public static final int color_d2d3d5 = 2131100082;
    public static final int color_dadada = 2131100094;
    public static final int color_dbc091 = 2131100096;
    public static final int color_dbdbdb = 2131100099;
    public static final int color_e0e0e0 = 2131100106;
    public static final int color_e2e3e5 = 2131100108;
    public static final int color_e5000000 = 2131100111;
    /**
     * color_e5353e and its six suffixed forms take 2131100112 to 2131100118 in a row. Character
     * order puts _alpha5 (2131100116) after _alpha20 and before _alpha50, so these suffixes do not
     * follow numeric order.
     */
    public static final int color_e5353e = 2131100112;
    public static final int color_e5353e_alpha0 = 2131100113;
    public static final int color_e5353e_alpha10 = 2131100114;
    public static final int color_e5353e_alpha20 = 2131100115;
    public static final int color_e5353e_alpha5 = 2131100116;
    public static final int color_e5353e_alpha50 = 2131100117;
    public static final int color_e5353e_alpha80 = 2131100118;
    public static final int color_ed424b = 2131100128;
    public static final int color_edd79d = 2131100132;
    public static final int color_f3260b = 2131100154;
    public static final int color_f5f5f5 = 2131100159;
    public static final int color_f7e4b5 = 2131100164;
    public static final int color_f83a3a = 2131100167;
    public static final int color_f8daa7 = 2131100169;
    /**
     * These four fields are consecutive, from 2131100190 to 2131100193. color_fc3945 sorts before
     * color_fc3c48 because the digit 9 sorts before the letter c, and the suffixed _alpha_40 form
     * comes right after its base name.
     */
    public static final int color_fc000000 = 2131100190;
    public static final int color_fc3945 = 2131100191;
    public static final int color_fc3c48 = 2131100192;
    public static final int color_fc3c48_alpha_40 = 2131100193;
    public static final int color_ff1a1a = 2131100198;
    public static final int color_ff4d55 = 2131100201;
    public static final int color_ff6857 = 2131100208;
    public static final int color_ff824d = 2131100212;
    public static final int color_ffb158 = 2131100219;
    public static final int color_ffc800 = 2131100223;
    public static final int color_ffd482 = 2131100224;
    public static final int color_ffe6e7 = 2131100228;
    public static final int color_fff7ad = 2131100241;
    /**
     * Names that look alike still hold different ids. color_ffffff is 2131100251 while white is
     * 2131100789, so code that compares ids treats them as separate entries, whatever they resolve
     * to.
     */
    public static final int color_ffffff = 2131100251;
    public static final int color_hei = 2131100255;
    public static final int color_light_gray = 2131100256;
    public static final int color_night_bg = 2131100257;
    public static final int color_primary = 2131100259;
    public static final int color_primary_dark = 2131100260;
    /**
     * comic_divider_bg_color (2131100264) follows the color_ block because comi sorts after colo.
     * common_color_gray0 then follows at 2131100266 because comm sorts after comi.
     */
    public static final int comic_divider_bg_color = 2131100264;
    public static final int common_color_gray0 = 2131100266;
    public static final int common_color_gray400 = 2131100267;
    public static final int custom_bubble_color = 2131100269;
    public static final int custom_handle_color = 2131100270;
    /**
     * The ten cyan fields fill 2131100271 to 2131100280 with no gaps. As with the other shade
     * runs, cyan_50 lands between cyan_400 and cyan_500.
     */
    public static final int cyan_100 = 2131100271;
    public static final int cyan_200 = 2131100272;
    public static final int cyan_300 = 2131100273;
    public static final int cyan_400 = 2131100274;
    public static final int cyan_50 = 2131100275;
    public static final int cyan_500 = 2131100276;
    public static final int cyan_600 = 2131100277;
    public static final int cyan_700 = 2131100278;
    public static final int cyan_800 = 2131100279;
    public static final int cyan_900 = 2131100280;
    /**
     * The design_ fields form one unbroken run of thirty-eight values, from 2131100284 to
     * 2131100321. Each id in the run is exactly one above the field declared before it.
     */
    public static final int design_bottom_navigation_shadow_color = 2131100284;
    public static final int design_box_stroke_color = 2131100285;
    public static final int design_dark_default_color_background = 2131100286;
    public static final int design_dark_default_color_error = 2131100287;
    public static final int design_dark_default_color_on_background = 2131100288;
    public static final int design_dark_default_color_on_error = 2131100289;
    public static final int design_dark_default_color_on_primary = 2131100290;
    public static final int design_dark_default_color_on_secondary = 2131100291;
    public static final int design_dark_default_color_on_surface = 2131100292;
    public static final int design_dark_default_color_primary = 2131100293;
    public static final int design_dark_default_color_primary_dark = 2131100294;
    public static final int design_dark_default_color_primary_variant = 2131100295;
    public static final int design_dark_default_color_secondary = 2131100296;
    public static final int design_dark_default_color_secondary_variant = 2131100297;
    public static final int design_dark_default_color_surface = 2131100298;
    /**
     * The thirteen design_default_color fields repeat the suffixes of the thirteen
     * design_dark_default_color fields in the same order. Each default id is therefore 13 above
     * its dark partner; for example, background goes from 2131100286 to 2131100299. Nothing in the
     * declarations enforces this offset, so code must not compute one from the other.
     */
    public static final int design_default_color_background = 2131100299;
    public static final int design_default_color_error = 2131100300;
    public static final int design_default_color_on_background = 2131100301;
    public static final int design_default_color_on_error = 2131100302;
    public static final int design_default_color_on_primary = 2131100303;
    public static final int design_default_color_on_secondary = 2131100304;
    public static final int design_default_color_on_surface = 2131100305;
    public static final int design_default_color_primary = 2131100306;
    public static final int design_default_color_primary_dark = 2131100307;
    public static final int design_default_color_primary_variant = 2131100308;
    public static final int design_default_color_secondary = 2131100309;
    public static final int design_default_color_secondary_variant = 2131100310;
    public static final int design_default_color_surface = 2131100311;
    public static final int design_error = 2131100312;
    public static final int design_fab_shadow_end_color = 2131100313;
    public static final int design_fab_shadow_mid_color = 2131100314;
    public static final int design_fab_shadow_start_color = 2131100315;
    public static final int design_fab_stroke_end_inner_color = 2131100316;
    public static final int design_fab_stroke_end_outer_color = 2131100317;
    public static final int design_fab_stroke_top_inner_color = 2131100318;
    public static final int design_fab_stroke_top_outer_color = 2131100319;
    public static final int design_icon_tint = 2131100320;
    public static final int design_snackbar_background_color = 2131100321;
    public static final int dim_foreground_disabled_material_dark = 2131100322;
    public static final int dim_foreground_disabled_material_light = 2131100323;
    public static final int dim_foreground_material_dark = 2131100324;
    public static final int dim_foreground_material_light = 2131100325;
    /**
     * emphasis_orange_red_500 (2131100344) comes before the emui fields (2131100345 to 2131100347)
     * because emp sorts before emu.
     */
    public static final int emphasis_orange_red_500 = 2131100344;
    /**
     * emui_color_gray_10 (2131100346) comes before emui_color_gray_7 (2131100347) because the
     * characters 1 and 0 sort before 7.
     */
    public static final int emui_color_gray_1 = 2131100345;
    public static final int emui_color_gray_10 = 2131100346;
    public static final int emui_color_gray_7 = 2131100347;
    public static final int error_color_material_dark = 2131100348;
    public static final int error_color_material_light = 2131100349;
    public static final int foreground_material_dark = 2131100356;
    public static final int foreground_material_light = 2131100357;
    /**
     * The ten gold shade fields take 2131100358 to 2131100367. gold_50 is at 2131100362, after
     * gold_400 at 2131100361.
     */
    public static final int gold_100 = 2131100358;
    public static final int gold_200 = 2131100359;
    public static final int gold_300 = 2131100360;
    public static final int gold_400 = 2131100361;
    public static final int gold_50 = 2131100362;
    public static final int gold_500 = 2131100363;
    public static final int gold_600 = 2131100364;
    public static final int gold_700 = 2131100365;
    public static final int gold_800 = 2131100366;
    public static final int gold_900 = 2131100367;
    /**
     * Every gradient name comes in an _end and _start pair, and _end sorts first. Each _end id is
     * therefore one below its _start, for example 2131100370 and 2131100371 for the blue pair.
     * orange_red_500 sorts before orange_red_end because the digit 5 precedes the letter e.
     */
    public static final int gradient_auqamarin_500_end = 2131100368;
    public static final int gradient_auqamarin_500_start = 2131100369;
    public static final int gradient_blue_500_end = 2131100370;
    public static final int gradient_blue_500_start = 2131100371;
    public static final int gradient_green_500_end = 2131100372;
    public static final int gradient_green_500_start = 2131100373;
    public static final int gradient_orange_red_500_end = 2131100374;
    public static final int gradient_orange_red_500_start = 2131100375;
    public static final int gradient_orange_red_end = 2131100376;
    public static final int gradient_orange_red_start = 2131100377;
    public static final int gradient_pink_500_end = 2131100378;
    public static final int gradient_pink_500_start = 2131100379;
    public static final int gradient_purple_500_end = 2131100380;
    public static final int gradient_purple_500_start = 2131100381;
    public static final int gradient_red_500_end = 2131100382;
    public static final int gradient_red_500_start = 2131100383;
    public static final int gradient_red_end = 2131100384;
    public static final int gradient_red_start = 2131100385;
    public static final int gradient_yellow_500_end = 2131100386;
    public static final int gradient_yellow_500_start = 2131100387;
    /**
     * gray_20 (2131100389) sits between gray_100 (2131100388) and gray_200 (2131100390), because
     * the comparison stops at the third character, where 0 precedes 0-less endings only by code.
     */
    public static final int gray_100 = 2131100388;
    public static final int gray_20 = 2131100389;
    public static final int gray_200 = 2131100390;
    public static final int gray_300 = 2131100391;
    public static final int gray_400 = 2131100392;
    public static final int gray_50 = 2131100393;
    public static final int gray_500 = 2131100394;
    public static final int gray_600 = 2131100395;
    public static final int gray_700 = 2131100396;
    public static final int gray_800 = 2131100397;
    /**
     * The suffixed entries stay next to their base names. gray_800_alpha_60 (2131100398) follows
     * gray_800, and gray_850 (2131100399) comes after it because underscore sorts before the digit
     * 5.
     */
    public static final int gray_800_alpha_60 = 2131100398;
    public static final int gray_850 = 2131100399;
    public static final int gray_900 = 2131100400;
    public static final int gray_900_a60 = 2131100401;
    public static final int gray_900_a70 = 2131100402;
    public static final int gray_900_a80 = 2131100403;
    /**
     * The ten gt_one_login fields are one apart, from 2131100405 to 2131100414. They sort after
     * every gray name because t follows r in second position.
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
    public static final int highlighted_text_material_dark = 2131100415;
    public static final int highlighted_text_material_light = 2131100416;
    /**
     * The honor fields fill 2131100417 to 2131100423 without gaps. honor_gold_50 (2131100420)
     * lands between honor_gold_300 and honor_gold_500.
     */
    public static final int honor_bw_black = 2131100417;
    public static final int honor_gold_200 = 2131100418;
    public static final int honor_gold_300 = 2131100419;
    public static final int honor_gold_50 = 2131100420;
    public static final int honor_gold_500 = 2131100421;
    public static final int honor_gold_700 = 2131100422;
    public static final int honor_gold_900 = 2131100423;
    public static final int isb_selector_tick_marks_color = 2131100425;
    public static final int isb_selector_tick_texts_color = 2131100426;
    public static final int item_pressed_color = 2131100427;
    /**
     * loading_pic_bg and loading_pic_title are blank finals that the static block sets to
     * 2131100452 and 2131100453. The next constant, main_nav_bg_color, is 2131100458, so these two
     * still fit the rising order.
     */
    public static final int loading_pic_bg;
    public static final int loading_pic_title;
    public static final int main_nav_bg_color = 2131100458;
    /**
     * The material_ fields form one unbroken run of thirty-eight values, from 2131100463 to
     * 2131100500. Within it, material_green (2131100470) precedes material_grey_100 because green
     * sorts before grey.
     */
    public static final int material_blue = 2131100463;
    public static final int material_blue_grey_800 = 2131100464;
    public static final int material_blue_grey_900 = 2131100465;
    public static final int material_blue_grey_950 = 2131100466;
    public static final int material_cursor_color = 2131100467;
    public static final int material_deep_teal_200 = 2131100468;
    public static final int material_deep_teal_500 = 2131100469;
    public static final int material_green = 2131100470;
    /**
     * The material_grey names also sort by character, not by number. material_grey_50 (2131100473)
     * therefore falls between material_grey_300 and material_grey_600.
     */
    public static final int material_grey_100 = 2131100471;
    public static final int material_grey_300 = 2131100472;
    public static final int material_grey_50 = 2131100473;
    public static final int material_grey_600 = 2131100474;
    public static final int material_grey_800 = 2131100475;
    public static final int material_grey_850 = 2131100476;
    public static final int material_grey_900 = 2131100477;
    public static final int material_on_background_disabled = 2131100478;
    public static final int material_on_background_emphasis_high_type = 2131100479;
    public static final int material_on_background_emphasis_medium = 2131100480;
    public static final int material_on_primary_disabled = 2131100481;
    public static final int material_on_primary_emphasis_high_type = 2131100482;
    public static final int material_on_primary_emphasis_medium = 2131100483;
    public static final int material_on_surface_disabled = 2131100484;
    public static final int material_on_surface_emphasis_high_type = 2131100485;
    public static final int material_on_surface_emphasis_medium = 2131100486;
    public static final int material_on_surface_stroke = 2131100487;
    public static final int material_red = 2131100488;
    public static final int material_slider_active_tick_marks_color = 2131100489;
    public static final int material_slider_active_track_color = 2131100490;
    public static final int material_slider_halo_color = 2131100491;
    public static final int material_slider_inactive_tick_marks_color = 2131100492;
    public static final int material_slider_inactive_track_color = 2131100493;
    public static final int material_slider_thumb_color = 2131100494;
    public static final int material_timepicker_button_background = 2131100495;
    public static final int material_timepicker_button_stroke = 2131100496;
    public static final int material_timepicker_clock_text_color = 2131100497;
    public static final int material_timepicker_clockface = 2131100498;
    public static final int material_timepicker_modebutton_tint = 2131100499;
    public static final int material_yellow = 2131100500;
    /**
     * The mtrl_ fields run without a gap from 2131100502 to 2131100552, fifty-one values in all.
     * mtrl_text_btn_text_color_selector precedes every mtrl_textinput name because underscore
     * sorts before the letter i.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100502;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100503;
    public static final int mtrl_bottom_nav_item_tint = 2131100504;
    public static final int mtrl_bottom_nav_ripple_color = 2131100505;
    public static final int mtrl_btn_bg_color_selector = 2131100506;
    public static final int mtrl_btn_ripple_color = 2131100507;
    public static final int mtrl_btn_stroke_color_selector = 2131100508;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100509;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100510;
    public static final int mtrl_btn_text_color_disabled = 2131100511;
    public static final int mtrl_btn_text_color_selector = 2131100512;
    public static final int mtrl_btn_transparent_bg_color = 2131100513;
    public static final int mtrl_calendar_item_stroke_color = 2131100514;
    public static final int mtrl_calendar_selected_range = 2131100515;
    public static final int mtrl_card_view_foreground = 2131100516;
    public static final int mtrl_card_view_ripple = 2131100517;
    public static final int mtrl_chip_background_color = 2131100518;
    public static final int mtrl_chip_close_icon_tint = 2131100519;
    public static final int mtrl_chip_surface_color = 2131100520;
    public static final int mtrl_chip_text_color = 2131100521;
    public static final int mtrl_choice_chip_background_color = 2131100522;
    public static final int mtrl_choice_chip_ripple_color = 2131100523;
    public static final int mtrl_choice_chip_text_color = 2131100524;
    public static final int mtrl_error = 2131100525;
    public static final int mtrl_fab_bg_color_selector = 2131100526;
    public static final int mtrl_fab_icon_text_color_selector = 2131100527;
    public static final int mtrl_fab_ripple_color = 2131100528;
    public static final int mtrl_filled_background_color = 2131100529;
    public static final int mtrl_filled_icon_tint = 2131100530;
    public static final int mtrl_filled_stroke_color = 2131100531;
    public static final int mtrl_indicator_text_color = 2131100532;
    public static final int mtrl_navigation_item_background_color = 2131100533;
    public static final int mtrl_navigation_item_icon_tint = 2131100534;
    public static final int mtrl_navigation_item_text_color = 2131100535;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100536;
    public static final int mtrl_on_surface_ripple_color = 2131100537;
    public static final int mtrl_outlined_icon_tint = 2131100538;
    public static final int mtrl_outlined_stroke_color = 2131100539;
    public static final int mtrl_popupmenu_overlay_color = 2131100540;
    public static final int mtrl_scrim_color = 2131100541;
    public static final int mtrl_tabs_colored_ripple_color = 2131100542;
    public static final int mtrl_tabs_icon_color_selector = 2131100543;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100544;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100545;
    public static final int mtrl_tabs_ripple_color = 2131100546;
    public static final int mtrl_text_btn_text_color_selector = 2131100547;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100548;
    public static final int mtrl_textinput_disabled_color = 2131100549;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100550;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100551;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100552;
    /**
     * This mixed-case name sorts after every mtrl name on its first letter alone. Its capital B
     * only affects order among names starting with navBar.
     */
    public static final int navBarBackground_bw_white = 2131100553;
    public static final int notification_action_color_filter = 2131100557;
    public static final int notification_icon_bg_color = 2131100558;
    public static final int notification_material_background_media_default_color = 2131100559;
    public static final int onImage_black_alpha_36 = 2131100560;
    public static final int onImage_black_alpha_60 = 2131100561;
    public static final int onImage_black_alpha_90 = 2131100562;
    public static final int onImage_bw_white = 2131100563;
    public static final int onImage_white_alpha_16 = 2131100564;
    public static final int onImage_white_alpha_36 = 2131100565;
    public static final int onImage_white_alpha_70 = 2131100566;
    /**
     * The ten orange shade fields take 2131100567 to 2131100576. The orange_red fields follow from
     * 2131100577 because orange_9 sorts before orange_r.
     */
    public static final int orange_100 = 2131100567;
    public static final int orange_200 = 2131100568;
    public static final int orange_300 = 2131100569;
    public static final int orange_400 = 2131100570;
    public static final int orange_50 = 2131100571;
    public static final int orange_500 = 2131100572;
    public static final int orange_600 = 2131100573;
    public static final int orange_700 = 2131100574;
    public static final int orange_800 = 2131100575;
    public static final int orange_900 = 2131100576;
    public static final int orange_red_100 = 2131100577;
    public static final int orange_red_200 = 2131100578;
    public static final int orange_red_300 = 2131100579;
    public static final int orange_red_400 = 2131100580;
    public static final int orange_red_50 = 2131100581;
    public static final int orange_red_500 = 2131100582;
    public static final int orange_red_600 = 2131100583;
    public static final int orange_red_700 = 2131100584;
    public static final int orange_red_800 = 2131100585;
    public static final int orange_red_900 = 2131100586;
    /**
     * The thirteen orange_red_alpha fields fill 2131100587 to 2131100599. orange_red_alpha_4
     * (2131100593) lands between _36 and _48 by character order.
     */
    public static final int orange_red_alpha_10 = 2131100587;
    public static final int orange_red_alpha_12 = 2131100588;
    public static final int orange_red_alpha_16 = 2131100589;
    public static final int orange_red_alpha_24 = 2131100590;
    public static final int orange_red_alpha_32 = 2131100591;
    public static final int orange_red_alpha_36 = 2131100592;
    public static final int orange_red_alpha_4 = 2131100593;
    public static final int orange_red_alpha_48 = 2131100594;
    public static final int orange_red_alpha_60 = 2131100595;
    public static final int orange_red_alpha_70 = 2131100596;
    public static final int orange_red_alpha_8 = 2131100597;
    public static final int orange_red_alpha_80 = 2131100598;
    public static final int orange_red_alpha_90 = 2131100599;
    /**
     * The outline and overlay fields take 2131100601 to 2131100605. outline sorts first because u
     * precedes v in second position.
     */
    public static final int outline_black_alpha_4 = 2131100601;
    public static final int outline_black_alpha_8 = 2131100602;
    public static final int overlay_black_alpha_36 = 2131100603;
    public static final int overlay_black_alpha_60 = 2131100604;
    public static final int overlay_black_alpha_90 = 2131100605;
    public static final int pink_100 = 2131100606;
    public static final int pink_200 = 2131100607;
    public static final int pink_300 = 2131100608;
    public static final int pink_400 = 2131100609;
    public static final int pink_50 = 2131100610;
    public static final int pink_500 = 2131100611;
    public static final int pink_600 = 2131100612;
    public static final int pink_700 = 2131100613;
    public static final int pink_800 = 2131100614;
    public static final int pink_900 = 2131100615;
    public static final int primary_dark_material_dark = 2131100617;
    public static final int primary_dark_material_light = 2131100618;
    public static final int primary_material_dark = 2131100619;
    public static final int primary_material_light = 2131100620;
    public static final int primary_red_300 = 2131100621;
    public static final int primary_red_50 = 2131100622;
    /**
     * This is a blank final that the static block sets to 2131100623. That lies between
     * primary_red_50 (2131100622) and primary_text_default_material_dark (2131100624). Reading it
     * from another class runs this class's static initializer first.
     */
    public static final int primary_red_500;
    public static final int primary_text_default_material_dark = 2131100624;
    public static final int primary_text_default_material_light = 2131100625;
    public static final int primary_text_disabled_material_dark = 2131100626;
    public static final int primary_text_disabled_material_light = 2131100627;
    /**
     * The ten purple shade fields are consecutive, from 2131100628 to 2131100637. purple_50
     * (2131100632) again follows purple_400.
     */
    public static final int purple_100 = 2131100628;
    public static final int purple_200 = 2131100629;
    public static final int purple_300 = 2131100630;
    public static final int purple_400 = 2131100631;
    public static final int purple_50 = 2131100632;
    public static final int purple_500 = 2131100633;
    public static final int purple_600 = 2131100634;
    public static final int purple_700 = 2131100635;
    public static final int purple_800 = 2131100636;
    public static final int purple_900 = 2131100637;
    public static final int qdtoast_bg_color = 2131100638;
    public static final int qdtoast_text_color = 2131100639;
    public static final int radiobutton_themeable_attribute_color = 2131100640;
    public static final int reading_loading_color_bg = 2131100642;
    public static final int reading_loading_color_text_main = 2131100643;
    public static final int reading_loading_color_text_sub = 2131100644;
    public static final int readmenu_toolbar_color = 2131100649;
    public static final int readmenu_toolbar_press_color = 2131100651;
    public static final int red_100 = 2131100652;
    public static final int red_200 = 2131100653;
    public static final int red_300 = 2131100654;
    public static final int red_400 = 2131100655;
    public static final int red_50 = 2131100656;
    public static final int red_500 = 2131100657;
    public static final int red_600 = 2131100658;
    public static final int red_700 = 2131100659;
    public static final int red_800 = 2131100660;
    /**
     * red_800_alpha_80 (2131100661) sits between red_800 (2131100660) and red_900 (2131100662),
     * because red_800_ and red_900 differ first at the digit after red_.
     */
    public static final int red_800_alpha_80 = 2131100661;
    public static final int red_900 = 2131100662;
    /**
     * The thirteen red_alpha fields take 2131100663 to 2131100675. They come after red_900 because
     * the letter a sorts after every digit.
     */
    public static final int red_alpha_10 = 2131100663;
    public static final int red_alpha_12 = 2131100664;
    public static final int red_alpha_16 = 2131100665;
    public static final int red_alpha_24 = 2131100666;
    public static final int red_alpha_32 = 2131100667;
    public static final int red_alpha_36 = 2131100668;
    public static final int red_alpha_4 = 2131100669;
    public static final int red_alpha_48 = 2131100670;
    public static final int red_alpha_60 = 2131100671;
    public static final int red_alpha_70 = 2131100672;
    public static final int red_alpha_8 = 2131100673;
    public static final int red_alpha_80 = 2131100674;
    public static final int red_alpha_90 = 2131100675;
    public static final int ripple_material_dark = 2131100678;
    public static final int ripple_material_light = 2131100679;
    /**
     * sc_transparent (2131100680), transparent (2131100760) and ywlogin_transparent (2131100857)
     * are three distinct ids. Equality checks between them are always false.
     */
    public static final int sc_transparent = 2131100680;
    /**
     * The nine scrim fields fill 2131100681 to 2131100689 and sort after sc_transparent, because
     * underscore precedes the letter r.
     */
    public static final int scrim_auqamarin_500_alpha_12 = 2131100681;
    public static final int scrim_blue_500_alpha_12 = 2131100682;
    public static final int scrim_green_500_alpha_12 = 2131100683;
    public static final int scrim_orange_500_alpha_12 = 2131100684;
    public static final int scrim_orange_red_500_alpha_12 = 2131100685;
    public static final int scrim_pink_500_alpha_12 = 2131100686;
    public static final int scrim_purple_500_alpha_12 = 2131100687;
    public static final int scrim_red_500_alpha_12 = 2131100688;
    public static final int scrim_yellow_500_alpha_12 = 2131100689;
    public static final int secondary_blue_100 = 2131100692;
    public static final int secondary_blue_300 = 2131100693;
    public static final int secondary_blue_50 = 2131100694;
    public static final int secondary_blue_500 = 2131100695;
    public static final int secondary_text_default_material_dark = 2131100696;
    public static final int secondary_text_default_material_light = 2131100697;
    public static final int secondary_text_disabled_material_dark = 2131100698;
    public static final int secondary_text_disabled_material_light = 2131100699;
    public static final int segmentation_black_alpha_4 = 2131100700;
    public static final int segmentation_black_alpha_8 = 2131100701;
    public static final int shadow_black_alpha_16 = 2131100702;
    public static final int shadow_black_alpha_8 = 2131100703;
    public static final int sheetBackground_bw_white = 2131100704;
    public static final int sheetBackground_gray_50 = 2131100705;
    /**
     * Character order puts surface_gray_50 (2131100718), then surface_gray_500 (2131100719), then
     * surface_gray_50_alpha_50 (2131100720), because the digit 0 sorts before underscore.
     * surface_gray_500 is a blank final that the static block sets.
     */
    public static final int surface_bw_white = 2131100713;
    public static final int surface_gray_100 = 2131100714;
    public static final int surface_gray_200 = 2131100715;
    public static final int surface_gray_300 = 2131100716;
    public static final int surface_gray_400 = 2131100717;
    public static final int surface_gray_50 = 2131100718;
    public static final int surface_gray_500;
    public static final int surface_gray_50_alpha_50 = 2131100720;
    public static final int surface_gray_700 = 2131100721;
    public static final int surface_gray_900 = 2131100722;
    public static final int surface_gray_900_alpha_80 = 2131100723;
    /**
     * The six switch_thumb fields take 2131100724 to 2131100729. Each _dark id is one below its
     * matching _light id.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100724;
    public static final int switch_thumb_disabled_material_light = 2131100725;
    public static final int switch_thumb_material_dark = 2131100726;
    public static final int switch_thumb_material_light = 2131100727;
    public static final int switch_thumb_normal_material_dark = 2131100728;
    public static final int switch_thumb_normal_material_light = 2131100729;
    /**
     * The nine tertiary fields are one apart, from 2131100732 to 2131100740.
     */
    public static final int tertiary_aquamarin_400 = 2131100732;
    public static final int tertiary_blue_400 = 2131100733;
    public static final int tertiary_cyan_400 = 2131100734;
    public static final int tertiary_orange_400 = 2131100735;
    public static final int tertiary_orange_red_400 = 2131100736;
    public static final int tertiary_pink_400 = 2131100737;
    public static final int tertiary_purple_400 = 2131100738;
    public static final int tertiary_red_400 = 2131100739;
    public static final int tertiary_yellow_400 = 2131100740;
    public static final int test_mtrl_calendar_day = 2131100741;
    public static final int test_mtrl_calendar_day_selected = 2131100742;
    /**
     * The text_ fields are not consecutive: 2131100743, 2131100747, 2131100749, 2131100750,
     * 2131100752 and 2131100753. Neighbouring entries here cannot be reached from each other by
     * adding a fixed step.
     */
    public static final int text_9b9b9b_color = 2131100743;
    public static final int text_color_c103 = 2131100747;
    public static final int text_color_c301 = 2131100749;
    public static final int text_color_c301_0_5alpha = 2131100750;
    public static final int text_color_c801 = 2131100752;
    public static final int text_nine_color = 2131100753;
    public static final int tooltip_background_dark = 2131100754;
    public static final int tooltip_background_light = 2131100755;
    public static final int translucent_background = 2131100758;
    public static final int transparent = 2131100760;
    public static final int upsdk_blue_text_007dff = 2131100776;
    public static final int upsdk_category_button_select_pressed = 2131100777;
    public static final int upsdk_white = 2131100778;
    public static final int v7_switch_track_selector = 2131100786;
    public static final int vip_comic_reader_too_bar_bg = 2131100788;
    /**
     * white_alpha_0 is 2131100790 and white_alpha_10 is 2131100792, and white_alpha_48 jumps from
     * 2131100798 to 2131100800. The steps between entries in this run are not uniform.
     */
    public static final int white = 2131100789;
    public static final int white_alpha_0 = 2131100790;
    public static final int white_alpha_10 = 2131100792;
    public static final int white_alpha_12 = 2131100793;
    public static final int white_alpha_16 = 2131100794;
    public static final int white_alpha_24 = 2131100795;
    public static final int white_alpha_32 = 2131100796;
    public static final int white_alpha_36 = 2131100797;
    public static final int white_alpha_4 = 2131100798;
    public static final int white_alpha_48 = 2131100800;
    public static final int white_alpha_60 = 2131100801;
    public static final int white_alpha_70 = 2131100802;
    public static final int white_alpha_8 = 2131100803;
    public static final int white_alpha_80 = 2131100804;
    public static final int white_alpha_90 = 2131100805;
    /**
     * The ten yellow shade fields take 2131100807 to 2131100816. yellow_50 (2131100811) comes
     * after yellow_400.
     */
    public static final int yellow_100 = 2131100807;
    public static final int yellow_200 = 2131100808;
    public static final int yellow_300 = 2131100809;
    public static final int yellow_400 = 2131100810;
    public static final int yellow_50 = 2131100811;
    public static final int yellow_500 = 2131100812;
    public static final int yellow_600 = 2131100813;
    public static final int yellow_700 = 2131100814;
    public static final int yellow_800 = 2131100815;
    public static final int yellow_900 = 2131100816;
    /**
     * yw_mid_page_color_f5f7fa (2131100817) comes before every ywlogin name because underscore
     * sorts before the letter l.
     */
    public static final int yw_mid_page_color_f5f7fa = 2131100817;
    /**
     * The ywlogin fields form one unbroken run of forty-four values, from 2131100818 to
     * 2131100861, the largest value in the table.
     */
    public static final int ywlogin_agentweb_select_color = 2131100818;
    public static final int ywlogin_black = 2131100819;
    public static final int ywlogin_browser_top_title_bg = 2131100820;
    /**
     * ywlogin_colorAccent, ywlogin_colorPrimary and ywlogin_colorPrimaryDark (2131100821 to
     * 2131100823) precede ywlogin_color_2e2d32 (2131100824), because capital letters sort before
     * underscore.
     */
    public static final int ywlogin_colorAccent = 2131100821;
    public static final int ywlogin_colorPrimary = 2131100822;
    public static final int ywlogin_colorPrimaryDark = 2131100823;
    public static final int ywlogin_color_2e2d32 = 2131100824;
    public static final int ywlogin_color_333333 = 2131100825;
    public static final int ywlogin_color_4a4a4a = 2131100826;
    public static final int ywlogin_color_6194d1 = 2131100827;
    public static final int ywlogin_color_7a7a7a = 2131100828;
    public static final int ywlogin_color_aa232e = 2131100829;
    public static final int ywlogin_color_d43c33 = 2131100830;
    public static final int ywlogin_color_e6e6e6 = 2131100831;
    public static final int ywlogin_cpb_blue_state_selector = 2131100832;
    public static final int ywlogin_cpb_red_state_selector = 2131100833;
    public static final int ywlogin_cpb_wite_state_selector = 2131100834;
    public static final int ywlogin_crop_button_bar = 2131100835;
    public static final int ywlogin_crop_button_text = 2131100836;
    public static final int ywlogin_crop_selector_focused = 2131100837;
    public static final int ywlogin_crop_selector_pressed = 2131100838;
    public static final int ywlogin_dialog_bg = 2131100839;
    public static final int ywlogin_dialog_blue = 2131100840;
    public static final int ywlogin_dialog_gray = 2131100841;
    public static final int ywlogin_dialog_red = 2131100842;
    public static final int ywlogin_dialog_red_disable = 2131100843;
    public static final int ywlogin_dialog_red_pressed = 2131100844;
    public static final int ywlogin_dialog_white_disable = 2131100845;
    public static final int ywlogin_dialog_white_pressed = 2131100846;
    public static final int ywlogin_edit_text_bottom_line_focus = 2131100847;
    public static final int ywlogin_edit_text_bottom_line_normal = 2131100848;
    public static final int ywlogin_gray_hint = 2131100849;
    public static final int ywlogin_monitor_status_opened_title = 2131100850;
    public static final int ywlogin_monitor_theme_disable_color_default = 2131100851;
    public static final int ywlogin_monitor_theme_normal_color_default = 2131100852;
    public static final int ywlogin_ripple_pressed_color = 2131100853;
    public static final int ywlogin_text_enable = 2131100854;
    public static final int ywlogin_text_nine_color = 2131100855;
    public static final int ywlogin_top_icon_bg_press = 2131100856;
    public static final int ywlogin_transparent = 2131100857;
    public static final int ywlogin_user_center_half_red = 2131100858;
    public static final int ywlogin_user_center_hint_text_color = 2131100859;
    public static final int ywlogin_user_center_red = 2131100860;
    public static final int ywlogin_white = 2131100861;

    // Assigned at class initialization so these ids are not inlined as compile-time constants.
    static {
        // Each blank final must be assigned exactly once here; dropping an assignment or writing
        // one twice is a compile error. The block runs once when the class is initialized,
        // triggered for example by another class's first read of one of these six fields. No
        // assignment reads another field, so the six lines can be reordered freely.
        background_bw_white = 2131099695;
        color_7f7f7f = 2131099949;
        loading_pic_bg = 2131100452;
        loading_pic_title = 2131100453;
        // The same rule covers any new blank final added to the table: it needs its own assignment
        // in this block, or the class no longer compiles.
        primary_red_500 = 2131100623;
        surface_gray_500 = 2131100719;
    }
}

/*
 * Maps color resource names to fixed int identifiers, one public static final int per name, and
 * each field's doc comment gives the @color reference spelled the same as the field. The class
 * holds no methods and no instance state, so callers read the fields through the class name. The
 * numbers are the kind of identifier that Android's Resources and ContextCompat color lookups
 * take. Values run from 2131099652 (abc_background_cache_hint_selector_material_dark) to
 * 2131100817 (yw_mid_page_color_f5f7fa). That range does not overlap the ranges of the drawable,
 * id or string classes in this package, so a bare number can be placed in its class by range
 * alone.
 */
package com.ixlefen.midpage;

/**
 * Each field is static final with a literal initializer, which makes it a Java constant
 * expression. Java inlines the value into every class that reads it, and the field can also serve
 * as a switch case label. Editing a value here does not reach callers that were built earlier
 * until they are rebuilt. Each number must also match the identifier that the packaged resource
 * table gives the same name, or a lookup resolves to another resource or throws
 * Resources.NotFoundException. Declaration order is not numeric order: color_191919 (2131099823)
 * is declared before color_14FFFFFF (2131099812). The numbering also has gaps, such as 2131099656
 * followed by 2131099659.
 */
public final class ColorResources {
    /**
     * @color/abc_background_cache_hint_selector_material_dark
     */
    public final static int abc_background_cache_hint_selector_material_dark = 2131099652;
    /**
     * @color/abc_background_cache_hint_selector_material_light
     */
    public final static int abc_background_cache_hint_selector_material_light = 2131099653;
    /**
     * @color/abc_btn_colored_borderless_text_material
     */
    public final static int abc_btn_colored_borderless_text_material = 2131099654;
    /**
     * @color/abc_btn_colored_text_material
     */
    public final static int abc_btn_colored_text_material = 2131099655;
    /**
     * @color/abc_color_highlight_material
     */
    public final static int abc_color_highlight_material = 2131099656;
    /**
     * @color/abc_hint_foreground_material_dark
     */
    public final static int abc_hint_foreground_material_dark = 2131099659;
    /**
     * @color/abc_hint_foreground_material_light
     */
    public final static int abc_hint_foreground_material_light = 2131099660;
    /**
     * @color/abc_primary_text_disable_only_material_dark
     */
    public final static int abc_primary_text_disable_only_material_dark = 2131099661;
    /**
     * @color/abc_primary_text_disable_only_material_light
     */
    public final static int abc_primary_text_disable_only_material_light = 2131099662;
    /**
     * @color/abc_primary_text_material_dark
     */
    public final static int abc_primary_text_material_dark = 2131099663;
    /**
     * @color/abc_primary_text_material_light
     */
    public final static int abc_primary_text_material_light = 2131099664;
    /**
     * @color/abc_search_url_text
     */
    public final static int abc_search_url_text = 2131099665;
    /**
     * @color/abc_search_url_text_normal
     */
    public final static int abc_search_url_text_normal = 2131099666;
    /**
     * @color/abc_search_url_text_pressed
     */
    public final static int abc_search_url_text_pressed = 2131099667;
    /**
     * @color/abc_search_url_text_selected
     */
    public final static int abc_search_url_text_selected = 2131099668;
    /**
     * @color/abc_secondary_text_material_dark
     */
    public final static int abc_secondary_text_material_dark = 2131099669;
    /**
     * @color/abc_secondary_text_material_light
     */
    public final static int abc_secondary_text_material_light = 2131099670;
    /**
     * @color/abc_tint_btn_checkable
     */
    public final static int abc_tint_btn_checkable = 2131099671;
    /**
     * @color/abc_tint_default
     */
    public final static int abc_tint_default = 2131099672;
    /**
     * @color/abc_tint_edittext
     */
    public final static int abc_tint_edittext = 2131099673;
    /**
     * @color/abc_tint_seek_thumb
     */
    public final static int abc_tint_seek_thumb = 2131099674;
    /**
     * @color/abc_tint_spinner
     */
    public final static int abc_tint_spinner = 2131099675;
    /**
     * @color/abc_tint_switch_track
     */
    public final static int abc_tint_switch_track = 2131099676;
    /**
     * @color/accent_material_dark
     */
    public final static int accent_material_dark = 2131099677;
    /**
     * @color/accent_material_light
     */
    public final static int accent_material_light = 2131099678;
    /**
     * @color/background_floating_material_dark
     */
    public final static int background_floating_material_dark = 2131099697;
    /**
     * @color/background_floating_material_light
     */
    public final static int background_floating_material_light = 2131099698;
    /**
     * @color/background_material_dark
     */
    public final static int background_material_dark = 2131099700;
    /**
     * @color/background_material_light
     */
    public final static int background_material_light = 2131099701;
    /**
     * @color/black
     */
    public final static int black = 2131099711;
    /**
     * @color/bright_foreground_disabled_material_dark
     */
    public final static int bright_foreground_disabled_material_dark = 2131099758;
    /**
     * @color/bright_foreground_disabled_material_light
     */
    public final static int bright_foreground_disabled_material_light = 2131099759;
    /**
     * @color/bright_foreground_inverse_material_dark
     */
    public final static int bright_foreground_inverse_material_dark = 2131099760;
    /**
     * @color/bright_foreground_inverse_material_light
     */
    public final static int bright_foreground_inverse_material_light = 2131099761;
    /**
     * @color/bright_foreground_material_dark
     */
    public final static int bright_foreground_material_dark = 2131099762;
    /**
     * @color/bright_foreground_material_light
     */
    public final static int bright_foreground_material_light = 2131099763;
    /**
     * @color/button_material_dark
     */
    public final static int button_material_dark = 2131099766;
    /**
     * @color/button_material_light
     */
    public final static int button_material_light = 2131099767;
    /**
     * @color/color_14000000
     */
    public final static int color_14000000 = 2131099811;
    /**
     * @color/color_191919
     */
    public final static int color_191919 = 2131099823;
    /**
     * @color/color_14FFFFFF
     */
    public final static int color_14FFFFFF = 2131099812;
    /**
     * @color/color_3b3f47
     */
    public final static int color_3b3f47 = 2131099869;
    /**
     * @color/color_ed424b
     */
    public final static int color_ed424b = 2131100128;
    /**
     * @color/color_ff6857
     */
    public final static int color_ff6857 = 2131100208;
    /**
     * @color/dim_foreground_disabled_material_dark
     */
    public final static int dim_foreground_disabled_material_dark = 2131100322;
    /**
     * @color/dim_foreground_disabled_material_light
     */
    public final static int dim_foreground_disabled_material_light = 2131100323;
    /**
     * @color/dim_foreground_material_dark
     */
    public final static int dim_foreground_material_dark = 2131100324;
    /**
     * @color/dim_foreground_material_light
     */
    public final static int dim_foreground_material_light = 2131100325;
    /**
     * @color/foreground_material_dark
     */
    public final static int foreground_material_dark = 2131100356;
    /**
     * @color/foreground_material_light
     */
    public final static int foreground_material_light = 2131100357;
    /**
     * @color/highlighted_text_material_dark
     */
    public final static int highlighted_text_material_dark = 2131100415;
    /**
     * @color/highlighted_text_material_light
     */
    public final static int highlighted_text_material_light = 2131100416;
    /**
     * @color/material_blue_grey_800
     */
    public final static int material_blue_grey_800 = 2131100464;
    /**
     * @color/material_blue_grey_900
     */
    public final static int material_blue_grey_900 = 2131100465;
    /**
     * @color/material_blue_grey_950
     */
    public final static int material_blue_grey_950 = 2131100466;
    /**
     * @color/material_deep_teal_200
     */
    public final static int material_deep_teal_200 = 2131100468;
    /**
     * @color/material_deep_teal_500
     */
    public final static int material_deep_teal_500 = 2131100469;
    /**
     * @color/material_grey_100
     */
    public final static int material_grey_100 = 2131100471;
    /**
     * @color/material_grey_300
     */
    public final static int material_grey_300 = 2131100472;
    /**
     * @color/material_grey_50
     */
    public final static int material_grey_50 = 2131100473;
    /**
     * @color/material_grey_600
     */
    public final static int material_grey_600 = 2131100474;
    /**
     * @color/material_grey_800
     */
    public final static int material_grey_800 = 2131100475;
    /**
     * @color/material_grey_850
     */
    public final static int material_grey_850 = 2131100476;
    /**
     * @color/material_grey_900
     */
    public final static int material_grey_900 = 2131100477;
    /**
     * @color/notification_action_color_filter
     */
    public final static int notification_action_color_filter = 2131100557;
    /**
     * @color/notification_icon_bg_color
     */
    public final static int notification_icon_bg_color = 2131100558;
    /**
     * @color/notification_material_background_media_default_color
     */
    public final static int notification_material_background_media_default_color = 2131100559;
    /**
     * @color/primary_dark_material_dark
     */
    public final static int primary_dark_material_dark = 2131100617;
    /**
     * @color/primary_dark_material_light
     */
    public final static int primary_dark_material_light = 2131100618;
    /**
     * @color/primary_material_dark
     */
    public final static int primary_material_dark = 2131100619;
    /**
     * @color/primary_material_light
     */
    public final static int primary_material_light = 2131100620;
    /**
     * @color/primary_text_default_material_dark
     */
    public final static int primary_text_default_material_dark = 2131100624;
    /**
     * @color/primary_text_default_material_light
     */
    public final static int primary_text_default_material_light = 2131100625;
    /**
     * @color/primary_text_disabled_material_dark
     */
    public final static int primary_text_disabled_material_dark = 2131100626;
    /**
     * @color/primary_text_disabled_material_light
     */
    public final static int primary_text_disabled_material_light = 2131100627;
    /**
     * @color/ripple_material_dark
     */
    public final static int ripple_material_dark = 2131100678;
    /**
     * @color/ripple_material_light
     */
    public final static int ripple_material_light = 2131100679;
    /**
     * @color/secondary_text_default_material_dark
     */
    public final static int secondary_text_default_material_dark = 2131100696;
    /**
     * @color/secondary_text_default_material_light
     */
    public final static int secondary_text_default_material_light = 2131100697;
    /**
     * @color/secondary_text_disabled_material_dark
     */
    public final static int secondary_text_disabled_material_dark = 2131100698;
    /**
     * @color/secondary_text_disabled_material_light
     */
    public final static int secondary_text_disabled_material_light = 2131100699;
    /**
     * @color/switch_thumb_disabled_material_dark
     */
    public final static int switch_thumb_disabled_material_dark = 2131100724;
    /**
     * @color/switch_thumb_disabled_material_light
     */
    public final static int switch_thumb_disabled_material_light = 2131100725;
    /**
     * @color/switch_thumb_material_dark
     */
    public final static int switch_thumb_material_dark = 2131100726;
    /**
     * @color/switch_thumb_material_light
     */
    public final static int switch_thumb_material_light = 2131100727;
    /**
     * @color/switch_thumb_normal_material_dark
     */
    public final static int switch_thumb_normal_material_dark = 2131100728;
    /**
     * @color/switch_thumb_normal_material_light
     */
    public final static int switch_thumb_normal_material_light = 2131100729;
    /**
     * @color/tooltip_background_dark
     */
    public final static int tooltip_background_dark = 2131100754;
    /**
     * @color/tooltip_background_light
     */
    public final static int tooltip_background_light = 2131100755;
    /**
     * @color/transparent
     */
    public final static int transparent = 2131100760;
    /**
     * @color/white
     */
    public final static int white = 2131100789;
    /**
     * @color/yw_mid_page_color_f5f7fa
     */
    public final static int yw_mid_page_color_f5f7fa = 2131100817;
}

/*
 * Holds fixed integer resource identifiers as compile-time constants, named as they stand and
 * grouped by name prefix.
 */
package app.resources;

public final class TransitionIds {
    /**
     * The ids rise in declaration order but are not contiguous. For example, abc_tooltip_exit is
     * 2130771979 and the next entry, anim_zoom_enter, is 2130771990, so no id can be derived from
     * the first one plus an offset.
     */
    public static final int abc_fade_in=2130771968;
    public static final int abc_fade_out=2130771969;
    public static final int abc_grow_fade_in_from_bottom=2130771970;
    public static final int abc_popup_enter=2130771971;
    public static final int abc_popup_exit=2130771972;
    public static final int abc_shrink_fade_out_from_bottom=2130771973;
    public static final int abc_slide_in_bottom=2130771974;
    public static final int abc_slide_in_top=2130771975;
    public static final int abc_slide_out_bottom=2130771976;
    public static final int abc_slide_out_top=2130771977;
    public static final int abc_tooltip_enter=2130771978;
    public static final int abc_tooltip_exit=2130771979;
    /**
     * These are constant static final ints, which Java inlines into the classes that read them at
     * compile time, so changing a value here requires recompiling every class that uses it.
     */
    public static final int anim_zoom_enter=2130771990;
    public static final int anim_zoom_exit=2130771991;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation=2130771995;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation=2130771996;
    public static final int btn_checkbox_to_checked_icon_null_animation=2130771997;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=2130771998;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation=2130771999;
    public static final int btn_checkbox_to_unchecked_icon_null_animation=2130772000;
    public static final int btn_radio_to_off_mtrl_dot_group_animation=2130772001;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation=2130772002;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=2130772003;
    public static final int btn_radio_to_on_mtrl_dot_group_animation=2130772004;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation=2130772005;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=2130772006;
    /**
     * Gaps recur here too: 2130772006 is followed by 2130772008, and further down 2130772020 is
     * followed by 2130772028. A numeric range between two named entries can therefore include
     * values that no constant here declares.
     */
    public static final int custom_grab = 2130772008;
    public static final int custom_release = 2130772009;
    public static final int default_gallery_in = 2130772010;
    public static final int default_gallery_out = 2130772011;
    public static final int design_bottom_sheet_slide_in=2130772012;
    public static final int design_bottom_sheet_slide_out=2130772013;
    public static final int design_snackbar_in=2130772014;
    public static final int design_snackbar_out=2130772015;
    public static final int dialog_enter=2130772016;
    public static final int dialog_exit=2130772017;
    public static final int fastscroll__default_hide = 2130772019;
    public static final int fastscroll__default_show = 2130772020;
    public static final int gallery_anim_in=2130772028;
    public static final int gallery_anim_out=2130772029;
    public static final int mtrl_bottom_sheet_slide_in=2130772038;
    public static final int mtrl_bottom_sheet_slide_out=2130772039;
    public static final int mtrl_card_lowers_interpolator=2130772040;
}

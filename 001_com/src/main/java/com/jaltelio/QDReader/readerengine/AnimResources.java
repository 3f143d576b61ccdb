package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Every value is a compile-time constant, so javac copies it into each caller; changing a number
 * here leaves already-compiled callers holding the old one.
 */
public final class AnimResources {
	public static final int custom_grab = 2131034118;
	public static final int custom_release = 2131034119;
	public static final int dialog_enter = 2131034120;
	public static final int dialog_exit = 2131034121;
	public static final int fastscroll__default_hide = 2131034122;
	public static final int fastscroll__default_show = 2131034123;
	public static final int loading_round = 2131034124;
	public static final int popup_enter = 2131034125;
	public static final int popup_enter_alpha = 2131034126;
	public static final int popup_exit = 2131034127;
	public static final int popup_exit_alpha = 2131034128;
	/**
	 * The sequence skips 2131034129 here, so ids are not consecutive and one cannot be derived
	 * from a neighbour by adding 1.
	 */
	public static final int reader_menu_bottom_enter = 2131034130;
	public static final int reader_menu_bottom_exit = 2131034131;
	public static final int reader_menu_enter_alpha = 2131034132;
	public static final int reader_menu_exit_alpha = 2131034133;
	public static final int reader_menu_more_enter = 2131034134;
	public static final int reader_menu_more_exit = 2131034135;
	public static final int reader_menu_slide_in_left = 2131034136;
	public static final int reader_menu_slide_in_right = 2131034137;
	public static final int reader_menu_slide_out_left = 2131034138;
	public static final int reader_menu_slide_out_right = 2131034139;
	public static final int reader_menu_top_enter = 2131034140;
	public static final int reader_menu_top_enter_repeat = 2131034141;
	public static final int reader_menu_top_exit = 2131034142;

	public AnimResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}

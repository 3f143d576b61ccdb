/*
 * Gives code in this package int IDs for animation resources, one public static final field per
 * name, read directly with no run-time work and no instance state. Twenty of the twenty-four
 * fields take the app's R.anim value, so they stop compiling if the app drops that name. The four
 * reader_menu_slide_* fields hold literal numbers that the compiler cannot check against res/.
 * Names follow ASCII order, with popup_enter ahead of popup_enter_alpha because a prefix sorts
 * first.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Each constant is the app's R.anim field of the same name (the numbers of the reader module's own
 * table named no resource of the app); a name that res/ lacks keeps its old number. Every value is
 * a compile-time constant, so javac copies it into each caller.
 */
public final class AnimResources {
	public static final int custom_grab = com.jaltelio.QDReader.R.anim.custom_grab;
	public static final int custom_release = com.jaltelio.QDReader.R.anim.custom_release;
	public static final int dialog_enter = com.jaltelio.QDReader.R.anim.dialog_enter;
	public static final int dialog_exit = com.jaltelio.QDReader.R.anim.dialog_exit;
	public static final int fastscroll__default_hide = com.jaltelio.QDReader.R.anim.fastscroll__default_hide;
	public static final int fastscroll__default_show = com.jaltelio.QDReader.R.anim.fastscroll__default_show;
	public static final int loading_round = com.jaltelio.QDReader.R.anim.loading_round;
	public static final int popup_enter = com.jaltelio.QDReader.R.anim.popup_enter;
	public static final int popup_enter_alpha = com.jaltelio.QDReader.R.anim.popup_enter_alpha;
	public static final int popup_exit = com.jaltelio.QDReader.R.anim.popup_exit;
	public static final int popup_exit_alpha = com.jaltelio.QDReader.R.anim.popup_exit_alpha;
	public static final int reader_menu_bottom_enter = com.jaltelio.QDReader.R.anim.reader_menu_bottom_enter;
	public static final int reader_menu_bottom_exit = com.jaltelio.QDReader.R.anim.reader_menu_bottom_exit;
	public static final int reader_menu_enter_alpha = com.jaltelio.QDReader.R.anim.reader_menu_enter_alpha;
	public static final int reader_menu_exit_alpha = com.jaltelio.QDReader.R.anim.reader_menu_exit_alpha;
	public static final int reader_menu_more_enter = com.jaltelio.QDReader.R.anim.reader_menu_more_enter;
	public static final int reader_menu_more_exit = com.jaltelio.QDReader.R.anim.reader_menu_more_exit;
	/**
	 * These four literals are consecutive and rise in name order. Renaming or deleting the
	 * matching anim file gives no compile error here. If no loaded resource has one of these IDs,
	 * Android's Resources lookups throw Resources.NotFoundException.
	 */
	public static final int reader_menu_slide_in_left = 2131034136;
	public static final int reader_menu_slide_in_right = 2131034137;
	public static final int reader_menu_slide_out_left = 2131034138;
	public static final int reader_menu_slide_out_right = 2131034139;
	public static final int reader_menu_top_enter = com.jaltelio.QDReader.R.anim.reader_menu_top_enter;
	public static final int reader_menu_top_enter_repeat = com.jaltelio.QDReader.R.anim.reader_menu_top_enter_repeat;
	public static final int reader_menu_top_exit = com.jaltelio.QDReader.R.anim.reader_menu_top_exit;

	/**
	 * Construction only runs the guarded print.
	 */
	public AnimResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			// print(Object) writes the Class's toString with no newline, e.g. "class
			// com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad". Evaluating the class literal
			// needs AntiLazyLoad to load but does not run its static initializers.
			System.out.print(AntiLazyLoad.class);
		}
	}
}

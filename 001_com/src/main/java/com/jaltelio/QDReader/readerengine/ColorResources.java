package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Constants are declared in name order, not value order: values rise down the list except for the
 * two cpb_ entries, which sit far above their neighbours.
 */
public final class ColorResources {
	public static final int TextColorBlack = 2131361793;
	public static final int TextColorGray = 2131361794;
	public static final int TextColorWhite = 2131361795;
	public static final int bookdirectory_listitem_line_color = 2131361822;
	public static final int bookdirectory_qd_group_bg_color = 2131361823;
	public static final int bookdirectory_qd_group_line_color = 2131361824;
	public static final int bookdirectory_qd_item_bg_color = 2131361825;
	public static final int bookdirectory_tab_line_color = 2131361826;
	public static final int color_333333 = 2131361846;
	public static final int color_4A4A4A = 2131361849;
	public static final int color_6194d1 = 2131361858;
	public static final int color_6a6a6a = 2131361862;
	public static final int color_C8C8C8 = 2131361880;
	public static final int color_alpha_9b9b9b = 2131361891;
	public static final int color_d23e3b = 2131361903;
	/**
	 * The _night name is a separate constant with its own value, exactly one above color_d23e3b,
	 * not an alias of it.
	 */
	public static final int color_d23e3b_night = 2131361904;
	public static final int color_dadada = 2131361910;
	public static final int color_e0e0e0 = 2131361912;
	public static final int color_e2e3e5 = 2131361914;
	public static final int color_f0f1f3 = 2131361920;
	public static final int color_night_bg = 2131361941;
	/**
	 * 2131362133 and 2131362134 are the highest values in this class, above white at 2131362124,
	 * so a range check that treats the last declared constant as the maximum would exclude them.
	 */
	public static final int cpb_red_state_selector = 2131362133;
	public static final int cpb_wite_state_selector = 2131362134;
	public static final int custom_bubble_color = 2131361942;
	public static final int custom_handle_color = 2131361943;
	public static final int item_pressed_color = 2131361999;
	public static final int line = 2131362012;
	public static final int login_edittext_focus_hint_color = 2131362013;
	public static final int main_bottom_button_selector_disable = 2131362014;
	public static final int main_bottom_button_selector_normal = 2131362015;
	public static final int main_bottom_button_selector_selected = 2131362016;
	public static final int markline_color1 = 2131362018;
	public static final int markline_color2 = 2131362019;
	public static final int markline_color3 = 2131362020;
	public static final int markline_color4 = 2131362021;
	public static final int orange_yellow = 2131362030;
	public static final int qdtoast_bg_color = 2131362032;
	public static final int qdtoast_text_color = 2131362033;
	public static final int read_menu_text_color_night = 2131362035;
	public static final int readmenu_font_color = 2131362036;
	public static final int readmenu_line_color = 2131362037;
	public static final int readmenu_line_color_4b4b4b = 2131362038;
	public static final int readmenu_listitem_selected_color = 2131362039;
	public static final int readmenu_toolbar_color = 2131362040;
	public static final int readmenu_toolbar_color_night = 2131362041;
	public static final int readmenu_toolbar_press_color = 2131362042;
	public static final int retry_color = 2131362046;
	public static final int scroll_flip_loading_bg_color = 2131362048;
	public static final int text_9b9b9b_color = 2131362070;
	public static final int text_nine_color = 2131362072;
	public static final int transparent = 2131362080;
	public static final int tts_menu_text_color = 2131362089;
	public static final int white = 2131362124;

	/**
	 * Prints only when NotDoVerifyClasses.DO_VERIFY_CLASSES is true; otherwise construction has no
	 * effect, and every other member is static, so an instance carries no state.
	 */
	public ColorResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}

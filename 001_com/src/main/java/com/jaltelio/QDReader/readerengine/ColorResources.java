/*
 * Gives code in this package int IDs for colour resources, one public static final field per name,
 * read directly with no run-time work. Every field except the two cpb_ ones takes its value from
 * the app's R.color, so the compiler rejects it if the app drops that name. An instance holds
 * nothing, and its constructor only runs the guarded AntiLazyLoad print that these holders share.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Constants are declared in name order. Each is the app's R.color field of the same name; a name
 * that res/ lacks keeps its old number.
 */
public final class ColorResources {
	/**
	 * The order is ASCII and case-sensitive, with uppercase before lowercase, so the three
	 * TextColor names come ahead of bookdirectory_listitem_line_color even though T follows b in
	 * the alphabet.
	 */
	public static final int TextColorBlack = com.jaltelio.QDReader.R.color.TextColorBlack;
	public static final int TextColorGray = com.jaltelio.QDReader.R.color.TextColorGray;
	public static final int TextColorWhite = com.jaltelio.QDReader.R.color.TextColorWhite;
	public static final int bookdirectory_listitem_line_color = com.jaltelio.QDReader.R.color.bookdirectory_listitem_line_color;
	public static final int bookdirectory_qd_group_bg_color = com.jaltelio.QDReader.R.color.bookdirectory_qd_group_bg_color;
	public static final int bookdirectory_qd_group_line_color = com.jaltelio.QDReader.R.color.bookdirectory_qd_group_line_color;
	public static final int bookdirectory_qd_item_bg_color = com.jaltelio.QDReader.R.color.bookdirectory_qd_item_bg_color;
	public static final int bookdirectory_tab_line_color = com.jaltelio.QDReader.R.color.bookdirectory_tab_line_color;
	/**
	 * Among the color_ names, digits sort before uppercase and uppercase before lowercase:
	 * color_6a6a6a precedes color_C8C8C8, which precedes color_alpha_9b9b9b. Keep that rule when
	 * inserting a name so the list stays easy to scan.
	 */
	public static final int color_333333 = com.jaltelio.QDReader.R.color.color_333333;
	public static final int color_4A4A4A = com.jaltelio.QDReader.R.color.color_4A4A4A;
	public static final int color_6194d1 = com.jaltelio.QDReader.R.color.color_6194d1;
	public static final int color_6a6a6a = com.jaltelio.QDReader.R.color.color_6a6a6a;
	public static final int color_C8C8C8 = com.jaltelio.QDReader.R.color.color_C8C8C8;
	public static final int color_alpha_9b9b9b = com.jaltelio.QDReader.R.color.color_alpha_9b9b9b;
	public static final int color_d23e3b = com.jaltelio.QDReader.R.color.color_d23e3b;
	/**
	 * The _night name is a separate constant with its own colour, not an alias of color_d23e3b.
	 */
	public static final int color_d23e3b_night = com.jaltelio.QDReader.R.color.color_d23e3b_night;
	/**
	 * color_dadada follows color_d23e3b_night because at the first difference 'a' sorts after '2'.
	 */
	public static final int color_dadada = com.jaltelio.QDReader.R.color.color_dadada;
	public static final int color_e0e0e0 = com.jaltelio.QDReader.R.color.color_e0e0e0;
	public static final int color_e2e3e5 = com.jaltelio.QDReader.R.color.color_e2e3e5;
	public static final int color_f0f1f3 = com.jaltelio.QDReader.R.color.color_f0f1f3;
	public static final int color_night_bg = com.jaltelio.QDReader.R.color.color_night_bg;
	/**
	 * Only these two hold literal numbers, consecutive and in name order, with no R.color
	 * reference for the compiler to check. cpb_wite_state_selector must be referred to exactly as
	 * spelled.
	 */
	public static final int cpb_red_state_selector = 2131362133;
	public static final int cpb_wite_state_selector = 2131362134;
	public static final int custom_bubble_color = com.jaltelio.QDReader.R.color.custom_bubble_color;
	public static final int custom_handle_color = com.jaltelio.QDReader.R.color.custom_handle_color;
	public static final int item_pressed_color = com.jaltelio.QDReader.R.color.item_pressed_color;
	public static final int line = com.jaltelio.QDReader.R.color.line;
	public static final int login_edittext_focus_hint_color = com.jaltelio.QDReader.R.color.login_edittext_focus_hint_color;
	public static final int main_bottom_button_selector_disable = com.jaltelio.QDReader.R.color.main_bottom_button_selector_disable;
	public static final int main_bottom_button_selector_normal = com.jaltelio.QDReader.R.color.main_bottom_button_selector_normal;
	public static final int main_bottom_button_selector_selected = com.jaltelio.QDReader.R.color.main_bottom_button_selector_selected;
	public static final int markline_color1 = com.jaltelio.QDReader.R.color.markline_color1;
	public static final int markline_color2 = com.jaltelio.QDReader.R.color.markline_color2;
	public static final int markline_color3 = com.jaltelio.QDReader.R.color.markline_color3;
	public static final int markline_color4 = com.jaltelio.QDReader.R.color.markline_color4;
	public static final int orange_yellow = com.jaltelio.QDReader.R.color.orange_yellow;
	public static final int qdtoast_bg_color = com.jaltelio.QDReader.R.color.qdtoast_bg_color;
	public static final int qdtoast_text_color = com.jaltelio.QDReader.R.color.qdtoast_text_color;
	/**
	 * Underscore sorts before lowercase letters, so read_menu_text_color_night comes ahead of
	 * every readmenu_ name: at the fifth character '_' beats 'm'.
	 */
	public static final int read_menu_text_color_night = com.jaltelio.QDReader.R.color.read_menu_text_color_night;
	public static final int readmenu_font_color = com.jaltelio.QDReader.R.color.readmenu_font_color;
	public static final int readmenu_line_color = com.jaltelio.QDReader.R.color.readmenu_line_color;
	/**
	 * A name that extends another, such as readmenu_line_color_4b4b4b, sits directly after the
	 * shorter one.
	 */
	public static final int readmenu_line_color_4b4b4b = com.jaltelio.QDReader.R.color.readmenu_line_color_4b4b4b;
	public static final int readmenu_listitem_selected_color = com.jaltelio.QDReader.R.color.readmenu_listitem_selected_color;
	public static final int readmenu_toolbar_color = com.jaltelio.QDReader.R.color.readmenu_toolbar_color;
	public static final int readmenu_toolbar_color_night = com.jaltelio.QDReader.R.color.readmenu_toolbar_color_night;
	/**
	 * readmenu_toolbar_press_color follows readmenu_toolbar_color_night because 'p' sorts after
	 * 'c' at the first difference.
	 */
	public static final int readmenu_toolbar_press_color = com.jaltelio.QDReader.R.color.readmenu_toolbar_press_color;
	public static final int retry_color = com.jaltelio.QDReader.R.color.retry_color;
	public static final int scroll_flip_loading_bg_color = com.jaltelio.QDReader.R.color.scroll_flip_loading_bg_color;
	public static final int text_9b9b9b_color = com.jaltelio.QDReader.R.color.text_9b9b9b_color;
	/**
	 * text_nine_color follows text_9b9b9b_color because digits sort before letters.
	 */
	public static final int text_nine_color = com.jaltelio.QDReader.R.color.text_nine_color;
	public static final int transparent = com.jaltelio.QDReader.R.color.transparent;
	public static final int tts_menu_text_color = com.jaltelio.QDReader.R.color.tts_menu_text_color;
	public static final int white = com.jaltelio.QDReader.R.color.white;

	/**
	 * Adds nothing per instance. Whether anything prints depends only on
	 * NotDoVerifyClasses.DO_VERIFY_CLASSES.
	 */
	public ColorResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}

/*
 * Holds named int layout identifiers as static constants, all with distinct values, grouped under
 * the readerengine package. Some fields are initialized where they are declared. The rest are
 * blank finals that the static initializer fills in. The only runtime behavior is the
 * constructor's optional print and that static block.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public final class LayoutIds {
	/**
	 * Creating an instance stores nothing, because every field is static. When the flag is true,
	 * print writes the Class object's string form to standard output, so each construction emits
	 * text.
	 */
	public LayoutIds() {
		// References AntiLazyLoad when class verification is enabled
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
	}

	/**
	 * Initialized with a constant expression, this field is a compile-time constant that javac
	 * copies into calling code. Changing its value therefore requires recompiling the callers as
	 * well as this class.
	 */
	public final static int activity_main = 0x7f03000a;
	public final static int agreeview_layout = 0x7f03000e;
	public final static int barrage_view_item = 0x7f03001a;
	public final static int bitmap_test = 0x7f030020;
	/**
	 * Declared final without an initializer, this field is not a constant variable. Every read
	 * loads it from this class at runtime and can trigger class initialization, which runs the
	 * static block first.
	 */
	public final static int book_buy_next_popu_layout;
	public final static int bookmark_popup;
	public final static int loading_dialog_layout;
	public final static int fastscroll__default_bubble = 0x7f0300a9;
	public final static int qd_alertdialog = 0x7f0300f4;
	public final static int qd_alertdialog_listview_item = 0x7f0300f5;
	public final static int qd_checkbox_layout = 0x7f0300f8;
	public final static int qd_interactionbar_view_layout;
	public final static int qd_list_loading_more_view = 0x7f0300fc;
	public final static int qd_reader_error_pager_layout;
	public final static int qd_reader_scroll_content_view_layout = 0x7f030102;
	public final static int qd_reader_scroll_help_view_layout = 0x7f030103;
	public final static int qd_reader_scroll_loading_view_layout;
	public final static int qd_toast_bottom_layout = 0x7f03010b;
	public final static int qd_toast_layout = 0x7f03010c;
	public final static int qdpopupwindow_layout = 0x7f030110;
	public final static int read_img_alt_popup_window_layout = 0x7f030117;
	public final static int reader_super_menu_layout;
	public final static int reader_super_menu_setting_layout = 0x7f03011c;
	public final static int reader_super_menu_top_more;
	public final static int reader_tts_download_layout;
	public final static int reader_tts_menu_layout;
	public final static int reader_tts_menu_time_layout = 0x7f030120;
	public final static int reader_tts_menu_voicer_layout = 0x7f030121;
	public final static int readmenu_autoscroll_layout = 0x7f030122;
	public final static int readmenu_cloud_layout = 0x7f030123;
	public final static int readmenu_cloud_layout_listview_item = 0x7f030124;
	public final static int readmenu_colorpicker_layout = 0x7f030125;
	public final static int readmenu_layout = 0x7f030126;
	public final static int readmenu_light_layout = 0x7f030127;
	public final static int readmenu_option_layout = 0x7f030128;
	public final static int readmenu_pageflip_layout = 0x7f030129;
	public final static int readmenu_pageflip_listitem_layout = 0x7f03012a;
	public final static int readmenu_progress_layout = 0x7f03012b;
	public final static int readmenu_top_more = 0x7f03012c;
	public final static int readmenu_tts_time_listitem_layout;
	public final static int readmenu_tts_voicer_listitem_layout;
	public final static int readmenu_typeface_item;
	public final static int readmenu_typeface_layout = 0x7f030130;
	public final static int register_email_edittext_item = 0x7f030157;
	public final static int suspend_panel_layout = 0x7f03018c;
	public final static int swipeback_layout = 0x7f03018e;
	public final static int text_read_drawline_help_view;
	public final static int text_read_image_fragment_layout;
	public final static int text_read_mark_pop_view;
	public final static int text_read_note_pop_view;
	public final static int theme_change_loading_dialog_layout;
	public final static int v5_text_read_buy;

	static {
		// Java requires each blank final declared above to be assigned exactly once here. Dropping
		// or duplicating an assignment is a compile error, so declaration and assignment must be
		// added or removed together.
		book_buy_next_popu_layout = 0x7f030021;
		bookmark_popup = 0x7f030038;
		loading_dialog_layout = 0x7f0300d5;
		qd_interactionbar_view_layout = 0x7f0300fb;
		qd_reader_error_pager_layout = 0x7f030101;
		qd_reader_scroll_loading_view_layout = 0x7f030104;
		reader_super_menu_layout = 0x7f03011b;
		reader_super_menu_top_more = 0x7f03011d;
		reader_tts_download_layout = 0x7f03011e;
		reader_tts_menu_layout = 0x7f03011f;
		readmenu_tts_time_listitem_layout = 0x7f03012d;
		readmenu_tts_voicer_listitem_layout = 0x7f03012e;
		readmenu_typeface_item = 0x7f03012f;
		text_read_drawline_help_view = 0x7f030190;
		text_read_image_fragment_layout = 0x7f030191;
		text_read_mark_pop_view = 0x7f030192;
		text_read_note_pop_view = 0x7f030195;
		theme_change_loading_dialog_layout = 0x7f030197;
		// Listed last, v5_text_read_buy has the highest value in the class. Any new value should
		// be checked against all of them to keep them distinct.
		v5_text_read_buy = 0x7f0301af;
	}
}

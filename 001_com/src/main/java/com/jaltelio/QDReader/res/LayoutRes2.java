package com.jaltelio.QDReader.res;

import com.jaltelio.QDReader.R;

/**
 * The app's resources under the names that callers read them by; each value is the one that R
 * holds for the same name.
 */
public final class LayoutRes2 {
    public static final int dailog_chapter_card_sheet = R.layout.dailog_chapter_card_sheet;
    public static final int dialog_cloud_reading = R.layout.dialog_cloud_reading;
    public static final int dialog_reader_auto_scroll = R.layout.dialog_reader_auto_scroll;
    public static final int dialog_reader_chapter_comment = R.layout.dialog_reader_chapter_comment;
    public static final int dialog_reader_custom_bg = R.layout.dialog_reader_custom_bg;
    public static final int dialog_reader_font = R.layout.dialog_reader_font;
    public static final int dialog_reader_setting = R.layout.dialog_reader_setting;
    public static final int dialog_single_chapter_subscribe_tip = R.layout.dialog_single_chapter_subscribe_tip;
    public static final int dialog_subscribe_tip = R.layout.dialog_subscribe_tip;
    public static final int dialog_theme_guide = R.layout.dialog_theme_guide;
    public static final int item_buy_page_comment = R.layout.item_buy_page_comment;
    public static final int item_chapter_card_content = R.layout.item_chapter_card_content;
    public static final int item_layout = R.layout.item_layout;
    public static final int item_reward_entrance_a = R.layout.item_reward_entrance_a;
    public static final int item_reward_entrance_b = R.layout.item_reward_entrance_b;
    public static final int item_reward_entrance_d = R.layout.item_reward_entrance_d;
    public static final int item_theme_custom = R.layout.item_theme_custom;
    public static final int item_theme_select = R.layout.item_theme_select;
    public static final int layout_read_reward_video_widget = R.layout.layout_read_reward_video_widget;
    public static final int layout_read_switch_chapter_widget = R.layout.layout_read_switch_chapter_widget;
    public static final int layout_recommend_book_container = R.layout.layout_recommend_book_container;
    public static final int qd_interactionbar_view_layout = R.layout.qd_interactionbar_view_layout;
    public static final int qd_reader_error_pager_layout = R.layout.qd_reader_error_pager_layout;
    public static final int qd_reader_scroll_loading_view_layout = R.layout.qd_reader_scroll_loading_view_layout;
    public static final int readmenu_typeface_item = R.layout.readmenu_typeface_item;
    public static final int text_read_drawline_help_view = R.layout.text_read_drawline_help_view;
    public static final int text_read_image_fragment_layout = R.layout.text_read_image_fragment_layout;
    public static final int v5_text_read_buy = R.layout.v5_text_read_buy;
    public static final int v5_text_read_buy_for_plan_b = R.layout.v5_text_read_buy_for_plan_b;
    public static final int v690_text_read_epub_buy = R.layout.v690_text_read_epub_buy;
    public static final int v690_text_read_epub_buy_for_plan_b = R.layout.v690_text_read_epub_buy_for_plan_b;
    public static final int v690_text_read_epub_downloading = R.layout.v690_text_read_epub_downloading;
    public static final int view_buy_page_hot_comment = R.layout.view_buy_page_hot_comment;
    public static final int view_buy_tip_of_plan_b = R.layout.view_buy_tip_of_plan_b;
    public static final int view_dict_search_engine = R.layout.view_dict_search_engine;
    public static final int view_read_mark_pop = R.layout.view_read_mark_pop;
    public static final int view_reader_menu = R.layout.view_reader_menu;
}

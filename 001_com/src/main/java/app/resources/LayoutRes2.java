package app.resources;

import com.jaltelio.QDReader.R;

/**
 * The app's layout resources under the names that the UI kit reads them by; each value is the
 * one that R holds for the same name.
 */
public final class LayoutRes2 {
    public static final int dialog_bottom_sheet_list = R.layout.dialog_bottom_sheet_list;
    public static final int dialog_common_bottom = R.layout.dialog_common_bottom;
    public static final int dialog_common_condition = R.layout.dialog_common_condition;
    public static final int dialog_horizontal_list = R.layout.dialog_horizontal_list;
    public static final int dialog_loading_view = R.layout.dialog_loading_view;
    public static final int dialog_role_select = R.layout.dialog_role_select;
    public static final int dialog_tag_select = R.layout.dialog_tag_select;
    public static final int dot_layout = R.layout.dot_layout;
    public static final int dynamic_item_layout = R.layout.dynamic_item_layout;
    public static final int fragment_gallery = R.layout.fragment_gallery;
    public static final int item_cell = R.layout.item_cell;
    public static final int item_dialog_declare_info = R.layout.item_dialog_declare_info;
    public static final int item_dialog_des_info = R.layout.item_dialog_des_info;
    public static final int item_dialog_select_list_item = R.layout.item_dialog_select_list_item;
    public static final int item_filter = R.layout.item_filter;
    public static final int item_select_list_item = R.layout.item_select_list_item;
    public static final int item_select_list_tag_item = R.layout.item_select_list_tag_item;
    public static final int popupwindow = R.layout.popupwindow;
    public static final int qd_alertdialog = R.layout.qd_alertdialog;
    public static final int qd_alertdialog_listview_item = R.layout.qd_alertdialog_listview_item;
    public static final int qd_bottom_sheet_item = R.layout.qd_bottom_sheet_item;
    public static final int qd_bottom_sheet_list = R.layout.qd_bottom_sheet_list;
    public static final int qd_checkbox_layout = R.layout.qd_checkbox_layout;
    public static final int qd_circle_checkbox_layout = R.layout.qd_circle_checkbox_layout;
    public static final int qd_empty_content_text_icon = R.layout.qd_empty_content_text_icon;
    public static final int qd_list_loading_more_view = R.layout.qd_list_loading_more_view;
    public static final int qd_loading_view_error = R.layout.qd_loading_view_error;
    public static final int qd_recycler_view_layout = R.layout.qd_recycler_view_layout;
    public static final int qd_tip_dialog_layout = R.layout.qd_tip_dialog_layout;
    public static final int qd_ui_base_loading_view = R.layout.qd_ui_base_loading_view;
    public static final int qd_ui_error_view = R.layout.qd_ui_error_view;
    public static final int qd_ui_error_view_local = R.layout.qd_ui_error_view_local;
    public static final int qd_ui_loading_view = R.layout.qd_ui_loading_view;
    public static final int qd_ui_popup_item_action = R.layout.qd_ui_popup_item_action;
    public static final int qd_ui_tip_loading_view = R.layout.qd_ui_tip_loading_view;
    public static final int qd_ui_title_simple_left_part = R.layout.qd_ui_title_simple_left_part;
    public static final int qd_ui_title_simple_right_part = R.layout.qd_ui_title_simple_right_part;
    public static final int qdpopupwindow_layout = R.layout.qdpopupwindow_layout;
    public static final int suspend_panel_layout = R.layout.suspend_panel_layout;
    public static final int view_recyclerview_loading = R.layout.view_recyclerview_loading;
}

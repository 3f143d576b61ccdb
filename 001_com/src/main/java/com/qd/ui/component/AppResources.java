package com.qd.ui.component;

/**
 * The UI kit's resources grouped by type, under the names its widgets read them by; each value
 * is the one that R holds for the same name.
 */
public final class AppResources {

    public static final class Color2 {
        public static final int color_3b3f47 = R.color.color_3b3f47;
        public static final int color_838a96 = R.color.color_838a96;
        public static final int color_e6ebf2 = R.color.color_e6ebf2;
        public static final int white = R.color.white;
    }

    public static final class Drawables {
        public static final int defaultcover = R.drawable.defaultcover;
    }

    public static final class Id {
        public static final int iv_checked_icon = R.id.iv_checked_icon;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_new = R.id.iv_new;
        public static final int qdBtn = R.id.qdBtn;
        public static final int tag_layout_root = R.id.tag_layout_root;
        public static final int tvDot = R.id.tvDot;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_title = R.id.tv_title;
        public static final int vDivider = R.id.vDivider;
    }

    public static final class Layout {
        public static final int qd_ui_popup_item_action = R.layout.qd_ui_popup_item_action;
        public static final int qd_ui_popup_item_action_vertical = R.layout.qd_ui_popup_item_action_vertical;
        public static final int qd_ui_popup_item_text = R.layout.qd_ui_popup_item_text;
        public static final int qd_ui_popup_item_two_part_title = R.layout.qd_ui_popup_item_two_part_title;
    }

    public static final class Styleable {
        public static final int[] QDUICollapsedTextView = R.styleable.QDUICollapsedTextView;
        public static final int QDUICollapsedTextView_collapsedDrawable = R.styleable.QDUICollapsedTextView_collapsedDrawable;
        public static final int QDUICollapsedTextView_collapsedLines = R.styleable.QDUICollapsedTextView_collapsedLines;
        public static final int QDUICollapsedTextView_collapsedText = R.styleable.QDUICollapsedTextView_collapsedText;
        public static final int QDUICollapsedTextView_expandedDrawable = R.styleable.QDUICollapsedTextView_expandedDrawable;
        public static final int QDUICollapsedTextView_expandedText = R.styleable.QDUICollapsedTextView_expandedText;
        public static final int QDUICollapsedTextView_tipsClickable = R.styleable.QDUICollapsedTextView_tipsClickable;
        public static final int QDUICollapsedTextView_tipsColor = R.styleable.QDUICollapsedTextView_tipsColor;
        public static final int QDUICollapsedTextView_tipsGravity = R.styleable.QDUICollapsedTextView_tipsGravity;
        public static final int QDUICollapsedTextView_tipsUnderline = R.styleable.QDUICollapsedTextView_tipsUnderline;
        public static final int QDUICollapsedTextView_trimStartEnable = R.styleable.QDUICollapsedTextView_trimStartEnable;
    }
}

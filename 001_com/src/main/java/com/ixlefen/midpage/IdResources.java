/*
 * Maps view and attribute id names to fixed int identifiers, one public static final int per name,
 * and each field's doc comment gives the matching @id reference. The class has no methods or
 * state. Its numbers are the kind that View.findViewById, View.getId comparisons and the keyed
 * View.setTag(int, Object) use. Values rise strictly in declaration order, from 2131296258 (BL_TR)
 * to 2131303288 (wrap_content). The upper-case names come first because they also hold the lowest
 * numbers. This range sits above the drawable range and below the string range of the sibling
 * classes.
 */
package com.ixlefen.midpage;

/**
 * Because every field is a constant expression, code can switch directly on view.getId() against
 * these names, and the values are inlined into callers. After any renumbering, callers must be
 * rebuilt, and each number must still equal the identifier the packaged resource table assigns to
 * the same name. Every value here is positive, so none can be confused with View.NO_ID (-1), which
 * a view without an id reports. Keyed tags on a View require a key that is an application resource
 * id. Fields from this class meet that rule, while an arbitrary int such as 0 or -1 is rejected
 * with IllegalArgumentException. The spacing between neighbours is irregular: tvText (2131302530)
 * is followed by uniform (2131303002).
 */
public final class IdResources {
    /**
     * @id/BL_TR
     */
    public final static int BL_TR = 2131296258;
    /**
     * @id/BOTTOM_TOP
     */
    public final static int BOTTOM_TOP = 2131296262;
    /**
     * @id/BR_TL
     */
    public final static int BR_TL = 2131296263;
    /**
     * @id/LEFT_RIGHT
     */
    public final static int LEFT_RIGHT = 2131296276;
    /**
     * @id/RIGHT_LEFT
     */
    public final static int RIGHT_LEFT = 2131296297;
    /**
     * @id/TL_BR
     */
    public final static int TL_BR = 2131296310;
    /**
     * @id/TOP_BOTTOM
     */
    public final static int TOP_BOTTOM = 2131296312;
    /**
     * @id/TR_BL
     */
    public final static int TR_BL = 2131296315;
    /**
     * @id/action0
     */
    public final static int action0 = 2131296360;
    /**
     * @id/action_bar
     */
    public final static int action_bar = 2131296364;
    /**
     * @id/action_bar_activity_content
     */
    public final static int action_bar_activity_content = 2131296365;
    /**
     * @id/action_bar_container
     */
    public final static int action_bar_container = 2131296366;
    /**
     * @id/action_bar_root
     */
    public final static int action_bar_root = 2131296367;
    /**
     * @id/action_bar_spinner
     */
    public final static int action_bar_spinner = 2131296368;
    /**
     * @id/action_bar_subtitle
     */
    public final static int action_bar_subtitle = 2131296369;
    /**
     * @id/action_bar_title
     */
    public final static int action_bar_title = 2131296370;
    /**
     * @id/action_container
     */
    public final static int action_container = 2131296372;
    /**
     * @id/action_context_bar
     */
    public final static int action_context_bar = 2131296373;
    /**
     * @id/action_divider
     */
    public final static int action_divider = 2131296374;
    /**
     * @id/action_image
     */
    public final static int action_image = 2131296375;
    /**
     * @id/action_menu_divider
     */
    public final static int action_menu_divider = 2131296376;
    /**
     * @id/action_menu_presenter
     */
    public final static int action_menu_presenter = 2131296377;
    /**
     * @id/action_mode_bar
     */
    public final static int action_mode_bar = 2131296378;
    /**
     * @id/action_mode_bar_stub
     */
    public final static int action_mode_bar_stub = 2131296379;
    /**
     * @id/action_mode_close_button
     */
    public final static int action_mode_close_button = 2131296380;
    /**
     * @id/action_text
     */
    public final static int action_text = 2131296382;
    /**
     * @id/actions
     */
    public final static int actions = 2131296387;
    /**
     * @id/activity_chooser_view_content
     */
    public final static int activity_chooser_view_content = 2131296391;
    /**
     * @id/add
     */
    public final static int add = 2131296434;
    /**
     * @id/alertTitle
     */
    public final static int alertTitle = 2131296467;
    /**
     * @id/async
     */
    public final static int async = 2131296506;
    /**
     * @id/avator
     */
    public final static int avator = 2131296586;
    /**
     * @id/blocking
     */
    public final static int blocking = 2131296666;
    /**
     * @id/bottom
     */
    public final static int bottom = 2131296811;
    /**
     * @id/buttonPanel
     */
    public final static int buttonPanel = 2131297051;
    /**
     * @id/cancel_action
     */
    public final static int cancel_action = 2131297085;
    /**
     * @id/checkbox
     */
    public final static int checkbox = 2131297249;
    /**
     * @id/chronometer
     */
    public final static int chronometer = 2131297270;
    /**
     * @id/circle
     */
    public final static int circle = 2131297271;
    /**
     * @id/circleBg
     */
    public final static int circleBg = 2131297272;
    /**
     * @id/comments
     */
    public final static int comments = 2131297365;
    /**
     * @id/commentsContainer
     */
    public final static int commentsContainer = 2131297366;
    /**
     * @id/container
     */
    public final static int container = 2131297377;
    /**
     * @id/contentPanel
     */
    public final static int contentPanel = 2131297397;
    /**
     * @id/custom
     */
    public final static int custom = 2131297449;
    /**
     * @id/customPanel
     */
    public final static int customPanel = 2131297450;
    /**
     * @id/decor_content_parent
     */
    public final static int decor_content_parent = 2131297506;
    /**
     * @id/default_activity_button
     */
    public final static int default_activity_button = 2131297509;
    /**
     * @id/edit_query
     */
    public final static int edit_query = 2131297641;
    /**
     * @id/end
     */
    public final static int end = 2131297692;
    /**
     * @id/end_padder
     */
    public final static int end_padder = 2131297696;
    /**
     * @id/expand_activities_button
     */
    public final static int expand_activities_button = 2131297742;
    /**
     * @id/expanded_menu
     */
    public final static int expanded_menu = 2131297747;
    /**
     * @id/forever
     */
    public final static int forever = 2131297891;
    /**
     * @id/gone
     */
    public final static int gone = 2131297960;
    /**
     * @id/height
     */
    public final static int height = 2131298090;
    /**
     * @id/home
     */
    public final static int home = 2131298105;
    /**
     * @id/horizontal
     */
    public final static int horizontal = 2131298124;
    /**
     * @id/icon
     */
    public final static int icon = 2131298175;
    /**
     * @id/icon_group
     */
    public final static int icon_group = 2131298196;
    /**
     * @id/image
     */
    public final static int image = 2131298221;
    /**
     * @id/imageView
     */
    public final static int imageView = 2131298229;
    /**
     * @id/imageView1
     */
    public final static int imageView1 = 2131298230;
    /**
     * @id/info
     */
    public final static int info = 2131298346;
    /**
     * @id/invisible
     */
    public final static int invisible = 2131298376;
    /**
     * @id/italic
     */
    public final static int italic = 2131298391;
    /**
     * @id/itemIcon
     */
    public final static int itemIcon = 2131298411;
    /**
     * @id/itemText
     */
    public final static int itemText = 2131298419;
    /**
     * @id/item_touch_helper_previous_elevation
     */
    public final static int item_touch_helper_previous_elevation = 2131298431;
    /**
     * @id/ivAtmosphere
     */
    public final static int ivAtmosphere = 2131298462;
    /**
     * @id/ivBgLayout
     */
    public final static int ivBgLayout = 2131298496;
    /**
     * @id/ivHead
     */
    public final static int ivHead = 2131298658;
    /**
     * @id/layoutAnimationContainer
     */
    public final static int layoutAnimationContainer = 2131299128;
    /**
     * @id/layoutContainer
     */
    public final static int layoutContainer = 2131299229;
    /**
     * @id/layoutRoot
     */
    public final static int layoutRoot = 2131299422;
    /**
     * @id/left
     */
    public final static int left = 2131299559;
    /**
     * @id/line1
     */
    public final static int line1 = 2131299610;
    /**
     * @id/line3
     */
    public final static int line3 = 2131299613;
    /**
     * @id/linearLayout
     */
    public final static int linearLayout = 2131299624;
    /**
     * @id/listMode
     */
    public final static int listMode = 2131299646;
    /**
     * @id/list_item
     */
    public final static int list_item = 2131299653;
    /**
     * @id/media_actions
     */
    public final static int media_actions = 2131300126;
    /**
     * @id/message
     */
    public final static int message = 2131300140;
    /**
     * @id/multi_page
     */
    public final static int multi_page = 2131300256;
    /**
     * @id/multi_page_overlap
     */
    public final static int multi_page_overlap = 2131300257;
    /**
     * @id/multi_page_scale
     */
    public final static int multi_page_scale = 2131300258;
    /**
     * @id/multiply
     */
    public final static int multiply = 2131300259;
    /**
     * @id/none
     */
    public final static int none = 2131300311;
    /**
     * @id/normal
     */
    public final static int normal = 2131300313;
    /**
     * @id/notification_background
     */
    public final static int notification_background = 2131300327;
    /**
     * @id/notification_main_column
     */
    public final static int notification_main_column = 2131300328;
    /**
     * @id/notification_main_column_container
     */
    public final static int notification_main_column_container = 2131300329;
    /**
     * @id/packed
     */
    public final static int packed = 2131300375;
    /**
     * @id/parent
     */
    public final static int parent = 2131300401;
    /**
     * @id/parentPanel
     */
    public final static int parentPanel = 2131300402;
    /**
     * @id/percent
     */
    public final static int percent = 2131300432;
    /**
     * @id/play
     */
    public final static int play = 2131300451;
    /**
     * @id/progress_circular
     */
    public final static int progress_circular = 2131300508;
    /**
     * @id/progress_horizontal
     */
    public final static int progress_horizontal = 2131300509;
    /**
     * @id/radio
     */
    public final static int radio = 2131300610;
    /**
     * @id/right
     */
    public final static int right = 2131300788;
    /**
     * @id/right_icon
     */
    public final static int right_icon = 2131300812;
    /**
     * @id/right_side
     */
    public final static int right_side = 2131300813;
    /**
     * @id/round
     */
    public final static int round = 2131300910;
    /**
     * @id/screen
     */
    public final static int screen = 2131300964;
    /**
     * @id/scrollIndicatorDown
     */
    public final static int scrollIndicatorDown = 2131300967;
    /**
     * @id/scrollIndicatorUp
     */
    public final static int scrollIndicatorUp = 2131300968;
    /**
     * @id/scrollView
     */
    public final static int scrollView = 2131300971;
    /**
     * @id/search_badge
     */
    public final static int search_badge = 2131300987;
    /**
     * @id/search_bar
     */
    public final static int search_bar = 2131300988;
    /**
     * @id/search_button
     */
    public final static int search_button = 2131300990;
    /**
     * @id/search_close_btn
     */
    public final static int search_close_btn = 2131300991;
    /**
     * @id/search_edit_frame
     */
    public final static int search_edit_frame = 2131300992;
    /**
     * @id/search_go_btn
     */
    public final static int search_go_btn = 2131300993;
    /**
     * @id/search_mag_icon
     */
    public final static int search_mag_icon = 2131300998;
    /**
     * @id/search_plate
     */
    public final static int search_plate = 2131300999;
    /**
     * @id/search_src_text
     */
    public final static int search_src_text = 2131301004;
    /**
     * @id/search_voice_btn
     */
    public final static int search_voice_btn = 2131301005;
    /**
     * @id/select_dialog_listview
     */
    public final static int select_dialog_listview = 2131301020;
    /**
     * @id/shortcut
     */
    public final static int shortcut = 2131301097;
    /**
     * @id/spacer
     */
    public final static int spacer = 2131301160;
    /**
     * @id/split_action_bar
     */
    public final static int split_action_bar = 2131301177;
    /**
     * @id/spread
     */
    public final static int spread = 2131301179;
    /**
     * @id/spread_inside
     */
    public final static int spread_inside = 2131301180;
    /**
     * @id/src_atop
     */
    public final static int src_atop = 2131301182;
    /**
     * @id/src_in
     */
    public final static int src_in = 2131301183;
    /**
     * @id/src_over
     */
    public final static int src_over = 2131301184;
    /**
     * @id/start
     */
    public final static int start = 2131301188;
    /**
     * @id/status_bar_latest_event_content
     */
    public final static int status_bar_latest_event_content = 2131301204;
    /**
     * @id/submenuarrow
     */
    public final static int submenuarrow = 2131301238;
    /**
     * @id/submit_area
     */
    public final static int submit_area = 2131301241;
    /**
     * @id/subtitle
     */
    public final static int subtitle = 2131301244;
    /**
     * @id/tabMode
     */
    public final static int tabMode = 2131301286;
    /**
     * @id/tag
     */
    public final static int tag = 2131301303;
    /**
     * @id/tag_transition_group
     */
    public final static int tag_transition_group = 2131301376;
    /**
     * @id/text
     */
    public final static int text = 2131301420;
    /**
     * @id/text2
     */
    public final static int text2 = 2131301421;
    /**
     * @id/textSpacerNoButtons
     */
    public final static int textSpacerNoButtons = 2131301427;
    /**
     * @id/textSpacerNoTitle
     */
    public final static int textSpacerNoTitle = 2131301428;
    /**
     * @id/textView
     */
    public final static int textView = 2131301431;
    /**
     * @id/time
     */
    public final static int time = 2131301518;
    /**
     * @id/tip
     */
    public final static int tip = 2131301534;
    /**
     * @id/title
     */
    public final static int title = 2131301546;
    /**
     * @id/titleDividerNoCustom
     */
    public final static int titleDividerNoCustom = 2131301555;
    /**
     * @id/title_template
     */
    public final static int title_template = 2131301579;
    /**
     * @id/top
     */
    public final static int top = 2131301598;
    /**
     * @id/topPanel
     */
    public final static int topPanel = 2131301619;
    /**
     * @id/tvText
     */
    public final static int tvText = 2131302530;
    /**
     * @id/uniform
     */
    public final static int uniform = 2131303002;
    /**
     * @id/up
     */
    public final static int up = 2131303006;
    /**
     * @id/vertical
     */
    public final static int vertical = 2131303120;
    /**
     * @id/width
     */
    public final static int width = 2131303282;
    /**
     * @id/wrap
     */
    public final static int wrap = 2131303287;
    /**
     * @id/wrap_content
     */
    public final static int wrap_content = 2131303288;
}

/*
 * Holds a table of named int identifiers as static fields of one final class, with no methods and
 * no mutable state. Most fields take a literal in their declaration, which makes them constant
 * variables that Java copies into every class compiled against them. The 72 fields declared
 * without a value are filled in by the static initializer at the bottom, so callers read those
 * from this class at run time, after it has been initialized. Values are plain ints: nothing here
 * checks them, groups them or maps a number back to its name.
 */
package com.jaltelio.QDReader.color;

/**
 * Being final, the class cannot be extended. It declares no constructor, so Java gives it a public
 * no-argument one, but every field is static, so an instance would carry no data and each field is
 * read as ViewIds.name. The 1113 declarations below run from BL_TR to zero_corner_chip.
 */
public final class ViewIds {
    /**
     * A literal initializer makes this a compile-time constant. A caller compiled against this
     * class stores 2131296258 itself, not a reference to the field, so a caller that was already
     * compiled keeps the old number after this value is edited, until that caller is rebuilt.
     * Reading a field like this also does not trigger initialization of the class.
     */
    public static final int BL_TR = 2131296258;
    /**
     * BOTTOM and the lowercase bottom further down are separate fields with separate values,
     * 2131296259 and 2131296811. Java names are case-sensitive, so using the wrong spelling
     * compiles without complaint and yields a different id.
     */
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    public static final int BOTTOM_TOP = 2131296262;
    public static final int BR_TL = 2131296263;
    /**
     * The values are not contiguous. FILL is 2131296267 and the next field, FillInner, is
     * 2131296269, so no field here holds 2131296268. Each id must be named directly, not derived
     * from a neighbouring field by adding one. The lowercase fill is a different field again, with
     * 2131297802.
     */
    public static final int FILL = 2131296267;
    public static final int FillInner = 2131296269;
    public static final int FillInnerArc = 2131296270;
    public static final int FixedBehind = 2131296271;
    public static final int FixedFront = 2131296272;
    /**
     * HORIZONTAL (2131296273) and horizontal (2131298124) are unrelated numbers even though their
     * names differ only in case. horizontal_scroll is a further separate id, 2131298131.
     */
    public static final int HORIZONTAL = 2131296273;
    public static final int LEFT_RIGHT = 2131296276;
    /**
     * The three MODE_ fields take the consecutive values 2131296279, 2131296280 and 2131296281,
     * and MatchLayout follows at 2131296282. A check such as v >= MODE_EXACTLY && v <=
     * MODE_WRAP_CONTENT matches exactly these three, but only while no new value is given a number
     * inside that span.
     */
    public static final int MODE_EXACTLY = 2131296279;
    public static final int MODE_MATCH_EDGE = 2131296280;
    public static final int MODE_WRAP_CONTENT = 2131296281;
    public static final int MatchLayout = 2131296282;
    public static final int NO_DEBUG = 2131296284;
    /**
     * Normal holds 2131296287 and normal holds 2131300313. Swapping the capital letter changes the
     * id by more than four million, so a lookup would find some other entry or none at all.
     */
    public static final int Normal = 2131296287;
    public static final int RIGHT_LEFT = 2131296297;
    public static final int SHOW_ALL = 2131296301;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold 2131296301, 2131296302 and 2131296303 in that
     * order, directly after RIGHT_LEFT at 2131296297.
     */
    public static final int SHOW_PATH = 2131296302;
    public static final int SHOW_PROGRESS = 2131296303;
    public static final int STROKE = 2131296304;
    /**
     * Scale (2131296306) and scale (2131300960) are distinct ids, as are Translate here and any
     * lowercase name that looks like it. Choose a field by its exact spelling.
     */
    public static final int Scale = 2131296306;
    public static final int TL_BR = 2131296310;
    /**
     * TOP is 2131296311, while the lowercase top is 2131301598. TOP_BOTTOM (2131296312) and
     * top_to_bottom (2131301645) are likewise two separate entries, even though their names read
     * alike.
     */
    public static final int TOP = 2131296311;
    public static final int TOP_BOTTOM = 2131296312;
    public static final int TOP_END = 2131296313;
    public static final int TOP_START = 2131296314;
    public static final int TR_BL = 2131296315;
    public static final int Translate = 2131296317;
    /**
     * VERTICAL, 2131296318, closes the uppercase-initial block. The lowercase vertical near the
     * end is 2131303120, so the two must not be used interchangeably.
     */
    public static final int VERTICAL = 2131296318;
    /**
     * Each of the 33 values above is larger than the one before it, and accelerate at 2131296322
     * is larger than all of them. In this file, a field whose name starts with a capital letter
     * has a smaller number than one whose name starts with a lowercase letter.
     */
    public static final int accelerate = 2131296322;
    public static final int accelerateDecelerate = 2131296323;
    public static final int accessibility_action_clickable_span = 2131296324;
    /**
     * The numbers follow the text order of the names, not the numeric suffix. _0 is 2131296325, _1
     * is 2131296326 and _10 is 2131296327, so the id for suffix n cannot be found as
     * accessibility_custom_action_0 plus n.
     */
    public static final int accessibility_custom_action_0 = 2131296325;
    public static final int accessibility_custom_action_1 = 2131296326;
    public static final int accessibility_custom_action_10 = 2131296327;
    public static final int accessibility_custom_action_11 = 2131296328;
    public static final int accessibility_custom_action_12 = 2131296329;
    public static final int accessibility_custom_action_13 = 2131296330;
    public static final int accessibility_custom_action_14 = 2131296331;
    public static final int accessibility_custom_action_15 = 2131296332;
    public static final int accessibility_custom_action_16 = 2131296333;
    public static final int accessibility_custom_action_17 = 2131296334;
    public static final int accessibility_custom_action_18 = 2131296335;
    public static final int accessibility_custom_action_19 = 2131296336;
    /**
     * _2 is 2131296337: twelve above _0 and one above _19, because the suffixes 10 through 19 sort
     * between 1 and 2. As a worked case, _0 + 2 gives 2131296327, which is the value of _10.
     */
    public static final int accessibility_custom_action_2 = 2131296337;
    public static final int accessibility_custom_action_20 = 2131296338;
    public static final int accessibility_custom_action_21 = 2131296339;
    public static final int accessibility_custom_action_22 = 2131296340;
    public static final int accessibility_custom_action_23 = 2131296341;
    public static final int accessibility_custom_action_24 = 2131296342;
    public static final int accessibility_custom_action_25 = 2131296343;
    public static final int accessibility_custom_action_26 = 2131296344;
    public static final int accessibility_custom_action_27 = 2131296345;
    public static final int accessibility_custom_action_28 = 2131296346;
    public static final int accessibility_custom_action_29 = 2131296347;
    /**
     * _3 is 2131296348, one above _29 (2131296347). The same text ordering places _30 and _31
     * directly after it, before _4.
     */
    public static final int accessibility_custom_action_3 = 2131296348;
    public static final int accessibility_custom_action_30 = 2131296349;
    public static final int accessibility_custom_action_31 = 2131296350;
    public static final int accessibility_custom_action_4 = 2131296351;
    public static final int accessibility_custom_action_5 = 2131296352;
    public static final int accessibility_custom_action_6 = 2131296353;
    public static final int accessibility_custom_action_7 = 2131296354;
    public static final int accessibility_custom_action_8 = 2131296355;
    /**
     * _9, at 2131296356, is the largest of the 32 custom-action values, and _0 is the smallest.
     * The 32 values fill 2131296325 to 2131296356 with no gap, so v belongs to this set exactly
     * when it lies in that closed range. The suffix of v still cannot be read off as v minus _0.
     */
    public static final int accessibility_custom_action_9 = 2131296356;
    /**
     * action (2131296359) and action0 (2131296360) are adjacent, but action_bar jumps to
     * 2131296364. Code that steps through this group by adding one would reach numbers that no
     * field declares.
     */
    public static final int action = 2131296359;
    public static final int action0 = 2131296360;
    public static final int action_bar = 2131296364;
    public static final int action_bar_activity_content = 2131296365;
    public static final int action_bar_container = 2131296366;
    public static final int action_bar_root = 2131296367;
    public static final int action_bar_spinner = 2131296368;
    public static final int action_bar_subtitle = 2131296369;
    public static final int action_bar_title = 2131296370;
    public static final int action_container = 2131296372;
    public static final int action_context_bar = 2131296373;
    public static final int action_divider = 2131296374;
    public static final int action_image = 2131296375;
    public static final int action_menu_divider = 2131296376;
    public static final int action_menu_presenter = 2131296377;
    public static final int action_mode_bar = 2131296378;
    public static final int action_mode_bar_stub = 2131296379;
    public static final int action_mode_close_button = 2131296380;
    public static final int action_text = 2131296382;
    public static final int actionbarLayoutId = 2131296385;
    public static final int actions = 2131296387;
    public static final int activity_chooser_view_content = 2131296391;
    public static final int add = 2131296434;
    public static final int alertTitle = 2131296467;
    public static final int align = 2131296470;
    public static final int aligned = 2131296471;
    public static final int allLayout = 2131296473;
    public static final int allsize_textview = 2131296476;
    public static final int always = 2131296478;
    public static final int anchored = 2131296481;
    public static final int animateToEnd = 2131296483;
    public static final int animateToStart = 2131296484;
    public static final int animation_theme_transform = 2131296485;
    public static final int animation_view = 2131296486;
    public static final int anticipate = 2131296491;
    public static final int anticipateOvershoot = 2131296492;
    public static final int appsize_textview = 2131296498;
    public static final int asConfigured = 2131296505;
    public static final int async = 2131296506;
    /**
     * Declared without an initializer, so the Java compiler requires exactly one assignment in the
     * static block below. Leaving it out, or assigning it a second time, is a compile error.
     * Because the field is not a constant expression, it cannot appear as a switch case label or
     * as an annotation value.
     */
    public static final int author;
    /**
     * auto is initialized inline and so is a constant, unlike author just above. Its value,
     * 2131296564, is still larger than author's 2131296541, so the two kinds of field share one
     * rising sequence of numbers.
     */
    public static final int auto = 2131296564;
    public static final int autoComplete = 2131296566;
    public static final int autoCompleteToEnd = 2131296567;
    public static final int autoCompleteToStart = 2131296568;
    public static final int auto_center = 2131296572;
    public static final int auto_track_tag_view_fragment_name = 2131296574;
    public static final int auto_track_tag_view_properties = 2131296575;
    public static final int avator = 2131296586;
    public static final int backId = 2131296594;
    public static final int banner_body = 2131296612;
    public static final int banner_content_root = 2131296613;
    public static final int banner_image = 2131296614;
    public static final int banner_image_only = 2131296615;
    public static final int banner_root = 2131296616;
    public static final int banner_text_container = 2131296617;
    public static final int banner_title = 2131296618;
    /**
     * barrage_layout gets 2131296623 in the static block, one below barrage_view_textview's inline
     * 2131296624. A caller may switch on the second field but not on the first.
     */
    public static final int barrage_layout;
    public static final int barrage_view_textview = 2131296624;
    public static final int barrier = 2131296625;
    public static final int base_bottom_sheet = 2131296630;
    public static final int baseline = 2131296631;
    public static final int beginning = 2131296640;
    public static final int big = 2131296660;
    public static final int blocking = 2131296666;
    public static final int bold = 2131296673;
    /**
     * book_img is assigned 2131296754 later in the file. Its value falls between bold (2131296673)
     * and bottom (2131296811), matching its place in the name order.
     */
    public static final int book_img;
    public static final int bottom = 2131296811;
    public static final int bottomArrow = 2131296812;
    public static final int bottomButtonLayout = 2131296815;
    /**
     * bottomLayout (2131296822) and bottom_bar (2131296833) are both blank finals. They sit among
     * inline neighbours such as bottomButtonLayout (2131296815) and bottom_center (2131296838), so
     * a bottom-related group here mixes fields that callers read at run time with constants copied
     * in at compile time.
     */
    public static final int bottomLayout;
    public static final int bottom_bar;
    public static final int bottom_center = 2131296838;
    public static final int bottom_to_top = 2131296848;
    public static final int bounce = 2131296850;
    /**
     * brightness_bar receives 2131296855 in the static block. That lies between bounce
     * (2131296850) and browser_progress (2131296861), so numeric order and name order still agree
     * at this point.
     */
    public static final int brightness_bar;
    public static final int browser_progress = 2131296861;
    /**
     * btnBack is a constant, 2131296882. ivBack (2131298478) is another constant, and tvBack is a
     * blank final set to 2131301773, so three similar names give three unrelated numbers, of which
     * only the first two are compile-time constants.
     */
    public static final int btnBack = 2131296882;
    public static final int btnCancel = 2131296889;
    public static final int btnCenter = 2131296890;
    public static final int btnCenterLayout = 2131296891;
    public static final int btnClose = 2131296901;
    public static final int btnLeft = 2131296935;
    public static final int btnLeftLayout = 2131296936;
    public static final int btnNeverShow = 2131296939;
    public static final int btnOk = 2131296942;
    public static final int btnRight = 2131296965;
    public static final int btnRightLayout = 2131296966;
    public static final int btnStartTTS = 2131296978;
    public static final int btn_apply = 2131297006;
    /**
     * btn_cancel (2131297008), btnCancel (2131296889), cancel (2131297083), cancel_button
     * (2131297087) and tvCancel (2131301868) are five distinct ids. Matching one of them does not
     * match the others.
     */
    public static final int btn_cancel = 2131297008;
    public static final int btn_done = 2131297016;
    public static final int bubble_item_image = 2131297045;
    public static final int bubble_item_root = 2131297046;
    public static final int buttonPanel = 2131297051;
    public static final int button_test = 2131297056;
    public static final int button_text_id = 2131297057;
    public static final int cancel = 2131297083;
    public static final int cancelImgBtn = 2131297084;
    public static final int cancel_action = 2131297085;
    public static final int cancel_bg = 2131297086;
    public static final int cancel_button = 2131297087;
    public static final int cancel_imageview = 2131297088;
    public static final int center = 2131297140;
    public static final int chain = 2131297201;
    public static final int changing = 2131297206;
    public static final int charge_way_icon = 2131297233;
    /**
     * checkBox is 2131297240 and checkbox is 2131297249. They differ only by a capital B, and a
     * different spelling selects a different number.
     */
    public static final int checkBox = 2131297240;
    public static final int checkImg = 2131297241;
    public static final int checkbox = 2131297249;
    public static final int checked = 2131297252;
    /**
     * chip, chip1, chip2, chip3 and chip_group hold 2131297258 through 2131297262 consecutively.
     * The suffix of chipN equals chipN minus chip only for these three numbered fields.
     */
    public static final int chip = 2131297258;
    public static final int chip1 = 2131297259;
    public static final int chip2 = 2131297260;
    public static final int chip3 = 2131297261;
    public static final int chip_group = 2131297262;
    public static final int choiceImg = 2131297263;
    public static final int choiceImgBg = 2131297264;
    public static final int choiceLayout = 2131297265;
    public static final int chronometer = 2131297270;
    public static final int circle = 2131297271;
    public static final int circleBg = 2131297272;
    public static final int circle_center = 2131297277;
    public static final int circular_bubble = 2131297282;
    public static final int clear_text = 2131297292;
    public static final int click_timestamp = 2131297296;
    public static final int clockwise = 2131297305;
    /**
     * closeBtn (2131297307) and close_btn (2131297309) differ, as do btnClose (2131296901),
     * imgClose (2131298270), ivClose (2131298566) and iv_close (2131298953). Choose the exact
     * field whose number the matching lookup expects.
     */
    public static final int closeBtn = 2131297307;
    public static final int close_btn = 2131297309;
    public static final int collapseActionView = 2131297316;
    public static final int collapsed = 2131297318;
    /**
     * collection_button and collection_info are blank finals with 2131297321 and 2131297322. They
     * come right after collapsed at 2131297318, so inserting a constant between them would need a
     * number that no field already uses.
     */
    public static final int collection_button;
    public static final int collection_info;
    /**
     * comic_complain_container (2131297344) and comic_img (2131297345) are both assigned in the
     * static block. Code that reads them causes this class to be initialized first.
     */
    public static final int comic_complain_container;
    public static final int comic_img;
    public static final int comments = 2131297365;
    public static final int commentsContainer = 2131297366;
    public static final int confirm_button = 2131297373;
    public static final int connect = 2131297375;
    public static final int container = 2131297377;
    public static final int container_layout = 2131297383;
    public static final int content = 2131297388;
    public static final int contentPanel = 2131297397;
    public static final int contentView = 2131297403;
    public static final int content_layout = 2131297407;
    public static final int content_textview = 2131297409;
    public static final int content_tv = 2131297410;
    public static final int contiguous = 2131297414;
    public static final int controller = 2131297415;
    public static final int coordinator = 2131297416;
    public static final int cos = 2131297421;
    public static final int counterclockwise = 2131297429;
    public static final int crop_image = 2131297446;
    public static final int custom = 2131297449;
    public static final int customPanel = 2131297450;
    public static final int custom_view = 2131297452;
    public static final int custom_view2 = 2131297453;
    public static final int cut = 2131297454;
    public static final int date_picker_actions = 2131297474;
    /**
     * day_icon is a blank final with 2131297484. Its counterpart night_icon, also blank, has
     * 2131300303, while night (2131300298) and nightView (2131300302) beside it are inline
     * constants.
     */
    public static final int day_icon;
    public static final int decelerate = 2131297498;
    public static final int decelerateAndComplete = 2131297499;
    public static final int declareInfoListView = 2131297500;
    public static final int declareItemLayout = 2131297501;
    public static final int declareLayout = 2131297502;
    public static final int decor_content_parent = 2131297506;
    public static final int default_activity_button = 2131297509;
    public static final int deltaRelative = 2131297523;
    public static final int desInfoListView = 2131297526;
    public static final int desLayout = 2131297527;
    public static final int desc = 2131297529;
    public static final int desc2 = 2131297531;
    public static final int design_bottom_sheet = 2131297541;
    public static final int design_menu_item_action_area = 2131297542;
    public static final int design_menu_item_action_area_stub = 2131297543;
    public static final int design_menu_item_text = 2131297544;
    public static final int design_navigation_view = 2131297545;
    public static final int dialog_button = 2131297550;
    public static final int dialog_title = 2131297551;
    public static final int disableHome = 2131297562;
    public static final int disjoint = 2131297572;
    public static final int divider = 2131297579;
    public static final int done_cancel_bar = 2131297592;
    public static final int dot = 2131297593;
    public static final int download_info_progress = 2131297605;
    public static final int dragDown = 2131297610;
    public static final int dragEnd = 2131297611;
    public static final int dragLeft = 2131297613;
    public static final int dragRight = 2131297614;
    public static final int dragStart = 2131297615;
    public static final int dragUp = 2131297616;
    public static final int dropdown_menu = 2131297619;
    public static final int easeIn = 2131297623;
    public static final int easeInOut = 2131297624;
    public static final int easeOut = 2131297625;
    public static final int edit_query = 2131297641;
    public static final int edtCode = 2131297650;
    public static final int elastic = 2131297655;
    public static final int empty_content_icon_btn = 2131297672;
    public static final int empty_content_icon_icon = 2131297673;
    public static final int empty_content_icon_text = 2131297674;
    public static final int empty_layout = 2131297675;
    public static final int empty_link = 2131297676;
    public static final int empty_sub_text = 2131297682;
    public static final int empty_view_button = 2131297684;
    public static final int empty_view_detail = 2131297685;
    public static final int empty_view_drawable = 2131297686;
    public static final int empty_view_link = 2131297687;
    public static final int empty_view_title = 2131297688;
    public static final int empty_view_title_drawable = 2131297689;
    public static final int enable_service_text = 2131297691;
    public static final int end = 2131297692;
    public static final int endToStart = 2131297695;
    public static final int end_padder = 2131297696;
    public static final int errorView = 2131297700;
    public static final int error_root = 2131297704;
    public static final int error_view = 2131297707;
    public static final int expand_activities_button = 2131297742;
    public static final int expanded = 2131297745;
    public static final int expanded_menu = 2131297747;
    public static final int fade = 2131297755;
    public static final int fastOutLinearIn = 2131297781;
    public static final int fastOutSlowIn = 2131297782;
    public static final int fill = 2131297802;
    public static final int filled = 2131297805;
    /**
     * finish_info gets 2131297820 in the static block. That is between filled (2131297805) and
     * fixed (2131297828), so it keeps the rising order of the surrounding constants.
     */
    public static final int finish_info;
    public static final int fixed = 2131297828;
    public static final int fl_container = 2131297852;
    public static final int flip = 2131297863;
    public static final int floating = 2131297865;
    public static final int floatingtext_wrapper = 2131297867;
    public static final int follow = 2131297879;
    public static final int forever = 2131297891;
    public static final int fragment_container_view_tag = 2131297901;
    public static final int frameCover = 2131297903;
    public static final int fullWebView = 2131297915;
    public static final int game_cancel = 2131297920;
    public static final int game_download_progress = 2131297921;
    public static final int game_download_speed = 2131297922;
    public static final int game_icon = 2131297923;
    public static final int game_pause_resume = 2131297924;
    public static final int game_progress_layout = 2131297925;
    public static final int game_title = 2131297926;
    public static final int geetest_view = 2131297936;
    public static final int getPhoneValidateButton = 2131297937;
    public static final int getValidateCodeButton = 2131297938;
    public static final int ghost_view = 2131297940;
    public static final int ghost_view_holder = 2131297941;
    public static final int glide_custom_view_target_tag = 2131297949;
    public static final int glide_tag_id = 2131297950;
    public static final int gone = 2131297960;
    public static final int grid = 2131297976;
    public static final int group_divider = 2131297998;
    /**
     * The gt3_ and gt_one_login_ fields here take every number from 2131298013 to 2131298049, one
     * per declaration, in name order, with no gap.
     */
    public static final int gt3_ot_iv = 2131298013;
    public static final int gt3_ot_llll = 2131298014;
    public static final int gt3_ot_tv1 = 2131298015;
    public static final int gt3_ot_tvvv = 2131298016;
    public static final int gt3_ot_view3 = 2131298017;
    public static final int gt3_success_iv = 2131298018;
    public static final int gt3_success_lll = 2131298019;
    public static final int gt3_success_tv1 = 2131298020;
    public static final int gt3_success_tvvv = 2131298021;
    public static final int gt3_success_view2 = 2131298022;
    public static final int gt3_wait_iv = 2131298023;
    public static final int gt3_wait_ll = 2131298024;
    public static final int gt3_wait_tv2 = 2131298025;
    public static final int gt3_wait_tvvv = 2131298026;
    public static final int gt3_wait_view1 = 2131298027;
    public static final int gt_one_login_bg_layout = 2131298028;
    public static final int gt_one_login_check = 2131298029;
    public static final int gt_one_login_login_tv = 2131298030;
    public static final int gt_one_login_logo = 2131298031;
    public static final int gt_one_login_main_layout = 2131298032;
    public static final int gt_one_login_nav_iv = 2131298033;
    public static final int gt_one_login_nav_layout = 2131298034;
    public static final int gt_one_login_nav_title = 2131298035;
    public static final int gt_one_login_number_tv = 2131298036;
    public static final int gt_one_login_param_tv = 2131298037;
    public static final int gt_one_login_privacy_ll = 2131298038;
    public static final int gt_one_login_submit_gif = 2131298039;
    public static final int gt_one_login_submit_iv = 2131298040;
    public static final int gt_one_login_submit_layout = 2131298041;
    public static final int gt_one_login_submit_tv = 2131298042;
    public static final int gt_one_login_switch_layout = 2131298043;
    public static final int gt_one_login_switch_tv = 2131298044;
    public static final int gt_one_login_web_bg_layout = 2131298045;
    public static final int gt_one_login_web_bg_layout_unicom = 2131298046;
    public static final int gt_one_login_web_nav_layout = 2131298047;
    public static final int gt_one_login_web_nav_layout_unicom = 2131298048;
    public static final int gt_one_login_web_unicom = 2131298049;
    public static final int guideline = 2131298055;
    public static final int header_title = 2131298086;
    public static final int height = 2131298090;
    /**
     * The number in each height_ name is part of the name only. height_16 holds 2131298091 and
     * height_40 holds 2131298094, one step apart, following height at 2131298090.
     */
    public static final int height_16 = 2131298091;
    public static final int height_20 = 2131298092;
    public static final int height_28 = 2131298093;
    public static final int height_40 = 2131298094;
    public static final int hidden = 2131298096;
    public static final int high_72 = 2131298098;
    public static final int higher = 2131298099;
    public static final int hms_message_text = 2131298100;
    public static final int hms_progress_bar = 2131298101;
    public static final int hms_progress_text = 2131298102;
    public static final int home = 2131298105;
    public static final int homeAsUp = 2131298106;
    public static final int honorRequest = 2131298119;
    public static final int horizontal = 2131298124;
    public static final int horizontal_scroll = 2131298131;
    public static final int icon = 2131298175;
    public static final int iconRedPoint = 2131298186;
    public static final int iconRightArrow = 2131298188;
    public static final int icon_group = 2131298196;
    public static final int icon_iv = 2131298199;
    public static final int id_auto_point_logname = 2131298210;
    public static final int id_namespace_tag = 2131298214;
    public static final int ifRoom = 2131298218;
    public static final int ignore = 2131298219;
    public static final int ignoreRequest = 2131298220;
    public static final int image = 2131298221;
    public static final int imageCustom = 2131298226;
    public static final int imageView = 2131298229;
    public static final int imageView1 = 2131298230;
    public static final int image_validate_edittext = 2131298239;
    public static final int img = 2131298243;
    /**
     * imgAutoBuy (2131298254), layoutAutoBuy (2131299139) and txvAutoBuy (2131302894) are all
     * blank finals. None of the three can be a switch case label, so code that tells them apart
     * has to compare them with if statements.
     */
    public static final int imgAutoBuy;
    public static final int imgBookCover = 2131298260;
    public static final int imgBookCoverType = 2131298261;
    public static final int imgClose = 2131298270;
    public static final int imgCover = 2131298271;
    public static final int imgDownDrag = 2131298275;
    /**
     * imgDownload, assigned 2131298276, sits between the inline imgDownDrag (2131298275) and
     * imgFeedBack (2131298278). Its number is reserved even though its declaration carries no
     * value.
     */
    public static final int imgDownload;
    public static final int imgFeedBack = 2131298278;
    public static final int imgIcon = 2131298283;
    /**
     * imgMore (2131298288), like imgPingLun, imgShare and imgUpdate below, is set only in the
     * static block. The inline imgOperation and imgPlayPause between them are constants.
     */
    public static final int imgMore;
    public static final int imgOperation = 2131298293;
    public static final int imgPingLun;
    public static final int imgPlayPause = 2131298296;
    public static final int imgRichpushBtnBack = 2131298299;
    public static final int imgShare;
    public static final int imgUpdate;
    public static final int imgValidateCode = 2131298319;
    public static final int imgValidateCodeLayout = 2131298320;
    /**
     * imgView is 2131298321. img_view, declared two lines down, is a blank final with 2131298334,
     * so the underscore changes both the number and whether the field is a compile-time constant.
     */
    public static final int imgView = 2131298321;
    public static final int imgWrapper = 2131298322;
    public static final int img_view;
    public static final int indicator = 2131298339;
    public static final int indicator_arrow = 2131298343;
    public static final int indicator_container = 2131298344;
    public static final int indicator_defalut_container = 2131298345;
    public static final int info = 2131298346;
    public static final int input = 2131298351;
    public static final int invisible = 2131298376;
    public static final int inward = 2131298378;
    public static final int irregular = 2131298382;
    public static final int isFakePosition = 2131298384;
    public static final int isb_progress = 2131298386;
    public static final int italic = 2131298391;
    public static final int itemIcon = 2131298411;
    public static final int itemLayout = 2131298414;
    public static final int itemText = 2131298419;
    public static final int item_list = 2131298429;
    public static final int item_touch_helper_previous_elevation = 2131298431;
    public static final int iv = 2131298432;
    public static final int ivArrow = 2131298456;
    public static final int ivAtmosphere = 2131298462;
    public static final int ivBack = 2131298478;
    public static final int ivBgLayout = 2131298496;
    public static final int ivBgShape = 2131298497;
    public static final int ivBookCover = 2131298504;
    public static final int ivClose = 2131298566;
    public static final int ivContent = 2131298575;
    public static final int ivContentLink = 2131298576;
    public static final int ivCover = 2131298580;
    public static final int ivDeclare = 2131298588;
    public static final int ivDes = 2131298590;
    public static final int ivHead = 2131298658;
    public static final int ivHeadImg = 2131298662;
    public static final int ivHot = 2131298671;
    public static final int ivIcon = 2131298673;
    public static final int ivImage = 2131298677;
    /**
     * ivLandScroll (2131298690) belongs to a set of blank finals with the same stem: tvLandScroll
     * (2131302132) and reader_mode_land_scroll (2131300660). They are far apart numerically
     * because each sits in its own name-order slot.
     */
    public static final int ivLandScroll;
    public static final int ivLeftIcon = 2131298697;
    public static final int ivLoading = 2131298711;
    public static final int ivQQ = 2131298776;
    public static final int ivRightIcon = 2131298806;
    public static final int ivSelect = 2131298821;
    public static final int ivSubIcon = 2131298852;
    public static final int ivSwitchLight = 2131298854;
    public static final int ivTab = 2131298856;
    public static final int ivTop = 2131298882;
    public static final int ivWeibo = 2131298918;
    public static final int ivWeixin = 2131298919;
    public static final int iv_barrage;
    public static final int iv_checked_icon = 2131298948;
    public static final int iv_close = 2131298953;
    public static final int iv_cover = 2131298956;
    public static final int iv_geetest_logo = 2131298965;
    public static final int iv_head = 2131298967;
    public static final int iv_icon = 2131298972;
    public static final int iv_new = 2131298979;
    public static final int iv_next_chapter = 2131298980;
    public static final int iv_pre_chapter = 2131298985;
    /**
     * iv_reader_eye (2131298989), tv_reader_eye (2131302779) and protect_eye_layout (2131300510)
     * are all assigned in the static block, never inline.
     */
    public static final int iv_reader_eye;
    public static final int iv_rectangle = 2131298990;
    /**
     * Within each of the iv_, rl_ and tv_ scroll-mode triples the values run in the order normal,
     * reverse, scroll: iv_ uses 2131298993 to 2131298995, rl_ uses 2131300872 to 2131300874, and
     * tv_ uses 2131302802 to 2131302804. All nine are blank finals.
     */
    public static final int iv_scroll_mode_normal;
    public static final int iv_scroll_mode_reverse;
    public static final int iv_scroll_mode_scroll;
    public static final int iv_section = 2131298996;
    public static final int iv_select = 2131298997;
    public static final int iv_setting = 2131298998;
    public static final int iv_show_image = 2131298999;
    public static final int iv_tts_notification_cover = 2131299008;
    public static final int iv_tts_notification_next_chapter = 2131299009;
    public static final int iv_tts_notification_play_pause = 2131299010;
    public static final int jumpToEnd = 2131299024;
    public static final int jumpToStart = 2131299025;
    public static final int key_data_package = 2131299026;
    public static final int labelGroup = 2131299070;
    public static final int labeled = 2131299076;
    public static final int large = 2131299078;
    public static final int largeLabel = 2131299079;
    public static final int lay = 2131299089;
    public static final int layBg = 2131299090;
    public static final int layContainer = 2131299093;
    public static final int lay_re = 2131299112;
    public static final int layout = 2131299113;
    public static final int layoutAD = 2131299114;
    public static final int layoutAnimationContainer = 2131299128;
    /**
     * layoutAutoBuy and the blank layoutBookDes (2131299159), layoutFeedBack (2131299267) and
     * layoutUpdate (2131299510) are read at run time. imgFeedBack and txvFeedBack, by contrast,
     * are inline constants.
     */
    public static final int layoutAutoBuy;
    public static final int layoutBookDes;
    public static final int layoutContainer = 2131299229;
    public static final int layoutContent = 2131299230;
    public static final int layoutCountdown = 2131299234;
    public static final int layoutCustom = 2131299239;
    public static final int layoutFeedBack;
    public static final int layoutItem = 2131299298;
    public static final int layoutMidView = 2131299331;
    public static final int layoutRankNum = 2131299388;
    public static final int layoutRoot = 2131299422;
    public static final int layoutSecond = 2131299429;
    public static final int layoutSpeaker = 2131299445;
    public static final int layoutTab = 2131299466;
    public static final int layoutTag = 2131299470;
    public static final int layoutTitle = 2131299485;
    public static final int layoutTopMore = 2131299495;
    public static final int layoutUpdate;
    public static final int layoutView = 2131299514;
    public static final int layout_version_2 = 2131299554;
    public static final int leading_point = 2131299557;
    public static final int left = 2131299559;
    public static final int leftArrow = 2131299560;
    public static final int leftToRight = 2131299568;
    public static final int left_center = 2131299574;
    public static final int left_to_right = 2131299575;
    public static final int lin = 2131299591;
    public static final int linOprateBtn = 2131299601;
    public static final int linTip = 2131299605;
    public static final int line = 2131299609;
    public static final int line1 = 2131299610;
    public static final int line3 = 2131299613;
    public static final int linear = 2131299621;
    public static final int linearLayout = 2131299624;
    public static final int linearOutSlowIn = 2131299631;
    public static final int listAccounts = 2131299640;
    public static final int listMode = 2131299646;
    public static final int listTile = 2131299647;
    public static final int list_item = 2131299653;
    public static final int listview = 2131299656;
    public static final int llItemContent = 2131299692;
    public static final int llTitle = 2131299737;
    public static final int ll_container = 2131299757;
    public static final int loading = 2131299779;
    public static final int loadingAnimationView = 2131299780;
    public static final int loadingView = 2131299786;
    public static final int loading_animation_view = 2131299787;
    /**
     * Of the loading_ fields from loading_back (2131299788) to loading_view (2131299800), only
     * loading_container (2131299789) is a constant. loadingView (2131299786) and loading_view
     * (2131299800) are distinct ids, despite the similar names.
     */
    public static final int loading_back;
    public static final int loading_container = 2131299789;
    public static final int loading_gif;
    public static final int loading_layout;
    public static final int loading_msg;
    public static final int loading_reload;
    public static final int loading_view;
    public static final int login_loading_layout = 2131299814;
    /**
     * login_loading_msg (2131299815) is a blank final sitting between two inline constants,
     * login_loading_layout (2131299814) and login_loading_progressBar (2131299816). The three
     * numbers are consecutive.
     */
    public static final int login_loading_msg;
    public static final int login_loading_progressBar = 2131299816;
    public static final int lottie_layer_name = 2131299826;
    public static final int low_48 = 2131299827;
    public static final int mCancelTextView = 2131299859;
    public static final int mContentTextView = 2131299863;
    public static final int mContentView = 2131299864;
    public static final int mEditText = 2131299880;
    public static final int mEditText2 = 2131299881;
    public static final int mLoginBack = 2131299964;
    public static final int mLoginTextView = 2131299965;
    public static final int mLoginTitleLayout = 2131299966;
    public static final int mNickCancelImageView = 2131299980;
    public static final int mNickNameAndPwdLayout = 2131299981;
    public static final int mNickNameEditText = 2131299982;
    public static final int mNickNameLayout = 2131299983;
    public static final int mPwdCancelImageView = 2131299994;
    public static final int mPwdEditText = 2131299995;
    public static final int mPwdLayout = 2131299996;
    public static final int mSearchPwdTextView = 2131300010;
    public static final int mShowPwdImageView = 2131300014;
    public static final int mShowPwdLayout = 2131300015;
    public static final int mTitle = 2131300020;
    public static final int mValidateCodeWebView = 2131300075;
    public static final int mWebViewLayout = 2131300082;
    public static final int maskView = 2131300104;
    public static final int masked = 2131300105;
    public static final int material_clock_display = 2131300107;
    public static final int material_clock_face = 2131300108;
    public static final int material_clock_hand = 2131300109;
    public static final int material_clock_period_am_button = 2131300110;
    public static final int material_clock_period_pm_button = 2131300111;
    public static final int material_clock_period_toggle = 2131300112;
    public static final int material_hour_text_input = 2131300113;
    public static final int material_hour_tv = 2131300114;
    public static final int material_label = 2131300115;
    public static final int material_minute_text_input = 2131300116;
    public static final int material_minute_tv = 2131300117;
    public static final int material_textinput_timepicker = 2131300118;
    public static final int material_timepicker_cancel_button = 2131300119;
    public static final int material_timepicker_container = 2131300120;
    public static final int material_timepicker_edit_text = 2131300121;
    public static final int material_timepicker_mode_button = 2131300122;
    public static final int material_timepicker_ok_button = 2131300123;
    public static final int material_timepicker_view = 2131300124;
    public static final int material_value_index = 2131300125;
    public static final int media_actions = 2131300126;
    public static final int medium = 2131300127;
    public static final int memePanelItemView = 2131300132;
    public static final int menu_layout = 2131300138;
    public static final int message = 2131300140;
    public static final int middle = 2131300166;
    public static final int middle_56 = 2131300173;
    public static final int mini = 2131300175;
    /**
     * mode_select_layout is assigned 2131300184, between mini (2131300175) and monospace
     * (2131300192).
     */
    public static final int mode_select_layout;
    public static final int monospace = 2131300192;
    public static final int month_grid = 2131300198;
    public static final int month_navigation_bar = 2131300199;
    public static final int month_navigation_fragment_toggle = 2131300200;
    public static final int month_navigation_next = 2131300201;
    public static final int month_navigation_previous = 2131300202;
    public static final int month_title = 2131300203;
    public static final int motion_base = 2131300216;
    public static final int msg_et = 2131300224;
    public static final int mtrl_anchor_parent = 2131300230;
    public static final int mtrl_calendar_day_selector_frame = 2131300231;
    public static final int mtrl_calendar_days_of_week = 2131300232;
    public static final int mtrl_calendar_frame = 2131300233;
    public static final int mtrl_calendar_main_pane = 2131300234;
    public static final int mtrl_calendar_months = 2131300235;
    public static final int mtrl_calendar_selection_frame = 2131300236;
    public static final int mtrl_calendar_text_input_frame = 2131300237;
    public static final int mtrl_calendar_year_selector_frame = 2131300238;
    public static final int mtrl_card_checked_layer_id = 2131300239;
    public static final int mtrl_child_content_container = 2131300240;
    public static final int mtrl_internal_children_alpha_tag = 2131300241;
    public static final int mtrl_motion_snapshot_view = 2131300242;
    public static final int mtrl_picker_fullscreen = 2131300243;
    public static final int mtrl_picker_header = 2131300244;
    public static final int mtrl_picker_header_selection_text = 2131300245;
    public static final int mtrl_picker_header_title_and_selection = 2131300246;
    public static final int mtrl_picker_header_toggle = 2131300247;
    public static final int mtrl_picker_text_input_date = 2131300248;
    public static final int mtrl_picker_text_input_range_end = 2131300249;
    public static final int mtrl_picker_text_input_range_start = 2131300250;
    public static final int mtrl_picker_title_text = 2131300251;
    public static final int mtrl_view_tag_bottom_padding = 2131300252;
    public static final int multi_page = 2131300256;
    public static final int multi_page_overlap = 2131300257;
    public static final int multi_page_scale = 2131300258;
    public static final int multiply = 2131300259;
    /**
     * name is a blank final with 2131300265, while name_layout (2131300268) and name_textview
     * (2131300269) are constants. Only the latter two can serve as case labels.
     */
    public static final int name;
    public static final int name_layout = 2131300268;
    public static final int name_textview = 2131300269;
    public static final int navigation_header_container = 2131300271;
    public static final int neutral = 2131300278;
    public static final int never = 2131300279;
    /**
     * next_chapter_layout (2131300295) and pre_chapter_layout (2131300485) are blank finals. The
     * related iv_next_chapter (2131298980) and iv_pre_chapter (2131298985) are inline constants.
     */
    public static final int next_chapter_layout;
    public static final int nickname_icon = 2131300297;
    public static final int night = 2131300298;
    public static final int nightView = 2131300302;
    public static final int night_icon;
    public static final int noId = 2131300305;
    public static final int none = 2131300311;
    public static final int normal = 2131300313;
    public static final int normalLayout = 2131300315;
    public static final int notice_view = 2131300326;
    public static final int notification_background = 2131300327;
    public static final int notification_main_column = 2131300328;
    public static final int notification_main_column_container = 2131300329;
    public static final int off = 2131300338;
    public static final int ok = 2131300340;
    public static final int on = 2131300341;
    public static final int outline = 2131300367;
    public static final int outward = 2131300370;
    public static final int oval = 2131300371;
    public static final int overshoot = 2131300372;
    public static final int packed = 2131300375;
    public static final int pagContent = 2131300379;
    public static final int parallax = 2131300399;
    public static final int parent = 2131300401;
    public static final int parentPanel = 2131300402;
    public static final int parentRelative = 2131300403;
    public static final int parent_matrix = 2131300404;
    public static final int password_toggle = 2131300411;
    public static final int path = 2131300412;
    public static final int pathId = 2131300413;
    public static final int pathRelative = 2131300414;
    public static final int pb = 2131300420;
    public static final int percent = 2131300432;
    public static final int phoneValidateCode = 2131300435;
    public static final int photoView = 2131300436;
    public static final int pin = 2131300441;
    public static final int placeholder = 2131300447;
    public static final int play = 2131300451;
    public static final int popLayoutId = 2131300461;
    public static final int popup = 2131300462;
    public static final int position = 2131300476;
    public static final int postLayout = 2131300481;
    public static final int pre_chapter_layout;
    public static final int profileView = 2131300499;
    public static final int progress = 2131300501;
    public static final int progressBar = 2131300502;
    public static final int progressView = 2131300506;
    public static final int progress_circular = 2131300508;
    public static final int progress_horizontal = 2131300509;
    /**
     * protect_eye_layout is assigned 2131300510, a few steps below pushPrograssBar at 2131300516.
     */
    public static final int protect_eye_layout;
    public static final int pushPrograssBar = 2131300516;
    /**
     * The push_notification_ fields from this line on take every number from 2131300517 to
     * 2131300547 in declaration order, and push_root_view continues the run at 2131300548.
     */
    public static final int push_notification_banner_icon = 2131300517;
    public static final int push_notification_banner_img = 2131300518;
    public static final int push_notification_banner_layout = 2131300519;
    public static final int push_notification_big_icon = 2131300520;
    public static final int push_notification_content = 2131300521;
    public static final int push_notification_content_one_line = 2131300522;
    public static final int push_notification_date = 2131300523;
    public static final int push_notification_dot = 2131300524;
    public static final int push_notification_fb_content = 2131300525;
    public static final int push_notification_fb_content_no_like1 = 2131300526;
    public static final int push_notification_fb_content_no_like2 = 2131300527;
    public static final int push_notification_fb_content_no_like3 = 2131300528;
    public static final int push_notification_fb_content_no_like4 = 2131300529;
    public static final int push_notification_for_bottom_margin = 2131300530;
    public static final int push_notification_header_expand = 2131300531;
    public static final int push_notification_header_neg_fb = 2131300532;
    public static final int push_notification_layout_lefttop = 2131300533;
    public static final int push_notification_layout_time = 2131300534;
    public static final int push_notification_main_layout = 2131300535;
    public static final int push_notification_null = 2131300536;
    public static final int push_notification_small_icon = 2131300537;
    public static final int push_notification_style_1 = 2131300538;
    public static final int push_notification_style_1_banner_icon = 2131300539;
    public static final int push_notification_style_1_big_icon = 2131300540;
    public static final int push_notification_style_1_content = 2131300541;
    public static final int push_notification_style_1_date = 2131300542;
    public static final int push_notification_style_1_main_layout = 2131300543;
    public static final int push_notification_style_1_title = 2131300544;
    public static final int push_notification_style_default = 2131300545;
    public static final int push_notification_sub_title = 2131300546;
    public static final int push_notification_title = 2131300547;
    public static final int push_root_view = 2131300548;
    public static final int pwd_icon = 2131300550;
    public static final int qdBtn = 2131300556;
    public static final int qdCheckBox = 2131300562;
    public static final int qdLoadingMoreView = 2131300565;
    public static final int qdVideoView = 2131300574;
    public static final int qd_loading_view_error = 2131300578;
    public static final int qd_loading_view_error_btn = 2131300579;
    public static final int qd_loading_view_error_image = 2131300580;
    public static final int qd_loading_view_error_text = 2131300581;
    public static final int qd_recycler_view = 2131300583;
    public static final int qd_view_offset_helper = 2131300585;
    public static final int qdivCover = 2131300587;
    public static final int qdtoast_img = 2131300590;
    public static final int qdtoast_text = 2131300591;
    public static final int qdtoast_text2 = 2131300592;
    public static final int radial = 2131300609;
    public static final int radio = 2131300610;
    public static final int reader_mode = 2131300659;
    /**
     * reader_mode (2131300659) is a constant, and reader_mode_land_scroll is the blank final one
     * above it at 2131300660.
     */
    public static final int reader_mode_land_scroll;
    public static final int recommend = 2131300675;
    /**
     * In the recommend_comic_ group, each position field is a constant and is followed by its
     * blank _image and _title fields. For example, left is 2131300689, left_image is 2131300690
     * and left_title is 2131300691, with middle starting at 2131300692.
     */
    public static final int recommend_comic = 2131300688;
    public static final int recommend_comic_left = 2131300689;
    public static final int recommend_comic_left_image;
    public static final int recommend_comic_left_title;
    public static final int recommend_comic_middle = 2131300692;
    public static final int recommend_comic_middle_image;
    public static final int recommend_comic_middle_title;
    public static final int recommend_comic_right = 2131300695;
    public static final int recommend_comic_right_image;
    public static final int recommend_comic_right_title;
    /**
     * recommend_container (2131300698) and recommend_layout (2131300700) are blank finals, with
     * the constant recommend_info (2131300699) between them.
     */
    public static final int recommend_container;
    public static final int recommend_info = 2131300699;
    public static final int recommend_layout;
    public static final int rectangle = 2131300705;
    public static final int rectangles = 2131300706;
    public static final int recyclerView = 2131300714;
    public static final int regular = 2131300747;
    public static final int restart = 2131300768;
    public static final int reverse = 2131300775;
    public static final int reverseSawtooth = 2131300776;
    public static final int right = 2131300788;
    public static final int rightArrow = 2131300789;
    public static final int rightToLeft = 2131300801;
    public static final int right_center = 2131300807;
    public static final int right_icon = 2131300812;
    public static final int right_side = 2131300813;
    public static final int right_to_left = 2131300814;
    public static final int rlBg = 2131300823;
    public static final int rlRichpushTitleBar = 2131300849;
    public static final int rl_container = 2131300869;
    /**
     * The rl_scroll_mode_ triple takes 2131300872 to 2131300874, directly below rl_container at
     * 2131300869.
     */
    public static final int rl_scroll_mode_normal;
    public static final int rl_scroll_mode_reverse;
    public static final int rl_scroll_mode_scroll;
    public static final int root = 2131300901;
    public static final int rootView = 2131300906;
    public static final int round = 2131300910;
    public static final int rounded = 2131300918;
    public static final int rounded_rectangle = 2131300919;
    public static final int row_index_key = 2131300920;
    public static final int rvContent = 2131300928;
    public static final int sans = 2131300946;
    public static final int save_non_transition_alpha = 2131300950;
    public static final int save_overlay_view = 2131300951;
    public static final int sawtooth = 2131300952;
    public static final int sb = 2131300953;
    public static final int scale = 2131300960;
    public static final int screen = 2131300964;
    public static final int scrollIndicatorDown = 2131300967;
    public static final int scrollIndicatorUp = 2131300968;
    public static final int scrollView = 2131300971;
    public static final int scroll_layout = 2131300975;
    /**
     * scroll_reader_page (2131300978) falls between scroll_layout (2131300975) and scroll_view
     * (2131300979). scrollView (2131300971) is yet another distinct id.
     */
    public static final int scroll_reader_page;
    public static final int scroll_view = 2131300979;
    public static final int scrollable = 2131300980;
    public static final int search_badge = 2131300987;
    public static final int search_bar = 2131300988;
    public static final int search_button = 2131300990;
    public static final int search_close_btn = 2131300991;
    public static final int search_edit_frame = 2131300992;
    public static final int search_go_btn = 2131300993;
    public static final int search_mag_icon = 2131300998;
    public static final int search_plate = 2131300999;
    public static final int search_src_text = 2131301004;
    public static final int search_voice_btn = 2131301005;
    /**
     * section_layout gets 2131301009 in the static block, whereas iv_section is the inline
     * constant 2131298996.
     */
    public static final int section_layout;
    public static final int seekbar = 2131301016;
    public static final int select_dialog_listview = 2131301020;
    public static final int selected = 2131301022;
    public static final int selection_type = 2131301037;
    public static final int send = 2131301044;
    public static final int serif = 2131301061;
    public static final int server_et = 2131301062;
    /**
     * setting_layout (2131301067) is a blank final, while iv_setting (2131298998) and tvSetting
     * (2131302445) are constants.
     */
    public static final int setting_layout;
    public static final int shortcut = 2131301097;
    public static final int show = 2131301098;
    public static final int showCustom = 2131301102;
    public static final int showHome = 2131301103;
    public static final int showTitle = 2131301107;
    public static final int show_message = 2131301113;
    public static final int sin = 2131301122;
    public static final int single_page = 2131301127;
    public static final int size_layout = 2131301131;
    public static final int slide = 2131301135;
    public static final int small = 2131301136;
    public static final int smallLabel = 2131301138;
    public static final int smart = 2131301142;
    public static final int smart_refresh_layout = 2131301144;
    public static final int snackbar_action = 2131301145;
    public static final int snackbar_text = 2131301146;
    public static final int spacer = 2131301160;
    public static final int spline = 2131301175;
    public static final int split_action_bar = 2131301177;
    public static final int split_line = 2131301178;
    public static final int spread = 2131301179;
    public static final int spread_inside = 2131301180;
    public static final int square = 2131301181;
    public static final int src_atop = 2131301182;
    public static final int src_in = 2131301183;
    public static final int src_over = 2131301184;
    public static final int standard = 2131301185;
    public static final int start = 2131301188;
    public static final int startHorizontal = 2131301189;
    public static final int startImg = 2131301190;
    public static final int startToEnd = 2131301192;
    public static final int startVertical = 2131301193;
    public static final int staticLayout = 2131301196;
    public static final int staticPostLayout = 2131301197;
    /**
     * status_bar (2131301203) and status_bar_top (2131301205) are blank finals, separated by the
     * inline status_bar_latest_event_content (2131301204).
     */
    public static final int status_bar;
    public static final int status_bar_latest_event_content = 2131301204;
    public static final int status_bar_top;
    public static final int status_tv = 2131301206;
    public static final int statusbar_fake_status_bar_view = 2131301207;
    public static final int statusbar_translucent_view = 2131301208;
    public static final int statusbarutil_fake_status_bar_view = 2131301209;
    public static final int statusbarutil_translucent_view = 2131301210;
    public static final int stop = 2131301219;
    public static final int stretch = 2131301224;
    public static final int strong = 2131301225;
    public static final int submenuarrow = 2131301238;
    public static final int submit_area = 2131301241;
    public static final int subtitle = 2131301244;
    public static final int subtitleCustom = 2131301245;
    public static final int sure = 2131301247;
    public static final int sureOrNeutralLayout = 2131301248;
    public static final int switch1 = 2131301259;
    public static final int switch2 = 2131301260;
    /**
     * switch_light_layout (2131301276) and tvSwitchLight (2131302511) are assigned in the static
     * block, yet ivSwitchLight (2131298854) is inline.
     */
    public static final int switch_light_layout;
    public static final int tabMode = 2131301286;
    public static final int tab_select_width = 2131301296;
    public static final int tab_unselect_width = 2131301299;
    public static final int tag = 2131301303;
    public static final int tagView = 2131301339;
    public static final int tag_accessibility_actions = 2131301350;
    public static final int tag_accessibility_clickable_spans = 2131301351;
    public static final int tag_accessibility_heading = 2131301352;
    public static final int tag_accessibility_pane_title = 2131301353;
    public static final int tag_col = 2131301356;
    public static final int tag_layout_root = 2131301362;
    public static final int tag_parent = 2131301367;
    public static final int tag_screen_reader_focusable = 2131301369;
    public static final int tag_toggle = 2131301372;
    public static final int tag_transition_group = 2131301376;
    public static final int tag_tv = 2131301377;
    public static final int tag_unhandled_key_event_manager = 2131301378;
    public static final int tag_unhandled_key_listeners = 2131301379;
    public static final int tag_view_target = 2131301381;
    public static final int tag_view_touch = 2131301382;
    public static final int tcaptcha_container = 2131301411;
    public static final int tcaptcha_indicator_layout = 2131301412;
    public static final int test_checkbox_android_button_tint = 2131301416;
    public static final int test_checkbox_app_button_tint = 2131301417;
    public static final int test_radiobutton_android_button_tint = 2131301418;
    public static final int test_radiobutton_app_button_tint = 2131301419;
    public static final int text = 2131301420;
    public static final int text2 = 2131301421;
    public static final int textSpacerNoButtons = 2131301427;
    public static final int textSpacerNoTitle = 2131301428;
    public static final int textView = 2131301431;
    public static final int text_input_end_icon = 2131301457;
    public static final int text_input_error_icon = 2131301458;
    public static final int text_input_start_icon = 2131301459;
    public static final int textinput_counter = 2131301493;
    public static final int textinput_error = 2131301494;
    public static final int textinput_helper_text = 2131301495;
    public static final int textinput_placeholder = 2131301496;
    public static final int textinput_prefix_text = 2131301497;
    public static final int textinput_suffix_text = 2131301498;
    public static final int third_app_dl_progress_text = 2131301510;
    public static final int third_app_dl_progressbar = 2131301511;
    public static final int third_app_warn_text = 2131301512;
    public static final int time = 2131301518;
    public static final int time_tv = 2131301531;
    public static final int tip = 2131301534;
    public static final int title = 2131301546;
    public static final int titleCustom = 2131301552;
    public static final int titleDividerNoCustom = 2131301555;
    public static final int titleId = 2131301556;
    public static final int titleLayoutId = 2131301559;
    public static final int titleTxt = 2131301569;
    public static final int title_container = 2131301573;
    public static final int title_layout = 2131301578;
    public static final int title_template = 2131301579;
    public static final int toast_root_view = 2131301586;
    public static final int top = 2131301598;
    public static final int topArrow = 2131301599;
    public static final int topPanel = 2131301619;
    /**
     * top_bar is the blank final 2131301631, and top_bar_layout is the inline constant 2131301632.
     */
    public static final int top_bar;
    public static final int top_bar_layout = 2131301632;
    public static final int top_center = 2131301633;
    public static final int top_image_divide = 2131301637;
    public static final int top_to_bottom = 2131301645;
    /**
     * The topbar_item_ views take 2131301648 to 2131301654: the three left views first, then the
     * four right views.
     */
    public static final int topbar_item_left_view1 = 2131301648;
    public static final int topbar_item_left_view2 = 2131301649;
    public static final int topbar_item_left_view3 = 2131301650;
    public static final int topbar_item_right_view1 = 2131301651;
    public static final int topbar_item_right_view2 = 2131301652;
    public static final int topbar_item_right_view3 = 2131301653;
    public static final int topbar_item_right_view4 = 2131301654;
    public static final int topmargin = 2131301666;
    public static final int touch_outside = 2131301668;
    public static final int transition_current_scene = 2131301675;
    public static final int transition_layout_save = 2131301676;
    public static final int transition_position = 2131301677;
    public static final int transition_scene_layoutid_cache = 2131301678;
    public static final int transition_transform = 2131301679;
    public static final int triangle = 2131301680;
    public static final int tv = 2131301701;
    public static final int tvAll = 2131301734;
    public static final int tvAuthorName = 2131301763;
    public static final int tvBack;
    public static final int tvBookDesc = 2131301801;
    public static final int tvBookName = 2131301813;
    public static final int tvCancel = 2131301868;
    public static final int tvCategory = 2131301881;
    public static final int tvContent = 2131301937;
    public static final int tvContentLink = 2131301939;
    public static final int tvContentSubTitle = 2131301941;
    public static final int tvContentTitle = 2131301942;
    public static final int tvCountHour = 2131301952;
    public static final int tvCountMinute = 2131301953;
    public static final int tvCountSecond = 2131301954;
    public static final int tvDeclare = 2131301991;
    public static final int tvDes = 2131301993;
    public static final int tvDesc = 2131301994;
    public static final int tvDot = 2131302019;
    public static final int tvFansLevel = 2131302048;
    public static final int tvFansValue = 2131302052;
    public static final int tvHot = 2131302103;
    public static final int tvHotDegree = 2131302106;
    public static final int tvInfo = 2131302111;
    /**
     * tvLandScroll, assigned 2131302132, completes the land-scroll set together with ivLandScroll
     * and reader_mode_land_scroll.
     */
    public static final int tvLandScroll;
    public static final int tvLeftIcon = 2131302142;
    public static final int tvLoading = 2131302160;
    public static final int tvMore = 2131302196;
    public static final int tvMsg = 2131302200;
    public static final int tvNum = 2131302232;
    public static final int tvPopular = 2131302312;
    public static final int tvRichpushTitle = 2131302403;
    public static final int tvRightIcon = 2131302406;
    public static final int tvScrollMode = 2131302423;
    public static final int tvScrollModeLayout = 2131302424;
    public static final int tvSendSms = 2131302443;
    public static final int tvSetting = 2131302445;
    public static final int tvSmallSubTitle = 2131302463;
    public static final int tvSubDeclare = 2131302499;
    public static final int tvSubTitle = 2131302506;
    public static final int tvSubmit = 2131302507;
    public static final int tvSubtitle = 2131302509;
    public static final int tvSwitchLight;
    public static final int tvTab = 2131302516;
    public static final int tvText = 2131302530;
    public static final int tvThirdTitle = 2131302536;
    public static final int tvTips = 2131302553;
    public static final int tvTitle = 2131302554;
    public static final int tv_animation = 2131302651;
    public static final int tv_content = 2131302704;
    public static final int tv_copy = 2131302705;
    public static final int tv_download_rate = 2131302717;
    public static final int tv_reader_eye;
    public static final int tv_right_btn = 2131302795;
    public static final int tv_scroll_mode_normal;
    public static final int tv_scroll_mode_reverse;
    public static final int tv_scroll_mode_scroll;
    public static final int tv_search = 2131302805;
    /**
     * tv_send_barrage (2131302811) and iv_barrage (2131298938) are both blank finals.
     */
    public static final int tv_send_barrage;
    public static final int tv_source = 2131302817;
    public static final int tv_subtitle = 2131302829;
    public static final int tv_test_geetest = 2131302839;
    public static final int tv_test_geetest_cof = 2131302840;
    public static final int tv_test_geetest_cord = 2131302841;
    public static final int tv_title = 2131302846;
    public static final int tv_tts_notification_artistalbum = 2131302859;
    public static final int tv_tts_notification_trackname = 2131302860;
    public static final int txtItem = 2131302883;
    /**
     * txvAutoBuy gets 2131302894 in the static block, which lies just below the constant
     * txvCurrentTime at 2131302923.
     */
    public static final int txvAutoBuy;
    public static final int txvCurrentTime = 2131302923;
    public static final int txvFeedBack = 2131302936;
    public static final int txvInfo = 2131302948;
    public static final int txvTTSSpeaker = 2131302972;
    public static final int txvTotalTime = 2131302983;
    /**
     * txvUpdate (2131302988) is the last of the Update-named blank finals. The others are
     * imgUpdate and layoutUpdate.
     */
    public static final int txvUpdate;
    public static final int unCheckImg = 2131302998;
    public static final int unchecked = 2131302999;
    public static final int uniform = 2131303002;
    public static final int unlabeled = 2131303003;
    public static final int up = 2131303006;
    public static final int useLogo = 2131303035;
    public static final int user_layout = 2131303062;
    public static final int v21 = 2131303074;
    public static final int vDivider = 2131303084;
    public static final int vLine = 2131303091;
    public static final int vSwitch = 2131303105;
    public static final int version_layout = 2131303118;
    public static final int version_textview = 2131303119;
    public static final int vertical = 2131303120;
    public static final int videoDecTxv = 2131303127;
    public static final int viewBookBackground = 2131303154;
    public static final int viewDivider = 2131303162;
    public static final int viewStub = 2131303198;
    public static final int viewTabView = 2131303207;
    public static final int viewTitleBlowLine = 2131303208;
    public static final int view_divide = 2131303215;
    public static final int view_offset_helper = 2131303223;
    public static final int view_pager = 2131303224;
    /**
     * view_reader_pager is 2131303225, one above view_pager's 2131303224, and it is a blank final.
     * Code that switches on view_pager cannot add a case label for this field.
     */
    public static final int view_reader_pager;
    public static final int visible = 2131303241;
    public static final int visible_removing_fragment_view_tag = 2131303242;
    public static final int vsInflatedId = 2131303264;
    public static final int weak = 2131303268;
    public static final int web_view = 2131303270;
    public static final int width = 2131303282;
    public static final int withText = 2131303283;
    public static final int withinBounds = 2131303284;
    public static final int wrap = 2131303287;
    public static final int wrap_content = 2131303288;
    public static final int wvPopwin = 2131303291;
    public static final int yesId = 2131303305;
    /**
     * ixlefen breaks the name order but keeps the number order. Its value, 2131303322, is above
     * yesId's 2131303305 and just below the first ywlogin_ value, so a new field's number must be
     * chosen from the values, not from where its name would sort.
     */
    public static final int ixlefen = 2131303322;
    /**
     * The ywlogin_ fields take every number from 2131303323 to 2131303366, one per line, 44 in
     * all, with no gap.
     */
    public static final int ywlogin_agentweb_mainframe_error_container_id = 2131303323;
    public static final int ywlogin_agentweb_mainframe_error_viewsub_id = 2131303324;
    public static final int ywlogin_agentweb_web_parent_layout_id = 2131303325;
    public static final int ywlogin_agentweb_webview_id = 2131303326;
    public static final int ywlogin_agreement = 2131303327;
    public static final int ywlogin_agreementCheckBox = 2131303328;
    public static final int ywlogin_agreementContent = 2131303329;
    public static final int ywlogin_appIcon = 2131303330;
    public static final int ywlogin_autoBindPhone = 2131303331;
    public static final int ywlogin_back = 2131303332;
    public static final int ywlogin_codeInput = 2131303333;
    public static final int ywlogin_darkMode = 2131303334;
    public static final int ywlogin_item_phoneArea = 2131303335;
    public static final int ywlogin_listView = 2131303336;
    public static final int ywlogin_monitor_password_appeal = 2131303337;
    public static final int ywlogin_monitor_password_appealParent = 2131303338;
    public static final int ywlogin_monitor_password_btn = 2131303339;
    public static final int ywlogin_monitor_password_desc = 2131303340;
    public static final int ywlogin_monitor_password_inputParent = 2131303341;
    /**
     * The four password input fields hold 2131303342 to 2131303345, so input_N minus input_1
     * equals N minus 1 for these four only.
     */
    public static final int ywlogin_monitor_password_input_1 = 2131303342;
    public static final int ywlogin_monitor_password_input_2 = 2131303343;
    public static final int ywlogin_monitor_password_input_3 = 2131303344;
    public static final int ywlogin_monitor_password_input_4 = 2131303345;
    public static final int ywlogin_monitor_password_input_virtual = 2131303346;
    public static final int ywlogin_monitor_password_title = 2131303347;
    public static final int ywlogin_monitor_status_agreement = 2131303348;
    public static final int ywlogin_monitor_status_btn = 2131303349;
    public static final int ywlogin_monitor_status_changePwd = 2131303350;
    public static final int ywlogin_monitor_status_desc = 2131303351;
    public static final int ywlogin_monitor_status_title = 2131303352;
    public static final int ywlogin_openAlbum = 2131303353;
    public static final int ywlogin_openCamera = 2131303354;
    public static final int ywlogin_openCancel = 2131303355;
    public static final int ywlogin_phone = 2131303356;
    public static final int ywlogin_phoneArea = 2131303357;
    public static final int ywlogin_phoneInput = 2131303358;
    public static final int ywlogin_phoneLoginOrBind = 2131303359;
    public static final int ywlogin_root = 2131303360;
    public static final int ywlogin_sendCode = 2131303361;
    public static final int ywlogin_skip = 2131303362;
    public static final int ywlogin_teenager_appeal_webview = 2131303363;
    public static final int ywlogin_title = 2131303364;
    public static final int ywlogin_useOtherPhone = 2131303365;
    public static final int ywlogin_view_top_navigation = 2131303366;
    /**
     * zero_corner_chip is the largest value in the class, 2131303370, which leaves a gap of three
     * numbers after the last ywlogin_ field.
     */
    public static final int zero_corner_chip = 2131303370;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Java runs this block once, when the class is first initialized. It assigns the 72 blank
        // finals in the same order as their declarations above.
        author = 2131296541;
        // Every statement here assigns a literal, so no expression in this block can throw, and
        // class initialization cannot fail because of these lines.
        barrage_layout = 2131296623;
        book_img = 2131296754;
        bottomLayout = 2131296822;
        bottom_bar = 2131296833;
        brightness_bar = 2131296855;
        collection_button = 2131297321;
        collection_info = 2131297322;
        comic_complain_container = 2131297344;
        comic_img = 2131297345;
        day_icon = 2131297484;
        finish_info = 2131297820;
        imgAutoBuy = 2131298254;
        imgDownload = 2131298276;
        imgMore = 2131298288;
        imgPingLun = 2131298294;
        imgShare = 2131298304;
        imgUpdate = 2131298316;
        img_view = 2131298334;
        // ivLandScroll, iv_barrage and the iv_ scroll-mode fields below receive numbers that fit
        // between their inline neighbours above.
        ivLandScroll = 2131298690;
        iv_barrage = 2131298938;
        iv_reader_eye = 2131298989;
        iv_scroll_mode_normal = 2131298993;
        iv_scroll_mode_reverse = 2131298994;
        iv_scroll_mode_scroll = 2131298995;
        layoutAutoBuy = 2131299139;
        layoutBookDes = 2131299159;
        layoutFeedBack = 2131299267;
        layoutUpdate = 2131299510;
        loading_back = 2131299788;
        loading_gif = 2131299792;
        loading_layout = 2131299793;
        loading_msg = 2131299796;
        loading_reload = 2131299797;
        loading_view = 2131299800;
        login_loading_msg = 2131299815;
        // These fields cannot be read before the block ends by any code outside this class,
        // because Java completes class initialization before giving another class access to the
        // fields.
        mode_select_layout = 2131300184;
        name = 2131300265;
        next_chapter_layout = 2131300295;
        night_icon = 2131300303;
        pre_chapter_layout = 2131300485;
        protect_eye_layout = 2131300510;
        reader_mode_land_scroll = 2131300660;
        // The six recommend_comic_ image and title assignments alternate image, then title, for
        // left, middle and right, on consecutive numbers.
        recommend_comic_left_image = 2131300690;
        recommend_comic_left_title = 2131300691;
        recommend_comic_middle_image = 2131300693;
        recommend_comic_middle_title = 2131300694;
        recommend_comic_right_image = 2131300696;
        recommend_comic_right_title = 2131300697;
        recommend_container = 2131300698;
        recommend_layout = 2131300700;
        rl_scroll_mode_normal = 2131300872;
        rl_scroll_mode_reverse = 2131300873;
        rl_scroll_mode_scroll = 2131300874;
        // scroll_reader_page, section_layout and setting_layout continue the rising sequence of
        // values in this block.
        scroll_reader_page = 2131300978;
        section_layout = 2131301009;
        setting_layout = 2131301067;
        status_bar = 2131301203;
        status_bar_top = 2131301205;
        switch_light_layout = 2131301276;
        // top_bar gets 2131301631, one below the inline top_bar_layout. Keeping numbers unique
        // across both kinds of field is up to whoever edits this table.
        top_bar = 2131301631;
        tvBack = 2131301773;
        tvLandScroll = 2131302132;
        tvSwitchLight = 2131302511;
        tv_reader_eye = 2131302779;
        tv_scroll_mode_normal = 2131302802;
        tv_scroll_mode_reverse = 2131302803;
        tv_scroll_mode_scroll = 2131302804;
        tv_send_barrage = 2131302811;
        txvAutoBuy = 2131302894;
        txvUpdate = 2131302988;
        // view_reader_pager is the last and largest assignment in this block, 2131303225, which is
        // still below zero_corner_chip.
        view_reader_pager = 2131303225;
    }
}

/*
 * Defines a table of named int constants with no methods and no state that changes after the class
 * is initialized. Most fields get their value in the declaration, which makes them compile-time
 * constants that javac copies into every class that reads them. A smaller group of blank finals
 * gets its values from the static initializer at the end of the class, so those fields are read at
 * run time. The two kinds look the same in use, but they behave differently when values change, in
 * switch statements and during class initialization.
 */
package app.color;

/**
 * Declaring the class final stops subclassing, but it has no constructor of its own, so Java
 * supplies an implicit public no-argument constructor; an instance would carry no state at all,
 * and every field is meant to be read statically as ViewIds.name.
 */
public final class ViewIds {
    /**
     * Every value in the table, from this first entry at 2131296258 up to zero_corner_chip at
     * 2131303370, is positive. Fields like this one, with a literal in the declaration, are
     * constant variables, so callers compile the number into their own bytecode; if a value here
     * changes, each dependent class must be recompiled or it keeps the old number, and reading
     * such a field does not trigger initialization of ViewIds.
     */
    public static final int BL_TR = 2131296258;
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    public static final int BOTTOM_TOP = 2131296262;
    public static final int BR_TL = 2131296263;
    /**
     * Java names are case-sensitive, so FILL and the lowercase fill further down are unrelated
     * fields with different values, 2131296267 here and 2131297802 there; picking the wrong
     * spelling still compiles and quietly yields the other number.
     */
    public static final int FILL = 2131296267;
    public static final int FillInner = 2131296269;
    public static final int FillInnerArc = 2131296270;
    public static final int FixedBehind = 2131296271;
    public static final int FixedFront = 2131296272;
    /**
     * HORIZONTAL (2131296273) and the lowercase horizontal (2131298124) are separate entries, as
     * are VERTICAL and vertical, so code that compares against one spelling will never match a
     * value taken from the other.
     */
    public static final int HORIZONTAL = 2131296273;
    /**
     * Three similarly named fields exist for this direction, LEFT_RIGHT, leftToRight and
     * left_to_right, with the values 2131296276, 2131299568 and 2131299575; none of them aliases
     * another, so the spelling used at each call site decides which number is produced.
     */
    public static final int LEFT_RIGHT = 2131296276;
    public static final int MODE_EXACTLY = 2131296279;
    public static final int MODE_MATCH_EDGE = 2131296280;
    public static final int MODE_WRAP_CONTENT = 2131296281;
    public static final int MatchLayout = 2131296282;
    public static final int NO_DEBUG = 2131296284;
    /**
     * Normal here is 2131296287, while normal further down is 2131300313; likewise Scale
     * (2131296306) differs from scale (2131300960), so the capitalisation must match what the
     * reading code expects.
     */
    public static final int Normal = 2131296287;
    public static final int RIGHT_LEFT = 2131296297;
    public static final int SHOW_ALL = 2131296301;
    public static final int SHOW_PATH = 2131296302;
    public static final int SHOW_PROGRESS = 2131296303;
    public static final int STROKE = 2131296304;
    public static final int Scale = 2131296306;
    public static final int TL_BR = 2131296310;
    /**
     * TOP (2131296311) and top (2131301598) are distinct, just as BOTTOM and bottom are, so the
     * upper-case and lower-case position names can't be swapped freely.
     */
    public static final int TOP = 2131296311;
    public static final int TOP_BOTTOM = 2131296312;
    public static final int TOP_END = 2131296313;
    public static final int TOP_START = 2131296314;
    public static final int TR_BL = 2131296315;
    public static final int Translate = 2131296317;
    public static final int VERTICAL = 2131296318;
    public static final int accelerate = 2131296322;
    public static final int accelerateDecelerate = 2131296323;
    public static final int accessibility_action_clickable_span = 2131296324;
    /**
     * The 32 accessibility_custom_action fields, suffixes 0 through 31, take consecutive values in
     * the order of their names read as text, not in numeric order: _0 is 2131296325, _1 is
     * 2131296326, but _10 comes next at 2131296327 and _2 only reaches 2131296337. Computing the
     * id for index n as _0 plus n therefore gives wrong answers from n equal to 2 onward, so look
     * each one up by name.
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
    public static final int accessibility_custom_action_3 = 2131296348;
    public static final int accessibility_custom_action_30 = 2131296349;
    public static final int accessibility_custom_action_31 = 2131296350;
    public static final int accessibility_custom_action_4 = 2131296351;
    public static final int accessibility_custom_action_5 = 2131296352;
    public static final int accessibility_custom_action_6 = 2131296353;
    public static final int accessibility_custom_action_7 = 2131296354;
    public static final int accessibility_custom_action_8 = 2131296355;
    /**
     * _9 closes the run at 2131296356, not _31, which sits at 2131296350 between _30 and _4; this
     * confirms that the numeric suffix and the value order do not agree.
     */
    public static final int accessibility_custom_action_9 = 2131296356;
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
    public static final int actions = 2131296387;
    public static final int activity_chooser_view_content = 2131296391;
    public static final int add = 2131296434;
    public static final int alertTitle = 2131296467;
    public static final int align = 2131296470;
    public static final int aligned = 2131296471;
    public static final int allLayout = 2131296473;
    public static final int always = 2131296478;
    public static final int anchored = 2131296481;
    public static final int animateToEnd = 2131296483;
    public static final int animateToStart = 2131296484;
    public static final int animation_view = 2131296486;
    public static final int anticipate = 2131296491;
    public static final int anticipateOvershoot = 2131296492;
    public static final int asConfigured = 2131296505;
    public static final int async = 2131296506;
    public static final int auto = 2131296564;
    public static final int autoComplete = 2131296566;
    public static final int autoCompleteToEnd = 2131296567;
    public static final int autoCompleteToStart = 2131296568;
    public static final int auto_center = 2131296572;
    public static final int barrage_view_textview = 2131296624;
    public static final int barrier = 2131296625;
    public static final int base_bottom_sheet = 2131296630;
    public static final int baseline = 2131296631;
    public static final int beginning = 2131296640;
    public static final int big = 2131296660;
    public static final int blocking = 2131296666;
    public static final int bold = 2131296673;
    /**
     * The lowercase bottom (2131296811) is unrelated to BOTTOM (2131296259) and to the compound
     * names BOTTOM_END, BOTTOM_START and BOTTOM_TOP above; each is its own number.
     */
    public static final int bottom = 2131296811;
    public static final int bottomArrow = 2131296812;
    public static final int bottomButtonLayout = 2131296815;
    public static final int bottom_center = 2131296838;
    public static final int bottom_to_top = 2131296848;
    public static final int bounce = 2131296850;
    public static final int btnCenter = 2131296890;
    public static final int btnCenterLayout = 2131296891;
    public static final int btnLeft = 2131296935;
    public static final int btnLeftLayout = 2131296936;
    /**
     * btnOk has no initializer, so it is a blank final that the static block at the end assigns.
     * Because it is not a constant variable, callers read it at run time, a change here takes
     * effect without recompiling them, the first read forces ViewIds to initialize, and it cannot
     * be used as a case label in a switch statement.
     */
    public static final int btnOk;
    public static final int btnRight = 2131296965;
    public static final int btnRightLayout = 2131296966;
    public static final int btn_apply = 2131297006;
    public static final int btn_cancel = 2131297008;
    public static final int buttonPanel = 2131297051;
    public static final int button_text_id = 2131297057;
    public static final int cancel = 2131297083;
    public static final int cancelImgBtn = 2131297084;
    public static final int cancel_action = 2131297085;
    public static final int cancel_button = 2131297087;
    public static final int center = 2131297140;
    public static final int chain = 2131297201;
    /**
     * checkBox (2131297240) and checkbox (2131297249), two lines apart, differ only in the capital
     * B, yet they hold different values, so a lookup with the wrong spelling returns the other
     * one.
     */
    public static final int checkBox = 2131297240;
    public static final int checkImg = 2131297241;
    public static final int checkbox = 2131297249;
    public static final int checked = 2131297252;
    public static final int chip = 2131297258;
    /**
     * chip, chip1, chip2, chip3 and chip_group run from 2131297258 to 2131297262 in steps of one,
     * but as the accessibility series shows, adjacency in this table is not a rule that code can
     * rely on when deriving one id from another.
     */
    public static final int chip1 = 2131297259;
    public static final int chip2 = 2131297260;
    public static final int chip3 = 2131297261;
    public static final int chip_group = 2131297262;
    public static final int choiceImg = 2131297263;
    public static final int choiceImgBg = 2131297264;
    public static final int choiceLayout = 2131297265;
    public static final int chronometer = 2131297270;
    public static final int circle = 2131297271;
    public static final int circle_center = 2131297277;
    public static final int clear_text = 2131297292;
    public static final int click_timestamp = 2131297296;
    public static final int clockwise = 2131297305;
    /**
     * closeBtn is another blank final, set to 2131297307 in the static block, while the similarly
     * named ivClose and iv_close below are compile-time constants; switching on the close ids is
     * possible only with the latter two as case labels.
     */
    public static final int closeBtn;
    public static final int collapseActionView = 2131297316;
    public static final int collapsed = 2131297318;
    public static final int confirm_button = 2131297373;
    public static final int container = 2131297377;
    public static final int container_layout = 2131297383;
    public static final int content = 2131297388;
    public static final int contentPanel = 2131297397;
    public static final int contentView = 2131297403;
    public static final int contiguous = 2131297414;
    public static final int controller = 2131297415;
    public static final int coordinator = 2131297416;
    public static final int cos = 2131297421;
    public static final int counterclockwise = 2131297429;
    public static final int custom = 2131297449;
    public static final int customPanel = 2131297450;
    public static final int custom_view = 2131297452;
    public static final int custom_view2 = 2131297453;
    public static final int cut = 2131297454;
    public static final int date_picker_actions = 2131297474;
    public static final int decelerate = 2131297498;
    public static final int decelerateAndComplete = 2131297499;
    public static final int declareInfoListView = 2131297500;
    public static final int declareItemLayout = 2131297501;
    /**
     * declareLayout is assigned at run time, whereas declareItemLayout just above and the related
     * declareInfoListView are literal constants, so code mixing them in a switch has to handle
     * declareLayout with an if comparison instead.
     */
    public static final int declareLayout;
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
    public static final int disableHome = 2131297562;
    public static final int disjoint = 2131297572;
    public static final int dot = 2131297593;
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
    public static final int end = 2131297692;
    public static final int endToStart = 2131297695;
    public static final int end_padder = 2131297696;
    /**
     * errorView (2131297700) and error_view (2131297707) are separate entries whose names differ
     * only in word separation; each must be referenced by its exact spelling.
     */
    public static final int errorView = 2131297700;
    public static final int error_view = 2131297707;
    public static final int expand_activities_button = 2131297742;
    public static final int expanded = 2131297745;
    public static final int expanded_menu = 2131297747;
    public static final int fade = 2131297755;
    public static final int fastOutLinearIn = 2131297781;
    public static final int fastOutSlowIn = 2131297782;
    public static final int fill = 2131297802;
    public static final int filled = 2131297805;
    public static final int fixed = 2131297828;
    public static final int fl_container = 2131297852;
    public static final int flip = 2131297863;
    public static final int floating = 2131297865;
    public static final int floatingtext_wrapper = 2131297867;
    public static final int follow = 2131297879;
    public static final int forever = 2131297891;
    public static final int frameCover = 2131297903;
    public static final int ghost_view = 2131297940;
    public static final int ghost_view_holder = 2131297941;
    public static final int glide_custom_view_target_tag = 2131297949;
    public static final int glide_tag_id = 2131297950;
    public static final int gone = 2131297960;
    public static final int grid = 2131297976;
    public static final int group_divider = 2131297998;
    public static final int guideline = 2131298055;
    public static final int header_title = 2131298086;
    public static final int height = 2131298090;
    /**
     * height_16, height_20, height_28 and height_40 hold the consecutive values 2131298091 to
     * 2131298094; the numbers in their names are part of the identifier only and do not appear in
     * the values.
     */
    public static final int height_16 = 2131298091;
    public static final int height_20 = 2131298092;
    public static final int height_28 = 2131298093;
    public static final int height_40 = 2131298094;
    public static final int hidden = 2131298096;
    public static final int high_72 = 2131298098;
    public static final int higher = 2131298099;
    public static final int home = 2131298105;
    public static final int homeAsUp = 2131298106;
    public static final int honorRequest = 2131298119;
    public static final int horizontal = 2131298124;
    public static final int horizontal_scroll = 2131298131;
    public static final int icon = 2131298175;
    public static final int iconRedPoint = 2131298186;
    public static final int iconRightArrow = 2131298188;
    public static final int icon_group = 2131298196;
    public static final int ifRoom = 2131298218;
    public static final int ignore = 2131298219;
    public static final int ignoreRequest = 2131298220;
    public static final int image = 2131298221;
    public static final int imageView = 2131298229;
    public static final int img = 2131298243;
    /**
     * imgBookCover and imgBookCoverType are both blank finals whose static assignments give them
     * the adjacent values 2131298260 and 2131298261; like every field set in the static block,
     * neither can be a switch case label.
     */
    public static final int imgBookCover;
    public static final int imgBookCoverType;
    public static final int imgIcon;
    public static final int imgMore = 2131298288;
    public static final int imgOperation;
    public static final int imgPlayPause = 2131298296;
    public static final int imgWrapper = 2131298322;
    public static final int indicator = 2131298339;
    public static final int indicator_container = 2131298344;
    public static final int indicator_defalut_container = 2131298345;
    public static final int info = 2131298346;
    public static final int invisible = 2131298376;
    public static final int inward = 2131298378;
    public static final int irregular = 2131298382;
    public static final int isFakePosition = 2131298384;
    public static final int italic = 2131298391;
    public static final int itemLayout = 2131298414;
    public static final int item_touch_helper_previous_elevation = 2131298431;
    public static final int iv = 2131298432;
    /**
     * ivArrow gets 2131298456 in the static block, while the surrounding ivBack, ivBgShape and
     * ivClose are literal constants, so this region mixes fields that are inlined into callers
     * with ones that are read at run time.
     */
    public static final int ivArrow;
    public static final int ivBack = 2131298478;
    public static final int ivBgShape = 2131298497;
    public static final int ivBookCover;
    public static final int ivClose = 2131298566;
    public static final int ivContent = 2131298575;
    public static final int ivContentLink = 2131298576;
    public static final int ivCover = 2131298580;
    public static final int ivDeclare;
    public static final int ivDes = 2131298590;
    public static final int ivHeadImg;
    public static final int ivHot = 2131298671;
    /**
     * ivIcon (a blank final, 2131298673), iv_icon (a constant, 2131298972), imgIcon (a blank
     * final, 2131298283) and icon (a constant, 2131298175) are four distinct values with similar
     * names; which of them is inlined and which is read at run time depends only on whether the
     * declaration has an initializer.
     */
    public static final int ivIcon;
    public static final int ivImage;
    public static final int ivLeftIcon;
    public static final int ivLoading = 2131298711;
    public static final int ivQQ;
    public static final int ivRightIcon;
    public static final int ivSelect = 2131298821;
    public static final int ivSubIcon;
    public static final int ivTab = 2131298856;
    public static final int ivTop = 2131298882;
    public static final int ivWeibo;
    public static final int ivWeixin;
    public static final int iv_checked_icon = 2131298948;
    public static final int iv_close = 2131298953;
    public static final int iv_cover = 2131298956;
    public static final int iv_head = 2131298967;
    public static final int iv_icon = 2131298972;
    public static final int iv_new = 2131298979;
    public static final int iv_rectangle = 2131298990;
    public static final int iv_select = 2131298997;
    /**
     * iv_show_image is the only blank final among the underscore-separated iv_ fields; it receives
     * 2131298999 in the static block, just after iv_select at 2131298997.
     */
    public static final int iv_show_image;
    public static final int jumpToEnd = 2131299024;
    public static final int jumpToStart = 2131299025;
    public static final int labelGroup = 2131299070;
    public static final int labeled = 2131299076;
    public static final int large = 2131299078;
    public static final int largeLabel = 2131299079;
    public static final int lay = 2131299089;
    public static final int layBg = 2131299090;
    public static final int layContainer = 2131299093;
    public static final int layout = 2131299113;
    public static final int layoutContainer = 2131299229;
    public static final int layoutContent = 2131299230;
    public static final int layoutCountdown = 2131299234;
    public static final int layoutCustom;
    public static final int layoutItem = 2131299298;
    public static final int layoutMidView = 2131299331;
    public static final int layoutRankNum = 2131299388;
    public static final int layoutSecond;
    public static final int layoutTab = 2131299466;
    public static final int layoutTag;
    public static final int layoutTitle = 2131299485;
    public static final int layoutView = 2131299514;
    public static final int left = 2131299559;
    public static final int leftArrow = 2131299560;
    public static final int leftToRight = 2131299568;
    public static final int left_center = 2131299574;
    public static final int left_to_right = 2131299575;
    public static final int lin = 2131299591;
    public static final int linOprateBtn = 2131299601;
    public static final int line1 = 2131299610;
    public static final int line3 = 2131299613;
    public static final int linear = 2131299621;
    public static final int linearLayout = 2131299624;
    public static final int linearOutSlowIn = 2131299631;
    public static final int listMode = 2131299646;
    public static final int listTile = 2131299647;
    public static final int list_item = 2131299653;
    public static final int listview = 2131299656;
    public static final int llItemContent = 2131299692;
    public static final int llTitle = 2131299737;
    /**
     * loading is assigned 2131299779 at run time, while loadingAnimationView (2131299780) and
     * loading_animation_view (2131299787) are separate compile-time constants; the two animation
     * spellings are not aliases of each other.
     */
    public static final int loading;
    public static final int loadingAnimationView = 2131299780;
    public static final int loadingView = 2131299786;
    public static final int loading_animation_view = 2131299787;
    public static final int loading_layout = 2131299793;
    public static final int lottie_layer_name = 2131299826;
    public static final int low_48 = 2131299827;
    public static final int mEditText = 2131299880;
    public static final int mEditText2 = 2131299881;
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
    public static final int message = 2131300140;
    public static final int middle = 2131300166;
    public static final int middle_56 = 2131300173;
    public static final int mini = 2131300175;
    public static final int month_grid = 2131300198;
    public static final int month_navigation_bar = 2131300199;
    public static final int month_navigation_fragment_toggle = 2131300200;
    public static final int month_navigation_next = 2131300201;
    public static final int month_navigation_previous = 2131300202;
    public static final int month_title = 2131300203;
    public static final int motion_base = 2131300216;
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
    public static final int navigation_header_container = 2131300271;
    public static final int neutral = 2131300278;
    public static final int never = 2131300279;
    public static final int night = 2131300298;
    public static final int none = 2131300311;
    public static final int normal = 2131300313;
    public static final int notification_background = 2131300327;
    public static final int notification_main_column = 2131300328;
    public static final int notification_main_column_container = 2131300329;
    public static final int off = 2131300338;
    public static final int ok = 2131300340;
    public static final int on = 2131300341;
    public static final int outline = 2131300367;
    public static final int outward = 2131300370;
    public static final int overshoot = 2131300372;
    public static final int packed = 2131300375;
    /**
     * pagContent is a blank final that receives 2131300379 in the static block; it is unrelated to
     * content, contentView and contentPanel, which are literal constants.
     */
    public static final int pagContent;
    public static final int parallax = 2131300399;
    public static final int parent = 2131300401;
    public static final int parentPanel = 2131300402;
    public static final int parentRelative = 2131300403;
    public static final int parent_matrix = 2131300404;
    public static final int password_toggle = 2131300411;
    public static final int path = 2131300412;
    public static final int pathRelative = 2131300414;
    public static final int pb = 2131300420;
    public static final int percent = 2131300432;
    public static final int photoView = 2131300436;
    public static final int pin = 2131300441;
    public static final int placeholder = 2131300447;
    public static final int popup = 2131300462;
    public static final int position = 2131300476;
    public static final int postLayout = 2131300481;
    public static final int profileView;
    public static final int progressView = 2131300506;
    public static final int progress_circular = 2131300508;
    public static final int progress_horizontal = 2131300509;
    public static final int qdBtn;
    public static final int qdCheckBox;
    public static final int qdLoadingMoreView = 2131300565;
    public static final int qdVideoView = 2131300574;
    public static final int qd_loading_view_error = 2131300578;
    public static final int qd_loading_view_error_btn = 2131300579;
    public static final int qd_loading_view_error_image = 2131300580;
    public static final int qd_loading_view_error_text = 2131300581;
    public static final int qd_recycler_view = 2131300583;
    public static final int qd_view_offset_helper = 2131300585;
    public static final int qdtoast_img = 2131300590;
    public static final int qdtoast_text = 2131300591;
    public static final int qdtoast_text2 = 2131300592;
    public static final int radial = 2131300609;
    public static final int radio = 2131300610;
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
    public static final int rl_container = 2131300869;
    public static final int root = 2131300901;
    public static final int rootView = 2131300906;
    public static final int rounded = 2131300918;
    public static final int row_index_key = 2131300920;
    public static final int rvContent = 2131300928;
    public static final int save_non_transition_alpha = 2131300950;
    public static final int save_overlay_view = 2131300951;
    public static final int sawtooth = 2131300952;
    public static final int sb = 2131300953;
    public static final int scale = 2131300960;
    public static final int screen = 2131300964;
    public static final int scrollIndicatorDown = 2131300967;
    public static final int scrollIndicatorUp = 2131300968;
    /**
     * scrollView (2131300971) and scroll_view (2131300979) are two different fields differing only
     * in the separator, as with errorView and error_view above.
     */
    public static final int scrollView = 2131300971;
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
    public static final int seekbar = 2131301016;
    public static final int select_dialog_listview = 2131301020;
    public static final int selected = 2131301022;
    public static final int selection_type = 2131301037;
    public static final int shortcut = 2131301097;
    /**
     * show is assigned 2131301098 in the static block, while showCustom, showHome and showTitle
     * beside it are constants; show's value is therefore fixed only once ViewIds has been
     * initialized, and it cannot sit in a case label next to the others.
     */
    public static final int show;
    public static final int showCustom = 2131301102;
    public static final int showHome = 2131301103;
    public static final int showTitle = 2131301107;
    public static final int sin = 2131301122;
    public static final int single_page = 2131301127;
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
    public static final int status_bar_latest_event_content = 2131301204;
    public static final int statusbar_fake_status_bar_view = 2131301207;
    public static final int statusbar_translucent_view = 2131301208;
    public static final int stop = 2131301219;
    public static final int stretch = 2131301224;
    public static final int strong = 2131301225;
    public static final int submenuarrow = 2131301238;
    public static final int submit_area = 2131301241;
    public static final int sure = 2131301247;
    public static final int sureOrNeutralLayout = 2131301248;
    public static final int tabMode = 2131301286;
    public static final int tab_select_width = 2131301296;
    public static final int tab_unselect_width = 2131301299;
    public static final int tagView;
    public static final int tag_accessibility_actions = 2131301350;
    public static final int tag_accessibility_clickable_spans = 2131301351;
    public static final int tag_accessibility_heading = 2131301352;
    public static final int tag_accessibility_pane_title = 2131301353;
    public static final int tag_layout_root = 2131301362;
    public static final int tag_screen_reader_focusable = 2131301369;
    public static final int tag_transition_group = 2131301376;
    public static final int tag_unhandled_key_event_manager = 2131301378;
    public static final int tag_unhandled_key_listeners = 2131301379;
    public static final int test_checkbox_android_button_tint = 2131301416;
    public static final int test_checkbox_app_button_tint = 2131301417;
    public static final int test_radiobutton_android_button_tint = 2131301418;
    public static final int test_radiobutton_app_button_tint = 2131301419;
    /**
     * text is a blank final that the static block sets to 2131301420, one below the constant text2
     * on the next line; in a switch, text2 can appear as a case label but text cannot, so code
     * handling both needs an if test for text.
     */
    public static final int text;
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
    public static final int time = 2131301518;
    public static final int title = 2131301546;
    public static final int titleDividerNoCustom = 2131301555;
    public static final int title_container = 2131301573;
    public static final int title_template = 2131301579;
    public static final int toast_root_view = 2131301586;
    public static final int top = 2131301598;
    public static final int topArrow = 2131301599;
    public static final int topPanel = 2131301619;
    public static final int top_bar = 2131301631;
    public static final int top_center = 2131301633;
    public static final int top_image_divide = 2131301637;
    public static final int top_to_bottom = 2131301645;
    /**
     * The seven topbar_item fields take the consecutive values 2131301648 through 2131301654, the
     * three left views first and then the four right views in suffix order.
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
    public static final int tvBookDesc = 2131301801;
    public static final int tvBookName = 2131301813;
    public static final int tvCancel = 2131301868;
    public static final int tvContent;
    public static final int tvContentLink = 2131301939;
    public static final int tvContentSubTitle = 2131301941;
    public static final int tvContentTitle = 2131301942;
    /**
     * tvCountHour, tvCountMinute and tvCountSecond hold 2131301952, 2131301953 and 2131301954, in
     * the same order as their names sort alphabetically.
     */
    public static final int tvCountHour = 2131301952;
    public static final int tvCountMinute = 2131301953;
    public static final int tvCountSecond = 2131301954;
    public static final int tvDeclare;
    public static final int tvDes = 2131301993;
    public static final int tvDesc;
    public static final int tvDot = 2131302019;
    public static final int tvFansLevel = 2131302048;
    public static final int tvFansValue = 2131302052;
    public static final int tvHot = 2131302103;
    public static final int tvHotDegree = 2131302106;
    public static final int tvInfo;
    public static final int tvLeftIcon;
    public static final int tvLoading = 2131302160;
    public static final int tvMore = 2131302196;
    public static final int tvMsg = 2131302200;
    public static final int tvNum = 2131302232;
    public static final int tvPopular = 2131302312;
    public static final int tvRightIcon;
    public static final int tvSmallSubTitle;
    public static final int tvSubDeclare = 2131302499;
    /**
     * tvSubTitle (a blank final, 2131302506), tvSubtitle (a constant, 2131302509) and tv_subtitle
     * (a constant, 2131302829) are three distinct ids. For example, case ViewIds.tvSubtitle
     * compiles in a switch, but case ViewIds.tvSubTitle fails because that field is not a constant
     * expression.
     */
    public static final int tvSubTitle;
    public static final int tvSubtitle = 2131302509;
    public static final int tvTab = 2131302516;
    public static final int tvText = 2131302530;
    public static final int tvThirdTitle = 2131302536;
    /**
     * tvTitle is assigned 2131302554 in the static block, while tv_title further down is the
     * constant 2131302846; as with the subtitle fields, only tv_title can be a switch case label.
     */
    public static final int tvTitle;
    public static final int tv_animation = 2131302651;
    public static final int tv_content = 2131302704;
    public static final int tv_right_btn = 2131302795;
    public static final int tv_subtitle = 2131302829;
    public static final int tv_title = 2131302846;
    public static final int txvCurrentTime = 2131302923;
    public static final int txvInfo = 2131302948;
    public static final int txvTotalTime = 2131302983;
    public static final int unCheckImg = 2131302998;
    public static final int unchecked = 2131302999;
    public static final int uniform = 2131303002;
    public static final int unlabeled = 2131303003;
    public static final int up = 2131303006;
    public static final int useLogo = 2131303035;
    public static final int user_layout = 2131303062;
    public static final int vDivider = 2131303084;
    public static final int vLine = 2131303091;
    /**
     * vSwitch is a blank final set to 2131303105, which places it between vLine and vertical in
     * value as well as in name order.
     */
    public static final int vSwitch;
    public static final int vertical = 2131303120;
    public static final int videoDecTxv = 2131303127;
    public static final int viewBookBackground;
    public static final int viewDivider;
    public static final int viewStub = 2131303198;
    public static final int viewTabView = 2131303207;
    public static final int viewTitleBlowLine = 2131303208;
    public static final int view_offset_helper = 2131303223;
    public static final int view_pager = 2131303224;
    public static final int visible = 2131303241;
    public static final int vsInflatedId = 2131303264;
    public static final int weak = 2131303268;
    public static final int width = 2131303282;
    public static final int withText = 2131303283;
    public static final int withinBounds = 2131303284;
    public static final int wrap = 2131303287;
    public static final int wrap_content = 2131303288;
    public static final int ixlefen = 2131303322;
    /**
     * zero_corner_chip holds the largest value in the table, 2131303370, which leaves only
     * 16180277 below Integer.MAX_VALUE; adding 16180278 to it wraps the int to -2147483648, so any
     * arithmetic on these ids can overflow silently.
     */
    public static final int zero_corner_chip = 2131303370;

    static {
        // This block runs once, when ViewIds is first initialized, and gives each blank final
        // declared above its value. Java's definite-assignment rules require every blank static
        // final to be assigned exactly once here: a new field declared without an initializer and
        // left out of this block, or assigned twice, is a compile error. No assignment reads
        // another field, so the order of these statements does not affect the results.
        btnOk = 2131296942;
        closeBtn = 2131297307;
        declareLayout = 2131297502;
        imgBookCover = 2131298260;
        imgBookCoverType = 2131298261;
        imgIcon = 2131298283;
        imgOperation = 2131298293;
        ivArrow = 2131298456;
        ivBookCover = 2131298504;
        ivDeclare = 2131298588;
        ivHeadImg = 2131298662;
        ivIcon = 2131298673;
        ivImage = 2131298677;
        ivLeftIcon = 2131298697;
        ivQQ = 2131298776;
        ivRightIcon = 2131298806;
        ivSubIcon = 2131298852;
        ivWeibo = 2131298918;
        ivWeixin = 2131298919;
        iv_show_image = 2131298999;
        layoutCustom = 2131299239;
        layoutSecond = 2131299429;
        layoutTag = 2131299470;
        loading = 2131299779;
        pagContent = 2131300379;
        profileView = 2131300499;
        qdBtn = 2131300556;
        qdCheckBox = 2131300562;
        show = 2131301098;
        tagView = 2131301339;
        // Setting text here to 2131301420 puts it directly before the constant text2 at
        // 2131301421, even though one is read at run time and the other is inlined into callers.
        text = 2131301420;
        tvContent = 2131301937;
        tvDeclare = 2131301991;
        tvDesc = 2131301994;
        tvInfo = 2131302111;
        tvLeftIcon = 2131302142;
        tvRightIcon = 2131302406;
        tvSmallSubTitle = 2131302463;
        tvSubTitle = 2131302506;
        // tvTitle, tvSubTitle and tvSmallSubTitle are all assigned in this block, so their values
        // reach callers at run time; they do not match the literal tvSubtitle, tv_title or
        // tv_subtitle fields declared above.
        tvTitle = 2131302554;
        vSwitch = 2131303105;
        viewBookBackground = 2131303154;
        // viewDivider is the last assignment, and once the block finishes, each blank final holds
        // its value for the rest of the program's run; viewDivider, like viewBookBackground, stays
        // distinct from the literal vDivider declared earlier.
        viewDivider = 2131303162;
    }
}

package com.jaltelio.QDReader;

/**
 * Generated view identifier constants, from circle_level_logo through finish_info.
 */
public final class ViewIds {
    /**
     * Every field is a compile-time constant, a static final int set from a literal. javac
     * therefore copies the number into each class that reads it instead of loading it from here. A
     * changed value reaches only code compiled afterwards, and classes built against the old
     * number keep it until they are recompiled. The same property is what lets these fields serve
     * as case labels in a switch. Values run without gaps, one per field, from 2131297278 here to
     * 2131297820 at finish_info: 543 fields, since 2131297820 − 2131297278 = 542. The nth field
     * holds 2131297278 + (n − 1). Every value is far below the int maximum of 2147483647, so none
     * is negative or overflows.
     */
    public static final int circle_level_logo = 2131297278;
    public static final int circle_post_comment_body = 2131297279;
    public static final int circlecount = 2131297280;
    public static final int circlevalue = 2131297281;
    public static final int circular_bubble = 2131297282;
    public static final int civ = 2131297283;
    /**
     * Fields are ordered by the character codes of their names, not by dictionary order. Uppercase
     * letters (65–90) sort before '_' (95), which sorts before lowercase letters (97–122). That is
     * why clAnimationRoot and clTopicContent, with capitals after "cl", come before clear. The
     * numbers follow that same order.
     */
    public static final int clAnimationRoot = 2131297284;
    public static final int clTopicContent = 2131297285;
    public static final int clear = 2131297286;
    public static final int clearAll = 2131297287;
    public static final int clearAutoTracker = 2131297288;
    public static final int clearBtn = 2131297289;
    public static final int clearIV = 2131297290;
    /**
     * clearText and clear_text are separate fields with different values, 2131297291 and
     * 2131297292. An id compared against one never matches the other.
     */
    public static final int clearText = 2131297291;
    public static final int clear_text = 2131297292;
    public static final int click = 2131297293;
    public static final int clickView = 2131297294;
    public static final int click_mask = 2131297295;
    public static final int click_timestamp = 2131297296;
    public static final int clipContentLayout = 2131297297;
    public static final int clipLayout = 2131297298;
    /**
     * clipLayout1 through clipLayout4 hold consecutive values, 2131297299 to 2131297302, so
     * clipLayout1 + 3 equals clipLayout4. Arithmetic like this holds only while the four stay
     * adjacent with nothing sorted between them.
     */
    public static final int clipLayout1 = 2131297299;
    public static final int clipLayout2 = 2131297300;
    public static final int clipLayout3 = 2131297301;
    public static final int clipLayout4 = 2131297302;
    public static final int clip_horizontal = 2131297303;
    public static final int clip_vertical = 2131297304;
    public static final int clockwise = 2131297305;
    public static final int close = 2131297306;
    /**
     * closeBtn (2131297307) and close_btn (2131297309) are distinct ids, with closeIv placed
     * between them by the ordering rule.
     */
    public static final int closeBtn = 2131297307;
    public static final int closeIv = 2131297308;
    public static final int close_btn = 2131297309;
    public static final int close_layout = 2131297310;
    public static final int cloud_result = 2131297311;
    public static final int clould = 2131297312;
    public static final int coinAndFansLayout = 2131297313;
    public static final int coinLayout = 2131297314;
    public static final int col = 2131297315;
    public static final int collapseActionView = 2131297316;
    public static final int collapseToolBarLayout = 2131297317;
    public static final int collapsed = 2131297318;
    public static final int collapsingToolbarLayout = 2131297319;
    public static final int collasingHeaderLayout = 2131297320;
    public static final int collection_button = 2131297321;
    public static final int collection_info = 2131297322;
    public static final int color = 2131297323;
    public static final int colorBarContainer = 2131297324;
    public static final int colorBarLayout = 2131297325;
    public static final int colorContainer = 2131297326;
    public static final int colorItem = 2131297327;
    public static final int colum = 2131297328;
    public static final int columnRank = 2131297329;
    public static final int columnRootView = 2131297330;
    public static final int columnView = 2131297331;
    public static final int comicAuthor = 2131297332;
    public static final int comicCoupon = 2131297333;
    public static final int comicCouponImg = 2131297334;
    public static final int comicCouponTips = 2131297335;
    public static final int comicCover = 2131297336;
    public static final int comicExtra = 2131297337;
    public static final int comicExtraLayout = 2131297338;
    public static final int comicIntro = 2131297339;
    public static final int comicName = 2131297340;
    public static final int comicRecommendView = 2131297341;
    public static final int comicRenqi = 2131297342;
    public static final int comicUpdateLogTabTv = 2131297343;
    public static final int comic_complain_container = 2131297344;
    public static final int comic_img = 2131297345;
    public static final int comment = 2131297346;
    public static final int commentContainerBg = 2131297347;
    public static final int commentContent = 2131297348;
    public static final int commentCount = 2131297349;
    public static final int commentCountTv = 2131297350;
    public static final int commentGift = 2131297351;
    public static final int commentImg = 2131297352;
    public static final int commentInfo = 2131297353;
    public static final int commentLay = 2131297354;
    public static final int commentLayout = 2131297355;
    public static final int commentRichTv = 2131297356;
    public static final int commentText = 2131297357;
    public static final int commentVP = 2131297358;
    public static final int comment_count = 2131297359;
    public static final int comment_count_text = 2131297360;
    public static final int comment_count_voice = 2131297361;
    public static final int comment_reply = 2131297362;
    public static final int comment_time = 2131297363;
    public static final int comment_total_count = 2131297364;
    public static final int comments = 2131297365;
    public static final int commentsContainer = 2131297366;
    public static final int common = 2131297367;
    public static final int commonCategoryView = 2131297368;
    public static final int common_activity_root = 2131297369;
    public static final int concern_msg = 2131297370;
    public static final int condition_list = 2131297371;
    public static final int configTxv = 2131297372;
    public static final int confirm_button = 2131297373;
    public static final int confirm_tv = 2131297374;
    public static final int connect = 2131297375;
    public static final int constraintLayout = 2131297376;
    /**
     * Worked example of the numbering: container is the 100th field, so it holds 2131297278 + 99 =
     * 2131297377.
     */
    public static final int container = 2131297377;
    public static final int containerAuthor = 2131297378;
    public static final int containerBg = 2131297379;
    /**
     * containerLayout (2131297380) and container_layout (2131297383) differ only by case and
     * underscore, yet they are distinct values.
     */
    public static final int containerLayout = 2131297380;
    public static final int containerPagerIndicator = 2131297381;
    public static final int containerUerName = 2131297382;
    public static final int container_layout = 2131297383;
    public static final int container_left_layout = 2131297384;
    public static final int container_right_layout = 2131297385;
    public static final int container_tag = 2131297386;
    public static final int container_viewpager = 2131297387;
    public static final int content = 2131297388;
    public static final int contentAutoBuy = 2131297389;
    public static final int contentContainer = 2131297390;
    public static final int contentDay = 2131297391;
    public static final int contentLL = 2131297392;
    /**
     * contentLayout, content_Layout and content_layout are three separate ids: 2131297393,
     * 2131297404 and 2131297407. Code matching one of them does not match the others.
     */
    public static final int contentLayout = 2131297393;
    public static final int contentLayoutText = 2131297394;
    public static final int contentList = 2131297395;
    public static final int contentLogin = 2131297396;
    public static final int contentPanel = 2131297397;
    public static final int contentReport = 2131297398;
    public static final int contentSWMobile = 2131297399;
    public static final int contentShare = 2131297400;
    public static final int contentTime = 2131297401;
    public static final int contentToDetail = 2131297402;
    public static final int contentView = 2131297403;
    /**
     * content_Layout sorts after contentView and before content_container because 'L' (76) is
     * below 'c' (99).
     */
    public static final int content_Layout = 2131297404;
    public static final int content_container = 2131297405;
    public static final int content_editor = 2131297406;
    public static final int content_layout = 2131297407;
    public static final int content_text = 2131297408;
    public static final int content_textview = 2131297409;
    public static final int content_tv = 2131297410;
    public static final int content_txt = 2131297411;
    public static final int content_voice = 2131297412;
    /**
     * contenttext comes after every content_ name because 't' (116) is above '_' (95).
     */
    public static final int contenttext = 2131297413;
    public static final int contiguous = 2131297414;
    public static final int controller = 2131297415;
    public static final int coordinator = 2131297416;
    public static final int coordinatorLayout = 2131297417;
    public static final int coordinatorLayoutBookDetail = 2131297418;
    public static final int copy = 2131297419;
    public static final int copyrightView = 2131297420;
    public static final int cos = 2131297421;
    public static final int count = 2131297422;
    public static final int countDownContainer = 2131297423;
    public static final int countDownIv = 2131297424;
    public static final int countDownView = 2131297425;
    public static final int countLayout = 2131297426;
    public static final int countTag = 2131297427;
    public static final int countTv = 2131297428;
    public static final int counterclockwise = 2131297429;
    public static final int coupon_icon = 2131297430;
    public static final int coupon_layout = 2131297431;
    public static final int coupon_name = 2131297432;
    public static final int coupon_rule_desc = 2131297433;
    /**
     * coveLayout precedes cover because 'L' (76) is below 'r' (114).
     */
    public static final int coveLayout = 2131297434;
    public static final int cover = 2131297435;
    public static final int coverContainer = 2131297436;
    public static final int coverLayout = 2131297437;
    public static final int coverShadowLayout = 2131297438;
    public static final int coverView = 2131297439;
    public static final int createBtnBack = 2131297440;
    public static final int createLayout = 2131297441;
    public static final int createTitleLayout = 2131297442;
    public static final int createTvTitle = 2131297443;
    public static final int create_story_layout = 2131297444;
    public static final int cropContainer = 2131297445;
    public static final int crop_image = 2131297446;
    public static final int crowdSubTv = 2131297447;
    public static final int currentStarName = 2131297448;
    public static final int custom = 2131297449;
    public static final int customPanel = 2131297450;
    public static final int customToolbar = 2131297451;
    public static final int custom_view = 2131297452;
    public static final int custom_view2 = 2131297453;
    public static final int cut = 2131297454;
    public static final int cvCurrentPager = 2131297455;
    public static final int cvLayout = 2131297456;
    public static final int cvNextPager = 2131297457;
    public static final int cvPrevPager = 2131297458;
    public static final int cvScrollPager = 2131297459;
    public static final int cv_crop_image = 2131297460;
    public static final int dailyreading_btn = 2131297461;
    public static final int danmakuContainer = 2131297462;
    public static final int danmakuView = 2131297463;
    public static final int dashView = 2131297464;
    public static final int dash_line = 2131297465;
    public static final int dashang_layout = 2131297466;
    public static final int dashang_yuepiao_tuijian_layout = 2131297467;
    public static final int dataEnv = 2131297468;
    public static final int dataEnvBrave = 2131297469;
    public static final int dataEnvDruid = 2131297470;
    public static final int dataEnvJtest = 2131297471;
    public static final int date = 2131297472;
    public static final int dateTv = 2131297473;
    public static final int date_picker_actions = 2131297474;
    public static final int date_textview = 2131297475;
    /**
     * day1 through day7 are consecutive, 2131297476 to 2131297482, so day1 + 6 equals day7.
     * Indexing from day1 depends on that run staying unbroken.
     */
    public static final int day1 = 2131297476;
    public static final int day2 = 2131297477;
    public static final int day3 = 2131297478;
    public static final int day4 = 2131297479;
    public static final int day5 = 2131297480;
    public static final int day6 = 2131297481;
    public static final int day7 = 2131297482;
    public static final int day_desc = 2131297483;
    public static final int day_icon = 2131297484;
    /**
     * debugRecyclerView and debugSettingView precede debug_action_url because 'R' and 'S' sort
     * below '_'.
     */
    public static final int debugRecyclerView = 2131297485;
    public static final int debugSettingView = 2131297486;
    public static final int debug_action_url = 2131297487;
    public static final int debug_check_cmfutracker_key = 2131297488;
    public static final int debug_check_cmfutracker_key_change = 2131297489;
    public static final int debug_cmfutracker_key = 2131297490;
    public static final int debug_cmfutracker_switch = 2131297491;
    public static final int debug_setting_ad_mode = 2131297492;
    public static final int debug_setting_del = 2131297493;
    public static final int debug_setting_newuser = 2131297494;
    public static final int debug_setting_newuser_test = 2131297495;
    public static final int debug_setting_share_db = 2131297496;
    public static final int debug_setting_strict_mode = 2131297497;
    public static final int decelerate = 2131297498;
    public static final int decelerateAndComplete = 2131297499;
    public static final int declareInfoListView = 2131297500;
    public static final int declareItemLayout = 2131297501;
    public static final int declareLayout = 2131297502;
    public static final int decode = 2131297503;
    public static final int decode_failed = 2131297504;
    public static final int decode_succeeded = 2131297505;
    public static final int decor_content_parent = 2131297506;
    public static final int decoration_left = 2131297507;
    public static final int decoration_right = 2131297508;
    public static final int default_activity_button = 2131297509;
    public static final int default_loading_text = 2131297510;
    public static final int default_progress = 2131297511;
    public static final int delContainer = 2131297512;
    public static final int delCoverageFile = 2131297513;
    public static final int delImage = 2131297514;
    public static final int delText = 2131297515;
    public static final int del_icon = 2131297516;
    public static final int del_text = 2131297517;
    public static final int delete = 2131297518;
    public static final int deleteBookList = 2131297519;
    public static final int deleteLayout = 2131297520;
    public static final int deleteView = 2131297521;
    public static final int delete_layout = 2131297522;
    public static final int deltaRelative = 2131297523;
    public static final int dependency_ordering = 2131297524;
    public static final int des = 2131297525;
    public static final int desInfoListView = 2131297526;
    public static final int desLayout = 2131297527;
    public static final int desTv = 2131297528;
    public static final int desc = 2131297529;
    public static final int desc1Tv = 2131297530;
    public static final int desc2 = 2131297531;
    public static final int desc2Tv = 2131297532;
    public static final int descLayout = 2131297533;
    public static final int descTv = 2131297534;
    public static final int desc_divider_line = 2131297535;
    public static final int desc_layout = 2131297536;
    public static final int description = 2131297537;
    public static final int description_left_tv = 2131297538;
    public static final int description_right_tv = 2131297539;
    public static final int description_tv = 2131297540;
    public static final int design_bottom_sheet = 2131297541;
    public static final int design_menu_item_action_area = 2131297542;
    public static final int design_menu_item_action_area_stub = 2131297543;
    public static final int design_menu_item_text = 2131297544;
    public static final int design_navigation_view = 2131297545;
    public static final int detail = 2131297546;
    public static final int detail_description = 2131297547;
    public static final int devide = 2131297548;
    public static final int dialog = 2131297549;
    public static final int dialog_button = 2131297550;
    public static final int dialog_title = 2131297551;
    public static final int dianle_detail_gallery = 2131297552;
    public static final int dianniangIv = 2131297553;
    public static final int dianzan_layout = 2131297554;
    public static final int did = 2131297555;
    public static final int dimensions = 2131297556;
    public static final int dingyueLayout = 2131297557;
    public static final int dingyueText = 2131297558;
    public static final int dirLayout = 2131297559;
    public static final int direct = 2131297560;
    public static final int disContenttiplayout = 2131297561;
    public static final int disableHome = 2131297562;
    public static final int disableLayout = 2131297563;
    public static final int disablePostScroll = 2131297564;
    public static final int disableScroll = 2131297565;
    public static final int disciplineAssistantRecyclerView = 2131297566;
    public static final int discount_coupon_desc = 2131297567;
    public static final int discount_coupon_icon = 2131297568;
    public static final int discount_coupon_layout = 2131297569;
    public static final int discount_coupon_name = 2131297570;
    public static final int discussContainer = 2131297571;
    public static final int disjoint = 2131297572;
    public static final int dislike = 2131297573;
    public static final int divide = 2131297574;
    /**
     * divideLine (2131297575), dividerLine (2131297583) and divider_line (2131297586) are three
     * distinct ids with similar names.
     */
    public static final int divideLine = 2131297575;
    public static final int divideLineView = 2131297576;
    public static final int divideView = 2131297577;
    public static final int divide_above_ad_view = 2131297578;
    public static final int divider = 2131297579;
    /**
     * divider1 through divider3 run consecutively, 2131297580 to 2131297582.
     */
    public static final int divider1 = 2131297580;
    public static final int divider2 = 2131297581;
    public static final int divider3 = 2131297582;
    /**
     * dividerLine and divider_line are not interchangeable, even though their names differ only by
     * case and an underscore.
     */
    public static final int dividerLine = 2131297583;
    public static final int dividerOperation = 2131297584;
    public static final int divider_for_recycler_view = 2131297585;
    public static final int divider_line = 2131297586;
    public static final int divider_line_mid = 2131297587;
    public static final int divider_tip = 2131297588;
    public static final int dividing_line = 2131297589;
    public static final int doDonate = 2131297590;
    public static final int doLikeLayout = 2131297591;
    public static final int done_cancel_bar = 2131297592;
    public static final int dot = 2131297593;
    public static final int dotBgImg = 2131297594;
    public static final int dotImg = 2131297595;
    public static final int dotIndicator = 2131297596;
    public static final int dotView = 2131297597;
    public static final int doubleYPContainer = 2131297598;
    public static final int doubleYPContentRL = 2131297599;
    public static final int doubleYPSanjiaoIv = 2131297600;
    public static final int download = 2131297601;
    public static final int downloadLayout = 2131297602;
    public static final int download_common_layout = 2131297603;
    public static final int download_icon = 2131297604;
    public static final int download_info_progress = 2131297605;
    public static final int download_layout = 2131297606;
    public static final int download_noimage_layout = 2131297607;
    public static final int download_status_bar = 2131297608;
    public static final int dragAdView = 2131297609;
    public static final int dragDown = 2131297610;
    public static final int dragEnd = 2131297611;
    public static final int dragLayout = 2131297612;
    public static final int dragLeft = 2131297613;
    public static final int dragRight = 2131297614;
    public static final int dragStart = 2131297615;
    public static final int dragUp = 2131297616;
    public static final int dragViewLayout = 2131297617;
    public static final int drop = 2131297618;
    public static final int dropdown_menu = 2131297619;
    public static final int dscLayout = 2131297620;
    public static final int dt = 2131297621;
    public static final int dujiaTv = 2131297622;
    public static final int easeIn = 2131297623;
    public static final int easeInOut = 2131297624;
    public static final int easeOut = 2131297625;
    public static final int editAuthorName = 2131297626;
    public static final int editBookName = 2131297627;
    public static final int editChapter = 2131297628;
    public static final int editContent = 2131297629;
    public static final int editName = 2131297630;
    public static final int editPhone = 2131297631;
    public static final int editSelfIntro = 2131297632;
    public static final int editStory = 2131297633;
    /**
     * editText (2131297634), edit_text (2131297643) and edittext (2131297649) are three different
     * ids.
     */
    public static final int editText = 2131297634;
    public static final int editVerifyCode = 2131297635;
    public static final int edit_Item = 2131297636;
    public static final int edit_content = 2131297637;
    public static final int edit_cost = 2131297638;
    public static final int edit_note = 2131297639;
    public static final int edit_phone_number = 2131297640;
    public static final int edit_query = 2131297641;
    public static final int edit_search = 2131297642;
    public static final int edit_text = 2131297643;
    public static final int edit_text_bottom_line = 2131297644;
    public static final int edit_validate_code = 2131297645;
    public static final int editmask_layout = 2131297646;
    public static final int editor_bg = 2131297647;
    public static final int editor_group = 2131297648;
    public static final int edittext = 2131297649;
    public static final int edtCode = 2131297650;
    public static final int edtHongbaoNum = 2131297651;
    public static final int edtMsg = 2131297652;
    public static final int edtSearch = 2131297653;
    public static final int edtTotalSum = 2131297654;
    public static final int elastic = 2131297655;
    /**
     * emojiView (2131297656) and emoji_view (2131297661) are distinct.
     */
    public static final int emojiView = 2131297656;
    public static final int emoji_cursor = 2131297657;
    public static final int emoji_icon = 2131297658;
    public static final int emoji_image = 2131297659;
    public static final int emoji_text = 2131297660;
    public static final int emoji_view = 2131297661;
    public static final int emoji_viewpager = 2131297662;
    public static final int emoji_viewpager_layout = 2131297663;
    /**
     * emptView sorts before empty because 'V' (86) is below 'y' (121). It is a separate id from
     * emptyView (2131297671) and empty_view (2131297683).
     */
    public static final int emptView = 2131297664;
    public static final int empty = 2131297665;
    public static final int emptyImg = 2131297666;
    public static final int emptyIv = 2131297667;
    public static final int emptyLayout = 2131297668;
    public static final int emptyTv = 2131297669;
    public static final int emptyTxt = 2131297670;
    public static final int emptyView = 2131297671;
    public static final int empty_content_icon_btn = 2131297672;
    public static final int empty_content_icon_icon = 2131297673;
    public static final int empty_content_icon_text = 2131297674;
    public static final int empty_layout = 2131297675;
    public static final int empty_link = 2131297676;
    public static final int empty_page_button = 2131297677;
    public static final int empty_page_content = 2131297678;
    public static final int empty_page_content_title = 2131297679;
    public static final int empty_page_icon = 2131297680;
    public static final int empty_page_reload = 2131297681;
    public static final int empty_sub_text = 2131297682;
    public static final int empty_view = 2131297683;
    public static final int empty_view_button = 2131297684;
    public static final int empty_view_detail = 2131297685;
    public static final int empty_view_drawable = 2131297686;
    public static final int empty_view_link = 2131297687;
    public static final int empty_view_title = 2131297688;
    public static final int empty_view_title_drawable = 2131297689;
    public static final int enableContainer = 2131297690;
    public static final int enable_service_text = 2131297691;
    public static final int end = 2131297692;
    public static final int endTime = 2131297693;
    public static final int endTimeBar = 2131297694;
    public static final int endToStart = 2131297695;
    public static final int end_padder = 2131297696;
    public static final int enterAlways = 2131297697;
    public static final int enterAlwaysCollapsed = 2131297698;
    public static final int errorGlobalView = 2131297699;
    /**
     * errorView (2131297700) and error_view (2131297707) are distinct ids.
     */
    public static final int errorView = 2131297700;
    public static final int error_bg = 2131297701;
    public static final int error_layout = 2131297702;
    public static final int error_msg = 2131297703;
    public static final int error_root = 2131297704;
    public static final int error_text = 2131297705;
    public static final int error_txt = 2131297706;
    public static final int error_view = 2131297707;
    public static final int et = 2131297708;
    public static final int etDescription = 2131297709;
    public static final int etInput = 2131297710;
    public static final int etInputBookRecomWord = 2131297711;
    public static final int etInputBrief = 2131297712;
    public static final int etInputForwardWords = 2131297713;
    public static final int etInputListName = 2131297714;
    public static final int etInputName = 2131297715;
    public static final int etInputThankWords = 2131297716;
    public static final int etReport = 2131297717;
    public static final int etStoryTitle = 2131297718;
    public static final int etText = 2131297719;
    public static final int etTitle = 2131297720;
    public static final int etValidate = 2131297721;
    public static final int et_circle_search_input = 2131297722;
    public static final int et_common_verify_edittext_content = 2131297723;
    public static final int et_content = 2131297724;
    public static final int et_custom = 2131297725;
    public static final int etvBookRecomWord = 2131297726;
    public static final int etvReferenceText = 2131297727;
    public static final int event = 2131297728;
    public static final int eventType = 2131297729;
    public static final int event_info = 2131297730;
    public static final int event_info_icon = 2131297731;
    public static final int event_info_layout = 2131297732;
    public static final int event_label = 2131297733;
    /**
     * ex1 and ex2 are adjacent, 2131297734 and 2131297735.
     */
    public static final int ex1 = 2131297734;
    public static final int ex2 = 2131297735;
    public static final int exchangeLayout = 2131297736;
    public static final int exit = 2131297737;
    public static final int exitTxt = 2131297738;
    public static final int exitUntilCollapsed = 2131297739;
    public static final int expTime = 2131297740;
    public static final int expandLayout = 2131297741;
    public static final int expand_activities_button = 2131297742;
    public static final int expand_collapse = 2131297743;
    public static final int expandable_text = 2131297744;
    public static final int expanded = 2131297745;
    public static final int expandedLayout = 2131297746;
    public static final int expanded_menu = 2131297747;
    public static final int explain_deep = 2131297748;
    public static final int explain_light = 2131297749;
    public static final int extra_info = 2131297750;
    /**
     * fClose precedes f_one because 'C' (67) is below '_' (95).
     */
    public static final int fClose = 2131297751;
    public static final int f_one = 2131297752;
    public static final int f_two = 2131297753;
    public static final int faceBt = 2131297754;
    public static final int fade = 2131297755;
    public static final int fakeBg = 2131297756;
    public static final int fakeEnd = 2131297757;
    /**
     * fakeTop (2131297758) and fake_top (2131297759) are neighbouring but separate ids.
     */
    public static final int fakeTop = 2131297758;
    public static final int fake_top = 2131297759;
    public static final int famousWordText = 2131297760;
    /**
     * fans1 through fans3 run consecutively, 2131297761 to 2131297763.
     */
    public static final int fans1 = 2131297761;
    public static final int fans2 = 2131297762;
    public static final int fans3 = 2131297763;
    public static final int fansDoubleRowLayout = 2131297764;
    public static final int fansGroup = 2131297765;
    public static final int fansGroupIV = 2131297766;
    public static final int fansLayout = 2131297767;
    public static final int fansLayoutPlanB = 2131297768;
    public static final int fansModuleView = 2131297769;
    public static final int fansMore = 2131297770;
    public static final int fansTitleCount = 2131297771;
    public static final int fans_amount = 2131297772;
    public static final int fans_amount_layout = 2131297773;
    public static final int fans_help = 2131297774;
    public static final int fans_level_textview = 2131297775;
    public static final int fans_list = 2131297776;
    public static final int fans_name = 2131297777;
    public static final int fans_rank = 2131297778;
    public static final int fans_update_txt = 2131297779;
    public static final int fans_value = 2131297780;
    public static final int fastOutLinearIn = 2131297781;
    public static final int fastOutSlowIn = 2131297782;
    public static final int fastScrollBar = 2131297783;
    public static final int favor = 2131297784;
    public static final int favorCount = 2131297785;
    public static final int favorGift = 2131297786;
    public static final int favorInScreen = 2131297787;
    public static final int favourLay = 2131297788;
    public static final int fb_card = 2131297789;
    public static final int feedbackLayout = 2131297790;
    public static final int fengge_line = 2131297791;
    public static final int fengyunbang_booklist = 2131297792;
    public static final int fengyunbang_more = 2131297793;
    public static final int fg = 2131297794;
    public static final int fileListIcon = 2131297795;
    public static final int fileListItemLayout = 2131297796;
    public static final int fileListName = 2131297797;
    public static final int fileListPath = 2131297798;
    public static final int fileSizeName = 2131297799;
    public static final int filebrowser_top = 2131297800;
    public static final int filepath = 2131297801;
    public static final int fill = 2131297802;
    public static final int fill_horizontal = 2131297803;
    public static final int fill_vertical = 2131297804;
    public static final int filled = 2131297805;
    public static final int filter = 2131297806;
    public static final int filterConditionView = 2131297807;
    public static final int filterIcon = 2131297808;
    public static final int filterLayout = 2131297809;
    public static final int filterText = 2131297810;
    public static final int filter_all = 2131297811;
    public static final int filter_duanping = 2131297812;
    public static final int filter_mingju = 2131297813;
    public static final int filter_toolbar = 2131297814;
    public static final int filter_tv = 2131297815;
    public static final int filter_zhangping = 2131297816;
    public static final int finishIvWelfare = 2131297817;
    public static final int finishTvDay = 2131297818;
    public static final int finishWelfareTitleLayout = 2131297819;
    /**
     * This is the last and highest value, 2131297820 = 2131297278 + 542. The inclusive span from
     * 2131297278 to 2131297820 covers exactly the 543 fields of this class, with no unused number.
     */
    public static final int finish_info = 2131297820;
}

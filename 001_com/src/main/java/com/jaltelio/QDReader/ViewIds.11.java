package com.jaltelio.QDReader;

// View ID constants for the app's layouts.
public final class ViewIds {
    /**
     * Each initialized field is a compile-time constant, so javac copies its value into every
     * class that reads it. Changing a number here does not reach callers that were compiled
     * earlier until they are recompiled. These constants can also serve as switch case labels.
     */
    public static final int tbDingYue = 2131301400;
    public static final int tbLocalShowTop = 2131301401;
    public static final int tbShowTop = 2131301402;
    public static final int tbShowTopForChat = 2131301403;
    public static final int tbShowTopForChatContainer = 2131301404;
    public static final int tbUpdateNotice = 2131301405;
    public static final int tbnOriginal = 2131301406;
    public static final int tbnSetEyeProtection = 2131301407;
    public static final int tbnSingleHandMode = 2131301408;
    public static final int tbnVolumeKeyPage = 2131301409;
    public static final int tbnrlSpecialCover = 2131301410;
    public static final int tcaptcha_container = 2131301411;
    public static final int tcaptcha_indicator_layout = 2131301412;
    public static final int teenagerStatusCardView;
    public static final int tenCallLayout;
    public static final int tenCallTipView;
    public static final int test_checkbox_android_button_tint = 2131301416;
    public static final int test_checkbox_app_button_tint = 2131301417;
    public static final int test_radiobutton_android_button_tint = 2131301418;
    public static final int test_radiobutton_app_button_tint = 2131301419;
    public static final int text;
    public static final int text2 = 2131301421;
    public static final int textBanner;
    public static final int textCardLLay = 2131301423;
    public static final int textEnd = 2131301424;
    public static final int textPanel;
    public static final int textPanelIn = 2131301426;
    public static final int textSpacerNoButtons = 2131301427;
    public static final int textSpacerNoTitle = 2131301428;
    public static final int textStart = 2131301429;
    public static final int textTop = 2131301430;
    public static final int textView = 2131301431;
    /**
     * The order follows string comparison, not the numeric suffix. textView is 2131301431,
     * textView10 is 2131301432 and textView19 is 2131301439, and only then comes textView2 at
     * 2131301440. The suffix 10 therefore sorts before 2.
     */
    public static final int textView10 = 2131301432;
    public static final int textView11 = 2131301433;
    public static final int textView12 = 2131301434;
    public static final int textView13 = 2131301435;
    public static final int textView14 = 2131301436;
    public static final int textView17 = 2131301437;
    public static final int textView18 = 2131301438;
    public static final int textView19 = 2131301439;
    /**
     * textView2 at 2131301440 sits between textView19 at 2131301439 and textView21 at 2131301441.
     * This matches character-by-character comparison, where "2" is a prefix of "21".
     */
    public static final int textView2 = 2131301440;
    public static final int textView21 = 2131301441;
    public static final int textView3 = 2131301442;
    public static final int textView4 = 2131301443;
    public static final int textView5 = 2131301444;
    public static final int textView6 = 2131301445;
    public static final int textView7 = 2131301446;
    public static final int textView8 = 2131301447;
    public static final int textView9 = 2131301448;
    /**
     * text_Name at 2131301449 comes after textView9 at 2131301448 because '_' (95) sorts after 'V'
     * (86). It also comes after every other uppercase letter, so text_ names follow all textX
     * names here.
     */
    public static final int text_Name = 2131301449;
    public static final int text_book_author = 2131301450;
    public static final int text_book_introduction = 2131301451;
    public static final int text_book_name = 2131301452;
    public static final int text_content = 2131301453;
    public static final int text_empty_prompt = 2131301454;
    public static final int text_get_validate_code = 2131301455;
    public static final int text_hint_holder = 2131301456;
    public static final int text_input_end_icon = 2131301457;
    public static final int text_input_error_icon = 2131301458;
    public static final int text_input_start_icon = 2131301459;
    public static final int text_prompt = 2131301460;
    public static final int text_protocol_title = 2131301461;
    public static final int text_read_buy_activity_text;
    public static final int text_read_buy_autobuy_layout = 2131301463;
    public static final int text_read_buy_banlance = 2131301464;
    public static final int text_read_buy_banlance_dian = 2131301465;
    public static final int text_read_buy_banlance_explain = 2131301466;
    public static final int text_read_buy_banlance_layout = 2131301467;
    public static final int text_read_buy_banlance_yue = 2131301468;
    /**
     * text_read_buy_capter_this_button at 2131301469 and text_read_buy_chapter_this_button at
     * 2131301475 are separate IDs with different values. Using one spelling in place of the other
     * refers to a different view. The same holds for the other capter and chapter pairs that
     * follow.
     */
    public static final int text_read_buy_capter_this_button = 2131301469;
    public static final int text_read_buy_capter_this_price;
    public static final int text_read_buy_capter_this_price_dian;
    public static final int text_read_buy_capter_this_price_mtm;
    public static final int text_read_buy_capter_this_title;
    public static final int text_read_buy_chapter = 2131301474;
    public static final int text_read_buy_chapter_this_button = 2131301475;
    public static final int text_read_buy_chapter_this_price = 2131301476;
    public static final int text_read_buy_chapter_this_price_dian = 2131301477;
    public static final int text_read_buy_chapter_this_title = 2131301478;
    public static final int text_read_buy_chaptername = 2131301479;
    public static final int text_read_buy_lock = 2131301480;
    public static final int text_read_buy_lock_line1 = 2131301481;
    public static final int text_read_buy_lock_line2 = 2131301482;
    public static final int text_read_buy_lock_text1 = 2131301483;
    public static final int text_read_buy_lock_text2 = 2131301484;
    public static final int text_read_buy_other = 2131301485;
    public static final int text_read_buy_other_autobuy_checkbox = 2131301486;
    public static final int text_read_buy_other_autobuy_text = 2131301487;
    public static final int text_read_buy_whole = 2131301488;
    public static final int text_selected_str = 2131301489;
    public static final int text_time = 2131301490;
    public static final int text_view_deep = 2131301491;
    public static final int text_view_light = 2131301492;
    /**
     * textinput_counter at 2131301493 follows all text_ names because 'i' (105) sorts after '_'
     * (95). This lowercase group is a different set of names from text_input_end_icon at
     * 2131301457.
     */
    public static final int textinput_counter = 2131301493;
    public static final int textinput_error = 2131301494;
    public static final int textinput_helper_text = 2131301495;
    public static final int textinput_placeholder = 2131301496;
    public static final int textinput_prefix_text = 2131301497;
    public static final int textinput_suffix_text = 2131301498;
    /**
     * Java names are case-sensitive. textview at 2131301499 and textView at 2131301431 are two
     * distinct constants, and neither can stand in for the other.
     */
    public static final int textview = 2131301499;
    public static final int textview_in_and_book_view = 2131301500;
    public static final int thankError = 2131301501;
    public static final int thankWords = 2131301502;
    public static final int thankWordsLayout = 2131301503;
    public static final int themeIcon = 2131301504;
    public static final int themeInfoLayout = 2131301505;
    public static final int themeShow = 2131301506;
    public static final int themeSwitch = 2131301507;
    public static final int thinWorm = 2131301508;
    public static final int thirdTitle = 2131301509;
    public static final int third_app_dl_progress_text = 2131301510;
    public static final int third_app_dl_progressbar = 2131301511;
    public static final int third_app_warn_text = 2131301512;
    public static final int threeBookLayout = 2131301513;
    public static final int thumb_editmask = 2131301514;
    public static final int ticketBanner;
    public static final int tileCategory = 2131301516;
    public static final int tileSelectReason;
    public static final int time = 2131301518;
    public static final int timeCountDown = 2131301519;
    public static final int timeCountLayout = 2131301520;
    public static final int timeEnd = 2131301521;
    public static final int timeLine1 = 2131301522;
    public static final int timeLine2 = 2131301523;
    public static final int timeLineCircle = 2131301524;
    public static final int timeLineLayout = 2131301525;
    public static final int timeStart = 2131301526;
    public static final int timeTv;
    public static final int time_format = 2131301528;
    public static final int time_marker = 2131301529;
    public static final int time_textview = 2131301530;
    public static final int time_tv = 2131301531;
    public static final int timeline = 2131301532;
    public static final int times = 2131301533;
    public static final int tip;
    public static final int tipIconIv = 2131301535;
    public static final int tipTv;
    public static final int tipView = 2131301537;
    public static final int tipViewRight;
    public static final int tip_info_layout = 2131301539;
    public static final int tip_layout = 2131301540;
    public static final int tip_msg = 2131301541;
    public static final int tiplist = 2131301542;
    public static final int tips = 2131301543;
    public static final int tips_layout = 2131301544;
    public static final int tipss = 2131301545;
    /**
     * title is 2131301546, title1 is 2131301547 and title2 is 2131301548. The bare name sorts
     * before its suffixed forms, as with tv through tv5 further down.
     */
    public static final int title = 2131301546;
    public static final int title1 = 2131301547;
    public static final int title2 = 2131301548;
    /**
     * titleBar at 2131301549 and title_bar at 2131301572 are separate IDs, even though they differ
     * only by case and underscore. The pairs titleLayout and title_layout, and topBar and top_bar,
     * follow the same rule. Each name maps to its own value.
     */
    public static final int titleBar = 2131301549;
    public static final int titleBookNameTxv = 2131301550;
    public static final int titleBookSymbolTxv = 2131301551;
    public static final int titleCustom = 2131301552;
    public static final int titleDesTxv = 2131301553;
    public static final int titleDivide;
    public static final int titleDividerNoCustom = 2131301555;
    public static final int titleId = 2131301556;
    public static final int titleImage = 2131301557;
    public static final int titleLayout;
    public static final int titleLayoutId = 2131301559;
    public static final int titleLayoutLookFor = 2131301560;
    public static final int titleLayoutRecommend = 2131301561;
    public static final int titleNameTxt = 2131301562;
    public static final int titleRankingTxv = 2131301563;
    public static final int titleSmallView;
    public static final int titleSub = 2131301565;
    public static final int titleTag = 2131301566;
    public static final int titleText = 2131301567;
    public static final int titleTv;
    public static final int titleTxt = 2131301569;
    public static final int titleTxv = 2131301570;
    public static final int titleView;
    public static final int title_bar = 2131301572;
    public static final int title_container = 2131301573;
    public static final int title_divider = 2131301574;
    public static final int title_editor = 2131301575;
    public static final int title_img = 2131301576;
    public static final int title_info = 2131301577;
    public static final int title_layout = 2131301578;
    public static final int title_template = 2131301579;
    public static final int title_textview = 2131301580;
    public static final int tivBooks = 2131301581;
    public static final int tivCoverImg = 2131301582;
    public static final int tivWelfare = 2131301583;
    public static final int toast_icon = 2131301584;
    public static final int toast_msg = 2131301585;
    public static final int toast_root_view = 2131301586;
    public static final int todayReadTime = 2131301587;
    public static final int todayReadTimeContainer = 2131301588;
    public static final int toggle = 2131301589;
    public static final int toggleAppDebug;
    public static final int toggleDarkMode;
    public static final int toggleGdt;
    public static final int toobar_layout = 2131301593;
    public static final int toolbar;
    public static final int toolbarBackground;
    public static final int tools = 2131301596;
    public static final int toolsContainer = 2131301597;
    public static final int top = 2131301598;
    public static final int topArrow = 2131301599;
    public static final int topBackground;
    public static final int topBackgroundMask;
    public static final int topBanner = 2131301602;
    public static final int topBar;
    public static final int topBarLayout;
    public static final int topBg = 2131301605;
    public static final int topClipLayout = 2131301606;
    public static final int topContainer = 2131301607;
    public static final int topDivide = 2131301608;
    public static final int topIcon = 2131301609;
    public static final int topIconB = 2131301610;
    public static final int topIconImg = 2131301611;
    public static final int topImage = 2131301612;
    public static final int topLayer = 2131301613;
    public static final int topLayout;
    public static final int topLayoutB = 2131301615;
    public static final int topLayoutMask;
    public static final int topLine;
    public static final int topMaskView = 2131301618;
    public static final int topPanel = 2131301619;
    public static final int topRedView = 2131301620;
    public static final int topRoundLayout;
    public static final int topText;
    public static final int topTextLayout = 2131301623;
    public static final int topTitleLayout = 2131301624;
    public static final int topTxv = 2131301625;
    public static final int topTxvB = 2131301626;
    public static final int topV = 2131301627;
    public static final int topView = 2131301628;
    public static final int topWrapper = 2131301629;
    public static final int top_badge = 2131301630;
    public static final int top_bar;
    public static final int top_bar_layout = 2131301632;
    public static final int top_center = 2131301633;
    public static final int top_divider = 2131301634;
    public static final int top_divider_line_view = 2131301635;
    public static final int top_icon = 2131301636;
    public static final int top_image_divide = 2131301637;
    public static final int top_include = 2131301638;
    public static final int top_layout = 2131301639;
    public static final int top_line = 2131301640;
    public static final int top_navigation_layout = 2131301641;
    public static final int top_sociality_tv = 2131301642;
    public static final int top_system_tv = 2131301643;
    public static final int top_title = 2131301644;
    public static final int top_to_bottom = 2131301645;
    public static final int top_topic_layout = 2131301646;
    public static final int topbar;
    public static final int topbar_item_left_view1 = 2131301648;
    public static final int topbar_item_left_view2 = 2131301649;
    public static final int topbar_item_left_view3 = 2131301650;
    public static final int topbar_item_right_view1 = 2131301651;
    public static final int topbar_item_right_view2 = 2131301652;
    public static final int topbar_item_right_view3 = 2131301653;
    public static final int topbar_item_right_view4 = 2131301654;
    public static final int topicCardButton = 2131301655;
    public static final int topicCardLayout = 2131301656;
    public static final int topicCardName = 2131301657;
    public static final int topicCardRecyclerView = 2131301658;
    public static final int topicCover = 2131301659;
    public static final int topicLay = 2131301660;
    public static final int topicRankLay;
    public static final int topicSearchEditText;
    public static final int topicTag;
    public static final int topicTagText;
    public static final int topicText = 2131301665;
    public static final int topmargin = 2131301666;
    public static final int totalTagRv;
    public static final int touch_outside = 2131301668;
    public static final int tougao_flow_layout = 2131301669;
    public static final int tougao_layout = 2131301670;
    public static final int trackerUploadDebugButton;
    public static final int trackname = 2131301672;
    public static final int transitionToEnd = 2131301673;
    public static final int transitionToStart = 2131301674;
    public static final int transition_current_scene = 2131301675;
    public static final int transition_layout_save = 2131301676;
    public static final int transition_position = 2131301677;
    public static final int transition_scene_layoutid_cache = 2131301678;
    public static final int transition_transform = 2131301679;
    public static final int triangle = 2131301680;
    public static final int trumpet_icon = 2131301681;
    public static final int trumpet_layout = 2131301682;
    public static final int trumpet_lead = 2131301683;
    public static final int trumpet_lead_view = 2131301684;
    public static final int trumpet_textview = 2131301685;
    /**
     * The tt_appdownloader_ names run from 2131301686 to 2131301697. That is twelve consecutive
     * values, one for each of the twelve names in the block.
     */
    public static final int tt_appdownloader_action = 2131301686;
    public static final int tt_appdownloader_desc = 2131301687;
    public static final int tt_appdownloader_download_progress = 2131301688;
    public static final int tt_appdownloader_download_progress_new = 2131301689;
    public static final int tt_appdownloader_download_size = 2131301690;
    public static final int tt_appdownloader_download_status = 2131301691;
    public static final int tt_appdownloader_download_success = 2131301692;
    public static final int tt_appdownloader_download_success_size = 2131301693;
    public static final int tt_appdownloader_download_success_status = 2131301694;
    public static final int tt_appdownloader_download_text = 2131301695;
    public static final int tt_appdownloader_icon = 2131301696;
    public static final int tt_appdownloader_root = 2131301697;
    public static final int tts_menu_main = 2131301698;
    public static final int tuijian_layout = 2131301699;
    public static final int tuijianpiao_bubble = 2131301700;
    /**
     * tv through tv5 hold 2131301701 to 2131301706, one value per name in suffix order. Here
     * string order and numeric order agree because every suffix is a single digit.
     */
    public static final int tv = 2131301701;
    public static final int tv1 = 2131301702;
    public static final int tv2 = 2131301703;
    public static final int tv3 = 2131301704;
    public static final int tv4 = 2131301705;
    public static final int tv5 = 2131301706;
    public static final int tvAD;
    public static final int tvAbout = 2131301708;
    public static final int tvAccount = 2131301709;
    public static final int tvAccountBalance;
    public static final int tvAccountLV = 2131301711;
    public static final int tvAccountMember = 2131301712;
    public static final int tvAction = 2131301713;
    public static final int tvActionDesc = 2131301714;
    public static final int tvActionLike = 2131301715;
    public static final int tvActionName = 2131301716;
    public static final int tvActionReview = 2131301717;
    public static final int tvActionText;
    public static final int tvActive = 2131301719;
    public static final int tvActivityDescription = 2131301720;
    public static final int tvActivityPush = 2131301721;
    public static final int tvActivityTitle = 2131301722;
    public static final int tvAd;
    public static final int tvAdDescBottom;
    public static final int tvAdDescTop;
    public static final int tvAdd = 2131301726;
    public static final int tvAddBook = 2131301727;
    public static final int tvAddBookShelf;
    public static final int tvAddGallery = 2131301729;
    public static final int tvAddTag = 2131301730;
    public static final int tvAddToBookShelf = 2131301731;
    public static final int tvAdress = 2131301732;
    public static final int tvAgain;
    public static final int tvAll = 2131301734;
    public static final int tvAllBookCount = 2131301735;
    public static final int tvAllBookText = 2131301736;
    /**
     * tvAll_count at 2131301737 follows tvAllBookText at 2131301736 because '_' (95) sorts after
     * 'B' (66). tvAllowAdTip at 2131301739 then follows tvAll_tips at 2131301738 because 'o' (111)
     * sorts after '_'.
     */
    public static final int tvAll_count = 2131301737;
    public static final int tvAll_tips = 2131301738;
    public static final int tvAllowAdTip = 2131301739;
    public static final int tvAllowRecommendTip = 2131301740;
    public static final int tvAmount;
    public static final int tvAmountLabel = 2131301742;
    public static final int tvAnchor = 2131301743;
    public static final int tvAnchorName = 2131301744;
    public static final int tvAnchorTag = 2131301745;
    public static final int tvAnd = 2131301746;
    public static final int tvAppName = 2131301747;
    public static final int tvAttentionCount = 2131301748;
    public static final int tvAttrTxt = 2131301749;
    public static final int tvAudio = 2131301750;
    public static final int tvAudioBook = 2131301751;
    public static final int tvAudioLabel = 2131301752;
    public static final int tvAudioPermission = 2131301753;
    public static final int tvAudioPlay = 2131301754;
    public static final int tvAudioType = 2131301755;
    /**
     * tvAuhor at 2131301756 is its own constant, separate from tvAuthor. A view found by one name
     * is not found by the other.
     */
    public static final int tvAuhor = 2131301756;
    public static final int tvAuthor;
    public static final int tvAuthorComment = 2131301758;
    public static final int tvAuthorContent = 2131301759;
    public static final int tvAuthorDesc = 2131301760;
    public static final int tvAuthorDouhao = 2131301761;
    public static final int tvAuthorInfo = 2131301762;
    public static final int tvAuthorName;
    public static final int tvAuthorNickName;
    public static final int tvAuthorTag = 2131301765;
    public static final int tvAuthorTagName = 2131301766;
    public static final int tvAutoBuy;
    public static final int tvAutoScroll = 2131301768;
    public static final int tvAutoSubscribeCheckboxTip = 2131301769;
    public static final int tvAvailable;
    public static final int tvAward;
    public static final int tvAwardStatus;
    public static final int tvBack = 2131301773;
    public static final int tvBackBtn = 2131301774;
    public static final int tvBadge = 2131301775;
    public static final int tvBadgeNum = 2131301776;
    /**
     * tvBalance at 2131301777 and tvBanlance at 2131301779 are different IDs. Code that reads a
     * balance view must use the name that matches the layout in question.
     */
    public static final int tvBalance = 2131301777;
    public static final int tvBalanceTip = 2131301778;
    public static final int tvBanlance = 2131301779;
    public static final int tvBaseInfo = 2131301780;
    public static final int tvBatchSubscription = 2131301781;
    public static final int tvBetCoin;
    public static final int tvBetCreateTime;
    public static final int tvBetDesc = 2131301784;
    public static final int tvBetGrantTime;
    public static final int tvBetRecordTitle = 2131301786;
    public static final int tvBetReward;
    public static final int tvBg = 2131301788;
    public static final int tvBigTitle = 2131301789;
    public static final int tvBody1 = 2131301790;
    public static final int tvBody2 = 2131301791;
    public static final int tvBody3 = 2131301792;
    public static final int tvBookAddTime = 2131301793;
    public static final int tvBookAuthor = 2131301794;
    public static final int tvBookBase = 2131301795;
    public static final int tvBookBrief = 2131301796;
    public static final int tvBookCategoryLabel = 2131301797;
    public static final int tvBookCategoryName = 2131301798;
    public static final int tvBookCount;
    public static final int tvBookDes = 2131301800;
    public static final int tvBookDesc;
    public static final int tvBookDescription;
    public static final int tvBookHonor;
    public static final int tvBookInfo;
    public static final int tvBookIntro = 2131301805;
    public static final int tvBookInvest = 2131301806;
    public static final int tvBookLabel = 2131301807;
    public static final int tvBookLevel = 2131301808;
    public static final int tvBookLevelAchieve = 2131301809;
    public static final int tvBookListInfo = 2131301810;
    public static final int tvBookListName = 2131301811;
    public static final int tvBookMsg = 2131301812;
    public static final int tvBookName;
    public static final int tvBookName1 = 2131301814;
    public static final int tvBookNameOne;
    public static final int tvBookNameTwo;
    public static final int tvBookNoUpdateTipIcon = 2131301817;
    public static final int tvBookNoUpdateTipText = 2131301818;
    public static final int tvBookOperating = 2131301819;
    public static final int tvBookOriginPrice = 2131301820;
    public static final int tvBookPrice = 2131301821;
    public static final int tvBookReward = 2131301822;
    public static final int tvBookSchedule = 2131301823;
    public static final int tvBookStatus;
    public static final int tvBookStatusCount;
    public static final int tvBookStatusLabel = 2131301826;
    public static final int tvBookStatusUnit;
    public static final int tvBookTag;
    public static final int tvBookTitle = 2131301829;
    public static final int tvBookType = 2131301830;
    public static final int tvBookTypeOne;
    public static final int tvBookTypeTwo;
    public static final int tvBookWords = 2131301833;
    public static final int tvBooklistName = 2131301834;
    public static final int tvBooklistStatus = 2131301835;
    /**
     * tvBoookAuthor at 2131301836 and tvBookAuthor at 2131301794 differ in value. tvBoookAuthor
     * sorts later because its fourth letter, 'o', comes after 'k'.
     */
    public static final int tvBoookAuthor = 2131301836;
    public static final int tvBoost = 2131301837;
    public static final int tvBottom = 2131301838;
    public static final int tvBottomActionBtn = 2131301839;
    public static final int tvBottomBtn = 2131301840;
    public static final int tvBottomHasInvest = 2131301841;
    public static final int tvBottomInvestAgainNum = 2131301842;
    public static final int tvBottomLabel = 2131301843;
    public static final int tvBottomMessage = 2131301844;
    public static final int tvBottomNoLoginInvest = 2131301845;
    public static final int tvBottomNoReadInvest = 2131301846;
    public static final int tvBottomRight;
    public static final int tvBottomStr = 2131301848;
    public static final int tvBottomTip = 2131301849;
    public static final int tvBottomTitle = 2131301850;
    public static final int tvBrief = 2131301851;
    public static final int tvBriefWordLimit = 2131301852;
    public static final int tvBrowser = 2131301853;
    public static final int tvBtn = 2131301854;
    public static final int tvBtn1 = 2131301855;
    public static final int tvBtn2 = 2131301856;
    public static final int tvBtnText = 2131301857;
    public static final int tvBubbingContent = 2131301858;
    public static final int tvBugHistory;
    public static final int tvBuildType;
    public static final int tvButton = 2131301861;
    public static final int tvBuy = 2131301862;
    public static final int tvBuyTip = 2131301863;
    public static final int tvBuyTipAllFreeChapter = 2131301864;
    public static final int tvCai = 2131301865;
    public static final int tvCamera = 2131301866;
    public static final int tvCameraPermission = 2131301867;
    public static final int tvCancel;
    public static final int tvCancelAtt = 2131301869;
    public static final int tvCancelCollect = 2131301870;
    public static final int tvCapacityInfo = 2131301871;
    public static final int tvCard;
    public static final int tvCard2;
    public static final int tvCardDesc;
    public static final int tvCardFrom;
    public static final int tvCardName;
    public static final int tvCardNum = 2131301877;
    public static final int tvCardReward;
    public static final int tvCardShadow = 2131301879;
    public static final int tvCardType = 2131301880;
    public static final int tvCategory;
    public static final int tvCategoryCount = 2131301882;
    public static final int tvCategoryName;
    public static final int tvCategoryTitle = 2131301884;
    /**
     * tvCategotyChoose at 2131301885 is spelled as it stands. It sorts after tvCategoryTitle at
     * 2131301884 because 't' follows 'r' at the position where the two names first differ.
     */
    public static final int tvCategotyChoose = 2131301885;
    public static final int tvCenterRead = 2131301886;
    public static final int tvChange = 2131301887;
    public static final int tvChannelName = 2131301888;
    public static final int tvChapter;
    public static final int tvChapterComment = 2131301890;
    public static final int tvChapterCommentLabel = 2131301891;
    public static final int tvChapterCommentSend = 2131301892;
    public static final int tvChapterContent;
    public static final int tvChapterDesc = 2131301894;
    public static final int tvChapterInfo = 2131301895;
    public static final int tvChapterName;
}

package com.jaltelio.QDReader;

/**
 * Every field here that has a number is a compile-time constant, so javac copies its value into
 * each class that reads it. After changing a number, recompile every class that uses the field, or
 * it keeps the old value. Because these are constants, they can also be used as case labels in a
 * switch. If two fields had the same number, a switch that used both would fail to compile with a
 * duplicate label, so each number must stay unique. The annotation turns off warnings for the
 * whole class, so near-duplicate names below raise no warning.
 */
@SuppressWarnings("ALL")
public final class ViewIds {
    /**
     * The numbered ids go up by exactly one for each field in the order listed, and the list is in
     * ASCII order of the names. For example, ivTab is 2131298856 and ivTagDesc, three fields
     * later, is 2131298859. When inserting or renaming a field, keep both orders in step, or the
     * numbers no longer follow the names.
     */
    public static final int ivTab = 2131298856;
    public static final int ivTag;
    public static final int ivTagBg;
    public static final int ivTagDesc = 2131298859;
    public static final int ivTagIcon = 2131298860;
    public static final int ivTask;
    public static final int ivTaskArrow;
    public static final int ivTeenager = 2131298863;
    public static final int ivTenCall = 2131298864;
    public static final int ivText;
    public static final int ivThemePic = 2131298866;
    public static final int ivThree = 2131298867;
    public static final int ivThreeBook = 2131298868;
    public static final int ivTicket = 2131298869;
    public static final int ivTicketCount = 2131298870;
    public static final int ivTicketIcon = 2131298871;
    public static final int ivTicketKing = 2131298872;
    public static final int ivTime = 2131298873;
    public static final int ivTimeDown = 2131298874;
    public static final int ivTip;
    public static final int ivTipNewUser = 2131298876;
    public static final int ivTitle = 2131298877;
    public static final int ivTitleBtn = 2131298878;
    public static final int ivTitleIcon;
    public static final int ivToast = 2131298880;
    public static final int ivTodayCardBg = 2131298881;
    public static final int ivTop;
    public static final int ivTopArrow;
    public static final int ivTopBubbing = 2131298884;
    public static final int ivTopFans = 2131298885;
    public static final int ivTopIcon = 2131298886;
    public static final int ivTopNum = 2131298887;
    /**
     * ivTopic and iv_topic below are two separate fields with different numbers (2131298888 and
     * 2131299004), not two spellings of one id.
     */
    public static final int ivTopic = 2131298888;
    public static final int ivTopicHeader;
    public static final int ivTrackerTag = 2131298890;
    public static final int ivTriangle = 2131298891;
    public static final int ivTrolling = 2131298892;
    public static final int ivTwo = 2131298893;
    public static final int ivTwoBook = 2131298894;
    public static final int ivType = 2131298895;
    public static final int ivUsed = 2131298896;
    public static final int ivUser = 2131298897;
    public static final int ivUserAvatar = 2131298898;
    /**
     * ivUserHead and iv_user_head below are distinct fields. Choosing one for the other still
     * compiles but refers to a different view id.
     */
    public static final int ivUserHead;
    public static final int ivUserIcon;
    public static final int ivUserImage = 2131298901;
    public static final int ivUserImageBorder = 2131298902;
    public static final int ivUserInfoMore = 2131298903;
    public static final int ivUserLv1;
    public static final int ivUserLv2 = 2131298905;
    public static final int ivUserLv3 = 2131298906;
    public static final int ivUserMore = 2131298907;
    public static final int ivUserTag;
    public static final int ivVS = 2131298909;
    public static final int ivVein = 2131298910;
    public static final int ivVideoCover = 2131298911;
    public static final int ivVote = 2131298912;
    public static final int ivVoteAuthorHead = 2131298913;
    public static final int ivWaterMark = 2131298914;
    public static final int ivWeChat;
    public static final int ivWeChatMoment;
    /**
     * ivWeChat, ivWechat, ivWeixin and ivWx are four separate fields. ivWeChat and ivWechat differ
     * only in the case of one letter, and Java treats them as different names. A wrong capital
     * therefore compiles without error and quietly picks the other id.
     */
    public static final int ivWechat = 2131298917;
    public static final int ivWeibo;
    public static final int ivWeixin = 2131298919;
    public static final int ivWelfare = 2131298920;
    public static final int ivWx = 2131298921;
    public static final int ivX = 2131298922;
    public static final int ivYPTextBg = 2131298923;
    public static final int ivYear = 2131298924;
    /**
     * ivYiwen and iv_yiwen further down are different fields, not aliases of one id.
     */
    public static final int ivYiwen;
    public static final int ivYoujiantou;
    public static final int ivYuanbao = 2131298927;
    /**
     * Underscore names come after every camel-case "iv" name because '_' (0x5F) sorts after
     * uppercase 'Y' (0x59) and before all lowercase letters. So ivYuanbao is 2131298927 and
     * iv_activity is the next number, 2131298928. For the same reason, ivlike comes after all the
     * iv_ names.
     */
    public static final int iv_activity = 2131298928;
    public static final int iv_add_tags = 2131298929;
    public static final int iv_app_icon = 2131298930;
    public static final int iv_arraw = 2131298931;
    public static final int iv_at_search_clear = 2131298932;
    public static final int iv_audio_book = 2131298933;
    public static final int iv_author = 2131298934;
    public static final int iv_avatar = 2131298935;
    public static final int iv_back = 2131298936;
    public static final int iv_banner = 2131298937;
    public static final int iv_barrage = 2131298938;
    public static final int iv_bg = 2131298939;
    public static final int iv_bixin = 2131298940;
    public static final int iv_book_lvl = 2131298941;
    public static final int iv_book_pic = 2131298942;
    public static final int iv_bookcover = 2131298943;
    public static final int iv_card_arrow = 2131298944;
    public static final int iv_catalogue = 2131298945;
    public static final int iv_catalogue_red_tip = 2131298946;
    public static final int iv_champion = 2131298947;
    public static final int iv_checked_icon = 2131298948;
    public static final int iv_choose_img = 2131298949;
    public static final int iv_circle = 2131298950;
    public static final int iv_circle_at_search = 2131298951;
    public static final int iv_circle_icon = 2131298952;
    public static final int iv_close = 2131298953;
    public static final int iv_close_time = 2131298954;
    public static final int iv_comic_book = 2131298955;
    public static final int iv_cover = 2131298956;
    public static final int iv_detail_back = 2131298957;
    public static final int iv_dianzan = 2131298958;
    public static final int iv_dir_cover = 2131298959;
    public static final int iv_dir_more = 2131298960;
    public static final int iv_error = 2131298961;
    public static final int iv_fans_more = 2131298962;
    public static final int iv_favour = 2131298963;
    public static final int iv_free_read_ticket_faq = 2131298964;
    public static final int iv_geetest_logo = 2131298965;
    public static final int iv_gif_tag = 2131298966;
    public static final int iv_head = 2131298967;
    public static final int iv_head_decoration = 2131298968;
    public static final int iv_header = 2131298969;
    public static final int iv_header_bg = 2131298970;
    public static final int iv_help = 2131298971;
    public static final int iv_icon = 2131298972;
    public static final int iv_icon_author = 2131298973;
    public static final int iv_img = 2131298974;
    public static final int iv_input = 2131298975;
    public static final int iv_invest_more = 2131298976;
    public static final int iv_likecount = 2131298977;
    public static final int iv_more = 2131298978;
    public static final int iv_new = 2131298979;
    public static final int iv_next_chapter = 2131298980;
    public static final int iv_photo = 2131298981;
    public static final int iv_pic = 2131298982;
    public static final int iv_pinglun = 2131298983;
    public static final int iv_play = 2131298984;
    public static final int iv_pre_chapter = 2131298985;
    public static final int iv_privacy_back = 2131298986;
    public static final int iv_profile_pic_frame_remind = 2131298987;
    public static final int iv_read_alert = 2131298988;
    public static final int iv_reader_eye = 2131298989;
    public static final int iv_rectangle = 2131298990;
    public static final int iv_red_pocket_help = 2131298991;
    public static final int iv_redpoint = 2131298992;
    public static final int iv_scroll_mode_normal = 2131298993;
    public static final int iv_scroll_mode_reverse = 2131298994;
    public static final int iv_scroll_mode_scroll = 2131298995;
    public static final int iv_section = 2131298996;
    public static final int iv_select = 2131298997;
    public static final int iv_setting = 2131298998;
    public static final int iv_show_image = 2131298999;
    public static final int iv_status_icon = 2131299000;
    public static final int iv_stop_play = 2131299001;
    public static final int iv_stop_scroll = 2131299002;
    /**
     * iv_tag is 2131299003 and is a separate field from ivTag near the top.
     */
    public static final int iv_tag = 2131299003;
    public static final int iv_topic = 2131299004;
    public static final int iv_topic_content = 2131299005;
    public static final int iv_topic_name = 2131299006;
    public static final int iv_topic_url = 2131299007;
    public static final int iv_tts_notification_cover = 2131299008;
    public static final int iv_tts_notification_next_chapter = 2131299009;
    public static final int iv_tts_notification_play_pause = 2131299010;
    public static final int iv_user = 2131299011;
    /**
     * iv_user_head is 2131299012, a different value from any camel-case user-head field above.
     */
    public static final int iv_user_head = 2131299012;
    public static final int iv_user_icon = 2131299013;
    public static final int iv_user_pic = 2131299014;
    public static final int iv_weal = 2131299015;
    /**
     * iv_yiwen is not the same field as ivYiwen, even though the words match.
     */
    public static final int iv_yiwen;
    public static final int iv_zan = 2131299017;
    public static final int ivlike;
    public static final int jiantou = 2131299019;
    public static final int jing = 2131299020;
    public static final int jingcai = 2131299021;
    public static final int jinghua = 2131299022;
    public static final int joinMemberLayout;
    public static final int jumpToEnd = 2131299024;
    public static final int jumpToStart = 2131299025;
    public static final int key_data_package = 2131299026;
    public static final int keyword = 2131299027;
    /**
     * The klevin_ fields form one contiguous run, 2131299028 to 2131299068, because they share a
     * prefix that sorts between "keyword" and "lTip".
     */
    public static final int klevin_ad_iv_close = 2131299028;
    public static final int klevin_bar_loading = 2131299029;
    public static final int klevin_btn_download = 2131299030;
    public static final int klevin_close_button = 2131299031;
    public static final int klevin_close_message = 2131299032;
    public static final int klevin_close_negativeButton = 2131299033;
    public static final int klevin_close_positiveButton = 2131299034;
    public static final int klevin_close_title = 2131299035;
    public static final int klevin_dialog_content = 2131299036;
    public static final int klevin_iv_ad_logo = 2131299037;
    public static final int klevin_iv_back = 2131299038;
    public static final int klevin_iv_close = 2131299039;
    public static final int klevin_iv_image_ad = 2131299040;
    public static final int klevin_iv_image_bg = 2131299041;
    public static final int klevin_iv_interstitial = 2131299042;
    public static final int klevin_iv_sound = 2131299043;
    public static final int klevin_ll_compliance = 2131299044;
    public static final int klevin_ll_text_content = 2131299045;
    public static final int klevin_ll_toolbar = 2131299046;
    public static final int klevin_notify_icon = 2131299047;
    public static final int klevin_notify_message = 2131299048;
    public static final int klevin_notify_pause_restart = 2131299049;
    public static final int klevin_notify_title = 2131299050;
    public static final int klevin_reward_endcard_appdesc = 2131299051;
    public static final int klevin_reward_endcard_appicon = 2131299052;
    public static final int klevin_reward_endcard_appname = 2131299053;
    public static final int klevin_reward_endcard_download_btn = 2131299054;
    public static final int klevin_reward_endcard_logo = 2131299055;
    public static final int klevin_reward_endcard_root = 2131299056;
    public static final int klevin_rl_reward_ad_root = 2131299057;
    public static final int klevin_single_button = 2131299058;
    public static final int klevin_tv_ad_description = 2131299059;
    public static final int klevin_tv_ad_title = 2131299060;
    public static final int klevin_tv_compliance = 2131299061;
    public static final int klevin_tv_countdown = 2131299062;
    public static final int klevin_tv_sign = 2131299063;
    public static final int klevin_tv_tip = 2131299064;
    public static final int klevin_tv_title = 2131299065;
    public static final int klevin_vv_video_container = 2131299066;
    public static final int klevin_vv_videoview_container = 2131299067;
    public static final int klevin_webView = 2131299068;
    /**
     * lTip is 2131299069. Being one more than klevin_webView shows that uppercase 'T' sorts before
     * lowercase 'a' in "labelGroup".
     */
    public static final int lTip = 2131299069;
    public static final int labelGroup = 2131299070;
    public static final int labelName = 2131299071;
    public static final int labelNew = 2131299072;
    public static final int labelSelectCategory = 2131299073;
    public static final int labelSelectRole = 2131299074;
    public static final int labelViewLayout = 2131299075;
    public static final int labeled = 2131299076;
    public static final int landscape = 2131299077;
    public static final int large = 2131299078;
    public static final int largeLabel = 2131299079;
    public static final int largeLine;
    public static final int lastChapterNameTxt = 2131299081;
    public static final int lastFileText = 2131299082;
    public static final int lastPageAlsoReadView;
    public static final int lastPageBookListView;
    public static final int lastPageBookRecommendView;
    public static final int lastPageCircleView;
    public static final int lastPageTryReadView;
    public static final int launch_product_query = 2131299088;
    public static final int lay = 2131299089;
    public static final int layBg;
    public static final int layBgInner = 2131299091;
    public static final int layBgInnerSecond = 2131299092;
    public static final int layContainer;
    public static final int layFavour = 2131299094;
    public static final int layFollow;
    public static final int layInner;
    public static final int layInteraction;
    public static final int layLike = 2131299098;
    public static final int layName = 2131299099;
    public static final int layNum;
    public static final int layOne;
    public static final int layRefresh = 2131299102;
    public static final int laySelectedRole;
    public static final int laySplash = 2131299104;
    public static final int laySquare;
    public static final int laySubHead = 2131299106;
    public static final int layTitleBg = 2131299107;
    public static final int layTop;
    public static final int layTopFunction;
    public static final int layUser;
    public static final int lay_custom_img = 2131299111;
    public static final int lay_re = 2131299112;
    public static final int layout = 2131299113;
    /**
     * layoutAD and layoutAd (2131299117) differ only in letter case and are different fields.
     * layoutAD comes earlier because 'D' sorts before 'c' in layoutActionOption.
     */
    public static final int layoutAD;
    public static final int layoutActionOption = 2131299115;
    public static final int layoutActivityAssistant = 2131299116;
    /**
     * layoutAd is 2131299117, next to layoutAdd at 2131299118. A one-letter slip between them
     * changes the id by one and still compiles.
     */
    public static final int layoutAd = 2131299117;
    public static final int layoutAdd = 2131299118;
    public static final int layoutAddBook = 2131299119;
    public static final int layoutAddBookShelf = 2131299120;
    public static final int layoutAddNext = 2131299121;
    public static final int layoutAddPower = 2131299122;
    public static final int layoutAddPre = 2131299123;
    public static final int layoutAddToBookShelf = 2131299124;
    public static final int layoutAdv;
    public static final int layoutAdvertise = 2131299126;
    public static final int layoutAllBuy;
    public static final int layoutAnimationContainer = 2131299128;
    public static final int layoutAppBarBottom = 2131299129;
    public static final int layoutAudio = 2131299130;
    public static final int layoutAudioInfo = 2131299131;
    public static final int layoutAudioPlay = 2131299132;
    public static final int layoutAudioRoot = 2131299133;
    public static final int layoutAuthor = 2131299134;
    public static final int layoutAuthorCup = 2131299135;
    public static final int layoutAuthorInfo;
    public static final int layoutAuthorMsg = 2131299137;
    public static final int layoutAuto = 2131299138;
    public static final int layoutAutoBuy = 2131299139;
    public static final int layoutAutoScroll = 2131299140;
    public static final int layoutAutoScrollBox = 2131299141;
    public static final int layoutAutoSubscribeTip = 2131299142;
    /**
     * layoutBG is 2131299143 and sorts before layoutBack2bookshelf (2131299144) because uppercase
     * 'G' comes before lowercase 'a'. It is a different field from layoutBg and layBg.
     */
    public static final int layoutBG = 2131299143;
    public static final int layoutBack2bookshelf = 2131299144;
    public static final int layoutBadge = 2131299145;
    public static final int layoutBadgeNum = 2131299146;
    public static final int layoutBanner = 2131299147;
    public static final int layoutBannerTop = 2131299148;
    public static final int layoutBaoxiang = 2131299149;
    public static final int layoutBarrageView = 2131299150;
    public static final int layoutBase = 2131299151;
    public static final int layoutBasicInfo = 2131299152;
    public static final int layoutBatchSubscription = 2131299153;
    public static final int layoutBetDetail;
    /**
     * layoutBg, layoutBG and layBg are three separate fields. Keep the exact capitals when
     * referring to one of them.
     */
    public static final int layoutBg;
    public static final int layoutBgTop = 2131299156;
    public static final int layoutBook;
    public static final int layoutBookCover = 2131299158;
    public static final int layoutBookDes = 2131299159;
    public static final int layoutBookDetail = 2131299160;
    public static final int layoutBookHonor;
    public static final int layoutBookInfo;
    public static final int layoutBookLevel;
    public static final int layoutBookList = 2131299164;
    public static final int layoutBookListRoot = 2131299165;
    public static final int layoutBookReadBottom = 2131299166;
    public static final int layoutBoost = 2131299167;
    public static final int layoutBottom;
    public static final int layoutBottomActionBtn = 2131299169;
    public static final int layoutBottomBtn = 2131299170;
    public static final int layoutBottomBtns = 2131299171;
    public static final int layoutBottomCard = 2131299172;
    public static final int layoutBottomInput = 2131299173;
    public static final int layoutBottomPanel = 2131299174;
    public static final int layoutBottomPart = 2131299175;
    public static final int layoutBottomTitle = 2131299176;
    public static final int layoutBottomTool = 2131299177;
    public static final int layoutBridge;
    public static final int layoutBridgeBottom = 2131299179;
    public static final int layoutBridgeTop = 2131299180;
    public static final int layoutBroadcast = 2131299181;
    public static final int layoutBrowser = 2131299182;
    public static final int layoutBtn = 2131299183;
    public static final int layoutBubbing = 2131299184;
    public static final int layoutBuyButtonsInfo = 2131299185;
    public static final int layoutCapacityInfo = 2131299186;
    public static final int layoutCard = 2131299187;
    /**
     * The card fields sort as text, not by number. layoutCard1 is 2131299188, layoutCard10 is
     * 2131299189 and layoutCard2 is 2131299190. So do not derive card n as layoutCard1 plus (n -
     * 1): for n = 2 that gives layoutCard10.
     */
    public static final int layoutCard1 = 2131299188;
    /**
     * layoutCard10 sits between layoutCard1 and layoutCard2 because '0' sorts before '2' in the
     * character after "layoutCard1".
     */
    public static final int layoutCard10 = 2131299189;
    public static final int layoutCard2 = 2131299190;
    public static final int layoutCard3 = 2131299191;
    public static final int layoutCard4 = 2131299192;
    public static final int layoutCard5 = 2131299193;
    public static final int layoutCard6 = 2131299194;
    public static final int layoutCard7 = 2131299195;
    public static final int layoutCard8 = 2131299196;
    /**
     * layoutCard9 is 2131299197, the last of the ten card ids. The ten occupy the continuous range
     * 2131299188 to 2131299197 with no gaps.
     */
    public static final int layoutCard9 = 2131299197;
    public static final int layoutCardImg = 2131299198;
    public static final int layoutCardReward;
    public static final int layoutCatalogue = 2131299200;
    public static final int layoutCategory;
    public static final int layoutCategoryRoot = 2131299202;
    public static final int layoutChange = 2131299203;
    public static final int layoutChapter = 2131299204;
    public static final int layoutChapterComment = 2131299205;
    public static final int layoutChapterCommentRoot = 2131299206;
    public static final int layoutChapterCommentSwitch = 2131299207;
    public static final int layoutChapterInfoTip = 2131299208;
    public static final int layoutChapterQuote = 2131299209;
    public static final int layoutCharge = 2131299210;
    public static final int layoutChargeItem = 2131299211;
    public static final int layoutChooseOption;
    public static final int layoutChoseBook;
    public static final int layoutCircle = 2131299214;
    public static final int layoutCircleBottom = 2131299215;
    public static final int layoutCircleGrade = 2131299216;
    public static final int layoutCircleManage = 2131299217;
    public static final int layoutCircleTop = 2131299218;
    public static final int layoutClipFrame = 2131299219;
    public static final int layoutClose = 2131299220;
    public static final int layoutCloseTime = 2131299221;
    public static final int layoutColorPanel = 2131299222;
    public static final int layoutColorPanelBox = 2131299223;
    public static final int layoutColorPicker = 2131299224;
    public static final int layoutComicHorizontal = 2131299225;
    public static final int layoutComment;
    public static final int layoutCommentRoot = 2131299227;
    public static final int layoutCommentTitle = 2131299228;
    public static final int layoutContainer;
    public static final int layoutContent;
    public static final int layoutContentInfo = 2131299231;
    public static final int layoutCount = 2131299232;
    public static final int layoutCountTimer = 2131299233;
    public static final int layoutCountdown = 2131299234;
    public static final int layoutCoupon = 2131299235;
    public static final int layoutCover = 2131299236;
    public static final int layoutCreatorActionOption = 2131299237;
    public static final int layoutCreatorFavored = 2131299238;
    public static final int layoutCustom = 2131299239;
    public static final int layoutDailyReading = 2131299240;
    public static final int layoutDanmaku = 2131299241;
    public static final int layoutDanmuInfo = 2131299242;
    public static final int layoutDashang = 2131299243;
    public static final int layoutDate = 2131299244;
    public static final int layoutDelete = 2131299245;
    public static final int layoutDingYueCount = 2131299246;
    public static final int layoutDisciplineAssistant = 2131299247;
    public static final int layoutDivide = 2131299248;
    public static final int layoutDonate = 2131299249;
    public static final int layoutEdit = 2131299250;
    public static final int layoutEmpty = 2131299251;
    public static final int layoutEnterChapter = 2131299252;
    public static final int layoutEnterCircle = 2131299253;
    public static final int layoutEntrance = 2131299254;
    public static final int layoutError = 2131299255;
    public static final int layoutEvent = 2131299256;
    public static final int layoutExchange = 2131299257;
    public static final int layoutExpanded = 2131299258;
    public static final int layoutEyeProtection = 2131299259;
    public static final int layoutFans;
    public static final int layoutFansCircle = 2131299261;
    public static final int layoutFansImgs = 2131299262;
    public static final int layoutFansList = 2131299263;
    public static final int layoutFav;
    public static final int layoutFavored = 2131299265;
    public static final int layoutFeed = 2131299266;
    public static final int layoutFeedBack = 2131299267;
    public static final int layoutFictionBet = 2131299268;
    public static final int layoutFilter = 2131299269;
    public static final int layoutFlower = 2131299270;
    public static final int layoutFoldedHeader = 2131299271;
    /**
     * layoutFontSizeHigh (2131299273) comes before layoutFontSizeLow (2131299274) only because 'H'
     * sorts before 'L'. The order of the numbers says nothing about high or low values.
     */
    public static final int layoutFontSetting = 2131299272;
    public static final int layoutFontSizeHigh = 2131299273;
    public static final int layoutFontSizeLow = 2131299274;
    public static final int layoutFontType = 2131299275;
    public static final int layoutFooter = 2131299276;
    public static final int layoutForShare = 2131299277;
    public static final int layoutForeground = 2131299278;
    public static final int layoutForward;
    public static final int layoutFullScreenLoading = 2131299280;
    public static final int layoutGift = 2131299281;
    public static final int layoutGo = 2131299282;
    public static final int layoutGold = 2131299283;
    public static final int layoutGotoCircle = 2131299284;
    public static final int layoutGray = 2131299285;
    public static final int layoutGrid = 2131299286;
    public static final int layoutGridContainer = 2131299287;
    public static final int layoutHead = 2131299288;
    public static final int layoutHeader;
    public static final int layoutHeart = 2131299290;
    public static final int layoutHongbaoRoot = 2131299291;
    public static final int layoutHourHongBao = 2131299292;
    public static final int layoutIcon = 2131299293;
    public static final int layoutImage = 2131299294;
    public static final int layoutImageBg = 2131299295;
    public static final int layoutInfo = 2131299296;
    public static final int layoutInteraction;
    public static final int layoutItem = 2131299298;
    public static final int layoutItemCard = 2131299299;
    public static final int layoutItemContainer = 2131299300;
    public static final int layoutLTTag = 2131299301;
    public static final int layoutLabel;
    public static final int layoutLabelName = 2131299303;
    public static final int layoutLabels = 2131299304;
    public static final int layoutLastWeekReadingDays = 2131299305;
    public static final int layoutLastWeekTag = 2131299306;
    public static final int layoutLeft = 2131299307;
    public static final int layoutLeftBottomArea = 2131299308;
    public static final int layoutLeftButton = 2131299309;
    public static final int layoutLeftTopArea = 2131299310;
    public static final int layoutLeftUser = 2131299311;
    public static final int layoutLetter = 2131299312;
    public static final int layoutLevelInfo;
    public static final int layoutLevelShare;
    public static final int layoutLightRedCircle = 2131299315;
    public static final int layoutLike;
    public static final int layoutListContainer = 2131299317;
    public static final int layoutLoadingBar;
    public static final int layoutLoadingView = 2131299319;
    public static final int layoutLogo = 2131299320;
    public static final int layoutLookForRoot = 2131299321;
    public static final int layoutMainArea = 2131299322;
    public static final int layoutMainTitle = 2131299323;
    public static final int layoutMainView = 2131299324;
    public static final int layoutMark = 2131299325;
    public static final int layoutMasterComment;
    public static final int layoutMengzhu = 2131299327;
    public static final int layoutMessageLoop = 2131299328;
    public static final int layoutMessageSetting = 2131299329;
    public static final int layoutMicroblog = 2131299330;
    public static final int layoutMidView = 2131299331;
    public static final int layoutMinus = 2131299332;
    public static final int layoutMonthTicket = 2131299333;
    public static final int layoutMore;
    public static final int layoutMorePopup = 2131299335;
    public static final int layoutMoreRole = 2131299336;
    public static final int layoutMoreSetting = 2131299337;
    public static final int layoutMulu = 2131299338;
    public static final int layoutMyCircle = 2131299339;
}

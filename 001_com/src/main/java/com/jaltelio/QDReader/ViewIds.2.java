package com.jaltelio.QDReader;

/**
 * Every field here that is set to a literal is a static final int with a constant value, so it is
 * a compile-time constant. Other classes copy the number into their own bytecode, so a value
 * changed here does not reach already-compiled users until they are rebuilt as well.
 */
public final class ViewIds {
    /**
     * Values go up by exactly one per line, in the order the names sort by character code.
     * Upper-case letters come before '_', and '_' comes before lower-case letters. So bottomView
     * sorts ahead of bottom_bar, and btn_unzip (2131297041) sits just before btnok (2131297042).
     * Among the fields given a value, no two are equal, so a new entry needs a number not already
     * used here.
     */
    public static final int bookitem3 = 2131296766;
    public static final int booklist_cover = 2131296767;
    public static final int booklist_dis = 2131296768;
    public static final int booklist_item = 2131296769;
    public static final int booklist_item_description = 2131296770;
    public static final int booklist_item_name = 2131296771;
    public static final int booklist_name = 2131296772;
    public static final int booklist_tag = 2131296773;
    public static final int bookmark_local_process = 2131296774;
    public static final int bookmark_net_process = 2131296775;
    public static final int bookname = 2131296776;
    public static final int bookname_layout = 2131296777;
    public static final int bookshelf_booklist = 2131296778;
    public static final int bookshelf_bookname = 2131296779;
    public static final int bookshelf_bottom_menu_layout = 2131296780;
    public static final int bookshelf_fan_festival = 2131296781;
    public static final int bookshelf_top = 2131296782;
    public static final int bookstore_booklist_activity = 2131296783;
    public static final int bookstore_booklist_activity_img = 2131296784;
    public static final int bookstore_booklist_activity_text = 2131296785;
    public static final int bookstore_booklist_bookstatus = 2131296786;
    public static final int bookstore_booklist_item_audio = 2131296787;
    public static final int bookstore_booklist_item_author = 2131296788;
    public static final int bookstore_booklist_item_baseinfo = 2131296789;
    public static final int bookstore_booklist_item_category = 2131296790;
    public static final int bookstore_booklist_item_comic = 2131296791;
    public static final int bookstore_booklist_item_cover = 2131296792;
    public static final int bookstore_booklist_item_description = 2131296793;
    public static final int bookstore_booklist_item_info = 2131296794;
    public static final int bookstore_booklist_item_name = 2131296795;
    public static final int bookstore_booklist_item_name_ll = 2131296796;
    public static final int bookstore_booklist_item_status = 2131296797;
    public static final int bookstore_booklist_item_unit = 2131296798;
    public static final int bookstore_booklist_item_words = 2131296799;
    public static final int bookstore_search_top = 2131296800;
    public static final int bookstore_smart_book_list_free_lable = 2131296801;
    public static final int bookstore_smart_book_list_item_cover = 2131296802;
    public static final int bookstore_smart_book_list_item_desc = 2131296803;
    public static final int bookstore_smart_book_list_item_name = 2131296804;
    public static final int bookstore_smart_book_list_item_price = 2131296805;
    public static final int bookstore_smart_leadingpoint = 2131296806;
    public static final int bookstore_smart_topic_textview = 2131296807;
    public static final int booksview_activity_search_edittext = 2131296808;
    public static final int booksview_search_btn = 2131296809;
    public static final int booktype = 2131296810;
    public static final int bottom = 2131296811;
    public static final int bottomArrow = 2131296812;
    public static final int bottomBar = 2131296813;
    public static final int bottomBtnLayout = 2131296814;
    public static final int bottomButtonLayout = 2131296815;
    public static final int bottomCenterViewStub = 2131296816;
    public static final int bottomChangeTxv = 2131296817;
    public static final int bottomContainer = 2131296818;
    public static final int bottomDescTv = 2131296819;
    public static final int bottomDivide = 2131296820;
    public static final int bottomItems = 2131296821;
    /**
     * This field has no initializer, so unlike its neighbours it is not a constant expression.
     * Reads of it go through the field at run time, and it cannot be used as a switch case label.
     * The same holds for every other field in this class declared without a value.
     */
    public static final int bottomLayout;
    /**
     * The numbering skips one value at each field without an initializer. For example, bottomItems
     * is 2131296821 and the next valued field, bottomLayout2BelowLine, is 2131296823.
     */
    public static final int bottomLayout2BelowLine = 2131296823;
    public static final int bottomLayout3BelowLine = 2131296824;
    public static final int bottomLeftLayout;
    public static final int bottomPanel = 2131296826;
    public static final int bottomPanel2 = 2131296827;
    public static final int bottomRv;
    public static final int bottomShadowView = 2131296829;
    public static final int bottomTotalTxv = 2131296830;
    public static final int bottomUserLayout = 2131296831;
    public static final int bottomView;
    /**
     * bottom_bar (2131296833) and bottomBar (2131296813) hold different values despite naming the
     * same words.
     */
    public static final int bottom_bar = 2131296833;
    public static final int bottom_btn_layout1 = 2131296834;
    public static final int bottom_btn_layout2 = 2131296835;
    public static final int bottom_btn_layout3 = 2131296836;
    public static final int bottom_btn_local_layout = 2131296837;
    public static final int bottom_center = 2131296838;
    public static final int bottom_divider = 2131296839;
    public static final int bottom_divider_line_view = 2131296840;
    public static final int bottom_divider_view = 2131296841;
    public static final int bottom_gap_view = 2131296842;
    /**
     * bottom_layout (2131296843) and bottomLayout are two separate constants. Picking the other
     * spelling refers to a different field, not an alias.
     */
    public static final int bottom_layout = 2131296843;
    public static final int bottom_line = 2131296844;
    public static final int bottom_long_line = 2131296845;
    public static final int bottom_sheet_container = 2131296846;
    public static final int bottom_short_line = 2131296847;
    public static final int bottom_to_top = 2131296848;
    /**
     * bottom_view (2131296849) is a separate field from bottomView.
     */
    public static final int bottom_view = 2131296849;
    public static final int bounce = 2131296850;
    public static final int boyView;
    public static final int breathPAGView = 2131296852;
    public static final int bridgeLineLeft = 2131296853;
    public static final int bridgeLineRight = 2131296854;
    public static final int brightness_bar = 2131296855;
    public static final int broadcastBanner;
    public static final int browserIv = 2131296857;
    public static final int browserPag = 2131296858;
    public static final int browser_container = 2131296859;
    public static final int browser_history_booklist = 2131296860;
    public static final int browser_progress = 2131296861;
    public static final int browser_subtitle = 2131296862;
    public static final int browser_title = 2131296863;
    public static final int browser_top = 2131296864;
    public static final int btn;
    public static final int btn1 = 2131296866;
    public static final int btn2 = 2131296867;
    public static final int btnAction = 2131296868;
    public static final int btnActivity = 2131296869;
    public static final int btnAdd = 2131296870;
    public static final int btnAddAll = 2131296871;
    public static final int btnAddBook = 2131296872;
    public static final int btnAddBookShelf = 2131296873;
    public static final int btnAddPower = 2131296874;
    public static final int btnAddToBookshelf = 2131296875;
    public static final int btnAgree = 2131296876;
    public static final int btnAmway = 2131296877;
    public static final int btnApply = 2131296878;
    public static final int btnAudio = 2131296879;
    public static final int btnAudioBookSubscription = 2131296880;
    public static final int btnAward = 2131296881;
    public static final int btnBack;
    public static final int btnBetNotOK;
    public static final int btnBetOK;
    public static final int btnBookDerivative = 2131296885;
    public static final int btnBottom;
    public static final int btnBrowser = 2131296887;
    public static final int btnBuy;
    public static final int btnCancel;
    public static final int btnCenter = 2131296890;
    public static final int btnCenterLayout = 2131296891;
    public static final int btnCharge = 2131296892;
    public static final int btnChargeShow = 2131296893;
    public static final int btnCheck = 2131296894;
    public static final int btnCheckIn;
    public static final int btnCheckInVideo = 2131296896;
    public static final int btnCheckInVideoAnchor = 2131296897;
    public static final int btnChoose;
    public static final int btnCircle = 2131296899;
    public static final int btnClear = 2131296900;
    public static final int btnClose;
    public static final int btnCloseWindow = 2131296902;
    public static final int btnConfirm = 2131296903;
    public static final int btnContentFollow;
    public static final int btnContentVote;
    public static final int btnCrashFeedback = 2131296906;
    public static final int btnDanmakuCount = 2131296907;
    public static final int btnDelete = 2131296908;
    public static final int btnDirTag;
    public static final int btnDisAgree = 2131296910;
    public static final int btnDrawableVote;
    public static final int btnDuihuan = 2131296912;
    public static final int btnEditChapterComment = 2131296913;
    public static final int btnEnterCircle;
    public static final int btnEnterTeen = 2131296915;
    public static final int btnEssence = 2131296916;
    public static final int btnExchange = 2131296917;
    public static final int btnExchangeRecord = 2131296918;
    public static final int btnExit = 2131296919;
    public static final int btnFollow;
    public static final int btnFreeTicket = 2131296921;
    public static final int btnFund = 2131296922;
    public static final int btnGo = 2131296923;
    public static final int btnGoToInvest;
    public static final int btnGoldOccupy = 2131296925;
    public static final int btnHongbaoClose = 2131296926;
    public static final int btnHongbaoGet = 2131296927;
    public static final int btnHongbaoLink = 2131296928;
    public static final int btnHot;
    public static final int btnIkonw = 2131296930;
    public static final int btnKnowMore = 2131296931;
    public static final int btnLayout = 2131296932;
    public static final int btnLeague;
    public static final int btnLeave;
    public static final int btnLeft = 2131296935;
    public static final int btnLeftLayout = 2131296936;
    public static final int btnLogin;
    public static final int btnLottery;
    public static final int btnNeverShow = 2131296939;
    public static final int btnNew;
    public static final int btnNext = 2131296941;
    public static final int btnOk = 2131296942;
    public static final int btnOn = 2131296943;
    public static final int btnOpenAutoSubscribe = 2131296944;
    public static final int btnOrder = 2131296945;
    public static final int btnOriginalChapterTitle = 2131296946;
    public static final int btnPay;
    public static final int btnPlay = 2131296948;
    public static final int btnPre = 2131296949;
    public static final int btnPromote;
    public static final int btnPurchase = 2131296951;
    public static final int btnQA = 2131296952;
    public static final int btnQDBookSubscription = 2131296953;
    public static final int btnQuickPay;
    public static final int btnRead = 2131296955;
    public static final int btnReadRecent;
    public static final int btnReadTxt = 2131296957;
    public static final int btnReadingReport;
    public static final int btnReceive;
    public static final int btnRedPackage = 2131296960;
    public static final int btnRemind = 2131296961;
    public static final int btnRestart = 2131296962;
    public static final int btnRetry;
    public static final int btnReward;
    public static final int btnRight = 2131296965;
    public static final int btnRightLayout = 2131296966;
    public static final int btnRole = 2131296967;
    public static final int btnRoleRank;
    public static final int btnSave;
    public static final int btnSearchFiles = 2131296970;
    public static final int btnSelect;
    public static final int btnSend = 2131296972;
    public static final int btnSendHongBao;
    public static final int btnShare;
    public static final int btnSilverOccupy = 2131296975;
    public static final int btnSkip = 2131296976;
    public static final int btnStartPay = 2131296977;
    public static final int btnStartTTS = 2131296978;
    public static final int btnSubmit;
    public static final int btnSubscibe;
    public static final int btnSubtitle;
    public static final int btnSubtype;
    public static final int btnSure = 2131296983;
    public static final int btnSwitch;
    public static final int btnTTSStop = 2131296985;
    public static final int btnTab = 2131296986;
    public static final int btnTask;
    public static final int btnText = 2131296988;
    public static final int btnTicket;
    public static final int btnTicketOccupy = 2131296990;
    public static final int btnTipOK = 2131296991;
    public static final int btnTitle;
    public static final int btnToBottom = 2131296993;
    public static final int btnToTop = 2131296994;
    public static final int btnToggle = 2131296995;
    public static final int btnTopChoose = 2131296996;
    public static final int btnTopMore = 2131296997;
    public static final int btnTopOccupy = 2131296998;
    public static final int btnTopSearch = 2131296999;
    public static final int btnType;
    public static final int btnUseTheme;
    public static final int btnVideoCheckIn;
    public static final int btnVote = 2131297003;
    public static final int btnWrite;
    public static final int btnZhuLi;
    public static final int btn_apply = 2131297006;
    /**
     * btn_back (2131297007) is a different field from btnBack. Likewise btn_cancel (2131297008) is
     * separate from btnCancel, and btn_close (2131297012) from btnClose.
     */
    public static final int btn_back = 2131297007;
    public static final int btn_cancel = 2131297008;
    public static final int btn_change = 2131297009;
    public static final int btn_charge = 2131297010;
    public static final int btn_clear = 2131297011;
    public static final int btn_close = 2131297012;
    public static final int btn_code_source = 2131297013;
    /**
     * btn_confirm (2131297014) and btnConfirm (2131296903) are distinct values, as are btn_charge
     * (2131297010) and btnCharge (2131296892).
     */
    public static final int btn_confirm = 2131297014;
    public static final int btn_details = 2131297015;
    public static final int btn_done = 2131297016;
    public static final int btn_download = 2131297017;
    public static final int btn_enter = 2131297018;
    public static final int btn_exit = 2131297019;
    public static final int btn_face = 2131297020;
    public static final int btn_filter = 2131297021;
    public static final int btn_go = 2131297022;
    public static final int btn_like = 2131297023;
    public static final int btn_manage = 2131297024;
    public static final int btn_more = 2131297025;
    public static final int btn_negative = 2131297026;
    public static final int btn_next_say = 2131297027;
    public static final int btn_pause = 2131297028;
    public static final int btn_play = 2131297029;
    /**
     * btn_positive and btn_negative are 2131297030 and 2131297026, four apart because they follow
     * name order rather than being paired.
     */
    public static final int btn_positive = 2131297030;
    public static final int btn_refresh = 2131297031;
    public static final int btn_request = 2131297032;
    public static final int btn_save = 2131297033;
    public static final int btn_send = 2131297034;
    public static final int btn_share = 2131297035;
    public static final int btn_single = 2131297036;
    /**
     * btn_sure is 2131297037 while btnSure is 2131296983, so the two spellings cannot be swapped
     * for each other.
     */
    public static final int btn_sure = 2131297037;
    public static final int btn_text = 2131297038;
    public static final int btn_ticket = 2131297039;
    public static final int btn_unlike = 2131297040;
    public static final int btn_unzip = 2131297041;
    /**
     * btnok (2131297042) and btnOk (2131296942) differ only in letter case. Java names are
     * case-sensitive, so both fields exist side by side, and their values are 100 apart.
     */
    public static final int btnok = 2131297042;
    public static final int btvPop = 2131297043;
    public static final int bubble_hb = 2131297044;
    public static final int bubble_item_image = 2131297045;
    public static final int bubble_item_root = 2131297046;
    public static final int bubble_tj = 2131297047;
    public static final int bubble_yp = 2131297048;
    public static final int button;
    public static final int buttonEmpty;
    public static final int buttonPanel = 2131297051;
    public static final int buttonText = 2131297052;
    public static final int buttonTitleText = 2131297053;
    public static final int buttonWidget;
    public static final int button_layout = 2131297055;
    public static final int button_test = 2131297056;
    public static final int button_text_id = 2131297057;
    public static final int buyChapterButton;
    public static final int buyChapterLayout;
    public static final int buyCountTv = 2131297060;
    public static final int buyTipAllFreeChapter = 2131297061;
    public static final int buyTipDotsView = 2131297062;
    public static final int buyTipDotsViewAllFreeChapter = 2131297063;
    public static final int buyTipLayout = 2131297064;
    public static final int buy_chapter_banlance = 2131297065;
    public static final int buy_chapter_banlance_dian = 2131297066;
    public static final int buy_chapter_buy = 2131297067;
    public static final int buy_chapter_count = 2131297068;
    public static final int buy_chapter_price = 2131297069;
    public static final int buy_chapter_price_bottom = 2131297070;
    public static final int buy_chapter_price_dian = 2131297071;
    public static final int buy_chapter_price_layout = 2131297072;
    public static final int buy_chapter_price_layout_1 = 2131297073;
    public static final int buy_chapter_price_mtm = 2131297074;
    public static final int buy_chapter_price_mtm_normal = 2131297075;
    public static final int buy_layout = 2131297076;
    public static final int buy_mtm_chapter_price = 2131297077;
    public static final int cache_measures = 2131297078;
    public static final int calendarLayout = 2131297079;
    public static final int calendarRootLayout = 2131297080;
    public static final int callCardLayout;
    public static final int calligraphy_tag_id = 2131297082;
    public static final int cancel;
    public static final int cancelImgBtn = 2131297084;
    public static final int cancel_action = 2131297085;
    public static final int cancel_bg = 2131297086;
    public static final int cancel_button = 2131297087;
    public static final int cancel_imageview = 2131297088;
    public static final int cancel_tv = 2131297089;
    public static final int capsuleTag;
    public static final int captureView;
    public static final int card = 2131297092;
    public static final int cardAdapterArea = 2131297093;
    public static final int cardBottom = 2131297094;
    public static final int cardContainer;
    public static final int cardContent = 2131297096;
    public static final int cardHead = 2131297097;
    public static final int cardLayout;
    public static final int cardLayout2;
    public static final int cardNumEdit = 2131297100;
    public static final int cardPoolLayout = 2131297101;
    public static final int cardRegion;
    public static final int cardReverse = 2131297103;
    public static final int cardRootLayout = 2131297104;
    public static final int cardShadow;
    public static final int cardTextLayout;
    public static final int cardView = 2131297107;
    public static final int card_dots_view = 2131297108;
    public static final int categoryCount = 2131297109;
    public static final int categoryImage = 2131297110;
    public static final int categoryLabelsLayout = 2131297111;
    public static final int categoryLayout = 2131297112;
    public static final int categoryName = 2131297113;
    public static final int categoryView = 2131297114;
    public static final int categoryViewBackImg = 2131297115;
    public static final int category_divider_view = 2131297116;
    public static final int cbActivity = 2131297117;
    public static final int cbAutoSubscribe = 2131297118;
    public static final int cbClick = 2131297119;
    public static final int cbColumn = 2131297120;
    public static final int cbSyncToDynamic;
    public static final int cbxActivityPush = 2131297122;
    public static final int cbxAutoBuyAudio = 2131297123;
    public static final int cbxAutoBuyComic = 2131297124;
    public static final int cbxAutoDownloadNextChapter = 2131297125;
    public static final int cbxBatchSelect = 2131297126;
    public static final int cbxMobileAudio = 2131297127;
    public static final int cbxNight = 2131297128;
    public static final int cbxPersonPush = 2131297129;
    public static final int cbxPrivateStat = 2131297130;
    public static final int cbxPush = 2131297131;
    public static final int cbxReadPush = 2131297132;
    public static final int cbxReadTextNoImage = 2131297133;
    public static final int cbxRedPacketRemind = 2131297134;
    public static final int cbxSignUpdateRemind = 2131297135;
    public static final int cbxSocialityMsg = 2131297136;
    public static final int cbxSystemMsg = 2131297137;
    public static final int cbxUpdateNotice = 2131297138;
    public static final int cc = 2131297139;
    public static final int center = 2131297140;
    public static final int center1 = 2131297141;
    public static final int center2 = 2131297142;
    public static final int center3 = 2131297143;
    public static final int centerBookCover = 2131297144;
    public static final int centerGuide = 2131297145;
    public static final int centerLayout = 2131297146;
    public static final int centerV = 2131297147;
    public static final int centerView = 2131297148;
    public static final int center_content_layout = 2131297149;
    public static final int center_empty_view = 2131297150;
    public static final int center_horizontal = 2131297151;
    public static final int center_vertical = 2131297152;
    public static final int cfBack;
    public static final int cfBackBg;
    public static final int cfBgBack = 2131297155;
    public static final int cfBottomBtnBg;
    public static final int cfBottomContainer;
    public static final int cfBottomDiscussCount;
    public static final int cfBottomDiscussIcon = 2131297159;
    public static final int cfBottomDiscussText = 2131297160;
    public static final int cfBottomOrder;
    public static final int cfBottomOrderIcon = 2131297162;
    public static final int cfBottomOrderText = 2131297163;
    public static final int cfBottomSubtitle;
    public static final int cfBottomTitle;
    public static final int cfDesSubtitle;
    public static final int cfDesTitle;
    public static final int cfDowntime;
    public static final int cfDowntimeDes;
    public static final int cfHeadImages;
    public static final int cfHeadImagesContainer = 2131297171;
    public static final int cfHeadImagesCursor;
    public static final int cfImage;
    public static final int cfInfo;
    public static final int cfMoney;
    public static final int cfProgressBg;
    public static final int cfProgressGroup;
    public static final int cfProjectAvatar;
    public static final int cfProjectContainer;
    public static final int cfProjectName;
    public static final int cfProjectTag;
    public static final int cfShare;
    public static final int cfShareBg;
    public static final int cfState;
    public static final int cfStateSuccess;
    public static final int cfSupportCount;
    public static final int cfTarget = 2131297187;
    public static final int cfTargetMoney;
    public static final int cfTargetPhase;
    public static final int cfTargetProgress;
    public static final int cfTargetProgressBg;
    public static final int cfTargetProgressText;
    public static final int cfTargetText;
    public static final int cfTitle;
    public static final int cfTopBarBg;
    public static final int cfTopTitle;
    public static final int cfUpdateImage;
    public static final int cfUpdatePlay;
    public static final int cfUpdateTime;
    public static final int cfUpdateTitle;
    public static final int chain = 2131297201;
    public static final int chains = 2131297202;
    public static final int changeView;
    public static final int change_mini_program_share_image_type = 2131297204;
    public static final int change_mini_program_share_type = 2131297205;
    public static final int changing = 2131297206;
    public static final int channelLayout = 2131297207;
    public static final int chapid = 2131297208;
    public static final int chapterContentTv;
    public static final int chapterCounts = 2131297210;
    public static final int chapterName = 2131297211;
    public static final int chapterNameTv;
    public static final int chapterReverse;
    public static final int chapterTip = 2131297214;
    public static final int chapterUpdateContainer;
    public static final int chapterUpdateTv = 2131297216;
    public static final int chapter_Price = 2131297217;
    public static final int chapter_status = 2131297218;
    public static final int charge = 2131297219;
    public static final int chargeInfoLayout = 2131297220;
    public static final int charge_button_layout = 2131297221;
    public static final int charge_cost = 2131297222;
    public static final int charge_gears = 2131297223;
    public static final int charge_icon_img = 2131297224;
    public static final int charge_layout = 2131297225;
    public static final int charge_list_footer = 2131297226;
    public static final int charge_loading = 2131297227;
    public static final int charge_pay = 2131297228;
    public static final int charge_pay_way = 2131297229;
    public static final int charge_product = 2131297230;
    public static final int charge_product_container = 2131297231;
    public static final int charge_progressbar = 2131297232;
    public static final int charge_way_icon = 2131297233;
    public static final int charge_way_img = 2131297234;
    public static final int charge_way_name = 2131297235;
    public static final int charge_way_tv = 2131297236;
    public static final int chart = 2131297237;
    public static final int chatLayout = 2131297238;
    public static final int checkAliPay = 2131297239;
    public static final int checkBox;
    public static final int checkImg = 2131297241;
    public static final int checkIv = 2131297242;
    public static final int checkMan;
    public static final int checkNetView = 2131297244;
    public static final int checkTag = 2131297245;
    public static final int checkVersionView = 2131297246;
    public static final int checkWechat = 2131297247;
    public static final int checkWoman;
    /**
     * checkbox (2131297249) and checkBox are two fields whose names differ only in the case of one
     * letter.
     */
    public static final int checkbox = 2131297249;
    public static final int checkbox_layout = 2131297250;
    public static final int checkbox_next_noshow = 2131297251;
    public static final int checked = 2131297252;
    public static final int checker_layout = 2131297253;
    public static final int checker_public_note = 2131297254;
    public static final int childPrivacyView = 2131297255;
    public static final int child_grid = 2131297256;
    public static final int child_image = 2131297257;
    public static final int chip = 2131297258;
    public static final int chip1 = 2131297259;
    public static final int chip2 = 2131297260;
    public static final int chip3 = 2131297261;
    public static final int chip_group = 2131297262;
    public static final int choiceImg = 2131297263;
    public static final int choiceImgBg = 2131297264;
    public static final int choiceLayout = 2131297265;
    public static final int chooseChannelLayout = 2131297266;
    public static final int chooseStickerGroup;
    public static final int chooseTabView = 2131297268;
    public static final int chooseTag = 2131297269;
    public static final int chronometer = 2131297270;
    public static final int circle = 2131297271;
    public static final int circleBg;
    public static final int circleMark;
    public static final int circleMarkContainer = 2131297274;
    public static final int circleRootView;
    public static final int circleView;
    public static final int circle_center = 2131297277;
}

package com.jaltelio.QDReader;

// View ID constants.
public final class ViewIds {


    /**
     * Every initialized field here is a compile-time constant, so its value is copied into each
     * class that reads it when that class is compiled. Changing a number here changes nothing for
     * callers until they are rebuilt as well.
     */
    public static final int other_score = 2131300365;

    public static final int outCircleTv;

    public static final int outline = 2131300367;

    public static final int outlineEditText = 2131300368;

    public static final int outlineView = 2131300369;

    public static final int outward = 2131300370;

    public static final int oval = 2131300371;

    public static final int overshoot = 2131300372;

    public static final int pBar;

    public static final int pBarTagContainer;

    public static final int packed = 2131300375;

    public static final int pag1;

    public static final int pagAddBookShelf = 2131300377;

    public static final int pagBg = 2131300378;

    public static final int pagContent = 2131300379;

    public static final int pagDisLike;

    public static final int pagIcon = 2131300381;

    public static final int pagLevel = 2131300382;

    public static final int pagLike;

    public static final int pagLikeLayout;

    public static final int pagLock;

    public static final int pagNameTv = 2131300386;

    public static final int pagStar = 2131300387;

    public static final int pagView;

    public static final int pagWrapperView;

    public static final int paganim = 2131300390;

    public static final int pageName = 2131300391;

    public static final int pager = 2131300392;

    public static final int pagerIndicator;

    public static final int pagerRank;

    public static final int pagerTag;

    public static final int paletteLayout;

    public static final int paletteView;

    public static final int panel_slide_view = 2131300398;

    public static final int parallax = 2131300399;

    public static final int parallaxScrollView = 2131300400;

    public static final int parent = 2131300401;

    public static final int parentPanel = 2131300402;

    public static final int parentRelative = 2131300403;

    public static final int parent_matrix = 2131300404;

    public static final int particle;

    public static final int passWordEdit = 2131300406;

    /**
     * password1 through password4 are the consecutive values 2131300407 to 2131300410. Arithmetic
     * like password1 + i only lands on the right field while these four stay adjacent and in this
     * order.
     */
    public static final int password1 = 2131300407;

    public static final int password2 = 2131300408;

    public static final int password3 = 2131300409;

    public static final int password4 = 2131300410;

    public static final int password_toggle = 2131300411;

    public static final int path = 2131300412;

    public static final int pathId = 2131300413;

    public static final int pathRelative = 2131300414;

    public static final int payEnv;

    /**
     * payEnvDev, payEnvNormal and payEnvTest are 2131300416, 2131300417 and 2131300418. Because
     * they are constants they can be used as switch case labels. If two of them ever held the same
     * value, such a switch would stop compiling because of duplicate case labels.
     */
    public static final int payEnvDev = 2131300416;

    public static final int payEnvNormal = 2131300417;

    public static final int payEnvTest = 2131300418;

    public static final int paymentTv = 2131300419;

    public static final int pb = 2131300420;

    public static final int pbBitProgress;

    public static final int pbCharging = 2131300422;

    public static final int pbInvestProgress = 2131300423;

    public static final int pbLoading = 2131300424;

    public static final int pbRing = 2131300425;

    public static final int pbRingVip = 2131300426;

    public static final int pbTask = 2131300427;

    public static final int pb_classics_pk = 2131300428;

    public static final int pdid = 2131300429;

    public static final int pdt = 2131300430;

    public static final int peekHeight = 2131300431;

    public static final int percent = 2131300432;

    public static final int peripheral_title = 2131300433;

    public static final int permission_list = 2131300434;

    public static final int phoneValidateCode = 2131300435;

    public static final int photoView = 2131300436;

    public static final int pic_icon = 2131300437;

    public static final int pic_layout = 2131300438;

    public static final int pic_view = 2131300439;

    public static final int pictureLayout = 2131300440;

    public static final int pin = 2131300441;

    public static final int pinglun_layout = 2131300442;

    public static final int pinlunCount = 2131300443;

    public static final int pinlunIcon = 2131300444;

    public static final int pinlunLayout = 2131300445;

    public static final int pk = 2131300446;

    public static final int placeholder = 2131300447;

    public static final int placeholderItem = 2131300448;

    public static final int planALayout;

    public static final int planBLayout;

    public static final int play = 2131300451;

    public static final int playBg = 2131300452;

    public static final int playBtn;

    public static final int playCountLayout = 2131300454;

    public static final int playCountView = 2131300455;

    public static final int playView;

    public static final int playingBg = 2131300457;

    public static final int pn = 2131300458;

    public static final int point = 2131300459;

    public static final int poolLayout = 2131300460;

    public static final int popLayoutId = 2131300461;

    public static final int popup = 2131300462;

    public static final int popup_help_block = 2131300463;

    public static final int popup_help_copy = 2131300464;

    public static final int popup_help_left_divider = 2131300465;

    public static final int popup_help_manage = 2131300466;

    public static final int popup_help_middle_divider = 2131300467;

    public static final int popup_help_report = 2131300468;

    public static final int popup_help_right_divider = 2131300469;

    public static final int popup_note_downarrow = 2131300470;

    public static final int popup_note_uparrow = 2131300471;

    public static final int popup_progressBar = 2131300472;

    public static final int popup_title = 2131300473;

    public static final int portrait = 2131300474;

    public static final int pos = 2131300475;

    public static final int position = 2131300476;

    public static final int positionTagView;

    public static final int postBtn;

    public static final int postEditScrollView = 2131300479;

    public static final int postImageLayout = 2131300480;

    public static final int postLayout = 2131300481;

    public static final int postName = 2131300482;

    public static final int postiveOrder = 2131300483;

    public static final int pre15s = 2131300484;

    public static final int pre_chapter_layout = 2131300485;

    public static final int predicateLayout = 2131300486;

    public static final int predicateRadioGroup = 2131300487;

    public static final int preview_book_top_icon = 2131300488;

    public static final int preview_book_top_right_icon = 2131300489;

    public static final int primaryRadioGroup = 2131300490;

    public static final int privacyLayout = 2131300491;

    public static final int privacyRedDot = 2131300492;

    public static final int privacyStatEnableTv = 2131300493;

    public static final int privacyView = 2131300494;

    public static final int privacyYoujiantou = 2131300495;

    public static final int privacy_webview = 2131300496;

    public static final int process_tv = 2131300497;

    public static final int profilePic = 2131300498;

    public static final int profileView = 2131300499;

    public static final int profile_header = 2131300500;

    public static final int progress;

    public static final int progressBar;

    public static final int progressBarTypeFace = 2131300503;

    public static final int progressLayout;

    public static final int progressLevel;

    /**
     * progressView (2131300506) and the progress_ ids 2131300507 to 2131300509 (circle, circular,
     * horizontal) are four distinct values.
     */
    public static final int progressView = 2131300506;

    public static final int progress_circle = 2131300507;

    public static final int progress_circular = 2131300508;

    public static final int progress_horizontal = 2131300509;

    public static final int protect_eye_layout = 2131300510;

    public static final int protocol = 2131300511;

    public static final int publishButton;

    public static final int publish_show_text = 2131300513;

    public static final int publisherLayout = 2131300514;

    public static final int pupup_gridView = 2131300515;

    public static final int pushPrograssBar = 2131300516;

    public static final int push_notification_banner_icon = 2131300517;

    public static final int push_notification_banner_img = 2131300518;

    public static final int push_notification_banner_layout = 2131300519;

    public static final int push_notification_big_icon = 2131300520;

    public static final int push_notification_content = 2131300521;

    public static final int push_notification_content_one_line = 2131300522;

    public static final int push_notification_date = 2131300523;

    public static final int push_notification_dot = 2131300524;

    public static final int push_notification_fb_content = 2131300525;

    /**
     * push_notification_fb_content_no_like1 to no_like4 are 2131300526 to 2131300529, one apart
     * and in numeric order matching their suffixes.
     */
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

    /**
     * The push_notification_style_1_ ids (2131300539 to 2131300544) are a separate set from the
     * plain push_notification_ ids of the same role. For example, push_notification_style_1_title
     * is 2131300544 and push_notification_title is 2131300547, so each layout style needs its own
     * id.
     */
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

    public static final int pwdIconGroup = 2131300549;

    public static final int pwd_icon = 2131300550;

    public static final int qBtn = 2131300551;

    public static final int qbtnAddShelf = 2131300552;

    public static final int qbtnSee = 2131300553;

    public static final int qbtnUserMsg = 2131300554;

    public static final int qbtnWeal = 2131300555;

    public static final int qdBtn;

    public static final int qdBtnBook = 2131300557;

    public static final int qdBtnBottom = 2131300558;

    public static final int qdBtnError;

    public static final int qdBtnOpen = 2131300560;

    public static final int qdBtnToday = 2131300561;

    public static final int qdCheckBox = 2131300562;

    public static final int qdEmptyView;

    public static final int qdFlowLayout = 2131300564;

    public static final int qdLoadingMoreView = 2131300565;

    public static final int qdLogin = 2131300566;

    public static final int qdProgressBar;

    public static final int qdRecyclerView = 2131300568;

    public static final int qdRefreshLayout = 2131300569;

    public static final int qdRefreshRecycleView;

    public static final int qdRefreshViewDetail = 2131300571;

    public static final int qdTabView = 2131300572;

    public static final int qdUiBanner;

    public static final int qdVideoView = 2131300574;

    public static final int qdViewPager;

    public static final int qdViewPagerIndicator;

    public static final int qd_list_at_search = 2131300577;

    /**
     * The four qd_loading_view_error ids are 2131300578 to 2131300581. The bare error id comes
     * first, then btn, image and text.
     */
    public static final int qd_loading_view_error = 2131300578;

    public static final int qd_loading_view_error_btn = 2131300579;

    public static final int qd_loading_view_error_image = 2131300580;

    public static final int qd_loading_view_error_text = 2131300581;

    public static final int qd_reader_layoutRoot = 2131300582;

    public static final int qd_recycler_view = 2131300583;

    /**
     * qd_refresh_recycler_view (2131300584) and qdRefreshViewDetail (2131300571) are different
     * ids. Neither has the same value as qd_recycler_view (2131300583).
     */
    public static final int qd_refresh_recycler_view = 2131300584;

    public static final int qd_view_offset_helper = 2131300585;

    public static final int qdivBookCover = 2131300586;

    public static final int qdivCover = 2131300587;

    public static final int qdivCreatorImg = 2131300588;

    /**
     * qdrefresh (2131300589) is its own id, separate from qdRefreshLayout (2131300569) and
     * refreshlayout (2131300744).
     */
    public static final int qdrefresh = 2131300589;

    public static final int qdtoast_img = 2131300590;

    public static final int qdtoast_text = 2131300591;

    public static final int qdtoast_text2 = 2131300592;

    public static final int qidianBg;

    public static final int qimei = 2131300594;

    public static final int qqButton;

    public static final int qqGroupAddActionTv;

    public static final int qqGroupLayout;

    public static final int qqGroupNumberTv;

    public static final int qqGroupTitleTv;

    public static final int qqLayout = 2131300600;

    public static final int qrCodeIv;

    public static final int question = 2131300602;

    public static final int quickChargeView = 2131300603;

    public static final int quickPayLayout = 2131300604;

    public static final int quickPayRedView = 2131300605;

    public static final int quick_charge_layout = 2131300606;

    public static final int quick_charge_view = 2131300607;

    public static final int quit = 2131300608;

    public static final int radial = 2131300609;

    public static final int radio = 2131300610;

    public static final int radioFonts = 2131300611;

    public static final int radioLinePadding = 2131300612;

    public static final int radioPageFlip = 2131300613;

    public static final int radioPagePadding = 2131300614;

    public static final int radiusIndicator;

    public static final int randomSelectMsgTv;

    public static final int rank = 2131300617;

    public static final int rankLayout;

    public static final int rankNum = 2131300619;

    public static final int rankTv;

    public static final int rankWidget;

    public static final int rank_container = 2131300622;

    public static final int rank_layout = 2131300623;

    public static final int ranking_framelayout = 2131300624;

    public static final int ranking_item_index = 2131300625;

    public static final int ratio = 2131300626;

    public static final int rbBookFilter = 2131300627;

    public static final int rbl = 2131300628;

    /**
     * rbn_fanti (2131300629) and rbn_jianti (2131300635) are separate values six apart, with the
     * rbn_filp_ group between them. They are not a consecutive pair.
     */
    public static final int rbn_fanti = 2131300629;

    /**
     * The five rbn_filp_ ids run from 2131300630 (drag) to 2131300634 (scroll), one apart in the
     * order declared here.
     */
    public static final int rbn_filp_drag = 2131300630;

    public static final int rbn_filp_drag_vertical = 2131300631;

    public static final int rbn_filp_no = 2131300632;

    public static final int rbn_filp_real = 2131300633;

    public static final int rbn_filp_scroll = 2131300634;

    public static final int rbn_jianti = 2131300635;

    /**
     * rbn_line_padding_1 to _5 are 2131300636 to 2131300640. rbn_page_padding_1 to _5 follow
     * directly as 2131300641 to 2131300645. The two groups are adjacent, so stepping one past
     * rbn_line_padding_5 gives rbn_page_padding_1, not another line-padding id.
     */
    public static final int rbn_line_padding_1 = 2131300636;

    public static final int rbn_line_padding_2 = 2131300637;

    public static final int rbn_line_padding_3 = 2131300638;

    public static final int rbn_line_padding_4 = 2131300639;

    public static final int rbn_line_padding_5 = 2131300640;

    /**
     * rbn_page_padding_1 starts at 2131300641, directly after rbn_line_padding_5. Moving either
     * group changes both ranges.
     */
    public static final int rbn_page_padding_1 = 2131300641;

    public static final int rbn_page_padding_2 = 2131300642;

    public static final int rbn_page_padding_3 = 2131300643;

    public static final int rbn_page_padding_4 = 2131300644;

    public static final int rbn_page_padding_5 = 2131300645;

    public static final int readGuidance = 2131300646;

    public static final int readProgressTxt = 2131300647;

    public static final int readScore = 2131300648;

    public static final int readScoreContainer = 2131300649;

    public static final int readTaskIv;

    public static final int readTaskTv;

    public static final int readTimeTest = 2131300652;

    public static final int readTimeTv;

    public static final int readTimeTxt = 2131300654;

    public static final int readTopView = 2131300655;

    public static final int read_autoDownloadNextChapter_layout = 2131300656;

    public static final int readerIcons = 2131300657;

    public static final int readerInfo = 2131300658;

    public static final int reader_mode = 2131300659;

    public static final int reader_mode_land_scroll = 2131300660;

    public static final int readers = 2131300661;

    public static final int reading_analyze_view = 2131300662;

    public static final int readingpag_view = 2131300663;

    public static final int reason_little_concern = 2131300664;

    public static final int reason_other = 2131300665;

    public static final int reason_rebuild = 2131300666;

    public static final int recTv;

    public static final int rechargeBarView = 2131300668;

    public static final int recharge_bar_view = 2131300669;

    public static final int recharge_genaral = 2131300670;

    public static final int recharge_way_img = 2131300671;

    public static final int recharge_way_name = 2131300672;

    public static final int recomContent = 2131300673;

    public static final int recomWords = 2131300674;

    public static final int recommend = 2131300675;

    public static final int recommendContainer;

    public static final int recommendLayout;

    public static final int recommendRate = 2131300678;

    public static final int recommendRv;

    public static final int recommendTarget = 2131300680;

    public static final int recommendTicketCount;

    public static final int recommendTicketLayout;

    public static final int recommendTicketStatus;

    public static final int recommendTicketUnit;

    public static final int recommendTitleTv = 2131300685;

    public static final int recommendWords;

    public static final int recommend_books = 2131300687;

    public static final int recommend_comic = 2131300688;

    public static final int recommend_comic_left = 2131300689;

    public static final int recommend_comic_left_image = 2131300690;

    public static final int recommend_comic_left_title = 2131300691;

    public static final int recommend_comic_middle = 2131300692;

    public static final int recommend_comic_middle_image = 2131300693;

    public static final int recommend_comic_middle_title = 2131300694;

    public static final int recommend_comic_right = 2131300695;

    public static final int recommend_comic_right_image = 2131300696;

    public static final int recommend_comic_right_title = 2131300697;

    public static final int recommend_container = 2131300698;

    public static final int recommend_info = 2131300699;

    public static final int recommend_layout = 2131300700;

    public static final int recommend_text = 2131300701;

    public static final int recommend_text_layout = 2131300702;

    public static final int recommend_title = 2131300703;

    public static final int recommend_words = 2131300704;

    public static final int rectangle = 2131300705;

    public static final int rectangles = 2131300706;

    public static final int recyceview_speed_scroll = 2131300707;

    public static final int recyceview_speed_start = 2131300708;

    public static final int recyceview_speed_submit = 2131300709;

    /**
     * recycleView (2131300710), recycle_view (2131300711) and recycleview (2131300721) are three
     * different fields with three different values. Using the wrong spelling looks up a different
     * id and does not fail at compile time.
     */
    public static final int recycleView = 2131300710;

    public static final int recycle_view = 2131300711;

    public static final int recycler;

    public static final int recyclerGameList = 2131300713;

    public static final int recyclerView;

    public static final int recyclerViewRanking;

    public static final int recycler_history = 2131300716;

    public static final int recycler_list = 2131300717;

    public static final int recycler_view;

    public static final int recycler_view_target;

    public static final int recyclerview;

    public static final int recycleview = 2131300721;

    /**
     * redDot (2131300722), redIcon (2131300726), red_icon (2131300729) and redDotTag (2131300723)
     * are all separate ids. A view tagged with one is not found by another.
     */
    public static final int redDot = 2131300722;

    public static final int redDotTag = 2131300723;

    public static final int redDotTask;

    public static final int redDotView;

    public static final int redIcon = 2131300726;

    public static final int redPacket = 2131300727;

    public static final int redPoint;

    public static final int red_icon = 2131300729;

    public static final int red_tag = 2131300730;

    public static final int reddotView;

    public static final int refChapterName = 2131300732;

    public static final int refContent = 2131300733;

    public static final int refContentLayout = 2131300734;

    public static final int refIcon = 2131300735;

    public static final int refTitle = 2131300736;

    public static final int refTitleLayout = 2131300737;

    public static final int referContent = 2131300738;

    public static final int refferContent = 2131300739;

    public static final int refferContentLayout = 2131300740;

    public static final int refreshClickRegion;

    public static final int refreshLayout;

    public static final int refreshRecyclerView = 2131300743;

    /**
     * Java names are case-sensitive, so refreshlayout is a separate field from refreshLayout and
     * holds its own value, 2131300744.
     */
    public static final int refreshlayout = 2131300744;

    public static final int reftext = 2131300745;

    public static final int registerPhone;

    public static final int regular = 2131300747;

    public static final int relLayout = 2131300748;

    public static final int relationLayout = 2131300749;

    public static final int relationPicLayout = 2131300750;

    public static final int relativeBookCommentView = 2131300751;

    public static final int relativeBooksLine = 2131300752;

    public static final int relativeLayout = 2131300753;

    public static final int reloadText = 2131300754;

    public static final int remind = 2131300755;

    public static final int remindBar;

    public static final int remind_img = 2131300757;

    public static final int remind_layout = 2131300758;

    public static final int remove_textview = 2131300759;

    public static final int replayTip = 2131300760;

    public static final int replyCount = 2131300761;

    public static final int replyTime = 2131300762;

    public static final int reply_list = 2131300763;

    public static final int reply_loadmore = 2131300764;

    public static final int reportBtn;

    public static final int reportLayout = 2131300766;

    public static final int reset_book_sync_servertime = 2131300767;

    public static final int restart = 2131300768;

    /**
     * restart (2131300768) and restart_preview (2131300769) are neighbours but distinct. retry
     * (2131300772) and retryLoading (2131300773) likewise.
     */
    public static final int restart_preview = 2131300769;

    public static final int retContent = 2131300770;

    public static final int retText = 2131300771;

    public static final int retry = 2131300772;

    public static final int retryLoading = 2131300773;

    public static final int return_scan_result = 2131300774;

    public static final int reverse = 2131300775;

    public static final int reverseSawtooth = 2131300776;

    public static final int reviewLayout = 2131300777;

    public static final int reward = 2131300778;

    public static final int rewardCheckBox = 2131300779;

    public static final int rewardDotView = 2131300780;

    public static final int rewardLayout = 2131300781;

    public static final int rewardPagView;

    public static final int rewardTip;

    public static final int reward_people = 2131300784;

    public static final int rewardtime = 2131300785;

    public static final int rgCategory = 2131300786;

    public static final int richEditText = 2131300787;

    /**
     * right (2131300788), right_btn (2131300806) and rightBtn (2131300791) are separate ids
     * despite the similar names. The same holds for right_to_left (2131300814) and rightToLeft
     * (2131300801).
     */
    public static final int right = 2131300788;

    public static final int rightArrow = 2131300789;

    public static final int rightBookCover = 2131300790;

    public static final int rightBtn = 2131300791;

    public static final int rightBtnIcon;

    public static final int rightBtnLayout;

    public static final int rightBtnSubText;

    public static final int rightBtnText;

    public static final int rightCount = 2131300796;

    public static final int rightIconGroup = 2131300797;

    public static final int rightLayout = 2131300798;

    public static final int rightLineView = 2131300799;

    public static final int rightTextView;

    public static final int rightToLeft = 2131300801;

    public static final int rightTv;

    public static final int rightUserHeadBorder = 2131300803;

    public static final int rightUserHeadImg = 2131300804;

    public static final int rightUserName = 2131300805;

    public static final int right_btn = 2131300806;

    public static final int right_center = 2131300807;

    public static final int right_content = 2131300808;

    public static final int right_content_author_others = 2131300809;

    public static final int right_content_author_others_tv = 2131300810;

    public static final int right_content_peripheral = 2131300811;

    public static final int right_icon = 2131300812;

    public static final int right_side = 2131300813;

    public static final int right_to_left = 2131300814;

    public static final int rl = 2131300815;

    public static final int rlAllBook = 2131300816;

    public static final int rlAllowAd = 2131300817;

    public static final int rlAllowRecommend = 2131300818;

    public static final int rlAuthor = 2131300819;

    public static final int rlAuthorHead = 2131300820;

    public static final int rlBanner = 2131300821;

    public static final int rlBannerContent = 2131300822;

    public static final int rlBg = 2131300823;

    public static final int rlBook = 2131300824;

    public static final int rlBookHead = 2131300825;

    public static final int rlBookReadRoot = 2131300826;

    public static final int rlBookReadTop = 2131300827;

    public static final int rlBottom = 2131300828;

    public static final int rlBuyContent = 2131300829;

    public static final int rlCamera = 2131300830;

    public static final int rlChapterBottom = 2131300831;

    public static final int rlChapterCommentSend = 2131300832;

    public static final int rlCheckMan;

    public static final int rlCheckWoman;

    public static final int rlContent = 2131300835;

    public static final int rlController = 2131300836;

    public static final int rlHeader = 2131300837;

    public static final int rlHeaderViews = 2131300838;

    public static final int rlLeft = 2131300839;

    public static final int rlMain = 2131300840;

    public static final int rlNoGroupBook = 2131300841;

    public static final int rlOriginal = 2131300842;

    public static final int rlPersonalInfo = 2131300843;

    public static final int rlPhoneState = 2131300844;

    public static final int rlProgress = 2131300845;

    public static final int rlReadWrite = 2131300846;

    public static final int rlRecomBookInfo = 2131300847;

    public static final int rlRecord = 2131300848;

    public static final int rlRichpushTitleBar = 2131300849;

    public static final int rlSection = 2131300850;

    public static final int rlSignBookCount = 2131300851;

    public static final int rlSimplifiedOrTraditional = 2131300852;

    public static final int rlSpecialCover = 2131300853;

    public static final int rlSpecialCoverSelect = 2131300854;

    public static final int rlTask = 2131300855;

    public static final int rlTop = 2131300856;

    public static final int rlTopLayout = 2131300857;

    public static final int rl_activity = 2131300858;

    public static final int rl_authorinfo = 2131300859;

    public static final int rl_boy = 2131300860;

    /**
     * The rl_clear_ ids run from 2131300861 (ad) to 2131300867 (other) in declaration order. They
     * stay consecutive only while no field is inserted between them.
     */
    public static final int rl_clear_ad = 2131300861;

    public static final int rl_clear_audio = 2131300862;

    public static final int rl_clear_book = 2131300863;

    public static final int rl_clear_comic = 2131300864;

    public static final int rl_clear_db = 2131300865;

    public static final int rl_clear_game = 2131300866;

    public static final int rl_clear_other = 2131300867;

    public static final int rl_compliance = 2131300868;

    public static final int rl_container = 2131300869;

    public static final int rl_girl = 2131300870;

    public static final int rl_pic = 2131300871;

    /**
     * rl_scroll_mode_normal, _reverse and _scroll are 2131300872, 2131300873 and 2131300874. They
     * are distinct from reverse (2131300775) and from the reader_mode ids.
     */
    public static final int rl_scroll_mode_normal = 2131300872;

    public static final int rl_scroll_mode_reverse = 2131300873;

    public static final int rl_scroll_mode_scroll = 2131300874;

    /**
     * rl_search_at is the last initialized value in this class, 2131300875. Counting back to
     * other_score at 2131300365 spans 510 consecutive numbers, and each declaration here takes
     * exactly one of them.
     */
    public static final int rl_search_at = 2131300875;

}

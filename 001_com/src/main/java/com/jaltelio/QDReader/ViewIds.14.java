package com.jaltelio.QDReader;

/**
 * Holds only int constants, one per name, and no state. Each field that has an initializer is a
 * compile-time constant. The Java compiler copies that value into every class that reads it, so a
 * changed number reaches a caller only after the caller is recompiled too. Such constants can also
 * serve as case labels in a switch, where two equal values would not compile.
 */
public final class ViewIds {
    /**
     * The numbers in this block rise by exactly one per line in name order, from yesId =
     * 2131303305 up to zero_corner_chip = 2131303370. Its first value is one more than
     * xlistview_header_time = 2131303304 at the end of the class, so the two blocks together form
     * one unbroken run.
     */
    public static final int yesId = 2131303305;
    public static final int youjiantou = 2131303306;
    public static final int ypHeaderLayout = 2131303307;
    public static final int ypHeaderViewStub = 2131303308;
    public static final int ypScrollBanner;
    public static final int yuanwenBg = 2131303310;
    public static final int yueLiBg = 2131303311;
    public static final int yueliLayout = 2131303312;
    public static final int yuepiaoCount;
    public static final int yuepiaoDesContainer = 2131303314;
    public static final int yuepiaoLayout;
    public static final int yuepiaoStatus;
    public static final int yuepiaoTip = 2131303317;
    public static final int yuepiaoTipPagView = 2131303318;
    public static final int yuepiaoUnit;
    public static final int yuepiao_bubble = 2131303320;
    public static final int yuepiao_layout = 2131303321;
    public static final int ixlefen = 2131303322;
    /**
     * The ywlogin_ names sort after ixlefen because '_' comes before every lowercase letter. The
     * numbers follow the same ordering: ixlefen = 2131303322, then
     * ywlogin_agentweb_mainframe_error_container_id = 2131303323.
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
    public static final int yzappsdk_pick_image_channel_record_support = 2131303367;
    public static final int yzappsdk_pick_image_channel_select_from_local = 2131303368;
    public static final int yzappsdk_pick_image_channel_take_photo = 2131303369;
    public static final int zero_corner_chip = 2131303370;

    /**
     * This block holds the lower numbers even though it appears later in the file. It starts at
     * 2131302886 and ends at 2131303304. Its position in the file and its numeric range are
     * unrelated, so don't infer a value from where a line sits. Check the neighbouring numbers
     * instead.
     */
    public static final int txt_author = 2131302886;
    public static final int txt_bookname = 2131302887;
    public static final int txt_category = 2131302888;
    public static final int txt_description = 2131302889;
    public static final int txt_slide_view = 2131302890;
    public static final int txt_status = 2131302891;
    public static final int txt_words = 2131302892;
    public static final int txvAlphaValue = 2131302893;
    public static final int txvAutoBuy = 2131302894;
    public static final int txvAutoPointTrack = 2131302895;
    public static final int txvAutoPointTrackLog = 2131302896;
    public static final int txvAutoScroll = 2131302897;
    public static final int txvAutoScrollDecrease = 2131302898;
    public static final int txvAutoScrollIncrease = 2131302899;
    public static final int txvAwardDot = 2131302900;
    public static final int txvAwardExp = 2131302901;
    public static final int txvAwardLottery = 2131302902;
    public static final int txvBackColor = 2131302903;
    public static final int txvBeta;
    public static final int txvBlueValue = 2131302905;
    public static final int txvBookDescription = 2131302906;
    public static final int txvBookItem = 2131302907;
    public static final int txvBookListName = 2131302908;
    public static final int txvBookMarkNext = 2131302909;
    public static final int txvBookMarkPre = 2131302910;
    public static final int txvBookName = 2131302911;
    public static final int txvCategory = 2131302912;
    public static final int txvChapterName = 2131302913;
    public static final int txvChooseOption;
    public static final int txvChooseTitle;
    public static final int txvChoseBook;
    public static final int txvCircleNewPostCount = 2131302917;
    public static final int txvClearHistory = 2131302918;
    public static final int txvCommentId = 2131302919;
    public static final int txvCopyright = 2131302920;
    public static final int txvCount = 2131302921;
    public static final int txvCountInGrid = 2131302922;
    public static final int txvCurrentTime = 2131302923;
    public static final int txvCustomer = 2131302924;
    public static final int txvCustomerReset = 2131302925;
    public static final int txvDS = 2131302926;
    public static final int txvDashang = 2131302927;
    public static final int txvDashangValue = 2131302928;
    public static final int txvDelete = 2131302929;
    public static final int txvDes = 2131302930;
    public static final int txvDescription = 2131302931;
    public static final int txvEmpty;
    public static final int txvError = 2131302933;
    public static final int txvEssence = 2131302934;
    public static final int txvEyeProtection = 2131302935;
    public static final int txvFeedBack = 2131302936;
    public static final int txvFontColor = 2131302937;
    public static final int txvForgetPwd = 2131302938;
    public static final int txvForumBody = 2131302939;
    public static final int txvForumTime = 2131302940;
    public static final int txvFrom = 2131302941;
    public static final int txvHB = 2131302942;
    public static final int txvHongbaoDialog;
    public static final int txvHongbaoHelp;
    public static final int txvHongbaoNumTitle;
    public static final int txvHongbaoNumUnit;
    public static final int txvImgAlt = 2131302947;
    public static final int txvInfo = 2131302948;
    public static final int txvLoadingDesc = 2131302949;
    public static final int txvMessage = 2131302950;
    public static final int txvMinSum;
    public static final int txvMonthTicket = 2131302952;
    public static final int txvName = 2131302953;
    public static final int txvNan = 2131302954;
    public static final int txvNv = 2131302955;
    public static final int txvOriginalChapter = 2131302956;
    public static final int txvPinglun = 2131302957;
    public static final int txvPinglunValue = 2131302958;
    public static final int txvPrinciple = 2131302959;
    public static final int txvPublishTime = 2131302960;
    public static final int txvQiDianBi;
    public static final int txvReadArea1 = 2131302962;
    public static final int txvReadArea2 = 2131302963;
    public static final int txvReadArea3 = 2131302964;
    public static final int txvReadAreaTitle = 2131302965;
    public static final int txvRegister = 2131302966;
    public static final int txvReply = 2131302967;
    public static final int txvResetDefaultSetting = 2131302968;
    public static final int txvScreenCloseTime = 2131302969;
    public static final int txvSendWord;
    public static final int txvShouXuFei;
    /**
     * The ordering is by character code, so uppercase sorts before lowercase. txvTTSSpeaker =
     * 2131302972 comes before txvTabItem = 2131302973 because 'T' comes before 'a'.
     */
    public static final int txvTTSSpeaker = 2131302972;
    public static final int txvTabItem = 2131302973;
    public static final int txvTime = 2131302974;
    public static final int txvTitle = 2131302975;
    public static final int txvTitleInGrid = 2131302976;
    public static final int txvTitleRight = 2131302977;
    public static final int txvTj = 2131302978;
    public static final int txvTopic = 2131302979;
    public static final int txvTopicName = 2131302980;
    public static final int txvTotalSumTitle;
    public static final int txvTotalSumUnit;
    public static final int txvTotalTime = 2131302983;
    public static final int txvTuiJianTip;
    public static final int txvTuijianTicket = 2131302985;
    public static final int txvTuijianpiao = 2131302986;
    public static final int txvTuijianpiaoValue = 2131302987;
    public static final int txvUpdate = 2131302988;
    public static final int txvUpdateTime = 2131302989;
    /**
     * txvUserName = 2131302990 and txvUsername = 2131302991 differ only in the case of one letter.
     * Java names are case-sensitive, so these are two separate constants with different values,
     * and mixing them up compiles without error.
     */
    public static final int txvUserName = 2131302990;
    public static final int txvUsername = 2131302991;
    public static final int txvYP = 2131302992;
    public static final int txvYuepiao = 2131302993;
    public static final int txvYuepiaoValue = 2131302994;
    public static final int type = 2131302995;
    public static final int type_view = 2131302996;
    public static final int uiFlowLayout = 2131302997;
    public static final int unCheckImg = 2131302998;
    public static final int unchecked = 2131302999;
    public static final int underView = 2131303000;
    public static final int under_line = 2131303001;
    public static final int uniform = 2131303002;
    public static final int unlabeled = 2131303003;
    public static final int unread_socialmsg_count = 2131303004;
    public static final int unread_systemmsg_count = 2131303005;
    public static final int up = 2131303006;
    public static final int updateAppConfig;
    public static final int updateChapter = 2131303008;
    public static final int updateCount = 2131303009;
    public static final int updateImg;
    public static final int updateInfoContainer;
    public static final int updateInfoLayout = 2131303012;
    public static final int updateLayout = 2131303013;
    public static final int updateNoticeLayout = 2131303014;
    public static final int updateStatus = 2131303015;
    public static final int updateTime = 2131303016;
    public static final int updateTimeTxt = 2131303017;
    public static final int updateTv;
    public static final int updateUnit = 2131303019;
    public static final int update_laiyuan = 2131303020;
    public static final int update_mind = 2131303021;
    public static final int update_switch_status = 2131303022;
    public static final int update_tip = 2131303023;
    public static final int update_view = 2131303024;
    public static final int upgrade_content = 2131303025;
    public static final int upgrade_dialog_close_btn = 2131303026;
    public static final int upgrade_image = 2131303027;
    public static final int upgrade_process = 2131303028;
    public static final int upgrade_title = 2131303029;
    public static final int uploadCoverage = 2131303030;
    public static final int uploading_cancel_tv = 2131303031;
    public static final int uploading_close_tv = 2131303032;
    public static final int uploading_reload_tv = 2131303033;
    public static final int uploading_tip_tv = 2131303034;
    public static final int useLogo = 2131303035;
    public static final int userAvator = 2131303036;
    public static final int userContainer = 2131303037;
    public static final int userContainerB = 2131303038;
    public static final int userFlowerCount = 2131303039;
    public static final int userHeadIcon;
    public static final int userHeadImg = 2131303041;
    public static final int userHeader = 2131303042;
    public static final int userHeaderView;
    public static final int userIcon = 2131303044;
    public static final int userInfoContainer;
    public static final int userInfoLayout;
    public static final int userLV = 2131303047;
    public static final int userMember = 2131303048;
    /**
     * userName = 2131303049, user_name = 2131303064 and username = 2131303070 are three distinct
     * constants whose names differ only in case or an underscore. Code that matches one of them
     * never matches the other two.
     */
    public static final int userName = 2131303049;
    public static final int userNameTv;
    public static final int userRv;
    public static final int userTag;
    public static final int userTagLayout = 2131303053;
    public static final int userTagView;
    public static final int userTopLayout = 2131303055;
    public static final int user_head_icon = 2131303056;
    public static final int user_icon = 2131303057;
    public static final int user_icon_in_text = 2131303058;
    public static final int user_in_reply_text = 2131303059;
    public static final int user_in_reply_voice = 2131303060;
    public static final int user_isreward = 2131303061;
    public static final int user_layout = 2131303062;
    public static final int user_login_name = 2131303063;
    public static final int user_name = 2131303064;
    public static final int user_reward = 2131303065;
    public static final int usercenter_month_ticket_tip_arrow = 2131303066;
    public static final int usercenter_tuijian_ticket_tip_arrow = 2131303067;
    public static final int usericon = 2131303068;
    /**
     * userid and username sit next to each other with consecutive values, 2131303069 and
     * 2131303070. Lowercase names sort after user_ and usercenter_ by character order, which is
     * why they come here rather than near userName.
     */
    public static final int userid = 2131303069;
    public static final int username = 2131303070;
    public static final int username_title = 2131303071;
    public static final int usertag = 2131303072;
    public static final int useunlogin_des = 2131303073;
    public static final int v21 = 2131303074;
    public static final int vAnimation = 2131303075;
    public static final int vAuditTag = 2131303076;
    public static final int vAwardForecast = 2131303077;
    public static final int vBackground = 2131303078;
    public static final int vBigGift;
    public static final int vBookHonor = 2131303080;
    public static final int vCheckUpdate = 2131303081;
    public static final int vCountDown = 2131303082;
    public static final int vDashLine = 2131303083;
    public static final int vDivider = 2131303084;
    public static final int vDownload;
    public static final int vEmpty = 2131303086;
    public static final int vGift;
    public static final int vHolow;
    public static final int vHorLine;
    public static final int vItemDivider = 2131303090;
    public static final int vLine = 2131303091;
    public static final int vLoginPhone;
    public static final int vMask;
    public static final int vMasterApplyEntrance = 2131303094;
    public static final int vMasterApplyEntranceRight = 2131303095;
    public static final int vModuleDivider = 2131303096;
    public static final int vNight = 2131303097;
    public static final int vOneKeyLogin = 2131303098;
    public static final int vPhoneLogin = 2131303099;
    public static final int vPopAnchor = 2131303100;
    public static final int vRightBtn = 2131303101;
    public static final int vSend = 2131303102;
    public static final int vSenderInfo = 2131303103;
    public static final int vShadow = 2131303104;
    public static final int vSwitch = 2131303105;
    public static final int vTimeLine;
    public static final int vToday = 2131303107;
    public static final int vTop4 = 2131303108;
    public static final int vUpload = 2131303109;
    public static final int vUserIcon = 2131303110;
    public static final int vUserTag = 2131303111;
    public static final int v_selected = 2131303112;
    public static final int verifyClose;
    public static final int verify_content = 2131303114;
    public static final int verify_name = 2131303115;
    public static final int verify_reward = 2131303116;
    public static final int version_code = 2131303117;
    public static final int version_layout = 2131303118;
    public static final int version_textview = 2131303119;
    public static final int vertical = 2131303120;
    public static final int verticalLine;
    public static final int vestPagView = 2131303122;
    public static final int viPushStatus = 2131303123;
    public static final int videoBottomLayout = 2131303124;
    public static final int videoContainer = 2131303125;
    public static final int videoCoverImg = 2131303126;
    public static final int videoDecTxv = 2131303127;
    public static final int videoEditBack = 2131303128;
    public static final int videoEditOverBtn = 2131303129;
    public static final int videoLayout = 2131303130;
    public static final int videoTop = 2131303131;
    public static final int videoView;
    public static final int video_all_layout = 2131303133;
    public static final int video_des_layout = 2131303134;
    public static final int video_edit_layout = 2131303135;
    public static final int video_edit_scrollV = 2131303136;
    public static final int video_time = 2131303137;
    public static final int video_view;
    /**
     * view through view9 follow character order, not numeric order. view10 = 2131303140 and view11
     * = 2131303141 come before view2 = 2131303142 because '1' sorts before '2'. A name's digits
     * say nothing about its value.
     */
    public static final int view = 2131303139;
    public static final int view10 = 2131303140;
    public static final int view11 = 2131303141;
    public static final int view2 = 2131303142;
    public static final int view3 = 2131303143;
    public static final int view4 = 2131303144;
    public static final int view5 = 2131303145;
    public static final int view6 = 2131303146;
    public static final int view7 = 2131303147;
    public static final int view8 = 2131303148;
    public static final int view9 = 2131303149;
    public static final int viewActionBar = 2131303150;
    public static final int viewAddPowerDivider = 2131303151;
    public static final int viewBg;
    public static final int viewBlankDivider = 2131303153;
    public static final int viewBookBackground = 2131303154;
    public static final int viewBookCommentsList = 2131303155;
    public static final int viewBookInfo = 2131303156;
    public static final int viewBookList = 2131303157;
    public static final int viewBookPager = 2131303158;
    public static final int viewBuyPageHotComment = 2131303159;
    public static final int viewColorBg = 2131303160;
    public static final int viewContainer = 2131303161;
    public static final int viewDivider;
    public static final int viewDivider1 = 2131303163;
    public static final int viewDivider2 = 2131303164;
    public static final int viewDivider3 = 2131303165;
    public static final int viewDivider4 = 2131303166;
    public static final int viewDividerAboveFemale = 2131303167;
    public static final int viewDividerAboveMale = 2131303168;
    public static final int viewDividerBetweenInteractionAndFans = 2131303169;
    public static final int viewEmojiNew = 2131303170;
    public static final int viewFirstItemBlank = 2131303171;
    public static final int viewGiftDamaku = 2131303172;
    public static final int viewHolder = 2131303173;
    public static final int viewHongbaoPager = 2131303174;
    public static final int viewHotTopic = 2131303175;
    public static final int viewHotView = 2131303176;
    public static final int viewItemDivider = 2131303177;
    public static final int viewLastItemBlank = 2131303178;
    public static final int viewLight = 2131303179;
    public static final int viewLine = 2131303180;
    public static final int viewLoadingAnimation = 2131303181;
    public static final int viewLogin = 2131303182;
    public static final int viewMission = 2131303183;
    public static final int viewNotice = 2131303184;
    public static final int viewPK = 2131303185;
    public static final int viewPager;
    public static final int viewPagerComicUpdate = 2131303187;
    public static final int viewPagerContent = 2131303188;
    public static final int viewPagerIndicator;
    public static final int viewPersonal = 2131303190;
    public static final int viewPostClickRegion;
    public static final int viewRechargeFull = 2131303192;
    public static final int viewRedTag = 2131303193;
    public static final int viewSelected = 2131303194;
    public static final int viewShareNew = 2131303195;
    public static final int viewShowBookForNotQd = 2131303196;
    public static final int viewSquareAd = 2131303197;
    public static final int viewStub = 2131303198;
    public static final int viewStubBlock = 2131303199;
    public static final int viewStubEmoji = 2131303200;
    public static final int viewStubHead = 2131303201;
    public static final int viewStubInflated = 2131303202;
    public static final int viewStubLogin = 2131303203;
    public static final int viewStubMyGroupGuide = 2131303204;
    public static final int viewStubNewUser = 2131303205;
    public static final int viewSystemUnread;
    /**
     * viewTabView through viewWeek come before view_container = 2131303214 because uppercase
     * letters sort before '_'. The run then continues with the lowercase viewpager names after
     * view_tree_view_model_store_owner.
     */
    public static final int viewTabView = 2131303207;
    public static final int viewTitleBlowLine = 2131303208;
    public static final int viewTop100View = 2131303209;
    public static final int viewUnread;
    public static final int viewVerticalDivider = 2131303211;
    public static final int viewVideoNew = 2131303212;
    public static final int viewWeek = 2131303213;
    public static final int view_container = 2131303214;
    public static final int view_divide = 2131303215;
    public static final int view_divider = 2131303216;
    public static final int view_empty = 2131303217;
    public static final int view_fyb = 2131303218;
    public static final int view_holder_scope = 2131303219;
    public static final int view_line = 2131303220;
    public static final int view_line_peripheral = 2131303221;
    /**
     * The missing space before '=' has no effect. The value still follows view_main's neighbours
     * in sequence, 2131303221 before it and 2131303223 after it.
     */
    public static final int view_main= 2131303222;
    public static final int view_offset_helper = 2131303223;
    public static final int view_pager = 2131303224;
    public static final int view_reader_pager = 2131303225;
    public static final int view_reply = 2131303226;
    public static final int view_srdz = 2131303227;
    public static final int view_tab_indicator = 2131303228;
    public static final int view_tab_pag_view = 2131303229;
    public static final int view_tab_title_icon = 2131303230;
    public static final int view_tab_title_title = 2131303231;
    public static final int view_tip = 2131303232;
    /**
     * Both of these names are matched by value wherever they are read, so they must stay distinct
     * from every other constant here. Like all the others, their values follow the one-per-line
     * sequence: 2131303233 and 2131303234.
     */
    public static final int view_tree_lifecycle_owner = 2131303233;
    public static final int view_tree_view_model_store_owner = 2131303234;
    public static final int viewpager;
    public static final int viewpagerContainer;
    public static final int viewpagerTabView = 2131303237;
    public static final int viewstub_cepingtuan = 2131303238;
    public static final int viewstub_yingyongbao = 2131303239;
    public static final int vipTagView = 2131303240;
    /**
     * visible = 2131303241 and the fragment tag name after it follow the same sequence. A new name
     * placed in alphabetical position would need the next free number, and every later number in
     * the run would need to move to keep the one-step pattern.
     */
    public static final int visible = 2131303241;
    public static final int visible_removing_fragment_view_tag = 2131303242;


    /**
     * The blank lines around this group do not break the numbering.
     * visible_removing_fragment_view_tag = 2131303242 is followed directly by voice = 2131303243.
     */
    public static final int voice = 2131303243;
    public static final int voiceList = 2131303244;
    public static final int voicePlayerView;
    public static final int voiceRole = 2131303246;
    public static final int voice_red_tip = 2131303247;

    public static final int vote = 2131303248;
    public static final int voteClose = 2131303249;
    public static final int voteContainer = 2131303250;
    public static final int voteEndTime = 2131303251;
    public static final int voteGift = 2131303252;
    public static final int voteImg = 2131303253;
    public static final int voteItem = 2131303254;
    public static final int voteItemChoice = 2131303255;

    /**
     * voteItemContainer = 2131303256 continues from voteItemChoice = 2131303255 across the blank
     * line. Spacing in this file carries no meaning for the values.
     */
    public static final int voteItemContainer = 2131303256;
    public static final int voteItemResult = 2131303257;
    public static final int voteLayout = 2131303258;
    public static final int votePlaceHolderView = 2131303259;
    public static final int voteTitle = 2131303260;
    public static final int vpContent;
    public static final int vpRanks = 2131303262;
    public static final int vp_continue = 2131303263;
    public static final int vsInflatedId = 2131303264;
    public static final int waterMarkLayout;
    public static final int wayBar;
    public static final int wcDaily;
    public static final int weak = 2131303268;
    public static final int webView;
    public static final int web_view = 2131303270;
    public static final int webpage_popupmenu_listview = 2131303271;
    public static final int wechatButton;
    public static final int wechatLayout = 2131303273;
    public static final int wechatMomentButton;
    public static final int weekReadTimeContainer = 2131303275;
    public static final int weektodayReadTime = 2131303276;
    public static final int weiboView = 2131303277;
    public static final int welfareTitleLayout = 2131303278;
    public static final int widgetHotTopic;
    public static final int widgetRecommend;
    public static final int widgetStory;
    /**
     * Names such as width, wrap and wrap_content share the same number space as the view names, so
     * their values must also stay unique within the class. wrap = 2131303287 and wrap_content =
     * 2131303288 are consecutive because "wrap" is a prefix of "wrap_content" and so sorts first.
     */
    public static final int width = 2131303282;
    public static final int withText = 2131303283;
    public static final int withinBounds = 2131303284;
    public static final int wordLayout = 2131303285;
    public static final int worm = 2131303286;
    public static final int wrap = 2131303287;
    public static final int wrap_content = 2131303288;
    public static final int wrong_txt_view = 2131303289;
    public static final int wvBasement = 2131303290;
    public static final int wvPopwin = 2131303291;
    public static final int xianhuaCount = 2131303292;
    public static final int xianhuaCountLayout = 2131303293;
    public static final int xianhuaIcon = 2131303294;
    /**
     * The xlistview_footer_ names sort before xlistview_header_ because 'f' comes before 'h'. This
     * keeps the footer values (2131303295 to 2131303298) below the header values (2131303299 to
     * 2131303304).
     */
    public static final int xlistview_footer_content = 2131303295;
    public static final int xlistview_footer_divider = 2131303296;
    public static final int xlistview_footer_hint_textview = 2131303297;
    public static final int xlistview_footer_progressbar = 2131303298;
    public static final int xlistview_header_arrow = 2131303299;
    public static final int xlistview_header_content = 2131303300;
    public static final int xlistview_header_hint_textview = 2131303301;
    public static final int xlistview_header_progressbar = 2131303302;
    public static final int xlistview_header_text = 2131303303;
    /**
     * This is the highest value in this block and the lowest-numbered point at which the first
     * block picks up: yesId = 2131303305 is exactly one more. From txt_author = 2131302886 to
     * zero_corner_chip = 2131303370 the run spans 2131303370 - 2131302886 + 1 = 485 numbers, one
     * for each declared name.
     */
    public static final int xlistview_header_time = 2131303304;
}

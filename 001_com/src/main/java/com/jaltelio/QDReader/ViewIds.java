package com.jaltelio.QDReader;

// View resource ids; the fields declared without a value are assigned in another part of this class.
public final class ViewIds {
    /**
     * Literal values make these compile-time constants, so the compiler copies the number into
     * every class that reads them. Changing a value here means recompiling every user, or the old
     * number stays in them. As an Android resource id, 2131296256 is 0x7F090000: package 0x7F,
     * type 0x09, entry 0x0000. Each later literal's entry index is its value minus 2131296256.
     */
    public static final int ALT = 2131296256;
    /**
     * Without an initializer this final field is not a constant variable. It cannot be a switch
     * case label or an annotation value, and its value is read when the class is initialized. The
     * literals on either side, 2131296256 and 2131296258, leave 2131296257 unused by any literal
     * shown here.
     */
    public static final int Area;
    /**
     * Fields are in ASCII name order, and each literal is one higher than the last one given.
     * Uppercase letters (65-90) sort before '_' (95), and '_' sorts before lowercase letters
     * (97-122). A field inserted out of that order no longer matches its neighbours' numbering.
     */
    public static final int BL_TR = 2131296258;
    public static final int BOTTOM = 2131296259;
    public static final int BOTTOM_END = 2131296260;
    public static final int BOTTOM_START = 2131296261;
    public static final int BOTTOM_TOP = 2131296262;
    public static final int BR_TL = 2131296263;
    public static final int CTRL = 2131296264;
    /**
     * ChapterName and Desc both lack initializers. The literals around them, 2131296264 and
     * 2131296267, leave two numbers free, one for each of them in order.
     */
    public static final int ChapterName;
    public static final int Desc;
    public static final int FILL = 2131296267;
    public static final int FUNCTION = 2131296268;
    /**
     * FillInner follows FUNCTION because the second letter 'U' (85) sorts before 'i' (105), not
     * because of any grouping by meaning.
     */
    public static final int FillInner = 2131296269;
    public static final int FillInnerArc = 2131296270;
    public static final int FixedBehind = 2131296271;
    public static final int FixedFront = 2131296272;
    public static final int HORIZONTAL = 2131296273;
    public static final int Icon = 2131296274;
    public static final int LEFT_BOTTOM = 2131296275;
    public static final int LEFT_RIGHT = 2131296276;
    public static final int LEFT_TOP = 2131296277;
    public static final int META = 2131296278;
    public static final int MODE_EXACTLY = 2131296279;
    public static final int MODE_MATCH_EDGE = 2131296280;
    public static final int MODE_WRAP_CONTENT = 2131296281;
    public static final int MatchLayout = 2131296282;
    public static final int MonthDesContainer = 2131296283;
    public static final int NO_DEBUG = 2131296284;
    public static final int NO_weixin = 2131296285;
    public static final int Name = 2131296286;
    public static final int Normal = 2131296287;
    public static final int NumTv1 = 2131296288;
    public static final int NumTv2 = 2131296289;
    public static final int NumTv3 = 2131296290;
    public static final int NumTv4 = 2131296291;
    public static final int QDProfilePictureView = 2131296292;
    public static final int QDUIClipContentFrameLayout = 2131296293;
    public static final int QDUIRoundLinearLayout = 2131296294;
    public static final int QDUIRoundLinearLayout2 = 2131296295;
    public static final int RIGHT_BOTTOM = 2131296296;
    public static final int RIGHT_LEFT = 2131296297;
    public static final int RIGHT_TOP = 2131296298;
    public static final int RedPacketTitleText = 2131296299;
    public static final int SHIFT = 2131296300;
    public static final int SHOW_ALL = 2131296301;
    public static final int SHOW_PATH = 2131296302;
    public static final int SHOW_PROGRESS = 2131296303;
    public static final int STROKE = 2131296304;
    public static final int SYM = 2131296305;
    public static final int Scale = 2131296306;
    public static final int SubIcon = 2131296307;
    public static final int SubRedTitle = 2131296308;
    public static final int SubTitle = 2131296309;
    public static final int TL_BR = 2131296310;
    public static final int TOP = 2131296311;
    public static final int TOP_BOTTOM = 2131296312;
    public static final int TOP_END = 2131296313;
    public static final int TOP_START = 2131296314;
    public static final int TR_BL = 2131296315;
    /**
     * Time has no initializer, like Area, so it cannot be used where a constant expression is
     * required. TR_BL at 2131296315 and Translate at 2131296317 leave 2131296316 between them.
     */
    public static final int Time;
    public static final int Translate = 2131296317;
    public static final int VERTICAL = 2131296318;
    public static final int ViewInteractionDivideLine = 2131296319;
    /**
     * All names starting with an uppercase letter end at ViewInteractionDivideLine (2131296319),
     * and lowercase names start here. A new capitalized name therefore belongs in the block above.
     */
    public static final int aboutRedDot = 2131296320;
    public static final int aboutYoujiantou = 2131296321;
    public static final int accelerate = 2131296322;
    public static final int accelerateDecelerate = 2131296323;
    public static final int accessibility_action_clickable_span = 2131296324;
    public static final int accessibility_custom_action_0 = 2131296325;
    public static final int accessibility_custom_action_1 = 2131296326;
    /**
     * Suffixes sort as text, not as numbers. _10 to _19 come right after _1, and _2 comes only
     * after _19, at 2131296337. An id cannot be computed as accessibility_custom_action_0 plus the
     * suffix number. For example, _2 is 2131296325 + 12, not + 2.
     */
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
    public static final int accessibility_custom_action_9 = 2131296356;
    public static final int accountHeader = 2131296357;
    public static final int accountMainTitle = 2131296358;
    public static final int action = 2131296359;
    /**
     * '0' (48) sorts before uppercase 'B', so action0 comes before actionBg. action_bar
     * (2131296364) follows actionName (2131296363) because '_' sorts after 'N'. actionbar
     * (2131296384) comes only after every action_ name.
     */
    public static final int action0 = 2131296360;
    public static final int actionBg = 2131296361;
    public static final int actionIcon = 2131296362;
    public static final int actionName = 2131296363;
    public static final int action_bar = 2131296364;
    public static final int action_bar_activity_content = 2131296365;
    public static final int action_bar_container = 2131296366;
    public static final int action_bar_root = 2131296367;
    public static final int action_bar_spinner = 2131296368;
    public static final int action_bar_subtitle = 2131296369;
    public static final int action_bar_title = 2131296370;
    public static final int action_button_layout = 2131296371;
    public static final int action_container = 2131296372;
    public static final int action_context_bar = 2131296373;
    public static final int action_divider = 2131296374;
    public static final int action_image = 2131296375;
    public static final int action_menu_divider = 2131296376;
    public static final int action_menu_presenter = 2131296377;
    public static final int action_mode_bar = 2131296378;
    public static final int action_mode_bar_stub = 2131296379;
    public static final int action_mode_close_button = 2131296380;
    public static final int action_share = 2131296381;
    public static final int action_text = 2131296382;
    public static final int action_tip = 2131296383;
    public static final int actionbar = 2131296384;
    public static final int actionbarLayoutId = 2131296385;
    public static final int actionbar_layout = 2131296386;
    public static final int actions = 2131296387;
    public static final int activity = 2131296388;
    public static final int activityAssistantRecyclerView = 2131296389;
    public static final int activityText = 2131296390;
    public static final int activity_chooser_view_content = 2131296391;
    public static final int activity_hongbao_rich_top = 2131296392;
    public static final int activity_text_container = 2131296393;
    public static final int adArrow = 2131296394;
    /**
     * adContainer, adLayout, adView, ad_layout and the whole ad_one, ad_two and ad_three run below
     * have no initializers. Code that picks among them by id must use comparisons such as if/else
     * with ==, since a switch on them will not compile.
     */
    public static final int adContainer;
    public static final int adIcon = 2131296396;
    public static final int adImage = 2131296397;
    public static final int adLayout;
    public static final int adText = 2131296399;
    /**
     * adView and adview (2131296466) are separate fields with separate ids, because Java names are
     * case-sensitive. Looking a view up with the wrong one finds a different view or none.
     */
    public static final int adView;
    public static final int ad_label = 2131296401;
    /**
     * ad_layout and adLayout are also distinct fields. They are kept apart by '_' sorting after
     * 'L', so their ids are not adjacent.
     */
    public static final int ad_layout;
    public static final int ad_one_bg;
    public static final int ad_one_icon;
    public static final int ad_one_icon_clip;
    public static final int ad_one_local_bg;
    public static final int ad_one_red_dot;
    public static final int ad_one_shadow_card;
    public static final int ad_one_sub_tv;
    public static final int ad_one_sub_tv_sub;
    public static final int ad_one_title_tv;
    public static final int ad_tag_one;
    public static final int ad_tag_three;
    public static final int ad_tag_two;
    public static final int ad_three_bg;
    public static final int ad_three_icon;
    public static final int ad_three_icon_clip;
    public static final int ad_three_local_bg;
    public static final int ad_three_red_dot;
    public static final int ad_three_shadow_card;
    public static final int ad_three_sub_tv;
    public static final int ad_three_sub_tv_sub;
    public static final int ad_three_title_tv;
    public static final int ad_two_bg;
    public static final int ad_two_icon;
    public static final int ad_two_icon_clip;
    public static final int ad_two_local_bg;
    public static final int ad_two_red_dot;
    public static final int ad_two_shadow_card;
    public static final int ad_two_sub_tv;
    public static final int ad_two_sub_tv_sub;
    public static final int ad_two_title_tv;
    /**
     * After the 30 unvalued fields from ad_layout to ad_two_title_tv, the literals resume at
     * 2131296433. That is 32 above ad_label at 2131296401, leaving 31 numbers free: one for each
     * of those 30 fields, plus one because ad_label itself uses the first.
     */
    public static final int ad_view_close = 2131296433;
    /**
     * add and addBG, like addBookShelfLayout, addRecommendContainer and addRoleCover below, take
     * their values during class initialization rather than from a literal.
     */
    public static final int add;
    public static final int addBG;
    public static final int addBookShelf = 2131296436;
    public static final int addBookShelfLayout;
    public static final int addBtn = 2131296438;
    public static final int addCategory = 2131296439;
    public static final int addCategoryLayout = 2131296440;
    public static final int addGalleryLayout = 2131296441;
    public static final int addImg = 2131296442;
    public static final int addItem = 2131296443;
    public static final int addLayout = 2131296444;
    public static final int addNewText = 2131296445;
    public static final int addPowerLayout = 2131296446;
    public static final int addPowerProgressView = 2131296447;
    public static final int addRecommendContainer;
    public static final int addRelationLayout = 2131296449;
    public static final int addRoleCover;
    public static final int addTagLayout = 2131296451;
    public static final int addTv = 2131296452;
    /**
     * add_bookshelf_layout and add_tag_layout are different fields from addBookShelfLayout and
     * addTagLayout. Only the case and '_' differ, and each name has its own id.
     */
    public static final int add_bookshelf_layout = 2131296453;
    public static final int add_tag_layout = 2131296454;
    public static final int add_to_bookshelf = 2131296455;
    public static final int add_tongren_layout = 2131296456;
    public static final int add_topic_layout = 2131296457;
    public static final int adminLayout = 2131296458;
    public static final int admin_item_relativelayout = 2131296459;
    public static final int admin_num_textview = 2131296460;
    public static final int adressComments = 2131296461;
    public static final int advDescTv = 2131296462;
    public static final int advInfo = 2131296463;
    public static final int advTitleTv = 2131296464;
    public static final int advertisement = 2131296465;
    public static final int adview = 2131296466;
    public static final int alertTitle = 2131296467;
    public static final int algid = 2131296468;
    public static final int aliPayLayout = 2131296469;
    public static final int align = 2131296470;
    public static final int aligned = 2131296471;
    public static final int all = 2131296472;
    public static final int allLayout = 2131296473;
    public static final int all_count = 2131296474;
    public static final int all_layout = 2131296475;
    public static final int allsize_textview = 2131296476;
    public static final int alphaView = 2131296477;
    public static final int always = 2131296478;
    public static final int anchorMore = 2131296479;
    public static final int anchor_focus = 2131296480;
    public static final int anchored = 2131296481;
    public static final int animView;
    public static final int animateToEnd = 2131296483;
    public static final int animateToStart = 2131296484;
    public static final int animation_theme_transform = 2131296485;
    public static final int animation_view = 2131296486;
    public static final int animation_view_layout = 2131296487;
    public static final int answer_a = 2131296488;
    public static final int answer_b = 2131296489;
    public static final int answer_explain = 2131296490;
    public static final int anticipate = 2131296491;
    public static final int anticipateOvershoot = 2131296492;
    /**
     * appBar, appbar (2131296495) and appbarLayout are three separate ids. Only appbar is a
     * constant here.
     */
    public static final int appBar;
    public static final int appView = 2131296494;
    public static final int appbar = 2131296495;
    public static final int appbarLayout;
    public static final int applyMidPage = 2131296497;
    public static final int appsize_textview = 2131296498;
    public static final int arrow;
    public static final int arrowIv;
    public static final int arrowRightImageView = 2131296501;
    public static final int arrow_right = 2131296502;
    public static final int arrrow = 2131296503;
    public static final int artistalbum = 2131296504;
    public static final int asConfigured = 2131296505;
    public static final int async = 2131296506;
    public static final int attrCount = 2131296507;
    public static final int atyIcon = 2131296508;
    public static final int atyReadTime = 2131296509;
    public static final int audienceView = 2131296510;
    public static final int audio = 2131296511;
    public static final int audioAction = 2131296512;
    public static final int audioBar = 2131296513;
    public static final int audioBookLayout;
    public static final int audioCtrl = 2131296515;
    public static final int audioLayout = 2131296516;
    public static final int audioWave = 2131296517;
    public static final int audio_item_cover = 2131296518;
    public static final int audio_item_description = 2131296519;
    public static final int audio_item_name = 2131296520;
    public static final int audio_status = 2131296521;
    public static final int auth_I = 2131296522;
    public static final int auth_T = 2131296523;
    public static final int auth_c = 2131296524;
    public static final int auth_c1down = 2131296525;
    public static final int auth_c1up = 2131296526;
    public static final int auth_c1up_unit = 2131296527;
    public static final int auth_c2down = 2131296528;
    public static final int auth_c2up = 2131296529;
    public static final int auth_c2up_unit = 2131296530;
    public static final int auth_c3down = 2131296531;
    public static final int auth_c3up = 2131296532;
    public static final int auth_c3up_unit = 2131296533;
    public static final int auth_c4down = 2131296534;
    public static final int auth_c4up = 2131296535;
    public static final int auth_c4up_unit = 2131296536;
    public static final int auth_layout1 = 2131296537;
    public static final int auth_layout2 = 2131296538;
    public static final int autherLayout = 2131296539;
    public static final int autherViews = 2131296540;
    public static final int author = 2131296541;
    public static final int authorBook = 2131296542;
    public static final int authorContainer;
    public static final int authorIcon = 2131296544;
    public static final int authorImage = 2131296545;
    public static final int authorLayout = 2131296546;
    public static final int authorLike = 2131296547;
    public static final int authorLikeLayout = 2131296548;
    public static final int authorLikeText = 2131296549;
    public static final int authorLikeTextContainer = 2131296550;
    public static final int authorLikeTextLeftIv = 2131296551;
    public static final int authorLikeWave = 2131296552;
    public static final int authorName = 2131296553;
    public static final int authorNameTxt;
    public static final int authorTagView = 2131296555;
    public static final int author_books = 2131296556;
    public static final int author_img = 2131296557;
    public static final int author_item = 2131296558;
    public static final int author_layout = 2131296559;
    public static final int author_level_tag = 2131296560;
    public static final int author_name = 2131296561;
    public static final int author_others_title = 2131296562;
    public static final int author_words = 2131296563;
    public static final int auto = 2131296564;
    public static final int autoBuyLayout = 2131296565;
    public static final int autoComplete = 2131296566;
    public static final int autoCompleteToEnd = 2131296567;
    public static final int autoCompleteToStart = 2131296568;
    public static final int autoDeduct = 2131296569;
    public static final int autoTrackerKey = 2131296570;
    public static final int autoTrackerValue = 2131296571;
    public static final int auto_center = 2131296572;
    public static final int auto_focus = 2131296573;
    public static final int auto_track_tag_view_fragment_name = 2131296574;
    public static final int auto_track_tag_view_properties = 2131296575;
    public static final int autobuy_cancel = 2131296576;
    public static final int autobuy_cb = 2131296577;
    public static final int autobuy_choose_all = 2131296578;
    public static final int autobuy_empty_icon = 2131296579;
    public static final int autobuy_listview = 2131296580;
    public static final int autobuy_view = 2131296581;
    public static final int av_recharge = 2131296582;
    public static final int avatar = 2131296583;
    public static final int avatarContainer = 2131296584;
    public static final int avatars = 2131296585;
    public static final int avator = 2131296586;
    /**
     * avatorIv has no initializer while avator (2131296586) has one. Only the literal-valued form
     * can be used as a case label.
     */
    public static final int avatorIv;
    public static final int award;
    public static final int award_layout = 2131296589;
    public static final int awardlabel_img = 2131296590;
    public static final int awards = 2131296591;
    public static final int back;
    public static final int backBtn = 2131296593;
    public static final int backId = 2131296594;
    public static final int backIv;
    public static final int backLayout = 2131296596;
    public static final int backgroundContainer;
    public static final int backgroundLayer = 2131296598;
    public static final int backward = 2131296599;
    public static final int badge = 2131296600;
    public static final int badgeLayout;
    public static final int balanceLayout = 2131296602;
    public static final int balance_detail = 2131296603;
    public static final int balance_explain = 2131296604;
    public static final int banlance = 2131296605;
    public static final int banner;
    public static final int bannerBackground;
    public static final int bannerImg = 2131296608;
    public static final int bannerLayout = 2131296609;
    public static final int bannerOne = 2131296610;
    public static final int bannerRoot = 2131296611;
    public static final int banner_body = 2131296612;
    public static final int banner_content_root = 2131296613;
    public static final int banner_image = 2131296614;
    public static final int banner_image_only = 2131296615;
    public static final int banner_root = 2131296616;
    public static final int banner_text_container = 2131296617;
    public static final int banner_title = 2131296618;
    public static final int banzhu_flow_layout = 2131296619;
    public static final int banzhu_layout = 2131296620;
    public static final int bar_layout = 2131296621;
    public static final int barrageView = 2131296622;
    public static final int barrage_layout = 2131296623;
    public static final int barrage_view_textview = 2131296624;
    public static final int barrier = 2131296625;
    public static final int barrier3 = 2131296626;
    public static final int barrier_left = 2131296627;
    public static final int baseInfoLayout;
    public static final int baseLine = 2131296629;
    public static final int base_bottom_sheet = 2131296630;
    public static final int baseline = 2131296631;
    public static final int batch_order_loading_Progress = 2131296632;
    public static final int batch_order_loading_fail_tv = 2131296633;
    public static final int batch_order_loading_layout = 2131296634;
    public static final int batch_order_selections_layout = 2131296635;
    public static final int batch_order_tv = 2131296636;
    public static final int bc = 2131296637;
    public static final int beginOnFirstDraw = 2131296638;
    public static final int beginTimeBar;
    public static final int beginning = 2131296640;
    public static final int bezier_view = 2131296641;
    /**
     * bg has no initializer, while bgBorder, bgIv and the other literal-valued bg* fields sit
     * between the unvalued ones. The literals still rise by one per declared field counted in
     * between, for example bgBorder 2131296643 and bgIv 2131296650.
     */
    public static final int bg;
    public static final int bgBorder = 2131296643;
    public static final int bgBottom;
    public static final int bgCFTarget;
    public static final int bgCard;
    public static final int bgContent;
    public static final int bgContentOne;
    public static final int bgContentView = 2131296649;
    public static final int bgIv = 2131296650;
    public static final int bgLayout = 2131296651;
    public static final int bgMask = 2131296652;
    public static final int bgModuleColor = 2131296653;
    public static final int bgModuleImage = 2131296654;
    public static final int bgNoisy;
    public static final int bgPag;
    public static final int bgRoot;
    public static final int bgStatus;
    public static final int bgView = 2131296659;
    public static final int big = 2131296660;
    public static final int bigMemeBtn;
    public static final int bigMemeContainer;
    public static final int bigMemeImage;
    public static final int bigMemeItem = 2131296664;
    public static final int bigMemeText;
    public static final int blocking = 2131296666;
    public static final int blur = 2131296667;
    public static final int blurBgInHeaderForBook = 2131296668;
    public static final int blurBgInHeaderForBookMask = 2131296669;
    public static final int blurLayout;
    public static final int blurView = 2131296671;
    public static final int bodyFacePanel;
    public static final int bold = 2131296673;
    public static final int book = 2131296674;
    public static final int bookAuthor = 2131296675;
    public static final int bookAuthorModuleView;
    public static final int bookBaseInfo = 2131296677;
    public static final int bookBaseLayout = 2131296678;
    public static final int bookBlowLine = 2131296679;
    public static final int bookBlurWidget = 2131296680;
    public static final int bookBottemTxv = 2131296681;
    public static final int bookCard;
    public static final int bookChapterCount = 2131296683;
    public static final int bookChapterLayout = 2131296684;
    public static final int bookChapterStatus = 2131296685;
    public static final int bookChapterUnit = 2131296686;
    public static final int bookCircleModuleView;
    public static final int bookCircleName = 2131296688;
    public static final int bookColumnView;
    public static final int bookContent;
    public static final int bookCoveImg;
    /**
     * bookCover, book_cover (2131296749) and bookcover (2131296762) are three different ids for
     * three different names. Choosing one for another compiles but refers to a different view.
     */
    public static final int bookCover;
    public static final int bookCover1 = 2131296693;
    public static final int bookCover2 = 2131296694;
    public static final int bookCover3 = 2131296695;
    public static final int bookCover4 = 2131296696;
    public static final int bookCoverLayout = 2131296697;
    public static final int bookCoverView;
    public static final int bookDerivativeContentView;
    public static final int bookDerivativeLayout = 2131296700;
    public static final int bookDerivativeRedDot = 2131296701;
    public static final int bookDes = 2131296702;
    public static final int bookImage = 2131296703;
    public static final int bookImg = 2131296704;
    public static final int bookImgLayout = 2131296705;
    public static final int bookInfo = 2131296706;
    public static final int bookItemLayout = 2131296707;
    public static final int bookLastPageView = 2131296708;
    public static final int bookLayoutBg = 2131296709;
    public static final int bookLevelFragment = 2131296710;
    public static final int bookListContainer = 2131296711;
    public static final int bookListIcon = 2131296712;
    public static final int bookListItemImg = 2131296713;
    public static final int bookListLabel = 2131296714;
    public static final int bookListLayout = 2131296715;
    public static final int bookListLayoutHorizontal = 2131296716;
    /**
     * bookListNameTv through bookLookForModuleView form an unvalued run of five between
     * bookListLayoutHorizontal (2131296716) and bookName (2131296722). That leaves exactly five
     * numbers for them.
     */
    public static final int bookListNameTv;
    public static final int bookListOne;
    public static final int bookListTagView;
    public static final int bookListTwo;
    public static final int bookLookForModuleView;
    /**
     * bookName1 to bookName4 run 2131296723 to 2131296726, so for these four the suffix n gives
     * bookName + n. This only holds because the suffixes are single digits.
     */
    public static final int bookName = 2131296722;
    public static final int bookName1 = 2131296723;
    public static final int bookName2 = 2131296724;
    public static final int bookName3 = 2131296725;
    public static final int bookName4 = 2131296726;
    public static final int bookNameLayout = 2131296727;
    public static final int bookNameTv;
    public static final int bookNameTxt;
    public static final int bookPeripheralView = 2131296730;
    public static final int bookReadAllCount = 2131296731;
    public static final int bookReadAllLayout = 2131296732;
    public static final int bookReadAllStatus = 2131296733;
    public static final int bookReadAllUnit = 2131296734;
    public static final int bookRecommendLayout;
    public static final int bookRecommendView = 2131296736;
    public static final int bookRoleView = 2131296737;
    public static final int bookRv = 2131296738;
    public static final int bookStatusLayout = 2131296739;
    public static final int bookTag = 2131296740;
    public static final int bookUpdateLayout = 2131296741;
    public static final int bookUpdateStatus;
    public static final int book_author = 2131296743;
    public static final int book_base_author = 2131296744;
    public static final int book_base_info = 2131296745;
    public static final int book_base_info_layout = 2131296746;
    public static final int book_category_image = 2131296747;
    public static final int book_category_image_blur = 2131296748;
    public static final int book_cover = 2131296749;
    public static final int book_desc = 2131296750;
    public static final int book_detail_txt = 2131296751;
    public static final int book_honor_special_item_layout = 2131296752;
    public static final int book_icon = 2131296753;
    public static final int book_img = 2131296754;
    public static final int book_item = 2131296755;
    public static final int book_layout = 2131296756;
    public static final int book_name = 2131296757;
    public static final int book_order_info = 2131296758;
    public static final int book_store_phb_img = 2131296759;
    public static final int book_store_phb_title = 2131296760;
    public static final int book_ticket_layout = 2131296761;
    public static final int bookcover = 2131296762;
    public static final int bookdirectory_qd_item = 2131296763;
    public static final int bookitem1 = 2131296764;
    /**
     * The last literal, 2131296765, is 0x7F0901FD, entry 509. That is well below the 0xFFFF limit
     * of the 16-bit entry field, and the value stays far below Integer.MAX_VALUE (2147483647).
     */
    public static final int bookitem2 = 2131296765;
}

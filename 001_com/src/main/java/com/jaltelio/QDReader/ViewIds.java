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
  public static final int fireIcon;
  /**
   * Where two neighbouring fields both carry values, the lower one is exactly one less. For
   * example, firstIv is 2131297822 and first_layout is 2131297823. No value repeats in this class,
   * and the largest, 2131298331, still sits below Integer.MAX_VALUE (2147483647), so every
   * assigned value is positive.
   */
  public static final int firstIv = 2131297822;
  public static final int first_layout = 2131297823;
  public static final int firstpay_sign = 2131297824;
  public static final int fitToContents = 2131297825;
  public static final int fitX = 2131297826;
  public static final int fitY = 2131297827;
  public static final int fixed = 2131297828;
  public static final int flAudio = 2131297829;
  public static final int flAwardDot = 2131297830;
  public static final int flAwardExp = 2131297831;
  public static final int flAwardLottery = 2131297832;
  public static final int flBack = 2131297833;
  public static final int flBottom = 2131297834;
  public static final int flBottomControl = 2131297835;
  public static final int flCalendar = 2131297836;
  public static final int flComeIn = 2131297837;
  public static final int flContent = 2131297838;
  public static final int flCover = 2131297839;
  public static final int flHead = 2131297840;
  public static final int flInput = 2131297841;
  public static final int flItem1 = 2131297842;
  public static final int flItem2 = 2131297843;
  public static final int flItemBg = 2131297844;
  /**
   * flLef and flLeft below are two separate fields. A reference to one does not reach the other,
   * so a name corrected by one letter points somewhere else.
   */
  public static final int flLef = 2131297845;
  public static final int flLeft;
  public static final int flMore = 2131297847;
  public static final int flMsg = 2131297848;
  public static final int flSurfaceView = 2131297849;
  public static final int flTop = 2131297850;
  public static final int flTopFans = 2131297851;
  public static final int fl_container = 2131297852;
  public static final int fl_dialog_content = 2131297853;
  public static final int fl_interactive_container = 2131297854;
  public static final int fl_list = 2131297855;
  public static final int fl_prgress = 2131297856;
  public static final int fl_privacy_permission_container = 2131297857;
  public static final int fl_rank = 2131297858;
  public static final int fl_red_pocket_mission = 2131297859;
  public static final int fl_red_pocket_normal = 2131297860;
  public static final int flagIv = 2131297861;
  public static final int flagTv = 2131297862;
  public static final int flip = 2131297863;
  public static final int floatButton = 2131297864;
  public static final int floating = 2131297865;
  public static final int floatingView;
  public static final int floatingtext_wrapper = 2131297867;
  public static final int flow = 2131297868;
  public static final int flowContent = 2131297869;
  /**
   * flowLayout (2131297870) and flow_layout (2131297871) are distinct ids, not spellings of one
   * id. Code written against one does not find views tagged with the other.
   */
  public static final int flowLayout = 2131297870;
  /**
   * flow_layout is one above flowLayout. Renaming either one in place leaves its value, and so
   * every lookup by that value, untouched.
   */
  public static final int flow_layout = 2131297871;
  public static final int flow_tags = 2131297872;
  public static final int flowerIc = 2131297873;
  public static final int flower_count = 2131297874;
  public static final int flower_layout = 2131297875;
  public static final int flowers = 2131297876;
  public static final int fold_loadmore = 2131297877;
  public static final int fold_show = 2131297878;
  public static final int follow = 2131297879;
  public static final int followBtn;
  public static final int followBtnContainer = 2131297881;
  public static final int followCount = 2131297882;
  public static final int followEntranceView;
  public static final int followTb = 2131297884;
  public static final int foo = 2131297885;
  public static final int footPrintContainer;
  public static final int footView = 2131297887;
  public static final int footer;
  public static final int footprintTv;
  public static final int forbidLayout = 2131297890;
  public static final int forever = 2131297891;
  public static final int forum_body = 2131297892;
  public static final int forum_time = 2131297893;
  public static final int forward = 2131297894;
  public static final int forwardCount;
  public static final int forwardError = 2131297896;
  public static final int forwardWords = 2131297897;
  public static final int fourGridView = 2131297898;
  public static final int fps_view = 2131297899;
  public static final int fragmentContent = 2131297900;
  public static final int fragment_container_view_tag = 2131297901;
  public static final int frameContent = 2131297902;
  public static final int frameCover = 2131297903;
  /**
   * frameLayout and framelayout differ only in case. Java names are case-sensitive, so they are
   * two constants, 2131297904 and 2131297905, and swapping them changes which id is used.
   */
  public static final int frameLayout = 2131297904;
  /**
   * framelayout is exactly one above frameLayout. A field inserted between them with its own value
   * would have to shift one of these numbers.
   */
  public static final int framelayout = 2131297905;
  public static final int frmBannner = 2131297906;
  public static final int frmBookCover = 2131297907;
  public static final int frmContainer = 2131297908;
  public static final int frmHead = 2131297909;
  public static final int frm_cover = 2131297910;
  public static final int fsb = 2131297911;
  public static final int fullScreen = 2131297912;
  public static final int fullScreenActivity = 2131297913;
  public static final int fullScreenActivityText = 2131297914;
  public static final int fullWebView = 2131297915;
  public static final int fusionImageView = 2131297916;
  public static final int galleryMaskLayout;
  public static final int gallery_icon = 2131297918;
  public static final int gameIconIv = 2131297919;
  public static final int game_cancel = 2131297920;
  public static final int game_download_progress = 2131297921;
  public static final int game_download_speed = 2131297922;
  public static final int game_icon = 2131297923;
  public static final int game_pause_resume = 2131297924;
  public static final int game_progress_layout = 2131297925;
  public static final int game_title = 2131297926;
  public static final int gap = 2131297927;
  public static final int gap1 = 2131297928;
  public static final int gap2 = 2131297929;
  public static final int gapDelete = 2131297930;
  public static final int gapGroup = 2131297931;
  public static final int gapStory = 2131297932;
  public static final int gearBg = 2131297933;
  public static final int gearLayout = 2131297934;
  public static final int gearParent = 2131297935;
  public static final int geetest_view = 2131297936;
  public static final int getPhoneValidateButton = 2131297937;
  public static final int getValidateCodeButton = 2131297938;
  public static final int gets = 2131297939;
  public static final int ghost_view = 2131297940;
  public static final int ghost_view_holder = 2131297941;
  public static final int gif = 2131297942;
  public static final int gif_layout = 2131297943;
  public static final int gift;
  public static final int giftContainer = 2131297945;
  public static final int giftLay = 2131297946;
  public static final int giftLayout;
  public static final int girlView;
  /**
   * glide_custom_view_target_tag, glide_tag_id and glide_uri take 2131297949 to 2131297951. They
   * are three separate ints, so a tag stored under one key is not read back under another.
   */
  public static final int glide_custom_view_target_tag = 2131297949;
  public static final int glide_tag_id = 2131297950;
  public static final int glide_uri = 2131297951;
  public static final int globalTagView = 2131297952;
  public static final int goReadLayout;
  public static final int goReader = 2131297954;
  public static final int goReaderLayout;
  public static final int goToBookDetailLayout = 2131297956;
  public static final int god_cover = 2131297957;
  public static final int god_forenotice = 2131297958;
  public static final int god_forenotice_tv = 2131297959;
  public static final int gone = 2131297960;
  public static final int gongkai_wei_shuping = 2131297961;
  public static final int gotoActivity = 2131297962;
  public static final int gotoActivity_shimmer = 2131297963;
  public static final int gotoAllVoice = 2131297964;
  public static final int gotoApp;
  public static final int gotoAutoTracker;
  public static final int gotoAutoTrackerWindowTool;
  public static final int gotoBookCircle = 2131297968;
  public static final int gotoDeveloperMode;
  public static final int gotoLogin;
  public static final int gotoScoreShop = 2131297971;
  public static final int goto_profile_pic = 2131297972;
  public static final int goto_read = 2131297973;
  public static final int graph = 2131297974;
  public static final int graph_wrap = 2131297975;
  public static final int grid = 2131297976;
  public static final int gridItems = 2131297977;
  public static final int gridLay = 2131297978;
  /**
   * gridView is 2131297979, while grid_view further down is 2131297983. The gridView1 and
   * gridView2 values fall between them, so the three gridView names are not interchangeable with
   * grid_view.
   */
  public static final int gridView = 2131297979;
  /**
   * gridView1 and gridView2 are consecutive (2131297980 and 2131297981), so gridView2 equals
   * gridView1 + 1 only while nothing is inserted between them.
   */
  public static final int gridView1 = 2131297980;
  public static final int gridView2 = 2131297981;
  public static final int gridWidget;
  public static final int grid_view = 2131297983;
  public static final int group;
  public static final int group1;
  public static final int group2;
  public static final int group3 = 2131297987;
  public static final int group4 = 2131297988;
  public static final int groupBook = 2131297989;
  public static final int groupBooksCoveImg = 2131297990;
  public static final int groupBottom = 2131297991;
  public static final int groupOne;
  public static final int groupShare = 2131297993;
  public static final int groupText;
  public static final int groupTwo;
  public static final int group_content = 2131297996;
  public static final int group_count = 2131297997;
  public static final int group_divider = 2131297998;
  public static final int group_image = 2131297999;
  public static final int group_layout = 2131298000;
  public static final int group_more = 2131298001;
  public static final int group_more_img = 2131298002;
  public static final int group_more_text = 2131298003;
  public static final int group_name = 2131298004;
  public static final int group_name_layout = 2131298005;
  public static final int group_protocol = 2131298006;
  public static final int group_select_view = 2131298007;
  public static final int group_status = 2131298008;
  public static final int group_subtitle = 2131298009;
  public static final int group_title = 2131298010;
  public static final int grouping = 2131298011;
  public static final int groups = 2131298012;
  /**
   * The gt3_ot_* fields take the consecutive values 2131298013 to 2131298017, followed directly by
   * the gt3_success_* and gt3_wait_* runs. Each name therefore keeps its own value and does not
   * share one with a similarly named field.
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
  /**
   * The gt_one_login_* fields occupy one unbroken run from 2131298028 to 2131298049. The two
   * *_unicom variants are separate ids, each one above the field it follows.
   */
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
  public static final int guanzhuCount = 2131298050;
  public static final int guanzhuIcon = 2131298051;
  public static final int guanzhuLayout = 2131298052;
  public static final int guid = 2131298053;
  /**
   * guideLine (2131298054) and guideline (2131298055) differ only in the case of one letter, yet
   * they are separate ids.
   */
  public static final int guideLine = 2131298054;
  public static final int guideline = 2131298055;
  /**
   * guideline2 through guideline6 run from 2131298056 to 2131298060. That makes guidelineN equal
   * guideline2 + (N - 2) for N in 2..6, as long as the run stays unbroken.
   */
  public static final int guideline2 = 2131298056;
  public static final int guideline3 = 2131298057;
  public static final int guideline4 = 2131298058;
  public static final int guideline5 = 2131298059;
  public static final int guideline6 = 2131298060;
  public static final int gvBookCategoryFemale = 2131298061;
  public static final int gvBookCategoryMale = 2131298062;
  public static final int gvBookStatus = 2131298063;
  public static final int gvBookType = 2131298064;
  public static final int gvBuyConfig = 2131298065;
  public static final int gvCategory = 2131298066;
  public static final int gvMyGroup = 2131298067;
  public static final int h5Env;
  /**
   * The four h5Env* fields here carry the consecutive values 2131298069 to 2131298072. h5Env above
   * them is a separate field.
   */
  public static final int h5EnvFan = 2131298069;
  public static final int h5EnvNormal = 2131298070;
  public static final int h5EnvPre = 2131298071;
  public static final int h5EnvTest = 2131298072;
  public static final int headBg = 2131298073;
  public static final int headChildLayout = 2131298074;
  public static final int headContent = 2131298075;
  public static final int headContentLayout = 2131298076;
  public static final int headIv;
  public static final int head_image = 2131298078;
  public static final int header;
  public static final int headerContainer = 2131298080;
  public static final int headerInfoTv = 2131298081;
  public static final int headerRv;
  public static final int headerTopBgLayout = 2131298083;
  public static final int headerTv;
  public static final int headerView = 2131298085;
  public static final int header_title = 2131298086;
  public static final int header_title_text = 2131298087;
  public static final int header_title_voice = 2131298088;
  public static final int heartLayout = 2131298089;
  public static final int height = 2131298090;
  public static final int height_16 = 2131298091;
  public static final int height_20 = 2131298092;
  public static final int height_28 = 2131298093;
  public static final int height_40 = 2131298094;
  public static final int help = 2131298095;
  public static final int hidden = 2131298096;
  public static final int hideable = 2131298097;
  public static final int high_72 = 2131298098;
  public static final int higher = 2131298099;
  /**
   * hms_message_text, hms_progress_bar and hms_progress_text are consecutive (2131298100 to
   * 2131298102) and distinct, so these text and bar ids never coincide.
   */
  public static final int hms_message_text = 2131298100;
  public static final int hms_progress_bar = 2131298101;
  public static final int hms_progress_text = 2131298102;
  public static final int hogbaojiyuLayout = 2131298103;
  public static final int holder = 2131298104;
  public static final int home = 2131298105;
  public static final int homeAsUp = 2131298106;
  public static final int homePageEmptyLayout = 2131298107;
  public static final int homePageEmptyTv = 2131298108;
  public static final int hongbaoInfoTv = 2131298109;
  public static final int hongbaoRewardVideo = 2131298110;
  public static final int hongbaoSquareTv;
  public static final int hongbao_bubble = 2131298112;
  public static final int hongbao_layout = 2131298113;
  public static final int hongbao_view_message = 2131298114;
  public static final int hongbao_view_nickname = 2131298115;
  public static final int hongbao_view_user_icon = 2131298116;
  public static final int honorImg;
  public static final int honorLayout = 2131298118;
  public static final int honorRequest = 2131298119;
  public static final int honorScrollBanner;
  public static final int honorTv;
  public static final int honourDivide = 2131298122;
  public static final int honourLayout = 2131298123;
  public static final int horizontal = 2131298124;
  public static final int horizontalLine;
  public static final int horizontalRadioGroup = 2131298126;
  public static final int horizontalView = 2131298127;
  public static final int horizontal_book_list = 2131298128;
  public static final int horizontal_more_view = 2131298129;
  public static final int horizontal_pic = 2131298130;
  public static final int horizontal_scroll = 2131298131;
  public static final int horizontal_title = 2131298132;
  public static final int horizontal_title_text = 2131298133;
  public static final int horizontal_view_item_cover = 2131298134;
  public static final int horizontal_view_item_desc = 2131298135;
  public static final int horizontal_view_item_name = 2131298136;
  public static final int hotRV;
  public static final int hotSaleWidget;
  public static final int hotTagRankWidget;
  public static final int hotTv = 2131298140;
  public static final int hot_author = 2131298141;
  public static final int hot_container;
  public static final int hot_search_works_recycle_view = 2131298143;
  public static final int hot_words_view = 2131298144;
  public static final int hqTag = 2131298145;
  public static final int hrvEmojiPckages = 2131298146;
  public static final int huanyipiTv;
  public static final int huiyuan = 2131298148;
  public static final int iAgree = 2131298149;
  public static final int i_know = 2131298150;
  public static final int ibAt = 2131298151;
  public static final int ibBold = 2131298152;
  public static final int ibEditTitle = 2131298153;
  public static final int ibEmoji = 2131298154;
  public static final int ibHeading = 2131298155;
  public static final int ibHr = 2131298156;
  public static final int ibInsertBook = 2131298157;
  public static final int ibInsertPic = 2131298158;
  public static final int ibInsertVideo = 2131298159;
  public static final int ibLink = 2131298160;
  public static final int ibQuote = 2131298161;
  public static final int ibReward = 2131298162;
  public static final int ibTopic = 2131298163;
  public static final int icEmoji1;
  public static final int icEmoji2;
  public static final int icEmoji3;
  public static final int icEmoji4;
  public static final int icEmoji5;
  public static final int icEmoji6;
  public static final int icEmoji7;
  public static final int icEmoji8;
  public static final int icEmoji9;
  public static final int icRewardResult;
  public static final int icYuanwen = 2131298174;
  public static final int icon;
  public static final int iconAdd = 2131298176;
  public static final int iconBg = 2131298177;
  public static final int iconExchange = 2131298178;
  public static final int iconForward = 2131298179;
  public static final int iconIv;
  public static final int iconLayout = 2131298181;
  public static final int iconLocalDelete = 2131298182;
  public static final int iconLocalMove = 2131298183;
  public static final int iconLocalRename = 2131298184;
  public static final int iconNew = 2131298185;
  public static final int iconRedPoint = 2131298186;
  public static final int iconRefresh = 2131298187;
  public static final int iconRightArrow = 2131298188;
  public static final int iconTrash = 2131298189;
  public static final int iconTv = 2131298190;
  public static final int icon_add = 2131298191;
  public static final int icon_chat = 2131298192;
  public static final int icon_delete = 2131298193;
  public static final int icon_download = 2131298194;
  public static final int icon_ds = 2131298195;
  public static final int icon_group = 2131298196;
  public static final int icon_hb = 2131298197;
  public static final int icon_image = 2131298198;
  public static final int icon_iv = 2131298199;
  public static final int icon_move = 2131298200;
  public static final int icon_profile_pic_frame = 2131298201;
  public static final int icon_qdimageview = 2131298202;
  public static final int icon_share = 2131298203;
  public static final int icon_showtop = 2131298204;
  public static final int icon_tj = 2131298205;
  public static final int icon_video = 2131298206;
  public static final int icon_xz = 2131298207;
  public static final int icon_yp = 2131298208;
  public static final int idYuanWen = 2131298209;
  public static final int id_auto_point_logname = 2131298210;
  public static final int id_autolayout = 2131298211;
  public static final int id_clipImageLayout = 2131298212;
  /**
   * id_drawable_callback_tag, id_namespace_tag and id_span_watcher_tag (2131298213, 2131298214,
   * 2131298216) are distinct. A value kept under one of these keys is not found under the others.
   */
  public static final int id_drawable_callback_tag = 2131298213;
  public static final int id_namespace_tag = 2131298214;
  public static final int id_night_mode_guide_root = 2131298215;
  public static final int id_span_watcher_tag = 2131298216;
  public static final int idxNum = 2131298217;
  public static final int ifRoom = 2131298218;
  public static final int ignore = 2131298219;
  public static final int ignoreRequest = 2131298220;
  public static final int image;
  public static final int imageBg = 2131298222;
  public static final int imageBlurWidget = 2131298223;
  public static final int imageCardLay = 2131298224;
  public static final int imageChoose = 2131298225;
  public static final int imageCustom = 2131298226;
  public static final int imageGridView;
  public static final int imageLayout = 2131298228;
  public static final int imageView;
  /**
   * imageView1 through imageView5 take 2131298230 to 2131298234, so imageViewN equals imageView1 +
   * (N - 1) for N in 1..5. imageView6 is declared separately below them.
   */
  public static final int imageView1 = 2131298230;
  public static final int imageView2 = 2131298231;
  public static final int imageView3 = 2131298232;
  public static final int imageView4 = 2131298233;
  public static final int imageView5 = 2131298234;
  public static final int imageView6;
  public static final int image_book_icon_new = 2131298236;
  public static final int image_icon = 2131298237;
  public static final int image_layout = 2131298238;
  public static final int image_validate_edittext = 2131298239;
  /**
   * image_view (2131298240) and imageview (2131298241) are two ids. imageView above is a third
   * field, and the three names do not refer to one another.
   */
  public static final int image_view = 2131298240;
  public static final int imageview = 2131298241;
  public static final int imei = 2131298242;
  public static final int img = 2131298243;
  /**
   * img1, img2 and img3 are consecutive (2131298244 to 2131298246), so imgN equals img1 + (N - 1)
   * for N in 1..3.
   */
  public static final int img1 = 2131298244;
  public static final int img2 = 2131298245;
  public static final int img3 = 2131298246;
  public static final int imgAction = 2131298247;
  public static final int imgAd = 2131298248;
  public static final int imgAdIconClose = 2131298249;
  public static final int imgAddPower = 2131298250;
  public static final int imgAddPowerHelp = 2131298251;
  public static final int imgArrow = 2131298252;
  public static final int imgAudio = 2131298253;
  public static final int imgAutoBuy = 2131298254;
  public static final int imgBKT = 2131298255;
  public static final int imgBack = 2131298256;
  public static final int imgBackColor = 2131298257;
  public static final int imgBadge = 2131298258;
  public static final int imgBg = 2131298259;
  public static final int imgBookCover = 2131298260;
  public static final int imgBookCoverType = 2131298261;
  public static final int imgBookItem = 2131298262;
  public static final int imgBookShelfActivityIcon = 2131298263;
  public static final int imgBookType = 2131298264;
  public static final int imgBooklistIcon = 2131298265;
  public static final int imgChapterComment = 2131298266;
  public static final int imgChooseOption = 2131298267;
  public static final int imgChoseBook = 2131298268;
  public static final int imgCircleNewPostCount = 2131298269;
  public static final int imgClose = 2131298270;
  public static final int imgCover = 2131298271;
  public static final int imgDashang = 2131298272;
  public static final int imgDeleteIcon = 2131298273;
  public static final int imgDian = 2131298274;
  public static final int imgDownDrag = 2131298275;
  public static final int imgDownload = 2131298276;
  public static final int imgFans = 2131298277;
  public static final int imgFeedBack = 2131298278;
  public static final int imgFontColor = 2131298279;
  public static final int imgHead = 2131298280;
  public static final int imgHelp = 2131298281;
  public static final int imgHelper = 2131298282;
  public static final int imgIcon = 2131298283;
  public static final int imgLeftBtn = 2131298284;
  public static final int imgLine = 2131298285;
  public static final int imgLoading = 2131298286;
  public static final int imgLock = 2131298287;
  public static final int imgMore = 2131298288;
  public static final int imgMsg = 2131298289;
  public static final int imgNameMore = 2131298290;
  public static final int imgNan = 2131298291;
  public static final int imgNv = 2131298292;
  public static final int imgOperation = 2131298293;
  public static final int imgPingLun = 2131298294;
  public static final int imgPlay = 2131298295;
  public static final int imgPlayPause = 2131298296;
  public static final int imgRedPacketNum = 2131298297;
  public static final int imgReset = 2131298298;
  public static final int imgRichpushBtnBack = 2131298299;
  public static final int imgSearch = 2131298300;
  public static final int imgSelected = 2131298301;
  public static final int imgSelfIntro = 2131298302;
  public static final int imgSetting = 2131298303;
  public static final int imgShare = 2131298304;
  public static final int imgSpecialCoverSelect = 2131298305;
  public static final int imgSplashScreen = 2131298306;
  public static final int imgTag = 2131298307;
  public static final int imgTest = 2131298308;
  public static final int imgTimeArrow = 2131298309;
  public static final int imgTopicArrow = 2131298310;
  public static final int imgTreasure = 2131298311;
  public static final int imgTrumpet = 2131298312;
  public static final int imgTypeFace = 2131298313;
  public static final int imgTypeFaceSelected = 2131298314;
  public static final int imgUnionLogin = 2131298315;
  public static final int imgUpdate = 2131298316;
  public static final int imgUserHead = 2131298317;
  public static final int imgVBottomRight = 2131298318;
  public static final int imgValidateCode = 2131298319;
  public static final int imgValidateCodeLayout = 2131298320;
  public static final int imgView = 2131298321;
  public static final int imgWrapper = 2131298322;
  public static final int img_cover = 2131298323;
  public static final int img_little_concern_selected = 2131298324;
  public static final int img_more_info = 2131298325;
  public static final int img_other_selected = 2131298326;
  public static final int img_rebuild_selected = 2131298327;
  public static final int img_slide_arrow = 2131298328;
  /**
   * img_slide_dot_0 to img_slide_dot_2 run from 2131298329 to 2131298331, so dot n equals
   * img_slide_dot_0 + n for n in 0..2. That holds only while no field with its own value is placed
   * between them.
   */
  public static final int img_slide_dot_0 = 2131298329;
  public static final int img_slide_dot_1 = 2131298330;
  public static final int img_slide_dot_2 = 2131298331;
    /**
     * This is the lowest value assigned in the class. ivSystemLight, the last field, holds
     * 2131298855, which is 523 higher. Every value is below Integer.MAX_VALUE (2147483647), so
     * none of them wraps negative.
     */
    public static final int img_slide_holder = 2131298332;
    public static final int img_trumpet = 2131298333;
    public static final int img_view = 2131298334;
    public static final int improve = 2131298335;
    public static final int include = 2131298336;
    public static final int index_indicator = 2131298337;
    public static final int index_indicator_layout = 2131298338;
    public static final int indicator;
    public static final int indicatorLayout;
    public static final int indicatorText = 2131298341;
    public static final int indicatorVoice = 2131298342;
    public static final int indicator_arrow = 2131298343;
    public static final int indicator_container = 2131298344;
    public static final int indicator_defalut_container = 2131298345;
    public static final int info = 2131298346;
    public static final int info_view = 2131298347;
    public static final int informationLayout = 2131298348;
    public static final int innerContent = 2131298349;
    public static final int innerRecyclerView;
    public static final int input = 2131298351;
    public static final int input_container = 2131298352;
    public static final int insert_at = 2131298353;
    public static final int insert_bold = 2131298354;
    public static final int insert_image = 2131298355;
    public static final int insert_separator = 2131298356;
    public static final int insert_topic = 2131298357;
    public static final int insideCircleView = 2131298358;
    public static final int interactionRingView = 2131298359;
    public static final int interaction_action_btn = 2131298360;
    public static final int interaction_error;
    public static final int interaction_error_text;
    public static final int interaction_help = 2131298363;
    public static final int interaction_info = 2131298364;
    public static final int interaction_item_divide_line = 2131298365;
    public static final int interaction_item_position = 2131298366;
    public static final int interaction_tool_ds = 2131298367;
    public static final int interaction_tool_tjp = 2131298368;
    public static final int interaction_tool_yp = 2131298369;
    public static final int interceptor;
    public static final int interestEmptyContainer;
    public static final int intro = 2131298372;
    public static final int investLayout = 2131298373;
    public static final int investNumLayout = 2131298374;
    public static final int investNumTv;
    public static final int invisible = 2131298376;
    public static final int involveLayout = 2131298377;
    public static final int inward = 2131298378;
    public static final int ipone = 2131298379;
    public static final int ipone_container = 2131298380;
    public static final int ipone_text = 2131298381;
    public static final int irregular = 2131298382;
    /**
     * isAddV, isFakePosition and isSign are view IDs like every other field here, not boolean
     * flags. Each one holds an int (2131298383, 2131298384 and 2131298385).
     */
    public static final int isAddV = 2131298383;
    public static final int isFakePosition = 2131298384;
    public static final int isSign = 2131298385;
    public static final int isb_progress = 2131298386;
    public static final int issue_count = 2131298387;
    public static final int issue_cur_tag = 2131298388;
    public static final int issue_tag = 2131298389;
    public static final int issue_time = 2131298390;
    public static final int italic = 2131298391;
    public static final int item = 2131298392;
    /**
     * The item1..item4 group is interleaved as base, _subtitle, _title, with three values per
     * number. item1 is 2131298393 and item4_title is 2131298404, so the group spans 12 consecutive
     * values.
     */
    public static final int item1 = 2131298393;
    public static final int item1_subtitle = 2131298394;
    public static final int item1_title = 2131298395;
    public static final int item2 = 2131298396;
    public static final int item2_subtitle = 2131298397;
    public static final int item2_title = 2131298398;
    public static final int item3 = 2131298399;
    public static final int item3_subtitle = 2131298400;
    public static final int item3_title = 2131298401;
    public static final int item4 = 2131298402;
    public static final int item4_subtitle = 2131298403;
    public static final int item4_title = 2131298404;
    public static final int itemBook;
    public static final int itemBookShadow;
    public static final int itemCapsule;
    public static final int itemCapsuleShadow;
    public static final int itemColumn;
    public static final int itemColumnShadow;
    public static final int itemIcon = 2131298411;
    public static final int itemImage;
    public static final int itemImageShadow;
    public static final int itemLayout = 2131298414;
    public static final int itemPrivilege = 2131298415;
    public static final int itemRootView = 2131298416;
    public static final int itemRoundLayout = 2131298417;
    public static final int itemShortOperation = 2131298418;
    public static final int itemText;
    public static final int itemTextPlanA = 2131298420;
    public static final int itemTextPlanB = 2131298421;
    public static final int itemTextShadow;
    public static final int itemTime = 2131298423;
    public static final int itemVideo;
    public static final int itemVideoShadow;
    public static final int itemView;
    public static final int item_devide = 2131298427;
    public static final int item_layout = 2131298428;
    public static final int item_list = 2131298429;
    public static final int item_title = 2131298430;
    /**
     * This name follows a different pattern from the rest but is still one slot in the same run:
     * 2131298431, directly after item_title (2131298430).
     */
    public static final int item_touch_helper_previous_elevation = 2131298431;
    public static final int iv = 2131298432;
    public static final int iv1 = 2131298433;
    public static final int iv2 = 2131298434;
    public static final int ivAbnormalIcon = 2131298435;
    public static final int ivAction;
    public static final int ivActivityPic = 2131298437;
    public static final int ivAd;
    public static final int ivAdd;
    public static final int ivAddBook = 2131298440;
    public static final int ivAddBookShelf;
    public static final int ivAddGallery = 2131298442;
    public static final int ivAddIcon = 2131298443;
    public static final int ivAddRelation = 2131298444;
    public static final int ivAddTag = 2131298445;
    public static final int ivAddToBookShelf = 2131298446;
    public static final int ivAdvertise = 2131298447;
    public static final int ivAliPay = 2131298448;
    public static final int ivAll = 2131298449;
    public static final int ivAnchor = 2131298450;
    public static final int ivAngle = 2131298451;
    public static final int ivAnimator = 2131298452;
    public static final int ivAppName = 2131298453;
    public static final int ivApply = 2131298454;
    /**
     * ivArraw (2131298455) and ivArrow are separate fields. Looking up a view by one ID never
     * finds a view tagged with the other, so callers must use the exact spelling the layout uses.
     */
    public static final int ivArraw = 2131298455;
    public static final int ivArrow;
    public static final int ivArrow1 = 2131298457;
    public static final int ivArrow2 = 2131298458;
    public static final int ivArrowDown = 2131298459;
    public static final int ivArrowRight = 2131298460;
    public static final int ivArrowUp = 2131298461;
    public static final int ivAtmosphere = 2131298462;
    public static final int ivAudioBook = 2131298463;
    public static final int ivAudioTag;
    public static final int ivAuthor = 2131298465;
    public static final int ivAuthorArrow;
    public static final int ivAuthorAvatar;
    public static final int ivAuthorHead = 2131298468;
    public static final int ivAuthorIcon = 2131298469;
    public static final int ivAuthorImg = 2131298470;
    public static final int ivAuthorLvl = 2131298471;
    public static final int ivAutoBuy;
    public static final int ivAutoScroll = 2131298473;
    public static final int ivAvatar = 2131298474;
    public static final int ivAvatarDianNiang = 2131298475;
    public static final int ivAward;
    public static final int ivAwardStatus;
    public static final int ivBack;
    public static final int ivBackground;
    public static final int ivBadge;
    public static final int ivBanner = 2131298481;
    public static final int ivBannerImage = 2131298482;
    public static final int ivBaoxiang = 2131298483;
    public static final int ivBatchSubscription = 2131298484;
    public static final int ivBehindBg = 2131298485;
    public static final int ivBeijing = 2131298486;
    public static final int ivBetEnter = 2131298487;
    public static final int ivBetNotOK = 2131298488;
    public static final int ivBetOK = 2131298489;
    public static final int ivBetStatus;
    public static final int ivBg;
    public static final int ivBg1 = 2131298492;
    public static final int ivBg2 = 2131298493;
    public static final int ivBg3 = 2131298494;
    public static final int ivBgBottom = 2131298495;
    public static final int ivBgLayout = 2131298496;
    public static final int ivBgShape = 2131298497;
    public static final int ivBgTop = 2131298498;
    public static final int ivBigImg = 2131298499;
    public static final int ivBirthday = 2131298500;
    public static final int ivBook = 2131298501;
    public static final int ivBookAudio = 2131298502;
    public static final int ivBookComic = 2131298503;
    public static final int ivBookCover;
    public static final int ivBookCoverCorner = 2131298505;
    public static final int ivBookCoverIcon = 2131298506;
    public static final int ivBookGrade;
    public static final int ivBookHonor = 2131298508;
    public static final int ivBookListCover = 2131298509;
    public static final int ivBookMore = 2131298510;
    public static final int ivBookRec = 2131298511;
    public static final int ivBookRecRed = 2131298512;
    public static final int ivBookTypeIcon = 2131298513;
    public static final int ivBorder = 2131298514;
    public static final int ivBorder1 = 2131298515;
    /**
     * Because ordering is by characters, ivBorder10 sorts between ivBorder1 and ivBorder2. The
     * three values are 2131298515, 2131298516 and 2131298517. So the number in a name does not
     * match its position in the sequence.
     */
    public static final int ivBorder10 = 2131298516;
    public static final int ivBorder2 = 2131298517;
    public static final int ivBorder3 = 2131298518;
    public static final int ivBorder4 = 2131298519;
    /**
     * ivBorder4 is 2131298519 and ivBorder6 is 2131298520, so there is no ivBorder5 and no value
     * between them. Code that builds these names from a loop counter cannot assume every number
     * from 1 to 10 exists.
     */
    public static final int ivBorder6 = 2131298520;
    public static final int ivBorder7 = 2131298521;
    public static final int ivBorder8 = 2131298522;
    public static final int ivBorder9 = 2131298523;
    public static final int ivBottom = 2131298524;
    public static final int ivBowl;
    public static final int ivBroadcast = 2131298526;
    public static final int ivBuyBalanceExplain = 2131298527;
    public static final int ivCD;
    public static final int ivCai = 2131298529;
    public static final int ivCalendar = 2131298530;
    public static final int ivCameraMore = 2131298531;
    public static final int ivCard;
    public static final int ivCard1 = 2131298533;
    /**
     * ivCard10 sits between ivCard1 (2131298533) and ivCard2 for the same character-order reason.
     * Its value is 2131298534.
     */
    public static final int ivCard10 = 2131298534;
    public static final int ivCard2;
    public static final int ivCard3 = 2131298536;
    public static final int ivCard4 = 2131298537;
    public static final int ivCard5 = 2131298538;
    public static final int ivCard6 = 2131298539;
    public static final int ivCard7 = 2131298540;
    public static final int ivCard8 = 2131298541;
    public static final int ivCard9 = 2131298542;
    public static final int ivCardBg = 2131298543;
    public static final int ivCardBorder;
    public static final int ivCardBorder2;
    public static final int ivCardCover;
    public static final int ivCardLvl;
    public static final int ivCardStarLvl;
    public static final int ivCardTitle;
    /**
     * ivCardType (2131298550) follows ivCardBg (2131298543) by seven. The fields declared between
     * them account for those seven slots in the run.
     */
    public static final int ivCardType = 2131298550;
    public static final int ivCategory = 2131298551;
    public static final int ivChange = 2131298552;
    public static final int ivChannel = 2131298553;
    public static final int ivChannelArraw = 2131298554;
    public static final int ivChapterCommentSend = 2131298555;
    public static final int ivChapterReverse = 2131298556;
    public static final int ivCheck;
    public static final int ivChecked = 2131298558;
    public static final int ivCircleIcon;
    public static final int ivCircleMemberNumbers = 2131298560;
    public static final int ivCirclePostNumbers = 2131298561;
    public static final int ivCircleSmallIcon = 2131298562;
    public static final int ivClauseIcon = 2131298563;
    public static final int ivClearText;
    public static final int ivClickRegion = 2131298565;
    public static final int ivClose;
    public static final int ivCoin;
    public static final int ivCollect = 2131298568;
    public static final int ivColon1 = 2131298569;
    public static final int ivColon2 = 2131298570;
    public static final int ivComicRankNum = 2131298571;
    public static final int ivComment = 2131298572;
    public static final int ivCommentSort;
    public static final int ivCongratulations = 2131298574;
    public static final int ivContent;
    public static final int ivContentLink = 2131298576;
    public static final int ivCornerIcon = 2131298577;
    public static final int ivCount = 2131298578;
    public static final int ivCoupon = 2131298579;
    public static final int ivCover;
    public static final int ivCoverBackground;
    public static final int ivCoverBg;
    public static final int ivCoverMask = 2131298583;
    public static final int ivCreate = 2131298584;
    public static final int ivCreatorFavored = 2131298585;
    public static final int ivCrown = 2131298586;
    public static final int ivDanmakuSwitch = 2131298587;
    public static final int ivDeclare = 2131298588;
    public static final int ivDelete;
    public static final int ivDes = 2131298590;
    public static final int ivDesc = 2131298591;
    public static final int ivDesk;
    public static final int ivDictSearch = 2131298593;
    public static final int ivDirTag;
    public static final int ivDirection = 2131298595;
    public static final int ivDisgust = 2131298596;
    public static final int ivDisgustA = 2131298597;
    public static final int ivDisgustB = 2131298598;
    public static final int ivDot = 2131298599;
    public static final int ivDownload = 2131298600;
    public static final int ivEmoji = 2131298601;
    public static final int ivEmojiThumb = 2131298602;
    public static final int ivEmpty;
    public static final int ivEnterChapter = 2131298604;
    public static final int ivEntrance = 2131298605;
    public static final int ivErrorIcon = 2131298606;
    public static final int ivEssenceQA = 2131298607;
    public static final int ivExpand = 2131298608;
    public static final int ivExpanded;
    public static final int ivExpect = 2131298610;
    public static final int ivEye = 2131298611;
    public static final int ivEyeProtection = 2131298612;
    public static final int ivFans = 2131298613;
    public static final int ivFansCircle = 2131298614;
    public static final int ivFansDesc = 2131298615;
    public static final int ivFansLevel = 2131298616;
    public static final int ivFansTag = 2131298617;
    public static final int ivFav = 2131298618;
    /**
     * ivFavor, ivFavored and ivFavour are three distinct IDs: 2131298619, 2131298620 and
     * 2131298621. A view registered under one of them does not answer to the others.
     */
    public static final int ivFavor = 2131298619;
    public static final int ivFavored = 2131298620;
    public static final int ivFavour = 2131298621;
    public static final int ivFeed = 2131298622;
    public static final int ivFilter = 2131298623;
    public static final int ivFilterRight = 2131298624;
    public static final int ivFive = 2131298625;
    public static final int ivFlowerLeft = 2131298626;
    public static final int ivFontLayer = 2131298627;
    public static final int ivFontMore = 2131298628;
    public static final int ivFontSizeHigh = 2131298629;
    public static final int ivFontSizeLow = 2131298630;
    public static final int ivFontType = 2131298631;
    public static final int ivForward = 2131298632;
    public static final int ivFour = 2131298633;
    public static final int ivFragment;
    public static final int ivFragment1 = 2131298635;
    /**
     * ivFragment10 (2131298636) sorts right after ivFragment1 (2131298635) and before ivFragment2
     * (2131298637). This repeats the ivBorder10 and ivCard10 pattern.
     */
    public static final int ivFragment10 = 2131298636;
    public static final int ivFragment2 = 2131298637;
    public static final int ivFragment3 = 2131298638;
    public static final int ivFragment4 = 2131298639;
    public static final int ivFragment5 = 2131298640;
    public static final int ivFragment6 = 2131298641;
    public static final int ivFragment7 = 2131298642;
    public static final int ivFragment8 = 2131298643;
    public static final int ivFragment9 = 2131298644;
    public static final int ivFreeReading = 2131298645;
    public static final int ivGetCard;
    public static final int ivGift = 2131298647;
    public static final int ivGold = 2131298648;
    public static final int ivGoldIcon = 2131298649;
    public static final int ivGotAward;
    public static final int ivGou = 2131298651;
    public static final int ivGradeTextBg = 2131298652;
    public static final int ivGrid = 2131298653;
    public static final int ivGroup;
    public static final int ivGuide = 2131298655;
    public static final int ivHasBetNotOK;
    public static final int ivHasBetOK;
    public static final int ivHead;
    public static final int ivHeadBg = 2131298659;
    public static final int ivHeadIcon = 2131298660;
    public static final int ivHeadImage = 2131298661;
    public static final int ivHeadImg = 2131298662;
    public static final int ivHeadMan;
    public static final int ivHeadView;
    public static final int ivHeadWoman;
    public static final int ivHeaderBg;
    public static final int ivHelp;
    public static final int ivHistory = 2131298668;
    public static final int ivHonour = 2131298669;
    public static final int ivHook = 2131298670;
    public static final int ivHot;
    public static final int ivHotCommentQA = 2131298672;
    public static final int ivIcon;
    public static final int ivIconBg = 2131298674;
    public static final int ivIconDianbi = 2131298675;
    public static final int ivIconMask;
    public static final int ivImage;
    public static final int ivImageBg;
    public static final int ivImg = 2131298679;
    public static final int ivInvestmentHelp = 2131298680;
    public static final int ivIsCircleVisible;
    public static final int ivIsV = 2131298682;
    public static final int ivItem1 = 2131298683;
    public static final int ivItem2 = 2131298684;
    /**
     * ivJantou (2131298685) and ivJiantou are two separate fields that differ by one letter.
     * Callers must match the exact name.
     */
    public static final int ivJantou = 2131298685;
    public static final int ivJiantou;
    public static final int ivJifen = 2131298687;
    public static final int ivJingHua = 2131298688;
    public static final int ivJumpToDetail = 2131298689;
    public static final int ivLandScroll = 2131298690;
    public static final int ivLeague = 2131298691;
    public static final int ivLeagueIcon;
    public static final int ivLeft;
    public static final int ivLeftAward = 2131298694;
    public static final int ivLeftBg = 2131298695;
    public static final int ivLeftCover = 2131298696;
    public static final int ivLeftIcon = 2131298697;
    public static final int ivLeftRead = 2131298698;
    public static final int ivLeftTag = 2131298699;
    public static final int ivLetter = 2131298700;
    public static final int ivLevel = 2131298701;
    public static final int ivLevelArrow = 2131298702;
    public static final int ivLightHigh = 2131298703;
    public static final int ivLightLow = 2131298704;
    public static final int ivLightingEffect = 2131298705;
    public static final int ivLike;
    /**
     * ivLike1..ivLike3 run 2131298707 to 2131298709 with no gaps. Indexing them as ivLike1 + (n -
     * 1) for n from 1 to 3 stays inside this group.
     */
    public static final int ivLike1 = 2131298707;
    public static final int ivLike2 = 2131298708;
    public static final int ivLike3 = 2131298709;
    public static final int ivLikeIcon;
    public static final int ivLoading = 2131298711;
    public static final int ivLogo = 2131298712;
    public static final int ivLostBook;
    public static final int ivLostBookBig;
    public static final int ivMainIcon = 2131298715;
    public static final int ivMarkLine = 2131298716;
    public static final int ivMask = 2131298717;
    public static final int ivMember = 2131298718;
    public static final int ivMengzhu = 2131298719;
    public static final int ivMidPageIcon = 2131298720;
    public static final int ivMidPageQA = 2131298721;
    public static final int ivMoe = 2131298722;
    public static final int ivMore;
    public static final int ivMoreBetRecord;
    public static final int ivMoreBtn = 2131298725;
    public static final int ivMoreSetting = 2131298726;
    public static final int ivMulu = 2131298727;
    public static final int ivMyCreate = 2131298728;
    public static final int ivNegative = 2131298729;
    public static final int ivNext = 2131298730;
    public static final int ivNextLevel = 2131298731;
    public static final int ivNight = 2131298732;
    public static final int ivNineView;
    public static final int ivNotice = 2131298734;
    /**
     * ivNum1 and ivNum2 are consecutive: 2131298735 and 2131298736.
     */
    public static final int ivNum1 = 2131298735;
    public static final int ivNum2 = 2131298736;
    public static final int ivOfficerMore = 2131298737;
    public static final int ivOne = 2131298738;
    public static final int ivOneBook = 2131298739;
    public static final int ivOneCall = 2131298740;
    public static final int ivOneShadow = 2131298741;
    public static final int ivOrientation = 2131298742;
    public static final int ivPSMore = 2131298743;
    public static final int ivPagFirstUsing;
    public static final int ivPagPriceTip;
    public static final int ivPeripheralIcon = 2131298746;
    public static final int ivPhone = 2131298747;
    public static final int ivPhoneLogin;
    public static final int ivPic;
    public static final int ivPicture = 2131298750;
    public static final int ivPingLun = 2131298751;
    public static final int ivPlay;
    public static final int ivPlayCenter = 2131298753;
    public static final int ivPlayCount = 2131298754;
    public static final int ivPlayOrPause = 2131298755;
    public static final int ivPlaySpeed = 2131298756;
    public static final int ivPlaying = 2131298757;
    public static final int ivPool;
    public static final int ivPoolText;
    public static final int ivPost = 2131298760;
    public static final int ivPostImage = 2131298761;
    public static final int ivPraise = 2131298762;
    public static final int ivPraiseCount = 2131298763;
    public static final int ivPre = 2131298764;
    public static final int ivPreLevel = 2131298765;
    public static final int ivPreRankInNormal = 2131298766;
    /**
     * The ...InNormal and ...InTablist pairs for ivPreRank and ivQA each take two adjacent values.
     * Those are 2131298766/2131298767 and 2131298772/2131298773.
     */
    public static final int ivPreRankInTablist = 2131298767;
    public static final int ivPrivilege = 2131298768;
    public static final int ivProfilePic = 2131298769;
    public static final int ivProgressLeft = 2131298770;
    public static final int ivQA = 2131298771;
    public static final int ivQAInNormal = 2131298772;
    public static final int ivQAInTablist = 2131298773;
    /**
     * ivQCode (2131298774), ivQRCode, ivQa (2131298778) and ivQrCode are four distinct fields.
     * Names that differ only by case or one letter are still different IDs.
     */
    public static final int ivQCode = 2131298774;
    public static final int ivQDGirl = 2131298775;
    public static final int ivQQ;
    public static final int ivQRCode;
    public static final int ivQa = 2131298778;
    public static final int ivQrCode;
    public static final int ivQuestion;
    public static final int ivQuickPay = 2131298781;
    public static final int ivQuit = 2131298782;
    public static final int ivQuote = 2131298783;
    public static final int ivQuoteOne;
    public static final int ivRWMore = 2131298785;
    public static final int ivRank = 2131298786;
    public static final int ivRankDesc = 2131298787;
    public static final int ivRankHead = 2131298788;
    public static final int ivRankLeft = 2131298789;
    public static final int ivRankNum;
    public static final int ivRankRight = 2131298791;
    public static final int ivRead;
    public static final int ivReadAreaTip = 2131298793;
    public static final int ivReadTimePagTitleTip;
    public static final int ivRecommendOwner = 2131298795;
    public static final int ivRecordMore = 2131298796;
    public static final int ivRefresh;
    public static final int ivRelationPic = 2131298798;
    public static final int ivReply = 2131298799;
    public static final int ivReview = 2131298800;
    public static final int ivReward = 2131298801;
    public static final int ivRichPosition = 2131298802;
    public static final int ivRight;
    public static final int ivRightArrow = 2131298804;
    public static final int ivRightBg = 2131298805;
    public static final int ivRightIcon = 2131298806;
    public static final int ivRightImage = 2131298807;
    public static final int ivRightRead = 2131298808;
    public static final int ivRingBg = 2131298809;
    public static final int ivRole;
    public static final int ivRoleGallery;
    public static final int ivRoleHead = 2131298812;
    public static final int ivRoleMore = 2131298813;
    public static final int ivRoundBg = 2131298814;
    public static final int ivSCCover = 2131298815;
    public static final int ivSSR;
    public static final int ivSave;
    public static final int ivSeal = 2131298818;
    public static final int ivSearch = 2131298819;
    public static final int ivSearchTipMessage = 2131298820;
    public static final int ivSelect = 2131298821;
    public static final int ivSelectRole = 2131298822;
    public static final int ivSendMsg = 2131298823;
    public static final int ivSenderIcon = 2131298824;
    public static final int ivSetting = 2131298825;
    public static final int ivShadow;
    public static final int ivShare;
    public static final int ivShareLine = 2131298828;
    public static final int ivShowTag = 2131298829;
    public static final int ivSignBookCountTip = 2131298830;
    public static final int ivSilver = 2131298831;
    public static final int ivSilverIcon = 2131298832;
    public static final int ivSite = 2131298833;
    public static final int ivSix = 2131298834;
    public static final int ivSkip = 2131298835;
    public static final int ivSmallCoin = 2131298836;
    public static final int ivSort;
    public static final int ivSplash = 2131298838;
    public static final int ivSplashLogo = 2131298839;
    public static final int ivStar = 2131298840;
    public static final int ivStarHistory = 2131298841;
    public static final int ivStarHistoryArrow = 2131298842;
    public static final int ivStarIcon = 2131298843;
    public static final int ivStatus = 2131298844;
    public static final int ivStatusIcon = 2131298845;
    /**
     * ivStep1..ivStep3 run 2131298846 to 2131298848, one apart.
     */
    public static final int ivStep1 = 2131298846;
    public static final int ivStep2 = 2131298847;
    public static final int ivStep3 = 2131298848;
    public static final int ivSticker;
    public static final int ivStory = 2131298850;
    public static final int ivSub;
    public static final int ivSubIcon = 2131298852;
    public static final int ivSuperFan;
    public static final int ivSwitchLight = 2131298854;
    /**
     * This is the highest value assigned in the class, 2131298855.
     */
    public static final int ivSystemLight = 2131298855;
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

    /**
     * A static final int with a constant initializer is a compile-time constant, so Java copies
     * its value into every class that reads it. After a value changes, all users must be
     * recompiled, or they keep the old number. Being compile-time constants also lets these fields
     * serve as switch case labels.
     */
    public static final int layoutMyCircleTitle =  0x7f090c0c;
    /**
     * Adjacent written values differ by one, as here: 0x7f090c0c, then 0x7f090c0d.
     */
    public static final int layoutMyConValue =  0x7f090c0d;
    public static final int layoutName =  0x7f090c0e;
    public static final int layoutNeedCount =  0x7f090c0f;
    public static final int layoutNewMsgNotice =  0x7f090c10;
    public static final int layoutNextChapter;
    public static final int layoutNight =  0x7f090c12;
    public static final int layoutNoBet;
    public static final int layoutNoCommentShadow =  0x7f090c14;
    public static final int layoutNoMore =  0x7f090c15;
    /**
     * These numbered names are separate identifiers with consecutive values, 0x7f090c16 through
     * 0x7f090c1a. A name with no digit is not an alias for the "1" variant.
     */
    public static final int layoutNormal =  0x7f090c16;
    public static final int layoutNormal1 =  0x7f090c17;
    public static final int layoutNormal2 =  0x7f090c18;
    public static final int layoutNormal3 =  0x7f090c19;
    public static final int layoutNormal4 =  0x7f090c1a;
    public static final int layoutNotNull =  0x7f090c1b;
    public static final int layoutOne =  0x7f090c1c;
    public static final int layoutOperationTeam =  0x7f090c1d;
    public static final int layoutOrder =  0x7f090c1e;
    public static final int layoutOrientation =  0x7f090c1f;
    public static final int layoutOther =  0x7f090c20;
    public static final int layoutOwner =  0x7f090c21;
    public static final int layoutPagBuy;
    public static final int layoutPagBuyCountDown =  0x7f090c23;
    public static final int layoutPagStatus;
    public static final int layoutPayRoot =  0x7f090c25;
    public static final int layoutPeripheral =  0x7f090c26;
    public static final int layoutPic =  0x7f090c27;
    public static final int layoutPinglun =  0x7f090c28;
    public static final int layoutPlayCount =  0x7f090c29;
    public static final int layoutPoolItem =  0x7f090c2a;
    public static final int layoutPoolOnly;
    public static final int layoutPower =  0x7f090c2c;
    public static final int layoutPraise =  0x7f090c2d;
    public static final int layoutPraiseCount =  0x7f090c2e;
    public static final int layoutPreRankInNormal =  0x7f090c2f;
    public static final int layoutPreRankInTablist =  0x7f090c30;
    public static final int layoutPreferenceSetting;
    public static final int layoutPrice =  0x7f090c32;
    public static final int layoutProcess =  0x7f090c33;
    public static final int layoutProfilePic =  0x7f090c34;
    public static final int layoutProgress;
    public static final int layoutProtocol;
    public static final int layoutPtHb =  0x7f090c37;
    public static final int layoutRBTag =  0x7f090c38;
    public static final int layoutRTTag =  0x7f090c39;
    public static final int layoutRank =  0x7f090c3a;
    public static final int layoutRankDesc;
    public static final int layoutRankNum =  0x7f090c3c;
    public static final int layoutReaExport =  0x7f090c3d;
    public static final int layoutReadExport =  0x7f090c3e;
    public static final int layoutReadImageClear =  0x7f090c3f;
    public static final int layoutReadMoreSetting =  0x7f090c40;
    public static final int layoutReadTime =  0x7f090c41;
    public static final int layoutReadingPagBugView;
    public static final int layoutReadingPagBuyHistory;
    public static final int layoutReadingPagContainer;
    public static final int layoutReadingPagUsingView;
    public static final int layoutReadingPagView;
    public static final int layoutReadingReport;
    public static final int layoutRecUser =  0x7f090c48;
    public static final int layoutRecomBookList =  0x7f090c49;
    public static final int layoutRecommend =  0x7f090c4a;
    public static final int layoutRecommendComment;
    public static final int layoutRecommendRoot =  0x7f090c4c;
    public static final int layoutRedCircle =  0x7f090c4d;
    public static final int layoutRedPoint =  0x7f090c4e;
    public static final int layoutRef =  0x7f090c4f;
    public static final int layoutRefferContent =  0x7f090c50;
    public static final int layoutRenew;
    public static final int layoutReport =  0x7f090c52;
    public static final int layoutReportHeaderView =  0x7f090c53;
    public static final int layoutRewardInfo;
    public static final int layoutRewardPost =  0x7f090c55;
    public static final int layoutRight =  0x7f090c56;
    public static final int layoutRightBottomArea =  0x7f090c57;
    public static final int layoutRightButton =  0x7f090c58;
    public static final int layoutRightTopArea =  0x7f090c59;
    public static final int layoutRightUser =  0x7f090c5a;
    public static final int layoutRole =  0x7f090c5b;
    public static final int layoutRoleName =  0x7f090c5c;
    public static final int layoutRoleRoot =  0x7f090c5d;
    public static final int layoutRoot;
    public static final int layoutSSRShop;
    public static final int layoutSave =  0x7f090c60;
    public static final int layoutScreenCloseTime =  0x7f090c61;
    public static final int layoutScrollBanner;
    public static final int layoutSearchResultFilter =  0x7f090c63;
    public static final int layoutSearchResultSort =  0x7f090c64;
    public static final int layoutSecond =  0x7f090c65;
    public static final int layoutSee =  0x7f090c66;
    public static final int layoutSelectedCoupon =  0x7f090c67;
    public static final int layoutSelections =  0x7f090c68;
    public static final int layoutSelfIntro =  0x7f090c69;
    public static final int layoutSend =  0x7f090c6a;
    public static final int layoutSendPost;
    public static final int layoutSeries =  0x7f090c6c;
    public static final int layoutSetting =  0x7f090c6d;
    public static final int layoutShadow =  0x7f090c6e;
    public static final int layoutShadowFirst =  0x7f090c6f;
    public static final int layoutShadowSecond =  0x7f090c70;
    public static final int layoutShadowThird =  0x7f090c71;
    public static final int layoutShare =  0x7f090c72;
    public static final int layoutSilver =  0x7f090c73;
    public static final int layoutSkipTip =  0x7f090c74;
    public static final int layoutSpeaker =  0x7f090c75;
    public static final int layoutSpecial =  0x7f090c76;
    public static final int layoutSpecial1 =  0x7f090c77;
    public static final int layoutSpecial2 =  0x7f090c78;
    public static final int layoutSpecialRoot =  0x7f090c79;
    public static final int layoutSpecification =  0x7f090c7a;
    public static final int layoutStamp =  0x7f090c7b;
    public static final int layoutStatus =  0x7f090c7c;
    public static final int layoutStory =  0x7f090c7d;
    public static final int layoutStyle =  0x7f090c7e;
    public static final int layoutSubCategory =  0x7f090c7f;
    public static final int layoutSubRankEntry =  0x7f090c80;
    public static final int layoutSubscriptionTip =  0x7f090c81;
    public static final int layoutSuperFan;
    public static final int layoutSwipeRefresh;
    public static final int layoutSyncToDynamic;
    public static final int layoutSystemLight =  0x7f090c85;
    public static final int layoutTTSMenu =  0x7f090c86;
    public static final int layoutTTSMenuTime =  0x7f090c87;
    public static final int layoutTTSMenuTimeBack =  0x7f090c88;
    public static final int layoutTTSMenuTimeRoot =  0x7f090c89;
    public static final int layoutTab;
    public static final int layoutTabForBoy =  0x7f090c8b;
    public static final int layoutTabForGirl =  0x7f090c8c;
    public static final int layoutTabView =  0x7f090c8d;
    /**
     * layoutTag and layoutTag1 through layoutTag3 are distinct fields. Picking the wrong one still
     * compiles and simply refers to a different view.
     */
    public static final int layoutTag;
    public static final int layoutTag1 =  0x7f090c8f;
    public static final int layoutTag2 =  0x7f090c90;
    public static final int layoutTag3 =  0x7f090c91;
    public static final int layoutTagContainer =  0x7f090c92;
    public static final int layoutTagDesc;
    public static final int layoutTeenager =  0x7f090c94;
    public static final int layoutThemeGuide =  0x7f090c95;
    public static final int layoutThemeMore =  0x7f090c96;
    public static final int layoutTicket;
    public static final int layoutTicketKing =  0x7f090c98;
    public static final int layoutTime =  0x7f090c99;
    public static final int layoutTimeLimitLabel =  0x7f090c9a;
    public static final int layoutTip =  0x7f090c9b;
    public static final int layoutTipInfo =  0x7f090c9c;
    /**
     * layoutTitle (0x7f090c9d) and layout_title further down (0x7f090cdf) differ only by case and
     * an underscore, yet they hold different values. A mix-up compiles cleanly and points at
     * another view.
     */
    public static final int layoutTitle =  0x7f090c9d;
    public static final int layoutTitleBar;
    public static final int layoutTjHb =  0x7f090c9f;
    public static final int layoutToast;
    public static final int layoutToolBar;
    public static final int layoutTop =  0x7f090ca2;
    public static final int layoutTopButton =  0x7f090ca3;
    public static final int layoutTopCard =  0x7f090ca4;
    public static final int layoutTopFans =  0x7f090ca5;
    public static final int layoutTopMenu =  0x7f090ca6;
    public static final int layoutTopMore =  0x7f090ca7;
    public static final int layoutTopTitle =  0x7f090ca8;
    public static final int layoutTopic =  0x7f090ca9;
    public static final int layoutTopicBox =  0x7f090caa;
    public static final int layoutTopicRoot =  0x7f090cab;
    public static final int layoutTotalPost;
    public static final int layoutTraining =  0x7f090cad;
    public static final int layoutTriangle =  0x7f090cae;
    public static final int layoutTrolled =  0x7f090caf;
    public static final int layoutTrumpet;
    public static final int layoutTucao =  0x7f090cb1;
    public static final int layoutTuijianTicket =  0x7f090cb2;
    public static final int layoutTuijianpiao =  0x7f090cb3;
    public static final int layoutTxtYouhui =  0x7f090cb4;
    public static final int layoutTypeface =  0x7f090cb5;
    public static final int layoutUpdate =  0x7f090cb6;
    public static final int layoutUser;
    public static final int layoutUserInfo =  0x7f090cb8;
    public static final int layoutVideo;
    public static final int layoutView =  0x7f090cba;
    public static final int layoutViewPager;
    public static final int layoutVipView =  0x7f090cbc;
    public static final int layoutVipWords =  0x7f090cbd;
    public static final int layoutWelfare =  0x7f090cbe;
    public static final int layoutYinSiSetting =  0x7f090cbf;
    public static final int layoutYpHb =  0x7f090cc0;
    public static final int layoutYuepiao =  0x7f090cc1;
    public static final int layoutZdHb =  0x7f090cc2;
    /**
     * Here the names switch from "layoutZ..." to "layout_...". That order follows from '_' sorting
     * after 'Z'. The values keep counting on without a break: layoutZdHb is 0x7f090cc2 and this
     * field is 0x7f090cc3.
     */
    public static final int layout_advertisement =  0x7f090cc3;
    public static final int layout_bg =  0x7f090cc4;
    public static final int layout_container =  0x7f090cc5;
    public static final int layout_content =  0x7f090cc6;
    public static final int layout_error =  0x7f090cc7;
    public static final int layout_goto_capsule_channel =  0x7f090cc8;
    public static final int layout_goto_topic_square =  0x7f090cc9;
    public static final int layout_hongbao =  0x7f090cca;
    public static final int layout_img_ad_icon =  0x7f090ccb;
    public static final int layout_item =  0x7f090ccc;
    public static final int layout_lastpage_author_others =  0x7f090ccd;
    public static final int layout_lastpage_autobuy =  0x7f090cce;
    public static final int layout_lastpage_ds =  0x7f090ccf;
    public static final int layout_lastpage_fans =  0x7f090cd0;
    public static final int layout_lastpage_hb =  0x7f090cd1;
    public static final int layout_lastpage_peripheral =  0x7f090cd2;
    public static final int layout_lastpage_shuhuang =  0x7f090cd3;
    public static final int layout_lastpage_similar_favor =  0x7f090cd4;
    public static final int layout_lastpage_tjp =  0x7f090cd5;
    public static final int layout_lastpage_update =  0x7f090cd6;
    public static final int layout_lastpage_yp =  0x7f090cd7;
    public static final int layout_message_more =  0x7f090cd8;
    public static final int layout_mobile_play_audio =  0x7f090cd9;
    public static final int layout_num =  0x7f090cda;
    public static final int layout_pack =  0x7f090cdb;
    public static final int layout_question_answer_invisible =  0x7f090cdc;
    public static final int layout_question_answer_state =  0x7f090cdd;
    public static final int layout_random_pick =  0x7f090cde;
    public static final int layout_title =  0x7f090cdf;
    public static final int layout_type =  0x7f090ce0;
    public static final int layout_unlock =  0x7f090ce1;
    public static final int layout_version_2 =  0x7f090ce2;
    /**
     * This all-lowercase name sorts after every "layout_" name because 'r' comes after '_'. So it
     * takes the next value, 0x7f090ce3, right after layout_version_2 at 0x7f090ce2. It is a
     * separate field from layoutRewardInfo and layoutRewardPost.
     */
    public static final int layoutreward =  0x7f090ce3;
    public static final int leadingPointView;
    public static final int leading_point =  0x7f090ce5;
    public static final int leagueRecyclerView;
    public static final int left =  0x7f090ce7;
    public static final int leftArrow =  0x7f090ce8;
    public static final int leftBookCover =  0x7f090ce9;
    public static final int leftBtn =  0x7f090cea;
    public static final int leftBtnLayout;
    public static final int leftCount =  0x7f090cec;
    public static final int leftLayout =  0x7f090ced;
    public static final int leftPhone =  0x7f090cee;
    public static final int leftTextView;
    public static final int leftToRight =  0x7f090cf0;
    public static final int leftTv;
    public static final int leftUserHeadBorder =  0x7f090cf2;
    public static final int leftUserHeadImg =  0x7f090cf3;
    public static final int leftUserName =  0x7f090cf4;
    public static final int leftYPContainer;
    /**
     * "left_" names come after "leftY..." for the same '_'-after-uppercase reason. left_to_right
     * (0x7f090cf7) is a separate identifier from leftToRight (0x7f090cf0).
     */
    public static final int left_center =  0x7f090cf6;
    public static final int left_to_right =  0x7f090cf7;
    public static final int length;
    public static final int levelLayout =  0x7f090cf9;
    public static final int level_textview =  0x7f090cfa;
    public static final int libaoIconText =  0x7f090cfb;
    public static final int light;
    public static final int light_layout =  0x7f090cfd;
    public static final int likeContainer =  0x7f090cfe;
    public static final int likeCount =  0x7f090cff;
    public static final int likeCountTv =  0x7f090d00;
    public static final int likeInfoContainer;
    public static final int likeLayout =  0x7f090d02;
    public static final int like_container =  0x7f090d03;
    public static final int limitCountDown =  0x7f090d04;
    public static final int limitWidget;
    public static final int limit_layout =  0x7f090d06;
    public static final int lin =  0x7f090d07;
    public static final int linAttrLayout =  0x7f090d08;
    public static final int linAutherInfo =  0x7f090d09;
    public static final int linBigImg =  0x7f090d0a;
    public static final int linChapterShadowView =  0x7f090d0b;
    /**
     * linContentview here and lin_contentview below (0x7f090d16) are two identifiers with
     * different values. They are not spellings of the same view.
     */
    public static final int linContentview =  0x7f090d0c;
    public static final int linInfo =  0x7f090d0d;
    public static final int linLayout =  0x7f090d0e;
    public static final int linLoginOther =  0x7f090d0f;
    public static final int linMore =  0x7f090d10;
    public static final int linOprateBtn =  0x7f090d11;
    public static final int linRightView =  0x7f090d12;
    public static final int linShow =  0x7f090d13;
    public static final int linTabLayout =  0x7f090d14;
    public static final int linTip =  0x7f090d15;
    public static final int lin_contentview =  0x7f090d16;
    public static final int lin_cover =  0x7f090d17;
    public static final int lin_describe =  0x7f090d18;
    /**
     * line, line1, line3 and the lineNTv names are all separate fields. Code that builds a name
     * from a number cannot count on every number having a field.
     */
    public static final int line =  0x7f090d19;
    public static final int line1 =  0x7f090d1a;
    public static final int line1Tv;
    public static final int line2Tv;
    public static final int line3 =  0x7f090d1d;
    public static final int line3Tv;
    public static final int lineBottom =  0x7f090d1f;
    public static final int lineLeft =  0x7f090d20;
    public static final int lineRight =  0x7f090d21;
    public static final int lineView =  0x7f090d22;
    public static final int line_layout =  0x7f090d23;
    public static final int line_top =  0x7f090d24;
    /**
     * linearLayout2 through linearLayout7 run 0x7f090d29 to 0x7f090d2e. There is no linearLayout1
     * field; plain linearLayout at 0x7f090d28 sits directly before linearLayout2.
     */
    public static final int linear =  0x7f090d25;
    public static final int linearHeader;
    public static final int linearItems =  0x7f090d27;
    public static final int linearLayout =  0x7f090d28;
    public static final int linearLayout2 =  0x7f090d29;
    public static final int linearLayout3 =  0x7f090d2a;
    public static final int linearLayout4 =  0x7f090d2b;
    public static final int linearLayout5 =  0x7f090d2c;
    public static final int linearLayout6 =  0x7f090d2d;
    public static final int linearLayout7 =  0x7f090d2e;
    public static final int linearOutSlowIn =  0x7f090d2f;
    public static final int linkChapter =  0x7f090d30;
    public static final int linkContainer =  0x7f090d31;
    public static final int linkIcon;
    public static final int linkLayout =  0x7f090d33;
    public static final int linkSelected;
    public static final int linkSubtitle;
    public static final int linkTitle;
    public static final int list =  0x7f090d37;
    public static final int listAccounts =  0x7f090d38;
    public static final int listAccountsContainer =  0x7f090d39;
    public static final int listChapters =  0x7f090d3a;
    public static final int listDirectory;
    public static final int listHotSegment =  0x7f090d3c;
    public static final int listMark;
    public static final int listMode =  0x7f090d3e;
    public static final int listTile =  0x7f090d3f;
    /**
     * listView (0x7f090d40) and listview below (0x7f090d48) differ only in letter case and carry
     * different values. Java names are case-sensitive, so both can exist side by side.
     */
    public static final int listView =  0x7f090d40;
    public static final int listViewTab =  0x7f090d41;
    public static final int listViewTabContainer =  0x7f090d42;
    public static final int listViewTypeFaceSet =  0x7f090d43;
    public static final int list_header;
    public static final int list_item =  0x7f090d45;
    public static final int list_item_layout =  0x7f090d46;
    public static final int list_mark_item =  0x7f090d47;
    public static final int listview =  0x7f090d48;
    public static final int livePager =  0x7f090d49;
    /**
     * This is the first of the "ll" names. The plain two-letter form sorts ahead of every longer
     * "ll..." name, so it sits lowest at 0x7f090d4a.
     */
    public static final int ll =  0x7f090d4a;
    public static final int llAdRootView =  0x7f090d4b;
    public static final int llAddBookContent =  0x7f090d4c;
    public static final int llAnchor =  0x7f090d4d;
    public static final int llAutoScrollStop =  0x7f090d4e;
    public static final int llAwardContainer =  0x7f090d4f;
    public static final int llBanner =  0x7f090d50;
    public static final int llBookName =  0x7f090d51;
    public static final int llBookNoUpdateTip =  0x7f090d52;
    public static final int llBookRec =  0x7f090d53;
    public static final int llBottom;
    public static final int llBottomAction =  0x7f090d55;
    public static final int llBottomHasInvest =  0x7f090d56;
    public static final int llBottomInvest =  0x7f090d57;
    public static final int llBottomInvestAgain =  0x7f090d58;
    public static final int llBottomInvestTip =  0x7f090d59;
    public static final int llButtonContainer =  0x7f090d5a;
    public static final int llCenter;
    public static final int llChapter;
    public static final int llChapterComment =  0x7f090d5d;
    public static final int llChapterCommentEdit =  0x7f090d5e;
    public static final int llChapterContent =  0x7f090d5f;
    public static final int llClose =  0x7f090d60;
    public static final int llCollect =  0x7f090d61;
    public static final int llContainer =  0x7f090d62;
    public static final int llContent =  0x7f090d63;
    public static final int llContentTop =  0x7f090d64;
    public static final int llCount =  0x7f090d65;
    public static final int llDetail;
    public static final int llDictSearch =  0x7f090d67;
    public static final int llDownloadLock =  0x7f090d68;
    public static final int llDubbing =  0x7f090d69;
    public static final int llExpand =  0x7f090d6a;
    public static final int llHua =  0x7f090d6b;
    public static final int llItemContent =  0x7f090d6c;
    public static final int llItems =  0x7f090d6d;
    public static final int llJubao;
    public static final int llLayout =  0x7f090d6f;
    public static final int llLike;
    public static final int llLinePadding =  0x7f090d71;
    public static final int llMarkLine =  0x7f090d72;
    public static final int llMore =  0x7f090d73;
    public static final int llMsgContent =  0x7f090d74;
    public static final int llMyGroupGuide =  0x7f090d75;
    public static final int llName =  0x7f090d76;
    public static final int llOtherBind =  0x7f090d77;
    public static final int llPagePadding =  0x7f090d78;
    public static final int llPeripheralIconAndTitle =  0x7f090d79;
    public static final int llPermissionContainer =  0x7f090d7a;
    public static final int llPlaySpeed =  0x7f090d7b;
    public static final int llPraiseAction =  0x7f090d7c;
    public static final int llPushContent;
    public static final int llQQ;
    public static final int llRank =  0x7f090d7f;
    public static final int llRankWeek =  0x7f090d80;
    public static final int llReadProgress =  0x7f090d81;
    public static final int llReadRight =  0x7f090d82;
    public static final int llReferenceText =  0x7f090d83;
    public static final int llReply =  0x7f090d84;
    public static final int llReward =  0x7f090d85;
    public static final int llRight =  0x7f090d86;
    public static final int llRightViews =  0x7f090d87;
    public static final int llRoles;
    public static final int llRule =  0x7f090d89;
    public static final int llSave;
    public static final int llSearch =  0x7f090d8b;
    public static final int llSearchResult =  0x7f090d8c;
    public static final int llSendLayout =  0x7f090d8d;
    public static final int llShare;
    public static final int llShareAction;
    public static final int llShareActionView;
    public static final int llStatus =  0x7f090d91;
    public static final int llSubtitle =  0x7f090d92;
    public static final int llSwitch =  0x7f090d93;
    public static final int llTagContent =  0x7f090d94;
    public static final int llTaskIvContent =  0x7f090d95;
    public static final int llTaskStatus =  0x7f090d96;
    public static final int llTaskTitle =  0x7f090d97;
    public static final int llTimeArea;
    public static final int llTitle;
    public static final int llTitleIcon;
    public static final int llTitlebarRoot;
    public static final int llTodayReadTime =  0x7f090d9c;
    public static final int llToolbarContainer =  0x7f090d9d;
    public static final int llTop =  0x7f090d9e;
    public static final int llVoteContent =  0x7f090d9f;
    public static final int llWeChat;
    public static final int llWeChatMoment;
    public static final int llWeibo;
    public static final int llWrite =  0x7f090da3;
    public static final int llZan =  0x7f090da4;
    /**
     * The "ll_" block starts after llZan (0x7f090da4), taking 0x7f090da5. This is the same
     * '_'-after-uppercase order seen in the layout names.
     */
    public static final int ll_ad =  0x7f090da5;
    public static final int ll_app_desc =  0x7f090da6;
    public static final int ll_app_name =  0x7f090da7;
    public static final int ll_author =  0x7f090da8;
    public static final int ll_balance =  0x7f090da9;
    public static final int ll_balance_detail =  0x7f090daa;
    public static final int ll_bg =  0x7f090dab;
    public static final int ll_bixin =  0x7f090dac;
    /**
     * ll_container and llContainer (0x7f090d62) are different fields with different values. The
     * same holds for ll_content versus llContent.
     */
    public static final int ll_container =  0x7f090dad;
    public static final int ll_content =  0x7f090dae;
    public static final int ll_content_list_view =  0x7f090daf;
    public static final int ll_download =  0x7f090db0;
    public static final int ll_edit =  0x7f090db1;
    public static final int ll_footer =  0x7f090db2;
    public static final int ll_hongbao_count =  0x7f090db3;
    public static final int ll_indicator =  0x7f090db4;
    public static final int ll_input =  0x7f090db5;
    public static final int ll_operation =  0x7f090db6;
    public static final int ll_policy_permission =  0x7f090db7;
    public static final int ll_right =  0x7f090db8;
    public static final int ll_root_view =  0x7f090db9;
    public static final int ll_status =  0x7f090dba;
    public static final int ll_top =  0x7f090dbb;
    public static final int ll_user =  0x7f090dbc;
    public static final int ll_waiting =  0x7f090dbd;
    public static final int ll_wanna_to_say =  0x7f090dbe;
    /**
     * lltBookTag follows every "ll_" name because lowercase 't' sorts after '_'. Its value,
     * 0x7f090dbf, is one above ll_wanna_to_say at 0x7f090dbe.
     */
    public static final int lltBookTag =  0x7f090dbf;
    public static final int loadMoreRecyclerView =  0x7f090dc0;
    public static final int load_container =  0x7f090dc1;
    public static final int load_more =  0x7f090dc2;
    /**
     * The many loading names below, in both camel and underscore forms, are independent
     * identifiers. For example, loadingContainer is 0x7f090dc5 and loading_container is
     * 0x7f090dcd.
     */
    public static final int loading =  0x7f090dc3;
    public static final int loadingAnimationView =  0x7f090dc4;
    public static final int loadingContainer =  0x7f090dc5;
    public static final int loadingError =  0x7f090dc6;
    public static final int loadingImageView =  0x7f090dc7;
    public static final int loadingTextView =  0x7f090dc8;
    public static final int loadingTipView =  0x7f090dc9;
    public static final int loadingView;
    public static final int loading_animation_view;
    public static final int loading_back =  0x7f090dcc;
    public static final int loading_container =  0x7f090dcd;
    public static final int loading_error_container =  0x7f090dce;
    public static final int loading_failed_layout =  0x7f090dcf;
    public static final int loading_gif =  0x7f090dd0;
    public static final int loading_layout =  0x7f090dd1;
    public static final int loading_more_info =  0x7f090dd2;
    public static final int loading_more_view =  0x7f090dd3;
    public static final int loading_msg =  0x7f090dd4;
    public static final int loading_reload =  0x7f090dd5;
    public static final int loading_text =  0x7f090dd6;
    public static final int loading_title =  0x7f090dd7;
    public static final int loading_view;
    public static final int localDeleteLayout =  0x7f090dd9;
    public static final int localMoveLayout =  0x7f090dda;
    public static final int localRenameLayout =  0x7f090ddb;
    public static final int localShowTopLayout =  0x7f090ddc;
    public static final int localfilelist =  0x7f090ddd;
    public static final int logTime =  0x7f090dde;
    public static final int login =  0x7f090ddf;
    public static final int loginEnv;
    public static final int loginEnvNormal;
    public static final int loginEnvTest;
    public static final int loginInput =  0x7f090de3;
    public static final int loginLayout =  0x7f090de4;
    public static final int loginTv =  0x7f090de5;
    public static final int login_loading_layout =  0x7f090de6;
    public static final int login_loading_msg =  0x7f090de7;
    public static final int login_loading_progressBar =  0x7f090de8;
    public static final int login_sdk_switch =  0x7f090de9;
    /**
     * The three login_util_et fields take consecutive values, 0x7f090dea through 0x7f090dec, in
     * the order their digits sort.
     */
    public static final int login_util_et1 =  0x7f090dea;
    public static final int login_util_et2 =  0x7f090deb;
    public static final int login_util_et3 =  0x7f090dec;
    public static final int logo =  0x7f090ded;
    public static final int logout =  0x7f090dee;
    public static final int logoutTxt =  0x7f090def;
    public static final int lost =  0x7f090df0;
    public static final int lottiePraise =  0x7f090df1;
    public static final int lottie_layer_name =  0x7f090df2;
    /**
     * A digit inside the name is part of the identifier only. Its value is the next in sequence,
     * 0x7f090df3, and has no tie to the digits in the name.
     */
    public static final int low_48 =  0x7f090df3;
    public static final int lstMark =  0x7f090df4;
    public static final int lstNote =  0x7f090df5;
    public static final int lstTTSMenuTime =  0x7f090df6;
    public static final int lv;
    public static final int lvCai =  0x7f090df8;
    public static final int lvCount;
    public static final int lvCreatorDelete =  0x7f090dfa;
    public static final int lvCreatorEdit =  0x7f090dfb;
    public static final int lvTitle;
    /**
     * The "m..." names sort after every "l..." name, so this block continues the same count.
     * lvTitle is declared just before this field, and mAddBook takes 0x7f090dfd.
     */
    public static final int mAddBook =  0x7f090dfd;
    public static final int mAppbarLayout;
    public static final int mAuthorNameTextView =  0x7f090dff;
    public static final int mBookDescTextView =  0x7f090e00;
    public static final int mBookIcon =  0x7f090e01;
    public static final int mBookIconLayout =  0x7f090e02;
    public static final int mBookListLay;
    public static final int mBookNameTextView =  0x7f090e04;
    public static final int mBookShelfGroupList =  0x7f090e05;
    public static final int mBottomGapView =  0x7f090e06;
    /**
     * This is the highest value written here, 0x7f090e07. A field appended after it in name order
     * would take 0x7f090e08 under the one-step rule.
     */
    public static final int mBottomLayout =  0x7f090e07;
	/**
	 * This is the lowest value in the list, and the others count up from it by exactly one per
	 * field in declaration order. A field's value is this base plus its zero-based position. For
	 * example, mBtnDownloadLayout is at position 3, giving 2131299848 + 3 = 2131299851. The list
	 * has 517 fields, so the last one sits at 2131299848 + 516 = 2131300364. All the values are
	 * positive and far below Integer.MAX_VALUE, so none of this arithmetic overflows. Adding,
	 * removing or moving a field shifts the position of every field after it. The initialized
	 * values then no longer match their positions unless they are renumbered as well. Two
	 * initialized fields never share a value, so a value maps back to exactly one name.
	 */
	public static final int mBtnDoTaskLayout = 2131299848;
	public static final int mBtnDownload1 = 2131299849;
	public static final int mBtnDownload2 = 2131299850;
	public static final int mBtnDownloadLayout = 2131299851;
	public static final int mBtnPublish;
	public static final int mBtnStart;
	public static final int mBtnStop;
	public static final int mCCContentTv = 2131299855;
	public static final int mCCFromInfoTv = 2131299856;
	public static final int mCCInfoTv = 2131299857;
	public static final int mCancelImageView = 2131299858;
	public static final int mCancelTextView = 2131299859;
	public static final int mCircleLay;
	public static final int mCollapsingToolbarLayout = 2131299861;
	public static final int mContainer = 2131299862;
	public static final int mContentTextView = 2131299863;
	public static final int mContentView = 2131299864;
	public static final int mCoordinatorLayout = 2131299865;
	public static final int mCoverIv;
	public static final int mDate1 = 2131299867;
	public static final int mDate2 = 2131299868;
	public static final int mDateLayout = 2131299869;
	public static final int mDeepTaskDescLayout = 2131299870;
	public static final int mDeepTaskDescTextView = 2131299871;
	public static final int mDerivativeCover = 2131299872;
	public static final int mDerivativeDecsTv = 2131299873;
	public static final int mDerivativeTitleTv = 2131299874;
	public static final int mDescMsgTextView = 2131299875;
	public static final int mDescTv;
	public static final int mDonateContainer;
	public static final int mDotIv = 2131299878;
	public static final int mDownloadLoadingBar = 2131299879;
	public static final int mEditText;
	public static final int mEditText2 = 2131299881;
	public static final int mEmojiView;
	public static final int mEtSearch;
	public static final int mFilterConditionName = 2131299884;
	public static final int mFindVP;
	public static final int mFlowerAmount = 2131299886;
	public static final int mFlowerUserCount = 2131299887;
	public static final int mFollowBackIv = 2131299888;
	public static final int mFollowBtn = 2131299889;
	public static final int mFollowCircleRv;
	public static final int mFollowLay = 2131299891;
	public static final int mFollowMorell;
	public static final int mForgetPwdAndRegisterLayout = 2131299893;
	public static final int mFormTagView = 2131299894;
	public static final int mFragmentContainer = 2131299895;
	public static final int mFrameLayout = 2131299896;
	public static final int mGetMoreCommentBtn;
	public static final int mGroupTitle = 2131299898;
	public static final int mGuideLineTop = 2131299899;
	public static final int mGuideView = 2131299900;
	public static final int mH5Cover = 2131299901;
	public static final int mH5DecsTv = 2131299902;
	public static final int mH5TitleTv = 2131299903;
	public static final int mHeadIcon = 2131299904;
	public static final int mHeaderLayout;
	public static final int mHelperImg;
	public static final int mImageLay = 2131299907;
	public static final int mIvAvatar;
	public static final int mIvBaseCircle;
	public static final int mIvBookCover;
	public static final int mIvBookCoverContainer = 2131299911;
	public static final int mIvBookCoverFront;
	public static final int mIvBroadcast = 2131299913;
	public static final int mIvChangeRole;
	public static final int mIvClearTxt;
	public static final int mIvEmoji;
	public static final int mIvFemale;
	public static final int mIvHeader;
	public static final int mIvIcon;
	public static final int mIvLevelArrow;
	public static final int mIvLevelIcon;
	public static final int mIvLevelShare;
	public static final int mIvMale;
	public static final int mIvPic;
	public static final int mIvRoleAvatar;
	public static final int mIvSearchIcon;
	public static final int mIvStatus;
	public static final int mIvTag;
	public static final int mIvUserHead1;
	public static final int mIvUserHead2;
	public static final int mIvUserHead3;
	public static final int mIvYiWen;
	public static final int mLayoutAvatar;
	public static final int mLayoutBack;
	public static final int mLayoutBook;
	public static final int mLayoutCenter;
	public static final int mLayoutChecked = 2131299937;
	public static final int mLayoutChooseRole;
	public static final int mLayoutContainer;
	public static final int mLayoutContent = 2131299940;
	public static final int mLayoutCover = 2131299941;
	public static final int mLayoutCoverTop = 2131299942;
	public static final int mLayoutDonate;
	public static final int mLayoutFans;
	public static final int mLayoutFemale;
	public static final int mLayoutMale;
	public static final int mLayoutMonthTicket;
	public static final int mLayoutMoreRole = 2131299948;
	public static final int mLayoutPlay;
	public static final int mLayoutProgress;
	public static final int mLayoutRecomTicket;
	public static final int mLayoutReset;
	public static final int mLayoutSelectGender = 2131299953;
	public static final int mLayoutTips = 2131299954;
	public static final int mLayoutTitle;
	public static final int mLayoutTop = 2131299956;
	public static final int mLayoutTotalRank;
	public static final int mLayoutZhuLi;
	public static final int mLeftLine;
	public static final int mLevelIvBg = 2131299960;
	public static final int mList = 2131299961;
	public static final int mListView;
	public static final int mLoadingBar = 2131299963;
	public static final int mLoginBack = 2131299964;
	public static final int mLoginTextView = 2131299965;
	public static final int mLoginTitleLayout = 2131299966;
	public static final int mMainLayout = 2131299967;
	public static final int mMarkFromInfoTv = 2131299968;
	public static final int mMarkInfoTv = 2131299969;
	public static final int mMoreDotImageView = 2131299970;
	public static final int mMoreImageView = 2131299971;
	public static final int mMoreImageView1 = 2131299972;
	public static final int mMoreImageView2 = 2131299973;
	public static final int mMoreIv = 2131299974;
	public static final int mMoreTextView;
	public static final int mMsgRedDotsView = 2131299976;
	public static final int mNameTv;
	public static final int mNestedScrollView;
	public static final int mNewMsgRedDotsView = 2131299979;
	public static final int mNickCancelImageView = 2131299980;
	public static final int mNickNameAndPwdLayout = 2131299981;
	public static final int mNickNameEditText = 2131299982;
	public static final int mNickNameLayout = 2131299983;
	public static final int mNoDataView = 2131299984;
	public static final int mNumTv;
	public static final int mPagLevel;
	public static final int mPagLightEffect;
	public static final int mPagviewPlaying;
	public static final int mPlayIv = 2131299989;
	public static final int mPostIv = 2131299990;
	public static final int mPostTv = 2131299991;
	public static final int mPreRead = 2131299992;
	public static final int mProgressLevel;
	public static final int mPwdCancelImageView = 2131299994;
	public static final int mPwdEditText = 2131299995;
	public static final int mPwdLayout = 2131299996;
	public static final int mQDRefreshRecyclerView = 2131299997;
	public static final int mRecommendLayout = 2131299998;
	public static final int mRecommendText = 2131299999;
	public static final int mRedPoint;
	public static final int mRefreshLayout;
	public static final int mRightArrow = 2131300002;
	public static final int mRightLine;
	public static final int mRotateIvCover;
	public static final int mRoundProgressBar = 2131300005;
	public static final int mRvFans;
	public static final int mRvHeader;
	public static final int mRvRole;
	public static final int mScrollBanner;
	public static final int mSearchPwdTextView = 2131300010;
	public static final int mSettingIcon = 2131300011;
	public static final int mShadowView;
	public static final int mShareBtn = 2131300013;
	public static final int mShowPwdImageView = 2131300014;
	public static final int mShowPwdLayout = 2131300015;
	public static final int mSubTitleTextView = 2131300016;
	public static final int mTabLayout;
	public static final int mTabView;
	public static final int mTaskItemMainLayout = 2131300019;
	public static final int mTitle = 2131300020;
	public static final int mTitleLay = 2131300021;
	public static final int mTitleMTv = 2131300022;
	public static final int mTitleTextView = 2131300023;
	public static final int mTopBannerLayout;
	public static final int mTopBar;
	public static final int mTopChasedBtn;
	public static final int mTopGapView = 2131300027;
	public static final int mTopMoreBtn = 2131300028;
	public static final int mTopSearchBtn;
	public static final int mTvAuthorName;
	public static final int mTvBookLevel;
	public static final int mTvBookLevelAchieve;
	public static final int mTvBookName;
	public static final int mTvCancel;
	public static final int mTvCircleName;
	public static final int mTvClear;
	public static final int mTvCommentCount;
	public static final int mTvCommentTip = 2131300038;
	public static final int mTvContent;
	public static final int mTvCount;
	public static final int mTvCurrentLevel;
	public static final int mTvDate;
	public static final int mTvDetail;
	public static final int mTvDiscussCount;
	public static final int mTvDownBackTip;
	public static final int mTvGodLike;
	public static final int mTvLevelScore;
	public static final int mTvLevelTitle;
	public static final int mTvLoadingTxt = 2131300049;
	public static final int mTvName;
	public static final int mTvNextLevel;
	public static final int mTvNextNeedDesc;
	public static final int mTvParagraphContent;
	public static final int mTvPostContent;
	public static final int mTvPostTitle;
	public static final int mTvReferContent = 2131300056;
	public static final int mTvReward;
	public static final int mTvRoleName = 2131300058;
	public static final int mTvRoleTip = 2131300059;
	public static final int mTvScore;
	public static final int mTvStatus;
	public static final int mTvStatusTip;
	public static final int mTvSubTitle;
	public static final int mTvTime;
	public static final int mTvTitle;
	public static final int mTvTitleName;
	public static final int mTvTotalCount;
	public static final int mTvUnread;
	public static final int mTvUpBackTip;
	public static final int mTvUserName;
	public static final int mTvUserTag;
	public static final int mUserIcon = 2131300072;
	public static final int mUserNameTextView = 2131300073;
	public static final int mUserTag = 2131300074;
	public static final int mValidateCodeWebView = 2131300075;
	public static final int mViewMask;
	public static final int mViewPager;
	public static final int mVisualizerView;
	public static final int mVoiceFromInfoTv = 2131300079;
	public static final int mVoiceInfoTv = 2131300080;
	public static final int mVoiceView = 2131300081;
	public static final int mWebViewLayout = 2131300082;
	/**
	 * Names are ordered by raw character code, not case-insensitively. Uppercase letters sort
	 * before lowercase, which is why every mX... name comes before magic_indicator. Underscores
	 * sort after uppercase letters and before lowercase ones. The numbering stays continuous
	 * across this boundary: mWebViewLayout is 2131300082 and magic_indicator follows at
	 * 2131300083. A new name has to go in at the place this ordering gives it if the
	 * one-per-position numbering is to hold.
	 */
	public static final int magic_indicator = 2131300083;
	public static final int main = 2131300084;
	public static final int mainAnimator;
	public static final int mainBottomLayout = 2131300086;
	public static final int mainContainer;
	public static final int mainPagView;
	public static final int mainScrollView = 2131300089;
	public static final int mainTitle = 2131300090;
	public static final int mainView = 2131300091;
	/**
	 * main_container and mainContainer are two separate constants, not aliases for each other.
	 * They differ only by underscore and case and sit at different positions, so they get
	 * different numbers. main_container is 2131300092, while mainContainer sits three positions
	 * earlier. The same is true of pairs such as moreLayout and more_layout, moveLayout and
	 * move_layout, and numView and num_view. Swapping one spelling for the other at a use site
	 * picks a different value.
	 */
	public static final int main_container = 2131300092;
	public static final int main_grid = 2131300093;
	public static final int main_layout = 2131300094;
	public static final int manage_header_linearlayout = 2131300095;
	public static final int managerIcon = 2131300096;
	public static final int managerTxv = 2131300097;
	public static final int maoYanView;
	public static final int marqueeRecyclerView;
	public static final int mask = 2131300100;
	public static final int maskLayout;
	public static final int maskLayout2 = 2131300102;
	public static final int maskLayout3 = 2131300103;
	public static final int maskView = 2131300104;
	public static final int masked = 2131300105;
	public static final int masterHeaderLayout = 2131300106;
	/**
	 * The material_ block runs as an unbroken sequence from 2131300107 to 2131300125. That is
	 * nineteen consecutive fields with nineteen consecutive values, each one greater than the
	 * last.
	 */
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
	public static final int memberLv = 2131300128;
	public static final int memeDelete = 2131300129;
	public static final int memeGoTopTxv = 2131300130;
	public static final int memeItem;
	public static final int memePanelItemView = 2131300132;
	public static final int menu = 2131300133;
	public static final int menuChild = 2131300134;
	public static final int menuLayout = 2131300135;
	public static final int menuMoreNew = 2131300136;
	public static final int menuView = 2131300137;
	public static final int menu_layout = 2131300138;
	public static final int menu_view = 2131300139;
	public static final int message = 2131300140;
	public static final int messageHelpTextView = 2131300141;
	public static final int message_admin_icon = 2131300142;
	public static final int message_item_hb_status = 2131300143;
	public static final int message_item_hb_type = 2131300144;
	public static final int message_item_hb_type_img_normal = 2131300145;
	public static final int message_item_head = 2131300146;
	public static final int message_item_img = 2131300147;
	public static final int message_item_level = 2131300148;
	public static final int message_item_list_book_new = 2131300149;
	public static final int message_item_more = 2131300150;
	public static final int message_item_name = 2131300151;
	public static final int message_item_sendfail = 2131300152;
	public static final int message_item_sending = 2131300153;
	public static final int message_item_text = 2131300154;
	public static final int message_item_text_lay = 2131300155;
	public static final int message_item_text_re = 2131300156;
	public static final int message_item_time = 2131300157;
	public static final int message_item_title = 2131300158;
	public static final int message_list_item_content = 2131300159;
	public static final int message_list_item_head = 2131300160;
	public static final int message_list_item_time = 2131300161;
	public static final int message_list_item_title = 2131300162;
	public static final int message_list_item_unread = 2131300163;
	public static final int message_list_item_unread_point = 2131300164;
	public static final int message_tv = 2131300165;
	public static final int middle = 2131300166;
	public static final int middleCount = 2131300167;
	public static final int middleHeartLayout = 2131300168;
	public static final int middleLayout = 2131300169;
	public static final int middleUserHeadBorder = 2131300170;
	public static final int middleUserHeadImg = 2131300171;
	public static final int middleUserName = 2131300172;
	public static final int middle_56 = 2131300173;
	public static final int mind_sign = 2131300174;
	public static final int mini = 2131300175;
	public static final int minusBtn = 2131300176;
	public static final int missionContainer = 2131300177;
	public static final int missionIcon = 2131300178;
	public static final int missionProgress = 2131300179;
	public static final int missionTitle = 2131300180;
	public static final int mloginUserIcon = 2131300181;
	public static final int mo_scanner_viewfinder_view = 2131300182;
	public static final int mobileLayout = 2131300183;
	public static final int mode_select_layout = 2131300184;
	public static final int modulePopularCircle = 2131300185;
	public static final int money_count_give_tag = 2131300186;
	public static final int money_count_layout = 2131300187;
	public static final int money_count_tag = 2131300188;
	public static final int money_icon = 2131300189;
	public static final int money_layout = 2131300190;
	public static final int money_right_icon = 2131300191;
	public static final int monospace = 2131300192;
	public static final int month = 2131300193;
	public static final int monthChampionLayout = 2131300194;
	public static final int monthChargeLayout = 2131300195;
	public static final int monthLayout;
	public static final int monthTagView;
	public static final int month_grid = 2131300198;
	public static final int month_navigation_bar = 2131300199;
	public static final int month_navigation_fragment_toggle = 2131300200;
	public static final int month_navigation_next = 2131300201;
	public static final int month_navigation_previous = 2131300202;
	public static final int month_title = 2131300203;
	public static final int more;
	public static final int moreClickRegion = 2131300205;
	public static final int moreGroup = 2131300206;
	public static final int moreImg = 2131300207;
	public static final int moreLayout;
	public static final int moreLin = 2131300209;
	public static final int moreRoleTitle = 2131300210;
	public static final int moreTitle = 2131300211;
	public static final int moreView;
	public static final int more_arrow = 2131300213;
	public static final int more_img = 2131300214;
	public static final int more_layout = 2131300215;
	public static final int motion_base = 2131300216;
	public static final int move = 2131300217;
	public static final int moveLayout = 2131300218;
	public static final int move_layout = 2131300219;
	public static final int msgViewPager = 2131300220;
	public static final int msg_config_text = 2131300221;
	public static final int msg_editext_layout = 2131300222;
	public static final int msg_edittext = 2131300223;
	public static final int msg_et = 2131300224;
	public static final int msg_more = 2131300225;
	public static final int msg_more_layout = 2131300226;
	public static final int msg_retract = 2131300227;
	public static final int msg_send = 2131300228;
	public static final int msg_send_red = 2131300229;
	/**
	 * The mtrl_ names sort after msg_send_red because 't' comes after 's'. They continue the count
	 * directly, starting at 2131300230, which is msg_send_red's 2131300229 plus one.
	 */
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
	public static final int mtvContent = 2131300253;
	public static final int multiBookWidget;
	public static final int multiPageLayout = 2131300255;
	public static final int multi_page = 2131300256;
	public static final int multi_page_overlap = 2131300257;
	public static final int multi_page_scale = 2131300258;
	public static final int multiply = 2131300259;
	public static final int myCreateLayout = 2131300260;
	public static final int myFlowerCount = 2131300261;
	public static final int mzEnv = 2131300262;
	public static final int mzEnvNormal = 2131300263;
	public static final int mzEnvTest = 2131300264;
	public static final int name;
	public static final int nameTv;
	public static final int name_container = 2131300267;
	public static final int name_layout = 2131300268;
	public static final int name_textview = 2131300269;
	public static final int navigationBar = 2131300270;
	public static final int navigation_header_container = 2131300271;
	public static final int negativeOrder = 2131300272;
	public static final int nestedScrollView;
	public static final int netwok_not_avliable_textview = 2131300274;
	public static final int network_avliable = 2131300275;
	public static final int network_info = 2131300276;
	public static final int network_not_avliable = 2131300277;
	public static final int neutral = 2131300278;
	public static final int never = 2131300279;
	public static final int newBookInvestLayout;
	public static final int newBookWidget;
	public static final int newBtn = 2131300282;
	public static final int newTagView = 2131300283;
	public static final int newTv = 2131300284;
	public static final int newUserAnimator;
	public static final int newUserButton = 2131300286;
	public static final int newUserHolder;
	public static final int newUserLayout;
	public static final int newUserLogin;
	public static final int newUserTag = 2131300290;
	public static final int new_zone_tv = 2131300291;
	public static final int newuser = 2131300292;
	public static final int next15s = 2131300293;
	public static final int nextStarName;
	public static final int next_chapter_layout = 2131300295;
	public static final int nickNameTv = 2131300296;
	public static final int nickname_icon = 2131300297;
	public static final int night = 2131300298;
	public static final int night2 = 2131300299;
	public static final int night3 = 2131300300;
	public static final int night4 = 2131300301;
	public static final int nightView = 2131300302;
	public static final int night_icon = 2131300303;
	public static final int nineGridView = 2131300304;
	public static final int noId = 2131300305;
	public static final int noScroll = 2131300306;
	public static final int noUseLayout;
	public static final int no_admin_layout = 2131300308;
	public static final int no_msg = 2131300309;
	public static final int noclick = 2131300310;
	public static final int none = 2131300311;
	public static final int nonePanel = 2131300312;
	public static final int normal = 2131300313;
	public static final int normalItemRV = 2131300314;
	public static final int normalLayout = 2131300315;
	public static final int normalRootLayout = 2131300316;
	public static final int normal_autobuy = 2131300317;
	public static final int note_content = 2131300318;
	public static final int note_markplace = 2131300319;
	public static final int note_time = 2131300320;
	public static final int note_title = 2131300321;
	public static final int noticeIconImageView = 2131300322;
	public static final int noticeTextView = 2131300323;
	public static final int notice_for_admin = 2131300324;
	public static final int notice_for_author = 2131300325;
	public static final int notice_view = 2131300326;
	public static final int notification_background = 2131300327;
	public static final int notification_main_column = 2131300328;
	public static final int notification_main_column_container = 2131300329;
	public static final int notify_download_progress = 2131300330;
	public static final int notify_icon = 2131300331;
	public static final int notlogin = 2131300332;
	public static final int numTv = 2131300333;
	public static final int numView = 2131300334;
	public static final int num_view = 2131300335;
	public static final int number = 2131300336;
	public static final int objetainCoupon = 2131300337;
	public static final int off = 2131300338;
	public static final int officialTag;
	public static final int ok = 2131300340;
	public static final int on = 2131300341;
	public static final int oneBookLayout = 2131300342;
	public static final int oneCallLayout;
	public static final int oneKeyLogin = 2131300344;
	public static final int opLayout = 2131300345;
	public static final int openHongbaoTv = 2131300346;
	public static final int openPush;
	public static final int operatingImgLayout = 2131300348;
	public static final int operationContainer;
	public static final int operationImage = 2131300350;
	public static final int operationLink = 2131300351;
	public static final int operationLinkContainer = 2131300352;
	public static final int operationSubtitle = 2131300353;
	public static final int operationTitle = 2131300354;
	public static final int operiateView = 2131300355;
	public static final int order = 2131300356;
	public static final int order_action_layout = 2131300357;
	public static final int otherAbout = 2131300358;
	public static final int otherHelpcenter = 2131300359;
	public static final int otherLayout = 2131300360;
	public static final int otherReadLayout;
	public static final int other_charge_layout = 2131300362;
	public static final int other_charge_tv = 2131300363;
	/**
	 * This is the highest value in the list, at 2131300364. A new name that sorts after
	 * other_layout would follow it at 2131300365. A name that sorts earlier changes the position
	 * of every field from its insertion point to the end.
	 */
	public static final int other_layout = 2131300364;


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
    /**
     * All values here are plain int constants in one class, so no two entries may share a number.
     * That rule covers the whole class, not just each prefix group. An initialized static final
     * int is a compile-time constant, so javac copies its value into every class that reads it. A
     * class compiled against an older number keeps using that number until it is rebuilt.
     */
    public static final int rl_send = 2131300876;
    /**
     * Each entry's value is one more than the entry before it, in ASCII order of the names.
     * Uppercase letters sort before '_', which sorts before lowercase letters, so rl_title comes
     * before rllAwardLeft and rvTopic comes before rv_circle_owner. A new entry inserted in that
     * order would take its successor's number, so every later value would have to move up by one.
     */
    public static final int rl_title = 2131300877;
    public static final int rl_title_content = 2131300878;
    public static final int rllAwardLeft = 2131300879;
    public static final int rltCover = 2131300880;
    public static final int rltInfo = 2131300881;
    public static final int rltTitle = 2131300882;
    public static final int rltTitleLayout = 2131300883;
    public static final int rltTopic = 2131300884;
    public static final int roleCardButton = 2131300885;
    public static final int roleCardLayout = 2131300886;
    public static final int roleCardName = 2131300887;
    public static final int roleCardRecyclerView = 2131300888;
    public static final int roleContainer = 2131300889;
    public static final int roleLayout = 2131300890;
    /**
     * Entries without an initializer still take a slot in the sequence. roleLayout is 2131300890
     * and roleRelationView is 2131300892, and the number between them lines up with this entry.
     */
    public static final int roleModuleView;
    public static final int roleRelationView = 2131300892;
    public static final int roleStoryView = 2131300893;
    public static final int roleTagDanmakuView;
    public static final int roleTagView = 2131300895;
    public static final int roleView;
    public static final int role_detail_top = 2131300897;
    public static final int role_name_layout = 2131300898;
    public static final int role_vest = 2131300899;
    public static final int role_vest_head = 2131300900;
    public static final int root = 2131300901;
    public static final int rootContainer;
    public static final int rootContent = 2131300903;
    public static final int rootHeaderLayout = 2131300904;
    public static final int rootLayout;
    public static final int rootView;
    /**
     * root_container and root_layout are separate IDs from the camel-case rootContainer and
     * rootLayout above. A view given one of them is not found by looking up the other.
     */
    public static final int root_container = 2131300907;
    public static final int root_layout = 2131300908;
    public static final int root_view;
    public static final int round = 2131300910;
    public static final int roundBack = 2131300911;
    public static final int roundBackground = 2131300912;
    public static final int roundBg = 2131300913;
    public static final int roundBgContainer = 2131300914;
    public static final int roundBgView = 2131300915;
    public static final int roundContent = 2131300916;
    public static final int roundLayout = 2131300917;
    public static final int rounded = 2131300918;
    public static final int rounded_rectangle = 2131300919;
    public static final int row_index_key = 2131300920;
    public static final int rrl = 2131300921;
    public static final int rv = 2131300922;
    public static final int rvAd = 2131300923;
    public static final int rvAnchor;
    public static final int rvBook = 2131300925;
    public static final int rvBookContent = 2131300926;
    public static final int rvBookMileStone = 2131300927;
    public static final int rvContent;
    public static final int rvCouponList = 2131300929;
    public static final int rvLeft = 2131300930;
    public static final int rvList = 2131300931;
    public static final int rvMsg = 2131300932;
    public static final int rvPrefer;
    public static final int rvPrivilege = 2131300934;
    public static final int rvRight = 2131300935;
    public static final int rvSpecifications;
    public static final int rvSubRank = 2131300937;
    public static final int rvTasks = 2131300938;
    public static final int rvTopic;
    public static final int rv_circle_owner = 2131300940;
    public static final int rv_gears = 2131300941;
    public static final int rv_search_list = 2131300942;
    public static final int rv_tts_menu_speaker = 2131300943;
    public static final int safeCenter = 2131300944;
    public static final int sanjiao = 2131300945;
    public static final int sans = 2131300946;
    public static final int saveBtn = 2131300947;
    public static final int saveImageLayout;
    public static final int saveImageTipLayout = 2131300949;
    public static final int save_non_transition_alpha = 2131300950;
    public static final int save_overlay_view = 2131300951;
    public static final int sawtooth = 2131300952;
    public static final int sb = 2131300953;
    public static final int sbBanner = 2131300954;
    public static final int sbBroadcast;
    public static final int sbLayout = 2131300956;
    public static final int sbTopic = 2131300957;
    public static final int scAllowAd;
    public static final int scAllowRecommend;
    public static final int scale = 2131300960;
    public static final int scale_down = 2131300961;
    public static final int scollView = 2131300962;
    public static final int scoreContainer;
    public static final int screen = 2131300964;
    public static final int scroll = 2131300965;
    public static final int scrollBanner;
    public static final int scrollIndicatorDown = 2131300967;
    public static final int scrollIndicatorUp = 2131300968;
    public static final int scrollTopLayout = 2131300969;
    public static final int scrollUsage = 2131300970;
    public static final int scrollView;
    public static final int scrollVoiceList = 2131300972;
    /**
     * scroll_banner and scrollbanner are different entries, so code must use the exact spelling
     * the layout uses.
     */
    public static final int scroll_banner = 2131300973;
    public static final int scroll_banner_item = 2131300974;
    public static final int scroll_layout = 2131300975;
    public static final int scroll_page_view_content = 2131300976;
    public static final int scroll_page_view_header = 2131300977;
    public static final int scroll_reader_page = 2131300978;
    public static final int scroll_view = 2131300979;
    public static final int scrollable = 2131300980;
    public static final int scrollbanner;
    public static final int sdkLayout = 2131300982;
    public static final int sdkView = 2131300983;
    public static final int sealLayout = 2131300984;
    public static final int search = 2131300985;
    public static final int searchLayout = 2131300986;
    public static final int search_badge = 2131300987;
    public static final int search_bar = 2131300988;
    public static final int search_book_status = 2131300989;
    public static final int search_button = 2131300990;
    public static final int search_close_btn = 2131300991;
    public static final int search_edit_frame = 2131300992;
    public static final int search_go_btn = 2131300993;
    public static final int search_history_key = 2131300994;
    public static final int search_history_key_layout = 2131300995;
    public static final int search_hot_change = 2131300996;
    public static final int search_hotkey_title_layout = 2131300997;
    public static final int search_mag_icon = 2131300998;
    public static final int search_plate = 2131300999;
    public static final int search_result_filter = 2131301000;
    public static final int search_result_filter_icon = 2131301001;
    public static final int search_result_sort = 2131301002;
    public static final int search_result_sort_icon = 2131301003;
    public static final int search_src_text = 2131301004;
    public static final int search_voice_btn = 2131301005;
    public static final int secondTitleLayout = 2131301006;
    public static final int secondaryRadioGroup = 2131301007;
    public static final int sectionTitle = 2131301008;
    public static final int section_layout = 2131301009;
    public static final int seek = 2131301010;
    public static final int seekAlphaValue = 2131301011;
    public static final int seekBarAutoScrollProgress = 2131301012;
    public static final int seekBarLight = 2131301013;
    public static final int seekBlueValue = 2131301014;
    /**
     * seek_bar (2131301015) and seekbar (2131301016) are one apart and not interchangeable. A
     * lookup with the wrong one returns no view rather than an error at compile time.
     */
    public static final int seek_bar = 2131301015;
    public static final int seekbar = 2131301016;
    public static final int segment = 2131301017;
    public static final int selectAllTxt = 2131301018;
    public static final int selectBgImg = 2131301019;
    public static final int select_dialog_listview = 2131301020;
    public static final int selectable_selection_layout = 2131301021;
    public static final int selected = 2131301022;
    public static final int selection = 2131301023;
    public static final int selection_Hundred_award_tv = 2131301024;
    public static final int selection_Hundred_fee_tv = 2131301025;
    public static final int selection_Hundred_fee_tv_discount = 2131301026;
    public static final int selection_Hundred_tip_tv = 2131301027;
    public static final int selection_Left_award_tv = 2131301028;
    public static final int selection_Left_fee_tv = 2131301029;
    public static final int selection_Left_tip_tv = 2131301030;
    public static final int selection_Ordered_fee_tv = 2131301031;
    public static final int selection_Ordered_tip_tv = 2131301032;
    public static final int selection_Twenty_award_tv = 2131301033;
    public static final int selection_Twenty_fee_tv = 2131301034;
    public static final int selection_Twenty_tip_tv = 2131301035;
    public static final int selection_more_tip_tv = 2131301036;
    public static final int selection_type = 2131301037;
    public static final int selection_type_Hundred = 2131301038;
    public static final int selection_type_Left = 2131301039;
    public static final int selection_type_More = 2131301040;
    public static final int selection_type_Ordered = 2131301041;
    public static final int selection_type_Ordered_divider_space = 2131301042;
    public static final int selection_type_Twenty = 2131301043;
    public static final int send = 2131301044;
    public static final int sendCrashLogView = 2131301045;
    public static final int sendDanmaku = 2131301046;
    public static final int sendHongbaoTv;
    public static final int sendUserAvatarIv = 2131301048;
    public static final int sendUserNameTv = 2131301049;
    public static final int send_back = 2131301050;
    public static final int send_comment = 2131301051;
    public static final int send_hongbao = 2131301052;
    public static final int send_voice_comment = 2131301053;
    public static final int sep = 2131301054;
    public static final int sep1 = 2131301055;
    public static final int sep2 = 2131301056;
    public static final int seriesList = 2131301057;
    public static final int seriesNextLayout = 2131301058;
    public static final int seriesViewLayout;
    public static final int seriesViewStub = 2131301060;
    public static final int serif = 2131301061;
    public static final int server_et = 2131301062;
    public static final int serviceLayout = 2131301063;
    public static final int serviceView = 2131301064;
    public static final int setLayout = 2131301065;
    public static final int set_notice = 2131301066;
    public static final int setting_layout = 2131301067;
    public static final int shadow = 2131301068;
    public static final int shadowImage = 2131301069;
    public static final int shadowView;
    public static final int shandow = 2131301071;
    public static final int shapeMaskView;
    public static final int shape_id = 2131301073;
    public static final int shapeableImageView = 2131301074;
    public static final int share;
    public static final int shareBtn;
    public static final int shareContainer = 2131301077;
    public static final int shareHeaderContainer = 2131301078;
    public static final int shareLay = 2131301079;
    public static final int shareLayout;
    public static final int shareQQLayout;
    public static final int shareTv;
    public static final int shareWechat;
    public static final int shareWechatMoment;
    public static final int share_content = 2131301085;
    public static final int share_doubt = 2131301086;
    public static final int share_icon = 2131301087;
    public static final int share_layout = 2131301088;
    public static final int share_option_icon = 2131301089;
    public static final int share_option_txt = 2131301090;
    public static final int share_text = 2131301091;
    public static final int share_top_divider = 2131301092;
    public static final int sheetLayout = 2131301093;
    public static final int shelf = 2131301094;
    public static final int shimmerSuperFan;
    public static final int shortDesc = 2131301096;
    public static final int shortcut = 2131301097;
    public static final int show;
    public static final int showActivityName = 2131301099;
    public static final int showCasePagLayout;
    public static final int showCasePagView;
    public static final int showCustom = 2131301102;
    public static final int showHome = 2131301103;
    public static final int showMemberLayout = 2131301104;
    public static final int showRoleName = 2131301105;
    public static final int showText;
    public static final int showTitle = 2131301107;
    public static final int showTopImg = 2131301108;
    public static final int showTopLayout = 2131301109;
    public static final int showTopTxt = 2131301110;
    public static final int showTopTxt2 = 2131301111;
    public static final int show_all = 2131301112;
    public static final int show_message = 2131301113;
    public static final int show_reftext = 2131301114;
    public static final int show_reply_text = 2131301115;
    public static final int show_reply_voice = 2131301116;
    public static final int show_text = 2131301117;
    public static final int showbook_bottom_btn_layout = 2131301118;
    public static final int showtop_layout = 2131301119;
    public static final int shuyouquan = 2131301120;
    public static final int sidrbar = 2131301121;
    public static final int sin = 2131301122;
    public static final int singleBookWidget;
    public static final int singleDeleteLayout = 2131301124;
    public static final int singleFragmentContainer;
    public static final int singleText = 2131301126;
    public static final int single_page = 2131301127;
    public static final int sirendingzhi_booklist = 2131301128;
    public static final int sirendingzhi_more = 2131301129;
    public static final int size = 2131301130;
    public static final int size_layout = 2131301131;
    public static final int skipCollapsed = 2131301132;
    public static final int slidable_content = 2131301133;
    public static final int slidable_panel = 2131301134;
    public static final int slide = 2131301135;
    public static final int small = 2131301136;
    public static final int smallDotsView = 2131301137;
    public static final int smallLabel = 2131301138;
    public static final int smallMoreLayout;
    public static final int small_red_circle = 2131301140;
    public static final int small_red_circle_layout = 2131301141;
    public static final int smart = 2131301142;
    public static final int smartRefreshLayout;
    /**
     * smart_refresh_layout is a different entry from smartRefreshLayout just above.
     */
    public static final int smart_refresh_layout = 2131301144;
    public static final int snackbar_action = 2131301145;
    public static final int snackbar_text = 2131301146;
    public static final int snap = 2131301147;
    public static final int snapMargins = 2131301148;
    public static final int socialTv = 2131301149;
    public static final int sortLayout = 2131301150;
    public static final int sortTv = 2131301151;
    public static final int sort_tv;
    public static final int source = 2131301153;
    public static final int source_container = 2131301154;
    public static final int space = 2131301155;
    public static final int spaceLine = 2131301156;
    public static final int space_one = 2131301157;
    public static final int space_three = 2131301158;
    public static final int space_two = 2131301159;
    public static final int spacer = 2131301160;
    public static final int spdid = 2131301161;
    public static final int spdt = 2131301162;
    public static final int specialColumnView = 2131301163;
    public static final int specialItem = 2131301164;
    public static final int speedBar;
    public static final int speed_down_btn = 2131301166;
    public static final int speed_seek = 2131301167;
    public static final int speed_up_btn = 2131301168;
    public static final int splash_cepingtuan = 2131301169;
    public static final int splash_layout = 2131301170;
    public static final int splash_logo = 2131301171;
    public static final int splash_logo_img = 2131301172;
    public static final int splash_skip_button;
    public static final int splash_yingyongbao = 2131301174;
    public static final int spline = 2131301175;
    public static final int split = 2131301176;
    public static final int split_action_bar = 2131301177;
    public static final int split_line = 2131301178;
    public static final int spread = 2131301179;
    public static final int spread_inside = 2131301180;
    public static final int square = 2131301181;
    public static final int src_atop = 2131301182;
    public static final int src_in = 2131301183;
    public static final int src_over = 2131301184;
    public static final int standard = 2131301185;
    public static final int star = 2131301186;
    public static final int starHistoryLayout;
    public static final int start = 2131301188;
    public static final int startHorizontal = 2131301189;
    public static final int startImg = 2131301190;
    public static final int startTime = 2131301191;
    public static final int startToEnd = 2131301192;
    public static final int startVertical = 2131301193;
    public static final int start_chapter_tip_help_tv = 2131301194;
    public static final int start_chapter_tip_tv = 2131301195;
    public static final int staticLayout = 2131301196;
    public static final int staticPostLayout = 2131301197;
    public static final int status;
    public static final int statusCardView;
    public static final int statusLayout = 2131301200;
    public static final int statusTag = 2131301201;
    public static final int statusTv;
    public static final int status_bar = 2131301203;
    public static final int status_bar_latest_event_content = 2131301204;
    public static final int status_bar_top = 2131301205;
    public static final int status_tv = 2131301206;
    /**
     * The statusbar_ and statusbarutil_ entries are two apart, for example 2131301207 and
     * 2131301209. Each pair is distinct even though the names differ only in the prefix.
     */
    public static final int statusbar_fake_status_bar_view = 2131301207;
    public static final int statusbar_translucent_view = 2131301208;
    public static final int statusbarutil_fake_status_bar_view = 2131301209;
    public static final int statusbarutil_translucent_view = 2131301210;
    public static final int sticker = 2131301211;
    public static final int stickerContainer = 2131301212;
    public static final int stickerCursor = 2131301213;
    public static final int stickerGroupContainer;
    public static final int stickerGroupText = 2131301215;
    public static final int stickerLayout;
    public static final int stickerPanel;
    public static final int stickerVP = 2131301218;
    public static final int stop = 2131301219;
    public static final int storyLayout1 = 2131301220;
    public static final int storyLayout2 = 2131301221;
    public static final int storyLayout3 = 2131301222;
    public static final int storyRecyclerView;
    public static final int stretch = 2131301224;
    public static final int strong = 2131301225;
    public static final int stubContainer = 2131301226;
    public static final int subAccountTitle = 2131301227;
    public static final int subCategoryView = 2131301228;
    public static final int subCategoryViewLayout = 2131301229;
    public static final int subDesTxv = 2131301230;
    public static final int subNameTxv = 2131301231;
    public static final int subTabLayout = 2131301232;
    public static final int subTitle = 2131301233;
    public static final int subTitleNameTxt = 2131301234;
    public static final int subTitleTv = 2131301235;
    public static final int sub_divider_line = 2131301236;
    public static final int subjectDanmakuView;
    public static final int submenuarrow = 2131301238;
    public static final int submit;
    public static final int submitBtn = 2131301240;
    public static final int submit_area = 2131301241;
    public static final int submit_txt = 2131301242;
    public static final int subscriptionTip = 2131301243;
    public static final int subtitle;
    public static final int subtitleCustom = 2131301245;
    public static final int subtitle_textview = 2131301246;
    public static final int sure = 2131301247;
    public static final int sureOrNeutralLayout = 2131301248;
    public static final int sureSubmitBtn = 2131301249;
    public static final int svAlt = 2131301250;
    public static final int svContainer;
    public static final int svSearchResult = 2131301252;
    public static final int swNotification = 2131301253;
    public static final int swap = 2131301254;
    public static final int sweepLightPagView;
    public static final int swipe = 2131301256;
    public static final int swipeRefreshLayout;
    /**
     * swipe_refresh_layout is a different entry from swipeRefreshLayout just above.
     */
    public static final int swipe_refresh_layout = 2131301258;
    public static final int switch1 = 2131301259;
    public static final int switch2 = 2131301260;
    public static final int switchAutoBuy;
    public static final int switchButton;
    public static final int switchCompat = 2131301263;
    public static final int switchContainer;
    public static final int switchEssence = 2131301265;
    public static final int switchHotComment = 2131301266;
    public static final int switchMidPage = 2131301267;
    public static final int switchMobileNet;
    public static final int switchPagModule;
    public static final int switchParaTip = 2131301270;
    public static final int switchReadAlert = 2131301271;
    public static final int switchReadTime = 2131301272;
    public static final int switchUpdate;
    public static final int switch_enable_reward = 2131301274;
    public static final int switch_enable_reward_visible = 2131301275;
    public static final int switch_light_layout = 2131301276;
    public static final int switch_to_new_epub_engine = 2131301277;
    public static final int systemTv = 2131301278;
    public static final int tab1 = 2131301279;
    public static final int tab2 = 2131301280;
    public static final int tab3 = 2131301281;
    public static final int tab4 = 2131301282;
    public static final int tab5 = 2131301283;
    public static final int tabContainer = 2131301284;
    public static final int tabLayout;
    public static final int tabMode = 2131301286;
    public static final int tabName = 2131301287;
    public static final int tabPreMonthTicketBtn = 2131301288;
    public static final int tabRank;
    public static final int tabTag;
    public static final int tabTop = 2131301291;
    public static final int tabView = 2131301292;
    public static final int tabViewActivityTag = 2131301293;
    public static final int tab_bg = 2131301294;
    public static final int tab_layout = 2131301295;
    public static final int tab_select_width = 2131301296;
    public static final int tab_title1 = 2131301297;
    public static final int tab_title2 = 2131301298;
    public static final int tab_unselect_width = 2131301299;
    public static final int tabbar = 2131301300;
    public static final int tablistRootLayout = 2131301301;
    public static final int tabs = 2131301302;
    public static final int tag = 2131301303;
    public static final int tag1 = 2131301304;
    public static final int tag2 = 2131301305;
    public static final int tag3 = 2131301306;
    public static final int tagAudioBook = 2131301307;
    public static final int tagAwardCount;
    public static final int tagBookCover;
    public static final int tagBookWidget;
    public static final int tagBubbing = 2131301311;
    public static final int tagComment = 2131301312;
    public static final int tagContainer = 2131301313;
    public static final int tagContainerB = 2131301314;
    public static final int tagContainerView;
    public static final int tagContent = 2131301316;
    public static final int tagDictTip = 2131301317;
    public static final int tagDiscount;
    public static final int tagEmptyView = 2131301319;
    public static final int tagHQ = 2131301320;
    public static final int tagImage = 2131301321;
    public static final int tagLayout;
    public static final int tagModuleView;
    public static final int tagMonth;
    public static final int tagOfficial;
    public static final int tagOnTvGift = 2131301326;
    public static final int tagOnVideoCheckInBtn = 2131301327;
    public static final int tagPhone = 2131301328;
    public static final int tagQQ = 2131301329;
    public static final int tagRec = 2131301330;
    public static final int tagRedPackageGift;
    public static final int tagTask = 2131301332;
    public static final int tagText = 2131301333;
    public static final int tagTime = 2131301334;
    public static final int tagTitle;
    public static final int tagTop;
    public static final int tagUser = 2131301337;
    public static final int tagVideoCheckIn;
    public static final int tagView;
    public static final int tagView1;
    public static final int tagView2;
    public static final int tagViewAuthLevel = 2131301342;
    public static final int tagViewOne1;
    public static final int tagViewOne2;
    public static final int tagViewTwo1;
    public static final int tagViewTwo2;
    public static final int tagVote = 2131301347;
    public static final int tagWeixin = 2131301348;
    public static final int tagYuepiao;
    /**
     * The tag_accessibility_ group draws from the same run of numbers as the view entries. Its
     * values must stay clear of every other constant here, not only of other tag_ names.
     */
    public static final int tag_accessibility_actions = 2131301350;
    public static final int tag_accessibility_clickable_spans = 2131301351;
    public static final int tag_accessibility_heading = 2131301352;
    public static final int tag_accessibility_pane_title = 2131301353;
    public static final int tag_award = 2131301354;
    public static final int tag_bg_color = 2131301355;
    public static final int tag_col = 2131301356;
    public static final int tag_current_offset = 2131301357;
    public static final int tag_entity = 2131301358;
    public static final int tag_fragment = 2131301359;
    public static final int tag_icon = 2131301360;
    public static final int tag_layout = 2131301361;
    public static final int tag_layout_root = 2131301362;
    public static final int tag_name = 2131301363;
    public static final int tag_observable_view = 2131301364;
    public static final int tag_observable_view_last_scroll_x = 2131301365;
    public static final int tag_observable_view_last_scroll_y = 2131301366;
    public static final int tag_parent = 2131301367;
    public static final int tag_position = 2131301368;
    public static final int tag_screen_reader_focusable = 2131301369;
    public static final int tag_submit = 2131301370;
    public static final int tag_text_color = 2131301371;
    public static final int tag_toggle = 2131301372;
    public static final int tag_tracker1 = 2131301373;
    public static final int tag_tracker2 = 2131301374;
    public static final int tag_tracker3 = 2131301375;
    public static final int tag_transition_group = 2131301376;
    public static final int tag_tv = 2131301377;
    public static final int tag_unhandled_key_event_manager = 2131301378;
    public static final int tag_unhandled_key_listeners = 2131301379;
    public static final int tag_user_id = 2131301380;
    public static final int tag_view_target = 2131301381;
    public static final int tag_view_touch = 2131301382;
    public static final int tagsEditText = 2131301383;
    public static final int targetBar;
    public static final int target_name = 2131301385;
    public static final int target_sub_name = 2131301386;
    public static final int taskBg = 2131301387;
    public static final int taskBtn = 2131301388;
    public static final int taskDes = 2131301389;
    public static final int taskDesc1 = 2131301390;
    public static final int taskDownloadStatus = 2131301391;
    public static final int taskGrid = 2131301392;
    public static final int taskLayout;
    public static final int taskName = 2131301394;
    public static final int taskProcessLayout = 2131301395;
    public static final int taskProcessLightView = 2131301396;
    public static final int taskSubtitle;
    public static final int taskTitle;
    /**
     * This is the last and highest value. rl_send is 2131300876 and this one is 2131301399, 523
     * apart across 524 entries, so the run has no gaps or repeats. All values are positive and
     * stay below Integer.MAX_VALUE (2147483647), which leaves 16182248 numbers of headroom after
     * this one.
     */
    public static final int tbAutoBuy = 2131301399;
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
  /**
   * Fields initialized with a literal are compile-time constants. javac copies the value into
   * every class that reads it, so a changed value reaches callers only after they are recompiled
   * too. Only such fields can serve as switch case labels.
   */
  public static final int tvChapterQuote = 2131301897;
  /**
   * A field declared without an initializer is a blank final, not a constant expression. Callers
   * read it at run time rather than inlining it, and it cannot be used as a case label. This holds
   * for every uninitialized field in this class.
   */
  public static final int tvChapterTitle;
  public static final int tvChargeSubTitle = 2131301899;
  public static final int tvChargeTitle = 2131301900;
  public static final int tvCheckBox = 2131301901;
  public static final int tvCheckIn;
  public static final int tvCheckInDes = 2131301903;
  public static final int tvCheckInTitle = 2131301904;
  public static final int tvChooseChapterInfo;
  public static final int tvCircleGrade = 2131301906;
  /**
   * tvCircleSquare, tvCircleSubTitle and tvCircleTitle carry no literal. None of 2131301907 to
   * 2131301909, between tvCircleGrade and tvClauseLabel, appears as a literal in this class.
   */
  public static final int tvCircleSquare;
  public static final int tvCircleSubTitle;
  public static final int tvCircleTitle;
  public static final int tvClauseLabel = 2131301910;
  public static final int tvClickCount;
  public static final int tvClickRate;
  public static final int tvClose = 2131301913;
  public static final int tvCoin;
  public static final int tvCoinCount = 2131301915;
  public static final int tvCoinRight;
  public static final int tvCoinTotalNum;
  public static final int tvCollect = 2131301918;
  public static final int tvCollectPercent;
  public static final int tvColon = 2131301920;
  /**
   * tvColon (2131301920) and tvColon2 (2131301921) are separate constants. The suffix is part of
   * the name, not an index that can be computed.
   */
  public static final int tvColon2 = 2131301921;
  public static final int tvComeInMsg = 2131301922;
  public static final int tvComicAuthor = 2131301923;
  public static final int tvComicName = 2131301924;
  public static final int tvComicStatus = 2131301925;
  public static final int tvComment;
  public static final int tvCommentCount = 2131301927;
  public static final int tvCommentLabel = 2131301928;
  public static final int tvCommentTitle;
  public static final int tvComplaint = 2131301930;
  public static final int tvConValue = 2131301931;
  public static final int tvCondition;
  public static final int tvConditionDesc = 2131301933;
  public static final int tvConditionTitle = 2131301934;
  public static final int tvConfirm = 2131301935;
  public static final int tvConsumeAmount;
  public static final int tvContent;
  public static final int tvContentDesc = 2131301938;
  public static final int tvContentLink = 2131301939;
  public static final int tvContentNum;
  public static final int tvContentSubTitle = 2131301941;
  public static final int tvContentTitle = 2131301942;
  public static final int tvCopyRight = 2131301943;
  /**
   * tvCopyRight (2131301943) and tvCopyright (2131301944) differ only in letter case. Java
   * identifiers are case-sensitive, so both compile and name different ids, and picking the wrong
   * spelling is not caught by the compiler.
   */
  public static final int tvCopyright = 2131301944;
  public static final int tvCopyrightAuthorized;
  public static final int tvCopyrightDate = 2131301946;
  public static final int tvCopyrightpublishTime;
  public static final int tvCornerTextTitle = 2131301948;
  public static final int tvCount;
  public static final int tvCountBook = 2131301950;
  public static final int tvCountDown;
  /**
   * Hour, minute and second are adjacent, 2131301952 to 2131301954, only because of their
   * declaration order. Code should name each constant rather than add an offset to tvCountHour.
   */
  public static final int tvCountHour = 2131301952;
  public static final int tvCountMinute = 2131301953;
  public static final int tvCountSecond = 2131301954;
  public static final int tvCountTitle = 2131301955;
  /**
   * tvCountdown is a constant. tvCountDown, which differs only in case, is a blank final, so only
   * this spelling is usable as a case label or inlined by javac.
   */
  public static final int tvCountdown = 2131301956;
  public static final int tvCountryCode;
  public static final int tvCouponAmount = 2131301958;
  public static final int tvCouponDesc = 2131301959;
  public static final int tvCouponInfo = 2131301960;
  public static final int tvCouponSubTitle = 2131301961;
  public static final int tvCouponTitle = 2131301962;
  public static final int tvCouponUnitLeft = 2131301963;
  public static final int tvCouponUnitRight = 2131301964;
  public static final int tvCoverDefultTip = 2131301965;
  public static final int tvCreate = 2131301966;
  public static final int tvCreateTime = 2131301967;
  public static final int tvCreator = 2131301968;
  public static final int tvCreatorDelete = 2131301969;
  public static final int tvCreatorEditTv = 2131301970;
  public static final int tvCreatorFavored = 2131301971;
  public static final int tvCrowdAmount;
  public static final int tvCrowdAmountLabel;
  public static final int tvCrowdSubTitle = 2131301974;
  public static final int tvCrowdTotalAmount;
  public static final int tvCrowdTotalAmountLabel = 2131301976;
  public static final int tvCurrProcess = 2131301977;
  public static final int tvCurrent = 2131301978;
  public static final int tvCurrentCount = 2131301979;
  public static final int tvCurrentCountUnit = 2131301980;
  public static final int tvCurrentLevel = 2131301981;
  public static final int tvCurrentPackageLabel;
  public static final int tvDaShangTips = 2131301983;
  public static final int tvDanmaku = 2131301984;
  public static final int tvDate = 2131301985;
  public static final int tvDateBottom = 2131301986;
  public static final int tvDateDesc = 2131301987;
  public static final int tvDay;
  /**
   * tvDay has no literal, while tvDayBottom is 2131301989. The two are not interchangeable, and
   * neither is tvDays.
   */
  public static final int tvDayBottom = 2131301989;
  public static final int tvDays;
  public static final int tvDeclare = 2131301991;
  public static final int tvDelete = 2131301992;
  public static final int tvDes = 2131301993;
  public static final int tvDesc;
  /**
   * tvDesc1 (2131301995) and tvDesc2 (2131301996) follow each other, but tvDesc itself is a blank
   * final. A switch over the three can therefore only list the numbered ones.
   */
  public static final int tvDesc1 = 2131301995;
  public static final int tvDesc2 = 2131301996;
  public static final int tvDescBet;
  public static final int tvDescInverst;
  public static final int tvDescMore = 2131301999;
  public static final int tvDescTipsTitle = 2131302000;
  public static final int tvDescription;
  public static final int tvDetail = 2131302002;
  public static final int tvDetails = 2131302003;
  public static final int tvDianNiang = 2131302004;
  public static final int tvDictSearch = 2131302005;
  public static final int tvDigest;
  public static final int tvDigitCollection = 2131302007;
  public static final int tvDingYueCount;
  public static final int tvDingYueCountUnit;
  public static final int tvDir;
  public static final int tvDisLike = 2131302011;
  public static final int tvDisable = 2131302012;
  public static final int tvDisciplineAssistant = 2131302013;
  public static final int tvDiscount;
  public static final int tvDist = 2131302015;
  public static final int tvDivider = 2131302016;
  public static final int tvDone = 2131302017;
  public static final int tvDoneDesc = 2131302018;
  public static final int tvDot = 2131302019;
  public static final int tvDownloading = 2131302020;
  public static final int tvDuration;
  public static final int tvEditorDesOne;
  public static final int tvEditorDesTwo;
  public static final int tvEmpty;
  public static final int tvEnter;
  public static final int tvEnterChapter = 2131302026;
  public static final int tvEnterCircle = 2131302027;
  public static final int tvEntrance = 2131302028;
  public static final int tvEntranceDesc = 2131302029;
  public static final int tvEntranceName = 2131302030;
  public static final int tvErrorText = 2131302031;
  public static final int tvEssenceLabel = 2131302032;
  public static final int tvExchange;
  public static final int tvExpand;
  public static final int tvExpectText = 2131302035;
  public static final int tvExperience;
  public static final int tvExpireTime = 2131302037;
  public static final int tvExplain = 2131302038;
  public static final int tvExpose;
  public static final int tvExposeUnit;
  public static final int tvExtra = 2131302041;
  public static final int tvEyeProtection = 2131302042;
  public static final int tvFans = 2131302043;
  public static final int tvFansCircle = 2131302044;
  public static final int tvFansCircleCount = 2131302045;
  public static final int tvFansCount;
  public static final int tvFansCountPlanB = 2131302047;
  public static final int tvFansLevel = 2131302048;
  public static final int tvFansName = 2131302049;
  public static final int tvFansNum;
  public static final int tvFansPlanB = 2131302051;
  public static final int tvFansValue = 2131302052;
  public static final int tvFastLabel = 2131302053;
  public static final int tvFavor = 2131302054;
  public static final int tvFavored = 2131302055;
  public static final int tvFavour = 2131302056;
  public static final int tvFilter = 2131302057;
  public static final int tvFollowCount;
  public static final int tvFontMore = 2131302059;
  public static final int tvFontSize = 2131302060;
  public static final int tvFontType = 2131302061;
  public static final int tvForecast;
  public static final int tvForwardWords = 2131302063;
  public static final int tvForwardWordsLimits = 2131302064;
  public static final int tvFreeBalance = 2131302065;
  public static final int tvFreeCount;
  public static final int tvFreeTag = 2131302067;
  public static final int tvFreeTimeLabel = 2131302068;
  public static final int tvFrom = 2131302069;
  /**
   * tvFrom (2131302069) and tvFrom2 (2131302070) are distinct constants. The trailing digit is
   * part of the name.
   */
  public static final int tvFrom2 = 2131302070;
  public static final int tvFundingAmount = 2131302071;
  public static final int tvFundingPeopleLabel = 2131302072;
  public static final int tvGift;
  public static final int tvGiftAward;
  public static final int tvGoTo = 2131302075;
  public static final int tvGodLike;
  public static final int tvGold = 2131302077;
  public static final int tvGotoActivity = 2131302078;
  public static final int tvGrabAmount = 2131302079;
  public static final int tvGrabHbButton = 2131302080;
  public static final int tvGradeDate;
  public static final int tvGradeDesc;
  public static final int tvGradeText;
  public static final int tvGuessYouLike = 2131302084;
  public static final int tvGuide = 2131302085;
  public static final int tvGuideMe = 2131302086;
  public static final int tvGuideMessage = 2131302087;
  public static final int tvHasFundingLabel = 2131302088;
  public static final int tvHasGetMonkeyLabel = 2131302089;
  public static final int tvHasGetMonkeyValue = 2131302090;
  public static final int tvHbGrabInfo = 2131302091;
  public static final int tvHbInfo = 2131302092;
  public static final int tvHeadIcon = 2131302093;
  public static final int tvHeaderMore = 2131302094;
  public static final int tvHeaderMoreLayout = 2131302095;
  public static final int tvHeaderSubTitle = 2131302096;
  public static final int tvHeaderTitle = 2131302097;
  public static final int tvHelp = 2131302098;
  public static final int tvHint;
  public static final int tvHonorValue = 2131302100;
  public static final int tvHonour = 2131302101;
  public static final int tvHonourCount = 2131302102;
  public static final int tvHot = 2131302103;
  public static final int tvHotComment = 2131302104;
  public static final int tvHotCommentLabel = 2131302105;
  public static final int tvHotDegree = 2131302106;
  public static final int tvHour;
  public static final int tvIconAndMessage = 2131302108;
  public static final int tvImage = 2131302109;
  public static final int tvImgCount = 2131302110;
  public static final int tvInfo = 2131302111;
  /**
   * tvInfo2 (2131302112) follows tvInfo (2131302111). tvInfoOther is a blank final, so it is
   * neither inlined nor usable as a case label.
   */
  public static final int tvInfo2 = 2131302112;
  public static final int tvInfoOther;
  public static final int tvInputCount = 2131302114;
  public static final int tvInputCountHint = 2131302115;
  public static final int tvIntro;
  public static final int tvInvest = 2131302117;
  public static final int tvInvestChance = 2131302118;
  public static final int tvInvestCount;
  public static final int tvInvestEarlyLabel = 2131302120;
  public static final int tvInvitationAction = 2131302121;
  public static final int tvInvolveCount = 2131302122;
  public static final int tvIsbn;
  public static final int tvItem = 2131302124;
  public static final int tvItem1 = 2131302125;
  public static final int tvItem2 = 2131302126;
  public static final int tvJiFen = 2131302127;
  public static final int tvJoinMember = 2131302128;
  public static final int tvKnown = 2131302129;
  public static final int tvLBTag = 2131302130;
  public static final int tvLabel = 2131302131;
  public static final int tvLandScroll = 2131302132;
  public static final int tvLastUpdate;
  public static final int tvLastWeekReadingDays;
  public static final int tvLastWeekReadingTime;
  public static final int tvLastWeekReadingTimeUnit = 2131302136;
  public static final int tvLastWeekTag;
  public static final int tvLayout = 2131302138;
  public static final int tvLeagueTitle;
  public static final int tvLeft = 2131302140;
  public static final int tvLeftBtn = 2131302141;
  public static final int tvLeftIcon = 2131302142;
  public static final int tvLength;
  public static final int tvLevel = 2131302144;
  public static final int tvLevelScore = 2131302145;
  public static final int tvLevelScoreDesc = 2131302146;
  public static final int tvLevelTitle = 2131302147;
  public static final int tvLike;
  /**
   * tvLike1 to tvLike3 are consecutive, 2131302149 to 2131302151, while tvLike has no literal.
   * Index arithmetic from tvLike1 holds only as long as the declarations stay adjacent in this
   * order.
   */
  public static final int tvLike1 = 2131302149;
  public static final int tvLike2 = 2131302150;
  public static final int tvLike3 = 2131302151;
  public static final int tvLikeCount = 2131302152;
  public static final int tvLimit = 2131302153;
  public static final int tvLine = 2131302154;
  public static final int tvLink = 2131302155;
  public static final int tvListTag = 2131302156;
  public static final int tvListTagToast = 2131302157;
  public static final int tvListTagWordLimit = 2131302158;
  public static final int tvLiveCount = 2131302159;
  public static final int tvLoading = 2131302160;
  public static final int tvLogin = 2131302161;
  public static final int tvLoginHint = 2131302162;
  public static final int tvLogoName = 2131302163;
  public static final int tvLogoSubTitle = 2131302164;
  public static final int tvMain = 2131302165;
  public static final int tvMainSubTitle = 2131302166;
  public static final int tvMainTitle = 2131302167;
  public static final int tvMan = 2131302168;
  public static final int tvManage;
  public static final int tvMark = 2131302170;
  public static final int tvMarkCount = 2131302171;
  public static final int tvMarkLabel = 2131302172;
  public static final int tvMarkLine = 2131302173;
  public static final int tvMaster = 2131302174;
  public static final int tvMedal = 2131302175;
  public static final int tvMengzhu = 2131302176;
  public static final int tvMessage;
  public static final int tvMidPageLabel = 2131302178;
  public static final int tvMin = 2131302179;
  public static final int tvMind = 2131302180;
  public static final int tvMinute;
  public static final int tvMobileNetRead;
  public static final int tvModuleMore = 2131302183;
  public static final int tvModuleSubTitle = 2131302184;
  public static final int tvModuleTitle = 2131302185;
  public static final int tvMoment;
  public static final int tvMoneyDesc;
  public static final int tvMoneyUnit = 2131302188;
  public static final int tvMoneyUnitShadow = 2131302189;
  public static final int tvMonth;
  public static final int tvMonthCanInvestCountLabel = 2131302191;
  public static final int tvMonthCanInvestCountValue = 2131302192;
  public static final int tvMonthCount;
  public static final int tvMonthDes;
  public static final int tvMonthUnit;
  public static final int tvMore;
  public static final int tvMoreBetRecord;
  public static final int tvMoreBtn = 2131302198;
  public static final int tvMoreSetting = 2131302199;
  public static final int tvMsg = 2131302200;
  public static final int tvMulu = 2131302201;
  public static final int tvMyConValue = 2131302202;
  public static final int tvMyFansLabel = 2131302203;
  public static final int tvName;
  public static final int tvNameDesc = 2131302205;
  public static final int tvNameWordLimit = 2131302206;
  public static final int tvNamingTime = 2131302207;
  public static final int tvNeedCount = 2131302208;
  public static final int tvNeedRecharge = 2131302209;
  public static final int tvNeedStart = 2131302210;
  public static final int tvNegTitle = 2131302211;
  public static final int tvNewBookInvest;
  public static final int tvNewMsgCountView = 2131302213;
  public static final int tvNewTag = 2131302214;
  public static final int tvNewUserTip;
  public static final int tvNext;
  public static final int tvNextLevel = 2131302217;
  public static final int tvNextNeedDesc = 2131302218;
  public static final int tvNextNeedDesc2 = 2131302219;
  public static final int tvNextPage = 2131302220;
  public static final int tvNick = 2131302221;
  public static final int tvNickName;
  public static final int tvNight = 2131302223;
  public static final int tvNo = 2131302224;
  public static final int tvNoBarrageLabel = 2131302225;
  public static final int tvNoGroupBookCount = 2131302226;
  public static final int tvNoGroupBookText = 2131302227;
  public static final int tvNoUse = 2131302228;
  public static final int tvNotTag = 2131302229;
  public static final int tvNotice = 2131302230;
  public static final int tvNoticeTitle = 2131302231;
  public static final int tvNum = 2131302232;
  /**
   * Each shadow id sits one above its base: tvNum 2131302232 and tvNumShadow 2131302233, tvNumUnit
   * 2131302234 and tvNumUnitShadow 2131302235. The pairs are still separate constants and should
   * be referenced by name.
   */
  public static final int tvNumShadow = 2131302233;
  public static final int tvNumUnit = 2131302234;
  public static final int tvNumUnitShadow = 2131302235;
  public static final int tvNums = 2131302236;
  public static final int tvOfficial = 2131302237;
  public static final int tvOk;
  public static final int tvOldPriceTitle = 2131302239;
  public static final int tvOldRankEntry = 2131302240;
  public static final int tvOneCallCount;
  public static final int tvOpenAutoSubscribeTip = 2131302242;
  public static final int tvOpenButton = 2131302243;
  public static final int tvOpenButtonTxt = 2131302244;
  public static final int tvOperatingCount = 2131302245;
  public static final int tvOperatingName = 2131302246;
  public static final int tvOperatingType = 2131302247;
  public static final int tvOperation;
  public static final int tvOperationsCount = 2131302249;
  public static final int tvOperator;
  public static final int tvOprate = 2131302251;
  public static final int tvOrderValues = 2131302252;
  public static final int tvOrientation = 2131302253;
  public static final int tvOriginPrice = 2131302254;
  public static final int tvOriginalAmount = 2131302255;
  public static final int tvOverFuTitle = 2131302256;
  public static final int tvOverTitle = 2131302257;
  public static final int tvPackageTotalNum;
  public static final int tvPagBuy = 2131302259;
  public static final int tvPagBuyCountDown = 2131302260;
  public static final int tvPagBuyOriginalPrice = 2131302261;
  public static final int tvPagBuyPrice = 2131302262;
  public static final int tvPagBuyTimes;
  public static final int tvPagBuyTitleNum = 2131302264;
  public static final int tvPagBuyTxtYuanJia = 2131302265;
  public static final int tvPagCountDown;
  public static final int tvPagDesc;
  public static final int tvPagInstructionContent;
  public static final int tvPagInstructionTitle = 2131302269;
  public static final int tvPagOriginalPrice;
  public static final int tvPagPrice;
  public static final int tvPagSaveQDMoney;
  public static final int tvPagSaveTxt;
  public static final int tvPagStatus;
  public static final int tvPagTitleNum;
  public static final int tvPagValidEndTime;
  public static final int tvPagValidStartTime;
  public static final int tvPageName;
  public static final int tvPageTitle = 2131302279;
  public static final int tvParaTipLabel = 2131302280;
  public static final int tvParagraph = 2131302281;
  public static final int tvParagraphCommentCount = 2131302282;
  public static final int tvParentName = 2131302283;
  public static final int tvPay = 2131302284;
  public static final int tvPayAmount = 2131302285;
  public static final int tvPayAmountLabel = 2131302286;
  public static final int tvPayAmountUnit = 2131302287;
  public static final int tvPayDesc = 2131302288;
  public static final int tvPayDescLabel = 2131302289;
  public static final int tvPayMoreDesc = 2131302290;
  public static final int tvPayRemainingTimeColon = 2131302291;
  /**
   * The remaining-time digits run in display order right after the colon. Colon is 2131302291,
   * then Minute1 through Second2 are 2131302292 to 2131302295, so the two minute digits come
   * before the two second digits.
   */
  public static final int tvPayRemainingTimeMinute1 = 2131302292;
  public static final int tvPayRemainingTimeMinute2 = 2131302293;
  public static final int tvPayRemainingTimeSecond1 = 2131302294;
  public static final int tvPayRemainingTimeSecond2 = 2131302295;
  public static final int tvPeopleNumber;
  public static final int tvPeopleNumberDesc;
  public static final int tvPercent;
  public static final int tvPeripheralTitle = 2131302299;
  public static final int tvPersonalForUser = 2131302300;
  public static final int tvPersong = 2131302301;
  public static final int tvPhoneNum;
  public static final int tvPhoneState = 2131302303;
  public static final int tvPhoneStatePermission = 2131302304;
  public static final int tvPingLun = 2131302305;
  public static final int tvPlayCount = 2131302306;
  public static final int tvPlayCountUnit = 2131302307;
  public static final int tvPlaySpeed = 2131302308;
  public static final int tvPointHour = 2131302309;
  public static final int tvPointMinute = 2131302310;
  public static final int tvPoolTitle = 2131302311;
  public static final int tvPopular = 2131302312;
  public static final int tvPosition = 2131302313;
  public static final int tvPostContent = 2131302314;
  public static final int tvPostContentB = 2131302315;
  public static final int tvPostCount;
  public static final int tvPostName = 2131302317;
  public static final int tvPostNumber;
  public static final int tvPostNumberDesc;
  public static final int tvPostTime = 2131302320;
  public static final int tvPostTitle = 2131302321;
  public static final int tvPraise = 2131302322;
  public static final int tvPraiseCount = 2131302323;
  public static final int tvPraiseLabel = 2131302324;
  public static final int tvPre = 2131302325;
  /**
   * tvPre (2131302325) and tvPrePage (2131302326) are distinct from tvNextPage (2131302220).
   * Previous and next ids are not symmetric offsets of each other.
   */
  public static final int tvPrePage = 2131302326;
  public static final int tvPreRankInNormal = 2131302327;
  public static final int tvPreRankInTablist = 2131302328;
  public static final int tvPresent = 2131302329;
  public static final int tvPrice = 2131302330;
  public static final int tvPrivacy;
  public static final int tvPrivilege = 2131302332;
  public static final int tvProfileDesc = 2131302333;
  public static final int tvProfileTitle = 2131302334;
  public static final int tvProgress;
  public static final int tvProgressDesc;
  public static final int tvProtocol;
  public static final int tvPublishTime = 2131302338;
  public static final int tvPublisher;
  public static final int tvPush = 2131302340;
  public static final int tvPushStatus = 2131302341;
  public static final int tvQQ;
  public static final int tvQRCodeLabel = 2131302343;
  public static final int tvRW = 2131302344;
  public static final int tvRank = 2131302345;
  public static final int tvRankDesc;
  public static final int tvRankNum;
  public static final int tvRankTitle = 2131302348;
  public static final int tvRankingDesc = 2131302349;
  public static final int tvRead;
  /**
   * tvRead1 (2131302351) and tvRead2 (2131302352) carry literals, but tvRead does not. Only the
   * numbered two are compile-time constants.
   */
  public static final int tvRead1 = 2131302351;
  public static final int tvRead2 = 2131302352;
  public static final int tvReadAll = 2131302353;
  public static final int tvReadPercent = 2131302354;
  public static final int tvReadPush = 2131302355;
  public static final int tvReadRate;
  public static final int tvReadReport = 2131302357;
  public static final int tvReadTime = 2131302358;
  public static final int tvReadTimeLabel = 2131302359;
  public static final int tvReadTimePagTitle = 2131302360;
  public static final int tvReadTimeShow = 2131302361;
  public static final int tvReadTimeUnit = 2131302362;
  public static final int tvReadingPagUsingTip = 2131302363;
  public static final int tvReadingReport;
  public static final int tvReason = 2131302365;
  public static final int tvRecBookName;
  public static final int tvRecDesc;
  public static final int tvRecUserName;
  public static final int tvRecUserTag;
  public static final int tvRechargeCount = 2131302370;
  public static final int tvRecomWordLimit = 2131302371;
  public static final int tvRecommend;
  public static final int tvRecommendAuthor = 2131302373;
  public static final int tvRecommendCount;
  public static final int tvRecommendDes;
  public static final int tvRecommendFrom = 2131302376;
  public static final int tvRecommendName = 2131302377;
  public static final int tvRecommendUnit;
  public static final int tvRecommendation = 2131302379;
  /**
   * tvRecommendation (2131302379) and tvRecomment (2131302380) are neighbouring but different
   * names and values. tvRecommend, declared above without a literal, is a third separate field.
   */
  public static final int tvRecomment = 2131302380;
  public static final int tvRecord = 2131302381;
  public static final int tvRedPackage = 2131302382;
  public static final int tvRedPacketNum = 2131302383;
  public static final int tvRedeemMsg = 2131302384;
  public static final int tvRedeemName = 2131302385;
  public static final int tvRedeemSubTitle = 2131302386;
  public static final int tvRef = 2131302387;
  public static final int tvRefferContent = 2131302388;
  public static final int tvRefresh = 2131302389;
  public static final int tvRelation = 2131302390;
  public static final int tvRelationName = 2131302391;
  public static final int tvRelationPic = 2131302392;
  public static final int tvRemainAmount = 2131302393;
  public static final int tvRemind;
  public static final int tvRenew;
  /**
   * Fields given a value here are compile-time constants, so javac copies the number into every
   * class that reads them. After changing one, recompile those classes too or they keep using the
   * old id.
   */
  public static final int tvReply = 2131302396;
  public static final int tvReplyContent = 2131302397;
  public static final int tvReport = 2131302398;
  public static final int tvReportTip;
  public static final int tvReward;
  public static final int tvRewardCount = 2131302401;
  public static final int tvRichPosition = 2131302402;
  public static final int tvRichpushTitle = 2131302403;
  public static final int tvRight = 2131302404;
  public static final int tvRightBtn = 2131302405;
  public static final int tvRightIcon = 2131302406;
  public static final int tvRole = 2131302407;
  public static final int tvRoleCount = 2131302408;
  /**
   * tvRoleDes and tvRoleDesc (next line) are separate ids, 2131302409 and 2131302410. Using one in
   * place of the other refers to a different view.
   */
  public static final int tvRoleDes = 2131302409;
  public static final int tvRoleDesc = 2131302410;
  public static final int tvRoleName;
  public static final int tvRolePosition = 2131302412;
  public static final int tvRoleTag = 2131302413;
  public static final int tvRoles;
  public static final int tvRuleTitle;
  public static final int tvSCContent = 2131302416;
  public static final int tvSCName = 2131302417;
  public static final int tvSSR;
  public static final int tvSSRCount;
  public static final int tvSave;
  public static final int tvScInfo = 2131302421;
  public static final int tvScore;
  public static final int tvScrollMode = 2131302423;
  public static final int tvScrollModeLayout = 2131302424;
  public static final int tvSeal = 2131302425;
  public static final int tvSearch = 2131302426;
  public static final int tvSearchResult = 2131302427;
  public static final int tvSearchText = 2131302428;
  public static final int tvSearchTipFrom = 2131302429;
  public static final int tvSearchTipMessage = 2131302430;
  public static final int tvSecond;
  public static final int tvSection = 2131302432;
  public static final int tvSectionHeader = 2131302433;
  public static final int tvSectionName = 2131302434;
  public static final int tvSelectedCountInfo = 2131302435;
  public static final int tvSelectedCoupon = 2131302436;
  public static final int tvSelectedRole = 2131302437;
  public static final int tvSelectedSpecification;
  public static final int tvSelfIntro = 2131302439;
  public static final int tvSend;
  public static final int tvSendAmount = 2131302441;
  public static final int tvSendPost = 2131302442;
  public static final int tvSendSms = 2131302443;
  public static final int tvSender = 2131302444;
  public static final int tvSetting;
  public static final int tvShare;
  public static final int tvShareDate = 2131302447;
  public static final int tvShareDay = 2131302448;
  public static final int tvShareDes = 2131302449;
  public static final int tvShareDesc1 = 2131302450;
  public static final int tvShareDesc2 = 2131302451;
  public static final int tvShareLine = 2131302452;
  public static final int tvShowTime = 2131302453;
  public static final int tvSignBookCountLabel = 2131302454;
  public static final int tvSignBookCountValue = 2131302455;
  public static final int tvSignature = 2131302456;
  public static final int tvSilver = 2131302457;
  public static final int tvSingleHandModeLabel = 2131302458;
  public static final int tvSkip;
  public static final int tvSlogan = 2131302460;
  public static final int tvSlowLabel = 2131302461;
  public static final int tvSmallMore;
  public static final int tvSmallSubTitle = 2131302463;
  public static final int tvSmallTitle;
  public static final int tvSort;
  public static final int tvSortType = 2131302466;
  public static final int tvSource = 2131302467;
  public static final int tvSpecification = 2131302468;
  public static final int tvSquare = 2131302469;
  public static final int tvStar = 2131302470;
  public static final int tvStarHistory;
  public static final int tvStarSubTitle;
  public static final int tvStarTitle;
  public static final int tvStarUnlock;
  public static final int tvState = 2131302475;
  public static final int tvStateLayout = 2131302476;
  public static final int tvStatus;
  public static final int tvStatusText = 2131302478;
  public static final int tvStep1 = 2131302479;
  public static final int tvStep2 = 2131302480;
  public static final int tvStep3 = 2131302481;
  public static final int tvStepDesc = 2131302482;
  public static final int tvStoragePermission = 2131302483;
  public static final int tvStory = 2131302484;
  public static final int tvStoryChapterName = 2131302485;
  public static final int tvStoryContent = 2131302486;
  public static final int tvStoryContent1 = 2131302487;
  public static final int tvStoryContent2 = 2131302488;
  public static final int tvStoryContent3 = 2131302489;
  public static final int tvStoryName = 2131302490;
  public static final int tvStoryName1 = 2131302491;
  public static final int tvStoryName2 = 2131302492;
  public static final int tvStoryName3 = 2131302493;
  public static final int tvStoryPosition1 = 2131302494;
  public static final int tvStoryPosition2 = 2131302495;
  public static final int tvStoryPosition3 = 2131302496;
  public static final int tvSubCategory = 2131302497;
  public static final int tvSubCategoryName = 2131302498;
  public static final int tvSubDeclare = 2131302499;
  public static final int tvSubDesc = 2131302500;
  public static final int tvSubName = 2131302501;
  public static final int tvSubRankEntry = 2131302502;
  public static final int tvSubRankTitle = 2131302503;
  public static final int tvSubText = 2131302504;
  public static final int tvSubTip = 2131302505;
  /**
   * tvSubTitle and tvSubtitle (three lines down) differ only in letter case. Java keeps them as
   * two separate fields.
   */
  public static final int tvSubTitle;
  public static final int tvSubmit;
  public static final int tvSubscribeTitle = 2131302508;
  public static final int tvSubtitle;
  public static final int tvSwitch;
  public static final int tvSwitchLight = 2131302511;
  public static final int tvSyncToDynamic = 2131302512;
  public static final int tvSystemLight = 2131302513;
  public static final int tvSystemUnread;
  public static final int tvTJP = 2131302515;
  public static final int tvTab = 2131302516;
  public static final int tvTag;
  public static final int tvTag1 = 2131302518;
  public static final int tvTag2 = 2131302519;
  public static final int tvTag3 = 2131302520;
  public static final int tvTagDesc;
  public static final int tvTagName = 2131302522;
  public static final int tvTagText = 2131302523;
  public static final int tvTask;
  public static final int tvTaskTitle = 2131302525;
  public static final int tvTaskTitleSub = 2131302526;
  public static final int tvTeenager = 2131302527;
  public static final int tvTellMe = 2131302528;
  public static final int tvTenCallCount;
  public static final int tvText;
  public static final int tvTextCount = 2131302531;
  public static final int tvThankWords = 2131302532;
  public static final int tvThankWordsLimit = 2131302533;
  public static final int tvThemeName = 2131302534;
  public static final int tvThemeSize = 2131302535;
  public static final int tvThirdTitle = 2131302536;
  public static final int tvTicket = 2131302537;
  public static final int tvTicketCount;
  public static final int tvTicketDesc = 2131302539;
  public static final int tvTicketKing = 2131302540;
  public static final int tvTicketLayout = 2131302541;
  public static final int tvTicketName = 2131302542;
  public static final int tvTime;
  public static final int tvTimeLimitLabel = 2131302544;
  public static final int tvTip = 2131302545;
  public static final int tvTipEnd = 2131302546;
  public static final int tvTipLabel = 2131302547;
  public static final int tvTipNum = 2131302548;
  public static final int tvTipSeparator = 2131302549;
  public static final int tvTipStart = 2131302550;
  public static final int tvTipTop = 2131302551;
  public static final int tvTipWordPag = 2131302552;
  public static final int tvTips;
  public static final int tvTitle;
  public static final int tvTitle1 = 2131302555;
  public static final int tvTitleBanner = 2131302556;
  public static final int tvTitleName = 2131302557;
  public static final int tvTitleTip = 2131302558;
  public static final int tvTitleWoman = 2131302559;
  public static final int tvToBottom = 2131302560;
  public static final int tvToTop = 2131302561;
  public static final int tvToast;
  public static final int tvTodayReadTxt = 2131302563;
  public static final int tvTop = 2131302564;
  public static final int tvTopFans = 2131302565;
  public static final int tvTopSubTitle;
  public static final int tvTopTitle = 2131302567;
  public static final int tvTopToast = 2131302568;
  public static final int tvTopToastLayout = 2131302569;
  public static final int tvTopicContentName;
  public static final int tvTopicDesc;
  public static final int tvTopicFollowNum;
  public static final int tvTopicName;
  public static final int tvTopicNum = 2131302574;
  public static final int tvTopicTip = 2131302575;
  public static final int tvTopicTitle = 2131302576;
  public static final int tvTotalAmount = 2131302577;
  public static final int tvTotalBalance = 2131302578;
  public static final int tvTotalCount;
  public static final int tvTotalCountUnit;
  public static final int tvTotalPost = 2131302581;
  public static final int tvTotalPrice = 2131302582;
  public static final int tvTotalProcess = 2131302583;
  public static final int tvTotalTime = 2131302584;
  public static final int tvTotalWords = 2131302585;
  public static final int tvTougao = 2131302586;
  public static final int tvTrackerTitle = 2131302587;
  public static final int tvTrolling = 2131302588;
  public static final int tvTxtDear = 2131302589;
  public static final int tvTxtGenDuo = 2131302590;
  public static final int tvTxtPagTitle;
  public static final int tvTxtTongji = 2131302592;
  public static final int tvTxtValidTime;
  public static final int tvTxtWoZai = 2131302594;
  public static final int tvType = 2131302595;
  public static final int tvTypefaceTitle = 2131302596;
  public static final int tvUnit;
  public static final int tvUnlockTitle = 2131302598;
  public static final int tvUpdateAction = 2131302599;
  public static final int tvUpdateTime = 2131302600;
  public static final int tvUseHanYi = 2131302601;
  public static final int tvUseHistory;
  public static final int tvUseXiTong = 2131302603;
  public static final int tvUserContent;
  public static final int tvUserName;
  public static final int tvUserSubTitle = 2131302606;
  public static final int tvUserTitle = 2131302607;
  public static final int tvValue1 = 2131302608;
  public static final int tvValue2 = 2131302609;
  public static final int tvValueDesc1 = 2131302610;
  public static final int tvValueDesc2 = 2131302611;
  public static final int tvVerifyCode;
  public static final int tvVideo;
  public static final int tvVip = 2131302614;
  public static final int tvVipReadWords;
  public static final int tvVipReadWordsUnit;
  public static final int tvVipTime = 2131302617;
  public static final int tvVipTip = 2131302618;
  public static final int tvVipWords;
  public static final int tvVipWordsUnit;
  public static final int tvVoteCount = 2131302621;
  public static final int tvVoteProgress = 2131302622;
  public static final int tvWatchCount = 2131302623;
  public static final int tvWatchVideoAddPower = 2131302624;
  public static final int tvWatchVideoTip = 2131302625;
  public static final int tvWatchVideoTip2 = 2131302626;
  public static final int tvWaterMark;
  /**
   * tvWeChat and tvWechat (next line) differ only in letter case and are two separate fields.
   * tvWechat holds 2131302629, so the capital C is what selects between them.
   */
  public static final int tvWeChat;
  public static final int tvWechat = 2131302629;
  public static final int tvWeek = 2131302630;
  public static final int tvWeekTag = 2131302631;
  public static final int tvWeibo = 2131302632;
  public static final int tvWelfare = 2131302633;
  public static final int tvWordCount;
  public static final int tvWortBalance = 2131302635;
  public static final int tvXingyaoNum = 2131302636;
  public static final int tvYP = 2131302637;
  public static final int tvYPDesc = 2131302638;
  public static final int tvYear = 2131302639;
  /**
   * tvYuE and tvYue (next line) differ only in case and hold different ids, 2131302640 and
   * 2131302641.
   */
  public static final int tvYuE = 2131302640;
  public static final int tvYue = 2131302641;
  public static final int tvZanCount = 2131302642;
  public static final int tvZhu = 2131302643;
  /**
   * The snake_case names from here on repeat several camelCase ones with different values. For
   * example, tv_right is 2131302794 while tvRight is 2131302404, and tv_reward is 2131302791 while
   * tvReward is a separate field. An id taken from one spelling never matches a view registered
   * under the other.
   */
  public static final int tv_action_button = 2131302644;
  public static final int tv_activity = 2131302645;
  public static final int tv_activity_subtitle = 2131302646;
  public static final int tv_activity_title = 2131302647;
  public static final int tv_album = 2131302648;
  public static final int tv_all_tag = 2131302649;
  public static final int tv_amount = 2131302650;
  public static final int tv_animation = 2131302651;
  public static final int tv_answer_state = 2131302652;
  public static final int tv_app_detail = 2131302653;
  public static final int tv_app_developer = 2131302654;
  public static final int tv_app_name = 2131302655;
  public static final int tv_app_name_title = 2131302656;
  public static final int tv_app_privacy = 2131302657;
  public static final int tv_app_updatetime = 2131302658;
  public static final int tv_app_version = 2131302659;
  public static final int tv_app_version_desc = 2131302660;
  public static final int tv_app_version_desc_spare = 2131302661;
  public static final int tv_app_version_title = 2131302662;
  public static final int tv_audio_des = 2131302663;
  public static final int tv_audio_name = 2131302664;
  public static final int tv_author = 2131302665;
  public static final int tv_award_jyz = 2131302666;
  public static final int tv_award_qdb = 2131302667;
  public static final int tv_balance = 2131302668;
  public static final int tv_balance_qd = 2131302669;
  public static final int tv_balance_tip = 2131302670;
  public static final int tv_banlance = 2131302671;
  public static final int tv_bixin = 2131302672;
  public static final int tv_book = 2131302673;
  public static final int tv_book_content = 2131302674;
  public static final int tv_book_name = 2131302675;
  public static final int tv_buy = 2131302676;
  public static final int tv_cancel = 2131302677;
  public static final int tv_card_count = 2131302678;
  public static final int tv_card_text = 2131302679;
  public static final int tv_catalogue = 2131302680;
  public static final int tv_champion_desc = 2131302681;
  public static final int tv_circle_base_info = 2131302682;
  public static final int tv_circle_content = 2131302683;
  public static final int tv_circle_desc = 2131302684;
  public static final int tv_circle_name = 2131302685;
  public static final int tv_circle_progress = 2131302686;
  public static final int tv_circle_progress_desc = 2131302687;
  public static final int tv_circle_search_cancel = 2131302688;
  public static final int tv_clear_ad = 2131302689;
  public static final int tv_clear_audio = 2131302690;
  public static final int tv_clear_book = 2131302691;
  public static final int tv_clear_comic = 2131302692;
  public static final int tv_clear_db = 2131302693;
  public static final int tv_clear_game = 2131302694;
  public static final int tv_clear_other = 2131302695;
  public static final int tv_clock_in_desc = 2131302696;
  public static final int tv_close_time = 2131302697;
  public static final int tv_close_time_title = 2131302698;
  public static final int tv_close_tip = 2131302699;
  public static final int tv_comment_desc = 2131302700;
  public static final int tv_common_ticket_num = 2131302701;
  public static final int tv_common_verify_edittext_title = 2131302702;
  public static final int tv_common_verify_edittext_verify = 2131302703;
  public static final int tv_content = 2131302704;
  public static final int tv_copy = 2131302705;
  public static final int tv_daily_desc = 2131302706;
  public static final int tv_date = 2131302707;
  public static final int tv_des = 2131302708;
  public static final int tv_desc = 2131302709;
  public static final int tv_detail = 2131302710;
  public static final int tv_detail_money = 2131302711;
  public static final int tv_dianzan = 2131302712;
  public static final int tv_dir_count = 2131302713;
  public static final int tv_dir_name = 2131302714;
  public static final int tv_dismiss = 2131302715;
  public static final int tv_donate_tip = 2131302716;
  public static final int tv_download_rate = 2131302717;
  public static final int tv_download_size = 2131302718;
  public static final int tv_dynamic = 2131302719;
  public static final int tv_empty = 2131302720;
  public static final int tv_enter = 2131302721;
  public static final int tv_error = 2131302722;
  public static final int tv_error_msg = 2131302723;
  public static final int tv_essence_desc = 2131302724;
  public static final int tv_favour = 2131302725;
  public static final int tv_footer_note = 2131302726;
  public static final int tv_free_balance = 2131302727;
  public static final int tv_get = 2131302728;
  public static final int tv_get_info = 2131302729;
  public static final int tv_get_validate_code = 2131302730;
  public static final int tv_give_up = 2131302731;
  public static final int tv_go = 2131302732;
  public static final int tv_goto_capsule_channel = 2131302733;
  public static final int tv_goto_topic_square = 2131302734;
  public static final int tv_guide_text = 2131302735;
  public static final int tv_hint = 2131302736;
  public static final int tv_hongbao_count = 2131302737;
  public static final int tv_hongbao_value = 2131302738;
  public static final int tv_horizontal_pic_title = 2131302739;
  public static final int tv_hours = 2131302740;
  public static final int tv_info = 2131302741;
  public static final int tv_interaction = 2131302742;
  public static final int tv_invite = 2131302743;
  public static final int tv_is_whole_sale = 2131302744;
  public static final int tv_join = 2131302745;
  public static final int tv_kanguo = 2131302746;
  public static final int tv_like_desc = 2131302747;
  public static final int tv_likecount = 2131302748;
  public static final int tv_limit_price = 2131302749;
  public static final int tv_little_concern_suggest = 2131302750;
  public static final int tv_member = 2131302751;
  public static final int tv_message = 2131302752;
  public static final int tv_minutes = 2131302753;
  public static final int tv_money = 2131302754;
  public static final int tv_more = 2131302755;
  public static final int tv_name = 2131302756;
  public static final int tv_name_desc = 2131302757;
  public static final int tv_new = 2131302758;
  public static final int tv_new_tag = 2131302759;
  public static final int tv_new_user_question_welcome = 2131302760;
  public static final int tv_notice = 2131302761;
  public static final int tv_num = 2131302762;
  public static final int tv_only_buy = 2131302763;
  public static final int tv_open = 2131302764;
  public static final int tv_origin_price = 2131302765;
  public static final int tv_pay = 2131302766;
  public static final int tv_permission_desc = 2131302767;
  public static final int tv_permission_description = 2131302768;
  public static final int tv_permission_title = 2131302769;
  public static final int tv_pinglun = 2131302770;
  public static final int tv_playing = 2131302771;
  public static final int tv_point = 2131302772;
  public static final int tv_preview = 2131302773;
  public static final int tv_price = 2131302774;
  public static final int tv_privacy_policy = 2131302775;
  public static final int tv_progress = 2131302776;
  public static final int tv_rank_title = 2131302777;
  public static final int tv_rank_updatetime = 2131302778;
  public static final int tv_reader_eye = 2131302779;
  public static final int tv_rebuild_suggest = 2131302780;
  public static final int tv_receive_comment_desc = 2131302781;
  public static final int tv_receive_like_desc = 2131302782;
  public static final int tv_red_pocket_alert_info = 2131302783;
  public static final int tv_red_pocket_dian = 2131302784;
  public static final int tv_red_pocket_gong = 2131302785;
  public static final int tv_red_pocket_info = 2131302786;
  public static final int tv_ref = 2131302787;
  public static final int tv_relate_role = 2131302788;
  public static final int tv_remind = 2131302789;
  public static final int tv_replycount = 2131302790;
  public static final int tv_reward = 2131302791;
  public static final int tv_reward_content = 2131302792;
  public static final int tv_reward_count = 2131302793;
  public static final int tv_right = 2131302794;
  public static final int tv_right_btn = 2131302795;
  public static final int tv_role = 2131302796;
  public static final int tv_role_name = 2131302797;
  public static final int tv_role_position = 2131302798;
  public static final int tv_role_relation = 2131302799;
  public static final int tv_role_tag = 2131302800;
  public static final int tv_score = 2131302801;
  public static final int tv_scroll_mode_normal = 2131302802;
  public static final int tv_scroll_mode_reverse = 2131302803;
  public static final int tv_scroll_mode_scroll = 2131302804;
  public static final int tv_search = 2131302805;
  public static final int tv_search_tag = 2131302806;
  public static final int tv_seconds = 2131302807;
  public static final int tv_section = 2131302808;
  public static final int tv_section_count = 2131302809;
  public static final int tv_selected = 2131302810;
  public static final int tv_send_barrage = 2131302811;
  public static final int tv_send_red_pocket_help;
  public static final int tv_show_account = 2131302813;
  public static final int tv_show_reply = 2131302814;
  public static final int tv_show_unlock = 2131302815;
  public static final int tv_snapshot = 2131302816;
  public static final int tv_source = 2131302817;
  public static final int tv_span = 2131302818;
  public static final int tv_split = 2131302819;
  public static final int tv_star_count = 2131302820;
  public static final int tv_star_rank = 2131302821;
  public static final int tv_status = 2131302822;
  public static final int tv_status_text = 2131302823;
  public static final int tv_stop_play = 2131302824;
  public static final int tv_stop_scroll = 2131302825;
  public static final int tv_story_name = 2131302826;
  public static final int tv_sub_title = 2131302827;
  public static final int tv_subnum = 2131302828;
  public static final int tv_subtitle = 2131302829;
  public static final int tv_support = 2131302830;
  public static final int tv_tag = 2131302831;
  public static final int tv_tag1 = 2131302832;
  public static final int tv_tag2 = 2131302833;
  public static final int tv_tag3 = 2131302834;
  public static final int tv_tag_count;
  public static final int tv_tag_name = 2131302836;
  public static final int tv_tail = 2131302837;
  public static final int tv_task_begin_time = 2131302838;
  public static final int tv_test_geetest = 2131302839;
  public static final int tv_test_geetest_cof = 2131302840;
  public static final int tv_test_geetest_cord = 2131302841;
  public static final int tv_text = 2131302842;
  public static final int tv_ticket = 2131302843;
  public static final int tv_time = 2131302844;
  public static final int tv_tip = 2131302845;
  public static final int tv_title;
  public static final int tv_title_gift = 2131302847;
  public static final int tv_top_news = 2131302848;
  public static final int tv_top_story_content = 2131302849;
  public static final int tv_topic = 2131302850;
  public static final int tv_topic_content = 2131302851;
  public static final int tv_topic_name = 2131302852;
  public static final int tv_topic_title = 2131302853;
  public static final int tv_total_amount = 2131302854;
  public static final int tv_total_balance = 2131302855;
  public static final int tv_total_count = 2131302856;
  public static final int tv_total_price = 2131302857;
  public static final int tv_try_again = 2131302858;
  public static final int tv_tts_notification_artistalbum = 2131302859;
  public static final int tv_tts_notification_trackname = 2131302860;
  public static final int tv_unit = 2131302861;
  public static final int tv_update_day = 2131302862;
  public static final int tv_update_unit = 2131302863;
  public static final int tv_user_name = 2131302864;
  /**
   * tv_username and tv_user_name (previous line) are distinct ids, 2131302865 and 2131302864.
   */
  public static final int tv_username = 2131302865;
  public static final int tv_wifi_tips = 2131302866;
  public static final int tv_worth_balance = 2131302867;
  public static final int tv_zan_count = 2131302868;
  public static final int tvfanstitle = 2131302869;
  public static final int twoBookLayout = 2131302870;
  public static final int txAndroidId = 2131302871;
  public static final int txImei = 2131302872;
  public static final int txItem = 2131302873;
  public static final int txQImei = 2131302874;
  public static final int txQImei36 = 2131302875;
  public static final int txTitle = 2131302876;
  public static final int tx_hongbao = 2131302877;
  public static final int txt = 2131302878;
  public static final int txtFoo;
  public static final int txtIPOne = 2131302880;
  public static final int txtIconImg = 2131302881;
  public static final int txtImg = 2131302882;
  public static final int txtItem = 2131302883;
  public static final int txtLikeCount;
  public static final int txtReplyCount = 2131302885;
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

    static {
        // These values are set when the class is initialized, not inlined into callers. A changed
        // value reaches every reader without recompiling the readers.
        Area = 2131296257;
        ChapterName = 2131296265;
        Desc = 2131296266;
        Time = 2131296316;
        // Steps between neighbours vary. Time is 2131296316 and adContainer is 2131296395, which
        // is 79 apart, while adContainer to adLayout is 3. No id can be reached from another by a
        // fixed offset.
        adContainer = 2131296395;
        adLayout = 2131296398;
        adView = 2131296400;
        // ad_layout (2131296402) and adLayout (2131296398) differ only by the underscore and
        // letter case, yet they are separate ids. Looking up one never yields the other.
        ad_layout = 2131296402;
        // ad_one_bg through ad_one_title_tv take nine consecutive values, 2131296403 to
        // 2131296411. Stepping from ad_one_bg by +1 reaches each of them only while this run stays
        // unbroken.
        ad_one_bg = 2131296403;
        ad_one_icon = 2131296404;
        ad_one_icon_clip = 2131296405;
        ad_one_local_bg = 2131296406;
        ad_one_red_dot = 2131296407;
        ad_one_shadow_card = 2131296408;
        ad_one_sub_tv = 2131296409;
        ad_one_sub_tv_sub = 2131296410;
        ad_one_title_tv = 2131296411;
        // The tags and the three ad groups follow name order (one, three, two), not the order of
        // the words. ad_tag_three is 2131296413 and ad_tag_two is 2131296414. ad_three_bg is
        // 2131296415 and ad_two_bg is 2131296424, so the "two" group carries the highest values of
        // the three.
        ad_tag_one = 2131296412;
        ad_tag_three = 2131296413;
        ad_tag_two = 2131296414;
        // The "three" group runs 2131296415 to 2131296423 and the "two" group runs 2131296424 to
        // 2131296432. Each is nine consecutive values, the same shape as the "one" group. The
        // offset from any group's bg to its title_tv is 8.
        ad_three_bg = 2131296415;
        ad_three_icon = 2131296416;
        ad_three_icon_clip = 2131296417;
        ad_three_local_bg = 2131296418;
        ad_three_red_dot = 2131296419;
        ad_three_shadow_card = 2131296420;
        ad_three_sub_tv = 2131296421;
        ad_three_sub_tv_sub = 2131296422;
        ad_three_title_tv = 2131296423;
        ad_two_bg = 2131296424;
        ad_two_icon = 2131296425;
        ad_two_icon_clip = 2131296426;
        ad_two_local_bg = 2131296427;
        ad_two_red_dot = 2131296428;
        ad_two_shadow_card = 2131296429;
        ad_two_sub_tv = 2131296430;
        ad_two_sub_tv_sub = 2131296431;
        ad_two_title_tv = 2131296432;
        // add is 2131296434 and addBG is 2131296435, but addBookShelfLayout is 2131296437.
        // Neighbouring names are not always neighbouring values.
        add = 2131296434;
        addBG = 2131296435;
        addBookShelfLayout = 2131296437;
        addRecommendContainer = 2131296448;
        addRoleCover = 2131296450;
        animView = 2131296482;
        appBar = 2131296493;
        appbarLayout = 2131296496;
        arrow = 2131296499;
        arrowIv = 2131296500;
        audioBookLayout = 2131296514;
        authorContainer = 2131296543;
        authorNameTxt = 2131296554;
        avatorIv = 2131296587;
        award = 2131296588;
        back = 2131296592;
        backIv = 2131296595;
        backgroundContainer = 2131296597;
        badgeLayout = 2131296601;
        banner = 2131296606;
        bannerBackground = 2131296607;
        baseInfoLayout = 2131296628;
        beginTimeBar = 2131296639;
        bg = 2131296642;
        bgBottom = 2131296644;
        bgCFTarget = 2131296645;
        bgCard = 2131296646;
        bgContent = 2131296647;
        bgContentOne = 2131296648;
        bgNoisy = 2131296655;
        bgPag = 2131296656;
        bgRoot = 2131296657;
        bgStatus = 2131296658;
        bigMemeBtn = 2131296661;
        bigMemeContainer = 2131296662;
        bigMemeImage = 2131296663;
        bigMemeText = 2131296665;
        blurLayout = 2131296670;
        bodyFacePanel = 2131296672;
        bookAuthorModuleView = 2131296676;
        bookCard = 2131296682;
        bookCircleModuleView = 2131296687;
        bookColumnView = 2131296689;
        bookContent = 2131296690;
        bookCoveImg = 2131296691;
        bookCover = 2131296692;
        bookCoverView = 2131296698;
        bookDerivativeContentView = 2131296699;
        bookListNameTv = 2131296717;
        bookListOne = 2131296718;
        bookListTagView = 2131296719;
        bookListTwo = 2131296720;
        bookLookForModuleView = 2131296721;
        bookNameTv = 2131296728;
        bookNameTxt = 2131296729;
        bookRecommendLayout = 2131296735;
        bookUpdateStatus = 2131296742;
        bottomLayout = 2131296822;
        bottomLeftLayout = 2131296825;
        bottomRv = 2131296828;
        bottomView = 2131296832;
        boyView = 2131296851;
        broadcastBanner = 2131296856;
        btn = 2131296865;
        btnBack = 2131296882;
        btnBetNotOK = 2131296883;
        btnBetOK = 2131296884;
        btnBottom = 2131296886;
        btnBuy = 2131296888;
        btnCancel = 2131296889;
        btnCheckIn = 2131296895;
        btnChoose = 2131296898;
        btnClose = 2131296901;
        btnContentFollow = 2131296904;
        btnContentVote = 2131296905;
        btnDirTag = 2131296909;
        btnDrawableVote = 2131296911;
        btnEnterCircle = 2131296914;
        btnFollow = 2131296920;
        btnGoToInvest = 2131296924;
        btnHot = 2131296929;
        btnLeague = 2131296933;
        btnLeave = 2131296934;
        btnLogin = 2131296937;
        btnLottery = 2131296938;
        btnNew = 2131296940;
        btnPay = 2131296947;
        btnPromote = 2131296950;
        btnQuickPay = 2131296954;
        btnReadRecent = 2131296956;
        btnReadingReport = 2131296958;
        btnReceive = 2131296959;
        btnRetry = 2131296963;
        btnReward = 2131296964;
        btnRoleRank = 2131296968;
        btnSave = 2131296969;
        btnSelect = 2131296971;
        btnSendHongBao = 2131296973;
        btnShare = 2131296974;
        btnSubmit = 2131296979;
        btnSubscibe = 2131296980;
        btnSubtitle = 2131296981;
        btnSubtype = 2131296982;
        btnSwitch = 2131296984;
        btnTask = 2131296987;
        btnTicket = 2131296989;
        btnTitle = 2131296992;
        btnType = 2131297000;
        btnUseTheme = 2131297001;
        btnVideoCheckIn = 2131297002;
        btnWrite = 2131297004;
        btnZhuLi = 2131297005;
        button = 2131297049;
        buttonEmpty = 2131297050;
        buttonWidget = 2131297054;
        buyChapterButton = 2131297058;
        buyChapterLayout = 2131297059;
        callCardLayout = 2131297081;
        cancel = 2131297083;
        capsuleTag = 2131297090;
        captureView = 2131297091;
        cardContainer = 2131297095;
        cardLayout = 2131297098;
        cardLayout2 = 2131297099;
        cardRegion = 2131297102;
        cardShadow = 2131297105;
        cardTextLayout = 2131297106;
        cbSyncToDynamic = 2131297121;
        cfBack = 2131297153;
        cfBackBg = 2131297154;
        cfBottomBtnBg = 2131297156;
        cfBottomContainer = 2131297157;
        cfBottomDiscussCount = 2131297158;
        cfBottomOrder = 2131297161;
        cfBottomSubtitle = 2131297164;
        cfBottomTitle = 2131297165;
        cfDesSubtitle = 2131297166;
        cfDesTitle = 2131297167;
        cfDowntime = 2131297168;
        cfDowntimeDes = 2131297169;
        cfHeadImages = 2131297170;
        cfHeadImagesCursor = 2131297172;
        cfImage = 2131297173;
        cfInfo = 2131297174;
        cfMoney = 2131297175;
        cfProgressBg = 2131297176;
        cfProgressGroup = 2131297177;
        cfProjectAvatar = 2131297178;
        cfProjectContainer = 2131297179;
        cfProjectName = 2131297180;
        cfProjectTag = 2131297181;
        cfShare = 2131297182;
        cfShareBg = 2131297183;
        cfState = 2131297184;
        cfStateSuccess = 2131297185;
        cfSupportCount = 2131297186;
        cfTargetMoney = 2131297188;
        cfTargetPhase = 2131297189;
        cfTargetProgress = 2131297190;
        cfTargetProgressBg = 2131297191;
        cfTargetProgressText = 2131297192;
        cfTargetText = 2131297193;
        cfTitle = 2131297194;
        cfTopBarBg = 2131297195;
        cfTopTitle = 2131297196;
        cfUpdateImage = 2131297197;
        cfUpdatePlay = 2131297198;
        cfUpdateTime = 2131297199;
        cfUpdateTitle = 2131297200;
        changeView = 2131297203;
        chapterContentTv = 2131297209;
        chapterNameTv = 2131297212;
        chapterReverse = 2131297213;
        chapterUpdateContainer = 2131297215;
        checkBox = 2131297240;
        checkMan = 2131297243;
        checkWoman = 2131297248;
        chooseStickerGroup = 2131297267;
        circleBg = 2131297272;
        circleMark = 2131297273;
        circleRootView = 2131297275;
        circleView = 2131297276;
        // containerLayout (2131297380) and container_layout (2131297383) are two ids. Which
        // spelling a caller uses decides which view it reaches.
        // day1 to day7 run 2131297476 to 2131297482 with no gap. With this set, day1 + 6 equals
        // day7 and dayN equals day1 + (N - 1).
        // errorView (2131297700) and error_view (2131297707) are separate values. The same holds
        // for every camelCase/underscore pair in this block.
        // fakeTop (2131297758) and fake_top (2131297759) sit one apart but remain different ids.
        fireIcon = 2131297821;
        flLeft = 2131297846;
        floatingView = 2131297866;
        followBtn = 2131297880;
        followEntranceView = 2131297883;
        footPrintContainer = 2131297886;
        footer = 2131297888;
        footprintTv = 2131297889;
        forwardCount = 2131297895;
        galleryMaskLayout = 2131297917;
        gift = 2131297944;
        giftLayout = 2131297947;
        girlView = 2131297948;
        goReadLayout = 2131297953;
        goReaderLayout = 2131297955;
        gotoApp = 2131297965;
        gotoAutoTracker = 2131297966;
        gotoAutoTrackerWindowTool = 2131297967;
        gotoDeveloperMode = 2131297969;
        gotoLogin = 2131297970;
        gridWidget = 2131297982;
        group = 2131297984;
        // group1 and group2 are 2131297985 and 2131297986. The word spellings groupOne
        // (2131297992) and groupTwo (2131297995) are different ids and are not consecutive.
        group1 = 2131297985;
        group2 = 2131297986;
        groupOne = 2131297992;
        groupText = 2131297994;
        groupTwo = 2131297995;
        h5Env = 2131298068;
        headIv = 2131298077;
        header = 2131298079;
        headerRv = 2131298082;
        headerTv = 2131298084;
        hongbaoSquareTv = 2131298111;
        honorImg = 2131298117;
        honorScrollBanner = 2131298120;
        honorTv = 2131298121;
        horizontalLine = 2131298125;
        hotRV = 2131298137;
        hotSaleWidget = 2131298138;
        hotTagRankWidget = 2131298139;
        hot_container = 2131298142;
        huanyipiTv = 2131298147;
        // icEmoji1 to icEmoji9 run 2131298164 to 2131298172, nine consecutive values. icEmoji1 + 8
        // equals icEmoji9.
        icEmoji1 = 2131298164;
        icEmoji2 = 2131298165;
        icEmoji3 = 2131298166;
        icEmoji4 = 2131298167;
        icEmoji5 = 2131298168;
        icEmoji6 = 2131298169;
        icEmoji7 = 2131298170;
        icEmoji8 = 2131298171;
        icEmoji9 = 2131298172;
        icRewardResult = 2131298173;
        icon = 2131298175;
        iconIv = 2131298180;
        image = 2131298221;
        imageGridView = 2131298227;
        imageView = 2131298229;
        // imageView6 stands alone. There is no imageView1 to imageView5 here, so the digit is part
        // of the name, not an index into a run.
        imageView6 = 2131298235;
        indicator = 2131298339;
        indicatorLayout = 2131298340;
        innerRecyclerView = 2131298350;
        interaction_error = 2131298361;
        interaction_error_text = 2131298362;
        interceptor = 2131298370;
        interestEmptyContainer = 2131298371;
        investNumTv = 2131298375;
        itemBook = 2131298405;
        itemBookShadow = 2131298406;
        itemCapsule = 2131298407;
        itemCapsuleShadow = 2131298408;
        itemColumn = 2131298409;
        itemColumnShadow = 2131298410;
        itemImage = 2131298412;
        itemImageShadow = 2131298413;
        itemText = 2131298419;
        itemTextShadow = 2131298422;
        itemVideo = 2131298424;
        itemVideoShadow = 2131298425;
        itemView = 2131298426;
        ivAction = 2131298436;
        ivAd = 2131298438;
        ivAdd = 2131298439;
        ivAddBookShelf = 2131298441;
        ivArrow = 2131298456;
        ivAudioTag = 2131298464;
        ivAuthorArrow = 2131298466;
        ivAuthorAvatar = 2131298467;
        ivAutoBuy = 2131298472;
        ivAward = 2131298476;
        ivAwardStatus = 2131298477;
        ivBack = 2131298478;
        ivBackground = 2131298479;
        ivBadge = 2131298480;
        ivBetStatus = 2131298490;
        ivBg = 2131298491;
        ivBookCover = 2131298504;
        ivBookGrade = 2131298507;
        ivBowl = 2131298525;
        ivCD = 2131298528;
        ivCard = 2131298532;
        ivCard2 = 2131298535;
        ivCardBorder = 2131298544;
        ivCardBorder2 = 2131298545;
        ivCardCover = 2131298546;
        ivCardLvl = 2131298547;
        ivCardStarLvl = 2131298548;
        ivCardTitle = 2131298549;
        ivCheck = 2131298557;
        ivCircleIcon = 2131298559;
        ivClearText = 2131298564;
        ivClose = 2131298566;
        ivCoin = 2131298567;
        ivCommentSort = 2131298573;
        ivContent = 2131298575;
        ivCover = 2131298580;
        ivCoverBackground = 2131298581;
        ivCoverBg = 2131298582;
        ivDelete = 2131298589;
        ivDesk = 2131298592;
        ivDirTag = 2131298594;
        ivEmpty = 2131298603;
        ivExpanded = 2131298609;
        ivFragment = 2131298634;
        ivGetCard = 2131298646;
        ivGotAward = 2131298650;
        ivGroup = 2131298654;
        ivHasBetNotOK = 2131298656;
        ivHasBetOK = 2131298657;
        ivHead = 2131298658;
        ivHeadMan = 2131298663;
        ivHeadView = 2131298664;
        ivHeadWoman = 2131298665;
        ivHeaderBg = 2131298666;
        ivHelp = 2131298667;
        ivHot = 2131298671;
        ivIcon = 2131298673;
        ivIconMask = 2131298676;
        ivImage = 2131298677;
        ivImageBg = 2131298678;
        ivIsCircleVisible = 2131298681;
        ivJiantou = 2131298686;
        ivLeagueIcon = 2131298692;
        ivLeft = 2131298693;
        ivLike = 2131298706;
        ivLikeIcon = 2131298710;
        ivLostBook = 2131298713;
        ivLostBookBig = 2131298714;
        ivMore = 2131298723;
        ivMoreBetRecord = 2131298724;
        ivNineView = 2131298733;
        ivPagFirstUsing = 2131298744;
        ivPagPriceTip = 2131298745;
        ivPhoneLogin = 2131298748;
        ivPic = 2131298749;
        ivPlay = 2131298752;
        ivPool = 2131298758;
        ivPoolText = 2131298759;
        // ivQRCode (2131298777) and ivQrCode (2131298779) differ only in letter case. Field names
        // are case-sensitive, and these values differ too.
        ivQQ = 2131298776;
        ivQRCode = 2131298777;
        ivQrCode = 2131298779;
        ivQuestion = 2131298780;
        ivQuoteOne = 2131298784;
        ivRankNum = 2131298790;
        ivRead = 2131298792;
        ivReadTimePagTitleTip = 2131298794;
        ivRefresh = 2131298797;
        ivRight = 2131298803;
        ivRole = 2131298810;
        ivRoleGallery = 2131298811;
        ivSSR = 2131298816;
        ivSave = 2131298817;
        ivShadow = 2131298826;
        ivShare = 2131298827;
        ivSort = 2131298837;
        ivSticker = 2131298849;
        ivSub = 2131298851;
        ivSuperFan = 2131298853;
        ivTag = 2131298857;
        ivTagBg = 2131298858;
        ivTask = 2131298861;
        ivTaskArrow = 2131298862;
        ivText = 2131298865;
        ivTip = 2131298875;
        ivTitleIcon = 2131298879;
        ivTop = 2131298882;
        ivTopArrow = 2131298883;
        ivTopicHeader = 2131298889;
        ivUserHead = 2131298899;
        ivUserIcon = 2131298900;
        ivUserLv1 = 2131298904;
        ivUserTag = 2131298908;
        ivWeChat = 2131298915;
        ivWeChatMoment = 2131298916;
        ivWeibo = 2131298918;
        // ivYiwen (2131298925), iv_yiwen (2131299016) and mIvYiWen (2131299932) are three distinct
        // ids. A lookup with one spelling does not find a view tagged with another.
        ivYiwen = 2131298925;
        ivYoujiantou = 2131298926;
        iv_yiwen = 2131299016;
        // ivlike (2131299018) and ivLike (2131298706) are separate ids despite differing only in
        // case.
        ivlike = 2131299018;
        joinMemberLayout = 2131299023;
        largeLine = 2131299080;
        lastPageAlsoReadView = 2131299083;
        lastPageBookListView = 2131299084;
        lastPageBookRecommendView = 2131299085;
        lastPageCircleView = 2131299086;
        lastPageTryReadView = 2131299087;
        layBg = 2131299090;
        layContainer = 2131299093;
        layFollow = 2131299095;
        layInner = 2131299096;
        layInteraction = 2131299097;
        layNum = 2131299100;
        layOne = 2131299101;
        laySelectedRole = 2131299103;
        laySquare = 2131299105;
        layTop = 2131299108;
        layTopFunction = 2131299109;
        layUser = 2131299110;
        layoutAD = 2131299114;
        layoutAdv = 2131299125;
        layoutAllBuy = 2131299127;
        layoutAuthorInfo = 2131299136;
        layoutBetDetail = 2131299154;
        layoutBg = 2131299155;
        layoutBook = 2131299157;
        layoutBookHonor = 2131299161;
        layoutBookInfo = 2131299162;
        layoutBookLevel = 2131299163;
        layoutBottom = 2131299168;
        layoutBridge = 2131299178;
        layoutCardReward = 2131299199;
        layoutCategory = 2131299201;
        layoutChooseOption = 2131299212;
        layoutChoseBook = 2131299213;
        layoutComment = 2131299226;
        layoutContainer = 2131299229;
        layoutContent = 2131299230;
        layoutFans = 2131299260;
        layoutFav = 2131299264;
        layoutForward = 2131299279;
        layoutHeader = 2131299289;
        layoutInteraction = 2131299297;
        layoutLabel = 2131299302;
        layoutLevelInfo = 2131299313;
        layoutLevelShare = 2131299314;
        layoutLike = 2131299316;
        layoutLoadingBar = 2131299318;
        layoutMasterComment = 2131299326;
        layoutMore = 2131299334;
        layoutNextChapter = 2131299345;
        layoutNoBet = 2131299347;
        layoutPagBuy = 2131299362;
        layoutPagStatus = 2131299364;
        layoutPoolOnly = 2131299371;
        layoutPreferenceSetting = 2131299377;
        layoutProgress = 2131299381;
        layoutProtocol = 2131299382;
        layoutRankDesc = 2131299387;
        layoutReadingPagBugView = 2131299394;
        layoutReadingPagBuyHistory = 2131299395;
        layoutReadingPagContainer = 2131299396;
        layoutReadingPagUsingView = 2131299397;
        layoutReadingPagView = 2131299398;
        layoutReadingReport = 2131299399;
        layoutRecommendComment = 2131299403;
        layoutRenew = 2131299409;
        layoutRewardInfo = 2131299412;
        layoutRoot = 2131299422;
        layoutSSRShop = 2131299423;
        layoutScrollBanner = 2131299426;
        layoutSendPost = 2131299435;
        layoutSuperFan = 2131299458;
        layoutSwipeRefresh = 2131299459;
        layoutSyncToDynamic = 2131299460;
        layoutTab = 2131299466;
        layoutTag = 2131299470;
        layoutTagDesc = 2131299475;
        layoutTicket = 2131299479;
        layoutTitleBar = 2131299486;
        layoutToast = 2131299488;
        layoutToolBar = 2131299489;
        layoutTotalPost = 2131299500;
        layoutTrumpet = 2131299504;
        layoutUser = 2131299511;
        layoutVideo = 2131299513;
        layoutViewPager = 2131299515;
        leadingPointView = 2131299556;
        leagueRecyclerView = 2131299558;
        leftBtnLayout = 2131299563;
        leftTextView = 2131299567;
        leftTv = 2131299569;
        leftYPContainer = 2131299573;
        length = 2131299576;
        light = 2131299580;
        likeInfoContainer = 2131299585;
        limitWidget = 2131299589;
        // line1Tv and line2Tv are consecutive (2131299611, 2131299612), but line3Tv is 2131299614.
        // Adding 2 to line1Tv does not give line3Tv.
        line1Tv = 2131299611;
        line2Tv = 2131299612;
        line3Tv = 2131299614;
        linearHeader = 2131299622;
        linkIcon = 2131299634;
        linkSelected = 2131299636;
        linkSubtitle = 2131299637;
        linkTitle = 2131299638;
        listDirectory = 2131299643;
        listMark = 2131299645;
        list_header = 2131299652;
        llBottom = 2131299668;
        llCenter = 2131299675;
        llChapter = 2131299676;
        llDetail = 2131299686;
        llJubao = 2131299694;
        llLike = 2131299696;
        llPushContent = 2131299709;
        llQQ = 2131299710;
        llRoles = 2131299720;
        llSave = 2131299722;
        llShare = 2131299726;
        llShareAction = 2131299727;
        llShareActionView = 2131299728;
        llTimeArea = 2131299736;
        llTitle = 2131299737;
        llTitleIcon = 2131299738;
        llTitlebarRoot = 2131299739;
        llWeChat = 2131299744;
        llWeChatMoment = 2131299745;
        llWeibo = 2131299746;
        loadingView = 2131299786;
        loading_animation_view = 2131299787;
        // loadingView (2131299786) and loading_view (2131299800) are distinct.
        // loading_animation_view (2131299787) falls between them in value order.
        loading_view = 2131299800;
        loginEnv = 2131299808;
        loginEnvNormal = 2131299809;
        loginEnvTest = 2131299810;
        lv = 2131299831;
        lvCount = 2131299833;
        lvTitle = 2131299836;
        mAppbarLayout = 2131299838;
        mBookListLay = 2131299843;
        mBtnPublish = 2131299852;
        mBtnStart = 2131299853;
        mBtnStop = 2131299854;
        mCircleLay = 2131299860;
        mCoverIv = 2131299866;
        mDescTv = 2131299876;
        mDonateContainer = 2131299877;
        mEditText = 2131299880;
        mEmojiView = 2131299882;
        mEtSearch = 2131299883;
        mFindVP = 2131299885;
        mFollowCircleRv = 2131299890;
        mFollowMorell = 2131299892;
        mGetMoreCommentBtn = 2131299897;
        mHeaderLayout = 2131299905;
        mHelperImg = 2131299906;
        mIvAvatar = 2131299908;
        mIvBaseCircle = 2131299909;
        mIvBookCover = 2131299910;
        mIvBookCoverFront = 2131299912;
        mIvChangeRole = 2131299914;
        mIvClearTxt = 2131299915;
        mIvEmoji = 2131299916;
        mIvFemale = 2131299917;
        mIvHeader = 2131299918;
        mIvIcon = 2131299919;
        mIvLevelArrow = 2131299920;
        mIvLevelIcon = 2131299921;
        mIvLevelShare = 2131299922;
        mIvMale = 2131299923;
        mIvPic = 2131299924;
        mIvRoleAvatar = 2131299925;
        mIvSearchIcon = 2131299926;
        mIvStatus = 2131299927;
        mIvTag = 2131299928;
        // mIvUserHead1 to mIvUserHead3 are consecutive, 2131299929 to 2131299931.
        mIvUserHead1 = 2131299929;
        mIvUserHead2 = 2131299930;
        mIvUserHead3 = 2131299931;
        mIvYiWen = 2131299932;
        mLayoutAvatar = 2131299933;
        mLayoutBack = 2131299934;
        mLayoutBook = 2131299935;
        mLayoutCenter = 2131299936;
        mLayoutChooseRole = 2131299938;
        mLayoutContainer = 2131299939;
        mLayoutDonate = 2131299943;
        mLayoutFans = 2131299944;
        mLayoutFemale = 2131299945;
        mLayoutMale = 2131299946;
        mLayoutMonthTicket = 2131299947;
        mLayoutPlay = 2131299949;
        mLayoutProgress = 2131299950;
        mLayoutRecomTicket = 2131299951;
        mLayoutReset = 2131299952;
        mLayoutTitle = 2131299955;
        mLayoutTotalRank = 2131299957;
        mLayoutZhuLi = 2131299958;
        mLeftLine = 2131299959;
        mListView = 2131299962;
        mMoreTextView = 2131299975;
        mNameTv = 2131299977;
        mNestedScrollView = 2131299978;
        mNumTv = 2131299985;
        mPagLevel = 2131299986;
        mPagLightEffect = 2131299987;
        mPagviewPlaying = 2131299988;
        mProgressLevel = 2131299993;
        mRedPoint = 2131300000;
        mRefreshLayout = 2131300001;
        mRightLine = 2131300003;
        mRotateIvCover = 2131300004;
        mRvFans = 2131300006;
        mRvHeader = 2131300007;
        mRvRole = 2131300008;
        mScrollBanner = 2131300009;
        mShadowView = 2131300012;
        mTabLayout = 2131300017;
        mTabView = 2131300018;
        mTopBannerLayout = 2131300024;
        mTopBar = 2131300025;
        mTopChasedBtn = 2131300026;
        mTopSearchBtn = 2131300029;
        mTvAuthorName = 2131300030;
        mTvBookLevel = 2131300031;
        mTvBookLevelAchieve = 2131300032;
        mTvBookName = 2131300033;
        mTvCancel = 2131300034;
        mTvCircleName = 2131300035;
        mTvClear = 2131300036;
        mTvCommentCount = 2131300037;
        mTvContent = 2131300039;
        mTvCount = 2131300040;
        mTvCurrentLevel = 2131300041;
        mTvDate = 2131300042;
        mTvDetail = 2131300043;
        mTvDiscussCount = 2131300044;
        mTvDownBackTip = 2131300045;
        mTvGodLike = 2131300046;
        mTvLevelScore = 2131300047;
        mTvLevelTitle = 2131300048;
        mTvName = 2131300050;
        mTvNextLevel = 2131300051;
        mTvNextNeedDesc = 2131300052;
        mTvParagraphContent = 2131300053;
        mTvPostContent = 2131300054;
        mTvPostTitle = 2131300055;
        mTvReward = 2131300057;
        mTvScore = 2131300060;
        mTvStatus = 2131300061;
        mTvStatusTip = 2131300062;
        mTvSubTitle = 2131300063;
        mTvTime = 2131300064;
        mTvTitle = 2131300065;
        mTvTitleName = 2131300066;
        mTvTotalCount = 2131300067;
        mTvUnread = 2131300068;
        mTvUpBackTip = 2131300069;
        mTvUserName = 2131300070;
        mTvUserTag = 2131300071;
        mViewMask = 2131300076;
        mViewPager = 2131300077;
        mVisualizerView = 2131300078;
        mainAnimator = 2131300085;
        mainContainer = 2131300087;
        mainPagView = 2131300088;
        maoYanView = 2131300098;
        marqueeRecyclerView = 2131300099;
        maskLayout = 2131300101;
        memeItem = 2131300131;
        monthLayout = 2131300196;
        monthTagView = 2131300197;
        more = 2131300204;
        moreLayout = 2131300208;
        moreView = 2131300212;
        multiBookWidget = 2131300254;
        name = 2131300265;
        nameTv = 2131300266;
        nestedScrollView = 2131300273;
        newBookInvestLayout = 2131300280;
        newBookWidget = 2131300281;
        newUserAnimator = 2131300285;
        newUserHolder = 2131300287;
        newUserLayout = 2131300288;
        newUserLogin = 2131300289;
        nextStarName = 2131300294;
        noUseLayout = 2131300307;
        officialTag = 2131300339;
        oneCallLayout = 2131300343;
        openPush = 2131300347;
        operationContainer = 2131300349;
        otherReadLayout = 2131300361;
        outCircleTv = 2131300366;
        pBar = 2131300373;
        pBarTagContainer = 2131300374;
        pag1 = 2131300376;
        pagDisLike = 2131300380;
        pagLike = 2131300383;
        pagLikeLayout = 2131300384;
        pagLock = 2131300385;
        pagView = 2131300388;
        pagWrapperView = 2131300389;
        pagerIndicator = 2131300393;
        pagerRank = 2131300394;
        pagerTag = 2131300395;
        paletteLayout = 2131300396;
        paletteView = 2131300397;
        particle = 2131300405;
        payEnv = 2131300415;
        pbBitProgress = 2131300421;
        planALayout = 2131300449;
        planBLayout = 2131300450;
        playBtn = 2131300453;
        playView = 2131300456;
        positionTagView = 2131300477;
        postBtn = 2131300478;
        progress = 2131300501;
        progressBar = 2131300502;
        progressLayout = 2131300504;
        progressLevel = 2131300505;
        publishButton = 2131300512;
        qdBtn = 2131300556;
        qdBtnError = 2131300559;
        qdEmptyView = 2131300563;
        qdProgressBar = 2131300567;
        qdRefreshRecycleView = 2131300570;
        qdUiBanner = 2131300573;
        qdViewPager = 2131300575;
        qdViewPagerIndicator = 2131300576;
        qidianBg = 2131300593;
        qqButton = 2131300595;
        qqGroupAddActionTv = 2131300596;
        qqGroupLayout = 2131300597;
        qqGroupNumberTv = 2131300598;
        qqGroupTitleTv = 2131300599;
        qrCodeIv = 2131300601;
        radiusIndicator = 2131300615;
        randomSelectMsgTv = 2131300616;
        rankLayout = 2131300618;
        rankTv = 2131300620;
        rankWidget = 2131300621;
        readTaskIv = 2131300650;
        readTaskTv = 2131300651;
        readTimeTv = 2131300653;
        recTv = 2131300667;
        recommendContainer = 2131300676;
        recommendLayout = 2131300677;
        recommendRv = 2131300679;
        recommendTicketCount = 2131300681;
        recommendTicketLayout = 2131300682;
        recommendTicketStatus = 2131300683;
        recommendTicketUnit = 2131300684;
        recommendWords = 2131300686;
        recycler = 2131300712;
        // recyclerView (2131300714), recycler_view (2131300718) and recyclerview (2131300720) are
        // three different ids. recycler (2131300712) is a fourth.
        recyclerView = 2131300714;
        recyclerViewRanking = 2131300715;
        recycler_view = 2131300718;
        recycler_view_target = 2131300719;
        recyclerview = 2131300720;
        redDotTask = 2131300724;
        redDotView = 2131300725;
        redPoint = 2131300728;
        reddotView = 2131300731;
        refreshClickRegion = 2131300741;
        refreshLayout = 2131300742;
        registerPhone = 2131300746;
        remindBar = 2131300756;
        reportBtn = 2131300765;
        rewardPagView = 2131300782;
        rewardTip = 2131300783;
        rightBtnIcon = 2131300792;
        rightBtnLayout = 2131300793;
        rightBtnSubText = 2131300794;
        rightBtnText = 2131300795;
        rightTextView = 2131300800;
        rightTv = 2131300802;
        rlCheckMan = 2131300833;
        rlCheckWoman = 2131300834;
        roleModuleView = 2131300891;
        roleTagDanmakuView = 2131300894;
        roleView = 2131300896;
        rootContainer = 2131300902;
        rootLayout = 2131300905;
        // rootView (2131300906) and root_view (2131300909) are distinct ids.
        rootView = 2131300906;
        root_view = 2131300909;
        rvAnchor = 2131300924;
        rvContent = 2131300928;
        rvPrefer = 2131300933;
        rvSpecifications = 2131300936;
        rvTopic = 2131300939;
        saveImageLayout = 2131300948;
        sbBroadcast = 2131300955;
        scAllowAd = 2131300958;
        scAllowRecommend = 2131300959;
        scoreContainer = 2131300963;
        // scrollBanner (2131300966) and scrollbanner (2131300981) differ only in case, yet they
        // are different values.
        scrollBanner = 2131300966;
        scrollView = 2131300971;
        scrollbanner = 2131300981;
        sendHongbaoTv = 2131301047;
        seriesViewLayout = 2131301059;
        shadowView = 2131301070;
        shapeMaskView = 2131301072;
        share = 2131301075;
        shareBtn = 2131301076;
        shareLayout = 2131301080;
        shareQQLayout = 2131301081;
        shareTv = 2131301082;
        shareWechat = 2131301083;
        shareWechatMoment = 2131301084;
        shimmerSuperFan = 2131301095;
        show = 2131301098;
        showCasePagLayout = 2131301100;
        showCasePagView = 2131301101;
        showText = 2131301106;
        singleBookWidget = 2131301123;
        singleFragmentContainer = 2131301125;
        smallMoreLayout = 2131301139;
        smartRefreshLayout = 2131301143;
        sort_tv = 2131301152;
        speedBar = 2131301165;
        splash_skip_button = 2131301173;
        starHistoryLayout = 2131301187;
        status = 2131301198;
        statusCardView = 2131301199;
        statusTv = 2131301202;
        stickerGroupContainer = 2131301214;
        stickerLayout = 2131301216;
        stickerPanel = 2131301217;
        storyRecyclerView = 2131301223;
        subjectDanmakuView = 2131301237;
        submit = 2131301239;
        subtitle = 2131301244;
        svContainer = 2131301251;
        sweepLightPagView = 2131301255;
        swipeRefreshLayout = 2131301257;
        switchAutoBuy = 2131301261;
        switchButton = 2131301262;
        switchContainer = 2131301264;
        switchMobileNet = 2131301268;
        switchPagModule = 2131301269;
        switchUpdate = 2131301273;
        tabLayout = 2131301285;
        tabRank = 2131301289;
        tabTag = 2131301290;
        tagAwardCount = 2131301308;
        tagBookCover = 2131301309;
        tagBookWidget = 2131301310;
        tagContainerView = 2131301315;
        tagDiscount = 2131301318;
        tagLayout = 2131301322;
        tagModuleView = 2131301323;
        tagMonth = 2131301324;
        tagOfficial = 2131301325;
        tagRedPackageGift = 2131301331;
        tagTitle = 2131301335;
        tagTop = 2131301336;
        tagVideoCheckIn = 2131301338;
        tagView = 2131301339;
        // tagView1 and tagView2 are consecutive (2131301340, 2131301341). tagViewOne1 to
        // tagViewTwo2 run 2131301343 to 2131301346 in name order.
        tagView1 = 2131301340;
        tagView2 = 2131301341;
        tagViewOne1 = 2131301343;
        tagViewOne2 = 2131301344;
        tagViewTwo1 = 2131301345;
        tagViewTwo2 = 2131301346;
        tagYuepiao = 2131301349;
        targetBar = 2131301384;
        taskLayout = 2131301393;
        taskSubtitle = 2131301397;
        taskTitle = 2131301398;
        teenagerStatusCardView = 2131301413;
        tenCallLayout = 2131301414;
        tenCallTipView = 2131301415;
        text = 2131301420;
        textBanner = 2131301422;
        textPanel = 2131301425;
        text_read_buy_activity_text = 2131301462;
        text_read_buy_capter_this_price = 2131301470;
        text_read_buy_capter_this_price_dian = 2131301471;
        text_read_buy_capter_this_price_mtm = 2131301472;
        text_read_buy_capter_this_title = 2131301473;
        ticketBanner = 2131301515;
        tileSelectReason = 2131301517;
        timeTv = 2131301527;
        tip = 2131301534;
        tipTv = 2131301536;
        tipViewRight = 2131301538;
        titleDivide = 2131301554;
        titleLayout = 2131301558;
        titleSmallView = 2131301564;
        titleTv = 2131301568;
        titleView = 2131301571;
        toggleAppDebug = 2131301590;
        toggleDarkMode = 2131301591;
        toggleGdt = 2131301592;
        toolbar = 2131301594;
        toolbarBackground = 2131301595;
        topBackground = 2131301600;
        topBackgroundMask = 2131301601;
        // topBar (2131301603), top_bar (2131301631) and topbar (2131301647) are three separate
        // ids, not aliases.
        topBar = 2131301603;
        topBarLayout = 2131301604;
        topLayout = 2131301614;
        topLayoutMask = 2131301616;
        topLine = 2131301617;
        topRoundLayout = 2131301621;
        topText = 2131301622;
        top_bar = 2131301631;
        topbar = 2131301647;
        topicRankLay = 2131301661;
        topicSearchEditText = 2131301662;
        topicTag = 2131301663;
        topicTagText = 2131301664;
        totalTagRv = 2131301667;
        trackerUploadDebugButton = 2131301671;
        // tvAD (2131301707) and tvAd (2131301723) differ only in case and are two ids.
        tvAD = 2131301707;
        tvAccountBalance = 2131301710;
        tvActionText = 2131301718;
        tvAd = 2131301723;
        tvAdDescBottom = 2131301724;
        tvAdDescTop = 2131301725;
        tvAddBookShelf = 2131301728;
        tvAgain = 2131301733;
        tvAmount = 2131301741;
        tvAuthor = 2131301757;
        tvAuthorName = 2131301763;
        tvAuthorNickName = 2131301764;
        tvAutoBuy = 2131301767;
        tvAvailable = 2131301770;
        tvAward = 2131301771;
        tvAwardStatus = 2131301772;
        tvBetCoin = 2131301782;
        tvBetCreateTime = 2131301783;
        tvBetGrantTime = 2131301785;
        tvBetReward = 2131301787;
        tvBookCount = 2131301799;
        tvBookDesc = 2131301801;
        tvBookDescription = 2131301802;
        tvBookHonor = 2131301803;
        tvBookInfo = 2131301804;
        tvBookName = 2131301813;
        tvBookNameOne = 2131301815;
        tvBookNameTwo = 2131301816;
        tvBookStatus = 2131301824;
        tvBookStatusCount = 2131301825;
        tvBookStatusUnit = 2131301827;
        tvBookTag = 2131301828;
        tvBookTypeOne = 2131301831;
        tvBookTypeTwo = 2131301832;
        tvBottomRight = 2131301847;
        tvBugHistory = 2131301859;
        tvBuildType = 2131301860;
        tvCancel = 2131301868;
        tvCard = 2131301872;
        tvCard2 = 2131301873;
        tvCardDesc = 2131301874;
        tvCardFrom = 2131301875;
        tvCardName = 2131301876;
        tvCardReward = 2131301878;
        tvCategory = 2131301881;
        tvCategoryName = 2131301883;
        tvChapter = 2131301889;
        tvChapterContent = 2131301893;
        tvChapterName = 2131301896;
        tvChapterTitle = 2131301898;
        tvCheckIn = 2131301902;
        tvChooseChapterInfo = 2131301905;
        tvCircleSquare = 2131301907;
        tvCircleSubTitle = 2131301908;
        tvCircleTitle = 2131301909;
        tvClickCount = 2131301911;
        tvClickRate = 2131301912;
        tvCoin = 2131301914;
        tvCoinRight = 2131301916;
        tvCoinTotalNum = 2131301917;
        tvCollectPercent = 2131301919;
        tvComment = 2131301926;
        tvCommentTitle = 2131301929;
        tvCondition = 2131301932;
        tvConsumeAmount = 2131301936;
        tvContent = 2131301937;
        tvContentNum = 2131301940;
        tvCopyrightAuthorized = 2131301945;
        tvCopyrightpublishTime = 2131301947;
        tvCount = 2131301949;
        tvCountDown = 2131301951;
        tvCountryCode = 2131301957;
        tvCrowdAmount = 2131301972;
        tvCrowdAmountLabel = 2131301973;
        tvCrowdTotalAmount = 2131301975;
        tvCurrentPackageLabel = 2131301982;
        tvDay = 2131301988;
        tvDays = 2131301990;
        tvDesc = 2131301994;
        tvDescBet = 2131301997;
        tvDescInverst = 2131301998;
        tvDescription = 2131302001;
        tvDigest = 2131302006;
        tvDingYueCount = 2131302008;
        tvDingYueCountUnit = 2131302009;
        tvDir = 2131302010;
        tvDiscount = 2131302014;
        tvDuration = 2131302021;
        tvEditorDesOne = 2131302022;
        tvEditorDesTwo = 2131302023;
        tvEmpty = 2131302024;
        tvEnter = 2131302025;
        tvExchange = 2131302033;
        tvExpand = 2131302034;
        tvExperience = 2131302036;
        tvExpose = 2131302039;
        tvExposeUnit = 2131302040;
        tvFansCount = 2131302046;
        tvFansNum = 2131302050;
        tvFollowCount = 2131302058;
        tvForecast = 2131302062;
        tvFreeCount = 2131302066;
        tvGift = 2131302073;
        tvGiftAward = 2131302074;
        tvGodLike = 2131302076;
        tvGradeDate = 2131302081;
        tvGradeDesc = 2131302082;
        tvGradeText = 2131302083;
        tvHint = 2131302099;
        tvHour = 2131302107;
        tvInfoOther = 2131302113;
        tvIntro = 2131302116;
        tvInvestCount = 2131302119;
        tvIsbn = 2131302123;
        tvLastUpdate = 2131302133;
        tvLastWeekReadingDays = 2131302134;
        tvLastWeekReadingTime = 2131302135;
        tvLastWeekTag = 2131302137;
        tvLeagueTitle = 2131302139;
        tvLength = 2131302143;
        tvLike = 2131302148;
        tvManage = 2131302169;
        tvMessage = 2131302177;
        tvMinute = 2131302181;
        tvMobileNetRead = 2131302182;
        tvMoment = 2131302186;
        tvMoneyDesc = 2131302187;
        tvMonth = 2131302190;
        tvMonthCount = 2131302193;
        tvMonthDes = 2131302194;
        tvMonthUnit = 2131302195;
        tvMore = 2131302196;
        tvMoreBetRecord = 2131302197;
        tvName = 2131302204;
        tvNewBookInvest = 2131302212;
        tvNewUserTip = 2131302215;
        tvNext = 2131302216;
        tvNickName = 2131302222;
        tvOk = 2131302238;
        tvOneCallCount = 2131302241;
        tvOperation = 2131302248;
        tvOperator = 2131302250;
        tvPackageTotalNum = 2131302258;
        tvPagBuyTimes = 2131302263;
        tvPagCountDown = 2131302266;
        tvPagDesc = 2131302267;
        tvPagInstructionContent = 2131302268;
        tvPagOriginalPrice = 2131302270;
        tvPagPrice = 2131302271;
        tvPagSaveQDMoney = 2131302272;
        tvPagSaveTxt = 2131302273;
        tvPagStatus = 2131302274;
        tvPagTitleNum = 2131302275;
        tvPagValidEndTime = 2131302276;
        tvPagValidStartTime = 2131302277;
        tvPageName = 2131302278;
        tvPeopleNumber = 2131302296;
        tvPeopleNumberDesc = 2131302297;
        tvPercent = 2131302298;
        tvPhoneNum = 2131302302;
        tvPostCount = 2131302316;
        tvPostNumber = 2131302318;
        tvPostNumberDesc = 2131302319;
        tvPrivacy = 2131302331;
        tvProgress = 2131302335;
        tvProgressDesc = 2131302336;
        tvProtocol = 2131302337;
        tvPublisher = 2131302339;
        tvQQ = 2131302342;
        tvRankDesc = 2131302346;
        tvRankNum = 2131302347;
        tvRead = 2131302350;
        tvReadRate = 2131302356;
        tvReadingReport = 2131302364;
        tvRecBookName = 2131302366;
        tvRecDesc = 2131302367;
        tvRecUserName = 2131302368;
        tvRecUserTag = 2131302369;
        tvRecommend = 2131302372;
        tvRecommendCount = 2131302374;
        tvRecommendDes = 2131302375;
        tvRecommendUnit = 2131302378;
        tvRemind = 2131302394;
        tvRenew = 2131302395;
        tvReportTip = 2131302399;
        tvReward = 2131302400;
        tvRoleName = 2131302411;
        tvRoles = 2131302414;
        tvRuleTitle = 2131302415;
        tvSSR = 2131302418;
        tvSSRCount = 2131302419;
        tvSave = 2131302420;
        tvScore = 2131302422;
        tvSecond = 2131302431;
        tvSelectedSpecification = 2131302438;
        tvSend = 2131302440;
        tvSetting = 2131302445;
        tvShare = 2131302446;
        tvSkip = 2131302459;
        tvSmallMore = 2131302462;
        tvSmallTitle = 2131302464;
        tvSort = 2131302465;
        tvStarHistory = 2131302471;
        tvStarSubTitle = 2131302472;
        tvStarTitle = 2131302473;
        tvStarUnlock = 2131302474;
        tvStatus = 2131302477;
        tvSubTitle = 2131302506;
        tvSubmit = 2131302507;
        tvSubtitle = 2131302509;
        tvSwitch = 2131302510;
        tvSystemUnread = 2131302514;
        tvTag = 2131302517;
        tvTagDesc = 2131302521;
        tvTask = 2131302524;
        tvTenCallCount = 2131302529;
        tvText = 2131302530;
        tvTicketCount = 2131302538;
        tvTime = 2131302543;
        tvTips = 2131302553;
        tvTitle = 2131302554;
        tvToast = 2131302562;
        tvTopSubTitle = 2131302566;
        tvTopicContentName = 2131302570;
        tvTopicDesc = 2131302571;
        tvTopicFollowNum = 2131302572;
        tvTopicName = 2131302573;
        tvTotalCount = 2131302579;
        tvTotalCountUnit = 2131302580;
        tvTxtPagTitle = 2131302591;
        tvTxtValidTime = 2131302593;
        tvUnit = 2131302597;
        tvUseHistory = 2131302602;
        tvUserContent = 2131302604;
        tvUserName = 2131302605;
        tvVerifyCode = 2131302612;
        tvVideo = 2131302613;
        tvVipReadWords = 2131302615;
        tvVipReadWordsUnit = 2131302616;
        tvVipWords = 2131302619;
        tvVipWordsUnit = 2131302620;
        tvWaterMark = 2131302627;
        tvWeChat = 2131302628;
        tvWordCount = 2131302634;
        tv_send_red_pocket_help = 2131302812;
        tv_tag_count = 2131302835;
        tv_title = 2131302846;
        txtFoo = 2131302879;
        txtLikeCount = 2131302884;
        txvBeta = 2131302904;
        txvChooseOption = 2131302914;
        txvChooseTitle = 2131302915;
        txvChoseBook = 2131302916;
        txvEmpty = 2131302932;
        txvHongbaoDialog = 2131302943;
        txvHongbaoHelp = 2131302944;
        txvHongbaoNumTitle = 2131302945;
        txvHongbaoNumUnit = 2131302946;
        txvMinSum = 2131302951;
        txvQiDianBi = 2131302961;
        txvSendWord = 2131302970;
        txvShouXuFei = 2131302971;
        txvTotalSumTitle = 2131302981;
        txvTotalSumUnit = 2131302982;
        txvTuiJianTip = 2131302984;
        updateAppConfig = 2131303007;
        updateImg = 2131303010;
        updateInfoContainer = 2131303011;
        updateTv = 2131303018;
        userHeadIcon = 2131303040;
        userHeaderView = 2131303043;
        userInfoContainer = 2131303045;
        userInfoLayout = 2131303046;
        userNameTv = 2131303050;
        userRv = 2131303051;
        userTag = 2131303052;
        userTagView = 2131303054;
        vBigGift = 2131303079;
        vDownload = 2131303085;
        vGift = 2131303087;
        vHolow = 2131303088;
        vHorLine = 2131303089;
        vLoginPhone = 2131303092;
        vMask = 2131303093;
        vTimeLine = 2131303106;
        verifyClose = 2131303113;
        verticalLine = 2131303121;
        // videoView (2131303132) and video_view (2131303138) are separate values.
        videoView = 2131303132;
        video_view = 2131303138;
        viewBg = 2131303152;
        viewDivider = 2131303162;
        // viewPager (2131303186) and viewpager (2131303235) are distinct. viewpagerContainer
        // (2131303236) follows the lowercase spelling.
        viewPager = 2131303186;
        viewPagerIndicator = 2131303189;
        viewPostClickRegion = 2131303191;
        viewSystemUnread = 2131303206;
        viewUnread = 2131303210;
        viewpager = 2131303235;
        viewpagerContainer = 2131303236;
        voicePlayerView = 2131303245;
        vpContent = 2131303261;
        waterMarkLayout = 2131303265;
        wayBar = 2131303266;
        wcDaily = 2131303267;
        webView = 2131303269;
        wechatButton = 2131303272;
        wechatMomentButton = 2131303274;
        widgetHotTopic = 2131303279;
        widgetRecommend = 2131303280;
        widgetStory = 2131303281;
        ypScrollBanner = 2131303309;
        yuepiaoCount = 2131303313;
        yuepiaoLayout = 2131303315;
        yuepiaoStatus = 2131303316;
        // This is the largest value in the block, 2131303319. It sits 16180328 below
        // Integer.MAX_VALUE (2147483647). Every value here is a positive int above 2.13e9, so
        // adding any two of them overflows int and wraps negative.
        yuepiaoUnit = 2131303319;
    }
}

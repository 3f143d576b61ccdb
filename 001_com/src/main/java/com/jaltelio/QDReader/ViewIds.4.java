package com.jaltelio.QDReader;

/**
 * Every initialised field here is a compile-time constant. Its value is copied into the class
 * files of code that reads it, so a changed value does not reach callers until they are
 * recompiled. Such a constant can also serve as a switch case label.
 */
public final class ViewIds
{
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
}

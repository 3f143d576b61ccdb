package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * <p>阅读器控件的资源 id 常量</p>
 */
@SuppressWarnings("unused")
public final class ReaderResourceIds {

	/**
	 * These are plain int literals and not references to generated R fields, so nothing keeps them
	 * in step with the resource table. If ids are regenerated and a number shifts, the constant
	 * here still holds the old value, and any lookup with it will miss or land on a different view
	 * until it is updated by hand.
	 */
	public static final int qd_reader_layoutRoot = 2131427350;

	/**
	 * Each field is a static final int with a constant initializer, so it is a compile-time
	 * constant and gets inlined into every class that reads it. A changed value only reaches other
	 * classes once they are recompiled too.
	 */
	public static final int scroll_page_view_content = 2131427354;

	public static final int name = 2131427668;

	public static final int author = 2131428742;

	public static final int book_img = 2131428741;

	public static final int download_title = 2131428761;

	public static final int download_tts = 2131428762;

	// 更新来源
	public static final int update_laiyuan = 2131427689;

	public static final int bookmark_local_process = 2131427687;

	public static final int bookmark_net_process = 2131427688;

	/**
	 * The fields are grouped by screen, not sorted by value. txvBookMarkNext holds a value one
	 * above txvBookMarkPre's even though it comes first, so find a constant by its name and not by
	 * its position or neighbours.
	 */
	public static final int txvBookMarkNext = 2131427691;

	public static final int txvBookMarkPre = 2131427690;

	public static final int mark_share = 2131429246;

	public static final int mark_note = 2131429245;

	public static final int mark_edit_text = 2131429243;

	public static final int mark_delete_text = 2131429244;

	public static final int note_text = 2131429257;

	public static final int note_edit = 2131429258;

	public static final int note_share = 2131429260;

	public static final int mark_error = 2131429247;

	public static final int famousWordText = 2131429261;

	// 购买页面
	public static final int text_read_buy_chaptername = 2131429393;

	public static final int text_read_buy_chapter = 2131429394;

	public static final int text_read_buy_other = 2131429395;

	public static final int text_read_buy_whole = 2131429392;

	public static final int firstpay_sign = 2131429367;

	public static final int text_read_buy_lock = 2131429396;

	public static final int text_read_buy_lock_line1 = 2131429397;

	public static final int text_read_buy_lock_line2 = 2131429400;

	public static final int text_read_buy_lock_text1 = 2131429398;

	public static final int text_read_buy_lock_text2 = 2131429399;

	public static final int text_read_buy_banlance_layout = 2131429401;

	// 余额
	public static final int text_read_buy_banlance_yue = 2131429402;

	// 余额值
	public static final int text_read_buy_banlance = 2131429403;

	// 余额 点
	public static final int text_read_buy_banlance_dian = 2131429404;

	public static final int text_read_buy_activity_text = 2131429410;

	public static final int text_read_buy_capter_this_title = 2131429406;

	public static final int text_read_buy_capter_this_price = 2131429407;

	public static final int text_read_buy_capter_this_price_dian = 2131429409;

	public static final int text_read_buy_capter_this_price_mtm = 2131429408;

	// 购买本章按钮
	public static final int text_read_buy_capter_this_button = 2131429405;

	// 自动购买布局
	public static final int text_read_buy_autobuy_layout = 2131429413;

	public static final int text_read_buy_other_autobuy_checkbox = 2131429414;

	// 批量自动订阅布局
	public static final int layoutBatchSubscription = 2131429416;

	public static final int tvBatchSubscription = 2131429417;

	public static final int text_read_buy_other_autobuy_text = 2131429415;

	public static final int layoutBatchGift = 2131429411;

	public static final int tvBatchGift = 2131429412;

	public static final int pbLoading = 2131427387;

	public static final int txvError = 2131428604;

	public static final int btnRetry = 2131428605;

	/**
	 * The four pager ids are separate values: cvCurrentPager is the lowest, then cvNextPager,
	 * cvPrevPager and cvScrollPager. Their order in the file does not match this.
	 */
	public static final int cvPrevPager = 2131427333;

	public static final int cvScrollPager = 2131427334;

	public static final int cvCurrentPager = 2131427331;

	public static final int cvNextPager = 2131427332;

	public static final int loading_layout = 2131428608;

	// 加载更多布局
	public static final int loading_more_view = 2131428592;

	// 加载更多提示
	public static final int loading_more_info = 2131428593;

	public static final int layoutTuijianpiao = 2131428579;

	public static final int layoutYuepiao = 2131428575;

	public static final int txvYuepiao = 2131428576;

	public static final int txvYuepiaoValue = 2131428577;

	public static final int txvTuijianpiao = 2131428580;

	public static final int txvTuijianpiaoValue = 2131428581;// 推荐票数量

	public static final int tuijianpiao_bubble = 2131428582;

	public static final int yuepiao_bubble = 2131428578;

	// 打赏
	public static final int layoutDashang = 2131428583;

	public static final int txvDashang = 2131428584;

	public static final int txvDashangValue = 2131428585;

	public static final int layoutPinglun = 2131428586;

	public static final int txvPinglun = 2131428587;

	public static final int txvPinglunValue = 2131428588;

	public static final int layout_hongbao = 2131428589;

	public static final int tx_hongbao = 2131428590;

	public static final int tv_hongbao_value = 2131428591;

	public static final int lin = 2131428553;

	public static final int hsvStylebg = 2131428822;

	public static final int seekBarProgress = 2131428711;

	public static final int btnProgressPrev = 2131428709;

	public static final int btnProgressNext = 2131428710;

	public static final int imgReset = 2131428718;

	public static final int loadingTextView = 2131428423;

	public static final int toast_root_view = 2131428620;

	public static final int qdtoast_img = 2131428621;

	public static final int qdtoast_text = 2131428622;

	public static final int btnok = 2131429239;

	public static final int imgTest = 2131429240;

	public static final int loadingImageView = 2131428422;

	public static final int barrage_view_textview = 2131427510;

	public static final int bigcount_bitmap_linearlayout = 2131427548;

	public static final int bigcount_bitmap = 2131427547;

	public static final int agree_checkbox = 2131427445;

	// 章节评论相关
	public static final int layoutChapterComment = 2131428752;

	public static final int txvChapterComment = 2131428754;

	public static final int imgChapterComment = 2131428753;

	public static final int layoutAddBookMark = 2131428743;

	public static final int txvAddBookMark = 2131428745;

	public static final int imgAddBookMark = 2131428744;

	public static final int layoutAutoBuy = 2131428749;

	public static final int txvAutoBuy = 2131428751;

	public static final int imgAutoBuy = 2131428750;

	public static final int txvUpdateNotice = 2131428748;

	public static final int layoutUpdateNotice = 2131428746;

	public static final int imgUpdateNotice = 2131428747;

	public static final int imgMenuMore = 2131428700;

	// 分享
	public static final int layoutShare = 2131428755;

	public static final int txvShare = 2131428757;

	public static final int imgShare = 2131428756;

	// 举报
	public static final int layoutReport = 2131428758;

	public static final int txvReport = 2131428760;

	public static final int imgReport = 2131428759;

	public static final int layoutSetting = 2131428721;

	public static final int txvSetting = 2131428714;

	public static final int layoutSkipTip = 2131428716;

	public static final int layoutChapterInfoTip = 2131428717;

	public static final int txvChapterName = 2131428719;

	public static final int txvChapterProgress = 2131428720;

	public static final int imgInteraction = 2131428699;

	public static final int imgBuy = 2131428697;

	public static final int txvSystemLight = 2131428723;

	// 护眼模式
	public static final int txvEyeProtection = 2131428677;

	public static final int imgLightDecrease = 2131428722;

	public static final int seekBarLight = 2131428725;

	public static final int imgLigthIncrease = 2131428724;

	public static final int layoutTypeface = 2131428866;

	/**
	 * txvTypeface and txvTypeFace below differ only in letter case and hold different ids.
	 * Choosing the wrong one compiles without error but refers to a different view.
	 */
	public static final int txvTypeface = 2131428734;

	public static final int imgCustomBG = 2131428732;

	public static final int txvCustomer = 2131428804;

	public static final int txvCustomerReset = 2131428805;

	public static final int layoutColorPicker = 2131428803;

	public static final int imgFontColor = 2131428802;

	public static final int txvFontColor = 2131428801;

	public static final int txvBackColor = 2131428799;

	public static final int imgBackColor = 2131428800;

	public static final int btnShare = 2131429242;

	public static final int btnSave = 2131429241;

	/**
	 * seekBarFontSize and sbFontSize further down are two separate ids, not aliases of one
	 * another.
	 */
	public static final int seekBarFontSize = 2131428736;

	public static final int layoutAutoScroll = 2131428783;

	public static final int layoutAutoScrollBox = 2131428784;

	public static final int txvAutoScrollIncrease = 2131428787;

	public static final int txvAutoScrollDecrease = 2131428785;

	public static final int txvAutoScroll = 2131428786;

	public static final int imgAutoScrollStop = 2131428788;

	public static final int tbnSystemLight = 2131428821;

	/**
	 * imgFontSizeDecrease/imgFontSizeIncrease and imgFontsizeDecrease/imgFontsizeIncrease further
	 * down are two pairs with distinct values. Only the case of one letter tells them apart.
	 */
	public static final int imgFontSizeDecrease = 2131428733;

	public static final int txvTypeFace = 2131428864;

	public static final int imgFontSizeIncrease = 2131428735;

	public static final int txvOrientation = 2131428738;

	public static final int txvStartAutoScroll = 2131428737;

	public static final int imgFontsizeDecrease = 2131428831;

	public static final int imgFontsizeIncrease = 2131428833;

	public static final int layoutFontSize = 2131428828;

	public static final int layoutOption = 2131428827;

	/**
	 * imgStylebg1 to imgStylebg6 hold consecutive values, but imgStylebg7 to imgStylebg10 start in
	 * another range. Code that walks these by adding an offset to imgStylebg1 would not reach 7 to
	 * 10.
	 */
	public static final int imgStylebg1 = 2131428726;

	public static final int imgStylebg2 = 2131428727;

	public static final int imgStylebg3 = 2131428728;

	public static final int imgStylebg4 = 2131428729;

	public static final int imgStylebg5 = 2131428730;

	public static final int imgStylebg6 = 2131428731;

	public static final int imgStylebg7 = 2131428823;

	public static final int imgStylebg8 = 2131428824;

	public static final int imgStylebg9 = 2131428825;

	public static final int imgStylebg10 = 2131428826;

	public static final int txvFontSize = 2131428829;

	public static final int layoutOptionBottom = 2131428830;

	public static final int imgSpaceDecrease = 2131428835;

	public static final int imgSpaceIncrease = 2131428837;

	public static final int layoutOptionSpace = 2131428834;

	public static final int txvVerticalSpacing = 2131428836;

	public static final int layoutOptionTypeface = 2131428838;

	public static final int layoutOptionPageFlip = 2131428839;

	public static final int txvPage = 2131428840;

	public static final int txvMore = 2131428841;

	public static final int layoutPageFlip = 2131428842;

	public static final int layoutPageFlipBox = 2131428843;

	public static final int layoutPageFlipBack = 2131428844;

	public static final int imgPageFlipArrow = 2131428847;

	public static final int lstPageFlip = 2131428845;

	public static final int txvPageFlip = 2131428846;

	public static final int layoutProgress = 2131428848;

	public static final int layoutProgressBox = 2131428849;

	public static final int txvProgressTitle = 2131428850;

	public static final int txvProgressValue = 2131428851;

	public static final int imgProgressReset = 2131428852;

	public static final int read_screen_style = 2131428854;

	public static final int txvAutoBuyNext = 2131428857;

	public static final int cbxAutoBuyNext = 2131428858;

	public static final int layoutAutoBuyNext = 2131428856;

	public static final int cbxUpdateNotice = 2131428855;

	public static final int txvShareBook = 2131428859;

	public static final int layoutCloud = 2131428853;

	public static final int layoutCloudData = 2131428789;

	public static final int layoutCloudDataBox = 2131428790;

	public static final int layoutCloudBack = 2131428791;

	public static final int layoutLstCloud = 2131428792;

	public static final int lstCloud = 2131428793;

	public static final int txvCloudEmpty = 2131428794;

	public static final int yunChapterName = 2131428795;

	public static final int yunFrom = 2131428796;

	public static final int layoutColorPanel = 2131428797;

	public static final int layoutColorPanelBox = 2131428798;

	public static final int layoutReadMenu = 2131428808;

	public static final int layoutReadProgress = 2131428809;

	public static final int txvReadProgress = 2131428810;

	public static final int layoutReadOption = 2131428811;

	public static final int txvReadOption = 2131428812;

	public static final int layoutReadLight = 2131428813;

	public static final int txvReadLight = 2131428814;

	public static final int txvReadVote = 2131428816;

	/**
	 * layoutReadVote's value is one below txvReadVote's even though it is listed after it.
	 */
	public static final int layoutReadVote = 2131428815;

	public static final int tts_menu_top = 2131428766;

	public static final int layoutContainer = 2131428561;

	public static final int svAlt = 2131428651;

	public static final int txvImgAlt = 2131428652;

	public static final int layoutLight = 2131428819;

	public static final int layoutLightBox = 2131428820;

	public static final int scrollHelperViewStub = 2131428818;

	public static final int scrollHelperLayout = 2131428607;

	public static final int offLightLayout = 2131428817;

	public static final int custom_view2 = 2131428552;

	public static final int desc = 2131428557;

	public static final int desc2 = 2131428558;

	public static final int custom_view = 2131428560;

	public static final int imgLiBao = 2131428806;

	public static final int imgMark = 2131428807;

	public static final int btnLeftLayout = 2131429228;

	public static final int btnLeft = 2131429229;

	public static final int btnCenterLayout = 2131429230;

	public static final int btnCenter = 2131429231;

	public static final int btnRightLayout = 2131429232;

	public static final int btnRight = 2131429233;

	public static final int sureOrNeutralLayout = 2131428273;

	public static final int cancel = 2131428070;

	public static final int sure = 2131428069;

	public static final int neutral = 2131428562;

	public static final int night = 2131428563;

	public static final int qsvContent = 2131428606;

	public static final int layoutBookDes = 2131428090;

	public static final int expendtext = 2131427447;

	public static final int suggesttext = 2131427446;

	public static final int scroll_page_view_header = 2131427355;

	public static final int slidable_content = 2131427356;

	public static final int slidable_panel = 2131427357;

	/**
	 * These names (none, bottom, center, left, right, the scale names, FILL, STROKE, all) are ids
	 * in the same numeric range as the view ids above. Each is still a distinct value, and none of
	 * them overlaps a view id in this class.
	 */
	public static final int none = 2131427366;

	public static final int bottom = 2131427374;

	public static final int center = 2131427358;

	public static final int left = 2131427375;

	public static final int right = 2131427376;

	public static final int btnBack = 2131427378;

	public static final int title = 2131427379;

	public static final int item_touch_helper_previous_elevation = 2131427345;

	public static final int centerCrop = 2131427359;

	public static final int centerInside = 2131427360;

	public static final int fitCenter = 2131427361;

	public static final int fitEnd = 2131427362;

	public static final int fitStart = 2131427363;

	public static final int fitXY = 2131427364;

	public static final int focusCrop = 2131427365;

	public static final int split = 2131428340;

	public static final int imgTing = 2131428698;

	public static final int checkImg = 2131428567; // 选中

	public static final int unCheckImg = 2131428568; // 非选中

	public static final int tts_menu_main = 2131428763;

	public static final int stop_tts_btn = 2131428774;

	public static final int layoutCloseTime = 2131428772;

	public static final int layoutVoicer = 2131428770;

	public static final int txvTTSCloseTime = 2131428773;

	public static final int txvTTSVoicer = 2131428771;

	public static final int tts_menu_top_speedProcess = 2131428764;

	public static final int speed_down_btn = 2131428767;

	public static final int speed_seek = 2131428768;

	public static final int speed_up_btn = 2131428769;

	public static final int layoutTTSMenuTimeRoot = 2131428775;

	public static final int layoutTTSMenuTime = 2131428776;

	public static final int lstTTSMenuTime = 2131428778;

	public static final int layoutTTSMenuTimeBack = 2131428777;

	public static final int layoutTTSMenuVoicerRoot = 2131428779;

	public static final int layoutTTSMenuVoicer = 2131428780;

	public static final int layoutTTSMenuVoicerBack = 2131428781;

	public static final int lstTTSMenuVocier = 2131428782;

	public static final int layoutTTSMenu = 2131428765;

	public static final int layoutMenuTop = 2131428694;

	public static final int imgBack = 2131428696;

	public static final int layoutMenuTopBox = 2131428695;

	public static final int layoutMenuBottom = 2131428706;

	public static final int bottomLayout = 2131428707;

	public static final int viewstubSetting = 2131428701;

	public static final int viewstubAutoScroll = 2131428702;

	public static final int viewstubColorPicker = 2131428703;

	public static final int viewstubCloud = 2131428704;

	public static final int viewstubTypeFaceSet = 2131428705;

	public static final int ivChapterCommentEdit = 2131428715;

	public static final int layoutToolBar = 2131428708;

	public static final int txvReadMenu = 2131428712;

	public static final int txvSwitchLight = 2131428713;

	public static final int layoutTopMore = 2131428740;

	public static final int txvMoreSetting = 2131428739;

	public static final int sbFontSize = 2131428832;

	public static final int txvTime = 2131428860;

	public static final int imgTimeArrow = 2131428861;

	public static final int txvVoicer = 2131428862;

	public static final int imgVoicerArrow = 2131428863;

	public static final int imgTypeFaceSelected = 2131428865;

	public static final int progressBarTypeFace = 2131428868;

	public static final int listViewTypeFaceSet = 2131428867;

	public static final int FILL = 2131427371;

	public static final int STROKE = 2131427372;

	public static final int all = 2131427373;

	public static final int listview = 2131427416;

	public static final int checkBox = 2131427773;

	public static final int layoutRoot = 2131428421;

	public static final int text = 2131428496;

	public static final int topmargin = 2131428554;

	public static final int mEditText = 2131428555;

	public static final int mEditText2 = 2131428556;

	public static final int max = 2131428559;

	public static final int popup = 2131428629;

	public static final int swipe = 2131429237;

	/**
	 * The class only holds static members, so an instance carries no state. The constructor's only
	 * work is the guarded statement below.
	 */
	public ReaderResourceIds() {
		// The print runs only when NotDoVerifyClasses.DO_VERIFY_CLASSES is true. Otherwise the
		// constructor does nothing. Either way, the statement places a reference to AntiLazyLoad
		// in this class. The printed text itself is not used anywhere in this class.
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

}

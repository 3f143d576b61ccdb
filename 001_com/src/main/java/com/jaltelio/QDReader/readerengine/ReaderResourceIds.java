/*
 * Collects the view and attribute ids that the reader engine refers to as public static final int
 * fields, so reader code in the readerengine package can name every id through one class. Most
 * fields copy the same-named field of the app's R.id, so their values come from the generated
 * resource table. The rest are integer literals written in place, and they keep their number
 * whatever that table holds. The fields hold no mutable state and need no call order, since they
 * are read statically. The constructor is the only behaviour: it prints AntiLazyLoad's class
 * object when NotDoVerifyClasses.DO_VERIFY_CLASSES is true and otherwise does nothing.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * <p>阅读器控件的资源 id 常量</p>
 */
@SuppressWarnings("unused")
public final class ReaderResourceIds {

	/**
	 * Each id is the app's R.id field of the same name, so the constants follow the resource table.
	 * A name that no resource declares keeps its old number and finds no view.
	 */
	public static final int qd_reader_layoutRoot = com.jaltelio.QDReader.R.id.qd_reader_layoutRoot;

	/**
	 * Fields read from R.id only compile while R.id declares a field of exactly that name.
	 * Renaming or removing the resource without changing the reference here stops this class from
	 * building, and that is what keeps these constants tied to the layouts.
	 */
	public static final int scroll_page_view_content = com.jaltelio.QDReader.R.id.scroll_page_view_content;

	/**
	 * name, author and book_img each copy the R.id field of identical spelling and case. A Java
	 * field and its R.id source must keep the same name, or the reference no longer resolves.
	 */
	public static final int name = com.jaltelio.QDReader.R.id.name;

	public static final int author = com.jaltelio.QDReader.R.id.author;

	public static final int book_img = com.jaltelio.QDReader.R.id.book_img;

	/**
	 * download_title is a fixed literal, unlike download_tts and most of its neighbours.
	 * Regenerating the resource table leaves it unchanged, so a view is found by it only if the
	 * layout's id still equals 2131428761. To move it you have to edit the number here.
	 */
	public static final int download_title = 2131428761;

	public static final int download_tts = com.jaltelio.QDReader.R.id.download_tts;

	// 更新来源
	public static final int update_laiyuan = com.jaltelio.QDReader.R.id.update_laiyuan;

	/**
	 * The two bookmark progress ids, local and net, come from separate R.id entries. Code that
	 * handles both must compare against each one by name.
	 */
	public static final int bookmark_local_process = com.jaltelio.QDReader.R.id.bookmark_local_process;

	public static final int bookmark_net_process = com.jaltelio.QDReader.R.id.bookmark_net_process;

	/**
	 * The fields are grouped by screen; find a constant by its name, not by its position or
	 * neighbours.
	 */
	public static final int txvBookMarkNext = com.jaltelio.QDReader.R.id.txvBookMarkNext;

	public static final int txvBookMarkPre = com.jaltelio.QDReader.R.id.txvBookMarkPre;

	/**
	 * mark_share, mark_note, mark_edit_text, mark_delete_text and mark_error are literals. Their
	 * values run from 2131429243 (mark_edit_text) to 2131429247 (mark_error), in a different order
	 * from their declarations. Read each one by name; don't count from its position in the source.
	 */
	public static final int mark_share = 2131429246;

	public static final int mark_note = 2131429245;

	public static final int mark_edit_text = 2131429243;

	public static final int mark_delete_text = 2131429244;

	/**
	 * note_text (2131429257), note_edit (2131429258) and note_share (2131429260) are literals.
	 * note_share skips 2131429259, so a loop or offset from note_text does not reach every note
	 * id.
	 */
	public static final int note_text = 2131429257;

	public static final int note_edit = 2131429258;

	public static final int note_share = 2131429260;

	public static final int mark_error = 2131429247;

	/**
	 * famousWordText goes back to copying R.id, so its value follows the resource table again,
	 * unlike the literal mark and note ids above it.
	 */
	public static final int famousWordText = com.jaltelio.QDReader.R.id.famousWordText;

	// 购买页面
	public static final int text_read_buy_chaptername = com.jaltelio.QDReader.R.id.text_read_buy_chaptername;

	/**
	 * Each id in the buy group is read from R.id. Their relative order in this class says nothing
	 * about the order of their values.
	 */
	public static final int text_read_buy_chapter = com.jaltelio.QDReader.R.id.text_read_buy_chapter;

	public static final int text_read_buy_other = com.jaltelio.QDReader.R.id.text_read_buy_other;

	public static final int text_read_buy_whole = com.jaltelio.QDReader.R.id.text_read_buy_whole;

	public static final int firstpay_sign = com.jaltelio.QDReader.R.id.firstpay_sign;

	public static final int text_read_buy_lock = com.jaltelio.QDReader.R.id.text_read_buy_lock;

	public static final int text_read_buy_lock_line1 = com.jaltelio.QDReader.R.id.text_read_buy_lock_line1;

	public static final int text_read_buy_lock_line2 = com.jaltelio.QDReader.R.id.text_read_buy_lock_line2;

	public static final int text_read_buy_lock_text1 = com.jaltelio.QDReader.R.id.text_read_buy_lock_text1;

	public static final int text_read_buy_lock_text2 = com.jaltelio.QDReader.R.id.text_read_buy_lock_text2;

	/**
	 * The spelling banlance appears in both the Java field names and the R.id names of this group.
	 * Changing it on one side alone leaves the reference unresolved and breaks compilation.
	 */
	public static final int text_read_buy_banlance_layout = com.jaltelio.QDReader.R.id.text_read_buy_banlance_layout;

	// 余额
	public static final int text_read_buy_banlance_yue = com.jaltelio.QDReader.R.id.text_read_buy_banlance_yue;

	// 余额值
	public static final int text_read_buy_banlance = com.jaltelio.QDReader.R.id.text_read_buy_banlance;

	// 余额 点
	public static final int text_read_buy_banlance_dian = com.jaltelio.QDReader.R.id.text_read_buy_banlance_dian;

	public static final int text_read_buy_activity_text = com.jaltelio.QDReader.R.id.text_read_buy_activity_text;

	/**
	 * The spelling capter is likewise shared by the field names and their R.id sources, so
	 * renaming has to touch both sides together.
	 */
	public static final int text_read_buy_capter_this_title = com.jaltelio.QDReader.R.id.text_read_buy_capter_this_title;

	public static final int text_read_buy_capter_this_price = com.jaltelio.QDReader.R.id.text_read_buy_capter_this_price;

	public static final int text_read_buy_capter_this_price_dian = com.jaltelio.QDReader.R.id.text_read_buy_capter_this_price_dian;

	public static final int text_read_buy_capter_this_price_mtm = com.jaltelio.QDReader.R.id.text_read_buy_capter_this_price_mtm;

	// 购买本章按钮
	public static final int text_read_buy_capter_this_button = com.jaltelio.QDReader.R.id.text_read_buy_capter_this_button;

	// 自动购买布局
	public static final int text_read_buy_autobuy_layout = com.jaltelio.QDReader.R.id.text_read_buy_autobuy_layout;

	/**
	 * The autobuy checkbox and its text (text_read_buy_other_autobuy_text, below) are separate
	 * R.id entries. A handler that wires up the checkbox does not cover the text view.
	 */
	public static final int text_read_buy_other_autobuy_checkbox = com.jaltelio.QDReader.R.id.text_read_buy_other_autobuy_checkbox;

	// 批量自动订阅布局
	public static final int layoutBatchSubscription = com.jaltelio.QDReader.R.id.layoutBatchSubscription;

	public static final int tvBatchSubscription = com.jaltelio.QDReader.R.id.tvBatchSubscription;

	public static final int text_read_buy_other_autobuy_text = com.jaltelio.QDReader.R.id.text_read_buy_other_autobuy_text;

	public static final int layoutBatchGift = com.jaltelio.QDReader.R.id.layoutBatchGift;

	/**
	 * tvBatchGift is a literal, 2131429412, while its layout, layoutBatchGift, copies R.id. If the
	 * resource table is regenerated, the layout id follows it but this one does not.
	 */
	public static final int tvBatchGift = 2131429412;

	public static final int pbLoading = com.jaltelio.QDReader.R.id.pbLoading;

	public static final int txvError = com.jaltelio.QDReader.R.id.txvError;

	public static final int btnRetry = com.jaltelio.QDReader.R.id.btnRetry;

	/**
	 * The four pager ids (cvCurrentPager, cvNextPager, cvPrevPager, cvScrollPager) are separate
	 * ids.
	 */
	public static final int cvPrevPager = com.jaltelio.QDReader.R.id.cvPrevPager;

	/**
	 * cvScrollPager sits beside the three paging pagers but is read from its own R.id field. Code
	 * that swaps between paged and scrolled display must refer to it separately.
	 */
	public static final int cvScrollPager = com.jaltelio.QDReader.R.id.cvScrollPager;

	public static final int cvCurrentPager = com.jaltelio.QDReader.R.id.cvCurrentPager;

	public static final int cvNextPager = com.jaltelio.QDReader.R.id.cvNextPager;

	public static final int loading_layout = com.jaltelio.QDReader.R.id.loading_layout;

	// 加载更多布局
	public static final int loading_more_view = com.jaltelio.QDReader.R.id.loading_more_view;

	// 加载更多提示
	public static final int loading_more_info = com.jaltelio.QDReader.R.id.loading_more_info;

	public static final int layoutTuijianpiao = com.jaltelio.QDReader.R.id.layoutTuijianpiao;

	public static final int layoutYuepiao = com.jaltelio.QDReader.R.id.layoutYuepiao;

	public static final int txvYuepiao = com.jaltelio.QDReader.R.id.txvYuepiao;

	/**
	 * Each label and value pair here, such as txvYuepiao and txvYuepiaoValue, uses two R.id
	 * fields. Updating a count means targeting the Value id, not the label.
	 */
	public static final int txvYuepiaoValue = com.jaltelio.QDReader.R.id.txvYuepiaoValue;

	public static final int txvTuijianpiao = com.jaltelio.QDReader.R.id.txvTuijianpiao;

	public static final int txvTuijianpiaoValue = com.jaltelio.QDReader.R.id.txvTuijianpiaoValue;// 推荐票数量

	public static final int tuijianpiao_bubble = com.jaltelio.QDReader.R.id.tuijianpiao_bubble;

	public static final int yuepiao_bubble = com.jaltelio.QDReader.R.id.yuepiao_bubble;

	// 打赏
	public static final int layoutDashang = com.jaltelio.QDReader.R.id.layoutDashang;

	public static final int txvDashang = com.jaltelio.QDReader.R.id.txvDashang;

	public static final int txvDashangValue = com.jaltelio.QDReader.R.id.txvDashangValue;

	public static final int layoutPinglun = com.jaltelio.QDReader.R.id.layoutPinglun;

	public static final int txvPinglun = com.jaltelio.QDReader.R.id.txvPinglun;

	public static final int txvPinglunValue = com.jaltelio.QDReader.R.id.txvPinglunValue;

	public static final int layout_hongbao = com.jaltelio.QDReader.R.id.layout_hongbao;

	public static final int tx_hongbao = com.jaltelio.QDReader.R.id.tx_hongbao;

	public static final int tv_hongbao_value = com.jaltelio.QDReader.R.id.tv_hongbao_value;

	/**
	 * lin copies R.id.lin, and its value depends only on that field.
	 */
	public static final int lin = com.jaltelio.QDReader.R.id.lin;

	public static final int hsvStylebg = com.jaltelio.QDReader.R.id.hsvStylebg;

	public static final int seekBarProgress = com.jaltelio.QDReader.R.id.seekBarProgress;

	public static final int btnProgressPrev = com.jaltelio.QDReader.R.id.btnProgressPrev;

	public static final int btnProgressNext = com.jaltelio.QDReader.R.id.btnProgressNext;

	public static final int imgReset = com.jaltelio.QDReader.R.id.imgReset;

	public static final int loadingTextView = com.jaltelio.QDReader.R.id.loadingTextView;

	public static final int toast_root_view = com.jaltelio.QDReader.R.id.toast_root_view;

	public static final int qdtoast_img = com.jaltelio.QDReader.R.id.qdtoast_img;

	public static final int qdtoast_text = com.jaltelio.QDReader.R.id.qdtoast_text;

	public static final int btnok = com.jaltelio.QDReader.R.id.btnok;

	public static final int imgTest = com.jaltelio.QDReader.R.id.imgTest;

	public static final int loadingImageView = com.jaltelio.QDReader.R.id.loadingImageView;

	public static final int barrage_view_textview = com.jaltelio.QDReader.R.id.barrage_view_textview;

	/**
	 * bigcount_bitmap_linearlayout is a literal, 2131427548, while the bigcount_bitmap id below it
	 * copies R.id. The two members of this pair therefore react differently to a regenerated
	 * resource table.
	 */
	public static final int bigcount_bitmap_linearlayout = 2131427548;

	public static final int bigcount_bitmap = com.jaltelio.QDReader.R.id.bigcount_bitmap;

	public static final int agree_checkbox = com.jaltelio.QDReader.R.id.agree_checkbox;

	// 章节评论相关
	public static final int layoutChapterComment = com.jaltelio.QDReader.R.id.layoutChapterComment;

	public static final int txvChapterComment = com.jaltelio.QDReader.R.id.txvChapterComment;

	public static final int imgChapterComment = com.jaltelio.QDReader.R.id.imgChapterComment;

	public static final int layoutAddBookMark = com.jaltelio.QDReader.R.id.layoutAddBookMark;

	public static final int txvAddBookMark = com.jaltelio.QDReader.R.id.txvAddBookMark;

	public static final int imgAddBookMark = com.jaltelio.QDReader.R.id.imgAddBookMark;

	public static final int layoutAutoBuy = com.jaltelio.QDReader.R.id.layoutAutoBuy;

	public static final int txvAutoBuy = com.jaltelio.QDReader.R.id.txvAutoBuy;

	public static final int imgAutoBuy = com.jaltelio.QDReader.R.id.imgAutoBuy;

	public static final int txvUpdateNotice = com.jaltelio.QDReader.R.id.txvUpdateNotice;

	public static final int layoutUpdateNotice = com.jaltelio.QDReader.R.id.layoutUpdateNotice;

	public static final int imgUpdateNotice = com.jaltelio.QDReader.R.id.imgUpdateNotice;

	public static final int imgMenuMore = com.jaltelio.QDReader.R.id.imgMenuMore;

	// 分享
	public static final int layoutShare = com.jaltelio.QDReader.R.id.layoutShare;

	/**
	 * txvShare is a literal, 2131428757, even though layoutShare and imgShare copy R.id. A change
	 * to the share layout's ids updates two of the three constants but not this one.
	 */
	public static final int txvShare = 2131428757;

	public static final int imgShare = com.jaltelio.QDReader.R.id.imgShare;

	// 举报
	public static final int layoutReport = com.jaltelio.QDReader.R.id.layoutReport;

	/**
	 * txvReport (2131428760) and imgReport (2131428759) are literals, while layoutReport copies
	 * R.id. The literal values are one apart, and the image comes first.
	 */
	public static final int txvReport = 2131428760;

	public static final int imgReport = 2131428759;

	public static final int layoutSetting = com.jaltelio.QDReader.R.id.layoutSetting;

	public static final int txvSetting = com.jaltelio.QDReader.R.id.txvSetting;

	public static final int layoutSkipTip = com.jaltelio.QDReader.R.id.layoutSkipTip;

	public static final int layoutChapterInfoTip = com.jaltelio.QDReader.R.id.layoutChapterInfoTip;

	public static final int txvChapterName = com.jaltelio.QDReader.R.id.txvChapterName;

	public static final int txvChapterProgress = com.jaltelio.QDReader.R.id.txvChapterProgress;

	public static final int imgInteraction = com.jaltelio.QDReader.R.id.imgInteraction;

	public static final int imgBuy = com.jaltelio.QDReader.R.id.imgBuy;

	public static final int txvSystemLight = com.jaltelio.QDReader.R.id.txvSystemLight;

	// 护眼模式
	public static final int txvEyeProtection = com.jaltelio.QDReader.R.id.txvEyeProtection;

	/**
	 * imgLightDecrease (2131428722) and imgLigthIncrease (2131428724) are literals on either side
	 * of seekBarLight, which copies R.id. The spelling Ligth is part of the field name and has to
	 * be used as written.
	 */
	public static final int imgLightDecrease = 2131428722;

	public static final int seekBarLight = com.jaltelio.QDReader.R.id.seekBarLight;

	public static final int imgLigthIncrease = 2131428724;

	public static final int layoutTypeface = com.jaltelio.QDReader.R.id.layoutTypeface;

	/**
	 * txvTypeface copies R.id.txvTypeface, while txvTypeFace further down is a literal. The two
	 * names differ only in the case of one letter and are separate fields, so the exact case
	 * decides which value code gets.
	 */
	public static final int txvTypeface = com.jaltelio.QDReader.R.id.txvTypeface;

	public static final int imgCustomBG = com.jaltelio.QDReader.R.id.imgCustomBG;

	public static final int txvCustomer = com.jaltelio.QDReader.R.id.txvCustomer;

	public static final int txvCustomerReset = com.jaltelio.QDReader.R.id.txvCustomerReset;

	public static final int layoutColorPicker = com.jaltelio.QDReader.R.id.layoutColorPicker;

	public static final int imgFontColor = com.jaltelio.QDReader.R.id.imgFontColor;

	public static final int txvFontColor = com.jaltelio.QDReader.R.id.txvFontColor;

	public static final int txvBackColor = com.jaltelio.QDReader.R.id.txvBackColor;

	public static final int imgBackColor = com.jaltelio.QDReader.R.id.imgBackColor;

	public static final int btnShare = com.jaltelio.QDReader.R.id.btnShare;

	public static final int btnSave = com.jaltelio.QDReader.R.id.btnSave;

	public static final int seekBarFontSize = com.jaltelio.QDReader.R.id.seekBarFontSize;

	public static final int layoutAutoScroll = com.jaltelio.QDReader.R.id.layoutAutoScroll;

	public static final int layoutAutoScrollBox = com.jaltelio.QDReader.R.id.layoutAutoScrollBox;

	public static final int txvAutoScrollIncrease = com.jaltelio.QDReader.R.id.txvAutoScrollIncrease;

	public static final int txvAutoScrollDecrease = com.jaltelio.QDReader.R.id.txvAutoScrollDecrease;

	public static final int txvAutoScroll = com.jaltelio.QDReader.R.id.txvAutoScroll;

	public static final int imgAutoScrollStop = com.jaltelio.QDReader.R.id.imgAutoScrollStop;

	public static final int tbnSystemLight = com.jaltelio.QDReader.R.id.tbnSystemLight;

	/**
	 * imgFontSizeDecrease and imgFontsizeDecrease (with their Increase partners) are separate
	 * fields copied from separate R.id entries. Java names are case-sensitive, so picking the
	 * wrong case silently yields the other id.
	 */
	public static final int imgFontSizeDecrease = com.jaltelio.QDReader.R.id.imgFontSizeDecrease;

	/**
	 * txvTypeFace is the literal 2131428864, not a reference to R.id. Compare txvTypeface above,
	 * which follows the resource table.
	 */
	public static final int txvTypeFace = 2131428864;

	public static final int imgFontSizeIncrease = com.jaltelio.QDReader.R.id.imgFontSizeIncrease;

	public static final int txvOrientation = com.jaltelio.QDReader.R.id.txvOrientation;

	public static final int txvStartAutoScroll = com.jaltelio.QDReader.R.id.txvStartAutoScroll;

	public static final int imgFontsizeDecrease = com.jaltelio.QDReader.R.id.imgFontsizeDecrease;

	public static final int imgFontsizeIncrease = com.jaltelio.QDReader.R.id.imgFontsizeIncrease;

	public static final int layoutFontSize = com.jaltelio.QDReader.R.id.layoutFontSize;

	/**
	 * layoutOption, layoutOptionBottom, layoutOptionTypeface and layoutOptionPageFlip copy R.id,
	 * but layoutOptionSpace below is a literal. The option group is not uniform in where its
	 * values come from.
	 */
	public static final int layoutOption = com.jaltelio.QDReader.R.id.layoutOption;

	/**
	 * imgStylebg1 to imgStylebg10 are separate ids; code must name each one, not add an offset to
	 * imgStylebg1.
	 */
	public static final int imgStylebg1 = com.jaltelio.QDReader.R.id.imgStylebg1;

	public static final int imgStylebg2 = com.jaltelio.QDReader.R.id.imgStylebg2;

	public static final int imgStylebg3 = com.jaltelio.QDReader.R.id.imgStylebg3;

	public static final int imgStylebg4 = com.jaltelio.QDReader.R.id.imgStylebg4;

	public static final int imgStylebg5 = com.jaltelio.QDReader.R.id.imgStylebg5;

	public static final int imgStylebg6 = com.jaltelio.QDReader.R.id.imgStylebg6;

	public static final int imgStylebg7 = com.jaltelio.QDReader.R.id.imgStylebg7;

	public static final int imgStylebg8 = com.jaltelio.QDReader.R.id.imgStylebg8;

	public static final int imgStylebg9 = com.jaltelio.QDReader.R.id.imgStylebg9;

	public static final int imgStylebg10 = com.jaltelio.QDReader.R.id.imgStylebg10;

	public static final int txvFontSize = com.jaltelio.QDReader.R.id.txvFontSize;

	public static final int layoutOptionBottom = com.jaltelio.QDReader.R.id.layoutOptionBottom;

	public static final int imgSpaceDecrease = com.jaltelio.QDReader.R.id.imgSpaceDecrease;

	public static final int imgSpaceIncrease = com.jaltelio.QDReader.R.id.imgSpaceIncrease;

	/**
	 * layoutOptionSpace is the literal 2131428834, while the spacing buttons and
	 * txvVerticalSpacing around it come from R.id.
	 */
	public static final int layoutOptionSpace = 2131428834;

	public static final int txvVerticalSpacing = com.jaltelio.QDReader.R.id.txvVerticalSpacing;

	public static final int layoutOptionTypeface = com.jaltelio.QDReader.R.id.layoutOptionTypeface;

	public static final int layoutOptionPageFlip = com.jaltelio.QDReader.R.id.layoutOptionPageFlip;

	public static final int txvPage = com.jaltelio.QDReader.R.id.txvPage;

	public static final int txvMore = com.jaltelio.QDReader.R.id.txvMore;

	public static final int layoutPageFlip = com.jaltelio.QDReader.R.id.layoutPageFlip;

	public static final int layoutPageFlipBox = com.jaltelio.QDReader.R.id.layoutPageFlipBox;

	public static final int layoutPageFlipBack = com.jaltelio.QDReader.R.id.layoutPageFlipBack;

	/**
	 * imgPageFlipArrow (2131428847) and txvPageFlip (2131428846) are literals, while lstPageFlip
	 * between them copies R.id. In value order the text comes before the arrow, the reverse of
	 * their order here.
	 */
	public static final int imgPageFlipArrow = 2131428847;

	public static final int lstPageFlip = com.jaltelio.QDReader.R.id.lstPageFlip;

	public static final int txvPageFlip = 2131428846;

	public static final int layoutProgress = com.jaltelio.QDReader.R.id.layoutProgress;

	public static final int layoutProgressBox = com.jaltelio.QDReader.R.id.layoutProgressBox;

	public static final int txvProgressTitle = com.jaltelio.QDReader.R.id.txvProgressTitle;

	public static final int txvProgressValue = com.jaltelio.QDReader.R.id.txvProgressValue;

	public static final int imgProgressReset = com.jaltelio.QDReader.R.id.imgProgressReset;

	public static final int read_screen_style = com.jaltelio.QDReader.R.id.read_screen_style;

	/**
	 * txvAutoBuyNext is the literal 2131428857, while cbxAutoBuyNext and layoutAutoBuyNext copy
	 * R.id.
	 */
	public static final int txvAutoBuyNext = 2131428857;

	public static final int cbxAutoBuyNext = com.jaltelio.QDReader.R.id.cbxAutoBuyNext;

	public static final int layoutAutoBuyNext = com.jaltelio.QDReader.R.id.layoutAutoBuyNext;

	public static final int cbxUpdateNotice = com.jaltelio.QDReader.R.id.cbxUpdateNotice;

	public static final int txvShareBook = com.jaltelio.QDReader.R.id.txvShareBook;

	public static final int layoutCloud = com.jaltelio.QDReader.R.id.layoutCloud;

	public static final int layoutCloudData = com.jaltelio.QDReader.R.id.layoutCloudData;

	public static final int layoutCloudDataBox = com.jaltelio.QDReader.R.id.layoutCloudDataBox;

	public static final int layoutCloudBack = com.jaltelio.QDReader.R.id.layoutCloudBack;

	public static final int layoutLstCloud = com.jaltelio.QDReader.R.id.layoutLstCloud;

	public static final int lstCloud = com.jaltelio.QDReader.R.id.lstCloud;

	public static final int txvCloudEmpty = com.jaltelio.QDReader.R.id.txvCloudEmpty;

	public static final int yunChapterName = com.jaltelio.QDReader.R.id.yunChapterName;

	public static final int yunFrom = com.jaltelio.QDReader.R.id.yunFrom;

	public static final int layoutColorPanel = com.jaltelio.QDReader.R.id.layoutColorPanel;

	public static final int layoutColorPanelBox = com.jaltelio.QDReader.R.id.layoutColorPanelBox;

	public static final int layoutReadMenu = com.jaltelio.QDReader.R.id.layoutReadMenu;

	public static final int layoutReadProgress = com.jaltelio.QDReader.R.id.layoutReadProgress;

	/**
	 * txvReadProgress (2131428810), txvReadOption (2131428812), txvReadLight (2131428814) and
	 * txvReadVote (2131428816) are literals that step by two. Each matching layoutRead field
	 * copies R.id instead, so the text and layout ids of one menu entry come from different
	 * sources.
	 */
	public static final int txvReadProgress = 2131428810;

	public static final int layoutReadOption = com.jaltelio.QDReader.R.id.layoutReadOption;

	public static final int txvReadOption = 2131428812;

	public static final int layoutReadLight = com.jaltelio.QDReader.R.id.layoutReadLight;

	public static final int txvReadLight = 2131428814;

	public static final int txvReadVote = 2131428816;

	public static final int layoutReadVote = com.jaltelio.QDReader.R.id.layoutReadVote;

	/**
	 * tts_menu_top is the literal 2131428766, while tts_menu_main and tts_menu_top_speedProcess
	 * copy R.id, so the three TTS menu ids do not all follow the resource table.
	 */
	public static final int tts_menu_top = 2131428766;

	public static final int layoutContainer = com.jaltelio.QDReader.R.id.layoutContainer;

	public static final int svAlt = com.jaltelio.QDReader.R.id.svAlt;

	public static final int txvImgAlt = com.jaltelio.QDReader.R.id.txvImgAlt;

	public static final int layoutLight = com.jaltelio.QDReader.R.id.layoutLight;

	public static final int layoutLightBox = com.jaltelio.QDReader.R.id.layoutLightBox;

	/**
	 * scrollHelperViewStub (2131428818) and scrollHelperLayout (2131428607) are literals whose
	 * values are far apart. One is not derived from the other.
	 */
	public static final int scrollHelperViewStub = 2131428818;

	public static final int scrollHelperLayout = 2131428607;

	public static final int offLightLayout = com.jaltelio.QDReader.R.id.offLightLayout;

	public static final int custom_view2 = com.jaltelio.QDReader.R.id.custom_view2;

	public static final int desc = com.jaltelio.QDReader.R.id.desc;

	public static final int desc2 = com.jaltelio.QDReader.R.id.desc2;

	public static final int custom_view = com.jaltelio.QDReader.R.id.custom_view;

	public static final int imgLiBao = com.jaltelio.QDReader.R.id.imgLiBao;

	public static final int imgMark = com.jaltelio.QDReader.R.id.imgMark;

	public static final int btnLeftLayout = com.jaltelio.QDReader.R.id.btnLeftLayout;

	public static final int btnLeft = com.jaltelio.QDReader.R.id.btnLeft;

	public static final int btnCenterLayout = com.jaltelio.QDReader.R.id.btnCenterLayout;

	public static final int btnCenter = com.jaltelio.QDReader.R.id.btnCenter;

	public static final int btnRightLayout = com.jaltelio.QDReader.R.id.btnRightLayout;

	public static final int btnRight = com.jaltelio.QDReader.R.id.btnRight;

	public static final int sureOrNeutralLayout = com.jaltelio.QDReader.R.id.sureOrNeutralLayout;

	public static final int cancel = com.jaltelio.QDReader.R.id.cancel;

	public static final int sure = com.jaltelio.QDReader.R.id.sure;

	public static final int neutral = com.jaltelio.QDReader.R.id.neutral;

	public static final int night = com.jaltelio.QDReader.R.id.night;

	/**
	 * qsvContent is the literal 2131428606, one below scrollHelperLayout's 2131428607. The two are
	 * still separate constants, each written out in full.
	 */
	public static final int qsvContent = 2131428606;

	public static final int layoutBookDes = com.jaltelio.QDReader.R.id.layoutBookDes;

	/**
	 * expendtext (2131427447) and suggesttext (2131427446) are literals, with suggesttext the
	 * lower value even though it is declared second.
	 */
	public static final int expendtext = 2131427447;

	public static final int suggesttext = 2131427446;

	public static final int scroll_page_view_header = com.jaltelio.QDReader.R.id.scroll_page_view_header;

	public static final int slidable_content = com.jaltelio.QDReader.R.id.slidable_content;

	public static final int slidable_panel = com.jaltelio.QDReader.R.id.slidable_panel;

	/**
	 * These names (none, bottom, center, left, right, the scale names, FILL, STROKE, all) are ids
	 * too, each distinct from the view ids in this class.
	 */
	public static final int none = com.jaltelio.QDReader.R.id.none;

	public static final int bottom = com.jaltelio.QDReader.R.id.bottom;

	public static final int center = com.jaltelio.QDReader.R.id.center;

	public static final int left = com.jaltelio.QDReader.R.id.left;

	public static final int right = com.jaltelio.QDReader.R.id.right;

	public static final int btnBack = com.jaltelio.QDReader.R.id.btnBack;

	public static final int title = com.jaltelio.QDReader.R.id.title;

	/**
	 * This id copies R.id like the layout ids. It is listed here so code in this package can reach
	 * it through this class.
	 */
	public static final int item_touch_helper_previous_elevation = com.jaltelio.QDReader.R.id.item_touch_helper_previous_elevation;

	public static final int centerCrop = com.jaltelio.QDReader.R.id.centerCrop;

	public static final int centerInside = com.jaltelio.QDReader.R.id.centerInside;

	public static final int fitCenter = com.jaltelio.QDReader.R.id.fitCenter;

	public static final int fitEnd = com.jaltelio.QDReader.R.id.fitEnd;

	public static final int fitStart = com.jaltelio.QDReader.R.id.fitStart;

	public static final int fitXY = com.jaltelio.QDReader.R.id.fitXY;

	public static final int focusCrop = com.jaltelio.QDReader.R.id.focusCrop;

	public static final int split = com.jaltelio.QDReader.R.id.split;

	public static final int imgTing = com.jaltelio.QDReader.R.id.imgTing;

	public static final int checkImg = com.jaltelio.QDReader.R.id.checkImg; // 选中

	public static final int unCheckImg = com.jaltelio.QDReader.R.id.unCheckImg; // 非选中

	public static final int tts_menu_main = com.jaltelio.QDReader.R.id.tts_menu_main;

	public static final int stop_tts_btn = com.jaltelio.QDReader.R.id.stop_tts_btn;

	public static final int layoutCloseTime = com.jaltelio.QDReader.R.id.layoutCloseTime;

	/**
	 * layoutVoicer (2131428770), txvTTSVoicer (2131428771) and txvTTSCloseTime (2131428773) are
	 * literals, while layoutCloseTime above copies R.id. The voicer and close-time rows therefore
	 * differ in how their ids are obtained.
	 */
	public static final int layoutVoicer = 2131428770;

	public static final int txvTTSCloseTime = 2131428773;

	public static final int txvTTSVoicer = 2131428771;

	public static final int tts_menu_top_speedProcess = com.jaltelio.QDReader.R.id.tts_menu_top_speedProcess;

	public static final int speed_down_btn = com.jaltelio.QDReader.R.id.speed_down_btn;

	public static final int speed_seek = com.jaltelio.QDReader.R.id.speed_seek;

	public static final int speed_up_btn = com.jaltelio.QDReader.R.id.speed_up_btn;

	public static final int layoutTTSMenuTimeRoot = com.jaltelio.QDReader.R.id.layoutTTSMenuTimeRoot;

	public static final int layoutTTSMenuTime = com.jaltelio.QDReader.R.id.layoutTTSMenuTime;

	public static final int lstTTSMenuTime = com.jaltelio.QDReader.R.id.lstTTSMenuTime;

	public static final int layoutTTSMenuTimeBack = com.jaltelio.QDReader.R.id.layoutTTSMenuTimeBack;

	/**
	 * The four voicer menu ids are literals that run in declaration order from 2131428779 to
	 * 2131428782. Their time-menu counterparts just above copy R.id, so the two menus cannot be
	 * handled by the same offset.
	 */
	public static final int layoutTTSMenuVoicerRoot = 2131428779;

	public static final int layoutTTSMenuVoicer = 2131428780;

	public static final int layoutTTSMenuVoicerBack = 2131428781;

	/**
	 * The spelling Vocier is part of this field's name and must be written as is when it is
	 * referenced.
	 */
	public static final int lstTTSMenuVocier = 2131428782;

	public static final int layoutTTSMenu = com.jaltelio.QDReader.R.id.layoutTTSMenu;

	public static final int layoutMenuTop = com.jaltelio.QDReader.R.id.layoutMenuTop;

	public static final int imgBack = com.jaltelio.QDReader.R.id.imgBack;

	public static final int layoutMenuTopBox = com.jaltelio.QDReader.R.id.layoutMenuTopBox;

	public static final int layoutMenuBottom = com.jaltelio.QDReader.R.id.layoutMenuBottom;

	public static final int bottomLayout = com.jaltelio.QDReader.R.id.bottomLayout;

	public static final int viewstubSetting = com.jaltelio.QDReader.R.id.viewstubSetting;

	public static final int viewstubAutoScroll = com.jaltelio.QDReader.R.id.viewstubAutoScroll;

	public static final int viewstubColorPicker = com.jaltelio.QDReader.R.id.viewstubColorPicker;

	/**
	 * viewstubCloud is the literal 2131428704, while the other viewstub fields around it copy
	 * R.id.
	 */
	public static final int viewstubCloud = 2131428704;

	public static final int viewstubTypeFaceSet = com.jaltelio.QDReader.R.id.viewstubTypeFaceSet;

	public static final int ivChapterCommentEdit = com.jaltelio.QDReader.R.id.ivChapterCommentEdit;

	public static final int layoutToolBar = com.jaltelio.QDReader.R.id.layoutToolBar;

	public static final int txvReadMenu = com.jaltelio.QDReader.R.id.txvReadMenu;

	public static final int txvSwitchLight = com.jaltelio.QDReader.R.id.txvSwitchLight;

	public static final int layoutTopMore = com.jaltelio.QDReader.R.id.layoutTopMore;

	public static final int txvMoreSetting = com.jaltelio.QDReader.R.id.txvMoreSetting;

	public static final int sbFontSize = com.jaltelio.QDReader.R.id.sbFontSize;

	public static final int txvTime = com.jaltelio.QDReader.R.id.txvTime;

	public static final int imgTimeArrow = com.jaltelio.QDReader.R.id.imgTimeArrow;

	/**
	 * txvVoicer (2131428862) and imgVoicerArrow (2131428863) are literals, while the matching
	 * txvTime and imgTimeArrow copy R.id.
	 */
	public static final int txvVoicer = 2131428862;

	public static final int imgVoicerArrow = 2131428863;

	public static final int imgTypeFaceSelected = com.jaltelio.QDReader.R.id.imgTypeFaceSelected;

	public static final int progressBarTypeFace = com.jaltelio.QDReader.R.id.progressBarTypeFace;

	public static final int listViewTypeFaceSet = com.jaltelio.QDReader.R.id.listViewTypeFaceSet;

	/**
	 * FILL and STROKE are upper-case fields copied from upper-case R.id names. The case must match
	 * exactly on both sides.
	 */
	public static final int FILL = com.jaltelio.QDReader.R.id.FILL;

	public static final int STROKE = com.jaltelio.QDReader.R.id.STROKE;

	public static final int all = com.jaltelio.QDReader.R.id.all;

	public static final int listview = com.jaltelio.QDReader.R.id.listview;

	public static final int checkBox = com.jaltelio.QDReader.R.id.checkBox;

	public static final int layoutRoot = com.jaltelio.QDReader.R.id.layoutRoot;

	public static final int text = com.jaltelio.QDReader.R.id.text;

	public static final int topmargin = com.jaltelio.QDReader.R.id.topmargin;

	/**
	 * mEditText and mEditText2 copy two separate R.id entries. The suffix 2 marks a different id,
	 * not an index into a sequence.
	 */
	public static final int mEditText = com.jaltelio.QDReader.R.id.mEditText;

	public static final int mEditText2 = com.jaltelio.QDReader.R.id.mEditText2;

	/**
	 * max is the literal 2131428559, while the neighbouring popup and swipe copy R.id.
	 */
	public static final int max = 2131428559;

	public static final int popup = com.jaltelio.QDReader.R.id.popup;

	public static final int swipe = com.jaltelio.QDReader.R.id.swipe;

	/**
	 * The constructor is public even though the class holds only static fields, so the fields can
	 * be read without an instance. Creating one only matters for the branch below. When
	 * NotDoVerifyClasses.DO_VERIFY_CLASSES is false, construction does nothing beyond Object's own
	 * initialisation.
	 */
	public ReaderResourceIds() {
		// The flag is read on each construction, not once for the class, so its value at the
		// moment new is called decides whether anything is printed.
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			// PrintStream.print with a Class argument writes its toString form, "class
			// com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad", to standard output with no
			// trailing newline. The class literal also makes this constructor refer to
			// AntiLazyLoad directly.
			System.out.print(AntiLazyLoad.class);
		}
	}

}

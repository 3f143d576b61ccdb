/*
 * Builds and drives the reading screen's overlay menu: a top bar, a bottom toolbar, several
 * sub-panels (options, brightness and background, page-flip mode, progress, cloud sync,
 * auto-scroll, custom colours) and a top-right popup with book details. showWithSize copies the
 * current values out of QDReaderUserSetting into the widgets. A single onClick dispatcher turns
 * taps into ReaderAction objects posted on the EventBusHolder bus, and statistics go out as
 * ReaderEvent 129. Boolean flags record which panel is open; hideMenu closes only the first open
 * one in a fixed order, so repeated calls step back to the bare page. Book and chapter queries go
 * through ReaderMenuListener, which must be set before showWithSize, showMenu or most clicks.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.CloudSyncApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.book.BookStatusManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.LocalReaderNote;
import com.jaltelio.QDReader.components.entity.ReaderNote;
import com.jaltelio.QDReader.components.event.ReaderAction;
import com.jaltelio.QDReader.components.event.ReaderEvent;
import com.jaltelio.QDReader.components.event.ReaderMenuEvent;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.DiscussHandler;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.ClickUtil;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.util.EventBusHolder;
import com.jaltelio.QDReader.core.util.TintUtil;
import com.jaltelio.QDReader.readerengine.R;
import com.jaltelio.QDReader.readerengine.entity.qd.QDPageInfo;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.widget.OnColorChangedListener;
import com.jaltelio.QDReader.widget.QDCheckBox;
import com.jaltelio.QDReader.widget.QDColorPickerView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;

import java.text.DecimalFormat;

/**
 * Acts as its own click listener for every menu control, and as the colour listener of the
 * QDColorPickerView it creates, so picker changes come back through onColorChanged and
 * onBackgroundSelected.
 */
public class QDReaderMenu extends LinearLayout implements Handler.Callback, View.OnClickListener, OnColorChangedListener
{
	private RelativeLayout rootView;

	RelativeLayout topMenuLayout;
	private RelativeLayout topMenuBox;

	RelativeLayout bottomMenuLayout;
	private LinearLayout toolBarLayout;

	private QDImageView libaoImage;// 礼包
	private QDImageView backImage;// 返回
	private QDImageView buyImage;// 购买
	private QDImageView moreImage;// 设置菜单（更多按钮）
	private QDImageView tingImage;// 听书
	QDImageView markImage;// 书签

	private LinearLayout readMenuLayout;
	private LinearLayout readOptionLayout;
	private LinearLayout readLightLayout;
	private LinearLayout readProgressLayout;
	private LinearLayout readVoteLayout;

	private QDImageView offLightImage;

	private LinearLayout optionLayout;
	private LinearLayout optionBottomLayout;
	private RelativeLayout typefaceLayout;// 字体
	private RelativeLayout pageFlipOptionLayout;// 翻页方式
	/**
	 * Holds font size in dp minus 8 with a max of 44, so the bar covers 8 to 52 dp.
	 */
	private SeekBar fontSizeSeekBar;
	private ImageView fontSizeDecreaseImage;
	private ImageView fontSizeIncreaseImage;

	private ImageView spaceDecreaseImage;
	private ImageView spaceIncreaseImage;

	private TextView startAutoScrollText;// 自动阅读
	private TextView orientationText;// 屏幕方向
	private TextView moreText;// 更多按钮
	TextView fontSizeText;// 字体大小
	private TextView verticalSpacingText;// 行距
	private TextView typefaceText;// 字体
	private TextView pageFlipText;// 翻页方式

	private LinearLayout lightLayout;
	private LinearLayout lightBoxLayout;
	/**
	 * Its range is set to 0..255 in initViews, and it shows the stored light value.
	 */
	SeekBar lightSeekBar; // 亮度seekbar
	ToggleButton systemLightToggle;
	private LinearLayout fontSizeLayout;
	/**
	 * Selection indices map to the tiles below in order, skipping a bg3 tile: index 1 is
	 * styleBg1Image, 3 is styleBg4Image and 9 is styleBg10Image; -1 and -999 select this custom
	 * tile.
	 */
	private ImageView customBgImage;
	// 背景样式
	private ImageView styleBg1Image;
	private ImageView styleBg2Image;
	private ImageView styleBg4Image;
	private ImageView styleBg5Image;
	private ImageView styleBg6Image;
	private ImageView styleBg7Image;
	private ImageView styleBg8Image;
	private ImageView styleBg9Image;
	private ImageView styleBg10Image;

	private LinearLayout progressLayout;
	private LinearLayout progressBoxLayout;
	private RelativeLayout cloudLayout;
	private QDImageView progressPrevImage;
	private QDImageView progressNextImage;
	private TextView progressTitleText;
	TextView progressValueText;
	/**
	 * setProgress fills this bar in tenths of a percent, so 45.6% reads as 456.
	 */
	private SeekBar progressSeekBar;
	private ImageView progressResetImage;// 复位进度

	private LinearLayout cloudDataLayout;
	private LinearLayout cloudDataBoxLayout;

	private RelativeLayout cloudBackLayout;
	private RelativeLayout cloudListLayout;
	ListView cloudListView;// 云数据同步
	TextView cloudEmptyText;// 云数据同步为空显示文本

	/**
	 * 翻页
	 */
	String[] pageFlipNames;
	// 翻页列表
	private ListView pageFlipListView;
	// 翻页适配器
	private PageFlipAdapter pageFlipAdapter;

	private LinearLayout pageFlipLayout;
	private LinearLayout pageFlipBoxLayout;
	private RelativeLayout pageFlipBackLayout;

	private LinearLayout autoScrollLayout;// 自动滚屏
	private LinearLayout autoScrollBoxLayout;
	private TextView autoScrollText;// 文字
	private ImageView autoScrollDecreaseImage;// 减速按钮
	private ImageView autoScrollIncreaseImage;// 加速按钮
	private ImageView autoScrollStopImage;// 停止按钮

	LinearLayout colorPanelLayout;// 颜色调节面板
	private LinearLayout colorPanelBoxLayout;
	private LinearLayout colorPickerLayout;
	private TextView backColorText;// 背景颜色
	private TextView fontColorText;// 字体颜色
	private TextView customerText;// 自定义
	private TextView customerResetText;// 恢复默认
	private ImageView backColorImage;// 背景颜色
	private ImageView fontColorImage;// 字体颜色
	private QDColorPickerView colorPickerView;// 色彩选择

	// related to pop menu
	private QDPopupWindow popupWindow;
	private View popupView;// 弹出框视图
	private LinearLayout topMoreLayout;
	private QDImageView bookImage;
	private TextView bookNameText;
	private TextView authorText;
	private TextView screenStyleText;// 屏幕方式
	// 弹出框控件
	private LinearLayout updateNoticeLayout;
	QDCheckBox updateNoticeCheckBox;
	// 自动购买下一章
	QDCheckBox autoBuyNextCheckBox;
	private LinearLayout autoBuyNextLayout;
	private TextView shareBookText;// 分享本书
	private LinearLayout bookDesLayout;// 简介
	/**
	 * 加载对话框
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Panel-open flags. hideMenu and dispatchTouchEvent read them, and resetMenuState clears all
	 * of them except autoScrolling. autoScrollPaused means the auto-scroll control panel is on
	 * screen.
	 */
	boolean optionShowing;
	boolean lightShowing;
	boolean pageFlipShowing;
	boolean autoScrollPaused;
	boolean customBgShowing;
	boolean progressShowing;
	boolean cloudShowing;
	boolean popupShowing;
	boolean autoScrolling;// 当前是否自动滚屏中

	/**
	 * 识别当前设置背景还是字体
	 */
	private boolean isFontColor;
	/**
	 * When true, toggleMark toggles a note mark instead of a plain bookmark: chapterInfo is used
	 * for cloud books and volumeInfo for the rest, and a null one makes the toggle do nothing.
	 */
	boolean useNoteMark;// 使用笔记模式
	ReaderNote chapterInfo;
	LocalReaderNote volumeInfo;
	/**
	 * toggleUpdateNotice subscribes to update notices when this is 0 and unsubscribes for any
	 * other value.
	 */
	int cloudMode;
	private int defaultBackColor;// 默认背景色
	/**
	 * Copied from settings in showWithSize. The reset-colour branch treats a value above 0 as a
	 * preset background to re-apply.
	 */
	private int backgroundIndex;
	private int defaultFontColor;// 默认字体色
	/**
	 * Both tint colours are kept so showPopupWindow can re-tint the popup and top bar each time it
	 * opens.
	 */
	int iconTintColor;
	private int menuBgTintColor;
	/**
	 * Set by showWithSize; used for the landscape popup height and for chapter title truncation.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Comma-separated HSV strings such as "30.0,0.5,1.0", copied from settings in showWithSize.
	 * onColorChanged writes to the settings rather than to these fields.
	 */
	private String customFontColors;
	private String customBackColors;
	private String backImagePath;
	/**
	 * Touch-down coordinates kept between ACTION_DOWN and ACTION_UP to measure a swipe.
	 */
	private float touchDownX;
	private float touchDownY;

	// handler
	DiscussHandler readerMenuHandler;

	// animation
	// top and bottom menu
	Animation topEnterAnim;// 顶部进入
	private Animation topExitAnim;// 顶部出去
	private Animation bottomEnterAnim;// 底部启动
	/**
	 * Entry and exit animations are loaded as separate instances even where the resource is the
	 * same, because an Animation holds its own listener and running state. bottomEnterAnim carries
	 * BottomEnterAnimListener, while bottomEnterAnim2 and bottomExitAnim2 carry none.
	 */
	Animation bottomEnterAnim2;
	private Animation bottomExitAnim;// 底部退出
	private Animation bottomExitAnim2;
	// animation option
	private Animation optionInAnim;
	private Animation optionOutAnim;// 设置面板退出动画
	// animation light
	private Animation lightEnterAnim;
	private Animation lightExitAnim;
	// animation pageFlip
	private Animation pageFlipEnterAnim;
	private Animation pageFlipExitAnim;
	// animation auto scroll
	private Animation autoScrollEnterAnim;
	private Animation autoScrollExitAnim;
	// animation color panel
	Animation colorPanelEnterAnim;
	private Animation colorPanelExitAnim;
	// animation progress
	private Animation progressInAnim;
	private Animation progressOutAnim;
	// animation cloud sync
	private Animation cloudInAnim;
	private Animation cloudOutAnim;
	Animation alphaEnterAnim;
	Animation alphaExitAnim;
	QDReaderMenuPopupWin popupWin;
	/**
	 * The tapped list position goes straight to setPageFlip as the new page-flip mode index.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			setPageFlip(position);
		}
	};
	private Activity activity;
	QDReaderUserSetting userSetting;
	BookItem bookItem;

	ReaderMenuListener readerMenuListener;

	/**
	 * Only runs the LinearLayout constructor; no animations, views or listeners are set up on this
	 * path.
	 */
	public QDReaderMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Order matters: bindListeners attaches listeners to both the animations and the views, so
	 * initAnimations and initViews must run first.
	 */
	public QDReaderMenu(Activity act, QDReaderUserSetting userSetting, BookItem bookItem)
	{
		super(act);
		// Prints the AntiLazyLoad class only when this flag is set; menu state is not touched.
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
		activity = act;
		this.userSetting = userSetting;
		this.bookItem = bookItem;
		// The handler gets no callback; this class's handleMessage is not passed to it.
		readerMenuHandler = new DiscussHandler(null);
		initAnimations();
		initViews();
		bindListeners();
	}

	/**
	 * Returns false for every message, so a Handler using this callback goes on to its own
	 * handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}

	/**
	 * With no context it returns early and every animation field stays null.
	 */
	private void initAnimations()
	{
		Context context = getContext();
		if (context == null)
		{
			return;
		}
		// top bottom
		topEnterAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_top_enter);
		topExitAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_top_exit);
		bottomEnterAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		// Two instances of the same enter and exit resources, so the landscape popup can hide the
		// bottom bar with an exit animation that has no listener.
		bottomEnterAnim2 = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		bottomExitAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		bottomExitAnim2 = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		// option
		optionInAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		optionOutAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		// light
		lightEnterAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		lightExitAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		// pageFlip
		pageFlipEnterAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		pageFlipExitAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		// autoScroll
		autoScrollEnterAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		autoScrollExitAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		// colorPanel
		colorPanelEnterAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		colorPanelExitAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		// progress
		progressInAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_enter);
		progressOutAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_exit);
		// cloudSync
		cloudInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		cloudOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

		alphaEnterAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_enter_alpha);
		alphaExitAnim = AnimationUtils.loadAnimation(context, R.anim.reader_menu_exit_alpha);
	}

	// init views
	public void initViews()
	{
		// Inflates readmenu_layout without a parent and adds it to this view at the end. The popup
		// layout is inflated here but not attached; initPopupWindow wraps it in a QDPopupWindow
		// later. systemLightToggle is looked up later, in initSystemLightToggle.
		setFocusableInTouchMode(true);// 设为可触摸

		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.readmenu_layout, null);
		topMenuLayout = (RelativeLayout) rootView.findViewById(R.id.layoutMenuTop);
		topMenuBox = (RelativeLayout) rootView.findViewById(R.id.layoutMenuTopBox);
		bottomMenuLayout = (RelativeLayout) rootView.findViewById(R.id.layoutMenuBottom);
		toolBarLayout = (LinearLayout) rootView.findViewById(R.id.layoutToolBar);
		backImage = (QDImageView) rootView.findViewById(R.id.imgBack);
		libaoImage = (QDImageView) rootView.findViewById(R.id.imgLiBao);
		moreImage = (QDImageView) rootView.findViewById(R.id.imgMenuMore);
		buyImage = (QDImageView) rootView.findViewById(R.id.imgBuy);
		tingImage = (QDImageView) rootView.findViewById(R.id.imgTing);
		markImage = (QDImageView) rootView.findViewById(R.id.imgMark);

		// read menu
		readMenuLayout = (LinearLayout) rootView.findViewById(R.id.layoutReadMenu);
		readOptionLayout = (LinearLayout) rootView.findViewById(R.id.layoutReadOption);
		readLightLayout = (LinearLayout) rootView.findViewById(R.id.layoutReadLight);
		readProgressLayout = (LinearLayout) rootView.findViewById(R.id.layoutReadProgress);
		readVoteLayout = (LinearLayout) rootView.findViewById(R.id.layoutReadVote);

		offLightImage = (QDImageView) rootView.findViewById(R.id.offLightLayout);

		optionLayout = (LinearLayout) rootView.findViewById(R.id.layoutOption);
		optionBottomLayout = (LinearLayout) rootView.findViewById(R.id.layoutOptionBottom);
		fontSizeSeekBar = (SeekBar) rootView.findViewById(R.id.sbFontSize);
		fontSizeDecreaseImage = (ImageView) rootView.findViewById(R.id.imgFontsizeDecrease);
		fontSizeIncreaseImage = (ImageView) rootView.findViewById(R.id.imgFontsizeIncrease);
		spaceDecreaseImage = (ImageView) rootView.findViewById(R.id.imgSpaceDecrease);
		spaceIncreaseImage = (ImageView) rootView.findViewById(R.id.imgSpaceIncrease);

		typefaceLayout = (RelativeLayout) rootView.findViewById(R.id.layoutOptionTypeface);
		pageFlipOptionLayout = (RelativeLayout) rootView.findViewById(R.id.layoutOptionPageFlip);
		fontSizeLayout = (LinearLayout) rootView.findViewById(R.id.layoutFontSize);
		fontSizeText = (TextView) rootView.findViewById(R.id.txvFontSize);
		verticalSpacingText = (TextView) rootView.findViewById(R.id.txvVerticalSpacing);
		typefaceText = (TextView) rootView.findViewById(R.id.txvTypeface);
		pageFlipText = (TextView) rootView.findViewById(R.id.txvPage);

		// 阅读其他设置
		startAutoScrollText = (TextView) rootView.findViewById(R.id.txvStartAutoScroll);
		orientationText = (TextView) rootView.findViewById(R.id.txvOrientation);
		moreText = (TextView) rootView.findViewById(R.id.txvMore);

		lightLayout = (LinearLayout) rootView.findViewById(R.id.layoutLight);
		lightBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutLightBox);
		// 亮度拖动条
		lightSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarLight);
		// Matches the 0..255 light value that updateSystemLight and the off-branch of
		// setSystemLight work with.
		lightSeekBar.setMax(255);
		// 背景样式
		styleBg1Image = (ImageView) rootView.findViewById(R.id.imgStylebg1);
		styleBg2Image = (ImageView) rootView.findViewById(R.id.imgStylebg2);
		styleBg4Image = (ImageView) rootView.findViewById(R.id.imgStylebg4);
		styleBg5Image = (ImageView) rootView.findViewById(R.id.imgStylebg5);
		styleBg6Image = (ImageView) rootView.findViewById(R.id.imgStylebg6);
		styleBg7Image = (ImageView) rootView.findViewById(R.id.imgStylebg7);
		styleBg8Image = (ImageView) rootView.findViewById(R.id.imgStylebg8);
		styleBg9Image = (ImageView) rootView.findViewById(R.id.imgStylebg9);
		styleBg10Image = (ImageView) rootView.findViewById(R.id.imgStylebg10);
		customBgImage = (ImageView) rootView.findViewById(R.id.imgCustomBG);

		// 进度
		progressLayout = (LinearLayout) rootView.findViewById(R.id.layoutProgress);
		progressBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutProgressBox);
		cloudLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCloud);
		progressPrevImage = (QDImageView) rootView.findViewById(R.id.btnProgressPrev);
		progressNextImage = (QDImageView) rootView.findViewById(R.id.btnProgressNext);
		progressTitleText = (TextView) rootView.findViewById(R.id.txvProgressTitle);
		progressValueText = (TextView) rootView.findViewById(R.id.txvProgressValue);
		progressSeekBar = (SeekBar) rootView.findViewById(R.id.seekBarProgress);
		progressResetImage = (ImageView) rootView.findViewById(R.id.imgProgressReset);

		// 云端同步
		cloudDataLayout = (LinearLayout) rootView.findViewById(R.id.layoutCloudData);
		cloudDataBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutCloudDataBox);
		cloudBackLayout = (RelativeLayout) rootView.findViewById(R.id.layoutCloudBack);
		cloudListLayout = (RelativeLayout) rootView.findViewById(R.id.layoutLstCloud);
		cloudListView = (ListView) rootView.findViewById(R.id.lstCloud);
		cloudEmptyText = (TextView) rootView.findViewById(R.id.txvCloudEmpty);

		// 翻页方式
		pageFlipNames = getResources().getStringArray(R.array.read_pageflip_array);
		pageFlipListView = (ListView) rootView.findViewById(R.id.lstPageFlip);
		pageFlipAdapter = new PageFlipAdapter(this);
		pageFlipListView.setAdapter(pageFlipAdapter);
		pageFlipLayout = (LinearLayout) rootView.findViewById(R.id.layoutPageFlip);
		pageFlipBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutPageFlipBox);
		pageFlipBackLayout = (RelativeLayout) rootView.findViewById(R.id.layoutPageFlipBack);

		// 自动阅读
		autoScrollLayout = (LinearLayout) rootView.findViewById(R.id.layoutAutoScroll);
		autoScrollBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutAutoScrollBox);
		autoScrollText = (TextView) rootView.findViewById(R.id.txvAutoScroll);
		autoScrollDecreaseImage = (ImageView) rootView.findViewById(R.id.txvAutoScrollDecrease);
		autoScrollIncreaseImage = (ImageView) rootView.findViewById(R.id.txvAutoScrollIncrease);
		autoScrollStopImage = (ImageView) rootView.findViewById(R.id.imgAutoScrollStop);
		// 色彩调节
		colorPanelLayout = (LinearLayout) rootView.findViewById(R.id.layoutColorPanel);
		colorPanelBoxLayout = (LinearLayout) rootView.findViewById(R.id.layoutColorPanelBox);
		colorPickerLayout = (LinearLayout) rootView.findViewById(R.id.layoutColorPicker);
		// Built in code rather than taken from the layout; it reports back to this menu through
		// the listener interface.
		colorPickerView = new QDColorPickerView(getContext());// 初始化qdColorPicker
		colorPickerView.setColorChangedListener(this);// 设置颜色监听器
		colorPickerLayout.addView(colorPickerView);// 把colorPickerView添加到颜色选择布局下
		backColorText = (TextView) rootView.findViewById(R.id.txvBackColor);
		fontColorText = (TextView) rootView.findViewById(R.id.txvFontColor);
		customerText = (TextView) rootView.findViewById(R.id.txvCustomer);
		customerResetText = (TextView) rootView.findViewById(R.id.txvCustomerReset);
		backColorImage = (ImageView) rootView.findViewById(R.id.imgBackColor);
		fontColorImage = (ImageView) rootView.findViewById(R.id.imgFontColor);
		loadingDialog = new LoadingDialog(getContext(), R.style.loadingDialog);

		// 弹出框
		popupView = LayoutInflater.from(getContext()).inflate(R.layout.readmenu_top_more, null);
		// popupView carries a tag, which lets other code tell this view apart.
		popupView.setTag("Reader");
		topMoreLayout = (LinearLayout) popupView.findViewById(R.id.layoutTopMore);
		bookNameText = (TextView) popupView.findViewById(R.id.name);
		authorText = (TextView) popupView.findViewById(R.id.author);

		bookImage = (QDImageView) popupView.findViewById(R.id.book_img);
		// 订阅更新章节
		updateNoticeLayout = (LinearLayout) popupView.findViewById(R.id.layoutUpdateNotice);
		updateNoticeCheckBox = (QDCheckBox) popupView.findViewById(R.id.cbxUpdateNotice);
		autoBuyNextLayout = (LinearLayout) popupView.findViewById(R.id.layoutAutoBuyNext);
		// 自动购买下一章
		autoBuyNextCheckBox = (QDCheckBox) popupView.findViewById(R.id.cbxAutoBuyNext);

		screenStyleText = (TextView) popupView.findViewById(R.id.read_screen_style);

		shareBookText = (TextView) popupView.findViewById(R.id.txvShareBook);

		bookDesLayout = (LinearLayout) popupView.findViewById(R.id.layoutBookDes);

		this.addView(rootView);
	}

	/**
	 * Must follow setReaderMenuListener, because it calls isCloudBook. It copies the colour and
	 * background settings into fields, refreshes every option widget, rebuilds the popup and posts
	 * ReaderEvent 123 on every call. The popup is only built when bookItem is non-null, which
	 * showPopupWindow checks.
	 */
	public void showWithSize(int width, int height)
	{
		defaultBackColor = userSetting.getBackColor();
		backgroundIndex = userSetting.getBackgroundIndex();
		backImagePath = userSetting.getBackImagePath();
		defaultFontColor = userSetting.getFontColor();
		customFontColors = userSetting.getFontColorHsv();
		customBackColors = userSetting.getBackColorHsv();

		screenWidth = width;
		screenHeight = height;
		setBackgroundSelected(backgroundIndex, false);
		updatePageFlipText();
		updateFontSizeProgress();// 设置字体大小的进度条
		updateVerticalSpacing();// 更新行间距
		updateTypefaceText();
		updateOrientationText();
		updateNightButton();// 更新夜间模式
		updateColorPicker();// 刷新颜色面板
		initPopupWindow();// 弹出窗口

		sendAction(new ReaderEvent(123));

		// Books that are not cloud books never show the vote entry or the update-notice row.
		if (isCloudBook()) {
			showBuyButton();
			readVoteLayout.setVisibility(VISIBLE);
			// 非连载或不在书架中则不显示更新提醒
			if (bookItem != null && (isNotSerialBook() || !BookManager.getInstance().isBookInShelf(bookItem.QDBookId))) {
				updateNoticeLayout.setVisibility(GONE);
			} else {
				updateNoticeLayout.setVisibility(VISIBLE);
			}

		} else {
			readVoteLayout.setVisibility(GONE);
			updateNoticeLayout.setVisibility(GONE);
		}
	}

	/**
	 * Without a bookItem nothing happens, and popupWindow keeps its earlier value (null on the
	 * first call). Click and check listeners for the popup rows are attached here rather than in
	 * bindListeners, and a new QDPopupWindow replaces the old one on every call.
	 */
	private void initPopupWindow()
	{
		if (bookItem != null)
		{
			screenStyleText.setOnClickListener(this);
			updateNoticeLayout.setOnClickListener(this);
			autoBuyNextLayout.setOnClickListener(this);
			bookDesLayout.setOnClickListener(this);
			shareBookText.setOnClickListener(this);
			autoBuyNextCheckBox.setOnCheckedChangeListener(new AutoBuyCheckedListener(this));
			updateNoticeCheckBox.setOnCheckedChangeListener(new UpdateNoticeCheckedListener(this));

			bookNameText.setText(bookItem.BookName);
			String author = bookItem.Author;
			// An empty author falls back to R.string.yiming after the R.string.zuozhe prefix.
			authorText.setText(getStringById(R.string.zuozhe)
					+ (TextUtils.isEmpty(author) ? getStringById(R.string.yiming) : author));
			String imageUrl = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(bookItem.QDBookId);
			if (!TextUtils.isEmpty(imageUrl))// 如果url为空加载默认封面
				bookImage.setImageUrl(imageUrl);
			else
				bookImage.setImageResource(R.drawable.defaultcover);

			if (!isCloudBook()) {
				shareBookText.setVisibility(View.GONE);
			} else {
				shareBookText.setVisibility(View.VISIBLE);
			}

			// Width is the length_190 dimension. Landscape height is screenWidth minus the status
			// bar minus length_47. Example: screenWidth 1080, status bar 60 px and length_47
			// resolving to 141 px gives 1080 - 60 - 141 = 879 px.
			int lastWidth = (int) getContext().getResources().getDimension(R.dimen.length_190);
			int height = DisplayUtil.getStatusBarHeight(getContext());
			int lastHeight = screenWidth - height
					- (int) getContext().getResources().getDimension(R.dimen.length_47);

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				popupWindow = new QDPopupWindow(popupView, lastWidth, LayoutParams.WRAP_CONTENT);
			} else
			{
				// When screenWidth is exactly 750 the status bar height is added back, so the
				// height becomes screenWidth minus length_47.
				if (screenWidth == 750) {
					popupWindow = new QDPopupWindow(popupView, lastWidth, lastHeight + height);
				} else {
					popupWindow = new QDPopupWindow(popupView, lastWidth, lastHeight);
				}
			}

			// Focusable and outside-touchable together let a tap outside close the popup, after
			// which PopupDismissListener runs.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setClippingEnabled(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setAnimationStyle(R.style.ReadMenu_PopupWin_Anim_Style);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		}
	}

	/**
	 * 设置背景选中并高亮显示，resetImage 为 true 时先刷新所有背景图片
	 */
	public void setBackgroundSelected(int id, boolean resetImage)
	{
		// A plain call adds one highlight without clearing the others; pass resetImage true to
		// redraw all tiles first so only the chosen one ends up highlighted. The night button is
		// refreshed on every call.
		if (resetImage)
		{
			resetBackgroundImages();// 先刷新一下所有背景图片
		}
		updateNightButton();// 设置当前点击背景后刷新日夜间按钮
		// Cases map a background index to a tile. Example: index 3 highlights styleBg4Image, and
		// 0, 10 or any other unlisted value falls to default and highlights styleBg1Image.
		switch (id)
		{
		case -999:
		case -1:
			customBgImage.setImageResource(R.drawable.v5_readmenu_customer_selected);
			break;
		case 1:
			styleBg1Image.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		case 2:
			styleBg2Image.setImageResource(R.drawable.v5_readmenu_bg2_selected);
			break;
		case 3:
			styleBg4Image.setImageResource(R.drawable.v5_readmenu_bg4_selected);
			break;
		case 4:
			styleBg5Image.setImageResource(R.drawable.v5_readmenu_bg5_selected);
			break;
		case 5:
			styleBg6Image.setImageResource(R.drawable.v5_readmenu_bg6_selected);
			break;
		case 6:
			styleBg7Image.setImageResource(R.drawable.v5_readmenu_bg7_selected);
			break;
		case 7:
			styleBg8Image.setImageResource(R.drawable.v5_readmenu_bg8_selected);
			break;
		case 8:
			styleBg9Image.setImageResource(R.drawable.v5_readmenu_bg9_selected);
			break;
		case 9:
			styleBg10Image.setImageResource(R.drawable.v5_readmenu_bg10_selected);
			break;
		default:
			styleBg1Image.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		}
	}

	private void updatePageFlipText()
	{
		// The stored mode is used directly as an array index, so it must lie within pageFlipNames.
		int pageFlipIndex = userSetting.getPageFlipMode();
		pageFlipText.setText(pageFlipNames[pageFlipIndex]);// 刷新翻页方式
	}

	private void updateFontSizeProgress()
	{
		// 最大字号 52
		int fontSize = pxToDp(userSetting.getFontSize()) - 8;
		// Example: a stored font size of 24 dp gives progress 16 and the label "24". Below 8 dp
		// the progress goes negative and the SeekBar clamps it to 0, while the label still shows
		// the real size.
		fontSizeSeekBar.setMax(44);
		fontSizeSeekBar.setProgress(fontSize);// 更新进度条
		fontSizeText.setText(String.valueOf(fontSize + 8));
	}

	private void updateVerticalSpacing()
	{
		int verticalSpacing = userSetting.getLineSpacing();
		verticalSpacingText.setText(String.valueOf(verticalSpacing));// 刷新行距
	}

	private void updateTypefaceText()
	{
		String font = userSetting.getTypeface();
		// An empty typeface name means the system font, shown with R.string.xitong_ziti.
		String typefaceName = "".equals(font) ? getStringById(R.string.xitong_ziti) : font;
		typefaceText.setText(typefaceName);// 刷新字体名
	}

	private void updateNightButton()
	{
		// The button offers the opposite mode: night mode 0 shows the night button, and any other
		// value shows the day button.
		if (userSetting.getNightMode() == 0)
		{// 日间模式显示夜间按钮
			offLightImage.setImageResource(R.drawable.v6_readmenu_night_btn);
		} else
		{
			offLightImage.setImageResource(R.drawable.v6_readmenu_day_btn);
		}
	}

	/**
	 * 刷新系统亮度
	 */
	private void updateSystemLight()
	{
		// read system light settings
		if (userSetting.getSystemLightMode() == 1)
		{// 是采用系统亮度模式
			// systemLightToggle is only assigned in initSystemLightToggle, which is the only
			// caller of this method. Mode 1 turns the toggle on.
			systemLightToggle.setToggleOn();
		} else
		{
			systemLightToggle.setToggleOff();
		}
		// 刷新进度
		int lightValue = userSetting.getLightValue();
		lightSeekBar.setProgress(lightValue);
	}

	/**
	 * 刷新屏幕方向
	 */
	private void updateOrientationText()
	{
		// The label names the orientation to switch to: portrait shows R.string.hengping, and
		// landscape shows R.string.shuping1.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			orientationText.setText(getStringById(R.string.hengping));
		} else
		{
			orientationText.setText(getStringById(R.string.shuping1));
		}
	}
/**
 * 刷新颜色面板
 */
	private void updateColorPicker()
	{
		// Parses the stored "h,s,v" string for whichever target isFontColor selects. Example:
		// "120.0,0.5,0.75" becomes {120.0f, 0.5f, 0.75f}. When no string is stored the picker is
		// left as it is, and a malformed number makes Float.valueOf throw.
		String[] split = null;
		if (isFontColor)
		{
			if (!TextUtils.isEmpty(customFontColors))
			{
				split = customFontColors.split(",");
			}

		} else if (!TextUtils.isEmpty(customBackColors))
		{
			split = customBackColors.split(",");
		}
		if (split != null)
		{
			float[] fArray = new float[split.length];
			for (int i = 0; i < fArray.length; i++)
			{
				fArray[i] = Float.valueOf(split[i]);
			}
			colorPickerView.setColor(isFontColor, fArray);
		}
	}

	private void showMarkFromCloud()
	{
		// The icon is reset to the default mark drawable first; CloudMarkTask then runs on thread
		// pool 0 with the current page and position.
		final QDPageInfo pageInfo = readerMenuListener.getCurrentPage();
		final int[] position = readerMenuListener.getCurrentPosition();
		if (pageInfo != null && bookItem != null && position != null)
		{
			markImage.setImageResource(R.drawable.v5_reading_mark);
			QDThreadPool
					.getInstance(0)
					.submit(
							new CloudMarkTask(this, pageInfo, position));
		}
	}

	private void showMarkLocal()
	{
		// Local counterpart of showMarkFromCloud; it submits LocalMarkTask to the same pool after
		// resetting the icon.
		final QDPageInfo pageInfo = readerMenuListener.getCurrentPage();
		final int[] position = readerMenuListener.getCurrentPosition();

		if (position != null && bookItem != null && position != null)
		{
			markImage.setImageResource(R.drawable.v5_reading_mark);
			QDThreadPool
					.getInstance(0)
					.submit(
							new LocalMarkTask(this, pageInfo, position));
		}
	}

	public void showBuyButton()
	{
		buyImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 向右滑动时隐藏菜单
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Always calls super, so child views still receive the same events after the swipe check.
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchDownX = x;
			touchDownY = y;
			break;
		case MotionEvent.ACTION_UP:
			float dx = Math.abs(x - touchDownX);
			float dy = Math.abs(y - touchDownY);
			// Example: down at x=100, up at x=170 with any vertical change gives dx 70 > 50, a
			// rightward move and dy > 0. If no sub-panel is open, the menu hides and event 203 is
			// posted. A purely horizontal move (dy == 0) does nothing. The popup and a running,
			// unpaused auto-scroll do not block the swipe.
			if (dx > 50 && dy > 0 && x > touchDownX && !optionShowing && !pageFlipShowing
					&& !progressShowing && !customBgShowing && !autoScrollPaused && !cloudShowing
					&& !lightShowing)
			{// 向右滑动,隐藏菜单
				hideMenu();
				sendAction(new ReaderMenuEvent(203));
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 隐藏云书籍面板
	 */
	public void hideCloudList()
	{
		// Only the list is hidden, and only while the cloud panel is open; onResumeMenu shows it
		// again.
		if (cloudShowing) {
			cloudListView.setVisibility(View.INVISIBLE);
		}
	}

	// Resume恢复事件
	public void onResumeMenu()
	{
		if (cloudShowing) {
			cloudListView.setVisibility(View.VISIBLE);
		}
		// Posts event 122 once when the "LoginGetLibao" setting is "YES" and the user is logged
		// in. The setting is reset to "NO" whatever the outcome, so a stale flag never fires
		// later.
		if (QDConfig.getInstance().GetSetting("LoginGetLibao", "NO").equals("YES") && 
				readerMenuListener.isLogin()) {
			sendAction(new ReaderEvent(122));
		}
		QDConfig.getInstance().SetSetting("LoginGetLibao", "NO");
	}

	// Destroy事件
	public void onDestroyMenu()
	{
		// Both checks for null allow this to run even when set-up stopped early.
		if (colorPickerView != null) {
			colorPickerView.release();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void bindListeners()
	{
		// Registers this view itself, so a tap on empty menu space reaches the final branches of
		// onClick: pause or resume auto-scroll, or hideMenu.
		setOnClickListener(this);
		backImage.setOnClickListener(this);
		libaoImage.setOnClickListener(this);
		buyImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		tingImage.setOnClickListener(this);
		markImage.setOnClickListener(this);

		offLightImage.setOnClickListener(this);

		readMenuLayout.setOnClickListener(this);
		readOptionLayout.setOnClickListener(this);
		readLightLayout.setOnClickListener(this);
		readProgressLayout.setOnClickListener(this);
		readVoteLayout.setOnClickListener(this);
		fontSizeLayout.setOnClickListener(this);
		fontSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));// 字体大小
		fontSizeDecreaseImage.setOnClickListener(this);
		fontSizeIncreaseImage.setOnClickListener(this);

		spaceDecreaseImage.setOnClickListener(this);
		spaceIncreaseImage.setOnClickListener(this);

		typefaceLayout.setOnClickListener(this);
		pageFlipOptionLayout.setOnClickListener(this);
		startAutoScrollText.setOnClickListener(this);
		orientationText.setOnClickListener(this);
		moreText.setOnClickListener(this);
		styleBg1Image.setOnClickListener(this);
		styleBg2Image.setOnClickListener(this);
		styleBg4Image.setOnClickListener(this);
		styleBg5Image.setOnClickListener(this);
		styleBg6Image.setOnClickListener(this);
		styleBg7Image.setOnClickListener(this);
		styleBg8Image.setOnClickListener(this);
		styleBg9Image.setOnClickListener(this);
		styleBg10Image.setOnClickListener(this);
		customBgImage.setOnClickListener(this);
		lightSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener(this));// 亮度调节
		progressPrevImage.setOnClickListener(this);
		progressNextImage.setOnClickListener(this);
		progressResetImage.setOnClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));// 进度条
		cloudLayout.setOnClickListener(this);
		cloudBackLayout.setOnClickListener(this);
		autoScrollDecreaseImage.setOnClickListener(this);// 自动滚屏
		autoScrollIncreaseImage.setOnClickListener(this);
		autoScrollStopImage.setOnClickListener(this);

		backColorText.setOnClickListener(this);// 背景颜色
		fontColorText.setOnClickListener(this);// 文字颜色
		customerText.setOnClickListener(this);// 自定义
		customerResetText.setOnClickListener(this);// 恢复默认
		pageFlipListView.setOnItemClickListener(itemClickListener);
		pageFlipBackLayout.setOnClickListener(this);
		setOnKeyListener(new MenuKeyListener(this));// 按键监听

		// 监听
		bottomEnterAnim.setAnimationListener(new BottomEnterAnimListener(this));
		topExitAnim.setAnimationListener(new TopExitAnimListener(this));
		lightExitAnim.setAnimationListener(new LightExitAnimListener(this));
		colorPanelExitAnim.setAnimationListener(new ColorPanelExitAnimListener(this));
	}

	final void dismissPopup()
	{
		// popupWin must have been set through setPopupWin.
		popupWin.hide();
	}

	// 显示右上popupWindow
	private void showPopupWindow()
	{
		// Skipped while the activity is finishing or before initPopupWindow has built the popup.
		// The checkbox and full-screen label are re-read from the settings on each opening.
		if (!activity.isFinishing() && popupWindow != null)
		{
			if (userSetting.isAutoBuyNext())
			{
				autoBuyNextCheckBox.setCheck(true);
			} else
			{
				autoBuyNextCheckBox.setCheck(false);
			}

			if (userSetting.getFullScreenMode() == 1) {
				screenStyleText.setText(R.string.fei_quanpingyuedu);
			} else {
				screenStyleText.setText(R.string.quanpingyuedu);
			}
			
			// 非起点书隐藏简介和自动购买
			if (bookItem != null && !bookItem.Type.equalsIgnoreCase("qd")) {
				bookDesLayout.setVisibility(View.GONE);
				autoBuyNextLayout.setVisibility(View.GONE);
			} else {
				bookDesLayout.setVisibility(View.VISIBLE);
				autoBuyNextLayout.setVisibility(View.VISIBLE);
			}

			// In landscape the bottom bar hides using the second exit animation, which has no
			// listener, so no exit callback runs.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				bottomMenuLayout.setVisibility(View.INVISIBLE);
				bottomMenuLayout.startAnimation(bottomExitAnim2);
			}
			// The popup sits just under the top bar at the right edge. Example: a 60 px status bar
			// plus a 144 px top bar gives a y offset of 204.
			int yOffset = DisplayUtil.getStatusBarHeight(getContext()) +
					topMenuLayout.getHeight();
			TintUtil.setTintByTag(topMoreLayout, "readmenu_txv", iconTintColor);
			TintUtil.setTint(topMenuBox, menuBgTintColor);
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, yOffset);
			popupWindow.update();
			popupShowing = true;
		}
	}

	/**
	 * Dispatches on the tapped view's id. The final two branches take every other id, including
	 * this view itself: while auto-scrolling they show or hide the pause panel, and otherwise they
	 * hide the menu.
	 */
	@Override
	public void onClick(View v)
	{
		int resId = v.getId();
		if (resId == R.id.imgBack)
		{
			// The popup is closed first so it is not left open when the back event is handled.
			if (popupShowing) {
				dismissPopupWindow();
			}
			sendAction(new ReaderMenuEvent(202));
		} else if (resId == R.id.imgLiBao)
		{
			sendAction(new ReaderEvent(122));
		} else if (resId == R.id.imgBuy)
		{// 购买
			hideMenu();
			sendAction(new ReaderMenuEvent(201));
			sendStatEvent("qd_F02", "", false);
		} else if (resId == R.id.imgMenuMore)
		{
			showPopupWindow();
			sendStatEvent("qd_F06", "", false);
		} else if (resId == R.id.layoutBookDes)
		{// 查看本书详情
			dismissPopupWindow();
			sendAction(new ReaderEvent(103));
			sendStatEvent("qd_F59", "", false);
		} else if (resId == R.id.read_screen_style) {
			dismissPopupWindow();
			hideMenu();
			toggleFullScreen();
		} else if (resId == R.id.layoutUpdateNotice) {
			toggleUpdateNotice();
		} else if (resId == R.id.layoutAutoBuyNext) {
			toggleAutoBuyNext();
		} else if (resId == R.id.imgTing)
		{// 听书
			hideMenu();
			sendAction(new ReaderMenuEvent(207));
			sendStatEvent("qd_F03", "", false);
		} else if (resId == R.id.txvShareBook)
		{// 分享本书
			dismissPopupWindow();
			hideMenu();
			sendAction(new ReaderMenuEvent(204));
			sendStatEvent("qd_F10", "", false);
		} else if (resId == R.id.imgMark)
		{// 书签
			toggleMark();
		} else if (resId == R.id.layoutReadMenu)
		{// 目录
			hideMenu();
			sendAction(new ReaderMenuEvent(203));
			sendStatEvent("qd_F11", "", false);
		} else if (resId == R.id.layoutReadProgress)
		{// 进度 
			refreshProgress();// 刷新进度条
			showReadProgress();
			sendStatEvent("qd_F12", "", false);
		} else if (resId == R.id.layoutReadOption)
		{// 设置
			showReadOption();
			sendStatEvent("qd_F13", "", false);
		} else if (resId == R.id.layoutReadLight)
		{// 亮度与背景
			// hideMenu runs before lightShowing is set. Otherwise hideMenu would treat the light
			// panel as open and close it instead of the current bars.
			hideMenu();
			lightShowing = true;
			lightLayout.setVisibility(View.VISIBLE);
			lightLayout.startAnimation(lightEnterAnim);
			sendStatEvent("qd_F26", "", false);
			updateNightButton();// 刷新日夜间
		} else if (resId == R.id.layoutReadVote)
		{// 投票
			hideMenu();
			sendAction(new ReaderEvent(113), new Object[] { "pj" });
			sendStatEvent("qd_F28", "", false);
		} else if (resId == R.id.layoutPageFlipBack)
		{// 返回设置面板
			hidePageFlipPanel(true);
		} else if (resId == R.id.offLightLayout)
		{// 日夜间
			sendAction(new ReaderMenuEvent(208));
			// The icon comes from getNightMode() read after event 208 is posted: mode 1 shows the
			// day button, and anything else shows the night button.
			if (userSetting.getNightMode() == 1)
				offLightImage.setImageResource(R.drawable.v6_readmenu_day_btn);
			else
				offLightImage.setImageResource(R.drawable.v6_readmenu_night_btn);
		} else if (resId == R.id.imgCustomBG)
		{// 自定义背景
			// Sets customBgShowing and slides the light panel out; the light exit animation
			// carries LightExitAnimListener from bindListeners.
			customBgShowing = true;
			lightLayout.setVisibility(View.INVISIBLE);
			lightLayout.startAnimation(lightExitAnim);
			sendStatEvent("qd_F27", "background10", false);
		} else if (resId == R.id.imgStylebg1)
		{// 背景1
			// Each tile posts its index, then highlights it after redrawing all tiles. The indices
			// run one below the tile names from bg4 on: imgStylebg4 sends 3 and reports
			// "background3".
			notifyBackgroundChanged(1);
			setBackgroundSelected(1, true);
			sendStatEvent("qd_F27", "background1", false);
		} else if (resId == R.id.imgStylebg2)
		{// 背景2
			notifyBackgroundChanged(2);
			setBackgroundSelected(2, true);
			sendStatEvent("qd_F27", "background2", false);
		} else if (resId == R.id.imgStylebg4)
		{// 背景4
			notifyBackgroundChanged(3);
			setBackgroundSelected(3, true);
			sendStatEvent("qd_F27", "background3", false);
		} else if (resId == R.id.imgStylebg5)
		{// 背景5
			notifyBackgroundChanged(4);
			setBackgroundSelected(4, true);
			sendStatEvent("qd_F27", "background4", false);
		} else if (resId == R.id.imgStylebg6)
		{// 背景6
			notifyBackgroundChanged(5);
			setBackgroundSelected(5, true);
			sendStatEvent("qd_F27", "background5", false);
		} else if (resId == R.id.imgStylebg7)
		{// 背景7
			notifyBackgroundChanged(6);
			setBackgroundSelected(6, true);
			sendStatEvent("qd_F27", "background6", false);
		} else if (resId == R.id.imgStylebg8)
		{// 背景8
			notifyBackgroundChanged(7);
			setBackgroundSelected(7, true);
			sendStatEvent("qd_F27", "background7", false);
		} else if (resId == R.id.imgStylebg9)
		{// 背景9
			notifyBackgroundChanged(8);
			setBackgroundSelected(8, true);
			sendStatEvent("qd_F27", "background8", false);
		} else if (resId == R.id.imgStylebg10)
		{// 背景10
			notifyBackgroundChanged(9);
			setBackgroundSelected(9, true);
			sendStatEvent("qd_F27", "background9", false);
		} else if (resId == R.id.layoutCloud)
		{// 进入云数据同步
			// Starts the cloud progress request, then swaps the progress panel for the cloud panel
			// at once.
			openCloud();
			showCloudPanel();
		} else if (resId == R.id.layoutCloudBack)
		{// 退出云按钮
			hideCloudPanel(true);
		} else if (resId == R.id.layoutOptionPageFlip)
		{// 弹出翻页方式
			showPageFlipPanel();
		} else if (resId == R.id.layoutOptionTypeface)
		{// 字体
			hideMenu();
			sendAction(new ReaderEvent(104));
		} else if (resId == R.id.layoutFontSize)
		{
			hideMenu();
		} else if (resId == R.id.imgFontsizeDecrease) {
			// ClickUtil.isFastClick filters rapid taps. The button is disabled until
			// enableSizeButtons runs. The bar and label are read back from the settings straight
			// after event 213, and FontSizeDecreaseTask is posted to run 3000 ms later.
			if (!ClickUtil.isFastClick())
			{
				fontSizeDecreaseImage.setEnabled(false);
				sendAction(new ReaderMenuEvent(213), new Object[] { false });
				int fontSize = pxToDp(userSetting.getFontSize()) - 8;
				fontSizeSeekBar.setProgress(fontSize);
				fontSizeText.setText(String.valueOf(fontSize + 8));
				// The size label fades in only if it is currently INVISIBLE.
				if (fontSizeText.getVisibility() == View.INVISIBLE)
				{
					fontSizeText.setVisibility(View.VISIBLE);
					fontSizeText.startAnimation(alphaEnterAnim);
				}
				postDelayed(
						new FontSizeDecreaseTask(this), 3000);
			}
		} else if (resId == R.id.imgFontsizeIncrease)
		{
			if (!ClickUtil.isFastClick())
			{
				fontSizeIncreaseImage.setEnabled(false);
				sendAction(new ReaderMenuEvent(213), new Object[] { true });
				int fontSize = pxToDp(userSetting.getFontSize()) - 8;
				fontSizeSeekBar.setProgress(fontSize);
				fontSizeText.setText(String.valueOf(fontSize + 8));
				if (fontSizeText.getVisibility() == View.INVISIBLE)
				{
					fontSizeText.setVisibility(View.VISIBLE);
					fontSizeText.startAnimation(alphaEnterAnim);
				}
				postDelayed(
						new FontSizeIncreaseTask(this),
						3000);
			}
		} else if (resId == R.id.imgSpaceDecrease) {
			// Line-spacing buttons are disabled like the font buttons, but no delayed task is
			// posted; they stay disabled until enableSizeButtons runs.
			if (!ClickUtil.isFastClick())
			{
				spaceDecreaseImage.setEnabled(false);
				sendAction(new ReaderMenuEvent(215),
						new Object[] { false });
				int verticalSpacing = userSetting.getLineSpacing();
				verticalSpacingText.setText(String.valueOf(verticalSpacing));
			}
		} else if (resId == R.id.imgSpaceIncrease) {
			if (!ClickUtil.isFastClick())
			{
				spaceIncreaseImage.setEnabled(false);
				sendAction(new ReaderMenuEvent(215), new Object[] { true });
				int verticalSpacing = userSetting.getLineSpacing();
				verticalSpacingText.setText(String.valueOf(verticalSpacing));
			}
		} else if (resId == R.id.txvStartAutoScroll)
		{// 自动阅读按钮
			if (readerMenuListener.isChapterUnpurchased() || readerMenuListener.isChapterUnavailable())
			{
				showToastWithFlag(R.string.dingyue_first, false);
			} else if (readerMenuListener.isCopyrightLimited())
			{
				showToastWithFlag(R.string.copyright_autoscroll_error, false);
			} else
			{
				hideOptionPanel();
				
				// The speed label is 100 minus the stored interval, shown as "100" for intervals
				// of 10 or less. Example: interval 30 shows "70", and interval 5 shows "100".
				if (userSetting.getAutoScrollInterval() <= 10)
				{
					autoScrollText.setText("100");
				} else
				{
					autoScrollText.setText("" + (100 - userSetting.getAutoScrollInterval()));
				}
				autoScrolling = true;
				sendAction(new ReaderMenuEvent(220));
				sendStatEvent("qd_F18", "", false);
			}
		} else if (resId == R.id.txvOrientation)
		{// 屏幕方向
			dismissPopupWindow();
			hideMenu();
			sendAction(new ReaderMenuEvent(212));
			// The label is chosen from the orientation read right after event 212 is posted. The
			// statistic is only sent from the portrait branch.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				orientationText.setText(getStringById(R.string.hengping));
				sendStatEvent("qd_F19", "", false);
			} else
			{
				orientationText.setText(getStringById(R.string.shuping1));
			}
		} else if (resId == R.id.txvMore)
		{// 更多
			sendAction(new ReaderEvent(101));
			sendStatEvent("qd_F20", "", false);
		} else if (resId == R.id.txvAutoScrollDecrease) {// 减速
			// For an interval above 50 the label is pinned at "50" and no event is posted.
			// Otherwise event 222 with true is posted and the label is recomputed. Example:
			// interval 40 shows 100 minus whatever interval the settings hold after the event.
			if (userSetting.getAutoScrollInterval() > 50)
			{
				autoScrollText.setText("50");
			} else
			{
				sendAction(new ReaderMenuEvent(222), new Object[] { true });
				autoScrollText.setText("" + (100 - userSetting.getAutoScrollInterval()));
			}
		} else if (resId == R.id.txvAutoScrollIncrease) {// 加速
			// At an interval of 10 or less, event 223 with 4 is posted and the label shows "100".
			// Otherwise event 222 with false is posted.
			if (userSetting.getAutoScrollInterval() <= 10)
			{
				sendAction(new ReaderMenuEvent(223), new Object[] { 4 });
				autoScrollText.setText("100");
			} else
			{
				sendAction(new ReaderMenuEvent(222), new Object[] { false });
				autoScrollText.setText("" + (100 - userSetting.getAutoScrollInterval()));
			}
		} else if (resId == R.id.imgAutoScrollStop) {
			// Clears both auto-scroll flags before hiding the panel, so later taps fall through to
			// hideMenu rather than the pause toggle.
			autoScrolling = false;
			autoScrollPaused = false;

			autoScrollLayout.setVisibility(View.INVISIBLE);
			autoScrollLayout.startAnimation(autoScrollExitAnim);
			popupWin.hide();
			sendAction(new ReaderMenuEvent(221));
		} else if (resId == R.id.txvBackColor) {// 背景色
			// isFontColor picks which stored HSV string updateColorPicker loads and which target
			// onBackgroundSelected reports.
			isFontColor = false;
			colorPickerView.setIsFontColor(isFontColor);
			backColorImage.setVisibility(View.VISIBLE);
			fontColorImage.setVisibility(View.INVISIBLE);
			updateColorPicker();
		} else if (resId == R.id.txvFontColor) {// 文字颜色
			isFontColor = true;
			colorPickerView.setIsFontColor(isFontColor);
			backColorImage.setVisibility(View.INVISIBLE);
			fontColorImage.setVisibility(View.VISIBLE);
			updateColorPicker();
		} else if (resId == R.id.txvCustomer)
		{//自定义按钮
			sendAction(new ReaderMenuEvent(225));
		} else if (resId == R.id.txvCustomerReset)
		{//恢复默认 按钮
			// Clears both stored HSV strings, then restores the background. A preset index above 0
			// is re-posted as event 210; otherwise a non-empty image path is posted as event 218;
			// otherwise event 216 with {false, defaultBackColor} is posted. The font colour is
			// always restored last with event 216 {true, defaultFontColor}.
			colorPickerView.reset();
			userSetting.setFontColorHsv("");
			userSetting.setBackColorHsv("");
			if (backgroundIndex > 0)
			{// 非自定义时，绘制对应的背景
				notifyBackgroundChanged(backgroundIndex);
			} else if (!TextUtils.isEmpty(backImagePath))
			{// 选择了背景图片
				sendAction(new ReaderMenuEvent(218), new Object[] { backImagePath });
			} else
			{// 恢复默认的背景色
				sendAction(new ReaderMenuEvent(216),
						new Object[] { false, defaultBackColor });
			}
			setBackgroundSelected(backgroundIndex, true);
			// 恢复默认字体色
			sendAction(new ReaderMenuEvent(216), new Object[] { true, defaultFontColor });

		} else if (resId == R.id.btnProgressPrev)
		{// 上一章节
			// Jumps only when a previous chapter exists, then refreshes the bar for the new
			// position.
			if (readerMenuListener.hasPrevChapter())
			{// 检查上一章节，如果有上一章节才跳
				sendAction(new ReaderMenuEvent(226));
				refreshProgress();
			}
		} else if (resId == R.id.btnProgressNext)
		{// 下一章节
			// Order of checks: a generated chapter with IsGeneratedChapter 0 on the book shows a
			// toast; a next chapter posts event 227; a cloud book with no next chapter posts event
			// 107; anything else shows the last-chapter toast.
			if (isGeneratedChapter() && bookItem.IsGeneratedChapter == 0) {
                showToastWithFlag(R.string.zhineng_duanzhang_first, false);
            } else if (readerMenuListener.hasNextChapter()) {// 检查下一章节，如果有下一章节才跳
				sendAction(new ReaderMenuEvent(227));
				refreshProgress();
			} else if (isCloudBook())
			{// 检查加载非正常连载章节
				sendAction(new ReaderEvent(107));
			} else
			{
				showToastById(R.string.islastChapter);// 阅读尽头
			}
		} else if (resId == R.id.imgProgressReset)
		{// 复位进度
			// The menu is hidden first. Event 205 then carries {position[0], position[1], 0} for
			// the listener's current position, and nothing is sent when the position is null.
			hideMenu();// 关闭菜单
			int[] positions = readerMenuListener.getCurrentPosition();
			if (positions != null)
			{// 跳转到当前位置
				sendAction(new ReaderMenuEvent(205),
						new Object[] { positions[0], positions[1], 0 });
				refreshProgress();
			}
			progressShowing = false;
		} else if (autoScrolling)
		{
			if (!autoScrollPaused)
			{
				autoScrollPaused = true;
				autoScrollLayout.setVisibility(View.VISIBLE);
				autoScrollLayout.startAnimation(autoScrollEnterAnim);
			} else
			{
				autoScrollPaused = false;
				autoScrollLayout.setVisibility(View.INVISIBLE);
				autoScrollLayout.startAnimation(autoScrollExitAnim);
			}
		} else
		{
			hideMenu();
		}
	}

	private void openCloud()
	{
		// Needs a non-null bookItem; the result arrives in CloudProgressCallback.
		CloudSyncApi.getCloudProgress(activity, bookItem.QDBookId, new CloudProgressCallback(
				this));
	}

	/**
	 * Posts event 216 with {isFontColor, color}, the same parameter shape the reset branch uses.
	 * It then redraws all tiles and highlights the index now stored in the settings, not the
	 * cached backgroundIndex.
	 */
	@Override
	public void onBackgroundSelected(int color)
	{
		sendAction(new ReaderMenuEvent(216),
				new Object[] { isFontColor, color });
		// 切换颜色后刷新一次所有图片
		resetBackgroundImages();
		setBackgroundSelected(userSetting.getBackgroundIndex(), false);// 再刷新一次图片显示确定背景
	}

	/**
	 * Only three-element arrays are stored. Example: {30f, 0.5f, 1f} becomes "30.0,0.5,1.0", a
	 * form updateColorPicker can parse back. Other lengths are ignored.
	 */
	@Override
	public void onColorChanged(boolean isFont, float[] hsv)
	{
		String result = "";
		if (hsv.length == 3)
		{
			result = hsv[0] + "," + hsv[1] + "," + hsv[2];
			if (isFont)
			{// 设置字体色
				userSetting.setFontColorHsv(result);
			} else
			{// 设置背景色
				userSetting.setBackColorHsv(result);
			}
		}
	}

	public void showMenu()
	{
		// Forcing not-fullscreen brings the status bar back while the menu is up; hideMenu clears
		// the flag.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// An open progress panel is hidden without animation, so showing the menu does not stack
		// the two.
		if (progressShowing)
		{// 进度
			progressShowing = false;
			progressLayout.setVisibility(View.INVISIBLE);
		}

		if (userSetting.getFullScreenMode() == 1)
		{
			// In full-screen mode, two specific device model and SDK-level pairs get extra bottom
			// padding of 50 or 120 px. Every other device keeps the layout's padding.
			String model = android.os.Build.MODEL;
			if (model.contains("Coolpad") && android.os.Build.VERSION.SDK_INT == 19) {// 酷派
				bottomMenuLayout.setPadding(0, 0, 0, 50);// 解决酷派底部间距问题
			} else if (model.contains("M351") && android.os.Build.VERSION.SDK_INT == 17) {// 魅蓝
				bottomMenuLayout.setPadding(0, 0, 0, 120);// 解决魅蓝间距问题
			}
		}
		
		bottomMenuLayout.setVisibility(View.VISIBLE);
		// Only the bottom bar is animated in here; bottomEnterAnim carries
		// BottomEnterAnimListener.
		bottomMenuLayout.startAnimation(bottomEnterAnim);
		
		// Cloud books load their status only when serial, then refresh the mark from the cloud;
		// other books refresh the mark locally.
		if(isCloudBook()){
			if (!isNotSerialBook()) {
				loadBookStatus();
			}
			showMarkFromCloud();
		}else{
			showMarkLocal();
		}
	}

	public void hideMenu()
	{
		// The not-fullscreen flag is kept while the popup is open.
		if (!popupShowing) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		// Only the first open item in this order is closed: option, light, page-flip, custom
		// colours, progress, cloud, popup, auto-scroll. The top and bottom bars go only when none
		// is open. Example: with the option panel and the popup both open, the first call closes
		// just the option panel.
		if (optionShowing)
		{
			hideOptionPanel();
		} else if (lightShowing)
		{// menu
			lightLayout.setVisibility(View.INVISIBLE);
			lightLayout.startAnimation(lightExitAnim);
		} else if (pageFlipShowing)
		{// menu
			hidePageFlipPanel(false);
		} else if (customBgShowing)
		{// menu
			colorPanelLayout.setVisibility(View.INVISIBLE);
			colorPanelLayout.startAnimation(colorPanelExitAnim);
		} else if (progressShowing)
		{// menu
			hideProgress();
		} else if (cloudShowing)
		{// menu
			hideCloudPanel(false);
		} else if (popupShowing)
		{/* 菜单弹窗 */
			popupWindow.dismiss();
			popupShowing = false;
		} else if (autoScrolling)
		{
			// A paused auto-scroll only loses its control panel. A running one is stopped with
			// event 221 and the auto-scroll popup is hidden.
			if (autoScrollPaused)
			{
				autoScrollPaused = false;
				autoScrollLayout.setVisibility(View.INVISIBLE);
				autoScrollLayout.startAnimation(autoScrollExitAnim);
			} else
			{
				sendAction(new ReaderMenuEvent(221));
				// autoScroll
				popupWin.hide();
				autoScrolling = false;
			}
		} else
		{
			topMenuLayout.setVisibility(View.INVISIBLE);
			topMenuLayout.startAnimation(topExitAnim);

			bottomMenuLayout.setVisibility(View.INVISIBLE);
			bottomMenuLayout.startAnimation(bottomExitAnim);

			// The toggle is looked up, re-synced from the settings and given a new listener every
			// time the bars hide.
			initSystemLightToggle();
		}
	}

	private void initSystemLightToggle()
	{
		systemLightToggle = (ToggleButton) rootView.findViewById(R.id.tbnSystemLight);
		updateSystemLight();
		systemLightToggle.setOnToggleChanged(new SystemLightToggleListener(this));
	}

	/**
	 * 重置背景色按钮
	 */
	private void resetBackgroundImages()
	{
		// Returns every tile to its plain drawable, which setBackgroundSelected relies on when
		// resetImage is true.
		customBgImage.setImageResource(R.drawable.v5_readmenu_customer);
		styleBg1Image.setImageResource(R.drawable.v5_readmenu_bg1);
		styleBg2Image.setImageResource(R.drawable.v5_readmenu_bg2);
		styleBg4Image.setImageResource(R.drawable.v5_readmenu_bg4);
		styleBg5Image.setImageResource(R.drawable.v5_readmenu_bg5);
		styleBg6Image.setImageResource(R.drawable.v5_readmenu_bg6);
		styleBg7Image.setImageResource(R.drawable.v5_readmenu_bg7);
		styleBg8Image.setImageResource(R.drawable.v5_readmenu_bg8);
		styleBg9Image.setImageResource(R.drawable.v5_readmenu_bg9);
		styleBg10Image.setImageResource(R.drawable.v5_readmenu_bg10);
	}

	public void refreshProgress()
	{
		// The cloud entry row is shown only for cloud books. A null or empty chapter name becomes
		// "".
		if (!isCloudBook()) {
            cloudLayout.setVisibility(View.GONE);
        } else {
            cloudLayout.setVisibility(View.VISIBLE);
        }
		String chapterName = readerMenuListener.getChapterName();
		if (TextUtils.isEmpty(chapterName))
		{
			chapterName = "";
		}
		setProgress(chapterName);
	}

	/**
	 * 设置进度条
	 */
	private void setProgress(String chapterName)
	{
		// In portrait, titles are cut to 5 characters plus "..." when screenHeight is under 720,
		// otherwise to 10. Example: "Chapter Twelve" (14 characters) on a 1920 px screen shows
		// "Chapter Tw...". Landscape shows the full title.
		if (getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_PORTRAIT)
		{
			if (screenHeight < 720) {
				progressTitleText.setText(chapterName.length()> 5 ? chapterName.substring(0, 5)+"...": chapterName);
			} else {
				progressTitleText.setText(chapterName.length() > 10 ? chapterName.substring(0, 10) + "..." : chapterName);
			}
		} else
		{
			progressTitleText.setText(chapterName);
		}
		// 进度 0～1
		float percent = readerMenuListener.getReadProgress() * 100; 
		if (percent > 100.0f) {
            percent = 100.0f;
        }
		int inflateByte = (int) (percent * 10);
		progressSeekBar.setProgress(inflateByte);
		DecimalFormat df = new DecimalFormat("#0.0");
		String progress = df.format(percent) + "%";
		progressValueText.setText(progress);
	}

	// 切换翻页方式
	final void setPageFlip(int position)
	{
		// Mode 1 is applied only where AppConfig reports curl support; other positions always
		// apply. The adapter is refreshed and the label re-read from the settings after event 211.
		if (AppConfig.isCurlSupported() || position != 1)
		{
			sendAction(new ReaderMenuEvent(211), new Object[] { position });
			sendStatEvent("qd_F17", pageFlipNames[position], false);
			pageFlipAdapter.notifyDataSetChanged();
			updatePageFlipText();
		}
	}

	private void toggleFullScreen()
	{
		// Full-screen mode 1 means full screen. The window flag and the stored mode are switched
		// together so showPopupWindow and showMenu read a consistent value.
		if (userSetting.getFullScreenMode() == 1)
		{// 退出全屏
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			userSetting.setFullScreenMode(0);
			sendStatEvent("qd_F07", "", false);
		} else
		{// 全屏阅读
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			userSetting.setFullScreenMode(1);
		}
	}

	private void loadBookStatus()
	{
		// Status is only queried for a logged-in user; BookStatusCallback receives the result.
		if (readerMenuListener.isLogin())// 已登录
		{
			BookStatusManager.getInstance().queryBookStatus(
					getContext(),
					bookItem.QDBookId, new BookStatusCallback(
							this));
		}
	}

	final void toggleUpdateNotice() {
		// Without a network, the message for error code -10004 is shown and the box unchecked.
		// Without a login, the popup closes, event 117 is posted and the box is unchecked.
		// Otherwise the request direction follows cloudMode, and the callbacks handle the outcome.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			showToast(ErrorCode.getResultMessage(-10004), false);
			updateNoticeCheckBox.setCheck(false);
			return;
		} else if (!readerMenuListener.isLogin()) {
			dismissPopupWindow();
			sendAction(new ReaderEvent(117));
			updateNoticeCheckBox.setCheck(false);
			return;
		}

		int bookId = bookItem.QDBookId;
		if (cloudMode == 0) {
			BookStatusManager.getInstance().subscribeUpdate(
					getContext(), "" + bookId, new SubscribeUpdateCallback(this));
		} else {
			BookStatusManager.getInstance().unsubscribeUpdate(
					getContext(), "" + bookId, new UnsubscribeUpdateCallback(this));
		}
	}

	private void toggleAutoBuyNext() {
		// Without a login, the popup closes, event 117 is posted and the box stays unchecked.
		if (!readerMenuListener.isLogin()) {
			dismissPopupWindow();
			sendAction(new ReaderEvent(117));
			autoBuyNextCheckBox.setCheck(false);
			return;
		}
		// Flips the checkbox from its current state. Turning it on also calls hideMenu, which
		// closes the popup if nothing else is open. Event 209 is posted either way.
		if (autoBuyNextCheckBox.isCheck()) {
			autoBuyNextCheckBox.setCheck(false);
			sendStatEvent("qd_F09", "", false);
		} else {
			hideMenu();
			autoBuyNextCheckBox.setCheck(true);
			sendStatEvent("qd_F08", "", false);
		}
		sendAction(new ReaderMenuEvent(209));
	}

	private void toggleMark()
	{
		// Plain bookmarks go through toggleBookmark. Note marks need the chapter or volume info
		// for the book kind, and a statistic is sent only when the toggle reports success.
		if (!useNoteMark)
		{
			if (readerMenuListener.toggleBookmark())
				sendStatEvent("qd_F04", "", false);
		} else
		{
			if (isCloudBook()) {
                if (chapterInfo != null) {
                	if (readerMenuListener.toggleNoteMark(chapterInfo)) {
                		sendStatEvent("qd_F62", "", false);
					}
                }
            } else if (volumeInfo != null) {
                if(readerMenuListener.toggleNoteMark(volumeInfo)){
                	sendStatEvent("qd_F62", "", false);
                }
            }
		}

		// The mark icon is refreshed after every tap, whichever branch ran.
		if(isCloudBook()){
			showMarkFromCloud();
		}else{
			showMarkLocal();
		}
	}

	final void setSystemLight(boolean isCheck)
	{
		// Stores mode 1 or 0. Switching off posts event 219 with the stored light value, so the
		// reader returns to the manual level.
		userSetting.setSystemLightMode(isCheck ? 1 : 0);
		if (isCheck)
		{
			sendAction(new ReaderMenuEvent(217));
			sendStatEvent("qd_F63", "", false);
		} else
		{
			sendAction(new ReaderMenuEvent(219),
					new Object[] { userSetting.getLightValue() });
			sendStatEvent("qd_F64", "", false);
		}
	}

	public void setMenuBgTintColor(int color){
		// The colour is stored for showPopupWindow. The night button's background must be a
		// GradientDrawable, or the cast below throws.
		menuBgTintColor = color;
		TintUtil.setTint(topMenuBox, color);
		TintUtil.setTint(toolBarLayout, color);
		TintUtil.setTint(topMoreLayout, color);
		TintUtil.setTint(optionBottomLayout, color);
		TintUtil.setTint(progressBoxLayout, color);
		TintUtil.setTint(lightBoxLayout, color);
		TintUtil.setTint(pageFlipBoxLayout, color);
		TintUtil.setTint(autoScrollBoxLayout, color);
		TintUtil.setTint(cloudDataBoxLayout, color);
		TintUtil.setTint(colorPanelBoxLayout, color);
		TintUtil.setTint(cloudListLayout, color);
		GradientDrawable drawable = (GradientDrawable) offLightImage.getBackground();
		drawable.setColor(color);
	}

	public void setIconTintColor(int color)
	{
		// Tints the top-bar icons directly, and every child tagged "readmenu_img" or
		// "readmenu_txv" inside the panels.
		iconTintColor = color;
		TintUtil.setTint(backImage, color);
		TintUtil.setTint(libaoImage, color);
		TintUtil.setTint(buyImage, color);
		TintUtil.setTint(tingImage, color);
		TintUtil.setTint(markImage, color);
		TintUtil.setTint(moreImage, color);
		TintUtil.setTint(offLightImage, color);
		TintUtil.setTintByTag(topMoreLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(bottomMenuLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(optionBottomLayout, "readmenu_img", color);
		TintUtil.setTintByTag(optionBottomLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(progressBoxLayout, "readmenu_img", color);
		TintUtil.setTintByTag(progressBoxLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(lightBoxLayout, "readmenu_img", color);
		TintUtil.setTintByTag(lightBoxLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(pageFlipBoxLayout, "readmenu_img", color);
		TintUtil.setTintByTag(pageFlipBoxLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(cloudDataBoxLayout, "readmenu_img", color);
		TintUtil.setTintByTag(cloudDataBoxLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(colorPanelBoxLayout, "readmenu_img", color);
		TintUtil.setTintByTag(colorPanelBoxLayout, "readmenu_txv", color);
		TintUtil.setTintByTag(autoScrollBoxLayout, "readmenu_img", color);
		TintUtil.setTintByTag(autoScrollBoxLayout, "readmenu_txv", color);
	}

	//readOption
	private void showReadOption()
	{
		// hideMenu runs before the flag is set, as in the light branch. The enter animation is
		// reloaded because hidePageFlipPanel can leave a slide-in-left instance in optionInAnim.
		updateTypefaceText();
		hideMenu();
		optionShowing = true;
		optionInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.reader_menu_bottom_enter);
		optionLayout.setVisibility(View.VISIBLE);
		optionLayout.startAnimation(optionInAnim);
	}

	//readProgress
	private void showReadProgress()
	{
		// The enter animation is reloaded because hideCloudPanel can leave a slide-in-left
		// instance in progressInAnim.
		hideMenu();
		progressShowing = true;
		progressInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.reader_menu_bottom_enter);
		progressLayout.setVisibility(View.VISIBLE);
		progressLayout.startAnimation(progressInAnim);
	}

	private void hideOptionPanel()
	{
		// A fresh exit animation carries OptionExitAnimListener, so the callback runs only on this
		// downward exit and not on the sideways slide in showPageFlipPanel.
		optionShowing = false;
		optionOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.reader_menu_bottom_exit);
		optionOutAnim.setAnimationListener(new OptionExitAnimListener(this));
		optionLayout.setVisibility(View.INVISIBLE);
		optionLayout.startAnimation(optionOutAnim);
	}

	private void hideProgress()
	{
		// Same pattern as hideOptionPanel, with ProgressExitAnimListener.
		progressShowing = false;
		progressOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.reader_menu_bottom_exit);
		progressOutAnim.setAnimationListener(new ProgressExitAnimListener(this));
		progressLayout.setVisibility(View.INVISIBLE);
		progressLayout.startAnimation(progressOutAnim);
	}

	//云端同步
	private void showCloudPanel()
	{
		// The progress panel slides out left with no listener, so no progress-exit callback runs
		// while the cloud panel slides in.
		progressShowing = false;
		progressOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_out_left);
		progressOutAnim.setAnimationListener(null);
		progressLayout.setVisibility(View.INVISIBLE);
		progressLayout.startAnimation(progressOutAnim);
		cloudShowing = true;
		cloudDataLayout.setVisibility(View.VISIBLE);
		cloudDataLayout.startAnimation(cloudInAnim);
	}

	private void showPageFlipPanel()
	{
		// Swaps the option panel for the page-flip list sideways; the null listener keeps
		// OptionExitAnimListener from firing.
		optionShowing = false;
		optionOutAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.slide_out_left);
		optionOutAnim.setAnimationListener(null);
		optionLayout.setVisibility(View.INVISIBLE);
		optionLayout.startAnimation(optionOutAnim);
		pageFlipShowing = true;
		pageFlipLayout.setVisibility(View.VISIBLE);
		pageFlipLayout.startAnimation(pageFlipEnterAnim);
	}

	private void hideCloudPanel(boolean showProgressPanel)
	{
		// true slides back to the progress panel; false drops the cloud panel downward with
		// CloudExitAnimListener attached.
		if (showProgressPanel)
		{
			cloudShowing = false;
			cloudOutAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_out_right);
			cloudOutAnim.setAnimationListener(null);
			cloudDataLayout.setVisibility(View.INVISIBLE);
			cloudDataLayout.startAnimation(cloudOutAnim);
			progressShowing = true;
			progressInAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_in_left);
			progressLayout.setVisibility(View.VISIBLE);
			progressLayout.startAnimation(progressInAnim);
		} else
		{
			cloudShowing = false;
			cloudOutAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.reader_menu_bottom_exit);
			cloudOutAnim.setAnimationListener(new CloudExitAnimListener(this));
			cloudDataLayout.setVisibility(View.INVISIBLE);
			cloudDataLayout.startAnimation(cloudOutAnim);
		}
	}

	private void hidePageFlipPanel(boolean isShowOption)
	{
		// true slides back to the option panel; false drops the list downward with
		// PageFlipExitAnimListener attached.
		if (isShowOption)
		{
			pageFlipShowing = false;
			pageFlipExitAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_out_right);
			pageFlipExitAnim.setAnimationListener(null);
			pageFlipLayout.setVisibility(View.INVISIBLE);
			pageFlipLayout.startAnimation(pageFlipExitAnim);
			optionShowing = true;
			optionInAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.slide_in_left);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.startAnimation(optionInAnim);
		} else
		{
			pageFlipShowing = false;
			pageFlipExitAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.reader_menu_bottom_exit);
			pageFlipExitAnim.setAnimationListener(new PageFlipExitAnimListener(
					this));
			pageFlipLayout.setVisibility(View.INVISIBLE);
			pageFlipLayout.startAnimation(pageFlipExitAnim);
		}
	}

	public void enableSizeButtons()
	{
		// Re-enables the four size buttons that the font-size and spacing taps disable.
		fontSizeIncreaseImage.setEnabled(true);
		fontSizeDecreaseImage.setEnabled(true);
		spaceIncreaseImage.setEnabled(true);
		spaceDecreaseImage.setEnabled(true);
	}

	public void dismissAllPopups()
	{
		// Needs popupWin to be set, because dismissPopup does not check it for null.
		dismissPopupWindow();
		dismissPopup();
	}

	public void dismissPopupWindow()
	{
		// Does nothing before initPopupWindow has built the popup.
		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupShowing = false;
		}
	}

	public void resetMenuState()
	{
		// Hides every layer at once without animation and clears every flag except autoScrolling.
		dismissPopupWindow();
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		topMenuLayout.setVisibility(View.INVISIBLE);
		bottomMenuLayout.setVisibility(View.INVISIBLE);
		optionLayout.setVisibility(View.INVISIBLE);
		progressLayout.setVisibility(View.INVISIBLE);
		lightLayout.setVisibility(View.INVISIBLE);
		pageFlipLayout.setVisibility(View.INVISIBLE);
		cloudDataLayout.setVisibility(View.INVISIBLE);
		autoScrollLayout.setVisibility(View.INVISIBLE);
		colorPanelLayout.setVisibility(View.INVISIBLE);
		optionShowing = false;
		lightShowing = false;
		pageFlipShowing = false;
		autoScrollPaused = false;
		customBgShowing = false;
		progressShowing = false;
		cloudShowing = false;
		popupShowing = false;
	}

	private void sendAction(ReaderAction readeraction)
	{
		// A failure while posting is logged and swallowed, so a click handler does not stop
		// partway.
		try
		{
			EventBusHolder.getInstance().post(readeraction);
		} catch (Exception e)
		{
			QDLog.exception(e);
		}
	}

	private void sendAction(ReaderAction readeraction, Object aobj[])
	{
		// A null action is ignored; the parameters are attached before posting.
		if (readeraction != null)
		{
			readeraction.setParams(aobj);
			sendAction(readeraction);
		}
	}

	private void notifyBackgroundChanged(int i)
	{
		// Posts event 210 with the background index as its only parameter.
		sendAction(new ReaderMenuEvent(210), new Object[] { i });
	}

	private void sendStatEvent(String id, String bid, boolean isViewPage)
	{
		// Statistics travel as ReaderEvent 129 with {id, bid, isViewPage}; every call site in this
		// class passes false.
		ReaderEvent statEvent = new ReaderEvent(129);
		statEvent.setParams(new Object[] { id, bid, isViewPage });
		sendAction(statEvent);
	}

	/**
	 * 是否是云书籍
	 */
	private boolean isCloudBook()
	{
		// Delegates to readerMenuListener, so that listener must be set first.
		return readerMenuListener.isCloudBook();
	}

	/**
	 * 是否是智能章节
	 */
	private boolean isGeneratedChapter()
	{
		return readerMenuListener.isGeneratedChapter();
	}

	public boolean isTopMenuShowing()
	{
		// Reports only the top bar's visibility; the bottom bar and panels are not checked.
		return topMenuLayout.getVisibility() == View.VISIBLE;
	}

	private void showToastById(int resId)
	{
		QDToast.Show(getContext(), getStringById(resId), 
				0);
	}

	private void showToast(String msg, boolean error)
	{
		QDToast.Show(getContext(), msg, error);
	}

	final void showToastWithFlag(int resId, boolean error)
	{
		QDToast.Show(getContext(), getStringById(resId), error);
	}

	public void setPopupWin(QDReaderMenuPopupWin popupWin)
	{
		this.popupWin = popupWin;
	}

	public void setReaderMenuListener(ReaderMenuListener readerMenuListener)
	{
		this.readerMenuListener = readerMenuListener;
	}

	private String getStringById(int resId)
	{
		return getContext().getString(resId);
	}

	final int dpToPx(int id) {
		// Converts through DisplayUtil with the view's context; pxToDp is its inverse, used for
		// the font-size bar.
		return DisplayUtil.dip2px(getContext(), (float) id);
	}

	private int pxToDp(int id) {
		return DisplayUtil.px2dip(getContext(), id);
	}

	public QDImageView getImgLiBao()
	{
		return libaoImage;
	}

	public void setIsAutoScroll(boolean isAutoScroll)
	{
		// Sets the flag only; no panel is shown or hidden.
		autoScrolling = isAutoScroll;
	}

	public void setCurrentSettingBackImagePath(String picPath)
	{
		// Read by the reset-colour branch when no preset background index is active.
		backImagePath = picPath;
	}

	// 书籍为空、无状态或非连载时返回 true
	private boolean isNotSerialBook() {
		// Compares against the R.string.lianzhai resource string exactly, so any other status text
		// counts as not serial.
		return bookItem == null
				|| bookItem.BookStatus == null
				|| !getStringById(R.string.lianzhai).equals(bookItem.BookStatus);
	}
}

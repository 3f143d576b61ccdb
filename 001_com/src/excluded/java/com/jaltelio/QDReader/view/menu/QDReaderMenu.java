/*
 * Builds and drives the in-book reading menu: a top bar, a bottom bar, a set of sliding sub-panels
 * (options, brightness, page-flip list, colour picker, progress, cloud bookmarks, auto-scroll
 * speed) and a popup of book actions. The constructor inflates the layouts, loads an Animation for
 * each panel transition and registers this object as the click listener for nearly every control.
 * onClick updates the views and hands the reading work itself to the AdClickListener given through
 * setClickListener. Values are read from and written to the ReaderSettings passed in, and the page
 * being read is queried through the ReadTheme given by setReadTheme. The boolean showing flags
 * record which layer is open, and hideAll closes one layer per call in a fixed order, hiding both
 * bars only when nothing else is open.
 */
package com.jaltelio.QDReader.view.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.FontActivity;
import com.jaltelio.QDReader.QDLoginActivity;
import com.jaltelio.QDReader.QDReaderActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.PageCode;
import com.jaltelio.QDReader.components.api.ReadingRequestHelper;
import com.jaltelio.QDReader.components.book.BookMarkLoader;
import com.jaltelio.QDReader.components.book.BookShelfManager;
import com.jaltelio.QDReader.components.book.SubscribeManager;
import com.jaltelio.QDReader.components.db.ChapterMarkDao;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.BookMark;
import com.jaltelio.QDReader.components.entity.ChapterMark;
import com.jaltelio.QDReader.components.reader.OnlineReadTheme;
import com.jaltelio.QDReader.components.reader.ReadTheme;
import com.jaltelio.QDReader.components.setting.AdDataManager;
import com.jaltelio.QDReader.components.setting.ReaderSettings;
import com.jaltelio.QDReader.components.theme.NightModeManager;
import com.jaltelio.QDReader.core.config.ConfigManager;
import com.jaltelio.QDReader.core.config.DeviceConfig;
import com.jaltelio.QDReader.core.network.NetTask;
import com.jaltelio.QDReader.core.network.NetworkUtils;
import com.jaltelio.QDReader.view.ColorChangeListener;
import com.jaltelio.QDReader.view.QDColorPickerView;
import com.jaltelio.QDReader.view.dialog.HelpDialog;
import com.jaltelio.QDReader.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements both the click and the colour-picker callbacks, so the picker created in the
 * constructor reports straight back into this menu.
 */
public class QDReaderMenu extends LinearLayout implements View.OnClickListener,
		ColorChangeListener {

	/**
	 * Layout-inflation constructor: it builds no child views and sets no fields, so the methods
	 * below need an instance made by the BaseActivity constructor.
	 */
	public QDReaderMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 亮度滑动条
	private final static int MAX_LIGHT = 255;

	/**
	 * Looked up again from rootLayout each time hideAll fully closes the menu, then synced with
	 * the stored system-brightness choice.
	 */
	ToggleButton systemLightToggle;
	private HorizontalScrollView hsvBg;
	private ImageView imgBg1;
	private ImageView imgBg2;
	private ImageView imgBg4;
	private ImageView imgBg5;
	private ImageView imgBg6;
	private ImageView imgBg7;
	private ImageView imgBg8;
	private ImageView imgBg9;
	private ImageView imgBg10;
	// 自定义
	private ImageView imgCustomBg;

	private ImageView imgFontDecrease;
	private ImageView imgFontIncrease;
	private ImageView imgSpaceDecrease;
	private ImageView imgSpaceIncrease;

	private ImageView imgOffLight;
	private TextView txvOffLight;

	private RelativeLayout layoutTypeface;
	private RelativeLayout layoutOptionPageFlip;
	private TextView txvPage;
	private TextView txvTypeface;
	TextView txvFontSize;
	private TextView txvSpace;
	private TextView txvAutoScroll;
	private TextView txvOrientation;
	private TextView txvMore;

	private LinearLayout layoutProgress;
	/**
	 * Both fields are replaced with freshly loaded animations on several click paths, so whichever
	 * listener a previous path attached is not carried over.
	 */
	private Animation progressEnterAnim, progressExitAnim;
	private Button btnProgressPrev, btnProgressNext;
	private TextView txvProgressTitle;
	TextView txvProgressValue;
	private ImageView imgProgressReset;
	private SeekBar seekProgress;

	private QDImageView imgBack;
	QDImageView imgLiBao;
	private QDImageView imgBuy;
	private QDImageView imgTing;
	private QDImageView imgMark;
	private QDImageView imgMenuMore;
	private LinearLayout optionContainer;
	private LinearLayout optionLayout;
	private LinearLayout layoutLight;

	SeekBar seekLight;

	BaseActivity activity;

	ReaderSettings settings;

	private TextView txvFontColor;
	private TextView txvBackColor;
	private TextView txvCustomer;
	private TextView txvCustomerReset;

	private ImageView imgBackColor;
	private ImageView imgFontColor;
	private Animation bottomEnterAnim, bottomExitAnim;
	Animation bottomEnterAnim2;
	private Animation bottomExitAnim2;
	/**
	 * True from the start of auto scroll until it is stopped; while set, a click that falls to the
	 * default branch toggles the speed panel instead of closing menu layers.
	 */
	boolean autoScrolling;

	/**
	 * Created on the first show() of an online book and kept for later shows of the same menu.
	 */
	private BookMarkLoader bookmarks;

	// 上面动画
	Animation topEnterAnim;
	private Animation topExitAnim;

	RelativeLayout menuTop, menuBottom;

	/**
	 * One flag per layer. hideAll tests them in declaration order and closes only the first one
	 * set, so normally at most one panel flag is true; hideAllViews clears them all at once.
	 */
	boolean optionShowing, lightShowing, pageFlipShowing, autoScrollPanel,
			customBgShowing, progressShowing, cloudShowing, popupShowing;

	/**
	 * Filled by refresh(): defaultStyle from the stored back colour, customStyle from the stored
	 * read style and defaultSpace from the stored font colour. The custom-colour reset uses all
	 * three to put the page back the way it was.
	 */
	private int defaultStyle, customStyle, defaultSpace;

	private TextView txvScreenStyle;

	/**
	 * Supplied by setTopOffset; added to the popup's y position and taken off its landscape
	 * height, so it must be set before refresh() and the more-menu click.
	 */
	int topOffset;

	/**
	 * Recorded on ACTION_DOWN and compared on ACTION_UP to detect the right swipe that opens the
	 * catalogue.
	 */
	private float touchDownX, touchDownY;

	/**
	 * Bound to the looper of the thread that builds the menu; carries the delayed font-size label
	 * tasks and is handed to the cloud bookmark loader. release() removes everything posted to it.
	 */
	private Handler handler = new Handler();

	/**
	 * Copied from the read theme in refresh(); the width chooses how far chapter titles are cut
	 * and the height sizes the landscape popup.
	 */
	private int screenHeight, screenWidth;

	private BookInfo bookInfo;

	private Animation optionEnterAnim;

	private Animation optionExitAnim;

	private Animation lightEnterAnim;

	private Animation lightExitAnim;

	private Animation pageFlipEnterAnim;

	private Animation pageFlipExitAnim;

	private Animation autoScrollEnterAnim;

	private Animation autoScrollExitAnim;

	Animation colorPanelEnterAnim;

	private Animation colorPanelExitAnim;

	private Animation cloudEnterAnim;

	private Animation cloudExitAnim;

	private RelativeLayout layoutCloud;

	private LinearLayout layoutCloudData;

	private RelativeLayout layoutCloudBack;

	private TextView txvCloudEmpty;

	Animation alphaEnterAnim, alphaExitAnim;

	/**
	 * Name of the custom background image; when set and no preset style is active, the colour
	 * reset reapplies this image.
	 */
	private String customBgName;
	private ListView lstPageFlip;
	/**
	 * Label for each page-flip mode, indexed directly by the stored mode, so the stored mode must
	 * be a valid index into this array.
	 */
	String[] pageFlipNames;
	private RelativeLayout layoutPageFlipBack;

	private TextView txvShareBook;

	private ReadTheme readTheme;
	PageFlipAdapter pageFlipAdapter;
	private QDCheckBox cbxAutoBuyNext;

	private View shareLine;

	private LinearLayout layoutBookDes;

	ListView lstCloud;

	private QDPopupWindow popupWindow;

	private TextView btnReadSendComment;

	private LinearLayout layoutUpdateNotice;

	QDCheckBox cbxUpdateNotice;

	private QDImageView bookImg;

	private TextView txvName, txvAuthor;

	/**
	 * Stored picker colours as "h,s,v" text, as written by onColorPicked and read back by
	 * restoreColor.
	 */
	private String fontColorHsv, backColorHsv;

	private LinearLayout layoutReadOption;

	private LinearLayout layoutReadLight;

	private LinearLayout layoutReadProgress;
	private LinearLayout layoutReadMenu;
	private LinearLayout layoutPageFlipPanel;
	LinearLayout layoutColorPanel;

	private LinearLayout layoutAutoScroll;

	/**
	 * Supplied through setMenuPopup; stopping auto scroll dismisses it, so it must be set before
	 * auto scroll can be stopped from this menu.
	 */
	QDReaderMenuPopupWin menuPopup;

	private TextView txvAutoScrollValue;

	private Button btnAutoScrollDecrease;

	private Button btnAutoScrollIncrease;

	private ImageView imgAutoScrollStop;

	/**
	 * Chooses which colour the picker edits: false means background and stays false until the
	 * font-colour tab is clicked.
	 */
	private boolean isFontColor;
	private QDColorPickerView colorPicker;
	private LinearLayout layoutColorPicker;

	/**
	 * Handles taps in the page-flip mode list; the list is the only control here not routed
	 * through onClick.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PageFlipItemClickListener(
			this);

	/**
	 * Main constructor. It loads every animation, inflates the menu only when bookInfo is
	 * non-null, then wires the listeners, which touch the inflated views.
	 */
	public QDReaderMenu(BaseActivity activity, ReaderSettings settings,
			BookInfo bookInfo) {
		super(activity);

		this.activity = activity;
		this.settings = settings;
		this.bookInfo = bookInfo;

		// 上面入场动画
		topEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_top_enter);

		// 上面离场动画
		topExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_top_exit);

		// 下面入场动画
		bottomEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);
		// A second Animation object from the same resource: an Animation holds one listener and
		// its own timing state, so bottomEnterAnim's listener does not fire when this copy runs on
		// another view.
		bottomEnterAnim2 = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);

		// 下面离场动画
		bottomExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);
		bottomExitAnim2 = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);
		optionEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);
		optionExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);

		lightEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);
		lightExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);

		pageFlipEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.slide_in_right);
		pageFlipExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.slide_out_right);

		autoScrollEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);
		autoScrollExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);

		colorPanelEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);
		colorPanelExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);

		progressEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_enter);
		progressExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_bottom_exit);

		cloudEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.slide_in_right);
		cloudExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.slide_out_right);

		alphaEnterAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_enter_alpha);
		alphaExitAnim = AnimationUtils.loadAnimation(this.activity,
				R.anim.reader_menu_exit_alpha);

		// Everything that reads bookInfo or builds child views sits inside this check.
		if (this.bookInfo != null) {
			setFocusableInTouchMode(true);

			// Inflated with no parent and attached to this view by the addView call at the end of
			// the block, so layout parameters come from addView rather than from the XML root.
			rootLayout = (RelativeLayout) LayoutInflater.from(this.activity)
					.inflate(R.layout.readmenu_layout, null);

			menuTop = (RelativeLayout) rootLayout
					.findViewById(R.id.layoutMenuTop);
			menuBottom = (RelativeLayout) rootLayout
					.findViewById(R.id.layoutMenuBottom);

			imgBack = (QDImageView) rootLayout.findViewById(R.id.imgBack);
			imgLiBao = (QDImageView) rootLayout.findViewById(R.id.imgLiBao);
			imgMenuMore = (QDImageView) rootLayout
					.findViewById(R.id.imgMenuMore);
			imgBuy = (QDImageView) rootLayout.findViewById(R.id.imgBuy);
			imgTing = (QDImageView) rootLayout.findViewById(R.id.imgTing);
			imgMark = (QDImageView) rootLayout.findViewById(R.id.imgMark);
			layoutReadMenu = (LinearLayout) rootLayout
					.findViewById(R.id.layoutReadMenu);
			layoutReadOption = (LinearLayout) rootLayout
					.findViewById(R.id.layoutReadOption);
			layoutReadLight = (LinearLayout) rootLayout
					.findViewById(R.id.layoutReadLight);
			layoutReadProgress = (LinearLayout) rootLayout
					.findViewById(R.id.layoutReadProgress);
			layoutReadVote = (LinearLayout) rootLayout
					.findViewById(R.id.layoutReadVote);
			btnReadSendComment = (TextView) rootLayout
					.findViewById(R.id.btnReadSendComment);

			optionContainer = (LinearLayout) rootLayout
					.findViewById(R.id.layoutOptionMenuContainer);
			int orientation = getResources().getConfiguration().orientation;
			optionLayout = (LinearLayout) LayoutInflater
					.from(this.activity).inflate(
							R.layout.readmenu_option_layout, null);

			sbFontSize = (SeekBar) optionLayout.findViewById(R.id.sbFontSize);

			imgFontDecrease = (ImageView) optionLayout
					.findViewById(R.id.imgFontsizeDecrease);
			imgFontIncrease = (ImageView) optionLayout
					.findViewById(R.id.imgFontsizeIncrease);
			imgSpaceDecrease = (ImageView) optionLayout
					.findViewById(R.id.imgSpaceDecrease);
			imgSpaceIncrease = (ImageView) optionLayout
					.findViewById(R.id.imgSpaceIncrease);

			layoutTypeface = (RelativeLayout) optionLayout
					.findViewById(R.id.layoutOptionTypeface);
			layoutOptionPageFlip = (RelativeLayout) optionLayout
					.findViewById(R.id.layoutOptionPageFlip);

			txvFontSize = (TextView) optionLayout.findViewById(R.id.txvFontSize);
			txvSpace = (TextView) optionLayout
					.findViewById(R.id.txvVerticalSpacing);

			txvTypeface = (TextView) optionLayout.findViewById(R.id.txvTypeface);
			txvPage = (TextView) optionLayout.findViewById(R.id.txvPage);

			txvAutoScroll = (TextView) optionLayout
					.findViewById(R.id.txvStartAutoScroll);
			txvOrientation = (TextView) optionLayout
					.findViewById(R.id.txvOrientation);
			txvMore = (TextView) optionLayout.findViewById(R.id.txvMore);

			// The option panel is a separate layout placed into its container inside the root
			// layout, so its views are found through optionLayout, not rootLayout.
			optionContainer.addView(optionLayout);

			layoutLight = (LinearLayout) rootLayout
					.findViewById(R.id.layoutLight);
			seekLight = (SeekBar) rootLayout.findViewById(R.id.seekBarLight);
			// The brightness bar runs from 0 to 255; its progress is passed to the brightness
			// handling as the stored brightness value.
			seekLight.setMax(MAX_LIGHT);

			hsvBg = (HorizontalScrollView) rootLayout
					.findViewById(R.id.hsvStylebg);
			imgBg1 = (ImageView) rootLayout.findViewById(R.id.imgStylebg1);
			imgBg2 = (ImageView) rootLayout.findViewById(R.id.imgStylebg2);
			imgBg4 = (ImageView) rootLayout.findViewById(R.id.imgStylebg4);
			imgBg5 = (ImageView) rootLayout.findViewById(R.id.imgStylebg5);
			imgBg6 = (ImageView) rootLayout.findViewById(R.id.imgStylebg6);
			imgBg7 = (ImageView) rootLayout.findViewById(R.id.imgStylebg7);
			imgBg8 = (ImageView) rootLayout.findViewById(R.id.imgStylebg8);
			imgBg9 = (ImageView) rootLayout.findViewById(R.id.imgStylebg9);
			imgBg10 = (ImageView) rootLayout.findViewById(R.id.imgStylebg10);
			imgCustomBg = (ImageView) rootLayout
					.findViewById(R.id.imgCustomBG);

			imgOffLight = (ImageView) rootLayout.findViewById(R.id.imgOffLight);
			txvOffLight = (TextView) rootLayout.findViewById(R.id.txvOffLight);

			layoutProgress = (LinearLayout) rootLayout
					.findViewById(R.id.layoutProgress);
			layoutCloud = (RelativeLayout) rootLayout
					.findViewById(R.id.layoutCloud);

			btnProgressPrev = (Button) rootLayout
					.findViewById(R.id.btnProgressPrev);
			btnProgressNext = (Button) rootLayout
					.findViewById(R.id.btnProgressNext);
			txvProgressTitle = (TextView) rootLayout
					.findViewById(R.id.txvProgressTitle);
			txvProgressValue = (TextView) rootLayout
					.findViewById(R.id.txvProgressValue);
			seekProgress = (SeekBar) rootLayout
					.findViewById(R.id.seekBarProgress);
			imgProgressReset = (ImageView) rootLayout
					.findViewById(R.id.imgProgressReset);

			layoutCloudData = (LinearLayout) rootLayout
					.findViewById(R.id.layoutCloudData);
			layoutCloudBack = (RelativeLayout) rootLayout
					.findViewById(R.id.layoutCloudBack);
			lstCloud = (ListView) rootLayout.findViewById(R.id.lstCloud);
			txvCloudEmpty = (TextView) rootLayout
					.findViewById(R.id.txvCloudEmpty);
			// The list shows txvCloudEmpty in its place whenever its adapter has no rows,
			// including before the cloud marks arrive.
			lstCloud.setEmptyView(txvCloudEmpty);

			pageFlipNames = getResources().getStringArray(
					R.array.read_pageflip_array);
			lstPageFlip = (ListView) rootLayout.findViewById(R.id.lstPageFlip);
			pageFlipAdapter = new PageFlipAdapter(this);
			lstPageFlip.setAdapter(pageFlipAdapter);
			layoutPageFlipPanel = (LinearLayout) rootLayout
					.findViewById(R.id.layoutPageFlip);
			layoutPageFlipBack = (RelativeLayout) rootLayout
					.findViewById(R.id.layoutPageFlipBack);

			layoutAutoScroll = (LinearLayout) rootLayout
					.findViewById(R.id.layoutAutoScroll);
			txvAutoScrollValue = (TextView) rootLayout
					.findViewById(R.id.txvAutoScroll);
			btnAutoScrollDecrease = (Button) rootLayout
					.findViewById(R.id.btnAutoScrollDecrease);
			btnAutoScrollIncrease = (Button) rootLayout
					.findViewById(R.id.btnAutoScrollIncrease);
			imgAutoScrollStop = (ImageView) rootLayout
					.findViewById(R.id.imgAutoScrollStop);

			layoutColorPanel = (LinearLayout) rootLayout
					.findViewById(R.id.layoutColorPanel);
			layoutColorPicker = (LinearLayout) rootLayout
					.findViewById(R.id.layoutColorPicker);
			// Built in code, not from XML, so this menu can register itself as its listener before
			// it is added to the picker container.
			colorPicker = new QDColorPickerView(this.activity);
			colorPicker.setListener(this);
			layoutColorPicker.addView(colorPicker);
			txvBackColor = (TextView) rootLayout
					.findViewById(R.id.txvBackColor);
			txvFontColor = (TextView) rootLayout
					.findViewById(R.id.txvFontColor);
			txvCustomer = (TextView) rootLayout.findViewById(R.id.txvCustomer);
			txvCustomerReset = (TextView) rootLayout
					.findViewById(R.id.txvCustomerReset);
			imgBackColor = (ImageView) rootLayout
					.findViewById(R.id.imgBackColor);
			imgFontColor = (ImageView) rootLayout
					.findViewById(R.id.imgFontColor);

			loadingDialog = new LoadingDialog(this.activity);

			// The bookmark button is removed entirely for books that are not on the shelf.
			if (!BookShelfManager.getInstance().contains(this.bookInfo.qdBookId))
				imgMark.setVisibility(View.GONE);
			this.addView(rootLayout);
		}

		// Clicks on the menu's own background reach onClick's default branch, which closes the
		// topmost open layer.
		this.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgLiBao.setOnClickListener(this);
		imgBuy.setOnClickListener(this);
		imgMenuMore.setOnClickListener(this);
		imgTing.setOnClickListener(this);
		imgMark.setOnClickListener(this);
		layoutReadMenu.setOnClickListener(this);
		layoutReadOption.setOnClickListener(this);
		layoutReadLight.setOnClickListener(this);
		layoutReadProgress.setOnClickListener(this);
		layoutReadVote.setOnClickListener(this);
		btnReadSendComment.setOnClickListener(this);

		// Dragging the font bar is handled by a separate listener; the buttons below go through
		// onClick.
		sbFontSize.setOnSeekBarChangeListener(new FontSizeSeekListener(this));

		imgFontDecrease.setOnClickListener(this);
		imgFontIncrease.setOnClickListener(this);
		imgSpaceDecrease.setOnClickListener(this);
		imgSpaceIncrease.setOnClickListener(this);

		layoutTypeface.setOnClickListener(this);
		layoutOptionPageFlip.setOnClickListener(this);

		txvAutoScroll.setOnClickListener(this);
		txvOrientation.setOnClickListener(this);
		txvMore.setOnClickListener(this);

		imgBg1.setOnClickListener(this);
		imgBg2.setOnClickListener(this);
		imgBg4.setOnClickListener(this);
		imgBg5.setOnClickListener(this);
		imgBg6.setOnClickListener(this);
		imgBg7.setOnClickListener(this);
		imgBg8.setOnClickListener(this);
		imgBg9.setOnClickListener(this);
		imgBg10.setOnClickListener(this);
		imgCustomBg.setOnClickListener(this);

		imgOffLight.setOnClickListener(this);
		txvOffLight.setOnClickListener(this);
		seekLight.setOnSeekBarChangeListener(new LightSeekListener(this));

		btnProgressPrev.setOnClickListener(this);
		btnProgressNext.setOnClickListener(this);
		imgProgressReset.setOnClickListener(this);
		seekProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		layoutCloud.setOnClickListener(this);
		layoutCloudBack.setOnClickListener(this);

		btnAutoScrollDecrease.setOnClickListener(this);
		btnAutoScrollIncrease.setOnClickListener(this);
		imgAutoScrollStop.setOnClickListener(this);

		txvBackColor.setOnClickListener(this);
		txvFontColor.setOnClickListener(this);
		txvCustomer.setOnClickListener(this);
		txvCustomerReset.setOnClickListener(this);

		lstPageFlip.setOnItemClickListener(itemClickListener);

		layoutPageFlipBack.setOnClickListener(this);

		setOnKeyListener(new MenuKeyListener(this));

		// These four animations are never reloaded in this class, so the listeners set here stay
		// attached for the life of the menu and run each time the animation is played.
		bottomEnterAnim.setAnimationListener(new TopEnterAnimListener(this));

		topExitAnim.setAnimationListener(new TopExitAnimListener(this));

		lightExitAnim
				.setAnimationListener(new BottomExitAnimListener(this));

		colorPanelExitAnim.setAnimationListener(new OptionEnterAnimListener(this));
	}

	/**
	 * Mode 1 is applied only when DeviceConfig.isPageCurlSupported() returns true; every other
	 * mode is always applied. Accepted changes are passed on, logged, redrawn in the list and
	 * shown in the option panel.
	 */
	final void changePageFlip(int mode) {
		if (DeviceConfig.isPageCurlSupported() || mode != 1) {
			clickListener.setPageFlip(mode);
			clickListener.track("readMenu", "readermenu_pageflip" + mode);
			pageFlipAdapter.notifyDataSetChanged();
			updatePageFlip();
		}
	}

	/**
	 * Stores the choice as 1 or 0. Turning system brightness off restores the brightness stored in
	 * settings; both branches then save the brightness.
	 */
	final void changeSystemBrightness(boolean useSystem) {
		settings.setUseSystemBrightness(useSystem ? 1 : 0);
		if (useSystem) {
			clickListener.applySystemBrightness();
			clickListener.saveBrightness();
			clickListener.track("readMenu", "systemBrightness");
		} else {
			clickListener.setBrightness(settings.getBrightness());
			clickListener.saveBrightness();
			clickListener.track("readMenu", "notsystemBrightness");
		}
	}

	/**
	 * Does nothing until setReadTheme has been called. Reloads the cached settings, syncs the
	 * option panel and rebuilds the more-actions popup from scratch, so calling it again throws
	 * away the previous popup and its listeners.
	 */
	public final void refresh() {
		if (readTheme != null) {
			defaultStyle = settings.getBackColor();
			customStyle = settings.getReadStyle();
			customBgName = settings.getBackgroundImage();
			defaultSpace = settings.getFontColor();
			fontColorHsv = settings.getFontColorHsv();
			backColorHsv = settings.getBackColorHsv();

			screenHeight = readTheme.getScreenHeight();
			screenWidth = readTheme.getScreenWidth();

			// reset is false here, so icons highlighted earlier are not cleared first.
			selectBgStyle(customStyle, false);

			updatePageFlip();

			// The bar stores size minus 18 with a maximum of 62, giving font sizes 18 to 80; a
			// stored size of 24 sets progress 6.
			int fontSize = settings.getFontSize() - 18;
			// The maximum is set before the progress because a SeekBar clamps progress to its
			// current maximum.
			sbFontSize.setMax(62);
			sbFontSize.setProgress(fontSize);
			int space = settings.getLineSpacing();
			txvSpace.setText(String.valueOf(space));
			updateFontName();

			// The label shows the string resource hengping in portrait and shuping1 in any other
			// orientation.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				txvOrientation.setText(string(R.string.hengping));
			} else {
				txvOrientation.setText(string(R.string.shuping1));
			}

			updateNightMode();

			restoreColor();

			// Fresh content view for the popup; every field below is re-pointed at views in this
			// new layout.
			View v = LayoutInflater.from(activity).inflate(
					R.layout.readmenu_top_more, null);

			txvName = (TextView) v.findViewById(R.id.name);
			txvAuthor = (TextView) v.findViewById(R.id.author);
			bookImg = (QDImageView) v.findViewById(R.id.book_img);

			layoutUpdateNotice = (LinearLayout) v
					.findViewById(R.id.layoutUpdateNotice);
			cbxUpdateNotice = (QDCheckBox) v.findViewById(R.id.cbxUpdateNotice);
			layoutAutoBuyNext = (LinearLayout) v
					.findViewById(R.id.layoutAutoBuyNext);
			cbxAutoBuyNext = (QDCheckBox) v.findViewById(R.id.cbxAutoBuyNext);

			txvScreenStyle = (TextView) v.findViewById(R.id.read_screen_style);
			txvShareBook = (TextView) v.findViewById(R.id.txvShareBook);
			shareLine = v.findViewById(R.id.share_view_line);
			layoutBookDes = (LinearLayout) v.findViewById(R.id.layoutBookDes);

			txvScreenStyle.setOnClickListener(this);
			layoutUpdateNotice.setOnClickListener(this);
			layoutAutoBuyNext.setOnClickListener(this);
			layoutBookDes.setOnClickListener(this);
			txvShareBook.setOnClickListener(this);

			cbxAutoBuyNext.setOnCheckedChangeListener(new AutoBuyToggleListener(this));

			cbxUpdateNotice.setOnCheckedChangeListener(new UpdateToggleListener(this));

			txvName.setText(bookInfo.bookName);
			String author = bookInfo.author;
			// A missing or empty author is replaced with a fixed placeholder string before the
			// author prefix is added.
			if (TextUtils.isEmpty(author)) {
				author = "佚名";
			}
			txvAuthor.setText(activity.getString(R.string.zuozhe) + author);
			// Falls back to the bundled default cover when no cover URL is returned.
			String bookImgUrl = ReadingRequestHelper.getCoverUrl(bookInfo.qdBookId);
			if (!TextUtils.isEmpty(bookImgUrl)) {
				bookImg.setImageUrl(bookImgUrl);
			} else {
				bookImg.setImageResource(R.drawable.defaultcover);
			}

			// Sharing is offered only for online themes; the divider line is shown or hidden
			// together with the share entry.
			if (readTheme instanceof OnlineReadTheme) {
				txvShareBook.setVisibility(View.VISIBLE);
				shareLine.setVisibility(View.VISIBLE);
			} else {
				txvShareBook.setVisibility(View.GONE);
				shareLine.setVisibility(View.GONE);
			}

			// Landscape height is the screen height minus topOffset and the length_47 dimension;
			// for example, a height of 1080 with an offset of 50 and a dimension of 94 px gives
			// 936.
			int popupWidth = (int) activity.getResources().getDimension(
					R.dimen.length_177);
			int offset = (int) activity.getResources().getDimension(
					R.dimen.length_47);
			int height = screenHeight - topOffset - offset;
			// In portrait the popup wraps its content; in landscape it takes the computed height,
			// and when screenHeight is exactly 750 topOffset is added back.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				popupWindow = new QDPopupWindow(v, popupWidth,
						LayoutParams.WRAP_CONTENT);
			} else {
				if (screenHeight == 750) {
					height += topOffset;
				}
				popupWindow = new QDPopupWindow(v, popupWidth, height);
			}
			// Focusable and outside-touchable with a non-null background, so a touch outside the
			// popup dismisses it and DismissListener runs.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setClippingEnabled(true);
			popupWindow
					.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow
					.setAnimationStyle(R.style.ReadMenu_PopupWin_Anim_Style);
			popupWindow.setOnDismissListener(new DismissListener(this));

			// Run after the popup is built; it only shows or hides the gift button.
			updateLiBaoVisibility();

			// The download button is made visible only here, and only for online themes; the
			// update-notice row is kept only for online books that are not finished.
			if (readTheme instanceof OnlineReadTheme) {
				imgBuy.setVisibility(View.VISIBLE);
				layoutReadVote.setVisibility(View.VISIBLE);
				if (bookInfo.isFinished()) {
					layoutUpdateNotice.setVisibility(View.GONE);
				} else {
					layoutUpdateNotice.setVisibility(View.VISIBLE);

				}
			} else {
				btnReadSendComment.setVisibility(View.INVISIBLE);
				layoutReadVote.setVisibility(View.GONE);
				layoutUpdateNotice.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Highlights the icon for a style number; the icons and numbers are offset by one from 3
	 * upward, for example style 3 lights imgBg4. -999 clears every highlight, -1 lights the custom
	 * icon and any unknown number lights the first icon. With reset false, older highlights stay
	 * lit.
	 */
	public final void selectBgStyle(int style, boolean reset) {
		if (reset)
			resetBgIcons();

		updateNightMode();

		switch (style) {
		case -999:
			resetBgIcons();
			break;
		case -1:
			imgCustomBg.setImageResource(R.drawable.v5_readmenu_customer_selected);
			break;
		case 1:
			imgBg1.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		case 2:
			imgBg2.setImageResource(R.drawable.v5_readmenu_bg2_selected);
			break;
		case 3:
			imgBg4.setImageResource(R.drawable.v5_readmenu_bg4_selected);
			break;
		case 4:
			imgBg5.setImageResource(R.drawable.v5_readmenu_bg5_selected);
			break;
		case 5:
			imgBg6.setImageResource(R.drawable.v5_readmenu_bg6_selected);
			break;
		case 6:
			imgBg7.setImageResource(R.drawable.v5_readmenu_bg7_selected);
			break;
		case 7:
			imgBg8.setImageResource(R.drawable.v5_readmenu_bg8_selected);
			break;
		case 8:
			imgBg9.setImageResource(R.drawable.v5_readmenu_bg9_selected);
			break;
		case 9:
			imgBg10.setImageResource(R.drawable.v5_readmenu_bg10_selected);
			break;
		default:
			imgBg1.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		}
	}

	/**
	 * Sets the option panel's page-flip label from the stored mode, which must be a valid index
	 * into pageFlipNames.
	 */
	final void updatePageFlip() {
		int styleIndex = settings.getPageFlipMode();
		txvPage.setText(pageFlipNames[styleIndex]);
	}

	/**
	 * An empty stored font name shows the system-font label instead.
	 */
	private void updateFontName() {
		String fontName = settings.getFontName();
		if(!"".equals(fontName)) {
			txvTypeface.setText(fontName);
		} else {
			txvTypeface.setText(string(R.string.xitong_ziti));
		}
	}

	/**
	 * Night mode 0 shows the v6_readmenu_night icon with the yejian text; any other value shows
	 * the day icon with the rijian text.
	 */
	private void updateNightMode() {
		if (NightModeManager.getNightMode() == 0) {
			imgOffLight.setImageResource(R.drawable.v6_readmenu_night);
			txvOffLight.setText(R.string.yejian);
		} else {
			imgOffLight.setImageResource(R.drawable.v6_readmenu_day);
			txvOffLight.setText(R.string.rijian);
		}
	}

	/**
	 * Reads the stored "h,s,v" text for whichever colour is selected, splits it on commas and
	 * passes the floats to the picker. Empty or missing text leaves the picker alone, and every
	 * piece must parse as a float.
	 */
	private void restoreColor() {
		String[] hsvStrs = null;
		if (isFontColor) {
			if (!TextUtils.isEmpty(fontColorHsv))
				hsvStrs = fontColorHsv.split(",");
		} else {
			if (!TextUtils.isEmpty(backColorHsv))
				hsvStrs = backColorHsv.split(",");
		}

		if (hsvStrs != null) {
			float[] hsv = new float[hsvStrs.length];
			for (int i = 0; i < hsv.length; i++) {
				String h = hsvStrs[i];
				hsv[i] = Float.valueOf(h);
			}
			colorPicker.restoreColor(isFontColor, hsv);
		}
	}

	/**
	 * Watches taps without consuming them: the event is always passed on to super, so child views
	 * still receive clicks.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float moveUpX = event.getX();
			float moveUpY = event.getY();

			float dx = Math.abs(moveUpX - touchDownX);
			float dy = Math.abs(moveUpY - touchDownY);

			// 没有子面板打开时向右滑动打开目录
			if (dx > 50 && dy > 0 && moveUpX > touchDownX) {
				if (!optionShowing && !pageFlipShowing && !progressShowing
						&& !customBgShowing && !autoScrollPanel && !cloudShowing && !lightShowing) {
					hideAll();
					clickListener.openCatalog();
					clickListener.track("readMenu","catalogue");
				}
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Call when the menu is no longer needed: frees the picker's bitmaps, dismisses the loading
	 * dialog and drops every callback and message on the handler, including pending font-size
	 * label tasks.
	 */
	public final void release() {
		if (colorPicker != null)
			colorPicker.recycleBitmaps();
		if (loadingDialog != null)
			loadingDialog.dismiss();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * The gift button is hidden when the feature is off. When it is on and the "GetLiBao" config
	 * reads "NO", the "liBaoStr" config is split on "=" and the button is shown only if the book
	 * id is one of the pieces; for "101=202", book 202 is shown and book 303 hidden. For any other
	 * config value the visibility is left as it was.
	 */
	private void updateLiBaoVisibility() {
		if (AdDataManager.getInstance().isLiBaoEnabled()) {
			String isLiBaoConfig = ConfigManager.getInstance().getString("GetLiBao", "NO");
			// The field is declared as BaseActivity, so this returns early only when activity is
			// null.
			if (activity == null || !(activity instanceof BaseActivity)) {
				return;
			}
			if (isLiBaoConfig.equals("NO")) {

				Map<String, String> liBaoMap = new HashMap<String, String>();
				String liBao = ConfigManager.getInstance().getString("liBaoStr", "");
				String[] str = liBao.split("=");
				for (int i = 0; i < str.length; i++) {
					liBaoMap.put(str[i], "1");
				}

				if (liBaoMap.get(String.valueOf(bookInfo.qdBookId)) != null
						&& liBaoMap.get(String.valueOf(bookInfo.qdBookId)).equals(
								"1")) {
					imgLiBao.setVisibility(View.VISIBLE);
				} else {
					imgLiBao.setVisibility(View.GONE);
				}
			}
		} else {
			imgLiBao.setVisibility(View.GONE);
		}
	}

	/**
	 * Single entry point for every control except the page-flip list and the seek bars; the view
	 * id picks the branch, and unknown ids fall to the default branch.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		// The label shows 100 minus the stored speed, so a stored 30 reads 70. A stored speed
		// below 10 is not changed and the label is set to 10; otherwise the speed is changed and
		// the label is recomputed.
		case R.id.btnAutoScrollDecrease:
			int leftSpeed = settings.getScrollSpeed();
			if (leftSpeed < 10) {
				txvAutoScrollValue.setText(string(R.string.gunpingsudu)
						+ 10);
			} else {
				clickListener.changeScrollSpeed(true);
				txvAutoScrollValue.setText(string(R.string.gunpingsudu)
						+ (100 - settings.getScrollSpeed()));
			}
			break;
		// Mirror of the decrease case: a stored speed above 90 is not changed and the label is set
		// to 90.
		case R.id.btnAutoScrollIncrease:
			int currSpeed = settings.getScrollSpeed();
			if (currSpeed > 90) {
				txvAutoScrollValue.setText(string(R.string.gunpingsudu)
						+ 90);
			} else {
				clickListener.changeScrollSpeed(false);
				txvAutoScrollValue.setText(string(R.string.gunpingsudu)
						+ (100 - settings.getScrollSpeed()));
			}
			break;
		// Stopping clears both auto-scroll flags before the panel animates out, then dismisses the
		// menu popup and stops scrolling in the listener.
		case R.id.imgAutoScrollStop:
			autoScrolling = false;
			autoScrollPanel = false;
			layoutAutoScroll.setVisibility(View.INVISIBLE);
			layoutAutoScroll.startAnimation(autoScrollExitAnim);
			menuPopup.dismissSafely();
			clickListener.stopAutoScroll();
			break;
		case R.id.layoutCloudBack:
			hideCloud(true);
			break;
		// The two colour tabs swap the picker's target, move the selection marker and load that
		// target's stored colour into the picker.
		case R.id.txvBackColor:
			isFontColor = false;
			colorPicker.setHasInitial(isFontColor);
			imgBackColor.setVisibility(View.VISIBLE);
			imgFontColor.setVisibility(View.INVISIBLE);
			restoreColor();
			break;
		case R.id.txvFontColor:
			isFontColor = true;
			colorPicker.setHasInitial(isFontColor);
			imgBackColor.setVisibility(View.INVISIBLE);
			imgFontColor.setVisibility(View.VISIBLE);
			restoreColor();
			break;
		case R.id.txvCustomer:
			clickListener.openCustomColor();
			break;
		// Clears both stored HSV strings, then restores the background: a preset style when
		// customStyle is positive, else the custom background image when one is named, else the
		// stored back colour. The stored font colour is reapplied last.
		case R.id.txvCustomerReset:
			colorPicker.reset();
			settings.setFontColorHsv("");
			settings.setBackColorHsv("");
			if(customStyle > 0) {
				clickListener.applyStyle(customStyle);
			} else if (!TextUtils.isEmpty(customBgName)) {
				clickListener.applyCustomBg(customBgName);
			} else {
				clickListener.applyColor(false, defaultStyle);
			}
			selectBgStyle(customStyle, true);
			clickListener.applyColor(true, defaultSpace);
			break;
		// 返回上一页面
		case R.id.imgBack:
			clickListener.goBack();
			clickListener.track("readMenu","back");
			break;

		// Runs only when activity is null, its reader helper is null or the helper is not busy.
		// The cast assumes the hosting activity is a QDReaderActivity whenever activity is
		// non-null.
		case R.id.imgLiBao:
			if(activity == null || ((QDReaderActivity)activity).readerHelper == null || !((QDReaderActivity)activity).readerHelper.isBusy()) {
				// Logged-out users are sent to the login screen; otherwise the book id and the
				// type value 6 are posted and the reply goes to LiBaoResultListener. The click is
				// logged in both cases.
				if (!BaseActivity.isLogin()) {
					Intent intent = new Intent(this.activity, QDLoginActivity.class);
					this.activity.startActivity(intent);
				} else {
					int bookId = bookInfo.qdBookId;
					LiBaoResultListener listener = new LiBaoResultListener(this);
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("objId", "" + bookId));
					params.add(new BasicNameValuePair("tId", "6"));
					new NetTask().post(ReadingRequestHelper.getLiBaoUrl(), params, listener);
				}
			}
			clickListener.track("readMenu","libao");
			break;

		case R.id.imgBuy:
			clickListener.openDownload();
			clickListener.track("readMenu","download");
			break;
		case R.id.imgTing:
			hideAll();
			clickListener.startTts();
			clickListener.track("readMenu","TTS");
			break;

		// The icon is switched to selected only when toggleBookMark returns true; otherwise it is
		// left as it was until the next show().
		case R.id.imgMark:
			hideAll();
			if(clickListener.toggleBookMark()) {
				imgMark.setImageResource(R.drawable.v5_reading_mark_selected);
			}
			clickListener.track("readMenu","AutoDownloadBookMark");
			break;

		// Ignored while the activity is finishing. Before the popup appears, the auto-buy checkbox
		// and the full-screen label are synced with settings, and the description and auto-buy
		// rows are shown only for books of type "qd", compared ignoring case.
		case R.id.imgMenuMore:
			if (!activity.isFinishing()) {

				if (settings.isAutoBuyNext()) {
					cbxAutoBuyNext.setCheck(true);
				} else {
					cbxAutoBuyNext.setCheck(false);
				}
				if(settings.getFullScreenMode()==1){
					txvScreenStyle.setText(R.string.fei_quanpingyuedu);
				}else{
					txvScreenStyle.setText(R.string.quanpingyuedu);
				}
				if(!bookInfo.type.equalsIgnoreCase("qd")){
					layoutBookDes.setVisibility(View.GONE);
					layoutAutoBuyNext.setVisibility(View.GONE);
				}else{
					layoutBookDes.setVisibility(View.VISIBLE);
					layoutAutoBuyNext.setVisibility(View.VISIBLE);
				}

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
					menuBottom.setVisibility(View.INVISIBLE);
					menuBottom.startAnimation(bottomExitAnim2);
				}

				// The popup hangs from the right edge just under the top bar, with topOffset
				// added. Setting popupShowing makes hideAll keep the non-fullscreen flag and
				// dismiss the popup before anything else.
				int y = menuTop.getHeight() + topOffset;
				popupWindow.showAtLocation(activity.getWindow().getDecorView(),
						Gravity.RIGHT | Gravity.TOP, 0, y);
				popupWindow.update();
				popupShowing = true;
			}
			break;
		case R.id.btnReadSendComment:
			hideAll();
			clickListener.sendComment();
			clickListener.track("readMenu","comment");
			break;
		case R.id.layoutReadMenu:
			hideAll();
			clickListener.openCatalog();
			clickListener.track("readMenu","catalogue");
			break;
		// The progress values are refreshed before the panel appears, and hideAll first closes
		// whatever layer was open. The enter animation is reloaded so no earlier listener goes
		// with it.
		case R.id.layoutReadProgress:
			updateProgress();
			hideAll();
			progressShowing = true;
			progressEnterAnim = AnimationUtils.loadAnimation(activity,
					R.anim.reader_menu_bottom_enter);
			layoutProgress.setVisibility(View.VISIBLE);
			layoutProgress.startAnimation(progressEnterAnim);
			clickListener.track("readMenu","readProgress");
			break;
		case R.id.layoutReadOption:
			updateFontName();
			hideAll();
			optionShowing = true;
			optionEnterAnim = AnimationUtils.loadAnimation(activity,
					R.anim.reader_menu_bottom_enter);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.startAnimation(optionEnterAnim);
			break;
		// Unlike progress and options, the light panel reuses its constructor animation and syncs
		// the night-mode button on every open.
		case R.id.layoutReadLight:
			hideAll();
			lightShowing = true;
			layoutLight.setVisibility(View.VISIBLE);
			layoutLight.startAnimation(lightEnterAnim);
			clickListener.track("readMenu","light");
			updateNightMode();
			break;
		case R.id.layoutReadVote:
			hideAll();
			clickListener.openVote();
			clickListener.track("readMenu","comment");
			break;
		// The icon and text are set after toggling, from the new mode: 1 shows the day icon, any
		// other value the night icon.
		case R.id.imgOffLight:
		case R.id.txvOffLight:
			clickListener.toggleNightMode();
			if (NightModeManager.getNightMode() == 1) {
				imgOffLight.setImageResource(R.drawable.v6_readmenu_day);
				txvOffLight.setText(R.string.rijian);
			} else {
				imgOffLight.setImageResource(R.drawable.v6_readmenu_night);
				txvOffLight.setText(R.string.yejian);
			}
			break;
		// Each preset applies its style number, highlights it with a reset so only one icon stays
		// lit, and logs the number.
		case R.id.imgStylebg1:
			clickListener.applyStyle(1);
			selectBgStyle(1, true);
			clickListener.track("readMenu","background1");
			break;
		case R.id.imgStylebg2:
			clickListener.applyStyle(2);
			selectBgStyle(2, true);
			clickListener.track("readMenu","background2");
			break;
		case R.id.imgStylebg4:
			clickListener.applyStyle(3);
			selectBgStyle(3, true);
			clickListener.track("readMenu","background3");
			break;
		case R.id.imgStylebg5:
			clickListener.applyStyle(4);
			selectBgStyle(4, true);
			clickListener.track("readMenu","background4");
			break;
		case R.id.imgStylebg6:
			clickListener.applyStyle(5);
			selectBgStyle(5, true);
			clickListener.track("readMenu","background5");
			break;
		case R.id.imgStylebg7:
			clickListener.applyStyle(6);
			selectBgStyle(6, true);
			clickListener.track("readMenu","background6");
			break;
		case R.id.imgStylebg8:
			clickListener.applyStyle(7);
			selectBgStyle(7, true);
			clickListener.track("readMenu","background7");
			break;
		case R.id.imgStylebg9:
			clickListener.applyStyle(8);
			selectBgStyle(8, true);
			clickListener.track("readMenu","background8");
			break;
		case R.id.imgStylebg10:
			clickListener.applyStyle(9);
			selectBgStyle(9, true);
			clickListener.track("readMenu","background9");
			break;
		// 自定义
		case R.id.imgCustomBG:

			// Only sets the custom flag and plays the light panel's exit animation; the listener
			// attached to lightExitAnim in the constructor runs when it ends.
			customBgShowing = true;
			layoutLight.setVisibility(View.INVISIBLE);
			layoutLight.startAnimation(lightExitAnim);
			break;
		// After the change the size is read back from settings, so the bar and label show the
		// value actually stored; a stored 24 gives progress 6 and label "24". A hidden label fades
		// in, and a task runs after three seconds.
		case R.id.imgFontsizeDecrease:
			clickListener.changeFontSize(false);
			int fontSize = settings.getFontSize() - 18;
			sbFontSize.setProgress(fontSize);
			txvFontSize.setText(String.valueOf(fontSize + 18));
			if (txvFontSize.getVisibility() == View.INVISIBLE) {
				txvFontSize.setVisibility(View.VISIBLE);
				txvFontSize.startAnimation(alphaEnterAnim);
			}
			// Every click posts another delayed task; none are removed here, only in release().
			handler.postDelayed(new FontDecreaseTask(this), 3000L);
			clickListener.track("readMenu","fontsizeDecrease");
			break;
		case R.id.imgFontsizeIncrease:
			clickListener.changeFontSize(true);
			int fontSize2 = settings.getFontSize() - 18;
			sbFontSize.setProgress(fontSize2);
			txvFontSize.setText(String.valueOf(fontSize2 + 18));
			if (txvFontSize.getVisibility() == View.INVISIBLE) {
				txvFontSize.setVisibility(View.VISIBLE);
				txvFontSize.startAnimation(alphaEnterAnim);
			}
			handler.postDelayed(new FontIncreaseTask(this), 3000L);
			clickListener.track("readMenu","fontsizeIncrease");
			break;
		// Spacing is changed through the listener and the label is then set to the value read back
		// from settings.
		case R.id.imgSpaceDecrease:
			clickListener.changeLineSpacing(false);
			int space = settings.getLineSpacing();
			txvSpace.setText(String.valueOf(space));
			clickListener.track("readMenu,spaceDecrease", space+"");
			break;
		case R.id.imgSpaceIncrease:
			clickListener.changeLineSpacing(true);
			int space2 = settings.getLineSpacing();
			txvSpace.setText(String.valueOf(space2));
			clickListener.track("readMenu,spaceIncrease:", space2+"");
			break;
		// Closes the open layer before starting the font screen with request code 1009, so the
		// result comes back to the activity, not to this view.
		case R.id.layoutOptionTypeface:
			hideAll();
			activity.startActivityForResult(new Intent(activity, FontActivity.class), 1009);
			clickListener.track("readMenu","font");
			break;
		// Options slide out to the left with no listener and the page-flip list slides in from the
		// right; the options flag is cleared first so hideAll closes the list, not the options.
		case R.id.layoutOptionPageFlip:
			optionShowing = false;
			optionExitAnim = AnimationUtils.loadAnimation(activity,R.anim.slide_out_left);
			optionExitAnim.setAnimationListener(null);
			optionLayout.setVisibility(View.INVISIBLE);
			optionLayout.startAnimation(optionExitAnim);
			pageFlipShowing = true;
			layoutPageFlipPanel.setVisibility(View.VISIBLE);
			layoutPageFlipPanel.startAnimation(pageFlipEnterAnim);
			clickListener.track("readMenu", "pageFlip");
			break;
		// Blocked with a toast on purchase pages and locked chapters; the early return also skips
		// the tracking call.
		case R.id.txvStartAutoScroll:
			if (readTheme.isBuyPage() || readTheme.isLockedChapter()) {
				QDToast.show(this.activity, "请先订阅后使用", 0);
				return;
			}
			hideOptions();
			autoScrolling = true;
			clickListener.startAutoScroll();
			clickListener.track("readMenu","AutoScroll");
			break;
		// The popup is dismissed and the open layer closed before toggling; the label and the
		// tracked event are then chosen from the configuration orientation as read right after
		// toggleOrientation returns.
		case R.id.txvOrientation:
			popupWindow.dismiss();
			hideAll();
			clickListener.toggleOrientation();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				txvOrientation.setText(string(R.string.hengping));
				clickListener.track("readMenu","horizontal");
			} else {
				txvOrientation.setText(string(R.string.shuping1));
				clickListener.track("readMenu","vertical");
			}
			break;
		case R.id.txvMore:
			clickListener.openMoreSetting();
			clickListener.track("readMenu","moreSetting");
			break;
		case R.id.layoutPageFlipBack:
			hidePageFlip(true);
			break;
		// Steps are taken only when the listener reports a previous chapter, and the progress
		// panel is refreshed after the jump.
		case R.id.btnProgressPrev:
			if (clickListener.hasPrevChapter()) {
				clickListener.gotoPrevChapter();
				updateProgress();
			}
			break;
		// At the last chapter, online themes hand off to onLastChapter while local books just show
		// a toast.
		case R.id.btnProgressNext:
			if (clickListener.hasNextChapter()) {
				clickListener.gotoNextChapter();
				updateProgress();
			} else {
				if (readTheme instanceof OnlineReadTheme) {
					clickListener.onLastChapter();
				} else {
					QDToast.show(this.activity, "当前已是最后一章", 0);
				}

			}
			break;
		// Jumps back to the theme's current position, which holds the chapter index then the
		// offset, matching the comparisons in show(). The progress flag is cleared even when the
		// position is null.
		case R.id.imgProgressReset:
			hideAll();
			int[] currProgress = readTheme.getCurrentPosition();
			if (currProgress != null) {
				clickListener.gotoPosition(currProgress[0], currProgress[1]);
				updateProgress();
			}
			progressShowing = false;
			break;
		// Starts loading the cloud marks straight away, with a new loader, while the progress
		// panel slides out left and the cloud list slides in; CloudBookmarkListener handles the
		// result.
		case R.id.layoutCloud:
			BookMarkLoader loader = new BookMarkLoader(bookInfo.qdBookId, bookInfo.userId);
			loader.loadCloudMarks(handler, new CloudBookmarkListener(this));
			progressShowing = false;
			progressExitAnim = AnimationUtils.loadAnimation(activity,R.anim.slide_out_left);
			progressExitAnim.setAnimationListener(null);
			layoutProgress.setVisibility(View.INVISIBLE);
			layoutProgress.startAnimation(progressExitAnim);
			cloudShowing = true;
			layoutCloudData.setVisibility(View.VISIBLE);
			layoutCloudData.startAnimation(cloudEnterAnim);
			break;
		// Dismisses the popup, opens the book detail and logs a jump from the reading page to the
		// detail page with the book's bookId.
		case R.id.layoutBookDes:
			popupWindow.dismiss();
			clickListener.openBookDetail();
			BaseActivity.logPageJump(PageCode.BookRead, PageCode.BookDetail, "",
					String.valueOf(bookInfo.bookId));
			break;
		case R.id.read_screen_style:
			popupWindow.dismiss();
			clickListener.toggleScreenStyle();
			hideAll();
			clickListener.track("readMenu","read_screen_style");
			break;
		// Network, login and subscription handling live in onUpdateNotice.
		case R.id.layoutUpdateNotice:
			onUpdateNotice();
			break;
		// The setting is toggled through the listener, then the checkbox is flipped from its state
		// before the click and the matching event is logged.
		case R.id.layoutAutoBuyNext:
			clickListener.toggleAutoBuy();
			if (cbxAutoBuyNext.isChecked()) {
				cbxAutoBuyNext.setCheck(false);
				clickListener.track("readMenu","cancelAutoBuy");
			} else {
				cbxAutoBuyNext.setCheck(true);
				clickListener.track("readMenu","autoBuy");
			}
			break;
		case R.id.txvShareBook:
			popupWindow.dismiss();
			clickListener.shareBook();
			BaseActivity.logPageJump(PageCode.BookRead, PageCode.Share, "", "");
			break;
		// Reached by the menu's own background and any unmatched id. While auto scrolling, each
		// such click shows or hides the speed panel with a fresh label; otherwise it closes one
		// layer through hideAll.
		default:
			if (autoScrolling) {
				txvAutoScrollValue.setText(string(R.string.gunpingsudu)
						+ (100 - settings.getScrollSpeed()));
				if (!autoScrollPanel) {
					autoScrollPanel = true;
					layoutAutoScroll.setVisibility(View.VISIBLE);
					layoutAutoScroll.startAnimation(autoScrollEnterAnim);
				} else {
					autoScrollPanel = false;
					layoutAutoScroll.setVisibility(View.INVISIBLE);
					layoutAutoScroll.startAnimation(autoScrollExitAnim);
				}
			} else
				hideAll();
			break;
		}
	}

	/**
	 * Applies each picked colour straight away to whichever target is selected and clears every
	 * preset highlight.
	 */
	@Override
	public final void onColorChanged(int color) {
		clickListener.applyColor(isFontColor, color);
		resetBgIcons();
	}

	/**
	 * Only a three-part HSV is saved, as comma-joined text that restoreColor splits again; {30.0,
	 * 0.5, 0.8} is stored as "30.0,0.5,0.8". Other lengths are ignored.
	 */
	@Override
	public final void onColorPicked(boolean isFont, float[] hsv) {
		if (hsv.length == 3) {
			String colorHsv = String.valueOf(hsv[0]) + "," + hsv[1] + "," + hsv[2];
			if (isFont) {
				settings.setFontColorHsv(colorHsv);
			} else {
				settings.setBackColorHsv(colorHsv);
			}
		}
	}

	/**
	 * Forces the window out of full screen, drops any progress panel left open without animating
	 * it, and slides the bottom bar in; the listener attached to bottomEnterAnim in the
	 * constructor runs with this animation.
	 */
	public final void show() {
		activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		if (progressShowing) {
			progressShowing = false;
			layoutProgress.setVisibility(View.INVISIBLE);
		}
		menuBottom.setVisibility(View.VISIBLE);
		menuBottom.startAnimation(bottomEnterAnim);

		// For online themes, an unfinished book has its subscription checked, and the comment
		// button is shown only for an unlocked chapter with at least one comment.
		if(readTheme instanceof OnlineReadTheme) {
			if (!bookInfo.isFinished()) {
				SubscribeManager.getInstance().checkSubscribe(bookInfo.qdBookId, new UpdateCompleteListener(this));
			}
			if (!readTheme.isLockedChapter()) {
				int commentTotalCount = ((OnlineReadTheme)readTheme).getChapterInfo().getCommentCount();
				if (commentTotalCount > 0) {
					btnReadSendComment.setVisibility(View.VISIBLE);
				} else {
					btnReadSendComment.setVisibility(View.INVISIBLE);
				}
			} else {
				btnReadSendComment.setVisibility(View.INVISIBLE);
			}
			// Online bookmarks come from the cached loader; the icon is first reset to unselected
			// and then marked selected only when a mark matches both the chapter index and the
			// exact offset.
			if(bookmarks == null) {
				bookmarks = new BookMarkLoader(bookInfo.qdBookId, bookInfo.userId);
			}
			int[] pos =  readTheme.getCurrentPosition();
			if (pos != null) {
				imgMark.setImageResource(R.drawable.v5_reading_mark);
				ArrayList<BookMark> list = bookmarks.getBookMarks();
				if(list != null) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						BookMark bookMark = list.get(i);
						if (bookMark.chapterIndex == pos[0]
								&& bookMark.offset == pos[1]) {
							imgMark.setImageResource(R.drawable.v5_reading_mark_selected);
							break;
						}
					}
				}
			}
		} else {
			// Local books check marks stored under bookInfo.bookId with the same exact
			// chapter-and-offset match.
			int[] pos =  readTheme.getCurrentPosition();
			if (pos != null) {
				imgMark.setImageResource(R.drawable.v5_reading_mark);
				ArrayList<ChapterMark> list = ChapterMarkDao.getMarks(bookInfo.bookId);
				if(list != null) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
						ChapterMark bookMark = list.get(i);
						if (bookMark.chapterIndex == pos[0]
								&& bookMark.offset == pos[1]) {
							imgMark.setImageResource(R.drawable.v5_reading_mark_selected);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Closes exactly one layer per call, testing options, light, page flip, custom colour,
	 * progress, cloud, popup and auto scroll in that order. Only when none is open are both bars
	 * hidden.
	 */
	public final void hideAll() {
		// While the popup is open the window stays out of full screen; the first call that
		// dismisses the popup still skips this.
		if (!popupShowing) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		if (optionShowing) {
			hideOptions();
		} else if (lightShowing) {
			layoutLight.setVisibility(View.INVISIBLE);
			layoutLight.startAnimation(lightExitAnim);
		} else if (pageFlipShowing) {
			hidePageFlip(false);
		} else if (customBgShowing) {
			layoutColorPanel.setVisibility(View.INVISIBLE);
			layoutColorPanel.startAnimation(colorPanelExitAnim);
		} else if (progressShowing) {
			progressShowing = false;
			progressExitAnim = AnimationUtils.loadAnimation(activity,R.anim.reader_menu_bottom_exit);
			progressExitAnim.setAnimationListener(new ProgressExitAnimListener(this));
			layoutProgress.setVisibility(View.INVISIBLE);
			layoutProgress.startAnimation(progressExitAnim);
		} else if (cloudShowing) {
			hideCloud(false);
		} else if (popupShowing) {
			popupWindow.dismiss();
			popupShowing = false;
		} else if (autoScrolling) {
			if (autoScrollPanel) {
				autoScrollPanel = false;
				layoutAutoScroll.setVisibility(View.INVISIBLE);
				layoutAutoScroll.startAnimation(autoScrollExitAnim);
			} else {
				clickListener.stopAutoScroll();
				menuPopup.dismissSafely();
				autoScrolling = false;
			}
		} else {
			// Full close: both bars animate out, and topExitAnim's constructor listener runs when
			// its animation ends.
			menuTop.setVisibility(View.INVISIBLE);
			menuTop.startAnimation(topExitAnim);

			menuBottom.setVisibility(View.INVISIBLE);
			menuBottom.startAnimation(bottomExitAnim);

			// The brightness toggle and bar are synced from settings here so they are current the
			// next time the light panel opens; the toggle listener is attached after its state is
			// set.
			systemLightToggle = (ToggleButton) rootLayout
					.findViewById(R.id.tbnSystemLight);
			if (settings.getUseSystemBrightness() == 1)
				systemLightToggle.setToggleOn();
			else
				systemLightToggle.setToggleOff();

			int light = settings.getBrightness();
			seekLight.setProgress(light);
			systemLightToggle.setOnToggleChanged(new SystemLightListener(this));
		}
	}

	/**
	 * Puts every background icon, including the custom one, back to its unselected image.
	 */
	private void resetBgIcons() {
		imgCustomBg.setImageResource(R.drawable.v5_readmenu_customer);
		imgBg1.setImageResource(R.drawable.v5_readmenu_bg1);
		imgBg2.setImageResource(R.drawable.v5_readmenu_bg2);
		imgBg4.setImageResource(R.drawable.v5_readmenu_bg4);
		imgBg5.setImageResource(R.drawable.v5_readmenu_bg5);
		imgBg6.setImageResource(R.drawable.v5_readmenu_bg6);
		imgBg7.setImageResource(R.drawable.v5_readmenu_bg7);
		imgBg8.setImageResource(R.drawable.v5_readmenu_bg8);
		imgBg9.setImageResource(R.drawable.v5_readmenu_bg9);
		imgBg10.setImageResource(R.drawable.v5_readmenu_bg10);
	}

	/**
	 * Does nothing until a read theme is set or when the chapter name is empty. Cloud bookmarks
	 * are hidden for books whose type is not exactly "qd".
	 */
	public final void updateProgress() {
		if (readTheme != null) {
			if (!"qd".equals(bookInfo.type))
				layoutCloud.setVisibility(View.GONE);
			String currChapterName = readTheme.getChapterName();
			if (!TextUtils.isEmpty(currChapterName)) {
				// Only portrait titles are cut: under 720 px wide to 5 characters, otherwise to
				// 10, with "..." added; a 14-character title becomes its first 5 characters plus
				// "..." on a narrow screen.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (screenWidth < 720) {
						if (currChapterName.length() > 5) {
							currChapterName = currChapterName
									.substring(0, 5) + "...";
						}
					} else {
						if (currChapterName.length() > 10) {
							currChapterName = currChapterName
									.substring(0, 10) + "...";
						}
					}
				}
				txvProgressTitle.setText(currChapterName);

				// The read fraction becomes a percentage with one decimal; the bar gets tenths of
				// a percent. For 0.4567 the bar is set to 456 and the label reads "45.7%".
				float pos = readTheme.getReadPercent();
				float percent = pos * 100f;
				seekProgress.setProgress((int) (percent * 10));
				DecimalFormat format = new DecimalFormat("#0.0");
				String percentValue = format.format(percent) + "%";
				txvProgressValue.setText(percentValue);
			}
		}
	}

	/**
	 * With no network a help dialog is shown; a logged-out user is sent to login. Otherwise
	 * liBaoType 0 subscribes the book to updates and any other value unsubscribes, each with its
	 * own result listener.
	 */
	final void onUpdateNotice() {
		if (!NetworkUtils.isNetworkAvailable(this.activity)) {
			HelpDialog.show(this.activity);
		} else {
			if (!BaseActivity.isLogin()) {
				this.activity.gotoLogin();
			} else {
				int bookId = bookInfo.qdBookId;
				if (liBaoType == 0) {
					SubscribeManager.getInstance().subscribe(bookId,
							new UpdateSubscribeListener(this));
				} else {
					SubscribeManager.getInstance().unsubscribe(bookId,
							new UpdateUnsubscribeListener(this));
				}
			}
		}
	}

	private LinearLayout layoutUpdateNotice2Placeholder;
	private LinearLayout layoutAutoBuyNext;
	private LinearLayout layoutReadVote;
	private RelativeLayout rootLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Package-visible so other classes in this package can set it; onUpdateNotice reads 0 as
	 * subscribe and anything else as unsubscribe.
	 */
	int liBaoType;

	/**
	 * Slides options down with a fresh animation carrying OptionExitAnimListener, which runs when
	 * the slide ends.
	 */
	private void hideOptions() {
		optionShowing = false;
		optionExitAnim = AnimationUtils.loadAnimation(activity,R.anim.reader_menu_bottom_exit);
		optionExitAnim.setAnimationListener(new OptionExitAnimListener(this));
		optionLayout.setVisibility(View.INVISIBLE);
		optionLayout.startAnimation(optionExitAnim);
	}

	/**
	 * true slides the cloud list out right and brings the progress panel back from the left,
	 * moving the progress flag with it; false slides the list down with CloudExitAnimListener and
	 * opens nothing.
	 */
	private void hideCloud(boolean showProgress) {
		if (showProgress) {
			cloudShowing = false;
			cloudExitAnim = AnimationUtils.loadAnimation(activity,R.anim.slide_out_right);
			cloudExitAnim.setAnimationListener(null);
			layoutCloudData.setVisibility(View.INVISIBLE);
			layoutCloudData.startAnimation(cloudExitAnim);
			progressShowing = true;
			progressEnterAnim = AnimationUtils.loadAnimation(activity,R.anim.slide_in_left);
			layoutProgress.setVisibility(View.VISIBLE);
			layoutProgress.startAnimation(progressEnterAnim);
		} else {
			cloudShowing = false;
			cloudExitAnim = AnimationUtils.loadAnimation(activity,R.anim.reader_menu_bottom_exit);
			cloudExitAnim.setAnimationListener(new CloudExitAnimListener(this));
			layoutCloudData.setVisibility(View.INVISIBLE);
			layoutCloudData.startAnimation(cloudExitAnim);
		}
	}

	/**
	 * true returns from the page-flip list to the options panel with sideways slides; false slides
	 * the list down and lets PageFlipExitAnimListener run at the end.
	 */
	private void hidePageFlip(boolean showOption) {
		if (showOption) {
			pageFlipShowing = false;
			pageFlipExitAnim = AnimationUtils.loadAnimation(activity,R.anim.slide_out_right);
			pageFlipExitAnim.setAnimationListener(null);
			layoutPageFlipPanel.setVisibility(View.INVISIBLE);
			layoutPageFlipPanel.startAnimation(pageFlipExitAnim);

			optionShowing = true;
			optionEnterAnim = AnimationUtils.loadAnimation(activity,R.anim.slide_in_left);
			optionLayout.setVisibility(View.VISIBLE);
			optionLayout.startAnimation(optionEnterAnim);
		} else {
			pageFlipShowing = false;
			pageFlipExitAnim = AnimationUtils.loadAnimation(activity,R.anim.reader_menu_bottom_exit);
			pageFlipExitAnim
					.setAnimationListener(new PageFlipExitAnimListener(this));
			layoutPageFlipPanel.setVisibility(View.INVISIBLE);
			layoutPageFlipPanel.startAnimation(pageFlipExitAnim);
		}
	}

	/**
	 * Safe to call at any time: each popup is dismissed only when it has been created.
	 */
	public final void dismissPopups() {
		if (menuPopup != null) {
			menuPopup.dismissSafely();
		}
		dismissPopup();
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Hides every part of the menu at once without animation and clears every layer flag;
	 * autoScrolling is left as it is.
	 */
	public final void hideAllViews() {
		dismissPopup();
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		menuTop.setVisibility(View.INVISIBLE);
		menuBottom.setVisibility(View.INVISIBLE);
		optionLayout.setVisibility(View.INVISIBLE);
		layoutProgress.setVisibility(View.INVISIBLE);
		layoutLight.setVisibility(View.INVISIBLE);
		layoutPageFlipPanel.setVisibility(View.INVISIBLE);
		layoutCloudData.setVisibility(View.INVISIBLE);
		layoutAutoScroll.setVisibility(View.INVISIBLE);
		layoutColorPanel.setVisibility(View.INVISIBLE);
		optionShowing = lightShowing = pageFlipShowing = autoScrollPanel
				= customBgShowing = progressShowing = cloudShowing
				= popupShowing = false;
	}

	public final void setMenuPopup(QDReaderMenuPopupWin menuPopup) {
		this.menuPopup = menuPopup;
	}

	public final void setReadTheme(ReadTheme readTheme) {
		this.readTheme = readTheme;
	}

	public final void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	/**
	 * Receives almost every action this menu starts: styles, fonts, brightness, navigation, auto
	 * scroll and tracking. It must be set before any click or brightness change.
	 */
	AdClickListener clickListener;

	public final void setClickListener(AdClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Reads a string resource through the activity.
	 */
	private String string(int resId) {
		return activity.getString(resId);
	}

	/**
	 * Holds font size minus 18, as set in refresh and after each font button click.
	 */
	private SeekBar sbFontSize;

	public final QDImageView getLiBaoView() {
		return imgLiBao;
	}

	/**
	 * Clears only the auto-scroll flag, so the next default click closes menu layers instead of
	 * toggling the speed panel.
	 */
	public final void resetAutoScroll() {
		autoScrolling = false;
	}

	/**
	 * Changes the image the colour reset falls back to; refresh() overwrites it with the stored
	 * value.
	 */
	public final void setCustomBgName(String customBgName) {
		this.customBgName = customBgName;
	}
}

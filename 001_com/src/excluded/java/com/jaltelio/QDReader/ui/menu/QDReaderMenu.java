/*
 * Builds and drives the overlay menu shown over the text reader: a top bar, a bottom bar, and the
 * option, page-flip, progress, auto-scroll and color panels that open from them. The constructor
 * inflates every panel once, wires all of them to this object as click listener, and attaches
 * listeners to a few exit and enter animations. refreshReaderState then copies the current state
 * of the TextReadView into the widgets, and it must run before the clicks that use pageProvider or
 * offsets. onClick dispatches on view id, mostly delegating to the TextReadView and then calling
 * trackCmfu with an action name. Six boolean flags record which layer is open, and hideMenus uses
 * them to close only the topmost one per call.
 */
package com.jaltelio.QDReader.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.BasePageView;
import com.jaltelio.QDReader.chapterdownload.ChapterLoader;
import com.jaltelio.QDReader.chapterdownload.ChapterPage;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.share.SharePopup;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.InteractionNewActivity;
import com.jaltelio.QDReader.ui.comicdownload.BookNavigator;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.TextReadView;
import com.jaltelio.QDReader.ui.widget.ColorChangeListener;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.QDColorPickerView;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.util.AppConfig;
import com.jaltelio.QDReader.util.ScreenHelperStatic;
import com.jaltelio.QDReader.wheelview.NumericWheelAdapter;
import com.jaltelio.QDReader.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;

/**
 * One object serves as click listener for every button, checkbox listener for the
 * system-brightness box, and ColorChangeListener for the embedded color picker, so all menu input
 * funnels into onClick, onCheckedChanged, onFontColorPicked and onColorPosChanged.
 */
public class QDReaderMenu extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ColorChangeListener {

	/**
	 * Only initializes the LinearLayout superclass; every field, including readActivity and
	 * readView, stays null, so none of the menu methods can work on an instance built this way.
	 */
	public QDReaderMenu(Context paramContext, AttributeSet attrs) {
		super(paramContext, attrs);
	}

	/**
	 * The Activity is cast to TextReadActivity, so passing any other activity throws
	 * ClassCastException. Order matters: animations are loaded first, then the layouts are
	 * inflated and looked up, then listeners are attached, because the listener calls need the
	 * views to exist. Each panel gets its own Animation instance even where two panels load the
	 * same animation resource.
	 */
	public QDReaderMenu(Activity paramActivity, TextReadView paramTextReadView) {
		super(paramActivity);
		this.readActivity = ((TextReadActivity) paramActivity);
		this.readView = paramTextReadView;
		setFocusableInTouchMode(true);

		bookNavigator = new BookNavigator(readActivity);

		loadingDialog = new LoadingDialog(readActivity);

		topEnterAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_top_enter);
		topExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_top_exit);

		bottomMenuEnterAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		bottomEnterAnim2 = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		
		bottomMenuExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);
		bottomExitAnim2 = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);

		optionEnterAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		optionExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);

		flipEnterAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		flipExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);

		autoScrollEnterAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		autoScrollExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);

		bottomEnterAnim3 = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		colorPanelExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);

		progressEnterAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_enter);
		progressExitAnim = AnimationUtils.loadAnimation(readActivity, R.anim.reader_menu_bottom_exit);

		// layoutinflater
		LayoutInflater localLayoutInflater = LayoutInflater.from(this.readActivity);

		// --------------------- basemenu------------------
		// view
		menuRoot = ((RelativeLayout) localLayoutInflater.inflate(R.layout.reader_menu_layout, null));

		// top menu
		topMenuLayout = ((RelativeLayout) menuRoot.findViewById(R.id.layoutMenuTop));

		// bottom menu
		bottomMenuLayout = ((LinearLayout) menuRoot.findViewById(R.id.layoutMenuBottom));

		// button
		backImage = (ImageView) menuRoot.findViewById(R.id.imgBack);
		moreImage = (ImageView) menuRoot.findViewById(R.id.imgMenuMore);
		buyImage = (ImageView) menuRoot.findViewById(R.id.imgBuy);
		tingImage = (ImageView) menuRoot.findViewById(R.id.imgTing);
		noticeImage = (ImageView) menuRoot.findViewById(R.id.imgNotice);
		markImage = (ImageView) menuRoot.findViewById(R.id.imgMark);

		// button
		readMenuLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadMenu);
		readOptionLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadOption);
		offLightLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadOffLight);
		readProgressButton = (LinearLayout) menuRoot.findViewById(R.id.layoutReadProgress);
		readInteractionLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutReadInteraction);

		// textview
		readMenuText = (TextView) menuRoot.findViewById(R.id.btnReadMenu);
		readOptionText = (TextView) menuRoot.findViewById(R.id.btnReadOption);
		offLightText = (TextView) menuRoot.findViewById(R.id.btnReadOffLight);
		readProgressText = (TextView) menuRoot.findViewById(R.id.btnReadProgress);
		interactionText = (TextView) menuRoot.findViewById(R.id.btnReadInteraction);

		optionMenuContainer = ((LinearLayout) menuRoot.findViewById(R.id.layoutOptionMenuContainer));
		// The option layout variant is picked once from the orientation at construction; a later
		// rotation does not swap it inside this instance.
		if (this.readActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			optionMenu = ((LinearLayout) localLayoutInflater.inflate(R.layout.readmenu_optionmenu_portrait_layout,
					null));
		} else {
			optionMenu = ((LinearLayout) localLayoutInflater.inflate(R.layout.readmenu_optionmenu_landspace_layout,
					null));
		}

		// textsize
		fontSizeDecreaseBtn = ((LinearLayout) optionMenu.findViewById(R.id.btnFontsizeDecrease));
		fontSizeIncreaseBtn = ((LinearLayout) optionMenu.findViewById(R.id.btnFontsizeIncrease));

		// linespacing
		spacingReduceBtn = ((LinearLayout) optionMenu.findViewById(R.id.btnVerticalSpacingReduce));
		spacingIncreaseBtn = ((LinearLayout) optionMenu.findViewById(R.id.btnVerticalSpacingIncrease));

		// textsize and spacing text
		fontSizeText = ((TextView) optionMenu.findViewById(R.id.txvFontSize));
		spacingText = ((TextView) optionMenu.findViewById(R.id.txvVerticalSpacing));

		// background srcoll view
		styleScroll = ((HorizontalScrollView) optionMenu.findViewById(R.id.hsvStylebg));

		styleBg1 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg1));
		styleBg2 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg2));
		styleBg4 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg4));
		styleBg5 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg5));
		styleBg6 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg6));
		styleBg7 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg7));
		styleBg8 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg8));
		styleBg9 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg9));
		styleBg10 = ((ImageView) optionMenu.findViewById(R.id.imgStylebg10));

		styleArrowPrev = ((ImageView) optionMenu.findViewById(R.id.imgStyleArrowPrev));
		styleArrowNext = ((ImageView) optionMenu.findViewById(R.id.imgStyleArrowNext));

		// light
		lightSeekBar = ((SeekBar) optionMenu.findViewById(R.id.seekBarLight));
		// The brightness bar runs over 11 steps, 0 to 10; showProgressMenu seeds it from
		// readView.getBrightness each time the bottom menu opens.
		lightSeekBar.setMax(10);

		// system light
		systemLightLayout = ((LinearLayout) optionMenu.findViewById(R.id.layoutCbxSystem));
		systemLightCheck = ((CheckBox) optionMenu.findViewById(R.id.cbxSystem));

		customBgImage = ((ImageView) optionMenu.findViewById(R.id.imgCustomBG));
		autoScrollBtn = ((Button) optionMenu.findViewById(R.id.btnAutoScroll));
		pageFlipBtn = ((Button) optionMenu.findViewById(R.id.btnPageFlip));
		resetBtn = ((Button) optionMenu.findViewById(R.id.btnReset));
		moreSettingImage = ((ImageView) optionMenu.findViewById(R.id.imgMore));

		// The option menu lives inside its container for the whole menu lifetime; opening and
		// closing it only changes its visibility and plays optionEnterAnim or optionExitAnim.
		optionMenuContainer.addView(optionMenu);

		// ------------------ progress bar----------------
		progressLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutProgress);

		progressPrevBtn = (Button) menuRoot.findViewById(R.id.btnProgressPrev);
		progressNextBtn = (Button) menuRoot.findViewById(R.id.btnProgressNext);
		progressTitleText = (TextView) menuRoot.findViewById(R.id.txvProgressTitle);
		progressValueText = (TextView) menuRoot.findViewById(R.id.txvProgressValue);
		progressSeekBar = (SeekBar) menuRoot.findViewById(R.id.seekBarProgress);

		progressResetImage = (ImageView) menuRoot.findViewById(R.id.imgProgressReset);
		progressPrevImage = (ImageView) menuRoot.findViewById(R.id.imgProgressPrev);
		progressNextImage = (ImageView) menuRoot.findViewById(R.id.imgProgressNext);

		// ------------------ pageflip --------------------
		flipLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutPageFlip);
		pageNoneBtn = (Button) menuRoot.findViewById(R.id.btnPageNone);
		pageRealBtn = (Button) menuRoot.findViewById(R.id.btnPageReal);
		pageDragBtn = (Button) menuRoot.findViewById(R.id.btnPageDrag);
		pageFlingBtn = (Button) menuRoot.findViewById(R.id.btnPageFling);
		pageDragVerticalBtn = (Button) menuRoot.findViewById(R.id.btnPageDragVertical);
		pageFlingVerticalBtn = (Button) menuRoot.findViewById(R.id.btnPageFlingVertical);

		// ---------------autoscroll-----------------------
		autoScrollLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutAutoScroll);
		autoScrollText = (TextView) menuRoot.findViewById(R.id.txvAutoScroll);
		autoScrollDecreaseBtn = (Button) menuRoot.findViewById(R.id.btnAutoScrollDecrease);
		autoScrollIncreaseBtn = (Button) menuRoot.findViewById(R.id.btnAutoScrollIncrease);
		autoScrollStopImage = (ImageView) menuRoot.findViewById(R.id.imgAutoScrollStop);

		// -----------------color picker-------------------
		colorPanelLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutColorPanel);
		colorPickerLayout = (LinearLayout) menuRoot.findViewById(R.id.layoutColorPicker);
		// The picker is created in code rather than from the layout and reports back through
		// onFontColorPicked and onColorPosChanged on this object.
		colorPicker = new QDColorPickerView(this.readActivity);
		colorPicker.setColorListener(this);
		colorPickerLayout.addView(colorPicker);

		backColorText = (TextView) menuRoot.findViewById(R.id.txvBackColor);
		fontColorText = (TextView) menuRoot.findViewById(R.id.txvFontColor);
		customText = (TextView) menuRoot.findViewById(R.id.txvCustomer);
		customResetText = (TextView) menuRoot.findViewById(R.id.txvCustomerReset);

		backColorSelectedImage = (ImageView) menuRoot.findViewById(R.id.imgBackColor);
		fontColorSelectedImage = (ImageView) menuRoot.findViewById(R.id.imgFontColor);

		// For a book whose bookType is -100 the mark button is hidden, so the imgMark click branch
		// cannot be reached for it.
		if (readActivity.bookInfo.bookType == -100) {
			markImage.setVisibility(View.GONE);
		}

		addView(menuRoot);

		// listener
		setOnClickListener(this);
		backImage.setOnClickListener(this);
		buyImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		tingImage.setOnClickListener(this);
		noticeImage.setOnClickListener(this);
		markImage.setOnClickListener(this);

		readMenuLayout.setOnClickListener(this);
		readOptionLayout.setOnClickListener(this);
		offLightLayout.setOnClickListener(this);
		readProgressButton.setOnClickListener(this);
		readInteractionLayout.setOnClickListener(this);

		// txtsize listener
		fontSizeDecreaseBtn.setOnClickListener(this);
		fontSizeIncreaseBtn.setOnClickListener(this);

		// vertical spacing listener
		spacingReduceBtn.setOnClickListener(this);
		spacingIncreaseBtn.setOnClickListener(this);

		// background style button listener
		styleBg1.setOnClickListener(this);
		styleBg2.setOnClickListener(this);
		styleBg4.setOnClickListener(this);
		styleBg5.setOnClickListener(this);
		styleBg6.setOnClickListener(this);
		styleBg7.setOnClickListener(this);
		styleBg8.setOnClickListener(this);
		styleBg9.setOnClickListener(this);
		styleBg10.setOnClickListener(this);

		styleArrowPrev.setOnClickListener(this);
		styleArrowNext.setOnClickListener(this);

		// custom background
		customBgImage.setOnClickListener(this);
		autoScrollBtn.setOnClickListener(this);
		pageFlipBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		moreSettingImage.setOnClickListener(this);

		// system light
		systemLightLayout.setOnClickListener(this);
		// Both the row and the checkbox are wired: a row tap flips the checkbox, and the checkbox
		// change is what applies the brightness setting in onCheckedChanged.
		systemLightCheck.setOnCheckedChangeListener(this);

		lightSeekBar.setOnSeekBarChangeListener(new SeekBarCheckListener(this));

		// progressbar click listener
		progressPrevBtn.setOnClickListener(this);
		progressNextBtn.setOnClickListener(this);

		progressResetImage.setOnClickListener(this);
		progressPrevImage.setOnClickListener(this);
		progressNextImage.setOnClickListener(this);

		progressSeekBar.setOnSeekBarChangeListener(new PercentSeekBarListener(this));

		// page flip button listener
		pageNoneBtn.setOnClickListener(this);
		pageRealBtn.setOnClickListener(this);
		pageDragBtn.setOnClickListener(this);
		pageFlingBtn.setOnClickListener(this);
		pageDragVerticalBtn.setOnClickListener(this);
		pageFlingVerticalBtn.setOnClickListener(this);

		// auto scroll button listener
		autoScrollDecreaseBtn.setOnClickListener(this);
		autoScrollIncreaseBtn.setOnClickListener(this);
		autoScrollStopImage.setOnClickListener(this);

		// color pick text view listener
		backColorText.setOnClickListener(this);
		fontColorText.setOnClickListener(this);
		customText.setOnClickListener(this);

		// custom reset text view listener
		customResetText.setOnClickListener(this);

		setOnKeyListener(new MenuKeyListener(this));

		// Only these six animations carry listeners; the remaining loaded animations play without
		// callbacks.
		bottomMenuEnterAnim.setAnimationListener(new SlideInAnimationListener(this));

		topExitAnim.setAnimationListener(new MenuAnimCheckListener(this));

		optionExitAnim.setAnimationListener(new MenuHideAnimListener(this));

		flipExitAnim.setAnimationListener(new MenuHideAnimationListener(this));

		colorPanelExitAnim.setAnimationListener(new SimpleMenuAnimListener(this));

		progressExitAnim.setAnimationListener(new MenuAnimationEndListener(this));
	}

	/**
	 * Re-reads display state from readView and its page provider. If getPageProvider returns null
	 * it returns at once, leaving every widget and the cached offsets and color fields as they
	 * were.
	 */
	public final void refreshReaderState() {
		pageProvider = readView.getPageProvider();
		if (pageProvider == null) {
			return;
		}

		// Only a ChapterLoader provider shows the interaction entry and the notice toggle; any
		// other provider hides both.
		if ((pageProvider instanceof ChapterLoader)) {
			readInteractionLayout.setVisibility(View.VISIBLE);

			// 更新消息按钮
			noticeState = readActivity.bookInfo.updateNotice;

			if (noticeState == 0) {
				noticeImage.setImageResource(R.drawable.v5_reading_notice);
			} else {
				noticeImage.setImageResource(R.drawable.v5_reading_notice_checked);
			}

			// The notice toggle is hidden when the book status equals the yijing_wanben string; a
			// null status keeps it visible.
			if (this.readActivity.bookInfo.bookStatus != null
					&& this.readActivity.bookInfo.bookStatus.equals(getStringRes(R.string.yijing_wanben))) {
				noticeImage.setVisibility(View.GONE);
			} else {
				noticeImage.setVisibility(View.VISIBLE);
			}
		} else {
			readInteractionLayout.setVisibility(View.GONE);
			noticeImage.setVisibility(View.GONE);
		}

		// setChecked calls onCheckedChanged only when the checked state actually changes, so
		// syncing here can write SettingSystemBrightness and reapply brightness as a side effect.
		if (this.readView.getFollowSystemBrightness() == 1) {
			systemLightCheck.setChecked(true);
		} else {
			systemLightCheck.setChecked(false);
		}
		int textSize = readView.getFontSize();
		this.fontSizeText.setText(String.valueOf(textSize));

		int lineSpace = readView.getLineSpacing();
		this.spacingText.setText(String.valueOf(lineSpace));

		// Cached for the progress reset button, which jumps to offsets[0] and offsets[1].
		offsets = pageProvider.getChapterOffsets();
		// Caches readView colors for the color panel: the back color and font color are kept for
		// the custom reset, getCustomBackground and getCustomColor decide which reset path is
		// taken, and the two position strings feed updateColorPicker.
		this.maxFontValue = readView.getBackColor();

		this.customFontSize = readView.getCustomBackground();
		this.customColorText = readView.getCustomColor();
		this.customSpacing = readView.getFontColor();
		this.lightPosText = readView.getFontColorPos();
		this.fontSizePosText = readView.getBackColorPos();

		// This switch only disables the button for the current mode and never re-enables the
		// others; setPageFlipMode resets all six before disabling one. Any mode outside 0 to 5
		// disables the none button here.
		switch (readView.getPageFlipMode()) {
		case 0: // none page flip
			pageNoneBtn.setEnabled(false);
			break;
		case 1: // real page flip
			pageRealBtn.setEnabled(false);
			break;
		case 2: // drag horizontal page flip
			pageDragBtn.setEnabled(false);
			break;
		case 3: // fling horizontal page flip
			pageFlingBtn.setEnabled(false);
			break;
		case 4: // drag vertical page flip
			pageDragVerticalBtn.setEnabled(false);
			break;
		case 5: // fling vertical page flip
			pageFlingVerticalBtn.setEnabled(false);
			break;
		default:
			pageNoneBtn.setEnabled(false);
			break;
		}

		if (readView.getNightMode() == 0) { // day mode
			offLightText.setText(getStringRes(R.string.yejian));
			Drawable topDrawable = getResources().getDrawable(R.drawable.v5_reading_dark);
			offLightText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
		} else {
			offLightText.setText(getStringRes(R.string.rijian));
			Drawable topDrawable = getResources().getDrawable(R.drawable.v5_reading_light);
			offLightText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
		}

		// The popup for the more menu is rebuilt on every refresh, replacing the previous
		// PopupWindow object held in moreMenuPopup.
		updateColorPicker();
		initMorePopup();

		// The buy button is made visible when any chapter in the list is VIP with downloaded
		// neither 1 nor 2, and only for a ChapterPage provider. Nothing here hides it again, so
		// once shown it stays visible.
		if (pageProvider instanceof ChapterPage) {
			int len = this.readActivity.chapterList.size();
			for (int i = 0; i < len; i++) {
				ChapterItem item = (ChapterItem) readActivity.chapterList.get(i);
				if (item.vip == 1 && item.downloaded != 1 && item.downloaded != 2) {
					buyImage.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Inflates a fresh view for the more popup, rebinds all its fields and click listeners, fills
	 * in the book name, author and cover, and wraps it in a new PopupWindow. It is called from
	 * refreshReaderState and again before every opening of the more menu.
	 */
	private void initMorePopup() {
		View menuview = LayoutInflater.from(getContext()).inflate(R.layout.reader_menu_top_more, null);
		bookNameText = ((TextView) menuview.findViewById(R.id.name));
		bookAuthorText = ((TextView) menuview.findViewById(R.id.author));
		bookCoverImage = ((ImageView) menuview.findViewById(R.id.book_img));
		preBuyNextView = menuview.findViewById(R.id.pre_buy_next);
		readStyleText = ((TextView) menuview.findViewById(R.id.read_screen_style));
		preBuyNextCheck = ((CheckBox) menuview.findViewById(R.id.pre_buy_next_icon));
		screenLockLayout = ((RelativeLayout) menuview.findViewById(R.id.screen_lock_time));
		screenLockTimeText = ((TextView) menuview.findViewById(R.id.screen_lock_time_text));
		shareBookText = ((TextView) menuview.findViewById(R.id.share_book));
		orientationText = ((TextView) menuview.findViewById(R.id.imgOrientation));
		bookDesView = menuview.findViewById(R.id.book_des);

		readStyleText.setOnClickListener(this);
		preBuyNextView.setOnClickListener(this);
		screenLockLayout.setOnClickListener(this);
		bookDesView.setOnClickListener(this);
		shareBookText.setOnClickListener(this);
		orientationText.setOnClickListener(this);

		bookNameText.setText(readActivity.bookInfo.bookName);
		bookAuthorText.setText(readActivity.getString(R.string.zuozhe) + readActivity.bookInfo.author);
		// Falls back to the default cover when the path is null or empty, or when getBitmap2
		// returns null for it.
		if (readActivity.bookInfo.coverPath != null
				&& readActivity.bookInfo.coverPath.length() > 0) {
			Bitmap coverbitmap = TextReadActivity.getBitmap2(readActivity.bookInfo.coverPath);
			if (coverbitmap != null) {
				this.bookCoverImage.setImageBitmap(coverbitmap);
			} else {
				bookCoverImage.setImageResource(R.drawable.defaultcover);
			}
		} else {
			bookCoverImage.setImageResource(R.drawable.defaultcover);
		}

		// Width is fixed from a dimension. Height matters only in landscape: screen height minus
		// status bar minus the length_47 dimension; for example, 1080 minus 60 minus 90 gives 930.
		int menuW = (int) readActivity.getResources().getDimension(R.dimen.length_177);
		int menuH = readView.getScreenHeight() - readView.getStatusBarHeight()
				- (int) readActivity.getResources().getDimension(R.dimen.length_47);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏

			// In portrait the height wraps its content, and the computed menuH is not used.
			moreMenuPopup = new PopupWindow(menuview, menuW, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			// When the screen height is exactly 750, the status bar height is added back, so the
			// popup height becomes screen height minus only the dimension.
			if (readView.getScreenHeight() == 750) {
				menuH += readView.getStatusBarHeight();
			}
			moreMenuPopup = new PopupWindow(menuview, menuW, menuH);
		}
		// Focusable plus outside-touchable lets a tap outside the popup dismiss it; the
		// PopupDismissListener then receives the dismissal.
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setOutsideTouchable(true);
		moreMenuPopup.setClippingEnabled(true);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		moreMenuPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		moreMenuPopup.setAnimationStyle(R.style.ReadMenu_PopupWin_Anim_Style);
		moreMenuPopup.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Marks one background thumbnail as selected. With autoResetOffLight it first resets every
	 * thumbnail to its plain image, and in day mode it restores the yejian label and dark icon on
	 * the night toggle.
	 */
	public final void highlightBackground(int background, boolean autoResetOffLight) {
		if (autoResetOffLight) {
			resetBackgroundImages();
			if (readView.getNightMode() == 0) {
				offLightText.setText(getStringRes(R.string.yejian));
				Drawable topDrawable = getResources().getDrawable(R.drawable.v5_reading_dark);
				offLightText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}
		}

		// -999 highlights nothing, so with reset enabled every thumbnail is left plain. There is
		// no thumbnail for 3, so 3 and any other unlisted value fall to default and highlight
		// thumbnail 1.
		switch (background) {

		case -999:
			break;
		case 1:
			styleBg1.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		case 2:
			styleBg2.setImageResource(R.drawable.v5_readmenu_bg2_selected);
			break;
		case 4:
			styleBg4.setImageResource(R.drawable.v5_readmenu_bg4_selected);
			break;
		case 5:
			styleBg5.setImageResource(R.drawable.v5_readmenu_bg5_selected);
			break;
		case 6:
			styleBg6.setImageResource(R.drawable.v5_readmenu_bg6_selected);
			break;
		case 7:
			styleBg7.setImageResource(R.drawable.v5_readmenu_bg7_selected);
			break;
		case 8:
			styleBg8.setImageResource(R.drawable.v5_readmenu_bg8_selected);
			break;
		case 9:
			styleBg9.setImageResource(R.drawable.v5_readmenu_bg9_selected);
			break;
		case 10:
			styleBg10.setImageResource(R.drawable.v5_readmenu_bg10_selected);
			break;
		default:
			styleBg1.setImageResource(R.drawable.v5_readmenu_bg1_selected);
			break;
		}
	}

	/**
	 * Feeds the stored picker positions for the current mode into the color picker: in font mode
	 * lightPosText, otherwise fontSizePosText. A null or empty string leaves the picker untouched.
	 * The strings are refreshed only by refreshReaderState, not by onColorPosChanged.
	 */
	private void updateColorPicker() {
		String[] args = null;
		if (fontColorMode) {
			if (!TextUtils.isEmpty(lightPosText)) {
				args = lightPosText.split(",");
			}
		} else {
			if (!TextUtils.isEmpty(fontSizePosText)) {
				args = fontSizePosText.split(",");
			}
		}

		if (args != null) {
			float[] fargs = new float[args.length];
			for (int i = 0; i < fargs.length; i++) {
				// Each comma-separated part must parse as a float; "0.5,0.25,1.0" becomes {0.5,
				// 0.25, 1.0}. A part that does not parse throws NumberFormatException out of this
				// method.
				fargs[i] = Float.valueOf(args[i]);
			}
			colorPicker.setPoints(fontColorMode, fargs);
		}
	}

	/**
	 * Watches every touch before children see it and always passes the event on to super, so
	 * buttons still receive their clicks. A rightward swipe opens the catalog.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float f1 = event.getX();
		float f2 = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = f1;
			touchDownY = f2;
			break;
		case MotionEvent.ACTION_UP:
			float tempX = Math.abs(f1 - this.touchDownX);
			float tempY = Math.abs(f2 - this.touchDownY);
			// Needs more than 50 px of rightward travel and any vertical change at all. For
			// example, down at (100, 400) and up at (180, 403) gives tempX 80 and tempY 3, so the
			// catalog opens. A leftward swipe, or one with exactly zero vertical change, does
			// nothing.
			if ((tempX > 50) && (tempY > 0) && (f1 > this.touchDownX)) {
				// The swipe is ignored while the option, flip, progress or custom-background panel
				// is open, or while auto-scroll is paused with its panel visible.
				if ((!optionMenuShown) && (!flipMenuShown) && (!progressShown) && (!customBgShown) && (!autoScrollPaused)) {
					readView.showCatalog();
					// 滑动目录
					readActivity.trackCmfu("readMenu", "", "", "catalogue", "", this.readActivity.app.trackingId);
				}
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Only tells the color picker to recycle its bitmaps; nothing is redrawn here.
	 */
	public final void refreshColorPicker() {
		if (colorPicker != null) {
			colorPicker.recycleBitmaps();
		}
	}

	/**
	 * Each case either returns, keeping the menus as they are, or breaks and falls through to
	 * hideMenus at the end. The default branch handles taps on the menu background and any
	 * unlisted id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		///// basemenu
		case R.id.imgBack:
			readView.goBack();
			readActivity.trackCmfu("readMenu", "", "", "back", "", this.readActivity.app.trackingId);
			return;

		// more
		case R.id.imgNotice:
			hideMenus();
			bookNavigator.toggleUpdateNotice();
			if (this.noticeState == 0) {
				this.noticeState = 1;
				noticeImage.setImageResource(R.drawable.v5_reading_notice_checked);
			} else {
				this.noticeState = 0;
				noticeImage.setImageResource(R.drawable.v5_reading_notice);
			}
			return;

		// Does nothing once the activity is finishing, because showing a popup over a finishing
		// window can fail.
		case R.id.imgMenuMore:
			if (this.readActivity.isFinishing()) {
				return;
			}
			// Rebuilds the popup so its texts below reflect current orientation, wake-lock,
			// auto-buy and screen mode each time it opens.
			initMorePopup();
			int orientation = 0;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientationText.setText(R.string.hengping);
			} else {
				orientationText.setText(R.string.shuping1);
				orientation = 1;
			}
			int select = 0;
			// Maps the stored SettingWakeLock value to an index into read_wakelock_array_jian: "0"
			// to 0, "1" to 4, "2" to 1, "5" to 2 and "10" to 3. The default "2" therefore shows
			// entry 1, and any other stored string shows entry 0.
			String selectString = SettingsStore.getSetting("SettingWakeLock", "2");
			if (selectString.equalsIgnoreCase("0")) {
				select = 0;
			} else if (selectString.equalsIgnoreCase("1")) {
				select = 4;
			} else if (selectString.equalsIgnoreCase("2")) {
				select = 1;
			} else if (selectString.equalsIgnoreCase("5")) {
				select = 2;
			} else if (selectString.equalsIgnoreCase("10")) {
				select = 3;
			}
			String[] wakelockArray = getResources().getStringArray(R.array.read_wakelock_array_jian);
			screenLockTimeText.setText(wakelockArray[select]);
			if (readView.autoBuyNext) {
				preBuyNextCheck.setChecked(true);
			} else {
				preBuyNextCheck.setChecked(false);
			}
			if (readView.getScreenMode() == 1) {
				readStyleText.setText(R.string.fei_quanpingyuedu);
			} else {
				readStyleText.setText(R.string.quanpingyuedu);
			}
			// A bookId of zero or below hides the book description and pre-buy rows, since both
			// act on the book id.
			if (readActivity.bookInfo.bookId <= 0) {
				bookDesView.setVisibility(View.GONE);
				preBuyNextView.setVisibility(View.GONE);
			} else {
				bookDesView.setVisibility(View.VISIBLE);
				preBuyNextView.setVisibility(View.VISIBLE);
			}
			// In landscape the bottom bar is hidden first, so the full-height popup does not sit
			// over it.
			if (orientation != 0) {
				bottomMenuLayout.setVisibility(View.INVISIBLE);
				bottomMenuLayout.startAnimation(bottomExitAnim2);
			}
			// The popup is pinned to the top right, just below the top bar; the status bar height
			// is added because showAtLocation positions it in window coordinates.
			int offsetY = topMenuLayout.getHeight() + readView.getStatusBarHeight();
			moreMenuPopup.showAtLocation(readView, Gravity.RIGHT | Gravity.TOP, 0, offsetY);
			moreMenuPopup.update();
			return;

		// Not logged in sends the user to login and stops. Otherwise this needs pageProvider to
		// have been set by refreshReaderState, since it is used without a null check.
		case R.id.imgBuy:
			if (!TextReadActivity.isLoggedIn()) {
				readActivity.goLogin();
				return;
			}

			// Picks the chapter to buy. If the current chapter is VIP and not downloaded
			// (downloaded neither 1 nor 2), its id is used. Otherwise the first later chapter in
			// list order with a larger id that is VIP and not downloaded is used. For example, the
			// current chapter is 105 and free; list entries 106 free and 107 VIP-undownloaded give
			// 107. A null current chapter, or no match, sends 0.
			ChapterItem chapterItem = pageProvider.getCurrentChapter();
			int chapterId = 0;
			if (chapterItem != null) {
				chapterId = 0;
				if (chapterItem.vip == 1 && chapterItem.downloaded != 1 && chapterItem.downloaded != 2) {
					chapterId = pageProvider.getChapterId();
				} else {
					int max = this.readActivity.chapterList.size();
					for (int i = 0; i < max; i++) {
						ChapterItem item = (ChapterItem) this.readActivity.chapterList.get(i);
						if (item.vip == 1 && item.downloaded != 1 && item.downloaded != 2
								&& item.chapterId > chapterItem.chapterId) {
							chapterId = item.chapterId;
							break;
						}
					}
				}
			}

			Intent intent = new Intent();
			intent.putExtra("QDBookId", this.readActivity.bookInfo.bookId);
			intent.putExtra("ChapterId", chapterId);
			intent.putExtra("isRead", true);
			intent.putExtra("Source", "QDReaderMenu");
			intent.putExtra("type", 0);
			intent.setClass(this.readActivity, BuyActivity.class);
			// Request code 2 identifies this purchase when the result comes back to the activity.
			this.readActivity.startActivityForResult(intent, 2);

			return;

		// Opens a timer dialog whose hour and minute wheels start at the current time. The same
		// hour and minute values are handed to TimePickerConfirmListener along with the wheels, so
		// the confirm handler can compare the picked time against them.
		case R.id.imgTing:
			hideMenus();
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int mins = c.get(Calendar.MINUTE);
			View menuview = LayoutInflater.from(this.readActivity).inflate(R.layout.time_layout, null);
			timePickerLayout = ((LinearLayout) menuview.findViewById(R.id.timePicker1));
			timeCheckBox = ((CheckBox) menuview.findViewById(R.id.time_cbx));
			// timeLocked is taken from the checkbox's initial state, and the picker row is shown
			// or hidden to match; later toggles go through VisibilityToggleListener.
			timeLocked = timeCheckBox.isChecked();
			timeCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this));
			if (timeLocked) {
				timePickerLayout.setVisibility(View.GONE);
			} else {
				timePickerLayout.setVisibility(View.VISIBLE);
			}
			WheelView hourWheelView = (WheelView) menuview.findViewById(R.id.hour);
			hourWheelView.setAdapter(new NumericWheelAdapter(23));
			hourWheelView.enableCyclic();
			hourWheelView.setCurrentItem(hour);
			WheelView minsWheelView = (WheelView) menuview.findViewById(R.id.mins);
			minsWheelView.setAdapter(new NumericWheelAdapter(59, "%02d"));
			minsWheelView.enableCyclic();
			minsWheelView.setCurrentItem(mins);
			hourWheelView.textSize = 20;
			minsWheelView.textSize = 20;

			// dialog
			ConfirmDialog timeDialog = new ConfirmDialog(this.readActivity);
			timeDialog.setTitle(getStringRes(R.string.langdu_dingshi));
			TimePickerConfirmListener clickListener = new TimePickerConfirmListener(this, hourWheelView,
					minsWheelView, hour, mins);
			timeDialog.setView(menuview);
			timeDialog.setPositiveButton(getStringRes(R.string.queren), clickListener);
			timeDialog.setNegativeButton(getStringRes(R.string.quxiao), null);
			timeDialog.show();

			readActivity.trackCmfu("readMenu", "", "", "TTS", "", this.readActivity.app.trackingId);
			return;

		// Adds a bookmark after closing the menus, then calls trackCmfu three times with three
		// different action names for the same tap.
		case R.id.imgMark:
			hideMenus();
			readView.addBookmark();
			readActivity.trackCmfu("readMenu", "", "", "AutoDownloadBookMark", "", this.readActivity.app.trackingId);
			readActivity.trackCmfu("readMenu", "", "", "updateBookMark", "", this.readActivity.app.trackingId);
			readActivity.trackCmfu("readMenu", "", "", "downloadBookMark", "", this.readActivity.app.trackingId);
			return;

		///// readmenu
		case R.id.layoutReadMenu:
			readView.showCatalog();
			readActivity.trackCmfu("readMenu", "", "", "catalogue", "", this.readActivity.app.trackingId);
			return;

		// hideMenus runs first, closing the base bars, and then the option panel is flagged and
		// shown; the flag is what lets the next hideMenus close this panel instead of the bars.
		case R.id.layoutReadOption:
			hideMenus();
			optionMenuShown = true;
			optionMenu.setVisibility(View.VISIBLE);
			optionMenu.startAnimation(optionEnterAnim);
			return;
		case R.id.layoutReadOffLight:
			// toggleNightMode returns the new mode; 1 switches the label to rijian with the light
			// icon, any other value back to yejian with the dark icon.
			if (readView.toggleNightMode() == 1) {
				offLightText.setText(getStringRes(R.string.rijian));
				Drawable topDrawable = getResources().getDrawable(R.drawable.v5_reading_light);
				offLightText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			} else {
				offLightText.setText(getStringRes(R.string.yejian));
				Drawable topDrawable = getResources().getDrawable(R.drawable.v5_reading_dark);
				offLightText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}
			readActivity.trackCmfu("readMenu", "", "", "offlight", "", this.readActivity.app.trackingId);
			return;
		// The progress view is refreshed before the panel is shown, so its title and percent are
		// current when it slides in.
		case R.id.layoutReadProgress:
			hideMenus();
			refreshProgressView();
			progressShown = true;
			progressLayout.setVisibility(View.VISIBLE);
			progressLayout.startAnimation(progressEnterAnim);
			return;
		// AppConfig.useNewInteraction chooses between the two interaction screens; both receive
		// the same book id, request page and the current chapter id.
		case R.id.layoutReadInteraction: {
			Intent i = null;
			if (AppConfig.useNewInteraction) {
				i = new Intent(readActivity, InteractionNewActivity.class);

			} else {
				i = new Intent(readActivity, InteractionActivity.class);
			}
			i.putExtra("qdbookid", readActivity.bookInfo.bookId);
			i.putExtra("requestPage", "pj");
			i.putExtra("chapterId", pageProvider.getChapterId());
			readActivity.startActivity(i);
			return;
		}

		///// morebook
		case R.id.pre_buy_next:
			readView.toggleAutoBuy();
			if (preBuyNextCheck.isChecked()) {
				preBuyNextCheck.setChecked(false);
			} else {
				preBuyNextCheck.setChecked(true);
			}

			readView.refreshDelayed(10L);
			return;

		// Offers the wake-lock choices as a list; WakeLockClickListener receives the same array,
		// so the chosen index refers to these labels.
		case R.id.screen_lock_time:
			ConfirmDialog lockDialog = new ConfirmDialog(this.readActivity);
			String[] lockArray = getResources().getStringArray(R.array.read_wakelock_array_jian);
			lockDialog.setItems(lockArray, new WakeLockClickListener(this, lockArray));
			lockDialog.setPositiveButton(getStringRes(R.string.quxiao), new DismissDialogListener(this));
			lockDialog.show();
			return;

		case R.id.book_des:
			Intent bookIntent = new Intent(this.readActivity, ShowBookActivity.class);
			bookIntent.putExtra("QDBookId", this.readActivity.bookInfo.bookId);
			this.readActivity.startActivity(bookIntent);
			return;

		// Uses break, not return, so after toggling full screen the code falls through to
		// hideMenus and closes the base bars too.
		case R.id.read_screen_style:
			moreMenuPopup.dismiss();
			readView.toggleFullScreen();
			break;

		// Builds an icon URL from book id and name, a share URL from the id, and a description of
		// the title in book-title marks with the author, then attaches the share popup to the more
		// popup.
		case R.id.share_book:
			String iconUrl = ShareUrlBuilder.buildBookUrl(
					String.valueOf(this.readActivity.bookInfo.bookId),
					this.readActivity.bookInfo.bookName);
			String shareUrl = ShareUrlBuilder.buildShareUrl(String.valueOf(this.readActivity.bookInfo.bookId));
			String shareDes = "《" + readActivity.bookInfo.bookName + "》(作者：" + readActivity.bookInfo.author + ")";
			SharePopup sharePopup = new SharePopup(this.readActivity, 0, 1, iconUrl, shareDes, shareUrl,
					this.readActivity.bookInfo.bookId);
			sharePopup.setPopupWindow(moreMenuPopup);
			return;

		case R.id.imgOrientation:
			moreMenuPopup.dismiss();
			readView.switchOrientation();
			this.readActivity.trackCmfu("readMenu", "", "", "orientation", "",
					this.readActivity.app.trackingId);
			return;

		///// option menu
		// system light

		case R.id.layoutCbxSystem:
			if (this.systemLightCheck.isChecked()) {
				systemLightCheck.setChecked(false);
			} else {
				systemLightCheck.setChecked(true);
			}
			return;

		// The shown font size is read back from readView after the change rather than computed
		// here, so any clamping done by changeFontSize is reflected.
		case R.id.btnFontsizeDecrease:
			readView.changeFontSize(false);
			int textSize = readView.getFontSize();
			this.fontSizeText.setText(String.valueOf(textSize));
			readActivity.trackCmfu("readMenu", "", "", "FontsizeDecrease", "", this.readActivity.app.trackingId);
			return;

		case R.id.btnFontsizeIncrease:
			readView.changeFontSize(true);
			int textSize2 = readView.getFontSize();
			this.fontSizeText.setText(String.valueOf(textSize2));
			readActivity.trackCmfu("readMenu", "", "", "FontsizeIncrease", "", this.readActivity.app.trackingId);
			return;

		// Same read-back pattern as font size: the label shows whatever line spacing readView ends
		// up with.
		case R.id.btnVerticalSpacingReduce:
			readView.changeLineSpacing(false);
			int lineSpace = readView.getLineSpacing();
			this.spacingText.setText(String.valueOf(lineSpace));
			readActivity.trackCmfu("readMenu", "", "", "VerticalSpacingReduce", "",
					this.readActivity.app.trackingId);
			return;

		case R.id.btnVerticalSpacingIncrease:
			readView.changeLineSpacing(true);
			int lineSpace2 = readView.getLineSpacing();
			this.spacingText.setText(String.valueOf(lineSpace2));
			readActivity.trackCmfu("readMenu", "", "", "VerticalSpacingIncrease", "",
					this.readActivity.app.trackingId);
			return;

		// Only flags the custom background layer and hides the option menu with optionExitAnim;
		// the MenuHideAnimListener attached to that animation in the constructor receives its
		// callbacks.
		case R.id.imgCustomBG:
			customBgShown = true;
			optionMenu.setVisibility(View.INVISIBLE);
			optionMenu.startAnimation(optionExitAnim);
			return;

		// Each thumbnail applies its style number to the reader and highlights the same number
		// with reset, so exactly one thumbnail ends up selected and the night label returns to day
		// wording in day mode.
		case R.id.imgStylebg1:
			readView.setBackgroundStyle(1);
			highlightBackground(1, true);
			readActivity.trackCmfu("readMenu", "", "", "background1", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg2:
			readView.setBackgroundStyle(2);
			highlightBackground(2, true);
			readActivity.trackCmfu("readMenu", "", "", "background2", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg4:
			readView.setBackgroundStyle(4);
			highlightBackground(4, true);
			readActivity.trackCmfu("readMenu", "", "", "background4", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg5:
			readView.setBackgroundStyle(5);
			highlightBackground(5, true);
			readActivity.trackCmfu("readMenu", "", "", "background5", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg6:
			readView.setBackgroundStyle(6);
			highlightBackground(6, true);
			readActivity.trackCmfu("readMenu", "", "", "background6", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg7:
			readView.setBackgroundStyle(7);
			highlightBackground(7, true);
			readActivity.trackCmfu("readMenu", "", "", "background7", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg8:
			readView.setBackgroundStyle(8);
			highlightBackground(8, true);
			readActivity.trackCmfu("readMenu", "", "", "background8", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg9:
			readView.setBackgroundStyle(9);
			highlightBackground(9, true);
			readActivity.trackCmfu("readMenu", "", "", "background9", "", this.readActivity.app.trackingId);
			return;
		case R.id.imgStylebg10:
			readView.setBackgroundStyle(10);
			highlightBackground(10, true);
			readActivity.trackCmfu("readMenu", "", "", "background10", "", this.readActivity.app.trackingId);
			return;

		// The two arrows swap visibility on each press, so only the arrow for the opposite
		// direction is shown after a scroll.
		case R.id.imgStyleArrowPrev:
			styleScroll.arrowScroll(View.FOCUS_LEFT);
			styleArrowNext.setVisibility(View.VISIBLE);
			styleArrowPrev.setVisibility(View.GONE);
			return;

		case R.id.imgStyleArrowNext:
			styleScroll.arrowScroll(View.FOCUS_RIGHT);
			styleArrowNext.setVisibility(View.GONE);
			styleArrowPrev.setVisibility(View.VISIBLE);
			return;

		// Hides the option menu the same way as the custom background path, but also starts
		// scrolling; autoScrolling then changes what background taps and hideMenus do.
		case R.id.btnAutoScroll:
			autoScrolling = true;
			optionMenu.setVisibility(View.INVISIBLE);
			optionMenu.startAnimation(optionExitAnim);
			readView.startAutoScroll();
			readActivity.trackCmfu("readMenu", "", "", "AutoScroll", "", this.readActivity.app.trackingId);
			return;

		case R.id.btnPageFlip:
			flipMenuShown = true;
			optionMenu.setVisibility(View.INVISIBLE);
			optionMenu.startAnimation(optionExitAnim);
			return;

		case R.id.btnReset:
			readView.restoreSettings();
			readActivity.trackCmfu("readMenu", "", "", "RestoreSetting", "", this.readActivity.app.trackingId);
			return;

		case R.id.imgMore:
			readView.openMoreSettings();
			readActivity.trackCmfu("readMenu", "", "", "moreSetting", "", this.readActivity.app.trackingId);
			return;

		//// page flip menu
		case R.id.btnPageNone:
			setPageFlipMode(0);
			return;
		case R.id.btnPageReal:
			// When real page flip is unsupported, a toast is shown and the button is re-enabled,
			// so it stays pressable and the mode is unchanged.
			if (!TextReadView.isRealPageSupported()) {
				readActivity.showToast("暂不支持仿真翻页");
				pageRealBtn.setEnabled(true);
				return;
			} else {
				setPageFlipMode(1);
			}
			return;
		case R.id.btnPageDrag:
			setPageFlipMode(2);
			return;
		case R.id.btnPageFling:
			setPageFlipMode(3);
			return;
		case R.id.btnPageDragVertical:
			setPageFlipMode(4);
			return;
		case R.id.btnPageFlingVertical:
			setPageFlipMode(5);
			return;
		///// auto scroll menu
		case R.id.btnAutoScrollDecrease:
			readView.changeAutoScrollSpeed(true);
			autoScrollText.setText(getStringRes(R.string.gunpingsudu) + (100 - readView.getAutoScrollSpeed()));
			return;
		case R.id.btnAutoScrollIncrease:
			readView.changeAutoScrollSpeed(false);
			autoScrollText.setText(getStringRes(R.string.gunpingsudu) + (100 - readView.getAutoScrollSpeed()));
			return;
		// Clears both auto-scroll flags before hiding the panel, then stops scrolling. This needs
		// setPopupWin to have been called, because popupWin is dereferenced here.
		case R.id.imgAutoScrollStop:
			autoScrolling = false;
			autoScrollPaused = false;
			autoScrollLayout.setVisibility(View.INVISIBLE);
			autoScrollLayout.startAnimation(autoScrollExitAnim);
			popupWin.dismissPopup();
			readView.stopAutoScroll();
			return;

		///// color pick menu
		case R.id.txvBackColor:
			fontColorMode = false;
			this.colorPicker.setSecondaryMode(fontColorMode);
			backColorSelectedImage.setVisibility(View.VISIBLE);
			fontColorSelectedImage.setVisibility(View.INVISIBLE);
			this.updateColorPicker();
			return;

		case R.id.txvFontColor:
			fontColorMode = true;
			this.colorPicker.setSecondaryMode(fontColorMode);
			backColorSelectedImage.setVisibility(View.INVISIBLE);
			fontColorSelectedImage.setVisibility(View.VISIBLE);
			this.updateColorPicker();
			return;

		case R.id.txvCustomer:
			readView.openCustomSetting();
			return;

		// A positive custom background value is reapplied as a preset style and highlighted.
		// Otherwise a non-empty custom color selects style -1, and with neither the cached back
		// color is set directly; the thumbnails are cleared in both of those paths. The cached
		// font color is reapplied in every case.
		case R.id.txvCustomerReset:
			if (this.customFontSize > 0) {
				readView.setBackgroundStyle(this.customFontSize);
				highlightBackground(this.customFontSize, true);
			} else {
				if (!TextUtils.isEmpty(this.customColorText)) {
					readView.setBackgroundStyle(-1);
				} else {
					// 没有自定义数据，则恢复默认
					readView.setColor(false, maxFontValue);
				}
				resetBackgroundImages();
			}
			readView.setColor(true, customSpacing);

			return;

		// clicks on the menu itself
		default:
			if (autoScrolling) {
				autoScrollText.setText(getStringRes(R.string.gunpingsudu) + (100 - readView.getAutoScrollSpeed()));
				if (!autoScrollPaused) {
					autoScrollPaused = true;
					autoScrollLayout.setVisibility(View.VISIBLE);
					autoScrollLayout.startAnimation(autoScrollEnterAnim);
				} else {
					autoScrollPaused = false;
					autoScrollLayout.setVisibility(View.INVISIBLE);
					autoScrollLayout.startAnimation(autoScrollExitAnim);
				}
				return;
			}
			break;

		// Both the text button and the icon step back a chapter; at the first chapter only a toast
		// is shown and the progress view is unchanged.
		case R.id.btnProgressPrev:
		case R.id.imgProgressPrev:
			if (readView.hasPrevChapter()) {
				readView.gotoPrevChapter();
				refreshProgressView();
			} else {
				readActivity.showToast("当前已经是第一章");
			}
			return;
		// Past the last chapter, a ChapterPage provider shows a loading message and runs
		// ChapterLoadTask on a new thread to check for new chapters; other providers only show a
		// toast.
		case R.id.btnProgressNext:
		case R.id.imgProgressNext:
			if (readView.hasNextChapter()) {
				readView.gotoNextChapter();
				refreshProgressView();
			} else {
				if (pageProvider instanceof ChapterPage) {
					loadingDialog.showMessage(readActivity.getString(R.string.check_udpate_chapter_title));
					new Thread(new ChapterLoadTask(this)).start();
				} else {
					readActivity.showToast("当前已是最后一章");
				}
			}
			return;
		// Jumps to the chapter offsets cached by refreshReaderState, so offsets must already hold
		// at least two entries.
		case R.id.imgProgressReset:
			if (readView != null) {
				readView.jumpTo(offsets[0], offsets[1], 0);
				refreshProgressView();
			}
			return;
		}

		// Reached after the default branch when auto-scroll is off, and after read_screen_style.
		hideMenus();
	}

	/**
	 * Saves the choice as "1" or "0" under SettingSystemBrightness and applies it at once. When
	 * unchecked, the reader's own brightness value is reapplied, so switching back restores it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		readView.setFollowSystemBrightness(isChecked ? 1 : 0);
		SettingsStore.setSetting("SettingSystemBrightness", isChecked ? "1" : "0");
		if (isChecked) {
			readView.getBrightnessHelper().applySystemBrightness(readActivity); // 跟随系统的情况下誓必要调整一次当前Activity的亮度
			readView.getBrightnessHelper();
			ScreenHelperStatic.refreshBrightness(this.readActivity.getWindow());
			readActivity.trackCmfu("readMenu", "", "", "systemBrightness", "",
					this.readActivity.app.trackingId);
		} else {
			readView.getBrightnessHelper().applyBrightness(this.readActivity,
					this.readView.getBrightness());
			readView.getBrightnessHelper();
			ScreenHelperStatic.refreshBrightness(this.readActivity.getWindow());
			readActivity.trackCmfu("readMenu", "", "", "NotsystemBrightness", "",
					this.readActivity.app.trackingId);
		}
	}

	/**
	 * Applies the picked color to the font or the background, depending on which tab is active.
	 */
	@Override
	public final void onFontColorPicked(int color) {
		readView.setColor(fontColorMode, color);
	}

	/**
	 * Stores picker positions only when exactly three values arrive, as "x,y,z"; {0.5, 0.25, 1.0}
	 * is saved as "0.5,0.25,1.0". Font positions go to SettingColorChangePos and background
	 * positions to SettingBackColorChangePos.
	 */
	@Override
	public final void onColorPosChanged(boolean fontMode, float[] pos) {
		if (pos.length != 3) {
			return;
		}
		String val = String.valueOf(pos[0]) + "," + pos[1] + "," + pos[2];
		if (fontMode) {
			SettingsStore.setSetting("SettingColorChangePos", val);
		} else {
			SettingsStore.setSetting("SettingBackColorChangePos", val);
		}

	}

	/**
	 * Sets FLAG_FORCE_NOT_FULLSCREEN so the status bar shows with the menu, slides the bottom bar
	 * in, and syncs the brightness bar. hideMenus clears the same flag.
	 */
	public final void showProgressMenu() {
		readActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		bottomMenuLayout.setVisibility(View.VISIBLE);
		bottomMenuLayout.startAnimation(bottomMenuEnterAnim);
		lightSeekBar.setProgress(readView.getBrightness());
	}

	/**
	 * Closes one layer per call, in this priority: option menu, flip panel, color panel, progress
	 * panel, auto-scroll, then the base bars. The flags are not cleared here, so a layer counts as
	 * open until something else resets its flag.
	 */
	public final void hideMenus() {
		readActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		if (optionMenuShown) { // 设置菜单
			optionMenu.setVisibility(View.INVISIBLE);
			optionMenu.startAnimation(optionExitAnim);
		} else if (flipMenuShown) { // 翻页模式菜单
			flipLayout.setVisibility(View.INVISIBLE);
			flipLayout.startAnimation(flipExitAnim);
		} else if (customBgShown) { // 颜色选择
			colorPanelLayout.setVisibility(View.INVISIBLE);
			colorPanelLayout.startAnimation(colorPanelExitAnim);
		} else if (progressShown) { // 进度栏
			progressLayout.setVisibility(View.INVISIBLE);
			progressLayout.startAnimation(progressExitAnim);
		} else if (autoScrolling) { // 自动滚屏停止
			// During auto-scroll, the first call only hides the paused panel; a call with the
			// panel already hidden stops scrolling and dismisses popupWin.
			if (autoScrollPaused) {
				autoScrollPaused = false;
				autoScrollLayout.setVisibility(View.INVISIBLE);
				autoScrollLayout.startAnimation(autoScrollExitAnim);
			} else {
				readView.stopAutoScroll();
				popupWin.dismissPopup();
				autoScrolling = false;
			}
		} else { // 基本菜单
			topMenuLayout.setVisibility(View.INVISIBLE);
			topMenuLayout.startAnimation(topExitAnim);
			bottomMenuLayout.setVisibility(View.INVISIBLE);
			bottomMenuLayout.startAnimation(bottomMenuExitAnim);
		}
	}

	/**
	 * Puts every thumbnail back to its unselected image; there is no thumbnail 3.
	 */
	private void resetBackgroundImages() {
		this.styleBg1.setImageResource(R.drawable.v5_readmenu_bg1);
		this.styleBg2.setImageResource(R.drawable.v5_readmenu_bg2);
		this.styleBg4.setImageResource(R.drawable.v5_readmenu_bg4);
		this.styleBg5.setImageResource(R.drawable.v5_readmenu_bg5);
		this.styleBg6.setImageResource(R.drawable.v5_readmenu_bg6);
		this.styleBg7.setImageResource(R.drawable.v5_readmenu_bg7);
		this.styleBg8.setImageResource(R.drawable.v5_readmenu_bg8);
		this.styleBg9.setImageResource(R.drawable.v5_readmenu_bg9);
		this.styleBg10.setImageResource(R.drawable.v5_readmenu_bg10);
	}

	/**
	 * Updates the progress panel title, seek bar and percent label. It does nothing when
	 * pageProvider or the chapter name is null.
	 */
	public final void refreshProgressView() {
		if (pageProvider == null) {
			return;
		}
		String chapterName = pageProvider.getChapterName();
		if (chapterName == null) {
			return;
		}

		int i = this.getResources().getConfiguration().orientation;
		// 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the title is cut to 5 characters
		// below 720 px width and to 10 otherwise, so "Chapter Twelve" becomes "Chapt..." or
		// "Chapter Tw...". In landscape it is never cut.
		if (i == 1) {
			if (readView.getScreenWidth() < 720) {
				if (chapterName.length() > 5) {
					chapterName = chapterName.substring(0, 5);
					chapterName = chapterName + "...";
				}
			} else {
				if (chapterName.length() > 10) {
					chapterName = chapterName.substring(0, 10);
					chapterName = chapterName + "...";
				}
			}
		}
		this.progressTitleText.setText(chapterName);
		// The seek bar works in tenths of a percent. A read percent of 0.4567 gives 45.67,
		// progress 456 after truncation, and the label "45.7%".
		float percent = pageProvider.getReadPercent() * 100f;

		this.progressSeekBar.setProgress((int) (10f * percent));
		DecimalFormat df = new DecimalFormat("#0.0");
		String percentstr = String.valueOf(df.format(percent)) + "%";
		this.progressValueText.setText(percentstr);
	}

	/**
	 * Builds a purchase dialog with the book name in color and the price on a new line. type 0
	 * labels the positive button queren_dinggou and any other type liji_chongzhi;
	 * PayDialogClickListener gets the type and priceUrl. Nothing is shown once the activity is
	 * finishing.
	 */
	public final void showBuyDialog(String bookName, String price, int type, String priceUrl) {
		if (this.readActivity.isFinishing()) {
			return;
		}
		LinearLayout tempLayout = new LinearLayout(readActivity);
		tempLayout.setOrientation(LinearLayout.VERTICAL);
		tempLayout.setPadding(10, 10, 10, 10);
		TextView tempTextView = new TextView(readActivity);
		tempTextView.setText(Html.fromHtml(String.format(
				getStringRes(R.string.ninhao_msg),
				"<font color='#cb0b3e'>" + bookName + "</font>", "<br/>" + price)));
		tempTextView.setTextSize(18);
		tempTextView.setTextColor(0xff707070);
		tempLayout.addView(tempTextView);
		ConfirmDialog cd = new ConfirmDialog(this.readActivity);
		cd.setTitle(getStringRes(R.string.fufei_dinggou));
		PayDialogClickListener payLis = new PayDialogClickListener(this, type, priceUrl);
		CancelSubscribeClickListener cancelLis = new CancelSubscribeClickListener(this);
		cd.setView(tempLayout);
		if (type == 0) {
			cd.setPositiveButton(getStringRes(R.string.queren_dinggou), payLis);
		} else {
			cd.setPositiveButton(getStringRes(R.string.liji_chongzhi), payLis);
		}
		cd.setNegativeButton(getStringRes(R.string.zhuxiaozhanghao), cancelLis);
		if (!cd.dialog.isShowing()) {
			cd.show();
		}
	}

	/**
	 * Re-enables all six buttons, then disables the one for the chosen mode so it reads as
	 * selected, and records it with trackCmfu. An unknown mode disables the real-flip button
	 * without a tracking call, yet is still passed to readView.setPageFlipMode.
	 */
	private void setPageFlipMode(int pageflip) {
		pageNoneBtn.setEnabled(true);
		pageRealBtn.setEnabled(true);
		pageDragBtn.setEnabled(true);
		pageFlingBtn.setEnabled(true);
		pageDragVerticalBtn.setEnabled(true);
		pageFlingVerticalBtn.setEnabled(true);
		switch (pageflip) {
		case 0:
			pageNoneBtn.setEnabled(false);
			readActivity.trackCmfu("readMenu", "", "", "readermenu_pageflip0", "",
					this.readActivity.app.trackingId);
			break;
		case 1:
			pageRealBtn.setEnabled(false);
			readActivity.trackCmfu("readMenu", "", "", "readermenu_pageflip1", "",
					this.readActivity.app.trackingId);
			break;
		case 2:
			pageDragBtn.setEnabled(false);
			readActivity.trackCmfu("readMenu", "", "", "readermenu_pageflip2", "",
					this.readActivity.app.trackingId);
			break;
		case 3:
			pageFlingBtn.setEnabled(false);
			readActivity.trackCmfu("readMenu", "", "", "readermenu_pageflip3", "",
					this.readActivity.app.trackingId);
			break;
		case 4:
			pageDragVerticalBtn.setEnabled(false);
			readActivity.trackCmfu("readMenu", "", "", "readermenu_pageflip4", "",
					this.readActivity.app.trackingId);
			break;
		case 5:
			pageFlingVerticalBtn.setEnabled(false);
			readActivity.trackCmfu("readMenu", "", "", "readermenu_pageflip5", "",
					this.readActivity.app.trackingId);
			break;
		default:
			pageRealBtn.setEnabled(false);
			break;
		}
		readView.setPageFlipMode(pageflip);
	}

	/**
	 * Static and takes the menu explicitly so callers outside an instance method can schedule a
	 * MenuRefreshTask on that menu's timer.
	 */
	static void scheduleAutoScroll(QDReaderMenu m, int delay) {
		if (m.autoScrollTimer == null) {
			m.autoScrollTimer = new Timer();
		}
		// The delay is given in seconds and converted to milliseconds. A delay above about
		// 2,147,483 seconds overflows int. The timer is created lazily on first use and then
		// reused for later schedules until the menu leaves its window.
		m.autoScrollTimer.schedule(new MenuRefreshTask(m, (byte) 0), delay * 1000);
	}

	/**
	 * Cancelling the timer on detach stops pending MenuRefreshTask runs once the menu leaves its
	 * window; nulling it lets scheduleAutoScroll create a fresh Timer later, since a cancelled
	 * Timer cannot schedule again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
	}

	/**
	 * Must be called before auto-scroll is stopped, because both stop paths call
	 * popupWin.dismissPopup without a null check.
	 */
	public final void setPopupWin(ReaderMenuPopupWin popWin) {
		this.popupWin = popWin;
	}

	private String getStringRes(int id) {
		return readActivity.getString(id);
	}

	/**
	 * Touch-down position saved by dispatchTouchEvent and compared on ACTION_UP to detect the
	 * catalog swipe.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * Open-layer flags checked in priority order by hideMenus and all read by dispatchTouchEvent
	 * to suppress the swipe.
	 */
	private boolean optionMenuShown;
	private boolean flipMenuShown;
	/**
	 * True from the auto-scroll button until a stop; autoScrollPaused is true only while the speed
	 * panel is showing during a scroll.
	 */
	private boolean autoScrolling;
	private boolean customBgShown;
	private boolean autoScrollPaused;
	private boolean progressShown;
	private Animation topEnterAnim;
	private Animation topExitAnim;
	private Animation bottomMenuEnterAnim;
	private Animation bottomEnterAnim2;
	private Animation bottomMenuExitAnim;
	private Animation bottomExitAnim2;
	private Animation optionEnterAnim;
	private Animation optionExitAnim;
	private Animation flipEnterAnim;
	private Animation flipExitAnim;
	private Animation autoScrollEnterAnim;
	private Animation autoScrollExitAnim;
	private Animation bottomEnterAnim3;
	private Animation colorPanelExitAnim;
	private Animation progressEnterAnim;
	private Animation progressExitAnim;
	private RelativeLayout menuRoot;
	private RelativeLayout topMenuLayout;
	private LinearLayout bottomMenuLayout;
	private ImageView backImage;
	private ImageView moreImage;
	private ImageView buyImage;
	private ImageView tingImage;
	private ImageView noticeImage;
	private ImageView markImage;
	private LinearLayout readMenuLayout;
	private LinearLayout readOptionLayout;
	private LinearLayout offLightLayout;
	private LinearLayout readProgressButton;
	private LinearLayout readInteractionLayout;
	private TextView readMenuText;
	private TextView readOptionText;
	private TextView offLightText;
	private TextView readProgressText;
	private TextView interactionText;
	private LinearLayout optionMenuContainer;
	private LinearLayout optionMenu;
	private LinearLayout fontSizeDecreaseBtn;
	private LinearLayout fontSizeIncreaseBtn;
	private LinearLayout spacingReduceBtn;
	private LinearLayout spacingIncreaseBtn;
	private TextView fontSizeText;
	private TextView spacingText;
	private HorizontalScrollView styleScroll;
	private ImageView styleBg1;
	private ImageView styleBg2;
	private ImageView styleBg4;
	private ImageView styleBg5;
	private ImageView styleBg6;
	private ImageView styleBg7;
	private ImageView styleBg8;
	private ImageView styleBg9;
	private ImageView styleBg10;
	private ImageView styleArrowPrev;
	private ImageView styleArrowNext;
	private SeekBar lightSeekBar;
	private LinearLayout systemLightLayout;
	private CheckBox systemLightCheck;
	private ImageView customBgImage;
	private Button autoScrollBtn;
	private Button pageFlipBtn;
	private Button resetBtn;
	private ImageView moreSettingImage;
	private LinearLayout progressLayout;
	private Button progressPrevBtn;
	private Button progressNextBtn;
	private TextView progressTitleText;
	private TextView progressValueText;
	private SeekBar progressSeekBar;
	private ImageView progressResetImage;
	private ImageView progressPrevImage;
	private ImageView progressNextImage;
	private LinearLayout flipLayout;
	private Button pageNoneBtn;
	private Button pageRealBtn;
	private Button pageDragBtn;
	private Button pageFlingBtn;
	private Button pageDragVerticalBtn;
	private Button pageFlingVerticalBtn;
	private LinearLayout autoScrollLayout;
	private TextView autoScrollText;
	private Button autoScrollDecreaseBtn;
	private Button autoScrollIncreaseBtn;
	private ImageView autoScrollStopImage;
	private LinearLayout colorPanelLayout;
	private LinearLayout colorPickerLayout;
	private QDColorPickerView colorPicker;
	private TextView backColorText;
	private TextView fontColorText;
	private TextView customText;
	private TextView customResetText;
	private ImageView backColorSelectedImage;
	private ImageView fontColorSelectedImage;
	/**
	 * Replaced on every initMorePopup call, so it always refers to the most recently built popup.
	 */
	private PopupWindow moreMenuPopup;
	private ReaderMenuPopupWin popupWin;

	/**
	 * Created lazily by scheduleAutoScroll and cancelled and cleared in onDetachedFromWindow.
	 */
	private Timer autoScrollTimer;
	// more
	private TextView bookNameText;
	private TextView bookAuthorText;
	private ImageView bookCoverImage;
	private View preBuyNextView;
	private TextView readStyleText;
	private CheckBox preBuyNextCheck;
	private RelativeLayout screenLockLayout;
	private TextView screenLockTimeText;
	private TextView shareBookText;
	private TextView orientationText;
	private View bookDesView;

	private LinearLayout timePickerLayout;
	private CheckBox timeCheckBox;
	/**
	 * Initial checked state of the timer checkbox, read when the timer dialog is built.
	 */
	private boolean timeLocked;
	/**
	 * Created with a reference to this menu when the instance is constructed.
	 */
	private Handler handler = new MenuMessageHandler(this);

	private TextReadActivity readActivity;
	private TextReadView readView;
	/**
	 * Set only by refreshReaderState; click branches that use it assume that method has already
	 * run with a non-null provider.
	 */
	private BasePageView pageProvider;
	/**
	 * Chapter offsets from the provider, read as offsets[0] and offsets[1] by the progress reset.
	 */
	private int[] offsets;
	private BookNavigator bookNavigator;
	/**
	 * Local copy of bookInfo.updateNotice: 0 shows the plain notice icon and any other value the
	 * checked icon.
	 */
	private int noticeState;
	/**
	 * Holds readView.getBackColor, used by the custom reset as the background color when there is
	 * no custom data.
	 */
	private int maxFontValue;
	/**
	 * false while the picker edits the background color, true while it edits the font color.
	 */
	private boolean fontColorMode;
	/**
	 * Holds readView.getCustomBackground; a value above zero makes the custom reset reapply it as
	 * a preset style.
	 */
	private int customFontSize;
	/**
	 * Holds readView.getFontColor, reapplied as the font color by every custom reset.
	 */
	private int customSpacing;
	/**
	 * Holds readView.getCustomColor; when non-empty, the custom reset selects style -1.
	 */
	private String customColorText;
	/**
	 * Comma-separated picker positions: this one from getFontColorPos for font mode, the next from
	 * getBackColorPos for background mode.
	 */
	private String lightPosText;
	private String fontSizePosText;

	/**
	 * Shows the checking message before ChapterLoadTask runs for a ChapterPage at its last
	 * chapter.
	 */
	private LoadingDialog loadingDialog;
}

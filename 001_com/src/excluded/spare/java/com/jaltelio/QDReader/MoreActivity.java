/*
 * Settings screen for reading options: toggles, a font picker, font padding, screen lock time,
 * TTS, and links to other screens. onCreate loads the layout and takes the shared
 * QDReaderUserSetting. It then finds the views, attaches listeners and calls refreshSettingState
 * to copy the stored values onto the toggles and the padding label. One onClick switches on the
 * clicked view's id. Toggle changes and dialog choices go to separate listener classes that
 * receive this activity. ttsManager is created on the first TTS click, resumed in onResume and
 * destroyed in onDestroy. Returning RESULT_OK from the login screen opened by the exit row closes
 * this screen.
 */
package com.jaltelio.QDReader;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.helper.TtsManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.components.utils.WeiXinUtil;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.readerengine.view.menu.QDReaderMenu;
import com.jaltelio.QDReader.readerengine.view.menu.ReaderMenuHelper;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.dialog.AlertDialogBuilder;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.dialog.QDDialog;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;

import java.io.File;

public class MoreActivity extends BaseActivity implements View.OnClickListener{

	private TextView backButton;
	private TextView titleText;
	ToggleButton autoDownloadToggle;
	private ToggleButton noImageToggle;
	private RelativeLayout autoBuyLayout;
	private RelativeLayout updateRemindLayout;
	private RelativeLayout clearImageLayout;
	private RelativeLayout fontSetLayout;
	private RelativeLayout fontPaddingLayout;
	TextView fontPaddingText;
	RelativeLayout ttsLayout;
	private RelativeLayout lockScreenLayout;
	private ToggleButton big5Toggle;
	private RelativeLayout helpCenterLayout;
	private RelativeLayout safeCenterLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout exitLayout;
	
	QDReaderMenu readerMenu;
	ReaderMenuHelper readerMenuHelper;
	QDReaderUserSetting userSetting;
	private Intent intent;
	private BookItem bookItem;
	/**
	 * Filled from R.array.read_font_padding in refreshSettingState; the padding dialog lists the
	 * same array, so a stored padding index names the same entry in both.
	 */
	String[] fontPaddingNames;

	private TtsManager ttsManager;
	
	/**
	 * Id passed to showDialog for the padding row and matched in onCreateDialog.
	 */
	public final int fontPaddingDialogId = 3; 

	private Handler handler;

	public MoreActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		handler = new MoreActivityHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		
		userSetting = QDReaderUserSetting.getInstance();
		initViews();
		initSettingViews();
		refreshSettingState();
	}
	
	@Override
	protected void onResume() {
		// ttsManager exists only after the TTS row has been clicked, so only a session started
		// from this screen is resumed here.
		if(ttsManager != null){
			ttsManager.resume();
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is used only by the exit row's startActivityForResult; if that login
		// screen returns RESULT_OK, this screen closes too.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initViews(){
		backButton = (TextView) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.shezhi));
		backButton.setOnClickListener(this);
	}
	
	/**
	 * 初始化设置面板相关的view
	 */
	private void initSettingViews() {
		autoDownloadToggle = (ToggleButton)findViewById(R.id.read_autoDownloadNextChapter);
		noImageToggle = (ToggleButton)findViewById(R.id.cbxReadTextNoImage);
		autoBuyLayout = (RelativeLayout)findViewById(R.id.normal_autobuy);
		updateRemindLayout = (RelativeLayout)findViewById(R.id.update_remind);
		clearImageLayout = (RelativeLayout)findViewById(R.id.layoutReadImageClear);
		ttsLayout = (RelativeLayout) findViewById(R.id.read_tts);
		lockScreenLayout = (RelativeLayout) findViewById(R.id.lock_screen_time);
		fontSetLayout = (RelativeLayout) findViewById(R.id.font_set);
		fontPaddingLayout = (RelativeLayout) findViewById(R.id.font_padding);
		fontPaddingText = (TextView)findViewById(R.id.font_padding_text);
		bookItem = new BookItem();
		readerMenu = new QDReaderMenu(this,userSetting,bookItem);
		big5Toggle =  (ToggleButton)findViewById(R.id.read_big5);
		helpCenterLayout = (RelativeLayout)findViewById(R.id.other_helpcenter);
		safeCenterLayout = (RelativeLayout)findViewById(R.id.safe_center);
		aboutLayout = (RelativeLayout)findViewById(R.id.other_about);
		weixinLayout = (RelativeLayout)findViewById(R.id.other_weixin);
		exitLayout = (RelativeLayout)findViewById(R.id.exit);
		
		// Toggles report changes through their own listener objects, while the rows below share
		// this activity's onClick.
		autoDownloadToggle.setOnToggleChanged(new AutoDownloadToggleListener(this));
		noImageToggle.setOnToggleChanged(new NoImageToggleListener(this));
		autoBuyLayout.setOnClickListener(this);
		updateRemindLayout.setOnClickListener(this);
		clearImageLayout.setOnClickListener(this);
		ttsLayout.setOnClickListener(this);
		lockScreenLayout.setOnClickListener(this);
		fontSetLayout.setOnClickListener(this);
		fontPaddingLayout.setOnClickListener(this);
		big5Toggle.setOnToggleChanged(new Big5ToggleListener(this));
		helpCenterLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		safeCenterLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.normal_autobuy:
			sendStatEvent("qd_D28", "", false);
			intent = new Intent();
			// When not logged in, the login screen opens instead, and nothing here opens the
			// auto-buy screen after login succeeds.
			if (!isLogin()) {
				intent.setClass(MoreActivity.this, QDLoginActivity.class);
			}else{
				intent.setClass(MoreActivity.this, AutoBuyActivity.class);
			}
			startActivity(intent);
			// RESULT_OK is set for the caller only by this row and by a TTS start that does not
			// throw.
			setResult(RESULT_OK);
			break;
		case R.id.update_remind:
			sendStatEvent("qd_D29", "", false);
			intent = new Intent();
			if (!isLogin()) {
				intent.setClass(MoreActivity.this, QDLoginActivity.class);
			}else{
				intent.setClass(MoreActivity.this, UpDateActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.layoutReadImageClear:
			sendStatEvent("qd_D30", "", false);
			final String contentInfo = getResources().getString(R.string.shifou_qingchu_huancun);
			// The cache is cleared, if at all, by ClearCacheConfirmListener when the confirm
			// button is pressed; this row only shows the dialog.
			ConfirmDialog.show(this, contentInfo, "", getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), new ClearCacheConfirmListener(this), new ClearCacheCancelListener(this));
			break;
		case R.id.font_set:
			showFontDialog();
			break;
		case R.id.font_padding:
			// Activity.showDialog calls onCreateDialog only the first time for an id and reuses
			// that dialog later, so the checked padding entry is the one stored when the dialog
			// was first built.
			showDialog(fontPaddingDialogId);
			break;
		case R.id.read_tts:
			// Any exception from creating or starting TTS is logged and swallowed, and setResult
			// is then skipped.
			try {
				sendStatEvent("qd_D32", "", false);
				if(ttsManager == null){
					ttsManager = new TtsManager(new TtsCallback(MoreActivity.this),userSetting);
				}
				ttsManager.startTts();
				setResult(RESULT_OK);
			} catch (Exception e) {
				QDLog.exception(e);
			}
			break;
		case R.id.lock_screen_time:
			showWakeLockDialog();
			break;
		case R.id.other_helpcenter:
			// The row does nothing when no help center URL is available.
			if(Urls.getHelpCenterUrl() != null){
				intent = new Intent();
				intent.setClass(MoreActivity.this, BrowserActivity.class);
				intent.putExtra("Url", Urls.getHelpCenterUrl());
				intent.putExtra("isShowBottom", true);
				intent.putExtra("showShare", false);
				startActivity(intent);
			}
			break;
		case R.id.safe_center:
			openInternalUrl(Urls.getSafeCenterUrl());
			break;
		case R.id.other_about:
			intent = new Intent();
			intent.setClass(MoreActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.other_weixin:
			sendStatEvent("qd_D35", "", false);
			WeiXinUtil weiXinUtil = WeiXinUtil.getInstance();
			// When WeiXinUtil.getInstance returns null, a toast reports the error instead.
			if (weiXinUtil != null) {
				weiXinUtil.payAttention(this);
			} else {
				QDToast.Show(this, getString(R.string.user_center_toast_open_weixin_error), 1, DisplayUtil.getToastOffset(this));
			}
			break;
		case R.id.exit:
			sendStatEvent("qd_D36", "", false);
			intent = new Intent();
			intent.setClass(MoreActivity.this, QDLoginActivity.class);
			// Opens the login screen with request code 100, which onActivityResult checks.
			startActivityForResult(intent, 100);
			break;
		}
	}
	
	/**
	 * 刷新设置面板
	 */
	private void refreshSettingState() {
		fontPaddingNames = getResources().getStringArray(R.array.read_font_padding);
		if (userSetting.isAutoDownload()) {
			autoDownloadToggle.setOn();
		} else {
			autoDownloadToggle.setOff();
		}
		
		// A stored value of 1 turns the toggle off and any other value turns it on.
		if (userSetting.getNoImageSetting() == 1) {
			noImageToggle.setOff();
		} else {
			noImageToggle.setOn();
		}
		
		// Big5 is on only when the stored string equals "1", ignoring case; null or other text
		// leaves it off.
		if ("1".equalsIgnoreCase(userSetting.getBig5Setting())) {
			big5Toggle.setOn();
		} else {
			big5Toggle.setOff();
		}
		// getFontPaddingIndex must be within the bounds of read_font_padding, or this lookup
		// throws ArrayIndexOutOfBoundsException.
		fontPaddingText.setText(fontPaddingNames[userSetting.getFontPaddingIndex()]);
	}
	
	public void showFontDialog() {
		// Skips showing a dialog while the activity is finishing.
		if (isFinishing())
			return;
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(R.string.zitishezhi));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		File fontBasePath = new File(PathConfig.getFontPath());
		// Creates the font folder if it is missing, so listFiles has a folder to read.
		if (!fontBasePath.exists()) {
			fontBasePath.mkdirs();
		}
		
		TtfFileFilter filter = new TtfFileFilter(this);
		int selectedIndex = 0;
		String font = QDConfig.getInstance().GetSetting(
				"SettingFont", "");
		File[] fileItems = fontBasePath.listFiles(filter);
		// listFiles returns null when the folder cannot be read; an empty array keeps the list
		// down to the system-font entry.
		if (fileItems == null) {
			fileItems = new File[0];
		}
		String[] systemFonts = new String[fileItems.length + 1];
		systemFonts[0] = getString(R.string.xitong_ziti);
		for (int i = 0; i < fileItems.length; i++) {
			// Entry 0 is the system font, and file i appears at i + 1, lower-cased with ".ttf"
			// removed. For files Kai.TTF and song.ttf with SettingFont "SONG.TTF", the list is
			// [system font, "kai", "song"] and selectedIndex is 2. If no name matches, index 0
			// stays checked.
			systemFonts[i + 1] = fileItems[i].getName().toLowerCase().replace(".ttf", "");
			if (fileItems[i].getName().equalsIgnoreCase(font)) {
				selectedIndex = i + 1;
			}
		}
		// FontSelectListener receives the file array, whose positions are one less than the list
		// positions because of the system-font entry.
		builder.setSingleChoiceItems(systemFonts, selectedIndex,new FontSelectListener(this,fileItems));

		builder.setNegativeButton(getString(R.string.quxiao), null);
		builder.show();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		QDDialog qdDialog = null;
		switch(id){
		case fontPaddingDialogId: {
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.bianju,Color.parseColor("#9b9b9b"),14);
			builder.setPadding(DisplayUtil.dpToPx(this, 20.f));
			// The checked item comes from the stored padding index, using the same array as
			// fontPaddingNames.
			builder.setSingleChoiceItems(R.array.read_font_padding, userSetting.getFontPaddingIndex(), new  FontPaddingListener(MoreActivity.this));
			qdDialog = builder.create();
			break;
		}
		}
		// Only fontPaddingDialogId builds a dialog here, so showDialog must be called with that
		// id.
		return qdDialog.dialog;
	}
	
	private void showWakeLockDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.suoping_shijian,Color.parseColor("#9b9b9b"),14);
		builder.setPadding(DisplayUtil.dpToPx(this, 20.f));
		String[] offTimeoutArray = getResources().getStringArray(R.array.read_wakelock_array_jian);
		
		int wakeLockTimeout = QDReaderUserSetting.getInstance().getWakeLockTimeout();
		int wakeLockTimeoutIndex = 0;
		// Converts the stored timeout to a list position: 0 to 0, 1 to 4, 2 to 1, 5 to 2, 10 to 3,
		// and any other value to 0. For example, a stored 5 checks the third entry.
		switch (wakeLockTimeout) {
			case 0:
				
				break;
			case 1:
				wakeLockTimeoutIndex = 4;
					break;
			case 2:
				wakeLockTimeoutIndex = 1;
					break;
			case 5:
				wakeLockTimeoutIndex = 2;
					break;
			case 10:
				wakeLockTimeoutIndex = 3;
					break;
			default:
				break;
		}
		
		builder.setSingleChoiceItems(offTimeoutArray, wakeLockTimeoutIndex, new WakeLockListener(MoreActivity.this));
		builder.show();
	}

	private void applyScreenWakeLock(int newItemIndex) {
		// Case 0 clears FLAG_KEEP_SCREEN_ON and case 1 sets it on this window. Cases 2, 5 and 10
		// change the system screen-off timeout to that many minutes, for example 5 gives 300 *
		// 1000 = 300000 ms. Any other value does nothing.
		switch (newItemIndex) {
		case 0: {
			getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
			break;
		case 1: {
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					  android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
			break;
		case 2: {
			setScreenOffTimeout(120 * 1000);
		}
			break;
		case 5: {
			setScreenOffTimeout(300 * 1000);
		}
			break;
		case 10: {
			setScreenOffTimeout(600 * 1000);
		}
			break;
		}
	}
	
	private void setScreenOffTimeout(int timeoutMillis) {
		try {
			// Settings.System.putInt throws SecurityException without permission to write system
			// settings; it is logged here and the timeout stays unchanged.
			android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each helper is released only if it was created.
		if(ttsManager!=null){
			ttsManager.destroy();
		}
		if(readerMenuHelper != null){
			readerMenuHelper.destroy();
		}
	}
}

/*
 * Builds the reader's settings screen. onCreate inflates the layout, looks up each row and check
 * box, hides rows by feature flag and build, and sets the guard check box from stored settings.
 * onResume reads all stored setting pairs into check box states, attaches listener objects from
 * the same package to check boxes and rows, and registers a receiver for the download-success
 * broadcast, which onPause unregisters. Static package-level helpers give those listener classes
 * the update row, the message handler, string lookup and the version refresh, because the fields
 * and methods behind them are private. refreshVersionState switches the update row between two
 * text states and records which one in the row's tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.ImageInfo;
import format.epub.common.book.StringPair;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {
	private View backButton;
	BaseApplication app3;
	private RelativeLayout autoBuyLayout;// 自动购买
	private RelativeLayout updateNotifyLayout;
	private RelativeLayout resetLayout;// 重来
	private RelativeLayout readStyleLayout;// 阅读样式
	private RelativeLayout screenShowLayout;// 屏幕显示
	private RelativeLayout ttsLayout;// 朗读
	private RelativeLayout big5Layout;// 简繁体转换
	private RelativeLayout shelfLayout;// 本地
	private RelativeLayout guard360Layout;
	CheckBox guard360Check;
	private RelativeLayout introLayout;
	private RelativeLayout volumeKeyPageLayout;// 音量键翻页
	private CheckBox shelfCheck;
	private CheckBox volumeKeyPageCheck;
	private RelativeLayout updateVersionLayout;// 版本更新

	private RelativeLayout goodAssessLayout;// 好评

	private RelativeLayout feedbackLayout;// 意见反馈
	private RelativeLayout aboutLayout;// 关于
	private RelativeLayout comicCoverLayout;// 漫画封面
	private RelativeLayout comicTipLayout;// 阅读提示
	ImageView dividerLine;

	ImageView redPointIcon;
	TextView updateVersionText;
	ImageView redPointUpdateIcon;
	private TextView updateVersionContentText;
	private LoadingDialog settingHelper;

	private CheckBox hdCheck, autoDownloadNextCheck, big5Check, praiseCheck,
			autoBookmarkCheck;

	private RelativeLayout hdLayout, vibrateLayout, downloadMutilLayout,
			autoDownloadChapterLayout, noImageLayout;
	private CheckBox downloadVibrateCheck, downloadMutilCheck, noImageCheck;

	private CheckBox comicReadingTipCheck, comicCoverNoImageCheck;// 阅读提示,漫画封面

	ImageView goodAssessRedPoint;// 好评红点

	/**
	 * Created in a field initializer, so it exists before onCreate runs; listener classes reach it
	 * through getMessageHandler.
	 */
	private Handler messageHandler = new MoreMessageHandler(this);
	/**
	 * One receiver instance lives for the whole activity and is registered and unregistered in
	 * every resume and pause pair, so the same object must be reused rather than recreated.
	 */
	BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

	// 供同包的监听器类访问
	static RelativeLayout getUpdateVersionLayout(MoreActivity activity) {
		return activity.updateVersionLayout;
	}

	static Handler getMessageHandler(MoreActivity activity) {
		return activity.messageHandler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView below; calling it after the content is set
		// throws an AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Forces the status bar to stay visible on this screen, even if another window flag asks
		// for fullscreen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.more_layout);
		settingHelper = new LoadingDialog(this, (byte) 0);
		app3 = ((BaseApplication) this.getApplication());

		praiseCheck = (CheckBox) findViewById(R.id.read_praise);
		autoBuyLayout = (RelativeLayout) findViewById(R.id.normal_autobuy);
		updateNotifyLayout = (RelativeLayout) findViewById(R.id.normal_updatenotify);
		hdLayout = (RelativeLayout) findViewById(R.id.normal_hd_layout);
		vibrateLayout = (RelativeLayout) findViewById(R.id.normal_vibrate_layout);
		downloadMutilLayout = (RelativeLayout) findViewById(R.id.normal_downloadmutil_layout);
		autoDownloadChapterLayout = (RelativeLayout) findViewById(R.id.read_autoDownloadNextChapter_layout);
		noImageLayout = (RelativeLayout) findViewById(R.id.download_noimage_layout);
		comicCoverLayout=(RelativeLayout) findViewById(R.id.showcomiccover);
		comicTipLayout=(RelativeLayout) findViewById(R.id.showcomictip);
		dividerLine=(ImageView) findViewById(R.id.divider_line);
		readStyleLayout = (RelativeLayout) findViewById(R.id.read_style);
		screenShowLayout = (RelativeLayout) findViewById(R.id.screen_show);
		ttsLayout = (RelativeLayout) findViewById(R.id.read_tts);
		big5Layout = (RelativeLayout) findViewById(R.id.read_big5_layout);
		volumeKeyPageLayout = (RelativeLayout) findViewById(R.id.read_screenVolumeKeyPage_layout);

		resetLayout = (RelativeLayout) findViewById(R.id.other_reset);
		introLayout = (RelativeLayout) findViewById(R.id.other_intro);
		updateVersionLayout = (RelativeLayout) findViewById(R.id.other_updateversion);

		updateVersionContentText = (TextView) findViewById(R.id.other_updateversion_txt_content);
		redPointIcon = (ImageView) findViewById(R.id.icon_red_point);
		updateVersionText = (TextView) findViewById(R.id.other_updateversion_txt);
		redPointUpdateIcon = (ImageView) findViewById(R.id.icon_red_point_update);

		shelfCheck = (CheckBox) findViewById(R.id.normal_shelf_check);
		shelfLayout = (RelativeLayout) findViewById(R.id.normal_shelf);
		guard360Layout = (RelativeLayout) findViewById(R.id.qihoo_360guard_layout);
		// When comics are disabled, both comic rows and the divider above them are removed from
		// layout, not just made invisible.
		if (!ApiUrls.comicEnabled) {
			comicCoverLayout.setVisibility(View.GONE);
			comicTipLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		}
		// This must come after the update row, its two text views and both red point icons are
		// looked up above, because refreshVersionState writes to all of them.
		refreshVersionState();
		// Prefix check on the market name: a name starting with "36" or with "C" shows the guard
		// row; a name starting with any other text hides it.
		if (app.marketName.startsWith("C") || app.marketName.startsWith("36")) {
			guard360Layout.setVisibility(View.VISIBLE);
		} else {
			guard360Layout.setVisibility(View.GONE);
		}
		if (app.isNotSamsungBuild()) {
			updateVersionLayout.setVisibility(View.VISIBLE);
		} else {
			updateVersionLayout.setVisibility(View.GONE);
		}
		goodAssessLayout = (RelativeLayout) findViewById(R.id.other_give_goodassess);
		goodAssessRedPoint = (ImageView) findViewById(R.id.icon_red_point_goodassess);
		feedbackLayout = (RelativeLayout) findViewById(R.id.other_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.other_about);

		downloadVibrateCheck = (CheckBox) findViewById(R.id.normal_vibrate);
		downloadMutilCheck = (CheckBox) findViewById(R.id.normal_downloadmutil);
		noImageCheck = (CheckBox) findViewById(R.id.download_noimage);
		comicReadingTipCheck = (CheckBox) findViewById(R.id.download_noimage_1);// 阅读提示
		comicCoverNoImageCheck = (CheckBox) findViewById(R.id.download_noimage_2);// 漫画封面
		hdCheck = (CheckBox) findViewById(R.id.normal_hd);
		volumeKeyPageCheck = (CheckBox) findViewById(R.id.read_screenVolumeKeyPage);
		autoDownloadNextCheck = (CheckBox) findViewById(R.id.read_autoDownloadNextChapter);
		big5Check = (CheckBox) findViewById(R.id.read_big5);
		autoBookmarkCheck = (CheckBox) findViewById(R.id.download_autobookmark);
		backButton = findViewById(R.id.btnBack);

		guard360Check = (CheckBox) findViewById(R.id.qihoo_360guard_checkbox);
		// "SettingIsHas360Guard" is read with "0" as its default argument and "Setting360Guard"
		// with "-1". The branches below normalise the stored switch to "0" or "1" whenever the
		// install flag is "0" or "1".
		String SettingIsHas360Guard = SettingsStore.getSetting("SettingIsHas360Guard", "0");
		String Setting360Guard = SettingsStore.getSetting("Setting360Guard", "-1");
		// Trace: flag "1" with switch "-1" or "1" checks the box and stores "1"; flag "1" with
		// switch "0" unchecks it and stores "0". If the flag is neither "0" nor "1", the box keeps
		// its layout state and nothing is written.
		if ("1".equals(SettingIsHas360Guard)) {// 安装了360卫士
			if ("0".equals(Setting360Guard)) {
				guard360Check.setChecked(false);
				SettingsStore.setSetting("Setting360Guard", "0");
			} else if ("1".equals(Setting360Guard) || "-1".equals(Setting360Guard)) {
				guard360Check.setChecked(true);
				SettingsStore.setSetting("Setting360Guard", "1");
			}
		} else if ("0".equals(SettingIsHas360Guard)) {
			guard360Check.setChecked(false);// 未安装360卫士，需要手动打开
			SettingsStore.setSetting("Setting360Guard", "0");
		}

		// Attached only after the initial setChecked calls, so restoring the stored state does not
		// trigger the listener. It also receives the install flag string read at creation.
		guard360Check.setOnCheckedChangeListener(new Guard360SwitchListener(MoreActivity.this, SettingIsHas360Guard));

		findViewById(R.id.skin_setting).setOnClickListener(new SkinManagerClickListener(this));
		findViewById(R.id.login).setOnClickListener(new DefaultActionClickListener(this));
		findViewById(R.id.other_helpcenter).setOnClickListener(new HelpClickListener(this));

		// These three boxes start checked. onResume unchecks one only when its stored key is
		// present with a value other than "1".
		volumeKeyPageCheck.setChecked(true);
		comicReadingTipCheck.setChecked(true);
		comicCoverNoImageCheck.setChecked(true);
	}

	@Override
	protected void onResume() {

		// Each pair holds the setting key in second and the stored value in first, and keys are
		// compared ignoring case. On the first resume no check-change listeners are attached yet,
		// so restoring states here does not run them. On later resumes the listeners from the
		// previous pass are still attached while these calls run.
		ArrayList<StringPair> settings = BookQuery.getAllSettings();
		for (StringPair item : settings) {
			if (item.second.equalsIgnoreCase("SettingBig5")) {
				// Big5 and HD are checked for any value except "0", but the other boxes are
				// checked only for "1". For example, a stored "2" checks the big5 box but leaves
				// the auto-download box unchecked.
				if (item.first.equalsIgnoreCase("0"))
					big5Check.setChecked(false);
				else
					big5Check.setChecked(true);
			} else if (item.second.equalsIgnoreCase("SettingHD")) {
				if (item.first.equalsIgnoreCase("0"))
					hdCheck.setChecked(false);
				else
					hdCheck.setChecked(true);
			} else if (item.second.equalsIgnoreCase("SettingAutoDownloadNextChapter")) {
				if (item.first.equalsIgnoreCase("1"))
					autoDownloadNextCheck.setChecked(true);
				else
					autoDownloadNextCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingIsPraise")) {// 是否赞过本应用，1代表赞过
				if (item.first.equalsIgnoreCase("1"))
					praiseCheck.setChecked(true);
				else
					praiseCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingNewShelf")) {// 本地开关
				if (item.first.equalsIgnoreCase("1"))
					shelfCheck.setChecked(true);
				else
					shelfCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingDownloadVibrate")) {// 下载完毕震动开关
				if (item.first.equalsIgnoreCase("1"))
					downloadVibrateCheck.setChecked(true);
				else
					downloadVibrateCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingDownloadVipContentMutil")) {// 是否使用多线程下载
				if (item.first.equalsIgnoreCase("1"))
					downloadMutilCheck.setChecked(true);
				else
					downloadMutilCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingBookStoreNoImage")) {// 无图模式
				if (item.first.equalsIgnoreCase("1"))
					noImageCheck.setChecked(true);
				else
					noImageCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingComicReadingTip")) {// 阅读提示
				if (item.first.equalsIgnoreCase("1"))
					comicReadingTipCheck.setChecked(true);
				else
					comicReadingTipCheck.setChecked(false);
			}else if (item.second.equalsIgnoreCase("SettingComicCoverNoImage")) {// 漫画封面
				if (item.first.equalsIgnoreCase("1"))
					comicCoverNoImageCheck.setChecked(true);
				else
					comicCoverNoImageCheck.setChecked(false);
			} else if (item.second.equalsIgnoreCase("SettingUserToken")) {
				ImageInfo image = ImageInfo.saveUserToken(item.first);
				String s = image.findLocalFile(app);
				if (s != null) {
					s.length();
				}
			} else if (item.second.equalsIgnoreCase("SettingAutoDownloadBookMark")) {
				if (item.first.equalsIgnoreCase("1"))
					autoBookmarkCheck.setChecked(true);
				else
					autoBookmarkCheck.setChecked(false);
			}

			// This test stands outside the else-if chain above, so it runs for every pair,
			// whatever key matched there.
			if (item.second.equalsIgnoreCase("SettingVolumeKeyPage")) {
				if (item.first.equalsIgnoreCase("1"))
					volumeKeyPageCheck.setChecked(true);
				else
					volumeKeyPageCheck.setChecked(false);
			} else {
				downloadMutilCheck.setChecked(true);
			}
		}
		// A single instance is shared by every row and the back button below, and a new one is
		// created on each resume.
		MoreMenuClickListener listener = new MoreMenuClickListener(this);

		// hdCheck carries both a click and a check-change listener. On a tap, CompoundButton
		// toggles first, so HdSwitchListener runs before RestartDialogClickListener.
		hdCheck.setOnClickListener(new RestartDialogClickListener(this));

		hdCheck.setOnCheckedChangeListener(new HdSwitchListener(
				this));

		// Same pairing as hdCheck: a tap fires NewShelfSwitchListener through the toggle, then the
		// click listener.
		shelfCheck.setOnClickListener(new NoopClickListener(this));
		shelfCheck.setOnCheckedChangeListener(new NewShelfSwitchListener(this));

		praiseCheck.setOnCheckedChangeListener(new PraiseSwitchListener(this));

		downloadVibrateCheck.setOnCheckedChangeListener(new DownloadVibrateListener(this));

		downloadMutilCheck.setOnCheckedChangeListener(new VipContentMultiListener(this));
		autoDownloadNextCheck.setOnCheckedChangeListener(new AutoDownloadNextListener(this));
		noImageCheck.setOnCheckedChangeListener(new BookStoreNoImageListener(this));
		comicReadingTipCheck.setOnCheckedChangeListener(new ComicReadingTipListener(this));
		comicCoverNoImageCheck.setOnCheckedChangeListener(new ComicCoverNoImageListener(this));
		big5Check.setOnCheckedChangeListener(new Big5Listener(this));
		volumeKeyPageCheck.setOnCheckedChangeListener(new VolumeKeySwitchListener(this));// 音量键翻页监听器
		autoBookmarkCheck.setOnCheckedChangeListener(new AutoDownloadBookmarkListener(this));

		autoBuyLayout.setOnClickListener(listener);
		updateNotifyLayout.setOnClickListener(listener);
		resetLayout.setOnClickListener(listener);
		introLayout.setOnClickListener(listener);
		updateVersionLayout.setOnClickListener(listener);
		goodAssessLayout.setOnClickListener(listener);
		feedbackLayout.setOnClickListener(listener);
		aboutLayout.setOnClickListener(listener);
		readStyleLayout.setOnClickListener(listener);
		screenShowLayout.setOnClickListener(listener);
		ttsLayout.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		shelfLayout.setOnClickListener(listener);
		// The filter matches only this one action string. The broadcast must use exactly this
		// action to reach downloadReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jaltelio.QDReader.NetworkAccess.apk.DOWNLOAD_SUC");
		registerReceiver(downloadReceiver, filter);

		// The superclass resume runs last, after all state is restored, listeners are set and the
		// receiver is registered.
		super.onResume();
	}

	/**
	 * Package-level bridge so listener classes can rerun the private refresh, for example after
	 * the update state changes.
	 */
	static void refreshVersionState(MoreActivity activity) {
		activity.refreshVersionState();
	}

	// 刷新版本更新状态
	private void refreshVersionState() {

		// Only "1" shows the feedback red point and "0" hides it. Any other value, including the
		// "-1" default when nothing is stored, leaves the icon as it was.
		String isReddot = SettingsStore.getSetting("SettingFeedBackNew", "-1");// 1为显示；0为隐藏
		if ("1".contains(isReddot)) {
			redPointIcon.setVisibility(View.VISIBLE);
		} else if ("0".contains(isReddot)) {
			redPointIcon.setVisibility(View.GONE);
		} 

		// When an update is available the tag is 0, the first pair of strings is shown and the
		// update red point appears. Otherwise the tag is 1, the second pair is shown and the red
		// point is removed. Both branches clear any compound drawables on the title.
		if (com.jaltelio.QDReader.update.DownloadUi.isUpdateAvailable()) {
			updateVersionLayout.setTag(0);
			updateVersionText.setText(loadString(R.string.ling_liuliang_gengxin));
			updateVersionContentText.setText(loadString(R.string.dianji_cichu_gengxin));
			updateVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			redPointUpdateIcon.setVisibility(View.VISIBLE);
		} else {
			updateVersionLayout.setTag(1);
			updateVersionText.setText(loadString(R.string.jiancha_gengxin));
			updateVersionContentText.setText(loadString(R.string.huoqu_zuixin_banben));
			updateVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			redPointUpdateIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Balances the registerReceiver in onResume. Without it, the receiver would leak when the
		// activity stops, and the next resume would register the same instance again.
		unregisterReceiver(downloadReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Package-level bridge to the private loadString, for listener classes that need resource
	 * text.
	 */
	static String loadString(MoreActivity activity, int id) {
		return activity.loadString(id);
	}

	private String loadString(int id) {
		// An id that is not a string resource makes getString throw Resources.NotFoundException;
		// no fallback is applied.
		return getResources().getString(id);
	}
}

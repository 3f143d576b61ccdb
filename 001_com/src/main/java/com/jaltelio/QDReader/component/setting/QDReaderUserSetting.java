/*
 * Holds the reader's display, paging, TTS and comment preferences in one process-wide instance,
 * each mirrored as a string in QDConfig under a Setting… key. The constructor only sets defaults.
 * loadSettings then overwrites fields from stored strings, so getters return the constructor
 * defaults until it has run. Most setters update the field and write through saveSetting at once.
 * Some values, such as the comment-count tip, author comments, TTS mode and state, teenager mode
 * and P1 to P4, have no field and are parsed from QDConfig on every call. Night mode is read from
 * and passed to QDThemeManager rather than kept here.
 */
package com.jaltelio.QDReader.component.setting;

import android.graphics.Color;
import android.text.TextUtils;

import com.qd.ui.component.helper.DisplayUtils;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDReaderUserSetting {
	/**
	 * Created on the first getInstance call, under the class lock.
	 */
	private static QDReaderUserSetting instance;
	private int fontColor;
	private int backColor;
	private int brightness;
	private int systemBrightness;
	private int backImage;
	/**
	 * The dp-based 18 only serves as loadSettings' fallback, and on large screens that fallback
	 * becomes 22; a stored SettingFontSize always replaces either.
	 */
	private int fontSize = DensityUtil.dpToPx(18.0F);
	private int screenWidth;
	private int screenHeight;
	private float audioPlaySpeed;
	private int screenOrientation;
	private int pageSwitch;
	private int autoScroll;
	private int wakeLock;
	private String colorChangePos;
	private String backColorChangePos;
	private String backImagePath;
	private int volumeKeyPage;
	private int fullScreen;
	private int hideNav;
	private int readAreaTipShow;
	private int paraCommentTipShow;
	private int showParaTip;
    private int showMidPage;
	private int showEssence;
	private int showHotComment;
	/**
	 * Set in the constructor. getSetting and saveSetting fetch it again if it is null, but the
	 * getters that call config.GetSetting directly do not.
	 */
	private QDConfig config;
	private String font;
	private int lineHeight;
	private int readPadding;
	private int helpReaderShown;
	private int readTextNoImage;
	private int showChapterComment;
	private int singleHandMode;
	/**
	 * An empty value means unset, and getBig5Value then picks "1" or "0" from the locale.
	 */
	private String big5;
	/**
	 * Kept in memory only, true until a payment screen reports a payment.
	 */
	private boolean firstPay = true;
	private String ttsVoicer;
	private String ttsSpeakerName;
	private int ttsSpeakerType;

    /**
     * Persisted as "1" or "0" under SettingAutoDownloadNextChapter.
     */
    private boolean autoDownloadNextChapter;

	/**
	 * Defaults here are the fallbacks for fields that loadSettings reads with
	 * String.valueOf(this.field): backColor, brightness, systemBrightness, lineHeight, pageSwitch,
	 * autoScroll, ttsVoicer and readPadding. Other fields get their own literal fallbacks in
	 * loadSettings. For example, with nothing stored, wakeLock starts at 2 here but becomes 0
	 * after loadSettings, and ttsSpeakerType goes from 0 to 1.
	 */
	private QDReaderUserSetting() {
		super();
		AppMethodBeat.i(116847);
		this.brightness = 5;
		this.systemBrightness = 1;
		this.backColor = Color.parseColor("#D4C2A3");
		this.backImage = 1;
        this.audioPlaySpeed = 1.0f;
		this.pageSwitch = 2;
		this.autoScroll = 50;
		this.wakeLock = 2;
		this.fullScreen = 1;
		this.hideNav = 1;
		this.volumeKeyPage = 1;
		this.lineHeight = 3;
		this.readPadding = 5;
		this.readTextNoImage = 1;
		this.ttsVoicer = "3";
		this.showChapterComment = 0;
		this.readAreaTipShow = 0;
		this.paraCommentTipShow = 0;
		this.showParaTip = 0;
		this.showEssence = 0;
		this.showHotComment = 0;
        this.showMidPage = 0;
		this.ttsSpeakerName = "";
		this.ttsSpeakerType = 0;
		config = QDConfig.getInstance();
		AppMethodBeat.o(116847);
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance. It does not call
	 * loadSettings, so callers must do that before relying on stored values.
	 */
	public static synchronized QDReaderUserSetting getInstance() {
		AppMethodBeat.i(116833);
		if (instance == null) {
			instance = new QDReaderUserSetting();
		}
		QDReaderUserSetting qdReaderUserSetting = instance;
		AppMethodBeat.o(116833);
		return qdReaderUserSetting;
	}

	public int getScreenWidth() {
		return screenWidth;
	}


    public void setTtsSpeakerType(int type){
	    AppMethodBeat.i(117175);
	    this.ttsSpeakerType = type;
        // Saved as a decimal string, which loadSettings reads back with Integer.parseInt.
        saveSetting("SettingTTSSpeakerType", "" + type);
        AppMethodBeat.o(117175);
    }

	public int getScreenOrientation() {

		return screenOrientation;
	}

	public void setVolumeKeyPage(int vk) {
		AppMethodBeat.i(117052);
		this.volumeKeyPage = vk;
        saveSetting("SettingVolumeKeyPage", String.valueOf(vk));
		AppMethodBeat.o(117052);
	}

	public int getShowEssence() {
		return showEssence;
	}

	public void setWakeLock(int wl) {
		AppMethodBeat.i(117041);
		this.wakeLock = wl;
        saveSetting("SettingWakeLock", String.valueOf(wl));
		AppMethodBeat.o(117041);
	}

	public int getShowHelpReader() {

		return helpReaderShown;
	}

	public int getShowHotComment() {
		return showHotComment;
	}

	public int getShowMidPage() {
		return showMidPage;
	}

	public int getParaCommentTipShow() {
		return paraCommentTipShow;
	}

	public int getShowParaTip() {
		return showParaTip;
	}

	/**
	 * The chapter-comment mode (1 on), loaded from SettingShowChapterCommentV666.
	 */
	public int getShowChapterComment() {
		return showChapterComment;
	}

	/**
	 * 1 once the reader has shown the chapter-comment count tip; read from storage on each call.
	 */
	public int getSettingCommentCountTipShown() {
		// Integer.valueOf runs outside any catch, so a non-numeric stored value throws
		// NumberFormatException to the caller; the same holds for the other direct config getters
		// below.
		return Integer.valueOf(config.GetSetting("SettingCommentCountTipShown", "0"));
	}

	public void setSettingCommentCountTipShown(int shown) {
		saveSetting("SettingCommentCountTipShown", String.valueOf(shown));
	}

	// author comments in the reader: 1 on (default), 0 off
	public int getAuthorCommentSetting() {
		return Integer.valueOf(config.GetSetting("SettingAuthorComment", "1"));
	}

	public void setAuthorCommentSetting(int open) {
		saveSetting("SettingAuthorComment", String.valueOf(open));
	}

	// the chapter-end page switch: 1 on (default), 0 off
	public int getChapterEndSwitch() {
		return Integer.valueOf(config.GetSetting("SettingChapterEndSwitch", "1"));
	}

	public void setChapterEndSwitch(int open) {
		saveSetting("SettingChapterEndSwitch", String.valueOf(open));
	}

	// the directory's order: 2 ascending, else descending
	public int getDirectorySortType() {
		return Integer.valueOf(config.GetSetting("SettingDirectorySortType", "0"));
	}

	public void setDirectorySortType(int type) {
		saveSetting("SettingDirectorySortType", String.valueOf(type));
	}

	public int getTtsMode() {
		return Integer.valueOf(config.GetSetting("SettingTtsMode", "0"));
	}

	public void setTtsMode(int mode) {
		saveSetting("SettingTtsMode", String.valueOf(mode));
	}

	public int getTtsState() {
		return Integer.valueOf(config.GetSetting("SettingTtsState", "0"));
	}

	public void setTtsState(int state) {
		saveSetting("SettingTtsState", String.valueOf(state));
	}

	// 1 while a custom background picture is in use
	public int getCustomBgFlag() {
		return Integer.valueOf(config.GetSetting("SettingCustomBgFlag", "0"));
	}

	public void setCustomBgFlag(int flag) {
		saveSetting("SettingCustomBgFlag", String.valueOf(flag));
	}

	public int getSystemBrightness() {

		return systemBrightness;
	}

	public String getTtsSpeakerName() {
	    return ttsSpeakerName;
    }

	public int getTtsSpeakerType(){
	    return ttsSpeakerType;
    }

	public int getVolumeKeyPage() {

		return volumeKeyPage;
	}

	public int getWakeLock() {
		return this.wakeLock;
	}

	/**
	 * Only the value 1 counts as hidden; any other stored number means the navigation bar shows.
	 */
	public boolean isHideNav() {

		return	this.hideNav == 1;
	}

	/**
	 * All reads share one try block. If a stored string fails to parse, every field after it keeps
	 * its current value, fields before it keep their newly loaded values, and the exception is
	 * only logged. Calling this again refreshes every field and the screen size from storage.
	 */
	public void loadSettings() {
		AppMethodBeat.i(116908);
		try {
			this.fontColor = Integer.valueOf(getSetting("SettingFontColor", String.valueOf(Color.parseColor("#4a351a"))));
			this.backColor = Integer.valueOf(getSetting("SettingBackColor", String.valueOf(this.backColor)));
			this.brightness = Integer.valueOf(getSetting("SettingBrightness", String.valueOf(this.brightness)));
			this.systemBrightness = Integer.valueOf(getSetting("SettingSystemBrightness", String.valueOf(this.systemBrightness)));
			this.backImage = Integer.valueOf(getSetting("SettingBackImage", "1"));

			// Only the fallback changes here; the next line still prefers a saved SettingFontSize.
			if (DeviceProfile.isLargeScreen(ApplicationContext.getInstance())){
			    this.fontSize = 22;
			}
			this.fontSize = Integer.valueOf(getSetting("SettingFontSize", String.valueOf(this.fontSize)));
			this.lineHeight = Integer.valueOf(getSetting("SettingLineHeight", String.valueOf(this.lineHeight)));
			this.pageSwitch = Integer.valueOf(getSetting("SettingPageSwitch", String.valueOf(this.pageSwitch)));
			this.autoScroll = Integer.valueOf(getSetting("SettingAutoScroll", String.valueOf(this.autoScroll)));
			this.big5 = getSetting("SettingBig5", "");
			this.screenOrientation = Integer.valueOf(getSetting("SettingScreenOrientation", "1"));
			this.fullScreen = Integer.valueOf(getSetting("SettingFullScreen", "1"));
			this.hideNav = Integer.valueOf(getSetting("SettingHideNav", "1"));
			this.backImagePath = getSetting("SettingBackImagePath", "");
			this.volumeKeyPage = Integer.valueOf(getSetting("SettingVolumeKeyPage", "1"));
			// Only "1", in any letter case, turns the option on; anything else, including a
			// missing key, turns it off.
			this.autoDownloadNextChapter = getSetting("SettingAutoDownloadNextChapter", "0").equalsIgnoreCase("1");
			this.colorChangePos = getSetting("SettingColorChangePos", "");
			this.backColorChangePos = getSetting("SettingBackColorChangePos", "");
			Integer.valueOf(getSetting("SettingReadAdShowCounts", "0"));
			this.wakeLock = Integer.valueOf(getSetting("SettingWakeLock", "0"));
			Integer.valueOf(getSetting("SettingTTSSpeed", "5"));
			this.audioPlaySpeed = Float.valueOf(getSetting("SettingAudioPlaySpeed","1.0"));
			getSetting("SettingTTSPitch", "5");
			this.ttsVoicer = getSetting("SettingTTSVoicer", ttsVoicer);
			getSetting("SettingTTSLowerVersion", "0");
			Integer.valueOf(getSetting("SettingTTSType", "0"));
			Integer.valueOf(getSetting("SettingTTSUpdateTipShow", "0"));
			getSetting("SettingPopMenu", "");
			this.readPadding = Integer.valueOf(getSetting("SettingReadPadding", String.valueOf(this.readPadding)));
			this.font = getSetting("SettingFont", "");
			getSetting("SettingFontName", "");
			Integer.valueOf(getSetting("SettingShowInteractionHelp", "0"));
			this.helpReaderShown = Integer.valueOf(getSetting("ShowHelpReader", "0"));
			Integer.valueOf(getSetting("SettingFirstSwitchPage", "-1"));
			Integer.valueOf(getSetting("SettingIsPraise", "0"));
			this.readTextNoImage = Integer.valueOf(getSetting("SettingReadTextNoImage", "1"));
			// This must be read before showParaTip and showEssence, because they inherit it when
			// nothing is stored for them.
			this.showChapterComment = Integer.valueOf(getSetting("SettingShowChapterCommentV666", "1"));
			this.singleHandMode = Integer.valueOf(getSetting("SettingOpenSingleHandMode", "0"));
			this.readAreaTipShow = Integer.valueOf(getSetting("SettingReadAreaTipShow", "1"));
			this.paraCommentTipShow = Integer.valueOf(getSetting("SettingReadParaCommentTipShow", "0"));
			this.showParaTip = Integer.valueOf(getSetting("SettingShowParaTip", "-1"));
			// -1 is the fallback for a missing key. For example, with no SettingShowParaTip stored
			// and chapter comments at 1, showParaTip becomes 1.
			if (this.showParaTip == -1) {
				this.showParaTip = this.showChapterComment;
			}
			this.showEssence = Integer.valueOf(getSetting("SettingShowEssence", "-1"));
			if (this.showEssence == -1) {
				this.showEssence = this.showChapterComment;
			}
			this.showHotComment = Integer.valueOf(getSetting("SettingShowHotComment", "1"));
			// The key is whatever SettingKeys.showMidPageKey holds at this moment, which
			// loadShowMidPage rewrites per user.
			this.showMidPage = Integer.valueOf(getSetting(SettingKeys.showMidPageKey, "1"));
			// Index 0 is the width and 1 the height. Values set through setScreenWidth or
			// setScreenHeight are replaced on every load.
			final int[] screenSize = DisplayUtils.getScreenSize(ApplicationContext.getInstance());
			this.screenWidth = screenSize[0];
			this.screenHeight = screenSize[1];
			this.ttsSpeakerName = getSetting("SettingTTSSpeakerName", "");
			this.ttsSpeakerType = Integer.parseInt(getSetting("SettingTTSSpeakerType", "1"));
		} catch (Exception e) {
			Logger.exception(e);
		}
		AppMethodBeat.o(116908);
	}

	public boolean isAutoDownloadNextChapter() {
		AppMethodBeat.i(117003);
		// Teenager mode forces false without touching the stored flag, so the saved choice returns
		// once the mode is off.
		if (QDAppConfigHelper.isTeenagerModeOn()) {
			AppMethodBeat.o(117003);
			return false;
		}
		boolean isOn = this.autoDownloadNextChapter;
		AppMethodBeat.o(117003);
		return isOn;
	}

    /**
     * Rebinds the shared mid-page key to the user id from the token. Later loadSettings and
     * setShowMidPage calls use this per-user key. Writing the value back stores "1" for a user who
     * had no entry yet.
     */
    public void loadShowMidPage(){
		AppMethodBeat.i(117168);
        SettingKeys.showMidPageKey = "SettingShowMidPage" + DeviceProfile.getUserIdFromToken();
        this.showMidPage = Integer.valueOf(getSetting(SettingKeys.showMidPageKey, "1"));
        setShowMidPage(showMidPage);
        AppMethodBeat.o(117168);
    }

	/**
	 * The value is stored as given; every numeric setter converts to a decimal string first.
	 */
	public void saveSetting(String key, String value) {
		AppMethodBeat.i(116916);
		if (config == null) {
			config = QDConfig.getInstance();
		}
		this.config.SetSetting(key, value);
		AppMethodBeat.o(116916);
	}

	public void setAutoDownloadNextChapter(boolean is_auto_download) {
		AppMethodBeat.i(117063);
		this.autoDownloadNextChapter = is_auto_download;
		saveSetting("SettingAutoDownloadNextChapter", is_auto_download ? "1" : "0");
		AppMethodBeat.o(117063);
	}

	public void setAutoScroll(int sl) {
		AppMethodBeat.i(117038);
		this.autoScroll = sl;
        saveSetting("SettingAutoScroll", String.valueOf(sl));
		AppMethodBeat.o(117038);
	}

	public void setBackColor(int color) {
		AppMethodBeat.i(117032);
		this.backColor = color;
        saveSetting("SettingBackColor", String.valueOf(color));
		AppMethodBeat.o(117032);
	}

	/**
	 * String.valueOf on a null String stores the text "null", which the next loadSettings reads
	 * back as is; setBackImagePath, setBig5 and setColorChangePos behave the same way.
	 */
	public void setBackColorChangePos(String bccp) {
		AppMethodBeat.i(117058);
		this.backColorChangePos = bccp;
        saveSetting("SettingBackColorChangePos", String.valueOf(bccp));
		AppMethodBeat.o(117058);
	}

	public void setBackImage(int color) {
		AppMethodBeat.i(117033);
		this.backImage = color;
        saveSetting("SettingBackImage", String.valueOf(color));
		AppMethodBeat.o(117033);
	}

	public void setBackImagePath(String path) {
		AppMethodBeat.i(117060);
		this.backImagePath = path;
        saveSetting("SettingBackImagePath", String.valueOf(path));
		AppMethodBeat.o(117060);
	}

	public void setBig5(String newValue) {
		AppMethodBeat.i(117062);
		this.big5 = newValue;
        saveSetting("SettingBig5", String.valueOf(newValue));
		AppMethodBeat.o(117062);
	}
	
	public void setBrightness(int brightness) {
		AppMethodBeat.i(117020);
		this.brightness = brightness;
        saveSetting("SettingBrightness", String.valueOf(brightness));
		AppMethodBeat.o(117020);
	}

	/**
	 * A null or empty font, "-2", or any value starting with "-3" counts as default. For example,
	 * "-31" gives true and "a.ttf" gives false.
	 */
	public boolean isDefaultFont() {
		AppMethodBeat.i(116967);
		String font = getFont();
		boolean isDefault = false;
		if (!TextUtils.isEmpty(font)) {
			if (!"-2".equals(font) && !font.startsWith("-3")) {
				isDefault = false;
				AppMethodBeat.o(116967);
				return isDefault;
			}
		}
		isDefault = true;
		AppMethodBeat.o(116967);
		return isDefault;
	}

    public void setFirstSwitchPage(int isFirst) {
		AppMethodBeat.i(117109);
        saveSetting("SettingFirstSwitchPage", String.valueOf(isFirst));
		AppMethodBeat.o(117109);
    }

    /**
     * Returns the stored string or defaultValue; callers do their own parsing.
     */
    public String getSetting(String key, String defaultValue) {
		AppMethodBeat.i(116913);
        if (config == null) {
			config = QDConfig.getInstance();
        }
        String value = config.GetSetting(key, defaultValue);
		AppMethodBeat.o(116913);
        return value;
    }
    public void setFont(String font) {
		AppMethodBeat.i(117096);
        this.font = font;
        saveSetting("SettingFont", font);
		AppMethodBeat.o(117096);
    }
    
	/**
	 * Reads the store with a fallback of 0, unlike loadSettings, which falls back to #4a351a, so 0
	 * here means no colour was ever saved.
	 */
	public int getSavedFontColor() {
		AppMethodBeat.i(117131);
        int color = Integer.valueOf(this.config.GetSetting("SettingFontColor", "0"));
		AppMethodBeat.o(117131);
        return color;
    }
    
	public void setFontColor(int color) {
		AppMethodBeat.i(117028);
		this.fontColor = color;
        saveSetting("SettingFontColor", String.valueOf(color));
		AppMethodBeat.o(117028);
	}


	public int getAutoScroll() {
		return this.autoScroll;
	}

	public void setColorChangePos(String said) {
		AppMethodBeat.i(117057);
		this.colorChangePos = said;
        saveSetting("SettingColorChangePos", String.valueOf(said));
		AppMethodBeat.o(117057);
	}

	public int getBackColor() {
		return this.backColor;
	}

	public void setFontSize(int size) {
		AppMethodBeat.i(117015);
		this.fontSize = size;
        saveSetting("SettingFontSize", String.valueOf(size));
		AppMethodBeat.o(117015);
	}

	public String getBackColorChangePos() {
		return this.backColorChangePos;
	}

	public void setFullScreen(int fs) {
		AppMethodBeat.i(117048);
		this.fullScreen = fs;
        saveSetting("SettingFullScreen", String.valueOf(fs));
		AppMethodBeat.o(117048);
	}

	public int getBackImage() {
		return this.backImage;
	}

	public void setHideNav(int hn) {
		AppMethodBeat.i(117051);
		this.hideNav = hn;
        saveSetting("SettingHideNav", String.valueOf(hn));
		AppMethodBeat.o(117051);
	}

	public String getBackImagePath() {
		return this.backImagePath;
	}
	
	/**
	 * Nothing is saved here; getNightMode and getThemeMode read the mode back from QDThemeManager.
	 */
	public void applyTheme(int night) {
		AppMethodBeat.i(117044);
		QDThemeManager.setNightMode(night);
		AppMethodBeat.o(117044);
	}

	/**
	 * Computed on each call and never saved, so with nothing stored a "tw" locale code gives "1"
	 * and any other code gives "0".
	 */
	public String getBig5Value() {
		AppMethodBeat.i(116959);
		String big5Value;
		if (TextUtils.isEmpty(this.big5)) {
			if (ScreenUtil.getLocaleCode().equals("tw")) {
				big5Value = "1";
			} else {
				big5Value = "0";
			}
			AppMethodBeat.o(116959);
			return big5Value;
		}
		big5Value = this.big5;
		AppMethodBeat.o(116959);
		return big5Value;
	}

	public void setLineHeight(int size) {
		AppMethodBeat.i(117053);
		this.lineHeight = size;
        saveSetting("SettingLineHeight", String.valueOf(size));
		AppMethodBeat.o(117053);
	}

	public int getBrightness() {

		return this.brightness;
	}

	public void setAudioPlaySpeed(float speed) {
		AppMethodBeat.i(117068);
		this.audioPlaySpeed = speed;
		saveSetting("SettingAudioPlaySpeed", "" + speed);
		AppMethodBeat.o(117068);
	}

	public String getFont() {
		return this.font;
	}

    public void setSingleHandMode(int m) {
		AppMethodBeat.i(117141);
        this.singleHandMode = m;
        saveSetting("SettingOpenSingleHandMode", String.valueOf(m));
		AppMethodBeat.o(117141);
    }
    
	public int getFontColor() {

		return this.fontColor;
	}

    public void setPageSwitch(int ps) {
		AppMethodBeat.i(117037);
		this.pageSwitch = ps;
        saveSetting("SettingPageSwitch", String.valueOf(ps));
		AppMethodBeat.o(117037);
    }
    
	public String getColorChangePos() {
		return this.colorChangePos;
	}

    public void setReadAreaTipShow(int tip) {
		AppMethodBeat.i(117011);
        this.readAreaTipShow = tip;
        saveSetting("SettingReadAreaTipShow", String.valueOf(tip));
		AppMethodBeat.o(117011);
    }

	public int getFontSize() {
		return this.fontSize;
	}

    public void setReadPadding(int padding) {
		AppMethodBeat.i(117092);
        this.readPadding = padding;
        saveSetting("SettingReadPadding", String.valueOf(padding));
		AppMethodBeat.o(117092);
    }

	public int getFullScreen() {
		return this.fullScreen;
	}

    public void setReadTextNoImage(int noImage) {
		AppMethodBeat.i(117116);
        this.readTextNoImage = noImage;
        saveSetting("SettingReadTextNoImage", String.valueOf(noImage));
		AppMethodBeat.o(117116);
    }

	public int getHideNav() {
		return this.hideNav;
	}

	/**
	 * 1 when the reader shows the status bar, that is when full screen is off.
	 */
	public int getShowStatusBar() {
		// For example, fullScreen 1 gives 0, and 0 or any other value gives 1.
		return this.fullScreen == 1 ? 0 : 1;
	}

	/**
	 * 1 when the reader shows the navigation bar, that is when hide-nav is off.
	 */
	public int getShowNavigationBar() {
		// Same mapping as getShowStatusBar, applied to hideNav.
		return this.hideNav == 1 ? 0 : 1;
	}

	public int getStatusBarMode() {
		return getShowStatusBar();
	}

	public int getNavigationBarMode() {
		return getShowNavigationBar();
	}

	/**
	 * The reader's orientation setting (Configuration.ORIENTATION_LANDSCAPE = 2).
	 */
	public int getScreenMode() {
		return this.screenOrientation;
	}

	public int getNightMode() {
		return QDThemeManager.getNightMode();
	}

	/**
	 * The account's teenager-mode status as last saved (0 off); read from storage on each call.
	 */
	public int getTeenagerModeStatus() {
		// isAutoDownloadNextChapter calls QDAppConfigHelper.isTeenagerModeOn rather than this
		// method.
		return Integer.valueOf(config.GetSetting("SettingTeenagerModeOpen", "0"));
	}

	/**
	 * Memory only and not saved; the next loadSettings replaces it with the measured height.
	 */
	public void setScreenHeight(int height) {
		this.screenHeight = height;
	}

	public int getEyeProtection() {
		AppMethodBeat.i(117136);
        int eye = Integer.valueOf(config.GetSetting("SettingIsEyeProtection", "0"));
		AppMethodBeat.o(117136);
        return eye;
    }

	/**
	 * Memory only, like setScreenHeight.
	 */
	public void setScreenWidth(int width) {
		this.screenWidth = width;
	}

	/**
	 * Returns the same value as getNightMode.
	 */
	public int getThemeMode() {
		AppMethodBeat.i(116934);
		int themeMode = QDThemeManager.getNightMode();
		AppMethodBeat.o(116934);
		return themeMode;
	}

	public void setScreenOrientation(int orientation) {
		AppMethodBeat.i(117055);
		this.screenOrientation = orientation;
        saveSetting("SettingScreenOrientation", String.valueOf(orientation));
		AppMethodBeat.o(117055);
	}

	public int getLineHeight() {
		return lineHeight;
	}
	
	 public void setShowEssence(int show) {
		 AppMethodBeat.i(117156);
        this.showEssence = show;
        saveSetting("SettingShowEssence", String.valueOf(show));
		AppMethodBeat.o(117156);
    }


    /**
     * The bump is written into the field but not saved. For example, a stored 1.25 is returned as
     * 1.3 and stays 1.3, so later calls do not match and do not bump again until a set or reload
     * restores 1.25.
     */
    public float getAudioPlaySpeed() {
       // 0.75、1.25、1.75 倍速时加 0.05
	   if (audioPlaySpeed == 0.75f || audioPlaySpeed == 1.25f|| audioPlaySpeed == 1.75f) {
		   audioPlaySpeed += 0.05f;
	   }
       return audioPlaySpeed;
    }

    public void setShowHelpReader(int show) {
		AppMethodBeat.i(117105);
        this.helpReaderShown = show;
        saveSetting("ShowHelpReader", String.valueOf(show));
		AppMethodBeat.o(117105);
    }

    public int getSingleHandMode() {
        return singleHandMode;
    }

	 public void setShowHotComment(int show) {
		 AppMethodBeat.i(117158);
        this.showHotComment = show;
        saveSetting("SettingShowHotComment", String.valueOf(show));
		AppMethodBeat.o(117158);
    }

    public int getPageSwitch() {
        return pageSwitch;
    }
    /**
     * The key depends on loadShowMidPage having set the per-user name first.
     */
    public void setShowMidPage(int show) {
		AppMethodBeat.i(117161);
        this.showMidPage = show;
        saveSetting(SettingKeys.showMidPageKey, String.valueOf(show));
		AppMethodBeat.o(117161);
    }

    public int getReadAreaTipShow() {
        return readAreaTipShow;
    }

	public void setParaCommentTipShow(int show) {
		AppMethodBeat.i(117125);
		this.paraCommentTipShow = show;
		saveSetting("SettingReadParaCommentTipShow", String.valueOf(show));
		AppMethodBeat.o(117125);
	}

    public int getReadPadding() {
        return readPadding;
    }

	public void setShowParaTip(int show) {
		AppMethodBeat.i(117152);
		this.showParaTip = show;
		saveSetting("SettingShowParaTip", String.valueOf(show));
		AppMethodBeat.o(117152);
	}

    public int getReadTextNoImage() {
        return readTextNoImage;
    }

	public void setSystemBrightness(int sb) {
		AppMethodBeat.i(117024);
		this.systemBrightness = sb;
        saveSetting("SettingSystemBrightness", String.valueOf(sb));
		AppMethodBeat.o(117024);
	}

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setTtsSpeakerName(String ttsSpeakerName){
	    AppMethodBeat.i(117171);
	    this.ttsSpeakerName = ttsSpeakerName;
        saveSetting("SettingTTSSpeakerName", ttsSpeakerName);
        AppMethodBeat.o(117171);
    }

    /**
     * Not persisted, so the flag is true again in every new process.
     */
    public void setSettingIsFirstPay(boolean isFirstPay) {
        this.firstPay = isFirstPay;
    }

    public boolean isFirstPay() {
        return this.firstPay;
    }

    /**
     * getBig5Value under the name the older reader screens use.
     */
    public String getBig5Setting() {
        return getBig5Value();
    }

    // true when the font path is empty, "-2" or starts with "-3"
    public boolean isPraiseUnset() {
        // Gives the same result as isDefaultFont for every font value.
        String fontPath = getFont();
        return TextUtils.isEmpty(fontPath) || "-2".equals(fontPath) || fontPath.startsWith("-3");
    }

    /**
     * Stores the chapter-comment mode under the key loadSettings reads it from.
     */
    public void setShowChapterComment(int isShow) {
        // Written without the tracing markers the other setters use, but otherwise the same
        // write-through.
        this.showChapterComment = isShow;
        saveSetting("SettingShowChapterCommentV666", String.valueOf(isShow));
    }

    // p1..p4 of the reader's stat string (QDReaderActivity.configReadMenuLayouts), read from the store
    public int getSettingP1() {
        // Parsed on every call, with 0 when nothing is stored.
        return Integer.valueOf(config.GetSetting("SettingP1", "0"));
    }

    public int getSettingP2() {
        return Integer.valueOf(config.GetSetting("SettingP2", "0"));
    }

    public int getSettingP3() {
        return Integer.valueOf(config.GetSetting("SettingP3", "0"));
    }

    public boolean isSettingP4() {
        // Only the exact string "1" gives true.
        return "1".equals(config.GetSetting("SettingP4", "0"));
    }
}

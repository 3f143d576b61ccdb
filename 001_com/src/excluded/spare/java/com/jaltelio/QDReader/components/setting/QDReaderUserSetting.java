/*
 * Keeps the reader's display, paging and text-to-speech preferences in memory and mirrors them
 * into QDConfig string settings. The constructor sets in-code defaults. loadSettings then replaces
 * each field with its stored value, parsing numbers from strings and using the current field or a
 * literal as the fallback. Each setter changes its field and writes it through saveSetting at
 * once, so the stored and cached values stay in step. The exceptions are firstPay, which is never
 * persisted, and the theme mode, which lives in QDThemeManager. A few getters read QDConfig
 * directly instead of a field.
 */
package com.jaltelio.QDReader.components.setting;

import android.graphics.Color;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.Map;

public class QDReaderUserSetting {
    /**
     * Created on the first call to the synchronized getInstance.
     */
    private static QDReaderUserSetting instance;
    /**
     * Re-fetched in saveSetting if it is ever null.
     */
    private QDConfig config;
    private int fontSize;
    private int brightness;
    private int systemBrightness;
    private int fontColor;
    private int backColor;
    private int backImage;
    private int pageSwitch;
    private int autoScroll;
    private int wakeLock;
    private int fullScreen;
    private int volumeKeyPage;
    private int readTextNoImage;
    private int lineHeight;
    private int screenOrientation;// 手机切换屏幕
    private String colorChangePos;
    private String backColorChangePos;
    private String backImagePath;// 自定义背景图路径
    private String big5Setting;//BIG5设置
    private int engineViewWidth;
    private int engineViewHeight;

    private int ttsSpeed;
    private String ttsVoicer;
    private String ttsLowerVersion;
    private int ttsType;
    private int ttsUpdateTipShow;
    private String fontPath;
    private String fontName;
    private String popMenu;
    private boolean firstPay;
    private boolean autoDownloadNextChapter;
    private int readPadding;
    private int showHelpReader;
    //是否展示互动帮助
    private int showInteractionHelp;
    //阅读页广告展示次数
    private int readAdShowCounts;
    private int firstSwitchPage;
    // 是否点赞
    private int praiseFlag;
    // 书籍目录排序
    private int directoryDesc;
    //是否展示章节评论
    private int showChapterComment;

    private QDReaderUserSetting() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        config = QDConfig.getInstance();
        // The default is 18dp converted to pixels for the application context. loadSettings
        // replaces it with the stored size or the tablet default.
        fontSize = DensityUtil.dp2px(ApplicationContext.getInstance(),18.0F);
        brightness = 5;
        systemBrightness = 1;
        backColor = -24955;
        backImage = 1;
        pageSwitch = 2;
        autoScroll = 50;
        wakeLock = 2;
        fullScreen = 1;
        volumeKeyPage = 1;
        lineHeight = 3;
        readPadding = 5;
        // Matches the "-1" fallback used by loadSettings.
        firstSwitchPage = -1;
        readTextNoImage = 1;
        ttsSpeed = 50;
        ttsType = 0;
        ttsUpdateTipShow = 0;
        ttsVoicer = "xiaoyan";
        ttsLowerVersion = "0";
        firstPay = true;
        showChapterComment = 1;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized QDReaderUserSetting getInstance() {
        if (instance == null) {
            instance = new QDReaderUserSetting();
        }

        return instance;
    }

    /**
     * Must run before the getters reflect stored values. Until then they return constructor
     * defaults, or zero, null or false for fields without one, such as fontColor,
     * screenOrientation and the strings. The single try means a stored value that Integer.valueOf
     * rejects stops the load there. For example, if SettingLineHeight holds "abc", lineHeight and
     * every field read after it keep their earlier values.
     */
    public void loadSettings() {
        try {
            // With nothing stored, the font color falls back to the parsed "#4a351a" color value.
            fontColor = Integer.valueOf(config.GetSetting("SettingFontColor", String.valueOf(Color.parseColor("#4a351a"))));
            // Fallbacks taken from fields keep whatever is in memory, so a second call without
            // stored values changes nothing.
            backColor = Integer.valueOf(config.GetSetting("SettingBackColor", String.valueOf(backColor)));
            brightness = Integer.valueOf(config.GetSetting("SettingBrightness", String.valueOf(brightness)));
            systemBrightness = Integer.valueOf(config.GetSetting("SettingSystemBrightness", String.valueOf(systemBrightness)));
            backImage = Integer.valueOf(config.GetSetting("SettingBackImage", "1"));
            if(AppConfig.isTablet(ApplicationContext.getInstance())){
                //如果是平板，字号默认为22
                fontSize = 22;
            }
            // The fallback is taken from the field, which holds the tablet default when set above.
            fontSize = Integer.valueOf(config.GetSetting("SettingFontSize",
                    String.valueOf(fontSize)));
            lineHeight = Integer.valueOf(config.GetSetting("SettingLineHeight", String.valueOf(lineHeight)));
            pageSwitch = Integer.valueOf(config.GetSetting("SettingPageSwitch", String.valueOf(pageSwitch)));
            autoScroll = Integer.valueOf(config.GetSetting("SettingAutoScroll", String.valueOf(autoScroll)));
            big5Setting = config.GetSetting("SettingBig5", "");
            screenOrientation = Integer.valueOf(config.GetSetting("SettingScreenOrientation", "1"));
            fullScreen = Integer.valueOf(config.GetSetting("SettingFullScreen", "1"));
            backImagePath = config.GetSetting("SettingBackImagePath", "");
            volumeKeyPage = Integer.valueOf(config.GetSetting("SettingVolumeKeyPage", "1"));
            // True only when the stored text is "1", ignoring case.
            autoDownloadNextChapter = config.GetSetting("SettingAutoDownloadNextChapter", "0").equalsIgnoreCase("1") ? true : false;
            colorChangePos = config.GetSetting("SettingColorChangePos", "");
            backColorChangePos = config.GetSetting("SettingBackColorChangePos", "");
            readAdShowCounts = Integer.valueOf(config.GetSetting("SettingReadAdShowCounts", "0"));
            wakeLock = Integer.valueOf(config.GetSetting("SettingWakeLock", "2"));
            ttsSpeed = Integer.valueOf(config.GetSetting("SettingTTSSpeed", "50"));
            // Falls back to the field, "xiaoyan" from the constructor, when no voice is stored.
            ttsVoicer = config.GetSetting("SettingTTSVoicer", ttsVoicer);
            ttsLowerVersion = config.GetSetting("SettingTTSLowerVersion", "0");
            ttsType = Integer.valueOf(config.GetSetting("SettingTTSType", "0"));
            ttsUpdateTipShow = Integer.valueOf(config.GetSetting("SettingTTSUpdateTipShow", "0"));
            popMenu = config.GetSetting("SettingPopMenu", "");
            readPadding = Integer.valueOf(config.GetSetting("SettingReadPadding", String.valueOf(readPadding)));
            fontPath = config.GetSetting("SettingFont", "");
            fontName = config.GetSetting("SettingFontName", "");
            showInteractionHelp = Integer.valueOf(config.GetSetting("SettingShowInteractionHelp", "0"));
            showHelpReader = Integer.valueOf(config.GetSetting("ShowHelpReader", "0"));
            firstSwitchPage = Integer.valueOf(config.GetSetting("SettingFirstSwitchPage", "-1"));
            praiseFlag = Integer.valueOf(config.GetSetting("SettingIsPraise", "0"));
            readTextNoImage = Integer.valueOf(config.GetSetting("SettingReadTextNoImage", "1"));
            directoryDesc = Integer.valueOf(config.GetSetting("IsDirectoryDesc", "0"));
            engineViewHeight = Integer.valueOf(config.GetSetting("SettingReaderEngineViewHeight", "0"));
            engineViewWidth = Integer.valueOf(config.GetSetting("SettingReaderEngineViewWidth", "0"));
            showChapterComment = Integer.valueOf(config.GetSetting("SettingShowChapterComment", "1"));
        } catch (Exception exp) {
            QDLog.exception(exp);
        }
    }

    /**
     * Writes one string value under key. Being public, it can also store keys that have no cached
     * field here.
     */
    public void saveSetting(String key, String value) {
        if(config == null) {
            config = QDConfig.getInstance();
        }
        config.SetSetting(key, value);
    }

    public Map<String,String> getAllSettings(){
        return config.getAll();
    }

    public int getFontSize() {
        return fontSize;
    }
    public int getBrightness() {
        return brightness;
    }

    public int getSystemBrightness() {
        return systemBrightness;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getBackImage() {
        return backImage;
    }

    public int getPageSwitch() {
        return pageSwitch;
    }

    public int getAutoScroll() {
        return autoScroll;
    }

    public int getWakeLock() {
        return wakeLock;
    }

    /**
     * Not cached here; reads and writes go straight to QDThemeManager.
     */
    public int getThemeMode() {
        return QDThemeManager.getNightMode();
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public int getVolumeKeyPage() {
        return volumeKeyPage;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getColorChangePos(){
        return colorChangePos;
    }

    public String getBackColorChangePos(){
        return backColorChangePos;
    }

    public String getBackImagePath() {
        return backImagePath;
    }

    public String getBig5Setting(){
        // An empty or missing choice is derived each call: "1" when DensityUtil reports language
        // "tw", otherwise "0". The derived value is not saved, so it follows the language until
        // setBig5Setting stores one.
        if (TextUtils.isEmpty(big5Setting)){
            return DensityUtil.getLanguage().equals("tw") ? "1":"0";
        }
        return big5Setting;
    }

    public int getEngineViewHeight() {
        return engineViewHeight;
    }

    public int getEngineViewWidth() {
        return engineViewWidth;
    }

    // 字体路径为空、为"-2"或以"-3"开头时返回 true
    public boolean isPraiseUnset() {
        String fontPath = getFont();
        if (TextUtils.isEmpty(fontPath) || "-2".equals(fontPath) || fontPath.startsWith("-3")) {
            return true;
        } else {
            return false;
        }
    }

    public int getTtsSpeed() {
        return ttsSpeed;
    }

    public String getTtsVoicer() {
        return ttsVoicer;
    }

    public String getTtsLowerVersion() {
        return ttsLowerVersion;
    }

    public int getReadPadding() {
        return readPadding;
    }

    public String getFont() {
        return fontPath;
    }

    public String getFontName() {
        return fontName;
    }

    public int getShowHelpReader() {
        return showHelpReader;
    }

    public int getReadTextNoImage() {
        return readTextNoImage;
    }

    public boolean isAutoDownloadNextChapter(){
        return autoDownloadNextChapter;
    }

    public int getShowChapterComment() {
        return showChapterComment;
    }

    /**
     * Stores the number as given; loadSettings reads back the same value.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        saveSetting("SettingFontSize", String.valueOf(fontSize));

    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        saveSetting("SettingBrightness", String.valueOf(brightness));
    }

    public void setSystemBrightness(int brightness) {
        this.systemBrightness = brightness;
        saveSetting("SettingSystemBrightness", String.valueOf(brightness));
    }

    public void setFontColor(int color) {
        this.fontColor = color;
        saveSetting("SettingFontColor", String.valueOf(color));
    }

    public void setBackColor(int color) {
        this.backColor = color;
        saveSetting("SettingBackColor", String.valueOf(color));
    }

    public void setBackImage(int imageIndex) {
        this.backImage = imageIndex;
        saveSetting("SettingBackImage", String.valueOf(imageIndex));
    }

    public void setPageSwitch(int pageSwitch) {
        this.pageSwitch = pageSwitch;
        saveSetting("SettingPageSwitch", String.valueOf(pageSwitch));
    }

    public void setAutoScroll(int autoScroll) {
        this.autoScroll = autoScroll;
        saveSetting("SettingAutoScroll", String.valueOf(autoScroll));
    }

    public void setWakeLock(int wakeLock) {
        this.wakeLock = wakeLock;
        saveSetting("SettingWakeLock", String.valueOf(wakeLock));
    }

    /**
     * Nothing is cached or saved here; QDThemeManager holds the mode.
     */
    public void setThemeMode(int themeMode) {
        QDThemeManager.setNightMode(themeMode);
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
        saveSetting("SettingFullScreen", String.valueOf(fullScreen));
    }

    public void setVolumeKeyPage(int openFlag) {
        this.volumeKeyPage = openFlag;
        saveSetting("SettingVolumeKeyPage", String.valueOf(openFlag));
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        saveSetting("SettingLineHeight", String.valueOf(lineHeight));
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        saveSetting("SettingScreenOrientation", String.valueOf(screenOrientation));
    }

    /**
     * String.valueOf turns a null argument into the text "null", which is what gets stored and
     * later reloaded.
     */
    public void setColorChangePos(String colorChangePos){
        this.colorChangePos = colorChangePos;
        saveSetting("SettingColorChangePos", String.valueOf(colorChangePos));
    }

    public void setBackColorChangePos(String backColorChangePos){
        this.backColorChangePos = backColorChangePos;
        saveSetting("SettingBackColorChangePos", String.valueOf(backColorChangePos));
    }

    public void setBackImagePath(String backImagePath) {
        this.backImagePath = backImagePath;
        saveSetting("SettingBackImagePath", String.valueOf(backImagePath));
    }

    public void setBig5Setting(String big5Setting){
        this.big5Setting = big5Setting;
        saveSetting("SettingBig5", String.valueOf(big5Setting));
    }

    public void setAutoDownloadNextChapter(boolean autoDownloadNextChapter) {
        this.autoDownloadNextChapter = autoDownloadNextChapter;
        saveSetting("SettingAutoDownloadNextChapter", autoDownloadNextChapter ? "1" : "0");
    }

    public void setTtsSpeed(int ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
        saveSetting("SettingTTSSpeed", String.valueOf(ttsSpeed));
    }

    public void setTtsVoicer(String ttsVoicer) {
        this.ttsVoicer = ttsVoicer;
        // Stored unchanged, without String.valueOf, unlike the numeric setters.
        saveSetting("SettingTTSVoicer", ttsVoicer);
    }

    public void setTtsLowerVersion(String ttsLowerVersion) {
        this.ttsLowerVersion = ttsLowerVersion;
        saveSetting("SettingTTSLowerVersion", ttsLowerVersion);
    }

    public void setTtsType(int ttsType) {
        this.ttsType = ttsType;
        saveSetting("SettingTTSType", String.valueOf(ttsType));
    }

    public void setReadPadding(int readPadding) {
        this.readPadding = readPadding;
        saveSetting("SettingReadPadding", String.valueOf(readPadding));
    }

    public void setFont(String font) {
        this.fontPath = font;
        saveSetting("SettingFont", font);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
        saveSetting("SettingFontName", fontName);
    }

    public void setShowHelpReader(int showHelpReader) {
        this.showHelpReader = showHelpReader;
        saveSetting("ShowHelpReader", String.valueOf(showHelpReader));
    }

    public void setReadTextNoImage(int readTextNoImage) {
        this.readTextNoImage = readTextNoImage;
        saveSetting("SettingReadTextNoImage", String.valueOf(readTextNoImage));
    }

    //设置阅读页面高度
    public void setEngineViewHeight(int height) {
        engineViewHeight = height;
        saveSetting("SettingReaderEngineViewHeight", String.valueOf(height));
    }
    //设置阅读页面宽度
    public void setEngineViewWidth(int width) {
        engineViewWidth = width;
        saveSetting("SettingReaderEngineViewWidth", String.valueOf(width));
    }

    public void setShowChapterComment(int isShow) {
        this.showChapterComment = isShow;
        saveSetting("SettingShowChapterComment", String.valueOf(isShow));
    }

    /**
     * Kept in memory only, so it is true again for each new instance.
     */
    public void setSettingIsFirstPay(boolean firstPay){
        this.firstPay = firstPay;
    }

    public boolean isFirstPay(){
        return this.firstPay;
    }

    /**
     * Reads the store directly with "0" as the fallback. With nothing stored it returns 0, while
     * getFontColor gives the default color after loadSettings.
     */
    public int getFontColorSetting() {
        return Integer.valueOf(config.GetSetting("SettingFontColor",
                "0"));
    }

    /**
     * Read straight from the store on each call; this class has no field or setter for it.
     */
    public int getEyeProtection(){
        return Integer.valueOf(config.GetSetting("SettingIsEyeProtection", "0"));
    }

}

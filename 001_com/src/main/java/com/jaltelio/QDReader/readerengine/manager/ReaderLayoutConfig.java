/*
 * Holds, as one lazily built shared instance, the page geometry, line metrics, paints, typeface
 * and Big5 conversion state the reader uses to lay out and draw pages, all taken from
 * QDReaderUserSetting and QDReaderThemeManager. loadSettings runs in the constructor and again on
 * refresh(). It reads the screen and font sizes, clamps the saved line height and padding, and
 * derives the margins and content area. It then fits a line count to that area, rebuilds every
 * paint, applies the typeface and sets up the converter. Paints are new objects after each load,
 * so a paint fetched earlier keeps its old size and color.
 */
package com.jaltelio.QDReader.readerengine.manager;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.qd.ui.component.util.ColorHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ReaderCore;

public class  ReaderLayoutConfig {
    private static  ReaderLayoutConfig instance;
    private QDReaderUserSetting userSetting;

    private int pageWidth;      // 页面宽度（像素）
    private int pageHeight;     // 页面高度（像素）

    private Paint dividerPaint;
    private Paint highlightPaint;

    private Paint bookmarkPaint;

    private Paint selectionPaint;

    private TextPaint pageNumberPaint; // 页码

    private float lineSpacing;

    private int textSize; // 字号

    private int fontSizeLevel;

    private float lineSpacingMultiplier; //间距

    private float paragraphSpacing;

    private float bottomSpacing;

    /**
     * Written only by updateLineCount, together with lineSpacing, so both go stale after a size
     * change until it runs again.
     */
    private int lineCount;

    /**
     * Field initializers run before the constructor body, so this dp(40) is converted once per
     * instance and never refreshed.
     */
    private final float topMargin = dpToPx(40);

    private boolean ttsEnabled;

    /**
     * Built lazily by initTtsEngine the first time ttsEnabled is true, then kept even if a later
     * refresh turns ttsEnabled off.
     */
    private ChineseConverter speechEngine;

    private int contentWidth;

    private int contentHeight;

    /**
     * This and the caption size are starting values only; loadSettings replaces both before the
     * constructor returns.
     */
    private int leftMargin = 20;

    private int captionSize = 13;

    /**
     * Kept in dp; getFooterTextSize and getFooterTextSizeAlt convert it to pixels on every call.
     */
    private int footerTextSize =13;

    private Typeface typeface; // 字体族

    private int textColor; // 文本颜色

    private int themeColor; // 主题颜色

    private int themeSecondaryColor;

    /**
     * Fixed at construction; updateThemeColors does not change it.
     */
    private int fontColor = Color.parseColor("#95754c");

    private TextPaint titlePaint; // 标题

    private TextPaint contentPaint; // 内容

    private TextPaint captionPaint; //注释

    private TextPaint subtitlePaint;

    private TextPaint headingPaint;

    private TextPaint chapterTitlePaint;

    private TextPaint footnotePaint;

    private TextPaint descPaint;

    /**
     * Filled lazily by getBackground from the theme manager, or directly by setBackground.
     */
    private Bitmap background;

    private TextPaint headerPaint;

    private TextPaint batteryPaint;

    private TextPaint footerPaint;

    private TextPaint chapterNamePaint;

    private TextPaint commentPaint; // 章评、作者说、红包行

    private TextPaint praisePaint; // 章评点赞数

    private TextPaint commentCountPaint; // "xx条评论"

    private TextPaint paragraphCommentCountPaint; // 段评数气泡

    /**
     * Null until setContentRect is called; loadSettings, getHeaderTop and getHeaderOffsetTop each
     * check for null before reading its edges.
     */
    private Rect contentRect;

    private ReaderLayoutConfig(){
        Color.parseColor("#D4C2A3");
        // paragraphSpacing stays 1.5 and scales the title paint to 1.5 times textSize;
        // lineSpacingMultiplier is overwritten inside loadSettings, and bottomSpacing is only
        // returned by its getter.
        paragraphSpacing = 1.5f;
        lineSpacingMultiplier = 1.5f;
        bottomSpacing = 1.5f;
        loadSettings();
    }

    /**
     * Creation is lazy and unsynchronized; the first call builds the instance and loads all
     * settings on the calling thread.
     */
    public static ReaderLayoutConfig getInstance(){
    	AppMethodBeat.i(83887);
        if(instance==null) instance=new ReaderLayoutConfig();
    	AppMethodBeat.o(83887);
        return instance;
    }

    private void updateLineCount(){
    	AppMethodBeat.i(83974);
        // Lines are fitted to contentHeight in pixels: h is one text line times the multiplier,
        // and a leftover of more than half a line adds one more line. Example: textSize 48 and
        // multiplier 1.5 give h 72; a contentHeight of 1000 gives 13 full lines with 64 left,
        // which is over 36, so 14 lines.
        float h =textSize  * lineSpacingMultiplier;
        lineCount = (int) (contentHeight / h); // 行数
        float remainder = contentHeight % h;
        if (remainder > h / 2) {
            lineCount += 1;
        }

        if (lineCount == 0) {
            Logger.e("--------------------------------- mLineCount is 0 -------------------------------------");
            // Zero lines only happens when contentHeight is at most half a line; spacing then
            // falls back to splitting the height into 20 rows.
            lineSpacing = contentHeight / 20;

        } else {
            // Both operands are ints, so the spacing is truncated: 1000 / 14 gives 71, stretching
            // the lines a little so the last one ends near the bottom.
            lineSpacing = contentHeight / lineCount; // 调整行间距，实现适应全屏
        }
		AppMethodBeat.o(83974);
    }

    private float dpToPx(float dp){
    	AppMethodBeat.i(84105);
        float fixed=DensityUtil.dpToPx(dp);
    	AppMethodBeat.o(84105);
        return fixed;
    }

    /**
     * Order matters: the content height needs the margins and header offset, the line count needs
     * the content height and multiplier, and the typeface goes onto paints that initPaints has
     * just rebuilt.
     */
    private void loadSettings(){
		AppMethodBeat.i(83901);
        userSetting=QDReaderUserSetting.getInstance();
        pageWidth=userSetting.getScreenWidth();
        pageHeight=userSetting.getScreenHeight();

        textSize=userSetting.getFontSize();
        userSetting.getBackColor();
        themeColor=userSetting.getFontColor();
        // Both colors are replaced by the theme manager's font color when initPaints calls
        // updateThemeColors below.
        textColor=userSetting.getSavedFontColor();

        //去除值不合法的东西
        clampSettings();

        // clampSettings runs just before this, so the padding read here is already 1, 3, 5, 6, 7
        // or negative; for example padding 3 gives level 20, making the side margin dp(20).
        fontSizeLevel=getFontSizeForLevel(userSetting.getReadPadding());

        int screenOrientation = QDReaderUserSetting.getInstance().getScreenOrientation();

        leftMargin = (int) dpToPx(fontSizeLevel);
        // Orientation 2 matches Configuration.ORIENTATION_LANDSCAPE; there a content rect not
        // sitting at the origin sets the margin to its left inset, or to its top inset when the
        // left is zero.
        if (screenOrientation==2&&contentRect != null&&!(contentRect.left==0&&contentRect.top==0)) {
            leftMargin= contentRect.left==0?contentRect.top: contentRect.left;
        }
        // Captions follow the same level four dp smaller, e.g. level 20 gives dp(16).
        captionSize =  (int)dpToPx(fontSizeLevel-4);

        // Example: a 1080 px page with a 60 px margin leaves a contentWidth of 960.
        contentWidth = pageWidth - leftMargin * 2;
        // In portrait the header offset includes contentRect.top, so the rect must be set before
        // refresh() for that inset to shrink the content height.
        contentHeight = pageHeight - (int) getHeaderOffsetTop() - (int) getFooterHeight();

        lineSpacingMultiplier=getSpacingForLevel(userSetting.getLineHeight());
        // Runs after the multiplier is set, since both the line count and the spacing depend on
        // it.
        updateLineCount();

        initPaints();
        applyTypeface();
        initTtsEngine();


		AppMethodBeat.o(83901);
    }

    private void initTtsEngine(){
    	AppMethodBeat.i(83963);
        // Conversion is on only when the saved Big5 value equals "1", ignoring case, and the
        // default font is in use; Big5 with a custom font, or any other value, leaves it off.
        String strLocalUser=userSetting.getBig5Value();
        boolean usingBig5=false;
        if(strLocalUser!=null) usingBig5= strLocalUser.equalsIgnoreCase("1");
        if (usingBig5&&!userSetting.isDefaultFont()) {
            ttsEnabled=false;
        } else {
            ttsEnabled= usingBig5;
            if(ttsEnabled&&speechEngine==null){
                speechEngine=new ChineseConverter(ApplicationContext.getInstance());
            }
        }

		AppMethodBeat.o(83963);
    }

    private void initPaints(){
    	AppMethodBeat.i(83930);
        // Every paint is rebuilt from scratch with the display density; the content and title
        // sizes use textSize as pixels, while the rest convert fixed dp sizes.
        float density = ApplicationContext.getInstance().getResources().getDisplayMetrics().density;
        contentPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        contentPaint.density = density;
        contentPaint.setTextSize(textSize);

        titlePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.density = density;
        // Title size is textSize times paragraphSpacing, e.g. 48 px text gives a 72 px title.
        titlePaint.setTextSize(textSize * paragraphSpacing);
        titlePaint.setFakeBoldText(true);

        captionPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.density = density;
        captionPaint.setTextSize(dpToPx(10));

        footnotePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        footnotePaint.density = density;
        footnotePaint.setTextSize(dpToPx(10));

        chapterNamePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chapterNamePaint.density = density;
        chapterNamePaint.setTextSize(dpToPx(16));

        subtitlePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.density = density;
        subtitlePaint.setTextSize(dpToPx(14));

        headingPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        headingPaint.density = density;
        headingPaint.setTextSize(dpToPx(16));

        chapterTitlePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chapterTitlePaint.density = density;
        chapterTitlePaint.setTextSize(dpToPx(30));

        selectionPaint=new Paint();
        selectionPaint.setAntiAlias(true);

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#AAfb8707"));

        dividerPaint= new Paint();
        dividerPaint.setStrokeWidth(dpToPx(2));

        bookmarkPaint= new Paint();
        bookmarkPaint.setColor(Color.parseColor("#cc3642"));

        pageNumberPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        pageNumberPaint.density = density;
        pageNumberPaint.setColor(0xFFFFFFFF);
        pageNumberPaint.setTextSize(dpToPx(14));

        descPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        descPaint.density = density;
        descPaint.setTextSize(dpToPx(14));

        footerPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        footerPaint.density = density;
        footerPaint.setTextSize(dpToPx(10));

        headerPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.density = density;
        headerPaint.setTextSize(dpToPx(12));

        batteryPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        batteryPaint.density = density;
        batteryPaint.setTextSize(dpToPx(10));

        commentPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        commentPaint.density = density;
        commentPaint.setTextSize(dpToPx(14));

        praisePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        praisePaint.density = density;
        praisePaint.setTextSize(dpToPx(12));

        commentCountPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        commentCountPaint.density = density;
        commentCountPaint.setTextSize(dpToPx(12));

        paragraphCommentCountPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paragraphCommentCountPaint.density = density;
        paragraphCommentCountPaint.setTextSize(dpToPx(10));


        // Colors are set last because updateThemeColors writes to every paint created above and
        // would throw on one not yet built.
        updateThemeColors();


		AppMethodBeat.o(83930);
    }

    public static void refresh(){
		AppMethodBeat.i(83888);
        // Does nothing before the first getInstance; otherwise reloads every setting and rebuilds
        // the paints.
        if(instance!=null) instance.loadSettings();
		AppMethodBeat.o(83888);
    }

    private void clampSettings(){
		AppMethodBeat.i(84121);
        // 设定行高
        int lineHeight = userSetting.getLineHeight();
        // Line height 0 becomes 1 and anything above 5 becomes 5; the result is saved back so
        // later reads see it.
        if (lineHeight == 0) {
            lineHeight = 1;
        } else if (lineHeight > 5) {
            lineHeight = 5;
        }
        userSetting.setLineHeight(lineHeight);

        // 筛选阅读padding
        int readPadding = userSetting.getReadPadding();
        // Padding 0 or 1 becomes 1, 2 and 4 move up to 3 and 5, values above 7 become 7, and 3, 5,
        // 6 and 7 pass through unchanged; the result is saved back.
        if (readPadding == 1||readPadding==0) {
            readPadding = 1;
        } else if (readPadding == 2) {
            readPadding = 3;
        } else if (readPadding == 4) {
            readPadding = 5;
        } else if (readPadding > 7) {
            readPadding = 7;
        }
        userSetting.setReadPadding(readPadding);

		AppMethodBeat.o(84121);
    }

    private int getFontSizeForLevel(int readPadding){
        int fontSizeLevel;
        // Maps a padding setting to a dp level: 0–1 give 16, 2–3 give 20, 4–5 give 24, 6 gives 28,
        // 7–9 give 32, and anything else, negatives included, gives 24.
        if(readPadding==0||readPadding==1){
            fontSizeLevel=16;
        }else if(readPadding==2||readPadding==3){
            fontSizeLevel=20;
        }else if(readPadding==4||readPadding==5){
            fontSizeLevel=24;
        }else if(readPadding==6){
            fontSizeLevel=28;
        }else if(readPadding==7||(readPadding>7&&readPadding<=9)){
            fontSizeLevel=32;
        }else{
            fontSizeLevel=24;
        }

        return fontSizeLevel;
    }

    private float getSpacingForLevel(int lineHeight){
        float lineSpacingMultiplier;
        // Steps of 0.2 from 1.2 at level 1 (0 counts as 1) up to 2.0 at level 5; levels 6 to 10
        // also give 2.0, and any other value gives 1.6.
        if (lineHeight == 0) {
            lineHeight = 1;
        }
        if (lineHeight == 1) {
            lineSpacingMultiplier = 1.2f;
        } else if (lineHeight == 2) {
            lineSpacingMultiplier = 1.4f;
        } else if (lineHeight == 3) {
            lineSpacingMultiplier = 1.6f;
        } else if (lineHeight == 4) {
            lineSpacingMultiplier = 1.8f;
        } else if (lineHeight == 5 || (lineHeight > 5 && lineHeight <= 10)) {
            lineSpacingMultiplier = 2f;
        } else {
            lineSpacingMultiplier = 1.6f;
        }

        return lineSpacingMultiplier;

    }

    public int getPageHeight() {
        return pageHeight;
    }

    public int getLineCount() {
        return lineCount;
    }

    public float getLineSpacing(){
        return lineSpacing;
    }

    public void onPageChanged(int pageNumber) {
    }

    public float getFooterTextSize() {
    	AppMethodBeat.i(84063);
        float footerTextSizeLocal=dpToPx(this.footerTextSize);
    	AppMethodBeat.o(84063);
        return footerTextSizeLocal;
    }

    public int getCaptionSize() {
        return captionSize;
    }

    public float getLeftMargin() {
        return leftMargin;
    }

    public float getFooterTextSizeAlt() {
    	AppMethodBeat.i(84065);
        float footerTextSizeAlt=dpToPx(this.footerTextSize);
    	AppMethodBeat.o(84065);
        return footerTextSizeAlt;
    }

    public TextPaint getFootnotePaint() {
        return footnotePaint;
    }

    public TextPaint getTitlePaint() {
        return titlePaint;
    }

    public TextPaint getContentPaint() {
        return contentPaint;
    }

    public TextPaint getSubtitlePaint() {
        return subtitlePaint;
    }

    public TextPaint getChapterNamePaint() {
        return chapterNamePaint;
    }

    public TextPaint getCaptionPaint() {
        return captionPaint;
    }

    public TextPaint getHeadingPaint() {
        return headingPaint;
    }

    public TextPaint getPageNumberPaint() {
        return pageNumberPaint;
    }

    public float getBottomSpacing() {
        return bottomSpacing;
    }

    public TextPaint getBatteryPaint() {
        return batteryPaint;
    }

    public float getHeaderBottom() {
    	AppMethodBeat.i(84215);
        // The header offset plus a further 10 dp.
        float value=getHeaderOffset()+dpToPx(10);
    	AppMethodBeat.o(84215);
        return value;
    }

    public float getHeaderHeight() {
    	AppMethodBeat.i(84211);
        float headerHeightValue=dpToPx(28);
    	AppMethodBeat.o(84211);
        return headerHeightValue;
    }

    public int getFooterTop() {
    	AppMethodBeat.i(84219);
        // Ten dp above getAvailableHeight, truncated to whole pixels.
        int footerTop= (int) (getAvailableHeight() - dpToPx(10));
    	AppMethodBeat.o(84219);
        return footerTop;
    }

    public Paint getSelectionPaint() {
        return bookmarkPaint;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public float getTopMargin() {
        return topMargin;
    }

    public int getTextColor() {
        return textColor;
    }

    public Paint getBookmarkPaint() {
        return bookmarkPaint;
    }

    public Paint getDividerPaint() {
        return selectionPaint;
    }

    public Paint getHighlightPaint() {
        return highlightPaint;
    }

    public float getHeaderOffset() {
    	AppMethodBeat.i(84178);
        // The margin plus 54 dp in total (16 + 30 + 8).
        float headerOffset=leftMargin + dpToPx(16) + dpToPx(30) + dpToPx(8);
    	AppMethodBeat.o(84178);
        return headerOffset;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public TextPaint getDescPaint() {
        return descPaint;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getDescTextSize() {
    	AppMethodBeat.i(84171);
        float descTextSize=dpToPx(14);
    	AppMethodBeat.o(84171);
        return descTextSize;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public float getHeaderTextTop() {
    	AppMethodBeat.i(84174);
        float headerTextTop= leftMargin + dpToPx(16);
    	AppMethodBeat.o(84174);
        return headerTextTop;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public float getIndentWidth(boolean paragraph) {
    	AppMethodBeat.i(84161);
        // 34 dp when the flag is true and 22 dp otherwise; getCommentLineHeight reuses these
        // values.
        float value =dpToPx(paragraph ? 34 : 22);
    	AppMethodBeat.o(84161);
        return value;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public float getBookmarkSize() {
    	AppMethodBeat.i(84195);
        float bookmarkSize= dpToPx(54);
    	AppMethodBeat.o(84195);
        return bookmarkSize;
    }

    public float getBottomOffset() {
    	AppMethodBeat.i(84205);
        float bottomOffset= dpToPx(15);
    	AppMethodBeat.o(84205);
        return bottomOffset;
    }

    public float getLineHeight() {
    	AppMethodBeat.i(84166);
        float value =dpToPx(44) + dpToPx(3);
    	AppMethodBeat.o(84166);
        return value;
    }

    public int getAvailableHeight() {
    	AppMethodBeat.i(84183);
        // contentWidth less 70 dp in total (16 + 16 + 30 + 8), truncated to an int.
        int value= (int) (contentWidth - dpToPx(16)- dpToPx(16) - dpToPx(30) - dpToPx(8));
    	AppMethodBeat.o(84183);
        return value;
    }

    public void applyTypeface() {
    	AppMethodBeat.i(83953);
        try {
            // 字体设置
            String typefaceName = userSetting.getFont();
            // A font name starting with "-3" picks a typeface from FontTypeUtil by the index
            // parsed from the text after its first three characters; any other name, null
            // included, is cleared in the settings and the default typeface is used.
            if (typefaceName != null && typefaceName.startsWith("-3")) {
                int index = Integer.valueOf(typefaceName.substring(3));
                typeface = FontTypeUtil.getInstance().getTypeface(index);
            } else {
                userSetting.setFont("");
                typeface = null;
            }
            contentPaint.setTypeface(typeface);
            titlePaint.setTypeface(typeface);
            captionPaint.setTypeface(typeface);
            chapterNamePaint.setTypeface(typeface);
            footnotePaint.setTypeface(typeface);
            subtitlePaint.setTypeface(typeface);
            headingPaint.setTypeface(typeface);
            chapterTitlePaint.setTypeface(typeface);
            descPaint.setTypeface(typeface);

            headerPaint.setTypeface(typeface);
            // Footer and battery text always use FontHelper's typeface, whatever font the reader
            // picked.
            footerPaint.setTypeface(FontHelper.getTypeface(ApplicationContext.getInstance()));

            batteryPaint.setTypeface(FontHelper.getTypeface(ApplicationContext.getInstance()));
        }catch (Exception e){
            // A bad index throws before any paint is touched, so every paint keeps its previous
            // typeface and the error is only logged.
            Logger.exception(e);
        }

    	AppMethodBeat.o(83953);
    }

    public Bitmap getBackground() {
    	AppMethodBeat.i(84231);
        // Cached after the first load; setBackground(null) makes the next call fetch from the
        // theme manager again.
        if(background==null){
            background=QDReaderThemeManager.getInstance().getBackgroundBitmap();
        }
    	AppMethodBeat.o(84231);
        return background;
    }

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    public ChineseConverter getSpeechEngine() {
        return speechEngine;
    }
    public int getFontColor() {
        return fontColor;
    }

    public void updateThemeColors(){
    	AppMethodBeat.i(84004);
        themeColor=QDReaderThemeManager.getInstance().getFontColor();

        themeSecondaryColor=QDReaderThemeManager.getInstance().getHighLightColor();

        // Text color always follows the theme's font color, overriding the saved color read in
        // loadSettings.
        textColor=themeColor;
        
        contentPaint.setColor(textColor);
        titlePaint.setColor(themeColor);
        subtitlePaint.setColor(themeColor);
        headingPaint.setColor(themeColor);
        chapterTitlePaint.setColor(themeColor);
        chapterNamePaint.setColor(themeColor);
        headingPaint.setColor(themeColor);
        descPaint.setColor(textColor);
        subtitlePaint.setColor(themeColor);
        chapterTitlePaint.setColor(themeColor);
        dividerPaint.setColor(themeSecondaryColor);
        selectionPaint.setColor(themeSecondaryColor);
        // Captions and footnotes use the theme color with alpha fraction 0.5.
        captionPaint.setColor(ColorHelper.withAlphaFraction(themeColor, 0.5f));
        footnotePaint.setColor(ColorHelper.withAlphaFraction(themeColor, 0.5f));
        // Theme mode 1 gives the highlight alpha fraction 0.3; otherwise it is 0.25 when the back
        // image setting is -999 and 0.15 for any other value.
        if (QDReaderUserSetting.getInstance().getThemeMode() == 1) {
            highlightPaint.setColor(ColorHelper.withAlphaFraction(themeSecondaryColor, 0.3f));
        } else {
            highlightPaint.setColor(ColorHelper.withAlphaFraction(themeSecondaryColor, QDReaderUserSetting.getInstance().getBackImage() == -999 ? 0.25f : 0.15f));
        }
        
        bookmarkPaint.setColor(themeSecondaryColor);
        chapterNamePaint.setColor(themeColor);
        headerPaint.setColor(themeColor);
        commentPaint.setColor(textColor);
        // Praise and comment counts use the text color with alpha fraction 0.6.
        praisePaint.setColor(ColorHelper.withAlphaFraction(textColor, 0.6f));
        commentCountPaint.setColor(ColorHelper.withAlphaFraction(textColor, 0.6f));
        paragraphCommentCountPaint.setColor(themeColor);
    	AppMethodBeat.o(84004);
    }

    public float getParagraphSpacing() {
    	AppMethodBeat.i(84169);
        float paragraphSpacing = dpToPx(20);
    	AppMethodBeat.o(84169);
        return paragraphSpacing;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public int getAvailableWidth() {
    	AppMethodBeat.i(84193);
        // contentWidth less 32 dp, truncated.
        int value= (int) (contentWidth - dpToPx(16)- dpToPx(16));
    	AppMethodBeat.o(84193);
        return value;
    }

    public void setTextSize(int textSize) {
		AppMethodBeat.i(83982);
        this.textSize=textSize;
        // Only the content and title paint sizes change here; the other paints and contentHeight
        // keep their values.
        contentPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * paragraphSpacing);

        fontSizeLevel=getFontSizeForLevel(userSetting.getReadPadding());

        lineSpacingMultiplier=getSpacingForLevel(userSetting.getLineHeight());

        // ReaderCore is told to update its paints only if it already exists, and the line count is
        // then refitted to the new size.
        if(ReaderCore.getInstance()!=null) ReaderCore.getInstance().updatePaint();
        updateLineCount();

		AppMethodBeat.o(83982);
    }

    public int getTextWidth() {
    	AppMethodBeat.i(84188);
        // contentWidth less 86 dp in total (16 + 16 + 30 + 8 + 16), truncated.
        int textWidth= (int) (contentWidth - dpToPx(16) - dpToPx(16) - dpToPx(30) - dpToPx(8) - dpToPx(16));
    	AppMethodBeat.o(84188);
        return textWidth;
    }

    public int getThemeSecondaryColor() {
    	AppMethodBeat.i(84207);
        // Read fresh from the theme manager on each call, unlike getActivityColor, which returns
        // the value saved at the last updateThemeColors.
        int value=QDReaderThemeManager.getInstance().getHighLightColor();
    	AppMethodBeat.o(84207);
        return value;
    }

    public void setContentRect(Rect contentRect) {
        this.contentRect = contentRect;
    }

    public TextPaint getFooterPaint() {
        return footerPaint;
    }

    public void setParagraphSpacing(int readPadding) {
		AppMethodBeat.i(83985);
        // The argument is used as a line-height level; the margin level is re-read from settings,
        // but leftMargin and contentWidth keep their values until the next refresh.
        fontSizeLevel=getFontSizeForLevel(userSetting.getReadPadding());

        lineSpacingMultiplier=getSpacingForLevel(readPadding);

        updateLineCount();
		AppMethodBeat.o(83985);
    }

    public float getTitleSize() {
    	AppMethodBeat.i(84101);
        float value= dpToPx(50);
    	AppMethodBeat.o(84101);
        return value;
    }

    public float getHeaderTop() {
    	AppMethodBeat.i(84093);
        float headerTop=0;
        // 43 dp, plus contentRect.top in portrait once a rect is set; other orientations ignore
        // the rect.
        if (QDReaderUserSetting.getInstance().getScreenOrientation()==Configuration.ORIENTATION_PORTRAIT) {
            headerTop = dpToPx(43) ;
            if(contentRect!=null) headerTop+=contentRect.top;
        } else {
            headerTop = dpToPx(43);
        }
    	AppMethodBeat.o(84093);
        return headerTop;
    }

    public TextPaint getHeaderPaint() {
        return headerPaint;
    }

    public float getFooterHeight() {
    	AppMethodBeat.i(84097);
        float footerHeight = dpToPx(40);
    	AppMethodBeat.o(84097);
        return footerHeight;
    }

    public float getHeaderOffsetTop() {
    	AppMethodBeat.i(84085);
        float offsetTop=0;
        // Gives the same value as getHeaderTop; loadSettings subtracts it from the page height.
        if (QDReaderUserSetting.getInstance().getScreenOrientation()==Configuration.ORIENTATION_PORTRAIT) {
            offsetTop = dpToPx(43) ;
            if(contentRect!=null) offsetTop+=contentRect.top;
        } else {

            offsetTop = dpToPx(43) ;
        }
    	AppMethodBeat.o(84085);
        return offsetTop;
    }

    public int getTextSize() {
        return textSize;
    }

    public float getLineSpacingMultiplier(){
        return paragraphSpacing;
    }

    public TextPaint getCommentPaint() {
        return commentPaint;
    }

    public TextPaint getPraisePaint() {
        return praisePaint;
    }

    public TextPaint getCommentCountPaint() {
        return commentCountPaint;
    }

    public TextPaint getParagraphCommentCountPaint() {
        return paragraphCommentCountPaint;
    }

    /**
     * Height of a comment line (author's words, chapter comments): the same heights the content
     * loader gives those lines, the taller one for a head line.
     */
    public float getCommentLineHeight(boolean headLine) {
        return getIndentWidth(headLine);
    }

    /** Height of a password red packet line, as the content loader lays it out. */
    public float getRedPacketLineHeight() {
        // 28 dp, the same as the header height.
        return getHeaderHeight();
    }

    /** Extra space above the first red packet line, as the content loader lays it out. */
    public float getRedPacketPadding() {
        // 15 dp, the same as the bottom offset.
        return getBottomOffset();
    }

    /** Left edge of the red packet background; the right edge is as far in from the page's right. */
    public float getBackgroundLeft() {
        // Half of 15 dp, so 7.5 dp in from the margin.
        return leftMargin + dpToPx(15) / 2;
    }

    /** The red packet icon sits dp(10) inside the background, as the arrow does on the right. */
    public float getRedPacketLeft() {
        return getBackgroundLeft() + dpToPx(10);
    }

    public float getRedPacketTextWidth() {
        return getTextWidth();
    }

    public float getAvatarLeft() {
        return leftMargin;
    }

    /** Full height of the author's review bubble, 44dp body plus the 6dp arrow band. */
    public float getAuthorBubbleHeight() {
        return dpToPx(44) + dpToPx(6);
    }

    /** Height that the content loader gives a paragraph review line: the bubble drawn for it. */
    public float getParagraphReviewHeight() {
        return getAuthorBubbleHeight();
    }

    /** A bubble right below a chapter title moves up by the title's extra spacing. */
    public float getChapterNameOffset() {
        // A fixed 10 dp.
        return dpToPx(10);
    }

    public int getActivityColor() {
        // Returns themeSecondaryColor as saved by the last updateThemeColors.
        return themeSecondaryColor;
    }

    public int getActivityTextColor() {
        return themeColor;
    }
}

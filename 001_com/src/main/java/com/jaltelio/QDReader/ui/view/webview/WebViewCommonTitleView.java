/*
 * A web-page title bar made of a left button area, a right button area, a center tab indicator and
 * a top bar (browserTop), whose colors come from three sources. These are setStyle presets, a
 * JSON-configured scroll gradient, and a blend computed as the page scrolls. Every color write
 * goes through applyColors, which also records currentTitleColor and tintIcons; setLeftButton and
 * setRightButton read those two to color buttons they show later. setHeaderScrollGradient must run
 * before updateHeaderOnScroll or setHeaderColor, or the scroll colors are still 0 and the header
 * turns fully transparent. Buttons are configured from page-supplied JSON objects carrying "icon"
 * and "text" keys.
 */
package com.jaltelio.QDReader.ui.view.webview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class WebViewCommonTitleView extends LinearLayout {

    /**
     * Cast from the constructor's Context, so this view must be inflated with a BaseActivity
     * context; setStyle and the button setters resolve colors through it.
     */
    BaseActivity activity;
    View titleView;
    public RelativeLayout browserTop;
    public QDUIViewPagerIndicator indicator;
    public WebViewTitleLeftView leftView;
    public WebViewTitleRightView rightView;
    /**
     * Default colors apply at the top of the page and scroll colors past the gradient range. The
     * scroll colors stay 0, fully transparent, until setHeaderScrollGradient sets them.
     */
    private int defaultTitleColor, scrollTitleColor;
    private int defaultBgColor, scrollBgColor;
    /**
     * Pixel scroll positions bounding the color blend in updateHeaderOnScroll. Both are set only
     * by setHeaderScrollGradient and start at 0.
     */
    public int scrollEndOffset;
    private int scrollStartOffset;
    private boolean showShare;
    private boolean showRefresh;
    private Object bgColorValue, titleColorValue;
    private ArgbEvaluator argbEvaluator;
    /**
     * Whether the last applyColors call tinted the icons; the button setters read it to tint icons
     * they reveal afterwards.
     */
    private boolean tintIcons;
    private int currentTitleColor;
    View.OnClickListener clickListener;

    public WebViewCommonTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10867);
        showShare = false;
        showRefresh = true;
        tintIcons = false;
        initViews(context);
        AppMethodBeat.o(10867);
    }

    public WebViewCommonTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10880);
        showShare = false;
        showRefresh = true;
        tintIcons = false;
        initViews(context);
        AppMethodBeat.o(10880);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(10897);
        context.getString(R.string.cpi);
        setOrientation(VERTICAL);
        // Throws ClassCastException when the context is not a BaseActivity.
        activity = (BaseActivity) context;
        titleView = LayoutInflater.from(context).inflate(R.layout.layout_webview_common_title, this, true);
        leftView = titleView.findViewById(R.id.leftLayout);
        rightView = titleView.findViewById(R.id.rightLayout);
        indicator = titleView.findViewById(R.id.centerLayout);
        browserTop = titleView.findViewById(R.id.browser_top);
        // Title and background start from the same color resource until setStyle replaces them.
        currentTitleColor = defaultTitleColor = ContextCompat.getColor(context, R.color.a2a);
        defaultBgColor = ContextCompat.getColor(context, R.color.a2a);
        onInitDefaults();
        AppMethodBeat.o(10897);
    }

    private void onInitDefaults() {

    }

    /**
     * Accepts "rgba(r, g, b, a)" with a as a 0–1 fraction, "#RRGGBB" or the short "#RGB". Blank
     * input, any other form or a parse failure returns defaultColor.
     */
    private int parseColor(String colorStr, int defaultColor) {
        AppMethodBeat.i(11162);
        int color = defaultColor;
        if (StringUtils2.isBlank(colorStr)) {
            AppMethodBeat.o(11162);
            return color;
        }
        try {
            if (colorStr.startsWith("rgba") || colorStr.startsWith("RGBA")) {
                // Example "rgba(255, 0, 0, .5)": dropping the first 5 characters and the last
                // leaves "255, 0, 0, .5". The alpha ".5" becomes "0.5" and then (int)(0.5 * 255) =
                // 127, giving argb(127, 255, 0, 0).
                String[] parts = colorStr.substring(5, colorStr.length() - 1).split(",");
                if (parts.length != 4) {
                    AppMethodBeat.o(11162);
                    return defaultColor;
                }
                String r = parts[0].trim();
                String g = parts[1].trim();
                String b = parts[2].trim();
                String a = parts[3].trim();
                if (a.startsWith(".")) {
                    a = "0" + a;
                }
                int argb = Color.argb((int) (Double.valueOf(a) * 255), Integer.valueOf(r), Integer.valueOf(g), Integer.valueOf(b));
                AppMethodBeat.o(11162);
                return argb;
            } else if (colorStr.startsWith("#")) {
                if (colorStr.length() == 7) {
                    int parsed = Color.parseColor(colorStr);
                    AppMethodBeat.o(11162);
                    return parsed;
                }
                if (colorStr.length() == 4) {
                    // Each hex digit is doubled, so "#abc" becomes "#aabbcc".
                    String shortColor = "" + colorStr.charAt(0) + colorStr.charAt(1) + colorStr.charAt(1) + colorStr.charAt(2) + colorStr.charAt(2) + colorStr.charAt(3) + colorStr.charAt(3);
                    int parsed = Color.parseColor(shortColor);
                    AppMethodBeat.o(11162);
                    return parsed;
                }
                // Other lengths, including the nine-character "#AARRGGBB" form, return the
                // default.
                AppMethodBeat.o(11162);
                return defaultColor;
            } else {
                AppMethodBeat.o(11162);
                return defaultColor;
            }
        }catch (IllegalArgumentException e) {
            Logger.exception(e);
        }catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11162);
        return defaultColor;
    }


    /**
     * Sets currentTitleColor and the indicator's normal color, then paints this view and
     * browserTop with listColor. With tintIcon false the icons keep whatever color filter they
     * already had.
     */
    private void applyColors(int titleColor, int listColor, int topColor, boolean tintIcon) {
        AppMethodBeat.i(10956);
        currentTitleColor = titleColor;
        indicator.setNormalColor(titleColor);
        tintIcons = tintIcon;
        if (tintIcon) {
            tintIcon(leftView.getBackImg(), titleColor);
            leftView.setBackTvColor(titleColor);
            rightView.setSourceBtnColor(titleColor);
            tintIcon(rightView.getShareBtn(), titleColor);
            rightView.setRightTvColor(titleColor);
            tintIcon(rightView.getRefreshBtn(), titleColor);
        }
        if (browserTop != null)
            browserTop.setBackgroundColor(listColor);
        setBackgroundColor(listColor);
        AppMethodBeat.o(10956);
    }

    private void tintIcon(ImageView view, int color) {
        AppMethodBeat.i(10964);
        // Hidden or absent icons are skipped, so an icon revealed later must be tinted again; the
        // button setters do that when tintIcons is set.
        if (view != null && view.getVisibility() == VISIBLE)
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        AppMethodBeat.o(10964);
    }

    public void setBarHidden(boolean isHidden) {
        AppMethodBeat.i(10914);
        if (browserTop != null) {
            browserTop.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(10914);
    }

    /**
     * Each preset resets the default colors and applies them at once, leaving the scroll colors
     * alone. Types 0 and 3 hide the top bar and apply without tinting icons. Type 1 and any value
     * other than 0, 1 and 3 show the bar, set the indicator colors and tint.
     */
    public void setStyle(int type) {
        AppMethodBeat.i(11077);
        switch (type) {
            case 0:
                setBarHidden(true);
                defaultTitleColor = ContextCompat.getColor(activity, R.color.a2a);
                currentTitleColor = defaultTitleColor;
                defaultBgColor = Color.parseColor("#00000000");
                applyColors(defaultTitleColor, defaultBgColor, defaultBgColor, false);
                break;
            case 1:
                setBarHidden(false);
                defaultTitleColor = ContextCompat.getColor(activity, R.color.aj);
                currentTitleColor = defaultTitleColor;
                defaultBgColor = Color.parseColor("#00000000");
                indicator.setSelectedColor(ContextCompat.getColor(activity, R.color.aj));
                indicator.setIndicatorColor(ContextCompat.getColor(activity, R.color.aj));
                indicator.setNormalColor(ContextCompat.getColor(activity, R.color.kr));
                applyColors(defaultTitleColor, defaultBgColor, defaultBgColor, true);
                break;
            case 3:
                setBarHidden(true);
                defaultTitleColor = ContextCompat.getColor(activity, R.color.a3b);
                currentTitleColor = defaultTitleColor;
                defaultBgColor = ContextCompat.getColor(activity, R.color.zm);
                applyColors(defaultTitleColor, defaultBgColor, defaultBgColor, false);
                break;
            default:
                setBarHidden(false);
                currentTitleColor = defaultTitleColor = ContextCompat.getColor(activity, R.color.a2a);
                defaultBgColor = ContextCompat.getColor(activity, R.color.aj);
                indicator.setSelectedColor(ContextCompat.getColor(activity, R.color.zm));
                indicator.setIndicatorColor(ContextCompat.getColor(activity, R.color.zm));
                indicator.setNormalColor(ContextCompat.getColor(activity, R.color.a2a));
                applyColors(defaultTitleColor, defaultBgColor, defaultBgColor, true);
                break;
        }
        AppMethodBeat.o(11077);
    }

    public void setShowRefresh(boolean showRefresh) {
        this.showRefresh = showRefresh;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void refreshShare() {
        AppMethodBeat.i(11023);
        refreshRefreshButton();
        rightView.setShareBtnVisible(showShare);
        AppMethodBeat.o(11023);
    }

    public void updateHeaderOnScroll(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(11006);
        if (browserTop == null) {
            AppMethodBeat.o(11006);
            return;
        }
        // Three bands of the scroll position t: from 0 up to scrollStartOffset the default colors,
        // inside (start, end] a blend, and everything else, including negative t and t past the
        // end, the scroll colors. All three tint icons, whatever setStyle chose.
        if (t >= 0 && t <= scrollStartOffset) {
            applyColors(defaultTitleColor, defaultBgColor, defaultBgColor, true);
        } else if (t > scrollStartOffset && t <= scrollEndOffset && scrollStartOffset < scrollEndOffset) {
            if (argbEvaluator == null) {
                argbEvaluator = new ArgbEvaluator();
            }
            // Example: start 270 and end 300 with t = 285 gives 15 / 30 = 0.5, halfway between
            // default and scroll colors. The start < end check above keeps the divisor from being
            // zero.
            float fraction = (t - scrollStartOffset) / (float) (scrollEndOffset - scrollStartOffset);
            titleColorValue = argbEvaluator.evaluate(fraction, defaultTitleColor, scrollTitleColor);
            bgColorValue = argbEvaluator.evaluate(fraction, defaultBgColor, scrollBgColor);
            applyColors((int) titleColorValue, (int) bgColorValue, (int) bgColorValue, true);
        } else {
            applyColors(scrollTitleColor, scrollBgColor, scrollBgColor, true);
        }
        AppMethodBeat.o(11006);
    }

    /**
     * An icon of "back" or "close", in any case, shows the image with that drawable and hides the
     * text. Any other icon shows non-blank text in the current title color and hides the image.
     * Blank text, or null JSON, leaves the left side as it was.
     */
    public void setLeftButton(JSONObject buttonInfo, OnClickListener listener) {
        AppMethodBeat.i(11194);
        if (buttonInfo != null) {
            String type = buttonInfo.optString("icon", "");
            String text = buttonInfo.optString("text", "");
            if ("back".equalsIgnoreCase(type)) {
                DrawableTintHelper.setTintedDrawable(activity, leftView.getBackImg(), R.drawable.vector_zuojiantou, R.color.a2a);
                leftView.getBackImg().setVisibility(VISIBLE);
                leftView.getBackImg().setOnClickListener(listener);
                // The drawable was just replaced with a fixed tint, so the current title color is
                // reapplied when the header is tinting icons.
                if (tintIcons) {
                    tintIcon(leftView.getBackImg(), currentTitleColor);
                }
                leftView.getBackTv().setVisibility(GONE);
            } else if ("close".equalsIgnoreCase(type)) {
                DrawableTintHelper.setTintedDrawable(activity, leftView.getBackImg(), R.drawable.vector_guanbi, R.color.a2a);
                leftView.getBackImg().setVisibility(VISIBLE);
                leftView.getBackImg().setOnClickListener(listener);
                if (tintIcons) {
                    tintIcon(leftView.getBackImg(), currentTitleColor);
                }
                leftView.getBackTv().setVisibility(GONE);
            } else {
                if (!StringUtils2.isBlank(text)) {
                    leftView.getBackTv().setText(text);
                    leftView.getBackTv().setTextColor(currentTitleColor);
                    leftView.getBackTv().setVisibility(VISIBLE);
                    leftView.getBackTv().setOnClickListener(listener);
                    leftView.getBackImg().setVisibility(GONE);
                }
            }
        }
        AppMethodBeat.o(11194);
    }

    /**
     * Same scheme as the left side, except that showing the share, refresh or text control hides
     * none of the others.
     */
    public void setRightButton(JSONObject buttonInfo, OnClickListener listener) {
        AppMethodBeat.i(11224);
        if (buttonInfo != null) {
            String type = buttonInfo.optString("icon", "");
            String text = buttonInfo.optString("text", "");
            if ("share".equalsIgnoreCase(type)) {
                rightView.getShareBtn().setVisibility(VISIBLE);
                if (tintIcons) {
                    tintIcon(rightView.getShareBtn(), currentTitleColor);
                }
                rightView.getShareBtn().setOnClickListener(listener);
            } else if ("refresh".equalsIgnoreCase(type)) {
                rightView.getRefreshBtn().setVisibility(VISIBLE);
                if (tintIcons) {
                    tintIcon(rightView.getRefreshBtn(), currentTitleColor);
                }
                rightView.getRefreshBtn().setOnClickListener(listener);
            } else {
                if (!StringUtils2.isBlank(text)) {
                    rightView.getRightBtn().setText(text);
                    rightView.getRightBtn().setTextColor(currentTitleColor);
                    rightView.getRightBtn().setVisibility(VISIBLE);
                    rightView.getRightBtn().setOnClickListener(listener);
                }
            }
        }
        AppMethodBeat.o(11224);
    }

    public void refreshRefreshButton() {
        AppMethodBeat.i(11020);
        // Tinted only while refresh is enabled; tintIcon also skips the button if it is not
        // visible.
        if (showRefresh && tintIcons) {
            tintIcon(rightView.getRefreshBtn(), currentTitleColor);
        }
        rightView.setReserved(showRefresh);
        AppMethodBeat.o(11020);
    }

    public void setHeaderColor(boolean isScrolled) {
        AppMethodBeat.i(10938);
        // Jumps to one end of the gradient without blending and always tints icons.
        applyColors(isScrolled ? scrollTitleColor : defaultTitleColor, isScrolled ? scrollBgColor : defaultBgColor, isScrolled ? scrollBgColor : defaultBgColor, true);
        AppMethodBeat.o(10938);
    }

    public void setHeaderScrollGradient(JSONObject obj) {
        AppMethodBeat.i(11103);
        // Values are in dp and converted to pixels, then clamped at 0; a missing key counts as 0.
        int height = Math.max(0, DensityUtil.dpToPx(obj.optInt("height", 0)));
        int distance = Math.max(0, DensityUtil.dpToPx(obj.optInt("distance", 0)));
        // Example at 3 px per dp: height 100 with distance 0 blends from 270 to 300 px, while
        // height 100 with distance 50 blends from 300 to 450 px. Both zero gives start = end = 0,
        // an empty blend band.
        if (distance == 0 && height != 0) {
            scrollStartOffset = (int) (height * 0.9);
            scrollEndOffset = height;
        } else {
            scrollStartOffset = height;
            scrollEndOffset = height + distance;
        }
        try {
            // These defaults apply only when a key is missing; an unparsable value falls back to
            // the color resources passed to parseColor.
            String color = obj.optString("color", "#3b3f47");
            String bgColor = obj.optString("bgColor", "#d23e3b");

            scrollTitleColor = parseColor(color, ContextCompat.getColor(activity, R.color.a2a));
            scrollBgColor = parseColor(bgColor, ContextCompat.getColor(activity, R.color.zm));
        }catch (IllegalArgumentException e) {
            Logger.exception(e);
            defaultTitleColor = ContextCompat.getColor(activity, R.color.a2a);
            scrollTitleColor = ContextCompat.getColor(activity, R.color.a2a);
            defaultBgColor = ContextCompat.getColor(activity, R.color.zm);
            scrollBgColor = ContextCompat.getColor(activity, R.color.zm);
        }

        AppMethodBeat.o(11103);
    }

    /**
     * Kept in clickListener, and both side views receive the same listener.
     */
    public void setOnClickListeners(OnClickListener onClickListener) {
        AppMethodBeat.i(11080);
        this.clickListener = onClickListener;
        leftView.setViewClickListener(onClickListener);
        rightView.setViewClickListener(onClickListener);
        AppMethodBeat.o(11080);
    }
}

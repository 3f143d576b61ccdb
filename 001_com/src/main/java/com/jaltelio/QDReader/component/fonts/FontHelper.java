package com.jaltelio.QDReader.component.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jaltelio.QDReader.core.log.QDLog;

import java.util.HashMap;

/**
 * Puts the app's own fonts on text views: the number font (digits of counts, prices, ranks) and
 * the title font, each loaded once from the assets; where an asset cannot be read the system
 * default face is used. Style arguments are Typeface styles (0 normal, 1 bold).
 */
public class FontHelper {

    private static final String NUMBER_FONT = "fonts/IxlefenFont_Regular.ttf";
    private static final String TITLE_FONT = "fonts/DFPKingGothicGB_Medium.ttf";

    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    private static Typeface load(Context context, String asset) {
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(asset);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
                } catch (RuntimeException e) {
                    QDLog.exception(e);
                    typeface = Typeface.DEFAULT;
                }
                sTypefaces.put(asset, typeface);
            }
            return typeface;
        }
    }

    /** The number font. */
    public static Typeface getTypeface(Context context) {
        return load(context, NUMBER_FONT);
    }

    public static Typeface getFontFamily(Context context) {
        return getTypeface(context);
    }

    public static Typeface getTitleTypeface(Context context) {
        return load(context, TITLE_FONT);
    }

    public static void applyFont(TextView textView) {
        applyFont(textView, Typeface.NORMAL);
    }

    public static void applyFont(TextView textView, int style) {
        if (textView != null) {
            textView.setTypeface(getTypeface(textView.getContext()), style);
        }
    }

    public static void setFont(TextView textView) {
        applyFont(textView);
    }

    public static void setFont(TextView textView, int style) {
        applyFont(textView, style);
    }

    public static void applyTypeface(TextView textView) {
        applyFont(textView);
    }

    public static void applyTypeface(TextView textView, int style) {
        applyFont(textView, style);
    }

    public static void setTypeface(TextView textView) {
        applyFont(textView);
    }

    public static void setTypeface(TextView textView, int style) {
        applyFont(textView, style);
    }

    public static void applyNumberFont(TextView textView) {
        applyFont(textView);
    }

    public static void setNumberFont(TextView textView) {
        applyFont(textView);
    }

    public static void applyNumberTypeface(TextView textView) {
        applyFont(textView);
    }

    public static void applyNumberTypeface(TextView textView, int style) {
        applyFont(textView, style);
    }

    public static void setNumberTypeface(TextView textView) {
        applyFont(textView);
    }

    public static void applyDigitFont(TextView textView) {
        applyFont(textView);
    }

    public static void applyDigitTypeface(TextView textView) {
        applyFont(textView);
    }

    public static void applyStrokeNumberFont(TextView textView) {
        applyFont(textView);
    }

    public static void applyTextFont(TextView textView) {
        applyFont(textView);
    }

    public static void applyStyle(TextView textView) {
        applyFont(textView);
    }

    /** The number font in bold. */
    public static void applyBoldFont(TextView textView) {
        applyFont(textView, Typeface.BOLD);
    }

    public static void applyTitleFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(getTitleTypeface(textView.getContext()));
        }
    }

    public static void applyTitleTypeface(TextView textView) {
        applyTitleFont(textView);
    }

    public static void setTitleTypeface(TextView textView) {
        applyTitleFont(textView);
    }

    /** Keeps the view's face and sets its style. */
    public static void setFontStyle(TextView textView, int style) {
        if (textView != null) {
            textView.setTypeface(textView.getTypeface(), style);
        }
    }

    public static void setTextStyle(TextView textView, int style) {
        setFontStyle(textView, style);
    }

    public static void applyFontStyle(TextView textView, int style) {
        setFontStyle(textView, style);
    }

    public static void applyBold(TextView textView) {
        setFontStyle(textView, Typeface.BOLD);
    }
}

/*
 * Draws a centered level badge whose background depends on an integer level. Levels 0 through 10
 * get a left-to-right gradient from the matching entries of mStartColor and mEndColor.
 * LEVEL_AUTHOR replaces the text with a fixed drawable, and any other value gets a flat gradient
 * of one color. setLevel rebuilds the background only when the level changes, and every
 * constructor starts from -2, so the first setLevel with any other value applies.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

@SuppressLint("AppCompatCustomView")
public class TextViewForLevels extends TextView {

    public static final int LEVEL_AUTHOR = 100;

    private int mLevel;
    private Context mContext;

    /**
     * Both color arrays are resolved from the application instance each time a view is built. They
     * must keep the same length, since getDrawableByLevel indexes both with the same level but
     * checks only mStartColor's length.
     */
    private int[] mStartColor = {
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.ur),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uu),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uu),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uu),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.up),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.up),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.up),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uw),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uw),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uw),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.zm)

    };
    private int[] mEndColor = {

            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uq),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.ut),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.ut),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.ut),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uo),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uo),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uo),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uv),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uv),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.uv),
            ContextCompat.getColor(ApplicationContext.getInstance(), R.color.us)

    };

    public TextViewForLevels(Context context) {
        super(context);
        AppMethodBeat.i(13050);
        mLevel = -2;
        mContext = context;
        init();
        AppMethodBeat.o(13050);
    }

    public TextViewForLevels(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(13088);
        mLevel = -2;
        mContext = context;
        init();
        AppMethodBeat.o(13088);
    }

    public TextViewForLevels(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(13144);
        mLevel = -2;
        mContext = context;
        init();
        AppMethodBeat.o(13144);
    }

    /**
     * Text is set before setLevel, so LEVEL_AUTHOR clears the content given here.
     */
    public TextViewForLevels(Context context, int level, CharSequence content) {
        super(context);
        AppMethodBeat.i(13159);
        mLevel = -2;
        mContext = context;
        setText(content);
        setLevel(level);
        init();
        AppMethodBeat.o(13159);
    }

    private Drawable getDrawableByLevel() {
        AppMethodBeat.i(13197);
        GradientDrawable drawable;
        // Example: level 4 blends mStartColor[4] into mEndColor[4], while -1, 11 and 99 fall
        // through to the flat color below.
        if (mLevel > -1 && mLevel < mStartColor.length) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{mStartColor[mLevel], mEndColor[mLevel]});
        } else if (mLevel == LEVEL_AUTHOR) {
            this.setText("");
            Drawable img = ContextCompat.getDrawable(mContext, R.drawable.avy);
            AppMethodBeat.o(13197);
            return img;
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#e6c685"), Color.parseColor("#e6c685")});
        }
        drawable.setCornerRadius(DensityUtil.dpToPx(2.0F));
        AppMethodBeat.o(13197);
        return drawable;
    }

    private void init() {
        AppMethodBeat.i(13164);
        setGravity(Gravity.CENTER);
        AppMethodBeat.o(13164);
    }

    public void setLevel(int level) {
        AppMethodBeat.i(13170);
        // Calling again with the same level does nothing, so the background and any text are left
        // alone; in particular, setLevel(-2) on a new view sets no background.
        if (mLevel != level) {
            mLevel = level;
            setBackgroundDrawable(getDrawableByLevel());
        }
        AppMethodBeat.o(13170);
    }
}

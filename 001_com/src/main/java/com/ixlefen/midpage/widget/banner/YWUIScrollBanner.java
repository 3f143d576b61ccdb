package com.ixlefen.midpage.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.widget.banner.QDUIScrollBanner;

/**
 * The scrolling banner that the mid-page layouts name (midpage_interactive_widget's comment
 * banner): the UI kit's QDUIScrollBanner, whose chained createView/bindView/
 * setOnClickBannerListener/execute calls the interactive widget makes.
 */
public class YWUIScrollBanner extends QDUIScrollBanner {

    public YWUIScrollBanner(@NonNull Context context) {
        super(context);
    }

    public YWUIScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YWUIScrollBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Shows a listening play count as a number and a unit in two horizontal text views on a padded
 * background, and hides itself when the count is below the allowed minimum.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 听书播放次数
 */
public class AudioPlayCountView extends LinearLayout {

    private TextView countText;
    private TextView unitText;

    public AudioPlayCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10503);
        initView();
        AppMethodBeat.o(10503);
    }

    public AudioPlayCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10511);
        initView();
        AppMethodBeat.o(10511);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        AppMethodBeat.i(10528);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 6dp of side padding, converted to pixels for the current screen density.
        int padding = DensityUtil.dpToPx(6.0F);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.cs);
        // Inflating with attachToRoot true makes the layout's views children of this one, so
        // findViewById on this can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_play_count, this, true);
        countText = findViewById(R.id.tvPlayCount);
        unitText = findViewById(R.id.tvPlayCountUnit);
        FontHelper.applyFont(countText);
        FontHelper.applyFont(unitText);
        AppMethodBeat.o(10528);
    }

    public void setPlayCount(long playCount, boolean showIfZero) {
        AppMethodBeat.i(10544);
        // The minimum is 0 with showIfZero and 1 without it: a count of 0 shows only when
        // showIfZero is set, and negative counts always hide the view.
        if (playCount >= (showIfZero ? 0 : 1)) {
            setVisibility(VISIBLE);
            // The number and the unit are formatted separately from the same count, one into each
            // text view.
            countText.setText(NumberFormatter.formatUnits(playCount, false));
            unitText.setText(NumberFormatter.getUnitSuffix(playCount));
        } else {
            setVisibility(GONE);
        }
        AppMethodBeat.o(10544);
    }
}

/*
 * Shows a clickable vertical strip inflated from view_fan_festival, which stays hidden until
 * something makes it visible. The context must be a BaseActivity, because the constructor casts
 * it. A click opens jumpUrl through that activity when the URL is not empty, and every click is
 * reported to AppClickTracker either way.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FanFestivalView extends LinearLayout implements View.OnClickListener {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private View bottomGapView;
    private View bottomLine;
    private String jumpUrl;

    public FanFestivalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9153);
        // A ClassCastException is thrown if the context is not a BaseActivity.
        activity = (BaseActivity) context;
        initView();
        AppMethodBeat.o(9153);
    }

    private void initView() {
        AppMethodBeat.i(9165);
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.view_fan_festival, this, true);
        TextView contentTxt = findViewById(R.id.content_txt);
        bottomGapView = findViewById(R.id.bottom_gap_view);
        bottomLine = findViewById(R.id.bottom_line);
        setOnClickListener(this);
        // Starts as GONE, so the view takes no space until it is made visible.
        setVisibility(GONE);
        AppMethodBeat.o(9165);
    }

    public void setIsShowBottomGapView(boolean isShow) {
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(9200);
        // A null or empty URL skips navigation, but the click is still tracked below.
        if (!TextUtils.isEmpty(jumpUrl)) {
            activity.openUrl(jumpUrl);
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(9200);
    }
}

/*
 * Builds the left part of a web view title bar: it inflates a layout holding a back icon and a
 * back label into this FrameLayout, then lets callers show or hide the icon, restyle the label and
 * give both one click listener. Both constructors run initViews, so the child views exist before
 * any setter is called.
 */
package com.jaltelio.QDReader.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class WebViewTitleLeftView extends FrameLayout {
    View contentView;
    private ImageView backImg;
    private TextView backTv;

    /**
     * Only constructors that take an AttributeSet are declared, and each one inflates the content
     * at once.
     */
    public WebViewTitleLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10877);
        initViews(context);
        AppMethodBeat.o(10877);
    }

    public WebViewTitleLeftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10885);
        initViews(context);
        AppMethodBeat.o(10885);
    }

    public void initViews(Context context) {
        AppMethodBeat.i(10905);
        // No parent is passed to inflate, so the layout root's own layout attributes are dropped,
        // and addView attaches it with FrameLayout's default parameters.
        addView(contentView = LayoutInflater.from(context).inflate(R.layout.layout_webview_common_title_left,null));
        backImg = (ImageView) contentView.findViewById(R.id.imgBack);
        backTv = (TextView) contentView.findViewById(R.id.tvBack);
        AppMethodBeat.o(10905);
    }

    public ImageView getBackImg() {
        return backImg;
    }

    public TextView getBackTv() {
        return backTv;
    }

    /**
     * Changes only the icon's visibility, not its drawable: false uses GONE, so the icon also
     * gives up its space.
     */
    public void setBackImgResource(boolean isBackBtnVisible) {
        AppMethodBeat.i(10921);
        if(isBackBtnVisible) {
            backImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10921);
    }

    public void setBackTvColor(int color){
        AppMethodBeat.i(10915);
        backTv.setTextColor(color);
        AppMethodBeat.o(10915);
    }

    public void setBackTvTxt(String txt){
        AppMethodBeat.i(10908);
        backTv.setText(txt);
        AppMethodBeat.o(10908);
    }


    /**
     * The icon and the label share one listener, so a tap on either runs it, and the listener has
     * to check the view id to tell them apart.
     */
    public void setViewClickListener(OnClickListener listener){
        AppMethodBeat.i(10949);
        backImg.setOnClickListener(listener);
        backTv.setOnClickListener(listener);
        AppMethodBeat.o(10949);
    }

}

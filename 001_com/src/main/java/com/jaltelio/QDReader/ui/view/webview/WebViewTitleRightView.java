/*
 * Builds the right part of a web view title bar: it inflates a layout with refresh, share, text,
 * source and more buttons into this FrameLayout and offers setters for their visibility, colour,
 * text and clicks. The source button's colour depends on two fields, sourceBtnColor and
 * sourceModeStyle. setSourceBtnColor and setSourceModeStyle both read and write these fields, so
 * they can be called in either order without one undoing the other. setMoreBtnListener swaps the
 * more and refresh buttons, showing one and hiding the other.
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
import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class WebViewTitleRightView extends FrameLayout {
    View contentView;
    private ImageView refreshBtn;
    private TextView rightBtn;
    private ImageView shareBtn;
    private TextView sourceBtn;
    /** The source button's colour as last set; source mode draws it in the accent colour. */
    private int sourceBtnColor;
    /**
     * Written by setSourceModeStyle and read by setSourceBtnColor; while it is true, the source
     * button is drawn in R.color.zm whatever colour has been set.
     */
    private boolean sourceModeStyle;
    private ImageView moreBtn;

    public WebViewTitleRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10878);
        initViews(context);
        AppMethodBeat.o(10878);
    }

    public WebViewTitleRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10886);
        initViews(context);
        AppMethodBeat.o(10886);
    }

    public void initViews(Context context) {
        AppMethodBeat.i(10907);
        addView(contentView = LayoutInflater.from(context).inflate(R.layout.layout_webview_common_title_right,null));
        refreshBtn = contentView.findViewById(R.id.btn_refresh);
        shareBtn = contentView.findViewById(R.id.btn_share);
        rightBtn = contentView.findViewById(R.id.btn_text);
        sourceBtn = contentView.findViewById(R.id.btn_code_source);
        // Takes the inflated text colour as the starting value, so leaving source mode before any
        // setSourceBtnColor call restores it: with layout colour X, setSourceModeStyle(true) and
        // then (false) gives X back.
        sourceBtnColor = sourceBtn.getCurrentTextColor();
        moreBtn = contentView.findViewById(R.id.btn_more);
        AppMethodBeat.o(10907);
    }

    public void setShareBtnVisible(boolean isShareBtnVisible){
        AppMethodBeat.i(10962);
        if(isShareBtnVisible) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10962);
    }

    public void setReserved(boolean reserved){

    }

    /**
     * One flag picks a button: true shows more and hides refresh, false does the reverse. The
     * listener is attached to the more button even when it ends up hidden.
     */
    public void setMoreBtnListener(boolean isShowMoreBtn, OnClickListener onClickListener){
        AppMethodBeat.i(10943);
        moreBtn.setVisibility(isShowMoreBtn ? VISIBLE : GONE);
        moreBtn.setOnClickListener(onClickListener);
        refreshBtn.setVisibility(isShowMoreBtn ? GONE : VISIBLE);
        AppMethodBeat.o(10943);
    }

    public void hideRightBtn(){
        AppMethodBeat.i(10931);
        // Only a VISIBLE button is changed, so an INVISIBLE one keeps its space and a GONE one is
        // left alone.
        if(rightBtn.getVisibility() == View.VISIBLE) {
            rightBtn.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10931);
    }

    public void setSourceBtnVisible(boolean isSourceBtnVisible){
        AppMethodBeat.i(11019);
        if(isSourceBtnVisible) {
            sourceBtn.setVisibility(View.VISIBLE);
        }else {
            sourceBtn.setVisibility(View.GONE);
        }
        AppMethodBeat.o(11019);
    }

    public void hideAllButtons(){
        AppMethodBeat.i(11038);
        // Each button is checked for null before hiding, so this call does not throw when
        // findViewById found no view for an id.
        if(sourceBtn != null){
            sourceBtn.setVisibility(View.GONE);
        }
        if(shareBtn != null){
            shareBtn.setVisibility(View.GONE);
        }
        if(rightBtn != null){
            rightBtn.setVisibility(View.GONE);
        }
        if(refreshBtn != null){
            refreshBtn.setVisibility(View.GONE);
        }
        AppMethodBeat.o(11038);
    }

    public ImageView getRefreshBtn() {
        return refreshBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    public ImageView getShareBtn() {
        return shareBtn;
    }

    public void setRightTvColor(int color){
        AppMethodBeat.i(10981);
        rightBtn.setTextColor(color);
        AppMethodBeat.o(10981);
    }

    public void setSourceBtnColor(int color){
        AppMethodBeat.i(11022);
        // The colour is stored even in source mode, so it appears once source mode ends: set red
        // while in source mode, and the button stays R.color.zm until setSourceModeStyle(false)
        // turns it red.
        sourceBtnColor = color;
        sourceBtn.setTextColor(sourceModeStyle ? ContextCompat.getColor(getContext(), R.color.zm) : color);
        AppMethodBeat.o(11022);
    }

    /**
     * Marks the source toggle as on while the page shows its source (TabBrowserActivity's source
     * mode): the button takes the accent colour, and its own colour again when the mode ends.
     */
    public void setSourceModeStyle(boolean sourceMode) {
        sourceModeStyle = sourceMode;
        // The flag is recorded before this guard, so a later setSourceBtnColor call still respects
        // source mode.
        if (sourceBtn == null) {
            return;
        }
        sourceBtn.setTextColor(sourceMode ? ContextCompat.getColor(getContext(), R.color.zm) : sourceBtnColor);
    }

    public void setSourceBtnTxt(String txt){
        AppMethodBeat.i(11027);
        sourceBtn.setText(txt);
        AppMethodBeat.o(11027);
    }


    /**
     * Refresh, share and source share one listener. The text button is not wired here; callers
     * reach it through getRightBtn.
     */
    public void setViewClickListener(OnClickListener listener){
        AppMethodBeat.i(10975);
        refreshBtn.setOnClickListener(listener);
        shareBtn.setOnClickListener(listener);
        sourceBtn.setOnClickListener(listener);
        AppMethodBeat.o(10975);
    }



}

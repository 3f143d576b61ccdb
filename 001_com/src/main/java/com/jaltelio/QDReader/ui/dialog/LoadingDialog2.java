/*
 * Shows a centered, non-cancelable loading box with text in a chosen style, sized to its content
 * unless a width is supplied. Each show call stores the text and style, then the base showAtCenter
 * asks getView for a new OperatingWaitingView. That view measures itself to set the dialog width.
 * showLoadingDialog can also show the window briefly non-focusable while a full-screen mode is
 * applied.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

public class LoadingDialog2 extends AutoTrackerDialog {
    private int loadingStyle;
    private String text;
    /**
     * 0 means no width chosen yet. Once getView fills it in, the value is kept for later shows
     * unless showLoadingTextWithWidth sets a new one.
     */
    private int width = 0;

    public LoadingDialog2(Context context) {
        super(context);
        AppMethodBeat.i(24746);
        setTransparent(true);
        // Calls the override below, which changes only touch-outside cancelling and does nothing
        // while mBuilder is null.
        setCancelable(false);
        AppMethodBeat.o(24746);
    }

    public void setCancelable(boolean isCancelable) {
        AppMethodBeat.i(24766);
        if (mBuilder != null)
            mBuilder.setCanceledOnTouchOutside(isCancelable);
        AppMethodBeat.o(24766);
    }

    public void showLoadingText(String text, int loadingStyle) {
        AppMethodBeat.i(24749);
        showLoadingDialog(text, loadingStyle, false);
        AppMethodBeat.o(24749);
    }


    /**
     * 使用界面自己指定宽度的话不用自己计算了
     */
    public void showLoadingTextWithWidth(String text, int loadingStyle, int width) {
        AppMethodBeat.i(24753);
        // Stored before showing because getView reads it while showAtCenter runs.
        this.width = width;
        showLoadingDialog(text, loadingStyle, false);
        AppMethodBeat.o(24753);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24782);
        OperatingWaitingView loadingView = new OperatingWaitingView(mContext);

        loadingView.setLoadingText(text);
        loadingView.setLoadingVisibleStyled(true, loadingStyle);

        try {
            // UNSPECIFIED specs let the view report its natural width; a failure is logged and
            // falls through to the fallback below.
            loadingView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        } catch (Exception e) {
            Logger.exception(e);
        }

        if (width == 0) {
            width = loadingView.getMeasuredWidth();
        }

        // Falls back to 120 dp when measuring gave zero or a negative width was passed in.
        if (width <= 0) {
            width = DensityUtil.dpToPx(120.0f);
        }
        setWidth(width);

        View view = loadingView;
        AppMethodBeat.o(24782);
        return view;
    }

    /**
     * 显示等待框
     *
     * @param txt txt 加载框上面显示的文字
     * @param showMask 是否以遮罩方式显示
     */
    public void showLoadingDialog(String txt, int loadingStyle, boolean showMask) {
        AppMethodBeat.i(24761);
        text = txt;
        this.loadingStyle = loadingStyle;

        // If the dialog or its window is not available yet, this path shows nothing.
        if (showMask) {
            AlertDialog alertDialog = mBuilder.getDialog();
            if (alertDialog != null && alertDialog.getWindow() != null) {
                // The window stays non-focusable while it is shown and, for theme 1 on API 21 and
                // up, switched to full screen. The flag is then cleared so the dialog can take
                // focus again.
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                super.showAtCenter();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ResourceHub.getThemeId() == 1) {
                    SystemUiUtil.setFullScreen(alertDialog.getWindow().getDecorView(), true);
                }
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } else {
            super.showAtCenter();
        }
        AppMethodBeat.o(24761);
    }

}

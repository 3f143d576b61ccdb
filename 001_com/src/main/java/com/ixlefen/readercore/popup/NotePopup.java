/*
 * Shows a note's text in a full-screen PopupWindow, with a box above or below an anchor rectangle
 * and an arrow pointing at it. Callers set the anchor with setAnchorRect, the page height with
 * setViewHeight and the text with setShowStr, then call show. show chooses above or below from the
 * anchor's vertical half and opens the window. positionPopup then waits for layout to read the
 * measured scroll view size and sets margins for the box and arrow. dismiss sends "hide" to the
 * listener and clears both listener and context.
 */
package com.ixlefen.readercore.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.DrawableRes2;
import com.ixlefen.readercore.IdRes2;
import com.ixlefen.readercore.LayoutRes2;
import com.ixlefen.readercore.ReaderCore;
import com.ixlefen.readercore.ReaderSettingsHolder;

import app.display.DensityUtils;
import app.display.ScreenUtils;

import java.util.ArrayList;

public class NotePopup extends View {
    private ImageView arrowUp;
    private ImageView arrowDown;
    /**
     * Points to whichever of arrowUp or arrowDown show made visible; layoutArrow moves only this
     * one.
     */
    private View currentArrow;
    private Drawable arrowDrawable;
    Context context = null;

    View contentView;

    private TextView contentText;
    private ScrollView scrollView;

    String showStr = "";
    NoteListener listener;

    PopupWindow popupWindow;

    int maxWidth;

    // 锚点位置（目标控件位置）。
    int anchorLeft;
    int anchorTop;
    int anchorRight;
    int anchorBottom;

    // 是否向上展示
    int arrowDirection = 1;

    /**
     * Half the page height minus PADDING, set by setViewHeight; positionPopup caps popupHeight at
     * this value.
     */
    int maxContentHeight;

    // 当前view高度
    int viewHeight;

    int screenWidth;
    int screenHeight;

    private final int PADDING = 20;

    /**
     * Margins for the scroll view, in screen coordinates because the window covers the whole
     * screen from (0,0). popupBottom keeps the box's lower edge in place.
     */
    int popupX;
    int popupY;
    int popupBottom;
    int popupWidth;
    int popupHeight;

    /**
     * Top-left margins of the visible arrow, centred on the anchor horizontally.
     */
    int arrowX;
    int arrowY;

    int arrowWidth;
    int arrowHeight;

    public NotePopup(Context context, View parentView) {
        super(context);
        AppMethodBeat.i(67542);
        new ArrayList<>();
        this.context = context;
        initViews();
        AppMethodBeat.o(67542);
    }

    private void updateArrowDirection() {
        // An anchor in the upper half of the page puts the box below it (0), otherwise above it
        // (1). With viewHeight 2000 and anchorTop 700, 1400 < 2000 gives 0. If setViewHeight was
        // never called, viewHeight is 0 and the result is always 1.
        if (anchorTop * 2 < viewHeight) {
            arrowDirection = 0;
        } else {
            arrowDirection = 1;
        }
    }

    private void initViews() {
        AppMethodBeat.i(67550);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        maxWidth = screenWidth;
        contentView = LayoutInflater.from(context).inflate(LayoutRes2.page_popup_container, null);
        scrollView = (ScrollView) contentView.findViewById(IdRes2.scroll);
        arrowUp = (ImageView) contentView.findViewById(IdRes2.popup_note_uparrow);
        arrowDown = (ImageView) contentView.findViewById(IdRes2.popup_note_downarrow);
        scrollView.setScrollContainer(true);
        scrollView.setFocusable(true);

        // 内容文本的点击监听
        contentText = (TextView) contentView.findViewById(IdRes2.note_content);
        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(66098);
                // A tap on the text dismisses only while a listener is set, that is, between show
                // and dismiss.
                if (listener != null) {
                    dismiss();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(66098);
            }
        });
        popupWindow = new PopupWindow(contentView);
        popupWindow.setTouchable(true);
        // A tap anywhere else in the full-screen content resets the reader's click state and
        // closes the note.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(50747);
                ReaderCore.resetClickState();
                dismiss();
                listener = null;
                AppClickTracker.trackView(v);
                AppMethodBeat.o(50747);
            }
        });
        AppMethodBeat.o(67550);
    }

    private void layoutArrow() {
        AppMethodBeat.i(67555);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(arrowX, arrowY, 0, 0);
        currentArrow.setLayoutParams(layoutParams);
        AppMethodBeat.o(67555);
    }

    private void layoutScrollView() {
        AppMethodBeat.i(67553);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(popupX, popupY, 0, popupBottom);
        scrollView.setLayoutParams(layoutParams);
        AppMethodBeat.o(67553);
    }

    private void positionPopup(boolean force) {
        AppMethodBeat.i(67551);
        if (force) {
            AppMethodBeat.o(67551);
            return;
        }

        // Posting defers the work until after layout, so getWidth and getHeight return measured
        // sizes rather than 0.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(59229);
                popupWidth = scrollView.getWidth();
                int contentHeight = scrollView.getHeight();
                if (contentHeight >= maxContentHeight) {
                    popupHeight = maxContentHeight;
                } else {
                    popupHeight = contentHeight;
                }

                // Centres the box on the anchor and pins it to the right edge if it would
                // overflow. With screenWidth 1080, popupWidth 600 and an anchor from 900 to 1000,
                // 1900 + 600 > 2160, so popupX is 480. With an anchor from 100 to 300, popupX is
                // 200 − 300 = −100, which the next check clamps to 0.
                if ((popupWidth < screenWidth) && (anchorLeft + anchorRight + popupWidth > (screenWidth * 2))) {
                    popupX = screenWidth - popupWidth;
                } else if ((popupWidth < screenWidth) && (anchorLeft + anchorRight + popupWidth <= (screenWidth * 2))) {
                    popupX = (anchorLeft + anchorRight) / 2 - popupWidth / 2;
                } else {
                    popupX = 0;
                }

                if (popupX < 0) {
                    popupX = 0;
                }

                // Above the anchor, the box ends at anchorTop. Below it, the box starts 10dp above
                // anchorBottom, so it overlaps the anchor slightly.
                if (arrowDirection == 1) {
                    popupY = anchorTop - popupHeight;
                    popupBottom = screenHeight - anchorTop;
                } else {
                    popupY = anchorBottom - DensityUtils.dpToPx(10.0F);
                    popupBottom = screenHeight - popupY - popupHeight;
                }

                // With an anchor from 100 to 300 and arrowWidth 40, arrowX is 100 + 80 = 180.
                arrowX = anchorLeft + (anchorRight - anchorLeft - arrowWidth) / 2;
                if (arrowDirection == 1) {
                    arrowY = anchorTop - arrowHeight;
                } else {
                    arrowY = popupY;
                }

                layoutScrollView();
                layoutArrow();
                AppMethodBeat.o(59229);
            }
        });
        AppMethodBeat.o(67551);
    }

    /**
     * Returns true only if the window was showing, but the listener still gets "hide" either way.
     * Because context is nulled here, a later setAnchorRect skips the full-screen status-bar
     * correction.
     */
    public boolean dismiss() {
        AppMethodBeat.i(67569);
        boolean hide = false;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            hide = true;
        }
        if (listener != null) {
            listener.onAction("hide");
        }
        listener = null;
        context = null;
        AppMethodBeat.o(67569);
        return hide;
    }

    public void setAnchorRect(int iL, int iT, int iR, int iB) {
        AppMethodBeat.i(67547);
        this.anchorLeft = iL;
        this.anchorTop = iT;
        this.anchorRight = iR;
        this.anchorBottom = iB;
        // In full-screen mode, shifts the anchor up by the status bar height so it matches the
        // window's coordinates.
        if (context != null && context instanceof Activity) {
            boolean bFullScreen = ReaderSettingsHolder.getInstance().isFullScreen();
            if (bFullScreen) {
                anchorTop -= ScreenUtils.getStatusBarHeight();
                anchorBottom -= ScreenUtils.getStatusBarHeight();
            }
        }
        //文字的中心
        int centerX = (anchorLeft + anchorRight) / 2;
        AppMethodBeat.o(67547);
    }

    public void setViewHeight(int parentViewWidth, int parentViewHeight) {
        this.viewHeight = parentViewHeight;
        // parentViewHeight 2000 gives maxContentHeight 980; the width argument is not used.
        maxContentHeight = (parentViewHeight / 2) - PADDING;
    }

    public void show(View bookIndexView, NoteListener listener) {
        AppMethodBeat.i(67562);
        this.listener = listener;

        updateArrowDirection();
        int resArrow;
        if (arrowDirection != 0) {
            //弹框向上
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
            resArrow = DrawableRes2.arrow_down;
            currentArrow = arrowDown;
        } else {
            //弹框向下
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);
            resArrow = DrawableRes2.arrow_up;
            currentArrow = arrowUp;
        }
        // The arrow drawable is loaded only for its intrinsic size, which positionPopup uses to
        // place the arrow.
        arrowDrawable = getContext().getApplicationContext().getResources().getDrawable(resArrow);
        getContext().getApplicationContext().getResources().getDrawable(DrawableRes2.reading_note_bg);

        arrowHeight = arrowDrawable.getIntrinsicHeight();
        arrowWidth = arrowDrawable.getIntrinsicWidth();

        contentText.setText(showStr);
        // Resets the scroll so new text starts at the top.
        scrollView.scrollTo(0, 0);
        // The window covers the full screen, so outside taps reach contentView and the margins act
        // as screen positions.
        popupWindow.setHeight(screenHeight);
        popupWindow.setWidth(screenWidth);

        popupWindow.showAtLocation(bookIndexView, Gravity.NO_GRAVITY, 0, 0);
        positionPopup(false);
        AppMethodBeat.o(67562);
    }

    /**
     * Read only on the next show.
     */
    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    /**
     * dismiss calls this with "hide".
     */
    public interface NoteListener {
        void onAction(String content);
    }
}

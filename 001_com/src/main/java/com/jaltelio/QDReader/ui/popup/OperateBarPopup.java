/*
 * Shows a horizontal strip of text buttons in a popup, one button per string, and places it
 * centred across the screen at the vertical middle of a given view. populateItems rebuilds the
 * strip's children from a list and wires each button to report its index and then close the popup.
 * measureBarWidth and both show methods measure the strip with unspecified constraints to get its
 * natural width before choosing coordinates. For that reason populateItems should run before
 * measuring or showing, otherwise the width reflects whatever buttons the strip held before.
 */
package com.jaltelio.QDReader.ui.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class OperateBarPopup extends QDPopupWindow {
    View contentView;
    /**
     * Row that holds one TextView per item; both measuring and positioning read its size.
     */
    private LinearLayout container;
    private ArrayList<String> items;
    private Context context;

    public OperateBarPopup(Context context) {
        super(context);
        AppMethodBeat.i(16843);
        this.context = context;
        // Inflated with a null root, so the layout's own root params are ignored and the popup's
        // size comes from the WRAP_CONTENT calls below.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_horizontal_operate_bar_layout, null);
        container = contentView.findViewById(R.id.llButtonContainer);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        showArrow(3, R.drawable.aqv, R.drawable.aqv);
        setPopupSize(DensityUtil.dpToPx(4.0F), 1);

        setDismissEnabled(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.hb);
        AppMethodBeat.o(16843);
    }

    /**
     * Passing 0 for both specs means UNSPECIFIED, so the result is the buttons' natural widths
     * plus the row's padding, usable before the popup is shown.
     */
    public int measureBarWidth() {
        AppMethodBeat.i(16878);
        container.measure(0, 0);
        int width = container.getMeasuredWidth();
        AppMethodBeat.o(16878);
        return width;
    }

    /**
     * Clearing the row first makes repeated calls replace the buttons rather than append to them;
     * a null listener still lets a tap close the popup.
     */
    public void populateItems(ArrayList<String> items, int selectedIndex, final ItemClickListener listener) {
        AppMethodBeat.i(16862);
        this.items = items;
        container.removeAllViews();

        for (int i = 0; i < this.items.size(); i++) {
            final String item = this.items.get(i);
            // Copy of the loop index so each click handler reports its own position.
            final int finalI = i;
            TextView tv = new TextView(context);
            tv.setTextColor(ContextCompat.getColor(context, R.color.a22));
            // The dimension is already in pixels, so the PX unit keeps it from being scaled a
            // second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.v_));
            tv.setPadding(context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16),
                    0, context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16), 0);
            tv.setText(item);
            tv.setBackgroundResource(R.drawable.wg);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(16836);
                    if (listener != null) {
                        listener.onItemClick(finalI);
                    }
                    dismiss();
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(16836);
                }
            });
            // MATCH_PARENT height makes every button fill the row's height, so backgrounds line
            // up.
            container.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AppMethodBeat.o(16862);
    }

    /**
     * Centres the bar horizontally and on the view's vertical middle, then clamps it between the
     * status bar and the navigation bar; e.g. screen 1080 and bar width 400 give x = 340, and a
     * view top of 500 with height 100 and a 129 px bar give y = 500 + (-29 / 2) = 486.
     */
    public void showAboveView(View view) {
        AppMethodBeat.i(16870);
        container.measure(0, 0);
        int width = container.getMeasuredWidth();
        container.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int selectedViewHeight = view.getMeasuredHeight();
        int allHeight = DensityUtil.dpToPx(43.0F);
        int x = (ScreenUtil.getScreenWidth() - width) / 2;
        int y = location[1] + (selectedViewHeight - allHeight) / 2;
        if (y < ScreenUtil.getStatusBarHeight()) {
            y = ScreenUtil.getStatusBarHeight();
        } else if (y > ScreenUtil.getScreenHeight() - ScreenUtil.getNavigationBarHeight() - allHeight) {
            y = ScreenUtil.getScreenHeight() - ScreenUtil.getNavigationBarHeight() - allHeight;
        }
        // A popup that is already open is left where it is; the new coordinates are not applied.
        if (!isShowing()) {
            // Focusability must be set before showing for PopupWindow to apply it to this display.
            setFocusable(true);
            showAtLocation(view, 0, x, y);
        }
        AppMethodBeat.o(16870);
    }

    /**
     * Same centring as showAboveView, shifted by offsetY and not clamped to the screen, and shown
     * in the parent's window without changing focusability.
     */
    public void showAtOffset(View parent, View view, int offsetY) {
        AppMethodBeat.i(16874);
        container.measure(0, 0);
        int width = container.getMeasuredWidth();
        container.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int selectedViewHeight = view.getMeasuredHeight();
        int allHeight = DensityUtil.dpToPx(43.0F);
        int x = (ScreenUtil.getScreenWidth() - width) / 2;
        int y = location[1] + (selectedViewHeight - allHeight) / 2;
        y += offsetY;

        if (!isShowing()) {
            showAtLocation(parent, 0, x, y);
        }
        AppMethodBeat.o(16874);
    }

    /**
     * Receives the 0-based index of the tapped button, before the popup is dismissed.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}

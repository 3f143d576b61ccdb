package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The older screens' drop-down menu: an optional title over the entries added (text items or
 * views), shown below the view that opened it. Choosing an entry closes the menu and hands the
 * entry's position to the listener.
 */
public class ActionDialog {

    private final Context context;
    private final LinearLayout content;
    private final PopupWindow popupWindow;
    private TextView titleView;
    private int entryCount;
    private IndexSelectListener listener;

    public ActionDialog(Context context) {
        this.context = context;
        this.content = new LinearLayout(context);
        this.content.setOrientation(LinearLayout.VERTICAL);
        this.content.setBackgroundColor(0xFFFFFFFF);
        this.popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside or back close the menu.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.popupWindow.setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = createTextView(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            content.addView(titleView, 0);
        } else {
            titleView.setText(title);
        }
    }

    /** Adds a text entry below the ones added before. */
    public void addItem(String text) {
        addView(createTextView(text));
    }

    /** Adds a view as an entry below the ones added before. */
    public void addView(View view) {
        final int index = entryCount++;
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onMenuItemSelected(index);
                }
            }
        });
        content.addView(view);
    }

    public void setOnItemClickListener(IndexSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the menu below the anchor, aligned to its right edge. */
    public void show(View anchor) {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offsetX = anchor.getWidth() - content.getMeasuredWidth();
        popupWindow.showAsDropDown(anchor, offsetX, 0);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF333333);
        textView.setText(text);
        return textView;
    }
}

/*
 * Shows an image's alternative text in a popup whose width and height wrap its content. The
 * constructor inflates a layout holding a text view inside a scroll view, and setAltText fills the
 * text; texts longer than 300 characters also enlarge the scroll area.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public class QDReadImageAltPopupWindow extends QDPopupWindow {
    private Context context;
    private View contentView;
    private ScrollView scrollView;
    private TextView altTextView;

    public QDReadImageAltPopupWindow(Context context) {
        super(context);
        this.context = context;
        // -2 is WRAP_CONTENT, so the popup's size follows the inflated content.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        // Views are looked up from the inflated layout before setContentView, and setAltText
        // relies on both being non-null.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.read_img_alt_popup_window_layout, null);
        this.altTextView = (TextView) this.contentView.findViewById(R.id.txvImgAlt);
        this.scrollView = (ScrollView) this.contentView.findViewById(R.id.svAlt);
        setContentView(this.contentView);
    }

    public QDReadImageAltPopupWindow(Context context, AttributeSet attributeSet) {
        // This constructor sets no fields, so calling setAltText on an instance built this way
        // fails when it reaches the text view.
        super(context, attributeSet);
    }

    /**
     * altText must not be null, since length() is called on it. The enlarged area is never undone, so
     * a shorter text set later keeps it.
     */
    public final void setAltText(String altText) {
        this.altTextView.setText(altText);
        // Long texts get a fixed-height, padded scroll area
        if (altText.length() > 300) {
            int margin = DisplayUtil.dipToPx(this.context, 10.0f);
            // The height is fixed at 200 dp while the width still wraps; for example, a
            // 301-character text gets this 200 dp scroll area with 10 dp margins and padding on
            // every side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, DisplayUtil.dipToPx(this.context, 200.0f));
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            this.scrollView.setPadding(margin, margin, margin, margin);
            this.scrollView.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Full-area error or empty-state panel that inflates an image, title, detail text and action
 * button into this FrameLayout on a white background, then fills them from XML attributes.
 * setError sets all four parts and makes the panel visible, and reset clears them and hides it.
 * Title and detail hide when given null, the button hides on null or empty text, and the image
 * hides on a non-positive id, so callers shape the panel by what they pass.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

public class QDUIErrorGlobalView extends FrameLayout {
    private TextView titleView;
    private TextView detailView;
    private ImageView drawableView;
    protected QDUIButton actionButton;

    public QDUIErrorGlobalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(103250);
        // The views must exist before attribute values are applied, since every setter below
        // dereferences them.
        initViews();

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.QDUIErrorGlobalView);
        int drawableId = a.getInt(StyleableRes.QDUIErrorGlobalView_qd_drawable_id, 0);
        String titleText = a.getString(StyleableRes.QDUIErrorGlobalView_qd_title_text);
        String detailText = a.getString(StyleableRes.QDUIErrorGlobalView_qd_detail_text);
        String btnText = a.getString(StyleableRes.QDUIErrorGlobalView_qd_btn_text);
        a.recycle();

        // Applying attributes also shows the view, so an inflated instance starts visible with no
        // click listener on the button.
        setError(drawableId, titleText, detailText, btnText, null);
        AppMethodBeat.o(103250);
    }

    public QDUIErrorGlobalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIErrorGlobalView(Context context) {
        this(context, null);
    }

    private void initViews() {
        AppMethodBeat.i(103257);
        setBackgroundColor(ResourceHub.getColorValue(ColorResources.background_bw_white));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the layout's children directly to this view, which is why
        // findViewById on this view finds them.
        inflater.inflate(LayoutRes2.qd_ui_error_view, this, true);

        titleView = findViewById(ViewIds.empty_view_title);
        detailView = findViewById(ViewIds.empty_view_detail);
        drawableView = findViewById(ViewIds.empty_view_drawable);
        actionButton = findViewById(ViewIds.empty_view_button);
        AppMethodBeat.o(103257);
    }

    /**
     * Leaves the button without a listener and the panel GONE until setError or show is called.
     */
    public void reset() {
        AppMethodBeat.i(103270);
        setDrawableRes(0);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
        setVisibility(GONE);
        AppMethodBeat.o(103270);
    }

    public void setButton(String btnText, View.OnClickListener clickListener) {
        AppMethodBeat.i(103304);
        actionButton.setText(btnText);
        // The button hides on empty text as well as null, unlike title and detail, which hide only
        // on null.
        actionButton.setVisibility(TextUtils.isEmpty(btnText) ? GONE : VISIBLE);
        actionButton.setOnClickListener(clickListener);
        AppMethodBeat.o(103304);
    }

    public void setDrawableSize(int width, int height) {
        AppMethodBeat.i(103312);
        // Rewrites the size in the image's existing layout params and reassigns them so the next
        // layout pass uses it.
        ViewGroup.LayoutParams lp = drawableView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        drawableView.setLayoutParams(lp);
        AppMethodBeat.o(103312);
    }

    public void show() {
        AppMethodBeat.i(103266);
        setVisibility(VISIBLE);
        AppMethodBeat.o(103266);
    }

    public void setError(int drawableRes, String titleText, String detailText, String buttonText, View.OnClickListener clickListener) {
        AppMethodBeat.i(103262);
        setDrawableRes(drawableRes);
        setTitleText(titleText);
        setDetailText(detailText);
        setButton(buttonText, clickListener);

        // show runs last, so any setError call makes a hidden panel visible again.
        show();
        AppMethodBeat.o(103262);
    }

    public void setDetailColor(int color) {
        AppMethodBeat.i(103296);
        detailView.setTextColor(color);
        AppMethodBeat.o(103296);
    }

    public void setDetailText(String detailText) {
        AppMethodBeat.i(103284);
        detailView.setText(detailText);
        detailView.setVisibility(detailText == null ? GONE : VISIBLE);
        AppMethodBeat.o(103284);
    }

    public void setDrawableRes(int drawableId) {
        AppMethodBeat.i(103274);
        // A non-positive id only hides the image; the previous drawable stays in the view.
        if (drawableId > 0) {
            drawableView.setImageDrawable(ResourceHub.getDrawableById(drawableId));
        }
        drawableView.setVisibility(drawableId > 0 ? VISIBLE : GONE);
        AppMethodBeat.o(103274);
    }

    public void setTitleColor(int color) {
        AppMethodBeat.i(103291);
        titleView.setTextColor(color);
        AppMethodBeat.o(103291);
    }

    public void setTitleText(String titleText) {
        AppMethodBeat.i(103278);
        titleView.setText(titleText);
        titleView.setVisibility(titleText == null ? GONE : VISIBLE);
        AppMethodBeat.o(103278);
    }
}

/*
 * Compact error or empty-state panel that inflates an image, a title with an optional icon beside
 * it, detail text and a clickable link into this FrameLayout. The constructor reads these from XML
 * attributes and passes them to setContent, which sets each part and shows the panel. Text parts
 * hide when given null, and images hide when their id is not positive.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.LayoutRes2;
import app.resources.ResourceHub;
import app.resources.StyleableRes;
import app.resources.ViewIds;

public class QDUIErrorLocalView extends FrameLayout {
    private TextView titleView;
    private TextView detailView;
    private ImageView drawableView;
    protected TextView linkView;
    private ImageView titleDrawableView;

    public QDUIErrorLocalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(80881);
        // Inflation comes first so the setters used by setContent have their views.
        initViews();

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.QDUIErrorLocalView);
        int drawableId = a.getInt(StyleableRes.QDUIErrorLocalView_qd_local_drawable_id, 0);
        int titleDrawableId = a.getInt(StyleableRes.QDUIErrorLocalView_qd_local_title_right_drawable_id, 0);
        String titleText = a.getString(StyleableRes.QDUIErrorLocalView_qd_local_title_text);
        String detailText = a.getString(StyleableRes.QDUIErrorLocalView_qd_local_detail_text);
        String linkText = a.getString(StyleableRes.QDUIErrorLocalView_qd_local_link_text);
        a.recycle();

        // No listener is known here, so the link starts without one; setLink or setContent can
        // attach it later.
        setContent(drawableId, titleText, titleDrawableId, detailText, linkText, null);
        AppMethodBeat.o(80881);
    }

    public QDUIErrorLocalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        AppMethodBeat.i(80888);
        setBackgroundColor(ResourceHub.getColorValue(ColorResources.background_bw_white));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true puts the layout's children directly inside this view, so the lookups
        // below search them.
        inflater.inflate(LayoutRes2.qd_ui_error_view_local, this, true);

        titleView = findViewById(ViewIds.empty_view_title);
        detailView = findViewById(ViewIds.empty_view_detail);
        drawableView = findViewById(ViewIds.empty_view_drawable);
        titleDrawableView = findViewById(ViewIds.empty_view_title_drawable);
        linkView = findViewById(ViewIds.empty_view_link);
        AppMethodBeat.o(80888);
    }

    public void setLink(String btnText, View.OnClickListener clickListener) {
        AppMethodBeat.i(80949);
        linkView.setText(btnText);
        // Only null hides the link; an empty string leaves a visible, blank link.
        linkView.setVisibility(btnText == null ? GONE : VISIBLE);
        linkView.setOnClickListener(clickListener);
        AppMethodBeat.o(80949);
    }

    public void show() {
        AppMethodBeat.i(80901);
        setVisibility(VISIBLE);
        AppMethodBeat.o(80901);
    }

    public void setContent(int drawableId, String titleText, int titleDrawableId, String detailText, String linkText, View.OnClickListener clickListener) {
        AppMethodBeat.i(80892);
        setDrawableRes(drawableId);
        setTitleDrawableRes(titleDrawableId);
        setTitleText(titleText);
        setDetailText(detailText);
        setLink(linkText, clickListener);

        // show runs last, so any setContent call makes a hidden panel visible again.
        show();
        AppMethodBeat.o(80892);
    }

    public void setDetailColor(int color) {
        AppMethodBeat.i(80940);
        detailView.setTextColor(color);
        AppMethodBeat.o(80940);
    }

    public void setDetailText(String detailText) {
        AppMethodBeat.i(80934);
        detailView.setText(detailText);
        detailView.setVisibility(detailText == null ? GONE : VISIBLE);
        AppMethodBeat.o(80934);
    }

    public void setDrawableRes(int drawableId) {
        AppMethodBeat.i(80916);
        // The image is loaded through ResourceHub; a non-positive id only hides the view and keeps
        // the old image.
        if (drawableId > 0) {
            drawableView.setImageDrawable(ResourceHub.getDrawableById(drawableId));
        }
        drawableView.setVisibility(drawableId > 0 ? VISIBLE : GONE);
        AppMethodBeat.o(80916);
    }

    public void setLinkColor(int color) {
        AppMethodBeat.i(80943);
        linkView.setTextColor(color);
        AppMethodBeat.o(80943);
    }

    public void setTitleColor(int color) {
        AppMethodBeat.i(80937);
        titleView.setTextColor(color);
        AppMethodBeat.o(80937);
    }

    public void setTitleDrawableRes(int drawableId) {
        AppMethodBeat.i(80924);
        // Unlike the main image, the title icon is set with setImageResource on every call,
        // including ids of zero or less, before visibility is decided.
        titleDrawableView.setImageResource(drawableId);
        titleDrawableView.setVisibility(drawableId > 0 ? VISIBLE : GONE);
        AppMethodBeat.o(80924);
    }

    public void setTitleText(String titleText) {
        AppMethodBeat.i(80927);
        titleView.setText(titleText);
        // Empty text keeps the title visible but blank; only null hides it.
        titleView.setVisibility(titleText == null ? GONE : VISIBLE);
        AppMethodBeat.o(80927);
    }
}

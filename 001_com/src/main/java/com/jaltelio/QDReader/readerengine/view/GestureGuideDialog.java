/*
 * Shows a transparent dialog, centered and as wide as the screen, with three gesture guide images
 * side by side. A tap anywhere on the row closes it. The constructor keeps the context and applies
 * the window settings. getView builds the row in code with no layout file and attaches the close
 * handler, which dismisses the dialog and records the click.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.res.DrawableIds;

public class GestureGuideDialog extends BaseDialog {

    /**
     * Kept because getView needs it to create the layout and image views.
     */
    private Context context;

    public GestureGuideDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private int dpToPx(float dpValue){
        return DensityUtil.dpToPx(dpValue);
    }

    private void onCloseClick(View v) {
        dismiss();
        //埋点
        AppClickTracker.trackView(v);
    }

    private void init() {
        setTransparent(true);
        // Full screen width gives the weighted side images the whole width to share.
        setWidth(ScreenUtil.getScreenWidth());
        setGravity(Gravity.CENTER);
    }

    @Override
    protected View getView() {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        // The side images use width 0 and weight 1, so they split equally whatever remains after
        // the fixed 170 x 350 dp center image and the 24 dp margins on their inner sides.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.weight = 1f;
        leftParams.rightMargin = dpToPx(24);

        ImageView imageViewLeft = new ImageView(context);
        imageViewLeft.setImageResource(DrawableIds.v790_readengine_gesture_guide_left);
        linearLayout.addView(imageViewLeft, leftParams);

        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(dpToPx(170), dpToPx(350));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(DrawableIds.v790_readengine_gesture_guide_middle);
        GradientDrawable g = new GradientDrawable();
        // Dashed 1 px white border, with 4 dp dashes and 4 dp gaps.
        g.setStroke(1, Color.WHITE,dpToPx(4),dpToPx(4));
        imageView.setBackgroundDrawable(g);
        linearLayout.addView(imageView, centerParams);

        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1f;
        rightParams.leftMargin = dpToPx(24);
        ImageView imageViewRight = new ImageView(context);
        imageViewRight.setImageResource(DrawableIds.v790_readengine_gesture_guide_right);
        linearLayout.addView(imageViewRight, rightParams);

        // Only the row has a listener. The image views have none, so a tap on them falls through
        // to the row and closes the dialog.
        linearLayout.setOnClickListener(this::onCloseClick);

        return linearLayout;
    }
}

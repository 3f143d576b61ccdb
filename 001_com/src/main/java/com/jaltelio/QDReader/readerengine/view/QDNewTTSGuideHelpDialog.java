/*
 * Shows a full-screen guide dialog that dims the screen, cuts a rounded see-through hole around a
 * caller-given rectangle, rings it with two outlines, and places a tip bubble with text and an
 * image above it. The constructor converts the rectangle into window coordinates once. onCreate
 * builds the drawing layout from those values and routes touches to handleTouch. A touch inside
 * the hole dismisses the dialog and then calls the listener set by setListener. A touch outside
 * dismisses it only when the dialog was built cancelable.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.res.ColorRes2;
import com.jaltelio.QDReader.res.DrawableIds;
import com.jaltelio.QDReader.res.StyleIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDNewTTSGuideHelpDialog extends Dialog {
    private RectF highlightRect;
    private float guideWidth = 157;
    private String tipText;
    private boolean cancelable;
    private OnGuideClickListener listener;

    public QDNewTTSGuideHelpDialog(@NonNull Context context, RectF rect, String text, int padding, boolean cancelable) {
        super(context, StyleIds.CommonDialog);
        AppMethodBeat.i(94914);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // The decor view is laid out full screen behind transparent system bars, so the
            // layout's coordinate origin is the top of the screen, not the bottom of the status
            // bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            // The dimming is painted by MyFrameLayout itself, so the window's own dim is turned
            // off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            int statusHeight = 0;
            // When the reader is not in full-screen mode (the setting is anything but 1), the
            // status bar height is added to both vertical edges to match the window's full-screen
            // coordinates; in full-screen mode the shift stays 0.
            if(QDReaderUserSetting.getInstance().getFullScreen() != 1) {
                statusHeight = StatusBarUtil.getStatusBarHeight(getContext()); // 通过状态栏修改高度
            }

            // The hole is the given rectangle grown by padding on every side and moved down by
            // statusHeight; for example, top 200, bottom 260, padding 10 and a 60 px status bar
            // give top 250 and bottom 330.
            highlightRect = new RectF(rect.left - padding, rect.top - padding + statusHeight, rect.right + padding, rect.bottom + padding + statusHeight);
            tipText = text;
            this.cancelable = cancelable;
        }
        AppMethodBeat.o(94914);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(94921);
        super.onCreate(savedInstanceState);
        // The same highlightRect object feeds both the drawn hole and the touch test in
        // handleTouch, so the two always agree.
        MyFrameLayout layout = new MyFrameLayout(getContext(), highlightRect, tipText, guideWidth);
        TextView textView = new TextView(getContext());
        layout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        // ===== 让 Dialog 铺满全屏 + 透明背景 =====
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Filling the whole window lines the layout's coordinates up with the screen-based
        // highlightRect.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // === 触摸事件处理 ===
        layout.setOnTouchListener((v, event) -> handleTouch(v, event));

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        AppMethodBeat.o(94921);
    }

    @Override
    public void show() {
        AppMethodBeat.i(94924);
        // Any exception from showing is printed and swallowed, so callers never see show() throw;
        // in that case the dialog simply does not appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(94924);
    }

    /**
     * Event coordinates are relative to the layout, which fills the window, so they compare
     * directly with highlightRect. The listener runs after dismiss has been called. Returning
     * false leaves the event unconsumed, and the layout is not clickable, so later events of the
     * same gesture are not delivered to it; each gesture is judged at its first touch.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        AppMethodBeat.i(94936);
        float x = event.getX();
        float y = event.getY();
        if (highlightRect.contains(x, y)) {
            // 点击在中央透明区域内：关闭并回调
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        } else {
            // 点击在外部：可取消时关闭
            if (cancelable) {
                dismiss();
            }
        }
        AppMethodBeat.o(94936);
        return false;
    }

    /**
     * Draws the dim overlay, the hole, the rings, the bubble and the pointer. It holds the tip
     * text and the image as children, positioned by margins computed from the hole rectangle.
     */
    @SuppressLint("ViewConstructor")
    static class MyFrameLayout extends FrameLayout {
        private final Paint paint = new Paint();
        private final Paint paintRect = new Paint();
        private final Paint paintLight = new Paint();
        private final int radius = DensityUtil.dpToPx(8);
        private final int radiusLight1 = DensityUtil.dpToPx(11);
        private final int radiusLight2 = DensityUtil.dpToPx(14);
        private final RectF topRect;
        private final RectF rightRect;
        private final Path path = new Path();
        private final RectF lightRect1;
        private final RectF lightRect2;

        public MyFrameLayout(@NonNull Context context, RectF rightRect, String text, float guideWidth) {
            super(context);
            AppMethodBeat.i(79286);
            this.rightRect = rightRect;
            paint.setAntiAlias(true);
            paintLight.setAntiAlias(true);
            paintRect.setAntiAlias(true);
            // CLEAR erases the pixels it covers, which is how onDraw cuts the hole through the dim
            // color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paintRect.setColor(ContextCompat.getColor(getContext(), ColorRes2.onImage_bw_white));
            paintLight.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_alpha_48));
            paintLight.setStyle(Paint.Style.STROKE);
            paintLight.setStrokeWidth(1f);


            // The two rings sit 5 dp and 10 dp outside the hole on every side; their corner radii
            // grow from 8 dp to 11 dp and 14 dp.
            int gap = DensityUtil.dpToPx(5);
            lightRect1 = new RectF(rightRect.left - gap, rightRect.top - gap, rightRect.right + gap, rightRect.bottom + gap);
            lightRect2 = new RectF(lightRect1.left - gap, lightRect1.top - gap, lightRect1.right + gap, lightRect1.bottom + gap);

            int topHeight = DensityUtil.dpToPx(36);
            int topWidth = DensityUtil.dpToPx(206);
            int margin = DensityUtil.dpToPx(14);
            // The bubble is 206 dp wide and 36 dp tall, left-aligned with the hole, with its
            // bottom 14 dp above the hole's top. A hole less than 50 dp from the top puts part of
            // the bubble above the view.
            this.topRect = new RectF(rightRect.left, rightRect.top - topHeight - margin, rightRect.left + topWidth, rightRect.top - margin);

            // Draw a polyline triangle under the topRect aligned with the center of rightRect
            float centerX = rightRect.left + (rightRect.right - rightRect.left) / 2.0f;
            // The triangle spans 12 dp along the bubble's bottom edge and points 6 dp down,
            // centered horizontally on the hole.
            path.moveTo(centerX - DensityUtil.dpToPx(6), topRect.bottom);
            path.lineTo(centerX, topRect.bottom + DensityUtil.dpToPx(6));
            path.lineTo(centerX + DensityUtil.dpToPx(6), topRect.bottom);
            path.close();

            // FrameLayout skips onDraw by default; this turns it on.
            setWillNotDraw(false);
            // A software layer draws the view into its own bitmap, so the CLEAR rectangle erases
            // only this view's dim color.
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.getPaint().setFakeBoldText(true);
            textView.setGravity(Gravity.CENTER);
            textView.setLineSpacing(0, 1.2f);
            textView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.surface_gray_900));
            // A null or empty tip falls back to a default label.
            if (TextUtils.isEmpty(text)) {
                text = "新功能在这里";
            }
            textView.setText(text);
            // The label's size and margins match topRect exactly, so its centered text sits inside
            // the bubble.
            LayoutParams textParams = new LayoutParams((int) topRect.width(), (int) topRect.height());
            textParams.leftMargin = ((int) topRect.left);
            textParams.topMargin = ((int) topRect.top);
            addView(textView, textParams);

            ImageView imageView = new ImageView(getContext());
            // The 50 × 30 dp image starts 27 dp above the bubble's top and 64 dp left of its right
            // edge, so its lowest 3 dp overlap the bubble near that end.
            LayoutParams params = new LayoutParams(DensityUtil.dpToPx(50), DensityUtil.dpToPx(30));
            int padding = DensityUtil.dpToPx(27);
            params.topMargin = ((int) (topRect.top - padding));
            params.leftMargin = ((int) (topRect.right - DensityUtil.dpToPx(64)));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(DrawableIds.advance_guide_image);
            addView(imageView, params);
            AppMethodBeat.o(79286);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            AppMethodBeat.i(79302);
            super.onDraw(canvas);
            // The dim color goes down first, the CLEAR rectangle then erases the hole, and the
            // rings, bubble, pointer and line are drawn over it. Children such as the label are
            // drawn after onDraw, so they appear above the bubble.
            canvas.drawColor(ContextCompat.getColor(getContext(), ColorRes2.black_alpha_70)); // Dim background
            canvas.drawRoundRect(rightRect, radius, radius, paint);
            // The color is set again on every pass because the outer ring leaves paintLight with
            // its own color; without this, the inner ring would take that color from the second
            // draw on.
            paintLight.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_alpha_48));
            canvas.drawRoundRect(lightRect1, radiusLight1, radiusLight1, paintLight);
            paintLight.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_alpha_10));
            canvas.drawRoundRect(lightRect2, radiusLight2, radiusLight2, paintLight);
            canvas.drawRoundRect(this.topRect, radius, radius, paintRect);

            canvas.drawPath(path, paintRect);
            paintRect.setStrokeWidth(2f);
            float centerX = this.rightRect.left + (this.rightRect.right - this.rightRect.left) / 2.0f;
            // The connector runs at the hole's center from 6 dp below the bubble's top down to the
            // hole's top. It shares the bubble's color, so it shows only across the 14 dp gap.
            canvas.drawLine(centerX, this.topRect.top + DensityUtil.dpToPx(6), centerX, this.rightRect.top, paintRect);
            AppMethodBeat.o(79302);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns the callback off.
     */
    public void setListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    public interface OnGuideClickListener {
        void onClick();
    }
}

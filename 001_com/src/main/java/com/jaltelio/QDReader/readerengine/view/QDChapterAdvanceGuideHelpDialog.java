/*
 * Shows a full-screen, non-cancelable overlay that darkens everything except a rounded hole around
 * a given rectangle, with a white tip bubble, pointer and connector line to its left. The
 * constructor makes the window transparent and edge-to-edge and enlarges the rectangle into
 * highlightRect. onCreate builds MyFrameLayout from that rectangle, the tip text and leftOffset,
 * and wires touches so that a touch in the hole closes the dialog and notifies the listener.
 */
package com.jaltelio.QDReader.readerengine.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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
import android.view.MotionEvent;
import android.view.View;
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

public class QDChapterAdvanceGuideHelpDialog extends Dialog {

  private RectF highlightRect;
  /**
   * Bubble width in dp, read only in onCreate, so setLeftOffset must run before the dialog is
   * first shown; 0 falls back to 175dp, the same as the default 157 plus the 18dp gap.
   */
  private float leftOffset = 157F;
  private String tipText;

  private GuideDismissListener dismissListener;


  public QDChapterAdvanceGuideHelpDialog(@NonNull Context context, RectF highlightRect) {
    this(context, highlightRect, "");
  }

  public QDChapterAdvanceGuideHelpDialog(@NonNull Context context, RectF rect, String tipsText) {
    super(context, StyleIds.CommonDialog);
    AppMethodBeat.i(83126);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Window window = this.getWindow();
    if (window == null) {
      AppMethodBeat.o(83126);
      return;
    }
    View decorView = window.getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
    window.setNavigationBarColor(Color.TRANSPARENT);

    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setBackgroundDrawableResource(android.R.color.transparent);

    int drawableDimension = DensityUtil.dpToPx(12);
    // When the reader is not full screen, the status bar height is added, shifting the hole down
    // by that amount; in full screen the offset is 0.
    int mActionTopOffset = QDReaderUserSetting.getInstance().getFullScreen() != 1 ? StatusBarUtil.getStatusBarHeight(getContext()) : 0;
    // Pads the rectangle by 20dp on the left and 12dp elsewhere; with rect (100, 200, 180, 240),
    // 20dp as 40px, 12dp as 24px and a 50px status bar, this gives (60, 226, 204, 314).
    highlightRect = new RectF(rect.left - DensityUtil.dpToPx(20), rect.top - drawableDimension + mActionTopOffset, rect.right + drawableDimension, rect.bottom + drawableDimension + mActionTopOffset);

    tipText = tipsText;
    AppMethodBeat.o(83126);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppMethodBeat.i(83137);
    super.onCreate(savedInstanceState);

    MyFrameLayout myFrameLayout =new MyFrameLayout(getContext(), highlightRect, tipText,leftOffset);
    myFrameLayout.addView(new TextView(getContext()),new FrameLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT));
    setContentView(myFrameLayout);
    Window window = getWindow();
    window.setBackgroundDrawable(new ColorDrawable(0));
    // MATCH_PARENT makes the overlay cover the whole window, so the dim layer reaches every edge
    // and touches share the layout's coordinates.
    window.setLayout(MATCH_PARENT, MATCH_PARENT);
    myFrameLayout.setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    // Back presses and outside touches do nothing, so only a touch inside the highlight closes the
    // guide.
    setCancelable(false);
    AppMethodBeat.o(83137);
  }

  public void setLeftOffset(float offset) {
    leftOffset = offset;
  }

  public void setDismissListener(GuideDismissListener listener) {
    dismissListener = listener;
  }

  public interface GuideDismissListener {

    void onHighlightClicked();
  }

  private boolean handleTouch(View a_view, MotionEvent event) {
    AppMethodBeat.i(83143);
    // Any touch action inside highlightRect, including the first down event, triggers this, and
    // the listener is called without a check, so it must be set first.
    if (highlightRect.contains(event.getX(), event.getY())) {
      dismiss();
      dismissListener.onHighlightClicked();
    }
    AppMethodBeat.o(83143);
    return false;
  }

  @SuppressLint("ViewConstructor")
  static class MyFrameLayout extends FrameLayout {

    private final Paint paint = new Paint();

    private final Paint paintRect = new Paint();

    private final Paint paintLight = new Paint();

    private final int radius = DensityUtil.dpToPx(8);

    private final int radiusLight1 = DensityUtil.dpToPx(11);

    private final int radiusLight2 = DensityUtil.dpToPx(14);


    private final RectF rightRect;

    private final RectF lightRect1;

    private final RectF lightRect2;

    private final RectF leftRect;

    private final Path path = new Path();

    public MyFrameLayout(@NonNull Context context, RectF rightRect, String tipsText, float leftOffset) {
      super(context);
      AppMethodBeat.i(92278);
      this.rightRect = rightRect;

      paint.setAntiAlias(true);
      paintLight.setAntiAlias(true);
      paintRect.setAntiAlias(true);
      // CLEAR erases pixels instead of painting them, which is how onDraw cuts the hole out of the
      // dim colour.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      paintRect.setColor(ContextCompat.getColor(getContext(), ColorRes2.onImage_bw_white));
      paintLight.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_alpha_48));
      paintLight.setStyle(Paint.Style.STROKE);
      paintLight.setStrokeWidth(1);

      int spaceY = DensityUtil.dpToPx(5);
      float distance = spaceY;

      // Two rings 5dp and 10dp outside the hole, drawn with 11dp and 14dp radii around the hole's
      // 8dp corners.
      lightRect1 = new RectF(rightRect.left - distance, rightRect.top - distance, rightRect.right + distance, rightRect.bottom + distance);
      lightRect2 = new RectF(lightRect1.left - distance, lightRect1.top - distance, lightRect1.right + distance, lightRect1.bottom + distance);

      // Makes the bubble taller than the hole by the difference between 58dp and 42dp, split
      // evenly above and below.
      int padding = (DensityUtil.dpToPx(58) - DensityUtil.dpToPx(42)) / 2;
      float leftPosition1 = rightRect.left - DensityUtil.dpToPx(175);
      if (leftOffset!= 0) {
        // The bubble ends 18dp left of the hole, so its width is leftOffset dp.
        leftPosition1 = rightRect.left - DensityUtil.dpToPx(leftOffset + 18);
      }

      leftRect = new RectF(leftPosition1, rightRect.top - padding, rightRect.left - DensityUtil.dpToPx(18), rightRect.bottom + padding);

      //小三角
      path.moveTo(leftRect.right, leftRect.top + leftRect.height() / 2 - DensityUtil.dpToPx(6));
      // The three points form a pointer 12dp tall, centred on the bubble's right edge and reaching
      // 5dp toward the hole.
      path.lineTo(leftRect.right, leftRect.top + leftRect.height() / 2 + DensityUtil.dpToPx(6));
      path.lineTo(leftRect.right + DensityUtil.dpToPx(5), leftRect.top + leftRect.height() / 2);
      path.close();

      // A ViewGroup skips onDraw unless this is cleared, and the software layer gives the view its
      // own buffer for the CLEAR paint to erase.
      setWillNotDraw(false);
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);

      TextView textView = new TextView(getContext());
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      textView.getPaint().setFakeBoldText(true);
      textView.setLineSpacing(0, 1.2f);
      textView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.surface_gray_900));
      if (TextUtils.isEmpty(tipsText)) {
        textView.setText("双倍的看文乐趣，\n从打开本章说开始~!");
      } else {
        textView.setText(tipsText);
      }

      LayoutParams layoutParams = new LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
      layoutParams.leftMargin = (int) (leftRect.left +DensityUtil.dpToPx(14));
      layoutParams.topMargin = (int) (rightRect.top);
      addView(textView,layoutParams);

      ImageView imageView = new ImageView(getContext());
      LayoutParams settingLP = new LayoutParams(DensityUtil.dpToPx(50), DensityUtil.dpToPx(30));
      settingLP.topMargin = (int) (leftRect.top - DensityUtil.dpToPx(27));
      // The 50dp-wide image sits 27dp above the bubble, with its right edge 14dp (64 minus 50)
      // inside the bubble's right edge.
      settingLP.leftMargin = (int) (leftRect.right - DensityUtil.dpToPx(64));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setBackgroundResource(DrawableIds.advance_guide_image);
      addView(imageView, settingLP);

      AppMethodBeat.o(92278);
    }

    @Override
    protected void onDraw(Canvas canvas) {
      AppMethodBeat.i(92290);
      super.onDraw(canvas);
      // The dim fill goes first so the CLEAR paint can punch through it, and the rings and bubble
      // follow so they stay visible.
      canvas.drawColor(ContextCompat.getColor(getContext(), ColorRes2.black_alpha_70));
      canvas.drawRoundRect(rightRect, radius, radius, paint);
      // Reset on every draw because the second ring switches paintLight to a fainter white, which
      // would otherwise carry over to the first ring on the next redraw.
      paintLight.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_alpha_48));
      canvas.drawRoundRect(lightRect1, radiusLight1, radiusLight1, paintLight);
      paintLight.setColor(ContextCompat.getColor(getContext(), ColorRes2.white_alpha_10));
      canvas.drawRoundRect(lightRect2, radiusLight2, radiusLight2, paintLight);

      canvas.drawRoundRect(leftRect, radius, radius, paintRect);
      canvas.drawPath(path, paintRect);
      // Stroke width matters only for this connector, which runs from the bubble's right middle to
      // the hole's left middle; the filled shapes ignore it.
      paintRect.setStrokeWidth(2);
      canvas.drawLine(leftRect.right, leftRect.top + leftRect.height() / 2, rightRect.left, rightRect.top + rightRect.height() / 2,
          paintRect);
      AppMethodBeat.o(92290);
    }


  }

}

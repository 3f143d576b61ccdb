/*
 * Draws a page-curl turn: the current page bitmap folds from one of the two corners at x =
 * viewWidth toward a touch point, and the next page shows through in the fold's corner. Callers
 * supply the bitmaps and touch positions through startTouch, startDrag and dragTo.
 * calcBezierPoints turns the touch point and the chosen corner into fold and curve points, which
 * it stores in shared PointF fields. onDraw has three modes: while animating it draws the page
 * flat, with a circle in bookmark mode; a non-zero vertical offset shifts the page; otherwise it
 * layers the curl from those points. drawPage fixes the order of the layer helpers, because later
 * steps reuse pagePath and rotation written by earlier ones.
 */
package com.jaltelio.QDReader.readerengine.view.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PageCurlView2 extends View
{
  /**
   * Public and written by drawFoldFront on each curl frame with the left edge of the fold shadow
   * strip; it keeps its initial 1 until the first curl frame.
   */
  public int shadowLeft = 1;
  /**
   * While true, onDraw draws only the flat current page and skips both translation and curl.
   * startFlip and showBookmark set it, and cancelFlip clears it.
   */
  private boolean animating;
  private GradientDrawable backShadowLeft;
  private GradientDrawable backShadowRight;
  private boolean bookmarkMode;
  private Paint bitmapPaint;
  private GradientDrawable bottomEdgeShadow;
  private PointF bottomPoint = new PointF();
  private int bgColor;
  private ColorMatrixColorFilter colorFilter;
  /**
   * Despite the name, these are the nine values of the graphics Matrix shadowMatrix.
   * drawBackShadow rewrites indices 0, 1, 3 and 4 on each frame. Index 8 stays 1 and the rest stay
   * 0, so the matrix is a 2x2 linear map with no translation.
   */
  private float[] colorMatrixValues = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F };
  private Path cornerPath;
  private ShapeDrawable circleDrawable;
  /**
   * The page corner being curled. calcCornerXY sets it to (viewWidth, 0) or (viewWidth,
   * viewHeight), and resetPoints zeroes it.
   */
  private int cornerX = 0;
  private int cornerY = 0;
  private Bitmap currentPage;
  /**
   * Length of the view's diagonal. Shadow strips are this long so they span the page at any
   * rotation.
   */
  private float diagonal;
  private int[] dimColors;
  private boolean existPage;
  private GradientDrawable foldShadowLeft;
  private GradientDrawable foldShadowRight;
  /**
   * Selects the mirrored shadow drawable and bounds in every draw helper. calcCornerXY sets it;
   * resetPoints leaves it unchanged.
   */
  private boolean fromLeft;
  private GradientDrawable leftEdgeShadow;
  private float midX;
  private float midY;
  private Bitmap nextPage;
  private Path pagePath;
  private Paint phaseThree;
  /**
   * pivotPoint, topPoint, rightPoint, bottomPoint and the quadPoints are written by
   * calcBezierPoints and read by all curl draw helpers.
   */
  private PointF pivotPoint = new PointF();
  private PointF quadPoint1 = new PointF();
  private PointF quadPoint2 = new PointF();
  private PointF quadPoint3 = new PointF();
  private PointF quadPoint4 = new PointF();
  private int radius = 90;
  /**
   * Written by drawFoldFront and read by drawBackShadow, so drawFoldFront must run first in a
   * frame.
   */
  private float rotation;
  private GradientDrawable rightEdgeShadow;
  private PointF rightPoint = new PointF();
  private int[] shadowColors;
  private Matrix shaderMatrix = new Matrix();
  private Matrix shadowMatrix;
  private int translationOffset = 0;
  private PointF topPoint = new PointF();
  private GradientDrawable topEdgeShadow;
  private float touchDistance;
  /**
   * touchPoint drives the curl geometry. touchX and touchY are a separate position used only by
   * drawDragCircle.
   */
  private PointF touchPoint = new PointF();
  private float touchX;
  private float touchY;
  private int viewHeight;
  private int viewWidth;
  
  /**
   * Width and height are stored only here, so every calculation uses these values rather than the
   * View's measured size.
   */
  public PageCurlView2(Context context, int width, int height)
  {
    super(context);
    // Each method that calls AppMethodBeat.i calls AppMethodBeat.o with the same id before every
    // return, including early returns. Keep that pairing when adding an exit.
    AppMethodBeat.i(103166);
    this.viewWidth = width;
    this.viewHeight = height;
    initPaints();
    AppMethodBeat.o(103166);
  }
  
  /**
   * Example with a 1080x1920 view, corner (1080,1920) and touch (880,1720). The midpoint is
   * (980,1820). topPoint is (880,1920) and rightPoint is (1080,1720). pivotPoint is (780,1920),
   * bottomPoint is (1080,1620), and touchDistance is about 282.8.
   */
  public void calcBezierPoints()
  {
    AppMethodBeat.i(103511);
    this.midX = ((this.touchPoint.x + this.cornerX) / 2.0F);
    this.midY = ((this.touchPoint.y + this.cornerY) / 2.0F);
    // topPoint is where the perpendicular bisector of the touch-to-corner segment meets the edge y
    // = cornerY. rightPoint is where the same line meets the edge x = cornerX.
    this.topPoint.x = (this.midX - (this.cornerY - this.midY) * (this.cornerY - this.midY) / (this.cornerX - this.midX));
    this.topPoint.y = this.cornerY;
    this.rightPoint.x = this.cornerX;
    this.rightPoint.y = (this.midY - (this.cornerX - this.midX) * (this.cornerX - this.midX) / (this.cornerY - this.midY));
    // pivotPoint sits half the corner-to-topPoint distance further from the corner along the same
    // edge. bottomPoint does the same on the vertical edge.
    this.pivotPoint.x = (this.topPoint.x - (this.cornerX - this.topPoint.x) / 2.0F);
    this.pivotPoint.y = this.cornerY;
    // This runs only while the touch is horizontally inside the view and pivotPoint lands outside
    // [0, viewWidth]. A touch outside the view keeps its computed points.
    if ((this.touchPoint.x > 0.0F) && (this.touchPoint.x < this.viewWidth) && ((this.pivotPoint.x < 0.0F) || (this.pivotPoint.x > this.viewWidth)))
    {
      // the fold would leave the page: pull the touch point back and recompute
      if (this.pivotPoint.x < 0.0F) {
        // A negative pivot x is replaced by viewWidth minus it. For a width of 1080, a pivot x of
        // -270 becomes 1350.
        this.pivotPoint.x = (this.viewWidth - this.pivotPoint.x);
      }
      float f1 = Math.abs(this.cornerX - this.touchPoint.x);
      // The touch point's horizontal offset from the corner is scaled by viewWidth / pivotPoint.x,
      // and its vertical offset by the same ratio. With ratio 1080/1350 = 0.8, an offset of (980,
      // 900) becomes (784, 720), pulling the touch toward the corner along the same line.
      float f2 = this.viewWidth * f1 / this.pivotPoint.x;
      this.touchPoint.x = Math.abs(this.cornerX - f2);
      float f3 = Math.abs(this.cornerX - this.touchPoint.x) * Math.abs(this.cornerY - this.touchPoint.y) / f1;
      this.touchPoint.y = Math.abs(this.cornerY - f3);
      this.midX = ((this.touchPoint.x + this.cornerX) / 2.0F);
      this.midY = ((this.touchPoint.y + this.cornerY) / 2.0F);
      this.topPoint.x = (this.midX - (this.cornerY - this.midY) * (this.cornerY - this.midY) / (this.cornerX - this.midX));
      this.topPoint.y = this.cornerY;
      this.rightPoint.x = this.cornerX;
      this.rightPoint.y = (this.midY - (this.cornerX - this.midX) * (this.cornerX - this.midX) / (this.cornerY - this.midY));
      this.pivotPoint.x = (this.topPoint.x - (this.cornerX - this.topPoint.x) / 2.0F);
    }
    this.bottomPoint.x = this.cornerX;
    this.bottomPoint.y = (this.rightPoint.y - (this.cornerY - this.rightPoint.y) / 2.0F);
    // isDragEnough reads touchDistance, and drawFoldFront uses it for the fold shadow width.
    this.touchDistance = ((float)Math.hypot(this.touchPoint.x - this.cornerX, this.touchPoint.y - this.cornerY));
    // quadPoint2 and quadPoint4 are where the pivot-to-bottom line crosses the lines from the
    // touch point to topPoint and to rightPoint. Each call returns a new PointF, which replaces
    // the field object.
    this.quadPoint2 = computeIntersection(this.touchPoint, this.topPoint, this.pivotPoint, this.bottomPoint);
    this.quadPoint4 = computeIntersection(this.touchPoint, this.rightPoint, this.pivotPoint, this.bottomPoint);
    // (P0 + 2·P1 + P2) / 4 is the t = 0.5 point of a quadratic curve. quadPoint1 is the middle of
    // the curve from pivotPoint through control topPoint to quadPoint2, and quadPoint3 is the
    // middle of the curve via rightPoint.
    this.quadPoint1.x = ((this.pivotPoint.x + this.topPoint.x * 2.0F + this.quadPoint2.x) / 4.0F);
    this.quadPoint1.y = ((this.pivotPoint.y + this.topPoint.y * 2.0F + this.quadPoint2.y) / 4.0F);
    this.quadPoint3.x = ((this.bottomPoint.x + this.rightPoint.x * 2.0F + this.quadPoint4.x) / 4.0F);
    this.quadPoint3.y = ((this.bottomPoint.y + this.rightPoint.y * 2.0F + this.quadPoint4.y) / 4.0F);
    AppMethodBeat.o(103511);
  }
  
  // Intersection of the line through lineAStart/lineAEnd with the line through lineBStart/lineBEnd.
  private PointF computeIntersection(PointF lineAStart, PointF lineAEnd, PointF lineBStart, PointF lineBEnd)
  {
    AppMethodBeat.i(103523);
    PointF point = new PointF();
    // Both lines are put in y = m·x + b form. f1 and f3 are line A's slope and intercept, and the
    // x result is (bB − bA) / (mA − mB). Equal x coordinates on a line, or parallel lines, make a
    // float division by zero, which yields Infinity or NaN rather than throwing.
    float f1 = (lineAEnd.y - lineAStart.y) / (lineAEnd.x - lineAStart.x);
    float f3 = (lineAStart.x * lineAEnd.y - lineAStart.y * lineAEnd.x) / (lineAStart.x - lineAEnd.x);
    float f2 = (lineBStart.x * lineBEnd.y - lineBStart.y * lineBEnd.x) / (lineBStart.x - lineBEnd.x);
    f2 = (f2 - f3) / (f1 - (lineBEnd.y - lineBStart.y) / (lineBEnd.x - lineBStart.x));
    point.x = f2;
    point.y = (f1 * f2 + f3);
    AppMethodBeat.o(103523);
    return point;
  }
  
  private int dipToPx(float dp)
  {
    AppMethodBeat.i(103644);
    int i = DensityUtil.dpToPx(dp);
    AppMethodBeat.o(103644);
    return i;
  }
  
  private void drawBackPage(Canvas canvas, Bitmap bitmap)
  {
    AppMethodBeat.i(103237);
    // pagePath outlines the curled region: a curve from pivotPoint via topPoint to quadPoint2,
    // straight edges through the touch point to quadPoint4, a curve via rightPoint to bottomPoint,
    // and then the corner. The later curl helpers clip against this path, so it must be built
    // first.
    this.pagePath.reset();
    this.pagePath.moveTo(this.pivotPoint.x, this.pivotPoint.y);
    this.pagePath.quadTo(this.topPoint.x, this.topPoint.y, this.quadPoint2.x, this.quadPoint2.y);
    this.pagePath.lineTo(this.touchPoint.x, this.touchPoint.y);
    this.pagePath.lineTo(this.quadPoint4.x, this.quadPoint4.y);
    this.pagePath.quadTo(this.rightPoint.x, this.rightPoint.y, this.bottomPoint.x, this.bottomPoint.y);
    this.pagePath.lineTo(this.cornerX, this.cornerY);
    this.pagePath.close();
    canvas.save();
    try
    {
      // DIFFERENCE against the full clip leaves everything outside the curled region. On apps
      // targeting API 28 or later, ops other than INTERSECT and DIFFERENCE throw.
      canvas.clipPath(this.pagePath, Region.Op.DIFFERENCE);
    }
    catch (Exception e)
    {
      // If the clip throws, the exception is logged and the page is drawn without the clip.
      Logger.exception(e);
    }
    // Each draw helper skips a null or recycled bitmap, so the frame still draws after
    // recycleBitmaps.
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
    }
    canvas.restore();
    AppMethodBeat.o(103237);
  }
  
  private void drawBackShadow(Canvas canvas, Bitmap bitmap)
  {
    AppMethodBeat.i(103308);
    // With the example points, (int)(780+880)/2 = 830 gives f1 = 50, and (int)(1620+1720)/2 = 1670
    // gives f2 = 50. The shadow strip is therefore about 52 px wide beside pivotPoint.
    float f1 = Math.abs((int)(this.pivotPoint.x + this.topPoint.x) / 2 - this.topPoint.x);
    float f2 = Math.abs((int)(this.bottomPoint.y + this.rightPoint.y) / 2 - this.rightPoint.y);
    f1 = Math.min(f1, f2);
    this.cornerPath.reset();
    // The polygon quadPoint3, quadPoint1, quadPoint2, touch point, quadPoint4 bounds the back of
    // the flap that lies over the page.
    this.cornerPath.moveTo(this.quadPoint3.x, this.quadPoint3.y);
    this.cornerPath.lineTo(this.quadPoint1.x, this.quadPoint1.y);
    this.cornerPath.lineTo(this.quadPoint2.x, this.quadPoint2.y);
    this.cornerPath.lineTo(this.touchPoint.x, this.touchPoint.y);
    this.cornerPath.lineTo(this.quadPoint4.x, this.quadPoint4.y);
    this.cornerPath.close();
    GradientDrawable drawable;
    int left;
    int right;
    if (this.fromLeft)
    {
      left = (int)(this.pivotPoint.x - 1.0F);
      right = (int)(this.pivotPoint.x + f1 + 1.0F);
      drawable = this.backShadowRight;
    }
    else
    {
      left = (int)(this.pivotPoint.x - f1 - 1.0F);
      right = (int)(this.pivotPoint.x + 1.0F);
      drawable = this.backShadowLeft;
    }
    canvas.save();
    try
    {
      // The clip is the intersection of the curled region and that polygon, so only the flap's
      // back side is painted.
      canvas.clipPath(this.pagePath);
      canvas.clipPath(this.cornerPath, Region.Op.INTERSECT);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    this.bitmapPaint.setColorFilter(this.colorFilter);
    // bgColor is filled first. The filter scales alpha to 0.2, so the reflected page shows faintly
    // over this fill.
    canvas.drawColor(this.bgColor);
    // reflect the page across the fold line
    float f3 = (float)Math.hypot(this.cornerX - this.topPoint.x, this.rightPoint.y - this.cornerY);
    // (f4, f3) is the unit direction from topPoint toward rightPoint along the fold line. For top
    // (880,1920) and right (1080,1720) it is about (0.707, −0.707). The values become 0, −1, −1,
    // 0, which maps a page offset (x, y) from topPoint to (−y, −x).
    float f4 = (this.cornerX - this.topPoint.x) / f3;
    f3 = (this.rightPoint.y - this.cornerY) / f3;
    this.colorMatrixValues[0] = (1.0F - 2.0F * f3 * f3);
    this.colorMatrixValues[1] = (2.0F * f4 * f3);
    this.colorMatrixValues[3] = this.colorMatrixValues[1];
    this.colorMatrixValues[4] = (1.0F - 2.0F * f4 * f4);
    this.shadowMatrix.reset();
    this.shadowMatrix.setValues(this.colorMatrixValues);
    // The translations move topPoint to the origin before the reflection and back after it, so the
    // mirror line passes through topPoint.
    this.shadowMatrix.preTranslate(-this.topPoint.x, -this.topPoint.y);
    this.shadowMatrix.postTranslate(this.topPoint.x, this.topPoint.y);
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      canvas.drawBitmap(bitmap, this.shadowMatrix, this.bitmapPaint);
    }
    // Clearing the filter keeps bitmapPaint unfiltered outside this draw.
    this.bitmapPaint.setColorFilter(null);
    canvas.rotate(this.rotation, this.pivotPoint.x, this.pivotPoint.y);
    drawable.setBounds(left, (int)this.pivotPoint.y, right, (int)(this.pivotPoint.y + this.diagonal));
    drawable.draw(canvas);
    canvas.restore();
    AppMethodBeat.o(103308);
  }
  
  /**
   * Draws a circle filled with the current page and ringed by a stroke, placed above or below the
   * finger at touchX/touchY.
   */
  private void drawDragCircle(Canvas canvas)
  {
    AppMethodBeat.i(103616);
    // The shader drawable is rebuilt from currentPage on every frame. If the first build fails,
    // circleDrawable stays null and nothing is drawn.
    initCircleDrawable(this.currentPage);
    if (this.circleDrawable == null)
    {
      AppMethodBeat.o(103616);
      return;
    }
    // The shader offset uses the finger position, not the circle center computed below.
    this.shaderMatrix.setTranslate(this.radius - this.touchX * 1.0F, this.radius - this.touchY * 1.0F - dipToPx(5.0F));
    this.circleDrawable.getPaint().getShader().setLocalMatrix(this.shaderMatrix);
    // The circle is placed radius + 50 dp below the finger in the top quarter of the view and
    // above it elsewhere. At density 3 with a radius of 45 dp that is 135 + 150 = 285 px. centerY
    // holds the circle's center.
    float centerY = this.touchY;
    if (this.touchY < this.viewHeight / 4) {
      centerY += this.radius + dipToPx(50.0F);
    } else {
      centerY -= this.radius + dipToPx(50.0F);
    }
    Rect rect = new Rect();
    float f1 = this.touchX;
    int i = this.radius;
    rect.left = ((int)f1 - i);
    rect.right = ((int)f1 + i);
    f1 = centerY;
    rect.top = ((int)f1 - i);
    rect.bottom = ((int)f1 + i);
    this.circleDrawable.setBounds(rect);
    this.circleDrawable.draw(canvas);
    // The stroke ring uses the same center and radius as the drawable bounds above, so it outlines
    // the filled circle.
    canvas.drawCircle(this.touchX, centerY, this.radius, this.phaseThree);
    AppMethodBeat.o(103616);
  }
  
  private void drawFoldFront(Canvas canvas, Bitmap bitmap)
  {
    AppMethodBeat.i(103405);
    // The region pivotPoint, quadPoint1, quadPoint3, bottomPoint, corner, intersected with
    // pagePath, is where the next page shows through.
    this.cornerPath.reset();
    this.cornerPath.moveTo(this.pivotPoint.x, this.pivotPoint.y);
    this.cornerPath.lineTo(this.quadPoint1.x, this.quadPoint1.y);
    this.cornerPath.lineTo(this.quadPoint3.x, this.quadPoint3.y);
    this.cornerPath.lineTo(this.bottomPoint.x, this.bottomPoint.y);
    this.cornerPath.lineTo(this.cornerX, this.cornerY);
    this.cornerPath.close();
    // With the example points, atan2(880−1080, 1720−1920) gives −135°. drawBackShadow reuses this
    // angle later.
    this.rotation = ((float)Math.toDegrees(Math.atan2(this.topPoint.x - this.cornerX, this.rightPoint.y - this.cornerY)));
    GradientDrawable drawable;
    int left;
    int right;
    if (this.fromLeft)
    {
      left = (int)this.pivotPoint.x;
      // The strip width is a quarter of touchDistance: 282.8 / 4 ≈ 70 px, from 709 to 780 when
      // fromLeft is false.
      right = (int)(this.pivotPoint.x + this.touchDistance / 4.0F);
      drawable = this.foldShadowRight;
    }
    else
    {
      left = (int)(this.pivotPoint.x - this.touchDistance / 4.0F);
      right = (int)this.pivotPoint.x;
      drawable = this.foldShadowLeft;
    }
    this.shadowLeft = left;
    canvas.save();
    try
    {
      canvas.clipPath(this.pagePath);
      canvas.clipPath(this.cornerPath, Region.Op.INTERSECT);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
    }
    canvas.rotate(this.rotation, this.pivotPoint.x, this.pivotPoint.y);
    drawable.setBounds(left, (int)this.pivotPoint.y, right, (int)(this.diagonal + this.pivotPoint.y));
    drawable.draw(canvas);
    canvas.restore();
    AppMethodBeat.o(103405);
  }
  
  /**
   * Paints the shadows cast by the flap onto the flat page, just outside pagePath. The first pass
   * covers the flap edge from the touch point to topPoint, and the second covers the edge from the
   * touch point to rightPoint.
   */
  private void drawFoldShadows(Canvas canvas)
  {
    AppMethodBeat.i(103369);
    double angle;
    if (this.fromLeft) {
      // With the touch at (880,1720) and top at (880,1920), angle is −1.571, so d ≈ 2.356. d1 ≈
      // −25.0 and d2 ≈ 25.0, which puts the extra polygon point at (855, 1695).
      angle = Math.atan2(this.topPoint.y - this.touchPoint.y, this.touchPoint.x - this.topPoint.x);
    } else {
      angle = Math.atan2(this.touchPoint.y - this.topPoint.y, this.touchPoint.x - this.topPoint.x);
    }
    double d = 0.7853981633974483D - angle;
    double d1 = Math.cos(d) * 35.35D;
    double d2 = Math.sin(d) * 35.35D;
    float f1 = (float)(this.touchPoint.x + d1);
    float f2;
    if (this.fromLeft) {
      f2 = (float)(this.touchPoint.y + d2);
    } else {
      f2 = (float)(this.touchPoint.y - d2);
    }
    // The clip region is the quad from that offset point through the touch point, topPoint and
    // pivotPoint, minus the curled region.
    this.cornerPath.reset();
    this.cornerPath.moveTo(f1, f2);
    this.cornerPath.lineTo(this.touchPoint.x, this.touchPoint.y);
    this.cornerPath.lineTo(this.topPoint.x, this.topPoint.y);
    this.cornerPath.lineTo(this.pivotPoint.x, this.pivotPoint.y);
    this.cornerPath.close();
    canvas.save();
    try
    {
      // This uses the same DIFFERENCE clip as drawBackPage.
      canvas.clipPath(this.pagePath, Region.Op.DIFFERENCE);
      canvas.clipPath(this.cornerPath, Region.Op.INTERSECT);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    GradientDrawable drawable;
    int i;
    int j;
    if (this.fromLeft)
    {
      i = (int)this.topPoint.x;
      j = (int)this.topPoint.x + 25;
      drawable = this.leftEdgeShadow;
    }
    else
    {
      i = (int)(this.topPoint.x - 25.0F);
      j = (int)this.topPoint.x + 1;
      drawable = this.rightEdgeShadow;
    }
    // The rotation lines the strip up with the touch-to-topPoint edge. In the example that is
    // atan2(0, 200) = 0°.
    float degrees = (float)Math.toDegrees(Math.atan2(this.touchPoint.x - this.topPoint.x, this.topPoint.y - this.touchPoint.y));
    canvas.rotate(degrees, this.topPoint.x, this.topPoint.y);
    // The strip is 25 px wide and diagonal long, ending at topPoint, so it covers the edge at any
    // angle.
    drawable.setBounds(i, (int)(this.topPoint.y - this.diagonal), j, (int)this.topPoint.y);
    drawable.draw(canvas);
    canvas.restore();
    // cornerPath is reused for the second region, through the touch point, rightPoint and
    // bottomPoint.
    this.cornerPath.reset();
    this.cornerPath.moveTo(f1, f2);
    this.cornerPath.lineTo(this.touchPoint.x, this.touchPoint.y);
    this.cornerPath.lineTo(this.rightPoint.x, this.rightPoint.y);
    this.cornerPath.lineTo(this.bottomPoint.x, this.bottomPoint.y);
    this.cornerPath.close();
    canvas.save();
    try
    {
      canvas.clipPath(this.pagePath, Region.Op.DIFFERENCE);
      canvas.clipPath(this.cornerPath, Region.Op.INTERSECT);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    if (this.fromLeft)
    {
      i = (int)this.rightPoint.y;
      j = (int)(this.rightPoint.y + 25.0F);
      drawable = this.topEdgeShadow;
    }
    else
    {
      i = (int)(this.rightPoint.y - 25.0F);
      j = (int)(this.rightPoint.y + 1.0F);
      drawable = this.bottomEdgeShadow;
    }
    degrees = (float)Math.toDegrees(Math.atan2(this.rightPoint.y - this.touchPoint.y, this.rightPoint.x - this.touchPoint.x));
    canvas.rotate(degrees, this.rightPoint.x, this.rightPoint.y);
    // When rightPoint.y is above the view, viewHeight is subtracted before measuring. If the
    // resulting distance from the origin exceeds diagonal, the strip is shifted left by that
    // distance. In the example, hypot(1080,1720) ≈ 2031 is below 2202.9, so the strip spans
    // rightPoint.x − diagonal to rightPoint.x.
    float y = this.rightPoint.y;
    if (y < 0.0F) {
      y = y - this.viewHeight;
    }
    int distance = (int)Math.hypot(this.rightPoint.x, y);
    if (distance > this.diagonal) {
      drawable.setBounds((int)(this.rightPoint.x - 25.0F) - distance, i, (int)(this.rightPoint.x + this.diagonal) - distance, j);
    } else {
      drawable.setBounds((int)(this.rightPoint.x - this.diagonal), i, (int)this.rightPoint.x, j);
    }
    drawable.draw(canvas);
    canvas.restore();
    AppMethodBeat.o(103369);
  }
  
  /**
   * The order matters. drawBackPage builds pagePath, drawFoldFront sets rotation, and
   * drawBackShadow runs last so the flap's back covers the layers under it.
   */
  private void drawPage(Canvas canvas)
  {
    AppMethodBeat.i(103180);
    // Without a page, every point is zeroed and the same layers are drawn from those zeros.
    if (!this.existPage) {
      resetTouch();
    } else {
      calcBezierPoints();
    }
    drawBackPage(canvas, this.currentPage);
    drawFoldFront(canvas, this.nextPage);
    drawFoldShadows(canvas);
    drawBackShadow(canvas, this.currentPage);
    AppMethodBeat.o(103180);
  }
  
  private void drawStaticPage(Canvas canvas, Bitmap bitmap)
  {
    AppMethodBeat.i(103602);
    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
      AppMethodBeat.o(103602);
      return;
    }
    AppMethodBeat.o(103602);
  }
  
  /**
   * Draws the whole current page shifted vertically by translationOffset; an offset of 200 draws
   * it 200 px lower.
   */
  private void drawTranslatedPage(Canvas canvas)
  {
    AppMethodBeat.i(103655);
    canvas.save();
    try
    {
      canvas.translate(0.0F, this.translationOffset);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    if ((this.currentPage != null) && (!this.currentPage.isRecycled())) {
      canvas.drawBitmap(this.currentPage, 0.0F, 0.0F, null);
    }
    canvas.restore();
    AppMethodBeat.o(103655);
  }
  
  /**
   * On OutOfMemoryError the error is logged and any previously built circleDrawable is kept.
   */
  private void initCircleDrawable(Bitmap bitmap)
  {
    AppMethodBeat.i(103600);
    if (bitmap != null)
    {
      try
      {
        if (!bitmap.isRecycled())
        {
          Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 1, bitmap.getHeight() * 1, true);
          if ((scaled != null) && (!scaled.isRecycled()))
          {
            BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.circleDrawable = new ShapeDrawable(new OvalShape());
            this.circleDrawable.getPaint().setShader(shader);
            this.circleDrawable.setBounds(0, 0, this.radius * 2, this.radius * 2);
          }
        }
      }
      catch (OutOfMemoryError e)
      {
        Logger.exception(e);
      }
    }
    AppMethodBeat.o(103600);
  }
  
  private void initPaints()
  {
    AppMethodBeat.i(103194);
    // For 1080x1920, diagonal is about 2202.9.
    this.diagonal = ((float)Math.hypot(this.viewWidth, this.viewHeight));
    this.pagePath = new Path();
    this.cornerPath = new Path();
    this.bitmapPaint = new Paint();
    this.bitmapPaint.setStyle(Paint.Style.FILL);
    ColorMatrix colorMatrix = new ColorMatrix();
    // In the 4x5 ColorMatrix layout, each of R, G and B becomes 0.55·c + 80 and alpha becomes
    // 0.2·a. Opaque white thus becomes about 220 per channel with alpha 51.
    colorMatrix.set(new float[] { 0.55F, 0.0F, 0.0F, 0.0F, 80.0F, 0.0F, 0.55F, 0.0F, 0.0F, 80.0F, 0.0F, 0.0F, 0.55F, 0.0F, 80.0F, 0.0F, 0.0F, 0.0F, 0.2F, 0.0F });
    this.colorFilter = new ColorMatrixColorFilter(colorMatrix);
    this.shadowMatrix = new Matrix();
    this.touchPoint.x = 0.01F;
    this.touchPoint.y = 0.01F;
    initShadowDrawables();
    this.phaseThree = new Paint(1);
    this.phaseThree.setStyle(Paint.Style.STROKE);
    this.phaseThree.setColor(-1);
    this.phaseThree.setStrokeWidth(dipToPx(3.0F));
    // This overwrites the field's initial 90 with 45 dp in pixels.
    this.radius = dipToPx(45.0F);
    AppMethodBeat.o(103194);
  }
  
  /**
   * The edge shadows serve drawFoldShadows: the left and right ones for the touch-to-topPoint
   * edge, the top and bottom ones for the touch-to-rightPoint edge. The fold shadows serve
   * drawFoldFront and the back shadows serve drawBackShadow. Each pair is picked by fromLeft, and
   * type 0 is a linear gradient.
   */
  private void initShadowDrawables()
  {
    AppMethodBeat.i(103211);
    this.shadowColors = new int[] { 862348902, 6710886 };
    this.leftEdgeShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.shadowColors);
    this.leftEdgeShadow.setGradientType(0);
    this.rightEdgeShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.shadowColors);
    this.rightEdgeShadow.setGradientType(0);
    this.topEdgeShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.shadowColors);
    this.topEdgeShadow.setGradientType(0);
    this.bottomEdgeShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, this.shadowColors);
    this.bottomEdgeShadow.setGradientType(0);
    this.dimColors = new int[] { -13421773, 3355443 };
    this.foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.dimColors);
    this.foldShadowLeft.setGradientType(0);
    this.foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, this.dimColors);
    this.foldShadowRight.setGradientType(0);
    int[] backColors = new int[] { 6710886, -1335466394 };
    this.backShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backColors);
    this.backShadowRight.setGradientType(0);
    this.backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backColors);
    this.backShadowLeft.setGradientType(0);
    AppMethodBeat.o(103211);
  }
  
  private void recycleBitmap(Bitmap bitmap)
  {
    AppMethodBeat.i(103641);
    if ((bitmap != null) && (!bitmap.isRecycled())) {
      bitmap.recycle();
    }
    AppMethodBeat.o(103641);
  }
  
  /**
   * quadPoint2 and quadPoint4 get new objects because computeIntersection replaces them anyway.
   * The other points are zeroed in place, and fromLeft keeps its last value.
   */
  private void resetPoints()
  {
    AppMethodBeat.i(103419);
    this.midX = 0.0F;
    this.midY = 0.0F;
    this.topPoint.x = 0.0F;
    this.topPoint.y = 0.0F;
    this.rightPoint.x = 0.0F;
    this.rightPoint.y = 0.0F;
    this.pivotPoint.x = 0.0F;
    this.pivotPoint.y = 0.0F;
    this.bottomPoint.x = 0.0F;
    this.bottomPoint.y = 0.0F;
    this.touchDistance = 0.0F;
    this.quadPoint2 = new PointF();
    this.quadPoint4 = new PointF();
    this.quadPoint1.x = 0.0F;
    this.quadPoint1.y = 0.0F;
    this.quadPoint3.x = 0.0F;
    this.quadPoint3.y = 0.0F;
    this.cornerX = 0;
    this.cornerY = 0;
    AppMethodBeat.o(103419);
  }
  
  /**
   * The corner's y comes from the y argument only, using integer half height: with a height of
   * 1920, y ≤ 960 picks the top corner. cornerX is always viewWidth, so for a non-zero width
   * fromLeft is true exactly when the top corner is chosen.
   */
  public void calcCornerXY(float x, float y)
  {
    if (y <= this.viewHeight / 2) {
      this.cornerY = 0;
    } else {
      this.cornerY = this.viewHeight;
    }
    this.cornerX = this.viewWidth;
    if (((this.cornerX == 0) && (this.cornerY == this.viewHeight)) || ((this.cornerX == this.viewWidth) && (this.cornerY == 0))) {
      this.fromLeft = true;
    } else {
      this.fromLeft = false;
    }
  }
  
  /**
   * Leaves the animating and bookmark modes and zeroes all geometry, so the next frame draws the
   * curl from zeros.
   */
  public void cancelFlip()
  {
    AppMethodBeat.i(103590);
    this.animating = false;
    this.bookmarkMode = false;
    resetTouch();
    AppMethodBeat.o(103590);
  }
  
  /**
   * The corner is re-chosen on every move, so crossing mid-height switches corners during a drag.
   */
  public void dragTo(float x, float y)
  {
    AppMethodBeat.i(103538);
    calcCornerXY(x, y);
    setTouchPoint(x, y);
    calcBezierPoints();
    AppMethodBeat.o(103538);
  }
  
  /**
   * Returns {dx, dy} offsets from touchPoint. With width 1080, corner x > 0 and touch x 880,
   * forward gives dx = 201 (to x 1081), and backward gives −1959 (to x −1079). For y, a bottom
   * corner targets viewHeight and a top corner targets 1.
   */
  public int[] getCornerPoint(boolean forward)
  {
    int j;
    int i;
    if (forward)
    {
      if (this.cornerX > 0) {
        j = (int)(this.viewWidth - this.touchPoint.x) + 1;
      } else {
        j = (int)(1.0F - this.touchPoint.x);
      }
      if (this.cornerY > 0) {
        i = this.viewHeight - (int)this.touchPoint.y;
      } else {
        i = (int)(1.0F - this.touchPoint.y);
      }
    }
    else
    {
      if (this.cornerX > 0) {
        j = -(int)(this.viewWidth + this.touchPoint.x) + 1;
      } else {
        j = (int)(this.viewWidth - this.touchPoint.x + this.viewWidth);
      }
      if (this.cornerY > 0) {
        i = this.viewHeight - (int)this.touchPoint.y;
      } else {
        i = (int)(1.0F - this.touchPoint.y);
      }
    }
    int[] point = new int[2];
    point[0] = j;
    point[1] = i;
    return point;
  }
  
  /**
   * Backward returns the same offsets as getCornerPoint(true). Forward matches
   * getCornerPoint(false) except for one-pixel shifts in some branches.
   */
  public int[] getOriginPoint(boolean forward)
  {
    int j;
    int i;
    if (forward)
    {
      if (this.cornerX > 0) {
        j = -(int)(this.viewWidth + this.touchPoint.x) + 1;
      } else {
        j = (int)(this.viewWidth - this.touchPoint.x + this.viewWidth) - 1;
      }
      if (this.cornerY > 0) {
        i = this.viewHeight - (int)this.touchPoint.y - 1;
      } else {
        i = (int)(1.0F - this.touchPoint.y) + 1;
      }
    }
    else
    {
      if (this.cornerX > 0) {
        j = (int)(this.viewWidth - this.touchPoint.x) + 1;
      } else {
        j = (int)(1.0F - this.touchPoint.x);
      }
      if (this.cornerY > 0) {
        i = this.viewHeight - (int)this.touchPoint.y;
      } else {
        i = (int)(1.0F - this.touchPoint.y);
      }
    }
    int[] point = new int[2];
    point[0] = j;
    point[1] = i;
    return point;
  }
  
  /**
   * Uses integer viewWidth / 10: for 1080 the threshold is 108, so a touchDistance of 282.8
   * counts. touchDistance only changes in calcBezierPoints and resetPoints.
   */
  public boolean isDragEnough()
  {
    boolean bool;
    if (this.viewWidth / 10 < this.touchDistance) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  /**
   * The modes are checked in order: animating first, then a non-zero translationOffset, then the
   * curl.
   */
  @Override
  protected void onDraw(Canvas canvas)
  {
    AppMethodBeat.i(103174);
    if (this.animating)
    {
      drawStaticPage(canvas, this.currentPage);
      if (this.bookmarkMode) {
        drawDragCircle(canvas);
      }
    }
    else if (this.translationOffset != 0)
    {
      drawTranslatedPage(canvas);
    }
    else
    {
      drawPage(canvas);
    }
    AppMethodBeat.o(103174);
  }
  
  /**
   * Recycles the bitmaps passed to setBitmaps, and the draw helpers then skip them.
   */
  public void recycleBitmaps()
  {
    AppMethodBeat.i(103636);
    recycleBitmap(this.currentPage);
    recycleBitmap(this.nextPage);
    AppMethodBeat.o(103636);
  }
  
  public void resetTouch()
  {
    AppMethodBeat.i(103570);
    this.touchPoint.x = 0.0F;
    this.touchPoint.y = 0.0F;
    resetPoints();
    AppMethodBeat.o(103570);
  }
  
  public void setBgColor(int color)
  {
    this.bgColor = color;
  }
  
  /**
   * Stores the references as given; recycleBitmaps later recycles these same objects.
   */
  public void setBitmaps(Bitmap current, Bitmap next)
  {
    this.currentPage = current;
    this.nextPage = next;
  }
  
  /**
   * Sets only the circle position used in bookmark mode, not the curl touch point.
   */
  public void setDragPosition(float x, float y)
  {
    this.touchX = x;
    this.touchY = y;
  }
  
  public void setExistPage(boolean exist)
  {
    this.existPage = exist;
  }
  
  public void setTouchPoint(float x, float y)
  {
    AppMethodBeat.i(103572);
    this.touchPoint.set(x, y);
    AppMethodBeat.o(103572);
  }
  
  /**
   * The int parameter makes this a separate overload from View's float setTranslationY. It moves
   * only the drawn page, and postInvalidate requests a redraw.
   */
  public void setTranslationY(int offset)
  {
    AppMethodBeat.i(103647);
    this.translationOffset = offset;
    postInvalidate();
    AppMethodBeat.o(103647);
  }
  
  /**
   * Switches onDraw to the flat page with the circle at (x, y). No redraw is requested here.
   */
  public void showBookmark(float x, float y, QDBookMarkItem item)
  {
    this.animating = true;
    this.bookmarkMode = true;
    this.touchX = x;
    this.touchY = y;
  }
  
  /**
   * The corner is chosen from y, while touchPoint is set to (x, y). Bezier points are not computed
   * until dragTo or the next drawPage.
   */
  public void startDrag(float x, float y, float cornerTouchX)
  {
    AppMethodBeat.i(103577);
    calcCornerXY(cornerTouchX, y);
    setTouchPoint(x, y);
    AppMethodBeat.o(103577);
  }
  
  /**
   * Switches onDraw to the flat current page with no circle.
   */
  public void startFlip()
  {
    this.animating = true;
    this.bookmarkMode = false;
  }
  
  /**
   * Chooses the corner from y and sets touchPoint; no geometry is computed yet.
   */
  public void startTouch(float x, float y)
  {
    AppMethodBeat.i(103575);
    calcCornerXY(x, y);
    setTouchPoint(x, y);
    AppMethodBeat.o(103575);
  }
}

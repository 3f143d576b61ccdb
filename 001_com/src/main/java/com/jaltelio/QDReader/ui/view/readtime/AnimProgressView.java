/*
 * Draws an animated bar for a split value: a line grows outward from the centre to both edges,
 * then a gradient fill slides in from one side or from both sides. setProgress must run first. It
 * stores the geometry, picks a mode in state and rebuilds the paints and animators through
 * initAnimators. startAnimation resets offset and runs mainAnimator, whose end listener starts the
 * follow-up animator for the mode. The animators only write lineLength or offset and invalidate;
 * onDraw reads those fields and, for the one-sided modes, rebuilds the slanted fill shape with
 * updatePath on every frame.
 */
package com.jaltelio.QDReader.ui.view.readtime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class AnimProgressView extends View {
    /**
     * Drawing mode set by setProgress: -1 means nothing is set yet and onDraw draws nothing, 0
     * grows the fill from the left edge, 1 grows it from the right edge, 2 fills both halves
     * toward the centre, and 3 means progress was outside 0..1, so only the line is drawn.
     */
    int state = -1;

    Paint linePaint;

    Paint fillPaint;
    Path fillPath;

    ValueAnimator forwardAnimator;
    ValueAnimator secondaryAnimator;
    ValueAnimator mainAnimator;
    /**
     * Half the width passed to setProgress, and also the end value of mainAnimator and
     * secondaryAnimator.
     */
    int halfWidth = 0;
    /**
     * How far the centre line currently reaches on each side, animated from 0 to halfWidth.
     */
    int lineLength = 0;

    /**
     * Outline corners, overwritten by updatePath on each frame. In state 1 the "left" points sit
     * on the right edge and the shape extends leftward.
     */
    Point pointTopLeft;
    Point pointBottomLeft;
    Point pointBottomRight;
    Point pointTopRight;
    Point pointRight;

    int centerX;
    int centerY;
    int height = 0;
    /**
     * Full length of the one-sided fill in pixels: width times progress, with progress mirrored
     * for state 1.
     */
    int travelDistance = 0;

    /**
     * Current fill width, animated from 0 by forwardAnimator (up to travelDistance) or by
     * secondaryAnimator (up to halfWidth).
     */
    int offset = 0;

    public AnimProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11548);
        // Allocated once so updatePath can mutate the path and points on each frame instead of
        // creating new ones.
        fillPath = new Path();
        pointTopLeft = new Point();
        pointBottomLeft = new Point();
        pointBottomRight = new Point();
        pointTopRight = new Point();
        pointRight = new Point();
        AppMethodBeat.o(11548);
    }

    public AnimProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(11566);
        fillPath = new Path();
        pointTopLeft = new Point();
        pointBottomLeft = new Point();
        pointBottomRight = new Point();
        pointTopRight = new Point();
        pointRight = new Point();
        AppMethodBeat.o(11566);
    }

    private void updatePath(){
        AppMethodBeat.i(11748);

        // Only the one-sided modes build a path; in other states fillPath is left as it was.
        if(state == 0 || state == 1){
            if(state == 0){
                // 以左边为顶点
                pointTopLeft.x = centerX - halfWidth;
                pointTopLeft.y = centerY - height / 2;

                pointBottomLeft.x = pointTopLeft.x;
                pointBottomLeft.y = centerY + height / 2;

                // The bottom edge stops here, so the top edge runs height*tan(30°) further and the
                // right end becomes a slant. With height 20 and travelDistance 140: 20*0.577 =
                // 11.5, so the limit is (int)128.45 = 128.
                int downLimitWidth = (int) (travelDistance - height * Math.tan(Math.PI * 1 / 6));
                // Before the limit the shape is a plain rectangle: pointTopRight is placed on
                // pointBottomRight, so the fifth vertex collapses.
                if(offset < downLimitWidth){
                    pointBottomRight.x = pointTopLeft.x + offset;
                    pointBottomRight.y = pointBottomLeft.y;

                    pointTopRight.x = pointBottomRight.x;
                    pointTopRight.y = pointBottomRight.y;
                }else{
                    pointBottomRight.x = pointBottomLeft.x + downLimitWidth;
                    pointBottomRight.y = pointBottomLeft.y;

                    // Past the limit, the slant corner rises by (offset - limit)/tan(30°). At
                    // offset 134 that is 6/0.577 ≈ 10.4, giving y = (int)(20 - 10.4) = 9. At
                    // offset = travelDistance the corner reaches the top edge.
                    pointTopRight.x = pointTopLeft.x + offset;
                    pointTopRight.y = (int) (pointBottomRight.y - (offset - downLimitWidth) / Math.tan(Math.PI * 1 / 6));
                }

                pointRight.x = pointTopLeft.x + offset;
                pointRight.y = pointTopLeft.y;

                // The gradient spans the current fill horizontally, so it is rebuilt whenever
                // offset changes.
                fillPaint.setShader(new LinearGradient(pointTopLeft.x, pointTopLeft.y, pointRight.x, pointRight.y, Color.parseColor("#FF8848"), Color.parseColor("#FF625A"), Shader.TileMode.CLAMP));
            }else{
                // 以右边为顶点
                pointTopLeft.x = centerX + halfWidth;
                pointTopLeft.y = centerY - height / 2;

                pointBottomLeft.x = pointTopLeft.x;
                pointBottomLeft.y = centerY + height / 2;

                // Same geometry mirrored: x values are subtracted from the right edge, so a larger
                // offset extends the shape leftward.
                int downLimitWidth = (int) (travelDistance - height * Math.tan(Math.PI * 1 / 6));
                if(offset < downLimitWidth){
                    pointBottomRight.x = pointTopLeft.x - offset;
                    pointBottomRight.y = pointBottomLeft.y;

                    pointTopRight.x = pointBottomRight.x;
                    pointTopRight.y = pointBottomRight.y;
                }else{
                    pointBottomRight.x = pointBottomLeft.x - downLimitWidth;
                    pointBottomRight.y = pointBottomLeft.y;

                    pointTopRight.x = pointTopLeft.x - offset;
                    pointTopRight.y = (int) (pointBottomRight.y - (offset - downLimitWidth) / Math.tan(Math.PI * 1 / 6));
                }

                pointRight.x = pointTopLeft.x - offset;
                pointRight.y = pointTopLeft.y;

                fillPaint.setShader(new LinearGradient(pointTopLeft.x, pointTopLeft.y, pointRight.x, pointRight.y, Color.parseColor("#FFE16D"), Color.parseColor("#FFAD1B"), Shader.TileMode.CLAMP));
            }

            // Traces the outline top-left, down, along the bottom, up the slant and back along the
            // top; close() joins the last point to the first.
            fillPath.reset();
            fillPath.moveTo(pointTopLeft.x, pointTopLeft.y);
            fillPath.lineTo(pointBottomLeft.x, pointBottomLeft.y);
            fillPath.lineTo(pointBottomRight.x, pointBottomRight.y);
            fillPath.lineTo(pointTopRight.x, pointTopRight.y);
            fillPath.lineTo(pointRight.x, pointRight.y);
            fillPath.close();
        }
        AppMethodBeat.o(11748);
    }

    private void drawProgressRects(Canvas canvas){
        AppMethodBeat.i(11832);
        // Two rectangles of width offset grow from the two edges. secondaryAnimator caps offset at
        // halfWidth, so they meet at centerX.
        int leftTopX = centerX - halfWidth;
        int leftTopY = centerY - height / 2;
        int rightBottomX = leftTopX + offset;
        int rightBottomY = centerY + height / 2;
        fillPaint.setShader(new LinearGradient(leftTopX, leftTopY, rightBottomX, leftTopY, Color.parseColor("#FF8848"), Color.parseColor("#FF625A"), Shader.TileMode.CLAMP));
        canvas.drawRect(leftTopX, leftTopY, rightBottomX, rightBottomY, fillPaint);

        rightBottomX = centerX + halfWidth;
        leftTopX = rightBottomX - offset;
        // The right rectangle uses the state-1 colour pair and the left one the state-0 pair.
        fillPaint.setShader(new LinearGradient(leftTopX, leftTopY, rightBottomX, leftTopY, Color.parseColor("#FFE16D"), Color.parseColor("#FFAD1B"), Shader.TileMode.CLAMP));
        canvas.drawRect(leftTopX, leftTopY, rightBottomX, rightBottomY, fillPaint);
        AppMethodBeat.o(11832);
    }

    private void initAnimators(){
        AppMethodBeat.i(11628);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(SkinManager2.getColor(R.color.a27));
        // The stroke is 80% of the bar height, so a height of 20 gives a 16 px line.
        linePaint.setStrokeWidth((float)(height * 0.8));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // fillPaint must exist before this call, because updatePath sets its shader.
        updatePath();

        // Every setProgress call builds new animators, so their end values follow the latest
        // travelDistance and halfWidth.
        forwardAnimator = ValueAnimator.ofInt(0, travelDistance);
        forwardAnimator.setDuration(600);
        forwardAnimator.setInterpolator(new AccelerateInterpolator());
        forwardAnimator.addUpdateListener(valueAnimator -> onOffsetAnimated(valueAnimator));

        secondaryAnimator = ValueAnimator.ofInt(0, halfWidth);
        secondaryAnimator.setDuration(600);
        secondaryAnimator.setInterpolator(new AccelerateInterpolator());
        secondaryAnimator.addUpdateListener(valueAnimator -> onSecondaryOffsetAnimated(valueAnimator));

        mainAnimator = ValueAnimator.ofInt(0, halfWidth);
        mainAnimator.setDuration(600);
        mainAnimator.setInterpolator(new AccelerateInterpolator());
        mainAnimator.addUpdateListener(valueAnimator -> onLineLengthAnimated(valueAnimator));
        mainAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(11527);
                super.onAnimationEnd(animation);
                // Chains the fill after the line finishes: the one-sided modes use
                // forwardAnimator, state 2 uses secondaryAnimator, and state 3 stops with only the
                // line.
                if(state == 1 || state == 0) {
                    forwardAnimator.start();
                }else if(state == 2){
                    secondaryAnimator.start();
                }
                AppMethodBeat.o(11527);
            }
        });
        AppMethodBeat.o(11628);
    }

    private void onOffsetAnimated(ValueAnimator animator){
        AppMethodBeat.i(11854);
        // Each update callback only stores the animated value and invalidates; onDraw does all of
        // the geometry.
        offset = (int)animator.getAnimatedValue();
        invalidate();
        AppMethodBeat.o(11854);
    }

    private void onSecondaryOffsetAnimated(ValueAnimator animator){
        AppMethodBeat.i(11847);
        offset = (int)animator.getAnimatedValue();
        invalidate();
        AppMethodBeat.o(11847);
    }

    private void onLineLengthAnimated(ValueAnimator animator){
        AppMethodBeat.i(11838);
        lineLength = (int)animator.getAnimatedValue();
        invalidate();
        AppMethodBeat.o(11838);
    }

    public void setProgress(float progress, int width, int height){
        AppMethodBeat.i(11583);
        centerX = width / 2;
        centerY = height / 2;

        halfWidth = width / 2;
        this.height = height;
        // Below 0.5 the fill comes from the right and covers 1 - progress, so a one-sided fill
        // always spans more than half the width.
        if(progress == 0.5){
            state = 2;
        }else if(progress < 0.5 && progress >= 0){
            state = 1;
            progress = 1 - progress;
        }else if(progress > 0.5 && progress <= 1){
            state = 0;
        }else{
            state = 3;
        }
        // Example: width 200 and progress 0.3 give state 1, progress 0.7 and travelDistance
        // (int)(100*2*0.7) = 140 px from the right edge. In state 3 the value is still computed
        // but never animated.
        travelDistance = (int) (halfWidth * 2 * progress);
        initAnimators();
        AppMethodBeat.o(11583);
    }

    public void startAnimation(){
        AppMethodBeat.i(11588);
        // The animators are created by setProgress, so it must have run first. Cancelling
        // mainAnimator delivers its end callback, which can start a follow-up animator, so the
        // follow-ups are cancelled only after it.
        if(mainAnimator.isRunning()){
            mainAnimator.cancel();
        }
        forwardAnimator.cancel();
        secondaryAnimator.cancel();
        // offset goes back to 0 so that no fill shows while the line grows again from 0.
        offset = 0;
        mainAnimator.start();
        AppMethodBeat.o(11588);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(11801);
        // The null checks cover a view detached before setProgress ever ran.
        if(mainAnimator != null && mainAnimator.isRunning()){
            mainAnimator.cancel();
        }

        if(forwardAnimator != null && forwardAnimator.isRunning()){
            forwardAnimator.cancel();
        }

        if(secondaryAnimator != null && secondaryAnimator.isRunning()){
            secondaryAnimator.cancel();
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(11801);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(11779);
        super.onDraw(canvas);
        if(state == -1){
            AppMethodBeat.o(11779);
            return;
        }
        try {
            // The line runs lineLength to each side of the centre and reaches both edges when
            // lineLength equals halfWidth.
            int leftCenterX = centerX - lineLength;
            int rightCenterX = centerX + lineLength;
            canvas.drawLine(centerX, centerY, leftCenterX, centerY, linePaint);
            canvas.drawLine(centerX, centerY, rightCenterX, centerY, linePaint);
            if (state == 0 || state == 1) {
                updatePath();
                canvas.drawPath(fillPath, fillPaint);
            } else if (state == 2) {
                drawProgressRects(canvas);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        AppMethodBeat.o(11779);
    }
}

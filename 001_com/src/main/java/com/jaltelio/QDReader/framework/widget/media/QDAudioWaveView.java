/*
 * Draws a live audio waveform: bytes passed to setData go through a FixedChunkBuffer, whose
 * onChunk callback leads to decoding each track into 16-bit samples, turning every 32nd sample
 * into a point of a smooth curve and animating the drawn points from their previous to their new
 * positions over 300 ms. Each finished animation copies targets to previous, recomputes from the
 * newest samples and starts the next cycle, so a running wave keeps moving until stopAnimation.
 * resume must be called before data is accepted, and while paused before any wave or after a reset
 * the view shows a flat centre line. Drawing and animation updates share a class-wide lock around
 * the point groups.
 */
package com.jaltelio.QDReader.framework.widget.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.framework.widget.media.util.WaveSampleConverter;

import java.util.ArrayList;

/**
 * 根据传进来的数据画波
 */
public class QDAudioWaveView extends View implements FixedChunkBuffer.ChunkCallback {

    /**
     * Null whenever no cycle is running; only then does onChunk decode and start drawing directly,
     * and stopAnimation returns it to null.
     */
    private ValueAnimator animator;

    private Paint foregroundPaint;
    private Paint backgroundPaint;
    private int viewWidth;
    private int viewHeight;
    private FixedChunkBuffer dataFeeder;
    /**
     * Private copy of the latest chunk; decodeSamples reads it for the first chunk and at every
     * animation start.
     */
    byte[] audioData;
    /**
     * Samples of all tracks laid end to end, sampleCount / 4 per track; computePoints reads every
     * 32nd one.
     */
    short[] sampleData;
    // three groups per track: target points, previous points, drawn points
    ArrayList<Point[]> pointGroups;
    private int fontColor = Color.parseColor("#ffffff");
    private int backColor = Color.parseColor("#cccccc");

    /**
     * With 2048, each track holds 512 samples and yields 16 wave points.
     */
    private int sampleCount = 2 * 1024;
    private int trackCount = 2;
    private int pointsPerGroup;

    // true until the first animation starts; target points are then copied to the previous points
    boolean pointsValid = true;

    private Path wavePath;
    private Path segmentPath;
    private PathMeasure pathMeasure;
    /**
     * Fraction of the curve's length that drawCurve strokes; 1 draws the whole path.
     */
    private float waveScale = 1f;
    /**
     * Scales how far the Bezier control points reach toward neighbouring points; 0 gives straight
     * segments.
     */
    private float curveTension = 0.2f;
    /**
     * Starts true, so setData ignores input until resume is called.
     */
    boolean paused = true;


    public QDAudioWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public QDAudioWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Splits the chunk into equal byte ranges per track and scales each converted value by 32767
     * into a short at index byte offset / 4, e.g. a 4096-byte chunk with two tracks puts track 1's
     * samples from index 512 on. audioData must already be set, which onChunk does before any
     * decode.
     */
    private void decodeSamples() {
        for (int i = 0; i < trackCount; i++) {
            int offset = audioData.length / trackCount * i;
            final double[] samples = WaveSampleConverter.convert(audioData, offset, sampleCount / 2);

            for (int j = 0; j < samples.length; j++) {
                sampleData[offset / 4 + j] = (short) (32767 * samples[j]);
            }
        }
    }

    private void drawWave(Canvas canvas) {
        // Nothing is drawn before the view has a size.
        if (pointGroups == null || viewHeight == 0 || viewWidth == 0 || pointGroups.size() == 0)
            return;
        try {
            // The animator holds the same lock while rewriting the drawn points, so a frame never
            // mixes old and new coordinates.
            synchronized (QDAudioWaveView.class) {
                for (int group = 0; group < pointGroups.size(); group += 3) {
                    // Each track draws its interpolated group at offset 2; only the last track
                    // uses the foreground paint and, drawn last, it sits on top.
                    drawCurve(pointGroups.get(group + 2), canvas, group == pointGroups.size() - 3 ? foregroundPaint : backgroundPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPaints() {
        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setColor(fontColor);
        foregroundPaint.setStrokeWidth(3f);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setPathEffect(new CornerPathEffect(4f));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backColor);
        backgroundPaint.setStrokeWidth(2f);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setPathEffect(new CornerPathEffect(4f));

        dataFeeder = new FixedChunkBuffer(this, sampleCount * trackCount);

        wavePath = new Path();
        pathMeasure = new PathMeasure(wavePath, false);
        segmentPath = new Path();

        resetTracks(trackCount);
    }

    /**
     * Also resets pointsValid, so the next computed targets are copied into the previous points.
     */
    private void resetTracks(int trackCount) {
        pointsValid = true;
        dataFeeder = new FixedChunkBuffer(this, sampleCount * trackCount);

        sampleData = new short[sampleCount / 4 * trackCount];
        // One point per 32 samples of a track's share plus four fixed edge points: 2048 / 32 / 4 +
        // 4 = 20 with the defaults.
        pointsPerGroup = (sampleCount / 32 / 4) + 4;
        pointGroups = new ArrayList<>();
        pointGroups.clear();
        // trackCount * 3 groups, in the order target, previous, drawn for each track.
        for (int group = 0; group < trackCount * 3; group++) {
            Point[] points = new Point[pointsPerGroup];
            for (int i = 0; i < pointsPerGroup; i++) {
                points[i] = new Point(0, 0);
            }
            pointGroups.add(points);
        }
    }

    /**
     * Builds a cubic spline through the points, each segment's control points following the
     * neighbours before and after, scaled by curveTension.
     */
    private void drawCurve(Point[] points, Canvas canvas, Paint paint) {
        wavePath.reset();
        segmentPath.reset();
        // x0/y0 is the point being reached, x_1/y_1 the previous one, x1/y1 the one before that
        // and x2/y2 the next.
        float x0 = Float.NaN, y0 = Float.NaN, x_1 = Float.NaN, y_1 = Float.NaN, x1 = Float.NaN, y1 = Float.NaN, x2 = Float.NaN, y2 = Float.NaN;
        int lineLength = points.length;
        for (int i = 0; i < lineLength; i++) {
            // These NaN checks only succeed on the first pass; the window is shifted at the end of
            // each pass, so later passes skip them.
            if (Float.isNaN(x0)) {
                Point p0 = points[i];
                x0 = p0.x;
                y0 = p0.y;
            }
            if (Float.isNaN(x_1)) {
                if (i > 0) {
                    Point p_1 = points[i - 1];
                    x_1 = p_1.x;
                    y_1 = p_1.y;
                } else {
                    x_1 = x0;
                    y_1 = y0;
                }
            }
            if (Float.isNaN(x1)) {
                if (i > 1) {
                    Point p1 = points[i - 2];
                    x1 = p1.x;
                    y1 = p1.y;
                } else {
                    x1 = x_1;
                    y1 = y_1;
                }
            }
            if (i < lineLength - 1) {
                Point p2 = points[i + 1];
                x2 = p2.x;
                y2 = p2.y;
            } else {
                // The last point has no successor and uses itself as the next point.
                x2 = x0;
                y2 = y0;
            }

            if (i == 0) {
                // The path starts on the vertical centre whatever the first point's y;
                // computePoints puts that point there anyway.
                wavePath.moveTo(x0, viewHeight / 2);
            } else {
                // With tension 0.2, previous (100, 50), the one before (50, 50), current (150, 75)
                // and next (200, 25) give control points (120, 55) and (130, 80).
                float controlX1 = x_1 + curveTension * (x0 - x1);
                float controlY1 = y_1 + curveTension * (y0 - y1);
                float controlX2 = x0 - curveTension * (x2 - x_1);
                float controlY2 = y0 - curveTension * (y2 - y_1);
                wavePath.cubicTo(controlX1, controlY1, controlX2, controlY2, x0, y0);
            }
            x1 = x_1;
            y1 = y_1;
            x_1 = x0;
            y_1 = y0;
            x0 = x2;
            y0 = y2;
        }

        pathMeasure.setPath(wavePath, false);
        float segmentLength = pathMeasure.getLength() * waveScale;
        if (pathMeasure.getSegment(0f, segmentLength, segmentPath, true)) {
            canvas.drawPath(segmentPath, paint);
            float[] position = new float[2];
            pathMeasure.getPosTan(segmentLength, position, null);
        }
    }


    /**
     * 更新波形带来的动画效果
     * 前提是pointGroups的尺寸和传进来的samples大小一致
     *
     * @param samples 波形数据
     */
    private void updateWaveform(short[] samples) {
        // computePoints returns true when it cannot build points (no groups or zero tracks); no
        // animation is then scheduled.
        if (computePoints(samples)) {
            return;
        }
        pointsValid = false;
        // Posting runs startAnimation on the UI thread even when this is called from the chunk
        // callback.
        post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
    }

    private boolean computePoints(short[] samples) {
        final int halfHeight;
        final float XBegin, XDivider, XDeltaXPerTrack;
        final int samplePerTrack;
        if (pointGroups == null || trackCount == 0)
            return true;
        halfHeight = viewHeight / 2;
        // Points span the middle 80% of the width from one tenth in; with width 1000 and 16 points
        // per track, XBegin is 100, the step 50, and each further track shifts right by 50 /
        // trackCount (25 for two tracks).
        XBegin = (float) viewWidth * 1f / 10f;
        XDivider = ((float) viewWidth * 1f / 10f) * 8f / (float) (samples.length / 32 / trackCount);
        XDeltaXPerTrack = XDivider / (float) trackCount;
        samplePerTrack = samples.length / trackCount;
        int accum = 0;
        for (int group = 0; group < pointGroups.size(); group += 3) {
            int track = group / 3;
            Point[] currentPoints = pointGroups.get(group);
            // Fixed lead-in points on the centre line: the left border and one step before the
            // first sample point.
            currentPoints[0].x = 0;
            currentPoints[0].y = halfHeight;

            currentPoints[1].x = (int) (XBegin - XDivider + track * XDeltaXPerTrack);
            currentPoints[1].y = halfHeight;

            float accumX = XBegin;
            int sampleBegin = samplePerTrack * track;
            int sampleEnd = samplePerTrack * (track + 1);
            // accum is not reset per track, so the up/down alternation carries on across tracks.
            for (int index = sampleBegin; index < sampleEnd; index += 32, accum++) {
                // Even steps go below the centre and odd ones above (screen y grows downward); the
                // factor undoes decodeSamples' 32767 scaling, so with halfHeight 50 a sample of
                // 16384 lands about 25 px from the centre.
                int y = (int) ((accum % 2 == 0) ?
                        (halfHeight + Math.abs(0.00003051851f * samples[index] * halfHeight)) :
                        (halfHeight - Math.abs(0.00003051851f * samples[index] * halfHeight)));

                currentPoints[2 + (index - sampleBegin) / 32].x = (int) (accumX + track * XDeltaXPerTrack);
                currentPoints[2 + (index - sampleBegin) / 32].y = y;
                accumX += XDivider;
            }
            // Closing points on the centre line: one step past the last sample point, and the
            // right border; with the defaults these are indices 18 and 19.
            currentPoints[pointsPerGroup - 2].x = (int) (accumX + track * XDeltaXPerTrack);
            currentPoints[pointsPerGroup - 2].y = halfHeight;
            currentPoints[pointsPerGroup - 1].x = viewWidth;
            currentPoints[pointsPerGroup - 1].y = halfHeight;

            // On the first computation the previous points equal the targets, so the first
            // animation holds still instead of sweeping from 0, 0.
            if (pointsValid) {
                for (int i = 0; i < pointGroups.get(group).length; i++) {
                    pointGroups.get(group + 1)[i].x = currentPoints[i].x;
                    pointGroups.get(group + 1)[i].y = currentPoints[i].y;
                }
            }
        }
        return false;
    }

    private void startAnimation() {
        if (animator == null) {
            // Nothing starts while paused, so a start posted around stopAnimation is dropped.
            if (paused) {
                return;
            }
            // 300 ms, and setInterpolator(null) makes the progress linear.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentRate = (float) animation.getAnimatedValue();
                    if (currentRate == 0) {
                        return;
                    }
                    synchronized (QDAudioWaveView.class) {
                        for (int group = 0; group < pointGroups.size(); group += 3) {
                            for (int i = 0; i < pointGroups.get(group).length; i++) {
                                // Linear blend from previous to target, e.g. y 40 to 80 at rate
                                // 0.25 gives 50.
                                pointGroups.get(group + 2)[i].x = (int) (pointGroups.get(group + 1)[i].x + (pointGroups.get(group)[i].x - pointGroups.get(group + 1)[i].x) * currentRate);
                                pointGroups.get(group + 2)[i].y = (int) (pointGroups.get(group + 1)[i].y + (pointGroups.get(group)[i].y - pointGroups.get(group + 1)[i].y) * currentRate);
                            }
                        }
                    }
                    postInvalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    //把透支的数据加倒自己上面去
                    synchronized (QDAudioWaveView.class) {
                        for (int group = 0; group < pointGroups.size(); group += 3) {
                            if (pointGroups.get(group + 1).length == 0) {
                                continue;
                            }
                            for (int i = 0; i < pointGroups.get(group).length; i++) {
                                pointGroups.get(group + 1)[i].x = pointGroups.get(group)[i].x;
                                pointGroups.get(group + 1)[i].y = pointGroups.get(group)[i].y;
                            }
                        }
                    }

                    // Builds new targets from the samples decoded at this cycle's start and posts
                    // the next start, keeping the wave in a loop.
                    updateWaveform(sampleData);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Picks up whichever chunk onChunk stored last while the previous cycle ran.
                    decodeSamples();
                }
            });
            animator.setInterpolator(null);
        }
        animator.start();
    }

    @Override
    public void onChunk(byte[] data) {
        // The clone keeps this chunk's bytes even if the passed array is later changed.
        this.audioData = data.clone();
        // While a cycle runs the chunk is only stored; the next animation start decodes it.
        if (animator == null) {
            decodeSamples();
            updateWaveform(sampleData);
        }
    }

    public void stopAnimation() {
        // paused is set first: cancel still runs the end listener, which posts startAnimation, and
        // that call returns at once because the animator is null and paused is true.
        paused = true;
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void resume() {
        paused = false;
    }

    public void resetWave() {
        stopAnimation();
        // pointsValid is true again afterwards, so with paused set onDraw shows the flat line.
        resetTracks(trackCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The flat line shows only while paused before any wave is computed or after resetWave; a
        // stopped wave otherwise stays on screen.
        if (paused && pointsValid) {
            canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, foregroundPaint);
        } else {
            drawWave(canvas);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change these are 0 and drawWave draws nothing.
        viewWidth = w;
        viewHeight = h;
    }

    public void setBackPaintColor(int color) {
        backColor = color;
        // Applies to every track except the last.
        backgroundPaint.setColor(color);
    }

    public void setData(byte[] buffer) {
        if (paused) {
            return;
        }
        dataFeeder.write(buffer);
    }

    public void setFontPaintColor(int color) {
        fontColor = color;
        foregroundPaint.setColor(color);
    }

    public void setTrackNum(int n) {
        // Buffers and point groups are rebuilt only when the count changes; an equal value keeps
        // the current wave.
        if (trackCount != n) {
            trackCount = n;
            resetTracks(trackCount);
        }
    }
}

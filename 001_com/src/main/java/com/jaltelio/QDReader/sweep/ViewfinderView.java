package com.jaltelio.QDReader.sweep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jaltelio.QDReader.color2.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview of the scan screen: darkens everything outside the framing square,
 * outlines the square, and marks the points the decoder took for parts of a code (kept one frame
 * after they were found).
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 100L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int POINT_COLOR = Color.YELLOW;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private List<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
        canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
        canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

        Rect previewFrame = manager.getFramingRectInPreview();
        List<ResultPoint> current = possibleResultPoints;
        List<ResultPoint> last = lastPossibleResultPoints;
        possibleResultPoints = new ArrayList<>();
        synchronized (current) {
            lastPossibleResultPoints = current.isEmpty() ? null : current;
        }
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(POINT_COLOR);
            synchronized (current) {
                for (ResultPoint point : current) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6.0f, paint);
                }
            }
            if (last != null) {
                paint.setAlpha(0x50);
                for (ResultPoint point : last) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3.0f, paint);
                }
                paint.setAlpha(0xFF);
            }
        }
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    /** Called from the decoder's thread; the next draw shows the point. */
    public void addPossibleResultPoint(ResultPoint point) {
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
        }
    }
}

/*
 * Plays a sprite-sheet animation on a SurfaceView from its own HandlerThread. A Builder collects
 * the grid shape and the sheet range. play starts a thread and posts one task that runs
 * drawSheets. drawSheets lists and sorts the asset names, decodes each sheet in range, cuts it
 * into frames and passes each frame to drawFrame, pausing between frames. drawFrame locks the
 * canvas, clears it and draws the frame through a centering matrix. mDrawThread is the shared
 * state: stop clears it, and the loop checks it before each frame.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jaltelio.QDReader.core.log.QDLog;

import java.io.IOException;
import java.io.InputStream;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Frame animation drawn on a SurfaceView off the main thread. The frames come from sprite sheets in
 * an assets folder (the sheets in name order): each sheet is a grid of {@code rows} rows holding
 * {@code frameCount} frames row by row (ceil(frameCount / rows) columns). The sheets numbered
 * {@code startFrame} to {@code endFrame} (1-based, in name order) are played once, frame by frame,
 * each frame scaled into the surface keeping its ratio.
 */
public final class SilkyAnimation {

    /**
     * Pause after each frame; 42 ms gives about 24 frames per second.
     */
    private static final long FRAME_INTERVAL_MS = 42L;

    private static final Matrix.ScaleToFit[] SCALE_TO_FIT = {Matrix.ScaleToFit.FILL, Matrix.ScaleToFit.START,
            Matrix.ScaleToFit.CENTER, Matrix.ScaleToFit.END};

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RepeatMode {
    }

    private final SurfaceView mSurfaceView;
    private final int mRows;
    private final int mFrameCount;
    private final int mStartFrame;
    private final int mEndFrame;
    /**
     * CENTER scales each frame to fit the surface, keeps its ratio and centers it.
     */
    private final Matrix.ScaleToFit mScaleToFit = SCALE_TO_FIT[2];
    /**
     * Written by play and stop on the caller's thread and read by the draw thread, hence volatile.
     */
    private volatile HandlerThread mDrawThread;

    private SilkyAnimation(Builder builder) {
        mSurfaceView = builder.mSurfaceView;
        // Clamped to at least 1 so the column and frame-height divisions never divide by zero.
        mRows = Math.max(1, builder.mRows);
        mFrameCount = Math.max(1, builder.mFrameCount);
        mStartFrame = builder.mStartFrame;
        mEndFrame = builder.mEndFrame;
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Plays the sheets of {@code assetsFolder} from the frame {@code position} (0-based, counted
     * over all the played sheets) on. A play still running stops first.
     */
    public void play(final String assetsFolder, final int position) {
        stop();
        mDrawThread = new HandlerThread("SilkyAnimation");
        mDrawThread.start();
        // A final local lets the task keep its own thread after stop or a new play replaces
        // mDrawThread.
        final HandlerThread thread = mDrawThread;
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawSheets(thread, assetsFolder, position);
                thread.quit();
            }
        });
    }

    /** Stops the running play; the frame drawn last stays on the surface. */
    public void stop() {
        if (mDrawThread != null) {
            // quit does not interrupt a running task; the loop ends once it sees mDrawThread no
            // longer matches its thread.
            mDrawThread.quit();
            mDrawThread = null;
        }
    }

    private void drawSheets(HandlerThread thread, String assetsFolder, int position) {
        AssetManager assets = mSurfaceView.getContext().getAssets();
        String[] names;
        try {
            names = assets.list(assetsFolder);
        } catch (IOException e) {
            QDLog.exception(e);
            return;
        }
        if (names == null || names.length == 0) {
            return;
        }
        // Sorting ties sheet numbers to name order: with a.png, b.png and c.png, start 2 and end 9
        // play b and c.
        java.util.Arrays.sort(names);
        int first = Math.max(1, mStartFrame);
        // With 3 sheets, start 0 and end 5 give first 1 and last 3; a start past the sheet count
        // leaves the loop empty.
        int last = Math.min(names.length, Math.max(first, mEndFrame));
        // Ceiling division: 10 frames in 3 rows give (10+2)/3 = 4 columns.
        int columns = (mFrameCount + mRows - 1) / mRows;
        int frame = 0;
        for (int sheetNo = first; sheetNo <= last; sheetNo++) {
            Bitmap sheet = null;
            try (InputStream in = assets.open(assetsFolder + "/" + names[sheetNo - 1])) {
                sheet = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                QDLog.exception(e);
            }
            // A sheet that fails to open or decode is skipped, and its frames are not counted
            // toward position.
            if (sheet == null) {
                continue;
            }
            // Integer division drops leftover pixels at the right and bottom edges.
            int frameWidth = sheet.getWidth() / columns;
            int frameHeight = sheet.getHeight() / mRows;
            for (int i = 0; i < mFrameCount; i++, frame++) {
                if (!thread.isAlive() || mDrawThread != thread) {
                    sheet.recycle();
                    return;
                }
                // Skipped frames advance frame without drawing or waiting; with 8 frames per sheet
                // and position 10, drawing starts at the third frame of the second sheet.
                if (frame < position) {
                    continue;
                }
                int left = (i % columns) * frameWidth;
                // With 4 columns, frame 6 sits at column 2, row 1.
                int top = (i / columns) * frameHeight;
                drawFrame(sheet, new Rect(left, top, left + frameWidth, top + frameHeight));
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    sheet.recycle();
                    return;
                }
            }
            sheet.recycle();
        }
    }

    private void drawFrame(Bitmap sheet, Rect source) {
        SurfaceHolder holder = mSurfaceView.getHolder();
        // Without a valid surface the frame is dropped, but the loop still sleeps and moves on.
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // Clearing first keeps the old frame from showing through transparent pixels of the
            // new one.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Matrix matrix = new Matrix();
            // A 100x50 frame on a 400x400 canvas scales by 4 to 400x200, placed 100 pixels down.
            matrix.setRectToRect(new RectF(0, 0, source.width(), source.height()),
                    new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), mScaleToFit);
            RectF target = new RectF(0, 0, source.width(), source.height());
            matrix.mapRect(target);
            canvas.drawBitmap(sheet, source, target, null);
        } finally {
            // In finally so the canvas is posted even if drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * By default a play uses one row, one frame per sheet and only the first sheet.
     */
    public static final class Builder {
        private final SurfaceView mSurfaceView;
        private int mRows = 1;
        private int mFrameCount = 1;
        private int mStartFrame = 1;
        private int mEndFrame = 1;

        public Builder(SurfaceView surfaceView) {
            mSurfaceView = surfaceView;
        }

        public Builder setRows(int rows) {
            mRows = rows;
            return this;
        }

        public Builder setFrameCount(int frameCount) {
            mFrameCount = frameCount;
            return this;
        }

        public Builder setStartFrame(int startFrame) {
            mStartFrame = startFrame;
            return this;
        }

        public Builder setEndFrame(int endFrame) {
            mEndFrame = endFrame;
            return this;
        }

        public SilkyAnimation build() {
            return new SilkyAnimation(this);
        }
    }
}

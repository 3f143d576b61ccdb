/*
 * Shows a message banner as a bitmap, optionally followed by an animated WebP, on a transparent
 * surface drawn above the window. A new MsgRenderThread is started on each startRender call once
 * the surface exists; a start requested earlier is deferred until surfaceCreated. The thread runs
 * its own Looper, drives a chain of animators that slide the banner in, hold it, then slide it off
 * to the left, and draws each frame from its handler. Touches are hit-tested against the banner's
 * current horizontal position, and a MsgGlobalListener hears start, click and finish.
 */
package com.jaltelio.QDReader.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;

@Deprecated
public class MsgGlobalSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private WebpDrawable drawable;
    private Bitmap bitmap;
    private MsgRenderThread renderThread;
    private SurfaceHolder holder;
    private boolean surfaceReady;
    private boolean startPending;
    private MsgGlobalListener listener;
    private boolean touchActive = false;

    public MsgGlobalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgGlobalSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Z-order on top plus a translucent pixel format lets the cleared, transparent parts of each
     * frame show the views underneath.
     */
    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * A startRender call made before the surface existed only set startPending; it is honoured
     * here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (startPending) {
            startPending = false;
            startRender();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The render thread must stop before the surface goes away, because it locks the holder's
     * canvas for every frame.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopRender();
    }

    public void stopRender() {
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.requestStop();
        }
    }

    /**
     * Any running thread is asked to stop first, so only one thread draws at a time. The banner
     * starts 400dp to the right of its centred position and the WebP sits 6dp past the bitmap's
     * right edge.
     */
    public void startRender() {
        if (!surfaceReady) {
            startPending = true;
        } else {
            if (renderThread != null && renderThread.isAlive()) {
                renderThread.requestStop();
            }
            renderThread = new MsgRenderThread(holder, bitmap, drawable,
                    ScreenUtil.getScreenWidth(), DensityUtil.dp2px(400.0f), DensityUtil.dp2px(6.0f), listener);
            renderThread.start();
            Logger.e("全端消息", "启动动画线程");
        }
    }

    /**
     * The view itself never consumes touches; clicks are handled through onTouch when this object
     * is set as an OnTouchListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The return value is touchActive, so a DOWN consumes the gesture only when it lands on the
     * banner; a DOWN that returns false normally means the later events of that gesture are not
     * delivered here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (renderThread != null && renderThread.isHit((int) event.getX())) {
                    //标记已被按下
                    touchActive = true;
                }
                Logger.e("全端消息", "on Action Down");
                break;
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onClick(this);
                    Logger.e("全端消息", "点击事件响应");
                }
                touchActive = false;
                break;
            default:
                break;
        }
        return touchActive;
    }

    public interface MsgGlobalListener {
        void onStarted();

        void onClick(View v);

        void onFinished();
    }

    /**
     * Owns a Looper on its own thread, so the animators started in startAnimations, their update
     * callbacks and all drawing run on this thread rather than on the main thread.
     */
    static class MsgRenderThread extends Thread {
        private final SurfaceHolder holder;
        private final int viewWidth;
        private final int offset;
        private final int gap;
        private final Paint paint;
        private final TimeInterpolator interpolator;
        private final TimeInterpolator linearInterpolator;
        private TimeInterpolator alphaInterpolator;
        private MsgGlobalListener listener;
        private Handler handler;
        private AnimatorSet animatorSet;
        private Looper looper;
        private Bitmap bitmap;
        private WebpDrawable drawable;
        private Drawable.Callback drawableCallback;
        private boolean stopRequested;
        private int offsetX;

        @IntRange(from = 0, to = 255)
        private int alpha;

        MsgRenderThread(SurfaceHolder holder, @NonNull Bitmap bitmap, @Nullable WebpDrawable drawable, int viewWidth, int offset, int gap, @Nullable MsgGlobalListener listener) {
            super("MsgGlobalRenderThread");
            this.holder = holder;
            this.bitmap = bitmap;
            this.drawable = drawable;
            this.viewWidth = viewWidth;
            this.offset = offset;
            this.gap = gap;
            this.listener = listener;

            interpolator = new FastOutSlowInInterpolator();
            linearInterpolator = new LinearInterpolator();
            alphaInterpolator = linearInterpolator;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * The looper is published under the object lock with notifyAll so waitLooper can block
         * until it exists. The second locked block picks up a requestStop that arrived while
         * handler was still null.
         */
        @Override
        public void run() {
            Looper.prepare();

            synchronized (this) {
                looper = Looper.myLooper();
                notifyAll();
            }

            handler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    // Exceptions are logged rather than thrown, so a failed frame does not end the
                    // loop.
                    try {
                        if (msg.what == MSG_WHAT_DRAW_FRAME) {
                            Canvas canvas = holder.lockCanvas();
                            if (canvas != null) {
                                try {
                                    // Each frame clears the whole surface first, because the
                                    // banner moves and old pixels would otherwise remain.
                                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                    drawFrame(canvas);
                                } finally {
                                    holder.unlockCanvasAndPost(canvas);
                                }
                            }
                        } else if (msg.what == MSG_WHAT_QUIT_LOOPER) {
                            quitLooper();
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
            };

            synchronized (this) {
                if (stopRequested) {
                    handler.sendEmptyMessage(MSG_WHAT_QUIT_LOOPER);
                }
            }

            startAnimations();

            Looper.loop();
        }

        /**
         * Runs in order: position and alpha together for 400ms, then the 4000ms tick that only
         * keeps redrawing, then the 2600ms slide-out, about 7000ms in all. Example with viewWidth
         * 1080, offset 1200 and a 600px bitmap: it slides in from 1440 to 240 (centred), then
         * later from 240 to -600, fully off the left edge.
         */
        private void startAnimations() {
            animatorSet = new AnimatorSet();

            //图片的位置水平移动
            ValueAnimator positionValueAnimator = new ValueAnimator();
            int startOffset = viewWidth / 2 + offset - bitmap.getWidth() / 2;
            final int endOffset = viewWidth / 2 - bitmap.getWidth() / 2;
            positionValueAnimator.setIntValues(startOffset, endOffset);
            positionValueAnimator.addUpdateListener(this::onPositionUpdate);
            positionValueAnimator.setDuration(400)
                    .setInterpolator(interpolator);

            //用来逐渐显示
            ValueAnimator alphaValueAnimator = new ValueAnimator();
            alphaValueAnimator.setIntValues(0, 0xFF);
            alphaValueAnimator.addUpdateListener(this::onAlphaUpdate);
            alphaValueAnimator.setDuration(400)
                    .setInterpolator(interpolator);

            //用来驱动定时事件，重绘画面
            ValueAnimator tickValueAnimator = new ValueAnimator();
            tickValueAnimator.setIntValues(0, 100);
            tickValueAnimator.addUpdateListener(this::onTick);
            tickValueAnimator.setDuration(4000)
                    .setInterpolator(alphaInterpolator);

            //第二阶段，图片从中央滑出屏幕
            ValueAnimator offsetValueAnimator = new ValueAnimator();
            offsetValueAnimator.setIntValues(endOffset, -bitmap.getWidth());
            offsetValueAnimator.addUpdateListener(this::onOffsetUpdate);
            offsetValueAnimator.setDuration(2600)
                    .setInterpolator(linearInterpolator);

            animatorSet.play(positionValueAnimator)
                    .with(alphaValueAnimator)
                    .before(tickValueAnimator);
            animatorSet.play(tickValueAnimator).before(offsetValueAnimator);
            // Cancelling an AnimatorSet reports both cancel and end, so finishNotified keeps
            // onFinished to a single call. Either path then asks the loop to quit.
            animatorSet.addListener(new Animator.AnimatorListener() {
                private boolean finishNotified;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onStarted();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null && !finishNotified) {
                        finishNotified = true;
                        listener.onFinished();
                    }
                    if (isAlive()) {
                        handler.sendEmptyMessage(MSG_WHAT_QUIT_LOOPER);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null && !finishNotified) {
                        finishNotified = true;
                        listener.onFinished();
                    }
                    if (isAlive()) {
                        handler.sendEmptyMessage(MSG_WHAT_QUIT_LOOPER);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();

            // The WebP gets a no-op callback and is started on the main looper; its frames reach
            // the screen only through the redraws driven by the animators.
            if (drawable != null) {
                drawable.setCallback(drawableCallback = new Drawable.Callback() {
                    @Override
                    public void invalidateDrawable(@NonNull Drawable who) {

                    }

                    @Override
                    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

                    }

                    @Override
                    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

                    }
                });
                new Handler(Looper.getMainLooper()).post(this::startDrawable);
            }
        }

        /**
         * Position, tick and offset updates each queue a draw message; the alpha update does not,
         * since it always runs alongside the position update.
         */
        final void onPositionUpdate(ValueAnimator animation) {
            offsetX = (int) animation.getAnimatedValue();
            handler.sendEmptyMessage(MSG_WHAT_DRAW_FRAME);
        }

        final void onAlphaUpdate(ValueAnimator animation) {
            alpha = (int) animation.getAnimatedValue();
        }

        final void onTick(ValueAnimator animation) {
            handler.sendEmptyMessage(MSG_WHAT_DRAW_FRAME);
        }

        final void onOffsetUpdate(ValueAnimator animation) {
            offsetX = (int) animation.getAnimatedValue();
            handler.sendEmptyMessage(MSG_WHAT_DRAW_FRAME);
        }

        final void startDrawable() {
            try {
                drawable.start();
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        /**
         * Nothing is drawn once the set has stopped, so the frame stays cleared. The WebP's x is
         * chosen so its right edge lands gap pixels past the bitmap's right edge: offsetX 240,
         * bitmap 600, WebP 90, gap 18 gives x 768 and a right edge at 858.
         */
        private void drawFrame(Canvas canvas) {
            if (animatorSet == null || !animatorSet.isRunning()) {
                return;
            }
            paint.setAlpha(alpha);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, offsetX, 0, paint);

                if (drawable != null) {
                    int x = offsetX + bitmap.getWidth() - drawable.getIntrinsicWidth() + gap;
                    drawable.setAlpha(alpha);
                    drawable.setBounds(x, 0, x + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
            }
        }

        /**
         * Cancelling here fires the set's cancel listener, which queues another quit message;
         * quitLooper removes that message right after this call returns.
         */
        void release() {
            try {
                if (animatorSet != null && animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            if (drawable != null) {
                drawable.setCallback(null);
            }
            try {
                clearCanvas();
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        /**
         * Bounds are exclusive on both sides, and before startAnimations has run nothing counts as
         * a hit.
         */
        synchronized boolean isHit(int touchX) {
            if (animatorSet == null) {
                return false;
            }
            return touchX > offsetX && touchX < offsetX + bitmap.getWidth();
        }

        private void clearCanvas() {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                holder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Returns null when the thread has already ended; otherwise it blocks until run has
         * published the looper.
         */
        Looper waitLooper() {
            if (!isAlive()) {
                return null;
            }
            synchronized (this) {
                while (isAlive() && looper == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            return looper;
        }

        /**
         * A request made before run() has created the handler is kept and sent once it exists.
         */
        synchronized void requestStop() {
            if (handler != null && isAlive()) {
                handler.sendEmptyMessage(MSG_WHAT_QUIT_LOOPER);
            } else {
                stopRequested = true;
            }
        }

        /**
         * Runs on this thread from a quit message, so the looper is already set and waitLooper
         * returns at once. Removing all messages drops any queued draws before the loop quits.
         */
        private boolean quitLooper() {
            release();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Looper looper = waitLooper();
            if (looper != null) {
                looper.quit();
                return true;
            }
            return false;
        }

        private static final int MSG_WHAT_DRAW_FRAME = 0x1;
        private static final int MSG_WHAT_QUIT_LOOPER = 0x2;
    }
}

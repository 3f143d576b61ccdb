// Stand-in for android-gif-drawable (pl.droidsonroids.gif; its decoder is native and does not load
// here): a Drawable for a GIF. The GIF's blocks are read for its size, frame count and frame
// delays; the platform decodes the first frame, and android.graphics.Movie plays the frames while
// the drawable runs. Where the platform has no Movie for the bytes, the first frame is shown.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifDrawable extends Drawable implements Animatable {

    private static final int MIN_FRAME_DELAY_MS = 20;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final int mWidth;
    private final int mHeight;
    private final int mFrameCount;
    private final int mDuration;
    private Bitmap mFirstFrame;
    private Movie mMovie;
    private boolean mRunning;
    private boolean mRecycled;
    private long mStartTime;
    private final Runnable mInvalidate = this::invalidateSelf;

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new GifIOException("not a GIF");
        }
        mWidth = (bytes[6] & 0xFF) | (bytes[7] & 0xFF) << 8;
        mHeight = (bytes[8] & 0xFF) | (bytes[9] & 0xFF) << 8;
        int[] framesAndDuration = readFrames(bytes);
        mFrameCount = framesAndDuration[0];
        mDuration = framesAndDuration[1];
        if (mFrameCount == 0) {
            throw new GifIOException("GIF holds no frame");
        }
        mFirstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (mFrameCount > 1) {
            mMovie = Movie.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    public GifDrawable(ByteBuffer buffer) throws IOException {
        this(toArray(buffer));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] toArray(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    /** Walks the GIF's blocks; returns the number of frames and the sum of their delays in ms. */
    private static int[] readFrames(byte[] b) throws GifIOException {
        int pos = 13;
        if ((b[10] & 0x80) != 0) {
            pos += 3 * (1 << ((b[10] & 0x07) + 1));
        }
        int frames = 0;
        int duration = 0;
        int delay = 0;
        try {
            while (pos < b.length) {
                int block = b[pos++] & 0xFF;
                if (block == 0x3B) {
                    break;
                } else if (block == 0x21) {
                    int label = b[pos++] & 0xFF;
                    if (label == 0xF9 && (b[pos] & 0xFF) >= 4) {
                        delay = 10 * ((b[pos + 2] & 0xFF) | (b[pos + 3] & 0xFF) << 8);
                    }
                    pos = skipSubBlocks(b, pos);
                } else if (block == 0x2C) {
                    int flags = b[pos + 8] & 0xFF;
                    pos += 9;
                    if ((flags & 0x80) != 0) {
                        pos += 3 * (1 << ((flags & 0x07) + 1));
                    }
                    pos++; // LZW minimum code size
                    pos = skipSubBlocks(b, pos);
                    frames++;
                    duration += Math.max(delay, MIN_FRAME_DELAY_MS);
                    delay = 0;
                } else {
                    throw new GifIOException("bad GIF block " + block);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated GIF keeps the frames read whole.
        }
        return new int[]{frames, duration};
    }

    private static int skipSubBlocks(byte[] b, int pos) {
        int size;
        while ((size = b[pos++] & 0xFF) != 0) {
            pos += size;
        }
        return pos;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRecycled) {
            return;
        }
        Rect bounds = getBounds();
        if (mMovie != null && mRunning && mMovie.width() > 0 && mMovie.height() > 0) {
            int duration = mMovie.duration() > 0 ? mMovie.duration() : mDuration;
            mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStartTime) % Math.max(1, duration)));
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) mMovie.width(), bounds.height() / (float) mMovie.height());
            mMovie.draw(canvas, 0, 0, mPaint);
            canvas.restore();
            scheduleSelf(mInvalidate, SystemClock.uptimeMillis() + MIN_FRAME_DELAY_MS);
        } else if (mFirstFrame != null) {
            canvas.drawBitmap(mFirstFrame, null, bounds, mPaint);
        }
    }

    @Override
    public void start() {
        if (mRunning || mRecycled) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mInvalidate);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Lets go of the frames; the drawable draws nothing afterwards. */
    public void recycle() {
        stop();
        mRecycled = true;
        if (mFirstFrame != null) {
            mFirstFrame.recycle();
            mFirstFrame = null;
        }
        mMovie = null;
    }

    /** The sum of the frame delays, in milliseconds. */
    public int getDuration() {
        return mDuration;
    }

    public int getNumberOfFrames() {
        return mFrameCount;
    }

    /** The bytes the decoded frame takes. */
    public long getAllocationByteCount() {
        return mFirstFrame == null ? 0 : mFirstFrame.getAllocationByteCount();
    }

    /** The frame at index; the stand-in decodes the first frame only and returns it. */
    public Bitmap seekToFrameAndGet(int index) {
        return mFirstFrame;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for the VAP animation player (com.tencent.qgame.animplayer, not served; the real view
// decodes the MP4 with MediaCodec and draws it with OpenGL). This view reads the animation's
// description from the file's "vapc" box and runs its frames at the given rate, loop by loop,
// telling the listener of each; it decodes and draws no video.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class AnimView extends FrameLayout {

    public static final int ERROR_TYPE_FILE_ERROR = 10007;
    public static final int ERROR_TYPE_PARSE_CONFIG = 10005;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAnimListener mListener;
    private ScaleType mScaleType = ScaleType.FIT_XY;
    private int mLoop = 1;
    private AnimConfig mConfig;
    private int mFrame;
    private int mLoopsLeft;
    private boolean mRunning;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mFrame >= mConfig.totalFrames) {
                mLoopsLeft--;
                if (mLoopsLeft <= 0) {
                    finish(true);
                    return;
                }
                mFrame = 0;
            }
            if (mListener != null) {
                mListener.onVideoRender(mFrame, mConfig);
            }
            mFrame++;
            mHandler.postDelayed(this, 1000L / Math.max(1, mConfig.fps));
        }
    };

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        mListener = listener;
    }

    public void setLoop(int loop) {
        mLoop = loop;
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void startPlay(File file) {
        if (mRunning) {
            return;
        }
        AnimConfig config;
        try {
            config = readConfig(file);
        } catch (IOException e) {
            if (mListener != null) {
                mListener.onFailed(ERROR_TYPE_FILE_ERROR, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (config == null) {
            if (mListener != null) {
                mListener.onFailed(ERROR_TYPE_PARSE_CONFIG, "no vapc config in " + file);
            }
            return;
        }
        if (mListener != null && !mListener.onVideoConfigReady(config)) {
            return;
        }
        mConfig = config;
        mFrame = 0;
        mLoopsLeft = Math.max(1, mLoop);
        mRunning = true;
        if (mListener != null) {
            mListener.onVideoStart();
        }
        mHandler.post(mNextFrame);
    }

    public void stopPlay() {
        if (mRunning) {
            finish(false);
        }
    }

    private void finish(boolean complete) {
        mRunning = false;
        mHandler.removeCallbacks(mNextFrame);
        if (mListener != null) {
            if (complete) {
                mListener.onVideoComplete();
            }
            mListener.onVideoDestroy();
        }
    }

    /** Finds the top-level "vapc" box of the MP4 file and reads the JSON "info" it holds. */
    private static AnimConfig readConfig(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            long length = in.length();
            byte[] type = new byte[4];
            while (pos + 8 <= length) {
                in.seek(pos);
                long size = in.readInt() & 0xFFFFFFFFL;
                in.readFully(type);
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = length - pos;
                }
                if (size < header) {
                    return null;
                }
                if ("vapc".equals(new String(type, StandardCharsets.US_ASCII))) {
                    byte[] body = new byte[(int) (size - header)];
                    in.readFully(body);
                    try {
                        JSONObject info = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("info");
                        AnimConfig config = new AnimConfig();
                        config.version = info.optInt("v");
                        config.totalFrames = info.getInt("f");
                        config.width = info.getInt("w");
                        config.height = info.getInt("h");
                        config.videoWidth = info.optInt("videoW");
                        config.videoHeight = info.optInt("videoH");
                        config.fps = info.optInt("fps", 20);
                        return config;
                    } catch (org.json.JSONException e) {
                        return null;
                    }
                }
                pos += size;
            }
            return null;
        }
    }
}

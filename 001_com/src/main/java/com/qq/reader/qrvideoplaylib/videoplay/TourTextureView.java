/*
 * Shows video on a TextureView and fits it to a target area with a transform matrix. Each adapt
 * method sizes the SurfaceTexture buffer to the video, records the play mode and video size, then
 * picks a target size (the player view, the screen, or passed view sizes) and hands it to one of
 * three matrix builders. Each builder undoes the default stretch, centers the video, then scales
 * it by a mode-dependent factor, so videoWidth and videoHeight must be set before a transform
 * runs.
 */
package com.qq.reader.qrvideoplaylib.videoplay;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.TextureView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TourTextureView extends TextureView {
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Play mode read by the matrix builders; 1 unless changed through the constructor, setPlaymode
     * or an adapt call.
     */
    protected int playmode = 1;
    /**
     * Reused across transforms and reset before each rebuild, so no earlier scale carries over.
     */
    private Matrix matrix;
    private Context mContext;


    public TourTextureView(Context context) {
        super(context);
    }

    public TourTextureView(Context context, int playMode) {
        super(context);
        this.playmode = playMode;
        mContext = context;
    }


    public void adaptCommonVideoSize(int width, int height, int playMode, VideoPlayerView mVideoPlayerView) {
        AppMethodBeat.i(44374);

        // setDefaultBufferSize needs API 15, and sizing the buffer to the video means incoming
        // frames are buffered at the video's own size before the matrix scales them.
        if (getSurfaceTexture() != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getSurfaceTexture().setDefaultBufferSize(width, height);
        }
        this.playmode = playMode;
        if (this.videoWidth != width || this.videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
        // Targets the player view's current size; if that view has not been laid out yet its size
        // is zero, and the builder skips the transform.
        transformCommonVideo(width, height, mVideoPlayerView);
        AppMethodBeat.o(44374);
    }

    public void adaptListVideoSize(int width, int height, int playMode, VideoPlayerView mVideoPlayerView) {
        AppMethodBeat.i(44357);

        if (getSurfaceTexture() != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getSurfaceTexture().setDefaultBufferSize(width, height);
        }
        this.playmode = playMode;
        if (this.videoWidth != width || this.videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
        transformListVideo(width, height, mVideoPlayerView);
        AppMethodBeat.o(44357);

    }

    public void adapterCooperateVideoListSize(int videoWidth, int videoHeight, int viewWidth, int viewHeight, int playMode) {
        AppMethodBeat.i(44370);

        if (getSurfaceTexture() != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
        }

        this.playmode = playMode;

        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }


        transformCooperateVideo(videoWidth, videoHeight, viewWidth, viewHeight);
        AppMethodBeat.o(44370);

    }

    public void adapterDetailVideoListSize(int videoWidth, int videoHeight, int viewWidth, int viewHeight, int playMode) {
        AppMethodBeat.i(44364);

        if (getSurfaceTexture() != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
        }

        this.playmode = playMode;

        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
        // The detail list spans the full screen width but only the given view height.
        transformDetailListVideo(videoWidth, videoHeight, viewWidth, viewHeight);
        AppMethodBeat.o(44364);

    }


    public void setPlaymode(int playMode) {
        this.playmode = playMode;
    }


    @Override
    public void setRotation(float rotation) {
        AppMethodBeat.i(44376);

        // Only a real change starts a layout pass, so setting the same angle again costs nothing.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
        AppMethodBeat.o(44376);

    }


    public void transformCommonVideo(int width, int height, VideoPlayerView videoPlayerView) {
        AppMethodBeat.i(44386);

        float screenW = videoPlayerView.getWidth();
        float screenH = videoPlayerView.getHeight();
        matrixCommonVideo(screenW, screenH);
        AppMethodBeat.o(44386);

    }

    public void transformCooperateVideo(int videoWebW, int videoWebH, int viewWidth, int viewHeight) {
        AppMethodBeat.i(44385);

        matrixVideo(viewWidth, viewHeight, playmode);
        AppMethodBeat.o(44385);
    }

    public void transformDetailListVideo(int videoWebW, int videoWebH, int viewWidth, int viewHeight) {
        AppMethodBeat.i(44383);


        DisplayMetrics screenIstance = getResources().getDisplayMetrics();
        float screenW = screenIstance.widthPixels;
        matrixVideo(screenW, viewHeight, playmode);
        AppMethodBeat.o(44383);

    }


    public void transformListVideo(int width, int height, VideoPlayerView videoPlayerView) {
        AppMethodBeat.i(44380);

        // In full screen the display size is the target and the play mode applies; otherwise the
        // player view is covered by the two-argument builder, which does not look at the play
        // mode.
        if (videoPlayerView.isFullScreen()) {
            DisplayMetrics screenIstance = getResources().getDisplayMetrics();
            float screenW = screenIstance.widthPixels;
            float screenH = screenIstance.heightPixels;
            matrixVideo(screenW, screenH, playmode);
        } else {
            float screenW = videoPlayerView.getWidth();
            float screenH = videoPlayerView.getHeight();
            matrixVideo(screenW, screenH);
        }

        AppMethodBeat.o(44380);
    }


    /**
     * Scales the video to cover the view, centered.
     *
     * @param viewWidth
     * @param viewHeight
     */
    private void matrixVideo(float viewWidth, float viewHeight) {
        AppMethodBeat.i(44392);
        // A zero view size means no layout yet; returning keeps whatever transform was set before.
        if (viewHeight == 0 || viewWidth == 0) {
            AppMethodBeat.o(44392);

            return;
        }

        // Example: a 1280x720 video in a 1080x600 view gives scaleX 0.84375 and scaleY about
        // 0.833; the larger one wins, so the video shows at 1080x607.5, with 3.75px cropped from
        // the top and the bottom.
        float scaleX = viewWidth / videoWidth;
        float scaleY = viewHeight / videoHeight;
        float scale = Math.max(scaleX, scaleY);


        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }


        // The pre calls apply to a point in reverse order: preScale first shrinks the frame, which
        // the view stretched to its own size, back to video size; preTranslate then centers it;
        // postScale finally scales it about the view center by scale.
        matrix.preTranslate((viewWidth - videoWidth) / 2f, (viewHeight - videoHeight) / 2f);
        matrix.preScale(videoWidth / viewWidth, videoHeight / viewHeight);
        matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
        postInvalidate();
        AppMethodBeat.o(44392);

    }

    private void matrixCommonVideo(float viewWidth, float viewHeight) {
        AppMethodBeat.i(44410);
        if (viewHeight == 0 || viewWidth == 0) {
            AppMethodBeat.o(44410);
            return;
        }

        float scaleX = viewWidth / videoWidth;
        float scaleY = viewHeight / videoHeight;
        float scale;

        // Mode 1 covers the view, like the two-argument matrixVideo; any other mode fits the
        // height, so a wider video overflows sideways and a narrower one leaves bars at the sides.
        if (playmode == 1) {
            scale = Math.max(scaleX, scaleY);
        } else {
            scale = scaleY;
        }

        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }

        matrix.preTranslate((viewWidth - videoWidth) / 2f, (viewHeight - videoHeight) / 2f);//居中显示
        matrix.preScale(videoWidth / viewWidth, videoHeight / viewHeight);//保证清晰度
        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);//用原始宽高才能缩放至全屏
        setTransform(matrix);
        postInvalidate();
        AppMethodBeat.o(44410);

    }


    /**
     * mode 1: scales by the width ratio
     * other modes: scale to cover the view
     *
     * @param viewWidth
     * @param viewHeight
     * @param playMode
     */
    private void matrixVideo(float viewWidth, float viewHeight, int playMode) {
        AppMethodBeat.i(44417);
        if (viewHeight == 0 || viewWidth == 0) {
            AppMethodBeat.o(44417);
            return;
        }


        float scaleX = viewWidth / videoWidth;
        float scaleY = viewHeight / videoHeight;
        float scale;

        // Mode 1 fits the width: a 720x1280 video on a 1080x1920 screen gets scale 1.5 and exactly
        // fills 1080x1920, but a taller video would reach past the top and bottom. Mode 2 and all
        // other modes cover the view.
        if (playMode == 1) {
            scale = scaleX;
        } else if (playMode == 2) {
            scale = Math.max(scaleX, scaleY);
        } else {
            scale = Math.max(scaleX, scaleY);
        }

        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        matrix.preTranslate((viewWidth - videoWidth) / 2f, (viewHeight - videoHeight) / 2f);
        matrix.preScale(videoWidth / viewWidth, videoHeight / viewHeight);
        matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
        postInvalidate();
        AppMethodBeat.o(44417);

    }

}

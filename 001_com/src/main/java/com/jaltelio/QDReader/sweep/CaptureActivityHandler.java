package com.jaltelio.QDReader.sweep;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.jaltelio.QDReader.color2.camera.CameraManager;
import com.jaltelio.QDReader.ui.activity.SweepActivity;

import java.util.Vector;

/**
 * Runs the scan loop of SweepActivity on the main thread: starts the preview, hands one preview
 * frame at a time to the decoder thread, asks for the next frame when a frame holds no code,
 * refocuses after each focus, and gives the first code read to the screen (handleDecode).
 */
public final class CaptureActivityHandler extends Handler {

    static final int AUTO_FOCUS = 1;
    static final int RESTART_PREVIEW = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int DECODE = 5;
    static final int QUIT = 6;
    private static final int RESTART_FOCUS_REQUEST = 7;

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private static final long AUTO_FOCUS_INTERVAL = 1500L;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final SweepActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(SweepActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                ViewfinderView viewfinderView = CaptureActivityHandler.this.activity.getViewfinderView();
                if (viewfinderView != null) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
        });
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus again a little later for as long as frames are read.
                if (state == State.PREVIEW) {
                    sendEmptyMessageDelayed(RESTART_FOCUS_REQUEST, AUTO_FOCUS_INTERVAL);
                }
                break;
            case RESTART_FOCUS_REQUEST:
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // Read the next frame.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decoder thread; no result comes after this. */
    public void quit() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
        removeMessages(RESTART_FOCUS_REQUEST);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}

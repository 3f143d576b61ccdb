package com.jaltelio.QDReader.color2.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the scan screen (SweepActivity): opens the back camera on the preview surface,
 * runs the preview, hands single preview frames and auto-focus results to a handler, and knows the
 * square on screen (and in the preview frame) where a code is read. In a portrait screen the
 * preview is turned upright, and the frames are read turned by the decoder (see
 * {@link #isPortrait()}).
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface.
     *
     * @throws IOException when there is no camera or it cannot draw on the surface
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            Camera opened;
            try {
                opened = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (opened == null) {
                throw new IOException("no camera");
            }
            camera = opened;
            camera.setPreviewDisplay(holder);
            configure();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message {@code what}: arg1 the frame width,
     * arg2 its height, obj the frame data (its first width * height bytes are the luminance).
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (handler != null && cameraResolution != null) {
                        Message message = handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data);
                        message.sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Focuses once; message {@code what} goes to the handler when done, with obj whether it
     * succeeded.
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (handler != null) {
                            handler.obtainMessage(what, success).sendToTarget();
                        }
                    }
                });
            } catch (RuntimeException e) {
                // A camera without auto focus: the scan goes on with the fixed focus.
            }
        }
    }

    /**
     * The square on screen where a code is read: five eighths of the shorter screen side, in the
     * middle of the screen.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = getScreenResolution();
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing square in the coordinates of the (upright) preview frame; null before the camera
     * is open.
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null && cameraResolution != null) {
            Rect rect = new Rect(getFramingRect());
            Point screen = getScreenResolution();
            int frameWidth = isPortrait() ? cameraResolution.y : cameraResolution.x;
            int frameHeight = isPortrait() ? cameraResolution.x : cameraResolution.y;
            rect.left = rect.left * frameWidth / screen.x;
            rect.right = rect.right * frameWidth / screen.x;
            rect.top = rect.top * frameHeight / screen.y;
            rect.bottom = rect.bottom * frameHeight / screen.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The framing square's part of an upright frame of the given size; null before the camera is
     * open.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int cropWidth = Math.max(1, Math.min(rect.width(), width - left));
        int cropHeight = Math.max(1, Math.min(rect.height(), height - top));
        return new PlanarYUVLuminanceSource(data, width, height, left, top, cropWidth, cropHeight, false);
    }

    /** A portrait screen shows the (landscape) camera turned by 90 degrees. */
    public boolean isPortrait() {
        Point screen = getScreenResolution();
        return screen.x < screen.y;
    }

    private Point getScreenResolution() {
        if (screenResolution == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            Display display = manager == null ? null : manager.getDefaultDisplay();
            if (display != null) {
                display.getSize(point);
            }
            if (point.x <= 0 || point.y <= 0) {
                point.set(context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels);
            }
            screenResolution = point;
        }
        return screenResolution;
    }

    /**
     * Picks the supported preview size nearest to the screen (the screen's sides swapped in
     * portrait, as the camera is landscape) and turns the preview upright in portrait.
     */
    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        Point screen = getScreenResolution();
        int wantWidth = isPortrait() ? screen.y : screen.x;
        int wantHeight = isPortrait() ? screen.x : screen.y;
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters == null ? null : parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - (long) wantWidth * wantHeight)
                        + Math.abs((long) size.width * wantHeight - (long) size.height * wantWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            cameraResolution = new Point(best.width, best.height);
        } else if (parameters != null && parameters.getPreviewSize() != null) {
            cameraResolution = new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        } else {
            cameraResolution = new Point(wantWidth, wantHeight);
        }
        if (isPortrait()) {
            camera.setDisplayOrientation(90);
        }
        framingRectInPreview = null;
    }
}

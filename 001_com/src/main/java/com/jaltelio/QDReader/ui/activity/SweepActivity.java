/*
 * Scans QR codes, either live from the camera or from one gallery photo, and sends the decoded
 * text to a book detail page, an in-app browser or a generic URL opener, then closes. Camera setup
 * waits for the runtime camera permission, checked in onResume, and then for the preview surface
 * to be created. Once the driver opens, a CaptureActivityHandler is built and calls back into
 * handleDecode, drawViewfinder, getViewfinderView and getHandler. onPause stops the handler and
 * closes the driver, so each resume runs the permission check and camera setup again. Each live
 * decode is marked by a beep and a vibration.
 */
package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.util.BitmapUtils;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.color2.camera.CameraManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.sweep.CaptureActivityHandler;
import com.jaltelio.QDReader.sweep.ViewfinderView;
import com.jaltelio.QDReader.sweep.InactivityTimer;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SweepActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1;

    /**
     * Null until the camera driver opens successfully. onPause quits it and sets it back to null,
     * so initCamera builds a fresh one on the next resume.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether initCameraAndSound can
     * open the camera at once or must wait for the surfaceCreated callback.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are only ever assigned null in the shown code, so the handler
     * is always constructed with null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each initCameraAndSound: only the normal ringer mode allows the beep.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Static, so it is shared by every instance. It is set true when opening the camera driver
     * fails and the surface is painted black, and reset to false on a successful open.
     */
    public static boolean surfaceblack = false;
    private QDUITopBar topBar;

    private PermissionGuideDialog dialog;

    private SurfaceView surfaceView;
    private FrameLayout flSurfaceView;
    /**
     * Records that checkCameraPermission has run once in this instance. Later checks, one per
     * onResume, then pass false as the last argument of requestPermissions.
     */
    private boolean hasCheckPermission;

    public SweepActivity() {
        AppMethodBeat.i(22514);
        AppMethodBeat.o(22514);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    /**
     * Builds the top bar with back, gallery and title, initializes CameraManager with the
     * application, and creates the inactivity timer. The camera is not opened here; that happens
     * from onResume through checkCameraPermission.
     */
    @Override
    public void onCreate(Bundle icicle) {
        AppMethodBeat.i(22542);
        super.onCreate(icicle);

        setContentView(R.layout.sweep_capture_layout);
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.mo_scanner_viewfinder_view);
        flSurfaceView = (FrameLayout) findViewById(R.id.flSurfaceView);

        topBar = (QDUITopBar) findViewById(R.id.top_bar);

        topBar.addBackButton().setOnClickListener(v -> onBackClick(v));

        topBar.addRightTextButtonWithText(getResColor(R.color.a1k), getString(R.string.css)).setOnClickListener(v -> {
            requestImageFromGallery();
            AppClickTracker.trackView(v);
        });

        topBar.setTitle(getString(R.string.c3n));

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        configActivityData(SweepActivity.this, new HashMap<>());
        AppMethodBeat.o(22542);
    }

    /**
     * When runtime permissions apply, a granted camera permission leads straight into
     * initCameraAndSound. A refusal only recolors the surface container and leaves
     * onRequestPermissionsResult to continue. Without runtime permissions, setup runs directly.
     */
    private void checkCameraPermission() {
        AppMethodBeat.i(22607);
        if (ScreenUtil.needsRuntimePermission()) {
            // the system prompt is shown only on the first check
            boolean granted = PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAMERA_PERMISSION, !hasCheckPermission);
            hasCheckPermission = true;
            if (granted) {
                initCameraAndSound();
            } else {
                flSurfaceView.setBackgroundColor(ContextCompat.getColor(this, R.color.ci));
            }
        } else {
            initCameraAndSound();
        }
        AppMethodBeat.o(22607);
    }


    /**
     * Checks the permission on every resume, because onPause closes the driver and drops the
     * handler.
     */
    @Override
    protected void onResume() {
        AppMethodBeat.i(22645);
        super.onResume();
        checkCameraPermission();
        AppMethodBeat.o(22645);
    }

    /**
     * The handler is quit and nulled before the driver closes, so no decode work stays attached to
     * a closed camera. initCamera only creates a handler when this field is null.
     */
    @Override
    protected void onPause() {
        AppMethodBeat.i(22657);
        super.onPause();
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeDriver();
        AppMethodBeat.o(22657);
    }

    /**
     * Releases the beep player and dismisses any guide dialog so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22665);
        inactivityTimer.shutdown();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        AppMethodBeat.o(22665);
    }

    /**
     * Entry point for a camera decode. It resets the inactivity timer, gives beep and vibration
     * feedback, then routes the text through handleResult, which finishes the activity.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        AppMethodBeat.i(22669);
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        handleResult(rawResult.getText());
        AppMethodBeat.o(22669);
    }

    /**
     * Empty text shows a toast. An http or https URL containing "qdsource" opens book details.
     * Other web URLs open QDBrowserActivity with the text under the extra "Url", and anything else
     * goes to openUrl. Every path ends in finish(), including a failure that is only logged.
     */
    private void handleResult(String result) {
        AppMethodBeat.i(22701);
        if (result.equals("")) {
            QDToast.show(SweepActivity.this, getResources().getString(R.string.c3l), 0, TextMeasureUtil.getPageName(SweepActivity.this));
        } else if (result.toLowerCase().startsWith("http://") || result.toLowerCase().startsWith("https://")) {
            try {
                if (result.contains("qdsource")) {
                    // the book id is the value of the first query parameter
                    String[] urlMatcher = result.split("=");
                    if (urlMatcher.length > 1) {
                        String bid = urlMatcher[1].split("&")[0];
                        ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(Long.parseLong(bid));
                        showBookDetail(showBookDetailItem);
                    }
                } else {
                    Intent intent = new Intent(SweepActivity.this, QDBrowserActivity.class);
                    intent.putExtra("Url", result);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        } else if (result.startsWith("QDReader://")) {
            openUrl(result);
        } else {
            openUrl(result);
        }
        // Closing after any result means each activity instance handles one scan.
        finish();
        AppMethodBeat.o(22701);
    }

    public void drawViewfinder() {
        AppMethodBeat.i(22746);
        viewfinderView.drawViewfinder();
        AppMethodBeat.o(22746);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while the camera is closed: before initCamera succeeds, or after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * On any exception from openDriver, paints the surface black, sets surfaceblack and returns
     * without a handler, so no decoding runs. An existing handler is kept rather than replaced.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        AppMethodBeat.i(22719);
        try {
            CameraManager.get().openDriver(surfaceHolder);
            surfaceblack = false;
        } catch (Exception e) {
            surfaceView.setBackgroundColor(Color.parseColor("#000000"));
            surfaceblack = true;
            AppMethodBeat.o(22719);
            return;
        }

        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
        AppMethodBeat.o(22719);
    }

    /**
     * The hasSurface guard stops a repeated callback from opening the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppMethodBeat.i(22730);
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        AppMethodBeat.o(22730);
    }

    /**
     * Clearing the flag makes the next initCameraAndSound register for the callback and wait,
     * instead of opening the camera on a destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The SurfaceView is created lazily and added to the container once, full size and centered;
     * later calls reuse it. With a live surface the camera opens now. Otherwise this activity
     * registers as the holder callback and surfaceCreated opens the camera.
     */
    private void initCameraAndSound() {
        AppMethodBeat.i(22634);
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;

            flSurfaceView.addView(surfaceView, lp);
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Older Android versions need the push-buffer type for a camera preview surface. Newer
            // ones set it themselves and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off. Vibration is enabled regardless, a
        // few lines below.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        AppMethodBeat.o(22634);
    }

    /**
     * Builds a MediaPlayer only when beeping is on and none exists yet, so repeated resumes reuse
     * it. It plays the raw resource at volume 0.10 on both channels. On IOException the field is
     * reset to null, and playBeepSoundAndVibrate then skips the sound.
     */
    private void initBeepSound() {
        AppMethodBeat.i(22765);
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys control the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.b);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
        AppMethodBeat.o(22765);
    }

    /**
     * Rewinds after each playback so the next start() replays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            AppMethodBeat.i(18301);
            mediaPlayer.seekTo(0);
            AppMethodBeat.o(18301);
        }
    };

    private void playBeepSoundAndVibrate() {
        AppMethodBeat.i(22776);
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
        AppMethodBeat.o(22776);
    }

    /**
     * Opens the photo picker limited to one photo; request code 10 is matched in onActivityResult.
     */
    private void requestImageFromGallery() {
        AppMethodBeat.i(22597);
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        startActivityForResult(intent, 10);
        AppMethodBeat.o(22597);
    }

    /**
     * Decodes a QR code from the picked photo. The pixels are read as ARGB ints, wrapped as a
     * luminance source, binarized with HybridBinarizer and passed to a QR-only reader. A hit goes
     * through handleResult like a camera scan. Any of the three decode exceptions leaves result
     * null, shows a toast and keeps the scanner open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(22578);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10) {
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Only a list with exactly one path is handled; a null, empty or longer list is
            // ignored.
            if (list != null && list.size() == 1) {
                String path = list.get(0);
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path);
                // An image that cannot be decoded ends silently, with no toast.
                if (bitmap == null) {
                    AppMethodBeat.o(22578);
                    return;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel: a 1000x800 bitmap needs 800,000 entries, about 3.2 MB.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
                com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                Result result = null;
                try {
                    result = reader.decode(binaryBitmap);
                } catch (NotFoundException e) {
                    e.printStackTrace();
                } catch (ChecksumException e) {
                    e.printStackTrace();
                } catch (FormatException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    handleResult(result.getText());
                } else {
                    QDToast.show(this, getString(R.string.bix), 1);
                }
            }
        }
        AppMethodBeat.o(22578);
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(22797);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22797);
    }

    /**
     * Rechecks the permission with the prompt disabled. If it is still refused, it shows the guide
     * dialog and returns without setting up the camera. If granted, it recolors the container and
     * runs camera setup. Without runtime permissions it goes straight to setup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(22591);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (ScreenUtil.needsRuntimePermission()) {
                boolean granted = PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_CAMERA_PERMISSION, false);
                if (!granted) {
                    // Built once and kept in the field, so it is reused on later refusals and
                    // onDestroy can dismiss it.
                    if (dialog == null) {
                        dialog = new PermissionGuideDialog(this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setShowPrimaryItem(false);
                        dialog.setShowSecondaryItem(false);
                        dialog.setGranted(true);
                    }
                    dialog.show();
                    AppMethodBeat.o(22591);
                    return;
                } else {
                    flSurfaceView.setBackgroundColor(ContextCompat.getColor(this, R.color.a3b));
                }
            }
            initCameraAndSound();
        }
        AppMethodBeat.o(22591);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(22789);
        super.onSkinChange();
        if (topBar != null) {
            topBar.refreshTheme();
        }
        AppMethodBeat.o(22789);
    }
}

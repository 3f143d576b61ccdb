/*
 * Uploads the first video of the given list through VODUpload and shows the upload's progress.
 * onStart calls extractCover, which reads the video's size, has Glide decode a frame at that size,
 * saves it as a JPEG cover and only then calls startUpload. The VODUpload callbacks then report
 * progress, the video id, errors and the final result. The fields videoPath, coverPath, vodUrl and
 * uploadResult carry state between these steps and are handed to UploadCallback when the dialog
 * closes. Back and the cancel button ask for confirmation first; after an error, reload restarts
 * from cover extraction and close reports the current result.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.vodupload.UploadError;
import com.ixlefen.vodupload.VODUpload;
import com.ixlefen.vodupload.VodUploadBuilder;

import java.util.List;

public class UpLoadVideoDialog extends AlertDialog implements View.OnClickListener, VODUpload.UploadListener {

    private TextView tipTextView;
    private QDUIButton cancelButton;
    private QDUIButton closeButton;
    private QDUIButton reloadButton;
    private TextView processTextView;

    private UploadCallback callback;

    /**
     * Only the first entry is uploaded; the list's size only feeds totalCount for the tip text.
     */
    private List<String> videoPaths;
    /**
     * Starts at 1 and is only ever reset to 1, so the multi-video tip always shows the first of
     * totalCount.
     */
    private int currentIndex = 1;

    private String videoPath;
    private String coverPath;
    /**
     * Holds the video id delivered to onVideoIdReady and stays null until that callback arrives.
     */
    private String vodUrl;
    /**
     * Result of the last finished upload. It is null before any upload finishes and again after a
     * reload.
     */
    private UploadError uploadResult;

    private VODUpload vodUpload;
    /**
     * Kept so onKeyDown can reshow the same confirmation and finishUpload can close it.
     */
    private QDUICommonTipDialog cancelTipDialog;
    private int totalCount;

    private static final String TAG = "UpLoadVideoDialog";

    public UpLoadVideoDialog(Context context, List<String> videoPaths, UploadCallback mCallback) {
        super(context, R.style.fq);
        AppMethodBeat.i(24959);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }
        this.videoPaths = videoPaths;
        // A null or empty list leaves videoPath null and totalCount 0; startUpload then does
        // nothing because the path is blank.
        if (videoPaths != null && videoPaths.size() > 0) {
            videoPath = videoPaths.get(0);
        }
        totalCount = this.videoPaths != null ? this.videoPaths.size() : 0;
        this.callback = mCallback;
        AppMethodBeat.o(24959);
    }

    private void startUpload() {
        AppMethodBeat.i(24944);
        if (!StringUtils2.isBlank(videoPath)) {
            // Any earlier upload is cancelled before a new one is built, so a later call, such as
            // after a reload, does not leave two uploads running.
            if (vodUpload != null) {
                vodUpload.cancel();
            }
            VodUploadBuilder builder = VODUpload.newUploadBuilder();
            // setup gets the application context rather than this dialog's context, plus the
            // arguments 3, 1, 1 as they stand.
            builder.setup(ApplicationContext.getInstance(), 3, 1, 1);
            builder.setFilePath(videoPath);
            // coverPath, written by extractCover just before this call, goes through setTitle.
            builder.setTitle(coverPath);
            builder.setCallback(this);
            vodUpload = builder.build();
            // Progress, the video id, errors and the result come back through this dialog's
            // UploadListener methods.
            vodUpload.requestUploadAuth();
        }
        AppMethodBeat.o(24944);
    }

    private void cancelUpload() {
        AppMethodBeat.i(24965);
        if (vodUpload != null) {
            vodUpload.cancel();
        }
        AppMethodBeat.o(24965);
    }

    /**
     * Shared end path for a finished upload and a confirmed exit. It cancels any running upload
     * and closes the confirmation. Only while this dialog is still showing does it report
     * uploadResult, videoPath and vodUrl and then dismiss, so a dialog that is already gone
     * reports nothing.
     */
    private void finishUpload() {
        AppMethodBeat.i(25083);
        cancelUpload();
        if (cancelTipDialog != null && cancelTipDialog.isShowing()) {
            cancelTipDialog.dismiss();
        }
        if (isShowing()) {
            if (callback != null) {
                callback.onUploadResult(uploadResult, videoPath, vodUrl);
            }
            dismiss();
        }
        AppMethodBeat.o(25083);
    }

    /**
     * Release failures are logged and swallowed so they cannot abort cover extraction.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    // Loads a frame of the video as cover, saves it and then starts the upload
    private void extractCover() {
        AppMethodBeat.i(24975);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // If the retriever cannot open the path, the method returns without loading a cover or
            // starting the upload.
            retriever.setDataSource(videoPath);
        } catch (RuntimeException e) {
            releaseRetriever(retriever);
            AppMethodBeat.o(24975);
            return;
        }
        String widthValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(retriever);
        // Missing metadata falls back to Target.SIZE_ORIGINAL, so Glide keeps the decoded frame's
        // own size; values '1920' and '1080' request a 1920x1080 bitmap.
        int width = widthValue != null ? Integer.parseInt(widthValue) : Target.SIZE_ORIGINAL;
        int height = heightValue != null ? Integer.parseInt(heightValue) : Target.SIZE_ORIGINAL;
        Glide.with(ApplicationContext.getInstance())
                .asBitmap()
                .load(videoPath)
                .apply(RequestOptions.centerCropTransform())
                .thumbnail(0.3f)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AppMethodBeat.i(24081);
                        Logger.d(TAG, "获取视频封面失败");
                        AppMethodBeat.o(24081);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        AppMethodBeat.i(24076);
                        String videoPicFolder = StoragePaths2.getVideoCoverPath();
                        FileUtil.createDirectory(videoPicFolder);
                        // The file name is fixed, so each cover overwrites the previous one in the
                        // folder.
                        coverPath = videoPicFolder + "video_cover_temp.jpg";
                        try {
                            boolean success = FileUtil.saveBitmapJpeg(resource, coverPath);
                            // The upload starts only after the cover is saved, because startUpload
                            // reads coverPath; a failed save only logs.
                            if (success) {
                                startUpload();
                            } else {
                                Logger.d(TAG, "保存封面失败");
                            }
                        } catch (Exception ex) {
                            Logger.exception(ex);
                        }
                        AppMethodBeat.o(24076);
                    }
                });
        AppMethodBeat.o(24975);
    }

    private void showError(String message) {
        AppMethodBeat.i(25144);
        // When the network is available, the message is shown as a toast; otherwise the tip line
        // shows the R.string.cmd text instead.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            QDToast.show(getContext(), message, 0);
        } else {
            tipTextView.setText(getContext().getString(R.string.cmd));
        }
        AppMethodBeat.o(25144);
    }

    private void showUploadError(int code, String msg) {
        AppMethodBeat.i(25058);
        // The message appears 500ms later on the main looper, while the buttons switch at once
        // from cancel to close and reload.
        new ActivityHandler(Looper.getMainLooper(), null).postDelayed(() -> showError(msg), 500L);
        processTextView.setText("");
        cancelButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(25058);
    }

    /**
     * The left button confirms leaving and runs finishUpload; the right button only closes the
     * confirmation, and the upload continues.
     */
    private void showCancelTip() {
        AppMethodBeat.i(25070);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.cn4));

        builder.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        builder.setLeftText(getContext().getString(R.string.cn0));
        builder.setRightText(getContext().getString(R.string.cn1));
        builder.setLeftListener((dialog, which) -> onExitConfirmed(dialog, which));
        builder.setRightListener((dialog, which) -> {
            AppMethodBeat.i(25134);
            dialog.dismiss();
            AppMethodBeat.o(25134);
        });
        cancelTipDialog = builder.build();
        cancelTipDialog.show();
        AppMethodBeat.o(25070);
    }


    @Override
    public void onUploadFinished(UploadError uploadError) {
        AppMethodBeat.i(25119);
        // Code 0 shows the video id after the code, and any other code shows the error message,
        // giving for example '0 Msg:' followed by the id.
        processTextView.setText(uploadError.code + " Msg:" + (uploadError.code == 0 ? uploadError.videoId : uploadError.message));
        uploadResult = uploadError;
        // Every finish, success or failure, ends in finishUpload with this result stored.
        finishUpload();
        AppMethodBeat.o(25119);
    }

    @Override
    public void onProgress(long uploadedSize, long totalSize) {
        AppMethodBeat.i(25124);
        // Multiplies as long before dividing so large sizes cannot overflow int, and the division
        // truncates: 25 of 200 bytes gives 12, and 1 of 3 gives 33.
        int percent = (int) (uploadedSize * 100 / totalSize);
        processTextView.setText(percent + "%");
        AppMethodBeat.o(25124);
    }

    @Override
    public void onVideoIdReady(String videoId) {
        vodUrl = videoId;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(25047);
        switch (v.getId()) {
            case R.id.uploading_cancel_tv:
                showCancelTip();
                break;
            case R.id.uploading_close_tv:
                // Dismisses first and then reports, whereas finishUpload reports while still
                // showing; uploadResult is null here if no upload has finished.
                dismiss();
                if (callback != null) {
                    callback.onUploadResult(uploadResult, videoPath, vodUrl);
                }
                break;
            case R.id.uploading_reload_tv:
                // Reload resets the counter and result, restores the uploading buttons and
                // restarts from cover extraction; with 3 paths the tip is formatted with '1' and
                // '3'.
                currentIndex = 1;
                if (totalCount == 1) {
                    tipTextView.setText(getContext().getResources().getString(R.string.cn6));
                } else {
                    tipTextView.setText(String.format(getContext().getResources().getString(R.string.cn5), currentIndex + "", totalCount + ""));
                }
                uploadResult = null;
                cancelButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
                extractCover();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(25047);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25012);
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_uploading_video, null);
        tipTextView = contentView.findViewById(R.id.uploading_tip_tv);
        cancelButton = contentView.findViewById(R.id.uploading_cancel_tv);
        closeButton = contentView.findViewById(R.id.uploading_close_tv);
        reloadButton = contentView.findViewById(R.id.uploading_reload_tv);
        processTextView = contentView.findViewById(R.id.process_tv);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        // A single video uses the plain cn6 tip; otherwise cn5 is formatted with currentIndex and
        // totalCount as strings.
        if (totalCount == 1) {
            tipTextView.setText(getContext().getResources().getString(R.string.cn6));
        } else {
            tipTextView.setText(String.format(getContext().getResources().getString(R.string.cn5), currentIndex + "", totalCount + ""));
        }
        setContentView(contentView);
        AppMethodBeat.o(25012);
    }

    @Override
    public void onDetachedFromWindow() {
        AppMethodBeat.i(25103);
        super.onDetachedFromWindow();
        // Releases the uploader when the window goes away; vodUpload is null if no upload was ever
        // built.
        if (vodUpload != null) {
            vodUpload.release();
        }
        AppMethodBeat.o(25103);
    }

    @Override
    public void onError(int code, String msg) {
        AppMethodBeat.i(25128);
        showUploadError(code, msg);
        AppMethodBeat.o(25128);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(25138);
        finishUpload();
        AppMethodBeat.o(25138);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(25096);
        // A back press with no repeat is always consumed and never dismisses directly: it builds
        // the confirmation once and reshows it on later presses. Held-key repeats and other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cancelTipDialog == null) {
                showCancelTip();
            } else if (!cancelTipDialog.isShowing()) {
                cancelTipDialog.show();
            }
            AppMethodBeat.o(25096);
            return true;
        } else {
            boolean back = super.onKeyDown(keyCode, event);
            AppMethodBeat.o(25096);
            return back;
        }
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(25061);
        super.onStart();
        // Runs on every start, so showing the dialog again begins a fresh cover extraction and
        // upload.
        extractCover();
        AppMethodBeat.o(25061);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(25064);
        super.onStop();
        AppMethodBeat.o(25064);
    }

    /**
     * error is null when the dialog is closed before any upload has finished.
     */
    public interface UploadCallback {
        void onUploadResult(UploadError error, String videoPath, String vodUrl);
    }

}

/*
 * Lets the user pick one image from the camera or the gallery, uploads it under the app id passed
 * in the Intent, and returns the uploaded image's access URL to the caller. onCreate closes at
 * once when the app id is 0 and otherwise shows a bottom chooser. The camera path checks
 * permission, builds a temporary file path and starts a camera intent; the gallery path opens
 * PhotoPickerActivity limited to one photo. onActivityResult turns either result into a file path
 * for uploadImage. Its Rx subscription sets the result on success, shows the progress bar while
 * running, and closes the screen on completion or error. The camera file path is saved in the
 * instance state so a recreated activity can still find the photo.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.UploadImageApi;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.util.CameraIntentHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BrowserUploadPictureActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell camera and gallery results apart;
     * REQUEST_CAMERA_PERMISSION matches the permission callback.
     */
    private static final int REQUEST_IMAGE_FROM_GALLERY = 10;
    private static final int REQUEST_IMAGE_FROM_CAMERA = 20;
    private static final int REQUEST_CAMERA_PERMISSION = 4;
    private static final String INPUT_TEMP_DIR = "_input_temp";
    public static final String KEY_EXTRA_APP_ID = "extra_app_id";
    public static final String RESULT_CONTENT = "result_content";
    private static final String TAG = BrowserUploadPictureActivity.class.getSimpleName();
    private static final String STATE_CURRENT_PHOTO_PATH = "state_current_photo_path";

    private ProgressBar mProgressBar;

    /**
     * Camera output path, saved in onSaveInstanceState and restored in onCreate so the photo can
     * be found if the activity is recreated while the camera runs.
     */
    private String mCurrentPhotoPath;
    /**
     * Set once an option is chosen, so dismissing the chooser does not close the activity.
     */
    private boolean alreadySelected;
    private CommonOpListDialog mBottomDialog;

    /**
     * 0 means no app id was passed, and onCreate then closes the screen.
     */
    private int mAppId;
    private PermissionGuideDialog mResPermissionDialog;

    private void finishActivityNoAnimation() {
        AppMethodBeat.i(20225);
        try {
            finish();
            // Disables the exit animation; any exception is logged so closing never throws from
            // here.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(20225);
    }

    private String getInputTempDir() {
        AppMethodBeat.i(20142);
        // The directory is the image storage path directly followed by "_input_temp" and a file
        // separator.
        String dir = StoragePaths2.getImagePath() + INPUT_TEMP_DIR + File.separator;
        AppMethodBeat.o(20142);
        return dir;
    }

    @SuppressLint("SimpleDateFormat")
    private String generateImagePath() {
        AppMethodBeat.i(20138);
        // Gives "JPEG_" plus the formatted date and time plus "_", with no extension; the time is
        // to the second, so two shots in the same second share a path.
        String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        String path = getInputTempDir() + timeStamp;
        AppMethodBeat.o(20138);
        return path;
    }

    private void requestImageFromCamera() {
        AppMethodBeat.i(20123);
        // A false return means permission is not yet held; the activity stays open and
        // onRequestPermissionsResult tries again.
        if (CameraIntentHelper.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION, true)) {
            mCurrentPhotoPath = generateImagePath();
            Intent takePictureIntent = CameraIntentHelper.createCameraIntent(this, mCurrentPhotoPath);
            // With no intent or no app able to handle it, the screen closes because there is
            // nothing to upload.
            if (takePictureIntent != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_FROM_CAMERA);
            } else {
                finishActivityNoAnimation();
            }
        }
        AppMethodBeat.o(20123);
    }


    private void requestImageFromGallery() {
        AppMethodBeat.i(20109);
        Intent i = new Intent(this, PhotoPickerActivity.class);
        // One photo only, which is why onActivityResult reads just the first path.
        i.putExtra("MAX_COUNT", 1);
        startActivityForResult(i, REQUEST_IMAGE_FROM_GALLERY);
        AppMethodBeat.o(20109);
    }

    private void showAddImageOptions() {
        AppMethodBeat.i(20100);
        // Any chooser already showing is replaced by a new one.
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
        mBottomDialog = new CommonOpListDialog(this);
        List<CommonOpListItem> list = new ArrayList<>();
        list.add(new CommonOpListItem(getString(R.string.cet)));
        list.add(new CommonOpListItem(getString(R.string.c4l)));
        mBottomDialog.setItems(list);
        mBottomDialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {

            public void onItemClick(int position) {
                AppMethodBeat.i(22528);
                // Positions follow the list order above: 0 is the first item and starts the
                // camera, 1 opens the gallery.
                if (position == 0) {
                    requestImageFromCamera();
                    // Set before dismiss below, so the dismiss listener sees a choice and keeps
                    // the activity open.
                    alreadySelected = true;
                } else if (position == 1) {
                    requestImageFromGallery();
                    alreadySelected = true;
                } else {
                    Logger.w(TAG, "unknown request way");
                }
                mBottomDialog.dismiss();
                AppMethodBeat.o(22528);
            }
        });
        mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog) {
                AppMethodBeat.i(20780);
                // closing the chooser without a choice leaves nothing to upload
                if (!alreadySelected) {
                    finishActivityNoAnimation();
                }
                AppMethodBeat.o(20780);
            }
        });
        StyledAlertDialog alertDialog = mBottomDialog.getBuilder().getDialog();
        if (alertDialog != null) {
            alertDialog.setClearWindow(false);
        }
        mBottomDialog.show();
        AppMethodBeat.o(20100);
    }

    private void returnUploadResult(UploadImageResult result) throws Exception {
        AppMethodBeat.i(20269);
        Intent intent = new Intent();
        // Only the result is set here; the screen closes when onUploadFinished runs after
        // completion.
        intent.putExtra(RESULT_CONTENT, result.getAccessUrl());
        setResult(RESULT_OK, intent);
        AppMethodBeat.o(20269);
    }

    private void uploadImage(String filePath) {
        AppMethodBeat.i(20184);
        UploadImageRequest request = new UploadImageRequest(filePath);
        request.setAppId(mAppId);
        // Bound to DESTROY so the upload is disposed with the activity, and observed on the main
        // thread because the callbacks touch views; subscribing shows the progress bar.
        UploadImageApi.uploadImage(100, 1, 0, request)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> returnUploadResult(result),
                        error -> onUploadError(error),
                        () -> onUploadFinished(),
                        disposable -> showUploadProgress(disposable)
                );
        AppMethodBeat.o(20184);
    }

    private void onUploadError(Throwable error) throws Exception {
        AppMethodBeat.i(20259);
        // No result is set on error, so the caller receives the default cancelled result.
        showToast(error.getMessage());
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        finishActivityNoAnimation();
        AppMethodBeat.o(20259);
    }

    private void onUploadFinished() throws Exception {
        AppMethodBeat.i(20247);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        finishActivityNoAnimation();
        AppMethodBeat.o(20247);
    }

    private void showUploadProgress(Disposable disposable) throws Exception {
        AppMethodBeat.i(20237);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(20237);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20170);
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_IMAGE_FROM_CAMERA || requestCode == REQUEST_IMAGE_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                String path = null;
                if (requestCode == REQUEST_IMAGE_FROM_GALLERY) {
                    // An empty or missing selection closes the screen without uploading.
                    ArrayList<String> filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (filePaths == null || filePaths.isEmpty()) {
                        finishActivityNoAnimation();
                        AppMethodBeat.o(20170);
                        return;
                    } else {
                        path = filePaths.get(0);
                    }
                } else if (mCurrentPhotoPath != null && new File(mCurrentPhotoPath).exists()) {
                    path = mCurrentPhotoPath;
                } else {
                    finishActivityNoAnimation();
                    AppMethodBeat.o(20170);
                    return;
                }
                uploadImage(path);
            } else {
                // A cancelled camera or picker closes the screen.
                finishActivityNoAnimation();
            }
        }
        AppMethodBeat.o(20170);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20073);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before anything else so a camera result arriving after recreation can still
            // find the file.
            mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
        }
        if (getIntent() != null) {
            mAppId = getIntent().getIntExtra(KEY_EXTRA_APP_ID, 0);
        }
        if (mAppId == 0) {
            finishActivityNoAnimation();
        } else {
            // The layout only holds the progress bar, hidden until an upload subscribes.
            setContentView(R.layout.activity_broswer_upload_pciture_loading);
            mProgressBar = findViewById(R.id.progressBar);
            mProgressBar.setVisibility(View.INVISIBLE);
            showAddImageOptions();
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20073);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(20218);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission code is handled, and only when a runtime permission check is
        // needed.
        if (requestCode == REQUEST_CAMERA_PERMISSION && ScreenUtil.isPermissionCheckNeeded()) {
            // If permission is now held, requestImageFromCamera runs its own check again and
            // starts the camera; otherwise the guide dialog is shown, created once and then
            // reused.
            if (CameraIntentHelper.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION, false)) {
                requestImageFromCamera();
            } else {
                if (mResPermissionDialog == null) {
                    mResPermissionDialog = new PermissionGuideDialog(this, true);
                    mResPermissionDialog.setCanceledOnTouchOutside(false);
                    mResPermissionDialog.setShowPrimaryItem(false);
                    mResPermissionDialog.setShowSecondaryItem(false);
                    mResPermissionDialog.setGranted(true);
                }
                mResPermissionDialog.show();
            }
        }
        AppMethodBeat.o(20218);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera path for the restore in onCreate.
        outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }
}

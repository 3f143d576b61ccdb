/*
 * Lets the user crop an image, whose path arrives in EXTRA_RESULT_SELECTION_PATH, inside a fixed
 * rectangle shown in QDCropImageView. Apply asks the view to save the crop into a cache folder
 * under the image storage path. When the save succeeds, onBitmapSaveSuccess returns the file's
 * absolute path under CROP_IMAGE with RESULT_OK and finishes. Cancel finishes without setting a
 * result, and a failed save leaves the screen open.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.ui.widget.QDCropImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CircleApplyLogoCropActivity extends BaseActivity implements View.OnClickListener, QDCropImageView.BitmapSaveCompleteListener {
    private QDCropImageView mCropImageView;

    private String imagePath;
    /**
     * mOutputX and mOutputY are both set from R.dimen.ji, so they are equal. The on-screen focus
     * height comes from a different dimension.
     */
    private int mOutputX;
    private int mOutputY;
    public static final String CROP_IMAGE = "crop_image";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Created lazily by getCropCacheFolder and reused for every later save.
     */
    File cropCacheFolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(16990);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_apply_logo_crop_layout);
        // Read before findViews, which passes this path to YWImageLoader to fill the crop view.
        imagePath = getIntent().getStringExtra(EXTRA_RESULT_SELECTION_PATH);
        findViews();
        Map<String,String> dataMap = new HashMap<>();
        configActivityData(CircleApplyLogoCropActivity.this, dataMap);
        AppMethodBeat.o(16990);
    }

    private void findViews() {
        AppMethodBeat.i(17011);
        mCropImageView = findViewById(R.id.cv_crop_image);
        TextView btnCancel = findViewById(R.id.btn_cancel);
        TextView btnApply = findViewById(R.id.btn_apply);
        btnCancel.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        mCropImageView.setOnBitmapSaveCompleteListener(this);
        mOutputX = getResources().getDimensionPixelOffset(R.dimen.ji);
        mOutputY = getResources().getDimensionPixelOffset(R.dimen.ji);
        mCropImageView.setFocusStyle(QDCropImageView.Style.RECTANGLE);
        mCropImageView.setFocusWidth(mOutputX);
        mCropImageView.setFocusHeight(getResources().getDimensionPixelOffset(R.dimen.iy));
        mCropImageView.setBorderColor(Color.parseColor("#ffffff"));
        mCropImageView.setBorderWidth(dip2px(1));
        YWImageLoader.loadImage(mCropImageView, imagePath);
        AppMethodBeat.o(17011);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17025);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_apply:
                // Saving starts only when the view holds a drawable with a bitmap; otherwise
                // tapping Apply does nothing beyond tracking.
                if (mCropImageView != null && mCropImageView.getDrawable() != null && ((BitmapDrawable) mCropImageView.getDrawable()).getBitmap() != null) {
                    mCropImageView.saveBitmapToFile(getCropCacheFolder(), mOutputX, mOutputY, true);
                }
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17025);
    }



    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17051);
        super.onDestroy();
        // The listener is cleared during destroy, so a save that finishes afterwards does not call
        // back into this activity.
        mCropImageView.setOnBitmapSaveCompleteListener(null);
        AppMethodBeat.o(17051);
    }

    protected String getInputTempDir() {
        AppMethodBeat.i(17041);
        // Builds the path by appending "cropTemp/" to the storage image path.
        String outputDirPath = StoragePaths2.getImagePath() + "cropTemp/";
        AppMethodBeat.o(17041);
        return outputDirPath;
    }

    /**
     * Only creates the File object; this method does not create the directory on disk.
     */
    public File getCropCacheFolder() {
        AppMethodBeat.i(17035);
        if (cropCacheFolder == null) {
            cropCacheFolder = new File(getInputTempDir());
        }
        File file = cropCacheFolder;
        AppMethodBeat.o(17035);
        return file;
    }


    @Override
    public void onBitmapSaveSuccess(File file) {
        AppMethodBeat.i(17045);
        this.postRoleGalleryBackground(file);
        AppMethodBeat.o(17045);
    }

    private void postRoleGalleryBackground(File file) {
        AppMethodBeat.i(17060);
        String path = file.getAbsolutePath();
        // The result is set and the screen closed only when the path is non-empty; otherwise the
        // activity stays open.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra(CROP_IMAGE, path);
            setResult(RESULT_OK, intent);
            finish();
        }
        AppMethodBeat.o(17060);
    }

    /**
     * Save errors are ignored, so the user stays on the crop screen and can tap Apply or Cancel
     * again.
     */
    @Override
    public void onBitmapSaveError(File file) {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

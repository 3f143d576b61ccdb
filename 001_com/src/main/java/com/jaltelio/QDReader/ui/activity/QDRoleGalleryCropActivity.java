/*
 * Shows a picked image in a crop view with a fixed rectangular frame and sends the cropped result
 * to the server. The path and IDs come in through the intent built by start or startForPost, and
 * onCreate reads them before findViews sizes the frame and loads the image. Tapping apply saves
 * the framed area to a cache folder. When the save succeeds, BitmapSaveListener calls
 * postRoleGalleryBackground, which passes the file and IDs to BookRoleApi.F. A response with code
 * 0 shows a toast, posts a TextHolder(6) event on the bus and closes the screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.widget.QDCropImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class QDRoleGalleryCropActivity extends BaseActivity implements View.OnClickListener {
    private QDCropImageView mCropImageView;
    private TextView mBtnCancel;
    private TextView mBtnApply;
    private String imagePath;
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private int mOutputX;
    private int mOutputY;
    private File cropCacheFolder;
    /**
     * The IDs are read in onCreate; an extra that the launching helper did not set becomes 0.
     */
    private long mBookId;
    private long mRoleId;
    private long mImgId;
    /**
     * Only one of mImgId and mPostId is set by each launcher: start sets IMG_ID, startForPost sets
     * Post_ID.
     */
    private long mPostId;
    private QDCropImageView.BitmapSaveCompleteListener bitmapSaveCompleteListener;

    /**
     * Launches the crop screen for an existing gallery image, so mPostId stays 0.
     */
    public static void start(Context context, long bookId, long roleId, long imgId, String imagePath) {
        AppMethodBeat.i(20447);
        Intent intent = new Intent(context, QDRoleGalleryCropActivity.class);
        intent.putExtra(EXTRA_RESULT_SELECTION_PATH, imagePath);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("IMG_ID", imgId);
        context.startActivity(intent);
        AppMethodBeat.o(20447);
    }

    /**
     * Same as start, except the post ID goes under "Post_ID" in place of the image ID, so mImgId
     * stays 0.
     */
    public static void startForPost(Context context, long bookId, long roleId, long postId, String imagePath) {
        AppMethodBeat.i(20459);
        Intent intent = new Intent(context, QDRoleGalleryCropActivity.class);
        intent.putExtra(EXTRA_RESULT_SELECTION_PATH, imagePath);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("Post_ID", postId);
        context.startActivity(intent);
        AppMethodBeat.o(20459);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20481);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_image_crop);
        mBookId = getIntent().getLongExtra("BOOK_ID", 0);
        mRoleId = getIntent().getLongExtra("ROLE_ID", 0);
        mImgId = getIntent().getLongExtra("IMG_ID", 0);
        mPostId = getIntent().getLongExtra("Post_ID", 0);
        imagePath = getIntent().getStringExtra(EXTRA_RESULT_SELECTION_PATH);
        findViews();
        configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(20481);
    }

    private void findViews() {
        AppMethodBeat.i(20513);
        mCropImageView = findViewById(R.id.cv_crop_image);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnApply = findViewById(R.id.btn_apply);

        mBtnCancel.setOnClickListener(this);
        mBtnApply.setOnClickListener(this);
        // The listener holds the activity only through a WeakReference, so a save that finishes
        // after the activity has been collected is dropped and does not call into it.
        bitmapSaveCompleteListener = new BitmapSaveListener(this);
        mCropImageView.setOnBitmapSaveCompleteListener(bitmapSaveCompleteListener);

        // Output spans the screen width minus side margins, height keeps the frame's aspect ratio
        int screenWidth = ScreenUtil.getScreenWidth();
        // The left and right margins are removed from the screen width; for example, a 1080 px
        // screen with a 48 px margin gives 1080 − 96 = 984 px.
        mOutputX = screenWidth - getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 2;
        // Multiplying before dividing means integer truncation happens only once. The on-screen
        // frame uses the same height, so the saved crop matches what the user framed.
        mOutputY = mOutputX * getResources().getDimensionPixelOffset(R.dimen.iy) / getResources().getDimensionPixelOffset(R.dimen.lk);


        mCropImageView.setFocusStyle(QDCropImageView.Style.RECTANGLE);
        mCropImageView.setFocusWidth(mOutputX);
        // The on-screen frame is mOutputX × mOutputY, the same size the save uses.
        mCropImageView.setFocusHeight(mOutputY);

        mCropImageView.setBorderColor(Color.parseColor("#ffffff"));
        mCropImageView.setBorderWidth(dip2px(1.0F));
        // Apply does nothing until the loaded image has set a drawable on the crop view.
        YWImageLoader.loadImage(mCropImageView, imagePath);
        AppMethodBeat.o(20513);
    }

    private static class BitmapSaveListener implements QDCropImageView.BitmapSaveCompleteListener {
        private WeakReference<QDRoleGalleryCropActivity> activityRef;

        public BitmapSaveListener(QDRoleGalleryCropActivity activity) {
            AppMethodBeat.i(20837);
            this.activityRef = new WeakReference<>(activity);
            AppMethodBeat.o(20837);
        }

        @Override
        public void onBitmapSaveSuccess(File file) {
            AppMethodBeat.i(20847);
            // If the activity has already been collected, the saved file is ignored and nothing is
            // sent.
            if (activityRef.get() != null) {
                activityRef.get().postRoleGalleryBackground(file);
            }
            AppMethodBeat.o(20847);
        }

        @Override
        public void onBitmapSaveError(File file) {
        }
    }


    /**
     * The folder object is built on first use and reused after that. It points at the same temp
     * directory that postRoleGalleryBackground passes to the API.
     */
    public File getCropCacheFolder() {
        AppMethodBeat.i(20545);
        if (cropCacheFolder == null) {
            cropCacheFolder = new File(getInputTempDir());
        }
        File file = cropCacheFolder;
        AppMethodBeat.o(20545);
        return file;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20534);
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_apply:
                // A tap that ClickGuard counts as part of a rapid burst is ignored, so repeated
                // taps do not start several saves.
                if (!ClickGuard.isRapidClick()) {
                    if (mCropImageView != null && mCropImageView.getDrawable() != null) {
                        // The crop is saved at mOutputX × mOutputY, the same size as the on-screen
                        // frame. The result arrives asynchronously through
                        // bitmapSaveCompleteListener, not as a return value.
                        mCropImageView.saveBitmapToFile(getCropCacheFolder(), mOutputX, mOutputY, true);
                    }
                }

                break;
            default:
                break;
        }
        // Every click is reported to the tracker, whatever branch it took, including cancel and
        // unknown IDs.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20534);
    }

    /**
     * A new path string is built on each call by appending "cropTemp/" to the app's image
     * directory.
     */
    protected String getInputTempDir() {
        AppMethodBeat.i(20553);
        String img = StoragePaths2.getImagePath() + "cropTemp/";
        AppMethodBeat.o(20553);
        return img;
    }

    private void postRoleGalleryBackground(File file) {
        AppMethodBeat.i(20574);
        // A null file means there is nothing to send, so the method returns without a request.
        if (file == null) {
            AppMethodBeat.o(20574);
            return;
        }

        String filePath = file.getAbsolutePath();
        // Each emission reaches the observer 500 ms later and on the main thread, so the toasts
        // and finish() below run on the UI thread.
        BookRoleApi.F(this, mBookId, mRoleId, mImgId, mPostId, filePath, getInputTempDir())
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ServerResponse<JSONObject>>() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    public void onNext(ServerResponse<JSONObject> response) {
                        AppMethodBeat.i(17959);
                        // Code 0 counts as success; any other code keeps the screen open so the
                        // user can apply again.
                        if (response.code == 0) {
                            String msg = response.message;
                            // A blank server message falls back to a fixed string resource.
                            showToast(StringUtils2.isBlank(msg) ? getString(R.string.c2k) : msg);
                            BusHolder.getBus().post(new TextHolder(6));
                            finish();
                        } else {
                            showToast(StringUtils2.isBlank(response.message) ? getString(R.string.c2j) : response.message);
                        }
                        AppMethodBeat.o(17959);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(17937);
                        // Errors only show a toast; the screen stays open.
                        showToast(getString(R.string.c2j));
                        AppMethodBeat.o(17937);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        AppMethodBeat.o(20574);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20558);
        // The crop view drops its listener before the activity is torn down, so it no longer
        // refers to this activity's listener.
        mCropImageView.setOnBitmapSaveCompleteListener(null);
        super.onDestroy();
        AppMethodBeat.o(20558);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

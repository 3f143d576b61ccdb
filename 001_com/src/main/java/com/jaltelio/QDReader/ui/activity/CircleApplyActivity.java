/*
 * Screen for applying to create a circle or for editing an existing one. It collects a name, a
 * description, a logo image and up to three tags, and in create mode it also needs a ticked
 * protocol checkbox. The mode is set by whether a CircleApplyEntity arrives in the intent. A logo
 * from the camera or gallery goes through the crop activity and is uploaded for a URL before
 * submitting, and tags come back from the tag activity. Every input change runs checkCommitStatus,
 * which enables or disables the apply button, and a static listener reports OK or cancel in edit
 * mode.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.dev.component.ui.radiogroup.QDUIFlowRadioGroup;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.UploadImageApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.bus.ChapterParam;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleApplyEntity;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.view.circle.VerifyEditText;
import com.jaltelio.QDReader.util.CameraIntentHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the logo, add-tag button, tag flow, apply button and the
 * right toolbar button, so all of these go through onClick.
 */
public class CircleApplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the crop activity, whose result carries the cropped file path in the
     * "crop_image" extra.
     */
    private static final int CODE_REQ_CROP = 102;
    public static final String CIRCLE_TAGS = "circle_tags";

    private QDCircleCheckBox mCheckBox;
    private TextView mProtocol;
    private Group mProtocolGroup;
    private QDUIButton mApply;
    private QDUIRoundImageView mCircleIcon;
    private VerifyEditText mVerifyName;
    private VerifyEditText mVerifyContent;
    private QDUIButton mAddTag;
    /**
     * Exactly three slots, filled in order. setTagViews indexes 0 to 2 directly, so the array must
     * keep length 3.
     */
    private QDUIButton[] mTags;
    /**
     * Comma-joined tags sent on submit. checkCommitStatus also requires it to be non-empty.
     */
    private StringBuilder mUploadTags = new StringBuilder();
    private LoadingDialog2 dialog;
    private PermissionGuideDialog mResPermissionDialog;
    /**
     * Output path of the camera capture. It is written to the saved instance state so it survives
     * recreation while the camera app is in front.
     */
    private String mCurrentPhotoPath;
    private static final String sCurrentPhotoPath = "currentPhotoPath";
    private Disposable mUploadDisposable;
    /**
     * Empty until a logo exists. It holds DEFAULT_PATH once the server logo has loaded in edit
     * mode, and the cropped file path after cropping.
     */
    private String mImagePath;
    /**
     * Marker meaning the shown logo is the one already at mLogoUploadUrl, so the apply click can
     * skip the upload.
     */
    private static final String DEFAULT_PATH = "default";
    /**
     * Logo URL sent on submit. It comes from the entity in edit mode and is replaced by the upload
     * result after a new image is uploaded.
     */
    private String mLogoUploadUrl;
    /**
     * Subtitle of the rename confirmation dialog. It is null when the activity was started without
     * the message extra.
     */
    private String mRemindMessage = "";
    private boolean isNameOK;
    private boolean isContentOK;
    /**
     * Set only after a successful edit save, so that finish does not also report JSBRIDGE_CANCEL.
     */
    private boolean isSaveSuccess;

    /**
     * Result codes handed to OnJSBridgeListener.onResult: JSBRIDGE_OK after a saved edit,
     * JSBRIDGE_CANCEL when an edit screen closes without saving.
     */
    public static final int JSBRIDGE_OK = 0;
    public static final int JSBRIDGE_CANCEL = -1;
    private static final String sCircleApply = "circleApply";
    private CircleApplyEntity mCircleApplyEntity;
    private static final String sRemindMessage = "remindMessage";

    public interface OnJSBridgeListener {
        void onResult(int code);
    }

    /**
     * Ticking or unticking the protocol box only re-evaluates the apply button, because the tick
     * matters only in create mode.
     */
    private void onCheckBoxChanged(QDCircleCheckBox box, boolean checked) {
        checkCommitStatus();
    }

    private void onProtocolClick(View v) {
        openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getCircleMasterProtocolUrl());

        AppClickTracker.trackView(v);
    }

    /**
     * Called by the name field's validator on every change. It stores the verdict before
     * re-checking, because checkCommitStatus reads the flag.
     */
    private void onNameValidated(boolean isValid) {
        isNameOK = isValid;
        checkCommitStatus();
    }

    private void onContentValidated(boolean isValid) {
        isContentOK = isValid;
        checkCommitStatus();
    }

    /**
     * Request code for the tag activity. Its result brings the new tags in "TAGS_ARRAY".
     */
    public static final int TAG_REQ_CODE = 101;

    /**
     * Server result code whose message is shown under the name field instead of in a toast.
     */
    private static final int ERROR_NAME = -101;
    private static final int ERROR_TAGS = -102;

    /**
     * Static, so it outlives any one activity instance. Whichever listener was set last is the one
     * notified.
     */
    private static OnJSBridgeListener mListener;

    public static void setOnJSBridgeListener(OnJSBridgeListener listener) {
        mListener = listener;
    }

    /**
     * Opens create mode, with no entity and no remind message.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CircleApplyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens edit mode. The entity prefills the form and the message becomes the rename
     * confirmation subtitle.
     */
    public static void start(Context context, String message, CircleApplyEntity entity) {
        Intent intent = new Intent(context, CircleApplyActivity.class);
        intent.putExtra(sCircleApply, entity);
        intent.putExtra(sRemindMessage, message);
        context.startActivity(intent);
    }

    /**
     * Only edit mode with no successful save reports a cancel. Create mode never notifies the
     * listener, and a successful edit has already sent JSBRIDGE_OK before calling finish.
     */
    @Override
    public void finish() {
        if (mCircleApplyEntity != null && !isSaveSuccess && mListener != null) {
            mListener.onResult(JSBRIDGE_CANCEL);
        }
        super.finish();
    }

    /**
     * Must run after mCircleApplyEntity is read in onCreate, because the create-mode branch below
     * depends on it.
     */
    private void initViews() {
        mCircleIcon = findViewById(R.id.iv_choose_img);
        mVerifyName = findViewById(R.id.verify_name);
        mVerifyContent = findViewById(R.id.verify_content);
        mAddTag = findViewById(R.id.iv_add_tags);
        QDUIButton mTag1 = findViewById(R.id.tv_tag1);
        QDUIButton mTag2 = findViewById(R.id.tv_tag2);
        QDUIButton mTag3 = findViewById(R.id.tv_tag3);
        mCheckBox = findViewById(R.id.checkBox);
        mProtocol = findViewById(R.id.protocol);
        mProtocolGroup = findViewById(R.id.group_protocol);

        mApply = findViewById(R.id.btn_apply);
        QDUIFlowRadioGroup mFlowTags = findViewById(R.id.flow_tags);

        // Order matters: setTagViews pairs tag i with mTags[i].
        mTags = new QDUIButton[] {mTag1, mTag2, mTag3};
        // Create mode starts with no tags shown and the apply button disabled until every input
        // passes.
        if (mCircleApplyEntity == null) {
            mTag1.setVisibility(View.GONE);
            mTag2.setVisibility(View.GONE);
            mTag3.setVisibility(View.GONE);
            setCircleApplyBtnStatus(false);
        }
        // The validator callback feeds isNameOK through onNameValidated. The content field below
        // feeds isContentOK the same way.
        mVerifyName.setup(getString(R.string.a5l), getString(R.string.a5n), 0,
                20, 1, v -> {
                    onNameValidated(v);
                });
        mVerifyContent.setEmojiEnable(true);
        mVerifyContent.setup(getString(R.string.a53), getString(R.string.a54), 0,
                60, 3, v -> {
                    onContentValidated(v);
                });
        mVerifyContent.clearFocus();

        mCircleIcon.setOnClickListener(this);
        mAddTag.setOnClickListener(this);
        mApply.setOnClickListener(this);
        mFlowTags.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> onCheckBoxChanged(checkBox, isChecked));
        mProtocol.setOnClickListener(v -> onProtocolClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path before anything else, so a camera result delivered after
        // recreation can still find the file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(sCurrentPhotoPath);
        }
        showToolbar(true);
        setContentView(R.layout.activity_circle_apply);
        // getStringExtra returns null for a missing extra, so a create-mode start leaves
        // mRemindMessage null.
        if (getIntent() != null) {
            mRemindMessage = getIntent().getStringExtra(sRemindMessage);
            mCircleApplyEntity = (CircleApplyEntity) getIntent().getSerializableExtra(sCircleApply);
        }
        initViews();
        setRightButton(getString(R.string.cay), this);
        // Reset after initViews. In edit mode the apply button therefore stays disabled until the
        // existing logo loads or a new one is cropped.
        mImagePath = "";
        if (mCircleApplyEntity == null) {
            setTitle(getString(R.string.a4v));
            mApply.setText(getString(R.string.a4w));
            mProtocolGroup.setVisibility(View.VISIBLE);
        } else {
            setTitle(getString(R.string.a58));
            mApply.setText(getString(R.string.on));
            mProtocolGroup.setVisibility(View.GONE);
            mVerifyName.setContentText(mCircleApplyEntity.circleName);
            mVerifyContent.setContentText(mCircleApplyEntity.circleContent);
            setTagViews(mCircleApplyEntity.tags);
            mLogoUploadUrl = mCircleApplyEntity.imageUrl;
            isSaveSuccess = false;
            YWImageLoader.getBitmapAsync(this, mLogoUploadUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    if(bitmap!=null) {
                        mImagePath = DEFAULT_PATH;
                        mCircleIcon.setImageBitmap(bitmap);
                        checkCommitStatus();
                    }
                }

                @Override
                public void onFail(@Nullable String message) {

                }
            });
            // Runs at once with whatever flags exist so far. The image callback runs it again
            // after the logo arrives.
            checkCommitStatus();
        }

        configActivityData(this, new HashMap<String, String>());
    }

    /**
     * Builds a camera output path in a "_input_temp" folder under the image directory. The name is
     * "JPEG_", a yyyyMMdd_HHmmss timestamp and a trailing underscore, with no extension.
     */
    private String generateImagePath() {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + "_";
        String tempDir = StoragePaths2.getImagePath() + "_input_temp" + File.separator;
        return tempDir + imageFileName;
    }

    /**
     * Folder given to the upload request as its compress path.
     */
    private String getInputTempDir() {
        return StoragePaths2.getImagePath() + "cropTemp/";
    }

    /**
     * The permission request code 4 matches the check in onRequestPermissionsResult. When the
     * helper returns false nothing is launched here, and the permission callback calls this method
     * again.
     */
    private void requestImageFromCamera() {
        if (CameraIntentHelper.requestCameraPermission(this, 4, true)) {
            mCurrentPhotoPath = generateImagePath();
            Intent takePictureIntent = CameraIntentHelper.createCameraIntent(this, mCurrentPhotoPath);
            // Launches only if an intent was built and some app can handle it. Otherwise the tap
            // has no effect.
            if (null != takePictureIntent && takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 20);
            }
        }
    }

    /**
     * Picker limited to one photo. Request code 10 is matched in onActivityResult.
     */
    private void requestImageFromGallery() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        startActivityForResult(intent, 10);
    }

    private void setCircleApplyBtnStatus(boolean isShow) {
        if (isShow) {
            mApply.setEnabled(true);
        } else {
            mApply.setEnabled(false);
        }
    }

    /**
     * A null array leaves the current tags and mUploadTags unchanged. Only the first three entries
     * are used, and each is cut to six characters, so "abcdefgh" becomes "abcdef". An empty entry
     * hides its slot. A comma follows every shown tag except the array's last index, so ["a","b"]
     * gives "a,b".
     */
    private void setTagViews(final CharSequence[] tags) {
        if (tags == null) return;
        mUploadTags = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            if (i < tags.length) {
                final int number = 6;
                CharSequence tag = tags[i].length() > number ? tags[i].subSequence(0, number) : tags[i];
                if (TextUtils.isEmpty(tag)) {
                    mTags[i].setVisibility(View.GONE);
                } else {
                    mTags[i].setVisibility(View.VISIBLE);
                    mUploadTags.append(tag);
                    if (i != tags.length - 1) {
                        mUploadTags.append(",");
                    }
                    mTags[i].setText(tag.toString());
                }
            } else {
                mTags[i].setVisibility(View.GONE);
            }
        }
        // With three tags the add button becomes INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (tags.length == 3) {
            mAddTag.setVisibility(View.INVISIBLE);
        } else {
            mAddTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item 0 launches the camera and item 1 the gallery. The item order must match the checks in
     * the listener.
     */
    private void showImgChooseDialog() {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        builder.addItem(getString(R.string.cet));
        builder.addItem(getString(R.string.c4l));
        builder.setOnItemClickListener((dialog, view, which, data) -> {
            dialog.dismiss();
            dismissLoadingDialog();
            if (which == 0) {
                requestImageFromCamera();
            } else if (which == 1) {
                requestImageFromGallery();
            }
        });
        builder.create().show();
    }

    /**
     * Ignores every result that is not RESULT_OK. Gallery (10) and camera (20) results both go to
     * cropping, and only the crop result sets mImagePath and the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                ArrayList<String> mSelect = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (mSelect != null && mSelect.size() == 1) {
                    cropImage(mSelect.get(0));
                }
            } else if (requestCode == 20) {
                // Relies on mCurrentPhotoPath set before launch or restored in onCreate. A missing
                // file means no capture happened, so nothing is cropped.
                File file = new File(mCurrentPhotoPath);
                if (file.exists()) {
                    ArrayList<String> picList = new ArrayList<>(1);
                    picList.add(mCurrentPhotoPath);
                    cropImage(picList.get(0));
                }
            } else if (requestCode == TAG_REQ_CODE) {
                // Replaces the tag slots and mUploadTags with the tag activity's list, then
                // re-evaluates the button.
                CharSequence[] tags = data.getCharSequenceArrayExtra("TAGS_ARRAY");
                setTagViews(tags);
                checkCommitStatus();
            } else if (requestCode == CODE_REQ_CROP) {
                // The cropped file replaces the DEFAULT_PATH marker, so the next apply click
                // uploads it.
                mImagePath = data.getStringExtra("crop_image");
                mCircleIcon.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
                checkCommitStatus();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Dismisses any earlier dialog first, so at most one loading dialog is shown at a time.
     */
    private void showLoadingDialog() {
        dismissLoadingDialog();
        dialog = new LoadingDialog2(this);
        dialog.showLoadingText(getString(R.string.a4x), 2);
    }

    /**
     * Nulls the field so a second call does nothing.
     */
    private void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_img:
                showImgChooseDialog();
                break;
            case R.id.iv_add_tags:
            // Both views open the tag editor seeded with the text of the currently visible tag
            // slots.
            case R.id.flow_tags:
                Intent intent = new Intent(this, CircleApplyAddTagActivity.class);
                List<String> tags = new ArrayList<>();
                for (QDUIButton tag : mTags) {
                    if (tag.getVisibility() == View.VISIBLE) {
                        tags.add(tag.getText().toString());
                    }
                }
                intent.putExtra(CIRCLE_TAGS, tags.toArray(new String[tags.size()]));
                startActivityForResult(intent, TAG_REQ_CODE);
                overridePendingTransition(R.anim.z, R.anim.a0);
                break;
            // A new circle uses id "0". An upload happens when there is no logo URL yet or the
            // image is not the DEFAULT_PATH marker. In edit mode with an untouched logo, the URL
            // is set and the path is DEFAULT_PATH, so it skips straight to checkApplyCircle. In
            // create mode the URL is empty, so the cropped file is uploaded first.
            case R.id.btn_apply:
                String circleId;
                if (mCircleApplyEntity == null) {
                    circleId = "0";
                } else {
                    circleId = mCircleApplyEntity.circleId;
                }
                if (TextUtils.isEmpty(mLogoUploadUrl) || !mImagePath.equals(DEFAULT_PATH)) {
                    uploadChooseImage(mImagePath, circleId);
                } else
                    checkApplyCircle(circleId);
                break;
            case R.id.mMoreTextView:
                openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getCircleApplyHelpUrl());
                break;
        }

        AppClickTracker.trackView(v);
    }

    /**
     * An empty path returns with no feedback, leaving the form as is. A non-null result stores the
     * access URL and continues to checkApplyCircle. Errors dismiss the loading dialog and show the
     * message in a toast. Results are delivered on the main thread so the views can be touched.
     */
    private void uploadChooseImage(String chooseImage, String circleId) {
        if (TextUtils.isEmpty(chooseImage)) {
            return;
        }
        showLoadingDialog();
        UploadImageRequest uploadImageRequest = new UploadImageRequest(chooseImage);
        uploadImageRequest.setCompressPath(getInputTempDir());
        uploadImageRequest.setIgnoreError(true);
        // The disposable is kept so onDestroy can stop delivery once the activity goes away.
        mUploadDisposable = UploadImageApi.uploadImage(3, 1, 0, uploadImageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UploadImageResult>() {
                    @Override
                    public void onNext(UploadImageResult uploadImageResult) {
                        if (uploadImageResult != null) {
                            dismissLoadingDialog();
                            mLogoUploadUrl = uploadImageResult.getAccessUrl();
                            checkApplyCircle(circleId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        QDToast.show(CircleApplyActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Empty paths are dropped. The crop result comes back under CODE_REQ_CROP.
     */
    private void cropImage(final String path) {
        if (TextUtils.isEmpty(path))
            return;
        final Intent intent = new Intent(this, CircleApplyLogoCropActivity.class);
        intent.putExtra("extra_result_selection_path", path);
        startActivityForResult(intent, CODE_REQ_CROP);
    }

    /**
     * Only an edit that changes the name asks for confirmation. The comparison trims the input, so
     * " Books " against a stored "Books" counts as unchanged and submits directly. New circles
     * always submit directly.
     */
    private void checkApplyCircle(String circleId) {
        boolean isNew = circleId.equals("0");
        boolean isChange = false;
        if (mCircleApplyEntity != null && mVerifyName.getEditString() != null) {
            isChange = !(mVerifyName.getEditString().trim().equals(mCircleApplyEntity.circleName));
        }
        if (!isNew && isChange) {
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
            builder.setTitle(getString(R.string.a63));
            builder.setSubtitle(mRemindMessage);
            builder.setLeftText(getString(R.string.btf));
            builder.setRightText(getString(R.string.bss));
            builder.setLeftListener((dialog, which) -> {
                dialog.dismiss();
            });
            // Only the right button continues to submission. The left one just closes the dialog.
            builder.setRightListener((dialog, which) -> confirmApplyCircle(circleId, dialog, which));
            QDUICommonTipDialog commonTipDialog = builder.build();
            commonTipDialog.show();
        } else {
            applyCircle(circleId);
        }
    }

    private void confirmApplyCircle(String circleId, DialogInterface dialog, int which) {
        dialog.dismiss();
        applyCircle(circleId);
    }

    /**
     * Name and description are trimmed, then every text field, tags included, is URL-encoded
     * before the call. The loading dialog stays up until one of the callbacks dismisses it.
     */
    private void applyCircle(String circleId) {
        showLoadingDialog();
        // circleId为0新建社群，不为0修改社群信息
        CircleApi.c(this, circleId, mLogoUploadUrl, URLEncoder.encode(mVerifyName.getEditString().trim())
                , URLEncoder.encode(mVerifyContent.getEditString().trim()), URLEncoder.encode(mUploadTags.toString()), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (error != null) {
                    dismissLoadingDialog();
                    QDToast.show(CircleApplyActivity.this, error.getErrorMessage(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onSuccess(final QDHttpResp result) {
                dismissLoadingDialog();
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    int code = json.optInt("Result");
                    if (code == 0) {//成功
                        JSONObject data = json.optJSONObject("Data");
                        if (data != null) {
                            long resultCircleId = data.optLong("CircleId");
                            int circleType = data.optInt("CircleType");
                            if (mCircleApplyEntity == null) {
                                if (resultCircleId > 0) {
                                    CircleOpeningDetailActivity.start(CircleApplyActivity.this, resultCircleId,
                                            circleType, true);
                                }
                                // The exception is caught so a failing bus post cannot stop finish
                                // from running.
                                try {
                                    BusHolder.getBus().post(new ChapterParam(865));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Set before finish so that finish does not also send
                                // JSBRIDGE_CANCEL.
                                isSaveSuccess = true;
                                if (mListener != null) {
                                    mListener.onResult(JSBRIDGE_OK);
                                }
                            }
                            finish();
                        }
                    } else if (code == -103) {
                        String message = json.optString("Message");
                        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(CircleApplyActivity.this);
                        builder.setTitle(getString(R.string.a5m));
                        builder.setSubtitle(message);
                        builder.setButtonType(0);
                        builder.setOkText(getString(R.string.crz));
                        builder.setOkListener((dialog, which) -> {
                            dialog.dismiss();
                        });

                        QDUICommonTipDialog qdtips = builder.build();
                        qdtips.show();
                    } else {
                        // An empty message is ignored silently. ERROR_NAME goes under the name
                        // field, and any other code shows a toast.
                        String errorMsg = json.optString("Message");
                        if (TextUtils.isEmpty(errorMsg)) {
                            return;
                        }
                        if (code == ERROR_NAME) {
                            mVerifyName.showError(errorMsg);
                        } else {
                            QDToast.show(CircleApplyActivity.this, errorMsg,
                                    Toast.LENGTH_LONG);
                        }
                    }
                }

            }
        });
    }

    /**
     * Disposing the upload stops its callbacks from reaching this activity after destruction.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mUploadDisposable != null) {
            mUploadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Keeps the camera output path across recreation, and onCreate reads it back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(sCurrentPhotoPath, mCurrentPhotoPath);
    }

    /**
     * Handles the camera permission request code 4, and only where runtime permissions are
     * supported. If permission is now granted, it retries the capture. Otherwise it shows a guide
     * dialog that is built once and reused on later denials.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            if (ScreenUtil.isRuntimePermissionSupported()) {
                if (CameraIntentHelper.requestCameraPermission(this, 4, false)) {
                    requestImageFromCamera();
                } else {
                    if (mResPermissionDialog == null) {
                        mResPermissionDialog = new PermissionGuideDialog(this, false);
                        mResPermissionDialog.setCanceledOnTouchOutside(false);
                        mResPermissionDialog.setShowPrimaryItem(false);
                        mResPermissionDialog.setShowSecondaryItem(false);
                        mResPermissionDialog.setGranted(true);
                    }
                    mResPermissionDialog.show();
                }
            }
        }
    }

    /**
     * The button is enabled only when name and content are valid, an image path exists and at
     * least one tag is set. Create mode also needs the checkbox ticked. For example, a valid name
     * and content, a cropped image and tag "a" with the box unticked keeps create mode disabled,
     * while the same input in edit mode enables it.
     */
    private void checkCommitStatus() {
        boolean isChecked = mCheckBox.isChecked();
        boolean isAllOK = isNameOK && isContentOK
                && !TextUtils.isEmpty(mImagePath)
                && !TextUtils.isEmpty(mUploadTags.toString());
        isAllOK = mCircleApplyEntity == null ? (isChecked && isAllOK) : isAllOK;
        if (isAllOK) {
            setCircleApplyBtnStatus(true);
        } else {
            setCircleApplyBtnStatus(false);
        }
    }


}

/*
 * Adds image attachments and inline link spans to a dialog-style text input screen built on
 * QDBaseDialogInputActivity. onCreate builds a hidden three-column image grid and a toolbar image
 * icon, then reads intent extras for the image limit, the GIF option and any starting images.
 * Images come back in onActivityResult from the camera, the photo picker or the preview gallery
 * and go into ImageListAdapter. Its onImagesChanged callback then shows or hides the grid, sets
 * mType, caps the text height and dims the icon when the list is full. The camera output path
 * survives recreation through saved state, and the camera temp folder is emptied on an IO thread
 * in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.KeyboardUtil;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.ui.activity.chapter.MemePreviewActivity;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.util.CameraIntentHelper;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.span.TaggedImageSpan;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout must contain viewContainer and llToolbarContainer, and the toolbar image icon is only
 * added when emoji_icon is a direct child of llToolbarContainer.
 */
public abstract class QDImageDialogInputActivity extends QDBaseDialogInputActivity {
    protected static final String TAG = QDImageDialogInputActivity.class.getSimpleName();
    /**
     * Default image limit, replaced per launch by EXTRA_MAX_IMAGE_COUNT. A limit of 1 makes new
     * picks replace the current image instead of adding to it.
     */
    protected static final int MAX_IMAGE_COUNT = 9;
    /**
     * checkLinkCount fails only when the count is above this, so 10 links pass and 11 fail.
     */
    protected static final int MAX_LINK_COUNT = 10;
    /**
     * Subfolder of StoragePaths2.getImagePath() that holds camera captures. getInputTempDir builds
     * it with a trailing separator, and onDestroy empties it.
     */
    protected static final String INPUT_TEMP_DIR = "_input_temp";
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     * REQUEST_IMAGE_REMOVE is used for the preview gallery, which returns the images that remain.
     */
    public static final int REQUEST_IMAGE_REMOVE = 30;
    protected static final int REQUEST_IMAGE_FROM_GALLERY = 10;
    protected static final int REQUEST_IMAGE_FROM_CAMERA = 20;
    protected static final int REQUEST_CAMERA_PERMISSION = 4;
    /**
     * Extras read in onCreate and initExternalData. EXTRA_IMAGE_TYPE is read as a boolean into
     * mShowGif, and EXTRA_IMAGE_DATA is a list of path strings that are parsed into Uris.
     */
    public static final String EXTRA_MAX_IMAGE_COUNT = "extra_max_image_count";
    public static final String EXTRA_IMAGE_TYPE = "extra_image_type";
    public static final String EXTRA_IMAGE_NEW = "extra_image_new";
    public static final String EXTRA_FOLLOW_TYPE = "extra_follow_type";
    public static final String EXTRA_IMAGE_DATA = "extra_image_data";

    /**
     * Set just before the camera starts and read again when its result arrives, so it is saved and
     * restored across recreation.
     */
    protected String mCurrentPhotoPath;
    /**
     * Built in modifyLayout. While it is null, setInsertImageEnable does nothing.
     */
    private View imageIcon;
    /**
     * 1 while the image list is empty and 2 while it holds images, set in onImagesChanged.
     * onTypeChanged treats any other value as disabled.
     */
    protected int mType = 1;
    protected int mMaxImageCount = MAX_IMAGE_COUNT;
    protected boolean mShowGif = true;
    /**
     * Chooses between two tile layouts and two grid widths. onCreate reads it with the current
     * value as default before building the layout; initExternalData reads it again with false as
     * default, but only after the adapter has already received it.
     */
    protected boolean isNewImage = true;

    /**
     * Square tile size in pixels (56dp from initView), forced only on the older tile layouts.
     */
    protected int mImageListItemSize;
    protected int mDialogMarginTop;
    protected PermissionGuideDialog mResPermissionDialog;
    protected ImageListAdapter mImageListAdapter;
    protected CommonOpListDialog mBottomDialog;
    protected LinearLayout mCustomLinearLayout;
    protected RecyclerView mImageListView;

    @Override
    protected void initValue() {
        super.initValue();
        mDialogMarginTop = DensityUtil.dpToPx(64.0F);
    }

    @Override
    protected void initView() {
        super.initView();
        mImageListItemSize = DensityUtil.dpToPx(56.0F);
    }

    /**
     * Order matters here. modifyLayout creates mImageListAdapter and its listener, so
     * initExternalData, which runs after it, can load starting images and have onImagesChanged
     * update the grid and icon. If the activity is finishing after super.onCreate, view setup is
     * skipped, but configActivityData still runs.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // The camera result can arrive after the activity was recreated, so the output path is
            // restored here.
            mCurrentPhotoPath = bundle.getString("mCurrentPhotoPath");
        }
        if (!isFinishing()) {
            mCustomLinearLayout = findViewById(R.id.viewContainer);
            // A tap on the content area opens the soft keyboard when it is hidden. If mIvEmoji
            // carries a tag, handleEmojiView is also called with that tag.
            mCustomLinearLayout.setOnClickListener(view -> {
                // 点击内容区域时唤起软键盘
                if (!KeyboardUtil.isSoftInputShowing(QDImageDialogInputActivity.this)
                        && mIvEmoji.getTag() != null) {
                    mEditText.requestFocus();
                    mInputManager.showSoftInput(mEditText, 0);
                    handleEmojiView(mIvEmoji.getTag());
                } else if (!KeyboardUtil.isSoftInputShowing(QDImageDialogInputActivity.this)) {
                    mEditText.requestFocus();
                    mInputManager.showSoftInput(mEditText, 0);
                }
                AppClickTracker.trackView(view);
            });

            // The cast assumes mViewRoot sits in a RelativeLayout. The margin is only set when
            // params already exist.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewRoot.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = mDialogMarginTop;
            }
            if (getIntent() != null) {
                isNewImage = getIntent().getBooleanExtra(EXTRA_IMAGE_NEW, isNewImage);
            }
            modifyLayout();
            initExternalData();
        }
        configActivityData(QDImageDialogInputActivity.this, new HashMap<>());
    }

    private void clearInputTempDir() {
        FileUtil.deleteFiles(getInputTempDir(), false);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deleting captured files is disk work, so it goes to the IO pool instead of the main
        // thread.
        ThreadPools.getIoPool().submit(() -> clearInputTempDir());
    }

    /**
     * Returns early when there are no extras. A missing EXTRA_MAX_IMAGE_COUNT resets the limit to
     * 9, and the adapter is only told when the value differs. Starting paths go through
     * setDataPaths, which fires onImagesChanged. Any exception is logged, and the remaining extras
     * are skipped.
     */
    protected void initExternalData() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        try {
            final int maxImageCount = intent.getIntExtra(EXTRA_MAX_IMAGE_COUNT, MAX_IMAGE_COUNT);
            mShowGif = intent.getBooleanExtra(EXTRA_IMAGE_TYPE, true);
            isNewImage = intent.getBooleanExtra(EXTRA_IMAGE_NEW, false);
            if (maxImageCount != mMaxImageCount) {
                mMaxImageCount = maxImageCount;
                if (mImageListAdapter != null) {
                    mImageListAdapter.setMaxImageCount(mMaxImageCount);
                }
            }
            ArrayList<String> stringArrayList = intent.getStringArrayListExtra(EXTRA_IMAGE_DATA);
            if (stringArrayList != null) {
                if (mImageListAdapter != null) {
                    mImageListAdapter.setDataPaths(stringArrayList);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * When this returns false, a toolbar icon tap is only tracked and no add options open.
     */
    protected boolean disInterceptAddImageClick() {
        return true;
    }

    /**
     * 添加图片按钮点击
     */
    protected void onClickAddImageIcon() {
        showAddImageOptions();
    }

    private void onAddIconClick(View view) {
        if (disInterceptAddImageClick()) {
            onClickAddImageIcon();
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Must run before modifyLayout attaches the listener, because that code uses
     * mImageListAdapter. The grid starts hidden and onImagesChanged shows it once images exist.
     * With the new layout it fills the width, otherwise it wraps its content, with 16dp margins on
     * every side.
     */
    protected void modifyCustomLayout() {
        mImageListView = createImageListView();
        mImageListAdapter = new ImageListAdapter(mImageListItemSize);
        mImageListView.setAdapter(mImageListAdapter);
        mImageListView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams;
        if (isNewImage) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.setMargins(DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F), DensityUtil.dpToPx(16.0F));

        mCustomLinearLayout.addView(mImageListView, layoutParams);
    }

    protected void modifyLayout() {
        modifyCustomLayout();

        // The image icon copies the emoji icon's padding and layout params and goes right after it
        // in llToolbarContainer. If emoji_icon is not a child of that container,
        // insertChildInverted returns true and the icon is never added.
        LinearLayout llContainer = findViewById(R.id.llToolbarContainer);

        final View emojiIcon = findViewById(R.id.emoji_icon);
        final View imageIcon = createImageIcon(R.drawable.vector_image_preview);
        imageIcon.setId(R.id.iv_pic);
        imageIcon.setOnClickListener(this::onAddIconClick);
        // Kept so setInsertImageEnable can dim it later.
        this.imageIcon = imageIcon;
        mImageListAdapter.setListener(new ImageListListener() {
            @Override
            public void onImageClick(View v, int position) {
                AppMethodBeat.i(23023);
                showImageDetail(v, position);
                AppMethodBeat.o(23023);
            }

            @Override
            public void onImagesChanged(List<Uri> data) {
                AppMethodBeat.i(23055);
                final boolean isEmpty = data == null || data.isEmpty();
                if (data == null || data.size() == 0) {
                    mType = 1;
                    limitEditText(false);
                } else {
                    mType = 2;
                    limitEditText(true);
                }
                if (mImageListView != null) {
                    mImageListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                }
                if (data != null) {
                    int imgSize = data.size();
                    onTypeChanged(mType, imgSize >= mMaxImageCount && mMaxImageCount > 1);
                } else {
                    onTypeChanged(mType, false);
                }
                AppMethodBeat.o(23055);
            }

            @Override
            public void onAddClick(View v) {
                AppMethodBeat.i(23019);
                showAddImageOptions();
                AppMethodBeat.o(23019);
            }
        });
        // Set before the grid first lays out, because onCreateViewHolder picks tile layouts from
        // it.
        mImageListAdapter.setImageNew(isNewImage);

        LinearLayout.LayoutParams paramsEmoji = new LinearLayout.LayoutParams(emojiIcon.getLayoutParams());
        imageIcon.setPadding(emojiIcon.getPaddingLeft(), emojiIcon.getPaddingTop(), emojiIcon.getPaddingRight(), emojiIcon.getPaddingBottom());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(paramsEmoji);
        insertChildInverted(llContainer, emojiIcon, imageIcon, layoutParams);
    }

    /**
     * Changes only the icon's look. Type 1 is enabled, type 2 is enabled until the list is full,
     * and any other type is disabled.
     */
    protected void onTypeChanged(int type, boolean isMaxImageCount) {
        if (type == 1) {
            setInsertImageEnable(true);
        } else if (type == 2) {
            if (isMaxImageCount) {
                setInsertImageEnable(false);
            } else {
                setInsertImageEnable(true);
            }
        } else {
            setInsertImageEnable(false);
        }
    }

    /**
     * The name is JPEG_ followed by the date and the time to the second, then an underscore. No
     * extension is added here.
     */
    @SuppressLint("SimpleDateFormat")
    protected String generateImagePath() {
        final String dateTimeString = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        return getInputTempDir() + dateTimeString;
    }

    protected String getInputTempDir() {
        return StoragePaths2.getImagePath() + INPUT_TEMP_DIR + File.separator;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Non-OK results are ignored, as are results that arrive before the adapter exists. For picker
     * and camera results, a limit of 1 replaces the list and a larger limit appends; both then
     * scroll so the newest image is in view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (mImageListAdapter == null) {
            return;
        }
        if (requestCode == REQUEST_IMAGE_FROM_GALLERY) {
            //从相册选择图片
            mImageListAdapter.setVideo(false);
            if (mMaxImageCount == 1) {
                mImageListAdapter.setData(convertDataType(data.getStringArrayListExtra("SELECTED_PHOTOS")));
            } else {
                mImageListAdapter.addData(convertDataType(data.getStringArrayListExtra("SELECTED_PHOTOS")));
            }
            scrollToBottom();
        } else if (requestCode == REQUEST_IMAGE_REMOVE) {
            // The preview gallery returns the whole remaining list, so it replaces the current
            // images.
            mImageListAdapter.setData(convertDataType(data.getStringArrayListExtra("SELECTED_PHOTOS")));
        } else if (requestCode == REQUEST_IMAGE_FROM_CAMERA) {
            //相机图片
            final File file = new File(mCurrentPhotoPath);
            // The image is added only if the camera actually wrote a file at the stored path.
            if (file.exists()) {
                List<Uri> set = new ArrayList<>(1);
                set.add(Uri.parse(mCurrentPhotoPath));
                mImageListAdapter.setVideo(false);
                if (mMaxImageCount == 1) {
                    mImageListAdapter.setData(set);
                } else {
                    mImageListAdapter.addData(set);
                }
                scrollToBottom();
            }
        }
    }

    /**
     * Only the camera request code is handled. requestCameraPermission is called again with false;
     * if it returns true the capture starts, otherwise the guide dialog is shown. That dialog is
     * built once, ignores outside taps, and is reused on later denials.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && ScreenUtil.shouldHandlePermissionResult()) {
            if (CameraIntentHelper.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION, false)) {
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

    /**
     * Any open sheet is closed first, so sheets never stack. With a limit above 1 and a full list,
     * a prompt appears instead of the sheet. With limit 1 the sheet still opens and the pick
     * replaces the image.
     */
    protected void showAddImageOptions() {
        if (mBottomDialog != null && mBottomDialog.isShowing()) {
            mBottomDialog.dismiss();
        }
        if (mImageListAdapter.getImages() != null && mMaxImageCount > 1
                && mImageListAdapter.getImages().size() >= mMaxImageCount) {
            showImageFullPrompt();
            return;
        }
        mBottomDialog = new CommonOpListDialog(this);
        List<CommonOpListItem> list = new ArrayList<>();
        list.add(new CommonOpListItem(getString(R.string.cet)));
        list.add(new CommonOpListItem(getString(R.string.c4l)));
        mBottomDialog.setItems(list);
        mBottomDialog.setDismissOnClick(true);
        mBottomDialog.setOnItemClickListener(position -> onAddOptionSelected(position));
        StyledAlertDialog dialog = mBottomDialog.getBuilder().getDialog();
        if (dialog != null) {
            dialog.setClearWindow(false);
        }
        mBottomDialog.show();
    }

    /**
     * Position 0, the first sheet entry, opens the camera and 1 opens the gallery. Any other
     * position is only logged.
     */
    private void onAddOptionSelected(int position) {
        if (position == 0) {
            requestImageFromCamera();
        } else if (position == 1) {
            requestImageFromGallery();
        } else {
            Logger.w(TAG, "unknown request way");
        }
    }

    /**
     * The path is stored before launch because onActivityResult reads it back. Nothing starts
     * while permission is not granted, when no intent is built, or when no activity can handle it.
     */
    protected void requestImageFromCamera() {
        if (CameraIntentHelper.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION, true)) {
            mCurrentPhotoPath = generateImagePath();
            Intent takePictureIntent = CameraIntentHelper.createCameraIntent(this, mCurrentPhotoPath);
            if (takePictureIntent != null) {
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_FROM_CAMERA);
                }
            }
        }
    }


    /**
     * Works out how many more images the picker may return; the adapter count includes a trailing
     * add tile. With limit 9: 3 images give count 4, maxCount 3 and MAX_COUNT 6. 8 images give
     * count 9 with the add tile last, so maxCount 8 and MAX_COUNT 1. 9 images give count 9 with no
     * add tile, so MAX_COUNT 0.
     */
    protected void requestImageFromGallery() {
        final int count = mImageListAdapter == null ? 0 : mImageListAdapter.getItemCount();
        int maxCount;
        if (count <= 0 || count >= mMaxImageCount) {
            maxCount = count;

            if (mImageListAdapter != null
                    && count == mMaxImageCount
                    && mImageListAdapter.getItemViewType(count - 1) == ImageListAdapter.TYPE_ADD) {
                maxCount = count - 1;
            }
        } else {
            maxCount = count - 1;
        }

        Intent intent = new Intent(QDImageDialogInputActivity.this, PhotoPickerActivity.class);
        if (mMaxImageCount == 1) {
            intent.putExtra("MAX_COUNT", 1);
        } else {
            // Math.max keeps the value from going below 0 if the list is ever over the limit.
            intent.putExtra("MAX_COUNT", Math.max(mMaxImageCount - maxCount, 0));
        }
        intent.putExtra("SHOW_GIF", mShowGif);
        startActivityForResult(intent, REQUEST_IMAGE_FROM_GALLERY);
    }

    /**
     * Only the alpha changes, to 1 or 0.3, after re-tinting. The icon stays clickable, and a tap
     * when full reaches showAddImageOptions, which shows the full prompt.
     */
    protected void setInsertImageEnable(boolean enable) {
        if (imageIcon == null) {
            return;
        }
        DrawableTintHelper.setTintedDrawable(QDImageDialogInputActivity.this,
                imageIcon, R.drawable.vector_image_preview, R.color.a28);
        if (enable) {
            imageIcon.setAlpha(1);
        } else {
            imageIcon.setAlpha(0.3F);
        }
    }

    protected void showImageFullPrompt() {
        showToast(getString(R.string.bbl, mMaxImageCount));
    }

    /**
     * Posting waits until the scroll view has laid out the changed grid, so fullScroll reaches the
     * new bottom.
     */
    protected void scrollToBottom() {
        mScrollView.post(QDImageDialogInputActivity.this::scrollToBottomNow);
    }

    private void scrollToBottomNow() {
        mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * With images the text box is capped at 120dp; with none it is uncapped. The equality check
     * skips setMaxHeight when the cap is already in place.
     */
    protected void limitEditText(boolean limit) {
        if (mEditText == null) {
            return;
        }

        if (limit) {
            int height = DensityUtil.dpToPx(120.0F);
            if (mEditText.getMaxHeight() != height) {
                mEditText.setMaxHeight(height);
            }
        } else {
            mEditText.setMaxHeight(Integer.MAX_VALUE);
        }
    }

    /**
     * Null input gives an empty list, never null. Each string is parsed as it is.
     */
    protected List<Uri> convertDataType(List<String> paths) {
        List<Uri> result = new ArrayList<>();
        for (int i = 0; i < (paths == null ? 0 : paths.size()); i++) {
            result.add(Uri.parse(paths.get(i)));
        }
        return result;
    }

    protected final List<Uri> getImages() {
        if (mImageListAdapter != null) {
            return mImageListAdapter.getImages();
        }

        return null;
    }

    protected final void setImageData(List<Uri> images) {
        if (mImageListAdapter != null) {
            mImageListAdapter.setData(images);
        }
    }

    protected final void setImageDataPaths(List<String> paths) {
        if (mImageListAdapter != null) {
            mImageListAdapter.setDataPaths(paths);
        }
    }

    /**
     * The adapter is only updated on a real change, and that update refreshes the grid so the item
     * cap follows the new limit.
     */
    protected final void setMaxImageCount(int maxImageCount) {
        if (mMaxImageCount != maxImageCount) {
            mMaxImageCount = maxImageCount;
            if (mImageListAdapter != null) {
                mImageListAdapter.setMaxImageCount(maxImageCount);
            }
        }
    }

    /**
     * Reads the JSON tag that insertLink puts on each link span and collects its LinkId, using 0
     * when the field is missing. If any tag is not valid JSON, the result is an empty array.
     */
    protected long[] getSelectedLinkIDs() {
        try {
            TaggedImageSpan[] spans = mEditText.getEditableText().getSpans(0, mEditText.length(),
                    TaggedImageSpan.class);
            long[] ids = new long[spans.length];
            for (int i = 0; i < spans.length; i++) {
                String tag = spans[i].getTagText();
                JSONObject object = new JSONObject(tag);
                ids[i] = object.optLong("LinkId");
            }
            return ids;
        } catch (final JSONException e) {
            e.printStackTrace();
            return new long[0];
        }
    }

    /**
     * Counts link spans across the whole text. Above 10 it shows a toast and returns false.
     */
    protected boolean checkLinkCount() {
        TaggedImageSpan[] spans = mEditText.getEditableText().getSpans(0, mEditText.length(),
                TaggedImageSpan.class);
        if (spans.length > MAX_LINK_COUNT) {
            QDToast.show(this, "最多包含10个活动", 1);
            return false;
        }
        return true;
    }

    /**
     * The link is a placeholder string covered by a TaggedImageSpan drawn from the name. Its JSON
     * tag holds LinkName, LinkId and LinkUrl, the fields getSelectedLinkIDs reads back. It goes in
     * at the selection start and the cursor moves past it. A failed put is logged, and the tag
     * keeps the fields already added.
     */
    protected void insertLink(final String linkName, final long linkId, final String linkUrl) {
        TaggedImageSpan taggedImageSpan = RichTextLinkFactory.createLinkSpan(QDImageDialogInputActivity.this, linkName, false);
        SpannableString str = new SpannableString(RichTextUtil.placeholderLink);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed next to the placeholder out of the span.
        str.setSpan(taggedImageSpan, 0, (RichTextUtil.placeholderLink).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LinkName", linkName);
            jsonObject.put("LinkId", linkId);
            jsonObject.put("LinkUrl", linkUrl);
        } catch (final Exception e) {
            Logger.exception(e);
        }
        taggedImageSpan.setTag(jsonObject.toString());
        final int index = mEditText.getSelectionStart();
        mEditText.getEditableText().insert(index, str);
        mEditText.setSelection(index + str.length());
    }

    /**
     * 插入子控件逆序
     *
     * @param child    父类
     * @param target   对比控件
     * @param view     要插入的控件
     * @param params   控件属性
     * @return 未找到对比控件时返回 true
     */
    protected boolean insertChildInverted(final ViewGroup child, final View target, View view, ViewGroup.LayoutParams params) {
        // view goes at index + 1, directly after target. When target is not a child, nothing is
        // added.
        int index = child.indexOfChild(target);
        if (index < 0) {
            return true;
        } else {
            child.addView(view, index + 1, params);
            return false;
        }
    }

    /**
     * A three-column grid with no item animator, so refreshes redraw without animation. It never
     * takes focus, which leaves focus on the edit text. Nested scrolling is off, so the outer
     * scroll view does all the scrolling. With clipToPadding off, items draw into the 16dp bottom
     * padding.
     */
    @NonNull
    protected RecyclerView createImageListView() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(null);
        recyclerView.setPadding(0, 0, 0, DensityUtil.dpToPx(16.0F));
        recyclerView.clearFocus();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setClipToPadding(false);
        return recyclerView;
    }

    /**
     * Stretched to its bounds and tinted with the same colour setInsertImageEnable applies again.
     */
    @NonNull
    protected View createImageIcon(int resId) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(resId);
        DrawableTintHelper.setTintedDrawable(this, view, resId, R.color.a28);
        return view;
    }

    /**
     * Shows the images followed by one add tile, capped at the limit, and reports every list
     * change to one ImageListListener. mImages is shared state: setData keeps the given list,
     * addData and delete change it in place, and getImages can return a view of it. While
     * mIsSubmitIng is true, taps on tiles only get tracked.
     */
    public static class ImageListAdapter extends RecyclerView.Adapter<QDImageDialogInputActivity.ImageHolder> {
        private static final int TYPE_IMAGE = 0;
        public static final int TYPE_ADD = 1;
        private int mMaxImageCount = MAX_IMAGE_COUNT;
        /**
         * Null until first set. It may be the very list a caller gave to setData, so deletes also
         * remove from that list.
         */
        private List<Uri> mImages;
        private boolean mIsVideo = false;
        private int mImageSize;
        private boolean mIsImageNew;
        private ImageListListener mImageClickListener;
        /**
         * When true, an empty list still shows one add tile.
         */
        private boolean mShowAddOnEmpty;
        private boolean mIsSubmitIng = false;

        public ImageListAdapter(int itemSize) {
            mImageSize = itemSize;
        }

        /**
         * The listener runs before the refresh, so the activity's visibility and type updates land
         * in the same pass as the new items.
         */
        void setData(List<Uri> images) {
            AppMethodBeat.i(19467);
            mImages = images;
            dispatchDataChanged();
            notifyDataSetChanged();
            AppMethodBeat.o(19467);
        }

        /**
         * Null clears the list through setData(null). Otherwise each string becomes a Uri in a new
         * list.
         */
        void setDataPaths(List<String> images) {
            AppMethodBeat.i(19462);
            if (images == null) {
                setData(null);
            } else {
                List<Uri> set = new ArrayList<>();
                for (String item : images) {
                    set.add(Uri.parse(item));
                }
                setData(set);
            }
            AppMethodBeat.o(19462);
        }

        /**
         * Null or empty input changes nothing and fires no callback. The first add copies the
         * input into a new list; later adds append to the existing one. No cap is applied here.
         */
        void addData(List<Uri> images) {
            AppMethodBeat.i(19476);
            if (images != null && !images.isEmpty()) {
                if (mImages == null) {
                    mImages = new ArrayList<>(images);
                } else {
                    mImages.addAll(images);
                }
                dispatchDataChanged();
                notifyDataSetChanged();
            }
            AppMethodBeat.o(19476);
        }

        void setImageNew(boolean imageNew) {
            mIsImageNew = imageNew;
        }

        public void setShowAddOnEmpty(boolean isShow) {
            mShowAddOnEmpty = isShow;
        }

        /**
         * Stores the limit and refreshes the grid. No images are removed from mImages.
         */
        void setMaxImageCount(int maxCount) {
            AppMethodBeat.i(19421);
            mMaxImageCount = maxCount;
            notifyDataSetChanged();
            AppMethodBeat.o(19421);
        }

        public void setListener(ImageListListener listener) {
            mImageClickListener = listener;
        }

        /**
         * Add and image tiles each have an older and a newer layout, chosen by mIsImageNew. In the
         * newer form, video and image modes inflate the same layout. mIsVideo is read when a
         * holder is created.
         */
        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            AppMethodBeat.i(19508);
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            ImageHolder holder;
            if (viewType == TYPE_ADD) {
                if (!mIsImageNew) {
                    holder = ImageHolder.bindAddHolder(inflater.inflate(R.layout.item_input_image_add, viewGroup, false), mImageSize, mIsImageNew);
                } else {
                    holder = ImageHolder.bindAddHolder(inflater.inflate(R.layout.follow_create_grid_image_item_add, viewGroup, false), mImageSize, mIsImageNew);
                }
            } else {
                if (!mIsImageNew) {
                    holder = ImageHolder.bindImageHolder(inflater.inflate(R.layout.item_input_image, viewGroup, false), mImageSize, mIsImageNew);
                } else {
                    if (mIsVideo) {
                        holder = ImageHolder.bindFullHolder(inflater.inflate(R.layout.follow_create_grid_image_item, viewGroup, false), mImageSize, mIsImageNew, true);
                    } else {
                        holder = ImageHolder.bindImageHolder(inflater.inflate(R.layout.follow_create_grid_image_item, viewGroup, false), mImageSize, mIsImageNew);
                    }
                }
            }
            AppMethodBeat.o(19508);
            return holder;
        }

        /**
         * Image positions index straight into mImages because the add tile, when present, is
         * always last.
         */
        @Override
        public void onBindViewHolder(@NonNull ImageHolder imageHolder, int position) {
            AppMethodBeat.i(19552);
            if (imageHolder.getItemViewType() == TYPE_ADD) {
                imageHolder.itemView.setOnClickListener(v -> {
                    onAddClicked(v);
                });
            } else {
                //去掉圆角图片的边框
                if (imageHolder.imageView instanceof QDUIRoundImageView) {
                    QDUIRoundImageView view = (QDUIRoundImageView) imageHolder.imageView;
                    view.setHasBorder(false);
                }
                String path = mImages.get(position).toString();
                // The GIF badge follows the stored path, checked before any emoji rewrite.
                if (GifUtils.isGifPath(path)) {
                    imageHolder.gifTagView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.gifTagView.setVisibility(View.GONE);
                }

                if (path.startsWith("emoji://")) {
                    try {
                        JSONObject jsonObject = new JSONObject(path.substring(8));
                        path = jsonObject.optString("Thumb");
                    } catch (JSONException e) {
                        Logger.exception(e);
                    }
                }
                final RequestOptionsConfig.RequestConfig config = RequestOptionsConfig.getRequestConfig().toBuilder()
                        .placeHolderResId(R.drawable.a8e)
                        .errorResId(R.drawable.a8e)
                        .build();
                // GIFs are decoded as ARGB_8888; other images keep the shared config's format.
                if (GifUtils.isGifPath(path)) {
                    config.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                }
                YWImageLoader.loadImage(imageHolder.imageView, path, config);
                imageHolder.imageView.setOnClickListener(v -> {
                    onImageItemClicked(imageHolder, v);
                });
                // Only tile layouts that contain a video badge have this view.
                if (imageHolder.videoTagView != null) {
                    imageHolder.videoTagView.setVisibility(mIsVideo ? View.VISIBLE : View.GONE);
                }
                imageHolder.deleteView.setOnClickListener(v -> {
                    onDeleteClicked(imageHolder, v);
                });
            }
            AppMethodBeat.o(19552);
        }

        private void onAddClicked(View view) {
            AppMethodBeat.i(19836);
            if (mIsSubmitIng) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19836);
                return;
            }
            dispatchOnAddImage(view);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(19836);
        }

        /**
         * The position is read when the tap happens, so earlier deletes do not shift the target.
         * NO_POSITION is negative and fails the check, as does a position past the end of the
         * list.
         */
        private void onDeleteClicked(ImageHolder holder, View view) {
            AppMethodBeat.i(19817);
            if (mIsSubmitIng) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19817);
                return;
            }
            int position = holder.getAdapterPosition();
            // 条目移除动画期间位置为 NO_POSITION
            if (position >= 0 && mImages != null && mImages.size() > position) {
                mImages.remove(position);
                dispatchDataChanged();
                notifyDataSetChanged();
            }
            AppClickTracker.trackView(view);
            AppMethodBeat.o(19817);
        }

        public void setVideo(boolean isVideo) {
            mIsVideo = isVideo;
        }

        public void setSubmitIng(boolean ing) {
            mIsSubmitIng = ing;
        }

        private void onImageItemClicked(ImageHolder holder, View view) {
            AppMethodBeat.i(19826);
            if (mIsSubmitIng) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19826);
                return;
            }
            int position = holder.getAdapterPosition();
            dispatchOnImageClick(view, position);
            AppClickTracker.trackView(view);
            AppMethodBeat.o(19826);
        }

        private void dispatchDataChanged() {
            AppMethodBeat.i(19784);
            if (mImageClickListener != null) {
                mImageClickListener.onImagesChanged(mImages);
            }
            AppMethodBeat.o(19784);
        }

        private void dispatchOnAddImage(View view) {
            AppMethodBeat.i(19768);
            if (mImageClickListener != null) {
                mImageClickListener.onAddClick(view);
            }
            AppMethodBeat.o(19768);
        }

        /**
         * In video mode, image taps are swallowed and no preview opens.
         */
        private void dispatchOnImageClick(View view, int position) {
            AppMethodBeat.i(19776);
            if (mIsVideo) {
                AppMethodBeat.o(19776);
                return;
            }
            if (mImageClickListener != null) {
                mImageClickListener.onImageClick(view, position);
            }
            AppMethodBeat.o(19776);
        }

        /**
         * With 11 images and limit 9, the first 9 come back as a subList view backed by mImages.
         * Otherwise the list itself, or null, is returned.
         */
        public List<Uri> getImages() {
            AppMethodBeat.i(19442);
            if (mImages != null && mImages.size() > mMaxImageCount) {
                List<Uri> maxCountList = mImages.subList(0, mMaxImageCount);
                AppMethodBeat.o(19442);
                return maxCountList;
            }

            List<Uri> uris = mImages;
            AppMethodBeat.o(19442);
            return uris;
        }

        /**
         * The count ignores the limit and is 0 when the list is null.
         */
        public int getImagesSize() {
            AppMethodBeat.i(19480);
            if (mImages != null) {
                int size = mImages.size();
                AppMethodBeat.o(19480);
                return size;
            }
            AppMethodBeat.o(19480);
            return 0;
        }

        /**
         * A slot for the add tile is counted only when images exist, then the total is capped at
         * the limit. With limit 9: 3 images give 4; 9 images give min(10, 9) = 9, so there is no
         * add tile. An empty list gives 0, or 1 with mShowAddOnEmpty.
         */
        @Override
        public int getItemCount() {
            AppMethodBeat.i(19560);
            int count = (mImages != null && mImages.size() > 0) ? (mImages.size() + 1) : 0;
            if (!mShowAddOnEmpty || count != 0) {
                count = Math.min(count, mMaxImageCount);
            } else {
                count = Math.min(1, mMaxImageCount);
            }
            AppMethodBeat.o(19560);
            return count;
        }

        /**
         * Only the last position can be the add tile. With limit 9 and 8 images the count is 9, so
         * position 8 is the add tile; with 9 images it is an image. The second branch covers a
         * null list with mShowAddOnEmpty.
         */
        @Override
        public int getItemViewType(int position) {
            AppMethodBeat.i(19761);
            final int count = getItemCount();
            if (count == position + 1) {
                if (mImages != null && mImages.size() < count) {
                    AppMethodBeat.o(19761);
                    return TYPE_ADD;
                } else if (mShowAddOnEmpty && count == 1) {
                    AppMethodBeat.o(19761);
                    return TYPE_ADD;
                }
            }
            AppMethodBeat.o(19761);
            return TYPE_IMAGE;
        }
    }

    /**
     * Lets the adapter report image taps, every list change and add tile taps to the activity.
     */
    public interface ImageListListener {

        void onImageClick(View view, int position);

        void onImagesChanged(List<Uri> images);

        void onAddClick(View view);
    }

    /**
     * Add tiles fill only imageView. The other fields stay null there, and binding never reads
     * them for add tiles.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        ImageView videoTagView;
        ImageView gifTagView;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The cast needs icon_add to be the item's root view, whose params come from the
         * RecyclerView passed to inflate. Only the older layout forces its size.
         */
        static ImageHolder bindAddHolder(final View itemView, final int imageSize, boolean imageNew) {
            AppMethodBeat.i(16944);
            ImageHolder holder = new ImageHolder(itemView);
            holder.imageView = itemView.findViewById(R.id.icon_add);
            if (!imageNew) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.imageView.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
            }
            AppMethodBeat.o(16944);
            return holder;
        }

        static ImageHolder bindImageHolder(final View itemView, final int imageSize, boolean imageNew) {
            AppMethodBeat.i(16964);
            ImageHolder imageHolder = bindFullHolder(itemView, imageSize, imageNew, false);
            AppMethodBeat.o(16964);
            return imageHolder;
        }

        /**
         * In the older layout the image is imageSize square, and the item is 16dp larger each way,
         * so a 56dp image gives a 72dp cell.
         */
        static ImageHolder bindFullHolder(final View itemView, final int imageSize, boolean imageNew, boolean isVideo) {
            AppMethodBeat.i(16960);
            ImageHolder holder = new ImageHolder(itemView);
            holder.deleteView = itemView.findViewById(R.id.icon_delete);
            holder.gifTagView = itemView.findViewById(R.id.iv_gif_tag);
            holder.imageView = itemView.findViewById(R.id.icon_image);
            holder.videoTagView = itemView.findViewById(R.id.icon_video);
            if (!imageNew) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = imageSize;
                RecyclerView.LayoutParams layoutParamsHolder = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParamsHolder.width = DensityUtil.dpToPx(16.0F) + imageSize;
                layoutParamsHolder.height = DensityUtil.dpToPx(16.0F) + imageSize;
            }
            AppMethodBeat.o(16960);
            return holder;
        }
    }

    QDUIPopupWindow popupWindow;

    /**
     * The title is set only when the popup is first built, so later calls show the first content.
     * It shows above the anchor when it is not already showing and the anchor's activity is not
     * finishing. Failures inside the try are printed.
     */
    public void showPop(View view, String content) {
        if (popupWindow == null) {
            QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(view.getContext());
            builder.setTheme(1);
            builder.setBackgroundColor(getResources().getColor(R.color.ls));
            builder.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            builder.setTitle(content);
            builder.setAdjustToAnchor(true);
            builder.setArrowSpacing(DensityUtil.dpToPx(12.0F));
            popupWindow = builder.build();
            popupWindow.setAnimationStyle(R.style.wx);
        }
        try {
            if (!popupWindow.isShowing()
                    && !((BaseActivity) view.getContext()).isFinishing()) {
                popupWindow.showAbove(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An emoji entry opens MemePreviewActivity with its PackageId, FaceId and Image fields, then
     * returns. Other taps open the gallery with every non-emoji image. Its SELECTED_PHOTOS result
     * comes back under REQUEST_IMAGE_REMOVE and replaces the list.
     */
    protected void showImageDetail(View view, int position) {
        List<Uri> uris = mImageListAdapter.getImages();
        if (uris != null && uris.size() > position) {
            String uri = uris.get(position).toString();
            if (uri.startsWith("emoji://")) {
                try {
                    JSONObject jsonObject = new JSONObject(uri.substring(8));
                    String gif = jsonObject.optString("Image");
                    MemePreviewActivity.start(this, 0L, jsonObject.optLong("PackageId", 0L), jsonObject.optLong("FaceId", 0L), gif);
                } catch (Exception e) {
                    Logger.exception(e);
                }
                return;
            }
        }
        ArrayList<ImageGalleryItem> imageGalleryItemList = new ArrayList<>();
        int startPosition = 0;
        for (int i = 0; i < (uris == null ? 0 : uris.size()); i++) {
            String path = uris.get(i).toString();

            if (path.startsWith("emoji://")) {
                continue;
            }

            final ImageGalleryItem galleryItem;
            galleryItem = new ImageGalleryItem(path, "");

            // The view's top-left in the window is shifted to its centre. Every entry shares the
            // tapped view's centre and size.
            int[] location = new int[]{0, 0};
            int[] imgSize = new int[]{view.getWidth(), view.getHeight()};
            view.getLocationInWindow(location);

            location[0] += (view.getWidth() / 2);
            location[1] += (view.getHeight() / 2);
            imgSize[0] = view.getWidth();
            imgSize[1] = view.getHeight();

            galleryItem.setImg_size(imgSize);
            galleryItem.setExit_location(location);

            imageGalleryItemList.add(galleryItem);
            // The start position is the gallery index of the last kept item up to the clicked
            // one. For [image, emoji, image] with the third tapped, the start is 1, the second
            // gallery entry.
            if (i <= position) {
                startPosition = imageGalleryItemList.size() - 1;
            }
        }
        final QDUIGalleryActivity.GalleryOptions options = new QDUIGalleryActivity.GalleryOptions();
        options.setImages(imageGalleryItemList);
        options.setStartPosition(startPosition);
        options.setResultKeyword("SELECTED_PHOTOS");
        options.setMoreIconStyle(2);
        options.build().start(QDImageDialogInputActivity.this, REQUEST_IMAGE_REMOVE);
    }

    /**
     * The hint shows at most once: the ADD_LINK flag is cleared before the popup is scheduled, so
     * a failed show is never retried. An empty name returns early and leaves the flag set.
     */
    protected void showAddLinkPop(View v, String linkName) {
        if (TextUtils.isEmpty(linkName)) {
            return;
        }
        boolean showAddLink = PreferenceUtils.getBoolean(this, "ADD_LINK", true);
        if (showAddLink) {
            PreferenceUtils.setBoolean(this, "ADD_LINK", false);
            mEditText.postDelayed(() -> {
                showPopSafely(v, linkName);
            }, 500);
        }
    }

    /**
     * Keeps an exception in the delayed runnable from escaping on the main thread.
     */
    private void showPopSafely(View view, String content) {
        try {
            showPop(view, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * A full-screen pager of image and video items that can save the current image, delete items or
 * act as a picker with a numbered selection and a cap on how many can be chosen. GalleryOptions
 * collects the settings and GalleryLauncher.start packs them into an Intent, putting lists of more
 * than 100 items in a static cache instead of the Intent. In onCreate, readExtras unpacks the
 * Intent, initView builds one QDUIGalleryFragment per item and wires the top bar for the chosen
 * style, and initViewPager attaches those fragments and keeps the title, check badge and video
 * playback in step with the current page. The fragments call back through OnExitListener and
 * DragAnimCallback to fade and slide the top bar while a page is dragged. finish turns either the
 * remaining items or the selected items into a list of big-image URLs, which is returned under the
 * result keyword.
 */
package com.qd.ui.component.modules.imagepreivew;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.ActivityCallbackHolder;
import com.qd.ui.component.util.ComponentLog;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ResourceHub;
import app.resources.StringIds;
import app.resources.TransitionIds;
import app.resources.ViewIds;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Gallery screen for browsing images and videos with drag-to-dismiss, swipe navigation,
 * saving, deleting and optional multi-select with count display.
 * Launch via {@link GalleryLauncher} builder.
 */
public class QDUIGalleryActivity extends AppCompatActivity implements QDUIGalleryFragment.OnExitListener, QDUIGalleryFragment.DragAnimCallback {
    /**
     * Log tag, also passed as the source name of the events sent to ResourceHub.
     */
    private static final String TAG = "QDGalleryActivity";
    /**
     * Intent extra keys shared by GalleryLauncher.start, which writes them, and readExtras, which
     * reads them back.
     */
    private static final String EXTRA_SELECT_IMAGES = "select_images";
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_RESULT_KEYWORD = "result_keyword";
    private static final String EXTRA_DRAW_WATER_MARK = "draw_water_mark";
    private static final String EXTRA_ONLY_VIDEO = "only_video";
    private static final String EXTRA_IMAGE_START = "image_start";
    private static final String EXTRA_MORE_ICON_STYLE = "more_icon_style";
    private static final String EXTRA_SHOW_TITLE_NUM = "show_title_num";
    private static final String EXTRA_SHOW_ANIMATION = "show_animation";
    // Set when the images are role cards (an action url with the RoleCard tag).
    private static final String EXTRA_ROLE_CARD = "role_card";

    /**
     * Flags set to 1 when the matching list was put in sExtraImagesCache instead of the Intent.
     */
    private static final String EXTRA_IMAGES_TOO_LARGE = "images_too_large";
    private static final String EXTRA_SELECT_IMAGE_TOO_LARGE = "select_images_too_large";

    private static final String DEFAULT_RESULT_KEYWORD = "SELECTED_PHOTOS";
    /**
     * Request code matched in onRequestPermissionsResult to resume a save that was waiting for
     * storage permission.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL = 11002;

    /**
     * Result code set by the apply button; any other exit reports Activity.RESULT_OK.
     */
    public static final int RESULT_CODE_PHOTO_PICKER_DONE = 1100;

    // Holds image lists that are too large to pass through the intent
    private static HashMap<String, List<ImageGalleryItem>> sExtraImagesCache = new HashMap<>(2);

    /**
     * Values for the more-icon style, read by setMoreStyle to decide which top-bar controls are
     * shown and what they do.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_MORE = 1;
    public static final int STYLE_DELETE = 2;
    public static final int STYLE_CHECK = 3;
    public static final int AUTO_STYLE_MORE = 4;

    /**
     * Entry and exit animation modes: ACTIVITY uses window transitions, while the other two let
     * the fragment for the start page animate itself.
     */
    public static final int ANIMATION_TYPE_NORMAL = 0;
    public static final int ANIMATION_TYPE_FROM_FIT_CENTER = 1;
    public static final int ANIMATION_TYPE_ACTIVITY = 2;

    private ViewPager mViewPager;

    /**
     * Picked items in the order they were picked; an item's index here, plus one, is the number
     * shown on the check badge.
     */
    private List<ImageGalleryItem> mSelectedImages;
    /**
     * Items shown by the pager, kept in the same order as mFragmentList, so a pager position
     * indexes both lists.
     */
    protected List<ImageGalleryItem> mGalleryItems;

    /**
     * Set by removeItem; it makes finish return every remaining item rather than the selection.
     */
    protected boolean mDataChanged;
    private RelativeLayout mTopBarLayout;
    protected TextView tvTitle;
    protected ImageView ivBack;
    protected ImageView imgMore;
    private TextView mTvCheck;
    private QDUIButton mBtnApply;

    /**
     * Start page from the Intent, used only while building the pager; mCurPosition tracks the page
     * shown later.
     */
    private int mPosition;

    /**
     * Result code sent back by finish; readExtras sets it to RESULT_OK and onApplyClick replaces
     * it.
     */
    private int mResultCode;

    private QDUITipLoadingView mLoadingView;
    private GalleryPagerAdapter mAdapter;

    private String mResultKeyword;

    private int mMaxSelectCount;

    /**
     * Page last reported by onPageScrolled; the check, delete and apply buttons act on this item.
     */
    protected int mCurPosition;

    private boolean mDrawWaterMark;

    private boolean mOnlyShowVideo;
    /**
     * Item waiting to be saved while the storage permission request is pending;
     * onRequestPermissionsResult saves it once permission is granted.
     */
    private ImageGalleryItem globalImageData;

    private boolean mShowTitleNum;

    private int mAnimationType;

    private int mMoreIconStyle;

    /**
     * Fragments for the pages, created in onCreate before initView fills it; the pager adapter
     * holds this same list object.
     */
    private List<QDUIGalleryFragment> mFragmentList;
    private LayoutInflater.Factory2 mSkinInflaterFactory;
    /**
     * Last top-bar alpha and offset set by onViewDrag.
     */
    private float currentAlpha;
    private float currentTranslationY;

    /**
     * Returns true when the file is no larger than size megabytes, using whole megabytes rounded
     * down: a file of 6,186,598 bytes gives 6,186,598 / 1024 / 1024 = 5, so it passes when size is
     * 5. An empty path returns false, and any error is logged and gives false.
     */
    static boolean checkPhotoSize(String filePath, int size) {
        try {
            if (TextUtils.isEmpty(filePath)) return false;
            long img_size = new File(filePath).length() / 1024 / 1024;
            return img_size <= size;
        } catch (OutOfMemoryError ofm) {
            ComponentLog.logException(ofm);
        } catch (Exception ex) {
            ComponentLog.logException(ex);
        }
        return false;
    }

    /**
     * Runs when the save pipeline is subscribed, so it runs on the calling (main) thread, before
     * the download starts. The loading view is not shown if the activity is already finishing.
     */
    private void onSaveStart(Disposable disposable) throws Exception {
        if (!isFinishing()) {
            mLoadingView.showLoading(getString(StringIds.zhengzaibaocun));
        }
    }

    /**
     * Blocks the calling thread: Glide fetches the image at its original size into its own file,
     * which is then copied into the image save directory as IMG plus the current time in
     * milliseconds, with a .gif or .jpg extension picked by checking the file's content. The media
     * scanner is then told about the copy so that it shows up in the device gallery. Returns the
     * absolute path of the copy, or "-1" when the file is missing, the copy fails or anything
     * throws.
     */
    private String downloadImage(String download) throws Exception {
        try {
            // 使用Glide请求原图
            Context context = getApplicationContext();

            FutureTarget<File> downloadFuture = Glide.with(context).asFile().load(download).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File file = downloadFuture.get();
            File saveDirectory = new File(ResourceHub.getImageSaveDir());


            File saveFile = null;
            if (file.exists()) {
               saveFile = new File(saveDirectory, "IMG" + System.currentTimeMillis() + (CommonUtils.isGifFile(file) ? ".gif" : ".jpg"));
                if (CommonUtils.copyFileOrDirectory(file, saveFile)) {
                    // 通知有新图片添加。比如系统相册。
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile));
                    sendBroadcast(intent);
                    return saveFile.getAbsolutePath();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that get() cleared, so that the pool thread still sees
            // it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * Toggles the item at position in the selection. Adding is refused with a toast (a video or an
     * image message, picked by item type) once the count would go past mMaxSelectCount: with a
     * limit of 9 and 9 already picked, 9 + 1 > 9, so nothing is added. With the default limit of
     * 0, every add is refused. Membership uses indexOf, which relies on ImageGalleryItem's equals.
     */
    private void changeSelection(int position) {
        ImageGalleryItem galleryItem = mGalleryItems != null ? mGalleryItems.get(position) : null;
        if (galleryItem == null) {
            return;
        }

        if (null == mSelectedImages) {
            mSelectedImages = new ArrayList<>();
        }

        int idx = mSelectedImages.indexOf(galleryItem);

        if (idx > -1) {
            mSelectedImages.remove(galleryItem);
            updateSelectionBtn(-1);
        } else {
            if (mSelectedImages.size() + 1 > mMaxSelectCount) {
                // type 1 is a video
                if (galleryItem.getType() == 1) {
                    QDToast.show(this, String.format(getString(StringIds.videoshangxiantishi), mMaxSelectCount), Toast.LENGTH_SHORT);
                } else {
                    QDToast.show(this, String.format(getString(StringIds.tupianshushangxiantishi), mMaxSelectCount), Toast.LENGTH_SHORT);
                }
                // selection limit reached, the item is not added
                return;
            }
            mSelectedImages.add(galleryItem);
            // The new item is last, so its badge number is the new size; for example the third
            // pick shows 3.
            updateSelectionBtn(mSelectedImages.size() - 1);
        }
        // Same apply-button rule as in setMoreStyle: in video-only mode an empty selection still
        // leaves the button enabled, with the xuanze label, because onApplyClick then picks the
        // current video; otherwise the wancheng button needs at least one pick.
        boolean canApply = false;
        if(mSelectedImages != null && mSelectedImages.size()>0){
            canApply = true;
        }

        if (mOnlyShowVideo && !canApply) {
            mBtnApply.setText(getString(StringIds.xuanze));
            mBtnApply.setEnabled(true);
        }
        else {
            mBtnApply.setText(getString(StringIds.wancheng));
            mBtnApply.setEnabled(canApply);
        }
    }

    private void initViewPager() {

        mAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        mAdapter.setFragments(mFragmentList);

        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one attached, so nearby fragments are not
        // torn down during quick swipes.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Updates the title only when a swipe starts settling, at which point
                // getCurrentItem already reports the target page.
                if (state != ViewPager.SCROLL_STATE_SETTLING) {
                    return;
                }

                int position = mViewPager.getCurrentItem();
                tvTitle.setText(String.format("%1$d/%2$d", position + 1, (mAdapter.getCount())));

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mGalleryItems != null && position > -1 && position < mGalleryItems.size()) {

                    // Runs for every scroll frame; position is the page on the left edge, which
                    // keeps mCurPosition and the check badge in step with the page being viewed.
                    mCurPosition = position;

                    ImageGalleryItem galleryItem = mGalleryItems.get(position);
                    int idx = -1;
                    if (mSelectedImages != null && galleryItem != null) {
                        idx = mSelectedImages.indexOf(galleryItem);
                    }
                    updateSelectionBtn(idx);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Releases video in the newly selected page and in both neighbours, so that no
                // page keeps playing after a swipe; stopAllVideo ignores positions outside the
                // pager.
                stopAllVideo(position + 1);
                stopAllVideo(position - 1);
                stopAllVideo(position);
            }
        });

        tvTitle.setText(String.format("%1$d/%2$d", mPosition + 1, (mAdapter.getCount())));

    }

    /**
     * Releases the video of the fragment at position; positions below 0 or past the end are
     * ignored, which is what lets callers pass position - 1 and position + 1 without checking.
     */
    private void stopAllVideo(int position) {
        if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
            mAdapter.getFragment(position).releaseVideo();
        }
    }

    /**
     * Looks up the views, applies the more-icon style and builds one fragment per item. It needs
     * readExtras to have run first, because it reads mShowTitleNum, mMoreIconStyle,
     * mAnimationType, mPosition and mGalleryItems. With no items it returns before creating
     * fragments, so the pager is empty and the round backgrounds are not set.
     */
    protected void initView() {
        mTopBarLayout = findViewById(ViewIds.top_bar);
        mTopBarLayout.setVisibility(View.VISIBLE);

        tvTitle = (TextView) findViewById(ViewIds.tvTitle);
        if (!mShowTitleNum) {
            tvTitle.setVisibility(View.GONE);
        }

        ivBack = (ImageView) findViewById(ViewIds.ivBack);
        imgMore = (ImageView) findViewById(ViewIds.imgMore);

        mTvCheck = findViewById(ViewIds.tv_right_btn);
        mBtnApply = findViewById(ViewIds.btn_apply);

        mViewPager = findViewById(ViewIds.view_pager);
        mLoadingView = findViewById(ViewIds.loadingView);

        // Must follow the findViewById calls above, since every style touches imgMore, mTvCheck or
        // mBtnApply.
        setMoreStyle(mMoreIconStyle);

        ivBack.setOnClickListener(v -> onBackClick(v));

        if (mGalleryItems == null || mGalleryItems.size() == 0) {
            return;
        }
        for (int i = 0; i < mGalleryItems.size(); i++) {
            ImageGalleryItem item = mGalleryItems.get(i);

            boolean show = false;
            // Only the start page is told to run its entry animation, and only in the two modes
            // where the fragment animates; in ACTIVITY mode every fragment gets false.
            if ((mAnimationType == ANIMATION_TYPE_FROM_FIT_CENTER || mAnimationType == ANIMATION_TYPE_NORMAL) && i == mPosition) {

                show = true;
            }

            QDUIGalleryFragment fragment = QDUIGalleryFragment.newInstance(item, show, mAnimationType, true);
            fragment.setOnDragAnimListener(this);
            mFragmentList.add(fragment);
            mFragmentList.get(i).setOnExitListener(this);
        }

        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        // Translucent black circle in ARGB; the same drawable instance is set on both buttons.
        background.getPaint().setColor(0x66000000);

        ivBack.setBackground(background);
        imgMore.setBackground(background);

    }

    /**
     * Fades and slides the top bar in or out by 25 pixels. When showing, it becomes visible as the
     * animation starts; when hiding, it becomes INVISIBLE only once the animation ends, so it
     * stays in place while it fades. The listener is replaced on each call, so only the latest
     * direction's visibility change takes effect.
     */
    public void animateTopBar(boolean show) {
        if (show) {
            mTopBarLayout.setAlpha(0f);
            mTopBarLayout.setTranslationY(-25);
            mTopBarLayout.animate().alpha(1f).translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                    mTopBarLayout.setVisibility(View.VISIBLE);
                }
            }).start();
        } else {
            mTopBarLayout.setAlpha(1f);
            mTopBarLayout.setTranslationY(0);
            mTopBarLayout.animate().alpha(0f).translationY(-25).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTopBarLayout.setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }

    @Override
    public void exit() {
        finish();
    }

    /**
     * Builds the result before super.finish. After a deletion, the URLs of all remaining items are
     * returned; otherwise, the selected URLs are returned whenever a selection list exists, which
     * can be empty. When neither applies, setResult is not called here. Null items are skipped in
     * both lists.
     */
    @Override
    public void finish() {

        if (mDataChanged) {
            ArrayList<String> selectedPics = new ArrayList<>();
            for (int i = 0; i < (mGalleryItems == null ? 0 : mGalleryItems.size()); i++) {
                ImageGalleryItem item = mGalleryItems.get(i);
                if (item != null) {
                    selectedPics.add(item.getBigImageUrl());
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(mResultKeyword, selectedPics);
            setResult(mResultCode, intent);
        } else if (mSelectedImages != null) {
            ArrayList<String> selectedPics = new ArrayList<>();
            for (int i = 0; i < mSelectedImages.size(); i++) {
                ImageGalleryItem item = mSelectedImages.get(i);
                if (item != null) {
                    selectedPics.add(item.getBigImageUrl());
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(mResultKeyword, selectedPics);
            setResult(mResultCode, intent);
        }
        super.finish();

        // In ACTIVITY mode the closing uses the gallery exit transition, to match the enter
        // transition set by GalleryLauncher.start.
        if (mAnimationType == ANIMATION_TYPE_ACTIVITY) {
            overridePendingTransition(0, TransitionIds.default_gallery_out);
        }
    }

    /**
     * Returns null for positions outside the list, or when there is no list.
     */
    protected ImageGalleryItem getItemByPosition(int position) {
        if (mGalleryItems != null && position > -1 && position < mGalleryItems.size()) {
            return mGalleryItems.get(position);
        }
        return null;
    }

    /**
     * Always hides the top bar first. In ACTIVITY mode, back closes the screen directly; otherwise
     * the current fragment gets the chance to handle it (for example by running its exit
     * animation), and the screen closes only if the fragment returns false.
     */
    @Override
    public void onBackPressed() {
        animateTopBar(false);
        if (mFragmentList != null && mViewPager.getCurrentItem() < mFragmentList.size()) {
            if ((mAnimationType == ANIMATION_TYPE_ACTIVITY) || !mFragmentList.get(mViewPager.getCurrentItem()).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The view factory is installed before super.onCreate, since a LayoutInflater accepts only one
     * Factory2 and AppCompat sets its own during onCreate. After that the order is fixed:
     * readExtras provides the data initView uses, and initViewPager needs the fragments and title
     * view made by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSkinInflaterFactory = ResourceHub.createViewFactory(this);
        if (mSkinInflaterFactory != null) {
            LayoutInflaterCompat.setFactory2(super.getLayoutInflater(), mSkinInflaterFactory);
        }

        setSystemBarMode();
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ResourceHub.setupWindow(getWindow());
        }
        mFragmentList = new ArrayList<>();
        setContentView(LayoutIds.activity_common_gallery);
        ResourceHub.applyStatusBar(this, true);
        readExtras();
        initView();
        initViewPager();
        ResourceHub.logEvent(TAG, "8", "1");
    }

    /**
     * Opens the save sheet for the item on the current pager page. It does nothing until the pager
     * and items exist, which matters when AUTO_STYLE_MORE calls it after a delay.
     */
    protected void onMoreClick() {

        if (mViewPager == null || mGalleryItems == null) {
            return;
        }

        int position = mViewPager.getCurrentItem();
        ImageGalleryItem galleryItem = mGalleryItems.get(position);
        if (null != galleryItem) {
            showSaveImageBottomSheet(galleryItem);
        }
    }

    /**
     * Receives the path from downloadImage on the main thread; "-1" is its failure value, so it
     * gets the failure toast instead of the success one.
     */
    private void onSaveSuccess(String path) {
        mLoadingView.hideLoading();
        // downloadImage returns "-1" when saving failed
        if ("-1".equals(path)) {
            QDToast.show(this, getString(StringIds.baocunshibai), 0);
            return;
        }
        QDToast.show(this, getString(StringIds.baocunchenggong), 0);
    }

    /**
     * Reached only when the pipeline itself throws, since downloadImage catches its own errors and
     * returns "-1".
     */
    private void onSaveError(Throwable throwable) {
        mLoadingView.hideLoading();
        QDToast.show(this, getString(StringIds.baocunshibai), 0);
    }

    /**
     * Long-press saving is offered only in STYLE_MORE; the other styles ignore it.
     */
    public void onPhotoViewLongClick(ImageGalleryItem item) {
        if (mMoreIconStyle == STYLE_MORE) {
            showSaveImageBottomSheet(item);
        }
    }

    /**
     * which and menuItemText are not used because the sheet has a single entry.
     */
    private void onSaveDialogAction(ImageGalleryItem item, BottomSheetDialog dialog, View view, int which, String menuItemText) {
        dialog.dismiss();
        if (ActivityCallbackHolder.dispatchIntercept(this, REQUEST_CODE_WRITE_EXTERNAL)) { // 有权限
            saveImage(item);
        } else { // 没有权限，等待回调处理，这里仅记录一下数据
            globalImageData = item;
        }
    }

    /**
     * Lists flagged as too large come from the previous instance's retained array when the
     * activity is recreated, and otherwise from the static cache filled by GalleryLauncher.start;
     * smaller lists are read from the Intent. Missing extras default to page 0, STYLE_NONE, a
     * limit of 0, a visible title counter and the normal animation.
     */
    private void readExtras() {
        // 解决部分手机 binder data is to large 问题
        Object[] retained = (Object[]) getLastCustomNonConfigurationInstance();
        if (getIntent().getIntExtra(EXTRA_IMAGES_TOO_LARGE, 0) == 1) {
            // Index 0 and index 1 of the retained array match the order written by
            // onRetainCustomNonConfigurationInstance.
            mGalleryItems = retained != null ? (List<ImageGalleryItem>) retained[0] : sExtraImagesCache.get(EXTRA_IMAGES);
        } else {
            mGalleryItems = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        }

        if (getIntent().getIntExtra(EXTRA_SELECT_IMAGE_TOO_LARGE, 0) == 1) {
            mSelectedImages = retained != null ? (List<ImageGalleryItem>) retained[1] : sExtraImagesCache.get(EXTRA_SELECT_IMAGES);
        } else {
            mSelectedImages = getIntent().getParcelableArrayListExtra(EXTRA_SELECT_IMAGES);
        }
        mPosition = getIntent().getIntExtra(EXTRA_IMAGE_START, 0);
        mMoreIconStyle = getIntent().getIntExtra(EXTRA_MORE_ICON_STYLE, 0);
        mMaxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);
        mShowTitleNum = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_NUM, true);
        mResultKeyword = getIntent().getStringExtra(EXTRA_RESULT_KEYWORD);
        mDrawWaterMark = getIntent().getBooleanExtra(EXTRA_DRAW_WATER_MARK, false);
        mOnlyShowVideo = getIntent().getBooleanExtra(EXTRA_ONLY_VIDEO, false);
        mAnimationType = getIntent().getIntExtra(EXTRA_SHOW_ANIMATION, ANIMATION_TYPE_NORMAL);
        mResultCode = Activity.RESULT_OK;

        // The static cache is emptied as soon as it has been read, so an oversized list reaches
        // only the launch that stored it. A recreated activity takes the lists retained from its
        // previous instance instead.
        sExtraImagesCache.clear();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new Object[]{mGalleryItems, mSelectedImages};
    }

    /**
     * Deletes the item at pos from the items and, through the adapter, from the shared fragment
     * list, then refreshes the pager and the title counter. The screen finishes once no items
     * remain, and finish then returns an empty list because mDataChanged is set.
     */
    private void removeItem(int pos) {
        ImageGalleryItem item = getItemByPosition(pos);
        int idx = -1;
        if (mGalleryItems != null && item != null) {
            idx = mGalleryItems.indexOf(item);
        }
        if (mGalleryItems != null && item != null && idx > -1) {
            mGalleryItems.remove(item);
            mFragmentList.remove(item);
            mAdapter.setFragments(mFragmentList);
            // The adapter holds the same list object as mFragmentList, so removing pos here
            // removes the fragment from both.
            mAdapter.removeFragment(pos);
            // The removed fragment is no longer in the list, so getItemPosition returns
            // POSITION_NONE for it and the pager drops its page.
            mAdapter.notifyDataSetChanged();
            tvTitle.setText(String.format("%1$d/%2$d", mViewPager.getCurrentItem() + 1, (mAdapter.getCount())));
        }
        mDataChanged = true;

        if (mGalleryItems == null || mGalleryItems.size() < 1) {
            finish();
        }
    }

    /**
     * Starts the save in the background and returns at once. It asks CosImageUrlHelper for the
     * original-size form of the item's big-image URL, shows the loading view on subscribe, then
     * runs downloadImage off the main thread. onSaveSuccess or onSaveError then hide the loader
     * and show a toast.
     */
    private void saveImage(ImageGalleryItem item) {
        ResourceHub.reportEvent(TAG, "8", "1", "saveLayout");
        final String imageUrl = null != item ? CosImageUrlHelper.toOriginalSize(item.getBigImageUrl()) : null;
        Log.d("zl", "saveImage url : " + imageUrl);
        Executor executor = ResourceHub.getExecutor();
        Observable<String> observable = Observable.just(imageUrl)
                .doOnSubscribe(this::onSaveStart);

        // The download blocks, so it runs on the shared executor when one is available, and
        // otherwise on Schedulers.io(). The result comes back on the main thread for the toasts.
        Scheduler scheduler = executor != null ? Schedulers.from(executor) : Schedulers.io();
        observable.observeOn(scheduler)
                .map((String path) -> downloadImage(path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, this::onSaveError);
    }

    /**
     * Serves the fragments from the shared list. getItemId and getItemPosition let fragments keep
     * their identity when pages are deleted and the positions after them shift.
     */
    private class GalleryPagerAdapter extends FragmentPagerAdapter {

        private List<QDUIGalleryFragment> fragments;

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public QDUIGalleryFragment getFragment(int position) {
            return fragments.get(position);
        }

        public void removeFragment(int position) {
            if (position >= 0) {
                // Negative positions are ignored; a position past the end throws from List.remove.
                fragments.remove(position);
            }
        }

        public void setFragments(List<QDUIGalleryFragment> fragments) {
            this.fragments = fragments;
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids follow the fragment instance rather than its position, so after a deletion the
            // fragment manager does not reuse the stored fragment of the page that was removed for
            // the page that moves into its slot.
            return System.identityHashCode(getFragment(position));
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports the fragment's new index after a removal, or POSITION_NONE for a fragment
            // that is no longer in the list, which makes the pager destroy that page.
            int index = fragments.indexOf(object);
            if (index >= 0) {
                return index;
            }
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }
    }

    /**
     * Shows and wires the top-bar controls for one style: MORE and AUTO_STYLE_MORE show the more
     * icon and open the save sheet, DELETE shows a delete icon, CHECK shows the check badge and
     * apply button, and NONE or an unknown value hides all three.
     */
    protected void setMoreStyle(int moreStyle) {

        switch (moreStyle) {
            case STYLE_NONE:
                imgMore.setVisibility(View.GONE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                break;
            case STYLE_MORE:
                imgMore.setVisibility(View.VISIBLE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                DrawableTintHelper.setTintedDrawable(this, imgMore, DrawableResources.vector_gengduo, ColorResources.background_bw_white);
                imgMore.setOnClickListener(this::onMoreButtonClick);
                break;
            case STYLE_DELETE:
                imgMore.setVisibility(View.VISIBLE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                DrawableTintHelper.setTintedDrawable(this, imgMore, DrawableResources.vector_shanchu, ColorResources.background_bw_white);
                imgMore.setOnClickListener(this::onDeleteClick);
                break;
            case STYLE_CHECK:
                imgMore.setVisibility(View.GONE);
                mTvCheck.setVisibility(View.VISIBLE);
                mBtnApply.setVisibility(View.VISIBLE);
                boolean canApply = false;
                if(mSelectedImages != null && mSelectedImages.size()>0){
                    canApply = true;
                }

                if (mOnlyShowVideo && !canApply) {
                    mBtnApply.setText(getString(StringIds.xuanze));
                    mBtnApply.setEnabled(true);
                }
                else {
                    mBtnApply.setText(getString(StringIds.wancheng));
                    mBtnApply.setEnabled(canApply);
                }

                mTvCheck.setOnClickListener(this::onCheckClick);
                mBtnApply.setOnClickListener(this::onApplyClick);
                break;
            case AUTO_STYLE_MORE:
                imgMore.setVisibility(View.VISIBLE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                DrawableTintHelper.setTintedDrawable(this, imgMore, DrawableResources.vector_gengduo, ColorResources.background_bw_white);
                // Opens the save sheet by itself 500 ms after setup; the delay lets onCreate
                // finish building the pager before onMoreClick reads its current item.
                imgMore.postDelayed(this::onMoreClick, 500);
                break;

            default:
                imgMore.setVisibility(View.GONE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * idx is the item's 0-based place in the selection, or -1 when it is not selected; the badge
     * shows idx + 1, so the first pick reads 1.
     */
    private void updateSelectionBtn(int idx) {
        if (idx > -1) {
            mTvCheck.setSelected(true);
            mTvCheck.setText(String.valueOf(idx + 1));
        } else {
            mTvCheck.setSelected(false);
            mTvCheck.setText("");
        }
    }

    /**
     * Sets the picker-done code before finish builds the result. In video-only mode, pressing
     * apply with nothing selected picks the item now on screen, so the result then holds that
     * single URL.
     */
    private void onApplyClick(View v) {
        mResultCode = RESULT_CODE_PHOTO_PICKER_DONE;
        if (mSelectedImages == null) {
            mSelectedImages = new ArrayList<>();
        }
        if (mSelectedImages.size() == 0 && mOnlyShowVideo && mGalleryItems != null) {
            ImageGalleryItem galleryItem = mGalleryItems.get(mCurPosition);
            if (galleryItem != null) {
                mSelectedImages.add(galleryItem);
            }
        }
        finish();
        AppClickTracker.trackView(v);
    }

    private void onCheckClick(View v) {
        changeSelection(mCurPosition);
        AppClickTracker.trackView(v);
    }

    private void onDeleteClick(View v) {
        removeItem(mCurPosition);
        AppClickTracker.trackView(v);
    }

    /**
     * Sets the navigation bar color (Lollipop and later) and picks dark or light status-bar icons
     * to contrast with night mode; it runs before super.onCreate.
     */
    private void setSystemBarMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ResourceHub.getColorValue(ColorResources.background_bw_white));
        }
        boolean darkMode = ResourceHub.isNightMode();
        StatusBarUtil.setStatusBarDarkMode(this, !darkMode);
    }

    /**
     * On Android M and later, the storage permission is checked again instead of reading
     * grantResults. If it is granted, the item stored in globalImageData is saved; otherwise
     * ActivityCallbackHolder is told the request was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                saveImage(globalImageData);
            } else {
                ActivityCallbackHolder.notifyStateChanged(this, false);
            }
        }
    }

    private void onMoreButtonClick(View v) {
        onMoreClick();
        AppClickTracker.trackView(v);
    }

    /**
     * Hides the top bar, then closes the screen only if the current fragment does not run its own
     * drag exit. With no fragment at the current page, the click only hides the bar.
     */
    private void onBackClick(View v) {
        animateTopBar(false);
        if(mFragmentList != null
                && mViewPager.getCurrentItem() < mFragmentList.size()
                && !mFragmentList.get(mViewPager.getCurrentItem()).exitDragImageView()){

            finish();
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Offers a single save entry. When the URL carries a size suffix, the label uses the
     * baocun_yuantu string, since saveImage fetches the original-size form of that URL.
     */
    private void showSaveImageBottomSheet(final ImageGalleryItem item) {
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        String text = CosImageUrlHelper.hasSizeSuffix(item.getBigImageUrl()) ? getString(StringIds.baocun_yuantu) : getString(StringIds.baocun_tupian);

        builder.addItemWithState(text, false, false);
        builder.setOnItemClickListener((dialog, v, position, menuItemText) -> onSaveDialogAction(item, dialog, v, position, menuItemText));
        builder.create().show();
    }

    /**
     * Called by a fragment just before it plays its exit animation; hides the bar right away, with
     * no fade.
     */
    @Override
    public void onExitBefore() {

        if (mTopBarLayout != null) {
            mTopBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A tap toggles the top bar: shown if it is not currently visible, hidden if it is.
     */
    @Override
    public void onSingleTap() {
        animateTopBar(mTopBarLayout.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onLongClick() {
    }

    /**
     * Links the bar to the drag: alpha 1 leaves it in place, and alpha 0.5 with a 120-pixel bar
     * gives an offset of -120 × 0.5 = -60, sliding it half its height upward.
     */
    @Override
    public void onViewDrag(float alpha) {
        currentAlpha = alpha;
        mTopBarLayout.setAlpha(alpha);
        currentTranslationY = -mTopBarLayout.getHeight()*(1-alpha);
        mTopBarLayout.setTranslationY(currentTranslationY);
    }

    /**
     * The drag ended without dismissing, so the bar animates back in from its usual hidden
     * position.
     */
    @Override
    public void onDraggingRebound() {
        animateTopBar(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes to Matrix's AppMethodBeat for its startup tracing.
        AppMethodBeat.at(this, hasFocus);
    }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {}

  @Retention(RetentionPolicy.SOURCE)
    @interface MoreIconStyle {
    }

    public static class GalleryLauncher {
        private final GalleryOptions options;

        /**
         * Lists of more than 100 items are put in the static cache with a flag, and smaller ones
         * go in the Intent as parcelables. From an Activity the gallery starts for a result, with
         * the gallery enter transition in ACTIVITY mode and no window animation otherwise. From
         * any other context it starts in a new task, so requestCode is unused and no result comes
         * back.
         */
        public void start(final Context context, final int requestCode) {
            final Intent intent = new Intent(context, QDUIGalleryActivity.class);
            if (options.images != null) {
                if (options.images.size() > 100) {
                    intent.putExtra(EXTRA_IMAGES_TOO_LARGE, 1);
                    // The cache is static and has one slot per key, so a second launch before the
                    // first gallery reads it replaces the list.
                    sExtraImagesCache.put(EXTRA_IMAGES, options.images);
                } else {
                    intent.putParcelableArrayListExtra(EXTRA_IMAGES, options.images);
                }
            }

            if (options.selectedImages != null) {
                if (options.selectedImages.size() > 100) {
                    intent.putExtra(EXTRA_SELECT_IMAGE_TOO_LARGE, 1);
                    sExtraImagesCache.put(EXTRA_SELECT_IMAGES, options.selectedImages);
                } else {
                    intent.putParcelableArrayListExtra(EXTRA_SELECT_IMAGES, options.selectedImages);
                }

            }
            intent.putExtra(EXTRA_ONLY_VIDEO, options.onlyShowVideo);
            intent.putExtra(EXTRA_IMAGE_START, options.startPosition);
            intent.putExtra(EXTRA_MORE_ICON_STYLE, options.moreIconStyle);
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, options.maxSelectCount);
            intent.putExtra(EXTRA_RESULT_KEYWORD, options.resultKeyword);
            intent.putExtra(EXTRA_DRAW_WATER_MARK, options.drawWaterMark);
            intent.putExtra(EXTRA_SHOW_ANIMATION, options.animationType);
            intent.putExtra(EXTRA_ROLE_CARD, options.roleCard);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, requestCode);

                if (options.animationType != ANIMATION_TYPE_ACTIVITY) {
                    activity.overridePendingTransition(0, 0);
                } else {

                    activity.overridePendingTransition(TransitionIds.default_gallery_in, 0);
                }
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        private GalleryLauncher(GalleryOptions options) {
            this.options = options;
        }

    }

    /**
     * Settings for one launch, set through chained setters and turned into a GalleryLauncher by
     * build. Unset values give no images, a selection limit of 0, page 0, STYLE_NONE, the normal
     * animation and DEFAULT_RESULT_KEYWORD as the result key.
     */
    public static class GalleryOptions {
        private ArrayList<ImageGalleryItem> images;
        private ArrayList<ImageGalleryItem> selectedImages;
        private int maxSelectCount;
        private int startPosition;
        private String resultKeyword = DEFAULT_RESULT_KEYWORD;
        private boolean drawWaterMark;
        private boolean onlyShowVideo = false;
        private int moreIconStyle;
        private int animationType = ANIMATION_TYPE_NORMAL;
        private boolean roleCard;

        @NonNull
        public GalleryLauncher build() {
            return new GalleryLauncher(this);
        }

        public GalleryOptions setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public GalleryOptions setDrawWaterMark(boolean drawWaterMark) {
            this.drawWaterMark = drawWaterMark;
            return this;
        }

        public GalleryOptions setImages(ArrayList<ImageGalleryItem> images) {
            this.images = images;
            return this;
        }

        public GalleryOptions setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public GalleryOptions setMoreIconStyle(int moreIconStyle) {
            this.moreIconStyle = moreIconStyle;
            return this;
        }

        public GalleryOptions setOnlyShowVideo(boolean onlyShowVideo) {
            this.onlyShowVideo = onlyShowVideo;
            return this;
        }

        public GalleryOptions setResultKeyword(String resultKeyword) {
            this.resultKeyword = resultKeyword;
            return this;
        }

        public GalleryOptions setSelectedImages(ArrayList<ImageGalleryItem> selectedImages) {
            this.selectedImages = selectedImages;
            return this;
        }

        public GalleryOptions setAnimationType(int animationType) {
            this.animationType = animationType;
            return this;
        }

        public GalleryOptions setRoleCard(boolean roleCard) {
            this.roleCard = roleCard;
            return this;
        }
    }
}

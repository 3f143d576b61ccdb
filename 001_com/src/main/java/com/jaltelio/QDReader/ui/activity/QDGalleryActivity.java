/*
 * Shows images full screen and lets the user page through them. Each launcher packs either a list
 * of ImageGalleryItem or a selection plus an album index into the intent, and onCreate reads them
 * back. It builds one GalleryFragment per item and pages them in a ViewPager under a top bar that
 * shows the position, a back button and an action chosen by the more-icon style. That action is
 * one of: a save sheet that downloads the image on an IO thread, deleting the current page, or
 * toggling album photos into a selection with an apply button. Fragments report taps, drags and
 * exits through the two callback interfaces, which fade and slide the top bar. finish() returns
 * the remaining or selected image URLs as the result.
 */
package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.qd.ui.component.util.DrawableTintUtil;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.ImageFileUtil;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.photo.Photo;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbum;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbumManager;
import com.jaltelio.QDReader.ui.fragment.GalleryFragment;
import com.jaltelio.QDReader.util.ImageSizeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okio.Okio;
import okio.Source;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QDGalleryActivity extends BaseActivity implements GalleryFragment.DragAnimCallback, GalleryFragment.ExitListener
{

    /**
     * Top-bar action styles read by setMoreStyle; STYLE_DELETE evaluates to 2 and STYLE_CHECK to
     * 3, and any other value falls back to the STYLE_NONE behaviour.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_MORE = 1;
    public static final int STYLE_DELETE = STYLE_MORE + 1;

    public static final int STYLE_CHECK = STYLE_DELETE + 1;

    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_IMAGE_START = "image_start";
    private static final String EXTRA_MORE_ICON_STYLE = "more_icon_style";
    private static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SHOW_TITLE_NUM = "show_title_num";
    private static final String EXTRA_ALBUM_INDEX = "mAlbumIndex";
    private static final String EXTRA_SELECT_IMAGES = "select_images";

    /**
     * Page data, index-aligned with mFragmentList; removeItem shrinks it, and in STYLE_CHECK it is
     * rebuilt from the album instead of the intent.
     */
    protected List<ImageGalleryItem> mGalleryItems;
    /**
     * Ordered selection in STYLE_CHECK; a photo's index here plus one is the number shown on the
     * check button.
     */
    private ArrayList<ImageGalleryItem> mSelectedImages;

    private ViewPager mViewPager;
    /**
     * Leftmost visible page as last reported by onPageScrolled; the delete and check buttons act
     * on it.
     */
    protected int mCurPosition;
    protected TextView tvTitle;

    protected ImageView ivBack;
    protected ImageView imgMore;
    private TextView mTvCheck;
    private QDUIButton mBtnApply;

    private GalleryPagerAdapter mAdapter;
    private List<GalleryFragment> mFragmentList;
    /**
     * Start page from the intent, used once to mark the initial fragment and to set the first
     * title.
     */
    private int mPosition;
    private int mMoreIconStyle;
    private RelativeLayout mTopBarLayout;

    private float currentAlpha;
    private float currentTranslationY;
    /**
     * Set by removeItem so that finish() returns the remaining gallery instead of the selection.
     */
    protected boolean mDataChanged;
    private QDUITipLoadingView mLoadingView;

    @Retention(RetentionPolicy.SOURCE)
    @interface MoreIconStyle
    {
    }

    /**
     * RESULT_OK by default; the apply button replaces it with 1100 before finishing.
     */
    private int mResultCode;
    /**
     * Defaults to 0 when absent from the intent, in which case changeSelection refuses every new
     * selection.
     */
    private int mMaxSelectCount;
    private int mAlbumIndex;
    private boolean mShowTitleNum;

    @SuppressLint("WrongConstant")
    public static void startGalleryActivity(Activity activity, ArrayList<ImageGalleryItem> images, int position)
    {
        startGalleryActivity(activity, images, position, STYLE_NONE);
    }

    @SuppressLint("WrongConstant")
    public static void startGalleryActivity(Activity activity, ArrayList<ImageGalleryItem> images, int position, @MoreIconStyle int moreIconStyle)
    {
        startGalleryActivity(activity, images, position, moreIconStyle, 0);
    }

    /**
     * Launches for a result with the title counter on; requestCode 0 from the shorter overloads
     * still uses startActivityForResult.
     */
    public static void startGalleryActivity(Activity activity, ArrayList<ImageGalleryItem> images, int position, @MoreIconStyle int moreIconStyle, int requestCode)
    {
        Intent intent = new Intent(activity, QDGalleryActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES,images);
        intent.putExtra(EXTRA_IMAGE_START,position);
        intent.putExtra(EXTRA_MORE_ICON_STYLE,moreIconStyle);
        intent.putExtra(EXTRA_SHOW_TITLE_NUM,true);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.gallery_anim_in, 0);
    }

    /**
     * Selection launch: puts no EXTRA_IMAGES, so the pages come only from the album at albumIndex
     * when moreIconStyle is STYLE_CHECK, and EXTRA_SHOW_TITLE_NUM falls back to true in
     * readExtras.
     */
    public static void startGalleryActivity(Activity activity, ArrayList<ImageGalleryItem> selecdtImages, int position,
        @MoreIconStyle int moreIconStyle, int maxSelcetCount, int albumIndex, int requestCode)
    {
        Intent intent = new Intent(activity, QDGalleryActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SELECT_IMAGES, selecdtImages);
        intent.putExtra(EXTRA_IMAGE_START, position);
        intent.putExtra(EXTRA_MORE_ICON_STYLE, moreIconStyle);
        intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelcetCount);
        intent.putExtra(EXTRA_ALBUM_INDEX, albumIndex);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.gallery_anim_in, 0);
    }

    /**
     * Plain launch without a result and with the title hidden; the enter animation can be
     * overridden only when the context is an Activity.
     */
    public static void startGalleryActivity(Context basecontext, ArrayList<ImageGalleryItem> images)
    {
        Intent intent = new Intent(basecontext, QDGalleryActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES,images);
        intent.putExtra(EXTRA_SHOW_TITLE_NUM,false);
        if (basecontext instanceof Activity)
        {
            basecontext.startActivity(intent);
            Activity activity = (Activity) basecontext;
            activity.overridePendingTransition(R.anim.gallery_anim_in, 0);
        } else
        {
            basecontext.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before initView, which appends one fragment per item to it.
        mFragmentList = new ArrayList<>();
        setContentView(R.layout.activity_common_gallery);
        StatusBarUtils.setTranslucentStatus(this, true);
        setSwipeBackEnable(false);
        // Must run before initView, which reads the style, the title flag and the start position.
        readExtras();
        initView();
        // Needs the fragments built by initView and tvTitle found there.
        initViewPager();
        configActivityData(this,new HashMap<>());
    }

    private void readExtras()
    {
        mGalleryItems = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        mPosition = getIntent().getIntExtra(EXTRA_IMAGE_START,0);
        mMoreIconStyle = getIntent().getIntExtra(EXTRA_MORE_ICON_STYLE,STYLE_NONE);
        // Both defaults reuse STYLE_NONE, which is 0.
        mMaxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, STYLE_NONE);
        mAlbumIndex = getIntent().getIntExtra(EXTRA_ALBUM_INDEX, STYLE_NONE);
        mShowTitleNum = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_NUM,true);
        mSelectedImages = getIntent().getParcelableArrayListExtra(EXTRA_SELECT_IMAGES);
        mResultCode = Activity.RESULT_OK;
    }

    protected void initView()
    {
        mTopBarLayout = findViewById(R.id.top_bar);
        mTopBarLayout.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        if (!mShowTitleNum)
        {
            tvTitle.setVisibility(View.GONE);
        }
        ivBack = findViewById(R.id.ivBack);
        imgMore = findViewById(R.id.imgMore);
        mTvCheck = findViewById(R.id.tv_right_btn);
        mBtnApply = findViewById(R.id.btn_apply);
        mViewPager = findViewById(R.id.view_pager);
        mLoadingView = findViewById(R.id.loadingView);
        // Runs before the fragment loop below, so in STYLE_CHECK the album-built mGalleryItems
        // becomes the pages, or the screen finishes when the album is empty.
        setMoreStyle(mMoreIconStyle);
        ivBack.setOnClickListener(v -> {
            animateTopBar(false);
            // A true result means the fragment will not animate its own exit, so the activity
            // finishes at once; otherwise closing is left to the exit() callback.
            if (mFragmentList.get(mViewPager.getCurrentItem()).exitDragImageView())
            {
                finish();
            }
        });
        // With no items no fragments are made and the ViewPager gets an empty adapter.
        if (mGalleryItems != null && mGalleryItems.size() != 0)
        {
            for (int i = 0; i < mGalleryItems.size(); i++)
            {
                // Only the start page is flagged, so only it gets the initial-position treatment
                // inside GalleryFragment.
                GalleryFragment fragment = GalleryFragment.newInstance(mGalleryItems.get(i), i == mPosition ? true : false);
                fragment.setOnDragAnimListener(this);
                mFragmentList.add(fragment);
                mFragmentList.get(i).setOnExitListener(this);
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            // ARGB colour: semi-transparent black oval behind the back and action icons, so white
            // icons stay readable over bright images.
            shapeDrawable.getPaint().setColor(0x66000000);
            ivBack.setBackground(shapeDrawable);
            imgMore.setBackground(shapeDrawable);
        }
    }

    protected void setMoreStyle(@MoreIconStyle int moreStyle)
    {
        switch (moreStyle)
        {
            case STYLE_MORE:
                imgMore.setVisibility(View.VISIBLE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                DrawableTintUtil.setTintedImage(this, imgMore, R.drawable.vector_gengduo, R.color.white);
                imgMore.setOnClickListener(v -> onMoreClick());
                break;
            case STYLE_DELETE:
                imgMore.setVisibility(View.VISIBLE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                DrawableTintUtil.setTintedImage(this, imgMore, R.drawable.vector_shanchu, R.color.white);
                imgMore.setOnClickListener(v -> removeItem(mCurPosition));
                break;
            case STYLE_CHECK:
                // A missing album or one without photos finishes the screen, because there would
                // be nothing to select.
                PhotoAlbum photoAlbum = PhotoAlbumManager.getInstance().getAlbumByIndex(mAlbumIndex);
                List<Photo> photos = photoAlbum == null ? null : photoAlbum.getPhotos();
                if (photos != null && photos.size() >= 1)
                {
                    mGalleryItems = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++)
                    {
                        mGalleryItems.add(new ImageGalleryItem(photos.get(i).getPath(), ""));
                    }
                    imgMore.setVisibility(View.GONE);
                    mTvCheck.setVisibility(View.VISIBLE);
                    mBtnApply.setVisibility(View.VISIBLE);
                    // Apply is enabled only while at least one photo is preselected;
                    // changeSelection keeps this in step afterwards.
                    boolean buttonEnable =
                        mSelectedImages == null || mSelectedImages.size() <= 0 ? false : true;
                    mBtnApply.setEnabled(buttonEnable);
                    mTvCheck.setOnClickListener(v -> changeSelection(mCurPosition));
                    mBtnApply.setOnClickListener(v ->
                    {
                        // Distinguishes confirming the selection from leaving by back, which keeps
                        // RESULT_OK; finish() sends the selection with either code.
                        mResultCode = 1100;
                        finish();
                    });
                }
                else
                {
                    finish();
                }
                break;
            case STYLE_NONE:
            default:
                imgMore.setVisibility(View.GONE);
                mTvCheck.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.GONE);
                break;
        }
    }

    protected void onMoreClick()
    {
        if (mViewPager != null)
        {
            // Uses the pager's current item rather than mCurPosition, so the page that was settled
            // on is saved.
            int currentItem = mViewPager.getCurrentItem();
            ImageGalleryItem item = mGalleryItems.get(currentItem);
            if (item != null)
            {
                showSaveImageBottomSheet(item);
            }
        }
    }

    @Override
    protected boolean needFitsSystemWindows()
    {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent()
    {
        return true;
    }

    private void initViewPager()
    {
        mAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        mAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side alive, so nearby images do not reload when swiping back and
        // forth.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // onPageScrolled fires continually while dragging, so the check badge follows the
                // page under the finger; the bounds check covers an empty or shrunk list.
                if (mGalleryItems != null && position > -1 && position < mGalleryItems.size())
                {
                    mCurPosition = position;
                    ImageGalleryItem item = mGalleryItems.get(position);
                    int checkIndex = -1;
                    if (mSelectedImages != null && item != null)
                    {
                        checkIndex = mSelectedImages.indexOf(item);
                    }
                    updateSelectionBtn(checkIndex);
                }
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // The title is refreshed only once the pager starts settling after a release, not
                // on each scroll frame.
                if (state == ViewPager.SCROLL_STATE_SETTLING)
                {
                    int currentItem = mViewPager.getCurrentItem();
                    // Shown 1-based: current item 2 of 5 pages reads "3/5".
                    tvTitle.setText(String.format("%1$d/%2$d", currentItem + 1, mAdapter.getCount()));
                }
            }
        });
        // Initial title before any scroll, from the start position.
        tvTitle.setText(String.format("%1$d/%2$d", mPosition + 1, mAdapter.getCount()));
    }

    @Override
    public void exit()
    {
        finish();
    }

    @Override
    public void onExitBefore()
    {
        // Hides the bar before a fragment's exit animation so it does not stay over the shrinking
        // image.
        if (mTopBarLayout != null)
        {
            mTopBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        animateTopBar(false);
        // The fragment decides first; the default back handling runs only when it returns true.
        if (mFragmentList.get(mViewPager.getCurrentItem()).onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {

    }

    public void animateTopBar(boolean show)
    {
        if (show)
        {
            // Showing starts from transparent and 25px up, and the bar becomes visible at
            // animation start. Hiding does the reverse and turns invisible only at the end, so the
            // fade stays on screen. onSingleTap relies on that visibility to choose which way to
            // go.
            mTopBarLayout.setAlpha(0f);
            mTopBarLayout.setTranslationY(-25f);
            mTopBarLayout.animate().alpha(1f).translationY(0).setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    mTopBarLayout.setVisibility(View.VISIBLE);
                }
            }).start();
        } else
        {
            mTopBarLayout.setAlpha(1f);
            mTopBarLayout.setTranslationY(0f);
            mTopBarLayout.animate().alpha(0f).translationY(-25f).setListener(new AnimatorListenerAdapter()
            {

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    mTopBarLayout.setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }

    @Override
    public void onSingleTap()
    {
        animateTopBar(mTopBarLayout.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onViewDrag(float alpha)
    {
        currentAlpha = alpha;
        mTopBarLayout.setAlpha(currentAlpha);
        // The bar slides up by its own height scaled by how far it faded: alpha 0.4 on a 100px bar
        // gives 1 - 0.4 = 0.6, so translationY is -60.
        currentTranslationY = -mTopBarLayout.getHeight() * (1 - alpha);
        mTopBarLayout.setTranslationY(currentTranslationY);
    }

    @Override
    public void onDraggingRebound()
    {
        // A drag that did not exit brings the bar back with the normal show animation.
        animateTopBar(true);
    }

    public void onPhotoViewLongClick(ImageGalleryItem item)
    {
        // Long press offers saving only in STYLE_MORE.
        if (mMoreIconStyle == STYLE_MORE)
        {
            showSaveImageBottomSheet(item);
        }
    }

    private void showSaveImageBottomSheet(ImageGalleryItem itemData)
    {
        new BottomSheetDialog.Builder(this).addItemWithState(getString(R.string.baocun_tupian), false, false).setOnItemClickListener((bottomSheet, target, which, tag) -> {
            bottomSheet.dismiss();
            // Request code 11002 is the same one onRequestPermissionsResult checks. On true the
            // save starts at once; otherwise the item is kept so the grant can resume it.
            if (PermissionUtils.requestStoragePermission(QDGalleryActivity.this, 11002))
            {
                saveImage(itemData);
            } else
            {
                // kept until the permission result arrives
                globalImageData = itemData;
            }
        }).create().show();
    }

    /**
     * Item waiting for the storage-permission result; only one is held, so a newer request
     * replaces it.
     */
    private ImageGalleryItem globalImageData;

    private void saveImage(ImageGalleryItem item)
    {
        String url = item == null ? null : item.getBigImageUrl();
        // The loading tip is shown on subscribe and skipped while finishing. The blocking download
        // runs on the IO pool, and the result is handled on the main thread, where both outcomes
        // cancel the tip.
        Observable.just(url)
                .doOnSubscribe(() -> {
                    if (!isFinishing())
                    {
                        mLoadingView.showLoading(getString(R.string.zhengzaibaocun));
                    }
                })
                .observeOn(Schedulers.from(ThreadPools.getIoPool()))
                .map(this::doSaveImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onSaveSuccess(s), e -> onSaveError(e));
    }

    /**
     * Downloads the image and copies it into the save directory.
     *
     * @param imageUrl 图片路径
     * @return path of the saved file, or "-1" if loading failed
     */
    @SuppressWarnings("unchecked")
    private String doSaveImage(String imageUrl)
    {
        File saveFile = null;
        try
        {
            // Integer.MIN_VALUE in both sizes is Glide's original-size value, so the full image
            // file is fetched; get() blocks, which is why this runs off the main thread.
            File yourFile = Glide.with(getApplicationContext())
                    .asFile()
                    .load(imageUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            File destinationDir = new File(QDConfig.getImageSavePath());
            Source source = Okio.source(yourFile);
            if (source != null)
            {
                // Timestamped name, with the extension picked by content so GIFs keep animating:
                // "IMG" plus the current milliseconds plus ".gif" or ".jpg".
                String fileName = "IMG" + System.currentTimeMillis() + (CommonUtils.isGifFile(yourFile) ? ".gif" : ".jpg");
                saveFile = ImageFileUtil.writeToFile(source, destinationDir, fileName);
                // Asks the media scanner to index the new file so gallery apps see it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(saveFile)));
            }
            return saveFile.getAbsolutePath();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            // Restores the interrupt flag that get() cleared, so the IO thread still sees it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e)
        {
            e.printStackTrace();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // Caught failures come back as the "-1" marker, which onSaveSuccess turns into the failure
        // toast; any other exception reaches onSaveError instead.
        return "-1";
    }

    private void onSaveSuccess(String result)
    {
        mLoadingView.cancelLoading();
        // The download's "-1" marker is treated as a failure.
        if ("-1".equals(result))
        {
            QDToast.show(this, getString(R.string.baocunshibai), Toast.LENGTH_SHORT);
            return;
        }
        QDToast.show(this, getString(R.string.baocunchenggong), Toast.LENGTH_SHORT);
    }

    private void onSaveError(Throwable e)
    {
        mLoadingView.cancelLoading();
        QDToast.show(this, getString(R.string.baocunshibai), Toast.LENGTH_SHORT);
    }

    private void removeItem(int position)
    {
        // Out-of-range positions give null, so nothing is removed; the screen still counts as
        // changed.
        ImageGalleryItem item = getItemByPosition(position);
        int indexOf =
            mGalleryItems == null || item == null ? -1 : mGalleryItems.indexOf(item);
        if (mGalleryItems != null && item != null && indexOf > -1)
        {
            mGalleryItems.remove(item);
            mFragmentList.remove(item);
            // The adapter shares the mFragmentList object, so removing by position through it
            // shrinks mFragmentList too and keeps it aligned with mGalleryItems.
            mAdapter.setFragments(mFragmentList);
            mAdapter.removeFragment(position);
            // getItemPosition now returns POSITION_NONE for the removed fragment, so the pager
            // drops its page.
            mAdapter.notifyDataSetChanged();
            tvTitle.setText(String.format("%1$d/%2$d", mViewPager.getCurrentItem() + 1, mAdapter.getCount()));
        }
        mDataChanged = true;
        // Deleting the last image closes the screen, and finish() then returns an empty list.
        if (mGalleryItems == null || mGalleryItems.size() < 1)
        {
            finish();
        }
    }

    protected ImageGalleryItem getItemByPosition(int position)
    {
        return mGalleryItems != null && position > -1 && position < mGalleryItems.size() ?
                mGalleryItems.get(position) : null;
    }

    @Override
    public void finish()
    {
        // After deletions the remaining URLs are returned in page order. Otherwise the selection,
        // if any, is returned. With neither, no result is set.
        if (mDataChanged)
        {
            ArrayList<String> photos = new ArrayList<>();
            for (int i = 0; i < (mGalleryItems == null ? 0 : mGalleryItems.size()); i++)
            {
                ImageGalleryItem item = mGalleryItems.get(i);
                if (item != null)
                {
                    photos.add(item.getBigImageUrl());
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("SELECTED_PHOTOS", photos);
            setResult(mResultCode, intent);
        }
        else
        {
            if (mSelectedImages != null)
            {
                ArrayList<String> photos = new ArrayList<>();
                for (int i = 0; i < mSelectedImages.size(); i++)
                {
                    ImageGalleryItem item = mSelectedImages.get(i);
                    if (item != null)
                    {
                        photos.add(item.getBigImageUrl());
                    }
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SELECTED_PHOTOS", photos);
                setResult(mResultCode, intent);
            }
        }
        super.finishDisAnim();
    }

    private class GalleryPagerAdapter extends FragmentPagerAdapter
    {
        private List<GalleryFragment> fragments;

        public GalleryPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Negative positions are ignored; a position at or past the end is not guarded.
         */
        public void removeFragment(int position)
        {
            if (position >= 0)
            {
                fragments.remove(position);
            }
        }

        public void setFragments(List<GalleryFragment> fragments)
        {
            this.fragments = fragments;
        }

        public GalleryFragment getFragment(int position)
        {
            return fragments.get(position);
        }

        /**
         * Returning the fragment's current index lets pages shift after a removal, and
         * POSITION_NONE makes the pager destroy pages whose fragment is gone.
         */
        @Override
        public int getItemPosition(@NonNull Object object)
        {
            int indexOf = fragments.indexOf(object);
            return indexOf < 0 ? POSITION_NONE : indexOf;
        }

        @Override
        public Fragment getItem(int position)
        {
            return getFragment(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Identity of the fragment, so a page keeps its tag when earlier pages are removed.
            return System.identityHashCode(getFragment(position));
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }
    }

    /**
     * Toggles the photo at the position: removing it clears the badge, while adding it must pass
     * the size check and the count limit. Adding appends at the end, so its badge is the new size;
     * the third pick shows "3".
     */
    private void changeSelection(int position)
    {
        ImageGalleryItem itemData = null;
        if (mGalleryItems != null)
        {
            itemData = mGalleryItems.get(position);
        }
        if (itemData == null)
        {
            return;
        }
        if (mSelectedImages == null)
        {
            mSelectedImages = new ArrayList<>();
        }
        int checkIndex = mSelectedImages.indexOf(itemData);
        if (checkIndex > -1)
        {
            mSelectedImages.remove(itemData);
            updateSelectionBtn(-1);
        }
        else
        {
            String imageUrl = itemData.getBigImageUrl();
            // Too-large photos are refused with a toast, and the selection stays as it was.
            if (!ImageSizeUtil.isWithinSizeLimit(imageUrl, 10))
            {
                QDToast.show(this, getString(R.string.tupian_guoda_tishi2), Toast.LENGTH_SHORT);
                return;
            }
            else if ((mSelectedImages.size() + 1) > mMaxSelectCount)
            {
                QDToast.show(this, String.format(getString(R.string.tupianshushangxiantishi), mMaxSelectCount)
                        , Toast.LENGTH_SHORT);
                return;
            }
            else
            {
                mSelectedImages.add(itemData);
                updateSelectionBtn(mSelectedImages.size() - 1);
            }
        }
        // Runs after both removal and addition, so apply turns off as soon as the selection is
        // empty.
        boolean buttonEnable =
            mSelectedImages == null || mSelectedImages.size() <= 0 ? false : true;
        mBtnApply.setEnabled(buttonEnable);
    }

    private void updateSelectionBtn(int checkIndex)
    {
        // A negative index means the current page is not selected; the badge shows the 1-based
        // pick order.
        if (checkIndex > -1)
        {
            mTvCheck.setSelected(true);
            mTvCheck.setText(String.valueOf(checkIndex + 1));
        }
        else
        {
            mTvCheck.setSelected(false);
            mTvCheck.setText("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11002)
        {
            // The result is re-checked here instead of reading grantResults, and nothing happens
            // on platforms without runtime permissions.
            if (ScreenUtil.supportsRuntimePermissions())
            {
                boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
                if (granted)
                {
                    // Resumes the save held back in showSaveImageBottomSheet.
                    saveImage(globalImageData);
                }
                else
                {
                    // Denied: the storage guide dialog the other image savers show
                    // (ChapterShareActivity, FileBrowserActivity); it does not finish this screen.
                    PermissionGuideDialog guideDialog = new PermissionGuideDialog(this, false);
                    guideDialog.setCanceledOnTouchOutside(false);
                    guideDialog.setShowPrimaryItem(false);
                    guideDialog.setShowQuaternaryItem(false);
                    guideDialog.setShowSecondaryItem(true);
                    guideDialog.setGranted(true);
                    guideDialog.show();
                }
            }
        }
    }
}

/*
 * Lets the user pick local photos, GIFs or videos from the device's albums and returns the chosen
 * file paths to the caller. onCreate reads the Intent options, builds a two-page pager (page 0 is
 * the photo grid, page 1 is the album list), then loads albums asynchronously through
 * MediaStoreUtil. The callback stores them in the PhotoAlbumManager singleton, which every method
 * reads through mCurAlbumIndex. Tapping a photo opens a gallery preview under request 7003. Submit
 * returns the selection as "SELECTED_PHOTOS". getIntentExtra must run before initContentView,
 * because both fragments are built from the option fields.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.skin.SkinManager2;

import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoCheckListener;
import com.jaltelio.QDReader.repository.entity.photo.OnPhotoClickListener;
import com.jaltelio.QDReader.repository.entity.photo.Photo;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbum;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbumManager;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.fragment.PhotoAlbumListFragment;
import com.jaltelio.QDReader.ui.fragment.PhotoPickerFragment;
import com.jaltelio.QDReader.util.MediaStoreUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One listener object serves the title bar, the bottom bar and both fragments, so each callback
 * works out which page is showing from mViewPager.getCurrentItem().
 */
public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener, OnPhotoClickListener, OnPhotoCheckListener {
    private TextView mSubmitTv;
    private TextView mChangeAlbumTv;
    private TextView mAlbumNameTv;
    private QDNoScrollViewPager mViewPager;
    private PhotoPickerFragment mPhotoPickerFragment;
    private PhotoAlbumListFragment mAlbumListFragment;
    private TextView mPreviewTv;
    private View mBottomView;

    /**
     * Index into PhotoAlbumManager's album list. It starts at 0, is changed only when an album is
     * tapped on page 1, and is read by getCurrentAlbum.
     */
    private int mCurAlbumIndex;

    private boolean mShowGif;
    private boolean mPreviewEnable;
    /**
     * Clamped to at least 0 in getIntentExtra; mMaxCountToast is then raised to be no smaller than
     * this.
     */
    private int mMaxCount;
    private int mMaxCountToast;
    private int mColumnNum;

    // 0: photos and gifs, 1: photos only, 2: videos only
    private int mLoadingType = 0;
    private PermissionGuideDialog dialog;

    /**
     * Fixed two-page adapter: position 1 is the album list and every other position is the photo
     * grid.
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {
        PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            AppMethodBeat.i(18093);
            // If the FragmentManager already holds exactly two fragments, the fields are pointed
            // at them instead of the fresh instances made in initContentView, so later calls reach
            // fragments that are actually attached. If a cast fails, the exception is logged and
            // each field keeps the value it had.
            List<Fragment> list = fm == null ? null : fm.getFragments();
            if (list != null && list.size() == 2) {
                try {
                    mPhotoPickerFragment = ((PhotoPickerFragment) list.get(0));
                    mAlbumListFragment = ((PhotoAlbumListFragment) list.get(1));
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            AppMethodBeat.o(18093);
        }

        @Override
        public Fragment getItem(int position) {
            AppMethodBeat.i(18106);
            // Fragments are created here only if no instance exists yet, with the same options
            // initContentView uses.
            if (position == 1) {
                if (mAlbumListFragment == null) {
                    mAlbumListFragment = PhotoAlbumListFragment.newInstance();
                }
                AppMethodBeat.o(18106);
                return mAlbumListFragment;
            } else {
                if (mPhotoPickerFragment == null) {
                    mPhotoPickerFragment = PhotoPickerFragment.newInstance(mShowGif, mPreviewEnable, mColumnNum,
                            mMaxCount, mMaxCountToast, null, mLoadingType);
                }
                AppMethodBeat.o(18106);
                return mPhotoPickerFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Pushes the current album's photos into the grid, which may be null when no album exists at
     * mCurAlbumIndex, then asks the grid to redraw.
     */
    private void bindPhotoList() {
        AppMethodBeat.i(19528);
        if (mPhotoPickerFragment != null) {
            mPhotoPickerFragment.setPhotoList(getCurrentPhotoList());
            mPhotoPickerFragment.notifyDataSetChanged();
        }
        AppMethodBeat.o(19528);
    }

    private void bindAlbumList() {
        AppMethodBeat.i(19540);
        if (mAlbumListFragment != null) {
            mAlbumListFragment.setPhotoAlbums(PhotoAlbumManager.getInstance().getAlbumList());
            mAlbumListFragment.notifyDataSetChanged();
        }
        AppMethodBeat.o(19540);
    }

    /**
     * Returns null when the album manager has no album at mCurAlbumIndex, for example before
     * loading finishes or when the device has no albums.
     */
    public List<Photo> getCurrentPhotoList() {
        AppMethodBeat.i(19804);
        PhotoAlbum album = getCurrentAlbum();
        List<Photo> list = album == null ? null : album.getPhotos();
        AppMethodBeat.o(19804);
        return list;
    }

    private PhotoAlbum getCurrentAlbum() {
        AppMethodBeat.i(19798);
        PhotoAlbum albumAt = PhotoAlbumManager.getInstance().getAlbumByIndex(mCurAlbumIndex);
        AppMethodBeat.o(19798);
        return albumAt;
    }

    /**
     * Builds two lists for the gallery: selectedList from the grid's selected paths and imageList
     * from every item of the current album. A negative currentIndex means the preview button was
     * used, so the preview starts at the grid's first selected index instead.
     */
    private void openPreview(View v, int currentIndex) {
        AppMethodBeat.i(19815);
        ArrayList<ImageGalleryItem> selectedList = new ArrayList<>();
        List<String> paths = mPhotoPickerFragment == null ? null : mPhotoPickerFragment.getSelectedPhotos();

        if (currentIndex < 0) {
            currentIndex = mPhotoPickerFragment == null ? 0 : mPhotoPickerFragment.getFirstSelectedIndex();
        }

        ImageGalleryItem model;
        for (int i = 0; i < (paths == null ? 0 : paths.size()); i++) {
            model = new ImageGalleryItem(paths.get(i),"");

            // The same view v is used for every selected item, so they all share one exit position
            // and size. The gallery animation has no per-item geometry.
            if(v != null){
                int[] location = new int[2] ;
                int[] size = new int[2] ;
                //获取当前view的坐标
                location[0] = 0 ;
                location[1] = 0 ;
                size[0] = v.getWidth();
                size[1] = v.getHeight();
                // After getLocationInWindow fills the view's top-left corner, half the width and
                // height are added to get its centre. For a 50x40 view at (100,200), the exit
                // location becomes (125,220) and the size is (50,40).
                v.getLocationInWindow(location);
                location[0] += v.getWidth()/2;
                location[1] += v.getHeight()/2;
                size[0] = v.getWidth();
                size[1] = v.getHeight();

                model.setImg_size(size);
                model.setExit_location(location);
            }
            selectedList.add(model);
        }

        List<Photo> photos = getCurrentPhotoList();
        // An empty or missing album aborts here, after the selected list has already been built,
        // so no gallery is launched. The trace exit call has to come before this early return as
        // well.
        if (photos == null || photos.size() < 1) {
            AppMethodBeat.o(19815);
            return;
        }

        ArrayList<ImageGalleryItem> imageList = new ArrayList<>();
        for (int i = 0; i < (photos.size()); i++) {
            imageList.add(new ImageGalleryItem(photos.get(i).getPath(),"",photos.get(i).getType()));
        }

        QDUIGalleryActivity.GalleryOptions builder = new QDUIGalleryActivity.GalleryOptions();
        builder.setImages(imageList);
        builder.setMaxSelectCount(mMaxCount);
        builder.setSelectedImages(selectedList);
        builder.setStartPosition(currentIndex);
        builder.setMoreIconStyle(3);
        builder.setResultKeyword("SELECTED_PHOTOS");
        // Loading type 2 is the videos-only mode chosen in getIntentExtra.
        builder.setOnlyShowVideo(mLoadingType == 2);
        builder.setAnimationType(2);
        // The gallery result returns through onActivityResult under the same request code, 7003.
        builder.build().start(this, 7003);
        AppMethodBeat.o(19815);
    }

    private void showLoading(boolean show) {
        AppMethodBeat.i(19511);
        if (mPhotoPickerFragment != null) {
            mPhotoPickerFragment.showLoading(show);
        }
        AppMethodBeat.o(19511);
    }

    /**
     * Fills the options with defaults. For example, MAX_COUNT -3 becomes 0, and MAX_COUNT 9 with
     * MAX_COUNT_TOAST 5 gives a toast limit of 9. ONLY_SHOW_VIDEO takes priority over SHOW_GIF
     * when choosing mLoadingType: 2 for videos, otherwise 0 with GIFs or 1 without.
     */
    protected void getIntentExtra() {
        AppMethodBeat.i(19472);
        Intent intent = getIntent();
        if (intent != null) {
            mShowGif = intent.getBooleanExtra("SHOW_GIF", false);
            mPreviewEnable = intent.getBooleanExtra("PREVIEW_ENABLED", true);
            mMaxCount = Math.max(intent.getIntExtra("MAX_COUNT", 9), 0);
            mMaxCountToast = Math.max(mMaxCount, intent.getIntExtra("MAX_COUNT_TOAST", 0));
            boolean useVideo = intent.getBooleanExtra("ONLY_SHOW_VIDEO", false);
            if (useVideo) {//优先显示视频
                mLoadingType = 2;
            } else {
                mLoadingType = mShowGif ? 0 : 1;
            }
            mColumnNum = intent.getIntExtra("COLUMN", 3);
        } else {
            mShowGif = false;
            mLoadingType = 1;
            mPreviewEnable = true;
            mMaxCount = 9;
            mMaxCountToast = 9;
            mColumnNum = 3;
        }

        AppMethodBeat.o(19472);
    }

    protected void initContentView() {
        AppMethodBeat.i(19507);
        mChangeAlbumTv = ((TextView) findViewById(R.id.tv_album));
        mChangeAlbumTv.setOnClickListener(this);
        mAlbumNameTv = ((TextView) findViewById(R.id.tv_title));
        View cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this);

        // The initial title depends on the media type. Once albums load, updateTitleBar replaces
        // it with the album name.
        if(mLoadingType == 2){
            mAlbumNameTv.setText(R.string.brt);
        }else {
            mAlbumNameTv.setText(R.string.brw);
        }

        mViewPager = ((QDNoScrollViewPager) findViewById(R.id.container));

        mPhotoPickerFragment = PhotoPickerFragment.newInstance(mShowGif, mPreviewEnable, mColumnNum, mMaxCount,
                mMaxCountToast, null, mLoadingType);
        mAlbumListFragment = PhotoAlbumListFragment.newInstance();
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(photoPagerAdapter);
        mViewPager.setCurrentItem(0);

        mBottomView = findViewById(R.id.bottom);
        mPreviewTv = ((TextView) findViewById(R.id.tv_preview));
        // Preview and submit start disabled. Only onPhotoCheck, through updateBottomView, turns
        // them on once something is selected.
        mPreviewTv.setEnabled(false);
        mPreviewTv.setOnClickListener(this);
        mSubmitTv = ((TextView) findViewById(R.id.submit_txt));
        mSubmitTv.setEnabled(false);
        mSubmitTv.setOnClickListener(this);
        AppMethodBeat.o(19507);
    }

    /**
     * Runs from onCreate and again after storage permission is granted. The grid shows its loading
     * state until the callback replaces the shared album list and rebinds both pages and the
     * title.
     */
    protected void loadLocalPhotos() {
        AppMethodBeat.i(19571);
        showLoading(true);
        MediaStoreUtil.loadPhotoAlbums(this, mLoadingType, new MediaStoreUtil.AlbumResultCallback() {
            @Override
            public void onAlbumsLoaded(List<PhotoAlbum> albums) {
                AppMethodBeat.i(17132);
                PhotoAlbumManager.getInstance().setAlbumList(albums);
                showLoading(false);
                bindPhotoList();
                bindAlbumList();
                updateTitleBar();
                AppMethodBeat.o(17132);
            }
        });
        AppMethodBeat.o(19571);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(19408);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7003){
            if (resultCode == RESULT_OK) {
                if (mPhotoPickerFragment != null) {
                    mPhotoPickerFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (resultCode == 1100) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        AppMethodBeat.o(19408);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19393);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        getIntentExtra();
        initContentView();
        loadLocalPhotos();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19393);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(19436);
        super.onDestroy();
        // The album list lives in a singleton, so it is emptied here and is not kept after this
        // screen is gone.
        PhotoAlbumManager.getInstance().clear();
        AppMethodBeat.o(19436);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(19448);
        // Back on the album page returns to the grid instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewPager.getCurrentItem() == 1) {
            showPhotoPickerFragment();
            AppMethodBeat.o(19448);
            return true;
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(19448);
        return onKeyDown;
    }

    @Override
    public boolean onPhotoCheck(int index, Photo photo, int total) {
        AppMethodBeat.i(19789);
        updateBottomView(total > 0);
        AppMethodBeat.o(19789);
        return true;
    }

    @Override
    public void onPhotoClick(View view, int position) {
        AppMethodBeat.i(19778);
        // On the album page, position is an album index. The grid's selection is cleared and the
        // bottom buttons are disabled before the new album is shown. On the grid page, position is
        // the tapped photo and becomes the preview start.
        if (mViewPager.getCurrentItem() == 1) {
            mCurAlbumIndex = position;
            mPhotoPickerFragment.clearSelection();
            updateBottomView(false);
            showPhotoPickerFragment();
        } else {
            openPreview(view, position);
        }
        AppMethodBeat.o(19778);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(19429);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request 11002, and only when ScreenUtil reports that permission checks
        // apply. Granted storage access reloads the albums; otherwise a guide dialog is shown that
        // cannot be dismissed by touching outside it.
        if (requestCode == 11002 && ScreenUtil.isPermissionCheckNeeded()) {
            if (PermissionUtils.checkPermissionsGranted(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {//有权限
                loadLocalPhotos();
            } else {//无权限
                dialog = new PermissionGuideDialog(this, true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setShowPrimaryItem(false);
                dialog.setShowQuaternaryItem(false);
                dialog.setShowSecondaryItem(true);
                dialog.setGranted(true);
                dialog.show();
            }
        }
        AppMethodBeat.o(19429);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19766);
        int id = v.getId();
        // Cancel on the album page only goes back to the grid; on the grid it closes the screen.
        if (id == R.id.tv_cancel) {
            if (mViewPager.getCurrentItem() == 1) {
                showPhotoPickerFragment();
            } else {
                finish();
            }
        } else if (id == R.id.submit_txt) {
            Intent data = new Intent();
            ArrayList<String> photos = mPhotoPickerFragment == null ? null : mPhotoPickerFragment.getSelectedPhotos();
            // With nothing selected, finish runs without setResult, so the caller gets Android's
            // default cancelled result.
            if (photos != null && photos.size() > 0) {
                data.putStringArrayListExtra("SELECTED_PHOTOS", photos);
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (id == R.id.tv_preview) {
            // -1 tells openPreview to start at the first selected photo.
            openPreview(v,-1);
        } else if (id == R.id.tv_album) {
            showAlbumListFragment();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19766);
    }

    /**
     * The grid is rebound before switching so it shows the album just chosen. The title is updated
     * after setCurrentItem because updateTitleBar reads the current page.
     */
    protected void showPhotoPickerFragment() {
        AppMethodBeat.i(19519);
        bindPhotoList();
        mViewPager.setCurrentItem(0);
        updateTitleBar();
        AppMethodBeat.o(19519);
    }

    protected void showAlbumListFragment() {
        AppMethodBeat.i(19531);
        bindAlbumList();
        mViewPager.setCurrentItem(1);
        updateTitleBar();
        AppMethodBeat.o(19531);
    }

    /**
     * Keeps the preview and submit buttons' enabled state and text colour in step. Both use the
     * same disabled colour.
     */
    private void updateBottomView(boolean enabled) {
        AppMethodBeat.i(19569);
        mPreviewTv.setEnabled(enabled);
        mPreviewTv.setTextColor(SkinManager2.getColor(enabled ? R.color.a2a : R.color.a26));
        mSubmitTv.setEnabled(enabled);
        mSubmitTv.setTextColor(SkinManager2.getColor(enabled ? R.color.zm : R.color.a26));
        AppMethodBeat.o(19569);
    }

    /**
     * The album page hides the album switch (INVISIBLE keeps its layout space) and the bottom bar.
     * The grid page shows the album name, or the fallback title when no album is loaded. The
     * bottom bar is shown only if that album has at least one item.
     */
    private void updateTitleBar() {
        AppMethodBeat.i(19558);
        if (mViewPager.getCurrentItem() == 1) {
            mChangeAlbumTv.setVisibility(View.INVISIBLE);
            mAlbumNameTv.setText(getString(R.string.css));
            mBottomView.setVisibility(View.GONE);
        } else {
            mChangeAlbumTv.setVisibility(View.VISIBLE);
            PhotoAlbum currentAlbum = getCurrentAlbum();
            mAlbumNameTv.setText(currentAlbum == null ? getString(R.string.css) : currentAlbum.getName());
            List<Photo> photos = getCurrentPhotoList();
            if (photos == null || photos.size() < 1) {
                mBottomView.setVisibility(View.GONE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
        AppMethodBeat.o(19558);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

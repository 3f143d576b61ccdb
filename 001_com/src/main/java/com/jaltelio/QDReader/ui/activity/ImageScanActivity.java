/*
 * Hosts a three-page pager for choosing an image and optionally clipping it, driven by intent
 * extras read in onCreate. The pages are an ImageScanView, which loads at once, an ImageGroupView
 * and an ImageClipView, and any page that implements DataLoader loads its data when selected. The
 * pages share state through the public getters and setters for the image path, child list and
 * title, and move between pages through goToView. When clipping is turned off, asking for the clip
 * page instead saves the image as a temporary avatar path and closes with result -1.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.screenshot.utils.BitmapUtil;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.other.DataLoader;
import com.jaltelio.QDReader.ui.widget.ImageClipView;
import com.jaltelio.QDReader.ui.widget.ImageGroupView;
import com.jaltelio.QDReader.ui.widget.ImageScanView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageScanActivity extends BaseActivity {
    /**
     * Static, so it is shared beyond any one instance; onCreate sets it from the "clipType" extra
     * and onDestroy resets it to false, so a later launch without that extra does not inherit an
     * old value.
     */
    public static boolean isRectClip = false;
    private QDViewPagerAdapter adapter;
    private List<String> mChildList;
    private ImageClipView mClipImageView;
    private ImageGroupView mImageListView;
    private String mImagePath;
    private ImageScanView mImageScanView;
    private String mTitle;
    /**
     * The order pages are added in fixes the indexes used by goToView and the "PageIndex" extra: 0
     * is the scan view, 1 the group view, 2 the clip view.
     */
    private ArrayList<View> mViewArray;
    private QDNoScrollViewPager mViewPager;
    private int pageIndex = 0;
    private String filePath = "";
    public int type = 0;
    /**
     * Defaults to true and is overwritten from the "isClip" extra in onCreate; false turns a
     * request for page 2 into save-and-finish.
     */
    private boolean isClip = true;

    public ImageScanActivity() {
    }

    private void configViewPager() {
        AppMethodBeat.i(23495);
        this.mViewArray = new ArrayList<>();
        ImageScanView imageScanView = new ImageScanView(this);
        this.mImageScanView = imageScanView;
        // Only the first page is loaded here; the other two load when selected, through the
        // listener below.
        imageScanView.loadData();
        this.mViewArray.add(this.mImageScanView);
        ImageGroupView imageGroupView = new ImageGroupView(this);
        this.mImageListView = imageGroupView;
        this.mViewArray.add(imageGroupView);
        ImageClipView imageClipView = new ImageClipView(this);
        this.mClipImageView = imageClipView;
        this.mViewArray.add(imageClipView);
        QDViewPagerAdapter qDViewPagerAdapter = new QDViewPagerAdapter(this.mViewArray);
        this.adapter = qDViewPagerAdapter;
        this.mViewPager.setAdapter(qDViewPagerAdapter);
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override 
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override 
            public void onPageSelected(int position) {
                AppMethodBeat.i(20493);
                View view = ImageScanActivity.this.mViewArray.get(position);
                // Pages that do not implement DataLoader are left as they are.
                if (view instanceof DataLoader) {
                    ((DataLoader)view).loadData();
                }
                AppMethodBeat.o(20493);
            }

            @Override 
            public void onPageScrollStateChanged(int state) {
            }
        });
        AppMethodBeat.o(23495);
    }

    public long getBitmapsize(String path) {
        AppMethodBeat.i(23564);
        // Integer division truncates twice, so the result is in whole megabytes: a 3,000,000-byte
        // file gives 2929, then 2. For a path with no file, File.length() returns 0, so this
        // returns 0.
        long length = new File(path).length() / 1024 / 1024;
        AppMethodBeat.o(23564);
        return length;
    }

    public List<String> getmChildList() {
        return this.mChildList;
    }

    public String getmImagePath() {
        return this.mImagePath;
    }

    public String getmTitle() {
        return this.mTitle;
    }

    public void goToView(int index) {
        AppMethodBeat.i(23551);
        // Index 2 is the clip page; with clipping on, or for any other index, the pager just
        // animates to the page.
        if (this.isClip || index != 2) {
            this.mViewPager.setCurrentItem(index, true);
        } else {
            try {
                String imagePath = this.mImagePath;
                // Re-encodes the current image into a new .jpg under the root directory, named by
                // the current time in milliseconds; if decoding yields null, the original path is
                // used unchanged.
                Bitmap bMapFromPath = BitmapUtil.getBitmapFromPath(this.mImagePath);
                String savePath = StoragePaths2.getRootDir() + System.currentTimeMillis() + ".jpg";
                if (bMapFromPath != null) {
                    BitmapUtil.saveBitmap(bMapFromPath, savePath, 500);
                } else {
                    savePath = imagePath;
                }
                QDUserManager.getInstance().setTempAvatarPath(savePath);
            } catch (OutOfMemoryError e) {
                QDToast.show(this, getString(R.string.cm3), 0);
            }
            // -1 is the value of Activity.RESULT_OK.
            setResult(-1);
            finish();
        }
        AppMethodBeat.o(23551);
    }

    @Override 
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(23467);
        super.onCreate(bundle);
        setContentView(R.layout.register_mobile_activity);
        this.mViewPager = (QDNoScrollViewPager) findViewById(R.id.mViewPager);
        Intent intent = getIntent();
        // Each extra is read only when present, so otherwise the field defaults stand; isClip
        // differs and falls back to true through getBooleanExtra.
        if (intent != null && intent.hasExtra("PageIndex")) {
            this.pageIndex = intent.getIntExtra("PageIndex", 0);
        }
        if (intent != null && intent.hasExtra("FilePath")) {
            this.filePath = intent.getStringExtra("FilePath");
        }
        if (intent != null && intent.hasExtra("Type")) {
            this.type = intent.getIntExtra("Type", 0);
        }
        if (intent != null && intent.hasExtra("clipType")) {
            isRectClip = intent.getIntExtra("clipType", 0) != 0;
        }
        if (intent != null) {
            this.isClip = intent.getBooleanExtra("isClip", true);
        }
        if (!TextUtils.isEmpty(this.filePath)) {
            setmImagePath(this.filePath);
        }
        // configViewPager must run before goToView, which uses the pager's adapter; with isClip
        // false and a PageIndex of 2, the activity finishes inside onCreate.
        configViewPager();
        goToView(this.pageIndex);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(23467);
    }

    @Override 
    protected void onDestroy() {
        AppMethodBeat.i(23568);
        isRectClip = false;
        super.onDestroy();
        AppMethodBeat.o(23568);
    }

    public void setmChildList(List<String> mChildList) {
        this.mChildList = mChildList;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override 
    protected boolean getFlingBackFeature() {
        return true;
    }

    @Override 
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

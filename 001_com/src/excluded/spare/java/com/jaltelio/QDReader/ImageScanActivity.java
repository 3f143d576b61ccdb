/*
 * Hosts three image views as pages of a no-scroll view pager: a scan view, a detail view and a
 * list view. onCreate reads a starting page, a file path and a media type from the intent. It then
 * builds the pages and moves to the requested one. The file path, page title and image URL list
 * are held in fields with public getters and setters.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.soloader.SoLoaderShim;
import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.ImageDetailView;
import com.jaltelio.QDReader.view.ImageListView;
import com.jaltelio.QDReader.ui.widget.ImageScanView;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageScanActivity extends BaseActivity {

    private String pageTitle;
    private String filePath;
    private List<String> imageUrls;

    private ImageScanView scanView;
    private ImageDetailView detailView;
    private ImageListView listView;
    private QDNoScrollViewPager viewPager;

    ArrayList<View> pageViews;
    private TitledPagerAdapter pagerAdapter;

    private int pageIndex = 0;
    private String intentFilePath = "";
    public int mediaType = 0;

    // Load the native WebP decoder
    static {
        // A missing or unloadable library is only logged, so the class still loads and the
        // activity can start without it.
        try {
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
            QDLog.exception(e);
        }
    }

    public ImageScanActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_mobile_activity);
        viewPager = (QDNoScrollViewPager)findViewById(R.id.mViewPager);

        Intent intent = getIntent();
        // Each extra is read only when present, so absent ones keep the field defaults: page 0, an
        // empty path and media type 0.
        if (intent != null && intent.hasExtra("PageIndex")) {
            this.pageIndex = intent.getIntExtra("PageIndex", 0);
        }

        if (intent != null && intent.hasExtra("FilePath")) {
            this.intentFilePath = intent.getStringExtra("FilePath");
        }

        if (intent != null && intent.hasExtra("Type")) {
            this.mediaType = intent.getIntExtra("Type", 0);
        }

        // An empty or null path from the intent leaves filePath unset, so getFilePath then returns
        // null rather than an empty string.
        if (!TextUtils.isEmpty(intentFilePath)) {
            this.setFilePath(intentFilePath);
        }

        // initPages must run first, because goToPage needs the pager to already have its adapter
        // and pages.
        this.initPages();
        this.goToPage(pageIndex);
    }

    private void initPages() {
        pageViews = new ArrayList<View>();
        scanView = new ImageScanView(this);
        scanView.initView();
        // The order of pageViews fixes the pager indexes: 0 is the scan view, 1 the detail view
        // and 2 the list view.
        pageViews.add(scanView);

        detailView = new ImageDetailView(this);
        pageViews.add(detailView);

        listView = new ImageListView(this);
        pageViews.add(listView);

        pagerAdapter = new TitledPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void goToPage(int index) {
        // Scrolls smoothly to the page at index, using the order set in initPages.
        viewPager.setCurrentItem(index, true);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }
}

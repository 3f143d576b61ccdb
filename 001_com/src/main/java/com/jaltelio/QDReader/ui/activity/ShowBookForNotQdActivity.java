/*
 * Shows a cover page for a book passed in through the intent, with a cover image, a blurred copy
 * of it and a title that slides in as the page scrolls. onCreate reads the book before building
 * the views, because initViews hands mBookItem to ShowBookForNotQdView. That view reports a cover
 * URL back through onComplete, and scroll events come back through onScrollChanged. Both the cover
 * and the title react to scrolling through setTitleBarAlpha, which is called once with 0 so the
 * page starts in its resting position.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.view.ShowBookForNotQdView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * 封面书页 非起点书
 */
public class ShowBookForNotQdActivity extends BaseActivity implements QDScrollView.OnScrollListener, View.OnClickListener, ShowBookForNotQdView.CompleteCallback {
    /** 书籍信息 */
    private ShowBookDetailItem mBookItem;
    /** 包含封面和书籍信息的View */
    private ShowBookForNotQdView mShowBookView;
    /** 书籍名称 */
    private TextView mTvBookName;
    /** 封面图 */
    private ImageView mIvCategoryImage;
    /** 封面图(模糊) */
    private ImageView mIvCategoryImageBlur;
    /** 封面图的URL */
    private String mCategoryImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22836);
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close, so the steps below still run after an invalid
        // intent.
        getDataFromIntent(getIntent());
        setContentView(R.layout.showbook_activity_for_notqd);
        // AppMethodBeat.i/o pairs with matching ids bracket each method for Matrix tracing and do
        // not change behaviour.
        setTransparent(true);

        initViews();
        initListeners();

        // With y = 0 the cover images have no offset and the title is GONE.
        setTitleBarAlpha(0);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22836);
    }

    /**
     * 从intent中获取数据
     */
    private void getDataFromIntent(Intent intent) {
        AppMethodBeat.i(22853);
        if ((intent == null) || (!intent.hasExtra("ShowBookDetailItem"))) {
            finish();
        }
        if (intent != null) {
            mBookItem = intent.getParcelableExtra("ShowBookDetailItem");
            // A book with a negative mQDBookId is treated the same as a missing book and closes
            // the screen.
            if (mBookItem == null || mBookItem.mQDBookId < 0) {
                finish();
            }
        }
        AppMethodBeat.o(22853);
    }

    private void initViews() {
        AppMethodBeat.i(22869);
        LinearLayout layoutTitleBar = (LinearLayout) findViewById(R.id.layoutTitleBar);
        mTvBookName = (TextView) findViewById(R.id.tvActivityTitle);

        mIvCategoryImage = (ImageView) findViewById(R.id.book_category_image);
        mIvCategoryImageBlur = (ImageView) findViewById(R.id.book_category_image_blur);
        // The blurred copy stays hidden until the async bitmap load succeeds, so it never appears
        // without the sharp cover behind it.
        mIvCategoryImageBlur.setVisibility(View.INVISIBLE);
        YWImageLoader.getBitmapAsync(mIvCategoryImage.getContext(), mCategoryImageUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(@Nullable Bitmap pBitmap) {
                AppMethodBeat.i(23324);
                mIvCategoryImage.setImageBitmap(pBitmap);
                if (mIvCategoryImageBlur != null) {
                    mIvCategoryImageBlur.setVisibility(View.VISIBLE);
                }
                AppMethodBeat.o(23324);
            }

            @Override
            public void onFail(@Nullable String pMessage) {
            }
        });

        mShowBookView = (ShowBookForNotQdView) findViewById(R.id.viewShowBookForNotQd);
        // This activity is passed twice, as the scroll listener and as the CompleteCallback that
        // delivers the cover URL.
        mShowBookView.setData(mBookItem, this, this);
        AppMethodBeat.o(22869);
    }

    private void initListeners() {
        AppMethodBeat.i(22874);
        findViewById(R.id.tvBackBtn).setOnClickListener(this);
        findViewById(R.id.tvBottomBtn).setOnClickListener(this);
        AppMethodBeat.o(22874);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return true;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(22940);
        int id = view.getId();
        // Both the back button and the bottom button only close the screen, and click tracking
        // runs for every click, including clicks on other views.
        if (id == R.id.tvBackBtn || id == R.id.tvBottomBtn) {
            finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22940);
    }

    @Override
    public void onComplete(String pCategoryImageUrl) {
        AppMethodBeat.i(22930);
        // Only the first non-blank URL is kept and loaded, so later onComplete calls leave the
        // cover unchanged.
        if (StringUtils2.isBlank(mCategoryImageUrl)) {
            mCategoryImageUrl = pCategoryImageUrl;
            YWImageLoader.loadImage(mIvCategoryImage, pCategoryImageUrl);
        }
        AppMethodBeat.o(22930);
    }

    @Override
    public void onScrollChanged(QDScrollView scrollView, int x, int y, int oldx, int oldy) {
        AppMethodBeat.i(22878);
        setTitleBarAlpha(y);
        AppMethodBeat.o(22878);
    }

    /**
     * Despite its name, this method moves views instead of changing alpha. Example: with gp = 100
     * px and 50 dp = 150 px, y = 150 gives images −75 and title 100; y = 300 gives images −100 and
     * title 0.
     */
    public void setTitleBarAlpha(int y) {
        AppMethodBeat.i(22922);
        // The cover moves at half the scroll speed, and its offset is capped at the gp dimension.
        int yDis = (int) (y * 0.5);
        int marginDis = getResources().getDimensionPixelSize(R.dimen.gp);
        if (yDis > marginDis) {
            mIvCategoryImage.setTranslationY(-marginDis);
            mIvCategoryImageBlur.setTranslationY(-marginDis);
        } else {
            mIvCategoryImage.setTranslationY(-yDis);
            mIvCategoryImageBlur.setTranslationY(-yDis);
        }

        if (y > marginDis) {
            int height = DensityUtil.dpToPx(50.0F);
            // The title starts one 50 dp height below its place once scrolling passes gp, then
            // rises as scrolling continues. It is clamped to 0..height.
            int translationY = height - (y - marginDis);
            if (translationY < 0) {
                translationY = 0;
            }
            if (translationY > height) {
                translationY = height;
            }
            Logger.d("y:" + y + ",translationY:" + translationY + ",height:" + height);
            mTvBookName.setTranslationY(translationY);
            mTvBookName.setVisibility(View.VISIBLE);
            // mBookItem must be non-null here, because setTitleBarAlpha dereferences it whenever y
            // exceeds gp.
            mTvBookName.setText(mBookItem.mBookName);
        } else {
            mTvBookName.setVisibility(View.GONE);
        }
        AppMethodBeat.o(22922);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

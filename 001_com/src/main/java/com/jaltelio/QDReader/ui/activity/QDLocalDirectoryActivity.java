/*
 * Shows a two-page pager for a local book, with a chapter list and a bookmark list, and sends the
 * reader's choice back to the caller as an activity result. onCreate sets the orientation from the
 * intent. init then looks up the book by its "BookId" extra and builds both pages, and initTabView
 * opens page 0, or page 1 when "GoToBookmark" is set. Later page changes go through onPageSelected
 * into bindTab, which refreshes the selected page. Tapping a chapter or a bookmark sets RESULT_OK
 * with "type" and "position" extras and finishes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.view.ChapterDirectoryView;
import com.jaltelio.QDReader.ui.view.QDReaderLocalMarkView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDLocalDirectoryActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, QDReaderLocalMarkView.BookMarkItemClickListener, ChapterDirectoryView.OnChapterItemClickListener {
    private boolean fromReaderActivity;
    private BookItem mBookItem;
    private ChapterDirectoryView mDirectoryView;
    private QDReaderLocalMarkView mMarkView;
    private QDUIViewPagerIndicator mPagerIndicator;
    private QDViewPager mViewPager;
    private QDViewPagerAdapter mViewPagerAdapter;
    private ArrayList<View> mViews;
    private ImageView mTxvBack;
    private ArrayList<String> mDirectoryList;
    private int mChapterIndex;
    private boolean mIsInit;
    private boolean mIsTxt;

    /**
     * The page list is created here so that init can append the two pages to it. The directory
     * list is replaced later by the one the intent carries.
     */
    public QDLocalDirectoryActivity() {
        AppMethodBeat.i(22353);
        mViews = new ArrayList<>();
        mDirectoryList = new ArrayList<>();
        AppMethodBeat.o(22353);
    }

    /**
     * Position 0 refreshes the chapter list and position 1 reloads bookmarks. Any other position
     * refreshes nothing but still moves the pager. The early return covers the case where init
     * found no book: every view field is then null, so nothing unbuilt is touched.
     */
    private void bindTab(int position) {
        AppMethodBeat.i(22452);
        if (mDirectoryView == null) {
            AppMethodBeat.o(22452);
            return;
        }
        int state = position;
        if (state == 0) {
            mDirectoryView.showChapters();
        } else if (state == 1) {
            if (mMarkView != null) {
                mMarkView.loadBookMarks();
            }

        }

        if (mViewPager != null)
            mViewPager.setCurrentItem(position, true);

        AppMethodBeat.o(22452);
    }

    private void init() {
        AppMethodBeat.i(22393);
        // A missing "BookId" defaults to 0. If no book matches, init returns before any view is
        // found or built, and bindTab and setListeners then skip their work through their null
        // checks.
        int bookId = getIntent().getIntExtra("BookId", 0);
        mBookItem = QDBookManager.getInstance().getBookById(bookId);
        if (mBookItem == null) {
            AppMethodBeat.o(22393);
            return;
        }
        // The comparison ignores case, so a Type of "TXT" or "Txt" also marks the book as plain
        // text.
        if (mBookItem.Type.equalsIgnoreCase("txt")) {
            mIsTxt = true;
        }
        mChapterIndex = getIntent().getIntExtra("ChapterIndex", 0);
        mDirectoryList = getIntent().getStringArrayListExtra("DirectoryList");
        mTxvBack = findViewById(R.id.btnBack);
        mViewPager = findViewById(R.id.viewPager);
        mPagerIndicator = findViewById(R.id.pagerIndicator);
        mDirectoryView = new ChapterDirectoryView(this, mDirectoryList);
        mDirectoryView.setBookItem(mBookItem);
        mDirectoryView.setChapterIndex(mChapterIndex);
        mDirectoryView.setChapterItemClickListener(this);
        mDirectoryView.setIsTxt(mIsTxt);
        // The order of adds fixes the pager indices. The chapter directory is index 0 and
        // bookmarks index 1, which match the numbers bindTab and initTabView use and the order of
        // the two titles below.
        mViews.add(mDirectoryView);
        mMarkView = new QDReaderLocalMarkView(this, mBookItem._Id);
        mMarkView.setBookMarkItemClickListener(this);
        mViews.add(mMarkView);
        mViewPagerAdapter = new QDViewPagerAdapter(mViews);
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.bfl));
        titles.add(getString(R.string.cb4));
        mViewPagerAdapter.setPageTitles(titles);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With two pages, getCount() - 1 is 1, so the bookmark page is the index passed to
        // setNotInterceptIndex.
        mViewPager.setNotInterceptIndex(mViewPagerAdapter.getCount() - 1);
        mViewPager.addOnPageChangeListener(this);
        mPagerIndicator.setupWithViewPager(mViewPager);
        AppMethodBeat.o(22393);
    }

    private void initTabView() {
        AppMethodBeat.i(22405);
        // A missing extra defaults to false, so the chapter page is the default tab.
        boolean isForBookMark = getIntent().getBooleanExtra("GoToBookmark", false);
        if (isForBookMark) {
            bindTab(1);

        } else {
            bindTab(0);

        }

        AppMethodBeat.o(22405);
    }

    private void setListeners() {
        AppMethodBeat.i(22425);
        if (mViewPager != null) mViewPager.setOnPageChangeListener(this);
        if (mTxvBack != null) mTxvBack.setOnClickListener(this);
        AppMethodBeat.o(22425);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(22481);
        super.finish();
        AppMethodBeat.o(22481);
    }

    @Override
    protected boolean getFlingBackFeature() {
        // Returns false to the base class's fling-back hook for this screen.
        return false;
    }

    @Override
    public void onBookMarkItemClick(long chapterIndex, long chapterOffset) {
        AppMethodBeat.i(22476);
        // The long chapter index and offset are narrowed to int by cast. The third slot is always
        // 0.
        int[] chapterPosition = {(int) chapterIndex, (int) chapterOffset, 0};
        Intent intent = new Intent();
        // "GoToPosition" pairs with an int[] position. The chapter path below pairs "GoToChapter"
        // with a long, so the receiver has to read "position" by "type".
        intent.putExtra("type", "GoToPosition");
        intent.putExtra("position", chapterPosition);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(22476);
    }

    @Override
    public void onChapterItemClick(int chapterIndex) {
        AppMethodBeat.i(22462);
        Intent intent = new Intent();
        intent.putExtra("type", "GoToChapter");
        // The chapter index is widened to long, which is a different type from the int[] the
        // bookmark path puts under the same key.
        intent.putExtra("position", (long) chapterIndex);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(22462);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(22430);
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        }
        // Click tracking runs for every clicked view, not only the back button.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22430);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppMethodBeat.i(22380);
        super.onConfigurationChanged(newConfig);
        // After a configuration change the pager returns to the tab chosen by the "GoToBookmark"
        // extra, not to the tab the user last viewed.
        initTabView();
        AppMethodBeat.o(22380);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22370);
        super.onCreate(savedInstanceState);
        // The orientation is requested before setContentView, from the caller's "IsLandScape"
        // flag. A missing flag gives portrait.
        if (getIntent().getBooleanExtra("IsLandScape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fromReaderActivity = getIntent().getBooleanExtra("fromReaderActivity", false);
        setContentView(R.layout.activity_reader_qddirectory);
        // init must run before setListeners and initTabView, because both read the view fields
        // that init assigns.
        init();
        setListeners();
        initTabView();
        configActivityData(QDLocalDirectoryActivity.this, new HashMap<>());
        AppMethodBeat.o(22370);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(22416);
        // The directory view is released and the page listener removed before the base teardown,
        // and each step is guarded in case init returned early.
        if (mDirectoryView != null) mDirectoryView.onDestroy();
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        super.onDestroy();
        AppMethodBeat.o(22416);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (!mIsInit) {
            mIsInit = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(22440);
        bindTab(position);
        AppMethodBeat.o(22440);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}

/*
 * A table-of-contents screen for an EPUB book, with two pages in a ViewPager: the chapter list at
 * index 0 and the bookmark list at index 1. Chapter and bookmark taps either open QDReaderActivity
 * or return the choice to the caller as an activity result, depending on whether FromSource is
 * "bookinfo". The buy button opens a FullChapterBuyDialog that is created once and reused. That
 * dialog is shown again after a charge result of 0 or after requests 100 and 119 return.
 * mTabIndex, which is set only by bindTab, decides whether a returning result resyncs the
 * bookmarks.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.ui.view.BookMarkDirectoryView;
import com.jaltelio.QDReader.ui.view.NoteMarkListView;
import com.jaltelio.QDReader.ui.view.ChapterDirectoryView2;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class QDEpubDirectoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ChapterDirectoryView2.ChapterItemClickListener, NoteMarkListView.OnBookMarkItemClickListener, QDTabView.TabViewClickListener, ChapterDirectoryView2.BuyButtonClickListener {
    private static final String TAG = "QDEpubDirectory____";
    /**
     * Created on the first buy click and kept for the rest of the activity's life; onDestroy
     * releases it.
     */
    FullChapterBuyDialog batchOrderdialog;
    private ImageView chapterReverse;
    private boolean fromReaderActivity;
    private int mCategoryId;
    private ChapterDirectoryView2 mDirectoryView;
    private String mFromSource;
    private boolean mHasRefreshBookMask;
    private boolean mIsBuyVipChapter;
    /**
     * Stays false until a tab click or page scroll, so onPageSelected does not record mTabIndex
     * before then.
     */
    private boolean mIsInit;
    private boolean mIsReDownloadChapter;
    private BookMarkDirectoryView mMarkView;
    private QDUIViewPagerIndicator mPagerIndicator;
    private ProgressBar mPbLoading;
    private long mQDBookId;
    /**
     * The last page passed to bindTab; onActivityResult resyncs bookmarks only when it is 1.
     */
    private int mTabIndex;
    private ImageView mTxvBack;
    private QDViewPagerAdapter mViewPagerAdapter;
    private BroadcastReceiver receiver;
    /**
     * Page views in index order: the chapter directory is added first, then the bookmark view.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    private QDViewPager mViewPager;
    private boolean isReverse = false;
    /**
     * Only its getCount is read, in init, to compute the last page index from mViews.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(19142);
            int size = QDEpubDirectoryActivity.this.mViews.size();
            AppMethodBeat.o(19142);
            return size;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            AppMethodBeat.i(19152);
            viewGroup.removeView(QDEpubDirectoryActivity.this.mViews.get(i));
            AppMethodBeat.o(19152);
        }

        @Override
        public int getItemPosition(Object obj) {
            AppMethodBeat.i(19156);
            int itemPosition = super.getItemPosition(obj);
            AppMethodBeat.o(19156);
            return itemPosition;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            AppMethodBeat.i(19163);
            viewGroup.addView(QDEpubDirectoryActivity.this.mViews.get(i));
            Object obj = QDEpubDirectoryActivity.this.mViews.get(i);
            AppMethodBeat.o(19163);
            return obj;
        }
    };
    /**
     * Passed to QDReChargeUtil.registerPayReceiver in onStart; each charge result code reaches
     * afterCharge through onChargeResult.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        @Override
        public final void onReceiveComplete(int i) {
            QDEpubDirectoryActivity.this.onChargeResult(i);
        }
    };

    private void onChargeResult(int i) {
        AppMethodBeat.i(20630);
        afterCharge(i);
        AppMethodBeat.o(20630);
    }

    /**
     * Returns false to turn off BaseActivity's fling-back feature on this screen.
     */
    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(20392);
        super.onCreate(bundle);
        // 0 and 1 are Android's landscape and portrait orientation constants, chosen by the
        // IsLandScape extra.
        if (getIntent().getBooleanExtra("IsLandScape", false)) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(1);
        }
        this.fromReaderActivity = getIntent().getBooleanExtra("fromReaderActivity", false);
        setContentView(R.layout.activity_reader_qddirectory);
        init();
        HashMap hashMap = new HashMap();
        // The book id is the only entry in the activity data, so init must run first to read it
        // from the intent.
        hashMap.put("mQDBookId", String.valueOf(this.mQDBookId));
        configActivityData(this, hashMap);
        AppMethodBeat.o(20392);
    }

    private void init() {
        AppMethodBeat.i(20452);
        // A missing QDBookId extra gives 0, and both page views are then built with that id.
        this.mQDBookId = getIntent().getLongExtra("QDBookId", 0L);
        this.mCategoryId = getIntent().getIntExtra("CategoryId", 0);
        this.mFromSource = getIntent().getStringExtra("FromSource");
        this.mTxvBack = (ImageView) findViewById(R.id.btnBack);
        this.mTxvBack.setOnClickListener(this);
        this.mViewPager = (QDViewPager) findViewById(R.id.viewPager);
        this.mViewPager.setOnPageChangeListener(this);
        this.mPbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        this.mPagerIndicator = (QDUIViewPagerIndicator) findViewById(R.id.pagerIndicator);
        this.mDirectoryView = new ChapterDirectoryView2(this, this.mQDBookId, this.mPbLoading);
        this.mDirectoryView.setChapterItemClickListener(this);
        this.mDirectoryView.setBuyButtonClickListener(this);
        this.mViews.add(this.mDirectoryView);
        this.mMarkView = new BookMarkDirectoryView(this, this.mQDBookId);
        this.mMarkView.setBookMarkItemClickListener(this);
        this.mViews.add(this.mMarkView);
        this.chapterReverse = (ImageView) findViewById(R.id.chapterReverse);
        this.chapterReverse.setVisibility(View.VISIBLE);
        this.chapterReverse.setOnClickListener(this);
        this.mViewPagerAdapter = new QDViewPagerAdapter(this.mViews);
        ArrayList arrayList = new ArrayList();
        // Titles are added in the same order as mViews, so title i labels page i.
        arrayList.add(getString(R.string.bfl));
        arrayList.add(getString(R.string.cb4));
        this.mViewPagerAdapter.setPageTitles(arrayList);
        this.mViewPager.setAdapter(this.mViewPagerAdapter);
        // With two views this passes index 1, the bookmark page.
        this.mViewPager.setNotInterceptIndex(this.mPagerAdapter.getCount() - 1);
        this.mViewPager.addOnPageChangeListener(this);
        this.mPagerIndicator.setupWithViewPager(this.mViewPager);
        AppMethodBeat.o(20452);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Records the tab index that onActivityResult reads and smooth-scrolls the pager to that page.
     */
    private void bindTab(int i) {
        AppMethodBeat.i(20455);
        this.mTabIndex = i;
        this.mViewPager.setCurrentItem(i, true);
        AppMethodBeat.o(20455);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AppMethodBeat.i(20411);
        super.onConfigurationChanged(configuration);
        AppMethodBeat.o(20411);
    }

    @Override
    public void onTabViewClick(View view, int i) {
        AppMethodBeat.i(20467);
        this.mIsInit = true;
        bindTab(i);
        AppMethodBeat.o(20467);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        this.mIsInit = true;
    }

    @Override
    public void onPageSelected(int i) {
        AppMethodBeat.i(20490);
        if (this.mIsInit) {
            bindTab(i);
        }
        // The reverse-order button is hidden on the bookmark page and shown on the chapter page.
        // Unlike the bookmarks, the chapter directory is refreshed each time page 0 is selected.
        if (i == 1) {
            this.chapterReverse.setVisibility(View.GONE);
            // Bookmarks are loaded lazily the first time their tab is shown
            if (!this.mHasRefreshBookMask) {
                this.mHasRefreshBookMask = true;
                if (this.mMarkView != null) {
                    this.mMarkView.syncBookMarks();
                }
            }
        } else if (i == 0) {
            this.chapterReverse.setVisibility(View.VISIBLE);
            if (this.mDirectoryView != null) {
                this.mDirectoryView.updateDirectory();
            }
        }
        AppMethodBeat.o(20490);
    }

    /**
     * j is looked up as a chapter id, and j and j2 travel together as the GoToPosition pair. From
     * book info, goToPosition is called with them. Otherwise the chapter must exist in
     * EpubChapterManager2, or a toast is shown and the screen stays open. The activity's own
     * launch intent is reused as the result, so its original extras go back as well.
     */
    @Override
    public void onBookMarkItemClick(long j, long j2, int i) {
        AppMethodBeat.i(20540);
        Intent intent = getIntent();
        long[] jArr = {j, j2};
        if ("bookinfo".equals(this.mFromSource)) {
            goToPosition(this, this.mQDBookId, jArr[0], jArr[1], true);
        } else {
            if (EpubChapterManager2.getInstance(this.mQDBookId).findChapterById(jArr[0]) == null) {
                QDToast.show(this, "该章节不存在", 0);
                AppMethodBeat.o(20540);
                return;
            }
            intent.putExtra("GoToPosition", jArr);
            intent.putExtra("RefreshBookMark", true);
            setResult(-1, intent);
        }
        finish();
        AppMethodBeat.o(20540);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        AppMethodBeat.i(20588);
        if (i == 100) {
            if (i2 == -1) {
                if (QDBookManager.getInstance().isBookAvailable(this.mQDBookId)) {
                    if (this.mTabIndex == 1) {
                        this.mMarkView.syncBookMarks();
                    }
                } else if (this.mTabIndex == 1) {
                    this.mMarkView.syncBookMarks();
                }
                if (this.batchOrderdialog != null && this.batchOrderdialog.isShowing()) {
                    this.batchOrderdialog.show();
                }
            }
        } else if (i == 119 && this.batchOrderdialog != null && this.batchOrderdialog.isShowing()) {
            this.batchOrderdialog.show();
        }
        AppMethodBeat.o(20588);
    }

    @Override
    public void onChapterItemClick(long j) {
        AppMethodBeat.i(20508);
        if ("bookinfo".equals(this.mFromSource)) {
            Intent intent = new Intent(this, QDReaderActivity.class);
            intent.putExtra("QDBookId", this.mQDBookId);
            intent.putExtra("ChapterId", j);
            intent.putExtra("FromSource", "bookinfo");
            intent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
            startActivity(intent);
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("ChapterId", j);
            setResult((this.mIsReDownloadChapter || this.mIsBuyVipChapter) ? 1002 : -1, intent2);
        }
        finish();
        AppMethodBeat.o(20508);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        AppMethodBeat.i(20595);
        // Key code 4 is the back key; result 1002 is set before the default key handling runs.
        if (i == 4 && this.mIsBuyVipChapter) {
            setResult(1002);
        }
        boolean onKeyDown = super.onKeyDown(i, keyEvent);
        AppMethodBeat.o(20595);
        return onKeyDown;
    }

    @Override
    public void finish() {
        AppMethodBeat.i(20624);
        super.finish();
        AppMethodBeat.o(20624);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(20464);
        int id = view.getId();
        if (id != R.id.btnBack) {
            // Toggles the chapter order: the first click sets descending, and the next one
            // restores ascending.
            if (id == R.id.chapterReverse) {
                this.isReverse = !this.isReverse;
                this.mDirectoryView.setDescending(this.isReverse);
            }
        } else {
            finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(20464);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20407);
        if (this.mDirectoryView != null) {
            this.mDirectoryView.onDestroy();
        }
        if (this.mMarkView != null) {
            this.mMarkView.onDestroy();
        }
        if (this.batchOrderdialog != null) {
            this.batchOrderdialog.releaseResources();
        }
        this.mViewPager.removeOnPageChangeListener(this);
        // The receiver is the one stored by the first onStart.
        unregisterReceiver(this.receiver);
        super.onDestroy();
        AppMethodBeat.o(20407);
    }

    @Override
    public void onBuyClick() {
        AppMethodBeat.i(20562);
        if (isTeenagerModeOn()) {
            showTeenagerErrorToast();
            AppMethodBeat.o(20562);
            return;
        }
        BookItem bookByQdId = QDBookManager.getInstance().getBookByQdId(this.mQDBookId);
        if (bookByQdId == null) {
            AppMethodBeat.o(20562);
            return;
        }
        boolean isDownloading = QDBookDownloadManager.getInstance().isDownloading(this.mQDBookId);
        if (isDownloading) {
            QDToast.show(this, getString(R.string.vo), 1);
            AppMethodBeat.o(20562);
            return;
        }
        if (this.batchOrderdialog == null) {
            this.batchOrderdialog = new FullChapterBuyDialog(this, this.mQDBookId, bookByQdId.BookName);
        }
        if (!this.batchOrderdialog.isShowing()) {
            this.batchOrderdialog.show();
        }
        AppMethodBeat.o(20562);
    }

    /**
     * Public setter; a true value changes the result code of a chapter click to 1002.
     */
    public void setIsReDownloadChapter(boolean z) {
        this.mIsReDownloadChapter = z;
    }

    /**
     * Only charge result 0 acts, by showing the buy dialog again when it is open. Any other code,
     * or a dialog that is null or closed, does nothing.
     */
    private void afterCharge(int i) {
        AppMethodBeat.i(20608);
        if (i != 0) {
            AppMethodBeat.o(20608);
        } else if (this.batchOrderdialog != null && this.batchOrderdialog.isShowing()) {
            this.batchOrderdialog.show();
            AppMethodBeat.o(20608);
        } else {
            AppMethodBeat.o(20608);
        }
    }

    @Override
    protected void onStart() {
        AppMethodBeat.i(20615);
        super.onStart();
        // Registered on the first start only; onDestroy unregisters the receiver this field holds
        // then.
        if (this.receiver == null) {
            this.receiver = QDReChargeUtil.registerPayReceiver(this, this.chargeReceiver);
        }
        AppMethodBeat.o(20615);
    }
}

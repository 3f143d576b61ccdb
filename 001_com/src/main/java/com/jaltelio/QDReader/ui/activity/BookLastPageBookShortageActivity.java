/*
 * Shows pages of BookItemView for one book under a tab strip, each page loading from an address
 * built from the book id and a page index. The book id and a book type come from the launching
 * intent. A type of "qd" gives three pages, and any other type gives two, with the first page left
 * out. At start-up, and whenever a page is selected, that page's view is first bound to this
 * screen and then given its address and asked to load. On the three-page layout, a logged-in user
 * gets a POST address.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.view.BookItemView;

import java.util.ArrayList;
import java.util.HashMap;

public class BookLastPageBookShortageActivity extends BaseActivity {
    private BookItemView bookItemViewOne;
    private BookItemView bookItemViewThree;
    private BookItemView bookItemViewTwo;
    private QDViewPagerAdapter adapter;
    private QDUIViewPagerIndicator indicator;
    private Intent intent;
    /**
     * Stays zero when the intent has no QDBookId extra.
     */
    private long mQDBookId;
    private QDViewPager mViewPager;
    private ArrayList<String> mTitleArray;
    private ArrayList<View> mViewArray;
    /**
     * Stays "-1" unless the intent carries a book id; any value other than "qd" selects the
     * two-page layout.
     */
    private String bookType = "-1";

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19122);
        super.onCreate(bundle);
        showToolbar(true);
        setContentView(R.layout.book_lastpage_book_shortage_layout);
        if (this.mToolbar != null) {
            setTitle(R.string.cae);
        }
        // Must run before initView, which reads bookType to decide how many pages to build.
        getIntentData();
        initView();
        configActivityData(this, new HashMap<>());
        com.tencent.matrix.trace.core.AppMethodBeat.o(19122);
    }

    private void getIntentData() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19131);
        this.intent = getIntent();
        // BookType is read only when a book id is present, so the two extras are expected
        // together.
        if (this.intent.hasExtra("QDBookId")) {
            this.mQDBookId = this.intent.getLongExtra("QDBookId", 0);
            this.bookType = this.intent.getStringExtra("BookType");
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(19131);
    }

    private void initView() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19180);
        this.mViewPager = (QDViewPager) findViewById(R.id.container_viewpager);
        this.indicator = (QDUIViewPagerIndicator) findViewById(R.id.indicator);
        this.bookItemViewOne = new BookItemView(this);
        this.bookItemViewTwo = new BookItemView(this);
        this.bookItemViewThree = new BookItemView(this);
        this.mViewArray = new ArrayList<>();
        this.mTitleArray = new ArrayList<>();
        // Views and titles are added in the same order, so each tab title lines up with the page
        // at the same position.
        if (this.bookType.equals("qd")) {
            this.mViewArray.add(this.bookItemViewOne);
            this.mViewArray.add(this.bookItemViewTwo);
            this.mViewArray.add(this.bookItemViewThree);
            this.mTitleArray.add(getString(R.string.chz));
            this.mTitleArray.add(getString(R.string.s_));
            this.mTitleArray.add(getString(R.string.caf));
        } else {
            this.mViewArray.add(this.bookItemViewTwo);
            this.mViewArray.add(this.bookItemViewThree);
            this.mTitleArray.add(getString(R.string.s_));
            this.mTitleArray.add(getString(R.string.caf));
        }
        this.adapter = new QDViewPagerAdapter(this.mViewArray);
        this.adapter.setPageTitles(this.mTitleArray);
        this.mViewPager.setAdapter(this.adapter);
        this.mViewPager.setOnPageChangeListener(this.onPageChangeListener);
        this.indicator.setupWithViewPager(this.mViewPager);
        // The first page is bound and loaded directly here, since no page selection has happened
        // yet.
        onTabChange(0);
        loadData(0);
        com.tencent.matrix.trace.core.AppMethodBeat.o(19180);
    }

    /**
     * Maps a pager position to its view and address index. In the three-page layout they match, so
     * position 2 loads bookItemViewThree from index 2. In the two-page layout, position p uses
     * index p + 1, so position 1 loads bookItemViewThree from getBookShortageUrl(2, id). Positions
     * outside the layout's range change nothing.
     */
    private void loadData(int num) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19251);
        if (this.bookType.equals("qd")) {
            if (num == 0) {
                // Logged-in users get the POST address variant; the two-page branch below always
                // sets the plain address with setIsPost(false).
                if (isLogin()) {
                    this.bookItemViewOne.setIsPost(true);
                    this.bookItemViewOne.setUrl(Urls.getBookShortagePostUrl(num, this.mQDBookId));
                } else {
                    this.bookItemViewOne.setIsPost(false);
                    this.bookItemViewOne.setUrl(Urls.getBookShortageUrl(num, this.mQDBookId));
                }
                this.bookItemViewOne.initView3();
            } else if (num == 1) {
                if (isLogin()) {
                    this.bookItemViewTwo.setIsPost(true);
                    this.bookItemViewTwo.setUrl(Urls.getBookShortagePostUrl(num, this.mQDBookId));
                } else {
                    this.bookItemViewTwo.setIsPost(false);
                    this.bookItemViewTwo.setUrl(Urls.getBookShortageUrl(num, this.mQDBookId));
                }
                this.bookItemViewTwo.initView3();
            } else {
                if (num == 2) {
                    if (isLogin()) {
                        this.bookItemViewThree.setIsPost(true);
                        this.bookItemViewThree.setUrl(Urls.getBookShortagePostUrl(num, this.mQDBookId));
                    } else {
                        this.bookItemViewThree.setIsPost(false);
                        this.bookItemViewThree.setUrl(Urls.getBookShortageUrl(num, this.mQDBookId));
                    }
                    this.bookItemViewThree.initView3();
                }
            }
        } else if (num == 0) {
            // without the first tab, page indexes are shifted by one
            this.bookItemViewTwo.setIsPost(false);
            this.bookItemViewTwo.setUrl(Urls.getBookShortageUrl(num + 1, this.mQDBookId));
            this.bookItemViewTwo.initView3();
        } else if (num == 1) {
            this.bookItemViewThree.setIsPost(false);
            this.bookItemViewThree.setUrl(Urls.getBookShortageUrl(num + 1, this.mQDBookId));
            this.bookItemViewThree.initView3();
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(19251);
    }

    /**
     * Takes a pager position, so the bind step must pick the view by layout in the same way
     * loadData does.
     */
    private void onTabChange(int position) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19210);
        if (this.bookType.equals("qd")) {
            bindTab3(position);
        } else {
            bindTab2(position);
        }
        // Keeps the pager on the chosen page with a smooth scroll; at start-up this is position 0.
        this.mViewPager.setCurrentItem(position, true);
        com.tencent.matrix.trace.core.AppMethodBeat.o(19210);
    }

    /**
     * Only page selection is handled; scroll progress and scroll state changes are ignored.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageScrollStateChanged(int state) {
        }

        @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
        public void onPageSelected(int position) {
            com.tencent.matrix.trace.core.AppMethodBeat.i(18250);
            BookLastPageBookShortageActivity.this.onTabChange(position);
            BookLastPageBookShortageActivity.this.loadData(position);
            com.tencent.matrix.trace.core.AppMethodBeat.o(18250);
        }
    };

    /**
     * Two-page layout: position 0 is bookItemViewTwo and position 1 is bookItemViewThree; any
     * other position is ignored.
     */
    private void bindTab2(int position) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19189);
        if (position == 0) {
            this.bookItemViewTwo.setFromClass(BookLastPageBookShortageActivity.class);
        } else if (position == 1) {
            this.bookItemViewThree.setFromClass(BookLastPageBookShortageActivity.class);
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(19189);
    }

    /**
     * Three-page layout: positions 0 to 2 map straight onto bookItemViewOne to bookItemViewThree.
     */
    private void bindTab3(int position) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(19201);
        if (position == 0) {
            this.bookItemViewOne.setFromClass(BookLastPageBookShortageActivity.class);
        } else if (position == 1) {
            this.bookItemViewTwo.setFromClass(BookLastPageBookShortageActivity.class);
        } else if (position == 2) {
            this.bookItemViewThree.setFromClass(BookLastPageBookShortageActivity.class);
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(19201);
    }
}

/*
 * Builds a three-page pager of QDBookListLabelView pages under a tab strip, and loads a page's
 * list when that page is shown or selected. onCreate sets the layout and calls initView, which
 * calls setViewPage to create the pages, titles and tab view and then jump to the page named by
 * the optional "listId" intent extra. Page changes reported through onPageSelectedDo recolor the
 * selected tab and call loadDataFirstTime with the page index. The index order of arrayList,
 * tagList and the switch cases must stay aligned.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dev.component.ui.viewpager.QDViewPagerTabView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.ui.adapter.BookListLabelAdapter;
import com.jaltelio.QDReader.ui.view.QDBookListLabelView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐书单分类子页面
 */
@Deprecated
public class QDBookListLabelActivity extends BaseActivity implements QDViewPagerTabView.TabListener {

    /**
     * Pages in pager order: index 0 honorView, 1 categoryView, 2 sectView; the titles and the
     * loadDataFirstTime cases use the same order.
     */
    private ArrayList<View> arrayList = new ArrayList<View>();
    private QDViewPagerTabView mTabView;
    private QDBookListLabelView honorView;
    private QDBookListLabelView sectView;
    private QDBookListLabelView categoryView;

    private QDViewPager mViewPager;
    private QDViewPagerAdapter mAdapter;

    private void initView() {
        mTabView = findViewById(R.id.viewpagerTabView);
        setTitle(getString(R.string.u_));
        setViewPage();
    }

    private void setViewPage() {
        mViewPager = findViewById(R.id.viewBookPager);
        honorView = new QDBookListLabelView(this);
        categoryView = new QDBookListLabelView(this);
        sectView = new QDBookListLabelView(this);
        arrayList.add(honorView);
        arrayList.add(categoryView);
        arrayList.add(sectView);
        if (mAdapter == null) {
            mAdapter = new QDViewPagerAdapter(arrayList);
        }
        ArrayList<String> tagList = new ArrayList<String>();
        tagList.add(getString(R.string.ub));
        tagList.add(getString(R.string.ua));
        tagList.add(getString(R.string.uc));
        mAdapter.setPageTitles(tagList);
        mViewPager.setAdapter(mAdapter);

        // Starts on page 0 when the extra is absent; fliterListId sends any out-of-range value to
        // 0, e.g. a listId of 5 opens page 0.
        int listId = 0;
        Intent intent = getIntent();
        if (intent.hasExtra("listId")) {
            listId = fliterListId(intent.getIntExtra("listId", 0));
        }

        mTabView = findViewById(R.id.viewpagerTabView);
        // Each of the three tabs is given one third of the display width.
        mTabView.setup(this, R.id.txvTabItem, mViewPager, getWindowManager().getDefaultDisplay().getWidth() / 3, QDViewPagerTabView.MODE_BOTTOM);
        mTabView.setHeightForRenderFromBottom(DensityUtil.dpToPx(3.0f));
        mViewPager.setCurrentItem(listId);
        mTabView.updateTabTextColors(listId, ContextCompat.getColor(this, R.color.zm));
        // Loads the list for the starting page here; later pages are loaded through
        // onPageSelectedDo.
        loadDataFirstTime(listId);
    }


    /**
     * Maps a page index to its view and list type; any index outside 0 to 2 falls back to the
     * honor list. It runs on every selection, so a page's list is requested again each time it is
     * selected.
     */
    public void loadDataFirstTime(int id) {
        switch (id) {
            case 0:
                honorView.loadList(BookListLabelAdapter.HONOR_VIEW);
                Logger.e("显示荣誉标签");
                break;
            case 1:
                categoryView.loadList(BookListLabelAdapter.CATEGORY_VIEW);
                Logger.e("显示分类标签");
                break;
            case 2:
                sectView.loadList(BookListLabelAdapter.SECT_VIEW);
                Logger.e("显示流派标签");
                break;
            default:
                honorView.loadList(BookListLabelAdapter.HONOR_VIEW);
                Logger.e("显示荣誉标签");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // The content view must be set before initView, because initView looks its views up by id.
        setContentView(R.layout.book_list_label_activity_layout);
        initView();
        configActivityData(QDBookListLabelActivity.this, new HashMap<>());
    }


    /**
     * Tab listener callback for a page change: it moves the highlight colour to the new tab and
     * loads that page's list.
     */
    @Override
    public void onPageSelectedDo(int position) {
        mTabView.updateTabTextColors(position, ContextCompat.getColor(this, R.color.zm));
        loadDataFirstTime(position);
    }

    @Override
    public void onTabClicked(int position) {

    }

    /**
     * Keeps the index in 0 to 2 by replacing any out-of-range value with 0 rather than the nearest
     * bound, e.g. -1 gives 0 and 3 gives 0.
     */
    private int fliterListId(int listId) {
        if (listId < 0 || listId > 2) {
            listId = 0;
        }
        return listId;
    }
}

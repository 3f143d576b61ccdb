/*
 * Shows the user's bookshelf in a one-column list with a back button and no search entry. onCreate
 * reads the exclude flags, title and source tag from the intent before initView builds the views,
 * creates a BookShelfPresenter and calls loadData. The presenter's callbacks refill
 * mBookShelfItems, the one list shared with the adapter. updateListUI also picks the first
 * matching shelf book as QDBookManager's current book.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class QDBookListAddBookWithoutSearchActivity extends BaseActivity implements View.OnClickListener, IBookShelfContract.View {

    /**
     * Also the initial value of mSourceTag, which getIntentData overwrites with the ActivityTag
     * extra, or with null when that extra is missing.
     */
    public static final String TAG = "QDBookListAddBookActivity";

    private TextView mTitle;
    private QDSuperRefreshLayout mBookShelfList;

    private BookShelfListAdapter mBookShelfListAdapter;
    /**
     * Shared with the adapter by reference, so both update paths modify this list rather than
     * replacing it.
     */
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList<>();
    private BookShelfLoader mPresenter;
    /**
     * These defaults equal getIntentData's fallbacks, so the exclusions stay the same whether or
     * not the intent carries the extras.
     */
    private boolean excludeAudio = true;
    private boolean excludeComic = true;
    private boolean excludePublish = false;

    private String mTitleStr;
    private String mSourceTag = TAG;

    public QDBookListAddBookWithoutSearchActivity() {
        AppMethodBeat.i(17948);
        AppMethodBeat.o(17948);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(17992);
        // Tracking below runs even after finish(), since finish() only schedules the close.
        if (v.getId() == R.id.back) {
            finish();
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(17992);
    }

    /**
     * Launches with request code 1029 and sets only the three flags; the title and tag extras stay
     * unset, so their defaults apply.
     */
    public static void start(Activity context, boolean excludeAudio, boolean excludeComic, boolean excludePublish) {
        AppMethodBeat.i(17961);
        Intent intent = new Intent(context, QDBookListAddBookWithoutSearchActivity.class);
        intent.putExtra("ExcludedAudio", excludeAudio);
        intent.putExtra("ExcludedComic", excludeComic);
        intent.putExtra("excludePublish", excludePublish);
        context.startActivityForResult(intent, 1029);
        AppMethodBeat.o(17961);
    }

    /**
     * No extras are set, so audio and comic are excluded and publish is not.
     */
    public static void start(Activity context) {
        AppMethodBeat.i(17955);
        Intent intent = new Intent(context, QDBookListAddBookWithoutSearchActivity.class);
        context.startActivityForResult(intent, 1029);
        AppMethodBeat.o(17955);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17971);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qd_booklist_add_book_without_search_layout);
        // Must precede initView, because loadData reads the flags and initView reads mTitleStr.
        getIntentData();
        initView();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(17971);
    }

    private void getIntentData() {
        AppMethodBeat.i(18010);
        Intent intent = getIntent();
        if (intent != null) {
            excludeAudio = intent.getBooleanExtra("ExcludedAudio", true);
            excludeComic = intent.getBooleanExtra("ExcludedComic", true);
            excludePublish = intent.getBooleanExtra("excludePublish", false);
            mTitleStr = intent.getStringExtra("Title");
            mSourceTag = intent.getStringExtra("ActivityTag");
        }
        AppMethodBeat.o(18010);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void initView() {
        AppMethodBeat.i(18043);
        this.findViewById(R.id.back).setOnClickListener(this);
        mTitle = (TextView) this.findViewById(R.id.tv_title);
        // The visible title TextView always gets a fixed string. setTitle below uses the intent's
        // Title, or a default string when that is blank.
        mTitle.setText(getString(R.string.a8j));

        String title = StringUtils2.isBlank(mTitleStr)?getString(R.string.bx3):mTitleStr;
        setTitle(title);
        mBookShelfList = (QDSuperRefreshLayout) this.findViewById(R.id.bookshelf_booklist);
        mBookShelfList.setOnClickListener(null);
        mBookShelfList.setRefreshEnable(false);

        // Not stored; mPresenter is filled only through setPresenter, and loadData requests
        // nothing while it is null.
        new BookShelfPresenter(this);

        loadData(true);
        AppMethodBeat.o(18043);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean firstLoad) {
        AppMethodBeat.i(18075);
        if (firstLoad) {
            mBookShelfList.showLoading();
        }
        if (mBookShelfListAdapter != null) mBookShelfListAdapter.onResume();
        if (mPresenter != null) {
            // Picks one BookStatistics argument from the flags, with excludePublish used only when
            // audio and comic are both excluded. For example, (true, true, true) gives 15, while
            // (true, false, true) gives 12 because the publish flag is never read on that branch.
            if (excludeAudio && excludeComic) {
                // 过滤掉听书和漫画
                if (excludePublish) {
                    mPresenter.loadData(0, new BookStatistics(15));
                } else {
                    mPresenter.loadData(0, new BookStatistics(14));
                }
            } else if (excludeAudio) {
                // 过滤掉听书
                mPresenter.loadData(0, new BookStatistics(12));
            } else if (excludeComic) {
                // 过滤掉漫画
                mPresenter.loadData(0, new BookStatistics(13));
            } else {
                // 什么都不需要过滤
                mPresenter.loadData(0, new BookStatistics(11));
            }
        }

        // Runs right away, so the list is bound even before any presenter callback; an empty list
        // shows the empty icon and text.
        bindView();
        AppMethodBeat.o(18075);
    }

    private void bindView() {
        AppMethodBeat.i(18107);
        bindListAdapter();
        AppMethodBeat.o(18107);
    }

    private void bindListAdapter() {
        AppMethodBeat.i(18130);

        // Built once and reused on every later bind.
        if (mBookShelfListAdapter == null) {
            mBookShelfListAdapter = new BookShelfListAdapter(this, false, false, false);
        }

        mBookShelfListAdapter.setFromType(3);
        mBookShelfListAdapter.setData(mBookShelfItems);
        mBookShelfList.setRowCount(1);//一行显示几个
        mBookShelfList.setAdapter(mBookShelfListAdapter);
        if (mBookShelfItems == null || mBookShelfItems.size() == 0) {
            mBookShelfList.setEmptyIconAndText(getResources().getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, false);

        }
        mBookShelfListAdapter.notifyDataSetChanged();
        AppMethodBeat.o(18130);
    }

    @Override
    public void setPresenter(BookShelfLoader presenter) {
        // Ignores null, so only onDestroy ever clears the presenter.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> items) {
        AppMethodBeat.i(18099);
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(items);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(18099);
    }

    @Override
    public void updateListUI(ArrayList<BookShelfItem> items) {
        AppMethodBeat.i(18089);
        mBookShelfList.setRefreshing(false);
        // The list is refilled before findFistQDBookInShelf runs, because that method scans this
        // list.
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(items);

        findFistQDBookInShelf();
        bindView();
        AppMethodBeat.o(18089);
    }

    /**
     * 遍历书架，取第一本起点书设为当前book
     */
    private void findFistQDBookInShelf() {
        AppMethodBeat.i(18150);

        // Reset first, so a shelf with no type-0 "qd" entry leaves no earlier book current.
        QDBookManager.getInstance().setCurrentBook(null);

        if (mBookShelfItems != null && mBookShelfItems.size() > 0) {
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                BookShelfItem bookShelfItem = mBookShelfItems.get(i);
                // The scan takes the first entry in list order that has item type 0 and book Type
                // "qd", then breaks. If only index 2 qualifies, index 2 becomes current.
                if (bookShelfItem != null && bookShelfItem.getType() == 0) {
                    BookItem bookItem = "qd".equals(bookShelfItem.getBookItem().Type) ? bookShelfItem.getBookItem() : null;

                    if (bookShelfItem != null && bookItem != null) {
                        QDBookManager.getInstance().setCurrentBook(bookItem);
                        break;
                    }

                }
            }
        }
        AppMethodBeat.o(18150);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(17982);
        if (mBookShelfListAdapter != null)
            mBookShelfListAdapter.onPause();
        super.onPause();
        AppMethodBeat.o(17982);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(18160);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onDestroy();
        }
        if (mPresenter != null) {
            // Nulled after detaching, so a later loadData skips the presenter.
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
        AppMethodBeat.o(18160);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(18023);
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only request 1030 with result 1011 and non-null data. Any other request
        // returning RESULT_OK closes this screen with no result set.
        if (requestCode == 1030 && resultCode == 1011 && data != null) {

            returnAddBookActivity(data);

        } else if (resultCode == RESULT_OK) {
            finish();
        }
        AppMethodBeat.o(18023);
    }

    /**
     * 把搜索选中的书返回给调用方并关闭页面
     */
    private void returnAddBookActivity(Intent data) {
        AppMethodBeat.i(18026);
        // The received Intent goes back unchanged under code 1011, so the caller sees the same
        // extras.
        setResult(1011, data);
        finish();
        AppMethodBeat.o(18026);
    }
}

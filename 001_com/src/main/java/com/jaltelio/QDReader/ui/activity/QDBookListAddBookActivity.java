/*
 * Lists the user's bookshelf in a one-column list and lets the user jump to search, passing a book
 * picked there back to the caller. onCreate reads the filter flags, title and source tag from the
 * launching intent. initView then wires the views, creates a BookShelfPresenter and calls
 * loadData, which asks the presenter for shelf data with a BookStatistics value chosen from the
 * flags. The presenter answers through updateListUI or notifyDataSetChanged. Both refill the
 * single mBookShelfItems list that the adapter also holds.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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

public class QDBookListAddBookActivity extends BaseActivity implements View.OnClickListener, IBookShelfContract.View {

    /**
     * Also the initial value of mSourceTag and the fallback for the search screen's ClickFrom
     * extra.
     */
    public static final String TAG = "QDBookListAddBookActivity";

    private LinearLayout mSearch;
    private QDSuperRefreshLayout mBookShelfList;

    private BookShelfListAdapter mBookShelfListAdapter;
    /**
     * The same instance is handed to the adapter through setData, and updates clear and refill it
     * in place, so the adapter and this activity always see one list.
     */
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList<>();
    private BookShelfLoader mPresenter;
    /**
     * These defaults equal getIntentData's fallbacks, so a launch without extras filters the same
     * way as one that never reads the intent.
     */
    private boolean excludeAudio = true;
    private boolean excludeComic = true;
    private boolean excludePublish = false;

    private String mTitleStr;
    /**
     * getIntentData replaces this with the ActivityTag extra, which is null when absent;
     * goToSearchBook covers that case by falling back to TAG when the tag is blank.
     */
    private String mSourceTag = TAG;

    public QDBookListAddBookActivity() {
        AppMethodBeat.i(20631);
        AppMethodBeat.o(20631);
    }

    @Override
    public void onClick(View v) {
        // finish() only schedules closing, so the click tracking below still runs for the cancel
        // button.
        AppMethodBeat.i(20676);
        if (v.getId() == R.id.imgSearch) {
            goToSearchBook();
        } else if (v.getId() == R.id.tvCancel) {
            finish();
        }

        AppClickTracker.trackView(v);
        AppMethodBeat.o(20676);
    }

    private void goToSearchBook() {
        AppMethodBeat.i(20689);
        Intent intent = new Intent(QDBookListAddBookActivity.this, QDSearchActivity.class);
        intent.putExtra("ClickFrom", StringUtils2.isBlank(mSourceTag)?TAG: mSourceTag);
        // Request code 1030 is the one onActivityResult checks before forwarding a search result.
        startActivityForResult(intent, 1030);
        AppMethodBeat.o(20689);
    }

    /**
     * Launches with request code 1029. Title and ActivityTag are not set here, so the default
     * title string is shown and search is tagged with TAG.
     */
    public static void start(Activity context, boolean excludeAudio, boolean excludeComic, boolean excludePublish) {
        AppMethodBeat.i(20648);
        Intent intent = new Intent(context, QDBookListAddBookActivity.class);
        intent.putExtra("ExcludedAudio", excludeAudio);
        intent.putExtra("ExcludedComic", excludeComic);
        intent.putExtra("excludePublish", excludePublish);
        context.startActivityForResult(intent, 1029);
        AppMethodBeat.o(20648);
    }

    /**
     * Sets no extras, so getIntentData's defaults apply: audio and comic excluded, publish not.
     */
    public static void start(Activity context) {
        AppMethodBeat.i(20638);
        Intent intent = new Intent(context, QDBookListAddBookActivity.class);
        context.startActivityForResult(intent, 1029);
        AppMethodBeat.o(20638);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20660);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qd_booklist_add_book_layout);
        // Must run before initView, which reads mTitleStr and, through loadData, the three exclude
        // flags.
        getIntentData();
        initView();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20660);
    }

    private void getIntentData() {
        AppMethodBeat.i(20700);
        Intent intent = getIntent();
        if (intent != null) {
            excludeAudio = intent.getBooleanExtra("ExcludedAudio", true);
            excludeComic = intent.getBooleanExtra("ExcludedComic", true);
            excludePublish = intent.getBooleanExtra("excludePublish", false);
            mTitleStr = intent.getStringExtra("Title");
            mSourceTag = intent.getStringExtra("ActivityTag");
        }
        AppMethodBeat.o(20700);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void initView() {
        AppMethodBeat.i(20735);
        mSearch = (LinearLayout) this.findViewById(R.id.imgSearch);
        mSearch.setOnClickListener(this);
        this.findViewById(R.id.tvCancel).setOnClickListener(this);

        String title = StringUtils2.isBlank(mTitleStr)?getString(R.string.bx3):mTitleStr;
        setTitle(title);
        mBookShelfList = (QDSuperRefreshLayout) this.findViewById(R.id.bookshelf_booklist);
        mBookShelfList.setOnClickListener(null);
        mBookShelfList.setRefreshEnable(false);

        // The instance is not stored here; mPresenter is assigned only through setPresenter, so
        // loadData sends a request only if that callback has already run.
        new BookShelfPresenter(this);

        loadData(true);
        AppMethodBeat.o(20735);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean firstLoad) {
        AppMethodBeat.i(20760);
        if (firstLoad) {
            mBookShelfList.showLoading();
        }
        if (mBookShelfListAdapter != null) mBookShelfListAdapter.onResume();
        if (mPresenter != null) {
            // The flags select one BookStatistics argument, and excludePublish counts only when
            // audio and comic are both excluded. With the defaults (true, true, false) the
            // argument is 14; with (false, true, true) it is 13, because publish is ignored on
            // that branch.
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

        // Binds whatever mBookShelfItems holds at this moment; an empty list gets the empty icon
        // and text until the presenter reports items.
        bindView();
        AppMethodBeat.o(20760);
    }

    private void bindView() {
        AppMethodBeat.i(20784);
        bindListAdapter();
        AppMethodBeat.o(20784);
    }

    private void bindListAdapter() {
        AppMethodBeat.i(20803);

        // The adapter is created once and reused. Later binds only reset its from-type, data, row
        // count and attachment.
        if (mBookShelfListAdapter == null) {
            mBookShelfListAdapter = new BookShelfListAdapter(this, false, false, false);
        }

        mBookShelfListAdapter.setFromType(2);
        mBookShelfListAdapter.setData(mBookShelfItems);
        mBookShelfList.setRowCount(1);//一行显示几个
        mBookShelfList.setAdapter(mBookShelfListAdapter);
        if (mBookShelfItems == null || mBookShelfItems.size() == 0) {
            mBookShelfList.setEmptyIconAndText(getResources().getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, false);

        }
        mBookShelfListAdapter.notifyDataSetChanged();
        AppMethodBeat.o(20803);
    }

    @Override
    public void setPresenter(BookShelfLoader presenter) {
        // A null argument is ignored, so this never clears the presenter; only onDestroy does.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> items) {
        AppMethodBeat.i(20773);
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(items);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(20773);
    }

    @Override
    public void updateListUI(ArrayList<BookShelfItem> items) {
        AppMethodBeat.i(20771);
        mBookShelfList.setRefreshing(false);
        // This is the full reload path. The list must be refilled before findFistQDBookInShelf
        // runs, because that method scans mBookShelfItems.
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(items);

        findFistQDBookInShelf();
        bindView();
        AppMethodBeat.o(20771);
    }

    /**
     * 遍历书架，取第一本起点书设为当前book
     */
    private void findFistQDBookInShelf() {
        AppMethodBeat.i(20824);

        // Reset first, so a shelf with no match leaves no book from an earlier scan as current.
        QDBookManager.getInstance().setCurrentBook(null);

        if (mBookShelfItems != null && mBookShelfItems.size() > 0) {
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                BookShelfItem bookShelfItem = mBookShelfItems.get(i);
                // The first entry in list order with item type 0 and book Type "qd" wins. For
                // example, if index 0 has type 0 with another Type and index 1 has type 0 with
                // "qd", index 1 becomes current and the loop stops.
                if (bookShelfItem != null && bookShelfItem.getType() == 0) {
                    BookItem bookItem = "qd".equals(bookShelfItem.getBookItem().Type) ? bookShelfItem.getBookItem() : null;

                    if (bookShelfItem != null && bookItem != null) {

                        QDBookManager.getInstance().setCurrentBook(bookItem);
                        break;
                    }

                }
            }
        }
        AppMethodBeat.o(20824);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(20666);
        if (mBookShelfListAdapter != null)
            mBookShelfListAdapter.onPause();
        super.onPause();
        AppMethodBeat.o(20666);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(20830);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onDestroy();
        }
        if (mPresenter != null) {
            // Detached and nulled so that any later loadData call skips the request.
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
        AppMethodBeat.o(20830);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20714);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search result (request 1030) with code 1011 and non-null data is forwarded. Any
        // RESULT_OK from another request closes this screen without setting a result, and a 1011
        // with null data does neither.
        if (requestCode == 1030 && resultCode == 1011 && data != null) {

            returnAddBookActivity(data);

        } else if (resultCode == RESULT_OK) {
            finish();
        }
        AppMethodBeat.o(20714);
    }

    /**
     * 把搜索选中的书返回给调用方并关闭页面
     */
    private void returnAddBookActivity(Intent data) {
        AppMethodBeat.i(20718);
        // The search Intent is returned unchanged under code 1011, so the caller reads the same
        // extras the search screen put in.
        setResult(1011, data);
        finish();
        AppMethodBeat.o(20718);
    }
}

/*
 * Shows the user's bookshelf as a one-column list to pick books for a recommended book list, and
 * offers a search button as another way to pick. onCreate reads the list id, type and label from
 * the intent, builds the view and creates a BookShelfPresenter. mPresenter is assigned only in
 * setPresenter, so loadData asks for shelf items only once that call has happened. Results arrive
 * through updateListUI or notifyDataSetChanged, which refill the shared mBookShelfItems for the
 * adapter. A search result is forwarded to the edit/add page, and any child reply of -1 marks a
 * change and closes this page, as does a bus event of type 503.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class QDRecomBookListAddBookActivity extends BaseActivity implements View.OnClickListener, IBookShelfContract.View {
    public static final String TAG = "QDRecomBookListAddBookActivity";
    public QDSuperRefreshLayout mBookShelfList;
    public BookShelfListAdapter mBookShelfListAdapter;
    /**
     * Comes from the intent and is -1 when absent; it is passed on to the search page, the adapter
     * and the add page.
     */
    private long mRecomBookListId;
    private int bookListTypeId;
    private BookShelfLoader mPresenter;
    /**
     * Starts as the intent's list type, but a search result overwrites it with 1 before the add
     * page is opened and before any later rebind.
     */
    private int mType = 0;
    private long mBookId;
    private String mBookNameStr;
    private String mBookAuthorStr;
    private String mBasicTagToastStr;
    private int mIsSameCategorry;
    private String mWrnMessage;
    /**
     * Set only when a child page replies -1, and read in finish to pick the result code.
     */
    private boolean mDataChange = false;//数据是否变化


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(19562);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a search reply with result code 1 and data carries a chosen book; its extras are
        // copied into fields so gotoAddBookPage can pass them on unchanged. For example, code 1
        // opens the add page, -1 closes this page, and 0 does nothing.
        if (requestCode == 1016 && resultCode == 1 && data != null) {
            mType = 1;
            mBookId = data.getLongExtra("recomBookListItemId", -1);
            mBookNameStr = data.getStringExtra("recomBookListItemName");
            mBookAuthorStr = data.getStringExtra("recomBookListItemAuthor");
            mBasicTagToastStr = data.getStringExtra("recomBookListToast");
            mWrnMessage = data.getStringExtra("warnMessage");
            mIsSameCategorry = data.getIntExtra("isSameCategoryBook", -1);
            gotoAddBookPage();

        } else if (resultCode == -1) {//改变了相关数据，就设置总的标志，以防调用finish，上一层页面刷新
            mDataChange = true;
            finish();
        }
        AppMethodBeat.o(19562);
    }


    /**
     * The same list object is handed to the adapter on every bind, so both callbacks clear and
     * refill it instead of replacing it.
     */
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19526);
        if (v.getId() == R.id.imgSearch) {
            goToSearchBook();
        } else if (v.getId() == R.id.tvCancel) {
            finish();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19526);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19514);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_bookilist_add_book);
        // Registration lets handleAddBoookFromShelfGroupEvent receive events; it is paired with
        // unregister in onDestroy.
        BusHolder.getBus().register(this);
        // Must run before initView, because bindListAdapter copies mRecomBookListId,
        // bookListTypeId and mType into the adapter.
        getIntentData();
        initView();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19514);
    }

    private void getIntentData() {
        AppMethodBeat.i(19544);
        mRecomBookListId = getIntent().getLongExtra("recomBookListId", -1);
        mType = getIntent().getIntExtra("recomBookListType", 0);
        bookListTypeId = getIntent().getIntExtra("bookListTypeId", 0);
        AppMethodBeat.o(19544);
    }

    /**
     * Uses request code 1016, so the reply is handled by the first branch of onActivityResult.
     */
    private void goToSearchBook() {
        AppMethodBeat.i(19536);
        Intent intent = new Intent(this, QDSearchActivity.class);
        intent.putExtra("ClickFrom", "QDRecomBookListAddBookActivity");
        intent.putExtra("RecomBookListId", mRecomBookListId);
        intent.putExtra("labelId", bookListTypeId);
        startActivityForResult(intent, 1016);
        AppMethodBeat.o(19536);
    }

    private void initView() {
        AppMethodBeat.i(19590);
        LinearLayout mImgSearch = findViewById(R.id.imgSearch);
        mImgSearch.setOnClickListener(this);
        setTitle(getString(R.string.bx3));
        findViewById(R.id.tvCancel).setOnClickListener(this);
        mBookShelfList = findViewById(R.id.bookshelf_booklist);
        // No refresh listener is set on this list; data comes only through loadData and the
        // presenter callbacks.
        mBookShelfList.setEnabled(false);
        // The instance is not kept here; mPresenter is filled only through setPresenter.
        new BookShelfPresenter(this);
        loadData();
        AppMethodBeat.o(19590);
    }

    /**
     * On the first call the adapter is still null, so onResume is skipped. bindView then binds
     * whatever items exist, possibly none, so the empty state shows until the presenter replies.
     */
    private void loadData() {
        AppMethodBeat.i(19595);
        if (mBookShelfListAdapter != null) mBookShelfListAdapter.onResume();
        if (mPresenter != null) {
            mPresenter.loadData(0, new BookStatistics(14));
        }
        bindView();
        AppMethodBeat.o(19595);
    }

    /**
     * Only refreshes an existing adapter; it neither rebinds nor recomputes the current book.
     * Without an adapter, the items are stored and shown at the next bind.
     */
    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> bookShelfItems) {
        AppMethodBeat.i(19613);
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(bookShelfItems);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(19613);
    }

    private void bindView() {
        AppMethodBeat.i(19619);
        bindListAdapter();
        AppMethodBeat.o(19619);
    }

    /**
     * Unlike notifyDataSetChanged, this also resets the current book and rebinds the adapter with
     * the new items.
     */
    @Override
    public void updateListUI(ArrayList<BookShelfItem> bookShelfItems) {
        AppMethodBeat.i(19600);
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(bookShelfItems);
        findFistQDBookInShelf();
        bindView();
        AppMethodBeat.o(19600);
    }

    /**
     * The adapter is created once, but all its settings are applied again on each call, because
     * mType may have changed to 1 since the last bind. The empty icon and text are set only when
     * the list has no items.
     */
    private void bindListAdapter() {
        AppMethodBeat.i(19633);
        if (mBookShelfListAdapter == null) {
            mBookShelfListAdapter = new BookShelfListAdapter(this, false, false, false);
        }
        mBookShelfListAdapter.setFromType(1);
        mBookShelfListAdapter.setBookListId(mRecomBookListId);
        mBookShelfListAdapter.setLabelId(bookListTypeId);
        mBookShelfListAdapter.setBookListType(mType);
        mBookShelfListAdapter.setData(mBookShelfItems);
        mBookShelfList.setRowCount(1);
        mBookShelfList.setAdapter(mBookShelfListAdapter);
        if (mBookShelfItems == null || mBookShelfItems.size() == 0) {
            mBookShelfList.setEmptyIconAndText(getResources().getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, false);
        }
        {
            mBookShelfListAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(19633);
    }

    /**
     * Reuses request code 1016, so this page's reply goes through the same onActivityResult
     * branches, and a -1 closes this page with the change flag set.
     */
    private void gotoAddBookPage() {
        AppMethodBeat.i(19575);
        Intent intent = new Intent(this, QDRecomBookListEditOrAddBookActivity.class);
        intent.putExtra("recomBookListItemId", mBookId);
        intent.putExtra("recomBookListItemName", mBookNameStr);
        intent.putExtra("recomBookListItemAuthor", mBookAuthorStr);
        intent.putExtra("recomBookListToast", mBasicTagToastStr);
        intent.putExtra("recomBookListType", mType);
        intent.putExtra("recomBookListId", mRecomBookListId);
        intent.putExtra("isSameCategoryBook", mIsSameCategorry);
        intent.putExtra("warnMessage", mWrnMessage);
        startActivityForResult(intent, 1016);
        AppMethodBeat.o(19575);
    }

    /**
     * Clears the current book first, then picks the first item of type 0 whose book Type is "qd".
     * For example, items [type 1, type 0 "local", type 0 "qd"] select the third item; if none
     * match, the current book stays null.
     */
    private void findFistQDBookInShelf() {
        AppMethodBeat.i(19639);
        QDBookManager.getInstance().setCurrentBook(null);
        if (mBookShelfItems != null && mBookShelfItems.size() > 0) {
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                BookShelfItem item = mBookShelfItems.get(i);
                if (item != null && item.getType() == 0) {
                    BookItem book = item.getBookItem().Type != null && "qd".equals(item.getBookItem().Type) ? item.getBookItem() : null;
                    if (book != null) {
                        QDBookManager.getInstance().setCurrentBook(book);
                        break;
                    }
                }
            }
        }
        AppMethodBeat.o(19639);
    }

    /**
     * -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. A change recorded here or in
     * BookShelfGroupActivity tells the caller to refresh.
     */
    @Override
    public void finish() {
        AppMethodBeat.i(19584);
        if (mDataChange || BookShelfGroupActivity.mDataChange) {
            setResult(-1);
        } else {
            setResult(0);
        }
        super.finish();
        AppMethodBeat.o(19584);
    }

    /**
     * Releases the adapter and detaches the presenter before clearing it, so late presenter
     * callbacks find no presenter; then unregisters from the bus.
     */
    @Override
    public void onDestroy() {
        AppMethodBeat.i(19640);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onDestroy();
        }
        if (mPresenter != null)
            mPresenter.detachView();
        mPresenter = null;
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(19640);
    }

    /**
     * Only event type 503 closes the page, and finish still reports any recorded change.
     */
    @Subscribe
    public void handleAddBoookFromShelfGroupEvent(TimedCounter event) {
        AppMethodBeat.i(19650);
        if (event.getEventType() == 503) {
            finish();
        }
        AppMethodBeat.o(19650);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(19642);
        super.onResume();
        AppMethodBeat.o(19642);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(19647);
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onPause();
        }
        super.onPause();
        AppMethodBeat.o(19647);
    }


    /**
     * A null argument is ignored, so an earlier presenter is kept.
     */
    @Override
    public void setPresenter(BookShelfLoader presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }
}

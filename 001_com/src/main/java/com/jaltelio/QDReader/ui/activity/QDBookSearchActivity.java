/*
 * Runs a keyword search inside a single book: the BookItem comes from the launching intent and is
 * handed to a BookLocalSearchPresenter, which reports results back through the contract callbacks.
 * A search starts from the keyboard search action or a tap on a saved keyword and goes through
 * loadFirstPage; scrolling to the end calls loadNextPage. The presenter answers with
 * onSearchStart, setData, onSearchEnd or onSearchFailed, and setData stores the page index that
 * the next load-more builds on. While the search box is empty, past keywords are listed in place
 * of results. Tapping a result puts it into the activity result and closes the screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.search.LocalSearchHistoryItem;
import com.jaltelio.QDReader.ui.contract.IBookLocalSearchContract;
import com.jaltelio.QDReader.ui.contract.SearchHistoryPresenter;
import com.jaltelio.QDReader.ui.presenter.BookLocalSearchPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view side of the local search contract. Presenter callbacks arrive here, and the
 * fields below hold all of the screen's UI state.
 */
public class QDBookSearchActivity extends BaseActivity implements IBookLocalSearchContract.View {
    private static final String KEY_BOOK_ITEM = "bookItem";
    private static final String TAG = QDBookSearchActivity.class.getSimpleName();
    private BaseRecyclerAdapter<SearchResult> mAdapter;
    private BookItem mBookItem;
    private TextView mCancelTextView;
    private ImageView mCloseIcon;
    /**
     * Zero-based index of the last page received. loadFirstPage resets it to 0, and setData later
     * replaces it with the page index the presenter reports.
     */
    private int mCurrentPageIndex;
    private EditText mEditTextView;
    private BaseRecyclerAdapter<LocalSearchHistoryItem> mHistoryAdapter;
    private RecyclerView mHistoryRecyclerView;
    private SearchHistoryPresenter mPresenter;
    private QDSuperRefreshLayout mRefreshLayout;

    /**
     * Shows one row per saved keyword, plus a footer row that clears them all.
     */
    class HistoryAdapter extends BaseRecyclerAdapter<LocalSearchHistoryItem> {
        HistoryAdapter(Context context, int i, List list) {
            super(context, i, list);
        }

        /**
         * Clears the stored history through the presenter and hides the whole history list
         * straight away, instead of waiting for the presenter to send back an empty list.
         */
        private void onClearClick(View view) {
            AppMethodBeat.i(23354);
            QDBookSearchActivity.this.mPresenter.clearHistory();
            QDBookSearchActivity.this.mHistoryRecyclerView.setVisibility(View.GONE);
            AppClickTracker.trackClick(view);
            AppMethodBeat.o(23354);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup viewGroup, int viewType) {
            AppMethodBeat.i(23321);
            ClearHistoryViewHolder clearHistoryViewHolder = new ClearHistoryViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.search_key_history_clear_item_view, viewGroup, false));
            AppMethodBeat.o(23321);
            return clearHistoryViewHolder;
        }

        @Override
        protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AppMethodBeat.i(23334);
            if (viewHolder instanceof ClearHistoryViewHolder) {
                ((ClearHistoryViewHolder) viewHolder).clearText
                        .setText(QDBookSearchActivity.this.getString(R.string.c43));
            }
            // The listener is attached outside the instanceof check, so any footer holder bound
            // here runs the clear action.
            viewHolder.itemView.setOnClickListener(view -> onClearClick(view));
            AppMethodBeat.o(23334);
        }

        // The "clear history" footer is only shown when there is history.
        @Override
        protected int getFooterItemCount() {
            AppMethodBeat.i(23345);
            List<LocalSearchHistoryItem> list = this.mValues;
            if (list == null || list.size() <= 0) {
                AppMethodBeat.o(23345);
                return 0;
            }
            AppMethodBeat.o(23345);
            return 1;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, int position, LocalSearchHistoryItem localSearchHistoryItem) {
            AppMethodBeat.i(23314);
            baseViewHolder.setText(R.id.search_history_key, localSearchHistoryItem.getKeyword());
            AppMethodBeat.o(23314);
        }
    }

    class SearchResultAdapter extends BaseRecyclerAdapter<SearchResult> {
        /**
         * Maps an adapter position to a chapter id, but only for positions where a new chapter's
         * run of results begins. It is rebuilt whenever the list is replaced or extended.
         */
        private SparseArray<Long> mFirstChapterIds = new SparseArray<>();

        SearchResultAdapter(Context context, int i, List list) {
            super(context, i, list);
            AppMethodBeat.i(23102);
            AppMethodBeat.o(23102);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, int position, SearchResult searchResult) {
            AppMethodBeat.i(23154);
            // Positions that are not in the map get -1. For chapter ids [5, 5, 7] the map is {0:5,
            // 2:7}, so position 1 reads -1, which differs from 5, and its title is hidden.
            // Visibility 0 is VISIBLE and 8 is GONE.
            long longValue = this.mFirstChapterIds.get(position, Long.valueOf(-1L)).longValue();
            long chapterId = searchResult.getChapterId();
            if (longValue == chapterId) {
                baseViewHolder.setVisable(R.id.tv_title, 0);
                baseViewHolder.setText(R.id.tv_title, searchResult.getChapterName());
            } else {
                baseViewHolder.setVisable(R.id.tv_title, 8);
            }
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv_snapshot);
            String snippet = searchResult.getSnippet();
            // When the Big5 setting equals "1", the snippet goes through the speech engine's
            // convert before display. Any exception is swallowed, and the unconverted snippet is
            // shown.
            if ("1".equals(QDReaderUserSetting.getInstance().getBig5Value())) {
                try {
                    snippet = ReaderLayoutConfig.getInstance().getSpeechEngine().convert(snippet);
                } catch (Exception e2) {
                }
            }
            SpannableString spannableString = new SpannableString(snippet);
            if (searchResult.getHighlights() != null) {
                for (int offset : searchResult.getHighlights()) {
                    // Each highlight covers the keyword's length starting at the offset. With a
                    // 10-character snippet and a 3-character keyword, offset 8 would end at 11, so
                    // it is logged and skipped rather than passed to setSpan.
                    if (offset < 0 || searchResult.getKeyword().length() + offset > spannableString.length()) {
                        Logger.w(QDBookSearchActivity.TAG,
                                "Snapshot offset out range of zero to snapshot string length (ignored).");
                    } else {
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the colour span does not
                        // grow when text is inserted at its edges.
                        spannableString
                                .setSpan(
                                        new ForegroundColorSpan(ContextCompat.getColor(QDBookSearchActivity.this,
                                                R.color.zm)),
                                        offset, searchResult.getKeyword().length() + offset, 33);
                    }
                }
            }
            textView.setText(spannableString);
            AppMethodBeat.o(23154);
        }

        @Override
        public void addValues(List<SearchResult> list) {
            AppMethodBeat.i(23163);
            super.addValues(list);
            // The whole list is rescanned, not just the appended page. A chapter's run can
            // continue across pages, and its title then stays on the earlier first position only.
            rebuildFirstChapterIds();
            AppMethodBeat.o(23163);
        }

        @Override
        protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AppMethodBeat.i(23214);
            super.onBindFooterItemViewHolder(viewHolder, position);
            if (viewHolder instanceof LoadMoreViewHolder) {
                ((LoadMoreViewHolder) viewHolder).getLoadMoreView().getInfoText().setText(
                        QDBookSearchActivity.this.getString(R.string.b_r, new Object[] { Integer.valueOf(getContentItemCount()) }));
            }
            AppMethodBeat.o(23214);
        }

        @Override
        public void setValues(List<SearchResult> list) {
            AppMethodBeat.i(23160);
            super.setValues(list);
            rebuildFirstChapterIds();
            AppMethodBeat.o(23160);
        }

        // Remembers the first position of each chapter so its title is shown only once.
        private void rebuildFirstChapterIds() {

            AppMethodBeat.i(23191);
            this.mFirstChapterIds.clear();
            if (this.mValues != null && !this.mValues.isEmpty()) {
                int size = this.mValues.size();
                long longValue = -1L;
                for (int i = 0; i < size; i++) {
                    SearchResult searchResult = this.mValues.get(i);
                    if (longValue != searchResult.getChapterId()) {
                        longValue = searchResult.getChapterId();
                        this.mFirstChapterIds.put(i, Long.valueOf(longValue));
                    }
                }
            }
            AppMethodBeat.o(23191);
        }
    }

    /**
     * Holds the footer row that clears search history, caching its text view.
     */
    static class ClearHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView clearText;

        ClearHistoryViewHolder(View view) {
            super(view);
            AppMethodBeat.i(23563);
            this.clearText = (TextView) view.findViewById(R.id.txvClearHistory);
            AppMethodBeat.o(23563);
        }
    }

    /**
     * Reads the book from the intent extra only while no book is held yet. Returns true when a
     * book is available afterwards.
     */
    private boolean ensureBookItem() {
        boolean z;
        AppMethodBeat.i(17006);
        if (this.mBookItem == null && getIntent() != null) {
            this.mBookItem = (BookItem) getIntent().getParcelableExtra("bookItem");
        }
        if (this.mBookItem != null) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(17006);
        return z;
    }

    private void loadFirstPage() {
        AppMethodBeat.i(17015);
        this.mCurrentPageIndex = 0;
        // The trimmed keyword is saved to history before any conversion, so the history shows what
        // the user typed.
        String trim = this.mEditTextView.getText().toString().trim();
        this.mPresenter.saveHistory(trim);
        if ("1".equals(QDReaderUserSetting.getInstance().getBig5Value())) {
            try {
                trim = ReaderLayoutConfig.getInstance().getSpeechEngine().toBookText(trim);
            } catch (Exception e2) {
            }
        }
        // Page 0 tells the presenter this is a new search, and setData then replaces the list
        // instead of appending to it.
        this.mPresenter.getSearchResult(trim, this.mCurrentPageIndex);
        AppMethodBeat.o(17015);
    }

    private void loadNextPage() {
        AppMethodBeat.i(17029);
        // Requests the page after the current one. setData later overwrites the index with the
        // page index the presenter reports.
        int nextPageIndex = this.mCurrentPageIndex + 1;
        // Unlike loadFirstPage, this does not save history, so only the start of a search records
        // the keyword. The same Big5 conversion is applied so that later pages search the same
        // text.
        String trim = this.mEditTextView.getText().toString().trim();
        if ("1".equals(QDReaderUserSetting.getInstance().getBig5Value())) {
            try {
                trim = ReaderLayoutConfig.getInstance().getSpeechEngine().toBookText(trim);
            } catch (Exception e2) {
            }
        }
        this.mPresenter.getSearchResult(trim, nextPageIndex);
        AppMethodBeat.o(17029);
    }

    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AppMethodBeat.i(17136);
        // Action 3 is EditorInfo.IME_ACTION_SEARCH. Returning false for other actions or rejected
        // input leaves the event to the default handling.
        if (i == 3) {
            String trim = this.mEditTextView.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                showToast(getString(R.string.b_p));
                AppMethodBeat.o(17136);
                return false;
            } else if (trim.length() > 30) {
                showToast(getString(R.string.b_q, new Object[] { Integer.valueOf(30) }));
                AppMethodBeat.o(17136);
                return false;
            } else {
                loadFirstPage();
                // The keyboard is hidden only after the search request has been issued, and only
                // for an accepted keyword.
                KeyboardUtil.hideKeyboard(this.mEditTextView, this);
                AppMethodBeat.o(17136);
                return true;
            }
        }
        AppMethodBeat.o(17136);
        return false;
    }

    private void onHistoryItemClick(View view, Object obj, int position) {
        AppMethodBeat.i(17110);
        this.mEditTextView.setText(((LocalSearchHistoryItem) obj).getKeyword());
        EditText editText = this.mEditTextView;
        // Moves the cursor to the end of the filled-in keyword before the search runs.
        editText.setSelection(editText.getText().length());
        loadFirstPage();
        KeyboardUtil.hideKeyboard(this.mEditTextView, this);
        AppMethodBeat.o(17110);
    }

    private void onItemClick(View view, Object obj, int position) {
        AppMethodBeat.i(17117);
        if (obj instanceof SearchResult) {
            Intent intent = new Intent();
            // The tapped result goes back under the "bookItem" key with result code -1, which is
            // Activity.RESULT_OK, and the activity closes.
            intent.putExtra("bookItem", (Parcelable) obj);
            setResult(-1, intent);
            finish();
        }
        AppMethodBeat.o(17117);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(16992);
        super.onCreate(bundle);
        // Without a book, the activity shows a toast and finishes without inflating its layout.
        // configActivityData below still runs in both branches.
        if (!ensureBookItem()) {
            showToast("书籍已失联");
            finish();
        } else {
            setContentView(R.layout.activity_book_search);
            this.mPresenter = new BookLocalSearchPresenter(this.mBookItem, this);
            this.mEditTextView = (EditText) findViewById(R.id.edit_search);
            this.mCloseIcon = (ImageView) findViewById(R.id.iv_close);
            this.mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
            this.mHistoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_history);
            this.mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.mEditTextView.setOnEditorActionListener(
                    (textView, i, keyEvent) -> QDBookSearchActivity.this.onEditorAction(textView, i, keyEvent));
            this.mCancelTextView.setOnClickListener(view -> {
                AppMethodBeat.i(17123);
                QDBookSearchActivity.this.finish();
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(17123);
            });
            this.mCloseIcon.setOnClickListener(view -> {
                AppMethodBeat.i(17121);
                // Setting null text fires the watcher below. The watcher clears the results and
                // shows history again if any exists.
                QDBookSearchActivity.this.mEditTextView.setText(null);
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(17121);
            });
            // The watcher uses mAdapter and mRefreshLayout, which are assigned further down in
            // onCreate. It therefore relies on no text change happening before onCreate returns.
            this.mEditTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    AppMethodBeat.i(23752);
                    if (TextUtils.isEmpty(editable)) {
                        QDBookSearchActivity.this.mCloseIcon.setVisibility(View.INVISIBLE);
                        // An empty box drops all results and unsets the empty state. Non-empty
                        // text only swaps the history list for results, because searches run only
                        // on the search action.
                        QDBookSearchActivity.this.mAdapter.setValues(null);
                        QDBookSearchActivity.this.mRefreshLayout.setEmptyData(false);
                        if (QDBookSearchActivity.this.mHistoryAdapter != null
                                && QDBookSearchActivity.this.mHistoryAdapter.getContentViewCount() > 0) {
                            QDBookSearchActivity.this.mHistoryRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        QDBookSearchActivity.this.mCloseIcon.setVisibility(View.VISIBLE);
                        QDBookSearchActivity.this.mHistoryRecyclerView.setVisibility(View.GONE);
                    }
                    AppMethodBeat.o(23752);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
            this.mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.refreshLayout);
            this.mRefreshLayout.setEmptyIconAndText(getString(R.string.b_o), 0, false);
            this.mRefreshLayout.setEmptyLayoutPaddingTop(0);
            // Pull-to-refresh is off. Only load-more is on, and it drives loadNextPage for the
            // following page.
            this.mRefreshLayout.setRefreshEnable(false);
            this.mRefreshLayout.setLoadMoreEnable(true);
            this.mRefreshLayout.setOnLoadMoreListener(() -> QDBookSearchActivity.this.loadNextPage());
            if (this.mRefreshLayout.getQDRecycleView() != null) {
                this.mRefreshLayout.getQDRecycleView().setVerticalScrollBarEnabled(true);
            }
            this.mAdapter = new SearchResultAdapter(this, R.layout.item_book_local_search, null);
            this.mAdapter.setOnItemClickListener((view, obj, i3) -> QDBookSearchActivity.this.onItemClick(view, obj, i3));
            this.mRefreshLayout.setAdapter(this.mAdapter);
            // Asks for saved keywords last, after the views exist. The answer arrives in
            // setSearchHistory, which needs mHistoryRecyclerView to be set.
            this.mPresenter.getHistory();
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(16992);
    }

    @Override
    public void onSearchEnd(int pageIndex) {
        AppMethodBeat.i(17070);
        // Stops any refreshing indicator once the presenter reports the search has ended, whatever
        // the page index.
        this.mRefreshLayout.setRefreshing(false);
        AppMethodBeat.o(17070);
    }

    @Override
    public void onSearchFailed(int pageIndex, String str) {
        AppMethodBeat.i(17076);
        // Shows the presenter's failure message as-is, and the list is left unchanged.
        showToast(str);
        AppMethodBeat.o(17076);
    }

    @Override
    public void onSearchStart(int pageIndex) {
        AppMethodBeat.i(17065);
        // Only a new search shows the full loading layout. Later pages rely on the load-more
        // footer instead.
        if (pageIndex == 0) {
            this.mRefreshLayout.setEmptyData(false);
            this.mRefreshLayout.showLoadingLayout(true);
        }
        AppMethodBeat.o(17065);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AppMethodBeat.i(16996);
        AppMethodBeat.at(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // When the window gains focus and the theme manager's night mode equals 1, the status
        // bar's dark mode is switched off.
        if (hasFocus && QDThemeManager.getNightMode() == 1) {
            StatusBarUtil.setStatusBarDarkMode(this, false);
        }
        AppMethodBeat.o(16996);
    }

    @Override
    public void setData(int pageIndex, @NonNull List<SearchResult> list, boolean hasMore) {
        AppMethodBeat.i(17057);
        // The presenter's page index becomes the current one, so loadNextPage asks for the page
        // after it.
        this.mCurrentPageIndex = pageIndex;
        if (pageIndex == 0) {
            this.mAdapter.setValues(list);
            this.mRefreshLayout.getQDRecycleView().scrollToPosition(0);
            String trim = this.mEditTextView.getText().toString().trim();
            // For the first page only, the event records "0" or "1" depending on whether any
            // results came back, along with the trimmed keyword.
            AutoTracker.trackEvent(getTag(), list.size() == 0 ? "0" : "1", "17", "", "", "result", trim, "", "");
        } else {
            this.mAdapter.addValues(list);
        }
        // Load-more is marked complete when the presenter says there are no further pages, which
        // stops further loadNextPage calls.
        mRefreshLayout.setLoadMoreComplete(!hasMore);
        AppMethodBeat.o(17057);
    }

    /**
     * The argument is ignored, because the presenter is created in onCreate from the book item.
     */
    public void setPresenter(SearchHistoryPresenter searchHistoryPresenter) {
    }

    @Override
    public void setSearchHistory(List<LocalSearchHistoryItem> list) {
        AppMethodBeat.i(17099);
        // The adapter and its click listener are created once, on the first history delivery.
        // Later calls only replace its values.
        if (this.mHistoryAdapter == null) {
            this.mHistoryAdapter = new HistoryAdapter(this, R.layout.search_key_history_item_view, null);
            this.mHistoryAdapter.setOnItemClickListener((view, obj, i2) -> onHistoryItemClick(view, obj, i2));
            this.mHistoryRecyclerView.setAdapter(this.mHistoryAdapter);
        }


        this.mHistoryAdapter.setValues(list);
        // History is shown only when it has entries and the search box is empty, so typed text
        // keeps the result list in view.
        if (this.mHistoryAdapter.getContentViewCount() <= 0 || !TextUtils.isEmpty(this.mEditTextView.getText())) {
            this.mHistoryRecyclerView.setVisibility(View.GONE);
        } else {
            this.mHistoryRecyclerView.setVisibility(View.VISIBLE);
        }
        // Records "0" or "1" depending on whether the delivered history list is empty.
        AutoTracker.trackEvent(getTag(), list.size() == 0 ? "0" : "1", "17", "", "", "history", "");
        AppMethodBeat.o(17099);
    }

}

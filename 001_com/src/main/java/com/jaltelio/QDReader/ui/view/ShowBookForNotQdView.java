/*
 * A pull-to-refresh panel showing a book's cover, name, author, category, word count and
 * description. setData stores the item, scroll listener and callback, installs the listeners,
 * shows what the item already holds, then requests fresh info; a pull requests it again. A
 * successful reply overwrites the item's fields, calls the callback and redraws. The loading flag
 * lets only one request run at a time. getChildView supplies a single QDScrollView wrapping the
 * inflated layout.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ReadingStatusApi;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

public class ShowBookForNotQdView extends QDSuperRefreshLayout {
    private ImageView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView categoryView;
    private TextView wordCountView;
    private TextView introView;
    private QDScrollView scrollView;
    private ShowBookDetailItem bookItem;
    private QDScrollView.OnScrollListener scrollListener;
    /**
     * Only loadCover sets this field, and it never clears it, so the cover image is loaded at most
     * once for this view.
     */
    private String coverUrl;

    /**
     * This flag is true while a request is pending, and both reply paths clear it.
     */
    private boolean loading = false;
    /**
     * This field may be null, in which case a successful load notifies nobody.
     */
    private CompleteCallback completeCallback;

    public ShowBookForNotQdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9430);
        findViews();
        AppMethodBeat.o(9430);
    }

    private void bindBookInfo() {
        AppMethodBeat.i(9519);
        if (bookItem == null) {
            AppMethodBeat.o(9519);
            return;
        }

        // A blank name, author or category shows the cfh text. The word count has no fallback, and
        // a blank description gets the d8j text instead.
        String notAvail = getStringSafe(R.string.cfh);
        nameView.setText(StringUtils2.isBlank(bookItem.mBookName) ? notAvail : bookItem.mBookName);
        authorView.setText(StringUtils2.isBlank(bookItem.mAuthor) ? notAvail : bookItem.mAuthor);
        categoryView.setText(StringUtils2.isBlank(bookItem.mCategoryName) ? notAvail : bookItem.mCategoryName);
        wordCountView.setText(NumberFormatter.formatChinese(bookItem.mWordsCount));
        introView.setText(StringUtils2.isBlank(bookItem.mDescription) ? getStringSafe(R.string.d8j) : bookItem.mDescription);
        AppMethodBeat.o(9519);
    }

    private void loadCover() {
        AppMethodBeat.i(9530);
        // The cover loads only when no URL is stored yet and an item exists. Later refreshes
        // therefore keep the first cover, with a8c as both the placeholder and the error image.
        if (StringUtils2.isBlank(coverUrl) && bookItem != null) {
            coverUrl = Urls.J4(bookItem.mQDBookId);
            YWImageLoader.loadImage(coverView, coverUrl, R.drawable.a8c, R.drawable.a8c);
        }
        AppMethodBeat.o(9530);
    }

    private String getStringSafe(int strId) {
        AppMethodBeat.i(9535);
        // If there is no context, the method returns an empty string instead of reading resources.
        if (getContext() != null) {
            String value = getContext().getString(strId);
            AppMethodBeat.o(9535);
            return value;
        } else {
            AppMethodBeat.o(9535);
            return "";
        }
    }

    private void refreshViews() {
        AppMethodBeat.i(9492);
        bindBookInfo();
        loadCover();
        AppMethodBeat.o(9492);
    }

    private void setupListeners() {
        AppMethodBeat.i(9475);
        scrollView.setOnScrollListener(scrollListener);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(10928);
                // A pull passes isRefresh true, which sends false as the flag argument to
                // ReadingStatusApi.c.
                requestBookInfo(true);
                AppMethodBeat.o(10928);
            }
        });
        AppMethodBeat.o(9475);
    }

    private void findViews() {
        AppMethodBeat.i(9462);
        coverView = (ImageView)findViewById(R.id.qdivBookCover);
        nameView = (TextView)findViewById(R.id.tvBookName);
        authorView = (TextView)findViewById(R.id.tvAuthorName);
        categoryView = (TextView)findViewById(R.id.tvCategory);
        wordCountView = (TextView)findViewById(R.id.tvWordCount);
        introView = (TextView)findViewById(R.id.tvIntro);
        AppMethodBeat.o(9462);
    }

    private void requestBookInfo(final boolean isRefresh) {
        AppMethodBeat.i(9487);
        // A request made while another is pending is dropped. A pull during the first load
        // therefore keeps its spinner until that load finishes.
        if (loading) {
            AppMethodBeat.o(9487);
            return;
        }

        loading = true;
        // bookItem must be non-null by now. Its id is captured so that the reply can fall back to
        // it if the response has no BookId.
        final long qdBookId = bookItem.mQDBookId;
        // The fourth argument is the inverse of isRefresh: true for the first load from setData
        // and false for a pull.
        ReadingStatusApi.c(getContext(), 1, bookItem.mQDBookId, !isRefresh, 0, new ReadingStatusApi.ReadingStatusListener() {
            @Override
            public void onResult(JSONObject data, JSONObject statusData) {
                AppMethodBeat.i(11124);
                // A null data leaves the item and views unchanged, but the spinner and the flag
                // are still reset below.
                if (data != null) {
                    if (bookItem == null) {
                        bookItem = new ShowBookDetailItem(data.optLong("BookId", qdBookId));
                    }
                    bookItem.mBookName = data.optString("BookName", "");
                    bookItem.mAuthor = data.optString("Author", "");
                    // The category text is the tx format string filled with the main and sub
                    // category names, each defaulting to empty.
                    bookItem.mCategoryName = String.format(getStringSafe(R.string.tx), data.optString("CategoryName", ""), data.optString("SubCategoryName", ""));
                    bookItem.mWordsCount = data.optInt("WordsCnt", 0);
                    // The description is cleaned by removing line-break tags, newline characters,
                    // non-breaking-space entities and bold tags. For example,
                    // "A<br>B&nbsp;<b>C</b>" becomes "ABC".
                    bookItem.mDescription = data.optString("Description", "")
                            .replaceAll("<br>", "")
                            .replaceAll("\\n", "")
                            .replaceAll("&nbsp;", "")
                            .replaceAll("<b>", "")
                            .replaceAll("</b>", "");

                    // The callback gets the Urls.a0 result for the CategoryId string and runs
                    // before the views are refreshed.
                    if (completeCallback != null) {
                        completeCallback.onComplete(Urls.a0(data.optString("CategoryId")));
                    }
                    refreshViews();
                }
                // The spinner and the flag are reset whether or not data arrived, so the next pull
                // can start a new request.
                setRefreshing(false);
                loading = false;
                AppMethodBeat.o(11124);
            }

            @Override
            public void onError(String errorMsg) {
                AppMethodBeat.i(11131);
                // On error, the item keeps its old fields, and the message is shown as a toast
                // after the state is reset.
                setRefreshing(false);
                loading = false;

                QDToast.show(getContext(), errorMsg, false);
                AppMethodBeat.o(11131);
            }
        });
        AppMethodBeat.o(9487);
    }

    public void setData(ShowBookDetailItem bookItem, QDScrollView.OnScrollListener scrollListener, CompleteCallback completeCallback) {
        AppMethodBeat.i(9468);
        this.bookItem = bookItem;
        this.scrollListener = scrollListener;
        this.completeCallback = completeCallback;
        setupListeners();
        refreshViews();
        // The first request runs right after the item's current fields are shown, so stored data
        // appears before the network reply.
        requestBookInfo(false);
        AppMethodBeat.o(9468);
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(9452);
        // The scroll view is built on the first call only; later calls return the same instance.
        if (scrollView == null) {
            // The layout is inflated without a parent and then added as the scroll view's only
            // child.
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.showbook_view_for_notqd, null);
            scrollView = new QDScrollView(getContext());
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(rootView);
        }
        QDScrollView qDScrollView = scrollView;
        AppMethodBeat.o(9452);
        return qDScrollView;
    }

    public ShowBookForNotQdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(9435);
        findViews();
        AppMethodBeat.o(9435);
    }

    /**
     * The receiver gets the string built from the category id after each successful load.
     */
    public interface CompleteCallback {
        void onComplete(String tags);
    }
}

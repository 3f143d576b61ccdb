/*
 * Shows a titled, four-column grid of recommended books that stays hidden until a non-empty list
 * arrives. Callers fill it through setRecommendData with ready items or setRecommendJsonData with
 * a JSON array. Both record the title, url, target class and book id, rebuild a
 * QDBookRecommendAdapter from the current addFrom, descFormat and fromBookType, and then decide
 * whether the random-pick control appears. Tapping that control runs the full loaded list through
 * a RandomPickProcessor and puts the emitted list into the adapter on the main thread. Tapping the
 * title opens a book list or shortage screen, chosen from the target class and the ending of the
 * group name.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookLastPageActivity;
import com.jaltelio.QDReader.ui.activity.BookLastPageBookShortageActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.QDBookRecommendAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBookHorizontalView extends LinearLayout implements View.OnClickListener {

    View moreView;
    RelativeLayout titleLayout;
    TextView titleText;
    RecyclerView bookList;
    QDBookRecommendAdapter recommendAdapter;
    LayoutInflater layoutInflater;
    BaseActivity activity;
    String url;
    String groupName;
    /**
     * Screen type the section sits in; onClick compares it by identity with BookLastPageActivity
     * and QDBookDetailActivity to pick where a title tap leads.
     */
    Class<?> targetClass;
    long bookId;
    View bottomLine;
    GridLayoutManager gridLayoutManager;
    /**
     * Stored by setRandomPickConfig and read only in updateRandomPickVisibility, so a change shows
     * only after the next data call.
     */
    private boolean randomPickEnabled;
    private int randomPickThreshold;
    View randomPickView;
    private RandomPickProcessor randomPickProcessor;
    /**
     * Subscription of the latest random pick, kept so that a new tap can dispose an unfinished
     * one.
     */
    private Disposable loadDisposable;
    private String descFormat;
    /**
     * Passed to each new adapter; empty until setAddfrom is called.
     */
    private String addFrom = "";
    private int fromBookType;
    /**
     * Book type extra for the shortage screen; stays "-1" until setFromBookType derives it.
     */
    private String siteTag = "-1";

    /**
     * Full list from the last non-empty data call. Random picks always start from it, not from the
     * adapter's current order, and an empty call leaves it unchanged.
     */
    private List<BookRecommendItem> recommendItems = new ArrayList<>();

    public ShowBookHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(13245);
        // The context must be a BaseActivity or the cast throws. It is kept to start activities
        // from onClick and to build the grid layout manager.
        activity = (BaseActivity) context;
        initViews();
        AppMethodBeat.o(13245);
    }

    private void initViews() {
        AppMethodBeat.i(13287);
        setOrientation(VERTICAL);
        layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout's children go directly under this LinearLayout, which
        // is why the findViewById calls below work on this view.
        layoutInflater.inflate(R.layout.view_showbook_horizontal, this, true);
        titleLayout = findViewById(R.id.horizontal_title);
        titleText = findViewById(R.id.horizontal_title_text);
        moreView = findViewById(R.id.horizontal_more_view);
        bookList = findViewById(R.id.horizontal_book_list);
        randomPickView = findViewById(R.id.layout_random_pick);
        // Taking focus off the grid and turning off its nested scrolling keeps it from grabbing
        // focus or scrolling on its own inside an enclosing scroll container.
        bookList.clearFocus();
        bookList.setFocusable(false);
        bookList.setFocusableInTouchMode(false);
        bookList.setNestedScrollingEnabled(false);
        bottomLine = findViewById(R.id.bottom_line);
        gridLayoutManager = new GridLayoutManager(activity, 4);
        bookList.setLayoutManager(gridLayoutManager);
        titleLayout.setOnClickListener(this);
        // Hidden until a data call supplies at least one item.
        this.setVisibility(View.GONE);
        AppMethodBeat.o(13287);
    }

    public void setRecommendData(String groupName, String url, List<BookRecommendItem> list, final boolean showMoreView, Class<?> targetClass, long bookId, boolean showBottomLine) {
        AppMethodBeat.i(13326);
        titleText.setText(groupName);
        this.url = url;
        this.groupName = groupName;
        this.targetClass = targetClass;
        this.bookId = bookId;

        // Fields are stored before this check, so an empty call still updates the title and click
        // target while hiding the whole view. recommendItems and the old adapter stay as they
        // were.
        if (list == null || list.size() == 0) {
            this.setVisibility(View.GONE);
            AppMethodBeat.o(13326);
            return;
        }

        // A copy of the entries is kept for random picks, while the adapter below receives the
        // caller's list itself.
        recommendItems.clear();
        recommendItems.addAll(list);
        this.setVisibility(View.VISIBLE);
        if (this.groupName.endsWith(getResources().getString(R.string.cbq))) {
            int size = list.size();
            StringBuilder mAlgInfoSt = new StringBuilder();
            for (int i = 0; i < size; i++) {
                BookRecommendItem item = list.get(i);
                if (!TextUtils.isEmpty(item.getAlgInfo())) {
                    mAlgInfoSt.append(item.getAlgInfo()).append("|").append(item.getBookId()).append("-");
                }
            }
            String allAlgInfo = mAlgInfoSt.toString();
            if (!TextUtils.isEmpty(allAlgInfo)) {
                allAlgInfo = allAlgInfo.substring(0, allAlgInfo.length() - 1);
            }
        }
        if (showMoreView) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        if (showBottomLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        // A fresh adapter is built on each call, so addFrom and fromBookType must be set before
        // this call to reach it; descFormat can also be changed later through setDescFormat.
        recommendAdapter = new QDBookRecommendAdapter(getContext(), addFrom, bookId);
        recommendAdapter.setRecommendItems(list);
        recommendAdapter.setDescFormat(descFormat);
        recommendAdapter.setFromBookType(fromBookType);
        bookList.setAdapter(recommendAdapter);

        // Runs after the adapter exists, since the random-pick click handler uses
        // recommendAdapter.
        updateRandomPickVisibility();
        AppMethodBeat.o(13326);
    }

    public String getAddfrom() {
        return this.addFrom;
    }

    public RecyclerView getHorizontal_book_list() {
        return bookList;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    /**
     * Only stores the values; visibility is recomputed on the next setRecommendData or
     * setRecommendJsonData call.
     */
    public void setRandomPickConfig(boolean enabled, int threshold) {
        this.randomPickEnabled = enabled;
        this.randomPickThreshold = threshold;
    }

    /**
     * Default processor: copies the source list, shuffles the copy and emits it once as soon as it
     * is subscribed; the available list is not read. For example, items A, B, C, D may come back
     * as C, A, D, B, while recommendItems keeps its order.
     */
    static class RandomPickShuffler implements RandomPickProcessor {

        @Override
        public Observable<List<BookRecommendItem>> fetchRandomPicks(List<BookRecommendItem> source, List<BookRecommendItem> available) {
            AppMethodBeat.i(12949);
            List<BookRecommendItem> shuffled = new ArrayList<>(source);
            Collections.shuffle(shuffled);
            Observable<List<BookRecommendItem>> observable =  Observable.just(shuffled);
            AppMethodBeat.o(12949);
            return observable;
        }
    }

    /**
     * Supplies the list shown after a random-pick tap. Each emitted list replaces the adapter
     * items on the main thread, and an error is only logged.
     */
    public interface RandomPickProcessor {
        Observable<List<BookRecommendItem>> fetchRandomPicks(List<BookRecommendItem> source, List<BookRecommendItem> available);
    }

    private void loadRandomPick(View view) {
        AppMethodBeat.i(13463);
        // Disposing an unfinished earlier request stops its result from overwriting the one
        // started now.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        // Created lazily, so a processor set through setRandomPickProcessor wins, and a null one
        // falls back to shuffling.
        if (randomPickProcessor == null) {
            randomPickProcessor = new RandomPickShuffler();
        }
        // Passes the full loaded list and the adapter's available items. The result is observed on
        // the main thread because it updates the RecyclerView.
        loadDisposable = randomPickProcessor.fetchRandomPicks(recommendItems, recommendAdapter.getAvailableRecommendItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateRecommendItems, Logger::exception);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13463);
    }

    private void updateRecommendItems(List list) throws Exception {
        AppMethodBeat.i(13468);
        // Only the adapter changes; recommendItems keeps the original set, so every tap picks
        // again from all loaded books.
        recommendAdapter.setRecommendItems(list);
        recommendAdapter.notifyDataSetChanged();
        AppMethodBeat.o(13468);
    }

    private void updateRandomPickVisibility() {
        AppMethodBeat.i(13383);
        // Example: when enabled with threshold 8, the control shows for 8 or more items and hides
        // for 7; when disabled it stays hidden whatever the count.
        if (randomPickEnabled && recommendItems != null && recommendItems.size() >= randomPickThreshold) {
            randomPickView.setVisibility(VISIBLE);
            // The listener is reassigned on each visible pass, so it always works on the current
            // recommendAdapter.
            randomPickView.setOnClickListener(view -> loadRandomPick(view));
            AppMethodBeat.o(13383);
            return;
        }
        randomPickView.setVisibility(GONE);
        AppMethodBeat.o(13383);
    }

    public void setRecommendJsonData(String groupName, String url, JSONArray list, final boolean showMoreView, Class<?> targetClass, long bookId, boolean showBottomLine) {
        AppMethodBeat.i(13374);
        titleText.setText(groupName);
        this.url = url;
        this.groupName = groupName;
        this.targetClass = targetClass;
        this.bookId = bookId;
        // Same early exit as setRecommendData: a null or empty array hides the view after the
        // fields are updated.
        if (list == null || list.length() == 0) {
            this.setVisibility(View.GONE);
            AppMethodBeat.o(13374);
            return;
        }
        // Each entry becomes a BookRecommendItem; non-object entries are skipped, and missing keys
        // take the opt defaults of 0 or an empty string. If every entry is skipped, the view is
        // still shown with no items, because the length check above counts raw entries.
        recommendItems.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonObject = list.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            BookRecommendItem item = new BookRecommendItem();
            item.setBookId(jsonObject.optLong("BookId"));
            item.setBookName(jsonObject.optString("BookName"));
            item.setBssReadTotal(jsonObject.optLong("BssReadTotal"));
            item.setStatId(jsonObject.optString("StatId"));
            item.setAlgInfo(jsonObject.optString("AlgInfo"));
            item.setBookLevel(jsonObject.optInt("BookLevel"));
            item.setWordsCount(jsonObject.optInt("WordsCount"));
            item.setAlsoReadPercent(jsonObject.optInt("AlsoReadPercent"));
            item.setSp(jsonObject.optString("Sp"));
            recommendItems.add(item);
        }
        this.setVisibility(View.VISIBLE);
        if (this.targetClass == QDBookDetailActivity.class && this.groupName.endsWith(getResources().getString(R.string.b4p))) {
            int size = list.length();
            StringBuilder mAlgInfoSt = new StringBuilder();
            for (int i = 0; i < size; i++) {
                ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(list.optJSONObject(i));
                if (!TextUtils.isEmpty(showBookDetailItem.mAlgInfo)) {
                    mAlgInfoSt.append(showBookDetailItem.mAlgInfo).append("|").append(showBookDetailItem.mQDBookId).append("-");
                }
            }
            String allAlgInfo = mAlgInfoSt.toString();
            if (!TextUtils.isEmpty(allAlgInfo)) {
                allAlgInfo = allAlgInfo.substring(0, allAlgInfo.length() - 1);
            }
        }
        if (showMoreView) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        if (showBottomLine) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        recommendAdapter = new QDBookRecommendAdapter(getContext(), addFrom, bookId);
        // Unlike setRecommendData, the adapter gets recommendItems itself rather than a separate
        // list.
        recommendAdapter.setRecommendItems(recommendItems);
        recommendAdapter.setDescFormat(descFormat);
        recommendAdapter.setFromBookType(fromBookType);
        bookList.setAdapter(recommendAdapter);

        updateRandomPickVisibility();
        AppMethodBeat.o(13374);
    }


    @Override
    public void onClick(View view) {
        AppMethodBeat.i(13424);
        Intent intent = new Intent();
        // Routing: on a last-page screen, a name ending in a_f or b4p opens BookListActivity and
        // one ending in cae opens the shortage screen. On a detail screen, a_f, b4p or ci0 open
        // BookListActivity. Every other case only records the click and returns without starting
        // anything.
        if (targetClass == BookLastPageActivity.class) {
            if (groupName.endsWith(getResources().getString(R.string.a_f)) || groupName.endsWith(getResources().getString(R.string.b4p))) {
                intent.setClass(activity, BookListActivity.class);
            } else if (groupName.endsWith(getResources().getString(R.string.cae))) {
                intent.setClass(activity, BookLastPageBookShortageActivity.class);
                // The shortage screen gets the book id and the siteTag from setFromBookType, or
                // "-1" if that was never called.
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("BookType", siteTag);
            } else {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(13424);
                return;
            }
        } else if (targetClass == QDBookDetailActivity.class) {
            if (groupName.endsWith(getResources().getString(R.string.a_f)) || groupName.endsWith(getResources().getString(R.string.b4p))) {
                intent.setClass(activity, BookListActivity.class);
            } else if (groupName.endsWith(getResources().getString(R.string.ci0))) {
                intent.setClass(activity, BookListActivity.class);
            } else {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(13424);
                return;
            }
        } else {
            AppClickTracker.trackView(view);
            AppMethodBeat.o(13424);
            return;
        }
        // These extras go to every screen opened here, on top of the class-specific ones.
        intent.putExtra("From", "ShowBookMain");
        intent.putExtra("Url", url);
        intent.putExtra("GroupName", groupName);
        intent.putExtra("Source", "ShowBookMain");
        // A failed start is logged rather than thrown out of the click handler.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(13424);
    }

    public void setAddfrom(String addFrom) {
        this.addFrom = addFrom;
    }

    public void setDescFormat(String descFormat) {
        AppMethodBeat.i(13262);
        this.descFormat = descFormat;

        // Also pushes the format into the current adapter, so it applies without reloading data;
        // later adapters pick it up from the field.
        if (recommendAdapter != null) {
            recommendAdapter.setDescFormat(descFormat);
        }
        AppMethodBeat.o(13262);
    }

    public void setFromBookType(int fromBookType) {
        AppMethodBeat.i(13453);
        this.fromBookType = fromBookType;
        // siteTag is read at click time, but fromBookType reaches the grid only through the
        // adapter built by the next data call.
        siteTag = QDBookType.fromValue(fromBookType).getSiteTag();
        AppMethodBeat.o(13453);
    }

    /**
     * Takes effect on the next random-pick tap, which also disposes any earlier request still
     * running.
     */
    public void setRandomPickProcessor(RandomPickProcessor randomPickProcessor) {
        this.randomPickProcessor = randomPickProcessor;
    }
}

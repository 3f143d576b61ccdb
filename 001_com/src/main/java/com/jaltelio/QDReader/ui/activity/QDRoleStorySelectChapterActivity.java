/*
 * Lets the user pick one chapter of a book and returns it to the calling screen. onCreate reads
 * the book id, the currently selected chapter id and the hasNoRelevant flag, sets up the top bar,
 * list and fast scroller, then calls initData to fetch the chapters. initData refills the shared
 * chapters list from the response, and bindView hands that list to the adapter, creating the
 * adapter on first use. When the adapter reports a selection through onChanged, the chapter id and
 * name become the RESULT_OK data and the screen finishes.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.adapter.RoleChapterAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRoleStorySelectChapterActivity extends BaseActivity implements RoleChapterAdapter.ChapterIdChangedListener {
    private long bookId;
    /**
     * -1 marks that no chapter was passed in, which keeps it apart from 0, the id given to the "no
     * relevant chapter" entry.
     */
    private long chapterId = -1;
    private RoleChapterAdapter mAdapter;
    private QDUITopBar mTopBar;
    private QDSuperRefreshLayout qdRefreshLayout;
    private FastScroller fastScroller;
    private ArrayList<ChapterItem> chapters = new ArrayList<>();
    private boolean hasNoRelevant = false;

    /**
     * Intent extra key; when true, the list starts with a "no relevant chapter" entry.
     */
    public static final String HASNORELEVANT = "hasNoRelevant";

    public QDRoleStorySelectChapterActivity() {
        AppMethodBeat.i(19296);
        AppMethodBeat.o(19296);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19303);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_story_select_chapter);
        acceptData();
        initView();
        initData();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19303);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void acceptData() {
        AppMethodBeat.i(19318);
        Intent intent = getIntent();
        // Each value is read only when its extra is present, so a missing chapter id keeps the -1
        // default.
        if (intent.hasExtra("BOOK_ID")) {
            bookId = intent.getLongExtra("BOOK_ID", 0);
        }
        if (intent.hasExtra("CHAPTER_ID")) {
            chapterId = intent.getLongExtra("CHAPTER_ID", 0);
        }
        if (intent.hasExtra(HASNORELEVANT)) {
            hasNoRelevant = intent.getBooleanExtra(HASNORELEVANT, false);
        }

        // A missing or non-positive book id closes the screen.
        if (bookId <= 0) {
            finish();
        }
        AppMethodBeat.o(19318);
    }

    private void bindView() {
        AppMethodBeat.i(19353);
        qdRefreshLayout.setEmptyIconAndText(getString(R.string.c45),
                R.drawable.v7_ic_empty_book_or_booklist, false);
        // The adapter, divider, initial selection and listener are set up once; later binds, such
        // as after pull-to-refresh, only swap in the list and notify.
        if (mAdapter == null) {
            mAdapter = new RoleChapterAdapter(this);
            qdRefreshLayout.setAdapter(mAdapter);
            qdRefreshLayout.setDefaultDivider();
            mAdapter.setSelectedChapterId(chapterId);
            mAdapter.setSelectedChapterIdChangedListener(this);
        }
        mAdapter.setChapterList(chapters);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(19353);
    }

    private void initData() {
        AppMethodBeat.i(19355);
        BookRoleApi.getRoleChapterList(this, bookId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(17101);
                qdRefreshLayout.setRefreshing(false);
                // The error body may carry a server Message; a blank message means no toast, but
                // bindView still runs on the chapters already held.
                JSONObject json = error.toJsonObject();
                String message = "";
                if (json != null) {
                    message = json.optString("Message");
                }
                bindView();
                if (!StringUtils2.isBlank(message)) {
                    QDToast.show(QDRoleStorySelectChapterActivity.this, message, Toast.LENGTH_LONG);
                }
                AppMethodBeat.o(17101);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(17090);
                qdRefreshLayout.setRefreshing(false);
                // Cleared before parsing, so an unsuccessful result binds an empty list and the
                // empty state shows.
                chapters.clear();
                try {
                    if (result.isSuccess()) {
                        JSONObject json = result.toJsonObject();
                        if (json != null) {
                            int code = json.optInt("Result");
                            if (code == 0) {
                                JSONArray datas = json.optJSONArray("Data");
                                // Array entries that are not objects are skipped; a missing
                                // ChapterId or ChapterName becomes 0 or an empty string.
                                if (datas != null && datas.length() > 0) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        JSONObject object = datas.optJSONObject(i);
                                        if (object != null) {
                                            ChapterItem item = new ChapterItem();
                                            item.ChapterId = object.optLong("ChapterId");
                                            item.ChapterName = object.optString("ChapterName");
                                            chapters.add(item);
                                        }
                                    }
                                }
                            }
                        }
                        // Optional "no relevant chapter" entry, always placed first
                        if (hasNoRelevant) {
                            ChapterItem item = new ChapterItem();
                            item.ChapterId = 0;
                            item.ChapterName = getString(R.string.csa);
                            chapters.add(0, item);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only logged; bindView still shows whatever was parsed before
                    // the failure.
                    Logger.exception(e);
                }
                bindView();
                AppMethodBeat.o(17090);
            }
        });
        AppMethodBeat.o(19355);
    }

    private void initView() {
        AppMethodBeat.i(19340);
        mTopBar = findViewById(R.id.top_bar);
        mTopBar.addBackButton().setOnClickListener(v -> onBackClick(v));
        mTopBar.setTitle(getString(R.string.cvq));
        qdRefreshLayout = findViewById(R.id.listChapters);
        fastScroller = findViewById(R.id.fastScrollBar);
        DefaultViewProvider viewProvider = new DefaultViewProvider();
        fastScroller.setViewProvider(viewProvider);
        fastScroller.setRecyclerView(qdRefreshLayout.getQDRecycleView());
        // Pull-to-refresh repeats the whole fetch through initData.
        qdRefreshLayout.setOnRefreshListener(() -> initData());
        qdRefreshLayout.showLoading();
        AppMethodBeat.o(19340);
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(19370);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19370);
    }

    @Override
    public void onChanged(long chapterId, String chapterName) {
        AppMethodBeat.i(19364);
        Intent intent = new Intent();
        this.chapterId = chapterId;
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("CHAPTER_NAME", chapterName);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(19364);
    }
}

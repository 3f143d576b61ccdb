/*
 * Shows new-user questions as swipeable pages, one page per day; each page is a list with the
 * question card on top and, once the question is answered, the recommended books below it. The
 * page count comes from the launching intent and can only shrink when the server returns fewer
 * questions. Questions are cached in mQuestionArray by their 1-based Day, and page views are
 * cached in mViewArray by 0-based pager position, so the page at position p shows day p+1.
 * Selecting a page either redraws it from the cache or fetches from the server, and answering
 * posts the choice and caches the returned question with its matching book list.
 */
package com.jaltelio.QDReader.ui.activity.newuser;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.TextMessageEvent;
import com.jaltelio.QDReader.component.api.SettingsApi3;
import com.jaltelio.QDReader.component.bll.callback.ObjectCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.NewUserQuestionEntry;
import com.jaltelio.QDReader.repository.entity.NewUserQuestionItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.onboarding.BindableViewHolder;
import com.jaltelio.QDReader.ui.viewholder.onboarding.BookRecommendViewHolder;
import com.jaltelio.QDReader.ui.viewholder.onboarding.NewUserQuestionViewHolder;
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 新用户问题(多页面滑动)
 */
public class NewUserQaDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Captured from the pager after the layout is set; its width and height size the question card
     * in each page's header row.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private QuestionPagerAdapter mViewPagerAdapter;
    /**
     * Number of pager pages: at least 1 after initData, and lowered on each successful load to the
     * number of questions returned, never raised.
     */
    private int mListSize;
    private OperatingWaitingView mLoadingView;
    // 使用Sparse 优化数据，避免自动装箱的消耗
    private SparseArray<View> mViewArray = new SparseArray<>();
    /**
     * Questions keyed by their 1-based Day, so a later question for the same day replaces the
     * earlier one.
     */
    private SparseArray<NewUserQuestionItem> mQuestionArray = new SparseArray<>();
    /**
     * User site type from QDUserManager, sent to the server as the Sid value.
     */
    private int mGender = 0;

    /**
     * Starts the screen with the number of pages to show, which initData reads back from the
     * QaCount extra.
     */
    public static void start(Context context, int questionCount) {
        AppMethodBeat.i(20214);
        Intent i = new Intent(context, NewUserQaDetailActivity.class);
        i.putExtra("QaCount", questionCount);
        context.startActivity(i);
        AppMethodBeat.o(20214);
    }

    private void initData() {
        AppMethodBeat.i(20228);
        Intent i = getIntent();
        if (i != null) {
            // A missing extra falls back to one page.
            mListSize = i.getIntExtra("QaCount", 1);
        }
        // Clamp so that a zero or negative count still gives one page, and setCurrentItem in
        // initView gets a valid index.
        mListSize = Math.max(1, mListSize);
        mGender = QDUserManager.getInstance().getSiteType();
        AppMethodBeat.o(20228);
    }

    private void initView() {
        AppMethodBeat.i(20282);
        setTitle(getString(R.string.bgy));

        mLoadingView = findViewById(R.id.loading_view);

        mViewPagerAdapter = new QuestionPagerAdapter();
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Keeps one neighbouring page alive on each side, though the view cache keeps every page
        // that has been created.
        mViewPager.setOffscreenPageLimit(1);
        // Opens on the last page; for example, QaCount 3 opens position 2, which shows day 3.
        mViewPager.setCurrentItem(mListSize - 1);
        mViewPager.addOnPageChangeListener(this);

        mLayoutParams = mViewPager.getLayoutParams();

        loadCurrentPageData(mListSize);
        AppMethodBeat.o(20282);
    }

    /**
     * Fetches the question list for the user's site type while the loading view is shown. On
     * success, every returned question is cached by Day and the page currently shown is redrawn.
     */
    @SuppressLint("CheckResult")
    private void loadCurrentPageData(final int questionIndex) {
        AppMethodBeat.i(20291);
        showLoading(true);
        ContentValues cv = new ContentValues();
        cv.put("Sid", String.valueOf(mGender));
        cv.put("Day", String.valueOf(questionIndex));
        SettingsApi3.b(this, mGender, new ObjectCallback() {
            @Override
            public void onSuccess(Object object) {
                AppMethodBeat.i(20212);
                showLoading(false);
                if (object instanceof NewUserQuestionEntry) {
                    final NewUserQuestionEntry questionDetail = (NewUserQuestionEntry) object;
                    // An empty result leaves the pages as they are; the loading view has already
                    // been hidden.
                    if (questionDetail.List == null || questionDetail.List.size() <= 0) {
                        AppMethodBeat.o(20212);
                        return;
                    }
                    // Shrinks the page count to what the server returned; for example, 5 pages and
                    // 3 questions leave 3 pages.
                    mListSize = Math.min(mListSize, questionDetail.List.size());
                    for (int i = 0; i < questionDetail.List.size(); i++) {
                        putQuestionInList(questionDetail.List.get(i));
                    }
                    if (mViewPager != null && mViewPagerAdapter != null) {
                        // Pager positions are 0-based and days are 1-based, so position 2 is
                        // redrawn with day 3.
                        final int currentPosition = mViewPager.getCurrentItem() + 1;
                        updateView(getViewByPosition(currentPosition - 1), currentPosition);
                        // Lets the pager pick up a getCount that may now be smaller.
                        mViewPagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other result type goes through the same error path with code -1, which
                    // only shows a toast.
                    onError(-1, getString(R.string.ajd));
                }
                AppMethodBeat.o(20212);
            }

            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(20223);
                showLoading(false);
                showToast(msg);
                // For this server code, a TextMessageEvent carrying 900 is posted on the bus and
                // the screen closes.
                if (code == 20000009) {
                    BusHolder.getBus().post(new TextMessageEvent(900));
                    finish();
                }
                AppMethodBeat.o(20223);
            }
        });
        AppMethodBeat.o(20291);
    }

    /**
     * Sends the chosen answer, 1 for A or 2 for B, for one question. A null item does nothing, and
     * a logged-out user is sent to login with nothing posted, so the answer must be tapped again
     * after onLoginComplete reloads the questions.
     */
    @SuppressWarnings("ConstantConditions")
    @SuppressLint("CheckResult")
    private void answerQuestion(int answer, NewUserQuestionItem item) {
        AppMethodBeat.i(20356);
        if (item == null) {
            AppMethodBeat.o(20356);
            return;
        }
        if (!isLogin()) {
            login();
            AppMethodBeat.o(20356);
            return;
        }

        showLoading(true);
        ContentValues cv = new ContentValues();
        cv.put("questionId", String.valueOf(item.Id));
        cv.put("Sid", String.valueOf(mGender));
        cv.put("Day", String.valueOf(item.Day));
        cv.put("Answer", String.valueOf(answer));
        SettingsApi3.a(this, cv, new ObjectCallback() {
            @Override
            public void onSuccess(Object object) {
                AppMethodBeat.i(20183);
                showLoading(false);
                if (object instanceof NewUserQuestionEntry) {
                    final NewUserQuestionEntry questionDetail = (NewUserQuestionEntry) object;
                    if (questionDetail.List != null && questionDetail.List.size() > 0) {
                        // Only the first returned question is used, and it is cached under its own
                        // Day, replacing the copy already cached for that day.
                        NewUserQuestionItem item = questionDetail.List.get(0);
                        // Answer 1 selects book list A; any other answer selects list B.
                        item.setRecBookList(answer== 1? item.getRecBookListA(): item.getRecBookListB());
                        putQuestionInList(item);
                        if (mViewPagerAdapter != null) {
                            // The page to redraw comes from the returned Day; for example, Day 2
                            // redraws position 1, and if that page was never created only the
                            // cache changes.
                            updateView(getViewByPosition(item.Day - 1), item.Day);
                            mViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                AppMethodBeat.o(20183);
            }

            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(20200);
                showLoading(false);
                if (code == 401 || code == -2) { //用户未登录
                    login();
                } else {
                    showToast(msg);
                }
                AppMethodBeat.o(20200);
            }
        });
        AppMethodBeat.o(20356);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(20264);
        // The clicked view's tag is read as its question; a null tag is ignored by answerQuestion.
        final NewUserQuestionItem item = (NewUserQuestionItem) view.getTag();
        if (view.getId() == R.id.answer_a) { //选择A
            answerQuestion(1, item);
        } else if (view.getId() == R.id.answer_b) { //选择B
            answerQuestion(2, item);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(20264);
    }

    @Nullable
    private NewUserQuestionItem getQuestionByDay(int day) {
        AppMethodBeat.i(20301);
        // Returns null for a day that has not been loaded yet.
        NewUserQuestionItem ret = mQuestionArray == null ? null : mQuestionArray.get(day);
        AppMethodBeat.o(20301);
        return ret;
    }

    private void putQuestionInList(NewUserQuestionItem questionDetail) {
        AppMethodBeat.i(20310);
        if (mQuestionArray == null) {
            mQuestionArray = new SparseArray<>();
        }
        if (questionDetail != null) {
            mQuestionArray.put(questionDetail.Day, questionDetail);
        }
        AppMethodBeat.o(20310);
    }

    @Nullable
    private View getViewByPosition(int position) {
        AppMethodBeat.i(20315);
        // Views are keyed by 0-based pager position, unlike questions, which are keyed by Day.
        View result = mViewArray == null ? null : mViewArray.get(position);
        AppMethodBeat.o(20315);
        return result;
    }

    private void putViewInList(View view, int position) {
        AppMethodBeat.i(20321);
        if (mViewArray == null) {
            mViewArray = new SparseArray<>();
        }
        if (view != null) {
            // Cached views are never removed, so a page scrolled away and back reuses the same
            // view and list adapter.
            mViewArray.put(position, view);
        }
        AppMethodBeat.o(20321);
    }

    private void showLoading(boolean show) {
        AppMethodBeat.i(20331);
        if (show) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setLoadingVisible(true);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.setLoadingVisible(false);
        }
        AppMethodBeat.o(20331);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20195);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.new_user_qa_detail_layout);
        // initData must run before initView, which uses mListSize, and both run after
        // setContentView so the pager and loading view can be found.
        initData();
        initView();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20195);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected void onLoginComplete() {
        AppMethodBeat.i(20202);
        super.onLoginComplete();
        // After login, repeats the same load that initView makes, using the current page count.
        loadCurrentPageData(mListSize);
        AppMethodBeat.o(20202);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int currentPosition) {
        AppMethodBeat.i(20246);
        // Pager position 0 is day 1.
        int currentIndex = currentPosition + 1;
        if (getQuestionByDay(currentIndex) != null) { // 更新当前页
            updateView(getViewByPosition(currentPosition), currentIndex);
        } else { // 加载数据
            // A day that is not cached triggers a full reload, after which the current page is
            // redrawn.
            loadCurrentPageData(currentIndex);
        }
        AppMethodBeat.o(20246);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Redraws one page's list with the cached question for the given day. It stops early when the
     * page view has not been created or the day has not been loaded; the view's tag holds the list
     * adapter set in getView.
     */
    private void updateView(View nextView, int day) {
        AppMethodBeat.i(20339);
        if (nextView == null) {
            AppMethodBeat.o(20339);
            return;
        }
        final QuestionListAdapter adapter = (QuestionListAdapter) nextView.getTag();
        final NewUserQuestionItem nextItem = getQuestionByDay(day);
        if (adapter == null || nextItem == null) {
            AppMethodBeat.o(20339);
            return;
        }
        adapter.updateQuestion(nextItem);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(20339);
    }

    /**
     * Builds each page once per position and keeps it in mViewArray; the page count follows
     * mListSize.
     */
    private class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            AppMethodBeat.i(20191);
            int size = mListSize;
            AppMethodBeat.o(20191);
            return size;
        }

        @NonNull
        private View getView(final int position) {
            AppMethodBeat.i(20234);
            // Each page is a refresh layout with refreshing turned off, wrapping its own list
            // adapter.
            QDSuperRefreshLayout qdSuperRefreshLayout = new QDSuperRefreshLayout(NewUserQaDetailActivity.this);
            qdSuperRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            qdSuperRefreshLayout.setBackgroundResource(R.color.a4);
            QuestionListAdapter adapter = new QuestionListAdapter(NewUserQaDetailActivity.this);
            qdSuperRefreshLayout.setRefreshEnable(false);
            qdSuperRefreshLayout.setOnRefreshListener(() -> {
            });
            qdSuperRefreshLayout.setAdapter(adapter);
            // The adapter shows day position+1, matching the keys that updateView uses.
            adapter.setDay(position + 1);
            // updateView finds this page's adapter through this tag.
            qdSuperRefreshLayout.setTag(adapter);
            AppMethodBeat.o(20234);
            return qdSuperRefreshLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity comparison matches pages to
            // views.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            AppMethodBeat.i(20211);
            // Reuses the cached view, so a page that comes back keeps its adapter and data.
            View view = getViewByPosition(position);
            if (view == null) {
                view = getView(position);
                putViewInList(view, position);
            }
            container.addView(view);
            AppMethodBeat.o(20211);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppMethodBeat.i(20253);
            // Only detaches the view; it stays in the cache for reuse.
            View view = getViewByPosition(position);
            if (view != null) {
                container.removeView(view);
            }
            AppMethodBeat.o(20253);
        }

        public QuestionPagerAdapter() {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * List for one day's page: row 0 is the question card, and each later row is a recommended
     * book from the chosen answer's list.
     */
    private class QuestionListAdapter extends QDRecyclerViewAdapter {
        private int day;
        private JSONArray recBooks;
        private String recTitle;

        /**
         * Copies the book list and title for the user's recorded answer into this adapter. An
         * unanswered question (UserAnswer 0) leaves the current books and title unchanged, and an
         * answer other than 1 or 2 keeps the item's existing book list.
         */
        public void updateQuestion(NewUserQuestionItem item) {
            AppMethodBeat.i(20245);
            if (item != null && item.UserAnswer != 0) {
                switch (item.UserAnswer) {
                    case 1:
                        item.setRecBookList(item.getRecBookListA());
                        break;
                    case 2:
                        item.setRecBookList(item.getRecBookListB());
                        break;
                }
                recBooks = item.getRecBookList();
                recTitle = item.getRecTitle();
                notifyDataSetChanged();
            }
            AppMethodBeat.o(20245);
        }

        protected QuestionListAdapter(Context context) {
            super(context);
        }

        public void setDay(int day) {
            this.day = day;
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(20173);
            // For example, 4 recommended books give 5 rows; with no books, only the question row
            // shows.
            int size = (recBooks != null ? recBooks.length() : 0) + 1; //计算列表长度，单独列表头部的item
            AppMethodBeat.o(20173);
            return size;
        }

        @Override
        protected int getContentItemViewType(int position) {
            AppMethodBeat.i(20165);
            // Row 0 gets type 0 for the question card, and every later row gets type 1 for a book.
            int type = Math.min(position, 1);
            AppMethodBeat.o(20165);
            return type;
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(20224);
            // Every position maps to this page's question, whichever row is asked for.
            NewUserQuestionItem item = getQuestionByDay(day);
            AppMethodBeat.o(20224);
            return item;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AppMethodBeat.i(20220);
            BindableViewHolder vh = (BindableViewHolder) holder;
            Object itemData = null;
            if (position == 0) { //对应问题列表头部的Item
                // If the day has not been loaded yet, itemData stays null and the card is left
                // unbound.
                itemData = getQuestionByDay(day);
                if (vh instanceof NewUserQuestionViewHolder) {
                    ((NewUserQuestionViewHolder) vh).setItemClickListener(NewUserQaDetailActivity.this::onClick);
                    ((NewUserQuestionViewHolder) vh).setItemSize(mLayoutParams.width, mLayoutParams.height);
                }
            } else {
                // Book rows are offset by the header row, so row 1 shows book 0.
                int i = position - 1;
                if (recBooks != null && i < recBooks.length()) {
                    // optJSONObject gives null for an entry that is not an object, and binding is
                    // then skipped for that row.
                    itemData = recBooks.optJSONObject(i);
                }
                if (vh instanceof BookRecommendViewHolder) {
                    ((BookRecommendViewHolder) vh).setGroupTitle(recTitle);
                }
            }
            // Rows without data are not bound, so a recycled holder keeps whatever it showed
            // before.
            if (itemData != null) {
                vh.setItemData(itemData, position);
                vh.bindView();
            }
            AppMethodBeat.o(20220);
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(20182);
            if (viewType == 0) {
                @SuppressLint("InflateParams") View view = LayoutInflater.from(NewUserQaDetailActivity.this).inflate(R.layout.new_user_view_pager_item, null);
                NewUserQuestionViewHolder holder = new NewUserQuestionViewHolder(view);
                AppMethodBeat.o(20182);
                return holder;
            } else if (viewType == 1) {
                @SuppressLint("InflateParams") View view = LayoutInflater.from(NewUserQaDetailActivity.this).inflate(R.layout.new_user_view_recommend_books_item, null);
                BookRecommendViewHolder holder = new BookRecommendViewHolder(view);
                AppMethodBeat.o(20182);
                return holder;
            }
            AppMethodBeat.o(20182);
            // Any other view type gets no holder; getContentItemViewType gives only 0 or 1 for
            // non-negative positions.
            return null;
        }
    }
}

/*
 * Runs the search screen. It is a three-page pager (start page, keyword suggestions, results)
 * driven by one search box, and text changes in the box move the pager between pages. A submitted
 * keyword first goes through an alias lookup with a 700 ms timeout. A hit opens its action URL or
 * book detail directly; a miss, error or timeout falls through to the private search, which may
 * open a curated keyword's action URL or else shows the results page and records history. Curated
 * keywords are fetched once at creation into operateKeys and matched against typed, submitted and
 * hot words for tracking and redirects. Bus events, the back key and the clear and cancel buttons
 * also steer the pager; the activity registers on the bus in initStatus and unregisters in
 * onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ReportParamProvider;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.component.api.SearchApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.setting.SearchHistory;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.QDNoScrollViewPager;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.search.SearchBookAliasBean;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.serach.NewSearchHomePageFragment;
import com.jaltelio.QDReader.ui.fragment.serach.SearchAssociateFragment;
import com.jaltelio.QDReader.ui.fragment.serach.SearchHomepageFragment;
import com.jaltelio.QDReader.ui.fragment.serach.SearchResultFragment;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.squareup.otto.Subscribe;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 搜索界面的入口界面
 */

public class QDSearchActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, NewSearchHomePageFragment.HotWordCallback {


    /**
     * Extra keys read from the launching intent. configViewPager reuses the same keys for the
     * arguments bundle it gives to all three fragments.
     */
    private static final String INTENT_KEY_NAME_CLICK_FROM = "ClickFrom";
    private static final String INTENT_KEY_NAME_RECOM_BOOK_LIST_ID = "RecomBookListId";
    private static final String INTENT_KEY_NAME_LABEL_ID = "labelId";
    private static final String INTENT_KEY_NAME_HOT_WORD = "HotWord";
    private static final String INTENT_KEY_NAME_KEY_WORD = "KeyWord";
    private static final String INTENT_KEY_NAME_SEARCH_CONTENT_TYPE = "SearchContentType";
    private static final String INTENT_KEY_NAME_SHORT_CUTS = "ShortCuts";

    /**
     * Page names reported to tracking. setCurrentPageName picks one from pager position 0, 1 or 2.
     */
    private static final String SEARCH_HOMEPAGE_FRAGMENT = "SearchHomepageFragment";
    private static final String SEARCH_ASSOCIATE_FRAGMENT = "SearchAssociateFragment";
    private static final String SEARCH_RESULT_FRAGMENT = "SearchResultContentFragment";
    private static final String COMMON_FILTER = "Filter";
    private static final String COMMON_BOOKSTORE_FILTER = "BookStoreFilter";
    public static final String TAG = "QDSearchActivity";



    /**
     * Search bar and background layers that exist only in the new-style layout. initView looks
     * them up only then, so they stay null otherwise, and every use is null-checked.
     */
    private QDUIRoundRelativeLayout laySearch;
    private QDUIRoundFrameLayout layBg;
    private QDUIRoundFrameLayout layBgInner;
    private QDUIRoundFrameLayout layBgInnerSecond;

    /**
     * Created in initListener. Its handleMessage consumes nothing, and onDestroy drops any pending
     * callbacks and messages.
     */
    private ActivityHandler mHandler;
    /**
     * Hint word, taken from the intent extra or later from onRandomHotWord. An empty submitted
     * search falls back to it.
     */
    private String mHotWord;
    private ImageView btnSearch;
    private TextView mCancelTextView;
    public long mRecomBookListId;
    /**
     * Latest keyword. The text watcher sets it on every edit, and goSearch and search set it
     * before a search.
     */
    public String mKeyWord = "";
    public String mFromSource = "";  //搜索来源
    public int mLabelId;
    //记录当前所在的fragment
    private int mPageIndex = 0;

    public int mSearchContentType = SEARCH_CONTENT_TYPE_COMMON;
    //滑动
    private QDNoScrollViewPager mViewPager;
    private SearchPagerAdapter mAdapter;

    /**
     * 清除搜索框按钮
     */
    private ImageView mSearchClearButton;
    /**
     * 记录当前结果页所在页面
     */
    private String resultFragment;

    /**
     * 记录当前结果是否成功
     */
    private String resultStatus;

    /**
     * Set by setCurrentPageName. search falls back to the homepage name only if it is still empty.
     */
    private String pageName;
    private EditText mSearchEditText;
    private SearchHomepageFragment searchHomepageFragment;
    private NewSearchHomePageFragment newSearchHomePageFragment;
    private SearchAssociateFragment searchAssociateFragment;
    private SearchResultFragment searchResultFragment;
    private TextWatcher textWatcher;
    /**
     * Search config payload. It stays null until requestConfigData succeeds, and
     * goToHotSearchRankActivity does nothing while it is null.
     */
    private JSONObject configs;
    /**
     * Suppresses the suggestion page for exactly one text change. handleEvent clears it before a
     * programmatic setText, and the watcher's else branch sets it back to true.
     */
    private boolean isNeedAssociate = true;

    public static final int SEARCH_CONTENT_TYPE_COMMON = 1;  //通用搜索
    public static final int SEARCH_CONTENT_TYPE_COMIC = 2;   //漫画
    public static final int SEARCH_CONTENT_TYPE_AUDIO = 3;   //听书
    public static final int SEARCH_CONTENT_TYPE_BOOKLIST = 5;  //搜索书单内容

    /**
     * Curated keywords, each with nonblank text and action URL. initOperateKeys' callback refills
     * the list while io-pool tasks may be iterating it. CopyOnWriteArrayList iterators walk a
     * snapshot, so a concurrent refill cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<QDADItem> operateKeys = new CopyOnWriteArrayList<>();
    /**
     * Position keys requested by initOperateKeys. They are also read back as field names of the
     * response Data object.
     */
    private String[] searchOperatePosition = { "android_search_keyword1", "android_search_keyword2", "android_search_keyword3" };

    /**
     * Read once from the A/B switch at the start of onCreate. It picks the layout, the start-page
     * fragment class and whether onScrollTop does anything.
     */
    private boolean isUseNewSearchFragment = false;
    private boolean isScrollTop = true;

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Skipped while finishing, for example when the 200 ms delayed call from the clear button
        // lands after the activity has started to close.
        if (!isFinishing()) {
            KeyboardUtil.hideKeyboard(mSearchEditText, this);
        }
    }

    /**
     * Handles the alias lookup result on the main thread. Data with an action URL opens that URL
     * and reports a book-detail page view. Data with a positive book id but no URL opens that
     * book's detail as a text book. Either way the normal search is skipped. Everything else,
     * including a null or unsuccessful response, reports an alias-failure event and then runs the
     * normal search.
     */
    private void onSearchAliasResponse(String keyword, boolean isKeywordChanged, ServerResponse<SearchBookAliasBean> response) throws Exception {
        String errMsgStr = "搜索结果为空";
        int errCode;
        SearchBookAliasBean dataBean;

        if (response != null && response.isSuccess() && response.getData() != null) {
            //命中别名搜索
            dataBean = response.getData();
            String actionUrl = dataBean.getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                ActionUrlProcess.process(QDSearchActivity.this, Uri.parse(actionUrl));
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("QDBookDetailActivity")
                        .setPdt("1")
                        .setPdid(String.valueOf(dataBean.getBookId()))
                        .setKeyword(keyword)
                        .buildPage());
                return;
            } else if (dataBean.getBookId() > 0) {
                NavigationHelper.openBookDetail(QDSearchActivity.this, dataBean.getBookId(), QDBookType.TEXT.getValue());
                return;
            } else {
                errMsgStr = "搜索结果为空";
                errCode = response.code;
            }
        } else {
            // Failure branch. For a null response errCode is -1; otherwise it is response.code.
            // The server message, or a fixed fallback when it is empty, replaces the default text
            // only when data is present. For example, an unsuccessful response with null data
            // keeps the default empty-result text.
            boolean hasDetailErrMsg = response != null && response.getData() != null;
            //失败
            errCode = hasDetailErrMsg || (response != null) ? response.code : -1;
            errMsgStr = hasDetailErrMsg ? TextUtils.isEmpty(response.message) ? "网络错误" : response.message : errMsgStr;
        }
        //未命中别名搜索， 或者异常，错误结果，上报埋点
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_SearchAliasFailure")
                .setKeyword(keyword)
                .setEx1(String.valueOf(errCode))
                .setEx2(errMsgStr)
                .buildCol());
        //继续搜索正常流程
        search(keyword, isKeywordChanged);
    }

    /**
     * Error path of the alias lookup. An HttpException supplies its status code and message; any
     * other throwable, including the TimeoutException from the 700 ms timeout, gets code -2 and a
     * fixed fallback text. The timeout operator emits on RxJava's computation scheduler by
     * default, so the normal search that follows is moved back with runOnUiThread because it
     * touches views.
     */
    private void onSearchAliasError(String keyword, boolean isKeywordChanged, Throwable throwable) throws Exception {
        int errCode;
        String errMsgStr = "";
        if (throwable instanceof HttpException) {
            HttpException error = ((HttpException) throwable);
            errCode = error.code();
            errMsgStr = error.message();
        } else {
            errCode = -2;
        }

        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_SearchAliasFailure")
                .setKeyword(keyword)
                .setEx1(String.valueOf(errCode))
                .setEx2(TextUtils.isEmpty(errMsgStr) ? "700ms超时或者其他本地异常" : errMsgStr)
                .buildCol());
        //失败后继续走原来的搜索流程
            runOnUiThread(() -> runSearch(keyword, isKeywordChanged));
    }
    /**
     * Removes focus and hides the cursor after a search. Touching the box again restores both in
     * onSearchEditTouch.
     */
    private void clearFocus(){
        if (mSearchEditText!=null) {
            mSearchEditText.clearFocus();
            mSearchEditText.setCursorVisible(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void configEditText() {
        mSearchEditText.setOnTouchListener((v, event) -> onSearchEditTouch(v,event));

        mSearchEditText.setOnEditorActionListener((v,actionId,event) -> onSearchEditorAction(v, actionId, event));

        // Drives the pager from the box. Text becoming empty returns to the start page with fresh
        // history. Nonblank text shows suggestions unless isNeedAssociate was cleared for this one
        // change.
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged. Clearing the box reloads history on whichever
                // start-page fragment the A/B switch chose, then shows page 0.
                if (s.length() == 0) {
                    if (isUseNewSearchFragment) {
                        newSearchHomePageFragment.loadHistoryData();
                    } else {
                        searchHomepageFragment.loadHistoryData();
                    }

                    goToView(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                initSearchClearButtons();
                // Any edit invalidates the shown results, so they are cleared even when the pager
                // stays on the same page.
                if (searchResultFragment != null) {
                    searchResultFragment.clearData();
                }
                final String text = s.toString();
                mKeyWord = s.toString();
                if (!StringUtils2.isBlank(mKeyWord) && isNeedAssociate) {
                    goToView(1);
                    // Tracking only. It runs on the io pool so the loop over curated keywords
                    // stays off the main thread, and it fires once for each curated item whose
                    // text equals the typed text.
                    ThreadPools.getIoPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (QDADItem item :
                                    operateKeys) {
                                if (item != null && !item.ADText.isEmpty() && item.ADText.equals(text)) {
                                    AutoTracker.track(
                                            new AutoTrackerItem.Builder()
                                                    .setPn(QDSearchActivity.class.getSimpleName())
                                                    .setCol("sousuozhida")
                                                    .setDt("5")
                                                    .setDid(item.ActionUrl)
                                                    .setEx2(item.PositionMark)
                                                    .buildCol()
                                    );
                                }
                            }
                        }
                    });
                    // Feeds the current text to the suggestion page that was just shown.
                    searchAssociateFragment.setParameter(mKeyWord);
                } else {
                    // Reached for blank text, or when a programmatic setText cleared
                    // isNeedAssociate. The flag is restored so the next user edit shows
                    // suggestions again.
                    if (isNeedAssociate == false) {
                        isNeedAssociate = true;
                    }
                    if (searchAssociateFragment != null) {
                        searchAssociateFragment.clearData();
                    }
                }
            }

        };
        mSearchEditText.addTextChangedListener(textWatcher);

        // Posted to the view's message queue, so focus is requested on a later pass of the main
        // loop rather than during onCreate.
        mSearchEditText.post(() -> focusSearchEditText());
    }

    /**
     * Builds one arguments bundle from the intent-derived fields and gives it to all three
     * fragments, so initIntentData must run first. Page order is start page 0, suggestions 1,
     * results 2. The offscreen limit of 4 exceeds the page count, so every page's view stays alive
     * while the user moves between them.
     */
    private void configViewPager() {
        Bundle args = new Bundle();
        args.putInt(INTENT_KEY_NAME_SEARCH_CONTENT_TYPE, mSearchContentType);
        args.putString(INTENT_KEY_NAME_CLICK_FROM, mFromSource);
        args.putInt(INTENT_KEY_NAME_LABEL_ID, mLabelId);
        args.putLong(INTENT_KEY_NAME_RECOM_BOOK_LIST_ID, mRecomBookListId);

        if (isUseNewSearchFragment) {
            newSearchHomePageFragment = new NewSearchHomePageFragment();
            newSearchHomePageFragment.setArguments(args);
            newSearchHomePageFragment.setHotWordCallback(this);
        } else {
            searchHomepageFragment = new SearchHomepageFragment();
            searchHomepageFragment.setArguments(args);
        }

        searchAssociateFragment = new SearchAssociateFragment();
        searchAssociateFragment.setArguments(args);
        searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(args);

        // The adapter constructor may replace the fragments just created with restored instances;
        // see restoreFragment.
        mAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);
    }

    /**
     * The only place mPageIndex changes after its initial 0, so mPageIndex reflects the page last
     * chosen through this method.
     */
    private void goToView(int item) {
        mPageIndex = item;
        mViewPager.setCurrentItem(mPageIndex, true);
    }

    /**
     * Copies intent extras into fields. Each field keeps its prior value when its extra is absent;
     * for example, mSearchContentType stays SEARCH_CONTENT_TYPE_COMMON.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_KEY_NAME_CLICK_FROM)) {
            mFromSource = intent.getStringExtra(INTENT_KEY_NAME_CLICK_FROM);
        }
        if (intent.hasExtra(INTENT_KEY_NAME_RECOM_BOOK_LIST_ID)) {
            mRecomBookListId = intent.getLongExtra(INTENT_KEY_NAME_RECOM_BOOK_LIST_ID, 0);
        }
        if (intent.hasExtra(INTENT_KEY_NAME_LABEL_ID)) {
            mLabelId = intent.getIntExtra(INTENT_KEY_NAME_LABEL_ID, 0);
        }

        if (intent.hasExtra(INTENT_KEY_NAME_SEARCH_CONTENT_TYPE)) {
            mSearchContentType = intent.getIntExtra(INTENT_KEY_NAME_SEARCH_CONTENT_TYPE, SEARCH_CONTENT_TYPE_COMMON);
        }

        if (intent.hasExtra(INTENT_KEY_NAME_HOT_WORD)) {
            mHotWord = intent.getStringExtra(INTENT_KEY_NAME_HOT_WORD);
        }
    }

    private void initListener() {
        mHandler = new ActivityHandler(this);
        mSearchClearButton.setOnClickListener(this);

        btnSearch.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
    }

    /**
     * 初始化小编运营搜索关键词
     */
    private void initOperateKeys() {
        // Joins the position keys with commas, giving
        // android_search_keyword1,android_search_keyword2,android_search_keyword3 for the three
        // entries. The string is passed with a callback to ChapterApi.c.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < searchOperatePosition.length; i++) {
            sb.append(searchOperatePosition[i]);
            if (i < (searchOperatePosition.length - 1)) {
                sb.append(",");
            }
        }
        ChapterApi.c(this, sb.toString(), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {

            }

            @Override
            public void onSuccess(QDHttpResp result) {
                try {
                    // Cleared before parsing, so a response without Result 0, or one that fails to
                    // parse, leaves the list empty rather than holding old entries.
                    operateKeys.clear();
                    JSONObject jsonObject = result.toJsonObject();
                    if (null != jsonObject && jsonObject.optInt("Result") == 0) {
                        JSONObject jsonObjectData = jsonObject.optJSONObject("Data");
                        for (String position :
                                searchOperatePosition) {
                            // Each position key names an array in Data. A missing array yields
                            // itemSize 0 and is skipped.
                            JSONArray jsonArray = jsonObjectData.optJSONArray(position);
                            int itemSize = 0;

                            if (jsonArray != null) {
                                itemSize = jsonArray.length();
                            }
                            for (int i = 0; i < itemSize; i++) {
                                JSONObject json = jsonArray.optJSONObject(i);
                                if (null != json) {
                                    QDADItem item = new QDADItem(json, 1);
                                    JSONObject objExtra = json.optJSONObject("Extra");
                                    if (null != objExtra) {
                                        // Keyword text comes from Extra.KeyWord, falling back to
                                        // Extra.keyword when that is blank.
                                        item.ADText = objExtra.optString("KeyWord");
                                        item.sp = objExtra.optString("sp");
                                        if (StringUtils2.isBlank(item.ADText)) {
                                            item.ADText = objExtra.optString("keyword");
                                        }
                                    }
                                    // Items lacking either an action URL or keyword text are
                                    // dropped, so every stored item can be both matched and
                                    // redirected.
                                    if (!StringUtils2.isBlank(item.ActionUrl) && !StringUtils2.isBlank(item.ADText)) {
                                        operateKeys.add(item);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        });
    }

    /**
     * Shows the clear button for any non-empty text and hides it otherwise. INVISIBLE keeps the
     * button's layout space, so the box does not shift.
     */
    private void initSearchClearButtons() {
        if (mSearchClearButton == null) {
            return;
        }
        if (mSearchEditText == null) {
            return;
        }

        if (mSearchEditText.getText().toString().length() > 0) {
            mSearchClearButton.setVisibility(View.VISIBLE);
        } else {
            mSearchClearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after the pager and watcher are set up, because setText below fires the watcher and
     * goSearch needs the result fragment. A KeyWord extra fills the box and starts a search
     * immediately.
     */
    private void initStatus() {
        Intent intent = getIntent();
        // Uses the same strings as INTENT_KEY_NAME_SHORT_CUTS and COMMON_FILTER.
        if (mSearchContentType == SEARCH_CONTENT_TYPE_COMMON && "Filter".equals(intent.getStringExtra("ShortCuts"))) {
            ReportParamProvider.setStartType(3);
        }
        if (!TextUtils.isEmpty(mHotWord)) {
            mSearchEditText.setHint(mHotWord);
        }

        if (intent.hasExtra("KeyWord")) {
            KeyboardUtil.hideKeyboardForView(this, mSearchEditText);
            final String keyWord = intent.getStringExtra("KeyWord");
            mKeyWord = keyWord;
            mSearchEditText.setText(keyWord);
            goSearch();
        }

        // Applies the new-style gradient and layer colors. onScrollTop later swaps the second
        // layer's color.
        if (isUseNewSearchFragment) {
            if (layBg != null) {
                layBg.setBackgroundGradientColor(ColorHelper.withAlphaFraction(Color.parseColor("#D19498"), 0.1f), ColorHelper.withAlphaFraction(Color.parseColor("#94A1D1"), 0.1f));
            }
            if (layBgInner != null) {
                layBgInner.setBackgroundGradientColor(ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.an), 0f), ColorHelper.withAlphaFraction(SkinManager2.getColor(R.color.an), 1f));
            }
            if (layBgInnerSecond != null) {
                layBgInnerSecond.setBackgroundColor(SkinManager2.getColor(R.color.a39));
            }
        }

        // Registered only after the views exist, since handleEvent touches the box and the pager.
        BusHolder.getBus().register(this);

        initSearchClearButtons();
    }

    private void initView() {
        btnSearch = (ImageView) findViewById(R.id.booksview_search_btn);
        mSearchEditText = (EditText) findViewById(R.id.booksview_activity_search_edittext);
        // Default hint. initStatus replaces it with an intent hot word, and onRandomHotWord
        // replaces it with a random one while the box and mHotWord are empty.
        mSearchEditText.setHint(QDAppConfigHelper.getBookShelfSearchMsg());
        mSearchClearButton = (ImageView) findViewById(R.id.mCancelImageView);
        mCancelTextView = (TextView) findViewById(R.id.mCancelTextView);
        mCancelTextView.setTag(R.id.tag_parent, true);
        mViewPager = (QDNoScrollViewPager) findViewById(R.id.mViewPager);

        if (isUseNewSearchFragment) {
            layBg = findViewById(R.id.layBg);
            layBgInner = findViewById(R.id.layBgInner);
            layBgInnerSecond = findViewById(R.id.layBgInnerSecond);
            laySearch = findViewById(R.id.bookstore_search_top);
        }
    }

    private void requestConfigData() {
        // The payload is kept only when Result is 0. Failures are only logged, leaving configs
        // null.
        SearchApi.loadSearchConfig(this, 1, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                Logger.d(TAG, "requestConfigData error");
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject object = result.toJsonObject();
                if (null != object && object.optInt("Result") == 0) {
                    configs = object.optJSONObject("Data");
                }
            }
        });
    }

    /**
     * 设置当前页面名称
     */
    private void setCurrentPageName() {
        // Maps pager position to a page name. Any unexpected position is treated as the start
        // page.
        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            switch (currentItem) {
                case 0:
                    pageName = SEARCH_HOMEPAGE_FRAGMENT;
                    break;
                case 1:
                    pageName = SEARCH_ASSOCIATE_FRAGMENT;
                    break;
                case 2:
                    pageName = SEARCH_RESULT_FRAGMENT;
                    break;
                default:
                    pageName = SEARCH_HOMEPAGE_FRAGMENT;
                    break;
            }
            //当在搜索结果页面时，需要记录当前搜索结果页的Fragment
            if (currentItem == 2) {
                // On the results page, the result fragment reports which result tab it shows, or
                // "1" if the fragment is missing. Every other page records "0".
                resultFragment = searchResultFragment != null ? searchResultFragment.getCurrentResultFragment() : "1";
            } else {
                resultFragment = "0";
            }
        }
    }

    /**
     * ACTION_DOWN restores the cursor, records the page being left and switches to the start page.
     * ACTION_UP shows the clear button for non-empty text and tracks the tap. Returns false, so
     * the EditText still handles the event itself.
     */
    private boolean onSearchEditTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mSearchEditText.setFocusable(true);
            mSearchEditText.setCursorVisible(true);
            if (mSearchEditText.getText().toString().length() > 0) {
                mSearchClearButton.setVisibility(View.VISIBLE);
            }
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("QDSearchActivity")
                    .setBtn("mSearchEditText")
                    .buildClick());
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mSearchEditText.setFocusable(true);
            mSearchEditText.setCursorVisible(true);
            // The page name is captured before goToView(0), so tracking sees the page the user
            // came from.
            setCurrentPageName();
            goToView(0);
        }
        return false;
    }

    /**
     * The keyboard's search action or IME_NULL, such as Enter from a hardware keyboard, submits
     * the search. Any matching curated keyword is tracked on the io pool, then goSearch runs.
     * Other actions return false and get default handling.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            // Read once on the main thread, so the background task compares against a fixed
            // string.
            final String keyWord = getKeyWord();
            ThreadPools.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    for (QDADItem item : operateKeys) {
                        if (item != null && !item.ADText.isEmpty() && item.ADText.equals(keyWord)) {
                            AutoTracker.track(
                                    new AutoTrackerItem.Builder()
                                            .setPn(QDSearchActivity.class.getSimpleName())
                                            .setCol("sousuozhida")
                                            .setDt("5")
                                            .setBtn("btnSearch")
                                            .setDid(item.ActionUrl)
                                            .setEx2(item.PositionMark)
                                            .buildClick()
                            );
                        }
                    }
                }
            });
            goSearch();
            return true;
        }
        return false;
    }

    private void focusSearchEditText() {
        mSearchEditText.requestFocus();
    }

    /**
     * 别名搜索失败后继续做内容搜索
     * @param keyword 搜索关键字
     * @param isKeywordChanged 关键字变化标记
     */
    private void runSearch(String keyword, boolean isKeywordChanged) {
        search(keyword, isKeywordChanged);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down more than 68 dp below the top of the activity's window hides the keyboard
        // and cursor. The event is always passed on.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && mSearchEditText != null) {
            if (ev.getY() > DensityUtil.dpToPx(68.0F)) {
                KeyboardUtil.hideKeyboard(mSearchEditText, this);
                mSearchEditText.setCursorVisible(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getFromSource() {
        return mFromSource;
    }

    public String getKeyWord() {
        // Reads the live box text, not mKeyWord. Returns empty while the box is not yet created.
        return mSearchEditText != null ? mSearchEditText.getText().toString() : "";
    }

    public int getLabelId() {
        return mLabelId;
    }

    public long getRecomBookListId() {
        return mRecomBookListId;
    }

    /**
     * Public entry for submitting the box text. It refreshes mKeyWord, starts the alias lookup and
     * attaches the keyword to the cancel button's tracking data.
     */
    public void goSearch() {
        mKeyWord = getKeyWord();
        this.search(mKeyWord);

        configLayoutData(new int[] { R.id.mCancelTextView },
                new SingleTrackerItem.Builder()
                        .setKeyword(mKeyWord)
                        .build()
        );
    }

    public void goToHotSearchRankActivity() {
        if (configs == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, QDSearchListActivity.class);
        // The config payload travels as a JSON string under the key config.
        intent.putExtra("config", configs.toString());
        startActivity(intent);
    }

    public void goToTopBookListRankActivity(){
        Intent intent = new Intent();
        intent.setClass(this, QDBookListLastWeekDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Bus events, dispatched by numeric type. Types 10001 and 10002 fill the box and search,
     * clearing isNeedAssociate first so the filled text skips the suggestion page; 10001 also
     * tracks a matching curated keyword and hides the keyboard. 10003 returns to the start page,
     * 10004 and 10005 open ranking screens, 10006 opens a URL argument, and 501 reloads results on
     * the results page. Any exception, such as a failed argument cast, is logged.
     */
    @Subscribe
    public void handleEvent(BaseParam param) {
        if (param == null) {
            return;
        }
        try {
            switch (param.getType()) {
                case 10002:
                    final String keyWord = (String) param.getArgs()[0];
                    isNeedAssociate = false;
                    mSearchEditText.setText(keyWord);
                    goSearch();
                    break;
                case 10001:
                    final String hotWord = (String) param.getArgs()[0];
                    isNeedAssociate = false;
                    mSearchEditText.setText(hotWord);
                    //此处进行运营数据统计
                    ThreadPools.getIoPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (QDADItem item :
                                    operateKeys) {
                                if (item != null && !item.ADText.isEmpty() && item.ADText.equals(hotWord)) {
                                    AutoTracker.track(
                                            new AutoTrackerItem.Builder()
                                                    .setPn(QDSearchActivity.class.getSimpleName())
                                                    .setCol("hotword")
                                                    .setBtn("hotADTv")
                                                    .setDt("5")
                                                    .setDid( item.ActionUrl)
                                                    .setEx2( item.PositionMark)
                                                    .buildClick()
                                    );
                                }
                            }
                        }
                    });
                    goSearch();
                    KeyboardUtil.hideKeyboardForView(this,mSearchEditText);
                    break;
                case 10003:
                    goToView(0);
                    break;
                case 10004:
                    goToHotSearchRankActivity();
                    break;
                case 10005:
                    goToTopBookListRankActivity();
                    break;
                case 10006:
                    Object[] arg = param.getArgs();
                    // Only a payload with exactly one argument whose text is nonblank is opened.
                    if(arg != null && arg.length == 1)
                    {
                        String url = String.valueOf(arg[0]);
                        if (!StringUtils2.isBlank(url))
                        {
                            openInternalUrl(url);
                        }
                    }
                    break;
                case 501:
                    // Relies on mPageIndex, so it reloads only when the results page was reached
                    // through goToView. true is passed in the position search uses for
                    // isKeywordChanged.
                    if (mPageIndex == 2){
                        if (searchResultFragment !=null){
                            //需要重新请求一下搜索结果
                            searchResultFragment.setParameter(mKeyWord,true);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * True only when the fragment at the pager's current position is the same instance as frg.
     * False before the pager and adapter exist.
     */
    public boolean isCurrentFragment(Fragment frg) {
        if (mViewPager != null && mAdapter != null) {
            int currentItem = mViewPager.getCurrentItem();
            Fragment item = mAdapter.getItem(currentItem);
            if (item != null && item.equals(frg)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the result fragment after the base handling.
        if (searchResultFragment != null) {
            searchResultFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.booksview_search_btn:
                goSearch();
                break;
            case R.id.mCancelImageView:
                // Emptying the box already fires onTextChanged, which reloads history and returns
                // to page 0.
                mSearchEditText.setText("");
                mSearchEditText.setFocusable(true);
                mSearchEditText.setFocusableInTouchMode(true);
                mSearchEditText.requestFocus();
                // Focus is requested first, and the keyboard is hidden 200 ms later through a new
                // Handler on the main looper. hideKeyboard skips the call once the activity is
                // finishing.
                new Handler().postDelayed(this::hideKeyboard, 200);
                // On the suggestion page, the old results are also cleared before returning to the
                // start page.
                if (mPageIndex == 1) {
                    if (searchResultFragment != null) {
                        searchResultFragment.clearData();
                    }
                    goToView(0);
                }
                break;
            case R.id.mCancelTextView:
                KeyboardUtil.hideKeyboard(mSearchEditText, this);
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("QDSearchActivity")
                        .setBtn("mCancelTextView")
                        .buildClick());
                finish();
                break;
        }
        // Runs for every click, including the cancel button after finish has been requested.
        AppClickTracker.trackView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before setContentView and every init step, since the layout, view lookup
        // and fragment choice all depend on it.
        isUseNewSearchFragment = ABTestSwitches.isSearchNewStyleEnabled();

        if (isUseNewSearchFragment) {
            setContentView(R.layout.new_qd_search_activity);
            setTransparent(true);
        } else {
            setContentView(R.layout.qd_search_activity);
        }

        // Order matters. Intent fields feed the fragment arguments, views must exist before
        // listeners, and the fragments must exist before the watcher that calls them. initStatus
        // may set text and search, so it comes after all of these. The two network loads run last
        // and fill configs and operateKeys asynchronously.
        initIntentData();
        initView();
        initListener();
        configViewPager();
        configEditText();
        initStatus();
        requestConfigData();
        initOperateKeys();
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher, pending handler work and the bus registration before the base
        // teardown.
        if (textWatcher != null) {
            mSearchEditText.removeTextChangedListener(textWatcher);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, decided by mPageIndex. The start page finishes and the
        // suggestion page returns to the start page. The results page first closes its menu if it
        // is open; otherwise it returns to the start page and empties the box.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mPageIndex == 0) {
                finish();
            } else if (mPageIndex == 2) {
                if (searchResultFragment.isMenuShowing()) {
                    searchResultFragment.hideMenu();
                } else {
                    goToView(0);
                    mSearchEditText.setText("");
                }
            } else if (mPageIndex == 1) {
                goToView(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Every public search starts with the alias lookup and treats the keyword as changed.
     */
    public void search(String keyWord) {
        searchAlias(keyWord, true);
    }

    /**
     * 根据关键字搜索别名
     * @param keyWord 搜索关键字
     */
    @SuppressLint("CheckResult")
    public void searchAlias(String keyWord, boolean isKeywordChanged) {
        // Counts every alias attempt, then requests the alias. Results are observed on the main
        // thread and bound to the activity lifecycle. If nothing arrives within 700 ms, the
        // timeout error goes to onSearchAliasError; for example, a 900 ms reply yields code -2
        // followed by a normal search.
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("OKR_SearchAliasTotal")
                .setKeyword(keyWord)
                .buildCol());
        RetrofitManager.getSearchApi()
                .getSearchAlias(keyWord)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                //上面网络请求切换到mainThread线程，执行观察者的动作
                .timeout(700L, TimeUnit.MILLISECONDS)
                .subscribe(response -> onSearchAliasResponse(keyWord, isKeywordChanged, response),
                        throwable -> onSearchAliasError(keyWord, isKeywordChanged, throwable));
    }

    /**
     * Stored for tracking only. search passes it through String.valueOf, so an unset status is
     * reported as the text null.
     */
    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
    /**
     * Runs the real search after the alias step. A blank word falls back to the box text. An empty
     * word shows a toast unless a hot word exists or the caller came from BookStoreFilter; with a
     * hot word, the word is put in the box and used. Picker sources always show results; otherwise
     * a curated keyword equal to the word opens its action URL instead. Each completed path adds
     * nonempty words to history and reports one search event.
     */
    private void search(String searchWord, boolean isKeywordChanged) {
        if (StringUtils2.isBlank(searchWord)) {
            searchWord = mSearchEditText.getText().toString();
        }
        setCurrentPageName();

        String elBtn = null;
        String elDt = null;
        // elBtn and elDt are reported only when a page name was already set. setCurrentPageName
        // sets one whenever the pager exists.
        if (TextUtils.isEmpty(pageName)) {
            pageName = SEARCH_HOMEPAGE_FRAGMENT;
        } else {
            elBtn = "17";
            elDt = "16";
        }

        // Assigned before any hot-word substitution. setText(mHotWord) below fires the watcher,
        // which sets mKeyWord to the hot word before it is passed to the result fragment.
        mKeyWord = searchWord;
        // Example: with an empty box and no hot word, any source other than BookStoreFilter gets
        // only the toast. From BookStoreFilter the search continues with an empty word, which
        // reaches the result fragment but is not added to history.
        if (searchWord.length() == 0 && !"BookStoreFilter".equals(mFromSource) && TextUtils.isEmpty(mHotWord)) {
            QDToast.show(this, getResources().getString(R.string.wf), 0, TextMeasureUtil.getToastYOffset(this));
        } else {
            if (searchWord.length() == 0 && !TextUtils.isEmpty(mHotWord)) {
                mSearchEditText.setText(mHotWord);
                searchWord = mSearchEditText.getText().toString();
            }

            KeyboardUtil.hideKeyboardForView(this, mSearchEditText);
            clearFocus();
            // These source screens bypass curated-keyword redirects and always land on the results
            // page.
            if ("QDRecomBookListAddBookActivity".equals(mFromSource)
                    || "QDBookListAddBookActivity".equals(mFromSource)
                    || "QDUserDynamicPublishActivity".equals(mFromSource)
                    || SendHourHongBaoActivity.class.getSimpleName().equals(mFromSource)) {
                if (searchResultFragment != null) {
                    goToView(2);
                    searchResultFragment.setParameter(mKeyWord, isKeywordChanged);

                }
                //添加搜索历史记录
                if (searchWord.length() > 0) {
                    SearchHistory.getInstance().addKey(searchWord, mSearchContentType);
                }

                AutoTracker.trackSearch(pageName,elBtn,"btnSearch",
                        String.valueOf(resultStatus),null,
                        null,String.valueOf(resultFragment),
                        elDt,null,
                        isKeywordChanged ? null :"exchange" ,mKeyWord);
                return;
            } else if (operateKeys != null && operateKeys.size() > 0) {
                int count = operateKeys.size();
                for (int i = 0; i < count; i++) {
                    QDADItem item = operateKeys.get(i);
                    if (item != null && item.ADText.equals(searchWord)) {
                        String url = item.ActionUrl;
                        if (url != null) {
                            ActionUrlProcess.process(this, Uri.parse(url));
                        }
                        //添加搜索历史记录
                        if (searchWord.length() > 0) {
                            SearchHistory.getInstance().addKey(searchWord, mSearchContentType);
                        }

                        AutoTracker.trackSearch(pageName,elBtn,"btnSearch",
                                String.valueOf(resultStatus),null,
                                null,String.valueOf(resultFragment),
                                elDt,null,
                                isKeywordChanged ? null :"exchange" ,mKeyWord);
                        return;
                    }
                }
            }
            // Default path: show the results page and pass the keyword along with the changed
            // flag.
            if (searchResultFragment != null) {
                goToView(2);
                searchResultFragment.setParameter(mKeyWord, isKeywordChanged);
            }
            //添加搜索历史记录
            if (searchWord.length() > 0) {
                SearchHistory.getInstance().addKey(searchWord, mSearchContentType);
            }
            //埋点
            AutoTracker.trackSearch(pageName,elBtn,"btnSearch",
                    String.valueOf(resultStatus),null,
                    null,String.valueOf(resultFragment),
                    elDt,null,
                    isKeywordChanged ? null :"exchange" ,mKeyWord);
        }
    }

    /**
     * Callback from the new start page. A random hot word is adopted only when the box is empty
     * and no hot word is set yet, so the first one sticks. From then on, empty searches submit it.
     */
    @Override
    public void onRandomHotWord(@NotNull String hotWord) {
        // 用户手动输入内容或者给定搜索内容，则不做改变
        if (TextUtils.isEmpty(mSearchEditText.getText().toString()) && TextUtils.isEmpty(mHotWord)) {
            mHotWord = hotWord;
            mSearchEditText.setHint(hotWord);
        }
    }

    /**
     * Callback from the new start page. It swaps the search bar and inner layer colors between the
     * at-top and scrolled states.
     */
    @Override
    public void onScrollTop(boolean scrollTop) {
        if (!isUseNewSearchFragment) {
            return;
        }

        // The colors are applied only on a change of state. isScrollTop starts true.
        if (isScrollTop == scrollTop) {
            return;
        }

        if (scrollTop) {
            if (laySearch != null) {
                laySearch.setBackgroundColor(SkinManager2.getColor(R.color.a22));
            }
            if (layBgInnerSecond != null) {
                layBgInnerSecond.setBackgroundColor(SkinManager2.getColor(R.color.a39));
            }
        } else {
            if (laySearch != null) {
                laySearch.setBackgroundColor(SkinManager2.getColor(R.color.a27));
            }
            if (layBgInnerSecond != null) {
                layBgInnerSecond.setBackgroundColor(SkinManager2.getColor(R.color.xq));
            }
        }

        isScrollTop = scrollTop;
    }

    /**
     * Fixed three-page adapter. Pages are built once in the constructor from the activity's
     * fragment fields, so configViewPager or restoreFragment must set those fields before it is
     * constructed.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {
        List<BasePagerFragment> pages = new ArrayList<>();

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            restoreFragment(fm);
            if (isUseNewSearchFragment) {
                pages.add(newSearchHomePageFragment);
            } else {
                pages.add(searchHomepageFragment);
            }

            pages.add(searchAssociateFragment);
            pages.add(searchResultFragment);
        }

        /**
         * After recreation the FragmentManager already holds the pager's fragments. With more than
         * two present, the activity fields are pointed at those instances, so the pages list and
         * the activity use the fragments actually shown. Failures are logged and the fresh
         * instances are kept.
         */
        private void restoreFragment(FragmentManager fm) {
            try {
                List<Fragment> fragments = fm.getFragments();
                if (null != fragments && fragments.size() > 2) {
                    int count = fragments.size();
                    for (int i = 0; i < count; i++) {
                        Fragment fragment = fragments.get(i);
                        if (fragment instanceof SearchHomepageFragment) {
                            searchHomepageFragment = (SearchHomepageFragment) fragment;
                        } else if (fragment instanceof SearchAssociateFragment) {
                            searchAssociateFragment = (SearchAssociateFragment) fragment;
                        } else if (fragment instanceof SearchResultFragment) {
                            searchResultFragment = (SearchResultFragment) fragment;
                        } else if (fragment instanceof NewSearchHomePageFragment) {
                            newSearchHomePageFragment = (NewSearchHomePageFragment) fragment;
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position must be 0 to 2; pages.get throws for anything else.
            return pages.get(position);
        }
    }

}

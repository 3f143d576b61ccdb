/*
 * Activity for picking a user to @-mention. On creation it loads a recommended user list through
 * CircleApi.g, shows it with section headers split by group ID, and pages further recommendations
 * through CircleApi.k. A search action from the input box switches load-more to a keyword search
 * through SearchApi.m, 20 users per page, which replaces the list when page 1 comes back. Tapping
 * a user returns that user's ID and name as the activity result and finishes. Both paging paths
 * share mPageIndex: each moves it forward on success, and a new search sets it back to 1.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.component.api.SearchApi;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.repository.entity.richtext.others.AtSearchBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.circle.CircleATSearchListAdapter;
import com.jaltelio.QDReader.ui.view.SectionHeaderDecoration;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子-@用户 搜索页面
 */
public class CircleATSearchActivity extends BaseActivity {
    /**
     * Backing list for the adapter and for the section-header callback; it is changed in place
     * (clear/addAll) and then followed by notifyDataSetChanged. It stays null until loadData or
     * the first search page delivers data.
     */
    private ArrayList<AtSearchBean> mListData;
    private EditText mTextInput;
    private QDSuperRefreshLayout mSearchList;
    private TextView mCancel;
    private ImageView mClear;
    private CircleATSearchListAdapter mCircleATSearchListAdapter;
    /**
     * Next page to request. It starts at 1 and is 2 after the recommended list loads. During a
     * search it becomes the server's PageIndex plus one.
     */
    private int mPageIndex = 1;

    /**
     * The isFinishing guard matters because this runs from a delayed post and the activity may
     * already be closing by then.
     */
    private void hideInputMethod() {
        AppMethodBeat.i(23487);
        if (!isFinishing()) {
            KeyboardUtil.showKeyboard(mTextInput, this);
        }
        AppMethodBeat.o(23487);
    }

    /**
     * Run 200 ms after the clear button is tapped. It keeps the same isFinishing guard for the
     * same reason.
     */
    private void hideInputMethodLater() {
        AppMethodBeat.i(23525);
        if (!isFinishing()) {
            KeyboardUtil.showKeyboard(mTextInput, this);
        }
        AppMethodBeat.o(23525);
    }

    /**
     * Uses the current mPageIndex, not a fixed page, so each load-more after a search requests the
     * page after the last one received.
     */
    private void reloadSearchPage(String keyword) {
        AppMethodBeat.i(23482);
        loadSearchData(keyword, mPageIndex);
        AppMethodBeat.o(23482);
    }

    private void initViews() {
        AppMethodBeat.i(23438);
        mTextInput = findViewById(R.id.et_circle_search_input);
        mCancel = findViewById(R.id.tv_circle_search_cancel);

        mClear = findViewById(R.id.iv_at_search_clear);
        mClear.setOnClickListener(this::onClearClicked);
        mCancel.setOnClickListener(this::onCancelClicked);

        mSearchList = findViewById(R.id.qd_list_at_search);
        // Pull-to-refresh is off, and only load-more paging is used. The load-more listener starts
        // as the recommended-user pager and is swapped for a keyword pager by searchATUser.
        mSearchList.setRefreshEnable(false);
        mSearchList.setLoadMoreEnable(true);
        mSearchList.setOnLoadMoreListener(this::loadMoreUsers);
        mSearchList.setEmptyIconAndText(getString(R.string.bj0), R.drawable.v7_ic_empty_book_or_booklist, false);
        mSearchList.setLoadMoreComplete(false);
        mSearchList.setIsEmpty(false);

        mTextInput.setOnEditorActionListener(this::onSearchAction);

        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the
                // input width does not jump while typing.
                AppMethodBeat.i(23391);
                if (mTextInput.getText().toString().length() > 0) {
                    mClear.setVisibility(View.VISIBLE);
                } else {
                    mClear.setVisibility(View.INVISIBLE);
                }
                AppMethodBeat.o(23391);
            }
        });
        mTextInput.requestFocus();

        // Posted 500 ms after requestFocus rather than run at once.
        new Handler().postDelayed(this::hideInputMethod, 500);

        AppMethodBeat.o(23438);
    }

    private void loadData() {
        AppMethodBeat.i(23444);
        // With no network, it returns before showLoading, so no loading state is left to clear.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showError(-10004, ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(23444);
            return;
        }

        showLoading();
        CircleApi.g(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ArrayList<AtSearchBean>>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ArrayList<AtSearchBean> list) {
                AppMethodBeat.i(18184);
                // A null list is ignored, and the loading state from showLoading stays as it is.
                if (list != null) {
                    stopLoading();
                    mListData = list;
                    if (mListData.size() == 0) {
                        mSearchList.setIsEmpty(true);
                    }
                    // Item animations are turned off for this list.
                    mSearchList.getQDRecycleView().setItemAnimator(null);
                    mSearchList.getQDRecycleView().addItemDecoration(new SectionHeaderDecoration(CircleATSearchActivity.this, new SectionHeaderDecoration.SectionCallback() {
                        @Override
                        public boolean isSectionStart(int position) {
                            AppMethodBeat.i(22897);
                            // A header starts at position 0 and wherever the group ID changes from
                            // the previous item. For example, group IDs [0, 0, 1] give headers at
                            // positions 0 and 2.
                            boolean isSectionStart = position == 0 || mListData.get(position).getGroupID() != mListData.get(position - 1).getGroupID();
                            AppMethodBeat.o(22897);
                            return isSectionStart;
                        }

                        @Override
                        public String getSectionTitle(int position) {
                            AppMethodBeat.i(22911);
                            // Guards against positions past the list end, which can happen once
                            // the list has shrunk or been replaced by search results.
                            if (position >= mListData.size()) {
                                AppMethodBeat.o(22911);
                                return "";
                            }
                            String title;
                            // Group ID 0 gets one title, and every other group ID gets the second
                            // title.
                            if (mListData.get(position).getGroupID() == 0) {
                                title = getString(R.string.bwf);
                            } else {
                                title = getString(R.string.cpe);
                            }
                            AppMethodBeat.o(22911);
                            return title;
                        }

                        @Override
                        public int getItemCount() {
                            AppMethodBeat.i(22918);
                            int count = mListData.size();
                            AppMethodBeat.o(22918);
                            return count;
                        }
                    }));
                    mCircleATSearchListAdapter = new CircleATSearchListAdapter(CircleATSearchActivity.this, mListData);
                    mCircleATSearchListAdapter.setItemCallback(CircleATSearchActivity.this::sendDataBack);
                    mSearchList.setAdapter(mCircleATSearchListAdapter);
                    // The recommended first page has been consumed, so loadMoreUsers will ask for
                    // page 2 next.
                    mPageIndex++;
                }
                AppMethodBeat.o(18184);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(18149);
                // Network exceptions carry their own code and message. Anything else falls back to
                // the generic error message.
                if (e != null && e instanceof QDRxNetException) {
                    showError(((QDRxNetException) e).getCode(), e.getMessage());
                } else {
                    showError(-10006, ErrorCode.getResultMessage(-10004));
                }
                AppMethodBeat.o(18149);
            }
        });
        AppMethodBeat.o(23444);


    }

    /**
     * Runs a user search for one page of 20 results. On page 1, creates mListData and
     * mCircleATSearchListAdapter if loadData did not deliver them.
     */
    private void loadSearchData(String keyword, int pageIndex) {
        AppMethodBeat.i(23458);
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyword", keyword);
        contentValues.put("siteId", 6);
        contentValues.put("pageIndex", pageIndex);
        contentValues.put("pageSize", 20);

        // Results are parsed from the raw response by hand. Each user becomes an AtSearchBean that
        // carries the search keyword.
        SearchApi.m(this, contentValues, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(17852);
                final JSONObject json = result.toJsonObject();
                // An unparseable body goes the same way as a failed request: loading is stopped,
                // the load-more spinner is cleared and a toast is shown.
                if (json == null) {
                    onError(result);
                    AppMethodBeat.o(17852);
                    return;
                }

                JSONObject dataItem = json.optJSONObject("Data");
                // Without a Data object the response changes nothing, and mPageIndex is left as it
                // was.
                if (dataItem != null) {
                    final JSONArray userInfoPages = dataItem.optJSONArray("UserInfoPages");
                    // Falls back to the requested page when PageInfo or its PageIndex is absent.
                    // The page counter then still moves forward by one.
                    int serverPageIndex = mPageIndex;
                    JSONObject pageinfoObj = dataItem.optJSONObject("PageInfo");
                    if (pageinfoObj != null) {
                        serverPageIndex = pageinfoObj.optInt("PageIndex", mPageIndex);
                    }
                    ArrayList<AtSearchBean> dataList = new ArrayList<>();
                    if (userInfoPages != null && userInfoPages.length() > 0) {
                        int size = userInfoPages.length();
                        for (int i = 0; i < size; i++) {
                            AtSearchBean atSearchBean = new AtSearchBean();
                            JSONObject item = userInfoPages.optJSONObject(i);
                            atSearchBean.setUserName(item.optString("UserName", ""));
                            atSearchBean.setIconUrl(item.optString("UserHeadIcon", ""));
                            atSearchBean.setFrameId(item.optLong("FrameId", 0L));
                            atSearchBean.setFrameUrl(item.optString("FrameUrl", ""));
                            atSearchBean.setUserTag(UserTag.parseFromJSONArray(item.optJSONArray("TitleInfoList")));
                            atSearchBean.setItemType(5);
                            atSearchBean.setDesc(item.optString("Desc"));
                            atSearchBean.setFollowCnt(item.optLong("FansCnt", 0L));
                            atSearchBean.setKeyword(keyword);
                            atSearchBean.setUserID(item.optLong("UserId", 0L));
                            atSearchBean.setStatId(item.optString("StatId", ""));
                            dataList.add(atSearchBean);
                        }
                    }
                    // Page 1 is a new search, so the recommended users are dropped and the empty
                    // and load-more-complete states start over. A later page
                    // that comes back empty marks load-more as complete.
                    if (mPageIndex == 1) {
                        // stopLoading clears the loading state that loadData started but never
                        // ended because it delivered no list.
                        if (mListData == null) {
                            stopLoading();
                            mListData = new ArrayList<>();
                            mCircleATSearchListAdapter = new CircleATSearchListAdapter(CircleATSearchActivity.this, mListData);
                            mCircleATSearchListAdapter.setItemCallback(CircleATSearchActivity.this::sendDataBack);
                            mSearchList.setAdapter(mCircleATSearchListAdapter);
                        }
                        mListData.clear();
                        // An empty first page shows the empty view, and a non-empty one hides it
                        // again.
                        mSearchList.setIsEmpty(ValueUtil.isZero(dataList.size()));
                        mSearchList.setLoadMoreComplete(false);
                    } else {
                        mSearchList.setLoadMoreComplete(ValueUtil.isZero(dataList.size()));
                    }
                    mListData.addAll(dataList);


                    // Removes the section-header decoration that loadData added, so search results
                    // show no group headers. Once it has been removed, the count is 0 and this
                    // does nothing on later pages.
                    if (mSearchList.getQDRecycleView().getItemDecorationCount() > 0) {
                        mSearchList.getQDRecycleView().removeItemDecorationAt(0);
                    }

                    mCircleATSearchListAdapter.notifyDataSetChanged();
                    // Example: the server reports PageIndex 1, so the next load-more asks for page
                    // 2.
                    mPageIndex = serverPageIndex + 1;

                }
                AppMethodBeat.o(17852);

            }

            @Override
            public void onError(QDHttpResp error) {
                // Turns off both the refresh and load-more indicators so the list can take another
                // load-more attempt.
                stopLoading();
                mSearchList.setLoadMoring(false);
                showError(-10006, ErrorCode.getResultMessage(-10004));
            }
        });
        AppMethodBeat.o(23458);
    }

    private void searchATUser() {
        AppMethodBeat.i(23451);
        // A new search always restarts at page 1. Page 1 is the case that makes loadSearchData
        // replace rather than append.
        mPageIndex = 1;
        String keyword = mTextInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            AppMethodBeat.o(23451);
            return;
        }

        // The lambda captures this search's keyword. Later pages keep using it even if the text
        // box is edited, until the next search action.
        mSearchList.setOnLoadMoreListener(() -> {
            reloadSearchPage(keyword);
        });
        loadSearchData(keyword, mPageIndex);
        AppMethodBeat.o(23451);
    }

    /**
     * The caller receives the result extras "userID" (long) and "userName" with RESULT_OK, and the
     * activity closes at once.
     */
    private void sendDataBack(AtSearchBean data) {
        AppMethodBeat.i(23462);
        final Intent result = new Intent();
        result.putExtra("userID", data.getUserID());
        result.putExtra("userName", data.getUserName());
        setResult(RESULT_OK, result);
        finish();
        AppMethodBeat.o(23462);
    }

    /**
     * Only the message is shown, as a toast.
     */
    private void showError(int errorCode, String errorMsg) {
        AppMethodBeat.i(23474);
        showToast(errorMsg);
        AppMethodBeat.o(23474);
    }

    private void showErrorView(String errorMsg) {
        AppMethodBeat.i(23477);
        mSearchList.setLoadingError(errorMsg);
        AppMethodBeat.o(23477);
    }

    private void showLoading() {
        AppMethodBeat.i(23468);
        mSearchList.showLoading();
        AppMethodBeat.o(23468);
    }

    private void stopLoading() {
        AppMethodBeat.i(23472);
        mSearchList.setRefreshing(false);
        AppMethodBeat.o(23472);
    }

    /**
     * Hides the keyboard before finishing, then plays only the exit animation, with 0 meaning no
     * enter animation.
     */
    @Override
    public void finish() {
        AppMethodBeat.i(23410);
        KeyboardUtil.hideKeyboard(mTextInput, this);
        super.finish();
        overridePendingTransition(0, R.anim.by);
        AppMethodBeat.o(23410);
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23399);
        super.onCreate(savedInstanceState);
        // initViews must run before loadData, because loadData's callbacks use mSearchList and the
        // views it finds.
        setContentView(R.layout.activity_circle_atsearch);

        initViews();
        loadData();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23399);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void onClearClicked(View view) {
        AppMethodBeat.i(23518);
        // Emptying the text fires afterTextChanged, which hides the clear button.
        mTextInput.setText("");
        // Makes the input focusable again before requesting focus, and then shows the keyboard
        // after a short delay.
        mTextInput.setFocusable(true);
        mTextInput.setFocusableInTouchMode(true);
        mTextInput.requestFocus();
        new Handler().postDelayed(this::hideInputMethodLater, 200);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23518);
    }

    private void onCancelClicked(View view) {
        AppMethodBeat.i(23508);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23508);
    }


    private void loadMoreUsers() {
        AppMethodBeat.i(23503);
        // Asks for the next recommended page using the shared mPageIndex, which loadData left at 2
        // after the first page.
        CircleApi.k(this, mPageIndex).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<ArrayList<AtSearchBean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ArrayList<AtSearchBean> list) {
                AppMethodBeat.i(19204);
                // An empty page marks load-more as complete, but mPageIndex still moves forward
                // below.
                if (list != null && list.size() == 0) {
                    mSearchList.setLoadMoreComplete(ValueUtil.isZero(list.size()));
                }
                mListData.addAll(list);
                mCircleATSearchListAdapter.notifyDataSetChanged();
                mPageIndex++;
                AppMethodBeat.o(19204);
            }

            @Override
            public void onError(Throwable e) {
                // On failure mPageIndex is not changed, so the next load-more retries the same
                // page.
                stopLoading();
                mSearchList.setLoadMoring(false);
                if (e instanceof QDRxNetException) {
                    showError(((QDRxNetException) e).getCode(), e.getMessage());
                } else {
                    showError(-10006, ErrorCode.getResultMessage(-10004));
                }
            }
        });
        AppMethodBeat.o(23503);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        AppMethodBeat.i(23497);
        // Only the keyboard's search action starts a search. The keyboard is hidden whether or not
        // the keyword was empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchATUser();
            KeyboardUtil.hideKeyboard(mTextInput, this);
        }
        AppMethodBeat.o(23497);
        // Returning false leaves the event unconsumed, so the editor's default handling for the
        // action still runs.
        return false;
    }

}

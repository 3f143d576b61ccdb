/*
 * Lets the user choose one label for a recommended book list from server-supplied categories shown
 * in a three-column grid, and returns that choice. onCreate reads the current label and list id,
 * sets up a dimmed, disabled confirm button and starts loadData. On success, handData flattens the
 * response into mCategoryItems as category title rows, each followed by its label rows.
 * filterCurrentLabel then checks the rows for the current label, and buildView creates or
 * refreshes the adapter. Choosing a non-blank label enables the button, which returns RESULT_OK
 * with the choice; pull-to-refresh reloads the list.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;
import com.jaltelio.QDReader.repository.entity.QDRecomBooklistCategoryItem;
import com.jaltelio.QDReader.ui.adapter.QDRecomBooklistCategoryAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomBookListCategoryActivity extends BaseActivity {
    private long mRecomBookListId;
    private QDSuperRefreshLayout mCategoryView;
    private SpeedLayoutManager mGridLayoutManager;
    private List<QDRecomBooklistCategoryItem> mCategoryItems = new ArrayList<>();
    private QDRecomBooklistCategoryAdapter mAdapter;

    private String mLabelName;
    /**
     * Starts from the intent's LabelId (default 0), is sent with every request, and is replaced by
     * the selected label's id cast to int.
     */
    private int mLabelId = 0;
    private TextView mTopTosat;
    private String mToastMseeage;
    /**
     * Read from each response; a value of 0 together with a non-blank toast message shows the top
     * banner.
     */
    private int mIsEmptyBookList;
    /**
     * Makes the full loading view appear only for the first request; later loads rely on the
     * refresh spinner.
     */
    private boolean isFirstLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18649);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.recom_booklist_category_activity);
        getIntendData();
        setRightButton(getString(R.string.bsi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(21619);
                // The extra is a two-element string array of name and id, for example {"Fiction",
                // "12"} for id 12. The button is enabled only after a label has been selected.
                setResult(RESULT_OK, getIntent().putExtra("Label", new String[]{mLabelName, Integer.toString(mLabelId)}));
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(21619);
            }
        });
        // Stays dimmed and disabled until onLabelSelected receives a non-blank name.
        mRightTextView.setAlpha(0.5f);
        mRightTextView.setTextColor(ContextCompat.getColor(this, R.color.a28));
        mRightTextView.setEnabled(false);

        setTitle(getString(R.string.bws));
        mTopTosat = findViewById(R.id.tvTopToast);
        mCategoryView = findViewById(R.id.categoryView);
        mCategoryView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(16952);
                loadData(true);
                AppMethodBeat.o(16952);
            }
        });

        // Created before loadData because buildView attaches it when the adapter is first made.
        mGridLayoutManager = new SpeedLayoutManager(this, 3);
        loadData(false);

        configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(18649);
    }

    private void getIntendData() {
        AppMethodBeat.i(18664);
        mLabelId = getIntent().getIntExtra("LabelId", 0);
        mRecomBookListId = getIntent().getLongExtra("RecomBookListId", 0);
        // A negative id, such as the -1 the add-book page sends when it has none, is clamped to 0
        // before it is sent.
        if (mRecomBookListId < 0) mRecomBookListId = 0;
        AppMethodBeat.o(18664);
    }

    private void buildView() {
        AppMethodBeat.i(18738);
        // The layout manager and adapter are attached only once; later calls only update the toast
        // and items.
        if (mAdapter == null) {
            mCategoryView.setLayoutManager(mGridLayoutManager);

            mAdapter = new QDRecomBooklistCategoryAdapter(this, mGridLayoutManager, new OnLabelSelectedListener() {
                @Override
                public void onLabelSelected(String labelName, long labelId) {
                    AppMethodBeat.i(20388);
                    if (!StringUtils2.isBlank(labelName)) {
                        mLabelName = labelName;
                        mRightTextView.setAlpha(1f);
                        mRightTextView.setTextColor(ContextCompat.getColor(QDRecomBookListCategoryActivity.this, R.color.a2a));
                        mRightTextView.setEnabled(true);
                        mLabelId = (int) labelId;
                    }
                    AppMethodBeat.o(20388);
                }
            });
            mCategoryView.setAdapter(mAdapter);
        }
        // The message shows in the top banner only for a response flagged 0; otherwise the banner
        // is hidden and the message goes to the adapter.
        if (mIsEmptyBookList == 0 && !StringUtils2.isBlank(mToastMseeage)) {
            mTopTosat.setVisibility(View.VISIBLE);
            mTopTosat.setText(mToastMseeage);
        } else {
            mTopTosat.setVisibility(View.GONE);
            mAdapter.setToastMessage(mToastMseeage);
        }
        mAdapter.setItems(mCategoryItems);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(18738);
    }

    /**
     * Only sets matching rows to checked and never clears a check, so the result depends on the
     * list having been rebuilt first.
     */
    private void filterCurrentLabel() {
        AppMethodBeat.i(18755);
        for (int i = 0; i < mCategoryItems.size(); i++) {
            if (mCategoryItems.get(i).mLabelId == mLabelId) {
                mCategoryItems.get(i).mChecked = true;
            }
        }
        AppMethodBeat.o(18755);
    }

    /**
     * Appends to mCategoryItems without clearing it; clearing happens in loadData on refresh. The
     * toast and empty flag are read before the categories check, so they update even when no
     * categories come back. For example, categories A with labels x and y, and B with no labels,
     * give the rows A(1), x(2), y(2), B(1).
     */
    private void handData(JSONObject result) {
        AppMethodBeat.i(18718);
        if (result == null) {
            AppMethodBeat.o(18718);
            return;
        }
        mToastMseeage = result.optString("toastMessage");
        JSONArray categoryArrayList = result.optJSONArray("categories");
        mIsEmptyBookList = result.optInt("isEmptyBookList");
        if (categoryArrayList == null || categoryArrayList.length() <= 0) {
            AppMethodBeat.o(18718);
            return;
        }
        int categorySize = categoryArrayList.length();
        for (int i = 0; i < categorySize; i++) {
            JSONObject categoryObject = categoryArrayList.optJSONObject(i);
            QDRecomBooklistCategoryItem item = new QDRecomBooklistCategoryItem();
            item.mCategoryName = categoryObject.optString("categoryName");
            item.mCategoryId = categoryObject.optInt("categoryId");
            // 1: category title row
            item.mType = 1;
            mCategoryItems.add(item);
            JSONArray labelArray = categoryObject.optJSONArray("labels");
            if (labelArray == null || labelArray.length() <= 0)
                continue;
            int labelSize = labelArray.length();
            for (int j = 0; j < labelSize; j++) {
                QDRecomBooklistCategoryItem labelItem = new QDRecomBooklistCategoryItem();
                JSONObject labelObject = labelArray.optJSONObject(j);
                labelItem.mLabelId = labelObject.optLong("id");
                labelItem.mEnable = labelObject.optInt("isEnabled");
                labelItem.mLabelName = labelObject.optString("name");
                // 2: label row
                labelItem.mType = 2;
                mCategoryItems.add(labelItem);
            }
        }
        AppMethodBeat.o(18718);
    }

    /**
     * Items are cleared only when a refresh succeeds, so a failed refresh keeps the old list and
     * just stops the spinner.
     */
    private void loadData(final boolean refresh) {
        AppMethodBeat.i(18675);
        if (isFirstLoading) {
            mCategoryView.showLoading();
            isFirstLoading = false;
        }
        BookOperationApi.h(this, false, mLabelId, mRecomBookListId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(18678);
                mCategoryView.setRefreshing(false);
                AppMethodBeat.o(18678);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(18696);
                mCategoryView.setRefreshing(false);
                if (refresh) {
                    if (null != mCategoryItems) {
                        mCategoryItems.clear();
                    }
                }
                // When the response body has no JSON object, the items are not rebuilt and the
                // view is not refreshed.
                if (null != result.toJsonObject()) {
                    JSONObject dataObj = result.toJsonObject().optJSONObject("Data");
                    handData(dataObj);
                    filterCurrentLabel();
                    buildView();
                }
                AppMethodBeat.o(18696);
            }
        });
        AppMethodBeat.o(18675);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Implemented by the anonymous listener created in buildView and handed to the adapter there.
     */
    public interface OnLabelSelectedListener {
        void onLabelSelected(String labelName, long labelId);
    }

}

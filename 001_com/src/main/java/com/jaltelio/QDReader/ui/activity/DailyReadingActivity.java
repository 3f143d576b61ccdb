/*
 * Lists the daily reading items from the DailyReadingManager cache, merges ads keyed by position
 * from a separate request, then scrolls to the book named in the launch intent. The right button
 * opens the guidance reset screen and sets pendingRefresh, so onResume reloads with force on
 * return. The refresh listener runs a non-forced load. Both paths update the list through
 * bindView, which creates the adapter on first use.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.ChapterApi;
import com.jaltelio.QDReader.component.api.DailyReadingManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.DailyReadingItem;
import com.jaltelio.QDReader.ui.adapter.DailyReadingAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyReadingActivity extends BaseActivity {

    /**
     * Created only on the first non-empty list; until then, ads that arrive are dropped.
     */
    private DailyReadingAdapter adapter;
    /**
     * Built with a null argument; this class only clears its messages, in onDestroy.
     */
    private ActivityHandler handler;
    private QDSuperRefreshLayout refreshLayout;
    /**
     * 返回页面时是否需要重新加载数据
     */
    private boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.qd_no_toolbar_layout);

        handler = new ActivityHandler(null);
        initHeadView();
        // Cached items are bound before the ad request is sent, so the adapter exists when ads
        // arrive. An empty cache leaves it null.
        bindView(DailyReadingManager.getInstance().getItems());
        getADInfo();

        SingleTrackerItem tracker = new SingleTrackerItem();
        configRightButton(tracker);

        Map<String, Object> properties = new HashMap<>();
        configActivityData(this, properties);
    }

    private void initHeadView() {
        setTitle(getResources().getString(R.string.bbt));
        setRightButton(getString(R.string.blo), this::onRightButtonClick);
        refreshLayout = (QDSuperRefreshLayout) findViewById(R.id.qdRefreshRecycleView);
        refreshLayout.setBackgroundColor(SkinManager2.getColor(R.color.an));
        refreshLayout.setEmptyIconAndText(getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, false);
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(this::reportExposure));
    }

    private void onRightButtonClick(View view) {
        // Set before navigating so onResume reloads when the user comes back.
        pendingRefresh = true;
        NavigationHelper.openGuidanceReset(this);

        AppClickTracker.trackView(view);
    }

    private void onRefresh() {
        dataBind(false);
    }

    private void reportExposure(ArrayList mExposureItems) {
        // Forwards the items reported by the scroll listener together with this page's tag.
        configColumnData(getTag(), mExposureItems);
    }

    private void bindView(ArrayList<DailyReadingItem> list) {
        // A null or empty list is ignored, so the content already shown stays in place.
        if (list != null && list.size() > 0) {
            if (adapter == null) {
                adapter = new DailyReadingAdapter(this);
                adapter.setData(list);
                refreshLayout.setAdapter(adapter);
            } else {
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void dataBind(final boolean isForce) {
        // isForce goes to the third argument and its negation to the second, e.g. true gives
        // (false, true) and false gives (true, false). Both outcomes stop the refresh spinner, and
        // an error shows its message.
        DailyReadingManager.getInstance().load(this, !isForce, isForce, new DailyReadingManager.DailyReadingListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<DailyReadingItem> items) {
                refreshLayout.setRefreshing(false);
                bindView(items);
            }

            @Override
            public void onError(int errorCode, String message) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingError(message);
            }
        });
    }

    /**
     * 获取广告数据
     */
    private void getADInfo() {
        int positionType = -1;
        // The position type is -1. Both success and error end in scrollToPos, except when the
        // response body does not parse as JSON.
        ChapterApi.b(DailyReadingActivity.this, "meiridaodu", positionType, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                SparseArray<JSONObject> sparseArray = new SparseArray<>();
                JSONObject object = result.toJsonObject();
                if (object == null) {
                    // No JSON object means no ads and also no scroll.
                    return;
                }
                if (object.optInt("Result") == 0) {
                    JSONArray adArrays = object.optJSONArray("Data");
                    if (adArrays != null) {
                        for (int k = 0; k < adArrays.length(); ++k) {
                            JSONObject ad = adArrays.optJSONObject(k);
                            if (ad == null) {
                                continue;
                            }
                            JSONObject extra = ad.optJSONObject("Extra");
                            // Ads without Extra or without a Position entry are skipped.
                            if (extra == null || !extra.has("Position")) {
                                continue;
                            }

                            // Keyed by position, so a later ad with the same position replaces an
                            // earlier one, e.g. two ads at 3 leave only the second.
                            sparseArray.put(extra.optInt("Position"), ad);
                        }
                        if (null != adapter) {
                            adapter.addAD(sparseArray);
                        }
                    }
                }
                scrollToPos();
            }

            @Override
            public void onError(QDHttpResp error) {
                scrollToPos();
            }
        });

    }

    private void scrollToPos() {
        // Scrolls only when the cache exists and holds more than one item. A missing extra gives
        // book id 0.
        if (DailyReadingManager.hasCache() && DailyReadingManager.getInstance().getItems() != null
                && DailyReadingManager.getInstance().getItems().size() > 1) {
            long qdBookId = getIntent().getLongExtra("qdBookId", 0);
            if (adapter != null) {
                int pos = adapter.getPositionByQDBookId(qdBookId);
                // post runs the scroll on a later pass of the UI queue rather than inside the
                // network callback.
                refreshLayout.post(() -> scrollToItem(pos));
            }
        }
    }

    private void scrollToItem(int pos) {
        // The 73 dp offset is converted to pixels for the target row.
        refreshLayout.scrollLayoutToPositionWithOffset(pos, DensityUtil.dpToPx(73.0f));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with force once per return from the guidance screen, then clears the flag.
        if (pendingRefresh) {
            dataBind(true);
            pendingRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(SkinManager2.getColor(R.color.an));
        }
    }

    public static void openDailyReading(Context context, long qdBookId) {
        Intent intent = new Intent(context, DailyReadingActivity.class);
        intent.putExtra("qdBookId", qdBookId);
        // From an Activity the page starts for a result with request code 1038; any other context
        // starts it without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1038);
        } else {
            context.startActivity(intent);
        }
    }
}

/*
 * Shows two lists of lost-book entries inside a pull-to-refresh layout and fills them from two
 * network callbacks. getChildView builds, on first call, a scroll view that wraps the inflated
 * content layout, and the parent refresh layout displays it. firstListener and secondListener each
 * stop the refresh spinner and parse the JSON response. On success each binds the response's Data
 * array into one section's existing row views; on failure it hides that section and reports an
 * error. Both callbacks toggle the shared resultView, so whichever response arrives last decides
 * whether it is visible.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.repository.entity.BookLostItem;
import com.jaltelio.QDReader.ui.activity.ShowLostBookActivity;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowLostBookView extends QDSuperRefreshLayout {
    private View contentView2;
    private QDScrollView scrollView;
    private ShowLostBookActivity activity;
    private JSONObject firstResponse;
    private JSONArray firstSectionData;
    private JSONObject secondResponse;
    private JSONArray secondSectionData;
    private LinearLayout firstSectionList;
    private LinearLayout secondSectionList;
    private View firstSectionTitle;
    private View secondSectionTitle;
    private View resultView;

    public ShowLostBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10121);
        // The hosting context must be a ShowLostBookActivity, or the cast throws
        // ClassCastException; the activity is later used to look up the AddFrom label strings.
        activity = (ShowLostBookActivity) context;
        AppMethodBeat.o(10121);
    }

    public ShowLostBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(10110);
        activity = (ShowLostBookActivity) context;
        AppMethodBeat.o(10110);
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(10151);
        // The scroll view is built only on the first call; later calls return the same instance,
        // so the content layout is inflated a single time.
        if (scrollView == null) {
            contentView2 = LayoutInflater.from(getContext()).inflate(R.layout.view_showlostbook, null);
            scrollView = new QDScrollView(getContext());
            // Build.VERSION.SDK holds the API level as a string; at level 9 or above the scroll
            // view's over-scroll mode is set to never.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                enableOverScroll();
            }
            scrollView.setVerticalFadingEdgeEnabled(false); // 关闭垂直方向的边缘渐变效果
            scrollView.setVerticalScrollBarEnabled(false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(lp);
            scrollView.addView(contentView2);
        }

        AppMethodBeat.o(10151);
        return scrollView;
    }

    @TargetApi(9)
    private void enableOverScroll() {
        AppMethodBeat.i(10157);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        AppMethodBeat.o(10157);
    }

    ResultCallback firstListener = new ResultCallback() {
        @Override
        public void onError(QDHttpResp resp) {
            AppMethodBeat.i(9320);
            setRefreshing(false);
            setLoadingError(resp.getErrorMessage());
            AppMethodBeat.o(9320);
        }

        @Override
        public void onSuccess(QDHttpResp resp) {
            AppMethodBeat.i(9359);
            setRefreshing(false);
            try {
                // A null parse result returns early and leaves the section as it was; the spinner
                // has already been stopped above.
                firstResponse = resp.toJsonObject();
                if (firstResponse == null) {
                    // AppMethodBeat.o is called before each early return so that every i marker
                    // keeps a matching o.
                    AppMethodBeat.o(9359);
                    return;
                }
                // getInt throws JSONException when Result is absent, which lands in the catch and
                // is only logged. A negative Result hides this section's title and the shared
                // resultView, then reuses onError to stop refreshing and show the server's
                // message.
                if (firstResponse.getInt("Result") < 0) {
                    firstSectionTitle.setVisibility(GONE);
                    resultView.setVisibility(GONE);
                    onError(resp);
                } else {
                    firstSectionTitle.setVisibility(VISIBLE);
                    resultView.setVisibility(VISIBLE);
                    firstSectionData = firstResponse.getJSONArray("Data");
                    // The number of rows bound equals the child views already in the list, not the
                    // array length. With 3 rows and 5 entries, entries 3 and 4 are ignored; with 3
                    // rows and 2 entries, optJSONObject(2) returns null for the last row.
                    for (int i = 0; i < firstSectionList.getChildCount(); i++) {
                        BookLostItem item = new BookLostItem(firstSectionData.optJSONObject(i));
                        item.AddFrom = activity.getString(R.string.cbz);
                        ((LostBookItemView)firstSectionList.getChildAt(i)).bind(item);
                    }
                }
            } catch (JSONException e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(9359);
        }
    };

    ResultCallback secondListener = new ResultCallback() {
        @Override
        public void onError(QDHttpResp resp) {
            AppMethodBeat.i(9596);
            setRefreshing(false);
            setLoadingError(resp.getErrorMessage());
            AppMethodBeat.o(9596);
        }

        @Override
        public void onSuccess(QDHttpResp resp) {
            AppMethodBeat.i(9616);
            setRefreshing(false);
            try {
                secondResponse = resp.toJsonObject();
                if (secondResponse == null) {
                    AppMethodBeat.o(9616);
                    return;
                }
                // This mirrors the first section's handling, but a failure here also hides
                // resultView even when the first section loaded.
                if (secondResponse.getInt("Result") < 0) {
                    secondSectionTitle.setVisibility(GONE);
                    resultView.setVisibility(GONE);
                    onError(resp);
                } else {
                    secondSectionTitle.setVisibility(VISIBLE);
                    resultView.setVisibility(VISIBLE);
                    secondSectionData = secondResponse.getJSONArray("Data");
                    for (int i = 0; i < secondSectionList.getChildCount(); i++) {
                        BookLostItem item = new BookLostItem(secondSectionData.optJSONObject(i));
                        // Only the AddFrom label resource differs from the first section's binding
                        // loop.
                        item.AddFrom = activity.getString(R.string.alv);
                        ((LostBookItemView)secondSectionList.getChildAt(i)).bind(item);
                    }
                }
            } catch (JSONException e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(9616);
        }
    };

}

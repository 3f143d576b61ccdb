/*
 * Shows a pull-to-refresh list of book list labels fetched from BookOperationApi and regrouped
 * into BookListLabelShowItem rows for BookListLabelAdapter. The host calls loadList, which clamps
 * the list id, shows the loading view and issues the request. A pull gesture later requests again
 * through refreshListener. The response callback rebuilds the shared showItems list in a layout
 * chosen by listId, then bindView pushes that list and the id into the adapter. Each constructor
 * casts its Context to BaseActivity, so the view must be created inside one.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookOperationApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookListLabelItem;
import com.jaltelio.QDReader.repository.entity.BookListLabelShowItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookListLabelAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class QDBookListLabelView extends QDSuperRefreshLayout {

    /**
     * Host activity taken from the constructor's Context; it is passed to the API call, the
     * adapter and the offline toast.
     */
    BaseActivity activity;
    BookListLabelAdapter adapter;
    /**
     * Gates loadList so that only its first call requests; pull-to-refresh goes around it.
     */
    boolean needsLoad = true;
    /**
     * Selects the row layout built from the response and is kept in 1..3 by setListId; it stays 1
     * until loadList sets it.
     */
    int listId = 1;
    /**
     * Rows handed to the adapter, cleared and rebuilt in place on each response that has Result 0
     * and a Data object; the same list object is passed on every bind.
     */
    private ArrayList<BookListLabelShowItem> showItems = new ArrayList<>();

    /**
     * A pull gesture requests with isPullRefresh true, so the API receives false as its second
     * argument, while loadList's request passes true.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            AppMethodBeat.i(10879);
            requestLabels(true);
            AppMethodBeat.o(10879);
        }
    };

    /**
     * The cast throws ClassCastException when the Context is not a BaseActivity.
     */
    public QDBookListLabelView(Context context) {
        super(context);
        AppMethodBeat.i(11107);
        activity = (BaseActivity) context;
        initView();
        AppMethodBeat.o(11107);
    }

    public QDBookListLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11114);
        activity = (BaseActivity) context;
        initView();
        AppMethodBeat.o(11114);
    }

    /**
     * Fetches labels for the current listId; failures go to the loading error view, and success
     * rebuilds showItems and rebinds.
     */
    private void requestLabels(boolean isPullRefresh) {
        AppMethodBeat.i(11160);
        BookOperationApi.getBookListLabels(activity, !isPullRefresh, listId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(11091);
                setLoadingError(error.getErrorMessage());
                AppMethodBeat.o(11091);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11256);
                // The spinner is stopped before parsing, so it also stops when the body turns out
                // to be unusable.
                setRefreshing(false);
                Logger.e("getLabelList", "onSuccess");
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    // Only Result 0 is parsed; any other Result, or a missing Data object, leaves
                    // showItems as it was, and bindView then shows the previous rows again.
                    if (json.optInt("Result") == 0) {
                        JSONObject data = json.optJSONObject("Data");
                        if (data != null) {
                            // CategoryId is read once from Data and copied onto every label item
                            // of every group.
                            int CategoryId = data.optInt("CategoryId");
                            ArrayList<BookListLabelItem> items = null;

                            JSONArray Groups = data.optJSONArray("Groups");

                            // Layout 3: one list row (showType 2) per group holding all of its
                            // labels, e.g. groups of 3 and 2 labels give 2 rows.
                            if (listId == 3) {
                                showItems.clear();
                                for (int i = 0; i < Groups.length(); i++) {
                                    items = new ArrayList<BookListLabelItem>();
                                    JSONObject group = Groups.optJSONObject(i);
                                    int groupId = group.optInt("GroupId");
                                    JSONArray Labels = group.optJSONArray("Labels");
                                    for (int j = 0; j < Labels.length(); j++) {
                                        JSONObject labels = Labels.optJSONObject(j);
                                        BookListLabelItem labelItem = new BookListLabelItem(labels);
                                        labelItem.CategoryId = CategoryId;
                                        labelItem.groupId = groupId;
                                        items.add(labelItem);
                                    }
                                    BookListLabelShowItem showItem = new BookListLabelShowItem();
                                    showItem.showType = 2;
                                    showItem.groupId = groupId;
                                    showItem.itemList = items;
                                    showItems.add(showItem);
                                }
                            }

                            // Layout 2: each group yields an inline row (showType 1) for its first
                            // label, followed by a list row (showType 2) with the remaining
                            // labels; rows collect in Items first and are reordered into showItems
                            // below.
                            if (listId == 2) {

                                List<BookListLabelShowItem> Items = new ArrayList<BookListLabelShowItem>();
                                showItems.clear();
                                for (int i = 0; i < Groups.length(); i++) {
                                    items = new ArrayList<BookListLabelItem>();
                                    JSONObject group = Groups.optJSONObject(i);
                                    int groupId = group.optInt("GroupId");
                                    JSONArray Labels = group.optJSONArray("Labels");
                                    BookListLabelItem defLabel = null;
                                    for (int j = 0; j < Labels.length(); j++) {

                                        if (j == 0) {
                                            JSONObject labels = Labels.optJSONObject(j);
                                            defLabel = new BookListLabelItem(labels);
                                            defLabel.CategoryId = CategoryId;
                                            defLabel.groupId = groupId;
                                        } else {
                                            JSONObject labels = Labels.optJSONObject(j);
                                            BookListLabelItem labelItem = new BookListLabelItem(labels);
                                            labelItem.CategoryId = CategoryId;
                                            labelItem.groupId = groupId;
                                            items.add(labelItem);
                                        }

                                    }

                                    // A group with no labels gets no inline row, but its empty
                                    // list row is still added.
                                    if (defLabel != null) {
                                        BookListLabelShowItem defShowItem = new BookListLabelShowItem();
                                        defShowItem.showType = 1;
                                        defShowItem.groupId = groupId;
                                        defShowItem.itemShowInline = defLabel;
                                        Items.add(defShowItem);
                                    }

                                    BookListLabelShowItem showItem = new BookListLabelShowItem();
                                    showItem.showType = 2;
                                    showItem.groupId = groupId;
                                    showItem.itemList = items;

                                    Items.add(showItem);
                                }

                                BookListLabelShowItem male = null;
                                BookListLabelShowItem malePay = null;
                                BookListLabelShowItem female = null;
                                BookListLabelShowItem femalePay = null;

                                // Integer.valueOf throws NumberFormatException if the stored
                                // setting is not numeric text.
                                Integer currentSiteTypeId = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));

                                // The current site type's group is moved to the top of the list
                                if (currentSiteTypeId == 0) {
                                    // With site type 0, group 1's two rows are held back and all
                                    // other rows keep their order; any other site type holds back
                                    // group 2's rows instead.
                                    for (int i = 0; i < Items.size(); i++) {
                                        if (Items.get(i).groupId == 1 && Items.get(i).showType == 1) {
                                            male = Items.get(i);
                                        } else if (Items.get(i).groupId == 1 && Items.get(i).showType == 2) {
                                            malePay = Items.get(i);
                                        } else {
                                            showItems.add(Items.get(i));
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < Items.size(); i++) {
                                        if (Items.get(i).groupId == 2 && Items.get(i).showType == 1) {
                                            female = Items.get(i);
                                        } else if (Items.get(i).groupId == 2 && Items.get(i).showType == 2) {
                                            femalePay = Items.get(i);
                                        } else {
                                            showItems.add(Items.get(i));
                                        }
                                    }
                                }

                                // Each insert goes to index 0, so later inserts end up first and
                                // the held-back inline row lands above its list row. Example with
                                // groups 1 and 2 and site type 0: showItems is [inline2, list2],
                                // malePay makes it [list1, inline2, list2], then male makes it
                                // [inline1, list1, inline2, list2]. At most one of the two pairs
                                // is non-null per response.
                                if (malePay != null) {
                                    showItems.add(0, malePay);
                                }

                                if (femalePay != null) {
                                    showItems.add(0, femalePay);
                                }

                                if (male != null) {
                                    showItems.add(0, male);
                                }

                                if (female != null) {
                                    showItems.add(0, female);
                                }

                            }

                            // Layout 1: every label becomes its own inline row, in response order.
                            if (listId == 1) {
                                showItems.clear();

                                for (int i = 0; i < Groups.length(); i++) {
                                    items = new ArrayList<BookListLabelItem>();
                                    JSONObject group = Groups.optJSONObject(i);
                                    int groupId = group.optInt("GroupId");
                                    JSONArray Labels = group.optJSONArray("Labels");
                                    for (int j = 0; j < Labels.length(); j++) {
                                        JSONObject labels = Labels.optJSONObject(j);
                                        BookListLabelItem labelItem = new BookListLabelItem(labels);
                                        labelItem.CategoryId = CategoryId;
                                        labelItem.groupId = groupId;
                                        // firstOfGroup marks where each group starts in the flat
                                        // list, e.g. groups of 2 and 3 labels give five rows with
                                        // rows 0 and 2 flagged.
                                        if (j == 0) {
                                            labelItem.firstOfGroup = true;
                                        }
                                        BookListLabelShowItem showItem = new BookListLabelShowItem();
                                        showItem.showType = 1;
                                        showItem.groupId = groupId;
                                        showItem.itemShowInline = labelItem;
                                        showItems.add(showItem);
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // A body that does not parse as JSON is routed to onError, which shows the
                    // loading error with the response's message.
                    onError(result);
                }
                // Rebinds on every success path, including the one routed to onError.
                bindView();

                // After binding, the toast with ErrorCode's message for -10004 appears only when
                // no error view is showing and both network checks report no connection.
                if (!isErrorViewShowing() && !NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
                    QDToast.show(activity, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getBottomMargin(activity));
                }
                AppMethodBeat.o(11256);
            }
        });
        AppMethodBeat.o(11160);
    }

    /**
     * Creates the adapter only once, so later calls reattach the same instance.
     */
    private void setupAdapter() {
        AppMethodBeat.i(11129);
        if (adapter == null) {
            adapter = new BookListLabelAdapter(activity);
        }
        setAdapter(adapter);
        AppMethodBeat.o(11129);
    }

    /**
     * Pushes showItems and listId to the adapter and refreshes it; any exception is logged instead
     * of being propagated.
     */
    private void bindView() {
        AppMethodBeat.i(11170);
        try {
            adapter.setData(showItems);
            adapter.setListId(listId);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(11170);
    }

    /**
     * Sets the background, registers the refresh listener and attaches the adapter, so the adapter
     * exists before any request can complete.
     */
    private void initView() {
        AppMethodBeat.i(11122);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.aj));
        setOnRefreshListener(refreshListener);
        setupAdapter();
        AppMethodBeat.o(11122);
    }

    /**
     * Clamps to 1..3, e.g. 0 becomes 1 and 7 becomes 3; onSuccess has one branch for each of these
     * three values.
     */
    private void setListId(int listId) {
        if (listId < 1) {
            this.listId = 1;
        } else if (listId > 3) {
            this.listId = 3;
        } else
            this.listId = listId;
    }

    /**
     * Only the first call does anything: it shows loading, stores the clamped id and requests.
     * Later calls, even with another id, are ignored, since nothing in this class sets needsLoad
     * back to true.
     */
    public void loadList(int listId) {
        AppMethodBeat.i(11139);
        if (needsLoad) {
            showLoading();
            setListId(listId);
            requestLabels(false);
            needsLoad = false;
        }
        AppMethodBeat.o(11139);
    }
}

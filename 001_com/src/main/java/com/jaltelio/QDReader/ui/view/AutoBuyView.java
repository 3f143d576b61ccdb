/*
 * Lists the books set for automatic buying and lets the user select some and act on them as a
 * batch. initialize must be called first: it binds views from the inflated child layout and then
 * fetches the list, and each fetch with Result 0 stores its JSON in data, after which updateList
 * rebuilds the adapter. The select-all label toggles between two strings, selecting or clearing
 * every row. The cancel label confirms with a dialog before buySelected sends one request per
 * selected book and counts replies so that a toast appears only when all replies share one
 * outcome.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.SettingsApi2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.AutoBuyActivity;
import com.jaltelio.QDReader.ui.adapter.AutoBuyAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBuyView extends QDSuperRefreshLayout
{
    private View childView;
    private LayoutInflater inflater;
    /**
     * Holds the last response whose Result was 0; a later fetch with any other code leaves the
     * earlier data in place.
     */
    public JSONObject data;
    private LinearLayout contentLayout;
    private ListView listView;
    private TextView chooseAllText;
    private TextView cancelText;
    private String chooseText;
    private AutoBuyAdapter adapter3;
    private JSONArray dataArray;
    private View emptyView2;
    /**
     * The context must be an AutoBuyActivity, or the cast fails at construction.
     */
    private AutoBuyActivity activity;

    public AutoBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(11058);
        activity = (AutoBuyActivity) context;
        this.setOnRefreshListener(refreshListener2);
        AppMethodBeat.o(11058);
    }

    public AutoBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11067);
        activity = (AutoBuyActivity) context;
        this.setOnRefreshListener(refreshListener2);
        AppMethodBeat.o(11067);
    }

    /**
     * Needs childView, which getChildView creates on first use; the list and both labels are
     * looked up inside contentLayout, so they must sit within it.
     */
    private void bindViews() {
        AppMethodBeat.i(11105);
        emptyView2 = childView.findViewById(R.id.center_empty_view);
        contentLayout = (LinearLayout) childView.findViewById(R.id.autobuy_view);
        listView = (ListView) contentLayout.findViewById(R.id.autobuy_listview);
        chooseAllText = (TextView) contentLayout.findViewById(R.id.autobuy_choose_all);
        cancelText = (TextView) contentLayout.findViewById(R.id.autobuy_cancel);
        chooseAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(10433);
                String choosestr = getResources().getString(R.string.bs6);
                String cancelstr = getResources().getString(R.string.yq);
                String nowStr = chooseAllText.getText().toString();
                // The label text decides the action, ignoring case: the select string selects all
                // rows and switches the label to the cancel string, and the cancel string does the
                // reverse. Any other text does nothing.
                if(choosestr.equalsIgnoreCase(nowStr)) {
                    chooseText = cancelstr;
                    chooseAllText.setText(chooseText);
                    selectAll();
                } else if (cancelstr.equalsIgnoreCase(nowStr)) {
                    chooseText = choosestr;
                    chooseAllText.setText(choosestr);
                    deselectAll();
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(10433);
            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(9724);
                try {
                    // With nothing selected, a toast replaces the dialog; otherwise the selection
                    // count is formatted into the dialog title.
                    if (adapter3.selectedBookIds.size() > 0) {
                        final QDAlertDialogBuilder builder = new QDAlertDialogBuilder(activity);
                        builder.setTitle(String.format(activity.getString(R.string.ys), String.valueOf(adapter3.selectedBookIds.size())));
                        builder.setNegativeButton(activity.getString(R.string.btf), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppMethodBeat.i(9699);
                                builder.dismiss();
                                AppClickTracker.onDialogClick(dialog, which);
                                AppMethodBeat.o(9699);
                            }
                        });
                        builder.setPositiveButton(getResources().getString(R.string.bsi), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppMethodBeat.i(9148);
                                buySelected();
                                builder.dismiss();
                                AppClickTracker.onDialogClick(dialog, which);
                                AppMethodBeat.o(9148);
                            }
                        });
                        builder.showCenter();
                    } else {
                        QDToast.show(activity, R.string.btx, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(9724);
            }
        });
        AppMethodBeat.o(11105);
    }
    /**
     * Counters shared by all callbacks of one batch; buySelected resets them to zero before
     * sending.
     */
    int successCount = 0;
    int errorCount = 0;
    public void buySelected() {
        AppMethodBeat.i(11132);
        successCount = 0;
        errorCount = 0;
        // total is fixed before any reply arrives, so a counter reaching it marks the last reply
        // of that kind: with 3 books, only the third success can show the toast.
        final int total = adapter3.selectedBookIds.size();
        for(int i=0; i<adapter3.selectedBookIds.size(); i++) {
            long bookId = adapter3.selectedBookIds.get(i);
            SettingsApi2.c(getContext(), bookId, false, new ResultCallback() {
                @Override
                public void onSuccess(QDHttpResp networkResponse) {
                    AppMethodBeat.i(9408);
                    try {
                        // Every reply that reaches onSuccess counts, whatever Result says; when
                        // all total succeed, the last reply's Result sign picks which toast is
                        // shown.
                        successCount++;
                        JSONObject result = networkResponse.toJsonObject();
                        int resultCode = result.getInt("Result");
                        if (resultCode < 0) {
                            if(successCount == total)
                                QDToast.show(activity, activity.getString(R.string.btk), false);
                        } else {
                            if(successCount == total)
                                QDToast.show(activity, activity.getString(R.string.cxr), true);
                        }
                        // The list is reloaded after each successful reply, so a batch of 3 books
                        // triggers 3 fetches.
                        loadData(false);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    AppMethodBeat.o(9408);
                }

                @Override
                public void onError(QDHttpResp networkResponse) {
                    AppMethodBeat.i(9383);
                    errorCount++;
                    // This toast appears only when every request failed; a mix of outcomes reaches
                    // neither total and shows no toast at all.
                    if(errorCount == total)
                        QDToast.show(activity, networkResponse.getErrorMessage(), false);
                    AppMethodBeat.o(9383);
                }
            });
        }
        AppMethodBeat.o(11132);
    }

    public void updateList() {
        AppMethodBeat.i(11093);
        setRefreshing(false);
        // A missing data object or a missing Data array becomes an empty array, which shows the
        // empty view.
        dataArray = data == null ? null : data.optJSONArray("Data");
        if (dataArray == null) dataArray = new JSONArray();
        // The label is reset on every update, so the toggle starts from select-all again.
        chooseText = getResources().getString(R.string.bs6);
        chooseAllText.setText(chooseText);
        if (dataArray.length() == 0) {
            emptyView2.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyView2.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // A new adapter is built each time, and any selection held by the old adapter goes
            // with it.
            adapter3 = new AutoBuyAdapter(activity,dataArray, this);
            listView.setAdapter(adapter3);
        }
        AppMethodBeat.o(11093);
    }

    public void loadData(boolean refresh) {
        AppMethodBeat.i(11100);
        // Passes !refresh: initialize and the reloads after buying send true, and pull-to-refresh
        // sends false.
        SettingsApi2.a(getContext(), !refresh, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp networkResponse) {
                AppMethodBeat.i(10146);
                try {
                    JSONObject result = networkResponse.toJsonObject();
                    int resultCode = result.getInt("Result");
                    // Only Result 0 replaces data; other codes still reach updateList, which then
                    // shows the earlier data.
                    if (resultCode == 0) {
                        data = result;
                    }
                } catch (Exception e) {
                    // A parse failure goes down the error path, which shows the loading error and
                    // skips updateList.
                    Logger.exception(e);
                    onError(networkResponse);
                    AppMethodBeat.o(10146);
                    return;
                }
                setRefreshing(false);
                updateList();
                AppMethodBeat.o(10146);
            }

            @Override
            public void onError(QDHttpResp networkResponse) {
                AppMethodBeat.i(10152);
                setLoadingError(networkResponse.getErrorMessage());
                AppMethodBeat.o(10152);
            }
        });
        AppMethodBeat.o(11100);
    }

    public void initialize(Context context) {
        AppMethodBeat.i(11076);
        bindViews();
        loadData(false);
        // Turns off pull-to-refresh once the first load has been requested.
        setEnabled(false);
        AppMethodBeat.o(11076);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener2 = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            AppMethodBeat.i(9409);
            loadData(true);
            AppMethodBeat.o(9409);
        }
    };

    public void selectAll() {
        AppMethodBeat.i(11113);
        // The id list is cleared before rebuilding so ids are not duplicated; each row i is marked
        // checked by its position in dataArray.
        adapter3.selectedBookIds.clear();
        for(int i=0; i <  dataArray.length(); i++) {
            adapter3.checkedStates.put(i, true);
            adapter3.selectedBookIds.add(dataArray.optJSONObject(i).optLong("BookId"));
        }
        adapter3.notifyDataSetChanged();
        AppMethodBeat.o(11113);
    }

    public void deselectAll() {
        AppMethodBeat.i(11120);
        // Both the per-row states and the ids are cleared, so the dialog's selected count drops to
        // zero.
        adapter3.checkedStates.clear();
        adapter3.selectedBookIds.clear();
        adapter3.notifyDataSetChanged();
        AppMethodBeat.o(11120);
    }

    @Override
    protected View getChildView() {
        AppMethodBeat.i(11071);
        // Inflated once and cached; with a null parent the layout root's params are not applied
        // during inflation.
        if (childView == null) {
            inflater = LayoutInflater.from(getContext());
            childView = inflater.inflate(R.layout.view_autobuy, null);
        }
        AppMethodBeat.o(11071);
        return childView;
    }

    public void setCancleEnabled(boolean enabled) {
        AppMethodBeat.i(11150);
        cancelText.setEnabled(enabled);
        // The disabled and enabled states each use a different color looked up through the skin
        // manager.
        if(!enabled) cancelText.setTextColor(SkinManager2.getColorWithContext(activity, R.color.a25));
        else cancelText.setTextColor(SkinManager2.getColorWithContext(activity, R.color.zm));
        AppMethodBeat.o(11150);
    }

    /**
     * Only the visible label changes and chooseText is left alone; the click handler reads the
     * label, so the text passed here decides the next toggle.
     */
    public void setChooseText(String string) {
        AppMethodBeat.i(11138);
        chooseAllText.setText(string);
        AppMethodBeat.o(11138);
    }
}

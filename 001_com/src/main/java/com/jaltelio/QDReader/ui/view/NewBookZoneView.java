/*
 * Loads and shows one zone of new books. requestData fetches the zone through
 * ListApi.getNewBookZoneList, parseItems flattens the response's "Group" array into one row per
 * book, and bindView hands the rows to an adapter created on first use. Pull-to-refresh repeats
 * the request for the zone id last passed to requestData, which is 0 before any call. The
 * attribute-set constructor installs no refresh listener. getData and setData read and replace the
 * stored rows without touching the adapter.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreSmartLineItem;
import com.jaltelio.QDReader.ui.adapter.NewBookZoneAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewBookZoneView extends QDSuperRefreshLayout {
    NewBookZoneAdapter adapter11;
    ArrayList<BookStoreSmartLineItem> items;
    /**
     * Stored by requestData so that refresh reloads the same zone.
     */
    private int zoneId;

    public NewBookZoneView(Context context) {
        super(context);
        AppMethodBeat.i(10235);
        this.items = new ArrayList<>();
        setupRefresh();
        AppMethodBeat.o(10235);
    }

    private void setupRefresh() {
        AppMethodBeat.i(10241);
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(10365);
                NewBookZoneView.this.requestData(NewBookZoneView.this.zoneId);
                AppMethodBeat.o(10365);
            }
        });
        AppMethodBeat.o(10241);
    }

    /**
     * Builds rows only from groups whose Direction is 0 and whose Data is non-empty. Example:
     * groups A (Direction 0, 3 books) and B (Direction 1) give three rows from A with
     * GroupPosition 1 and Index 0, 1 and 2, and B is skipped. If an exception occurs, it is logged
     * and the rows built so far are returned.
     */
    private ArrayList<BookStoreSmartLineItem> parseItems(JSONObject jSONObject) {
        AppMethodBeat.i(10330);
        ArrayList<BookStoreSmartLineItem> arrayList = new ArrayList<>();
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("Group");
            if (!(optJSONArray == null || optJSONArray.length() <= 0)) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // optInt returns 0 when Direction is missing, so such groups are kept.
                    int optInt = optJSONObject.optInt("Direction");
                    String optString = optJSONObject.optString("Title");
                    String optString2 = optJSONObject.optString("Subtitle");
                    String optString3 = optJSONObject.optString("ActionUrl");
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("Data");
                    if (!(optJSONArray2 == null || optJSONArray2.length() == 0 || optInt != 0)) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i2);
                            BookStoreSmartLineItem bookStoreSmartLineItem = new BookStoreSmartLineItem();
                            bookStoreSmartLineItem.addfrom = optString;
                            // GroupPosition counts from 1 and also counts skipped groups. A kept
                            // third group gets 3 even when the first two were dropped.
                            bookStoreSmartLineItem.GroupPosition = i + 1;
                            bookStoreSmartLineItem.ItemType = 4;
                            // Only a group's first row carries the subtitle, the action URL and
                            // the title flag, so the heading is drawn once per section.
                            if (i2 == 0) {
                                bookStoreSmartLineItem.SubTitle = optString2;
                                bookStoreSmartLineItem.ShowTitle = true;
                                bookStoreSmartLineItem.ActionUrl = optString3;
                            }
                            bookStoreSmartLineItem.Index = i2;
                            bookStoreSmartLineItem.Title = optString;
                            // In a one-book group, the same row is both first and last.
                            if (i2 == optJSONArray2.length() - 1) {
                                bookStoreSmartLineItem.lastBookInSection = true;
                            }
                            bookStoreSmartLineItem.Book = new BookStoreItem(optJSONObject2);
                            arrayList.add(bookStoreSmartLineItem);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(10330);
        return arrayList;
    }

    private void bindView(ArrayList<BookStoreSmartLineItem> arrayList) {
        AppMethodBeat.i(10273);
        // The adapter is built on the first result and reused afterwards. Both paths end in a full
        // notifyDataSetChanged.
        if (this.adapter11 == null) {
            this.adapter11 = new NewBookZoneAdapter(getContext());
            this.adapter11.setData(arrayList);
            setAdapter(this.adapter11);
        } else {
            this.adapter11.setData(arrayList);
        }
        this.adapter11.notifyDataSetChanged();
        AppMethodBeat.o(10273);
    }

    public void requestData(int zoneId) {
        AppMethodBeat.i(10256);
        this.zoneId = zoneId;
        // Set before the request. Both callbacks clear it, so the spinner stops on success and on
        // failure.
        setRefreshing(true);
        ListApi.getNewBookZoneList(getContext(), zoneId, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(10203);
                NewBookZoneView.this.setRefreshing(false);
                // An error shows the message and keeps the rows already shown.
                NewBookZoneView.this.setLoadingError(qDHttpResp.getErrorMessage());
                AppMethodBeat.o(10203);
            }

            @Override
            public void onSuccess(QDHttpResp qDHttpResp) {
                AppMethodBeat.i(10200);
                NewBookZoneView.this.setRefreshing(false);
                // Each success replaces the stored rows with the new parse, without merging.
                NewBookZoneView.this.items = NewBookZoneView.this.parseItems(qDHttpResp.toJsonObject());
                NewBookZoneView.this.bindView(NewBookZoneView.this.items);
                AppMethodBeat.o(10200);
            }
        });
        AppMethodBeat.o(10256);
    }

    public ArrayList<BookStoreSmartLineItem> getData() {
        return this.items;
    }

    public void setData(ArrayList<BookStoreSmartLineItem> arrayList) {
        // Only stores the list. The adapter shows it only after a later bindView.
        this.items = arrayList;
    }

    public NewBookZoneView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(10249);
        this.items = new ArrayList<>();
        AppMethodBeat.o(10249);
    }
}

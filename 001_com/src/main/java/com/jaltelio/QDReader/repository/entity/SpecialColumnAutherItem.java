/*
 * Parses a JSON object into a list of columns plus the owner who wrote them, building each child
 * through its own JSON constructor.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnAutherItem {
    public ArrayList<SpecialColumnNewItem> mColumnList;
    public SpecialDiaristItem mOwner;

    public SpecialColumnAutherItem(JSONObject json) {
        AppMethodBeat.i(137131);
        this.mColumnList = new ArrayList<>();
        // A null json leaves mColumnList empty and mOwner null.
        if (json != null) {
            JSONArray columnArray = json.optJSONArray("ColumnList");
            if (json.optJSONArray("ColumnList") != null && json.optJSONArray("ColumnList").length() > 0) {
                this.mColumnList.clear();
                for (int i = 0; i < columnArray.length(); i++) {
                    // Entries are converted in array order with type 0. A non-object entry reaches
                    // SpecialColumnNewItem as null rather than being skipped.
                    this.mColumnList.add(new SpecialColumnNewItem(columnArray.optJSONObject(i), 0));
                }
            }
            if (json.optJSONObject("Owner") != null) {
                this.mOwner = new SpecialDiaristItem(json.optJSONObject("Owner"));
            }
        }
        AppMethodBeat.o(137131);
    }
}

/*
 * Parses a column list page. The superclass first reads the shared column keys, using type as
 * specialType. This constructor then adds the capitalised page keys, merges up to three column
 * arrays into one list, and builds the diarist and topic sections with their stat ids when those
 * objects are present.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnListEntry extends SpecialColumnItem {
    public List<SpecialColumnNewItem> columns;
    public int enable;
    public String helpText;
    public String helpUrl;
    public ArrayList<SpecialDiaristItem> mDiaristData;
    public ArrayList<SpecialTopicItem> mTopicItem;
    public String specialDiaristStatId;
    public String specialTopicStatId;
    /**
     * Hides SpecialColumnItem.type: the superclass fills its own copy from the JSON type key,
     * while this one holds the constructor argument. For example, json type 5 with argument 2
     * gives 2 here but 5 through a SpecialColumnItem reference.
     */
    public int type;
    public String writeText;
    public String writeUrl;

    public SpecialColumnListEntry(JSONObject json, int type) {
        super(json, type);
        AppMethodBeat.i(131105);
        this.type = type;
        // json must be non-null, since these lines dereference it. These keys are capitalised,
        // unlike the camelCase ones the superclass reads.
        this.enable = json.optInt("Enable");
        this.helpText = json.optString("HelpText");
        this.helpUrl = json.optString("HelpUrl");
        this.writeText = json.optString("WriteText");
        this.writeUrl = json.optString("WriteUrl");
        // columns collects ColumnList, then items, then columns, in that order, so a response
        // carrying more than one of these arrays gets them concatenated. Non-object entries are
        // passed on as null rather than skipped.
        this.columns = new ArrayList();
        JSONArray columnListArray = json.optJSONArray("ColumnList");
        if (columnListArray != null) {
            for (int i = 0; i < columnListArray.length(); i++) {
                this.columns.add(new SpecialColumnNewItem(columnListArray.optJSONObject(i), type));
            }
        }
        JSONArray itemsArray = json.optJSONArray("items");
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length(); i++) {
                this.columns.add(new SpecialColumnNewItem(itemsArray.optJSONObject(i), type));
            }
        }
        JSONArray columnsArray = json.optJSONArray("columns");
        if (columnsArray != null) {
            for (int i = 0; i < columnsArray.length(); i++) {
                this.columns.add(new SpecialColumnNewItem(columnsArray.optJSONObject(i), type));
            }
        }
        JSONObject diaristJson = json.optJSONObject("DiaristList");
        // mDiaristData and mTopicItem stay null when their section object is absent, but become
        // empty lists when the object is present without a Data array.
        if (diaristJson != null) {
            this.mDiaristData = new ArrayList<>();
            JSONArray diaristArray = diaristJson.optJSONArray("Data");
            if (diaristArray != null) {
                for (int i = 0; i < diaristArray.length(); i++) {
                    this.mDiaristData.add(new SpecialDiaristItem(diaristArray.optJSONObject(i)));
                }
            }
            this.specialDiaristStatId = diaristJson.optString("StatId");
        }
        JSONObject topicJson = json.optJSONObject("TopicList");
        if (topicJson != null) {
            this.mTopicItem = new ArrayList<>();
            JSONArray topicArray = topicJson.optJSONArray("Data");
            if (topicArray != null) {
                for (int i = 0; i < topicArray.length(); i++) {
                    this.mTopicItem.add(new SpecialTopicItem(topicArray.optJSONObject(i)));
                }
            }
            this.specialTopicStatId = topicJson.optString("StatId");
        }
        AppMethodBeat.o(131105);
    }
}

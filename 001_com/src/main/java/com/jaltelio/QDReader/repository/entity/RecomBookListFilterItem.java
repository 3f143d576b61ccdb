/*
 * Holds one filter category built from JSON: its id, its title, its label items and the index of
 * the checked label. The constructor reads "categoryId", "categoryName" and "labels", turns each
 * label object into a RecomBookListLabelItem tagged with this category id, and drops labels with
 * blank names. The selection lives in lastCheckedPosition, where -1 means none, and reads and
 * writes check it against the list bounds through isIndexAvailable. A null JSON object yields
 * defaults with an empty list. Each AppMethodBeat.i call is matched by an AppMethodBeat.o with the
 * same id on every return path.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class RecomBookListFilterItem {
    public static final int ID_CATEGORY = 2;
    public static final int ID_FACTION = 3;
    public static final int ID_HONOR = 1;
    public int categoryId;
    public String categoryTitle;
    public List<RecomBookListLabelItem> labelList;
    public int lastCheckedPosition;

    public RecomBookListFilterItem() {
    }

    /**
     * When the object is non-null but has no usable labels, labelList stays null, unlike the
     * null-object path, which sets an empty list. getLength and isIndexAvailable allow for that
     * null.
     */
    public RecomBookListFilterItem(JSONObject object) {
        AppMethodBeat.i(143774);
        JSONArray array;
        if (object != null) {
            this.categoryId = object.optInt("categoryId", -1);
            this.categoryTitle = object.optString("categoryName", "");
            this.lastCheckedPosition = -1;
            array = object.optJSONArray("labels");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for entries that are not objects, and
                    // appendLabelList skips those.
                    appendLabelList(array.optJSONObject(i));
                }
            }
            AppMethodBeat.o(143774);
            return;
        }
        setDefaultFields();
        AppMethodBeat.o(143774);
    }

    private void appendLabelList(JSONObject object) {
        AppMethodBeat.i(143782);
        if (object != null) {
            // The list is created before the blank-name check, so one blank label still leaves an
            // empty, non-null list.
            checkLabelList();
            RecomBookListLabelItem recomBookListLabelItem = new RecomBookListLabelItem(object);
            // The category id is stamped on every parsed label, including ones dropped just below.
            recomBookListLabelItem.setCategoryId(this.categoryId);
            // Skipped labels shift positions: JSON labels [A, blank, B] become list positions 0 =
            // A and 1 = B.
            if (!StringUtils2.isBlank(recomBookListLabelItem.getLabelName())) {
                this.labelList.add(recomBookListLabelItem);
            }
        }
        AppMethodBeat.o(143782);
    }

    private void checkLabelList() {
        AppMethodBeat.i(143783);
        if (this.labelList == null) {
            this.labelList = new ArrayList<>();
        }
        AppMethodBeat.o(143783);
    }

    private RecomBookListLabelItem getLabelAt(int i) {
        AppMethodBeat.i(143785);
        if (isIndexAvailable(i)) {
            RecomBookListLabelItem recomBookListLabelItem = this.labelList.get(i);
            AppMethodBeat.o(143785);
            return recomBookListLabelItem;
        }
        AppMethodBeat.o(143785);
        return null;
    }

    private boolean isIndexAvailable(int i) {
        AppMethodBeat.i(143784);
        // Only 0 to size-1 is valid. With 3 labels, -1 and 3 are rejected, as is any index while
        // the list is null.
        if (this.labelList == null || i <= -1 || i >= this.labelList.size()) {
            AppMethodBeat.o(143784);
            return false;
        }
        AppMethodBeat.o(143784);
        return true;
    }

    private void setDefaultFields() {
        AppMethodBeat.i(143781);
        this.categoryId = -1;
        this.categoryTitle = "";
        this.labelList = new ArrayList<>();
        this.lastCheckedPosition = -1;
        AppMethodBeat.o(143781);
    }

    public void clearChecked() {
        this.lastCheckedPosition = -1;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    /**
     * Returns null when nothing is checked or the stored index no longer fits the list.
     */
    public RecomBookListLabelItem getCheckedItem() {
        AppMethodBeat.i(143780);
        RecomBookListLabelItem labelAt = getLabelAt(this.lastCheckedPosition);
        AppMethodBeat.o(143780);
        return labelAt;
    }

    public int getCheckedPosition() {
        int i = -1;
        AppMethodBeat.i(143778);
        // labelList is public and can change after a selection, so the stored index is checked
        // again before it is returned.
        if (isIndexAvailable(this.lastCheckedPosition)) {
            i = this.lastCheckedPosition;
        }
        AppMethodBeat.o(143778);
        return i;
    }

    /**
     * The group id comes from the first label alone, or -1 when there are no labels.
     */
    public int getGroupId() {
        AppMethodBeat.i(143786);
        if (getLength() > 0) {
            int groupId = this.labelList.get(0).getGroupId();
            AppMethodBeat.o(143786);
            return groupId;
        }
        AppMethodBeat.o(143786);
        return -1;
    }

    public List<RecomBookListLabelItem> getLabelList() {
        // Returns the field itself, so callers share the list this object indexes into.
        return this.labelList;
    }

    public String getLabelNameAt(int i) {
        AppMethodBeat.i(143776);
        RecomBookListLabelItem labelAt = getLabelAt(i);
        String labelName = labelAt == null ? "" : labelAt.getLabelName();
        AppMethodBeat.o(143776);
        return labelName;
    }

    public int getLength() {
        AppMethodBeat.i(143775);
        int size = this.labelList == null ? 0 : this.labelList.size();
        AppMethodBeat.o(143775);
        return size;
    }

    public String getTitle() {
        return this.categoryTitle;
    }

    public void initCheckedPositionId(long labelId) {
        AppMethodBeat.i(143779);
        if (this.labelList != null) {
            int i = 0;
            // The first label whose id equals labelId wins; with no match or no list, the selection is
            // cleared to -1.
            while (i < this.labelList.size()) {
                if (this.labelList.get(i).getLabelId() != labelId) {
                    i++;
                } else {
                    this.lastCheckedPosition = i;
                    AppMethodBeat.o(143779);
                    return;
                }
            }
        }
        this.lastCheckedPosition = -1;
        AppMethodBeat.o(143779);
    }

    public boolean isCheckedAt(int position) {
        // No bounds check is done here, so isCheckedAt(-1) is true whenever nothing is checked.
        return this.lastCheckedPosition == position;
    }

    public void setCheckedAt(int position) {
        AppMethodBeat.i(143777);
        // An out-of-range position clears the selection. With 2 labels, setCheckedAt(5) stores -1.
        if (!isIndexAvailable(position)) {
            position = -1;
        }
        this.lastCheckedPosition = position;
        AppMethodBeat.o(143777);
    }
}

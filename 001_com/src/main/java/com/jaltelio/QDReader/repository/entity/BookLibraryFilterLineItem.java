/*
 * Builds one row of library filter options from a JSON array; any option carrying a non-empty
 * Extvalue array also gets a second-level row of its own. A row keeps its options in order, a
 * selected index, and a map from option id to child row. getSelectedSecondaryLineItem follows the
 * current selection into that map. getDefaultSiteLine assembles a fixed five-option top row from
 * string resources and preselects a site id.
 */
package com.jaltelio.QDReader.repository.entity;

import android.util.LongSparseArray;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.ResourceIds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLibraryFilterLineItem {

    protected ArrayList<BookLibraryFilterItem> primaryItems;//单线唯一数据，双线为一级数据
    /**
     * Keyed by option Id. It is created only when some option has an Extvalue key, so it can stay
     * null.
     */
    protected LongSparseArray<BookLibraryFilterLineItem> secondaryMap;
    protected int level = 0;
    protected String key;//Tag
    protected int selectedIndex;

    public BookLibraryFilterLineItem(String key, int level, long siteId, JSONArray data) {
        this.key = key;
        this.level = level;

        primaryItems = new ArrayList<>();
        for (int i = 0; i < (data == null ? 0 : data.length()); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            // The item's index is i, its position in the source array, so skipped null entries
            // shift it: for [obj, null, obj] the second item has index 2 but sits at position 1 of
            // primaryItems.
            BookLibraryFilterItem item = new BookLibraryFilterItem(obj.optLong("Id", 0), obj.optString("Name", ""), i, siteId, key);
            primaryItems.add(item);

            if (obj.has("Extvalue")) {
                // The map is created as soon as the key exists, so an empty Extvalue leaves an
                // empty map rather than null.
                if (secondaryMap == null) {
                    secondaryMap = new LongSparseArray<>();
                }
                JSONArray extData = obj.optJSONArray("Extvalue");
                if (extData != null && extData.length() > 0) {
                    // Child rows are always level 2, and they take their tag from SubTag, falling
                    // back to this row's key. Setting index 0 right after overrides the -1 that
                    // the constructor gives level-2 rows, so nested rows start on their first
                    // option.
                    BookLibraryFilterLineItem extItem = new BookLibraryFilterLineItem(obj.optString("SubTag", key), 2, siteId, extData);
                    extItem.setSelectedIndex(0);
                    secondaryMap.put(obj.optLong("Id", -1), extItem);
                }
            }
        }

        // Rows at levels 0 and 1 start on their first option. A level-2 row built on its own
        // starts with nothing selected, so getSelectedItem returns null.
        if (level < 2) {//为二级时，默认未选中
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public int getSize(){
        return primaryItems == null ? 0 : primaryItems.size();
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns null for -1 and any position past the end, including on an empty row.
     */
    public BookLibraryFilterItem getFilterItemAt(int position) {
        return (position > -1 && position < getSize()) ? primaryItems.get(position): null;
    }
    public BookLibraryFilterItem getSelectedItem() {
        return getFilterItemAt(selectedIndex);
    }

    public BookLibraryFilterLineItem getSelectedSecondaryLineItem() {
        BookLibraryFilterItem selectedItem = getSelectedItem();
        // Returns null when nothing is selected, when no option has child data, or when the
        // selected id has no entry.
        return (selectedItem != null && secondaryMap != null) ? secondaryMap.get(selectedItem.getId()) : null;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }
    /**
     * No bounds check: an out-of-range value makes getSelectedItem and
     * getSelectedSecondaryLineItem return null.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    /**
     * Linear search by id. On a match it moves the selection and returns that position; otherwise
     * it returns -1 and leaves the selection unchanged.
     */
    public int setSelectedId(int id) {
        int index = -1;
        for (int i = 0; i < (primaryItems == null ? 0 : primaryItems.size()); i++) {
            if (primaryItems.get(i).getId() == id) {
                index = i;
                selectedIndex = index;
                break;
            }
        }
        return index;
    }

    /**
     * Each fragment is one JSON object with a fixed Id and a localized name. The first fragment
     * opens the array bracket and the last closes it, so the concatenation order must be kept. A
     * positive siteId selects the matching option; with no match, or a siteId of 0 or less, the
     * first option stays selected. Any exception is logged and null is returned, so callers must
     * handle null.
     */
    public static BookLibraryFilterLineItem getDefaultSiteLine(int siteId) {
        BookLibraryFilterLineItem item = null;
        try {
            String format = "[{\"Id\": 11,\"Name\": \"%1$s\"},";
            String format2 = "{\"Id\": 12,\"Name\": \"%1$s\"},";
            String format3="{\"Id\": 3,\"Name\": \"%1$s\"},";
            String  format4="{\"Id\": 2,\"Name\": \"%1$s\"},";
            String  format5="{\"Id\": 4,\"Name\": \"%1$s\"}]";
            String nanshengName= String.format(format, ApplicationContext.getInstance().getString(ResourceIds.StringRes2.booktype_nansheng));
            String nuseng=   String.format(format2, ApplicationContext.getInstance().getString(ResourceIds.StringRes2.booktype_nvsheng));
            String comic=   String.format(format3, ApplicationContext.getInstance().getString(ResourceIds.StringRes2.booktype_comic));
            String audio=  String.format(format4, ApplicationContext.getInstance().getString(ResourceIds.StringRes2.booktype_audio));
            String chubaned=  String.format(format5, ApplicationContext.getInstance().getString(ResourceIds.StringRes2.booktype_chuban));

            JSONArray data = new JSONArray(nanshengName + nuseng + comic + audio + chubaned);
            // Top-level row, so selection starts at 0 before any preselection.
            item = new BookLibraryFilterLineItem("SiteType", 0, siteId, data);
            if (siteId > 0) {
                item.setSelectedId(siteId);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
            item = null;
        }
        return item;
    }

    public ArrayList<BookLibraryFilterItem> getPrimaryItems() {
        return primaryItems;
    }

    public LongSparseArray<BookLibraryFilterLineItem> getSecondaryMap() {
        return secondaryMap;
    }
}

/*
 * Holds one sub-ranking entry read from a JSON object, with the caller choosing the key names. The
 * two constructors differ only in whether the fourth key fills date or ActionUrl. The name, desc
 * and date getters return "" instead of blank or null values.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class RankingListSubItem {
    public String ActionUrl;
    public String date;
    public String desc;
    public int id;
    public String name;

    /**
     * Fills date and leaves ActionUrl null. A null JSON object leaves every field at its default
     * (null strings, id 0).
     */
    public RankingListSubItem(JSONObject jsonObject, String idKey, String nameKey, String descKey, String dateKey) {
        AppMethodBeat.i(127610);
        if (jsonObject != null) {
            this.id = jsonObject.optInt(idKey, 0);
            this.name = jsonObject.optString(nameKey, "");
            this.desc = jsonObject.optString(descKey, "");
            this.date = jsonObject.optString(dateKey, "");
        }
        AppMethodBeat.o(127610);
    }

    /**
     * The last parameter is never read. Without it, this constructor would have the same signature
     * as the five-argument one, (JSONObject, String ×4), and the two could not coexist.
     */
    public RankingListSubItem(JSONObject jsonObject, String idKey, String nameKey, String descKey, String actionUrlKey, String ignoredParam) {
        AppMethodBeat.i(127606);
        if (jsonObject != null) {
            this.id = jsonObject.optInt(idKey, 0);
            this.name = jsonObject.optString(nameKey, "");
            this.desc = jsonObject.optString(descKey, "");
            this.ActionUrl = jsonObject.optString(actionUrlKey, "");
        }
        AppMethodBeat.o(127606);
    }

    /**
     * Returns the raw field, which stays null when the five-argument constructor built the item or
     * the JSON was null.
     */
    public String getActionUrl() {
        return this.ActionUrl;
    }

    public String getDate() {
        AppMethodBeat.i(127620);
        String date = StringUtils2.isBlank(this.date) ? "" : this.date;
        AppMethodBeat.o(127620);
        return date;
    }

    public String getDesc() {
        AppMethodBeat.i(127618);
        String desc = StringUtils2.isBlank(this.desc) ? "" : this.desc;
        AppMethodBeat.o(127618);
        return desc;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        AppMethodBeat.i(127614);
        String name = StringUtils2.isBlank(this.name) ? "" : this.name;
        AppMethodBeat.o(127614);
        return name;
    }

    public void setActionUrl(String actionUrl) {
        this.ActionUrl = actionUrl;
    }
}

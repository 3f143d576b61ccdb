/*
 * Pairs a numeric id with a display name, plus two action URLs, for Gson mapping. The id and name
 * accept several JSON key spellings through SerializedName alternates. getName and getActionUrl
 * pass their values through StringUtils2.blankToEmpty before returning them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDKeyPair {

    /**
     * Gson fills this from "Id" or from either alternate key, so payloads using any of the three
     * names map to this field.
     */
    @SerializedName(
        value = "Id",
        alternate = {"CategoryId", "id"}
    )
    protected long id;

    @SerializedName(
        value = "Name",
        alternate = {"CategoryName", "name"}
    )
    protected String name;
    protected String actionUrl;
    protected String essenceActionUrl;

    public QDKeyPair(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getActionUrl() {
        AppMethodBeat.i(137752);
        String actionUrl = StringUtils2.blankToEmpty(this.actionUrl);
        AppMethodBeat.o(137752);
        return actionUrl;
    }

    /**
     * Unlike getActionUrl, this returns the stored value as it is, including null.
     */
    public String getEssenceActionUrl() {
        return this.essenceActionUrl;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        AppMethodBeat.i(137751);
        String name = StringUtils2.blankToEmpty(this.name);
        AppMethodBeat.o(137751);
        return name;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setEssenceActionUrl(String essenceActionUrl) {
        this.essenceActionUrl = essenceActionUrl;
    }
}

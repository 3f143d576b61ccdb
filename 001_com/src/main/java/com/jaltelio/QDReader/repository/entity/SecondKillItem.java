/*
 * Turns one JSON object into a timed session's fields plus a list of BookStoreItem entries built
 * from its Data array. The no-argument constructor leaves every field at its Java default, with
 * Data null. The JSON constructor sets Data to a list whenever the object is non-null, even if the
 * array is absent or empty.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondKillItem {
    public long SessionID;
    public String SessionTitle;
    public long SessionTime;
    public int Channel;
    public int FreeReadDay;
    public int Ongoing;
    public int Site;
    public long ServerCurrentTime;

    /**
     * Not read from the JSON, so it stays 0 until code elsewhere sets it.
     */
    public long nextSessionTime;

    public List<BookStoreItem> Data;

    public SecondKillItem() {
    }

    public SecondKillItem(JSONObject object) {
        if (object != null) {
            try {
                // Missing keys give 0 from optLong and optInt and an empty string from optString.
                SessionID = object.optLong("SessionID");
                SessionTitle = object.optString("SessionTitle");
                SessionTime = object.optLong("SessionTime");
                ServerCurrentTime = object.optLong("ServerCurrentTime");
                Channel = object.optInt("Channel");
                FreeReadDay = object.optInt("FreeReadDay");
                Site = object.optInt("Site");
                Ongoing = object.optInt("Ongoing");

                Data = new ArrayList<>();

                JSONArray jsonArray = object.optJSONArray("Data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object entry yields null here and is still passed to
                        // BookStoreItem, so Data gets one entry per array element.
                        JSONObject subObj = jsonArray.optJSONObject(i);
                        BookStoreItem bookStoreItem = new BookStoreItem(subObj);
                        Data.add(bookStoreItem);
                    }
                }
            } catch (Exception e) {
                // A failure stops parsing partway; fields set before it keep their values.
                Logger.exception(e);
            }
        }
    }

}

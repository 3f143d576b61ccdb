/*
 * Reads one game task entry from a JSON object, taking the plain fields directly and pulling the
 * icon and price out of nested structures, each guarded by its own try block.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class WallOfferGameTaskItem
{
    public String sicon;
    public String sintroduction;
    public String sname;
    public int ibagid;
    public int iprizetype;
    public int istage;
    public int price;

    public WallOfferGameTaskItem(JSONObject object)
    {
        AppMethodBeat.i(143830);
        this.istage = object.optInt("istage");
        this.ibagid = object.optInt("ibagid");
        this.sname = object.optString("sname");
        this.sintroduction = object.optString("sintroduction");
        this.iprizetype = object.optInt("iprizetype");
        try
        {
            // If the sicon array is missing, optJSONArray returns null and the resulting exception
            // is caught, leaving sicon null. An empty array gives an empty string.
            this.sicon = object.optJSONArray("sicon").optString(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // If signprize or its wood key is missing or cannot be read as an int, price becomes
            // -1, so -1 marks a task without a readable price.
            this.price = object.getJSONObject("signprize").getInt("wood");
        }
        catch (Exception e)
        {
            this.price = -1;
        }
        AppMethodBeat.o(143830);
    }
}

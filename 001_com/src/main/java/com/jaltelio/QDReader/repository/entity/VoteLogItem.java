/*
 * Holds one vote log entry, filled field by field from a JSON object.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class VoteLogItem
{
    public int UserId;
    public String NickName;
    public String UserHeadIcon;
    public long Time;
    public String Msg;
    public String From;

    public VoteLogItem()
    {
    }

    public VoteLogItem(JSONObject object)
    {
        AppMethodBeat.i(143544);
        // Absent keys become 0 for UserId and Time and an empty string for the text fields,
        // because the opt methods return defaults instead of throwing.
        this.UserId = object.optInt("UserId");
        this.NickName = object.optString("NickName");
        this.UserHeadIcon = object.optString("UserHeadIcon");
        this.Time = object.optLong("Time");
        this.Msg = object.optString("Msg");
        this.From = object.optString("From");
        AppMethodBeat.o(143544);
    }
}

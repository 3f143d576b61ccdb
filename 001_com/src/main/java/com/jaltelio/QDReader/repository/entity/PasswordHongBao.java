/*
 * Holds a password, an expiry time and a status, reads them from a JSONObject with keys Password,
 * ExpiredTime and Status, and writes the same three keys back out through parseToJSON.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordHongBao {
    private String password;
    private long expiredTime;
    private int status;

    public PasswordHongBao() {
    }

    public PasswordHongBao(JSONObject data) {
        AppMethodBeat.i(143599);
        // A null object leaves password null and both numbers at 0.
        parseFromJSON(data);
        AppMethodBeat.o(143599);
    }

    private void parseFromJSON(JSONObject jsonObject) {
        AppMethodBeat.i(143600);
        if (jsonObject == null) {
            AppMethodBeat.o(143600);
            return;
        }
        // Missing keys give "" for the password and 0 for the expiry time and status, through the
        // opt methods.
        setPassword(jsonObject.optString("Password"));
        setExpiredTime(jsonObject.optLong("ExpiredTime"));
        setStatus(jsonObject.optInt("Status"));
        AppMethodBeat.o(143600);
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A null password is left out, because put with null removes the key. Reading the output back
     * then gives "", and a JSONException returns null.
     */
    public JSONObject parseToJSON() {
        AppMethodBeat.i(143601);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Password", password);
            jsonObject.put("Status", status);
            jsonObject.put("ExpiredTime", expiredTime);

        } catch (JSONException e) {
            Logger.exception(e);
            jsonObject = null;
        }
        AppMethodBeat.o(143601);
        return jsonObject;
    }


    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

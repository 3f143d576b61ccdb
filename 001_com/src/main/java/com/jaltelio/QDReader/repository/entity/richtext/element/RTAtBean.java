/*
 * Represents an @-mention inside rich text, reusing UserInfo's fields for the user's id and name
 * and tagged as the At element type. toString writes those two fields out as a small JSON object.
 */
package com.jaltelio.QDReader.repository.entity.richtext.element;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.repository.entity.UserInfo;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 富文本@的bean类
 */
public class RTAtBean extends UserInfo implements IRTBaseElement {
    public RTAtBean() {
        // Passes zero or empty-string values for every UserInfo argument, so a new mention names
        // no user until setUserId and setUserName are called.
        super(0L, "", "", 0L, "", 0, "");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @NotNull
    @Override
    public RTElementType getElementType() {
        return RTElementType.At;
    }


    //region get 方法集合,需要添加相关判空处理

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        this.UserId = userId;
    }

    public String getUserName() {
        // A null name comes back as an empty string, so callers need no null check.
        return StringUtil2.nullToEmpty(UserName);
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }
    //endregion


    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", UserId);
            // The name goes out under the key NickName. The raw field is read here, not
            // getUserName, so with org.json a null name leaves the key out.
            jsonObject.put("NickName", UserName);
        } catch (JSONException e) {
            // On a JSONException the error is logged and whatever was put so far is still
            // returned.
            Logger.exception(e);
        }
        return jsonObject.toString();
    }
}

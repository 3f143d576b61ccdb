/*
 * Represents a mention of a user inside rich text. It registers itself with the At element type
 * and serializes to JSON through toString.
 */
package com.jaltelio.QDReader.component.entity.richtext;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AtBean extends RichTextBaseElement {

    private long UserId;

    /**
     * Kept on the object but not written by toString, so it is absent from that JSON.
     */
    private String OldNickName;

    private String NickName;

    public AtBean() {
        super(RichTextElementType.At);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getOldNickName() {
        return OldNickName;
    }

    public void setOldNickName(String oldNickName) {
        OldNickName = oldNickName;
    }

    /**
     * Passes the value through nullToEmpty, unlike getOldNickName, which returns the raw field.
     */
    public String getNickName() {
        return StringUtil.nullToEmpty(NickName);
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    @Override
    public String toString() {
        // Only UserId and NickName are written. For example, id 42 with name Ann gives
        // {"UserId":42,"NickName":"Ann"}. A null NickName is dropped by JSONObject.put, so the key
        // is missing rather than null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", UserId);
            jsonObject.put("NickName", NickName);
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the string still contains whatever keys
            // were added before the failure.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonObject.toString();
    }
}

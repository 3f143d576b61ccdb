/*
 * Builds one fan entry from a JSON object by fixed keys; missing keys leave zero or an empty
 * string because only opt getters are used. For the signed-in user's own entry, a non-empty custom
 * head URL from the reader config replaces the parsed image URL.
 */
package com.jaltelio.QDReader.repository.entity;

import android.text.TextUtils;

import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONObject;

public class QDFansFame{

    public long userId;                 //用户Id
    public String nickName;

    public int fansCount;              //好感度
    public int fansType;               //好感等级
    public String imageUrl;
    public List<UserTag> userTagList;

    public QDFansFame(JSONObject jsonObject){
        AppMethodBeat.i(139983);
        userId = jsonObject.optLong("UserId");
        nickName = jsonObject.optString("NickName");
        fansCount = jsonObject.optInt("Amount");
        fansType = jsonObject.optInt("FameType");
        imageUrl = jsonObject.optString("ImageUrl");
        userTagList = UserTag.parseFromJSONArray(jsonObject.optJSONArray("TitleInfoList"));
        // A missing "UserId" parses as 0, so it matches here only when the config id is also 0.
        if (ReaderConfigHolder.getConfig().getUserId() == userId){
            String customHeadUrl = ReaderConfigHolder.getConfig().getCustomHeadUrl();
            if (!TextUtils.isEmpty(customHeadUrl)){
                imageUrl = customHeadUrl;
            }
        }

        AppMethodBeat.o(139983);
    }

}

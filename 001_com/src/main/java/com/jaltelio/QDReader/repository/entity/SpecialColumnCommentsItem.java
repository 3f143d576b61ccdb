/*
 * Builds one comment on a column from its JSON object, copying the scalar fields, the user's tag
 * list and any linked books.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnCommentsItem {
    public long columnId;
    public long commentId;
    public int isFavor;
    public String nickName;
    public long userId;
    public String content;
    public String headImageUrl;
    public String frameUrl;
    public int deviceType;
    public long createTime;
    public long corAuthorId;
    public long frameId;
    public int likeCount;
    public List<LinkBookItem> linkBooks;
    public List<UserTag> userTagList;

    public SpecialColumnCommentsItem(JSONObject json) {
        AppMethodBeat.i(141689);
        // With a null json every field keeps its default: numbers are 0, and the strings,
        // linkBooks and userTagList are null.
        if (json == null) {
            AppMethodBeat.o(141689);
            return;
        }
        this.columnId = json.optLong("columnId");
        this.userId = json.optLong("userId");
        this.nickName = json.optString("nickName");
        this.headImageUrl = json.optString("headImageUrl");
        this.deviceType = json.optInt("deviceType");
        this.content = json.optString("content");
        this.createTime = json.optLong("createTime");
        this.commentId = json.optLong("commentId");
        this.corAuthorId = json.optLong("corAuthorId");
        this.likeCount = json.optInt("likeCount");
        this.isFavor = json.optInt("isFavor");
        // The frame keys are read capitalised (FrameId, FrameUrl) while the rest are camelCase.
        // Missing keys give 0 or an empty string from optLong and optString.
        this.frameId = json.optLong("FrameId");
        this.frameUrl = json.optString("FrameUrl");
        // Tags come from the titleInfoList key, which starts lowercase here. The result is
        // whatever UserTag.parseFromJSONArray returns, including when the array is missing.
        this.userTagList = UserTag.parseFromJSONArray(json.optJSONArray("titleInfoList"));
        JSONArray linkBookArray = json.optJSONArray("LinkBooks");
        // linkBooks stays null when LinkBooks is absent or empty. Entries that are not objects are
        // skipped, so the list can be shorter than the array.
        if (linkBookArray != null && linkBookArray.length() > 0) {
            this.linkBooks = new ArrayList();
            int length = linkBookArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject linkBookJson = linkBookArray.optJSONObject(i);
                if (linkBookJson != null) {
                    this.linkBooks.add(new LinkBookItem(linkBookJson));
                }
            }
        }
        AppMethodBeat.o(141689);
    }
}

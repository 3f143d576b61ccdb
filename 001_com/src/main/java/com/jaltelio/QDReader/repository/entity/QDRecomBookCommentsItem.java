/*
 * Parses one comment on a recommended book list from JSON: author id, nickname, head image, device
 * type, content, creation time, id, frame data and co-author id, plus user tags and linked books.
 * mBookListId and mCommentsCount are not set by this constructor and stay 0.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomBookCommentsItem {
    public long mCommentsId;
    public long mUserId;
    public String mNickName;
    public String mHeadImageUrl;
    public int mDeviceType;
    public long mCreateTime;
    public String mContents;

    public long mFrameId;
    public String mFrameUrl;
    public long mCorAuthorId;

    public long mBookListId;

    public long mCommentsCount;

    public List<LinkBookItem> mLinkBookItems;

    public List<UserTag> mUserTagList;

    public QDRecomBookCommentsItem(JSONObject jsonObject) {
        AppMethodBeat.i(119936);
        mUserId = jsonObject.optLong("UserId");
        mNickName = jsonObject.optString("NickName");
        mHeadImageUrl = jsonObject.optString("HeadImageUrl");
        mDeviceType = jsonObject.optInt("DeviceType");
        mContents = jsonObject.optString("Content");
        mCreateTime = jsonObject.optLong("CreateTime");
        mCommentsId = jsonObject.optLong("Id");
        mCorAuthorId = jsonObject.optLong("corAuthorId");
        mFrameId = jsonObject.optLong("FrameId");
        mFrameUrl = jsonObject.optString("FrameUrl");

        // Tags come from the lowercase key "titleInfoList", unlike the "TitleInfoList" key read by
        // the fan entities.
        mUserTagList = UserTag.parseFromJSONArray(jsonObject.optJSONArray("titleInfoList"));
        JSONArray linkBook = jsonObject.optJSONArray("LinkBooks");
        // mLinkBookItems stays null when "LinkBooks" is absent or empty, so readers must handle
        // null as well as a list.
        if (linkBook != null && linkBook.length() > 0) {
            mLinkBookItems = new ArrayList<>();

            for (int i = 0, size = linkBook.length(); i < size; i++) {
                JSONObject bookInfoJSONObject = linkBook.optJSONObject(i);

                // optJSONObject returns null for entries that are not objects; those are skipped,
                // so the list can be shorter than the array.
                if (bookInfoJSONObject != null) {
                    mLinkBookItems.add(new LinkBookItem(bookInfoJSONObject));
                }
            }
        }
        AppMethodBeat.o(119936);
    }
}

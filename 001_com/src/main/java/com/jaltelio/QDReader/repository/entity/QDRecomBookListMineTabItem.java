/*
 * Holds the data for one row in a list of book lists. The JSON constructor copies fields from a
 * server object, substituting defaults for missing keys, and gathers cover image ids from the
 * "imgUrls" array. The three image getters return the first three of those ids by position, or -1.
 * The int-only constructor builds rows that carry just a type, such as the footer or empty-data
 * rows named by the constants.
 */
package com.jaltelio.QDReader.repository.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomBookListMineTabItem {
    public static final int TYPE_CREATED = 100;
    public static final int TYPE_COLLECTED = 101;
    public static final int TYPE_FOOTER_BUTTONS = 102;
    public static final int TYPE_EMPTY_DATA = 103;

    public String newStr;
    public int mType;
    public long mListId;
    public String mListName;
    public int mIsAdd;
    public String mAddDesc;
    public long mBookCount;
    public long mBeCollectedCount;
    public long mCreatorId;//作者ID
    public String mCreatorName;//作者名称
    public String mUpdateTime;
    public String mLabelContent;
    public int mEditable;
    public int mLabelId;
    public String mLabel;
    public int mIsAtt;
    public int commentCount = 0;
    public int auditStatus;//审核状态
    public List<Integer> mCoverImgIds;

    public QDRecomBookListMineTabItem(int type) {
        this.mType = type;
    }

    /**
     * A null jsonObject returns at once, before mType is set, so mType stays 0, mCoverImgIds stays
     * null and every image getter returns -1.
     */
    public QDRecomBookListMineTabItem(JSONObject jsonObject, int type) {
        if (jsonObject == null) {
            return;
        }

        mType = type;

        // A missing "id" gives -1 rather than 0.
        this.mListId = jsonObject.optLong("id", -1);
        this.mListName = jsonObject.optString("name", "");
        this.mIsAdd = jsonObject.optInt("isAddBook", 0);
        this.mAddDesc = jsonObject.optString("isAddBookMsg", "");
        this.mBookCount = jsonObject.optInt("bookCount", 0);
        this.mBeCollectedCount = jsonObject.optInt("collectCount", 0);
        // optLong without a default yields 0 when "authorId" is absent.
        this.mCreatorId = jsonObject.optLong("authorId");
        this.mCreatorName = jsonObject.optString("authorName", "");
        this.mUpdateTime = jsonObject.optString("bookEditTimeDesc", "");
        this.mLabelContent = jsonObject.optString("editLabelMsg", "");
        this.mEditable = jsonObject.optInt("isEditLabel", 0);
        this.mLabelId = jsonObject.optInt("labelId", 0);
        this.mLabel = jsonObject.optString("label", "");
        this.commentCount = jsonObject.optInt("commentCount");
        this.auditStatus = jsonObject.optInt("auditStatus");

        // The list is created before the "imgUrls" check, so an item whose JSON has no images gets
        // an empty list instead of null.
        if (mCoverImgIds == null) {
            mCoverImgIds = new ArrayList<>();
        } else {
            mCoverImgIds.clear();
        }

        JSONArray array = jsonObject.optJSONArray("imgUrls");
        if (array == null || array.length() < 1) {
            return;
        }

        // Entries that are not JSON objects are skipped, while objects lacking "imgUrl" add -1, so
        // the list can hold -1. For example, [{"imgUrl":5},{"imgUrl":7}] gives [5,7]: middle 5,
        // left 7, right -1.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }

            mCoverImgIds.add(item.optInt("imgUrl", -1));
        }
    }

    public int getMiddleImgId() {
        if (mCoverImgIds != null && mCoverImgIds.size() > 0) {
            return mCoverImgIds.get(0);
        }

        return -1;
    }

    public int getLeftImgId() {
        if (mCoverImgIds != null && mCoverImgIds.size() > 1) {
            return mCoverImgIds.get(1);
        }

        return -1;
    }

    public int getRightImgId() {
        if (mCoverImgIds != null && mCoverImgIds.size() > 2) {
            return mCoverImgIds.get(2);
        }

        return -1;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}

/*
 * Holds an author's review: the avatar address, the text and the review id. It is read from a
 * JSONObject and written back to one under the same keys, so parseToJSON output can be passed to
 * the constructor again.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者说
 */
public class AuthorReview {
    //作者头像地址
    String AuthorHead;
    //作者评论
    String AuthorReview;
    //作者评论Id
    long ReviewId;

    /**
     * jsonObject must not be null; a missing key leaves an empty string or 0.
     */
    public AuthorReview(JSONObject jsonObject) {
        this.AuthorReview = jsonObject.optString("AuthorReview");
        this.AuthorHead = jsonObject.optString("AuthorHead");
        this.ReviewId = jsonObject.optLong("ReviewId");
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Returns null instead of a partial object if a put throws, so callers must check the result.
     */
    public JSONObject parseToJSON() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("AuthorReview", AuthorReview);
            jsonObject.put("AuthorHead", AuthorHead);
            jsonObject.put("ReviewId", ReviewId);
        } catch (JSONException e) {
            Logger.exception(e);
            jsonObject = null;
        }
        return jsonObject;
    }


    public String getAuthorReview() {
        return AuthorReview;
    }

    public void setAuthorReview(String authorReview) {
        AuthorReview = authorReview;
    }

    public String getAuthorHead() {
        return AuthorHead;
    }

    public void setAuthorHead(String authorHead) {
        AuthorHead = authorHead;
    }

    public long getReviewId() {
        return ReviewId;
    }

    public void setReviewId(long reviewId) {
        ReviewId = reviewId;
    }
}

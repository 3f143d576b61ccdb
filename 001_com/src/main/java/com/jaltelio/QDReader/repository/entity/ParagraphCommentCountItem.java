/*
 * Maps one paragraph's comment counts between an org.json JSONObject and a plain object. The JSON
 * constructor reads each int key with optInt, so any key that is absent or not convertible leaves
 * that field at 0. It builds the nested AuthorReview only when that key holds an object.
 * parseToJSON writes the same int keys back under the same names, so its output can be fed
 * straight back into the JSON constructor. It adds AuthorReview only when that field is set and
 * returns null instead of a partial object if any put fails.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ParagraphCommentCountItem {
    private int ParagraphId;
    private int StartPositionIndex;
    private int EndPositionIndex;
    private int CommentCount;
    private int ContainSelf;
    private int HasHotComment;
    private int HasAudio;
    private int AudioCount;
    private int TextCount;

    /**
     * Null unless the source JSON carried an AuthorReview object or the setter was called;
     * parseToJSON leaves the key out while this is null.
     */
    private AuthorReview AuthorReview;

    public ParagraphCommentCountItem() {
    }

    /**
     * A null argument returns early, giving the same all-zero, null-review state as the
     * no-argument constructor.
     */
    public ParagraphCommentCountItem(JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt also coerces numeric strings, so {"ParagraphId":"12"} yields 12, while
        // {"ParagraphId":"x"} or a missing key yields 0.
        ParagraphId = json.optInt("ParagraphId");
        StartPositionIndex = json.optInt("StartPositionIndex");
        EndPositionIndex = json.optInt("EndPositionIndex");
        CommentCount = json.optInt("CommentCount");
        ContainSelf = json.optInt("ContainSelf");
        HasHotComment = json.optInt("HasHotComment");
        HasAudio = json.optInt("HasAudio");
        AudioCount = json.optInt("AudioCount");
        TextCount = json.optInt("TextCount");
        // optJSONObject returns null both when the key is absent and when its value is not an
        // object, so either case leaves AuthorReview null.
        JSONObject authorReviewJson = json.optJSONObject("AuthorReview");
        if (authorReviewJson != null) {
            AuthorReview = new AuthorReview(authorReviewJson);
        }
    }

    /**
     * The output uses the same key names the JSON constructor reads, so the int fields survive a
     * round trip through this method and back.
     */
    public JSONObject parseToJSON() {
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("ParagraphId", ParagraphId);
            json.put("StartPositionIndex", StartPositionIndex);
            json.put("EndPositionIndex", EndPositionIndex);
            json.put("CommentCount", CommentCount);
            json.put("ContainSelf", ContainSelf);
            json.put("HasHotComment", HasHotComment);

            json.put("HasAudio", HasAudio);
            json.put("AudioCount", AudioCount);

            json.put("TextCount", TextCount);

            if (AuthorReview != null) {
                json.put("AuthorReview", AuthorReview.parseToJSON());
            }
        } catch (JSONException e) {
            Logger.exception(e);
            // Discard any partly filled object so callers get either a complete JSON object or
            // null, and must check for null.
            json = null;
        }
        return json;
    }

    public int getParagraphId() {
        return ParagraphId;
    }

    public void setParagraphId(int paragraphId) {
        ParagraphId = paragraphId;
    }

    public int getStartPositionIndex() {
        return StartPositionIndex;
    }

    public void setStartPositionIndex(int startPositionIndex) {
        StartPositionIndex = startPositionIndex;
    }

    public int getEndPositionIndex() {
        return EndPositionIndex;
    }

    public void setEndPositionIndex(int endPositionIndex) {
        EndPositionIndex = endPositionIndex;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getContainSelf() {
        return ContainSelf;
    }

    public void setContainSelf(int containSelf) {
        ContainSelf = containSelf;
    }

    public int getHasHotComment() {
        return HasHotComment;
    }

    public void setHasHotComment(int hasHotComment) {
        HasHotComment = hasHotComment;
    }

    public int getHasAudio() {
        return HasAudio;
    }

    public void setHasAudio(int hasAudio) {
        HasAudio = hasAudio;
    }

    public int getTextCount() {
        return TextCount;
    }

    public void setTextCount(int textCount) {
        TextCount = textCount;
    }

    public int getAudioCount() {
        return AudioCount;
    }

    public void setAudioCount(int audioCount) {
        AudioCount = audioCount;
    }

    public AuthorReview getAuthorReview() {
        return AuthorReview;
    }

    public void setAuthorReview(AuthorReview authorReview) {
        AuthorReview = authorReview;
    }
}

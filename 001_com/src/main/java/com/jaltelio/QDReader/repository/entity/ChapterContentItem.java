/*
 * Carries the result of loading one chapter: its text, its ChapterItem metadata, a comment list
 * with a separate count, author and activity payloads kept as raw JSON, a resources array and an
 * error code. It does no work of its own; a loader fills it through setters and readers take the
 * parts through getters.
 */
package com.jaltelio.QDReader.repository.entity;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterContentItem {
    private AuthorCommentsInfo authorCommentsInfo;
    /**
     * Kept as unparsed JSONObjects, so each reader parses what it needs.
     */
    private JSONObject authorContent;
    private JSONObject chapterActivityContent;
    /**
     * Stored independently of commentItems; nothing here keeps it equal to commentItems.size().
     */
    private int chapterCommentSize;
    private String chapterContent;
    private ChapterItem chapterItem;
    /**
     * Starts as an empty list, so getCommentItems returns a non-null list until setCommentItems is
     * called with null.
     */
    private ArrayList<ChapterCommentItem> commentItems = new ArrayList<>();
    private int errorCode;
    private JSONArray resourcesJSONArray;

    public ChapterContentItem() {
        AppMethodBeat.i(143521);
        AppMethodBeat.o(143521);
    }

    public AuthorCommentsInfo getAuthorCommentsInfo() {
        return this.authorCommentsInfo;
    }

    public JSONObject getAuthorContent() {
        return this.authorContent;
    }

    public JSONObject getChapterActivityContent() {
        return this.chapterActivityContent;
    }

    public int getChapterCommentSize() {
        return this.chapterCommentSize;
    }

    public String getChapterContent() {
        return this.chapterContent;
    }

    public ChapterItem getChapterItem() {
        return this.chapterItem;
    }

    public ArrayList<ChapterCommentItem> getCommentItems() {
        return this.commentItems;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public JSONArray getResourcesJSONArray() {
        return this.resourcesJSONArray;
    }

    public void setAuthorCommentsInfo(AuthorCommentsInfo authorCommentsInfo) {
        this.authorCommentsInfo = authorCommentsInfo;
    }

    public void setAuthorContent(JSONObject authorContent) {
        this.authorContent = authorContent;
    }

    public void setChapterActivityContent(JSONObject chapterActivityContent) {
        this.chapterActivityContent = chapterActivityContent;
    }

    public void setChapterCommentSize(int chapterCommentSize) {
        this.chapterCommentSize = chapterCommentSize;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public void setChapterItem(ChapterItem chapterItem) {
        this.chapterItem = chapterItem;
    }

    public void setCommentItems(ArrayList<ChapterCommentItem> commentItems) {
        this.commentItems = commentItems;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResourcesJSONArray(JSONArray resourcesJSONArray) {
        this.resourcesJSONArray = resourcesJSONArray;
    }
}

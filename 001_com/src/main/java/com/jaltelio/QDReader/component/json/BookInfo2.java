/*
 * Holds the parsed form of a book's catalog response: the book item, its chapters and volumes,
 * optional mini and extend chapter lists, and a reload flag that BookJsonParser fills. parse here
 * loads the whole JSON into an org.json tree and builds the book, chapter and volume lists from
 * the Data object. Callers then read the results through the getters. Every call keeps the input
 * string in rawJson.
 */
package com.jaltelio.QDReader.component.json;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.ExtendChapter;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookInfo2 {

    /**
     * Only BookJsonParser stores result; parse in this class checks Result without saving it.
     */
    protected int result;
    protected BookItem book;
    protected ArrayList<ChapterItem> chapters;
    protected ArrayList<VolumeItem> volumes;
    protected ArrayList<ChapterBrief> miniChapters;
    protected ArrayList<ExtendChapter> extendChapters;
    protected int reload;
    protected String rawJson;

    public BookItem getBook() {
        return book;
    }

    public ArrayList<ChapterItem> getChapters() {
        return chapters;
    }


    public ArrayList<ExtendChapter> getExtendChapters() {
        return extendChapters;
    }

    public int getReload() {
        return reload;
    }

    public ArrayList<ChapterBrief> getMiniChapters() {
        return miniChapters;
    }

    public int getResult() {
        return result;
    }

    public ArrayList<VolumeItem> getVolumes() {
        return volumes;
    }

    /**
     * Returns true only when Result is 0 and the Data object with its Chapters and Volumes arrays
     * has been read; an absent Result also counts as 0, because optInt yields 0. A missing array
     * makes getJSONArray throw, and a non-object element fails the cast. Both cases are logged in
     * the catch and return false, and book or chapters may be left half built.
     */
    public boolean parse(String json) {
        AppMethodBeat.i(134854);
        rawJson = json;
        try {
            JSONObject dataJsonObject = new JSONObject(rawJson);
            if (dataJsonObject.optInt("Result") == 0) {// 返回成功
                JSONObject objectData = dataJsonObject.optJSONObject("Data");
                book = new BookItem(objectData);

                JSONArray chaptersArray = objectData.getJSONArray("Chapters");
                chapters = new ArrayList<>();
                for (int i = 0; i < chaptersArray.length(); ++i) {
                    JSONObject obj = (JSONObject) chaptersArray.opt(i);
                    ChapterItem chapterItem = new ChapterItem(obj);
                    chapters.add(chapterItem);
                }
                JSONArray volumesArray = objectData.getJSONArray("Volumes");
                volumes = new ArrayList<>();
                for (int i = 0; i < volumesArray.length(); ++i) {
                    JSONObject obj = (JSONObject) volumesArray.opt(i);
                    VolumeItem volumeItem = new VolumeItem(obj);
                    volumes.add(volumeItem);
                }
            } else {
                AppMethodBeat.o(134854);
                return false;
            }
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(134854);
            return false;
        }
        AppMethodBeat.o(134854);
        return true;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing BookInfo2 instance;
     * BookJsonParser supplies that instance implicitly.
     */
    public class ChapterBrief {

        public String chapterName;
        public long chapterId;
        public long displayTime;
        public long updateTime;
    }
}

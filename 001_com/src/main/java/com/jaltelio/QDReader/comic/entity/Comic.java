package com.jaltelio.QDReader.comic.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A comic with its chapters: the server's comic fields, its serial status and the chapter list.
 */
public class Comic extends ComicBase {
    /**
     * 1 while the comic is still being published, 2 once it is finished.
     */
    @SerializedName("ComicStatus")
    private int comicStatus;

    @SerializedName("SectionList")
    public ArrayList<ComicSection> sectionList = new ArrayList<>();

    public int getComicStatus() {
        return comicStatus;
    }

    public void setComicStatus(int comicStatus) {
        this.comicStatus = comicStatus;
    }
}

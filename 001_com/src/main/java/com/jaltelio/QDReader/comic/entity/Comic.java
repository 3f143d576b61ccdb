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

    /**
     * 1 for a comic drawn as one long strip: the reader shows it only scrolled, with no gap
     * between its pictures.
     */
    public int type;

    public int getComicStatus() {
        return comicStatus;
    }

    public void setComicStatus(int comicStatus) {
        this.comicStatus = comicStatus;
    }

    /**
     * Whether the comic is free for a limited time now: discount 1 and the current time within the
     * discount's start and end, both included (as the comic's detail screen decides it).
     */
    public boolean isDiscountFree() {
        if (getDiscount() != 1) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= getDiscountstart() && now <= getDiscountend();
    }
}

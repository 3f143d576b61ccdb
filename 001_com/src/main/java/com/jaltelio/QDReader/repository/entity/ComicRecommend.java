/*
 * Parses a recommended comic from a JSONObject and converts it into a BookRecommendItem so it can
 * sit in a list of recommended books. Ids are kept as strings here and become longs only during
 * conversion, through toLong. pos, parentComicId and col are not read from JSON; they must be
 * assigned before convertToBookRecommendItem is called, or the item gets 0 and null for them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import org.json.JSONObject;

public class ComicRecommend {
    /**
     * Read with optString from the CmId key, so a numeric id arrives as its decimal text, for
     * example 123 becomes "123".
     */
    public String comicId;
    public int weight;
    public long readAll;
    public String comicName;
    public String author;
    public String intro;
    public String tag;
    public int sectionCount;
    public String subCategoryName;
    public String statId;
    public int pos;
    public String parentComicId;
    public String col;

    /**
     * A null object leaves every field at 0 or null instead of throwing.
     */
    public ComicRecommend(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.comicId = jsonObject.optString("CmId");
            this.weight = jsonObject.optInt("Weight");
            this.readAll = jsonObject.optLong("ReadAll");
            this.comicName = jsonObject.optString("ComicName");
            this.author = jsonObject.optString("Author");
            this.intro = jsonObject.optString("Intro");
            this.tag = jsonObject.optString("Tag");
            this.sectionCount = jsonObject.optInt("SectionCount");
            this.subCategoryName = jsonObject.optString("SubCategoryName");
            this.statId = jsonObject.optString("StatId");
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The same comic as a row of a recommendation list, which shows books of any type. A comic id
     * that is not a number gives book id 0.
     */
    public BookRecommendItem convertToBookRecommendItem() {
        BookRecommendItem item = new BookRecommendItem();
        item.setBookId(toLong(comicId));
        item.setBookName(comicName);
        item.setBssReadTotal(readAll);
        item.setStatId(statId);
        item.setPos(pos);
        // When parentComicId was never set, toLong(null) gives 0.
        item.setParentBookId(toLong(parentComicId));
        item.setCol(col);
        item.setBookType(QDBookType.COMIC.getValue());
        return item;
    }

    /**
     * Trims before parsing, so " 42 " gives 42. Null gives 0 without parsing. A blank string, text
     * such as "12a" or a value beyond the long range makes parseLong throw NumberFormatException,
     * which becomes 0.
     */
    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package com.jaltelio.QDReader.repository.util;

import com.jaltelio.QDReader.repository.entity.QDBookType;

/**
 * Tracking names and codes of a book's detail page by book type (QDBookType values). The tracker
 * codes are 1 for a text book, 2 for a comic and 3 for an audio book; any other type counts as a
 * text book.
 */
public class BookTypeHelper {

    public static String getDetailActivityName(int bookType) {
        if (bookType == QDBookType.AUDIO.getValue()) {
            return "QDAudioDetailActivity";
        } else if (bookType == QDBookType.COMIC.getValue()) {
            return "DalsaTorDetailActivity";
        }
        return "QDBookDetailActivity";
    }

    public static String getBookTypeId(int bookType) {
        if (bookType == QDBookType.AUDIO.getValue()) {
            return "3";
        } else if (bookType == QDBookType.COMIC.getValue()) {
            return "2";
        }
        return "1";
    }

    /**
     * The data type code of an item that is a book of this type.
     */
    public static String getBookTypeCode(int bookType) {
        return getBookTypeId(bookType);
    }
}

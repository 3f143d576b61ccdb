package com.jaltelio.QDReader.comic.entity;

/**
 * One section that has been read, as listed in {@link ComicReadProgress#sectionReadedList}.
 */
public class ComicSectionReaded {
}

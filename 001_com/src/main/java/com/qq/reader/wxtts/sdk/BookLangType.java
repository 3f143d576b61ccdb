/*
 * Integer codes for a book's language, Chinese or English, passed to speak.
 */
package com.qq.reader.wxtts.sdk;

public class BookLangType {
    public static int CN = 100;// 中文
    public static int EN = 200;// 英文
}

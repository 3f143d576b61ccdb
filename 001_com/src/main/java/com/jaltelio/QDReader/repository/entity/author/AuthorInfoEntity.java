/*
 * Plain holder for author profile data: id, avatar URL, total work count, a level text and a level
 * id, each with a getter and a setter that stores the value unchanged.
 */
package com.jaltelio.QDReader.repository.entity.author;

import com.android.internal.util.Predicate;

public class AuthorInfoEntity {

    private long AuthorId;
    private String RealImageUrl;//头像地址
    private int BookCount;//累计作品数量
    /**
     * Level as text, kept next to AuthorLevelId; nothing here keeps the two in step.
     */
    private String AuthorLevel;
    private int AuthorLevelId;

    /**
     * Leaves every field at its default, null for strings and 0 for numbers, until the setters are
     * called.
     */
    public AuthorInfoEntity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(long authorId) {
        AuthorId = authorId;
    }

    public String getRealImageUrl() {
        return RealImageUrl;
    }

    public void setRealImageUrl(String realImageUrl) {
        RealImageUrl = realImageUrl;
    }

    public int getBookCount() {
        return BookCount;
    }

    public void setBookCount(int bookCount) {
        BookCount = bookCount;
    }

    public String getAuthorLevel() {
        return AuthorLevel;
    }

    public void setAuthorLevel(String authorLevel) {
        AuthorLevel = authorLevel;
    }

    public int getAuthorLevelId() {
        return AuthorLevelId;
    }

    public void setAuthorLevelId(int authorLevelId) {
        AuthorLevelId = authorLevelId;
    }
}

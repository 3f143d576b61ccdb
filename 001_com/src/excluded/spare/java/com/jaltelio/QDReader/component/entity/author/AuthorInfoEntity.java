/*
 * Holds one author's numeric id, level, book count and image URL in mutable fields. Plain getters
 * and setters read and write them with no checks, so any value, null included, is kept as given.
 */
package com.jaltelio.QDReader.component.entity.author;

import com.android.internal.util.Predicate;

public class AuthorInfoEntity {
    private long AuthorId;
    /**
     * The level is stored twice, as a text label and as an int id. Each has its own setter, so a
     * caller must set both to keep them in step.
     */
    private String AuthorLevel;
    private int AuthorLevelId;
    private int BookCount;
    private String RealImageUrl;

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

/*
 * Holds an author id, a title count, a title name and a list of head image strings, mapped by Gson
 * from their SerializedName keys and exposed through plain accessors.
 */
package com.jaltelio.QDReader.repository.entity.homepage;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorFansBean {

    @SerializedName("AuthorId")
    private long authorId;
    /**
     * TitleCount is its own key and is not checked against the size of the head image list.
     */
    @SerializedName("TitleCount")
    private int titleCount;
    @SerializedName("TitleName")
    private String titleName;
    /**
     * Null when HeadImages is absent; the setter stores the given list reference, not a copy.
     */
    @SerializedName("HeadImages")
    private List<String> headImages;

    public AuthorFansBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public List<String> getHeadImages() {
        return headImages;
    }

    public void setHeadImages(List<String> headImages) {
        this.headImages = headImages;
    }
}

/*
 * Holds one book shown in a selection section, with its author, owner, category, statistics and
 * shelf state. Fields marked @SerializedName are matched by Gson to capitalised keys such as
 * "BookId". Gson matches the other fields by their own names, or code sets them.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FictionSelectionBookItem {
    @SerializedName("AuthorId")
    public long authorId;//作者id
    @SerializedName("AuthorName")
    public String authorName;
    @SerializedName("BookId")
    public long bookId;//书id
    @SerializedName("BookName")
    public String bookName;//书名
    /**
     * There is no annotation here, so Gson looks for keys spelled exactly ownerId, ownerName and
     * ownerIcon. A capitalised key would leave these at 0 or null.
     */
    public long ownerId;//养成者id
    public String ownerName;//养成者
    public String ownerIcon;//养成者图标
    @SerializedName("BookStatus")
    public String bookStatus;//状态
    public String statId;//统计id
    public long investUserCount;//入仓人数
    public boolean isInBookShelf;//是否已经被添加书架
    public int pos;
    public long recommendId;//推荐栏id
    public String recommendName;//推荐栏名称
    @SerializedName("Description")
    public String description;//简介
    @SerializedName("WordsCount")
    public long wordsCount;//字数
    @SerializedName("CategoryName")
    public String category;//分类
    @SerializedName("CategoryId")
    public int categoryId;//分类ID
    public String algInfo;
    public int siteId; //书籍站点ID
    public int recommendType;
    public String userName;

    public ArrayList<String> seekingUsers;

    public long seekingUserCount;

    public FictionSelectionBookItem() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}

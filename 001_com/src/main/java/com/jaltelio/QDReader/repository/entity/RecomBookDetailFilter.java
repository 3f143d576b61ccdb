/*
 * Holds a subset of the fields RecomBookDetail carries: related and same-owner book lists with
 * their counts, and books of the shared BooksBean type. It adds a TotalCount of its own, and every
 * member is a plain accessor.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class RecomBookDetailFilter {

    private int RelationBookListCount;
    private int OwnerOtherBookListsCount;
    /**
     * This is the one count with no same-named field in RecomBookDetail, which keeps a separate
     * totalCountForDisplay set only through its setter.
     */
    private int TotalCount;
    private List<QDRecomBookListItem> RelationBookLists;
    private List<QDRecomBookListItem> OwnerOtherBookLists;
    /**
     * Shares RecomBookDetail.BooksBean, so books from either type are read with the same
     * accessors, including the 1/0 flag getters.
     */
    private List<RecomBookDetail.BooksBean> Books;

    public RecomBookDetailFilter() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public List<QDRecomBookListItem> getRelationBookLists() {
        return RelationBookLists;
    }

    public void setRelationBookLists(List<QDRecomBookListItem> relationBookLists) {
        RelationBookLists = relationBookLists;
    }

    public int getRelationBookListCount() {
        return RelationBookListCount;
    }

    public void setRelationBookListCount(int relationBookListCount) {
        RelationBookListCount = relationBookListCount;
    }

    public List<QDRecomBookListItem> getOwnerOtherBookLists() {
        return OwnerOtherBookLists;
    }

    public void setOwnerOtherBookLists(List<QDRecomBookListItem> ownerOtherBookLists) {
        OwnerOtherBookLists = ownerOtherBookLists;
    }

    public int getOwnerOtherBookListsCount() {
        return OwnerOtherBookListsCount;
    }

    public void setOwnerOtherBookListsCount(int ownerOtherBookListsCount) {
        OwnerOtherBookListsCount = ownerOtherBookListsCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<RecomBookDetail.BooksBean> getBooks() {
        return Books;
    }

    public void setBooks(List<RecomBookDetail.BooksBean> books) {
        Books = books;
    }
}

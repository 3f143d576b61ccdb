/*
 * Receives the outcome of BookDataApi requests; each callback class calls exactly one of these per
 * response, or none when the listener is null.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.BookBrief;
import com.jaltelio.QDReader.components.entity.BookDetail;
import com.jaltelio.QDReader.components.entity.RankUser;

import java.util.List;

public interface BookDataListener {
    void onBriefList(List<BookBrief> list);
    void onItemList(List<RankUser> list);
    void onDetail(BookDetail bookDetail);
    void onErrorMessage(String errorMessage);
    void onResultError(String errorMessage);
}

/*
 * Combines four upstream values by handing them in order to BookLastPageActivity.combineData, then
 * emits the first BookLastPageItem as the result.
 */
package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.repository.entity.BookLastPageItem;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;

import io.reactivex.functions.Function4;

import java.util.List;

public final class BookLastPageCombiner implements Function4 {
    public final BookLastPageActivity bookLastPageActivity;

    public BookLastPageCombiner(BookLastPageActivity bookLastPageActivity) {
        this.bookLastPageActivity = bookLastPageActivity;
    }

    @Override // io.reactivex.functions.Function4
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        BookLastPageItem item = (BookLastPageItem) obj;
        // The casts follow argument position, so the sources must emit a BookLastPageItem, a
        // RoleListItem, a List and a second BookLastPageItem in that order. Any other order throws
        // ClassCastException.
        this.bookLastPageActivity.combineData(item, (RoleListItem) obj2, (List) obj3, (BookLastPageItem) obj4);
        // Returns the first item itself rather than a new object, so any change combineData makes
        // to it is carried downstream.
        return item;
    }
}

package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.repository.entity.BookLastPageItem;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * It holds no state, so one shared instance serves every caller.
 */
public final class BookLastPageMerger implements BiFunction {
    public static final BookLastPageMerger instance = new BookLastPageMerger();

    private BookLastPageMerger() {
    }

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object bookLastPageItem, Object reviewList) throws Exception {
        BookLastPageItem item = (BookLastPageItem) bookLastPageItem;
        // Sets the list as the item's review list (as ComicLastPageActivity.loadPrimaryData's zip
        // does), then emits that same item.
        if (reviewList != null) {
            item.setBookReviewList(new ArrayList<>((List) reviewList));
        }
        return item;
    }
}

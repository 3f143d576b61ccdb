package com.jaltelio.QDReader.core.util;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;

/**
 * Book-level checks the reader makes before acting on a book.
 */
public class BookUtil {

    /**
     * Whether the book takes reader interactions (tips and month tickets), by the switches its shelf
     * record holds (EnableDonate, EnableVoteMonth; the shelf's edit dialog shows the same two). A book
     * the shelf does not hold has no switches here, and the interaction screen itself decides.
     */
    public static boolean isInteractionSupported(long qdBookId) {
        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(qdBookId);
        if (bookItem == null) {
            return true;
        }
        return bookItem.EnableDonate == 1 || bookItem.EnableVoteMonth == 1;
    }
}

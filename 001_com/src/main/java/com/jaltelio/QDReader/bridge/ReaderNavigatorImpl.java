/*
 * Implements BookOperator by routing its two calls to app screens: addToShelf starts
 * QDReaderThemeListActivity for the given book id, and openBook shows BuyTipUtil's subscribe
 * explanation for the book with a fixed third argument of 1.
 */
package com.jaltelio.QDReader.bridge;

import android.content.Context;

import com.jaltelio.QDReader.reader.bridge.BookOperator;
import com.jaltelio.QDReader.ui.activity.QDReaderThemeListActivity;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class ReaderNavigatorImpl implements BookOperator {
    @Override
    public void addToShelf(Context context, long bookId) {
        AppMethodBeat.i(8633);
        QDReaderThemeListActivity.Companion.start(context, bookId);
        AppMethodBeat.o(8633);
    }

    @Override
    public void openBook(RxAppCompatActivity context, long bookId) {
        AppMethodBeat.i(8639);
        BuyTipUtil.showSubscribeExplain(context, bookId, 1);
        AppMethodBeat.o(8639);
    }
}

/*
 * Acts as a pass-through screen: on creation it reads a book id and type from its intent, opens
 * the book's circle post tab through NavigationHelper, and finishes at once without setting a
 * layout of its own. start() writes the extras under the same keys that getIntentExtra reads.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class InteractionActivity extends Activity {
    private String mBookName;
    private long mQDBookId;

    public InteractionActivity() {
    }

    private void getIntentExtra() {
        AppMethodBeat.i(18176);
        try {
            Intent intent = getIntent();
            // Missing extras fall back to book id 0 and the text book type's value.
            this.mQDBookId = intent.getLongExtra("qdbookid", 0L);
            this.mBookName = intent.getStringExtra("qdbookname");
            int intExtra = intent.getIntExtra("bookType", QDBookType.TEXT.getValue());
            NavigationHelper.openCirclePostTab(this, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE, this.mQDBookId, intExtra);
            // finish() runs both on success and after any exception, which is only logged, so the
            // activity does not stay open.
            finish();
        } catch (Exception e) {
            Logger.exception(e);
            finish();
        }
        AppMethodBeat.o(18176);
    }

    public static void start(Context context, long bookId, String bookName, int bookType) {
        AppMethodBeat.i(18189);
        Intent intent = new Intent(context, InteractionActivity.class);
        intent.putExtra("qdbookid", bookId);
        intent.putExtra("qdbookname", bookName);
        intent.putExtra("bookType", bookType);
        context.startActivity(intent);
        AppMethodBeat.o(18189);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(18154);
        super.onCreate(bundle);
        getIntentExtra();
        AppMethodBeat.o(18154);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

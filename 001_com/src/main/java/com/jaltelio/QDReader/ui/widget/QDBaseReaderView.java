package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.core.ActivityHandler;

/**
 * Base of the panels the reader shows for one book (such as its chapter directory): keeps the
 * book id, the context, the panel's root view and a main-thread handler whose messages go to
 * handleMessage. onDestroy drops everything still queued on that handler.
 */
public class QDBaseReaderView extends LinearLayout implements Handler.Callback {

    protected Context context;
    protected long bookId;
    protected View rootView;
    protected Handler handler;

    public QDBaseReaderView(Context context, long bookId) {
        super(context);
        this.context = context;
        this.bookId = bookId;
        this.handler = new ActivityHandler(this);
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Returning false marks the message as not handled; subclasses override it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}

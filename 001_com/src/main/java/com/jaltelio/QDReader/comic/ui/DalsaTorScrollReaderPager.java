/*
 * A deprecated View that does nothing with messages: the switch in handleMessage has no cases, and
 * it reports every message as handled by returning true.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class DalsaTorScrollReaderPager extends View implements Handler.Callback {

    public DalsaTorScrollReaderPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){

        }
        return true;
    }
}

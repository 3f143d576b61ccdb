/*
 * Sends the discussion message when the Enter key is released in the input field and the send
 * button is enabled.
 */
package com.jaltelio.QDReader;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SendOnEditorActionListener
        implements TextView.OnEditorActionListener
{
    final DiscussAreaActivity activity;

    SendOnEditorActionListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // 66 is KEYCODE_ENTER. Both its down and up events are consumed by returning true, but
        // only the up event (action 1) sends, so one press sends once.
        if (event != null && event.getKeyCode() == 66)
        {
            if ((event.getAction() == 1) &&
                    (this.activity.sendButton.isEnabled())) {
                this.activity.sendMessage();
            }

            return true;
        }
        return false;
    }
}

/*
 * Handler given to SmsObserver, so the observer's change callbacks are delivered on this handler's
 * thread; handleMessage only delegates to the base Handler and adds no message handling.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MessageHandler extends Handler
{
    final ChargeFragment fragment;

    MessageHandler(ChargeFragment fragment)
    {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
    }
}

/*
 * Forwards a click on any view it is attached to straight to CreateRecomBookListActivity's submit
 * method, keeping a reference to that activity for as long as the listener lives.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ActionClickListener
        implements View.OnClickListener
{
    final CreateRecomBookListActivity activity;

    ActionClickListener(CreateRecomBookListActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onClick(View view)
    {
        this.activity.submit();
    }
}

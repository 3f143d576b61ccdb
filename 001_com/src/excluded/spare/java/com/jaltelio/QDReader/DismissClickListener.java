/*
 * On click, calls saveDraft(false) on CreateRecomBookListActivity and then finishes it, so the
 * draft is saved before the screen closes.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DismissClickListener
        implements View.OnClickListener
{
    final CreateRecomBookListActivity activity;

    DismissClickListener(CreateRecomBookListActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onClick(View view)
    {
        this.activity.saveDraft(false);
        this.activity.finish();
    }
}

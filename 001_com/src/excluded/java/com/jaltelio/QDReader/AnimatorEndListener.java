package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class AnimatorEndListener extends com.nineoldandroids.a.c_2
{
    final DiscussAreaActivity activity;

    AnimatorEndListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }

    /**
     * Shows the input layout whenever b is called; the animator argument is not read.
     */
    public void b(com.nineoldandroids.a.a_2 animator)
    {
        this.activity.showInputLayout();
    }
}

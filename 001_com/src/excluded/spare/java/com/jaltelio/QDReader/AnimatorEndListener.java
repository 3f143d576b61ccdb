package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class AnimatorEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final DiscussAreaActivity activity;

    AnimatorEndListener(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }

    /**
     * Shows the input layout whenever onAnimationEnd is called; the animator argument is not read.
     */
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator)
    {
        this.activity.showInputLayout();
    }
}

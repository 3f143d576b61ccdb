/*
 * Click handler for the feedback forum that calls submit only when the clicked view has the id
 * feedback_forum_submit. Clicks from any other view it is attached to do nothing.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class FeedBackSubmitClickListener implements View.OnClickListener {
    final FeedBackForum feedBackForum;

    FeedBackSubmitClickListener(FeedBackForum forum) {
        super();
        feedBackForum = forum;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feedback_forum_submit) {
            feedBackForum.submit();
        }
    }
}

/*
 * Opens the author's book list screen when an author row in search results is tapped. Every value
 * comes from the holder it was built with: its context for starting the activity, and its entity's
 * author name and id. Those are read at click time, not at construction. A statistics event is
 * recorded after the activity starts, but only when the holder has a callback set.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.AuthorWritedBooksActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SearchAuthorClickListener implements View.OnClickListener {
    SearchAuthorClickListener(SearchAuthorHolder authorHolder) {
        holder = authorHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.authorContext, AuthorWritedBooksActivity.class);
        intent.putExtra("AuthorName", holder.entity.authorName);
        // The author id is sent as a String, so the receiving screen has to read this extra as a
        // String.
        intent.putExtra("AuthorId", String.valueOf(holder.entity.authorId));
        holder.authorContext.startActivity(intent);

        if (holder.callback != null) {
            StatTracker.trackEvent(
                    "qd_G33",
                    false,
                    new EventParam(20161024, holder.entity.statTag),
                    new EventParam(20161025, holder.entity.statKeyword),
                    new EventParam(20162009, "search")
            );
        }
    }
    final SearchAuthorHolder holder;
}

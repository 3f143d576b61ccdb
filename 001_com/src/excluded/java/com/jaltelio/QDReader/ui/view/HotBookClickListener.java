/*
 * Click handler that opens HotBookActivity from the owning BookListView's activity, passing the
 * hot-book URL from ApiUrls and a fixed title as extras, and does nothing while the list's
 * callback is blocked.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class HotBookClickListener implements View.OnClickListener {
    HotBookClickListener(final BookListView bookListView)
    {
        super();
        owner = bookListView;
    }

    @Override
    public final void onClick(View view)
    {
        // The blocked state is checked on every click, so the listener stays attached and ignores
        // taps while blocked.
        if(!owner.callback.isBlocked())
        {
            Intent intent = new Intent();
            intent.setClass(owner.activity, HotBookActivity.class);
            intent.putExtra("URL", String.format(ApiUrls.hotBookUrl));
            intent.putExtra("Title", "\u53EF\u80FD\u611F\u5174\u8DA3");
            owner.activity.startActivity(intent);
        }
    }

    final BookListView owner;
}

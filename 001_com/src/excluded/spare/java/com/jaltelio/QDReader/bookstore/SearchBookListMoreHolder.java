/*
 * Shows the "more" row under book-list search results using the entity's moreTitle. On a tap it
 * records a statistics event with the keyword and opens QDSearchBookListMoreActivity with that
 * keyword under the extra "skey".
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.QDSearchBookListMoreActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

public class SearchBookListMoreHolder extends BookListBaseHolder implements View.OnClickListener {

    TextView moreText;

    View moreLayout;


    public SearchBookListMoreHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        moreText = (TextView) view.findViewById(R.id.more);
        moreLayout = view.findViewById(R.id.more_layout);
    }

    @Override
    public void bind() {
        if (entity != null) {
            moreText.setText(entity.moreTitle);
            // The listener is attached only when an entity is bound, so a row bound without an
            // entity ignores taps.
            moreLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        StatTracker.trackEvent("qd_G25", false,
                new EventParam(20161025, keyword));

        Intent intent = new Intent();
        intent.setClass(context, QDSearchBookListMoreActivity.class);
        // keyword is read at click time, so the value from the latest setKeyword is sent,
        // including null.
        intent.putExtra("skey", keyword);
        context.startActivity(intent);
        QDLog.d("跳转书单详情");
    }
}

/*
 * Routes taps on the bookstore recommendation navigation buttons to their screens. The clicked
 * view's id picks the target activity and extras, records a click through the app's trackClick,
 * then starts the activity from the owning BookstoreRecommendView's activity. Name extras come
 * from string resources through BookstoreRecommendView.getStringFor.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.CompositeSpecialActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_Comic_Activity;
import com.jaltelio.QDReader.ui.v3.BookStore_SiteType_Activity;
import com.jaltelio.QDReader.ui.v3.FastBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class NavClickListener implements View.OnClickListener {
    NavClickListener(final BookstoreRecommendView bookstorerecommendview)
    {
        super();
        owner = bookstorerecommendview;
    }

    @Override
    public final void onClick(View view)
    {
        android.content.Intent intent;
        switch(view.getId())
        {
        // Any id other than the five handled buttons returns without tracking or starting
        // anything.
        default:
            return;

        case R.id.bookstore_recommend_nav_main:
            intent = new Intent(owner.activity, BookStore_SiteType_Activity.class);
            // CCID is 0 here; the other CCID buttons send 1, 2 and 3, and the one sending 3 opens
            // BookStore_Comic_Activity instead.
            intent.putExtra("CCID", 0);
            intent.putExtra("Name", BookstoreRecommendView.getStringFor(owner, R.string.nansheng));
            owner.activity.app.trackClick(204);
            owner.activity.startActivity(intent);
            return;

        case R.id.bookstore_recommend_nav_mm:
            Intent intent1;
            // ApiUrls.femaleMode switches this button between CompositeSpecialActivity, given only
            // a fromSouce extra, and the site-type screen with CCID 1; either way click 205 is
            // tracked.
            if(ApiUrls.femaleMode)
            {
                intent1 = new Intent(owner.activity, CompositeSpecialActivity.class);
                intent1.putExtra("fromSouce", "nvSheng");
            } else
            {
                intent1 = new Intent(owner.activity, BookStore_SiteType_Activity.class);
                intent1.putExtra("CCID", 1);
                intent1.putExtra("Name", BookstoreRecommendView.getStringFor(owner, R.string.nvsheng));
            }
            owner.activity.app.trackClick(205);
            owner.activity.startActivity(intent1);
            return;

        case R.id.bookstore_recommend_nav_wx:
            Intent intent2 = new Intent(owner.activity, BookStore_SiteType_Activity.class);
            intent2.putExtra("CCID", 2);
            intent2.putExtra("Name", BookstoreRecommendView.getStringFor(owner, R.string.chuban));
            owner.activity.app.trackClick(206);
            owner.activity.startActivity(intent2);
            return;

        case R.id.bookstore_recommend_nav_comic:
            Intent intent3 = new Intent(owner.activity, BookStore_Comic_Activity.class);
            intent3.putExtra("CCID", 3);
            intent3.putExtra("Name", BookstoreRecommendView.getStringFor(owner, R.string.manhua));
            owner.activity.app.trackClick(208);
            owner.activity.startActivity(intent3);
            return;

        // This case leaves the switch through break, so the code after the switch runs only for
        // this id.
        case R.id.bookstore_recommend_nav_kuaiben:
            break;
        }
        Intent intent4 = new Intent(owner.activity, FastBookActivity.class);
        owner.activity.app.trackClick(208);
        owner.activity.startActivity(intent4);
        // Only this path also logs a RecommendView event, tagged fastBook with the app's current
        // pageId.
        owner.activity.logEvent("RecommendView", "", "", "fastBook", "", owner.activity.app.pageId);
    }

    final BookstoreRecommendView owner;
}

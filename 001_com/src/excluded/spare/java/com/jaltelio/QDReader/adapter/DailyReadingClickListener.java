/*
 * Shared click handler for daily-reading rows: it reads the DailyReadingItem from the clicked
 * view's tag and branches on the view id. A tap on mainView opens the book detail page through the
 * owner's activity and sets the BookManager source. A tap on mPreRead opens the book through the
 * adapter's openBook. Both send a tracking event built from the same three parameters, and views
 * with any other id do nothing.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.tracker.EventTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DailyReadingClickListener implements View.OnClickListener {
    final DailyReadingAdapter owner;

    DailyReadingClickListener(DailyReadingAdapter parent) {
        owner = parent;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

	@Override
	public void onClick(View v) {
		DailyReadingItem item = (DailyReadingItem) v.getTag();

		// A null tag gives empty strings for the book id and algInfo parameters instead of failing
		// here.
		EventParam eventParam1=new EventParam(20161017,item!=null?String.valueOf(item.bookId):"");
		EventParam eventParam2=new EventParam(20162009,"recommend");
		EventParam eventParam3 =new EventParam(20161024, item!=null?item.algInfo:"");
		if (v.getId() == R.id.mainView) {
			BookDetailItem bdi = new BookDetailItem(item);
			owner.activity.openBookDetail(bdi);

			BookManager.getInstance().setSource(owner.activity.getResources().getString(R.string.meiri_daodu));
			StatTracker.trackEvent("qd_A55",false,eventParam1, eventParam2, eventParam3);
		} else if (v.getId() == R.id.mPreRead) {
			owner.openBook(item);
			EventTracker.track(true, -1, -1, null, "A35");
			StatTracker.trackEvent("qd_A08",false,eventParam1, eventParam2, eventParam3);
		}
	}
}

/*
 * Handles clicks inside a book list group. A tap on the title area or the more button opens the
 * URL held in that view's tag and logs a "more" event. Any other view is treated as a book row
 * whose tag holds a ShowBookDetailItem. That branch hands the group's whole book list to
 * BookManager, opens the detail screen and logs an event built from the page name, the normalized
 * group title and a site-type name.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.core.log.QDLog;

class BookListClickListener implements View.OnClickListener {
	final BookListHolder owner;

	BookListClickListener(BookListHolder owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(View v) {
		// The title layout's context is cast to BaseActivity because the event names need its
		// getGenderName.
		BaseActivity baseActivity = (BaseActivity) owner.titleLayout.getContext();
		QDLog.e("String.valueOf(v.getId())", String.valueOf(v.getId()));
		QDLog.e(String.valueOf(v.getId() == R.id.title_layout));

		// 创建公共参数
		EventParam id2Param = new EventParam(20161021, String.valueOf(owner.item.statId));
		if (v.getId() == R.id.title_layout || v.getId() == R.id.more) {
			// The tag can be null when the group has no more URL, because BookListHolder clears it
			// in that case.
			String moreUrl = (String) v.getTag();
			owner.openUrlExternal(moreUrl);
			// The site type setting defaults to "0" when it is unset.
			int siteId = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
			StatTracker.trackEvent(owner.pageName + "_" + TextNormalizer.normalize(owner.item.title) + "_more_"
					+ baseActivity.getGenderName(siteId), false, id2Param, new EventParam(20161022, moreUrl));
		} else {
			ShowBookDetailItem bdi = (ShowBookDetailItem) v.getTag();

			BookManager.getInstance().setBookList(owner.item.bookList);
			QDBookDetailActivity.start(v.getContext(), bdi);
			int siteId = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
			// Each stat field falls back to an empty string when the tag holds no ShowBookDetailItem.
			StatTracker.trackEvent(owner.pageName + "_" + TextNormalizer.normalize(owner.item.title) + "_"
					+ baseActivity.getGenderName(siteId), false, id2Param,
					new EventParam(20161024, (bdi != null ? bdi.eventM : (""))),
					new EventParam(20161017, (bdi != null ? String.valueOf(bdi.mQDBookId) : (""))),
					new EventParam(20162009, (bdi != null ? bdi.eventType : (""))),
					new EventParam(20161025, (bdi != null ? bdi.eventKey : ("")))
					);
		}
	}

}

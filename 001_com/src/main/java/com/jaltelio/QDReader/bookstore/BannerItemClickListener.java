/*
 * Handles a tap on a banner image. It opens the URL stored in the tapped view's tag through the
 * owning holder. It then records a statistics event whose name joins the page name, the banner's
 * index in the list and a name derived from the site type setting.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BannerItemClickListener implements View.OnClickListener {
	final BookStoreBannerHolder owner;

	BannerItemClickListener(BookStoreBannerHolder owner) {
		this.owner = owner;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onClick(View v) {

		String url = (String) v.getTag();
		owner.openUrlExternal(url);

			int siteId = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
			EventParam id2Param = new EventParam(20161017, owner.lastPathSegment(url));// 书籍id
			// The modulo maps the large pager position back to a banner index; for example,
			// position 30002 with 3 banners gives index 2.
			StatTracker.trackEvent(owner.pageName + "_toutu_" + owner.currentPosition % owner.item.bannerList.size() + "_"
					+ ((BaseActivity) owner.recyclerView.getContext()).getGenderName(siteId), false, id2Param);

	}
}

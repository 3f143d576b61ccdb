/*
 * Drives the bookstore header: a looping banner pager with a dot indicator and, on the main
 * screen, four entry tiles. The pager runs over a very large virtual range, and getRealPosition
 * folds any page index back into the banner list with modulo. Helper classes handle auto-scroll,
 * page changes, touches and clicks; they hold this holder and read its fields such as viewPager,
 * indicator, currentPosition and item. bindData sets the start position, the paging lock and the
 * indicator from the banner count.
 */
package com.jaltelio.QDReader.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.customerview.LeadingPointView;

public class BookStoreBannerHolder extends BookstoreBaseHolder {
	/**内置四宫格布局（排行、分类、三江、专题）**/
	private TextView specialTopicTitle;
	private ImageView specialTopicIcon;

	QDViewPager viewPager;
	TopicImagePagerAdapter adapter;
	LeadingPointView indicator;
	int currentPosition;
	private AutoScrollTask autoScroll;
	View.OnClickListener entryClickListener;
	View.OnClickListener bannerClickListener;
	QDRefreshRecyclerView recyclerView;
	private String source = "notMain";

	public BookStoreBannerHolder(View itemView, String pageName, QDRefreshRecyclerView recyclerView, String source) {
		super(itemView, pageName);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}

		entryClickListener = new BookStoreEntryClickListener(this);
		bannerClickListener = new BannerItemClickListener(this);

		this.recyclerView = recyclerView;
		this.source = source;

		RelativeLayout bookstore_phb = (RelativeLayout) itemView.findViewById(R.id.book_store_phb);

		RelativeLayout bookstore_fl = (RelativeLayout) itemView.findViewById(R.id.book_store_fl);

		RelativeLayout bookstore_sj = (RelativeLayout) itemView.findViewById(R.id.book_store_sj);

		RelativeLayout bookstore_jxsd = (RelativeLayout) itemView.findViewById(R.id.book_store_jxsd);

		specialTopicIcon = (ImageView) itemView.findViewById(R.id.imgBookStoreSJ);
		specialTopicTitle = (TextView) itemView.findViewById(R.id.txvBookStoreSJTitle);

		// The tiles are wired up and shown only when source equals MainGroupActivity; any other or
		// empty source hides all four.
		if(!TextUtils.isEmpty(this.source) && this.source.equals("MainGroupActivity")){
			bookstore_phb.setOnClickListener(entryClickListener);
			bookstore_fl.setOnClickListener(entryClickListener);
			bookstore_sj.setOnClickListener(entryClickListener);
			bookstore_jxsd.setOnClickListener(entryClickListener);

			bookstore_phb.setVisibility(View.VISIBLE);
			bookstore_fl.setVisibility(View.VISIBLE);
			bookstore_sj.setVisibility(View.VISIBLE);
			bookstore_jxsd.setVisibility(View.VISIBLE);

			// Site type 0 gets one icon and title for the third tile; every other value gets the
			// alternative pair.
			int siteType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
			if(siteType == 0){
				//男频的三江
				specialTopicIcon.setImageResource(R.drawable.v630_bookstore_sanjiang_icon);
				specialTopicTitle.setText(itemView.getResources().getString(R.string.sanjiang_title));
			} else {
				//女频的cloud
				specialTopicIcon.setImageResource(R.drawable.bookstore_bluecloud_icon);
				specialTopicTitle.setText(itemView.getResources().getString(R.string.bluecloud_title));
			}
		} else {
			bookstore_phb.setVisibility(View.GONE);
			bookstore_fl.setVisibility(View.GONE);
			bookstore_sj.setVisibility(View.GONE);
			bookstore_jxsd.setVisibility(View.GONE);
		}

		indicator = (LeadingPointView) itemView.findViewById(R.id.bookstore_smart_leadingpoint);
		indicator.setColors(R.color.book_store_d23642, R.color.book_store_66ffffff);
		viewPager = (QDViewPager) itemView.findViewById(R.id.bookstore_smart_viewpager);
		autoScroll = new AutoScrollTask(this);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));

		adapter = new TopicImagePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setNotInterceptIndex(1000);
		// This starts scrolling only if item already holds more than one banner; bindData calls it
		// again.
		startAutoScroll();
		viewPager.setOnTouchListener(new BannerTouchListener(this));
	}

	final int getRealPosition(int position) {
		// Null, missing or empty banner lists map to 0, which avoids a modulo by zero; for
		// example, position 30001 with 3 banners gives 1.
		if(item == null || item.bannerList == null || item.bannerList.size() <= 0){
			return 0;
		}
		return position % item.bannerList.size();
	}

	private void updateIndicator() {
		indicator.initialize(0, item.bannerList.size());
	}

	@Override
	public void bindData() {

		if(item.bannerList != null){
			int size = item.bannerList.size();
			if (size == 0) {
				return;
			} else if (size == 1) {
				this.stopAutoScroll();
				viewPager.disableScroll();
				indicator.setVisibility(View.GONE);
			} else if (size > 1) {
				this.startAutoScroll();
				viewPager.unlockPaging();
				indicator.setVisibility(View.VISIBLE);
			}
			// Start far from zero so the pager can be swiped in both directions
			viewPager.setCurrentItem(size * 10000);
			adapter.notifyDataSetChanged();
			updateIndicator();
		}
	}

	String lastPathSegment(String url) {
		// Returns the text after the last slash. split drops trailing empty strings, so a URL
		// ending in a slash yields the segment before that slash.
		String[] temp = url.split("/");
		return temp[temp.length - 1];
	}

	public void startAutoScroll() {
		// Auto-scroll needs at least two banners, while stop has no such check and relies on the
		// task's running flag.
		if (item == null || item.bannerList == null || item.bannerList.size() <= 1)
			return;
		autoScroll.start();
	}

	public void stopAutoScroll() {
		autoScroll.stop();
	}
}

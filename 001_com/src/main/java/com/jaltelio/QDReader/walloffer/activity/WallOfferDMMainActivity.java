/*
 * Hosts the Domob offer wall. onCreate initializes the DMOfferWall SDK with a publisher id and the
 * current user's id, then builds a two-page pager: the first page loads Domob offers right away
 * and the second is an OfferListPage. Two tab labels move the pager and recolor themselves through
 * selectTab, a BannerHelper drives the banner image, and the launch button starts OfferLauncher. A
 * result with request code 103 and RESULT_OK reloads offers through OfferRouter.showList, and
 * opening the screen reports a DMMain event.
 */
package com.jaltelio.QDReader.walloffer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;

import com.jaltelio.QDReader.components.PageName;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.walloffer.BaseActivity;
import com.jaltelio.QDReader.walloffer.ColorRes;
import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.LayoutRes;
import com.jaltelio.QDReader.walloffer.helper.OfferCallback;
import com.jaltelio.QDReader.walloffer.helper.OfferRouter;
import com.jaltelio.QDReader.walloffer.page.DMOfferPage;
import com.jaltelio.QDReader.walloffer.page.OfferListPage;
import com.jaltelio.QDReader.walloffer.launch.OfferLauncher;
import com.jaltelio.QDReader.walloffer.adapter.OfferPagerAdapter;
import com.jaltelio.QDReader.walloffer.widget.BannerHelper;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class WallOfferDMMainActivity extends BaseActivity implements View.OnClickListener {
  private TextView firstTabView;
  private TextView secondTabView;
  private QDViewPager pager;
  private OfferPagerAdapter pagerAdapter;

  QDImageView bannerView;
  BannerHelper bannerHelper;

  /**
   * Index passed to a new BannerHelper when the configuration changes.
   */
  int currentTab;
  ArrayList<View> pages;
  DMOfferPage firstPage;
  private OfferListPage secondPage;
  /**
   * Built once with this activity and reused by every refreshOffers call.
   */
  OfferCallback offerCallback = new DMOfferCallback(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.offerWallMain);

    Context context = this;
    // getInstance is called with the context before init configures the SDK with the publisher id
    // and the user id as a string.
    DMOfferWall.getInstance(context);
    DMOfferWall.init(context, "YOUR_DOMOB_PUBLISHER_ID",
      String.valueOf(QDUserManager.getInstance().getUserId()));

    firstTabView = (TextView) findViewById(IdRes.firstTab);
    secondTabView = (TextView) findViewById(IdRes.secondTab);

    bannerView = (QDImageView) findViewById(IdRes.banner);
    bannerHelper = new BannerHelper(this, bannerView, 0);

    pager = (QDViewPager) findViewById(IdRes.viewPager);

    pages = new ArrayList<View>();
    firstPage = new DMOfferPage(this);
    // Only the first page fetches offers during onCreate; the second page is created without
    // loading.
    firstPage.loadOffers();
    pages.add(firstPage);

    secondPage = new OfferListPage(this);
    pages.add(secondPage);

    // The order of the list fixes the pager positions: 0 is the Domob page and 1 the list page,
    // matching the tab indexes.
    pagerAdapter = new OfferPagerAdapter(pages);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(new DMPageListener(this));
    // Starts on the first tab so its label is colored as selected from the start.
    selectTab(0);

    findViewById(IdRes.launchButton).setOnClickListener(this);
    findViewById(IdRes.back).setOnClickListener(this);
    secondTabView.setOnClickListener(this);
    firstTabView.setOnClickListener(this);

    reportEvent(PageName.DMMain, PageName.DMMain, "", "");
  }

  /**
   * Only 0 and 1 change colors; any other value leaves both labels as they are.
   */
  private void updateTabColors(int page) {
    if (page == 0) {
      firstTabView.setTextColor(getResources().getColor(ColorRes.tabSelected));
      secondTabView.setTextColor(getResources().getColor(ColorRes.tabNormal));
    } else if (page == 1) {
      secondTabView.setTextColor(getResources().getColor(ColorRes.tabSelected));
      firstTabView.setTextColor(getResources().getColor(ColorRes.tabNormal));
    }
  }

  private void selectTab(int page) {
    updateTabColors(page);
    pager.setCurrentItem(page);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The banner helper is recreated with the current tab index so the banner follows the new
    // configuration.
    bannerHelper = new BannerHelper(this, bannerView, currentTab);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 103 with RESULT_OK triggers a reload; any other result is ignored once the
    // superclass has handled it.
    if (requestCode == 103
      && resultCode == Activity.RESULT_OK) {
      refreshOffers();
    }
  }

  /**
   * Delegates to OfferRouter.showList with this activity and the shared offerCallback.
   */
  public final void refreshOffers() {
    OfferRouter.showList(this, offerCallback);
  }

  @Override
  public void onClick(View view) {
    // back closes the screen, the tab labels select pages 0 and 1, and the launch button opens
    // OfferLauncher; any other view is ignored.
    if (view.getId() == IdRes.back) {
      finish();
    } else if (view.getId() == IdRes.firstTab) {
      selectTab(0);
    } else if (view.getId() == IdRes.secondTab) {
      selectTab(1);
    } else if (view.getId() == IdRes.launchButton) {
      OfferLauncher.launch(this);
    }
  }
}

/*
 * Hosts the Dianle offer wall with the same layout and tab handling as the Domob screen. onCreate
 * registers an app id and the user id through com.obmelor.b.a, then fills a two-page pager with a
 * DianleOfferPage that loads at once and a DianleListPage. Tabs recolor and move the pager through
 * selectTab, and BannerHelper drives the banner. A result with request code 102 and RESULT_OK
 * reloads offers through DianleRouter.showList with the shared callback, and opening the screen
 * reports a DianleMain event.
 */
package com.jaltelio.QDReader.walloffer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.PageName;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.walloffer.BaseActivity;
import com.jaltelio.QDReader.walloffer.ColorRes;
import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.LayoutRes;
import com.jaltelio.QDReader.walloffer.helper.DianleRouter;
import com.jaltelio.QDReader.walloffer.helper.OfferCallback;
import com.jaltelio.QDReader.walloffer.page.DianleListPage;
import com.jaltelio.QDReader.walloffer.page.DianleOfferPage;
import com.jaltelio.QDReader.walloffer.launch.OfferLauncher;
import com.jaltelio.QDReader.walloffer.adapter.OfferPagerAdapter;
import com.jaltelio.QDReader.walloffer.widget.BannerHelper;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class WallOfferDianleMainActivity extends BaseActivity implements View.OnClickListener {
  private TextView firstTabView;
  private TextView secondTabView;
  private QDViewPager pager;
  private OfferPagerAdapter pagerAdapter;

  QDImageView bannerView;
  BannerHelper bannerHelper;

  int currentTab;
  ArrayList<View> pages;
  DianleOfferPage firstPage;
  private DianleListPage secondPage;
  OfferCallback offerCallback = new DianleOfferCallback(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.offerWallMain);

    // The numeric user id is converted to a string once and reused for the SDK call.
    String userId = String.valueOf(QDUserManager.getInstance().getUserId());

    // The casts fix at compile time which com.obmelor.b.a overload each call binds to: the app id
    // goes with the Activity argument and the user id with the Context argument.
    com.obmelor.b.a((Activity) this, "YOUR_DIANLE_APP_ID");
    com.obmelor.b.a((Context) this, userId);

    firstTabView = (TextView) findViewById(IdRes.firstTab);
    secondTabView = (TextView) findViewById(IdRes.secondTab);

    bannerView = (QDImageView) findViewById(IdRes.banner);
    bannerHelper = new BannerHelper(this, bannerView, 0);

    pager = (QDViewPager) findViewById(IdRes.viewPager);

    pages = new ArrayList<View>();
    firstPage = new DianleOfferPage(this);
    // Only the first page loads offers during creation.
    firstPage.loadOffers();
    pages.add(firstPage);

    secondPage = new DianleListPage(this);
    pages.add(secondPage);

    // The page order sets pager positions 0 and 1, matching the tab indexes used by selectTab.
    pagerAdapter = new OfferPagerAdapter(pages);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(new DianlePageListener(this));
    selectTab(0);

    findViewById(IdRes.launchButton).setOnClickListener(this);
    findViewById(IdRes.back).setOnClickListener(this);
    secondTabView.setOnClickListener(this);
    firstTabView.setOnClickListener(this);

    reportEvent(PageName.DianleMain, PageName.DianleMain, "", "");
  }

  /**
   * Only 0 and 1 recolor the labels; any other value leaves both unchanged.
   */
  private void updateTabColors(int i) {
    if (i == 0) {
      firstTabView.setTextColor(getResources().getColor(ColorRes.tabSelected));
      secondTabView.setTextColor(getResources().getColor(ColorRes.tabNormal));
    } else if (i == 1) {
      secondTabView.setTextColor(getResources().getColor(ColorRes.tabSelected));
      firstTabView.setTextColor(getResources().getColor(ColorRes.tabNormal));
    }
  }

  /**
   * Colors change first, then the pager moves to the same index.
   */
  private void selectTab(int i) {
    updateTabColors(i);
    pager.setCurrentItem(i);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recreated with currentTab so the banner matches the new configuration.
    bannerHelper = new BannerHelper(this, bannerView, currentTab);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 102 with RESULT_OK is the only result that reloads; the Domob screen checks 103
    // instead.
    if (requestCode == 102
      && resultCode == Activity.RESULT_OK) {
      refreshOffers();
    }
  }

  @Override
  public void onClick(View view) {
    // back closes the screen, the tabs select pages 0 and 1, and the launch button opens
    // OfferLauncher.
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

  /**
   * Delegates to DianleRouter.showList with this activity and the callback built when the activity
   * was constructed.
   */
  public final void refreshOffers() {
    DianleRouter.showList(this, offerCallback);
  }
}

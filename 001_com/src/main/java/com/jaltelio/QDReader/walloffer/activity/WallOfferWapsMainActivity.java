/*
 * Hosts the Waps offer wall. onCreate initializes cn.waps.AppConnect with an app id and the string
 * "default", asks it to show offers, and adds a WapsOfferView into the container of the wapsMain
 * layout. Back finishes the screen and the launch button opens OfferLauncher. onDestroy closes the
 * AppConnect instance after the platform teardown.
 */
package com.jaltelio.QDReader.walloffer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.walloffer.BaseActivity;
import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.LayoutRes;
import com.jaltelio.QDReader.walloffer.helper.OfferCallback;
import com.jaltelio.QDReader.walloffer.launch.OfferLauncher;
import com.jaltelio.QDReader.walloffer.page.WapsOfferView;

public class WallOfferWapsMainActivity extends BaseActivity implements View.OnClickListener {
  WapsOfferView wapsView;
  private RelativeLayout container;

  OfferCallback offerCallback = new WapsOfferCallback(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.wapsMain);

    cn.waps.AppConnect.getInstance("YOUR_WAPS_APP_ID", "default", this);
    // The instance set up with the app id is fetched again by context and asked to show offers.
    cn.waps.AppConnect.getInstance(this).showOffers();

    container = (RelativeLayout) findViewById(IdRes.container);
    wapsView = new WapsOfferView(this);
    container.addView(wapsView);

    findViewById(IdRes.back).setOnClickListener(this);
    findViewById(IdRes.launchButton).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == IdRes.back) {
      finish();
    } else if (view.getId() == IdRes.launchButton) {
      OfferLauncher.launch(this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the SDK instance for this context once the screen is destroyed.
    cn.waps.AppConnect.getInstance(this).close();
  }

}

package com.jaltelio.QDReader.walloffer.page;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.jaltelio.QDReader.R;

/**
 * The Waps offer wall's page: the Waps SDK shows its offers in its own wall, so the page says so
 * and opens that wall again on a tap.
 */
public class WapsOfferView extends LinearLayout implements View.OnClickListener {
  private final Activity activity;

  public WapsOfferView(Activity activity) {
    super(activity);
    this.activity = activity;
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    TextView text = new TextView(activity);
    text.setText(R.string.walloffer_waps_hint);
    addView(text);
    Button open = new Button(activity);
    open.setText(R.string.walloffer_waps_open);
    open.setOnClickListener(this);
    addView(open);
  }

  @Override
  public void onClick(View v) {
    AppConnect.getInstance(activity).showOffers();
  }
}

package com.jaltelio.QDReader.walloffer.adapter;

import android.view.View;

import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * The app's pager adapter over page views, {@link ViewPagerAdapter}, under the name the offer-wall
 * screens use.
 */
public class OfferPagerAdapter extends ViewPagerAdapter {
  public OfferPagerAdapter(ArrayList<View> pages) {
    super(pages);
  }
}

package com.jaltelio.QDReader.walloffer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the offer-wall screens' pager: one view a page, in list order.
 */
public class OfferPagerAdapter extends PagerAdapter {
  private final List<View> pages;

  public OfferPagerAdapter(List<View> pages) {
    this.pages = pages;
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View page = pages.get(position);
    container.addView(page);
    return page;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}

/*
 * A horizontal pager that shows a list of ad beans as rounded-corner ad views, each about half the
 * screen wide. setData rebuilds the view list handed to the adapter in init, then notifies the
 * adapter and returns to the first page. A null or empty list hides the pager instead. The inner
 * adapter sizes pages from the pager's adCount and screenWidth, so adCount has to be set before
 * any view is measured.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.core.util.DpUtil;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.ViewPagerAdapter;
import com.jaltelio.QDReader.repository.entity.QDADBean;
import com.jaltelio.QDReader.repository.entity.QDADItem;

import java.util.ArrayList;

public class AdViewPager extends QDViewPager
{
  private AdPagerAdapter adapter;
  private ArrayList<QDADBean> adBeans;
  private ArrayList<AdView> adViews;
  private Context context;
  private int screenWidth;
  private int margin;
  private int doubleMargin;
  private int quadMargin;
  private int adCount;

  public AdViewPager(Context context)
  {
    super(context);
    init(context);
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  public AdViewPager(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
    if (Boolean.FALSE) {
      System.out.println(Predicate.class);
    }
  }

  /**
   * The margin unit is 4dp in pixels; double and quadruple it give the inner and outer paddings
   * used when building the ad views.
   */
  private void init(Context context)
  {
    this.context = context;
    this.screenWidth = DeviceUtil.getScreenWidth();
    this.margin = DpUtil.dpToPx(4.0F);
    this.doubleMargin = (2 * this.margin);
    this.quadMargin = (4 * this.margin);
    this.adViews = new ArrayList();
    this.adapter = new AdPagerAdapter(this.adViews);
    setAdapter(this.adapter);
  }

  /**
   * The bean list is stored even when it is null or empty, so getItem reflects whatever was passed
   * last.
   */
  public void setData(ArrayList<QDADBean> imageJsonList)
  {
    this.adBeans = imageJsonList;
    if ((this.adapter != null) && (this.adViews != null) && (imageJsonList != null) && (imageJsonList.size() > 0))
    {
      this.adViews.clear();
      // adCount is set before the loop because getPageWidth reads it while each view's maximum
      // width is computed.
      this.adCount = imageJsonList.size();
      int i = 0;
      while (i < this.adCount)
      {
        QDADBean adBean;
        AdView adView;
        int j;
        int k;
        // The first page gets a wide outer padding on the left and a narrow one on the right. With
        // screenWidth 1080 and margin 12, its max width is 1080*0.5 - (12+48) = 480.
        if (i == 0)
        {
          adView = new AdView(this.context, "circle_square");
          adView.setImageTypeADHasCorner(true);
          adView.setImageTypeCorner(6);
          adView.setPadding(this.quadMargin, 0, this.margin, 0);
          j = this.margin + this.quadMargin;
          adView.setMaxWidthInPixels((int)(this.screenWidth * this.adapter.getPageWidth(i)) - j);
          adBean = (QDADBean)imageJsonList.get(i);
          adBean.setPos(i);
          adView.bindView(new QDADItem(adBean));
          this.adViews.add(adView);
          k = i + 1;
        }
        else if (i == this.adCount - 1)
        {
          adView = new AdView(this.context, "circle_square");
          adView.setImageTypeADHasCorner(true);
          adView.setImageTypeCorner(6);
          adView.setPadding(this.margin, 0, this.quadMargin, 0);
          j = this.margin + this.quadMargin;
          adView.setMaxWidthInPixels((int)(this.screenWidth * this.adapter.getPageWidth(i)) - j);
          adBean = (QDADBean)imageJsonList.get(i);
          adBean.setPos(i);
          adView.bindView(new QDADItem(adBean));
          this.adViews.add(adView);
          k = i + 1;
        }
        else
        {
          // Middle pages have a single margin on each side. At 1080 and 12 that gives
          // 1080*0.46666667 - 24 = 480, the same width as the edge pages.
          adView = new AdView(this.context, "circle_square");
          adView.setImageTypeADHasCorner(true);
          adView.setImageTypeCorner(6);
          adView.setPadding(this.margin, 0, this.margin, 0);
          j = this.doubleMargin;
          adView.setMaxWidthInPixels((int)(this.screenWidth * this.adapter.getPageWidth(i)) - j);
          adBean = (QDADBean)imageJsonList.get(i);
          adBean.setPos(i);
          adView.bindView(new QDADItem(adBean));
          this.adViews.add(adView);
          k = i + 1;
        }
        i = k;
      }
      this.adapter.notifyDataSetChanged();
      setCurrentItem(0);
      setVisibility(VISIBLE);
      return;
    }
    // With no data the count is reset to zero and the pager takes no layout space.
    this.adCount = 0;
    setVisibility(GONE);
  }

  private class AdPagerAdapter extends ViewPagerAdapter
  {
    public AdPagerAdapter(ArrayList<AdView> views)
    {
      super(views);
      if (Boolean.FALSE) {
        System.out.println(Predicate.class);
      }
    }

    @Override
    public float getPageWidth(int position)
    {
      // Only middle pages, which exist when there are three or more ads, are narrowed to about
      // 0.467 of the width. Edge pages and lists of one or two ads keep half.
      if ((AdViewPager.this.adCount > 1) && (AdViewPager.this.screenWidth >= 1) && (AdViewPager.this.adCount != 2) && (position != 0) && (position != AdViewPager.this.adCount - 1))
      {
        return 0.46666667F;
      }
      return 0.5F;
    }

    @Override
    public Object getItem(int position)
    {
      // getItem returns null until setData has stored a list.
      if (AdViewPager.this.adBeans == null)
        return null;
      return AdViewPager.this.adBeans.get(position);
    }
  }
}

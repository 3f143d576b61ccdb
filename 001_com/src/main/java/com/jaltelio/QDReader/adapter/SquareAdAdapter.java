/*
 * Feeds the banner ads from a BookListHomeData into a RecyclerView, one AdViewHolder per banner.
 * Type 5 banners are sized to the full screen width. All other banners get half the width and
 * alternate their side padding by the parity of itemCounter, which is advanced on every bind
 * rather than derived from the position. The screen widths are computed once in the constructor;
 * setSquareData supplies the banners, and checkViewType sets the counter.
 */
package com.jaltelio.QDReader.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.AdViewHolder;
import com.jaltelio.QDReader.components.entity.BannerItem;
import com.jaltelio.QDReader.components.entity.BookListHomeData;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;

public class SquareAdAdapter
  extends BaseRecyclerAdapter
{
  private BaseActivity activity;
  private int fullWidth;
  private int halfWidth;
  /**
   * Advanced once per bound banner of either kind; its parity chooses the padding of the next
   * half-width banner.
   */
  private int itemCounter;
  private LayoutInflater inflater;
  private BookListHomeData squareData;
  
  public SquareAdAdapter(BaseActivity paramBaseActivity)
  {
    super(paramBaseActivity);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.itemCounter = 0;
    this.activity = paramBaseActivity;
    this.inflater = LayoutInflater.from(this.activity);
    initWidths();
  }
  
  /**
   * Returns null when there is no data or no banner list; otherwise it indexes the banners
   * directly.
   */
  private BannerItem getItem(int paramInt)
  {
    if ((this.squareData == null) || (this.squareData.banners == null)) {
      return null;
    }
    return this.squareData.banners.get(paramInt);
  }
  
  private void initWidths()
  {
    int i = AppConfig.getInstance().getScreenWidth();
    // A non-positive configured width falls back to the activity's default display width.
    if ((i <= 0) && ((this.activity instanceof BaseActivity))) {
      i = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    }
    this.fullWidth = i;
    // Integer division, so a 1081-pixel screen gives a half width of 540.
    this.halfWidth = (i / 2);
  }
  
  /**
   * Sets the counter directly; for example, 0 makes the next half-width banner take the
   * left-column padding.
   */
  public void checkViewType(int paramInt)
  {
    this.itemCounter = paramInt;
  }
  
  @Override
  protected int getDataCount()
  {
    if ((this.squareData != null) && (this.squareData.banners != null)) {
      return this.squareData.banners.size();
    }
    return 0;
  }
  
  public void setSquareData(BookListHomeData paramBookListHomeData)
  {
    this.squareData = paramBookListHomeData;
  }
  
  @Override
  protected void bindDataViewHolder(RecyclerView.ViewHolder parambo, int paramInt)
  {
    BannerItem localBannerItem = getItem(paramInt);
    AdViewHolder localAdViewHolder = (AdViewHolder)parambo;
    if (localBannerItem == null)
    {
      // A missing banner hides the row, and the counter is not advanced.
      localAdViewHolder.adLayout.setVisibility(View.GONE);
      return;
    }
    localAdViewHolder.adLayout.setVisibility(View.VISIBLE);
    localAdViewHolder.adImage.setImageUrl(localBannerItem.imgUrl);
    localAdViewHolder.adImage.setMinimumHeight(DensityUtil.dip2px(this.activity, 85.0F));
    if (localBannerItem.type == 5)
    {
      // Full-width banners also advance the counter, which shifts the parity for the half-width
      // banners after them. With types 2, 2, 5, 2 bound in order from 0, the banners get left,
      // right, full, then right padding.
      this.itemCounter += 1;
      localAdViewHolder.adImage.setMinimumWidth(this.fullWidth);
      localAdViewHolder.adImage.setPadding(DensityUtil.dip2px(this.activity, 5.0F), 0, DensityUtil.dip2px(this.activity, 5.0F), 0);
    }
    else
    {
      localAdViewHolder.adImage.setMinimumWidth(this.halfWidth);
      // half-width banners alternate their padding between the left and right column
      if (this.itemCounter % 2 == 0) {
        localAdViewHolder.adImage.setPadding(DensityUtil.dip2px(this.activity, 5.0F), 0, DensityUtil.dip2px(this.activity, 1.0F), 0);
      } else {
        localAdViewHolder.adImage.setPadding(DensityUtil.dip2px(this.activity, 3.0F), 0, DensityUtil.dip2px(this.activity, 5.0F), 0);
      }
      this.itemCounter += 1;
    }
    localAdViewHolder.setAdItem(localBannerItem);
  }
  
  @Override
  protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // Uses the layoutInflater inherited from the base adapter, not the inflater stored in this
    // class, and inflates with no parent.
    View localView = this.layoutInflater.inflate(R.layout.recom_booklist_square_ad, null);
    return new AdViewHolder(localView, this.activity);
  }
}

/*
 * Builds each page on demand as a fresh QDImageView that shows the banner's image, stores its
 * action URL as the view tag and shares the owner's banner click listener. notifyDataSetChanged
 * records the current count. getItemPosition then spends that record one call at a time to make
 * the pager rebuild its pages.
 */
package com.jaltelio.QDReader.bookstore;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.ImageItem;
import com.jaltelio.QDReader.widget.QDImageView;

/**
 * Endless banner pager: it reports a huge page count and maps each virtual position back onto
 * bannerList through the owner.
 */
class TopicImagePagerAdapter extends PagerAdapter {
    private int cachedCount;
    final BookStoreBannerHolder owner;

    TopicImagePagerAdapter(BookStoreBannerHolder paramHolder) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.cachedCount = 0;
        this.owner = paramHolder;
    }

    @Override
    public int getCount() {
        // Any non-empty list gives Integer.MAX_VALUE pages and an empty one gives zero, so the
        // pager shows nothing until the owner holds banners.
        if ((this.owner.item != null) && (this.owner.item.bannerList != null) && (this.owner.item.bannerList.size() > 0))
            return 2147483647;
        return 0;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView.equals(paramObject);
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        QDImageView localQDImageView = null;
        // With no banners, nothing is added and null is returned.
        if ((this.owner.item != null) && (this.owner.item.bannerList != null) && (this.owner.item.bannerList.size() > 0)) {
            ImageItem localImageItem = this.owner.item.bannerList.get(this.owner.getRealPosition(paramInt));
            localQDImageView = new QDImageView(this.owner.viewPager.getContext());
            localQDImageView.setImageUrl(localImageItem.imageUrl);
            localQDImageView.setTag(localImageItem.actionUrl);
            localQDImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            localQDImageView.setOnClickListener(this.owner.bannerClickListener);
            // The view is added at index 0 of the container. isViewFromObject matches it because
            // the returned object is this same view.
            paramViewGroup.addView(localQDImageView, 0);
        }
        return localQDImageView;
    }

    @Override
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) paramObject);
    }

    @Override
    public void notifyDataSetChanged() {
        this.cachedCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object paramObject) {
        // Force the pager to rebuild its pages after a data change
        if (this.cachedCount > 0) {
            // Adding 0xFFFFFFFF is adding -1 in int arithmetic, so a count of 3 lets the next
            // three calls return POSITION_NONE (-2) before falling back to the default. Since
            // notifyDataSetChanged stores getCount(), a non-empty list allows over two billion
            // such calls and an empty one allows none.
            this.cachedCount = (0xFFFFFFFF + this.cachedCount);
            return -2;
        }
        return super.getItemPosition(paramObject);
    }
}

/*
 * Demo screen for one-column view components. It shows fixed image cards loaded through
 * GlideLoaderUtil and two identical carousels whose pages and captions come from ConfigList.
 * onCreate fills ConfigList before building either carousel, because each ImagePagerAdapter loads
 * page images by position from ConfigList and each page-change listener reads the caption from the
 * same position. Every carousel gets its own list of freshly created ImageViews, one per
 * ConfigList entry, so that pager positions, view indexes and list indexes match.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.provider.ItemProvider;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description VIEW组件 1列
 */
public class QDComponentView1ColumnActivity extends BaseActivity {

    private ImageView imageView,imageView2,imageView3,imageView4,imageView5;
    private CardView cardView,cardView2;
    private TextView tvTopicTitle,tvTopicTitle1;
    /**
     * Shared by both carousels and both adapters, and indexed by pager position. Its size must
     * equal each adapter's image count, otherwise ConfigList.get(position) in the adapter or
     * listener goes out of range.
     */
    public ArrayList<BookStoreAdItem> ConfigList = new ArrayList<>();
    private ViewPager mViewPager,mViewPager1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filled first, because the carousel blocks below size themselves from this list and read
        // from it.
        BookStoreAdItem entity1 = new BookStoreAdItem();
        entity1.ImageUrl = "https://cdn.example/common/349573/86109706ebaa81c3ad97f3d1d4115b01/0";
        entity1.ActionText = "挂神出道，异界无敌";
        ConfigList.add(entity1);
        BookStoreAdItem entity2 = new BookStoreAdItem();
        entity2.ImageUrl = "https://cdn.example/common/349573/23eea1c66c90cff00e0b4fef43475b93/0";
        entity2.ActionText = "躲过了栽赃嫁祸，没躲过叛徒告密！";
        ConfigList.add(entity2);

        showToolbar(true);
        setContentView(R.layout.activity_component_view_1);
        setTitle("1列");
        setSubTitle("1 Column");

        imageView  = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        cardView   = findViewById(R.id.cardView);
        cardView2  = findViewById(R.id.cardView2);

        imageView4 = findViewById(R.id.pic_view);
        imageView5 = findViewById(R.id.pic_view2);
        mViewPager = findViewById(R.id.viewPager);
        tvTopicTitle = findViewById(R.id.tvTopicTitle);

        mViewPager1 = findViewById(R.id.viewPager1);
        tvTopicTitle1 = findViewById(R.id.tvTopicTitle1);

        // CardView radius and elevation are given in pixels, so 8f is eight pixels, not 8dp.
        cardView.setRadius(8f);//设置圆角弧度
        cardView.setElevation(2f);//设置阴影高度

        cardView2.setRadius(8f);//设置圆角弧度
        cardView2.setElevation(2f);//设置阴影高度

        // The third argument is converted from 2dp for these three images, while the two calls
        // below pass a raw 8.
        GlideLoaderUtil.loadImageWithPriority(imageView, "https://cdn.example/common/349573/88e62438703622658af4ccef3e4deedf/0", dip2px(2), 0, 0);
        GlideLoaderUtil.loadImageWithPriority(imageView2, "https://cdn.example/common/349573/e409e5a030dd951b8e334e9178fc95c3/0", dip2px(2), 0, 0);
        GlideLoaderUtil.loadImageWithPriority(imageView3, "https://cdn.example/common/349573/8d26248cf06037e9c0f3c2d397cde0f3/0", dip2px(2), 0, 0);

        GlideLoaderUtil.loadImageWithPriority(imageView4, "https://cdn.example/common/349573/23eea1c66c90cff00e0b4fef43475b93/0", 8, 0, 0);
        GlideLoaderUtil.loadImageWithPriority(imageView5, "https://cdn.example/common/349573/86109706ebaa81c3ad97f3d1d4115b01/0", 8, 0, 0);

        // The block runs only when there is at least one entry, because the caption is read from
        // index 0.
        if (ConfigList != null && ConfigList.size() > 0) {
            ArrayList<ImageView> images = new ArrayList<ImageView>();
            for (int i = 0; i < ConfigList.size(); i++) {
                // Each page view is created here, before any adapter exists. The 8dp left padding
                // sits inside the page, so neighbouring images appear separated.
                View layoutAD = new ImageView(this);
                layoutAD.setId(R.id.layoutAD);
                layoutAD.setPadding(getResources().getDimensionPixelOffset(R.dimen.length_8), 0, 0, 0);
                images.add((ImageView) layoutAD);
                layoutAD.setOnClickListener(new View.OnClickListener() {//轮播图点击
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // The first caption is set by hand because the page-change listener does not fire for
            // the page that is current from the start.
            tvTopicTitle.setText(ConfigList.get(0).ActionText);
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(images);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(0);//轮播图
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Pager position maps straight to a ConfigList index. For example, swiping to
                    // page 1 shows the second entry's ActionText.
                    BookStoreAdItem item = ConfigList.get(position);
                    tvTopicTitle.setText(item.ActionText);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // The second carousel builds a separate ImageView list, because a view can belong to only
        // one parent, so the two pagers cannot share views.
        if (ConfigList != null && ConfigList.size() > 0) {
            ArrayList<ImageView> images = new ArrayList<ImageView>();
            for (int i = 0; i < ConfigList.size(); i++) {
                View layoutAD = new ImageView(this);
                layoutAD.setId(R.id.layoutAD);
                layoutAD.setPadding(getResources().getDimensionPixelOffset(R.dimen.length_8), 0, 0, 0);
                images.add((ImageView) layoutAD);
                layoutAD.setOnClickListener(new View.OnClickListener() {//轮播图点击
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            tvTopicTitle1.setText(ConfigList.get(0).ActionText);
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(images);
            mViewPager1.setAdapter(mAdapter);
            mViewPager1.setCurrentItem(0);//轮播图
            mViewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    BookStoreAdItem item = ConfigList.get(position);
                    tvTopicTitle1.setText(item.ActionText);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        configActivityData(this, new HashMap<>());
    }


    /**
     * The pager adapter serves the pre-built ImageViews. instantiateItem loads the image for that
     * position, adds the view to the container and returns the view itself as the page key.
     * destroyItem removes the same view, so it can be added again later.
     */
    class ImagePagerAdapter extends PagerAdapter implements ItemProvider {
        private ArrayList<ImageView> images;
        public ImagePagerAdapter(ArrayList<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A plain identity check works because instantiateItem returns the view as its key.
            return arg0 == arg1;
        }

        /**
         * Loads ConfigList's URL for this position into the view at the same index. The load runs
         * again each time the pager recreates this page.
         */
        public ImageView createPageView(ViewGroup container, int position) {
            String thisUrl = ConfigList.get(position).ImageUrl;
            ImageView image = images.get(position);
            GlideLoaderUtil.loadImage(image, thisUrl);
            container.addView(images.get(position));
            return images.get(position);
        }

        /**
         * This is the View-container overload; PagerAdapter's ViewGroup version calls it by
         * default. The container is cast to ViewPager before removal.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        /**
         * Returns null only when ConfigList is null; a position outside the list throws.
         */
        public BookStoreAdItem getAdItem(int pos) {
            if (ConfigList == null)
                return null;
            return ConfigList.get(pos);
        }

        /**
         * Serves ItemProvider lookups by returning the ad entry behind a page position.
         */
        @Override
        public Object getItem(int position) {
            return getAdItem(position);
        }
    }

}

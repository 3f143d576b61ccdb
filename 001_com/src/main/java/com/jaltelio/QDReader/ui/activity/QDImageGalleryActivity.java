/*
 * Full-screen image gallery. Images and display options arrive as intent extras, and a ViewPager
 * shows one zoomable PhotoView per image, loaded through Glide with a progress view. A 1-based
 * title counter and a PhotoIndicator follow the pager as it scrolls. onCreate runs initField, then
 * getIntentExtra, then initView: screen-based defaults must exist before the intent can override
 * them, and the data must be read before views are built. Tapping an image, the container or the
 * back icon, or pressing back, leaves through finishAfterTransition. notifyDataSetChanged pushes
 * mImages to the adapter and rebuilds only the page tagged with mUpdatePosition.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import common.util.ui.click.FastClickGuard;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoadProgressListener;
import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoView;
import com.jaltelio.QDReader.comic.ui.view.photoview.PhotoViewAttacher;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.PhotoIndicator;
import com.jaltelio.QDReader.ui.widget.QDImageProgressView;
import com.qd.ui.component.helper.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QDImageGalleryActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Bitmap size limits: the screen size capped at 800 by initField, optionally replaced from the
   * intent, and set to Integer.MIN_VALUE when not positive.
   */
  protected int mBitmapHeight;
  protected int mBitmapWidth;
  /**
   * Last page index reported by onPageScrolled.
   */
  protected int mCurPosition;
  /**
   * Swipe direction handed to the indicator: 1 or -1 during a drag, 0 when the page is aligned.
   */
  protected int mDirection = 0;
  protected ArrayList<ImageGalleryItem> mImages;
  protected int mIndex;
  /**
   * Offset that fixed mDirection for the current drag; 0 means no direction has been chosen yet.
   */
  protected int mLastOffset = 0;
  protected PhotoIndicator mPhotoIndicator;
  protected TextView mTvDone;
  protected TextView mTvTitle;
  protected TextView mTvTitleRightBtn;
  /**
   * Page whose view getItemPosition reports as changed; the default of -1 matches no tag, because
   * tags are positions counted from 0.
   */
  protected int mUpdatePosition = -1;
  protected View mViewBottom;
  protected ViewPager mViewPager;
  protected QDImageGalleryActivity.ImageGalleryPagerAdapter mViewPagerAdapter;
  protected View mViewTitle;
  protected View mViewTitleRightBtn;
  protected boolean mShowPhotoIndicator;
  protected boolean mShowTitle;
  /**
   * Caller tag; the value "RoleCard" shows the tip layout.
   */
  protected String  source;
  protected LinearLayout layoutTip;

  public QDImageGalleryActivity()
  {
    // never true; only keeps a reference to Predicate
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  protected boolean getFlingBackFeature()
  {
    return false;
  }

  protected void getIntentExtra()
  {
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      // A missing extra leaves mImages null, which the check below handles.
      this.mImages = ((ArrayList)localIntent.getSerializableExtra("images"));
      this.mIndex = localIntent.getIntExtra("index", 0);
      this.mShowTitle = localIntent.getBooleanExtra("showTitle", false);
      this.mShowPhotoIndicator = localIntent.getBooleanExtra("showIndicator", true);
      // Defaults to the screen-based value set by initField, which is why initField must run
      // first.
      this.mBitmapWidth = localIntent.getIntExtra("bitmapWidth", this.mBitmapWidth);
      this.mBitmapHeight = localIntent.getIntExtra("bitmapHeight", this.mBitmapHeight);
      this.source = localIntent.getStringExtra("source");
    }
    // finish() does not return from this method or from onCreate, so initView still runs; with a
    // null list the adapter reports a count of 0.
    if ((this.mImages == null) || (this.mImages.size() == 0))
      finish();
    // Non-positive sizes become Integer.MIN_VALUE; for example, a bitmapWidth extra of 0 gives
    // MIN_VALUE rather than the screen default.
    if (this.mBitmapWidth <= 0)
      this.mBitmapWidth = Integer.MIN_VALUE;
    if (this.mBitmapHeight <= 0)
      this.mBitmapHeight = Integer.MIN_VALUE;
  }

  protected ImageGalleryItem getItemAtPosition(int position)
  {
    // Returns null for a null list or an index outside 0..size-1, so the adapter can ask for any
    // position.
    if ((this.mImages == null) || (position <= -1) || (position >= this.mImages.size()))
      return null;
    return this.mImages.get(position);
  }

  protected void initField()
  {
    // Caps both sides at 800 px; for example, a 1080x2340 screen gives 800x800, while a 720 px
    // wide screen keeps a width of 720.
    this.mBitmapWidth = Math.min(ScreenUtil.getScreenWidth(), 800);
    this.mBitmapHeight = Math.min(ScreenUtil.getScreenHeight(), 800);
  }

  protected void initView()
  {
    this.mViewTitle = findViewById(R.id.layout_title);
    findViewById(R.id.ivBack).setOnClickListener(this);
    this.mTvTitle = ((TextView)findViewById(R.id.tvTitle));
    this.mViewTitleRightBtn = findViewById(R.id.layout_right_btn);
    this.mTvTitleRightBtn = ((TextView)findViewById(R.id.tv_right_btn));
    this.mViewPager = ((QDViewPager)findViewById(R.id.view_pager));
    this.mViewBottom = findViewById(R.id.layout_bottom);
    this.mPhotoIndicator = ((PhotoIndicator)findViewById(R.id.photo_indicator));
    this.mTvDone = ((TextView)findViewById(R.id.tv_br_btn));
    findViewById(R.id.rl_container).setOnClickListener(this);
    this.mViewPagerAdapter = new ImageGalleryPagerAdapter(this);
    this.mViewPagerAdapter.setImages(this.mImages);
    this.mViewPager.setAdapter(this.mViewPagerAdapter);
    // Set after the adapter so the starting index exists in the data; ViewPager clamps an index
    // past the end to the last page.
    this.mViewPager.setCurrentItem(this.mIndex);
    // Scroll events are forwarded to protected hooks, so subclasses can override the scroll
    // behaviour.
    this.mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
    {
      {
        if (Boolean.FALSE)
          System.out.println(Predicate.class);
      }

      @Override
      public void onPageScrollStateChanged(int paramInt)
      {
        QDImageGalleryActivity.this.onViewPagerScrollStateChanged(paramInt);
      }

      @Override
      public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
      {
        QDImageGalleryActivity.this.onViewPagerScrolled(paramInt1, paramFloat, paramInt2);
      }
    });
    // The counter is 1-based: index 0 of 5 images shows "1/5".
    this.mTvTitle.setText(String.format("%1$d/%2$d", new Object[] { Integer.valueOf(1 + this.mIndex), Integer.valueOf(this.mViewPagerAdapter.getCount()) }));
    if (this.mShowTitle)
    {
      // With a title, the title bar gets a top margin equal to the status bar height and the pager
      // a 20dp top margin; without one, the title bar is removed from the layout.
      getWindow().clearFlags(1024);
      setTransparent(true);

      RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams)this.mViewTitle.getLayoutParams();
      localLayoutParams1.topMargin = StatusBarUtil.getStatusBarHeight((Context) this);
      mViewTitle.setLayoutParams(localLayoutParams1);
      RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams)this.mViewPager.getLayoutParams();
      localLayoutParams2.topMargin = DensityUtil.dip2px(20.0F);
      mViewPager.setLayoutParams(localLayoutParams2);
      this.mViewTitle.setVisibility(View.VISIBLE);

    }
    else {
      this.mViewTitle.setVisibility(View.GONE);
    }
    // The indicator gets the page count as its maximum and starts at the requested index.
    this.mPhotoIndicator.setMaxIndex(this.mViewPagerAdapter.getCount());
    this.mPhotoIndicator.setCurrentIndex(this.mIndex);
    this.mViewBottom.setVisibility(this.mShowPhotoIndicator ? View.VISIBLE : View.GONE);


    layoutTip = (LinearLayout) findViewById(R.id.layoutTip);
    // Putting the constant first makes a null source fall to the hidden branch.
    if("RoleCard".equals(source)){
      layoutTip.setVisibility( View.VISIBLE);
    }else {
      layoutTip.setVisibility( View.GONE);
    }


  }

  protected void notifyDataSetChanged()
  {
    if (this.mViewPagerAdapter != null)
    {
      // The current list is passed again before notifying, so the count and pages reflect any
      // change to mImages.
      this.mViewPagerAdapter.setImages(this.mImages);
      this.mViewPagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View paramView)
  {
    // Clicks that FastClickGuard marks as too quick are dropped.
    if (FastClickGuard.isFastClick())
      return;
    switch (paramView.getId())
    {
    // The container behind the image and the back icon both exit.
    case R.id.rl_container:
    case R.id.ivBack:
      onExit();
      return;
    default:
      return;
    }
  }

  @Override
  public void onBackPressed()
  {
    onExit();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_image_gallery);
    initField();
    getIntentExtra();
    initView();
    configActivityData(this, new HashMap<>());
  }

  protected void onExit()
  {
    // Runs the exit transition where the platform supports it, then finishes the activity.
    ActivityCompat.finishAfterTransition(this);
  }

  protected void onViewPagerScrollStateChanged(int paramInt)
  {
    // State 0 is ViewPager.SCROLL_STATE_IDLE; resetting here lets the next drag choose a fresh
    // direction.
    if (paramInt == 0)
    {
      this.mDirection = 0;
      this.mLastOffset = 0;
    }
  }

  protected void onViewPagerScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    this.mCurPosition = paramInt1;
    // The direction is fixed once per drag, at the first non-zero pixel offset: below half the
    // pager width gives 1, otherwise -1. On a 1080 px pager, an offset of 30 gives 1 and 1050
    // gives -1.
    if ((this.mLastOffset == 0) && (paramInt2 != 0))
    {
      this.mDirection = paramInt2 < this.mViewPager.getWidth() / 2 ? 1 : -1;
      this.mLastOffset = paramInt2;
    }
    // A zero offset means the page is aligned, so the direction is cleared, but mLastOffset keeps
    // its value until the pager goes idle.
    if (paramInt2 == 0)
      this.mDirection = 0;
    if (this.mPhotoIndicator != null)
      this.mPhotoIndicator.onPageScrolled(paramInt1, paramFloat, this.mDirection);
    // The title follows the scrolled position, counting from 1 over the current list size.
    if ((this.mTvTitle != null) && (this.mImages != null))
      this.mTvTitle.setText(String.format("%1$d/%2$d", new Object[] { Integer.valueOf(paramInt1 + 1), Integer.valueOf(this.mImages.size()) }));
  }

  /**
   * Pager adapter whose pages are plain views, created for each position and removed on destroy.
   * It reads items through the activity's getItemAtPosition and uses its own images list only for
   * the count.
   */
  class ImageGalleryPagerAdapter extends androidx.viewpager.widget.PagerAdapter
  {
    private QDImageGalleryActivity activity;
    ArrayList<ImageGalleryItem> images;

    public ImageGalleryPagerAdapter(QDImageGalleryActivity paramActivity)
    {
      this.activity = paramActivity;
      if (Boolean.FALSE)
        System.out.println(Predicate.class);
    }

    @Override
    public int getCount()
    {
      if (this.images == null)
        return 0;
      return this.images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
      return createPageView(paramViewGroup, paramInt);
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
      paramViewGroup.removeView((View)paramObject);
    }

    public View createPageView(ViewGroup paramViewGroup, final int paramInt)
    {
      // A fresh page is inflated on each call; no views are reused.
      View localView = QDImageGalleryActivity.this.getLayoutInflater().inflate(R.layout.item_image_gallery, null);
      PhotoView localPhotoView = (PhotoView)localView.findViewById(R.id.photo_view);
      final QDImageProgressView localQDImageProgressView = (QDImageProgressView)localView.findViewById(R.id.progressView);
      // A width and height of -1 are MATCH_PARENT, so each page fills the pager.
      paramViewGroup.addView(localView, -1, -1);
      ImageGalleryItem localImageGalleryItem = QDImageGalleryActivity.this.getItemAtPosition(paramInt);
      if (localImageGalleryItem != null)
      {
        // Loads the full image with its preview as a second source. The listener hides the
        // progress view when the first argument is true and otherwise shows it with the progress
        // value.
        GlideLoaderUtil.loadWithProgress(localPhotoView, localImageGalleryItem.getImg(), localImageGalleryItem.getImgPreview(), 0, null, new ImageLoadProgressListener()
        {
          {
            if (Boolean.FALSE)
              System.out.println(Predicate.class);
          }

          @Override
          public void onProgress(boolean paramBoolean, int paramInt, long paramLong1, long paramLong2)
          {
            if (paramBoolean)
            {
              localQDImageProgressView.setVisibility(View.GONE);
              return;
            }
            localQDImageProgressView.setVisibility(View.VISIBLE);
            localQDImageProgressView.setProgress(paramInt);
          }
        });
      }
      // Both a photo tap and a plain click exit the gallery.
      localPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
      {
        {
          if (Boolean.FALSE)
            System.out.println(Predicate.class);
        }

        @Override
        public void onPhotoTap(View paramView, float paramFloat1, float paramFloat2)
        {
          QDImageGalleryActivity.this.onExit();
        }
      });
      localPhotoView.setOnClickListener(new View.OnClickListener()
      {
        {
          if (Boolean.FALSE)
            System.out.println(Predicate.class);
        }

        @Override
        public void onClick(View paramView)
        {
          QDImageGalleryActivity.this.onExit();
        }
      });
      // The tag records the position that getItemPosition compares with mUpdatePosition.
      localView.setTag(Integer.valueOf(paramInt));
      return localView;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject)
    {
      // Each page object is its own view, so identity is enough.
      return paramView == paramObject;
    }

    @Override
    public int getItemPosition(@NonNull Object paramObject)
    {
      // -1 is PagerAdapter.POSITION_UNCHANGED and -2 is POSITION_NONE, so after
      // notifyDataSetChanged only the view tagged with mUpdatePosition is destroyed and rebuilt.
      // For example, with mUpdatePosition 2, only the view tagged 2 is recreated. A view without
      // an Integer tag throws, is logged and stays unchanged.
      int i = -1;
      try
      {
        if (((Integer)((View)paramObject).getTag()).intValue() == QDImageGalleryActivity.this.mUpdatePosition)
          i = -2;
      }
      catch (Exception localException)
      {
        Logger.exception(localException);
        i = -1;
      }
      return i;
    }

    public void setImages(ArrayList<ImageGalleryItem> paramArrayList)
    {
      // Stores the list reference passed in; a change to that list shows in getCount once
      // notifyDataSetChanged is called.
      this.images = paramArrayList;
    }
  }
}

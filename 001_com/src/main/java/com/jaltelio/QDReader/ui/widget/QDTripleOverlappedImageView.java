/*
 * Shows three book covers in one of three arrangements chosen by layoutStyle. Style 1 is a row of
 * overlapping covers, each shifted by a quarter width. Style 2 is a stack of shrinking covers
 * aligned to the bottom right. Any other value puts two smaller, faded covers behind a full-size
 * one. The constructor sets a default size, then readAttributes overwrites size and style from
 * XML. The cover views are built lazily by ensureCoverViews on the first call that sets books or
 * default images, and the setters then load a cover URL or a drawable resource into slot 0, 1 or
 * 2.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class QDTripleOverlappedImageView extends RelativeLayout {

  private QDUIBookCoverView[] coverViews;
  private int totalWidth;
  private int totalHeight;
  private int marginY;
  private int marginX;
  private int layoutStyle;
  /**
   * In the overlapped style this divides the dimen offset to give the top margin of the two back
   * covers; every assignment in this class sets it to 2.
   */
  private int overlapFactor = 2;

  private Context context;

  public QDTripleOverlappedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    AppMethodBeat.i(13007);
    this.context = context;
    //给个默认值。。。
    setImageSize(context.getResources().getDimensionPixelSize(R.dimen.mz),
        context.getResources().getDimensionPixelSize(R.dimen.nn));

    // In night mode inside the comment activity, the whole group is drawn at half opacity.
    if (QDThemeManager.getNightMode() == 1 && ActivityHelper.isInCommentActivity(context)) {
      setAlpha(0.5f);
    }
    readAttributes(context, attrs);
    AppMethodBeat.o(13007);
  }

  private void ensureCoverViews() {
    AppMethodBeat.i(13040);
    // Builds the children only once. Later calls find three slots and return, so size or style
    // changes after the first build do not rebuild.
    if (coverViews == null || coverViews.length < 3) {
      coverViews = new QDUIBookCoverView[3];
          if (layoutStyle == 1) {
            buildLinearLayout();
          } else if (layoutStyle == 2) {
            buildStackedLayout();
          } else {
            buildOverlappedLayout();
          }
    }
    AppMethodBeat.o(13040);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    AppMethodBeat.i(13027);
    // Without a context or typed array the defaults are 54x72dp and style 0; with XML the unset
    // defaults are 48x64dp.
    if(context != null){
      TypedArray attributes = context.obtainStyledAttributes(attrs, ViewStyleables.QDTripleOverlappedImageView);
      if(attributes != null){
        totalWidth = attributes.getDimensionPixelSize(2, DensityUtil.dpToPx(48.0F));
        totalHeight = attributes.getDimensionPixelSize(1, DensityUtil.dpToPx(64.0F));
        layoutStyle = attributes.getInt(0, 0);
        overlapFactor = 2;
        attributes.recycle();
        AppMethodBeat.o(13027);
        return;
      }
    }
    totalWidth = DensityUtil.dpToPx(54.0F);
    totalHeight = DensityUtil.dpToPx(72.0F);
    layoutStyle = 0;
    overlapFactor =  2;
    AppMethodBeat.o(13027);
  }

  /**
   * Adds the smallest cover first, so slot 0, the full-size one, is added last and drawn on top.
   */
  private void buildStackedLayout() {
    AppMethodBeat.i(13107);
    if (totalWidth <= 0) {
      totalWidth = DensityUtil.dpToPx(48.0F);
    }
    if (totalHeight <= 0) {
      totalHeight = DensityUtil.dpToPx(64.0F);
    }
    // Each step trims an eighth. For 48x64 px, slot 2 is 36x48, slot 1 is 42x56 and slot 0 is
    // 48x64. The right margins of 0, 8 and 16 px come from heightStep, so the smaller covers stick
    // out on the right.
    int step = totalWidth / 8;
    int heightStep = totalHeight / 8;
    for (int index = 2; index >= 0; index--) {
      int coverWidth = totalWidth - index * step;
      int coverHeight = totalHeight - index * heightStep;
      FrameLayout frameLayout = new FrameLayout(getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Math.max(0, coverHeight));
      params.width = Math.max(0, coverWidth);
      params.height = Math.max(0, coverHeight);
      coverViews[index] = new QDUIBookCoverView(getContext());
      coverViews[index].setImageResource(R.color.a3b);
      frameLayout.addView(coverViews[index], params);
      frameLayout.setBackgroundResource(R.color.a3b);
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Math.max(0, coverHeight));
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      layoutParams.setMargins(0, 0, (2 - index) * heightStep, 0);
      addView(frameLayout, layoutParams);
    }

    AppMethodBeat.o(13107);
  }

  /**
   * Every cover is full size. Slot 2 is added first at the largest left margin and slot 0 last at
   * margin 0, so slot 0 is on top. With a width of 48 px, step is 12 and the left margins are 24,
   * 12 and 0.
   */
  private void buildLinearLayout() {
    AppMethodBeat.i(13155);
    if (totalWidth <= 0) {
      totalWidth = DensityUtil.dpToPx(50.0F);
    }
    if (totalHeight <= 0) {
      totalHeight = DensityUtil.dpToPx(64.0F);
    }
    int step = totalWidth / 4;
    for (int index = 2; index >= 0; index--) {
      LinearLayout layout = new LinearLayout(getContext());
      layout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Math.max(0, totalHeight));
      params.width = Math.max(0, totalWidth);
      params.height = Math.max(0, totalHeight);
      coverViews[index] = new QDUIBookCoverView(getContext());
      // Slots 0 and 1 get a left-to-right gradient background that shows in their 6dp right
      // padding, over the cover behind them.
      if(index != 2) {
        coverViews[index].setBackgroundResource(R.drawable.ym);
        coverViews[index].setPadding(0,0, DensityUtil.dpToPx(2.0F),0);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ContextCompat.getColor(context, R.color.cx), ContextCompat.getColor(context, R.color.a3b)});
        layout.setBackgroundDrawable(gradientDrawable);
        layout.setPadding(0,0,DensityUtil.dpToPx(6.0F),0);
      }
      layout.addView(coverViews[index], params);
      // marginX is a field, reused here as scratch space for the current slot.
      marginX = step * index;
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Math.max(0, totalHeight));
      layoutParams.setMargins(marginX, 0, 0, 0);
      addView(layout, layoutParams);
    }
    AppMethodBeat.o(13155);
  }

  /**
   * Slots 0 and 1 shrink to totalHeight minus offset, keep their aspect ratio, drop
   * offset/overlapFactor from the top and fade to 80%. Slot 2 is full size at x = wRatioInc and is
   * added last, so it covers both. For example, 48x64 with offset 8 and wRatioInc 6 gives back
   * covers of 42x56 at y 4, with slot 1 at x 48+12-42 = 18.
   */
  private void buildOverlappedLayout() {
    AppMethodBeat.i(13073);
    int offset = context.getResources().getDimensionPixelSize(R.dimen.nw);
    int wRatioInc = context.getResources().getDimensionPixelSize(R.dimen.he);
    for (int index = 0; index < 3; index++) {
      coverViews[index] = new QDUIBookCoverView(getContext());
      int w, h;
      if (index == 0) {
        marginX = 0;
        marginY = offset / overlapFactor;
        h = totalHeight - offset;
        w = totalWidth * h / totalHeight;
        coverViews[index].setAlpha(0.8f);
      } else if (index == 1) {
        marginY = offset / overlapFactor;
        h = totalHeight - offset;
        w = totalWidth * h / totalHeight;
        marginX = totalWidth + wRatioInc * 2 - w;
        coverViews[index].setAlpha(0.8f);
      } else {
        marginX = wRatioInc;
        marginY = 0;
        w = totalWidth;
        h = totalHeight;
      }
      LayoutParams params = new LayoutParams(w, h);
      params.setMargins(marginX, marginY, 0, 0);
    addView(coverViews[index], params);
    }

    AppMethodBeat.o(13073);
  }

  /**
   * Does nothing before the covers are built; otherwise it clears the image loader on each cover's
   * inner image view.
   */
  public void clearCoverImages() {
    AppMethodBeat.i(13263);
    if (coverViews!=null && coverViews.length>0) {
      for (QDUIBookCoverView view : coverViews) {
        if (view.getImageView()==null) {
          continue;
        }
        YWImageLoader.clear(view.getImageView());
      }
    }
    AppMethodBeat.o(13263);
  }

  public void resetOverlapFactor() {
    overlapFactor = 2;
  }

  public void setBookIds(long leftBookId, long middleBookId, long rightBookId) {
    AppMethodBeat.i(13184);
    setBookIds(leftBookId, middleBookId, rightBookId, 0);
    AppMethodBeat.o(13184);
  }

  /**
   * Builds the covers if needed, then loads the screen cover URL of each id into slots 0, 1 and 2
   * with the given corner radius; the three-argument overload passes radius 0.
   */
  public void setBookIds(long leftBookId, long middleBookId, long rightBookId, int radius) {
    AppMethodBeat.i(13191);
    ensureCoverViews();
    setLeftBook(leftBookId, radius);
    setMiddleBook(middleBookId, radius);
    setRightBook(rightBookId, radius);
    AppMethodBeat.o(13191);
  }

  public void setDefaultImages(int defaultLeftDrawable, int defaultMiddleDrawable, int defaultRightDrawable) {
     AppMethodBeat.i(13165);
    ensureCoverViews();
     setDefaultLeftImage(defaultLeftDrawable);
     setDefaultMiddleImage(defaultMiddleDrawable);
     setDefaultRightImage(defaultRightDrawable);
     AppMethodBeat.o(13165);
  }

  /**
   * Only stores the size, so it shapes the covers only when called before the first
   * ensureCoverViews.
   */
  public void setImageSize(int totalWidth, int totalHeight) {
    this.totalWidth = totalWidth;
    this.totalHeight = totalHeight;
  }

  public void setLeftBook(long bookId, int radius) {
    AppMethodBeat.i(13203);
    ensureCoverViews();
    if (coverViews[0] != null) {
      coverViews[0].setWidget(new QDUIBookCoverView.BookInfo2(
              BookCoverUrls.getScreenCoverUrl(bookId),
              1, radius, 1));
    }
    AppMethodBeat.o(13203);
  }

  public void setMiddleBook(long bookId, int radius) {
    AppMethodBeat.i(13213);
    ensureCoverViews();
    if (coverViews[1] != null) {
      coverViews[1].setWidget(new QDUIBookCoverView.BookInfo2(
              BookCoverUrls.getScreenCoverUrl(bookId),
              1, radius, 1));
    }
    AppMethodBeat.o(13213);
  }

  public void setRightBook(long bookId, int radius) {
    AppMethodBeat.i(13221);
    ensureCoverViews();
    if (coverViews[2] != null) {
      coverViews[2].setWidget(new QDUIBookCoverView.BookInfo2(
              BookCoverUrls.getScreenCoverUrl(bookId),
              1, radius, 1));
    }
    AppMethodBeat.o(13221);
  }

  /**
   * Shows a drawable resource directly in slot 0; the middle and right variants below do the same
   * for slots 1 and 2.
   */
  public void setDefaultLeftImage(int defaultDrawable) {
    AppMethodBeat.i(13169);
    ensureCoverViews();
    coverViews[0].setImageResource(defaultDrawable);
    AppMethodBeat.o(13169);
  }

  public void setDefaultMiddleImage(int defaultDrawable) {
    AppMethodBeat.i(13175);
    ensureCoverViews();
    coverViews[1].setImageResource(defaultDrawable);
    AppMethodBeat.o(13175);
  }

  public void setDefaultRightImage(int defaultDrawable) {
    AppMethodBeat.i(13179);
    ensureCoverViews();
    coverViews[2].setImageResource(defaultDrawable);
    AppMethodBeat.o(13179);
  }
}

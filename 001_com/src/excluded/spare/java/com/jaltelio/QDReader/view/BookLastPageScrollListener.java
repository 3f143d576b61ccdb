/*
 * Listens to scroll events of the last page's QDScrollView. onScrolled divides the second position
 * argument by the pixel size of 100 dp and tests whether the result exceeds one half; for example,
 * where 100 dp is 300 px, a value of 160 gives about 0.53.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.widget.QDScrollListener;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;

class BookLastPageScrollListener
  implements QDScrollListener
{
  final BookLastPageView lastPageView;

  BookLastPageScrollListener(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onScrolled(QDScrollView paramQDScrollView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (paramInt2 * 1.0F / DisplayUtil.dip2px(this.lastPageView.activity, 100.0F) > 0.5F) {}
  }
}

/*
 * Base for the app's fragments that ties the user-visible hint to the root view: while a view
 * exists, true shows it (0, View.VISIBLE) and false hides it (8, View.GONE).
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.QDBaseFragment;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BaseFragment
  extends QDBaseFragment
{
  public BaseFragment()
  {
    // Dalvik class-verification workaround
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean paramBoolean)
  {
    super.setUserVisibleHint(paramBoolean);
    // getView returns null before onCreateView and after the view is destroyed, and in that case
    // visibility is left as it is.
    if (getView() != null) {
      getView().setVisibility(paramBoolean ? 0 : 8);
    }
  }
}

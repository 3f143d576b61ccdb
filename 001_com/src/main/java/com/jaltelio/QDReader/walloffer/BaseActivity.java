/*
 * Shared base for the offer-wall screens. onCreate locks portrait orientation, may make the status
 * bar translucent and tint it, and attaches a left-edge swipe gesture through Slidr. onResume adds
 * or removes a dark mask over the window according to the global night mode. getResources is
 * overridden, so resource lookups made through this activity, including the tint color read in
 * onCreate, use a default Configuration. Subclasses call super.onCreate before setContentView;
 * lockSwipeBack only takes effect once onCreate has attached the swipe helper.
 */
package com.jaltelio.QDReader.walloffer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.components.Analytics;
import com.jaltelio.QDReader.components.PageName;
import com.jaltelio.QDReader.activityoptions.ActivityStack;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DpUtil;
import com.jaltelio.QDReader.core.util.StatusBarTintManager;
import com.jaltelio.QDReader.walloffer.widget.slidr.Slidr;
import com.jaltelio.QDReader.walloffer.widget.slidr.SlidrConfigBuilder;
import com.jaltelio.QDReader.walloffer.widget.slidr.SlidrInterface;
import com.jaltelio.QDReader.walloffer.widget.slidr.SlidrListener;
import com.jaltelio.QDReader.walloffer.widget.slidr.SlidrPosition;

public class BaseActivity extends FragmentActivity {
  protected StatusBarTintManager tintManager;
  SlidrInterface swipeHelper;
  /**
   * The listener is built with this activity and handed to the Slidr config in onCreate.
   */
  SlidrListener swipeListener = new BaseSwipeListener(this);
  /**
   * Refreshed from QDThemeManager on every onResume; 1 is the only value that shows the mask.
   */
  public int nightMode;
  /**
   * Created lazily on the first night-mode resume and reused afterwards, so it is attached and
   * detached rather than recreated.
   */
  private View maskView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Requested before super.onCreate so the window starts in portrait.
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    // 设置顶部状态栏自定义颜色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (isStatusBarTintEnabled()) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // ORs the flag into the existing flags so other window flags stay set.
        winParams.flags |= bits;
        win.setAttributes(winParams);

        if (tintManager != null) {
          tintManager.setTintEnabled(true);
        }

        // A new manager is created on each onCreate and replaces any earlier reference.
        tintManager = new StatusBarTintManager(this);
        tintManager.setTintColor(getResources().getColor(ColorRes.statusBar));
        tintManager.setTintEnabled(true);
      }
    }

    // The edge size given to Slidr is 32 dp converted to pixels for this screen's density.
    swipeHelper = Slidr.attach(this, new SlidrConfigBuilder().position(SlidrPosition.LEFT)
      .listener(swipeListener).enable().edgeSize(DpUtil.dpToPx(this, 32.0F)).build());

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes this activity from the shared ActivityStack once the platform teardown has run.
    ActivityStack.getInstance().pop(this);
  }

  /**
   * Tint is skipped only when the application-level theme equals ThemeConstants.NO_TINT_THEME; if
   * the package lookup throws, the catch returns true so tint stays on.
   */
  private boolean isStatusBarTintEnabled() {
    try {
      PackageManager pm = getPackageManager();
      PackageInfo packageInfo =
        pm.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
      return packageInfo.applicationInfo.theme != ThemeConstants.NO_TINT_THEME;
    } catch (Exception ex) {
      return true;
    }
  }

  @Override
  public Resources getResources() {
    Resources res = null;
    try {
      res = super.getResources();
      // setToDefaults resets values such as fontScale to 1, and updateConfiguration applies that
      // to the Resources on every call, so lookups ignore the device's own font scale.
      Configuration config = new Configuration();
      config.setToDefaults();
      res.updateConfiguration(config, res.getDisplayMetrics());
    } catch (Exception e) {
      e.printStackTrace();
      // On failure the superclass Resources are returned without the default configuration
      // applied.
      res = super.getResources();
    }
    return res;
  }

  @Override
  protected void onResume() {
    super.onResume();

    nightMode = QDThemeManager.getNightMode();
    int mode = nightMode;
    ViewGroup parent = (ViewGroup) getWindow().getDecorView();
    if (mode == 1) {
      if (maskView == null) {
        maskView = new View(this);
        maskView.setBackgroundColor(0xB6000000);
      }
      // Checking the parent keeps a second resume from adding the same view again, which
      // ViewGroup.addView rejects with an IllegalStateException.
      if (maskView.getParent() == null) {
        parent.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      }
    } else {
      // Nothing happens when the mask was never created, and removeView does nothing when the mask
      // is not currently a child.
      if (maskView != null) {
        parent.removeView(maskView);
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Logs the four values joined by commas, then forwards the same arguments to Analytics.report; a
   * null page argument throws on toString before anything is reported.
   */
  public static void reportEvent(PageName fromPage2, PageName toPage2, String action1,
      String action2) {
    // collect data....
    Logger.d(
      fromPage2.toString() + "," + toPage2.toString() + "," + action1 + "," + action2);
    Analytics.report(fromPage2, toPage2, action1, action2);
  }

  public final void lockSwipeBack() {
    // swipeHelper is null until onCreate attaches Slidr, so calling this earlier has no effect.
    if (swipeHelper != null) {
      swipeHelper.lock();
    }
  }
}

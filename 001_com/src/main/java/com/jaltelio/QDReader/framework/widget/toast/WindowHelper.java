/*
 * Tracks the app's live activities so toast code can reach a WindowManager, and dismisses a bound
 * ToastHandler when any activity pauses. The single instance registers itself for activity
 * lifecycle callbacks on the first getInstance call. From then on the create and destroy callbacks
 * keep mActivityList in creation order, and getWindowManager uses the last entry's window service.
 */
package com.jaltelio.QDReader.framework.widget.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

@TargetApi(19)
final class WindowHelper
  implements Application.ActivityLifecycleCallbacks
{
  private static WindowHelper sInstance = null;
  private final ArrayList<Activity> mActivityList = new ArrayList<Activity>();
  private ToastHandler mToastHandler;

  private WindowHelper()
  {
    if (Boolean.FALSE)
    {
      System.out.println(Predicate.class);
    }
  }

  static WindowHelper getInstance(Application application)
  {
    // Only the first call registers the callbacks, and later calls ignore their application
    // argument. Activities created before that first call never enter the list.
    if (sInstance == null)
      synchronized (WindowHelper.class)
      {
        if (sInstance == null)
        {
          sInstance = new WindowHelper();
          application.registerActivityLifecycleCallbacks(sInstance);
        }
      }
    return sInstance;
  }

  void bindToastHelper(ToastHandler toastHandler)
  {
    this.mToastHandler = toastHandler;
  }

  WindowManager getWindowManager()
    throws NullPointerException
  {
    // Throws NullPointerException when no tracked activity is alive, so callers have to handle it.
    Activity activity = getTopActivity();
    if (activity == null)
      throw new NullPointerException();
    return (WindowManager)activity.getSystemService("window");
  }

  private Activity getTopActivity()
  {
    Activity activity = null;
    if (mActivityList.size() > 0)
      activity = mActivityList.get(-1 + mActivityList.size());
    return activity;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle)
  {
    this.mActivityList.add(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity)
  {
    this.mActivityList.remove(activity);
  }

  @Override
  public void onActivityPaused(Activity activity)
  {
    // A pause of any activity dismisses the bound handler once and unbinds it; bindToastHelper has
    // to be called again for the next toast.
    if (this.mToastHandler != null)
    {
      this.mToastHandler.dismiss();
      this.mToastHandler = null;
    }
  }

  @Override
  public void onActivityResumed(Activity activity)
  {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
  {
  }

  @Override
  public void onActivityStarted(Activity activity)
  {
  }

  @Override
  public void onActivityStopped(Activity activity)
  {
  }
}

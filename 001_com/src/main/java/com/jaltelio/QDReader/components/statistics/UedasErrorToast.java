/*
 * Runnable that shows a long Toast with fixed error text on the application context;
 * UedasNewsManager posts it to its main-thread handler when a debug build finds a malformed upload
 * file.
 */
package com.jaltelio.QDReader.components.statistics;

import android.widget.Toast;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class UedasErrorToast
  implements Runnable
{
  final UedasNewsManager manager;

  UedasErrorToast(UedasNewsManager manager)
  {
    this.manager = manager;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public void run()
  {
    Toast.makeText(ApplicationContext.getInstance(), "CmfutrackerError(快去找开发的麻烦~)", Toast.LENGTH_LONG).show();
  }
}

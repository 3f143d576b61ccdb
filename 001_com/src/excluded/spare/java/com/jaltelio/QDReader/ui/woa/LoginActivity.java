/*
 * Forwards to LoginPopupwindowActivity by reusing the incoming Intent, so its extras carry over,
 * then finishes itself so it leaves no screen behind.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.BaseActivity;

public class LoginActivity extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    intent.setClass(this, LoginPopupwindowActivity.class);
    startActivity(intent);
    finish();
  }
}

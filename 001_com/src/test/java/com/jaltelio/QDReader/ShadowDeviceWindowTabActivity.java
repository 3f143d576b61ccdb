package com.jaltelio.QDReader;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * StartTest.ShadowDeviceWindowActivity for TabActivity screens: Robolectric's own TabActivity shadow is not a
 * ShadowDeviceWindowActivity, so Activity.getWindow() could not be answered by it for them.
 */
@Implements(TabActivity.class)
public class ShadowDeviceWindowTabActivity extends StartTest.ShadowDeviceWindowActivity {
}

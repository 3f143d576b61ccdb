/*
 * Declares an activity that adds no fields or methods to BaseActivity, inheriting all its
 * behavior.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class V5ShowBookActivity extends BaseActivity {
}

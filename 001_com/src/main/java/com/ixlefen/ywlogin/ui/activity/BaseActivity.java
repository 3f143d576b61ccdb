package com.ixlefen.ywlogin.ui.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the sign-in SDK's screens (the teenager-mode screens through TeenagerBaseActivity, and
 * the login screens LoginModel works for).
 */
public class BaseActivity extends FragmentActivity {
}

package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class UserChangePasswordActivity extends BaseActivity {
}

package com.jaltelio.QDReader;

public class UserChangePasswordActivity extends BaseActivity {
}

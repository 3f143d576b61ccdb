package com.jaltelio.QDReader;

public class UserBindMobileActivity extends BaseActivity {
}

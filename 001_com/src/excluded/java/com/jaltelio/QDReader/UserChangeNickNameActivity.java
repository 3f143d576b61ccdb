package com.jaltelio.QDReader;

public class UserChangeNickNameActivity extends BaseActivity {
}

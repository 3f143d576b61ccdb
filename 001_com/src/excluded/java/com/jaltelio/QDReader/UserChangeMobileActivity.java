package com.jaltelio.QDReader;

public class UserChangeMobileActivity extends BaseActivity {
}

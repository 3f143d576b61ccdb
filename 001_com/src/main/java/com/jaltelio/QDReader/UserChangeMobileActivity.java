package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class UserChangeMobileActivity extends BaseActivity {
}

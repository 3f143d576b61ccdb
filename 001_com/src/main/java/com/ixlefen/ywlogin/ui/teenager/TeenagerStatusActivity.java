/*
 * Activity for the teenager-mode status screen, holding a TeenagerConfig, title and description
 * TextViews and two button TextViews. It handles its own clicks, and onNewIntent lets an already
 * running instance receive a new Intent. Every method is native, and refreshView takes an int
 * state.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import shellsuperv.vmppro;

/**
 * 主要显示模式或者自己设置的模式
 */
public class TeenagerStatusActivity extends TeenagerBaseActivity implements View.OnClickListener {

    private TeenagerConfig teenagerConfig;
    private TextView titleTv;
    private TextView descTv;
    private TextView changePwdBtn;
    private TextView btn;

    static {
        // Seven vmppro.init calls run at class initialization, before any native method of this
        // activity.
        vmppro.init(3366);
        vmppro.init(3365);
        vmppro.init(3364);
        vmppro.init(3363);
        vmppro.init(3362);
        vmppro.init(3361);
        vmppro.init(3360);
    }

    public static native void start(final Activity activity, final TeenagerConfig teenagerConfig);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onClick(View v);

    @Override
    public native void onBackPressed();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    @Override
    protected native void onNewIntent(Intent intent);

    private native void refreshView(int currState);
}

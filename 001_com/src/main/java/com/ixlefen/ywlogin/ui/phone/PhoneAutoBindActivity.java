/*
 * Screen that asks the user whether to agree to binding a phone, built on TeenagerBaseActivity and
 * acting as its own click listener. Setup, the initial request, the auto-bind action, app icon
 * display, back press and focus changes are all native methods. The class has no fields.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixlefen.ywlogin.ui.teenager.TeenagerBaseActivity;

import shellsuperv.vmppro;

/**
 * 手机绑定 提示界面： 是否同意绑定的页面
 */
public class PhoneAutoBindActivity extends TeenagerBaseActivity implements View.OnClickListener {

    static {
        vmppro.init(1622);
        vmppro.init(1621);
        vmppro.init(1620);
        vmppro.init(1619);
        vmppro.init(1618);
        vmppro.init(1617);
        vmppro.init(1616);
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);



    private native void initRequest();


    private native void onAutoBindPhone();

    @Override
    public native void onClick(View view);

    /**
     * 显示应用的图标
     */

    private native void showAppIcon(ImageView appIcon);

    @Override
    public native void onBackPressed();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

}

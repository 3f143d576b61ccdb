/*
 * Activity for choosing a phone area code, built on TeenagerBaseActivity. It handles taps on list
 * rows itself through onItemClick, and it holds a PhoneAreaAdapter for that list. Setup, data
 * loading, exit, back press and focus changes are native methods. The two static _access methods
 * give the nested classes a way to reach the activity's private members.
 */
package com.ixlefen.ywlogin.ui.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlefen.ywlogin.ui.teenager.TeenagerBaseActivity;

import shellsuperv.vmppro;

/**
 * 选择手机区号
 */
public class PhoneAreaActivity extends TeenagerBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Adapter behind the area list. Classes outside the activity read it through _access$100.
     */
    private PhoneAreaAdapter phoneAreaAdapter;

    static {
        vmppro.init(1658);
        vmppro.init(1657);
        vmppro.init(1656);
        vmppro.init(1655);
        vmppro.init(1654);
        vmppro.init(1653);
        vmppro.init(1652);
        vmppro.init(1651);
    }

    static native void _access$000(PhoneAreaActivity activity);

    static native PhoneAreaAdapter _access$100(PhoneAreaActivity activity);

    @Override
    protected native void onCreate(Bundle savedInstanceState);


    private native void exitPage();


    private native void requestData();


    @Override
    public native void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public native void onBackPressed();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);
}

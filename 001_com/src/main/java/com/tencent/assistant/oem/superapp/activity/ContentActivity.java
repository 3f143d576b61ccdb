/*
 * Hosts one ContentComponent, chosen by the content_type intent extra, and forwards the activity
 * lifecycle to it: create after setContentView, then resume, pause and destroy.
 */
package com.tencent.assistant.oem.superapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.assistant.download.DownloadCenterComponent;
import com.tencent.assistant.oem.superapp.component.base.ContentComponent;

/**
 * 承载内容组件的Activity，根据 content_type 创建对应的组件。
 */
public class ContentActivity extends Activity
{
    private ContentComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which is DOWNLAODCENTER's ordinal.
        int type = getIntent().getIntExtra("content_type", 0);
        
        component = createComponent(type);
        if(component == null) {
            // An unmatched type closes the activity, so onDestroy follows without onResume or
            // onPause.
            finish();
        } else {
            setContentView(component, new ViewGroup.LayoutParams(-1, -1));
            component.create();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        component.resume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        component.pause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // finish() 在 onCreate 中调用时组件为空
        if (component != null) {
            component.destroy();
        }
    }
    
    private ContentComponent createComponent(int type) {
        // Types are matched by enum ordinal, so reordering ContentType changes which integer
        // selects each component.
        if(type == ContentType.DOWNLAODCENTER.ordinal()) {
            return new DownloadCenterComponent(this, this);
        }
        return null;
    }
}

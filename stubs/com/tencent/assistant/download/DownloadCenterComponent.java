// Stand-in for the download centre page of the Tencent app-store "super app" SDK (not served). Such
// a download/ad service is not rebuilt: the SDK never starts a download here, so the page shows
// that its list is empty.
package com.tencent.assistant.download;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.assistant.oem.superapp.component.base.ContentComponent;

public class DownloadCenterComponent extends ContentComponent {

    public DownloadCenterComponent(Context context, Activity activity) {
        super(context);
    }

    @Override
    public void create() {
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无下载任务");
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}

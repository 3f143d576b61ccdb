// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): the layout a native ad is shown in.
package com.qq.e.tg.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

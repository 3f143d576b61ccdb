// The live-show module's gift count widget: shows the running count of a multi-gift as "x N" (the
// module's own number art is not in this build).
package com.qq.reader.liveshow.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MultiClickNumberWidget extends TextView {

    public MultiClickNumberWidget(Context context) {
        super(context);
    }

    public MultiClickNumberWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        setText("x" + count);
    }
}

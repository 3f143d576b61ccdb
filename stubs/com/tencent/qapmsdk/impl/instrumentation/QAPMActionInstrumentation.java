// Stand-in for the Tencent QAPM performance-monitor SDK (com.tencent.qapmsdk; its report server
// cannot be had here): marks the start and end of a click's handling. With
// nothing to report to, the marks are not kept.
package com.tencent.qapmsdk.impl.instrumentation;

import android.view.View;

public final class QAPMActionInstrumentation {

    private QAPMActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object handler) {
    }

    public static void onClickEventExit() {
    }
}

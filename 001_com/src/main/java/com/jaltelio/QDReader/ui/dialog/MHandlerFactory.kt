package com.jaltelio.QDReader.ui.dialog

import android.os.Handler

// 创建绑定当前线程Looper的Handler
internal val mHandlerFactory = {
    Handler()
}

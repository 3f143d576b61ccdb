/*
 * Serves as a ResultCallback for a check-in action. It holds the CheckInManager and
 * CheckInActionListener given to its constructor in final fields. Both onSuccess and onError
 * receive the QDHttpResp and are native overrides, set up by the two vmppro.init calls of the
 * static block.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

/**
 * 打卡动作回调
 */
class CheckInActionCallback extends ResultCallback {
    final CheckInManager manager;
    final CheckInManager.CheckInActionListener listener;

    // 注册本地方法
    static {
        vmppro.init(69);
        vmppro.init(68);
    }

    CheckInActionCallback(CheckInManager manager, CheckInManager.CheckInActionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    native public void onSuccess(QDHttpResp response);

    @Override
    native public void onError(QDHttpResp response);

}

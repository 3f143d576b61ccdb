/*
 * Serves as a ResultCallback for the check-in request. It holds the CheckInManager and
 * CheckInListener passed to its constructor in final fields. beforeSuccess, onSuccess and onError
 * each receive the QDHttpResp and are all native overrides, preceded by three vmppro.init calls at
 * class initialization.
 */
package com.jaltelio.QDReader.component.api;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;

import shellsuperv.vmppro;

// 请求签到回调
class CheckInRequestCallback extends ResultCallback {
    final CheckInManager manager;
    final CheckInManager.CheckInListener listener;

    // 注册本地方法
    static {
        vmppro.init(88);
        vmppro.init(87);
        vmppro.init(86);
    }

    CheckInRequestCallback(CheckInManager manager, CheckInManager.CheckInListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    native public void onSuccess(QDHttpResp response);

    @Override
    native public void onError(QDHttpResp response);

    @Override
    native public void beforeSuccess(QDHttpResp response);
}

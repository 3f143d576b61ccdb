/*
 * Enumerates the event kinds passed to message handlers, with Others as the catch-all kind; the
 * private allEvents array repeats every constant in declaration order.
 */
package com.alipay.test.ui.core;

public enum EventObject {
    OnCreate,

    OnResume,

    OnPause,

    OnDestroy,

    OnException,

    OnDialogShown,

    OnAbort,

    OnPopupWindowShown,

    OnToastShown,

    OnResponse,

    Others;

    //定义所有已有事件表
    private static final EventObject[] allEvents = {
            OnCreate,
            OnResume,
            OnPause,
            OnDestroy,
            OnException,
            OnDialogShown,
            OnAbort,
            OnPopupWindowShown,
            OnToastShown,
            OnResponse,
            Others
    };
}

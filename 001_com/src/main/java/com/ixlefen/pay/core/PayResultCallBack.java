package com.ixlefen.pay.core;

import com.ixlefen.pay.core.entity.PayResultItem;

/**
 * Answer to an order query or confirmation: the order's state, or the reason it could not be
 * had.
 */
public interface PayResultCallBack {

    void onSuccess(int statusCode, PayResultItem payResultItem);

    void onError(int code, String message);
}

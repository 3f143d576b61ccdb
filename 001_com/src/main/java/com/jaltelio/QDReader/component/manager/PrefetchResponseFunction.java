/*
 * An RxJava Function that casts each emitted item to ServerResponse and hands it to
 * CheckInManager.onCheckInData. It then returns the same object, so the stream carries it on.
 */
package com.jaltelio.QDReader.component.manager;

import com.jaltelio.QDReader.repository.entity.ServerResponse;

import io.reactivex.functions.Function;

public final class PrefetchResponseFunction implements Function {
    public final CheckInManager target;

    public PrefetchResponseFunction(CheckInManager checkInManager) {
        this.target = checkInManager;
    }

    @Override
    public final Object apply(Object o) {
        CheckInManager target = this.target;
        ServerResponse response = (ServerResponse) o;
        target.onCheckInData(response);
        return response;
    }
}

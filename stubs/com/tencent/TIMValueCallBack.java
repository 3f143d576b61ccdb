// Stand-in for the Tencent IM (TIM) SDK, old package com.tencent (its IM server cannot be had
// here): receives the result of an IM call.
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T result);
}

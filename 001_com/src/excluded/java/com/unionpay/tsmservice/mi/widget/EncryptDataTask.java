/*
 * Wraps the keyboard's password encryption in a FutureTask whose String result is the encrypted
 * data. requestEncryptData sends the PAN and encrypt type to the keyboard's TSM service, passing a
 * callback that holds the task; awaitResult blocks until the task completes.
 */
package com.unionpay.tsmservice.mi.widget;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 封装对密码加密的异步任务
 */
final class EncryptDataTask extends FutureTask<String> {

    /**
     * Source of the encrypt type and TSM service used by requestEncryptData.
     */
    final UPSaftyKeyboard keyboard;

    public EncryptDataTask(UPSaftyKeyboard keyBoard) {
        // 表示一个可以取消的异步运算。
        // 它有启动和取消运算、查询运算是否完成和取回运算结果等方法。 只有当运算完成的时候才能取回结果，如果运算尚未完成，则get方法将阻塞。
        super(new EncryptDataCallable(keyBoard));
        keyboard = keyBoard;
    }


    // 等待加密结果，超时或出错时返回空字符串，并取消任务
    String awaitResult(TimeUnit unit) {
        try {
            // Waits 2000 of the given unit, for example two seconds when MILLISECONDS is passed.
            return get(2000L, unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        } catch (TimeoutException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path; cancelling an already completed task has no effect.
            cancel(true);
        }
    }

    // 向TSM服务请求加密数据，远程调用失败时以空字符串结束任务
    static void requestEncryptData(EncryptDataTask task, String pan) {
        GetEncryptDataRequestParams params = new GetEncryptDataRequestParams();
        params.setPan(pan);
        params.setType(task.keyboard.encryptType);
        EncryptDataCallback callback = new EncryptDataCallback(task);
        try {
            task.keyboard.tsmService.getEncryptData(params, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Completing the task here releases threads blocked in awaitResult with an empty
            // result rather than letting them time out.
            task.set("");
        }
    }
}

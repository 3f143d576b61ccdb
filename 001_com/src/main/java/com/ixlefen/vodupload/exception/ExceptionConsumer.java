/*
 * Base RxJava error consumer that routes a Throwable to one overridable hook by its kind.
 * Non-Exception throwables go to onError. ServerException goes first to handleAuthException and
 * then to onServerError. Every other Exception is mapped by ExceptionHandler to a NetException and
 * passed to onNetError. Subclasses must supply onServerError.
 */
package com.ixlefen.vodupload.exception;

import com.ixlefen.vodupload.entity.ServerException;

import io.reactivex.functions.Consumer;

public abstract class ExceptionConsumer implements Consumer<Throwable> {

    public abstract void onServerError(ServerException serverException);

    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Each code, listed or not, ends in the same stack-trace print; overriding this method is how
     * callers react per code.
     */
    public void onNetError(ExceptionHandler.NetException netException) {
        switch (netException.code) {
            case 1000: // 未知错误
                netException.printStackTrace();
                break;
            case 1001: // 解析错误
                netException.printStackTrace();
                break;
            case 1006: // 无网络连接
                netException.printStackTrace();
                break;
            default:
                netException.printStackTrace();
                break;
        }
    }

    /**
     * The order of the checks matters: ServerException is tested before the general mapping.
     * Otherwise it would be mapped to a NetException with code 1000. toNetException always returns
     * a new instance, so each remaining Exception reaches onNetError.
     */
    @Override
    public void accept(Throwable throwable) throws Exception {
        if (throwable instanceof Exception == false) {
            onError(throwable);
            return;
        }
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            if (handleAuthException(serverException) == false) {
                onServerError(serverException);
            }
            return;
        }
        ExceptionHandler.NetException netException = ExceptionHandler.toNetException(throwable);
        if (netException instanceof ExceptionHandler.NetException) {
            onNetError(netException);
        }
    }

    /**
     * Returning true consumes the server error and skips onServerError; the default false always
     * passes it on.
     */
    public  boolean handleAuthException(ServerException serverException){
        //自行实现
        return false;
    }
}

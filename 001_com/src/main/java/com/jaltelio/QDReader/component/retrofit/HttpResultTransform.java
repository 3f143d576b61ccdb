/*
 * An RxJava Function that unwraps a ServerResponse. On success it returns the response data.
 * Otherwise it throws an Exception whose message ErrorCode builds from the response code and
 * message, which sends the stream to onError.
 */
package com.jaltelio.QDReader.component.retrofit;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.functions.Function;

public class HttpResultTransform<T> implements Function<ServerResponse<T>, T> {
    @Override
    public T apply(ServerResponse<T> serverResponse) throws Exception {
        AppMethodBeat.i(125344);
        if (serverResponse.isSuccess()) {
            T data = serverResponse.getData();
            AppMethodBeat.o(125344);
            return data;
        }
        int code = serverResponse.getCode();
        String message = serverResponse.getMessage();
        // The numeric code survives only inside the message text; use a custom exception if
        // callers need it separately.
        Exception exception = new Exception(ErrorCode.getErrorMessage(code, message));
        AppMethodBeat.o(125344);
        throw exception;
    }
}

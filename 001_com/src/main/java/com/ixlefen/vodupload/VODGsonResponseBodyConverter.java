/*
 * Retrofit response converter that reads the whole body as text, first parses it as a
 * BaseResponseBean to check its code, and throws ServerException with the server's code and
 * message when that code is non-zero. Otherwise it parses the same text again into the requested
 * type, and the body is closed in every case.
 */
package com.ixlefen.vodupload;

import com.google.gson.Gson;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.vodupload.entity.BaseResponseBean;
import com.ixlefen.vodupload.entity.ServerException;
import com.ixlefen.vodupload.internal.Logger;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class VODGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = VODGsonResponseBodyConverter.class.getName();
    private static final Logger LOG = new Logger(TAG);

    private final Gson gson;
    private final Type type;

    VODGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        AppMethodBeat.i(41576);
        // string() consumes the body stream, so the text is kept once and parsed twice rather than
        // read again.
        String response = body.string();
        LOG.logError("response =" + response);
        try {
            BaseResponseBean baseResponse = gson.fromJson(response,BaseResponseBean.class);
            int code = baseResponse.getCode();
            if (code != 0) {
                AppMethodBeat.o(41576);
                throw new ServerException(baseResponse.getCode(), baseResponse.getMessage());
            }
            return gson.fromJson(response,type);
        } finally {
            body.close();
            AppMethodBeat.o(41576);
        }
    }
}

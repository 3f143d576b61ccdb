package com.jaltelio.QDReader.core.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A GET of an image (QDHttp.getBitmap): the answer is decoded into the response's bitmap. With
 * verifyResponse (setCheckNetBitmap) set, only an image/* answer is decoded.
 */
class SimpleGetRequest extends BaseHttpRequest {

    SimpleGetRequest(String url, String contextKey, QDHttpCallback callback, RequestFlags flags) {
        super(url, contextKey, callback, flags);
    }

    @Override
    Request.Builder buildRequest(String url) {
        return new Request.Builder().url(url).get();
    }

    @Override
    QDHttpResp readResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return new QDHttpResp(false, -10007);
        }
        try {
            if (!response.isSuccessful()) {
                return new QDHttpResp(false, response.code());
            }
            if (flags.verifyResponse && (body.contentType() == null || !"image".equals(body.contentType().type()))) {
                return new QDHttpResp(false, response.code());
            }
            byte[] bytes = body.bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            QDHttpResp resp = new QDHttpResp(bitmap != null, bitmap, url);
            resp.errorCode = response.code();
            resp.response = response;
            return resp;
        } finally {
            body.close();
        }
    }
}

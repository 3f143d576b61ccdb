package com.jaltelio.QDReader.core.network;

import com.jaltelio.QDReader.core.log.QDLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns an OkHttp response, or the IOException of a failed call, into a QDHttpResp.
 * A response keeps its HTTP status as errorCode; a failure gets one of the negative ErrorCode
 * values (-10000 read timeout, -10001 connect timeout, -10003 encoding, -10004 no connection,
 * -10007 no body).
 */
final class HttpResponseFactory {

    private HttpResponseFactory() {
    }

    static QDHttpResp fromResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        QDHttpResp resp;
        if (body == null) {
            resp = new QDHttpResp(false, -10007);
        } else {
            try {
                String data = body.string();
                Date date = response.headers().getDate("Date");
                resp = new QDHttpResp(response.isSuccessful(), response.code(), data.length(), data,
                        date == null ? -1 : date.getTime());
            } finally {
                body.close();
            }
        }
        resp.response = response;
        return resp;
    }

    static QDHttpResp fromException(Exception e) {
        int code;
        if (e instanceof SocketTimeoutException) {
            code = (e.getMessage() != null && e.getMessage().contains("connect")) ? -10001 : -10000;
        } else if (e instanceof UnsupportedEncodingException) {
            code = -10003;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            code = -10004;
        } else {
            QDLog.exception(e);
            code = -10004;
        }
        return new QDHttpResp(false, code);
    }
}

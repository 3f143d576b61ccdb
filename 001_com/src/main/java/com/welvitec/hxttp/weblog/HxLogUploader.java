package com.welvitec.hxttp.weblog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Sends log lines to a web-log server over one WebSocket. connect replaces any earlier
 * connection; getStatus tells how the current one stands.
 */
public class HxLogUploader {
    public static final String STATUS_IDLE = "not connected";
    public static final String STATUS_CONNECTING = "connecting";
    public static final String STATUS_CONNECTED = "connected";
    public static final String STATUS_CLOSED = "closed";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
    private static WebSocket webSocket;
    private static volatile String status = STATUS_IDLE;

    public static synchronized void connect(String url) {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            status = "failed: " + e.getMessage();
            return;
        }
        status = STATUS_CONNECTING;
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (ws == webSocket) {
                    status = STATUS_CONNECTED;
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws == webSocket) {
                    status = STATUS_CLOSED;
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (ws == webSocket) {
                    status = "failed: " + t.getMessage();
                }
            }
        });
    }

    /**
     * Returns false when there is no open connection to send on.
     */
    public static synchronized boolean send(String msg) {
        if (webSocket == null || !STATUS_CONNECTED.equals(status) || msg == null) {
            return false;
        }
        return webSocket.send(msg);
    }

    /**
     * Ends the current connection, if any.
     */
    public static synchronized void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
            status = STATUS_CLOSED;
        }
    }

    public static String getStatus() {
        return status;
    }
}

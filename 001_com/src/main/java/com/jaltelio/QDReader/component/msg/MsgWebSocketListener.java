/*
 * Receives OkHttp WebSocket events on behalf of MsgSocketManager and sends text frames over the
 * socket it is given. Non-empty text frames are forwarded to the manager's onReceive, and an open
 * socket resets the manager's state. Failures go to the optional FailureCallback, while binary
 * frames and close events only reach the base class or the log. setWebSocket must be called before
 * sendText can send anything.
 */
package com.jaltelio.QDReader.component.msg;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class MsgWebSocketListener extends WebSocketListener {
    private FailureCallback failureCallback;
    private MsgSocketManager msgConnection;
    /**
     * Package-private and set through setWebSocket; while it is null, sendText returns false.
     */
    WebSocket webSocket;

    public MsgWebSocketListener(MsgSocketManager msgSocketManager) {
        this.msgConnection = msgSocketManager;
    }

    public void dispatchMessage(String text) {
        AppMethodBeat.i(111212);
        if (this.msgConnection != null) {
            this.msgConnection.onReceive(text);
        }
        AppMethodBeat.o(111212);
    }

    /**
     * Returns false for null or empty text, for a missing socket, or when send throws. True means
     * only that send returned without throwing.
     */
    public boolean sendText(String msg) {
        AppMethodBeat.i(111208);
        if (TextUtils.isEmpty(msg)) {
            Logger.d("QDMSG", "sendMsg is null");
            AppMethodBeat.o(111208);
            return false;
        } else if (this.webSocket == null) {
            Logger.d("QDMSG", "webSocket is null");
            AppMethodBeat.o(111208);
            return false;
        } else {
            try {
                this.webSocket.send(msg);
                AppMethodBeat.o(111208);
                return true;
            } catch (Exception ex) {
                Logger.d("QDMSG", "send error -> " + ex.getMessage());
                AppMethodBeat.o(111208);
                return false;
            }
        }
    }

    public void setFailureCallback(FailureCallback callback) {
        this.failureCallback = callback;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
        AppMethodBeat.i(111197);
        super.onClosed(webSocket, code, reason);
        Logger.e("QDMSG", "onClose" + code + "," + reason);
        AppMethodBeat.o(111197);
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
        AppMethodBeat.i(111196);
        super.onClosing(webSocket, code, reason);
        AppMethodBeat.o(111196);
    }

    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        AppMethodBeat.i(111201);
        super.onFailure(webSocket, t, response);
        Logger.e("QDMSG", "onError" + t.getMessage());
        // Without a FailureCallback set, a failure is only logged.
        if (this.failureCallback != null) {
            this.failureCallback.onFailure(webSocket, t, response);
        }
        AppMethodBeat.o(111201);
    }

    public void onMessage(WebSocket webSocket, String text) {
        AppMethodBeat.i(111191);
        super.onMessage(webSocket, text);
        // Empty frames are dropped here and never reach the manager.
        if (TextUtils.isEmpty(text)) {
            Logger.d("QDMSG", "onMessage is null");
            AppMethodBeat.o(111191);
            return;
        }
        Logger.d("QDMSG", "onMessage -> " + text);
        dispatchMessage(text);
        AppMethodBeat.o(111191);
    }

    public void onOpen(WebSocket webSocket, Response response) {
        AppMethodBeat.i(111189);
        super.onOpen(webSocket, response);
        // Each successful open resets the manager's state.
        if (this.msgConnection != null) {
            this.msgConnection.resetState();
        }
        AppMethodBeat.o(111189);
    }

    /**
     * Binary frames are not forwarded to the manager.
     */
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        AppMethodBeat.i(111195);
        super.onMessage(webSocket, bytes);
        AppMethodBeat.o(111195);
    }

    /**
     * Lets the owner react to socket failures; it receives the same arguments that OkHttp passes
     * to onFailure.
     */
    public interface FailureCallback {
        void onFailure(WebSocket webSocket, Throwable th, Response response);
    }
}

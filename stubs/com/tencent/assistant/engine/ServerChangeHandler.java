// Stand-in for the server-switch handler of the Tencent app-store "super app" SDK (not served),
// which its GlobalManager runs when the server type changes; the SDK's servers cannot be had, so
// there is nothing to redo.
package com.tencent.assistant.engine;

public final class ServerChangeHandler {

    public void handle() {
    }
}

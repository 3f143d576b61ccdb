// Stand-in for the app-store "super app" SDK's protocol struct SuperAppSDK.Banner (not served): the
// big picture of a store dialog, by its image address. The server cannot be had here, so it is
// never read from the wire.
package com.tencent.assistant.protocol.jce.SuperAppSDK;

public final class Banner {
    public String url = "";
}

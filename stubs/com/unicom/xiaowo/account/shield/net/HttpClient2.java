// Stand-in for the China Unicom one-tap sign-in SDK's HTTP client (not served; a sign-in service,
// not rebuilt). The SDK's sign-in server cannot be had here, so every request fails with an
// IOException and nobody is signed in.
package com.unicom.xiaowo.account.shield.net;

import android.net.Network;

import java.io.IOException;
import java.util.HashMap;

public class HttpClient2 {

    public String request(String url, String body, HashMap<String, String> params) throws IOException {
        throw new IOException("sign-in server not available: " + url);
    }

    public String requestOnNetwork(String url, HashMap<String, String> headers, Network network) throws IOException {
        throw new IOException("sign-in server not available: " + url);
    }
}

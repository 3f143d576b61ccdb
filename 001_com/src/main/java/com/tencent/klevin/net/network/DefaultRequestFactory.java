/*
 * Factory whose createRequest returns a new HttpRequestImpl on every call, so callers never share
 * headers, method or a running call.
 */
package com.tencent.klevin.net.network;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DefaultRequestFactory implements DownloadStorage {

    @Override
    public HttpRequest createRequest() {
        AppMethodBeat.i(80293);
        HttpRequest httpRequest = new HttpRequestImpl();
        AppMethodBeat.o(80293);
        return httpRequest;
    }
}

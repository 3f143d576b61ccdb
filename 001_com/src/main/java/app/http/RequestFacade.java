/*
 * Forwards synchronous get and post calls to a Requester, which the constructor sets to a new
 * AppHttpClient, and returns its HttpRecord unchanged.
 */
package app.http;

import android.content.ContentValues;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RequestFacade {

    /**
     * Public and non-final, so another Requester can be assigned after construction.
     */
    public Requester requester;

    public RequestFacade() {
        AppMethodBeat.i(65756);
        requester = new AppHttpClient();
        AppMethodBeat.o(65756);
    }

    public HttpRecord get(String url) {
        AppMethodBeat.i(65757);
        HttpRecord httpRecord = requester.get(url);
        AppMethodBeat.o(65757);
        return httpRecord;
    }

    public HttpRecord post(String url, ContentValues contentValues) {
        AppMethodBeat.i(65758);
        HttpRecord httpRecord = requester.post(url, contentValues);
        AppMethodBeat.o(65758);
        return httpRecord;
    }
}

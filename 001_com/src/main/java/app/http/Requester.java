/*
 * Contract for synchronous form POST and GET calls that return an HttpRecord.
 */
package app.http;

import android.content.ContentValues;

public interface Requester {
    HttpRecord post(String url, ContentValues values);

    HttpRecord get(String url);
}

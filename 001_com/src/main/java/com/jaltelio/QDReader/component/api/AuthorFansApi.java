package com.jaltelio.QDReader.component.api;

import android.content.Context;

import org.json.JSONObject;

/**
 * The user's own book lists offered on a book's page, in the form of the protected component.api
 * classes (not in the first commit).
 */
public class AuthorFansApi {

    /** onSuccess gets the message and the whole answer (Result, Data array of book lists). */
    public interface Callback {
        void onSuccess(String msg, JSONObject result);

        void onError(String msg, int errorCode);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getMyBookLists(Context context, long bookId, Callback callback);
}

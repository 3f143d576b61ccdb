/*
 * Asks a content provider for an OAID through a "getOAID" call and hands the result, or null, to
 * the callback. The constructor only stores the context and callback. requestOaid picks an access
 * path by API level, reads the returned Bundle, and calls the callback once when it is non-null,
 * even after a failure.
 */
package com.tencent.tgpa.lite.oaid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.tgpa.lite.util.Logger2;

public class NubiaOaidProvider {
    private Context context;
    private CircleMemberPresenter2 callback;
    private Uri uri = Uri.parse("content://cn.nubia.identity/identity");

    public NubiaOaidProvider(Context context, CircleMemberPresenter2 callback) {
        AppMethodBeat.i(89334);
        this.context = context;
        this.callback = callback;
        AppMethodBeat.o(89334);
    }

    public void requestOaid() {
        AppMethodBeat.i(89355);
        Bundle bundle = null;
        String id = null;
        try {
            // From API 17 an unstable client is acquired, so a dying provider process shows up as
            // an exception here instead of taking this process down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient contentProviderClient =
                        context.getContentResolver().acquireUnstableContentProviderClient(uri);
                if (contentProviderClient != null) {
                    try {
                        bundle = contentProviderClient.call("getOAID", null, null);
                    } finally {
                        // The client is closed from API 24 and released below it, in finally, so
                        // it is freed even when call throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentProviderClient.close();
                        } else {
                            contentProviderClient.release();
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bundle = context.getContentResolver().call(uri, "getOAID", null, null);
            }

            if (bundle != null) {
                // A missing "code" defaults to -1, so an id is read only on an explicit 0.
                int stat = bundle.getInt("code", -1);
                if (stat == 0) {
                    id = bundle.getString("id");
                }
            }
        } catch (Exception e) {
            Logger2.error("MSA Nubia get oaid exception.");
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onOaidResult(id);
        } else {
            Logger2.error("MSA oaid callback is null.");
        }
        AppMethodBeat.o(89355);
    }

}

/*
 * Fetches a licence for an engine type in the background and reports back through Callback with
 * success or a failure description.
 */
package com.qq.reader.wxtts.libinterface;

import android.content.Context;

public interface PreGetLicence
{
    void preGetLicence(Context context, String engineType, Callback callback);

    interface Callback
    {
        void success();

        void fail(String desc);
    }
}

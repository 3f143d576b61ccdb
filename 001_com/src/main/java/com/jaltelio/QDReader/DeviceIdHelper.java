/*
 * Obtains device identifiers through MdidSdkHelper and hands them to a callback supplied by the
 * caller. The constructor loads the native library and stores the callback. initDeviceIds then
 * sets up the certificate, read from an asset by readAssetText, and starts the SDK with this
 * object as its listener. Results reach onSupport either from the SDK or directly from
 * initDeviceIds when the start code is one that logs a failure. onSupport forwards any non-null
 * supplier to the callback.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceIdHelper implements IIdentifierListener {

    // cert init flag
    private boolean certInitialized = false;

    /**
     * Passed to InitSdk as its async flag, so it must be set before initDeviceIds is called.
     */
    public boolean allowAsync = true;

    private final SupplierCallback callback;

    static public interface SupplierCallback {
        void onIdsAvailable(IdSupplier supplier);
    }

    public DeviceIdHelper(SupplierCallback callback) {
        AppMethodBeat.i(275);
        // A load failure is only printed and construction still succeeds; the later SDK calls in
        // initDeviceIds sit inside a catch for Throwable.
        try {
            System.loadLibrary("msaoaidsec");
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // A different SDK version code only logs a warning and changes nothing else.
        if (MdidSdkHelper.SDK_VERSION_CODE != 20211018) {
            Log.w("DemoHelper", "SDK version not match.");
        }
        this.callback = callback;
        AppMethodBeat.o(275);
    }

    public static String readAssetText(Context context, String pemFileName) {
        AppMethodBeat.i(342);
        String text;
        // Every line is appended with a trailing newline, so an asset with the lines "a" and "b"
        // yields "a\nb\n".
        try (InputStream inputStream = context.getAssets().open(pemFileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    stringBuilder.append(line);
                    stringBuilder.append('\n');
                } else {
                    text = stringBuilder.toString();
                    AppMethodBeat.o(342);
                    return text;
                }
            }
        } catch (IOException e) {
            Log.e("DemoHelper", "loadPemFromAssetFile failed");
        }
        // Reached only after an IOException while opening or reading the asset, so the caller gets
        // an empty string.
        text = "";
        AppMethodBeat.o(342);
        return text;
    }

    public void initDeviceIds(Context context) {
        AppMethodBeat.i(316);
        if (!certInitialized) {
            String cert = readAssetText(context, "com.jaltelio.QDReader.cert.pem");
            certInitialized = MdidSdkHelper.InitCert(context, cert);
            if (!certInitialized) {
                Log.w("DemoHelper", "getDeviceIds: cert init failed");
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000);
            // InitSdk registers this object as the listener, and the code it returns picks one of
            // the branches below.
            int errCode = MdidSdkHelper.InitSdk(context, allowAsync, this);
            IdSupplierImpl idProvider = new IdSupplierImpl();
            // Each code that logs a failure passes a new, empty IdSupplierImpl to onSupport, so
            // the callback still runs once instead of waiting on the SDK.
            if (errCode == 1008616) {
                Log.w("DemoHelper", "cert not init or check not pass");
                onSupport(idProvider);
            } else if (errCode == 1008612) {
                Log.w("DemoHelper", "device not supported");
                onSupport(idProvider);
            } else if (errCode == 1008613) {
                Log.w("DemoHelper", "failed to load config file");
                onSupport(idProvider);
            } else if (errCode == 1008611) {
                Log.w("DemoHelper", "manufacturer not supported");
                onSupport(idProvider);
            } else if (errCode == 1008615) {
                Log.w("DemoHelper", "sdk call error");
                onSupport(idProvider);
            } else if (errCode == 1008614) {
                // async
                Log.i("DemoHelper", "result delay (async)");
            } else if (errCode == 1008610) {
                // sync
                Log.i("DemoHelper", "result ok (sync)");
            } else {
                // For the two informational codes and for any unknown code, this method does not
                // call onSupport itself.
                Log.w("DemoHelper", "getDeviceIds: unknown code: " + errCode);
            }
        } catch (Throwable e) {
            // Any throwable from the SDK calls is printed and swallowed, so the callback is not
            // invoked from this path.
            e.printStackTrace();
        }
        AppMethodBeat.o(316);
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        AppMethodBeat.i(326);
        // A null supplier or a null callback is dropped with a warning. Each early return calls
        // AppMethodBeat.o with the same id as the earlier i call.
        if (idSupplier == null) {
            Log.w("DemoHelper", "onSupport: supplier is null");
            AppMethodBeat.o(326);
            return;
        }

        if (callback == null) {
            Log.w("DemoHelper", "onSupport: callbackListener is null");
            AppMethodBeat.o(326);
            return;
        }

        callback.onIdsAvailable(idSupplier);
        AppMethodBeat.o(326);
    }
}

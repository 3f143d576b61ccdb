// Stand-in for the client side of an outside text-to-speech app's service (com.quararex.tts.service,
// an app that is not installed here): the calls the old tts.TtsManager/TtsServiceManager make on it.
// The service binds nothing: Stub.asInterface gives no service, so the managers keep it null and
// drop their text, as they do before binding.
package com.quararex.tts.service;

import android.os.IBinder;
import android.os.RemoteException;

public interface ITtsService {

    void speak(TtsTask task) throws RemoteException;

    void stop(String packageName) throws RemoteException;

    void stopClient(String packageName) throws RemoteException;

    abstract class Stub {

        public static ITtsService asInterface(IBinder binder) {
            return null;
        }
    }
}

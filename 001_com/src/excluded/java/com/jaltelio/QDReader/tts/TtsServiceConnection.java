/*
 * Bridges the service binding to the manager: on connect it wraps the binder as an ITtsService
 * proxy, stores it and tells the callback the service is ready; on disconnect it clears the
 * reference, so speak and stop do nothing until the next bind.
 */
package com.jaltelio.QDReader.tts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class TtsServiceConnection implements ServiceConnection
{
    
    TtsServiceConnection(TtsManager paramTtsManager)
    {
        manager=paramTtsManager;
    }

    @Override
    public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
    {
        TtsManager.setTtsService(manager, com.quararex.tts.service.ITtsService.Stub.asInterface(paramIBinder));
        manager.callback.onServiceReady();
    }

    @Override
    public final void onServiceDisconnected(ComponentName paramComponentName)
    {
        TtsManager.setTtsService(manager, null);
    }
    
final TtsManager manager;
}

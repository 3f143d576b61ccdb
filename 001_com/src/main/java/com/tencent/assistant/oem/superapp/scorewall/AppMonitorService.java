/*
 * Android service that, on creation, gives the application context to SDKInterfaceInner. If the
 * SDK reports it is uninitialised, it builds a new instance of the app's declared Application
 * class by reflection and calls initSuperApp(Context) on that instance. Binding returns a
 * LocalBinder that exposes this service to in-process clients. onStartCommand asks for sticky
 * restart, and onDestroy removes any foreground notification.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.supersdk.SDKInterfaceInner;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AppMonitorService extends Service {
    private final IBinder binder = new LocalBinder(this);
    private Context appContext;
    private static String logTag = "AppMonitor";

    public AppMonitorService() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        SDKInterfaceInner.getInstance().setContext(this.appContext);
        AppLogger.debug(logTag, "onCreate");
        if (SDKInterfaceInner.getInstance().isunInit()) {
            Context context = this.appContext;
            Log.d(AppMonitorService.logTag, "initSuperApp");
            // className is null when the manifest declares no Application subclass, so
            // Class.forName throws and the catch below only logs the failure.
            String className = this.appContext.getApplicationInfo().className;
            try {
                // Instantiate the application class through its no-arg constructor and call initSuperApp on it
                Method initMethod = null;
                Constructor[] constructors = Class.forName(className).getDeclaredConstructors();
                Constructor constructor = null;
                int i = 0;
                // The loop stops at the first constructor with zero parameters; if none has zero
                // parameters, constructor is left as the last one examined and newInstance fails
                // inside the try.
                while (i < constructors.length) {
                    constructor = constructors[i];
                    if (constructor.getGenericParameterTypes().length == 0)
                        break;
                    i += 1;
                }
                if (null != constructor) {
                    // setAccessible lets a non-public no-arg constructor be called; the object it
                    // creates is separate from the Application instance already running.
                    constructor.setAccessible(true);
                    Object application = constructor.newInstance(new Object[0]);
                    initMethod = application.getClass().getDeclaredMethod("initSuperApp", new Class[]{Context.class});
                    initMethod.invoke(application, new Object[]{context});
                }
            } catch (Exception e) {
                // Any failure in lookup, construction or the initSuperApp call is only logged, so
                // onCreate still completes.
                Log.d(AppMonitorService.logTag, "initSuperApp error = " + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debug(logTag, "onStartCommand");
        // The incoming flags are replaced by START_STICKY before being passed up, and super's
        // return value, which the system reads as the restart mode, is returned unchanged.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        AppLogger.debug(logTag, "onDestroy");
    }
}

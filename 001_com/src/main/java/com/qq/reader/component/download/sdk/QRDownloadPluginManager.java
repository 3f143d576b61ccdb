package com.qq.reader.component.download.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qq.reader.component.download.custom.HttpBitmapLoader;
import com.qq.reader.component.download.custom.IBitmapLoader;
import com.qq.reader.component.download.custom.ILogger;
import com.qq.reader.component.download.netstatus.NetWorkContinueKeeper;
import com.qq.reader.component.download.task.TaskModuleCenter;
import com.qq.reader.component.download.task.TaskModuleType;

import java.util.HashMap;
import java.util.Map;

/**
 * The download module's entry: init binds it to the application and starts watching the
 * network; each business module registers its plugin under its module type.
 */
public class QRDownloadPluginManager {
    private static final QRDownloadPluginManager instance = new QRDownloadPluginManager();

    private Application application;
    private NetWorkContinueKeeper continueKeeper;
    private IBitmapLoader bitmapLoader;
    private ILogger log = new ILogger() {
        @Override
        public void d(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            android.util.Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            android.util.Log.e(tag, msg);
        }
    };
    private final Map<Class<? extends TaskModuleType>, Object> plugins = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static QRDownloadPluginManager getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        continueKeeper = new NetWorkContinueKeeper(application);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TaskModuleCenter.onNetworkChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Application getApplication() {
        return application;
    }

    public NetWorkContinueKeeper getNetWorkContinueKeeper() {
        return continueKeeper;
    }

    public ILogger getLog() {
        return log;
    }

    public void setLog(ILogger log) {
        if (log != null) {
            this.log = log;
        }
    }

    public synchronized IBitmapLoader getBitmapLoader() {
        if (bitmapLoader == null) {
            bitmapLoader = new HttpBitmapLoader();
        }
        return bitmapLoader;
    }

    public synchronized void setBitmapLoader(IBitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public synchronized void registerPlugin(Class<? extends TaskModuleType> type, Object plugin) {
        plugins.put(type, plugin);
    }

    public synchronized Object getPlugin(Class<? extends TaskModuleType> type) {
        return plugins.get(type);
    }

    public void makeToast(final Context context, final int resId, final int duration) {
        makeToast(context, context.getString(resId), duration);
    }

    public void makeToast(final Context context, final CharSequence text, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}

/*
 * Drives text-to-speech through a separately installed service app. start() first checks that the
 * service package is installed and current, offering a download or update dialog otherwise; it
 * then registers a broadcast receiver and starts and binds the service. TtsServiceConnection
 * stores the bound interface, and TtsStateReceiver updates the shared speaking flag and calls the
 * TtsCallback. speak() and stop() act only while an interface is held, and release() undoes the
 * registration and the binding.
 */
package com.jaltelio.QDReader.tts;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.BookDetail;
import com.jaltelio.QDReader.ui.comicdownload.PluginXmlLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.database.session.SessionStore;
import com.quararex.tts.service.ITtsService;
import com.quararex.tts.service.TtsTask;

import java.util.List;

public final class TtsManager {
    /**
     * Set by TtsServiceConnection when bound and cleared on disconnect or release; while it is
     * null, speak and stop do nothing.
     */
    private ITtsService ttsService;
    ServiceConnection connection;
    private BroadcastReceiver receiver;
    BaseApplication app;
    BaseActivity activity;
    TtsCallback callback;
    boolean receiverRegistered;
    private boolean serviceBound;
    /**
     * Written by TtsStateReceiver from playback broadcasts; stop() reads it to decide whether to
     * show the end message.
     */
    public boolean speaking;
    // set once the user skips the offered update, so the outdated plugin is used from then on
    boolean updateDeclined;

    public TtsManager(BaseActivity activity, TtsCallback callback)
    {
        this.ttsService = null;
        this.connection = new TtsServiceConnection(this);
        this.receiver = new TtsStateReceiver(this);

        speaking=false;
        this.receiverRegistered = false;
    	app=(BaseApplication)activity.getApplication();
        this.activity=activity;
    	this.callback=callback;
    }

    static ITtsService getTtsService(TtsManager manager)
    {
        return manager.ttsService;
    }

    static void setTtsService(TtsManager manager, ITtsService service)
    {
        manager.ttsService = service;
    }

    /**
     * needUpdate picks the update or first-install message and is passed to the cancel listener;
     * url is what the download button opens.
     */
    private void showDownloadDialog(boolean needUpdate, String url)
    {
    	new ConfirmDialog(activity)
        .setTitle(app.getResources().getString(R.string.yuyinlangdu))
        .setMessage(needUpdate?app.getResources().getString(R.string.xuyaogengxinyuyinkuozhanbao):app.getResources().getString(R.string.yuyinlangdugongnengxuyao))
        .setPositiveButton(app.getResources().getString(R.string.xiazai), new DownloadClickListener(this, url))
        .setNegativeButton(app.getResources().getString(R.string.quxiao), new CancelClickListener(this, needUpdate))
        .show();
    }

    // Returns true when the TTS service is installed and up to date; otherwise offers a download.
    public final boolean checkTtsPackage()
    {
        // When the lookup for the service package returns null, the first-install dialog is shown
        // and the method falls through to return false.
        if (PluginXmlLoader.getPackageInfo(app, "com.quararex.tts.service", 4) == null) {
            showDownloadDialog(false, "http://download.reader.example/apk/tingtingcenter.apk");
        } else {
        	BookDetail plugin=null;
        	// Finds the plugin entry whose updateTime equals the service package name, ignoring
        	// case; with no entry the installed service is accepted as is.
        	for(BookDetail iPlugin: PluginXmlLoader.getPlugins(app)){
        		if(iPlugin.updateTime.equalsIgnoreCase("com.quararex.tts.service")){
        			plugin=iPlugin;
        			break;
        		}
        	}
            boolean needUpgrade = false;
            if (plugin != null) {
                // Versions are compared only when the plugin's own lookup succeeds and TTS is
                // enabled in the session store; otherwise needUpgrade stays false and true is
                // returned.
                if ((PluginXmlLoader.getPackageInfo(app, plugin.updateTime, plugin.status) != null) && SessionStore.isTtsEnabled(app)) {
                    PackageManager pm = app.getPackageManager();
                    String tts = plugin.updateTime;
                    int localVersion = -1;
                    List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
                    for (int i = 0; i < packageInfoList.size(); i++) {
                    	PackageInfo info = packageInfoList.get(i);
                    	if (info.packageName.equals(tts)) {
                    		localVersion = info.versionCode;
                    		break;
                    	}
                    }
                    // chapterTotal is compared as the offered version: 5 against an installed
                    // versionCode of 3 requests an upgrade, 3 against 3 does not, and a package
                    // missing from the list leaves -1, so any value of 0 or more upgrades.
                    if (plugin.chapterTotal > localVersion) {
                        needUpgrade = true;
                    }
                }
            } else {
                return true;
            }
            // After the user has declined once, the outdated service is accepted; otherwise the
            // update dialog opens with lastChapter as its URL and false is returned.
            if (needUpgrade && !updateDeclined) {
                showDownloadDialog(true, plugin.lastChapter);
            } else {
                return true;
            }
        }
        return false;
    }

    public final void start()
    {
    	if (checkTtsPackage()) {
            // Registered only once per manager, for the package-named action that carries playback
            // state plus the service's ready and storage-error actions.
            if (!receiverRegistered)
            {
                IntentFilter intentfilter = new IntentFilter("com.jaltelio.QDReader");
                intentfilter.addAction(com.quararex.tts.service.TtsConstants.ACTION_SERVICE_READY);
                intentfilter.addAction(com.quararex.tts.service.TtsConstants.ACTION_SDCARD_ERROR);
                app.registerReceiver(receiver, intentfilter);
                receiverRegistered = true;
            }
            if (ttsService == null) {
                app.startService(new Intent("com.quararex.tts.service.TtsService"));
                // Flag 1 is Context.BIND_AUTO_CREATE; OR-ing with the old value keeps serviceBound
                // true if an earlier bind succeeded, so release() still unbinds.
                serviceBound = app.bindService(new Intent("com.quararex.tts.service.TtsService"), connection, 1) || serviceBound;
                // onServiceReady comes later, from the connection once it is bound.
                callback.showMessage(resString(R.string.zhunbei_langdu_shaohou));
            } else {
            	callback.onServiceReady();
            }
        }
    }

    public final void speak(String text)
    {
        // The task is tagged with this app's package so that stopClient can target it; with no
        // service bound the text is dropped, and remote failures are only logged.
        TtsTask task = new TtsTask();
        task.text = text;
        task.packageName = "com.jaltelio.QDReader";
        if (ttsService != null)
        {
            try
            {
                ttsService.speak(task);
            }
            catch(RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service to stop this package's client; speaking is not reset here but by the
     * receiver's state broadcasts.
     */
    public final void stop() {
        if (ttsService != null) {
            try {
                if(speaking){
                	callback.showMessage(resString(R.string.langdu_jiesu));
                }
                ttsService.stopClient("com.jaltelio.QDReader");
            }catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void release() {
        // stop() has to run while the service reference still exists; the flags stop a second
        // unregister or unbind, so a repeated release does nothing more.
        stop();
        if (receiverRegistered) {
            app.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (serviceBound) {
        	app.unbindService(connection);
            serviceBound = false;
        }
        ttsService = null;
    }

    static String getResString(TtsManager manager, int resId)
    {
        return manager.resString(resId);
    }

    private String resString(int resId)
    {
        return app.getString(resId);
    }
    
}

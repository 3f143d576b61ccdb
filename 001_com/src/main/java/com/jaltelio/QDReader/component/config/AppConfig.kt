/*
 * Process-wide holder of the app configuration. A ConfigLoader for app_config.json is created
 * lazily and read through appConfigBean, while checkVersionAndLoad and refreshConfig trigger
 * downloads. When a download yields a new config, onConfigUpgrade runs the stored callback,
 * broadcasts APP_CONFIG_CHANGE locally and queues StartupTask on the IO pool. StartupTask syncs
 * flags and copies check-in and gender values into QDConfig, and the upgrade also updates the
 * video preload size.
 */
package com.jaltelio.QDReader.component.config

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jaltelio.QDReader.component.api.ReaderFlagApi
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.PackageUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.entity.config.AppConfigBean
import com.jaltelio.QDReader.video.cache.VideoPreloader
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.JvmOverloads

object AppConfig {

    /**
     * Volatile so that the unlocked null check in initConfigLoader sees a loader created on
     * another thread.
     */
    @Volatile
    private var configLoader: ConfigLoader<AppConfigBean>?=null
    /**
     * Set by checkVersionAndLoad just before it downloads; refreshConfig keeps whatever value was
     * there before.
     */
    private var callback: (() -> Unit)?=null

    private fun fetchRemoteConfig(){
        AppMethodBeat.i(135770);
        // Creates the loader first, or the safe call below would skip the download.
        initConfigLoader()
        configLoader?.downloadConfig()
        AppMethodBeat.o(135770);
    }

    private fun submitStartupTask(){
        AppMethodBeat.i(135772);
        // Runs asynchronously, so callers cannot rely on its settings being written when this
        // returns.
        ThreadPools.getIoPool().submit(StartupTask)
        AppMethodBeat.o(135772);
    }


    private object StartupTask :Runnable{
        override fun run() {
            AppMethodBeat.i(133419);
            ReaderFlagApi.syncFlags()

            QDConfig.getInstance().SetSetting("SettingHasHongBao", "" + QDAppConfigHelper.getHongBaoConfig());

            updateCheckInState()
            updateGenderSetting()
            AppMethodBeat.o(133419);
        }

    }

    private fun updateCheckInState() {
        AppMethodBeat.i(135775);
        // Skipped while no config is loaded. An isCheckIn of 1 enables check-in, and its raw
        // number is also stored as the check-in flag.
        appConfigBean?.let{
            com.jaltelio.QDReader.component.manager.CheckInManager.getInstance().setCheckInFlag(it.isCheckIn.toString());
            com.jaltelio.QDReader.component.manager.AbTestManager.getInstance()
                .setCheckInEnabled(it.isCheckIn == 1, true);
            com.jaltelio.QDReader.component.manager.AbTestManager.getInstance().loadSourceTag()
        }
        AppMethodBeat.o(135775);
    }

    private fun updateGenderSetting() {
        AppMethodBeat.i(135783);
        appConfigBean?.also { parseBean->
            val mGender = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "null")
            // A blank stored site type is seeded from qQImeiGender: 1 gives "1" and anything else
            // gives "0".
            if (StringUtils2.isBlank(mGender)) {
                val siteId = parseBean.qQImeiGender
                val newGender = if (siteId != 1) "0" else "1"
                QDConfig.getInstance().SetSetting("SettingSiteTypeId", newGender)
            } else{
                // Any stored value other than "0" counts as 1. readGender overrides it only when
                // it is 0 or 1 and differs, e.g. stored "0" with readGender 1 becomes "1", while
                // readGender 2 changes nothing.
                val newGender = mGender != "0"
                val siteId = parseBean.readGender
                val intRange = 0..1
                if (siteId in intRange && siteId != if (newGender) 1 else 0) {
                    QDConfig.getInstance().SetSetting("SettingSiteTypeId", if (siteId != 1) "0" else "1")
                }
            }
        }
        AppMethodBeat.o(135783);
    }

    /**
     * Creates the loader on first read, then returns whatever config it holds, which may be null.
     */
    val appConfigBean:AppConfigBean?
        get() {
            AppMethodBeat.i(135755);
            initConfigLoader()
            val bean = configLoader?.config
            AppMethodBeat.o(135755);
            return bean
        }

    /**
     * 配置文件是否下载完成
     */
    val isConfigDownloaded: Boolean
        get() = configLoader?.hasDownloadConfig ?: false



    fun initConfigLoader() {
        AppMethodBeat.i(135769);
        // The outer check skips locking once the loader exists. The inner check stops two threads
        // that both saw null from creating two loaders.
        if (null == configLoader) {
            synchronized(this) {
                if (null == configLoader) {
                    val ctx = ApplicationContext.getInstance().applicationContext
                    configLoader = object : ConfigLoader<AppConfigBean>(ctx, AppConfigBean(), "app_config.json") {
                        override fun onConfigUpgrade(newConfig: AppConfigBean) {
                            AppMethodBeat.i(140990);
                            Log.i("AppConfig", "应用配置更新了")
                            callback?.invoke()
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent("com.jaltelio.QDReader.APP_CONFIG_CHANGE"))
                            submitStartupTask()
                            // Multiplied as a Long, e.g. 500 becomes 500000 without Int overflow.
                            VideoPreloader.setMinCompleteSize(QDAppConfigHelper.getVideoPreloadSize() * 1000L)
                            AppMethodBeat.o(140990);
                        }

                        override fun onConfigLoaded(newConfig: AppConfigBean) {
                            AppMethodBeat.i(140988);
                            Log.i("AppConfig", "应用配置加载完成了")
                            AppMethodBeat.o(140988);
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(135769);
    }

    /**
     * 检查应用程序是否升级，如果升级，则下载新配置
     */
    @JvmOverloads
    fun checkVersionAndLoad(callback:(() -> Unit)?=null) {
        AppMethodBeat.i(135760);
        val refrash = ReaderFlagApi.needRefreshConfig()
        // A missing setting reads as "0", and toInt throws on a stored value that is not numeric.
        val oldVersionCode = QDConfig.getInstance().GetSetting("SettingVersionCode", "0").toInt()
        val versionCode = PackageUtils.getVersionCode(ApplicationContext.getInstance())
        // A changed version code is saved and forces a download; with an unchanged one, only the
        // refresh flag forces it. E.g. stored 120 with 121 installed: save 121 and fetch.
        if (oldVersionCode != versionCode) {
            QDConfig.getInstance().SetSetting("SettingVersionCode", versionCode.toString())
        } else {
            if (!refrash) {
                AppMethodBeat.o(135760);
                return
            }
        }

        // Reached only on the download path, so an early return keeps the previous callback.
        this.callback=callback
        // 刷新配置
        fetchRemoteConfig()
        AppMethodBeat.o(135760);
    }

    fun refreshConfig(){
        AppMethodBeat.i(135757);
        fetchRemoteConfig();
        AppMethodBeat.o(135757);
    }

}

/*
 * Builds one shared set of comic cache, storage, fetcher and network components, wires them into a
 * ComicRepository, and opens the comic reader on request. The first successful init creates a
 * ComicPlugin on the application context, hands it the repository and registers it with
 * ComicConfigManager. Later init calls reuse that plugin and restart it if its executor reports it
 * has shut down. Both open methods check the comic id and context, run init, and then launch
 * DalsaTorReadingBaseActivity, showing a toast if the id is empty or init fails.
 */
package com.jaltelio.QDReader.bll.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jaltelio.QDReader.bridge.ComicCacheImpl;
import com.jaltelio.QDReader.bridge.ComicFetcherImpl;
import com.jaltelio.QDReader.bridge.ComicNetworkImpl;
import com.jaltelio.QDReader.bridge.ComicStorageImpl;
import com.jaltelio.QDReader.color.config.ComicConfig;
import com.jaltelio.QDReader.comicbridge.api.ComicActionBase;
import com.jaltelio.QDReader.comicbridge.api.ComicCache;
import com.jaltelio.QDReader.comicbridge.api.ComicNetwork;
import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comicbridge.api.ComicShelfCallback;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.ui.DalsaTorReadingBaseActivity;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 漫画模块功能封装帮助类
 */


public class ComicHelper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ComicHelper instance;

    private ComicCache comicCache;
    private ComicShelfCallback comicStorage;
    private ComicActionBase comicFetcher;
    private ComicNetwork comicNetwork;
    private ComicRepository comicRepository;

    /**
     * Set to true at the start of the first init call, before the plugin is built, so a call that
     * throws still leaves it true.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private ComicHelper() {
        AppMethodBeat.i(8375);
        // The device config value is copied into the static ComicConfig field before any component
        // is constructed.
        ComicConfig.configValue = DeviceProfile.getInstance().getConfigValue();
        // 构建 ComicRepository 所需的依赖组件
        comicCache = new ComicCacheImpl();
        comicStorage = new ComicStorageImpl();
        comicFetcher = new ComicFetcherImpl();
        comicNetwork = new ComicNetworkImpl();

        // 初始化 ComicRepository
        comicRepository = new ComicRepository(comicCache, comicStorage, comicFetcher, comicNetwork);
        AppMethodBeat.o(8375);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper.
     */
    public static synchronized ComicHelper getInstance() {
        AppMethodBeat.i(8361);
        if (instance == null) {
            instance = new ComicHelper();
        }
        ComicHelper comicHelper = instance;
        AppMethodBeat.o(8361);
        return comicHelper;
    }

    public synchronized boolean init(Context context) {
        AppMethodBeat.i(8390);
        try {
            // getAndSet returns the old value, so true here means an earlier call already began
            // init.
            if (initialized.getAndSet(true)) {
                Log.i("ComicHelper", " ComicHelper 已经初始化过了，不能二次初始化");
                com.jaltelio.QDReader.comic.app.ComicPlugin chaptersPlugin = ComicConfigManager.getInstance().getConfig();
                // A null config means an earlier attempt never reached setConfig, for example
                // because it threw. Control then falls through and a new plugin is built.
                if (chaptersPlugin != null) {
                    if (chaptersPlugin.executor.shutDowned()) {
                        // 漫画SDK已关闭时重新启动
                        chaptersPlugin.start(context);
                    }
                    AppMethodBeat.o(8390);
                    return true;
                }
            }

            com.jaltelio.QDReader.comic.app.ComicPlugin plugin = new com.jaltelio.QDReader.comic.app.ComicPlugin();
            // The plugin receives the application context rather than the context the caller
            // passed in.
            Context appContext = context.getApplicationContext();
            plugin.init(appContext, comicRepository);
            ComicConfigManager.getInstance().setConfig(plugin);

            AppMethodBeat.o(8390);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(8390);
            return false;
        }
    }

    public void openComic(Context context, String comicId) {
        AppMethodBeat.i(8412);
        // Delegates with an empty name, chapter index 0, an empty discount id, open type 0 and not
        // free.
        openComicWithOptions(context, comicId, "", 0, "", 0,false);
        AppMethodBeat.o(8412);
    }

    public void openComicWithTitle(Context context, String comicId, String title) {
        AppMethodBeat.i(8441);
        // With a null context no toast can be shown, so the method returns silently.
        if (TextUtils.isEmpty(comicId) || context == null) {
            if (context != null) {
                QDToast.show(context, "漫画ID为空，无法开始阅读", 0);
            }
            AppMethodBeat.o(8441);
            return;
        }
        // Unlike openComicWithOptions, this path skips onComicOpened and passes false as the final
        // reader argument instead of true.
        if (init(context)) {
            DalsaTorReadingBaseActivity.openReadingActivity(context, comicId, title, 0, "", 0, false, false, null, false, 0, false, false);
        } else {
            QDToast.show(context, "初始化漫画失败，请重试", 0);
        }
        AppMethodBeat.o(8441);
    }

    public void openComicWithOptions(Context context, String comicId, String comicName, int chapterIndex, String discountId, int openType, boolean isFree) {
        AppMethodBeat.i(8426);
        if (TextUtils.isEmpty(comicId) || context == null) {
            if (context != null) {
                QDToast.show(context, "漫画ID为空，无法开始阅读", 0);
            }
            AppMethodBeat.o(8426);
            return;
        }
        if (init(context)) {
            onComicOpened(comicId);
            DalsaTorReadingBaseActivity.openReadingActivity(context, comicId, comicName, chapterIndex, discountId, 0, false, false, null, false, openType, isFree, true);
        } else {
            QDToast.show(context, "初始化漫画失败，请重试", 0);
        }
        AppMethodBeat.o(8426);
    }

    /**
     * Called only from openComicWithOptions after a successful init, and the body is empty.
     */
    private void onComicOpened(String comicId) {
    }
}

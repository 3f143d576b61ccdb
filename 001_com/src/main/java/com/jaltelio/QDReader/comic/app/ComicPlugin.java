package com.jaltelio.QDReader.comic.app;

import android.content.Context;

import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comic.bll.helper.DalsaTorRepository;
import com.jaltelio.QDReader.comic.bll.manager.ComicSettingManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.download.ComicDownloadListener;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.callback.BarrageQueryCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The comic reader's runtime, registered with ComicConfigManager by ComicHelper: the application
 * context, the repository the reader loads comics through, the signed-in user and the task
 * executor.
 */
public class ComicPlugin {
    public ComicTaskExecutor executor;

    private Context context;
    private ComicRepository repository;
    private DalsaTorManager comicManager;
    private ComicSettingManager settingManager;
    /** The screens listening to the section downloads; weak ones may be gone. */
    private final List<WeakReference<ComicDownloadListener>> weakDownloadListeners = new ArrayList<>();
    private final List<ComicDownloadListener> downloadListeners = new ArrayList<>();
    private DalsaTorRepository resultRepository;
    /** The callbacks the repository's results go to; weak ones may be gone. */
    private final List<WeakReference<BarrageQueryCallback>> weakCallbacks = new ArrayList<>();
    private final List<BarrageQueryCallback> callbacks = new ArrayList<>();

    public void init(Context context, ComicRepository repository) {
        this.context = context.getApplicationContext();
        this.repository = repository;
        start(context);
    }

    /**
     * Starts the task executor, again after it was shut down.
     */
    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        executor = ComicTaskExecutor.getInstance();
        executor.start();
    }

    /**
     * The plug-in's managers by id: 1 is the comic store (DalsaTorManager), opened on first use;
     * null for any other id.
     */
    public synchronized Object getManager(int id) {
        if (id != 1) {
            return null;
        }
        if (comicManager == null) {
            comicManager = DalsaTorManager.getInstance(context);
        }
        return comicManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The signed-in user's id as text, empty when no one is signed in.
     */
    public String getUin() {
        long userId = QDUserManager.getInstance().getUserId();
        return userId > 0 ? String.valueOf(userId) : "";
    }

    /**
     * The signed-in user's id in the int form the comic records and paths are keyed by; 0 when no
     * one is signed in.
     */
    public int getUserId() {
        return (int) QDUserManager.getInstance().getUserId();
    }

    /**
     * Registers a listener of the section downloads (ComicDownloadManager), once; with weak true
     * the plug-in holds it only as long as its owner does.
     */
    public synchronized void addDownloadListener(ComicDownloadListener listener, boolean weak) {
        if (listener == null || getDownloadListeners().contains(listener)) {
            return;
        }
        if (weak) {
            weakDownloadListeners.add(new WeakReference<>(listener));
        } else {
            downloadListeners.add(listener);
        }
    }

    public synchronized void removeDownloadListener(ComicDownloadListener listener) {
        downloadListeners.remove(listener);
        for (int i = weakDownloadListeners.size() - 1; i >= 0; i--) {
            ComicDownloadListener held = weakDownloadListeners.get(i).get();
            if (held == null || held == listener) {
                weakDownloadListeners.remove(i);
            }
        }
    }

    /**
     * A copy of the registered download listeners, to call outside the lock.
     */
    public synchronized List<ComicDownloadListener> getDownloadListeners() {
        List<ComicDownloadListener> listeners = new ArrayList<>(downloadListeners);
        for (WeakReference<ComicDownloadListener> ref : weakDownloadListeners) {
            ComicDownloadListener held = ref.get();
            if (held != null) {
                listeners.add(held);
            }
        }
        return listeners;
    }

    /**
     * The plug-in's result hub by id: 1 is the DalsaTorRepository, made on first use; null for any
     * other id.
     */
    public synchronized Object getRepository(int id) {
        if (id != 1) {
            return null;
        }
        if (resultRepository == null) {
            resultRepository = new DalsaTorRepository(this);
        }
        return resultRepository;
    }

    /**
     * Registers a callback of the repository's results, once; with weak true the plug-in holds it
     * only as long as its owner does.
     */
    public synchronized void addCallback(BarrageQueryCallback callback, boolean weak) {
        if (callback == null || getCallbacks().contains(callback)) {
            return;
        }
        if (weak) {
            weakCallbacks.add(new WeakReference<>(callback));
        } else {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(BarrageQueryCallback callback) {
        callbacks.remove(callback);
        for (int i = weakCallbacks.size() - 1; i >= 0; i--) {
            BarrageQueryCallback held = weakCallbacks.get(i).get();
            if (held == null || held == callback) {
                weakCallbacks.remove(i);
            }
        }
    }

    /**
     * A copy of the registered result callbacks, to call outside the lock.
     */
    public synchronized List<BarrageQueryCallback> getCallbacks() {
        List<BarrageQueryCallback> list = new ArrayList<>(callbacks);
        for (WeakReference<BarrageQueryCallback> ref : weakCallbacks) {
            BarrageQueryCallback held = ref.get();
            if (held != null) {
                list.add(held);
            }
        }
        return list;
    }

    /**
     * The app's side of the reader that ComicHelper handed to init: its actions, shelf, cache
     * and network.
     */
    public ComicRepository getComicRepository() {
        return repository;
    }

    /** The reader's settings (eye protection), made on first use. */
    public synchronized ComicSettingManager getSettingManager() {
        if (settingManager == null) {
            settingManager = new ComicSettingManager();
        }
        return settingManager;
    }
}

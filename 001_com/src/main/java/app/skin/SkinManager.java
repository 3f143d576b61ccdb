/*
 * Holds one process-wide copy of the current skin Resources. loadSkin asks SkinManager2 for
 * Resources on the shared IO pool and hands the result to onLoadFinish on the Android main thread.
 * onLoadFinish stores the result, rebuilds skin colors, records failure, notifies every listener
 * and runs the optional callback. init and reload both start a load with no callback.
 */
package app.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.qd.component.skin.attr.SkinAttrMethodFactory;
import com.qd.component.skin.attr.SkinAttr;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SkinManager {
    private static final String TAG = SkinManager.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static volatile SkinManager instance;
    private List<SkinManager3.SkinChangeListener> listeners;
    private Disposable disposable;
    private Resources resources;
    private boolean loadFailed = false;

    public static SkinManager getInstance() {
        AppMethodBeat.i(98181);
        if (instance == null) {
            synchronized (SkinManager.class) {
                // Checked again under the lock so two racing threads cannot both construct one.
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        SkinManager skinManager = instance;
        AppMethodBeat.o(98181);
        return skinManager;
    }

    /**
     * Reached from both the success and error paths of loadSkin, always on the main thread; res is
     * null on error.
     */
    private void onLoadFinish(LoadCallback callback, Resources res) throws Exception {
        AppMethodBeat.i(98220);
        Log.d(TAG, "Skin Load Finish");
        resources = res;
        // Colors are rebuilt before listeners are told, so they react to the refreshed colors.
        SkinManager2.getInstance().initSkinColors();

        // A null res makes isLoaded return false until a later load succeeds.
        loadFailed = resources == null;
        notifySkinChange();

        // init and reload pass null, so the callback is optional.
        if (callback != null) {
            callback.onFinish();
        }
        AppMethodBeat.o(98220);
    }

    public interface LoadCallback {
        void onFinish();
    }

    public void addSupportAttr(String attrName, SkinAttr attr) {
        AppMethodBeat.i(98188);
        SkinAttrMethodFactory.addSupportAttr(attrName, attr);
        AppMethodBeat.o(98188);
    }

    public void addListener(@NotNull SkinManager3.SkinChangeListener listener) {
        AppMethodBeat.i(98203);
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates, judged by equals, are ignored, so each listener is notified at most once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        AppMethodBeat.o(98203);
    }

    public void removeListener(@NotNull SkinManager3.SkinChangeListener listener) {
        AppMethodBeat.i(98207);
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }

        // Removing any listener also cancels a pending load, so its onLoadFinish never runs.
        if (disposable != null) {
            disposable.dispose();
        }
        AppMethodBeat.o(98207);
    }

    public void init(Context context) {
        AppMethodBeat.i(98184);
        context.getApplicationContext();
        loadSkin(null);
        AppMethodBeat.o(98184);
    }


    /**
     * 判断皮肤资源是否成功
     *
     * @return true 资源加载成功 false资源包加载失败
     */
    boolean isLoaded() {
        // Also true before any load has finished, since loadFailed starts false.
        return !loadFailed;
    }

    public Resources getResources() {
        return resources;
    }

    public void reload() {
        AppMethodBeat.i(98192);
        loadSkin(null);
        AppMethodBeat.o(98192);
    }

    /**
     * 加载皮肤
     */
    @SuppressLint("CheckResult")
    public void loadSkin(LoadCallback callback) {
        AppMethodBeat.i(98199);
        // Cancels an unfinished earlier load so only the latest one reports.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.create((ObservableOnSubscribe<Resources>) emitter -> {
            AppMethodBeat.i(98223);
            // No onComplete follows. A null or thrown result from init reaches the error consumer,
            // which finishes with null.
            emitter.onNext(SkinManager2.getInstance().init());
            AppMethodBeat.o(98223);
        }).subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(res -> onLoadFinish(callback, res),
                        throwable -> onLoadFinish(callback, null));
        AppMethodBeat.o(98199);
    }

    public void notifySkinChange() {
        AppMethodBeat.i(98213);
        Log.d(TAG, "notifySkinChange");
        if (listeners != null) {
            for (SkinManager3.SkinChangeListener listener : listeners) {
                listener.onSkinChange();
            }
        }
        AppMethodBeat.o(98213);
    }
}

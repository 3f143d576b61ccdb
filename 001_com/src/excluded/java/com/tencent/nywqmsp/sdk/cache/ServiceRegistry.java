/*
 * Keeps runtimes by the key each reports from getRuntimeKey and hands them back through
 * queryRuntimeInterface. The first runtime registered under a key wins. It also exposes the
 * QmspSDK application context as a plain Object.
 */
package com.tencent.nywqmsp.sdk.cache;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.nywqmsp.sdk.app.QmspSDK;

import java.util.HashMap;

public class ServiceRegistry implements AudioPlayPresenter {
    private HashMap<String, BookRolePresenter2>runtimes;

    public ServiceRegistry() {
        AppMethodBeat.i(102788);
        this.runtimes = new HashMap();
        AppMethodBeat.o(102788);
    }

    /**
     * Runtimes with a null key are skipped, and a key already present keeps its existing runtime.
     */
    public void register(BookRolePresenter2 runtime) {
        AppMethodBeat.i(102794);
        String runtimeKey = runtime.getRuntimeKey();
        if (!(runtimeKey == null || this.runtimes.containsKey(runtimeKey))) {
            this.runtimes.put(runtimeKey, runtime);
        }
        AppMethodBeat.o(102794);
    }

    @Override
    public int getRuntimeVersion() {
        return 512;
    }

    @Override
    public BookRolePresenter2 queryRuntimeInterface(String runtimeKeyCheck) {
        AppMethodBeat.i(102800);
        if (runtimeKeyCheck == null) {
            AppMethodBeat.o(102800);
            return null;
        }
        BookRolePresenter2 runtime = (BookRolePresenter2) this.runtimes.get(runtimeKeyCheck);
        // The stored runtime is asked for its key again at lookup, so a runtime whose
        // getRuntimeKey no longer returns the lookup key is not returned.
        if (runtime == null || !runtimeKeyCheck.equals(runtime.getRuntimeKey())) {
            runtime = null;
        }
        AppMethodBeat.o(102800);
        return runtime;
    }

    @Override
    public Object getApplicationContext() {
        AppMethodBeat.i(102802);
        Context context = QmspSDK.getContext();
        AppMethodBeat.o(102802);
        return context;
    }
}

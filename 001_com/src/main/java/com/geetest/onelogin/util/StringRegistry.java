/*
 * Keeps a shared list of distinct app id strings that can be registered and later queried. The
 * holder class creates the shared instance on the first getInstance call, relying on JVM class
 * initialization.
 */
package com.geetest.onelogin.util;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public final class StringRegistry
{
    private static final class InstanceHolder
    {
        private static final StringRegistry INSTANCE;

        static
        {
            AppMethodBeat.i(81842);
            INSTANCE = new StringRegistry();
            AppMethodBeat.o(81842);
        }
    }

    private List<String> items;

    public StringRegistry()
    {
        AppMethodBeat.i(81890);
        items = new ArrayList<>();
        AppMethodBeat.o(81890);
    }

    public static StringRegistry getInstance()
    {
        AppMethodBeat.i(81888);
        StringRegistry defaultInstance = InstanceHolder.INSTANCE;
        AppMethodBeat.o(81888);
        return defaultInstance;
    }

    /**
     * A linear contains check skips duplicates, so each id appears at most once; null or empty ids
     * are not filtered here.
     */
    void register(String appId)
    {
        AppMethodBeat.i(81893);
        if (!items.contains(appId))
        {
            items.add(appId);
        }
        AppMethodBeat.o(81893);
    }

    boolean isRegistered(String appId)
    {
        AppMethodBeat.i(81895);
        // Null or empty ids report false, even if such a value was registered.
        if (TextUtils.isEmpty(appId))
        {
            AppMethodBeat.o(81895);
            return false;
        }
        boolean isRegistered = items.contains(appId);
        AppMethodBeat.o(81895);
        return isRegistered;
    }
}

/*
 * Builds one shared set of three reader-side handlers and installs them in ReaderComponents. The
 * private constructor creates the handlers exactly once, inside the double-checked singleton.
 * registerServices passes each handler to its own ReaderComponents setter, and calling it again
 * reinstalls the same instances.
 */
package com.jaltelio.QDReader.bll.helper;

import com.jaltelio.QDReader.bridge.BookLocalSearchPresenter2;
import com.jaltelio.QDReader.bridge.CircleContributionPresenter;
import com.jaltelio.QDReader.bridge.ReaderNavigatorImpl;
import com.jaltelio.QDReader.reader.bridge.BookOperator;
import com.jaltelio.QDReader.reader.bridge.PermissionChecker;
import com.jaltelio.QDReader.reader.bridge.StatusProvider;
import com.jaltelio.QDReader.res.ReaderComponents;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReadingServiceRegistry {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * registry.
     */
    private static volatile ReadingServiceRegistry instance;
    private StatusProvider firstCallback;
    private PermissionChecker secondCallback;
    private BookOperator thirdCallback;

    private ReadingServiceRegistry() {
        AppMethodBeat.i(8198);
        firstCallback = new BookLocalSearchPresenter2();
        secondCallback = new CircleContributionPresenter();
        thirdCallback = new ReaderNavigatorImpl();
        AppMethodBeat.o(8198);
    }

    public static ReadingServiceRegistry getInstance() {
        AppMethodBeat.i(8192);
        if (instance == null) {
            synchronized (ReadingServiceRegistry.class) {
                if (instance == null) {
                    instance = new ReadingServiceRegistry();
                }
            }
        }

        ReadingServiceRegistry registry = instance;
        AppMethodBeat.o(8192);
        return registry;
    }

    /**
     * getInstance alone registers nothing; this call is what installs the three handlers.
     */
    public void registerServices() {
        AppMethodBeat.i(8203);
        ReaderComponents.getInstance().setSettings(this.firstCallback);
        ReaderComponents.getInstance().setTheme(this.secondCallback);
        ReaderComponents.getInstance().setFontConfig(this.thirdCallback);
        AppMethodBeat.o(8203);
    }
}

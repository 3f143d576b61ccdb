/*
 * Process-wide holder for three bridge objects: a StatusProvider, a PermissionChecker and a
 * BookOperator. Setup code stores them here and other code reads them back. Nothing is created in
 * this class, so each getter returns null until its setter has run, which means the setters must
 * be called first. The field and accessor names (settings, theme, fontConfig) do not match the
 * stored types, so go by the types.
 */
package com.jaltelio.QDReader.res;

import com.jaltelio.QDReader.reader.bridge.BookOperator;
import com.jaltelio.QDReader.reader.bridge.PermissionChecker;
import com.jaltelio.QDReader.reader.bridge.StatusProvider;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReaderComponents {
    /**
     * Assigned only inside getInstance, under the class lock.
     */
    private static ReaderComponents instance;
    private StatusProvider settings;
    private PermissionChecker theme;
    private BookOperator fontConfig;

    private ReaderComponents() {
    }

    /**
     * Double-checked creation: the outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static ReaderComponents getInstance() {
        AppMethodBeat.i(81634);
        if (instance == null) {
            synchronized (ReaderComponents.class) {
                try {
                    if (instance == null) {
                        instance = new ReaderComponents();
                    }
                } catch (Throwable e) {
                    AppMethodBeat.o(81634);
                    throw e;
                }
            }
        }

        ReaderComponents components = instance;
        AppMethodBeat.o(81634);
        return components;
    }

    public StatusProvider getSettings() {
        return this.settings;
    }

    public PermissionChecker getTheme() {
        return this.theme;
    }

    public BookOperator getFontConfig() {
        return this.fontConfig;
    }

    public void setSettings(StatusProvider settings) {
        this.settings = settings;
    }

    public void setTheme(PermissionChecker theme) {
        this.theme = theme;
    }

    public void setFontConfig(BookOperator fontConfig) {
        this.fontConfig = fontConfig;
    }
}

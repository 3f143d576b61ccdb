package com.jaltelio.QDReader.config2;

/**
 * Holds the app's {@link ReaderConfig}; the Application sets it at its start, before any entity
 * asks for it.
 */
public final class ReaderConfigHolder {

    private static volatile ReaderConfig config;

    private ReaderConfigHolder() {
    }

    public static void setImpl(ReaderConfig impl) {
        config = impl;
    }

    public static ReaderConfig getConfig() {
        return config;
    }
}

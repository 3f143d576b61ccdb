package com.ixlefen.readercore;

/**
 * Entry of the reader core for the host: setConfig installs the host's settings, which the core
 * reads through {@link ReaderSettingsHolder}.
 */
public class ReaderCoreSdk {

    private static ReaderCoreSdk instance;

    private ReaderConfigProvider config;

    public static synchronized ReaderCoreSdk getInstance() {
        if (instance == null) {
            instance = new ReaderCoreSdk();
        }
        return instance;
    }

    public static void setConfig(ReaderConfigProvider provider) {
        getInstance().config = provider;
        ReaderSettingsHolder.setSettings(provider);
    }

    public ReaderConfigProvider getConfig() {
        return config;
    }

    /** The core's epub engine lays out the book: the host reads a QD epub book. */
    public boolean isNewEngineEnabled() {
        return config != null && config.isQDEpubReader();
    }
}

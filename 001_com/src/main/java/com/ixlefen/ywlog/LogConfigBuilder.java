/*
 * Fluent wrapper around a single LogConfig. Each setter writes through to it and returns this for
 * chaining, and the getters read the same instance back. YWLog.init therefore takes the builder
 * itself, with no separate build step.
 */
package com.ixlefen.ywlog;

public class LogConfigBuilder {
    /**
     * Created once per builder and changed in place, so values set earlier remain when a builder
     * is reused.
     */
    private LogConfig config;

    public LogConfigBuilder() {
        config = new LogConfig();
    }

    public int getCacheDays() {
        return config.getCacheDays();
    }

    public String getCacheDir() {
        return config.getCacheDir();
    }

    public String getLogDir() {
        return config.getLogDir();
    }

    public String getNamePrefix() {
        return config.getNamePrefix();
    }

    public int getMaxFileSize() {
        return config.getMaxFileSize();
    }

    public int getLevel() {
        return config.getLevel();
    }

    public String getPubKey() {
        return config.getPubKey();
    }

    public boolean getConsoleOpen() {
        return config.getConsoleOpen();
    }

    public LogConfigBuilder setCacheDays(int cacheDays) {
        config.setCacheDays(cacheDays);
        return this;
    }

    public LogConfigBuilder setCacheDir(String cacheDir) {
        config.setCacheDir(cacheDir);
        return this;
    }

    public LogConfigBuilder setLogDir(String logDir) {
        config.setLogDir(logDir);
        return this;
    }

    public LogConfigBuilder setNamePrefix(String namePrefix) {
        config.setNamePrefix(namePrefix);
        return this;
    }

    /**
     * A level below Log.LEVEL_NONE makes YWLog.init validate the paths and open xlog. LEVEL_NONE
     * or above leaves xlog closed while init still reports success.
     */
    public LogConfigBuilder setLevel(int level) {
        config.setLevel(level);
        return this;
    }
}

/*
 * Mutable holder for xlog settings. LogConfigBuilder fills it through its setters, and YWLog.init
 * reads the values back through the getters to open the file appender.
 */
package com.ixlefen.ywlog;

import com.tencent.mars.xlog.Log;

public class LogConfig {

    public int getCacheDays() {
        return cacheDays;
    }

    public void setCacheDays(int cacheDays) {
        this.cacheDays = cacheDays;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getLogDir() {
        return logDir;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPubKey() {
        return pubKey;
    }

    public boolean getConsoleOpen() {
        return consoleOpen;
    }

    private String cacheDir;
    private String logDir;
    private String namePrefix;
    /**
     * 0 by default and passed unchanged to Xlog.appenderOpen during YWLog.init.
     */
    private int cacheDays = 0;
    /**
     * Stays 0 unless changed; YWLog.init calls Xlog.setMaxFileSize only when this is greater than
     * zero.
     */
    private int maxFileSize;
    /**
     * LEVEL_NONE by default, which makes YWLog.init skip xlog entirely and just report success.
     */
    private int level = Log.LEVEL_NONE;
    private String pubKey;

    /**
     * Handed to Xlog.setConsoleLogOpen during init.
     */
    private boolean consoleOpen = false;

}

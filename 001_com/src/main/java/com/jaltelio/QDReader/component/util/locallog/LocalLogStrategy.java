/*
 * Describes where one kind of local log is written and how LocalLogUtil trims it.
 */
package com.jaltelio.QDReader.component.util.locallog;

abstract class LocalLogStrategy {
    public abstract String getDirectory();
    public abstract String getFileName();
    public abstract boolean isAppend();
    public abstract int getMaxFiles();
    public abstract int getMaxFileSize();
}

package com.qq.reader.component.gamedownload.cservice;

import android.graphics.Bitmap;

import com.qq.reader.component.download.task.NetCommonTask;

import java.io.File;

/**
 * The download of one game's APK into the download directory as "<package>.apk". A game's task
 * id is the hash of its package name, so a package has one task at a time.
 */
public class DownloadTask4Game extends NetCommonTask {
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String packageName;
    private final String iconUrl;
    private final String jumpBackUrl;
    private transient Bitmap iconBitMap;

    public DownloadTask4Game(String name, String packageName, String downloadUrl, String iconUrl,
                             String jumpBackUrl, File downloadDir) {
        super(name, downloadUrl, Utlity4Game.getDownloadFile(packageName, downloadDir.getAbsolutePath()).getAbsolutePath());
        this.id = packageName.hashCode();
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.jumpBackUrl = jumpBackUrl;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJumpBackUrl() {
        return jumpBackUrl;
    }

    public Bitmap getIconBitMap() {
        return iconBitMap;
    }

    public void setIconBitMap(Bitmap iconBitMap) {
        this.iconBitMap = iconBitMap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask4Game && ((DownloadTask4Game) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

/*
 * Immutable description of a download request, created with DownloadInfoBuilder and handed to
 * DownloadManager2.startDownload2. The builder supplies NORMAL priority, NORMAL download mode and
 * needWifi false when they are not set, and every other field starts null. businessId, extra and
 * fileSize have no builder setter, so a built request always carries null, null and 0 for them.
 */
package com.tencent.klevin.download;

import java.util.List;
import java.util.Map;

public class DownloadInfo2 {
    public final String url;
    public final String fileName;
    public final String folderPath;
    public final String businessId;
    public final Priority2 priority;
    public final String extra;
    public final long fileSize;
    public final DownloadMode downloadType;
    public final Map<String, String> extMap;
    public final List<String> mirrorUrls;
    public final boolean needWifi;
    public final String packageName;

    /**
     * Stores every argument as given with no checks, so a null url or file name passes through.
     * The map and list are kept by reference, so later changes the caller makes to them show
     * through this object.
     */
    private DownloadInfo2(String url,
                          String fileName,
                          String folderPath,
                          String businessId,
                          Priority2 priority,
                          String extra,
                          long fileSize,
                          DownloadMode downloadType,
                          boolean needWifi,
                          Map<String, String> extMap,
                          List<String> mirrorUrls,
                          String packageName) {
        this.url = url;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.businessId = businessId;
        this.priority = priority;
        this.extra = extra;
        this.fileSize = fileSize;
        this.downloadType = downloadType;
        this.extMap = extMap;
        this.mirrorUrls = mirrorUrls;
        this.needWifi = needWifi;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Leaves out mirrorUrls and needWifi, so two requests that differ only in those fields
        // print identically.
        return "DownloadInfo=["
                + "url=" + url + ", "
                + "fileName=" + fileName + ", "
                + "folderPath=" + folderPath + ", "
                + "businessId=" + businessId + ", "
                + "priority=" + priority + ", "
                + "extra=" + extra + ", "
                + "fileSize=" + fileSize + ", "
                + "extMap=" + extMap + ", "
                + "downloadType=" + downloadType + ", "
                + "packageName=" + packageName + "]";
    }

    /**
     * A builder can be reused: each build call makes a new DownloadInfo2 from the current values,
     * and all such objects share the same extMap and mirrorUrls references.
     */
    public static final class DownloadInfoBuilder {
        private String url;
        private String fileName;
        private String folderPath;
        private String businessId;
        private Priority2 priority = Priority2.NORMAL;
        private String extra;
        private long fileSize;
        private Map<String, String> extMap;
        private List<String> mirrorUrls;
        private DownloadMode downloadType = DownloadMode.NORMAL;
        private boolean needWifi = false;
        private String packageName;

        /**
         * The url can only be set here, so each builder has one fixed url; null is accepted.
         */
        public DownloadInfoBuilder(String url) {
            this.url = url;
        }

        public DownloadInfoBuilder setPriority(Priority2 priority) {
            this.priority = priority;
            return this;
        }

        public DownloadInfoBuilder setDownloadType(DownloadMode downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public DownloadInfoBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadInfoBuilder setMirrorUrls(List<String> mirrorUrls) {
            this.mirrorUrls = mirrorUrls;
            return this;
        }

        public DownloadInfoBuilder setExtMap(Map<String, String> extMap) {
            this.extMap = extMap;
            return this;
        }

        public DownloadInfoBuilder setNeedWifi(boolean needWifi) {
            this.needWifi = needWifi;
            return this;
        }

        public DownloadInfo2 build() {
            // Arguments are positional and several neighbouring ones are Strings, so a wrong order
            // here would still compile. Keep this call in step with the constructor's parameter
            // order.
            return new DownloadInfo2(url, fileName, folderPath, businessId, priority, extra,
                    fileSize, downloadType, needWifi, extMap, mirrorUrls, packageName);
        }

        public DownloadInfoBuilder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public DownloadInfoBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }
    }
}

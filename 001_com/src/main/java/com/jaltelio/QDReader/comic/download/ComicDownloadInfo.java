/*
 * Plain holder tying a DownloadProgress to a file path, with progress starting at zero.
 */
package com.jaltelio.QDReader.comic.download;

public class ComicDownloadInfo
{
    public DownloadProgress chapter;
    public String filePath;
    public long progress;
    
    public ComicDownloadInfo() {
        super();
        this.progress = 0;
    }
}

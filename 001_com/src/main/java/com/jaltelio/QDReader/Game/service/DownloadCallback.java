package com.jaltelio.QDReader.Game.service;

/**
 * Told by the game download service's handler about the download queue: onUpdate when a download
 * stops without finishing (cancelled, or no room on the storage card), onDownloadFinished when a
 * game file is complete.
 */
public interface DownloadCallback
{
    void onUpdate();

    void onDownloadFinished(DownloadTask2 task);
}

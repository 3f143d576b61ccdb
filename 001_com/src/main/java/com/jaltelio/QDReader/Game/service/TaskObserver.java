package com.jaltelio.QDReader.Game.service;

/**
 * The listener DownloadManager holds for the progress of the current download. The first commit
 * holds no call on it and no class that implements it.
 */
public interface TaskObserver
{
}

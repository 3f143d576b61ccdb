package com.jaltelio.QDReader.Game.service;

/**
 * The listener DownloadManager holds for changes of its status text. The first commit holds no
 * call on it and no class that implements it.
 */
public interface GameListener
{
}

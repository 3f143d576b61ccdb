package com.jaltelio.QDReader.Game.model;

/**
 * The status listener type DownloadManager holds beside its progress listener. The first commit
 * holds no call on it and no class that implements it.
 */
public interface GamePlaceholder
{
}

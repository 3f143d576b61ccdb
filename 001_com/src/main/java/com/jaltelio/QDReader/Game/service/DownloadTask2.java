/*
 * Describes one game download: its title, source URL, game id and tag, and where the file is
 * stored. It is Serializable so it can travel as an intent extra to the service. Its path helpers
 * all derive the file name from the text after the last '/' of the URL and place it under the
 * task's directory.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

public final class DownloadTask2
    implements Serializable
{
    public String gameId;
    public String tag;
    public String title;
    public boolean completed;
    public String directory;
    private boolean finished;
    public String url;

    /**
     * s is the title and s1 the download URL.
     */
    public DownloadTask2(String s, String s1)
    {
        title = "";
        completed = false;
        // Files go to a fixed folder under external storage unless directory is changed later.
        directory = Environment.getExternalStorageDirectory().toString() + "/QDReader/Game";
        finished = false;
        title = s;
        url = s1;
        getTempFileSize();
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final String getTitle()
    {
        return title;
    }

    public final boolean isCompleted()
    {
        return completed;
    }

    public final void markCompleted()
    {
        completed = true;
    }

    public final String getUrl()
    {
        return url;
    }

    public final String getDirectoryPrefix()
    {
        return directory + "/";
    }

    public final String getTempFileName()
    {
        return url.substring(url.lastIndexOf('/') + 1) + ".qdtmp";
    }

    public final String getTempFilePath()
    {
        // With a URL ending "/x.apk" this gives "<directory>/x.apk.qdtmp"; a URL without '/' gives
        // lastIndexOf -1 + 1 = 0, so the whole URL becomes the name.
        return directory + "/" + url.substring(url.lastIndexOf('/') + 1) + ".qdtmp";
    }

    public final String getFilePath()
    {
        return directory + "/" + url.substring(url.lastIndexOf('/') + 1);
    }

    public final String getGameId()
    {
        return gameId;
    }

    public final void setGameId(String s)
    {
        gameId = s;
    }

    public final String getTag()
    {
        return tag;
    }

    public final void setTag(String s)
    {
        tag = s;
    }

    /**
     * File.length returns 0 when the temp file does not exist, and the int cast truncates sizes
     * above Integer.MAX_VALUE.
     */
    public final int getTempFileSize()
    {
        return (int) new File(getTempFilePath()).length();
    }
}

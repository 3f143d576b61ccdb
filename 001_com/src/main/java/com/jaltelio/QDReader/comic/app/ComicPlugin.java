package com.jaltelio.QDReader.comic.app;

import android.content.Context;

import com.jaltelio.QDReader.color.repository.ComicRepository;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.component.user.QDUserManager;

/**
 * The comic reader's runtime, registered with ComicConfigManager by ComicHelper: the application
 * context, the repository the reader loads comics through, the signed-in user and the task
 * executor.
 */
public class ComicPlugin {
    public ComicTaskExecutor executor;

    private Context context;
    private ComicRepository repository;
    private DalsaTorManager comicManager;

    public void init(Context context, ComicRepository repository) {
        this.context = context.getApplicationContext();
        this.repository = repository;
        start(context);
    }

    /**
     * Starts the task executor, again after it was shut down.
     */
    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        executor = ComicTaskExecutor.getInstance();
        executor.start();
    }

    /**
     * The plug-in's managers by id: 1 is the comic store (DalsaTorManager), opened on first use;
     * null for any other id.
     */
    public synchronized Object getManager(int id) {
        if (id != 1) {
            return null;
        }
        if (comicManager == null) {
            comicManager = DalsaTorManager.getInstance(context);
        }
        return comicManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The signed-in user's id as text, empty when no one is signed in.
     */
    public String getUin() {
        long userId = QDUserManager.getInstance().getUserId();
        return userId > 0 ? String.valueOf(userId) : "";
    }

    /**
     * The signed-in user's id in the int form the comic records and paths are keyed by; 0 when no
     * one is signed in.
     */
    public int getUserId() {
        return (int) QDUserManager.getInstance().getUserId();
    }
}

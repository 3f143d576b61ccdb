package com.jaltelio.QDReader.comic.app;

import android.content.Context;

import com.jaltelio.QDReader.color.repository.ComicRepository;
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

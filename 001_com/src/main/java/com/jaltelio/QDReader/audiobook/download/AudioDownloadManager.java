package com.jaltelio.QDReader.audiobook.download;

public class AudioDownloadManager {

    /** The current singleton instance. */
    private static AudioDownloadManager instance = null;
    /** The backing engine that runs the download requests. */
    private DownloadEngine engine;

    /**
     * count only matters for the first call; later calls return the existing instance whatever
     * they pass.
     */
    public static AudioDownloadManager getInstance(int count) {
        if (instance == null) {
            instance = new AudioDownloadManager(count);
        }
        return instance;
    }

    /**
     * The logging switch is static and so applies to every manager.
     */
    public static void setDebug(boolean debugMode) {
        AudioDownloadLog.setEnabled(debugMode);
    }

    private AudioDownloadManager() {
        this(true);
    }

    public AudioDownloadManager(boolean debug) {
        engine = new DownloadEngine();
        engine.start();
        setDebug(debug);
    }

    /**
     * Each constructor starts the engine at once; this one always turns debug logging on.
     */
    public AudioDownloadManager(int max) {
        engine = new DownloadEngine(max);
        engine.start();
        setDebug(true);
    }

    /**
     * Check if this download manager is in released state.
     */
    public boolean isReleased() {
        // Released means the engine is null; query, addRequest and cancelAll2 then throw
        // IllegalStateException.
        return engine == null;
    }

    /**
     * Checks that this download manager hasn't been released.
     *
     * @param errorMessage error message to throw if the download manager has been released.
     */
    private void checkNotReleased(String errorMessage) {
        if (isReleased()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public int query(int index) {
        checkNotReleased("query(...) called on a released AudioDownloadManager.");
        return engine.query(index);
    }

    public int addRequest(DownloadRequest request) throws IllegalArgumentException {
        checkNotReleased("add(...) called on a released AudioDownloadManager.");
        // A null request is rejected before it reaches the engine.
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        return engine.add(request);
    }

    public void cancelAll2() {
        checkNotReleased("cancelAll() called on a released AudioDownloadManager.");
        engine.cancelAll();
    }
}

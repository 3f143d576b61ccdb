package com.jaltelio.QDReader.color.repository;

import com.jaltelio.QDReader.comicbridge.api.ComicActionBase;
import com.jaltelio.QDReader.comicbridge.api.ComicCache;
import com.jaltelio.QDReader.comicbridge.api.ComicNetwork;
import com.jaltelio.QDReader.comicbridge.api.ComicShelfCallback;

/**
 * The comic reader's access to the app: the cache, the shelf, the app actions and the network
 * that ComicHelper builds and hands to ComicPlugin together.
 */
public class ComicRepository {

    private final ComicCache cache;
    private final ComicShelfCallback shelf;
    private final ComicActionBase actions;
    private final ComicNetwork network;

    public ComicRepository(ComicCache cache, ComicShelfCallback shelf, ComicActionBase actions, ComicNetwork network) {
        this.cache = cache;
        this.shelf = shelf;
        this.actions = actions;
        this.network = network;
    }

    /** The app's actions the reader calls (open screens, menus, dialogs). */
    public ComicActionBase getActions() {
        return actions;
    }

    /** The app's bookshelf as the reader sees it. */
    public ComicShelfCallback getShelf() {
        return shelf;
    }
}

/*
 * Process-wide single instance that holds the current list of photo albums, with bounds-checked
 * lookup by index and a clear that empties each album and then drops the list.
 */
package com.jaltelio.QDReader.repository.entity.photo;

import com.android.internal.util.Predicate;

import java.util.List;

public class PhotoAlbumManager {
    private static final PhotoAlbumManager ourInstance = new PhotoAlbumManager();

    public static PhotoAlbumManager getInstance() {
        return ourInstance;
    }

    private PhotoAlbumManager() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private List<PhotoAlbum> albumList;

    public List<PhotoAlbum> getAlbumList() {
        return albumList;
    }

    public PhotoAlbum getAlbumByIndex(int position) {
        // A negative or too-large position, or no list yet, yields null rather than an exception.
        if(albumList != null && position > -1 && position < albumList.size()) {
            return albumList.get(position);
        } else {
            return null;
        }
    }

    public void setAlbumList(List<PhotoAlbum> albumList) {
        this.albumList = albumList;
    }

    public void clear() {
        if(albumList == null) {
            return;
        }
        for (PhotoAlbum album : albumList) {
            if (album != null) {
                album.clear();
            }
        }

        // Empties the list object itself, so any other holder of the same list also sees it empty.
        albumList.clear();
        albumList = null;

    }
}

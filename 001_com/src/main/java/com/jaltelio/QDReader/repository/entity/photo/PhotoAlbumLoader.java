package com.jaltelio.QDReader.repository.entity.photo;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads the device's images (or, for loading type 2, its videos) from the media store, newest
 * first, with the columns the album builder reads.
 */
public class PhotoAlbumLoader extends CursorLoader {

    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED
    };

    private static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION
    };

    public PhotoAlbumLoader(Context context, int loadingType) {
        super(context);
        if (loadingType == 2) {
            setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            setProjection(VIDEO_COLUMNS);
        } else {
            setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            setProjection(IMAGE_COLUMNS);
        }
        setSortOrder(MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}

/*
 * Loads media-store albums for a FragmentActivity and delivers them as a list of PhotoAlbum
 * through AlbumResultCallback. loadPhotoAlbums checks storage permission, then starts loader 0,
 * whose callbacks create a PhotoAlbumLoader for the given loading type. When a cursor arrives it
 * is copied into memory on the calling thread, grouped into one album per bucket on the IO pool,
 * and a combined album with id "ALL" is put first. The finished list is posted back to the
 * context's main looper.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbum;
import com.jaltelio.QDReader.repository.entity.photo.PhotoAlbumLoader;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreUtil {

    /**
     * Called on the main thread with the built list, or straight away with an empty list when
     * permission is not granted.
     */
    public interface AlbumResultCallback {
        void onAlbumsLoaded(List<PhotoAlbum> list);
    }

    /**
     * i is the loading type: 2 reads a duration column and tags items as media type 1; any other
     * value uses type 0 and duration 0. Any exception here is logged and the callback is not
     * called.
     */
    public static void loadPhotoAlbums(final FragmentActivity fragmentActivity, final int i, final AlbumResultCallback albumResultCallback) {
        AppMethodBeat.i(7760);
        try {
            if (checkStoragePermission(fragmentActivity)) {
                // Loader id 0 is fixed, so a repeat call on the same activity follows initLoader's
                // rule of reusing the existing loader.
                fragmentActivity.getSupportLoaderManager().initLoader(0, (Bundle) null, new PhotoAlbumsLoaderCallbacks(fragmentActivity, i, albumResultCallback));
            } else if (albumResultCallback != null) {
                // Without permission the callback gets an empty list at once; a null callback is
                // simply skipped.
                albumResultCallback.onAlbumsLoaded(new ArrayList());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(7760);
    }

    private static boolean checkStoragePermission(FragmentActivity fragmentActivity) {
        AppMethodBeat.i(7766);
        // True with no request when ScreenUtil says no check is needed; otherwise the result of
        // asking for WRITE_EXTERNAL_STORAGE with request code 11002.
        boolean granted = !ScreenUtil.requiresPermissionCheck() || PermissionUtils.requestPermissions(fragmentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 11002, true);
        AppMethodBeat.o(7766);
        return granted;
    }

    /**
     * Holds the type and callback for one load; the raw LoaderCallbacks type is why the Object
     * overload below casts to Cursor.
     */
    private static class PhotoAlbumsLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private Context context;
        private int loadingType;
        private AlbumResultCallback resultCallback;

        PhotoAlbumsLoaderCallbacks(Context context, int i, AlbumResultCallback albumResultCallback) {
            this.context = context;
            this.resultCallback = albumResultCallback;
            this.loadingType = i;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            AppMethodBeat.i(7849);
            PhotoAlbumLoader photoAlbumLoader = new PhotoAlbumLoader(this.context, this.loadingType);
            AppMethodBeat.o(7849);
            return photoAlbumLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            AppMethodBeat.i(7879);
            onLoadFinished(loader, (Cursor) data);
            AppMethodBeat.o(7879);
        }

        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            AppMethodBeat.i(7871);
            if (cursor == null) {
                // A null cursor ends the load with no callback; the trace is still closed before
                // returning.
                AppMethodBeat.o(7871);
                return;
            }
            final ArrayList arrayList = new ArrayList();
            final PhotoAlbum photoAlbum = new PhotoAlbum();
            // Type 2 uses the brt title for the combined album, every other type the brw title.
            if (this.loadingType == 2) {
                photoAlbum.setName(ApplicationContext.getInstance().getString(R.string.brt));
            } else {
                photoAlbum.setName(ApplicationContext.getInstance().getString(R.string.brw));
            }
            photoAlbum.setId("ALL");
            // The cursor rows are copied here, the copy is walked on the IO pool, and the result
            // is posted back to the main looper.
            final Cursor copy = copyCursor(cursor);
            ThreadPools.getIoPool().execute(() -> buildAlbums(copy, arrayList, photoAlbum));
            AppMethodBeat.o(7871);
        }

        /**
         * Copies every row by its column type into a MatrixCursor with the same column names;
         * strings and any other type go through getString. It moves the source cursor's position
         * as it reads.
         */
        private static Cursor copyCursor(Cursor cursor) {
            MatrixCursor copy = new MatrixCursor(cursor.getColumnNames());
            if (cursor.moveToFirst()) {
                do {
                    Object[] row = new Object[cursor.getColumnCount()];
                    for (int j = 0; j < row.length; j++) {
                        switch (cursor.getType(j)) {
                            case Cursor.FIELD_TYPE_INTEGER: row[j] = cursor.getLong(j); break;
                            case Cursor.FIELD_TYPE_FLOAT: row[j] = cursor.getDouble(j); break;
                            case Cursor.FIELD_TYPE_BLOB: row[j] = cursor.getBlob(j); break;
                            case Cursor.FIELD_TYPE_NULL: row[j] = null; break;
                            default: row[j] = cursor.getString(j); break;
                        }
                    }
                    copy.addRow(row);
                } while (cursor.moveToNext());
            }
            return copy;
        }

        /**
         * Walks the copied cursor once. Rows with _size below 1 are skipped entirely. The first
         * kept row of a bucket creates its album with that row's path as cover and its date_added;
         * later rows only add photos to the album found through PhotoAlbum's equals. Every kept
         * row also goes into the combined album. E.g. rows A (bucket X, size 10), B (X, size 0), C
         * (Y, size 5) give [ALL: A, C], [X: A], [Y: C].
         */
        private void buildAlbums(Cursor cursor, final List list, PhotoAlbum photoAlbum) {
            AppMethodBeat.i(7918);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int photoId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        String bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
                        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                        int mediaType = 1;
                        long duration = 0;
                        if (this.loadingType == 2) {
                            duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                        }
                        if (size >= 1) {
                            PhotoAlbum bucketAlbum = new PhotoAlbum();
                            bucketAlbum.setId(bucketId);
                            bucketAlbum.setName(bucketName);
                            if (!list.contains(bucketAlbum)) {
                                bucketAlbum.setCoverPath(path);
                                int type = this.loadingType;
                                if (type != 2) {
                                    mediaType = 0;
                                }
                                bucketAlbum.addPhoto(photoId, path, mediaType, duration);
                                bucketAlbum.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
                                // A new bucket album is kept only when its photo count is positive
                                // after its first add.
                                if (bucketAlbum.getPhotoCount() > 0) {
                                    list.add(bucketAlbum);
                                }
                            } else {
                                PhotoAlbum existingAlbum = (PhotoAlbum) list.get(list.indexOf(bucketAlbum));
                                if (this.loadingType != 2) {
                                    mediaType = 0;
                                }
                                existingAlbum.addPhoto(photoId, path, mediaType, duration);
                            }
                            photoAlbum.addPhoto(photoId, path, this.loadingType == 2 ? 1 : 0, duration);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // An exception mid-walk is logged, and the albums built so far are still
                // delivered.
                Logger.exception(e);
            }
            // The combined album's cover is its first kept path, and it goes to index 0 only when
            // it is not empty.
            if (photoAlbum.getPhotoPaths().size() > 0) {
                photoAlbum.setCoverPath(photoAlbum.getPhotoPaths().get(0));
            }
            if (photoAlbum.getPhotoCount() > 0) {
                list.add(0, photoAlbum);
            }
            // Delivery is skipped when the callback, context or main looper is null.
            if (!(this.resultCallback == null || this.context == null || this.context.getMainLooper() == null)) {
                new Handler(this.context.getMainLooper()).post(() -> notifyResult(list));
            }
            AppMethodBeat.o(7918);
        }

        private void notifyResult(List list) {
            AppMethodBeat.i(7921);
            this.resultCallback.onAlbumsLoaded(list);
            AppMethodBeat.o(7921);
        }

        /**
         * Nothing to release here, as the walked data is the private copy.
         */
        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}

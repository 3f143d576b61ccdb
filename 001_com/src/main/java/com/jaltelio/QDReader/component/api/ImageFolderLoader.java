/*
 * Scans the device's external image store for JPEG and PNG files on whatever thread runs it, and
 * groups their paths by the name of each file's parent folder. The folder map comes from the
 * caller and is filled in place. The result is then posted to the given Handler, so the callback
 * runs on that Handler's thread and reads the map only after the scan loop has finished. A
 * non-empty map goes to onFoldersLoaded, and an empty one to onError with a no-picture message; a
 * null callback is skipped in both cases.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ImageFolderLoader implements Runnable {
    final Context context;
    final HashMap folderMap;
    final Handler handler;
    final ImageUtils.ImageFolderCallback callback;

    ImageFolderLoader(Context context, HashMap folderMap, Handler handler, ImageUtils.ImageFolderCallback callback) {
        this.context = context;
        this.folderMap = folderMap;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppMethodBeat.i(132363);
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();

        //只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

        // The sort order names DATE_MODIFIED with no direction, which SQL treats as ascending, so
        // each folder's list holds paths oldest first.
        while (mCursor.moveToNext()) {
            //获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            //获取该图片的父路径名
            File parentFile = new File(path).getParentFile();
            // Grouping uses only the folder's own name, not its full path, so images in /a/Camera
            // and /b/Camera land in the same "Camera" list.
            String dirName = parentFile.getName();

            //根据父路径名将图片放入到folderMap中
            if (!folderMap.containsKey(dirName)) {
                List chileList = new ArrayList();
                chileList.add(path);
                folderMap.put(dirName, chileList);
            } else {
                List chileList = (List) folderMap.get(dirName);
                chileList.add(path);
            }
        }
        // The cursor is closed before anything is posted, so the posted Runnable never touches it.
        mCursor.close();

        //通知Handler扫描图片完成
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(138968);
                // With no matching rows the map stays empty, and the localized error string is
                // sent instead of the map.
                if (folderMap.size() > 0) {
                    if (callback != null) callback.onFoldersLoaded(folderMap);
                } else {
                    if (callback != null) callback.onError(context.getString(StringResources.no_picture_or_no_pormission));
                }
                AppMethodBeat.o(138968);
            }
        });
        AppMethodBeat.o(132363);
    }
}

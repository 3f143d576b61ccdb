/*
 * Keeps the emoji panel's data: one built-in package read from an asset index, plus image packages
 * saved as JSON in a per-user file. loadEmojis reads that file and orders the image packages by
 * the saved Sort array. It then cuts every package into fixed-size pages, putting them into one
 * flat page list and recording each package's page count and version. The position lookups walk
 * the package list and add up those page counts to map a flat page index to a package, offset or
 * type. syncFromServer sends the saved versions to the server, merges the returned diff into the
 * file, reloads and emits on changeSubject; addPackage puts a placeholder in front first and then
 * syncs.
 */
package com.jaltelio.richtext.emoji.manager;

import android.app.Application;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.dressup.StickersMeta;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.emoji.entry.QDEmojiData;
import com.jaltelio.richtext.emoji.entry.QDEmojiPackage;
import com.jaltelio.richtext.DrawableResIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QDEmojiManager {
    /**
     * Created on first call to getInstance; the constructor loads nothing, so the data appears
     * only once loadEmojis runs.
     */
    private static QDEmojiManager instance;
    /**
     * Every page of every package, in the order of packages; null before the first load and after
     * clearCache.
     */
    private List<List<QDEmoji>> allPages;
    /**
     * Only the pages of packages whose EmojiType is not 1, which after loadEmojis means the
     * built-in package.
     */
    private List<List<QDEmoji>> nonMemePages;
    /** 当前在列表使用的皮肤包和默认表情包 */
    private List<QDEmojiPackage> packages;
    /**
     * Contents of the data file as last read; addPackage edits it in memory and writes it back.
     */
    private QDEmojiData emojiData;
    /**
     * Page count per PackageId, filled by loadEmojis; the built-in package is stored under id 0.
     */
    private LongSparseArray<Integer> packageSizes = new LongSparseArray<>();
    /**
     * PackageId and PackageVersion of each image package in display order; syncFromServer turns
     * these into the diff request.
     */
    private List<Pair<Long, Integer>> packageVersions = new ArrayList<>();

    /**
     * Only one meta request runs at a time, because requestUpdate starts a new one only when this
     * is null or disposed.
     */
    private Disposable metaDisposable = null;
    /**
     * Emits 0 after a sync has changed the data file and the pages have been rebuilt.
     */
    private final PublishSubject<Integer> changeSubject = PublishSubject.create();
    /**
     * Set while syncFromServer runs; addPackage and requestUpdate read it to decide whether to
     * start another sync.
     */
    private boolean syncing = false;

    private final Gson gson = new Gson();

    @Nullable
    private <T> T readJson(String path, Class<T> cls) {
        AppMethodBeat.i(124683);
        try {
            File file = new File(path);
            if (file.exists()) {
                String s = FileUtil.readTextFile(file);
                if (!StringUtils2.isBlank(s)) {
                    T t = gson.fromJson(s, cls);
                    AppMethodBeat.o(124683);
                    return t;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(124683);
        return null;
    }

    /**
     * Creates missing parent folders and the file, then overwrites its whole text; failures are
     * only printed, so callers never learn that a write failed.
     */
    private <T> void writeJson(String path, @NonNull T data) {
        AppMethodBeat.i(124690);
        try {
            String s = gson.toJson(data);
            File file = new File(path);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            FileUtil.writeTextFile(file, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(124690);
    }

    /**
     * Applies a server diff to the saved data and returns whether the file was rewritten. Example:
     * saved [A, B] and remote [A status 0, B status 1, C status 0] gives [A', C]. A' is the remote
     * copy of A, B is removed and C is appended. Saved packages that the remote list does not name
     * are kept. A remote diff with no package list writes nothing, so its Sort is not saved
     * either.
     */
    private boolean mergeEmojiData(QDEmojiData remoteData) {
        AppMethodBeat.i(124835);
        boolean updated = false;
        // Set when a package is new or replaced, so the config flag is raised for the user.
        boolean showFlag = false;
        QDEmojiData result = readJson(getDataFilePath(), QDEmojiData.class);
        if (result != null) {
            // The server's order always replaces the saved order, because loadEmojis sorts by this
            // array.
            result.Sort = remoteData.Sort;
            if (remoteData.MemeDiffDetails != null) {
                if (result.MemeDiffDetails == null) {
                    // With no saved list, the remote list is taken as it is, without filtering on
                    // Status.
                    result.MemeDiffDetails = remoteData.MemeDiffDetails;
                    updated = true;
                    showFlag = true;
                } else {
                    updated = true;
                    List<QDEmojiPackage> removedDefines = new ArrayList<>();
                    List<QDEmojiPackage> addedDefines = new ArrayList<>();
                    for (int i = 0; i < remoteData.MemeDiffDetails.size(); i++) {
                        QDEmojiPackage remotePackage = remoteData.MemeDiffDetails.get(i);
                        boolean handled = false;
                        for (int j = 0; j < result.MemeDiffDetails.size(); j++) {
                            QDEmojiPackage nativePackage = result.MemeDiffDetails.get(j);
                            if (remotePackage.PackageId == nativePackage.PackageId) {
                                handled = true;
                                // A nonzero Status marks the package for removal; zero means it is
                                // active and the remote copy replaces the saved one in place.
                                if (remotePackage.Status != 0) {
                                    removedDefines.add(nativePackage);
                                } else {
                                    showFlag = true;
                                    result.MemeDiffDetails.set(j, remotePackage);
                                }
                                break;
                            }
                        }
                        if (!handled && remotePackage.Status == 0) {
                            showFlag = true;
                            addedDefines.add(remotePackage);
                        }
                    }
                    // Removals are collected and applied after the scan so that indexes j stay
                    // valid while the list is being walked.
                    if (removedDefines.size() > 0) {
                        result.MemeDiffDetails.removeAll(removedDefines);
                    }
                    if (addedDefines.size() > 0) {
                        // New packages go to the end here; their display position comes from Sort
                        // when the pages are loaded.
                        result.MemeDiffDetails.addAll(addedDefines);
                    }
                }
            }
        } else if (remoteData != null) {
            // With no saved file, the remote data becomes the whole saved state.
            result = remoteData;
            updated = true;
            showFlag = true;
        }

        if (updated) {
            // 去掉FaceList为空的表情包
            if (result != null && result.MemeDiffDetails != null) {
                List<QDEmojiPackage> empties = new ArrayList<>();
                for (QDEmojiPackage tmpPackage : result.MemeDiffDetails) {
                    // A missing FaceList counts as empty, so such entries are dropped before the
                    // file is written.
                    if (tmpPackage.FaceList == null || tmpPackage.FaceList.size() == 0) {
                        empties.add(tmpPackage);
                    }
                }
                if (empties.size() > 0) {
                    result.MemeDiffDetails.removeAll(empties);
                }
            }
            writeJson(getDataFilePath(), result);
        }

        if (showFlag) {
            // Stored as the string "1" in the app settings.
            QDConfig.getInstance().SetSetting("SettingFirstWatchImageEmoji", "1");
        }
        AppMethodBeat.o(124835);
        return updated;
    }

    /**
     * synchronized, so a second call waits until the running one finishes. It calls reload first
     * so that packageVersions matches the file. The request goes out only for a logged-in user.
     * Example: packages 12 at version 3 and 40 at version 1 give "12|3,40|1"; with no image
     * packages the string is empty. Exceptions are logged, and the finally block always clears
     * syncing.
     */
    private synchronized void syncFromServer() {
        AppMethodBeat.i(124804);
        syncing = true;
        try {
            reload();
            if (QDUserManager.getInstance().isLoggedIn()) {
                StringBuilder sb = new StringBuilder();
                final int size = packageVersions.size();
                for (int i = 0; i < size; i++) {
                    final Pair<Long, Integer> pair = packageVersions.get(i);
                    final long id = pair.first;
                    final int version = pair.second;
                    sb.append(id).append("|").append(version);
                    // A comma goes only between entries, never after the last one.
                    if (i < size - 1) {
                        sb.append(",");
                    }
                }

                String url = Urls.getEmojiDiffUrl(sb.toString());
                QDHttpClient.Builder builder = new QDHttpClient.Builder();
                // Caching is off, so every sync asks the server for a fresh diff.
                builder.setCacheEnabled(false);
                QDHttpResp response = builder.build().get(url);
                if (response != null && response.isSuccess()) {
                    Gson gson = new Gson();
                    ServerResponse<QDEmojiData> sr = gson.fromJson(response.getData(), new TypeToken<ServerResponse<QDEmojiData>>() {
                    }.getType());
                    // Reload and notify only when the server answered with code 0 and the merge
                    // actually rewrote the file.
                    if (sr.code == 0 && mergeEmojiData(sr.data)) {
                        reload();
                        changeSubject.onNext(0);
                    }
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            syncing = false;
            AppMethodBeat.o(124804);
        }
    }

    private QDEmojiManager() {
        AppMethodBeat.i(124527);
        AppMethodBeat.o(124527);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static QDEmojiManager getInstance() {
        AppMethodBeat.i(124529);
        if (instance == null) {
            instance = new QDEmojiManager();
        }
        QDEmojiManager qDEmojiManager = instance;
        AppMethodBeat.o(124529);
        return qDEmojiManager;
    }

    /**
     * Drops pages, packages and emojiData so the next getEmojiPages or getNonMemePages rebuilds
     * them. packageSizes and packageVersions are emptied in place rather than set to null, because
     * loadEmojis adds to them. Skipping this clear would leave duplicate versions in the sync
     * request.
     */
    public void clearCache() {
        AppMethodBeat.i(124539);
        if (allPages != null) {
            allPages.clear();
            allPages = null;
        }
        if (nonMemePages != null) {
            nonMemePages.clear();
            nonMemePages = null;
        }
        if (packages != null) {
            packages.clear();
            packages = null;
        }
        if (packageSizes != null) {
            packageSizes.clear();
        }
        if (packageVersions != null) {
            packageVersions.clear();
        }
        emojiData = null;
        AppMethodBeat.o(124539);
    }

    /**
     * 获取皮肤表情包id的列表
     */
    public List<String> getPackageIds() {
        AppMethodBeat.i(124631);
        // Reads emojiData, which loadEmojis has sorted by Sort; the result is empty when nothing
        // has been loaded.
        List<String> ids = new ArrayList<>();
        if (emojiData != null && emojiData.MemeDiffDetails != null) {
            for (QDEmojiPackage pkg : emojiData.MemeDiffDetails) {
                ids.add(String.valueOf(pkg.PackageId));
            }
        }
        AppMethodBeat.o(124631);
        return ids;
    }

    public List<List<QDEmoji>> getEmojiPages() {
        AppMethodBeat.i(124550);
        // Loads lazily; the result can still be null if loadEmojis threw.
        if (allPages == null) {
            clearCache();
            loadEmojis();
        }
        List<List<QDEmoji>> list = allPages;
        AppMethodBeat.o(124550);
        return list;
    }

    /**
     * Each user gets their own folder named after the guid, or "default" when the guid is blank.
     * After a user change, the next load therefore reads a different file. The files directory is
     * built by hand when getFilesDir returns null.
     */
    public String getDataFilePath() {
        AppMethodBeat.i(124715);
        String guid = QDUserManager.getInstance().getYWGuid();
        if (StringUtils2.isBlank(guid)) {
            guid = "default";
        }
        String path = "/emoji/" + guid + "/image_emoji_list.dat";
        Application app = ApplicationContext.getInstance();
        File filesDir = app.getFilesDir();
        path = (filesDir == null ? "/data/data/" + app.getPackageName() + "/files" : filesDir.getAbsolutePath()) + path;
        AppMethodBeat.o(124715);
        return path;
    }

    /**
     * Unlike the data file, the meta file is shared by all users.
     */
    public String getMetaFilePath() {
        AppMethodBeat.i(124729);
        String path = "/emoji/" + "image_emoji.meta";
        Application app = ApplicationContext.getInstance();
        File filesDir = app.getFilesDir();
        path = (filesDir == null ? "/data/data/" + app.getPackageName() + "/files" : filesDir.getAbsolutePath()) + path;
        AppMethodBeat.o(124729);
        return path;
    }

    /**
     * 查找表情（根据MemeId和Emoji）
     */
    public QDEmoji findEmoji(long memeId, long emoji) {
        // Searches only the loaded packages; returns null before loading or when no face matches.
        AppMethodBeat.i(124564);
        if (packages != null) {
            for (QDEmojiPackage pkg : packages) {
                if (memeId == pkg.PackageId) {
                    for (QDEmoji e : pkg.FaceList) {
                        if (e.FaceId == emoji) {
                            AppMethodBeat.o(124564);
                            return e;
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(124564);
        return null;
    }

    /**
     * 获取指定表情包在列表中的起始页索引
     */
    public int getPageStartIndex(long memeId) {
        // Adds up the page counts of the packages before the match. Example: built-in 5 pages,
        // package 12 with 2 pages, then package 40: the start of 40 is 7. Returns -1 when the id
        // is not loaded.
        AppMethodBeat.i(124606);
        if (packages != null) {
            int index = 0;
            for (QDEmojiPackage pkg : packages) {
                if (memeId == pkg.PackageId) {
                    AppMethodBeat.o(124606);
                    return index;
                }
                Integer n = packageSizes.get(pkg.PackageId);
                index += n == null ? 0 : n;
            }
        }
        AppMethodBeat.o(124606);
        return -1;
    }

    /**
     * 根据列表页码获取Emoji包
     */
    public QDEmojiPackage getPackageAt(long listPosition) {
        // Returns the first package whose running page total passes the position. With sizes 5 and
        // 2, position 6 misses the built-in package (6 < 5 is false) and matches package 12 (6 <
        // 7). A package with zero pages is never returned, and positions past the end give null.
        AppMethodBeat.i(124620);
        int index = 0;
        if (packages != null) {
            for (QDEmojiPackage pkg : packages) {
                Integer n = packageSizes.get(pkg.PackageId);
                index += n == null ? 0 : n;
                if (listPosition < index) {
                    AppMethodBeat.o(124620);
                    return pkg;
                }
            }
        }
        AppMethodBeat.o(124620);
        return null;
    }

    public long getPackageIdAt(long listPosition) {
        AppMethodBeat.i(124612);
        QDEmojiPackage pkg = getPackageAt(listPosition);
        if (pkg != null) {
            long packageId = pkg.PackageId;
            AppMethodBeat.o(124612);
            return packageId;
        }
        AppMethodBeat.o(124612);
        // Out-of-range positions give 0, which is also the built-in package's id.
        return 0;
    }

    /**
     * 根据该页面在列表中的索引获取页面在该Emoji包中的索引
     */
    public int getPageOffset(int listPosition) {
        // Position minus the start of its package. With sizes 5 and 2, position 6 gives 6 - 5 = 1.
        // Positions past the end give 0.
        AppMethodBeat.i(124548);
        int index = 0;
        if (packages != null) {
            for (QDEmojiPackage pkg : packages) {
                int count = 0;
                Integer n = packageSizes.get(pkg.PackageId);
                count += n == null ? 0 : n;
                if (count + index <= listPosition) {
                    index += count;
                } else {
                    int offset = listPosition - index;
                    AppMethodBeat.o(124548);
                    return offset;
                }
            }
        }
        AppMethodBeat.o(124548);
        return 0;
    }

    /**
     * 返回该页面在列表中的类型
     */
    public int getPageType(int listPosition) {
        AppMethodBeat.i(124626);
        int index = 0;
        if (packages != null) {
            for (QDEmojiPackage pkg : packages) {
                int count = 0;
                Integer n = packageSizes.get(pkg.PackageId);
                count += n == null ? 0 : n;
                // A package of any other EmojiType at this position falls through, and the method
                // returns 8.
                if (listPosition < count + index) {
                    if (pkg.EmojiType == 0) {
                        AppMethodBeat.o(124626);
                        return 8;
                    } else if (pkg.EmojiType == 1) {
                        AppMethodBeat.o(124626);
                        return 4;
                    }
                }
                index += count;
            }
        }
        AppMethodBeat.o(124626);
        return 8;
    }

    /**
     * 计算给定的Emoji包显示需要多少页数
     */
    protected int calcPageCount(int totalCount, int pageSize) {
        AppMethodBeat.i(124740);
        int pageCount = 0;
        try {
            BigDecimal count = new BigDecimal(String.valueOf(totalCount));
            BigDecimal size = new BigDecimal(String.valueOf(pageSize));
            BigDecimal pageSum = count.divide(size, 2, BigDecimal.ROUND_HALF_EVEN);
            pageCount = (int) Math.ceil(pageSum.doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(124740);
        return pageCount;
    }

    /**
     * 构造给定的Emoji包需要显示的页面
     */
    public List<List<QDEmoji>> buildPages(QDEmojiPackage pkg) {
        // Image packages (EmojiType 1) get 8 faces per page; all others get 23 and, only for
        // EmojiType 0, a delete key. Example: 50 built-in faces give 3 pages of 24 entries each.
        // Null input gives an empty list, and pages that buildPage fails to build are skipped, so
        // page counts include only built pages.
        AppMethodBeat.i(124702);
        List<List<QDEmoji>> pages = new ArrayList<>();
        int pageCount = 0;
        int pageSize = 0;

        if (pkg != null && pkg.FaceList != null) {
            int total = pkg.FaceList.size();
            pageSize = pkg.EmojiType == 1 ? 8 : 23;
            boolean includeBackspace = (pkg.EmojiType == 0);
            pageCount = calcPageCount(total, pageSize);

            if (pageCount > 0) {
                for (int i = 0; i < pageCount; i++) {
                    List<QDEmoji> pageItems = buildPage(i, pageSize, pkg.FaceList, includeBackspace);

                    if (pageItems != null) {
                        pages.add(pageItems);
                    }
                }
            }
        }
        AppMethodBeat.o(124702);
        return pages;
    }

    /**
     * pageCount is used as the number of slots per page, not as a number of pages. Example: page 2
     * of 50 faces at 23 per page starts at 46, end is clamped to 50, and 4 faces plus 19 fillers
     * make 23. A start past the list makes subList throw, and the method then returns null.
     */
    protected List<QDEmoji> buildPage(int pageIndex, int pageCount, List<QDEmoji> faces, boolean includeBackspace) {
        AppMethodBeat.i(124758);
        int start = pageIndex * pageCount;
        int end = start + pageCount;
        try {
            end = end > faces.size() ? faces.size() : end;
            List<QDEmoji> pageItems = new ArrayList<>();
            pageItems.addAll(faces.subList(start, end));
            if (pageItems.size() < pageCount) {
                for (int i = pageItems.size(); i < pageCount; i++) {
                    QDEmoji item = new QDEmoji();
                    // Position -2 marks an empty filler slot, so every page has the same number of
                    // slots.
                    item.position = -2;
                    pageItems.add(item);
                }
            }
            // After padding the size always equals pageCount, so the delete entry at position -1
            // is added whenever includeBackspace is true.
            if (includeBackspace && pageItems.size() == pageCount) {
                QDEmoji item = new QDEmoji();
                item.position = -1;
                item.resId = DrawableResIds.vector_face_delete;
                pageItems.add(item);
            }
            AppMethodBeat.o(124758);
            return pageItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(124758);
        return null;
    }

    /**
     * 获取当前皮肤表情包在列表中的长度
     */
    public int getPackageSize(long memeId) {
        // Number of pages of a package in the flat list; 0 for an unknown id.
        AppMethodBeat.i(124544);
        Integer size = packageSizes.get(memeId);
        if (size != null) {
            int intValue = size.intValue();
            AppMethodBeat.o(124544);
            return intValue;
        }
        AppMethodBeat.o(124544);
        return 0;
    }

    /**
     * 取列表中指定页码处的Emoji包类型
     */
    public int getPackageType(int listPosition) {
        // EmojiType of the package at a page position, or 0 when the position is past the end.
        AppMethodBeat.i(124586);
        QDEmojiPackage pkg = getPackageAt(listPosition);
        if (pkg != null) {
            int i = pkg.EmojiType;
            AppMethodBeat.o(124586);
            return i;
        }
        AppMethodBeat.o(124586);
        return 0;
    }

    /**
     * Reads the data file if nothing is loaded and starts empty data when there is no file. A
     * package already present only triggers a sync and returns FALSE. Otherwise the package is
     * saved at the front of Sort and of the list, and a sync runs on the calling thread. TRUE
     * comes back only when the reloaded data shows the package with a version above 0 and Status
     * 0.
     */
    private Boolean addPackage(long packageId) throws Exception {
        Boolean added = Boolean.FALSE;
        AppMethodBeat.i(124874);
        if (emojiData == null) {
            emojiData = readJson(getDataFilePath(), QDEmojiData.class);
        }
        if (emojiData == null) {
            emojiData = new QDEmojiData();
            emojiData.MemeDiffDetails = new ArrayList<>();
            emojiData.Sort = new long[]{};
        }
        if (hasPackage(packageId)) {
            if (!syncing) {
                syncFromServer();
            }
            AppMethodBeat.o(124874);
            return added;
        }
        if (emojiData.Sort == null) {
            emojiData.Sort = new long[]{};
        }

        long[] oldSort = emojiData.Sort;
        // Example: Sort [12, 40] plus package 7 gives [7, 12, 40], so the new package is shown
        // first.
        long[] next = new long[oldSort.length + 1];
        System.arraycopy(oldSort, 0, next, 1, oldSort.length);
        next[0] = packageId;
        emojiData.Sort = next;
        if (emojiData.MemeDiffDetails == null) {
            emojiData.MemeDiffDetails = new ArrayList<>();
        }
        // A placeholder with version 0, so the next diff request asks the server for this
        // package's full content.
        QDEmojiPackage pkg = new QDEmojiPackage();
        pkg.PackageId = packageId;
        pkg.EmojiType = 1;
        pkg.PackageVersion = 0;
        emojiData.MemeDiffDetails.add(0, pkg);
        writeJson(getDataFilePath(), emojiData);
        if (!syncing) {
            syncFromServer();
        }
        // The sync's reload has replaced emojiData with a fresh read of the file, so this checks
        // what the server merge produced. When no sync ran, the placeholder still has version 0
        // and the result is FALSE.
        if (emojiData != null && emojiData.MemeDiffDetails != null) {
            for (QDEmojiPackage tmpPackage : emojiData.MemeDiffDetails) {
                if (tmpPackage.PackageId == packageId) {
                    boolean ready = false;
                    if (tmpPackage.PackageVersion > 0 && tmpPackage.Status == 0) {
                        ready = true;
                    }
                    Boolean valueOf = Boolean.valueOf(ready);
                    AppMethodBeat.o(124874);
                    return valueOf;
                }
            }
        }
        AppMethodBeat.o(124874);
        return added;
    }

    /**
     * Sets the "new stickers" setting when there is no saved meta, when the server lists more ids,
     * or when any server id is missing from the saved list. Example: saved {1, 2} and remote {2,
     * 3} have equal counts, but 3 is new, so the flag is set. The remote meta is then saved as the
     * new baseline.
     */
    private void onStickersMeta(StickersMeta meta) throws Exception {
        AppMethodBeat.i(124853);
        StickersMeta localMeta = readJson(getMetaFilePath(), StickersMeta.class);
        if (localMeta != null) {
            int localCount = localMeta.getPackageIdList() == null ? 0 : localMeta.getPackageIdList().size();
            int remoteCount = meta.getPackageIdList() == null ? 0 : meta.getPackageIdList().size();
            if (remoteCount > localCount) {
                QDConfig.getInstance().SetSetting("SettingShowNewImageEmoji", "1");
            } else if (localCount > 0 && remoteCount > 0) {
                Set<Object> ids = new HashSet<>();
                for (StickersMeta.PackageIdListBean id : localMeta.getPackageIdList()) {
                    ids.add(id.getPackageId());
                }
                for (StickersMeta.PackageIdListBean id : meta.getPackageIdList()) {
                    // HashSet.add returns true only for an id that the saved list did not contain.
                    if (ids.add(id.getPackageId())) {
                        QDConfig.getInstance().SetSetting("SettingShowNewImageEmoji", "1");
                        break;
                    }
                }
            }
        } else {
            QDConfig.getInstance().SetSetting("SettingShowNewImageEmoji", "1");
        }
        writeJson(getMetaFilePath(), meta);
        AppMethodBeat.o(124853);
    }

    public Observable<Integer> getChangeObservable() {
        // Emits on the thread that ran the sync; as a PublishSubject, it gives subscribers only
        // the changes that happen after they subscribe.
        return changeSubject;
    }

    /**
     * 加载所有的Emoji
     * <p>
     * 先将默认Emoji和已下载的Meme列表合并，再按包拆分成表情页面。
     */
    public List<List<QDEmoji>> loadEmojis() {
        // Must follow clearCache, because it adds to packageSizes and packageVersions rather than
        // replacing them. Returns null if anything throws, and the fields may then be only partly
        // built.
        AppMethodBeat.i(124653);
        try {
            QDEmojiPackage defaultPack = loadDefaultPackage();
            emojiData = readJson(getDataFilePath(), QDEmojiData.class);
            List<QDEmojiPackage> memes = emojiData != null ? emojiData.MemeDiffDetails : null;

            if (emojiData != null && memes != null && emojiData.Sort != null && emojiData.Sort.length > 0) {
                final int packageIdsLen = emojiData.Sort.length;
                // Sorts MemeDiffDetails in place by each package's index in Sort, and ids missing
                // from Sort go last. Example: Sort [40, 12] with packages 12, 99, 40 gives indexes
                // 1, 2, 0, so the order is 40, 12, 99. Collections.sort is stable, so unlisted
                // packages keep their saved order.
                Collections.sort(memes, new Comparator<QDEmojiPackage>() {
                    @Override
                    public int compare(QDEmojiPackage pkg1, QDEmojiPackage pkg2) {
                        AppMethodBeat.i(121729);
                        int idx1 = packageIdsLen;
                        int idx2 = packageIdsLen;
                        for (int i = 0; i < packageIdsLen; i++) {
                            if (pkg1.PackageId == emojiData.Sort[i]) {
                                idx1 = i;
                            }
                            if (pkg2.PackageId == emojiData.Sort[i]) {
                                idx2 = i;
                            }
                        }
                        int order = idx1 - idx2;
                        AppMethodBeat.o(121729);
                        return order;
                    }
                });
            }

            packages = new ArrayList<>();
            // The built-in package always comes first, so its pages start at position 0.
            packages.add(defaultPack);
            if (memes != null) {
                for (QDEmojiPackage pkg : memes) {
                    // Every saved package is forced to type 1, which gives it 8-face pages without
                    // a delete key.
                    pkg.EmojiType = 1;
                    packages.add(pkg);
                }
            }
            allPages = new ArrayList<>();
            nonMemePages = new ArrayList<>();
            int size = 0;
            if (packages != null) {
                for (QDEmojiPackage pkg : packages) {
                    List<List<QDEmoji>> pagesInList = buildPages(pkg);

                    allPages.addAll(pagesInList);
                    size = pagesInList.size();
                    packageSizes.put(pkg.PackageId, size);

                    // Only image packages are reported to the server; the built-in package's pages
                    // also go to nonMemePages.
                    if (pkg.EmojiType == 1) {
                        packageVersions.add(Pair.create(pkg.PackageId, pkg.PackageVersion));
                    } else {
                        nonMemePages.addAll(pagesInList);
                    }
                }
            }
            List<List<QDEmoji>> list = allPages;
            AppMethodBeat.o(124653);
            return list;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(124653);
            return null;
        }
    }

    /**
     * 加载默认Emoji列表
     */
    public QDEmojiPackage loadDefaultPackage() {
        // Reads one integer per line from the asset "emoji/index.txt", and each becomes a face
        // with that position. A missing asset gives an empty package with zero pages. An
        // IOException returns null, while a non-numeric line throws NumberFormatException out of
        // this method.
        QDEmojiPackage defaultPack;
        AppMethodBeat.i(124679);
        try {
            List<QDEmoji> firstPageItems = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            byte[] indexBytes = FileUtil.readAsset(ApplicationContext.getInstance(), "emoji/index.txt");
            if (indexBytes != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(indexBytes)));
                for (String line = br.readLine(); line != null; line = br.readLine()) {
                    ids.add(line);
                }
            }
            for (String s1 : ids) {
                QDEmoji emoji = new QDEmoji();
                emoji.position = Integer.valueOf(s1);
                firstPageItems.add(emoji);
            }
            defaultPack = new QDEmojiPackage();
            defaultPack.Status = 0;
            defaultPack.PackageId = 0;
            defaultPack.EmojiType = 0;
            defaultPack.PackageThumbImage = "";
            defaultPack.FaceList = firstPageItems;
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(124679);
            return null;
        }
        AppMethodBeat.o(124679);
        return defaultPack;
    }

    /**
     * Does two separate things: refreshes the meta used for the "new stickers" flag, unless a
     * request is already running, and submits a diff sync to the IO pool.
     */
    public boolean requestUpdate(boolean ignoreSyncingFlag) {
        AppMethodBeat.i(124768);
        if (metaDisposable == null || metaDisposable.isDisposed()) {
            metaDisposable = RetrofitManager
                    .getStickersApi()
                    .getAllMemePackageSimpleList()
                    .compose(RxTransformers.extractServerData())
                    .observeOn(Schedulers.from(ThreadPools.getIoPool()))
                    .subscribe(meta -> onStickersMeta(meta), Logger::exception);
        }
        // The return value says whether a sync was submitted. ignoreSyncingFlag queues a second
        // sync, which runs after the current one.
        if (!syncing || ignoreSyncingFlag) {
            ThreadPools.getIoPool().submit(() -> syncFromServer());
            AppMethodBeat.o(124768);
            return true;
        }
        AppMethodBeat.o(124768);
        return false;
    }

    public List<QDEmojiPackage> getPackages() {
        // The live list, replaced on every load; null before the first load and after clearCache.
        return packages;
    }

    /**
     * The emoji panel's names for getPackages, getPackageIdAt and getPageStartIndex.
     */
    public List<QDEmojiPackage> getEmojiPackages() {
        return getPackages();
    }

    public long getPackageId(int listPosition) {
        return getPackageIdAt(listPosition);
    }

    public int getFirstPageOfPackage(long packageId) {
        return getPageStartIndex(packageId);
    }

    /**
     * fromCallable is lazy, so addPackage runs on the IO pool only when the Observable is
     * subscribed. It emits its Boolean, and any exception goes to onError.
     */
    public Observable<Boolean> addPackageObservable(long packageId) {
        AppMethodBeat.i(124580);
        Observable rxjava_addPackage = Observable.fromCallable(() -> addPackage(packageId))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
        AppMethodBeat.o(124580);
        return rxjava_addPackage;
    }

    /**
     * 重新加载Emoji
     */
    public void reload() {
        AppMethodBeat.i(124533);
        // Rebuilds from the files whether or not pages are already cached.
        clearCache();
        loadEmojis();
        AppMethodBeat.o(124533);
    }

    /**
     * 判断emojiData是否存在指定表情包
     */
    public boolean hasPackage(long packageId) {
        // Looks only at emojiData in memory, so it returns false before any load even when the
        // file contains the package.
        AppMethodBeat.i(124570);
        if (emojiData == null) {
            AppMethodBeat.o(124570);
            return false;
        }

        if (emojiData.MemeDiffDetails == null || emojiData.MemeDiffDetails.isEmpty()) {
            AppMethodBeat.o(124570);
            return false;
        }

        for (QDEmojiPackage tmpPackage : emojiData.MemeDiffDetails) {
            if (tmpPackage.PackageId == packageId) {
                AppMethodBeat.o(124570);
                return true;
            }
        }
        AppMethodBeat.o(124570);
        return false;
    }

    public List<List<QDEmoji>> getNonMemePages() {
        AppMethodBeat.i(124554);
        // Loads lazily in the same way as getEmojiPages, but returns only the built-in package's
        // pages.
        if (allPages == null) {
            clearCache();
            loadEmojis();
        }
        List<List<QDEmoji>> list = nonMemePages;
        AppMethodBeat.o(124554);
        return list;
    }
}

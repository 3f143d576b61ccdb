/*
 * Stores the splash list from the server's splash response and picks which entry to show next.
 * handleSplashResponse runs on the IO pool: saveShownItems writes the list to QDConfig under
 * "SettingSplashShownItem", then cleanupOldSplashFiles deletes files of entries that left the list
 * and requests downloads for current ones. At launch, updateShowingItem must run before
 * getShowingItem. It chooses an entry from the stored list and writes it to
 * "SettingSplashShowingItem", with its index in "SettingSplashShowIndex", and getShowingItem reads
 * that entry back. All state shared between these methods lives in those three settings.
 */
package com.jaltelio.QDReader.bll.splash;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.jaltelio.QDReader.audiobook.util.FileUtils2;
import com.jaltelio.QDReader.bll.helper.SplashManager2;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.extras.SplashAdPolicy;
import com.jaltelio.QDReader.repository.entity.SplashItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.DeviceUtil2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SplashDataHelper {

    /**
     * Returns false only for splash types 1 and 2 when a context is given and DeviceUtil2 reports
     * network type 0, 2 or 3; every other case returns true, including a null context.
     */
    private static boolean canShowSplash(Context context, SplashItem item) {
        AppMethodBeat.i(8169);
        if ((item.splashType == 2 || item.splashType == 1)
                && context != null) {
            int netWorkType = DeviceUtil2.getNetworkType(context);
            boolean needDownload = netWorkType == 2 || netWorkType == 3 || netWorkType == 0;
            AppMethodBeat.o(8169);
            return !needDownload;
        }

        AppMethodBeat.o(8169);
        return true;
    }

    @Nullable
    static SplashItem getShowingItem() throws JSONException {
        AppMethodBeat.i(8238);
        String old = QDConfig.getInstance().GetSetting("SettingSplashShowingItem", "");
        if (TextUtils.isEmpty(old)) {
            AppMethodBeat.o(8238);
            return null;
        }
        SplashItem splashItem = new SplashItem(new JSONObject(old));
        if (isInValidPeriod(splashItem)) {
            AppMethodBeat.o(8238);
            return splashItem;
        }

        AppMethodBeat.o(8238);
        return null;
    }

    /**
     * Requires a non-empty imgUrl and a current time strictly between startTime and endTime, both
     * compared as epoch milliseconds; a time equal to either bound counts as outside.
     */
    private static boolean isInValidPeriod(@NonNull SplashItem splashItem) {
        AppMethodBeat.i(8221);
        if (TextUtils.isEmpty(splashItem.imgUrl)) {
            AppMethodBeat.o(8221);
            return false;
        }

        long nowTimeInMillis = System.currentTimeMillis();
        boolean result = nowTimeInMillis > splashItem.startTime
                && nowTimeInMillis < splashItem.endTime;
        AppMethodBeat.o(8221);
        return result;
    }

    /**
     * Rotates through the stored list: the first valid monopoly entry wins outright, otherwise the
     * first valid normal entry after the previous index, wrapping to the first valid normal entry.
     * Example with three valid normal entries: stored index 0 picks entry 1, index 1 picks entry
     * 2, and index 2 has nothing after it, so entry 0 is picked.
     */
    static void updateShowingItem() throws JSONException {
        AppMethodBeat.i(8208);
        String shownItems = QDConfig.getInstance().GetSetting("SettingSplashShownItem", "");
        if (TextUtils.isEmpty(shownItems)) {
            AppMethodBeat.o(8208);
            return;
        }

        JSONArray jsonArray = new JSONArray(shownItems);
        if (jsonArray.length() == 0) {
            AppMethodBeat.o(8208);
            return;
        }

        int index = -1;
        int showIndex = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSplashShowIndex", String.valueOf(index)));
        if (showIndex >= 0 && showIndex < jsonArray.length()) {
            JSONObject old = jsonArray.getJSONObject(showIndex);
            SplashItem showItem = new SplashItem(old);
            // A still-valid monopoly entry at the current index is kept and nothing is rewritten,
            // so it is picked on every launch until its period ends.
            if (isInValidPeriod(showItem) && showItem.isMonopoly()) {
                // keep
                AppMethodBeat.o(8208);
                return;
            }
        } else {
            // An out-of-range index counts as no previous pick, so any valid normal entry lies
            // after it.
            showIndex = -1;
        }

        //选定闪屏
        int length = jsonArray.length();
        int newIndex = -1;
        int normalIndex = -1;
        int normalAfterShowIndex = -1;

        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            SplashItem item = new SplashItem(jsonObject);
            if (isInValidPeriod(item)) {
                if (item.isMonopoly()) {
                    newIndex = i;
                    // Stops at the first valid monopoly entry; later entries are not looked at.
                    break;
                } else {
                    if (normalIndex == -1) {
                        normalIndex = i;
                    }
                    if (i > showIndex && normalAfterShowIndex == -1) {
                        normalAfterShowIndex = i;
                    }
                }
            }
        }

        if (newIndex == -1) {
            newIndex = normalAfterShowIndex != -1 ? normalAfterShowIndex : normalIndex;
        }

        // With no valid entry, newIndex stays -1 and an empty string is stored, which
        // getShowingItem turns into null.
        String newValue = "";
        if (newIndex >= 0 && newIndex < length) {
            JSONObject newItem = jsonArray.getJSONObject(newIndex);
            newValue = newItem.toString();
        }
        QDConfig.getInstance().SetSetting("SettingSplashShowingItem", newValue);
        QDConfig.getInstance().SetSetting("SettingSplashShowIndex", String.valueOf(newIndex));
        AppMethodBeat.o(8208);
    }

    /**
     * A null response or a nonzero Result is ignored and earlier data stays. Absent Data fields
     * reach SplashAdPolicy as 0, 0, 0 and Long.MAX_VALUE.
     */
    private static void saveShownItems(JSONObject jsonObject) {
        AppMethodBeat.i(8101);
        if (jsonObject == null) {
            AppMethodBeat.o(8101);
            return;
        }

        int result = jsonObject.optInt("Result");
        if (result != 0) {
            AppMethodBeat.o(8101);
            return;
        }

        JSONArray jsonArray = null;
        JSONObject data = jsonObject.optJSONObject("Data");
        if (data != null) {
            jsonArray = data.optJSONArray("List");

            int enableGDT = data.optInt("EnableGDT", 0);
            int showTimes = data.optInt("ShowTimes", 0);
            long start = data.optLong("KpBeginTime", 0);
            long end = data.optLong("KpEndTime", Long.MAX_VALUE);

            SplashAdPolicy.saveSplashSettings(enableGDT, showTimes, start, end);
        }

        // A missing or empty List clears the list and the current pick, which then makes
        // cleanupOldSplashFiles delete both splash directories.
        if (jsonArray == null || jsonArray.length() == 0) {
            QDConfig.getInstance().SetSetting("SettingSplashShowingItem", "");
            QDConfig.getInstance().SetSetting("SettingSplashShowIndex", String.valueOf(-1));
            QDConfig.getInstance().SetSetting("SettingSplashShownItem", "");
            AppMethodBeat.o(8101);
            return;
        }

        String newItems = jsonArray.toString();
        String oldItems = QDConfig.getInstance().GetSetting("SettingSplashShownItem", "");
        // Lists are compared by serialized text, so an identical list keeps the rotation index,
        // while any difference, even a reordering, resets it below.
        if (!TextUtils.isEmpty(oldItems)
                && oldItems.equals(newItems)) {
            AppMethodBeat.o(8101);
            return;
        }

        // Reset to -1 so the next updateShowingItem starts its rotation from the top of the new
        // list.
        QDConfig.getInstance().SetSetting("SettingSplashShowingItem", "");
        QDConfig.getInstance().SetSetting("SettingSplashShowIndex", String.valueOf(-1));
        QDConfig.getInstance().SetSetting("SettingSplashShownItem", newItems);

        AppMethodBeat.o(8101);
    }

    static void handleSplashResponse(Context context, JSONObject jsonObject) {
        AppMethodBeat.i(8064);
        // Reads the list before and after saving so the cleanup can tell which entries were
        // dropped.
        Observable.fromCallable(() -> {
            AppMethodBeat.i(8256);
            String oldItems = QDConfig.getInstance().GetSetting("SettingSplashShownItem", "");
            saveShownItems(jsonObject);
            String newItems = QDConfig.getInstance().GetSetting("SettingSplashShownItem", "");
            cleanupOldSplashFiles(context, oldItems, newItems);

            Integer result = 0;
            AppMethodBeat.o(8256);
            return result;
        })
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .doOnError(throwable -> {
                    AppMethodBeat.i(8244);
                    Logger.exception(throwable);
                    AppMethodBeat.o(8244);
                })
                .subscribe(result -> { }, throwable -> { });
        AppMethodBeat.o(8064);
    }

    private static void cleanupOldSplashFiles(Context context, String oldJson, String newJson) throws JSONException {
        AppMethodBeat.i(8151);
        JSONArray newArray = TextUtils.isEmpty(newJson) ? null : new JSONArray(newJson);
        JSONArray oldArray = TextUtils.isEmpty(oldJson) ? null : new JSONArray(oldJson);

        // An empty new list means nothing is configured, so the whole splash and image directories
        // are deleted instead of per-entry files.
        if (newArray == null) {
            FileUtils2.deleteRecursively(new File(StoragePaths2.getSplashPath()));
            FileUtils2.deleteRecursively(new File(StoragePaths2.getImagePath()));
            AppMethodBeat.o(8151);
            return;
        }

        ArraySet<SplashItem> newItems = new ArraySet<>();
        int newLength = newArray.length();
        for (int i = 0; i < newLength; i++) {
            JSONObject jsonObject = newArray.getJSONObject(i);
            newItems.add(new SplashItem(jsonObject));
        }

        if (oldArray != null) {
            int oldLength = oldArray.length();
            for (int i = 0; i < oldLength; i++) {
                JSONObject jsonObject = oldArray.getJSONObject(i);
                SplashItem item = new SplashItem(jsonObject);
                // Membership relies on SplashItem's equals and hashCode; an old entry found in the
                // new set keeps its files.
                if (newItems.contains(item)) {
                    continue;
                }

                // Video types own both the unpacked folder and the downloaded archive; every other
                // type owns a single image file.
                if (item.splashType == 1
                        || item.splashType == 2) {
                    String folderPath = SplashManager2.getFolderUri(item).getPath();
                    FileUtils2.deleteRecursively(new File(folderPath));

                    String zipPath = SplashManager2.getZipUri(item).getPath();
                    FileUtils2.deleteRecursively(new File(zipPath));
                } else {
                    String imagePath = SplashManager2.getImageUri(item).getPath();
                    FileUtils2.deleteRecursively(new File(imagePath));
                }
            }
        }

        // Requests a download for every current entry whose URL starts with "http" (which also
        // matches https) and that canShowSplash allows, whether or not it was already in the old
        // list.
        for (SplashItem item : newItems) {
            if (!TextUtils.isEmpty(item.imgUrl)
                    && item.imgUrl.startsWith("http")
                    && canShowSplash(context, item)) {
                SplashManager2.getInstance().downloadSplash(item);
            }
        }
        AppMethodBeat.o(8151);
    }

}
